/*
 * Lists small videos fetched page by page from the mySmallVideoList endpoint in a three-column
 * grid inside a pull-to-refresh scroll view, with an edit mode for choosing videos and deleting
 * them. loadPage appends each page to videos and grows checkedList in step with it, the refresh
 * listener asks for further pages, and showRefreshResult shows a short popup after loads the user
 * pulled for. In edit mode a tap flips an entry of checkedList, where false means selected, and
 * selectedCount compared with deletableNum decides the select-all icon. The delete button posts
 * the chosen ids, then returns to normal mode and reloads from page 1. One Handler times every
 * delayed dismissal and is cleared in onDestroy.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.bean.MySmallVideoListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.view.adapter.MySmallVideoAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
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

public class MySmallVideoActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.select_allimg)
    ImageView select_allimg;
    @BindView(R.id.edit_tv)
    TextView edit_tv;
    @BindView(R.id.delect_num)
    TextView delect_num;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.bottom_re)
    RelativeLayout bottom_re;
    @BindView(R.id.delect_ll)
    LinearLayout delect_ll;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    private MySmallVideoAdapter adapter;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private Gson gson;

    /**
     * Delay in milliseconds before the pull indicator is closed and any result popup is shown, so
     * the indicator stays visible briefly even when nothing is loaded.
     */
    private final long delayMillis = 500;

    /**
     * Runs every delayed dismissal in this screen; onDestroy empties its queue.
     */
    Handler handler = new Handler();
    /**
     * True only while a user pull is being served; the success path of loadPage checks it to
     * decide whether to show a result popup, so the first load and the reload after a delete stay
     * silent.
     */
    private boolean loading = false;
    /**
     * Total pages reported by the last successful response; pull-up stops requesting once nextPage
     * passes it.
     */
    private int pageCount = 1;
    /**
     * Page to request on the next pull-up, set to the loaded page plus one after each success;
     * after page 1 it is 2, which showRefreshResult reads as a refresh rather than a load.
     */
    private int nextPage = 1;
    /**
     * True while browsing and false in edit mode; taps, pulls and the click handler all branch on
     * it.
     */
    private boolean mode_normal = true;
    /**
     * One entry per item of videos at the same index, with inverted meaning: true is unselected
     * and false is selected, so new items are added as true.
     */
    private ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
    /**
     * Number of entries in checkedList currently false, shown in delect_num.
     */
    private int selectedCount = 0;
    private boolean isSelectAll = false;
    /**
     * Counts items with auditStatus 1 or 2. It is reset on a successful page-1 response and
     * counted up as further pages are appended.
     */
    private int deletableNum = 0;
    /**
     * Ids as strings, gathered for the current delete request and cleared before each gathering.
     */
    private List<String> deleteIds = new ArrayList<>();
    private int pageIndex = 1;
    List<MySmallVideoListEntity> videos = new ArrayList<>();


    NavigationBarUtil layoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_small_video);
        // Binding must come before setupRecyclerView, which uses the bound views.
        ButterKnife.bind(this);
        layoutHelper = new NavigationBarUtil();
        gson = new Gson();
        this.setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Three columns, with vertical scrolling switched off so the outer PullToRefreshScrollView
        // does all scrolling.
        GridLayoutManager viewLayout = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        viewLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(viewLayout);
        // Both lists start empty so the first page fills them from index 0 in step.
        this.videos.clear();
        this.checkedList.clear();
        // The request completes asynchronously, so the adapter assigned below exists by the time
        // the response calls notifyDataSetChanged.
        this.loadPage(1);

        // The adapter gets the videos list that loadPage appends to.
        this.adapter = new MySmallVideoAdapter(this, this.videos);
        this.recy.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new MySmallVideoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // In browse mode a tap opens the detail screen; in edit mode it toggles the
                // selection of the tapped item.
                if (mode_normal) {
                    // Appends a navigation bean for the tapped video to the list kept by
                    // SmallVideoDetailCache and stores the list back, then starts
                    // SmallVideoDetailsActivity without extras; only the video id depends on the
                    // tap, the other fields are fixed.
                    List<SmallVideoDetailSkipBean> item = SmallVideoDetailCache.getInstance().getItems();
                    SmallVideoDetailSkipBean bean = new SmallVideoDetailSkipBean();
                    bean.setFrom("我的小视频");
                    bean.setPage(1);
                    bean.setColumn("-1");
                    bean.setIndex(0);
                    bean.setUserId(0);
                    bean.setVideoId(videos.get(position).getId());
                    item.add(bean);
                    SmallVideoDetailCache.getInstance().setItems(item);
                    Intent intent = new Intent(MySmallVideoActivity.this, SmallVideoDetailsActivity.class);
                    MySmallVideoActivity.this.startActivity(intent);
                } else {
                    // Status 0 items are refused with a toast saying videos under review cannot be
                    // deleted, and their checkedList entry stays true.
                    if (videos.get(position).getStatus() == 0) {
                        ToastUtil.getInstance(MySmallVideoActivity.this).show("待审核中的视频不能删除");
                    } else {
                        // Flips the inverted flag: true to false selects the item and raises the
                        // count, false to true deselects it and lowers the count.
                        if (checkedList.get(position)) {
                            checkedList.set(position, false);
                            selectedCount++;
                        } else {
                            checkedList.set(position, true);
                            selectedCount--;
                        }
                        adapter.setSelectStates(checkedList);
                        adapter.notifyDataSetChanged();
                        delect_num.setText("(" + selectedCount + ")");
                        // When every deletable item is selected the select-all icon turns blue;
                        // e.g. with deletableNum 4, the fourth selection sets isSelectAll.
                        if (selectedCount == deletableNum) {
                            select_allimg.setImageResource(R.mipmap.blue_select);
                            isSelectAll = true;
                        } else {
                            select_allimg.setImageResource(R.mipmap.greycircle);
                            isSelectAll = false;
                        }
                    }
                }
            }
        });
        setupRefresh();
    }

    private void setupRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);  //设置上下刷新
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        //顶部样式
        ILoadingLayout loadingLayoutTop = scrollView.getLoadingLayoutProxy(true, false);
        loadingLayoutTop.setPullLabel("下拉刷新");
        loadingLayoutTop.setRefreshingLabel("正在刷新");
        loadingLayoutTop.setReleaseLabel("松开刷新");

        //底部样式
        ILoadingLayout loadingLayoutBot = scrollView.getLoadingLayoutProxy(false, true);
        loadingLayoutBot.setPullLabel("上拉加载");
        loadingLayoutBot.setRefreshingLabel("正在载入...");
        loadingLayoutBot.setReleaseLabel("松开加载更多");

        // Pulls are served only in browse mode, since a reload rebuilds videos and checkedList
        // while selections may be in progress.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (mode_normal) {
                    loading = true;
                    // Clearing before loadPage(1) makes page 1 replace the grid instead of being
                    // appended to it.
                    videos.clear();
                    checkedList.clear();
                    loadPage(1);
                } else {
                    //隐藏刷新状态
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is loaded in edit mode, so the indicator is only closed
                            // after delayMillis.
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (mode_normal) {
                    // More pages exist while nextPage has not passed pageCount; e.g. with
                    // pageCount 3, pulls load pages 2 and 3, and the next pull shows the
                    // no-more-data toast.
                    if (nextPage <= pageCount) {
                        loading = true;
                        loadPage(nextPage);
                    } else {
                        //弹toast提示
                        ToastUtil.getInstance(MySmallVideoActivity.this).show(getResources().getString(R.string.not_more_datas));

                        //隐藏刷新状态
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, delayMillis);
                    }
                } else {
                    //隐藏刷新状态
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
     * Called after a successful load that a pull started. After delayMillis it closes the
     * indicator, clears loading and picks a popup by nextPage: 2 means page 1 was just reloaded,
     * so the refresh message; anything above 2 means a later page was appended, so the load
     * message.
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                loading = false;
                if (nextPage == 2) {
                    showRefreshPopup(MySmallVideoActivity.this.getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup only builds the popup and stores it in popupWindow; it is
                    // shown here.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(MySmallVideoActivity.this.getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }

            }
        }, delayMillis);
    }

    /**
     * One handler for the four bound clickable views, dispatched by view id.
     */
    @OnClick({R.id.back_img, R.id.select_allimg, R.id.edit_tv, R.id.delect_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Back opens MainActivity with id 5 instead of finishing this screen; onKeyDown
                // does the same for the back key.
                Intent intent = new Intent();
                intent.setClass(MySmallVideoActivity.this, MainActivity.class);
                intent.putExtra("id", 5);
                MySmallVideoActivity.this.startActivity(intent);
                break;
            case R.id.select_allimg:
                // Select-all works as a toggle; turning it off sets every entry to true
                // (unselected) and zeroes the count.
                if (isSelectAll) {
                    select_allimg.setImageResource(R.mipmap.greycircle);
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, true);
                    }
                    adapter.setSelectStates(checkedList);
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                    delect_num.setText("(" + selectedCount + ")");
                    isSelectAll = false;
                } else {
                    select_allimg.setImageResource(R.mipmap.blue_select);
                    // Marks every entry false, including items whose status is not 1 or 2, but
                    // sets the count to deletableNum, which counts only statuses 1 and 2; the
                    // delete handler filters by status, so the other items are never sent.
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, false);
                    }
                    adapter.setSelectStates(checkedList);
                    adapter.notifyDataSetChanged();
                    selectedCount = deletableNum;
                    delect_num.setText("(" + selectedCount + ")");
                    isSelectAll = true;
                }
                break;
            case R.id.edit_tv:
                // Entering edit mode shows the selection marks and the bottom delete bar.
                if (mode_normal) {
                    adapter.setSelectionHidden(false);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("取消");
                    bottom_re.setVisibility(View.VISIBLE);
                    mode_normal = false;
                } else {
                    adapter.setSelectionHidden(true);
                    adapter.notifyDataSetChanged();
                    edit_tv.setText("编辑");
                    bottom_re.setVisibility(View.GONE);
                    // Leaving edit mode drops every selection so the next edit starts with none.
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedList.set(i, true);
                    }
                    selectedCount = 0;
                    delect_num.setText("(" + selectedCount + ")");
                    if (isSelectAll) {
                        isSelectAll = false;
                        select_allimg.setImageResource(R.mipmap.greycircle);
                    }
                    mode_normal = true;
                }
                break;
            case R.id.delect_ll:
                // Collects ids of items that are selected (false) and have status 1 or 2; e.g.
                // after select-all with statuses 1, 0, 2 and ids 7, 8, 9, the ids 7 and 9 are
                // sent.
                deleteIds.clear();
                for (int i = 0; i < checkedList.size(); i++) {
                    if (videos.get(i).getStatus() == 1 || videos.get(i).getStatus() == 2) {
                        if (!checkedList.get(i)) {
                            deleteIds.add(videos.get(i).getId() + "");
                        }
                    }
                }
                // An empty selection gets a toast saying the delete content cannot be empty, and
                // no request is sent.
                if (deleteIds.size() > 0) {
                    deleteVideos(deleteIds);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("删除内容不能为空");
                }
                break;
        }
    }

    /**
     * Fetches one page through the page query parameter. On code 200 it records nextPage and
     * pageCount, appends the items to videos, counts the deletable ones, extends checkedList and
     * refreshes the adapter; on another code, a network error or malformed JSON it clears loading
     * and closes the indicator, with a toast of the server message for a non-200 code.
     */
    private void loadPage(final int page) {
        OkHttpUtils.get().tag(this).url("https://api.example/app/smallVideo/mySmallVideoList")
                .addParams("page", "" + page).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading = false;
                        scrollView.onRefreshComplete();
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
                            JSONObject result = new JSONObject(response.toString());
                            // The code is read as an int and turned into text for comparison with
                            // 200.
                            String code = "" + JsonUtils.getInt(result, "code");
                            String message = JsonUtils.getString(result, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(result, "data");
                                nextPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                JSONArray list = data.getJSONArray("list");
                                // Page 1 starts a fresh list, so the deletable count restarts;
                                // later pages add to it.
                                if (page == 1) {
                                    deletableNum = 0;
                                }
                                // An empty list shows the no-data view and hides the edit button.
                                if (list.length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    edit_tv.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < list.length(); i++) {
                                        // Each item becomes an entity built from id, auditStatus,
                                        // hot, image, url and like; a missing key throws
                                        // JSONException, which the catch below handles.
                                        videos.add(
                                                new MySmallVideoListEntity(
                                                        list.getJSONObject(i).getInt("id"),
                                                        list.getJSONObject(i).getInt("auditStatus"),
                                                        list.getJSONObject(i).getString("hot"),
                                                        list.getJSONObject(i).getString("image"),
                                                        list.getJSONObject(i).getString("url"),
                                                        list.getJSONObject(i).getString("like"))
                                        );
                                        // Statuses 1 and 2 are the deletable ones, the same test
                                        // the delete handler applies.
                                        if (list.getJSONObject(i).getInt("auditStatus") == 1 || list.getJSONObject(i).getInt("auditStatus") == 2) {
                                            deletableNum++;
                                        }
                                    }
                                    // Adds true (unselected) only for newly appended items, so
                                    // earlier selections keep their index; e.g. with 12 flags and
                                    // 21 videos, indices 12 to 20 are added.
                                    for (int i = checkedList.size(); i < videos.size(); i++) {
                                        checkedList.add(i, true);
                                    }
                                } else {
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    edit_tv.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                // Only pulls set loading, so the initial load and the reload after
                                // a delete show no result popup.
                                if (loading) {
                                    showRefreshResult();
                                }
                            } else {
                                loading = false;
                                scrollView.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            loading = false;
                            scrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Posts the selected ids as one parameter holding a JSON array of strings, e.g. ["7","9"],
     * with a loading dialog shown from onBefore to onAfter. Success shows a tip, leaves edit mode,
     * clears all selection state and reloads page 1, which also recounts deletableNum; a non-200
     * code shows the server message and keeps edit mode and the selection.
     */
    private void deleteVideos(List<String> ids) {
        OkHttpUtils.post().tag(this).url("https://api.example/app/smallVideo/delSmallVideos")
                .addParams("ids", gson.toJson(ids)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.show(MySmallVideoActivity.this, getResources().getString(R.string.loadingnow));
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(result, "code");
                            String message = JsonUtils.getString(result, "message");
                            if (code.equals("200")) {
                                JsonUtils.getJSONObject(result, "data");
                                showTip("删除成功");
                                // showTip only builds the popup; it is shown here and closed by
                                // the delayed task showTip posted.
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                // Both lists are emptied so the reload of page 1 refills them from
                                // index 0.
                                videos.clear();
                                checkedList.clear();
                                adapter.setSelectionHidden(true);
                                adapter.notifyDataSetChanged();
                                edit_tv.setText("编辑");
                                bottom_re.setVisibility(View.GONE);
                                selectedCount = 0;
                                delect_num.setText("(" + selectedCount + ")");
                                if (isSelectAll) {
                                    isSelectAll = false;
                                    select_allimg.setImageResource(R.mipmap.greycircle);
                                }
                                mode_normal = true;
                                loadPage(1);
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Builds a full-screen transparent popup carrying the message and stores it in popupWindow
     * without showing it; the caller shows it. A dismissal is posted 500 ms after this call, so
     * the popup stays up about that long once shown.
     */
    private void showTip(String msg) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);  //设置外部可以被点击
        popupWindow.setFocusable(true);  //可以获取焦点
        popupWindow.setAnimationStyle(R.style.tip_popu);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(msg);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }


    /**
     * Builds the refresh or load popup into popupWindow without showing it. A message equal to the
     * refresh-accomplished string goes near the top, below a margin of ScreenUtil.getDensity()
     * times 50 plus the status bar height, truncated to int (density 3.0 and a 72 px bar give
     * 222); any other message goes at the bottom, raised by the navigation bar height. The popup
     * is dismissed 500 ms after being built.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String msg) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off the popup window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);  //设置外部可以被点击
        popupWindow.setFocusable(true);  //可以获取焦点
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        int statusBarHeight = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());

        int bottomNavBarHeight = NavigationBarUtil.getNavigationBarHeight(this);

        TextView tv = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if (msg.equals(this.getResources().getString(R.string.refresh_accomplish))) {
            tv.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv, 0, statusBarHeight, 0, 0);
        } else {
            tv.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, bottomNavBarHeight);
        }


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500);
    }

    /**
     * 设置视图的外边距。
     *
     * @param view 需要设置边距的视图
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params are not MarginLayoutParams are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(
                    left, top, right, bottom);
            // requestLayout makes the new margins take effect.
            view.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued task stops pending popup dismissals and onRefreshComplete calls
        // from touching views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);  //移除Runnable对象
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens MainActivity with id 5, like back_img; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(MySmallVideoActivity.this, MainActivity.class);
            intent.putExtra("id", 5);
            MySmallVideoActivity.this.startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
