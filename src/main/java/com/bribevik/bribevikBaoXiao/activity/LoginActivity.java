/*
 * Signs a user in by phone and password. The form, an incoming intent with phone and pwd extras,
 * and a successful sign-up result all end in doLogin. doLogin asks the server which backend serves
 * this phone and stores that base URL. It also stores a remember-me URL carrying the phone and an
 * MD5 of the password, then opens MainActivity and closes itself. The loading dialog from
 * BaseActivity is shown for each request and dismissed in onFinished whatever the outcome.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.username)
    private EditText usernameInput;

    @ViewInject(R.id.password)
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the EditText fields stay null until xUtils injection
        // there.
        AppUtils.blockSpaceInput(usernameInput);
        AppUtils.blockSpaceInput(passwordInput);

        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        String pwd = intent.getStringExtra("pwd");
        // Auto-login when a caller passed a phone; only the phone is tested, and the password
        // extra is passed on as given.
        if (!TextUtils.isEmpty(phone)) doLogin(phone, pwd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
    /**登录事件**/

    @Event(value = R.id.b_login)
    private void login(View btn) {
        String phone = usernameInput.getText().toString();
        String pwd = passwordInput.getText().toString();

        // The checks run in order and stop at the first failure, so only one toast shows: empty
        // phone, then phone format via AppUtils.isValidPhone, then empty password.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, "手机号码不能为空");
        } else if (!AppUtils.isValidPhone(phone)) {
            AppUtils.showToast(context, "手机号格式不对");
        } else if(TextUtils.isEmpty(pwd)) {
            AppUtils.showToast(context, "密码不能为空！");
        } else {
            doLogin(phone, pwd);
        }
    }

    private void doLogin(final String phone, final String pwd) {
        loadingDialog.show();
        // The phone is appended to the query string exactly as typed.
        RequestParams params = new RequestParams("https://server.example/auth/choseServer.do?mobile=" + phone);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("getServerSuccess===", result);
                // A reply that does not contain the text "private" anywhere is treated as a server
                // error; this is a substring test made before any parsing.
                if (result.indexOf("private") != -1) {
                    Gson gson = new GsonBuilder().create();
                    JsonObject jsonObject = gson.fromJson(result, JsonObject.class);

                    // Default base URL, replaced by the reply's url field only when private is
                    // true; for example {"private":false} keeps the default.
                    String serverUrl = "https://server.example";
                    boolean isPrivate = jsonObject.get("private").getAsBoolean();
                    if (isPrivate) serverUrl = jsonObject.get("url").getAsString();
                    AppUtils.saveServerUrl(context, serverUrl);

                    // MainActivity's getStartUrl returns this saved URL as the web view's start
                    // page, so loading it is what opens the session.
                    String rememberMe = serverUrl + "/app/ht/check?mobile=" + phone + "&check="+ AppUtils.md5(pwd) +"&remember-me=true";
                    AppUtils.saveRememberMe(context, rememberMe);
                    goToMain();
                } else {
                    AppUtils.showToast(context, "服务器异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("getServerError===", ex.toString());
                // Network or HTTP failures give the same toast as an unexpected reply.
                AppUtils.showToast(context, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog closes in
                // every case.
                loadingDialog.dismiss();
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }
    /**忘记密码事件**/
    @Event(value = R.id.b_forget)
    private void forgetpwd(View view) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // 202 marks a password reset and 201 a sign-up; the code travels both as an extra and as
        // the request code.
        intent.putExtra("requestCode", 202);
        startActivityForResult(intent, 202);
    }

    /**注册事件**/
    @Event(value = R.id.b_register)
    private void register(View view) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("requestCode", 201);
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only a sign-up result (201) logs in at once with the returned phone and pwd; a
                // 202 result matches no case and nothing happens.
                case 201:
                    String phone = data.getStringExtra("phone");
                    String pwd = data.getStringExtra("pwd");
                    doLogin(phone, pwd);
                    break;
            }
        }
    }
}
