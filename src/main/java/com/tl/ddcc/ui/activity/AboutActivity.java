/*
 * Shows the contact page: the layout's WebView has JavaScript turned on, then loads a fixed remote
 * page, and onResume only defers to the base class.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tl.ddcc.R;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        WebView aboutWv = (WebView) findViewById(R.id.about_wv);
        // JavaScript is enabled before loading, so the page's scripts run from its first load.
        aboutWv.getSettings().setJavaScriptEnabled(true);
        aboutWv.loadUrl("http://service.example/cdn/contact.html");
    }

	@Override
    protected void onResume() {
        super.onResume();
    }

}
