/*
 * Checks code redemption on CouponsActivity. A valid code gives a card and raises the card count
 * to 1, the same code in upper case is refused with an error code, an empty code shows nothing,
 * and the scan icon opens the scanner screen.
 */
package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.ui.activity.CouponsActivity;
import com.tl.ddcc.ui.activity.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponsTest extends AppTest {

	private static String redeem(CouponsActivity a, String code) {
		((EditText) a.findViewById(R.id.code_et)).setText(code);
		// Clearing the toasts before the click makes the wait below end on this redemption's
		// answer, not on an earlier toast.
		ShadowToast.reset();
		click(a, R.id.ok_bt);
		until(() -> toast() != null);
		return toast();
	}

	@Test
	public void redeemACardCodeCountsTheCardAndScanOpensTheScanner() throws Exception {
		login("13900090061");
		CouponsActivity a = start(CouponsActivity.class);
		assertEquals("兑换成功，获得接送洗车卡一张", redeem(a, "kq0901"));
		until(() -> text(a, R.id.number_tv).equals("1"));
		// The same letters in upper case are refused with error code e0041.
		assertEquals("兑换失败，错误码：e0041", redeem(a, "KQ0901"));
		((EditText) a.findViewById(R.id.code_et)).setText("");
		ShadowToast.reset();
		click(a, R.id.ok_bt);
		// With an empty code, no toast is shown at all.
		assertEquals(0, ShadowToast.shownToastCount());
		click(a, R.id.scan_iv);
		assertEquals(MipcaActivityCapture.class.getName(), nextIntent().getComponent().getClassName());
	}
}
