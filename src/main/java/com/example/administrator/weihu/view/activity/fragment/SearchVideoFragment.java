/*
 * Shows videos found for a keyword as a paged list with pull-to-refresh, plus buttons on each row
 * to share the video. search, the visibility hint and a pull-down each clear items and request
 * page 1 through loadPage; a pull-up requests nextPage while it does not pass pageCount. Each
 * successful response sets nextPage and pageCount, turns every video into a map of strings and
 * adds it to items, which the adapter displays. The refreshing flag is true only while a pull
 * gesture waits for its load, so only then is the indicator closed and a short tip popup shown.
 * The accelerometer listener is registered in onResume and removed in onPause.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.LabelVideoListEntity;
import com.example.administrator.weihu.view.adapter.SearchVideoAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoFragment extends Fragment {
    protected Activity activity;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    View rootView;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    private Gson gson;
    private SearchVideoAdapter adapter;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    /**
     * Shared with the adapter, which reads these rows in place; each map holds comment, hot, url,
     * title, content, thumbs, itemId and keyword, and the share listeners look rows up by list
     * position.
     */
    private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private int position = -1;
    /**
     * Set by search and sent as the keyword parameter of every page request.
     */
    private String keyword = "";
    /**
     * pageCount is the total number of pages reported by the last good response, and nextPage is
     * one past the last page loaded; for example, after page 3 of 3, nextPage is 4 > 3, so a
     * pull-up only shows the no-more-data toast.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    LabelVideoListEntity.DataBean data = new LabelVideoListEntity.DataBean();
    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener orientationListener;
    /**
     * setUserVisibleHint can run before onCreateView, when adapter and listview are still null, so
     * reloads wait for this flag.
     */
    private boolean viewCreated = false;
    /**
     * True from the start of a pull gesture until its load ends, so that finishLoading and
     * onRefreshComplete only run when a pull indicator is open.
     */
    private boolean refreshing = false;
 /**
  * Milliseconds to wait before closing the pull indicator or dismissing the tip popup.
  */
 private final long refreshDelay=500;
 /**
  * Every runnable posted here is removed in onDestroy, so none can run against views after the
  * fragment is destroyed.
  */
 Handler handler=new Handler();   NavigationBarUtil helper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_video_fragment, null);
        // Fills listview and nodata_ll from the inflated layout; initViews uses listview, so
        // binding must come first.
        ButterKnife.bind(this, rootView);
        helper=new NavigationBarUtil();
        gson = new Gson();
        initViews();
        viewCreated = true;
        // The launcher icon is passed to every share call as a fallback image along with the row's
        // remote image URL.
        defaultThumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        return rootView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initViews, the adapter and the bitmap decode get a
        // non-null Activity.
        activity = (Activity) context;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
    /**
     * Stores the new keyword, empties the visible list at once and requests page 1; adapter exists
     * only after onCreateView, so this must be called after it.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    /**
     * Each time the fragment becomes visible after its view exists, the list is reloaded from page
     * 1 with the current keyword.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isVisibleToUser) {
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage(1);
        }
    }

    private void initViews() {
        // The adapter shares the items list and the two share listeners, so later changes to items
        // only need notifyDataSetChanged.
        adapter = new SearchVideoAdapter(items, activity, shareListener, altShareListener);

        listview.setAdapter(adapter);
        initPullToRefresh();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes every scroll to the video player library so that it can react when the
                // row that is playing leaves the visible range.
                JzvdStd.onScrollAutoTiny(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Both are created here but only begin to get sensor events when onResume registers them.
        orientationListener = new Jzvd.JZAutoFullscreenListener();
    }
/**
 * BOTH mode turns on the header (pull-down reloads page 1) and the footer (pull-up loads the next
 * page); the two label groups are set through their own proxies.
 */
