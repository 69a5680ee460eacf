/*
 * Lets the user redeem a coupon code typed into a text field, and shows how many coupons the user
 * has. onCreate finds the views and decodes the scan image into a bitmap that onDestroy later
 * recycles. The OK button posts the code to the redemption URL. Only when the answer is "1" does a
 * second request fetch the card list, and its item count fills numberTv. onResume runs that same
 * count request on its own, and tapping the scan image opens MipcaActivityCapture.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CardListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.ScanRusult;
import com.tl.ddcc.frame.bitmap.BMapUtil;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

public class CouponsActivity extends BaseActivity {
	private EditText codeEt;
	private Button okBt;
	private TextView numberTv;
	private ImageView scanIv;
	
	/**
	 * Kept in a field, not only set on the ImageView, so onDestroy can recycle this same bitmap.
	 */
	private Bitmap scanIvMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		codeEt = (EditText) findViewById(R.id.code_et);
		okBt = (Button) findViewById(R.id.ok_bt);
		numberTv = (TextView) findViewById(R.id.number_tv);
		scanIv = (ImageView) findViewById(R.id.scan_iv);
		
		// Decoded once per screen instance; onDestroy is the only place that releases it.
		scanIvMap = BMapUtil.readBitMap(getDdcarApplication(), R.drawable.mainscan);
		scanIv.setImageBitmap(scanIvMap);
				
	    okBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null or empty input does nothing: no request, no progress dialog and no message.
				if (codeEt.getText() != null && !codeEt.getText().toString().equals("")) {
					//系列化兑换卡（验证）接口URL
					String requestURL = HttpURLHandler.HttpAddCardHander.getURL(getOperator().getGlobalId(), codeEt.getText().toString(),"1");
					// If the URL builder returns null or an empty string, nothing is sent and no
					// progress dialog appears.
					if (requestURL != null && !"".equals(requestURL)) {
						// Both callbacks below hide this dialog, so it closes whether the request
						// succeeds or fails.
						showProgressDialog(CouponsActivity.this, "", "");
						HttpRequestHandlerPost handler = new HttpRequestHandlerPost();
						handler.post(requestURL, new ResponseResultHandler<String>() {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								hideProgressDialog();
								ScanRusult result = HttpURLHandler.HttpAddCardHander.getResult(t);
								// Only "0" and "1" are handled; any other result value closes the
								// dialog without a message.
								if (result.getResult().equals("0")) { //0失败
									Toast.makeText(CouponsActivity.this, "兑换失败，错误码："+result.getErrcode(), Toast.LENGTH_LONG).show();
								} else if(result.getResult().equals("1")){ //1成功
									// The count is reloaded only after a successful redemption, by
									// chaining a second request from inside this callback.
									Toast.makeText(CouponsActivity.this, result.getInfo(), Toast.LENGTH_LONG).show();
									//更新当前优惠券 总数 
									String requestURL = HttpURLHandler.HttpCardListHander.getURL(getOperator().getGlobalId(),"2");
									if (requestURL != null && !"".equals(requestURL)) {
										// This follow-up request shows no progress dialog and
										// ignores failure, so the number simply stays as it was.
										HttpRequestHandlerPost handler = new HttpRequestHandlerPost();
										handler.post(requestURL, new ResponseResultHandler<String>() {

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												CardListResult cResult = HttpURLHandler.HttpCardListHander.getResult(t);
												if(cResult.getItem() != null && cResult.getItem().size() >= 0){
													// The count shown is the size of the returned item
													// list, so a list of 3 items displays "3".
													numberTv.setText(cResult.getItem().size()+"");
												}
											}
											
											@Override
											public void onFailure(Throwable t, String strMsg) {
												super.onFailure(t, strMsg);
											}
										});
								    }
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								hideProgressDialog();
								// Any transport failure gets the same short network-error toast,
								// whatever the cause.
								Toast.makeText(CouponsActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	    
	    // Opens the capture screen; this activity stays underneath, so onResume runs again when
	    // the user comes back.
	    scanIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(getApplicationContext(), MipcaActivityCapture.class);
				startActivity(in);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs on first display and on every return to the screen, so the coupon count is
		// re-fetched each time.
		super.onResume();
		//更新当前优惠券 总数 
		String requestURL = HttpURLHandler.HttpCardListHander.getURL(getOperator().getGlobalId(),"2");
		if (requestURL != null && !"".equals(requestURL)) {
			HttpRequestHandlerPost handler = new HttpRequestHandlerPost();
			handler.post(requestURL, new ResponseResultHandler<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CardListResult cResult = HttpURLHandler.HttpCardListHander.getResult(t);
					if(cResult.getItem() != null && cResult.getItem().size() >= 0){
						numberTv.setText(cResult.getItem().size()+"");
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory, and clearing the field makes a repeated call do
		// nothing.
		if (scanIvMap != null) {
			scanIvMap.recycle();
			scanIvMap = null;
		}
	}

}
