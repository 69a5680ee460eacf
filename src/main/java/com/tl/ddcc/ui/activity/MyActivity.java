/*
 * Builds a profile menu of nine rows, each opening another screen, and keeps the figures beside
 * those rows and a hint image current. Each onResume shows the operator's phone and posts a
 * request whose reply fills each label with a value and unit, or hides it. A background loop polls
 * two static push flags on the application every two seconds while isShow is true, and reports
 * changes to CurrentHandler, which shows or hides hint_iv on the main thread. isShow is written by
 * onResume and onPause and read by that loop. The back key asks for confirmation before exiting
 * the whole application.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.MyBaseDataResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

public class MyActivity extends BaseActivity {

	private TextView myId;
	/**
	 * Boxed flag that is true between onResume and onPause; the polling thread reads it on each
	 * pass to decide whether to check the push flags at all.
	 */
	private Boolean isShow;
	/**
	 * Rows of the menu; the listeners set in onCreate give each one a single target screen.
	 */
	private RelativeLayout myrl1, myrl2, myrl3, myrl4, myrl5, myrl6, myrl7,
			myrl8, myrl9;

	/**
	 * Figure labels, one per row, filled or hidden by the onResume request.
	 */
	private TextView mytv1, mytv2, mytv3, mytv4, mytv5, mytv6, mytv7, mytv8,
			mytv9;

	/**
	 * Shown while either order-list push flag equals 1, hidden otherwise.
	 */
	private ImageView hint_iv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my);

		myId = (TextView) findViewById(R.id.my_id);

		myrl1 = (RelativeLayout) findViewById(R.id.myrl1);
		myrl2 = (RelativeLayout) findViewById(R.id.myrl2);
		myrl3 = (RelativeLayout) findViewById(R.id.myrl3);
		myrl4 = (RelativeLayout) findViewById(R.id.myrl4);
		myrl5 = (RelativeLayout) findViewById(R.id.myrl5);
		myrl6 = (RelativeLayout) findViewById(R.id.myrl6);
		myrl7 = (RelativeLayout) findViewById(R.id.myrl7);
		myrl8 = (RelativeLayout) findViewById(R.id.myrl8);
		myrl9 = (RelativeLayout) findViewById(R.id.myrl9);

		mytv1 = (TextView) findViewById(R.id.mytv1);
		mytv2 = (TextView) findViewById(R.id.mytv2);
		mytv3 = (TextView) findViewById(R.id.mytv3);
		mytv4 = (TextView) findViewById(R.id.mytv4);
		mytv5 = (TextView) findViewById(R.id.mytv5);
		mytv6 = (TextView) findViewById(R.id.mytv6);
		mytv7 = (TextView) findViewById(R.id.mytv7);
		mytv8 = (TextView) findViewById(R.id.mytv8);
		mytv9 = (TextView) findViewById(R.id.mytv9);

		hint_iv = (ImageView) findViewById(R.id.hint_iv);

		// Set before the poller starts so its first pass already checks the flags.
		isShow = true;

		myrl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, CardActivity.class);
				startActivity(in);
			}
		});

		myrl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, HongBaoListActivity.class);
				startActivity(in);
			}
		});

		myrl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, CouponsActivity.class);
				startActivity(in);
			}
		});

		myrl4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, MyCarActivity.class);
				startActivity(in);
			}
		});

		myrl5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				// Unlike the other rows, this one starts from the application context and passes
				// "come" = "my", which MyAddressActivity stores in its static come field.
				in.setClass(getApplicationContext(), MyAddressActivity.class);
				in.putExtra("come", "my");
				startActivity(in);
			}
		});

		myrl6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, CollectionListActivity.class);
				startActivity(in);
			}
		});

		myrl7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, VipStoreActivity.class);
				startActivity(in);
			}
		});

		myrl8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, InvoiceActivity.class);
				startActivity(in);
			}
		});

		myrl9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MyActivity.this, OrderDetailActivity.class);
				startActivity(in);
			}
		});

		// Called once per onCreate. The thread it starts ends when the screen is destroyed.
		initCurrentPushHandler();
	}

	protected void onResume() {
		super.onResume();

		if (getOperator() != null) {
			// Appending "" turns the value into a String, so a null phone would show as the text
			// "null".
			myId.setText(getOperator().getPhone() + "");
		}

		isShow = true;

		// The URL is built only when an operator exists, from its global id and "2".
		String url = getOperator() == null ? null : HttpURLHandler.HttpMyBaseData.getURL(getOperator()
				.getGlobalId(), "2");
		// With no operator, or a null or empty URL, the request is skipped, and the labels keep
		// whatever they showed before.
		if (null != url && !"".equals(url)) {

			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeParsing.println("我的基本数据====》" + t);
					MyBaseDataResult result = HttpURLHandler.HttpMyBaseData
							.getResult(t);

					// A result of "0", or any value other than "1", leaves every label as it was;
					// only "1" updates them.
					if (result.getResult().equals("0")) {

					} else if (result.getResult().equals("1")) {
						// Each field follows the same rule: null or empty hides its label,
						// otherwise the label is shown with a unit, e.g. a Ddb of "12.5" becomes
						// "12.5元".
						if (result.getDdb() == null || result.getDdb().equals("")) {
							mytv1.setVisibility(View.GONE);
						} else {
							mytv1.setVisibility(View.VISIBLE);
							mytv1.setText(result.getDdb() + "元");
						}

						if (result.getHb() == null || result.getHb().equals("")) {
							mytv2.setVisibility(View.GONE);
						} else {
							mytv2.setVisibility(View.VISIBLE);
							mytv2.setText(result.getHb() + "元");
						}

						if (result.getDdk() == null || result.getDdk().equals("")) {
							mytv3.setVisibility(View.GONE);
						} else {
							mytv3.setVisibility(View.VISIBLE);
							mytv3.setText(result.getDdk() + "次");
						}

						if (result.getCl() == null || result.getCl().equals("")) {
							mytv4.setVisibility(View.GONE);
						} else {
							mytv4.setVisibility(View.VISIBLE);
							mytv4.setText(result.getCl() + "辆");
						}

						if (result.getDz() == null || result.getDz().equals("")) {
							mytv5.setVisibility(View.GONE);
						} else {
							mytv5.setVisibility(View.VISIBLE);
							mytv5.setText(result.getDz() + "个");
						}

						if (result.getSc() == null || result.getSc().equals("")) {
							mytv6.setVisibility(View.GONE);
						} else {
							mytv6.setVisibility(View.VISIBLE);
							mytv6.setText(result.getSc() + "个");
						}

						if (result.getHyd() == null || result.getHyd().equals("")) {
							mytv7.setVisibility(View.GONE);
						} else {
							mytv7.setVisibility(View.VISIBLE);
							mytv7.setText(result.getHyd() + "个");
						}

						if (result.getFp() == null || result.getFp().equals("")) {
							mytv8.setVisibility(View.GONE);
						} else {
							mytv8.setVisibility(View.VISIBLE);
							mytv8.setText(result.getFp() + "元");
						}

						if (result.getDd() == null || result.getDd().equals("")) {
							mytv9.setVisibility(View.GONE);
						} else {
							mytv9.setVisibility(View.VISIBLE);
							mytv9.setText(result.getDd() + "个");
						}

					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// A failed request hides all nine labels, unlike a "0" reply, which leaves
					// them untouched.
					super.onFailure(t, strMsg);

					mytv1.setVisibility(View.GONE);
					mytv2.setVisibility(View.GONE);
					mytv3.setVisibility(View.GONE);
					mytv4.setVisibility(View.GONE);
					mytv5.setVisibility(View.GONE);
					mytv6.setVisibility(View.GONE);
					mytv7.setVisibility(View.GONE);
					mytv8.setVisibility(View.GONE);
					mytv9.setVisibility(View.GONE);
				}

			});
		}
	}

	protected void onPause() {
		super.onPause();
		// Clearing isShow makes the poller skip its checks, so no hint messages are sent while the
		// screen is not visible.
		isShow = false;
		// Closes the exit confirmation, the same call its cancel button makes, so it is not left
		// open behind other screens.
		hideAlertDialog();
	}

	/**
	 * Created as a field on the thread that builds the activity, so its messages run on the main
	 * thread and hint_iv is only touched there; arg1 of 1 shows the image, any other value hides
	 * it.
	 */
	private Handler CurrentHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				hint_iv.setVisibility(View.VISIBLE);
				break;
			default:
				hint_iv.setVisibility(View.GONE);
				break;
			}
		};
	};

	private void initCurrentPushHandler() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Remembers the last state sent, so a message goes out only on a change: flags at
				// 1 for three polls send one arg1 = 1, then both returning to 0 send one arg1 = 0.
				int flag = 0;

				while (!destroyed) {
					// flag survives pauses, so after a resume with no change in the push flags no
					// message is sent and hint_iv keeps its earlier state.
					if (isShow) {

						if (DdcarApplication.currentOrderListPush == 1
								|| DdcarApplication.historyOrderListPush == 1) {

							if (flag == 0) {
								Message msg = CurrentHandler.obtainMessage();
								msg.arg1 = 1;
								CurrentHandler.sendMessage(msg);
								flag = 1;
								CodeParsing.println("我的Activity接到PUSH更新标记");
							}
						} else {
							if (flag == 1) {
								Message msg = CurrentHandler.obtainMessage();
								msg.arg1 = 0;
								CurrentHandler.sendMessage(msg);
								flag = 0;
								CodeParsing.println("我的ActivityPUSH被消费更新标记");
							}
						}
					}

					try {
						// The loop sleeps two seconds on every pass, shown or not, so a flag
						// change reaches the screen within about that time; an interrupt is only
						// printed and the loop goes on.
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CodeParsing.println("按下了back键 onKeyDown()");

			// Confirming exits through the application object rather than just finishing this
			// screen.
			DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					getDdcarApplication().exitApplication();
				}
			};

			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					hideAlertDialog();
				}
			};

			createAlertDialog(MyActivity.this, "提示", "您确定退出嘟嘟喜车吗？",
					"确定", positionListener, "取消", negativeListener);
			// Returning false without calling super stops the default back handling, so the
			// activity is not finished here; it stays until the dialog is answered.
			return false;
		} else {
			// Other keys keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
