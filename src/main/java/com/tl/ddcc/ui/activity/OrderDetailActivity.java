/*
 * Shows the user's current car-service order and a paged list of past orders as two ViewPager
 * pages, switched by the pager or by two tab labels. The current page is filled by a chain of POST
 * requests: order detail, then service status entries, then either a countdown (from a server tick
 * count and the server time) or an elapsed service time. A confirm button can close the order. Two
 * background threads poll push flags on DdcarApplication every 2 s and post to main-thread
 * handlers that reload the data. The isShow flag, set in onResume and cleared in onPause, gates
 * those reloads and the history results. One static TimeCount is shared by every instance of this
 * screen, and its onFinish rechecks the current order list.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.CurrentOrderListResult;
import com.tl.ddcc.domain.HistoryOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.NewDateResult;
import com.tl.ddcc.domain.OrdeRtickNumResult;
import com.tl.ddcc.domain.OrderDetailResult;
import com.tl.ddcc.domain.ServiceDynamicListResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.BasePageAdapter;
import com.tl.ddcc.ui.adapter.HistoryOrderListAdapter;
import com.tl.ddcc.ui.adapter.ServiceDynamicListAdapter;
import com.tl.ddcc.ui.widget.PullDownView;
import com.tl.ddcc.util.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the pager's page listener (tab colours), the click listener of both tab labels, and the
 * pull-down listener whose onMore pages through history.
 */
public class OrderDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener ,PullDownView.OnPullDownListener{

