/*
 * Shows beauty stores near the user on a Baidu map and in a list, and lets the user switch between
 * the two views. Each location fix is saved on the application object. The first fix, or one the
 * user asked for, recentres the map and calls queryAllBeautyStore. That method replaces StoreList,
 * adds one marker per store with the store's fields in a Bundle, refreshes the list adapter, and
 * fetches store logos on a background thread into storeBitmap. Tapping a marker fills the shared
 * info window and shows it; tapping that window fetches the store's details and opens
 * PlaceOrderActivity.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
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
import com.tl.ddcc.domain.GETSPIDYJXCResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.AllBeautyStoreListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllBeautyStoreActivity extends BaseActivity {

	/**
	 * Null until onCreate looks it up after the toggle listeners are set; those listeners only use
	 * it on a click, and onDestroy sets it back to null.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient mLocClient;
	/**
	 * One listener instance is created with the activity, so the same object is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	// 地图标注
	private LinearLayout viewStore = null;
	/**
	 * Replaced on every marker tap; every window built here wraps the same viewStore layout.
	 */
	private InfoWindow mInfoWindow;
	private ImageView storeLogo;
	/**
	 * Views inside viewStore, looked up once by createPaopao and refilled with the tapped store's
	 * data on each marker tap.
	 */
	private TextView storeName, orderNo, distance, address_tv, score_tv;

	private Button requestLocButton = null; // 定位按钮

	/**
	 * The location callback recentres the map and re-queries only while one of these two flags is
	 * true, then clears both. Later periodic fixes only move the location dot.
	 */
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位

	private RelativeLayout mapRl = null;
	private RelativeLayout listRl = null;

	/**
	 * Starts at 1, so the list is the first view shown and the map toggle is the visible button.
	 */
	private int showType = 1; // 0：地图  1：列表

	private int storeCount = 10;

	/**
	 * Stay 0 until the first fix; each fix also copies them as strings onto the application
	 * object.
	 */
	private double myLon = 0; // 获取定位的经度
	private double myLat = 0; // 获取定位的维度

	private ListView storeListView = null;

	/**
	 * The adapter is built on this list, but queryAllBeautyStore replaces the reference with each
	 * parsed result and hands the new list over through setItems. The parsed result may be null,
	 * which the null checks allow for.
	 */
	private List<StoreListInfoResult> StoreList = new ArrayList<StoreListInfoResult>();
	private AllBeautyStoreListAdapter storeListAdapter = null;
	private BitmapPrivateConfig config;

	private NetBitmapLoader loader;
	// 附近无服务商
	private RelativeLayout noDataRl;

	/**
	 * One icon, drawn from the store_mark layout, shared by every marker; onDestroy recycles it.
	 */
	private BitmapDescriptor storeMark;

	/**
	 * Maps store id to logo. The background loader writes it and the main thread reads it on
	 * marker taps. A synchronizedMap locks on itself, so the synchronized(storeBitmap) blocks in
	 * the loader and in onDestroy exclude each other and every map call.
	 */
	private Map<String, Bitmap> storeBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_store_list);

		storeListView = (ListView) this.findViewById(R.id.beauty_list);
		mapRl = (RelativeLayout) this.findViewById(R.id.map_rl);
		listRl = (RelativeLayout) this.findViewById(R.id.list_rl);
		noDataRl = (RelativeLayout) this.findViewById(R.id.no_data_rl);
		requestLocButton = (Button) findViewById(R.id.button1);
		// 店铺列表
		storeListAdapter = new AllBeautyStoreListAdapter(this, StoreList);
		storeListView.setAdapter(storeListAdapter);

		// Only a first or requested fix triggers a query, so tapping the empty-result panel is how
		// the user searches again.
		noDataRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 手动点击重新定位
				requestLocClick(); 
			}
		});

		mapRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击切换到地图界面
				if (showType != 0) {
					// With no stores the no-data panel stays up and only showType and the toggle
					// buttons change; the next non-empty query shows the map because showType is
					// now 0.
					if (StoreList != null && StoreList.size() > 0) {
						mMapView.setVisibility(View.VISIBLE);
						requestLocButton.setVisibility(View.VISIBLE);
						storeListView.setVisibility(View.GONE);
					}
					showType = 0;
					mapRl.setVisibility(View.GONE);
					listRl.setVisibility(View.VISIBLE);
				}
			}
		});

		listRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击切换到列表界面
				if (showType != 1) {
					// Mirror of the map toggle: with no stores, only showType and the buttons
					// change.
					if (StoreList != null && StoreList.size() > 0) {
						mMapView.setVisibility(View.GONE);
						requestLocButton.setVisibility(View.GONE);
						storeListView.setVisibility(View.VISIBLE);
					}
					showType = 1;
					mapRl.setVisibility(View.VISIBLE);
					listRl.setVisibility(View.GONE);
				}
			}
		});

		// 按钮
		Button.OnClickListener btnClickListener = new Button.OnClickListener() {
			public void onClick(View v) {
				// 手动点击重新定位
            	requestLocClick();
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);
		mMapView = (MapView) findViewById(R.id.store_search_map);
		// 地图标注布局
		createPaopao();
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.animateMapStatus(u);

		// The client is configured but not started here; onResume and requestLocClick start it.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// While started, the client delivers a fix about every 10000 ms; each one updates the
		// application's coordinates and the location dot.
		option.setScanSpan(10000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位方式

		mLocClient.setLocOption(option);

		// 监听标志点
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// storeBitmap is filled by the background loader in queryAllBeautyStore. If a
				// store's logo has not arrived yet, storeLogo is left showing its previous image.
				if (storeBitmap.get(marker.getExtraInfo().getString("storeId")) != null) {
					storeLogo.setImageBitmap(storeBitmap.get(marker.getExtraInfo()
							.getString("storeId")));
				}

				String spname = marker.getExtraInfo().getString("Name");
				
				try {
					if (spname.getBytes("GB2312").length > 16) {
						CodeParsing.format(spname, 16);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				storeName.setText(marker.getExtraInfo().getString("Name"));
				orderNo.setText(marker.getExtraInfo().getString("Ordercount") + "单");
				// Distance is treated as metres and shown in km to one decimal, e.g. "2345" / 1000
				// = 2.345 → "距离：2.3km". A null or non-numeric value makes parseDouble throw.
				distance.setText("距离："
						+ String.format("%.1f", Double.parseDouble(marker.getExtraInfo().getString("Distance")) / 1000)
						+ "km");
				// 地址
				String addressStr = marker.getExtraInfo().getString("Address");
				try {
					// GB2312 counts two bytes per Chinese character, so an address above 18 bytes
					// (about nine characters) goes through CodeParsing.format with 14 and gets
					// "..." appended.
					if (addressStr.getBytes("GB2312").length > 18) {
						addressStr = CodeParsing.format(addressStr, 14) + "...";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				address_tv.setText("地址：" + addressStr);

				score_tv.setText(marker.getExtraInfo().getString("Star"));

				LatLng ll = marker.getPosition();
				// The window is anchored 10 pixels above the marker's screen point, converted back
				// to a map position; e.g. a marker at screen (300, 500) anchors at (300, 490).
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 10;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// The detail request needs the saved position; when the application has no
						// latitude yet, only a toast is shown.
						if (DdcarApplication.getInstance().getLati() != null
								&& !DdcarApplication.getInstance().getLati().equals("")) {
							// 点击之后获取服务商的详细信息
							String url = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(
									getOperator().getGlobalId(), "2", DdcarApplication.getInstance()
											.getLongi(), DdcarApplication.getInstance().getLati(), marker
											.getExtraInfo().getString("storeId"));
							if (url != null && !"".equals(url)) {
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								showProgressDialog(AllBeautyStoreActivity.this, "", "");
								post.post(url, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										
										final GETSPIDYJXCResult result = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO
												.getResult(t);
										// A failure reply opens no order screen.
										if (!result.getResult().equals("1")) {
											hideProgressDialog();
											Toast.makeText(AllBeautyStoreActivity.this, "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_SHORT).show();
											return;
										}
										// The store details go to PlaceOrderActivity as string
										// extras under these keys, plus a fixed type and source.
										Intent in = new Intent();
										in.putExtra("servername", result.getServername());// 名字
										in.putExtra("serverid", result.getServerid());// 商家id
										in.putExtra("distance", result.getDistance());// 距离
										in.putExtra("logo", result.getLogo());// logo
										in.putExtra("address", result.getAddress());// 详细地址
										in.putExtra("level", result.getLevel());// 等级
										in.putExtra("serverprice", result.getServerprice());// 私家车价格
										in.putExtra("balance", result.getBalance());// 消费可用余额
										in.putExtra("givemoney", result.getGivemoney());// 价值xx元的洗车卡
										in.putExtra("cardsum", result.getCardsum());// 剩余卡数量
										in.putExtra("ordercount", result.getOrdercount());// 成交订单
										// 4：美容店
										in.putExtra("serverType", "4");
										// 如果当前有红包信息，还需要传递一个红包信息
										in.putExtra("hb", result.getHb());
										// 来源于选择服务商列表
										in.putExtra("come", "AllBeautyList");

										in.setClass(getDdcarApplication(), PlaceOrderActivity.class);
										
										hideProgressDialog();
										
										AllBeautyStoreActivity.this.startActivity(in);
										// Closed after the order screen starts, so the window is
										// gone when the user comes back.
										mBaiduMap.hideInfoWindow();
									}

									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(getDdcarApplication(), "网络异常，请稍后再试！",
												Toast.LENGTH_LONG).show();
									}
								});
							}
						} else {
							Toast.makeText(getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！",
									Toast.LENGTH_LONG).show();
						}
					}
				};
				// 为了可以点击整个 InfoWindow
				mInfoWindow = new InfoWindow(viewStore, llInfo, listener);

				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open store window.
				mBaiduMap.hideInfoWindow();
			}
		});

		// 创建图片加载器
		loader = NetBitmapLoader.create(getDdcarApplication());
		// 获取默认配置
		config = loader.getDefaultPrivateConfig();
		// 加载失败显示的图片
		config.configLoadfailImage(R.drawable.fail);

	}

	/**
	 * 重新请求定位
	 */
	public void requestLocClick() {
		// Setting isRequest makes the next fix recentre and re-query. start() is called again
		// because onPause stops the client, and requestLocation asks for a fix at once.
		isRequest = true;
		mLocClient.start();
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_LONG).show();
	}

	public void createPaopao() {
		// Inflated once and reused by every info window. onCreate runs this before location
		// starts, so storeMark exists before the first query adds markers.
		viewStore = (LinearLayout) getLayoutInflater().inflate(R.layout.store_info_window, null);
		storeLogo = (ImageView) viewStore.findViewById(R.id.store_logo);
		storeName = (TextView) viewStore.findViewById(R.id.store_name);
		orderNo = (TextView) viewStore.findViewById(R.id.order_no);
		distance = (TextView) viewStore.findViewById(R.id.store_distance);
		address_tv = (TextView) viewStore.findViewById(R.id.address_tv);
		score_tv = (TextView) viewStore.findViewById(R.id.score_tv);

		LinearLayout markView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.store_mark, null);

		// The view is rendered once into a bitmap descriptor shared by all markers.
		storeMark = BitmapDescriptorFactory.fromView(markView);

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		// The map is hidden while paused and shown again in onResume if it was shown, with the
		// MapView lifecycle calls forwarded in the same pair.
		if (mMapView.getVisibility() == View.VISIBLE)
			mMapView.setVisibility(View.INVISIBLE);
		// Location stops while paused; onResume starts it again.
		mLocClient.stop();
		super.onPause();
		hideAlertDialog();
	}

	@Override
	protected void onResume() {
		if (mMapView.getVisibility() == View.INVISIBLE)
			mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
		// Restarting location here does not re-query after the first search, because isFirstLoc is
		// already false.
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			// Detaching the listener first stops fixes from reaching a map that is torn down
			// below.
			mLocClient.unRegisterLocationListener(myListener);
		}
		StoreList.clear();
		if (mBaiduMap != null) {
			mBaiduMap.clear();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			// A null mBaiduMap also tells a late query reply and the logo thread that the screen
			// is gone.
			mBaiduMap = null;
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		// Safe to recycle here only because a late query reply returns before adding markers once
		// mBaiduMap is null.
		storeMark.recycle();
		storeMark = null;
		// Holding the map's lock while recycling makes a pending put from the logo thread wait; it
		// then sees mBaiduMap null and stores nothing after the clear.
		synchronized (storeBitmap) {
			Iterator<String> iterator = storeBitmap.keySet().iterator();
			while (iterator.hasNext()) {
				Bitmap bitmap = storeBitmap.get(iterator.next());
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			storeBitmap.clear();
		}
		super.onDestroy();
	}

	/**
	 * 请求数据 查询美容店
	 * 
	 * @param userid
	 * @param pageno
	 * @param pagesize
	 */
	private void queryAllBeautyStore(String userid, String pageno, String pagesize) {
		// Position comes from the strings the location listener saved on the application object;
		// the fixed "2" is passed like the other arguments.
		String url = HttpURLHandler.HttpSearchMRserverList.getURL(userid, pageno, pagesize,
				getDdcarApplication().getLongi(), getDdcarApplication().getLati(), "2");
		if (url != null && !"".equals(url)) {
			// Both callbacks hide this dialog.
			showProgressDialog(AllBeautyStoreActivity.this, "", "");
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					// The screen was left meanwhile: its map is gone.
					if (mBaiduMap == null)
						return;
					// The old list and all old markers are cleared before the new result replaces
					// them.
					StoreList.clear();
					mBaiduMap.clear();
					StoreList = HttpURLHandler.HttpSearchMRserverList.getResult(t);
					if (StoreList != null && StoreList.size() > 0) {
						// returnBitMap does blocking network I/O, which Android refuses on the
						// main thread, so the logos are fetched here in the background. Markers
						// are still added right away with the shared storeMark icon.
						// The thread walks its own copy: a later query clears and replaces StoreList.
						final List<StoreListInfoResult> stores = new ArrayList<StoreListInfoResult>(StoreList);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Logos are fetched one after another. returnBitMap gives null on
								// failure, and the null is stored, so a marker tap keeps the
								// previous logo.
								for (int i = 0; i < stores.size(); i++) {
									Bitmap logo = returnBitMap(stores.get(i).getLogeUrl());
									// Once onDestroy has recycled the logos, none is kept.
									synchronized (storeBitmap) {
										if (mBaiduMap != null)
											storeBitmap.put(stores.get(i).getId(), logo);
									}
								}
							}
						}).start();
						noDataRl.setVisibility(View.GONE);
						// The map or the list comes back as showType has it, after a query that found none.
						mMapView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						requestLocButton.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						storeListView.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
						// One marker per store at its reported latitude and longitude; the Bundle
						// keys below are the ones the marker tap reads back.
						for (int i = 0; i < StoreList.size(); i++) {
							LatLng point = new LatLng(StoreList.get(i).getLati(), StoreList.get(i)
									.getLongi());
							OverlayOptions option = new MarkerOptions().position(point).icon(
									storeMark);
							Marker marker = (Marker) mBaiduMap.addOverlay(option);
							Bundle bundle = new Bundle();
							bundle.putString("storeId", StoreList.get(i).getId());// 服务商id
							bundle.putString("Name", StoreList.get(i).getAliss());// 服务商名称
							bundle.putString("Star", StoreList.get(i).getStar());// 星级
							bundle.putString("LogeUrl", StoreList.get(i).getLogeUrl());// LogeUrl
							bundle.putString("Address", StoreList.get(i).getAddress());// 地址
							bundle.putString("Distance", StoreList.get(i).getDistance());//距离
							bundle.putString("Ordercount", StoreList.get(i).getOrdercount());//销售总量
							marker.setExtraInfo(bundle);
						}
						storeListAdapter.setItems(StoreList);
						storeListAdapter.notifyDataSetChanged();
					} else {
						// An empty or unparsed result leaves only the no-data panel, whose tap
						// starts a fresh location and query.
						noDataRl.setVisibility(View.VISIBLE);
						mMapView.setVisibility(View.GONE);
						requestLocButton.setVisibility(View.GONE);
						storeListView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(AllBeautyStoreActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			});
		}
	}

	/**
	 * 定位功能
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			CodeParsing.println("定位到数据!");
			if (location != null) {
				myLat = location.getLatitude();
				myLon = location.getLongitude();
				// The fix is stored as strings on the application object, where
				// queryAllBeautyStore and the detail request read it back.
				getDdcarApplication().setLati(myLat + "");
				getDdcarApplication().setLongi(myLon + "");
				// 设置定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isRequest || isFirstLoc) {
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					isRequest = false;
					// Always asks for page "1" with page size "10" for the current operator's
					// global id.
					queryAllBeautyStore(getOperator().getGlobalId(), "1", "10");
					isFirstLoc = false;
				}
			}
		}
	}

	/**
	 * 网络加载图片 类型为String类型
	 */
	public Bitmap returnBitMap(final String url) {
		// Blocking network fetch, run only from the background logo thread. Returns null when the
		// URL cannot be parsed, on an IOException, or when BitmapFactory cannot decode the stream.
		Bitmap bitmap = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// The response body is read straight into BitmapFactory.decodeStream.
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
