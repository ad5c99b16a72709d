package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bribevik.bribevikBaoXiao.activity.LoginActivity;
import com.bribevik.bribevikBaoXiao.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once, and waits for the app's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendSupport {
    /**
     * Shared by every test class in this JVM.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Created only when null, so later test classes reuse the running server. LoginTest
        // assigns a new one after stopping it.
        if (server == null) server = new BackendServer(443, "target/server.jks");
    }

    /** Runs the main looper until the condition holds, while the app's requests go out. */
    public static void waitFor(BooleanSupplier condition) {
        // Tries at most 750 times with 20 ms sleeps, about 15 seconds plus looper time, before
        // failing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 750);
            // Runs queued main-thread work, so answers posted back from request threads get
            // handled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks as a person does, not within the 300 ms after the last click, which xUtils drops. */
    public static void click(View view) {
        try {
            // The field is static, hence the null target. If xUtils renames it, every click fails
            // here with an AssertionError.
            Field lastClickTime = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when the view has no click listener, so an unwired button
        // fails the test.
        assertTrue(view.performClick());
    }

    public static void waitForToast(String text) {
        // Compares only the latest toast. A matching toast followed by another one never satisfies
        // the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs a new user in through the login screen, then starts the main screen it opens. */
    public static ActivityController<MainActivity> logInToMain(String phone) {
        server.addUser(phone, "pw");
        // Phone and password arrive as extras, so the login screen signs in without typing or
        // clicking.
        Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("phone", phone).putExtra("pwd", "pw")).setup();
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup();
    }

    public static long requestsFor(String path) {
        // Holds the list's lock so counting never overlaps an addition.
        synchronized (server.requests) {
            // Matches the exact path or the path with a query string, so "/a" does not count
            // "/ab".
            return server.requests.stream().filter(r -> r.equals(path) || r.startsWith(path + "?")).count();
        }
    }

    /** Waits until the app starts this screen, passing over others started before it. */
    public static Intent waitForStarted(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // Each poll consumes one started intent. Intents for other screens are dropped and cannot
        // be read afterwards.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }
}
