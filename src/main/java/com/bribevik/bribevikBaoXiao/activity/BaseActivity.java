/*
 * Base for the app's screens. onCreate sets the layout that a subclass names through getLayoutId,
 * reports app start to the Umeng push agent, binds annotated views and click handlers with xUtils,
 * and builds a loading dialog that touches outside it do not dismiss. Subclasses must call
 * super.onCreate before they use injected views, context or loadingDialog, since all of them are
 * set here.
 */
package com.bribevik.bribevikBaoXiao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.bribevik.bribevikBaoXiao.view.LoadingDialog;
import com.umeng.message.PushAgent;

import java.io.File;

import org.xutils.x;

public abstract class BaseActivity extends Activity {
    protected Context context;
    protected LoadingDialog loadingDialog;
    protected int defaultRequestCode = 200;

    /**
     * Root of external storage with a trailing separator; imagePath puts the ad image directly
     * under it.
     */
    protected static final String storageDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
    protected String imagePath = storageDirPath + "adImg.png";
    protected File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the xUtils injection below, because injection looks up
        // views in this layout.
        setContentView(getLayoutId());

        PushAgent.getInstance(this).onAppStart();
        imageFile = new File(imagePath);

        context = this;
        x.view().inject(this);
        loadingDialog = new LoadingDialog(context, "正在加载.....");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutId();
}
