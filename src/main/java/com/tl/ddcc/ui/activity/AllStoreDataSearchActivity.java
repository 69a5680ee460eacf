/*
 * Shows nearby service providers around the user's position, either as markers on a Baidu map or
 * as a list, and opens PlaceOrderActivity for the store the user picks. The location client
 * reports fixes to MyLocationListenner. Each fix stores the coordinates in the application and
 * moves the location dot. The first fix, and the first one after each manual request, also centres
 * the map and calls queryRoundStore. A successful query replaces StoreList, adds one marker per
 * store carrying its fields in a Bundle, and refreshes the list adapter. A worker thread then
 * downloads store logos to files that the marker popup reads. Tapping a marker fills the single
 * shared popup view; tapping that popup or a list row posts a store-and-user info request, and on
 * success starts the order screen and finishes this one.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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
import com.tl.ddcc.ui.adapter.StoreListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @ClassName: AllStoreDataSearchActivity 所有的商家
*/
public class AllStoreDataSearchActivity extends BaseActivity{

	/**
	 * Created in onCreate and set to null in onDestroy, after which queryRoundStore's success
	 * callback stops before touching the map.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreate and unregistered in onDestroy.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	// UI相关
	private ImageView storeLogo;  
	/**
	 * These views live inside viewStore, the one popup layout built by createPaopao, so every
	 * marker tap overwrites the same views rather than creating new ones.
	 */
	private TextView storeName,orderNo,distance,address_tv,score_tv;
	private LinearLayout viewStore = null;
	private Button requestLocButton = null;
	/**
	 * Set by requestLocClick and cleared by the next non-null fix, so one manual request causes
	 * exactly one recentre and one store query.
	 */
	boolean isRequest = false;// 是否手动触发请求定位
	/**
	 * Cleared after the first non-null fix; together with isRequest it makes the 10-second
	 * periodic fixes update only the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private ListView storeListView = null; //商家列表
	private RelativeLayout mapRl = null; 	//地图
	private RelativeLayout listRl = null;	//列表
	private RelativeLayout noDataRl; 	//无商家数据
	/**
	 * The mapRl and listRl panels act as switches: only the one for the mode not currently shown
	 * is visible.
	 */
	private int showType = 0; // 显示的类型 0 地图 1 列表
	
	private int storeCount = 10; //默认查询周边的商家数量
	/**
	 * Both stay 0 until the first non-null fix and are then overwritten on every fix.
	 */
	private double myLon = 0; //经度
	private double myLat = 0;  //纬度

	private InfoWindow mInfoWindow;
	/**
	 * The adapter, the marker builder and the list click handler all index this list. The list
	 * click uses the row position directly, so the adapter must be showing this same list.
	 */
	private List<StoreListInfoResult> StoreList = new ArrayList<StoreListInfoResult>();
	private StoreListAdapter storeListAdapter = null;
	/**
	 * A single descriptor shared by every marker; it is built in createPaopao and recycled in
	 * onDestroy.
	 */
	private BitmapDescriptor storeMark ; //商家大头针
	
	/**
	 * Every value is recycled in onDestroy, so any entry put here must be a non-null bitmap.
	 */
	private Map<String, Bitmap> storeBitmap  = new HashMap<String, Bitmap>();

