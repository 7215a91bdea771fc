/*
 * Shows search results for a set of labels: becoming visible or being pulled down sends the
 * collected tags to a search endpoint, and the reply fills three lists of maps that back a video
 * grid, a health list and a topic list. Each section header is shown only when its list has items,
 * and an empty-state panel replaces the content when all three are empty. Tapping an item records
 * an analytics event, puts the item id into a shared store and opens the matching detail screen.
 * The refreshing flag ties a pull-down gesture to the completion popup shown after a successful
 * reply.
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
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SearchAllEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.view.adapter.HealthListAdapter2;
import com.example.administrator.weihu.view.adapter.TopicListAdapter;
import com.example.administrator.weihu.view.adapter.VideoGridAdapter;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.LabelActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * The fragment must have at least one tag, added through addTag, before it sends any request; with
 * no tags the lists stay empty and a pull-down only ends the refresh animation.
 */
public class LabelAllFragment extends Fragment {

    /**
     * Root of the inflated layout; the views below are bound from it by ButterKnife in
     * onCreateView.
     */
    View rootView;
    @BindView(R.id.health_ls) ListView health_ls;
    @BindView(R.id.advisory_ls) ListView advisory_ls;
    @BindView(R.id.topic_ls) ListView topic_ls;
    @BindView(R.id.video_grid) GridView video_grid;
    @BindView(R.id.content_ll) LinearLayout content_ll;
    @BindView(R.id.nodata_ll) LinearLayout nodata_ll;
    @BindView(R.id.scrollView) PullToRefreshScrollView scrollView;
    @BindView(R.id.video_re) RelativeLayout video_re;
    @BindView(R.id.health_re) RelativeLayout health_re;
    @BindView(R.id.topic_re) RelativeLayout topic_re;
    @BindView(R.id.video_v) View video_v;
    @BindView(R.id.health_v) View health_v;
    private Gson gson;

    /**
     * Backing list for the health adapter; each map holds string values under title, comment,
     * heat, img, from, id, source and brief.
     */
    private ArrayList<Map<String, Object>> healthData = new ArrayList<>();
    private HealthListAdapter2 healthAdapter;
    /**
     * Backing list for the topic adapter; the img key holds a List of image strings rather than a
     * single string.
     */
    private ArrayList<Map<String, Object>> topicData = new ArrayList<>();
    private TopicListAdapter topicAdapter;
    /**
     * Backing list for the video grid; each map holds title, img and id, with id stored as a
     * String so the click handler's toString returns the plain id.
     */
    private ArrayList<Map<String, Object>> videoData = new ArrayList<>();
    private VideoGridAdapter videoAdapter;

    /**
     * Set to the most recently added tag; the request sends the whole tags list instead.
     */
    private String keyword = "";

    /**
     * Guards setUserVisibleHint, which can run before onCreateView, when the bound views and gson
     * are still null.
     */
    private boolean viewCreated = false;
    /**
     * Holds the data section of the last successful reply; it starts empty and is replaced on each
     * successful response.
     */
    private SearchAllEntity.DataBean labelData = new SearchAllEntity.DataBean();
    /**
     * Every tag passed to addTag, in order, duplicates included; it is sent as a JSON array, so
     * tags a and b go out as ["a","b"].
     */
    private List<String> tags = new ArrayList<>();

    NavigationBarUtil navHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied;
        // the view is returned as is.
        rootView = inflater.inflate(R.layout.label_all_fragment,null);
        // Binding must happen before setupViews, which reads the bound views and may start a
        // request whose reply writes to them.
        ButterKnife.bind(this, rootView);

        navHelper = new NavigationBarUtil();

        // gson is created before setupViews because setupViews may call loadLabelData, which
        // serialises tags with it.
        gson = new Gson();

        setupViews();
        // Set only after the views exist, so later visibility changes can safely trigger a load.
        viewCreated = true;

