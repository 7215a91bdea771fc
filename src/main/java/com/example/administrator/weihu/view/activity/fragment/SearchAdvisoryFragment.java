/*
 * Shows paged search results for a keyword in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. Three things clear the shared items list and request page 1: a new
 * keyword, the page becoming visible, or a pull-down. A pull-up requests nextPage only while it
 * does not exceed pageCount. loadPage first cancels any request tagged with this fragment. On a
 * 200 response it appends each case to items, advances nextPage, stores pageCount and toggles the
 * empty-state layout. When a pull gesture started the load, finishRefreshing closes the spinner
 * after a delay and briefly shows a completion popup.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.SearchAdvisoryEntity;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.adapter.SearchAdvisoryAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class SearchAdvisoryFragment extends Fragment {
    View rootView;
    /**
     * Set in onAttach and cleared in onDetach. The adapter, toasts, popup inflation and screen
     * measurements all use it.
     */
    protected Activity activity;

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    private SearchAdvisoryAdapter adapter;

    private String keyword = "";
    /**
     * setUserVisibleHint can arrive before onCreateView. This flag keeps it from touching the
     * adapter before initListView has created it.
     */
    private boolean viewCreated = false;

    /**
     * pageCount comes from the last successful response, and nextPage is one past the last page
     * loaded. For example, page 1 returns pageCount 3, so nextPage becomes 2. Pull-ups then load
     * pages 2 and 3, leaving nextPage at 4. The next pull-up only shows the no-more-data toast.
     */
    private int pageCount = 1, nextPage = 1;
    private SearchAdvisoryEntity.DataBean data = new SearchAdvisoryEntity.DataBean();
    private PopupWindow popupWindow;

    private Gson gson;
    private LayoutInflater inflater;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    NavigationBarUtil navigationUtils;
    /**
     * The adapter reads this same list. Each entry maps "title", "id" and "keyword" to the values
     * from one case in the response.
     */
    private ArrayList<Map<String, Object>> items = new ArrayList<>();

    /**
     * Set to true only by the pull gestures, so finishRefreshing and its popup run only for loads
     * the user pulled for. Loads started by searchKeyword or by visibility leave it false.
     */
    private boolean isRefreshing = false;

    //设置下拉刷新时间为500毫秒
    private final long refreshDelay = 500;

    /**
     * Drives every delayed spinner close and popup dismissal. onDestroy removes its pending
     * callbacks.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_advisory_fragment, null);
        // The @BindView fields must be filled here because initListView, called next, uses
        // listview immediately.
        ButterKnife.bind(this, rootView);
        navigationUtils = new NavigationBarUtil();
        gson = new Gson();

        initListView();
        // Set only after the adapter exists, because that is the condition setUserVisibleHint
        // relies on.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, otherwise it throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Clears the old results and refreshes the adapter before page 1 of the new keyword is
     * requested.
     */
    public void searchKeyword(String keyword) {
        // loadPage reads this field when building the request and copies it into each result item.
        // searchKeyword therefore needs onCreateView to have run already, since adapter must be
        // non-null.
        this.keyword = keyword;
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible, the list is cleared and reloaded from page 1.
        if (viewCreated && isVisibleToUser) {
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage(1);
        }
    }

    private void initListView() {
        // onAttach runs before onCreateView, so activity is already set when the adapter receives
        // it.
        adapter = new SearchAdvisoryAdapter(items, activity);
        listview.setAdapter(adapter);

        //下拉刷新，上拉加载更多
        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The detail activity is started with no extras, so the case id reaches it only
                // through this shared cache. A new entry is appended to the cached list and
                // written back on every tap.
                List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
                //此处id存放案例id，方便咨询详情直接拿到案例id来请求数据
                AdvisoryDetailSkipBean skipBean = new AdvisoryDetailSkipBean();
                skipBean.setFrom("搜索咨询");
                // Row positions are one ahead of indices in items, so the row at pos reads
                // items.get(pos - 1). The id is stored as text.
                skipBean.setId(SearchAdvisoryFragment.this.items.get(pos - 1).get("id") + "");
                skipBean.setForId("");

                items.add(skipBean);
                AdvisoryDetailCache.getInstance().setItems(items);
                startActivity(new Intent(activity, AdvisoryDetailsActivity.class));
            }
        });
    }

    /**
     * 下拉刷新，上拉加载更多
     */
    private void initPullToRefresh() {
        // BOTH enables the pull-down refresh and the pull-up load-more, which use the two listener
        // callbacks below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新的提示语
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        //上拉加载更多的提示语
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");
        //刷新监听
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isRefreshing = true;
                items.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //判断当前页数是否小于等于总页数
                if (nextPage <= pageCount) {
                    isRefreshing = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(activity)
                            .show(getResources().getString(R.string.not_more_datas));
                    // No request is made on this path, but the pull-up spinner still has to be
                    // closed by hand after the delay.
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
     * Waits refreshDelay before closing the spinner and choosing a popup. nextPage is already page
     * + 1 at this point. So nextPage == 2 means page 1 was just reloaded, which shows the refresh
     * message. Anything higher means a further page was appended; for example, loading page 3
     * leaves nextPage at 4 and shows the load message.
     */
    public void finishRefreshing() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isRefreshing = false;
                if (nextPage == 2) {
                    showPopupTip(getResources()
                            .getString(R.string.refresh_accomplish));
                    // showPopupTip builds a new popupWindow on each call, and it is shown here
                    // over the list.
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopupTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }

    private void loadPage(int page) {
        // Cancelling any earlier request first stops a slower response for an old keyword or page
        // from appending to the freshly cleared list.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.example/app/common/searchMoreCase")
                .addParams("keyword", keyword)
                .addParams("tags", "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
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
                            // The numeric code is turned into text and compared with "200". Any
                            // other value is treated as a failure and its message is shown as a
                            // toast.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                //请求成功后每次切换下一页
                                nextPage = page + 1;
                                SearchAdvisoryEntity entity = gson.fromJson(jsonObject.toString(), SearchAdvisoryEntity.class);
                                data = entity.getData();
                                pageCount = entity.getData().getPageCount();
                                // An empty cases array shows the no-data layout, and a non-empty
                                // one hides it.
                                if (data.getCases().size() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int k = 0; k < data.getCases().size(); k++) {
                                        Map<String, Object> item = new HashMap<>();
                                        item.put("title", data.getCases().get(k).getTitle());
                                        //id用于跳转详情
                                        item.put("id", data.getCases().get(k).getId() + "");
                                        item.put("keyword",keyword);
                                        items.add(item);
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Loads started without a gesture skip the delayed close and the
                                // completion popup.
                                if (isRefreshing) {
                                    finishRefreshing();
                                }
                            } else {
                                // On a non-200 code the spinner is closed at once and the refresh
                                // flag is reset, without the delay or popup.
                                isRefreshing = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(activity).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Requests cancelled by loadPage or onDestroy also arrive here. They
                        // return early so a replaced or destroyed screen's list is left alone.
                        if (call.isCanceled()) {
                            return;
                        }
                        isRefreshing = false;
                        listview.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending closes and popups from running, and in-flight responses from reaching
        // views, after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @TargetApi(17)
    private void showPopupTip(String refreshAccomplish) {
        // Each call inflates a fresh layout and replaces popupWindow. finishRefreshing shows it,
        // and the delayed task below dismisses whichever popup the field holds when it runs.
        inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout
                .refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, true);

        //设置背景为透明色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(activity);
        // Converts 107 dp to pixels and adds the status bar height. For example, density 2.0 with
        // a 48-pixel status bar gives a top margin of 262.
        int marginTop = (int) (ScreenUtil.getDensity() * 107 +
                StatusBarUtil.getStatusBarHeight());
        int marginBottom = navigationUtils.getNavigationBarHeight(activity);

        final TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        final TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);

        // The caller passes one of two resource strings. Equality with the refresh string shows
        // tv1 near the top, and anything else shows tv2 lifted above the navigation bar.
        if (refreshAccomplish.equals(getResources().getString(R.string.refresh_accomplish))) {
            //刷新完成
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);

            setViewMargins(tv1, 0, marginTop, 0, 0);
        } else {
            //加载完成
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);

            setViewMargins(tv2, 0, 0, 0, marginBottom);
        }

        // Dismissed after the same 500 ms delay used for closing the spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);
    }

    /**
     * Applies the four margins and requests a new layout only when the view's layout params
     * support margins. Otherwise the view is left unchanged.
     */
    public static void setViewMargins(View paramView, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams para = paramView.getLayoutParams();
        if (para instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) para).setMargins(left, top, right, bottom);
            paramView.requestLayout();
        }
    }
}
