/*
 * Shows the points sign-in screen. On creation it reads the cached user, starts three asynchronous
 * GET requests, and wires up list adapters, click handlers and a scroll listener. The sign-in
 * response refills four shared lists: sign days, goods, tasks and credit messages. These back the
 * date and goods RecyclerViews, the task ListView and the marquee. The ranking and info-status
 * responses only set fields that the task click handler reads later. Each task row carries a
 * "skip" code that the handler maps to another screen, an EventBus post, a verification tip, or
 * camera recording behind a permission request with code 1000 and a recorder result with code
 * 2001.
 */
package com.example.administrator.weihu.view.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.example.administrator.weihu.model.store.ReleaseTopicCache;
import com.example.administrator.weihu.model.bean.IntegralSignInEntity;
import com.example.administrator.weihu.model.bean.ReleaseTopicSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.MarqueeView;
import com.example.administrator.weihu.model.customview.MyScrollViews;
import com.example.administrator.weihu.view.adapter.IntegralSigninDateAdapter;
import com.example.administrator.weihu.view.adapter.IntegralSigninGoodsAdapter;
import com.example.administrator.weihu.view.adapter.IntegralSigninTaskAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.bbs.RankingActivity;
import com.example.administrator.weihu.view.activity.bbs.VideoRecorder;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.MyIntegralActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields shared by the network callbacks and the click handlers, so a
 * handler sees whatever the latest response has written.
 */
