/*
 * Builds the app's home screen: tappable panels that open other screens or send POST requests, an
 * auto-rotating banner carousel, and an address line filled by reverse geocoding the location held
 * in DdcarApplication. onCreate wires the click handlers and starts three background requests: the
 * banner list, base config data (copied into DdcarApplication.configData and possibly triggering
 * an update prompt), and a delayed request whose non-empty reply becomes a notification. Banner
 * pages, dot views and banner click-through all index the same bannerItem and imageViews lists, so
 * those lists must stay in step. onStart creates a scheduler that advances currentItem every five
 * seconds and messages a main-thread Handler to move the ViewPager; onStop shuts it down.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.BannerListResult;
import com.tl.ddcc.domain.BaseConfigDataResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GETOPENHONGBAOResult;
import com.tl.ddcc.domain.GETSPIDYJXCResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.XcyzpayResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.IntentExtraKey;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.service.ConfirmDownloadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 程序主页面
 *
 */
public class TabMainActivity extends BaseActivity implements OnGetGeoCoderResultListener{

	private RelativeLayout mainrl1;
	private RelativeLayout mainrl2;
	private RelativeLayout mainrl3;
	private RelativeLayout mainrl4;
	private RelativeLayout mainrl5;
	private RelativeLayout adr_rl;
	private ImageView scan_iv;
	private TextView adr_tv;
	/**
	 * Created in onCreate and destroyed in onDestroy; because the activity registers itself as
	 * listener, every reverse lookup answer arrives in onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	
	private ViewPager viewPager;
	/**
	 * Holds one ImageView per banner, appended in the banner success callback; it stays empty
	 * until then, which ScrollTask checks before scrolling.
	 */
	private List<ImageView> imageViews; // 滑动的图片集合

	/**
	 * Exactly five dot views are added in onCreate, so banners past the fifth have no dot and
	 * every dot access is guarded by an index check.
	 */
	private List<View> dots; // 图片标题正文的那些点

	/**
	 * Replaced by the server list on a successful banner reply; MyAdapter.getCount and webHandler
	 * read it, so its order and size must match imageViews.
	 */
	private List<BannerListResult.BannerList> bannerItem = new ArrayList<BannerListResult.BannerList>();

	/**
	 * Written by ScrollTask on the scheduler thread and by MyPageChangeListener on the main
	 * thread, then read by handler when it moves the pager.
	 */
	private int currentItem = 0; // 当前图片的索引号

	// 这个是自动轮播的定时器
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		mainrl1 = (RelativeLayout) findViewById(R.id.mainrl1);
		mainrl2 = (RelativeLayout) findViewById(R.id.mainrl2);
		mainrl3 = (RelativeLayout) findViewById(R.id.mainrl3);
		mainrl4 = (RelativeLayout) findViewById(R.id.mainrl4);
		mainrl5 = (RelativeLayout) findViewById(R.id.mainrl5);
		adr_rl = (RelativeLayout) findViewById(R.id.adr_rl);
		scan_iv = (ImageView) findViewById(R.id.scan_iv);
		adr_tv = (TextView) findViewById(R.id.adr_tv);
		
