/*
 * Shows a paged, pull-to-refresh list of topics posted by one user, whose id is read from the top
 * entry of DoctorPointCache. requestPage fetches a page over HTTP and parses each trend into a
 * DoctorPointEntity, picking fields by the poster's userType, then tells the adapter to redraw.
 * Pulling down reloads page 1, and pulling up asks for nextPage until it passes pageCount. After a
 * user-started pull, showRefreshResult ends the refresh and flashes a short popup built by
 * showPopup. Tapping an item pushes a TopicDetailSkipBean onto TopicDetailCache and opens
 * TopicDetailsActivity, and leaving pops this screen's entry off DoctorPointCache.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.administrator.weihu.model.bean.DoctorPointEntity;
import com.example.administrator.weihu.model.bean.DoctorPointSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.store.DoctorPointCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.view.adapter.DoctorPointAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorPointActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;

    /**
     * Backed by entities, so the list must be mutated in place and followed by
     * notifyDataSetChanged; swapping in a new list would leave the adapter holding the old one.
     */
    private DoctorPointAdapter adapter;
    List<DoctorPointEntity> entities = new ArrayList<>();

    /**
     * pageCount is the server's total page count and nextPage is the last page loaded plus one.
     * Pull-up loads more only while nextPage <= pageCount; both start at 1 until the first
     * success.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    private String doctorId;
    private String trendType;

    /**
     * Set only for userType 4 posters, from the user's "type" field.
     */
    private String userTypeLabel = "";
    private String postTime;
    private String postTitle;
    private String postContent;
    private int hotCount;
    private int likeCount;
    private int replyCount;
    private int targetId;
    private String from = "";

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    /**
     * True only while a user-started pull is in flight, so the first load from initData ends
     * without a popup.
     */
    private boolean isLoading = false;
    /**
     * Wait in milliseconds before ending a refresh and before dismissing the popup.
     */
    private final long delayMillis = 500;
    NavigationBarUtil popupHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_point);
        ButterKnife.bind(this);
        popupHelper=new NavigationBarUtil();
        initData();
    }

    /**
     * Reads the last DoctorPointCache entry, which acts as a stack top. Each opened screen takes
     * the newest entry, and the back handlers pop it so the previous screen's entry is on top
     * again. If the cache is empty, doctorId stays null and from stays "".
     */
    private void initData() {
        List<DoctorPointSkipBean> list=DoctorPointCache.getInstance().getItems();
        if (list.size()>0){
            doctorId=list.get(list.size()-1).getId();
            from=list.get(list.size()-1).getFrom();
        }
        title_tv.setText("TA的观点");

        entities.clear();
        // The request is asynchronous and its callback runs later on the main thread, so the
        // adapter created below already exists when the response arrives.
        requestPage(1);
        adapter = new DoctorPointAdapter(entities,this);
        listview.setAdapter(adapter);
        setupRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "TA的观点");
                /**友盟的点击事件的统计*/
                MobclickAgent.onEventValue(DoctorPointActivity.this, "20007", map, 1);

                List<TopicDetailSkipBean> list=TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                bean.setFrom("TA的观点");
                // Item positions are one ahead of entities, so position 1 maps to entities[0].
                bean.setId(entities.get(position-1).getItemId()+"");
                bean.setForId(doctorId);
                // Pushes a new entry rather than replacing the list, so the topic screens form a
                // stack in the same way as DoctorPointCache.
                list.add(bean);
                TopicDetailCache.getInstance().setItems(list);
                startActivity(new Intent(DoctorPointActivity.this,TopicDetailsActivity.class));
            }
        });
    }

    private void setupRefresh() {
        // BOTH enables the pull-down header (reload page 1) and the pull-up footer (next page).
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = listview.getLoadingLayoutProxy(true, false);//列表的头部
        headerLayout.setPullLabel("下拉刷新");//下拉时的提示信息
        headerLayout.setRefreshingLabel("正在刷新");
        headerLayout.setReleaseLabel("松开刷新");
        ILoadingLayout footerLayout = listview.getLoadingLayoutProxy(false, true);//列表的底部
        footerLayout.setPullLabel("上拉加载");
        footerLayout.setRefreshingLabel("正在载入...");
        footerLayout.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoading = true;
                requestPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageCount 3 and pages 1 and 2 loaded, nextPage is 3 and page 3 is
                // requested. After it loads, nextPage becomes 4, so the next pull-up shows the
                // no-more-data toast instead.
                if (nextPage<=pageCount){
                    isLoading = true;
                    requestPage(nextPage);
                }else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // The pull-up gesture has already put the list into its refreshing state, so
                    // it must be ended explicitly. The delay keeps the footer visible briefly.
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
     * Shared by every delayed task in this screen, so onDestroy can cancel all of them at once.
     */
    Handler handler=new Handler();
    /**
     * Called only after a successful page while isLoading is true. nextPage already holds the
     * loaded page plus one, so 2 means page 1 was reloaded (refresh message) and anything above 2
     * means a later page was appended (load message).
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                if (nextPage == 2) {
                    // showPopup must run first because it creates the popupWindow that the next
                    // line shows. It also schedules the dismissal, about delayMillis later.
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }


    /**
     * Fetches one page. Pages start at 1. A successful response for page 1 replaces entities with
     * its trends, and one for a later page appends them.
     */
    private void requestPage(final int page) {
        OkHttpUtils.get().tag(this)
                .url("https://app-server.example/app/center/moreOtherTopics")
                .addParams("userId",doctorId)
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the loading flag and ends the refresh so the list is not left spinning
                // after a network failure.
                isLoading = false;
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The code is turned into a string before comparing, so a numeric 200 matches
                    // "200".
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // nextPage advances only on success, so a failed pull-up retries the same
                        // page.
                        nextPage = page + 1;
                        JSONObject object = jsonObject.getJSONObject("data");
                        pageCount = object.getInt("pageCount");
                        JSONArray trendsArray = object.getJSONArray("trends");
                        // Page 1 replaces the list and later pages append. A reload of page 1
                        // therefore drops any pages loaded earlier.
                        if (page == 1) {
                            entities.clear();
                        }
                        for (int i = 0;i < trendsArray.length();i++){
                            trendType = "发布了话题";
                            postTime=trendsArray.getJSONObject(i).getString("posttime");
                            postContent = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getString("content");
                            postTitle = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getString("title");
                            List<String> list = new ArrayList<>();
                            // The images array is read in order, so each URL's list index matches
                            // its position in the JSON.
                            int length = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").length();
                            for (int j = 0; j<length;j++){
                                list.add(j,trendsArray.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").get(j).toString());
                            }
                            hotCount = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getInt("hot");
                            likeCount = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getInt("likeCount");
                            replyCount = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getInt("replyCount");
                            targetId = trendsArray.getJSONObject(i).getJSONObject("trendsContent").getInt("targetId");
                            JSONObject userObject=trendsArray.getJSONObject(i).getJSONObject("user");
                            int userType = userObject.getInt("userType");
                            // The userType selects which user fields fill the entity's slots.
                            // Types 1 and 3 use nickname, level, stoma type and stoma time. Type 2
                            // uses real name, job title, hospital, clinic and certification. Type
                            // 4 uses nickname, level, a label and name. Trends with any other
                            // userType are skipped.
                            if (userType == 1 || userType == 3) {
                                entities.add(new DoctorPointEntity(userObject.getInt("userId"),
                                        userObject.getInt("userType"),
                                        userObject.getString("icon"),
                                        userObject.getString("nickName"),
                                        "" + userObject.getInt("level"),
                                        userObject.getString("stomaTypeName"),
                                        userObject.getString("stomaTime"),
                                        postTime,trendType,postContent,postTitle,list,hotCount,likeCount,replyCount,targetId,""));
                            } else if (userType == 2) {
                                entities.add(new DoctorPointEntity(userObject.getInt("userId"),
                                        userObject.getInt("userType"),
                                        userObject.getString("icon"),
                                        userObject.getString("trueName"),
                                        userObject.getString("jobTitleName"),
                                        userObject.getString("hospitalName"),
                                        userObject.getString("clinic"),
                                        postTime,trendType,postContent,postTitle,list,hotCount,likeCount,replyCount,targetId,userObject.getString("stomaCertifyName")));
                            } else if (userType == 4) {
                                // Maps the poster's "type" to one of three labels. Any value other
                                // than 1 or 2 falls to the last label.
                                if (userObject.getInt("type") == 1) {
                                    userTypeLabel = "造口用品厂商";
                                } else if (userObject.getInt("type") == 2) {
                                    userTypeLabel = "造口服务志愿者";
                                } else {
                                    userTypeLabel = "社会其他人士";
                                }
                                entities.add(new DoctorPointEntity(userObject.getInt("userId"),
                                        userObject.getInt("userType"),
                                        userObject.getString("icon"),
                                        userObject.getString("nickName"),
                                        "" + userObject.getInt("level"),
                                        userTypeLabel,
                                        userObject.getString("name"),
                                        postTime,trendType,postContent,postTitle,list,hotCount,likeCount,replyCount,targetId,""));
                            }
                        }
                        // Redraws once per page, after all trends are added.
                        adapter.notifyDataSetChanged();
                        if (isLoading) {
                            showRefreshResult();
                        }

                    } else {
                        // A non-200 response ends the refresh without touching entities or
                        // nextPage, and toasts the server's message.
                        isLoading = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isLoading = false;
                    listview.onRefreshComplete();
                }
            }
        });


    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Pops this screen's entry from the DoctorPointCache stack before closing. The
                // back key below does the same, so both exits leave the cache alike.
                List<DoctorPointSkipBean> list=DoctorPointCache.getInstance().getItems();
                if (list.size()>0){
                    list.remove(list.size()-1);
                    DoctorPointCache.getInstance().setItems(list);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the cache pop always runs before finish. Other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<DoctorPointSkipBean> list=DoctorPointCache.getInstance().getItems();
            if (list.size()>0){
                list.remove(list.size()-1);
                DoctorPointCache.getInstance().setItems(list);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String type) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // 50 dp in pixels plus the status bar height. For example, at density 2.0 this is 100 px
        // plus the status bar.
        int paddingTop = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if (type.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, paddingTop, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navigationBarHeight);
        }
        // Dismisses whichever popup popupWindow refers to when this runs, about delayMillis after
        // it was built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise it does nothing.
     * requestLayout applies the new margins.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tagged with this activity so their callbacks do not touch
        // views after destroy. The null token then removes every pending runnable on the handler,
        // including delayed refresh-complete and dismiss tasks.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);

    }
}
