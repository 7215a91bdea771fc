/*
 * Builds the consultation home screen: an expert grid, a list of unanswered cases and an
 * auto-scrolling list of answered cases, each filled by its own network request that initViews
 * issues and pull-to-refresh repeats. A card click pushes a skip bean onto a singleton cache
 * (AdvisoryDetailCache, ExpertHomeCache or PublishAdvisoryCache) and then starts the target
 * activity with an Intent that carries no extras. When no user is cached, addGuest registers a
 * guest and loadUserInfo writes the resulting UserEntity into DataCache; a LabelHolder event with
 * label "1" reloads that entity and rebuilds the views. Where want_tv leads depends on the user
 * type and on the status code from loadInfoStatus, and a one-time guide keyed on a
 * SharedPreferences flag highlights that button. The three hot-case masks read
 * lastVisiblePosition, which the hot list's scroll listener keeps current.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.HotAdvisoryEntity;
import com.example.administrator.weihu.model.bean.HotUnsolveAdvisoryEntity;
import com.example.administrator.weihu.model.bean.LoveAngelEntity;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.WrapContentLinearLayoutManager;
import com.example.administrator.weihu.view.adapter.HotAdvisoryAdapter;
import com.example.administrator.weihu.view.adapter.HotUnsolveAdvisoryAdapter;
import com.example.administrator.weihu.view.adapter.LoveAngelAdapter;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertListActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.SolveAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.UnsolveAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The fragment owns the three backing lists and their adapters. Network callbacks refill those
 * lists and then notify the adapters, so every list change in this class comes from a response
 * handler, a refresh or initViews.
 */
