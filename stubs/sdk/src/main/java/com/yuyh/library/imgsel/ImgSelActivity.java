// Stand-in for the image picker library (com.yuyh.library.imgsel): picks the newest pictures in the device's Pictures folder and returns their paths in the "result" extra.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImgSelActivity extends Activity {

    private static final String INTENT_RESULT = "result";

    private static final String EXTRA_MULTI = "multiSelect";
    private static final String EXTRA_MAX = "maxNum";

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class)
                .putExtra(EXTRA_MULTI, config.multiSelect)
                .putExtra(EXTRA_MAX, config.maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getBooleanExtra(EXTRA_MULTI, true) ? getIntent().getIntExtra(EXTRA_MAX, 9) : 1;
        ArrayList<String> picked = pick(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), max);
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, picked));
        }
        finish();
    }

    /** Up to max pictures of the folder, newest first. */
    static ArrayList<String> pick(File dir, int max) {
        File[] files = dir != null ? dir.listFiles() : null;
        ArrayList<String> paths = new ArrayList<>();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) && paths.size() < max) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }
}
