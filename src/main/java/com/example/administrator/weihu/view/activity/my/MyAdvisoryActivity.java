/*
 * Shows the signed-in user's own advisory cases in two tabs, unanswered and replied, inside a
 * pull-to-refresh list that loads pages from the server. Each tab has its own GET loader. A loader
 * parses the JSON response and appends rows to two index-aligned lists: the case entities and
 * their unread-message counts. The adapter reads both lists. The fields currentPage, totalPages,
 * showingReplied and loading are shared by the gesture listeners, the tab clicks and the response
 * callbacks. They decide which endpoint and page to request next, and whether a finished load
 * closes the refresh indicator and shows a short result popup. Tapping a row clears its badge and
 * opens the detail screen through a shared cache entry.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.DoctorsAdvisoryListEntity;
import com.example.administrator.weihu.view.adapter.MyAdvisoryAdapter2;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is changed only on the main thread: by view listeners, by the HTTP callbacks, and
 * by runnables posted to the handler field.
 */
public class MyAdvisoryActivity extends BaseActivity {
    NavigationBarUtil controller;
    @BindView(R.id.nodata_ll) RelativeLayout nodata_ll;
    @BindView(R.id.listview) PullToRefreshListView listview;
    @BindView(R.id.solve_re) RelativeLayout solve_re;
    @BindView(R.id.unsolve_re)
    RelativeLayout unsolve_re;
    @BindView(R.id.solve_tv)
    TextView solve_tv;
    @BindView(R.id.unsolve_tv)
    TextView unsolve_tv;
    @BindView(R.id.solve_v)
    View solve_v;
    @BindView(R.id.unsolve_v)
    View unsolve_v;
    @BindView(R.id.back_img) ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;

