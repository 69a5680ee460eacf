/*
 * Runs the login screen: the user enters a phone number, requests an SMS verification code, then
 * logs in with a 4-character code after accepting the agreement. Both requests are built by
 * HttpURLHandler, sent with HttpRequestHandlerPost, and handled in callbacks that hide the
 * progress dialog first. The code countdown state lives in static fields of DdcarApplication
 * (verificationTime, verificationPhone) and in the static timer, so a recreated screen resumes the
 * countdown and prefills the number. A successful login stores the Operator, saves identifiers to
 * SharedPreferences, starts SocketService, stops the timer, opens MainActivity and finishes this
 * screen.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.LoginResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.service.SocketService;
import com.tl.ddcc.util.CountDownTimer;

/**
 * 登入 功能
 */

public class Login extends BaseActivity {

	private EditText phoneEt;
	private EditText verificationEt;
	private Button verificationBt;
	private Button loginBt;
	private ImageView agreedIv;
	private TextView agreementInTv;
	private String phoneNo;
	private String verificationNo;

	/**
	 * Static so a later onCreate can cancel the timer left running by an earlier instance before
	 * building a new one.
	 */
	private static TimeCount time = null;
	/**
	 * Set to true in onCreate, flipped by tapping agreedIv; while false the login button only
	 * shows a prompt.
	 */
	private Boolean isAgreed; // 是否同意协议（true为同意）

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		isAgreed = true;

		// 实例化组件
		phoneEt = (EditText) findViewById(R.id.phone_et);
		agreedIv = (ImageView) findViewById(R.id.agreed_iv);
		agreementInTv = (TextView) findViewById(R.id.agreement_in_tv);
		agreementInTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		verificationEt = (EditText) findViewById(R.id.verification_et);
		verificationBt = (Button) findViewById(R.id.verification_bt);

		// 取消旧的倒计时，并按剩余时间重新创建
		if (time != null) {
			time.cancel();
			time = null;
		}
		// Built from the remaining time that onTick keeps in verificationTime, e.g. leaving with
		// about 42 s left stores about 42000, so the new timer counts down from there; it is
		// started only by the check further below or after a new code is sent.
		time = new TimeCount(DdcarApplication.verificationTime, 1000);

