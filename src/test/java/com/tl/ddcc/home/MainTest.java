/*
 * Checks MainActivity's four tabs and the polling threads that screens start. Robolectric's
 * TabHost only records tab specs, so tab() selects a tab and then starts the spec's content
 * activity itself, and label() reads the indicator's text view to check names and colours. The
 * second test counts running threads with running() and needs every screen's threads to end once
 * that screen is destroyed.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.CurrentOrderListActivity;
import com.tl.ddcc.ui.activity.FindActivity;
import com.tl.ddcc.ui.activity.HistoryOrderListActivity;
import com.tl.ddcc.ui.activity.MainActivity;
import com.tl.ddcc.ui.activity.MoreActivity;
import com.tl.ddcc.ui.activity.MyActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;
import com.tl.ddcc.ui.activity.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends AppTest {

	/** Selects a tab and shows its screen as the host does (Robolectric's TabHost keeps only the specs). */
	static Activity tab(MainActivity m, String tag) throws Exception {
		m.getTabHost().setCurrentTabByTag(tag);
		// Starts the content activity with the spec's own intent, so any extras reach the screen.
		Intent i = shadowOf(shadowOf(m.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	static View indicator(MainActivity m, String tag) {
		return shadowOf(shadowOf(m.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
	}

	static TextView label(MainActivity m, String tag) {
		return (TextView) indicator(m, tag).findViewById(R.id.tab_tv);
	}

	@Test
	public void fourTabsAndPrices() throws Exception {
		login("13800000021");
		// Clears both prices so the waits below show that they were loaded after start.
		DdcarApplication.xcyzpayjsPrice = DdcarApplication.xcyzpayddPrice = "";
		MainActivity m = start(MainActivity.class);
		String[] tags = {"tabmain", "my", "find", "more"}, names = {"主页", "我的", "发现", "更多"};
		Class<?>[] screens = {TabMainActivity.class, MyActivity.class, FindActivity.class, MoreActivity.class};
		for (int t = 0; t < 4; t++) {
			Activity c = tab(m, tags[t]);
			assertEquals(screens[t], c.getClass());
			for (int k = 0; k < 4; k++) {
				assertEquals(names[k], label(m, tags[k]).getText().toString());
				// After each switch, the selected tab's label is green #6fba2c and every other
				// label is grey #636764.
				assertEquals(Color.parseColor(k == t ? "#6fba2c" : "#636764"), label(m, tags[k]).getCurrentTextColor());
			}
		}
		// The "my" tab's content shows the logged-in phone number.
		assertTrue(texts(tab(m, "my").getWindow().getDecorView()).contains("13800000021"));
		until(() -> "10".equals(DdcarApplication.xcyzpayjsPrice)); // the stand-in's pickup and in-store minimum
		assertEquals("5", DdcarApplication.xcyzpayddPrice);
	}

	@Test
	public void pollingThreadsEndWithTheirScreens() throws Exception {
		login("13800000022");
		Class<?>[] screens = { MainActivity.class, MyActivity.class, OrderDetailActivity.class, CurrentOrderListActivity.class,
				HistoryOrderListActivity.class };
		until(() -> running(screens) == 0); // those of screens closed before have ended
		List<ActivityController<? extends Activity>> shown = new ArrayList<>();
		for (Class<?> c : screens)
			shown.add(Robolectric.buildActivity(c.asSubclass(Activity.class)).setup());
		until(() -> running(screens) == 6); // the order screen polls two flags
		for (ActivityController<? extends Activity> c : shown)
			c.pause().stop().destroy();
		until(() -> running(screens) == 0);
	}
}
