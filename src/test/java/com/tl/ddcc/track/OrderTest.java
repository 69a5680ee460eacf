/*
 * Helpers shared by the order-screen tests. order places an order and returns its id from the
 * current-order list. advance and control move the order on at the backend. push raises the flag
 * the screen polls so that it reloads. orders keeps the built screen in the static screen field,
 * and closeScreen destroys it after each test so the next test starts without a live screen.
 */
package com.tl.ddcc.track;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.OrderDetailActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Orders placed as the order screens send them, moved on by the stand-in's control path. */
abstract class OrderTest extends AppTest {

	static String order(Operator op, String spid, String type) throws Exception {
		// Type "3" goes through the member pickup request and every other type through the plain
		// order request. Both use the same fixed location.
		String r = get(type.equals("3") ? HttpURLHandler.HttpMkOrderHander.getURL(op.getPhone(), op.getGlobalId(), spid, "1", "1", "3", "39.915", "116.404", "2", "", "", "0", "")
				: HttpURLHandler.HttpPlaceOrder.getURL(op.getPhone(), op.getGlobalId(), spid, "1", "1", type, "39.915", "116.404", "2", "", "", "0", "0", "", "0", ""));
		// Any answer without result 1 fails the test and shows the whole answer.
		if (!r.contains("\"result\":\"1\""))
			throw new AssertionError(r);
		// Item 0 of the first page (ten per page) of current orders is taken to be the order just
		// placed.
		return HttpURLHandler.HttpCurrentOrderList.getResult(get(HttpURLHandler.HttpCurrentOrderList.getURL(op.getGlobalId(), "1", "10", "2"))).getItem().get(0).orderid;
	}

	static void advance(String id, int times) throws Exception {
		// Each call moves the order on by one step, so times is the number of states to go
		// forward.
		for (int i = 0; i < times; i++)
			control("action=advance&orderid=" + id);
	}

	/**
	 * What SocketService does on an order push; the screen's 2 s poller picks it up. A screen left
	 * shown by another test polls the same flag, so the flag is raised again until cond holds.
	 */
	static void push(boolean history, BooleanSupplier cond) throws Exception {
		// The loop gives up 20 seconds after it starts.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (history)
				DdcarApplication.historyOrderListPush = 1;
			else
				DdcarApplication.currentOrderListPush = 1;
			// Both flags must be back at 0, so a flag of the other kind left raised by an earlier
			// round also has to be consumed before going on.
			until(() -> DdcarApplication.historyOrderListPush + DdcarApplication.currentOrderListPush == 0);
			// The reload chains more requests, so they are let in before cond is checked again. If
			// cond still fails, the flag is raised once more.
			settle();
			// The deadline is checked only after a full round, so the last round may run past 20
			// seconds.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no reload");
		}
	}

	@After
	public void closeScreen() {
		// screen is null when a test opened no order screen. The lifecycle calls run in the order
		// Android uses.
		if (screen != null)
			screen.pause().stop().destroy();
		// Clearing the field stops a later call from destroying the same screen twice.
		screen = null;
	}

	/** Lets the requests a reload chains (order, progress, time) come back. */
	static void settle() throws Exception {
		// Fifteen rounds of 100 ms give the chained requests about 1.5 seconds.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			until(() -> true);
		}
	}

	/**
	 * Static and shared by every test in the run, so it holds only one order screen at a time.
	 */
	static ActivityController<OrderDetailActivity> screen;

	static OrderDetailActivity orders() throws Exception {
		screen = Robolectric.buildActivity(OrderDetailActivity.class).setup();
		OrderDetailActivity a = screen.get();
		// The screen has finished loading once either the order layout or the no-order text shows.
		// The requests it chains are then let in too.
		until(() -> a.findViewById(R.id.hasorder_rl).isShown() || a.findViewById(R.id.noorder_tv).isShown());
		settle();
		return a;
	}

	/**
	 * Moves the pager to page 1, the history page, before handing back its list.
	 */
	static ListView history(OrderDetailActivity a) {
		((ViewPager) a.findViewById(R.id.vp_body)).setCurrentItem(1);
		until(() -> true);
		return (ListView) a.findViewById(R.id.history_order_lv);
	}

	/** The rows of a list (its adapter's views), footer included. */
	static String rows(ListView lv) {
		StringBuilder s = new StringBuilder();
		// The adapter's count includes the footer, so a fully loaded list ends with the footer
		// text and a '/'.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s.append(texts(lv.getAdapter().getView(i, null, lv))).append('/');
		return s.toString();
	}

	static View row(ListView lv, int i) {
		// The view is built fresh from the adapter, so a click on it reaches the listeners the
		// adapter set rather than a row on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String dialogText() {
		// Gives "" when no dialog is shown, so a contains check fails instead of throwing.
		return dialog() != null && dialog().isShowing() ? texts(dialog().getWindow().getDecorView()) : "";
	}

	/** Presses the dialog button that reads label. */
	static void press(String label) {
		// Throws and lists the dialog's text when no button reads label.
		if (!press(dialog().getWindow().getDecorView(), label))
			throw new AssertionError("no button " + label + " in " + dialogText());
		until(() -> true);
	}

	private static boolean press(View v, String label) {
		// The search is depth-first and stops at the first shown TextView whose text equals label.
		// If that view's click is not handled, the search goes on with its siblings.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(label))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (press(((ViewGroup) v).getChildAt(i), label))
					return true;
		return false;
	}
}
