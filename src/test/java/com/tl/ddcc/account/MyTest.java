/*
 * Checks the "my" tab: the phone number, nine counts loaded from the server, and the screen each
 * of the nine rows opens. One normal address is added first, so the address count reads 1.
 * Clearing the operator shows that the tab still opens with no user, only without its data.
 */
package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.*;

import org.junit.Test;

public class MyTest extends AppTest {

	@Test
	public void myTabShowsPhoneCountsAndOpensEachRow() throws Exception {
		Operator op = login("13900090001");
		get(HttpURLHandler.HttpADDNORMALADDRESS.getURL(op.getGlobalId(), "2", "东城区东单北大街1号"));
		MyActivity a = start(MyActivity.class);
		until(() -> text(a, R.id.mytv1).length() > 0);
		assertEquals("13900090001", text(a, R.id.my_id));
		// The counts appear in the order mytv1 to mytv9. The first one, 100元, is the same
		// registration gift that BalanceTest counts.
		assertEquals("100元|0元|0次|0辆|1个|0个|0个|0元|0个|", texts(a.findViewById(R.id.mytv1)) + texts(a.findViewById(R.id.mytv2))
				+ texts(a.findViewById(R.id.mytv3)) + texts(a.findViewById(R.id.mytv4)) + texts(a.findViewById(R.id.mytv5))
				+ texts(a.findViewById(R.id.mytv6)) + texts(a.findViewById(R.id.mytv7)) + texts(a.findViewById(R.id.mytv8))
				+ texts(a.findViewById(R.id.mytv9)));
		// rows and opens are parallel arrays: tapping rows[i] must start opens[i].
		int[] rows = { R.id.myrl1, R.id.myrl2, R.id.myrl3, R.id.myrl4, R.id.myrl5, R.id.myrl6, R.id.myrl7, R.id.myrl8, R.id.myrl9 };
		Class<?>[] opens = { CardActivity.class, HongBaoListActivity.class, CouponsActivity.class, MyCarActivity.class,
				MyAddressActivity.class, CollectionListActivity.class, VipStoreActivity.class, InvoiceActivity.class,
				OrderDetailActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			assertEquals(opens[i].getName(), nextIntent().getComponent().getClassName());
		}
		app().setOperator(null); // logged out: the tab opens without its data
		assertEquals("", text(start(MyActivity.class), R.id.my_id));
	}
}
