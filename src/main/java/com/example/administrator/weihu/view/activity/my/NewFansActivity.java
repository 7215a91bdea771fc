/*
 * Shows the signed-in user's new followers as a paged pull-to-refresh list, and lets the user
 * follow back, unfollow, or open a follower's home page. loadFans fetches one page at a time into
 * the fans list and records nextPage and pageCount for pull-up paging. It also sets hasUnreadFans
 * when any entry is unread. Pull-down and every successful follow or unfollow clear the list and
 * reload page 1. Follow clicks from user type 2, and from type 4 accounts whose info equals the
 * manufacturer label, are gated by authStatus, which loadInfoStatus fetches once at start.
 * Short-lived popups are dismissed by delayed runnables on one Handler, and leaving through the
 * back icon or back key opens MyInformationActivity, posting an event if unread fans were seen.
 */
package com.example.administrator.weihu.view.activity.my;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.NewFansEntity;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.NewFansAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的-我的新粉丝
 */

public class NewFansActivity extends BaseActivity {


    //导航栏调整工具类
    NavigationBarUtil navBarHelper ;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    /**
     * Reassigned by each of the three popup builders before inflating their layouts; it holds no
     * state between calls.
     */
    private LayoutInflater inflater;
    /**
     * Shared by showTip and showRefreshResultTip, and each call replaces it. Their delayed dismiss
     * reads this field when it runs, so it closes whichever popup is current at that moment.
     */
    private PopupWindow tipPopup;
    private PopupWindow businessTipPopup;
    private NewFansAdapter adapter;

