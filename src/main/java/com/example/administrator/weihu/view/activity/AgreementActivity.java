/*
 * Opens a page that loads userAgreement.html from the app's assets into a WebView, titles it with
 * the useragreement string and closes on the back arrow.
 */
package com.example.administrator.weihu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.weihu.R;

/**
 * 登录页的用户协议：读本地的通用协议，返回即回到登录页。
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_user_agreement);
        ((TextView) findViewById(R.id.title_tv)).setText(getResources().getString(R.string.useragreement));
        ((WebView) findViewById(R.id.webview)).loadUrl("file:///android_asset/userAgreement.html");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this page, so whichever page started it shows again.
                finish();
            }
        });
    }
}
