package droidninja.filepicker;

import android.app.Activity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.SelectorActivity;

/**
 * Stand-in for the file picker library's builder: opens the stand-in SelectorActivity on all files,
 * which returns the picked paths as "SELECTED_DOCS" for request code 234.
 */
public class FilePickerBuilder {
    private int maxCount = 1;
    private ArrayList<String> selected = new ArrayList<>();
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickFile(Activity activity) {
        activity.startActivityForResult(SelectorActivity.intent(activity, false, maxCount, selected, theme, "SELECTED_DOCS"), 234);
    }
}
