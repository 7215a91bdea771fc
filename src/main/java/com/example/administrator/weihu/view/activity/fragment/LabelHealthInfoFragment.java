/*
 * Shows a paged, pull-to-refresh list of health news that match the tags added through addTag. The
 * news comes from a search endpoint over OkHttp, is parsed with Gson, and is flattened into maps
 * that the adapter renders. Becoming visible or pulling down clears newsList and requests page 1,
 * and pulling up requests nextPage until it passes pageCount. Each successful response moves
 * nextPage one past the page it loaded, appends that page's items, and, if a pull started the
 * request, ends the pull after a delay and shows a short popup. Tapping an item pushes its id onto
 * the shared HealthInfoDetailSkipCache, then opens the details activity.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.LabelHealthEntity;
import com.example.administrator.weihu.view.adapter.SimpleHealthListAdapter;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.google.gson.Gson;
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

public class LabelHealthInfoFragment extends Fragment {

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;

    View rootView;
    /**
     * Each map holds the string keys title, comment, heat, img, id, from, source and brief, filled
     * in onResponse. The adapter reads this same list object, so each change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> newsList = new ArrayList<>();//标签健康资讯新闻
    private SimpleHealthListAdapter adapter;
    private String keyword = "";
    /**
     * Set only in onCreateView, so setUserVisibleHint loads nothing until the adapter and listview
     * exist.
     */
    private boolean loaded = false;
    /**
     * Replaced by each successful response. Pull-up loads only while nextPage <= pageCount. With
     * pageCount 3, after page 3 loads nextPage is 4, and a pull-up then shows the no-more-data
     * toast.
     */
    private int pageCount = 1;//总页数
    private int nextPage = 1;//下一页
    private List<String> tags = new ArrayList<>();
    private Gson gson;
    private LabelHealthEntity.DataBean dataBean = new LabelHealthEntity.DataBean();

    /**
     * Set true only by the pull listeners and read in onResponse to decide whether finishRefresh
     * runs, so loads started by setUserVisibleHint end without a popup.
     */
    private boolean refreshing = false;//true表示下拉刷新或上拉加载
    /**
     * The same delay ends pulls, runs finishRefresh's work and dismisses the popup.
     */
    private final long delayMillis = 500;

    NavigationBarUtil helper;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    public LabelHealthInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.label_health_info_fragment, null);
        ButterKnife.bind(this, rootView);

        helper = new NavigationBarUtil();

        gson = new Gson();
        loaded = true;
        setupListView();

        return rootView;
    }

    /**
     * Every request sends the whole list as a JSON array. Duplicates are kept, and tags must be
     * present before the fragment becomes visible or nothing loads.
     */
    public void addTag(String tag) {
        tags.add(tag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (loaded && isVisibleToUser) {
            if (tags.size() > 0) {
                // Clearing before the request keeps stale items from showing and stops page 1 from
                // being appended after old entries.
                newsList.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }
        }
    }

    private void setupListView() {
        adapter = new SimpleHealthListAdapter(newsList, getActivity());

        listview.setAdapter(adapter);
        setupPullToRefresh();

        //listview的item事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //友盟统计
                Map<String, String> m = new HashMap<>();
                m.put("type", "标签-健康资讯");
                MobclickAgent.onEventValue(getActivity(), "20009", m, 1);

                // The item id reaches the details screen through this shared cache, not as an
                // Intent extra. Each tap appends one entry and writes the list back.
                List<HealthInfoDetailSkipBean> hidsbs = HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean hidsb = new HealthInfoDetailSkipBean();
                hidsb.setFrom("标签文章");
                // position - 1 because the pull-to-refresh list's loading header takes row 0, so
                // tapping row 1 reads newsList index 0.
                hidsb.setId(newsList.get(position - 1).get("id").toString());
                hidsb.setForId("");
                hidsbs.add(hidsb);
                HealthInfoDetailSkipCache.getInstance().setItems(hidsbs);
                startActivity(new Intent(getActivity(), HealthInfoDetailsActivity.class));
            }
        });
    }

    //刷新监听
    private void setupPullToRefresh() {
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) addresses the header labels for pull-down, and (false, true) below
        // addresses the footer labels for pull-up.
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                if (tags.size() > 0) {
                    newsList.clear();
                    adapter.notifyDataSetChanged();
                    loadPage(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The server's pageCount sets the limit. Past it, no request is made.
                if (nextPage <= pageCount) {
                    refreshing = true;
                    if (tags.size() > 0)
                        loadPage(nextPage);
                }
                else {
                    ToastUtil.getInstance(getActivity()).show(getResources().getString(R.string.not_more_datas));
                    // The pull indicator is closed after delayMillis so the gesture visibly ends
                    // even though nothing loads.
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

    //刷新完成之后调用
    public void finishRefresh(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                // onResponse has already advanced nextPage, so 2 means page 1 was just loaded (a
                // refresh) and anything higher means a later page was appended.
                if (nextPage == 2){
                    showPopup(getResources().getString(R.string.refresh_accomplish));//刷新完成
                    popupWindow.showAtLocation(listview, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                }else if (nextPage > 2){
                    showPopup(getResources().getString(R.string.load_accomplish));//加载完成
                    popupWindow.showAtLocation(listview, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    //分页加载
    private void loadPage(final int page) {
        // tag(this) lets onDestroy cancel this request. The keyword is always sent empty, the tags
        // as a JSON array, and page as a decimal string.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/searchMoreNews")
                .addParams("keyword", "")
                .addParams("tags", gson.toJson(tags))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    /**
                     * 访问网络失败的回调
                     */
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure clears the flag and ends the pull. The list, nextPage and
                        // pageCount stay unchanged.
                        refreshing = false;
                        // Failure clears the flag and ends the pull without changing the list,
                        // nextPage or pageCount, so the same page can be requested again.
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
                            // The integer code is turned into a string and compared with "200".
                            // The message is read but not used.
                            String code = "" + JsonUtils.getInt(object, "code");
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // Advanced from the requested page, not the old nextPage, so
                                // loading page 1 always resets it to 2.
                                nextPage = page + 1;
                                LabelHealthEntity entity = gson.fromJson(object.toString(), LabelHealthEntity.class);
                                dataBean = entity.getData();
                                pageCount = dataBean.getPageCount();

                                if (dataBean.getNews().size() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < dataBean.getNews().size(); i++) {
                                        Map<String, Object> m = new HashMap<>();
                                        m.put("title", dataBean.getNews().get(i).getTitle());
                                        m.put("comment", dataBean.getNews().get(i).getReplyCount() + "");
                                        m.put("heat", dataBean.getNews().get(i).getHot() + "");
                                        m.put("img", dataBean.getNews().get(i).getImage());
                                        m.put("id", "" + dataBean.getNews().get(i).getId());
                                        m.put("from", dataBean.getNews().get(i).getFrom());
                                        m.put("source", dataBean.getNews().get(i).getSource());
                                        m.put("brief", dataBean.getNews().get(i).getBrief());
                                        newsList.add(m);
                                    }
                                }else {
                                    // An empty page only shows nodata_ll. Items already in
                                    // newsList stay in place.
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();

                                // Only pull-started loads reach finishRefresh, so only they get
                                // the completion popup.
                                if (refreshing) {
                                    finishRefresh();
                                }
                            } else {
                                // A non-200 code ends the pull like a network failure and leaves
                                // the paging state as it was.
                                refreshing = false;
                                listview.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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

        // Drops pending refresh-completion and popup-dismiss runnables so they cannot touch views
        // after destruction. cancelTag then aborts requests tagged in loadPage.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, and every post
     * here runs on that thread.
     */
    Handler handler = new Handler();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String text) {
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        //实例化PopupWindow
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);//覆盖状态栏
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(getActivity());
        // With density 3.0 and a status bar height of 72, top = 321 + 72 = 393.
        int top = (int) (ScreenUtil.getDensity() * 107.0f + StatusBarUtil.getStatusBarHeight());//按屏幕比例缩放的107像素 + 状态栏高度
        int bottom = helper.getNavigationBarHeight(getActivity());//底部虚拟键盘高度
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);//refresh_accomplish
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // The text picks the layout: the refresh message sits top pixels below the top, and any
        // other message sits bottom pixels above the navigation bar.
        if (text.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, top, 0, 0);//距顶部
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottom);//距底部
        }

        // Posted before the caller's showAtLocation, but both run on the same thread, so the
        // dismiss always comes after the show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    //设置view的margins值
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged. requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
}
