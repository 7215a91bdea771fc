/*
 * Runs the community home screen: a three-page ViewPager of child fragments under a tab header, a
 * publish menu, and a first-run guide overlay. When the view is created it reads the cached user,
 * or else registers a guest with the server and fetches the profile into the cache. It then builds
 * the pager, which for user types 2 and 4 also requests a review status that gates publishing. The
 * publish popup routes by user type, review status and the userInfoOne label to the topic,
 * question or video entry points. Video recording first goes through runtime permission requests,
 * with a flag stored in preferences deciding whether to ask directly or point the user to system
 * settings. EventBus messages toggle the new-activity dot on the third tab, and a label event
 * rebuilds the pager for the current user.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.FlagHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.store.ReleaseTopicCache;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.model.bean.ReleaseTopicSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.FragmentListPagerAdapter2;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.bbs.VideoRecorder;
import com.example.administrator.weihu.view.activity.home.ReleaseToipcActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class BbsHomeFragment extends Fragment {
    View rootView;
    /**
     * Set in onAttach and cleared in onDetach. Every use in this class, including the preference
     * lookups in onCreateView, relies on the fragment being attached at that moment.
     */
    protected Activity activity;

    /**
     * Bound by ButterKnife in onCreateView and null before then, so the handlers that touch these
     * views need the view to exist.
     */
    @BindView(R.id.publish_img)
    ImageView publish_img;

    @BindView(R.id.top_re)
    RelativeLayout top_re;

    @BindView(R.id.top_ll)
    LinearLayout top_ll;

    /**
     * Holds BbsFragment, Wulifragment and Attentionfragment at indexes 0, 1 and 2. The tab clicks
     * in onClick and onPageSelected both rely on this order.
     */
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.bbs_re)
    RelativeLayout bbs_re;

    /**
     * Each tab has a RelativeLayout click target, a View indicator and a TextView title. The
     * selected tab shows its indicator and a bold 17sp title; the other two hide their indicators
     * and use a normal 15sp title.
     */
    @BindView(R.id.bbs_v)
    View bbs_v;

    @BindView(R.id.bbs_tv)
    TextView bbs_tv;

    @BindView(R.id.video_re)
    RelativeLayout video_re;

    @BindView(R.id.video_v)
    View video_v;

    @BindView(R.id.video_tv)
    TextView video_tv;

    @BindView(R.id.attention_re)
    RelativeLayout attention_re;

    @BindView(R.id.attention_v)
    View attention_v;

    @BindView(R.id.attention_tv)
    TextView attention_tv;

    /**
     * Dot on the third tab. It is shown when the trends request returns data true or a FlagHolder
     * carries false.
     */
    @BindView(R.id.attention_remind)
    TextView attention_remind;

    /**
     * Reassigned on every initPager call, so these fields point at the pages held by the most
     * recent adapter.
     */
    BbsFragment bbsFragment;

    Wulifragment wuliFragment;

    Attentionfragment attentionFragment;

    /**
     * Passed as the filter list to both recorder parameter builders.
     */
    String[] filterList;

    /**
     * Read from guidePrefs on each checkGuide call. It stays true until one of the guide overlays
     * is removed.
     */
    private boolean isFirst;

    private DataCache dataCache;

    UserEntity userEntity;

    /**
     * Preference file "bbsguideflag". Its isFirst key gates the guide overlay and is written only
     * from the overlays' onRemoved callbacks.
     */
    SharedPreferences guidePrefs;

    SharedPreferences.Editor guideEditor;

    private FragmentListPagerAdapter2 pagerAdapter;

    /**
     * Review status returned by getInfoStatus. It stays 0 until that request answers with code
     * 200, and it is only requested for user types 2 and 4. The publish handlers proceed on 2,
     * toast on 1, show the certification tip on -1 or 3, and do nothing on any other value, 0
     * included.
     */
    private int userStatus = 0;

    /**
     * Scratch values that fetchUserInfo fills before copying them into a new UserEntity. As
     * fragment fields, they keep their previous contents whenever a branch does not set them.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";
    private int cityCode;
    private int provinceCode;
    private int sex;

    private LayoutInflater inflater;
    private PopupWindow publishPopup;

    /**
     * Copied from permissionPrefs when the video entry is tapped, right before startRecord reads
     * it.
     */
    private boolean permissionFirst;

    /**
     * Preference file "permissionflag". Its isFirst key becomes false the first time startRecord
     * finds a denied permission, and from then on startRecord takes the settings or rationale
     * path.
     */
    SharedPreferences permissionPrefs;

    SharedPreferences.Editor permissionEditor;

    private PopupWindow businessPopup;

    /**
     * The four runtime permissions the recorder needs. startRecord checks them in this order and
     * always requests all four together.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set once onCreateView has run, so checkGuide reads guidePrefs only after it has been
     * initialised.
     */
    private boolean viewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbs_home_fragment, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;

        // These lookups use activity, which onAttach has already set because attach precedes view
        // creation.
        guidePrefs = activity.getSharedPreferences("bbsguideflag", Context.MODE_PRIVATE);
        guideEditor = guidePrefs.edit();

        permissionPrefs = activity.getSharedPreferences("permissionflag", Context.MODE_PRIVATE);
        permissionEditor = permissionPrefs.edit();

        dataCache = DataCache.getInstance(activity);

        // With no cached user, the guest registration runs asynchronously and userEntity stays
        // null for the rest of this call. initPager therefore skips the status and trends requests
        // on this path.
        if ((UserEntity) dataCache.getAsObject("userEntity") == null) {
            registerGuest();
        } else {
            userEntity = (UserEntity) dataCache.getAsObject("userEntity");
        }

        // Must run after userEntity is resolved, because initPager reads the user type to decide
        // which requests to send.
        initPager();

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity=null;
    }

    /**
     * Public entry point for showing the guide. It does nothing before onCreateView has run, while
     * no user is known, or after isFirst has been stored false. User type 2 gets the overlay built
     * on the doc layout, and every other type gets the general one.
     */
    public void checkGuide(Boolean flag) {
        if (viewCreated) {
            isFirst = guidePrefs.getBoolean("isFirst", true);
            if (isFirst && userEntity != null) {
                if (userEntity.getUserType() == 2) {
                    showDocGuide();
                } else {
                    showBbsGuide();
                }
            }
        }
    }

    //接收通知消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder event) {
        if (event.getFlag()) {
            attention_remind.setVisibility(View.GONE);
        } else {
            attention_remind.setVisibility(View.VISIBLE);
        }
    }

    //接收通知消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder event) {
        if (event.getLabel().equals("1")) {
            if (dataCache == null) {
                dataCache = DataCache.getInstance(activity);
            }
            userEntity = (UserEntity) dataCache.getAsObject("userEntity");

            initPager();
        }
    }

    //引导页
    private void showBbsGuide() {
        // alwaysShow(true) leaves the show-or-skip decision to the isFirst flag checked in
        // checkGuide, not to the library's stored label. The page highlights the tab header as a
        // rounded rectangle and the publish button as a circle over the column guide layout.
        NewbieGuide.with(getActivity())
                .setLabel("bbs1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(top_re, HighLight.Shape.ROUND_RECTANGLE, 40, 10, (RelativeGuide) null)
                        .addHighLight(publish_img, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.bbs_homepage_column_guide)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The flag is stored only when the overlay is removed. If the overlay
                        // never reaches removal, the next checkGuide shows it again.
                        guideEditor.putBoolean("isFirst", false).apply();
                    }
                })
                .show();
    }

    //医护引导页
    private void showDocGuide() {
        // Same overlay as showBbsGuide, but with its own label and the layout for user type 2.
        // Both overlays write the same isFirst key, so removing either one stops both from
        // appearing.
        NewbieGuide.with(getActivity())
                .setLabel("bbs2")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(top_re, HighLight.Shape.ROUND_RECTANGLE, 40, 10, (RelativeGuide) null)
                        .addHighLight(publish_img, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.bbs_homepage_column_guide_doc)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        guideEditor.putBoolean("isFirst", false).apply();
                    }
                })
                .show();
    }

    //初始化页面
    private void initPager() {
        if (userEntity != null) {
            // Only user types 2 and 4 fetch the review status. For every other type userStatus
            // keeps its current value.
            if (userEntity.getUserType() == 2 || userEntity.getUserType() == 4) {
                requestInfoStatus();
            }

            //检查资讯新动态
            checkTrendsPush();
        }

        // Each call creates new child fragments and a new adapter, replacing the ones from any
        // earlier call.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        bbsFragment = new BbsFragment();
        wuliFragment = new Wulifragment();
        attentionFragment = new Attentionfragment();

        fragmentList.add(bbsFragment);
        fragmentList.add(wuliFragment);
        fragmentList.add(attentionFragment);

        pagerAdapter = new FragmentListPagerAdapter2(getChildFragmentManager(), fragmentList);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the styling applied in onClick, so swiping and tapping leave the header
                // in the same state.
                switch (position) {
                    case 0:
                        bbs_v.setVisibility(View.VISIBLE);
                        video_v.setVisibility(View.GONE);
                        attention_v.setVisibility(View.GONE);
                        bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        bbs_tv.setTextSize(17);
                        video_tv.setTextSize(15);
                        attention_tv.setTextSize(15);
                        break;
                    case 1:
                        bbs_v.setVisibility(View.GONE);
                        video_v.setVisibility(View.VISIBLE);
                        attention_v.setVisibility(View.GONE);
                        video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        bbs_tv.setTextSize(15);
                        video_tv.setTextSize(17);
                        attention_tv.setTextSize(15);
                        break;
                    case 2:
                        bbs_v.setVisibility(View.GONE);
                        video_v.setVisibility(View.GONE);
                        attention_v.setVisibility(View.VISIBLE);
                        attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        bbs_tv.setTextSize(15);
                        attention_tv.setTextSize(17);
                        video_tv.setTextSize(15);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page, the BbsFragment.
        viewpager.setCurrentItem(0);
    }

    /**
     * Bound by ButterKnife to the publish button and the three tab containers.
     */
    @OnClick({R.id.publish_img, R.id.bbs_re, R.id.video_re, R.id.attention_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_img:
                // showPublishPopup builds a new popup and assigns publishPopup, so it must run
                // before showAtLocation. The popup is centred over top_ll.
                showPublishPopup();
                publishPopup.showAtLocation(top_ll, Gravity.CENTER, 0, 0);
                break;
            case R.id.bbs_re:
                bbs_v.setVisibility(View.VISIBLE);
                video_v.setVisibility(View.GONE);
                attention_v.setVisibility(View.GONE);
                bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                bbs_tv.setTextSize(17);
                video_tv.setTextSize(15);
                attention_tv.setTextSize(15);
                // The header is styled before the page changes. When the page actually changes,
                // setCurrentItem also triggers onPageSelected, which applies the same styling
                // again.
                viewpager.setCurrentItem(0);
                break;
            case R.id.video_re:
                bbs_v.setVisibility(View.GONE);
                video_v.setVisibility(View.VISIBLE);
                attention_v.setVisibility(View.GONE);
                video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                bbs_tv.setTextSize(15);
                video_tv.setTextSize(17);
                attention_tv.setTextSize(15);
                viewpager.setCurrentItem(1);
                break;
            case R.id.attention_re:
                // With no user yet, the tap does nothing. A guest (user type -1) is sent to login
                // instead of opening the attention page.
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        gotoLogin();
                    } else {
                        bbs_v.setVisibility(View.GONE);
                        video_v.setVisibility(View.GONE);
                        attention_v.setVisibility(View.VISIBLE);
                        attention_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        bbs_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        video_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        bbs_tv.setTextSize(15);
                        attention_tv.setTextSize(17);
                        video_tv.setTextSize(15);
                        viewpager.setCurrentItem(2);
                    }
                }
                break;
        }
    }

    //前往登录页面
    private void gotoLogin() {
        // The sticky CodeHolder with code "5" is posted right after the login screen starts, so
        // subscribers that register after the post still receive it.
        startActivity(new Intent(activity, LoginActivity.class));
        EventBus.getDefault().postSticky(new CodeHolder("5"));
    }

    //检查是否有新动态推送
    private void checkTrendsPush() {
        // Every request in this class is tagged with this fragment, so one OkHttpUtils tag groups
        // them. Failures are ignored, because onError is empty.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.community.example/app/notice/trendsPush")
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
                            JSONObject object = new JSONObject(response.toString());
                            // The code is turned into a string by concatenation, so 200 becomes
                            // "200" and is then compared as text.
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // A true data value shows the dot and false hides it. The same
                                // flag is passed to the attention page's setAutoMarkRead.
                                Boolean flag = JsonUtils.getBoolean(object, "data");
                                //红点提示
                                if (flag) {
                                    attention_remind.setVisibility(View.VISIBLE);
                                } else {
                                    attention_remind.setVisibility(View.GONE);
                                }
                                // The field is read when the response arrives, so the flag reaches
                                // the page created by the latest initPager call.
                                attentionFragment.setAutoMarkRead(flag);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    //获取用户状态接口
    private void requestInfoStatus() {
        // Stores the status only on code 200. Errors and other codes leave the previous value,
        // which is 0 on a new fragment.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.community.example/app/common/getInfoStatus")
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
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                userStatus = JsonUtils.getInt(object, "data");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    //游客身份登记接口
    private void registerGuest() {
        // Sends source "4". Code 200 with data true, or code 40000, leads to fetchUserInfo. Code
        // 200 with data false ends here, so no profile is loaded on that path.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.community.example/app/user/addGuest")
                .addParams("source", "4")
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
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // getBoolean throws JSONException when data is missing or not a
                                // boolean, and the catch below only prints it.
                                Boolean isNewUser = Boolean.valueOf(object.getBoolean("data"));
                                if (isNewUser) {
                                    fetchUserInfo();
                                }
                            } else if (code.equals("40000")) {
                                fetchUserInfo();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    //获取用户信息接口
    private void fetchUserInfo() {
        // Builds a UserEntity from the profile and stores it in both the userEntity field and the
        // cache. It does not rebuild the pager or fetch the review status.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.community.example/app/user/info")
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
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(object, "data");
                                // The new entity is assigned to the field before parsing starts.
                                // It is written to the cache only after every required field has
                                // been read.
                                userEntity = new UserEntity();

                                // The user type decides which profile fields become the name, the
                                // label and the two info lines. Type 2 uses the real name, job
                                // title, hospital and clinic. Types 1 and 3 use the nickname, the
                                // level and two stoma fields; for example, level 3 gives userLabel
                                // "3".
                                if (dataObject.getInt("userType") == 2) {
                                    userName = dataObject.getString("trueName");
                                    userLabel = dataObject.getString("jobTitleName");
                                    userInfoOne = dataObject.getString("hospitalName");
                                    userInfoTwo = dataObject.getString("clinic");
                                } else if (dataObject.getInt("userType") == 1 || dataObject.getInt("userType") == 3) {
                                    userName = dataObject.getString("nickName");
                                    userLabel = dataObject.getInt("level") + "";
                                    userInfoOne = dataObject.getString("stomaTypeName");
                                    userInfoTwo = dataObject.getString("stomaTime");
                                } else if (dataObject.getInt("userType") == 4) {
                                    userName = dataObject.getString("nickName");
                                    userLabel = dataObject.getInt("level") + "";
                                    userInfoTwo = dataObject.getString("name");
                                    // type is read through get().toString(), so both the number 1
                                    // and the string "1" match "1". A value other than 1, 2 or 3
                                    // leaves userInfoOne with its previous content.
                                    String value = dataObject.get("type").toString();
                                    if (value.equals("1")) {
                                        // This label is the same text the publish handlers compare
                                        // getUserInfoOne against when they apply the review gate.
                                        userInfoOne = "造口用品厂商";
                                    } else if (value.equals("2")) {
                                        userInfoOne = "造口服务志愿者";
                                    } else if (value.equals("3")) {
                                        userInfoOne = "社会其他人士";
                                    }
                                } else {
                                    // Any other type, guests included, sets only userName. The
                                    // label and info lines keep whatever the fields already held.
                                    userName = dataObject.getString("nickName");
                                }

                                // Optional keys fall back to 0 or an empty string. For example, a
                                // profile without a city stores cityCode 0 and city "".
                                if (dataObject.has("cityCode")) {
                                    cityCode = dataObject.getInt("cityCode");
                                } else {
                                    cityCode = 0;
                                }

                                if (dataObject.has("city")) {
                                    userCity = dataObject.getString("city");
                                } else {
                                    userCity = "";
                                }

                                if (dataObject.has("provinceCode")) {
                                    provinceCode = dataObject.getInt("provinceCode");
                                } else {
                                    provinceCode = 0;
                                }

                                if (dataObject.has("sex")) {
                                    sex = dataObject.getInt("sex");
                                } else {
                                    sex = 0;
                                }

                                // userType, userId, icon and imId are required. getInt or
                                // getString throws if any of them is missing, and that skips the
                                // cache write below.
                                userEntity.setUserType(dataObject.getInt("userType"));
                                userEntity.setUserId(dataObject.getInt("userId"));
                                userEntity.setUserImg(dataObject.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                userEntity.setImid(dataObject.getString("imId"));

                                // Stores the entity under the same key that onCreateView and the
                                // LabelHolder handler read.
                                dataCache.put("userEntity", userEntity);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    //发布选择
    private void showPublishPopup() {
        // Inflates a new full-screen, focusable popup on each call and wires its three entries.
        // The caller shows it.
        inflater = (LayoutInflater) LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.edit_img_popuwindow, null);
        publishPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        publishPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        publishPopup.setOutsideTouchable(true);
        publishPopup.setFocusable(true);

        RelativeLayout publish_re = (RelativeLayout) view.findViewById(R.id.publish_re);
        RelativeLayout advisory_re = (RelativeLayout) view.findViewById(R.id.advisory_re);
        RelativeLayout video_re = (RelativeLayout) view.findViewById(R.id.video_re);
        TextView topic_tv = (TextView) view.findViewById(R.id.topic_tv);
        RelativeLayout re = (RelativeLayout) view.findViewById(R.id.re);

        // Type 2 users see the topic entry relabelled and the question entry hidden. With no user,
        // the layout's defaults stay.
        if (userEntity != null) {
            if (userEntity.getUserType() == 2) {
                topic_tv.setText("发布科普");
                advisory_re.setVisibility(View.GONE);
            } else {
                topic_tv.setText("发布话题");
                advisory_re.setVisibility(View.VISIBLE);
            }
        }

        // re is the backdrop behind the entries, and tapping it closes the popup.
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPopup.dismiss();
            }
        });

        //发布话题
        publish_re.setOnClickListener(new View.OnClickListener() {
            // Guests go to login and the popup closes. Type 2 users must pass the review gate on
            // userStatus. Other users pass through the same gate only when userInfoOne holds the
            // manufacturer label; everyone else opens the topic editor directly.
            @Override
            public void onClick(View v) {
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        gotoLogin();
                        publishPopup.dismiss();
                    } else {
                        if (userEntity.getUserType() == 2) {
                            if (userStatus == 2) {
                                // A skip bean with this screen set as its source is appended to
                                // the shared ReleaseTopicCache list before the editor starts. The
                                // popup closes only on paths that start the editor.
                                List<ReleaseTopicSkipBean> list = ReleaseTopicCache.getInstance().getItems();
                                ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                                skipBean.setFrom("社区");
                                list.add(skipBean);
                                ReleaseTopicCache.getInstance().setItems(list);
                                startActivity(new Intent(activity, ReleaseToipcActivity.class));
                                publishPopup.dismiss();
                            } else if (userStatus == -1) {
                                showBusinessStateTip("医护");
                            } else if (userStatus == 1) {
                                ToastUtil.getInstance(activity).show("审核期间无法操作");
                            } else if (userStatus == 3) {
                                showBusinessStateTip("医护");
                            }
                        } else {
                            if (userEntity.getUserInfoOne().equals("造口用品厂商")) {
                                if (userStatus == 2) {
                                    List<ReleaseTopicSkipBean> list = ReleaseTopicCache.getInstance().getItems();
                                    ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                                    skipBean.setFrom("社区");
                                    list.add(skipBean);
                                    ReleaseTopicCache.getInstance().setItems(list);
                                    startActivity(new Intent(activity, ReleaseToipcActivity.class));
                                    publishPopup.dismiss();
                                } else if (userStatus == -1) {
                                    showBusinessStateTip("厂商");
                                } else if (userStatus == 1) {
                                    ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                                } else if (userStatus == 3) {
                                    showBusinessStateTip("厂商");
                                }
                            } else {
                                List<ReleaseTopicSkipBean> list = ReleaseTopicCache.getInstance().getItems();
                                ReleaseTopicSkipBean skipBean = new ReleaseTopicSkipBean();
                                skipBean.setFrom("社区");
                                list.add(skipBean);
                                ReleaseTopicCache.getInstance().setItems(list);
                                startActivity(new Intent(activity, ReleaseToipcActivity.class));
                                publishPopup.dismiss();
                            }
                        }
                    }
                }
            }
        });

        //发布疑问
        advisory_re.setOnClickListener(new View.OnClickListener() {
            // Same gate as the topic entry, minus the type 2 branch, because this entry is hidden
            // for type 2 users. A guest is sent to login while the popup stays open.
            @Override
            public void onClick(View v) {
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        gotoLogin();
                    } else {
                        if (userEntity.getUserInfoOne().equals("造口用品厂商")) {
                            if (userStatus == 2) {
                                // Appends a skip bean with this screen set as its source to the
                                // PublishAdvisoryCache list, then starts the question editor.
                                List<PublishAdvisorySkipBean> list = PublishAdvisoryCache.getInstance().getItems();
                                PublishAdvisorySkipBean skipBean = new PublishAdvisorySkipBean();
                                skipBean.setFrom("社区");
                                list.add(skipBean);
                                PublishAdvisoryCache.getInstance().setItems(list);
                                startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                                publishPopup.dismiss();
                            } else if (userStatus == -1) {
                                showBusinessStateTip("厂商");
                            } else if (userStatus == 1) {
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            } else if (userStatus == 3) {
                                showBusinessStateTip("厂商");
                            }
                        } else {
                            List<PublishAdvisorySkipBean> list = PublishAdvisoryCache.getInstance().getItems();
                            PublishAdvisorySkipBean skipBean = new PublishAdvisorySkipBean();
                            skipBean.setFrom("社区");
                            list.add(skipBean);
                            PublishAdvisoryCache.getInstance().setItems(list);
                            startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                            publishPopup.dismiss();
                        }
                    }
                }
            }
        });

        //发布视频
        video_re.setOnClickListener(new View.OnClickListener() {
            // Refreshes permissionFirst from preferences first, so startRecord sees the stored
            // value. Otherwise it applies the same gates as the topic entry, ending in startRecord
            // instead of opening an editor.
            @Override
            public void onClick(View v) {
                permissionFirst = permissionPrefs.getBoolean("isFirst", true);
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        gotoLogin();
                    } else {
                        if (userEntity.getUserType() == 2) {
                            if (userStatus == 2) {
                                startRecord();
                            } else if (userStatus == -1) {
                                showBusinessStateTip("医护");
                            } else if (userStatus == 1) {
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            } else if (userStatus == 3) {
                                showBusinessStateTip("医护");
                            }
                        } else {
                            if (userEntity.getUserInfoOne().equals("造口用品厂商")) {
                                if (userStatus == 2) {
                                    startRecord();
                                } else if (userStatus == -1) {
                                    showBusinessStateTip("厂商");
                                } else if (userStatus == 1) {
                                    ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                                } else if (userStatus == 3) {
                                    showBusinessStateTip("厂商");
                                }
                            } else {
                                startRecord();
                            }
                        }
                    }
                }
            }
        });
    }

    //开始录制
    private void startRecord() {
        // flag stays true only when every permission is already granted. The loop stops at the
        // first denied permission, and every denied path sets flag false so recording does not
        // start.
        boolean flag = true;
        for (String permission : permissions) {
            int state = ContextCompat.checkSelfPermission(activity, permission);
            if (state == PackageManager.PERMISSION_DENIED) {
                // The first denial ever seen asks for all four permissions at once with code 1000.
                // It also stores the flag false so later taps take the other branch.
                if (permissionFirst) {
                    requestPermissions(permissions, 1000);
                    permissionEditor.putBoolean("isFirst", false).apply();
                    flag = false;
                    break;
                } else {
                    // On later taps, a false rationale result means the system will not show its
                    // own prompt, as after a "don't ask again" choice, so a dialog offers the app
                    // settings page. A true result means asking again can still prompt, so the
                    // request is repeated.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("权限申请")
                                .setMessage("使用该功能需要拍照、录音和存储权限，请前往系统设置开启权限。")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                        startActivity(i);
                                        publishPopup.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        publishPopup.dismiss();
                                    }
                                }).show();
                    } else {
                        requestPermissions(permissions, 1000);
                    }

                    permissionEditor.putBoolean("isFirst", false).apply();
                    flag = false;
                    break;
                }
            }
        }
        // Reached only when all four permissions are granted. onRequestPermissionsResult builds
        // the same recorder settings, so a change here must be repeated there.
        if (flag) {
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
                    .setMaxDuration(300000)
                    .setMinDuration(3000)
                    .setVideoQuality(VideoQuality.HD)
                    .setGop(5)
                    .setVideoCodec(VideoCodecs.H264_HARDWARE)
                    .setFrameRate(25)
                    .setCropMode(VideoDisplayMode.FILL)
                    .setSortMode(0)
                    .build();

            // Request code 2001 matches the check in onActivityResult. The publish popup closes
            // once recording starts.
            VideoRecorder.startForResult(activity, 2001, recordParam);
            publishPopup.dismiss();
        }
    }

    //商家提示
    private void showBusinessStateTip(String type) {
        // type selects the certification screen: "医护" opens PersonalInfoActivity, and any other
        // value opens BrandsPersonalInfoActivity.
        inflater = (LayoutInflater) LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.business_state_tip, null);
        businessPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        businessPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        businessPopup.setOutsideTouchable(true);
        businessPopup.setFocusable(true);
        // Anchored to publish_img, but with CENTER gravity, zero offsets and full-screen size the
        // popup covers the whole window. The listeners are wired after showing, on the same view.
        businessPopup.showAtLocation(publish_img, Gravity.CENTER, 0, 0);

        // cancel_tv and close_img only dismiss the tip.
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);

        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessPopup.dismiss();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessPopup.dismiss();
            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往认证，启动认证页面
                List<String> workBackList = new ArrayList<>();
                // One empty list is passed as both image extras on the "医护" path, and as
                // workBackImg on the other path. fromtype "1" goes to either screen. The casts
                // hold because the list is created as an ArrayList.
                if (type.equals("医护")) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) workBackList);
                    intent.putStringArrayListExtra("qulificationBackImg", (ArrayList<String>) workBackList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) workBackList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                businessPopup.dismiss();
            }
        });
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1000, sent from startRecord, is handled. If every permission is granted, the
        // recorder starts with the same settings as in startRecord; any refusal opens the settings
        // dialog.
        switch (requestCode) {
            case 1000:
                boolean flag = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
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
                            .setMaxDuration(300000)
                            .setMinDuration(3000)
                            .setVideoQuality(VideoQuality.HD)
                            .setGop(5)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .setFrameRate(25)
                            .setCropMode(VideoDisplayMode.FILL)
                            .setSortMode(0)
                            .build();

                    // Unlike startRecord, this path leaves the publish popup open.
                    VideoRecorder.startForResult(activity, 2001, recordParam);

                } else {
                    showPermissionDialog();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the recorder result for code 2001. result_type 4001 carries crop_path and
        // duration, and 4002 carries output_path; both are only shown in a toast. Other result
        // types, or a null intent with RESULT_OK, show nothing.
        if (requestCode == 2001) {
            //视频录制成功
            if (resultCode == Activity.RESULT_OK && data != null) {
                int resultType = data.getIntExtra("result_type", 0);
                if (resultType == 4001) {
                    String path = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    ToastUtil.getInstance(activity).show("文件路径为 " + path + " 时长为 " + duration);

                } else if (resultType == 4002) {
                    ToastUtil.getInstance(activity).show("文件路径为 " + data.getStringExtra("output_path"));

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.getInstance(activity).show("用户取消录制");
            }

        }
    }

    /**
     * 打开权限设置诶
     */
    AlertDialog permissionDialog = null;

    /**
     * Called when any permission in request 1000 is refused. The positive button opens this app's
     * details page in system settings, and the negative button only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\"," + "否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Targets this package's own details page by building a package: URI from the
                // activity's package name.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); //不保存该activity
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); //该activity不会在最近启动的里面出现
                startActivity(intent);
            }
        });

        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons do.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if (permissionDialog == null) {
            permissionDialog = builder.create();
        }
        // The isShowing check keeps a second refusal from showing a dialog that is already on
        // screen.
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onCreateView. The subscription survives view
        // recreation and ends only when the fragment is destroyed.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