		// 如果保存验证码号码不为空 为默认电话号码字段赋值
		if (DdcarApplication.verificationPhone != null
				&& !DdcarApplication.verificationPhone.equals("")) {
			phoneEt.setText(DdcarApplication.verificationPhone);
		}
		// 点击获取验证码
		verificationBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNo = phoneEt.getText().toString();
				// Length is checked before spaces are stripped, so only 11 or 12 raw characters
				// pass: "138 1234 5678" (13 characters) is rejected, while a 12-character entry
				// with one space strips to 11.
				if (phoneNo.length() < 11 || phoneNo.length() > 12) {
					Toast.makeText(Login.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
				} else {
					phoneNo = phoneNo.replaceAll(" +", "");
					String data = HttpURLHandler.HttpVerification.getURL(
							phoneNo, "2");
					// If the builder yields null or empty data, the click does nothing and no
					// dialog appears.
					if (data != null && !"".equals(data)) {
						showProgressDialog(Login.this, "获取验证码", "请稍候...");
						HttpRequestHandlerPost reqHttp = new HttpRequestHandlerPost();
						reqHttp.post(data, new ResponseResultHandler<String>() {
							public void onSuccess(String t) {
								super.onSuccess(t);
								hideProgressDialog();
								BaseResult mHttpReturnCode = HttpURLHandler.HttpVerification
										.getResult(t);
								// Result "0" reports the error code and description; "1" means the
								// code was sent; any other value only hides the dialog.
								if (mHttpReturnCode.getResult().equals("0")) { // 提示
									Toast.makeText(Login.this,
											"获取验证码，错误码："
													+ mHttpReturnCode
															.getErrcode()
													+ mHttpReturnCode
															.getDiscribe(),
											Toast.LENGTH_LONG).show();
								} else if (mHttpReturnCode.getResult().equals(
										"1")) {
									// 点击发送后，重置倒计时时间，并显示重新倒计时
									time.cancel();
									time = null;
									// Restarts a fresh 99-second countdown with 1-second ticks and
									// disables the button until onFinish re-enables it.
									time = new TimeCount(99000, 1000);
									time.start();
									verificationBt.setClickable(false);
									verificationBt
											.setBackgroundResource(R.drawable.login_verification2);
									// Remembered so the next onCreate prefills the phone field.
									DdcarApplication.verificationPhone = phoneNo;
									Toast.makeText(Login.this,
											"验证码已发送，请查收！"
													+ mHttpReturnCode
															.getErrcode()
													+ mHttpReturnCode
															.getDiscribe(),
											Toast.LENGTH_LONG).show();
								}
							}
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								hideProgressDialog();
								Toast.makeText(Login.this, "网络异常，请稍后再试！",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});

		// 如果倒数时间小于99秒 直接启动时间
		if (DdcarApplication.verificationTime < 99000) {
			// 99000 is the value onFinish resets to, so anything below it means a countdown was
			// still running; resume it and keep the button disabled.
			time.start();
			verificationBt.setClickable(false);
			verificationBt.setBackgroundResource(R.drawable.login_verification2);
		}

		// 点击登入
		loginBt = (Button) findViewById(R.id.login_bt);
		loginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement is checked before any input validation.
				if (isAgreed) {
					phoneNo = phoneEt.getText().toString();
					verificationNo = verificationEt.getText().toString();
					if (phoneNo.length() < 11 || phoneNo.length() > 12) {
						Toast.makeText(Login.this, "请输入正确的手机号码！",
								Toast.LENGTH_SHORT).show();
					} else if (verificationNo.length() != 4) {
						Toast.makeText(Login.this, "请输入正确的验证码！",
								Toast.LENGTH_SHORT).show();
					} else {
						phoneNo = phoneNo.replaceAll(" +", "");
						verificationNo = verificationNo.replaceAll(" +", "");
						final String data = HttpURLHandler.HttpLogin.getURL(
								phoneNo, verificationNo, "2");
						if (data != null && !"".equals(data)) {
							showProgressDialog(Login.this, "登录", "请稍候...");
							HttpRequestHandlerPost reqHttp = new HttpRequestHandlerPost();
							reqHttp.post(data, new ResponseResultHandler<String>() {
								public void onSuccess(String t) {
									super.onSuccess(t);
									hideProgressDialog();
									LoginResult mHttpReturnCode = HttpURLHandler.HttpLogin
											.getResult(t);
									if (mHttpReturnCode.getResult().equals("0")) { // 提示
										Toast.makeText(Login.this,
												"登录失败，错误码："
														+ mHttpReturnCode
																.getErrcode(),
												Toast.LENGTH_SHORT).show();
									} else if (mHttpReturnCode.getResult()
											.equals("1")) {
										// The logged-in operator is built from the server's userid
										// and mobile, with an empty third argument.
										Operator operator = new Operator(
												mHttpReturnCode.getUserid(),
												mHttpReturnCode.getMobile(), "");
										getDdcarApplication().setOperator(operator);
										// 取得移动终端标识IMSI号
										TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
										String imsi = mTelephonyMgr
												.getSubscriberId();
										SharedPreferences sp = getDdcarApplication()
												.getConfigSp();
										SharedPreferences.Editor editor = sp.edit();// 获取编辑器
										editor.putString(SPKeyConst.SP_IMSI, imsi);
										editor.putString(SPKeyConst.SP_USERID,
												mHttpReturnCode.getUserid());
										editor.putString(SPKeyConst.SP_MOBILE,
												mHttpReturnCode.getMobile());
										CodeParsing.println("登录完成imsi号====》"
												+ imsi);
										CodeParsing.println("登录完成USERID====》"
												+ mHttpReturnCode.getUserid());
										CodeParsing.println("登录完成MOBILE====》"
												+ mHttpReturnCode.getMobile());
										// commit writes synchronously, so the IMSI, userid and
										// mobile are stored before the service starts and this
										// screen closes.
										editor.commit();

										DdcarApplication.getInstance()
												.startService(
														new Intent(
																DdcarApplication
																		.getInstance(),
																SocketService.class));

										// 取消验证码倒计时
										if (time != null) {
											// Cancelling stops further ticks; verificationTime
											// keeps its last tick value, so a later Login screen
											// resumes from that value.
											time.cancel();
											time = null;
										}
										Intent intent = new Intent();
										intent.setClass(Login.this,
												MainActivity.class);
										startActivity(intent);
										// Finishing removes the login screen, so Back from
										// MainActivity does not return here.
										Login.this.finish();
									}
								}
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									hideProgressDialog();
									Toast.makeText(Login.this, "网络异常，请稍后再试！",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} else {
					Toast.makeText(Login.this, "请阅读并同意嘟嘟委托洗车协议！",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// 点击同意或者不同意协议
		agreedIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAgreed) {
					// agreed2 is the unchecked image and agreed1 the checked one; image and flag
					// change together.
					agreedIv.setImageResource(R.drawable.agreed2);
					isAgreed = false;
				} else {
					agreedIv.setImageResource(R.drawable.agreed1);
					isAgreed = true;
				}
			}
		});

		// 点击阅读协议
		agreementInTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(Login.this, AgreementActivity.class);
				startActivity(in);
			}
		});

	}

	// 倒计时
	class TimeCount extends CountDownTimer {
		/**
		 * Ticks run from millisInFuture down, calling onTick every countDownInterval and onFinish
		 * at the end.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables sending and resets verificationTime to 99000, which onCreate treats as no
			// countdown running.
			verificationBt.setText("重新发送");
			verificationBt.setClickable(true);
			verificationBt.setBackgroundResource(R.drawable.login_verification1);
			DdcarApplication.verificationTime = 99000;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Stores the remaining time so a recreated screen resumes it; the label uses whole
			// seconds by integer division, e.g. 42800 shows 42.
			DdcarApplication.verificationTime = millisUntilFinished;
			verificationBt.setText("剩余" + millisUntilFinished / 1000 + "秒");

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 更新当前Intent
		setIntent(intent);
	}

	/**
	 * 系统回退动作
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the whole application through exitApplication instead of only closing
			// this screen.
			getDdcarApplication().exitApplication();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
