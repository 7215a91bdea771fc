/*
 * Shows the doctor's own consultation cases as a paged, pull-to-refresh list fetched from a server
 * endpoint. loadPage requests one page, parses the JSON and appends rows to advisoryList, which
 * the adapter displays; pageCount and nextPage track paging. isLoading is true only for requests
 * started by a pull gesture, so only those end the refresh indicator and show the short success
 * popup via showLoadResult and showPopup. Tapping a row stores a detail request in
 * AdvisoryDetailCache and opens AdvisoryDetailsActivity. Both the back button and the back key
 * open MainActivity with extra id 5 instead of finishing.
 */
package com.example.administrator.weihu.view.activity.my;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.DoctorsAdvisoryListEntity;
import com.example.administrator.weihu.view.adapter.MyAdvisoryAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医护端我的咨询
 */
public class DoctorsAdvisoryActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.listview)
    PullToRefreshListView listview;

    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    NavigationBarUtil navBarHelper;

    /**
     * The adapter is built over this same list object, so it is cleared or appended to in place
     * and followed by notifyDataSetChanged.
     */
    private List<DoctorsAdvisoryListEntity> advisoryList = new ArrayList<>();
    private MyAdvisoryAdapter adapter;
    /**
     * pageCount comes from the server; nextPage is the last successfully loaded page plus one, so
     * both start at 1 before any response.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    /**
     * Set once any loaded case has msgCount above zero and never reset in this class.
     */
    private boolean hasUnread = false;//是否有未读消息

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    /**
     * False for the initial load in initViews, so that load neither completes the refresh
     * indicator nor shows a popup.
     */
    private boolean isLoading = false;
    /**
     * Used both as the delay before showLoadResult acts and as how long the popup stays up.
     */
    private final long delayMillis = 500L;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on
     * that thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_advisory);
        ButterKnife.bind(this);
        navBarHelper = new NavigationBarUtil();//获取底部虚拟键盘导航栏信息
        initViews();
    }

    private void initViews() {
        title_tv.setText("我的咨询");
        advisoryList.clear();
        // loadPage only starts the request; its response, which calls
        // adapter.notifyDataSetChanged, arrives after the adapter below is assigned.
        loadPage(1);
        adapter = new MyAdvisoryAdapter(advisoryList, this);
        listview.setAdapter(adapter);
        setupPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //保存详情需要获取的信息
                List<AdvisoryDetailSkipBean> list = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                advisoryDetailSkipBean.setFrom("医护我的咨询");
                // Row positions are one ahead of list indexes because the pull-down header takes
                // position 0; tapping position 1 opens advisoryList.get(0).
                advisoryDetailSkipBean.setId("" + advisoryList.get(i - 1).getItemId());
                advisoryDetailSkipBean.setForId("");
                // The new bean is appended to the shared cache list and the list written back
                // before the detail activity starts.
                list.add(advisoryDetailSkipBean);
                AdvisoryDetailCache.getInstance().setItems(list);
                startActivity(new Intent(DoctorsAdvisoryActivity.this,AdvisoryDetailsActivity.class));
            }
        });
    }

    /**
     * PullToRefreshListView的加载处理
     */
    private void setupPullToRefresh() {
        // BOTH enables pull-down refresh and pull-up loading at once.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The first proxy sets the header labels and the second proxy sets the footer labels.
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 加载时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {//下拉刷新
                // The old rows are dropped and shown as gone before page 1 is requested, so the
                // refreshed page replaces them rather than adding to them.
                isLoading = true;
                advisoryList.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {//上拉加载
                // For example, with pageCount 3 and page 3 loaded, nextPage is 4, so no request is
                // made; the indicator is closed after 500 ms.
                if (nextPage > pageCount) {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // Marking the load as pull-triggered makes the response call showLoadResult.
                    isLoading = true;
                    loadPage(nextPage);
                }
            }
        });
    }

    /**
     * 显示加载的结果
     */
    public void showLoadResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                // nextPage 2 means page 1 was just loaded, a refresh; larger values mean a later
                // page was appended, such as page 3 giving nextPage 4.
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    // showPopup assigns popupWindow, so it must run first; back_img only supplies
                    // the window to show on.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        // Only back_img is routed here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
        }
    }

    /**
     * 请求数据
     */
    private void loadPage(final int page) {
        OkHttpUtils
                .get()
                .tag(DoctorsAdvisoryActivity.this)
                .url("https://prod.m.service.example/app/case/moreMineCasesOfDoc")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a pull-triggered request has an active indicator to close;
                        // isLoading is reset either way.
                        if (isLoading) {
                            listview.onRefreshComplete();
                        }
                        isLoading = false;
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
                    public void onResponse(String string, int id) {
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(string.toString());
                            // The numeric code is turned into text so it can be compared with
                            // "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // nextPage advances as soon as the code is 200, before the cases
                                // are parsed.
                                nextPage = page + 1;//取出下页数据的页码
                                // 获取接口返回的json串数据
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                pageCount = data.getInt("pageCount");//获取总页数
                                // An empty cases array shows nodata_ll; a non-empty one hides it.
                                if (data.getJSONArray("cases").length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int j = 0; j < data.getJSONArray("cases").length(); j++) {
                                        if (data.getJSONArray("cases").getJSONObject(j).getInt("msgCount") > 0 && !hasUnread) {
                                            hasUnread = true;
                                        }
                                        // New rows are appended in server order after existing
                                        // ones; the second text is fixed and msgCount is stored as
                                        // a string.
                                        advisoryList.add(new DoctorsAdvisoryListEntity(data.getJSONArray("cases").getJSONObject(j).getInt("id"),
                                                data.getJSONArray("cases").getJSONObject(j).getString("title"),
                                                "患者有新的回复",
                                                data.getJSONArray("cases").getJSONObject(j).getString("posttime"),
                                                "" + data.getJSONArray("cases").getJSONObject(j).getInt("msgCount")));//存值
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // The initial load skips this, so it shows no popup.
                                if (isLoading) {
                                    showLoadResult();
                                }
                            } else {
                                // For a non-200 code the list is left unchanged and the server's
                                // message is shown as a toast.
                                if (isLoading) {
                                    listview.onRefreshComplete();
                                }
                                isLoading = false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; isLoading and the refresh
                            // indicator stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens MainActivity with id 5, matching back_img.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 5);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 弹出上拉或者下拉刷新成功的提示
     *
     * @param str
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String str) {
        // Each call builds a new popup and replaces the reference held in popupWindow.
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off, the full-screen popup may extend under the status and navigation
        // bars, which the margins below allow for.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // The status bar height plus 50 times the density, truncated; a 72-pixel status bar at
        // density 3.0 gives 222.
        int top_margin_length = (int) (StatusBarUtil.getStatusBarHeight() + ScreenUtil.getDensity() * 50);//刷新成功文本框还需要顶部外边距
        int navigationHeight = NavigationBarUtil.getNavigationBarHeight(this);//虚拟键盘高度
        TextView refresh_accomplish = (TextView) contentView.findViewById(R.id.tv1);
        TextView load_accomplish = (TextView) contentView.findViewById(R.id.tv2);

        // The label is chosen by comparing text with the refresh string; any other text shows the
        // load label, lifted above the navigation bar by its height.
        if (str.equals(getResources().getString(R.string.refresh_accomplish))) {
            refresh_accomplish.setVisibility(View.VISIBLE);
            load_accomplish.setVisibility(View.GONE);
            setViewMargins(refresh_accomplish, 0, top_margin_length, 0, 0);
        } else {
            refresh_accomplish.setVisibility(View.GONE);
            load_accomplish.setVisibility(View.VISIBLE);
            setViewMargins(load_accomplish, 0, 0, 0, navigationHeight);
        }

        // The popup dismisses itself delayMillis after it is built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * @param v      需要设置的控件
     * @param left   没有也需要传0进去
     * @param top    没有也需要传0进去
     * @param right  没有也需要传0进去
     * @param bottom 没有也需要传0进去
     */
    public static void setViewMargins(View v, int left, int top, int right,
                                      int bottom) {
        // Margins are applied only when the layout params support them; otherwise the call changes
        // nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(
                    left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending dismiss and refresh-complete runnables so none runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
