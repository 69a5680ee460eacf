/*
 * Finds the user's position with the Baidu location client, asks the server for nearby service
 * stores, and shows them either as markers on a Baidu map or as rows in a pull-down list that
 * loads further pages. The first location update, or any update after a manual relocate request,
 * recenters the map and runs queryRoundStore for page 1. That call replaces StoreList, redraws
 * every marker and stores the page count; onMore then calls addMoreData for later pages, which
 * appends to StoreList and adds markers. Store logos are downloaded on background threads into the
 * app's external files directory and read back when a marker is tapped. Tapping a list row or a
 * marker's info window fetches store and user details, opens DDJSPlaceOrderActivity with them and
 * finishes this screen, while StoreList, the page counters, showType and the location flags are
 * shared by the click handlers, the location listener and the HTTP response handlers.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tl.ddcc.domain.StoreListResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.StoreListAdapter;
import com.tl.ddcc.ui.widget.PullDownView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * PullDownView calls back into onRefresh and onMore through this interface, and onCreate registers
 * the activity itself as that listener.
 */
public class StoreDataSearchActivity extends BaseActivity implements PullDownView.OnPullDownListener{

    /**
     * Assigned in onCreate after the click listeners are set; those listeners only read it when
     * tapped, by which time it holds the map view. It is set to null in onDestroy.
     */
    private MapView mMapView = null;
    private PullDownView storeListView;
    /**
     * These views live inside the single info-window layout inflated by createPaopao, and
     * onMarkerClick overwrites their contents for each tapped marker.
     */
    private ImageView storeLogo;
    private TextView address_tv;
    private TextView score_tv;
    private TextView storeName;
    private TextView orderNo;
    private TextView distance;
    /**
     * Null after onDestroy, and the HTTP success handlers test for that to drop replies that
     * arrive after the screen is gone.
     */
    private BaiduMap mBaiduMap = null;
    /**
     * Holds the last window built in onMarkerClick; the map shows at most one at a time.
     */
    private InfoWindow mInfoWindow;
    /**
     * Built once from the store_mark layout, used as the icon of every marker, and recycled in
     * onDestroy.
     */
    private BitmapDescriptor storeMark;// 商户标记
    /**
     * Root view of the info window; the same instance is reused for every marker's InfoWindow.
     */
    private LinearLayout viewStore = null;
    private Button requestLocButton = null;
    /**
     * Set by requestLocClick and cleared by the next non-null location update, after that update
     * has recentered the map and reloaded stores.
     */
    boolean isRequest = false;//是否手动触发请求定位
    /**
     * Cleared by the first non-null location update, so only that one triggers the automatic store
     * query.
     */
    boolean isFirstLoc = true;//是否首次定位

