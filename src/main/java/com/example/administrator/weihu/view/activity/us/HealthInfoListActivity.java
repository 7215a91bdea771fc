/*
 * Shows a paged list of articles for one class id, loaded from a remote endpoint into listItems
 * and rendered by HealthInfoListAdapter. The class id, title and origin come from the last entry
 * of HealthInfoListSkipCache, which works as a stack: this screen reads the top entry on create
 * and removes it when the user leaves. loadPage appends each returned page and advances nextPage
 * and pageCount. Pull-down clears the list and reloads page 1, and pull-up fetches nextPage while
 * it does not exceed pageCount. For pull-started loads, finishRefreshing closes the pull UI and
 * flashes a short popup. Tapping a row pushes an entry onto HealthInfoDetailSkipCache before the
 * detail screen starts.
 */
package com.example.administrator.weihu.view.activity.us;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.LinearLayout;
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
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoListEntity;
import com.example.administrator.weihu.model.bean.HealthInfoListSkipBean;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.HealthInfoListSkipCache;
import com.example.administrator.weihu.view.adapter.HealthInfoListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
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

/**
 * 健康咨询-文章列表
 */

public class HealthInfoListActivity extends BaseActivity {
    //数据
    List<HealthInfoListEntity> listItems = new ArrayList<>();
    /**
     * Created in initData only after loadPage(1) has been issued. onResponse calls
     * notifyDataSetChanged on it, so the first load relies on its response arriving after initData
     * has returned.
     */
    private HealthInfoListAdapter adapter;

    //分页
    private int pageCount = 1;
    /**
     * Paging state: after a successful load of page p, nextPage becomes p+1 and pageCount takes
     * the server's value. Example: pageCount 3 and page 3 loaded gives nextPage 4, so the next
     * pull-up shows the no-more-data toast. nextPage == 2 is also how finishRefreshing tells that
     * page 1 was just loaded.
     */
    private int nextPage = 1;

    //跳转
    private String forId = "";
    /**
     * Filled from the top skip-cache entry. navigateBack compares it with "知识库" to decide whether
     * MainActivity is reopened.
     */
    private String from = "";
    private String title = "";
    /**
     * Stays null when the skip cache is empty, and is sent as-is as the classId request parameter
     * and as the detail entry's forId.
     */
    private String classId;
    //视图
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    //没有数据
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;
    //回到顶部
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;
    //页面头部
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;

    //布局加载
    private LayoutInflater inflater;
    //悬浮窗
    private PopupWindow popupWindow;

