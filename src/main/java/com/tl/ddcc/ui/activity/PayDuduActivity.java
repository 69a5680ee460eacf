/*
 * Takes payment for an order whose price and orderid arrive as intent extras, through either
 * Alipay or the UnionPay plugin. The Alipay button hands the extra price to ExternalPartner, whose
 * result comes back to mHandler. The UnionPay button instead sends the amount typed in moneyEt to
 * the server for a transaction number, launches the plugin with it, and receives the outcome in
 * onActivityResult. On a reported success, both paths post HttpYyOrderPay with the stored orderid
 * and finish the screen once the server replies, so orderid must be set from the intent before
 * either payment completes.
 */
package com.tl.ddcc.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.ExternalPartner;
import com.alipay.android.Result;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.ReqUpmpResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.unionpay.UPPayAssistEx;

/**
 * 支付嘟嘟币
 */
public class PayDuduActivity extends BaseActivity {
	
	private EditText moneyEt;//金额
	private TextView preferentialTv;//金额
	
	private Button zhifubaoBt;//支付宝
	private Button yinlianBt;//银联支付
	
	/**
	 * Holds the price from the intent extra; only the Alipay path and the label use it.
	 */
	private String moneyStr;//金额
	
	private String orderid;
	// 银联支付控件返回的值
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		moneyEt = (EditText) findViewById(R.id.money);
		preferentialTv = (TextView) findViewById(R.id.preferential);
		zhifubaoBt = (Button) findViewById(R.id.zhifubao_bt);
		yinlianBt = (Button) findViewById(R.id.yinlian_bt);
		
		zhifubaoBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no price extra, the button does nothing and shows no message.
				if(moneyStr != null && !"".equals(moneyStr)){
					ExternalPartner externalPartner = new ExternalPartner(PayDuduActivity.this, moneyStr);
					externalPartner.alipay(mHandler, "");
				}
			}
		});
		
		yinlianBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This local shadows the field, so UnionPay charges what the user typed, not the
				// price shown in preferentialTv.
				String moneyStr = moneyEt.getText().toString();
				if(moneyStr != null && !moneyStr.equals("")){//金额不能为空
					// The zero check compares the text with "0" exactly; checks run in order:
					// empty, then zero, then the URL build.
					if(!moneyStr.equals("0")){
						String url = HttpURLHandler.HttpReqUpmp.getURL(
								DdcarApplication.getInstance().getOperator().getGlobalId(), moneyStr,"2");
						if(url != null && !"".equals(url)){//发送获取TN号
							showProgressDialog(PayDuduActivity.this, "银联支付", "请稍候...");
							HttpRequestHandlerPost post = new HttpRequestHandlerPost();
							post.post(url, new ResponseResultHandler<String>() {
								public void onSuccess(String t) {
									super.onSuccess(t);
									hideProgressDialog();
									CodeParsing.println("result==>" + t);
									ReqUpmpResult result = HttpURLHandler.HttpReqUpmp.getResult(t);
									// A "1" result carries the transaction number (tn) needed to
									// start the plugin; any value other than "0" or "1" only hides
									// the progress dialog.
									if(result.getResult().equals("0")){//失败
										Toast.makeText(PayDuduActivity.this, "银联支付错误，错误码：" + result.getErrcode() + result.getDiscribe(),
												Toast.LENGTH_SHORT).show();
									}else if(result.getResult().equals("1")){//成功
										doStartUnionPayPlugin(PayDuduActivity.this, result.getTn(), "01");
									}
								}
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									hideProgressDialog();
									Toast.makeText(PayDuduActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}else{
						Toast.makeText(getDdcarApplication(), "金额不能为0！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getDdcarApplication(), "请输入金额！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		moneyStr = getIntent().getStringExtra("price");
		orderid = getIntent().getStringExtra("orderid");
		preferentialTv.setText("支付金额：" + moneyStr + "元");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Refreshes price, label and orderid so that a reused instance pays for the newly
		// delivered order.
		moneyStr = getIntent().getStringExtra("price");
		preferentialTv.setText("支付金额：" + moneyStr + "元");
		orderid = getIntent().getStringExtra("orderid");
	}
	
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		CodeParsing.println("tn===>" + mode);
		CodeParsing.println("tn===>" + tn);
		// Starts the plugin with this activity; once the plugin runs, its answer arrives later
		// through onActivityResult.
		int ret = UPPayAssistEx.startPay(this, null, null, tn, mode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The negative button, labelled 确定, installs the plugin; the positive one, labelled
			// 取消, only closes the dialog.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							UPPayAssistEx.installUPPayPlugin(PayDuduActivity.this);
							dialog.dismiss();
						}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
			});
			builder.create().show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理银联手机支付控件返回的支付结果
		if (data == null) {
			// No data means there is no plugin reply to read.
			return;
		}
		String msg = "";
		// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		String str = data.getExtras().getString("pay_result");
		// The plugin reports success, fail or cancel, matched case-insensitively; any other value
		// leaves msg empty, and the dialog shows no text.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			String url = HttpURLHandler.HttpYyOrderPay.getURL(
					DdcarApplication.getInstance().getOperator().getGlobalId(), orderid,"2");// 支付成功后修改订单
			// The order update runs alongside the result dialog. When the server answers, finish()
			// closes the screen whatever the outcome.
			if(url != null && !"".equals(url)){
				HttpRequestHandlerPost post = new HttpRequestHandlerPost();
				post.post(url, new ResponseResultHandler<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						BaseResult result = HttpURLHandler.HttpYyOrderPay.getResult(t);
						if(result.getResult().equals("0")){//失败
							// A failure with errcode e0037 is passed over without a toast, and the
							// screen still finishes.
							if(!result.getErrcode().equals("e0037")){
								Toast.makeText(PayDuduActivity.this, "支付错误，错误码：" + result.getErrcode() + result.getDiscribe(),
										Toast.LENGTH_SHORT).show();
							}
						}else if(result.getResult().equals("1")){//成功
							Toast.makeText(PayDuduActivity.this, "支付成功！" + result.getErrcode() + result.getDiscribe(),
									Toast.LENGTH_SHORT).show();
						}
						PayDuduActivity.this.finish();
					}
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(PayDuduActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						PayDuduActivity.this.finish();
					}
				});
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}
	
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the raw Alipay result string, parsed by Result; only what == 1 is
			// handled, and any other value does nothing.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
				CodeParsing.println("result.getResult()===>" + result.getResult());
				if (result.getResult() != null && !result.getResult().equals("")) {
					Toast.makeText(PayDuduActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
				}
				// The order is marked paid only when the parsed result text equals "操作成功" exactly;
				// any other non-empty text is only shown as a toast.
				if ("操作成功".equals(result.getResult())) {
					String url = HttpURLHandler.HttpYyOrderPay.getURL(
							DdcarApplication.getInstance().getOperator().getGlobalId(), orderid,"2");// 支付成功后修改订单
					if(url != null && !"".equals(url)){
						HttpRequestHandlerPost post = new HttpRequestHandlerPost();
						post.post(url, new ResponseResultHandler<String>() {
							public void onSuccess(String t) {
								super.onSuccess(t);
								BaseResult result = HttpURLHandler.HttpYyOrderPay.getResult(t);
								if(result.getResult().equals("0")){//失败
									if(!result.getErrcode().equals("e0037")){
										Toast.makeText(PayDuduActivity.this, "支付错误，错误码：" + result.getErrcode() + result.getDiscribe(),
												Toast.LENGTH_SHORT).show();
									}
								}else if(result.getResult().equals("1")){//成功
									Toast.makeText(PayDuduActivity.this, "支付成功！" + result.getErrcode() + result.getDiscribe(),
											Toast.LENGTH_SHORT).show();
								}
								PayDuduActivity.this.finish();
							}
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								Toast.makeText(PayDuduActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
								PayDuduActivity.this.finish();
							}
						});
					}
				}
				break;
			}
		}
	};
	
}
