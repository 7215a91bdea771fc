/*
 * Shows a ranked list of users under three tabs, each backed by its own paged GET endpoint, and
 * lets the viewer follow or unfollow listed users and open their home pages. Tab clicks and pull
 * gestures set the shared paging state (listType, nextPage, totalPages) and call one of three
 * loaders. Each loader's callback parses rows into talentList, which the adapter renders.
 * isLoading marks a load started by a pull gesture, so that onLoadComplete ends the gesture and
 * shows a short popup. The back button and the back key both pop the top entry of TalentListCache
 * and route by the from value that initData read from it.
 */
package com.example.administrator.weihu.view.activity.us;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.TalentListCache;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.TalentListEntity;
import com.example.administrator.weihu.model.bean.TalentListSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.TalentListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.home.IntegralSignInActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class TalentListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.fans_v)
    View fans_v;
    @BindView(R.id.year_v)
    View year_v;
    @BindView(R.id.read_v)
    View read_v;
    @BindView(R.id.fans_tv)
    TextView fans_tv;
    @BindView(R.id.year_tv)
    TextView year_tv;
    @BindView(R.id.read_tv)
    TextView read_tv;
    /**
     * Used only by showRefreshPopup, to read the navigation bar height that lifts the
     * load-complete label.
     */
    NavigationBarUtil screenHelper;
    @BindView(R.id.year_re)
    RelativeLayout year_re;
    @BindView(R.id.fans_re)
    RelativeLayout fans_re;
    @BindView(R.id.read_re)
    RelativeLayout read_re;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;
    /**
     * Built in initData from talentList and the two click listeners. Every loader and the follow
     * listener call notifyDataSetChanged on it after changing talentList.
     */
    private TalentListAdapter adapter;
    /**
     * Rows for the current tab in server order. Tab switches and pull-down clear it, and each
     * successful page response appends to it.
     */
    private List<TalentListEntity> talentList = new ArrayList<>();
    /**
     * Set from the server's pageCount after each successful response. Its starting value of 1 lets
     * a pull-up before any response still request page 1.
     */
    private int totalPages = 1;
    /**
     * Set to page + 1 after each successful response, so a value of 2 means the page just loaded
     * was the first one. onLoadComplete relies on that to pick its popup text.
     */
    private int nextPage = 1;
    /**
     * Selects the loader for pull gestures: "1" calls loadStomaTimeList, "2" calls loadFansList
     * and "3" calls loadReadList. Any other value makes the gestures request nothing.
     */
    private String listType = "1";
    /**
     * Shared by showTip and showRefreshPopup. Each of them replaces it with a new window, and the
     * caller then shows it with showAtLocation.
     */
    private PopupWindow popupWindow;
    private DataCache dataCache;
    /**
     * Read from DataCache in onCreate. initData and the follow listener call methods on it, so a
     * "userEntity" entry must be cached before this screen opens.
     */
    UserEntity currentUser;
    private LayoutInflater inflater;
    /**
     * Stays false until fetchVerifyStatus gets a successful response. The follow listener checks
     * it only when the current user's type is 2.
     */
    private boolean isVerified = false;
    /**
     * The from value of the last TalentListCache entry, or "" when that list is empty.
     * navigateBack finishes the activity for "" or any label it does not recognize.
     */
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_list);
        // Binding must happen before initData, because initData writes title_tv and attaches the
        // adapter to listview.
        ButterKnife.bind(this);
        screenHelper = new NavigationBarUtil();
        dataCache = DataCache.getInstance(this);
        // Loaded before initData, because initData checks the user type to decide whether to fetch
        // verification status.
        currentUser = (UserEntity) dataCache.getAsObject("userEntity");
        initData();
    }

    private void initData() {
        title_tv.setText("达人榜");

        // Only peeks at the last entry here; navigateBack is the one that removes it.
        List<TalentListSkipBean> items = TalentListCache.getInstance().getItems();
        if (items.size()>0){
            fromPage = items.get(items.size()-1).getFrom();
        }

        talentList.clear();
        // isLoading is still false for this first request, so its success callback skips
        // onLoadComplete and no popup appears for the initial page.
        loadStomaTimeList(1);
        // Only user types 2 and 4 request verification status; for other types isVerified stays
        // false.
        if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4)
            fetchVerifyStatus();
        // Created after the first request is issued; the request's success callback later calls
        // notifyDataSetChanged on it.
        adapter = new TalentListAdapter(talentList, TalentListActivity.this, attentionClickListener,itemClickListener);
        listview.setAdapter(adapter);
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // BOTH enables pull-down (reload page 1) and pull-up (next page). The two loading-layout
        // proxies below label the header (true, false) and the footer (false, true) separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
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
                //刷新加载，初始化参数
                isLoading = true;
                // The list is emptied and redrawn before the reload, so the old rows vanish at
                // once. The paging fields are not reset here, because the page-1 response
                // overwrites both.
                talentList.clear();
                adapter.notifyDataSetChanged();
                if (listType.equals("1")) {
                    loadStomaTimeList(1);
                } else if (listType.equals("2")) {
                    loadFansList(1);
                } else if (listType.equals("3")) {
                    loadReadList(1);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多数据
                if (nextPage <= totalPages) {
                    //刷新加载，初始化参数
                    isLoading = true;
                    if (listType.equals("1")) {
                        loadStomaTimeList(nextPage);
                    } else if (listType.equals("2")) {
                        loadFansList(nextPage);
                    } else if (listType.equals("3")) {
                        loadReadList(nextPage);
                    }
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // onRefreshComplete is still needed here to release the footer from its
                    // refreshing state; it runs after the same 500 ms delay used for the popups.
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
     * Shared 500 ms delay for ending refresh gestures and for dismissing both kinds of popup.
     */
    private final long delayMillis = 500;
    /**
     * Created on the UI thread in field initialization, so every posted runnable touches views on
     * that thread. onDestroy clears its queue.
     */
    Handler handler = new Handler();
    /**
     * Set only by the pull handlers; cleared by onLoadComplete, by the error callbacks and by
     * non-200 responses.
     */
    private boolean isLoading = false;
    /**
     * Called by the loaders after a successful response to a pull. After 500 ms it ends the
     * gesture and clears isLoading. It then chooses the popup by nextPage: 2 (page 1 was just
     * reloaded) shows the refresh-complete text, and 3 or more shows the load-complete text.
     * back_img is used only as the anchor view for showAtLocation.
     */
    public void onLoadComplete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * Loads one page of the first tab. The request is tagged with the activity. A network error
     * only ends the refresh and clears isLoading, with no message to the user.
     */
    private void loadStomaTimeList(final int page) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.app.example/app/topic/stomaTimeList")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listview.onRefreshComplete();
                        isLoading = false;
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
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Paging advances before any row is parsed, so a JSONException
                                // thrown by a later row still leaves nextPage and totalPages
                                // updated.
                                nextPage = page + 1;
                                totalPages = data.getInt("pageCount");
                                // The empty view depends only on the array of this response. An
                                // empty later page therefore shows nodata_ll, even though rows
                                // from earlier pages stay in the list.
                                if (data.getJSONArray("stomaTimeList").length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getJSONArray("stomaTimeList").length(); i++) {
                                        JSONObject user = data.getJSONArray("stomaTimeList").getJSONObject(i).getJSONObject("user");
                                        // User types 1, 3 and 4 carry level, stoma type name and
                                        // stoma time. Types 0, 6 and 7 get blanks for those three
                                        // fields. Any other type adds no row, so talentList can
                                        // grow by fewer items than the array holds. This list has
                                        // no count field, so the last argument is 0.
                                        if (user.getInt("userType") == 1 || user.getInt("userType") == 3||user.getInt("userType") ==4) {
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), ""+user.getString("level") , user.getString("stomaTypeName"), user.getString("stomaTime"),
                                                    data.getJSONArray("stomaTimeList").getJSONObject(i).getBoolean("watch"), "","造口榜",0));
                                        } else if(user.getInt("userType") ==0||user.getInt("userType") ==6||user.getInt("userType") ==7){
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"),  "", "","",
                                                    data.getJSONArray("stomaTimeList").getJSONObject(i).getBoolean("watch"), "","造口榜",0));
                                        }
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // onLoadComplete runs only for loads started by a pull gesture;
                                // tab switches and the first load leave isLoading false.
                                if (isLoading) {
                                    onLoadComplete();
                                }

                            } else {
                                // A non-200 code ends the gesture and shows the server's message;
                                // the list and the paging fields are left as they were.
                                listview.onRefreshComplete();
                                isLoading = false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped field stops the loop. Rows already added stay
                            // in talentList, and this path does not notify the adapter.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Same request and response handling as loadStomaTimeList, but against the fans endpoint. Each
     * row carries its fensCount and the fans-tab label.
     */
    private void loadFansList(final int page) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.app.example/app/topic/fensList")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listview.onRefreshComplete();
                        isLoading = false;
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
                                nextPage = page + 1;
                                totalPages = data.getInt("pageCount");
                                if (data.getJSONArray("fensList").length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getJSONArray("fensList").length(); i++) {
                                        JSONObject user = data.getJSONArray("fensList").getJSONObject(i).getJSONObject("user");
                                        // Unlike the first tab, type 4 is split out here; types 1
                                        // and 3 still read level, stoma type name and stoma time.
                                        if (user.getInt("userType") == 1 || user.getInt("userType") == 3) {
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), ""+user.getString("level") , user.getString("stomaTypeName"), user.getString("stomaTime"),
                                                    data.getJSONArray("fensList").getJSONObject(i).getBoolean("watch"), "","粉丝榜",data.getJSONArray("fensList").getJSONObject(i).getInt("fensCount")));
                                        } else if (user.getInt("userType") ==2) {
                                            // Type 2 rows use trueName instead of nickName, and
                                            // fill the three text slots with job title, hospital
                                            // name and clinic.
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("trueName"),  user.getString("jobTitleName"), user.getString("hospitalName"),user.getString("clinic"),
                                                    data.getJSONArray("fensList").getJSONObject(i).getBoolean("watch"), "","粉丝榜",data.getJSONArray("fensList").getJSONObject(i).getInt("fensCount")));
                                        }else if(user.getInt("userType") ==4){
                                            // For type 4 the user's type field picks the label in
                                            // the second text slot. For example, type 1 gives the
                                            // first label, type 2 the second, and any other value,
                                            // including 0, gives the third. The third slot comes
                                            // from the user's name field.
                                            String company = "";
                                            if (user.getInt("type")==1){
                                                company = "造口用品厂商";
                                            }else if (user.getInt("type")==2){
                                                company = "造口服务志愿者";
                                            }else {
                                                company = "社会其他人士";
                                            }
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"),  ""+user.getString("level") , company, user.getString("name"),
                                                    data.getJSONArray("fensList").getJSONObject(i).getBoolean("watch"), "","粉丝榜",data.getJSONArray("fensList").getJSONObject(i).getInt("fensCount")));

                                        }else if(user.getInt("userType") ==0||user.getInt("userType") ==6||user.getInt("userType") ==7){
                                            // Types 0, 6 and 7 keep only the identity fields and
                                            // the count; any other user type adds no row.
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"),  "", "","",
                                                    data.getJSONArray("fensList").getJSONObject(i).getBoolean("watch"), "","粉丝榜",data.getJSONArray("fensList").getJSONObject(i).getInt("fensCount")));
                                        }
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                if (isLoading) {
                                    onLoadComplete();
                                }

                            } else {
                                listview.onRefreshComplete();
                                isLoading = false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Same structure as loadFansList, but it reads the readList array and each row's readCount,
     * and tags rows with the read-tab label.
     */
    private void loadReadList(final int page) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.app.example/app/topic/readList")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listview.onRefreshComplete();
                        isLoading = false;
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
                                nextPage = page + 1;
                                totalPages = data.getInt("pageCount");
                                if (data.getJSONArray("readList").length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getJSONArray("readList").length(); i++) {
                                        JSONObject user = data.getJSONArray("readList").getJSONObject(i).getJSONObject("user");
                                        // The branches match loadFansList case by case; only the
                                        // array name, the count field and the tab label differ.
                                        if (user.getInt("userType") == 1 || user.getInt("userType") == 3) {
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), ""+user.getString("level") , user.getString("stomaTypeName"), user.getString("stomaTime"),
                                                    data.getJSONArray("readList").getJSONObject(i).getBoolean("watch"), "","阅读榜",data.getJSONArray("readList").getJSONObject(i).getInt("readCount")));
                                        } else if (user.getInt("userType") ==2) {
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("trueName"),  user.getString("jobTitleName"), user.getString("hospitalName"),user.getString("clinic"),
                                                    data.getJSONArray("readList").getJSONObject(i).getBoolean("watch"), "","阅读榜",data.getJSONArray("readList").getJSONObject(i).getInt("readCount")));
                                        }else if(user.getInt("userType") ==4){
                                            // Same mapping as in loadFansList: a type of 1 gives
                                            // the first label, 2 the second, and anything else the
                                            // third.
                                            String company = "";
                                            if (user.getInt("type")==1){
                                                company = "造口用品厂商";
                                            }else if (user.getInt("type")==2){
                                                company = "造口服务志愿者";
                                            }else {
                                                company = "社会其他人士";
                                            }
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"),  ""+user.getString("level") , company, user.getString("name"),
                                                    data.getJSONArray("readList").getJSONObject(i).getBoolean("watch"), "","阅读榜",data.getJSONArray("readList").getJSONObject(i).getInt("readCount")));

                                        }else if(user.getInt("userType") ==0||user.getInt("userType") ==6||user.getInt("userType") ==7){
                                            talentList.add(new TalentListEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"),  "", "","",
                                                    data.getJSONArray("readList").getJSONObject(i).getBoolean("watch"), "","阅读榜",data.getJSONArray("readList").getJSONObject(i).getInt("readCount")));
                                        }
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                if (isLoading) {
                                    onLoadComplete();
                                }

                            } else {
                                listview.onRefreshComplete();
                                isLoading = false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Posts an unfollow for the given user id. The caller flips the row's flag and button before
     * calling, and this callback does not change them on any outcome. Errors are ignored without a
     * message.
     */
    private void cancelFollow(String followId) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.app.example/app/user/cancelFollow")
                .addParams("followId", followId)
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
                                // showTip only builds the window and schedules its dismissal, so
                                // it must run before showAtLocation, which then displays it.
                                showTip("已取消关注");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Posts a follow for the given user id. The caller has already set the row's flag to true. On
     * success the tip includes any points awarded; for example, a score of 5 gives "关注成功,+5积分",
     * and a score of 0 or less gives the plain text.
     */
    private void follow(String followId) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.app.example/app/user/follow")
                .addParams("followId", followId)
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
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                if (data.getInt("score") > 0) {
                                    showTip("关注成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("关注成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }
    /**
     * Fetches the current user's review status. A data value of 2 sets isVerified to true and any
     * other value sets it to false. A non-200 code, a network error or a parse error leaves the
     * previous value in place.
     */
    private void fetchVerifyStatus(){
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.app.example/app/common/getInfoStatus")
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
                                String data = "" + JsonUtils.getInt(jsonObject, "data");
                                if (data.equals("2")) {
                                    isVerified = true;
                                } else {
                                    isVerified = false;
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }
    /**
     * Each attention button's tag holds its row index as a string, and attention_tv is looked up
     * inside the clicked view. A type 2 user may toggle only once verified. Type -1 opens the
     * login screen. Every other type toggles directly. Toggling restyles the button, flips the
     * row's flag, refreshes the adapter, and then sends cancelFollow if the row was followed or
     * follow if it was not.
     */
    private View.OnClickListener attentionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView attention_tv = (TextView) v.findViewById(R.id.attention_tv);
            // The tag has to be the row's position in talentList, because every lookup below
            // indexes the list with it.
            Integer index = Integer.parseInt(v.getTag().toString());
            if (currentUser.getUserType() == 2) {
                Map<String, String> params44 = new HashMap<>();
                params44.put("type", "达人榜");
                // The analytics event is logged before the verification check, so unverified type
                // 2 users are counted as well.
                MobclickAgent.onEventValue(TalentListActivity.this, "20008", params44, 1);
                if(isVerified){
                    if (talentList.get(index).getAttentionFlag()) {
                        attention_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_greenground_greenborderbigcircle));
                        attention_tv.setTextColor(getResources().getColor(R.color.white));
                        attention_tv.setText("关注");
                        talentList.get(index).setAttentionFlag(false);
                        adapter.notifyDataSetChanged();
                        cancelFollow(talentList.get(index).getUserId() + "");
                    } else {
                        attention_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_whiteground_greenborderbigcircle));
                        attention_tv.setTextColor(getResources().getColor(R.color.midpink));
                        attention_tv.setText("已关注");
                        talentList.get(index).setAttentionFlag(true);
                        adapter.notifyDataSetChanged();
                        follow(talentList.get(index).getUserId() + "");
                    }
                }else{
                    // An unverified type 2 user gets a toast, and neither the flag nor the button
                    // changes.
                    ToastUtil.getInstance(getApplicationContext()).show("审核暂未通过");
                }

            } else if (currentUser.getUserType() == -1) {
                startActivity(new Intent(TalentListActivity.this, LoginActivity.class));
            } else {
                Map<String, String> params45 = new HashMap<>();
                params45.put("type", "达人榜");
                MobclickAgent.onEventValue(TalentListActivity.this, "20008", params45, 1);
                if (talentList.get(index).getAttentionFlag()) {
                    attention_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_greenground_greenborderbigcircle));
                    attention_tv.setTextColor(getResources().getColor(R.color.white));
                    attention_tv.setText("关注");
                    talentList.get(index).setAttentionFlag(false);
                    adapter.notifyDataSetChanged();
                    cancelFollow(talentList.get(index).getUserId() + "");
                } else {
                    attention_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_whiteground_greenborderbigcircle));
                    attention_tv.setTextColor(getResources().getColor(R.color.midpink));
                    attention_tv.setText("已关注");
                    talentList.get(index).setAttentionFlag(true);
                    adapter.notifyDataSetChanged();
                    follow(talentList.get(index).getUserId() + "");
                }
            }
        }
    };
    /**
     * Back routes through navigateBack. Each tab click logs its own analytics event, restyles the
     * tabs, switches listType, empties the list, resets paging to 1 of 1, and loads page 1. The
     * adapter is not notified until that response arrives, so the old rows stay on screen until
     * then.
     */
    @OnClick({R.id.back_img, R.id.year_re, R.id.fans_re, R.id.read_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                navigateBack(fromPage);
                break;
            case R.id.year_re:
                MobclickAgent.onEvent(this, "20014");
                selectTab(year_tv, fans_tv, read_tv, year_v, fans_v, read_v);
                listType = "1";
                talentList.clear();
                totalPages = 1;
                nextPage = 1;
                loadStomaTimeList(1);
                break;
            case R.id.fans_re:
                MobclickAgent.onEvent(this, "20015");
                selectTab(fans_tv, year_tv, read_tv, fans_v, year_v, read_v);
                listType = "2";
                talentList.clear();
                totalPages = 1;
                nextPage = 1;
                loadFansList(1);
                break;
            case R.id.read_re:
                MobclickAgent.onEvent(this, "20016");
                selectTab(read_tv, fans_tv, year_tv, read_v, fans_v, year_v);
                listType = "3";
                talentList.clear();
                totalPages = 1;
                nextPage = 1;
                loadReadList(1);
                break;
        }
    }
    /**
     * Builds a full-screen transparent, focusable popup holding str, and schedules its dismissal
     * 500 ms from now. The delay is counted from this call, so the caller should show the window
     * right away.
     */
    private void showTip(String str) {
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);
        TextView tv = (TextView) contentView.findViewById(R.id.tv);
        tv.setText(str);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * The first text and view pair is the selected tab: bold 17 sp text and a visible indicator.
     * The other two pairs get normal 15 sp text and hidden indicators. setTextSize with a bare
     * number uses sp.
     */
    public void selectTab(TextView tv1, TextView tv2, TextView tv3, View view1, View view2, View view3) {
        tv1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); //粗体
        tv2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL); //正常
        tv3.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL); //正常
        tv1.setTextSize(17);
        tv2.setTextSize(15);
        tv3.setTextSize(15);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }

    /**
     * Pops the last TalentListCache entry, if there is one, before leaving, so the list shrinks by
     * exactly one each time the user backs out of this screen. The routing uses the pageName
     * passed in, which callers take from fromPage.
     */
    private void navigateBack(String pageName){

        List<TalentListSkipBean> items = TalentListCache.getInstance().getItems();
        if (items.size()>0){
            items.remove(items.size()-1);
            TalentListCache.getInstance().setItems(items);
        }

        // "首页" and "社区" both open MainActivity, with id extras 7 and 4. "积分签到" opens
        // IntegralSignInActivity. This activity is not finished in these three branches.
        if (pageName.equals("首页")){
            Intent intent = new Intent(TalentListActivity.this, MainActivity.class);
            intent.putExtra("id",7);
            startActivity(intent);
        }
        else if (pageName.equals("社区")){
            Intent intent = new Intent(TalentListActivity.this, MainActivity.class);
            intent.putExtra("id",4);
            startActivity(intent);
        }
        else if (pageName.equals("积分签到")){
            Intent intent = new Intent(TalentListActivity.this, IntegralSignInActivity.class);
            startActivity(intent);
        }
        else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the default finish does not run;
            // navigateBack decides the route instead.
            case KeyEvent.KEYCODE_BACK:
                navigateBack(fromPage);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the refresh or load popup but does not show it; onLoadComplete shows it. Turning
     * clipping off lets the full-screen window reach into the system bar areas, which the margins
     * below take into account.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String str) {
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        // 90 dp converted to pixels plus the status bar height. For example, at density 3 with a
        // 72 px status bar this gives 270 + 72 = 342 px, which places the refresh label below the
        // title area.
        int marginTop = (int) ((ScreenUtil.getDensity() * 90) + StatusBarUtil.getStatusBarHeight());
        int bottomButtonHeight = screenHelper.getNavigationBarHeight(this);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
        // The label is chosen by comparing str with the refresh-complete resource string. Any
        // other text shows tv2, raised by the navigation bar height.
        if (str.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, marginTop, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottomButtonHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * 设置view margin
     */
    public static void setViewMargins(View view, int l, int t, int r, int b) {
        // Only views whose layout params are MarginLayoutParams are changed; any other view is
        // left untouched. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(l, t, r, b);
            view.requestLayout();
        }
    }

    /**
     * The row tag gives the index into talentList. Type 2 rows push an ExpertHomeSkipBean onto
     * ExpertHomeCache and open the expert page. All other rows push a PatientHomeSkipBean onto
     * PatientHomeSkipStore and open the personal page. Neither Intent carries extras; the pushed
     * entry, marked with this screen's label and the user id, is the only data handed over here.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer index = Integer.parseInt(view.getTag().toString());
            if (talentList.get(index).getUserType() == 2) {
                Map<String, String> params12 = new HashMap<>();
                params12.put("type", "达人榜");
                MobclickAgent.onEventValue(TalentListActivity.this, "30009", params12, 1);
                List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean item = new ExpertHomeSkipBean();
                item.setFrom("达人榜");
                item.setId("");
                item.setUserId(talentList.get(index).getUserId()+"");
                // The entry is appended to the existing list and written back, so earlier entries
                // stay under it as a stack.
                items.add(item);
                ExpertHomeCache.getInstance().setItems(items);
                startActivity(new Intent(TalentListActivity.this, ExpertPersonalHomePageActivity.class));
            } else {
                Map<String, String> params12 = new HashMap<>();
                params12.put("type", "达人榜");
                MobclickAgent.onEventValue(TalentListActivity.this, "20012", params12, 1);
                List<PatientHomeSkipBean> items = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean item = new PatientHomeSkipBean();
                item.setFrom("达人榜");
                item.setId("");
                item.setUserId(talentList.get(index).getUserId()+"");
                items.add(item);
                PatientHomeSkipStore.getInstance().setItems(items);
                startActivity(new Intent(TalentListActivity.this, PersonalHomepageActivity.class));
            }

        }
    };
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Passing null removes every pending runnable, so delayed refresh completions and popup
        // dismissals never run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
