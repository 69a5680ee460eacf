/*
 * Shows a map that follows an order's position. A location client reports the device's own
 * position about every 10 seconds, and the first non-null fix starts a single background thread
 * that posts the order's tracking URL every 20 seconds. Each successful reply is parsed into
 * newTrackResult, and a message to mUIHandler then redraws one marker at that point and pans to
 * it. isShow is cleared in onPause and set in onResume, and it pauses both polling and drawing.
 * url is rebuilt when a new intent names another order.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.TrackResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

public class TrackMapActivity extends BaseActivity {
	private BitmapDescriptor storeMark;
	private BaiduMap mBaiduMap;
	private Intent intent;
	private MapView mMapView;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	private String url = null;
	/**
	 * Seconds between polls. After each pass the thread sleeps REFRESH_TIME * 1000 = 20000 ms,
	 * whether or not a request was sent.
	 */
	private int REFRESH_TIME = 20;// 刷新的时间，单位秒
	private String orderId = null;
	private String userId = null;
	private TrackResult newTrackResult = null;
	
	/**
	 * Read by both the polling thread and mUIHandler. It is false between onPause and onResume, so
	 * while the screen is hidden no request is posted and no marker is drawn.
	 */
	private Boolean isShow = true;
	// 轮询线程是否已启动
	private boolean isTracking = false;
	/**
	 * Runs on the main thread. A message carries no data; it only triggers a redraw from
	 * newTrackResult, which the latest successful poll assigned just before sending.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isShow) {
				// Clearing first removes the previous marker, so only the latest position is
				// shown.
				mBaiduMap.clear();
				LatLng point = new LatLng(newTrackResult.getLati(),
						newTrackResult.getLongi());
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(storeMark);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				mBaiduMap.animateMapStatus(u);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_map);

		mMapView = (MapView) findViewById(R.id.track_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.animateMapStatus(u);

		// 开启定位
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔
		option.setScanSpan(10000);
		// With GPS on, bd09ll coordinates and a 10000 ms scan span, the client delivers a fix to
		// myListener about every 10 seconds once it is started.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);

		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		userId = getOperator().getGlobalId();
		// The polling thread reads this field on each pass, so when onNewIntent rebuilds it, the
		// change takes effect at the next poll.
		url = HttpURLHandler.HttpTrack.getURL(userId, orderId, "2");
		mLocClient.start();

		// 获取绘制地图标注
		storeMark = BitmapDescriptorFactory
				.fromView((LinearLayout) getLayoutInflater().inflate(
						R.layout.store_mark, null));

	}

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// isShow is cleared after the map pauses. Until onResume sets it again, the polling thread
		// posts nothing and the handler draws nothing.
		isShow = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
		// userId is kept from onCreate and only the order changes. The running thread picks up the
		// new url at its next pass, and no second thread is started.
		orderId = getIntent().getStringExtra("orderId");
		url = HttpURLHandler.HttpTrack.getURL(userId, orderId, "2");
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map view is destroyed, so no further fixes
		// arrive to call Track.
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
		// The marker bitmap is recycled last, after the map that drew it is destroyed, and the
		// field is then nulled.
		if (storeMark != null) {
			storeMark.recycle();
			storeMark = null;
		}
	}

	/**
	 * Called on every location fix. isTracking lets only the first call start a thread, and it is
	 * never reset, so one thread polls for the activity's whole life.
	 */
	private void Track() {
		if (isTracking) {
			return;
		}
		isTracking = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The destroyed flag is checked only between passes, so the thread may still sleep
				// up to 20 seconds after the activity ends.
				while (!destroyed) {
					if (isShow) {
						// A null or empty url skips the request but still sleeps, so polling
						// continues on the next pass.
						if (url != null && !"".equals(url)) {
							HttpRequestHandlerPost mHttpRequestHandler = new HttpRequestHandlerPost();
							mHttpRequestHandler.post(url,
									new ResponseResultHandler<String>() {
										public void onSuccess(String t) {
											super.onSuccess(t);
											CodeParsing.println("位置追踪"+ t);
											newTrackResult = HttpURLHandler.HttpTrack.getResult(t);
											// A latitude of 0 counts as no position, so no message
											// is sent and the marker stays where it was.
											if(newTrackResult.getLati() != 0){
												Message msg = mUIHandler.obtainMessage();
												mUIHandler.sendMessage(msg);
											}
										}

										@Override
										public void onFailure(Throwable t,
												String strMsg) {
											super.onFailure(t, strMsg);
											Toast.makeText(TrackMapActivity.this,
													"网络异常，请稍后再试！",
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
					try {
						Thread.sleep(REFRESH_TIME * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			CodeParsing.println("定位到数据!");
			// A null fix returns before Track, so polling starts only after the first real
			// position arrives.
			if (location == null)
				return;
			// Receive Location
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Direction is fixed at 100 rather than read from the fix; only accuracy, latitude and
			// longitude come from the location.
			mBaiduMap.setMyLocationData(locData);
			Track();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
