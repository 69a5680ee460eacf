/*
 * Runs the order screen for one store's service. init reads the store and price details from the
 * launch Intent's string extras. The two service buttons set orderType and recompute needPay
 * through ddxcInit or jsxcInit, and the red packet row toggles usehongbao and recomputes needPay
 * the same way. onResume refreshes the address, the plate number and the account balance held in
 * myMoney each time the screen comes to the foreground. The order button compares myMoney with the
 * price, then posts the order, opens RechargeActivity, or, for pickup, first checks distance and a
 * bound plate. orderType, usehongbao, needPay, myMoney and isOkClick are the state these handlers
 * share.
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
 * 特约店下单界面
 */
public class VipPlaceOrderActivity extends BaseActivity {

    private TextView balanceTv;

    private TextView storeTv;
    private TextView score_tv;
    private TextView store_distance;
    private TextView ordercount;

    private TextView storeAddressTv;
    private TextView okTv;
    private RelativeLayout score_rl;
    private ImageView storeIv;
    private RelativeLayout my_address;
    private RelativeLayout balanceLl;
    private RelativeLayout need_pay_rl;
    private RelativeLayout my_car_rl;
    private TextView my_car_tv;
    private TextView my_car_prompt;
    private TextView my_address_tv;
    private TextView pay_tv;
    private TextView store_tel_tv;

    /**
     * Launch Intent, cached by init. Every handler reads price and distance extras from it as
     * strings and parses them on each use, so it must be set before any click can run.
     */
    private Intent intent;
    private TextView goodsname_tv;
    private TextView goodsprice_tv;
    private RelativeLayout jsfuwu_rl;
    private TextView jsfuwuprice_tv;

    private TextView jsxiche_tv;

    private TextView ddxiche_tv;

    private RelativeLayout hongbao_rl;
    private TextView hongbao_tv;
    private ImageView hongbao_agreed_iv;

    /**
     * Last balance response from onResume. Only its balance and givemoney fields are read.
     */
    private BalanceQueryResult balanceQueryResult;
    /**
     * Guards against a second submit while an order request is in flight. It is set to false just
     * before posting and set back to true in every response callback and in the missing-plate
     * dialog branch.
     */
    private Boolean isOkClick = true;
    private String goodsid;

    /**
     * "0" means the red packet is off. Any other value is the red packet amount as a string, which
     * is subtracted from the price and sent with the order.
     */
    private String usehongbao = "0";
    private String goodsname;
    private String vipprice;

    /**
     * Store id from the "serverid" extra. It is sent with the order, and the evaluation and
     * address rows only react when it is non-empty.
     */
    private String serverId;
    /**
     * Lowest amount payable for in-store service after the red packet is deducted; ddxcInit and
     * the toggle never let needPay fall below it.
     */
    private Double ddzdprice;
    /**
     * Pickup range in kilometres. It is multiplied by 1000 before being compared with the
     * "distance" extra, which is in metres.
     */
    private Double jskm;
    /**
     * Pickup service fee, only displayed in the jsfuwu row by jsxcInit.
     */
    private Double jsprice;
    /**
     * Lowest amount payable for pickup service after the red packet is deducted, used like
     * ddzdprice.
     */
    private Double jszdprice;

    /**
     * Balance plus given money from the balance query. It stays 0.0 until a query returns with a
     * non-null balance.
     */
    private Double myMoney = 0.0;
    /**
     * Amount due for the chosen service. It stays null until ddxcInit or jsxcInit runs, which the
     * orderType == 0 check on the order button relies on.
     */
    private Double needPay;
    private Operator mOperator;
    /**
     * 0 = nothing chosen yet, 1 = in-store service, 2 = pickup service. It is set only by the two
     * service buttons.
     */
    private int orderType = 0;
    /**
     * Value "3" enables both service buttons and lets the user switch between them, see their
     * click handlers.
     */
    private String servicetype; //1上门，2到站

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and listeners attached first; init() runs last because it fills
        // those views and sets intent. No listener can fire before onCreate returns, so intent is
        // always set by the time one reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_place_order);

        balanceTv = (TextView) findViewById(R.id.balance_tv);

