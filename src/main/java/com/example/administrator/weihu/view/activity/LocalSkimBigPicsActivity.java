/*
 * Full-screen pager for previewing locally added images and deleting them. The "path" extra
 * supplies a list of maps, and Glide loads each map's "img" value into its own page. picData and
 * pageViews stay index-aligned, so a pager position addresses both lists. Deleting removes the
 * current entry from both lists and refreshes the adapter. Leaving by the back button or the Back
 * key returns the remaining list under "msg" with RESULT_OK if at least one deletion happened;
 * otherwise the activity finishes without setting a result.
 */
package com.example.administrator.weihu.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 本地添加的 图片预览，和删除
 */

public class LocalSkimBigPicsActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.delete_img)
    ImageView delete_img;
    // 本地添加的图片信息
    private ArrayList<Map<String, Object>> picData = new ArrayList<>();
    /**
     * Holds the deleted positions as strings; only its size is read, to decide whether a result is
     * sent back.
     */
    private ArrayList<String> deletedIndices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_skim_big_pics);
        ButterKnife.bind(this);

        initPages();
        // The adapter is set after initPages has filled pageViews, so getCount sees every page
        // from the start.
        vp.setAdapter(pagerAdapter);
    }

    ArrayList<View> pageViews = new ArrayList<>();
    LayoutInflater inflater;

    private void initPages() {
        // The extra must be present, because the loop below calls size() on it.
        picData = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("path");
        inflater = LayoutInflater.from(LocalSkimBigPicsActivity.this);

        for (int i = 0; i < picData.size(); i++) {
            // 动态添加 page
            View pageOne = inflater.inflate(R.layout.dynamically_add_pics_view, null);
            ImageView imageView = (ImageView) pageOne.findViewById(R.id.img);
            // 加载图片
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.todaypreload)   // 正在加载的占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Each map needs an "img" entry, whose toString value is the source Glide loads.
            // DiskCacheStrategy.ALL caches both the original and the resized data.
            Glide.with(this).load(picData.get(i).get("img").toString()).apply(options).into(imageView);
            pageViews.add(pageOne);
        }
    }

    /**
     * The anonymous adapter reads pageViews on each call, so removals show once
     * notifyDataSetChanged runs.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged; without it, a removed page could stay on screen.
            return POSITION_NONE;
        }
    };

    @OnClick({R.id.btn_back, R.id.delete_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // 返回并将删除的数据返回
                if (deletedIndices.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("msg", picData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.delete_img:
                // 删除图片
                if (0 < pageViews.size()) {
                    // Deletion waits for confirmation in a dialog; the lists are untouched until
                    // the positive button is pressed.
                    confirmDelete();
                } else {
                    ToastUtil.getInstance(this).show("没有图片，无法删除！");
                }
                break;
            default:
                break;
        }
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("是否删除此图片？");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 备份数据记录删除位置
                deletedIndices.add(vp.getCurrentItem() + "");

                // 删除数据更新
                picData.remove(vp.getCurrentItem());
                // getCurrentItem does not change until notifyDataSetChanged runs, so all three
                // uses read the same index. For example, on the second of three pages, index 1 is
                // recorded and removed from both lists, leaving two pages.
                pageViews.remove(vp.getCurrentItem());
                // Goes through getItemPosition, which returns POSITION_NONE, so the pager rebuilds
                // its pages from the shortened list.
                pagerAdapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean i = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same result logic as the back button: the remaining list is sent only if something
            // was deleted.
            if (deletedIndices.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("msg", picData);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
            i = true;
        } else {
            i = super.onKeyDown(keyCode, event);
        }
        return i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears Glide's in-memory cache for the whole application, not only these images.
        Glide.get(getApplicationContext()).clearMemory();
    }
}
