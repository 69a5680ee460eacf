/*
 * Shows a web page with JavaScript enabled, taking its address and heading from the intent extras
 * "url" and "title". onNewIntent loads the new page into the same WebView.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.tl.ddcc.R;

/***
 * 加载URL
 */
@SuppressLint("SetJavaScriptEnabled")
public class webActivity extends BaseActivity {
	
	private TextView titelTv;
	/***服务协议 */
	private WebView webWv;
	
	private String urlStr, titleStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		titelTv = (TextView)findViewById(R.id.web_titel_tv);
		webWv   = (WebView)findViewById(R.id.web_wv);
		webWv.getSettings().setJavaScriptEnabled(true);
		Intent in = getIntent();
		urlStr = in.getStringExtra("url");
		titleStr = in.getStringExtra("title");
		
		titelTv.setText(titleStr);
		webWv.loadUrl(urlStr);
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the extras straight from the passed intent without setIntent, so getIntent() still
		// returns the earlier one.
		urlStr = intent.getStringExtra("url");
		titleStr = intent.getStringExtra("title");
		titelTv.setText(titleStr);
		webWv.loadUrl(urlStr);
	}
}
