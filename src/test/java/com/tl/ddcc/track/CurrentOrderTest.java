/*
 * Follows a current order on the order screen while the backend moves it through its states. Each
 * test places an order with order and opens the screen with orders. It then moves the order on
 * with advance or control. Before reading the progress list, dialogs or toasts, it makes the
 * screen reload with push. The countdown tests move the main looper's clock forward instead of
 * waiting in real time. closeScreen, inherited, tears the screen down after each test.
 */
package com.tl.ddcc.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.TrackResult;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.CommissionerInfoActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;
import com.tl.ddcc.ui.activity.TrackMapActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CurrentOrderTest extends OrderTest {

	/**
	 * This is the list of progress rows for the current order. Through rows its newest row comes
	 * first.
	 */
	static ListView progress(Activity a) {
		return (ListView) a.findViewById(R.id.service_dynamic_lv);
	}

	@Test
	public void pickupOrderFollowedToTheCarReturned() throws Exception {
		Operator op = login("13800008201");
		String id = order(op, "101", "1");
		OrderDetailActivity a = orders();
		assertEquals("订单号：" + id, text(a, R.id.id_tv));
		assertEquals("服务商家：洁车坊王府井店", text(a, R.id.name_tv));
		assertEquals("服务内容：嘟嘟接送洗车", text(a, R.id.ordertype_tv));
		assertEquals("35元", text(a, R.id.price_tv));
		// A new order first shows only the waiting row and the countdown, which are both checked
		// before the order is moved on.
		until(() -> rows(progress(a)).startsWith("等待分配专员|") && a.findViewById(R.id.countdown_rl).isShown());
		// Six advance steps take the order to the state whose newest row asks the user to confirm
		// pickup. push then makes the screen reload, as a server push would.
		advance(id, 6);
		push(false, () -> rows(progress(a)).startsWith("服务完毕"));
		String rows = rows(progress(a));
		// Rows are listed newest first, so the starting row is last and carries the time shown on
		// the screen, followed by the '/' that rows adds after each row.
		assertTrue(rows, rows.startsWith("服务完毕，请确认收车|") && rows.contains("专员：张师傅") && rows.endsWith("等待分配专员|" + text(a, R.id.time_tv) + "|/"));
		// Once the order has moved on, the countdown area must be gone.
		assertFalse(a.findViewById(R.id.countdown_rl).isShown());
		click(a, R.id.confirm_bt);
		assertTrue(dialogText().contains("点击确定收车，取消返回。"));
		press("确定");
		until(() -> dialogText().contains("该订单已完结，\n您可以在历史订单查看并评价！"));
		assertEquals("确认收车成功！", toast());
		press("确定");
		// Confirming moves the pager to page 1, the history page, and the current-order page falls
		// back to its no-order text.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_body)).getCurrentItem());
		assertTrue(a.findViewById(R.id.noorder_tv).isShown());
		ListView h = history(a);
		until(() -> rows(h).startsWith("订单号：" + id + "|（已完结）|"));
	}

	@Test
	public void memberPickupTrackedWithItsStaff() throws Exception {
		Operator op = login("13800008202");
		String id = order(op, "101", "3");
		OrderDetailActivity a = orders();
		assertEquals("服务内容：会员接送", text(a, R.id.ordertype_tv));
		click(a, R.id.map_tv);
		// Before the pickup step, asking for the map gives only a toast and opens no screen.
		assertEquals("该订单目前不支持位置追踪！", toast());
		// Three advance steps bring the order to the pickup row, after which the map link opens
		// the tracking screen.
		advance(id, 3);
		push(false, () -> rows(progress(a)).startsWith("专员已取车|"));
		click(a, R.id.map_tv);
		Activity t = next();
		assertEquals(TrackMapActivity.class, t.getClass());
		BaiduMap map = ((MapView) t.findViewById(R.id.track_map)).getMap();
		until(() -> map.getMarkers().size() == 1);
		Marker m = map.getMarkers().get(0);
		// where the stand-in reports the staff
		TrackResult p = HttpURLHandler.HttpTrack.getResult(get(HttpURLHandler.HttpTrack.getURL(op.getGlobalId(), id, "2")));
		// The marker must sit where the backend's track answer puts the staff member, within 1e-6
		// degrees.
		assertEquals(p.getLati(), m.getPosition().latitude, 1e-6);
		assertEquals(p.getLongi(), m.getPosition().longitude, 1e-6);
		// The button in the newest progress row opens the staff details. The row is built from the
		// adapter, so the click reaches the listener the adapter set.
		row(progress(a), 0).findViewById(R.id.button1).performClick();
		Activity c = next();
		assertEquals(CommissionerInfoActivity.class, c.getClass());
		until(() -> text(c, R.id.phone_tv).equals("电话：13900009001"));
		assertEquals("姓名：张师傅", text(c, R.id.name_tv));
		assertEquals("工号：XC001", text(c, R.id.work_no_tv));
		click(c, R.id.call_iv);
		// The call screen is not built here. Only its intent is read back to check the action and
		// the number.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900009001", call.getDataString());
	}

	@Test
	public void unacceptedOrderEndsInBusyDialog() throws Exception {
		Operator op = login("13800008203");
		String id = order(op, "101", "1");
		OrderDetailActivity a = orders();
		until(() -> a.findViewById(R.id.countdown_rl).isShown());
		control("action=cancel&orderid=" + id);
		// Moves the main looper's clock on by 303 seconds, so the countdown's delayed work runs at
		// once after the backend has dropped the order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(303));
		until(() -> dialogText().contains("专员正忙，请重新下单！"));
		press("确定");
		// Pressing OK on the busy dialog finishes the order screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aClosedScreenStopsItsCountdown() throws Exception {
		Operator op = login("13800008206");
		String id = order(op, "101", "1");
		OrderDetailActivity a = orders();
		until(() -> a.findViewById(R.id.countdown_rl).isShown());
		control("action=cancel&orderid=" + id);
		// The screen is destroyed before the clock is moved on. The check below then shows that a
		// destroyed screen raises no busy dialog.
		closeScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(303));
		// settle lets any requests still in flight come back before the dialog is looked for.
		settle();
		assertFalse(dialogText().contains("专员正忙，请重新下单！"));
	}

	@Test
	public void theNextOrderShowsTheRowsOfItsType() throws Exception {
		Operator op = login("13800008207");
		get(HttpURLHandler.HttpDospgoodsorder.getURL(op.getPhone(), op.getGlobalId(), "101", "3", "1", "8", "", "", "2", "", "0", "", "501"));
		// The order placed just above is an in-store goods order, so the screen shows the goods
		// row and hides the price.
		OrderDetailActivity a = orders();
		assertEquals("服务内容：到店服务", text(a, R.id.ordertype_tv));
		assertTrue(a.findViewById(R.id.good_rl).isShown());
		assertFalse(a.findViewById(R.id.price_tv).isShown());
		// The order id is taken from the screen's own label by stripping its prefix, because the
		// order was placed without going through order.
		control("action=cancel&orderid=" + text(a, R.id.id_tv).replace("订单号：", ""));
		get(HttpURLHandler.HttpMKTOSPORDER.getURL(op.getPhone(), op.getGlobalId(), "101", "1", "1", "6", "", "", "2", "", "", "0", "0", "", "0", ""));
		// After the first order is cancelled and a car-wash order is placed, only a push reload
		// switches the rows to the new order's type.
		push(false, () -> text(a, R.id.ordertype_tv).equals("服务内容：到店洗车"));
		assertFalse(a.findViewById(R.id.good_rl).isShown());
		assertEquals("25元", text(a, R.id.price_tv));
		// The map link is hidden for an in-store order and shown again for the pickup order placed
		// next.
		assertFalse(a.findViewById(R.id.map_tv).isShown());
		control("action=cancel&orderid=" + text(a, R.id.id_tv).replace("订单号：", ""));
		order(op, "101", "1");
		push(false, () -> text(a, R.id.ordertype_tv).equals("服务内容：嘟嘟接送洗车"));
		assertTrue(a.findViewById(R.id.map_tv).isShown());
	}

	@Test
	public void cancelPushEmptiesTheOrderAndFillsHistory() throws Exception {
		Operator op = login("13800008204");
		String id = order(op, "102", "1");
		OrderDetailActivity a = orders();
		control("action=cancel&orderid=" + id);
		// A cancelled order is announced through the history flag, which empties the current page
		// and adds the order to history.
		push(true, () -> a.findViewById(R.id.noorder_tv).isShown());
		ListView h = history(a);
		until(() -> rows(h).startsWith("订单号：" + id + "|（已取消）|"));
	}

	@Test
	public void noOrderThenConfirmAfterTheStaffClosedIt() throws Exception {
		Operator op = login("13800008205");
		OrderDetailActivity a = orders();
		// With no order, only the no-order text shows and the order layout stays hidden.
		assertTrue(a.findViewById(R.id.noorder_tv).isShown());
		assertFalse(a.findViewById(R.id.hasorder_rl).isShown());
		String id = order(op, "101", "1");
		advance(id, 6);
		push(false, () -> a.findViewById(R.id.confirm_bt).isShown());
		// One more step past completion closes the order on the backend, so the later confirm
		// fails with the error-code toast.
		advance(id, 1);
		click(a, R.id.confirm_bt);
		press("确定");
		until(() -> toast().startsWith("确认收车，错误码：e0016"));
	}
}
