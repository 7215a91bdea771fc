/*
 * Lists the user's topics in a pull-to-refresh list, fetched page by page from the topics API, and
 * lets the user select several of them and delete them at once. loadPage parses each page into
 * MyTopicsEntity rows and appends them to topicList, which MyTopicAdapter renders. It also
 * rebuilds selectStates so there is one flag per row; true means unselected and false means
 * selected. The edit button turns normalMode off, so row taps and the select-all icon change flags
 * and selectedCount instead of opening topics. The delete button sends the ids of selected rows to
 * deleteTopics; on success, edit mode is reset and page 1 is reloaded.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.bean.MyTopicsEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.MyTopicAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.home.DeletePromptActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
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
 * Listeners, the click handler and the network callbacks all share the mode and selection fields.
 * The views are bound by ButterKnife in onCreate and must not be used before that.
 */
public class MyTopicActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.select_allimg)
    ImageView select_allimg;
    @BindView(R.id.delect_num)
    TextView delect_num;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.edit_tv)
    TextView edit_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.delect_ll)
    LinearLayout delect_ll;
    @BindView(R.id.bottom_re)
    RelativeLayout bottom_re;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;
    /**
     * True while browsing, when taps open topics and pulls load data. False in edit mode, when
     * taps toggle selection and pulls only end the refresh animation.
     */
    private boolean normalMode = true;
    /**
     * Holds one flag per topicList row, in the same order; true means not selected and false means
     * selected. It is rebuilt all-true after each successful page load, so any load drops the
     * current selection.
     */
    private ArrayList<Boolean> selectStates = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Shared by showTip and showRefreshPopup. Each call replaces it, and the caller shows it right
     * after with showAtLocation.
     */
    private PopupWindow popupWindow;
    /**
     * Counts the false flags in selectStates. It is updated by hand wherever flags change and is
     * shown in delect_num.
     */
    private int selectedCount = 0;
    /**
     * Tells whether every row is selected. It drives the select-all icon and decides which way the
     * next tap on that icon goes.
     */
    private boolean allSelected = false;
    NavigationBarUtil helper;
    private MyTopicAdapter adapter;
    List<MyTopicsEntity> topicList = new ArrayList<>();
    /**
     * Scratch values for the row being parsed in loadPage, overwritten on every pass of its loop.
     */
    private String postTime, action, topicContent, topicTitle;
    private int likeCount,replyCount,hotCount,targetId,status;
    /**
     * Role text chosen for userType 4 rows in loadPage; it keeps the last value from one row to
     * the next.
     */
    private String userRole = "";
    /**
     * Total number of pages the server reported on the last successful load.
     */
    private int pageCount = 1;
    /**
     * Page the next pull-up requests; it becomes page + 1 after each successful load. Example:
     * after loadPage(2) succeeds it is 3, and with pageCount 2 a pull-up shows the no-more-data
     * toast instead of loading.
     */
    private int nextPage = 1;

    /**
     * Ids of the rows picked for deletion. It is rebuilt from selectStates on each delete tap and
     * passed to deleteTopics.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Set by the pull handlers before loadPage, and only then does a successful load call
     * finishRefresh and show a completion popup. Loads started from initListView or after a delete
     * leave it false.
     */
    private boolean loading = false;
    /**
     * Delay before the refresh indicator closes and before each popup dismisses itself.
     */
    private final long delayMillis = 500;
    Handler handler = new Handler();
    private Gson gson;
    /**
     * Becomes true after a successful delete. When the user leaves the screen, a TokenHolder event
     * is posted once and the flag is cleared.
     */
    private boolean topicsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        // Views must be bound before initListView runs, because it uses listview and other bound
        // fields.
        ButterKnife.bind(this);
        helper = new NavigationBarUtil();
        gson = new Gson();
        initListView();
    }

    /**
     * Requests page 1 first and then attaches the adapter to topicList. The response comes back
     * through a callback, so the rows it adds are drawn through the adapter's
     * notifyDataSetChanged.
     */
    private void initListView(){
        topicList.clear();
        loadPage(1);
        adapter = new MyTopicAdapter(topicList,this);
        listview.setAdapter(adapter);
        initPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row for topicList index i sits at click position i + 1, so position - 1 is
                // used as the index everywhere in this listener.
                if (normalMode){
                    // Only status 0 opens the topic. Status 2 and every other status open
                    // DeletePromptActivity with a different message text.
                    if (topicList.get(position - 1).getStatus() == 0){
                        Map<String, String> type = new HashMap<>();
                        type.put("type", "我的-话题");
                        // Records an analytics event with value 1 before the detail screen opens.
                        MobclickAgent.onEventValue(MyTopicActivity.this, "20007", type, 1);
                        // The topic id is handed over through a bean added to TopicDetailCache's
                        // list, not through the intent, which carries no extras.
                        List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                        TopicDetailSkipBean skipBean = new TopicDetailSkipBean();
                        skipBean.setFrom("我的话题");
                        skipBean.setId(""+topicList.get(position - 1).getItemId());
                        skipBean.setForId("");
                        items.add(skipBean);
                        TopicDetailCache.getInstance().setItems(items);
                        startActivity(new Intent(MyTopicActivity.this,TopicDetailsActivity.class));
                    }else if (topicList.get(position - 1).getStatus() == 2){
                        Intent intent = new Intent(MyTopicActivity.this, DeletePromptActivity.class);
                        intent.putExtra("tip","该话题未通过审核");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(MyTopicActivity.this, DeletePromptActivity.class);
                        intent.putExtra("tip","该话题正在审核，请等待审核结果");
                        startActivity(intent);
                    }
                }else {
                    // Flags are inverted: a true flag becomes false and counts as one more
                    // selected row, and a false flag becomes true and counts as one fewer.
                    if (selectStates.get(position - 1)){
                        selectStates.set(position - 1, false);
                        selectedCount ++;
                    }else {
                        selectStates.set(position - 1, true);
                        selectedCount --;
                    }
                    adapter.setSelectStates(selectStates);
                    adapter.notifyDataSetChanged();
                    delect_num.setText("("+selectedCount+")");
                    // The select-all icon turns on only when every row is selected. Example: with
                    // 5 rows, the fifth selection makes selectedCount 5 and sets allSelected;
                    // deselecting any one clears it again.
                    if (selectedCount == selectStates.size()){
                        select_allimg.setImageResource(R.mipmap.blue_select);
                        allSelected = true;
                    }else {
                        select_allimg.setImageResource(R.mipmap.greycircle);
                        allSelected = false;
                    }
                }
            }
        });


        // The back-to-top bar appears once more than three rows have scrolled past the top. When
        // the list holds three or fewer items, its visibility is left as it was.
        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 3){
                    if (firstVisibleItem > 3){
                        move_ll.setVisibility(View.VISIBLE);
                    }else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onXScrolling(View view) {

            }
        });

    }

    /**
     * Turns on both pull directions: pull-down reloads from page 1 and pull-up loads nextPage, and
     * each does so only in normal mode.
     */
    private void initPullToRefresh() {
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The rows are cleared before page 1 is requested, so the reload replaces the list
                // instead of adding to it. Setting loading makes the response call finishRefresh.
                if (normalMode){
                    loading = true;
                    topicList.clear();
                    adapter.notifyDataSetChanged();
                    loadPage(1);
                }else {
                    // In edit mode nothing is reloaded, so the selection flags stay aligned with
                    // topicList. Only listview.onRefreshComplete() runs, after 500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    },500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (normalMode){
                    // Example: with pageCount 3, a nextPage of 3 loads page 3, while a nextPage of
                    // 4 shows the no-more-data toast.
                    if (nextPage <= pageCount) {
                        loading = true;
                        loadPage(nextPage);
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                        // No request is made, so the indicator is closed here after 500 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                            }
                        },500);

                    }
                }else {
                    // In edit mode no page is loaded; the indicator is just closed after 500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    },500);
                }

            }
        });

    }

    /**
     * Called only after a successful load that a pull started. After delayMillis it closes the
     * indicator, clears loading and picks the popup from nextPage: 2 means page 1 was just
     * reloaded, so the refresh message shows; 3 or more means a later page was added, so the load
     * message shows.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                loading = false;
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup only builds popupWindow; this call centers it on the
                    // screen.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }

            }
        }, delayMillis);
    }


    /**
     * Posts all ids as one JSON array string in topicIds; for example, Gson turns the list 12, 15
     * into ["12","15"]. A loading dialog covers the request from onBefore until onAfter.
     */
    private void deleteTopics(List<String> ids) { //ids：将每一个id装进List集合传参
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.topics-api.example/app/center/delTopics")
                .addParams("topicIds", gson.toJson(ids))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.show(MyTopicActivity.this, getResources().getString(R.string.loadingnow));
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The code is read as an int and compared as text, so a numeric 200
                            // matches "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JsonUtils.getJSONObject(jsonObject, "data");

                                // showTip only builds the popup; the next line shows it, and it
                                // dismisses itself after delayMillis.
                                showTip("删除成功");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                // After a successful delete the screen leaves edit mode, clears
                                // rows and selection, and reloads page 1. loading stays false, so
                                // no refresh popup follows.
                                topicsChanged = true;
                                topicList.clear();
                                selectedIds.clear();
                                adapter.setSelectionHidden(true);
                                adapter.notifyDataSetChanged();
                                edit_tv.setText("编辑");
                                bottom_re.setVisibility(View.GONE);
                                selectedCount = 0;
                                delect_num.setText("("+selectedCount+")");
                                if (allSelected){
                                    allSelected = false;
                                    select_allimg.setImageResource(R.mipmap.greycircle);
                                }
                                normalMode = true;
                                loadPage(1);
                            } else {
                                // On any other code the server message is shown, and edit mode and
                                // the selection stay as they were.
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches one page and adds its rows to the end of topicList; callers that want a fresh list
     * clear it first. On success it updates nextPage and pageCount, rebuilds selectStates for the
     * whole list and notifies the adapter. A network error resets loading and closes the
     * indicator, and a JSON error is only printed.
     */
    private void loadPage(final int page) {
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.topics-api.example/app/center/moreMineTopics")
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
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
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");

                    if (code.equals("200")) {
                        // nextPage moves forward as soon as the code is 200, before the data block
                        // is parsed.
                        nextPage = page + 1;
                        // Cleared here and refilled below with one true flag for every row in
                        // topicList, not only the rows from this page.
                        selectStates.clear();
                        JSONObject data = jsonObject.getJSONObject("data");
                        pageCount = data.getInt("pageCount");
                        JSONArray trends = data.getJSONArray("trends");
                        int length1 = trends.length();
                        // An empty trends array shows the no-data view and hides the edit button.
                        if (length1 > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            edit_tv.setVisibility(View.VISIBLE);

                            for (int k = 0; k < length1; k++) {
                                action = "发布了话题";
                                postTime = trends.getJSONObject(k).getString("posttime");
                                topicContent = trends.getJSONObject(k).getJSONObject("trendsContent").getString("content");
                                topicTitle = trends.getJSONObject(k).getJSONObject("trendsContent").getString("title");
                                List<String> images = new ArrayList<String>();
                                int length2 = trends.getJSONObject(k).getJSONObject("trendsContent").getJSONArray("images").length();
                                if (length2 > 0) {
                                    for (int k2 = 0; k2 < length2; k2++) {
                                        // Image entries are copied as strings, in the order the
                                        // server sends them.
                                        images.add(k2, trends.getJSONObject(k).getJSONObject("trendsContent").getJSONArray("images").get(k2).toString());
                                    }
                                }
                                hotCount = trends.getJSONObject(k).getJSONObject("trendsContent").getInt("hot");
                                likeCount = trends.getJSONObject(k).getJSONObject("trendsContent").getInt("likeCount");
                                replyCount = trends.getJSONObject(k).getJSONObject("trendsContent").getInt("replyCount");
                                targetId = trends.getJSONObject(k).getJSONObject("trendsContent").getInt("targetId");
                                status = trends.getJSONObject(k).getInt("status");
                                JSONObject jsonObject1 = trends.getJSONObject(k).getJSONObject("user");
                                int type = jsonObject1.getInt("userType");
                                // Each row is built from different user fields depending on
                                // userType. Types 1 and 3 use nickname, level and stoma fields,
                                // type 2 uses the professional fields, and type 4 gets a role
                                // label from its own type field. Rows with any other userType are
                                // skipped, so topicList can hold fewer rows than trends.
                                if (type == 1 || type == 3) {
                                    topicList.add(new MyTopicsEntity(jsonObject1.getInt("userId"), jsonObject1.getInt("userType"),
                                            jsonObject1.getString("icon"), jsonObject1.getString("nickName"), "" + jsonObject1.getInt("level"),
                                            jsonObject1.getString("stomaTypeName"), jsonObject1.getString("stomaTime"),
                                            postTime, action, topicContent, topicTitle, images, hotCount,
                                            likeCount,replyCount,targetId,"",status));
                                } else if (type == 2) {
                                    topicList.add(new MyTopicsEntity(jsonObject1.getInt("userId"), jsonObject1.getInt("userType"), jsonObject1.getString("icon"),
                                            jsonObject1.getString("trueName"), jsonObject1.getString("jobTitleName"), jsonObject1.getString("hospitalName"),
                                            jsonObject1.getString("clinic"), postTime, action, topicContent, topicTitle, images, hotCount, likeCount,replyCount,
                                            targetId,jsonObject1.getString("stomaCertifyName"),status));
                                } else if (type == 4) {
                                    // Values 1 and 2 map to fixed role labels; any other value
                                    // gets the third label.
                                    if (jsonObject1.getInt("type") == 1) {
                                        userRole = "造口用品厂商";
                                    } else if (jsonObject1.getInt("type") == 2) {
                                        userRole = "造口服务志愿者";
                                    } else {
                                        userRole = "社会其他人士";
                                    }
                                    topicList.add(new MyTopicsEntity(jsonObject1.getInt("userId"), jsonObject1.getInt("userType"), jsonObject1.getString("icon"),
                                            jsonObject1.getString("nickName"), "" + jsonObject1.getInt("level"), userRole, jsonObject1.getString("name"),
                                            postTime, action, topicContent, topicTitle, images, hotCount, likeCount,replyCount,targetId,"",status));
                                }
                            }
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                            edit_tv.setVisibility(View.GONE);
                        }

                        // The flags cover the full list after the rows are added. Example: 10
                        // earlier rows plus 10 new ones give 20 true flags, and the selection is
                        // cleared.
                        for (int i = 0; i < topicList.size(); i++) {
                            selectStates.add(i,true);
                        }
                        adapter.notifyDataSetChanged();
                        // Only loads started by a pull set loading, so only those get the delayed
                        // indicator close and the popup.
                        if (loading){
                            finishRefresh();
                        }
                    } else {
                        // On a non-200 code, topicList and selectStates are left as they were.
                        // Only the loading flag is reset and the refresh indicator completed.
                        loading = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.edit_tv, R.id.move_img, R.id.back_img, R.id.select_allimg, R.id.delect_ll})
    public void onClick(View view) {
        // Handles the five bound views; each case reads and updates the shared mode and selection
        // fields.
        switch (view.getId()) {
            case R.id.back_img:
                // The event is posted once per run of changes and the flag is cleared, so it is
                // not posted again for the same deletes.
                if (topicsChanged){
                    EventBus.getDefault().post(new TokenHolder("1"));
                    topicsChanged = false;
                }
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // MainActivity is started with id 5; this activity does not call finish here.
                intent.putExtra("id",5);
                startActivity(intent);
                break;
            case R.id.move_img:
                // The scroll is done on the inner ListView that the pull-to-refresh wrapper holds.
                ListView lv = listview.getRefreshableView();
                lv.smoothScrollToPosition(0);
                break;
            case R.id.edit_tv:
                // Entering edit mode shows the selection marks and the bottom delete bar.
                if (normalMode){
                    adapter.setSelectionHidden(false);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("取消");
                    bottom_re.setVisibility(View.VISIBLE);
                    normalMode = false;
                }else {
                    adapter.setSelectionHidden(true);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("编辑");
                    bottom_re.setVisibility(View.GONE);
                    // Leaving edit mode sets every flag back to unselected and the count to 0, so
                    // the next edit session starts empty.
                    for (int i = 0;i < selectStates.size();i ++){
                        selectStates.set(i,true);
                    }
                    selectedCount = 0;
                    delect_num.setText("("+selectedCount+")");
                    if (allSelected){
                        allSelected = false;
                        select_allimg.setImageResource(R.mipmap.greycircle);
                    }
                    normalMode = true;
                }

                break;
            case R.id.select_allimg:
                // Select-all toggles. If every row is selected, it sets all flags true and the
                // count to 0; otherwise it sets all flags false and the count to the row count.
                // Example: with 7 rows it shows (7).
                if (allSelected) {
                    select_allimg.setImageResource(R.mipmap.greycircle);
                    for (int i = 0; i < selectStates.size(); i++) {
                        selectStates.set(i, true);
                    }
                    adapter.setSelectStates(selectStates);
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                    delect_num.setText("(" + selectedCount + ")");
                    allSelected = false;
                } else {
                    select_allimg.setImageResource(R.mipmap.blue_select);
                    for (int i = 0; i < selectStates.size(); i++) {
                        selectStates.set(i, false);
                    }
                    adapter.setSelectStates(selectStates);
                    adapter.notifyDataSetChanged();
                    selectedCount = selectStates.size();
                    delect_num.setText("(" + selectedCount + ")");
                    allSelected = true;
                }

                break;
            case R.id.delect_ll:
                Log.e("weihu--mytopic",selectedIds.toString());
                if (selectedIds.size() > 0){
                    selectedIds.clear();
                }
                // Index j of selectStates matches index j of topicList, so ids are collected, in
                // list order, from rows whose flag is false.
                for (int j = 0; j < selectStates.size(); j++) {
                    if (!selectStates.get(j)){
                        selectedIds.add(""+topicList.get(j).getItemId());
                    }
                }
                // Nothing is sent when no row is selected; a toast is shown instead.
                if (selectedIds.size() > 0){
                    deleteTopics(selectedIds);
                }else{
                    ToastUtil.getInstance(getApplicationContext()).show("删除内容不能为空");
                }

                break;
            default:
                break;
        }
    }

    /**
     * tip popu
     * */

    private void showTip(String tip) {
        // Builds a full-screen popup showing the given text and stores it in popupWindow; the
        // caller shows it.
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);
        TextView tv = (TextView) layout.findViewById(R.id.tv);
        tv.setText(tip);
        // The dismiss delay starts when the popup is built, not when it is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * The back key is handled here instead of by the default: it posts the change event if needed,
     * opens MainActivity with id 5 just like the back image, and returns true. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (topicsChanged){
                EventBus.getDefault().post(new TokenHolder("1"));
                topicsChanged = false;
            }
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id",5);
            startActivity(intent);
            flag = true;
        }
        else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    /**
     * 刷新加载成功popu
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String tip) {
        // Builds the completion popup. The refresh message is pushed down by topMargin and the
        // load message is raised by the navigation bar height.
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clipping is turned off so the popup window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // 50 times the screen density, plus the status bar height. Example: density 3 and a status
        // bar height of 72 give 150 + 72 = 222.
        int topMargin = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int navigationHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
        // The text view is chosen by comparing tip with the refresh string, so any other tip gets
        // the load layout at the bottom.
        if (tip.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topMargin, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navigationHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * 修改tv曾经的的margin值
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // Margins are set only when the view's layout params support them; otherwise the call does
        // nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler. Delayed popup dismissals
        // and listview.onRefreshComplete() calls then never run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
