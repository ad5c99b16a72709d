package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the image selector library's builder: opens the stand-in SelectorActivity on images,
 * which returns the picked paths as "select_result".
 */
public class a_2 {
    private boolean multi = true;
    private int count = 9;
    private ArrayList<String> origin = new ArrayList<>();

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a() {
        multi = false;
        return this;
    }

    public a_2 b() {
        multi = true;
        return this;
    }

    public a_2 a(int count) {
        this.count = count;
        return this;
    }

    public a_2 a(ArrayList<String> origin) {
        this.origin = origin;
        return this;
    }

    public void a(Activity activity, int requestCode) {
        activity.startActivityForResult(SelectorActivity.intent(activity, true, multi ? count : 1, origin, 0, "select_result"), requestCode);
    }
}
