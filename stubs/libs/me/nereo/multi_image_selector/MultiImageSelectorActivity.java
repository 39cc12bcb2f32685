// STAND-IN for multi_image_selector's picker activity (not served by any registry): a list of check
// boxes, built in code, of the jpg/jpeg/png files under the external storage (bounded walk), the
// origin ones preselected, at most EXTRA_SELECT_COUNT chosen; the confirm button returns RESULT_OK
// with the chosen paths as the ArrayList<String> extra EXTRA_RESULT.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final int MAX_DEPTH = 8, MAX_FILES = 2000, MAX_DIRS = 5000;

    private int max;
    private ArrayList<String> chosen;
    private final List<String> paths = new ArrayList<>();
    private ListView list;
    private TextView status;
    private Button confirm;
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show-camera extra is never read, so this stub offers no camera entry, unlike the
        // library's picker, which shows one when asked.
        max = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
        chosen = savedInstanceState != null ? savedInstanceState.getStringArrayList(EXTRA_RESULT)
                : getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        chosen = chosen == null ? new ArrayList<String>() : new ArrayList<>(chosen);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        status.setPadding(pad, pad, pad, pad);
        status.setText("正在查找图片…");
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (list.isItemChecked(position) && !chosen.contains(path)) {
                    if (chosen.size() >= max) {
                        list.setItemChecked(position, false);
                        Toast.makeText(MultiImageSelectorActivity.this, "最多选择 " + max + " 张", Toast.LENGTH_SHORT).show();
                    } else {
                        chosen.add(path);
                    }
                } else if (!list.isItemChecked(position)) {
                    chosen.remove(path);
                }
                updateButton();
            }
        });
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(chosen)));
                finish();
            }
        });
        root.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateButton();

        final File storage = Environment.getExternalStorageDirectory();
        // In this stub, images are found by walking the external storage folder on a plain thread,
        // not read from the system's media store as the library's picker does. A file the walk
        // misses is offered only if it came in preselected.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = findImages(storage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            show(found);
                        }
                    }
                });
            }
        }, "MultiImageSelector-scan").start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_RESULT, chosen);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void show(List<String> found) {
        // chosen paths the walk did not reach (elsewhere or beyond the bounds) stay listed, first
        LinkedHashSet<String> all = new LinkedHashSet<>(chosen);
        all.addAll(found);
        paths.clear();
        paths.addAll(all);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        for (int i = 0; i < paths.size(); i++) {
            list.setItemChecked(i, chosen.contains(paths.get(i)));
        }
        status.setText(paths.isEmpty() ? "没有找到图片" : "共 " + paths.size() + " 张图片，最多选择 " + max + " 张");
        updateButton();
    }

    private void updateButton() {
        confirm.setText("确定 (" + chosen.size() + "/" + max + ")");
    }

    /** Image files under root, newest first: depth, folder and file counts bounded, hidden folders skipped. */
    static List<String> findImages(File root) {
        final List<File> found = new ArrayList<>();
        List<File> level = new ArrayList<>();
        if (root != null) {
            level.add(root);
        }
        int dirs = 0;
        // The walk stops after depth 8, 2000 images or 5000 folders; the library's picker has no
        // such limits.
        for (int depth = 0; depth <= MAX_DEPTH && !level.isEmpty() && found.size() < MAX_FILES; depth++) {
            List<File> next = new ArrayList<>();
            for (File dir : level) {
                if (++dirs > MAX_DIRS || found.size() >= MAX_FILES) {
                    break;
                }
                File[] children = dir.listFiles();
                if (children == null) {
                    continue;
                }
                Arrays.sort(children);
                for (File f : children) {
                    if (f.getName().startsWith(".")) {
                        continue;
                    }
                    if (f.isDirectory()) {
                        next.add(f);
                    } else if (isImage(f.getName()) && found.size() < MAX_FILES) {
                        found.add(f);
                    }
                }
            }
            level = next;
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> result = new ArrayList<>();
        for (File f : found) {
            result.add(f.getAbsolutePath());
        }
        return result;
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
    }
}
