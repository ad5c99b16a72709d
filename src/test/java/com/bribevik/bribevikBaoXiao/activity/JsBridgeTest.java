/*
 * Tests the JsBridge object that MainActivity's WebView exposes to page script as myInterfaceName.
 * Before each test a new user logs in and MainActivity starts. The bridge is then taken from the
 * WebView shadow, and the activities started so far are cleared, so each test sees only the
 * intents its own calls start. Bridge methods are called directly, as page script would call them.
 * Results are read from toasts, started intents, the clipboard, saved preferences or the last URL
 * loaded into the WebView.
 */
package com.bribevik.bribevikBaoXiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.bribevik.bribevikBaoXiao.BackendSupport;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsBridge;
import com.bribevik.bribevikBaoXiao.c.AppUtils;
import com.bribevik.bribevikBaoXiao.c.DeviceInfo;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class JsBridgeTest extends BackendSupport {
    private MainActivity main;
    private WebView web;
    private JsBridge page;

    @Before
    public void openMain() {
        main = logInToMain("13855550001").get();
        web = main.findViewById(R.id.myWebView);
        page = (JsBridge) shadowOf(web).getJavascriptInterface("myInterfaceName");
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void answersWithToastTokenVersionAppAndServerUrl() {
        page.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getDeviceToken().isEmpty());
        // The token is the one that registration returned at application start and that
        // DeviceInfo.deviceToken still holds.
        assertEquals(PushAgent.getInstance(main).register(), page.getDeviceToken());
        assertEquals(DeviceInfo.deviceToken, page.getDeviceToken());
        assertEquals("1.0", page.getVersionName());
        // The app tag equals the path segment that appears in the remember-me check URL.
        assertEquals("ht", page.getWhichApp());

        // The value passed to setServerUrl is read straight back through getServerUrl.
        page.setServerUrl("https://api.reimburse.example");
        assertEquals("https://api.reimburse.example", page.getServerUrl());
    }

    @Test
    public void exitToLoginClearsRememberMe() {
        // Argument 0 clears remember-me, opens the welcome screen and finishes MainActivity.
        // Argument 1 opens the login screen instead.
        page.exitToLogin("0");
        assertEquals("", AppUtils.getRememberMe(main));
        assertEquals(LoginitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        page.exitToLogin("1");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAfterBackKeyNeedsASecondCall() {
        // exit does nothing until the back key has been pressed. After that, the first exit shows
        // the press-again toast and keeps the activity, and the second exit finishes it.
        page.exit();
        assertNull(ShadowToast.getLatestToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.exit();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        page.exit();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharesToEachPlatformThroughTheChooser() {
        // Each supported platform name maps to the display name used in the result toast. The
        // shared text is the content, a space and the link, and the title is left out of it.
        String[][] platforms = {{"WEIXIN", "微信"}, {"WEIXIN_CIRCLE", "微信朋友圈"}, {"SMS", "短信"}, {"EMAIL", "邮件"}};
        for (String[] platform : platforms) {
            page.share(platform[0], "标题", "内容", "https://server.example/s");
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("内容 https://server.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(platform[1] + " 分享成功啦", ShadowToast.getTextOfLatestToast());
        }
        // A platform outside the list starts nothing and shows no toast, so the count stays at
        // four.
        page.share("QQ", "标题", "内容", "https://server.example/s");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, ShadowToast.shownToastCount());

        // checkActivities(true) makes a start with no resolving activity fail, which turns the
        // success toast into the failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.share("SMS", "标题", "内容", "https://server.example/s");
        assertEquals("短信 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesToClipboard() {
        page.copyToClipper("邀请码 123");
        assertEquals("邀请码 123", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void sendsSmsOrSaysItFailed() {
        page.sendSms("13800000000", "内容");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS is opened as an ACTION_VIEW intent of the mms-sms type, carrying the number in
        // address and the text in sms_body.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("13800000000", sms.getStringExtra("address"));
        assertEquals("内容", sms.getStringExtra("sms_body"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // When no activity resolves, the fixed English failure toast is shown instead.
        page.sendSms("13800000000", "内容");
        assertEquals("SMS faild, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsEmailWithLogoWhenAsked() {
        page.sendEmail("a@b.example", "主题", "正文", false);
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("a@b.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("主题", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("正文", email.getStringExtra(Intent.EXTRA_TEXT));
        // With the flag false no attachment is set. With true, the attachment is the app logo as
        // an android.resource URI.
        assertNull(email.getParcelableExtra(Intent.EXTRA_STREAM));

        page.sendEmail("a@b.example", "主题", "正文", true);
        email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.resource://com.bribevik.bribevikBaoXiao/mipmap/bx_logo", email.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void phoneContactsComeBackSortedByIndexLetter() {
        // The columns are name, number, photo id and contact id. The rows cover a Chinese name, a
        // Latin name, a missing number and a name made only of digits.
        MatrixCursor contacts = new MatrixCursor(new String[]{"display_name", "data1", "photo_id", "contact_id"});
        contacts.addRow(new Object[]{"张三", "138 0000-0001", 0, 1});
        contacts.addRow(new Object[]{"alice", "13800000002", 0, 2});
        contacts.addRow(new Object[]{"无号码", null, 0, 3});
        contacts.addRow(new Object[]{"李四", "13800000004", 0, 4});
        contacts.addRow(new Object[]{"110", "110", 0, 5});
        // The stub provider asserts that only the phone-data URI is queried, and answers it with
        // the cursor above.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, uri);
                return contacts;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        page.getPhoneContacts();
        // Contacts come back asynchronously as a loaded javascript: URL calling setPhoneContacts,
        // so the test waits for that URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setPhoneContacts("));
        // The row with no number is dropped, and spaces and hyphens are stripped from numbers.
        // userIcon is empty for photo id 0. namePrefix is an upper-case initial: Z and L for the
        // two Chinese names, A for alice, and # for a name that does not start with a letter. The
        // # entry sorts first, then A, L and Z.
        assertEquals("javascript:setPhoneContacts(["
                + "{\"phoneNum\":\"110\",\"userIcon\":\"\",\"userName\":\"110\",\"namePrefix\":\"#\"},"
                + "{\"phoneNum\":\"13800000002\",\"userIcon\":\"\",\"userName\":\"alice\",\"namePrefix\":\"A\"},"
                + "{\"phoneNum\":\"13800000004\",\"userIcon\":\"\",\"userName\":\"李四\",\"namePrefix\":\"L\"},"
                + "{\"phoneNum\":\"13800000001\",\"userIcon\":\"\",\"userName\":\"张三\",\"namePrefix\":\"Z\"}])",
                shadowOf(web).getLastLoadedUrl());
    }
}
