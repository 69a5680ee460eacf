/*
 * Shows a four-tab share screen: two tabs display a QR code image with a caption, and two start a
 * WeChat web-page share through ShareSDK. The tab field records the selected tab so a repeated tap
 * on it does nothing, and each click handler repaints all four tab backgrounds. The share tabs
 * need DdcarApplication.configData.content to be set and use the link cached in
 * DdcarApplication.ShareUrl, fetching it with a POST first when it is null or empty. The back key
 * asks for confirmation before exiting the whole application.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.WXFXPYQUrl;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * @ClassName: ShareActivity
 * @Description: 分享界面
 */
public class ShareActivity extends BaseActivity {

	private RelativeLayout appDownloadLl; // 应用下载tab
	private RelativeLayout publicAccountsLl; // 关注公众号tab
	private RelativeLayout smsLl; // 短信tab
	private RelativeLayout circleFriendsLl; // 朋友圈tab

	private ImageView appDownloadLine;
	private ImageView publicAccountsLine;
	private ImageView smsLine;
	private ImageView circleFriendsLine;

	private ImageView qrCodeIv;
	private TextView qrCodeTv;

	/**
	 * Selected tab: 1 app download, 2 public account, 3 the tab whose view is sms_ll, 4 moments.
	 */
	private int tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share);

		// onCreate applies the tab 1 look directly rather than through a click handler, so tab
		// starts at 1 to make a first tap on the download tab a no-op.
		tab = 1;

		appDownloadLl = (RelativeLayout) findViewById(R.id.app_download_ll);
		publicAccountsLl = (RelativeLayout) findViewById(R.id.public_accounts_ll);
		smsLl = (RelativeLayout) findViewById(R.id.sms_ll);
		circleFriendsLl = (RelativeLayout) findViewById(R.id.circle_friends_ll);

		appDownloadLine = (ImageView) findViewById(R.id.app_download_line);
		publicAccountsLine = (ImageView) findViewById(R.id.public_accounts_line);
		smsLine = (ImageView) findViewById(R.id.sms_line);
		circleFriendsLine = (ImageView) findViewById(R.id.circle_friends_line);

		qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
		qrCodeTv = (TextView) findViewById(R.id.qr_code_tv);

		qrCodeIv.setImageResource(R.drawable.erweima);
		qrCodeTv.setText("下载嘟嘟喜车");
		qrCodeIv.setVisibility(View.VISIBLE);
		qrCodeTv.setVisibility(View.VISIBLE);

		// Every handler sets all four backgrounds, so exactly one tab shows share_selected_bg at a
		// time.
		appDownloadLl
				.setBackgroundResource(R.color.share_selected_bg);
		publicAccountsLl.setBackgroundResource(R.color.list_blank);
		smsLl.setBackgroundResource(R.color.list_blank);
		circleFriendsLl.setBackgroundResource(R.color.list_blank);

		// Initialised here, before any click handler can call ShareSDK.getPlatform.
		ShareSDK.initSDK(this);

		// 应用下载
		appDownloadLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab already shown does nothing, so the share tabs only share when
				// switched to, not on a second tap.
				if (tab != 1) {

					qrCodeIv.setImageResource(R.drawable.erweima);
					qrCodeTv.setText("下载嘟嘟喜车");
					qrCodeIv.setVisibility(View.VISIBLE);
					qrCodeTv.setVisibility(View.VISIBLE);

					appDownloadLl
							.setBackgroundResource(R.color.share_selected_bg);
					publicAccountsLl.setBackgroundResource(R.color.list_blank);
					smsLl.setBackgroundResource(R.color.list_blank);
					circleFriendsLl.setBackgroundResource(R.color.list_blank);

					tab = 1;
				}
			}
		});

		// 公众号
		publicAccountsLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tab != 2) {

					// Same steps as the download tab, but with the public-account QR image and
					// caption.
					qrCodeIv.setImageResource(R.drawable.gzerweima);
					qrCodeTv.setText("关注公共号");
					qrCodeIv.setVisibility(View.VISIBLE);
					qrCodeTv.setVisibility(View.VISIBLE);

					appDownloadLl.setBackgroundResource(R.color.list_blank);
					publicAccountsLl
							.setBackgroundResource(R.color.share_selected_bg);
					smsLl.setBackgroundResource(R.color.list_blank);
					circleFriendsLl.setBackgroundResource(R.color.list_blank);

					tab = 2;
				}
			}
		});

		// 短信
		smsLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tab != 3) {

					// The sharing tabs hide the QR area entirely.
					qrCodeIv.setVisibility(View.GONE);
					qrCodeTv.setVisibility(View.GONE);

					appDownloadLl.setBackgroundResource(R.color.list_blank);
					publicAccountsLl.setBackgroundResource(R.color.list_blank);
					smsLl.setBackgroundResource(R.color.share_selected_bg);
					circleFriendsLl.setBackgroundResource(R.color.list_blank);

					tab = 3;

					// Without configData.content the tab is still selected but nothing is shared.
					if (DdcarApplication.configData.content != null) {

						// Built before any URL fetch, so on an empty cache its URL is taken from
						// the null or empty ShareUrl and has to be replaced after the fetch.
						final Platform.ShareParams sp = getShareParams(v);

						// Despite the sms_ll view, this tab shares through the ShareSDK "Wechat"
						// platform; the listener only toasts the outcome.
						final Platform plat = ShareSDK.getPlatform("Wechat");
						plat.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onError(Platform platform, int action,
									Throwable t) {
								Toast.makeText(getApplicationContext(), "操作失败！",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onComplete(Platform platform,
									int action, HashMap<String, Object> res) {
								Toast.makeText(getApplicationContext(), "操作成功！",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onCancel(Platform platform, int action) {
								Toast.makeText(getApplicationContext(), "操作取消！",
										Toast.LENGTH_LONG).show();
							}
						});

						// As on the moments tab, the share URL is fetched first when none is cached.
						if (DdcarApplication.ShareUrl != null
								&& !DdcarApplication.ShareUrl.equals("")) {
							plat.share(sp);
						} else {
							// Empty title and message; the dialog is hidden in both callbacks.
							showProgressDialog(ShareActivity.this, "", "");
							new HttpRequestHandlerPost().post(HttpURLHandler.HttpWXFXPYQUrlHander.getURL("2"),
									new ResponseResultHandler<String>() {
										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											hideProgressDialog();
											WXFXPYQUrl result = HttpURLHandler.HttpWXFXPYQUrlHander
													.getResult(t);
											// Only a result of "1" caches the URL and shares; any
											// other result just closes the dialog.
											if (result.getResult().equals("1")) {
												DdcarApplication.ShareUrl = result.getUrl();
												// sp still holds the old empty URL from
												// getShareParams, so it must be updated here before
												// sharing.
												sp.setUrl(DdcarApplication.ShareUrl);
												plat.share(sp);
											}
										}

										@Override
										public void onFailure(Throwable t, String strMsg) {
											super.onFailure(t, strMsg);
											hideProgressDialog();
											Toast.makeText(getApplicationContext(),
													"网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
										}
									});
						}
					}
				}
			}
		});

		// 微信朋友圈
		circleFriendsLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (tab != 4) {

					qrCodeIv.setVisibility(View.GONE);
					qrCodeTv.setVisibility(View.GONE);

					appDownloadLl.setBackgroundResource(R.color.list_blank);
					publicAccountsLl.setBackgroundResource(R.color.list_blank);
					smsLl.setBackgroundResource(R.color.list_blank);
					circleFriendsLl
							.setBackgroundResource(R.color.share_selected_bg);

					tab = 4;

					if (DdcarApplication.configData.content != null) {
						// Unlike tab 3, the params and platform are created only once a URL is
						// known.
						if (DdcarApplication.ShareUrl != null
								&& !DdcarApplication.ShareUrl.equals("")) {
							// With a cached URL the params are built and shared at once through
							// the "WechatMoments" platform.
							final Platform.ShareParams sp = getShareParams(v);

							Platform plat = ShareSDK
									.getPlatform("WechatMoments");
							plat.setPlatformActionListener(new PlatformActionListener() {

								@Override
								public void onError(Platform platform,
										int action, Throwable t) {
									Toast.makeText(getApplicationContext(),
											"操作失败！", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onComplete(Platform platform,
										int action,
										HashMap<String, Object> res) {
									Toast.makeText(getApplicationContext(),
											"操作成功！", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onCancel(Platform platform,
										int action) {
									Toast.makeText(getApplicationContext(),
											"操作取消！", Toast.LENGTH_LONG).show();
								}
							});

							plat.share(sp);
						} else {
							// 获取服务器端的url
							String url = HttpURLHandler.HttpWXFXPYQUrlHander
									.getURL("2");
							// No fetch URL means no dialog and no share, while the tab stays
							// selected.
							if (url == null || "".equals(url)) {
								return;
							}
							showProgressDialog(ShareActivity.this, "", "");
							HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
							httpRequestHandlerPost.post(url,
									new ResponseResultHandler<String>() {
										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											hideProgressDialog();
											WXFXPYQUrl result = HttpURLHandler.HttpWXFXPYQUrlHander
													.getResult(t);
											if (result.getResult().equals("1")) {
												DdcarApplication.ShareUrl = result
														.getUrl();
												// Built after ShareUrl has been updated, so no
												// separate setUrl call is needed here.
												final Platform.ShareParams sp = getShareParams(v);

												Platform plat = ShareSDK
														.getPlatform("WechatMoments");
												plat.setPlatformActionListener(new PlatformActionListener() {

													@Override
													public void onError(
															Platform platform,
															int action,
															Throwable t) {
														Toast.makeText(
																getApplicationContext(),
																"操作失败！",
																Toast.LENGTH_LONG)
																.show();
													}

													@Override
													public void onComplete(
															Platform platform,
															int action,
															HashMap<String, Object> res) {
														Toast.makeText(
																getApplicationContext(),
																"操作成功！",
																Toast.LENGTH_LONG)
																.show();
													}

													@Override
													public void onCancel(
															Platform platform,
															int action) {
														Toast.makeText(
																getApplicationContext(),
																"操作取消！",
																Toast.LENGTH_LONG)
																.show();
													}
												});

												plat.share(sp);
											}
										}

										@Override
										public void onFailure(Throwable t,
												String strMsg) {
											super.onFailure(t, strMsg);
											hideProgressDialog();
											Toast.makeText(
													getApplicationContext(),
													"网络错误，请稍后再试！", Toast.LENGTH_LONG)
													.show();
										}
									});

						}
					}
				}
			}
		});
	}

	/**
	 * Builds web-page share parameters with a fixed title, empty text, the cached ShareUrl as link
	 * and the dudu_ic drawable as image; the bitmap is decoded again on every call.
	 */
	private Platform.ShareParams getShareParams(View v) {
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle("嘟嘟喜车-全国第一接送洗车平台");
		sp.setText("");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(DdcarApplication.ShareUrl);
		sp.setImageData(BitmapFactory.decodeResource(getResources(),
				R.drawable.dudu_ic));
		return sp;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the dialog made through the base class helper, such as the back-key exit
		// confirmation, when the activity pauses.
		this.hideAlertDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Title: buildTransaction
	 * @Description: 以类型加当前时间戳生成唯一标识
	 */
	private String buildTransaction(final String type) {
		// Example: type "img" gives "img" followed by the current milliseconds, such as "img12345"
		// at 12345 ms, and a null type gives just "12345"; two calls in the same millisecond give
		// the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * @Title: onKeyDown
	 * @Description: 处理按下手机上一些按键的事件
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handle = true;

		// Back opens a confirm dialog: the positive button calls exitApplication on the
		// application object, the negative one only hides the dialog.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			CodeParsing.println("按下了back键 onKeyDown()");

			DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					getDdcarApplication().exitApplication();
				}
			};
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					hideAlertDialog();
				}
			};

			createAlertDialog(this, "提示", "您确定退出嘟嘟喜车吗？", "确定", positionListener,
					"取消", negativeListener);

			// Returning false without calling super.onKeyDown keeps the default back handling in
			// Activity.onKeyDown from running, so leaving is decided by the dialog.
			handle = false;
		} else {
			// 其他按键使用系统默认的处理方式
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	/**
	 * @Title: bmpToByteArray
	 * @Description: 将图片压缩为PNG字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 is passed, but PNG is lossless so Android ignores that setting.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {

			// Recycled only after compress has written the pixels; with needRecycle true the
			// caller must not draw or reuse bmp afterwards.
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {

			// Closing a ByteArrayOutputStream has no effect, so the bytes taken above stay valid
			// either way.
			output.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}
}
