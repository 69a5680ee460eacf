/*
 * Helpers shared by the store and order tests. homeAt sets the location and loads the home tab,
 * and it must follow login. oneTap and tap drive the UI and return the next screen or toast.
 * openOrder, washedAt and addCar set up a user's state on the server over HTTP, so a test can
 * begin with orders, favourites or a car already in place.
 */
package com.tl.ddcc.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.DDJSPlaceOrderActivity;
import com.tl.ddcc.ui.activity.MainActivity;
import com.tl.ddcc.ui.activity.TabMainActivity;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the store and order tests. */
public abstract class OrderBase extends AppTest {
	/** 0.8 km from 望京店 (108), the only store within 5 km; near 国贸店 (107); 33 km south of the city. */
	static final String WANGJING = "39.990,116.470", GUOMAO = "39.905,116.455", FAR = "39.6,116.4";

	/** The user at a place (the location stand-in and the app's last fix), the home tab loaded as at start. */
	static TabMainActivity homeAt(String latLng) {
		at(latLng);
		start(MainActivity.class);
		TabMainActivity t = start(TabMainActivity.class);
		// minkm and the prices arrive asynchronously; without this wait a test could read an order
		// screen built with empty prices.
		until(() -> DdcarApplication.configData.minkm != null && !DdcarApplication.xcyzpayjsPrice.isEmpty());
		return t;
	}

	/** 一键洗车 on the home tab: the nearest open store's order screen. */
	static DDJSPlaceOrderActivity oneTap(TabMainActivity t) throws Exception {
		click(t, R.id.mainrl1);
		return (DDJSPlaceOrderActivity) next();
	}

	/** The toast a tap brings, also when it comes with a network answer. */
	static String tap(Activity a, int id) {
		// Earlier toasts are cleared first, so the wait only ends on a toast caused by this tap.
		ShadowToast.reset();
		click(a, id);
		until(() -> toast() != null);
		return toast();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.store_list);
	}

	/** The user scrolls to the end of the list. */
	static void scrollDown(ListView lv) {
		// 10000 pixels is far past any list here, so the last row comes into view; idling the main
		// looper runs the work the scroll posted, such as loading the next page.
		lv.scrollListBy(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.store_search_map)).getMap();
	}

	/** The user's open order at the stand-in, "" if none. */
	static String openOrder(Operator op) throws Exception {
		String s = get(HttpURLHandler.HttpCurrentOrderList.getURL(op.getGlobalId(), "1", "10", "2"));
		// The leading .* is greedy, so with several orders the last orderid in the reply wins; for
		// ..."orderid":"12"..."orderid":"34"... it returns 34.
		return s.contains("orderid") ? s.replaceAll(".*\"orderid\":\"(\\d+)\".*", "$1") : "";
	}

	/** An in-store wash the user ordered and the store finished (it becomes a favourite), with its id. */
	static String washedAt(Operator op, String spid) throws Exception {
		get(HttpURLHandler.HttpMKTOSPORDER.getURL(op.getPhone(), op.getGlobalId(), spid, "1", "1", "6", "", "", "2", "", "", "0", "0", "",
				"0", ""));
		String id = openOrder(op);
		// Three advances take the in-store order through to finished, and that is what makes the
		// store a favourite.
		for (int i = 0; i < 3; i++)
			control("action=advance&orderid=" + id);
		return id;
	}

	static void addCar(Operator op) throws Exception {
		get(HttpURLHandler.HttpAddUserCar.getURL(enc("大众"), enc("帕萨特"), enc("京A12345"), op.getGlobalId(), "2"));
	}
}
