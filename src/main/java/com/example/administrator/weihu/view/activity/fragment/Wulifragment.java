/*
 * Shows small videos as a two-column grid inside a pull-to-refresh scroll view, loading them page
 * by page from a list endpoint that is filtered by a column value chosen through three tabs.
 * loadVideoList is the single loading path. It cancels the fragment's pending request, parses the
 * reply and appends the items to videoList, which the adapter also holds, so a refresh only needs
 * notifyDataSetChanged. Pull-down and tab taps clear the list and reload page 1. Pull-up loads
 * nextPage while nextPage is at most pageCount. Only pull-triggered loads end through
 * completeRefresh, which shows a short popup tip. Tapping an item queues a skip bean in the shared
 * SmallVideoDetailCache before the detail activity opens.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoListEntity;
import com.example.administrator.weihu.view.adapter.SmallVideoAdapter;
import com.example.administrator.weihu.view.activity.my.SmallVideoDetailsActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wulifragment extends Fragment{
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.recy_video)
    RecyclerView recy_video;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;
    @BindView(R.id.happy_re)
    RelativeLayout happy_re;
    @BindView(R.id.recommend_re)
    RelativeLayout recommend_re;
    @BindView(R.id.all_re)
    RelativeLayout all_re;
    @BindView(R.id.all_v)
    View all_v;
    @BindView(R.id.recommend_v)
    View recommend_v;
    @BindView(R.id.happy_v)
    View happy_v;
    @BindView(R.id.all_tv)
    TextView all_tv;
    @BindView(R.id.recommend_tv)
    TextView recommend_tv;
    @BindView(R.id.happy_tv)
    TextView happy_tv;
    View rootView;
    NavigationBarUtil navUtil;
    /**
     * Runs the delayed refresh completion and popup dismissal; onDestroy clears everything posted
     * here.
     */
    Handler handler = new Handler();
    private final long delayMillis = 500;
    /**
     * Set only by the pull gestures, so tab taps and the first load never show the completion
     * popup.
     */
    private boolean refreshing = false;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    /**
     * Sent as the "column" request parameter; the initial "1" matches the recommend tab, and the
     * tabs switch between "-1", "1" and "0".
     */
    private String column = "1";
    private List<SmallVideoListEntity> videoList = new ArrayList<>();
    private SmallVideoAdapter adapter;
    /**
     * Scratch value rewritten for each item in the parse loop, like userName below.
     */
    private String city = "";
    /**
     * pageCount comes from the server; nextPage is the last loaded page plus one, e.g. after page
     * 1 of 3 it is 2, and after page 3 it is 4, which stops pull-up.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    private String userName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.wuli_fragment,null);
        // Fills the @BindView fields through Wulifragment_ViewBinding; setupRecyclerView reads
        // recy_video and scrollView, so binding must come first.
        ButterKnife.bind(this, rootView);
        navUtil = new NavigationBarUtil();
        setupRecyclerView();

        return rootView;
    }
    private void setupRecyclerView() {
        // Vertical scrolling is turned off so the grid lays out at full height and the outer
        // scroll view does all scrolling and pulling.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy_video.setLayoutManager(layoutManager);
        videoList.clear();
        // The adapter built next wraps this same list instance, so items appended by the response
        // show up after notifyDataSetChanged.
        loadVideoList(1);
        adapter = new SmallVideoAdapter(getActivity(), videoList);
        recy_video.setAdapter(adapter);
        adapter.setOnItemClickListener(new SmallVideoAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position that no longer exists in the list, e.g. after it was cleared
                // by a tab tap.
                if (position < videoList.size()) {
                    List<SmallVideoDetailSkipBean> list = SmallVideoDetailCache.getInstance().getItems();
                    SmallVideoDetailSkipBean bean = new SmallVideoDetailSkipBean();
                    bean.setFrom("小视频列表");
                    // nextPage - 1 is the page loaded last; index and user id are always 0 from
                    // this list.
                    bean.setPage(nextPage - 1);
                    bean.setColumn(column);
                    bean.setIndex(0);
                    bean.setUserId(0);
                    bean.setVideoId(videoList.get(position).getId());
                    // The bean is appended to the cache's existing items and written back before
                    // the activity starts.
                    list.add(bean);
                    SmallVideoDetailCache.getInstance().setItems(list);
                    startActivity(new Intent(getActivity(), SmallVideoDetailsActivity.class));
                }
            }
        });
        setupPullToRefresh();
        // Show the back-to-top button only after scrolling past 800px
        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Checked only on ACTION_MOVE, so a fling that continues after the finger
                    // lifts does not update the button; returning false leaves the touch to the
                    // ScrollView.
                    if (((ScrollView) scrollView.getRefreshableView()).getScrollY() <= 800) {
                        move_ll.setVisibility(View.GONE);
                    } else {
                        move_ll.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }
    private void setupPullToRefresh() {
        // BOTH enables pull-down for refresh and pull-up for the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        // The pull-up footer gets empty labels, so it shows no text.
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshing=true;
                videoList.clear();
                loadVideoList(1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With pageCount 3, pull-ups load pages 2 and 3; once nextPage is 4 no request is
                // made.
                if (nextPage <= pageCount) {
                    refreshing=true;
                    refreshing=true;
                    loadVideoList(nextPage);
                } else {
                    ToastUtil.getInstance(getActivity()).show(getResources().getString(R.string.not_more_datas));

                    // No request will end this pull, so the indicator is closed here after
                    // delayMillis.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }
    /**
     * After delayMillis, ends the pull indicator and clears refreshing, then picks the tip from
     * nextPage: 2 means page 1 was just reloaded, anything above 2 means a later page was
     * appended. showRefreshTip must run first because it creates popupWindow.
     */
    public void completeRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing=false;
                if(nextPage==2){
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(scrollView, Gravity.CENTER,0,0);
                }else if(nextPage>2){
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(scrollView, Gravity.CENTER,0,0);
                }
            }
        }, delayMillis);
    }
    /**
     * Each tab highlights its own label, greys the other two, sets column and reloads from page 1
     * into an emptied list; move_ll scrolls back to the top.
     */
    @OnClick({R.id.all_re, R.id.recommend_re, R.id.happy_re, R.id.move_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_re:
                all_tv.setTextColor(getResources().getColor(R.color.lightblue));
                recommend_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                happy_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                column = "-1";
                videoList.clear();
                loadVideoList(1);
                break;
            case R.id.recommend_re:
                all_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                recommend_tv.setTextColor(getResources().getColor(R.color.lightblue));
                happy_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                column = "1";
                videoList.clear();
                loadVideoList(1);
                break;
            case R.id.happy_re:
                all_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                recommend_tv.setTextColor(getResources().getColor(R.color.grey_text_88));
                happy_tv.setTextColor(getResources().getColor(R.color.lightblue));
                column = "0";
                videoList.clear();
                loadVideoList(1);
                break;
            case R.id.move_ll:
                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                break;
        }
    }
    private void loadVideoList(final int page) {
        // Dropping the earlier request keeps a slow reply for an old column or page from being
        // appended after a newer load starts.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.videoapp.example/app/smallVideo/list")
                .addParams("column", column)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request canceled by the line above must not end the pull that the
                        // newer request serves.
                        if (call.isCanceled()) {
                            return;
                        }
                        refreshing=false;
                        scrollView.onRefreshComplete();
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
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            // Only code 200 updates paging and the list. Any other code resets
                            // refreshing and ends the pull.
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Paging is updated from the page that was requested, e.g. a reply
                                // for page 2 sets nextPage to 3.
                                nextPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                JSONArray jsonArray = data.getJSONArray("list");
                                if (jsonArray.length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // city is optional and falls back to empty; userType 2
                                        // shows trueName, any other type shows nickName.
                                        if (jsonArray.getJSONObject(i).getJSONObject("user").has("city")) {
                                            city = jsonArray.getJSONObject(i).getJSONObject("user").getString("city");
                                        } else {
                                            city = "";
                                        }
                                        if (jsonArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                            userName = jsonArray.getJSONObject(i).getJSONObject("user").getString("trueName");
                                        } else {
                                            userName = jsonArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                        }
                                        videoList.add(new SmallVideoListEntity(
                                                jsonArray.getJSONObject(i).getString("image"),
                                                jsonArray.getJSONObject(i).getString("title"),
                                                jsonArray.getJSONObject(i).getJSONObject("user").getString("icon"),
                                                userName,
                                                city,
                                                jsonArray.getJSONObject(i).getInt("id"),
                                                jsonArray.getJSONObject(i).getBoolean("watch"),
                                                jsonArray.getJSONObject(i).getString("hot"),
                                                jsonArray.getJSONObject(i).getString("like"),
                                                jsonArray.getJSONObject(i).getJSONObject("user").getInt("userType")));

                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();

                                // Only pull-triggered loads end here; tab and first loads never
                                // set refreshing.
                                if (refreshing) {
                                    completeRefresh();
                                }
                            } else {
                                refreshing=false;
                                scrollView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Builds a full-screen transparent, focusable popup holding two labels and dismisses it after
     * 500 ms. The tip text is compared with the refresh_accomplish string: a match shows tv1
     * pushed down from the top, anything else shows tv2 lifted from the bottom.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String tip) {
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(getActivity());
        // 50 dp in pixels plus the status bar height; e.g. density 3 and a 72 px bar give a top
        // margin of 222 px.
        int statusBarHeight = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        // The same 50 dp plus the navigation bar height, used as tv2's bottom margin.
        int navHeight = (int) (ScreenUtil.getDensity() * 50 + navUtil.getNavigationBarHeight(getActivity()));
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if (tip.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, statusBarHeight, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing when the view's parent gives no margin params; requestLayout makes new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left,
                    top, right, bottom);
            view.requestLayout();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables and in-flight requests so neither touches the views
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
