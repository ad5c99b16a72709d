/*
 * Tests the two start paths of SplashActivity. With no saved version code it shows three guide
 * pages with a dot indicator, and an enter button on the last page only. Pressing that button
 * saves the version code and opens the welcome screen. Once a version code is saved, the start
 * image shows instead of the pager and animates. After about three seconds the splash finishes and
 * opens the welcome screen or MainActivity, depending on whether a remember-me URL is saved.
 */
package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bribevik.bribevikBaoXiao.activity.LoginitActivity;
import com.bribevik.bribevikBaoXiao.activity.MainActivity;
import com.bribevik.bribevikBaoXiao.activity.SplashActivity;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashTest extends BackendSupport {

    @Test
    public void firstLaunchShowsGuidePagesAndEnterButtonOnLastPageOnly() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.pager);
        View indicator = splash.findViewById(R.id.indicator);
        View enter = splash.findViewById(R.id.splash_btn);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Going back from the last page hides the button again, so its visibility follows the
        // selected page rather than being set once.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(2);
        click(enter);
        // The saved code must equal the installed version code and be positive, which is what
        // makes the next launch take the start-image path.
        assertEquals(AppUtils.getAppVersionCode(splash), AppUtils.getSavedVersionCode(splash));
        assertTrue(AppUtils.getSavedVersionCode(splash) > 0);
        assertEquals(LoginitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchFadesStartImageThenEntersByRememberMe() {
        // Saving the current version code makes this launch count as a later one.
        AppUtils.saveVersionCode(RuntimeEnvironment.getApplication());
        assertEquals(LoginitActivity.class.getName(), enterAfterStartImage().getComponent().getClassName());

        // With a remember-me URL saved, the same path ends in MainActivity instead of the welcome
        // screen.
        AppUtils.saveRememberMe(RuntimeEnvironment.getApplication(), "https://server.example/app/ht/check");
        assertEquals(MainActivity.class.getName(), enterAfterStartImage().getComponent().getClassName());
    }

    private Intent enterAfterStartImage() {
        // Only create() runs at first, so the start image, the hidden pager and the animation
        // already set are checked before the activity starts.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        ImageView start = splash.findViewById(R.id.start_iv);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pager).getVisibility());
        assertNotNull(start.getAnimation());
        controller.start().resume().visible();
        // The image loads asynchronously. Three seconds of looper time then let the fade and the
        // delayed navigation run before the wait for finishing.
        waitFor(() -> start.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }
}
