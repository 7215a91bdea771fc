/*
 * Shows combined search results for one keyword in four sections (videos, health news, cases and
 * topics) and lets the user open any result or jump to a section's own page. A search starts from
 * setKeyword, or when the page becomes visible after its views exist. requestSearch fetches the
 * results, and Gson maps them into SearchAllEntity. The four row lists given to the adapters are
 * then cleared and refilled in place, sections and the empty state are shown or hidden, and every
 * adapter is notified. A click on a row appends a skip bean holding that row's id to a singleton
 * store, then starts the matching details activity with a bare Intent.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SearchAllEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.view.adapter.AdvisoryListAdapter2;
import com.example.administrator.weihu.view.adapter.HealthListAdapter3;
import com.example.administrator.weihu.view.adapter.TopicListAdapter2;
import com.example.administrator.weihu.view.adapter.VideoGridAdapter2;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.gson.Gson;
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

public class AllFragment extends Fragment {
    NavigationBarUtil navigationBarUtil;
    /**
     * Created in onCreateView and used only in onResponse to map the whole response body onto
     * SearchAllEntity.
     */
    private Gson gson;

    /**
     * These view fields are filled by ButterKnife.bind(this, rootView) in onCreateView and set
     * back to null by the binding's unbind, so they are null before the view exists.
     */
    @BindView(R.id.health_ls)
    ListView health_ls;
    @BindView(R.id.advisory_ls)
    ListView advisory_ls;
    @BindView(R.id.topic_ls)
    ListView topic_ls;
    @BindView(R.id.video_grid)
    GridView video_grid;
    /**
     * Shown only when all four result groups in a successful response are empty, and content_ll is
     * then hidden; otherwise the two swap.
     */
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.content_ll)
    LinearLayout content_ll;
    /**
     * Each section has a container (*_re) and a separate view (*_v) that are shown or hidden
     * together; the topic section has only a container.
     */
    @BindView(R.id.video_re)
    RelativeLayout video_re;
    @BindView(R.id.health_re)
    RelativeLayout health_re;
    @BindView(R.id.advisory_re)
    RelativeLayout advisory_re;
    @BindView(R.id.topic_re)
    RelativeLayout topic_re;
    @BindView(R.id.video_v)
    View video_v;
    @BindView(R.id.health_v)
    View health_v;
    @BindView(R.id.advisory_v)
    View advisory_v;

    private VideoGridAdapter2 videoAdapter;
    private HealthListAdapter3 healthAdapter;
    private AdvisoryListAdapter2 advisoryAdapter;
    private TopicListAdapter2 topicAdapter;
    /**
     * One map per result row, keyed by strings. Every click handler reads the "id" value at the
     * clicked position, and the keys differ by section; for example, a topic row's "img" holds a
     * List<String>.
     */
    private ArrayList<Map<String,Object>> healthData = new ArrayList<>();
    private ArrayList<Map<String,Object>> topicData = new ArrayList<>();
    private ArrayList<Map<String,Object>> videoData = new ArrayList<>();
    private ArrayList<Map<String,Object>> advisoryData = new ArrayList<>();
    private String lastQuery = "";
    /**
     * Replaced by the data block of each successful response.
     */
    private SearchAllEntity.DataBean searchData = new SearchAllEntity.DataBean();
    /**
     * Sent as the query parameter and copied into every row map under "keyword".
     */
    private String keyword = "";
    /**
     * Set at the end of onCreateView so setUserVisibleHint only starts a search once the bound
     * views and adapters exist.
     */
    private boolean viewCreated = false;
    private boolean loading = false;
    private final long debounceMillis = 500;
    /**
     * Set in onAttach and cleared in onDetach. It is the Context for the adapters, analytics calls
     * and Intents, and is cast to SearchActivity in switchTab.
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the fragment does not hold it after detach.
        activity = null;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the FragmentManager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.all_fragment,null);
        // Must run before setupAdapters, because that method calls setAdapter on the bound list
        // and grid views.
        ButterKnife.bind(this,rootView);
        navigationBarUtil = new NavigationBarUtil();
        gson = new Gson();
        setupAdapters();
        // Set only after the adapters exist, so a search triggered by visibility never reaches
        // views or adapters that are not yet ready.
        viewCreated = true;
        return rootView;
    }

    /**
     * 设置搜索关键字并发起搜索
     */
    public void setKeyword(String keyword) {
        // The keyword is stored before the request, because requestSearch reads the field both
        // when building the request and again when filling rows.
        this.keyword = keyword;
        requestSearch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView, hence the viewCreated check. After that,
        // every time the page becomes visible it searches again with the current keyword.
        if (viewCreated && isVisibleToUser) {
            requestSearch();
        }
    }

    /**
     * Builds one adapter per section over its row list and adds a click listener. Each listener
     * reads the clicked row's "id", appends a skip bean with a fixed from label and an empty forId
     * to that section's singleton store, writes the list back, and starts the details activity.
     */
    private void setupAdapters() {
        //视频
        videoAdapter = new VideoGridAdapter2(videoData, AllFragment.this.activity);
        video_grid.setAdapter(videoAdapter);
        video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "搜索-全部");
                // Records an Umeng analytics event with a fixed event id, a "type" attribute and a
                // value of 1.
                MobclickAgent.onEventValue(activity, "40003", map, 1);
                // The store's list is extended rather than replaced, so each click adds one bean
                // to the end; for example, two clicks leave two beans, the newest last.
                List<VideoDetailSkipBean> videoDetailSkipBeans = VideoDetailSkipStore.getInstance().getItems();
                VideoDetailSkipBean videoDetailSkipBean = new VideoDetailSkipBean();
                videoDetailSkipBean.setFrom("搜索全部");
                // The grid has no header, so position i indexes videoData directly. The id was
                // stored as a String when the row was built, so toString returns that same text.
                videoDetailSkipBean.setId(videoData.get(i).get("id").toString());
                videoDetailSkipBean.setForId("");
                videoDetailSkipBeans.add(videoDetailSkipBean);
                VideoDetailSkipStore.getInstance().setItems(videoDetailSkipBeans);
                // The Intent carries no extras; the chosen id reaches the details screen only
                // through VideoDetailSkipStore.
                startActivity(new Intent(AllFragment.this.activity, VideoDetailsActivity.class));
            }
        });
        //健康资讯
        healthAdapter = new HealthListAdapter3(healthData, AllFragment.this.activity);
        health_ls.setAdapter(healthAdapter);
        health_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "搜索-全部");
                // Same pattern as the video listener, with its own event id and
                // HealthInfoDetailSkipCache as the store.
                MobclickAgent.onEventValue(activity, "20009", map, 1);
                //存储跳转详情所需的信息
                List<HealthInfoDetailSkipBean> healthInfoDetailSkipBeans = HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean healthInfoDetailSkipBean = new HealthInfoDetailSkipBean();
                healthInfoDetailSkipBean.setFrom("搜索全部");
                healthInfoDetailSkipBean.setId(healthData.get(arg2).get("id").toString());
                healthInfoDetailSkipBean.setForId("");
                healthInfoDetailSkipBeans.add(healthInfoDetailSkipBean);
                HealthInfoDetailSkipCache.getInstance().setItems(healthInfoDetailSkipBeans);
                startActivity(new Intent(AllFragment.this.activity, HealthInfoDetailsActivity.class));

            }
        });
        //咨询
        advisoryAdapter = new AdvisoryListAdapter2(advisoryData, AllFragment.this.activity);
        advisory_ls.setAdapter(advisoryAdapter);
        advisory_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                //存储跳转详情所需的信息
                List<AdvisoryDetailSkipBean> advisoryDetailSkipBeans = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                advisoryDetailSkipBean.setFrom("搜索全部");
                advisoryDetailSkipBean.setId(advisoryData.get(arg2).get("id").toString());
                advisoryDetailSkipBean.setForId("");
                advisoryDetailSkipBeans.add(advisoryDetailSkipBean);
                AdvisoryDetailCache.getInstance().setItems(advisoryDetailSkipBeans);
                startActivity(new Intent(AllFragment.this.activity, AdvisoryDetailsActivity.class));
            }
        });
        //话题
        topicAdapter = new TopicListAdapter2(topicData, AllFragment.this.activity);
        topic_ls.setAdapter(topicAdapter);
        topic_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "搜索-全部");
                MobclickAgent.onEventValue(activity, "20007", map, 1);
                //存储相关信息
                List<TopicDetailSkipBean> topicDetailSkipBeans = TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean topicDetailSkipBean = new TopicDetailSkipBean();
                topicDetailSkipBean.setFrom("搜索全部");
                topicDetailSkipBean.setId(topicData.get(arg2).get("id").toString());
                topicDetailSkipBean.setForId("");
                topicDetailSkipBeans.add(topicDetailSkipBean);
                TopicDetailCache.getInstance().setItems(topicDetailSkipBeans);
                startActivity(new Intent(AllFragment.this.activity, TopicDetailsActivity.class));
            }
        });

    }

    /**
     * 发送全部搜索请求
     */
    private void requestSearch() {
        // Each call sends a GET with the current keyword and an empty tags parameter. tag(this)
        // labels the request so it can be cancelled by tag through OkHttpUtils. OkHttpUtils
        // delivers StringCallback results on the main thread, which lets onResponse change views
        // directly.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.searchsite.example/app/common/search")
                .addParams("keyword", keyword)
                .addParams("tags", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only resets the flag, so the rows from the previous
                        // search stay on screen.
                        loading = false;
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
                            // Malformed JSON throws here, before any list is cleared, so the
                            // earlier results stay visible.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Concatenation turns whatever getInt returns into text. A numeric
                            // 200 and a string "200" both match, and a missing value gives 0
                            // and takes the else branch.
                            String code = JsonUtils.getInt(jsonObject,"code") + "";
                            JsonUtils.getString(jsonObject,"message");

                            // Only a 200 code rebuilds the results. All four lists are emptied
                            // first, so a section with no results in this response shows no
                            // leftover rows.
                            if (code.equals("200")) {
                                videoData.clear();
                                healthData.clear();
                                advisoryData.clear();
                                topicData.clear();
                                // The parsed object is turned back into text so Gson can map it
                                // onto the SearchAllEntity bean tree.
                                SearchAllEntity searchAllEntity = gson.fromJson(jsonObject.toString(), SearchAllEntity.class);
                                searchData = searchAllEntity.getData();
                                //视频
                                if(searchData.getVideos().size() > 0){
                                    video_re.setVisibility(View.VISIBLE);
                                    video_v.setVisibility(View.VISIBLE);
                                    for(int i = 0;i < searchData.getVideos().size();i ++){
                                        Map<String,Object> videoMap = new HashMap<String, Object>();
                                        videoMap.put("title",searchData.getVideos().get(i).getTitle());
                                        videoMap.put("img",searchData.getVideos().get(i).getImage());
                                        // Concatenation turns the numeric id into a String, which
                                        // is the type the click handler calls toString on.
                                        videoMap.put("id",searchData.getVideos().get(i).getId() + "");
                                        // The field is read when the response is handled, not when
                                        // the request was built, so a setKeyword call in between
                                        // changes what is stored here.
                                        videoMap.put("keyword", keyword);
                                        videoData.add(videoMap);
                                    }
                                }else{
                                    video_re.setVisibility(View.GONE);
                                    video_v.setVisibility(View.GONE);
                                }
                                //健康资讯
                                if(searchData.getNews().size() > 0){
                                    health_re.setVisibility(View.VISIBLE);
                                    health_v.setVisibility(View.VISIBLE);
                                    for(int i = 0;i < searchData.getNews().size();i ++){
                                        Map<String,Object> healthMap = new HashMap<String, Object>();
                                        healthMap.put("title",searchData.getNews().get(i).getTitle());
                                        // Counts are stored as text, for example a reply count of
                                        // 12 becomes "12".
                                        healthMap.put("comment",searchData.getNews().get(i).getReplyCount() + "");//评论
                                        healthMap.put("heat",searchData.getNews().get(i).getHot() + "");//热度
                                        healthMap.put("img",searchData.getNews().get(i).getImage());//图片
                                        healthMap.put("from",searchData.getNews().get(i).getFrom());//来源
                                        healthMap.put("id",searchData.getNews().get(i).getId() + "");//Id
                                        healthMap.put("source",searchData.getNews().get(i).getSource());
                                        healthMap.put("brief",searchData.getNews().get(i).getBrief());//摘要
                                        healthMap.put("keyword", keyword);
                                        healthData.add(healthMap);
                                    }
                                }else{
                                    health_re.setVisibility(View.GONE);
                                    health_v.setVisibility(View.GONE);
                                }
                                //咨询
                                if(searchData.getCases().size() > 0){
                                    advisory_re.setVisibility(View.VISIBLE);
                                    advisory_v.setVisibility(View.VISIBLE);
                                    for(int i = 0;i < searchData.getCases().size();i ++){
                                        Map<String,Object> advisoryMap = new HashMap<String, Object>();
                                        advisoryMap.put("title",searchData.getCases().get(i).getTitle());
                                        // The from value is stored under the key "fromm", as
                                        // spelled here; anything reading this row must use the
                                        // same spelling.
                                        advisoryMap.put("fromm",searchData.getCases().get(i).getFrom());
                                        advisoryMap.put("id",searchData.getCases().get(i).getId() + "");
                                        advisoryMap.put("keyword", keyword);
                                        advisoryData.add(advisoryMap);
                                    }
                                }else{
                                    advisory_re.setVisibility(View.GONE);
                                    advisory_v.setVisibility(View.GONE);
                                }
                                //话题
                                if(searchData.getTopics().size() > 0){
                                    topic_re.setVisibility(View.VISIBLE);
                                    for(int i = 0;i < searchData.getTopics().size();i ++){
                                        // Collects each image's toString in order. Calling add(j,
                                        // …) with j equal to the current size appends, so three
                                        // images fill indices 0, 1 and 2, and no images leave an
                                        // empty list.
                                        List<String> topicImg = new ArrayList<String>();
                                        int imgNum = searchData.getTopics().get(i).getImages().size();
                                        if (imgNum > 0){
                                            for(int j = 0;j < imgNum;j ++){
                                                topicImg.add(j,searchData.getTopics().get(i).getImages().get(j).toString());
                                            }
                                        }
                                        Map<String,Object> topicMap = new HashMap<String, Object>();
                                        topicMap.put("title",searchData.getTopics().get(i).getTitle());
                                        topicMap.put("comment",searchData.getTopics().get(i).getReplyCount() + "");//评论
                                        topicMap.put("heat",searchData.getTopics().get(i).getHot() + "");//热度
                                        topicMap.put("type",searchData.getTopics().get(i).getFrom());//类型
                                        topicMap.put("content",searchData.getTopics().get(i).getContent());
                                        // Unlike the other sections, a topic row's "img" is the
                                        // whole image list rather than a single value.
                                        topicMap.put("img",topicImg);
                                        topicMap.put("id",searchData.getTopics().get(i).getId() + "");

                                        topicMap.put("keyword", keyword);
                                        topicData.add(topicMap);
                                    }
                                }else{
                                    topic_re.setVisibility(View.GONE);
                                }

                                //判断全部结果有无
                                if(searchData.getTopics().size() == 0
                                        && searchData.getCases().size() == 0
                                        && searchData.getNews().size() == 0
                                        && searchData.getVideos().size() == 0){
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    content_ll.setVisibility(View.GONE);
                                }else{
                                    nodata_ll.setVisibility(View.GONE);
                                    content_ll.setVisibility(View.VISIBLE);
                                }

                                // The adapters are notified only after all four lists are
                                // refilled, so each one redraws from the complete new data.
                                videoAdapter.notifyDataSetChanged();
                                healthAdapter.notifyDataSetChanged();
                                advisoryAdapter.notifyDataSetChanged();
                                topicAdapter.notifyDataSetChanged();
                            } else {
                                // For any other code, the lists and visibility are left as they
                                // were and ToastUtil shows a toast.
                                loading = false;
                                ToastUtil.getInstance(activity).show("");
                            }
                        }catch (JSONException e){
                            // A JSON error is only logged; the views keep their current state.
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
        // Removes every pending callback and message queued on handler, so none runs after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created when the fragment is constructed, on the looper of the thread that constructs it.
     */
    Handler handler = new Handler();
    private boolean pending = false;

    /**
     * The inflated layout; onCreateView binds it and returns it.
     */
    View rootView;

    @OnClick({R.id.video_tv,R.id.health_tv,R.id.topic_tv,R.id.advisory_tv})
    public void onClick(View view) {
        // Maps each section header to a pager page index: topics go to 1, videos to 2, health to 3
        // and cases to 4.
        switch (view.getId()) {
            case R.id.video_tv:
                switchTab(2);
                break;
            case R.id.health_tv:
                switchTab(3);
                break;
            case R.id.topic_tv:
                switchTab(1);
                break;
            case R.id.advisory_tv:
                switchTab(4);
                break;
        }
    }

    /**
     * Works only when the host activity is a SearchActivity; any other host makes the cast throw
     * ClassCastException. For example, tapping the health header calls switchTab(3), and the
     * registered callback then calls pager.setCurrentItem(3).
     */
    public void switchTab(final int tabIndex) {
        final SearchActivity searchActivity = (SearchActivity) this.activity;
        // The callback is registered before notifyPagerListener, so it is already in place when
        // that call runs.
        searchActivity.setPagerListener(new SearchActivity.PagerCallback() {

            @Override
            public void onPagerAttached(ViewPager pager) {
                pager.setCurrentItem(tabIndex);
            }
        });
        searchActivity.notifyPagerListener();
    }
}
