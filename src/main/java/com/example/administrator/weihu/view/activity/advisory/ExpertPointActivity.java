/*
 * Shows a paged list of expert topics fetched over HTTP inside a pull-to-refresh scroll view, with
 * a RecyclerView that draws the entries but does not scroll itself. onCreate binds the views and
 * calls initViews, which sets up the refresh listener and the layout manager and issues the first
 * loadPage(1). A pull down restarts from page 1, and a pull up requests nextPage until it passes
 * pageCount. Each successful response appends to the shared entities list that the adapter reads
 * and updates nextPage and pageCount; when a pull started the request, finishRefresh closes the
 * indicator and briefly shows a popup. The back key and the back icon both open MainActivity with
 * extra "id" set to 3.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.example.administrator.weihu.model.bean.AdvisoryDoctorTalkListEntity;
import com.example.administrator.weihu.view.adapter.ExpertPointAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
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

public class ExpertPointActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Holds the same entities list that loadPage appends to, so new rows appear only after
     * notifyDataSetChanged is called.
     */
    private ExpertPointAdapter adapter;

    private PopupWindow popupWindow;

    private LayoutInflater inflater;

    // 根据网络请求到的数据来
    private String userIcon;    // 头像
    private String userName;    // 用户姓名
    private String certifyName; // 认证名称
    private int userId;         // 用户id
    private int userType;       // 用户类型

    /**
     * Both start at 1, so a pull up before any response still requests page 1. Example: after page
     * 1 returns pageCount 3, nextPage is 2; after page 3 it is 4, which exceeds 3, so a pull up
     * only shows the "no more data" toast.
     */
    private int pageCount = 1; // 总页数
    private int nextPage = 1;  // 下一页

    List<AdvisoryDoctorTalkListEntity> entities = new ArrayList<>();

    /**
     * Only the pull gestures set this to true. onResponse calls finishRefresh only while it is
     * true, so the first load from initViews never shows the popup; every error path resets it to
     * false.
     */
    private boolean loading = false;

    /**
     * A delay of 500 ms, used both to close the refresh indicator and to dismiss the popup.
     */
    private final long delayMillis = 500;

    /**
     * All delayed runnables go through this handler, so onDestroy can drop them with a single
     * call.
     */
    Handler handler = new Handler();

    /**
     * Supplies the navigation bar height that becomes the bottom margin of the "load finished"
     * popup text.
     */
    NavigationBarUtil helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_point);
        ButterKnife.bind(this);
        helper = new NavigationBarUtil();
        initViews();
    }

    private void initViews() {

        title_tv.setText("专家观点");

        initRefresh();

        // Vertical scrolling is disabled so the outer PullToRefreshScrollView does all scrolling
        // and detects when the user reaches the end for a pull up.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpertPointActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);

        // Clearing the list here makes it start empty, so the first response becomes rows 0
        // onward.
        entities.clear();

        loadPage(1);

        // The adapter gets the entities list itself, not a copy made in this method, so later
        // additions to the list reach it without building a new adapter.
        adapter = new ExpertPointAdapter(ExpertPointActivity.this, entities);
        recy.setAdapter(adapter);

    }

    private void initRefresh() {
        // set to 'Pull Down To Refresh & Pull Up To Load More'
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // and rest to the  original state
        ((ScrollView)scrollView.getRefreshableView()).smoothScrollTo(0, 0);

        //pull down to refresh & pull up to load more 状态通知提醒
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        // The footer proxy gets empty labels, so a pull up shows no text; only the header shows
        // the three pull, refreshing and release texts.
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        // 添加事件监听
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is cleared and the adapter notified before the request, so old rows
                // vanish at once; the page 1 response then sets nextPage to 2.
                loading = true;
                entities.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);

            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (nextPage <= pageCount) {
                    loading = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(ExpertPointActivity.this).show(getResources().getString(R.string.not_more_datas));
                    // When there is no next page, the footer indicator is still closed, after
                    // delayMillis, because no request will close it.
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

    // 结束刷新
    public void finishRefresh() {
        // Runs after delayMillis. nextPage holds the page just loaded plus one, so 2 means page 1
        // was reloaded (refresh text) and anything above 2 means a later page (load text).
        // showPopup must run before showAtLocation because it creates a new popupWindow each time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                loading = false;
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);

    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_img:
                intent = new Intent();
                intent.setClass(ExpertPointActivity.this, MainActivity.class);
                // Passes the same extra "id" = 3 that onKeyDown sends to MainActivity.
                intent.putExtra("id", 3);
                startActivity(intent);
                break;
        }
    }

    // 网络请求获取数据
    private void loadPage(final int page) {
        String url = "https://api.example/app/topic/listOfDoc?page=" + page;
        // The request is tagged with this activity so onDestroy can cancel it with cancelTag.
        OkHttpUtils.get()
                .tag(ExpertPointActivity.this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Resets the flag and ends any pull indicator.
                        loading = false;
                        scrollView.onRefreshComplete();
                    }

                    // Pass-through overrides; they add nothing to the base callback.
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            // Converting the int code to a String makes the check below a string
                            // comparison with "200".
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // 数据状态码
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            // 数据状态
                            String message = JsonUtils.getString(jsonObject, "message");
                            // 状态为200时数据正常
                            if (code.equals("200")) {
                                // Both "pageCount" and "topics" are read with plain JSONObject
                                // getters, so if either is missing a JSONException is thrown and
                                // caught below.
                                JSONObject jsonData = JsonUtils.getJSONObject(jsonObject, "data");
                                // 下一页为请求参数page+1
                                nextPage = page + 1;
                                // 总页数
                                pageCount = jsonData.getInt("pageCount");
                                // 获取数据列表
                                JSONArray topics = jsonData.getJSONArray("topics");
                                // An empty topics array on any page shows the "no data" layout; a
                                // non-empty one hides it.
                                int listSize = topics.length();
                                if (listSize > 0) {
                                    // 列表不为空，隐藏《暂时没有数据》
                                    nodata_ll.setVisibility(View.GONE);
                                    // 根据列表长度遍历获取筛选数据,存入entities内
                                    for (int i = 0; i < listSize; i++) {
                                        // 图片数组
                                        List<String> img = new ArrayList<String>();
                                        // Copies the topic's "images" array into img as strings,
                                        // in the same order.
                                        int imageSize = topics.getJSONObject(i).getJSONArray("images").length();
                                        for (int imageIndex = 0; imageIndex < imageSize; imageIndex++) {
                                            img.add(imageIndex, topics.getJSONObject(i).getJSONArray("images").get(imageIndex).toString());
                                        }
                                        // nym为true时，是匿名用户
                                        boolean nym = topics.getJSONObject(i).getBoolean("nym");
                                        // Anonymous topics get placeholder author values: -1 for
                                        // id and type, an empty icon and certification, and a
                                        // fixed display name.
                                        if (nym == true) {
                                            userId = -1;
                                            userType = -1;
                                            userIcon = "";
                                            userName = "匿名";
                                            certifyName = "";
                                        }else{
                                            JSONObject user = topics.getJSONObject(i).getJSONObject("user");
                                            int userType1 = user.getInt("userType");
                                            // User types 1, 3 and 4 show "nickName" with no
                                            // certification; type 2 shows "trueName" and
                                            // "stomaCertifyName". For any other type the fields
                                            // keep the values from the previous topic.
                                            if(userType1 == 1 || userType1 == 3 || userType1 == 4){
                                                userId = user.getInt("userId");
                                                userType = user.getInt("userType");
                                                userIcon = user.getString("icon");
                                                userName = user.getString("nickName");
                                                certifyName = "";
                                            }else if(userType1 == 2){
                                                userId = user.getInt("userId");
                                                userType = user.getInt("userType");
                                                userIcon = user.getString("icon");
                                                userName = user.getString("trueName");
                                                certifyName = user.getString("stomaCertifyName");
                                            }
                                        }
                                        // Builds each entity from the author fields above plus the
                                        // topic's title, content, images, reply count, hot value
                                        // and id, and appends it after the entries already in the
                                        // list.
                                        entities.add(new AdvisoryDoctorTalkListEntity(userId, userType, userIcon,
                                                userName, topics.getJSONObject(i).getString("title"),
                                                topics.getJSONObject(i).getString("content"),
                                                img,
                                                topics.getJSONObject(i).getInt("replyCount"),
                                                topics.getJSONObject(i).getInt("hot"),
                                                topics.getJSONObject(i).getInt("id"),
                                                certifyName));
                                    }
                                } else {
                                    // 列表为空则显示《暂时没有数据》
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyDataSetChanged();

                                // Only requests started by a pull gesture get the delayed
                                // indicator close and the popup; the first load skips both.
                                if (loading) {
                                    finishRefresh();
                                }

                            } else {
                                // A non-200 code closes the indicator at once and shows the
                                // server's "message" text as a toast.
                                loading = false;
                                scrollView.onRefreshComplete();
                                ToastUtil.getInstance(ExpertPointActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key in any topic stops the rest of the
                            // response from being processed. Entries added before that point stay
                            // in the list, and the indicator is still closed.
                            e.printStackTrace();
                            loading = false;
                            scrollView.onRefreshComplete();
                        }
                    }
                });
    }

    // 返回键被按下时跳转到首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run; MainActivity
        // is opened instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(ExpertPointActivity.this, MainActivity.class);
            intent.putExtra("id", 3);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 刷新或加载完成的提示
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void showPopup(String loadType) {
        // Each call inflates a new full-screen, transparent, focusable popup. The popup's tv or
        // tv2 is picked by comparing loadType with the refresh string. Example for the top margin:
        // a 72 px status bar at density 3 gives 72 + 3 * 50 = 222 px.
        inflater = LayoutInflater.from(ExpertPointActivity.this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 允许窗口超出屏幕范围
        popupWindow.setClippingEnabled(false);
        // 设置外区域为可触摸
        popupWindow.setOutsideTouchable(true);
        // 获得焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体的动画
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        // 下拉刷新成功的提示文本距屏幕距离为50dp
        ScreenUtil.init(ExpertPointActivity.this);
        int top1 = (int) (StatusBarUtil.getStatusBarHeight() + ScreenUtil.getDensity() * 50);
        int bottom1 = helper.getNavigationBarHeight(ExpertPointActivity.this);

        // 显示文本
        TextView tv = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if (loadType.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv, 0, top1, 0, 0);
        } else {
            tv.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottom1);
        }

        // 显示0.5s后自动消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);

    }

    /**
     * Does nothing unless the view's layout params are MarginLayoutParams; requestLayout makes the
     * new margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Drops pending indicator-close and popup-dismiss runnables and cancels requests tagged with
     * this activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(ExpertPointActivity.this);
    }
}
