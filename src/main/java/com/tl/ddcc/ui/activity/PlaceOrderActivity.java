/*
 * A screen that confirms a pick-up order with one service provider. It fills its views from string
 * extras of the launching Intent, queries the user's balance, and lets the user pick either a card
 * or a red packet before submitting. onResume runs init every time, which re-reads the Intent,
 * shows the provider details and starts the balance query. The query callback later sets myMoney,
 * needPay, usecard and usehongbao, and the click listeners read these fields. The submit button
 * checks the distance against a configured limit, then either posts the order or opens recharge
 * for the shortfall.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BalanceQueryResult;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;

import java.io.UnsupportedEncodingException;

public class PlaceOrderActivity extends BaseActivity {

	private TextView serverTv;
	private TextView serverPrice;
	private TextView balanceTv;
	private TextView storeTv;
	private TextView score_tv;
	private TextView place_order;
	private TextView store_distance;
	private TextView ordercount;
	private TextView storeAddressTv;
	private TextView okTv;
	private TextView vip_goods_tv;
	private RelativeLayout couponsLl;// 使用优惠券
	private RelativeLayout balanceLl;
	private RelativeLayout storelist;
	private RelativeLayout score_rl;
	private RelativeLayout my_address;
	private RelativeLayout my_car_rl;
	
	private TextView my_car_tv;
	private TextView my_car_prompt;
	private TextView my_address_tv;
	private TextView pay_tv;
	
	/**
	 * Assigned in init from getIntent(). Every listener reads extras through it, so the listeners
	 * rely on init having run in onResume before any click.
	 */
	private Intent intent;
	
	private String serverTypeStr;//1:接送洗车 3:会员接送 4:接送美容
	private Operator mOperator;
	private ImageView couponsAgreedIv;
	private ImageView storeIv;
	private String serverId;
	/**
	 * Stays "0" here and is passed unchanged to both order URL builders.
	 */
	private String istry = "0";
	/**
	 * Blocks a second submit while an order post is pending. It is set false before posting, and
	 * both response callbacks set it back to true.
	 */
	private Boolean isOkClick = true;
	
	/**
	 * The amount due after the red packet. It is assigned only in the balance query's success
	 * path, so it stays null until the query has answered with a non-null balance.
	 */
	private Double needPay;
	/**
	 * Balance plus gift money from the balance query. It stays 0.00 until that query answers.
	 */
	private Double myMoney = 0.00;
	
	private BalanceQueryResult balanceQueryResult;
	
	/**
	 * "1" when the card is selected and "0" otherwise. It is sent as is in the order URL for
	 * non-"3" service types.
	 */
	private String usecard = "0";
	/**
	 * "0" means no red packet. Any other value is the red packet amount as text, and it goes into
	 * the order URL.
	 */
	private String usehongbao = "0";
	private RelativeLayout hongbao_rl;
	private TextView hongbao_tv;
	private ImageView hongbao_agreed_iv;
	/**
	 * Only binds views and sets listeners. All data filling is left to init, which onResume calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.place_order);
		serverTv = (TextView) findViewById(R.id.server_tv);
		serverPrice = (TextView) findViewById(R.id.server_price);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		storeTv = (TextView) findViewById(R.id.store_tv);
		score_tv = (TextView) findViewById(R.id.score_tv);
		place_order = (TextView) findViewById(R.id.place_order_tv);
		store_distance = (TextView) findViewById(R.id.store_distance);
		ordercount = (TextView) findViewById(R.id.ordercount);
		storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
		okTv = (TextView) findViewById(R.id.ok_tv);
		vip_goods_tv = (TextView) findViewById(R.id.vip_goods_tv);
		couponsLl = (RelativeLayout) findViewById(R.id.coupons_rl);
		storelist = (RelativeLayout) findViewById(R.id.storelist);
		score_rl = (RelativeLayout) findViewById(R.id.score_rl);
		my_address = (RelativeLayout) findViewById(R.id.my_address);
		my_car_rl = (RelativeLayout) findViewById(R.id.my_car_rl);
		
		my_car_tv = (TextView) findViewById(R.id.my_car_tv);
		my_car_prompt = (TextView) findViewById(R.id.my_car_prompt);
		

		my_address_tv = (TextView) findViewById(R.id.my_address_tv);
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		couponsAgreedIv = (ImageView) findViewById(R.id.coupons_agreed_iv);
		storeIv = (ImageView) findViewById(R.id.store_logo);
		hongbao_rl = (RelativeLayout) findViewById(R.id.hongbao_rl);
		hongbao_tv = (TextView) findViewById(R.id.hongbao_tv);
		hongbao_agreed_iv = (ImageView) findViewById(R.id.hongbao_agreed_iv);
		
		mOperator = getDdcarApplication().getOperator();
		my_car_rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(PlaceOrderActivity.this, MyCarActivity.class);
				startActivity(in);
			}
		});
		// The card and the red packet exclude each other: selecting the card clears the red packet
		// and shows ¥0 due. Unselecting recomputes from the full price minus the balance, e.g.
		// price "30" and balance 20 show "￥10.0", since a Double is concatenated.
		couponsAgreedIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (usecard.equals("0")) {
					couponsAgreedIv.setImageResource(R.drawable.agreed1);
					hongbao_agreed_iv.setImageResource(R.drawable.agreed2);
					usehongbao = "0";
					usecard = "1";
					pay_tv.setText("￥0");
				}else if(usecard.equals("1")){
					couponsAgreedIv.setImageResource(R.drawable.agreed2);
					usecard = "0";
					if (Double.parseDouble(intent.getStringExtra("serverprice"))-myMoney<=0) {
						pay_tv.setText("￥0");
					} else {
						pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("serverprice"))-myMoney));
					}
				}
			}
		});
		hongbao_agreed_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting stores the raw "hb" extra, e.g. "5". init instead stores the parsed
				// form, "5.0".
				if (usehongbao.equals("0")) {
					hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
					couponsAgreedIv.setImageResource(R.drawable.agreed2);
					usehongbao = intent.getStringExtra("hb");
					usecard = "0";
					// With the red packet, the due amount is needPay less the balance, floored at
					// ¥0. Without it, the due amount uses the full price.
					if (myMoney>=needPay) {
						pay_tv.setText("￥0");
					} else {
						pay_tv.setText("￥"+(needPay-myMoney));
					}
				} else {
					hongbao_agreed_iv.setImageResource(R.drawable.agreed2);
					usehongbao = "0";
					if (Double.parseDouble(intent.getStringExtra("serverprice"))-myMoney<=0) {
						pay_tv.setText("￥0");
					} else {
						pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("serverprice"))-myMoney));
					}
				}
			}
		});
		okTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下单
				if (Double.parseDouble(intent.getStringExtra("distance")) < Double.parseDouble(DdcarApplication.configData.minkm) * 1000) {
					if (isOkClick) {
						// Submit if the card is used, or if the balance covers needPay with a red
						// packet, or covers the full price without one. Otherwise open recharge
						// with the shortfall. needPay is read only with a red packet, as it stays
						// null until the balance query answers.
						if (usecard.equals("1") || (!(usehongbao.equals("0"))&&(myMoney >=needPay)) || ((myMoney >=Double.parseDouble(intent.getStringExtra("serverprice"))&&(usehongbao.equals("0"))))) {
							isOkClick = false;
							String url = "";
							String myAddress = "";
							// An empty operator address falls back to the application-wide
							// address. init uses the same rule for display.
							if (getOperator().getAddress().equals("")) {
								myAddress = DdcarApplication.myAdderss;
							}else {
								myAddress = getOperator().getAddress();
							}
							// Type "3" builds its URL with a different builder, "2" in the fifth
							// argument, and no card, red packet or plate code.
							if (!serverTypeStr.equals("3")) {
								url = HttpURLHandler.HttpPlaceOrder.getURL(mOperator.getPhone(), mOperator.getGlobalId(), serverId, "1", "1", serverTypeStr, getDdcarApplication().getLati(), getDdcarApplication().getLongi(), "2", "", "", istry,usecard,myAddress,usehongbao,DdcarApplication.platecode);
							} else {
								url = HttpURLHandler.HttpMkOrderHander.getURL(mOperator.getPhone(), mOperator.getGlobalId(), serverId, "1", "2", serverTypeStr, getDdcarApplication().getLati(), getDdcarApplication().getLongi(), "2", "", "", istry,myAddress);
							}
							if(url!=null&&!"".equals(url)){
								showProgressDialog(PlaceOrderActivity.this, "正在下单", "请稍候...");
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(url, new ResponseResultHandler<String>(){
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										// Both URL kinds parse their reply with HttpPlaceOrder's
										// parser. Result "1" means the order was accepted.
										BaseResult placeOrderResult = HttpURLHandler.HttpPlaceOrder.getResult(t);
										if (placeOrderResult.getResult().equals("1")) {
											Toast.makeText(PlaceOrderActivity.this,"您的订单已下达，等待专员接单！", Toast.LENGTH_LONG).show();
											Intent in = new Intent();
											in.setClass(PlaceOrderActivity.this, OrderDetailActivity.class);
											startActivity(in);
											isOkClick = true;
										} else {
											// Known error codes get their own message. Any other
											// code is shown raw in a generic system-error toast.
											if (placeOrderResult.getErrcode().equals("e0025")) {
												Toast.makeText(PlaceOrderActivity.this, "您还有未完结的订单！", Toast.LENGTH_LONG).show();
											} else if(placeOrderResult.getErrcode().equals("e0078")){
												Toast.makeText(PlaceOrderActivity.this, "该服务商正忙，请选择其他服务商！", Toast.LENGTH_LONG).show();
											} else if (placeOrderResult.getErrcode().equals("e0079")) {
												Toast.makeText(PlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(PlaceOrderActivity.this, "系统错误，错误码：" + placeOrderResult.getErrcode(), Toast.LENGTH_LONG).show();
											}
											isOkClick = true;
										}
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										isOkClick = true;
										Toast.makeText(PlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						} else {
							Intent in = new Intent();
							// The shortfall is passed to recharge as a double. With no red packet,
							// price 30 and balance 12 give 18.0; with a red packet and needPay 25
							// it gives 13.0.
							in.putExtra("amount", (usehongbao.equals("0")?Double.parseDouble(intent.getStringExtra("serverprice")):needPay)-myMoney);
							in.setClass(PlaceOrderActivity.this, RechargeActivity.class);
							startActivity(in);
						}
					}
				} else {
					Toast.makeText(PlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
				}
			}
		});
		balanceLl = (RelativeLayout) findViewById(R.id.balance_ll);
		balanceLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(PlaceOrderActivity.this, RechargeActivity.class);
				startActivity(in);
			}
		});
		storelist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// The "come" extra picks which provider list to go back to. The five known values
				// each map to one activity.
				if (intent.getStringExtra("come").equals("VipList")) {
					in.setClass(PlaceOrderActivity.this, VipStoreActivity.class);
				} else if(intent.getStringExtra("come").equals("StoreList")){
					in.setClass(PlaceOrderActivity.this, StoreDataSearchActivity.class);
				} else if(intent.getStringExtra("come").equals("CollectionList")){
					in.setClass(PlaceOrderActivity.this, CollectionListActivity.class);
				}else if(intent.getStringExtra("come").equals("BeautyList")){
					in.setClass(PlaceOrderActivity.this, BeautyStoreActivity.class);
				}else if(intent.getStringExtra("come").equals("AllStoreList")){
					in.setClass(PlaceOrderActivity.this, AllStoreDataSearchActivity.class);
				}
				startActivity(in);
			}
		});
		score_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeParsing.println("score_rl.OnClick");
				// With no serverId the click does nothing. The same guard is used on the address
				// and VIP goods clicks.
				if(serverId==null||serverId.equals("")){
					
				}else{
					Intent in = new Intent();
					in.setClass(PlaceOrderActivity.this, StoreEvaluationListActivity.class);
					in.putExtra("storeId", PlaceOrderActivity.this.serverId);
					startActivity(in);
				}
			}
		});
		my_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(serverId==null||serverId.equals("")){
					
				}else{
					Intent in = new Intent();
					in.setClass(getApplicationContext(),MyAddressActivity.class);
					in.putExtra("come","place");
					startActivity(in);
				}
			}
		});
		vip_goods_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(serverId==null||serverId.equals("")){
					
				}else{
					Intent in = new Intent();
					in.setClass(getApplicationContext(),VipGoodsActivity.class);
					in.putExtra("storeId",serverId);
					startActivity(in);
				}
			}
		});
	}
	/**
	 * The balance query is posted first, and the Intent fields are assigned after post() returns.
	 * The success callback reads intent and serverTypeStr, so it depends on the response arriving
	 * after init has finished.
	 */
	private void init() {
		CodeParsing.println("init()");
		// 查询余额
		String balanceQueryUrl = HttpURLHandler.HttpBalanceQuery.getURL(getOperator().getGlobalId(), "2");
		if (balanceQueryUrl != null && !"".equals(balanceQueryUrl)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			this.showProgressDialog(PlaceOrderActivity.this, "我的套卡", "请稍候...");
			post.post(balanceQueryUrl, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					balanceQueryResult = HttpURLHandler.HttpBalanceQuery.getResult(t);
					// A null balance leaves every field and view as it was, including needPay.
					if (balanceQueryResult.getBalance() != null) {
						// Shown and stored balance is balance plus givemoney, e.g. "20" and "5"
						// give 25.0.
						balanceTv.setText("嘟嘟宝余额：" + (Double.parseDouble(balanceQueryResult.getBalance()) + Double.parseDouble(balanceQueryResult.getGivemoney())) + "元");
						myMoney = Double.parseDouble(balanceQueryResult.getBalance()) + Double.parseDouble(balanceQueryResult.getGivemoney());
						if (!serverTypeStr.equals("3")) {
							if(Double.parseDouble(intent.getStringExtra("hb"))>0){
								hongbao_rl.setVisibility(View.VISIBLE);
								hongbao_tv.setText("使用红包："+intent.getStringExtra("hb")+"元");
								// Stores the parsed amount, e.g. "hb" of "5" becomes "5.0". The
								// red packet starts out selected.
								usehongbao = new StringBuilder(String.valueOf(Double.parseDouble(intent.getStringExtra("hb")))).toString();
								hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
							}else{
								hongbao_rl.setVisibility(View.GONE);
							}
							// The card row shows when cardsum is positive. The card is preselected
							// only when no red packet is available, so at most one of the two
							// starts selected.
							if (Double.parseDouble(intent.getStringExtra("cardsum")) > 0) {
								couponsLl.setVisibility(View.VISIBLE);
								if (Double.parseDouble(intent.getStringExtra("hb")) > 0) {
									couponsAgreedIv.setImageResource(R.drawable.agreed2);
									usecard = "0";
								} else {
									couponsAgreedIv.setImageResource(R.drawable.agreed1);
									usecard = "1";
								}
							} else {
								couponsLl.setVisibility(View.GONE);
								usecard = "0";
							}
							// For type "1", needPay never drops below xcyzpayjsPrice. With price
							// 30 and that price 10, hb 5 gives 15 < 30, so needPay is 25; hb 25
							// gives 35 >= 30, so needPay is 10.
							if (serverTypeStr.equals("1")) {
								if(Double.parseDouble(intent.getStringExtra("hb"))+Double.parseDouble(DdcarApplication.xcyzpayjsPrice)>= Double.parseDouble(intent.getStringExtra("serverprice"))){
									needPay = Double.parseDouble(DdcarApplication.xcyzpayjsPrice);
								}else{
									needPay = Double.parseDouble(intent.getStringExtra("serverprice"))-Double.parseDouble(intent.getStringExtra("hb"));
								}
							} else if (serverTypeStr.equals("4")) {
								// For type "4", the red packet is subtracted and the result is
								// floored at 0. Other non-"3" types leave needPay unchanged.
								if(Double.parseDouble(intent.getStringExtra("hb"))>= Double.parseDouble(intent.getStringExtra("serverprice"))){
									needPay = 0.00;
								}else{
									needPay = Double.parseDouble(intent.getStringExtra("serverprice"))-Double.parseDouble(intent.getStringExtra("hb"));
								}
							} 
						} else {
							// Type "3" pays the full server price; no red packet or card is
							// applied.
							needPay = Double.parseDouble(intent.getStringExtra("serverprice"));
						}
						// A selected card always shows ¥0. Otherwise the display is needPay less
						// the balance, floored at zero.
						if (usecard.equals("1")) {
							pay_tv.setText("￥0");
						} else if (myMoney >= needPay) {
							pay_tv.setText("￥0");
						} else {
							pay_tv.setText("￥" + (needPay - myMoney));
						}
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
				}
			});
		}
		intent = getIntent();
		vip_goods_tv.setVisibility(View.GONE);
		serverId = intent.getStringExtra("serverid");
		serverTypeStr = intent.getStringExtra("serverType");
		// Meters are shown as kilometers with one decimal, e.g. "1234" shows "距离：1.2km".
		store_distance.setText("距离："+String.format("%.1f", Double.parseDouble(intent.getStringExtra("distance"))/1000)+"km");
		storeTv.setText(intent.getStringExtra("servername"));
		storeAddressTv.setText("地址："+intent.getStringExtra("address"));
		serverPrice.setText(intent.getStringExtra("serverprice") + "元");
		score_tv.setText(Double.parseDouble(intent.getStringExtra("level")) + "分");
		ordercount.setText("订单："+intent.getStringExtra("ordercount")+"单");
		String myAdderss = "";
		if(getOperator().getAddress().equals("")) {
			myAdderss = DdcarApplication.myAdderss;
		}else {
			myAdderss =  getOperator().getAddress();
		}
	    try {
			// Length is measured in GB2312 bytes, where a Chinese character takes two bytes and
			// ASCII one. Over 26 bytes, the address goes through CodeParsing.format with 24 and
			// gets "..." appended.
			byte[] beyond = myAdderss.getBytes("GB2312");
			if (beyond.length>26) {
				myAdderss = CodeParsing.format(myAdderss, 24)+"...";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		my_address_tv.setText("接送地址："+myAdderss);
		NetBitmapLoader loader = NetBitmapLoader.create(getDdcarApplication());
		BitmapPrivateConfig config = loader.getDefaultPrivateConfig();
		// If the logo from the "logo" extra fails to load, R.drawable.fail is shown instead.
		config.configLoadfailImage(R.drawable.fail);
		loader.display(storeIv,intent.getStringExtra("logo"),config);
		// Labels depend on the service type. The VIP goods entry, hidden earlier in init, is shown
		// again only for type "3".
		if (serverTypeStr.equals("1")) {
			serverTv.setText("服务内容：嘟嘟接送洗车");
			place_order.setText("接送洗车");
		} else if (serverTypeStr.equals("3")) {
			serverTv.setText("服务内容：会员接送");
			place_order.setText("会员接送");
			vip_goods_tv.setVisibility(View.VISIBLE);
		} else if (serverTypeStr.equals("4")) {
			serverTv.setText("服务内容：漆面护理");
			place_order.setText("接送美容");
		}
	}
	/**
	 * Runs init on every resume, so returning from recharge, car or address screens reloads the
	 * balance and details. The plate number comes from the application-wide platecode field.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
		if (DdcarApplication.platecode.equals("")) {
			my_car_tv.setText("车牌号码：");
			my_car_prompt.setVisibility(View.VISIBLE);
		}else{
			my_car_tv.setText("车牌号码："+DdcarApplication.platecode);
			my_car_prompt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only replaces the stored Intent. Its extras are read when the following onResume calls init,
	 * which fetches it with getIntent().
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
