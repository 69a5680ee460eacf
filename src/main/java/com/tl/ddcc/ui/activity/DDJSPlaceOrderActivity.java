/*
 * Shows a car-wash store picked on an earlier screen, lets the user choose in-store or pickup
 * washing, apply either a prepaid card or a red-packet amount, and place the order. onCreate binds
 * the views and click handlers, then init copies the launch extras (prices, card counts,
 * red-packet amount, distance, store data) into fields and labels. Choosing a mode sets orderType
 * and calls ddxcInit or jsxcInit, which preselect a discount and compute needPay. The card and
 * red-packet rows then toggle usecard and usehongbao against each other. onResume refreshes the
 * address, plate and account balance into myMoney, and the confirm button compares myMoney with
 * the price to either post the order or open RechargeActivity.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.AddspvipResult;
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

/**
 * All mutable state lives in fields shared by the anonymous listeners, so each handler acts on
 * whatever the last toggle, mode init or balance reply left behind.
 */
public class DDJSPlaceOrderActivity extends BaseActivity {
	private TextView balanceTv;
	private TextView storeTv;
	private TextView score_tv;
	private TextView place_order;
	private TextView store_distance;
	private TextView ordercount;
	private TextView storeAddressTv;
	private TextView store_tel_tv;
	private TextView okTv;
	private TextView add_vip_tv;
	private TextView ddxiche_tv;
	private TextView jsxiche_tv;
	private RelativeLayout couponsLl;
	private RelativeLayout storelist;
	private RelativeLayout score_rl;
	private RelativeLayout my_address;
	private RelativeLayout need_pay_rl;
	private RelativeLayout my_car_rl;
	private TextView my_car_tv;
	private TextView my_car_prompt;
	private TextView my_address_tv;
	private TextView pay_tv;
	private ImageView couponsAgreedIv;
	private ImageView hongbao_agreed_iv;
	private RelativeLayout balanceLl;
	private RelativeLayout hongbao_rl;
	private TextView hongbao_tv;
	/**
	 * Launch intent stored by init; the handlers re-read most price, red-packet and distance
	 * extras from it instead of from cached fields.
	 */
	private Intent intent;
	private ImageView storeIv;
	/**
	 * Sent unchanged as a parameter in every order URL built here; nothing on this screen changes
	 * it.
	 */
	private String istry="0";
	/**
	 * Guards against double submission: cleared just before an order request is posted and set
	 * back in both the success and failure callbacks, so taps while a request is in flight are
	 * ignored.
	 */
	private Boolean isOkClick = true;
	/**
	 * "1" when the prepaid card pays for this wash, "0" otherwise; the card and red-packet click
	 * handlers keep at most one of the two selected.
	 */
	private String usecard = "0";
	/**
	 * "0" when no red packet is applied, otherwise the red-packet amount as a string; init stores
	 * the parsed value rendered back (extra "5" becomes "5.0"), the other places store the raw
	 * extra. Every check compares against the literal "0".
	 */
	private String usehongbao = "0";
	private BalanceQueryResult balanceQueryResult;
	/**
	 * Spendable balance, balance plus givemoney, from the query in onResume; stays 0.0 until that
	 * request succeeds, so a tap before then is judged against zero.
	 */
	private Double myMoney = 0.0;
	/**
	 * Amount due after the red packet, floored at the mode's minimum price; null until ddxcInit or
	 * jsxcInit runs, and both run whenever orderType leaves 0, so the confirm handler only reads
	 * it once it is set.
	 */
	private Double needPay;
	private String serverId;
	private String serverTypeStr;
	private int orderType = 0;//0:初始化；1：到店洗车；2：接送洗车
	private String servicetype;
	private String jscard;
	private String ddcard;
	private Operator mOperator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddjs_place_order);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		storeTv = (TextView) findViewById(R.id.store_tv);
		score_tv = (TextView) findViewById(R.id.score_tv);
		place_order = (TextView) findViewById(R.id.place_order_tv);
		store_distance = (TextView) findViewById(R.id.store_distance);
		ordercount = (TextView) findViewById(R.id.ordercount);
		storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
		okTv = (TextView) findViewById(R.id.ok_tv);
		add_vip_tv = (TextView) findViewById(R.id.add_vip_tv);
		ddxiche_tv = (TextView) findViewById(R.id.ddxiche_tv);
		jsxiche_tv = (TextView) findViewById(R.id.jsxiche_tv);
		couponsLl = (RelativeLayout) findViewById(R.id.coupons_rl);
		storelist = (RelativeLayout) findViewById(R.id.storelist);
		score_rl = (RelativeLayout) findViewById(R.id.score_rl);
		my_address = (RelativeLayout) findViewById(R.id.my_address);
		need_pay_rl = (RelativeLayout)findViewById(R.id.need_pay_rl);
		my_car_rl = (RelativeLayout) findViewById(R.id.my_car_rl);
		my_car_tv = (TextView)findViewById(R.id.my_car_tv);
		my_car_prompt = (TextView)findViewById(R.id.my_car_prompt);
		my_address_tv = (TextView)findViewById(R.id.my_address_tv);
		pay_tv = (TextView)findViewById(R.id.pay_tv);
		couponsAgreedIv = (ImageView)findViewById(R.id.coupons_agreed_iv);
		storeIv =(ImageView) findViewById(R.id.store_logo);
		hongbao_rl = (RelativeLayout)findViewById(R.id.hongbao_rl);
		hongbao_tv = (TextView)findViewById(R.id.hongbao_tv);
		hongbao_agreed_iv = (ImageView)findViewById(R.id.hongbao_agreed_iv);
		store_tel_tv = (TextView)findViewById(R.id.store_tel_tv);
		mOperator = getDdcarApplication().getOperator();
		//我的车牌
		my_car_rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(DDJSPlaceOrderActivity.this, MyCarActivity.class);
				startActivity(in);
			}
		});
		//套卡
		couponsLl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Selecting the card clears the red packet and shows a zero payment; deselecting
				// shows the full price for the current mode without re-applying the red packet.
				// With orderType 0, deselecting only changes the icon and flag.
				if(usecard.equals("0")){
					couponsAgreedIv.setImageResource(R.drawable.agreed1);
					hongbao_agreed_iv.setImageResource(R.drawable.agreed2);
					usehongbao = "0";
					usecard = "1";
					pay_tv.setText("￥0");
				}else if(usecard.equals("1")){
					couponsAgreedIv.setImageResource(R.drawable.agreed2);
					usecard = "0";
					if(orderType ==1){
						pay_tv.setText("￥"+Double.parseDouble(intent.getStringExtra("ddmoney")));
					}else if(orderType==2){
						pay_tv.setText("￥"+Double.parseDouble(intent.getStringExtra("jsmoney")));
					}
				}
			}
		});
		//红包
		hongbao_rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Switching on takes the hb extra, clears the card, and shows price minus red
				// packet unless that would reach the minimum price, in which case the minimum is
				// shown. Example in store: ddmoney 30, xcyzpayddPrice 1, hb 5 gives 5 < 29, so
				// ￥25.0; hb 29 gives 29 < 29 false, so ￥1.0.
				if(usehongbao.equals("0")){
					hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
					couponsAgreedIv.setImageResource(R.drawable.agreed2);
					usehongbao = intent.getStringExtra("hb");
					usecard = "0";
					if(orderType == 1){
						if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(DdcarApplication.xcyzpayddPrice)){
							pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(usehongbao)));		
						}else{
							pay_tv.setText("￥"+Double.parseDouble(DdcarApplication.xcyzpayddPrice));		
						}
					}else if(orderType == 2){
						if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(DdcarApplication.xcyzpayjsPrice)){
							pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(usehongbao)));		
						}else{
							pay_tv.setText("￥"+Double.parseDouble(DdcarApplication.xcyzpayjsPrice));		
						}
					}
				}else{
					// Switching off shows the full price; the card is not re-selected, so no
					// discount is applied.
					hongbao_agreed_iv.setImageResource(R.drawable.agreed2);
					usehongbao = "0";
					if(orderType == 1){
						pay_tv.setText("￥"+Double.parseDouble(intent.getStringExtra("ddmoney")));		
					}else if(orderType == 2){
						pay_tv.setText("￥"+Double.parseDouble(intent.getStringExtra("jsmoney")));		
					}
				}
				// Recomputed after either toggle direction; with usehongbao "0" this yields the
				// full price, or the minimum when the price is at or below it.
				if(orderType == 1){
					// needPay follows the same floor rule as the text shown above: xcyzpayddPrice
					// in store, xcyzpayjsPrice for pickup. Toggling the card does not touch needPay.
					if(Double.parseDouble(usehongbao)+Double.parseDouble(DdcarApplication.xcyzpayddPrice)>=Double.parseDouble(intent.getStringExtra("ddmoney"))){
						needPay = Double.parseDouble(DdcarApplication.xcyzpayddPrice);
					}else{
						needPay = Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(usehongbao);
					}
				}else if(orderType ==2){
					if(Double.parseDouble(usehongbao)+Double.parseDouble(DdcarApplication.xcyzpayjsPrice)>=Double.parseDouble(intent.getStringExtra("jsmoney"))){
						needPay = Double.parseDouble(DdcarApplication.xcyzpayjsPrice);
					}else{
						needPay = Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(usehongbao);
					}
				}
			}
		});
		//是否下单
		okTv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Nothing is submitted until a mode has been chosen.
				if(orderType ==0){
					Toast.makeText(DDJSPlaceOrderActivity.this, "请选择到店洗车或者接送洗车！", Toast.LENGTH_LONG).show();
				}else if(orderType ==1){//到店洗车
					if(isOkClick){
						// Opens recharge unless one funding case holds: the card is selected, or a
						// red packet is applied and myMoney covers needPay, or no red packet is
						// applied and myMoney covers the full in-store price. Example: ddmoney 30,
						// hb 5, minimum 1 gives needPay 25; with myMoney 20 none holds, so
						// RechargeActivity gets amount 25 - 20 = 5.0.
						if(!usecard.equals("1")&&!(myMoney>=needPay&&!usehongbao.equals("0"))&&!(myMoney>=Double.parseDouble(intent.getStringExtra("ddmoney"))&&usehongbao.equals("0"))){
							Intent in = new Intent();
							in.putExtra("amount", (usehongbao.equals("0")?Double.parseDouble(intent.getStringExtra("ddmoney")):needPay)-myMoney);
							in.setClass(DDJSPlaceOrderActivity.this, RechargeActivity.class);
							startActivity(in);
						}else{
							isOkClick = false;
							String myAddress;
							// The operator's saved address wins; the application-wide myAdderss is
							// used when it is empty.
							if(getOperator().getAddress().equals("")){
								myAddress = DdcarApplication.myAdderss;
							}else{
								myAddress = getOperator().getAddress();
							}
							// In-store orders go through HttpMKTOSPORDER with the literal service
							// type "6" rather than serverTypeStr, plus the card flag, red-packet
							// amount and plate code; location comes from the application object.
							String url = HttpURLHandler.HttpMKTOSPORDER.getURL(mOperator.getPhone(), mOperator.getGlobalId(), serverId, "1",
									"1", "6", getDdcarApplication().getLati(), getDdcarApplication().getLongi(),"2","","",
									istry,usecard,myAddress,usehongbao,DdcarApplication.platecode);
							if(url==null||"".equals(url)){
								return;
							}
							showProgressDialog(DDJSPlaceOrderActivity.this, "正在下单", "请稍候...");
							HttpRequestHandlerPost post = new HttpRequestHandlerPost();
							post.post(url, new ResponseResultHandler<String>(){

								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									hideProgressDialog();
									BaseResult placeOrderResult = HttpURLHandler.HttpPlaceOrder.getResult(t);
									// On success this opens OrderDetailActivity without extras and
									// finishes itself; otherwise known error codes get their own
									// toast, any other code is shown verbatim, and isOkClick is
									// re-enabled.
									if(placeOrderResult.getResult().equals("1")){//下单成功
										Toast.makeText(DDJSPlaceOrderActivity.this, "下单成功！", Toast.LENGTH_LONG).show();
										Intent in = new Intent();
										in.setClass(DDJSPlaceOrderActivity.this, OrderDetailActivity.class);
										startActivity(in);
										isOkClick = true;
										finish();
									}else{//下单失败
										if(placeOrderResult.getErrcode().equals("e0025")){//已有订单
											Toast.makeText(DDJSPlaceOrderActivity.this, "您还有未完结的订单！", Toast.LENGTH_LONG).show();
										}else if(placeOrderResult.getErrcode().equals("e0078")){//服务商正忙
											Toast.makeText(DDJSPlaceOrderActivity.this, "该服务商正忙，请选择其他服务商！", Toast.LENGTH_LONG).show();
										}else if(placeOrderResult.getErrcode().equals("e0079")){//超过接送距离
											Toast.makeText(DDJSPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
										}else {
											Toast.makeText(DDJSPlaceOrderActivity.this, "系统错误，错误码：" + placeOrderResult.getErrcode(), Toast.LENGTH_LONG).show();
										}
										isOkClick = true;
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									hideProgressDialog();
									// Re-enables the button so the user can retry after a network
									// failure.
									isOkClick = true;
									Toast.makeText(DDJSPlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
								}

							});
						}
					}
				}else if(orderType ==2){//接送洗车
					// The distance extra is in metres (init divides by 1000 for the km label)
					// while minkm is in kilometres, hence the factor; minkm 5 accepts anything
					// under 5000 m.
					if(Double.parseDouble(intent.getStringExtra("distance"))<Double.parseDouble(DdcarApplication.configData.minkm)*1000){
						if(isOkClick){
							// Pickup orders need a bound plate; without one a dialog offers to
							// open MyCarActivity.
							if(DdcarApplication.platecode !=null&&!DdcarApplication.platecode.equals("")){
								// Same funding test as in store, using jsmoney and the pickup
								// needPay.
								if(!usecard.equals("1")&&!(myMoney>=needPay&&!usehongbao.equals("0"))&&!(myMoney>=Double.parseDouble(intent.getStringExtra("jsmoney"))&&usehongbao.equals("0"))){
									Intent in = new Intent();
									in.putExtra("amount", (usehongbao.equals("0")?Double.parseDouble(intent.getStringExtra("jsmoney")):needPay)-myMoney);
									in.setClass(DDJSPlaceOrderActivity.this, RechargeActivity.class);
									startActivity(in);
								}else{
									isOkClick = false;
									String myAddress;
									if(getOperator().getAddress().equals("")){
										myAddress = DdcarApplication.myAdderss;
									}else{
										myAddress = getOperator().getAddress();
									}
									String url;
									// serverType "3" switches to HttpMkOrderHander, which passes
									// "2" in place of the second "1" and omits the card flag,
									// red-packet amount and plate code; any other type goes
									// through HttpPlaceOrder with serverTypeStr as the service
									// type.
									if(!serverTypeStr.equals("3")){
										url = HttpURLHandler.HttpPlaceOrder.getURL(mOperator.getPhone(), mOperator.getGlobalId(), serverId, "1",
												"1", serverTypeStr, getDdcarApplication().getLati(), getDdcarApplication().getLongi(),"2","","",
												istry,usecard,myAddress,usehongbao,DdcarApplication.platecode);
									}else{
										url = HttpURLHandler.HttpMkOrderHander.getURL(mOperator.getPhone(), mOperator.getGlobalId(), serverId, "1",
												"2",serverTypeStr, getDdcarApplication().getLati(), getDdcarApplication().getLongi(),"2","","",
												istry,myAddress);
									}
									if(url==null||"".equals(url)){
										return;
									}
									showProgressDialog(DDJSPlaceOrderActivity.this, "正在下单", "请稍候...");
									HttpRequestHandlerPost post = new HttpRequestHandlerPost();
									post.post(url, new ResponseResultHandler<String>(){

										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											hideProgressDialog();
											// Both URL variants are read with HttpPlaceOrder's
											// parser; the pickup branch also handles e0093.
											BaseResult placeOrderResult = HttpURLHandler.HttpPlaceOrder.getResult(t);
											if(placeOrderResult.getResult().equals("1")){//下单成功
												Toast.makeText(DDJSPlaceOrderActivity.this, "您的订单已下达，等待专员接单！", Toast.LENGTH_LONG).show();
												Intent in = new Intent();
												in.setClass(DDJSPlaceOrderActivity.this, OrderDetailActivity.class);
												startActivity(in);
												isOkClick = true;
												finish();
											}else{//下单失败
												if(placeOrderResult.getErrcode().equals("e0025")){//已有订单
													Toast.makeText(DDJSPlaceOrderActivity.this, "您还有未完结的订单！", Toast.LENGTH_LONG).show();
												}else if(placeOrderResult.getErrcode().equals("e0078")){//服务商正忙
													Toast.makeText(DDJSPlaceOrderActivity.this, "该服务商正忙，请选择其他服务商！", Toast.LENGTH_LONG).show();
												}else if(placeOrderResult.getErrcode().equals("e0079")){//超过接送距离
													Toast.makeText(DDJSPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
												}else if(placeOrderResult.getErrcode().equals("e0093")){//距离过近
													Toast.makeText(DDJSPlaceOrderActivity.this, "距离过近，请选择到店洗车！", Toast.LENGTH_LONG).show();
												}else {
													Toast.makeText(DDJSPlaceOrderActivity.this, "系统错误，错误码：" + placeOrderResult.getErrcode(), Toast.LENGTH_LONG).show();
												}
												isOkClick = true;
											}
										}

										@Override
										public void onFailure(Throwable t, String strMsg) {
											super.onFailure(t, strMsg);
											hideProgressDialog();
											isOkClick = true;
											Toast.makeText(DDJSPlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
										}

									});
								}
							}else{
								DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent in = new Intent();
										in.setClass(DDJSPlaceOrderActivity.this,MyCarActivity.class);
										startActivity(in);
									}  
								};
								// The dialog has only a positive button, which leads to the plate
								// screen.
								createAlertDialog(DDJSPlaceOrderActivity.this, "提示",
										"请先绑定车牌再下单！", "确定",
										positionListener, null, null);
								isOkClick = true;
							}
						}
					}else{
						// Reached when the store is at or beyond minkm; no request is sent.
						Toast.makeText(DDJSPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
					}
				}
			}});
		//我的余额
		balanceLl = (RelativeLayout) findViewById(R.id.balance_ll);
		balanceLl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// Opens recharge without an amount extra, unlike the shortfall path in the confirm
				// handler.
				in.setClass(DDJSPlaceOrderActivity.this, RechargeActivity.class);
				startActivity(in);
			}
		});

		//选择洗车店
		storelist.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// Goes back to the list named by the come extra and finishes this screen so it
				// does not stay beneath that list.
				if (intent.getStringExtra("come").equals("VipList")) {
					in.setClass(DDJSPlaceOrderActivity.this,
							VipStoreActivity.class);
				} else if (intent.getStringExtra("come").equals("StoreList")) {// 洗车店列表
					in.setClass(DDJSPlaceOrderActivity.this,
							StoreDataSearchActivity.class);
				} else if (intent.getStringExtra("come").equals("CollectionList")) {// 收藏洗车店列表
					in.setClass(DDJSPlaceOrderActivity.this,
							CollectionListActivity.class);
				} else if (intent.getStringExtra("come").equals("BeautyList")) {// 精致洗车列表
					in.setClass(DDJSPlaceOrderActivity.this,
							BeautyStoreActivity.class);
				} else if (intent.getStringExtra("come").equals("AllStoreList")) {// 所有洗车店列表
					in.setClass(DDJSPlaceOrderActivity.this,
							AllStoreDataSearchActivity.class);
				}
				startActivity(in);
				finish();
			}
		});
		// 为店评价
		score_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CodeParsing.println("score_rl.OnClick");
				// Reviews open only once init has set a non-empty serverId.
				if (serverId != null && !serverId.equals("")) {
					Intent in = new Intent();
					in.setClass(DDJSPlaceOrderActivity.this,
							StoreEvaluationListActivity.class);
					in.putExtra("storeId", serverId);
					startActivity(in);
				}
			}
		});
		my_address.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The address picker is tagged with come=place; like the review row it waits for a
				// server id.
				if(serverId != null && !serverId.equals("")){
					Intent in = new Intent();
					in.setClass(DDJSPlaceOrderActivity.this.getApplicationContext(), MyAddressActivity.class);
					in.putExtra("come", "place");
					startActivity(in);
				}
			}});
		add_vip_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					// Requests membership for this store; a result of "1" shows the server's info
					// text in a dialog, and the button is hidden only when cmd is "suc". Any other
					// result just closes the progress dialog.
					String url = HttpURLHandler.HttpAddspvip.getURL(getOperator().getGlobalId(), serverId, "2");
					if(url==null||"".equals(url)){
						return;
					}
					HttpRequestHandlerPost post = new HttpRequestHandlerPost();
					showProgressDialog(DDJSPlaceOrderActivity.this, "我的套卡", "请稍候...");
					post.post(url, new ResponseResultHandler<String>(){

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							hideProgressDialog();
							AddspvipResult addspvipResult = HttpURLHandler.HttpAddspvip.getResult(t);
								if(addspvipResult.getResult().equals("1")){
									DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											hideAlertDialog();	
										}
									};	
									createAlertDialog(DDJSPlaceOrderActivity.this, "提示",addspvipResult.getInfo(), "确定", positionListener, null, null);
									if(addspvipResult.getCmd().equals("suc")){
										add_vip_tv.setVisibility(View.GONE);
									}
								}  
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							hideProgressDialog();
							Toast.makeText(DDJSPlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						}

					});
					
			}
		});
		//到店洗车
		ddxiche_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// In-store is available for servicetype "2" or "3"; from 0 it only selects, and
				// for "3" it also switches away from pickup by resetting that button and hiding
				// the address row. Tapping the active mode does nothing, so chosen discounts are
				// not reset.
				if(servicetype.equals("2")){//到店洗车
					if(orderType == 0){
						orderType = 1;
						ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						ddxcInit();
					}
				}else if(servicetype.equals("3")){//全部
					if(orderType == 0){
						orderType = 1;
						ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						ddxcInit();
					}else if(orderType == 2){
						orderType = 1;
						ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_1);
						my_address.setVisibility(View.GONE);
						ddxcInit();
					}
				}
			}
		});
		//接送洗车
		jsxiche_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Mirror of the in-store handler: pickup is allowed for servicetype "1" or "3" and
				// shows the address row, which only pickup needs.
				if(servicetype.equals("1")){//接送洗车
					if(orderType == 0){
						orderType = 2;
						jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						my_address.setVisibility(View.VISIBLE);
						jsxcInit();
					}
				}else if(servicetype.equals("3")){//全部
					if(orderType == 0){
						orderType = 2;
						jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						my_address.setVisibility(View.VISIBLE);
						jsxcInit();
					}else if(orderType == 1){
						orderType = 2;
						jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
						ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_1);
						my_address.setVisibility(View.VISIBLE);
						jsxcInit();
					}
				}
			}
		});
		// init fills intent and the fields the listeners read; no listener can fire before
		// onCreate returns, so registering them first is harmless.
		init();
	}

	/**
	 * Copies the launch extras into fields and labels. The numeric extras read here (hb, distance,
	 * level) go through Double.parseDouble, so each must be present and numeric. The plate code is
	 * stored in a static on DdcarApplication, where the confirm handler and onResume read it.
	 */
	private void init() {
		CodeParsing.println("init()");
		intent = getIntent();
		DdcarApplication.platecode = intent.getStringExtra("platecode");
		servicetype = intent.getStringExtra("servicetype");//服务类型(1:接送, 2:到店, 3:都可以)
		jscard = intent.getStringExtra("jscard");
		ddcard = intent.getStringExtra("ddcard");
		ddxiche_tv.setText("￥"+intent.getStringExtra("ddmoney")+"   到店洗车");
		jsxiche_tv.setText("￥"+intent.getStringExtra("jsmoney")+"   接送洗车");
		// A positive red packet is preselected and its row shown; pay_tv stays untouched until a
		// mode is chosen.
		if(Double.parseDouble(intent.getStringExtra("hb"))>0){
			hongbao_rl.setVisibility(View.VISIBLE);
			hongbao_tv.setText("使用红包："+intent.getStringExtra("hb")+"元");
			usehongbao =Double.parseDouble(intent.getStringExtra("hb"))+"";
			hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
			} else {
			hongbao_rl.setVisibility(View.GONE);
		}
		serverId = intent.getStringExtra("serverid");
		serverTypeStr = intent.getStringExtra("serverType");
		// Metres to kilometres with one decimal, e.g. "1500" becomes "1.5km".
		store_distance.setText("距离："+String.format("%.1f", Double.parseDouble(intent.getStringExtra("distance"))/1000)+"km");
		storeTv.setText(intent.getStringExtra("servername"));
		storeAddressTv.setText("地址："+ intent.getStringExtra("address"));
		score_tv.setText(Double.parseDouble(intent.getStringExtra("level"))+"分");
		ordercount.setText("订单："+intent.getStringExtra("ordercount")+"单");
		store_tel_tv.setText("电话："+intent.getStringExtra("tel"));
		// vipstatu "0" offers the add-membership button.
		if (intent.getStringExtra("vipstatu").equals("0")) {
			add_vip_tv.setVisibility(View.VISIBLE);
		}else{
			add_vip_tv.setVisibility(View.GONE);
		}
		// A single-mode store greys the other option's text and gives it the place_order_button_3
		// background; its click handler also ignores taps because it checks servicetype. For "3"
		// both keep their layout look.
		if (servicetype.equals("1")) {// 接送
			ddxiche_tv.setTextColor(Color.parseColor("#cccccc"));
			jsxiche_tv.setTextColor(Color.parseColor("#f39800"));
			ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_3);
		} else if (servicetype.equals("2")) {// 到店
			ddxiche_tv.setTextColor(Color.parseColor("#f39800"));
			jsxiche_tv.setTextColor(Color.parseColor("#cccccc"));
			jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_3);
		} else if (servicetype.equals("3")) {// 都可以

		}
		// Store logo loads over the network with the loader's default config, falling back to
		// R.drawable.fail.
		NetBitmapLoader loader = NetBitmapLoader
				.create(getDdcarApplication());
		BitmapPrivateConfig config = loader
				.getDefaultPrivateConfig();
		config.configLoadfailImage(R.drawable.fail);
		loader.display(storeIv, intent.getStringExtra("logo"), config);
	}
	//到店initData
	private void ddxcInit(){
		// With in-store cards (ddcard > 0) the card row appears and is preselected only when there
		// is no red packet; otherwise the red packet is preferred and the card left off. Example:
		// ddcard 2, hb 0 selects the card and shows ￥0; ddcard 2, hb 5, ddmoney 30, minimum 1
		// selects the red packet and shows ￥25.0.
		need_pay_rl.setVisibility(View.VISIBLE);
		if(Double.parseDouble(intent.getStringExtra("ddcard"))>0){
			couponsLl.setVisibility(View.VISIBLE);
			
			if(Double.parseDouble(intent.getStringExtra("hb"))<=0){
				couponsAgreedIv.setImageResource(R.drawable.agreed1);
				usecard = "1";
				pay_tv.setText("￥0");
			}else{
				couponsAgreedIv.setImageResource(R.drawable.agreed2);
				usecard = "0";
				hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
				usehongbao = intent.getStringExtra("hb");
				if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(DdcarApplication.xcyzpayddPrice)){
					pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(usehongbao)));		
				}else{
					// The minimum is shown as its raw string here, whereas the click handler
					// prints the parsed value, e.g. "1" here versus "1.0" there.
					pay_tv.setText("￥"+DdcarApplication.xcyzpayddPrice);		
				}
			}
		}else{
			couponsLl.setVisibility(View.GONE);
			usecard = "0";
			if(Double.parseDouble(intent.getStringExtra("hb"))>0){
				hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
				usehongbao = intent.getStringExtra("hb");
				if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(DdcarApplication.xcyzpayddPrice)){
					pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(usehongbao)));		
				}else{
					pay_tv.setText("￥"+DdcarApplication.xcyzpayddPrice);		
				}
			}else{
				// No card and no red packet: the full price string as given.
				pay_tv.setText("￥"+intent.getStringExtra("ddmoney"));		
			}
		}
		// needPay uses the hb extra even when the card is preselected; with hb 0 it is the full
		// price, or the minimum when the price is at or below it.
		if(Double.parseDouble(intent.getStringExtra("hb"))+Double.parseDouble(DdcarApplication.xcyzpayddPrice)>=Double.parseDouble(intent.getStringExtra("ddmoney"))){
			needPay = Double.parseDouble(DdcarApplication.xcyzpayddPrice);
		}else{
			needPay = Double.parseDouble(intent.getStringExtra("ddmoney"))-Double.parseDouble(intent.getStringExtra("hb"));
		}
		okTv.setText("到店后下单");
		
	}
	//接送initData
	private void jsxcInit(){
		// Pickup counterpart of ddxcInit: the same card-versus-red-packet choice, driven by
		// jscard, jsmoney and xcyzpayjsPrice.
		need_pay_rl.setVisibility(View.VISIBLE);
		if(Double.parseDouble(intent.getStringExtra("jscard"))>0){
			couponsLl.setVisibility(View.VISIBLE);
			
			if(Double.parseDouble(intent.getStringExtra("hb"))<=0){
				couponsAgreedIv.setImageResource(R.drawable.agreed1);
				usecard = "1";
				pay_tv.setText("￥0");
			}else{
				couponsAgreedIv.setImageResource(R.drawable.agreed2);
				usecard = "0";
				hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
				usehongbao = intent.getStringExtra("hb");
				if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(DdcarApplication.xcyzpayjsPrice)){
					pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(usehongbao)));		
				}else{
					pay_tv.setText("￥"+DdcarApplication.xcyzpayjsPrice);		
				}
			}
		}else{
			couponsLl.setVisibility(View.GONE);
			usecard = "0";
			if(Double.parseDouble(intent.getStringExtra("hb"))>0){
				hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
				usehongbao = intent.getStringExtra("hb");
				if(Double.parseDouble(usehongbao)<Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(DdcarApplication.xcyzpayjsPrice)){
					pay_tv.setText("￥"+(Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(usehongbao)));		
				}else{
					pay_tv.setText("￥"+DdcarApplication.xcyzpayjsPrice);		
				}
			}else{
				pay_tv.setText("￥"+intent.getStringExtra("jsmoney"));		
			}
		}
		// Pickup uses xcyzpayjsPrice as the lower limit, as the displayed price above does.
		if(Double.parseDouble(intent.getStringExtra("hb"))+Double.parseDouble(DdcarApplication.xcyzpayjsPrice)>=Double.parseDouble(intent.getStringExtra("jsmoney"))){
			needPay = Double.parseDouble(DdcarApplication.xcyzpayjsPrice);
		}else{
			needPay = Double.parseDouble(intent.getStringExtra("jsmoney"))-Double.parseDouble(intent.getStringExtra("hb"));
		}
		okTv.setText("立即下单");
	}
	
	@Override  
	protected void onResume() {
		// Re-reads address, plate and balance each time this screen returns to the foreground,
		// such as after MyCarActivity, MyAddressActivity or RechargeActivity.
		super.onResume();
		String myAdderss;
		if(getOperator().getAddress().equals("")){
			myAdderss = DdcarApplication.myAdderss;
		}else{
			myAdderss = getOperator().getAddress();
		}
		try {
			// Length is measured in GB2312 bytes, where a Chinese character takes two, so about 13
			// characters fit before CodeParsing.format with 24 shortens the text and an ellipsis
			// is added; an UnsupportedEncodingException only leaves the text uncut.
			if(myAdderss.getBytes("GB2312").length>26){
				myAdderss = CodeParsing.format(myAdderss, 24)+"...";
				}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		my_address_tv.setText("接送地址："+myAdderss);
		// An empty plate code shows the bind prompt instead of a number.
		if(DdcarApplication.platecode.equals("")){
			my_car_tv.setText("车牌号码：");
			my_car_prompt.setVisibility(View.VISIBLE);
		}else{
			my_car_tv.setText("车牌号码："+DdcarApplication.platecode);
			my_car_prompt.setVisibility(View.GONE);
		}
		String url = HttpURLHandler.HttpBalanceQuery.getURL(getOperator()
				.getGlobalId(), "2");
		// If the URL cannot be built the method returns before the progress dialog appears, and
		// myMoney keeps its previous value.
		if(url==null||"".equals(url)){
			return;
		}
		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
		showProgressDialog(DDJSPlaceOrderActivity.this, "我的套卡", "请稍候...");
		post.post(url, new ResponseResultHandler<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				balanceQueryResult = HttpURLHandler.HttpBalanceQuery.getResult(t);
				// myMoney becomes balance plus givemoney, e.g. 20 and 5 give 25.0; a reply without
				// a balance or a failed request leaves it unchanged.
				if(balanceQueryResult.getBalance() != null){
						balanceTv.setText("嘟嘟宝余额："+(Double.parseDouble(balanceQueryResult.getBalance())+Double.parseDouble(balanceQueryResult.getGivemoney()))+"元");
						myMoney = Double.parseDouble(balanceQueryResult.getBalance())+ Double.parseDouble(balanceQueryResult.getGivemoney()); 
					}  
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
			}

		});
	
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it.
		setIntent(intent);
	}
}