    private LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate and unregistered in onDestroy; pause and resume only
     * stop and start the client, keeping the listener.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private RelativeLayout noDataRl;//无数据提示
    /**
     * Latest position from the location listener; both stay 0 until an update arrives. onMore
     * pages with these values, not with the position page 1 was loaded for.
     */
    private double myLat=0,myLon=0;
    /**
     * Two toggle controls: the click handlers always hide the tapped one, show the other and set
     * showType to the tapped mode.
     */
    private RelativeLayout mapRl=null,listRl=null;
    private int showType=1;//显示类型 0地图显示，1列表显示
    /**
     * Replaced, not refilled, by queryRoundStore and appended to by addMoreData. Its indexes are
     * the row positions onItemClick uses to pick a store id, so after each replacement the adapter
     * must be handed the new list object.
     */
    private List<StoreListInfoResult> StoreList = new ArrayList<StoreListInfoResult>();//附近商户列表
    private StoreListAdapter storeListAdapter=null;
    /**
     * storePage is the last page loaded. Page 1 comes from queryRoundStore, and storeMaxPage
     * is set from the server's pagecount.
     */
    private int storePage=1,storeMaxPage=1;//分页页数
    private BitmapPrivateConfig config;
    private NetBitmapLoader loader;
    /**
     * Binds the list and toggle views, wires the row, toggle, relocate and no-data click handlers,
     * builds the info window and map, sets the location options and creates the bitmap loader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_data_search);

        storeListView = (PullDownView) findViewById(R.id.store_list);
        mapRl=(RelativeLayout) findViewById(R.id.map_rl);
        listRl=(RelativeLayout) findViewById(R.id.list_rl);
        noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
        requestLocButton = (Button) findViewById(R.id.button1);
        storeListAdapter=new StoreListAdapter(this, StoreList);
        storeListView.getListView().setAdapter(storeListAdapter);
        storeListView.enableAutoFetchMore(true, 1);// 自动加载更多
        storeListView.setOnPullDownListener(this);

        // The no-data panel doubles as a retry control: it starts a manual location request, and
        // the resulting update runs queryRoundStore again.
        noDataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocClick();
            }
        });
        // A row's position indexes StoreList directly, and the chosen store's id goes into the
        // details request.
        storeListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Coordinates are read from the application object, where the location listener
                // stores them as strings; when they are null or empty only a toast is shown and no
                // request is sent.
                if (null != DdcarApplication.getInstance().getLati()&&!DdcarApplication.getInstance().getLati().equals("")) {

                    // The request carries the operator's global id, the fixed value "2", the
                    // current longitude and latitude, then the store id.
                    String url=HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(getOperator().getGlobalId(), "2",DdcarApplication.getInstance().getLongi(),DdcarApplication.getInstance().getLati(),
                            StoreList.get(arg2).getId());
                    if(url!=null&& !"".equals(url)){
                        HttpRequestHandlerPost post=new HttpRequestHandlerPost();
                        // The dialog is hidden on every path of the reply: error result, success
                        // just before the next screen starts, and network failure.
                        showProgressDialog(StoreDataSearchActivity.this, "", "");
                        post.post(url, new ResponseResultHandler<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                GETSPIDYJXCResult spInfo= HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getResult(s);
                                // A failure reply opens no order screen.
                                if (!spInfo.getResult().equals("1")) {
                                    hideProgressDialog();
                                    Toast.makeText(StoreDataSearchActivity.this, "系统错误，错误代码：" + spInfo.getErrcode(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Every field of the reply is passed on as an extra, with
                                // serverType fixed at "1" and come set to "StoreList".
                                Intent in=new Intent();
                                in.putExtra("servername", spInfo.getServername());
                                in.putExtra("serverid", spInfo.getServerid());
                                in.putExtra("distance", spInfo.getDistance());
                                in.putExtra("logo", spInfo.getLogo());
                                in.putExtra("address", spInfo.getAddress());
                                in.putExtra("level", spInfo.getLevel());
                                in.putExtra("serverprice", spInfo.getServerprice());
                                in.putExtra("balance", spInfo.getBalance());
                                in.putExtra("givemoney", spInfo.getGivemoney());
                                in.putExtra("cardsum",spInfo.getCardsum());
                                in.putExtra("ordercount", spInfo.getOrdercount());
                                in.putExtra("tel", spInfo.getTel());
                                in.putExtra("serverType", "1");
                                in.putExtra("hb", spInfo.getHb());
                                in.putExtra("vipstatu",spInfo.getVipstatu());
                                in.putExtra("servicetype",spInfo.getServicetype());
                                in.putExtra("jscard",spInfo.getJscard());
                                in.putExtra("ddcard",spInfo.getDdcard());
                                in.putExtra("jsmoney", spInfo.getJsmoney());
                                in.putExtra("ddmoney", spInfo.getDdmoney());
                                in.putExtra("platecode", spInfo.getPlatecode());
                                in.putExtra("come", "StoreList");
                                in.setClass(getDdcarApplication(), DDJSPlaceOrderActivity.class);
                                hideProgressDialog();
                                startActivity(in);
                                // The info window is closed and this activity finishes, so going
                                // back from the order screen does not land here.
                                mBaiduMap.hideInfoWindow();
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable throwable, String s) {
                                super.onFailure(throwable, s);
                                hideProgressDialog();
                                Toast.makeText(getDdcarApplication(),"网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }else {
                    Toast.makeText(getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Switches to map mode. The map and relocate button appear only when stores are loaded;
        // otherwise just showType changes and the no-data state stays, and the next successful
        // query applies the new mode.
        mapRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType!=0) {
                    if(StoreList!=null&& StoreList.size()>0) {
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
        // Mirrors the map toggle for list mode, hiding the map and relocate button and showing the
        // list when stores are loaded.
        listRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType!=1) {
                    if(StoreList!=null&& StoreList.size()>0) {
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

        // The relocate button asks for a fresh position, and the update it produces recenters the
        // map and reloads page 1.
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                requestLocClick();
            }
        };
        requestLocButton.setOnClickListener(btnClickListener);

        mMapView = (MapView) findViewById(R.id.store_search_map);//地图启动
        // Must run before any store query completes, because it builds storeMark, the icon every
        // marker uses, and the info-window views onMarkerClick fills.
        createPaopao();// 泡泡
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层

        // Starts the map at zoom level 15; later updates move the center without changing the
        // zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.animateMapStatus(u);

        mLocClient = new LocationClient(this.getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll returns latitude and longitude in the Baidu map's own coordinate system, so
        // positions are drawn on the map without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 10 * 1000 = 10000 ms asks for a new position every 10 seconds while the client
        // runs. Each update moves the my-location dot, but only the first or a requested one
        // reloads stores.
        option.setScanSpan(10 * 1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        mLocClient.setLocOption(option);//设置定位参数
        /**
         * 设置地图 Marker 点击监听
         * */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(final Marker marker) {
                // The logo path is the external files directory's path string with storeId and
                // ".jpg" appended, the same string saveMapInCard writes to. When no file exists
                // yet, the image view keeps whatever it showed before.
                File file=new File(getExternalFilesDir(null)+marker.getExtraInfo().getString("storeId")+".jpg");
                if(file.exists()){
                    storeLogo.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null)+marker.getExtraInfo().getString("storeId")+".jpg"));
                }
                String spname=marker.getExtraInfo().getString("Name");
                try {
                    if(spname.getBytes("GB2312").length>16){
                        CodeParsing.format(spname, 16);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                storeName.setText(marker.getExtraInfo().getString("Name"));
                orderNo.setText(marker.getExtraInfo().getString("Ordercount")+"单");
                // Distance is a numeric string in metres, divided by 1000 and rounded to one
                // decimal: "3260" is shown as 3.3km. A non-numeric value makes Double.parseDouble
                // throw.
                distance.setText("距离："+String.format("%.1f",Double.parseDouble(marker.getExtraInfo().getString("Distance"))/1000)+"km");//距离

                String addressStr=marker.getExtraInfo().getString("Address");
                try {
                    // GB2312 takes two bytes per Chinese character and one per ASCII character, so
                    // ten Chinese characters (20 bytes) exceed 18 and the address is shortened by
                    // CodeParsing.format with 14, plus an ellipsis.
                    if(addressStr.getBytes("GB2312").length>18){
                        addressStr=CodeParsing.format(addressStr, 14)+"...";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                address_tv.setText("地址："+addressStr);//地址
                score_tv.setText(marker.getExtraInfo().getString("Star"));//评分
                // 经纬度转换为屏幕像素坐标，将弹窗位置上移10像素
                LatLng ll = marker.getPosition();
                // Screen y grows downward, so subtracting 10 moves the point up. It is converted
                // back to a LatLng because InfoWindow is anchored to a map position.
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y -= 10;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                // 为弹出的InfoWindow添加点击事件
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    // Makes the same details request and starts the same order screen as the list
                    // row click, but reads the store id from the marker's extras instead of from
                    // StoreList.
                    public void onInfoWindowClick() {
                        if (null != DdcarApplication.getInstance().getLati()&&!DdcarApplication.getInstance().getLati().equals("")) {

                            String url=HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(getOperator().getGlobalId(), "2",DdcarApplication.getInstance().getLongi(),DdcarApplication.getInstance().getLati(),
                                    marker.getExtraInfo().getString("storeId"));
                            if(url!=null&& !"".equals(url)){
                                HttpRequestHandlerPost post=new HttpRequestHandlerPost();
                                showProgressDialog(StoreDataSearchActivity.this, "", "");
                                post.post(url, new ResponseResultHandler<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        super.onSuccess(s);
                                        GETSPIDYJXCResult spInfo= HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getResult(s);
                                        // A failure reply opens no order screen.
                                        if (!spInfo.getResult().equals("1")) {
                                            hideProgressDialog();
                                            Toast.makeText(StoreDataSearchActivity.this, "系统错误，错误代码：" + spInfo.getErrcode(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent in=new Intent();
                                        in.putExtra("servername", spInfo.getServername());
                                        in.putExtra("serverid", spInfo.getServerid());
                                        in.putExtra("distance", spInfo.getDistance());
                                        in.putExtra("logo", spInfo.getLogo());
                                        in.putExtra("address", spInfo.getAddress());
                                        in.putExtra("level", spInfo.getLevel());
                                        in.putExtra("serverprice", spInfo.getServerprice());
                                        in.putExtra("balance", spInfo.getBalance());
                                        in.putExtra("givemoney", spInfo.getGivemoney());
                                        in.putExtra("cardsum", spInfo.getCardsum());
                                        in.putExtra("ordercount", spInfo.getOrdercount());
                                        in.putExtra("tel", spInfo.getTel());
                                        in.putExtra("serverType", "1");
                                        in.putExtra("hb", spInfo.getHb());
                                        in.putExtra("vipstatu", spInfo.getVipstatu());
                                        in.putExtra("servicetype", spInfo.getServicetype());
                                        in.putExtra("jscard", spInfo.getJscard());
                                        in.putExtra("ddcard", spInfo.getDdcard());
                                        in.putExtra("jsmoney",spInfo.getJsmoney());
                                        in.putExtra("ddmoney", spInfo.getDdmoney());
                                        in.putExtra("platecode",spInfo.getPlatecode());
                                        in.putExtra("come", "StoreList");
                                        in.setClass(getDdcarApplication(), DDJSPlaceOrderActivity.class);
                                        hideProgressDialog();
                                        startActivity(in);
                                        mBaiduMap.hideInfoWindow();
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable, String s) {
                                        super.onFailure(throwable, s);
                                        hideProgressDialog();
                                        Toast.makeText(getDdcarApplication(),"网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }else {
                            Toast.makeText(getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // The one viewStore is reused, so showing a new window replaces the content of any
                // window shown before.
                mInfoWindow = new InfoWindow(viewStore, llInfo, listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
        /**
         * 地图点击事件监听函数
         */
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                // Tapping empty map closes the open info window.
                mBaiduMap.hideInfoWindow();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
		//图片载入器创建
		loader = NetBitmapLoader.create(getDdcarApplication());
		config = loader.getDefaultPrivateConfig();
		config.configLoadfailImage(R.drawable.fail);
    }

    /**
     * Used by the relocate button and the no-data panel. It marks the next position update as
     * requested, so onReceiveLocation recenters and reloads stores for it, then starts the client
     * and asks for an update right away.
     */
    public void requestLocClick() {
        isRequest = true;
        mLocClient.start();
        mLocClient.requestLocation();
        Toast.makeText(StoreDataSearchActivity.this, "正在定位……", Toast.LENGTH_LONG).show();
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {
        /**
         * Runs for each update while the client is started: the first after onResume, then every
         * 10 seconds. A null update returns early and leaves both flags unchanged.
         */
        public void onReceiveLocation(BDLocation location) {
            CodeParsing.println("定位到数据!");
            if (location == null)
                return;

            myLat=location.getLatitude();
            myLon=location.getLongitude();

            // Stored as strings on the application, where the row and info-window clicks read
            // them; a latitude of 31.2 is kept as "31.2".
            getDdcarApplication().setLati(myLat+"");
            getDdcarApplication().setLongi(myLon+"");

            // Accuracy comes from the update's radius, while the direction is a fixed 100 degrees
            // and is not taken from the update.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first update, or one after requestLocClick, moves the camera and reloads
            // page 1; later periodic updates only move the dot.
            if (isRequest || isFirstLoc) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                isRequest = false;
                //刷新附近商户
                queryRoundStore(myLat, myLon, storeCount);
            }
            // Cleared on each non-null update, so only the very first one counts as first.
            isFirstLoc = false;
        }

    }

    /**
     * Inflates the single info-window view, keeps references to its child views, and turns the
     * store_mark layout into the bitmap descriptor every marker shares. Both are made once per
     * activity, in onCreate.
     */
    public void createPaopao() {
        viewStore = (LinearLayout) getLayoutInflater().inflate(R.layout.store_info_window, null);
        storeLogo=(ImageView) viewStore.findViewById(R.id.store_logo);
        storeName=(TextView) viewStore.findViewById(R.id.store_name);
        orderNo=(TextView) viewStore.findViewById(R.id.order_no);
        distance=(TextView) viewStore.findViewById(R.id.store_distance);
        address_tv=(TextView) viewStore.findViewById(R.id.address_tv);
        score_tv=(TextView) viewStore.findViewById(R.id.score_tv);
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.store_mark, null)	;
        storeMark = BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Pauses the map view alongside the activity and, after super.onPause, dismisses any alert
     * dialog through hideAlertDialog.
     */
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

    /**
     * On the first resume after onCreate, isFirstLoc is still true, so the first update this start
     * produces loads the nearby stores.
     */
    @Override
    protected void onResume() {
        // The map, if it was shown, is made visible again before its own onResume. Location updates
        // start here, not in onCreate, which only configures the client.
        if (mMapView.getVisibility() == View.INVISIBLE)
            mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
        super.onResume();
        // 开启定位
        mLocClient.start();
    }

    /**
     * Replaces the stored intent, so later getIntent calls return the newest one rather than the
     * one that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Unregisters the location listener, empties the list, clears the overlays and turns off the
     * my-location layer, destroys the map view and recycles the marker icon. mBaiduMap and
     * mMapView are nulled so that late HTTP replies return early.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if(mLocClient!=null){
            mLocClient.unRegisterLocationListener(myListener);	}
        StoreList.clear();
        if(mBaiduMap!=null){
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if(mMapView!=null){
            mMapView.onDestroy();
            mMapView = null;
        }
        storeMark.recycle();
        storeMark = null;
        super.onDestroy();

    }

    private int storeCount=10;
    /**
     * 查询周边商户
     */
    private void queryRoundStore(double mapLat, double mapLng, int storeCount) {
        // Loads page 1 of nearby stores. getURL takes longitude before latitude, and its last
        // argument is the page number, as in addMoreData.
        String url=HttpURLHandler.HttpNewsearchserver.getURL(mapLng+"",mapLat+"","2","","1");
        if(url!=null&& !"".equals(url)){
            // The dialog is hidden in both the success and the failure handler.
            showProgressDialog(StoreDataSearchActivity.this, "周边服务商", "正在加载..");
            HttpRequestHandlerPost post=new HttpRequestHandlerPost();
            post.post(url, new ResponseResultHandler<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    hideProgressDialog();
                    // The screen was left meanwhile: its map is gone.
                    if (mBaiduMap == null)
                        return;
                    // Old rows and markers are dropped only once a reply arrives, so a relocation
                    // never mixes results from two positions, and a failed request leaves the
                    // previous results in place.
                    StoreList.clear();
                    mBaiduMap.clear();
                    final StoreListResult result=HttpURLHandler.HttpNewsearchserver.getResult(s);
                    CodeParsing.println("周边服务商返回" + s.toString());
                    //初始化StoreList LIst
                    StoreList=result.getItem();
                    // After the assignment StoreList is the server's list and may be null; this
                    // check and the toggles' null checks cover that case.
                    if (StoreList != null && StoreList.size() > 0) {
                        // Logo downloads open HTTP connections, so they run on a separate thread.
                        // Android throws NetworkOnMainThreadException for network I/O on the main
                        // thread.
                        // The thread walks its own copy: a later query clears and replaces StoreList.
                        final List<StoreListInfoResult> stores = new ArrayList<StoreListInfoResult>(StoreList);
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i<stores.size();i++) {
                                            saveMapInCard(stores.get(i).getId(), stores.get(i).getLogeUrl());
                                        }
                                    }
                                }
                        ).start();
                        noDataRl.setVisibility(View.GONE);
                        // The map or the list comes back as showType has it, after a query that found none.
                        mMapView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
                        requestLocButton.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
                        storeListView.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
                        // One marker per store, at its latitude and longitude, all with the shared
                        // storeMark icon. The Bundle keys set here are the ones onMarkerClick
                        // reads back.
                        for(int i=0;i<StoreList.size();i++) {
                            //定义Maker坐标点
                            LatLng point = new LatLng(StoreList.get(i).getLati(), StoreList.get(i).getLongi());
                            //构建MarkerOption，用于在地图上添加Marker
                            OverlayOptions option = new MarkerOptions()
                                    .position(point).icon(storeMark);
                            Marker marker=(Marker)mBaiduMap.addOverlay(option);

                            //设置Marker覆盖物的信息
                            Bundle bundle = new Bundle();
                            bundle.putString("storeId", StoreList.get(i).getId());//商户ID
                            bundle.putString("Name", StoreList.get(i).getAliss());//名字
                            bundle.putString("Star", StoreList.get(i).getStar());//评分
                            bundle.putString("LogeUrl",StoreList.get(i).getLogeUrl());
                            bundle.putString("Address", StoreList.get(i).getAddress());//地址
                            bundle.putString("Distance", StoreList.get(i).getDistance());//距离
                            bundle.putString("Ordercount", StoreList.get(i).getOrdercount());//成交订单
                            marker.setExtraInfo(bundle);// bundle具体信息
                        }
                        // Paging restarts here: storePage goes back to 1 and storeMaxPage is
                        // parsed from pagecount, so "5" gives 5. A non-numeric pagecount throws
                        // NumberFormatException.
                        storePage=1;
                        storeMaxPage=Integer.parseInt(result.getPagecount());
                        // The adapter is handed the new list object because StoreList was
                        // reassigned, then the list view is told the load is done.
                        storeListAdapter.setItems(StoreList);
                        storeListAdapter.notifyDataSetChanged();
                        storeListView.notifyDidLoad();
                    } else {
                        // With no stores only the no-data panel shows, and tapping it retries
                        // location. showType is kept for the next successful query.
                        noDataRl.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.GONE);
                        requestLocButton.setVisibility(View.GONE);
                        storeListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    hideProgressDialog();
                    Toast.makeText(StoreDataSearchActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 从网络地址下载图片并解码为Bitmap
    public Bitmap returnBitMap(String url){
        // Downloads url on the calling thread and decodes it. It returns null when reading throws
        // IOException or the data cannot be decoded, and it does network I/O, so it must not run
        // on the main thread.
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

    /**
     * Fetches one page at the given coordinates, appends its stores to StoreList and adds their
     * markers without clearing earlier ones. onMore has already advanced storePage, and the
     * failure handler rolls it back.
     */
    private void addMoreData(double myLat, double myLon, String storeCount,int page) {
        String url=HttpURLHandler.HttpNewsearchserver.getURL(myLon+"",myLat+"","2","",page+"");
        if(url!=null&& !"".equals(url)){
            showProgressDialog(StoreDataSearchActivity.this, "周边服务商", "正在加载..");
            HttpRequestHandlerPost post=new HttpRequestHandlerPost();
            post.post(url, new ResponseResultHandler<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    hideProgressDialog();
                    // The screen was left meanwhile: its map is gone.
                    if (mBaiduMap == null)
                        return;
                    final StoreListResult result=HttpURLHandler.HttpNewsearchserver.getResult(s);
                    CodeParsing.println("周边服务商返回" + s.toString());
                    //追加到StoreList
                    if (result.getItem() != null) {
                        StoreList.addAll(result.getItem());
                    }
                    if (result.getItem() != null && result.getItem().size() > 0) {
                        // The thread walks this page's own item list rather than StoreList, which
                        // a later page-1 query clears and replaces.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i<result.getItem().size();i++) {
                                            saveMapInCard(result.getItem().get(i).getId(), result.getItem().get(i).getLogeUrl());
                                        }
                                    }
                                }
                        ).start();
                        noDataRl.setVisibility(View.GONE);
                        // Markers are added for the new page only, and the markers of earlier
                        // pages stay on the map.
                        for(int i=0;i<result.getItem().size();i++) {
                            //定义Maker坐标点
                            LatLng point = new LatLng(result.getItem().get(i).getLati(), result.getItem().get(i).getLongi());
                            //构建MarkerOption，用于在地图上添加Marker
                            OverlayOptions option = new MarkerOptions()
                                    .position(point).icon(storeMark);
                            Marker marker=(Marker)mBaiduMap.addOverlay(option);

                            //设置Marker覆盖物的信息
                            Bundle bundle = new Bundle();
                            bundle.putString("storeId", result.getItem().get(i).getId());//商户ID
                            bundle.putString("Name", result.getItem().get(i).getAliss());//名字
                            bundle.putString("Star", result.getItem().get(i).getStar());//评分
                            bundle.putString("LogeUrl",result.getItem().get(i).getLogeUrl());
                            bundle.putString("Address", result.getItem().get(i).getAddress());//地址
                            bundle.putString("Distance", result.getItem().get(i).getDistance());//距离
                            bundle.putString("Ordercount", result.getItem().get(i).getOrdercount());//成交订单
                            marker.setExtraInfo(bundle);// bundle具体信息
                        }
                        // setItems receives the same, now longer StoreList, and notifyDidMore
                        // closes the load-more step.
                        storeListAdapter.setItems(StoreList);
                        storeListAdapter.notifyDataSetChanged();
                        storeListView.notifyDidMore();
                    } else {
                        noDataRl.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.GONE);
                        requestLocButton.setVisibility(View.GONE);
                        storeListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    hideProgressDialog();
                    // The page is asked again on the next load-more.
                    storePage--;
                    // notifyDidMore is still called, so the list's pending load-more ends even
                    // though nothing was added.
                    storeListView.notifyDidMore();
                    Toast.makeText(StoreDataSearchActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called by PullDownView for the next page. storePage is advanced before the request, and the
     * request uses myLat and myLon, the latest position, which may differ from where page 1 was
     * loaded.
     */
    @Override
    public void onMore() {
        CodeParsing.println("storePage===="+storePage );
        CodeParsing.println("storeMaxPage===="+storeMaxPage );
        // Pages run from 1 to storeMaxPage, the server's pagecount. With pagecount "3", onMore
        // loads page 2, then page 3, and the next call marks all data as fetched.
        if(storePage<storeMaxPage) {
            CodeParsing.println("刷新列表");
            storePage++;
            addMoreData(myLat, myLon, "10", storePage);
        }else{
            // At the last page the list is told load-more is done and that all data has been
            // fetched.
            storeListView.notifyDidMore();
            storeListView.setmHasGetAllData(true);
        }
    }

    /**
     * Downloads a store logo once, skipping the download when a file already exists at the path
     * string onMarkerClick reads. It is called from the background threads started by both
     * loaders, and failures are only printed.
     */
    public void saveMapInCard(String storeId,String url){
        File file=new File(getExternalFilesDir(null)+storeId+".jpg");
        if(!file.exists()){
            URL myFileUrl = null;
            try {
                myFileUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // The response stream is written to the logo path by CodeParsing.readAsFile.
                CodeParsing.readAsFile(is,new File(getExternalFilesDir(null)+storeId+".jpg"));
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
