/*
 * Lets a user either register or reset a password by phone. The mode comes from the "requestCode"
 * intent extra, where 201 means register and 202 means reset; onCreate reads it and register reads
 * it again on submit. A graphic captcha is fetched on start and on refresh. getCode sends the
 * phone and the captcha text to request an SMS code and keeps the code returned in the response in
 * smsCode. register checks the typed SMS code against that stored value, builds a request for the
 * current mode, and on success hands phone and password back to the caller through setResult
 * before closing.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.c.AppUtils;
import com.bribevik.bribevikBaoXiao.c.VerifyCodeTimer;
import com.bribevik.bribevikBaoXiao.c.BitmapUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册、忘记密码
 */
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.get_code_tv)
    private TextView getCodeTv;
    @ViewInject(R.id.phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.code_et)
    private EditText codeEt;
    @ViewInject(R.id.nickname_et)
    private EditText nicknameEt;
    @ViewInject(R.id.pwd_et)
    private EditText pwdEt;
    @ViewInject(R.id.commit_btn)
    private Button commitBtn;
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.imgcode_iv)
    private ImageView imgCodeIv;
    @ViewInject(R.id.smscode_et)
    private EditText smsCodeEt;

    /**
     * Mode from the launching intent: 201 registers and 202 resets a password. It is 0 when the
     * extra is absent; then no labels are changed, and register returns silently after its common
     * checks.
     */
    private int requestCode;
    /**
     * Holds the SMS code from the last successful getCode response. It starts empty, so before any
     * code is requested a non-empty input can never equal it and register reports a wrong code.
     */
    private String smsCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCode = getIntent().getIntExtra("requestCode", 0);

        AppUtils.blockSpaceInput(phoneEt);
        AppUtils.blockSpaceInput(codeEt);
        AppUtils.blockSpaceInput(nicknameEt);
        AppUtils.blockSpaceInput(pwdEt);

        loadImgCode();

        // The 6-character limit on pwdEt is set before the switch, so both modes share it.
        pwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        switch (requestCode) {
            case 201:
                nicknameEt.setHint("姓名(1-30个字符)");
                // In register mode the nickname field holds a name of at most 30 characters and
                // its text stays visible.
                nicknameEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                nicknameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                pwdEt.setHint("输入新密码（1-6个字符）");
                commitBtn.setText("注册");
                titleTv.setText("注册");
                break;
            case 202:
                // In reset mode the nickname field is reused as the new-password input and pwdEt
                // becomes its confirmation, which is why register compares the two.
                nicknameEt.setHint("新密码(1-6个字符)");
                nicknameEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                nicknameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                pwdEt.setHint("确认新密码(1-6个字符)");
                commitBtn.setText("完成");
                titleTv.setText("找回密码");
                break;
        }
    }

    @Event(R.id.back_iv) // 返回
    private void back(View v) {
        finish();
    }

    @Event(R.id.get_code_tv) // 获取验证码
    private void getCode(View v) {
        // Validation stops at the first failure with a toast: empty phone, invalid phone, then
        // empty captcha text.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, "手机号码不能为空");
            return;
        }
        if (!AppUtils.isValidPhone(phone)) {
            AppUtils.showToast(context, "手机号格式不对");
            return;
        }
        String imgCode = codeEt.getText().toString();
        if (TextUtils.isEmpty(imgCode)) {
            AppUtils.showToast(context, "图形验证码不能为空");
            return;
        }
        // The countdown starts before the request is sent, so it runs for 60 s in 1 s steps even
        // if the request later fails.
        new VerifyCodeTimer(getCodeTv, 60000, 1000).start();

        RequestParams entity = new RequestParams("https://api.reimburse.example/sms/registerCode.do");
        entity.addQueryStringParameter("MOBILE_TEL", phone);
        entity.addQueryStringParameter("code", imgCode);

        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("getCodeSuccess===", result);

                Gson gson = new GsonBuilder().create();
                JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                // The response is read as a JSON object with a boolean "success". On true, its
                // "code" string is stored for register to compare against. Any false result is
                // reported as a captcha error.
                Boolean ok = jsonObject.get("success").getAsBoolean();
                if (ok) {
                    AppUtils.showToast(context, "短信验证码已发送");
                    smsCode = jsonObject.get("code").getAsString();
                } else {
                    AppUtils.showToast(context, "图形验证码错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("getCodeError===", ex.toString());
                AppUtils.showToast(context, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Event(R.id.refresh_iv)
    private void refreshImgCode(View v) {
        loadImgCode();
    }

    /**
     * 获取图形验证码
     */
    private void loadImgCode() {
        // Appending a random number gives each request a different URL, so a refresh is not
        // answered with a cached image.
        RequestParams entity = new RequestParams("https://api.reimburse.example/auth/authCode.do?abc=" + Math.random());

        x.http().post(entity, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                // The body is raw image bytes, decoded into the captcha bitmap. A failure is only
                // logged and leaves the previous image in place.
                Bitmap bm = BitmapUtils.decodeBitmap(result);
                imgCodeIv.setImageBitmap(bm);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("getImgCodeError===", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(R.id.commit_btn) // 注册、找回密码
    private void register(View v) {
        // Checks run in a fixed order and stop at the first failure: phone present and valid,
        // captcha present, SMS code present and equal to smsCode, then the fields of the current
        // mode. The captcha text is only checked for presence here and is not sent with this
        // request.
        final String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, "手机号码不能为空");
            return;
        }
        if (!AppUtils.isValidPhone(phone)) {
            AppUtils.showToast(context, "手机号格式不对");
            return;
        }
        if (TextUtils.isEmpty(codeEt.getText().toString())) {
            AppUtils.showToast(context, "图形验证码不能为空");
            return;
        }
        final String smsCodeInput = smsCodeEt.getText().toString();
        if (TextUtils.isEmpty(smsCodeInput)) {
            AppUtils.showToast(context, "短信验证码不能为空");
            return;
        }
        if (!smsCode.equals(smsCodeInput)) {
            AppUtils.showToast(context, "短信验证码不对");
            return;
        }
        final String nickname = nicknameEt.getText().toString();
        final String pwd = pwdEt.getText().toString();
        // entity is assigned in both handled cases, and the default branch returns, so it is never
        // used unassigned.
        RequestParams entity;

        switch (requestCode) {
            case 201:
                if (TextUtils.isEmpty(nickname)) {
                    AppUtils.showToast(context, "昵称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    AppUtils.showToast(context, "密码不能为空");
                    return;
                }
                // For registration the phone and name go in the query string, while the SMS code
                // and password go in the form body.
                entity = new RequestParams("https://api.reimburse.example/app/register.do");
                entity.addQueryStringParameter("MOBILE_TEL", phone);
                entity.addBodyParameter("CODE", smsCodeInput);
                entity.addQueryStringParameter("FULL_NAME", nickname);
                entity.addBodyParameter("PASSWORD", pwd);
                break;
            case 202:
                if (TextUtils.isEmpty(nickname)) {
                    AppUtils.showToast(context, "新密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    AppUtils.showToast(context, "确认新密码不能为空");
                    return;
                }
                // Example: new password "abc123" and confirmation "abc124" differ, so nothing is
                // sent.
                if (!pwd.equals(nickname)) {
                    AppUtils.showToast(context, "密码两次输入不一致");
                    return;
                }
                entity = new RequestParams("https://api.reimburse.example/app/auth/forgetPassword.do");
                entity.addQueryStringParameter("mobile", phone);
                entity.addBodyParameter("code", smsCodeInput);
                // The new password is taken from nicknameEt; after the check above pwd holds the
                // same text.
                entity.addBodyParameter("password", nickname);
                break;
            default:
                return;
        }

        // The dialog is shown only once a request is certain to be sent; onFinished dismisses it
        // after either success or error.
        loadingDialog.show();

        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("registerFpwdSuccess===", result);

                Gson gson = new GsonBuilder().create();
                JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                Boolean ok = jsonObject.get("success").getAsBoolean();
                if (ok) {
                    if (requestCode == 201)
                        AppUtils.showToast(context, "注册成功");
                    else
                        AppUtils.showToast(context, "新密码设置成功，请牢记！");
                    // phone and pwd go back to the caller. In mode 202, pwd is the confirmation,
                    // which equals the new password.
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", pwd);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A false "success" is shown as a server error in both modes.
                    AppUtils.showToast(context, "服务器异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("registerFpwdError===", ex.toString());
                AppUtils.showToast(context, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }
}
