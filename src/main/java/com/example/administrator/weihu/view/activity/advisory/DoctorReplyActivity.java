/*
 * Shows a paged list of replies written by one user, and opens the page each reply points to when
 * a row is tapped. The user id comes from the last entry of the DoctorReplySkipCache stack, and
 * leaving the screen pops that entry again. loadReplies fetches one page at a time, keeps only
 * entries whose user type is 2, and appends them to replies. Pull-down clears the list and reloads
 * page 1, pull-up loads nextPage until it passes pageCount, and finishRefresh shows a short popup
 * only for these pull-started loads. A tapped row first asks the server whether the reply still
 * exists through checkReplyAndJump. If it does, a skip bean is pushed onto the matching cache
 * stack before the detail screen is started.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.DoctorReplySkipCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.DoctorReplyEntity;
import com.example.administrator.weihu.model.bean.DoctorReplySkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.view.adapter.DoctorReplyAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.home.DeletePromptActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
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

public class DoctorReplyActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.back_img)
    ImageView back_img;
    private Gson gson;
    private DoctorReplyAdapter adapter;
    /**
     * Rows are cleared and appended in place here, and notifyDataSetChanged is called on the
     * adapter after each change; tapped rows are looked up in this list by position.
     */
    List<DoctorReplyEntity> replies = new ArrayList<>();
    private String pageTitle="";
    /**
     * This field and the ones below, down to toNickname (and itemId), are scratch values
     * overwritten for each JSON entry in loadReplies and read only while building that entry's
     * DoctorReplyEntity.
     */
    private String actionText;
    private String postTime;
    private String fromContent;
    private String targetTitle;
    private int replyId;
    private int targetId;
    private int skipPlace;
    private int fromContentType;
    private int targetType;
    private String toContent;
    private int toContentType;
    private String toNickname;
    /**
     * Total page count reported by the last successful response; pull-up loads more only while
     * nextPage is not above it.
     */
    private int pageCount=1;
    /**
     * Set to page + 1 after every response with code 200. For example, page 1 with pageCount 3
     * gives nextPage 2; pull-ups then load pages 2 and 3, after which nextPage 4 exceeds 3 and
     * only the no-more-data toast appears.
     */
    private int nextPage=1;
    /**
     * Label set in the skipPlace 2 branch of checkReplyAndJump; if the target type is none of 1 to
     * 4, it keeps its previous value, which starts as "".
     */
    private String skipFrom="";
    /**
     * Taken from the last DoctorReplySkipBean in initData; stays "" when that stack is empty, and
     * is then sent as the userId parameter as it is.
     */
    private String userId="";
    private String sourceFrom="";
    /**
     * True only for loads started by a pull gesture, so the first load from initData ends without
     * finishRefresh and without a popup.
     */
    private boolean refreshing=false;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    /**
     * Delay in milliseconds for closing the pull indicator and for dismissing the popup, so a
     * pull-started load ends about 500 ms after its response and the popup stays about another 500
     * ms.
     */
    private final long delayMillis=500;
    /**
     * Created while the activity is built, so posted runnables run on the thread that touches the
     * views; onDestroy removes anything still queued.
     */
    Handler handler=new Handler();
    private int itemId;
    NavigationBarUtil barHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_reply);
        // Must run after setContentView and before initData, since initData uses title_tv and
        // listview right away.
        ButterKnife.bind(this);
        barHelper = new NavigationBarUtil();
        gson=new Gson();
        initData();
    }

    private void initData() {
        // The stack's last element is the entry pushed by the screen that opened this one; only it
        // is read here.
        List<DoctorReplySkipBean> jumpPage_list = DoctorReplySkipCache.getInstance().getItems();
        if(jumpPage_list.size() > 0){
            userId=jumpPage_list.get(jumpPage_list.size() -1).getId();
            sourceFrom=jumpPage_list.get(jumpPage_list.size() -1).getFrom();
        }
        title_tv.setText("TA的回复");
        // loadReplies is called before the adapter exists. The response comes back through a
        // callback after initData has returned, so adapter is set by the time onResponse calls
        // notifyDataSetChanged.
        replies.clear();
        loadReplies(1);
        adapter=new DoctorReplyAdapter(replies,this);
        listview.setAdapter(adapter);
        initPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list count its header row first, so replies
                // are read at position - 1; the first data row arrives as position 1 and maps to
                // replies.get(0).
                String replyIdStr=""+replies.get(position-1).getReplyId();
                checkReplyAndJump(replyIdStr,position);
            }
        });
    }

    private void initPullToRefresh() {
        // BOTH turns on the pull-down header and the pull-up footer, each handled by its own
        // method of the listener below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) gives the labels of the start (header) layout only; (false, true) below
        // gives those of the end (footer) layout only.
        ILoadingLayout startLabels =listview.getLoadingLayoutProxy(true, false);// 顶部下拉刷新头部
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true); // 底部上拉加载
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//刷新
                refreshing=true;
                // The rows are cleared and shown empty before page 1 is requested; on success
                // nextPage becomes 2, which makes finishRefresh pick the refresh-complete popup.
                replies.clear();
                adapter.notifyDataSetChanged();
                loadReplies(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//加载
                // With no more pages, no request is sent and refreshing stays false; the indicator
                // is only closed after the delay.
                if (nextPage<=pageCount)
                {
                    refreshing=true;
                    loadReplies(nextPage);
                }else {
                    ToastUtil.getInstance(DoctorReplyActivity.this).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();//表示已经完成
                        }
                    }, delayMillis);
                }
            }
        });
    }

    //    刷新完成
    public void finishRefresh() {
        // After the delay, closes the indicator and picks a popup from nextPage. nextPage 2 means
        // page 1 was just loaded (refresh text); a higher value means a later page was appended,
        // e.g. loading page 3 leaves nextPage 4 (load text). Any other value shows nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();//表示已经完成
                refreshing=false;
                if (nextPage==2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    // showPopup builds a new popupWindow each call, so it must run before
                    // showAtLocation; back_img only supplies the window to show it in.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if (nextPage>2){
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    //    刷新获取数据
    private void loadReplies(final int page) {
        // The request is tagged with this activity so onDestroy can cancel it through cancelTag.
        OkHttpUtils.get().tag(DoctorReplyActivity.this).url("https://prod.m.sample-care.example/app/center/moreOtherReplies")
                .addParams("userId",userId)
                .addParams("page",""+page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request clears refreshing and ends the pull indicator. Rows and page
                // counters stay as they were.
                refreshing=false;
                listview.onRefreshComplete();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject=new JSONObject(s.toString());
                    // The numeric code is turned into a string and compared with "200"; message is
                    // used only for the toast on other codes.
                    String code=""+ JsonUtils.getInt(jsonObject,"code");
                    String showText= JsonUtils.getString(jsonObject,"message");
                    if (code.equals("200")){
                        // Advanced before the body is parsed, so nextPage has already moved on
                        // even when a JSONException stops parsing partway; rows added before the
                        // exception stay in the list.
                        nextPage=page+1;
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        pageCount=jsonObject1.getInt("pageCount");
                        JSONArray jsonArray=jsonObject1.getJSONArray("replies");
                        // Every key below is read with the throwing getters, so a missing field in
                        // any entry ends the whole loop in the catch block.
                        for (int j=0;j<jsonArray.length();j++){
                            actionText="发布了评论";
                            postTime=jsonArray.getJSONObject(j).getString("posttime");

                            fromContent=jsonArray.getJSONObject(j).getJSONObject("fromContent").getString("content");
                            targetTitle=jsonArray.getJSONObject(j).getJSONObject("target").getString("title");
                            // A new list for each entry; add(k, ...) with k equal to the current
                            // size appends, so image order follows the JSON array.
                            List<String> targetImages=new ArrayList<String>();
                            int images_length=jsonArray.getJSONObject(j).getJSONObject("target").getJSONArray("images").length();
                            if (images_length>0){
                                for (int k=0;k<images_length;k++){
                                    targetImages.add(k,jsonArray.getJSONObject(j).getJSONObject("target").getJSONArray("images").get(k).toString());
                                }
                            }
                            targetId=jsonArray.getJSONObject(j).getJSONObject("target").getInt("targetId");
                            skipPlace=jsonArray.getJSONObject(j).getInt("skipPlace");
                            fromContentType=jsonArray.getJSONObject(j).getJSONObject("fromContent").getInt("contentType");
                            targetType=jsonArray.getJSONObject(j).getJSONObject("target").getInt("targetType");
                            toContent=jsonArray.getJSONObject(j).getJSONObject("toContent").getString("content");
                            toContentType=jsonArray.getJSONObject(j).getJSONObject("toContent").getInt("contentType");
                            toNickname=jsonArray.getJSONObject(j).getJSONObject("toContent").getString("nickname");

                            // skipPlace picks which side's replyId the row stores: 1 takes
                            // fromContent, 2 takes toContent. For any other value, replyId and
                            // itemId keep the previous entry's values.
                            if (skipPlace==1){
                                replyId=jsonArray.getJSONObject(j).getJSONObject("fromContent").getInt("replyId");
                                itemId=jsonArray.getJSONObject(j).getJSONObject("fromContent").getInt("replyId");
                            }else if (skipPlace==2){
                                replyId=jsonArray.getJSONObject(j).getJSONObject("toContent").getInt("replyId");
                                itemId=jsonArray.getJSONObject(j).getJSONObject("toContent").getInt("replyId");
                            }
                            JSONObject jsonObject111=jsonArray.getJSONObject(j).getJSONObject("user");
                            int userType=jsonObject111.getInt("userType");
                            // Only entries whose user type is 2 become rows, so a page can add
                            // fewer rows than it has entries, or none.
                            if (userType==2){
                                replies.add(new DoctorReplyEntity(jsonObject111.getInt("userId"),jsonObject111.getInt("userType"),jsonObject111.getString("icon")
                                        ,jsonObject111.getString("trueName"),jsonObject111.getString("jobTitleName"),jsonObject111.getString("hospitalName")
                                        ,jsonObject111.getString("clinic"),postTime,actionText
                                        ,fromContent,targetTitle,targetImages,replyId,targetId,skipPlace,fromContentType,targetType,toContent,toContentType,toNickname,jsonObject111.getString("stomaCertifyName"),itemId));
                            }
                        }
                        // Called once after the whole page is parsed, not once for each row.
                        adapter.notifyDataSetChanged();
                        // Loads started by initData skip this, so their indicator is never closed
                        // here and no popup appears.
                        if(refreshing){
                            finishRefresh();
                        }
                    }else {
                        // For a code other than 200, rows, nextPage and pageCount are left as they
                        // were, the indicator closes at once and the server message is shown.
                        refreshing=false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(showText);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure closes the indicator without the delayed finishRefresh path,
                    // so no popup is shown.
                    refreshing=false;
                    listview.onRefreshComplete();
                }
            }
        });
    }

    //    校验回复是否存在
    private void checkReplyAndJump(String replyId, final int position) {
        // position is captured as a final value and is used again inside the callback to read the
        // same row from replies.
        OkHttpUtils.get().tag(DoctorReplyActivity.this).url("https://prod.m.sample-care.example/app/common/checkReplyExist")
                .addParams("replyId",replyId)
                .build().execute(new StringCallback() {
            // A failed check neither navigates nor shows a message; the user stays on this list.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject=new JSONObject(s.toString());
                    String code=""+JsonUtils.getInt(jsonObject,"code");
                    JsonUtils.getString(jsonObject,"message");
                    if (code.equals("200")){
                        // data is read as a string and parsed with Boolean.valueOf, so only "true"
                        // (in any letter case) counts; any other value, including a missing one,
                        // skips navigation with no message.
                        boolean ifExist=Boolean.valueOf(JsonUtils.getString(jsonObject,"data"));
                        if (ifExist){
                            // skipPlace 1 opens the reply's target page directly; skipPlace 2
                            // below opens the comment detail page for the reply.
                            if (replies.get(position-1).getSkipPlace()==1){//跳转到详情页
                                if (replies.get(position-1).getTragetType()==1){//帖子
                                    // Records an analytics event whose id depends on the target
                                    // type, with type "TA的回复"; the weekly branch (type 4) records
                                    // none.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type", "TA的回复");
                                    MobclickAgent.onEventValue(DoctorReplyActivity.this, "20007", map, 1);

                                    // The cache list is read, a bean is appended and the list is
                                    // stored back; the bean is on the stack before startActivity
                                    // runs. forId carries this screen's userId.
                                    List<TopicDetailSkipBean> jumpPage_list = TopicDetailCache.getInstance().getItems();
                                    TopicDetailSkipBean topicDetailSkipBean=new TopicDetailSkipBean();
                                    topicDetailSkipBean.setFrom("TA的回复");
                                    topicDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    topicDetailSkipBean.setForId(userId);
                                    jumpPage_list.add(topicDetailSkipBean);
                                    TopicDetailCache.getInstance().setItems(jumpPage_list);
                                    startActivity(new Intent(DoctorReplyActivity.this, TopicDetailsActivity.class));
                                }else if (replies.get(position-1).getTragetType()==2){//视频
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type", "TA的回复");
                                    MobclickAgent.onEventValue(DoctorReplyActivity.this, "40003", map, 1);

                                    List<VideoDetailSkipBean> jumpPage_list = VideoDetailSkipStore.getInstance().getItems();
                                    VideoDetailSkipBean videoDetailSkipBean=new VideoDetailSkipBean();
                                    videoDetailSkipBean.setFrom("TA的回复");
                                    videoDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    videoDetailSkipBean.setForId(userId);
                                    jumpPage_list.add(videoDetailSkipBean);
                                    VideoDetailSkipStore.getInstance().setItems(jumpPage_list);
                                    startActivity(new Intent(DoctorReplyActivity.this, VideoDetailsActivity.class));
                                }else if (replies.get(position-1).getTragetType()==3){//文章
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type", "TA的回复");
                                    MobclickAgent.onEventValue(DoctorReplyActivity.this, "20009", map, 1);

                                    List<HealthInfoDetailSkipBean> jumpPage_list = HealthInfoDetailSkipCache.getInstance().getItems();
                                    HealthInfoDetailSkipBean healthInfoDetailSkipBean=new HealthInfoDetailSkipBean();
                                    healthInfoDetailSkipBean.setFrom("TA的回复");
                                    healthInfoDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    healthInfoDetailSkipBean.setForId(userId);
                                    jumpPage_list.add(healthInfoDetailSkipBean);
                                    HealthInfoDetailSkipCache.getInstance().setItems(jumpPage_list);
                                    startActivity(new Intent(DoctorReplyActivity.this, HealthInfoDetailsActivity.class));
                                }else if (replies.get(position-1).getTragetType()==4){//周刊
                                    // Unlike the other three target types, the weekly bean sets no
                                    // forId.
                                    List<WeihuWeeklySkipBean> jumpPage_list = WeihuWeeklyCache.getInstance().getItems();
                                    WeihuWeeklySkipBean weihuWeeklySkipBean=new WeihuWeeklySkipBean();
                                    weihuWeeklySkipBean.setFrom("TA的回复");
                                    weihuWeeklySkipBean.setId(""+replies.get(position-1).getMainId());
                                    jumpPage_list.add(weihuWeeklySkipBean);
                                    WeihuWeeklyCache.getInstance().setItems(jumpPage_list);
                                    startActivity(new Intent(DoctorReplyActivity.this, WeihuWeeklyActivity.class));
                                }
                            }else if (replies.get(position-1).getSkipPlace()==2){//跳转到评论详情页
                                if (replies.get(position-1).getTragetType()==1){//帖子
                                    // In this branch the target bean is pushed with a section
                                    // label and an empty forId, but no activity for it is started;
                                    // only the comment detail screen opens below.
                                    skipFrom="话题详情";

                                    List<TopicDetailSkipBean> jumpPage_list = TopicDetailCache.getInstance().getItems();
                                    TopicDetailSkipBean topicDetailSkipBean=new TopicDetailSkipBean();
                                    topicDetailSkipBean.setFrom("社区");
                                    topicDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    topicDetailSkipBean.setForId("");
                                    jumpPage_list.add(topicDetailSkipBean);
                                    TopicDetailCache.getInstance().setItems(jumpPage_list);
                                }else if (replies.get(position-1).getTragetType()==2){//视频
                                    skipFrom="视频详情";

                                    List<VideoDetailSkipBean> jumpPage_list = VideoDetailSkipStore.getInstance().getItems();
                                    VideoDetailSkipBean videoDetailSkipBean=new VideoDetailSkipBean();
                                    videoDetailSkipBean.setFrom("知识库");
                                    videoDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    videoDetailSkipBean.setForId("");
                                    jumpPage_list.add(videoDetailSkipBean);
                                    VideoDetailSkipStore.getInstance().setItems(jumpPage_list);
                                }else if (replies.get(position-1).getTragetType()==3){//文章
                                    skipFrom="文章详情";

                                    List<HealthInfoDetailSkipBean> jumpPage_list = HealthInfoDetailSkipCache.getInstance().getItems();
                                    HealthInfoDetailSkipBean healthInfoDetailSkipBean=new HealthInfoDetailSkipBean();
                                    healthInfoDetailSkipBean.setFrom("知识库");
                                    healthInfoDetailSkipBean.setId(""+replies.get(position-1).getMainId());
                                    healthInfoDetailSkipBean.setForId("");
                                    jumpPage_list.add(healthInfoDetailSkipBean);
                                    HealthInfoDetailSkipCache.getInstance().setItems(jumpPage_list);
                                }else if (replies.get(position-1).getTragetType()==4){//周刊
                                    skipFrom="微护周刊";

                                    List<WeihuWeeklySkipBean> jumpPage_list = WeihuWeeklyCache.getInstance().getItems();
                                    WeihuWeeklySkipBean weihuWeeklySkipBean=new WeihuWeeklySkipBean();
                                    weihuWeeklySkipBean.setFrom("首页");
                                    weihuWeeklySkipBean.setId(""+replies.get(position-1).getMainId());
                                    jumpPage_list.add(weihuWeeklySkipBean);
                                    WeihuWeeklyCache.getInstance().setItems(jumpPage_list);
                                }

                                // Built for each skipPlace 2 tap whatever the target type. The
                                // detail id is the target's main id, the user id is the reply
                                // author's, and the first comment id is itemId, the replyId chosen
                                // by skipPlace in loadReplies.
                                List<CommentDetailSkipBean> jumpPage_list = CommentDetailCache.getInstance().getItems();
                                CommentDetailSkipBean topicDetailSkipBean=new CommentDetailSkipBean();
                                topicDetailSkipBean.setFrom(skipFrom);
                                topicDetailSkipBean.setDetailId(""+replies.get(position-1).getMainId());
                                topicDetailSkipBean.setUserId(""+replies.get(position-1).getUserId());
                                topicDetailSkipBean.setFirstCommentId(""+replies.get(position-1).getItemId());
                                topicDetailSkipBean.setDynamic("1");
                                jumpPage_list.add(topicDetailSkipBean);
                                CommentDetailCache.getInstance().setItems(jumpPage_list);

                                startActivity(new Intent(DoctorReplyActivity.this, CommentDetailsActivity.class));
                            }
                        }
                    }else {
                        // Reached only when the code is not 200; a 200 code with data not "true"
                        // falls through without opening anything.
                        Intent intent=new Intent(DoctorReplyActivity.this,DeletePromptActivity.class);
                        intent.putExtra("tip","该评论已被删除");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The back icon and the back key run the same steps: pop the last DoctorReplySkipBean (the one
     * initData read) and finish. Both paths must keep doing the same thing so the stack stays in
     * step with the open screens.
     */
    @OnClick(R.id.back_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                List<DoctorReplySkipBean> jumpPage_list = DoctorReplySkipCache.getInstance().getItems();
                if(jumpPage_list.size() > 0){
                    // Removes only the last element, so entries pushed by earlier screens stay in
                    // place; with an empty stack nothing is removed.
                    jumpPage_list.remove(jumpPage_list.size() - 1);
                    DoctorReplySkipCache.getInstance().setItems(jumpPage_list);
                }
                finish();
                break;
        }
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; returning true stops the default back handling, so
        // finish comes only from this code. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<DoctorReplySkipBean> jumpPage_list = DoctorReplySkipCache.getInstance().getItems();
            if(jumpPage_list.size() > 0){
                jumpPage_list.remove(jumpPage_list.size() - 1);
                DoctorReplySkipCache.getInstance().setItems(jumpPage_list);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the method as using API 17 calls.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String content){
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.refresh_and_load_popuwindow,null);
        // A new full-screen, focusable popup with a transparent background is made on every call
        // and assigned to the popupWindow field, replacing the previous one.
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Margin in pixels below the status bar, density times 50 plus the status bar height; with
        // density 3.0 and a status bar height of 72 this gives 150 + 72 = 222.
        int topMargin = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
        // The text chooses the layout: the refresh text shows tv1 pushed down by topMargin; any
        // other text shows tv2 lifted above the navigation bar by its height.
        if (content.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1,0,topMargin,0,0);
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0,0,0,navigationBarHeight);
        }

//延迟消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }
    /**
     * Changes margins only when the view's layout params are MarginLayoutParams; for any other
     * params the call does nothing. requestLayout makes the new margins take effect.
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
        // Cancels requests still tagged with this activity, then drops queued runnables, so that
        // no callback or delayed task touches listview or popupWindow after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(DoctorReplyActivity.this);
        handler.removeCallbacksAndMessages(null);
    }
}
