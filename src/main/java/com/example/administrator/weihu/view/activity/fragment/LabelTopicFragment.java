/*
 * Shows a pull-to-refresh list of topics fetched from the server for the tags added to this
 * fragment, one page per request. A load starts in one of three ways. When the fragment becomes
 * visible with at least one tag, it loads page 1. Pull-down clears the list and requests page 1.
 * Pull-up requests nextPage while it does not exceed pageCount. Each successful response appends
 * rows to the topics list backing the adapter and updates nextPage and pageCount, and the
 * refreshing flag decides whether the pull is ended and a short result popup shown. Delayed work
 * goes through one handler and requests carry this fragment as tag, and onDestroy clears both.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.administrator.weihu.view.adapter.TopicFooterListAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级标签话题列表
 */

public class LabelTopicFragment extends Fragment{

    View rootView;
    NavigationBarUtil topicController;
    /**
     * Serializes the tags list into the JSON array sent as the tags query parameter.
     */
    private Gson gson;

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;

    /**
     * 加载的话题列表
     */
    private ArrayList<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();

    /**
     * View是否已经创建
     */
    private boolean viewCreated = false;

    /**
     * Total pages reported by the last successful response; starting at 1 lets a first pull-up
     * with nextPage 1 pass the nextPage <= pageCount check.
     */
    private int pageCount = 1;
    /**
     * Page to request on pull-up, set to the loaded page plus one after each successful response;
     * showRefreshResult also reads it to tell a refresh (2) from a load-more (above 2).
     */
    private int nextPage = 1;

    /**
     * 已选择的标签
     */
    private List<String> tags = new ArrayList<String>();

    /**
     * 是否正在刷新或正在加载更多话题
     */
    private boolean refreshing = false;

    /**
     * 刷新拓展时延
     */
    private final long delayMillis = 500;

    /**
     * 话题列表适配器
     */
    private TopicFooterListAdapter adapter;

    /**
     * popupWindow填充器
     */
    private LayoutInflater inflater;

