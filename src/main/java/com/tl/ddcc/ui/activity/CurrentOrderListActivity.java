/*
 * Shows the user's current orders, with a timer panel driven by the first order in the list.
 * onCreate sets up the list and clears the push flag both in memory and in preferences. It then
 * starts a polling thread and fetches the booking wait (ordeRtickNum). refreshList first fetches
 * the server time and only then the order list. For a first order of type 1 or 3, status 1 or 2
 * starts a countdown of the remaining wait, and any other status shows the time elapsed since the
 * order. The polling thread turns push flags into messages for mUIHandler, which calls refreshList
 * on the main thread. isShow gates every UI update, and when the countdown ends TimeCount
 * re-queries the list and may close the screen.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.CurrentOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.NewDateResult;
import com.tl.ddcc.domain.OrdeRtickNumResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.CurrentOrderListAdapter;
import com.tl.ddcc.util.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CurrentOrderListActivity extends BaseActivity {
	private ListView currentOrderLv;
	//当前订单列表
	private List<CurrentOrderListResult.CurrentOrder> item = new ArrayList<CurrentOrderListResult.CurrentOrder>();
	private CurrentOrderListAdapter currentOrderListAdapter;
	
	private TextView timeHint;//提示Textview
	private TextView timeOutTv;//时间
	/**
	 * Server time in "yyyy-MM-dd HH:mm:ss" form, set just before each list request. It is static,
	 * so every instance of this screen shares it.
	 */
	private static String currentTime;//当前系统时间
	private RelativeLayout timeRl;//倒计时布局
	
	private RelativeLayout noDataRl;//没有数据的时候显示的布局
	/**
	 * Static and shared across instances; every place that creates a new TimeCount cancels the
	 * previous one first, so only one countdown runs.
	 */
	private static TimeCount time;
	
	/**
	 * True between onResume and onPause; the polling thread and the network callbacks read it to
	 * skip work while the screen is hidden.
	 */
	private Boolean isShow = false;
	
	/**
	 * Wait time in seconds. It stays 0 until the booking-time response arrives, and then becomes
	 * the server's num plus 3.
	 */
	private int ordeRtickNum = 0;//倒计时时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_order_list);
		timeHint = (TextView) findViewById(R.id.time_hint);
		timeOutTv = (TextView) findViewById(R.id.time_out_tv);
		timeRl = (RelativeLayout) findViewById(R.id.time_rl);
		noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
		currentOrderLv = (ListView) findViewById(R.id.current_order_lv);
		currentOrderListAdapter = new CurrentOrderListAdapter(this, item);
		currentOrderLv.setAdapter(currentOrderListAdapter);
		//清除当前订单推送标记
		DdcarApplication.currentOrderListPush = 0;
		SharedPreferences sp = DdcarApplication.getInstance().getConfigSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 0);
		editor.commit();
		// The thread sleeps 2 seconds before its first check, so the onResume refresh always comes
		// first.
		initPushHandler();
		//获取预定时间URL
		String ordeRtickNumURL = HttpURLHandler.HttpOrdeRtickNum.getURL("2");
		if (ordeRtickNumURL != null && !"".equals(ordeRtickNumURL)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(ordeRtickNumURL, new ResponseResultHandler<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					OrdeRtickNumResult ordeRtickNumResult = HttpURLHandler.HttpOrdeRtickNum.getResult(t);
					if (!ordeRtickNumResult.getResult().equals("0")) {//0：失败 1：成功
						if (ordeRtickNumResult.getResult().equals("1")) {
							// For example, a num of "60" gives 63 seconds. A value that is not a
							// number makes parseInt throw inside this callback, and the field
							// keeps its previous value.
							ordeRtickNum = Integer.parseInt(ordeRtickNumResult.getNum()) + 3;//预定时间加3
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
	
	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
		// When the flag is 1, the polling thread clears it and refreshes within about 2 seconds
		// instead.
		if (DdcarApplication.currentOrderListPush == 0) {
			refreshList();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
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
	
	/**
	 * Makes two chained requests: server time, then the order list. The lock covers only starting
	 * them, not the asynchronous responses.
	 */
	private synchronized void refreshList() {
		// Hidden until the list response decides whether the first order needs a timer.
		timeRl.setVisibility(View.GONE);
		//获取系统时间URL
		String newDateURL = HttpURLHandler.HttpNewDate.getURL("2");
		if (newDateURL != null && !"".equals(newDateURL)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(newDateURL, new ResponseResultHandler<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeParsing.println("获取系统时间===》"+t);
					NewDateResult newDateResult = HttpURLHandler.HttpNewDate.getResult(t);
					if (!newDateResult.getResult().equals("0")) {//0：失败 1：成功
						if (newDateResult.getResult().equals("1")) {
							currentTime = newDateResult.getNewdate();
							// If the time request fails or returns "0", the order list is never
							// requested.
							String requestURL = HttpURLHandler.HttpCurrentOrderList.getURL(getOperator().getGlobalId(), "1", "10","2");
							if (requestURL != null && !"".equals(requestURL)) {
								showProgressDialog(CurrentOrderListActivity.this, "查询当前订单", "请稍候...");
								HttpRequestHandlerPost handler = new HttpRequestHandlerPost();
								handler.post(requestURL, new ResponseResultHandler<String>() {

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										CodeParsing.println("当前订单返回===》"+t);
										CurrentOrderListResult result = HttpURLHandler.HttpCurrentOrderList.getResult(t);
										if (result.getResult().equals("0")) { //查询失败
											Toast.makeText(CurrentOrderListActivity.this, "查询当前订单错误，错误码："+result.getErrcode(), Toast.LENGTH_SHORT).show();
										} else if(result.getResult().equals("1")){ //查询成功
											// Results that arrive while the screen is paused are
											// dropped; the next onResume asks again if the push
											// flag is 0.
											if (isShow) {
												item = result.getItem();//数据
											
												if (item.size()>0) { //有数据的时候
													// Reset whenever orders exist; TimeCount.onFinish
													// reads this flag to decide whether to show the
													// "busy" dialog.
													DdcarApplication.hasCancelOrder = false;
													noDataRl.setVisibility(View.GONE);
													currentOrderLv.setVisibility(View.VISIBLE);
													CodeParsing.println("item.size()======>"+item.size());
													currentOrderListAdapter.setItems(item);
													currentOrderListAdapter.notifyDataSetChanged();
													
													timeRl.setVisibility(View.GONE);
													//首个订单 ordertype 为1或3，且 orderstatus 为1或2 时显示倒计时
													if (item.size()>0 && (item.get(0).ordertype.equals("1") || item.get(0).ordertype.equals("3")) 
															&& (item.get(0).orderstatus.equals("1") || item.get(0).orderstatus.equals("2"))) {
														if (currentTime != null && !currentTime.equals("")) {
															SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
															timeRl.setVisibility(View.VISIBLE) ; 
															try {
																Date curDate = formatter.parse(currentTime);  
																Date orderData = formatter.parse(item.get(0).ordertime);  
															    // Elapsed milliseconds from order time to server
															    // time; days, hours, minutes and seconds below are
															    // only logged in this branch.
															    long diff = curDate.getTime() - orderData.getTime();  
															    long days = diff / (1000 * 60 * 60 *24);  
															    long hours = (diff-days*(1000 * 60 * 60 *24)) / (1000* 60 * 60);  
															    long minutes = (diff-days*(1000 * 60 * 60 *24)-hours * (1000 * 60 * 60)) / (1000 * 60);  
															    long second = (diff - days*(1000 * 60 * 60 *24)- hours * (1000 * 60 * 60)- minutes * (1000 * 60)) / 1000;  
															    //分配时间（毫秒），减去全部已过时间
															    long countDownTime = (ordeRtickNum-diff/1000)*1000;
															    // Remaining wait in ms, for example (63 −
															    // 20000/1000) × 1000 = 43000. Before ordeRtickNum
															    // arrives, it is 0 and the result is negative, so no
															    // timer starts and the panel shows no new countdown.
															    if (countDownTime > 1) {
																	if (time != null) {//倒计时
																		time.cancel();
																		time = null;
																	}
																	// Ticks once per second until countDownTime runs
																	// out.
																	time = new TimeCount(countDownTime, 1000);
																	time.start();
																	timeHint.setText("等待分配专员");
																}
															    CodeParsing.println(days+"天"+hours+"小时"+minutes+"分"+second+"秒");
															    
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}
													
													//首个订单 ordertype 为1或3，且 orderstatus 不是1或2 时显示服务时间
													if (item.size()>0 && (item.get(0).ordertype.equals("1") || item.get(0).ordertype.equals("3")) 
															&& (!(item.get(0).orderstatus.equals("1") || item.get(0).orderstatus.equals("2")))) {
														// Other statuses stop any countdown and show the
														// elapsed time once; the text does not tick.
														timeRl.setVisibility(View.VISIBLE) ; 
														if (time != null) {//倒计时
															time.cancel();
															time = null;
														}
														SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
														try {
															CodeParsing.println("currentTime====>"+currentTime);
															Date curDate = formatter.parse(currentTime);  
															Date orderData = formatter.parse(item.get(0).ordertime);  
														    long diff = curDate.getTime() - orderData.getTime();  
														    // Example: diff 3725000 ms gives 0 days, 1 hour, 2
														    // minutes and 5 seconds.
														    long days = diff / (1000 * 60 * 60 * 24);  
														    long hours = (diff-days*(1000 * 60 * 60 * 24)) / (1000* 60 * 60);  
														    long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours * (1000 * 60 * 60)) / (1000 * 60);  
														    long second = (diff - days*(1000 * 60 * 60 * 24)- hours * (1000 * 60 * 60)- minutes * (1000 * 60)) / 1000;  
														    timeHint.setText("专员服务时间");
														    // Days are left out here, so an order older than a
														    // day shows only the remainder below 24 hours.
														    timeOutTv.setText(hours+"时"+minutes+"分"+second+"秒");
														    CodeParsing.println(days+"天"+hours+"小时"+minutes+"分"+second+"秒");
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													
												} else {
													noDataRl.setVisibility(View.VISIBLE);
													currentOrderLv.setVisibility(View.GONE);
												}
												
											}
										}
									}
									
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(CurrentOrderListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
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
	}
	
	private void initPushHandler(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The loop polls the push flags every 2 seconds until the screen is destroyed.
				while (!destroyed) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Both flags are reset before the message is posted, so one push leads to a
					// single refresh.
					if (isShow) {
						if (DdcarApplication.currentOrderListPush == 1 || DdcarApplication.historyPushForCurrentList ==1) {
							DdcarApplication.currentOrderListPush = 0;
							DdcarApplication.historyPushForCurrentList =0;
							// The thread cannot touch views, so it hands off to mUIHandler, which
							// runs refreshList on the main thread.
							Message msg = mUIHandler.obtainMessage();
							msg.arg1 = 1;
							mUIHandler.sendMessage(msg);
							CodeParsing.println("当前订单接到PUSH，刷新列表");
							SharedPreferences sp = DdcarApplication.getInstance().getConfigSp();
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt(SPKeyConst.SP_CURRENT_ORDER_LIST_PUSH, 0);
							editor.commit();
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Created during construction on the main thread, so it handles messages there. It ignores the
	 * message content and checks isShow again, because the screen may have paused after the
	 * message was posted.
	 */
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (isShow) {
				refreshList();
			}
		}
	};
	
	/**
	 * Used by the busy dialog: it closes the dialog and ends this screen.
	 */
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			hideAlertDialog();
			finish();
		}
	};
	
	/**
	 * onTick writes the remaining whole seconds into timeOutTv; onFinish asks the server whether
	 * the order still exists.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			timeOutTv.setText("0秒");
			// Cleared so that later cancel calls in refreshList and onDestroy skip a timer that
			// has already finished.
			time = null;
			// Same list query as refreshList, but without fetching the server time first.
			String requestURL = HttpURLHandler.HttpCurrentOrderList.getURL(getOperator().getGlobalId(), "1", "10","2");
			if (requestURL != null && !"".equals(requestURL)) {
				showProgressDialog(CurrentOrderListActivity.this, "查询当前订单", "请稍候...");
				HttpRequestHandlerPost handler = new HttpRequestHandlerPost();
				handler.post(requestURL, new ResponseResultHandler<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hideProgressDialog();
						CodeParsing.println("当前订单返回===》"+t);
						CurrentOrderListResult result = HttpURLHandler.HttpCurrentOrderList.getResult(t);
						CodeParsing.println("result.getResult()===》"+result.getResult());
						if(result.getResult().equals("1")){ //查询成功
							CodeParsing.println("item.size()===》"+item.size());
							// An empty list means the order is gone. The dialog's button finishes
							// this screen, and this path does not check isShow.
							if (result.getItem().size() == 0)
							{

								if (!DdcarApplication.hasCancelOrder)//如果已经有取消的推送，则不弹窗口了
									createAlertDialog(CurrentOrderListActivity.this, "提示", "专员正忙，请重新下单！", null, null, "确定", negativeListener);
							}
							else
							{
								if (isShow)
								{
									// Orders remain, so a full refresh decides whether to start a
									// new countdown or show elapsed time.
									refreshList();
								}
							}
						}
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(CurrentOrderListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
		    }
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 42500 ms shows "42秒".
			timeOutTv.setText(millisUntilFinished/1000+"秒");
		}
	}
}
