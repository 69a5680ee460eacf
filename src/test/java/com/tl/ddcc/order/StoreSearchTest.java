/*
 * Tests the store search screens. From the one-tap order screen, the nearby list loads in pages of
 * five and the map shows a marker for every loaded row. When nothing nearby is open,
 * AllStoreDataSearchActivity opens with the no-data view, relocation, and a list or map choice
 * that survives pause and resume. The favourites list covers opening a store, an unknown user, a
 * missing location and deletion. Choosing a store from a map info window opens an order screen and
 * finishes the search screen.
 */
package com.tl.ddcc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.AllStoreDataSearchActivity;
import com.tl.ddcc.ui.activity.CollectionListActivity;
import com.tl.ddcc.ui.activity.DDJSPlaceOrderActivity;
import com.tl.ddcc.ui.activity.PlaceOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StoreSearchTest extends OrderBase {

	@Test
	public void nearbyStoresComePageByPageInListAndMap() throws Exception {
		login("13770070001");
		DDJSPlaceOrderActivity d = oneTap(homeAt(WANGJING));
		click(d, R.id.storelist);
		Activity s = next();
		assertTrue(d.isFinishing());
		ListView lv = list(s);
		// The first page holds five stores, the nearest first.
		until(() -> count(lv) == 5);
		assertTrue(texts(lv), texts(lv).startsWith("洗车驿站望京店|3.5分|距离：0.8km|"));
		offline(true); // the next page fails: it is asked again
		try {
			ShadowToast.reset();
			scrollDown(lv);
			until(() -> "网络异常，请稍后再试！".equals(toast()));
			// The pause and idle give any automatic retry time to happen, so the count of one
			// proves there was none.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount()); // not asked again until the user scrolls
		} finally {
			offline(false);
		}
		// Scrolling up and back down asks for the failed page again; its two rows make seven.
		lv.scrollListBy(-100);
		scrollDown(lv);
		until(() -> count(lv) == 7);
		scrollDown(lv);
		// With every page loaded, the last row reads 已加载全部.
		assertTrue(texts(lv).endsWith("已加载全部|"));
		click(s, R.id.map_rl);
		BaiduMap m = map(s);
		assertEquals(View.VISIBLE, s.findViewById(R.id.store_search_map).getVisibility());
		// One marker for each of the seven loaded rows.
		assertEquals(7, m.getMarkers().size());
		// locating again reloads the first page, and the next one still comes
		assertEquals("正在定位……", tap(s, R.id.button1));
		// Locating again reloads only the first page, so the markers drop back to five.
		until(() -> m.getMarkers().size() == 5);
		scrollDown(lv);
		until(() -> m.getMarkers().size() == 7 && count(lv) == 7);
		// Index 6 is the last marker, from the second page.
		Marker far = m.getMarkers().get(6);
		m.performMarkerClick(far);
		String window = texts(m.getInfoWindow().getView());
		// The info window shows name, score, order count, distance to one decimal and address, in
		// that order.
		assertTrue(window, window.matches(far.getExtraInfo().getString("Name") + "\\|[\\d.]+\\|\\d+单\\|距离：\\d+\\.\\dkm\\|地址：.*"));
		m.performInfoWindowClick();
		Activity o = next();
		assertEquals(DDJSPlaceOrderActivity.class, o.getClass());
		assertEquals(far.getExtraInfo().getString("Name"), text(o, R.id.store_tv));
		assertTrue(s.isFinishing());
	}

	@Test
	public void allStoresWhenNoneNearbyIsOpen() throws Exception {
		login("13770070002");
		click(homeAt(FAR), R.id.mainrl1);
		// Only a dialog whose text starts with 提示 ends the wait, so any other dialog shown while
		// the request runs is passed over.
		until(() -> dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).startsWith("提示"));
		assertEquals("提示|附近暂时没有服务商正在营业,前往查看其它服务商？|确定|取消|", texts(dialog().getWindow().getDecorView()));
		dialog().findViewById(R.id.positiveButton).performClick();
		Activity a = next();
		assertEquals(AllStoreDataSearchActivity.class, a.getClass());
		BaiduMap m = map(a);
		until(() -> m.getMarkers().size() == 7);
		// With nothing nearby the all-stores screen opens on the map, with the list hidden.
		assertEquals(View.GONE, list(a).getVisibility());
		m.performMarkerClick(m.getMarkers().get(0));
		String window = texts(m.getInfoWindow().getView());
		// The first marker's distance, 33.2 km, is measured from FAR.
		assertTrue(window, window.startsWith("清风洗车前门店|3.5|") && window.endsWith("单|距离：33.2km|地址：西城区前门大街29号|"));
		m.performInfoWindowClick();
		Activity p = next();
		assertEquals(PlaceOrderActivity.class, p.getClass());
		assertEquals("清风洗车前门店", text(p, R.id.store_tv));
		assertEquals("服务内容：嘟嘟接送洗车", text(p, R.id.server_tv));
		assertEquals("32元", text(p, R.id.server_price));
		assertEquals("超出接送距离，请选择其他服务商！", tap(p, R.id.ok_tv));
		assertTrue(a.isFinishing());
		// 选择洗车店: the stores again, and the open order screen comes back with the one chosen there
		click(p, R.id.storelist);
		BaiduMap again = map(next());
		until(() -> again.getMarkers().size() == 7);
		again.performMarkerClick(again.getMarkers().get(1));
		again.performInfoWindowClick();
		// The result intent is handed back to p, so the open order screen changes store without
		// starting a new one.
		bringBack(p, nextIntent());
		assertEquals("净速洗车东单店", text(p, R.id.store_tv));
		// no store within 1000 km
		at("31.23,121.47");
		// Built with a controller, unlike start, so the test can pause, resume and destroy it
		// below.
		ActivityController<AllStoreDataSearchActivity> c = Robolectric.buildActivity(AllStoreDataSearchActivity.class).setup();
		Activity none = c.get();
		// Nothing within 1000 km: the no-data view shows and the map is hidden.
		until(() -> none.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.store_search_map).getVisibility());
		// the list is chosen, then a tap relocates to a place with stores: the list shows again
		click(none, R.id.list_rl);
		at(FAR);
		// Tapping the no-data view locates again, now at FAR, and the list that was chosen before
		// is shown.
		click(none, R.id.no_data_rl);
		until(() -> count(list(none)) == 7);
		assertEquals(View.VISIBLE, list(none).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.store_search_map).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.no_data_rl).getVisibility());
		// left and come back to: still the list
		c.pause().resume();
		assertEquals(View.GONE, none.findViewById(R.id.store_search_map).getVisibility());
		assertEquals(View.VISIBLE, list(none).getVisibility());
		c.pause().stop().destroy();
	}

	@Test
	public void favouriteStores() throws Exception {
		Operator op = login("13770070003");
		// The finished wash makes store 108 a favourite.
		washedAt(op, "108");
		at(WANGJING);
		CollectionListActivity c = start(CollectionListActivity.class);
		ListView lv = (ListView) c.findViewById(R.id.collection_list);
		until(() -> count(lv) == 1);
		assertTrue(texts(lv).startsWith("洗车驿站望京店|3.5分|距离：0.8km|"));
		assertTrue(texts(lv).endsWith("单|地址：朝阳区望京街10号|删除|"));
		lv.getChildAt(0).performClick();
		Activity d = next();
		assertEquals("洗车驿站望京店", text(d, R.id.store_tv));
		click(d, R.id.storelist);
		assertEquals(CollectionListActivity.class, next().getClass());
		// Id 99999 is unknown to the server, which answers e0004, and no screen is started.
		app().setOperator(new Operator("99999", op.getPhone(), "")); // a user the backend does not know
		ShadowToast.reset();
		lv.getChildAt(0).performClick();
		until(() -> "系统错误，错误代码：e0004".equals(toast()));
		assertNull(shadowOf(app()).getNextStartedActivity());
		app().setOperator(op);
		// With no latitude the check fails at once, so the toast is read without waiting.
		app().setLati("");
		lv.getChildAt(0).performClick();
		assertEquals("暂未获取到您的位置，请检查您的网络，稍后再试！", toast());
		lv.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals("提示|点击确定删除，取消返回。|确定|取消|", texts(dialog().getWindow().getDecorView()));
		dialog().findViewById(R.id.positiveButton).performClick();
		until(() -> "删除成功！".equals(toast()));
		// The row goes from the list; the fresh screen below shows that it was removed on the
		// server as well.
		assertEquals(0, count(lv));
		CollectionListActivity again = start(CollectionListActivity.class);
		// Waits for the loading dialog to close, so the count below is read after the reload.
		until(() -> !dialog().isShowing());
		assertEquals(0, count((ListView) again.findViewById(R.id.collection_list)));
	}
}
