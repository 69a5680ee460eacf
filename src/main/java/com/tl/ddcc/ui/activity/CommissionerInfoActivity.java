/*
 * Shows the profile of one service user, whose id arrives in the "tluserid" extra, and lets the
 * viewer call that user. onCreate binds the views and the call button. onResume requests the
 * profile each time the screen resumes, fills the text fields, star image and photo, and stores
 * the mobile number in phoneNo for the call button. onNewIntent stores the newer intent, so the
 * next onResume loads the id it carries.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.ServiceuserResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

public class CommissionerInfoActivity extends BaseActivity {
	
	private ImageView userIv;
	private ImageView starIv;
	private TextView nameTv;
	private TextView genderTv;
	private TextView ageTv;
	private TextView workNoTv;
	private TextView phoneTv;
	private TextView yearTv;
	private TextView idTv;
	private ImageView callIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commissioner_info);
		
		this.userIv = (ImageView) this.findViewById(R.id.user_iv);
		this.callIv = (ImageView) this.findViewById(R.id.call_iv);
		this.nameTv = (TextView) this.findViewById(R.id.name_tv);
		this.genderTv = (TextView) this.findViewById(R.id.gender_tv);
		this.ageTv = (TextView) this.findViewById(R.id.age_tv);
		this.starIv = (ImageView) this.findViewById(R.id.star_iv);
		this.workNoTv = (TextView) this.findViewById(R.id.work_no_tv);
		this.phoneTv = (TextView) this.findViewById(R.id.phone_tv);
		this.yearTv = (TextView) this.findViewById(R.id.year_tv);
		this.idTv = (TextView) this.findViewById(R.id.id_tv);
		
		// Nothing is dialled until a successful load has set phoneNo. ACTION_CALL starts the call
		// directly instead of opening the dialer, which needs the CALL_PHONE permission.
		this.callIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != phoneNo && !phoneNo.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL,  
		                    Uri.parse("tel:" + phoneNo));
		            startActivity(intent);
				}
			}
		});
		
	}
	
	/**
	 * Null until the profile loads; it is read by the call button listener.
	 */
	private String phoneNo;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The id is read here rather than in onCreate, so an intent stored by onNewIntent is
		// picked up when the screen resumes.
		String id = getIntent().getStringExtra("tluserid");
		
		String url = HttpURLHandler.HttpServiceuser.getURL( id, "2");
		
		if (null != url && !"".equals(url)) {
			showProgressDialog(this, "", "");

			HttpRequestHandlerPost post = new HttpRequestHandlerPost();

			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					
					ServiceuserResult serviceuserInfoResult = HttpURLHandler.HttpServiceuser.getResult(t);
					
					// Only a result of "1" fills the views; any other value hides the dialog and
					// shows nothing else.
					if (serviceuserInfoResult.getResult().equals("1")) {
						nameTv.setText("姓名：" + serviceuserInfoResult.getUsername());
						workNoTv.setText("工号：" + serviceuserInfoResult.getWorknum());
						phoneTv.setText("电话：" + serviceuserInfoResult.getMobile());
						phoneNo = serviceuserInfoResult.getMobile();
						idTv.setText("身份证：" + serviceuserInfoResult.getIdcard());
						ageTv.setText("年龄：" + serviceuserInfoResult.getAge());
						genderTv.setText("性别：" + serviceuserInfoResult.getSex());
						
						// Levels "0" to "5" each choose a star image; any other value leaves the
						// star view as the layout set it.
						if(serviceuserInfoResult.getLevel().equals("0")){
							starIv.setImageResource(R.drawable.star0);
						}else if(serviceuserInfoResult.getLevel().equals("1")){
							starIv.setImageResource(R.drawable.star1);
						}else if(serviceuserInfoResult.getLevel().equals("2")){
							starIv.setImageResource(R.drawable.star2);
						}else if(serviceuserInfoResult.getLevel().equals("3")){
							starIv.setImageResource(R.drawable.star3);
						}else if(serviceuserInfoResult.getLevel().equals("4")){
							starIv.setImageResource(R.drawable.star4);
						}else if(serviceuserInfoResult.getLevel().equals("5")){
							starIv.setImageResource(R.drawable.star5);
						}
						
						// A new loader is made on each successful load, and the fail image
						// replaces the photo if it cannot be loaded.
						NetBitmapLoader loader = NetBitmapLoader.create(CommissionerInfoActivity.this);
						BitmapPrivateConfig config = loader.getDefaultPrivateConfig();
						config.configLoadfailImage(R.drawable.fail);
						loader.display(userIv, serviceuserInfoResult.getPhoto(), config);
					}
					
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(CommissionerInfoActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // Without setIntent, getIntent in onResume would still return the first intent and reload
	    // the old id.
	    setIntent(intent);
	}
	
	

}
