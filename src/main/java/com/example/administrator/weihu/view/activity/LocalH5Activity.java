/*
 * Shows a web page, passed as the "url" intent extra, in a WebView with JavaScript turned on.
 * initWebView configures the settings and installs H5WebViewClient. That client hands every
 * non-empty link the page navigates to over to an external ACTION_VIEW intent, and rewrites three
 * app-specific schemes to https when the matching package is not installed. After each page
 * finishes loading, a script shrinks images to fit the width. The Back key and the back image both
 * finish the activity.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class LocalH5Activity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * The last URI handed to another app; it is overwritten for each intercepted link.
     */
    private Uri mUri;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_h5);
        ButterKnife.bind(this);

        initWebView();

    }

    private void initWebView() {
        // This is null when the extra is absent, and loadUrl below receives whatever value is
        // here.
        url = getIntent().getStringExtra("url");
        // The page title is never shown; the title view stays empty.
        title_tv.setText("");

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);  // 使webView支持 <meta> 标签的viewport设置
        settings.setLoadWithOverviewMode(true);  // 加载一个页面显示标准的缩放级别可查看整个布局
        settings.setAllowFileAccess(true);  // 允许访问文件

        settings.setBuiltInZoomControls(false);
        webview.setWebViewClient(new H5WebViewClient());
        webview.loadUrl(url);
    }

    // 电商链接交给外部应用打开，页面加载完成后适配图片
    private class H5WebViewClient extends WebViewClient {
        /**
         * A null link returns false, which lets the WebView load it itself. Every non-null link
         * returns true, so the WebView never follows it in place: non-empty links are sent out as
         * intents, and an empty link reaches view.loadUrl below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {

            if (link == null) {
                return false;
            }

            try {
                if (!link.equals("")) {
                    //判断是天猫的URL Scheme
                    if (link.contains("tmall://")) {
                        //首先判断 是否安装天猫客户端
                        if (isAppInstalled(LocalH5Activity.this, "com.tmall.wireless")) {
                            mUri = Uri.parse(link);
                        } else {
                            //转换天猫Scheme为Https协议的Url
                            mUri = Uri.parse(link.replace("tmall://", "https://"));
                        }
                        // contains() matches the scheme anywhere in the link, so an https link
                        // that carries the scheme in its query also takes this branch.
                        Intent i = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(i);
                        return true;
                    }

                    //判断是手机淘宝的URI Scheme 处理流程基本类似
                    if (link.contains("taobao://")) {
                        //首先判断是否安装了手机淘宝
                        if (isAppInstalled(LocalH5Activity.this, "com.taobao.taobao")) {
                            mUri = Uri.parse(link);
                        } else {
                            //转换Scheme为Https协议的Url
                            mUri = Uri.parse(link.replace("taobao://", "https://"));
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(i);
                        return true;
                    }

                    //判断是否为京东的URL Scheme 处理流程基本类似
                    if (link.contains("openapp.jdmoble://")) {
                        //首先判断是否安装了京东手机客户端
                        if (isAppInstalled(LocalH5Activity.this, "com.jingdong.app.mall")) {
                            mUri = Uri.parse(link);
                        } else {
                            //转换Scheme为Https协议的Url
                            mUri = Uri.parse(link.replace("openapp.jdmoble://", "https://"));
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(i);
                        return true;
                    }

                    // Any other non-empty link, including plain http pages, is also opened outside
                    // rather than loaded in this WebView.
                    mUri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // Failures, such as no activity being able to handle the intent, are swallowed and
                // the link still counts as handled, so the WebView stays on the current page.
                return true;
            }
            view.loadUrl(link);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, so each page reached in this WebView has its images
            // scaled.
            injectImageScaling();
        }

    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否安装目标应用
     *
     * @param context     上下文
     * @param packageName 应用程序的pagename
     * @return 是否已经安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // exception is printed, info stays null, and the method returns false.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.removeAllViews(); // 去除在销毁过程中的一系列问题
        webview.destroy();
    }

    // 返回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity; it never steps back through the WebView history.
        boolean i;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            i = true;
        } else {
            i = super.onKeyDown(keyCode, event);
        }
        return i;
    }

    /**
     * 适配处理
     */
    private void injectImageScaling() {
        // A javascript: URL runs inside the current page. It sets each img's max width to 100% and
        // its height to auto, so wide images fit the screen and keep their aspect ratio.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
}
