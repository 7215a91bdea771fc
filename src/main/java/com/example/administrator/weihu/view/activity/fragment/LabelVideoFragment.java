/*
 * Shows a pull-to-refresh list of videos matching the tags added through addTag, fetched page by
 * page from a search endpoint and appended into videoItems, which the adapter renders. Every load
 * is skipped while the tag list is empty, so tags must be added before the page becomes visible or
 * is pulled. Becoming visible or pulling down clears the list and fetches page 1, and pulling up
 * fetches nextPage until it passes totalPages. Each successful load advances nextPage, and when
 * the load came from a pull, a short popup reports refresh or load completion. Item buttons share
 * a video to WeChat or Moments or open its detail screen, finding the item by the position stored
 * in the clicked view's tag.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.bean.LabelVideoListEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.view.adapter.VideoListAdapter2;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LabelVideoFragment extends Fragment {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Root view inflated in onCreateView; the ButterKnife-bound fields are looked up inside it.
     */
    View rootView;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;

    private LayoutInflater inflater;
    private PopupWindow popupWindow;

    private VideoListAdapter2 adapter;
    /**
     * Rows shown by the adapter, each a map of string values under comment, hot, url, title,
     * content, thumbs and itemId. The click listeners read title, content, thumbs and itemId back
     * by position.
     */
    private ArrayList<Map<String, Object>> videoItems = new ArrayList<>();

    /**
     * Set once onCreateView has built the adapter, so setUserVisibleHint can tell whether the list
     * exists yet.
     */
    private boolean viewCreated = false;
    private Gson gson;

    private int totalPages = 1;//总页数
    /**
     * Page to request on the next pull-up, set to page + 1 after each successful load. A value of
     * 2 means page 1 was just loaded, and higher values mean later pages.
     */
    private int nextPage = 1;

    /**
     * Tags sent with every request as a JSON array; while this list is empty, no request is made.
     */
    private List<String> tags = new ArrayList<>();

    /**
     * Data of the most recently loaded page, replaced on each successful response.
     */
    LabelVideoListEntity.DataBean data = new LabelVideoListEntity.DataBean();

    //翻转
    Jzvd.JZAutoFullscreenListener orientationListener;
    SensorManager sensorManager;//管理传感器
    /**
     * True while a user pull is pending. A successful load shows the completion popup only when it
     * is set, and the success, error and non-200 paths clear it.
     */
    private boolean refreshing = false;
    /**
     * Delay in milliseconds used for ending the pull indicator, showing the result popup and
     * dismissing it.
     */
    private final  long delayMillis = 500;
    //传递给分享的图标
    Bitmap shareIcon;
    //计算虚拟导航栏高度
    NavigationBarUtil displayHelper;
    /**
     * Runs the delayed steps on the main thread; onDestroy removes its pending callbacks.
     */
    Handler handler  =  new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.label_video_fragment, null);
        ButterKnife.bind(this,rootView);
        gson = new Gson();
        displayHelper = new NavigationBarUtil();
        // Set only after the views are bound and just before initViews creates the adapter that
        // setUserVisibleHint uses.
        viewCreated = true;

        //分享icon
        shareIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
        initViews();
        return rootView;
    }


    /**
     * Appends a tag for later loads; duplicates are kept and sent as given, and adding a tag does
     * not start a load by itself.
     */
    public void addTag(String tag){
        tags.add(tag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter only exists after onCreateView, so hints delivered before the view is built
        // are ignored. A visible hint with tags reloads from page 1.
        if(viewCreated) {
            if (isVisibleToUser && tags.size()>0) {
                videoItems.clear();
                adapter.notifyDataSetChanged();
                loadVideos(1);
            }
        }
    }

    /**
     * Wires the adapter to videoItems and the three click listeners, and sets up the pull
     * handlers. Scrolling lets JzvdStd.onScrollAutoTiny shrink the playing video into its small
     * player.
     */
    private void initViews() {
        adapter = new VideoListAdapter2(videoItems, getActivity(), shareClickListener, shareLinkClickListener, playClickListener);
        listview.setAdapter(adapter);

        initPullToRefresh();

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                JzvdStd.onScrollAutoTiny(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);//实例化传感器管理对象，获取系统的服务
        // Accelerometer listener that switches playback orientation; it is registered in onResume
        // and unregistered in onPause.
        orientationListener = new Jzvd.JZAutoFullscreenListener();//横竖屏检测传感器
    }


    private void initPullToRefresh() {
        //设置模式
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabelsH = listview.getLoadingLayoutProxy(true, false);
        startLabelsH.setPullLabel("下拉刷新");
        startLabelsH.setRefreshingLabel("正在刷新");
        startLabelsH.setReleaseLabel("松开刷新");


        ILoadingLayout endLabelsH = listview.getLoadingLayoutProxy(false, true);
        endLabelsH.setPullLabel("上拉加载");
        endLabelsH.setRefreshingLabel("正在载入...");
        endLabelsH.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                if(tags.size()>0) {
                    videoItems.clear();
                    adapter.notifyDataSetChanged();
                    loadVideos(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 2 of 2 is loaded, nextPage is 3 and totalPages is 2, so the
                // check fails, a no-more-data toast appears and the footer closes after 500 ms.
                if(nextPage<=totalPages) {
                    refreshing = true;
                    if(tags.size()>0) {
                        loadVideos(nextPage);
                    }
                }else{
                    ToastUtil.getInstance(getActivity()).show(getResources().getString(R.string.not_more_datas));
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
     * After delayMillis, ends the pull indicator, clears refreshing and picks the popup text from
     * nextPage: 2 means page 1 was just refreshed, and above 2 means a later page was loaded.
     * showPopup only builds popupWindow, so it is shown here right after.
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);

                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);

    }


    /**
     * Requests one page for the current tags and appends the results to videoItems, so callers
     * that want a fresh list clear it first. The request is tagged with this fragment so onDestroy
     * can cancel it.
     */
    private void loadVideos(final int page) {
        OkHttpUtils.get().tag(this).
                url("https://prod.m.videoshare.example/app/common/searchMoreVideo")
                .addParams("keyword", "")
                .addParams("tags", gson.toJson(tags))
                .addParams("page", page + "")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure clears the pull state at once, with no popup.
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
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    // The code is read as an int and then compared as text, so a code of 200
                    // becomes "200".
                    String code = "" + JsonUtils.getInt(obj, "code");
                    JsonUtils.getString(obj, "message");
                    if (code.equals("200")) {
                        // Only a 200 response advances paging. For example, loading page 1 sets
                        // nextPage to 2 and sets totalPages from the server's pageCount.
                        nextPage = page + 1;
                        LabelVideoListEntity entity = gson.fromJson(obj.toString(), LabelVideoListEntity.class);
                        data = entity.getData();
                        totalPages = data.getPageCount();

                        // An empty page shows the no-data layout; a non-empty one hides it and
                        // appends each video as a row map.
                        if (data.getVideos().size() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < data.getVideos().size(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("comment", "" + data.getVideos().get(i).getReplyCount());
                                map.put("hot", "" + data.getVideos().get(i).getHot());
                                map.put("url", data.getVideos().get(i).getUrl());
                                map.put("title", data.getVideos().get(i).getTitle());
                                map.put("content", data.getVideos().get(i).getContent());
                                map.put("thumbs", data.getVideos().get(i).getImage());
                                map.put("itemId", "" + data.getVideos().get(i).getId());
                                videoItems.add(map);
                            }
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();

                        // When the code is not 200, the flag is reset and the pull ends with no
                        // result popup.
                        if (refreshing) {
                            showRefreshResult();
                        }
                    } else {
                        // A non-200 code ends the pull without advancing nextPage, so the next
                        // pull-up asks for the same page again.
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
     * Logs an analytics event, then shares to WeChat the item whose index is stored in the clicked
     * view's tag. The link embeds that item's itemId.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "标签-视频列表");
            MobclickAgent.onEventValue(getActivity(), "60000", map, 1);

            Integer position = Integer.parseInt(v.getTag().toString());
            String url = "http://prod.m.videoshare.example/#videoDetail?videoId=" + videoItems.get(position).get("itemId");
            ShareUtil.shareWechat(videoItems.get(position).get("title").toString(), url, videoItems.get(position).get("content").toString(), videoItems.get(position).get("thumbs").toString(),shareIcon, shareActionListener);
        }
    };

    /**
     * Works like the WeChat share but posts to WeChat Moments.
     */
    private View.OnClickListener shareLinkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "标签-视频列表");
            MobclickAgent.onEventValue(getActivity(), "60000", map, 1);

            Integer position = Integer.parseInt(v.getTag().toString());
            String url = "http://prod.m.videoshare.example/#videoDetail?videoId=" + videoItems.get(position).get("itemId");
            ShareUtil.shareWechatMoments(videoItems.get(position).get("title").toString(), url, videoItems.get(position).get("content").toString(), videoItems.get(position).get("thumbs").toString(), shareIcon, shareActionListener);
        }
    };

    /**
     * Logs an analytics event, appends a VideoDetailSkipBean with the item's id to the singleton
     * store's list and writes the list back, then opens VideoDetailsActivity.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer position = Integer.parseInt(v.getTag().toString());

            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "标签-视频");
            MobclickAgent.onEventValue(getActivity(), "40003", map, 1);

            List<VideoDetailSkipBean> list = VideoDetailSkipStore.getInstance().getItems();
            VideoDetailSkipBean bean = new VideoDetailSkipBean();
            bean.setFrom("标签视频");
            bean.setId(videoItems.get(position).get("itemId").toString());
            bean.setForId("");
            list.add(bean);
            VideoDetailSkipStore.getInstance().setItems(list);
            startActivity(new Intent(getActivity(), VideoDetailsActivity.class));
        }
    };


    //分享结果回调，各平台暂不处理
    PlatformActionListener shareActionListener = new PlatformActionListener() {

        // Each callback branches on the QQ and QZone platform names but takes no action in any
        // branch.
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {

            }
        }
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            if (platform.getName().equals("QQ")) {

            } else if (platform.getName().equals("QZone")) {
            }
        }
        @Override
        public void onCancel(Platform platform, int action) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Registers the orientation listener on the accelerometer at normal rate while the
        // fragment is resumed.
        Sensor gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//得到加速传感器
        sensorManager.registerListener(orientationListener, gsensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops orientation updates and releases every video player, so playback stops when the
        // fragment leaves the foreground.
        sensorManager.unregisterListener(orientationListener);
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables (pull completion, popup display and dismissal) and
        // cancels requests tagged with this fragment, so those callbacks do not run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String str) {
        inflater = LayoutInflater.from(getActivity());
        final View popuView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // Each call makes a new full-screen popup that replaces the field.
        popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(getActivity());
        //状态栏 导航 搜索 的高度 （百分比变成具体的px）
        int search_height = (int) ((ScreenUtil.getDensity() * 107) + StatusBarUtil.getStatusBarHeight());

        int height = displayHelper.getNavigationBarHeight(getActivity());

        TextView tv1 = (TextView) popuView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) popuView.findViewById(R.id.tv2);
        if (str.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, search_height, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, height);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Sets all four margins in pixels and requests a new layout. A view whose layout params are
     * not MarginLayoutParams is left unchanged.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
