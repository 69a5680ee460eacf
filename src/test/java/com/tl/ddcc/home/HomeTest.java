/*
 * Drives the home tab, TabMainActivity. One test covers the location text, loading the config, the
 * banners and a notification for a message that was held while the user was offline. Another
 * checks what each tile opens and which extras the pickup tile passes. The last covers refusals
 * when offline or without a location, and the exit dialog. notifications() and notification() read
 * the app's notification with id 0 through Robolectric's shadow.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.CardActivity;
import com.tl.ddcc.ui.activity.DDJSPlaceOrderActivity;
import com.tl.ddcc.ui.activity.GetHongBaoActivity;
import com.tl.ddcc.ui.activity.MipcaActivityCapture;
import com.tl.ddcc.ui.activity.OrderDetailActivity;
import com.tl.ddcc.ui.activity.TabMainActivity;
import com.tl.ddcc.ui.activity.VipStoreActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The text of the app's notification (id 0), "" when none is shown. */
	static String notification() {
		// Reads the notification once to check that it exists, and again to get its content text.
		return shadowOf(notifications()).getNotification(0) == null ? ""
				: String.valueOf(shadowOf(shadowOf(notifications()).getNotification(0)).getContentText());
	}

	@Test
	public void addressBannersConfigAndFailedSends() throws Exception {
		Operator op = login("13800000031");
		// Sends an advert to a user who has no socket connection. The control channel answers that
		// it is kept for Getfailsend.
		assertEquals("advert kept for Getfailsend (user offline)", control("action=advert&userid=" + op.getGlobalId() + "&msg=" + enc("周末洗车八折")));
		// Clears the port so the wait below can tell when the config has been loaded again.
		DdcarApplication.configData.port = "";
		TabMainActivity a = start(TabMainActivity.class);
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		until(() -> vp.getAdapter() != null && !"".equals(DdcarApplication.configData.port));
		// The address text is built from the coordinates, and the same string is stored in
		// DdcarApplication.myAdderss.
		assertEquals("北纬39.915 东经116.404附近", text(a, R.id.adr_tv));
		assertEquals("北纬39.915 东经116.404附近", DdcarApplication.myAdderss);
		assertEquals("" + server.socketPort(), DdcarApplication.configData.port);
		assertEquals("127.0.0.1", DdcarApplication.configData.ip);
		assertEquals(6, vp.getAdapter().getCount()); // six banners, five dots
		for (int id : new int[] {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4})
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		// Tapping the first banner opens a web screen that shows the banner's title and loads its
		// page.
		vp.getChildAt(0).performClick();
		Activity web = next();
		assertEquals("会员洗车九折起", text(web, R.id.web_titel_tv));
		assertEquals("http://service.example/cdn/banner1.html", shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// Paging to the sixth banner, which has no dot, and back again must not fail.
		vp.setCurrentItem(5); // the sixth banner, which has no dot
		vp.setCurrentItem(0);
		until(() -> notification().equals("周末洗车八折")); // Getfailsend, 5 s after the start
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		login("13800000032");
		// Clears the price so the check below shows that the tile set it.
		DdcarApplication.xcyzpayjsPrice = "";
		TabMainActivity a = start(TabMainActivity.class);
		click(a, R.id.mainrl1);
		Intent i = nextIntent();
		assertEquals(DDJSPlaceOrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("洁车坊王府井店", i.getStringExtra("servername")); // the nearest open pickup store
		assertEquals("101", i.getStringExtra("serverid"));
		// The extras carry the store's price, the gift amount, service type 1 and the screen that
		// sent them.
		assertEquals("35", i.getStringExtra("serverprice"));
		assertEquals("100", i.getStringExtra("givemoney"));
		assertEquals("1", i.getStringExtra("serverType"));
		assertEquals("StoreList", i.getStringExtra("come"));
		// Tapping the pickup tile also stores the price "10".
		assertEquals("10", DdcarApplication.xcyzpayjsPrice);
		click(a, R.id.mainrl3);
		i = nextIntent();
		assertEquals(GetHongBaoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("statu")); // not claimed this week
		// tiles and screens are parallel arrays: tapping tiles[t] must start screens[t].
		int[] tiles = {R.id.mainrl2, R.id.mainrl4, R.id.mainrl5, R.id.scan_iv};
		Class<?>[] screens = {VipStoreActivity.class, CardActivity.class, OrderDetailActivity.class, MipcaActivityCapture.class};
		for (int t = 0; t < tiles.length; t++) {
			click(a, tiles[t]);
			assertEquals(screens[t].getName(), nextIntent().getComponent().getClassName());
		}
	}

	@Test
	public void noLocationOfflineAndExit() throws Exception {
		login("13800000033");
		// Going offline before start makes the config request fail and show its toast. The finally
		// block brings the network back even if a wait fails.
		offline(true);
		TabMainActivity a;
		try {
			a = start(TabMainActivity.class);
			until(() -> "获取配置文件失败，请检查您的网络！".equals(toast()));
			click(a, R.id.mainrl1);
			until(() -> "网络异常，请稍后再试！".equals(toast()));
		} finally {
			offline(false);
		}
		// An empty latitude makes the pickup tile refuse with a toast, with no request needed.
		app().setLati("");
		click(a, R.id.mainrl1);
		assertEquals("暂未获取到您的位置，请检查您的网络，稍后再试！", toast());
		// The back key asks for confirmation before exiting. The negative button closes the dialog
		// and leaves the screen running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("提示|您确定退出嘟嘟喜车吗？|确定|取消|", texts(dialog().getWindow().getDecorView()));
		dialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(!dialog().isShowing() && !a.isFinishing());
	}
}
