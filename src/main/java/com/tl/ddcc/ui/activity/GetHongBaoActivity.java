/*
 * Lets the user claim a weekly red packet and share a red-packet page to WeChat. The claim state
 * arrives as the intent extra "statu" and decides both the background image and whether tapping
 * the layout posts a claim request. A successful claim shows a dialog with the returned amount and
 * flips the state to "1". The share button toggles a popup holding two icons. Each icon fetches
 * title, text and URL from the server, then shares them as a webpage through ShareSDK, which is
 * initialised in onCreate before any share can run. A separate button opens HongBaoListActivity.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.GETOPENHONGBAOResult;
import com.tl.ddcc.domain.GetWeiXinShareUrl;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

import java.util.HashMap;

/**
 * 领取红包界面
 * @category GetHongBaoActivity
 */
public class GetHongBaoActivity extends BaseActivity{

	private Button hongbao_bt;
	private Button share_bt;
	private TextView nohongbao_tv;
	private RelativeLayout hongbao_rl;
	/**
	 * Built once in onCreate and reused by every tap on the share button, which shows or dismisses
	 * this same instance.
	 */
	private PopupWindow mPopup;
	private ImageView weixin_iv;
	private ImageView circle_iv;
	//未领取：“2”为红包没领，“1”为红包领取
	private String statu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_hongbao);
		
		hongbao_bt=(Button) findViewById(R.id.hongbao_bt);
		share_bt=(Button) findViewById(R.id.share_bt);
		nohongbao_tv=(TextView) findViewById(R.id.nohongbao_tv);
		hongbao_rl=(RelativeLayout) findViewById(R.id.hongbao_rl);
		
		// Only "1" and "2" are acted on: for any other value, e.g. "3", the else branch shows the
		// unclaimed background, but a tap does nothing because the click handler only reacts to
		// "2".
		statu=getIntent().getStringExtra("statu");
		
		//初始化 ShareSDK 
		ShareSDK.initSDK(this);
		
		//判断状态
		if(statu.equals("1")){
			//已经领取
			hongbao_rl.setBackgroundResource(R.drawable.isgethongbao);
			nohongbao_tv.setText("本周红包已领，分享即可赢取红包");
		}else{
			//未领取
			hongbao_rl.setBackgroundResource(R.drawable.gethongbao);
			nohongbao_tv.setText("点击即可领取红包");
		}
		//红包领取事件
		hongbao_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Once a claim succeeds, statu becomes "1", so later taps skip the request
				// entirely.
				if(statu.equals("2")){
					//调接口
					String str=HttpURLHandler.HttpGETOPENHONGBAO.getURL("2", getOperator().getGlobalId());
					if (null != str && !"".equals(str)) {
						HttpRequestHandlerPost httpHandler = new HttpRequestHandlerPost();
						showProgressDialog(GetHongBaoActivity.this, "", "");
						httpHandler.post(str, new ResponseResultHandler<String>() {
							public void onSuccess(String strResult) {// 数据请求成功
								super.onSuccess(strResult);
								hideProgressDialog();
								GETOPENHONGBAOResult result=HttpURLHandler.HttpGETOPENHONGBAO.getResult(strResult);
								// Any result other than "1" shows the error code and leaves the
								// unclaimed look and statu unchanged, so the user can tap again.
								if(!result.getResult().equals("1")){
									Toast.makeText(getDdcarApplication(), "系统错误，错误码："+result.getErrcode(), Toast.LENGTH_LONG).show();
									return;
								}
								// The dialog receives the amount from the response and cannot be
								// closed by touching outside it.
								DialogGetHongbao dialog=new DialogGetHongbao(GetHongBaoActivity.this,R.style.dialog,result.getMoney());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
								hongbao_rl.setBackgroundResource(R.drawable.isgethongbao);
								nohongbao_tv.setText("本周红包已领，分享即可赢取红包");
								// Updating statu together with the background and text keeps the
								// click guard matching what the screen shows.
								statu="1";
							}

							public void onFailure(Throwable t, String strMsg) {// 数据请求失败
								super.onFailure(t, strMsg); 
								hideProgressDialog();
								Toast.makeText(getDdcarApplication(), "网络异常，请稍后再试！",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		});
		//弹出分享框
		View mView=LayoutInflater.from(this).inflate(R.layout.share_hongbao, null);
		mPopup=new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// On Android a PopupWindow needs a background drawable, here an empty one, for
		// setOutsideTouchable to close it when the user taps outside.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOutsideTouchable(true);
		
		//微信分享
		weixin_iv=(ImageView) mView.findViewById(R.id.weixin_iv);
		circle_iv=(ImageView) mView.findViewById(R.id.circle_iv);
		
		//跳转红包详情列表
		hongbao_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(GetHongBaoActivity.this, HongBaoListActivity.class);
				startActivity(in);
			}
		});
		
		//分享框
		share_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Focusable is set before showing so the popup receives touches and key events; a
				// second tap dismisses it.
				mPopup.setFocusable(true);
				if(mPopup.isShowing()){
					mPopup.dismiss();
				}else{
					// The y offset is half the stored window height; for example, with
					// windowsHeight 1920 the popup's top edge sits 960 pixels down.
					mPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, DdcarApplication.windowsHeight/2);
				}
			}
		});
		
		//微信分享
		weixin_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both share icons send this same request with the global id and "2"; they differ
				// only in the ShareSDK platform name used afterwards.
				String str=HttpURLHandler.HttpGetWeiXinShareUrl.getURL(getOperator().getGlobalId(), "2");
				if (null != str && !"".equals(str)) {
					showProgressDialog(GetHongBaoActivity.this, "", "");
					HttpRequestHandlerPost httpHandler = new HttpRequestHandlerPost();
					httpHandler.post(str, new ResponseResultHandler<String>() {
						public void onSuccess(String strResult) {// 数据请求成功
							super.onSuccess(strResult);
							hideProgressDialog();
							//结果处理
							GetWeiXinShareUrl result=HttpURLHandler.HttpGetWeiXinShareUrl.getResult(strResult);
							// Sharing happens only when the result is "1"; any other result hides
							// the progress dialog and shows nothing.
							if(result.getResult().equals("1")){
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setTitle(result.getTitle());
								sp.setText(result.getContent());
								sp.setShareType(Platform.SHARE_WEBPAGE);
								sp.setUrl(result.getUrl());
								sp.setImageData(BitmapFactory.decodeResource(getResources(),
										R.drawable.share_hongbao));
								// "Wechat" sends the page to a WeChat chat; the listener reports
								// error, completion or cancellation with a toast.
								Platform plat = ShareSDK.getPlatform("Wechat");
								plat.setPlatformActionListener(new PlatformActionListener() {

									@Override
									public void onError(Platform platform, int action,
											Throwable t) {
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
								// share returns at once, and the outcome arrives later through the
								// listener set above.
								plat.share(sp);
							}
						}

						public void onFailure(Throwable t, String strMsg) {// 数据请求失败
							super.onFailure(t, strMsg); 
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
		//朋友圈
		circle_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String str=HttpURLHandler.HttpGetWeiXinShareUrl.getURL(getOperator().getGlobalId(), "2");
				if (null != str && !"".equals(str)) {
					showProgressDialog(GetHongBaoActivity.this, "", "");
					HttpRequestHandlerPost httpHandler = new HttpRequestHandlerPost();
					httpHandler.post(str, new ResponseResultHandler<String>() {
						public void onSuccess(String strResult) {// 数据请求成功
							super.onSuccess(strResult);
							hideProgressDialog();
							//结果处理
							GetWeiXinShareUrl result=HttpURLHandler.HttpGetWeiXinShareUrl.getResult(strResult);
							if(result.getResult().equals("1")){
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setTitle(result.getTitle());
								sp.setText(result.getContent());
								sp.setShareType(Platform.SHARE_WEBPAGE);
								sp.setUrl(result.getUrl());
								sp.setImageData(BitmapFactory.decodeResource(getResources(),
										R.drawable.share_hongbao));
								// "WechatMoments" posts the same page to WeChat Moments instead of
								// a chat; the rest matches the WeChat handler.
								Platform plat = ShareSDK.getPlatform("WechatMoments");
								plat.setPlatformActionListener(new PlatformActionListener() {

									@Override
									public void onError(Platform platform, int action,
											Throwable t) {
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

						public void onFailure(Throwable t, String strMsg) {// 数据请求失败
							super.onFailure(t, strMsg); 
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
