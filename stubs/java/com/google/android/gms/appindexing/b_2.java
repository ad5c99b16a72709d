package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.c_2;

/**
 * Stand-in for the app indexing API (no Play services here): logs the actions started and ended.
 */
public class b_2 {
    public static final Object a = new Object();
    public static final b_2 c = new b_2();

    public void a(c_2 client, a_2 action) {
        Log.i("AppIndex", "start");
    }

    public void b(c_2 client, a_2 action) {
        Log.i("AppIndex", "end");
    }
}
