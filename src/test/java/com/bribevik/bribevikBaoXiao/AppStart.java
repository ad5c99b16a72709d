package com.bribevik.bribevikBaoXiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start (README): the backend stand-in beside it, then the manifest's Application and launcher
 * activity as Android starts them, under Robolectric; prints each screen the app reaches by itself.
 */
public class AppStart extends BackendSupport {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class is read from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Three seconds of looper time let delayed steps run before the next started screen is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("Screen: " + screen.getSimpleName());
            // The loop ends once a screen starts nothing.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
