/*
 * Builds a folder-to-images index from MediaStore, shows one folder's images in a grid and returns
 * the picked paths. onCreate resets the adapter's shared selection and registers a receiver that
 * updates the done button's counter. loadImages fills folders and folderPaths and opens the
 * fullest folder. showFolder, also called from the folder popup, swaps in a new adapter, and the
 * done button packs the selection into the result. The receiver registered in onCreate must be
 * unregistered in onDestroy.
 */
package com.example.administrator.weihu.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.view.adapter.ImageSelectAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地图片选择：按文件夹列出设备上的图片，选中后以结果码 200 和 "list"（路径列表）返回
 */
public class SelectTupianActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_SELECTED = 200;
    // ImageSelectAdapter lets one image be chosen at a time.
    private static final int MAX_COUNT = 1;

    private GridView gridView;
    private TextView ok_tv;
    private TextView dir_tv;
    private TextView count_tv;

    /** Folder path → image file names in it, newest first; folders in order of their newest image. */
    private Map<String, List<String>> folders = new LinkedHashMap<>();
    private List<String> folderPaths = new ArrayList<>();

    /**
     * Any broadcast of "com.weihu.app.receiver" carrying an int "current" drives the counter; a
     * missing extra shows 0.
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCount(intent.getIntExtra("current", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tupian);
        gridView = (GridView) findViewById(R.id.id_gridView);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        dir_tv = (TextView) findViewById(R.id.id_choose_dir);
        count_tv = (TextView) findViewById(R.id.id_total_count);
        ((TextView) findViewById(R.id.title_tv)).setText("选择图片");
        findViewById(R.id.back_img).setOnClickListener(this);
        ok_tv.setOnClickListener(this);
        dir_tv.setOnClickListener(this);

        // The adapter keeps the chosen paths in a static list; a new pick starts empty.
        ImageSelectAdapter.selectedPaths.clear();
        // Shows "完成(0/1)" before any image loads.
        showCount(0);
        // Paired with unregisterReceiver in onDestroy; without that call the receiver would
        // outlive the activity.
        registerReceiver(countReceiver, new IntentFilter("com.weihu.app.receiver"));
        loadImages();
    }

    private void loadImages() {
        // Only JPEG and PNG rows are read, newest modification first, so each folder's name list
        // and the order in which folders first appear in folderPaths both run from newest to
        // oldest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                String dir = file.getParent();
                // A path with no parent folder cannot be grouped, so it is skipped.
                if (dir == null) continue;
                // A folder's first sighting fixes its place in folderPaths, which the popup uses
                // as its order.
                if (!folders.containsKey(dir)) {
                    folders.put(dir, new ArrayList<String>());
                    folderPaths.add(dir);
                }
                folders.get(dir).add(file.getName());
            }
            cursor.close();
        }
        // The folder holding the most images is shown first.
        String largest = null;
        for (String dir : folderPaths) {
            // Strict greater-than keeps the earlier folder on a tie: with A=3, B=5 and C=5 images,
            // B is chosen because it precedes C.
            if (largest == null || folders.get(dir).size() > folders.get(largest).size()) {
                largest = dir;
            }
        }
        // With no JPEG or PNG rows, or a null cursor, the grid gets no adapter, and the folder
        // button does nothing because folderPaths is empty.
        if (largest == null) {
            dir_tv.setText("没有图片");
            count_tv.setText("0张");
        } else {
            showFolder(largest);
        }
    }

    private void showFolder(String dir) {
        // Each adapter counts its own picks, so a choice made in another folder is dropped.
        ImageSelectAdapter.selectedPaths.clear();
        showCount(0);
        // dir always comes from folderPaths, so this lookup finds a list.
        List<String> names = folders.get(dir);
        gridView.setAdapter(new ImageSelectAdapter(this, names, R.layout.select_tupian_grid_item, dir));
        dir_tv.setText(new File(dir).getName());
        // Shows the folder's size: 12 images gives "12张".
        count_tv.setText(names.size() + "张");
    }

    private void showCount(int count) {
        // With count 1 this reads "完成(1/1)".
        ok_tv.setText("完成(" + count + "/" + MAX_COUNT + ")");
    }

    private void chooseFolder() {
        List<String> labels = new ArrayList<>();
        for (String dir : folderPaths) {
            // Labels such as "Camera（12）" are built in folderPaths order, so a popup position maps
            // straight back to a folder path.
            labels.add(new File(dir).getName() + "（" + folders.get(dir).size() + "）");
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        popup.setAnchorView(dir_tv);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folderPaths.get(position));
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Leaving by back sets no result, so the caller receives RESULT_CANCELED and no
                // data.
                finish();
                break;
            case R.id.ok_tv:
                Intent data = new Intent();
                // Copies the static selection into a new list, so later clears in the adapter do
                // not change the returned extra. Callers must test for 200, not RESULT_OK.
                data.putStringArrayListExtra("list", new ArrayList<>(ImageSelectAdapter.selectedPaths));
                setResult(RESULT_SELECTED, data);
                finish();
                break;
            case R.id.id_choose_dir:
                // With no folders there is nothing to choose, so the popup is skipped.
                if (!folderPaths.isEmpty()) {
                    chooseFolder();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(countReceiver);
        super.onDestroy();
    }
}
