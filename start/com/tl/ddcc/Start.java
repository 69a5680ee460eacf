/*
 * Walks through up to three screens, starting from the launch screen. It starts the local server,
 * sends plain HTTP to it through the JVM proxy settings, then builds each screen the app asks for
 * and prints its visible texts. On the guide pager it goes to page 3 and presses start, as a user
 * would.
 */
package com.tl.ddcc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.ddcc.ui.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// The host's part of a start: runs the backend stand-in, starts Welcome as the launcher does and opens each
// screen the app asks for, printing its class and the texts it shows.
// Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The port used later is read back from the server, so the value passed here is not the
		// one the proxy gets.
		StubServer server = new StubServer(0);
		server.start();
		// These standard JVM properties send plain HTTP requests to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.httpPort());
		Activity screen = Robolectric.buildActivity(Welcome.class).setup().get();
		// At most three screens are visited. The walk stops early when no further screen is
		// started.
		for (int i = 0; i < 3 && screen != null; i++) {
			show(screen);
			if (screen.findViewById(R.id.viewPager) != null) { // the user pages to the guide's end and starts
				((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(3);
				// The pager's change is let run before the start button on that page is clicked.
				shadowOf(Looper.getMainLooper()).idle();
				screen.findViewById(R.id.start_iv).performClick();
			}
			screen = next(screen);
		}
		server.stop();
	}

	static Activity next(Activity from) throws Exception {
		// Tries 100 times with 50 ms pauses, about 5 seconds in all, and gives null if nothing was
		// started.
		for (int t = 0; t < 100; t++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The started intent is consumed here and passed to the new screen, so its extras
			// reach it.
			Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
			if (intent != null)
				return Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
			Thread.sleep(50);
		}
		return null;
	}

	static void show(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder s = new StringBuilder();
		texts(a.getWindow().getDecorView(), s);
		System.out.println("== " + a.getClass().getSimpleName() + ":" + s);
	}

	static void texts(View v, StringBuilder s) {
		// A view that is not visible is skipped together with everything inside it. Empty texts
		// add nothing.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			s.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), s);
	}
}
