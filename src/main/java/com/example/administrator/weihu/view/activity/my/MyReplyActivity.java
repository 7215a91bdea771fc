/*
 * Shows the signed-in user's own replies in a pull-to-refresh list, lets them pick some and delete
 * them, and opens the content a tapped reply belongs to. loadReplies fetches one page, turns each
 * JSON reply into a MyReplyEntity appended to replies, and rebuilds checkedList to match; the
 * item-click, select-all and delete handlers all read and write that list by the same index. A
 * boolean normalMode switches the screen between browsing, where taps call checkReplyAndOpen, and
 * editing, where taps toggle selection. Leaving the screen always starts MainActivity and posts
 * one EventBus event if a delete succeeded.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.MyReplyEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.MyReplyAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.home.DeletePromptActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout must contain every view bound below, since ButterKnife.bind in onCreate wires them by
 * id.
 */
public class MyReplyActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.edit_tv)
    TextView edit_tv;

    @BindView(R.id.listview)
    PullToRefreshListView listview;

    @BindView(R.id.bottom_re)
    RelativeLayout bottom_re;

    @BindView(R.id.delect_ll)
    LinearLayout delect_ll;

    @BindView(R.id.delect_num)
    TextView delect_num;

    @BindView(R.id.select_allimg)
    ImageView select_allimg;

    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    @BindView(R.id.move_ll)
    LinearLayout move_ll;

    @BindView(R.id.move_img)
    ImageView move_img;

    /**
     * Created in onCreate but not read here; showPopupTip calls NavigationBarUtil's static height
     * method instead.
     */
    NavigationBarUtil screenHelper;

    /**
     * True while browsing, false in edit mode; the item-click and both pull listeners branch on
     * it, and deleteReplies or cancelling edit mode sets it back to true.
     */
    private boolean normalMode = true;

    /**
     * One entry per item in replies, same index, with inverted meaning: true is unselected and
     * false is selected. loadReplies refills it with true for every reply after each successful
     * page.
     */
    private ArrayList<Boolean> checkedList = new ArrayList<>();

    /**
     * Used by deleteReplies to serialise the selected ids as a JSON array string.
     */
    private Gson gson;

    /**
     * Holds a reference to the replies list, so adding or clearing items there only shows after
     * notifyDataSetChanged.
     */
    private MyReplyAdapter adapter;
    //适配器所需的资源
    List<MyReplyEntity> replies = new ArrayList<MyReplyEntity>();
    /**
     * Scratch fields that loadReplies overwrites for each reply before passing them to the
     * MyReplyEntity constructor; they hold the last parsed reply's values afterwards.
     */
    private int targetId, toReplyId, skipPlace, fromReplyId;
    private String toNickname;
    /**
     * userRoleLabel is only set for userType 4 and keeps its last value between items.
     */
    private String userRoleLabel = "", postTime, actionText, fromContent, targetTitle, toContent;
    private int fromContentType, targetType, toContentType;
    //普通模式下，下拉刷新和上拉加载所需
    private int pageCount = 1, nextPage = 1,selectedCount=0;
    /**
     * Title passed to the comment detail screen; set by checkReplyAndOpen from the target type and
     * left unchanged when that type is not 1 to 4.
     */
    private String skipTitle = "";

    /**
     * Reply ids picked for deletion, rebuilt on every delete click from the false entries of
     * checkedList.
     */
    private List<String> selectedIds = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Set before a pull-triggered load so the response knows to show a refresh or load tip;
     * cleared when the tip runs or the request fails.
     */
    private boolean refreshing = false;//正在刷新
    /**
     * Tracks the select-all icon; it is true exactly when the number selected equals
     * checkedList.size().
     */
    private boolean allSelected = false;
    /**
     * Delay in milliseconds before the pull indicator is closed, giving the spinner a visible
     * moment even when no request is made.
     */
    private final long delayMillis = 500;//延迟
    /**
     * Runs the delayed refresh-complete and popup-dismiss tasks on the main thread; onDestroy
     * clears it.
     */
    Handler handler = new Handler();
    //删除成功后，返回时发送事件通知
    private boolean repliesDeleted = false;

    /**
     * Binds views first, because initList and its listeners use the bound fields right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_reply);
        ButterKnife.bind(this);
        screenHelper = new NavigationBarUtil();
        gson = new Gson();

        // Starts the first page request before the adapter exists; this works because the response
        // arrives asynchronously, after initList has set adapter.
        initList();
    }

    /**
     * Clears the data, requests page 1, binds the adapter and installs the click, pull and scroll
     * listeners.
     */
    private void initList() {
        //listview初始化
        replies.clear();
        // The page-1 response fills replies; until it arrives the list is empty.
        loadReplies(1);
        adapter = new MyReplyAdapter(replies, MyReplyActivity.this);
        //绑定适配器
        listview.setAdapter(adapter);

        initPullToRefresh();
        // Positions given to this listener are one higher than the index in replies, so every
        // lookup uses i - 1; for example, the first reply arrives as i = 1 and reads
        // replies.get(0).
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In browse mode the tap first asks the server whether the reply still exists and
                // only then opens its target.
                if (normalMode) {
                    //回复跳转
                    //判断目标消息是否存在，存在则跳转，否则弹出 该消息已删除
                    checkReplyAndOpen(replies.get(i-1).getReplyId() + "",i);

                } else {
                    //编辑模式下切换选中状态
                    if (checkedList.get(i - 1) == true) {
                        //设置为选择
                        checkedList.set(i - 1, false);
                        // A true entry means unselected, so flipping it to false marks the row
                        // selected and raises the count; the else branch does the reverse.
                        selectedCount++;
                    } else {
                        //设置为不选择
                        checkedList.set(i - 1, true);
                        selectedCount--;
                    }
                    adapter.setSelectStates(checkedList);
                    adapter.notifyDataSetChanged();

                    delect_num.setText("(" + selectedCount+")");
                    // With three replies, selecting the third after two others gives selectedCount
                    // 3 equal to size 3, so the select-all icon turns blue and allSelected becomes
                    // true.
                    if (selectedCount == checkedList.size()) {
                        select_allimg.setImageResource(R.mipmap.blue_select);
                        allSelected = true;
                    } else {
                        select_allimg.setImageResource(R.mipmap.greycircle);
                        allSelected = false;
                    }
                }
            }
        });


        // Shows the back-to-top button once the list scrolls past its fourth row.
        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Parameters follow AbsListView: i is the first visible position, i1 the visible count
            // and i2 the total item count.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // With three or fewer total items the button's visibility is never changed here,
                // so it keeps whatever state it had.
                if (i2 > 3) {
                    if (i > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Lets the list be pulled from both ends, labels each end, and routes the pulls to page loads.
     */
    private void initPullToRefresh() {
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The first proxy sets the labels for the top (pull-down) indicator only; the second,
        // (false, true), sets them for the bottom indicator only.
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Only browse mode reloads; in edit mode the pull just closes its indicator so
                // selection state is not disturbed.
                if (normalMode) {
                    //进行请求
                    refreshing = true;
                    // Clearing before requesting page 1 is needed because loadReplies appends to
                    // replies rather than replacing them.
                    replies.clear();
                    adapter.notifyDataSetChanged();

                    loadReplies(1);

                } else {
                    //延迟取消刷新图标
                    handler.postDelayed(new Runnable() {
                        // Without this call the pull-down indicator would stay open, since no
                        // request runs in edit mode to close it.
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, delayMillis);

                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

                if (normalMode) {
                    // nextPage is the page after the last one loaded and pageCount comes from the
                    // server; with pageCount 3, after page 3 loads nextPage is 4, so a further
                    // pull shows the no-more-data toast.
                    if (nextPage <= pageCount) {

                        //进行请求
                        refreshing = true;
                        loadReplies(nextPage);

                    } else {
                        // Nothing is requested here, so the indicator is closed on a delay below.
                        ToastUtil.getInstance(MyReplyActivity.this).show(getResources().getString(R.string.not_more_datas));
                        //延迟取消刷新图标
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                            }
                        }, delayMillis);

                    }
                } else {
                    //延迟取消刷新图标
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
     * Called after a successful pull-triggered load. After the delay it closes the indicator and
     * shows a tip, using nextPage to tell which kind of load finished.
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                // nextPage is the loaded page plus one, so 2 means page 1 was reloaded and gets
                // the refresh tip, while loading page 3 leaves nextPage at 4 and gets the load
                // tip.
                if (nextPage == 2) {
                    // showPopupTip must run first because it creates the popupWindow that the next
                    // line shows.
                    showPopupTip(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopupTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);

    }

    /**
     * Replaced by a new instance on every showPopupTip call.
     */
    private PopupWindow popupWindow;

    /**
     * Builds a full-screen transparent popup holding either the top refresh message or the bottom
     * load message, and schedules it to close itself.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopupTip(String tip) {
        // The layout is inflated again for each tip, so each popup has its own views.
        inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // A MATCH_PARENT popup with a transparent background covers the screen while leaving the
        // list visible beneath.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches can close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        //计算 刷新成功popu的高度
        ScreenUtil.init(this);
        // marginTop lowers the refresh text by 50 dp plus the status bar height; at density 3 with
        // a 72 px status bar it is 150 + 72 = 222 px.
        float scale = ScreenUtil.getDensity();
        int marginTop = (int) (scale * 50 + StatusBarUtil.getStatusBarHeight());
        // The load text is raised above the navigation bar so it is not hidden behind it.
        int marginBottom = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) inflate.findViewById(R.id.tv1);
        TextView tv2 = (TextView) inflate.findViewById(R.id.tv2);
        // The tip is compared with the same resource string the caller passed, so only the refresh
        // text selects tv1 and any other tip shows tv2.
        if (tip.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, marginTop, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, marginBottom);
        }

        //500毫秒后自行消失
        handler.postDelayed(new Runnable() {
            // Runs 500 ms after creation, on the popupWindow field at that time.
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    /**
     * Sets all four margins on child, but only when its layout params support margins; otherwise
     * it does nothing.
     */
    public static void setViewMargins(View child, int left, int top, int right, int bottom) {
        // 获取layoutparams对象
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // requestLayout inside this check re-measures the view so the new margins take effect.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            // 设置好布局参数后对view重绘
            child.requestLayout();
        }
    }


    /**
     * 请求我的回复列表
     */
    private void loadReplies(final int page) {
        // Requests one page of the user's replies and, on success, appends them to replies,
        // updates paging state and rebuilds checkedList. page is sent as a string query parameter,
        // starting at 1.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-service.example/app/center/moreMineReplies")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    // A failed request clears the refreshing flag and closes the pull indicator so
                    // the list can be pulled again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshing = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show("加载失败");
                    }


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    // Any missing key or wrong type in the JSON throws JSONException, which stops
                    // the rest of this parse and is only printed.
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject mainObject = new JSONObject(response.toString());
                            // The code is read as an int and compared as a string, so only a
                            // numeric 200 counts as success.
                            String code = "" + JsonUtils.getInt(mainObject, "code");
                            String message = JsonUtils.getString(mainObject, "message");
                            if (code.equals("200")) {
                                // Cleared here and refilled after the loop, so its size tracks the
                                // whole replies list rather than just the new page.
                                checkedList.clear();

                                // Set before the page is parsed; for example, a successful page 2
                                // makes nextPage 3.
                                nextPage = page + 1;
                                JSONObject dataObject = mainObject.getJSONObject("data");
                                pageCount = dataObject.getInt("pageCount");
                                JSONArray repliesArray = dataObject.getJSONArray("replies");
                                int length = repliesArray.length();

                                // An empty page shows the no-data view and hides the edit button,
                                // so edit mode cannot be entered with nothing to select.
                                if (length > 0) {
                                    //有数据
                                    nodata_ll.setVisibility(View.GONE);
                                    edit_tv.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < length; i++) {

                                        // Every entry gets the same fixed action text.
                                        actionText = "发布了评论";
                                        postTime = repliesArray.getJSONObject(i).getString("posttime");
                                        fromContent = repliesArray.getJSONObject(i).getJSONObject("fromContent").getString("content");
                                        targetTitle = repliesArray.getJSONObject(i).getJSONObject("target").getString("title");
                                        // Collects the target's image values as strings in server
                                        // order; an empty array leaves the list empty.
                                        List img = new ArrayList<>();
                                        int im_len = repliesArray.getJSONObject(i).getJSONObject("target").getJSONArray("images").length();
                                        if (im_len > 0) {
                                            for (int j = 0; j < im_len; j++) {
                                                img.add(j, repliesArray.getJSONObject(i).getJSONObject("target").getJSONArray("images").get(j).toString());
                                            }
                                        }
                                        // skipPlace and targetType are later read by
                                        // checkReplyAndOpen to choose which screen to open.
                                        skipPlace = repliesArray.getJSONObject(i).getInt("skipPlace");
                                        fromReplyId = repliesArray.getJSONObject(i).getJSONObject("fromContent").getInt("replyId");
                                        toReplyId = repliesArray.getJSONObject(i).getJSONObject("toContent").getInt("replyId");
                                        targetId = repliesArray.getJSONObject(i).getJSONObject("target").getInt("targetId");
                                        fromContentType = repliesArray.getJSONObject(i).getJSONObject("fromContent").getInt("contentType");
                                        targetType = repliesArray.getJSONObject(i).getJSONObject("target").getInt("targetType");
                                        toContent = repliesArray.getJSONObject(i).getJSONObject("toContent").getString("content");
                                        toContentType = repliesArray.getJSONObject(i).getJSONObject("toContent").getInt("contentType");
                                        toNickname = repliesArray.getJSONObject(i).getJSONObject("toContent").getString("nickname");

                                        JSONObject user = repliesArray.getJSONObject(i).getJSONObject("user");
                                        // userType picks which user fields go into the entity; a
                                        // reply whose userType is not 1 to 4 is not added.
                                        int userType = user.getInt("userType");
                                        // Types 1 and 3 pass nickname, level, stoma type and time,
                                        // and sex.
                                        if (userType == 1 || userType == 3) {
                                            replies.add(new MyReplyEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), "" + user.getInt("level"), user.getString("stomaTypeName"),
                                                    user.getString("stomaTime"), postTime, actionText, fromContent, targetTitle, img, toReplyId, targetId, skipPlace, fromContentType, targetType, toContent, toContentType, toNickname, "", fromReplyId,user.getInt("sex")));

                                        } else if (userType == 2) {
                                            //医生
                                            replies.add(new MyReplyEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("trueName"), user.getString("jobTitleName"),
                                                    user.getString("hospitalName"), user.getString("clinic"), postTime, actionText, fromContent, targetTitle, img, toReplyId, targetId, skipPlace, fromContentType, targetType, toContent, toContentType, toNickname, user.getString("stomaCertifyName"), fromReplyId, 0));

                                        } else if (userType == 4) {
                                            // For type 4 the sub-type chooses one of three role
                                            // labels: 1, 2 or any other value.
                                            if (user.getInt("type") == 1) {
                                                userRoleLabel = "造口用品厂商";
                                            } else if (user.getInt("type") == 2) {
                                                userRoleLabel = "造口服务志愿者";
                                            } else {
                                                userRoleLabel = "社会其他人士";
                                            }
                                            // Type 4 passes the role label where other types pass
                                            // stoma information, and sends the name field.
                                            replies.add(new MyReplyEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), "" + user.getInt("level"), userRoleLabel,
                                                    user.getString("name"), postTime, actionText, fromContent, targetTitle, img, toReplyId, targetId, skipPlace, fromContentType, targetType, toContent, toContentType, toNickname, "", fromReplyId, user.getInt("sex")));

                                        }
                                    }
                                } else {
                                    //无数据
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    edit_tv.setVisibility(View.GONE);
                                }
                                // Every reply starts unselected, which is true under the inverted
                                // meaning of checkedList.
                                for (int i = 0; i < replies.size(); i++) {
                                    checkedList.add(i, true);
                                }

                                adapter.notifyDataSetChanged();
                                // Only pull-triggered loads show a tip; the first load from
                                // initList and the reload after a delete do not.
                                if (refreshing) {
                                    showRefreshResult();
                                }

                            } else {
                                // A non-200 code shows the server's message and closes the pull
                                // indicator.
                                refreshing = false;
                                listview.onRefreshComplete();

                                ToastUtil.getInstance(getApplicationContext()).show(message);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求删除回复消息列表
     * <p>
     * replyIds	json 数组
     *
     * @param selectedList
     */
    private void deleteReplies(List<String> selectedList) {
        // Sends the selected reply ids to the delete endpoint as a single JSON array string, for
        // example ["12","15"], and on success leaves edit mode and reloads page 1.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app-service.example/app/center/delReplies")
                .addParams("replyIds", gson.toJson(selectedList))
                .build()
                .execute(new StringCallback() {
                    // Nothing is done when the delete request fails.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog stays up for the whole request; onAfter dismisses it.
                        LoadingDialog.show(MyReplyActivity.this, getResources().getString(R.string.loadingnow));

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject mainObject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(mainObject, "code");
                            String message = JsonUtils.getString(mainObject, "message");
                            // Success needs both code 200 and a true data field; a false data
                            // field shows the delete-failed toast instead.
                            if (code.equals("200")) {
                                boolean data = Boolean.valueOf(JsonUtils.getBoolean(mainObject, "data"));
                                // Clears the list and every selection control so the screen
                                // matches browse mode before the fresh page 1 arrives.
                                if (data) {
                                    replies.clear();
                                    selectedIds.clear();
                                    adapter.setSelectionHidden(true);
                                    adapter.notifyDataSetChanged();
                                    edit_tv.setText("编辑");
                                    bottom_re.setVisibility(View.GONE);
                                    selectedCount = 0;
                                    delect_num.setText("(" + selectedCount+")");
                                    if (allSelected) {
                                        allSelected = false;
                                        select_allimg.setImageResource(R.mipmap.greycircle);
                                    }
                                    normalMode = true;
                                    // Remembered so that leaving the screen posts one change
                                    // event.
                                    repliesDeleted = true;
                                    // Reloads from the first page, so nextPage and pageCount are
                                    // reset by the response.
                                    loadReplies(1);
                                } else {
                                    ToastUtil.getInstance(getApplicationContext()).show("删除失败");
                                }

                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles the back, edit, back-to-top, select-all and delete buttons bound by id.
     */
    @OnClick({R.id.back_img, R.id.edit_tv, R.id.move_img, R.id.select_allimg, R.id.delect_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving through the back button does the same as the hardware back key in onKeyDown.
            case R.id.back_img:
                //回到主页面
                if (repliesDeleted) {
                    // Posted only once per successful delete, since the flag is cleared right
                    // after.
                    EventBus.getDefault().post(new TokenHolder("1"));
                    repliesDeleted = false;
                }
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // MainActivity is started with the extra "id" set to 5.
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
            // Toggles between browse and edit mode; leaving edit mode resets every row to
            // unselected and sets the count to 0.
            case R.id.edit_tv:
                if (normalMode) {
                    //打开编辑
                    adapter.setSelectionHidden(false);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("取消");
                    bottom_re.setVisibility(View.VISIBLE);
                    normalMode = false;
                } else {
                    //取消编辑模式
                    adapter.setSelectionHidden(true);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("编辑");
                    bottom_re.setVisibility(View.GONE);
                    // Uses true because true means unselected in checkedList.
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, true);
                    }
                    selectedCount = 0;
                    delect_num.setText("(" + selectedCount+")");
                    if (allSelected) {
                        allSelected = false;
                        select_allimg.setImageResource(R.mipmap.greycircle);
                    }
                    normalMode = true;
                }
                break;
            // Scrolls the inner ListView back to its top.
            case R.id.move_img:
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
            // Flips between selecting all rows (false in every entry, count set to size) and
            // clearing them (true in every entry, count 0).
            case R.id.select_allimg:
                if (allSelected) {
                    select_allimg.setImageResource(R.mipmap.greycircle);
                    // Setting every entry to true clears all selections.
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, true);
                    }
                    adapter.setSelectStates(checkedList);
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                    delect_num.setText("(" + selectedCount+")");
                    allSelected = false;
                } else {
                    select_allimg.setImageResource(R.mipmap.blue_select);
                    // Setting every entry to false selects every row.
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, false);
                    }
                    adapter.setSelectStates(checkedList);
                    adapter.notifyDataSetChanged();
                    selectedCount = checkedList.size();
                    delect_num.setText("(" + selectedCount+")");
                    allSelected = true;
                }
                break;
            // Builds the id list from the current selection and sends it, or warns when nothing is
            // selected.
            case R.id.delect_ll:
                // Logs the ids left from the previous attempt before they are cleared.
                Log.e("weihu--myreply",selectedIds.toString());
                if (selectedIds.size() > 0 ) {
                    selectedIds.clear();
                }
                // Collects the reply ids whose entries are false; with checkedList [true, false,
                // false] it sends the ids of replies 1 and 2.
                for (int i = 0; i < checkedList.size(); i++) {
                    if (checkedList.get(i) == false) {
                        selectedIds.add(replies.get(i).getReplyId() + "");
                    }
                }
                // An empty selection sends no request and shows a toast instead.
                if (selectedIds.size() > 0) {
                    deleteReplies(selectedIds);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("删除内容不能为空");
                }
                break;
        }

    }

    /**
     * Overrides the back key to go to MainActivity rather than finishing back to the previous
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            //回到主页面
            if (repliesDeleted) {
                EventBus.getDefault().post(new TokenHolder("1"));
                repliesDeleted = false;
            }
            Intent intent=new Intent();
            intent.setClass(MyReplyActivity.this, MainActivity.class);
            intent.putExtra("id",5);
            startActivity(intent);

            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Drops any delayed refresh or popup tasks so they cannot touch views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 请求检查回复消息是否存在
     * @param replyId
     */
    private void checkReplyAndOpen(String replyId,final int postion) {
        // Asks the server whether the reply still exists, then opens the target by type and skip
        // place. postion is the raw list position, so the matching reply is replies.get(postion -
        // 1).
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-service.example/app/common/checkReplyExist")
                .addParams("replyId", replyId)
                .build()
                .execute(new StringCallback() {
                    // Nothing is done when the check request fails.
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

                    // Runs on the response and reads replies at the tapped position, so that entry
                    // must still be present when the answer arrives.
                    @Override
                    public void onResponse(String response, int id) {
                        //进入回复详情
                        try {
                            JSONObject mainObject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(mainObject, "code");
                            // The message is read but not used.
                            JsonUtils.getString(mainObject, "message");
                            // A code of 200 leads to navigation; any other code opens the
                            // deleted-reply prompt.
                            if (code.equals("200")) {
                                boolean data = Boolean.valueOf(JsonUtils.getBoolean(mainObject, "data"));
                                // When data is false nothing opens.
                                if (data) {
                                    // Target type 5 always opens the small-video screen whatever
                                    // skipPlace is; types 1 to 4 depend on skipPlace.
                                    if(replies.get(postion-1).getTragetType()==5){
                                        // Each destination follows the same pattern: fetch the
                                        // shared list from its cache, append a new skip bean,
                                        // write the list back, then start the activity.
                                        List<SmallVideoDetailSkipBean> items = SmallVideoDetailCache.getInstance().getItems();
                                        SmallVideoDetailSkipBean bean=new SmallVideoDetailSkipBean();
                                        bean.setFrom("我的回复");
                                        bean.setPage(1);
                                        bean.setColumn("-1");
                                        bean.setIndex(0);
                                        bean.setUserId(0);
                                        bean.setVideoId(replies.get(postion-1).getMainId());
                                        items.add(bean);
                                        SmallVideoDetailCache.getInstance().setItems(items);
                                        startActivity(new Intent(MyReplyActivity.this,SmallVideoDetailsActivity.class));
                                    }else{
                                        // skipPlace 1 opens the content itself; skipPlace 2 opens
                                        // the comment thread on that content; other values open
                                        // nothing.
                                        if (replies.get(postion-1).getSkipPlace() == 1) {
                                            //跳转到4种内容详情
                                            if (replies.get(postion-1).getTragetType() == 1) {
                                                // Types 1, 2 and 3 also record a MobclickAgent
                                                // event, each with its own event id and the same
                                                // type label; type 4 records none.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("type", "我的-回复");
                                                // The final argument 1 is the value counted for this
                                                // event.
                                                MobclickAgent.onEventValue(MyReplyActivity.this, "20007", map, 1);//统计
                                                //话题内容
                                                List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                                                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                bean.setForId("");
                                                items.add(bean);
                                                TopicDetailCache.getInstance().setItems(items);
                                                // The topic bean is appended to its cache before the
                                                // activity starts.
                                                startActivity(new Intent(MyReplyActivity.this, TopicDetailsActivity.class));

                                            } else if (replies.get(postion-1).getTragetType() == 2) {
                                                // Type 2 targets the video detail screen through
                                                // VideoDetailSkipStore.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("type", "我的-回复");
                                                MobclickAgent.onEventValue(MyReplyActivity.this, "40003", map, 1);//统计
                                                List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();
                                                VideoDetailSkipBean videoBean=new VideoDetailSkipBean();
                                                videoBean.setFrom("我的回复");
                                                videoBean.setId(""+ replies.get(postion-1).getMainId());
                                                videoBean.setForId("");
                                                items.add(videoBean);
                                                VideoDetailSkipStore.getInstance().setItems(items);
                                                //视频
                                                startActivity(new Intent(MyReplyActivity.this, VideoDetailsActivity.class));

                                            } else if (replies.get(postion-1).getTragetType() == 3) {
                                                // Type 3 targets the article detail screen through
                                                // HealthInfoDetailSkipCache.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("type", "我的-回复");
                                                MobclickAgent.onEventValue(MyReplyActivity.this, "20009", map, 1);//统计
                                                List<HealthInfoDetailSkipBean> items = HealthInfoDetailSkipCache.getInstance().getItems();
                                                HealthInfoDetailSkipBean bean=new HealthInfoDetailSkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                bean.setForId("");
                                                items.add(bean);
                                                HealthInfoDetailSkipCache.getInstance().setItems(items);
                                                //文章内容
                                                startActivity(new Intent(MyReplyActivity.this, HealthInfoDetailsActivity.class));

                                            }else if (replies.get(postion-1).getTragetType() == 4) {
                                                // Type 4 uses a WeihuWeeklySkipBean, which is given
                                                // no forId.
                                                List<WeihuWeeklySkipBean> items = WeihuWeeklyCache.getInstance().getItems();
                                                WeihuWeeklySkipBean bean=new WeihuWeeklySkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                items.add(bean);
                                                WeihuWeeklyCache.getInstance().setItems(items);
                                                startActivity(new Intent(MyReplyActivity.this, WeihuWeeklyActivity.class));

                                            }
                                        } else if (replies.get(postion-1).getSkipPlace() == 2) {
                                            //进入评论详情
                                            if (replies.get(postion-1).getTragetType() == 1) {
                                                // Within skipPlace 2, each type also appends a bean
                                                // to its own detail cache and sets skipTitle, but no
                                                // detail activity is started here.
                                                skipTitle = "话题详情";
                                                List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                                                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                bean.setForId("");
                                                items.add(bean);
                                                TopicDetailCache.getInstance().setItems(items);
                                            } else if (replies.get(postion-1).getTragetType() == 2) {
                                                skipTitle = "视频详情";
                                                List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();
                                                VideoDetailSkipBean videoBean=new VideoDetailSkipBean();
                                                videoBean.setFrom("我的回复");
                                                videoBean.setId(""+ replies.get(postion-1).getMainId());
                                                videoBean.setForId("");
                                                items.add(videoBean);
                                                VideoDetailSkipStore.getInstance().setItems(items);
                                            } else if (replies.get(postion-1).getTragetType() == 3) {
                                                skipTitle = "文章详情";
                                                List<HealthInfoDetailSkipBean> items = HealthInfoDetailSkipCache.getInstance().getItems();
                                                HealthInfoDetailSkipBean bean=new HealthInfoDetailSkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                bean.setForId("");
                                                items.add(bean);
                                                HealthInfoDetailSkipCache.getInstance().setItems(items);
                                            }else if (replies.get(postion-1).getTragetType() == 4) {
                                                // Type 4 sets skipTitle to the weekly title, and its
                                                // bean is given no forId, as in the skipPlace 1
                                                // branch.
                                                skipTitle = "微护周刊";
                                                List<WeihuWeeklySkipBean> items = WeihuWeeklyCache.getInstance().getItems();
                                                WeihuWeeklySkipBean bean=new WeihuWeeklySkipBean();
                                                bean.setFrom("我的回复");
                                                bean.setId(""+ replies.get(postion-1).getMainId());
                                                items.add(bean);
                                                WeihuWeeklyCache.getInstance().setItems(items);
                                            }

                                            // The comment-detail bean is appended for every
                                            // skipPlace 2 reply, even when the target type matched
                                            // none of the branches above.
                                            List<CommentDetailSkipBean> items = CommentDetailCache.getInstance().getItems();
                                            CommentDetailSkipBean commentDetailSkipBean=new CommentDetailSkipBean();
                                            commentDetailSkipBean.setFrom(skipTitle);
                                            // The detail id is the target's main id, and the first
                                            // comment id is the reply's item id.
                                            commentDetailSkipBean.setDetailId(""+ replies.get(postion-1).getMainId());
                                            commentDetailSkipBean.setUserId("");
                                            commentDetailSkipBean.setFirstCommentId(""+ replies.get(postion-1).getItemId());
                                            // The dynamic flag is always the string "1".
                                            commentDetailSkipBean.setDynamic("1");
                                            items.add(commentDetailSkipBean);
                                            CommentDetailCache.getInstance().setItems(items);
                                            startActivity(new Intent(MyReplyActivity.this, CommentDetailsActivity.class));

                                        }
                                    }

                                }
                            } else {
                                //跳转到消息已删除
                                Intent intent=new Intent(MyReplyActivity.this,DeletePromptActivity.class);
                                // The prompt activity receives its text through the "tip" extra.
                                intent.putExtra("tip","该评论已被删除");
                                startActivity(intent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
