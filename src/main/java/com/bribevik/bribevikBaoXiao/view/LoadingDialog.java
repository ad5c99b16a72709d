/*
 * A ProgressDialog whose message is set once, in the constructor; callers show and dismiss it as
 * usual.
 */
package com.bribevik.bribevikBaoXiao.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
