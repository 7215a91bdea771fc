/*
 * Shows a paged list of videos that can be sorted, refreshed by pulling down and extended by
 * pulling up, and lets each row be shared to WeChat chat or Moments. All three sort orders fetch
 * from their own endpoint and feed one shared videoList, whose paging position is kept in
 * pageCount and nextPage. The pull listeners and the sort menu pick the endpoint from sortType,
 * and each response appends rows and may trigger a short result popup. A completed WeChat share is
 * reported to the server, which can answer with a score shown in a tip popup. The activity also
 * handles auto-fullscreen video through the accelerometer and cleans up listeners, pending
 * runnables and video playback with the lifecycle.
 */
package com.example.administrator.weihu.view.activity.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.NoteHolder;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.view.adapter.VideoListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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

public class HappyToShareActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.select_tv)
    TextView select_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;
    @BindView(R.id.move_img)
    ImageView move_img;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;

    /**
     * Supplies the navigation bar height that showRefreshPopup uses as the bottom margin of the
     * load message.
     */
    NavigationBarUtil statusBarUtils;

    /**
     * Image handed to every share call, built once in onCreate from the launcher icon.
     */
    Bitmap shareBitmap;

    /**
     * Single popup slot shared by the sort, tip and refresh popups; each show method replaces it,
     * so a caller must build a popup before calling showAtLocation on this field.
     */
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    private VideoListAdapter videoAdapter;
    /**
     * pageCount is the total page count from the last successful response; nextPage is the page a
     * pull-up asks for next, set to the loaded page plus one. Both start at 1 and are reset to 1
     * on a sort change.
     */
    private int pageCount = 1, nextPage = 1;
    /**
     * currentVideoId holds the id of the row most recently shared, read later by shareCallback;
     * sortType chooses the endpoint, "1" by publish, "2" by hot, "3" by reply.
     */
    private String currentVideoId = "", sortType = "1";
    private ArrayList<Map<String, Object>> videoList = new ArrayList<Map<String, Object>>();

    /**
     * True only while a pull gesture is in progress. The first load and sort changes leave it
     * false, so they show no result popup.
     */
    private boolean refreshing = false;
    /**
     * One delay shared by every posted runnable: finishing the refresh, showing the result popup
     * and dismissing tip or refresh popups.
     */
    private final long delayMillis = 500;
    /**
     * Created while the activity is built, so its runnables run on the main thread and can touch
     * views; onDestroy clears it.
     */
    Handler handler = new Handler();

    SensorManager sensorManager;
    /**
     * Accelerometer listener from the video library, registered in onResume and removed in
     * onPause.
     */
    Jzvd.JZAutoFullscreenListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_to_share);
        ButterKnife.bind(this);

        // Must be set before any refresh popup, because showRefreshPopup reads the navigation bar
        // height from it.
        statusBarUtils = new NavigationBarUtil();

        // Registered here and unregistered in onDestroy, so NoteHolder events reach onMessageEvent
        // only while the activity lives.
        EventBus.getDefault().register(this);

        shareBitmap= loadBitmap(this, R.mipmap.ic_launcher);

        initListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteHolder event) {
        // Runs on the main thread because of ThreadMode.MAIN, so touching the action bar here
        // needs no extra posting.
        getSupportActionBar().hide();
    }

    /**
     * 初始化ListView数据
     */
    private void initListView() {
        // Clears any rows before the first page is requested.
        videoList.clear();

        // The request is asynchronous and its callback uses videoAdapter, which the next line
        // assigns before any response can be handled.
        loadVideosByPublish(1);
        // The adapter shares the videoList instance, so later additions show up after
        // notifyDataSetChanged; the two listeners become the chat and Moments share buttons of
        // each row.
        videoAdapter = new VideoListAdapter(videoList, HappyToShareActivity.this, shareClickListener, secondShareClickListener);
        listview.setAdapter(videoAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds a skip entry for the tapped video, appends it to the store's list and
                // writes the list back, then starts the details screen.
                List<VideoDetailSkipBean> skipBeans = VideoDetailSkipStore.getInstance().getItems();
                VideoDetailSkipBean skipBean = new VideoDetailSkipBean();
                skipBean.setFrom("乐分享列表");
                // The list reports positions one higher than the videoList index because a header
                // row comes first, so i - 1 maps the tap back to its entry.
                skipBean.setId(videoList.get(i - 1).get("videoid").toString());
                skipBean.setForId("");
                skipBeans.add(skipBean);
                VideoDetailSkipStore.getInstance().setItems(skipBeans);
                startActivity(new Intent(HappyToShareActivity.this, VideoDetailsActivity.class));
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Lets the video library move a playing video to its small floating player as its
                // row scrolls away.
                JzvdStd.onScrollAutoTiny(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);

                // The back-to-top button appears once more than three rows have scrolled past.
                // When the list has three rows or fewer, its visibility is left as it was.
                if (totalItemCount > 3) {
                    if (firstVisibleItem > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The sensor manager and listener are created here so onResume can register them; onResume
        // runs after onCreate, so neither is null there.
        sensorManager  = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationListener = new Jzvd.JZAutoFullscreenListener();

        initRefresh();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        // BOTH turns on pull-down at the top and pull-up at the bottom; the proxies below label
        // the header (true, false) and the footer (false, true) separately.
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
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-down drops all rows and reloads page 1 of the current sort; setting
                // refreshing makes the response show the refresh-done popup.
                refreshing = true;
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                if (sortType.equals("1"))
                {
                    loadVideosByPublish(1);
                }
                else if (sortType.equals("2"))
                {
                    loadVideosByHot(1);
                }
                else if (sortType.equals("3"))
                {
                    loadVideosByReply(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Loads more only while pages remain. Example: pageCount 3 and page 3 loaded gives
                // nextPage 4, which fails 4 <= 3, so a no-more-data toast shows instead.
                if (nextPage <= pageCount) {
                    refreshing = true;
                    if (sortType.equals("1"))
                    {
                        loadVideosByPublish(nextPage);
                    }
                    else if (sortType.equals("2"))
                    {
                        loadVideosByHot(nextPage);
                    }
                    else if (sortType.equals("3"))
                    {
                        loadVideosByReply(nextPage);
                    }
                } else {
                    ToastUtil.getInstance(HappyToShareActivity.this.getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // The pull-up state still has to end. It is closed after a delay instead of at
                    // once, so the footer animation can settle.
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
     * 下拉刷新返回结果
     */
    public void showRefreshResult() {
        // Called by a load callback only when a pull was in progress. After the delay it stops the
        // spinner, clears refreshing and picks the message from nextPage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();

                refreshing = false;

                // nextPage is already the loaded page plus one, so 2 means page 1 was just
                // reloaded (refresh message) and anything above 2 means a later page was appended
                // (load message).
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup has just rebuilt popupWindow, so this shows the new refresh
                    // popup.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * 所有组件的点击事件
     */
    @OnClick({
            R.id.back_img,
            R.id.select_tv,
            R.id.move_img
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Back returns to MainActivity with extra id 1, the same route the hardware back
                // key takes when no video claims it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                break;
            case R.id.select_tv:
                // Builds the sort popup into popupWindow before it is shown, because
                // showAtLocation acts on the current field.
                showSortPopup();
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.move_img:
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * The clicked view's tag carries the row index. The row's id is saved into currentVideoId so
     * shareCallback can report it, then the row is shared to WeChat chat with a link built from
     * its videoid.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer position = Integer.parseInt(view.getTag().toString());
            currentVideoId = videoList.get(position).get("videoid").toString();
            String shareUrl = "http://prod.m.sharevideo.example/#videoDetail?videoId=" + videoList.get(position).get("videoid");
            ShareUtil.shareWechat(videoList.get(position).get("title").toString(), shareUrl,
                    videoList.get(position).get("content").toString(), videoList.get(position).get("image").toString(),
                    shareBitmap, shareCallback);
        }
    };

    /**
     * Same as shareClickListener but shares to WeChat Moments; both write currentVideoId, so a
     * report always uses the last row clicked.
     */
    private View.OnClickListener secondShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer position = Integer.parseInt(view.getTag().toString());
            currentVideoId = videoList.get(position).get("videoid").toString();
            String shareUrl = "http://prod.m.sharevideo.example/#videoDetail?videoId=" + videoList.get(position).get("videoid");
            ShareUtil.shareWechatMoments(videoList.get(position).get("title").toString(), shareUrl,
                    videoList.get(position).get("content").toString(), videoList.get(position).get("image").toString(),
                    shareBitmap, shareCallback);
        }
    };

    /**
     * Result handler for both share targets. Only a completed WeChat or Moments share is reported,
     * with shareType "21" or "22"; QQ and QZone, errors and cancels do nothing.
     */
    PlatformActionListener shareCallback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (platform.getName().equals("QQ") || platform.getName().equals("QZone")) {

            } else if (platform.getName().equals("Wechat")) {
                reportShare(currentVideoId, "4", "21");
            } else if (platform.getName().equals("WechatMoments")) {
                reportShare(currentVideoId, "4", "22");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (platform.getName().equals("QQ") || platform.getName().equals("QZone")) {

            } else if (platform.getName().equals("Wechat")) {

            } else if (platform.getName().equals("WechatMoments")) {

            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (platform.getName().equals("QQ") || platform.getName().equals("QZone")) {

            } else if (platform.getName().equals("Wechat")) {

            } else if (platform.getName().equals("WechatMoments")) {

            }
        }
    };

    /**
     * 上报分享接口
     */
    private void reportShare(String contentId, String contentType, String shareType) {
        // Asynchronous GET tagged with this activity. A code of 200 leads to a tip popup; any
        // other code, network error or JSON error shows nothing.
        OkHttpUtils.get().tag(HappyToShareActivity.this).url("https://prod.m.sharevideo.example/app/common/share")
                .addParams("contentId", contentId).addParams("contentType", contentType)
                .addParams("shareType", shareType).build().execute(new StringCallback() {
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
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    // The code is read as an int and turned into text, so the check compares
                    // strings; a code of 200 becomes "200".
                    String returnCode = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (returnCode.equals("200")) {
                        JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject, "data");
                        int score = jsonObject1.getInt("score");
                        // A positive score adds the points to the message. Example: score 5 gives
                        // "分享成功+5", and score 0 gives just "分享成功".
                        if (score > 0) {
                            showTipPopup("分享成功+" + jsonObject1.getInt("score"));
                            // showTipPopup has already planned its own dismissal, so the tip
                            // closes by itself after delayMillis.
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            showTipPopup("分享成功");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示筛选窗口
     */
    private void showSortPopup() {
        // Builds a full-screen, focusable sort menu. Each option resets the list and paging,
        // records its sortType, loads page 1 of its endpoint, closes the menu and updates the
        // label.
        inflater = LayoutInflater.from(HappyToShareActivity.this);
        View view = inflater.inflate(R.layout.select_sort_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_popup);

        TextView new_tv = (TextView) view.findViewById(R.id.new_tv);
        TextView play_tv = (TextView) view.findViewById(R.id.play_tv);
        TextView comment_tv = (TextView) view.findViewById(R.id.comment_tv);
        RelativeLayout bg_re = (RelativeLayout) view.findViewById(R.id.bg_re);

        new_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and notifying first keeps the list from showing old rows while the new
                // sort loads; pageCount and nextPage go back to 1 so pull-up starts over for the
                // new order.
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                pageCount = 1;
                nextPage = 1;
                sortType = "1";
                loadVideosByPublish(1);
                popupWindow.dismiss();
                select_tv.setText("最新发布");
            }
        });
        play_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                pageCount = 1;
                nextPage = 1;
                sortType = "2";
                loadVideosByHot(1);
                popupWindow.dismiss();
                select_tv.setText("播放最多");
            }
        });
        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                pageCount = 1;
                nextPage = 1;
                sortType = "3";
                loadVideosByReply(1);
                popupWindow.dismiss();
                select_tv.setText("评论最多");
            }
        });
        // The full-screen background works as a tap-outside area that closes the menu without
        // changing the sort.
        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void loadVideosByPublish(final int page) {
        // Loads one page of the publish-ordered list and appends it. loadVideosByHot and
        // loadVideosByReply do the same against their own endpoints, so a change to parsing or
        // paging here must be repeated in both.
        OkHttpUtils.get().tag(this).url("https://prod.m.sharevideo.example/app/video/leLivingListByPublish").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still has to stop the pull spinner and clear refreshing, or the
                // list stays stuck in its refreshing state.
                refreshing = false;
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
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String returnCode = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (returnCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        // Paging is only advanced on a 200 response, so a failed page is requested
                        // again on the next pull-up.
                        nextPage = page + 1;
                        pageCount = data.getInt("pageCount");

                        JSONArray jsonArray = data.getJSONArray("videoList");
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Rows are kept as maps with lowercase keys ("replycount",
                                // "videoid") that the item and share handlers read; a missing JSON
                                // field throws JSONException and stops the rest of this page.
                                map.put("content", jsonArray.getJSONObject(i).getString("content"));
                                map.put("hot", jsonArray.getJSONObject(i).getInt("hot"));
                                map.put("image", jsonArray.getJSONObject(i).getString("image"));
                                map.put("replycount", jsonArray.getJSONObject(i).getInt("replyCount"));
                                map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                map.put("url", jsonArray.getJSONObject(i).getString("url"));
                                map.put("videoid", jsonArray.getJSONObject(i).getInt("videoId"));

                                videoList.add(map);
                            }
                        }
                        // Notified even when the page was empty, so a list cleared by refresh or a
                        // sort change still redraws.
                        videoAdapter.notifyDataSetChanged();

                        // Page 1 means a fresh list, so the view is scrolled back to the first
                        // row.
                        if (page == 1) {
                            ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                        }

                        // Only a pull gesture shows the result popup; the first load and sort
                        // changes skip it.
                        if (refreshing) {
                            showRefreshResult();
                        }
                    } else {
                        // A non-200 code ends the refresh state without touching the rows or
                        // paging.
                        refreshing = false;
                        listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void loadVideosByHot(final int page) {
        // Hot-ordered variant of loadVideosByPublish (sortType "2"); the callback logic matches it
        // step for step.
        OkHttpUtils.get().tag(this).url("https://prod.m.sharevideo.example/app/video/leLivingListByHot").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshing = false;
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
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String returnCode = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (returnCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        // Paging advances only on success; nextPage is the loaded page plus one
                        // and pageCount comes from the server.
                        nextPage = page + 1;
                        pageCount = data.getInt("pageCount");

                        JSONArray jsonArray = data.getJSONArray("videoList");
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("content", jsonArray.getJSONObject(i).getString("content"));
                                map.put("hot", jsonArray.getJSONObject(i).getInt("hot"));
                                map.put("image", jsonArray.getJSONObject(i).getString("image"));
                                map.put("replycount", jsonArray.getJSONObject(i).getInt("replyCount"));
                                map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                map.put("url", jsonArray.getJSONObject(i).getString("url"));
                                map.put("videoid", jsonArray.getJSONObject(i).getInt("videoId"));

                                videoList.add(map);
                            }
                        }
                        videoAdapter.notifyDataSetChanged();

                        if (page == 1) {
                            ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                        }

                        // Shows the refresh or load popup only when a pull started this request.
                        if (refreshing) {
                            showRefreshResult();
                        }
                    } else {
                        refreshing = false;
                        listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void loadVideosByReply(final int page) {
        // Reply-ordered variant of loadVideosByPublish (sortType "3"); the callback logic matches
        // it step for step.
        OkHttpUtils.get().tag(this).url("https://prod.m.sharevideo.example/app/video/leLivingListByReply").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshing = false;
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
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String returnCode = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (returnCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        // Paging advances only on success; nextPage is the loaded page plus one
                        // and pageCount comes from the server.
                        nextPage = page + 1;
                        pageCount = data.getInt("pageCount");

                        JSONArray jsonArray = data.getJSONArray("videoList");
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("content", jsonArray.getJSONObject(i).getString("content"));
                                map.put("hot", jsonArray.getJSONObject(i).getInt("hot"));
                                map.put("image", jsonArray.getJSONObject(i).getString("image"));
                                map.put("replycount", jsonArray.getJSONObject(i).getInt("replyCount"));
                                map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                map.put("url", jsonArray.getJSONObject(i).getString("url"));
                                map.put("videoid", jsonArray.getJSONObject(i).getInt("videoId"));

                                videoList.add(map);
                            }
                        }
                        videoAdapter.notifyDataSetChanged();

                        if (page == 1) {
                            ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                        }

                        // Shows the refresh or load popup only when a pull started this request.
                        if (refreshing) {
                            showRefreshResult();
                        }
                    } else {
                        refreshing = false;
                        listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示悬浮框
     */
    private void showTipPopup(String msg) {
        // Builds the tip popup into the shared field without showing it; the caller shows it right
        // after.
        inflater = LayoutInflater.from(HappyToShareActivity.this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(msg);

        // The dismissal is posted before the caller shows the popup, but it runs only after
        // delayMillis, by which time the popup is on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed on every pause, so the auto-fullscreen listener
        // only gets sensor data while the screen is visible.
        Sensor accelerometerSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(orientationListener , accelerometerSensor , SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(orientationListener);
        // Stops and releases any playing video when the screen leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Removes every pending runnable (delayed refresh ends, popups and dismissals) so none
        // runs against views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        // Glide requests are paused only from the main thread; any exception from Glide here is
        // swallowed so it cannot interrupt teardown.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e){}
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first, for example to leave fullscreen. If it
            // does not use it, the key opens MainActivity with extra id 1 and is marked as
            // handled.
            if (JzvdStd.backPress()) {
                return true;
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示到顶/到底弹框
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String msg) {
        // Full-screen popup whose margins depend on the message. Clipping is turned off so the
        // window may extend outside the screen area.
        inflater = LayoutInflater.from(HappyToShareActivity.this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Places the refresh message below a 50 dp bar plus the status bar. Example: density 3.0
        // and a 72 px status bar give 3.0 * 50 + 72 = 222 px.
        int topMargin = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int bottomMargin = statusBarUtils.getNavigationBarHeight(this);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);

        // The refresh-done text shows tv1 near the top. Any other text shows tv2, lifted above the
        // navigation bar by its height.
        if (msg.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topMargin, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottomMargin);
        }

        // Dismisses the popup after delayMillis. The caller shows it first, since
        // showRefreshResult calls showAtLocation right after this method returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Sets all four margins and asks for a new layout only when the view's layout params support
     * margins; other views are left unchanged.
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams())
                    .setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    private static Bitmap loadBitmap(Context context, int resId) {
        Bitmap bitmap;
        // On API levels above LOLLIPOP the drawable is drawn into a new ARGB_8888 bitmap of its
        // intrinsic size. Older levels decode the resource directly with BitmapFactory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(resId);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }
}
