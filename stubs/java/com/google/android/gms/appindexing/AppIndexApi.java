package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the app indexing calls (no Play services here): logs the actions started and ended.
 */
public class AppIndexApi {

    public void start(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "start");
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "end");
    }
}
