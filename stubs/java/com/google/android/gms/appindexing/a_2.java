package com.google.android.gms.appindexing;

/**
 * Stand-in for an app indexing action (no Play services here): built, handed on, nothing more.
 */
public class a_2 {

    public static class a_3 {
        public a_3(String type) {
        }

        public a_3 a(d object) {
            return this;
        }

        public a_3 b(String status) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
