/*
 * Lets the user record one car: a brand/model and a plate number typed here, saved to the server
 * as a new car or as an update of the existing one. onResume either shows the brand/model passed
 * in the current intent or, if none, fetches the user's car list and fills the form from its first
 * entry. The ok button adds when carid is empty and updates otherwise, so the list fetch or a
 * successful add must set carid before a later save becomes an update. carid is static, so it is
 * shared by every instance of this screen for the life of the process.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.AddUserCarResult;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GetUserCarListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;

import java.net.URLEncoder;
import java.util.List;

/**
 * 我的爱车
 */
public class MyCarActivity extends BaseActivity {
	
	private TextView mycar_tv;//车品牌型号
	private RelativeLayout mycar_rl;
	private Button ok_bt;
	private EditText no_et;
	
	/**
	 * Both are reset from intent extras on every onResume and may become null there; the save path
	 * checks cartype for null before using it.
	 */
	private String cartype = "";
	private String carname = "";
	/**
	 * Empty means the user has no stored car yet. It is set by the list fetch or by a successful
	 * add response, and it is kept across instances because it is static.
	 */
	private static String carid = "";
	private Intent in ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar);
		mycar_tv = (TextView) findViewById(R.id.mycar_tv);
		mycar_rl = (RelativeLayout) findViewById(R.id.mycar_rl);
		no_et = (EditText) findViewById(R.id.no_et);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		no_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView _v, int actionId, KeyEvent event) {
    			// Returning true consumes the Enter key event, so the field takes no further
    			// action on it; all other editor actions return false and get default handling.
    			if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){//判断是否为回车建  
                    return true;  
                }else{  
                	return false;  
                }  
            }  
        }); 
		// Caps the plate text at 9 characters; see headWatcher below.
		no_et.addTextChangedListener(headWatcher);
		mycar_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the brand/model chooser. This screen reads cartype and carname from its
				// intent in onResume, and onNewIntent keeps that intent current.
				Intent in = new Intent();
				in.setClass(MyCarActivity.this, ChooseCarActivity.class);
				startActivity(in);
			}
		});
		
		ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes every run of spaces, so "AB 12  3" is sent as "AB123"; a field holding
				// only spaces counts as empty.
				final String carNo = no_et.getText().toString().replaceAll(" +", "");
				if(carNo.equals("")){
					Toast.makeText(getApplicationContext(), "车牌号码不能为空！", Toast.LENGTH_LONG).show();
				}else{
					if(cartype != null && !cartype.equals("")){
						// carid decides add versus update: it stays empty until the list fetch
						// finds a car or an add succeeds.
						if(carid.equals("")){//添加我的爱车
							// Brand and model go through the single-argument URLEncoder.encode,
							// which uses the platform default charset; the plate number is passed
							// as stripped.
							String listUrl = HttpURLHandler.HttpAddUserCar.getURL(URLEncoder.encode(cartype),URLEncoder.encode(carname),carNo,getOperator().getGlobalId(),"2");
							if(listUrl != null &&!listUrl.equals("")){
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								showProgressDialog(MyCarActivity.this, "", "");
								post.post(listUrl, new ResponseResultHandler<String>() {
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										AddUserCarResult result = HttpURLHandler.HttpAddUserCar.getResult(t);
										
										// Storing the returned carid makes the next press of ok
										// update this car instead of adding another; the saved
										// plate is also kept in DdcarApplication.platecode.
										if(result.getResult().equals("1")){//成功
											Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_LONG).show();
											carid = result.getCarid();
											DdcarApplication.platecode = carNo;
										}else//失败
										if(result.getErrcode().equals("e0077")){//车牌格式错误。
											CodeParsing.println("7777");
											Toast.makeText(getApplicationContext(), "车牌号码格式错误！", Toast.LENGTH_LONG).show();
										}else
										{
											Toast.makeText(getApplicationContext(), "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
										}
									}
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(MyCarActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}else{//修改我的爱车
							String url = HttpURLHandler.HttpUpdateUserCar.getURL(URLEncoder.encode(cartype),URLEncoder.encode(carname),carNo,getOperator().getGlobalId(),carid,"2");
							if(url != null && !url.equals("")){
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								showProgressDialog(MyCarActivity.this, "", "");
								post.post(url, new ResponseResultHandler<String>() {
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										BaseResult result = HttpURLHandler.HttpUpdateUserCar.getResult(t);
										if(result.getResult().equals("1")){
											Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_LONG).show();
											DdcarApplication.platecode = carNo;
										}else
										if(result.getErrcode().equals("e0077")){//车牌格式错误。
											Toast.makeText(getApplicationContext(), "车牌号码格式错误！", Toast.LENGTH_LONG).show();
										}
										else{
											Toast.makeText(getApplicationContext(), "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
										}
									}
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(MyCarActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "请选择您爱车的品牌型号！", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		in = getIntent();
		cartype = in.getStringExtra("cartype");
		carname = in.getStringExtra("carname");
		
		// A non-empty cartype from the intent is shown as is, while carid and the plate field keep
		// their earlier values; the next save therefore adds or updates according to that earlier
		// state.
		if (cartype != null && !cartype.equals("")) {
			mycar_tv.setText("爱车型号：" + cartype + "--" + carname);
		}else{
			String listUrl = HttpURLHandler.HttpGetUserCarList.getURL(getOperator().getGlobalId(), "2");
			if(listUrl != null && !listUrl.equals("")){
				HttpRequestHandlerPost post = new HttpRequestHandlerPost();
				showProgressDialog(MyCarActivity.this, "", "");
				post.post(listUrl, new ResponseResultHandler<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						CodeParsing.println("车辆列表=" + t);
						hideProgressDialog();
						GetUserCarListResult result = HttpURLHandler.HttpGetUserCarList.getResult(t);
						List<GetUserCarListResult.GetUserCarList> item = result.getItem();
						// Only the first car in the list is used. Its id, brand, model and plate
						// fill the form, overwriting any plate already typed. An empty list clears
						// carid, so the next save adds a car.
						if(item.size() > 0){
							carid = item.get(0).carid;//记录当前的车id,方便修改
							cartype = item.get(0).carbrand;
							carname = item.get(0).carmodle;
							no_et.setText(item.get(0).platecode);
							mycar_tv.setText("爱车型号：" + cartype + "--" + carname);
						} else {
							carid = "";//此用户没有车，保存时添加
						}
					}
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(MyCarActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	
	//输入框输入字数限制
    TextWatcher headWatcher = new TextWatcher(){
        private CharSequence temp;   
        private int editStart ;   
        private int editEnd ;  
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
            // Selection positions are read after the change. Typing a tenth character at the end
            // leaves the cursor at 10, so delete(9, 10) removes exactly that character.
            editStart = no_et.getSelectionStart();
            editEnd = no_et.getSelectionEnd();
            // temp is the text captured in onTextChanged for this same edit; anything longer than
            // 9 characters triggers the trim.
            if (temp.length() > 9) {
            	Toast.makeText(MyCarActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                no_et.setText(s);
                no_et.setSelection(tempSelection);
            }
		}};
}
