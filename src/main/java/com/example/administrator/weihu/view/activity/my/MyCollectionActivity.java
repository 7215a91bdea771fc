/*
 * Shows a paged list of collected items from the collectionList endpoint, opens the matching
 * detail screen when a row is tapped, and in an edit mode lets the user pick rows and delete them
 * through delCollection. loadCollections appends one page to the shared collections list, records
 * pageCount and nextPage, and rebuilds selectedFlags to one entry per loaded row. Pull down
 * restarts at page 1, and pull up asks for nextPage until it passes pageCount. isNormalMode tracks
 * edit mode, and while it is false a pull only closes the refresh indicator. A successful delete
 * leaves edit mode and reloads page 1, and short popups confirming refresh, load and delete are
 * dismissed by delayed tasks on the shared handler, which onDestroy clears.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.MyCollectionEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.view.adapter.MyCollectionAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.edit_tv)
    TextView edit_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.bottom_re)
    RelativeLayout bottom_re;//全选和删除
    @BindView(R.id.select_allimg)
    ImageView select_allimg;//全选图标
    @BindView(R.id.delect_num)
    TextView delect_num;//删除条数
    @BindView(R.id.delect_ll)
    LinearLayout delect_ll;//删除按钮
    private MyCollectionAdapter adapter;
    private boolean isNormalMode=true;//是否是常规视图，false为编辑视图
    /**
     * Holds one flag per row of collections, in the same order, with inverted meaning: true is
     * unselected and false is selected; delete gathers the indices whose flag is false.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();//控件全选数组
    /**
     * Counts the flags that are false; it equals selectedFlags.size() exactly when every row is
     * picked, which drives the select-all icon.
     */
    private int selectedCount = 0;//选中条数
    private boolean allSelected = false;//是否是全选状态
    List<MyCollectionEntity> collections=new ArrayList<>();//收藏列表
    /**
     * Total page count from the last successful list response; pull up loads more only while
     * nextPage is at most this value.
     */
    private int pageCount=1;//最大页数
    /**
     * Set to the loaded page plus one after each successful list response, so it is 2 after a
     * page-1 load; finishRefresh uses it to tell a refresh from a load-more.
     */
    private int nextPage=1;//下一次网络请求参数
    private List<String> idsToDelete=new ArrayList<>();//被删除的收藏id
    /**
     * Created with the activity on the main thread, so delayed tasks posted here run on the UI
     * thread; onDestroy removes all of them.
     */
    Handler handler = new Handler();
    private final long delayMillis = 500; // 延时时间，单位毫秒,控制popuwindow弹起时间！
    private LayoutInflater inflater;
    /**
     * Replaced on every showTipPopup or showRefreshPopup call; the delayed dismiss tasks read this
     * field when they run, not when they were posted.
     */
    private PopupWindow popupWindow;//tip提示
    private Gson gson;
    NavigationBarUtil navigationBarUtil;//底部导航栏
    /**
     * True only while a load was started by a pull gesture; it decides whether the response closes
     * the pull indicator and shows a popup. The first load from initListView leaves it false, so
     * no popup appears then.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        navigationBarUtil=new NavigationBarUtil();
        gson=new Gson();
        initListView();
    }


    /**
     * Starts the page-1 request before the adapter is created; the request is asynchronous, so the
     * adapter is assigned before its response is applied.
     */
    private void initListView(){
        collections.clear();
        loadCollections(1);
        adapter=new MyCollectionAdapter(collections,this);
        listview.setAdapter(adapter);
        initPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In normal mode a tap opens the detail screen for the row's target type, and
                // types other than 1, 2, 3 and 5 do nothing. position-1 maps the list row to its
                // index in collections, because row 0 of this list is not a collection entry.
                if (isNormalMode){
                    if (collections.get(position-1).getTargetType()==1){
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("type","我的-收藏");
                        MobclickAgent.onEventValue(MyCollectionActivity.this,"20007", map,1);
                        // The target is handed over by appending a skip bean to the singleton
                        // cache list, and the intent carries no extras; each type below repeats
                        // this with its own cache and analytics event.
                        List<TopicDetailSkipBean> beans= TopicDetailCache.getInstance().getItems();
                        TopicDetailSkipBean bean=new TopicDetailSkipBean();
                        bean.setFrom("我的收藏");
                        bean.setId(collections.get(position-1).getTargetId()+"");
                        bean.setForId("");
                        beans.add(bean);
                        TopicDetailCache.getInstance().setItems(beans);
                        Intent intent=new Intent(MyCollectionActivity.this, TopicDetailsActivity.class);
                        startActivity(intent);
                    }else if (collections.get(position-1).getTargetType()==2){
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("type","我的-收藏");
                        MobclickAgent.onEventValue(MyCollectionActivity.this,"40003", map,1);
                        List<VideoDetailSkipBean> beans= VideoDetailSkipStore.getInstance().getItems();
                        VideoDetailSkipBean bean=new VideoDetailSkipBean();
                        bean.setFrom("我的收藏");
                        bean.setId(collections.get(position-1).getTargetId()+"");
                        bean.setForId("");
                        beans.add(bean);
                        VideoDetailSkipStore.getInstance().setItems(beans);
                        Intent intent=new Intent(MyCollectionActivity.this, VideoDetailsActivity.class);
                        startActivity(intent);
                    }else if (collections.get(position-1).getTargetType()==3){
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("type","我的-收藏");
                        MobclickAgent.onEventValue(MyCollectionActivity.this,"20009", map,1);
                        List<HealthInfoDetailSkipBean> beans=HealthInfoDetailSkipCache.getInstance().getItems();
                        HealthInfoDetailSkipBean bean=new HealthInfoDetailSkipBean();
                        bean.setFrom("我的收藏");
                        bean.setId(collections.get(position-1).getTargetId()+"");
                        bean.setForId("");
                        beans.add(bean);
                        HealthInfoDetailSkipCache.getInstance().setItems(beans);
                        Intent intent=new Intent(MyCollectionActivity.this, HealthInfoDetailsActivity.class);
                        startActivity(intent);
                    }else if(collections.get(position-1).getTargetType()==5){
                        // Type 5 sends no analytics event and sets page 1, column "-1", index 0
                        // and user 0 alongside the video id.
                        List<SmallVideoDetailSkipBean> beans=SmallVideoDetailCache.getInstance().getItems();
                        SmallVideoDetailSkipBean bean=new SmallVideoDetailSkipBean();
                        bean.setFrom("我的收藏");
                        bean.setPage(1);
                        bean.setColumn("-1");
                        bean.setIndex(0);
                        bean.setUserId(0);
                        bean.setVideoId(collections.get(position-1).getTargetId());
                        beans.add(bean);
                        SmallVideoDetailCache.getInstance().setItems(beans);
                        Intent intent=new Intent(MyCollectionActivity.this, SmallVideoDetailsActivity.class);
                        startActivity(intent);
                    }
                }else {//编辑模式时选择按钮切换
                    // A tap flips the row's inverted flag: true (unselected) becomes false and
                    // raises the count, and false becomes true and lowers it.
                    if (selectedFlags.get(position-1)) {
                        selectedFlags.set(position-1, false);
                        selectedCount++;
                    } else {
                        selectedFlags.set(position-1, true);
                        selectedCount--;
                    }
                    //设置适配器的选择状态
                    adapter.setSelectedFlags(selectedFlags);
                    adapter.notifyDataSetChanged();
                    //设置删除条数
                    delect_num.setText("("+selectedCount+")");
                    // Example: with 3 rows, picking all three makes selectedCount 3, equal to the
                    // size, so the select-all icon turns blue and allSelected becomes true;
                    // unpicking any row reverts both.
                    if (selectedCount==selectedFlags.size()){
                        select_allimg.setImageResource(R.mipmap.blue_select);
                        allSelected=true;
                    }else {
                        select_allimg.setImageResource(R.mipmap.greycircle);
                        allSelected=false;
                    }
                }
            }
        });
    }

    /**
     * Both ends of the list can be pulled; the header and footer loading layouts get their own
     * labels through separate proxies.
     */
    private void initPullToRefresh() {
        listview.setMode(PullToRefreshBase.Mode.BOTH); // ListView数据从头部和尾部加载
        ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新");
        proxy.setReleaseLabel("松开刷新");
        proxy = listview.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉加载");
        proxy.setRefreshingLabel("正在载入...");
        proxy.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // In edit mode the pull is ignored and the indicator closes after 500 ms, so no
                // reload can rebuild selectedFlags while rows are being picked.
                if (isNormalMode){
                    isRefreshing = true;
                    // The old rows are dropped before the request returns, and the adapter is
                    // notified at once.
                    collections.clear();
                    adapter.notifyDataSetChanged();
                    loadCollections(1);
                }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, 500);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                if (isNormalMode){
                    // Example: with pageCount 3, nextPage is 4 once page 3 has loaded, so a
                    // further pull shows the no-more toast and closes the indicator after 500 ms.
                    if (nextPage<=pageCount){
                        isRefreshing = true;
                        loadCollections(nextPage);
                    }else {
                        ToastUtil.getInstance(getApplicationContext()).show(
                                getResources().getString(R.string.not_more_datas));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                            }
                        }, 500);
                    }
                }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }
    /**
     * Waits 500 ms, then closes the pull indicator, clears isRefreshing and shows a popup.
     * nextPage 2 means page 1 was just loaded (refresh done), and any higher value means a later
     * page was appended (load done).
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                listview.onRefreshComplete();
                isRefreshing = false;
                if (nextPage==2){
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup only builds the window; it is shown here, anchored to
                    // back_img and centred.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if (nextPage>2){
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, 500);
    }
    @OnClick({R.id.back_img, R.id.edit_tv, R.id.select_allimg, R.id.delect_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The back icon and the hardware back key both go through MyRecycler.
                MyRecycler();
                break;
            case R.id.edit_tv://编辑按钮
                if (isNormalMode){//点击为编辑按钮
                    // Entering edit mode shows the selection markers and the bottom bar; the flags
                    // keep the values they already had.
                    adapter.setHideSelect(false);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("取消");
                    bottom_re.setVisibility(View.VISIBLE);
                    isNormalMode=false;
                }else {//点击为取消按钮
                    adapter.setHideSelect(true);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("编辑");
                    bottom_re.setVisibility(View.GONE);
                    //全部选中正常视图，并且每个被选中item没被屏蔽显示不为选中状态
                    for (int i=0;i<selectedFlags.size();i++){
                        selectedFlags.set(i, true);
                    }
                    //清空所有选择内容，未选中条目和全选按钮
                    selectedCount = 0;
                    delect_num.setText("("+selectedCount+")");
                    if (allSelected) {//为全选状态时，将全选置为false，且全选按钮为未选中状态
                        allSelected = false;
                        select_allimg.setImageResource(R.mipmap.greycircle);
                    }
                    isNormalMode=true;
                }
                break;
            case R.id.select_allimg://全选按钮
                // If every row is picked, a tap resets every flag to true and the count to 0.
                // Otherwise every flag becomes false and the count becomes the row count, so 12
                // loaded rows show "(12)".
                if (allSelected) {//为全选状态
                    select_allimg.setImageResource(R.mipmap.greycircle);
                    //全部选中正常视图，并且每个被选中item没被屏蔽显示不为选中状态
                    for (int i=0;i<selectedFlags.size();i++){
                        selectedFlags.set(i, true);
                    }
                    adapter.setSelectedFlags(selectedFlags);
                    adapter.notifyDataSetChanged();
                    //清空所有选择内容，未选中条目和全选按钮
                    selectedCount = 0;
                    delect_num.setText("("+selectedCount+")");
                    allSelected = false;
                } else {//非全选状态
                    select_allimg.setImageResource(R.mipmap.blue_select);
                    //全部取消选中正常视图，并且每个被选中item没被屏蔽显示不为选中状态
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                    }
                    adapter.setSelectedFlags(selectedFlags);
                    adapter.notifyDataSetChanged();
                    selectedCount = selectedFlags.size();
                    delect_num.setText("("+selectedCount+")");
                    allSelected = true;
                }
                break;
            case R.id.delect_ll://删除按钮
                // Gathers the server item id of each row whose flag is false; indices line up
                // because every successful load rebuilds selectedFlags to collections.size().
                idsToDelete.clear();
                for (int i=0;i<selectedFlags.size();i++){
                    if (!selectedFlags.get(i)){
                        idsToDelete.add(collections.get(i).getItemId()+"");
                    }
                }
                if (idsToDelete.size()>0){//有选中的条目才删除
                    deleteCollections(idsToDelete);
                }else {
                    ToastUtil.getInstance(getApplicationContext()).show("删除内容不能为空");
                }
                break;
        }

    }

    /**删除收藏*/
    private void deleteCollections(List<String> ids){
        // Posts the ids as one JSON array string, so ids "12" and "15" are sent as ["12","15"]. A
        // loading dialog opens in onBefore and closes in onAfter around the request.
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.example/app/center/delCollection")
                .addParams("ids",gson.toJson(ids))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {}
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.show(MyCollectionActivity.this, getResources().getString(R.string.loadingnow));
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String returnCode, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(returnCode.toString());
                            String code=""+ JsonUtils.getInt(jsonObject,"code");
                            String message= JsonUtils.getString(jsonObject,"message");
                            // The code is turned into a string before the check, so only a numeric
                            // code of 200 counts as success. data must also be true, or a failure
                            // toast is shown instead.
                            if (code.equals("200")) {
                                Boolean data=Boolean.valueOf(JsonUtils.getBoolean(jsonObject,"data"));
                                if (data){
                                    // The tip popup is built first and shown right after, and its
                                    // dismiss task is already queued for delayMillis.
                                    showTipPopup("已取消收藏");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    //重置收藏列表
                                    collections.clear();
                                    //设置布局
                                    adapter.setHideSelect(true);
                                    adapter.notifyDataSetChanged();
                                    edit_tv.setText("编辑");
                                    bottom_re.setVisibility(View.GONE);
                                    selectedCount = 0;
                                    delect_num.setText("("+selectedCount+")");
                                    if (allSelected) {//为全选状态时，将全选置为false，且全选按钮为未选中状态
                                        allSelected = false;
                                        select_allimg.setImageResource(R.mipmap.greycircle);
                                    }
                                    // Normal mode is restored before the page-1 reload.
                                    // isRefreshing is not set here, so no refresh popup follows
                                    // the reload.
                                    isNormalMode=true;
                                    loadCollections(1);
                                }else {
                                    ToastUtil.getInstance(getApplicationContext()).show("删除失败");
                                }

                            }else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**我的收藏*/
    private void loadCollections(final int pager){
        // Fetches one page and appends its rows to collections; callers that want a fresh list
        // clear collections first, as pull down and a successful delete do.
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.example/app/center/collectionList")
                .addParams("page",pager+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure ends a pull-started load and leaves the list and page
                        // counters untouched.
                        if (isRefreshing){
                            listview.onRefreshComplete();
                        }
                        isRefreshing=false;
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
                    public void onResponse(String returnCode, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(returnCode.toString());
                            String code=""+ JsonUtils.getInt(jsonObject,"code");
                            String message= JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200")) {
                                // nextPage and pageCount change only on a 200 response, so after a
                                // failed pull up the next pull asks for the same page again.
                                nextPage=pager+1;
                                // Cleared here and refilled below with one true per row of the
                                // whole list, not just this page, so any picks are dropped after
                                // every successful load.
                                selectedFlags.clear();
                                JSONObject object=JsonUtils.getJSONObject(jsonObject,"data");
                                pageCount=object.getInt("pageCount");
                                JSONArray jsonArray = object.getJSONArray("collectionList");
                                int len = jsonArray.length();
                                // The no-data view and the edit button follow the size of this
                                // page only, not the size of the whole list.
                                if (len>0){
                                    nodata_ll.setVisibility(View.GONE);
                                    edit_tv.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < len; i++) {
                                        List<String> imgUrls=new ArrayList<>();
                                        // Each image entry is stored in its string form; a row
                                        // with an empty images array gets an empty list.
                                        if (jsonArray.getJSONObject(i).getJSONArray("images").length()>0){
                                            for (int j=0;j<jsonArray.getJSONObject(i).getJSONArray("images").length();j++){
                                                imgUrls.add(jsonArray.getJSONObject(i).getJSONArray("images").get(j).toString());
                                            }
                                        }
                                        // The row id is kept as a string and is what delete sends,
                                        // while the type and targetId choose the detail screen on
                                        // tap.
                                        MyCollectionEntity entity=new MyCollectionEntity(
                                                jsonArray.getJSONObject(i).getString("title"),
                                                jsonArray.getJSONObject(i).getString("content"),
                                                imgUrls,
                                                jsonArray.getJSONObject(i).getInt("tatgetType"),
                                                jsonArray.getJSONObject(i).getInt("targetId"),
                                                jsonArray.getJSONObject(i).getInt("hot"),
                                                jsonArray.getJSONObject(i).getInt("replyCount"),
                                                jsonArray.getJSONObject(i).getString("source"),
                                                jsonArray.getJSONObject(i).getInt("id")+""
                                        );
                                        collections.add(entity);
                                    }
                                }else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    edit_tv.setVisibility(View.GONE);
                                }
                                //初始化选中数组
                                for (int i=0;i<collections.size();i++){
                                    selectedFlags.add(i,true);
                                }
                                adapter.notifyDataSetChanged();
                                // Only a pull-started load goes through finishRefresh, which
                                // clears isRefreshing later; a load without a pull skips it.
                                if (isRefreshing){
                                    finishRefresh();
                                }
                            }else {
                                // A non-200 response closes the pull at once, with no 500 ms delay
                                // and no popup, and shows the server message.
                                if (isRefreshing){
                                    listview.onRefreshComplete();
                                }
                                isRefreshing=false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**加载tip提示popuwindow*/
    private void showTipPopup(String tip) {
        // Builds a full-screen, focusable, transparent popup with the tip text and queues its
        // dismissal delayMillis (500 ms) later. It never shows the popup, so the caller must call
        // showAtLocation itself.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//宽高均为MATCH_PARENT
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);//设置样式

        TextView text=view.findViewById(R.id.tv);
        text.setText(tip);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with request code 1 is handled: it reads the topic extra from the
        // returned intent and shows it in a toast.
        switch (resultCode){
            case 1:
                if (requestCode==1){
                    String topic=data.getStringExtra("topic");
                    ToastUtil.getInstance(this).show("我是从"+topic+"回来的");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to MyRecycler; this activity does not call finish() here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            MyRecycler();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Starts MainActivity with the int extra id set to 5 and does not call finish().
     */
    private void MyRecycler(){
        Intent intent=new Intent(MyCollectionActivity.this, MainActivity.class);
        intent.putExtra("id",5);
        startActivity(intent);
    }

    /**
     * Builds a full-screen popup and shows one of two labels: the refresh label sits below 50 dp
     * plus the status bar, and the load label sits above the navigation bar. tip is compared with
     * the refresh_accomplish string, so any other text shows the load label. Like showTipPopup, it
     * only queues the dismissal, and the caller shows it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String tip) {
        inflater = LayoutInflater.from(this);
        //加载布局
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//宽高均为MATCH_PARENT

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping turned off, the popup window may extend past the screen edges, over the
        // status and navigation bars.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);//设置样式
        ScreenUtil.init(this);
        // Example: density 3.0 and a status bar height of 72 give 3.0 * 50 + 72 = 222 as the top
        // margin.
        int statusBarHeight = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());//50dp加状态栏的高
        int navigationBarHeight=navigationBarUtil.getNavigationBarHeight(this);//实际导航栏高度
        TextView tv1=view.findViewById(R.id.tv1);
        TextView tv2=view.findViewById(R.id.tv2);

        if (tip.equals(getResources().getString(R.string.refresh_accomplish))){//刷新完成
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargin(tv1,0,statusBarHeight,0,0);
        }else {//加载完成
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargin(tv2,0,0, 0,navigationBarHeight);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }
    /**
     * Sets all four margins and requests a new layout so they take effect; a view whose layout
     * params carry no margins is left unchanged.
     */
    public static void setViewMargin(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending tasks keeps delayed onRefreshComplete and popup dismiss calls from
        // running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null); // 释放资源
        // Pausing Glide is done only on the main thread, and any exception it throws is caught and
        // dropped, so it never stops destruction.
        if (Util.isOnMainThread()){
            try {
                Glide.with(this).pauseRequests();
            }catch (Exception e){
            }
        }
    }
}