	private NetBitmapLoader loader; 			//图片异步实例对象
	private BitmapPrivateConfig config;
	/**
	 * Sets up the views, mode switches and click handlers, the map, the location client options
	 * and the image loader, and starts in map mode. Location updates start only in onResume, which
	 * runs after this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_data_search);
		
		//初始化地图、列表
		storeListView  = (ListView)findViewById(R.id.store_list); 
		mapRl = (RelativeLayout)findViewById(R.id.map_rl); 
		listRl = (RelativeLayout)findViewById(R.id.list_rl);
		noDataRl = (RelativeLayout)findViewById(R.id.no_data_rl);
		
		requestLocButton = (Button) findViewById(R.id.button1);
		// The adapter starts on the initial empty StoreList; queryRoundStore later hands it each
		// new list through setItems.
		storeListAdapter = new StoreListAdapter(this,this.StoreList);
		storeListView.setAdapter(storeListAdapter);
         
         // Tapping the no-data panel retries by starting a new manual location request, whose fix
         // runs the query again.
         noDataRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				//刷新
				requestLocClick();
			}
		});
         
         storeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The application's latitude is filled only by MyLocationListenner, so a null or
				// empty value means no fix has arrived yet and the user gets a toast instead of a
				// request.
				if(DdcarApplication.getInstance().getLati()!=null&&!DdcarApplication.getInstance().getLati().equals(""))
				 {
				 	// The arguments are the global id, "2", longitude, latitude and the id of the
				 	// tapped store. Longitude comes before latitude here.
				 	String url = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(
		                    getOperator().getGlobalId(),"2",DdcarApplication.getInstance().getLongi(),
		                    DdcarApplication.getInstance().getLati(),StoreList.get(position).getId());
				 	                    	
				 	// With an empty URL nothing happens, not even the progress dialog.
				 	if (url == null || "".equals(url))
						return;

					HttpRequestHandlerPost POST = new HttpRequestHandlerPost();
					// The dialog is shown before posting, and every callback path below hides it
					// again.
					showProgressDialog(AllStoreDataSearchActivity.this,"","");
					POST.post(url, new ResponseResultHandler<String>()
					{
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							
							// Only a result field equal to "1" counts as success.
							GETSPIDYJXCResult result = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getResult(t);
							// A failure reply opens no order screen.
							if (!result.getResult().equals("1")) {
								hideProgressDialog();
								Toast.makeText(AllStoreDataSearchActivity.this, "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_SHORT).show();
								return;
							}
							// Copies the store and account fields into the extras
							// PlaceOrderActivity reads; "come" marks this screen as the origin.
							Intent in = new Intent();
							in.putExtra("servername", result.getServername());
							in.putExtra("serverid", result.getServerid());
							in.putExtra("distance", result.getDistance());
							in.putExtra("logo", result.getLogo());
							in.putExtra("address", result.getAddress());
							in.putExtra("level", result.getLevel());
							in.putExtra("serverprice", result.getServerprice());
							
							in.putExtra("balance", result.getBalance());
							in.putExtra("givemoney", result.getGivemoney());
							in.putExtra("cardsum", result.getCardsum());
							
							in.putExtra("ordercount", result.getOrdercount());
							in.putExtra("tel", result.getTel());
							in.putExtra("serverType", "1");
							in.putExtra("hb", result.getHb());  
							in.putExtra("come", "AllStoreList");
							in.setClass(AllStoreDataSearchActivity.this.getDdcarApplication(), PlaceOrderActivity.class);
							hideProgressDialog();
							AllStoreDataSearchActivity.this.startActivity(in);
							// After the order screen starts, the popup is hidden and this screen
							// finishes, so back navigation does not return to it.
							mBaiduMap.hideInfoWindow();
							AllStoreDataSearchActivity.this.finish();
						}
		
						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							hideProgressDialog();
							Toast.makeText(AllStoreDataSearchActivity.this.getDdcarApplication(), "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
						}
					});
				 }
				else
				 {
				 	Toast.makeText(AllStoreDataSearchActivity.this.getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
				 }
			}
		}); 
         
         // Switches to map mode. The map and locate button are shown only if stores exist;
         // otherwise the no-data panel stays. showType is updated either way, so the next query
         // result opens in the chosen mode.
         mapRl.setOnClickListener(new OnClickListener() 
         {
			@Override
			public void onClick(View v) 
			{
				if(showType != 0)
				 {
				 	if(StoreList!=null&&StoreList.size()>0)
				 	{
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
         
		 // Mirror of the map switch: the list becomes visible only when stores exist, and showType
		 // becomes 1 regardless.
		 listRl.setOnClickListener(new OnClickListener() 
		 {
			@Override
			public void onClick(View v) 
			{
				if(showType != 1)
				 {
				 	if(StoreList!=null&&StoreList.size()>0)
					 {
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
         
		OnClickListener btnClickListener = 
				new OnClickListener() {
					public void onClick(View v) {
						requestLocClick();
					}
				};
		requestLocButton.setOnClickListener(btnClickListener);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.store_search_map);
		// Must run before any query or marker tap, because it builds the popup views and the
		// storeMark icon that markers use.
		createPaopao();

		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//这里设置地图的缩放等级
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.animateMapStatus(u);
		
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		// GPS on, bd09ll coordinates (Baidu latitude/longitude), high-accuracy mode, and a scan
		// span of 10000 ms, so fixes repeat about every 10 seconds while the client runs.
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); 	// 设置坐标类型
		option.setScanSpan(10000);  
		//设置定位模式
		option.setLocationMode(LocationMode.Hight_Accuracy); 
		mLocClient.setLocOption(option);

		//标注的点击事件
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(final Marker marker) 
			{
				// The storeId is appended directly to the directory path with no separator. For
				// example, ".../files" and id "12" give ".../files12.jpg". saveMapInCard builds
				// the same path, so the two always refer to the same file.
				final File file = new File(getExternalFilesDir(null)+marker.getExtraInfo().getString("storeId")+ ".jpg");

				// The logo appears only after the worker thread has saved it; otherwise the image
				// view keeps whatever it showed before.
				if (file.exists()) {
				storeLogo.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null)+marker.getExtraInfo().getString("storeId")+ ".jpg"));
				}
				String spname = marker.getExtraInfo().getString("Name");
				  try {
		 					if(spname.getBytes("GB2312").length>16)
		 					   {
		 					   	CodeParsing.format(spname, 16);
		 					   }
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				storeName.setText(marker.getExtraInfo().getString("Name"));
				orderNo.setText(marker.getExtraInfo().getString("Ordercount")+"单");
				// Distance arrives in metres as a string. For example, "1534" becomes 1.534 and
				// shows as "距离：1.5km". A non-numeric value throws NumberFormatException.
				distance.setText("距离："+String.format("%.1f", Double.parseDouble(marker.getExtraInfo().getString("Distance"))/1000)+"km");
				String addressStr = marker.getExtraInfo().getString("Address");
				 try {
		 					// GB2312 uses two bytes per Chinese character and one per ASCII
		 					// character. An address of 10 Chinese characters is 20 bytes, which is
		 					// over 18, so it is shortened with CodeParsing.format at 14 and given
		 					// an ellipsis.
		 					if(addressStr.getBytes("GB2312").length>18)
		 					   {
		 					   	addressStr = CodeParsing.format(addressStr, 14)+"...";
		 					   }
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				address_tv.setText("地址："+addressStr);
				score_tv.setText(marker.getExtraInfo().getString("Star"));
 			 	// Projects the marker to screen pixels, moves the point up 10 px and converts it
 			 	// back, so the popup is anchored just above the marker.
 			 	LatLng ll = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 10;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
 				// 显示infowindow
				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() 
					{
						
						if(DdcarApplication.getInstance().getLati()!=null&&!DdcarApplication.getInstance().getLati().equals(""))
						 {
						 	String url = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(
			            				getOperator().getGlobalId(),"2",DdcarApplication.getInstance().getLongi(),
			                        DdcarApplication.getInstance().getLati(),marker.getExtraInfo().getString("storeId"));
						 	                    	
						 	if (url == null || "".equals(url))
								return;

							HttpRequestHandlerPost POST = new HttpRequestHandlerPost();
							showProgressDialog(AllStoreDataSearchActivity.this,"","");
							POST.post(url, new ResponseResultHandler<String>()
							{
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									
									GETSPIDYJXCResult result = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getResult(t);
									// A failure reply opens no order screen.
									if (!result.getResult().equals("1")) {
										hideProgressDialog();
										Toast.makeText(AllStoreDataSearchActivity.this, "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_SHORT).show();
										return;
									}
									Intent in = new Intent();
									in.putExtra("servername", result.getServername());
									in.putExtra("serverid", result.getServerid());
									in.putExtra("distance", result.getDistance());
									in.putExtra("logo", result.getLogo());
									in.putExtra("address", result.getAddress());
									in.putExtra("level", result.getLevel());
									in.putExtra("serverprice", result.getServerprice());
									
									in.putExtra("balance", result.getBalance());
									in.putExtra("givemoney", result.getGivemoney());
									in.putExtra("cardsum", result.getCardsum());
									
									in.putExtra("ordercount", result.getOrdercount());
									in.putExtra("tel", result.getTel());
									in.putExtra("serverType", "1");
									in.putExtra("hb", result.getHb());  
									in.putExtra("come", "AllStoreList");
									in.setClass(AllStoreDataSearchActivity.this.getDdcarApplication(), PlaceOrderActivity.class);
									hideProgressDialog();
									AllStoreDataSearchActivity.this.startActivity(in);
									mBaiduMap.hideInfoWindow();
									AllStoreDataSearchActivity.this.finish();
								}
				
								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									hideProgressDialog();
									Toast.makeText(AllStoreDataSearchActivity.this.getDdcarApplication(), "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
								}
							});
						 }
						else
						 {
						 	Toast.makeText(AllStoreDataSearchActivity.this.getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
						 }
					}
				};
				// A new InfoWindow wraps the same shared viewStore each time, and the map shows
				// only this one.
				mInfoWindow = new InfoWindow(viewStore, llInfo, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
		//地图的 点击事件
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() 
		{
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();
			}
		});
		//初始化
		loader = NetBitmapLoader.create(getDdcarApplication());
		config = loader.getDefaultPrivateConfig();
		config.configLoadfailImage(com.tl.ddcc.R.drawable.fail);
		
		// Initial state is map mode (showType 0): the map and locate button are visible, and the
		// list switch is the only toggle shown.
		mMapView.setVisibility(View.VISIBLE);
		requestLocButton.setVisibility(View.VISIBLE);
		storeListView.setVisibility(View.GONE);
		mapRl.setVisibility(View.GONE);
		listRl.setVisibility(View.VISIBLE);
	}

	//定位 请求
	public void requestLocClick() 
	{
		// start() is called as well as requestLocation(), since the client may not be running when
		// this is tapped. The isRequest flag makes the next fix recentre the map and reload the
		// stores.
		isRequest = true;
		mLocClient.start();
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_LONG).show();
	}
   //气泡
	public void createPaopao() 
	{
		// The popup is inflated without a parent because InfoWindow, not a layout, displays it.
		viewStore = (LinearLayout) getLayoutInflater().inflate(R.layout.store_info_window, null);
		storeLogo = (ImageView) viewStore.findViewById(R.id.store_logo);
		storeName = (TextView) viewStore.findViewById(R.id.store_name);
		orderNo = (TextView) viewStore.findViewById(R.id.order_no);
		distance = (TextView) viewStore.findViewById(R.id.store_distance);
		address_tv = (TextView) viewStore.findViewById(R.id.address_tv);
		score_tv = (TextView) viewStore.findViewById(R.id.score_tv);
		
		//创建商家图标
		storeMark = BitmapDescriptorFactory.fromView((LinearLayout) getLayoutInflater().inflate(R.layout.store_mark, null));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		// Hidden only if shown, so that onResume brings back the mode the screen was in.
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
		mLocClient.start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent() returning the latest intent when this activity is delivered a new one.
		setIntent(intent); 
	     
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Teardown clears the list, removes the overlays and disables the location layer before
		// nulling the map. A query callback that arrives later sees null and returns early.
		if (mLocClient != null)
			mLocClient.unRegisterLocationListener(myListener);
		//清空列表
		StoreList.clear();
		if(mBaiduMap != null){
			mBaiduMap.clear();
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap = null;
		}
		if(mMapView != null){
			mMapView.onDestroy();
			mMapView = null;			
		}

		// Not null-checked because createPaopao always sets it in onCreate.
		storeMark.recycle();
		storeMark = null;
		
		//回收图片
		for(String key: storeBitmap.keySet())
		{
       	 Bitmap bm = storeBitmap.get(key);
       	 bm.recycle();
		}
		storeBitmap.clear();
		
		super.onDestroy();
	}
     
	/**查询周边服务商（必须传当前的经纬度）
	 * @param mapLat
	 * @param mapLng
	 * @param storeCount
	 */
	private void queryRoundStore(double mapLat,double mapLng,int storeCount) {
		// The arguments are longitude, latitude, "2" and "1000", with longitude first, matching
		// the store info URL's order.
		String url = HttpURLHandler.HttpSecrahAllServer.getURL(mapLng+"",mapLat+"","2","1000");
		if (url == null || "".equals(url))
			{
			  return;
			}
		showProgressDialog(AllStoreDataSearchActivity.this, "周边服务商", "正在加载..");
		HttpRequestHandlerPost POST = new HttpRequestHandlerPost();
		POST.post(url, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				// The screen was left meanwhile: its map is gone.
				if (mBaiduMap == null)
					return;
				
				// Empties the list the adapter still holds and removes every marker and popup
				// before the new result is parsed.
				StoreList.clear();
		    	mBaiduMap.clear();
		    	
				// The parsed result replaces the field, so StoreList may be null here; the else
				// branch below treats null like an empty result.
				StoreList = HttpURLHandler.HttpSecrahAllServer.getResult(t);
				CodeParsing.println("周边服务商返回" + t);
				
				if(StoreList!=null&&StoreList.size()>0)
				 {
				 	// saveMapInCard opens network connections, which Android forbids on the main
				 	// thread, so logos are fetched on a worker thread. They become visible in the
				 	// info window only once their file exists.
				 	// The thread walks its own copy: a later query clears and replaces StoreList.
				 	final List<StoreListInfoResult> stores = new ArrayList<StoreListInfoResult>(StoreList);
				 	new Thread(new Runnable() 
    				 {
						
						@Override
						public void run() 
						{
							for(int i=0; i<stores.size();i++) 
				                {
			                     saveMapInCard(stores.get(i).getId(),stores.get(i).getLogeUrl());
			                 	}
						}
					}).start();
				 	
				 	noDataRl.setVisibility(View.GONE);
				 	// Visibility follows the current showType, so a reload keeps the user in map
				 	// or list mode.
				 	mMapView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
				 	requestLocButton.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
				 	storeListView.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
			        // Adds one marker per store at its latitude and longitude. The Bundle keys
			        // must match the ones the marker click handler reads: storeId, Name, Star,
			        // Address, Distance and Ordercount.
			        for(int i=0;i<StoreList.size();i++)
			         {
			         	LatLng point = new LatLng(StoreList.get(i).getLati(), StoreList.get(i).getLongi());
						OverlayOptions option = new MarkerOptions().position(point).icon(storeMark);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option);
						
						Bundle bundle = new Bundle();
						bundle.putString("storeId", StoreList.get(i).getId());
						bundle.putString("Name", StoreList.get(i).getAliss());
						bundle.putString("Star", StoreList.get(i).getStar());
						bundle.putString("LogeUrl", StoreList.get(i).getLogeUrl());
						bundle.putString("Address", StoreList.get(i).getAddress());
						bundle.putString("Distance", StoreList.get(i).getDistance());
						bundle.putString("Ordercount", StoreList.get(i).getOrdercount());
						marker.setExtraInfo(bundle);
			         }
			        // Points the adapter at the new list so list row positions index the same
			        // StoreList the click handler reads.
			        storeListAdapter.setItems(StoreList);
			        storeListAdapter.notifyDataSetChanged();
				}
				else
				 {
				    // With no stores only the no-data panel is shown; tapping it retries through
				    // requestLocClick.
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
				Toast.makeText(AllStoreDataSearchActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Runs for each fix the location client delivers; a null location is ignored entirely.
	 */
	private class MyLocationListenner implements BDLocationListener 
	{
		@Override
		public void onReceiveLocation(BDLocation location) 
		{
			CodeParsing.println("定位到数据!");
			if (location != null) 
			{
				myLat = location.getLatitude();
				myLon = location.getLongitude();
				
				// Stored as strings in the application, where the click handlers check the
				// latitude before building a request.
				getDdcarApplication().setLati(myLat+"");
				getDdcarApplication().setLongi(myLon+"");
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				// Only the first fix, or the first fix after a manual request, recentres the map
				// and runs a store query.
				if (isRequest || isFirstLoc) 
				{
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					isRequest = false;
					//请求周边服务商
					queryRoundStore(myLat, myLon, storeCount);
				}
				// Cleared after any non-null fix, so later periodic fixes skip the query unless
				// isRequest is set.
				isFirstLoc = false;
			}
		}
	}
	
	/**
	 * Opens an HTTP connection to the URL and decodes the response body into a bitmap. The result
	 * is null if decoding fails or an IOException occurs. Because it does network I/O, it cannot
	 * run on the main thread.
	 */
	public Bitmap returnBitMap (String url)
    {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try
        {
            myFileUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();

        }

        try
        {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();

        }

        return bitmap;

    }
	
	/**
	 * Called from queryRoundStore's worker thread. It downloads a logo only when its file is
	 * absent, so each store's logo is fetched at most once per path. It writes the data with
	 * CodeParsing.readAsFile, and the catch-all handler just logs any failure.
	 */
	public void saveMapInCard(String storeId,String url)
    {
        // Uses the same path scheme as the marker click handler, which reads this file to show the
        // logo.
        File file = new File(getExternalFilesDir(null)+storeId+ ".jpg");

        if (!file.exists()) 
        {
            URL myFileUrl = null;
            try
            {
                myFileUrl = new URL(url);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();

            }

            try
            {
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();                
                CodeParsing.readAsFile(is, new File(getExternalFilesDir(null)+storeId+ ".jpg"));
                is.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
    }
	
}
