/*
 * Hosts the app's four bottom tabs (home, my, find, more), each an embedded activity, and repaints
 * every tab's icon and label when the selection changes. onCreate builds the tabs, starts a
 * background polling thread and sends a price query whose result is stored in static
 * DdcarApplication fields. The polling thread reads two order push flags every 2 seconds while the
 * screen is shown and sends a message to mUIHandler only when their combined state changes; the
 * handler shows or hides the hint image on the "my" tab. onPause and onResume toggle isshow to
 * pause polling, onResume and onStop cancel notification id 0, and onDestroy sets destroyed to end
 * the thread.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.XcyzpayResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

/**
 * 主activity，管理底部四个TAB的活动界面
 * 
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends TabActivity {

	/** 选项加载器 */
	private Resources res;
	/**
	 * TAB容器
	 * 
	 * tabHost is static so setCurrentTab can be called without an instance. It refers to the most
	 * recently created MainActivity and is null before the first onCreate.
	 */
	private static TabHost tabHost;
	private TextView tabTv0;
	private TextView tabTv1;
	private TextView tabTv2;
	private TextView tabTv3;
	private ImageView tabIv0;
	private ImageView tabIv1;
	private ImageView tabIv2;
	private ImageView tabIv3;
	private ImageView tabHint0, tabHint1, tabHint2, tabHint3;
	private ImageView rightLine3;
	/**
	 * Written by onPause and onResume; while false the polling thread skips its checks, so the
	 * hint keeps its last state until the screen returns.
	 */
	private Boolean isshow = true;
	/**
	 * Set in onDestroy; the polling thread ends on it.
	 */
	private volatile boolean destroyed;

	/**
	 * 接收到消息后更新UI
	 */
	private Handler mUIHandler = new Handler() {
		// Created in a field initializer on the thread that builds the activity, so hint changes
		// run there; arg1 1 shows the "my" tab hint and any other value hides it.
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				tabHint1.setVisibility(View.VISIBLE);
			} else {
				tabHint1.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 创建活动
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 实例化选项加载器
		res = getResources();
		// 实例化TAB容器
		tabHost = getTabHost();
		Intent intent;
		View tabView;
		TabHost.TabSpec spec;

		// 加载第0个TAB
		intent = new Intent().setClass(this, TabMainActivity.class);
		// Every tab inflates its own copy of tab_pec_item, so its views are looked up on tabView
		// rather than on the activity.
		tabView = View.inflate(this, R.layout.tab_pec_item, null);
		// 为第0个TAB设置名称以及图标
		spec = tabHost.newTabSpec("tabmain").setIndicator(tabView).setContent(intent);
		// 实例化隶属TAB的内嵌组件
		tabTv0 = (TextView) tabView.findViewById(R.id.tab_tv);
		tabIv0 = (ImageView) tabView.findViewById(R.id.tab_iv);
		tabHint0 = (ImageView) tabView.findViewById(R.id.hint_iv);
		// 为内嵌组件填充基础数据
		tabTv0.setText("主页");
		// Green #6fba2c marks the selected tab and grey #636764 the others; tab 0 starts green to
		// match setCurrentTab(0).
		tabTv0.setTextColor(Color.parseColor("#6fba2c"));
		tabIv0.setImageResource(R.drawable.tabmain1);
		// 关联TAB
		tabHost.addTab(spec);

		// 加载第1个TAB
		intent = new Intent().setClass(this, MyActivity.class);
		tabView = View.inflate(this, R.layout.tab_pec_item, null);
		// 为第1个TAB设置名称以及图标
		spec = tabHost.newTabSpec("my").setIndicator(tabView).setContent(intent);
		// 实例化隶属TAB的内嵌组件
		tabTv1 = (TextView) tabView.findViewById(R.id.tab_tv);
		tabIv1 = (ImageView) tabView.findViewById(R.id.tab_iv);
		tabHint1 = (ImageView) tabView.findViewById(R.id.hint_iv);
		// 为内嵌组件填充基础数据
		tabTv1.setText("我的");
		tabTv1.setTextColor(Color.parseColor("#636764"));
		tabIv1.setImageResource(R.drawable.my2);
		// 关联TAB
		tabHost.addTab(spec);

		// 加载第2个TAB
		intent = new Intent().setClass(this, FindActivity.class);
		tabView = View.inflate(this, R.layout.tab_pec_item, null);
		// 为第2个TAB设置名称以及图标
		spec = tabHost.newTabSpec("find").setIndicator(tabView).setContent(intent);
		// 实例化隶属TAB的内嵌组件
		tabTv2 = (TextView) tabView.findViewById(R.id.tab_tv);
		tabIv2 = (ImageView) tabView.findViewById(R.id.tab_iv);
		tabHint2 = (ImageView) tabView.findViewById(R.id.hint_iv);
		// 为内嵌组件填充基础数据
		tabTv2.setText("发现");
		tabTv2.setTextColor(Color.parseColor("#636764"));
		tabIv2.setImageResource(R.drawable.find2);
		// 关联TAB
		tabHost.addTab(spec);

		// 加载第3个TAB
		intent = new Intent().setClass(this, MoreActivity.class);
		tabView = View.inflate(this, R.layout.tab_pec_item, null);
		// 为第3个TAB设置名称以及图标
		spec = tabHost.newTabSpec("more").setIndicator(tabView).setContent(intent);
		// 实例化隶属TAB的内嵌组件
		tabTv3 = (TextView) tabView.findViewById(R.id.tab_tv);
		tabIv3 = (ImageView) tabView.findViewById(R.id.tab_iv);
		tabHint3 = (ImageView) tabView.findViewById(R.id.hint_iv);
		// 为内嵌组件填充基础数据
		tabTv3.setText("更多");
		tabTv3.setTextColor(Color.parseColor("#636764"));
		tabIv3.setImageResource(R.drawable.more2);
		// 关联TAB
		tabHost.addTab(spec);

		// 默认当前选中的TAB为第0个
		tabHost.setCurrentTab(0);

		// 当TAB切换时，监听切换并进行UI更改
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			// Each branch gives the chosen tab its "1" image and green text and the rest their "2"
			// image and grey; ids must match the ones passed to newTabSpec, and an unknown id
			// changes nothing.
			public void onTabChanged(String tabId) {
				if (tabId.equals("tabmain")) {// 首页内容页
					tabIv0.setImageResource(R.drawable.tabmain1);
					tabIv1.setImageResource(R.drawable.my2);
					tabIv2.setImageResource(R.drawable.find2);
					tabIv3.setImageResource(R.drawable.more2);
					tabTv0.setTextColor(Color.parseColor("#6fba2c"));
					tabTv1.setTextColor(Color.parseColor("#636764"));
					tabTv2.setTextColor(Color.parseColor("#636764"));
					tabTv3.setTextColor(Color.parseColor("#636764"));
				} else if (tabId.equals("my")) {// 我的内容页
					tabIv0.setImageResource(R.drawable.tabmain2);
					tabIv1.setImageResource(R.drawable.my1);
					tabIv2.setImageResource(R.drawable.find2);
					tabIv3.setImageResource(R.drawable.more2);
					tabTv0.setTextColor(Color.parseColor("#636764"));
					tabTv1.setTextColor(Color.parseColor("#6fba2c"));
					tabTv2.setTextColor(Color.parseColor("#636764"));
					tabTv3.setTextColor(Color.parseColor("#636764"));
				} else if (tabId.equals("find")) {// 发现内容页
					tabIv0.setImageResource(R.drawable.tabmain2);
					tabIv1.setImageResource(R.drawable.my2);
					tabIv2.setImageResource(R.drawable.find1);
					tabIv3.setImageResource(R.drawable.more2);
					tabTv0.setTextColor(Color.parseColor("#636764"));
					tabTv1.setTextColor(Color.parseColor("#636764"));
					tabTv2.setTextColor(Color.parseColor("#6fba2c"));
					tabTv3.setTextColor(Color.parseColor("#636764"));
				} else if (tabId.equals("more")) {// 更多内容页
					tabIv0.setImageResource(R.drawable.tabmain2);
					tabIv1.setImageResource(R.drawable.my2);
					tabIv2.setImageResource(R.drawable.find2);
					tabIv3.setImageResource(R.drawable.more1);
					tabTv0.setTextColor(Color.parseColor("#636764"));
					tabTv1.setTextColor(Color.parseColor("#636764"));
					tabTv2.setTextColor(Color.parseColor("#636764"));
					tabTv3.setTextColor(Color.parseColor("#6fba2c"));
				}
			}
		});
		// Started after all tabs exist, so tabHint1 is set before the handler can receive a
		// message.
		initPushHandler();

		// 查询xcyzpay价格
		String data = HttpURLHandler.Httpxcyzpay.getURL("2");
		if (data != null && !"".equals(data)) {
			HttpRequestHandlerPost reqHttp = new HttpRequestHandlerPost();
			reqHttp.post(data, new ResponseResultHandler<String>() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					XcyzpayResult mHttpReturnCode = HttpURLHandler.Httpxcyzpay
							.getResult(t);
					if (mHttpReturnCode.getResult().equals("1")) {
						DdcarApplication.xcyzpayjsPrice = mHttpReturnCode
								.getJsprice();
						DdcarApplication.xcyzpayddPrice = mHttpReturnCode
								.getDdprice();
					}
				}

				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
		}

	}

	/**
	 * 切换TAB方法
	 */
	public static void setCurrentTab(int i) {
		// Uses the tabHost of the most recently created MainActivity; indexes follow add order: 0
		// home, 1 my, 2 find, 3 more.
		tabHost.setCurrentTab(i);
	}

	/**
	 * 活动暂停UI不可见时
	 */
	protected void onPause() {
		super.onPause();
		isshow = false;
	}

	/**
	 * 活动重启UI可见时
	 */
	protected void onResume() {
		super.onResume();
		clearNotification();
		isshow = true;
	}

	/**
	 * 活动停止时
	 */
	@Override
	protected void onStop() {
		super.onStop();
		clearNotification();

	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy; the polling thread notices it at its next wake-up, up to 2
		// seconds later.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * 在后台线程中每2秒检查PUSH标志并更新TAB提示
	 */
	private void initPushHandler() {
		// The thread loops until the screen is destroyed. Tf keeps the last state sent, so a
		// message goes out only when the combined push flag changes. Flags held at 1 for 10 s send
		// one message.
		new Thread(new Runnable() {
			public void run() {
				// Example: flags go from 0 to 1, so the next pass sends arg1 1 and sets Tf to 1;
				// while a flag stays 1 nothing is sent; once both are back to 0 one message with
				// arg1 0 goes out and Tf returns to 0.
				int Tf = 0;
				while (!destroyed) {
					if (isshow) {
						if (DdcarApplication.currentOrderListPush == 1
								|| DdcarApplication.historyOrderListPush == 1) {
							if (Tf == 0) {
								Message mUIMessage = mUIHandler.obtainMessage();
								mUIMessage.arg1 = 1;
								mUIHandler.sendMessage(mUIMessage);
								Tf = 1;
								CodeParsing.println("主Activity接到PUSH更新TAB");
							}
						} else {
							if (Tf == 1) {
								Message mUIMessage = mUIHandler.obtainMessage();
								mUIMessage.arg1 = 0;
								mUIHandler.sendMessage(mUIMessage);
								Tf = 0;
								CodeParsing.println("主ActivityPUSH被消费更新TAB");
							}

						}
					}
					try {
						// An interrupt is only printed; the loop continues and still ends only
						// through destroyed.
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		}).start();
	}

	/**
	 * 取消通知显示
	 */
	public void clearNotification() {
		// Cancels only the notification with id 0; others stay visible.
		NotificationManager nm = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 去除点击通知后应该关闭的通知ID
		nm.cancel(0);

	}

}
