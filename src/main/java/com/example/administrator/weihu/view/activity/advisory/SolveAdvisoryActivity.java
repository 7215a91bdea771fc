/*
 * Shows a paged list of answered consultations fetched from a remote endpoint, with pull-down to
 * reload from page one and pull-up to append the next page. loadPage is the single path for data:
 * its response handler parses each case into a HotAdvisoryEntity, appends it to the advisories
 * list shared with the adapter, and advances currentPage and totalPages. The refreshing flag links
 * the pull gestures to the response handler, so the pull indicator is closed and a short
 * completion popup shown only for loads a gesture started. Tapping an item records its id in
 * AdvisoryDetailCache before the detail screen is opened.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.HotAdvisoryEntity;
import com.example.administrator.weihu.view.adapter.HotAdvisoryAdapter2;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolveAdvisoryActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.move_img)
    ImageView move_img;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;


    /**
     * Backing list handed to the adapter; loadPage appends to it and the pull-down handler clears
     * it, so each change must be followed by adapter.notifyDataSetChanged.
     */
    private List<HotAdvisoryEntity> advisories;
    private HotAdvisoryAdapter2 adapter;

    /**
     * Next page to request, set to page + 1 after each successful response; it starts at 1 and
     * becomes 2 once the first page arrives, which finishRefresh and the empty-state check use to
     * tell a first-page load from a later one.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server as replyPageCount; pull-up requests more only while
     * currentPage <= totalPages, so with 3 pages the load of page 3 sets currentPage to 4 and the
     * next pull-up shows the no-more-data toast instead.
     */
    private int totalPages = 1;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    /**
     * Delay before the pull indicator is closed, used both in finishRefresh and in the
     * no-more-data branch.
     */
    private final long delayMillis = 500;

    /**
     * True only while a load started by a pull gesture is in flight; the initial loadPage(1)
     * leaves it false, so that load shows no popup.
     */
    private boolean refreshing = false;//是否正在刷新
    /**
     * Pending runnables posted here are all removed in onDestroy.
     */
    Handler handler = new Handler();

    NavigationBarUtil viewUtils;

    public SolveAdvisoryActivity() {
        // The list exists before onCreate, so initView can clear it and give this same instance to
        // the adapter.
        advisories = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solve_advisory);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        viewUtils = new NavigationBarUtil();
        initView();
    }

    private void initView() {
        title_tv.setText("热门咨询");
        advisories.clear();
        // Vertical scrolling is turned off on the list's layout manager so the surrounding
        // PullToRefreshScrollView handles scroll and pull gestures.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);
        adapter = new HotAdvisoryAdapter2(this, advisories);
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotAdvisoryAdapter2.HotAdvisoryClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Appends a bean for the tapped item to the AdvisoryDetailCache list and writes
                // the list back; the Intent below carries no extras, so this entry is the only
                // item data prepared for the detail screen. The position indexes advisories
                // directly, which matches the adapter because both use the same list.
                List<AdvisoryDetailSkipBean> skips = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean bean = new AdvisoryDetailSkipBean();
                bean.setFrom("已解答");
                bean.setId(advisories.get(position).getId() + "");
                bean.setForId("");
                skips.add(bean);
                AdvisoryDetailCache.getInstance().setItems(skips);
                Intent intent = new Intent(SolveAdvisoryActivity.this, AdvisoryDetailsActivity.class);
                startActivity(intent);
            }
        });
        // The first page is requested before the pull listener is installed, while refreshing is
        // still false.
        loadPage(1);
        initRefresh();
    }

    private void initRefresh() {
        // BOTH enables pull-down at the top and pull-up at the bottom.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ScrollView sv = scrollView.getRefreshableView();
        sv.smoothScrollTo(0, 0);
        //设置下拉刷新时上方视图的属性
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");//下拉时显示标题
        startLabels.setRefreshingLabel("正在刷新");//刷新时显示标题
        startLabels.setReleaseLabel("松开刷新");//释放时显示标题
        //设置上拉加载时底部视图的属性
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");//上拉时显示标题
        endLabels.setRefreshingLabel("正在载入...");//加载时显示标题
        endLabels.setReleaseLabel("松开加载更多");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Items are cleared and the view redrawn at once, before the request returns;
                // currentPage keeps its value until the page-1 response sets it to 2.
                refreshing = true;
                advisories.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When no page is left the indicator still has to be closed, so onRefreshComplete
                // is posted after delayMillis rather than leaving the footer spinning.
                if (currentPage <= totalPages) {
                    refreshing = true;
                    loadPage(currentPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });

    }

    /**
     * Called only from a successful response while refreshing is true; after delayMillis it closes
     * the indicator, clears refreshing and, since currentPage is already advanced, shows the
     * refresh popup when page 1 was just loaded (currentPage 2) and the load popup for any later
     * page. showPopup must run first because it creates the popupWindow that is then shown.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();//刷新完成
                refreshing = false;
                if (currentPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (currentPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }


    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        // Back closes the screen; the move button scrolls the outer ScrollView, not the
        // RecyclerView, back to the top.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.move_img:
                ScrollView sv = scrollView.getRefreshableView();
                sv.smoothScrollTo(0, 0);
                break;
        }
    }


    private void loadPage(final int page) {
        // Requests are tagged with the activity so onDestroy can cancel them by that tag.
        OkHttpUtils.get().tag(this).url("https://api.example/app/case/moreAllCasesOfReply")
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure the indicator is closed only if a pull started this load; the
                // list and page counters are left unchanged, so pulling again retries the same
                // page.
                if (refreshing) {
                    scrollView.onRefreshComplete();
                }
                refreshing = false;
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
                    // The numeric code is turned into a string and compared with "200"; any other
                    // code shows the server's message as a toast.
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // currentPage is advanced before parsing, so a JSONException at a later
                        // item still leaves the page counted as loaded, with only the items before
                        // it appended.
                        currentPage = page + 1;
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        totalPages = data.getInt("replyPageCount");
                        JSONArray cases = data.getJSONArray("cases");
                        int length = cases.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                // Each case needs a user object and every field read here; a
                                // missing one throws JSONException and ends parsing at that item.
                                JSONObject user = cases.getJSONObject(i).getJSONObject("user");
                                HotAdvisoryEntity entity = new HotAdvisoryEntity(
                                        user.getString("trueName"),
                                        user.getString("icon"),
                                        user.getString("jobTitleName"),
                                        user.getString("stomaCertifyName"),
                                        cases.getJSONObject(i).getBoolean("existImage"),
                                        cases.getJSONObject(i).getString("title"),
                                        cases.getJSONObject(i).getString("content"),
                                        user.getString("hospitalName"),
                                        cases.getJSONObject(i).getInt("id"),
                                        user.getInt("userId"),
                                        user.getString("clinic")
                                );
                                advisories.add(entity);
                            }
                        }
                        // currentPage 2 means this response was for page 1, so the empty-state
                        // view is shown only when the first page has no cases; later empty pages
                        // leave it as it was.
                        if (currentPage == 2) {
                            if (length > 0) {
                                nodata_ll.setVisibility(View.GONE);
                            } else {
                                nodata_ll.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (refreshing == true) {
                            finishRefresh();
                        }
                    } else {
                        if (refreshing) {
                            scrollView.onRefreshComplete();
                        }
                        refreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON closes the indicator unconditionally, even for the initial
                    // load that no pull started.
                    e.printStackTrace();
                    refreshing = false;
                    scrollView.onRefreshComplete();
                }
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String message) {


        // A new popup is inflated for every message and replaces popupWindow; full-window size, a
        // transparent background and disabled clipping let it cover the whole screen.
        inflater = LayoutInflater.from(this);
        View popUView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(popUView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);


        ScreenUtil.init(this);
        // The refresh text is pushed below the title area by 50 dp converted with the density plus
        // the status bar height, e.g. density 3.0 and a status bar of 72 give 150 + 72 = 222; the
        // load text instead gets a bottom margin of the navigation bar height.
        int top = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        int bottom = (int) (NavigationBarUtil.getNavigationBarHeight(this));
        TextView tv1 = popUView.findViewById(R.id.tv1);
        TextView tv2 = popUView.findViewById(R.id.tv2);
        // The branch depends on comparing the message with the refresh_accomplish string, so any
        // other message uses the bottom text view tv2.
        if (message.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, top, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottom);
        }


        // The popup dismisses itself 500 ms after creation; finishRefresh shows it right after
        // this method returns, so it stays up about that long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }


    /**
     * Margins are set only when the view's layout params support them; otherwise the call does
     * nothing. requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged in loadPage and drops every pending runnable, so no refresh
        // completion or popup dismiss runs against the destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and consumes the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
