/*
 * Shows a dialog that starts a countdown for an order's remaining time, measured against the
 * server's clock rather than the device's. onCreate posts a request for the current server time;
 * on a result of "1" it parses that time and ordertime, subtracts the elapsed seconds from
 * ordeRtickNum and starts a TimeCount for what remains. The timer lives in a static field, so
 * starting one cancels any earlier one, and cancel() or onFinish() clears it. Back, menu and home
 * key presses are consumed, so the dialog stays open.
 */
package com.tl.ddcc.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.NewDateResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.util.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogPlaceOrderTime extends Dialog{

	private Context context;
	private String ordertime;
	private int ordeRtickNum;
	/**
	 * Static, so the last server time and the running timer are shared by every instance of this
	 * dialog.
	 */
	private static String currentTime;
	/** 计时器 */
	private static TimeCount time;
	
	public DialogPlaceOrderTime(Context context,String ordertime,int ordeRtickNum) {
		super(context);
		this.context = context;
		this.ordertime = ordertime;
		this.ordeRtickNum = ordeRtickNum;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_place_order_time);
		
		String url = HttpURLHandler.HttpNewDate.getURL("2");
		// Without a URL no request is made and the dialog shows no countdown.
		if (url == null || "".equals(url)) {
			return;
		}
		HttpRequestHandlerPost httpPost = new HttpRequestHandlerPost();
		httpPost.post(url,new ResponseResultHandler<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeParsing.println("获取系统时间====》"+t);
				NewDateResult res = HttpURLHandler.HttpNewDate.getResult(t);
				// A result of "0" ends here; a result other than "0" or "1" does nothing either.
				if(res.getResult().equals("0")){
					return;
				}else if(res.getResult().equals("1")){
					currentTime = res.getNewdate();
					DdcarApplication.getInstance().getOperator().getGlobalId();
					// Both the server time and ordertime must match this pattern; a parse failure
					// lands in the catch block, which prints the stack trace and starts no timer.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date curDate = formatter.parse(currentTime);
						Date orderData = formatter.parse(ordertime);
						long diff = curDate.getTime() - orderData.getTime();
						// This breakdown is only logged: 3,725,000 ms gives 0 days, 1 hour, 2
						// minutes and 5 seconds.
						long days = diff / (1000 * 60 * 60 * 24);
			            long hours = (diff-days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60);
			            long minutes = (diff-days * (1000 * 60 * 60 * 24)-hours * (1000* 60 * 60))/(1000* 60);
			            long sec = (diff-days * (1000 * 60 * 60 * 24)-hours * (1000* 60 * 60)-minutes* (1000* 60))/(1000);
			            // The whole elapsed time is subtracted. With ordeRtickNum 300 and 2 min
			            // 10 s elapsed, 300 - 130 = 170 s remain.
			            long newOrderTickNum = ordeRtickNum - diff/1000;
			            // Only a positive remainder starts a timer; if more time than ordeRtickNum
			            // has passed, none is started.
			            if ((newOrderTickNum*1000) > 1) {
							if (time != null) {
								time.cancel();
								time = null;
							}
							time = new TimeCount(newOrderTickNum * 1000, 1000);
							time.start();
						}
			            CodeParsing.println(""+days+"天"+hours+"小时"+minutes+"分"+sec+"秒");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏幕back事件
		if (keyCode == KeyEvent.KEYCODE_BACK 
				|| keyCode == KeyEvent.KEYCODE_MENU 
				|| keyCode == KeyEvent.KEYCODE_HOME ) {
			// Returning true consumes the key, so these presses skip the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void cancel() {
		super.cancel();
		if (time != null) {
			time.cancel();
			time = null;
		}
	}
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,以及倒计时的间隔
		}

		/**
		 * Clears the shared reference so a later cancel() has nothing to stop.
		 */
		@Override
		public void onFinish() {
			// 计时完毕时触发
			time = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
