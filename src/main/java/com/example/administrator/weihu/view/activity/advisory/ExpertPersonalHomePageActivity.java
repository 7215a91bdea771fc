/*
 * Shows one expert's profile page, built from three requests that fill shared fields and lists
 * bound to adapters. On creation, and again whenever a TitleHolder event with title "1" arrives,
 * initData reads the expert's user id, record id and origin page from the last entry of the
 * ExpertHomeCache list. It then starts the profile request, the viewer's authorization-status
 * request and the first page of comments. Pull-up loads further comment pages, paced by nextPage,
 * pageCount and the loadFinished and isLoadingMore flags. Click handlers check user type and
 * userAuthStatus before following or chatting, and push skip beans onto shared caches before
 * starting other screens. Back pops the cache entry and routes by the origin page title, while one
 * popup field and a Handler with a 500 ms delay serve every transient tip.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.DoctorAnswerStore;
import com.example.administrator.weihu.model.store.DoctorPointCache;
import com.example.administrator.weihu.model.store.DoctorReplySkipCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.WriteThanksNoteCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.DoctorAnswerSkipBean;
import com.example.administrator.weihu.model.bean.DoctorPointSkipBean;
import com.example.administrator.weihu.model.bean.DoctorReplySkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.ExpertPersonnalHomepageEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.WriteThanksNoteSkipBean;
import com.example.administrator.weihu.view.adapter.DiagnoseGridAdapter;
import com.example.administrator.weihu.view.adapter.DocAnswerAdapter;
import com.example.administrator.weihu.view.adapter.ExpertHomepageAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.IMStateActivity;
import com.example.administrator.weihu.view.activity.my.MyAttentionActivity;
import com.example.administrator.weihu.view.activity.my.MyFansActivity;
import com.example.administrator.weihu.view.activity.my.NewFansActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.us.TalentListActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * State here is mutated only on the main thread: network callbacks from OkHttpUtils, EventBus MAIN
 * subscriptions and Handler runnables all update these fields and then notify the adapters that
 * hold the same list instances.
 */
