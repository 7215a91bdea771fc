/*
 * Lists the user's credit exchange orders page by page from the server in a pull-to-refresh list.
 * loadPage fetches one page, appends each order to records as a map of strings, and updates
 * nextPage and pageCount. The pull listeners reuse it: pulling down clears and reloads page 1, and
 * pulling up fetches nextPage while it does not exceed pageCount. isRefreshing marks
 * gesture-driven loads so only those reach showRefreshResult, which ends the indicator and shows a
 * short-lived popup built by showPopup. All delayed work goes through one Handler, which onDestroy
 * empties.
 */
package com.example.administrator.weihu.view.activity.home;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.adapter.ExchangeRecordAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录页面
 */
public class ExchangeRecordActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    /**
     * Rows shown by the adapter. Each map holds the keys id, img, name, integral, time, status,
     * num and size, all as String values.
     */
    private ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    private ExchangeRecordAdapter adapter;

    /**
     * pageCount is the total the server reports, and nextPage is the page a pull-up will request.
     * Both start at 1 and change only after a successful response. Example: with pageCount 3, page
     * 1 sets nextPage to 2, and pull-ups then load pages 2 and 3, leaving nextPage at 4; after
     * that 4 <= 3 fails and the no-more-data toast shows.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    NavigationBarUtil navigationBarUtil;
    private boolean isRefreshing = false;                                                       //是否处于刷新状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        ButterKnife.bind(this);

        navigationBarUtil = new NavigationBarUtil();                                            //获取底部虚拟键实例

        initData();
    }

    private void initData() {
        // The request is asynchronous, and this library delivers its callbacks on the main thread,
        // which is busy running this method. So the adapter below is set before onResponse can
        // notify it.
        records.clear();
        loadPage(1);
        adapter = new ExchangeRecordAdapter(records, this);
        listview.setAdapter(adapter);
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // Mode.BOTH enables both the pull-down gesture at the start and the pull-up gesture at the
        // end. The two loading-layout proxies label each end separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新label
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        //设置上拉刷新label
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isRefreshing = true;
                // Rows are cleared before the request, so the list stays empty until page 1
                // arrives. nextPage is not reset here; it becomes 2 when page 1 succeeds.
                records.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull-up only requests while nextPage has not passed pageCount. Otherwise it
                // still has to call onRefreshComplete, delayed by delayMillis, or the footer
                // indicator would keep spinning.
                if (nextPage <= pageCount) {
                    isRefreshing = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil toastUtil = ToastUtil.getInstance(ExchangeRecordActivity.this);
                    toastUtil.show(ExchangeRecordActivity.this.getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    //刷新后执行此方法
    public void showRefreshResult() {
        // nextPage shows which load just finished: 2 means page 1 (a pull-down refresh), and more
        // than 2 means a later page. Each case gets its own popup text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isRefreshing = false;
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));               //加载刷新完成
                    // showPopup assigns popupWindow, so it must run before this call. back_img
                    // only supplies the window to attach to; CENTER with offsets 0,0 places the
                    // full-screen popup.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));                  //加载完成
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * Although these fields are declared after the methods that use them, they are instance fields
     * and are initialised at construction, before any method runs. delayMillis (500 ms) times the
     * indicator ending, the popup and its dismissal.
     */
    private Handler handler = new Handler();
    private final long delayMillis = 500;

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上一页面
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * page is final so the callback can record page + 1. Results are appended to records, so a
     * caller that wants a fresh list clears it first, as the pull-down handler does.
     */
    private void loadPage(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.shop.example/app/credit/listExchange")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This overload, which receives the exception, clears the refresh flag and
                        // ends the pull indicator; records and page counters stay as they were.
                        isRefreshing = false;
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
                            JSONObject object = new JSONObject(response.toString());
                            // The int code is compared as text, so only exactly 200 counts as
                            // success. Any other code ends the refresh and toasts the server's
                            // message.
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                nextPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                // nodata_ll follows only the latest page: an empty array shows it
                                // even when earlier pages already filled the list.
                                if (data.getJSONArray("exchangeOrders").length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getJSONArray("exchangeOrders").length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // Integer fields become strings by concatenating with "".
                                        // A missing key throws JSONException, which leaves the
                                        // rows added so far in records and skips
                                        // notifyDataSetChanged for this response.
                                        map.put("id", "" + data.getJSONArray("exchangeOrders").getJSONObject(i).getInt("id"));
                                        map.put("img", data.getJSONArray("exchangeOrders").getJSONObject(i).getString("image"));
                                        map.put("name", data.getJSONArray("exchangeOrders").getJSONObject(i).getString("name"));
                                        map.put("integral", "" + data.getJSONArray("exchangeOrders").getJSONObject(i).getInt("credit"));
                                        map.put("time", data.getJSONArray("exchangeOrders").getJSONObject(i).getString("posttime"));
                                        map.put("status", "" + data.getJSONArray("exchangeOrders").getJSONObject(i).getInt("status"));
                                        map.put("num", "" + (data.getJSONArray("exchangeOrders").getJSONObject(i).getInt("count")));
                                        map.put("size", data.getJSONArray("exchangeOrders").getJSONObject(i).getString("specificsTag"));
                                        records.add(map);
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // The first load from initData leaves isRefreshing false, so it
                                // never shows the completion popup.
                                if (isRefreshing) {
                                    showRefreshResult();
                                }
                            } else {
                                isRefreshing = false;
                                listview.onRefreshComplete();
                                ToastUtil toastUtil = ToastUtil.getInstance(ExchangeRecordActivity.this);
                                toastUtil.show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    //刷新和加载完成提示    message: 消息内容
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String message) {
        // Builds a new full-screen, focusable PopupWindow on each call and stores it in
        // popupWindow. This method only schedules the dismissal, so the caller must show it.
        inflater = LayoutInflater.from(this);
        //设置popuwindow布局和参数
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        //允许弹出窗体超出屏幕边界
        popupWindow.setClippingEnabled(false);
        //设置外部可触摸
        popupWindow.setOutsideTouchable(true);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //设置动画样式
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // The refresh text's top margin is 50 dp plus the status bar height. For example, density
        // 3.0 and a 72 px status bar give 3 * 50 + 72 = 222 px. The load text instead gets a
        // bottom margin equal to the navigation bar height.
        int tv1_y = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        int tv2_y = navigationBarUtil.getNavigationBarHeight(this);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // The view is chosen by matching the message against the refresh string, so any other
        // text, including the load string, uses tv2 at the bottom.
        if (message.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);

            setViewMargins(tv1, 0, tv1_y, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);

            setViewMargins(tv2, 0, 0, 0, tv2_y);
        }

        //popuwindow延时消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Margins change only when the view's layout params support them; otherwise the call does
     * nothing. requestLayout applies the new margins.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables so none of them touch listview or popupWindow after
        // destruction.
        handler.removeCallbacksAndMessages(null);                               //清空所有handler消息

        // Glide requests are paused only on the main thread. Any exception is swallowed so that
        // destruction is not interrupted.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {

            }
        }
    }

}
