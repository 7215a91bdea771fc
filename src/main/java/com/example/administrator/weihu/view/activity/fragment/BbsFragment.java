/*
 * Builds the community screen: a row of ranked users, pinned topics, column tabs and a paged list
 * of posts, all inside one pull-to-refresh scroll view. initViews starts the ranking, pinned and
 * column requests, and the column reply selects the first tab and loads page 1 of the mixed feed.
 * Tab clicks and pulls load pages through loadHybridPage for tab 0 or loadCommunityPage otherwise.
 * Both share paging state and append to bbsList and followStates in step. Follow taps flip
 * followStates at once, then call follow or cancelFollow, whose replies show a short tip in the
 * shared popupWindow.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.bean.BbsListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.BbsListAdapter;
import com.example.administrator.weihu.view.adapter.BbsTabAdapter;
import com.example.administrator.weihu.view.adapter.BbsTopListAdapter;
import com.example.administrator.weihu.view.adapter.TalentRecyclerAdapter;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.bbs.RankingActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.SmallVideoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request callbacks are anonymous classes that write straight into this fragment's fields and
 * views. Every request is tagged with the fragment itself, so onDestroy can cancel all of them
 * with one cancelTag call.
 */
public class BbsFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The adapters, toasts, intents and popups use it as
     * their Context.
     */
    protected Activity activity;
    @BindView(R.id.recy_tab)
    RecyclerView recy_tab;//切换
    @BindView(R.id.recy)
    RecyclerView recy;//达人排行榜
    @BindView(R.id.recylist)
    RecyclerView recylist;//list
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.top_lv)
    ListView top_lv;//置顶
    @BindView(R.id.more_tv)
    TextView more_tv;//查看更多
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;//无数据提示
    @BindView(R.id.move_img)
    ImageView move_img;//返回顶部按钮
    /**
     * Hidden or shown only by the touch listener in initViews, depending on whether the page has
     * scrolled past 800 px.
     */
    @BindView(R.id.move_ll)
    LinearLayout move_ll;

    View rootView;

    private TalentRecyclerAdapter rankingAdapter;//达人排行榜
    /**
     * One map per ranked user: userId and userType as Strings, icon, rank as the zero-based index
     * in text form, and sex as an int.
     */
    private ArrayList<Map<String, Object>> rankingList = new ArrayList<>();//达人排行榜数据
    /**
     * Scratch value used while parsing ranking entries in requestRankingList.
     */
    private int rankSex = 0;
    private BbsTopListAdapter topListAdapter;
    /**
     * Each map holds hot, id, point, top and title, all as Strings; the pinned-topic click reads
     * only id.
     */
    private ArrayList<Map<String, Object>> topList = new ArrayList<>();//置顶数据
    /**
     * Total pages reported by the last successful list reply. onPullUpToRefresh stops loading once
     * currentPage goes past it.
     */
    private int pageCount = 1;
    /**
     * Next page to request. A successful load of page n sets it to n + 1, so after the first page
     * it is 2, which finishRefresh uses to tell a refresh from a load-more.
     */
    private int currentPage = 1;//当前加载页面
    /**
     * Only loadCommunityPage sends this value. It is set to the first column's id when the column
     * list arrives and to the clicked column's id on each tab tap.
     */
    private String columnId = "";//栏目id
    /**
     * Maps with name and id, the id stored as a String; tab position i matches entry i.
     */
    private ArrayList<Map<String,Object>> columnList = new ArrayList<>();
    private BbsTabAdapter tabAdapter;
    NavigationBarUtil navigationBarUtil;
    //当前选中的栏目
    private int selectedTabIndex = 0;
    /**
     * Posts shown by listAdapter, appended page by page. Entry i lines up with entry i of
     * followStates, because both are added in the same parsing iteration.
     */
    List<BbsListEntity> bbsList = new ArrayList<>();
    /**
     * icon through userSex are scratch fields overwritten for each post while a page is parsed,
     * then passed into the BbsListEntity constructor.
     */
    private String icon = "";
    private String userName = "";
    private String jobTitle = "";
    private String certifyName = "";
    private int userId = 0;
    private int userType = 0;
    private int userSex = 0;
    private BbsListAdapter listAdapter;
    /**
     * Passed as the fromtype extra when showBusinessStateTip opens a profile screen; nothing here
     * changes it.
     */
    private String pageType = "1";
    /**
     * displayName through sex collect the signed-in user's profile in loadUserInfo before it is
     * copied into userEntity. userCity is also reused as scratch while posts are parsed.
     */
    private String displayName="";//显示的名字
    private String userLabel="";//职称 或 等级
    private String userInfoOne="";//医院 用品厂商/志愿者/社会其他人士
    private String userInfoTwo="";//诊所 / 造口时间 / 名称
    private String userCity = "";
    private int cityCode;
    private int provinceCode;
    private int sex;
    /**
     * Review status from requestInfoStatus; it stays -1 until a 200 reply arrives.
     * followClickListener allows following at 2, shows the profile prompt at -1 or 3, and blocks
     * with a toast for any other value.
     */
    private int infoStatus = -1;

    //下拉刷新
    private boolean isRefreshing = false;
    /**
     * Delay in milliseconds shared by ending a pull and by auto-dismissing the tip popups.
     */
    private final long delayMillis = 500L;
    /**
     * Posts the delayed runnables; onDestroy removes any that are still pending.
     */
    Handler handler = new Handler();
    private LayoutInflater inflater;
    /**
     * Shared by showBusinessStateTip, showRefreshTip and showTip, and each call replaces it. The
     * delayed dismiss runnables read this field when they run, so they close whichever popup it
     * holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * One map per post: state is the Boolean follow flag and id is the author's userId as text. It
     * is passed in full to listAdapter through setData after each page and each follow tap.
     */
    private ArrayList<Map<String, Object>> followStates = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbs_fragment, null);
        ButterKnife.bind(this, rootView);
        navigationBarUtil = new NavigationBarUtil();
        // Must be set before requestAddGuest, because loadUserInfo writes the fetched user into
        // this cache.
        prefsCache = DataCache.getInstance(activity);
        if ((UserEntity) prefsCache.getAsObject("userEntity") == null) {
            requestAddGuest();
        } else {
            userEntity = (UserEntity) prefsCache.getAsObject("userEntity");
        }
        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder holder) {
        if (holder.getLabel().equals("1")) {
            if (prefsCache==null) {
                prefsCache = DataCache.getInstance(activity);
            }
            userEntity = (UserEntity) prefsCache.getAsObject("userEntity");
            initViews();
        }
    }
    /**
     * Wires all four sections and starts their requests. It runs on first view creation and again
     * from onMessageEvent, so each list is cleared and each adapter recreated before data is
     * fetched. The review-status request goes out only for a cached user of type 2 or 4.
     */
    private void initViews() {
        if (userEntity!=null&&(userEntity.getUserType()==2||userEntity.getUserType()==4)) {
            requestInfoStatus();
        }
        // Horizontal, so the ranked users show as one scrolling row.
        LinearLayoutManager manager=new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        //达人排行榜
        rankingList.clear();
        // The request is asynchronous. Its callback fills rankingList and notifies rankingAdapter,
        // which is created and attached just below.
        requestRankingList();
        rankingAdapter = new TalentRecyclerAdapter(activity, rankingList);
        recy.setAdapter(rankingAdapter);
        // Any ranking item opens the full ranking screen and the position is ignored. The extras
        // come from the last ranking reply, or from the defaults "", true, true and true if no
        // reply has arrived.
        rankingAdapter.setOnItemClickListener(new TalentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, RankingActivity.class);
                intent.putExtra("listType",listType);
                intent.putExtra("dayFlag",dayData);
                intent.putExtra("weekFlag",weekData);
                intent.putExtra("monthFlag",monthData);
                intent.putExtra("backType","社区");
                startActivity(intent);
            }

        });
        //置顶
        topList.clear();
        requestStickList();
        topListAdapter = new BbsTopListAdapter(topList,activity);
        top_lv.setAdapter(topListAdapter);
        // Records an analytics event, then hands the topic id to TopicDetailsActivity through
        // TopicDetailCache rather than as an intent extra. A new bean is appended to the cached
        // list, and the list is written back before the activity starts.
        top_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,String> map =new HashMap<String, String>();
                map.put("type","社区");
                MobclickAgent.onEventValue(activity,"20007",map,1);
                List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean =new TopicDetailSkipBean();
                bean.setFrom("社区");
                bean.setId(""+topList.get(position).get("id").toString());
                bean.setForId("");
                items.add(bean);
                TopicDetailCache.getInstance().setItems(items);
                startActivity(new Intent(activity, TopicDetailsActivity.class));
            }
        });
        //list
        LinearLayoutManager manager2=new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recylist.setLayoutManager(manager2);
        // Both listeners parse the clicked view's tag as the row position, so the tag must hold an
        // integer string.
        listAdapter = new BbsListAdapter(activity,bbsList,itemClickListener,followClickListener);
        recylist.setAdapter(listAdapter);
        initPullToRefresh();
        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // getScrollY is in pixels. At 800 or less the bar is hidden and above 800
                        // it is shown; it updates only during ACTION_MOVE.
                        int scrollY = ((ScrollView) scrollView.getRefreshableView()).getScrollY();

                            if (scrollY <= 800){

                                move_ll.setVisibility(View.GONE);
                            }else {
                                move_ll.setVisibility(View.VISIBLE);
                            }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling and
                // pull-to-refresh keep working.
                return false;
            }
        });
        //切换tap
        final LinearLayoutManager tabLayoutManager=new LinearLayoutManager(activity);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_tab.setLayoutManager(tabLayoutManager);
        columnList.clear();
        requestColumnList();
        tabAdapter = new BbsTabAdapter(activity,columnList);
        recy_tab.setAdapter(tabAdapter);
        // A tab tap highlights the tab and records its column id and index. It then empties the
        // posts and follow states, resets paging to page 1, and loads the mixed feed for index 0
        // or that column's list for any other index.
        tabAdapter.setOnItemClickListener(new BbsTabAdapter.OnTabClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                //使点击条目居中部分
                int firstItem = tabLayoutManager.findFirstVisibleItemPosition();
                int lastItem = tabLayoutManager.findLastVisibleItemPosition();
                View poView = recy_tab.getChildAt(position - firstItem);
                int left = poView.getLeft();
                View endView = recy_tab.getChildAt(lastItem - position);
                int left1 = endView.getLeft();
                int scrollL = (left-left1)/2;
                recy_tab.scrollBy(scrollL,0);
                //当前高亮
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();
                columnId = columnList.get(position).get("id").toString();
                selectedTabIndex = position;
                bbsList.clear();
                followStates.clear();
                // Reset before the load, so onPullUpToRefresh compares against the new feed once
                // that feed's first reply sets pageCount.
                pageCount = 1;
                currentPage =1;
                if (position==0) {
                    loadHybridPage(1);
                } else {
                    loadCommunityPage(1);
                }
            }

        });
    }

    private void initPullToRefresh() {
        // BOTH turns on the top pull for refresh and the bottom pull for load-more. The bottom
        // labels are then set to empty strings, so the bottom pull shows no text.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        //表示下拉刷新
        ILoadingLayout refreshLayout = scrollView.getLoadingLayoutProxy(true, false);
        refreshLayout.setPullLabel("下拉刷新");
        refreshLayout.setRefreshingLabel("正在刷新");
        refreshLayout.setReleaseLabel("松开刷新");
        ILoadingLayout loadLayout = scrollView.getLoadingLayoutProxy(false, true);
        loadLayout.setPullLabel("");
        loadLayout.setRefreshingLabel("");
        loadLayout.setReleaseLabel("");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Set before the requests, so a successful list reply calls finishRefresh to end
                // the pull indicator and show the tip.
                isRefreshing = true;
                // Every section is emptied and its adapter notified before the refetch, so old
                // rows vanish at once. Columns are not refetched, and the selected tab stays as it
                // was.
                rankingList.clear();
                rankingAdapter.notifyDataSetChanged();
                requestRankingList();
                topList.clear();
                topListAdapter.notifyDataSetChanged();
                requestStickList();
                bbsList.clear();
                followStates.clear();
                listAdapter.notifyDataSetChanged();
                // The page 1 reply sets currentPage to 2, which makes finishRefresh show the
                // refresh-complete tip.
                if (selectedTabIndex == 0) {
                    loadHybridPage(1);
                } else {
                    loadCommunityPage(1);
                }


            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // currentPage is the next page to fetch. With pageCount 3, currentPage is 4 after
                // page 3 loads, so the next pull shows the no-more-data toast and only closes the
                // indicator after delayMillis.
                if (currentPage <= pageCount) {
                    isRefreshing = true;
                    if (selectedTabIndex == 0) {
                        loadHybridPage(currentPage);
                    } else {
                        loadCommunityPage(currentPage);
                    }

                } else {
                    ToastUtil.getInstance(activity).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }

            }
        });
    }

    /***
     * 完成刷新
     */
    public void finishRefresh() {
        // 延迟500毫秒后结束刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                isRefreshing = false;
                // currentPage was already advanced by the reply. 2 means page 1 was just loaded
                // and gets the refresh tip; anything above 2 means a later page and gets the load
                // tip; below 2 shows nothing.
                if (currentPage == 2 ) {
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshTip only builds the popup; it is shown here, centred over top_lv.
                    popupWindow.showAtLocation(top_lv, Gravity.CENTER, 0, 0);
                } else if (currentPage > 2 ) {
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(top_lv, Gravity.CENTER, 0, 0);
                }

            }
        }, delayMillis);

    }

    @OnClick({R.id.more_tv,R.id.move_img})
    public void onClick(View v) {
        // move_img scrolls the inner ScrollView back to the top. more_tv opens the ranking screen
        // with the same extras as a ranking item click.
        switch (v.getId()) {
            case R.id.move_img:
                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                break;
            case R.id.more_tv:
                //查看更多
                Intent intent = new Intent(activity,RankingActivity.class);
                intent.putExtra("listType",listType);
                intent.putExtra("dayFlag",dayData);
                intent.putExtra("weekFlag",weekData);
                intent.putExtra("monthFlag",monthData);
                intent.putExtra("backType","社区");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    //用户审核状态
    private void requestInfoStatus(){
        // Stores the reply's data as infoStatus on a 200 code. Errors and other codes leave the
        // previous value, which starts at -1.
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/common/getInfoStatus").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        infoStatus = JsonUtils.getInt(jsonObject,"data");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    /**
     * listType and the three flags describe the ranking from the last reply. They are only
     * forwarded as RankingActivity extras.
     */
    private String listType = "";
    private boolean dayData = true;
    private boolean weekData = true;
    private boolean monthData = true;
    /**
     * Fills rankingList from data.list, one map per entry, and stores the ranking type plus the
     * day, week and month flags. An empty list shows nodata_ll, a non-200 reply shows its message
     * as a toast, and JSON errors are only logged.
     */
    private void requestRankingList() {//达人排行榜
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/common/rankingList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject jsonData= JsonUtils.getJSONObject(jsonObject,"data");
                        listType = jsonData.getString("type");//排行榜类型
                        dayData = jsonData.getBoolean("dayData");
                        weekData = jsonData.getBoolean("weekData");
                        monthData = jsonData.getBoolean("monthData");
                        //list 解析
                        int listLength=jsonData.getJSONArray("list").length();
                        if (listLength>0) {
                            // nodata_ll is also set by the post list replies, so whichever reply
                            // arrives last decides whether it shows.
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < jsonData.getJSONArray("list").length(); i++) {
                                JSONObject user = jsonData.getJSONArray("list").getJSONObject(i).getJSONObject("user");
                                if (user.has("sex")) {
                                    rankSex = user.getInt("sex");
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("userId",""+user.getInt("userId"));
                                map.put("userType",""+user.getInt("userType"));
                                map.put("icon",user.getString("icon"));
                                map.put("rank",""+i);
                                map.put("sex",rankSex);
                                rankingList.add(map);
                            }
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }

                        rankingAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends each pinned topic as a map of Strings: hot, id, point and top are integers turned
     * into text, plus the title. topList is cleared by the callers, not here, so a second call
     * without a clear would duplicate rows.
     */
    private void requestStickList() {
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/topic/stickList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject jsonData=jsonObject.getJSONObject("data");
                        int stickListLength=jsonData.getJSONArray("stickList").length();
                        if (stickListLength>0) {
                            for (int i=0;i<stickListLength;i++){
                                Map<String,Object> map =new HashMap<String, Object>();
                                map.put("hot",""+jsonData.getJSONArray("stickList").getJSONObject(i).getInt("hot")+"");
                                map.put("id",""+jsonData.getJSONArray("stickList").getJSONObject(i).getInt("id")+"");
                                map.put("point",""+jsonData.getJSONArray("stickList").getJSONObject(i).getInt("point")+"");
                                map.put("top",""+jsonData.getJSONArray("stickList").getJSONObject(i).getInt("top")+"");
                                map.put("title",""+jsonData.getJSONArray("stickList").getJSONObject(i).getString("title"));
                                topList.add(map);
                            }
                        }
                        topListAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills columnList with each column's name and id. If any column exists, it selects the first
     * column's id, clears the posts and follow states, and loads page 1 of the mixed feed. This is
     * where the post list first loads; with no columns, no posts are requested.
     */
    private void requestColumnList() {
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/topic/columnList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject jsonData=jsonObject.getJSONObject("data");
                        int columnLength=jsonData.getJSONArray("columnList").length();
                        if (columnLength>0) {
                            for (int i=0;i<columnLength;i++){
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", jsonData.getJSONArray("columnList").getJSONObject(i).getString("name"));
                                map.put("id", "" + jsonData.getJSONArray("columnList").getJSONObject(i).getInt("id"));
                                columnList.add(map);
                            }
                        }
                        tabAdapter.notifyDataSetChanged();
                        if (columnList.size()>0) {
                            // Stored for later community requests; loadHybridPage itself sends
                            // only the page number.
                            columnId =columnList.get(0).get("id").toString();
                            bbsList.clear();
                            followStates.clear();
                            loadHybridPage(1);
                        }

                    } else {
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads one page of the selected column, sending page and columnId, and appends its posts to
     * bbsList and followStates. On 200 it updates currentPage and pageCount, refreshes the
     * adapter, and ends a pending pull through finishRefresh. Code -100 clears the session and
     * cached user and opens login; other codes, network errors and JSON failures stop the pull
     * indicator at once.
     */
    private void loadCommunityPage(final int page) {
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/topic/communityList")
                .addParams("page",""+page)//页码
                .addParams("columnId",columnId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isRefreshing = false;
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Advanced before parsing, so the next load-more asks for the following
                        // page even if parsing this one throws.
                        currentPage = page+1;
                        JSONObject jsonData= JsonUtils.getJSONObject(jsonObject,"data");
                        pageCount = jsonData.getInt("pageCount");
                        JSONArray jsonArray=jsonData.getJSONArray("list");
                        int LISTLength= jsonArray.length();
                        if (LISTLength>0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < LISTLength; i++) {
                                if (jsonArray.getJSONObject(i).getJSONObject("user")!=null) {
                                    JSONObject user = jsonArray.getJSONObject(i).getJSONObject("user");
                                    List<String> imgList  = new ArrayList<>();
                                    // Image entries are copied as strings, in order; a post with
                                    // an empty images array gets an empty list.
                                    int imgLength= jsonArray.getJSONObject(i).getJSONArray("images").length();
                                    if (imgLength>0) {
                                        for (int j=0;j<imgLength;j++){
                                            String img = jsonArray.getJSONObject(i).getJSONArray("images").get(j).toString();
                                            imgList.add(j,img);
                                        }
                                    }
                                    //关注状态
                                    Map<String,Object> map1 = new HashMap<>();
                                    // followClickListener reads this state and id by row position,
                                    // which lines up with the bbsList entry added at the end of
                                    // this iteration.
                                    map1.put("state",  jsonArray.getJSONObject(i).getBoolean("watchUser"));//关注状态
                                    map1.put("id",""+user.getInt("userId"));
                                    followStates.add(map1);
                                    // When nym is true, the author fields become placeholders:
                                    // userId and userType -1, empty icon, job title and
                                    // certificate, and the fixed name string.
                                    if (jsonArray.getJSONObject(i).getBoolean("nym")){//匿名
                                        userId = -1;
                                        userType=-1;
                                        icon="";
                                        userName="匿名";
                                        jobTitle = "";
                                        certifyName="";
                                    } else {
                                        int userTypeInt = user.getInt("userType");
                                        // Types 0, 6 and 7 never show a city; other types show one
                                        // only when the user object has a city key.
                                        if (userTypeInt==0||userTypeInt==6||userTypeInt==7) {
                                            userCity = "";
                                        } else {
                                            if (user.has("city")) {
                                                userCity = user.getString("city");
                                            } else {
                                                userCity = "";
                                            }

                                        }
                                        // Type 2 authors are shown by trueName with job title and
                                        // certificate names, and sex 0. All other types use
                                        // nickName, and sex is read only for types 1, 3 and 4.
                                        if (userTypeInt==2) {
                                            userId = user.getInt("userId");
                                            userType=user.getInt("userType");
                                            icon=user.getString("icon");
                                            userName=user.getString("trueName");
                                            jobTitle = user.getString("jobTitleName");
                                            certifyName=user.getString("stomaCertifyName");
                                            userSex = 0;
                                        } else {
                                            userId = user.getInt("userId");
                                            userType=user.getInt("userType");
                                            icon=user.getString("icon");
                                            userName = user.getString("nickName");
                                            jobTitle = "";
                                            certifyName="";
                                            if (userTypeInt==1||userTypeInt==3||userTypeInt==4) {
                                                userSex = user.getInt("sex");
                                            } else {
                                                userSex = 0;
                                            }

                                        }
                                    }
                                    // The argument after userCity is the constant 1 here, whereas
                                    // loadHybridPage passes each post's type field in that slot.
                                    bbsList.add(new BbsListEntity(userId,userType,icon,userName,jsonArray.getJSONObject(i).getString("title"),jsonArray.getJSONObject(i).getString("content"),imgList,jsonArray.getJSONObject(i).getInt("replyCount"),jsonArray.getJSONObject(i).getInt("hot"),jsonArray.getJSONObject(i).getInt("id"),jsonArray.getJSONObject(i).getInt("point"),jsonArray.getJSONObject(i).getInt("top"),2,userCity,1,jobTitle,certifyName,userSex));
                                }
                            }
                        }  else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        // Passes the full followStates list, which covers every page loaded so
                        // far.
                        listAdapter.setData(followStates);
                        listAdapter.notifyDataSetChanged();
                        // finishRefresh runs only when a pull started this load. Tab clicks and
                        // the initial load leave isRefreshing false and show no tip.
                        if(isRefreshing){
                            finishRefresh();
                        }
                    } else if (code.equals("-100")){
                        // A -100 reply drops the stored session and the cached user before the
                        // login screen opens.
                        SessionManager.clear();
                        prefsCache.remove("userEntity");
                        goToLogin();
                    }  else {
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isRefreshing = false;
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Same flow as loadCommunityPage, but for the mixed feed shown under tab 0. Only the page
     * number is sent, and each post's own type field is passed where loadCommunityPage passes 1.
     */
    private void loadHybridPage(final int page) {
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/topic/hybridList")
                .addParams("page",""+page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isRefreshing = false;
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Same paging rule as the column list: page n sets currentPage to n + 1.
                        currentPage = page+1;
                        JSONObject jsonData= JsonUtils.getJSONObject(jsonObject,"data");
                        pageCount = jsonData.getInt("pageCount");
                        JSONArray jsonArray=jsonData.getJSONArray("list");
                        int listLength= jsonArray.length();
                        if (listLength>0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < listLength; i++) {
                                if (jsonArray.getJSONObject(i).getJSONObject("user")!=null) {
                                    JSONObject user = jsonArray.getJSONObject(i).getJSONObject("user");
                                   List<String> imgList  = new ArrayList<>();
                                    int imgLength= jsonArray.getJSONObject(i).getJSONArray("images").length();
                                    if (imgLength>0) {
                                        for (int j=0;j<imgLength;j++){
                                            String img = jsonArray.getJSONObject(i).getJSONArray("images").get(j).toString();
                                            imgList.add(j,img);
                                        }
                                    }

                                    //关注状态
                                    Map<String,Object> map1 = new HashMap<>();
                                    map1.put("state",  jsonArray.getJSONObject(i).getBoolean("watchUser"));//关注状态
                                    map1.put("id",""+user.getInt("userId"));
                                    followStates.add(map1);
                                    if (jsonArray.getJSONObject(i).getBoolean("nym")){//匿名
                                        userId = -1;
                                        userType=-1;
                                        icon="";
                                        userName="匿名";
                                        jobTitle = "";
                                        certifyName="";
                                    } else {
                                        int userTypeInt = user.getInt("userType");
                                        if (userTypeInt==0||userTypeInt==6||userTypeInt==7) {
                                            userCity = "";
                                        } else {
                                            if (user.has("city")) {
                                                userCity = user.getString("city");
                                            } else {
                                                userCity = "";
                                            }

                                        }
                                        if (userTypeInt==2) {
                                            userId = user.getInt("userId");
                                            userType=user.getInt("userType");
                                            icon=user.getString("icon");
                                            userName=user.getString("trueName");
                                            jobTitle = user.getString("jobTitleName");
                                            certifyName=user.getString("stomaCertifyName");
                                            userSex = 0;
                                        } else {
                                            userId = user.getInt("userId");
                                            userType=user.getInt("userType");
                                            icon=user.getString("icon");
                                            userName = user.getString("nickName");
                                            jobTitle = "";
                                            certifyName="";
                                            if (userTypeInt==1||userTypeInt==3||userTypeInt==4) {
                                                userSex = user.getInt("sex");
                                            } else {
                                                userSex = 0;
                                            }

                                        }
                                    }
                                    bbsList.add(new BbsListEntity(userId,userType,icon,userName,jsonArray.getJSONObject(i).getString("title"),jsonArray.getJSONObject(i).getString("content"),imgList,jsonArray.getJSONObject(i).getInt("replyCount"),jsonArray.getJSONObject(i).getInt("hot"),jsonArray.getJSONObject(i).getInt("id"),jsonArray.getJSONObject(i).getInt("point"),jsonArray.getJSONObject(i).getInt("top"),2,userCity,jsonArray.getJSONObject(i).getInt("type"),jobTitle,certifyName,userSex));
                                }
                            }

                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        listAdapter.setData(followStates);
                        listAdapter.notifyDataSetChanged();
                        if(isRefreshing){
                            finishRefresh();
                        }
                    } else if (code.equals("-100")){
                        SessionManager.clear();
                        prefsCache.remove("userEntity");
                        goToLogin();
                    } else {
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isRefreshing = false;
                    scrollView.onRefreshComplete();
                }
            }
        });
    }
    /**
     * Persistent cache holding the signed-in user under the key userEntity. loadUserInfo writes
     * that entry, and the -100 branches remove it.
     */
    private DataCache prefsCache;
    /**
     * Registers a guest with source 4 when no user is cached. A 200 reply whose data is true, or a
     * 40000 reply, leads to loadUserInfo. A 200 reply with data false, other codes and errors do
     * nothing further.
     */
    private void requestAddGuest() {
        OkHttpUtils.post().tag(this).url("https://api.forum.example/app/user/addGuest").addParams("source", "4").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        Boolean data = jsonObject.getBoolean("data");
                        if (data) {
                            loadUserInfo();
                        }

                    } else if (code.equals("40000")){
                        loadUserInfo();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    /**
     * Signed-in user used by initViews and the follow taps. It is null until read from prefsCache
     * or filled by loadUserInfo.
     */
    UserEntity userEntity;
    /**
     * Builds a UserEntity from the reply and caches it under userEntity. Type 2 uses trueName,
     * jobTitleName, hospitalName and clinic; types 1 and 3 use nickName, level, stomaTypeName and
     * stomaTime. Type 4 uses nickName, level, name and a fixed label chosen by its type field; any
     * other type sets only nickName.
     */
    private void loadUserInfo() {
        OkHttpUtils.get().tag(this).url("https://api.forum.example/app/user/info").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        userEntity = new UserEntity();
                        if (data.getInt("userType")==2) {
                            displayName = data.getString("trueName");
                            userLabel=data.getString("jobTitleName");
                            userInfoOne=data.getString("hospitalName");
                            userInfoTwo=data.getString("clinic");
                        } else if (data.getInt("userType")==1||data.getInt("userType")==3){
                            displayName = data.getString("nickName");
                            userLabel=""+data.getInt("level");
                            userInfoOne=data.getString("stomaTypeName");
                            userInfoTwo=data.getString("stomaTime");
                        } else if (data.getInt("userType")==4) {
                            displayName = data.getString("nickName");
                            userLabel=""+data.getInt("level");
                            userInfoTwo =data.getString("name");
                            // type is read as a generic value and compared as text, so a number 1
                            // and a string "1" both match. Values other than 1, 2 and 3 leave
                            // userInfoOne as it was.
                            Object type = data.get("type");
                            String types=type.toString();
                            if (types.equals("1")) {
                                userInfoOne ="造口用品厂商";
                            } else if (types.equals("2")){
                                userInfoOne ="造口服务志愿者";
                            } else if (types.equals("3")){
                                userInfoOne ="社会其他人士";
                            }
                        } else {
                            displayName = data.getString("nickName");
                        }
                        // A missing cityCode, provinceCode or sex defaults to 0, and a missing
                        // city to an empty string. The other keys are required: if one is absent,
                        // JSONException is thrown before the entity is cached.
                        if (data.has("cityCode")) {
                            cityCode=data.getInt("cityCode");
                        } else {
                            cityCode=0;
                        }
                        if (data.has("provinceCode")) {
                            provinceCode=data.getInt("provinceCode");
                        } else {
                            provinceCode=0;
                        }
                        if (data.has("sex")) {
                            sex=data.getInt("sex");
                        } else {
                            sex=0;
                        }
                        if (data.has("city")) {
                            userCity=data.getString("city");
                        } else {
                            userCity="";
                        }
                        userEntity.setUserType(data.getInt("userType"));
                        userEntity.setUserId(data.getInt("userId"));
                        userEntity.setUserImg(data.getString("icon"));
                        userEntity.setUserName(displayName);
                        userEntity.setUserLabel(userLabel);
                        userEntity.setUserInfoOne(userInfoOne);
                        userEntity.setUserInfoTwo(userInfoTwo);
                        userEntity.setUserCity(userCity);
                        userEntity.setCityCode(cityCode);
                        userEntity.setProCode(provinceCode);
                        userEntity.setSex(sex);
                        userEntity.setImid(data.getString("imId"));
                        // Stored only after every field is set, so the cache never receives a
                        // partly parsed reply from this method.
                        prefsCache.put("userEntity", userEntity);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    private void cancelFollow(final String id){
        // Sends the unfollow for the given user id, and only a 200 reply shows the tip, centred
        // over recy. followClickListener has already flipped the row state before this call, and
        // this reply does not touch followStates.
        OkHttpUtils.post().tag(this).url("https://api.forum.example/app/user/cancelFollow").addParams("followId",id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject, "data");
                        showTip("已取消关注");
                        popupWindow.showAtLocation(recy, Gravity.CENTER, 0, 0);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }
        });
    }
    private void follow(final String id) {
        // Sends the follow request. On 200, the tip appends + and the score (for example +5) when
        // data.score is above 0, and otherwise shows the plain success text.
        OkHttpUtils.post().tag(this).url("https://api.forum.example/app/user/follow").addParams("followId", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject, "data");

                        int score = jsonObject1.getInt("score");
                        if (score>0) {
                            showTip("关注成功,+" + jsonObject1.getInt("score") + "积分");
                           // showTip only builds the popup; it is shown here, centred over recy.
                           popupWindow.showAtLocation(recy, Gravity.CENTER, 0, 0);
                        } else {
                            showTip("关注成功");
                           popupWindow.showAtLocation(recy, Gravity.CENTER, 0, 0);
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    //多种状态的 item
    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position. Positions past the end of bbsList are ignored, and
            // types other than 2 and 1 open nothing.
            Integer postion = Integer.parseInt(v.getTag().toString());
            Map<String,String> map =new HashMap<>();
            map.put("type","社区");
            // Logs the same analytics event as a pinned-topic click.
            MobclickAgent.onEventValue(getActivity(),"20007",map,1);
            if (postion<bbsList.size()) {
                // Both branches pass the target through a singleton cache instead of intent
                // extras: a bean is appended to the cached list, which is written back before the
                // activity starts. The video bean fixes page 1, column "-1", index 0 and userId 0.
                if (bbsList.get(postion).getType() == 2) {//视频
                    List<SmallVideoDetailSkipBean> items = SmallVideoDetailCache.getInstance().getItems();
                    SmallVideoDetailSkipBean bean = new SmallVideoDetailSkipBean();
                    bean.setFrom("社区");
                    bean.setPage(1);
                    bean.setColumn("-1");
                    bean.setIndex(0);
                    bean.setUserId(0);
                    bean.setVideoId(bbsList.get(postion).getItemId());
                    items.add(bean);
                    SmallVideoDetailCache.getInstance().setItems(items);
                    startActivity(new Intent(getActivity(), SmallVideoDetailsActivity.class));
                } else if (bbsList.get(postion).getType() == 1) {//话题
                    List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                    TopicDetailSkipBean bean = new TopicDetailSkipBean();
                    bean.setFrom("社区");
                    bean.setId("" + bbsList.get(postion).getItemId());
                    bean.setForId("");
                    items.add(bean);
                    TopicDetailCache.getInstance().setItems(items);
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    startActivity(intent);
                }
            }

        }
    };
    //关注点击事件
    final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position in both followStates and bbsList. With no user, or a
            // user of type -1, the tap opens login instead.
            int postion = Integer.parseInt(v.getTag().toString());
            if (userEntity == null || userEntity.getUserType()==-1) {
                goToLogin();
            } else {
                // id is the author's userId as text. Every row by the same author is updated
                // below, not just the tapped one.
                String id = followStates.get(postion).get("id").toString();
                // Types 2 and 4 are gated by review. A user whose info line is one of the two
                // fixed labels that loadUserInfo assigns for type 4 values 2 and 3 may always
                // follow. Otherwise infoStatus 2 allows it, -1 or 3 shows the profile prompt, and
                // any other status shows a toast and stops.
                if (userEntity.getUserType() == 2||userEntity.getUserType()==4) {//判断登录用户是否是医护/厂商
                    boolean typeFocuslick = true;
                    if (userEntity.getUserInfoOne().equals("造口服务志愿者")||userEntity.getUserInfoOne().equals("社会其他人士")) {
                        typeFocuslick = true;
                    } else {
                        if (infoStatus==2) {
                            typeFocuslick = true;
                        } else if (infoStatus==-1||infoStatus==3) {
                            typeFocuslick = false;
                        } else {
                            typeFocuslick = false;
                            ToastUtil.getInstance(activity).show("审核期间无法操作");
                            return;
                        }
                    }
                    if (typeFocuslick) {
                        //判断取消关注还是加关注
                        if (Boolean.valueOf(followStates.get(postion).get("state").toString())) {
                            // Putting a new map back at the same index keeps the list length and
                            // order. With the author at rows 1 and 5, both rows flip. The adapter
                            // is refreshed before the request is sent.
                            for (int i = 0; i < followStates.size(); i++) {
                                if (followStates.get(i).get("id").toString().equals(id)) {
                                    followStates.remove(i);
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("state", false);//关注状态
                                    map1.put("id", id);
                                    followStates.add(i, map1);
                                }
                            }
                            listAdapter.setData(followStates);
                            listAdapter.notifyDataSetChanged();
                            // The request uses the userId stored in bbsList for the tapped row.
                            cancelFollow(""+bbsList.get(postion).getUserId());
                        } else {
                            for (int i = 0; i < followStates.size(); i++) {
                                if (followStates.get(i).get("id").toString().equals(id)) {
                                    followStates.remove(i);
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("state", true);//关注状态
                                    map1.put("id", id);
                                    followStates.add(i, map1);
                                }
                            }
                            listAdapter.setData(followStates);
                            listAdapter.notifyDataSetChanged();
                            follow(""+bbsList.get(postion).getUserId());
                        }

                    } else {
                        // The type string decides which profile screen the prompt's go button
                        // opens: PersonalInfoActivity for user type 2, BrandsPersonalInfoActivity
                        // for type 4.
                        if (userEntity.getUserType() == 2) {
                            showBusinessStateTip("医护");
                        }else {
                            showBusinessStateTip("厂商");
                        }
                    }
                } else {
                    //判断取消关注还是加关注
                    if (Boolean.valueOf(followStates.get(postion).get("state").toString())) {
                        for (int i = 0; i < followStates.size(); i++) {
                            if (followStates.get(i).get("id").toString().equals(id)) {
                                followStates.remove(i);
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("state", false);//关注状态
                                map1.put("id", id);
                                followStates.add(i, map1);
                            }
                        }
                        listAdapter.setData(followStates);
                        listAdapter.notifyDataSetChanged();
                        cancelFollow(""+bbsList.get(postion).getUserId());
                    } else {
                        for (int i = 0; i < followStates.size(); i++) {
                            if (followStates.get(i).get("id").toString().equals(id)) {
                                followStates.remove(i);
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("state", true);//关注状态
                                map1.put("id", id);
                                followStates.add(i, map1);
                            }
                        }
                        listAdapter.setData(followStates);
                        listAdapter.notifyDataSetChanged();
                        follow(""+bbsList.get(postion).getUserId());
                    }
                }

            }

        }
    };
    /**
     * 跳转登录
     */
    private void goToLogin() {
        // The sticky CodeHolder("5") stays stored in EventBus, so a subscriber that registers
        // after the login screen starts still receives it.
        startActivity(new Intent(activity, LoginActivity.class));
        EventBus.getDefault().postSticky(new CodeHolder("5"));
    }
    //商家/医护审核pop
    private void showBusinessStateTip(final String type) {
        // Builds and shows a full-screen, focusable prompt over scrollView. Close and cancel only
        // dismiss it; go opens the matching profile screen with empty image lists and pageType as
        // fromtype, then dismisses it.
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.business_state_tip,null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are new ArrayLists, so the casts needed by putStringArrayListExtra
                // succeed.
                final List<String> workBackImg  = new ArrayList<>();
                final List<String> qulificationBackImg = new ArrayList<>();
                //判断是医护还是厂商
                if (type.equals("医护")) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) workBackImg);
                    intent.putStringArrayListExtra("qulificationBackImg", (ArrayList<String>) qulificationBackImg);
                    intent.putExtra("fromtype", pageType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) workBackImg);
                    intent.putExtra("fromtype", pageType);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 刷新显示加载完成
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(final String finish) {
        // Builds, but does not show, a full-screen popup with clipping turned off so it may extend
        // past the screen edges; the caller shows it. tv1 is placed below the status bar and tv2
        // above the navigation bar, and the popup is dismissed after delayMillis.
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(activity);
        float scale = ScreenUtil.getDensity();
        // Pixel offsets of 50 dp plus the bar height. At density 3 with a 75 px status bar,
        // MIN_HEIGHT is 150 + 75 = 225.
        int MIN_HEIGHT = (int) (scale * 50.0F + StatusBarUtil.getStatusBarHeight());
        int BOT_HEIGHT = (int) (scale * 50.0F + navigationBarUtil.getNavigationBarHeight(activity));
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // The text is compared with the refresh-complete string, so any other text, such as the
        // load-complete string, shows tv2.
        if (finish.equals(this.getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, MIN_HEIGHT, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, BOT_HEIGHT);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins are in pixels. Views whose layout params do not support margins are left
        // unchanged and get no layout request.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(
                    left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * 展示积分或关注提示
     */
    private void showTip(String tip) {
        // Builds the tip popup with the given text and schedules its dismissal. The caller must
        // call showAtLocation, as cancelFollow and follow do with recy.
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);
        TextView tip_tv = (TextView) view.findViewById(R.id.tv);
        tip_tv.setText(tip);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this fragment, drops pending delayed runnables, and
        // unregisters from EventBus. Glide requests are paused only on the main thread, and any
        // exception from Glide is ignored.
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {

            }
        }
    }
}
