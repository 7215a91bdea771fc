/*
 * Shows a paged list of thanks notes fetched from a server endpoint, with pull-down reload and
 * pull-up loading of further pages. loadComments requests one page. Its callback turns each
 * returned comment into a key/value map appended to commentItems, which the adapter shares, then
 * updates the count header and the empty-state view. pageCount and nextPage, set from each
 * successful response, decide whether a pull-up may fetch another page. The refreshing flag
 * decides whether a result popup follows the request. Tapping a row queues the expert's user id in
 * ExpertHomeCache before opening the expert home page.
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
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.ThanksNoteListEntity;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.view.adapter.ThanksNoteAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

//感谢信的查看更多界面
public class ThanksNoteListActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.num_tv)
    TextView num_tv;
    @BindView(R.id.listview)
    com.handmark.pulltorefresh.library.PullToRefreshListView listview;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;//没有数据
    @BindView(R.id.move_img)
    ImageView move_img;

    private ThanksNoteAdapter adapter;
    /**
     * The adapter is given this list once, so it must only be cleared or appended in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<Map<String, Object>> commentItems = new ArrayList<>();
    private LayoutInflater inflater;
    private PopupWindow popupWindow;

    /**
     * Holds the payload of the last successful page and is replaced on each successful response.
     */
    private ThanksNoteListEntity.DataBean data = new ThanksNoteListEntity.DataBean();
    /**
     * pageCount is the server's page total and nextPage is the page a pull-up will request. Both
     * start at 1, so a pull-up before any response asks for page 1. Example: with pageCount 3,
     * loading pages 1, 2 and 3 moves nextPage to 2, 3 and 4; the next pull-up finds 4 > 3 and only
     * shows the no-more toast.
     */
    private int pageCount = 1, nextPage = 1;
    /**
     * True only while a user-started pull is in flight; the first load leaves it false, so no
     * result popup appears then.
     */
    private boolean refreshing = false;

    /**
     * The same delay is used to stop the refresh indicator and to auto-dismiss the popup.
     */
    private final long delayMillis = 500;//延迟的毫秒数
    Handler handler = new Handler();

    private Gson gson;
    NavigationBarUtil measureUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_note_list);
        ButterKnife.bind(this);

        measureUtil = new NavigationBarUtil();
        gson = new Gson();
        initListView();
    }

    private void initListView() {
        commentItems.clear();
        // The request is asynchronous and its response calls notifyDataSetChanged on the adapter
        // created just below, so the adapter must be set before the response is handled.
        loadComments(1);
        adapter = new ThanksNoteAdapter(commentItems, this);
        listview.setAdapter(adapter);

        initPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到专家详情
                List<ExpertHomeSkipBean> ExpertHomeSkipBeanList = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean esb = new ExpertHomeSkipBean();
                esb.setFrom("感谢信列表");
                esb.setId("");
                // Subtracts one from the clicked position to index commentItems, because list
                // positions are offset by one from the data rows.
                esb.setUserId(commentItems.get(position - 1).get("professorUserId").toString());
                // The intent below carries no extras; the chosen user id is passed by appending
                // this entry to the shared cache list rather than replacing the list.
                ExpertHomeSkipBeanList.add(esb);
                ExpertHomeCache.getInstance().setItems(ExpertHomeSkipBeanList);
                Intent intent = new Intent(ThanksNoteListActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            }
        });

        listview.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onXScrolling(View v) {


            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With three items or fewer the visibility is left as it was; otherwise the
                // back-to-top bar shows once the first visible row is past index 3.
                if (totalItemCount > 3) {//最上面的一项的索引大于3的时候，显示回到顶部按钮
                    if (firstVisibleItem > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else move_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initPullToRefresh() {
        //设置可以上拉下拉刷新(both:下拉和上拉,pullFromStart:只有下拉,pullFromEnd:只有上拉)
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        //设置上拉下拉自定义文本
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        //刷新处理回调
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                // A successful page 1 response empties the list first, so the reloaded rows replace
                // the old ones instead of being appended.
                loadComments(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉处理
                if (nextPage <= pageCount) {
                    refreshing = true;
                    loadComments(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));

                    // With no page left the indicator is still stopped after the delay, so it does
                    // not keep spinning.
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
     * Stops the refresh indicator after the delay and clears refreshing. nextPage 2 means the page
     * that just succeeded was page 1, so the refresh message is shown; a larger value means a
     * further page was appended, so the load message is shown.
     */
    public void showResultPopup() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                if (nextPage == 2) {
                    showPopup(getResources().getString(R.string.refresh_accomplish));
                    // showPopup creates popupWindow, so it must run before showAtLocation.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }

    @OnClick({R.id.back_img, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Goes back by starting MainActivity with extra id 3 instead of finishing; the
                // hardware back key in onKeyDown does the same.
                intent.putExtra("id", 3);
                startActivity(intent);
                break;
            case R.id.move_img://回到顶部
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
        }
    }

    //分页获取感谢信列表
    private void loadComments(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.clinic.example/app/case/moreAllComment")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshing = false;
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The code is read as a number and compared as text, so only exactly
                            // 200 counts as success; any other value stops the refresh and shows
                            // the server message.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // nextPage advances only on success, so a failed pull-up retries
                                // the same page.
                                nextPage = page + 1;
                                if (page == 1) {
                                    // Clearing only after a successful page 1 keeps the old rows
                                    // visible if a reload fails.
                                    commentItems.clear();
                                }
                                ThanksNoteListEntity re = gson.fromJson(jsonObject.toString(), ThanksNoteListEntity.class);
                                data = re.getData();

                                pageCount = data.getPageCount();
                                num_tv.setText("感谢信(" + data.getCount() + ")");
                                // Each comment is flattened into a map; professorUserId is the key
                                // the row click reads.
                                if (data.getComments().size() > 0) {
                                    for (int i = 0; i < data.getComments().size(); i++) {
                                        Map<String, Object> comments = new HashMap<String, Object>();
                                        comments.put("illnessName", data.getComments().get(i).getIllnessName());
                                        comments.put("effectName", data.getComments().get(i).getEffectName());
                                        comments.put("mannerName", data.getComments().get(i).getMannerName());
                                        comments.put("remark", data.getComments().get(i).getRemark());
                                        comments.put("expend", data.getComments().get(i).getExpend());
                                        comments.put("patientNickName", data.getComments().get(i).getNickName());
                                        comments.put("posttime", data.getComments().get(i).getPosttime());
                                        comments.put("professorName", data.getComments().get(i).getProfessorInfo().getTrueName());
                                        comments.put("hospitalName", data.getComments().get(i).getProfessorInfo().getHospitalName());
                                        comments.put("professorUserId", data.getComments().get(i).getProfessorInfo().getUserId());
                                        commentItems.add(comments);
                                    }
                                }
                                // Only the page-1 response decides the empty view, so a later
                                // empty page never shows it.
                                if (nextPage == 2) {
                                    if (data.getComments().size() > 0) {
                                        nodata_ll.setVisibility(View.GONE);
                                    } else {
                                        nodata_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Only user-started pulls get a popup; showResultPopup resets
                                // refreshing after its delay.
                                if (refreshing) {
                                    showResultPopup();
                                }
                            } else {
                                refreshing = false;
                                listview.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshing = false;
                            listview.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key behaves like back_img, returning to MainActivity with id 3 and consuming
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //点击手机的返回按钮

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 3);
            startActivity(intent);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPopup(String title) {
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        // A focusable popup matching the parent fills the screen until it is dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //  设置透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Top margin is 50 dp scaled by screen density plus the status bar height. For example,
        // density 3 and a 72 px status bar give 150 + 72 = 222 px.
        int height_title = (int) (ScreenUtil.getDensity() * 50.0F + StatusBarUtil.getStatusBarHeight());
        int height_bottom = NavigationBarUtil.getNavigationBarHeight(this);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);

        // The layout is chosen by comparing the title to the refresh string: refresh text sits
        // below the top offset, and load text sits above the navigation bar.
        if (title.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, height_title, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, height_bottom);
        }

        // Dismisses the popup after the shared delay, so it appears only briefly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Does nothing when the view's layout params carry no margins; otherwise it sets all four
     * margins and requests a new layout.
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
        // Cancels pending requests and delayed runnables, so no callback touches this screen's
        // views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

}
