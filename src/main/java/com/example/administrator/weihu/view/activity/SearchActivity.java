/*
 * Search screen. On open it loads hot keywords from the server into a flow layout of tappable
 * labels, and sets up a five-page ViewPager of result fragments with a horizontal tab strip. A
 * search, whether typed or taken from a label, hands the keyword to all five fragments and then
 * requests per-category counts, which become the tab titles. Page swipes and tab taps keep the
 * pager and the strip's selected index in step. Leaving by the back arrow or back key pops the
 * newest SearchSkipCache entry, may reopen MainActivity depending on the recorded source page, and
 * finishes.
 */
package com.example.administrator.weihu.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.NoteHolder;
import com.example.administrator.weihu.model.store.SearchSkipCache;
import com.example.administrator.weihu.model.bean.SearchSkipBean;
import com.example.administrator.weihu.model.customview.MFlowLayout;
import com.example.administrator.weihu.view.adapter.FragmentsPagerAdapter;
import com.example.administrator.weihu.view.adapter.SearchTabAdapter2;
import com.example.administrator.weihu.view.activity.fragment.AllFragment;
import com.example.administrator.weihu.view.activity.fragment.HealthFragment;
import com.example.administrator.weihu.view.activity.fragment.SearchAdvisoryFragment;
import com.example.administrator.weihu.view.activity.fragment.SearchVideoFragment;
import com.example.administrator.weihu.view.activity.fragment.TopicFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.delect_img)
    ImageView delect_img;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.hint_ll)
    LinearLayout hint_ll;
    @BindView(R.id.recy_re)
    RelativeLayout recy_re;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.flowlayout)
    MFlowLayout flowlayout;
    @BindView(R.id.section_re)
    RelativeLayout section_re;

    private SearchTabAdapter2 tabAdapter;
    @BindView(R.id.recy_tab)
    RecyclerView recy_tab;

    @BindView(R.id.vp)
    ViewPager vp;
    private FragmentsPagerAdapter pagerAdapter;
    /**
     * List order sets the page indices: 0 all, 1 topic, 2 video, 3 health, 4 advisory.
     * loadSearchCount writes tabTitles in the same order, so tab and page indexes line up.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Stays empty until loadSearchCount fills it with five titles.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Mirrors the last page reported by onPageSelected.
     */
    private int currentTab;

    AllFragment allFragment;
    TopicFragment topicFragment;
    SearchVideoFragment videoFragment;
    HealthFragment healthFragment;
    SearchAdvisoryFragment advisoryFragment;

    /**
     * Holds the last submitted search text; loadSearchCount sends it as the keyword parameter.
     */
    String keyword = "";
    /**
     * Taken from the newest SearchSkipCache entry in initView. It stays empty if the cache is
     * empty, in which case backToPage only finishes.
     */
    private String fromPage = "";

    /**
     * Each map holds one hot keyword under the key "label".
     */
    private ArrayList<Map<String, Object>> labels = new ArrayList<>();
    /**
     * Scales the dp sizes used for label padding and spacing. It is 1.0 until onCreate reads the
     * screen density.
     */
    private float density = 1.0f;

    @Override
    @TargetApi(17)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("");

        // The density is read after ScreenUtil.init and before initView, so the labels built later
        // use it.
        ScreenUtil.init(this);
        density = ScreenUtil.getDensity();

        // Registered here and unregistered in onDestroy. While registered, a NoteHolder event
        // hides the action bar on the main thread.
        EventBus.getDefault().register(this);
        initView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteHolder holder) {
        getSupportActionBar().hide();
    }
    private void initView() {
        // Only reads the newest entry; removing it is left to backToPage.
        List<SearchSkipBean> list = SearchSkipCache.getInstance().getItems();
        if (list.size() > 0) {
            fromPage = list.get(list.size() - 1).getFrom();
        }
        // Label taps call the fragment fields, which are assigned just below in this same method.
        loadHotKeywords();

        allFragment = new AllFragment();
        topicFragment = new TopicFragment();
        videoFragment = new SearchVideoFragment();
        healthFragment = new HealthFragment();
        advisoryFragment = new SearchAdvisoryFragment();
        fragments.add(allFragment);
        fragments.add(topicFragment);
        fragments.add(videoFragment);
        fragments.add(healthFragment);
        fragments.add(advisoryFragment);

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        // An offscreen limit of 5 covers all five pages, so every fragment is kept alive and can
        // take a search while not visible.
        vp.setOffscreenPageLimit(5);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Changing page stops any playing video first.
                JzvdStd.releaseAllVideos();
                currentTab = i;
                // Indexes 0 to 4 each scroll the strip to the same position. A higher index skips
                // scrolling but is still passed to setSelectedIndex.
                if (currentTab == 0) {
                    recy_tab.scrollToPosition(0);
                } else if (currentTab == 1) {
                    recy_tab.scrollToPosition(1);
                } else if (currentTab == 2) {
                    recy_tab.scrollToPosition(2);
                } else if (currentTab == 3) {
                    recy_tab.scrollToPosition(3);
                } else if (currentTab == 4) {
                    recy_tab.scrollToPosition(4);
                }
                tabAdapter.setSelectedIndex(i);
                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any scroll state change, including the start of a drag, hides the action bar.
                getSupportActionBar().hide();
            }
        });

        vp.setCurrentItem(0);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the hint for the clear icon. Emptying the field, including
                // through delect_img, brings the hint back.
                if (s.length() > 0) {
                    hint_ll.setVisibility(View.GONE);
                    delect_img.setVisibility(View.VISIBLE);
                } else {
                    hint_ll.setVisibility(View.VISIBLE);
                    delect_img.setVisibility(View.GONE);
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_tab.setLayoutManager(layoutManager);

        tabAdapter = new SearchTabAdapter2(this, tabTitles);
        recy_tab.setAdapter(tabAdapter);
        tabAdapter.setOnTabClickListener(new SearchTabAdapter2.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // Ignores positions at or past the current number of titles.
                if (position < tabTitles.size()) {
                    // scroll the tab strip so the clicked tab moves toward the middle
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    // getChildAt takes an index among visible children, which is why first is
                    // subtracted. For example, first 1 and position 3 read child 2. With left 300
                    // and right 100, the strip scrolls by 100 pixels.
                    int left = recy_tab.getChildAt(position - first).getLeft();
                    int right = recy_tab.getChildAt(last - position).getLeft();
                    recy_tab.scrollBy((left - right) / 2, 0);

                    // When the page actually changes, setCurrentItem also triggers onPageSelected,
                    // which sets the same index again.
                    tabAdapter.setSelectedIndex(position);
                    tabAdapter.notifyDataSetChanged();
                    vp.setCurrentItem(position);
                }
            }
        });

    }

    /**
     * Builds one grey TextView per entry in labels and appends it to flowlayout. flowlayout is not
     * cleared first.
     */
    private void addLabelViews() {
        for (int i = 0; i < labels.size(); i++) {

            // The final local captures this label's own text for its listener. It shadows the
            // keyword field, which the listener then sets explicitly.
            final String keyword = labels.get(i).get("label").toString();

            TextView tv = new TextView(this);
            tv.setText(keyword);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.greytext));
            tv.setBackground(getResources().getDrawable(R.drawable.lightgrey_ground_lightgrey_border_bg));
            // Padding is 13 by 6 dp scaled by density; for example, density 2.0 gives 26 by 12
            // pixels.
            tv.setPadding((int) (13 * density), (int) (6 * density), (int) (13 * density), (int) (6 * density));
            // setOnClickListener below makes the view clickable again, so this false does not
            // block taps.
            tv.setClickable(false);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isKeyboardOpen()) {
                        hideKeyboard();
                    }
                    // A label tap runs the same steps as the search button, except for the empty
                    // check and the analytics event.
                    SearchActivity.this.keyword = keyword;
                    search_et.setText(SearchActivity.this.keyword);
                    search_et.setSelection(SearchActivity.this.keyword.length());
                    recy_re.setVisibility(View.GONE);
                    allFragment.setKeyword(SearchActivity.this.keyword);
                    topicFragment.search(SearchActivity.this.keyword);
                    videoFragment.search(SearchActivity.this.keyword);
                    healthFragment.search(SearchActivity.this.keyword);
                    advisoryFragment.searchKeyword(SearchActivity.this.keyword);
                    loadSearchCount();
                }
            });
            flowlayout.addView(tv);
        }
        // Both spacing values are scaled by density, like the padding.
        flowlayout.setSpacing((int) (6 * density), (int) (10 * density));
    }

    /**
     * Requests per-category match counts for the current keyword, with an empty tags parameter. On
     * a 200 code it shows section_re and rewrites the tab titles. Each title is a fixed category
     * label, a middle dot and a count; for example, a topicCount of 12 gives the topic label
     * followed by ·12. Any other code is ignored without a message.
     */
    private void loadSearchCount() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.stomacare.example/app/common/countOfSearch")
                .addParams("keyword", keyword)
                .addParams("tags", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jObject, "code") + "";
                            JsonUtils.getString(jObject, "message");

                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jObject, "data");
                                section_re.setVisibility(View.VISIBLE);
                                // Clearing first keeps exactly five titles, in fragment order,
                                // however many searches came before.
                                tabTitles.clear();
                                tabTitles.add(0, "全部·" + data.getInt("count"));
                                tabTitles.add(1, "话题·" + data.getInt("topicCount"));
                                tabTitles.add(2, "视频·" + data.getInt("videoCount"));
                                tabTitles.add(3, "文章·" + data.getInt("newsCount"));
                                tabTitles.add(4, "咨询·" + data.getInt("caseCount"));
                                tabAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches page 1 of hot keywords. On a 200 code it replaces labels with one map per array
     * element and builds the views, even when the array is empty. Otherwise the server message is
     * shown in a toast.
     */
    private void loadHotKeywords() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.stomacare.example/app/common/listSearchKeyword")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jObject, "code") + "";
                            String msg = JsonUtils.getString(jObject, "message");

                            if (code.equals("200")) {
                                JSONArray array = jObject.getJSONArray("data");
                                labels.clear();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        Map<String, Object> temp = new HashMap<>();
                                        // array.get returns the raw element; addLabelViews turns
                                        // it into text with toString.
                                        temp.put("label", array.get(i));
                                        labels.add(temp);
                                    }
                                }
                                addLabelViews();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.back_img, R.id.search_tv, R.id.search_et, R.id.delect_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // The back arrow goes straight to backToPage without asking the video player
                // first, unlike the back key.
                backToPage(fromPage);
                break;
            case R.id.delect_img:
                search_et.setText("");
                break;
            case R.id.search_tv:
                // Only the exact empty string is rejected, so text of spaces still searches. The
                // toast return comes before any request or fragment call.
                keyword = search_et.getText().toString();
                if (keyword.equals("")) {
                    ToastUtil.getInstance(this).show("请输入搜索内容");
                    return;
                }
                if (recy_re.getVisibility() == View.VISIBLE) {
                    recy_re.setVisibility(View.GONE);
                }
                MobclickAgent.onEvent(this, "10002");
                if (isKeyboardOpen()) {
                    hideKeyboard();
                }
                // All five fragments receive the keyword before the count request is sent.
                allFragment.setKeyword(keyword);
                topicFragment.search(keyword);
                videoFragment.search(keyword);
                healthFragment.search(keyword);
                advisoryFragment.searchKeyword(keyword);
                loadSearchCount();
                break;
            case R.id.search_et:
                // The field is made focusable and focused before showSoftInput is called, because
                // the input method shows the keyboard only for a focused view.
                search_et.setFocusable(true);
                search_et.setFocusableInTouchMode(true);
                search_et.requestFocus();

                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_et, 0);
                break;
        }
    }

    // the keyboard is open when the visible frame is shorter than the window by more than the navigation bar
    private boolean isKeyboardOpen() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, a window of 2000, a visible bottom of 1100 and a bar of 100 give 800, which
        // reads as open. With no keyboard the gap equals the bar height and the result is 0.
        int dh = screenHeight - rect.bottom;
        dh = dh - getNavigationBarHeight();
        return dh != 0;
    }

    /**
     * Any exception from the input method call is swallowed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager controller = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            controller.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    // difference between the real display height and the usable height
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int statusHeight = dm.heightPixels;

        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;

        // For example, a real height of 2160 and a usable height of 2040 give 120; equal heights
        // give 0.
        if (realHeight > statusHeight) {
            return realHeight - statusHeight;
        }
        return 0;
    }

    /**
     * Lets another component receive this activity's ViewPager. The callback runs only when
     * notifyPagerListener is called after a listener has been set.
     */
    public interface PagerCallback {
        void onPagerAttached(ViewPager vp);
    }

    private PagerCallback pagerListener;

    public void setPagerListener(PagerCallback listener) {
        this.pagerListener = listener;
    }

    public void notifyPagerListener() {
        if (pagerListener != null) {
            pagerListener.onPagerAttached(vp);
        }
    }

    @Override
    public void onBackPressed() {
        // When JzvdStd.backPress() returns true, the back press is consumed and the activity stays.
        if (JzvdStd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any video, as a page change does.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so the menu event counts as handled even when it is not
        // home.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // If the player consumes the key, nothing else happens. Otherwise backToPage pops the
        // cache and finishes, and true is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JzvdStd.backPress()) {
                return true;
            } else {
                backToPage(fromPage);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Removes the newest SearchSkipCache entry and writes the shortened list back. It then opens
     * MainActivity with id 1 or id 2 when fromPage equals one of the two page labels. Any other
     * value, including empty, only finishes.
     */
    private void backToPage(String fromPage) {
        List<SearchSkipBean> list = SearchSkipCache.getInstance().getItems();
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            SearchSkipCache.getInstance().setItems(list);
        }
        if (fromPage.equals("首页")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        } else if (fromPage.equals("知识库")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", 2);
            startActivity(intent);
        }
        finish();
    }

}
