/*
 * Lists experts page by page for one province, fetched by GET requests; each response row becomes
 * a map in professors, which ExpertSummaryAdapter shows. The province starts from the "current"
 * value saved in the "currentloc" prefs, or "0" labelled 全国, and is replaced either by a one-shot
 * AMap location fix (which saves it and reloads page 1) or by a pick in the province popup. Pull
 * down reloads page 1, pull up loads nextPage while it is within pageCount, and refreshing marks
 * pulls so finishRefresh ends the animation and flashes a short message. The back image and the
 * back key both open MainActivity with extra id 3.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.ExpertListEntity;
import com.example.administrator.weihu.model.bean.ProvinceSelectEntity;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.ExpertSummaryAdapter;
import com.example.administrator.weihu.view.adapter.ProvinceListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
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

public class ExpertListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.listview)
    PullToRefreshListView listview;

    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.move_img)
    ImageView move_img;

    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    @BindView(R.id.location_ll)
    LinearLayout location_ll;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.area_tv)
    TextView area_tv;

    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * Used only to read the navigation bar height when placing the load-more message.
     */
    NavigationBarUtil controller;
    private Gson gson;

    /**
     * Rows shared with the adapter, keyed userImg, userName, jobTitleName, hospitalName, clinic,
     * intro, professorId, professorUserId and stomaCertifyName; pages append here, and clearing it
     * before loadPage(1) makes page 1 replace the list.
     */
    private ArrayList<Map<String, Object>> professors = new ArrayList<Map<String, Object>>();
    private ExpertListEntity.DataBean professorData = new ExpertListEntity.DataBean();
    private ExpertSummaryAdapter adapter;

    private LayoutInflater inflater;
    /**
     * popupWindow is rebuilt both by showCityPopup and by showLoadMessage, so it refers to
     * whichever was made last.
     */
    private PopupWindow popupWindow, gpsPopupWindow;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String savedLocation;
    private List<ProvinceSelectEntity.DataBean> provinces = new ArrayList<>();
    private ProvinceListAdapter provinceAdapter;

    private String province;
    /**
     * pageCount comes from the last good response, and nextPage is that page plus one. Example:
     * page 1 answers pageCount 3, so nextPage is 2; pulling up loads 2, then 3, then nextPage 4 >
     * 3 only shows the no-more toast.
     */
    private int pageCount = 1;
    private int nextPage = 1;

    /**
     * True only while a pull gesture's load is running, so only pulls end in finishRefresh and its
     * message.
     */
    private boolean refreshing = false;
    private final long delayMillis = 500;

    /**
     * Runs the delayed pull endings and popup dismissals; onDestroy removes whatever it still
     * holds.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        ButterKnife.bind(this);
        controller = new NavigationBarUtil();
        gson = new Gson();

        // The "current" key is written only when a location fix finds a new province.
        prefs = getSharedPreferences("currentloc", Activity.MODE_PRIVATE);
        savedLocation = prefs.getString("current", "");
        prefsEditor = prefs.edit();

        initViews();
    }

    private void initViews() {
        title_tv.setText("专家查询");

        professors.clear();
        // With nothing saved, requests send province "0" while the label reads 全国.
        if (savedLocation.equals("")) {
            province = "0";
            area_tv.setText("全国");
        } else {
            province = savedLocation;
            area_tv.setText(province);
        }

        // The page request answers later, after the adapter below has been set, because onResponse
        // calls adapter.notifyDataSetChanged.
        loadPage(1);
        initLocation();


        adapter = new ExpertSummaryAdapter(professors, this);
        listview.setAdapter(adapter);

        setupPullToRefresh();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records an analytics event before opening the expert's page.
                Map<String,String> map = new HashMap<>();
                map.put("type","专家(更多)");
                MobclickAgent.onEventValue(ExpertListActivity.this, "30009",map,1);
                // The chosen expert's user id is passed by appending to the shared ExpertHomeCache
                // list, not through the intent.
                List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                expertHomeSkipBean.setFrom("专家列表");
                expertHomeSkipBean.setId("");
                // position - 1 skips the pull-to-refresh header row at position 0, so row n of
                // professors sits at position n + 1.
                expertHomeSkipBean.setUserId(professors.get(position-1).get("professorUserId").toString());
                list.add(expertHomeSkipBean);
                ExpertHomeCache.getInstance().setItems(list);
                startActivity(new Intent(ExpertListActivity.this,ExpertPersonalHomePageActivity.class));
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The floating back-to-top bar shows once the first visible item is past index 3;
                // with 3 or fewer items its visibility is left as it was.
                if (totalItemCount > 3) {
                    if (firstVisibleItem > 3) {
                        move_ll.setVisibility(View.VISIBLE);
                    } else {
                        move_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupPullToRefresh() {
        // BOTH turns on pull down (handled as refresh) and pull up (handled as load more).
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // (true, false) returns the header labels; the (false, true) call below returns the footer
        // labels.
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
                refreshing = true;
                // Rows are cleared and the adapter told at once, so the old list vanishes while
                // page 1 loads.
                professors.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads only while pages remain; otherwise no request is made, so the pull is
                // ended here after delayMillis (500 ms).
                if (nextPage <= pageCount) {
                    refreshing = true;
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(ExpertListActivity.this.getResources().getString(R.string.not_more_datas));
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
     * nextPage tells which pull just finished: 2 means page 1 was reloaded (refresh message),
     * above 2 means a later page was appended (load message). The pull ends and the message opens
     * 500 ms after the response.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                refreshing = false;
                if (nextPage == 2) {
                    showLoadMessage(ExpertListActivity.this.getResources().getString(R.string.refresh_accomplish));
                    // popupWindow here is the message popup just built by showLoadMessage.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showLoadMessage(ExpertListActivity.this.getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }


    @OnClick({R.id.back_img, R.id.location_ll, R.id.move_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:

                Intent intent = new Intent();
                intent.setClass(ExpertListActivity.this, MainActivity.class);
                intent.putExtra("id",3);
                startActivity(intent);
                break;
            case R.id.location_ll:
                MobclickAgent.onEvent(ExpertListActivity.this,"30004");
                // The popup is rebuilt on each tap and starts a fresh province request.
                showCityPopup();

                // Below API 24 the full-height popup drops down as is; from 24 its height is cut
                // to the screen height minus the tapped view's bottom edge, e.g. 1920 − 300 = 1620
                // px, so it fills only the space below the bar.
                if (Build.VERSION.SDK_INT < 24) {
                    popupWindow.showAsDropDown(location_ll);
                } else if(Build.VERSION.SDK_INT >= 24){ //兼容7.0行
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popupWindow.setHeight(h);
                    popupWindow.showAsDropDown(view, 0, 0);
                }
                break;

            case R.id.move_img:
                // Scrolling goes to the inner ListView that PullToRefreshListView wraps.
                ListView realListView = listview.getRefreshableView();
                realListView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Tagged with the activity so a location change can cancel it by tag. A 200 code sets nextPage
     * and pageCount and appends the rows; any other code ends the pull, clears refreshing and
     * toasts the server message.
     */
    private void loadPage(final int page) {
        OkHttpUtils.get().tag(this).url("https://api.clinic.example/app/case/moreProfessor")
                .addParams("page", page + "")
                .addParams("province", province)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call cal, Exception e, int i) {
                // A failed request ends the pull and clears the flag; the rows stay unchanged.
                listview.onRefreshComplete();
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
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s.toString());
                    // The int code is turned into text so it can be compared with "200".
                    String code = JsonUtils.getInt(object, "code") + "";
                    String msg = JsonUtils.getString(object, "message");

                    if (code.equals("200")) {
                        // Set before parsing, so finishRefresh reads the page just loaded.
                        nextPage = page + 1;
                        ExpertListEntity model = gson.fromJson(object.toString(), ExpertListEntity.class);
                        professorData = model.getData();
                        pageCount = professorData.getPageCount();
                        // An empty page shows the no-data layout, whichever page was asked for;
                        // rows already listed stay.
                        if (professorData.getProfessorInfos().size() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < professorData.getProfessorInfos().size(); i1++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("userImg", professorData.getProfessorInfos().get(i1).getIcon());
                                map.put("userName", professorData.getProfessorInfos().get(i1).getTrueName());
                                map.put("jobTitleName", professorData.getProfessorInfos().get(i1).getJobTitleName());
                                map.put("hospitalName", professorData.getProfessorInfos().get(i1).getHospitalName());
                                map.put("clinic", professorData.getProfessorInfos().get(i1).getClinic());
                                map.put("intro", professorData.getProfessorInfos().get(i1).getIntro());
                                map.put("professorId", professorData.getProfessorInfos().get(i1).getId());
                                map.put("professorUserId", professorData.getProfessorInfos().get(i1).getUserId());
                                map.put("stomaCertifyName", professorData.getProfessorInfos().get(i1).getStomaCertifyName());
                                professors.add(map);
                            }
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();

                        // The first load, province picks and location changes leave refreshing
                        // false, so they show no message.
                        if (refreshing) {
                            finishRefresh();
                        }
                    } else {
                        listview.onRefreshComplete();
                        refreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new full-screen focusable popup on each call. The province list is shared with
     * provinceAdapter and filled when loadProvinces answers.
     */
    private void showCityPopup() {
        inflater = LayoutInflater.from(this);
        View popuView = inflater.inflate(R.layout.city_select_popuwindow, null);
        popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_popup);

        ListView listView = (ListView) popuView.findViewById(R.id.listview);
        // The request answers later, after provinceAdapter is set just below, since its onResponse
        // notifies that adapter.
        loadProvinces();
        provinceAdapter = new ProvinceListAdapter(provinces, this);
        listView.setAdapter(provinceAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick changes the label and the id sent as province, then reloads from page 1.
                // Unlike a location fix, it is not saved to prefs.
                area_tv.setText(provinces.get(position).getName());
                province = provinces.get(position).getId();
                professors.clear();
                loadPage(1);
                popupWindow.dismiss();
            }
        });

        // Tapping the popup's background closes it.
        RelativeLayout re_bg = (RelativeLayout) popuView.findViewById(R.id.re_bg);
        re_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A failed request does nothing, so the popup keeps the provinces from the last successful
     * fetch.
     */
    private void loadProvinces() {
        OkHttpUtils.get().tag(this).url("https://api.clinic.example/app/common/listProvince").build().execute(new StringCallback() {
            @Override
            public void onError(Call cal, Exception e, int i) {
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
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s.toString());
                    String code = JsonUtils.getInt(object, "code") + "";
                    String msg = JsonUtils.getString(object, "message");

                    if (code.equals("200")) {
                        ProvinceSelectEntity model = gson.fromJson(object.toString(), ProvinceSelectEntity.class);
                        // The list is refilled in place because provinceAdapter holds this same
                        // list object.
                        provinces.clear();
                        provinces.addAll(model.getData());
                        provinceAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * The client is built on the application context. Without coarse-location permission, it
     * starts only after request 102 is granted in onRequestPermissionsResult.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(WHApplication.getAppContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
        } else {
            locationClient.startLocation();
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {//定位成功
                    Log.e("weihu--exper", "定位成功");
                    // Acts only on a change: a fix matching the current province neither reloads
                    // nor writes prefs.
                    if (!province.equals(location.getProvince())) {
                        prefsEditor.putString("current", location.getProvince()).apply();
                        area_tv.setText(location.getProvince());
                        province = location.getProvince();
                        // A page still on its way for the old province is cancelled, so it adds
                        // no rows to the new list.
                        OkHttpUtils.getInstance().cancelTag(ExpertListActivity.this);
                        professors.clear();
                        loadPage(1);
                    }
                } else if (location.getErrorCode() == 12) {//提示打开定位设置
                    showGpsDialog();
                }
            }
        }
    };

    /**
     * setNeedAddress(true) is what lets the fix carry a province name. setOnceLocation(true) makes
     * each startLocation give one fix, so the 2000 ms interval does not repeat.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000L);
        option.setInterval(2000L);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Cancel closes the dialog. Go opens the system location settings with request 103, which
     * onActivityResult answers by trying location again.
     */
    private void showGpsDialog() {
        inflater = LayoutInflater.from(this);
        View popuView = inflater.inflate(R.layout.to_set_gps, null);
        gpsPopupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        gpsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gpsPopupWindow.setOutsideTouchable(true);
        gpsPopupWindow.setFocusable(true);
        gpsPopupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) popuView.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) popuView.findViewById(R.id.go_tv);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsPopupWindow.dismiss();
            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(openGPS, 103);
                gpsPopupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with id 3 and consumes the key, so this activity is not finished
        // by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(ExpertListActivity.this, MainActivity.class);
            intent.putExtra("id",3);
            startActivity(intent);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLoadMessage(String condition) {
        inflater = LayoutInflater.from(this);
        View popuView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        float heightRatio = ScreenUtil.getDensity();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        int height = (int) (100 * heightRatio + statusBarHeight);
        int navigationBarHeight = controller.getNavigationBarHeight(this);
        TextView tv1 = (TextView) popuView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) popuView.findViewById(R.id.tv2);
        // The view is chosen by comparing the text with the refresh_accomplish string, so
        // finishRefresh must pass exactly that resource text.
        if (condition.equals(this.getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, height, 0, 0);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty result array, as when the request is cancelled, starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationClient.startLocation();
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Location restarts on return from settings, whatever the result code.
        if (requestCode == 103) {
            locationClient.startLocation();
        }
    }

    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables so none ends a pull or dismisses a popup after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
