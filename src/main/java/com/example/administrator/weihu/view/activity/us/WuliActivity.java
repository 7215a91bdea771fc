/*
 * Shows a screen with two tabs and a two-column grid of placeholder items. Tapping a tab shows its
 * indicator view, hides the other one and makes its label bold. loadItems fills items with four
 * title and icon pairs before setAdapter is called. The back key is consumed, so only back_img
 * closes the screen.
 */
package com.example.administrator.weihu.view.activity.us;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.view.adapter.SmallVideoAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WuliActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.bbs_tv)
    TextView bbs_tv;
    @BindView(R.id.bbs_re)
    RelativeLayout bbs_re;
    @BindView(R.id.video_tv)
    TextView video_tv;
    @BindView(R.id.video_re)
    RelativeLayout video_re;
    @BindView(R.id.bbs_v)
    View bbs_v;
    @BindView(R.id.video_v)
    View video_v;
    @BindView(R.id.recy)
    RecyclerView recy;

    private SmallVideoAdapter adapter;
    /**
     * Each entry maps "title" to a string from titles and "img" to an icon resource id.
     */
    private ArrayList<Map<String, Object>> items = new ArrayList<>();
    private String[] titles = {"美食来袭！敬请期待", "法式香煎鳟鱼", "法式黄油焗蜗牛", "意式培根炒面"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuli);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Two columns with vertical scrolling, so the four items form two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recy.setLayoutManager(gridLayoutManager);
        // Clearing first keeps a repeated call from appending a second set of four.
        items.clear();
        loadItems();
        recy.setAdapter(adapter);


    }

    @OnClick({R.id.back_img, R.id.bbs_re, R.id.video_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            // The two tab cases mirror each other, so exactly one indicator is visible and one
            // label is bold after either tap.
            case R.id.bbs_re:
                bbs_v.setVisibility(View.VISIBLE);
                video_v.setVisibility(View.GONE);
                bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;
            case R.id.video_re:
                bbs_v.setVisibility(View.GONE);
                video_v.setVisibility(View.VISIBLE);
                video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;
            default:
                break;
        }
    }

    /**
     * Appends one map per title, and the bound of 4 matches the length of titles; a larger bound
     * would throw ArrayIndexOutOfBoundsException. It returns the same items list it filled.
     */
    private ArrayList<Map<String, Object>> loadItems() {
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("img", R.mipmap.ic_launcher);
            items.add(map);
        }
        return items;
    }

    /**
     * Returning true for back swallows the key without finishing, while other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
