/*
 * Hosts the web pay page whose address RechargeActivity passes in the htmlcode extra. onCreate
 * configures the WebView, attaches a progress bar to it and loads the address, or toasts an error
 * when none was supplied. A page can start an Alipay payment in two ways: by calling appAlipay on
 * the script bridge registered as tf56, which runs PayTask.pay on a worker thread and posts the
 * result map to payHandler for a success or failure toast; or by navigating to an alipay scheme,
 * which PayWebViewClient hands to another app as a view intent. The back key and the back view
 * walk the WebView history before closing the activity.
 */
package com.sdk.charge.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.PayResult;
import com.sdk.charge.utils.SingleToast;

import java.util.Map;

/**
 * 开始充值
 */

public class RechargeIntentActivity extends BaseActivity2 implements View.OnClickListener {
    private WebView webView;
    private ProgressChromeClient chromeClient;
    private ProgressBar progressBar;
    private String payUrl;


    /**
     * Navigates back within the page history first and closes the activity only when there is
     * nothing to go back to.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.scheme_webView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);//设置DOM存储可用
        settings.setSupportMultipleWindows(true);//支持多窗口
        chromeClient = new ProgressChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PayWebViewClient());
        // Exposes PayJsBridge to page scripts under the name tf56, so a page calls
        // tf56.appAlipay(...) or tf56.appWxPay(...).
        webView.addJavascriptInterface(new PayJsBridge(), "tf56");

        // Added as a child of the WebView rather than of the layout, so it sits over the page's
        // top edge where ProgressChromeClient shows, updates and hides it.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        //设置控件大小、位置、高度
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 10, 0, 0));
        //设置进度条颜色
        progressBar.setBackgroundColor(Color.WHITE);
        //向webview添加进度条
        webView.addView(progressBar);

    }

    private void loadPayPage() {


        if (!TextUtils.isEmpty(payUrl)) {
            webView.loadUrl(payUrl);
        } else {
            SingleToast.show("加载页面错误请退出界面重新充值");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_intent);
        setTitle("充值");
        initWebView();
        // The extra is taken only when non-empty; otherwise payUrl stays null and loadPayPage
        // shows the error toast instead of loading anything.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("htmlcode"))) {
            payUrl = getIntent().getStringExtra("htmlcode");
        }
        loadPayPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView built in initWebView, which onCreate always runs first.
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // Forces portrait unless landscape was already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            goBackOrFinish();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through goBackOrFinish; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return false;
        }

    }

    //支付宝支付
    private void startAlipay(final String payInfo) {
        // The worker thread posts PayTask's result map with what = 1, and payHandler turns it into
        // a toast on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                Map<String, String> result = new payment.sdk.app.task.PayTask(RechargeIntentActivity.this).pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        Log.e("payThread", "payThread");
        payThread.start();

    }

    //支付回调
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 is handled; the map is wrapped in PayResult and its status string
            // decides which toast is shown.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("resultInfo", payResult.getResult());

                    String resultStatus = payResult.getResultStatus();
                    Log.e("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeIntentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeIntentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

    };


    /**
     * Hides the bar at 100 and otherwise makes it visible again and sets its value, so a new load
     * after a finished one shows progress again.
     */
    public class ProgressChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) { //加载完成
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class PayJsBridge {

        @JavascriptInterface
        public void appAlipay(String payInfo) {
            //支付宝支付
            startAlipay(payInfo);
            Log.e("payinfo", payInfo);
        }

        @JavascriptInterface
        public void appWxPay(String tokenId) {
            Log.e("tokenid", tokenId);
        }

    }

    /**
     * Decides every navigation itself and returns true in all branches: alipay schemes go to
     * another app through a view intent, with a dialog offering an install page when no app takes
     * it; http and https addresses are loaded back into the same WebView; any other scheme is
     * dropped.
     */
    public class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Activity activity = RechargeIntentActivity.this;
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(activity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            } else {
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

}
