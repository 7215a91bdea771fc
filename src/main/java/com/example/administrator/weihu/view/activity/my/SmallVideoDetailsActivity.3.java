package com.example.administrator.weihu.view.activity.my;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDetailsAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.ref.WeakReference;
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

public class SmallVideoDetailsActivity extends Activity {
    @BindView(R.id.recy)
    RecyclerView recy;
    private SmallVideoDetailsAdapter adapter;
    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();
    private String categoryId, userName = "";
    private String from;
    private int currentIndex = 0;
    private int page, userId = 0, commentCount = 0, firstVisiblePosition = 0, lastReadIndex = 0;
    private DataCache requestHelper;
    ShareGridAdapter commentAdapter;
    Handler handler;
    UserEntity currentUser;
    private int collectActionCount, userSex;
    LinearLayoutManager layoutManager;
    private String eventType, fromPage, jobTitle, certifyName;
    ArrayList<String> imagePaths;
    SharedPreferences guidePrefs;
    SharedPreferences.Editor guideEditor;
    private boolean firstRun, canScrollRight;
    StringBuilder textBuilder;
    String text;
    private int likeCount, followChangeCount;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener likeClickListener2;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener commentPopupClickListener;
    private View.OnClickListener collectClickListener;
    private View.OnClickListener onCollectClick;
    private View.OnClickListener collectClickListener2;

    // Holds the activity weakly so that pending messages do not leak it
    static class WeakHandler extends Handler {
        WeakReference<SmallVideoDetailsActivity> activityRef;

