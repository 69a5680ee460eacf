/*
 * Checks the order list, payment and share screens with data placed directly on the server.
 * order() places a pickup wash at store 101 over HTTP and reads its id back from the current order
 * list. shown() waits for a list to fill, then renders its first row as text. The share tests
 * clear DdcarApplication.ShareUrl so the URL is fetched again, and they read the platform's last
 * share parameters.
 */
package com.tl.ddcc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.CurrentOrderListActivity;
import com.tl.ddcc.ui.activity.GiftActivity;
import com.tl.ddcc.ui.activity.HistoryOrderListActivity;
import com.tl.ddcc.ui.activity.PayDuduActivity;
import com.tl.ddcc.ui.activity.ShareActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Order, money and share screens of other versions, started as their code expects. */
public class OrderScreensTest extends AppTest {

	/** A pickup wash at store 101 placed at the stand-in (the order screens have their own tests); its id. */
	static String order(Operator op) throws Exception {
		get(HttpURLHandler.HttpPlaceOrder.getURL(op.getPhone(), op.getGlobalId(), "101", "1", "1", "1", "39.915", "116.404", "2",
				"", "", "0", "0", "", "0", "京A12345"));
		// Item 0 is this order only because every test logs in a fresh user with no other orders.
		return HttpURLHandler.HttpCurrentOrderList.getResult(get(HttpURLHandler.HttpCurrentOrderList.getURL(op.getGlobalId(), "1", "10", "2")))
				.getItem().get(0).orderid;
	}

	static String shown(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		until(() -> count(lv) > 0);
		// Row 0 is rendered through the adapter with no recycled view, so the result does not
		// depend on which rows are laid out on screen.
		return texts(lv.getAdapter().getView(0, null, lv));
	}

	@Test
	public void currentOrderListShowsTheWaitingOrder() throws Exception {
		Operator op = login("13700110011");
		CurrentOrderListActivity a = start(CurrentOrderListActivity.class);
		// The list is empty before the order exists, so the rows seen below come from the reload.
		until(() -> a.findViewById(R.id.no_data_rl).isShown()); // none yet
		String id = order(op);
		// Setting the counter to 1 is what makes the open screen reload.
		DdcarApplication.currentOrderListPush = 1; // a push: the screen reloads
		assertTrue(shown(a, R.id.current_order_lv).startsWith("订单号：" + id + "|服务商家：洁车坊王府井店|"));
		assertTrue(a.findViewById(R.id.current_order_lv).isShown());
		assertEquals("等待分配专员", text(a, R.id.time_hint));
	}

	@Test
	public void historyOrderListShowsTheDoneOrder() throws Exception {
		Operator op = login("13700110012");
		String id = order(op);
		// Six advances, then HttpGetCar, take the order to finished, which is what makes it appear
		// in the history list.
		for (int i = 0; i < 6; i++)
			control("action=advance&orderid=" + id);
		get(HttpURLHandler.HttpGetCar.getURL(op.getGlobalId(), id, "2"));
		HistoryOrderListActivity a = start(HistoryOrderListActivity.class);
		String s = shown(a, R.id.history_order_lv);
		assertTrue(s, s.startsWith("订单号：" + id + "|（已完结）|服务商家：洁车坊王府井店|"));
	}

	@Test
	public void payDuduShowsTheAmountAndAsksUnionPay() throws Exception {
		login("13700110015");
		PayDuduActivity a = start(PayDuduActivity.class, new Intent().putExtra("price", "25").putExtra("orderid", "1"));
		assertEquals("支付金额：25元", text(a, R.id.preferential));
		((EditText) a.findViewById(R.id.money)).setText("25");
		click(a, R.id.yinlian_bt);
		// After the result returned through returnResult, the screen shows the payment result
		// dialog, which reports that the user cancelled.
		returnResult(a);
		until(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("支付结果通知|用户取消了支付|"));
	}

	@Test
	public void giftSharesTheStandInsUrlToMoments() throws Exception {
		Operator op = login("13700110016");
		DdcarApplication.ShareUrl = "";
		GiftActivity a = start(GiftActivity.class);
		// button1 stays hidden when the screen opens.
		assertEquals(View.GONE, a.findViewById(R.id.button1).getVisibility());
		click(a, R.id.button3);
		until(() -> "操作成功！".equals(toast()));
		// The URL was fetched from the server, since ShareUrl had been cleared.
		assertEquals("http://service.example/cdn/share.html", ShareSDK.getPlatform("WechatMoments").getLastShareParams().getUrl());
		WebView page = a.findViewById(R.id.gift_wv);
		page.loadUrl("about:blank"); // the user followed a link
		click(a, R.id.button2); // its own share is reported: the page is shown for the user again
		// The reloaded page URL ends in the user's id.
		until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("?userid=" + op.getGlobalId()));
	}

	@Test
	public void shareShowsTheAppQrCodeAndSharesToMoments() throws Exception {
		login("13700110017");
		DdcarApplication.ShareUrl = "";
		DdcarApplication.configData.content = "洗车不用跑";
		ShareActivity a = start(ShareActivity.class);
		assertEquals("下载嘟嘟喜车", text(a, R.id.qr_code_tv));
		click(a, R.id.sms_ll);
		until(() -> "操作成功！".equals(toast()));
		assertEquals("http://service.example/cdn/share.html", ShareSDK.getPlatform("Wechat").getLastShareParams().getUrl());
		// Cleared again, together with the toasts, so the second share fetches the URL anew and
		// the wait sees a new toast.
		DdcarApplication.ShareUrl = "";
		ShadowToast.reset();
		Platform moments = ShareSDK.getPlatform("WechatMoments");
		click(a, R.id.circle_friends_ll);
		until(() -> "操作成功！".equals(toast()));
		assertEquals("http://service.example/cdn/share.html", moments.getLastShareParams().getUrl());
	}
}
