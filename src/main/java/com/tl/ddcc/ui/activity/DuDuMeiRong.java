/*
 * Shows a screen whose web view loads a fixed remote page with JavaScript enabled; onResume adds
 * nothing beyond the base class.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tl.ddcc.R;

public class DuDuMeiRong extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dudumeirong);
		WebView beautyWv = (WebView) findViewById(R.id.price_list_wv);
		beautyWv.getSettings().setJavaScriptEnabled(true);
		beautyWv.loadUrl("http://beauty-shop.example/cdn/beauty.html");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
