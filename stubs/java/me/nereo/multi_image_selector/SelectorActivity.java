package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in picker for the image selector and file picker libraries: lists the files under external
 * storage (images only for the image selector), takes up to the count of ticks, returns their paths.
 */
public class SelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    public static Intent intent(Context context, boolean images, int count, ArrayList<String> selected, int theme, String resultKey) {
        return new Intent(context, SelectorActivity.class).putExtra("images", images).putExtra("count", count)
                .putExtra("selected", selected).putExtra("theme", theme).putExtra("resultKey", resultKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent.getIntExtra("theme", 0) != 0) setTheme(intent.getIntExtra("theme", 0));
        super.onCreate(savedInstanceState);
        final int count = intent.getIntExtra("count", 1);
        collect(Environment.getExternalStorageDirectory(), intent.getBooleanExtra("images", false));

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<String> selected = intent.getStringArrayListExtra("selected");
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, selected != null && selected.contains(paths.get(i)));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > count) listView.setItemChecked(position, false);
            }
        });

        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (listView.isItemChecked(i)) result.add(paths.get(i));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(intent.getStringExtra("resultKey"), result));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(listView);
        setContentView(root);
    }

    private void collect(File dir, boolean imagesOnly) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, imagesOnly);
            } else if (!imagesOnly || file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
