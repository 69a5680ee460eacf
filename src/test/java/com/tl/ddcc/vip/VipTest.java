/*
 * Checks the member screens. It covers the list of stores the user joined, a store's goods and
 * their details dialog, and the member order screen. On the order screen it checks in-store and
 * pickup orders, the plate and distance checks, and the move to recharge when the balance is too
 * low. goods joins stores with the same request the app sends and opens the first store's goods.
 * order opens a goods row's order screen once the balance has arrived.
 */
package com.tl.ddcc.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.MyCarActivity;
import com.tl.ddcc.ui.activity.RechargeActivity;
import com.tl.ddcc.ui.activity.VipDetailsActivity;
import com.tl.ddcc.ui.activity.VipPlaceOrderActivity;
import com.tl.ddcc.ui.activity.VipStoreActivity;

import org.junit.Test;

public class VipTest extends AppTest {

	/**
	 * Unlike OrderTest's row, this returns the child shown on screen. It waits until the list has
	 * more than i children.
	 */
	private static View row(Activity a, int list, int i) {
		ListView lv = (ListView) a.findViewById(list);
		until(() -> lv.getChildCount() > i);
		return lv.getChildAt(i);
	}

	/** A user who joined the given stores (addspvip, as the app sends it), on the goods page of the first. */
	private static VipDetailsActivity goods(String mobile, String... spids) throws Exception {
		Operator op = login(mobile);
		for (String s : spids)
			get(HttpURLHandler.HttpAddspvip.getURL(op.getGlobalId(), s, "2"));
		VipStoreActivity a = start(VipStoreActivity.class);
		row(a, R.id.vip_list, 0).performClick();
		return (VipDetailsActivity) next();
	}

	/** The order screen of goods row i, once the balance arrived. */
	private static VipPlaceOrderActivity order(VipDetailsActivity d, int i) throws Exception {
		row(d, R.id.goods_lv, i).findViewById(R.id.order_tv).performClick();
		VipPlaceOrderActivity o = (VipPlaceOrderActivity) next();
		// The balance arrives by its own request, so the order screen is used only once that label
		// ends with the currency.
		until(() -> text(o, R.id.balance_tv).endsWith("元"));
		return o;
	}

