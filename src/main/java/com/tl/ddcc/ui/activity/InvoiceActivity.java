/*
 * Lets a user ask for an invoice for their latest parking note. onCreate fetches that note over
 * HTTP, stores it in result and shows its amount. The OK button then reads result to choose its
 * action: with no usable note it fetches again, otherwise it checks the form fields and posts the
 * invoice request, closing the screen on success. Four text watchers cap the length of the title,
 * name, phone and address fields. Each request shows a progress dialog that both its success and
 * failure callbacks hide.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.GetCarNoteResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

/**
 * @ClassName: InvoiceActivity
 * @Description: 停车开发票
 */
public class InvoiceActivity extends BaseActivity {
	private Button ok_bt;

	private TextView money_tv;
	private TextView invoice_tv;
	
	private EditText head_et;
	private EditText name_et;
	private EditText phone_et;
	private EditText address_et;
	
	/**
	 * Latest parking note, set by the fetch in onCreate or by a retry from the OK button, and null
	 * until a response arrives. A result code of "1" marks it usable, and its id and money drive
	 * the invoice request.
	 */
	private GetCarNoteResult result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		
		// 访问控件
		money_tv = (TextView) findViewById(R.id.money_tv);
		invoice_tv = (TextView) findViewById(R.id.invoice_tv);
		head_et = (EditText) findViewById(R.id.head_et);
		name_et = (EditText) findViewById(R.id.name_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		address_et = (EditText) findViewById(R.id.address_et);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		
		// Each field gets its own watcher because each watcher reads its own EditText and has its
		// own limit: 30 for the title, 12 for the name, 14 for the phone and 40 for the address.
		head_et.addTextChangedListener(headWatcher);
	    name_et.addTextChangedListener(nameWatcher);
	    phone_et.addTextChangedListener(phoneWatcher);
	    address_et.addTextChangedListener(addressWatcher);
		
		ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Covers a fetch that is still pending or has failed (null) and a response whose
				// code is not "1". In either case the form is not submitted, and the note is
				// requested again with the same URL and callbacks as in onCreate.
				if(result == null || !result.getResult().equals("1")) {
					Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
					// 获取最后停车凭条
					String url = HttpURLHandler.HttpGetCarNote.getURL(getOperator().getGlobalId(), "2");
			    	// The request is sent only when getURL returns a non-empty string; otherwise
			    	// the click shows the toast and does nothing more.
			    	if(url != null && !"".equals(url)) {
						showProgressDialog(InvoiceActivity.this, "", "");
						HttpRequestHandlerPost httpRequestHandler = new HttpRequestHandlerPost();
						httpRequestHandler.post(url,new ResponseResultHandler<String>() {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								hideProgressDialog();
								// Overwrites the shared result, so a later click sees this
								// response; on code "1" both money views are refreshed.
								result = HttpURLHandler.HttpGetCarNote.getResult(t);;
								if(result.getResult().equals("1")) {
									money_tv.setText("￥"+result.getMoney());
									invoice_tv.setText(result.getMoney() + "元");
								} else {
									Toast.makeText(getApplicationContext(), "系统错误，错误码："+result.getErrcode(), Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								hideProgressDialog();
								Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
							}
							
						});
			    	}
				} else {
					// Money arrives as a string and is parsed here: "49.5" is rejected with a
					// toast, while "50" or "50.00" pass.
					if(Double.parseDouble(result.getMoney()) >= 50) {//金额至少为50才能开票
						String head = head_et.getText().toString();
						String name = name_et.getText().toString();
						String phone = phone_et.getText().toString();
						String address = address_et.getText().toString();
						
						// Removes every run of spaces, not only those at the ends, so "138 0000
						// 0000" becomes "13800000000". The cleaned values, not the field text, are
						// checked and sent.
						head = head.replaceAll(" +", "");
						name = name.replaceAll(" +", "");
						phone = phone.replaceAll(" +", "");
						address = address.replaceAll(" +", "");
						
						// Checks run in the order name, phone, phone length, address, and stop at
						// the first failure. The title has no check and may be sent empty.
						// Clearing a field that held only spaces leaves it visibly empty.
						if(name.equals("")) {
							Toast.makeText(getApplicationContext(), "请填写姓名！", Toast.LENGTH_LONG).show();
							name_et.setText("");
						} else if(phone.equals("")) {
							Toast.makeText(getApplicationContext(), "请填写电话！", Toast.LENGTH_LONG).show();
							phone_et.setText("");
						} else if(phone.length() < 9) {
							Toast.makeText(getApplicationContext(), "请填写正确的电话！", Toast.LENGTH_LONG).show();
						} else if(address.equals("")) {
							Toast.makeText(getApplicationContext(), "请填写地址！", Toast.LENGTH_LONG).show();
							address_et.setText("");
						} else {
							//ONCARNOTEKP凭条用户开发票提交
							String url = HttpURLHandler.HttpONCARNOTEKP.getURL(getOperator().getGlobalId(), result.getId(), address, phone, name, head, "2");
							// Sends the note id from result together with the cleaned fields; as
							// with the fetch, an empty URL means nothing is sent.
							if(url != null && !"".equals(url)) {
								showProgressDialog(InvoiceActivity.this, "", "");
								HttpRequestHandlerPost httpRequestHandler = new HttpRequestHandlerPost();
								httpRequestHandler.post(url,new ResponseResultHandler<String>() {
				
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										hideProgressDialog();
										BaseResult mResult = HttpURLHandler.HttpONCARNOTEKP.getResult(t);;
										// Only code "1" closes the screen; any other code shows
										// the error code and leaves the form filled for another
										// try.
										if(mResult.getResult().equals("1")) {
											Toast.makeText(getApplicationContext(), "请求提交成功，请耐心等待客服处理！", Toast.LENGTH_LONG).show();
											finish();		
										} else {
											Toast.makeText(getApplicationContext(), "系统错误，错误码："+mResult.getErrcode(), Toast.LENGTH_LONG).show();
										}
									}
				
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										hideProgressDialog();
										Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
									}
									
								});
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "必须金额大于50才能开票！", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		// 获取最后停车凭条
		String url = HttpURLHandler.HttpGetCarNote.getURL(getOperator().getGlobalId(), "2");
    	// Runs once when the screen is created. Until its onSuccess fires, result stays null and
    	// the OK button takes the retry path.
    	if(url != null && !"".equals(url)) {
			showProgressDialog(InvoiceActivity.this, "", "");
			HttpRequestHandlerPost httpRequestHandler = new HttpRequestHandlerPost();
			httpRequestHandler.post(url,new ResponseResultHandler<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					result = HttpURLHandler.HttpGetCarNote.getResult(t);;
					if(result.getResult().equals("1")) {
						money_tv.setText("￥"+result.getMoney());
						invoice_tv.setText(result.getMoney() + "元");
					} else {
						Toast.makeText(getApplicationContext(), "系统错误，错误码："+result.getErrcode(), Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
				}
				
			});
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Limits the title field to 30 characters; the other three watchers repeat this logic with
	 * their own field and limit.
	 */
	TextWatcher headWatcher = new TextWatcher() {
	    private CharSequence temp;//监听前的文本
	    private int editStart;//光标开始位置
	    private int editEnd;//光标结束位置
	    private final int charMaxNum = 30;

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	       // Keeps the full text after the edit, whose length afterTextChanged compares with the
	       // limit.
	       temp = s;
	    }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }
	    public void afterTextChanged(Editable s) {
	       //获取光标位置
	       editStart = head_et.getSelectionStart();
	       editEnd = head_et.getSelectionEnd();
	       // Only an edit that leaves the text longer than the limit is undone.
	       if (temp.length() > charMaxNum) {
	        	  Toast mToast = Toast.makeText(InvoiceActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG);
	        	  mToast.show();
	              // Deletes from one character before the cursor through the end of the selection.
	              // Typing a 31st character at the end puts the cursor at 31, so the range 30 to
	              // 31 is removed, which is the character just entered.
	              s.delete(editStart - 1, editEnd);
	              int tempSelection = editStart;
	              // Writing the trimmed text back calls this watcher again; the text is then
	              // within the limit, so that nested call deletes nothing.
	              head_et.setText(s);
	              head_et.setSelection(tempSelection);
	       }
	    }
	};
	
	TextWatcher nameWatcher = new TextWatcher() {
	    private CharSequence temp;//监听前的文本
	    private int editStart;//光标开始位置
	    private int editEnd;//光标结束位置
	    private final int charMaxNum = 12;

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	       temp = s;
	    }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }
	    public void afterTextChanged(Editable s) {
	       //获取光标位置
	       editStart = name_et.getSelectionStart();
	       editEnd = name_et.getSelectionEnd();
	       if (temp.length() > charMaxNum) {
	        	  Toast mToast = Toast.makeText(InvoiceActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG);
	        	  mToast.show();
	              s.delete(editStart - 1, editEnd);
	              int tempSelection = editStart;
	              name_et.setText(s);
	              name_et.setSelection(tempSelection);
	       }
	    }
	};
	
	TextWatcher phoneWatcher = new TextWatcher() {
	    private CharSequence temp;//监听前的文本
	    private int editStart;//光标开始位置
	    private int editEnd;//光标结束位置
	    private final int charMaxNum = 14;

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	       temp = s;
	    }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }
	    public void afterTextChanged(Editable s) {
	       //获取光标位置
	       editStart = phone_et.getSelectionStart();
	       editEnd = phone_et.getSelectionEnd();
	       if (temp.length() > charMaxNum) {
	        	  Toast mToast = Toast.makeText(InvoiceActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG);
	        	  mToast.show();
	              s.delete(editStart - 1, editEnd);
	              int tempSelection = editStart;
	              phone_et.setText(s);
	              phone_et.setSelection(tempSelection);
	       }
	    }
	};
	
	TextWatcher addressWatcher = new TextWatcher() {
	    private CharSequence temp;//监听前的文本
	    private int editStart;//光标开始位置
	    private int editEnd;//光标结束位置
	    private final int charMaxNum = 40;

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	       temp = s;
	    }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }
	    public void afterTextChanged(Editable s) {
	       //获取光标位置
	       editStart = address_et.getSelectionStart();
	       editEnd = address_et.getSelectionEnd();
	       if (temp.length() > charMaxNum) {
	        	  Toast mToast = Toast.makeText(InvoiceActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG);
	        	  mToast.show();
	              s.delete(editStart - 1, editEnd);
	              int tempSelection = editStart;
	              address_et.setText(s);
	              address_et.setSelection(tempSelection);
	       }
	    }
	};
}
