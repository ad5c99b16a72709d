package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share service's image: a picture from the app's resources.
 */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
