/*
 * Shows a paged list of credit change records fetched over HTTP, with pull-down to reload from
 * page 1 and pull-up to append the next page. loadPage requests one page and appends each record
 * to dataList, which the adapter renders, as a map with type, integral and time keys. It also
 * updates nextPage and pageCount from the response. The loading flag marks loads started by a pull
 * gesture, and only those end through finishLoading, which closes the refresh indicator after a
 * delay and shows a short popup tip. One Handler runs every delayed step and is emptied in
 * onDestroy.
 */
package com.example.administrator.weihu.view.activity.home;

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
import android.widget.FrameLayout;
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
import com.example.administrator.weihu.view.adapter.IntegralDetailsAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailsActivity extends BaseActivity{

    @BindView(R.id.title_tv) TextView title_tv;
    @BindView(R.id.back_img) ImageView back_img;
    @BindView(R.id.nodata_ll) RelativeLayout nodata_ll;
    @BindView(R.id.listview) PullToRefreshListView listview;
    /**
     * Shared with the adapter: loads append to it in place and pull-down clears it, so the adapter
     * is notified after each change.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private IntegralDetailsAdapter adapter;
    private NavigationBarUtil deviceHelper;
    private final long delayMillis = 500;
    Handler handler = new Handler();
    /**
     * Before the first response both are 1, so a pull-up then still requests page 1; afterwards
     * nextPage is the page after the last one loaded and pageCount comes from the server.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    private boolean loading = false;//是否处于正在加载状态
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        ButterKnife.bind(this);
        deviceHelper = new NavigationBarUtil();
        setupViews();
    }

    private void setupViews(){
        title_tv.setText("积分明细");
        dataList.clear();
        // The first load runs with loading false, so its response fills the list without a popup
        // tip.
        loadPage(1);
        adapter = new IntegralDetailsAdapter(dataList,this);
        listview.setAdapter(adapter);
        setupRefresh();
    }

    private void setupRefresh(){
        // BOTH enables the header for pull-down refresh and the footer for pull-up loading; the
        // two proxies below label each end separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout header = listview.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新");
        header.setRefreshingLabel("正在刷新");
        header.setReleaseLabel("松开刷新");
        ILoadingLayout footer = listview.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载");
        footer.setRefreshingLabel("正在载入...");
        footer.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                dataList.clear();
                // The list is emptied before the reload so page 1 is not appended after the old
                // rows.
                adapter.notifyDataSetChanged();
                loading = true;
                loadPage(1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (nextPage <= pageCount) {
                    loading = true;
                    loadPage(nextPage);
                } else {
                    //没有更多数据了
                    ToastUtil.getInstance(getApplicationContext()).show(IntegralDetailsActivity.this.getResources().getString(R.string.not_more_datas));
                    // The indicator is closed after the same delay used when a load finishes, not
                    // at once.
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

    /**
     * Called only from loadPage when loading is set; nextPage picks the tip: 2 means page 1 was
     * just reloaded, above 2 means a later page was appended.
     */
    public void finishLoading(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                loading = false;
                if (nextPage == 2) {
                    showRefreshTip(IntegralDetailsActivity.this.getResources().getString(R.string.refresh_accomplish));
                    // showRefreshTip has just built a new popupWindow, which is shown centered in
                    // the window that back_img belongs to.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshTip(IntegralDetailsActivity.this.getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Back opens MineIntegralActivity as a new activity; this activity is not finished
                // here.
                Intent goBack = new Intent(IntegralDetailsActivity.this, MineIntegralActivity.class);
                startActivity(goBack);
                break;
        }
    }

    private void loadPage(final int page){
        // The page number is sent as a string query parameter, and the request is tagged with this
        // activity.
        OkHttpUtils.get().tag(this).url("https://prod.m.shop.example/app/credit/listCreditChangeRecord").addParams("page", "" + page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request resets the loading flag and closes the refresh indicator so
                // another pull can start.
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
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The code is read as an int and turned into a string, so success is matched
                    // against "200".
                    String code = JsonUtils.getInt(jsonObject,"code")+"";
                    String msg = JsonUtils.getString(jsonObject,"message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                        // nextPage and pageCount change before the records are read, so they are
                        // already updated if a later record lookup throws.
                        nextPage = page + 1;
                        pageCount = data.getInt("pageCount");
                        int length = data.getJSONArray("changeRecords").length();
                        // Any page with no records shows the no-data layout, and any page with
                        // records hides it, whatever earlier pages left in the list.
                        if (length > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < length; i++) {
                                Map<String, Object> showItem = new HashMap<String, Object>();
                                // Each record maps changeDesc to type, value to integral and
                                // posttime to time.
                                showItem.put("type", data.getJSONArray("changeRecords").getJSONObject(i).getString("changeDesc"));
                                showItem.put("integral", data.getJSONArray("changeRecords").getJSONObject(i).getInt("value"));
                                showItem.put("time", data.getJSONArray("changeRecords").getJSONObject(i).getString("posttime"));
                                dataList.add(showItem);
                            }
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        if (loading) {
                            finishLoading();
                        }
                    } else {
                        // A non-200 code resets the flag, closes the indicator and shows the
                        // server message as a toast, leaving dataList as it was.
                        loading = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                    }
                } catch (JSONException e) {
                    // A malformed response only prints the stack trace; loading and the refresh
                    // indicator are not reset on this path.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String msg){
        // 利用layoutInflater获得View
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Top offset for the refresh tip is 50 dp scaled by the screen density plus the status bar
        // height; for example, density 3 and a status bar height of 72 give 150 + 72 = 222.
        int statusBarHeight = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        final int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView)view.findViewById(R.id.tv1);
        TextView tv2 = (TextView)view.findViewById(R.id.tv2);
        // The tip is chosen by comparing the text with the refresh string: the refresh tip is
        // placed below the top offset, and the load tip above the navigation bar.
        if (msg.equals(this.getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1,0, statusBarHeight, 0,0);
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0, 0, 0,navigationBarHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    /**
     * Sets margins only when the view's layout params support them and otherwise leaves the view
     * unchanged; requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables so no dismiss or refresh-complete call runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens MineIntegralActivity, and the event is then passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent goBack = new Intent(IntegralDetailsActivity.this, MineIntegralActivity.class);
            startActivity(goBack);
        }
        return super.onKeyDown(keyCode, event);
    }
}
