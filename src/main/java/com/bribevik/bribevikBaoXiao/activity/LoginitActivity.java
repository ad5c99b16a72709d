/*
 * Entry screen with two buttons. Login opens LoginActivity and closes this screen; register opens
 * RegisterActivity for a result. On a successful sign-up result it forwards the returned phone and
 * pwd as extras to LoginActivity, whose onCreate logs in automatically when a phone is present,
 * and then closes itself.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bribevik.bribevikBaoXiao.R;

import org.xutils.view.annotation.Event;

/**
 * 登入界面
 */

public class LoginitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginit;
    }

    /**
     * 跳转到登入页面
     *
     */
    @Event(value = R.id.loginit_login)
    private void login(View btn) {
        Intent intent = new Intent(LoginitActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到注册页面
     *
     */
    @Event(value = R.id.loginit_register)
    private void register(View view) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // 201 is the sign-up code that onActivityResult below checks; a result with any other
        // code, or one that is not RESULT_OK, is ignored.
        intent.putExtra("requestCode", 201);
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    String phone = data.getStringExtra("phone");
                    String pwd = data.getStringExtra("pwd");

                    // The credentials go only as extras; LoginActivity performs the server lookup
                    // and the login.
                    Intent intent = new Intent(LoginitActivity.this, LoginActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }
}
