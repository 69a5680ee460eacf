/*
 * Shows a web gift page in giftWv and lets the user log in or share a link to the "WechatMoments"
 * platform through ShareSDK. onResume decides the page and which controls are visible: with an
 * operator it loads DdcarApplication.giftUrl plus that operator's userid and shows shareLl,
 * otherwise it loads the bare URL and shows loginBt. The friend-share button reuses the static
 * DdcarApplication.ShareUrl when it is set, and otherwise first fetches it from the server. After
 * a completed share, a server callback that answers "1" reloads the page with the userid.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.WXFXPYQUrl;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class GiftActivity extends BaseActivity {

	/**
	 * Reloaded from DdcarApplication.giftUrl by onResume and by each share callback that answers
	 * "1"; in-page links also load here through the client set in onCreate.
	 */
	private WebView giftWv;
	
	/**
	 * Visible only while there is no operator; onResume and the share callbacks hide it when they
	 * show shareLl, so exactly one of the two is shown.
	 */
	private Button loginBt;
	
	private Button shareBt;
	
	private Button friendShareBt;
	
	private LinearLayout shareLl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gift);
		this.giftWv		= (WebView)findViewById(R.id.gift_wv);
		this.loginBt	= (Button)findViewById(R.id.button1);
		this.shareBt	= (Button)findViewById(R.id.button2);
		this.friendShareBt	= (Button)findViewById(R.id.button3);
		this.shareLl	= (LinearLayout)findViewById(R.id.share_ll);
		// The client keeps navigation inside giftWv, and its error hook only defers to the default
		// handling.
		this.giftWv.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) 
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				giftWv.loadUrl(url);
				return true;
			}
			
		});
		//登陆
		this.loginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent in = new Intent();
				in.setClass(GiftActivity.this, Login.class);
				// The Class object travels as a Serializable extra; when this activity comes back
				// to the front, onResume re-reads getOperator() and switches the page and buttons.
				in.putExtra("from", GiftActivity.class);
				GiftActivity.this.startActivity(in);
			}
		});
		//分享
		this.shareBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same callback endpoint as the friend-share path, except that the third argument
				// is "1" here and "2" there.
				String url = HttpURLHandler.HttpShareCallBack.getURL("2",
					getOperator().getGlobalId(), "1");
				// The dialog is hidden again in both onSuccess and onFailure of the post below.
				GiftActivity.this.showProgressDialog(GiftActivity.this, "", "");
				if (url != null && !"".equals(url)) {
					HttpRequestHandlerPost post = new HttpRequestHandlerPost();
					post.post(url, new ResponseResultHandler<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							GiftActivity.this.hideProgressDialog();
							BaseResult result = HttpURLHandler.HttpShareCallBack
									.getResult(t);
							// As after a friend share, result "1" reloads the page with the userid.
							if (result.getResult().equals("1")) {
								// Same reload and visibility switch that onResume applies when an
								// operator exists.
								giftWv.loadUrl(DdcarApplication.giftUrl+"?userid="+getOperator().getGlobalId());
								loginBt.setVisibility(View.GONE);
								shareLl.setVisibility(View.VISIBLE);
							}
						}
						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							Toast.makeText(getApplicationContext(),
									"网络错误，请稍后再试！", Toast.LENGTH_LONG)
									.show();
							GiftActivity.this.hideProgressDialog();
						}
					});
				}
			}
		});
		//分享给好友
		this.friendShareBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) 
			{
				// A cached share URL lets the share start at once; an empty or null value falls
				// through to fetching one first.
				if(DdcarApplication.ShareUrl != null && !DdcarApplication.ShareUrl.equals("")){
					Platform.ShareParams sp = getShareParams(v);
					// The platform is looked up by its ShareSDK name, which needs the initSDK call
					// made at the end of onCreate.
					Platform plat = ShareSDK.getPlatform("WechatMoments");
					plat.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action,
								Throwable t) {
							Toast.makeText(getApplicationContext(),"操作失败！", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							// The server is told about the share only when both an operator and
							// its global id exist; otherwise only the toast below runs.
							if(DdcarApplication.getInstance().getOperator() != null && DdcarApplication.getInstance().getOperator().getGlobalId() != null){
								String url = HttpURLHandler.HttpShareCallBack.getURL("2",
										DdcarApplication.getInstance().getOperator().getGlobalId(), "2");
									if (url != null && !"".equals(url)) {
										HttpRequestHandlerPost post = new HttpRequestHandlerPost();
										post.post(url, new ResponseResultHandler<String>() {
											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												BaseResult result = HttpURLHandler.HttpShareCallBack
														.getResult(t);
												if (result.getResult().equals("1")) 
												{
													// The operator is checked again because the response
													// arrives later and may find no operator.
													if(getOperator() != null){
														giftWv.loadUrl(DdcarApplication.giftUrl+"?userid="+getOperator().getGlobalId());
														loginBt.setVisibility(View.GONE);
														shareLl.setVisibility(View.VISIBLE);
													}
												}
											}
											@Override
											public void onFailure(Throwable t, String strMsg) {
												super.onFailure(t, strMsg);
												Toast.makeText(getApplicationContext(),
														"网络错误，请稍后再试！", Toast.LENGTH_LONG)
														.show();
											}
										});
								}
							}
							// The success toast is shown whether or not the callback request was
							// sent or later succeeds.
							Toast.makeText(getApplicationContext(),"操作成功！", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onCancel(Platform platform, int action) {
							Toast.makeText(getApplicationContext(),"操作取消！", Toast.LENGTH_LONG).show();
						}
					});
					plat.share(sp);
				}else{
					// Without a cached URL, the share URL must be fetched first, and the share is
					// started only inside the success handler.
					String url = HttpURLHandler.HttpWXFXPYQUrlHander.getURL("2");
					if (url != null && !"".equals(url)) {
						GiftActivity.this.showProgressDialog(GiftActivity.this, "", "");
						HttpRequestHandlerPost post = new HttpRequestHandlerPost();
						post.post(url, new ResponseResultHandler<String>() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								GiftActivity.this.hideProgressDialog();
								WXFXPYQUrl result = HttpURLHandler.HttpWXFXPYQUrlHander.getResult(t);
								if (result.getResult().equals("1")) {
									// This must run before getShareParams, which reads the static
									// ShareUrl; it also caches the URL, so later clicks take the
									// direct branch above.
									DdcarApplication.ShareUrl = result.getUrl();
									Platform.ShareParams sp = getShareParams(v);
									Platform plat = ShareSDK.getPlatform("WechatMoments");
									plat.setPlatformActionListener(new PlatformActionListener() {

										@Override
										public void onError(Platform platform, int action,
												Throwable t) {
											Toast.makeText(getApplicationContext(),"操作失败！", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onComplete(Platform platform, int action,
												HashMap<String, Object> res) {
											if(DdcarApplication.getInstance().getOperator() != null && DdcarApplication.getInstance().getOperator().getGlobalId() != null){
												String url = HttpURLHandler.HttpShareCallBack.getURL("2",
														DdcarApplication.getInstance().getOperator().getGlobalId(), "2");
													if (url != null && !"".equals(url)) {
														HttpRequestHandlerPost post = new HttpRequestHandlerPost();
														post.post(url, new ResponseResultHandler<String>() {
															@Override
															public void onSuccess(String t) {
																super.onSuccess(t);
																BaseResult result = HttpURLHandler.HttpShareCallBack
																		.getResult(t);
																if (result.getResult().equals("1")) 
																{
																	if(getOperator() != null){
																		giftWv.loadUrl(DdcarApplication.giftUrl+"?userid="+getOperator().getGlobalId());
																		loginBt.setVisibility(View.GONE);
																		shareLl.setVisibility(View.VISIBLE);
																	}
																}
															}
															@Override
															public void onFailure(Throwable t, String strMsg) {
																super.onFailure(t, strMsg);
																Toast.makeText(getApplicationContext(),
																		"网络错误，请稍后再试！", Toast.LENGTH_LONG)
																		.show();
															}
														});
												}
											}
											Toast.makeText(getApplicationContext(),"操作成功！", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onCancel(Platform platform, int action) {
											Toast.makeText(getApplicationContext(),"操作取消！", Toast.LENGTH_LONG).show();
										}
									});
									// If the fetch does not answer "1", nothing is shared and no
									// message is shown.
									plat.share(sp);
								}
							}
							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								GiftActivity.this.hideProgressDialog();
								Toast.makeText(getApplicationContext(),
										"网络错误，请稍后再试！", Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				}	              
			}
		});
		
		// Clicks are dispatched only after onCreate returns, so the SDK is initialised before any
		// listener calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
	}

	/**
	 * Builds a webpage share with a fixed title, empty text, the URL from
	 * DdcarApplication.ShareUrl and an image decoded from the app's drawable; the view argument is
	 * not read.
	 */
	private Platform.ShareParams getShareParams(final View v) {
		Platform.ShareParams sp = new Platform.ShareParams();
	    sp.setTitle("嘟嘟喜车-全国第一接送洗车平台");
	    sp.setText("");
	    sp.setShareType(Platform.SHARE_WEBPAGE);
	    sp.setUrl(DdcarApplication.ShareUrl);
	    sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.dudu_ic));
		return sp;
	}
	
	/**
	 * Runs on first show and on every return, for example after Login, so the page and buttons
	 * always match the current operator.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(getOperator() != null){
			// With giftUrl G and global id 42, the loaded URL is G?userid=42.
			String url = DdcarApplication.giftUrl+"?userid="+getOperator().getGlobalId();
			giftWv.loadUrl(url);
			CodeParsing.println("url====="+url);
			loginBt.setVisibility(View.GONE);
			shareLl.setVisibility(View.VISIBLE);
		}else{
			giftWv.loadUrl(DdcarApplication.giftUrl);
			loginBt.setVisibility(View.VISIBLE);
			shareLl.setVisibility(View.GONE);
		}
	}
}
