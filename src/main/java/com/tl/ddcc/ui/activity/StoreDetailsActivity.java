/*
 * Shows one store's details and lets the user start a pickup, booked or VIP wash order for it.
 * onCreate binds the views and click handlers, then refersh reads storeId from the launching
 * Intent and sends POST requests whose callbacks fill the screen, storeDetailsResult, setimearray,
 * the goods adapter, the shared DdcarApplication.priceMap and the VIP button's visibility. The
 * order handlers read that state, so a click before the replies arrive either does nothing or
 * takes a fallback branch. Each successful order path starts PlaceOrderActivity with the store's
 * fields, an istry flag, a serverType and a price. The booking path first checks server time, then
 * balance, then a trial query, through chained requests.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BalanceQueryResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GoodsListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.IsVipResult;
import com.tl.ddcc.domain.NewDateResult;
import com.tl.ddcc.domain.ServerPriceListResult;
import com.tl.ddcc.domain.SpCommentListResult;
import com.tl.ddcc.domain.StoreDetailsResult;
import com.tl.ddcc.domain.TryNumQueryResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.adapter.GoodsListAdapter;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The network callbacks write the fields below and the click handlers read them, so most fields
 * are empty or null until the matching reply has arrived.
 */
public class StoreDetailsActivity extends BaseActivity {
	
