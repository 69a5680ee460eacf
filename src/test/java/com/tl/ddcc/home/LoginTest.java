/*
 * Drives the Login screen. Asking for an SMS code starts a countdown that locks the button, and
 * the countdown goes on in a newly opened screen. Logging in with the right code stores the
 * operator in the app and in the config preferences and starts SocketService. The second test
 * walks through the refusals, in the order the screen checks them: phone number, code length,
 * agreement, then the server's answers. open() clears the user and the static countdown fields
 * that a new Login screen reads, so a countdown from an earlier test does not carry over.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.service.SocketService;
import com.tl.ddcc.ui.activity.AgreementActivity;
import com.tl.ddcc.ui.activity.Login;
import com.tl.ddcc.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class LoginTest extends AppTest {

	private static Login open() {
		app().setOperator(null);
		DdcarApplication.verificationTime = 99000;
		DdcarApplication.verificationPhone = "";
		return start(Login.class);
	}

	@Test
	public void loginWithSmsCode() throws Exception {
		Login a = open();
		type(a, R.id.phone_et, "13800000011");
		click(a, R.id.verification_bt);
		until(() -> "验证码已发送，请查收！".equals(toast()));
		assertTrue(text(a, R.id.verification_bt).startsWith("剩余"));
		assertFalse(a.findViewById(R.id.verification_bt).isClickable());
		// Advances the main looper by 2 seconds so the countdown moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		a = start(Login.class); // reopened while the countdown runs: it goes on, the button stays locked
		assertTrue(text(a, R.id.verification_bt).startsWith("剩余9"));
		assertFalse(a.findViewById(R.id.verification_bt).isClickable());
		// Another 100 seconds ends the countdown, and the button offers to send again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertEquals("重新发送", text(a, R.id.verification_bt));
		// The code that was sent is read back from the server's control channel for this number.
		type(a, R.id.verification_et, control("action=code&mobile=13800000011"));
		click(a, R.id.login_bt);
		assertEquals(MainActivity.class, next().getClass());
		assertTrue(a.isFinishing());
		assertEquals("13800000011", app().getOperator().getPhone());
		// The user id and the phone number are kept in the config preferences as well as in the
		// app's operator.
		assertEquals(app().getOperator().getGlobalId(), app().getConfigSp().getString("userid", ""));
		assertEquals("13800000011", app().getConfigSp().getString("mobile", ""));
		assertEquals(SocketService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void refusedInputsAndAnswers() throws Exception {
		Login a = open();
		// A 7-digit number is refused by both buttons before any request is sent.
		type(a, R.id.phone_et, "1380000");
		click(a, R.id.verification_bt);
		assertEquals("请输入正确的手机号码！", toast());
		click(a, R.id.login_bt);
		assertEquals("请输入正确的手机号码！", toast());
		type(a, R.id.phone_et, "13800000012");
		// A two-digit code is refused before the agreement is checked.
		type(a, R.id.verification_et, "12");
		click(a, R.id.login_bt);
		assertEquals("请输入正确的验证码！", toast());
		// Unticking the agreement blocks login even when the number and code pass their checks.
		// The next tap ticks it again.
		click(a, R.id.agreed_iv);
		click(a, R.id.login_bt);
		assertEquals("请阅读并同意嘟嘟委托洗车协议！", toast());
		click(a, R.id.agreed_iv);
		type(a, R.id.verification_et, "0000");
		click(a, R.id.login_bt);
		until(() -> "登录失败，错误码：e0002".equals(toast())); // no code was asked for
		click(a, R.id.verification_bt);
		until(() -> "验证码已发送，请查收！".equals(toast()));
		click(a, R.id.login_bt);
		until(() -> "登录失败，错误码：e0003".equals(toast())); // not the code sent
		assertEquals(null, app().getOperator());
		a = open(); // the countdown locks the button; a new screen after it ended
		// A number starting with 2 passes the screen's check, but the server refuses it with
		// e0001.
		type(a, R.id.phone_et, "23800000012");
		click(a, R.id.verification_bt);
		until(() -> "获取验证码，错误码：e0001".equals(toast()));
		// Going offline makes the code request fail with the network toast. The finally block
		// turns the network back on.
		offline(true);
		try {
			click(a, R.id.verification_bt);
			until(() -> "网络异常，请稍后再试！".equals(toast()));
		} finally {
			offline(false);
		}
		click(a, R.id.agreement_in_tv);
		assertEquals(AgreementActivity.class.getName(), nextIntent().getComponent().getClassName());
	}
}