        return rootView;
    }

    /**
     * Only records the tag; nothing is fetched until the fragment becomes visible, its view is
     * created, or the user pulls down.
     */
    public void addTag(String tag){
        keyword = tag;
        tags.add(tag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to fill; setupViews performs the first load once
        // the view is created.
        if(!viewCreated)return;
        // Each time the fragment becomes visible with tags present, the data is fetched again and
        // the lists are replaced, not appended to.
        if(isVisibleToUser && tags.size() > 0){
            loadLabelData();
        }
    }

    /**
     * Starts the first load before the adapters are created. This works because the reply arrives
     * later through a callback, and by then the adapters below exist for its notifyDataSetChanged
     * calls.
     */
    private void setupViews(){

        if(tags.size() > 0){
            loadLabelData();
        }
        videoAdapter = new VideoGridAdapter(videoData,getActivity());
        video_grid.setAdapter(videoAdapter);
        video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The three click handlers follow the same pattern: log an event with the same
                // type value, add a skip bean with origin and id to the singleton's list, and
                // write the list back. The Intent carries no extras, so the item id reaches the
                // detail screen only through the store.
                Map<String, String> map=new HashMap<>();
                map.put("type","标签-全部");
                MobclickAgent.onEventValue(getActivity(), "40003", map, 1);
                List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();
                VideoDetailSkipBean store = new VideoDetailSkipBean();
                store.setFrom("标签全部");
                // index is the tapped position, which matches videoData because the grid's adapter
                // is built on that same list.
                store.setId(videoData.get(index).get("id").toString());
                store.setForId("");
                items.add(store);
                VideoDetailSkipStore.getInstance().setItems(items);
                startActivity(new Intent(getActivity(), VideoDetailsActivity.class));
            }
        });
        healthAdapter = new HealthListAdapter2(healthData,getActivity());
        health_ls.setAdapter(healthAdapter);
        health_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                Map<String, String> map=new HashMap<>();
                map.put("type","标签-全部");
                MobclickAgent.onEventValue(getActivity(), "20009", map, 1);
                List<HealthInfoDetailSkipBean> items = HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean bean = new HealthInfoDetailSkipBean();
                bean.setFrom("标签全部");
                // The id was stored as a String when healthData was filled, so toString yields it
                // unchanged.
                bean.setId(healthData.get(index).get("id").toString());
                bean.setForId("");
                items.add(bean);
                HealthInfoDetailSkipCache.getInstance().setItems(items);
                startActivity(new Intent(getActivity(), HealthInfoDetailsActivity.class));
            }
        });
        topicAdapter = new TopicListAdapter(topicData,getActivity());
        topic_ls.setAdapter(topicAdapter);
        topic_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                Map<String, String> map=new HashMap<>();
                map.put("type","标签-全部");
                MobclickAgent.onEventValue(getActivity(), "20007", map, 1);
                List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean = new TopicDetailSkipBean();
                bean.setFrom("标签全部");
                // Topic ids are also stored as Strings, built from getId()+"".
                bean.setId(topicData.get(index).get("id").toString());
                bean.setForId("");
                items.add(bean);
                TopicDetailCache.getInstance().setItems(items);
                startActivity(new Intent(getActivity(), TopicDetailsActivity.class));
            }
        });

        initPullToRefresh();

    }

    private void initPullToRefresh(){
        // Only the pull-from-start gesture is enabled, so onPullDownToRefresh is the callback that
        // does the work.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With tags, refreshing tells the response handler to show the completion popup.
                // Without tags nothing is fetched, and scrollView.onRefreshComplete() is called after delayMillis
                // instead.
                if(tags.size() > 0) {
                    // Setting the flag before the request lets onResponse tell a user refresh from
                    // a load caused by visibility, and show the popup only for the former.
                    refreshing = true;
                    loadLabelData();
                }else{
                    // The short delay lets the refresh header show briefly before it is closed,
                    // since no request runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    },delayMillis);
                }
            }

            // Receives no work; pull-up is not one of the enabled modes.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Created anew on each successful user refresh in showRefreshPopup, and dismissed by a delayed
     * callback posted there.
     */
    private PopupWindow refreshPopup;
    /**
     * True from a pull-down with tags until the reply is handled; cleared on error, on a non-200
     * code, or after the completion popup is scheduled.
     */
    private boolean refreshing = false;
    private LayoutInflater inflater;
    /**
     * Delay used both for closing an empty refresh and for auto-dismissing the completion popup.
     */
    private final long delayMillis = 500;
    /**
     * Bound to the looper of the thread that constructs the fragment; all delayed UI work here is
     * posted through it so onDestroy can drop it at once.
     */
    Handler handler = new Handler();
    /**
     * Timeline after a successful pull-down: at 500 ms the refresh header closes and the popup is
     * built and shown centred over the scroll view, and about 500 ms after that the popup
     * dismisses itself.
     */
    public void showRefreshComplete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing = false;

                // showRefreshPopup must run first because it creates refreshPopup; showAtLocation
                // on the next line uses that new instance.
                showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                refreshPopup.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
            }
        },500);
    }

    private void loadLabelData(){

        // The request is tagged with this fragment so onDestroy can cancel it; the keyword
        // parameter is sent empty and only the tags list is sent.
        OkHttpUtils.get().tag(this).url("https://prod.m.sample-host.example/app/common/search")
                .addParams("keyword", "")
                .addParams("tags", gson.toJson(tags))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops and no popup is shown, and the lists keep the data
                // from the previous load.
                refreshing = false;
                scrollView.onRefreshComplete();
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
                    JSONObject resObj = new JSONObject(response.toString());
                    // The numeric code is turned into a string by concatenation, so a code of 200
                    // becomes "200" for the comparison below.
                    String code = "" + JsonUtils.getInt(resObj, "code");
                    String message = JsonUtils.getString(resObj, "message");
                    if(code.equals("200")) {
                        // Clearing all three lists first means each successful reply fully
                        // replaces what is shown.
                        videoData.clear();
                        healthData.clear();
                        topicData.clear();

                        SearchAllEntity entity = gson.fromJson(resObj.toString(),SearchAllEntity.class);
                        labelData = entity.getData();

                        // Each section is handled the same way: if it has items, show its header,
                        // and its divider where one exists, then copy each entity into a map; if
                        // not, hide them. Topics have no divider view to toggle.
                        if(labelData.getVideos().size()>0){
                            video_re.setVisibility(View.VISIBLE);
                            video_v.setVisibility(View.VISIBLE);
                            for (int i = 0; i < labelData.getVideos().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", labelData.getVideos().get(i).getTitle());
                                map.put("img", labelData.getVideos().get(i).getImage());
                                map.put("id", labelData.getVideos().get(i).getId()+"");
                                videoData.add(map);
                            }
                        }else{
                            video_re.setVisibility(View.GONE);
                            video_v.setVisibility(View.GONE);
                        }
                        if(labelData.getNews().size()>0){
                            health_re.setVisibility(View.VISIBLE);
                            health_v.setVisibility(View.VISIBLE);
                            for (int i = 0; i < labelData.getNews().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", labelData.getNews().get(i).getTitle());
                                map.put("comment", labelData.getNews().get(i).getReplyCount()+"");
                                map.put("heat", labelData.getNews().get(i).getHot()+"");
                                map.put("img", labelData.getNews().get(i).getImage());
                                map.put("from", labelData.getNews().get(i).getFrom());
                                map.put("id", labelData.getNews().get(i).getId() + "");
                                map.put("source", labelData.getNews().get(i).getSource());
                                map.put("brief", labelData.getNews().get(i).getBrief());
                                healthData.add(map);
                            }
                        }else{
                            health_re.setVisibility(View.GONE);
                            health_v.setVisibility(View.GONE);
                        }
                        if(labelData.getTopics().size()>0){
                            topic_re.setVisibility(View.VISIBLE);
                            for (int i = 0; i < labelData.getTopics().size(); i++) {

                                // Each topic's images are copied into a new list as strings, in
                                // order; a topic with no images gets an empty list, never null.
                                List list = new ArrayList();
                                int num = labelData.getTopics().get(i).getImages().size();
                                if(num>0){
                                    for(int j = 0;j<num;j++){
                                        list.add(j,labelData.getTopics().get(i).getImages().get(j).toString());
                                    }
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", labelData.getTopics().get(i).getTitle());
                                map.put("comment", labelData.getTopics().get(i).getReplyCount()+"");
                                map.put("heat", labelData.getTopics().get(i).getHot()+"");
                                map.put("type", labelData.getTopics().get(i).getFrom());
                                map.put("content", labelData.getTopics().get(i).getContent());
                                map.put("img", list);
                                map.put("id", labelData.getTopics().get(i).getId()+"");
                                topicData.add(map);
                            }
                        }else{
                            topic_re.setVisibility(View.GONE);
                        }

                        // Only when all three sections are empty does the no-data panel replace
                        // the content, so one non-empty section is enough to show the content
                        // area.
                        if(labelData.getVideos().size()==0 && labelData.getNews().size()==0 && labelData.getTopics().size()==0){
                            content_ll.setVisibility(View.GONE);
                            nodata_ll.setVisibility(View.VISIBLE);
                        }else{
                            content_ll.setVisibility(View.VISIBLE);
                            nodata_ll.setVisibility(View.GONE);
                        }
                        // Adapters are notified only after every list is filled, so each view
                        // redraws once with the full data.
                        videoAdapter.notifyDataSetChanged();
                        healthAdapter.notifyDataSetChanged();
                        topicAdapter.notifyDataSetChanged();
                        // The popup is shown only for a user pull-down; a load triggered by
                        // visibility or setupViews leaves refreshing false and finishes silently.
                        if(refreshing){
                            showRefreshComplete();
                        }

                    }else{
                        // A non-200 code stops the spinner at once and shows the server message as
                        // a toast, with no completion popup.
                        refreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(getActivity()).show(message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each section's header label jumps to another page of the parent pager: topics to 1, videos
     * to 2 and health to 3.
     */
    @OnClick({R.id.video_tv, R.id.health_tv, R.id.topic_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.health_tv:
                switchTab(3);
                break;
            case R.id.topic_tv:
                switchTab(1);
                break;
            case R.id.video_tv:
                switchTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * The fragment must be hosted by LabelActivity or the cast fails. It registers a callback that
     * selects page tab once a ViewPager is passed in, then asks the activity to refresh its
     * search.
     */
    public void switchTab(final int tab) {
        LabelActivity activity = (LabelActivity) getActivity();
        activity.setSearchListener(new SearchActivity.PagerCallback() {
            @Override
            public void onPagerAttached(ViewPager viewPager) {
                viewPager.setCurrentItem(tab);
            }
        });
        activity.refreshSearch();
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
        // Passing null removes every pending runnable, including refresh completion and popup
        // dismissal, so none of them touches views after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        // Cancels any in-flight search tagged with this fragment, so its callback does not write
        // to released views.
        OkHttpUtils.getInstance().cancelTag(this);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String tips) {
        // Also stores the inflater in a field, which only this method uses.
        inflater=LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // A full-screen, focusable window; with a transparent background and clipping disabled it
        // can draw over the status bar area.
        refreshPopup =  new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        refreshPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshPopup.setClippingEnabled(false);

        refreshPopup.setOutsideTouchable(true);
        refreshPopup.setFocusable(true);

        refreshPopup.setAnimationStyle(R.style.refresh_and_load_popu);    //设置动画

        ScreenUtil.init(getActivity());
        // Places the label below the refresh header: 107 dp converted to pixels plus the status
        // bar height. For example, a density of 3 with an 72 px status bar gives 321 + 72 = 393
        // px.
        int refresh_height = (int)(107*ScreenUtil.getDensity()+StatusBarUtil.getStatusBarHeight());
        int menu_height = navHelper.getNavigationBarHeight(getActivity());
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        // This fragment only ever passes the refresh-complete string, so the top label, tv1, is
        // the branch used here. The other branch raises tv2 above the navigation bar by its
        // height.
        if(tips.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setMargins(tv1, 0, refresh_height,0, 0);
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setMargins(tv2, 0, 0,0, menu_height);
        }

        // The dismiss runs delayMillis after the popup is built, so it closes itself about half a
        // second after it appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPopup.dismiss();
            }
        },delayMillis);
    }
    /**
     * Does nothing when the view's layout parameters carry no margins. Otherwise it sets all four
     * margins in pixels and requests a layout so they take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
