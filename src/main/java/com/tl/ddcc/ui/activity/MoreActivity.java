/*
 * An activity that shows a "more" menu of rows; most rows open other screens, and one toggles a
 * popup with two WeChat share icons. Both icons share the same webpage, through ShareSDK's
 * "Wechat" or "WechatMoments" platform. The page URL is kept in the static
 * DdcarApplication.ShareUrl, which both icons read and write. When that URL is empty it is first
 * fetched by an HTTP POST, then stored and shared, so later clicks share at once. The back key
 * opens an exit confirmation instead of its default handling.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.WXFXPYQUrl;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

import java.util.HashMap;

public class MoreActivity extends BaseActivity{
	// Views
	private RelativeLayout morerlbt1; // 分享
	private RelativeLayout morerlbt2; // 价目表
	private RelativeLayout morerlbt3; // 嘟嘟美容
	private RelativeLayout morerlbt4; // 协议
	private RelativeLayout morerlbt5; // 意见反馈
	private RelativeLayout morerlbt6; // 关于我们
	private RelativeLayout morerlbt7; // 检查更新
	private TextView versiontv; // 版本信息
	
	/**
	 * Built once in onCreate and reused; the share row shows or dismisses this same instance.
	 */
	private PopupWindow mPopup; // 微信朋友圈分享弹出框
	
	private ImageView weixin_iv; // 微信分享
	private ImageView circle_iv; // 朋友圈分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		
		morerlbt1 = (RelativeLayout) findViewById(R.id.morerlbt1);
		morerlbt2 = (RelativeLayout) findViewById(R.id.morerlbt2);
		morerlbt3 = (RelativeLayout) findViewById(R.id.morerlbt3);
		morerlbt4 = (RelativeLayout) findViewById(R.id.morerlbt4);
		morerlbt5 = (RelativeLayout) findViewById(R.id.morerlbt5);
		morerlbt6 = (RelativeLayout) findViewById(R.id.morerlbt6);
		morerlbt7 = (RelativeLayout) findViewById(R.id.morerlbt7);
		
		versiontv = (TextView) findViewById(R.id.versiontv);
		
		
		// 分享设置
		View v = LayoutInflater.from(MoreActivity.this).inflate(R.layout.share_popup,  null);
		// Full screen width and only as tall as the inflated share_popup content.
		mPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Setting a background drawable lets setOutsideTouchable below dismiss the popup on
		// outside touches.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOutsideTouchable(true);
		weixin_iv = (ImageView)v.findViewById(R.id.weixin_iv);
		circle_iv = (ImageView)v.findViewById(R.id.circle_iv);
		
		// Initialised before the listeners are attached, so ShareSDK is ready before any share
		// icon can call getPlatform.
		ShareSDK.initSDK(this);
		
		/**
		 * 功能: 分享，微信平台中的朋友圈，微信好友
		 */
		morerlbt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focusable is set on every tap so the popup takes focus each time it is shown.
				mPopup.setFocusable(true);
				if(mPopup.isShowing()) {
					mPopup.dismiss();
				} else{
					// With NO_GRAVITY the offsets count from the window's top-left, putting the
					// popup one pixel in and at the height stored in
					// DdcarApplication.windowsHeight minus one.
					mPopup.showAtLocation(v, Gravity.NO_GRAVITY, 1, DdcarApplication.windowsHeight-1);
				}
			}
		});
		
		/**
		 * 微信好友
		 */
		weixin_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 判断版本信息文件是否下载完成
				if(DdcarApplication.configData.content != null) {
					// A null or empty cached URL takes the network path; otherwise the else branch
					// shares at once with the cached value.
					if(DdcarApplication.ShareUrl == null || DdcarApplication.ShareUrl.equals("")) { // 重新查询数据
						// 获取URL
						String url = HttpURLHandler.HttpWXFXPYQUrlHander.getURL("2");
						if(url == null || "".equals(url)) {
							return ;
						}
						// The dialog shown here is hidden in both onSuccess and onFailure, so it
						// never stays up after the request ends.
						showProgressDialog(MoreActivity.this, "", "");
						HttpRequestHandlerPost post = new HttpRequestHandlerPost();
						post.post(url, new ResponseResultHandler<String>() {
							
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								hideProgressDialog();
								
									WXFXPYQUrl result = HttpURLHandler.HttpWXFXPYQUrlHander.getResult(t);
									// Only result "1" leads to a share; any other code ends
									// quietly, with the dialog already hidden.
									if(result.getResult().equals("1")) {
										// The URL is stored in the shared static before
										// getShareParams runs, since that method reads it from
										// there; later taps on either icon then skip the request.
										DdcarApplication.ShareUrl =result.getUrl();
										
										ShareParams sp = getShareParams(v);
										
										// The listener is set before share() so the outcome shows
										// as a toast for error, success or cancel.
										Platform plat = ShareSDK.getPlatform("Wechat");
										plat.setPlatformActionListener(new PlatformActionListener() {
											
											@Override
											public void onError(Platform platform, int action, Throwable t) {
												Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
											}
											
											@Override
											public void onComplete(Platform platform, int action,
													HashMap<String, Object> res) {
												Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_LONG).show();
											}
											
											@Override
											public void onCancel(Platform platform, int action) {
												Toast.makeText(getApplicationContext(), "操作取消！", Toast.LENGTH_LONG).show();
											}
										});
										plat.share(sp);
									}
							}	

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								hideProgressDialog();
								// A network failure only shows a toast; ShareUrl stays empty, so
								// the next tap tries the request again.
								Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						});
					} else { // 直接调用本地数据
						// Cached path: the same share as above, with no request and no progress
						// dialog.
						ShareParams sp = getShareParams(v);
						
						Platform plat = ShareSDK.getPlatform("Wechat");
						plat.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform platform, int action, Throwable t) {
								Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onComplete(Platform platform, int action,
									HashMap<String, Object> res) {
								Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onCancel(Platform platform, int action) {
								Toast.makeText(getApplicationContext(), "操作取消！", Toast.LENGTH_LONG).show();
							}
						});
						plat.share(sp);
						
					}
				}
			}
		});
		
		/**
		 * 微信朋友圈
		 */
		circle_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 判断版本信息文件是否下载完成
				if(DdcarApplication.configData.content != null) {
					// Same flow as the friends icon, and it fills the same shared cache.
					if(DdcarApplication.ShareUrl == null || DdcarApplication.ShareUrl.equals("")) { // 重新查询数据
						// 获取URL
						String url = HttpURLHandler.HttpWXFXPYQUrlHander.getURL("2");
						if(url == null || "".equals(url)) {
							return ;
						}
						showProgressDialog(MoreActivity.this, "", "");
						HttpRequestHandlerPost post = new HttpRequestHandlerPost();
						post.post(url, new ResponseResultHandler<String>() {
							
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								hideProgressDialog();
									WXFXPYQUrl result = HttpURLHandler.HttpWXFXPYQUrlHander.getResult(t);
									if(result.getResult().equals("1")) {
										DdcarApplication.ShareUrl =result.getUrl();
										
										ShareParams sp = getShareParams(v);
										
										// The platform name is the one difference from the friends
										// share.
										Platform plat = ShareSDK.getPlatform("WechatMoments");
										plat.setPlatformActionListener(new PlatformActionListener() {
											
											@Override
											public void onError(Platform platform, int action, Throwable t) {
												Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
											}
											
											@Override
											public void onComplete(Platform platform, int action,
													HashMap<String, Object> res) {
												Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_LONG).show();
											}
											
											@Override
											public void onCancel(Platform platform, int action) {
												Toast.makeText(getApplicationContext(), "操作取消！", Toast.LENGTH_LONG).show();
											}
										});
										plat.share(sp);
									}
							}	

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								hideProgressDialog();
								Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						});
					} else { // 直接调用本地数据
						ShareParams sp = getShareParams(v);
						
						// Cached path for Moments, using the URL stored by either icon.
						Platform plat = ShareSDK.getPlatform("WechatMoments");
						plat.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform platform, int action, Throwable t) {
								Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onComplete(Platform platform, int action,
									HashMap<String, Object> res) {
								Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onCancel(Platform platform, int action) {
								Toast.makeText(getApplicationContext(), "操作取消！", Toast.LENGTH_LONG).show();
							}
						});
						plat.share(sp);
					}
				}
			}
		});

		/**
		 * 进入价目表界面
		 */
		morerlbt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation rows only start the target screen; this activity stays on the back
				// stack.
				Intent in = new Intent(MoreActivity.this, PriceListActivity.class);
				startActivity(in);
			}
		});

		/**
		 * 进入嘟嘟协议界面
		 */
		morerlbt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreActivity.this, AgreementActivity.class);
				startActivity(in);
			}
		});
		
		/**
		 * 进入嘟嘟美容界面
		 */
		morerlbt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreActivity.this, DuDuMeiRong.class);
				startActivity(in);
			}
		});
		
		/**
		 * 进入意见反馈界面
		 */
		morerlbt5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreActivity.this, FeedbackActivity.class);
				startActivity(in);
			}
		});
		
		/**
		 * 进入关于我们界面
		 */
		morerlbt6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(in);
			}
		});
		
		/**
		 * 当前版本信息
		 */
		versiontv.setText(R.string.versionName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Hides any open exit prompt when the activity leaves the foreground.
		hideAlertDialog();
		
	}
	
	// 监听手机上的返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isAnswer = false;
		// back按钮监听的KEYCODE值是KEYCODE_BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CodeParsing.println( "按下了back键 onKeyDown()");
			
			// 退出程序
			DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Confirming hands the exit to the application object.
					getDdcarApplication().exitApplication();
				}
			};
			// 取消退出程序
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					hideAlertDialog(); // 隐藏AlertDialog
				}
			};
			// Title, message and the confirm and cancel labels, each followed by its listener.
			createAlertDialog(this, "提示","您确定退出嘟嘟喜车吗？", "确定", positionListener,  "取消",  negativeListener);
			// False is returned for the back key after the prompt is shown.
			isAnswer = false;
		} else {
			// Every other key keeps its default handling and result.
			isAnswer = super.onKeyDown(keyCode, event);
		}
		return isAnswer;
	}
	
	
	/**
	 * 分享数据的设置
	 */
	private ShareParams getShareParams(View v) {
		// New parameters are built on each call, so each share reads the current ShareUrl.
		ShareParams sp = new ShareParams();
		sp.setTitle("嘟嘟喜车-全国第一接送洗车平台");
		sp.setText("");
		// Webpage type, so the URL below is the shared link and the title is its heading.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(DdcarApplication.ShareUrl); //  网页路径
		// The image is decoded from the drawable again on every call, not cached.
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.dudu_ic)); // 显示的图片
		return sp;
	}
}
