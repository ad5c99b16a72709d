package com.google.android.gms.appindexing;

/**
 * Stand-in for an app indexing action (no Play services here): built, handed on, nothing more.
 */
public class Action {

    public static class Builder {
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
