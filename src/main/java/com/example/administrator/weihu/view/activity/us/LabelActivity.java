/*
 * Shows content for one tag as four pages (all, topics, videos, articles) in a ViewPager, with a
 * horizontal RecyclerView tab strip kept in step. The tag and origin come from the last entry of
 * LabelSkipStore. The tag becomes the title, is handed to each fragment and is sent in a count
 * request whose response fills the four tab titles. Swiping selects the matching tab, and tapping
 * a tab centres it and switches the page. Both actions release any playing video. Back goes to the
 * video player first; otherwise it pops the store entry and reopens the detail screen named by the
 * origin.
 */
package com.example.administrator.weihu.view.activity.us;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.event.NoteHolder;
import com.example.administrator.weihu.model.store.LabelSkipStore;
import com.example.administrator.weihu.model.bean.LabelSkipBean;
import com.example.administrator.weihu.view.adapter.FragmentTabAdapter;
import com.example.administrator.weihu.view.adapter.SearchTabAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.fragment.LabelAllFragment;
import com.example.administrator.weihu.view.activity.fragment.LabelHealthInfoFragment;
import com.example.administrator.weihu.view.activity.fragment.LabelTopicFragment;
import com.example.administrator.weihu.view.activity.fragment.LabelVideoFragment;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签
 */
