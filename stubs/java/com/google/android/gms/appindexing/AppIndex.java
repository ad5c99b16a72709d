package com.google.android.gms.appindexing;

/**
 * Stand-in for the app indexing API (no Play services here): the API to add and its calls.
 */
public class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
