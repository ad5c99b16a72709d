package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an app indexing thing (no Play services here): built, handed on, nothing more.
 */
public class d {

    public static class a_2 {
        public a_2 c(String name) {
            return this;
        }

        public a_2 b(Uri url) {
            return this;
        }

        public d b() {
            return new d();
        }
    }
}
