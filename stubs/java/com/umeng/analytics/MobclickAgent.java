package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (none can be had here): it only logs what it is told.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.i(TAG, "page " + page);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context);
    }
}
