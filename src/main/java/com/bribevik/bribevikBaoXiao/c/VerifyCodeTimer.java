/*
 * Counts down on a TextView used as a verification-code button. On each tick it makes the view
 * unclickable and shows the remaining seconds with the number in red; on finish it restores the
 * label and makes the view clickable again.
 */
package com.bribevik.bribevikBaoXiao.c;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {
    private TextView tv;
    public VerifyCodeTimer(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);
        // Integer division truncates, so 59500 ms left shows 59.
        tv.setText("还剩" + millisUntilFinished / 1000 + "秒");
        SpannableString spanString = new SpannableString(tv.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Colours characters 2 to 3, e.g. "还剩59秒" turns "59" red; with one digit, "还剩9秒" turns
        // "9秒" red.
        spanString.setSpan(span, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    @Override
    public void onFinish() {
        tv.setText("获取验证码");
        tv.setClickable(true);
    }
}
