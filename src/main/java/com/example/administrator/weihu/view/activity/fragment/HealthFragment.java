/*
 * Shows health-article search results in a PullToRefreshListView backed by dataList, a list of
 * maps. Loading restarts at page 1 when search sets a keyword, when the fragment becomes visible
 * after its view exists, or when the user pulls down. Pulling up loads nextPage while it stays
 * within totalPages. loadNews cancels any request still in flight under this fragment's tag before
 * starting its own. After a load started by a pull gesture, onLoadComplete ends the gesture after
 * a delay and shows a short popup; its text and position depend on whether page 1 or a later page
 * came in. Clicking an item adds an entry to HealthInfoDetailSkipCache and opens
 * HealthInfoDetailsActivity.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.LabelHealthEntity;
import com.example.administrator.weihu.view.adapter.HealthListAdapter;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class HealthFragment extends Fragment {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Set in onAttach and cleared in onDetach. The adapter, toasts, analytics and popup all use it
     * as their context.
     */
    protected Activity activity;
    View rootView;
    private Gson gson;
    private HealthListAdapter adapter;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    NavigationBarUtil layoutHelper;
    /**
     * setUserVisibleHint can be called before onCreateView, when the adapter does not exist yet.
     * This flag makes it wait until the view is built.
     */
    private boolean isViewCreated = false;
    /**
     * Both start at 1, so a pull-up before any response arrives loads page 1.
     */
    private int totalPages = 1, nextPage = 1;
    /**
     * Loads started by search or by becoming visible leave this false. Those loads end without
     * onLoadComplete's delayed reset and popup.
     */
    private boolean isLoadingMore = false; // 用户是否进行了上拉下拉操作，是为true
    /**
     * Runs every delayed action in this class; onDestroy removes all of its pending callbacks.
     */
    Handler handler = new Handler();//用于延迟处理

    /**
     * 刷新/加载完成后提示的延迟时间（毫秒）
     */
    private final long refreshDelay = 500l;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    private String keyword = "";//搜索关键词
    /**
     * Replaced by the data of each successful response; totalPages is read from it.
     */
    private LabelHealthEntity.DataBean searchData = new LabelHealthEntity.DataBean();
    /**
     * showTipPopup creates a new popup each time and stores it here for showing and later
     * dismissal.
     */
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.health_fragment, null);
        ButterKnife.bind(this, rootView);
        layoutHelper = new NavigationBarUtil();
        gson = new Gson();
        initListView();
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * The keyword is kept for all later loads, including pulls and visibility reloads. Call this
     * only after onCreateView, because it uses the adapter created there.
     */
    public void search(String key) {
        keyword = key;
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadNews(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible, the list is cleared and page 1 is loaded again for
        // the current keyword.
        if (isViewCreated && isVisibleToUser) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            loadNews(1);
        }
    }

    private void initListView() {
        // The adapter gets activity from onAttach, which runs before onCreateView.
        adapter = new HealthListAdapter(dataList, activity);
        listview.setAdapter(adapter);

        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //umeng搜索-健康资讯List事件统计
                Map<String, String> map = new HashMap<>();
                map.put("type", "搜索-健康资讯");
                MobclickAgent.onEventValue(activity, "20009", map, 1);

                List<HealthInfoDetailSkipBean> list = HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean bean = new HealthInfoDetailSkipBean();
                bean.setFrom("搜索文章");
                // The list's refresh header sits at position 0, so position 1 maps to dataList
                // index 0.
                bean.setId(dataList.get(position - 1).get("id").toString());
                bean.setForId("");
                // The entry is appended to the cache's list and the list is stored back before the
                // details activity starts.
                list.add(bean);
                HealthInfoDetailSkipCache.getInstance().setItems(list);
                startActivity(new Intent(activity, HealthInfoDetailsActivity.class));

            }
        });
    }

    private void initPullToRefresh() {
        // BOTH turns on both the pull-down refresh header and the pull-up load footer.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置下拉刷新文本
        ILoadingLayout loadingLayoutProxy = listview.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("下拉刷新");
        loadingLayoutProxy.setRefreshingLabel("正在刷新");
        loadingLayoutProxy.setReleaseLabel("松开刷新");

        // 设置上拉加载文本
        ILoadingLayout loadingLayoutProxy1 = listview.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy1.setPullLabel("上拉加载");
        loadingLayoutProxy1.setRefreshingLabel("正在载入...");
        loadingLayoutProxy1.setReleaseLabel("松开加载更多");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting this flag makes the response end the gesture and show the "refresh
                // complete" popup.
                isLoadingMore = true;
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadNews(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with totalPages 3, a load of page 3 sets nextPage to 4. The check
                // then fails, and the toast and delayed reset run instead of a request.
                if (nextPage <= totalPages) {
                    isLoadingMore = true;
                    loadNews(nextPage);
                } else {
                    ToastUtil.getInstance(activity).show(getResources().getString(R.string.not_more_datas));
                    // No request is made here, so the footer is reset after the same delay that
                    // onLoadComplete uses.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete(); //刷新完毕
                        }
                    }, refreshDelay);
                }
            }
        });
    }

    /**
     * 刷新/加载完毕，弹出提示
     */
    public void onLoadComplete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete(); //刷新完毕
                isLoadingMore = false;
                // nextPage is 2 only right after page 1 loads, which gives the refresh text. A
                // larger value means a later page loaded, such as page 3 giving 4, which gives the
                // load text.
                if (nextPage == 2) { //用户下拉刷新
                    // showTipPopup creates popupWindow, so it has to run before showAtLocation.
                    showTipPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showTipPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);

    }

    private void loadNews(final int page) {
        // Cancelling by tag first means a slower earlier response cannot add its rows after this
        // one.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get().tag(this).url("https://api.health-portal.example/app/common/searchMoreNews")
                .addParams("keyword", keyword).addParams("tags", "").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call returns without resetting the list, because the request that
                // replaced it does that.
                if (call.isCanceled()) {
                    return;
                }
                listview.onRefreshComplete();
                isLoadingMore = false;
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
                    JSONObject json = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(json, "code");
                    String message = JsonUtils.getString(json, "message");
                    if (code.equals("200")) {
                        // Set from the page that was requested, so a load of page 1 always sets it
                        // back to 2.
                        nextPage = page + 1;
                        //将json串解析成SearchHealthEntity
                        LabelHealthEntity searchHealthEntity = gson.fromJson(json.toString(), LabelHealthEntity.class);
                        searchData = searchHealthEntity.getData();
                        totalPages = searchData.getPageCount();
                        if (searchData.getNews().size() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i = 0; i < searchData.getNews().size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", searchData.getNews().get(i).getTitle());
                                // Numbers are stored as strings, and each row also carries the
                                // keyword it was found with.
                                map.put("comment", searchData.getNews().get(i).getReplyCount() + "");
                                map.put("heat", searchData.getNews().get(i).getHot() + "");
                                map.put("img", searchData.getNews().get(i).getImage());
                                map.put("id", searchData.getNews().get(i).getId() + "");
                                map.put("from", searchData.getNews().get(i).getFrom());
                                map.put("source", searchData.getNews().get(i).getSource());
                                map.put("brief", searchData.getNews().get(i).getBrief());
                                map.put("keyword", keyword);
                                dataList.add(map);
                            }

                        } else {
                            // This view appears when the returned page has no items.
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

                        // Only loads started by a pull gesture go through the delayed reset and
                        // popup.
                        if (isLoadingMore) {
                            onLoadComplete();
                        }
                    } else {
                        // A server code other than 200 resets the list and flag at once, without
                        // delay, and shows the server's message.
                        listview.onRefreshComplete();
                        isLoadingMore = false;
                        ToastUtil.getInstance(activity).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's requests and drops pending delayed actions, so no callback
        // touches the list after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示刷新或加载完毕的popupwindow
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showTipPopup(String statu) {
        inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // The popup fills the parent, takes focus and has a transparent background, so only its
        // text rows show.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);// 设置PopupWindow显示在屏幕外面
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 设置popuwindow动画样式
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(activity);
        // 107 dp scaled by density plus StatusBarUtil.getStatusBarHeight(). For example, density 2.0 and a
        // height of 50 give 214 + 50 = 264.
        int px1 = (int) (ScreenUtil.getDensity() * 107.0F + StatusBarUtil.getStatusBarHeight());
        // This height becomes the bottom margin of the "load complete" row.
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(activity);
        TextView rowOne = view.findViewById(R.id.tv1);
        TextView rowTwo = view.findViewById(R.id.tv2);

        // The refresh text shows tv1 pushed down by px1 from the top. Any other text shows tv2
        // lifted by the navigation bar height at the bottom.
        if (statu.equals(getResources().getString(R.string.refresh_accomplish))) {
            rowOne.setVisibility(View.VISIBLE);
            rowTwo.setVisibility(View.GONE);
            setViewMargins(rowOne, 0, px1, 0, 0);
        } else {
            rowOne.setVisibility(View.GONE);
            rowTwo.setVisibility(View.VISIBLE);
            setViewMargins(rowTwo, 0, 0, 0, navigationBarHeight);
        }

        // The popup is dismissed refreshDelay milliseconds after this is posted, which is just
        // before it is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);
    }

    /**
     * Sets all four margins and requests a new layout so they take effect. Views whose layout
     * params are not MarginLayoutParams are left as they are.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
