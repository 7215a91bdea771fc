/*
 * Shows the signed-in user's fan list in a pull-to-refresh list and lets them follow or unfollow
 * each fan, or open that fan's home page. loadFans fetches one page of fans, appends the entries
 * to fansList (the list the adapter also holds), and updates nextPage and totalPages, which
 * pull-up paging reads. For user types 2 and 4, loadInfoStatus fetches a review status into
 * infoStatus, and the follow button checks it before calling follow or cancelFollow. Both of those
 * reload from page 1 when the server accepts the change. Short-lived popups are created and
 * dismissed through the shared handler, whose pending callbacks are cleared in onDestroy.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.MyFansEntity;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.MyFansAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class MyFansActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    /**
     * Re-created on each popup call; it holds no state between calls.
     */
    private LayoutInflater inflater;
    /**
     * tipPopup is replaced by both showTipPopup and showRefreshPopup, so the delayed dismiss and
     * any showAtLocation call act on whichever popup was created last.
     */
    private PopupWindow tipPopup, businessTipPopup;
    private DataCache dataStore;
    /**
     * Read from the cache in onCreate and may be null; initViews and the follow button check for
     * that before use.
     */
    UserEntity user;
    /**
     * Built over fansList itself, so appending to or clearing fansList followed by
     * notifyDataSetChanged is how the list view is updated.
     */
    private MyFansAdapter fansAdapter;
    @BindView(R.id.move_img)
    ImageView move_img;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.title_tv)
    TextView title_tv;
    private NavigationBarUtil screenUtil;
    /**
     * Grows page by page as loadFans appends to it; it is cleared before every reload from page 1
     * so entries are not duplicated.
     */
    List<MyFansEntity> fansList = new ArrayList<>();
    /**
     * Scratch value written while parsing type-4 fans and passed into each entity; it is not read
     * anywhere else.
     */
    private String fansType = "";
    /**
     * Set by the follow button before follow or cancelFollow runs, and sent by those calls as
     * followId.
     */
    private String selectedUserId = "";
    /**
     * Taken from the server's pageCount; it starts at 1 so the first pull-up is allowed before any
     * response arrives.
     */
    private int totalPages = 1;
    /**
     * Page to request on the next pull-up, set to page + 1 after each successful load. A value of
     * 2 therefore means page 1 was the last one loaded.
     */
    private int nextPage = 1;
    /**
     * Stays 0 until loadInfoStatus succeeds. With 0, none of the status branches in the follow
     * button match, so a tap does nothing.
     */
    private int infoStatus = 0;  //资料审核状态，1 审核中，2 审核通过
    private final long refreshDelay = 500;//下拉刷新延时操作的毫秒数
    /**
     * True only while a user-started pull is in progress. It decides whether a successful load
     * shows the refresh or load-more popup; follow and unfollow reloads do not set it.
     */
    private boolean isLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        // Binding must happen before initViews, which uses the bound views.
        ButterKnife.bind(this);
        screenUtil = new NavigationBarUtil();
        dataStore = DataCache.getInstance(this);
        user = (UserEntity) dataStore.getAsObject("userEntity");
        initViews();
    }

    private void initViews() {

        title_tv.setText("我的粉丝");
        fansList.clear();
        loadFans(1);
        // The review status is fetched only for user types 2 and 4, the only types whose follow
        // button checks infoStatus.
        if(user!=null){
            if(user.getUserType() == 2 || user.getUserType() == 4){
                loadInfoStatus();
            }

        }

        // The adapter gets both click listeners, and the listeners read the row position from each
        // clicked view's tag.
        fansAdapter = new MyFansAdapter(fansList, MyFansActivity.this,attentionClickListener,detailClickListener );
        listview.setAdapter(fansAdapter);
        setupPullToRefresh();

        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int totalCount = totalItemCount;
                int firstItem = firstVisibleItem;
                // With 3 or fewer items the back-to-top bar's visibility is left as it is.
                // Otherwise it shows once the first visible row is past index 3; for example,
                // firstVisibleItem 4 shows it and 2 hides it.
                if (totalCount > 3) {
                    if (firstItem > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupPullToRefresh() {
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        com.handmark.pulltorefresh.library.ILoadingLayout headerLayoutProxy = listview.getLoadingLayoutProxy(true, false);
        headerLayoutProxy.setPullLabel("下拉刷新");
        headerLayoutProxy.setRefreshingLabel("正在刷新");
        headerLayoutProxy.setReleaseLabel("松开刷新");
        com.handmark.pulltorefresh.library.ILoadingLayout footerLayoutProxy = listview.getLoadingLayoutProxy(false, true);
        footerLayoutProxy.setPullLabel("上拉加载");
        footerLayoutProxy.setRefreshingLabel("正在载入...");
        footerLayoutProxy.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                isLoading = true;
                // Clearing before the request makes page 1 replace the list instead of being
                // appended to the old rows.
                fansList.clear();
                fansAdapter.notifyDataSetChanged();
                loadFans(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                if(nextPage <= totalPages){
                    isLoading = true;
                    loadFans(nextPage);
                }else{
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));

                    // The refresh indicator is closed after the delay instead of at once, matching
                    // the timing of the loading path.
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
     * Completes the pull gesture after refreshDelay and clears isLoading. nextPage == 2 means page
     * 1 was just reloaded, so the refresh message is shown; a higher value means a later page was
     * appended, so the load-more message is shown.
     */
    public void showLoadResult(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                if(nextPage == 2){
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup only builds tipPopup, so it must be shown here.
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if(nextPage > 2){
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }


    private OnClickListener attentionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores the row index as the view's tag; it indexes fansList directly.
            final Integer position = Integer.parseInt(v.getTag().toString());
            selectedUserId = "" + fansList.get(position).getUserId();
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "我的粉丝");
            // The analytics event is sent before the null-user check, so it is recorded even when
            // nothing else happens.
            MobclickAgent.onEventValue(MyFansActivity.this, "20008", map, 1);
            if(user == null){
                return;
            }
            if(user.getUserType() == 2){ //医护身份需资料审核通过后才能关注
                // Only status 2 allows following or unfollowing; status -1 or 3 opens the profile
                // prompt, 1 shows a toast, and any other value does nothing.
                if(infoStatus == 2){
                    // Flag 1 leads to unfollow and flag 2 to follow; any other flag value does
                    // nothing.
                    if(fansList.get(position).getAttentionFlag() == 1){//点击取消关注
                        cancelFollow();
                    }else if(fansList.get(position).getAttentionFlag() == 2){//点击关注
                        follow();
                    }
                }else if(infoStatus == -1 || infoStatus == 3){
                    showBusinessStateTip("医护");
                }else if(infoStatus == 1){
                    ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                }

            }else if(user.getUserType() == 4){ //商家只有造口用品(type = 1) 才要进行资料审核
                if(user.getUserInfoOne().equals("造口用品厂商")){
                    if(infoStatus == 2){
                        if(fansList.get(position).getAttentionFlag() == 1){//点击取消关注
                            cancelFollow();
                        }else if(fansList.get(position).getAttentionFlag() == 2){//点击关注
                            follow();
                        }
                    }else if(infoStatus == -1 || infoStatus == 3){
                        showBusinessStateTip("厂商");
                    }else if(infoStatus == 1){
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }

                }else{
                    if(fansList.get(position).getAttentionFlag() == 1){//点击取消关注
                        cancelFollow();
                    }else if(fansList.get(position).getAttentionFlag() == 2){//点击关注
                        follow();
                    }
                }
            }else{
                if(fansList.get(position).getAttentionFlag() == 1){//点击取消关注
                    cancelFollow();
                }else if(fansList.get(position).getAttentionFlag() == 2){//点击关注
                    follow();
                }
            }

        }
    };
    private OnClickListener detailClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final Integer position = Integer.parseInt(v.getTag().toString());
            // Fans of type 2 open ExpertPersonalHomePageActivity; every other type opens
            // PersonalHomepageActivity.
            if (fansList.get(position).getUserType() == 2) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "我的粉丝");
                MobclickAgent.onEventValue(MyFansActivity.this, "30009", map, 1);
                // A skip entry carrying this fan's userId is appended to the shared cache list and
                // stored back before the activity is started.
                List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                expertHomeSkipBean.setFrom("我的粉丝");
                expertHomeSkipBean.setId("");
                expertHomeSkipBean.setUserId("" + fansList.get(position).getUserId());
                list.add(expertHomeSkipBean);
                ExpertHomeCache.getInstance().setItems(list);
                startActivity(new Intent(MyFansActivity.this, ExpertPersonalHomePageActivity.class));
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "我的粉丝");
                MobclickAgent.onEventValue(MyFansActivity.this, "20012", map, 1);
                List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                patientHomeSkipBean.setFrom("我的粉丝");
                patientHomeSkipBean.setId("");
                patientHomeSkipBean.setUserId("" + fansList.get(position).getUserId());
                list.add(patientHomeSkipBean);
                PatientHomeSkipStore.getInstance().setItems(list);
                startActivity(new Intent(MyFansActivity.this, PersonalHomepageActivity.class));
            }
        }
    };
    /**
     * Shared by every delayed popup dismiss and refresh completion; onDestroy clears its queue.
     */
    Handler handler = new Handler();

    private void cancelFollow() {
        OkHttpUtils.post().tag(this).url("https://prod.m.service.example/app/user/cancelFollow").addParams("followId", selectedUserId).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    // The numeric code is turned into a string and compared, so a missing code
                    // never equals "200".
                    if (code.equals("200")) {
                        JsonUtils.getJSONObject(object, "data");
                        // On success the whole list is reloaded from page 1 so that every row's
                        // follow flag comes from the server. isLoading is not set, so no refresh
                        // popup follows.
                        fansList.clear();
                        fansAdapter.notifyDataSetChanged();
                        loadFans(1);
                        // Builds the popup and starts its 500 ms dismiss timer; the next line
                        // shows it.
                        showTipPopup("已取消关注");
                        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            // Network failures are ignored: no message is shown and the list is unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void follow() {
        OkHttpUtils.post().tag(this).url("https://prod.m.service.example/app/user/follow").addParams("followId", selectedUserId).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        fansList.clear();
                        fansAdapter.notifyDataSetChanged();
                        loadFans(1);
                        // If data or its score key is missing, a JSONException goes to the catch
                        // below after the reload has already started, and no popup is shown. A
                        // score of 5, for example, produces a message ending "+5积分".
                        int score = data.getInt("score");
                        if(score > 0){
                            showTipPopup("关注成功,+" + data.getInt("score") + "积分");
                        }else{
                            showTipPopup("关注成功");
                        }
                        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads one page and appends it to fansList; the caller must clear the list first when
     * reloading page 1.
     */
    private void loadFans(final int page) {
        OkHttpUtils.get().tag(this).url("https://prod.m.service.example/app/user/fansList").addParams("page", "" + page).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        // Set before parsing, so nextPage moves forward even if a later key is
                        // missing and parsing stops.
                        nextPage = page + 1;
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        totalPages = data.getInt("pageCount");
                        JSONArray fansArr = data.getJSONArray("fansList");
                        int fansArrLength = fansArr.length();
                        for (int i = 0; i < fansArrLength; i++) {
                            // The fields read depend on the fan's userType. Types 1 and 3 read
                            // stoma and level fields. Type 2 reads name, title, hospital and
                            // certification fields, with sex fixed at 0. Type 4 maps its type code
                            // to a label. Any other type keeps only id, type, icon and nickname.
                            JSONObject user = fansArr.getJSONObject(i).getJSONObject("user");
                            int status = fansArr.getJSONObject(i).getInt("status");
                            int userType = user.getInt("userType");
                            if (userType == 1 || userType == 3) {
                                fansList.add(new MyFansEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), user.getInt("level") + "", user.getString("stomaTypeName"), user.getString("stomaTime"), status, "", user.getString("city"), user.getInt("sex")));
                            } else if (userType == 2) {
                                fansList.add(new MyFansEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("trueName"), user.getString("jobTitleName"), user.getString("hospitalName"), user.getString("clinic"), status, user.getString("stomaCertifyName"), user.getString("city"), 0));
                            } else if (userType == 4) {
                                if (user.getInt("type") == 1) {
                                    fansType = "造口用品厂商";
                                } else if (user.getInt("type") == 2) {
                                    fansType = "造口服务志愿者";
                                } else {
                                    fansType = "社会其他人士";
                                }
                                fansList.add(new MyFansEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), user.getInt("level") + "", fansType, user.getString("name"), status, "", user.getString("city"), user.getInt("sex")));

                            } else {
                                fansList.add(new MyFansEntity(user.getInt("userId"), user.getInt("userType"), user.getString("icon"), user.getString("nickName"), "", "", "", status, "", "", 0));

                            }
                        }
                        // The empty-state view is updated only after page 1 (nextPage == 2): an
                        // empty first page shows it, and later empty pages leave it as it is.
                        if(nextPage == 2){
                            if (fansArrLength > 0) {
                                nodata_ll.setVisibility(View.GONE);
                            } else {
                                nodata_ll.setVisibility(View.VISIBLE);
                            }
                        }
                        fansAdapter.notifyDataSetChanged();
                        if(isLoading){
                            showLoadResult();
                        }
                    }else {
                        isLoading = false;
                        listview.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the pull gesture so the indicator does not keep spinning after a failed
                // request.
                isLoading = false;
                listview.onRefreshComplete();
            }
        });
    }

    //获取专家或商家身份下的审核资料状态
    private void loadInfoStatus() {
        OkHttpUtils.get().tag(this).url("https://prod.m.service.example/app/common/getInfoStatus").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    JsonUtils.getString(object, "message");
                    if(code.equals("200")){
                        // The raw status integer is stored as-is; a non-200 response leaves the
                        // previous value in place.
                        infoStatus = JsonUtils.getInt(object, "data");
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.move_img:
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
            case R.id.back_img:
                // Back does not finish this screen; it starts MainActivity with id 5, the same as
                // the hardware back key in onKeyDown.
                Intent intent = new Intent(MyFansActivity.this, MainActivity.class);
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a full-screen, focusable popup at once. Close and cancel only dismiss it; go opens the
     * profile screen matching type, passing empty image lists and fromtype "1", then dismisses the
     * popup.
     */
    private void showBusinessStateTip(final String type){
        inflater = LayoutInflater.from(this);
        View tipLayout = inflater.inflate(R.layout.business_state_tip, null);
        businessTipPopup = new PopupWindow(tipLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        businessTipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        businessTipPopup.setOutsideTouchable(true);
        businessTipPopup.setFocusable(true);
        businessTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView)tipLayout.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView)tipLayout.findViewById(R.id.go_tv);

        ImageView close_img = (ImageView)tipLayout.findViewById(R.id.close_img);
        close_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                businessTipPopup.dismiss();
            }
        });

        cancel_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                businessTipPopup.dismiss();
            }
        });
        go_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList = new ArrayList<String>();
                // Any value other than "医护" opens the brand profile screen, which gets only the
                // workBackImg list.
                if(type.equals("医护")){
                    Intent intent = new Intent(MyFansActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg",arrayList);
                    intent.putStringArrayListExtra("qulificationBackImg",arrayList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MyFansActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg",arrayList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }

                businessTipPopup.dismiss();
            }
        });

    }

    /**
     * Builds the popup without showing it, so callers must call showAtLocation. The dismiss
     * runnable reads tipPopup when it runs, 500 ms after this call.
     */
    private void showTipPopup(String msg) {
        inflater = LayoutInflater.from(this);
        View tipLayout = inflater.inflate(R.layout.tip_popuwindow, null);
        tipPopup = new PopupWindow(tipLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setAnimationStyle(R.style.tip_popu);
        TextView tv = ((TextView) tipLayout.findViewById(R.id.tv));
        tv.setText(msg);

        handler.postDelayed(new Runnable() {//关闭popuwindow
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, 500);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true), so the default finish does not happen; other
        // keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MyFansActivity.this, MainActivity.class);
            intent.putExtra("id", 5);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds a full-screen, unclipped popup without showing it. The refresh message uses tv1,
     * pushed down by panelHeight; the load-more message uses tv2, lifted by the navigation bar
     * height.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String msg) {
        inflater = LayoutInflater.from(this);
        View tipLayout = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        tipPopup = new PopupWindow(tipLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tipPopup.setClippingEnabled(false);//设置全屏
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(MyFansActivity.this);
        // The top offset is 50 dp in pixels plus the status bar height; for example, density 3 and
        // a 72 px status bar give 150 + 72 = 222 px.
        int panelHeight = (int)(ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        int navigationwidth = screenUtil.getNavigationBarHeight(MyFansActivity.this);

        TextView tv1 = ((TextView) tipLayout.findViewById(R.id.tv1));
        TextView tv2 = ((TextView) tipLayout.findViewById(R.id.tv2));

        // The message text is what chooses the layout, so callers must pass exactly one of the two
        // string resources used in showLoadResult; any other text takes the load-more layout.
        if (msg.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, panelHeight, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2,0,0,0,navigationwidth);
        }

        // The popup closes 500 ms after it is built, which, given the callers, is about when it is
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, 500);
    }

    /**
     * Changes margins only when the view's layout params support margins; otherwise it does
     * nothing. requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int left,int top, int right,int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending popup dismissals and refresh completions so they do not run against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }
}
