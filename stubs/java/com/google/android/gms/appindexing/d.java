package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an app indexing thing: a name and a URL.
 */
public class d {
    private final String description;

    d(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class a_2 {
        private String name;
        private Uri url;

        public a_2 c(String name) {
            this.name = name;
            return this;
        }

        public a_2 b(Uri url) {
            this.url = url;
            return this;
        }

        public d b() {
            return new d(name + " " + url);
        }
    }
}
