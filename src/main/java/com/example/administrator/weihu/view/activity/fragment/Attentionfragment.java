/*
 * Shows a feed of posts from followed users as a non-scrolling list inside a pull-to-refresh
 * scroll view, fetched page by page from a backend. All data arrives through loadPage. initViews
 * asks for page 1, a pull down clears entries and asks for page 1 again, and a pull up asks for
 * nextPage unless that passes pageCount. Each 200 response appends parsed AttentionListEntity rows
 * to entries and then calls notifyDataSetChanged on the adapter built over that list. When
 * refreshing is set, showLoadResult ends the pull after delayMillis and shows a short tip chosen
 * by nextPage. Tapping a row queues a skip bean in one of three detail caches and starts the
 * matching detail activity.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.weihu.model.event.FlagHolder;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.AttentionListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.view.adapter.AttentionListAdapter;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.activity.my.SmallVideoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区——关注
 */
public class Attentionfragment extends Fragment {
    /**
     * Rows the adapter shows, indexed by the click listener's position. A pull down clears the
     * list, and each parsed page appends to it, so later pages follow earlier ones.
     */
    private List<AttentionListEntity> entries  = new ArrayList<>();
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    /**
     * Runs every delayed step: ending a pull, the result tip and dismissing the popup. onDestroy
     * clears its queue.
     */
    Handler handler=new Handler();
    /**
     * A shared 500 ms delay. It is used to close the pull header or footer, to show the tip after
     * a response, and to dismiss the tip after it is built.
     */
    private final long delayMillis=500l;
    /**
     * Total pages reported by the last 200 response. It starts at 1, so before any response a pull
     * up with nextPage 1 passes the check and requests page 1.
     */
    private int pageCount=1;
    /**
     * Set to page + 1 after every 200 response, so it is at least 2 once any page has loaded.
     * Example: with pageCount 3, loading page 3 makes nextPage 4, which is greater than 3, so a
     * further pull up only shows the no-more-data toast.
     */
    private int nextPage=1;
    /**
     * This is true only while a request started by one of the two refresh listener methods is
     * pending. It is what makes the result tip appear. It is reset in showLoadResult's runnable, on
     * a non-200 code, on a failed request or on a parse error.
     */
    private boolean refreshing=false;
    private AttentionListAdapter adapter;
    View rootView;
    private LayoutInflater inflater;
    /**
     * Scratch values reused for each parsed row. Every row assigns all of them before its entity
     * is built, so after a response they hold the last row's values.
     */
    private String userName="";
    private int hotCount=0;
    private int replyCount=0;
    private int targetId=0;
    private String city="";
    private int sex=0;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    /**
     * When true, loadPage sends a mark-read request for each row it parses. It defaults to false
     * and is changed only through setAutoMarkRead.
     */
    private boolean autoMarkRead=false;
    @BindView(R.id.nodata_re)
    RelativeLayout nodata_re;
    public Attentionfragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout's root layout attributes are not applied against
        // container.
        rootView = inflater.inflate(R.layout.attention_fragment, null);
        // Must run before initViews, which reads recy, scrollView and move_ll.
        ButterKnife.bind(this, rootView);
        pageController=new NavigationBarUtil();
        initViews();
        return rootView;
    }
    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. The flag only affects
     * pages parsed after the call.
     */
    public void setAutoMarkRead(Boolean autoMarkRead){
        this.autoMarkRead=autoMarkRead;
    }
    private void initViews() {
        // Vertical scrolling is turned off for the list so drags go to the outer pull-to-refresh
        // scroll view instead.
        LinearLayoutManager linearLayoutManager11 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager11.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(linearLayoutManager11);
        entries.clear();
        // This only starts the request. The response code calls adapter.notifyDataSetChanged, so
        // adapter must be assigned by the time the response is handled.
        loadPage(1);
        adapter = new AttentionListAdapter(getActivity(), entries);
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new AttentionListAdapter.OnAttentionItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatches on publishType: 2 opens topic details, 3 opens advisory details and 4
                // opens small video details; any other value does nothing. Each branch takes its
                // cache's list, appends one bean carrying the row's detailsId and stores the list
                // back before startActivity.
                if(entries.get(position).getPublishType()==2) {
                    List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                    TopicDetailSkipBean topicDetailSkipBean = new TopicDetailSkipBean();
                    topicDetailSkipBean.setFrom("社区");
                    topicDetailSkipBean.setId(entries.get(position).getDetailsId() + "");
                    topicDetailSkipBean.setForId("");
                    items.add(topicDetailSkipBean);
                    TopicDetailCache.getInstance().setItems(items);
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    startActivity(intent);
                }else if(entries.get(position).getPublishType()==3){
                    List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
                    AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                    advisoryDetailSkipBean.setFrom("社区");
                    advisoryDetailSkipBean.setId(entries.get(position).getDetailsId() + "");
                    advisoryDetailSkipBean.setForId("");
                    items.add(advisoryDetailSkipBean);
                    AdvisoryDetailCache.getInstance().setItems(items);
                    Intent intent = new Intent(getActivity(), AdvisoryDetailsActivity.class);
                    startActivity(intent);
                }else if(entries.get(position).getPublishType()==4){
                    List<SmallVideoDetailSkipBean> items = SmallVideoDetailCache.getInstance().getItems();
                    SmallVideoDetailSkipBean smallVideoDetailSkipBean = new SmallVideoDetailSkipBean();
                    smallVideoDetailSkipBean.setFrom("关注");
                    // The small video bean always carries page 1, column "-1", index 0 and userId
                    // 0, with only the video id taken from the row.
                    smallVideoDetailSkipBean.setPage(1);
                    smallVideoDetailSkipBean.setColumn("-1");
                    smallVideoDetailSkipBean.setIndex(0);
                    smallVideoDetailSkipBean.setUserId(0);
                    smallVideoDetailSkipBean.setVideoId(entries.get(position).getDetailsId());
                    items.add(smallVideoDetailSkipBean);
                    SmallVideoDetailCache.getInstance().setItems(items);
                    Intent intent = new Intent(getActivity(), SmallVideoDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
        initRefresh();
        ((ScrollView)scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each move, move_ll is hidden while scrollY is 800 px or less and shown above
                // that. Its visibility changes only during a drag.
                if(event.getAction()== MotionEvent.ACTION_MOVE){
                    if(((ScrollView)scrollView.getRefreshableView()).getScrollY()<=800){
                        move_ll.setVisibility(View.GONE);
                    }else {
                        move_ll.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
    }
    //下拉刷新与上拉加载
    private void initRefresh() {
        // BOTH enables pull down, which goes to onPullDownToRefresh, and pull up, which goes to
        // onPullUpToRefresh.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView)scrollView.getRefreshableView()).smoothScrollTo(0,0);
        ILoadingLayout headerLayout = scrollView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setRefreshingLabel("正在刷新");
        headerLayout.setReleaseLabel("松开刷新");

        // The footer labels are blank, so a pull up shows no text; completion is reported by the
        // tip instead.
        ILoadingLayout footerLayout = scrollView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("");
        footerLayout.setRefreshingLabel("");
        footerLayout.setReleaseLabel("");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // refreshing is set before the request so that the 200 response shows a tip.
                // Clearing and notifying first empties the list at once, and page 1 then refills
                // it.
                refreshing=true;
                entries.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // nextPage greater than pageCount means the last page already loaded. No request
                // is sent, refreshing stays false, and the footer closes after delayMillis.
                if (nextPage>pageCount) {
                    ToastUtil.getInstance(getActivity()).show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                    return;
                }
                refreshing=true;
                loadPage(nextPage);
            }
        });
    }
    /**
     * Called only from a 200 response while refreshing is true. After delayMillis it ends the
     * pull, clears refreshing and picks the tip from nextPage: 2 means page 1 was just reloaded
     * and gives the refresh text, while 3 or more means a later page was appended and gives the
     * load text. The first load from initViews never reaches here because refreshing is false
     * then.
     */
    public void showLoadResult(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing=false;
                //刷新或加载完成后弹窗显示结果
                if(nextPage==2){
                    showTipPopup(getResources().getString(R.string.refresh_accomplish));
                    if(!tipPopup.isShowing()){
                        tipPopup.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
                    }
                }else if(nextPage>2){
                    showTipPopup(getResources().getString(R.string.load_accomplish));
                    if(!tipPopup.isShowing()){
                        tipPopup.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }, delayMillis);
    }

    @OnClick({R.id.move_ll})
    public void onClick(View view) {
        // Scrolls back to the top. The touch listener hides move_ll again on the next move, once
        // scrollY is 800 or less.
        switch (view.getId()) {
            case R.id.move_ll:
                ((ScrollView)scrollView.getRefreshableView()).smoothScrollTo(0,0);
                break;
        }
    }
    /**
     * 加载指定页
     */
    private void loadPage(final int page) {
        // Responses are parsed on the callback. Only code 200 touches entries, nextPage or
        // pageCount. Any other code just clears refreshing and ends the pull.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.backend.example/app/trends/list")
                .addParams("page", page+"")
                .build()
                .execute(new StringCallback() {

                    // On a failed request, entries, nextPage and pageCount are left unchanged, so
                    // the next pull up asks for the same page again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        scrollView.onRefreshComplete();
                        refreshing=false;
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
                            // Any missing key or wrong type in any row throws JSONException into
                            // the catch, which drops the rest of the page. Rows added before the
                            // failing one stay in entries.
                            JSONObject json = new JSONObject(response.toString());
                            // The code is turned into a string and compared with "200".
                            String code=JsonUtils.getInt(json,"code")+"";
                            JsonUtils.getString(json,"message");
                            if(code.equals("200")){
                                JSONObject data = JsonUtils.getJSONObject(json, "data");
                                // nextPage advances before the rows are parsed. A row that fails
                                // to parse therefore does not make the next pull up ask for this
                                // page again.
                                nextPage=page+1;
                                pageCount=data.getInt("pageCount");
                                JSONArray follows = data.getJSONArray("trends");
                                // An empty trends array shows nodata_re and adds nothing; a
                                // non-empty one hides it.
                                if(follows.length()>0){
                                    nodata_re.setVisibility(View.GONE);
                                for(int i=0;i<follows.length();i++){
                                    List<String> list=new ArrayList<>();
                                    // Images are read only for trendsType 2 or 4. Every other type
                                    // gets an empty list.
                                    if(follows.getJSONObject(i).getInt("trendsType")==2||follows.getJSONObject(i).getInt("trendsType")==4){
                                        int length = follows.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").length();
                                        if(length>0) {
                                            for (int j = 0; j < length; j++) {
                                                list.add(j, follows.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").get(j).toString());
                                            }
                                        }
                                    }
                                    // userType 2 shows trueName; every other userType shows
                                    // nickName.
                                    if (follows.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                        userName = follows.getJSONObject(i).getJSONObject("user").getString("trueName");
                                    } else {
                                        userName = follows.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    }
                                    // Types 2 and 4 take hot, replyCount and targetId from
                                    // trendsContent. Other types get zero counts and take their
                                    // target id from dataId.
                                    if(follows.getJSONObject(i).getInt("trendsType")==2||follows.getJSONObject(i).getInt("trendsType")==4){
                                        hotCount=follows.getJSONObject(i).getJSONObject("trendsContent").getInt("hot");
                                        replyCount=follows.getJSONObject(i).getJSONObject("trendsContent").getInt("replyCount");
                                        targetId=follows.getJSONObject(i).getJSONObject("trendsContent").getInt("targetId");
                                    }else {
                                        hotCount=0;
                                        replyCount=0;
                                        targetId=follows.getJSONObject(i).getJSONObject("trendsContent").getInt("dataId");
                                    }
                                    // userType 0, 6 and 7 always get an empty city. Other types
                                    // use city when the key exists, otherwise an empty string.
                                    if(follows.getJSONObject(i).getJSONObject("user").getInt("userType")==0||
                                            follows.getJSONObject(i).getJSONObject("user").getInt("userType")==6||
                                            follows.getJSONObject(i).getJSONObject("user").getInt("userType")==7){
                                        city="";
                                    }else {
                                        if (follows.getJSONObject(i).getJSONObject("user").has("city")) {
                                            city = follows.getJSONObject(i).getJSONObject("user").getString("city");
                                        } else {
                                            city = "";
                                        }
                                    }
                                    // sex falls back to 0 when the key is absent.
                                    if(follows.getJSONObject(i).getJSONObject("user").has("sex")){
                                        sex=follows.getJSONObject(i).getJSONObject("user").getInt("sex");
                                    }else {
                                        sex=0;
                                    }
                                    // The argument order is icon, display name, trendsType,
                                    // posttime, title, content, image list, city, hot, reply
                                    // count, trendsPushId, target id, userType, sex.
                                    entries.add(new AttentionListEntity(
                                            follows.getJSONObject(i).getJSONObject("user").getString("icon"),
                                            userName,
                                           follows.getJSONObject(i).getInt("trendsType"),
                                            follows.getJSONObject(i).getString("posttime"),
                                            follows.getJSONObject(i).getJSONObject("trendsContent").getString("title"),
                                            follows.getJSONObject(i).getJSONObject("trendsContent").getString("content"),
                                           list,
                                            city,
                                            hotCount,
                                            replyCount,
                                            follows.getJSONObject(i).getInt("trendsPushId"),targetId,follows.getJSONObject(i).getJSONObject("user").getInt("userType"),sex));
                                    // With autoMarkRead on, one mark-read request is sent for each
                                    // row parsed, so a page of 10 rows sends 10 requests.
                                    if(autoMarkRead){
                                        markTrendsRead(entries.get(0).getTrendsPushId());
                                    }
                                }
                                }else {
                                    nodata_re.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Only pulls set refreshing. The first load from initViews shows
                                // no tip and needs no onRefreshComplete.
                                if(refreshing) {
                                    showLoadResult();
                                }
                            }else {
                                scrollView.onRefreshComplete();
                                refreshing=false;
                            }
                        } catch (JSONException e) {
                              // Notifying here shows the rows parsed before the failure, and
                              // ending the pull releases the header or footer.
                              ThrowableExtension.printStackTrace(e);
                              adapter.notifyDataSetChanged();
                              scrollView.onRefreshComplete();
                              refreshing=false;
                        }
                    }
                });
    }
    /**
     * 根据trendsPushId（推送过来的动态ID）标记已读，并发送返回的结果
     */
    private void markTrendsRead(final int trendsPushId) {
        // A POST with the push id as markDataId. Failures, non-200 codes and parse errors post
        // nothing to the bus.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.backend.example/app/notice/trendsPushRead")
                .addParams("markDataId", trendsPushId + "")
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
                            JSONObject json = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(json, "code") + "";
                            JsonUtils.getString(json, "message");
                            if (code.equals("200")) {
                                Boolean data = JsonUtils.getBoolean(json, "data");
                                //发送event消息
                                EventBus.getDefault().post(new FlagHolder(data));
                            }
                        } catch (JSONException e) {
                              ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    //刷新和加载完成后，弹窗显示提示
    private PopupWindow tipPopup;
    NavigationBarUtil pageController;
    /**
     * Builds a new full-screen, focusable popup on each call and stores it in tipPopup without
     * showing it; the caller shows it. The refresh text shows tv1, pushed down by the status bar
     * height plus 50 dp. Any other text shows tv2, lifted by 50 dp plus the navigation bar height.
     * Example: a status bar of 72 and a density of 3 give top = (int)(72 + 150) = 222. The dismiss
     * is posted delayMillis after the popup is built.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showTipPopup(String tip) {
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that touches outside the popup can dismiss it on older
        // platform versions.
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off, the window may extend past the screen bounds, for example under the
        // status bar.
        tipPopup.setClippingEnabled(false);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        // 设置动画
        tipPopup.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(getActivity());
        int top=(int)(StatusBarUtil.getStatusBarHeight() + 50*(ScreenUtil.getDensity()));
        int bottom=(int)(50*(ScreenUtil.getDensity())+ NavigationBarUtil.getNavigationBarHeight(getActivity()));
        TextView tv2 = (TextView)view.findViewById(R.id.tv2);//加载完成
        TextView tv1 = (TextView)view.findViewById(R.id.tv1);//刷新完成
        if(tip.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setMargins(tv1,0, top,0,0);//状态栏高度+50dp
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setMargins(tv2,0, 0,0,bottom);//50dp+底部导航栏高度
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, delayMillis);
    }

    /**
     * 设置外边距
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params are MarginLayoutParams are changed; any other view is
        // left as it is. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending runnables so none run after destruction. They use scrollView, tipPopup and
        // getResources(), which throws once the fragment is detached. Pending requests are
        // cancelled for the same reason.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }
}
