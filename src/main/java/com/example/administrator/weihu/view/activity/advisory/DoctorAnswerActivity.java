/*
 * Shows a paged list of answered cases for the user whose id is taken from the top of the
 * DoctorAnswerStore stack. The cases are fetched over HTTP with OkHttpUtils and shown through
 * DoctorAnswerAdapter. initData reads the id, requests page 1, and installs the adapter and the
 * pull-to-refresh handlers. Pulling down reloads page 1, and pulling up asks for nextPage while it
 * does not exceed the server's pageCount. Each reply parsed in loadPage updates cases, nextPage
 * and pageCount, a pull ends in finishRefreshing with a short popup tip, and leaving by the back
 * icon or the back key pops the store's top entry.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.DoctorAnswerStore;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.DoctorAnswerEntity;
import com.example.administrator.weihu.model.bean.DoctorAnswerSkipBean;
import com.example.administrator.weihu.view.adapter.DoctorAnswerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAnswerActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Shared with listAdapter by reference: loadPage replaces its rows with page 1 and appends later
     * pages, and the adapter is only notified, so clear it rather than replace it.
     */
    List<DoctorAnswerEntity.DataBean.CasesBean> cases = new ArrayList<>();
    private DoctorAnswerAdapter listAdapter;
    private Gson gson;
    private String userId;
    /**
     * nextPage is set to page + 1 after each successful reply, and pageCount comes from the
     * reply's data.pageCount. Both start at 1, so a pull up before any reply requests page 1.
     */
    private int pageCount = 1, nextPage = 1;
    /**
     * Set true only by the pull handlers. It tells onResponse to call finishRefreshing, so the
     * first load from initData shows no popup tip.
     */
    private boolean isLoading = false;
    /**
     * Milliseconds to wait before ending the refresh animation and before dismissing the popup
     * tip.
     */
    private final long refreshDelay = 500;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    /**
     * Runs the delayed refresh-complete and popup-dismiss tasks on the main thread; onDestroy
     * clears its queue.
     */
    Handler handler = new Handler();
    NavigationBarUtil navBarHelper;
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_answer);
        ButterKnife.bind(this);
        navBarHelper = new NavigationBarUtil();
        gson = new Gson();

        initData();


    }


    /**
     * DoctorAnswerStore is used as a stack of navigation arguments, and its last element belongs
     * to this screen. When the store is empty, userId stays null.
     */
    private void initData() {
        List<DoctorAnswerSkipBean> list = DoctorAnswerStore.getInstance().getItems();
        if (list.size() > 0) {
            userId = list.get(list.size() - 1).getId();
            fromSource = list.get(list.size() - 1).getFrom();
        }
        title_tv.setText("已解答列表");

        cases.clear();
        // loadPage only starts the request; the rows arrive later in onResponse, which fills cases
        // and notifies the adapter created below.
        loadPage(1);

        listAdapter = new DoctorAnswerAdapter(cases, this);
        listview.setAdapter(listAdapter);

        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pushes the chosen case onto AdvisoryDetailCache so the detail screen reads its
                // arguments from the top of that stack. The position counts the pull-to-refresh
                // header row, so the first case arrives as position 1 and maps to cases index 0.
                List<AdvisoryDetailSkipBean> list = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean bean = new AdvisoryDetailSkipBean();
                bean.setFrom("专家已解答列表");
                bean.setId("" + cases.get(position - 1).getId());
                // forId carries this screen's userId along to the detail screen.
                bean.setForId(userId);
                list.add(bean);
                AdvisoryDetailCache.getInstance().setItems(list);

                Intent intent = new Intent(DoctorAnswerActivity.this, AdvisoryDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置下拉刷新监听
     */
    private void initPullToRefresh() {
        // BOTH enables pulling down at the top and pulling up at the bottom; the two label proxies
        // below configure each end separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoading = true;
                // onResponse clears the list for page 1, so it replaces the list instead of adding to it.
                loadPage(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断是否有下一页
                if (nextPage <= pageCount) {
                    isLoading = true;
                    loadPage(nextPage);
                } else {
                    // With pageCount 3, nextPage becomes 4 once page 3 has loaded. Every later
                    // pull up then only shows the no-more toast and stops the animation after
                    // refreshDelay, without sending a request.
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // 停止刷新动作
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, refreshDelay);
                }
            }
        });
    }

    /**
     * 完成刷新
     */
    public void finishRefreshing() {
        // 停止刷新动作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                // nextPage is already page + 1 here. A value of 2 means page 1 was just reloaded
                // by a pull down, so the refresh tip is shown; 3 or more means a later page was
                // appended, so the load tip is shown.
                if (nextPage == 2) {
                    // showPopupTip builds a new popupWindow, which the next line shows centred in
                    // the window that holds back_img.
                    showPopupTip(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopupTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img://返回
                // Pops this screen's entry from DoctorAnswerStore before finishing, the same as
                // the back-key path in onKeyDown.
                List<DoctorAnswerSkipBean> list = DoctorAnswerStore.getInstance().getItems();
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                    DoctorAnswerStore.getInstance().setItems(list);
                }
                finish();
                break;
        }
    }

    /**
     * Requests one page of cases for userId. Tagging the request with this activity lets onDestroy
     * cancel it. Every failure path resets isLoading and stops the refresh animation, so the list
     * can be pulled again.
     */
    private void loadPage(final int page) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/center/moreOtherCaseOfDoc")
                .addParams("userId", userId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        listview.onRefreshComplete();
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
                            String resultCode;
                            String message;
                            JSONObject result = new JSONObject(response.toString());
                            // The code is read as an int and compared as a string; only 200 counts
                            // as success.
                            resultCode = "" + JsonUtils.getInt(result, "code");
                            message = JsonUtils.getString(result, "message");
                            if (resultCode.equals("200")) {
                                nextPage = page + 1;
                                JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                                JSONArray jsonArray = jsonObject.getJSONArray("cases");
                                // The no-data view reflects only the page just received.
                                if (jsonArray.length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                // The same reply is read twice: org.json for the empty check and
                                // pageCount, and Gson for the typed case rows.
                                DoctorAnswerEntity entity = gson.fromJson(result.toString(), DoctorAnswerEntity.class);
                                // Page 1 replaces the rows, both on the initial load and on a pull
                                // down; later pages are appended.
                                if (page == 1) {
                                    cases.clear();
                                }
                                cases.addAll(entity.getData().getCases());
                                pageCount = jsonObject.getInt("pageCount");
                                listAdapter.notifyDataSetChanged();

                                if (isLoading) {//如果isLoading为true，代表是下拉刷新或上拉加载（finishRefreshing方法仅代表上拉加载和下拉刷新）
                                    finishRefreshing();
                                }
                            } else {
                                // A non-200 reply ends the pull and shows the server's message
                                // text.
                                isLoading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // Reached when data, cases or pageCount is missing or has the wrong
                            // type.
                            ThrowableExtension.printStackTrace(e);
                            isLoading = false;
                            listview.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * 监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it pops this screen's DoctorAnswerStore entry and finishes.
        // Returning true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            List<DoctorAnswerSkipBean> list = DoctorAnswerStore.getInstance().getItems();
            if (list.size() > 0) {
                list.remove(list.size() - 1);
                DoctorAnswerStore.getInstance().setItems(list);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出刷新或者加载成功提示
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopupTip(String content) {
        // Creates a fresh full-screen, focusable PopupWindow on each call and stores it in
        // popupWindow. The caller shows it, and the task posted at the end dismisses it
        // refreshDelay ms later.
        inflater = LayoutInflater.from(this);
        View group = inflater.inflate(
                R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(group, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // topMax places the refresh tip below the title area: 50 dp plus the status bar height.
        // For example, density 3 and a 72 px status bar give 3 × 50 + 72 = 222 px.
        int topMax = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int navHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) group.findViewById(R.id.tv1);
        TextView tv2 = (TextView) group.findViewById(R.id.tv2);
        // The tip kind is chosen by comparing content with the refresh_accomplish string. Any
        // other text is treated as a load tip and is lifted above the navigation bar by its
        // height.
        if (content.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topMax, 0, 0);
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
        }, refreshDelay);
    }

    /**
     * Changes the margins only when the view's layout params support them; otherwise it does
     * nothing.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged in loadPage and drops pending delayed tasks, so no callback
        // touches the list or the popup after the activity is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }
}
