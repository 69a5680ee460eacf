/*
 * Exercises both order screens: DDJSPlaceOrderActivity, reached by one tap on home, and the older
 * PlaceOrderActivity, reached from the all-stores list. It covers prices, balance, red packets,
 * the checks that refuse an order, and the links to other screens. Each test logs in its own phone
 * number, so balances, orders and cars on the server do not carry between tests. next(Class)
 * checks only the class of the next started intent, without creating that activity.
 */
package com.tl.ddcc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.AllStoreDataSearchActivity;
import com.tl.ddcc.ui.activity.DDJSPlaceOrderActivity;
import com.tl.ddcc.ui.activity.MyAddressActivity;
import com.tl.ddcc.ui.activity.MyCarActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;
import com.tl.ddcc.ui.activity.PlaceOrderActivity;
import com.tl.ddcc.ui.activity.RechargeActivity;
import com.tl.ddcc.ui.activity.StoreDataSearchActivity;
import com.tl.ddcc.ui.activity.StoreEvaluationListActivity;
import com.tl.ddcc.ui.activity.TabMainActivity;


import org.junit.Test;

public class PlaceOrderTest extends OrderBase {

	static void next(Class<?> c) {
		assertEquals(c.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void inStoreOrder() throws Exception {
		Operator op = login("13770070011");
		TabMainActivity home = homeAt(WANGJING);
		DDJSPlaceOrderActivity d = oneTap(home);
		assertEquals("洗车驿站望京店", text(d, R.id.store_tv));
		assertEquals("距离：0.8km", text(d, R.id.store_distance));
		assertEquals("电话：010-64710008", text(d, R.id.store_tel_tv));
		assertEquals("￥20   到店洗车", text(d, R.id.ddxiche_tv));
		assertEquals("￥30   接送洗车", text(d, R.id.jsxiche_tv));
		assertEquals("嘟嘟宝余额：100.0元", text(d, R.id.balance_tv));
		// With neither service chosen, OK only prompts to choose.
		assertEquals("请选择到店洗车或者接送洗车！", tap(d, R.id.ok_tv));
		click(d, R.id.ddxiche_tv);
		assertEquals("￥20", text(d, R.id.pay_tv));
		assertEquals("到店后下单", text(d, R.id.ok_tv));
		assertEquals("下单成功！", tap(d, R.id.ok_tv));
		next(OrderDetailActivity.class);
		assertTrue(d.isFinishing());
		DDJSPlaceOrderActivity again = oneTap(home);
		// The 20 in-store wash took the balance from 100 to 80; the new screen loads the balance
		// asynchronously, hence the wait.
		until(() -> text(again, R.id.balance_tv).equals("嘟嘟宝余额：80.0元"));
		click(again, R.id.ddxiche_tv);
		// A second order is refused while the first is still open.
		assertEquals("您还有未完结的订单！", tap(again, R.id.ok_tv));
	}

	@Test
	public void pickupOrderNeedsAPlateAndPaysAtLeastThePickupMinimum() throws Exception {
		Operator op = login("13770070012");
		control("action=hongbao&userid=" + op.getGlobalId() + "&money=25");
		TabMainActivity home = homeAt(WANGJING);
		DDJSPlaceOrderActivity d = oneTap(home);
		assertEquals("使用红包：25元", text(d, R.id.hongbao_tv));
		click(d, R.id.ddxiche_tv);
		// With a 25 packet the amount shown never reaches zero: 5 for the in-store wash of 20, and
		// 10 for the pickup of 30, although 30 - 25 is 5.
		assertEquals("￥5", text(d, R.id.pay_tv));
		click(d, R.id.jsxiche_tv);
		assertEquals(View.VISIBLE, d.findViewById(R.id.my_address).getVisibility());
		assertEquals("￥10", text(d, R.id.pay_tv));
		click(d, R.id.ok_tv);
		// Without a plate, OK shows this dialog instead of ordering; its positive button opens
		// MyCarActivity.
		assertEquals("提示|请先绑定车牌再下单！|确定|", texts(dialog().getWindow().getDecorView()));
		dialog().findViewById(R.id.positiveButton).performClick();
		next(MyCarActivity.class);
		addCar(op);
		op.setAddress("望京街10号A&B座");
		// The plate is now on the server and the address is on the operator, so a fresh screen is
		// needed to show them.
		DDJSPlaceOrderActivity d2 = oneTap(home);
		assertEquals("车牌号码：京A12345", text(d2, R.id.my_car_tv));
		click(d2, R.id.jsxiche_tv);
		// hongbao_rl toggles the packet: off gives the full 30.0, and on again gives 10.0.
		click(d2, R.id.hongbao_rl);
		assertEquals("￥30.0", text(d2, R.id.pay_tv));
		click(d2, R.id.hongbao_rl);
		assertEquals("￥10.0", text(d2, R.id.pay_tv));
		assertEquals("立即下单", text(d2, R.id.ok_tv));
		assertEquals("您的订单已下达，等待专员接单！", tap(d2, R.id.ok_tv));
		next(OrderDetailActivity.class);
		// The & in the address must survive the request, which shows that it was encoded and not
		// split into another parameter.
		assertTrue(get(HttpURLHandler.HttpOrderDetail.getURL(op.getGlobalId(), "2")).contains("\"address\":\"望京街10号A&B座\""));
		DDJSPlaceOrderActivity d3 = oneTap(home);
		// 100 minus the 10 paid is 90.
		until(() -> text(d3, R.id.balance_tv).equals("嘟嘟宝余额：90.0元"));
	}

	@Test
	public void orderChecks() throws Exception {
		Operator op = login("13770070013");
		DDJSPlaceOrderActivity d = oneTap(homeAt(WANGJING));
		click(d, R.id.storelist);
		Activity s = next();
		until(() -> count(list(s)) > 1);
		// Position 1 is the second store, which here is expected to be closed and beyond pickup
		// distance.
		list(s).performItemClick(null, 1, 0);
		DDJSPlaceOrderActivity closed = (DDJSPlaceOrderActivity) next();
		assertEquals("车之美朝阳门店", text(closed, R.id.store_tv));
		click(closed, R.id.jsxiche_tv);
		// Pickup is refused for distance first; the in-store choice is then refused because the
		// store is busy.
		assertEquals("超出接送距离，请选择其他服务商！", tap(closed, R.id.ok_tv));
		click(closed, R.id.ddxiche_tv);
		assertEquals("该服务商正忙，请选择其他服务商！", tap(closed, R.id.ok_tv));
		offline(true);
		try {
			assertEquals("网络异常，请稍后再试！", tap(closed, R.id.ok_tv));
		} finally {
			// Restored in finally, so a failure here does not leave later tests offline.
			offline(false);
		}
		// at the store's door: pickup is refused
		addCar(op);
		DDJSPlaceOrderActivity door = oneTap(homeAt("39.997,116.47"));
		click(door, R.id.jsxiche_tv);
		assertEquals("距离过近，请选择到店洗车！", tap(door, R.id.ok_tv));
		// None of the refused taps left an order on the server.
		assertEquals("", openOrder(op));
	}

	@Test
	public void lowBalanceOpensRechargeForTheShortfall() throws Exception {
		Operator op = login("13770070014");
		// The three washes bring the balance from 100 down to 10.
		for (int i = 0; i < 3; i++)
			washedAt(op, "107");
		control("action=hongbao&userid=" + op.getGlobalId() + "&money=10");
		addCar(op);
		DDJSPlaceOrderActivity d = oneTap(homeAt(WANGJING));
		until(() -> text(d, R.id.balance_tv).equals("嘟嘟宝余额：10.0元"));
		click(d, R.id.jsxiche_tv);
		// The pickup of 30 minus the 10 packet is 20; with 10 in balance, the recharge screen is
		// asked for the 10 shortfall.
		assertEquals("￥20.0", text(d, R.id.pay_tv));
		click(d, R.id.ok_tv);
		Intent r = nextIntent();
		assertEquals(RechargeActivity.class.getName(), r.getComponent().getClassName());
		assertEquals(10.0, r.getDoubleExtra("amount", 0), 0);
		// the older screen: without the red packet the whole price counts
		Activity a = start(AllStoreDataSearchActivity.class);
		until(() -> count(list(a)) > 0);
		list(a).performItemClick(null, 0, 0);
		PlaceOrderActivity p = (PlaceOrderActivity) next();
		until(() -> text(p, R.id.pay_tv).equals("￥10.0"));
		// Unticking the packet raises the amount to 20.0, and the recharge amount becomes 20,
		// which is 30 minus the 10 balance.
		click(p, R.id.hongbao_agreed_iv);
		assertEquals("￥20.0", text(p, R.id.pay_tv));
		click(p, R.id.ok_tv);
		r = nextIntent();
		assertEquals(RechargeActivity.class.getName(), r.getComponent().getClassName());
		assertEquals(20.0, r.getDoubleExtra("amount", 0), 0);
		// no balance known: the whole price is missing
		offline(true);
		try {
			PlaceOrderActivity q = start(PlaceOrderActivity.class, p.getIntent());
			// Waits for the loading dialog of the failed balance request to close before tapping
			// OK.
			until(() -> !dialog().isShowing());
			click(q, R.id.ok_tv);
		} finally {
			offline(false);
		}
		// Offline, no balance is known, so the whole price of 30 is asked for.
		assertEquals(30.0, nextIntent().getDoubleExtra("amount", 0), 0);
		assertEquals("", openOrder(op));
	}

	@Test
	public void olderOrderScreenFromAllStores() throws Exception {
		Operator op = login("13770070015");
		homeAt(WANGJING);
		Activity a = start(AllStoreDataSearchActivity.class);
		// list_rl switches the all-stores screen from map to list, so the list gets rows to click.
		click(a, R.id.list_rl);
		until(() -> count(list(a)) > 0);
		list(a).performItemClick(null, 0, 0);
		PlaceOrderActivity p = (PlaceOrderActivity) next();
		assertEquals("洗车驿站望京店", text(p, R.id.store_tv));
		assertEquals("30元", text(p, R.id.server_price));
		until(() -> text(p, R.id.balance_tv).equals("嘟嘟宝余额：100.0元"));
		assertEquals("您的订单已下达，等待专员接单！", tap(p, R.id.ok_tv));
		next(OrderDetailActivity.class);
		// The order placed just above is still open, so the same screen refuses another.
		assertEquals("您还有未完结的订单！", tap(p, R.id.ok_tv));
		click(p, R.id.storelist);
		next(AllStoreDataSearchActivity.class);
		click(p, R.id.score_rl);
		// The score link passes the id of the store shown, 108.
		assertEquals("108", nextIntent().getStringExtra("storeId"));
	}

	@Test
	public void membershipReviewsAndLinks() throws Exception {
		Operator op = login("13770070016");
		String id = washedAt(op, "107");
		get(HttpURLHandler.HttpEvaluation.getURL(op.getGlobalId(), "107", "2", id, "5", "5", "洗得很干净"));
		DDJSPlaceOrderActivity d = oneTap(homeAt(GUOMAO));
		assertEquals("快洁洗车国贸店", text(d, R.id.store_tv));
		click(d, R.id.add_vip_tv);
		// Joining hides the button once the request succeeds, hence the wait before reading the
		// dialog.
		until(() -> d.findViewById(R.id.add_vip_tv).getVisibility() == View.GONE);
		assertEquals("提示|恭喜您成为快洁洗车国贸店的会员！|确定|", texts(dialog().getWindow().getDecorView()));
		click(d, R.id.score_rl);
		Activity e = next();
		assertEquals(StoreEvaluationListActivity.class, e.getClass());
		ListView lv = (ListView) e.findViewById(R.id.evaluation_lv);
		until(() -> lv.getCount() > 0);
		// The reviewer is shown by the login number with its middle digits masked.
		assertTrue(texts(lv), texts(lv).contains("洗得很干净|") && texts(lv).contains("137****0016|"));
		click(d, R.id.my_address);
		Intent in = nextIntent();
		assertEquals(MyAddressActivity.class.getName(), in.getComponent().getClassName());
		// The "come" extra tells MyAddressActivity that the order screen opened it.
		assertEquals("place", in.getStringExtra("come"));
		click(d, R.id.my_car_rl);
		next(MyCarActivity.class);
		click(d, R.id.balance_ll);
		next(RechargeActivity.class);
		click(d, R.id.storelist);
		next(StoreDataSearchActivity.class);
		// Choosing another store finishes this order screen, as it does on the search screens.
		assertTrue(d.isFinishing());
	}
}
