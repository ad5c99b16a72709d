package com.google.android.gms.appindexing;

/**
 * Stand-in for an app indexing action: its type, object and status.
 */
public class a_2 {
    private final String description;

    a_2(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class a_3 {
        private final String type;
        private d object;
        private String status;

        public a_3(String type) {
            this.type = type;
        }

        public a_3 a(d object) {
            this.object = object;
            return this;
        }

        public a_3 b(String status) {
            this.status = status;
            return this;
        }

        public a_2 a() {
            return new a_2(type + " " + object + " " + status);
        }
    }
}
