package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bribevik.bribevikBaoXiao.activity.LoginActivity;
import com.bribevik.bribevikBaoXiao.activity.MainActivity;
import com.bribevik.bribevikBaoXiao.activity.RegisterActivity;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

public class LoginTest extends BackendSupport {

    private LoginActivity typeAndLogin(String phone, String pwd) {
        // A fresh activity on each call keeps earlier text from carrying over, while toasts build
        // up across calls.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(pwd);
        click(login.findViewById(R.id.b_login));
        return login;
    }

    @Test
    public void checksPhoneAndPasswordFirst() {
        typeAndLogin("", "abc");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogin("12800000000", "abc");
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        typeAndLogin("13800000000", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Exactly three toasts means that none of the invalid attempts was followed by a
        // server-error toast.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void registeredUserLogsInAndUrlsAreSaved() throws Exception {
        LoginActivity unknown = typeAndLogin("13811110001", "pw1");
        // The phone is not yet known to the server, so the login fails with the server-error
        // toast, starts nothing and leaves remember-me empty.
        waitForToast("服务器异常");
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());
        assertEquals("", AppUtils.getRememberMe(unknown));

        server.addUser("13811110001", "pw1");
        LoginActivity login = typeAndLogin("13811110001", "pw1");
        // The loading dialog shows while the request is in flight and is dismissed once
        // MainActivity has been started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitForStarted(MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.isFinishing());
        assertEquals(BackendServer.PUBLIC_URL, AppUtils.getServerUrl(login));
        // The remember-me value is a full check URL built from the saved server URL, the mobile
        // number, the MD5 of the password and remember-me=true.
        assertEquals(BackendServer.PUBLIC_URL + "/app/ht/check?mobile=13811110001&check=" + BackendServer.md5("pw1") + "&remember-me=true",
                AppUtils.getRememberMe(login));
    }

    @Test
    public void privateServerUserIsSentThere() {
        server.addUser("13811110002", "pw2");
        // After movePrivate, both the saved server URL and the remember-me URL use the given base
        // instead of the public one.
        server.movePrivate("13811110002", "https://api.reimburse.example");
        LoginActivity login = typeAndLogin("13811110002", "pw2");
        waitForStarted(MainActivity.class);
        assertEquals("https://api.reimburse.example", AppUtils.getServerUrl(login));
        assertTrue(AppUtils.getRememberMe(login).startsWith("https://api.reimburse.example/app/ht/check?mobile=13811110002&"));
    }

    @Test
    public void serverDownShowsServerError() throws Exception {
        server.stop();
        try {
            LoginActivity login = typeAndLogin("13811110003", "pw3");
            waitForToast("服务器异常");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            // Rebuilt in finally so that later tests sharing the static server find it listening
            // again on the same port and keystore.
            server = new BackendServer(443, "target/server.jks");
        }
    }

    @Test
    public void forgetAndRegisterOpenRegisterScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.b_forget));
        // Forget-password uses request code 202 and register uses 201. Register also passes 201 in
        // the requestCode extra, which RegisterActivity uses to pick its mode.
        assertEquals(202, shadowOf(login).getNextStartedActivityForResult().requestCode);
        click(login.findViewById(R.id.b_register));
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(201, register.getIntExtra("requestCode", 0));
    }
}