	@Test
	public void memberStoreGoodsInStoreOrder() throws Exception {
		VipDetailsActivity d = goods("13910100001", "101");
		assertTrue(all(d), all(d).contains("洁车坊王府井店|距离：0.6km|"));
		assertTrue(texts(row(d, R.id.goods_lv, 0)).startsWith("精致洗车|会员价：￥|45|原价：￥60|"));
		row(d, R.id.goods_lv, 0).findViewById(R.id.good_detail_ll).performClick();
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("外观精洗、轮毂清洁、玻璃镀膜，约60分钟"));
		dialog().dismiss();
		VipPlaceOrderActivity o = order(d, 0);
		assertTrue(all(o).contains("精致洗车|￥45|"));
		assertEquals("嘟嘟宝余额：100.0元", text(o, R.id.balance_tv));
		// OK with no service chosen is refused with a toast.
		click(o, R.id.ok_tv);
		assertEquals("请选择到店服务或者接送服务！", toast());
		click(o, R.id.ddxiche_tv);
		// In-store service adds no fee, so the total equals the item's member price of 45.
		assertEquals("￥45.0", text(o, R.id.pay_tv));
		assertEquals("到店后下单", text(o, R.id.ok_tv));
		click(o, R.id.ok_tv);
		Activity od = next();
		assertEquals("下单成功！", toast());
		assertTrue(all(od).contains("服务商家：洁车坊王府井店|服务内容：到店服务|精致洗车|"));
		// While the first order is still open, a second order is refused.
		o = order(d, 0); // a second order while this one is open
		click(o, R.id.ddxiche_tv);
		click(o, R.id.ok_tv);
		until(() -> "您还有未完结的订单！".equals(toast()));
	}

	@Test
	public void memberStoresListAndNone() throws Exception {
		login("13910100002");
		VipStoreActivity a = start(VipStoreActivity.class);
		// With no member stores, a toast appears and the prompt text shows.
		until(() -> "您还没有会员店！".equals(toast()));
		assertEquals("加入会员店，享受会员专属价格和商品", text(a, R.id.prompt_tv));
		get(HttpURLHandler.HttpAddspvip.getURL(app().getOperator().getGlobalId(), "107", "2"));
		get(HttpURLHandler.HttpAddspvip.getURL(app().getOperator().getGlobalId(), "101", "2"));
		// Store 107 was joined before 101, yet 101 is listed first, so the list keeps its own
		// order.
		a = start(VipStoreActivity.class);
		assertTrue(texts(row(a, R.id.vip_list, 0)).startsWith("洁车坊王府井店|4.5分|距离：0.6km|"));
		assertTrue(texts(row(a, R.id.vip_list, 1)).startsWith("快洁洗车国贸店|"));
	}

	@Test
	public void pickupOrderNeedsPlate() throws Exception {
		VipDetailsActivity d = goods("13910100003", "107");
		VipPlaceOrderActivity o = order(d, 0);
		click(o, R.id.jsxiche_tv);
		// Pickup changes the button to "order now". The pay total of 67.0 is the item's price plus
		// the 15.0 pickup fee.
		assertEquals("立即下单", text(o, R.id.ok_tv));
		assertEquals("￥15.0", text(o, R.id.jsfuwuprice_tv));
		assertEquals("￥67.0", text(o, R.id.pay_tv));
		assertEquals(View.VISIBLE, o.findViewById(R.id.my_car_prompt).getVisibility());
		// Without a plate, ordering stops at a dialog whose positive button leads to the car
		// screen.
		click(o, R.id.ok_tv);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("请先绑定车牌再下单！"));
		dialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(MyCarActivity.class.getName(), nextIntent().getComponent().getClassName());

		get(HttpURLHandler.HttpAddUserCar.getURL("", "", enc("京A12345"), app().getOperator().getGlobalId(), "2"));
		// After the plate is added by request, a newly opened order screen shows it and the pickup
		// order goes through.
		o = order(d, 0);
		assertEquals("车牌号码：京A12345", text(o, R.id.my_car_tv));
		click(o, R.id.jsxiche_tv);
		click(o, R.id.ok_tv);
		Activity od = next();
		assertEquals("您的订单已下达，等待专员接单！", toast());
		assertTrue(all(od).contains("服务内容：接送服务|精致洗车|"));
	}

	@Test
	public void pickupDistanceChecks() throws Exception {
		VipDetailsActivity d = goods("13910100004", "107");
		get(HttpURLHandler.HttpAddUserCar.getURL("", "", enc("京B12345"), app().getOperator().getGlobalId(), "2"));
		at("39.9090,116.4600"); // at the store
		VipPlaceOrderActivity o = order(d, 0);
		click(o, R.id.jsxiche_tv);
		click(o, R.id.ok_tv);
		// The "too near" check finishes only after work that comes back later, so its toast is
		// waited for.
		until(() -> "距离过近，请选择到店服务！".equals(toast()));
		at("39.9600,116.4600"); // 5.7 km away, over jskm 5
		o = order(d, 0);
		// The distance label is worked out from the new location set just above.
		assertEquals("距离：5.7km", text(o, R.id.store_distance));
		click(o, R.id.jsxiche_tv);
		click(o, R.id.ok_tv);
		// The "too far" check shows its toast at once when OK is clicked.
		assertEquals("超出接送距离，请选择其他服务商！", toast());
	}

	@Test
	public void shortfallOpensRechargeWithTheMissingAmount() throws Exception {
		VipDetailsActivity d = goods("13910100005", "101");
		get(HttpURLHandler.HttpGETOPENHONGBAO.getURL("2", app().getOperator().getGlobalId()));
		VipPlaceOrderActivity o = order(d, 1); // 打蜡养护, 120 with a balance of 100
		// Every character except digits and '.' is stripped, which leaves the red packet's amount.
		String hb = text(o, R.id.hongbao_tv).replaceAll("[^0-9.]", "");
		// The shortfall is 120 less the 100 balance, less the red packet. A packet of 5 would
		// leave 15 and a pay label of "￥115.0".
		double rest = 20 - Double.parseDouble(hb);
		click(o, R.id.ddxiche_tv);
		assertEquals("￥" + (120 - Double.parseDouble(hb)), text(o, R.id.pay_tv));
		click(o, R.id.ok_tv);
		// The shortfall reaches the recharge screen as the "amount" extra.
		assertEquals(rest, nextIntent().getDoubleExtra("amount", 0), 0.001);

		o = order(d, 1);
		click(o, R.id.hongbao_rl); // red packet off, then the service
		click(o, R.id.ddxiche_tv);
		assertEquals("￥120.0", text(o, R.id.pay_tv));
		click(o, R.id.ok_tv);
		Activity r = next();
		assertEquals(RechargeActivity.class, r.getClass());
		// Without the red packet the whole 20 is missing, and the recharge screen shows it.
		assertEquals("20", text(r, R.id.money));
	}
}
