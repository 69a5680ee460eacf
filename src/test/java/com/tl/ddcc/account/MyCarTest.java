/*
 * Covers choosing a car and saving it on MyCarActivity. The brand screen is opened from the intent
 * that MyCarActivity fires, a letter strip jumps to a section of the brand list, and the model
 * screen's result is handed back with bringBack. save() types a plate, confirms and waits for a
 * given toast. pick() clicks the row whose first field matches. A second screen opened later must
 * show what was stored, and the plate's space is dropped when it is saved.
 */
package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.ui.activity.ChooseCarActivity;
import com.tl.ddcc.ui.activity.ChooseCarModelActivity;
import com.tl.ddcc.ui.activity.MyCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyCarTest extends AppTest {

	/**
	 * Clears toasts before confirming so the wait matches this save's answer. It returns the same
	 * screen so the caller can keep using it.
	 */
	private static MyCarActivity save(MyCarActivity a, String plate, String says) {
		((EditText) a.findViewById(R.id.no_et)).setText(plate);
		ShadowToast.reset();
		click(a, R.id.ok_bt);
		until(() -> says.equals(toast()));
		return a;
	}

	/**
	 * Clicks every row whose first field equals the given name. The '|' after the name stops a
	 * longer name that starts with the same text from matching. Each click goes to a freshly built
	 * row view.
	 */
	private static void pick(ListView lv, String row) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (texts(lv.getAdapter().getView(i, null, lv)).startsWith(row + "|"))
				lv.getAdapter().getView(i, null, lv).performClick();
	}

	@Test
	public void chooseBrandByLetterAndModelThenAddAndUpdateTheCar() throws Exception {
		login("13900090041");
		MyCarActivity my = start(MyCarActivity.class);
		type(my, R.id.no_et, "京A 12345"); // the plate is typed before the model is chosen
		click(my, R.id.mycar_rl);
		// The brand screen is built from the intent MyCarActivity fired, so it gets the same
		// extras that the app passes.
		ActivityController<ChooseCarActivity> c = Robolectric.buildActivity(ChooseCarActivity.class, nextIntent()).setup();
		ListView lv = c.get().findViewById(R.id.choosecar_lv);
		until(() -> lv.getAdapter() != null);
		// the window gains focus, loses it to a dialog and gains it again
		c.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
		LinearLayout strip = c.get().findViewById(R.id.layout);
		assertEquals("A|B|C|D|E|F|G|H|I|J|K|L|M|N|O|P|Q|R|S|T|U|V|W|X|Y|Z|", texts(strip));
		// The strip is split into 26 equal bands, with A in band 0. For a height of 520 each band
		// is 20, and y = 20*18 + 10 = 370, the middle of band 18, which is the letter S.
		int h = strip.getHeight() / 26, y = h * 18 + h / 2;
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		// The touch on the letter selects the "S" section row of the brand list.
		assertEquals("S", lv.getAdapter().getItem(lv.getSelectedItemPosition()));
		pick(lv, "斯柯达");

		ChooseCarModelActivity m = (ChooseCarModelActivity) next();
		ListView models = m.findViewById(R.id.choosecar_lv);
		until(() -> models.getAdapter() != null);
		assertEquals("明锐|", texts(models.getAdapter().getView(0, null, models)));
		pick(models, "速派");
		// Hands the model screen's result intent back to MyCarActivity, as returning from that
		// screen would.
		bringBack(my, nextIntent());
		assertEquals("爱车型号：斯柯达--速派", text(my, R.id.mycar_tv));
		// The plate typed before picking the model is still there after the round trip.
		assertEquals("京A 12345", text(my, R.id.no_et));
		save(my, "京A 12345", "保存成功！");

		MyCarActivity again = start(MyCarActivity.class);
		// A newly opened screen loads the saved car. The plate comes back without its space: "京A
		// 12345" becomes "京A12345".
		until(() -> text(again, R.id.no_et).equals("京A12345"));
		assertEquals("爱车型号：斯柯达--速派", text(again, R.id.mycar_tv));
		// Saving again for a user who already has a car replaces the plate, as the next screen
		// shows.
		save(again, "京B54321", "保存成功！");
		MyCarActivity third = start(MyCarActivity.class);
		until(() -> text(third, R.id.no_et).equals("京B54321"));

		login("13900090043"); // another user, who has no car yet: his car is added
		MyCarActivity other = start(MyCarActivity.class);
		// Waits for the loading dialog to close before handing in a model, so the loaded data
		// cannot overwrite it.
		until(() -> !dialog().isShowing());
		bringBack(other, new Intent().putExtra("cartype", "大众").putExtra("carname", "迈腾"));
		save(other, "京C11111", "保存成功！");
	}

	@Test
	public void saveNeedsAPlateAModelAndAPlateOfTheRightForm() throws Exception {
		login("13900090042");
		MyCarActivity a = start(MyCarActivity.class);
		// A plate made only of spaces counts as empty.
		save(a, "  ", "车牌号码不能为空！");
		save(a, "京A12345", "请选择您爱车的品牌型号！");
		// The model is passed through the same "cartype" and "carname" extras that a returned
		// result carries.
		MyCarActivity b = start(MyCarActivity.class, new Intent().putExtra("cartype", "大众").putExtra("carname", "迈腾"));
		// A plate of digits alone fails the format check.
		save(b, "12345", "车牌号码格式错误！");
	}
}
