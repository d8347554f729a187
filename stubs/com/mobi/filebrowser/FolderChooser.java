// Stand-in for the folder browser screen (built in code): walks the folders under external
// storage and returns the chosen one as extra "data", with the storage root as "rootPath".
package com.mobi.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderChooser extends Activity {
    private File root;
    private File current;
    private TextView pathText;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = Environment.getExternalStorageDirectory();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathText = new TextView(this);
        Button select = new Button(this);
        select.setText("Select this folder");
        select.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("data", current.getPath()).putExtra("rootPath", root.getPath()));
            finish();
        });
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        layout.addView(pathText);
        layout.addView(select);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
        open(root);
    }

    /** Shows dir's sub-folders, led by ".." while above the root. */
    private void open(File dir) {
        current = dir;
        pathText.setText(dir.getPath());
        entries.clear();
        adapter.clear();
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] dirs = dir.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File d : dirs) {
                entries.add(d);
                adapter.add(d.getName());
            }
        }
    }
}
