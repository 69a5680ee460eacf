/*
 * Checks the invoice screen. The test totals what the user spent on finished orders, checks the
 * form's fields in order, sends the request, and sees the amount fall to zero. A second test
 * checks that a failed amount lookup is fetched again when the user presses OK.
 */
package com.tl.ddcc.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.InvoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvoiceTest extends OrderTest {

	@Test
	public void requestAnInvoiceForWhatWasSpent() throws Exception {
		Operator op = login("13800008301");
		// Two finished orders give the 65 that the invoice screen offers.
		advance(order(op, "101", "3"), 7);
		advance(order(op, "101", "1"), 7);
		InvoiceActivity a = start(InvoiceActivity.class);
		until(() -> text(a, R.id.money_tv).equals("￥65"));
		assertEquals("65元", text(a, R.id.invoice_tv));
		click(a, R.id.ok_bt);
		assertEquals("请填写姓名！", toast());
		type(a, R.id.name_et, "张 三");
		click(a, R.id.ok_bt);
		assertEquals("请填写电话！", toast());
		// A partial phone number is refused with its own message before the address is checked.
		type(a, R.id.phone_et, "138 000");
		click(a, R.id.ok_bt);
		assertEquals("请填写正确的电话！", toast());
		type(a, R.id.phone_et, "138 0000 8301");
		click(a, R.id.ok_bt);
		assertEquals("请填写地址！", toast());
		type(a, R.id.address_et, "东城区王府井大街1号");
		click(a, R.id.ok_bt);
		until(() -> a.isFinishing());
		assertEquals("请求提交成功，请耐心等待客服处理！", toast());
		// After a request has been sent, nothing is left to invoice. The 50 minimum then blocks
		// pressing OK.
		InvoiceActivity b = start(InvoiceActivity.class);
		until(() -> text(b, R.id.money_tv).equals("￥0"));
		click(b, R.id.ok_bt);
		assertEquals("必须金额大于50才能开票！", toast());
	}

	@Test
	public void failedLookupIsFetchedAgain() throws Exception {
		app().setOperator(new Operator("99999", "13800008302", "")); // a user the backend does not know
		InvoiceActivity a = start(InvoiceActivity.class);
		until(() -> "系统错误，错误码：e0004".equals(toast()));
		// The toasts shown so far are counted, so the count below can show exactly one more error
		// toast after the refetch.
		int shown = ShadowToast.shownToastCount();
		// With the amount missing, OK shows a network toast and starts a new lookup, which fails
		// again with the same code. That makes two more toasts in all.
		click(a, R.id.ok_bt);
		assertTrue(ShadowToast.showedToast("网络错误，请稍后再试！"));
		until(() -> ShadowToast.shownToastCount() == shown + 2); // fetched again
		assertEquals("系统错误，错误码：e0004", toast());
	}
}