		mSearch = GeoCoder.newInstance() ;
		// The activity is the listener, so lookups started by adr_rl clicks and by onResume both
		// end in onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		scan_iv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(TabMainActivity.this, MipcaActivityCapture.class);
				startActivity(in);	
			}});
		mainrl4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(TabMainActivity.this, CardActivity.class);
				startActivity(in);	
			}});
		mainrl3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A null or empty URL returns before the progress dialog is shown, so no dialog is
				// left open on that path.
				String url = HttpURLHandler.HttpISOPENHONGBAO.getURL("2",getOperator().getGlobalId());
				if (url == null || "".equals(url)) { return; }
				HttpRequestHandlerPost httpPost = new HttpRequestHandlerPost();
				// The dialog opens before the post, and both the success and the failure callbacks
				// hide it.
				showProgressDialog(TabMainActivity.this, "", "");
				httpPost.post(url, new ResponseResultHandler<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hideProgressDialog();
						// The parsed statu is forwarded to GetHongBaoActivity without any
						// result-code check; that screen receives whatever value came back.
						GETOPENHONGBAOResult result = HttpURLHandler.HttpISOPENHONGBAO
								.getResult(t);
						Intent in = new Intent();
						in.putExtra("statu",result.getStatu());
						in.setClass(TabMainActivity.this, GetHongBaoActivity.class);
						startActivity(in);	
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(getDdcarApplication(), "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
					}
				});

			}});
		mainrl5.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				
				in.setClass(TabMainActivity.this, OrderDetailActivity.class);
				startActivity(in);	
			}});
		mainrl1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Location is kept as strings in DdcarApplication; without a latitude the tap ends
				// with a toast and sends no request.
				if (DdcarApplication.getInstance().getLati() == null
						|| DdcarApplication.getInstance().getLati().equals("")) {
					Toast.makeText(getDdcarApplication(), "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG).show();
					return;
				}
				
		
				// Argument order is global id, "2", longitude, then latitude.
				String url = HttpURLHandler.HttpGETSPIDYJXC.getURL(getOperator()
						.getGlobalId(),"2",DdcarApplication.getInstance().getLongi(),
						DdcarApplication.getInstance().getLati());
				if (url == null || "".equals(url)) {
					return;
				}
				HttpRequestHandlerPost httpPost = new HttpRequestHandlerPost();
				showProgressDialog(TabMainActivity.this, "", "");
				httpPost.post(url, new ResponseResultHandler<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hideProgressDialog();
						GETSPIDYJXCResult result = HttpURLHandler.HttpGETSPIDYJXC
								.getResult(t);
						// Three outcomes: result "1" opens DDJSPlaceOrderActivity, error code
						// e0011 shows a dialog offering AllStoreDataSearchActivity, and any other
						// reply shows a toast with its error code.
						if (result.getResult().equals("1")) {
							// Declared final so the nested price callback below can start this
							// same intent later.
							final Intent in = new Intent();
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
							in.putExtra("serverType", "1");
							in.putExtra("hb", result.getHb());
							in.putExtra("vipstatu", result.getVipstatu());
							in.putExtra("servicetype", result.getServicetype());
							in.putExtra("jscard", result.getJscard());
							in.putExtra("ddcard", result.getDdcard());
							in.putExtra("jsmoney", result.getJsmoney());
							in.putExtra("ddmoney", result.getDdmoney());
							in.putExtra("platecode", result.getPlatecode());
							in.putExtra("tel", result.getTel());
							// The fixed extras serverType "1" and come "StoreList" mark this entry
							// path for DDJSPlaceOrderActivity.
							in.putExtra("come", "StoreList");
							in.setClass(TabMainActivity.this, DDJSPlaceOrderActivity.class);
							
							// The price is cached in a static field of DdcarApplication; when it
							// is set the screen opens at once, otherwise the prices are fetched
							// first and the screen opens only after a "1" reply.
							if (!DdcarApplication.xcyzpayjsPrice.equals("")) {
								
								startActivity(in);	
								
							}else{
								String url = HttpURLHandler.Httpxcyzpay.getURL("2");
								if (url == null || "".equals(url)) return;
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(url, new ResponseResultHandler<String>(){

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										XcyzpayResult result = HttpURLHandler.Httpxcyzpay.getResult(t);
										if (result.getResult().equals("1")) {
											// Both prices are stored so later taps take the cached
											// branch above and skip this request; a failed fetch
											// leaves the cache empty, so the next tap tries again.
											DdcarApplication.xcyzpayjsPrice = result.getJsprice();

											DdcarApplication.xcyzpayddPrice = result.getDdprice();
										
											startActivity(in);
										}else {
											// On any result other than "1" the order screen is not
											// opened and the prices stay uncached.
											Toast.makeText(getDdcarApplication(), "系统错误，错误码:"+result.getErrcode(), Toast.LENGTH_LONG).show();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(getDdcarApplication(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
									}});
							}
						}else if (result.getErrcode().equals("e0011")) {
							DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									hideAlertDialog();
									Intent in = new Intent();
									// The search screen is started from the application context
									// rather than from this activity.
									in.setClass(TabMainActivity.this.getApplicationContext(), AllStoreDataSearchActivity.class);
									startActivity(in);
								}
							};
							DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									hideAlertDialog();
								}
							};
							createAlertDialog(TabMainActivity.this, "提示", "附近暂时没有服务商正在营业,前往查看其它服务商？",
									"确定", positionListener, "取消", negativeListener);
						} else {
							Toast.makeText(getDdcarApplication(), "系统错误，错误代码："+result.getErrcode(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(getDdcarApplication(), "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
					}
				});
			}});
		mainrl2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(TabMainActivity.this, VipStoreActivity.class);
				startActivity(in);
			}});
		adr_rl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// 还没有定位结果时无法反查地址
				if (DdcarApplication.getInstance().getLati() == null
						|| DdcarApplication.getInstance().getLati().equals("")) {
					return;
				}
				// LatLng takes latitude first; both strings are parsed with Float.valueOf, and the
				// lookup answer comes back in onGetReverseGeoCodeResult, which updates adr_tv.
				LatLng ptCenter = new LatLng( Float.valueOf(DdcarApplication.getInstance().getLati()), Float.valueOf(DdcarApplication.getInstance().getLongi()));
				// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}});
		
		imageViews = new ArrayList<ImageView>();

		// 热点个数与图片特殊相关
		dots = new ArrayList<View>();
		// Dot i belongs to banner page i, so the add order here sets which dot lights for which
		// page.
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));

		// Pages and adapter are set up only inside the success callback; if the URL is empty or
		// the request fails, viewPager stays null and ScrollTask keeps skipping.
		String bannerUrl = HttpURLHandler.HttpBannerList.getURL("2");
		if (bannerUrl != null && !"".equals(bannerUrl)) {
		HttpRequestHandlerPost bannerhttpPost = new HttpRequestHandlerPost();
		bannerhttpPost.post(bannerUrl, new ResponseResultHandler<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
			CodeParsing.println("result==>"+t);
				BannerListResult result = HttpURLHandler.HttpBannerList
						.getResult(t);
				// Result "0" leaves the carousel empty; any result other than "0" or "1" is
				// ignored in the same way.
				if (result.getResult().equals("0")) {
					return;
				}
				if (result.getResult().equals("1")) {
					// imageViews is appended in the same loop order, so index i in both lists
					// always refers to the same banner.
					bannerItem = result.getItem();
					// 初始化图片资源
					NetBitmapLoader bmp = NetBitmapLoader.create(TabMainActivity.this); 
					 BitmapPrivateConfig config = bmp.getDefaultPrivateConfig(); 
					 // A banner whose image fails to load shows R.drawable.fail instead.
					 config.configLoadfailImage( R.drawable.fail );
					 for (int i = 0; i < bannerItem.size(); i++) {
						ImageView imageView = new ImageView(TabMainActivity.this);
						// The loader fills each view from the banner's imageurl using the config
						// that carries the failure image.
						bmp.display(imageView, bannerItem.get(i).imageurl,config);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						imageViews.add(imageView);
						// Only five dot views exist: dot i is shown for banner i, later banners have none.
						if (i < dots.size()) dots.get(i).setVisibility(View.VISIBLE);
					}
					// The adapter is attached only after imageViews is full, so getCount and
					// instantiateItem see matching sizes, and viewPager becoming non-null lets
					// ScrollTask start rotating.
					viewPager = (ViewPager) findViewById(R.id.vp);
					viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
					// 设置一个监听器，当ViewPager中的页面改变时调用
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
				}	
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
		}
		 // The config request passes "2" and two empty strings.
		 String url = HttpURLHandler.HttpBaseConfigData.getURL("2", "", "");
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					BaseConfigDataResult result = HttpURLHandler.HttpBaseConfigData.getResult(t);
					// A "0" reply leaves DdcarApplication.configData unchanged.
					if(result.getResult().equals("0")){
						
					}else if(result.getResult().equals("1")){
						// configData is a static object on DdcarApplication, so these values are
						// visible to the rest of the app once this callback runs.
						DdcarApplication.configData.port=result.getPort();
						DdcarApplication.configData.ip=result.getIp();
						DdcarApplication.configData.content=result.getContent();
						DdcarApplication.configData.maxkm=result.getMaxkm();
						DdcarApplication.configData.minkm=result.getMinkm();
						DdcarApplication.configData.num=result.getNum();
						DdcarApplication.configData.spnum=result.getSpnum();
						DdcarApplication.configData.vernum=result.getVernum();
						DdcarApplication.configData.dowurl=result.getDowurl();
						DdcarApplication.configData.size=result.getSize();
						
						// check version
						if(newer(DdcarApplication.configData.vernum, getString(R.string.versionName))){
							final Intent i = new Intent(DdcarApplication.getInstance(), ConfirmDownloadDialog.class);
							// NEW_TASK is required because the dialog activity is started from the
							// application object, not from an activity.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra(IntentExtraKey.EXTRA_STR_NEW_VERSION_NAME, DdcarApplication.configData.vernum);
							// new Handler() binds to the Looper of the thread running this
							// callback, so the start is queued on that thread's message queue
							// instead of run inline.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									DdcarApplication.getInstance().startActivity(i);
								}
							});
						}
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(getApplicationContext(),
							"获取配置文件失败，请检查您的网络！", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
		// The delayed request runs only when an operator is present, since its URL needs the
		// operator's global id.
		if (getOperator()!= null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The plain thread waits five seconds before sending; an interrupt is only
						// logged, and the request is still sent.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					HttpRequestHandlerPost post = new HttpRequestHandlerPost();
					String url = HttpURLHandler.HttpGetfailsend.getURL(getOperator().getGlobalId(), "2");
					post.post(
							url,
							new ResponseResultHandler<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									String result = HttpURLHandler.HttpGetfailsend.getResult(t);
									// Only a non-null, non-empty reply is shown as a notification;
									// an empty one is ignored.
									if (result != null && !result.equals("")) {
										DdcarApplication.showNotification(result);
									}
								}
								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
								}
							});
				}
			}).start();
		}
	}

	// Compares dotted versions part by part, so "1.10" is newer than "1.9" and "1.0.1" newer than "1.0".
	private static boolean newer(String v, String cur) {
		// The dot is escaped because split takes a regular expression, and an unescaped dot would
		// match every character.
		String[] a = v.split("\\."), b = cur.split("\\.");
		// Runs to the length of the longer version, with a missing part counting as 0, so "1.0"
		// and "1.0.0" compare as equal and give false.
		for (int i = 0; i < a.length || i < b.length; i++) {
			// Each part must parse as an integer; surrounding spaces are trimmed first.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			// The first differing part decides the result; for example, "2.4" against "2.4.1"
			// reaches the third part as 0 versus 1 and returns false.
			if (x != y) return x > y;
		}
		// Reached only when every part is equal, so an identical version is never treated as
		// newer.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoder that onCreate created.
		mSearch.destroy();
		CodeParsing.println("onDestroy()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the address line each time the screen returns to the foreground, but only once
		// a latitude is known.
		if (DdcarApplication.getInstance().getLati() != null
				&& !DdcarApplication.getInstance().getLati().equals("")) {
			LatLng ptCenter = new LatLng( Float.valueOf(DdcarApplication.getInstance().getLati()), Float.valueOf(DdcarApplication.getInstance().getLongi()));
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}
	}
	
	/**
	 * Serves the ImageViews themselves as pages; the page count comes from bannerItem, which the
	 * banner callback fills alongside imageViews.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bannerItem.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page object is its ImageView, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);

		}

		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(View container, final int position) {

			((ViewPager) container).addView(imageViews.get(position));
			// The listener captures this page's position, and a click is passed to webHandler
			// through msg.arg1 rather than starting the activity here.
			imageViews.get(position).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CodeParsing.println("点击了" +position+"按钮！");
	            	Message msg = webHandler.obtainMessage(); 
	            	msg.arg1 = position; 
	            	webHandler.sendMessage(msg);
				}
	        });
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so page state is not kept across restarts.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * Runs on the scheduler thread every five seconds and only computes the next index; the view
	 * change is left to the main thread.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {

			// 轮播图还没加载出来时跳过本次切换
			if (viewPager == null || imageViews.isEmpty()) {
				return;
			}

			// The index update runs while holding the lock on the pager object.
			synchronized (viewPager) {

				// Wraps around the banner count; with three images the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// Only a message is posted, because the ViewPager must be changed on the main
				// thread, where handler was created.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Reads currentItem when the message is delivered, so a swipe made in between changes
			// which page is shown.
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};
	
	private Handler webHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// arg1 carries the page index set in instantiateItem, which selects the banner whose
			// linkurl and title open in webActivity.
			int postion =msg.arg1; 
			CodeParsing.println("webHandler"+"点击了" +postion+"按钮！");
			Intent in = new Intent();
			in.setClass(TabMainActivity.this, webActivity.class);
			in.putExtra("url", bannerItem.get(postion).linkurl);
			in.putExtra("title", bannerItem.get(postion).title);
			startActivity(in);
		};
	};
	
	private class MyPageChangeListener implements OnPageChangeListener {
		/**
		 * Starts at 0 to match the first page shown when the adapter is attached.
		 */
		private int oldPosition = 0;
		public void onPageSelected(int position) {
			
			// Updating currentItem on a manual swipe makes the automatic rotation continue from
			// the page now shown.
			currentItem = position;
			// Index checks are needed because there are only five dots; for example, selecting
			// page 6 recolors no dot, and returning from it resets no dot.
			if (oldPosition < dots.size()) dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			if (position < dots.size()) dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	@Override
	protected void onStart() {
		CodeParsing.println("onStart()");
		super.onStart();

		// A new executor is made on each start because onStop shuts the old one down; the first
		// tick comes after one second, then every five seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		CodeParsing.println("onStop()");
		// Shutting down stops further ticks while the screen is hidden; onStart builds a fresh
		// executor next time.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown; it only opens a confirm dialog, and confirming calls
		// exitApplication for the whole app.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			CodeParsing.println("按下了back键 onKeyDown()");
			
			DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					getDdcarApplication().exitApplication();
				}
			};
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					hideAlertDialog();
				}
			};
			createAlertDialog(TabMainActivity.this, "提示", "您确定退出嘟嘟喜车吗？", "确定",
					positionListener, "取消", negativeListener);
		}else if( keyCode == KeyEvent.KEYCODE_HOME ) {
			// HOME exits the application and then still passes the key to the default handling.
			getDdcarApplication().exitApplication();
			ret = super.onKeyDown(keyCode, event);
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A successful lookup shows the address and stores it in the static
		// DdcarApplication.myAdderss; a null result or any error shows failure text instead.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			CodeParsing.println("result.getAddress()==="+result.getAddress());
			adr_tv.setText(result.getAddress());
			DdcarApplication.myAdderss = result.getAddress();
		}else {
			CodeParsing.println("result == null");
			adr_tv.setText("获取位置信息失败！");
		}
	}
}