	private ImageView backIv, storeIv;
	private TextView nameTv, starTv, phoneTv, addressTv, timeTv, server1Tv, server2Tv, evaluationNoTv;
	private ListView goodsLv;
	private GoodsListAdapter goodsListAdapter;
	/**
	 * Starts empty and is handed to the adapter; the goods callback later replaces this reference
	 * and passes the new list to the adapter through setItems.
	 */
	private List<GoodsListResult.GoodsList> item = new ArrayList<GoodsListResult.GoodsList>();
	private RelativeLayout buttonLl1,buttonLl2,buttonLl3,evaluationRl;
	private ImageView starIv;
	/**
	 * Kept across refreshes: refersh only overwrites it when the Intent carries a non-empty
	 * storeId, so a new Intent without one reuses the previous store.
	 */
	private String storeId;
	/**
	 * Balance reply from the booking flow, written and read inside that flow's callback.
	 */
	private BalanceQueryResult balanceQueryResult;
	/**
	 * The Intent last read by refersh; the evaluation click reads storeId from it again.
	 */
	private Intent in;
	/**
	 * Null until the store-details request answers; each order handler checks it before use. A
	 * reply whose result is not "1" is still stored here.
	 */
	private StoreDetailsResult storeDetailsResult;
	/**
	 * Opening and closing time as {hour, minute}, built by slicedTime; setimearray stays null
	 * until details load, which keeps the booking button inert.
	 */
	private int [] sbtimearray,setimearray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);
		backIv = (ImageView)findViewById(R.id.back_iv);
		storeIv = (ImageView)findViewById(R.id.store_iv);
		nameTv = (TextView)findViewById(R.id.name_tv);
		starTv = (TextView)findViewById(R.id.star_tv);
		phoneTv = (TextView)findViewById(R.id.phone_tv);
		addressTv = (TextView)findViewById(R.id.address_tv);
		timeTv = (TextView)findViewById(R.id.time_tv);
		server1Tv = (TextView)findViewById(R.id.server_tv1);
		server2Tv = (TextView)findViewById(R.id.server_tv2);
		evaluationNoTv = (TextView)findViewById(R.id.evaluation_no_tv);
		goodsLv = (ListView)findViewById(R.id.goods_lv);
		buttonLl1 = (RelativeLayout)findViewById(R.id.button_ll1);
		buttonLl2 = (RelativeLayout)findViewById(R.id.button_ll2);
		buttonLl3 = (RelativeLayout)findViewById(R.id.button_ll3);
		evaluationRl = (RelativeLayout)findViewById(R.id.evaluation_rl);
		starIv = (ImageView)findViewById(R.id.star);

		// Bound now with the empty list so the ListView has an adapter before goods arrive.
		goodsListAdapter = new GoodsListAdapter(this,item);
		goodsLv.setAdapter(goodsListAdapter);

		//预约服务
		buttonLl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Operator operator = getOperator();
				// A null operator means no one is logged in; Login is opened with this class as
				// the from extra.
				if (operator == null) {
					Intent in = new Intent();
					in.putExtra("from", StoreDetailsActivity.class);
					in.setClass(StoreDetailsActivity.this, Login.class);
					startActivity(in);
				} else if (setimearray != null) {
						// Only once the store details have come: the check needs the closing time.
						// The booking check uses the server's time rather than the device clock,
						// so a wrong phone clock cannot move the cutoff.
						String url = HttpURLHandler.HttpNewDate.getURL("2");
						// The URL builder may return null or empty; then the click does nothing.
						if(url != null && !"".equals(url)) {
							HttpRequestHandlerPost post = new HttpRequestHandlerPost();
							post.post(url, new ResponseResultHandler<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									CodeParsing.println("\u83b7\u53d6\u7cfb\u7edf\u65f6\u95f4====\u300b" + t);
									NewDateResult newDateResult = HttpURLHandler.HttpNewDate.getResult(t);
									// Result "0" leaves the click with no effect; only "1" carries
									// a usable newdate.
									if (newDateResult.getResult().equals("0")) {

									} else if (newDateResult.getResult().equals("1")) {
										try {
											String now = newDateResult.getNewdate();
											SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											// The newdate string must match yyyy-MM-dd HH:mm:ss;
											// otherwise parse throws ParseException, caught below,
											// and nothing further happens.
											Date date = sFormat.parse(now);
											// 转化为 Time
											Time time = new Time();
											// SimpleDateFormat and the no-argument Time both use
											// the device's default zone, so hour and minute match
											// the digits in the server string.
											time.set(date.getTime());
											// Minutes since midnight plus the configured offset
											// num, which must parse as an integer. Example: server
											// time 17:40 with num 30 gives 17*60+40+30 = 1090.
											int curmimute = time.hour * 60 + time.minute + Integer.parseInt(DdcarApplication.configData.num);
											int setimemimute = setimearray[0] * 60 + setimearray[1];
											// 当前时间加预约间隔须早于营业结束时间
											if (curmimute < (setimemimute)){

												// Balance check for the logged-in user; the operator
												// was non-null when the click started.
												String url = HttpURLHandler.HttpBalanceQuery.getURL(getDdcarApplication().getOperator().getGlobalId(), "2");
												if (url != null && !"".equals(url)) {
													HttpRequestHandlerPost post2 = new HttpRequestHandlerPost();
													post2.post(url, new ResponseResultHandler<String>() {
														@Override
														public void onSuccess(String t) {
															super.onSuccess(t);
															hideProgressDialog();
															balanceQueryResult = HttpURLHandler.HttpBalanceQuery.getResult(t);
															if (balanceQueryResult.getResult().equals("1")) {
																// Booking proceeds at once when balance plus
																// givemoney reaches the type "2" price, e.g. 20 + 5
																// >= 25. If priceMap is still null the &&
																// short-circuits to false and the query in the else
																// branch runs instead. Each string must parse as a
																// double.
																if (DdcarApplication.priceMap != null&& Double.parseDouble(balanceQueryResult.getBalance())+ Double.parseDouble(balanceQueryResult.getGivemoney())>= Double.parseDouble(DdcarApplication.priceMap.get("2").toString())) {
																	// Same guard as the other order buttons; if details
																	// or prices are missing the click ends silently.
																	if (storeDetailsResult != null && storeDetailsResult.getServerid() != null && !storeDetailsResult.getServerid().equals("") && DdcarApplication.priceMap != null) {
																		Intent in = new Intent();
																		in.putExtra("serverId", storeDetailsResult.getServerid());
																		in.putExtra("storeName", storeDetailsResult.getServername());
																		in.putExtra("storePhone", storeDetailsResult.getTel());
																		in.putExtra("storeAddress", storeDetailsResult.getAddress());
																		in.putExtra("sbTime", storeDetailsResult.getSbtime());
																		in.putExtra("seTime", storeDetailsResult.getSetime());
																		// istry "0" here; the dialog branch below sends "1"
																		// with otherwise the same extras.
																		in.putExtra("istry", "0");
																		in.putExtra("serverType", "2");
																		in.putExtra("serverPrice", DdcarApplication.priceMap.get("2").toString());
																		in.setClass(StoreDetailsActivity.this, PlaceOrderActivity.class);
																		startActivity(in);
																	}
																} else {
																	// Not enough money: query HttpTryNumQuery and choose
																	// a dialog by its num field.
																	String url = HttpURLHandler.HttpTryNumQuery.getURL(getDdcarApplication().getOperator().getGlobalId(), "2");
																	if (url != null && !"".equals(url)) {
																		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
																		post.post(url, new ResponseResultHandler<String>() {
																			@Override
																			public void onSuccess(String t) {
																				super.onSuccess(t);
																				hideProgressDialog();
																				TryNumQueryResult result = HttpURLHandler.HttpTryNumQuery.getResult(t);
																				if (result.getResult().equals("1")) {
																					// num "0" gives a dialog whose second button starts
																					// the order with istry "1"; any other num gives a
																					// dialog that can only recharge or close. A result
																					// other than "1" shows nothing.
																					if (result.getNum().equals("0")) {
																						// The first button opens RechargeActivity in both
																						// dialogs.
																						DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
																							@Override
																							public void onClick(DialogInterface dialog, int whichButton) {
																								Intent in = new Intent();
																								in.setClass(StoreDetailsActivity.this, RechargeActivity.class);
																								startActivity(in);
																							}
																						};
																						DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
																							@Override
																							public void onClick(DialogInterface dialog, int whichButton) {
																								// Checked again at button time, since the fields are
																								// read when the user answers, not when the dialog
																								// was built.
																								if (storeDetailsResult != null && storeDetailsResult.getServerid() != null && !storeDetailsResult.getServerid().equals("") && DdcarApplication.priceMap != null) {
																									Intent in = new Intent();
																									in.putExtra("serverId", storeDetailsResult.getServerid());
																									in.putExtra("storeName", storeDetailsResult.getServername());
																									in.putExtra("storePhone", storeDetailsResult.getTel());
																									in.putExtra("storeAddress", storeDetailsResult.getAddress());
																									in.putExtra("sbTime", storeDetailsResult.getSbtime());
																									in.putExtra("seTime", storeDetailsResult.getSetime());
																									in.putExtra("istry", "1");
																									in.putExtra("serverType", "2");
																									in.putExtra("serverPrice", DdcarApplication.priceMap.get("2").toString());
																									in.setClass(StoreDetailsActivity.this, PlaceOrderActivity.class);
																									startActivity(in);
																								}
																							}
																						};
																						// The message embeds DdcarApplication.configData.num, the same
																						// minute offset added to the current time above.
																						createAlertDialog(StoreDetailsActivity.this, null, "\u8bf7\u9884\u7ea6\u5f53\u5929" + DdcarApplication.configData.num + "\u5206\u949f\u540e\u7684\u670d\u52a1\n\u53bb\u561f\u561f\u5b9d\u5145\u503c\u4eab\u53d7\u4f18\u60e0", "\u5145\u503c", positionListener, "\u8bd5\u7528", negativeListener);
																					} else {
																						DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
																							@Override
																							public void onClick(DialogInterface dialog, int whichButton) {
																								Intent in = new Intent();
																								in.setClass(StoreDetailsActivity.this, RechargeActivity.class);
																								startActivity(in);
																							}
																						};
																						DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
																							@Override
																							public void onClick(DialogInterface dialog, int whichButton) {
																								hideAlertDialog();
																							}
																						};
																						// No message here; the second button only hides the
																						// dialog.
																						createAlertDialog(StoreDetailsActivity.this, null, null, "\u5145\u503c", positionListener, "\u53d6\u6d88", negativeListener);
																					}
																				}
																			}

																			@Override
																			public void onFailure(Throwable t, String strMsg) {
																				super.onFailure(t, strMsg);
																				Toast.makeText(StoreDetailsActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
																			}
																		});
																	}
																}
															}
														}

														@Override
														public void onFailure(Throwable t, String strMsg) {
															super.onFailure(t, strMsg);
															Toast.makeText(StoreDetailsActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
														}
													});
												}
											}else{
												// Reached when now plus num is at or past closing
												// time.
												Toast.makeText(StoreDetailsActivity.this, "\u53ea\u80fd\u660e\u5929\u518d\u9884\u7ea6\u5566\uff01", Toast.LENGTH_SHORT).show();
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									// Failure of the server-time request; no later request is
									// sent.
									Toast.makeText(StoreDetailsActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
								}
							});
					}
				}
			}
		});
		//接送洗车
		buttonLl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Operator operator = getOperator();
				// Pickup wash needs a login; Login gets this class as the from extra.
				if (operator == null) {
					Intent in = new Intent();
					in.putExtra("from", StoreDetailsActivity.class);
					in.setClass(StoreDetailsActivity.this, Login.class);
					startActivity(in);
				} else {
					// Does nothing until both the store details and the price map have arrived.
					if (storeDetailsResult != null && storeDetailsResult.getServerid() != null && !storeDetailsResult.getServerid().equals("") && DdcarApplication.priceMap != null) {
						CodeParsing.println("storeDetailsResult.getDistance()===" + storeDetailsResult.getDistance());
						CodeParsing.println("DdcarApplication.configData.minkm===" + DdcarApplication.configData.minkm);
						// distance is compared with minkm multiplied by 1000, e.g. minkm "3" gives
						// 3000, so a distance of "2500" passes and "3000" does not. Both strings
						// must parse as doubles.
						if (Double.parseDouble(storeDetailsResult.getDistance()) < Double.parseDouble(DdcarApplication.configData.minkm)*1000) {
							CodeParsing.println("storeDetailsResult.getServerstatu()===" + storeDetailsResult.getServerstatu());
							// Serverstatu "0" is the only status that lets the order start; any
							// other shows a toast.
							if (storeDetailsResult.getServerstatu().equals("0")) {
								Intent in = new Intent();
								in.putExtra("serverId", storeDetailsResult.getServerid());
								in.putExtra("storeName", storeDetailsResult.getServername());
								in.putExtra("storePhone", storeDetailsResult.getTel());
								in.putExtra("storeAddress", storeDetailsResult.getAddress());
								in.putExtra("sbTime", storeDetailsResult.getSbtime());
								in.putExtra("seTime", storeDetailsResult.getSetime());
								in.putExtra("istry", "0");
								in.putExtra("serverType", "1");
								// Price is priceMap's entry for key "1", the same map the booking
								// flow reads with key "2".
								in.putExtra("serverPrice", DdcarApplication.priceMap.get("1").toString());
								in.setClass(StoreDetailsActivity.this, PlaceOrderActivity.class);
								startActivity(in);
							} else {
								Toast.makeText(StoreDetailsActivity.this, "\u8be5\u670d\u52a1\u5546\u6b63\u5fd9\uff0c\u8bf7\u9009\u62e9\u9884\u7ea6\u6d17\u8f66\u6216\u8005\u9009\u62e9\u5176\u4ed6\u670d\u52a1\u5546\uff01", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(StoreDetailsActivity.this, "\u8d85\u51fa\u63a5\u9001\u6d17\u8f66\u8ddd\u79bb\uff0c\u8bf7\u9009\u62e9\u9884\u7ea6\u6d17\u8f66\u6216\u8005\u9009\u62e9\u5176\u4ed6\u670d\u52a1\u5546\uff01", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		//VIP洗车
		buttonLl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// VIP wash skips the login check but keeps the pickup button's guard, distance and
				// status rules.
				if (storeDetailsResult != null && storeDetailsResult.getServerid() != null && !storeDetailsResult.getServerid().equals("") && DdcarApplication.priceMap != null) {
					CodeParsing.println("storeDetailsResult.getDistance()===" + storeDetailsResult.getDistance());
					CodeParsing.println("DdcarApplication.configData.minkm===" + DdcarApplication.configData.minkm);
					if (Double.parseDouble(storeDetailsResult.getDistance()) < Double.parseDouble(DdcarApplication.configData.minkm)*1000) {
						CodeParsing.println("storeDetailsResult.getServerstatu()===" + storeDetailsResult.getServerstatu());
						if (storeDetailsResult.getServerstatu().equals("0")) {
							Intent in = new Intent();
							in.putExtra("serverId", storeDetailsResult.getServerid());
							in.putExtra("storeName", storeDetailsResult.getServername());
							in.putExtra("storePhone", storeDetailsResult.getTel());
							in.putExtra("storeAddress", storeDetailsResult.getAddress());
							in.putExtra("sbTime", storeDetailsResult.getSbtime());
							in.putExtra("seTime", storeDetailsResult.getSetime());
							in.putExtra("istry", "0");
							in.putExtra("serverType", "3");
							// Unlike the other two buttons, the price is the store's own
							// vipxcprice rather than a priceMap entry.
							in.putExtra("serverPrice", storeDetailsResult.getVipxcprice());
							in.setClass(StoreDetailsActivity.this, PlaceOrderActivity.class);
							startActivity(in);
						} else {
							Toast.makeText(StoreDetailsActivity.this, "\u8be5\u670d\u52a1\u5546\u6b63\u5fd9\uff0c\u8bf7\u9009\u62e9\u9884\u7ea6\u6d17\u8f66\u6216\u8005\u9009\u62e9\u5176\u4ed6\u670d\u52a1\u5546\uff01", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(StoreDetailsActivity.this, "\u8d85\u51fa\u63a5\u9001\u8ddd\u79bb\uff0c\u8bf7\u9009\u62e9\u9884\u7ea6\u6d17\u8f66\u6216\u8005\u9009\u62e9\u5176\u4ed6\u670d\u52a1\u5546\uff01", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		
		evaluationRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads storeId from the Intent refersh saved in in; refersh runs at the end of
				// onCreate, so in is set before any click. Without a non-empty extra the click
				// does nothing.
				if(in.getStringExtra("storeId") != null && !in.getStringExtra("storeId").equals("")) {
					storeId = in.getStringExtra("storeId");
					Intent in = new Intent();
					in.setClass(getApplicationContext(), StoreEvaluationListActivity.class);
					in.putExtra("storeId", storeId);
					startActivity(in);
				}
				
			}
		});
		
		// Loads everything once here; onNewIntent repeats it for a new store.
		refersh();
	}
	
	/**
	 * Splits an "HH:mm" string on ':' and parses the first two parts, e.g. "18:30" gives {18, 30}
	 * and "09:05:00" gives {9, 5}. A string with no ':' throws ArrayIndexOutOfBoundsException and
	 * a non-number throws NumberFormatException, both inside the details callback.
	 */
	private int[] slicedTime(String time) {
		String[] strarray = time.split(":");
		return new int[] { Integer.parseInt(strarray[0]), Integer.parseInt(strarray[1]) };
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because refersh reads getIntent(), which would otherwise still
		// return the first Intent.
		setIntent(intent);
		refersh();
	}
	/**
	 * Reads storeId, then sends requests: details, goods and prices only for a non-empty storeId,
	 * the VIP check only when logged in, and the comment list every time. Replies can arrive in
	 * any order and each updates its own part of the screen.
	 */
	private void refersh() {
		in = getIntent();
		if(in.getStringExtra("storeId") != null && !in.getStringExtra("storeId").equals("")) {
			storeId = in.getStringExtra("storeId");
		}
		
		// One request object is used for the details, goods, prices and VIP posts; the comment
		// list uses its own.
		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
		
		if(storeId != null && !storeId.equals("")) {
			String url = HttpURLHandler.HttpStoreDetails.getURL(storeId,getDdcarApplication().getLati(),getDdcarApplication().getLongi(),"2");
			
			// The progress dialog is tied to the details request and is hidden on both its success
			// and failure.
			showProgressDialog(this, "\u5546\u6237\u8be6\u60c5", "\u8bf7\u7a0d\u5019...");
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					// Stored before the result check, so even a reply whose result is not "1"
					// replaces the previous details.
					storeDetailsResult = HttpURLHandler.HttpStoreDetails.getResult(t);
					if(storeDetailsResult.getResult().equals("1")) {
						
						NetBitmapLoader loader = NetBitmapLoader.create(StoreDetailsActivity.this);
						BitmapPrivateConfig config = loader.getDefaultPrivateConfig();
						config.configLoadfailImage(R.drawable.fail);
						loader.display(storeIv, storeDetailsResult.getLogo(), config);
						
						
						String spname = storeDetailsResult.getServername();
						try {
							// GB2312 uses two bytes per Chinese character and one per ASCII
							// character, so more than 8 Chinese or 16 Latin characters go through
							// CodeParsing.format with limit 16. Example: 9 Chinese characters are
							// 18 bytes and get formatted.
							if (spname.getBytes("GB2312").length > 16) {
								spname = CodeParsing.format(spname, 16);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						nameTv.setText(spname);
						starTv.setText(storeDetailsResult.getLevel() + "");
						phoneTv.setText(storeDetailsResult.getTel());
						addressTv.setText(storeDetailsResult.getAddress());
						timeTv.setText("\u8425\u4e1a\u65f6\u95f4\uff1a " + storeDetailsResult.getSbtime() + " - " + storeDetailsResult.getSetime());
						
						// Levels 0 to 5 map to a star image; any other level keeps the image from
						// the layout or the last refresh.
						if(storeDetailsResult.getLevel() == 0){
							starIv.setImageResource(R.drawable.star0);
						}else if(storeDetailsResult.getLevel() == 1){
							starIv.setImageResource(R.drawable.star1);
						}else if(storeDetailsResult.getLevel() == 2){
							starIv.setImageResource(R.drawable.star2);
						}else if(storeDetailsResult.getLevel() == 3){
							starIv.setImageResource(R.drawable.star3);
						}else if(storeDetailsResult.getLevel() == 4){
							starIv.setImageResource(R.drawable.star4);
						}else if(storeDetailsResult.getLevel() == 5){
							starIv.setImageResource(R.drawable.star5);
						}

						//解析服务时间
						sbtimearray = slicedTime(storeDetailsResult.getSbtime());
						// setimearray is set only after sbtimearray parsed, and only on result
						// "1"; until then the booking button does nothing.
						setimearray = slicedTime(storeDetailsResult.getSetime());

					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(StoreDetailsActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
					
					
				}
			});
			
			String url1 = HttpURLHandler.HttpGoodsListHander.getURL(storeId,"2");
			post.post(url1, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					GoodsListResult result = HttpURLHandler.HttpGoodsListHander.getResult(t);
					if(result.getResult().equals("1")) {
						// The reply's list replaces the field; setItems and notifyDataSetChanged
						// make the ListView redraw with it.
						item = result.getItem();
						goodsListAdapter.setItems(item);
						CodeParsing.println("item.size()=====>" + item.size());
						goodsListAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
			
			String url3 = HttpURLHandler.HttpServerPriceList.getURL("2");
 			
			post.post(url3, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					ServerPriceListResult result = HttpURLHandler.HttpServerPriceList.getResult(t);
					if(result.getResult().equals("1")) {
						// Stored on the application class, so the price map outlives this screen
						// and is shared with the order buttons, which read keys "1" and "2". A
						// failed reply keeps any earlier map.
						DdcarApplication.priceMap = result.getMap();
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
			
		}
		
		
		Operator operator = getOperator();
		if (operator != null) {
			// Sent whenever someone is logged in, whatever storeId holds.
			String url = HttpURLHandler.HttpIsVipHander.getURL(operator.getGlobalId(), storeId,"2");
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					IsVipResult result = HttpURLHandler.HttpIsVipHander.getResult(t);
					if(result.getResult().equals("1")) {
						// isvip "0" hides the VIP button and any other value shows it; on failure
						// or a result other than "1" it keeps its current visibility.
						if(result.getIsvip().equals("0")) {
							buttonLl3.setVisibility(View.GONE);
						}else {
							buttonLl3.setVisibility(View.VISIBLE);
						}
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
		}
		// The comment list request sits outside the storeId check and uses its own post object.
		String url2 = HttpURLHandler.HttpSpCommentList.getURL(storeId,"2");
		HttpRequestHandlerPost post1 = new HttpRequestHandlerPost();
		post1.post(url2, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				SpCommentListResult result = HttpURLHandler.HttpSpCommentList.getResult(t);
				if(result.getResult().equals("1")) {
					// Only the count of returned comments is shown, followed by a fixed suffix.
					evaluationNoTv.setText(result.getItem().size() + "\u6761>"); 
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
		
		
	}
}
