/*
 * Shows a paged list of topics that match a search keyword, fetched over HTTP into a
 * pull-to-refresh list. Calling search, becoming visible and pulling down all clear topicList and
 * request page 1, while pulling up requests nextPage until it passes the pageCount from the last
 * reply. loadTopics appends each reply's topics to topicList, which the adapter renders, and a
 * sequence number drops replies from requests that a newer one has replaced. When a pull gesture
 * started the load, showRefreshResult ends the spinner after a delay and flashes a short popup.
 * Tapping a row pushes the topic id into the shared TopicDetailCache and opens
 * TopicDetailsActivity.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.adapter.AllTopicAdapter;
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

public class TopicFragment extends Fragment {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    /**
     * Set in onAttach and cleared in onDetach; it is the context for the adapter, toasts,
     * analytics and the popup.
     */
    protected Activity activity;

    private AllTopicAdapter adapter;
    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     * Each map holds strings under title, comment, heat, type, content, id and keyword.
     */
    private ArrayList<Map<String, Object>> topicList = new ArrayList<Map<String, Object>>();
    /**
     * Sent with every request and replaced only by search, so refreshes and page loads reuse the
     * last keyword.
     */
    private String keyword = "";
    /**
     * Total pages from the last successful reply; it starts at 1, so the first pull-up is allowed.
     */
    private int pageCount = 1;
    /**
     * The page after the last one loaded; loadTopics sets it and showRefreshResult reads it.
     */
    private int nextPage = 1;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    NavigationBarUtil dataHelper;
    /**
     * Set only after the views and adapter exist, so setUserVisibleHint cannot reach a null
     * adapter.
     */
    private boolean isViewReady = false;
    /**
     * True only while a pull gesture's load is in flight; it decides whether a reply calls
     * showRefreshResult.
     */
    private boolean isRefreshing = false;
    /**
     * Bumped for every request; a reply whose number is no longer current is ignored.
     */
    private int requestSeq = 0;
    private final long refreshDelay = 500L;
    Handler handler = new Handler();
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.topic_fragment, null);
        // Binding fills listview and nodata_ll, and it must come before initListView, which uses
        // them.
        ButterKnife.bind(this, rootView);
        dataHelper = new NavigationBarUtil();
        initListView();
        isViewReady = true;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * isRefreshing is left as it was, so a search shows no popup unless a pull is also in
     * progress.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        topicList.clear();
        adapter.notifyDataSetChanged();
        loadTopics(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser); //setUserVisibleHint()在Fragment创建时会先被调用一次，传入isVisibleToUser = false
        //如果当前Fragment可见，并且控件初始化完成，则进行初始化，防止第一次进入空指针异常
        if (isViewReady && isVisibleToUser) {
            // Each time the page becomes visible, the list is rebuilt from page 1 instead of being
            // kept.
            topicList.clear();
            adapter.notifyDataSetChanged();
            loadTopics(1);
        }
    }

    private void initListView() {
        // activity is already set here because onAttach runs before onCreateView.
        adapter = new AllTopicAdapter(topicList, activity);
        listview.setAdapter(adapter);

        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 话题内容页点击
                Map<String, String> map = new HashMap<>();
                map.put("type", "搜索-话题");
                MobclickAgent.onEventValue(activity, "20007", map, 1);

                //保存缓存
                List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                bean.setFrom("搜索话题");
                // position is one above the topicList index, so a tap at position 1 reads
                // topicList.get(0); the id is the string that loadTopics stored.
                bean.setId(topicList.get(position-1).get("id").toString());
                bean.setForId("");
                items.add(bean);
                TopicDetailCache.getInstance().setItems(items);
                startActivity(new Intent(activity,TopicDetailsActivity.class));

            }
        });
    }

    private void initPullToRefresh() {
        //设置两种模式都可以刷新
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //顶部刷新头部的设置
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        //底部刷新布局的设置
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marking the load as pull-triggered makes its reply call showRefreshResult.
                isRefreshing = true;
                topicList.clear();
                adapter.notifyDataSetChanged();
                loadTopics(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCount 3, after page 3 loads nextPage is 4, so this fails; no request is
                // sent, so the spinner is stopped here after refreshDelay.
                if (nextPage <= pageCount) {
                    isRefreshing = true;
                    loadTopics(nextPage);
                } else {
                    ToastUtil.getInstance(activity).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable()
                    {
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
     * loadTopics has already moved nextPage, so 2 means page 1 just loaded and gets the refresh
     * popup, while a higher value means a later page and gets the load popup. After the 500 ms
     * delay the spinner stops either way.
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {  // 延迟500毫秒
                listview.onRefreshComplete();
                isRefreshing = false;
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    // showPopup has to run first because it creates popupWindow.
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);

    }

    private void loadTopics(final int page) {
        // Each call takes a new number that the callbacks compare with the current requestSeq.
        // Pulling down twice quickly gives seq 1 and 2, and the reply for 1 is then ignored.
        final int seq = ++requestSeq;
        // Tagged with this fragment so onDestroy can cancel it; the page goes out as a decimal
        // string.
        OkHttpUtils.get().tag(this).url("https://prod.m.topic-api.example/app/common/searchMoreTopic").
                addParams("keyword", keyword)
                .addParams("tags", "")
                .addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A stale error returns early so it does not stop the spinner of a newer request.
                if (seq != requestSeq) {
                    return;
                }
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
                if (seq != requestSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject1, "code");
                    String message = JsonUtils.getString(jsonObject1, "message");
                    // The code is read as an int and turned into text, so a code of 200 matches
                    // "200".
                    if (code.equals("200")) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        // Derived from the requested page rather than counted up: a reply for page
                        // 1 sets nextPage to 2.
                        nextPage = page + 1;
                        pageCount = jsonObject2.getInt("pageCount");
                        int realLenght = jsonObject2.getJSONArray("topics").length();
                        // Rows are appended, so a later page follows the earlier ones; an empty
                        // page adds nothing and shows nodata_ll.
                        if (realLenght > 0) {
                            nodata_ll.setVisibility(View.GONE);

                            for (int i = 0; i < realLenght; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("title", jsonObject2.getJSONArray("topics").getJSONObject(i).getString("title"));
                                map.put("comment", "" + jsonObject2.getJSONArray("topics").getJSONObject(i).getInt("replyCount"));
                                map.put("heat", "" + jsonObject2.getJSONArray("topics").getJSONObject(i).getInt("hot"));
                                map.put("type", jsonObject2.getJSONArray("topics").getJSONObject(i).getString("from"));
                                map.put("content", jsonObject2.getJSONArray("topics").getJSONObject(i).getString("content"));
                                // Stored as a string; the click handler reads it back for the
                                // cache entry.
                                map.put("id", "" + jsonObject2.getJSONArray("topics").getJSONObject(i).getInt("id"));
                                map.put("keyword", keyword);
                                topicList.add(map);
                            }

                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                        // Only pull-triggered loads end the spinner and show a popup; search and
                        // visibility loads just show the rows.
                        if (isRefreshing) {
                            showRefreshResult();
                        }
                    } else {
                        // Any code other than 200 ends the refresh and shows the server message,
                        // leaving the list and paging values as they were.
                        isRefreshing = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(activity).show(message);
                    }

                } catch (JSONException E) {
                    // A JSON failure only prints the trace; isRefreshing and the spinner are left
                    // as they were.
                    E.printStackTrace();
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
        // Drops pending spinner and popup runnables, makes any reply still delivered stale, then
        // cancels in-flight requests by tag.
        handler.removeCallbacksAndMessages(null);
        requestSeq++;
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String sign) {
        // A new popup is built on each call, and popupWindow always points to the latest one.
        inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//默认黑色，解决popuwindow背景透明问题
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//禁止底层view获得焦点
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);//设置窗口出入动画
        ScreenUtil.init(activity);
        // With density 2.0 and a 50 px status bar, py is 264 px, used as the top margin of the
        // refresh text; the load text instead gets the navigation bar height as its bottom margin.
        int py = (int) (ScreenUtil.getDensity() * 107 + StatusBarUtil.getStatusBarHeight());
        int py1 = dataHelper.getNavigationBarHeight(activity);
        TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);

        // Which text shows is chosen by comparing sign with the refresh_accomplish string.
        if (sign.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, py, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, py1);
        }

        // Posted before the caller runs showAtLocation, but it runs 500 ms later, so the popup is
        // already showing when it is dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);

    }

    /**
     * Does nothing unless the view's layout params are MarginLayoutParams; requestLayout makes the
     * new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
