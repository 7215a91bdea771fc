/*
 * Shows the signed-in user's followed accounts in a pull-to-refresh list that is fetched page by
 * page, lets the user unfollow an entry or open that person's homepage, and flashes short popups
 * when loads finish. Every fetch goes through loadFollowList, which appends parsed rows to
 * attentionList, records the next page and the server's page count, and then notifies the adapter
 * built over that same list. A pull-down or a successful unfollow clears the list and starts again
 * from page 1, while a pull-up asks for nextPage until it passes pageCount. The isLoading flag is
 * set only by the pull gestures, and it decides whether a finished load ends with a result popup.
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
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.MyAttentionEntity;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.MyAttentionAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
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

/**
 * Row callbacks reach this activity through the two listeners handed to the adapter, and every
 * view change happens from network callbacks or posted runnables.
 */
public class MyAttentionActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;

    NavigationBarUtil commonController;
    private MyAttentionAdapter adapter;
    /**
     * Each fetch appends to this list in place and clears it before a reload; the adapter gets
     * this instance and is refreshed with notifyDataSetChanged after every change.
     */
    List<MyAttentionEntity> attentionList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * showTip and showRefreshPopup each replace this with a new popup, so callers must build it
     * first and only then call showAtLocation.
     */
    private PopupWindow tipPopup;
    private Gson gson;
    /**
     * Scratch value used only while parsing userType 4 entries; it keeps the last label chosen.
     */
    private String userTypeName = "";
    private String followUserId = "";

    /**
     * pageCount comes from the server; nextPage is the page just loaded plus one, so after page 1
     * it is 2, which showLoadResult reads as "page 1 just arrived".
     */
    private int pageCount = 1, nextPage = 1;
    /**
     * Only the pull gestures set this to true, so the first load from initView finishes without a
     * result popup.
     */
    private boolean isLoading = false;
    /**
     * Shared delay, in milliseconds, for closing the refresh indicator and dismissing popups.
     */
    private final long delayMillis = 500;
    /**
     * Runs the delayed runnables; onDestroy removes whatever is still pending.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        commonController = new NavigationBarUtil();

        gson = new Gson();
        initView();
    }

    private void initView() {
        title_tv.setText("我的关注");
        // The list is emptied before page 1 is requested, so a repeated call does not keep stale
        // rows.
        attentionList.clear();
        loadFollowList(1);

        adapter = new MyAttentionAdapter(attentionList, MyAttentionActivity.this, cancelFollowListener, homeClickListener);
        listview.setAdapter(adapter);

        initPullToRefresh();
        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button is only updated when there are more than three items; with three or
                // fewer its visibility stays as it was. Example: 10 items and first visible index
                // 4 shows it, index 2 hides it.
                if (totalItemCount > 3) {
                    if (firstVisibleItem > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onXScrolling(View view) {

            }
        });
    }

    private void initPullToRefresh() {
        // BOTH turns on the header for pull-down refresh and the footer for pull-up loading; the
        // two proxies below label each one separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = listview.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setRefreshingLabel("正在刷新");
        headerLayout.setReleaseLabel("松开刷新");
        ILoadingLayout footerLayout = listview.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载");
        footerLayout.setRefreshingLabel("正在载入...");
        footerLayout.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter told before the request, so page 1 replaces the
                // list instead of being appended to old rows.
                isLoading = true;
                attentionList.clear();
                adapter.notifyDataSetChanged();
                loadFollowList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageCount 3, once page 3 has loaded nextPage is 4, so the toast is
                // shown and no request is made.
                if (nextPage <= pageCount) {
                    isLoading = true;
                    loadFollowList(nextPage);
                } else {
                    ToastUtil.getInstance(MyAttentionActivity.this.getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    // The indicator is closed after the delay, not at once, so the footer can
                    // finish its pull animation before it resets.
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
     * Called only when isLoading is true. After the delay it closes the indicator, clears the
     * flag, and picks a popup from nextPage: 2 means page 1 was reloaded, and anything higher
     * means a further page was appended.
     */
    public void showLoadResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * The back icon returns to MainActivity with extra "id" = 5, like the hardware back key; the
     * arrow scrolls the inner ListView to the top.
     */
    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
            case R.id.move_img:
                // Scrolling uses the wrapped ListView, because the pull-to-refresh container is
                // not itself a list.
                ListView lv = listview.getRefreshableView();
                lv.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Sends an analytics event, finds the row from the clicked view's tag, stores its user id in
     * followUserId and then calls cancelFollow, which reads that field.
     */
    private View.OnClickListener cancelFollowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "我的关注");
            MobclickAgent.onEventValue(MyAttentionActivity.this, "20008", map, 1);
            // The tag must hold a decimal row index within attentionList; any other text makes
            // parseInt throw.
            Integer position = Integer.parseInt(v.getTag().toString());
            followUserId = "" + attentionList.get(position).getUserId();
            cancelFollow();
        }
    };

    /**
     * Posts followUserId to the unfollow endpoint. On code 200 it reloads page 1 and shows a short
     * tip; other codes toast the server message, and network errors are ignored.
     */
    private void cancelFollow() {
        OkHttpUtils.post()
                .tag(MyAttentionActivity.this)
                .url("https://prod.m.service.example/app/user/cancelFollow")
                .addParams("followId", followUserId)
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
                            // The integer code is turned into a string before comparing, so a code
                            // of 200 matches "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // The data object is read but not used; the list is rebuilt from
                                // the server instead of removing the row locally.
                                JsonUtils.getJSONObject(jsonObject, "data");
                                attentionList.clear();
                                adapter.notifyDataSetChanged();
                                // isLoading is not set here, so this reload updates the list and
                                // the empty view without a refresh popup; the tip below is the
                                // only feedback.
                                loadFollowList(1);

                                showTip("已取消关注");
                                // showTip has just replaced tipPopup, so this shows the new tip,
                                // which dismisses itself after delayMillis.
                                tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(MyAttentionActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches one page and appends its rows; callers clear attentionList first when page is 1.
     * Pagination state is updated only on a 200 response.
     */
    private void loadFollowList(final int page) {
        OkHttpUtils.get()
                .tag(MyAttentionActivity.this)
                .url("https://prod.m.service.example/app/user/followList")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request clears the loading flag and closes any open indicator,
                        // so the user can pull again.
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
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // Example: loading page 2 sets nextPage to 3, so the next pull-up
                                // asks for page 3.
                                nextPage = page + 1;
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                pageCount = data.getInt("pageCount");
                                JSONArray jsonArray = data.getJSONArray("followList");
                                int size = jsonArray.length();
                                // A missing or mistyped key throws JSONException, caught below,
                                // which skips the remaining items and every step after this loop,
                                // including the adapter refresh.
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    JSONObject jsonUser = jsonItem.getJSONObject("user");
                                    int userType = jsonUser.getInt("userType");
                                    // Types 1 and 3 fill the entity with nickname, level, stoma
                                    // type name and stoma time, and the eighth argument is left
                                    // empty.
                                    if (userType == 1 || userType == 3) {
                                        attentionList.add(new MyAttentionEntity(
                                                jsonUser.getInt("userId"),
                                                jsonUser.getInt("userType"),
                                                jsonUser.getString("icon"),
                                                jsonUser.getString("nickName"),
                                                jsonUser.getInt("level") + "",
                                                jsonUser.getString("stomaTypeName"),
                                                jsonUser.getString("stomaTime"),
                                                "",
                                                jsonUser.getString("city"),
                                                jsonUser.getInt("sex")
                                        ));
                                    } else if (userType == 4) {
                                        // Type 4 puts one of three labels, chosen by the "type"
                                        // field, where other rows keep the stoma type name, and
                                        // its "name" where they keep the stoma time.
                                        if (jsonUser.getInt("type") == 1) {
                                            userTypeName = "造口用品厂商";
                                        } else if (jsonUser.getInt("type") == 2) {
                                            userTypeName = "造口服务志愿者";
                                        } else {
                                            userTypeName = "社会其他人士";
                                        }
                                        attentionList.add(new MyAttentionEntity(
                                                jsonUser.getInt("userId"),
                                                jsonUser.getInt("userType"),
                                                jsonUser.getString("icon"),
                                                jsonUser.getString("nickName"),
                                                jsonUser.getInt("level") + "",
                                                userTypeName,
                                                jsonUser.getString("name"),
                                                "",
                                                jsonUser.getString("city"),
                                                jsonUser.getInt("sex")
                                        ));
                                    } else if (userType == 2) {
                                        // Type 2 uses the real name and job title in place of
                                        // nickname and level, adds hospital, clinic and
                                        // certification, and passes 0 for sex.
                                        attentionList.add(new MyAttentionEntity(
                                                jsonUser.getInt("userId"),
                                                jsonUser.getInt("userType"),
                                                jsonUser.getString("icon"),
                                                jsonUser.getString("trueName"),
                                                jsonUser.getString("jobTitleName"),
                                                jsonUser.getString("hospitalName"),
                                                jsonUser.getString("clinic"),
                                                jsonUser.getString("stomaCertifyName"),
                                                jsonUser.getString("city"),
                                                0
                                        ));
                                    } else {
                                        // Any other type keeps only id, type, icon and nickname;
                                        // the text fields are blank and sex is 0.
                                        attentionList.add(new MyAttentionEntity(
                                                jsonUser.getInt("userId"),
                                                jsonUser.getInt("userType"),
                                                jsonUser.getString("icon"),
                                                jsonUser.getString("nickName"),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                0
                                        ));
                                    }
                                }
                                // The empty view is decided only when page 1 has just loaded, so
                                // an empty later page does not hide rows that are already shown.
                                if (nextPage == 2) {
                                    if (size > 0) {
                                        nodata_ll.setVisibility(View.GONE);
                                    } else {
                                        nodata_ll.setVisibility(View.VISIBLE);
                                    }
                                }

                                adapter.notifyDataSetChanged();

                                // Only pull-gesture loads go on to close the indicator and show a
                                // popup; the first load and the reload after an unfollow stop
                                // here.
                                if (isLoading) {
                                    showLoadResult();
                                }
                            } else {
                                // A non-200 code leaves nextPage and pageCount unchanged, so a
                                // later pull-up asks for the same page again.
                                isLoading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(MyAttentionActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the tapped row's homepage. The row index is read from the view's tag, and userType 2
     * picks the expert page while every other type goes to the patient page.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = Integer.parseInt(v.getTag().toString());
            if (attentionList.get(position).getUserType() == 2) { //专家主页
                Map<String, String> map = new HashMap<>();
                map.put("type", "我的关注");
                MobclickAgent.onEventValue(MyAttentionActivity.this, "30009", map, 1);

                // A skip entry holding the source label, an empty id and the user id is added to
                // the list from the shared cache and written back; the intent carries no extras,
                // so the user id travels only through this entry.
                List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean homeSkipBean = new ExpertHomeSkipBean();
                homeSkipBean.setFrom("我的关注");
                homeSkipBean.setId("");
                homeSkipBean.setUserId("" + attentionList.get(position).getUserId());
                items.add(homeSkipBean);
                ExpertHomeCache.getInstance().setItems(items);

                Intent intent = new Intent(MyAttentionActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            } else { //患者个人主页
                Map<String, String> map = new HashMap<>();
                map.put("type", "我的关注");
                MobclickAgent.onEventValue(MyAttentionActivity.this, "20012", map, 1);

                // The same pattern as the expert branch, using the patient homepage store instead.
                List<PatientHomeSkipBean> items = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean homeSkipBean = new PatientHomeSkipBean();
                homeSkipBean.setFrom("我的关注");
                homeSkipBean.setId("");
                homeSkipBean.setUserId("" + attentionList.get(position).getUserId());
                items.add(homeSkipBean);
                PatientHomeSkipStore.getInstance().setItems(items);

                Intent intent = new Intent(MyAttentionActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds a focusable, full-screen, transparent popup holding the given text and schedules its
     * dismissal after delayMillis; the caller must show it right away, or dismiss runs before
     * anything appears.
     */
    private void showTip(String text) {
        inflater = LayoutInflater.from(MyAttentionActivity.this);
        View tipView = inflater.inflate(R.layout.tip_popuwindow, null);

        tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set, here fully transparent, together with outside-touchable so
        // that a touch outside the content closes the popup.
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);

        tipPopup.setAnimationStyle(R.style.tip_popu);

        TextView tip_tv = (TextView) tipView.findViewById(R.id.tv);
        tip_tv.setText(text);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Back goes to MainActivity with extra "id" = 5 and returns true, so the default back handling
     * does not run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", 5);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String text) {
        inflater = LayoutInflater.from(MyAttentionActivity.this);
        View tipView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);

        tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Clipping is turned off so the full-screen popup may extend past the screen edges; the
        // margins below keep the visible label clear of the bars.
        tipPopup.setClippingEnabled(false);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);

        tipPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // 50dp title bar plus the status bar
        int barStatusHeight = (int) (50 * ScreenUtil.getDensity() + StatusBarUtil.getStatusBarHeight());
        // The load label sits above the navigation bar by this many pixels, so it is not covered
        // at the bottom.
        int navigationBarHeight = commonController.getNavigationBarHeight(this);

        TextView tip_tv1 = (TextView) tipView.findViewById(R.id.tv1);
        TextView tip_tv2 = (TextView) tipView.findViewById(R.id.tv2);
        // Matching is by string value, so a refresh message that differs from the resource text is
        // shown as the bottom load label.
        if (text.equals(getResources().getString(R.string.refresh_accomplish))) {
            tip_tv1.setVisibility(View.VISIBLE);
            tip_tv2.setVisibility(View.GONE);
            setViewMargin(tip_tv1, 0, barStatusHeight, 0, 0);
        } else {
            tip_tv1.setVisibility(View.GONE);
            tip_tv2.setVisibility(View.VISIBLE);
            setViewMargin(tip_tv2, 0, 0, 0, navigationBarHeight);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Sets pixel margins only when the view's layout params support margins; any other params
     * leave the view unchanged. requestLayout makes the new margins take effect.
     */
    public static void setViewMargin(View v, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, so no delayed dismiss or
        // indicator reset runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