public class AdvisoryFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. The adapters, Intents and DataCache in this class
     * all take it as their Context.
     */
    protected Activity activity;
    View rootView;

    @BindView(R.id.recy_angel)
    RecyclerView recy_angel;
    @BindView(R.id.recy_hot)
    RecyclerView recy_hot;
    @BindView(R.id.recy_unsolve)
    RecyclerView recy_unsolve;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;//下拉刷新控件
    /**
     * The three masks overlay the visible hot-case rows. onClick maps mask_one, mask_two and
     * mask_three to offsets 2, 1 and 0 below lastVisiblePosition.
     */
    @BindView(R.id.mask_one)
    View mask_one;
    @BindView(R.id.mask_two)
    View mask_two;
    @BindView(R.id.mask_three)
    View mask_three;
    @BindView(R.id.more_unsolve)
    TextView more_unsolve;
    @BindView(R.id.more_advisory)
    TextView more_advisory;
    @BindView(R.id.more_angel)
    TextView more_angel;
    @BindView(R.id.hot_tv)
    TextView hot_tv;
    @BindView(R.id.want_tv)
    TextView want_tv;

    /**
     * Filled by loadUserInfo from the optional cityCode, provinceCode and sex keys. Each falls
     * back to 0 when its key is absent.
     */
    private int cityCode, provinceCode, sex;
    private int pageNumber = 1;
    private int pageIndex = 1;
    private HotUnsolveAdvisoryAdapter unsolveAdapter;
    /**
     * Each list goes to its adapter at construction. The code then clears and refills this same
     * list object and calls notifyDataSetChanged, rather than giving the adapter a new list.
     */
    private List<HotUnsolveAdvisoryEntity> unsolveList = new ArrayList<>();
    private HotAdvisoryAdapter hotAdapter;
    private List<HotAdvisoryEntity> hotList = new ArrayList<>();
    private LoveAngelAdapter angelAdapter;
    private List<LoveAngelEntity> angelList = new ArrayList<>();

    /**
     * Read from guidePrefs in showFirstGuide. It defaults to true until a guide's onRemoved stores
     * false under "isFirst".
     */
    private boolean isFirstLaunch;//判断是否是第一次启动程序
    SharedPreferences guidePrefs;
    SharedPreferences.Editor guideEditor;

    /**
     * Set once the view is inflated and bound. It keeps showFirstGuide from touching guidePrefs or
     * want_tv before onCreateView has run.
     */
    private boolean viewCreated = false;
    /**
     * Holds the code from loadInfoStatus; onClick checks it for 2, 1, -1 and 3. It starts at 0,
     * which matches none of those checks, so until the status response arrives a manufacturer
     * account's want_tv click does nothing.
     */
    private int userStatus = 0;

    NavigationBarUtil navigationHelper;
    private LayoutInflater inflater;

    /**
     * Set only by the pull-down listener. Cleared by loadProfessors on error or a non-200 code, or
     * by showRefreshSuccess after the delay.
     */
    private boolean refreshing = false;//下拉刷新标识
    /**
     * Used twice in milliseconds: as the pause before the refresh spinner closes and as the
     * lifetime of the refresh tip popup.
     */
    private final long refreshDelay = 500L;
    private PopupWindow refreshPopup;
    /**
     * Runs the delayed refresh-complete and popup-dismiss tasks. onDestroy removes everything
     * queued on it.
     */
    Handler handler = new Handler();

    private DataCache userCacheManager;
    private Gson gson;
    UserEntity userEntity;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root ignores layout params from its XML root, and the
        // framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.advisory_fragment, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;

        userCacheManager = DataCache.getInstance(activity);
        // With no cached user, userEntity stays null and addGuest starts asynchronously. Until a
        // later LabelHolder event reloads it, initViews skips the label texts, and showFirstGuide
        // and the want_tv click do nothing.
        UserEntity user = (UserEntity) userCacheManager.getAsObject("userEntity");
        if (user == null) {
            addGuest();
        } else {
            userEntity = (UserEntity) userCacheManager.getAsObject("userEntity");
        }

        navigationHelper = new NavigationBarUtil();
        gson = new Gson();
        // The isRegistered check keeps a second onCreateView on the same instance from registering
        // twice. onDestroy is the only place that unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Initialised before the scroll handler and showRefreshTip read ScreenUtil.getDensity.
        ScreenUtil.init(activity);

        // The "isFirst" flag in this file decides whether the
        // guide is shown.
        guidePrefs = activity.getSharedPreferences("advisoryguideflag", Context.MODE_PRIVATE);
        guideEditor = guidePrefs.edit();

        // initViews also starts the three data requests, so the request order here is info status,
        // then professors and unsolved cases, then random cases.
        initViews();//初始化控件

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder holder) {
        String code = holder.getLabel();
        if (code.equals("1")) {//切换账号需要更新用户信息
            if (userCacheManager == null) {
                userCacheManager = DataCache.getInstance(activity);
            }
            userEntity = (UserEntity) userCacheManager.getAsObject("userEntity");
            initViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host Context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Does nothing until the view exists, once "isFirst" is false, or while userEntity is null.
     * User type 2 gets the expert guide and every other type the ordinary one, and both anchor on
     * want_tv.
     */
    public void showFirstGuide(Boolean flag) {
        if (viewCreated) {
            isFirstLaunch = guidePrefs.getBoolean("isFirst", true);
            //判断是否第一次启动,主页
            if (isFirstLaunch && userEntity != null) {
                if (userEntity.getUserType() == 2) {
                    showExpertGuide();
                } else {
                    showUserGuide();
                }
            }
        }
    }

    //普通用户的新手指引
    private void showUserGuide() {
        // Strokes the highlight rectangle with a white 20 px border. The corner radius is half the
        // rectangle's height, so the ends are semicircles; a 60 px tall rect gets 30 px corners.
        HighlightOptions conf = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rect) {
                //画一个白色的弧线，用作Highlight的边框
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
            }
        }).build();

        // alwaysShow(true) sets aside the guide library's own show-once record, so the "isFirst"
        // preference is the only thing that stops the guide from reappearing.
        Builder guide1 = NewbieGuide.with(getActivity())
                .setLabel("advisory1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(want_tv, HighLight.Shape.ROUND_RECTANGLE, 40, 10, conf).setLayoutRes(R.layout.want_to_advisory_guide));
        guide1.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                // Writing false only on removal means a guide that never gets dismissed will be
                // offered again on the next call. apply() writes to disk asynchronously.
                guideEditor.putBoolean("isFirst", false).apply();
            }
        });

        guide1.show();
    }

    //（专家）的新手指引
    private void showExpertGuide() {
        HighlightOptions conf = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rect) {
                //画一个白色的弧线，用作Highlight的边框
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
            }
        }).build();

        Builder guide2 = NewbieGuide.with(getActivity())
                .setLabel("advisory2")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(want_tv, HighLight.Shape.ROUND_RECTANGLE, 40, 10, conf).setLayoutRes(R.layout.want_to_advisory_guide_two));
        guide2.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                guideEditor.putBoolean("isFirst", false).apply();
            }
        });
        guide2.show();
    }

    private void initViews() {
        // Any exception while setting the two texts is swallowed, and the rest of initViews still
        // runs.
        try {
            if (userEntity != null) {
                if (userEntity.getUserType() == 2) {
                    hot_tv.setText("热门回复");
                    want_tv.setText("爱心解答");
                } else {//普通用户
                    hot_tv.setText("热门咨询");
                    want_tv.setText("我要咨询");
                }
            }
        } catch (Exception e) {
        }

        //下拉刷新
        initRefreshScrollView();

        //检测用户是否填过资料
        loadInfoStatus();
        //热门咨询（随机案例）
        recy_hot.setLayoutManager(new WrapContentLinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        hotAdapter = new HotAdvisoryAdapter(activity, hotList);
        recy_hot.setAdapter(hotAdapter);
        // When scrolling stops, lastVisiblePosition is recorded for openDetailAt. If the list
        // holds more than three items and the last visible row is exactly third from the end,
        // another page is fetched and appended: with 10 items, resting on index 7 loads more,
        // while resting on 8 does not.
        recy_hot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                    lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                    if (hotList.size() > 3) {
                        if (lastVisiblePosition == hotList.size() - 3) {
                            //重新请求数据
                            loadRandomCases();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//向下滚动
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });

        //未解决案例
        unsolveList.clear();
        // Vertical scrolling is switched off so the list lays out all its rows and the enclosing
        // pull-to-refresh scroll view takes the vertical gestures.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy_unsolve.setLayoutManager(linearLayoutManager);
        unsolveAdapter = new HotUnsolveAdvisoryAdapter(activity, unsolveList);
        recy_unsolve.setAdapter(unsolveAdapter);
        // The detail screen gets the case id through AdvisoryDetailCache, not through the Intent.
        // The bean is appended to the cache's current list, and forId is left empty.
        unsolveAdapter.setOnItemClickListener(new HotUnsolveAdvisoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<AdvisoryDetailSkipBean> list = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean skipBean = new AdvisoryDetailSkipBean();
                skipBean.setFrom("咨询");
                skipBean.setId(unsolveList.get(position).getId() + "");
                skipBean.setForId("");
                list.add(skipBean);
                AdvisoryDetailCache.getInstance().setItems(list);

                Intent intentToDetail = new Intent(activity, AdvisoryDetailsActivity.class);
                startActivity(intentToDetail);
            }
        });

        //爱心天使
        angelList.clear();
        // Two-column grid with its own vertical scrolling disabled, for the same reason as the
        // unsolved list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy_angel.setLayoutManager(gridLayoutManager);
        angelAdapter = new LoveAngelAdapter(activity, angelList);
        recy_angel.setAdapter(angelAdapter);
        // Only userId identifies the expert here; id is left empty. The bean reaches
        // ExpertPersonalHomePageActivity through ExpertHomeCache.
        angelAdapter.setItemClickListener(new LoveAngelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //暂存listData
                List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean skipBean = new ExpertHomeSkipBean();
                skipBean.setFrom("咨询");
                skipBean.setId("");
                skipBean.setUserId(angelList.get(position).getUserId() + "");
                list.add(skipBean);
                ExpertHomeCache.getInstance().setItems(list);

                Intent intentToPerson = new Intent(getActivity(), ExpertPersonalHomePageActivity.class);
                startActivity(intentToPerson);
            }
        });

        loadProfessors();//专家信息

        // loadRandomCases appends rather than replaces, so the list is cleared first to avoid
        // stacking a rebuild's results on older cases.
        hotList.clear();
        loadRandomCases();//热门案例
    }

    //下拉刷新
    private void initRefreshScrollView() {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        android.widget.ScrollView sv = scrollView.getRefreshableView();
        sv.smoothScrollTo(0, 0);
        //刷新头部
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        //拉动加载尾部
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        //添加下拉刷新事件
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ScrollView> refreshView) {
                //刷新
                refreshing = true;
                loadProfessors();
                hotList.clear();
                hotAdapter.notifyDataSetChanged();
                firstLoad = true;
                scrollPosition = 0;
                loadRandomCases();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ScrollView> refreshView) {
            }
        });
    }

    /**
     * Waits refreshDelay, closes the spinner, clears the flag, then builds and shows the success
     * tip. The dismiss task that showRefreshTip queues shares the same delay, so a response at
     * time t shows the tip around t+500 ms and hides it around t+1000 ms.
     */
    public void showRefreshSuccess() {
        //显示刷新成功的提示
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing = false;
                showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                refreshPopup.showAtLocation(more_advisory, Gravity.CENTER, 0, 0);
            }
        }, refreshDelay);
    }

    /**
     * Scratch fields that loadUserInfo fills per user type before copying them into UserEntity.
     * They persist between calls, so a branch that skips one keeps its earlier value.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";

    //点击事件
    @OnClick({R.id.more_unsolve, R.id.want_tv, R.id.more_advisory, R.id.more_angel, R.id.mask_one, R.id.mask_two, R.id.mask_three})
    public void onClick(View view) {
        // Each mask passes the offset of its row counted back from the last visible hot case,
        // which is why mask_one, the first row, gets 2.
        switch (view.getId()) {
            case R.id.mask_one://第一个热门回复案例
                openDetailAt(2);
                break;
            case R.id.mask_two://第二个热门回复案例
                openDetailAt(1);
                break;
            case R.id.mask_three://第三个热门回复案例
                openDetailAt(0);
                break;
            case R.id.more_unsolve://更多未解决案例
                startActivity(new Intent(activity, UnsolveAdvisoryActivity.class));
                break;
            case R.id.more_advisory://更多已解决案例
                startActivity(new Intent(activity, SolveAdvisoryActivity.class));
                break;
            case R.id.more_angel://更多天使
                startActivity(new Intent(activity, ExpertListActivity.class));
                break;
            case R.id.want_tv://我要咨询
                // A click does nothing until a user is loaded. Type 2 goes to the unsolved list.
                // Type -1 goes to login and posts CodeHolder "4". Any other type either publishes
                // directly or, for the manufacturer label, is gated by userStatus.
                if (userEntity == null) {
                    break;
                }
                if (userEntity.getUserType() == 2) {//天使打开未解决列表
                    startActivity(new Intent(activity, UnsolveAdvisoryActivity.class));
                } else {
                    if (userEntity.getUserType() == -1) {//游客
                        startActivity(new Intent(activity, LoginActivity.class));
                        EventBus.getDefault().post(new CodeHolder("4"));
                    } else {
                        // Compared against the same literal that loadUserInfo assigns for a type-4
                        // user whose type is "1". Status 2 proceeds, -1 or 3 opens the completion
                        // prompt, 1 shows a toast, and any other value, including the initial 0,
                        // does nothing.
                        if (userEntity.getUserInfoOne().equals("造口用品厂商")) {//如果是企业，需要额外判断
                            if (userStatus == 2) {
                                List<PublishAdvisorySkipBean> advisorySkipBeans = PublishAdvisoryCache.getInstance().getItems();
                                PublishAdvisorySkipBean skipBean = new PublishAdvisorySkipBean();
                                skipBean.setFrom("咨询");
                                advisorySkipBeans.add(skipBean);
                                PublishAdvisoryCache.getInstance().setItems(advisorySkipBeans);
                                startActivity(new Intent(activity, PublishAdvisoryActivity.class));//通过才跳转
                            } else if (userStatus == -1 || userStatus == 3) {
                                showBusinessStateTip("厂商");
                            } else if (userStatus == 1) {
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            }
                        } else {//不是企业，正常跳转
                            List<PublishAdvisorySkipBean> advisorySkipBeans = PublishAdvisoryCache.getInstance().getItems();
                            PublishAdvisorySkipBean skipBean = new PublishAdvisorySkipBean();
                            skipBean.setFrom("咨询");
                            advisorySkipBeans.add(skipBean);
                            PublishAdvisoryCache.getInstance().setItems(advisorySkipBeans);
                            startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the case at lastVisiblePosition - minIndex. The two checks keep that index within [0,
     * hotList.size()). Example: with last visible 5, mask_one (2) opens index 3 and mask_three (0)
     * opens index 5. With last visible 1, mask_one is ignored.
     */
    private void openDetailAt(int minIndex) {
        if (lastVisiblePosition < hotList.size()) {
            if (lastVisiblePosition >= minIndex) {
                //保存listData数据
                List<AdvisoryDetailSkipBean> list = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean skipBean = new AdvisoryDetailSkipBean();
                skipBean.setFrom("咨询");
                skipBean.setId(hotList.get(lastVisiblePosition - minIndex).getId() + "");
                skipBean.setForId("");
                list.add(skipBean);
                AdvisoryDetailCache.getInstance().setItems(list);

                Intent intent = new Intent(activity, AdvisoryDetailsActivity.class);
                startActivity(intent);
            }
        }
    }

    //专家、热门未解决案例
    private void loadProfessors() {
        String url = "https://prod.m.service.example/app/case/homePage";
        OkHttpUtils.get()
                .tag(AdvisoryFragment.this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closes the spinner only if this call came from a pull-down, and always
                        // clears the flag.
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
                            JSONObject res = new JSONObject(response.toString());
                            // The integer code is turned into a string before comparison, so a
                            // code of 200 passes whether it came as a number or a numeric string,
                            // assuming JsonUtils.getInt parses both.
                            String code = JsonUtils.getInt(res, "code") + "";
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(res, "data");
                                // A missing key in data, or in any element, throws JSONException,
                                // which is caught and printed. The lists then keep only the
                                // entries added before the throw, and the adapters are not
                                // notified.
                                JSONArray professors = data.getJSONArray("professors");
                                JSONArray nobodyCases = data.getJSONArray("nobodyCases");
                                //天使
                                angelList.clear();
                                if (professors.length() > 0) {
                                    for (int i = 0; i < professors.length(); i++) {
                                        angelList.add(new LoveAngelEntity(
                                                professors.getJSONObject(i).getString("icon"),
                                                professors.getJSONObject(i).getString("trueName"),
                                                professors.getJSONObject(i).getString("jobTitleName"),
                                                professors.getJSONObject(i).getString("hospitalName"),
                                                professors.getJSONObject(i).getString("intro"),
                                                professors.getJSONObject(i).getInt("id"),
                                                professors.getJSONObject(i).getInt("userId"),
                                                professors.getJSONObject(i).getString("clinic"),
                                                professors.getJSONObject(i).getString("stomaCertifyName")
                                        ));
                                    }
                                }
                                //未解决案例
                                unsolveList.clear();
                                if (nobodyCases.length() > 0) {
                                    for (int i = 0; i < nobodyCases.length(); i++) {
                                        unsolveList.add(new HotUnsolveAdvisoryEntity(
                                                        nobodyCases.getJSONObject(i).getBoolean("existImage"),
                                                        nobodyCases.getJSONObject(i).getString("title"),
                                                        nobodyCases.getJSONObject(i).getString("content"),
                                                        nobodyCases.getJSONObject(i).getInt("id")
                                                )
                                        );
                                    }
                                }
                                // Both adapters are notified only after both lists are rebuilt.
                                unsolveAdapter.notifyDataSetChanged();
                                angelAdapter.notifyDataSetChanged();

                                //刷新加载成功
                                if (refreshing) {
                                    showRefreshSuccess();
                                }
                            } else {
                                if (refreshing) {
                                    scrollView.onRefreshComplete();
                                }
                                refreshing = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The only message code scrollHandler reacts to.
     */
    private static final int MSG_SET_ALARM = 0x001;
    /**
     * Number of auto-scroll steps taken since the last reset. The loop stops once it reaches
     * hotList.size() + 5.
     */
    private int scrollPosition = 0;

    //定时循环滚动
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALARM:
                    recy_hot.smoothScrollBy(0, (int) (115 * ScreenUtil.getDensity()));
                    scrollPosition++;
                    //循环setAlarm, 延迟 5000ms
                    android.os.Message scrollMsg = new android.os.Message();
                    scrollMsg.what = MSG_SET_ALARM;
                    //删除再发送msg
                    scrollHandler.removeMessages(MSG_SET_ALARM);
                    if (scrollPosition < (hotList.size() + 5)) {//完成完整一轮播放再停止
                        scrollHandler.sendMessageDelayed(scrollMsg, 5 * 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Ensures the auto-scroll loop is started once per load cycle. It is reset only by the
     * pull-down listener.
     */
    private boolean firstLoad = true;
    /**
     * Index of the last visible hot-case row. It is updated whenever recy_hot comes to rest,
     * including after auto-scroll, and it starts at 0.
     */
    private int lastVisiblePosition = 0;

    //随机案例
    private void loadRandomCases() {
        String url = "https://prod.m.service.example/app/case/randomCases";
        OkHttpUtils.get()
                .tag(AdvisoryFragment.this)
                .url(url)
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
                            JSONObject res = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(res, "code") + "";
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(res, "data");
                                JSONArray replyCases = data.getJSONArray("replyCases");
                                //需要一个定时滚动
                                if (firstLoad) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = MSG_SET_ALARM;
                                    scrollHandler.sendMessageDelayed(msg, 5 * 1000);
                                    firstLoad = false;
                                }
                                if (replyCases.length() > 0) {
                                    for (int i = 0; i < replyCases.length(); i++) {
                                        // Author fields come from the nested "user" object and
                                        // case fields from the element itself. A missing key in
                                        // either aborts the rest of the loop.
                                        JSONObject user = replyCases.getJSONObject(i).getJSONObject("user");
                                        hotList.add(new HotAdvisoryEntity(
                                                user.getString("trueName"),
                                                user.getString("icon"),
                                                user.getString("jobTitleName"),
                                                user.getString("stomaCertifyName"),
                                                replyCases.getJSONObject(i).getBoolean("existImage"),
                                                replyCases.getJSONObject(i).getString("title"),
                                                replyCases.getJSONObject(i).getString("content"),
                                                user.getString("hospitalName"),
                                                replyCases.getJSONObject(i).getInt("id"),
                                                user.getInt("userId"),
                                                user.getString("clinic")
                                        ));
                                    }
                                }
                                hotAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private View businessStateView;
    // 自定义pop
    private PopupWindow businessStatePopup;

    /**
     * Stores data as the account's status code only on a 200 reply. Otherwise userStatus keeps its
     * last value. The message is read and discarded.
     */
    private void loadInfoStatus() {
        String url = "https://prod.m.service.example/app/common/getInfoStatus";
        OkHttpUtils.get()
                .tag(AdvisoryFragment.this)
                .url(url)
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
                            JSONObject res = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(res, "code") + "";
                            JsonUtils.getString(res, "message");
                            if (code.equals("200")) {
                                userStatus = JsonUtils.getInt(res, "data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //游客登录
    private void addGuest() {
        String url = "https://prod.m.service.example/app/user/addGuest";
        OkHttpUtils.post()
                .tag(AdvisoryFragment.this)
                .url(url)
                .addParams("source", "4")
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
                            JSONObject res = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(res, "code") + "";
                            JsonUtils.getString(res, "message");
                            if (code.equals("200")) {
                                Boolean first = res.getBoolean("data");
                                if (first) {
                                    loadUserInfo();
                                }
                            } else if (code.equals("40000")) {
                                loadUserInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户信息接口
     */
    //写入缓存
    private void loadUserInfo() {
        String url = "https://prod.m.service.example/app/user/info";
        OkHttpUtils.get()
                .tag(AdvisoryFragment.this)
                .url(url)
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
                            JSONObject res = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(res, "code") + "";
                            JsonUtils.getString(res, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(res, "data");

                                userEntity = new UserEntity();//从data中取
                                // userType is reread for each branch. Type 2 uses professional
                                // fields, types 1 and 3 use member fields, type 4 uses brand
                                // fields, and anything else sets only name and city.
                                if (data.getInt("userType") == 2) {//爱心天使
                                    userName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    userInfoOne = data.getString("hospitalName");
                                    userInfoTwo = data.getString("clinic");
                                    userCity = data.getString("city");
                                } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    userInfoOne = data.getString("stomaTypeName");
                                    userInfoTwo = data.getString("stomaTime");
                                    userCity = data.getString("city");
                                } else if (data.getInt("userType") == 4) {//品牌商
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    userInfoTwo = data.getString("name");
                                    userCity = data.getString("city");
                                    // get(...).toString() makes the comparison work whether "type"
                                    // arrives as a number or a string. A value other than 1, 2 or
                                    // 3 leaves userInfoOne at its previous value.
                                    String type = data.get("type").toString();
                                    if (type.equals("1")) {
                                        userInfoOne = "造口用品厂商";
                                    } else if (type.equals("2")) {
                                        userInfoOne = "造口服务志愿者";
                                    } else if (type.equals("3")) {
                                        userInfoOne = "社会其他人士";
                                    }
                                } else {//有昵称，没其他信息
                                    userName = data.getString("nickName");
                                    userCity = "";
                                }

                                // The three optional keys default to 0. userType, userId, icon and
                                // imId below are required, and a missing one throws before the
                                // cache write.
                                if (data.has("cityCode")) {
                                    cityCode = data.getInt("cityCode");
                                } else {
                                    cityCode = 0;
                                }

                                if (data.has("provinceCode")) {
                                    provinceCode = data.getInt("provinceCode");
                                } else {
                                    provinceCode = 0;
                                }

                                if (data.has("sex")) {
                                    sex = data.getInt("sex");
                                } else {
                                    sex = 0;
                                }

                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                userEntity.setImid(data.getString("imId"));
                                //将用户信息写入缓存
                                userCacheManager.put("userEntity", userEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a full-screen, focusable popup each time it is called and centres it over
     * more_advisory. Close and cancel only dismiss it. The only caller here passes the
     * manufacturer tag, so the go button opens BrandsPersonalInfoActivity.
     */
    private void showBusinessStateTip(final String s) {
        inflater = LayoutInflater.from(getActivity());
        businessStateView = inflater.inflate(R.layout.business_state_tip, null);
        businessStatePopup = new PopupWindow(
                businessStateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        businessStatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        businessStatePopup.setOutsideTouchable(true);
        businessStatePopup.setFocusable(true);
        businessStatePopup.showAtLocation(more_advisory, Gravity.CENTER, 0, 0);

        TextView cancelTv = businessStateView.findViewById(R.id.cancel_tv);
        TextView goTv = businessStateView.findViewById(R.id.go_tv);
        ImageView closeImg = businessStateView.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessStatePopup.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessStatePopup.dismiss();
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list is sent as the initial image list, and "fromtype" "1" goes with
                // it, in both branches.
                ArrayList<String> list = new ArrayList<>();
                if (s.equals("医护")) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                } else {
                    //厂商info填写
                    Intent intent = new Intent(getActivity(), BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                }
                businessStatePopup.dismiss();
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

    /**
     * Cancels every request tagged with this fragment and drops all pending auto-scroll and popup
     * tasks, so no callback touches the destroyed views. Then it unregisters from EventBus and, on
     * the main thread only, pauses Glide, swallowing any exception from that call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(AdvisoryFragment.this);
        scrollHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Prepares the tip popup without showing it; the caller calls showAtLocation. The dismiss task
     * is queued here with refreshDelay, so the caller must show the popup right away. Clipping is
     * disabled so the popup may extend past the screen bounds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String s) {
        inflater = LayoutInflater.from(getActivity());
        View popupRefreshView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        refreshPopup = new PopupWindow(
                popupRefreshView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        refreshPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshPopup.setClippingEnabled(false);
        refreshPopup.setOutsideTouchable(true);
        refreshPopup.setFocusable(true);
        refreshPopup.setAnimationStyle(R.style.refresh_and_load_popu);
        // The top gap is 40 dp plus the status bar; at density 2 with a 48 px status bar that is
        // 80 + 48 = 128 px.
        int topSpace = (int) (40 * ScreenUtil.getDensity() + StatusBarUtil.getStatusBarHeight());
        int navigationHeight = navigationHelper.getNavigationBarHeight(activity);
        TextView tipOne = (TextView) popupRefreshView.findViewById(R.id.tv1);
        TextView tipTwo = (TextView) popupRefreshView.findViewById(R.id.tv2);
        // The success text gets tv1 pushed below the top gap. Any other text gets tv2 lifted above
        // the navigation bar.
        if (s.equals(getResources().getString(R.string.refresh_accomplish))) {
            tipOne.setVisibility(View.VISIBLE);
            tipTwo.setVisibility(View.GONE);
            setViewMargins(tipOne, 0, topSpace, 0, 0);
        } else {
            tipOne.setVisibility(View.GONE);
            tipTwo.setVisibility(View.VISIBLE);
            setViewMargins(tipTwo, 0, 0, 0, navigationHeight);
        }

        //延时消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPopup.dismiss();
            }
        }, refreshDelay);
    }

    /**
     * Applies the margins only when the view's layout params support margins, and otherwise does
     * nothing. requestLayout makes the new margins take effect on the next layout pass.
     */
    public static void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }
}
