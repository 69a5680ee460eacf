/*
 * Shows nearby beauty service providers either as markers on a Baidu map or as a list, and
 * switches between the two with the mapRl/listRl toggles and the showType flag. Location fixes are
 * written into the application's shared latitude and longitude. The first fix, or a manual
 * request, runs queryBeautyStore, which posts to the server and rebuilds StoreList, the markers
 * and the adapter together. Each marker carries its store fields in a Bundle; tapping a marker
 * fills the shared info window, and tapping that window fetches the provider's detail and opens
 * PlaceOrderActivity. When the nearby query finds nothing, a dialog offers queryAllBeautyStore or
 * closes the screen, while logos are cached to external storage on background threads.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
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
import com.tl.ddcc.ui.adapter.BeautyStoreListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 美容服务商地图/列表页面
 */
public class BeautyStoreActivity extends BaseActivity {

	/**
	 * Created in onCreate but not started there: onResume and requestLocClick start it, onPause
	 * stops it, and onDestroy unregisters its listener.
	 */
	private LocationClient mLocClient;

	/**
	 * Set to null in onDestroy; the query callbacks test for null so that a response arriving
	 * after the screen is gone does nothing.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy, so the unregister
	 * call matches the registered listener.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	
	private MapView mMapView;
	
	/**
	 * One info window view is shared by all markers; each marker tap rewrites its child text and
	 * image views before showing it.
	 */
	private LinearLayout viewStore = null;

	private BitmapPrivateConfig config;
	private TextView storeName;//商户名称
	private TextView score_tv;//服务商得分
	private TextView distance;//距离
	private TextView orderNo;//订单量
	private TextView address_tv;
	private ImageView storeLogo;//服务商头像

	/**
	 * One descriptor is the icon for every store marker; it is recycled in onDestroy.
	 */
	private BitmapDescriptor storeMark;//自定义覆盖物
	
	private InfoWindow mInfoWindow;

	private Button requestLocButton = null;

	private RelativeLayout noDataRl;
	/**
	 * Set by requestLocClick so that the next fix recentres the map and re-runs the nearby query;
	 * the location listener clears it.
	 */
	boolean isRequest = false;

	/**
	 * Lets only the first fix after creation recentre and query without a manual request.
	 */
	boolean isFirstLoc = true;

	private NetBitmapLoader loader;
	
	private RelativeLayout mapRl = null;
	private RelativeLayout listRl = null;
	/**
	 * When stores exist, decides whether the map or the list is visible; the query callbacks read
	 * it to restore the right view.
	 */
	private int showType = 1;//0表示地图 1表示列表
	
	private int storeCount=10;
	
	/**
	 * Last fix received, kept at 0 until the first fix arrives.
	 */
	private double myLon = 0;
	private double myLat = 0;
	
	private ListView storeListView = null;
	/**
	 * Replaced by the parsed list on every query result, not refilled, so the adapter has to be
	 * handed the new list each time.
	 */
	private List<StoreListInfoResult> StoreList=new ArrayList<StoreListInfoResult>();
	private BeautyStoreListAdapter storeListAdapter = null;
	
