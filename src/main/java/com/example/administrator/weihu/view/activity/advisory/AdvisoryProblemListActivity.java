/*
 * Shows a paged list of advisory cases in two tabs. One tab is fetched from an unanswered-cases
 * endpoint and the other from an answered-cases endpoint, and both share a single row list and
 * adapter. A tab click resets the paging state and loads page 1. A pull-down reloads page 1, and a
 * pull-up asks for nextPage of whichever tab showingUnsolved selects. Each loader's reply callback
 * parses the JSON, refreshes both tab counters and fills items; when a pull gesture started the
 * request, it also ends the spinner after a delay and shows a short popup tip. Back navigation
 * pops the last entry of the list-page cache and may reopen a MainActivity tab before finishing.
 */
package com.example.administrator.weihu.view.activity.advisory;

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
import android.widget.AbsListView;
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

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.AdvisoryProblemListCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.AdvisoryProblemListSkipBean;
import com.example.administrator.weihu.model.bean.SolveAllListEntity;
import com.example.administrator.weihu.model.bean.UnSolveAllListEntity;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.AdvisoryListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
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

/**
 * Every view field is filled when onCreate calls ButterKnife.bind, and is null before that and
 * after the binding is cleared.
 */
public class AdvisoryProblemListActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.unsolve_tv)
    TextView unsolve_tv;
    @BindView(R.id.solve_tv)
    TextView solve_tv;
    @BindView(R.id.mid)
    View mid;
    @BindView(R.id.nosolvedata_ll)
    RelativeLayout nosolvedata_ll;
    @BindView(R.id.nounsolvedata_ll)
    RelativeLayout nounsolvedata_ll;

    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;

    @BindView(R.id.listview)
    PullToRefreshListView listview;

    /**
     * Rows shared with the adapter. Each map holds type, title, date and itemId. The loaders
     * append, except that a successful page 1 replaces the rows.
     */
    private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    /**
     * Last parsed data block of each endpoint; the empty beans are replaced by the first
     * successful reply from that endpoint.
     */
    private UnSolveAllListEntity.DataBean unsolvedData = new UnSolveAllListEntity.DataBean();
    private SolveAllListEntity.DataBean solvedData = new SolveAllListEntity.DataBean();
    /**
     * Paging cursor: totalPages comes from the server's page count and nextPage is the page a
     * pull-up will request. After page 3 of 3 loads, nextPage is 4, so the next pull-up only shows
     * the no-more-data toast.
     */
    private int totalPages = 1;
    private int nextPage = 1;
    private Gson gson;

    /**
     * Chooses which endpoint a pull gesture reloads, and which endpoint's replies are kept. Only
     * the tab clicks change it.
     */
    private boolean showingUnsolved = true;
    /**
     * Where this screen was opened from, read from the last list-page cache entry in initListView;
     * it stays empty when that cache is empty, and then navigateBack only finishes.
     */
    private String fromPage = "";
    /**
     * True only while a pull gesture's request is in flight, and it decides whether a successful
     * reply ends the spinner and shows a tip. It is cleared by onError, by a non-200 reply and by
     * finishRefreshDelayed.
     */
    private boolean loading = false;
    private AdvisoryListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Replaced on each showRefreshTip call; finishRefreshDelayed shows the newest one.
     */
    private PopupWindow popupWindow;
    NavigationBarUtil navigationBarUtil;
    /**
     * Delay in milliseconds before the spinner closes and before a shown tip is dismissed.
     */
    private final long delayMillis = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_problem_list);
        // Binding must precede initListView, which uses listview, the tab views and the empty
        // views.
        ButterKnife.bind(this);

        navigationBarUtil = new NavigationBarUtil();
        gson = new Gson();
        initListView();
    }

    /**
     * Reads the origin page, starts the first unanswered-page request, attaches the adapter over
     * items and registers the pull, click and scroll listeners. The request runs asynchronously,
     * and its reply fills the same items list that the adapter wraps.
     */
    private void initListView() {
        List<AdvisoryProblemListSkipBean> beans = AdvisoryProblemListCache.getInstance().getItems();
        if (beans.size()>0){
            fromPage = beans.get(beans.size()-1).getFrom();
        }
        items.clear();
        // loading stays false here, so this first load ends without a spinner close or a tip.
        loadUnsolvedPage(1);
        adapter = new AdvisoryListAdapter(items,this);
        listview.setAdapter(adapter);

        initPullToRefresh();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "咨询问题列表");
                // Records an analytics event with a type tag before the detail screen opens.
                MobclickAgent.onEventValue(AdvisoryProblemListActivity.this, "30008", map, 1);

                // Pushes a new entry onto the shared detail cache list, tagged with this screen as
                // its origin and carrying the row's itemId. It writes the list back before the
                // details activity starts.
                List<AdvisoryDetailSkipBean> beans = AdvisoryDetailCache.getInstance().getItems();
                AdvisoryDetailSkipBean bean = new AdvisoryDetailSkipBean();
                bean.setFrom("咨询问题列表");
                // the list's header row shifts positions by one
                bean.setId(items.get(position-1).get("itemId").toString());
                bean.setForId("");
                beans.add(bean);
                AdvisoryDetailCache.getInstance().setItems(beans);

                startActivity(new Intent(AdvisoryProblemListActivity.this,AdvisoryDetailsActivity.class));
            }
        });
        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the "back to top" button once the list is scrolled past the first rows
                if (totalItemCount>6){
                    // When the list holds 6 rows or fewer, the button keeps its current
                    // visibility; with 20 rows, it appears once the first visible position reaches
                    // 7.
                    if (firstVisibleItem > 6){
                        move_ll.setVisibility(View.VISIBLE);
                    }else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initPullToRefresh() {
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the two proxies below
        // label the header and the footer separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新");
        proxy.setReleaseLabel("松开刷新");

        ILoadingLayout proxy2 = listview.getLoadingLayoutProxy(false, true);
        proxy2.setPullLabel("上拉加载");
        proxy2.setRefreshingLabel("正在载入...");
        proxy2.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loading must be set before the request so the response ends the spinner. The
                // page 1 response replaces the rows instead of appending. nextPage is
                // left as is until the response sets it to 2.
                loading = true;
                if (showingUnsolved){
                    loadUnsolvedPage(1);
                }else {
                    loadSolvedPage(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // nextPage has passed the last page, so nothing is requested. The toast shows and
                // the spinner closes after 500 ms; loading is not touched, so no tip follows.
                if (nextPage > totalPages) {
                    ToastUtil.getInstance(AdvisoryProblemListActivity.this).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // Set before the request so that the reply's success path calls
                    // finishRefreshDelayed.
                    loading = true;
                    if (showingUnsolved){
                        loadUnsolvedPage(nextPage);
                    }else {
                        loadSolvedPage(nextPage);
                    }
                }
            }
        });
    }

    /**
     * After delayMillis, closes the spinner, clears loading and picks a tip from nextPage, which
     * the reply has just set. A value of 2 means page 1 was reloaded (refresh tip), and more than
     * 2 means a further page was appended (load tip). showRefreshTip runs first because it creates
     * the popupWindow that is shown next.
     */
    public void finishRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                loading = false;

                if (nextPage == 2) {
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    /**
     * Requests one unanswered page (1-based) and appends its cases to items (page 1 replaces
     * them). On success it moves nextPage to requestPage + 1 and takes totalPages from the
     * unanswered page count. Both tab labels are refreshed from this response.
     */
    private void loadUnsolvedPage(final int requestPage) {
        // The page number is sent as text, so requestPage 3 gives page=3; the tag ties the request
        // to this activity.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/case/moreAllCasesOfNobody")
                .addParams("page", requestPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request clears loading and ends the pull spinner.
                        loading = false;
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
                            // The code is read as an int and compared as text, so only a code of
                            // 200 takes the success path.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");

                            // A reply that arrives after a switch to the answered tab returns here
                            // before any rows, counters, paging or loading change.
                            if (!showingUnsolved) {
                                return;
                            }
                            if (code.equals("200")) {
                                // Clearing only for page 1 lets pull-down replace rows while later
                                // pages append; replies for pages 1 and then 2, with 10 rows each,
                                // leave 20 rows.
                                if (requestPage == 1) {
                                    items.clear();
                                }
                                nextPage = requestPage + 1;
                                UnSolveAllListEntity entity = gson.fromJson(jsonObject.toString(), UnSolveAllListEntity.class);
                                unsolvedData = entity.getData();
                                // On this tab, the unanswered page count bounds pull-up.
                                totalPages = unsolvedData.getNobodyPageCount();

                                unsolve_tv.setText("待解答 . "+unsolvedData.getNobodyCount());
                                solve_tv.setText("已解答 . "+unsolvedData.getReplyCount());
                                mid.setVisibility(View.VISIBLE);
                                // An empty case list shows this tab's empty view and adds no rows.
                                // Otherwise each case becomes one row map, with its id turned into
                                // a string.
                                if (unsolvedData.getCases().size()>0){
                                    nounsolvedata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < unsolvedData.getCases().size(); i++) {
                                        Map<String, Object> item = new HashMap<String, Object>();
                                        item.put("type", "待解答");
                                        item.put("title", unsolvedData.getCases().get(i).getTitle());
                                        item.put("date", unsolvedData.getCases().get(i).getPosttime());
                                        item.put("itemId", unsolvedData.getCases().get(i).getId()+"");
                                        items.add(item);
                                    }
                                }else {
                                    nounsolvedata_ll.setVisibility(View.VISIBLE);
                                }

                                // The adapter is notified on every success, including the first
                                // load, whose loading flag is false.
                                adapter.notifyDataSetChanged();
                                if (loading) {
                                    finishRefreshDelayed();
                                }
                            } else {
                                // Any other code ends the spinner at once and shows the server's
                                // message as a toast.
                                loading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(AdvisoryProblemListActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors loadUnsolvedPage for the answered endpoint. It keeps replies only while the answered
     * tab is selected, takes totalPages from the reply page count, tags rows as answered and
     * toggles nosolvedata_ll. Both tab labels are refreshed from this response too.
     */
    private void loadSolvedPage(final int requestPage) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/case/moreAllCasesOfReply")
                .addParams("page", requestPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading = false;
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

                            if (showingUnsolved) {
                                return;
                            }
                            if (code.equals("200")) {
                                if (requestPage == 1) {
                                    items.clear();
                                }
                                nextPage = requestPage + 1;
                                SolveAllListEntity entity = gson.fromJson(jsonObject.toString(), SolveAllListEntity.class);
                                solvedData = entity.getData();
                                // On this tab, the answered page count bounds pull-up.
                                totalPages = solvedData.getReplyPageCount();

                                unsolve_tv.setText("待解答 . "+solvedData.getNobodyCount());
                                solve_tv.setText("已解答 . "+solvedData.getReplyCount());
                                mid.setVisibility(View.VISIBLE);
                                if (solvedData.getCases().size()>0){
                                    nosolvedata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < solvedData.getCases().size(); i++) {
                                        Map<String, Object> item = new HashMap<String, Object>();
                                        item.put("type", "已解答");
                                        item.put("title", solvedData.getCases().get(i).getTitle());
                                        item.put("date", solvedData.getCases().get(i).getPosttime());
                                        item.put("itemId", solvedData.getCases().get(i).getId()+"");
                                        items.add(item);
                                    }
                                }else {
                                    nosolvedata_ll.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyDataSetChanged();
                                if (loading) {
                                    finishRefreshDelayed();
                                }
                            } else {
                                loading = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(AdvisoryProblemListActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both tab clicks share one reset: they hide both empty views, empty the rows, set paging to
     * page 1 of 1 and request page 1 of the chosen tab. They then restyle the pair, with size 16
     * and white for the selected tab and size 15 and dark for the other.
     */
    @OnClick({R.id.back_img,R.id.unsolve_tv,R.id.solve_tv,R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                navigateBack(fromPage);
                break;
            case R.id.unsolve_tv:
                nosolvedata_ll.setVisibility(View.GONE);
                nounsolvedata_ll.setVisibility(View.GONE);
                // Notifying right after clearing empties the list on screen while the new request
                // is in flight.
                items.clear();
                adapter.notifyDataSetChanged();
                totalPages = 1;
                nextPage = 1;

                loadUnsolvedPage(1);

                unsolve_tv.setTextColor(getResources().getColor(R.color.white));
                solve_tv.setTextColor(getResources().getColor(R.color.textblack));
                unsolve_tv.setTextSize(16);
                solve_tv.setTextSize(15);
                unsolve_tv.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                solve_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));

                // The request above is already bound to its endpoint. This flag steers later pull
                // gestures and drops a late reply of the other tab.
                showingUnsolved = true;
                break;
            case R.id.solve_tv:
                nosolvedata_ll.setVisibility(View.GONE);
                nounsolvedata_ll.setVisibility(View.GONE);
                items.clear();
                adapter.notifyDataSetChanged();
                totalPages = 1;
                nextPage = 1;

                loadSolvedPage(1);

                solve_tv.setTextColor(getResources().getColor(R.color.white));
                unsolve_tv.setTextColor(getResources().getColor(R.color.textblack));
                solve_tv.setTextSize(16);
                unsolve_tv.setTextSize(15);
                solve_tv.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                unsolve_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));

                // As with the unanswered tab, the flag is set after the request is issued; from
                // here on, only the answered loader's replies pass its check.
                showingUnsolved = false;
                break;
            case R.id.move_img:
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Back is always consumed here and routed through navigateBack, which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack(fromPage);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops the last entry of the list-page cache and writes the list back. "首页" reopens
     * MainActivity with id 1 and "咨询" with id 3; any other value, including the empty default,
     * only finishes.
     */
    private void navigateBack(String from) {
        List<AdvisoryProblemListSkipBean> beans = AdvisoryProblemListCache.getInstance().getItems();
        if (beans.size()>0){
            beans.remove(beans.size()-1);
            AdvisoryProblemListCache.getInstance().setItems(beans);
        }

        if(from.equals("首页")){
            Intent intent = new Intent();
            intent.setClass(AdvisoryProblemListActivity.this,MainActivity.class);
            intent.putExtra("id",1);
            startActivity(intent);
        }else if(from.equals("咨询")){
            Intent intent = new Intent();
            intent.setClass(AdvisoryProblemListActivity.this,MainActivity.class);
            intent.putExtra("id",3);
            startActivity(intent);
        }
        finish();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String type) {
        // Builds a new full-screen, transparent, focusable popup on each call; the caller shows it
        // and it is dismissed after delayMillis.
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(AdvisoryProblemListActivity.this);
        // The top margin is 50 density units plus the status bar height; density 3 and a 72 px
        // status bar give 150 + 72 = 222 px. The bottom margin is the navigation bar height.
        int topMargin = (int) (50 * ScreenUtil.getDensity() + StatusBarUtil.getStatusBarHeight());
        int bottomMargin = navigationBarUtil.getNavigationBarHeight(AdvisoryProblemListActivity.this);

        TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
        // The refresh tip shows tv1 below the top margin; any other text shows tv2 above the
        // navigation bar.
        if (type.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, topMargin, 0, 0);
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottomMargin);
        }

        // The dismissal is posted now, right before the caller shows the popup, so the tip stays
        // up for about delayMillis.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Applies margins only when the view's layout params support them and leaves other params as
     * they are; requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Created in an instance initializer, so the Handler binds to the thread that constructs the
     * activity, and posted runnables run there.
     */
    Handler handler;
    {
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending runnable stops delayed spinner closes and tip dismissals from
        // running after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
