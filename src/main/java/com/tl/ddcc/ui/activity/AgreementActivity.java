/*
 * Shows the user service agreement: the layout's WebView gets JavaScript enabled and loads a fixed
 * remote page, and onResume adds nothing beyond the base class.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tl.ddcc.R;

/**
 * 用户服务协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement);
        WebView agreementWv = (WebView) findViewById(R.id.agreement_wv);
        // Scripts are enabled before loadUrl, so they already run on the first load.
        agreementWv.getSettings().setJavaScriptEnabled(true);
        agreementWv.loadUrl("http://service.example/cdn/xieyi.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
