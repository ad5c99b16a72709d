package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bribevik.bribevikBaoXiao.activity.LoginActivity;
import com.bribevik.bribevikBaoXiao.activity.LoginitActivity;
import com.bribevik.bribevikBaoXiao.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginitTest extends BackendSupport {

    @Test
    public void loginButtonOpensLogin() {
        LoginitActivity welcome = Robolectric.setupActivity(LoginitActivity.class);
        click(welcome.findViewById(2131493001));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void registerResultOpensLoginWithPhoneAndPassword() {
        LoginitActivity welcome = Robolectric.setupActivity(LoginitActivity.class);
        click(welcome.findViewById(2131493002));
        ShadowActivity.IntentForResult register = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(201, register.requestCode);
        assertEquals(201, register.intent.getIntExtra("requestCode", 0));

        shadowOf(welcome).receiveResult(register.intent, Activity.RESULT_OK,
                new Intent().putExtra("phone", "13800000000").putExtra("pwd", "123456"));
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000000", login.getStringExtra("phone"));
        assertEquals("123456", login.getStringExtra("pwd"));
        assertTrue(welcome.isFinishing());
    }
}
