/*
 * Shows one web page in a full-screen WebView. The title and address come from the starting intent
 * built by getStartIntent. onCreate sets up the WebView and loads the address after toServer may
 * have moved it to the configured server. The back key walks the page history before closing the
 * screen, and the WebView created here is destroyed in onDestroy.
 */
package com.sdk.charge.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.mvvm.config.Setting;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.utils.SingleToast;

/**
 * 网页（协议、说明等 H5 页面）：标题栏显示传入的标题，页内链接在本页打开，返回键先回退网页历史
 */
public class WebViewActivity extends BaseActivity2 {
    private WebView webView;

    public static Intent getStartIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));

        String url = getIntent().getStringExtra("url");
        // A null or empty address shows a toast and leaves the WebView blank, but the screen stays
        // open with its title.
        if (TextUtils.isEmpty(url)) {
            SingleToast.show("页面地址错误");
            return;
        }
        webView.loadUrl(toServer(url));
    }

    /**
     * When the server setting is given, the page is fetched from that host instead, keeping its
     * path and fragment.
     */
    private static String toServer(String url) {
        String server = Setting.INSTANCE.getServer();
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // The server's scheme and authority (host, port and any user info) replace the page's.
        // Path, query and fragment are kept, so the same page path is opened on the other host.
        Uri target = Uri.parse(server);
        return Uri.parse(url).buildUpon()
                .scheme(target.getScheme())
                .encodedAuthority(target.getEncodedAuthority())
                .build().toString();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
