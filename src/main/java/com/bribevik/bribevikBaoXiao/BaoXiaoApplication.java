/*
 * Runs once when the process starts, before any activity is created. It calls x.Ext.init with this
 * application, then gives the global ImageLoader a configuration whose downloader is
 * SslImageDownloader. Last, it stores the push registration result in the static
 * DeviceInfo.deviceToken, where later code reads it.
 */
package com.bribevik.bribevikBaoXiao;

import android.app.Application;

import com.bribevik.bribevikBaoXiao.c.DeviceInfo;
import com.bribevik.bribevikBaoXiao.c.SslImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import org.xutils.x;

public class BaoXiaoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new SslImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);

        // 注册推送，保存设备token
        DeviceInfo.deviceToken = PushAgent.getInstance(this).register();
    }
}
