/*
 * Shows the user's "replies to me" notices as a paged pull-to-refresh list and opens whatever a
 * tapped notice points to. Pages come from GET requests made with OkHttpUtils. Each JSON response
 * is parsed into ReplyEntity rows, which are appended to replyList, the list the adapter shows.
 * Each successful response updates nextPage and pageCount, and these two values decide whether
 * pulling up fetches another page. A tap either opens the target at once or first asks the server
 * whether the reply still exists; in both cases the screen opens a detail activity by appending a
 * skip bean to a shared singleton cache list and starting the activity with a plain Intent.
 * Leaving by the back image or the back key starts MyInformationActivity and, if any loaded notice
 * was unread, posts a TokenHolder event.
 */
package com.example.administrator.weihu.view.activity.my;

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
import android.widget.RelativeLayout;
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
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.ReplyEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.view.adapter.ReplyListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.home.DeletePromptActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.greenrobot.eventbus.EventBus;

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
 * Its fields are shared by the list listeners, the network callbacks and the runnables posted to
 * handler, so each of these paths reads state that the others left behind.
 */
public class ReplyActivity extends BaseActivity {

    /**
     * Every delayed step, such as ending the refresh indicator or dismissing the tip, is posted
     * through this one handler, so onDestroy can drop all pending steps with a single call.
     */
    Handler handler = new Handler();
    /**
     * One 500 ms delay is used in three places: stopping the indicator when there are no more
     * pages, showing the result tip, and dismissing the tip.
     */
    private final long delayMillis = 500;
    private LayoutInflater inflater;
    /**
     * Every showRefreshTip call builds a new popup and stores it here, replacing the old one;
     * showRefreshResult shows it straight after building it.
     */
    private PopupWindow refreshPopup;

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.title_tv)
    TextView title_tv;

    private ReplyListAdapter adapter;
    /**
     * Holds the page that the next pull-up requests; it starts at 1. It becomes page + 1 only
     * after a page loads with code 200, so a failed load leaves it as it was and the next pull-up
     * asks for the same page again.
     */
    private int nextPage = 1;
    /**
     * This list is handed to the adapter by reference. Rows are added and cleared in place and it
     * is never reassigned, so the adapter always reads this same instance.
     */
    private List<ReplyEntity> replyList = new ArrayList<ReplyEntity>();

    /**
     * These are scratch fields, overwritten for each notice while a page is parsed and then passed
     * to the ReplyEntity constructor. After the loop they hold the last notice's values, and no
     * other code reads them.
     */
    private String jobTitle;
    private String userName;
    private String jobOrLevel;
    private String certifyName;
    private int userSex = 0;
    private int targetId;
    private int targetType;
    private int replyId;
    private String targetTitle;
    /**
     * Set to "1" when the notice's read flag is true and to "2" otherwise.
     */
    private String readState;
    /**
     * Becomes true as soon as any parsed notice is unread, and nothing here sets it back to false;
     * it decides whether leaving the screen posts TokenHolder("1").
     */
    private boolean hasUnread=false;
    /**
     * True only while a pull-down or pull-up that the user started is in flight; the first load in
     * initViews leaves it false, so the first page shows no result tip.
     */
    private boolean isRefreshing=false;
    NavigationBarUtil toolUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Binding has to happen before initViews, because initViews reads the bound listview and
        // title_tv at once.
        ButterKnife.bind(this);

        toolUtil=new NavigationBarUtil();
        initViews();
    }

    private void initViews() {
        title_tv.setText("回复我的");

        // The request is asynchronous, so the adapter and listeners set below are already in place
        // when onResponse adds rows and calls adapter.notifyDataSetChanged.
        replyList.clear();
        loadReplies(1);
        adapter = new ReplyListAdapter(replyList, this);
        listview.setAdapter(adapter);
        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in item positions, so position -
                // 1 is the index in replyList. A notice with empty content, or with contentType
                // "0", opens its target directly by target type 1 to 5, and any other target type
                // does nothing on this path. Every other notice first goes through
                // checkReplyAndOpen using its judgeId.
                if(replyList.get(position - 1).getContent().equals("")||replyList.get(position - 1).getContentType().equals("0")){
                    if(replyList.get(position - 1).getTragetType()==1){//社区回复
                        Map<String,String> map=new HashMap<>();
                        map.put("type","我的消息-回复");
                        // Records analytics event "20007" with a type label and the value 1; only
                        // topic targets send it, here and in the skipPlace 1 branch of
                        // checkReplyAndOpen.
                        MobclickAgent.onEventValue(ReplyActivity.this,"20007",map,1);
                        // The target id travels only in the bean appended to the shared cache
                        // list, which is then saved back; the Intent that starts the detail screen
                        // carries no extras. forId is left empty.
                        List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                        TopicDetailSkipBean detailSkipBean=new TopicDetailSkipBean();
                        detailSkipBean.setFrom("回复");
                        detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                        detailSkipBean.setForId("");
                        items.add(detailSkipBean);
                        TopicDetailCache.getInstance().setItems(items);
                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,TopicDetailsActivity.class));
                    }
                    else if(replyList.get(position - 1).getTragetType()==2){//视频回复
                        // Hands the video id over in the same way as the topic branch, through the
                        // video skip store and without the analytics event.
                        List<VideoDetailSkipBean> items= VideoDetailSkipStore.getInstance().getItems();
                        VideoDetailSkipBean detailSkipBean=new VideoDetailSkipBean();
                        detailSkipBean.setFrom("回复");
                        detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                        detailSkipBean.setForId("");
                        items.add(detailSkipBean);
                        VideoDetailSkipStore.getInstance().setItems(items);
                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,VideoDetailsActivity.class));
                    }
                    else if(replyList.get(position - 1).getTragetType()==3){//文章回复
                        List<HealthInfoDetailSkipBean> items= HealthInfoDetailSkipCache.getInstance().getItems();
                        HealthInfoDetailSkipBean detailSkipBean=new HealthInfoDetailSkipBean();
                        detailSkipBean.setFrom("回复");
                        detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                        detailSkipBean.setForId("");
                        items.add(detailSkipBean);
                        HealthInfoDetailSkipCache.getInstance().setItems(items);
                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,HealthInfoDetailsActivity.class));
                    }
                    else if(replyList.get(position - 1).getTragetType()==4){//微护周刊回复
                        // Unlike target types 1 to 3, the weekly bean gets no forId.
                        List<WeihuWeeklySkipBean> items= WeihuWeeklyCache.getInstance().getItems();
                        WeihuWeeklySkipBean detailSkipBean=new WeihuWeeklySkipBean();
                        detailSkipBean.setFrom("回复");
                        detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                        items.add(detailSkipBean);
                        WeihuWeeklyCache.getInstance().setItems(items);
                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,WeihuWeeklyActivity.class));
                    }
                    else if(replyList.get(position - 1).getTragetType()==5){//短视频回复
                        // The short-video bean gives the video as a numeric videoId, because
                        // mainId is not turned into a string, and it fixes page 1, column "-1",
                        // index 0 and userId 0.
                        List<SmallVideoDetailSkipBean> items= SmallVideoDetailCache.getInstance().getItems();
                        SmallVideoDetailSkipBean detailSkipBean=new SmallVideoDetailSkipBean();
                        detailSkipBean.setFrom("回复");
                        detailSkipBean.setPage(1);
                        detailSkipBean.setColumn("-1");
                        detailSkipBean.setIndex(0);
                        detailSkipBean.setUserId(0);
                        detailSkipBean.setVideoId(replyList.get(position - 1).getMainId());
                        items.add(detailSkipBean);
                        SmallVideoDetailCache.getInstance().setItems(items);
                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,SmallVideoDetailsActivity.class));
                    }
                }else{
                    // The judge id is turned into a string for the request parameter, and position
                    // is passed along so the response handler reads the same row again.
                    checkReplyAndOpen(replyList.get(position - 1).getJudgeId() + "", position);
                }
            }
        });
    }

    private void initPullToRefresh() {
        // BOTH turns on pull-down refresh and pull-up loading. The label proxy (true, false) holds
        // the pull-down texts and (false, true) holds the pull-up texts.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels= listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout load= listview.getLoadingLayoutProxy(false, true);
        load.setPullLabel("上拉加载");
        load.setRefreshingLabel("正在载入...");
        load.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing=true;
                // The list is emptied and the adapter notified before the request, so the old rows
                // disappear at once. The page 1 response then fills the list again and sets
                // nextPage to 2, which showRefreshResult reads as a refresh.
                replyList.clear();
                adapter.notifyDataSetChanged();
                loadReplies(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCount 3 and nextPage 3, page 3 is requested; once nextPage is 4, the
                // user only gets a toast. Before any response arrives, pageCount and nextPage are
                // both 1, so a pull-up requests page 1.
                if (nextPage <= pageCount) {
                    isRefreshing=true;
                    loadReplies(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // The indicator is stopped by a delayed post instead of a direct call, using
                    // the same 500 ms delay as the other paths.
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

    //显示刷新结果
    public void showRefreshResult(){
        // Only onResponse calls this, and only while isRefreshing is true. After 500 ms it stops
        // the indicator, clears the flag and chooses the tip from nextPage, which has already
        // moved on: loading page 1 gives nextPage 2 and the refresh tip, and loading page 3 gives
        // 4 and the load tip.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isRefreshing=false;
                if(nextPage==2){//刷新
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    // back_img is only the parent whose window the popup attaches to. The popup
                    // fills the screen and is centred with zero offsets, so where the tip text
                    // appears is set by the margins in showRefreshTip.
                    refreshPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if(nextPage>2){//加载
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    refreshPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * Total number of pages that the last successful response reported; it starts at 1, so before
     * any response only page 1 counts as available.
     */
    private int pageCount = 1;

    /**
     * Fetches one page. The response handler only appends rows, so a caller that wants a fresh
     * list must clear replyList first, as initViews and the pull-down handler do.
     */
    private void loadReplies(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-server.example/app/center/moreMineNoticeOfReply")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback(){

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // A network failure clears the flag and stops the indicator without
                        // showing a tip; nextPage and the list stay as they were.
                        isRefreshing=false;
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onBefore(Request request,int id) {
                        super.onBefore(request,id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.toString());
                            // The code is read as an int, turned into a string and compared with
                            // "200"; for any other code the server message is shown as a toast.
                            String code = JsonUtils.getInt(json, "code") + "";
                            String message = JsonUtils.getString(json, "message");
                            if (code.equals("200")) {


                                // nextPage moves on before the rows are parsed, so it has already
                                // advanced if parsing throws later.
                                nextPage = page + 1;

                                JSONObject data = JsonUtils.getJSONObject(json, "data");
                                // getInt and getJSONArray throw JSONException when a key is
                                // missing, which ends the handler in the catch below.
                                pageCount = data.getInt("pageCount");
                                JSONArray noticeOfReplyList = data.getJSONArray("noticeOfReply");
                                int noticeOfReplyList_length = noticeOfReplyList.length();
                                // The no-data view is shown or hidden based only on the page just
                                // parsed, whatever rows earlier pages added.
                                if (noticeOfReplyList_length > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < noticeOfReplyList_length; i++) {

                                        if (noticeOfReplyList.getJSONObject(i).getBoolean("read")) {
                                            readState = "1";
                                        } else {
                                            readState = "2";
                                            if(!hasUnread)
                                             hasUnread=true;
                                        }

                                        JSONObject object_user = noticeOfReplyList.getJSONObject(i).getJSONObject("user");
                                        int userType = object_user.getInt("userType");
                                        // For userType 2, the name comes from trueName, the job
                                        // title name fills both jobOrLevel and jobTitle, the
                                        // certification name is taken, and sex is 0. For types 1,
                                        // 3 and 4, the name comes from nickName, jobOrLevel is the
                                        // level as a string and sex is read from the JSON. Any
                                        // other type gets nickName and empty fields.
                                        if (userType == 2) {
                                            userName = object_user.getString("trueName");
                                            jobOrLevel = object_user.getString("jobTitleName");
                                            jobTitle = object_user.getString("jobTitleName");
                                            certifyName = object_user.getString("stomaCertifyName");
                                            userSex = 0;
                                        } else {
                                            if (userType == 1 || userType == 3 || userType == 4) {
                                                userName = object_user.getString("nickName");
                                                jobOrLevel = object_user.getInt("level") + "";
                                                jobTitle = "";
                                                certifyName = "";
                                                userSex = object_user.getInt("sex");
                                            } else {
                                                userName = object_user.getString("nickName");
                                                jobOrLevel = "";
                                                jobTitle = "";
                                                certifyName = "";
                                                userSex = 0;
                                            }
                                        }

                                        // A new list is made for each notice, so rows never share
                                        // an image list.
                                        List<String> images = new ArrayList<>();
                                        targetTitle = noticeOfReplyList.getJSONObject(i).getJSONObject("target").getString("title");//目标的标题

                                        int target_images = noticeOfReplyList.getJSONObject(i).getJSONObject("target").getJSONArray("images").length();//目标的配图
                                        if (target_images > 0){
                                            for (int j=0; j<target_images;j++) {
                                                // Each image element is turned into a string with
                                                // toString and stored at index j, which keeps the
                                                // server's order.
                                                images.add(j, noticeOfReplyList.getJSONObject(i).getJSONObject("target").getJSONArray("images").get(j).toString());
                                            }
                                        }

                                        targetId = noticeOfReplyList.getJSONObject(i).getJSONObject("target").getInt("targetId");
                                        targetType = noticeOfReplyList.getJSONObject(i).getJSONObject("target").getInt("targetType");
                                        replyId = noticeOfReplyList.getJSONObject(i).getJSONObject("replyContent").getInt("replyId");

                                        replyList.add(new ReplyEntity(object_user.getInt("userId"), object_user.getInt("userType")
                                                , object_user.getString("icon"), userName, noticeOfReplyList.getJSONObject(
                                                i).getString("action"),
                                                noticeOfReplyList.getJSONObject(i).getString("posttime"),
                                                noticeOfReplyList.getJSONObject(i).getJSONObject(
                                                        "replyContent").getString("content"),
                                                noticeOfReplyList.getJSONObject(i).getJSONObject(
                                                        "replyContent").getInt("contentType") + "", targetTitle, images, readState,
                                                noticeOfReplyList.getJSONObject(i).getJSONObject("replyContent").getInt("parentReplyId"),
                                                targetId, noticeOfReplyList.getJSONObject(i).getInt("skipPlace"), targetType,jobOrLevel,jobTitle,certifyName,userSex,replyId));
                                    }
                                } else
                                    nodata_ll.setVisibility(View.VISIBLE);
                                // The adapter is notified once per page, after all of that page's
                                // rows have been added.
                                adapter.notifyDataSetChanged();
                                // Only pulls that the user started show the result tip, because
                                // the first load never sets isRefreshing.
                                if(isRefreshing)
                                showRefreshResult();
                            } else {
                                isRefreshing=false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // A parse failure only prints the stack trace.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * The skipPlace 2 branch sets this label for each target type and passes it as "from" on the
     * comment-detail bean. Because it is a field, a target type outside 1 to 4 reuses the value an
     * earlier tap left, or null if there was none.
     */
    private String fromTitle;

    /**
     * Asks the server whether the reply with the given judge id still exists before opening
     * anything. The replyId parameter hides the field of the same name.
     */
    private void checkReplyAndOpen(String replyId, final int position) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-server.example/app/common/checkReplyExist")
                .addParams("replyId", replyId)
                .build()
                .execute(new StringCallback(){

                    // If the request fails, nothing opens and the user sees nothing.
                    @Override
                    public void onError(Call call, Exception e,int id) {
                    }

                    @Override
                    public void onBefore(Request request,int id) {
                        super.onBefore(request,id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(json, "code");
                            JsonUtils.getString(json, "message");
                            if (code.equals("200")) {
                                // When the code is 200 but data is false, this handler opens
                                // nothing.
                                boolean data = Boolean.valueOf(JsonUtils.getBoolean(json, "data"));//评论或回复没有被删除
                                if (data) {
                                    // Target type 5 is checked first, so short-video notices
                                    // always open the short-video screen whatever their skipPlace.
                                    // Other rows go by skipPlace: 1 opens the topic, 2 opens
                                    // comment detail, and any other value does nothing.
                                    if(replyList.get(position - 1).getTragetType()==5){//短视频回复
                                        List<SmallVideoDetailSkipBean> items= SmallVideoDetailCache.getInstance().getItems();
                                        SmallVideoDetailSkipBean detailSkipBean=new SmallVideoDetailSkipBean();
                                        detailSkipBean.setFrom("回复");
                                        detailSkipBean.setPage(1);
                                        detailSkipBean.setColumn("-1");
                                        detailSkipBean.setIndex(0);
                                        detailSkipBean.setUserId(0);
                                        detailSkipBean.setVideoId(replyList.get(position - 1).getMainId());
                                        items.add(detailSkipBean);
                                        SmallVideoDetailCache.getInstance().setItems(items);
                                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,SmallVideoDetailsActivity.class));
                                    }
                                    else if ((replyList.get(position - 1)).getSkipPlace() == 1) {//点击话题详情
                                        Map<String,String> map=new HashMap<>();
                                        map.put("type","我的消息-回复");
                                        MobclickAgent.onEventValue(ReplyActivity.this,"20007",map,1);

                                        List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                                        TopicDetailSkipBean detailSkipBean=new TopicDetailSkipBean();
                                        detailSkipBean.setFrom("回复");
                                        detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                                        detailSkipBean.setForId("");
                                        items.add(detailSkipBean);
                                        TopicDetailCache.getInstance().setItems(items);
                                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,TopicDetailsActivity.class));
                                    }else if((replyList.get(position - 1)).getSkipPlace() == 2){//评论与回复详情页
                                        // Before comment detail opens, a bean for the parent
                                        // content is also pushed onto that content's own cache.
                                        // Its "from" labels differ from the ones used on the
                                        // direct-open path in initViews.
                                        if ((replyList.get(position - 1)).getTragetType() == 1) {//跳转到话题评论或话题回复详情
                                            fromTitle = "话题详情";
                                            List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                                            TopicDetailSkipBean detailSkipBean=new TopicDetailSkipBean();
                                            detailSkipBean.setFrom("社区");
                                            detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                                            detailSkipBean.setForId("");
                                            items.add(detailSkipBean);
                                            TopicDetailCache.getInstance().setItems(items);
                                        } else if ((replyList.get(position - 1)).getTragetType() == 2) {//视频评论或视频回复
                                            fromTitle = "视频详情";
                                            List<VideoDetailSkipBean> items= VideoDetailSkipStore.getInstance().getItems();
                                            VideoDetailSkipBean detailSkipBean=new VideoDetailSkipBean();
                                            detailSkipBean.setFrom("知识库");
                                            detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                                            detailSkipBean.setForId("");
                                            items.add(detailSkipBean);
                                            VideoDetailSkipStore.getInstance().setItems(items);
                                        } else if ((replyList.get(position - 1)).getTragetType() == 3) {//文章评论或文章回复
                                            fromTitle = "文章详情";
                                            List<HealthInfoDetailSkipBean> items= HealthInfoDetailSkipCache.getInstance().getItems();
                                            HealthInfoDetailSkipBean detailSkipBean=new HealthInfoDetailSkipBean();
                                            detailSkipBean.setFrom("知识库");
                                            detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                                            detailSkipBean.setForId("");
                                            items.add(detailSkipBean);
                                            HealthInfoDetailSkipCache.getInstance().setItems(items);

                                        } else if ((replyList.get(position - 1)).getTragetType() == 4) {//微护周刊评论或微护周刊回复
                                            fromTitle = "微护周刊";
                                            List<WeihuWeeklySkipBean> items= WeihuWeeklyCache.getInstance().getItems();
                                            WeihuWeeklySkipBean detailSkipBean=new WeihuWeeklySkipBean();
                                            detailSkipBean.setFrom("首页");
                                            detailSkipBean.setId(replyList.get(position - 1).getMainId()+"");
                                            items.add(detailSkipBean);
                                            WeihuWeeklyCache.getInstance().setItems(items);
                                        }
                                        // The comment-detail bean gets fromTitle, mainId as the
                                        // detail id, the row's userId, itemId as the first comment
                                        // id, and dynamic "1". It is started for every skipPlace 2
                                        // row, even when the target type is outside 1 to 4.
                                        List<CommentDetailSkipBean> items = CommentDetailCache.getInstance().getItems();
                                        CommentDetailSkipBean detailSkipBean=new CommentDetailSkipBean();
                                        detailSkipBean.setFrom(fromTitle);
                                        detailSkipBean.setDetailId(replyList.get(position - 1).getMainId()+"");
                                        detailSkipBean.setUserId(replyList.get(position - 1).getUserId()+"");
                                        detailSkipBean.setFirstCommentId(replyList.get(position - 1).getItemId()+"");
                                        detailSkipBean.setDynamic("1");
                                        items.add(detailSkipBean);
                                        CommentDetailCache.getInstance().setItems(items);
                                        ReplyActivity.this.startActivity(new Intent(ReplyActivity.this,CommentDetailsActivity.class));
                                    }
                                }
                            } else { //评论或回复已被删除
                                // This branch runs when the existence check returns a code other
                                // than 200, and it opens the deletion prompt with the tip text.
                                Intent intent = new Intent(ReplyActivity.this, DeletePromptActivity.class);
                                intent.putExtra("tip", "该评论已被删除");
                                ReplyActivity.this.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Starts MyInformationActivity without calling finish().
                startActivity(new Intent(ReplyActivity.this,MyInformationActivity.class));
                // The event is posted only if at least one loaded notice was unread.
                if(hasUnread)
                    EventBus.getDefault().post(new TokenHolder("1"));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ReplyActivity.this,MyInformationActivity.class));
            if(hasUnread)
                EventBus.getDefault().post(new TokenHolder("1"));
            // Returning true consumes the back key, so the default handling, which would finish
            // the activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String action){
        // Each call inflates a new view and builds a new popup, replacing the refreshPopup
        // reference.
        inflater = LayoutInflater.from(ReplyActivity.this);
        View view=inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // The popup is full-screen, focusable and transparent, and has clipping turned off so it
        // can reach under the system bars; touching outside it dismisses it.
        refreshPopup=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        refreshPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshPopup.setClippingEnabled(false);
        refreshPopup.setOutsideTouchable(true);
        refreshPopup.setFocusable(true);
        refreshPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(ReplyActivity.this);
        // The top offset is the status bar height plus 50 dp in pixels. For example, a 72 px
        // status bar at density 3 gives 72 + 150 = 222 px; the cast drops any fraction.
        int statusBarHeight=(int)(StatusBarUtil.getStatusBarHeight()+50* ScreenUtil.getDensity());
        int navigationBarHeight=NavigationBarUtil.getNavigationBarHeight(ReplyActivity.this);
        final TextView tv1=(TextView)view.findViewById(R.id.tv1);
        final TextView tv2=(TextView)view.findViewById(R.id.tv2);
        // The tip is chosen by comparing the action text with the refresh_accomplish string. tv1
        // sits below the top offset; otherwise tv2 sits above the navigation bar height.
        if(action.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1,0,statusBarHeight,0,0);
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0,0,0,navigationBarHeight);
        }

        // The dismiss is posted while the popup is being built, before the caller shows it, so the
        // tip stays up for about 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPopup.dismiss();
            }
        }, delayMillis);
    }

    //设置四边距
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // If the view's layout params do not support margins, the call changes nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r,
                    b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable, so none of them stops the indicator or dismisses a popup
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