public class LabelActivity extends BaseActivity {
    //显示
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.vp)
    ViewPager vp;

    //fragment视图
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //适配器
    private FragmentTabAdapter pagerAdapter;

    //监听滑动列表
    private SearchActivity.PagerCallback searchListener;
    ////标签名称
    private String labelId = "";
    //跳转
    private String from = "";

    //tablayout
    @BindView(R.id.recy_tab)
    RecyclerView recy_tab;
    //tabAdapter
    private SearchTabAdapter tabAdapter;
    //tab名称
    private ArrayList<String> tabTitles = new ArrayList<>();
    //当前滑动
    private int currentPage;
    //标签id
    private List<String> tags = new ArrayList<>();
    //json
    private Gson gson;
    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        setContentView(R.layout.activity_label);
        ButterKnife.bind(this);
        //json
        gson=new Gson();
        //绑定事件
        getSupportActionBar().setTitle("");
        // Registered here and unregistered in onDestroy. Until then, every NoteHolder event hides
        // the action bar on the main thread.
        EventBus.getDefault().register(this);
        //初始化数据
        initViews();
    }

    //收到事件后隐藏标题栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteHolder noteHolder) {
        getSupportActionBar().hide();
    }

    //初始化
    private void initViews() {
        //获取页面跳转的值
        List<LabelSkipBean> labelSkipBeans= LabelSkipStore.getInstance().getItems();
        // The top store entry holds this screen's arguments. navigateBack removes it again.
        if(labelSkipBeans.size()>0){
            labelId=labelSkipBeans.get(labelSkipBeans.size()-1).getId();
            from=labelSkipBeans.get(labelSkipBeans.size()-1).getFrom();
        }
        tags.add(labelId);
        title_tv.setText(labelId);
        //获取数量
        loadSearchCounts();
        //全部
        LabelAllFragment labelAllFragment = new LabelAllFragment();
        labelAllFragment.addTag(labelId);
        //话题
        LabelTopicFragment labelTopicFragment = new LabelTopicFragment();
        labelTopicFragment.addTag(labelId);
        //视频
        LabelVideoFragment labelVideoFragment = new LabelVideoFragment();
        labelVideoFragment.addTag(labelId);
        //文章
        LabelHealthInfoFragment labelHealthInfoFragment = new LabelHealthInfoFragment();
        labelHealthInfoFragment.addTag(labelId);

        // This order must match the tab title indexes set in loadSearchCounts: 0 all, 1 topics, 2
        // videos, 3 articles.
        fragments.add(labelAllFragment);
        fragments.add(labelTopicFragment);
        fragments.add(labelVideoFragment);
        fragments.add(labelHealthInfoFragment);
        //适配器
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        //滑动监听器
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //暂停播放器
                JzvdStd.releaseAllVideos();
                currentPage = i;
                //recyclerview滑动布局移动
                if (currentPage == 0) {
                    recy_tab.scrollToPosition(0);

                } else if (currentPage == 1) {
                    recy_tab.scrollToPosition(1);
                } else if (currentPage == 2) {
                    recy_tab.scrollToPosition(2);
                } else if (currentPage == 3) {
                    recy_tab.scrollToPosition(3);
                }
                //点亮选中子项
                tabAdapter.setSelectedPosition(i);
                tabAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //隐藏导航栏
                getSupportActionBar().hide();
            }
        });
        vp.setCurrentItem(0);
        // A limit of 3 keeps all four fragments alive: the current page plus three off-screen.
        vp.setOffscreenPageLimit(3);

        //recyclerview的初始化
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recy_tab.setLayoutManager(layoutManager);
        tabAdapter = new SearchTabAdapter(this, tabTitles);

        recy_tab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new SearchTabAdapter.OnSearchItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //子项点击后中间
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Takes the left edge of the tapped child (index position - first among visible
                // children) and of the child at index last - position. Example with tabs of width
                // w at 0, w, 2w, 3w, first 0, last 3 and position 1: left = w, right = 2w, so the
                // strip scrolls by -w/2.
                int left = recy_tab.getChildAt(position - first).getLeft();
                int right = recy_tab.getChildAt(last - position).getLeft();
                recy_tab.scrollBy((left - right) / 2, 0);
                //点亮子项
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();
                // Changing the page also fires onPageSelected, which sets the same selection again
                // and releases videos.
                vp.setCurrentItem(position);
            }
        });
    }
    /*
    标签内容接口
    * */
    private void loadSearchCounts(){
        // Asks for result counts with an empty keyword and the one-tag JSON array.
        OkHttpUtils.get().tag(this).url("https://prod.api.example/app/common/countOfSearch")
                .addParams("keyword","")
                .addParams("tags",gson.toJson(tags))
                .build().execute(new StringCallback() {
            // On failure tabTitles stays empty, so the strip shows no tabs.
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
                    JSONObject jsonObject= new JSONObject(response.toString());
                    String code= JsonUtils.getInt(jsonObject,"code")+"";
                    JsonUtils.getString(jsonObject,"message");
                    if(code.equals("200")){
                        JSONObject data=JsonUtils.getJSONObject(jsonObject,"data");
                        // Clears and refills the four titles at fixed indexes, each as name, " . "
                        // and count, for example "话题 . 5" for five topics.
                        tabTitles.clear();
                        tabTitles.add(0,"全部"+" . "+data.getInt("count"));
                        tabTitles.add(1,"话题"+" . "+data.getInt("topicCount"));
                        tabTitles.add(2,"视频"+" . "+data.getInt("videoCount"));
                        tabTitles.add(3,"文章"+" . "+data.getInt("newsCount"));
                        tabAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                //返回
                navigateBack(from);
                break;
            default:
                break;
        }
    }


    /**
     * searchListener is set only through this setter. refreshSearch does nothing until a listener
     * is set.
     */
    public void setSearchListener(SearchActivity.PagerCallback searchListener) {
        this.searchListener = searchListener;
    }

    public void refreshSearch() {
        if (searchListener != null) {
            searchListener.onPagerAttached(vp);
        }
    }

    @Override
    public void onBackPressed() {
        // JzvdStd.backPress returns true when the player handled back itself, so the activity only
        // closes otherwise.
        if (!JzvdStd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases videos whenever the screen leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes the screen without popping LabelSkipStore, unlike navigateBack.
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // 覆写返回键（返回键的点按动作：系统自带、系统XML文件、销毁Activity）

    // 需要两个参数：1. 接收点击的键位对象；2. 接收点击的按钮对象
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. The player takes it first to leave fullscreen; otherwise it is
        // routed to navigateBack instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监听返回键按下
            if (!JzvdStd.backPress()) {
                navigateBack(from);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Pops the top LabelSkipStore entry, then starts the topic, article or video detail screen
     * matching the origin text. Any other origin only finishes this activity.
     */
    private void navigateBack(String from){
        List<LabelSkipBean> labelSkipBeanList= LabelSkipStore.getInstance().getItems();
        if(labelSkipBeanList.size()>0){
            labelSkipBeanList.remove(labelSkipBeanList.size()-1);
            LabelSkipStore.getInstance().setItems(labelSkipBeanList);
        }
        if(from.equals("话题详情")){
            startActivity(new Intent(LabelActivity.this, TopicDetailsActivity.class));
        }else if(from.equals("文章详情")){
            startActivity(new Intent(LabelActivity.this, HealthInfoDetailsActivity.class));
        }else if(from.equals("视频详情")){
            startActivity(new Intent(LabelActivity.this, VideoDetailsActivity.class));
        }
        finish();
    }
}