public class IntegralSignInActivity extends BaseActivity {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.problem_img)
    ImageView problem_img;
    @BindView(R.id.day_num)
    TextView day_num;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.recy_good)
    RecyclerView recy_good;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.more_integral)
    TextView more_integral;
    @BindView(R.id.today_integral)
    TextView today_integral;
    @BindView(R.id.today_integral_tv)
    TextView today_integral_tv;
    @BindView(R.id.look_task_tv)
    TextView look_task_tv;
    @BindView(R.id.tomorrow_integral_tv)
    TextView tomorrow_integral_tv;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.scrollView)
    MyScrollViews scrollView;
    @BindView(R.id.look_tv)
    TextView look_tv;
    /**
     * The three adapters are created in setup with the lists below, and loadSignData refills those
     * same list instances before notifying the matching adapter.
     */
    private IntegralSigninDateAdapter signDayAdapter;
    private IntegralSigninTaskAdapter taskAdapter;
    private IntegralSigninGoodsAdapter goodsAdapter;
    /**
     * Each row is a map whose values loadSignData mostly turns into strings with "" + value;
     * signDays rows hold the keys integral, date, sign and signcount.
     */
    private ArrayList<Map<String, Object>> signDays = new ArrayList<>();
    /**
     * Task rows; "skip" is stored as a string, so the item click handler compares it with "1" to
     * "7", and a click on any other value does nothing.
     */
    private ArrayList<Map<String, Object>> tasks = new ArrayList<>();
    /**
     * Goods rows; "id" is read back as a string when a goods item is clicked.
     */
    private ArrayList<Map<String, Object>> goods = new ArrayList<>();
    /**
     * Starts as an empty bean and is replaced by the data of each successful sign-in response.
     */
    private IntegralSignInEntity.DataBean signData = new IntegralSignInEntity.DataBean();
    private Gson gson;
    /**
     * Stays empty until the sign-in response arrives, so the rule popup shows empty text if it is
     * opened earlier.
     */
    private String signRuleDesc = "";
    /**
     * Messages fed to the marquee; cleared and refilled on each successful sign-in response.
     */
    private List<String> creditMessages = new ArrayList<>();
    /**
     * rulePopup is built by showRulePopup and tipPopup by showBusinessTip; each call to those
     * methods replaces the field with a new instance.
     */
    private PopupWindow rulePopup;
    private PopupWindow tipPopup;
    private DataCache cacheManager;
    UserEntity currentUser;
    /**
     * Verification status written by loadInfoStatus. It stays 0 until a response sets it. The task
     * handler acts only on 2, -1, 3 and 1, so while it is 0 a publish-task click does nothing for
     * users who need verification.
     */
    private int infoStatus = 0;
    private LayoutInflater inflater;
    /**
     * Ranking type and the three flags are passed to RankingActivity for skip code 5; until
     * loadRankingList succeeds they stay "" and true.
     */
    private String rankingType = "";
    private boolean dayFlag = true;
    private boolean weekFlag = true;
    private boolean monthFlag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks up the bound ids in the
        // inflated layout.
        setContentView(R.layout.activity_integral_sign_in);
        ButterKnife.bind(this);
        cacheManager = DataCache.getInstance(this);
        // currentUser is set only when the cache holds an entry under "userEntity"; setup and the
        // task click handler read its user type and userInfoOne.
        if (cacheManager.getAsObject("userEntity") != null) {
            currentUser = (UserEntity) cacheManager.getAsObject("userEntity");
        }
        // Gson is created before setup starts the requests, so it exists when the sign-in callback
        // parses the response.
        gson = new Gson();
        setup();
    }

    /**
     * Starts the three requests and then builds adapters and listeners; the requests finish
     * through callbacks, which notify the adapters created further down in this method.
     */
    private void setup() {
        title_tv.setText("积分签到");
        //签到信息
        loadSignData();

        //获取排行榜类型
        loadRankingList();
        // Only user types 2 and 4 whose userInfoOne is neither of the two listed values fetch the
        // verification status; the task handler uses the same split, so other users never consult
        // infoStatus.
        if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
            if (!currentUser.getUserInfoOne().equals("造口服务志愿者") && !currentUser.getUserInfoOne().equals("社会其他人士")) {
                //获取认证状态
                loadInfoStatus();
            }
        }


        // Horizontal strip of sign days; the adapter is given the signDays list itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(layoutManager);
        signDayAdapter = new IntegralSigninDateAdapter(this, signDays);
        recy.setAdapter(signDayAdapter);
        taskAdapter = new IntegralSigninTaskAdapter(tasks, this);
        listview.setAdapter(taskAdapter);
        // Routes a tapped task row by its skip code, read from the tasks list at the tapped
        // position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skip code 1 appends a ReleaseTopicSkipBean with from set to "积分签到" to the shared
                // ReleaseTopicCache list, then opens ReleaseToipcActivity. Users of type 2 or 4
                // take that path only if userInfoOne is one of the two listed values or infoStatus
                // is 2. Every other user type goes straight through.
                if (tasks.get(position).get("skip").toString().equals("1")) {

                    if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                        if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                            List<ReleaseTopicSkipBean> skipList = ReleaseTopicCache.getInstance().getItems();
                            ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                            skipBean.setFrom("积分签到");
                            skipList.add(skipBean);
                            ReleaseTopicCache.getInstance().setItems(skipList);
                            startActivity(new Intent(IntegralSignInActivity.this, ReleaseToipcActivity.class));
                        } else {
                            // For users who need verification: status 2 proceeds, -1 or 3 open the
                            // verification tip, 1 shows a toast, and any other value, including
                            // the initial 0, does nothing.
                            if (infoStatus == 2) {
                                List<ReleaseTopicSkipBean> skipList = ReleaseTopicCache.getInstance().getItems();
                                ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                                skipBean.setFrom("积分签到");
                                skipList.add(skipBean);
                                ReleaseTopicCache.getInstance().setItems(skipList);
                                startActivity(new Intent(IntegralSignInActivity.this, ReleaseToipcActivity.class));
                            } else if (infoStatus == -1 || infoStatus == 3) {
                                // Type 2 gets the "医护" tip, whose go button opens
                                // PersonalInfoActivity; type 4 gets "厂商", which opens
                                // BrandsPersonalInfoActivity.
                                if (currentUser.getUserType() == 2) {
                                    showBusinessTip("医护");
                                } else {
                                    showBusinessTip("厂商");
                                }
                            } else if (infoStatus == 1) {
                                ToastUtil.getInstance(IntegralSignInActivity.this).show("审核期间无法操作");
                            }
                        }
                    } else {
                        List<ReleaseTopicSkipBean> skipList = ReleaseTopicCache.getInstance().getItems();
                        ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                        skipBean.setFrom("积分签到");
                        skipList.add(skipBean);
                        ReleaseTopicCache.getInstance().setItems(skipList);
                        startActivity(new Intent(IntegralSignInActivity.this, ReleaseToipcActivity.class));
                    }
                } else if (tasks.get(position).get("skip").toString().equals("2")) {
                    Intent intent = new Intent(IntegralSignInActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    EventBus.getDefault().post(new UrlHolder("4"));
                } else if (tasks.get(position).get("skip").toString().equals("3")) {
                    Intent intent = new Intent(IntegralSignInActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    EventBus.getDefault().post(new UrlHolder("4"));
                } else if (tasks.get(position).get("skip").toString().equals("4")) {
                    Intent intent = new Intent(IntegralSignInActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    EventBus.getDefault().post(new UrlHolder("4"));
                } else if (tasks.get(position).get("skip").toString().equals("5")) {
                    // Code 5 passes the latest ranking fields; if loadRankingList has not
                    // succeeded yet, RankingActivity gets an empty type and all three flags true.
                    Intent intent = new Intent(IntegralSignInActivity.this, RankingActivity.class);
                    intent.putExtra("listType", rankingType);
                    intent.putExtra("dayFlag", dayFlag);
                    intent.putExtra("weekFlag", weekFlag);
                    intent.putExtra("monthFlag", monthFlag);
                    intent.putExtra("backType", "积分签到");
                    startActivity(intent);
                } else if (tasks.get(position).get("skip").toString().equals("6")) {
                    // Code 6 mirrors codes 2 to 4 but uses id 2 and UrlHolder("2").
                    Intent intent = new Intent(IntegralSignInActivity.this, MainActivity.class);
                    intent.putExtra("id", 2);
                    startActivity(intent);
                    EventBus.getDefault().post(new UrlHolder("2"));
                } else if (tasks.get(position).get("skip").toString().equals("7")) {
                    // Code 7 records video. If any of the four permissions is missing, the request
                    // goes out with code 1000 and recording starts later from
                    // onRequestPermissionsResult; otherwise the recorder starts now.
                    if (!PermissionUtils.checkPermissionsGroup(IntegralSignInActivity.this, permissions)) {
                        PermissionUtils.requestPermissions(IntegralSignInActivity.this, permissions, 1000);
                    } else {
                        // The same builder settings are repeated in onRequestPermissionsResult,
                        // and both copies must change together for both paths to record alike;
                        // setMaxDuration gets 300 * 1000 = 300000 and setMinDuration gets 3 * 1000
                        // = 3000.
                        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                                .setResolutionMode(3)
                                .setRatioMode(2)
                                .setRecordMode(2)
                                .setFilterList(filterList)
                                .setBeautyLevel(80)
                                .setBeautyStatus(true)
                                .setCameraType(CameraType.FRONT)
                                .setFlashType(FlashType.ON)
                                .setNeedClip(true)
                                .setMaxDuration(300 * 1000)
                                .setMinDuration(3 * 1000)
                                .setVideoQuality(VideoQuality.HD)
                                .setGop(5)
                                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                                .setFrameRate(25)
                                .setCropMode(VideoDisplayMode.FILL)
                                .setSortMode(0)
                                .build();
                        // Request code 2001 is the one onActivityResult checks before reading the
                        // result.
                        VideoRecorder.startForResult(IntegralSignInActivity.this, 2001, recordParam);
                    }
                }
            }
        });

        // Horizontal goods strip backed by the goods list.
        LinearLayoutManager layoutManager_good = new LinearLayoutManager(this);
        layoutManager_good.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_good.setLayoutManager(layoutManager_good);
        goodsAdapter = new IntegralSigninGoodsAdapter(this, goods);
        recy_good.setAdapter(goodsAdapter);
        // Logs analytics event "80002" with type "积分签到" and value 1, then opens
        // ExchangeDetailsActivity with the clicked goods id and type "5".
        goodsAdapter.setOnItemClickListener(new IntegralSigninGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "积分签到");
                MobclickAgent.onEventValue(IntegralSignInActivity.this, "80002", map, 1);
                Intent intent = new Intent(IntegralSignInActivity.this, ExchangeDetailsActivity.class);
                intent.putExtra("id", goods.get(position).get("id").toString());
                intent.putExtra("type", "5");
                startActivity(intent);
            }
        });

        // Fades in the top bar's background as the page scrolls through its first 150 units.
        scrollView.setOnScrollListener(new MyScrollViews.OnScrollListener() {
            @Override
            public void onScroll(MyScrollViews scrollView, int x, int y, int oldx, int oldy) {
                // Converting y to px and back gives about y again: at density 2 and y 60, dip2px
                // gives (int)(120.5) = 120 and px2dip gives (int)(60.5) = 60.
                int maxY = dip2px(IntegralSignInActivity.this, y);
                int disY = px2dip(IntegralSignInActivity.this, maxY);
                // Alpha grows linearly. At disY 75 the scale is 0.5 and alpha 127.5 is cast to
                // 127; above 150 it is 255, and at 0 or below it is 0. RGB stays 72, 177, 251.
                if (disY <= 0) {
                    top_ll.setBackgroundColor(Color.argb((int) 0, 72, 177, 251));
                } else if (disY > 0 && disY <= 150) {
                    float scale = (float) disY / 150;
                    float alpha = (255 * scale);
                    top_ll.setBackgroundColor(Color.argb((int) alpha, 72, 177, 251));
                } else {
                    top_ll.setBackgroundColor(Color.argb((int) 255, 72, 177, 251));
                }
            }
        });
    }

    /**
     * dip转px
     */
    public static int dip2px(final Context context, final float dpValue) {
        // Multiplies by display density and adds 0.5 before the int cast, so positive results
        // round instead of truncating: 10.2 dp at density 3 gives 30.6 + 0.5 = 31.1, cast to 31.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dip
     */
    public static int px2dip(final Context context, final float pxValue) {
        // Divides by density with the same +0.5 rounding: 31 px at density 3 gives 10.33 + 0.5 =
        // 10.83, cast to 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * One handler for the four bound click targets, dispatched on view id.
     */
    @OnClick({R.id.back_img, R.id.look_tv, R.id.look_task_tv, R.id.problem_img})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same result as the back key in onKeyDown: MainActivity with id 5.
            case R.id.back_img:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
            case R.id.look_task_tv:
                startActivity(new Intent(this, MyIntegralActivity.class));
                break;
            case R.id.look_tv:
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "积分签到");
                // The analytics event "80001" is logged before the store opens with type "1".
                MobclickAgent.onEventValue(IntegralSignInActivity.this, "80001", map, 1);
                Intent intent1 = new Intent(this, IntegralStoreActivity.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;
            case R.id.problem_img:
                // showRulePopup only builds rulePopup, so it must run first; showAtLocation then
                // acts on the new instance, centred in problem_img's window.
                showRulePopup();
                rulePopup.showAtLocation(problem_img, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Fetches the sign-in data and rebuilds the header texts, the four lists and the marquee from
     * it.
     */
    private void loadSignData() {
        OkHttpUtils.get().tag(this).url("https://prod.m.points-app.example/app/credit/mineSign").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(s.toString());
                    // The int code is prefixed with "" so the switch can match the string "200";
                    // any other code leaves the screen unchanged, as does onError.
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    switch (code) {
                        case "200":
                            // All four lists are cleared before refilling, so a repeated response
                            // replaces rows instead of appending to them.
                            signDays.clear();
                            goods.clear();
                            tasks.clear();
                            creditMessages.clear();
                            IntegralSignInEntity signInEntity = gson.fromJson(jsonObject.toString(), IntegralSignInEntity.class);
                            signData = signInEntity.getData();
                            // Header values come from fixed positions: the second sign-credit
                            // entry gives today's sign count and credit, and the third gives
                            // tomorrow's credit, so the list needs at least three entries.
                            day_num.setText(signData.getSignCredits().get(1).getSignCount() + "天");
                            today_integral_tv.setText("+" + signData.getSignCredits().get(1).getCredit());
                            tomorrow_integral_tv.setText("+" + signData.getSignCredits().get(2).getCredit());
                            signRuleDesc = signData.getSignRuleDesc();
                            today_integral.setText("" + signData.getCreditOfFinished());
                            more_integral.setText("" + signData.getCreditOfSurplus());

                            if (signData.getSignCredits().size() > 0) {
                                // One map per sign-credit entry; credit, sign and signcount are
                                // stored as strings and the time as returned.
                                for (int i1 = 0; i1 < signData.getSignCredits().size(); i1++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("integral", "" + signData.getSignCredits().get(i1).getCredit());
                                    map.put("date", signData.getSignCredits().get(i1).getTime());
                                    map.put("sign", "" + signData.getSignCredits().get(i1).isSign());
                                    map.put("signcount", "" + signData.getSignCredits().get(i1).getSignCount());
                                    signDays.add(map);
                                }
                            }
                            signDayAdapter.notifyDataSetChanged();
                            if (signData.getRecommendCreditGoods().size() > 0) {
                                for (int i1 = 0; i1 < signData.getRecommendCreditGoods().size(); i1++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("img", signData.getRecommendCreditGoods().get(i1).getImage());
                                    map.put("id", "" + signData.getRecommendCreditGoods().get(i1).getId());
                                    map.put("price", "" + signData.getRecommendCreditGoods().get(i1).getPrice());
                                    map.put("name", signData.getRecommendCreditGoods().get(i1).getName());
                                    map.put("expendcount", "" + signData.getRecommendCreditGoods().get(i1).getExpendCount());
                                    // "activity" is stored without "" +, so it keeps whatever type
                                    // isActivity returns, unlike the other goods fields.
                                    map.put("activity", signData.getRecommendCreditGoods().get(i1).isActivity());
                                    map.put("discountprice", "" + signData.getRecommendCreditGoods().get(i1).getDiscountPrice());
                                    goods.add(map);
                                }
                            }
                            goodsAdapter.notifyDataSetChanged();
                            if (signData.getCreditTasks().size() > 0) {
                                for (int i1 = 0; i1 < signData.getCreditTasks().size(); i1++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("title", signData.getCreditTasks().get(i1).getName());
                                    map.put("finishcount", "" + signData.getCreditTasks().get(i1).getFinnishCount());
                                    map.put("totalcount", "" + signData.getCreditTasks().get(i1).getCount());
                                    map.put("btname", signData.getCreditTasks().get(i1).getButton());
                                    map.put("content", signData.getCreditTasks().get(i1).getDesc());
                                    map.put("score", "" + signData.getCreditTasks().get(i1).getScore());
                                    // skip becomes a string here, which is the form the task click
                                    // handler compares.
                                    map.put("skip", "" + signData.getCreditTasks().get(i1).getSkip());
                                    map.put("id", "" + signData.getCreditTasks().get(i1).getTaskId());
                                    tasks.add(map);

                                }
                            }
                            taskAdapter.notifyDataSetChanged();

                            if (signData.getCreditIncreaseRecords().size() > 0) {
                                for (int i1 = 0; i1 < signData.getCreditIncreaseRecords().size(); i1++) {
                                    // Inserting at index i1 into the freshly cleared list appends
                                    // the messages in response order.
                                    creditMessages.add(i1, signData.getCreditIncreaseRecords().get(i1).getMessage());
                                }
                            }
                            // The marquee restarts with the rebuilt list on each successful
                            // response.
                            marqueeView.startWithList(creditMessages);
                            break;
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed; nothing is shown to the user.
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取认证状态
     */
    private void loadInfoStatus() {
        // On code 200 the int under "data" becomes infoStatus; other codes and errors leave its
        // previous value.
        OkHttpUtils.get().tag(this).url("https://prod.m.points-app.example/app/common/getInfoStatus").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    switch (code) {
                        case "200":
                            infoStatus = JsonUtils.getInt(jsonObject, "data");
                            break;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取榜单类型
     */
    private void loadRankingList() {
        // Fetches the ranking type and flags that skip code 5 forwards to RankingActivity.
        OkHttpUtils.get().tag(this).url("https://prod.m.points-app.example/app/common/rankingList").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    switch (code) {
                        case "200":
                            JSONObject object = JsonUtils.getJSONObject(jsonObject, "data");
                            // org.json's getString and getBoolean throw JSONException when a key
                            // is missing, which the catch below prints; fields assigned before the
                            // missing key keep their new values.
                            rankingType = object.getString("type");
                            dayFlag = object.getBoolean("dayData");
                            weekFlag = object.getBoolean("weekData");
                            monthFlag = object.getBoolean("monthData");
                            break;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Builds a full-screen, focusable popup on each call and shows it centred in back_img's
     * window; title decides which profile screen the go button opens.
     */
    private void showBusinessTip(final String title) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.business_state_tip, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background drawable together with outside-touchable lets a touch outside the content
        // dismiss the popup.
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both routes get an empty list for each image extra and fromtype "1"; only the
                // "医护" route also passes qulificationBackImg. The popup is dismissed after
                // startActivity.
                ArrayList<String> list = new ArrayList<String>();
                if (title.equals("医护")) {
                    Intent intent = new Intent(IntegralSignInActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IntegralSignInActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                tipPopup.dismiss();
            }
        });
    }


    /**
     * Builds the rule popup without showing it, and onClick shows it; the first text view gets
     * whatever signRuleDesc holds at that moment.
     */
    private void showRulePopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.singin_rule_popuwindow, null);
        DisplayMetrics mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        rulePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        rulePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rulePopup.setOutsideTouchable(true);
        rulePopup.setFocusable(true);
        TextView one_tv = (TextView) view.findViewById(R.id.tv_one);
        one_tv.setText(signRuleDesc);
        TextView two_tv = (TextView) view.findViewById(R.id.tv_two);
        ImageView knew = (ImageView) view.findViewById(R.id.img);
        // Tapping the image closes the popup from inside, besides a touch outside.
        knew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulePopup.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 5);
                startActivity(intent);
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are paused only when called on the main thread, and any exception from Glide
        // here is swallowed, so teardown continues.
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Created on the first showPermissionDialog call and reused after that.
     */
    AlertDialog dialog = null;
    /**
     * The four permissions checked and requested, with request code 1000, before video recording.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Passed as the filter list to both recorder builders.
     */
    String[] filterList;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1000 is handled; the superclass call at the end runs for every code.
        switch (requestCode) {
            case 1000: {
                // Recording starts only if every result is PERMISSION_GRANTED, and the loop stops
                // at the first denial; an empty grantResults leaves hasAllGranted true.
                boolean hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if (hasAllGranted) {
                    AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(3)
                            .setRatioMode(2)
                            .setRecordMode(2)
                            .setFilterList(filterList)
                            .setBeautyLevel(80)
                            .setBeautyStatus(true)
                            .setCameraType(CameraType.FRONT)
                            .setFlashType(FlashType.ON)
                            .setNeedClip(true)
                            .setMaxDuration(300 * 1000)
                            .setMinDuration(3 * 1000)
                            .setVideoQuality(VideoQuality.HD)
                            .setGop(5)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .setFrameRate(25)
                            .setCropMode(VideoDisplayMode.FILL)
                            .setSortMode(0)
                            .build();
                    VideoRecorder.startForResult(IntegralSignInActivity.this, 2001, recordParam);
                } else {
                    //没有取到权限
                    showPermissionDialog();
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores anything except a RESULT_OK result with non-null data for request 2001.
        if (requestCode != 2001 || resultCode != RESULT_OK || data == null) {
            return;
        }
        //录制裁剪页面返回
        if (data.getIntExtra("result_type", 0) == 4001) {
            String output_path = data.getStringExtra("crop_path");
        }
    }

    /**
     * Shown when a recording permission is denied; explains what is needed and offers the app's
     * page in system settings.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(IntegralSignInActivity.this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this package's details screen through a "package:" URI; NEW_TASK,
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of this app's back
                // stack and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so back and outside touches don't close it; only the buttons do, and the
        // negative one has an empty handler and relies on AlertDialog closing after a button
        // click.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The first builder's dialog is kept, and later calls build a new builder that is then
        // discarded; the isShowing check avoids calling show on a dialog already visible.
        if (dialog == null) {
            dialog = builder.create();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