    //下拉刷新相关
    private boolean isLoading = false;
    /**
     * One delay shared by three tasks: ending the pull UI when there are no more pages,
     * finishRefreshing, and auto-dismissing the popup.
     */
    private final long delayMillis = 500;
    //沉浸式
    NavigationBarUtil screenHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        setContentView(R.layout.activity_health_info_list);
        ButterKnife.bind(this);
       // Must exist before any showRefreshPopup call, which reads the navigation bar height
       // through it.
       screenHelper=new NavigationBarUtil();
        initData();
    }

    private void initData() {
        // The last element is the entry pushed by whichever screen opened this one. navigateBack
        // removes that same element, so entries behave as a stack.
        List<HealthInfoListSkipBean> healthInfoListSkipBean = HealthInfoListSkipCache.getInstance().getItems();
        if(healthInfoListSkipBean.size()>0){
            classId= healthInfoListSkipBean.get(healthInfoListSkipBean.size()-1).getId();
            forId=healthInfoListSkipBean.get(healthInfoListSkipBean.size()-1).getForId();
            from=healthInfoListSkipBean.get(healthInfoListSkipBean.size()-1).getFrom();
            title=healthInfoListSkipBean.get(healthInfoListSkipBean.size()-1).getTitle();
        }
        //页面头部
        title_tv.setText(title);

        //初始化adapter
        listItems.clear();
        //获取初始数据
        loadPage(1);

        // The adapter wraps the same listItems instance that loadPage fills, so later changes only
        // need notifyDataSetChanged.
        adapter = new HealthInfoListAdapter(listItems, this);
        listview.setAdapter(adapter);
        //问题列表item点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //友盟统计
                Map<String, String> map = new HashMap<>();
                map.put("type", "文章列表");
                MobclickAgent.onEventValue(HealthInfoListActivity.this, "20009", map, 1);
                //跳转到文章详情
                List<HealthInfoDetailSkipBean> healthInfoDetailSkipBean= HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean healthInfoDetailSkipBean1=new HealthInfoDetailSkipBean();
                healthInfoDetailSkipBean1.setFrom("文章列表");
                // Subtracting one turns the list position into a listItems index, because the
                // pull-to-refresh ListView puts its header row at position 0.
                healthInfoDetailSkipBean1.setId(""+listItems.get(position-1).getItemId());
                healthInfoDetailSkipBean1.setForId(classId);
                // Pushes the new entry onto the shared detail skip list and writes the list back
                // before the detail screen starts.
                healthInfoDetailSkipBean.add(healthInfoDetailSkipBean1);
                HealthInfoDetailSkipCache.getInstance().setItems(healthInfoDetailSkipBean);

                Intent intent = new Intent(HealthInfoListActivity.this, HealthInfoDetailsActivity.class);
                startActivity(intent);
            }
        });

        //加载更多
        //添加下拉刷新
        setupPullToRefresh();
    }

    //刷新
    private void setupPullToRefresh() {
        // BOTH enables pull-down and pull-up, which arrive as the two callbacks of
        // OnRefreshListener2.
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
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新数据
                isLoading = true;
                // The list is emptied and redrawn before page 1 is requested, so the reloaded page
                // replaces the old rows instead of being appended to them. isLoading makes
                // onResponse run finishRefreshing.
                listItems.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: pageCount 2 and nextPage 2 loads page 2. After that, nextPage 3 > 2
                // takes the else branch.
                if (nextPage <= pageCount) {
                    //上拉加载数据
                    isLoading = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(HealthInfoListActivity.this).show(getResources().getString(R.string.not_more_datas));
                    // No request is started here, so the pull indicator has to be closed
                    // explicitly after the delay.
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
     * Main-thread handler holding every delayed task of this screen. onDestroy clears it so none
     * of them run after the activity is gone.
     */
    Handler handler = new Handler();

    //刷新完成
    public void finishRefreshing() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //先关闭刷新和加载ui
                listview.onRefreshComplete();
                isLoading = false;
                //刷新、加载成功
                if (nextPage == 2) {
                    //首次刷新成功，弹出PopupWindow
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup replaces popupWindow with a new instance, so it has to run
                    // before showAtLocation.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    //加载数据成功，弹出PopupWindow
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);


    }

    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                //返回
                navigateBack(from);
                break;
            case R.id.move_img:
                // Scrolling goes through the inner ListView, because the pull-to-refresh wrapper
                // itself has no smooth scroll.
                ListView internalListView = listview.getRefreshableView();
                internalListView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * 文章列表接口
     */
    private void loadPage(final int page) {
        // Requests one page of articles for classId. The request is tagged with this activity, and
        // the callback runs later.
        OkHttpUtils.get().tag(this).url("https://prod.api.example/app/topic/listOfNews")
                .addParams("page", page + "")
                .addParams("classId",classId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request clears isLoading and ends the pull state. The list and
                        // the paging state stay as they were.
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
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Paging advances as soon as the response code is 200, before the
                                // rows are parsed.
                                nextPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                JSONArray news = data.getJSONArray("news");
                                int count = news.length();
                                // An empty page shows the no-data view. A non-empty page hides it
                                // and appends its rows after the existing ones.
                                if (count > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < count; i++) {
                                        // Arguments in constructor order: id, hot, replyCount,
                                        // title, image, from, source, brief. A missing key throws
                                        // JSONException, which skips the remaining rows of this
                                        // page.
                                        listItems.add(new HealthInfoListEntity(news.getJSONObject(i).getInt("id"), news.getJSONObject(i).getInt("hot"), news.getJSONObject(i).getInt("replyCount"), news.getJSONObject(i).getString("title"), news.getJSONObject(i).getString("image"), news.getJSONObject(i).getString("from"), news.getJSONObject(i).getString("source"),news.getJSONObject(i).getString("brief")));
                                    }

                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Only loads started by a pull set isLoading, so the initial load
                                // shows no completion popup.
                                if (isLoading) {
                                    finishRefreshing();
                                }
                            } else {
                                // A non-200 code leaves the list and paging unchanged, ends the
                                // pull UI and shows the server's message.
                                isLoading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(HealthInfoListActivity.this).show(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // 覆写返回键（返回键的点按动作：系统自带、系统XML文件、销毁Activity）

    // 需要两个参数：1. 接收点击的键位对象；2. 接收点击的按钮对象
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the skip-cache entry is always popped through navigateBack
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监听返回键按下
                navigateBack(from);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops the top HealthInfoListSkipCache entry, and reopens MainActivity with extra id 2 when
     * the origin was "知识库". The activity finishes in every case, even when the cache was already
     * empty.
     */
    private void navigateBack(String from){
        List<HealthInfoListSkipBean> healthInfoListSkipBean= HealthInfoListSkipCache.getInstance().getItems();
        if(healthInfoListSkipBean.size()>0){
            healthInfoListSkipBean.remove(healthInfoListSkipBean.size()-1);
            HealthInfoListSkipCache.getInstance().setItems(healthInfoListSkipBean);
        }
        if(from.equals("知识库")){
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id",2);
            startActivity(intent);
        }
        finish();
    }

    //下拉显示弹出View
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String text) {
        //获取布局加载器
        inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A fully transparent, full-screen window, so only the label inside the inflated layout is
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // Height of a 50 dp header plus the status bar, in pixels. Example: density 2.0 and a 48
        // px status bar give 100 + 48 = 148 px of top margin.
        int topNavigationHeight = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int bottomNavigation = screenHelper.getNavigationBarHeight(this);
        TextView textView1 = (TextView) view.findViewById(R.id.tv1);
        TextView textView2 = (TextView) view.findViewById(R.id.tv2);

        //刷新完成
        if (text.equals(getResources().getString(R.string.refresh_accomplish))) {
            textView1.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            setViewMargins(textView1, 0, topNavigationHeight, 0, 0);

        } else {
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            setViewMargins(textView2, 0, 0, 0, bottomNavigation);
        }
        //关闭
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Changes nothing when the view's layout params carry no margins. requestLayout makes the new
     * margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t,
                    r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh, popup and dismiss tasks so they don't touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
