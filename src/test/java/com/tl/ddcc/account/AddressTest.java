package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.AddAddressActivity;
import com.tl.ddcc.ui.activity.MyAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTest {

	private static ActivityController<MyAddressActivity> list(String come, int rows) {
		ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class, new Intent().putExtra("come", come)).setup();
		ListView lv = c.get().findViewById(R.id.address_lv);
		until(() -> lv.getAdapter().getCount() == rows);
		return c;
	}

	private static View row(MyAddressActivity a, int i) {
		ListView lv = a.findViewById(R.id.address_lv);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String save(AddAddressActivity a, String address) {
		((EditText) a.findViewById(R.id.address_et)).setText(address);
		ShadowToast.reset();
		click(a, R.id.add_address_bt);
		until(() -> toast() != null);
		return toast();
	}

	@Test
	public void addThenEditAnAddress() throws Exception {
		login("13900090051");
		DdcarApplication.myAdderss = "东城区王府井大街1号";
		ActivityController<MyAddressActivity> c = list("my", 0);
		click(c.get(), R.id.add_address_bt);
		AddAddressActivity add = (AddAddressActivity) next();
		assertEquals("东城区王府井大街1号", text(add, R.id.address_et));
		assertEquals("新增成功", save(add, "东城区 王府井大街 2号A&B座"));
		assertTrue(add.isFinishing());
		c.pause().resume();
		until(() -> ((ListView) c.get().findViewById(R.id.address_lv)).getAdapter().getCount() == 1);
		assertEquals("地址一|东城区王府井大街2号A&B座|编辑|", texts(row(c.get(), 0)));

		row(c.get(), 0).findViewById(R.id.editor_tv).performClick();
		AddAddressActivity edit = (AddAddressActivity) next();
		assertEquals("修改成功", save(edit, "西城区西单北大街3号=4号"));
		assertEquals("地址一|西城区西单北大街3号=4号|编辑|", texts(row(list("my", 1).get(), 0)));
	}

	@Test
	public void chooseOneForAnOrder() throws Exception {
		Operator op = login("13900090052");
		get(HttpURLHandler.HttpADDNORMALADDRESS.getURL(op.getGlobalId(), "2", "朝阳区望京街10号"));
		MyAddressActivity a = list("place", 1).get();
		row(a, 0).findViewById(R.id.choose_tv).performClick();
		assertEquals("朝阳区望京街10号", op.getAddress());
		assertEquals("朝阳区望京街10号", app().getConfigSp().getString("address", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void addressMustBeFilledShortAndAtMostFive() throws Exception {
		Operator op = login("13900090053");
		AddAddressActivity a = start(AddAddressActivity.class, new Intent().putExtra("come", "add").putExtra("defaultAddress", ""));
		assertEquals("请填写地址！", save(a, "   "));
		assertEquals("", text(a, R.id.address_et));
		EditText et = a.findViewById(R.id.address_et);
		et.setText("东城区王府井大街".repeat(5));
		et.setSelection(40);
		et.getText().insert(40, "路");
		assertEquals("你输入的字数已经超过了限制！", toast());
		assertEquals(40, et.length());
		for (int i = 0; i < 5; i++)
			get(HttpURLHandler.HttpADDNORMALADDRESS.getURL(op.getGlobalId(), "2", "addr" + i));
		MyAddressActivity l = list("my", 5).get();
		click(l, R.id.add_address_bt);
		assertEquals("最多保存5个常用地址！", toast());
	}
}
