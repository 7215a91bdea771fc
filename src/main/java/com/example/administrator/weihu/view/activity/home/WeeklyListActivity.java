/*
 * Shows a paged list of periodicals, with pull-down to reload from page 1 and pull-up to append
 * the next page. loadPage turns each response into maps in dataList, which the adapter displays,
 * and updates nextPage and pageCount. The pull-up handler reads those two values to decide whether
 * more pages exist. The refreshing flag, set only by the pull gestures, makes a successful load
 * call onLoadComplete, which ends the refresh animation after a short delay and flashes a popup.
 * Tapping an item stores its id in the shared weekly cache and then opens WeihuWeeklyActivity.
 */
package com.example.administrator.weihu.view.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.WeeklyListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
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
 * 周刊列表页
 */

public class WeeklyListActivity extends BaseActivity {
    @BindView(R.id.listview) PullToRefreshListView listview;
    @BindView(R.id.back_img) ImageView back_img;
    @BindView(R.id.nodata_ll) LinearLayout nodata_ll;
    @BindView(R.id.move_ll) LinearLayout move_ll;
    @BindView(R.id.move_img) ImageView move_img;

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    NavigationBarUtil helper;

    /**
     * Each map holds title (from brief), num (from title), img and id. The adapter is built on
     * this same list, so additions appear after notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private WeeklyListAdapter adapter;
    /**
     * True only while a load started by a pull gesture is pending; it decides whether a successful
     * response calls onLoadComplete.
     */
    private boolean refreshing = false;
    private final long delayMillis = 500;
    Handler handler = new Handler();
    /**
     * pageCount is the server's page total and nextPage is the page after the last one loaded.
     * Both start at 1, so a pull-up before any response requests page 1.
     */
    private int pageCount = 1;
    private int nextPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_list);
        ButterKnife.bind(this);

        helper = new NavigationBarUtil();

        initListView();
    }

    private void initListView() {
        dataList.clear();
        // The request completes later, so the adapter below exists before rows arrive. refreshing
        // is still false here, so this first load shows no popup.
        loadPage(1);

        adapter = new WeeklyListAdapter(dataList, this);

        listview.setAdapter(adapter);
        setupPullToRefresh();

        // 滚动超过3项时显示回到顶部按钮
        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onXScrolling(View scrollView) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 3 or fewer items the button is left as it is. Otherwise a first visible
                // index of 4 shows it and an index of 3 hides it.
                if(totalItemCount > 3){
                    if(firstVisibleItem > 3){
                        move_ll.setVisibility(View.VISIBLE);
                    }else{
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cached list is read, extended with this item's id and stored back before the
                // next activity starts.
                List<WeihuWeeklySkipBean> items = WeihuWeeklyCache.getInstance().getItems();
                WeihuWeeklySkipBean bean = new WeihuWeeklySkipBean();
                bean.setFrom("周刊列表");
                // Positions count the header row the pull-to-refresh list places above the data,
                // so position 1 maps to dataList index 0.
                bean.setId(dataList.get(i-1).get("id").toString());
                items.add(bean);
                WeihuWeeklyCache.getInstance().setItems(items);

                Intent intent = new Intent(WeeklyListActivity.this, WeihuWeeklyActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupPullToRefresh() {
        // BOTH enables the pull-down header and the pull-up footer, and the two proxies below
        // label each one separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);//下拉
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新");
        proxy.setReleaseLabel("松开刷新");

        ILoadingLayout proxy2 = listview.getLoadingLayoutProxy(false, true);//上拉
        proxy2.setPullLabel("上拉加载");
        proxy2.setRefreshingLabel("正在载入...");
        proxy2.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                // The list is cleared first so that page 1 replaces the current rows instead of
                // being appended to them.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 1 with pageCount 3, nextPage is 2, so pull-ups load
                // pages 2 and 3; once nextPage becomes 4, the toast path runs.
                if (nextPage <= pageCount){
                    refreshing = true;
                    loadPage(nextPage);
                }else{
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // No request will end this refresh, so the spinner is stopped here after the
                    // same 500 ms delay.
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            listview.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    public void onLoadComplete(){
        // Runs only after a successful pull load. It waits delayMillis before ending the refresh
        // animation and clearing refreshing.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                listview.onRefreshComplete();
                refreshing = false;

                // nextPage is the loaded page plus one. A value of 2 means page 1 was just
                // reloaded, so the refresh message is shown; 3 or more means an appended page, so
                // the load message is shown.
                if (nextPage == 2){
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if (nextPage > 2){
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back_img:
                finish();
                break;

            case R.id.move_img:
                // getRefreshableView returns the inner ListView, which is the view that can scroll
                // to position 0.
                listview.getRefreshableView().smoothScrollToPosition(0);
                break;
        }
    }


    /**
     * Requests one page and, on success, appends its periodicals to dataList. The tag associates
     * the request with this activity.
     */
    private void loadPage(final int page) {
        OkHttpUtils.get()
                .tag(WeeklyListActivity.this)
                .url("https://prod.m.app.example/app/periodical/list")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure clears the pull state and stops the spinner without
                        // showing any message.
                        refreshing = false;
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
                        try{
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The code is read as an int and compared as text, so a numeric 200 in
                            // the JSON matches "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if(code.equals("200")){
                                JSONObject obj = jsonObject.getJSONObject("data");
                                // Paging is updated even when periodicals is empty, so a pull on
                                // an empty page still advances nextPage and ends the refresh.
                                nextPage = page +1;
                                pageCount = obj.getInt("pageCount");
                                int length = obj.getJSONArray("periodicals").length();
                                if(length > 0){
                                    for(int i = 0; i < length; i++){
                                        Map<String ,Object> map = new HashMap<String ,Object>();
                                        map.put("title", obj.getJSONArray("periodicals").getJSONObject(i).getString("brief"));
                                        map.put("num", obj.getJSONArray("periodicals").getJSONObject(i).getString("title"));
                                        map.put("img", obj.getJSONArray("periodicals").getJSONObject(i).getString("image"));
                                        map.put("id",  obj.getJSONArray("periodicals").getJSONObject(i).getInt("periodicalId") + "");
                                        dataList.add(map);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                if(refreshing){
                                    onLoadComplete();
                                }
                            }else{
                                // For any non-200 code the spinner stops at once and the server's
                                // message is toasted; dataList is not changed.
                                refreshing = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(WeeklyListActivity.this).show(msg);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String refresh_accomplish) {
        // A new popup is built on every call and replaces popupWindow. This method only prepares
        // it; the caller then shows it.
        inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The transparent background lets only the inflated layout show over the list.
        ColorDrawable dw = new ColorDrawable(0x00000000);//透明背景
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // The top margin is the status bar height plus 50 dp. For example, a 72 px status bar at
        // density 3 gives 72 + 150 = 222 px.
        int margin = (int) (StatusBarUtil.getStatusBarHeight() + ((ScreenUtil.getDensity() * 50.0F)));
        int h = NavigationBarUtil.getNavigationBarHeight(WeeklyListActivity.this);

        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        TextView tv2 = (TextView) v.findViewById(R.id.tv2);
        // The message text selects the view: the refresh message uses tv1 pushed down from the
        // top, and any other text uses tv2 lifted above the navigation bar.
        if (refresh_accomplish.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, margin, 0, 0);//修改左上右下边距
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, h);//修改左上右下边距
        }

        // This is posted before the caller shows the popup, but both run on the main thread, so
        // the dismissal comes about delayMillis after the popup appears.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Does nothing when the view's layout params do not carry margins.
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh-complete and dismiss runnables so none of them run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always finishes this screen and reports the key as handled.
            case KeyEvent.KEYCODE_BACK:// 点击返回回调
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
