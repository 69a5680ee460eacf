/*
 * Checks the history page of the order screen. It covers paging through past orders, rating a
 * finished order and joining its store, and joining a store that has no membership. Orders are
 * brought to a final state through OrderTest's helpers before the screen is opened. The page is
 * read with rows and count.
 */
package com.tl.ddcc.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.EvaluationActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;

import org.junit.Test;

public class HistoryTest extends OrderTest {

	/** Scrolls to the last row, as the user does to see more. */
	static boolean scrolled(ListView lv, int rows) {
		// Selecting the last row is what asks the list for its next page. The test calls this
		// inside until, so the selection is repeated until the expected count arrives.
		lv.setSelection(count(lv) - 1);
		return count(lv) == rows;
	}

	@Test
	public void pagesStartOverAfterARefresh() throws Exception {
		Operator op = login("13800008101");
		// Each order is cancelled as soon as it is placed, which gives twelve history entries.
		for (int i = 0; i < 12; i++)
			control("action=cancel&orderid=" + order(op, "101", "1"));
		ListView lv = history(orders());
		// The first page holds 10 rows. Scrolling loads the other 2, and the footer then reads
		// that everything has been loaded.
		until(() -> count(lv) == 10);
		until(() -> scrolled(lv, 12));
		until(() -> rows(lv).endsWith("已加载全部|/"));
		control("action=cancel&orderid=" + order(op, "101", "1"));
		screen.pause().resume(); // back from another screen: page 1 again, then the rest
		// After the refresh, 13 rows only show up once scrolling has loaded page 2 again.
		until(() -> scrolled(lv, 13));
	}

	@Test
	public void rateAFinishedOrderAndJoinItsStore() throws Exception {
		Operator op = login("13800008102");
		String id = order(op, "101", "3");
		// Seven advance steps finish the order, so it shows in history as finished.
		advance(id, 7);
		OrderDetailActivity a = orders();
		ListView lv = history(a);
		until(() -> count(lv) == 1);
		assertTrue(rows(lv).startsWith("订单号：" + id + "|（已完结）|服务商家：洁车坊王府井店|服务内容：会员接送|"));
		// The second button of the row joins its store, and the dialog confirms the membership.
		row(lv, 0).findViewById(R.id.bouttonrl2).performClick();
		until(() -> dialogText().contains("恭喜您成为洁车坊王府井店的会员！"));
		press("确定");
		assertTrue(rows(lv).contains("|评价|会员|"));
		row(lv, 0).findViewById(R.id.bouttonrl1).performClick();
		EvaluationActivity e = (EvaluationActivity) next();
		assertEquals("服务质量：", text(e, R.id.star_tv1));
		click(e, R.id.ok_bt);
		assertEquals("请填写内容！", toast());
		EditText et = (EditText) e.findViewById(R.id.text_et);
		// Text made only of spaces is refused like empty text and is cleared from the field.
		et.setText("   ");
		click(e, R.id.ok_bt);
		assertEquals("请填写内容！", toast());
		assertEquals("", et.getText().toString());
		click(e, R.id.star3_iv1);
		et.setText("专员 很准时&快");
		// The 8 characters typed, space included, leave 192 of 200.
		assertEquals("您还可以输入192个字", text(e, R.id.number_words_tv));
		click(e, R.id.ok_bt);
		until(() -> e.isFinishing());
		assertEquals("提交成功！", toast());
		screen.pause().resume(); // back on the history page
		until(() -> rows(lv).contains("|已评价|"));
		// The stored comment has its space removed and carries level 3 from the third star clicked
		// above.
		assertTrue(get("http://carwash.example/app?reqtype=spcommentlist&spid=101&version=2").contains("\"content\":\"专员很准时&快\",\"level\":\"3\""));
	}

	@Test
	public void joiningAStoreWithoutMembership() throws Exception {
		Operator op = login("13800008103");
		// A refused order still goes to history, with its join button.
		control("action=refuse&orderid=" + order(op, "102", "1"));
		ListView lv = history(orders());
		until(() -> rows(lv).contains("（已拒绝）"));
		row(lv, 0).findViewById(R.id.bouttonrl2).performClick();
		until(() -> dialogText().contains("该服务商暂未开通会员服务！"));
		press("确定");
		// The join button keeps its label after the refusal, and no rating button is offered for a
		// refused order.
		assertTrue(rows(lv).contains("|加会员|"));
		assertFalse(rows(lv).contains("评价"));
	}
}
