/*
 * Shows the price list in a WebView with JavaScript enabled, loading all of its content from a
 * fixed remote page.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tl.ddcc.R;

/**
 * 价目表
 */
public class PriceListActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_list);
		
		WebView priceListWv = (WebView) findViewById(R.id.price_list_wv);
		// Enabled so that scripts in the loaded page can run.
		priceListWv.getSettings().setJavaScriptEnabled(true);  
		priceListWv.loadUrl("http://prices.example/cdn/productPrice.html");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
