package droidninja.filepicker;

import android.app.Activity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.SelectorActivity;

/**
 * Stand-in for the file picker library's builder: opens the stand-in SelectorActivity on all files,
 * which returns the picked paths as "SELECTED_DOCS" for request code 234.
 */
public class a_2 {
    private int maxCount = 1;
    private ArrayList<String> selected = new ArrayList<>();
    private int theme;

    public static a_2 a() {
        return new a_2();
    }

    public a_2 a(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public a_2 a(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public a_2 b(int theme) {
        this.theme = theme;
        return this;
    }

    public void a(Activity activity) {
        activity.startActivityForResult(SelectorActivity.intent(activity, false, maxCount, selected, theme, "SELECTED_DOCS"), 234);
    }
}
