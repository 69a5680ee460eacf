/*
 * Lets the user type one address and saves it by POST, either as a new address or as an update to
 * an existing one. The "come" intent extra picks the path: "add" or "editor". The field is filled
 * from the "defaultAddress" extra, and a text watcher keeps it at 40 characters. Each request
 * shows a progress dialog, which either callback hides. The reply is parsed into a BaseResult, and
 * result "1" closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {
    private EditText address_et;
    private Button add_address_bt;
    private Intent in;
    /**
     * onTextChanged stores the whole current text in temp, so afterTextChanged can check its
     * length after each edit.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;  //当前文本
        private int editEnd;  //光标结束位置
        private int editStart; //光标开始位置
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
            editStart = address_et.getSelectionStart();
            editEnd = address_et.getSelectionEnd();
            // Typing a 41st character gives length 41 > 40, so the character just before the
            // cursor (editStart - 1 up to editEnd) is removed, bringing the text back to 40.
            if (temp.length() > 40) {
                // 监听文本文字是否大于40，是则进行截取
                Toast.makeText(AddAddressActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // The trimmed text is written back, and the cursor is placed using the position
                // read before the delete.
                address_et.setText(s);
                address_et.setSelection(tempSelection);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address);
        //初始化布局
        initLayout();
    }

    /**
     * When a running instance is reused, the new intent replaces the stored one, so the next save
     * reads its "come" and "id" extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        in = getIntent();
    }

    private void initLayout() {
        address_et = (EditText) findViewById(R.id.address_et);
        add_address_bt = (Button) findViewById(R.id.add_address_bt);
        // Returning true for an Enter key event consumes it. Other actions, including those with a
        // null event, return false so default handling still runs.
        address_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {        //回车键监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//回车键的键位
                    return true;
                }
                return false;
            }
        });
        address_et.addTextChangedListener(mTextWatcher);
        add_address_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every run of spaces is removed, not only those at the ends, so "No 5  Road"
                // becomes "No5Road". Input made only of spaces becomes "" and goes to the else
                // branch.
                String myAddress = address_et.getText().toString().replaceAll(" +", "");
                if (!myAddress.equals("")) {
                    // "add" creates a record from the operator's global id, the fixed "2" and the
                    // text. A "come" value other than "add" or "editor" sends nothing.
                    if (in.getStringExtra("come").equals("add")) {
                        String url = HttpURLHandler.HttpADDNORMALADDRESS.getURL(getOperator().getGlobalId(), "2", myAddress);
                        // A null or empty URL returns before the progress dialog is shown, so no
                        // dialog is left open.
                        if (url == null || url.equals("")) {
                            return;
                        }
                        HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                        showProgressDialog(AddAddressActivity.this, "", "");
                        post.post(url, new ResponseResultHandler<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                CodeParsing.println("保存地址=" + t);
                                hideProgressDialog();
                                BaseResult result = HttpURLHandler.HttpADDNORMALADDRESS.getResult(t);
                                // Only result "1" counts as success and finishes the activity. Any
                                // other value shows errcode and keeps the screen open with the
                                // text intact for another try.
                                if (result.getResult().equals("1")) {
                                    //成功
                                    Toast.makeText(AddAddressActivity.this, "新增成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(AddAddressActivity.this, "新增失败，错误代码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                hideProgressDialog();
                                // onFailure covers transport errors, while server-side rejections
                                // arrive through onSuccess with a result other than "1".
                                Toast.makeText(AddAddressActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (in.getStringExtra("come").equals("editor")) {
                        // The update uses the same arguments as the add path, plus the "id" extra
                        // that identifies which address to change.
                        String url = HttpURLHandler.HttpUPDATENORMALADDRESS.getURL(getOperator().getGlobalId(), "2", myAddress,
                                in.getStringExtra("id"));
                        if (url == null || url.equals("")) {
                            return;
                        }
                        HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                        showProgressDialog(AddAddressActivity.this, "", "");
                        post.post(url, new ResponseResultHandler<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                CodeParsing.println("保存地址=" + t);
                                hideProgressDialog();
                                BaseResult result = HttpURLHandler.HttpUPDATENORMALADDRESS.getResult(t);
                                if (result.getResult().equals("1")) {
                                    //成功
                                    Toast.makeText(AddAddressActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(AddAddressActivity.this, "修改失败，错误代码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                hideProgressDialog();
                                Toast.makeText(AddAddressActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    // The field is cleared so spaces-only input doesn't stay on screen before the
                    // prompt to fill in an address.
                    address_et.setText("");
                    Toast.makeText(AddAddressActivity.this, "请填写地址！", Toast.LENGTH_LONG).show();
                }

            }
        });
        in = getIntent();
        // The field is filled from the intent, so the editor path starts from the current address.
        address_et.setText(in.getStringExtra("defaultAddress"));
    }
}