	/**
	 * Every bitmap held here is recycled in onDestroy before the map is cleared.
	 */
	private Map<String,Bitmap> storeBitmap = new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_store_list);
		
		
		storeListView = (ListView)findViewById(R.id.beauty_list);
		mapRl = (RelativeLayout)findViewById(R.id.map_rl);
		listRl = (RelativeLayout)findViewById(R.id.list_rl);
		noDataRl = (RelativeLayout)findViewById(R.id.no_data_rl);
		
		requestLocButton = (Button)findViewById(R.id.button1);
	
		// The adapter starts on the initial empty list; later results reach it through setItems
		// because the field then points to a different list.
		storeListAdapter = new BeautyStoreListAdapter(this,StoreList);
		storeListView.setAdapter(storeListAdapter);
		
		// The no-data panel acts as a retry: clicking it asks for a fresh fix, and that fix
		// re-runs the nearby query.
		noDataRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestLocClick();
				
			}
		});

		// The visible views change only when stores are loaded; otherwise only showType and the
		// toggles change, and a later successful query shows the map from showType.
		mapRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(showType != 0){
					if(null != StoreList && StoreList.size()>0){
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
		// Mirrors the map toggle: with stores loaded the list replaces the map and the locate
		// button; with none only the mode and toggles change.
		listRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(showType != 1){
					if(null != StoreList && StoreList.size()>0){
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

		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocClick();
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);

		mMapView = (MapView) findViewById(R.id.store_search_map);
		// The info window views must exist before any marker can be tapped, since the marker
		// listener writes into them.
		createPaopao();//创建气泡
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom 15 is set once here; later fixes only move the centre, so the zoom the user chose
		// is kept.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.animateMapStatus(u);

		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		// GPS on, bd09ll coordinates, a fix every 10000 ms (10 s) and high accuracy mode; the
		// client begins delivering fixes only after start().
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);//定位间隔
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		mLocClient.setLocOption(option);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The logo file is named by storeId, the same path saveMapInCard writes; the logo
				// view is only updated when that file already exists.
				File file=new File(Environment.getExternalStorageDirectory()+"/dudu/image/"+marker.getExtraInfo().getString("storeId")+".jpg");
				if(file.exists()){
					storeLogo.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/dudu/image/"+marker.getExtraInfo().getString("storeId")+".jpg"));	
				}

				String spname = marker.getExtraInfo().getString("Name");
				try {
					// The limit is counted in GB2312 bytes, where a Chinese character takes two
					// bytes, so 16 bytes is about 8 Chinese characters.
					if (spname.getBytes("GB2312").length > 16) {
						spname = CodeParsing.format(spname, 16);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				storeName.setText(marker.getExtraInfo().getString("Name"));
				orderNo.setText(marker.getExtraInfo().getString("Ordercount")+"单");
				// Distance is a numeric string divided by 1000 and shown to one decimal: "1234"
				// gives 1.234 and displays "距离：1.2km"; a non-numeric string makes parseDouble
				// throw.
				distance.setText("距离："+String.format("%.1f", Double.parseDouble(marker.getExtraInfo().getString("Distance"))/1000)+"km");
				

				String addressStr = marker.getExtraInfo().getString("Address");
				try {
					// An address above 18 GB2312 bytes is cut with CodeParsing.format to 14 and
					// "..." is appended.
					if(addressStr.getBytes("GB2312").length>18){
						addressStr = CodeParsing.format(addressStr, 14)+"...";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				address_tv.setText("地址："+addressStr);
				score_tv.setText(marker.getExtraInfo().getString("Star"));

				LatLng ll = marker.getPosition();

				// The marker position is projected to screen pixels, moved up 10 pixels and
				// projected back, so the window anchors just above the marker point.
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 10;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick() {
						
						// The detail request needs the user's position, so a null or empty stored
						// latitude (no fix yet) shows a toast instead of sending it.
						if(DdcarApplication.getInstance().getLati()==null||DdcarApplication.getInstance().getLati().equals("")){
							Toast.makeText(getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
						}else{
							String url = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(getOperator().getGlobalId(), "2", DdcarApplication.getInstance().getLongi(), DdcarApplication.getInstance().getLati(), marker.getExtraInfo().getString("storeId"));
							// A null or empty URL sends nothing and shows no progress dialog.
							if(url!=null&&!"".equals(url)){
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								showProgressDialog(BeautyStoreActivity.this, "", "");
								post.post(url, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										GETSPIDYJXCResult result = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getResult(t);
										// A failure reply opens no order screen.
										if (!result.getResult().equals("1")) {
											hideProgressDialog();
											Toast.makeText(BeautyStoreActivity.this, "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_SHORT).show();
											return;
										}
										// The extras pass the provider detail from the reply to
										// PlaceOrderActivity, plus the fixed values serverType "4"
										// and come "BeautyList".
										Intent in= new Intent();
										in.putExtra("servername", result.getServername());
										in.putExtra("serverid", result.getServerid());
										in.putExtra("distance", result.getDistance());
										in.putExtra("logo", result.getLogo());
										in.putExtra("address", result.getAddress());
										in.putExtra("level",result.getLevel());
										in.putExtra("serverprice", result.getServerprice());
										in.putExtra("balance", result.getBalance());
										in.putExtra("givemoney", result.getGivemoney());
										in.putExtra("cardsum", result.getCardsum());
										in.putExtra("ordercount", result.getOrdercount());
										in.putExtra("serverType", "4");
										in.putExtra("hb", result.getHb());
										in.putExtra("come", "BeautyList");
										in.setClass(getDdcarApplication(), PlaceOrderActivity.class);
										// The dialog is hidden before the new screen starts, and
										// the info window is closed so it is not still open on
										// return.
										hideProgressDialog();
										startActivity(in);
										mBaiduMap.hideInfoWindow();
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(getDdcarApplication(),"网络异常，请稍后再试！",Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}
				};
				mInfoWindow = new InfoWindow(viewStore, llInfo, listener);
				// 显示InfoWindow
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
				// Tapping empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
		});
		// 获取到一个默认的创建者
		loader = NetBitmapLoader.create(getDdcarApplication());

		// 获取到一个默认的配置文件
		config = loader.getDefaultPrivateConfig();
		// 配置加载失败的图
		config.configLoadfailImage(R.drawable.fail);
		
	}
	
	/**
	 * 手动定位请求
	 */
	public void requestLocClick() {
		// The flag is set first so that the fix this request produces recentres the map and
		// queries again, even after the first fix.
		isRequest = true;
		mLocClient.start();
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_LONG).show();
	}

	public void createPaopao() {
		// Inflated once; the child views are kept in fields so a marker tap only rewrites them
		// instead of inflating again.
		viewStore = (LinearLayout) getLayoutInflater().inflate(R.layout.store_info_window, null);
		
		storeLogo = (ImageView)viewStore.findViewById(R.id.store_logo);
		storeName = (TextView)viewStore.findViewById(R.id.store_name);
		orderNo = (TextView)viewStore.findViewById(R.id.order_no);
		distance = (TextView)viewStore.findViewById(R.id.store_distance);
		address_tv = (TextView)viewStore.findViewById(R.id.address_tv);
		score_tv = (TextView)viewStore.findViewById(R.id.score_tv);
		
		// The marker icon is built from a view of the store_mark layout and shared by every
		// marker.
		storeMark = BitmapDescriptorFactory.fromView((LinearLayout) getLayoutInflater().inflate(R.layout.store_mark, null));
	}
	
	
	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			CodeParsing.println("定位到数据!");
			// A null fix is ignored, leaving the stored coordinates and the map unchanged.
			if (location == null)
				return;
			myLat = location.getLatitude();
			myLon = location.getLongitude();
			
			// Stored as strings in the application object, where the query URLs and the detail
			// request read them back.
			getDdcarApplication().setLati(myLat+"");
			getDdcarApplication().setLongi(myLon+"");
			
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix or one after a manual request recentres and queries; the periodic
			// fixes between them only move the location dot and update the stored coordinates.
			if (isRequest || isFirstLoc) {
				// 地图移到当前位置
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				isRequest = false;
				// Asks for page "1" with 10 stores, using the coordinates just stored.
				queryBeautyStore(getOperator().getGlobalId(), "1", "10");
				isFirstLoc=false;
			}

		}

	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity lifecycle calls itself. It is hidden while paused
		// and shown again in onResume if it was shown.
		mMapView.onPause();
		if (mMapView.getVisibility() == View.VISIBLE)
			mMapView.setVisibility(View.INVISIBLE);
		// Location stops while paused; onResume starts it again.
		mLocClient.stop();
		super.onPause();
		hideAlertDialog();
		
	}

	@Override
	protected void onResume() {
		// Only a map made INVISIBLE by onPause is shown again; a map that is GONE (list mode or no
		// data) stays hidden.
		if (mMapView.getVisibility() == View.INVISIBLE)
			mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
		// Fixes resume after a pause, but with isFirstLoc already false they do not query again
		// unless a request is pending.
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			// Removing the listener first keeps a late fix from calling setMyLocationData on the
			// map that is cleared and nulled below.
			mLocClient.unRegisterLocationListener(myListener);
		}
		StoreList.clear();
		
		if(mBaiduMap!=null){
			mBaiduMap.clear();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			// Nulling the field is what the pending query callbacks test for to drop late
			// responses.
			mBaiduMap=null;
		}
		if(mMapView!=null){
			mMapView.onDestroy();
			mMapView=null;
		}
		
		// The shared marker icon is released after the map and its markers are gone.
		storeMark.recycle();
		storeMark=null;
		
		// Each stored bitmap is recycled before the map is emptied, releasing its pixel memory.
		for (Iterator<String> iterator = storeBitmap.keySet().iterator(); iterator.hasNext();) {
			String keyStr=iterator.next();
			storeBitmap.get(keyStr).recycle();
			
		}
		storeBitmap.clear();
		super.onDestroy();
	}

	
	/**
	 * 查询附近的服务商，没有结果时询问是否查看其它服务商
	 */
	private void queryBeautyStore(String userid,String pageno,String pagesize){
		
		// The URL holds the user id, page, page size, the stored longitude and latitude and "2"; a
		// null or empty URL skips the request and the dialog.
		String url=HttpURLHandler.HttpGETMRSEARCHSERVER.getURL(userid, pageno, pagesize, getDdcarApplication().getLongi(), getDdcarApplication().getLati(), "2");
		if(url!=null&&!"".equals(url)){
			// The dialog is shown only when a request goes out, and both callbacks hide it.
			showProgressDialog(this, "", "");
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					// The screen was left meanwhile: its map is gone.
					if (mBaiduMap == null)
						return;

					// Old stores and markers are dropped before parsing, so a failed or empty
					// reply leaves none on screen.
					StoreList.clear();
					mBaiduMap.clear();
					StoreList = HttpURLHandler.HttpGETMRSEARCHSERVER.getResult(t);
					if (StoreList != null && StoreList.size() > 0) {
						// Logo downloads run off the main thread because saveMapInCard does
						// blocking network and file I/O.
						// The thread walks its own copy: a later query clears and replaces StoreList.
						final List<StoreListInfoResult> stores = new ArrayList<StoreListInfoResult>(StoreList);
						new Thread(new Runnable() {
							@Override
							public void run() {
								for(int i=0 ;i< stores.size();i++){
									saveMapInCard(stores.get(i).getId(), stores.get(i).getLogeUrl());
								}
								
							}
						}).start();
						noDataRl.setVisibility(View.GONE);
						// The map or the list comes back as showType has it, after a query that found none.
						mMapView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						requestLocButton.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						storeListView.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
						// One marker per store, all with the shared icon; the Bundle keys are the
						// ones the marker click listener reads, so a renamed key must change in
						// both places.
						for (int i = 0; i < StoreList.size(); i++) {
							LatLng point = new LatLng(StoreList.get(i).getLati(), StoreList.get(i).getLongi());
							OverlayOptions option = new MarkerOptions().position(point).icon(storeMark);
							
							Marker marker=(Marker) mBaiduMap.addOverlay(option);
							Bundle bundle=new Bundle();
							
							bundle.putString("storeId", StoreList.get(i).getId());
							bundle.putString("Name", StoreList.get(i).getAliss());
							bundle.putString("Star", StoreList.get(i).getStar());
							bundle.putString("LogeUrl", StoreList.get(i).getLogeUrl());
							bundle.putString("Address", StoreList.get(i).getAddress());
							bundle.putString("Distance", StoreList.get(i).getDistance());
							bundle.putString("Ordercount", StoreList.get(i).getOrdercount());
							
							marker.setExtraInfo(bundle);
						}
						// The adapter gets the new list object, as StoreList now points to the
						// parsed result.
						storeListAdapter.setItems(StoreList);
						storeListAdapter.notifyDataSetChanged();
					} else {
						// On an empty or null result, confirming loads all providers and switches
						// to map mode before the answer arrives; cancelling closes the screen.
						android.content.DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								hideAlertDialog();
								queryAllBeautyStore(getOperator().getGlobalId(), "1", "10");
								mMapView.setVisibility(View.VISIBLE);
								requestLocButton.setVisibility(View.VISIBLE);
								storeListView.setVisibility(View.GONE);
								showType = 0;
								mapRl.setVisibility(View.GONE);
								listRl.setVisibility(View.VISIBLE);
							}
						};
						android.content.DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								hideAlertDialog();
								finish();
							}
						};
						createAlertDialog(BeautyStoreActivity.this, "提示", "附近暂时没有服务商正在营业,查看其它服务商？", "确定", positionListener, "取消", negativeListener);
					}

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(BeautyStoreActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	private void queryAllBeautyStore(String userid,String pageno,String pagesize){
		
		// Follows queryBeautyStore against the full provider list; the difference is an empty
		// result, which shows the no-data panel rather than a dialog.
		String url=HttpURLHandler.HttpSearchMRserverList.getURL(userid, pageno, pagesize, getDdcarApplication().getLongi(), getDdcarApplication().getLati(), "2");
		if(url!=null&&!"".equals(url)){
			showProgressDialog(this, "", "");
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					// The screen was left meanwhile: its map is gone.
					if (mBaiduMap == null)
						return;

					StoreList.clear();
					mBaiduMap.clear();
					StoreList = HttpURLHandler.HttpSearchMRserverList.getResult(t);
					if (StoreList != null && StoreList.size() > 0) {
						// The thread walks its own copy: a later query clears and replaces StoreList.
						final List<StoreListInfoResult> stores = new ArrayList<StoreListInfoResult>(StoreList);
						new Thread(new Runnable() {
							@Override
							public void run() {
								for(int i=0 ;i< stores.size();i++){
									saveMapInCard(stores.get(i).getId(), stores.get(i).getLogeUrl());
								}
								
							}
						}).start();
						noDataRl.setVisibility(View.GONE);
						// The map or the list comes back as showType has it, after a query that found none.
						mMapView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						requestLocButton.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
						storeListView.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
						for (int i = 0; i < StoreList.size(); i++) {
							LatLng point = new LatLng(StoreList.get(i).getLati(), StoreList.get(i).getLongi());
							OverlayOptions option = new MarkerOptions().position(point).icon(storeMark);
							
							Marker marker=(Marker) mBaiduMap.addOverlay(option);
							Bundle bundle=new Bundle();
							
							bundle.putString("storeId", StoreList.get(i).getId());
							bundle.putString("Name", StoreList.get(i).getAliss());
							bundle.putString("Star", StoreList.get(i).getStar());
							bundle.putString("LogeUrl", StoreList.get(i).getLogeUrl());
							bundle.putString("Address", StoreList.get(i).getAddress());
							bundle.putString("Distance", StoreList.get(i).getDistance());
							bundle.putString("Ordercount", StoreList.get(i).getOrdercount());
							
							marker.setExtraInfo(bundle);
						}
						storeListAdapter.setItems(StoreList);
						storeListAdapter.notifyDataSetChanged();
					} else {
						// With nothing to show, the map, locate button and list are hidden;
						// tapping the panel requests a new fix, which runs the nearby query again.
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
					Toast.makeText(BeautyStoreActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/* 
	 * 加载网络图片
	 */
	public Bitmap returnBitMap(String url) {
		// Opens an HTTP connection to the URL and decodes the stream into a Bitmap; null is
		// returned when an IOException is caught or the data cannot be decoded.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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
	
	/*
	 * 将服务商头像缓存到SD卡，已存在则跳过
	 */
	public void saveMapInCard(String storeId,String url){
		// Runs on the background download thread, as it blocks on network and file I/O; a logo
		// already cached for this storeId is not downloaded again.
		File file = new File(Environment.getExternalStorageDirectory()+"/dudu/image/"+storeId+".jpg");
		if(!file.exists()){
			URL myFileUrl = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// The response stream is handed to CodeParsing.readAsFile with the same path the
				// marker click later decodes.
				CodeParsing.readAsFile(is, new File(Environment.getExternalStorageDirectory()+"/dudu/image/"+storeId+".jpg"));
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
}
