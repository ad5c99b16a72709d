/*
 * Main screen: a web view whose start page is the remember-me URL saved at login, plus a
 * JavaScript bridge named myInterfaceName for native work. Through the bridge, page scripts ask
 * for images, files, contacts, sharing, SMS, email and clipboard. Several of these answer later by
 * calling a page function such as setPhoneContacts, setAvatar or getUploadData. Picks share the
 * fields pid and action, set at the bridge call and read in onActivityResult and uploadFile, so a
 * second pick overwrites them. Picked files are uploaded as multipart posts to the saved server
 * URL.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsBridge;
import com.bribevik.bribevikBaoXiao.b.JsCallback;
import com.bribevik.bribevikBaoXiao.bean.ContactBean;
import com.bribevik.bribevikBaoXiao.c.AppUtils;
import com.bribevik.bribevikBaoXiao.c.BitmapUtils;
import com.bribevik.bribevikBaoXiao.c.FileUtils;
import com.bribevik.bribevikBaoXiao.c.JsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import droidninja.filepicker.FilePickerBuilder;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主界面
 */

public class MainActivity extends WebViewActivity {

    /**
     * Time of the last Back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts the ad download into imagePath as a side effect, with empty callbacks, then returns
     * the remember-me URL saved at login; the empty-string prefix turns a null into the text
     * "null".
     */
    @Override
    public String getStartUrl() {
        //获取广告信息
        AppUtils.fetchStartAd(context, new JsCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {

            }
        }, imagePath);
        return "" + AppUtils.getRememberMe(context);
    }
    /* Web js调用java方法  */
    @Override
    public void sendKeyboardState(String state) {
        Log.i("tooBarStr===", bottomBtnText);
        // Forwards the keyboard state to the page's hiddenBottomBtn only after the page has named
        // a bottom button through setBottomBtn; both values are JSON-quoted so that quotes or
        // backslashes stay inside the string literals.
        if (!bottomBtnText.equals("")) {
            webView.loadUrl("javascript:hiddenBottomBtn(" + toJsString(state) + ", " + toJsString(bottomBtnText) + ")");
        }
    }

    /**
     * Gson writes a String as a quoted, escaped JSON string literal, for example ab"c becomes
     * "ab\"c", which is also a valid JavaScript string; a null value gives null.
     */
    private static String toJsString(String value) {
        return new Gson().toJson(value);
    }
    @Override
    public void setupViews() {
        //Android中向Html页面注入JavaScript对象
        webView.addJavascriptInterface(new JsBridge(MainActivity.this, new JsBridge.JsHandler() {

            @Override
            public void selectFile(String count, String pid, String action) {
                // pid and action are kept for onActivityResult and uploadFile; count must be a
                // decimal integer string, or parseInt throws.
                MainActivity.this.pid = pid;
                MainActivity.this.action = action;
                // The picked documents come back in onActivityResult under request code 234 with
                // the SELECTED_DOCS extra.
                FilePickerBuilder.getInstance().setMaxCount(Integer.parseInt(count)).setSelectedFiles(new ArrayList<String>()).setActivityTheme(R.style.FILE_ACTIONBAR).pickFile(MainActivity.this);
            }

            @Override
            public void exitToLogin(String isExit) {
                // Clears the saved remember-me URL so the next start has no session to load; "0"
                // leads to the entry screen and any other value to the login form.
                AppUtils.saveRememberMe(MainActivity.this.context, "");
                Intent intent = "0".equals(isExit) ? new Intent(MainActivity.this, LoginitActivity.class) : new Intent(MainActivity.this, LoginActivity.class);
                MainActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public String getWhichApp() {
                return "ht";
            }

            @Override
            public void exit() {
                // Acts only while the current key is a Back press going down. The first press, or
                // any press more than 2000 ms after the last hint, shows the hint again; a press
                // within 2000 ms finishes. For example, presses at 0 and 1500 ms exit, while
                // presses at 0 and 2500 ms only repeat the hint.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void share(String target, String title, String summary, String url) {
                // An unknown target leaves platform null and nothing is shared; the four names
                // must match exactly, including case.
                SHARE_MEDIA platform = null;

                if ("WEIXIN".equals(target)) {
                    platform = SHARE_MEDIA.WEIXIN;
                } else if ("WEIXIN_CIRCLE".equals(target)) {
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if ("SMS".equals(target)) {
                    platform = SHARE_MEDIA.SMS;
                } else if ("EMAIL".equals(target)) {
                    platform = SHARE_MEDIA.EMAIL;
                }

                if (platform != null) {
                    // Every share carries the app logo image; shareListener reports the result as
                    // a toast.
                    UMImage image = new UMImage(MainActivity.this, R.mipmap.bx_logo);
                    new ShareAction(MainActivity.this)
                            .setPlatform(platform)
                            .withText(summary)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .withTitle(title)
                            .setCallback(shareListener)
                            .share();
                }
            }

            @Override
            public void toActivity(String url) {

            }

            @Override
            public void invite(String ajax) {

            }

            @Override
            public void setServerUrl(String serverUrl) {
                // Overwrites the base URL that uploadFile and getServerUrl read.
                AppUtils.saveServerUrl(context, serverUrl);
            }

            @Override
            public String getServerUrl() {
                return AppUtils.getServerUrl(context);
            }

            @Override
            public void setBottomBtn(String name) {
                // Stored for sendKeyboardState; an empty name turns the keyboard forwarding off
                // again.
                bottomBtnText = name;
            }

            @Override
            public void selectImage(boolean single, String count, String pid, String action) {
                // single=false turns on multi-select with count as the limit; count is parsed only
                // in that case.
                multiSelect = !single;
                MainActivity.this.pid = pid;
                MainActivity.this.action = action;
                maxSelectCount = count;
                // openImagePicker may first ask for the storage permission and reopen itself from
                // onRequestPermissionsResult.
                openImagePicker();
            }

            @Override
            public void getPhoneContacts() {
                ContentResolver cr = context.getContentResolver();
                // AsyncQueryHandler runs the query off the calling thread and hands the cursor to
                // onQueryComplete.
                ContactQueryHandler contactQueryHandler = new ContactQueryHandler(cr);

                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                // Token 0, with no selection and no sort order, reads every phone row, so a
                // contact with two numbers appears twice.
                contactQueryHandler.startQuery(0, null, uri, contactProjection, null, null, null);
            }

            @Override
            public void sendSms(String phoneNumber, String content) {
                MainActivity.this.sendSms(phoneNumber, content);
            }
            @Override
            public void sendEmail(String email, String subject, String content, boolean hasAttach) {
                Intent data = new Intent(Intent.ACTION_SEND);
                data.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                data.putExtra(Intent.EXTRA_SUBJECT, subject);
                data.putExtra(Intent.EXTRA_TEXT, content);

                // With hasAttach, the app logo is attached through an android.resource URI built
                // from its package, type and entry names.
                if (hasAttach) {
                    Resources r = context.getResources();
                    Uri uri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                    r.getResourcePackageName(R.mipmap.bx_logo) + '/' +
                                    r.getResourceTypeName(R.mipmap.bx_logo) + '/' +
                                    r.getResourceEntryName(R.mipmap.bx_logo));

                    data.putExtra(Intent.EXTRA_STREAM, uri);
                    data.setType("image/*");
                }
                data.setType("message/rfc822");
                startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
            }

            @Override
            public void copyToClipboard(String content) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                // Replaces the current clipboard content with the given plain text.
                clipboard.setText(content);
            }
        }), "myInterfaceName");
    }
    /**
     * 数据处理
     */
    private static final String[] contactProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    /**
     * Set by selectFile and selectImage; the value "uploadAvatar" sends a picked image through
     * cropping and the upload reply to setAvatar.
     */
    private String action = "";
    private String bottomBtnText = "";
    /**
     * Decimal string from the page, parsed only for multi-select.
     */
    private String maxSelectCount;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage may touch webView; what 0 carries the contacts JSON.
     */
    private Handler contactsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // msg.obj is already JSON text, so the array is placed into the script as a
                // JavaScript literal.
                webView.loadUrl("javascript:setPhoneContacts(" + msg.obj + ")");
            }
        }
    };

    private void loadContactsAsync(final Cursor cursor, final ContentResolver cr) {
        // The cursor is read on a plain thread, and the result is posted back because webView must
        // be used on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = buildContactsJson(cursor, cr);
                Message msg = Message.obtain();
                msg.obj = json;
                msg.what = 0;
                contactsHandler.sendMessage(msg);
            }
        }).start();
    }

    private String buildContactsJson(Cursor cursor, ContentResolver cr) {
        List<ContactBean> list = new ArrayList<>();
        if (cursor != null) {
            // Column indexes follow contactProjection: 0 name, 1 number, 2 photo id, 3 contact id.
            // Rows without a number are skipped.
            while (cursor.moveToNext()) {
                String phoneNum = cursor.getString(1);
                if (TextUtils.isEmpty(phoneNum)) continue;

                String userName = cursor.getString(0);
                Long contactid = cursor.getLong(3);
                Long photoid = cursor.getLong(2);
                // The index letter comes from the pinyin of the first character: 张 gives ZHANG and
                // so Z, Alice gives A, and a digit or symbol gives #. The name must be non-empty
                // for charAt(0).
                String namePrefix = getIndexLetter(Pinyin.toPinyin(userName.charAt(0)));
                String userIconStr = "";

                ContactBean contactBean = new ContactBean();
                // Spaces and hyphens are removed; for example 138-0013 8000 becomes 13800138000.
                contactBean.setPhoneNum(phoneNum.replaceAll(" ", "").replaceAll("-", ""));
                contactBean.setUserIcon(userIconStr);
                contactBean.setUserName(userName);
                contactBean.setNamePrefix(namePrefix);

                list.add(contactBean);
            }
            // The cursor is closed here, on the worker thread, after the last row; a null cursor
            // yields an empty list.
            cursor.close();
        }


        // Sorts by index letter only. Collections.sort is stable, so names that share a letter
        // keep the provider's order, and # sorts before A to Z because its character code is
        // lower.
        Collections.sort(list, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean o1, ContactBean o2) {
                return o1.getNamePrefix().compareTo(o2.getNamePrefix());
            }
        });

        return JsonUtils.toJson(list);
    }

    /**
     * Keeps the resolver only to pass it on to loadContactsAsync.
     */
    private final class ContactQueryHandler extends AsyncQueryHandler {
        private ContentResolver cr;

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
            this.cr = cr;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            loadContactsAsync(cursor, cr);
        }
    }

    private String getIndexLetter(String s) {
        // Upper-cases the first character and keeps it only if it is a plain A to Z letter.
        String first = s.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    /**
     * 发送短信事件
     */
    protected void sendSms(String number, String message) {
        Log.i("Send SMS", "");
        // Opens the messaging app prefilled with the address and body instead of sending directly;
        // if no app handles the intent, a toast is shown.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);

        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address"  , number);
        smsIntent.putExtra("sms_body"  , message);

        try {
            startActivity(smsIntent);
            Log.i("Finished sending SMS...", "");
        }

        catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this,
                    "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private GoogleApiClient googleApiClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here; onStart connects it and onStop disconnects it, so the indexing view
        // action brackets each period in which the screen is visible.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * A fresh but equal Action is built for each start and end call.
     */
    public Action buildAppIndexAction() {
        Thing object = new Thing.Builder().setName("Main Page") .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }
    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildAppIndexAction());
        googleApiClient.disconnect();
    }

    /**
     * Each callback shows a toast with the platform's Chinese name from getPlatformName and a
     * success, failure or cancel message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(MainActivity.this, getPlatformName(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainActivity.this, getPlatformName(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this, getPlatformName(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Returns an empty string for any platform other than the four that share maps.
     */
    private String getPlatformName(SHARE_MEDIA platform) {
        String platformName = "";
        if (platform == SHARE_MEDIA.WEIXIN) {
            platformName = "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platformName = "微信朋友圈";
        } else if (platform == SHARE_MEDIA.SMS) {
            platformName = "短信";
        } else if (platform == SHARE_MEDIA.EMAIL) {
            platformName = "邮件";
        }

        return platformName;
    }

    private String pid;
    private boolean multiSelect;
    private void openImagePicker() {
        // From API 16 the storage read permission is checked first. Without it, a request with
        // code 101 is made and the picker opens later from onRequestPermissionsResult. Below API
        // 16 the picker opens directly.
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionWithRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
            } else {
                MultiImageSelector selector = MultiImageSelector.create(MainActivity.this);
                if (multiSelect) {
                    selector.multi();
                    selector.count(Integer.parseInt(maxSelectCount));
                } else {
                    selector.single();
                }

                selector.origin(new ArrayList<String>());
                // Request code 2 routes the selected paths to onActivityResult; an empty origin
                // list means nothing starts preselected.
                selector.start(MainActivity.this, 2);
            }
        } else {
            MultiImageSelector selector = MultiImageSelector.create(MainActivity.this);
            if (multiSelect) {
                selector.multi();
                selector.count(Integer.parseInt(maxSelectCount));
            } else {
                selector.single();
            }

            selector.origin(new ArrayList<String>());
            selector.start(MainActivity.this, 2);
        }
    }

    /**使用Android 6，访问READ_EXTERNAL_STORAGE是动态权限**/
    /**
     * 权限请求.
     * @param permission     请求的权限
     * @param rationale      权限请求说明
     * @param requestCode    请求码
     */
    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // The rationale dialog shows only when the system asks for it, and cancelling the dialog
        // makes no request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     *获取权限回调，如果成功则将跳转到处理方法
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Reopens the picker only when the permission was granted; a denial does nothing
                // more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /***上传文件**/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the Umeng share API, and then the app's own request
        // codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");

                if (paths == null || paths.size() <= 0) return;

                // For uploadAvatar only the first path is used, and it goes to cropping; otherwise
                // every path is uploaded in turn, each as its own request.
                if (action.equals("uploadAvatar")) {
                    String path = paths.get(0);
                    Uri imageUri = Uri.fromFile(new File(path));
                    cropImage(imageUri);
                } else {
                    for (String p : paths) {
                        uploadFile(p);
                    }
                }
            }
        } else if (requestCode == 5) {
            // Code 5 is the crop result; the cropped bitmap arrives inline under data because
            // cropImage set return-data.
            if (data == null) return;
            Bundle extras = data.getExtras();

            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");

                // Saved as the pid followed by _avatar.png in uploadDir, then uploaded from that
                // path.
                File imageFile = new File(uploadDir, pid + "_avatar.png");
                BitmapUtils.saveBitmap(imageFile, photo);
                String imgPath = imageFile.getAbsolutePath();
                Log.i("头像上传路径====", imgPath);
                uploadFile(imgPath);
            }
        } else if (requestCode == 234 && resultCode == RESULT_OK && data != null) {
            // Code 234 is the document picker's result; each chosen path is uploaded separately.
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_DOCS");
            if (paths == null || paths.size() <= 0) return;
            for (String p : paths) {
                uploadFile(p);
            }
        }
    }

    /**
     * Asks a crop activity for a square 300×300 crop of the image; the result returns under code
     * 5.
     */
    private void cropImage(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return the cropped bitmap in the result extras
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 5);
    }

    private void uploadFile(String path) {
        // Posts to the server URL saved at login or by setServerUrl.
        RequestParams params = new RequestParams(AppUtils.getServerUrl(context) + "/uploadWithoutLogin.do");

        params.setMultipart(true);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("file", new File(path));
        params.addBodyParameter("name", AppUtils.getFileName(path));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is inserted as raw script text, so it must be a valid JavaScript
                // expression such as a JSON object; an empty reply is dropped.
                if (result != null && !"".equals(result)) {
                    if (action.equals("uploadAvatar")) {
                        webView.loadUrl("javascript:setAvatar(" + result + ")");
                        FileUtils.deleteDirectoryContents(uploadPath);
                    } else {
                        webView.loadUrl("javascript:getUploadData(" + result + ", " + toJsString(action) + ")");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FileUtils.deleteDirectoryContents(uploadPath);
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                FileUtils.deleteDirectoryContents(uploadPath);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // onFinished also clears uploadPath, so the directory is emptied after each
                // request however it ends.
                FileUtils.deleteDirectoryContents(uploadPath);
            }
        });
    }

}
