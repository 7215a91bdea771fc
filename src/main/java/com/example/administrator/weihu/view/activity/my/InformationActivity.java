/*
 * Shows the user's system notifications as a paged list with pull-down refresh and pull-up
 * loading. loadMessages(page) fetches one page, replaces the list on page 1 or appends to it
 * otherwise, and records pageCount and nextPage. The isLoading flag marks requests started by a
 * pull gesture, so their refresh indicator is closed and finishRefresh can show a short popup tip.
 * Tapping an item opens a screen chosen by the message type. Both the back arrow and the back key
 * post a TokenHolder event and start MyInformationActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.bean.SystemInformationEntity;
import com.example.administrator.weihu.view.adapter.SystemInformationAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.CompleteDoctorsInfoActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity{
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.nodata_ll)
    LinearLayout nodata_ll;

    private SystemInformationAdapter adapter;
    /**
     * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<SystemInformationEntity.DataBean.MsgBean> msgList = new ArrayList<>();
    /**
     * nextPage is the page the next pull-up requests, and pageCount is the total from the last
     * response. Both start at 1, so a pull-up before any response requests page 1.
     */
    private int nextPage = 1;
    private int pageCount = 1;
    private Gson gson;
    /**
     * True only while a gesture-started request is in flight. The initial load leaves it false, so
     * that load neither closes the indicator nor shows a tip.
     */
    private boolean isLoading = false;
    /**
     * A shared delay, used both for closing the indicator and for dismissing the tip popup.
     */
    private final long delayMillis = 500;
    Handler handler = new Handler();
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    NavigationBarUtil navigationBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        ButterKnife.bind(this);
        navigationBarUtil = new NavigationBarUtil();
        gson = new Gson();
        initList();
        ScreenUtil.init(this);
    }

    /**
     * Requests page 1 and then attaches the adapter to msgList; the response fills that same list.
     */
    private void initList() {
        title_tv.setText(getResources().getString(R.string.notification));
        msgList.clear();
        loadMessages(1);
        adapter = new SystemInformationAdapter(msgList, InformationActivity.this, itemClickListener);
        listview.setAdapter(adapter);
        setupPullToRefresh();
    }

    private void setupPullToRefresh() {
        // Mode.BOTH enables both gestures. The two proxies label the header at the top and the
        // footer at the bottom separately.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoading = true;
                // loadMessages clears the list when page 1 arrives, so a failed refresh keeps the old items.
                loadMessages(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests another page only while one remains. For example, with pageCount 3, a
                // pull-up after page 3 has nextPage 4, so it only shows the no-more toast and
                // closes the indicator after delayMillis.
                if (nextPage <= pageCount) {
                    isLoading = true;
                    loadMessages(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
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
     * After delayMillis, closes the indicator and clears isLoading. nextPage was just set to page
     * + 1, so 2 means page 1 was reloaded (refresh tip) and anything larger means a later page was
     * appended (load tip). showRefreshTip must run first, because it creates the popupWindow shown
     * here.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoading = false;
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

    private void loadMessages(final int page) {
        // The request is tagged with the activity, and page is sent as a string parameter.
        OkHttpUtils.get().tag(this).url("https://api.app.example/app/center/listMsgOfSys").addParams("page", "" + page).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only gesture-started requests have an indicator to close.
                if (isLoading) listview.onRefreshComplete();
                isLoading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        SystemInformationEntity systemInformationEntity = gson.fromJson(jsonObject.toString(), SystemInformationEntity.class);
                        // Page 1 replaces the list; later pages append.
                        if (page == 1) msgList.clear();
                        msgList.addAll(systemInformationEntity.getData().getMsg());
                        // The empty-state view follows the list, so a reload that returns no
                        // messages shows it again.
                        if (msgList.size() > 0){
                            nodata_ll.setVisibility(View.GONE);
                        }else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        // Example: loading page 2 of 5 sets pageCount to 5 and nextPage to 3, so
                        // two more pull-ups can load pages.
                        pageCount = systemInformationEntity.getData().getPageCount();
                        nextPage = page + 1;
                        adapter.notifyDataSetChanged();
                        if (isLoading) finishRefresh();
                    } else {
                        // On a non-200 code the list is left as it was, and only the message is
                        // shown.
                        if (isLoading) listview.onRefreshComplete();
                        isLoading = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        // Does not call finish(), so this screen stays in the back stack under
        // MyInformationActivity.
        switch (view.getId()) {
            case R.id.back_img:
                EventBus.getDefault().post(new TokenHolder("1"));
                startActivity(new Intent(InformationActivity.this, MyInformationActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow instead of the default back handling; other keys go to the
        // superclass.
        boolean flag = true;
        // Returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new TokenHolder("1"));
            startActivity(new Intent(InformationActivity.this, MyInformationActivity.class));
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * The clicked view's tag holds its list position as text. Types 3, 5 and 7 navigate only when
     * the message's isSkip flag is set: 3 opens CompleteDoctorsInfoActivity with type "1", while 5
     * and 7 open StomaDoctorCertificateActivity. Type 27 always opens IntegralStoreActivity with
     * type "3", and other types do nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            int type = msgList.get(position).getType();
            switch (type) {
                case 3:
                    if (msgList.get(position).isSkip()) {
                        Intent intent = new Intent(InformationActivity.this, CompleteDoctorsInfoActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                    break;
                case 5:
                case 7:
                    if (msgList.get(position).isSkip()){
                        startActivity(new Intent(InformationActivity.this, StomaDoctorCertificateActivity.class));
                    }
                    break;
                case 27:
                    Intent intent = new Intent(InformationActivity.this, IntegralStoreActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds a new full-screen, transparent, focusable popup on each call and schedules its
     * dismissal delayMillis later. finishRefresh shows the popup right after this returns, so the
     * tip stays visible for about that delay.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String tip) {
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        // The title-bar offset is ScreenUtil.getDensity() times 50 plus the status bar height. For
        // example, a density value of 3 and a 72 px status bar give 150 + 72 = 222.
        int titleBarHeight = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
        // The refresh tip uses tv1 pushed below the title bar; any other tip uses tv2 lifted above
        // the navigation bar.
        if (tip.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, titleBarHeight, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navigationBarHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Changes only views whose layout params support margins and leaves others as they are.
     * requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending indicator closes and popup dismissals so that they do not run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