    /**
     * 刷新与加载更多的提示窗控制器
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.label_topic_fragment, null);
        ButterKnife.bind(this, rootView);
        topicController = new NavigationBarUtil();
        gson = new Gson();

        initListView();
        // Set only after initListView has created the adapter, so setUserVisibleHint never reaches
        // a null adapter; visibility changes before this load nothing.
        viewCreated = true;

        return rootView;
    }

    /**
     * 添加标签
     * @param tag
     */
    public void addTag(String tag) {
        // Tags accumulate and duplicates are kept; the whole list is sent with every request.
        this.tags.add(tag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到当前的二级标签页后再加载话题
        if(viewCreated && isVisibleToUser && tags.size()>0)
        {
            // Starts over from page 1; refreshing is not set on this path, so the success branch
            // shows no popup.
            topics.clear(); // 清除之前的搜索信息
            adapter.notifyDataSetChanged();
            loadTopics(1);
        }
    }

    /**
     * 初始化listview
     */
    private void initListView() {

        // The adapter holds the same topics list, so each change to topics is followed by
        // notifyDataSetChanged.
        adapter = new TopicFooterListAdapter(topics,getActivity());
        listview.setAdapter(adapter);
        initPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,String> map=new HashMap<>();
                map.put("type","标签-话题");
                // Records an analytics event with a type attribute and value 1 before navigating.
                MobclickAgent.onEventValue(getActivity(), "20007", map, 1);
                List<TopicDetailSkipBean> list= TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean topicDetailSkipBean=new TopicDetailSkipBean();
                topicDetailSkipBean.setFrom("标签话题");
                // The pull-to-refresh list puts its loading header at position 0, so row position
                // 1 maps to topics index 0.
                topicDetailSkipBean.setId(topics.get(position-1).get("id").toString());
                topicDetailSkipBean.setForId("");
                // The bean is appended to the cache's list, which is stored back before the detail
                // screen starts.
                list.add(topicDetailSkipBean);
                TopicDetailCache.getInstance().setItems(list);
                Intent intent=new Intent(getActivity(),TopicDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initPullToRefresh() {

        // BOTH enables the pull-down header and the pull-up footer, which drive the two callbacks
        // below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 加载时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新时，从第一页重新加载所有内容
                refreshing = true;
                // With no tags nothing is cleared or requested.
                if(tags.size()>0)
                {
                    topics.clear();
                    adapter.notifyDataSetChanged();
                    loadTopics(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                if(nextPage <= pageCount)
                {
                    // Example: pageCount 3 after loading page 2 gives nextPage 3, so page 3 loads;
                    // afterwards nextPage is 4 and the else branch runs instead.
                    refreshing = true;
                    if(tags.size()>0)
                    {
                        loadTopics(nextPage);
                    }
                }
                else
                {
                    /**
                     * 提示没有更多数据
                     */
                    ToastUtil.getInstance(LabelTopicFragment.this.getActivity()).show(getResources().getString(R.string.not_more_datas));
                    // No request is made on this branch, so the pull is ended here after
                    // delayMillis (500 ms).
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
     * 在数据加载完成后，显示刷新结果，并提示
     */
    public void showRefreshResult() {
        // Runs delayMillis after the response, then ends the pull indicator and clears refreshing
        // so the next pull starts fresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;

                // nextPage is already page+1: loading page 1 gives 2 (refresh message near the
                // top), loading page 3 gives 4 (load-more message near the bottom).
                if(nextPage == 2)// 执行顶部刷新话题动作
                {
                    showResultPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
                else if(nextPage > 2)// 执行加载更多话题动作
                {
                    showResultPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * 加载话题
     */
    private void loadTopics(final int page) {
                //标签获得话题
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/searchMoreTopic")
                .addParams("keyword", "")
                .addParams("tags", gson.toJson(tags))
                .addParams("page", page+"")
                .build()
                .execute(new StringCallback() {

                    // On failure the flag is cleared and the pull ends. The list, pageCount and nextPage keep
                    // their old values.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // error
                        refreshing = false;
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is read as an object with an integer code and, on success,
                            // a data object holding pageCount and a topics array.
                            JSONObject jso = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jso, "code");
                            String message = JsonUtils.getString(jso,"message");
                            if(code.equals("200"))
                            {
                                JSONObject data = jso.getJSONObject("data");
                                // nextPage advances only on a 200 response, so a page that failed
                                // is requested again on the next pull-up.
                                nextPage = page+1;
                                pageCount = data.getInt("pageCount");
                                int length = data.getJSONArray("topics").length();
                                if(length>0){
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < length; i++) {
                                        // Each topic becomes a map with title, comment
                                        // (replyCount), heat (hot), type (from), content and id;
                                        // the numeric values are stored as strings.
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("title",data.getJSONArray("topics").getJSONObject(i).getString("title"));
                                        map.put("comment", "" + data.getJSONArray("topics").getJSONObject(i).getInt("replyCount"));
                                        map.put("heat", "" + data.getJSONArray("topics").getJSONObject(i).getInt("hot"));
                                        map.put("type",data.getJSONArray("topics").getJSONObject(i).getString("from"));
                                        map.put("content",data.getJSONArray("topics").getJSONObject(i).getString("content"));
                                        map.put("id",""+data.getJSONArray("topics").getJSONObject(i).getInt("id"));
                                        // Rows are appended, so page 2 follows page 1; only
                                        // pull-down and the visibility load clear the list first.
                                        topics.add(map);
                                    }
                                }else {
                                    // An empty topics array shows the no-data view; rows already
                                    // in the list stay.
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyDataSetChanged();
                                // Only pull-driven loads set refreshing, so only they end the pull
                                // and show a result popup.
                                if(refreshing==true)
                                    showRefreshResult();
                            }
                            else
                            {
                                // A non-200 code ends the pull without touching rows or counters.
                                refreshing = false;
                                listview.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // Parse errors are printed and otherwise ignored.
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
        // Drops pending delayed runnables (pull completion, popup display and dismissal) so none
        // runs against this fragment's views after destroy.
        handler.removeCallbacksAndMessages(null);
        // Cancels in-flight requests that were started with tag(this).
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 创建提示弹窗，用于在底部列表显示刷新或加载的动作
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showResultPopup(String resultStr)
    {
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // A new full-screen, focusable popup is built on each call and replaces the previous
        // reference.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 允许弹窗超出屏幕边界
        popupWindow.setClippingEnabled(false);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点
        popupWindow.setFocusable(true);
        // 设置popupWindow弹出窗体的动画
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        int top = 0;
        int bottom = 0;

        ScreenUtil.init(getActivity());
        // Example: density 3.0 and a status bar height of 72 give 3.0*107+72 = 393 as the top
        // margin for the refresh message.
        top = (int) (ScreenUtil.getDensity()*107+StatusBarUtil.getStatusBarHeight());// 搜索框的高度
        bottom = NavigationBarUtil.getNavigationBarHeight(getActivity());

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // The text picks the layout: the refresh string shows tv1 offset from the top, any other
        // string shows tv2 lifted above the navigation bar.
        if(resultStr.equals(getResources().getString(R.string.refresh_accomplish)))
        {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);

            // 设置与顶部的间隔
            setViewMargins(tv1, 0, top, 0, 0);
        }
        else
        {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            // 设置与底部的间隔
            setViewMargins(tv2, 0, 0, 0, bottom);
        }

        // Dismisses the popup 500 ms after it is built; showRefreshResult displays it right after
        // this method returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    /**
     * 设置view的上下左右间隔
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Margins are changed only for views whose layout params support them; other views are
        // left as they are.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            // requestLayout makes the new margins take effect on the next layout pass.
            v.requestLayout();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; all delayed UI work in this
     * class is posted through it.
     */
    Handler handler=new Handler();
}
