/*
 * Drives the store list, store details and member goods screens against the test backend and
 * checks what they show. Each test logs in with its own number and starts one screen. It waits
 * through shown until the screen's list has rows, then flattens the screen into one string. The
 * checks match substrings of that string, with fields joined by '|'. The booking test also
 * switches the app offline and back, so it restores the online state in a finally block before it
 * goes on.
 */
package com.tl.ddcc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.AllBeautyStoreActivity;
import com.tl.ddcc.ui.activity.BeautyStoreActivity;
import com.tl.ddcc.ui.activity.PlaceOrderActivity;
import com.tl.ddcc.ui.activity.StoreDetailsActivity;
import com.tl.ddcc.ui.activity.VipGoodsActivity;
import com.tl.ddcc.ui.activity.VipStoreDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Store screens of other versions, started as their code expects. */
public class StoreScreensTest extends AppTest {

	/** The screen's texts and then every row of its list. */
	static String shown(Activity a, int list) {
		// The caller passes the list's id rather than the ListView, so this one helper serves the
		// three list layouts used below.
		ListView lv = (ListView) a.findViewById(list);
		// The rows are read only after the adapter has delivered at least one, since the list
		// fills from a request that comes back later.
		until(() -> lv.getCount() > 0);
		// The '#' marks where the screen's own text ends and the rows begin, so a match cannot run
		// from one part into the other.
		StringBuilder s = new StringBuilder(texts(a.getWindow().getDecorView())).append('#');
		// Each row is built fresh from the adapter with no recycled view, so rows outside the
		// visible part are included too.
		for (int i = 0; i < lv.getCount(); i++)
			s.append(texts(lv.getAdapter().getView(i, null, lv)));
		return s.toString();
	}

	@Test
	public void beautyStoresListOpenBeautyOrderAndComeBack() throws Exception {
		login("13700110001");
		BeautyStoreActivity a = start(BeautyStoreActivity.class);
		String s = shown(a, R.id.beauty_list);
		assertTrue(s, s.contains("亮车美容崇文门店|5分|距离：1.9km|203单|地址：东城区崇文门外大街3号"));
		assertTrue(s, !s.contains("车之美朝阳门店")); // closed now
		((ListView) a.findViewById(R.id.beauty_list)).getChildAt(0).performClick();
		Activity p = next();
		assertEquals(PlaceOrderActivity.class, p.getClass());
		assertEquals("服务内容：漆面护理", text(p, R.id.server_tv));
		assertEquals("120元", text(p, R.id.server_price));
		// The store-list link on the order screen should lead back to the list of beauty stores,
		// which the next line checks.
		click(p, R.id.storelist);
		assertEquals(BeautyStoreActivity.class, next().getClass());
	}

	@Test
	public void allBeautyStoresListsClosedOnesToo() throws Exception {
		login("13700110002");
		String s = shown(start(AllBeautyStoreActivity.class), R.id.beauty_list);
		assertTrue(s, s.contains("洁车坊王府井店|4.5分|距离：0.6km|126单"));
		assertTrue(s, s.contains("车之美朝阳门店"));
	}

	@Test
	public void storeDetailsShowStoreAndGoodsAndBookWithConfigNum() throws Exception {
		login("13700110003");
		StoreDetailsActivity a = start(StoreDetailsActivity.class, new Intent().putExtra("storeId", "101"));
		String s = shown(a, R.id.goods_lv);
		assertTrue(s, s.contains("洁车坊王府井店|5|010-65120001|东城区王府井大街88号|营业时间： 08:00 - 21:00|"));
		assertTrue(s, s.contains("精致洗车|会员价：￥|45|原价：￥60"));
		DdcarApplication.configData.num = "1440"; // booking a day ahead is always past closing time
		click(a, R.id.button_ll2);
		// The toast comes only after the click's work has run, so it is waited for rather than
		// read at once.
		until(() -> "只能明天再预约啦！".equals(toast()));
		// details that did not come: booking waits for them
		offline(true);
		StoreDetailsActivity b;
		// The finally block brings the app back online even if starting the screen or waiting for
		// its toast fails, so later tests are not left without a network.
		try {
			// Earlier toasts are cleared so that the wait below is met only by a toast from this
			// start.
			ShadowToast.reset();
			b = start(StoreDetailsActivity.class, new Intent().putExtra("storeId", "101"));
			until(() -> toast() != null);
		} finally {
			offline(false);
		}
		// Nothing is asserted after this click: the test passes as long as the click and the half
		// second after it raise nothing while the details are missing.
		click(b, R.id.button_ll2);
		Thread.sleep(500);
		until(() -> true);
	}

	@Test
	public void vipStoreDetailsShowStoreAndGoods() throws Exception {
		login("13700110004");
		String s = shown(start(VipStoreDetailsActivity.class, new Intent().putExtra("storeId", "104")), R.id.goods_lv);
		assertTrue(s, s.contains("亮车美容崇文门店|5|010-67010004|东城区崇文门外大街3号|营业时间： 09:00 - 20:00|会员洗车|"));
		assertTrue(s, s.contains("漆面镀晶|会员价：￥|580|原价：￥680"));
	}

	@Test
	public void vipGoodsListsTheStoresGoods() throws Exception {
		login("13700110006");
		String s = shown(start(VipGoodsActivity.class, new Intent().putExtra("storeId", "101")), R.id.goods_lv);
		assertTrue(s, s.contains("精致洗车|") && s.contains("打蜡养护|") && s.contains("内饰清洁|"));
	}
}
