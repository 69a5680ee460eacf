/*
 * Collects an order review made of one or two 1-to-5 star ratings and a comment of up to 200
 * characters, then posts it to the server. The launching intent supplies the service-provider id,
 * order id and order type. onResume uses the order type to label the first rating row and to hide
 * the second row for type "6". Star taps update starNo1 and starNo2 and repaint the images, and
 * the text watcher keeps the remaining-character counter. The OK button validates the input,
 * builds the request URL and closes the screen once the server reports success.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

public class EvaluationActivity extends BaseActivity {
	private TextView star_tv1,starTv2,numberWordsTv;
	private ImageView star1Iv1,star2Iv1,star3Iv1,star4Iv1,star5Iv1,star1Iv2,star2Iv2,star3Iv2,star4Iv2,star5Iv2;
	private EditText textEt;
	private Button okBt;
	/**
	 * Current ratings of the first and second rows, each from 1 to 5; these are the values the OK
	 * button sends, as decimal strings.
	 */
	private int starNo1,starNo2;
	/**
	 * Read from the launching intent in onCreate and again in onNewIntent. Submitting is skipped
	 * silently unless spid and orderid are both non-empty, and onResume calls equals on ordertype,
	 * so that extra is expected to be present.
	 */
	private String spId;
	private String orderId;
	private String ordertype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		
		this.star_tv1 = (TextView) this.findViewById(R.id.star_tv1);
		this.starTv2 = (TextView) this.findViewById(R.id.star_tv2);
		
		this.star1Iv1 = (ImageView) this.findViewById(R.id.star1_iv1);
		this.star2Iv1 = (ImageView) this.findViewById(R.id.star2_iv1);
		this.star3Iv1 = (ImageView) this.findViewById(R.id.star3_iv1);
		this.star4Iv1 = (ImageView) this.findViewById(R.id.star4_iv1);
		this.star5Iv1 = (ImageView) this.findViewById(R.id.star5_iv1);
		
		this.star1Iv2 = (ImageView) this.findViewById(R.id.star1_iv2);
		this.star2Iv2 = (ImageView) this.findViewById(R.id.star2_iv2);
		this.star3Iv2 = (ImageView) this.findViewById(R.id.star3_iv2);
		this.star4Iv2 = (ImageView) this.findViewById(R.id.star4_iv2);
		this.star5Iv2 = (ImageView) this.findViewById(R.id.star5_iv2);
		
		this.textEt = (EditText) this.findViewById(R.id.text_et);
		
		// A null event returns false so the default handling stays; only a key event with the
		// Enter code is reported as handled.
		this.textEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	       
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // consume the Enter key
	            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;  
	        }  
	    });  
		
		this.numberWordsTv = (TextView) this.findViewById(R.id.number_words_tv);
		
		this.okBt = (Button) this.findViewById(R.id.ok_bt);
		
		this.textEt.addTextChangedListener(mTextWatcher);
		
		// Both rows start at 5 stars. Each listener below repaints only when the tapped value
		// differs from the current one, so tapping the current star does nothing.
		starNo1 = 5;
		starNo2 = 5;
		
		Intent intent = getIntent();
		spId = intent.getStringExtra("spid");
		orderId = intent.getStringExtra("orderid");
		ordertype = intent.getStringExtra("ordertype");
		
		
		// Tapping star k in a row marks stars 2..k selected, marks k+1..5 unselected and stores k;
		// the first star's image is never changed. For example, going from 5 to 3 selects stars 2
		// and 3, clears 4 and 5, and sets starNo1 to 3.
		star1Iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo1 != 1)
				{
					star2Iv1.setImageResource(R.drawable.starunselect);
					star3Iv1.setImageResource(R.drawable.starunselect);
					star4Iv1.setImageResource(R.drawable.starunselect);
					star5Iv1.setImageResource(R.drawable.starunselect);
					starNo1 = 1;
				}
			}
		});
		
		star2Iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo1 != 2)
				{
					star2Iv1.setImageResource(R.drawable.starselect);
					star3Iv1.setImageResource(R.drawable.starunselect);
					star4Iv1.setImageResource(R.drawable.starunselect);
					star5Iv1.setImageResource(R.drawable.starunselect);
					starNo1 = 2;
				}
			}
		});
		star3Iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo1 != 3)
				{
					star2Iv1.setImageResource(R.drawable.starselect);
					star3Iv1.setImageResource(R.drawable.starselect);
					star4Iv1.setImageResource(R.drawable.starunselect);
					star5Iv1.setImageResource(R.drawable.starunselect);
					starNo1 = 3;
				}
			}
		});
		star4Iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo1 != 4)
				{
					star2Iv1.setImageResource(R.drawable.starselect);
					star3Iv1.setImageResource(R.drawable.starselect);
					star4Iv1.setImageResource(R.drawable.starselect);
					star5Iv1.setImageResource(R.drawable.starunselect);
					starNo1 = 4;
				}
			}
		});
		star5Iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo1 != 5)
				{
					star2Iv1.setImageResource(R.drawable.starselect);
					star3Iv1.setImageResource(R.drawable.starselect);
					star4Iv1.setImageResource(R.drawable.starselect);
					star5Iv1.setImageResource(R.drawable.starselect);
					starNo1 = 5;
				}
			}
		});
		
		
		// The same pattern for the second row, writing starNo2. When onResume hides this row,
		// starNo2 keeps its last value and is still sent on submit.
		star1Iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo2 != 1)
				{
					star2Iv2.setImageResource(R.drawable.starunselect);
					star3Iv2.setImageResource(R.drawable.starunselect);
					star4Iv2.setImageResource(R.drawable.starunselect);
					star5Iv2.setImageResource(R.drawable.starunselect);
					starNo2 = 1;
				}
			}
		});
		
		star2Iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo2 != 2)
				{
					star2Iv2.setImageResource(R.drawable.starselect);
					star3Iv2.setImageResource(R.drawable.starunselect);
					star4Iv2.setImageResource(R.drawable.starunselect);
					star5Iv2.setImageResource(R.drawable.starunselect);
					starNo2 = 2;
				}
			}
		});
		star3Iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo2 != 3)
				{
					star2Iv2.setImageResource(R.drawable.starselect);
					star3Iv2.setImageResource(R.drawable.starselect);
					star4Iv2.setImageResource(R.drawable.starunselect);
					star5Iv2.setImageResource(R.drawable.starunselect);
					starNo2 = 3;
				}
			}
		});
		star4Iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo2 != 4)
				{
					star2Iv2.setImageResource(R.drawable.starselect);
					star3Iv2.setImageResource(R.drawable.starselect);
					star4Iv2.setImageResource(R.drawable.starselect);
					star5Iv2.setImageResource(R.drawable.starunselect);
					starNo2 = 4;
				}
			}
		});
		star5Iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starNo2 != 5)
				{
					star2Iv2.setImageResource(R.drawable.starselect);
					star3Iv2.setImageResource(R.drawable.starselect);
					star4Iv2.setImageResource(R.drawable.starselect);
					star5Iv2.setImageResource(R.drawable.starselect);
					starNo2 = 5;
				}
			}
		});
		
		// Submission path: check the ids, then the text, strip spaces, build the URL, show a
		// progress dialog and post. The dialog is hidden in both the success and the failure
		// callback.
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = textEt.getText().toString();
				// Without both a spid and an orderid the tap is ignored and no message is shown.
				if (spId != null && !spId.equals("") && orderId != null && !orderId.equals("")) {
					if(str == null || str.equals(""))
					{
						Toast.makeText(EvaluationActivity.this, "请填写内容！", Toast.LENGTH_SHORT).show();
					}else{
						// Removes every run of spaces, including those between words, so "a b c"
						// is sent as "abc"; other whitespace is kept. Text made only of spaces
						// becomes empty and falls to the else branch, which warns and clears the
						// field.
						str = str.replaceAll(" +", "");
						if (!str.equals("") && str.length() >= 1) {
							// The third argument is the fixed string "2", and the two ratings go
							// as decimal strings, so starNo1 = 4 becomes "4". Nothing is posted if
							// the builder returns null or an empty string.
							String url = HttpURLHandler.HttpEvaluation.getURL(getOperator().getGlobalId(), spId,"2",orderId,starNo1+"",starNo2+"",str);
							if (url != null && !"".equals(url)) {
								HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
								
								showProgressDialog(EvaluationActivity.this, "提交评价", "请稍候...");
								httpRequestHandlerPost.post(url, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										// The response is parsed with the feedback result parser.
										// Only true closes the screen; false leaves the text in
										// place so the user can submit again.
										boolean result = HttpURLHandler.HttpFeedBack.getResult(t);
										if (result){
											Toast.makeText(EvaluationActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
											EvaluationActivity.this.finish();
										}else{
											Toast.makeText(EvaluationActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
										}
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(EvaluationActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}else{
							Toast.makeText(EvaluationActivity.this, "请填写内容！", Toast.LENGTH_SHORT).show();
							textEt.setText("");
						}
					}
				}
			}
		});
	}

	/**
	 * Android runs this after onCreate and after onNewIntent, so the layout always follows the
	 * latest ordertype.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Order type "6" shows only the first rating row; every other type shows both rows.
		if(!ordertype.equals("6")){
			starTv2.setVisibility(View.VISIBLE);
			star1Iv2.setVisibility(View.VISIBLE);
			star2Iv2.setVisibility(View.VISIBLE);
			star3Iv2.setVisibility(View.VISIBLE);
			star4Iv2.setVisibility(View.VISIBLE);
			star5Iv2.setVisibility(View.VISIBLE);
		}else{
			starTv2.setVisibility(View.GONE);
			star1Iv2.setVisibility(View.GONE);
			star2Iv2.setVisibility(View.GONE);
			star3Iv2.setVisibility(View.GONE);
			star4Iv2.setVisibility(View.GONE);
			star5Iv2.setVisibility(View.GONE);
		}
		// Types "1" and "6" share the car-wash quality label, while "3", "4" and "5" get the
		// service, beauty and maintenance labels. Any other type, such as "2", keeps the layout's
		// text.
		if(ordertype.equals("1") || ordertype.equals("6"))
		{
			star_tv1.setText("洗车质量：");
		}else if(ordertype.equals("3")){
			star_tv1.setText("服务质量：");
		}else if(ordertype.equals("4")){
			star_tv1.setText("美容质量：");
		}else if(ordertype.equals("5")){
			star_tv1.setText("保养质量：");
		}
	}
	
	/**
	 * Live counter for the 200-character limit. onTextChanged stores the current text in temp, and
	 * afterTextChanged, which Android calls after it for the same edit, reads its length.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			editStart = textEt.getSelectionStart();
			editEnd = textEt.getSelectionEnd();
			// The remaining count is 200 minus the length, so 185 characters shows 15. While the
			// text is over the limit the count is briefly negative, until the setText below runs
			// this watcher again on the trimmed text.
			numberWordsTv.setText("您还可以输入"
					+ (200 - temp.length()) + "个字");

			if (temp.length() > 200) {
				Toast.makeText(EvaluationActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				// Deletes from one character before the cursor through the selection end, so
				// typing a 201st character at the end removes it. setText then runs this watcher
				// again, which refreshes the counter.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				textEt.setText(s);
				textEt.setSelection(tempSelection);
			}

		}
	};

	/**
	 * setIntent makes later getIntent calls return this intent. The three ids are reloaded, while
	 * starNo1, starNo2 and the comment text keep their current values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Intent newintent = getIntent();
		spId = newintent.getStringExtra("spid");
		orderId = newintent.getStringExtra("orderid");
		ordertype = newintent.getStringExtra("ordertype");
	}
}