    /**
     * Rows given to the adapter. loadFans appends to it page by page, and both click listeners
     * index into it with the position parsed from the clicked view's tag.
     */
    private List<NewFansEntity> fans = new ArrayList<>();
    /**
     * Both start at 1 and are overwritten after each successful page. pageCount is the server's
     * total, and nextPage is the page just loaded plus one.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    /**
     * User id of the last row whose follow button was clicked, as a string. follow and
     * cancelFollow send it as their only request parameter.
     */
    private String followId="";
    //缓存管理者
    private DataCache cacheManager;
    //用户实体类
    UserEntity userEntity;
    /**
     * Scratch values filled for one entry at a time inside loadFans before a NewFansEntity is
     * built. Every user-type branch there assigns all seven of displayName, subtitle, detailLine,
     * extraLine, certifyName, city and sex, so nothing leaks from the previous entry.
     */
    private String displayName ;
    private String subtitle ;
    private String detailLine ;
    private String extraLine ;
    private String certifyName ;
    private String city ;
    private int sex = 0;
    private String typeLabel ;
    /**
     * "1" when the entry's watch field is true and "2" otherwise. The follow listener acts on
     * exactly these two values.
     */
    private String watchedFlag ;
    /**
     * "1" for a read entry and "2" for an unread one.
     */
    private String readFlag;
    /**
     * Set once any loaded entry is unread and never reset in this class. It decides whether
     * leaving the screen posts TokenHolder("1").
     */
    private boolean hasUnreadFans = false;
    /**
     * True only while a pull gesture's load is in flight. This lets loadFans show a result tip for
     * user-triggered pulls but not for the initial load or a reload after follow or unfollow. It
     * is cleared on a network error, on a non-200 code, or when the tip runnable runs.
     */
    private boolean isLoading = false;
    /**
     * One 500 ms delay shared by footer reset, tip display and popup auto-dismiss.
     */
    private final long delayMillis = 500;
    /**
     * Carries every delayed UI runnable in this screen, so onDestroy can cancel them all at once.
     */
    Handler handler = new Handler();
    /**
     * Stays 0 until loadInfoStatus succeeds. followClickListener treats 2 as allowed, -1 or 3 as
     * showing the certification dialog, and 1 as showing a toast. For gated users, 0 or any other
     * value leads to no action.
     */
    private int authStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_fans);
        // Views must be bound here, before initView touches title_tv and listview.
        ButterKnife.bind(this);
        //导航栏调整工具类初始化
        navBarHelper = new NavigationBarUtil();
        //创建缓存管理者对象
        cacheManager = DataCache.getInstance(this);
        //用户实体类
        userEntity = (UserEntity) cacheManager.getAsObject("userEntity");
        // Runs after userEntity is read from the cache, because initView decides from it whether
        // to load authStatus.
        initView();
    }

    private void initView(){

        title_tv.setText("我的新粉丝");

        fans.clear();
        // The request completes asynchronously, so its callback finds the adapter assigned just
        // below. isLoading is still false, so the first page shows no result tip.
        loadFans(1);

        adapter = new NewFansAdapter( fans,NewFansActivity.this, followClickListener, itemClickListener);
        listview.setAdapter(adapter);

        initPullToRefresh();

        // authStatus is fetched only for user types 2 and 4, the only types whose follow clicks
        // consult it.
        if(userEntity!=null && (userEntity.getUserType()==2||userEntity.getUserType()==4)){
            //加载认证状态
            loadInfoStatus();
        }
    }

    /**
     * 描述：初始化PullToRefresh
     */
    private void initPullToRefresh(){

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads nextPage.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // getLoadingLayoutProxy(true, false) targets only the header shown on pull-down, and the
        // (false, true) call below targets only the footer.
        final com.handmark.pulltorefresh.library.ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下拉达到一定距离时，显示的提示

        final com.handmark.pulltorefresh.library.ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 加载时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting isLoading makes the response show the refresh tip, since a successful
                // page 1 sets nextPage to 2.
                isLoading = true;
                // Rows are cleared and the adapter notified before the request, so page 1 replaces
                // rather than extends the old list.
                fans.clear();
                adapter.notifyDataSetChanged();
                loadFans(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageCount 3, after page 3 loads nextPage is 4, so a further
                // pull-up shows the no-more-data toast instead of requesting.
                if(nextPage<=pageCount){
                    isLoading = true;
                    loadFans(nextPage);
                }else{
                    ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // No request runs in this branch, so nothing else would end the footer's
                    // refreshing state. The reset is posted on handler so onDestroy can cancel it.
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
     * 描述：显示刷新加载结果提示信息
     */
    public void showLoadResultTip(){

        //延迟显示提示信息
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Ends the pull animation and clears isLoading after the delay, so a new pull can
                // be tracked.
                listview.onRefreshComplete();
                isLoading = false;
                // nextPage reflects the page just loaded: 2 means page 1 came in (refresh tip),
                // and above 2 means a later page (load tip). Example: loading page 3 sets nextPage
                // 4, which shows the load tip.
                if(nextPage==2){
                    showRefreshResultTip(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshResultTip has just rebuilt tipPopup. back_img only provides the
                    // window to anchor to, and the full-screen popup is centered.
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if(nextPage>2){
                    showRefreshResultTip(getResources().getString(R.string.load_accomplish));
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        },delayMillis);
    }

    /**
     * 描述：取消关注
     */
    private void cancelFollow(){

        // Posts followId to the unfollow endpoint. Network errors are ignored, so the row keeps
        // its current state.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.service.example/app/user/cancelFollow")
                .addParams("followId",followId)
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = ""+ JsonUtils.getInt(jsonObject,"code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            // The numeric code is turned into a string and compared with "200".
                            // Any other code shows the server's message as a toast.
                            if(code.equals("200")){
                                JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                                // The whole list is reloaded from page 1 so the row's watch flag
                                // comes from the server. isLoading is not set, so no refresh tip
                                // appears.
                                fans.clear();
                                adapter.notifyDataSetChanged();
                                loadFans(1);

                                // showTip only builds tipPopup and schedules its dismissal, so the
                                // popup must be shown on the next line.
                                showTip("已取消关注");
                                tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                            }else{
                                ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 描述：关注
     */
    private void follow(){

        // Posts followId to the follow endpoint. On code 200 it reloads page 1 and shows a tip
        // that may mention points gained.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.service.example/app/user/follow")
                .addParams("followId",followId)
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = ""+ JsonUtils.getInt(jsonObject,"code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if(code.equals("200")){
                                JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                                fans.clear();
                                adapter.notifyDataSetChanged();
                                loadFans(1);

                                // Example: a data.score of 5 shows "关注成功,+5积分", while 0 or less
                                // shows only "关注成功".
                                if(data.getInt("score")>0){
                                    showTip("关注成功,+" + data.getInt("score") + "积分");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }else{
                                    showTip("关注成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }

                            }else{
                                ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 描述：加载新粉丝列表
     * 参数：
     * page 页码
     */
    private void loadFans(final int page){

        // GETs one page of fan notices with the page number as a string parameter. On success it
        // appends the entries to fans and updates the paging fields. On an error it only ends the
        // pull state.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/center/moreMineNoticeOfFans")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing isLoading and completing the refresh lets the user pull again
                        // after a network failure.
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
                            String code = ""+ JsonUtils.getInt(jsonObject,"code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if(code.equals("200")){
                                JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                                // Set before parsing the entries. Example: a successful page 2
                                // makes nextPage 3, which the next pull-up requests if pageCount
                                // is at least 3.
                                nextPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                // An empty noticeOfFans array shows the no-data layout. Otherwise
                                // that layout is hidden and each entry is appended.
                                if(data.getJSONArray("noticeOfFans").length()>0){
                                    nodata_ll.setVisibility(View.GONE);
                                    for(int i = 0;i<data.getJSONArray("noticeOfFans").length();i++){
                                        // Type 2 users supply real name, job title, hospital,
                                        // clinic, certification name and city, and sex is fixed at
                                        // 0.
                                        if(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userType") == 2){
                                            displayName = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("trueName");
                                            subtitle = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                            detailLine = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("hospitalName");
                                            extraLine = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("clinic");
                                            certifyName = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            city = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("city");
                                            sex = 0;
                                        }else if(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userType") == 4){
                                            displayName = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("nickName");
                                            subtitle = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                            if(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("type")==1){
                                                typeLabel = "造口用品厂商";
                                            }else if(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("type")==2){
                                                typeLabel = "造口服务志愿者";
                                            }else {
                                                typeLabel = "社会其他人士";
                                            }
                                            detailLine = typeLabel;
                                            extraLine = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("name");
                                            certifyName = "";
                                            city = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("city");
                                            sex = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("sex");
                                        }else if(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userType") == 1||data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userType") == 3){
                                            displayName = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("nickName");
                                            subtitle = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                            detailLine = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("stomaTypeName");
                                            extraLine = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("stomaTime");
                                            certifyName = "";
                                            city = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("city");
                                            sex = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("sex");
                                        }else{
                                            displayName = data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("nickName");
                                            subtitle = "";
                                            detailLine = "";
                                            extraLine = "";
                                            certifyName="";
                                            city = "";
                                            sex = 0;
                                        }

                                        if(data.getJSONArray("noticeOfFans").getJSONObject(i).getBoolean("watch")){
                                            watchedFlag = "1";
                                        }else{
                                            watchedFlag = "2";
                                        }
                                        // A single unread entry is enough to set hasUnreadFans for
                                        // the rest of this screen's life.
                                        if(data.getJSONArray("noticeOfFans").getJSONObject(i).getBoolean("read")){
                                            readFlag = "1";
                                        }else {
                                            readFlag = "2";
                                            if (!hasUnreadFans) {//判断有未读过的粉丝
                                                hasUnreadFans = true;
                                            }
                                        }
                                        // Each entry's userId, userType and icon come straight
                                        // from its user object, and the rest from the scratch
                                        // fields above. Appending keeps earlier pages in the list.
                                        fans.add(new NewFansEntity(data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userId"),
                                                data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getInt("userType"),
                                                data.getJSONArray("noticeOfFans").getJSONObject(i).getJSONObject("user").getString("icon"),
                                                displayName,
                                                subtitle,
                                                detailLine,
                                                extraLine,
                                                watchedFlag,
                                                readFlag,
                                                certifyName,
                                                city,
                                                sex
                                        ));
                                    }
                                }else{
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Only a pull-triggered load schedules the result tip and the
                                // delayed reset of the pull state.
                                if(isLoading){
                                    showLoadResultTip();
                                }

                            }else{
                                // A non-200 code ends the pull at once and shows the server's
                                // message. nextPage and pageCount keep their previous values.
                                isLoading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed. The pull state is not reset in this
                            // path.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 描述：加载信息认证情况
     */
    private void loadInfoStatus(){

        // Fetches the user's certification status once. Only a code of 200 changes authStatus, and
        // failures leave it at its current value.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/getInfoStatus")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = ""+ JsonUtils.getInt(jsonObject,"code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if(code.equals("200")){
                                // data is read as a plain integer, not an object.
                                authStatus = JsonUtils.getInt(jsonObject,"data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 描述：监听关注、取消关注
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Map<String, String> EventMap = new HashMap<>();
            EventMap.put("type", "新的粉丝");
            // The analytics event fires before any check, so it is counted even when the click
            // ends up doing nothing.
            MobclickAgent.onEventValue(NewFansActivity.this, "20008", EventMap, 1);

            // The clicked view's tag must hold the row position as text, and that position indexes
            // fans.
            Integer position = Integer.parseInt(v.getTag().toString());
            followId = ""+fans.get(position).getUserId();

            // Without a cached user nothing is sent, although followId has already been updated.
            if(userEntity == null){
                return;
            }
            // Type 2 users act only with authStatus 2. The certification dialog opens for the "医护"
            // path, which leads to PersonalInfoActivity.
            if((userEntity.getUserType()==2)){

                if(authStatus==2){
                    if(fans.get(position).getAttentionFlag().equals("1")){
                        cancelFollow();
                    }else if(fans.get(position).getAttentionFlag().equals("2")){
                        follow();
                    }
                }else if(authStatus==-1||authStatus==3){
                    // -1 and 3 both open the dialog, and 1 shows a toast that the action is
                    // blocked during review.
                    showBusinessStateTip("医护");
                }else if(authStatus==1){
                    ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show("审核期间无法操作");
                }
            }else if(userEntity.getUserType()==4){
                // Only type 4 accounts whose first info field equals the manufacturer label are
                // gated. Their dialog uses the "厂商" path, which leads to
                // BrandsPersonalInfoActivity.
                if(userEntity.getUserInfoOne().equals("造口用品厂商")){
                    if(authStatus==2){
                        if(fans.get(position).getAttentionFlag().equals("1")){
                            cancelFollow();
                        }else if(fans.get(position).getAttentionFlag().equals("2")){
                            follow();
                        }
                    }else if(authStatus==-1||authStatus==3){
                        showBusinessStateTip("厂商");
                    }else if(authStatus==1){
                        ToastUtil.getInstance(NewFansActivity.this.getApplicationContext()).show("审核期间无法操作");
                    }
                }else{
                    // Other type 4 accounts follow or unfollow directly, without consulting
                    // authStatus.
                    if(fans.get(position).getAttentionFlag().equals("1")){
                        cancelFollow();
                    }else if(fans.get(position).getAttentionFlag().equals("2")){
                        follow();
                    }
                }
            } else {
                // All other user types act directly. "1" unfollows, "2" follows, and any other
                // flag does nothing.
                if(fans.get(position).getAttentionFlag().equals("1")){
                    cancelFollow();
                }else if(fans.get(position).getAttentionFlag().equals("2")){
                    follow();
                }
            }

        }
    };

    /**
     * 描述：监听item点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Integer position = Integer.parseInt(v.getTag().toString());

            // Type 2 rows open the expert home page, and every other type opens the personal home
            // page.
            if(fans.get(position).getUserType()==2){

                Map<String, String> EventMap = new HashMap<>();
                EventMap.put("type", "新粉丝");
                MobclickAgent.onEventValue(NewFansActivity.this, "30009", EventMap, 1);

                // Appends a bean with this row's user id to the shared ExpertHomeCache list and
                // writes the list back. The intent below carries no extras, so the id travels only
                // through this list.
                List<ExpertHomeSkipBean> beans = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                bean.setFrom("新粉丝");
                bean.setId("");
                bean.setUserId(fans.get(position).getUserId() + "");
                beans.add(bean);
                ExpertHomeCache.getInstance().setItems(beans);

                Intent intent = new Intent(NewFansActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            }else{

                Map<String, String> EventMap = new HashMap<>();
                EventMap.put("type", "新粉丝");
                MobclickAgent.onEventValue(NewFansActivity.this, "20012", EventMap, 1);

                // Same pattern for non-type-2 users, through PatientHomeSkipStore and
                // PersonalHomepageActivity.
                List<PatientHomeSkipBean> beans = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean bean = new PatientHomeSkipBean();
                bean.setFrom("新粉丝");
                bean.setId("");
                bean.setUserId(fans.get(position).getUserId() + "");
                beans.add(bean);
                PatientHomeSkipStore.getInstance().setItems(beans);

                Intent intent = new Intent(NewFansActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
            }

        }
    };

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img: {

                // Starts MyInformationActivity rather than finishing this one.
                Intent intent = new Intent(NewFansActivity.this,MyInformationActivity.class);
                startActivity(intent);
                // The event is posted only when at least one loaded entry was unread.
                if(hasUnreadFans){
                    EventBus.getDefault().post(new TokenHolder("1"));
                }
                break;
            }
        }
    }

    /**
     * 描述：显示业务认证
     * 参数：type
     */
    private void showBusinessStateTip(final String type){

        //使用LayoutInflater给布局分配空间
        inflater = LayoutInflater.from(this);
        // Builds a full-screen, focusable popup with a transparent background and shows it
        // centered at once. It has no auto-dismiss and closes only through its close, cancel or go
        // controls.
        View layout = inflater.inflate(R.layout.business_state_tip,
                null);
        businessTipPopup = new PopupWindow(layout,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景
        businessTipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击窗口外边窗口消失
        businessTipPopup.setOutsideTouchable(true);
        // 设置可获得焦点
        businessTipPopup.setFocusable(true);


        businessTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);


        TextView cancelTv = (TextView)layout.findViewById(R.id.cancel_tv);//取消
        TextView goTv = (TextView)layout.findViewById(R.id.go_tv);//去认证
        ImageView closeImg = (ImageView) layout.findViewById(R.id.close_img);//关闭
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessTipPopup.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                businessTipPopup.dismiss();
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list is passed for the image extras the target screens receive.
                ArrayList<String> onePhotoImageList = new ArrayList<String>();

                // "医护" opens PersonalInfoActivity with two image-list extras. Any other type opens
                // BrandsPersonalInfoActivity with only workBackImg. Both set fromtype to "1".
                if(type.equals("医护")){
                    Intent intent = new Intent(NewFansActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", onePhotoImageList);
                    intent.putStringArrayListExtra("qulificationBackImg",onePhotoImageList);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(NewFansActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", onePhotoImageList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                businessTipPopup.dismiss();
            }
        });

    }

    /**
     * 描述：显示相关提示信息
     * 参数：提示信息
     */
    private void showTip(String tip){

        //使用LayoutInflater给布局分配空间
        inflater = LayoutInflater.from(this);
        // Builds tipPopup with the given text but does not show it, so callers must call
        // showAtLocation. The dismissal is scheduled delayMillis after building, not after
        // showing.
        View layout = inflater.inflate(R.layout.tip_popuwindow,
                null);
        tipPopup = new PopupWindow(layout,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击窗口外边窗口消失
        tipPopup.setOutsideTouchable(true);
        // 设置可获得焦点
        tipPopup.setFocusable(true);
        //为弹出窗口指定动画效果
        tipPopup.setAnimationStyle(R.style.tip_popu);

        TextView tipContent = (TextView) layout.findViewById(R.id.tv);
        tipContent.setText(tip);

        //延迟关闭提示窗口
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tipPopup.dismiss();
            }
        },delayMillis);
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back icon. Returning true consumes the key, so the default back
        // handling in super never runs for it. Other keys go to super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(NewFansActivity.this,MyInformationActivity.class);
            startActivity(intent);
            if(hasUnreadFans){
                EventBus.getDefault().post(new TokenHolder("1"));
            }
            flag = true;
        }else{

            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 描述：显示刷新完成或载入完成提示信息
     * 参数：提示信息
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshResultTip(String tip){

        //使用LayoutInflater给布局分配空间
        inflater = LayoutInflater.from(NewFansActivity.this);
        // Builds tipPopup for the refresh or load result, placing the visible text under the
        // status bar and title or above the navigation bar. Like showTip, it leaves showing to the
        // caller.
        View layout = inflater.inflate(R.layout.refresh_and_load_popuwindow,
                null);
        tipPopup = new PopupWindow(layout,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击窗口外边窗口消失
        tipPopup.setOutsideTouchable(true);
        // 设置可获得焦点
        tipPopup.setFocusable(true);
        // Disabling clipping lets the full-screen popup extend past the screen bounds, so the
        // margins below are measured from the true edges.
        tipPopup.setClippingEnabled(false);
        //为弹出窗口指定动画效果
        tipPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        //设置顶部和底部margin
        ScreenUtil.init(NewFansActivity.this);
        // Status bar height plus 50 dp converted to pixels. Example: a status bar of 72 px at
        // density 3 gives 72 + 150 = 222 px.
        int topMargin = (int) (StatusBarUtil.getStatusBarHeight()+ (50* ScreenUtil.getDensity()));
        int bottomMargin = navBarHelper.getNavigationBarHeight(NewFansActivity.this);
        TextView refreshTipTv = (TextView)  layout.findViewById(R.id.tv1);
        TextView loadTipTv = (TextView)  layout.findViewById(R.id.tv2);

        // Chosen by comparing the text with the refresh_accomplish string. Any other text is
        // treated as the load tip and pinned above the navigation bar.
        if(tip.equals(getResources().getString(R.string.refresh_accomplish))){
            refreshTipTv.setVisibility(View.VISIBLE);
            loadTipTv.setVisibility(View.GONE);
            setViewMargins(refreshTipTv, 0, topMargin, 0, 0);
        }else{
            refreshTipTv.setVisibility(View.GONE);
            loadTipTv.setVisibility(View.VISIBLE);
            setViewMargins(loadTipTv, 0, 0, 0, bottomMargin);
        }

        //延迟关闭提示窗口
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reads the tipPopup field at run time, so it closes the newest result or tip
                // popup.
                tipPopup.dismiss();
            }
        },delayMillis);
    }

    /**
     * 描述：设置一个View的margin属性
     * 参数：
     * View v:需要改变margin属性的view
     * leftmargin px单位
     * topMargin px单位
     * rightMargin px单位
     * bottomMargin px单位
     */
    public static void setViewMargins(View v,int leftMargin,int topMargin,int rightMargin,
                                      int bottomMargin) {

        // Margins are changed only when the view's layout params support margins. Otherwise the
        // call does nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(leftMargin,
                    topMargin, rightMargin, bottomMargin);
            // requestLayout is needed for the changed margins to take effect.
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, so no delayed dismiss or
        // refresh reset touches views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
