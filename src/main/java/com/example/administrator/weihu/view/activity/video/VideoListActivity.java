/*
 * Shows the videos of one knowledge-base topic in a pull-to-refresh list. VideoListCache is used
 * as a stack: onCreate reads its top entry for the topic id, title and origin, and navigateBack
 * pops that entry off again. loadVideos replaces the rows with the server's list and toggles the
 * empty view. The share and detail listeners find their item through the row position stored as
 * text in the clicked view's tag. Opening a detail pushes a VideoDetailSkipBean onto
 * VideoDetailSkipStore in the same way.
 */
package com.example.administrator.weihu.view.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoListSkipBean;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.VideoListCache;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.adapter.VideoListAdapter3;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库-视频专题列表：读取 VideoListCache 最后一项（专题 id、标题、来源），列出专题内的视频。
 */
public class VideoListActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;

    /**
     * Refilled in place by loadVideos and read by position in both click listeners; this same
     * instance is passed to the adapter.
     */
    private ArrayList<Map<String, Object>> videoItems = new ArrayList<>();
    private VideoListAdapter3 adapter;
    /**
     * These empty defaults remain when the cache is empty: the title stays blank and the request
     * goes out with an empty classId.
     */
    private String classId = "";
    /**
     * Compared in navigateBack to decide whether to relaunch MainActivity.
     */
    private String from = "";
    private String title = "";
    /**
     * Decoded once from the launcher icon and handed to every share call.
     */
    private Bitmap shareIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        shareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        List<VideoListSkipBean> beans = VideoListCache.getInstance().getItems();
        if (beans.size() > 0) {
            // The last entry is the top of the stack, the one this screen will pop in
            // navigateBack.
            classId = beans.get(beans.size() - 1).getId();
            from = beans.get(beans.size() - 1).getFrom();
            title = beans.get(beans.size() - 1).getTitle();
        }
        title_tv.setText(title);

        // The same share listener is passed four times, once for each share target; it tells the
        // targets apart by the clicked view's id.
        adapter = new VideoListAdapter3(videoItems, this, shareListener, shareListener, shareListener, shareListener, detailListener);
        listview.setAdapter(adapter);
        // Only pull-from-start is enabled; onPullUpToRefresh just ends the refresh indicator and
        // loads nothing.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadVideos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listview.onRefreshComplete();
            }
        });
        // The first load runs straight away; after that, each pull down reloads the whole topic.
        loadVideos();
    }

    /**
     * 专题内的全部视频：同类视频接口按 classId 列出，videoId 为空即不排除任何一个。
     */
    private void loadVideos() {
        OkHttpUtils.get().tag(this).url("https://prod.m.example/app/video/topicVideo")
                .addParams("videoId", "")
                .addParams("classId", classId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator is stopped on failure as well as on success, so a failed
                        // pull leaves the list ready to be pulled again.
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stopped before parsing, so the indicator also ends when the body turns
                        // out not to be JSON.
                        listview.onRefreshComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // Expected shape: data is an object holding a videoList array, and
                                // each element must have replyCount, hot, url, title, image and
                                // videoId, because the getInt and getString calls throw
                                // JSONException on a missing key.
                                JSONArray videos = JsonUtils.getJSONObject(jsonObject, "data").getJSONArray("videoList");
                                // Each successful load replaces every row rather than appending,
                                // since the request has no paging.
                                videoItems.clear();
                                for (int i = 0; i < videos.length(); i++) {
                                    JSONObject video = videos.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<>();
                                    // Numbers are stored as strings; itemId is the value the
                                    // detail and share listeners read back later.
                                    map.put("comment", "" + video.getInt("replyCount"));
                                    map.put("hot", "" + video.getInt("hot"));
                                    map.put("url", video.getString("url"));
                                    map.put("title", video.getString("title"));
                                    map.put("thumbs", video.getString("image"));
                                    map.put("itemId", "" + video.getInt("videoId"));
                                    videoItems.add(map);
                                }
                                // The empty view shows only when the topic returned no videos.
                                nodata_ll.setVisibility(videoItems.size() > 0 ? View.GONE : View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(VideoListActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position as text, and it indexes videoItems directly.
            int position = Integer.parseInt(v.getTag().toString());
            List<VideoDetailSkipBean> list = VideoDetailSkipStore.getInstance().getItems();
            VideoDetailSkipBean bean = new VideoDetailSkipBean();
            // from marks this list as the origin, and forId carries the topic's classId along with
            // the chosen video id.
            bean.setFrom("视频列表");
            bean.setId(videoItems.get(position).get("itemId").toString());
            bean.setForId(classId);
            list.add(bean);
            // The list is written back after the new bean is appended, so the detail screen finds
            // its entry as the last item.
            VideoDetailSkipStore.getInstance().setItems(list);
            startActivity(new Intent(VideoListActivity.this, VideoDetailsActivity.class));
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same position-from-tag lookup as the detail listener, for the row whose share
            // button was tapped.
            Map<String, Object> item = videoItems.get(Integer.parseInt(v.getTag().toString()));
            String title = item.get("title").toString();
            // The shared link points to the video's detail page by itemId, and the title is used
            // as both the heading and the text.
            String url = "http://prod.m.example/#videoDetail?videoId=" + item.get("itemId");
            String image = item.get("thumbs").toString();
            switch (v.getId()) {
                case R.id.wechat:
                    ShareUtil.shareWechat(title, url, title, image, shareIcon, shareActionListener);
                    break;
                case R.id.wechatgroup:
                    ShareUtil.shareWechatMoments(title, url, title, image, shareIcon, shareActionListener);
                    break;
                case R.id.qq:
                    ShareUtil.shareQQ(title, url, title, image, "", shareIcon, shareActionListener);
                    break;
                case R.id.qzon:
                    ShareUtil.shareQZone(title, url, title, image, "", "", shareIcon, shareActionListener);
                    break;
            }
        }
    };

    private PlatformActionListener shareActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                navigateBack();
                break;
            case R.id.move_img:
                // Scrolls the inner ListView of the pull-to-refresh wrapper back to its first row.
                listview.getRefreshableView().smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the player's backPress returns true it has dealt with the key itself, so the
            // screen stays; the key is consumed in both cases.
            if (!JzvdStd.backPress()) {
                navigateBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void navigateBack() {
        List<VideoListSkipBean> beans = VideoListCache.getInstance().getItems();
        if (beans.size() > 0) {
            // Pops the entry read in onCreate, so the screen below finds its own entry on top
            // again.
            beans.remove(beans.size() - 1);
            VideoListCache.getInstance().setItems(beans);
        }
        // Only when opened from the knowledge base does it relaunch MainActivity on the tab with
        // id 2; other origins simply finish and reveal the screen below.
        if (from.equals("知识库")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", 2);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen leaves the foreground, including when a detail
        // screen opens on top of it.
        JzvdStd.releaseAllVideos();
    }
}
