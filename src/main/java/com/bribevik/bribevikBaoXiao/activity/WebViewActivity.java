/*
 * Abstract screen that hosts a WebView. onCreate creates the upload folder, forwards keyboard
 * visibility to sendKeyboardState on API levels above 16, applies base settings, calls setupViews,
 * takes the URL from getStartUrl and then calls initWebView. initWebView installs clients that
 * pass each link to JsBridge, track load errors in errorCode and cancel on SSL errors, then loads
 * the start URL. onKeyDown uses errorCode to decide whether Back goes to the page's JavaScript
 * onBack() or to default handling. Subclasses supply the start URL, their own view setup and the
 * keyboard-state callback.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsBridge;
import com.bribevik.bribevikBaoXiao.view.KeyboardAwareLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLDecoder;

/**
 * 加载网页的Activity基类
 */
public abstract class WebViewActivity extends BaseActivity {

    protected WebView webView;
    WebSettings webSettings;
    private String url;
    private static final String TAG = WebViewActivity.class.getSimpleName();
    protected File uploadDir;
    /**
     * Built once when the field is initialized, from external storage; onCreate creates the folder
     * if it is absent.
     */
    protected String uploadPath = Environment.getExternalStorageDirectory().getPath() + "/upload";
    protected int keyCode;
    protected KeyEvent keyEvent;
    /**
     * 0 while the current page loads without error and -1 after onReceivedError; onPageStarted
     * resets it to 0 for each new page.
     */
    private int errorCode = 0;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadDir = new File(uploadPath);
        if (!uploadDir.exists())
            uploadDir.mkdirs();

        webView = (WebView) findViewById(R.id.myWebView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // 设置键盘弹出监听器
        if (Build.VERSION.SDK_INT > 16) {
            KeyboardAwareLinearLayout keyboardLayout = (KeyboardAwareLinearLayout) findViewById(R.id.myRootLayout);
            keyboardLayout.setKeyboardListener(new KeyboardAwareLinearLayout.KeyboardListener() {
                @Override
                public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                    if (keyboardVisible) {
                        sendKeyboardState("true");
                    } else {
                        sendKeyboardState("false");
                    }
                }
            });
        }

        logVersionInfo();

        webSettings = webView.getSettings();
        // 允许JS
        webSettings.setJavaScriptEnabled(true);

        // 允许通过file协议访问资源
        webSettings.setAllowFileAccess(true);
        // Pages loaded from files may read files, but may not reach other file URLs or content
        // from any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);


        // setupViews runs before getStartUrl and initWebView, so subclasses can prepare views
        // before the first load. webSettings is already assigned at this point, which
        // configureWebSettings needs when initWebView calls it.
        setupViews();

        url = getStartUrl();
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 设置监听并加载页面
     */
    public void initWebView() {

        configureWebSettings();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i(TAG, "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The link is loaded in this WebView and also passed, URL-decoded as UTF-8, to
                // JsBridge so it can act on it. Returning true stops the WebView from loading it
                // again itself. Errors in decoding or handling are only printed, after the load
                // has already begun.
                Log.i(TAG, "intercept url=" + url);
                view.loadUrl(url);

                try {
                    String decodeUrl = URLDecoder.decode(url, "UTF-8");
                    // 根据url处理用户的下一步操作
                    JsBridge.getInstance(WebViewActivity.this).handleUrl(decodeUrl, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e(TAG, "onPageStarted");
                WebViewActivity.this.errorCode = 0;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "onPageFinished");
                // Only a page whose URL ends with "/index.do" is reported to the analytics agent,
                // under the name "index.do".
                if (url != null && url.endsWith("/index.do")) {
                    MobclickAgent.onPageStart("index.do");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewActivity.this.errorCode = -1;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any page with a certificate error stops loading; no prompt is shown.
                handler.cancel();// 证书有误时不继续加载
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Log.e(TAG, "onJsConfirm " + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                Log.e(TAG, "onJsPrompt " + url);

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

        });

        // 长按不弹出菜单
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            // Returning true consumes the long press, so no default context menu or selection
            // appears.
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

        // 加载起始url
        webView.loadUrl(url);
    }

    public abstract void sendKeyboardState(String keyboardState);

    public abstract String getStartUrl();

    public abstract void setupViews();

    public void configureWebSettings() {

        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached content is used whenever present, even if expired; the network is used only
        // otherwise.
        this.webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setDatabaseEnabled(true);
        // 数据库使用可写目录
        String appCachePath = this.getFilesDir().getAbsolutePath() + "/webcache";
        Log.i("cachePath", appCachePath);
        this.webSettings.setDatabasePath(appCachePath);
        Log.i("databasepath", this.webSettings.getDatabasePath());
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {

        webView.getUrl();

        // The key code and event are kept in protected fields for subclasses.
        this.keyCode = keyCode;
        this.keyEvent = event;

        boolean res = true;

        // After a load error every key, Back included, gets default handling. Otherwise Back is
        // consumed and the page's onBack() decides what happens, and all other keys get default
        // handling.
        if (errorCode == -1) { // 资源加载出错直接调用返回键
            res = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键拦截后，执行JS调用html返回逻辑
            webView.loadUrl("javascript:onBack()");
            return true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("destroy===", "销毁了");
    }

    public void logVersionInfo() {
        try {
            // Logs the installed package's version name and code; a NameNotFoundException is only
            // printed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i("versionName===", packageInfo.versionName);
            Log.i("versionCode===", packageInfo.versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