private void initPullToRefresh() {
    //设置支持上拉加载更多
    listview.setMode(PullToRefreshBase.Mode.BOTH);
    // The (true, false) proxy changes only the header labels; the (false, true) proxy below
    // changes only the footer labels.
    ILoadingLayout loadingLayout = listview.getLoadingLayoutProxy(true, false);
    //下拉刷新的提示
    loadingLayout.setPullLabel("\u4e0b\u62c9\u5237\u65b0");
    loadingLayout.setRefreshingLabel("\u6b63\u5728\u5237\u65b0");
    //释放的提示
    loadingLayout.setReleaseLabel("\u677e\u5f00\u5237\u65b0");

    ILoadingLayout loadingLayout1 = listview.getLoadingLayoutProxy(false, true);
    //上拉加载的提示
    loadingLayout1.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d");
    loadingLayout1.setRefreshingLabel("\u6b63\u5728\u8f7d\u5165...");
    //释放的提示
    loadingLayout1.setReleaseLabel("\u677e\u5f00\u52a0\u8f7d\u66f4\u591a");
    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down always restarts from page 1 and drops the rows already shown.
            refreshing = true;
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (nextPage <= pageCount) {
                refreshing = true;
                loadPage(nextPage);
            } else {
                ToastUtil.getInstance(activity).show(getResources().getString(R.string.not_more_datas));
                // No request is sent here, so the pull indicator is closed after the delay and
                // refreshing stays false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, refreshDelay);
            }
        }
    });
}
    /**
     * Runs after a page loaded during a pull; by then nextPage is already page + 1, so nextPage 2
     * means page 1 was reloaded (refresh tip) and any larger value means a further page was
     * appended (load tip).
     */
    public void finishLoading() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                if (nextPage ==2) {
                    showTipPopup(getResources().getString(R.string.refresh_accomplish));
                    // showTipPopup builds a new popupWindow on each call, so it has to run before
                    // this show.
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);

                } else if(nextPage > 2) {
                    showTipPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }
    /**
     * Requests one page of search results and, on a 200 code, adds its videos to the end of items;
     * page 1 callers clear items first, so results are not duplicated.
     */
    private void loadPage(final int page) {
        // Any request still in flight for this fragment is dropped, so only the newest page
        // request adds rows.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.videoapp.example/app/common/searchMoreVideo")
                .addParams("keyword", keyword)
                .addParams("tags", "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A canceled request was replaced by a newer loadPage or dropped in
                        // onDestroy, so its failure must not close a pull or reset the flag.
                        if (call.isCanceled()) {
                            return;
                        }
                        // The pull ends and the flag is reset. nextPage is unchanged, so the next pull-up
                        // retries the same page.
                        if (refreshing) {
                            listview.onRefreshComplete();
                        }
                        refreshing = false;
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String strings, int mItemPos) {
                        try {
                            JSONObject json = new JSONObject(strings.toString());
                            // The numeric code is turned into text, so only an exact 200 counts as
                            // success.
                            String code = JsonUtils.getInt(json, "code") + "";
                            String message = JsonUtils.getString(json, "message");
                            if (code.equals("200")) {
                                // Set before the videos are read; for example, a good page 1 makes
                                // nextPage 2.
                                nextPage = page + 1;
                                LabelVideoListEntity entity = gson.fromJson(json.toString(), LabelVideoListEntity.class);
                                data = entity.getData();
                                pageCount = data.getPageCount();
                                // An empty video list shows the no-data view; rows already in
                                // items stay in place.
                                if (data.getVideos().size() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < data.getVideos().size(); i++) {
                                        // Every value is stored as a string, and the share
                                        // listeners call toString on title, content and thumbs.
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("comment", data.getVideos().get(i).getReplyCount() + "");
                                        map.put("hot", data.getVideos().get(i).getHot() + "");
                                        map.put("url", data.getVideos().get(i).getUrl());
                                        map.put("title", data.getVideos().get(i).getTitle());
                                        map.put("content", data.getVideos().get(i).getContent());
                                        map.put("thumbs", data.getVideos().get(i).getImage());
                                        map.put("itemId", data.getVideos().get(i).getId() + "");
                                        map.put("keyword", keyword);
                                        items.add(map);
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Loads started by search or by the visibility hint have no pull
                                // indicator to close.
                                if (refreshing) {
                                    finishLoading();
                                }
                            } else {
                                // A non-200 code ends the pull, keeps nextPage, and shows the
                                // server's message in a toast.
                                if (refreshing) {
                                    listview.onRefreshComplete();
                                }
                                refreshing = false;
                                ToastUtil.getInstance(activity).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The accelerometer feeds the auto-fullscreen listener only while the fragment is resumed.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(orientationListener);
        // Stops every player when the fragment leaves the screen, so playback does not go on out
        // of sight.
        JzvdStd.releaseAllVideos();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed runnables and any request in flight, so their callbacks never
        // touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Builds a new full-screen, transparent popup for each tip and stores it in popupWindow; the
     * caller shows it, and it is dismissed refreshDelay ms later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showTipPopup(String content) {
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(activity);
        // The offset is 107 scaled by ScreenUtil.getDensity() plus the status bar height; for
        // example, with density 2 and a 50 px status bar it is 264 px.
        int statusBarHeight = (int) (ScreenUtil.getDensity() * 107.0F + StatusBarUtil.getStatusBarHeight());
        int navigation =helper.getNavigationBarHeight(activity);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // The text chooses the layout: the refresh tip is tv1, pushed down by statusBarHeight, and
        // any other text is tv2, lifted by the navigation bar height.
        if(content.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1,0,statusBarHeight,0,0);
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0,0,0,navigation);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);
    }
    //设置外边距
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged; requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
       Bitmap defaultThumb;
    /**
     * The row index is read from the clicked view's tag, so the adapter must tag each share button
     * with its position in items; an analytics event is logged before the share.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Map<String, String> maps = new HashMap<>();
            maps.put("type", "\u641c\u7d22-\u89c6\u9891\u5217\u8868");
            MobclickAgent.onEventValue(activity, "60000", maps, 1);
            Integer pos = Integer.parseInt(v.getTag().toString());
            // The detail link is built from the row's itemId, and the title, content and image of
            // that same row are passed to the share call.
            String mLink = "http://prod.m.videoapp.example/#videoDetail?videoId=" + items.get(pos).get("itemId");
            ShareUtil.shareWechat(items.get(pos).get("title").toString(), mLink, items.get(pos).get("content").toString(), items.get(pos).get("thumbs").toString(), defaultThumb, shareCallback);
        }
    };
    /**
     * Same as shareListener, except it calls ShareUtil.shareWechatMoments.
     */
    private View.OnClickListener altShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> maps = new HashMap<>();
            maps.put("type", "\u641c\u7d22-\u89c6\u9891\u5217\u8868");
            MobclickAgent.onEventValue(activity, "60000", maps, 1);
            Integer pos = Integer.parseInt(v.getTag().toString());
            String mLink = "http://prod.m.videoapp.example/#videoDetail?videoId=" + items.get(pos).get("itemId");
            ShareUtil.shareWechatMoments(items.get(pos).get("title").toString(), mLink, items.get(pos).get("content").toString(), items.get(pos).get("thumbs").toString(), defaultThumb, shareCallback);
        }
    };
    /**
     * Passed as the result callback to both share calls.
     */
    PlatformActionListener shareCallback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            }
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            }
        }
        @Override
        public void onCancel(Platform platform, int i) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            }
        }
    };
}
