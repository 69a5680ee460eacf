/*
 * Drives the socket push path from start to finish. The app's config is pointed at the local
 * server's socket port before SocketService starts. Control requests then make the server send an
 * advert, an order acceptance and a cancellation. Each push is checked where the app shows it: a
 * notification, a dialog, a counter in the config preferences and the red dot on the "my" tab. The
 * service is destroyed in finally, and the test waits until none of its loops run, so later tests
 * start without it.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.service.SocketService;
import com.tl.ddcc.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PushTest extends AppTest {

	/** The dialog the service shows, once it shows one other than old. */
	static Dialog shown(Dialog old) {
		until(() -> dialog() != null && dialog() != old && dialog().isShowing());
		return dialog();
	}

	@Test
	public void pushesOfAdvertOrderStateAndCancel() throws Exception {
		String u = login("13800000051").getGlobalId();
		// the address BASECONFIGDATA gave is known when the service starts, so its first round connects at once
		DdcarApplication.configData.ip = "127.0.0.1";
		DdcarApplication.configData.port = "" + server.socketPort();
		// These statics outlive a test, so they are reset here; the later checks for 1 and true
		// then come only from this test's pushes.
		DdcarApplication.currentOrderListPush = DdcarApplication.historyOrderListPush = 0;
		DdcarApplication.hasCancelOrder = false;
		// the device's notification sound, as the host's media player knows it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		MainActivity m = start(MainActivity.class);
		View dot = MainTest.indicator(m, "my").findViewById(R.id.hint_iv);
		// Checked before the service starts, so the later VISIBLE can only come from the accept
		// push.
		assertEquals(View.GONE, dot.getVisibility());
		ServiceController<SocketService> sc = Robolectric.buildService(SocketService.class).create();
		try {
			until(() -> { // the stand-in keeps the advert for Getfailsend until the login frame came in
				try {
					return control("action=advert&userid=" + u + "&msg=" + enc("新店开业")).equals("advert sent");
				} catch (Exception e) {
					// The lambda given to until cannot throw checked exceptions, so the failure of
					// control is rethrown unchecked.
					throw new RuntimeException(e);
				}
			});
			until(() -> HomeTest.notification().equals("新店开业"));
			get("http://carwash.example/app?reqtype=doorder&userid=" + u + "&spid=101&ordertype=1&lati=39.915&longi=116.404&version=2");
			String order = HttpURLHandler.HttpOrderDetail.getResult(get(HttpURLHandler.HttpOrderDetail.getURL(u, "2"))).getOrderid();
			control("action=advance&orderid=" + order); // a specialist accepts
			// null because no dialog is expected before the accept push.
			Dialog d = shown(null);
			assertEquals("提示|您的订单已有服务专员响应，\n请等待专员电话联系！|确定|", texts(d.getWindow().getDecorView()));
			assertEquals("订单已下达，嘟嘟专员即刻联系您，请保持手机畅通！", HomeTest.notification());
			assertEquals(1, app().getConfigSp().getInt("currentOrderListPush", 0));
			until(() -> dot.getVisibility() == View.VISIBLE); // the red dot on 我的
			control("action=cancel&orderid=" + order + "&msg=" + enc("专员临时有事，订单已取消"));
			Dialog c = shown(d);
			assertEquals("提示|专员临时有事，订单已取消|确定|", texts(c.getWindow().getDecorView()));
			assertTrue(!d.isShowing() && DdcarApplication.hasCancelOrder && DdcarApplication.historyOrderListPush == 1);
			assertEquals(1, app().getConfigSp().getInt("historyOrderListPush", 0));
			c.findViewById(R.id.negativeButton).performClick();
			assertTrue(!c.isShowing());
		} finally {
			// Destroyed even when an assertion fails, so its socket loops do not run into the next
			// test.
			sc.destroy();
		}
		until(() -> running(SocketService.class) == 0); // its loops end with it
	}
}
