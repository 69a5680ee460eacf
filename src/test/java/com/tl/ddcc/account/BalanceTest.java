/*
 * Drives the balance card screen and the recharge screen against the server the tests log in to.
 * The first test places an order through HttpURLHandler before opening CardActivity, so both the
 * recharge list and the expense list have a row to check. The second test walks RechargeActivity
 * through its input checks and then through each payment route. Alipay and UnionPay payments are
 * answered as cancelled until approveNextPayment is called on their class, and that approval is
 * used up by the next payment. Each test logs in with its own phone number, so its records stay
 * apart from those of other tests.
 */
package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.ExternalPartner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.CardActivity;
import com.tl.ddcc.ui.activity.RechargeActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BalanceTest extends AppTest {

	/**
	 * Builds the adapter's view for row i of the given list and returns all its texts as one
	 * string. The patterns below expect each field to be followed by '|'.
	 */
	private static String row(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	@Test
	public void balanceShowsItsRecordsAndOpensRecharge() throws Exception {
		Operator op = login("13900090011");
		String id = op.getGlobalId();
		// Places the order straight through the order URL so the card screen has an expense to
		// list. A result of "1" is the success answer checked on the next line.
		String order = HttpURLHandler.HttpPlaceOrder.getURL(op.getPhone(), id, "108", "2", "1", "6", "", "", "2", "", "", "0", "0", "", "0", "");
		assertEquals("1", HttpURLHandler.HttpPlaceOrder.getResult(get(order)).getResult());
		CardActivity a = start(CardActivity.class);
		// Both lists fill after the screen starts. The wait ends only when each adapter has at
		// least one row, so row 0 exists when it is read below.
		until(() -> ((ListView) a.findViewById(R.id.expense_lv)).getAdapter().getCount() > 0
				&& ((ListView) a.findViewById(R.id.recharge_lv)).getAdapter().getCount() > 0);
		// The balance is the registration gift of 100 minus the 20 spent on the order: 100 - 20 =
		// 80.0. The two rows below show these entries as "赠送100" and "-20".
		assertEquals("80.0元", text(a, R.id.balance_no_tv));
		assertTrue(row(a, R.id.recharge_lv, 0).matches("注册赠送\\|[-0-9: ]+\\|\\+0\\|赠送100\\|"));
		assertTrue(row(a, R.id.expense_lv, 0).matches("洗车驿站望\\|[-0-9: ]+\\|-20\\|"));
		// Tapping the expense header moves the pager to page 1. It also colours the header
		// 0xff6fba2c, the same green that MainTest expects on the selected tab label.
		click(a, R.id.expense_list_tv);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_body)).getCurrentItem());
		assertEquals(0xff6fba2c, ((TextView) a.findViewById(R.id.expense_list_tv)).getCurrentTextColor());
		click(a, R.id.recharge_bt);
		assertEquals(RechargeActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void rechargeChecksThenPaysByEachMethodUnpaidUnlessApproved() throws Exception {
		login("13900090012");
		RechargeActivity a = start(RechargeActivity.class);
		// The amount labels and the offer text arrive from the server after start, so they are
		// read only once the fourth label and the offer text are both filled.
		until(() -> text(a, R.id.radiotv4).equals("500元") && text(a, R.id.preferential).length() > 0);
		assertEquals("13900090012", text(a, R.id.user_tv));
		assertEquals("50元|100元|200元|", texts(a.findViewById(R.id.radiobutton1)) + texts(a.findViewById(R.id.radiobutton2))
				+ texts(a.findViewById(R.id.radiobutton3)));
		assertEquals("充值还要送红包啦！！！\n充值≥100元送价值10元红包；\n充值≥200元送价值30元红包；\n充值≥500元送价值100元红包；", text(a, R.id.preferential));
		// No payment method is chosen yet, so confirming only shows a toast.
		click(a, R.id.ok_bt);
		assertEquals("请选择充值方式！", toast());

		click(a, R.id.zhifubao_rl);
		click(a, R.id.ok_bt);
		// The first Alipay attempt reports that the user cancelled. The approval set on the next
		// line lets the following attempt succeed.
		assertEquals("用户取消了支付", toast());
		ExternalPartner.approveNextPayment();
		click(a, R.id.ok_bt);
		assertEquals("操作成功", toast());

		click(a, R.id.weixin_rl);
		click(a, R.id.radiobutton2);
		// WXAPIFactory.SENT gathers every request sent, including those from earlier tests. Noting
		// its size lets the test pick out exactly the request that this click adds.
		int sent = WXAPIFactory.SENT.size();
		click(a, R.id.ok_bt);
		until(() -> WXAPIFactory.SENT.size() > sent);
		PayReq req = (PayReq) WXAPIFactory.SENT.get(sent);
		assertEquals("wx0000000000000000", req.appId);
		assertTrue(req.prepayId.startsWith("wx"));

		click(a, R.id.yinlian_rl);
		EditText money = a.findViewById(R.id.money);
		click(a, R.id.money);
		// The field clears a typed "0", so an amount of zero can never stay entered. Confirming
		// then asks for an amount.
		money.setText("0");
		assertEquals("", money.getText().toString());
		click(a, R.id.ok_bt);
		assertEquals("请输入金额！", toast());
		money.setText("30");
		// UnionPay follows the same order as Alipay: cancelled first, then successful once
		// approved.
		assertEquals("用户取消了支付", unionPay(a));
		UPPayAssistEx.approveNextPayment();
		assertEquals("支付成功！", unionPay(a));
		// an order screen's shortfall is rounded up to whole yuan
		assertEquals("13", text(start(RechargeActivity.class, new Intent().putExtra("amount", 12.3)), R.id.money));
	}

	/** Confirms, then opens the pay screen the stand-in started and hands its answer back, as the host does. */
	private static String unionPay(RechargeActivity a) throws Exception {
		click(a, R.id.ok_bt);
		returnResult(a);
		// The UnionPay outcome is shown in an alert dialog, not in a toast, so the dialog's
		// message is what gets compared.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
