package com.tl.ddcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.ddcc.domain.CurrentOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.LoginResult;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Base of the job tests: the backend stand-in, reached through the proxy settings, and the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new StubServer(0);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.httpPort());
	}

	/** Stores serve a few orders at a time: what a test leaves open is cancelled, so other tests find them free. */
	@After
	public void cancelOpenOrders() throws Exception {
		Operator op = app().getOperator();
		if (op != null)
			for (CurrentOrderListResult.CurrentOrder o : HttpURLHandler.HttpCurrentOrderList.getResult(
					get(HttpURLHandler.HttpCurrentOrderList.getURL(op.getGlobalId(), "1", "50", "2"))).getItem())
				control("action=cancel&orderid=" + o.orderid + "&msg=");
	}

	/** Points the proxy settings at a closed port (offline) or back at the stand-in. */
	protected static void offline(boolean off) throws Exception {
		int port = server.httpPort();
		if (off)
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
		System.setProperty("http.proxyPort", "" + port);
	}

	protected static DdcarApplication app() {
		return (DdcarApplication) RuntimeEnvironment.getApplication();
	}

	/** The list's data rows, without its footers (PullDownView adds its loading footer when it is created). */
	protected static int count(ListView lv) {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** How many threads now run code of these classes' inner classes (their polling and worker threads). */
	protected static int running(Class<?>... classes) {
		int n = 0;
		for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
			search: for (StackTraceElement e : trace)
				for (Class<?> c : classes)
					if (e.getClassName().startsWith(c.getName() + "$")) {
						n++;
						break search;
					}
		return n;
	}

	/** Runs the main looper until the condition holds (network answers come on background threads). */
	protected static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The stand-in's control path (the car-wash staff's side) or any stand-in address, as text. */
	protected static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	protected static String control(String query) throws Exception {
		return get("http://carwash.example/control?" + query);
	}

	protected static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** A user logged in at the stand-in (the Login screen has its own test), set as the app's operator. */
	protected static Operator login(String mobile) throws Exception {
		get(HttpURLHandler.HttpVerification.getURL(mobile, "2"));
		String code = control("action=code&mobile=" + mobile);
		LoginResult r = HttpURLHandler.HttpLogin.getResult(get(HttpURLHandler.HttpLogin.getURL(mobile, code, "2")));
		Operator op = new Operator(r.getUserid(), r.getMobile(), "");
		app().setOperator(op);
		app().setLati("39.915");
		app().setLongi("116.404");
		return op;
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup();
		opened.add(ac);
		shadowOf(Looper.getMainLooper()).idle();
		return ac.get();
	}

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** When a test ends its screens go away, as the host closes them: none stays shown for the next test. */
	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).pause().stop().destroy();
		opened.clear();
	}

	/** The next screen the app asked for, opened as the host would. */
	protected static Activity next() throws Exception {
		Intent[] i = new Intent[1];
		until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(Class.forName(i[0].getComponent().getClassName()).asSubclass(Activity.class), i[0]);
	}

	/** The open screen is brought back with the new intent, as the host does for its launch mode singleTask. */
	protected static void bringBack(Activity a, Intent i) throws Exception {
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
		for (ActivityController<?> c : opened)
			if (c.get() == a)
				c.pause().newIntent(i).resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextIntent() {
		Intent[] i = new Intent[1];
		until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		return ((TextView) v).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All texts a view tree shows. */
	protected static String texts(View v) {
		StringBuilder s = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			s.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** All texts a screen shows. */
	protected static String all(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The user stands at a place: the location stand-in and the app's last fix; back to the default after the test. */
	protected static void at(String latLng) {
		System.setProperty("stub.location", latLng);
		app().setLati(latLng.split(",")[0]);
		app().setLongi(latLng.split(",")[1]);
	}

	@After
	public void backHome() {
		System.clearProperty("stub.location");
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the screen the activity started for a result (a pay screen) and hands its answer back, as the host does. */
	protected static void returnResult(Activity a) throws Exception {
		ShadowActivity s = shadowOf(a);
		until(() -> s.peekNextStartedActivityForResult() != null);
		Intent i = s.getNextStartedActivityForResult().intent;
		ShadowActivity p = shadowOf(start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
		s.receiveResult(i, p.getResultCode(), p.getResultIntent());
	}
}
