/*
 * Runs the recharge screen. The user picks one of four quick amounts or types an amount, picks
 * Alipay, WeChat Pay or UnionPay, and taps confirm to start the payment. onCreate finds the views
 * and sets the listeners, then posts two requests. One fills the bonus-offer text. The other fills
 * the four quick-amount labels and only then attaches their click listeners. The fields isSelect
 * and rechargeway are shared by all the listeners, and the confirm handler reads them to choose
 * where the amount comes from and which channel to use. Alipay results come back through mHandler,
 * UnionPay results through onActivityResult, and WeChat requests go out through api.
 */
package com.tl.ddcc.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.ExternalPartner;
import com.alipay.android.Result;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.ChargeMoneyListResult;
import com.tl.ddcc.domain.ChargeMoneyListResult.ChargeMoney;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.RechargeFavorListResult;
import com.tl.ddcc.domain.RechargeFavorListResult.RechargeFavor;
import com.tl.ddcc.domain.ReqUpmpResult;
import com.tl.ddcc.domain.RequestWeixinPayResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for getOperator, getDdcarApplication, showProgressDialog and
 * hideProgressDialog.
 */
public class RechargeActivity extends BaseActivity{
	/**
	 * 充值金额
	 */
	private EditText moneyEt;
	
	/**
	 * 用户信息
	 */
	private TextView user_tv;
	
	/**
	 * 充值优惠
	 */
	private TextView preferentialTv;
	
	/**
	 * 支付方式选中图标
	 */
	private ImageView  usezhifubao, useweixin, useyinlian;
	
	/**
	 * 优惠布局
	 */
	private LinearLayout preferential_ll;

	/**
	 * 快捷金额及支付方式布局
	 */
	private RelativeLayout moneyBt1, moneyBt2, moneyBt3, moneyBt4, zhifubao_rl, weixin_rl, yinlian_rl;
	
	/**
	 * 快捷金额选择
	 */
	private TextView radiotv1, radiotv2, radiotv3, radiotv4;
	
	/**
	 * 确定按钮
	 */
	private Button ok_bt;
	
	/**
	 * 未安装插件
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	
	/**
	 * 插件可用
	 */
	public static final int PLUGIN_VALID = 0;
	
	/**
	 * 需要升级
	 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	
	/**
	 * Bonus tiers from the server. Starts empty and is replaced only when the offer request
	 * returns result "1".
	 */
	private List<RechargeFavor> item = new ArrayList<RechargeFavor>();
	
	/**
	 * Quick amounts from the server. Index 0 to 3 maps to isSelect 1 to 4. It stays empty until
	 * the list request succeeds, and the confirm handler uses that emptiness to decide whether to
	 * reload the list.
	 */
	private List<ChargeMoney> moneyItem = new ArrayList<ChargeMoney>();
	
