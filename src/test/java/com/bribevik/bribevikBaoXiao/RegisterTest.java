package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevik.bribevikBaoXiao.activity.LoginActivity;
import com.bribevik.bribevikBaoXiao.activity.LoginitActivity;
import com.bribevik.bribevikBaoXiao.activity.MainActivity;
import com.bribevik.bribevikBaoXiao.activity.RegisterActivity;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class RegisterTest extends BackendSupport {

    private static RegisterActivity open(int requestCode) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("requestCode", requestCode)).setup().get();
        ImageView picture = register.findViewById(R.id.imgcode_iv);
        // The picture loads asynchronously, so the tests wait until the ImageView holds a decoded
        // bitmap before reading or refreshing it.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        return register;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Phone and picture code typed, the SMS code asked for and typed in as it arrives. */
    private static void getSmsCode(RegisterActivity register, String phone) {
        type(register, R.id.phone_et, phone);
        type(register, R.id.code_et, server.pictureCode());
        click(register.findViewById(R.id.get_code_tv));
        // Waiting for the sent toast before calling smsCode keeps that read after the request that
        // issues the code.
        waitForToast("短信验证码已发送");
        type(register, R.id.smscode_et, server.smsCode(phone));
    }

    @Test
    public void pictureCodeIsShownAndRefreshed() {
        RegisterActivity register = open(201);
        ImageView picture = register.findViewById(R.id.imgcode_iv);
        // The refresh is checked by object identity: a new Drawable must replace the first one,
        // whatever its pixels.
        Object first = picture.getDrawable();
        click(register.findViewById(R.id.refresh_iv));
        waitFor(() -> picture.getDrawable() != first);
        assertEquals("注册", ((TextView) register.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void getCodeChecksPictureCodeAndCountsDown() {
        RegisterActivity register = open(201);
        TextView getCode = register.findViewById(R.id.get_code_tv);
        click(getCode);
        // An empty phone and an empty picture code are refused locally, so these toasts are read
        // at once, with no wait.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_et, "13822220001");
        click(getCode);
        assertEquals("图形验证码不能为空", ShadowToast.getTextOfLatestToast());

        // The x prefix makes the picture code wrong but keeps it non-empty, so the request reaches
        // the server and is refused there.
        type(register, R.id.code_et, "x" + server.pictureCode());
        click(getCode);
        waitForToast("图形验证码错误");
        // The countdown text is already running even though the server refused the picture code.
        assertTrue(getCode.getText().toString().matches("还剩\\d+秒"));
    }

    @Test
    public void newUserRegistersThenWelcomeScreenLogsIn() throws Exception {
        LoginitActivity welcome = Robolectric.setupActivity(LoginitActivity.class);
        click(welcome.findViewById(R.id.loginit_register));
        ShadowActivity.IntentForResult toRegisterForResult = shadowOf(welcome).getNextStartedActivityForResult();
        // The welcome screen starts registration for a result with code 201, and the same number
        // travels in the extra that open passes on.
        assertEquals(201, toRegisterForResult.requestCode);
        Intent toRegister = toRegisterForResult.intent;

        RegisterActivity register = open(toRegister.getIntExtra("requestCode", 0));
        getSmsCode(register, "13822220002");
        type(register, R.id.nickname_et, "张三");
        type(register, R.id.pwd_et, "abc123");
        // The appended digit makes the SMS code wrong, and the refusal toast is read at once, with
        // no wait on the server.
        type(register, R.id.smscode_et, server.smsCode("13822220002") + "9");
        click(register.findViewById(R.id.commit_btn));
        assertEquals("短信验证码不对", ShadowToast.getTextOfLatestToast());

        type(register, R.id.smscode_et, server.smsCode("13822220002"));
        click(register.findViewById(R.id.commit_btn));
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // On success the activity returns RESULT_OK with the phone and the plain password as
        // extras, which the welcome screen hands on to login.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals("13822220002", result.getStringExtra("phone"));
        assertEquals("abc123", result.getStringExtra("pwd"));
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/app/register.do") && r.matches(".*(CODE|PASSWORD).*")));

        // receiveResult delivers that result as onActivityResult would. The welcome screen then
        // starts login and finishes.
        shadowOf(welcome).receiveResult(toRegister, Activity.RESULT_OK, result);
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertTrue(welcome.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        waitForStarted(MainActivity.class);
        // This login succeeds only if the server stored the new password, which shows as its MD5
        // in remember-me.
        assertTrue(AppUtils.getRememberMe(login).contains("check=" + BackendServer.md5("abc123")));
    }

    @Test
    public void takenPhoneIsRefusedByServer() {
        // The phone is already registered, so the server refuses it later. The screen stays open
        // with the server-error toast, and only the back button finishes it.
        server.addUser("13822220003", "old");
        RegisterActivity register = open(201);
        getSmsCode(register, "13822220003");
        type(register, R.id.nickname_et, "李四");
        type(register, R.id.pwd_et, "new");
        click(register.findViewById(R.id.commit_btn));
        waitForToast("服务器异常");
        assertEquals(false, register.isFinishing());
        click(register.findViewById(R.id.back_iv));
        assertTrue(register.isFinishing());
    }

    @Test
    public void resetPasswordNeedsMatchingPasswordsThenNewOneLogsIn() throws Exception {
        server.addUser("13822220004", "old");
        RegisterActivity reset = open(202);
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.title_tv)).getText().toString());
        getSmsCode(reset, "13822220004");
        // In reset mode nickname_et takes the new password and pwd_et its repeat. Differing values
        // are refused locally, before any request.
        type(reset, R.id.nickname_et, "n1");
        type(reset, R.id.pwd_et, "n2");
        click(reset.findViewById(R.id.commit_btn));
        assertEquals("密码两次输入不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.pwd_et, "n1");
        click(reset.findViewById(R.id.commit_btn));
        waitFor(reset::isFinishing);
        assertEquals("新密码设置成功，请牢记！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/app/auth/forgetPassword.do") && r.matches(".*(code|password).*")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("phone", "13822220004").putExtra("pwd", "n1")).setup().get();
        waitForStarted(MainActivity.class);
        assertTrue(AppUtils.getRememberMe(login).contains("check=" + BackendServer.md5("n1")));
    }
}
