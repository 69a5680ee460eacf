package com.tl.ddcc.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.EvaluationActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;

import java.time.Duration;

import org.junit.Test;

public class HistoryTest extends OrderTest {

	static int count(ListView lv) {
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	static void scrollDown(ListView lv) {
		lv.setSelection(count(lv) - 1);
		until(() -> true);
	}

	@Test
	public void pagesStartOverAfterARefresh() throws Exception {
		Operator op = login("13800008101");
		for (int i = 0; i < 12; i++)
			control("action=cancel&orderid=" + order(op, "101", "1"));
		ListView lv = history(orders());
		assertEquals(10, count(lv));
		scrollDown(lv);
		scrollDown(lv);
		until(() -> count(lv) == 12);
		scrollDown(lv);
		assertTrue(rows(lv).endsWith("已加载全部|/"));
		screen.pause().resume(); // back from another screen
		until(() -> count(lv) == 10);
		scrollDown(lv);
		until(() -> count(lv) == 12);
	}
}
