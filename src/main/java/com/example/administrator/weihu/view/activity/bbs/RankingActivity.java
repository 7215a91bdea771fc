/*
 * Shows a leaderboard screen that fetches one of six ranked lists over HTTP (hot or like, by day,
 * week or month), fills a three-slot podium and a RecyclerView from the same parsed list, and lets
 * the user change the sort and the period. The launching Intent supplies the starting period,
 * decides which periods the dropdown offers, and decides where back navigation leads. The fields
 * period and sortType together choose which load method runs after a tab click, a period choice or
 * a pull-down. Every successful response clears rankingList and passes the JSON array to
 * showRankings. One popupWindow field is reused for both the period dropdown and the short refresh
 * notice, and a shared Handler delays spinner completion and popup dismissal until onDestroy
 * empties it.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.RankingEntity;
import com.example.administrator.weihu.view.adapter.RangeChoiceAdapter;
import com.example.administrator.weihu.view.adapter.RankingAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity {

    /**
     * Views below are injected by ButterKnife.bind in onCreate, so they stay null until that call
     * and nothing may touch them earlier.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.select_ll)
    LinearLayout select_ll;
    @BindView(R.id.heat_tv)
    TextView heat_tv;
    @BindView(R.id.zan_tv)
    TextView zan_tv;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    /**
     * Receives the whole rankingList through RankingAdapter. Its vertical scrolling is switched
     * off in initList, so the outer pull-to-refresh container scrolls the page.
     */
    @BindView(R.id.recy)
    RecyclerView recy;//列表
    /**
     * Outer container that supplies both the pull-down refresh gesture and the pull-up gesture;
     * its refreshable view is a plain ScrollView that holds the podium and the list.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    /**
     * Podium block for the first three entries. It is hidden when the data array is empty or when
     * the launch period is not day, week or month.
     */
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.rank_one_re)
    RelativeLayout rank_one_re;
    @BindView(R.id.rank_two_re)
    RelativeLayout rank_two_re;
    @BindView(R.id.rank_three_re)
    RelativeLayout rank_three_re;
    /**
     * Avatar slots for ranks one to three. Each is also a click target in onClick that opens the
     * matching user's home page, but only when that rank exists.
     */
    @BindView(R.id.rank_one_img)
    ImageView rank_one_img;
    @BindView(R.id.rank_two_img)
    ImageView rank_two_img;
    @BindView(R.id.rank_three_img)
    ImageView rank_three_img;
    @BindView(R.id.rank_one_name)
    TextView rank_one_name;
    @BindView(R.id.rank_two_name)
    TextView rank_two_name;
    @BindView(R.id.rank_three_name)
    TextView rank_three_name;
    @BindView(R.id.rank_one_sex_img)
    ImageView rank_one_sex_img;
    @BindView(R.id.rank_two_sex_img)
    ImageView rank_two_sex_img;
    @BindView(R.id.rank_three_sex_img)
    ImageView rank_three_sex_img;
    /**
     * These count icons switch between a comment picture and a like picture according to sortType
     * each time showRankings runs.
     */
    @BindView(R.id.rank_one_comment)
    ImageView rank_one_comment;
    @BindView(R.id.rank_two_comment)
    ImageView rank_two_comment;
    @BindView(R.id.rank_three_comment)
    ImageView rank_three_comment;
    /**
     * Each shows the count value of its entry as text, or 0 when the slot is empty.
     */
    @BindView(R.id.rank_one_comment_num)
    TextView rank_one_comment_num;
    @BindView(R.id.rank_two_comment_num)
    TextView rank_two_comment_num;
    @BindView(R.id.rank_three_comment_num)
    TextView rank_three_comment_num;
    /**
     * Label of the period selector. It shows 日榜, 周榜 or 月榜 to match the period set at launch or
     * chosen in the dropdown.
     */
    @BindView(R.id.select_tv)
    TextView select_tv;
    private RankingAdapter rankingAdapter;//列表配置器
    /**
     * Holds every parsed entry of the current board in server order, and indexes 0 to 2 also feed
     * the podium. Each successful response clears it first, so two boards never mix.
     */
    private ArrayList<RankingEntity> rankingList = new ArrayList<>();//实体类集合
    private LayoutInflater inflater;
    /**
     * Shared by the period dropdown and the refresh notice. showPeriodPopup and showRefreshResult
     * each replace it with a new window, so the field always refers to whichever was built last.
     */
    private PopupWindow popupWindow;
    private RangeChoiceAdapter periodAdapter;
    /**
     * Rows for the period dropdown. Each row is a map with a single type key that holds the label,
     * and the list is rebuilt every time the dropdown opens.
     */
    private ArrayList<Map<String, Object>> periodItems = new ArrayList<>();
    /**
     * Main-thread handler that runs the delayed spinner completion and popup dismissal; onDestroy
     * empties its queue.
     */
    Handler handler = new Handler();
    /**
     * Delay in milliseconds before a pull gesture is marked complete, so the spinner stays visible
     * for a moment even when the response is fast.
     */
    private final long refreshDelayMs = 500;
    private int pageIndex = 1;
    private int refreshState = 2;//刷新状态(2：刷新  大于2：加载)
    /**
     * Only a pull-down sets this to true. A load that succeeds while it is true shows the refresh
     * notice, while loads from the tabs or the dropdown update the board silently.
     */
    private boolean isRefreshing = false;//当前是刷新时候
    /**
     * Scratch values that showRankings overwrites for each entry while it parses the response.
     */
    private String userName = "";//用户名
    private String userSex = "";//用户性别
    /**
     * Combined with sortType, this picks one of the six endpoints. It is copied from listType when
     * listType is non-empty, and otherwise stays day.
     */
    private String period = "day";//榜单类型 day week month
    private String sortType = "hot";//类型  hot zan
    /**
     * Copied from the launch Intent. Only day, week and month start the first load in initList.
     */
    private String listType = "";//传入的榜单类型
    /**
     * When this equals 积分签到, back simply closes this screen. Any other value sends the user to
     * MainActivity.
     */
    private String backType = "";//来源  积分签到
    /**
     * Used in showRefreshResult to read the navigation bar height for the bottom offset of the
     * notice.
     */
    NavigationBarUtil navigationHelper;
    /**
     * These three flags come from the launch Intent and default to false; buildPeriodTabs adds one
     * dropdown row for each flag that is true.
     */
    private boolean showDayTab; // 是否显示“日榜”
    private boolean showWeekTab; // 是否显示“周榜”
    private boolean showMonthTab; // 是否显示“月榜”

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Binding has to follow setContentView so the views exist, and initList reads the bound
        // views right away.
        ButterKnife.bind(this);
        navigationHelper = new NavigationBarUtil();
        initList();
    }

    /**
     * 初始化列表配置器
     */
    private void initList() {
        Intent intent = getIntent();
        // 传入的榜单类型
        listType = intent.getStringExtra("listType");
        // A non-empty listType becomes the starting period. An empty one leaves period at day, yet
        // no first load runs below because the final else branch is taken.
        if (!listType.equals("")) {
            period = listType;
        }
        backType = intent.getStringExtra("backType");


        // Missing extras read as false, so a launch without these flags opens a period dropdown
        // with no rows.
        showDayTab = intent.getBooleanExtra("dayFlag", false);
        showWeekTab = intent.getBooleanExtra("weekFlag", false);
        showMonthTab = intent.getBooleanExtra("monthFlag", false);

        Log.e("app--rank", "listType:" + listType + "  dayFlag:" + showDayTab + "  weekFlag:" + showWeekTab + "  monthFlag:" + showMonthTab);

        // With vertical scrolling disabled, the RecyclerView lays out every row at full height
        // inside the ScrollView, and the pull-to-refresh container scrolls the podium and the list
        // as one page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(layoutManager);

        // Only the three known periods trigger a first load, and it always uses the hot endpoints
        // to match the initial sortType. Any other value hides the podium and shows the empty
        // state.
        if (listType.equals("day")) {// 日
            // 以热度 - 日榜作为默认参数加载榜单排名
            loadHotDay();
            select_tv.setText("日榜");
        } else if (listType.equals("week")) {// 周
            loadHotWeek();
            select_tv.setText("周榜");
        } else if (listType.equals("month")) {// 月
            loadHotMonth();
            select_tv.setText("月榜");
        } else {
            top_ll.setVisibility(View.GONE);
            nodata_ll.setVisibility(View.VISIBLE);
        }

        // The request started above is asynchronous and its callback runs after this method
        // returns, so the adapter is attached by the time showRankings notifies it.
        rankingAdapter = new RankingAdapter(this, rankingList);
        recy.setAdapter(rankingAdapter);

        initRefresh();
    }

    /**
     * 设置刷新属性
     */
    private void initRefresh() {
        // BOTH turns on pull-down at the top and pull-up at the bottom; scrolling the inner view
        // to 0,0 starts the page at its top.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);//上拉加载和下拉刷新
        scrollView.getRefreshableView().smoothScrollTo(0, 0);

        // 下拉刷新的状态
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示

        // 上拉加载的状态，不显示提示文字
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");

        // 设置刷新事件监听
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Marks this load as started by the user, so its success path calls finishRefresh;
                // the failure paths in the load callbacks reset the flag.
                isRefreshing = true;

                // Dispatches on the current period and sortType. For example, after the 点赞 tab is
                // tapped while period is week, a pull-down calls loadLikeWeek. If period matches
                // none of the three values, no request is sent.
                if (period.equals("day") && sortType.equals("hot")) {
                    loadHotDay();
                } else if (period.equals("day") && sortType.equals("zan")) {
                    loadLikeDay();
                } else if (period.equals("week") && sortType.equals("hot")) {
                    loadHotWeek();
                } else if (period.equals("week") && sortType.equals("zan")) {
                    loadLikeWeek();
                } else if (period.equals("month") && sortType.equals("hot")) {
                    loadHotMonth();
                } else if (period.equals("month") && sortType.equals("zan")) {
                    loadLikeMonth();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging: a pull-up always reports that no more data exists and ends
                // the gesture after refreshDelayMs, without sending any request.
                ToastUtil.getInstance(RankingActivity.this).show(RankingActivity.this.getResources().getString(R.string.not_more_datas));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                }, refreshDelayMs);
            }
        });
    }

    /**
     * 刷新结束工作
     */
    public void finishRefresh() {
        // Runs after refreshDelayMs so the spinner stays visible briefly. Inside,
        // showRefreshResult has to run before showAtLocation because it builds the window that
        // popupWindow then holds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();// 这里判断是否需要刷新结束的提醒
                isRefreshing = false;
                // refreshState chooses the notice text: 2 gives the refresh-complete string, and
                // any value above 2 gives the load-complete string. Any other value ends the
                // spinner and shows nothing.
                if (refreshState == 2) {//刷新
                    showRefreshResult(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
                } else if (refreshState > 2) {//加载
                    showRefreshResult(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelayMs);
    }

    /**
     * One handler serves the back arrow, the two sort tabs, the three podium avatars and the
     * period selector, dispatching on the view id.
     */
    @OnClick({R.id.back_img, R.id.rank_one_img, R.id.rank_three_img, R.id.rank_two_img, R.id.select_ll, R.id.heat_tv, R.id.zan_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Same rule as onKeyDown: 积分签到 returns to the previous screen; any other value
                // opens MainActivity with id 4 and then closes this screen.
                if (backType.equals("积分签到")) {
                    finish();
                } else {
                    Intent intent = new Intent(RankingActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.heat_tv://点击热度
                // The selected tab gets the filled background and white text, and the other tab
                // gets the outline and dark text; the zan branch below is the mirror image.
                heat_tv.setBackground(this.getResources().getDrawable(R.drawable.left_circle_select_bg));
                zan_tv.setBackground(this.getResources().getDrawable(R.drawable.right_circle_unselect_bg));
                heat_tv.setTextColor(getResources().getColor(R.color.white));
                zan_tv.setTextColor(getResources().getColor(R.color.textblack));
                // sortType changes before the reload, so showRankings picks the comment icon and
                // later pull-downs also use the hot endpoints.
                sortType = "hot";
                Log.e("app--rank", "heat:" + period);
                if (period.equals("day")) {
                    loadHotDay();
                } else if (period.equals("week")) {
                    loadHotWeek();
                } else if (period.equals("month")) {
                    loadHotMonth();
                }
                break;
            case R.id.zan_tv://点击点赞
                heat_tv.setBackground(this.getResources().getDrawable(R.drawable.left_circle_unselect_bg));
                zan_tv.setBackground(this.getResources().getDrawable(R.drawable.right_circle_select_bg));
                heat_tv.setTextColor(getResources().getColor(R.color.textblack));
                zan_tv.setTextColor(getResources().getColor(R.color.white));
                // Same pattern as the heat tab, but it switches to the like endpoints and the like
                // icon.
                sortType = "zan";
                Log.e("app--rank", "zan:" + period);
                if (period.equals("day")) {
                    loadLikeDay();
                } else if (period.equals("week")) {
                    loadLikeWeek();
                } else if (period.equals("month")) {
                    loadLikeMonth();
                }
                break;
            case R.id.rank_one_img://点击第一个用户
                // Each size check keeps a tap on an empty slot from reading past the list. For
                // example, with two entries the third avatar does nothing.
                if (rankingList.size() > 0) {
                    openRankedUser(0);
                }
                break;
            case R.id.rank_two_img://点击第二个用户
                if (rankingList.size() > 1) {
                    openRankedUser(1);
                }
                break;
            case R.id.rank_three_img://点击第三个用户
                if (rankingList.size() > 2) {
                    openRankedUser(2);
                }
                break;
            case R.id.select_ll://时间框选择
                // showPeriodPopup builds a fresh window first, so by the time it is shown
                // popupWindow holds the dropdown.
                showPeriodPopup();
                // Below API 24 the MATCH_PARENT window is anchored directly. From API 24 its
                // height is set to the space under the anchor: a 1920-pixel screen and an anchor
                // bottom of 300 give a 1620-pixel popup.
                if (Build.VERSION.SDK_INT < 24) {
                    popupWindow.showAsDropDown(select_ll);
                } else {
                    Rect visibleFrame = new Rect();
                    v.getGlobalVisibleRect(visibleFrame);
                    int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(v, 0, 0);
                }
                break;
        }
    }

    /**
     * 打开用户主页
     */
    private void openRankedUser(int i) {
        // userType 2 opens the expert home page, and any other value opens the personal home page.
        // In both cases a skip bean with source 排行榜, an empty id and the user id as text is
        // appended to the store's list before the activity starts. The Intent itself carries no
        // extras.
        if (rankingList.get(i).getUserType() == 2) {
            List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
            ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
            bean.setFrom("排行榜");
            bean.setId("");
            bean.setUserId(rankingList.get(i).getUserId() + "");
            items.add(bean);
            ExpertHomeCache.getInstance().setItems(items);

            startActivity(new Intent(RankingActivity.this, ExpertPersonalHomePageActivity.class));

        } else {
            List<PatientHomeSkipBean> items = PatientHomeSkipStore.getInstance().getItems();
            PatientHomeSkipBean bean = new PatientHomeSkipBean();
            bean.setFrom("排行榜");
            bean.setId("");
            bean.setUserId(rankingList.get(i).getUserId() + "");
            items.add(bean);
            PatientHomeSkipStore.getInstance().setItems(items);

            startActivity(new Intent(RankingActivity.this, PersonalHomepageActivity.class));
        }
    }

    /**
     * 显示排名
     */
    private void showRankings(JSONArray jsonArray) {
        // With more than three entries the list below the podium has rows, so the empty-state view
        // is hidden. With one to three entries every entry sits on the podium and the empty state
        // stays visible; for example, two entries show the podium and the empty state together.
        if (jsonArray.length() > 0) {
            if (jsonArray.length() > 3) {
                nodata_ll.setVisibility(View.GONE);
            } else {
                nodata_ll.setVisibility(View.VISIBLE);
            }
            top_ll.setVisibility(View.VISIBLE);
            // Hot boards show a comment icon next to each count, and like boards show a like icon.
            if (sortType.equals("hot")) {
                rank_one_comment.setImageResource(R.mipmap.black_comment_comments);
                rank_two_comment.setImageResource(R.mipmap.black_comment_comments);
                rank_three_comment.setImageResource(R.mipmap.black_comment_comments);
            } else {
                rank_one_comment.setImageResource(R.mipmap.black_comment_like);
                rank_two_comment.setImageResource(R.mipmap.black_comment_like);
                rank_three_comment.setImageResource(R.mipmap.black_comment_like);
            }
            // 占位图配置
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.userimgpreloadsix)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Each element carries a user object and a count. A JSONException skips only that
            // element, so every later entry moves up one rank.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Experts (userType 2) show their trueName and no sex. Other users show
                    // nickName, and their sex is turned into text, so 1 becomes "1".
                    if (jsonArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                        userName = jsonArray.getJSONObject(i).getJSONObject("user").getString("trueName");
                        userSex = "";
                    } else {
                        userName = jsonArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                        userSex = "" + jsonArray.getJSONObject(i).getJSONObject("user").getInt("sex");
                    }
                    // RankingEntity receives userId, userType, icon, name, sex, count and the
                    // current sortType, in that order.
                    rankingList.add(new RankingEntity(jsonArray.getJSONObject(i).getJSONObject("user").getInt("userId"),
                            jsonArray.getJSONObject(i).getJSONObject("user").getInt("userType"),
                            jsonArray.getJSONObject(i).getJSONObject("user").getString("icon"),
                            userName,
                            userSex,
                            jsonArray.getJSONObject(i).getInt("count"),
                            sortType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Podium filling depends on how many entries were parsed. Empty slots get the
            // placeholder icon, the 等待上榜 label and a count of 0. If parsing dropped every entry,
            // none of these branches runs and the podium keeps what it showed before.
            if (rankingList.size() == 1) {
                // Images are requested only while the activity is not finishing and Util.isOnMainThread() holds.
                // If that check fails, the slot keeps its previous picture, but the name and count
                // below are still updated.
                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    // An icon URL that contains either of the two listed third-party avatar hosts
                    // loads unchanged. Any other URL gets the fixed style query suffix appended
                    // before loading, and both cases are cropped to a circle.
                    if (rankingList.get(0).getIcon().contains("http://thirdqq.qlogo.cn") || rankingList.get(0).getIcon().contains("http://thirdwx.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    }
                }
                rank_one_name.setText(rankingList.get(0).getName());
                rank_one_comment_num.setText(rankingList.get(0).getCommentNum()+"");
                // Sex "1" shows the male icon and "2" shows the female icon. Any other value,
                // including the empty string set for experts, hides the icon.
                if (rankingList.get(0).getSex().equals("1")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(0).getSex().equals("2")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_one_sex_img.setVisibility(View.GONE);
                }
                // Slots two and three are reset here so that a shorter board does not keep names,
                // counts or pictures from an earlier, longer one.
                rank_two_img.setImageResource(R.mipmap.nodoctoricon);
                rank_two_sex_img.setVisibility(View.GONE);
                rank_two_name.setText("等待上榜");
                rank_two_comment_num.setText("0");
                rank_three_img.setImageResource(R.mipmap.nodoctoricon);
                rank_three_sex_img.setVisibility(View.GONE);
                rank_three_name.setText("等待上榜");
                rank_three_comment_num.setText("0");
            } else if (rankingList.size() == 2) {
                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    if (rankingList.get(0).getIcon().contains("http://thirdqq.qlogo.cn") || rankingList.get(0).getIcon().contains("http://thirdwx.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    }
                }
                rank_one_name.setText(rankingList.get(0).getName());
                rank_one_comment_num.setText(rankingList.get(0).getCommentNum()+"");

                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    if (rankingList.get(1).getIcon().contains("http://thirdqq.qlogo.cn") || rankingList.get(1).getIcon().contains("http://thirdwx.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(1).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_two_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(1).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_two_img);
                    }
                }

                // The sex icon of slot one is set here, after both avatar requests, and follows
                // the same "1", "2" or hidden rule.
                if (rankingList.get(0).getSex().equals("1")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(0).getSex().equals("2")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_one_sex_img.setVisibility(View.GONE);
                }

                rank_two_name.setText(rankingList.get(1).getName());
                rank_two_comment_num.setText(rankingList.get(1).getCommentNum()+"");
                if (rankingList.get(1).getSex().equals("1")) {
                    rank_two_sex_img.setVisibility(View.VISIBLE);
                    rank_two_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(1).getSex().equals("2")) {
                    rank_two_sex_img.setVisibility(View.VISIBLE);
                    rank_two_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_two_sex_img.setVisibility(View.GONE);
                }
                rank_three_img.setImageResource(R.mipmap.nodoctoricon);
                rank_three_sex_img.setVisibility(View.GONE);
                rank_three_name.setText("等待上榜");
                rank_three_comment_num.setText("0");
            } else if (rankingList.size() >= 3) {
                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    if (rankingList.get(0).getIcon().contains("http://thirdqq.qlogo.cn") || rankingList.get(0).getIcon().contains("http://thirdwx.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(0).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_one_img);
                    }
                }
                rank_one_name.setText(rankingList.get(0).getName());
                rank_one_comment_num.setText(rankingList.get(0).getCommentNum()+"");

                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    if (rankingList.get(1).getIcon().contains("http://thirdqq.qlogo.cn") || rankingList.get(1).getIcon().contains("http://thirdwx.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(1).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_two_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(1).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_two_img);
                    }
                }

                if (rankingList.get(0).getSex().equals("1")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(0).getSex().equals("2")) {
                    rank_one_sex_img.setVisibility(View.VISIBLE);
                    rank_one_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_one_sex_img.setVisibility(View.GONE);
                }

                rank_two_name.setText(rankingList.get(1).getName());
                rank_two_comment_num.setText(rankingList.get(1).getCommentNum()+"");

                if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
                    // Same host check as the other slots, with the two hosts tested in the other
                    // order, which gives the same result.
                    if (rankingList.get(2).getIcon().contains("http://thirdwx.qlogo.cn") || rankingList.get(2).getIcon().contains("http://thirdqq.qlogo.cn")) {
                        Glide.with(this)
                                .load(rankingList.get(2).getIcon())
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_three_img);
                    } else {
                        Glide.with(this)
                                .load(rankingList.get(2).getIcon() + "?x-oss-process=style/width_100")
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(rank_three_img);
                    }
                }

                if (rankingList.get(1).getSex().equals("1")) {
                    rank_two_sex_img.setVisibility(View.VISIBLE);
                    rank_two_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(1).getSex().equals("2")) {
                    rank_two_sex_img.setVisibility(View.VISIBLE);
                    rank_two_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_two_sex_img.setVisibility(View.GONE);
                }

                rank_three_name.setText(rankingList.get(2).getName());
                rank_three_comment_num.setText(rankingList.get(2).getCommentNum()+"");
                if (rankingList.get(2).getSex().equals("1")) {
                    rank_three_sex_img.setVisibility(View.VISIBLE);
                    rank_three_sex_img.setImageResource(R.mipmap.mansex);
                } else if (rankingList.get(2).getSex().equals("2")) {
                    rank_three_sex_img.setVisibility(View.VISIBLE);
                    rank_three_sex_img.setImageResource(R.mipmap.womansex);
                } else {
                    rank_three_sex_img.setVisibility(View.GONE);
                }
            }
        } else {
            // An empty data array hides the podium and shows the empty state. The adapter is still
            // notified below, so rows from the previous board disappear.
            nodata_ll.setVisibility(View.VISIBLE);
            top_ll.setVisibility(View.GONE);
        }
        // Runs on both branches, once rankingList holds its final contents for this response.
        rankingAdapter.notifyDataSetChanged();
    }

    /**
     * 热度排行榜日榜
     */
    private void loadHotDay() {
        // The six load methods differ only in the endpoint. replyList endpoints serve the hot
        // boards and likeList endpoints serve the zan boards. A code of 200 replaces the list and
        // redraws it. Any other code clears isRefreshing and ends the pull-down, leaving the list
        // and views as they were.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/replyListByDay")
                .build()
                .execute(new StringCallback() {
                    // Handles network and HTTP failures: it only ends the pull spinner and clears
                    // isRefreshing, keeping the board that is on screen. The other five load
                    // methods repeat this callback unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                    }

                    // onBefore and onAfter only delegate to the base callback and add no
                    // behaviour.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String jsonData, int id) {
                        try {
                            // The code is compared as text, so a numeric 200 becomes "200" and
                            // matches. The message field is read but not used.
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Clearing before showRankings replaces the board instead of
                                // appending to it; finishRefresh follows only when a pull-down
                                // started this load.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A body that does not parse is handled like a non-200 code: the
                            // spinner ends and the board stays as it was.
                            e.printStackTrace();
                            isRefreshing = false;
                            scrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * 热度排行榜周榜
     */
    private void loadHotWeek() {
        // Same flow as loadHotDay, using the weekly reply endpoint. Tagging the request with this
        // activity lets onDestroy cancel it.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/replyListByWeek")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String jsonData, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Replaces the board with the weekly hot ranking; sortType is hot
                                // whenever this method runs, so comment icons are shown.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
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
     * 热度排行榜月榜
     */
    private void loadHotMonth() {
        // Same flow as loadHotDay, using the monthly reply endpoint and the same tag for
        // cancellation.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/replyListByMonth")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String jsonData, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Replaces the board with the monthly hot ranking before drawing
                                // it.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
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
     * 点赞排行榜日榜
     */
    private void loadLikeDay() {
        // Day board of the like endpoints. Every caller runs it only while sortType is zan, so
        // showRankings shows like icons and stores zan in each entity.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/likeListByDay")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String jsonData, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Like counts replace the board in the same way the hot loads do.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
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
     * 点赞排行榜周榜
     */
    private void loadLikeWeek() {
        // Weekly like board with the same callback handling as loadHotDay, called only while
        // sortType is zan.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/likeListByWeek")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String jsonData, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Replaces the board with the weekly like ranking before drawing
                                // it.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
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
     * 点赞排行榜月榜
     */
    private void loadLikeMonth() {
        // Monthly like board with the same callback handling as loadHotDay, called only while
        // sortType is zan.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/likeListByMonth")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String jsonData, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            String codeStr = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeStr.equals("200")) {
                                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                                // Replaces the board with the monthly like ranking before drawing
                                // it.
                                rankingList.clear();
                                showRankings(jsonArray);
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                            } else {
                                isRefreshing = false;
                                scrollView.onRefreshComplete();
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
     * 选择时间框
     */
    private void showPeriodPopup() {
        // Builds a new full-screen, focusable window on every call and stores it in popupWindow.
        // The caller in onClick decides where to show it.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.range_choice_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background drawable is fully transparent, so the screen beneath stays visible around
        // the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);

        // Clearing first stops repeat openings from duplicating rows, because buildPeriodTabs only
        // appends.
        periodItems.clear();
        buildPeriodTabs();

        periodAdapter = new RangeChoiceAdapter(periodItems, this);
        listView.setAdapter(periodAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by their label, not by position, because the flags can drop any
                // of them. For example, with only weekFlag and monthFlag set, row 0 is 周榜; tapping
                // it sets period to week and loads by the current sortType.
                if (periodItems.get(position).get("type").toString().equals("日榜")) {
                    period = "day";
                    if (sortType.equals("hot")) {
                        loadHotDay();
                    } else if (sortType.equals("zan")) {
                        loadLikeDay();
                    }
                } else if (periodItems.get(position).get("type").toString().equals("周榜")) {
                    period = "week";
                    if (sortType.equals("hot")) {
                        loadHotWeek();
                    } else if (sortType.equals("zan")) {
                        loadLikeWeek();
                    }
                } else if (periodItems.get(position).get("type").toString().equals("月榜")) {
                    period = "month";
                    if (sortType.equals("hot")) {
                        loadHotMonth();
                    } else if (sortType.equals("zan")) {
                        loadLikeMonth();
                    }
                }
                // The selector then shows the chosen label, and the dropdown closes.
                select_tv.setText(periodItems.get(position).get("type").toString());
                popupWindow.dismiss();
            }
        });

        // 空白处点击事件
        RelativeLayout re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
        // A tap on the background layout closes the dropdown without changing the period or
        // loading anything.
        re_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 刷新、加载提示
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshResult(String refreshResult) {
        // Builds a full-screen notice window and stores it in popupWindow; finishRefresh shows it
        // at the centre right after this method returns.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With clipping disabled, the window may extend past the screen bounds, over the status
        // and navigation bars.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        // 顶部距离和底部距离窗口边界的像素距离
        ScreenUtil.init(this);
        // Each offset is 50 dp beyond a system bar. For example, density 3 and a 72-pixel status
        // bar give a top margin of 72 + 150 = 222 pixels.
        float density = ScreenUtil.getDensity();
        int topMargin = (int) (StatusBarUtil.getStatusBarHeight() + density * 50);
        int buttomMargin = (int) (navigationHelper.getNavigationBarHeight(this) + density * 50);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);

        // The text is identified by comparison with the refresh-complete string. A match shows tv1
        // offset from the top; any other text shows tv2 offset from the bottom.
        if (refreshResult.equals(this.getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topMargin, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, buttomMargin);
        }

        // 500ms后让弹窗消失
        handler.postDelayed(new Runnable() {
            // 500 ms later this dismisses whatever popupWindow holds at that moment, so the notice
            // shows only briefly.
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    /**
     * 设置margins:left/top/right/bottom
     */
    public static void setViewMargins(View view, int l, int t, int r, int b) {
        // Only a view whose layout params support margins changes; any other view is left
        // untouched. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l, t, r, b);
            view.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every request tagged with this activity stops its callbacks from touching the
        // views after destroy.
        OkHttpUtils.getInstance().cancelTag(this);
        // 取消掉handler中的所有消息
        handler.removeCallbacksAndMessages(null);

        // 仅在主线程调用图片加载框架
        if (Util.isOnMainThread()) {
            try {
                // Any exception from pausing is swallowed, so teardown always finishes.
                Glide.with(this).pauseRequests();
            } catch (Exception e) {
            }
        }
    }

    // 根据传入的标志生成可选的榜单
    private ArrayList<Map<String, Object>> buildPeriodTabs() {
        // Appends one row for each true flag, in day, week, month order, to periodItems and
        // returns that same list, so callers must clear it first. With no flags set the dropdown
        // has no rows.
        if (showDayTab) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "日榜");
            periodItems.add(map);
        }
        if (showWeekTab) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "周榜");
            periodItems.add(map);
        }
        if (showMonthTab) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "月榜");
            periodItems.add(map);
        }
        return periodItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back arrow and returns true, so the default
        // back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backType.equals("积分签到")) {
                finish();
            } else {
                Intent intent = new Intent(RankingActivity.this, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
