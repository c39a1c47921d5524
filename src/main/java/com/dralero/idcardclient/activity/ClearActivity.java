/*
 * Measures the cache by walking both folders recursively and summing file lengths, then renders
 * the total with one decimal in the largest unit up to GB. doWork sets the title and shows the
 * total once. A tap on btn empties both folders, then recounts so the label shows whatever is left
 * before the toast.
 */
package com.dralero.idcardclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;
import com.dralero.idcardclient.config.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * 清除缓存: shows the size of the files under AppConfig's cache and image folders and deletes them.
 * The folders themselves are kept.
 */
public class ClearActivity extends BaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.btn)
    Button btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear;
    }

    @Override
    public void doWork() {
        super.doWork();
        titleCenter.setText("清除缓存");
        showSize();
    }

    @OnClick({R.id.backLayout, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                backToActivity();
                break;
            case R.id.btn:
                deleteUnder(new File(AppConfig.CACHE_URL));
                deleteUnder(new File(AppConfig.IMAGE_URL));
                // Recounting after deletion shows what is really left instead of assuming zero.
                showSize();
                showToast("清除成功");
                break;
        }
    }

    private void showSize() {
        long total = sizeOf(new File(AppConfig.CACHE_URL)) + sizeOf(new File(AppConfig.IMAGE_URL));
        size.setText("缓存大小：" + format(total));
    }

    /** Total length of the files under dir, recursively; 0 for a missing folder. */
    private static long sizeOf(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        long total = 0;
        for (File f : files) {
            // Subfolders add their own recursive total; the folder entries themselves contribute
            // no length.
            total += f.isDirectory() ? sizeOf(f) : f.length();
        }
        return total;
    }

    /** Deletes everything under dir, leaving dir itself. */
    private static void deleteUnder(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because File.delete removes a folder only when it is empty.
            if (f.isDirectory()) {
                deleteUnder(f);
            }
            f.delete();
        }
    }

    /** e.g. 0 → "0B", 1229 → "1.2KB". */
    private static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Exactly 1048576 bytes gives 1024.0 here; one division in the loop makes it 1.0 with i =
        // 1, which prints "1.0MB".
        double value = bytes / 1024.0;
        int i = 0;
        // Stops at GB because i cannot pass the last index, so 2199023255552 bytes prints as
        // "2048.0GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
