package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Play services API client (no Play services here): connecting and disconnecting do nothing.
 */
public class c_2 {

    public void c() {
    }

    public void d() {
    }

    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(Object api) {
            return this;
        }

        public c_2 b() {
            return new c_2();
        }
    }
}
