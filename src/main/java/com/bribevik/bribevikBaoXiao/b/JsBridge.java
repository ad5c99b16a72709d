/*
 * Exposes a set of methods to JavaScript running in a WebView through @JavascriptInterface and
 * passes most calls unchanged to a JsHandler supplied by the host screen. Only toasts, the device
 * token and the app version name are answered here, using the stored Context, DeviceInfo and
 * AppUtils. handleUrl is an ordinary Java method rather than a script method: it hands phone, SMS
 * and mail links to the system. The Context and handler passed to the constructor are used for the
 * bridge's whole life.
 */
package com.bribevik.bribevikBaoXiao.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.bribevik.bribevikBaoXiao.c.AppUtils;
import com.bribevik.bribevikBaoXiao.c.DeviceInfo;

public class JsBridge {
    Context context;
    /**
     * Target of every forwarded script call; both the forwarded commands and the getters that
     * return values to the script go through it.
     */
    private JsHandler handler;

    public JsBridge(Context context, JsHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * A bridge built here has no handler, so only handleUrl, showToast, getDeviceToken and
     * getVersionName can run without it.
     */
    public static JsBridge getInstance(Context context) {
        return new JsBridge(context, null);
    }

    /**
     * 网页无法打开的链接（电话、短信、邮件）交给系统处理
     */
    public void handleUrl(String url, WebView view) {
        // Any other scheme does nothing here; the method returns nothing, so the caller alone
        // decides whether the WebView loads the URL.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Methods marked this way are called on the WebView's bridge thread, not the UI thread, and
     * they are the only ones visible to the page script.
     */
    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void selectImage(boolean single, String count, String pid, String action) {
        handler.selectImage(single, count, pid, action);
    }

    @JavascriptInterface
    public void getPhoneContacts() {
        handler.getPhoneContacts();
    }

    @JavascriptInterface
    public void toActivity(String aname) {
        handler.toActivity(aname);
    }

    @JavascriptInterface
    public void invite(String mobile) {
        handler.invite(mobile);
    }

    @JavascriptInterface
    public void exit() {
        handler.exit();
    }

    @JavascriptInterface
    public void share(String target, String title, String summary, String url) {
        handler.share(target, title, summary, url);
    }

    /**
     * The script sees the name copyToClipper, which is the bridge method's name, while the handler
     * method is named copyToClipboard.
     */
    @JavascriptInterface
    public void copyToClipper(String txt) {
        handler.copyToClipboard(txt);
    }

    @JavascriptInterface
    public void sendSms(String mobile, String msg) {
        handler.sendSms(mobile, msg);
    }

    @JavascriptInterface
    public void sendEmail(String to, String subject, String msg, boolean attachment) {
        handler.sendEmail(to, subject, msg, attachment);
    }

    /**
     * Returns whatever the shared static token holds at the moment of the call, which is "" until
     * other code sets it.
     */
    @JavascriptInterface
    public String getDeviceToken() {
        return DeviceInfo.deviceToken;
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppUtils.getAppVersionName(context);
    }

    @JavascriptInterface
    public void selectFile(String count, String pid, String action) {
        handler.selectFile(count, pid, action);
    }

    @JavascriptInterface
    public void setBottomBtn(String labelName) {
        handler.setBottomBtn(labelName);
    }

    @JavascriptInterface
    public void setServerUrl(String serverUrl) {
        handler.setServerUrl(serverUrl);
    }

    /**
     * The server URL is read from the handler, not from AppUtils preferences, so the handler
     * decides where it is kept.
     */
    @JavascriptInterface
    public String getServerUrl() {
        return handler.getServerUrl();
    }

    /**
     * The flag arrives as a string from the script, and its meaning is left to the handler.
     */
    @JavascriptInterface
    public void exitToLogin(String isExit) {
        handler.exitToLogin(isExit);
    }

    @JavascriptInterface
    public String getWhichApp() {
        return handler.getWhichApp();
    }


    /**
     * Contract the host implements; counts and ids arrive as strings because they come straight
     * from script arguments.
     */
    public interface JsHandler {
        String getWhichApp();

        void getPhoneContacts();

        void selectFile(String count, String pid, String action);

        void selectImage(boolean single, String count, String pid, String action);

        void toActivity(String aname);

        void exitToLogin(String isExit);

        void invite(String mobile);

        void exit();

        void share(String target, String title, String summary, String url);

        void copyToClipboard(String txt);

        void sendSms(String mobile, String msg);

        void sendEmail(String to, String subject, String msg, boolean attachment);

        void setBottomBtn(String labelName);

        String getServerUrl();

        void setServerUrl(String serverUrl);
    }
}
