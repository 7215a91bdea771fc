/*
 * Binds grid cells that show images from one directory and lets the user pick them; a second new
 * pick is refused with a toast. Each cell's full path is basePath, a slash and the item name.
 * Picked paths go into the static selectedPaths list, which every instance shares, while
 * selectedCount belongs to this instance. Every tap updates the cell's check icon and overlay,
 * then broadcasts the count.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.controller.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class ImageSelectAdapter extends BaseListAdapter<String> {

    public static ArrayList<String> selectedPaths = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Starts at zero for each adapter, whatever the static selectedPaths already holds.
     */
    private int selectedCount = 0;
    private String basePath;
    private Context context2;

    public ImageSelectAdapter(Context ctx,
                              List<String> list,
                              int itemLayoutId,
                              String basePath) {
        super(ctx, list, itemLayoutId);

        this.basePath = basePath;
        this.context2 = ctx;
    }

    @Override
    public void bindView(ViewHolder helper, final String item) {
        final String path = item;

        // The placeholder and the unselected icon are set first because holder views are reused.
        // Without this, a recycled cell would show the previous item until the new image loads.
        helper.setImageResource(R.id.id_item_image, R.mipmap.no_pic);
        helper.setImageResource(R.id.id_item_select, R.mipmap.picture_unselected);
        helper.setImageByPath(R.id.id_item_image, basePath + "/" + path);

        final ImageView imageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView selectImageView = (ImageView) helper.getView(R.id.id_item_select);
        // Clears any overlay left on a recycled cell. The check at the end of bindView puts it
        // back when this path is selected.
        imageView.setColorFilter(null);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a count of zero or below, a tap toggles. A listed path is removed and the
                // count drops; an unlisted path is added, marked, and the count rises, e.g. from 0
                // to 1.
                if (selectedCount <= 0) {
                    if (selectedPaths.contains(basePath + "/" + path)) {
                        selectedPaths.remove(basePath + "/" + path);
                        selectImageView.setImageResource(R.mipmap.picture_unselected);
                        imageView.setColorFilter(null);
                        selectedCount--;
                    } else {
                        selectedPaths.add(basePath + "/" + path);
                        selectImageView.setImageResource(R.mipmap.pictures_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                        selectedCount++;
                    }
                } else {
                    // With one picture counted, tapping that chosen picture frees it. Tapping
                    // another cell only resets that cell, sets the count to 1 and shows the "at
                    // most 1 picture" toast, leaving selectedPaths unchanged.
                    if (selectedPaths.contains(basePath + "/" + path)) {
                        selectedPaths.remove(basePath + "/" + path);
                        selectImageView.setImageResource(R.mipmap.picture_unselected);
                        imageView.setColorFilter(null);
                        selectedCount--;
                    } else {
                        selectImageView.setImageResource(R.mipmap.picture_unselected);
                        imageView.setColorFilter(null);
                        selectedCount = 1;
                        ToastUtil.getInstance(context2).show("最多只能选择1张");
                    }

                }

                // Sent after every tap, refused ones included, with action com.weihu.app.receiver
                // and the count in the "current" extra.
                Intent intent = new Intent();
                intent.setAction("com.weihu.app.receiver");
                intent.putExtra("current", selectedCount);
                context2.sendBroadcast(intent);
            }
        });

        // 设置选中的状态
        if (selectedPaths.contains(basePath + "/" + path)) {
            // Runs on each bind, so paths already in the shared list show the selected icon and
            // overlay.
            selectImageView.setImageResource(R.mipmap.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