        storeTv = (TextView) findViewById(R.id.store_tv);
        score_tv = (TextView) findViewById(R.id.score_tv);
        store_distance = (TextView) findViewById(R.id.store_distance);
        ordercount = (TextView) findViewById(R.id.ordercount);
        storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
        okTv = (TextView) findViewById(R.id.ok_tv);
        ddxiche_tv = (TextView) findViewById(R.id.ddxiche_tv);
        jsxiche_tv = (TextView) findViewById(R.id.jsxiche_tv);
        score_rl = (RelativeLayout) findViewById(R.id.score_rl);
        my_address = (RelativeLayout) findViewById(R.id.my_address);
        need_pay_rl = (RelativeLayout) findViewById(R.id.need_pay_rl);
        my_car_rl = (RelativeLayout) findViewById(R.id.my_car_rl);
        my_car_tv = (TextView) findViewById(R.id.my_car_tv);
        my_car_prompt = (TextView) findViewById(R.id.my_car_prompt);
        my_address_tv = (TextView) findViewById(R.id.my_address_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        store_tel_tv = (TextView) findViewById(R.id.store_tel_tv);
        goodsname_tv = (TextView) findViewById(R.id.goodsname_tv);
        goodsprice_tv = (TextView) findViewById(R.id.goodsprice_tv);
        jsfuwu_rl = (RelativeLayout) findViewById(R.id.jsfuwu_rl);
        jsfuwuprice_tv = (TextView) findViewById(R.id.jsfuwuprice_tv);
        storeIv = (ImageView) findViewById(R.id.store_logo);
        hongbao_rl = (RelativeLayout) findViewById(R.id.hongbao_rl);
        hongbao_tv = (TextView) findViewById(R.id.hongbao_tv);
        hongbao_agreed_iv = (ImageView) findViewById(R.id.hongbao_agreed_iv);
        // mOperator supplies phone and global id for the order URL, while the address and the
        // balance query go through getOperator().
        mOperator = getDdcarApplication().getOperator();

        my_car_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the user comes back, onResume re-reads DdcarApplication.platecode into the
                // plate row.
                Intent in = new Intent();
                in.setClass(VipPlaceOrderActivity.this, MyCarActivity.class);
                startActivity(in);
            }
        });

        hongbao_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning the red packet on copies the raw "hb" extra into usehongbao. The row is
                // only visible when hb > 0, so the new value is never "0" and the next click turns
                // it off.
                if (usehongbao.equals("0")) {
                    hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
                    usehongbao = intent.getStringExtra("hb");
                    if (orderType == 1) {
                        // The shown price is the money minus the red packet, but never below the
                        // minimum. Example with ddmoney 30, ddzdprice 10: hb 5 gives 5 < 20, so
                        // ￥25.0; hb 25 fails the test, so ￥10.0.
                        if (Double.parseDouble(usehongbao) < Double.parseDouble(intent.getStringExtra("ddmoney")) - ddzdprice) {
                            pay_tv.setText("￥" + (Double.parseDouble(intent.getStringExtra("ddmoney")) - Double.parseDouble(usehongbao)));
                        } else {
                            pay_tv.setText("￥" + String.valueOf(ddzdprice));
                        }
                    } else if (orderType == 2) {
                        if (Double.parseDouble(usehongbao) < Double.parseDouble(intent.getStringExtra("jsmoney")) - jszdprice) {
                            pay_tv.setText("￥" + (Double.parseDouble(intent.getStringExtra("jsmoney")) - Double.parseDouble(usehongbao)));
                        } else {
                            pay_tv.setText("￥" + String.valueOf(jszdprice));
                        }
                    }
                } else {
                    // Turning it off shows the full price for the chosen service. With orderType 0
                    // only the icon and usehongbao change.
                    hongbao_agreed_iv.setImageResource(R.drawable.agreed2);
                    usehongbao = "0";
                    if (orderType == 1) {
                        pay_tv.setText("￥" + Double.parseDouble(intent.getStringExtra("ddmoney")));
                    } else if (orderType == 2) {
                        pay_tv.setText("￥" + Double.parseDouble(intent.getStringExtra("jsmoney")));
                    }
                }

                // Like ddxcInit and jsxcInit, this follows the toggle. With the red packet off,
                // usehongbao is "0" and needPay becomes the full price.
                if (orderType == 1) {
                    if (Double.parseDouble(usehongbao) + ddzdprice
                            >= Double.parseDouble(intent.getStringExtra("ddmoney"))) {
                        needPay = ddzdprice;
                    } else {
                        needPay = Double.parseDouble(intent.getStringExtra("ddmoney"))
                                - Double.parseDouble(usehongbao);
                    }

                } else if (orderType == 2) {
                    if (Double.parseDouble(usehongbao) + jszdprice >= Double.parseDouble(intent.getStringExtra("jsmoney"))) {
                        needPay = jszdprice;
                    } else {
                        needPay = Double.parseDouble(intent.getStringExtra("jsmoney"))
                                - Double.parseDouble(usehongbao);
                    }
                }
            }
        });

        //立即下单
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No service chosen means needPay is still null, so the order button only shows a
                // toast.
                if (orderType == 0) {
                    Toast.makeText(VipPlaceOrderActivity.this, "请选择到店服务或者接送服务！", Toast.LENGTH_LONG).show();
                } else if (orderType == 1) {
                    // A click while a request is pending does nothing at all.
                    if (isOkClick) {
                        // && binds tighter than ||, so this reads (red packet on and myMoney >=
                        // needPay) or (red packet off and myMoney >= the full ddmoney).
                        if (myMoney >= needPay && !usehongbao.equals("0") || myMoney >= Double.parseDouble(intent.getStringExtra("ddmoney"))
                                && usehongbao.equals("0")) {
                            isOkClick = false;
                            String myAddress;
                            // Uses the operator's saved address, falling back to
                            // DdcarApplication.myAdderss when it is empty.
                            if (getOperator().getAddress().equals("")) {
                                myAddress = DdcarApplication.myAdderss;
                            } else {
                                myAddress = getOperator().getAddress();
                            }
                            // The in-store and pickup requests differ only in the sixth argument,
                            // "8" here and "7" in the pickup branch. Both send usehongbao, the
                            // static plate code and goodsid.
                            String url = HttpURLHandler.HttpDospgoodsorder.getURL(mOperator.getPhone(),
                                    mOperator.getGlobalId(), serverId,
                                    "3", "1", "8",
                                    getDdcarApplication().getLati(),
                                    getDdcarApplication().getLongi(),
                                    "2", myAddress, usehongbao, DdcarApplication.platecode, goodsid);

                            // A request is sent and the progress dialog shown only when a
                            // non-empty URL was built.
                            if (url != null && !"".equals(url)) {
                                showProgressDialog(VipPlaceOrderActivity.this, "正在下单", "请稍候...");
                                HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                                post.post(url, new ResponseResultHandler<String>() {

                                    @Override
                                    public void onSuccess(final String t) {
                                        super.onSuccess(t);
                                        hideProgressDialog();
                                        // A result of "1" means the order was accepted. Anything
                                        // else is reported through its error code.
                                        BaseResult placeOrderResult = HttpURLHandler.HttpPlaceOrder.getResult(t);
                                        if (placeOrderResult.getResult().equals("1")) {//提交成功
                                            Toast.makeText(VipPlaceOrderActivity.this, "下单成功！", Toast.LENGTH_LONG).show();
                                            // On success the screen opens the order detail and
                                            // finishes, so Back does not return to this form.
                                            Intent in = new Intent();
                                            in.setClass(VipPlaceOrderActivity.this, OrderDetailActivity.class);
                                            startActivity(in);
                                            isOkClick = true;
                                            finish();
                                        } else {
                                            // Three known error codes get their own messages. Any
                                            // other code is shown in a generic system error toast
                                            // together with the code.
                                            if (placeOrderResult.getErrcode().equals("e0025")) {
                                                Toast.makeText(VipPlaceOrderActivity.this, "您还有未完结的订单！", Toast.LENGTH_LONG).show();
                                            } else if (placeOrderResult.getErrcode().equals("e0078")) {
                                                Toast.makeText(VipPlaceOrderActivity.this, "该服务商正忙，请选择其他服务商！", Toast.LENGTH_LONG).show();
                                            } else if (placeOrderResult.getErrcode().equals("e0079")) {
                                                Toast.makeText(VipPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(VipPlaceOrderActivity.this, "系统错误，错误码：" + placeOrderResult.getErrcode(), Toast.LENGTH_LONG).show();
                                            }
                                            isOkClick = true;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, String strMsg) {

                                        super.onFailure(t, strMsg);
                                        hideProgressDialog();
                                        // A network failure clears the progress dialog and
                                        // re-enables the button so the user can retry.
                                        isOkClick = true;
                                        Toast.makeText(VipPlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            Intent in = new Intent();
                            // Passes the shortfall to the recharge screen. For example, needPay
                            // 25.0 and myMoney 12.0 give an amount of 13.0.
                            in.putExtra("amount", needPay - myMoney);
                            in.setClass(VipPlaceOrderActivity.this, RechargeActivity.class);
                            startActivity(in);
                        }
                    }
                } else if (orderType == 2) {
                    // Checks are made in order: distance, then isOkClick, then a bound plate, then
                    // money. Example: jskm 5 allows distances under 5000 metres, so 4200 passes
                    // and 5000 is refused with the toast below.
                    if (Double.parseDouble(intent.getStringExtra("distance")) < jskm * 1000) {
                        if (isOkClick) {
                            // Only pickup orders require a bound plate. The in-store branch sends
                            // whatever platecode holds.
                            if (DdcarApplication.platecode != null && !DdcarApplication.platecode.equals("")) {
                                if (myMoney >= needPay && !usehongbao.equals("0") || myMoney >= Double.parseDouble(intent.getStringExtra("jsmoney"))
                                        && usehongbao.equals("0")) {
                                    isOkClick = false;
                                    String myAddress;
                                    if (getOperator().getAddress().equals("")) {
                                        myAddress = DdcarApplication.myAdderss;
                                    } else {
                                        myAddress = getOperator().getAddress();
                                    }
                                    String url = HttpURLHandler.HttpDospgoodsorder.getURL(mOperator.getPhone(),
                                            mOperator.getGlobalId(), serverId,
                                            "3", "1", "7",
                                            getDdcarApplication().getLati(),
                                            getDdcarApplication().getLongi(),
                                            "2", myAddress, usehongbao, DdcarApplication.platecode, goodsid);

                                    if (url != null && !"".equals(url)) {
                                        showProgressDialog(VipPlaceOrderActivity.this, "正在下单", "请稍候...");
                                        HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                                        post.post(url, new ResponseResultHandler<String>() {

                                            @Override
                                            public void onSuccess(final String t) {
                                                super.onSuccess(t);
                                                hideProgressDialog();
                                                BaseResult placeOrderResult = HttpURLHandler.HttpPlaceOrder.getResult(t);
                                                if (placeOrderResult.getResult().equals("1")) {//提交成功
                                                    Toast.makeText(VipPlaceOrderActivity.this, "您的订单已下达，等待专员接单！", Toast.LENGTH_LONG).show();
                                                    Intent in = new Intent();
                                                    in.setClass(VipPlaceOrderActivity.this, OrderDetailActivity.class);
                                                    startActivity(in);
                                                    isOkClick = true;
                                                    finish();
                                                } else {
                                                    if (placeOrderResult.getErrcode().equals("e0025")) {
                                                        Toast.makeText(VipPlaceOrderActivity.this, "您还有未完结的订单！", Toast.LENGTH_LONG).show();
                                                    } else if (placeOrderResult.getErrcode().equals("e0078")) {
                                                        Toast.makeText(VipPlaceOrderActivity.this, "该服务商正忙，请选择其他服务商！", Toast.LENGTH_LONG).show();
                                                    } else if (placeOrderResult.getErrcode().equals("e0079")) {
                                                        Toast.makeText(VipPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
                                                    } else if (placeOrderResult.getErrcode().equals("e0093")) {
                                                        // e0093 is handled only for pickup; its message asks
                                                        // the user to choose in-store service instead.
                                                        Toast.makeText(VipPlaceOrderActivity.this, "距离过近，请选择到店服务！", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(VipPlaceOrderActivity.this, "系统错误，错误码：" + placeOrderResult.getErrcode(), Toast.LENGTH_LONG).show();
                                                    }
                                                    isOkClick = true;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t, String strMsg) {

                                                super.onFailure(t, strMsg);
                                                hideProgressDialog();
                                                isOkClick = true;
                                                Toast.makeText(VipPlaceOrderActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    Intent in = new Intent();
                                    in.putExtra("amount", needPay - myMoney);
                                    in.setClass(VipPlaceOrderActivity.this, RechargeActivity.class);
                                    startActivity(in);
                                }
                            } else {
                                // The dialog's confirm button opens the car screen. isOkClick is
                                // reset at once because no request was sent.
                                DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        Intent in = new Intent();
                                        in.setClass(VipPlaceOrderActivity.this, MyCarActivity.class);
                                        startActivity(in);
                                    }
                                };

                                VipPlaceOrderActivity.this.createAlertDialog(VipPlaceOrderActivity.this, "提示",
                                        "请先绑定车牌再下单！", "确定", positionListener, null, null);
                                isOkClick = true;
                            }
                        }
                    } else {
                        // Out of range: no request, no dialog, and isOkClick is left as it was.
                        Toast.makeText(VipPlaceOrderActivity.this, "超出接送距离，请选择其他服务商！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // This row opens recharge without an amount extra, unlike the shortfall path of the order
        // button.
        balanceLl = (RelativeLayout) findViewById(R.id.balance_ll);
        balanceLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent();
                in.setClass(VipPlaceOrderActivity.this, RechargeActivity.class);
                startActivity(in);
            }
        });

        score_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CodeParsing.println("score_rl.OnClick");
                // Without a store id there is nothing to list, so the click is ignored.
                if (serverId != null && !serverId.equals("")) {
                    Intent in = new Intent();
                    in.setClass(VipPlaceOrderActivity.this, StoreEvaluationListActivity.class);
                    in.putExtra("storeId", serverId);
                    startActivity(in);
                }
            }
        });

        my_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (serverId != null && !serverId.equals("")) {
                    // 进去地址管理界面
                    Intent in = new Intent();
                    // The extra "come" = "place" is passed to the address screen; the chosen
                    // address is picked up again by onResume.
                    in.setClass(VipPlaceOrderActivity.this.getApplicationContext(), MyAddressActivity.class);
                    in.putExtra("come", "place");
                    startActivity(in);
                }
            }
        });

        ddxiche_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For servicetype "2" in-store is the only option, so the click only acts when
                // nothing is chosen yet. Clicking an already chosen option never changes anything.
                if (servicetype.equals("2")) {//到店服务
                    if (orderType == 0) {
                        orderType = 1;
                        ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        ddxcInit();
                    }
                } else if (servicetype.equals("3")) {
                    if (orderType == 0) {
                        orderType = 1;
                        ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        ddxcInit();
                    } else if (orderType == 2) {
                        orderType = 1;
                        ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_1);
                        my_address.setVisibility(View.GONE);
                        ddxcInit();
                    }
                }
            }
        });

        jsxiche_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For servicetype "1" pickup is the only option; the address row is shown with it.
                if (servicetype.equals("1")) {//上门服务
                    if (orderType == 0) {
                        orderType = 2;
                        jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        my_address.setVisibility(View.VISIBLE);
                        jsxcInit();
                    }
                } else if (servicetype.equals("3")) {
                    if (orderType == 0) {
                        orderType = 2;
                        jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        my_address.setVisibility(View.VISIBLE);
                        jsxcInit();
                    } else if (orderType == 1) {
                        orderType = 2;
                        jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_2);
                        ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_1);
                        my_address.setVisibility(View.VISIBLE);
                        jsxcInit();
                    }
                }
            }
        });
        init();
    }

    private void init() {

        CodeParsing.println("init()");
        // Every extra parsed in this method must be present and numeric; Double.parseDouble throws
        // on null or non-numeric text.
        intent = this.getIntent();
        jskm = Double.parseDouble(intent.getStringExtra("jskm"));
        jsprice = Double.parseDouble(intent.getStringExtra("jsprice"));
        ddzdprice = Double.parseDouble(intent.getStringExtra("ddzdprice"));
        jszdprice = Double.parseDouble(intent.getStringExtra("jszdprice"));
        goodsid = intent.getStringExtra("goodsid");
        goodsname = intent.getStringExtra("goodsname");
        vipprice = intent.getStringExtra("vipprice");
        goodsname_tv.setText(goodsname);
        goodsprice_tv.setText("￥" + vipprice);
        store_tel_tv.setText("电话：" + intent.getStringExtra("tel"));
        // Overwrites the static plate code with the launch value. onResume displays it and the
        // order button checks and sends it.
        DdcarApplication.platecode = intent.getStringExtra("platecode");

        servicetype = intent.getStringExtra("servicetype");
        // A positive red packet shows its row and starts with it switched on, so the first service
        // choice already deducts it.
        if (Double.parseDouble(intent.getStringExtra("hb")) > 0) {
            hongbao_rl.setVisibility(View.VISIBLE);
            hongbao_tv.setText("使用红包：" + intent.getStringExtra("hb") + "元");
            // Stores the amount as Double.toString output, so an extra of "5" becomes "5.0".
            // Either form parses the same in the price checks.
            usehongbao = new StringBuilder(String.valueOf(Double.parseDouble(intent.getStringExtra("hb")))).toString();
            hongbao_agreed_iv.setImageResource(R.drawable.agreed1);
        } else {
            hongbao_rl.setVisibility(View.GONE);
        }

        serverId = intent.getStringExtra("serverid");
        // "distance" is in metres and shown in kilometres to one decimal place, e.g. 1560 →
        // "1.6km".
        store_distance.setText("距离："
                + String.format("%.1f", (Double.parseDouble(intent.getStringExtra("distance")) / 1000))
                + "km");
        storeTv.setText(intent.getStringExtra("aliss"));
        storeAddressTv.setText("地址：" + intent.getStringExtra("address"));
        score_tv.setText(Double.parseDouble(intent.getStringExtra("avelevel")) + "分");
        ordercount.setText("订单：" + intent.getStringExtra("ordercount") + "单");

        // The unavailable option is greyed out and given the place_order_button_3 background. Its
        // click handler ignores it because it only acts for the matching servicetype; "3" leaves
        // both buttons as laid out.
        if (servicetype.equals("1")) {//上门服务
            ddxiche_tv.setTextColor(Color.parseColor("#cccccc"));
            jsxiche_tv.setTextColor(Color.parseColor("#f39800"));
            ddxiche_tv.setBackgroundResource(R.drawable.place_order_button_3);
        } else if (servicetype.equals("2")) {//到店服务
            ddxiche_tv.setTextColor(Color.parseColor("#f39800"));
            jsxiche_tv.setTextColor(Color.parseColor("#cccccc"));
            jsxiche_tv.setBackgroundResource(R.drawable.place_order_button_3);
        } else if (servicetype.equals("3")) {
        }

        // Loads the store logo from the "logo" extra into storeIv, showing the fail drawable if
        // loading fails.
        NetBitmapLoader loader = NetBitmapLoader.create(getDdcarApplication());
        BitmapPrivateConfig config = loader.getDefaultPrivateConfig();
        config.configLoadfailImage(R.drawable.fail);
        loader.display(storeIv, intent.getStringExtra("logo"), config);
    }

    /**
     * Shows the in-store price and the button label for it. needPay and the shown price follow
     * usehongbao.
     */
    private void ddxcInit() {
        // 初始化到店洗车界面
        need_pay_rl.setVisibility(View.VISIBLE);
        // The red packet is deducted, but needPay never drops below ddzdprice. Example with
        // ddmoney 30, ddzdprice 10: usehongbao "5.0" gives 15 < 30, so 25.0; "25.0" gives 35 >=
        // 30, so 10.0; "0" gives 30.0 when ddzdprice < 30.
        if (Double.parseDouble(usehongbao) + ddzdprice
                >= Double.parseDouble(intent.getStringExtra("ddmoney"))) {
            needPay = ddzdprice;
        } else {
            needPay = Double.parseDouble(intent.getStringExtra("ddmoney"))
                    - Double.parseDouble(usehongbao);
        }

        // The displayed price uses the complementary test on the same boundary, so it always
        // matches needPay. At usehongbao 20 with ddmoney 30 and ddzdprice 10, 20 < 20 fails and
        // ￥10.0 is shown, the same as needPay.
        if (Double.parseDouble(usehongbao) < Double.parseDouble(intent.getStringExtra("ddmoney")) - ddzdprice) {
            pay_tv.setText("￥" + (Double.parseDouble(intent.getStringExtra("ddmoney")) - Double.parseDouble(usehongbao)));
        } else {
            pay_tv.setText("￥" + ddzdprice);
        }
        // In-store orders carry no pickup fee, so that row is hidden.
        jsfuwu_rl.setVisibility(View.GONE);
        okTv.setText("到店后下单");
    }

    /**
     * Pickup counterpart of ddxcInit: it computes needPay and the shown price from "jsmoney",
     * usehongbao and jszdprice, then shows the pickup fee row and the immediate-order label.
     * Example with jsmoney 40, jszdprice 15, usehongbao "30.0": 45 >= 40, so needPay and the shown
     * price are 15.0.
     */
    private void jsxcInit() {
        // 初始化接送洗车界面
        need_pay_rl.setVisibility(View.VISIBLE);
        if (Double.parseDouble(usehongbao) + jszdprice
                >= Double.parseDouble(intent.getStringExtra("jsmoney"))) {
            needPay = jszdprice;
        } else {
            needPay = Double.parseDouble(intent.getStringExtra("jsmoney"))
                    - Double.parseDouble(usehongbao);
        }

        if (Double.parseDouble(usehongbao) < Double.parseDouble(intent.getStringExtra("jsmoney")) - jszdprice) {
            pay_tv.setText("￥" + (Double.parseDouble(intent.getStringExtra("jsmoney")) - Double.parseDouble(usehongbao)));
        } else {
            pay_tv.setText("￥" + jszdprice);
        }
        jsfuwu_rl.setVisibility(View.VISIBLE);
        jsfuwuprice_tv.setText("￥" + jsprice);
        okTv.setText("立即下单");
    }

    /**
     * Runs after onCreate and again whenever the user returns from the car, address or recharge
     * screens. Each time it refreshes the address row, the plate row and the balance, so myMoney
     * and the plate reflect any changes made there.
     */
    @Override
    protected void onResume() {

        super.onResume();
        String myAdderss;
        // Same address fallback as the order button, so the shown address matches the one sent.
        if (getOperator().getAddress().equals("")) {
            myAdderss = DdcarApplication.myAdderss;
        } else {
            myAdderss = getOperator().getAddress();
        }
        try {
            // In GB2312 a Chinese character takes two bytes and ASCII one, so the limit is about
            // 13 Chinese characters. Longer text is passed through CodeParsing.format with 24 and
            // gets "..." appended.
            if (myAdderss.getBytes("GB2312").length > 26) {
                myAdderss = CodeParsing.format(myAdderss, 24) + "...";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        my_address_tv.setText("接送地址：" + myAdderss);

        // An empty plate code shows the bind-plate prompt. A null plate code from a missing extra
        // would throw here.
        if (DdcarApplication.platecode.equals("")) {
            my_car_tv.setText("车牌号码：");
            my_car_prompt.setVisibility(View.VISIBLE);
        } else {
            my_car_tv.setText("车牌号码：" + DdcarApplication.platecode);
            my_car_prompt.setVisibility(View.GONE);
        }

        // If no URL is built the method returns before the dialog is shown, and myMoney keeps its
        // previous value.
        String url = HttpURLHandler.HttpBalanceQuery.getURL(getOperator().getGlobalId(), "2");
        if (url == null || "".equals(url)) {
            return;
        }
        HttpRequestHandlerPost post = new HttpRequestHandlerPost();
        // The progress dialog opens on every resume and is closed by either callback.
        showProgressDialog(this, "我的套卡", "请稍候...");
        post.post(url, new ResponseResultHandler<String>() {

            @Override
            public void onSuccess(String t) {

                super.onSuccess(t);
                hideProgressDialog();
                balanceQueryResult = HttpURLHandler.HttpBalanceQuery.getResult(t);

                // A null balance leaves both the label and myMoney unchanged, 0.0 on the first
                // load.
                if (balanceQueryResult.getBalance() != null) {
                    balanceTv.setText("嘟嘟宝余额：" + (Double.parseDouble(balanceQueryResult.getBalance())
                            + Double.parseDouble(balanceQueryResult.getGivemoney())) + "元");
                    // myMoney uses the same sum as the label, so the order checks compare against
                    // exactly what the user sees.
                    myMoney = Double.parseDouble(balanceQueryResult.getBalance())
                            + Double.parseDouble(balanceQueryResult.getGivemoney());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // On failure only the dialog is closed; the balance label and myMoney keep their
                // earlier values.
                hideProgressDialog();
            }
        });
    }
}