	private ViewPager mPager;
	private List<View> listViews; 
	private TextView current_order; 
	private TextView history_order; 
	private View page1, page2; 
	private TextView idTv,nameTv,ordertypeTv,priceTv,timeTv,noorder_tv,goods_tv;
	private RelativeLayout mapTv,countdown_rl,hasorder_rl,good_rl;
	private Button confirm_bt;
	private ListView serviceDynamicLv;
	private ServiceDynamicListAdapter serviceDynamicListAdapter;
	private ServiceDynamicListResult serviceDynamicListResult;
	/**
	 * Last current-order response, null until the first detail request succeeds; the map click,
	 * confirm button and both time calculations read it.
	 */
	private OrderDetailResult orderDetailResult;
	/**
	 * Service status entries for the current order; init replaces this reference with the server's
	 * list and hands it to the adapter through setItems.
	 */
	private List<ServiceDynamicListResult.ServiceDynamic> item=new ArrayList<ServiceDynamicListResult.ServiceDynamic>();
	/**
	 * True only between onResume and onPause; the pollers, both history loaders and the
	 * countdown's reload check it before touching the screen.
	 */
	private Boolean isShow=false;
	private PullDownView historyOrderLv;
	private HistoryOrderListAdapter historyOrderListAdapter;
	private List<HistoryOrderListResult.HistoryOrder> historyItem = new ArrayList<HistoryOrderListResult.HistoryOrder>();
	/**
	 * historyPage is the last history page loaded; historyMaxPage comes from the server's
	 * pagecount on each first-page load, and onMore compares the two.
	 */
	private int historyPage=1,historyMaxPage=1;
	/**
	 * Static, so one countdown is shared by all instances; it is cancelled before any replacement
	 * and cleared in onFinish and onDestroy.
	 */
	private static TimeCount time;
	private static String currentTime;
	private TextView time_consuming;
	/**
	 * Allowed wait in seconds: the server's num plus 3, used as the countdown start.
	 */
	private int ordeRtickNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		mPager = (ViewPager) findViewById(R.id.vp_body);
		// mPager must already be assigned, because InitView sets its adapter and listener.
		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShow=true;
		// Each return to the screen reloads the first history page.
		HistoryRefresh();
	}
	private void InitView(){
		listViews = new ArrayList<View>(); 
		// Order fixes the page indices: 0 is the current order and 1 is history, which
		// onPageSelected, onClick and the confirm dialog rely on.
		listViews.add(getCurrentView()); 
		listViews.add(getHistoryView());
		mPager.setAdapter(new BasePageAdapter(listViews)); 
		mPager.setCurrentItem(0); 
		mPager.setOnPageChangeListener(this); 
		current_order = (TextView)findViewById(R.id.current_order); 
		history_order = (TextView)findViewById(R.id.history_order); 
		current_order.setOnClickListener(this); 
		history_order.setOnClickListener(this); 
	}

	private View getCurrentView(){
		// The page is built once, so init and the two polling threads start once per activity;
		// later calls return the same view.
		if (page1 == null) {  
			page1 = getLayoutInflater().inflate(R.layout.order_detail_item, null);
			idTv=(TextView)page1.findViewById(R.id.id_tv);
			nameTv=(TextView)page1.findViewById(R.id.name_tv);
			ordertypeTv=(TextView)page1.findViewById(R.id.ordertype_tv);
			confirm_bt=(Button)page1.findViewById(R.id.confirm_bt);
			priceTv=(TextView)page1.findViewById(R.id.price_tv);
			mapTv=(RelativeLayout)page1.findViewById(R.id.map_tv);
			countdown_rl=(RelativeLayout)page1.findViewById(R.id.countdown_rl);
			timeTv=(TextView)page1.findViewById(R.id.time_tv);
			time_consuming=(TextView)page1.findViewById(R.id.time_consuming);
			noorder_tv=(TextView)page1.findViewById(R.id.noorder_tv);
			hasorder_rl=(RelativeLayout)page1.findViewById(R.id.hasorder_rl);
			serviceDynamicLv=(ListView)page1.findViewById(R.id.service_dynamic_lv);
			good_rl=(RelativeLayout)page1.findViewById(R.id.good_rl);
			goods_tv=(TextView)page1.findViewById(R.id.goods_tv);
			// The adapter starts with the empty list; init later swaps in the server list via
			// setItems.
			serviceDynamicListAdapter = new ServiceDynamicListAdapter(this, item);
			serviceDynamicLv.setAdapter(serviceDynamicListAdapter);
			mapTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tracking needs a non-empty order id and a first status entry whose status
					// parses to 5 through 9 inclusive; for example "6" opens the map with the
					// order id, "3" shows the toast.
					if(orderDetailResult.getOrderid()!=null&&!orderDetailResult.getOrderid().equals("")){
						if(item.size()>0&&Integer.parseInt(item.get(0).status)>=5&&Integer.parseInt(item.get(0).status)<=9){
							Intent intent=new Intent(OrderDetailActivity.this, TrackMapActivity.class);
							intent.putExtra("orderId", orderDetailResult.getOrderid());
							startActivity(intent);
						}else{
							Toast.makeText(OrderDetailActivity.this, "该订单目前不支持位置追踪！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// Runs after the views above are bound, because the request callbacks and pollers
			// write into them.
			init();
			initPushHandler();
			initHistoryPushHandler();
		} 
		return page1;
	}
	
	private View getHistoryView() {
		if (page2 == null) {
			page2 = getLayoutInflater().inflate(R.layout.history_order_list, null);
			historyOrderListAdapter = new HistoryOrderListAdapter(this,
					historyItem);
			historyOrderLv = (PullDownView) page2
					.findViewById(R.id.history_order_lv);
			historyOrderLv.getListView().setAdapter(historyOrderListAdapter);
			historyOrderLv.enableAutoFetchMore(true, 1);
			historyOrderLv.setOnPullDownListener(this);
			// The in-memory flag and the stored preference are both cleared first, since the load
			// below already covers any pending history push.
			DdcarApplication.historyOrderListPush = 0;
			SharedPreferences sp = DdcarApplication.getInstance().getConfigSp();
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 0);
			edit.commit();
			HistoryRefresh();//刷新
		}
		return page2;
	}
	
	
	@Override
	public void onPageSelected(int arg0) {
		// Page 0 highlights the current-order label and dims the history label; any other page
		// does the reverse.
		if (arg0 == 0) { 
			current_order.setTextColor(Color.parseColor("#6fba2c")); 
			history_order.setTextColor(Color.parseColor("#636764")); 
		}else{ 
			current_order.setTextColor(Color.parseColor("#636764")); 
			history_order.setTextColor(Color.parseColor("#6fba2c")); 
		} 
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.current_order:
			mPager.setCurrentItem(0); 
			break;
		case R.id.history_order:
			mPager.setCurrentItem(1); 
			break;
		default: 
			break; 
		} 
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow=false;
		// Pushes pending at pause are dropped; a flag raised later stays set until onResume sets
		// isShow and a poller acts on it.
		DdcarApplication.currentOrderListPush = 0;
		DdcarApplication.historyOrderListPush = 0;
		
	}

	@Override
	protected void onDestroy() {
		// The countdown holds this screen, so it ends with it.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroy();
	}
	
	private void init(){
		// The countdown block stays hidden unless the tick-count path below finishes parsing the
		// times.
		countdown_rl.setVisibility(View.GONE);
		String url = HttpURLHandler.HttpOrderDetail.getURL(getOperator().getGlobalId(), "2");
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					orderDetailResult=HttpURLHandler.HttpOrderDetail.getResult(t);
					// Result "0" is an error, except errcode e0014, which shows the no-order text;
					// "1" fills the order block. Any other value changes nothing.
					if(orderDetailResult.getResult().equals("0")){
						if(orderDetailResult.getErrcode().equals("e0014")){
							hasorder_rl.setVisibility(View.GONE);
							noorder_tv.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(OrderDetailActivity.this, "查询当前订单错误，错误码：" + orderDetailResult.getErrcode(),Toast.LENGTH_SHORT).show();
						}
					}else if(orderDetailResult.getResult().equals("1")){
						hasorder_rl.setVisibility(View.VISIBLE);
						noorder_tv.setVisibility(View.GONE);
						idTv.setText("订单号："+orderDetailResult.getOrderid());
						nameTv.setText("服务商家："+orderDetailResult.getSpname());
						ordertypeTv.setText("服务内容："+orderDetailResult.getOrdertype());
						// In-store wash orders hide the map entry; an order of another type shows it again.
						if(orderDetailResult.getOrdertype().equals("到店洗车")){
							mapTv.setVisibility(View.GONE);
						}else{
							mapTv.setVisibility(View.VISIBLE);
						}
						// These two service types show the goods name in place of the price; every
						// other type shows the price with the yuan suffix.
						if(orderDetailResult.getOrdertype().equals("到店服务")||orderDetailResult.getOrdertype().equals("接送服务")){
							good_rl.setVisibility(View.VISIBLE);
							goods_tv.setText(orderDetailResult.getGoodsname());
							priceTv.setVisibility(View.GONE);
						}else{
							good_rl.setVisibility(View.GONE);
							priceTv.setVisibility(View.VISIBLE);
							priceTv.setText(orderDetailResult.getPrice()+"元");
						}
						timeTv.setText(orderDetailResult.getLogtime());
						
						// The status request is sent only after the detail succeeds, because it
						// needs the order id from that response.
						String url = HttpURLHandler.HttpServiceDynamic.getURL(orderDetailResult.getOrderid(),
								"2");
						if (url != null && !"".equals(url)) {
							HttpRequestHandlerPost post = new HttpRequestHandlerPost();
							post.post(url, new ResponseResultHandler<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									
									serviceDynamicListResult = HttpURLHandler.HttpServiceDynamic.getResult(t);
									if (serviceDynamicListResult.getResult().equals("0")) {
										Toast.makeText(OrderDetailActivity.this, "查询当前订单错误，错误码：" + serviceDynamicListResult.getErrcode(),Toast.LENGTH_SHORT).show();
									} else if (serviceDynamicListResult.getResult().equals("1")) {
										item=serviceDynamicListResult.getItem();
										if(item!=null&&item.size()>0){
											if(item.size()>1){
												// For these three types the list is trimmed and
												// reordered: two entries [a,b] become [a]; [a,b,c]
												// drops c and reverses to [b,a]; [a,b,c,d] drops c,
												// giving [a,b,d], and reverses to [d,b,a].
												if(orderDetailResult.getOrdertype().equals("嘟嘟接送洗车")||orderDetailResult.getOrdertype().equals("会员接送")||orderDetailResult.getOrdertype().equals("漆面护理")){
													if(item.size()==2){
														item.remove(1);
													}else{
														item.remove(2);
													}
													if(item.size()>1){
														Collections.reverse(item);
													}
												}
											}
											// For in-store wash with more than one entry, the
											// first entry is dropped and the new first entry's
											// status is set to "daodian"; the map entry for this
											// type is hidden anyway.
											if(item.size()>1){
												if(orderDetailResult.getOrdertype().equals("到店洗车")){
													item.remove(0);
													item.get(0).status="daodian";
												}
											}
											serviceDynamicListAdapter.setItems(item);
											serviceDynamicListAdapter.notifyDataSetChanged();
											// A countdown runs only when one status entry is left
											// and the order is of the three types above: tick
											// count first, then server time. Any other outcome
											// cancels a running countdown.
											if(item.size()==1&&(orderDetailResult.getOrdertype().equals("嘟嘟接送洗车")||orderDetailResult.getOrdertype().equals("会员接送")||orderDetailResult.getOrdertype().equals("漆面护理"))){
												String url = HttpURLHandler.HttpOrdeRtickNum.getURL("2");
												if (url != null && !"".equals(url)) {
													HttpRequestHandlerPost post = new HttpRequestHandlerPost();
													post.post(url, new ResponseResultHandler<String>() {
														@Override
														public void onSuccess(String t) {
															super.onSuccess(t);
															OrdeRtickNumResult result=HttpURLHandler.HttpOrdeRtickNum.getResult(t);
															if (!result.getResult().equals("0")) {
																if (result.getResult().equals("1")) {
																	ordeRtickNum=Integer.parseInt(result.getNum())+3;
																	
																	String url = HttpURLHandler.HttpNewDate.getURL("2");
																	if (url != null && !"".equals(url)) {
																		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
																		post.post(url, new ResponseResultHandler<String>() {
																			@Override
																			public void onSuccess(String t) {
																				super.onSuccess(t);
																				CodeParsing.println("获取系统时间====》"+t);
																				NewDateResult result=HttpURLHandler.HttpNewDate.getResult(t);
																				if (!result.getResult().equals("0")) {
																					if (result.getResult().equals("1")) {
																						currentTime=result.getNewdate();
																						// The server clock is used instead of the device
																						// clock; both it and the order's logtime must match
																						// this pattern, or parse throws and the catch below
																						// skips the countdown.
																						SimpleDateFormat formatter = new SimpleDateFormat(
																								"yyyy-MM-dd HH:mm:ss");
																						try {
																							Date curDate = formatter.parse(currentTime);
																							Date orderData = formatter
																									.parse(orderDetailResult.getLogtime());
																							long diff = curDate.getTime()
																									- orderData.getTime();
																							long days = diff / (1000 * 60 * 60 * 24);
																							long hours = (diff - days * (1000 * 60 * 60 * 24))
																									/ (1000 * 60 * 60);
																							long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
																									* (1000 * 60 * 60))
																									/ (1000 * 60);
																							long second = (diff - days * (1000 * 60 * 60 * 24) - hours
																									* (1000 * 60 * 60) - minutes
																									* (1000 * 60))
																									/ (1000);
																							// Remaining countdown in seconds is ordeRtickNum
																							// minus the whole elapsed time. Example: num
																							// "300" gives 303, elapsed 2 min 10 s gives 303 -
																							// 130 = 173 s, so the timer runs 173000 ms.
																							// Zero or less starts no timer.
																							if(((ordeRtickNum-diff/1000)*1000)>1){
																								if(time != null) {
																									time.cancel();
																									time = null;
																								}
																								time = new TimeCount((ordeRtickNum-diff/1000) * 1000,1000);
																								time.start();// 启动倒计时
																							}
																							 
																							// Shown once both times parse, even when the
																							// remaining time is zero or less and no timer was
																							// started.
																							countdown_rl.setVisibility(View.VISIBLE);
																							CodeParsing.println(days+"天"+hours+"小时"+minutes+"分"+second+"秒");
																						} catch (Exception e) {
																							e.printStackTrace();
																						}
																					}
																				}
																			}
																			@Override
																			public void onFailure(Throwable t, String strMsg) {
																				super.onFailure(t, strMsg);
																			}
																		});
																	}
																}
															}
														}
														@Override
														public void onFailure(Throwable t, String strMsg) {
															super.onFailure(t, strMsg);
														}
													});
												}
											}else{
												// Cancels a countdown left over from an earlier
												// load, as the order no longer qualifies.
												if (time != null) {
													time.cancel();
													time = null;
												}
											}
										}
									}
								}
								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									Toast.makeText(OrderDetailActivity.this, "网络异常，请稍后再试！",Toast.LENGTH_SHORT).show();
								}
							});
						}
						// Swiftstatu "9" offers the pickup confirmation; every other value hides
						// the button and shows the elapsed service time.
						if(orderDetailResult.getSwiftstatu().equals("9")){
							confirm_bt.setVisibility(View.VISIBLE);
							time_consuming.setVisibility(View.GONE);
							confirm_bt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// The request carries the logged-in user's id and the
											// loaded order's id.
											String url = HttpURLHandler.HttpGetCar
													.getURL(DdcarApplication
															.getInstance()
															.getOperator()
															.getGlobalId(),
															orderDetailResult
																	.getOrderid(),
															"2");
											if (url != null
													&& !"".equals(url)) {
												// The progress dialog is hidden in both the success
												// and the failure callback.
												showProgressDialog(
														OrderDetailActivity.this,
														"确认收车",
														"请稍候...");
												HttpRequestHandlerPost post = new HttpRequestHandlerPost();
												post.post(url,
														new ResponseResultHandler<String>() {

															@Override
															public void onSuccess(
																	String t) {
																super.onSuccess(t);
																hideProgressDialog();
																BaseResult result = HttpURLHandler.HttpGetCar
																		.getResult(t);
																if (result
																		.getResult()
																		.equals("0")) {
																	Toast.makeText(
																			getDdcarApplication(),
																			"确认收车，错误码："
																					+ result.getErrcode()
																					+ result.getDiscribe(),
																			Toast.LENGTH_SHORT)
																			.show();
																} else if (result
																		.getResult()
																		.equals("1")) {
																	Toast.makeText(
																			getDdcarApplication(),
																			"确认收车成功！"
																					+ result.getErrcode()
																					+ result.getDiscribe(),
																			Toast.LENGTH_SHORT)
																			.show();
																	// On success the current page shows the no-order
																	// state, history reloads, and the dialog's button
																	// moves the pager to the history page.
																	hasorder_rl
																			.setVisibility(View.GONE);
																	noorder_tv
																			.setVisibility(View.VISIBLE);
																	HistoryRefresh();//刷新
																	createAlertDialog(
																			OrderDetailActivity.this,
																			"提示",
																			"该订单已完结，\n您可以在历史订单查看并评价！",
																			null,
																			null,
																			"确定",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {
																					hideAlertDialog();
																					mPager.setCurrentItem(1);
																				}
																			});
																	// Raises the history flag so the history poller
																	// reloads on its next pass, about 2 s, while the
																	// screen is shown.
																	DdcarApplication.historyOrderListPush = 1;
																}
															}

															@Override
															public void onFailure(
																	Throwable t,
																	String strMsg) {
																super.onFailure(
																		t,
																		strMsg);
																hideProgressDialog();
																Toast.makeText(
																		getDdcarApplication(),
																		"网络异常，请稍后再试！",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														});
											}
										}

									};
									DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											hideAlertDialog();
										}
									};
									// The positive button sends the confirmation; the negative
									// button only closes the dialog.
									createAlertDialog(OrderDetailActivity.this,
											"提示", "点击确定收车，取消返回。", "确定",
											positionListener, "取消",
											negativeListener);
								}
								
							});
						}else{
							confirm_bt.setVisibility(View.GONE);
							time_consuming.setVisibility(View.VISIBLE);
							// Elapsed time is measured from the order's logtime to the server's
							// current time.
							String timeUrl = HttpURLHandler.HttpNewDate.getURL("2");
							if (timeUrl != null && !"".equals(timeUrl)) {
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(timeUrl, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										CodeParsing.println("获取系统时间====》"+t);
										NewDateResult result=HttpURLHandler.HttpNewDate.getResult(t);
										if (!result.getResult().equals("0")) {
											if (result.getResult().equals("1")) {
												currentTime=result.getNewdate();
												SimpleDateFormat formatter = new SimpleDateFormat(
														"yyyy-MM-dd HH:mm:ss");
												try {
													CodeParsing.println("currentTime====>"+currentTime);
													Date curDate = formatter.parse(currentTime);
													Date orderData = formatter
															.parse(orderDetailResult.getLogtime());
													long diff = curDate.getTime()
															- orderData.getTime();
													// Worked example: a diff of 90061000 ms gives days
													// 1, hours 1, minutes 1 and second 1, displayed with
													// the day part; a diff under 86400000 ms gives days
													// 0.
													long days = diff / (1000 * 60 * 60 * 24);
													long hours = (diff - days * (1000 * 60 * 60 * 24))
															/ (1000 * 60 * 60);
													long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
															* (1000 * 60 * 60))
															/ (1000 * 60);
													long second = (diff - days * (1000 * 60 * 60 * 24) - hours
															* (1000 * 60 * 60) - minutes
															* (1000 * 60))
															/ (1000);
													// Zero days drops the day part, so 3725000 ms shows
													// 1 hour, 2 minutes, 5 seconds.
													if(days>0){
														time_consuming.setText("服务时间："+days+"天"+hours+"时"+minutes+"分"+second+"秒");
													}else{
														time_consuming.setText("服务时间："+hours+"时"+minutes+"分"+second+"秒");
													}
													CodeParsing.println(days+"天"+hours+"小时"+minutes+"分"+second+"秒");
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
									}
								});
							}
						}
							
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					// A failed detail request hides both the order block and the no-order text,
					// leaving the page blank apart from the toast.
					hasorder_rl.setVisibility(View.GONE);
					noorder_tv.setVisibility(View.GONE);
					Toast.makeText(OrderDetailActivity.this, "网络异常，请稍后再试！",Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Closes the dialog and finishes the screen; the countdown's onFinish uses it when no current
	 * order remains.
	 */
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			hideAlertDialog();
			finish();
		}
	};
	
	/** 解决与UI线程不能直接交互 */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler belongs to the main thread because it is created while the activity is
			// constructed, so this reload runs there; the message fields are not read.
			init();
		}

	};
	
	// Push收到调用此处
	private void initPushHandler() {
		// Polls the push flag every 2 s until the screen is destroyed. It posts to the main-thread
		// handler only while isShow is true, then clears the flag in memory and in preferences so
		// one push triggers one reload.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!destroyed) {
					if (DdcarApplication.currentOrderListPush == 1
							&& isShow) {
						Message msg = mUIHandler.obtainMessage();
						// arg1 is set, but handleMessage does not read it.
						msg.arg1 = 1;
						mUIHandler.sendMessage(msg);
						CodeParsing.println("当前订单接到PUSH，刷新列表");
						DdcarApplication.currentOrderListPush = 0;
						SharedPreferences sp = DdcarApplication.getInstance()
								.getConfigSp();
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 0);
						edit.commit();
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/** 解决与UI线程不能直接交互 */
	@SuppressLint("HandlerLeak")
	private Handler mHistoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A history push reloads the current order as well as the history list.
			init();
			HistoryRefresh();
		}

	};

	// Push收到调用此处
	private void initHistoryPushHandler() {
		// Same as the current-order poller, but driven by historyOrderListPush. Its handler
		// reloads both the current order and the history.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!destroyed) {
					if (DdcarApplication.historyOrderListPush == 1
							&& isShow) {
						Message msg = mHistoryHandler.obtainMessage();
						msg.arg1 = 1;
						mHistoryHandler.sendMessage(msg);
						CodeParsing.println("当前订单接到PUSH，刷新列表");
						DdcarApplication.historyOrderListPush = 0;
						SharedPreferences sp = DdcarApplication.getInstance()
								.getConfigSp();
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 0);
						edit.commit();
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void HistoryRefresh() {
		// Always requests page 1 with 10 per page and replaces the list; AddHistoryRefresh handles
		// later pages.
		String url = HttpURLHandler.HttpOldorderList.getURL(getOperator()
				.getGlobalId(), "1", "10", "2");
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					HistoryOrderListResult result = HttpURLHandler.HttpOldorderList
							.getResult(t);
					if (result.getResult().equals("0")) {
						Toast.makeText(OrderDetailActivity.this, "查询历史订单错误，错误码："
								+ result.getErrcode(), Toast.LENGTH_SHORT)
								.show();
					} else if (result.getResult().equals("1") && isShow) {
						// An empty page leaves the old items, page counters and pull-down state as
						// they were, and notifyDidLoad is not called.
						if (result.getItem().size() > 0) {
							// pagecount must be numeric, since it is parsed as an int and becomes
							// the upper bound for onMore.
							historyMaxPage = Integer.parseInt(result.getPagecount());
							historyPage = 1;
							historyItem = result.getItem();
							historyOrderListAdapter.setItems(historyItem);
							historyOrderListAdapter.notifyDataSetChanged();
							historyOrderLv.notifyDidLoad();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(OrderDetailActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Loads the given history page and appends it to the current list instead of replacing it.
	 */
	public void AddHistoryRefresh(int page) {
		String userId = getOperator().getGlobalId();
		String url = HttpURLHandler.HttpOldorderList.getURL(userId,
				Integer.toString(page), "10", "2");
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					HistoryOrderListResult result = HttpURLHandler.HttpOldorderList
							.getResult(t);
					if (result.getResult().equals("0")) {
						Toast.makeText(OrderDetailActivity.this, "查询历史订单错误，错误码："
								+ result.getErrcode(), Toast.LENGTH_SHORT)
								.show();
					} else if (result.getResult().equals("1") && isShow) {
						if (result.getItem().size() > 0) {
							// Appends to the list object taken from the last first-page result, so
							// that list grows with each page.
							historyItem.addAll(result.getItem());
							historyOrderListAdapter.setItems(historyItem);
							historyOrderListAdapter.notifyDataSetChanged();
							historyOrderLv.notifyDidMore();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(OrderDetailActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onMore() {
		CodeParsing.println("historyPage===="+historyPage);
		CodeParsing.println("historyMaxPage===="+historyMaxPage);
		// Example with pagecount 3: the first onMore loads page 2, the second loads page 3, and
		// the third marks all data loaded.
		if (historyPage < historyMaxPage) {
			CodeParsing.println("刷新列表");
			historyPage++;
			AddHistoryRefresh(historyPage);
		} else {
			// Ends the pending load-more and tells the list view there is nothing further to
			// fetch.
			historyOrderLv.notifyDidMore();
			historyOrderLv.setmHasGetAllData(true);
		}
	}
	
	/**
	 * Countdown for the wait; only its end matters. onFinish checks whether a current order still
	 * exists.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The static reference is cleared first, so a following init can start a fresh
			// countdown.
			time = null;
			String url = HttpURLHandler.HttpCurrentOrderList.getURL(
					getOperator().getGlobalId(), "1", "10", "2");
			if (url != null && !"".equals(url)) {
				// The progress dialog is hidden in both callbacks.
				showProgressDialog(OrderDetailActivity.this, "", "");
				HttpRequestHandlerPost post = new HttpRequestHandlerPost();
				post.post(url, new ResponseResultHandler<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hideProgressDialog();
						CodeParsing.println("当前订单返回====》"+t);
						CurrentOrderListResult result = 
								HttpURLHandler.HttpCurrentOrderList
										.getResult(t);
						CodeParsing.println("result.getResult()====》"+result.getResult());
						if (result.getResult().equals("1")) {
							CodeParsing.println("item.size()====》"+item.size());
							// An empty current-order list shows a dialog whose button finishes the
							// screen; otherwise the order detail reloads only while the screen is
							// shown.
							if(result.getItem().size()==0){
								createAlertDialog(OrderDetailActivity.this, 
										"提示",
										"专员正忙，请重新下单！", 
										null, null,
										"确定", negativeListener);
							}else{
								if(isShow){
									init();
								}
							}
						}
					}
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(getDdcarApplication(),
								"网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
