package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an app indexing thing (no Play services here): built, handed on, nothing more.
 */
public class Thing {

    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
