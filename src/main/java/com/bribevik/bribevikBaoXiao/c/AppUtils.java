/*
 * Static helpers shared across the app. Several of them read and write the private "appinfo"
 * SharedPreferences file, which holds the saved version code, server URL, ad URL and remember-me
 * string. The startup ad flow goes from fetchStartAd to downloadAd and reports back through a
 * JsCallback; both requests are built from the saved server URL, so it must be stored before the
 * fetch. Other helpers look up version info, hash strings with MD5, check phone numbers and block
 * space input.
 */
package com.bribevik.bribevikBaoXiao.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.bribevik.bribevikBaoXiao.model.Envelope;
import com.bribevik.bribevikBaoXiao.b.JsCallback;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppUtils {

    public static void showToast(Context context, String notice) {
        Toast.makeText(context, notice, Toast.LENGTH_LONG).show();
    }

    /**
     * {获取文件名}
     * <p>
     * 获取文件名
     */
    public static String getFileName(String path) {
        // Returns the text after the last '/', e.g. "/a/b.png" gives lastIndexOf 2 and "b.png"; a
        // trailing slash gives "", and a path with no '/' gives null.
        String str = null;
        int start = path.lastIndexOf("/");
        int end = path.length();
        if (start != -1 && end != -1) {
            str = path.substring(start + 1, end);
        }
        return str;
    }

    /**
     * 取出上次存储的版本号
     */
    public static int getSavedVersionCode(Context ctx) {
        // The default 0 stands for "never saved".
        return getPrefs(ctx).getInt("versionCode", 0);
    }

    /**
     * 是否是第一次启动该应用
     */
    public static boolean isFirstLaunch(Context ctx) {
        // Stays true until saveVersionCode stores a non-zero code; if the version lookup fails, 0
        // is stored and this remains true.
        return getSavedVersionCode(ctx) == 0;
    }

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context ctx) {
        return getPrefs(ctx).edit();
    }

    /**
     * 应用启动后存储版本号
     */
    public static void saveVersionCode(Context ctx) {
        SharedPreferences.Editor e = getPrefsEditor(ctx);
        e.putInt("versionCode", getAppVersionCode(ctx));
        // commit writes synchronously and returns a success flag, which is ignored here.
        e.commit();
    }

    /**
     * 返回当前程序版本号
     */
    public static int getAppVersionCode(Context context) {
        // 0 is returned if the package lookup throws.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        // "" is returned if the package lookup throws.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void saveServerUrl(Context context, String url) {
        SharedPreferences.Editor e = getPrefsEditor(context);
        e.putString("serverUrl", url);
        e.commit();
    }

    public static String getServerUrl(Context context) {
        // Returns "" when nothing was saved, which leaves the ad request URL as just its path.
        return getPrefs(context).getString("serverUrl", "");
    }

    public static void saveAdUrl(Context context, String url) {
        SharedPreferences.Editor e = getPrefsEditor(context);
        e.putString("adUrl", url);
        e.commit();
    }

    public static String getAdUrl(Context context) {
        return getPrefs(context).getString("adUrl", "");
    }

    public static void fetchStartAd(final Context context, final JsCallback jsCallback, final String filePath) {
        // The ad endpoint path and query are appended directly to the saved base URL, so the base
        // must have no trailing slash to avoid a double '/'.
        RequestParams ps = new RequestParams(getServerUrl(context) + "/ad/getAdPicture.do?adEnName=AppStartPic");
        x.http().get(ps,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("getAdSuccess===",result);
                Gson g = new GsonBuilder().create();
                // If the response has no "adPicture" member, Gson returns null for the missing
                // element and the else branch reports success without an ad.
                JsonObject obj = g.fromJson(result,JsonObject.class);
                Envelope adModelEnvelope = g.fromJson(obj.get("adPicture"),
                        Envelope.class);
                if (adModelEnvelope!=null) {
                    // The picture path from the payload is joined to the same server base to form
                    // the image URL.
                    String adUrl = getServerUrl(context) +
                            (adModelEnvelope.getPayload().getPicturePath());

                    // Compares against the last URL that downloaded successfully; an unchanged URL
                    // skips the download and reports success at once.
                    if (!adUrl.equals(getAdUrl(context))) {
                        downloadAd(context, adUrl, filePath,jsCallback);
                    } else {
                        jsCallback.onSuccess();
                    }
                }else{
                    jsCallback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("getAdError===",ex.toString());
                jsCallback.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void downloadAd(final Context context, final String adUrl, final String filePath, final JsCallback jsCallback) {
        RequestParams ps = new RequestParams(adUrl);
        // The response body is written to filePath, and onSuccess receives that file.
        ps.setSaveFilePath(filePath);

        x.http().get(ps, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                Log.i("下载==","成功");
                // The URL is stored only after a successful download, so a failed download is
                // tried again on the next fetch because the URLs still differ.
                saveAdUrl(context,adUrl);
                // A null callback is allowed here and simply skipped.
                if (jsCallback!=null){
                    jsCallback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("下载==",ex.toString());
                if (jsCallback!=null){
                    jsCallback.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public static void saveRememberMe(Context mContext, String saveString) {
        SharedPreferences.Editor e = getPrefsEditor(mContext);
        e.putString("remember-me", saveString);
        e.commit();
    }

    public static String getRememberMe(Context mContext) {
        return getPrefs(mContext).getString("remember-me", "");
    }

    public static String md5(String string) {
        String result = null;
        byte[] hash;
        try {
            // getBytes uses the platform default charset; null is returned if MD5 is unavailable.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte b : hash) {
                // Bytes below 0x10 get a leading zero so each byte gives exactly two hex digits,
                // e.g. 0x0a becomes "0a", making the result 32 characters long.
                if ((b & 0xFF) < 0x10)
                    hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            result = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isValidPhone(String phone){
        // A null or empty phone is rejected before matching.
        if (TextUtils.isEmpty(phone)){
            return false;
        }else{
            // The whole string must be 11 digits: '1', then 3, 5 or 8, then nine more digits, so
            // "13812345678" passes and "12812345678" fails.
            return phone.matches("[1][358]\\d{9}");
        }
    }

    public static void blockSpaceInput(EditText editText){
        // setFilters replaces any filters already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" discards the inserted text, and returning null keeps it; only an
                // insertion that is exactly one space is dropped.
                if (source.equals(" ")){
                    return "";
                }
                return null;
            }
        }});
    }
}
