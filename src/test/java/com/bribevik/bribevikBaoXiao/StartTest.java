/*
 * Checks what BaoXiaoApplication.onCreate leaves behind under Robolectric: x.app() returns this
 * application, the global ImageLoader is initialised and the push registration stored a non-empty
 * device token. It also checks that the manifest's launcher activity is SplashActivity. It needs
 * no backend, so it uses the test runner directly instead of extending BackendSupport.
 */
package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.bribevik.bribevikBaoXiao.activity.SplashActivity;
import com.bribevik.bribevikBaoXiao.c.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsUpLibrariesAndLauncherIsSplash() {
        BaoXiaoApplication app = (BaoXiaoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, x.app());
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(DeviceInfo.deviceToken.isEmpty());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