public class ExpertPersonalHomePageActivity extends BaseActivity {
    /**
     * The signed-in user read from DataCache under "userEntity"; its user type, id and userInfoOne
     * decide which buttons show and what a tap does, and it is re-read when a refresh event
     * arrives.
     */
    UserEntity user;
    private DataCache session;
    private Gson gson;
    private LayoutInflater inflater;
    private PopupWindow popup;
    /**
     * True means the next tap on the unfold row expands the intro to 20 lines; false means the
     * next tap collapses it back to 3.
     */
    private boolean introExpanded;
    /**
     * Comment rows appended page by page by loadComments; the same instance is handed to
     * commentAdapter, so it is cleared rather than replaced.
     */
    private ArrayList<Map<String, Object>> comments;
    /**
     * One map per visiting-time cell under key "state", shared with stateAdapter and rebuilt on
     * each successful profile response.
     */
    private ArrayList<Map<String, Object>> states;
    /**
     * Case rows built from the profile response and shared with caseAdapter; the item click
     * handler reads "id" from the tapped row.
     */
    private ArrayList<Map<String, Object>> cases;
    /**
     * Fourteen "0" values used as the visiting-time grid when the profile has no visit times.
     */
    private String[] defaultStates;
    private ExpertPersonnalHomepageEntity.DataBean expertData;
    /**
     * Expert user id taken from the last ExpertHomeCache entry; it stays "" if the cache is empty,
     * and it is compared with the viewer's id through Integer.parseInt.
     */
    private String expertUserId;
    /**
     * Title of the screen that opened this page; navigateBack branches on it, and an empty value
     * leaves the activity open.
     */
    private String fromPage;
    /**
     * Total comment pages reported by the last successful comment response; starts at 1 so the
     * first pull-up check passes.
     */
    private int pageCount;
    /**
     * Page number the next pull-up will request, set to page + 1 after each successful load.
     */
    private int nextPage;
    /**
     * False while a pull-up request is in flight, so overlapping pulls only close the indicator
     * instead of firing another request.
     */
    private boolean loadFinished;
    /**
     * Whether the viewer already follows this expert, taken from the profile response; it selects
     * between follow and unfollow on tap.
     */
    private boolean isWatched;
    private String expertName;
    private String expertId;
    private String expertIcon;
    private String imChatId;
    /**
     * Reused buffer for the joined hospital phone numbers; emptied at the start of each successful
     * profile response so numbers are not repeated.
     */
    private StringBuilder phoneBuilder;
    /**
     * Visiting times after reordering: all even-index source entries first, then all odd-index
     * ones, built from leftTimes and rightTimes.
     */
    private List<String> visitTimes;
    private List<String> leftTimes;
    private List<String> rightTimes;
    /**
     * Set only when a pull-up triggers loadComments, so onLoadComplete runs for pull-ups and not
     * for the initial page.
     */
    private boolean isLoadingMore;
    /**
     * Single 500 ms delay used for closing the refresh indicator and for auto-dismissing every
     * popup.
     */
    private final long delayMillis;
    /**
     * Main-thread Handler for the delayed runnables; onDestroy clears all its queued work.
     */
    Handler handler;
    private ExpertHomepageAdapter commentAdapter;
    private DiagnoseGridAdapter stateAdapter;
    private DocAnswerAdapter caseAdapter;
    NavigationBarUtil navUtils;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.hospital_tv)
    TextView hospital_tv;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.stomatype_tv)
    TextView stomatype_tv;
    @BindView(R.id.intro_tv)
    TextView intro_tv;
    @BindView(R.id.unfold_img)
    ImageView unfold_img;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.unfold_ll)
    LinearLayout unfold_ll;
    @BindView(R.id.answer_lv)
    ListView answer_lv;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.fans_tv)
    TextView fans_tv;
    @BindView(R.id.viewpoint_num)
    TextView viewpoint_num;
    @BindView(R.id.reply_num)
    TextView reply_num;
    @BindView(R.id.answer_tv)
    TextView answer_tv;
    @BindView(R.id.note_tv)
    TextView note_tv;
    @BindView(R.id.private_tv)
    TextView private_tv;
    @BindView(R.id.answer_ll)
    LinearLayout answer_ll;

    @BindView(R.id.point_img)
    ImageView point_img;
    @BindView(R.id.point_ll)
    LinearLayout point_ll;
    @BindView(R.id.reply_img)
    ImageView reply_img;
    @BindView(R.id.reply_ll)
    LinearLayout reply_ll;
    @BindView(R.id.answer_img)
    ImageView answer_img;
    @BindView(R.id.writenote_ll)
    LinearLayout writenote_ll;
    @BindView(R.id.attention_ll)
    LinearLayout attention_ll;
    @BindView(R.id.attention_tv)
    TextView attention_tv;
    @BindView(R.id.user_img)
    ImageView user_img;
    /**
     * Preference file that records whether the follow-button guide has been shown; isFirst
     * defaults to true, so a fresh install shows it once.
     */
    SharedPreferences guidePrefs;
    private boolean showGuide;
    SharedPreferences.Editor guideEditor;

    /**
     * Sets every field to an empty or starting value before onCreate, so string comparisons and
     * list calls never see null fields, and the page counters start at 1.
     */
    public ExpertPersonalHomePageActivity() {
        this.comments = new ArrayList<Map<String, Object>>();
        this.introExpanded = true;
        this.states = new ArrayList<Map<String, Object>>();
        this.defaultStates = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        this.cases = new ArrayList<Map<String, Object>>();
        this.expertData = new ExpertPersonnalHomepageEntity.DataBean();
        this.expertUserId = "";
        this.fromPage = "";
        this.pageCount = 1;
        this.nextPage = 1;
        this.loadFinished = true;
        this.isWatched = false;
        this.expertName = "";
        this.expertId = "";
        this.expertIcon = "";
        this.imChatId = "";
        this.phoneBuilder = new StringBuilder();
        this.visitTimes = new ArrayList<String>();
        this.leftTimes = new ArrayList<String>();
        this.rightTimes = new ArrayList<String>();
        this.isLoadingMore = false;
        this.delayMillis = 500L;
        this.handler = new Handler();
        // 0 is not one of the handled statuses 1, 2, -1 or 3, so the auth-gated taps do nothing
        // until loadInfoStatus returns.
        this.userAuthStatus = 0;
        this.pendingRefresh = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_personal_home_page);
        ButterKnife.bind(this);
        navUtils = new NavigationBarUtil();
        session = DataCache.getInstance(this);
        // Cached session user; if it is null, the taps and parse checks that read it throw, and in
        // initData the exception is swallowed by the catch.
        user = (UserEntity) session.getAsObject("userEntity");
        gson = new Gson();
        // The check avoids a second registration, which EventBus rejects with an exception, for
        // example if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    /**
     * Viewer's authorization status from loadInfoStatus: 2 allows follow and chat, 1 shows the
     * under-review toast, -1 and 3 open the identity prompt.
     */
    private int userAuthStatus;
    /**
     * Holds "1" once a refresh event arrived; navigateBack then posts LabelHolder("1") so the
     * previous screen is notified too.
     */
    private String pendingRefresh;

    /**
     * Delivered on the main thread because it touches views through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event) {
        // Only title "1" triggers a reload; any other title is ignored, and a null title would
        // throw here.
        if (event.getTitle().equals("1")) {
            pendingRefresh = event.getTitle();
            if (session == null) {
                session  = DataCache.getInstance(this);
            }
            // Re-reads the user because the refresh event can follow a login or profile change
            // made on another screen.
            user = (UserEntity) session.getAsObject("userEntity");
            initData();
        }
    }

    /**
     * Builds the page state; it is called from onCreate and again on each refresh event, so it
     * must reset lists and rebind adapters each time.
     */
    private void initData() {
        // The cache list acts as a stack of navigation beans, and the newest entry belongs to this
        // screen; with an empty list the fields keep their previous values.
        List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
        if (list.size() > 0) {
            this.expertUserId = list.get(list.size() - 1).getUserId();
            this.expertId = list.get(list.size() - 1).getId();
            this.fromPage = list.get(list.size() - 1).getFrom();
        }
        try {//专家和自己的页面，隐藏按钮
            // Hides follow and thank-you-note controls on one's own page; an empty or non-numeric
            // expertUserId makes parseInt throw, and the catch leaves visibility unchanged.
            if (user.getUserId() == Integer.parseInt(this.expertUserId)) {
                attention_tv.setVisibility(View.GONE);
                writenote_ll.setVisibility(View.GONE);
            } else {
                attention_tv.setVisibility(View.VISIBLE);
                writenote_ll.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // The guide flag is loaded here, before loadExpertInfo starts, because the profile
        // callback reads showGuide when it decides to show the guide.
        guidePrefs = getSharedPreferences("docpersonguideflag", Context.MODE_PRIVATE);
        showGuide = guidePrefs.getBoolean("isFirst", true);
        guideEditor = guidePrefs.edit();
        // The three requests run in parallel; their callbacks may arrive in any order and each
        // updates only its own fields.
        loadExpertInfo();
        loadInfoStatus();
        // Clearing before requesting page 1 keeps a repeated initData from appending the first
        // page twice.
        comments.clear();
        loadComments(1);
        commentAdapter = new ExpertHomepageAdapter(comments, this);
        listview.setAdapter(commentAdapter);
        // Without this the list takes focus and the surrounding ScrollView jumps down to it when
        // it lays out.
        listview.setFocusable(false);//解决使listview获取焦点使scrollerview滑动到listview的问题
        initRefresh();
        stateAdapter = new DiagnoseGridAdapter(states, this);
        gridview.setAdapter(stateAdapter);
        caseAdapter = new DocAnswerAdapter(cases, this);
        answer_lv.setAdapter(caseAdapter);
        // Tapping a case logs an analytics event, pushes a bean carrying the case id and the
        // expert's user id onto AdvisoryDetailCache, then opens the detail screen.
        answer_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Map<String, String> eventValue = new HashMap<String, String>();
                eventValue.put("type", "医护个人主页");
                MobclickAgent.onEventValue(ExpertPersonalHomePageActivity.this, "30008", eventValue, 1);
                // The list returned by getItems is appended to and written back with setItems, the
                // same push pattern this screen's own cache uses in initData and navigateBack.
                List<AdvisoryDetailSkipBean> list = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                advisoryDetailSkipBean.setFrom("医护主页");
                advisoryDetailSkipBean.setId(cases.get(i).get("id").toString());
                advisoryDetailSkipBean.setForId(expertUserId);
                list.add(advisoryDetailSkipBean);
                AdvisoryDetailCache.getInstance().setItems(list);
                Intent intent = new Intent(ExpertPersonalHomePageActivity.this, AdvisoryDetailsActivity.class);
                startActivity(intent);
            }
        });
        // Posted so the line count is read after intro_tv has been laid out; before layout
        // getLineCount can still be 0.
        intro_tv.post(new Runnable() {
            @Override
            public void run() {
                if (intro_tv.getLineCount() > 2) {
                    unfold_ll.setVisibility(View.VISIBLE);
                } else {
                    unfold_ll.setVisibility(View.GONE);
                }
            }
        });
        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag movement recolors the title bar; a fling that keeps scrolling after
                // the finger lifts does not update it.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int scrollY = ((ScrollView) scrollView.getRefreshableView()).getScrollY();
                    // Up to 30 px the bar is fully transparent and the title hidden.
                    if (scrollY <= 30) {
                        top_ll.setBackgroundColor(Color.argb(0, 72, 177, 251));
                        title_name.setVisibility(View.GONE);
                    } else {
                        if (scrollY > 30 && scrollY <= 200) {
                            // Alpha grows linearly from the 30 px mark: scrollY 130 gives
                            // (100/200)*255 = 127, scrollY 200 gives 216, and past 200 the next
                            // branch sets 255.
                            top_ll.setBackgroundColor(Color.argb((int) (((float) (scrollY - 30) / 200) * 255), 72, 177, 251));
                            title_name.setVisibility(View.GONE);
                        } else {
                            top_ll.setBackgroundColor(Color.argb(255, 72, 177, 251));
                            title_name.setVisibility(View.VISIBLE);
                            title_name.setText(expertName);
                        }
                    }
                }
                // Returning false lets the ScrollView and the pull-to-refresh wrapper still handle
                // the touch.
                return false;
            }
        });
    }

    /**
     * Configures pull-up-only paging and the labels for both header and footer loading layouts.
     */
    private void initRefresh() {
        // Pull-down is disabled by PULL_FROM_END, which is why onPullDownToRefresh has an empty
        // body.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        // Proxy for the header layout (start true, end false); the second proxy addresses the
        // footer used for loading more.
        ILoadingLayout proxyLayout = scrollView.getLoadingLayoutProxy(true, false);
        proxyLayout.setPullLabel("下拉刷新");
        proxyLayout.setRefreshingLabel("正在刷新");
        proxyLayout.setReleaseLabel("松开刷新");
        ILoadingLayout proxyLayout2 = scrollView.getLoadingLayoutProxy(false, true);
        proxyLayout2.setPullLabel("上拉加载");
        proxyLayout2.setRefreshingLabel("正在载入...");
        proxyLayout2.setReleaseLabel("松开加载更多");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Case trace: after page 1 of 3 loads, nextPage is 2, so the pull requests page 2;
                // once nextPage is 4 the else branch shows the no-more-data toast.
                if (loadFinished) {
                    loadFinished = false;
                    // loadFinished stays false after the no-more-data branch, so later pulls only
                    // close the indicator until a new loadComments response sets it back to true.
                    if (nextPage <= pageCount) {
                        isLoadingMore = true;
                        loadComments(nextPage);
                    } else {
                        ToastUtil.getInstance(ExpertPersonalHomePageActivity.this.getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                        // onRefreshComplete is delayed so the pulled footer is visible briefly
                        // instead of snapping back at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, delayMillis);
                    }
                } else {
                    // A pull while a request is in flight only closes the indicator after the
                    // delay.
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

    /**
     * Called after a successful pull-up load; it closes the footer and clears isLoadingMore after
     * the shared 500 ms delay.
     */
    public void onLoadComplete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                isLoadingMore = false;
                // nextPage is 2 only when page 1 was the page just loaded, for example when the
                // initial load failed and a pull retried it, and then no popup is shown.
                if (nextPage == 2) {
                } else {
                    if (nextPage > 2) {
                        // showLoadPopup builds and assigns the popup field, so it must run before
                        // showAtLocation reads it.
                        showLoadPopup(getResources().getString(R.string.load_accomplish));
                        popup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }, delayMillis);
    }


    /**
     * Highlights the follow area with a rounded rectangle over the guide layout; alwaysShow(true)
     * leaves the decision to the docpersonguideflag preference checked by the caller.
     */
    private void showGuide() {
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("doc1")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()//创建高亮视图
                        .addHighLight(attention_ll, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 40, 20, (RelativeGuide) null)
                        .setLayoutRes(R.layout.doctor_attention_guide))//设置蒙层的布局
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // Writing isFirst=false when the guide is removed keeps it from showing on
                        // later visits.
                        guideEditor.putBoolean("isFirst", false).apply();
                    }
                })
                .show();
    }


    /**
     * One handler for all bound clickable views, dispatched by view id.
     */
    @OnClick({R.id.back_img, R.id.attention_tv, R.id.unfold_ll, R.id.private_tv, R.id.point_ll, R.id.reply_ll, R.id.answer_ll, R.id.writenote_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                navigateBack(fromPage);
                break;
            case R.id.attention_tv:
                // User type 2 must have auth status 2 to toggle follow; status 1 shows the
                // under-review toast, -1 or 3 open the identity prompt, and any other status does
                // nothing.
                if (user.getUserType() == 2) {
                    if (userAuthStatus == 2) {
                        if (isWatched) {
                            unfollowExpert();
                        } else {
                            followExpert();
                        }
                    } else if (userAuthStatus == -1 || userAuthStatus == 3) {
                        showIdentityTip("医护");
                    } else if (userAuthStatus == 1) {
                        ToastUtil.getInstance(this).show("审核期间无法操作");
                    }
                } else if (user.getUserType() == -1) {
                    goLogin();
                } else {
                    // Reached by every user type other than 2 and -1; the analytics event is sent
                    // before any permission check.
                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("type", "医护个人主页");
                    MobclickAgent.onEventValue(this, "20008", eventValue, 1);
                    // Viewers whose userInfoOne is the stoma-supply-manufacturer category pass the
                    // same status gate, with the manufacturer prompt; all other viewers toggle
                    // follow directly.
                    if (user.getUserInfoOne().equals("造口用品厂商")) {
                        if (userAuthStatus == 2) {
                            if (isWatched) {
                                unfollowExpert();
                            } else {
                                followExpert();
                            }
                        } else if (userAuthStatus == -1 || userAuthStatus == 3) {
                            showIdentityTip("厂商");
                        } else if (userAuthStatus == 1) {
                            ToastUtil.getInstance(this).show("审核期间无法操作");
                        }
                    } else {
                        if (isWatched) {
                            unfollowExpert();
                        } else {
                            followExpert();
                        }
                    }
                }
                break;
            case R.id.unfold_ll:
                // Toggles between 20 and 3 visible lines and swaps the arrow icon to match.
                if (introExpanded) {
                    unfold_img.setImageResource(R.mipmap.upgrey);
                    intro_tv.setMaxLines(20);
                    introExpanded = false;
                } else {
                    unfold_img.setImageResource(R.mipmap.downgrey);
                    intro_tv.setMaxLines(3);
                    introExpanded = true;
                }
                break;
            case R.id.private_tv:
                // Chat requires a signed-in viewer with auth status 2; the button itself is only
                // made visible for user type 2 in loadExpertInfo.
                if (user.getUserType() == -1) {
                    goLogin();
                } else {
                    if (userAuthStatus == 2) {
                        openChat();
                    } else if (userAuthStatus == -1 || userAuthStatus == 3) {
                        showIdentityTip("医护");
                    } else if (userAuthStatus == 1) {
                        ToastUtil.getInstance(this).show("审核期间无法操作");
                    }
                }
                break;
            case R.id.point_ll:
                // A count of "0" makes the row inert; the text is compared as shown, so it must
                // exactly equal "0".
                if (!viewpoint_num.getText().toString().equals("0")) {
                    List<DoctorPointSkipBean> list = DoctorPointCache.getInstance().getItems();
                    DoctorPointSkipBean doctorPointSkipBean = new DoctorPointSkipBean();
                    doctorPointSkipBean.setFrom("医护主页");
                    doctorPointSkipBean.setId(expertUserId);
                    doctorPointSkipBean.setForId("");
                    // Pushes a bean with the expert's user id onto DoctorPointCache before opening
                    // DoctorPointActivity, following the same stack-of-beans pattern as
                    // ExpertHomeCache.
                    list.add(doctorPointSkipBean);
                    DoctorPointCache.getInstance().setItems(list);
                    Intent intent = new Intent(this, DoctorPointActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.reply_ll:
                if (!reply_num.getText().toString().equals("0")) {
                    List<DoctorReplySkipBean> list = DoctorReplySkipCache.getInstance().getItems();
                    DoctorReplySkipBean doctorReplySkipBean = new DoctorReplySkipBean();
                    doctorReplySkipBean.setFrom("医护主页");
                    doctorReplySkipBean.setId(expertUserId);
                    doctorReplySkipBean.setForId("");
                    list.add(doctorReplySkipBean);
                    DoctorReplySkipCache.getInstance().setItems(list);
                    Intent intent = new Intent(this, DoctorReplyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.answer_ll:
                if (!answer_tv.getText().toString().equals("0")) {
                    List<DoctorAnswerSkipBean> list = DoctorAnswerStore.getInstance().getItems();
                    DoctorAnswerSkipBean doctorAnswerSkipBean = new DoctorAnswerSkipBean();
                    doctorAnswerSkipBean.setFrom("医护主页");
                    doctorAnswerSkipBean.setId(expertUserId);
                    doctorAnswerSkipBean.setForId("");
                    list.add(doctorAnswerSkipBean);
                    DoctorAnswerStore.getInstance().setItems(list);
                    Intent intent = new Intent(this, DoctorAnswerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.writenote_ll:
                // Signed-out viewers go to login; others push a bean with both ids and the
                // expert's name and open the thank-you-note editor.
                if (user.getUserType() == -1) {
                    goLogin();
                } else {
                    List<WriteThanksNoteSkipBean> list = WriteThanksNoteCache.getInstance().getItems();
                    WriteThanksNoteSkipBean writeRewardSkipBean = new WriteThanksNoteSkipBean();
                    writeRewardSkipBean.setFrom("医护主页");
                    writeRewardSkipBean.setId(expertUserId);
                    // forId carries the expert's record id, while id carries the user id, unlike
                    // the other rows where forId is empty.
                    writeRewardSkipBean.setForId(expertId);
                    writeRewardSkipBean.setName(expertName);
                    list.add(writeRewardSkipBean);
                    WriteThanksNoteCache.getInstance().setItems(list);
                    Intent intent = new Intent(this, WriteThanksNoteActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    private void goLogin() {
        // Posted sticky so the event stays available to a subscriber that registers after
        // LoginActivity starts.
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Passes both sides' names, avatars and chat ids to the chat screen; imChatId is only
     * non-empty after the profile response has been handled.
     */
    private void openChat() {
        Intent intent = new Intent(this, IMStateActivity.class);
        intent.putExtra("from", "医护主页");
        intent.putExtra("fromname", user.getUserName());
        intent.putExtra("fromimg", user.getUserImg());
        intent.putExtra("toname", expertName);
        intent.putExtra("toimg", expertIcon);
        intent.putExtra("tochatid", imChatId);
        intent.putExtra("mechatid", user.getImid());
        intent.putExtra("unreadnum", "");
        startActivity(intent);
    }

    /**
     * Posts a follow request for expertUserId; on code 200 it reloads the profile so isWatched and
     * the button style follow the server state.
     */
    private void followExpert() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.service.example/app/user/follow")
                .addParams("followId", expertUserId)
                .build()
                .execute(new StringCallback() {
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
                            // The numeric code is turned into a string so it can be compared with
                            // "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // Reloading the profile also re-runs the guide check and rebuilds
                                // the case and visiting-time lists.
                                loadExpertInfo();
                                // score is read from data; a positive value shows it in the tip,
                                // for example "+5" for a score of 5.
                                if (dataObject.getInt("score") > 0) {
                                    showTip("关注成功,+" + dataObject.getInt("score") + "积分");
                                    // showTip has just assigned popup, so this shows the tip it
                                    // built; its dismiss is already queued for 500 ms later.
                                    popup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("关注成功");
                                    popup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(ExpertPersonalHomePageActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirror of followExpert against the cancel-follow endpoint; on success it reloads the profile
     * and shows the unfollowed tip.
     */
    private void unfollowExpert() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.service.example/app/user/cancelFollow")
                .addParams("followId", expertUserId)
                .build()
                .execute(new StringCallback() {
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
                                JsonUtils.getJSONObject(jsonObject, "data");
                                loadExpertInfo();
                                showTip("已取消关注");
                                popup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(ExpertPersonalHomePageActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one page of comments for the expert; on success it appends rows, updates paging
     * counters and closes the pull-up indicator when isLoadingMore is set.
     */
    private void loadComments(final int page) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.service.example/app/case/moreCommentOfDoc")
                .addParams("userId", "" + expertUserId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failure path resets both flags and closes the indicator, so the
                        // next pull can request again.
                        isLoadingMore = false;
                        loadFinished = true;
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
                                // nextPage advances only on a 200 response, so a failed page is
                                // requested again on the next pull.
                                nextPage = page + 1;
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // pageCount is refreshed on every page, so the limit follows
                                // whatever the server reports last.
                                pageCount = dataObject.getInt("pageCount");
                                JSONArray jsonArray = dataObject.getJSONArray("comments");
                                int length = jsonArray.length();
                                // An empty page shows the no-data view whether it is page 1 or a
                                // later page, and existing rows stay listed.
                                if (length > 0) {
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("docUserId", "" + jsonArray.getJSONObject(i).getInt("docUserId"));
                                        map.put("illnessName", jsonArray.getJSONObject(i).getString("illnessName"));
                                        map.put("effectName", jsonArray.getJSONObject(i).getString("effectName"));
                                        map.put("mannerName", jsonArray.getJSONObject(i).getString("mannerName"));
                                        map.put("remark", jsonArray.getJSONObject(i).getString("remark"));
                                        map.put("expend", jsonArray.getJSONObject(i).getString("expend"));
                                        map.put("nickName", jsonArray.getJSONObject(i).getString("nickName"));
                                        map.put("posttime", jsonArray.getJSONObject(i).getString("posttime"));
                                        comments.add(map);
                                    }
                                } else {
                                    // Nothing in this class hides nodata_ll again once it is
                                    // shown.
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                commentAdapter.notifyDataSetChanged();
                                // Only pull-up loads go through onLoadComplete, and that method
                                // resets isLoadingMore after the delay.
                                if (isLoadingMore) {
                                    onLoadComplete();
                                }
                                loadFinished = true;
                            } else {
                                // A non-200 code shows the server's message and closes the
                                // indicator immediately.
                                isLoadingMore = false;
                                ToastUtil.getInstance(ExpertPersonalHomePageActivity.this.getApplicationContext()).show(message);
                                loadFinished = true;
                                scrollView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isLoadingMore = false;
                            loadFinished = true;
                            scrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Fetches the expert's profile and rebuilds every header view, the case list and the
     * visiting-time grid from it.
     */
    private void loadExpertInfo() {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.service.example/app/center/otherCenter")
                .addParams("userId", expertUserId)
                .build()
                .execute(new StringCallback() {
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
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // Clearing at the start of a successful response keeps repeated
                                // calls, such as after follow or unfollow, from duplicating rows,
                                // times or phone numbers.
                                cases.clear();
                                states.clear();
                                visitTimes.clear();
                                leftTimes.clear();
                                rightTimes.clear();
                                phoneBuilder.delete(0, phoneBuilder.length());
                                // Gson maps the whole response into the entity; fields that are
                                // missing stay null, and later getter chains on them throw outside
                                // the JSONException catch.
                                ExpertPersonnalHomepageEntity expertInfoEntity = gson.fromJson(jsonObject.toString(), ExpertPersonnalHomepageEntity.class);
                                // If data or professorInfo is missing, expertIcon keeps its
                                // previous value instead of aborting the update.
                                try {
                                    expertData = expertInfoEntity.getData();
                                    expertIcon = expertData.getProfessorInfo().getIcon();
                                } catch (Exception e) {
                                }
                                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgpreloadsix).transform(new CircleTransform(ExpertPersonalHomePageActivity.this)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                // An empty icon shows the default avatar; otherwise Glide loads it
                                // with a circular crop and full disk caching.
                                if (expertIcon.equals("")) {
                                    user_img.setImageResource(R.mipmap.toux);
                                } else {
                                    // Glide is skipped when the activity is finishing or the call
                                    // is off the main thread, leaving the previous image.
                                    if (ExpertPersonalHomePageActivity.this==null||ExpertPersonalHomePageActivity.this.isFinishing()||!Util.isOnMainThread()) {
                                    }else {
                                        // URLs containing either listed host are loaded unchanged;
                                        // all others get an image-processing style query appended.
                                        if (expertIcon.contains("http://thirdwx.qlogo.cn")||expertIcon.contains("http://thirdqq.qlogo.cn")) {
                                            com.bumptech.glide.Glide.with(ExpertPersonalHomePageActivity.this).load(expertIcon).apply(options).into(user_img);
                                        }else{
                                            com.bumptech.glide.Glide.with(ExpertPersonalHomePageActivity.this).load(expertIcon + "?x-oss-process=style/width_100").apply(options).into(user_img);
                                        }
                                    }
                                }
                                // The chat id decides whether the private-message button can
                                // appear.
                                imChatId = expertData.getUser().getImId();
                                // Private messaging shows only for a different user with a
                                // non-empty chat id whose type is 2; the guide also needs the
                                // isFirst preference still true.
                                if (user!=null) {
                                    if (user.getUserId() == Integer.parseInt(expertUserId)) {
                                        private_tv.setVisibility(View.GONE);
                                    } else {
                                        if (imChatId.equals("")) {
                                            private_tv.setVisibility(View.GONE);
                                        } else {
                                            if (user.getUserType() == 2) {//只有医护才能发聊天
                                                private_tv.setVisibility(View.VISIBLE);
                                                if (user.getUserId() != Integer.parseInt(expertUserId) && user.getUserType() == 2) {
                                                    // The inner condition repeats the checks already
                                                    // made above, so this reduces to the showGuide
                                                    // preference.
                                                    if (showGuide) {
                                                        showGuide();
                                                    }
                                                }
                                            } else {
                                                private_tv.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                                name_tv.setText(expertData.getUser().getTrueName());
                                expertName = expertData.getUser().getTrueName();
                                type_tv.setText(expertData.getUser().getJobTitleName());
                                // Clinic is appended with a spaced bar separator only when
                                // non-empty, for example "Hospital  |  Clinic".
                                if (expertData.getUser().getClinic().equals("")) {
                                    hospital_tv.setText(expertData.getUser().getHospitalName());
                                } else {
                                    hospital_tv.setText(expertData.getUser().getHospitalName() + "  |  " + expertData.getUser().getClinic());
                                }

                                fans_tv.setText(expertData.getFansCount() + "");
                                if (expertData.getUser().getStomaCertifyName().equals("")) {
                                    stomatype_tv.setVisibility(View.GONE);
                                } else {
                                    stomatype_tv.setVisibility(View.VISIBLE);
                                    stomatype_tv.setText(expertData.getUser().getStomaCertifyName());
                                }
                                // Each phone is followed by one space, so ["a","b"] gives "a b ";
                                // an empty list shows the placeholder text.
                                if (expertData.getProfessorInfo().getHospitalPhones().size() > 0) {
                                    for (int i = 0; i < expertData.getProfessorInfo().getHospitalPhones().size(); i++) {
                                        phoneBuilder.append(expertData.getProfessorInfo().getHospitalPhones().get(i) + " ");
                                    }
                                    phone_tv.setText(phoneBuilder);
                                } else {
                                    phone_tv.setText("暂无");
                                }
                                if (expertData.getProfessorInfo().getIntro().equals("")) {
                                    intro_tv.setText("暂无");
                                } else {
                                    intro_tv.setText(expertData.getProfessorInfo().getIntro());
                                }
                                // Read right after setText, the line count can still reflect the
                                // previous text until the view is laid out again.
                                if (intro_tv.getLineCount() > 2) {//如果少于去掉
                                    unfold_ll.setVisibility(View.VISIBLE);
                                } else {
                                    unfold_ll.setVisibility(View.GONE);
                                }
                                if (expertData.getProfessorInfo().getHospitalAddr().equals("")) {
                                    address_tv.setText("暂无");
                                } else {
                                    address_tv.setText(expertData.getProfessorInfo().getHospitalAddr());
                                }

                                viewpoint_num.setText(expertData.getTopicCount() + "");
                                reply_num.setText(expertData.getReplyCount() + "");
                                answer_tv.setText(expertData.getCaseCount() + "");
                                note_tv.setText(" · " + expertData.getCommentCount());
                                // The button text, border drawable and text color all follow
                                // isWatched, so a reload after follow or unfollow restyles it.
                                isWatched = expertData.isWatchUser();
                                if (isWatched) {
                                    attention_tv.setText("已关注");
                                    attention_tv.setBackground(getResources().getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                                    attention_tv.setTextColor(getResources().getColor(R.color.textgrey));
                                } else {
                                    attention_tv.setText("关注");
                                    attention_tv.setBackground(getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
                                    attention_tv.setTextColor(getResources().getColor(R.color.lightblue));
                                }

                                // Flattens each case and its author into the map keys that
                                // DocAnswerAdapter and the click handler read.
                                if (expertData.getCases().size() > 0) {
                                    for (int i = 0; i < expertData.getCases().size(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("name", expertData.getCases().get(i).getUser().getTrueName());
                                        map.put("icon", expertData.getCases().get(i).getUser().getIcon());
                                        map.put("jobTitle", expertData.getCases().get(i).getUser().getJobTitleName());
                                        map.put("stomaType", expertData.getCases().get(i).getUser().getStomaCertifyName());
                                        map.put("existImage", expertData.getCases().get(i).isExistImage());
                                        map.put("title", expertData.getCases().get(i).getTitle());
                                        map.put("content", expertData.getCases().get(i).getContent());
                                        map.put("hosName", expertData.getCases().get(i).getUser().getHospitalName());
                                        map.put("id", expertData.getCases().get(i).getId() + "");
                                        map.put("userId", expertData.getCases().get(i).getUser().getId() + "");
                                        map.put("clinic", expertData.getCases().get(i).getUser().getClinic());
                                        cases.add(map);
                                    }
                                }
                                // Even indices go to leftTimes and odd to rightTimes, and left is
                                // placed before right, so [a,b,c,d] becomes [a,c,b,d].
                                if (expertData.getProfessorInfo().getVisitTimes().size() > 0) {
                                    for (int i = 0; i < expertData.getProfessorInfo().getVisitTimes().size(); i++) {
                                        // The index i/2 appends in order because left receives
                                        // exactly one item per even i; odd indices use (i-1)/2 the
                                        // same way.
                                        if (i % 2 == 0) {//偶数下标 0 2 4
                                            leftTimes.add((i / 2), expertData.getProfessorInfo().getVisitTimes().get(i).toString());//运用i/2 实现顺序 0 1 2
                                        } else {//奇数下标 1 3 5
                                            rightTimes.add(((i - 1) / 2), expertData.getProfessorInfo().getVisitTimes().get(i).toString());
                                        }
                                    }
                                    visitTimes.addAll(leftTimes);
                                    visitTimes.addAll(rightTimes);
                                    for (int i = 0; i < visitTimes.size(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("state", visitTimes.get(i));
                                        states.add(map);
                                    }
                                } else {
                                    // No visit times gives fourteen "0" cells so the grid keeps
                                    // its size.
                                    fillDefaultStates();
                                }
                                // Both adapters hold the same list instances that were just
                                // refilled, so notifying is enough to redraw them.
                                caseAdapter.notifyDataSetChanged();
                                stateAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server for the viewer's authorization status, sending no parameters; only a 200
     * response updates userAuthStatus, so failures leave it at its last value.
     */
    private void loadInfoStatus() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.service.example/app/common/getInfoStatus")
                .build()
                .execute(new StringCallback() {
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
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                userAuthStatus = JsonUtils.getInt(jsonObject, "data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a full-screen transparent tip popup and queues its dismissal, but does not show it;
     * callers call showAtLocation right after.
     */
    private void showTip(String content) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        // Every popup builder overwrites the single popup field, so a queued dismiss closes
        // whichever popup is assigned when it runs.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.tip_popu);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(content);
        // The tip closes itself 500 ms after being built, including the time it takes to show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Shows a prompt to complete identity details; "医护" opens PersonalInfoActivity and any other
     * type opens BrandsPersonalInfoActivity.
     */
    private void showIdentityTip(final String type) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.business_state_tip, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Unlike showTip, this popup is shown right here and stays open until one of its three
        // buttons is tapped.
        popup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty image lists are passed so the target screen receives present but empty
                // extras.
                ArrayList<String> listStr = new ArrayList<String>();
                if (type.equals("医护")) {
                    Intent intent = new Intent(ExpertPersonalHomePageActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", listStr);
                    intent.putStringArrayListExtra("qulificationBackImg", listStr);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ExpertPersonalHomePageActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", listStr);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                popup.dismiss();
            }
        });
    }

    /**
     * Pops this screen's entry from ExpertHomeCache, then, for a non-empty origin title, notifies
     * listeners and routes by that title.
     */
    public void navigateBack(String pageTitle) {
        List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
        // The pop happens before routing so the entry for this page is gone even when the activity
        // stays open.
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            ExpertHomeCache.getInstance().setItems(list);
        }
        // With an empty origin title nothing below runs, so neither the back button nor the back
        // key closes the page.
        if(!pageTitle.equals("")){
            // Forwards a pending refresh as LabelHolder("1") so the previous screen can reload
            // too.
            if(pendingRefresh.equals("1")){
                EventBus.getDefault().post(new LabelHolder("1"));
            }
            // Detail screens, reply threads and several others just finish, while main tabs and
            // list screens are restarted explicitly.
            if (pageTitle.equals("话题详情") || pageTitle.equals("文章详情") || pageTitle.equals("视频详情")) {
                finish();
            } else if (pageTitle.equals("我的")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // The "id" extra selects the MainActivity tab: 5 for the my page, 3 for
                // consulting, 1 for home.
                intent.putExtra("id", 5);
                startActivity(intent);
                finish();
            } else if (pageTitle.equals("咨询")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 3);
                startActivity(intent);
                finish();
            } else if (pageTitle.equals("专家列表")) {
                Intent intent = new Intent(this, ExpertListActivity.class);
                startActivity(intent);
                finish();
            } else if (pageTitle.equals("感谢信列表")) {
                Intent intent = new Intent(this, ThanksNoteListActivity.class);
                startActivity(intent);
                finish();
            } else if (pageTitle.equals("新粉丝")) {
                Intent intent = new Intent(this, NewFansActivity.class);
                startActivity(intent);
                finish();
            } else if (pageTitle.equals("二级回复")) {
                finish();
            }else if(pageTitle.equals("我的关注")){
                Intent intent = new Intent(this, MyAttentionActivity.class);
                startActivity(intent);
                finish();
            }else if(pageTitle.equals("我的粉丝")){
                Intent intent = new Intent(this, MyFansActivity.class);
                startActivity(intent);
                finish();
            }else if(pageTitle.equals("达人榜")){
                Intent intent = new Intent(this, TalentListActivity.class);
                startActivity(intent);
                finish();
            }else if(pageTitle.equals("咨询详情")){
                Intent intent = new Intent(this, AdvisoryDetailsActivity.class);
                startActivity(intent);
                finish();
            }else if (pageTitle.equals("首页")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                finish();
            }else if (pageTitle.equals("微护周刊")) {
                finish();
            }else if (pageTitle.equals("排行榜")) {
                finish();
            }else if (pageTitle.equals("小视频详情")) {
                finish();
            }else if (pageTitle.equals("聊天室")) {
                finish();
            }else {
                finish();
            }
        }
    }

    /**
     * The back key goes through the same navigation as the back icon, and returning true stops the
     * default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack(fromPage);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Appends one "state" map per default value, fourteen in all, to the shared states list and
     * returns that same list.
     */
    private ArrayList<Map<String, Object>> fillDefaultStates() {
        for (int i = 0; i < defaultStates.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("state", defaultStates[i]);
            states.add(map);
        }
        return states;
    }

    /**
     * Builds the refresh or load-finished banner popup without showing it; onLoadComplete shows it
     * afterwards.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLoadPopup(String param) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setClippingEnabled(false);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // Top offset is 50 dp plus the status bar; at density 3 with a 72 px status bar that is
        // 150 + 72 = 222 px.
        int topHeight = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        // The bottom banner is lifted by the navigation bar height so it is not hidden behind it.
        int bottomHeight = navUtils.getNavigationBarHeight(this);//虚拟键盘的高度
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // Refresh completion shows the top text; any other message shows the bottom one, which is
        // the case for the load-finished string used here.
        if (param.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topHeight, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottomHeight);
        }
        // The banner dismisses itself after the shared 500 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Applies pixel margins only when the view's layout params support margins; otherwise it does
     * nothing.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so no callback touches views after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        // Removing all queued runnables stops the delayed popup dismissals and indicator closes
        // from running after destruction.
        handler.removeCallbacksAndMessages(null);
        // Unregistering pairs with the registration in onCreate so EventBus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
        // Glide is only called on the main thread, and any exception from a destroyed context is
        // caught.
        if (Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e) {
            }
        }
    }
}
