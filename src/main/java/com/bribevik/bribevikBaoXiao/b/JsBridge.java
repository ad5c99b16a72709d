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
    private JsHandler handler;

    public JsBridge(Context context, JsHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static JsBridge getInstance(Context context) {
        return new JsBridge(context, null);
    }

    /**
     * 网页无法打开的链接（电话、短信、邮件）交给系统处理
     */
    public void handleUrl(String url, WebView view) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void selectImage(boolean crop, String fileName, String payloadName, String cameraToken) {
        handler.selectImage2(crop, fileName, payloadName, cameraToken);
    }

    @JavascriptInterface
    public void getPhoneContacts() {
        handler.getPhoneContacts2();
    }

    @JavascriptInterface
    public void toActivity(String aname) {
        handler.toActivity2(aname);
    }

    @JavascriptInterface
    public void invite(String mobile) {
        handler.invite2(mobile);
    }

    @JavascriptInterface
    public void exit() {
        handler.exit2();
    }

    @JavascriptInterface
    public void share(String title, String content, String url, String imgUrl) {
        handler.share2(title, content, url, imgUrl);
    }

    @JavascriptInterface
    public void copyToClipper(String txt) {
        handler.copyToClipboard(txt);
    }

    @JavascriptInterface
    public void sendSms(String mobile, String msg) {
        handler.sendSms2(mobile, msg);
    }

    @JavascriptInterface
    public void sendEmail(String to, String subject, String msg, boolean attachment) {
        handler.sendEmail2(to, subject, msg, attachment);
    }

    @JavascriptInterface
    public String getDeviceToken() {
        return DeviceInfo.deviceToken;
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppUtils.getAppVersionName(context);
    }

    @JavascriptInterface
    public void selectFile(String fileType, String fileExtendNames, String openFilePickerToken) {
        handler.selectFile2(fileType, fileExtendNames, openFilePickerToken);
    }

    @JavascriptInterface
    public void setBottomBtn(String labelName) {
        handler.setBottomBtn2(labelName);
    }

    @JavascriptInterface
    public void setServerUrl(String serverUrl) {
        handler.setServerUrl2(serverUrl);
    }

    @JavascriptInterface
    public String getServerUrl() {
        return handler.getServerUrl2();
    }

    @JavascriptInterface
    public void exitToLogin(String msg) {
        handler.exitToLogin2(msg);
    }

    @JavascriptInterface
    public String getWhichApp() {
        return handler.getWhichApp2();
    }


    public interface JsHandler {
        String getWhichApp2();

        void getPhoneContacts2();

        void selectFile2(String fileType, String fileExtendNames, String openFilePickerToken);

        void selectImage2(boolean crop, String fileName, String payloadName, String cameraToken);

        void toActivity2(String aname);

        void exitToLogin2(String msg);

        void invite2(String mobile);

        void exit2();

        void share2(String title, String content, String url, String imgUrl);

        void copyToClipboard(String txt);

        void sendSms2(String mobile, String msg);

        void sendEmail2(String to, String subject, String msg, boolean attachment);

        void setBottomBtn2(String labelName);

        String getServerUrl2();

        void setServerUrl2(String serverUrl);
    }
}
