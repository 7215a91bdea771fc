/*
 * Shows a paged list of unanswered consultations inside a pull-to-refresh scroll view, fetching
 * each page over HTTP and appending its rows to a list that the adapter reads directly. Pulling
 * down empties the list and reloads page 1. Pulling up loads nextPage while it does not exceed
 * pageCount, and both values are reset from every successful response. The refreshing flag links a
 * request to the pull gesture that started it, so only gesture-driven loads complete the spinner
 * and show a brief popup. Tapping a row appends a record to the shared detail cache and then opens
 * the detail screen.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.HotUnsolveAdvisoryEntity;
import com.example.administrator.weihu.view.adapter.HotUnsolveAdvisoryAdapter2;
import com.example.administrator.weihu.view.activity.BaseActivity;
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

/**
 * 描述：待解答咨询列表界面
 */

public class UnsolveAdvisoryActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.recy)
    RecyclerView recy;
    private HotUnsolveAdvisoryAdapter2 adapter;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;
    /**
     * True while a request started by a pull gesture is in flight; the first loadPage(1) from
     * initViews leaves it false, so that load neither completes a spinner nor shows a popup.
     */
    private boolean refreshing = false;
    /**
     * Milliseconds to wait before completing the spinner and before dismissing the popup.
     */
    private final long delay = 500;
    Handler handler = new Handler();
    /**
     * Total page count as last reported by the server; it starts at 1, so a pull-up before any
     * response requests page 1.
     */
    private int pageCount = 1;
    /**
     * One past the last page that loaded successfully; the value 2 means page 1 was the latest
     * load.
     */
    private int nextPage = 1;
    private PopupWindow popupWindow;
    /**
     * Shared with the adapter and changed in place, each change followed by notifyDataSetChanged,
     * so it must not be replaced by a new list.
     */
    private List<HotUnsolveAdvisoryEntity> advisories = new ArrayList<>();
    private LayoutInflater inflater;
    NavigationBarUtil barHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsolve_advisory);
        ButterKnife.bind(this);
        barHelper=new NavigationBarUtil();
        initViews();
    }

    private void initViews() {
        title_tv.setText("待解答咨询");
        advisories.clear();

        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {// 列表不自行滚动，由外层ScrollView负责滚动
                return false;
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        recy.setLayoutManager(manager);

        adapter = new HotUnsolveAdvisoryAdapter2(this, advisories);
        recy.setAdapter(adapter);
        // The request is asynchronous, so the click listener set next is in place before any rows
        // can appear.
        loadPage(1);
        adapter.setOnItemClickListener(new HotUnsolveAdvisoryAdapter2.OnAdvisoryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes advisories, which is the same list the adapter displays.
                // The detail screen gets no intent extras, so the record appended to the cache is
                // what tells it which item to show.
                List<AdvisoryDetailSkipBean> list=AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean bean=new AdvisoryDetailSkipBean();
                bean.setFrom("待解答");
                bean.setId(advisories.get(position).getId()+"");
                bean.setForId("");
                list.add(bean);
                AdvisoryDetailCache.getInstance().setItems(list);

                Intent intent=new Intent(UnsolveAdvisoryActivity.this,AdvisoryDetailsActivity.class);
                startActivity(intent);
            }
        });

        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // BOTH enables both the pull-down refresh and the pull-up load-more gestures on the same
        // view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        // 设置下拉刷新的标签
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        // 设置上拉加载的标签
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is emptied and the adapter notified before the request, so the old rows
                // disappear at once; a successful page-1 response then resets nextPage to 2.
                refreshing = true;
                advisories.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: with pageCount 3, loading page 3 sets nextPage to 4, so the next
                // pull-up takes the else branch. That branch must still call onRefreshComplete, or
                // the footer spinner would never stop.
                if (nextPage <= pageCount) {
                    refreshing = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delay);
                }
            }
        });
    }

    /**
     * Completes the spinner after the delay and picks the popup text from nextPage: 2 means page 1
     * has just reloaded, and anything higher means a later page was appended. showPopupMessage
     * creates popupWindow, so it must run before showAtLocation.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing = false;
                if (nextPage == 2) {
                    showPopupMessage(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopupMessage(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delay);
    }

    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.move_img:
                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * 加载相应页面的数据
     *
     * @param page 页码
     */
    private void loadPage(final int page) {
        String url = "https://prod.m.service.example/app/case/moreAllCasesOfNobody";

        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkHttpUtils.get().tag(this).url(url).addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is completed only when a gesture started this load; the flag is
                // cleared in every case.
                if (refreshing) {
                    scrollView.onRefreshComplete();
                }
                refreshing = false;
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
                    // The numeric code is turned into a string, so only a code of exactly 200
                    // counts as success.
                    String code = JsonUtils.getInt(jsonObject, "code") + "";
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Derived from the requested page rather than incremented, so reloading
                        // page 1 always resets it to 2.
                        nextPage = page + 1;
                        JSONObject obj = JsonUtils.getJSONObject(jsonObject, "data");
                        // Replaced on every successful page, so a change on the server takes
                        // effect at the next load.
                        pageCount = obj.getInt("nobodyPageCount");//获得页码总数
                        JSONArray jsonArray = obj.getJSONArray("cases");
                        int arrayLength = jsonArray.length();
                        // Rows are appended in server order; a pull-down has already emptied the
                        // list, so page 1 replaces the old rows instead of duplicating them.
                        if (arrayLength > 0) {
                            for (int i = 0; i < arrayLength; i++) {
                                HotUnsolveAdvisoryEntity entity = new HotUnsolveAdvisoryEntity(
                                        jsonArray.getJSONObject(i).getBoolean("existImage"),//是否有图片
                                        jsonArray.getJSONObject(i).getString("title"),//咨询标题
                                        jsonArray.getJSONObject(i).getString("content"),//咨询内容
                                        jsonArray.getJSONObject(i).getInt("id")//咨询id
                                );
                                advisories.add(entity);
                            }
                        }
                        // The empty-state view is decided only by page 1: zero cases there shows
                        // it, while an empty later page leaves it as it is.
                        if (nextPage == 2) {
                            if (arrayLength > 0) {
                                nodata_ll.setVisibility(View.GONE);
                            } else {
                                nodata_ll.setVisibility(View.VISIBLE);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        if (refreshing) {
                            finishRefresh();
                        }
                    } else {
                        // A non-200 code completes any active spinner and shows the server's
                        // message as a toast.
                        if (refreshing) {
                            scrollView.onRefreshComplete();
                        }
                        refreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the spinner is completed even when no gesture is active,
                    // and rows added before the failure stay in the list.
                    refreshing = false;
                    scrollView.onRefreshComplete();
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopupMessage(String message) {
        inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // The offset is a 50dp header plus the status bar. Example: density 3 and a 72px status
        // bar give 3*50+72 = 222px.
        int head = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        int navigationBarHeight = barHelper.getNavigationBarHeight(this);

        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        TextView tv2 = (TextView) v.findViewById(R.id.tv2);
        if (message.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, head, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navigationBarHeight);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delay);
    }

    /**
     * Changes margins only when the view's layout params support them and does nothing otherwise;
     * requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests and pending runnables, so no callback touches the views or
        // popup after the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns true, so the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