    private MyAdvisoryAdapter2 adapter;
    /**
     * Next page to request, not the page on screen; a successful response sets it to page + 1, so
     * after page 1 loads it is 2.
     */
    private int currentPage = 1;//当前页
    /**
     * Page count reported by the server for the active tab; pull-up keeps requesting while
     * currentPage <= totalPages.
     */
    private int totalPages = 1;//总页数
    /**
     * Set to true by the unanswered loader when any case has a positive msgCount; nothing in this
     * class resets it.
     */
    private boolean hasUnreadMessages = false;
    /**
     * This same list instance is handed to the adapter, so the loaders only append to it and call
     * notifyDataSetChanged.
     */
    private List<DoctorsAdvisoryListEntity> advisories = new ArrayList<DoctorsAdvisoryListEntity>();//用于临时显示和编辑数据
    /**
     * Picks the loader used by the initial load, by pull-down and by pull-up; the tab clicks flip
     * it.
     */
    private boolean showingReplied = true;//是否显示的是我回复的消息
    /**
     * True only while a pull gesture's load is in flight; a response uses it to decide whether to
     * end the refresh indicator through showRefreshResult.
     */
    private boolean loading = false;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    /**
     * Milliseconds to wait before ending the refresh indicator, so the indicator stays visible
     * briefly even when the response is fast.
     */
    private final long refreshDelay = 500;
    Handler handler = new Handler();
    /**
     * One map per row, with key "num" holding that case's msgCount, kept in the same order as
     * advisories; the click handler relies on both lists having the same indices.
     */
    private ArrayList<Map<String, Object>> unreadCounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advisory);
        // Binding must happen before setupListView, which uses the bound views right away.
        ButterKnife.bind(this);
        controller=new NavigationBarUtil();
        setupListView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to a running instance does not reload the list; the current rows
        // stay as they are.
        super.onNewIntent(intent);
    }

    private void setupListView() {
        title_tv.setText("我的咨询");

        advisories.clear();
        unreadCounts.clear();
        // The request is asynchronous, so the adapter below is assigned before the response
        // arrives and the response can notify it.
        if (showingReplied) {
            loadRepliedCases(1);
        } else {
            loadUnansweredCases(1);
        }

        // The adapter wraps the advisories list itself, so later additions show up without
        // building a new adapter.
        adapter = new MyAdvisoryAdapter2(advisories, MyAdvisoryActivity.this);
        listview.setAdapter(adapter);
        setupPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //显示我的求助内容
                //友盟统计功能 咨询面板点击 事件自定义
                Map<String,String> value=new HashMap<>();
                value.put("type","我的-我的咨询");
                MobclickAgent.onEventValue(MyAdvisoryActivity.this,"30008",value,1);
                // Click positions are one higher than the list indices, so the row at list index 0
                // arrives as position 1; a positive count is replaced by 0 at the same index,
                // which clears the badge and keeps both lists aligned.
                if (Integer.parseInt(unreadCounts.get(position-1).get("num").toString())>0) {
                    unreadCounts.remove(position-1);
                    Map<String, Object> map = new HashMap<>();
                    map.put("num",0);
                    unreadCounts.add(position - 1, map);
                    adapter.setUnreadCounts(unreadCounts);
                    adapter.notifyDataSetChanged();
                }

                // The detail screen is started without extras; the case id reaches it only through
                // this entry appended to the singleton cache's list.
                List<AdvisoryDetailSkipBean> items= AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean item=new AdvisoryDetailSkipBean();
                item.setFrom("患者我的咨询");
                // The numeric item id is turned into a string by concatenation; forId is left
                // empty for this source.
                item.setId(advisories.get(position-1).getItemId()+"");
                item.setForId("");
                items.add(item);
                AdvisoryDetailCache.getInstance().setItems(items);
                startActivity(new Intent(MyAdvisoryActivity.this, AdvisoryDetailsActivity.class));

            }
        });


    }

    private void setupPullToRefresh() {
        //上拉下拉都可以
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉LoadingLayout 初始化
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 下拉刷新提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新中提示
        startLabels.setReleaseLabel("松开刷新");// 释放则刷新提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 上拉加载提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新过程中提示
        endLabels.setReleaseLabel("松开加载更多");// 释放则加载提示
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //从第一页重新加载
                loading = true;
                // Pull-down clears both lists and reloads page 1; currentPage is not reset here
                // because a successful response sets it to 2.
                advisories.clear();
                unreadCounts.clear();
                adapter.notifyDataSetChanged();
                if (showingReplied) {
                    loadRepliedCases(1);
                } else {
                    loadUnansweredCases(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPages 3, pages 1 to 3 leave currentPage at 4, so the next
                // pull shows the no-more toast; if the server reports 0 pages, any pull-up after
                // the first load does the same.
                if (currentPage <= totalPages) {
                    loading = true;
                    if (showingReplied) {
                        loadRepliedCases(currentPage);
                    } else {
                        loadUnansweredCases(currentPage);
                    }
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // The indicator is still ended, after the same delay, because no request runs
                    // that would end it.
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
     * 下拉刷新结束显示刷新结果
     */
    public void showRefreshResult() {
        // Called only after a successful response while loading is true; at that point currentPage
        // is already one past the page just loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                loading = false;
                // A value of 2 means page 1 was just reloaded, so the popup says refresh finished;
                // a value of 3 or more means a later page was appended, so it says load finished.
                if (currentPage==2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    // showPopup has just assigned the new window to popupWindow, so it must run
                    // before this call.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (currentPage>2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }

    @OnClick({R.id.back_img, R.id.unsolve_re, R.id.solve_re})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_img:
                // Back goes to MainActivity with "id" 5, the same as the hardware back key in
                // onKeyDown.
                Intent intent1 = new Intent();
                intent1.setClass(this, MainActivity.class);
                intent1.putExtra("id", 5);
                startActivity(intent1);
                break;
            case R.id.unsolve_re:
                //当前页初始为1  总页数为1 显示的是待解答的
                currentPage = 1;
                totalPages = 1;
                showingReplied = false;
                // Clearing loading makes the first-page load skip the refresh popup.
                loading = false;
                OkHttpUtils.getInstance().cancelTag(this);
                advisories.clear();
                unreadCounts.clear();
                adapter.notifyDataSetChanged();
                //默认从第一页开始加载咨询面板中的数据
                loadUnansweredCases(1);
                highlightTab(unsolve_tv, solve_tv);
                solve_v.setVisibility(View.INVISIBLE);
                unsolve_v.setVisibility(View.VISIBLE);
                break;
            case R.id.solve_re:
                //当前页初始为1  总页数为1 显示的是已解答的
                currentPage = 1;
                totalPages = 1;
                showingReplied = true;
                loading = false;
                OkHttpUtils.getInstance().cancelTag(this);
                advisories.clear();
                unreadCounts.clear();
                adapter.notifyDataSetChanged();
                //默认从第一页开始加载咨询面板中的数据
                loadRepliedCases(1);
                highlightTab(solve_tv, unsolve_tv);
                solve_v.setVisibility(View.VISIBLE);
                unsolve_v.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Loads one page of cases with no reply; the request is tagged with this activity so that the
     * tab clicks can cancel it.
     */
    private void loadUnansweredCases(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.advisory.example/app/case/moreMineCasesOfNobody")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the rows and currentPage stay unchanged; only the
                        // indicator is ended, so the same page is requested again on the next
                        // pull.
                        loading = false;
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
                    public void onResponse(String o, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(o.toString());
                            // The code is read as an int and compared as text, so only an exact
                            // 200 counts as success.
                            String code = "" + JsonUtils.getInt(responseObj, "code");
                            String message= JsonUtils.getString(responseObj, "message");
                            if (code.equals("200")) {
                                // currentPage advances only here, after a successful parse of the
                                // envelope.
                                currentPage = page + 1;
                                JSONObject data=JsonUtils.getJSONObject(responseObj,"data");
                                totalPages = data.getInt("nobodyPageCount");
                                // Every response from either endpoint refreshes both tab captions
                                // with the server's totals.
                                unsolve_tv.setText("待解答 . " + data.getInt("nobodyCount"));
                                solve_tv.setText("已解答 . " + data.getInt("replyCount"));
                                // An empty cases array shows the no-data layout, whatever page was
                                // requested.
                                if (data.getJSONArray("cases").length()>0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    // Each case adds one count map and one entity in the same
                                    // order, which keeps unreadCounts and advisories aligned.
                                    for (int i = 0; i < data.getJSONArray("cases").length(); i++) {
                                        if (data.getJSONArray("cases").getJSONObject(i).getInt("msgCount") > 0) {
                                            if (!hasUnreadMessages) {
                                                hasUnreadMessages = true;
                                            }
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("num",data.getJSONArray("cases").getJSONObject(i).getInt("msgCount"));
                                        unreadCounts.add(map);
                                        advisories.add(
                                                new DoctorsAdvisoryListEntity(
                                                        data.getJSONArray("cases").getJSONObject(i).getInt("id"),
                                                        data.getJSONArray("cases").getJSONObject(i).getString("title"),
                                                        "",
                                                        data.getJSONArray("cases").getJSONObject(i).getString("posttime"),
                                                        data.getJSONArray("cases").getJSONObject(i).getInt("msgCount")+""
                                                )
                                        );
                                    }

                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                // The adapter is given the count list again before it redraws.
                                adapter.setUnreadCounts(unreadCounts);
                                adapter.notifyDataSetChanged();
                                // Loads started by a tab click or by setupListView have loading
                                // false and so end without the popup.
                                if (loading) {
                                    showRefreshResult();
                                }
                            } else {
                                // A non-200 code ends the gesture and shows the server's message;
                                // the lists stay unchanged.
                                loading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed; loading and the refresh indicator are
                            // left as they are.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same flow as loadUnansweredCases, but it reads replyPageCount and never sets
     * hasUnreadMessages.
     */
    private void loadRepliedCases(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.advisory.example/app/case/moreMineCasesOfReply")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading = false;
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
                    public void onResponse(String o, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(o.toString());
                            String code = "" + JsonUtils.getInt(responseObj, "code");
                            String message= JsonUtils.getString(responseObj, "message");
                            if (code.equals("200")) {
                                currentPage = page + 1;
                                JSONObject data=JsonUtils.getJSONObject(responseObj,"data");
                                // The page limit for the replied tab comes from replyPageCount,
                                // not nobodyPageCount.
                                totalPages = data.getInt("replyPageCount");
                                unsolve_tv.setText("待解答 . " + data.getInt("nobodyCount"));
                                solve_tv.setText("已解答 . " + data.getInt("replyCount"));
                                if (data.getJSONArray("cases").length()>0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getJSONArray("cases").length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("num",data.getJSONArray("cases").getJSONObject(i).getInt("msgCount"));
                                        unreadCounts.add(map);
                                        advisories.add(
                                                new DoctorsAdvisoryListEntity(
                                                        data.getJSONArray("cases").getJSONObject(i).getInt("id"),
                                                        data.getJSONArray("cases").getJSONObject(i).getString("title"),
                                                        "",
                                                        data.getJSONArray("cases").getJSONObject(i).getString("posttime"),
                                                        data.getJSONArray("cases").getJSONObject(i).getInt("msgCount")+""
                                                )
                                        );
                                    }

                                } else {
                                    // Shown when the requested page has no replied cases.
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    //暂无咨询信息
                                }
                                //显示
                                adapter.setUnreadCounts(unreadCounts);
                                adapter.notifyDataSetChanged();
                                if (loading) {
                                    showRefreshResult();
                                }
                            } else {
                                loading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 将选中的TextView设置字体大小增大、为粗体，另外一个TextView还原
     *
     * @param tv1 要设置的TextView
     * @param tv2 要还原的TextView
     */
    public void highlightTab(TextView tv1, TextView tv2) {
        // The selected tab is drawn at 17 sp and bold, the other at 15 sp and normal weight;
        // setTextSize without a unit means sp.
        tv1.setTextSize(17);
        tv2.setTextSize(15);
        tv1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tv2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Back is consumed by returning true, and the user goes to MainActivity with "id" 5; other
        // keys go to the default handling.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent=new Intent();
            intent.setClass(this,MainActivity.class);
            intent.putExtra("id",5);
            startActivity(intent);
            result=true;
        } else {
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }
    /**
     * popupwindow显示
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String type) {
        // A new window is built on every call and stored in popupWindow, replacing the reference
        // to any earlier one.
        this.inflater = LayoutInflater.from(this);
        View popup = this.inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(popup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //使进入动画不全屏
        popupWindow.setClippingEnabled(false);
        //点击PopupWindow区域外消失
        popupWindow.setOutsideTouchable(true);
        //PopupWindow可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Top offset for the refresh label: 100 dp converted with the screen density, plus the
        // status bar height; at density 3 with a 72 px status bar this is 300 + 72 = 372 px.
        int padding= (int) (ScreenUtil.getDensity()*100+ StatusBarUtil.getStatusBarHeight());
        // The load label is instead raised above the navigation bar by that bar's height.
        int padding2=controller.getNavigationBarHeight(this);

        TextView tv1= (TextView) popup.findViewById(R.id.tv1);
        TextView tv2= (TextView) popup.findViewById(R.id.tv2);
        // The label is chosen by comparing the text with the refresh_accomplish string; any other
        // text shows the load label.
        if (type.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1,0,padding,0,0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0,0,0,padding2);
        }
        //延时关闭popupwindow
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        },500);
    }

    /**
     * @param v 需要设置Margin的View
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the layout params support margins; for any other params type
        // the view is left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
        //需要自定义的layoutParams可以在此处添加判断以及处理
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除未执行的延时任务
        handler.removeCallbacksAndMessages(null);
    }



}
