package com.tl.ddcc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.GuideActivity;
import com.tl.ddcc.ui.activity.Login;
import com.tl.ddcc.ui.activity.MainActivity;
import com.tl.ddcc.ui.activity.Welcome;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstStartShowsGuideThenLogin() throws Exception {
		app().setOperator(null);
		start(Welcome.class);
		GuideActivity guide = (GuideActivity) next();
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
		until(() -> guide.findViewById(R.id.start_iv) != null);
		click(guide, R.id.start_iv);
		assertEquals(Login.class, next().getClass());
	}

	@Test
	public void laterStartWithSavedUserAndSameSimOpensMain() throws Exception {
		Operator op = login("13800000001");
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		app().getConfigSp().edit().putString("imsi", "460001234567890").putString("userid", op.getGlobalId())
				.putString("mobile", op.getPhone()).commit();
		app().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false)
				.putString("version", "1.0").commit();
		app().setOperator(null);
		app().onCreate(); // the app starts again
		assertEquals(op.getGlobalId(), app().getOperator().getGlobalId());
		start(Welcome.class);
		assertEquals(MainActivity.class, next().getClass());
	}
}
