/*
 * Sends free-text feedback of up to 200 characters to the server. A text watcher keeps the
 * remaining-character counter and trims input past the limit. The submit button strips spaces,
 * builds the URL and posts it, closing the screen when the parsed response is true. Sending does
 * not require an operator; without one, the global id is left empty.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

public class FeedbackActivity extends BaseActivity {

	private EditText feedBackEt;
	private Button feedBackSubmitBt;
	private TextView numberWordsTv;

	/**
	 * onTextChanged saves the text in temp, and afterTextChanged, called after it for the same
	 * edit, shows 200 minus its length, so 190 characters shows 10.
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
			editStart = feedBackEt.getSelectionStart();
			editEnd = feedBackEt.getSelectionEnd();
			numberWordsTv.setText("您还可以输入"
					+ (200 - temp.length()) + "个字");

			// Above 200 characters, deletes from one character before the cursor to the selection
			// end and sets the text back. That runs the watcher again and refreshes the counter.
			if (temp.length() > 200) {
				Toast.makeText(FeedbackActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				feedBackEt.setText(s);
				feedBackEt.setSelection(tempSelection);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		feedBackEt = (EditText) findViewById(R.id.feedback_et);
		// Only key events with the Enter code are reported as handled; a null event returns false.
		feedBackEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	       
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // consume the Enter key
	            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;  
	        }  
	    });  
		this.feedBackEt.addTextChangedListener(mTextWatcher);
		numberWordsTv = (TextView) findViewById(R.id.number_words_tv);
		feedBackSubmitBt = (Button) findViewById(R.id.feedback_submit_bt);
		feedBackSubmitBt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String str = feedBackEt.getText().toString();
				if(str == null || str.equals(""))
				{
					Toast.makeText(FeedbackActivity.this, "请填写内容！", Toast.LENGTH_SHORT).show();
				}else{
					// Removes every run of spaces, so "a b" is sent as "ab". Text made only of
					// spaces ends up empty and takes the else branch, which warns and clears the
					// field.
					str = str.replaceAll(" +", "");
					if (!str.equals("") && str.length() >= 1) {
						String orderUrl = "";
						// With no operator the global id is passed as an empty string, so feedback
						// can still be sent.
						if(getOperator() == null)
						{
							orderUrl = HttpURLHandler.HttpFeedBack.getURL("","2",str);
						}else{
							orderUrl = HttpURLHandler.HttpFeedBack.getURL(getOperator().getGlobalId(),"2",str);
						}						
						if (orderUrl != null && !"".equals(orderUrl)) {
							HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
							
							showProgressDialog(FeedbackActivity.this, "提交反馈", "请稍候...");
							// The progress dialog shown above is hidden in both callbacks. A false
							// result keeps the screen and the text so the user can try again.
							httpRequestHandlerPost.post(orderUrl, new ResponseResultHandler<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									hideProgressDialog();
									boolean result = HttpURLHandler.HttpFeedBack.getResult(t);
									if (result){
										Toast.makeText(FeedbackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
										FeedbackActivity.this.finish();
									}else{
										Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
									}
								}
								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									hideProgressDialog();
									Toast.makeText(FeedbackActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
								}
							});
						}

					}else{
						Toast.makeText(FeedbackActivity.this, "请填写内容！", Toast.LENGTH_SHORT).show();
						feedBackEt.setText("");
					}
				}
			
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
