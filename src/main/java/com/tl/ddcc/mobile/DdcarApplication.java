/*
 * Application object that holds app-wide static state and does start-up work. onCreate installs
 * the crash handler when isProduction is set and records the singleton. It then initialises the
 * map SDK, rebuilds the logged-in Operator from preferences, and starts SocketService only if one
 * was rebuilt. Finally it loads the saved push flags and starts a location client that keeps lati
 * and longi current. Activities register through addActivity so that exitApplication can finish
 * them. The class also offers helpers for network checks, a device id, the first non-loopback IP
 * and a status-bar notification.
 */
package com.tl.ddcc.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tl.ddcc.R;
import com.tl.ddcc.crashreport.CrashHandler;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.service.SocketService;
import com.tl.ddcc.ui.activity.MainActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DdcarApplication extends Application{

	/**
	 * Static, so all callers share one operator; setOperator writes it through the class, not
	 * through an instance.
	 */
	private static Operator mOperator = null;

	public static int windowsWight;
	public static int windowsHeight;

	public static float scale;
	
	public static String myAdderss = "";
	
	/**
	 * Assigned in onCreate; getInstance returns null before then.
	 */
	private static DdcarApplication mInstance = null; 
	
	public  static ConfigData configData = new ConfigData();
	
	/**
	 * The first two are loaded from preferences in onCreate; serviceHandler may later set
	 * currentOrderListPush to 1.
	 */
	public static int currentOrderListPush = 0;
	public static int historyOrderListPush = 0;
	public static int historyPushForCurrentList = 0;
	
	public static long verificationTime = 99000;
	
	public static String verificationPhone = "";
	
	public static String giftUrl = ""; 
	
	public static String num = ""; 
	
	public static Boolean hasCancelOrder = false; 
	
	public static Map priceMap;
	
	public static String ShareUrl = "";
	
	public static String xcyzpayddPrice = "";
	public static String xcyzpayjsPrice = "";
	
	public static String platecode = "";
	
	// Marks the current order list as pushed when the service sends arg1 == 1
	public static Handler serviceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				CodeParsing.println("serviceHandler中currentOrderListPush改变");
				currentOrderListPush = 1;
			}
		}
	};
	
	public Handler mHandler;
	
	public boolean m_bKeyRight = true;
	
	/**
	 * Activities registered through addActivity, each at most once, in registration order.
	 */
	private List<Activity> mActivityList = new ArrayList<Activity>();
	public static DdcarApplication getInstance()
	{
		return mInstance;
	}
	
	public void addActivity(Activity activity)
    {
        if (mActivityList.contains(activity) == false)
        {
            mActivityList.add(activity);
        }
    }
	
	/**
	 * Finishes and removes every tracked activity whose task id is not -1; those with -1 stay in
	 * the list, and the process exits either way.
	 */
	public void exitApplication()
    {
        // From the end, so that removing an activity skips none of the others.
        for (int i = mActivityList.size() - 1; i >= 0; i--)
        {
            if (mActivityList.get(i).getTaskId() != -1)
            {
                mActivityList.get(i).finish();
                mActivityList.remove(i);
            }
        }
        
        // Ends the whole process with status 0, so nothing after this call runs.
        System.exit(0);
    }
	public Operator getOperator()
	{
		return mOperator;
	}

	public void setOperator(Operator mOperator)
	{
		DdcarApplication.mOperator = mOperator;
	}
	
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	public void onCreate() {
		super.onCreate();
		CodeParsing.println("APPonCreate()");
		if(RequestContant.isProduction){
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());	
		}
		
		mHandler = new Handler();
		// Needs to be set before the preferences are read through getInstance() further down.
		mInstance = this;
		
		SDKInitializer.initialize(this);
		
		
		
		initOperator();
		
		// The socket service starts only when initOperator restored a saved operator.
		if(mOperator!=null)
		{
			Intent socketService = new Intent(this, SocketService.class);
			startService(socketService);
		}
		
		
		SharedPreferences sp = getInstance().getConfigSp();
		currentOrderListPush = sp.getInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 0);
		historyOrderListPush = sp.getInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 0);
		
		
	    mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for repeated fixes every 30000 ms; each fix goes to MyLocationListenner.
		option.setScanSpan(30000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
	     
	    mLocClient.start();
	}
	/**
	 * Restores the operator only when the SIM subscriber id equals the saved IMSI and the saved
	 * user id and mobile are both non-empty. Otherwise mOperator keeps whatever value it had. A
	 * missing or empty subscriber id also shows a toast asking for a SIM card, whether or not an
	 * operator was restored.
	 */
	public void initOperator()
	{
		SharedPreferences sp = getConfigSp();
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId(); 
		
		if(imsi!=null&&imsi.equals(sp.getString(SPKeyConst.SP_IMSI, "")))
		{
			if(!sp.getString(SPKeyConst.SP_USERID, "").equals("")&&!sp.getString(SPKeyConst.SP_MOBILE, "").equals("")){
				Operator operator = new Operator(sp.getString(SPKeyConst.SP_USERID, ""), sp.getString(SPKeyConst.SP_MOBILE, ""), sp.getString(SPKeyConst.SP_ADDRESS, ""));
				setOperator(operator);
			}
		}
		
        if(imsi==null||imsi.equals(""))
        	Toast.makeText(getApplicationContext(), "请插入sim卡！", Toast.LENGTH_LONG).show();
	}
	public Handler getmHandler() {
		return mHandler;
	}
	public SharedPreferences getConfigSp(){
		return getSharedPreferences(SPKeyConst.SP_SHARED_FILE, Context.MODE_PRIVATE);
	}
	
	public  boolean checkNet() {
		boolean ret = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// A device without wifi or a cellular network has no info for it: its state stays null.
		State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		State gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		
		// Traced cases: connected wifi gives true. Wifi present but down with mobile connected
		// skips this block and gives true. Wifi and mobile both present and down fall through to
		// the ethernet and active-network checks. Absent wifi info gives false whatever the mobile
		// state.
		if ((wifi == null) || (gprs == null) || (wifi == State.CONNECTED) || (gprs != State.CONNECTED)) {
			if ((wifi != null) && (gprs != null) && (wifi != State.CONNECTED) && (gprs != State.CONNECTED)) {
				// Connected ethernet keeps true, known but unconnected ethernet gives false, and
				// with no ethernet state the active network decides.
				if(cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)!=null){
					State etherNet = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
					if((etherNet!=null&&etherNet!=State.CONNECTED)||((etherNet==null||etherNet!=State.CONNECTED)&&!(cm.getActiveNetworkInfo().isAvailable()&&cm.getActiveNetworkInfo().isConnected()))){
						ret = false;
					}
				}
				else if(cm.getActiveNetworkInfo()!=null)
				{
					if(!(cm.getActiveNetworkInfo().isAvailable()&&cm.getActiveNetworkInfo().isConnected()))
					{
						ret = false;
					}
				}
				else
				{
					ret = false;
				}
			} else if ((wifi == null) || (wifi != State.CONNECTED)) {
				ret=false;
			}
		}
		return ret ;
	}
	
	/**
	 * Builds a UUID whose high 64 bits are the hash of the Android id and whose low half ORs the
	 * device id hash, shifted into the top 32 bits, with the hash of tmSerial.
	 */
	public String getDeviceId_2(){  
		  
	    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
	    
	    WifiInfo info = wifi.getConnectionInfo();  
	    info.getMacAddress();
	    
	    final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 
	    String tmDevice, tmSerial, androidId;   
	    // Concatenating with an empty string turns a null device id into the text "null", so
	    // hashCode is never called on null.
	    tmDevice = "" + tm.getDeviceId();  
	    tmSerial = "";  
	    androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);    
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
	    String uniqueId = deviceUuid.toString();   
	    if(uniqueId == null || uniqueId.trim().length() <= 0) {  
	        uniqueId = "";  
	    }  
	    return uniqueId;  
	}
	
	/**
	 * Returns the first non-loopback address in enumeration order, IPv4 or IPv6, or an empty
	 * string when none exists or listing fails.
	 */
	public  String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e1) {
			Log.e("SyncService IpAddress", e1.toString());
		}
		return "";
	}
	
	public String getLocalPort() {
		return "";
	}

	
	
	/**
	 * Hold the latest fix as decimal strings written by the location listener; both are empty
	 * until the first fix arrives.
	 */
	private String lati = "";
	private String longi = "";
	public String getLongi() {
		return longi;
	}
	public void setLongi(String longi) {
		this.longi = longi;
	}
	public String getLati() {
		return lati;
	}
	public void setLati(String lati) {
		this.lati = lati;
	}
	
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			CodeParsing.println("定位到数据!");
			// A null fix leaves the previous coordinates unchanged.
			if (location == null)
				return ;
			lati = location.getLatitude()+"";
			longi = location.getLongitude()+"";
		}
		
	}
	
	/**
	 * Posts a notification with id 0, so each call replaces the one before it; tapping it opens
	 * MainActivity and auto-cancel dismisses it.
	 */
	public static void showNotification(String statusTitel) {
		// Relies on the singleton set in onCreate.
		NotificationManager mNotificationManager = (NotificationManager) getInstance().getSystemService(Context.NOTIFICATION_SERVICE);		
		
		Notification notification = new Notification(R.drawable.dudu_ic, "嘟嘟喜车",
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notification.ledARGB = Color.YELLOW;
		notification.ledOnMS = 100000;
		CharSequence contentTitle = "嘟嘟喜车";
		CharSequence contentText = statusTitel;
		
		Intent notificationIntent = new Intent(getInstance(),MainActivity.class);
		PendingIntent contentItent = PendingIntent.getActivity(getInstance(), 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(getInstance(), contentTitle,
				contentText, contentItent);	
		mNotificationManager.notify(0, notification);
	}
	
}