	/**
	 * WeChat API handle. It is created and registered at the end of onCreate, and sendPayReq uses
	 * it.
	 */
	private IWXAPI api;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        moneyEt = (EditText)findViewById(R.id.money);
        preferentialTv = (TextView)findViewById(R.id.preferential);
        usezhifubao = (ImageView)findViewById(R.id.usezhifubao);
        useweixin = (ImageView)findViewById(R.id.useweixin);
        useyinlian = (ImageView)findViewById(R.id.useyinlian);
        ok_bt = (Button)findViewById(R.id.ok_bt);
        user_tv = (TextView)findViewById(R.id.user_tv);
        preferential_ll = (LinearLayout)findViewById(R.id.preferential_ll);
        moneyBt1 = (RelativeLayout)findViewById(R.id.radiobutton1);
        moneyBt2 = (RelativeLayout)findViewById(R.id.radiobutton2);
        moneyBt3 = (RelativeLayout)findViewById(R.id.radiobutton3);
        moneyBt4 = (RelativeLayout)findViewById(R.id.radiobutton4);
        weixin_rl = (RelativeLayout)findViewById(R.id.weixin_rl);
        zhifubao_rl = (RelativeLayout)findViewById(R.id.zhifubao_rl);
        yinlian_rl = (RelativeLayout)findViewById(R.id.yinlian_rl);
    	radiotv1 = (TextView)findViewById(R.id.radiotv1);
    	radiotv2 = (TextView)findViewById(R.id.radiotv2);
    	radiotv3 = (TextView)findViewById(R.id.radiotv3);
    	radiotv4 = (TextView)findViewById(R.id.radiotv4);
        // Shows the logged-in operator's phone number as the account being recharged.
        user_tv.setText(getOperator().getPhone());
        // The watcher is attached before any setText call, so an amount passed in through the
        // intent also goes through its rules.
        moneyEt.addTextChangedListener(mTextWatcher);
        //设置不能获取焦点
        moneyEt.setFocusable(false);
        // The field starts without focus because isSelect starts at 1, meaning the first quick
        // amount is active. No keyboard shows until the user taps the field.
        moneyEt.setFocusableInTouchMode(false);
        // Tapping the field switches to manual entry: focus is turned back on and every
        // quick-amount label is reset to the unselected background.
        moneyEt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//设置可以获取焦点
				moneyEt.setFocusableInTouchMode(true);
				moneyEt.setFocusable(true);
				moneyEt.requestFocus();
				radiotv1.setBackgroundResource(R.drawable.recharge_no2);
				radiotv2.setBackgroundResource(R.drawable.recharge_no2);
				radiotv3.setBackgroundResource(R.drawable.recharge_no2);
				radiotv4.setBackgroundResource(R.drawable.recharge_no2);
				// 5 matches none of the four quick amounts, so the confirm handler falls through
				// and uses only the typed text.
				isSelect = 5;
			}
        	
        });
        // Alipay row. Tapping it while Alipay is chosen clears the choice back to 0. From no
        // choice or another channel it selects 1, sets the checked icon and resets the icon of the
        // channel that was chosen before, so at most one icon is checked.
        zhifubao_rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(rechargeway == 0){
					rechargeway = 1;
					usezhifubao.setImageResource(R.drawable.agreed1);
				} else if(rechargeway == 1){
					rechargeway = 0;
					usezhifubao.setImageResource(R.drawable.agreed2);
				} else if(rechargeway == 2){
					rechargeway = 1;
					usezhifubao.setImageResource(R.drawable.agreed1);
					useweixin.setImageResource(R.drawable.agreed2);
				} else if(rechargeway == 3){
					rechargeway = 1;
					usezhifubao.setImageResource(R.drawable.agreed1);
					useyinlian.setImageResource(R.drawable.agreed2);
				}
			}
        });
        // UnionPay row, with the same toggle rules as the Alipay row but for value 3. Tapping it
        // again returns to 0.
        yinlian_rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(rechargeway == 0){
					rechargeway = 3;
					useyinlian.setImageResource(R.drawable.agreed1);
				} else if(rechargeway == 1){
					rechargeway = 3;
					usezhifubao.setImageResource(R.drawable.agreed2);
					useyinlian.setImageResource(R.drawable.agreed1);
				} else if(rechargeway == 2){
					rechargeway = 3;
					useyinlian.setImageResource(R.drawable.agreed1);
					useweixin.setImageResource(R.drawable.agreed2);
				} else if(rechargeway == 3){
					rechargeway = 0;
					useyinlian.setImageResource(R.drawable.agreed2);
				}
			}
        });
        // WeChat row, with the same toggle rules for value 2.
        weixin_rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(rechargeway == 0){
					 rechargeway = 2;
					useweixin.setImageResource(R.drawable.agreed1);
				} else if(rechargeway == 1){
					rechargeway = 2;
					usezhifubao.setImageResource(R.drawable.agreed2);
					useweixin.setImageResource(R.drawable.agreed1);
				}else if(rechargeway == 2){
					rechargeway = 0;
					useweixin.setImageResource(R.drawable.agreed2);
				} else if(rechargeway == 3){
					rechargeway = 2;
					useweixin.setImageResource(R.drawable.agreed1);
					useyinlian.setImageResource(R.drawable.agreed2);
				}
			}
        });
        // Confirm runs in this order: require a channel, pick the amount string, reject empty or
        // "0", then start the chosen channel.
        ok_bt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(rechargeway == 0){
					Toast.makeText(getApplicationContext(), "请选择充值方式！", Toast.LENGTH_LONG).show();
				} else {
					String moneyStr = "";
					// Non-empty typed text always wins over isSelect. Picking a quick amount
					// clears the text, so the two stay consistent.
					if(!moneyEt.getText().toString().equals("")){
						moneyStr = moneyEt.getText().toString();
					} else if(isSelect == 1){
						// If the quick amounts never loaded, the handler shows a network error and
						// requests the list again with the same handling as onCreate. It then
						// returns without paying, so the user has to tap confirm again after the
						// labels fill.
						if(moneyItem == null || moneyItem.size() == 0){
							Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
							String url1 = HttpURLHandler.HttpChargeMoneyList.getURL("2");
							if (url1 != null && !"".equals(url1)) {
								HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
								httpRequestHandlerPost.post(url1, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t)
									{
										super.onSuccess(t);
										// This path shows no progress dialog, so the hide call
										// here only matters if another request's dialog is still
										// open.
										hideProgressDialog();
										CodeParsing.println("result==>" + t);
										ChargeMoneyListResult result = HttpURLHandler.HttpChargeMoneyList.getResult(t);
										if (result.getResult().equals("0")) {
											
										} else if (result.getResult().equals("1")) {
											moneyItem = result.getItem();
											// Labels are filled and listeners attached only when
											// exactly four amounts arrive. With any other count
											// the quick buttons stay without listeners.
											if(moneyItem.size() == 4){
												radiotv1.setText(moneyItem.get(0).money+"元");
												radiotv2.setText(moneyItem.get(1).money+"元");
												radiotv3.setText(moneyItem.get(2).money+"元");
												radiotv4.setText(moneyItem.get(3).money+"元");
												moneyBt1.setOnClickListener(new OnClickListener(){
													@Override
													public void onClick(View v) {
														// Tapping the button that is already selected does
														// nothing.
														if(isSelect != 1){
															radiotv1.setBackgroundResource(R.drawable.recharge_no1);
															radiotv2.setBackgroundResource(R.drawable.recharge_no2);
															radiotv3.setBackgroundResource(R.drawable.recharge_no2);
															radiotv4.setBackgroundResource(R.drawable.recharge_no2);
															// Clearing the text is required, because non-empty
															// typed text would override this quick amount at
															// confirm.
															moneyEt.setText("");
															//设置不能获取焦点
															moneyEt.setFocusable(false);
															moneyEt.setFocusableInTouchMode(false);
															isSelect = 1;
														}
													}
									        	});
												moneyBt2.setOnClickListener(new OnClickListener(){
													@Override
													public void onClick(View v) {
														if(isSelect != 2){
															radiotv1.setBackgroundResource(R.drawable.recharge_no2);
															radiotv2.setBackgroundResource(R.drawable.recharge_no1);
															radiotv3.setBackgroundResource(R.drawable.recharge_no2);
															radiotv4.setBackgroundResource(R.drawable.recharge_no2);
															moneyEt.setText("");
															//设置不能获取焦点
															moneyEt.setFocusable(false);
															moneyEt.setFocusableInTouchMode(false);
															isSelect = 2;
														}
													}
									        	});
												moneyBt3.setOnClickListener(new OnClickListener(){
													@Override
													public void onClick(View v) {
														if(isSelect != 3){
															radiotv1.setBackgroundResource(R.drawable.recharge_no2);
															radiotv2.setBackgroundResource(R.drawable.recharge_no2);
															radiotv3.setBackgroundResource(R.drawable.recharge_no1);
															radiotv4.setBackgroundResource(R.drawable.recharge_no2);
															moneyEt.setText("");
															//设置不能获取焦点
															moneyEt.setFocusable(false);
															moneyEt.setFocusableInTouchMode(false);
															isSelect = 3;
														}
													}
									        	});
												moneyBt4.setOnClickListener(new OnClickListener(){
													@Override
													public void onClick(View v) {
														if(isSelect != 4){
															radiotv1.setBackgroundResource(R.drawable.recharge_no2);
															radiotv2.setBackgroundResource(R.drawable.recharge_no2);
															radiotv3.setBackgroundResource(R.drawable.recharge_no2);
															radiotv4.setBackgroundResource(R.drawable.recharge_no1);
															moneyEt.setText("");
															//设置不能获取焦点
															moneyEt.setFocusable(false);
															moneyEt.setFocusableInTouchMode(false);
															isSelect = 4;
														}
													}
									        	});
											}
										}
									}

									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
									}
								});
							}
							// Returns here so no payment starts while the amount list is still
							// missing.
							return ;
						} else {
							if(moneyItem != null){
								// isSelect 1 reads index 0, and the branches below map 2, 3 and 4
								// to indexes 1, 2 and 3.
								moneyStr = moneyItem.get(0).money;
							}
						}
					} else if(isSelect == 2){
						if(moneyItem != null){
							moneyStr = moneyItem.get(1).money;
						}
					} else if(isSelect == 3){
						if(moneyItem != null){
							moneyStr = moneyItem.get(2).money;
						}
					} else if(isSelect == 4){
						if(moneyItem != null){
							moneyStr = moneyItem.get(3).money;
						}
					}
					// An empty string ends up here when nothing was typed and isSelect is 5, and
					// the user is asked to enter an amount.
					if(moneyStr != null && !moneyStr.equals("")){
						// The check compares strings, so only the exact text "0" is rejected. The
						// watcher already clears a lone typed "0".
						if(moneyStr.equals("0")){
							Toast.makeText(getDdcarApplication(), "金额不能为0！", Toast.LENGTH_SHORT).show();
						} else if(rechargeway == 1){			//支付宝方式.
							//创建ExternalPartner对象
							ExternalPartner externalPartner = new ExternalPartner(RechargeActivity.this,moneyStr);
							//调用alipay方法
							externalPartner.alipay(mHandler,"");			   
						} else if(rechargeway == 2){
							//微信支付
							String url = HttpURLHandler.HttpRequestWeixinPay.getURL(DdcarApplication.getInstance().getOperator().getGlobalId() + "_", moneyStr, "2");
							// The order URL combines the operator's global id with a trailing
							// underscore, the amount string and "2". If it comes back null or
							// empty, nothing is sent and no message is shown.
							if (url != null && !"".equals(url))
							{
								// The dialog is hidden in both callbacks, so it closes whether the
								// request succeeds or fails.
								showProgressDialog(RechargeActivity.this, "微信支付", "请稍候...");
								HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
								httpRequestHandlerPost.post(url, new ResponseResultHandler<String>()
								{
									@Override
									public void onSuccess(String t)
									{
										super.onSuccess(t);
										hideProgressDialog();
										CodeParsing.println("result==>" + t);
										RequestWeixinPayResult result = HttpURLHandler.HttpRequestWeixinPay.getResult(t);
										// Result "0" shows the server's error code and
										// description. Result "1" passes the signed order fields
										// to sendPayReq. Any other value is ignored silently.
										if (result.getResult().equals("0"))
										{
											Toast.makeText(RechargeActivity.this, "微信支付错误，错误码：" + result.getErrcode() + result.getDiscribe(), Toast.LENGTH_SHORT).show();
										}
										else if (result.getResult().equals("1"))
										{
											//调用微信支付
											sendPayReq(result);
										}
									}

									@Override
									public void onFailure(Throwable t, String strMsg)
									{
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(RechargeActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						} else if(rechargeway == 3){
							//银联支付
							String url = HttpURLHandler.HttpReqUpmp.getURL(DdcarApplication.getInstance().getOperator().getGlobalId() + "_", moneyStr, "2");
							// UnionPay order URL, built the same way as the WeChat one.
							if (url != null && !"".equals(url))
							{
								// Hidden again in both callbacks below.
								showProgressDialog(RechargeActivity.this, "银联支付", "请稍候...");
								HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
								httpRequestHandlerPost.post(url, new ResponseResultHandler<String>()
								{
									@Override
									public void onSuccess(String t)
									{
										super.onSuccess(t);
										hideProgressDialog();
										CodeParsing.println("result==>" + t);
										ReqUpmpResult result = HttpURLHandler.HttpReqUpmp.getResult(t);
										// Result "1" hands the server's transaction number tn to
										// the plugin starter with mode "00". Result "0" shows the
										// error code and description.
										if (result.getResult().equals("0"))
										{
											Toast.makeText(RechargeActivity.this, "银联支付错误，错误码：" + result.getErrcode() + result.getDiscribe(), Toast.LENGTH_SHORT).show();
										}
										else if (result.getResult().equals("1"))
										{
											doStartUnionPayPlugin(RechargeActivity.this, result.getTn(), "00");
										}
									}

									@Override
									public void onFailure(Throwable t, String strMsg)
									{
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(RechargeActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					} else {
						Toast.makeText(getDdcarApplication(), "请输入金额！", Toast.LENGTH_SHORT).show();
					}
				}
			}
        	
        });
        
        // Bonus-offer request. It runs at the same time as the amount-list request below, and both
        // success callbacks call hideProgressDialog, so whichever finishes first closes the
        // dialog.
        String url = HttpURLHandler.HttpRechargeFavorList.getURL("2");
		if (url != null && !"".equals(url))
		{
			showProgressDialog(RechargeActivity.this, "", "");
			HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
			httpRequestHandlerPost.post(url, new ResponseResultHandler<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					hideProgressDialog();
					CodeParsing.println("result==>" + t);
					RechargeFavorListResult result = HttpURLHandler.HttpRechargeFavorList.getResult(t);
					if (result.getResult().equals("1"))
					{
						item = result.getItem();
						// With tiers of 100/10 and 200/30, the text is the header line followed by
						// two tier lines. Only the last tier line has no trailing newline.
						if(item.size()>0){
							String favor = "充值还要送红包啦！！！\n";
							for(int i = 0; i < item.size(); i++){
								if(i == item.size()-1){
									favor += "充值≥" + item.get(i).money + "元送价值" + item.get(i).hb + "元红包；";
								} else {
									favor += "充值≥" + item.get(i).money + "元送价值" + item.get(i).hb + "元红包；" + "\n";
								}
							}
							preferentialTv.setText(favor);
							preferential_ll.setVisibility(View.VISIBLE);
						} else {
							preferential_ll.setVisibility(View.GONE);
						}
					}
					else if (!result.getResult().equals("0"))
					{
						// Result "0" leaves the section as the layout defines it. Any value other
						// than "0" or "1" hides it.
						preferential_ll.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg)
				{
					super.onFailure(t, strMsg);
					hideProgressDialog();
				}
			});
		}
		
		// Loads the four quick amounts. It shows no progress dialog of its own.
		String url1 = HttpURLHandler.HttpChargeMoneyList.getURL("2");
		if (url1 != null && !"".equals(url1))
		{
			HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
			httpRequestHandlerPost.post(url1, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					hideProgressDialog();
					CodeParsing.println("result==>" + t);
					ChargeMoneyListResult result = HttpURLHandler.HttpChargeMoneyList.getResult(t);
					// Result "0" changes nothing, so the labels keep their layout text and the
					// buttons get no listeners.
					if (result.getResult().equals("0")) {
						
					} else if (result.getResult().equals("1")) {
						moneyItem = result.getItem();
						if(moneyItem.size() == 4){
							radiotv1.setText(moneyItem.get(0).money+"元");
							radiotv2.setText(moneyItem.get(1).money+"元");
							radiotv3.setText(moneyItem.get(2).money+"元");
							radiotv4.setText(moneyItem.get(3).money+"元");
							moneyBt1.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									if(isSelect != 1){
										radiotv1.setBackgroundResource(R.drawable.recharge_no1);
										radiotv2.setBackgroundResource(R.drawable.recharge_no2);
										radiotv3.setBackgroundResource(R.drawable.recharge_no2);
										radiotv4.setBackgroundResource(R.drawable.recharge_no2);
										moneyEt.setText("");
										//设置不能获取焦点
										moneyEt.setFocusable(false);
										moneyEt.setFocusableInTouchMode(false);
										isSelect = 1;
									}
								}
				        	});
							moneyBt2.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									if(isSelect != 2){
										radiotv1.setBackgroundResource(R.drawable.recharge_no2);
										radiotv2.setBackgroundResource(R.drawable.recharge_no1);
										radiotv3.setBackgroundResource(R.drawable.recharge_no2);
										radiotv4.setBackgroundResource(R.drawable.recharge_no2);
										moneyEt.setText("");
										//设置不能获取焦点
										moneyEt.setFocusable(false);
										moneyEt.setFocusableInTouchMode(false);
										isSelect = 2;
									}
								}
				        	});
							moneyBt3.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									if(isSelect != 3){
										radiotv1.setBackgroundResource(R.drawable.recharge_no2);
										radiotv2.setBackgroundResource(R.drawable.recharge_no2);
										radiotv3.setBackgroundResource(R.drawable.recharge_no1);
										radiotv4.setBackgroundResource(R.drawable.recharge_no2);
										moneyEt.setText("");
										//设置不能获取焦点
										moneyEt.setFocusable(false);
										moneyEt.setFocusableInTouchMode(false);
										isSelect = 3;
									}
								}
				        	});
							moneyBt4.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									if(isSelect != 4){
										radiotv1.setBackgroundResource(R.drawable.recharge_no2);
										radiotv2.setBackgroundResource(R.drawable.recharge_no2);
										radiotv3.setBackgroundResource(R.drawable.recharge_no2);
										radiotv4.setBackgroundResource(R.drawable.recharge_no1);
										moneyEt.setText("");
										//设置不能获取焦点
										moneyEt.setFocusable(false);
										moneyEt.setFocusableInTouchMode(false);
										isSelect = 4;
									}
								}
				        	});
						}
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
		}
		
		// The "amount" extra defaults to 0, so without it the screen opens on the first quick
		// amount.
		double amount = (double)getIntent().getDoubleExtra("amount", 0);
		if(amount > 0){
			int money = (int) amount;
			// Rounds up to whole units. For example, 12.3 becomes 12 and then 13, while 12.0 stays
			// 12.
			if(amount > (double)money){
				money = money + 1;
			}
			moneyEt.setText(money+"");
			radiotv1.setBackgroundResource(R.drawable.recharge_no2);
			radiotv2.setBackgroundResource(R.drawable.recharge_no2);
			radiotv3.setBackgroundResource(R.drawable.recharge_no2);
			radiotv4.setBackgroundResource(R.drawable.recharge_no2);
			//设置可以获取焦点
			moneyEt.setFocusableInTouchMode(true);
			moneyEt.setFocusable(true);
			moneyEt.requestFocus();
			// A preset amount puts the screen in manual mode, so confirm uses the typed text.
			isSelect = 5;
		}
		
		// Created last in onCreate. sendPayReq runs only after a confirm tap and a server reply,
		// so api is set by then.
		api = WXAPIFactory.createWXAPI(RechargeActivity.this, "WECHAT_APP_ID", false);
		api.registerApp("WECHAT_APP_ID");

    }
	
	/**
	 * 支付宝支付结果
	 */
	Handler mHandler = new Handler(){
		// Builds a Result from the message's string payload for any what value, but acts only on
		// what 1. It shows the result text as a toast when it is non-empty.
		public void handleMessage(Message msg) {
			Result result = new Result((String)msg.obj);
			switch (msg.what) {
			case 1:
				CodeParsing.println("result.getResult()===>" + result.getResult());
				if(result.getResult() != null && !result.getResult().equals("")){
					Toast.makeText(RechargeActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onResume()
	{
		// Adds nothing beyond the base class behaviour.
		super.onResume();
	}
	
	/**
	 * 当前选中的快捷金额，5 表示手动输入金额
	 */
	private int isSelect = 1;
	
	/**
	 * 支付方式：0 未选择，1 支付宝，2 微信，3 银联
	 */
	private int rechargeway = 0;
	
	/**
	 * 输入金额EditText的监听
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
			   // temp holds the latest text from onTextChanged, and afterTextChanged reads it for
			   // the length check. The same Editable is passed to both methods.
			   private CharSequence temp;
			   private int editStart ;
			   private int editEnd ;
	              @Override
	              public void onTextChanged(CharSequence s, int start, int before,
	                    int count)
	              {
	                  temp = s;
	               
	              }
	              @Override
	              public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after)
	              {
	               
	              }
	              @Override
	              public void afterTextChanged(Editable s)
	              {
	            	  String head = s.toString();
	            	  int length = s.toString().length();
	            	  // Only a field whose whole text is "0" gets cleared, so an amount cannot
	            	  // start with a single zero. For example, typing "0" leaves the field empty.
	            	  if(length == 1 && head.equals("0")){
	            		  s.clear();          		   
	            	  }
	            	  editStart = moneyEt.getSelectionStart();
		               editEnd = moneyEt.getSelectionEnd();
		               // Caps the amount at five digits, which is 99999. For example, with "12345"
		               // and the cursor at the end, typing "6" makes editStart 6, and deleting
		               // from 5 to 6 removes the new digit.
		               if(temp.length()>5) //判断输入的金额位数是否大于5位
		               {
		                   s.delete(editStart-1, editEnd);
		                   int tempSelection = editStart;
		                   moneyEt.setText(s);
		                   moneyEt.setSelection(tempSelection);
		               }
	              }
	         };
	         

		/**
		 * Starts the UnionPay plugin with the transaction number and mode. A return equal to
		 * PLUGIN_NEED_UPGRADE or PLUGIN_NOT_INSTALLED opens a dialog offering to install it. Any
		 * other return shows nothing here.
		 */
		public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
			CodeParsing.println("tn===>" + mode);
			CodeParsing.println("tn===>" + tn);
			int ret = UPPayAssistEx.startPay(RechargeActivity.this, null, null, tn, mode);
			
			if(ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED){
				AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				// The button labelled as confirm is set as the negative button and starts the
				// plugin install. The one labelled as cancel only dismisses the dialog.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						UPPayAssistEx.installUPPayPlugin(RechargeActivity.this);
						dialog.dismiss();
					}
				});

				builder.setPositiveButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // With no result intent there is no "pay_result" to read, so no dialog is shown.
		    if (data == null) {
		        return;
		    }
		    String msg = "";
		    //银联支付
		    String str = data.getExtras().getString("pay_result");
		    if(str.equalsIgnoreCase("success")){
		    	msg = "支付成功！";
		    } else if(str.equalsIgnoreCase("fail")){
		    	msg = "支付失败！";
		    } else if(str.equalsIgnoreCase("cancel")){
		    	msg = "用户取消了支付";
		    }
		    AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
		    builder.setTitle("支付结果通知");
		    builder.setMessage(msg);
		    builder.setInverseBackgroundForced(true);
		    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		    builder.create().show();
		}
		
		/**
		 * Copies the seven signed fields from the server's order response into a PayReq and sends
		 * it through api, which was registered in onCreate.
		 */
		private void sendPayReq(RequestWeixinPayResult result) {
			PayReq req = new PayReq();
			req.appId = result.getAppid();
			req.partnerId = result.getPartnerid();
			req.prepayId = result.getPrepayid();
			req.nonceStr  = result.getNoncestr();
			req.timeStamp = result.getTimestamp();
			req.packageValue = result.getPackageValue();
			req.sign = result.getSign();
			api.sendReq(req);
		}
}