        WeakHandler(SmallVideoDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // The activity may already be collected; queued messages for it are then dropped.
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Message 1 clears the image list, refreshes it and marks the screen ready
                    // again.
                    case 1:
                        activity.imageItems.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.isReady = true;
                        break;
                    // Message 2 re-enables replying and shows the failure toast.
                    case 2:
                        activity.canReply = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                    default:
                        break;
                }
            }
            // Calls through even when the activity is gone.
            super.handleMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        setContentView(R.layout.activity_small_video_details);
        // Binds views only after the layout is set, otherwise recy stays null.
        ButterKnife.bind(this);
        requestHelper = DataCache.getInstance(this);
        currentUser = (UserEntity) requestHelper.getAsObject("userEntity");
        // Guarded so a second register call does not throw for an already registered subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        guidePrefs = getSharedPreferences("smallguideflag", 0);//第一个参数为文件名，第二个为访问模式
        firstRun = guidePrefs.getBoolean("isFirst", true);//读取SharedPreferences中需要的数据
        guideEditor = guidePrefs.edit();//获取编辑器,准备写入数据
        // The guide needs both the first-run flag and a logged-in user; a guest sees it again
        // after logging in because the flag is cleared only when the guide is removed.
        if (firstRun && currentUser != null) {//是新用户，显示一次引导教程
            showGuide();
        }
        initVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event) {
        // Only title "1" is handled; it reloads the cached user so later checks see the new login
        // state.
        if (event.getTitle().equals("1")) {
            eventType = event.getTitle();
            if (requestHelper == null) {
                requestHelper = DataCache.getInstance(this);
            }
            currentUser = (UserEntity) requestHelper.getAsObject("userEntity");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void showGuide() {
        NewbieGuide.with(this)
                .setLabel("small1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.small_video_slide_guide, new int[0]))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // apply() writes in the background; the in-memory value is readable at
                        // once.
                        guideEditor.putBoolean("isFirst", false).apply();//存入数据，异步
                    }
                })
                .show();
    }

    private void initVideoList() {
        List<SmallVideoDetailSkipBean> item = SmallVideoDetailCache.getInstance().getItems();
        if (item.size() > 0) {
            page = item.get(item.size() - 1).getPage();
            categoryId = item.get(item.size() - 1).getColumn();
            from = item.get(item.size() - 1).getFrom();
            currentIndex = item.get(item.size() - 1).getIndex();
            userId = item.get(item.size() - 1).getUserId();
            // commentCount is reused to hold the starting video id; the most recently pushed cache
            // entry wins, and every field keeps its default when the cache is empty.
            commentCount = item.get(item.size() - 1).getVideoId();
        }
        // A video id of 0 means no starting video, so no heat is added and no share page is set.
        if (commentCount != 0) {
            addVideoHot(commentCount);
            fromPage = "http://prod.m.sample.example/#/shotVideoDetail?smallVideoId=" + commentCount;
        }
        // Cleared before any request, so results from this screen's requests are only ever
        // appended to a fresh list.
        videoList.clear();
        // Paged sources start with times "1" and the starting id; later pages use "n" from the
        // scroll listener.
        if (from.equals("我的小视频")) {
            loadMySmallVideoDetail("1", commentCount);
        } else if (from.equals("小视频列表")) {
            loadSmallVideoDetail("1", commentCount);
        } else if (from.equals("非医护主页")) {
            loadOtherVideos("1", commentCount);
        } else if (from.equals("关注") || from.equals("我的回复") || from.equals("回复") || from.equals("我的收藏") || from.equals("社区") || from.equals("患者主页")) {
            loadVideoDetail(commentCount);
        }
        layoutManager = new LinearLayoutManager(SmallVideoDetailsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(layoutManager);
        adapter = new SmallVideoDetailsAdapter(this, videoList, likeClickListener, commentPopupClickListener, collectClickListener, onCollectClick, collectClickListener2, likeClickListener2, commentClickListener);
        recy.setAdapter(adapter);
        // Snaps so that exactly one video fills the screen after each swipe.
        new PagerSnapHelper().attachToRecyclerView(recy);
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean hasScrolledForward = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                // All bookkeeping runs only when the snap settles, not during the drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findFirstVisibleItemPosition() > -1) {
                        // -1 means no visible item, and then the previous index is kept.
                        currentIndex = layoutManager.findFirstVisibleItemPosition();
                    }
                    // These counters go back to 1 for each newly shown video.
                    collectActionCount = 1;
                    likeCount = 1;
                    followChangeCount = 1;
                    // Page can still move right: landing here counts as viewing a new video and
                    // adds heat.
                    if (recy.canScrollHorizontally(1)) {//能够滚动,滚动停止了
                        if (!canScrollRight) {
                            canScrollRight = true;
                        }
                        if (videoList.size() > 0) {
                            addVideoHot(videoList.get(currentIndex).getId());//加热度
                        }
                    } else {//不能滚动,滚动停止了
                        // At the right edge, heat is added only if the previous idle stop could
                        // still scroll right, so repeated flings against the end do not count the
                        // last video again.
                        if (canScrollRight) {
                            if (videoList.size() > 0) {
                                addVideoHot(videoList.get(currentIndex).getId());//加热度
                            }
                        }
                        canScrollRight = false;
                    }
                    // -1 when no item is fully visible.
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Paging runs only when the last item is fully visible and the latest scroll
                    // delta was forward; a drag back or a settle with dx <= 0 clears
                    // hasScrolledForward and suppresses it. The last loaded video id is the
                    // cursor, sent with times "n".
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && hasScrolledForward) {
                        // Only these three sources page; sources handled by loadVideoDetail load
                        // one video and never request more.
                        if (from.equals("我的小视频")) {
                            loadMySmallVideoDetail("n", videoList.get(videoList.size() - 1).getId());
                        } else if (from.equals("小视频列表")) {
                            loadSmallVideoDetail("n", videoList.get(videoList.size() - 1).getId());
                        } else if (from.equals("非医护主页")) {
                            loadOtherVideos("n", videoList.get(videoList.size() - 1).getId());
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    hasScrolledForward = true;
                } else {
                    hasScrolledForward = false;
                }
            }
        });
        if (currentUser != null) {
            // Status is loaded only for user types 2 and 4.
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                loadInfoStatus();
            }
        }

    }


    /**
     * times is "1" for the first page and "n" for later pages after videoId; results are appended
     * to videoList.
     */
    private void loadSmallVideoDetail(String times, int videoId) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://prod.m.sample.example/app/smallVideo/detail")
                .addParams("column", categoryId)
                .addParams("smallVideoId", videoId + "")
                .addParams("times", times)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so the list and paging state stay as they were.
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
                            JSONObject reb = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(reb, "code");
                            JsonUtils.getString(reb, "message");
                            // code is compared as text, so a numeric 200 and a string "200" both
                            // pass.
                            if (code.equals("200")) {
                                JSONObject object = JsonUtils.getJSONObject(reb, "data");
                                JSONArray array_list = object.getJSONArray("list");
                                if (array_list.length() > 0) {
                                    for (int i = 0; i < array_list.length(); i++) {
                                        // User types 0, 6 and 7 show as the official service
                                        // account with empty titles. Type 2 uses the real name
                                        // plus job and certification titles; 1, 3 and 4 use the
                                        // nickname. Any other type keeps the name and titles left
                                        // by the previous entry.
                                        if (!(array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 0 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 6 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 7)) {
                                            if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("trueName");
                                                jobTitle = array_list.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                                certifyName = array_list.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            } else if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 1 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 3 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 4) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("nickName");
                                                jobTitle = "";
                                                certifyName = "";
                                            }
                                        } else {//是官方客服
                                            userName = "官方客服";
                                            jobTitle = "";
                                            certifyName = "";
                                        }
                                        // A missing sex field is stored as 0.
                                        if (array_list.getJSONObject(i).getJSONObject("user").has("sex")) {
                                            userSex = array_list.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        } else {
                                            userSex = 0;
                                        }
                                        // The public list always passes 1 in the slot where the
                                        // own-video request passes the server's auditStatus.
                                        videoList.add(new SmallVideoDetailsEntity(array_list.getJSONObject(i).getInt("id"), array_list.getJSONObject(i).getJSONObject("user").getString("icon"), array_list.getJSONObject(i).getJSONObject("user").getInt("userId"), userName, array_list.getJSONObject(i).getBoolean("followStatus"), array_list.getJSONObject(i).getString("title"), array_list.getJSONObject(i).getString("url"), array_list.getJSONObject(i).getInt("like"), array_list.getJSONObject(i).getInt("replyCount"), array_list.getJSONObject(i).getBoolean("likeStatus"), array_list.getJSONObject(i).getBoolean("collectionStatus"), array_list.getJSONObject(i).getString("image"), array_list.getJSONObject(i).getJSONObject("user").getInt("userType"), jobTitle, certifyName, array_list.getJSONObject(i).getJSONObject("user").getString("imId"), 1, userSex));
                                    }
                                    // Notified only once, after the whole page is parsed; an empty
                                    // list triggers no notify.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Same paging contract as loadSmallVideoDetail, against the current user's own videos, without
     * a column.
     */
    private void loadMySmallVideoDetail(String times, int videoId) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://prod.m.sample.example/app/smallVideo/mySmallVideoDetail")
                .addParams("smallVideoId", videoId + "")
                .addParams("times", times)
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
                            JSONObject reb = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(reb, "code");
                            JsonUtils.getString(reb, "message");
                            if (code.equals("200")) {
                                JSONObject object = JsonUtils.getJSONObject(reb, "data");
                                JSONArray array_list = object.getJSONArray("list");
                                if (array_list.length() > 0) {
                                    for (int i = 0; i < array_list.length(); i++) {
                                        if (!(array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 0 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 6 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 7)) {
                                            if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("trueName");
                                                jobTitle = array_list.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                                certifyName = array_list.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            } else if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 1 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 3 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 4) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("nickName");
                                                jobTitle = "";
                                                certifyName = "";
                                            }
                                        } else {//是官方客服
                                            userName = "官方客服";
                                            jobTitle = "";
                                            certifyName = "";
                                        }
                                        if (array_list.getJSONObject(i).getJSONObject("user").has("sex")) {
                                            userSex = array_list.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        } else {
                                            userSex = 0;
                                        }
                                        // Same parsing as the public list, except the audit status
                                        // comes from each item.
                                        videoList.add(new SmallVideoDetailsEntity(array_list.getJSONObject(i).getInt("id"), array_list.getJSONObject(i).getJSONObject("user").getString("icon"), array_list.getJSONObject(i).getJSONObject("user").getInt("userId"), userName, array_list.getJSONObject(i).getBoolean("followStatus"), array_list.getJSONObject(i).getString("title"), array_list.getJSONObject(i).getString("url"), array_list.getJSONObject(i).getInt("like"), array_list.getJSONObject(i).getInt("replyCount"), array_list.getJSONObject(i).getBoolean("likeStatus"), array_list.getJSONObject(i).getBoolean("collectionStatus"), array_list.getJSONObject(i).getString("image"), array_list.getJSONObject(i).getJSONObject("user").getInt("userType"), jobTitle, certifyName, array_list.getJSONObject(i).getJSONObject("user").getString("imId"), array_list.getJSONObject(i).getInt("auditStatus"), userSex));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

}
