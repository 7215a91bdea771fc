/*
 * Runs the home screen of the app as a support Fragment. onCreateView binds views, reads several
 * first-run flags from SharedPreferences and, if reloadOnResume allows, calls loadHomeContent.
 * loadHomeContent registers a guest when no cached UserEntity exists; otherwise it shapes the
 * cards for the cached user type, rebuilds the slideshow and both grids, and starts a set of
 * OkHttp requests. Their callbacks write fields such as authStatus, latestPeriodicalId,
 * firstVideoId and the notice data, which click handlers read later, so a click before a response
 * arrives sees the defaults. Results come back through permission codes 101, 102 and 1000 and
 * activity-result codes 2001 and 103.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.video.common.utils.PermissionUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.SummaryHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.store.ReleaseTopicCache;
import com.example.administrator.weihu.model.store.SearchSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.model.bean.ReleaseTopicSkipBean;
import com.example.administrator.weihu.model.bean.SearchSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.SlideShowViewHome;
import com.example.administrator.weihu.view.adapter.HotVideoAdapter;
import com.example.administrator.weihu.view.adapter.HotZoneAdapter;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.bbs.VideoRecorder;
import com.example.administrator.weihu.view.activity.home.ExchangeDetailsActivity;
import com.example.administrator.weihu.view.activity.home.IntegralSignInActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.home.ReleaseToipcActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.InviteCodeActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Every view field below is filled by ButterKnife.bind in onCreateView, so none of them may be
 * touched before that call. switchTab casts the host to MainActivity, so this fragment works only
 * inside that activity.
 */
public class HomepageFragment extends Fragment {
    @BindView(R.id.advisory_online_re)
    RelativeLayout advisory_online_re;
    @BindView(R.id.editor_ll)
    LinearLayout editor_ll;
    @BindView(R.id.top_re)
    RelativeLayout top_re;
    @BindView(R.id.superior_re)
    RelativeLayout superior_re;
    @BindView(R.id.mid_ll)
    LinearLayout mid_ll;
    @BindView(R.id.hot_video_first_re)
    RelativeLayout hot_video_first_re;
    @BindView(R.id.repository_re)
    RelativeLayout repository_re;
    @BindView(R.id.patient_bbs_re)
    RelativeLayout patient_bbs_re;
    @BindView(R.id.patientInfo_re)
    RelativeLayout patientInfo_re;
    @BindView(R.id.doctorinfo_re)
    RelativeLayout doctorinfo_re;
    @BindView(R.id.floatbox_re)
    RelativeLayout floatbox_re;
    @BindView(R.id.advisory)
    TextView advisory;
    @BindView(R.id.advisory_content)
    TextView advisory_content;
    @BindView(R.id.hot_video_look_more)
    TextView hot_video_look_more;
    @BindView(R.id.recy_video)
    RecyclerView recy_video;
    @BindView(R.id.recy_zone)
    RecyclerView recy_zone;
    @BindView(R.id.video_first_img)
    ImageView video_first_img;
    @BindView(R.id.video_first_title)
    TextView video_first_title;
    @BindView(R.id.video_first_content)
    TextView video_first_content;
    @BindView(R.id.user_imgd)
    ImageView user_imgd;
    @BindView(R.id.user_imgp)
    ImageView user_imgp;
    @BindView(R.id.floatbox_img)
    ImageView floatbox_img;
    @BindView(R.id.floatbox_cancel)
    ImageView floatbox_cancel;
    @BindView(R.id.named_tv)
    TextView named_tv;
    @BindView(R.id.namep_tv)
    TextView namep_tv;
    @BindView(R.id.visitor_tv)
    TextView visitor_tv;
    @BindView(R.id.user_ll)
    LinearLayout user_ll;
    @BindView(R.id.hasanswer_num)
    TextView hasanswer_num;
    @BindView(R.id.bylook_num)
    TextView bylook_num;
    @BindView(R.id.search_tv)
    TextView search_tv;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.integral_re)
    RelativeLayout integral_re;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    /**
     * Container for the slideshow; loadHomeContent removes any SlideShowViewHome child here and
     * adds a new one on every reload.
     */
    @BindView(R.id.slider_re)
    RelativeLayout re;

    /**
     * Headline video id taken from element 0 of the hot-video response; 0 means none has loaded
     * yet, and the headline click handler ignores it.
     */
    private int firstVideoId = 0;
    /**
     * Set by the hot-zone response; the periodical tile opens WeihuWeeklyActivity only when this
     * is greater than 0.
     */
    private int latestPeriodicalId = 0;
    /**
     * Topic id from the hot-zone response, passed to TopicDetailsActivity when the second zone
     * tile is clicked; it stays 0 until that response arrives.
     */
    private int topicId = 0;
    /**
     * True when the hot-zone response flags the periodical as updated; a click on the periodical
     * tile then also calls hidePeriodicalUpdate.
     */
    private boolean periodicalNotice = false;
    /**
     * Reassigned by each popup builder from the current context just before inflating.
     */
    private LayoutInflater inflater;
    /**
     * Shared by the sign-in and publish popups, so whichever was built last is the one dismissed
     * by mainPopup.dismiss() calls.
     */
    private PopupWindow mainPopup;
    private PopupWindow updatePopup;
    private PopupWindow notificationPopup;
    private PopupWindow businessPopup;
    private PopupWindow gpsPopup;
    /**
     * videoList and zoneList are handed by reference to their adapters, so responses must clear
     * and refill these same list objects and then call notifyDataSetChanged, not replace them.
     */
    private ArrayList<Map<String,Object>> videoList = new ArrayList<Map<String,Object>>();
    private ArrayList<Map<String,Object>> zoneList = new ArrayList<Map<String,Object>>();

    /**
     * Created in loadHomeContent; loadHotVideos and markPeriodicalRead callbacks dereference
     * these, so they must exist before the responses arrive.
     */
    private HotVideoAdapter videoAdapter;
    private HotZoneAdapter zoneAdapter;

    /**
     * Both strings are built by signIn's response and read by showSignInPopup, which must run
     * after they are assigned.
     */
    String creditText;
    String signInTip;

    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";

    private int cityCode;
    private int provinceCode;
    private int sex;

    private String marketUrl = "";
    private String releaseNotes = "";
    private String versionName = "";
    private boolean forcedUpdate = false;

    /**
     * The installed version split into parts, 1.4.4, matching the "1.4.4" sent by checkAppUpdate
     * and updateUserTags; all three places must change together.
     */
    private int versionCode = 1;
    private int localMajorVersion = 1;
    private int localMinorVersion = 4;
    private int localPatchVersion = 4;

    /**
     * Parsed from the server's version string by checkAppUpdate; they keep their old values, 0 at
     * first, when that string has neither one nor two dots.
     */
    private int remoteMajorVersion;
    private int remoteMinorVersion;
    private int remotePatchVersion;

    /**
     * Gates the load in onCreateView. onAppReady sets it false so the first load waits for
     * checkAppUpdate, whose branches set it back to true and call loadHomeContent themselves.
     */
    private boolean reloadOnResume = true;
    /**
     * Certification state from loadInfoStatus. The publish and record handlers act on 2, -1 or 3,
     * and 1; the default 0, seen before the response arrives, matches none of those branches, so
     * such clicks do nothing.
     */
    private int authStatus = 0;

    //宣传广告
    private boolean noticeEnabled = false;
    /**
     * The notice fields are filled by loadActivityNotice only while floatboxFirst is true;
     * noticeSkipType holds the integer skipType as a string, and the floatbox click handler
     * compares it against "1" to "8".
     */
    private String noticeImage = "";
    private String noticeSkipType = "";
    private String noticeSkipData = "";
    private String noticeId = "";
    /**
     * Resting translationX of the floating box, captured in loadHomeContent before any animation;
     * both slide animations are computed from it.
     */
    private float floatboxX;
    /**
     * Tracks whether the floating box is currently slid in, so the touch listener starts each
     * slide animation once per state change instead of on every touch event.
     */
    private boolean floatboxShown = true;

    //引导
    private boolean locationFirst;
    /**
     * Each first-run flag is read from its own preference file under the key "isFirst", defaulting
     * to true. It is cleared in storage by the matching dismiss or success path, and the field
     * picks that up on the next onCreateView.
     */
    private boolean notificationFirst;
    private boolean floatboxFirst;
    /**
     * Kept as fields because onCreateView creates each only when null, so a recreated view of the
     * same instance reuses them.
     */
    SharedPreferences locationPrefs;
    SharedPreferences notificationPrefs;
    SharedPreferences floatboxPrefs;
    SharedPreferences.Editor locationEditor;
    SharedPreferences.Editor notificationEditor;

    /*高德地图声明*/
    private AMapLocationClientOption locationOption = null;
    /**
     * Created by requestLocation, which only runs when the location flag is set and the cached
     * user has an empty city. Permission result 102 and activity result 103 call startLocation on
     * it.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Receives the single fix requested by buildLocationOption. A zero error code uploads the
     * province and city; the other code checked here shows the GPS popup while the location flag
     * is still set.
     */
    AMapLocationListener locationListener = new AMapLocationListener(){
        /**
         * 定位监听
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0){
                    updateUserCity(location.getProvince(),location.getCity());
                }
                else if (location.getErrorCode() == 12) {
                    // Any exception from building or showing the popup is swallowed, so a failed
                    // tip leaves location handling as it was.
                    try {
                        if (locationFirst) {
                            showGpsTip();
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
    };

    /*home引导*/
    private boolean homeGuideShown;
    /**
     * homeguideflag decides whether the guide chain runs; showMidGuide and showDoctorGuide set it
     * false when their overlay is removed.
     */
    SharedPreferences homeGuidePrefs;
    SharedPreferences.Editor homeGuideEditor;

    /*view是否加载状态*/
    private boolean viewReady = false;

    /**
     * The inflated layout, kept so onCreateView can return the same view that ButterKnife bound.
     */
    View rootView;

    //适配
    float density = 1.0f;
    /**
     * Cache that holds the UserEntity under "userEntity"; loadHomeContent treats a missing entry
     * as a device without a guest or user yet.
     */
    private DataCache dataCache;
    /**
     * Set in onAttach and cleared in onDetach; async callbacks that reach Glide or the popups
     * check it because a response can arrive after detach.
     */
    protected Activity activity;
    /**
     * Loaded from dataCache in loadHomeContent or rebuilt by loadUserProfile; click handlers and
     * guides check it for null because they can fire before either happens.
     */
    UserEntity user;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not applied until
        // the fragment's container attaches the view.
        rootView = inflater.inflate(R.layout.homepage_fragment, null);
        // Must run before anything below touches a bound view, loadHomeContent included.
        ButterKnife.bind(this,rootView);

        //初始化屏幕尺寸
        ScreenUtil.init(activity);
        // Converts the dp constants used later; for example a density of 3.0 turns the 57 dp top
        // margin into 171 px.
        density = ScreenUtil.getDensity();

        // Lets refreshGuide know the bound views and preference objects now exist.
        viewReady = true;

        dataCache = DataCache.getInstance(activity);

        //引导声明
        if(notificationPrefs == null){
            // The flags are read again on every onCreateView, so a flag cleared during a previous
            // view's life takes effect on the next one.
            notificationPrefs = activity.getSharedPreferences("notificationflag",Context.MODE_PRIVATE);
        }
        notificationFirst = notificationPrefs.getBoolean("isFirst",true);
        notificationEditor = notificationPrefs.edit();

        if(floatboxPrefs == null){
            floatboxPrefs = activity.getSharedPreferences("floatboxflag",Context.MODE_PRIVATE);
        }
        floatboxFirst = floatboxPrefs.getBoolean("isFirst",true);

        if(locationPrefs == null){
            locationPrefs = activity.getSharedPreferences("locationflag",Context.MODE_PRIVATE);
        }
        locationFirst = locationPrefs.getBoolean("isFirst",true);
        locationEditor = locationPrefs.edit();

        // permissionPrefs and its editor are declared near onRequestPermissionsResult;
        // openVideoRecorder uses them to tell a first permission request from a repeat.
        if(permissionPrefs == null){
            permissionPrefs = activity.getSharedPreferences("permissionflag",Context.MODE_PRIVATE);
        }
        permissionEditor = permissionPrefs.edit();

        if(homeGuidePrefs == null){
            homeGuidePrefs = activity.getSharedPreferences("homeguideflag",Context.MODE_PRIVATE);
        }
        homeGuideEditor = homeGuidePrefs.edit();

        // Skipped when onAppReady has already cleared the flag, in which case checkAppUpdate's
        // response performs the load.
        if(reloadOnResume) {
            loadHomeContent();
        }

        // EventBus rejects registering the same subscriber twice, and this method can run again
        // for the same instance, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context; MainActivity is needed later by switchTab.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending OkHttp callbacks can still run after this, which is why several of them check
        // activity for null.
        this.activity = null;
    }

    /**
     * The Boolean argument is ignored; the guide is shown only when the view has been created and
     * a user is already known.
     */
    public void refreshGuide(Boolean is) {
        if(viewReady) {
            if (user != null) {
                showGuideIfNeeded();
            }
        }
    }

    /**
     * Delivered on the main thread because it ends in view updates; only the label "1" triggers a
     * reload, other labels are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder event) {
        if(event.getLabel().equals("1")) {
            //重新加载数据
            reloadOnResume = true;
            // An event can arrive before onCreateView has created the cache, so it is fetched here
            // first.
            if (dataCache == null) {
                dataCache = DataCache.getInstance(activity);
            }
            loadHomeContent();
        }
    }

    /**
     * Clears the load gate first, so an onCreateView that runs afterwards does not load on its
     * own. With true, the update check drives the home load; with false nothing loads from here.
     */
    public void onAppReady(Boolean isReady) {
        reloadOnResume = false;
        if(isReady) {
            checkAppUpdate();
            updateUserTags();
        }
    }

    /**
     * Rebuilds the whole screen. The user-dependent part sits in a try block whose exceptions are
     * swallowed, so the slideshow, grids and refresh setup below still run when it fails.
     */
    private void loadHomeContent() {
        try {
            //获取检查缓存 判断是否为游客身份
            if (dataCache.getAsObject("userEntity") == null) {
                // The new guest is fetched and cached by loadUserProfile through registerGuest's
                // callback; the user-type card setup below waits for a later loadHomeContent.
                registerGuest();
            } else {
                // The three requests below only start work; authStatus and the notification count
                // arrive later, so the auth checks in the publish popup see 0 until then.
                user = (UserEntity) dataCache.getAsObject("userEntity");

                //获取未读通知数量
                loadTipsCount();

                prepareFilters();

                loadInfoStatus();

                // Type 2 shows the doctor card, -1 the guest card with a login prompt, and any
                // other type the patient card with credits, sign-in and an optional location
                // request.
                if (user.getUserType() == 2) {
                    //加载医护人员个人信息卡片
                    patientInfo_re.setVisibility(View.GONE);
                    doctorinfo_re.setVisibility(View.VISIBLE);
                    advisory.setText("在线答疑");
                    advisory_content.setText("爱心帮助造口患者");

                    //获取用户个人信息
                    loadUserInfo();
                    showGuideIfNeeded();
                } else if (user.getUserType() == -1) {
                    // Guests get the default avatar and the login text; their guide is shown
                    // directly because the sign-in popup that triggers it for other users is
                    // skipped.
                    patientInfo_re.setVisibility(View.VISIBLE);
                    doctorinfo_re.setVisibility(View.GONE);
                    integral_re.setVisibility(View.GONE);
                    visitor_tv.setVisibility(View.VISIBLE);
                    namep_tv.setText("点击登录/注册");
                    advisory.setText("在线咨询");
                    advisory_content.setText("造口师帮你解决护理难题");

                    // Circle-crop avatar with a placeholder; the Glide call below runs only on the
                    // main thread because Glide.with can't be used off it.
                    MultiTransformation transformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
                    RequestOptions requestOptions = new RequestOptions()
                            .bitmapTransform(transformation)
                            .placeholder(R.mipmap.userimgpreloadsix);

                    if(Util.isOnMainThread()) {
                        Glide.with(HomepageFragment.this.activity).load(R.mipmap.nodoctoricon)
                                .apply(requestOptions).into(user_imgp);
                    }
                    showGuideIfNeeded();

                    // Places the editor button 57 dp from the top and 15 dp from the right; at
                    // density 2.0 that is 114 px and 30 px.
                    setMargins(editor_ll, 0, (int)(57.0f * density), (int)(15.0f * density), 0);
                } else {
                    patientInfo_re.setVisibility(View.VISIBLE);
                    doctorinfo_re.setVisibility(View.GONE);
                    integral_re.setVisibility(View.VISIBLE);
                    visitor_tv.setVisibility(View.GONE);
                    advisory.setText("在线咨询");
                    advisory_content.setText("造口师帮你解决护理难题");

                    // City lookup happens only while the location flag is set and the cached user
                    // has an empty city; a successful upload clears the flag.
                    if(locationFirst) {
                        if(user.getUserCity().equals("")) {
                            requestLocation();
                        }
                    }

                    //获取用户个人信息
                    loadUserInfo();

                    //用户签到
                    signIn();

                    // Same margin as the guest branch; the doctor branch instead sets it in
                    // loadUserInfo from the measured height of user_ll.
                    setMargins(editor_ll, 0, (int)(57.0f * density), (int)(15.0f * density), 0);
                }
            }
        } catch (Exception e) {
        }

        // The rest needs an Activity for the slideshow, adapters and Glide, so it is skipped while
        // detached.
        if (activity != null) {
            // Read before any animation so the slide animations return to this value.
            floatboxX = floatbox_re.getTranslationX();

            //宣传广告幻灯片处理
            for (int i = re.getChildCount() - 1; i >= 0; i--) {
                // Iterating from the last child down keeps the remaining indices valid while views
                // are removed, and clears any slideshow from a previous load so only one remains.
                if (re.getChildAt(i) instanceof SlideShowViewHome) {
                    re.removeViewAt(i);
                }
            }
            // The new view is added without layout params, so getLayoutParams returns the
            // RelativeLayout params the parent generated, which are then edited.
            SlideShowViewHome slideShowViewHome = new SlideShowViewHome(activity);
            re.addView(slideShowViewHome);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideShowViewHome.getLayoutParams();
            // -1 is the value of MATCH_PARENT.
            layoutParams.width = -1;

            //幻灯片高度为屏幕宽减去两侧边距后的31/75
            layoutParams.height = (int) ((ScreenUtil.getScreenWidth() - 60.0f * density) * 31f / 75f);
            // Height is (screen width - 60 dp) * 31 / 75; with a 1080 px screen at density 3.0
            // that is (1080 - 180) * 31 / 75 = 372 px.
            slideShowViewHome.setLayoutParams(layoutParams);

            // Two columns with vertical scrolling turned off, so the grid does not scroll inside
            // the outer pull-to-refresh ScrollView, which handles scrolling.
            GridLayoutManager manager1 = new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            recy_video.setLayoutManager(manager1);
            videoAdapter = new HotVideoAdapter(activity, videoList);
            recy_video.setAdapter(videoAdapter);
            // Positions index videoList, which holds response items from index 1 on; the headline
            // item 0 has its own click handler.
            videoAdapter.setOnItemClickListener(new HotVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The detail screen gets its argument through this shared store: the current
                    // list is read, a bean is appended, the list is stored back, and then the
                    // activity starts without extras.
                    List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();

                    VideoDetailSkipBean videoDetailSkipBean = new VideoDetailSkipBean();
                    videoDetailSkipBean.setFrom("首页");
                    // The id was stored as a string by loadHotVideos, so toString returns it
                    // unchanged.
                    videoDetailSkipBean.setId(videoList.get(position).get("id").toString());
                    videoDetailSkipBean.setForId("");

                    items.add(videoDetailSkipBean);

                    VideoDetailSkipStore.getInstance().setItems(items);
                    startActivity(new Intent(getActivity(), VideoDetailsActivity.class));
                }
            });

            // Despite its name this starts the hot-zone request; its response fills zoneList and
            // notifies zoneAdapter, which is created a few lines below before any response can be
            // handled.
            markPeriodicalRead();

            // Unlike the video grid, this layout manager keeps its default scrolling.
            GridLayoutManager manager2 = new GridLayoutManager(activity, 2);
            manager2.setOrientation(LinearLayoutManager.VERTICAL);
            recy_zone.setLayoutManager(manager2);
            zoneAdapter = new HotZoneAdapter(activity, zoneList);
            recy_zone.setAdapter(zoneAdapter);
            // Tile 0 is the periodical and tile 1 the topic, matching the order in which
            // markPeriodicalRead adds them to zoneList.
            zoneAdapter.setOnItemClickListener(new HotZoneAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position == 0) {
                        // Guards against opening the weekly screen before the hot-zone response
                        // has set a real id.
                        if (latestPeriodicalId > 0) {
                            // Posts the read mark only when the response flagged an update, then
                            // opens the periodical either way.
                            if (periodicalNotice) {
                                hidePeriodicalUpdate();
                            }

                            List<WeihuWeeklySkipBean> weeklySkipBeans = WeihuWeeklyCache.getInstance().getItems();

                            WeihuWeeklySkipBean bean = new WeihuWeeklySkipBean();
                            bean.setFrom("首页");

                            bean.setId(latestPeriodicalId + "");

                            weeklySkipBeans.add(bean);

                            WeihuWeeklyCache.getInstance().setItems(weeklySkipBeans);

                            startActivity(new Intent(activity, WeihuWeeklyActivity.class));
                        }
                    } else if (position == 1) {
                        List<TopicDetailSkipBean> items1 = TopicDetailCache.getInstance().getItems();

                        TopicDetailSkipBean bean1 = new TopicDetailSkipBean();
                        bean1.setFrom("首页");
                        bean1.setId(topicId + "");
                        bean1.setForId("");

                        items1.add(bean1);
                        TopicDetailCache.getInstance().setItems(items1);

                        startActivity(new Intent(activity, TopicDetailsActivity.class));
                    }
                }
            });
            // Called on every reload; it re-sets the labels and listeners on the same scroll view,
            // replacing the earlier ones.
            setupRefresh();

            // Both requests start after the adapters above exist, because their callbacks use
            // videoAdapter and the floating-box views.
            loadHotVideos();

            loadActivityNotice();
        }
    }

    /**
     * Reads the stored flag on each call. If the guide is still pending it starts the doctor or
     * non-doctor chain; otherwise it offers the notification tip when notifications are off and
     * that tip's own flag is still set.
     */
    private void showGuideIfNeeded() {
        // Kept in a field but re-read here, so clearing the flag in an onRemoved callback stops
        // the chain on the next call.
        homeGuideShown = homeGuidePrefs.getBoolean("isFirst",true);
        if(homeGuideShown) {
            if(user != null) {
                if (user.getUserType() == 2) {
                    showDoctorGuide();
                } else {
                    showSearchGuide();
                }
            }
        }
        else {
            // Same condition that ends the guide chains, so a user who already finished the guide
            // still sees the notification tip once.
            if(user != null) {
                if (!WHApplication.getInstance().isNotificationEnabled()) {
                    if (notificationFirst) {
                        showNotificationTip();
                    }
                }
            }
        }
    }

    //非医护用户的搜索框引导
    private void showSearchGuide() {
        // alwaysShow(true) keeps the guide library from hiding the page by its own count, so
        // whether it repeats depends only on homeguideflag. Removing this page starts
        // showMidGuide, chaining the two steps.
        NewbieGuide.with(getActivity()).setLabel("home1").alwaysShow(true).addGuidePage(GuidePage.newInstance().addHighLight(search_tv, HighLight.Shape.ROUND_RECTANGLE, 40,10, (RelativeGuide)null).setLayoutRes(R.layout.homepage_search_guide, new int[0])).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            // Runs when the user closes the overlay and moves on to the second step.
            @Override
            public void onRemoved(Controller controller) {
                showMidGuide();
            }
        }).show();
    }

    //非医护用户的中部大icon引导
    private void showMidGuide() {
        // Last step of the non-doctor chain, highlighting the same mid_ll block the doctor guide
        // uses but with its own layout.
        NewbieGuide.with(getActivity()).setLabel("home2").alwaysShow(true).addGuidePage(GuidePage.newInstance().addHighLight(mid_ll, HighLight.Shape.ROUND_RECTANGLE, 40,10, (RelativeGuide)null).setLayoutRes(R.layout.homepage_mid_guide, new int[0])).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                if(user != null) {
                    if (!WHApplication.getInstance().isNotificationEnabled()) {
                        if (notificationFirst) {
                            showNotificationTip();
                        }
                    }
                }

                // Written only when the final step is removed, so leaving during the first step
                // brings the whole chain back on the next call.
                homeGuideEditor.putBoolean("isFirst",false).apply();
            }
        }).show();
    }

    //医生用户 大icon引导
    private void showDoctorGuide() {
        // Single-step guide for doctors; its onRemoved does the same notification check and flag
        // clear as the end of the non-doctor chain.
        NewbieGuide.with(getActivity()).setLabel("home3").alwaysShow(true).addGuidePage(GuidePage.newInstance().addHighLight(mid_ll, HighLight.Shape.ROUND_RECTANGLE, 40,10, (RelativeGuide)null).setLayoutRes(R.layout.homepage_mid_guide_doc, new int[0])).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                if(user != null) {
                    if (!WHApplication.getInstance().isNotificationEnabled()) {
                        if (notificationFirst) {
                            showNotificationTip();
                        }
                    }
                }

                homeGuideEditor.putBoolean("isFirst",false).apply();
            }
        }).show();
    }

    /**
     * Allows only pull-down. The end labels below are set for the footer, and onPullUpToRefresh is
     * left empty.
     */
    private void setupRefresh() {
        // Scrolls back to the top each time loadHomeContent rebuilds the screen.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);

        // The (true, false) proxy addresses only the header labels; the (false, true) proxy below
        // addresses only the footer.
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads only the hot videos; user info, hot zone and notice stay as
                // they were.
                loadHotVideos();

                // Ends the spinner after a fixed delay, not when the request finishes, so a slow
                // response can land after the spinner has closed.
                finishRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the ScrollView still receives every event. ACTION_MOVE slides the
            // box out; any other action (DOWN, UP, CANCEL) slides it back. For DOWN, MOVE, UP with
            // the box shown: DOWN does nothing, MOVE slides out, UP slides in.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // floatboxShown makes repeated MOVE events start only one animation; the box must
                // also be enabled by the server and not dismissed.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if(floatboxFirst && noticeEnabled && floatboxShown) {
                        slideOutFloatbox(floatbox_re);
                        floatboxShown = false;
                    }
                } else {
                    // Only reverses a box that was slid out, so taps without movement start no
                    // animation.
                    if(floatboxFirst && noticeEnabled && !floatboxShown) {
                        slideInFloatbox(floatbox_re);
                        floatboxShown = true;
                    }
                }
                // Not consuming the event leaves scrolling and pull-to-refresh working.
                return false;
            }
        });
    }

    /**
     * The Handler binds to the looper of the calling thread; the refresh listener calls this on
     * the main thread, where onRefreshComplete must run.
     */
    public void finishRefresh() {
        // Posts onRefreshComplete 1000 ms after the call, independent of the video request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Moves the box 200 px right of floatboxX while fading alpha from 1 to 0 over 1000 ms; because
     * fixed start values are used, a reverse started midway jumps to its own start.
     */
    private void slideOutFloatbox(final ViewGroup view) {
        //平移
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationX", floatboxX, floatboxX + 200);
        //透明度变化
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.f, 0.f);
        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // with() starts both animators together so the slide and the fade stay in step.
        animatorSet.play(translationAnimator).with(alphaAnimator);
        //动画播放时间
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Mirror of slideOutFloatbox: from floatboxX + 200 back to floatboxX with alpha 0 to 1, so the
     * two must use the same offset.
     */
    private void slideInFloatbox(final ViewGroup view) {
        //平移
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationX", floatboxX + 200, floatboxX);
        //透明度变化
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f);
        //组合动画
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnimator).with(alphaAnimator);
        //动画播放时间
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * One handler for all bound click targets, dispatched by view id; ids not listed here never
     * reach it.
     */
    @OnClick({R.id.advisory_online_re,R.id.search_tv, R.id.repository_re, R.id.patient_bbs_re, R.id.hot_video_look_more, R.id.editor_ll, R.id.floatbox_cancel, R.id.floatbox_img,R.id.namep_tv,R.id.hot_video_first_re,R.id.superior_re,R.id.user_imgp,R.id.user_imgd})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab indices 1, 2 and 3 are the ViewPager pages switchTab selects; changing the page
            // order in MainActivity changes where these buttons lead.
            case R.id.advisory_online_re:
                this.switchTab(2);
                break;
            case R.id.search_tv:
                Map<String,String> map = new HashMap<String,String>();
                map.put("type","home");
                // Reports an analytics event with a value of 1 and a type attribute before opening
                // search.
                MobclickAgent.onEventValue(activity,"10020",map,1);

                // Hands the source label to the search screen through SearchSkipCache, using the
                // same read, append and store pattern as the other detail screens.
                List<SearchSkipBean> searchSkipBeans = SearchSkipCache.getInstance().getItems();
                SearchSkipBean searchSkipBean = new SearchSkipBean();
                searchSkipBean.setFrom("首页");
                searchSkipBeans.add(searchSkipBean);
                SearchSkipCache.getInstance().setItems(searchSkipBeans);

                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.repository_re:
                this.switchTab(1);
                break;
            case R.id.patient_bbs_re:
                this.switchTab(3);
                break;
            case R.id.hot_video_look_more:
                this.switchTab(1);
                break;
            case R.id.namep_tv:
                if (user != null) {
                    if (user.getUserType() == -1) { //游客
                        goToLogin();
                    }
                }
                break;
            case R.id.editor_ll:
                MobclickAgent.onEvent(activity,"10003");
                showPublishPopup();
                // The popup is created fresh by showPublishPopup and then anchored to search_tv
                // only to obtain a window; Gravity.CENTER places it in the middle.
                mainPopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.floatbox_cancel:
                // Dismissing hides the box now and clears floatboxflag, so after the next
                // onCreateView neither loadActivityNotice nor the touch listener shows it again.
                if(noticeEnabled && floatbox_re.getVisibility() == View.VISIBLE) {
                    floatbox_re.setVisibility(View.GONE);
                    floatboxPrefs.edit().putBoolean("isFirst",false).apply();
                }
                break;
            case R.id.floatbox_img:
                // Records the click first, then routes by noticeSkipType. Types 1, 2, 4 and 7 pass
                // noticeSkipData as an id through a store, 3 opens it as a URI, 6 sends it as an
                // extra, and a type outside "1" to "8" only records the click.
                if(noticeEnabled) {
                    reportNoticeClick(noticeId);
                    if(noticeSkipType.equals("1")) {//健康知识文章
                        List<HealthInfoDetailSkipBean> healthInfoDetailSkipBeans = HealthInfoDetailSkipCache.getInstance().getItems();

                        HealthInfoDetailSkipBean healthInfoDetailSkipBean = new HealthInfoDetailSkipBean();
                        healthInfoDetailSkipBean.setFrom("首页");
                        healthInfoDetailSkipBean.setId(noticeSkipData);
                        healthInfoDetailSkipBean.setForId("");

                        healthInfoDetailSkipBeans.add(healthInfoDetailSkipBean);

                        HealthInfoDetailSkipCache.getInstance().setItems(healthInfoDetailSkipBeans);

                        startActivity(new Intent(activity, HealthInfoDetailsActivity.class));
                    }
                    else if(noticeSkipType.equals("2")) {//视频详情
                        List<VideoDetailSkipBean> videoDetailSkipBeans = VideoDetailSkipStore.getInstance().getItems();

                        VideoDetailSkipBean videoDetailSkipBean = new VideoDetailSkipBean();
                        videoDetailSkipBean.setFrom("首页");
                        videoDetailSkipBean.setId(noticeSkipData);
                        videoDetailSkipBean.setForId("");

                        videoDetailSkipBeans.add(videoDetailSkipBean);

                        VideoDetailSkipStore.getInstance().setItems(videoDetailSkipBeans);

                        startActivity(new Intent(activity, VideoDetailsActivity.class));
                    }
                    else if(noticeSkipType.equals("3")) {//跳转链接
                        // The skip data is used directly as the URI for an ACTION_VIEW intent, so
                        // the server decides where it leads.
                        Uri uri = Uri.parse(noticeSkipData);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                    else if(noticeSkipType.equals("4")) {//话题详情
                        List<TopicDetailSkipBean> topicDetailSkipBeens = TopicDetailCache.getInstance().getItems();

                        TopicDetailSkipBean topicDetailSkipBean = new TopicDetailSkipBean();
                        topicDetailSkipBean.setFrom("首页");
                        topicDetailSkipBean.setId(noticeSkipData);
                        topicDetailSkipBean.setForId("");

                        topicDetailSkipBeens.add(topicDetailSkipBean);
                        TopicDetailCache.getInstance().setItems(topicDetailSkipBeens);

                        startActivity(new Intent(activity, TopicDetailsActivity.class));
                    }
                    else if(noticeSkipType.equals("5")) {//积分商城
                        // Store type 5 and the superior_re tile use the same "type" extra of "3",
                        // so both open the store the same way.
                        Intent intent = new Intent(activity, IntegralStoreActivity.class);
                        intent.putExtra("type","3");
                        startActivity(intent);
                    }
                    else if(noticeSkipType.equals("6")) {//兑换详情
                        Intent intent = new Intent(activity, ExchangeDetailsActivity.class);
                        intent.putExtra("type","3");
                        intent.putExtra("id",noticeSkipData);//商品id
                        startActivity(intent);
                    }
                    else if(noticeSkipType.equals("7")) {//周刊详情
                        List<WeihuWeeklySkipBean> weeklySkipBeans = WeihuWeeklyCache.getInstance().getItems();

                        WeihuWeeklySkipBean bean = new WeihuWeeklySkipBean();
                        bean.setFrom("首页");

                        bean.setId(noticeSkipData);

                        weeklySkipBeans.add(bean);

                        WeihuWeeklyCache.getInstance().setItems(weeklySkipBeans);

                        startActivity(new Intent(activity, WeihuWeeklyActivity.class));
                    }
                    else if(noticeSkipType.equals("8")) {//我的邀请码
                        startActivity(new Intent(activity, InviteCodeActivity.class));
                    }
                }
                break;
            case R.id.hot_video_first_re:
                // Ignores taps until loadHotVideos has set a headline id.
                if (firstVideoId != 0) {
                    List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();

                    VideoDetailSkipBean videoDetailSkipBean = new VideoDetailSkipBean();
                    videoDetailSkipBean.setFrom("首页");
                    videoDetailSkipBean.setId(firstVideoId + "");
                    videoDetailSkipBean.setForId("");

                    items.add(videoDetailSkipBean);

                    VideoDetailSkipStore.getInstance().setItems(items);
                    startActivity(new Intent(getActivity(), VideoDetailsActivity.class));
                }
                break;
            case R.id.superior_re:
                // Opens the credit store with the same "3" type extra as notice type 5.
                Intent intent = new Intent(activity, IntegralStoreActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);//积分商城
                break;
            case R.id.user_imgd:
                if (user != null) {
                    // The doctor avatar acts only for type 2; it opens the user's own expert page
                    // through ExpertHomeCache with an empty id and the user's id.
                    if (user.getUserType() == 2) { //医护
                        Map<String,String> map2 = new HashMap<String,String>();
                        map2.put("type","首页");
                        MobclickAgent.onEventValue(activity,"30009",map2,1);

                        List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                        ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                        bean.setFrom("首页");
                        bean.setId("");
                        bean.setUserId(user.getUserId() + "");
                        items.add(bean);
                        ExpertHomeCache.getInstance().setItems(items);
                        startActivity(new Intent(activity, ExpertPersonalHomePageActivity.class));
                    }
                }
                break;
            case R.id.user_imgp:
                if (user != null) {
                    // Guests go to login; every other type opens its own homepage through
                    // PatientHomeSkipStore with an empty id and the user's id.
                    if (user.getUserType() == -1) { //游客
                        goToLogin();
                    } else {
                        Map<String,String> map3 = new HashMap<String,String>();
                        map3.put("type","首页");
                        MobclickAgent.onEventValue(activity,"20012",map3,1);

                        List<PatientHomeSkipBean> items = PatientHomeSkipStore.getInstance().getItems();
                        PatientHomeSkipBean bean = new PatientHomeSkipBean();
                        bean.setFrom("首页");
                        bean.setId("");
                        bean.setUserId(user.getUserId() + "");
                        items.add(bean);
                        PatientHomeSkipStore.getInstance().setItems(items);
                        startActivity(new Intent(activity, PersonalHomepageActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * 切换tab
     */
    public void switchTab(final int tab) {
        // Precondition: the host is MainActivity, otherwise this cast throws. tab is final so the
        // listener can select that ViewPager page once MainActivity hands over the pager after
        // notifyPagerReady.
        MainActivity mainActivity = (MainActivity)activity;
        mainActivity.setPagerListener(new MainActivity.PagerListener() {
            @Override
            public void onPagerAttached(ViewPager viewById) {
                viewById.setCurrentItem(tab);
            }
        });
        mainActivity.notifyPagerReady();
    }

    /**
     * 获取用户个人信息
     */
    private void loadUserInfo() {
        // Tagged with this fragment so onDestroy's cancelTag stops it. The response fills the
        // doctor or patient card, whichever type the server reports.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/home/userInfo").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    // A body that isn't JSON throws JSONException, which the catch prints, leaving
                    // the card unchanged.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The code is turned into a string and compared with "200"; any other code
                    // leaves the card untouched.
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // Both avatar loads below use the same circle-crop options built once per
                    // response.
                    if (reCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                        MultiTransformation transformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
                        RequestOptions requestOptions = new RequestOptions()
                                .bitmapTransform(transformation)
                                .placeholder(R.mipmap.userimgpreloadsix);

                        // The branch follows the server's userType, not the cached one, so the
                        // card content follows the latest account data.
                        if (data.getInt("userType") == 2) {
                            //设置数目
                            bylook_num.setText("您发表的内容被浏览了" + data.getInt("viewedCount") + "次");
                            hasanswer_num.setText("您已解答了" + data.getInt("solveCount") + "个咨询提问");
                            named_tv.setText("Hi ," + data.getString("trueName") + "老师");

                            // An empty icon falls back to a bundled image; any other value is
                            // loaded through Glide.
                            if (!(data.getString("icon").equals(""))) {
                                if(Util.isOnMainThread()) {
                                    // URLs containing either of the two listed hosts are loaded as
                                    // given; any other URL gets a style query parameter appended,
                                    // which assumes it has no query string yet.
                                    if (data.getString("icon").contains("http://thirdqq.qlogo.cn") || data.getString("icon").contains("http://thirdwx.qlogo.cn")) {
                                        Glide.with(HomepageFragment.this.activity).load(data.getString("icon")).apply(requestOptions).into(user_imgd);
                                    } else {
                                        Glide.with(HomepageFragment.this.activity).load(data.getString("icon") + "?x-oss-process=style/width_100").apply(requestOptions).into(user_imgd);
                                    }
                                }
                            } else {
                                if(Util.isOnMainThread()) {
                                    user_imgd.setImageResource(R.mipmap.toux);
                                }
                            }

                            // The editor button is aligned to the measured doctor card: top margin
                            // = user_ll height - 25 dp. With a height of 300 px at density 3.0
                            // that gives 225 px; before the card is laid out the height is 0,
                            // giving -75 px.
                            int value = user_ll.getHeight();

                            setMargins(editor_ll, 0, (int) (value - 25.0f * density), (int) (15.0f * density), 0);
                        } else {
                            // Non-doctor card: greeting with the nickname and the credit count
                            // shown as text.
                            namep_tv.setText("Hi ," + data.getString("nickname"));

                            integral_tv.setText(data.getInt("credit") + "");
                            // getString on a missing key throws before the null check is reached,
                            // so the null check adds nothing beyond the empty-string test.
                            if (!(data.getString("icon").equals("")) && data.getString("icon") != null) {
                                if(Util.isOnMainThread()) {
                                    if (data.getString("icon").contains("http://thirdqq.qlogo.cn") || data.getString("icon").contains("http://thirdwx.qlogo.cn")) {
                                        Glide.with(HomepageFragment.this.activity).load(data.getString("icon")).apply(requestOptions).into(user_imgp);
                                    } else {
                                        Glide.with(HomepageFragment.this.activity).load(data.getString("icon") + "?x-oss-process=style/width_100").apply(requestOptions).into(user_imgp);
                                    }
                                }
                            } else {
                                if(Util.isOnMainThread()) {
                                    user_imgp.setImageResource(R.mipmap.nodoctoricon);
                                }
                            }
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 首页视频列表
     */
    private void loadHotVideos() {
        // Fills the headline card from element 0 of the response and the two-column grid from
        // every later element; a pull-down calls this again.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/video/listOfHot").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    // A body that isn't JSON throws JSONException, which the catch prints, leaving
                    // the list and headline unchanged.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // A non-200 code keeps the previous list and headline.
                    if (reCode.equals("200")) {
                        //热门视频列表
                        JSONArray dataList = JsonUtils.getJSONArray(jsonObject, "data");
                        // The grid is emptied before the size check, so an empty data array clears
                        // the grid but keeps the previous headline.
                        videoList.clear();
                        videoAdapter.notifyDataSetChanged();

                        //头条视频
                        if(dataList.length() > 0) {
                            // Rounded corners with a radius argument of 8, cached on disk for both
                            // original and transformed images.
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.mipmap.videolistpreload)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transform(new RoundedCornersTransform(activity,8));

                            // Glide.with throws when called off the main thread, so the headline
                            // image is skipped there; the texts below are still set.
                            if(Util.isOnMainThread()) {
                                // Images whose URL contains the listed host are loaded as given;
                                // others get a width-750 style parameter appended.
                                if (dataList.getJSONObject(0).getString("image").contains("http://video.carehub.example")) {
                                    Glide.with(HomepageFragment.this.activity).load(dataList.getJSONObject(0).getString("image")).apply(requestOptions).into(video_first_img);
                                } else {
                                    Glide.with(HomepageFragment.this.activity).load(dataList.getJSONObject(0).getString("image")+"?x-oss-process=style/width_750").apply(requestOptions).into(video_first_img);
                                }
                            }
                            video_first_title.setText(dataList.getJSONObject(0).getString("title"));
                            video_first_content.setText(dataList.getJSONObject(0).getString("content"));
                            // Stored for the headline click; a response whose first item has
                            // videoId 0 leaves the click disabled.
                            firstVideoId = dataList.getJSONObject(0).getInt("videoId");

                            // For example, 5 items give one headline and 4 grid entries; a single
                            // item leaves the grid empty.
                            if (dataList.length() > 1) {
                                for (int i = 1; i < dataList.length(); i++) {
                                    Map<String, Object> item_push = new HashMap<String, Object>();
                                    item_push.put("title", dataList.getJSONObject(i).getString("title"));
                                    item_push.put("content", dataList.getJSONObject(i).getString("content"));
                                    item_push.put("img", dataList.getJSONObject(i).getString("image"));
                                    // getString converts a numeric videoId to its text form, which
                                    // the grid click passes on unchanged.
                                    item_push.put("id", dataList.getJSONObject(i).getString("videoId"));

                                    videoList.add(item_push);
                                }

                                // Notifies once after the whole batch instead of once per item.
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 活动通知
     */
    private void loadActivityNotice() {
        // Sets noticeEnabled from the server on every call. The box's image and routing data are
        // filled only while floatboxFirst is still true, so a box the user dismissed stays hidden.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/home/activityNotice").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    if (reCode.equals("200")) {
                        // With notice false the box is hidden even if it was shown by an earlier
                        // load.
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                        //设置悬浮框显示
                        noticeEnabled = data.getBoolean("notice");
                        // Without an activityNotice object, getJSONObject throws JSONException and
                        // the catch leaves the box visible with its previous data.
                        if(data.getBoolean("notice")) {
                            // Even when this skips, noticeEnabled is already true, which the
                            // cancel and touch handlers check together with floatboxFirst.
                            if(floatboxFirst) {
                                floatbox_re.setVisibility(View.VISIBLE);

                                // noticeId and noticeSkipType are built as strings from integers
                                // so the click handler can compare and post them as text.
                                noticeImage = data.getJSONObject("activityNotice").getString("image");
                                noticeSkipType = "" + data.getJSONObject("activityNotice").getInt("skipType");
                                noticeSkipData = data.getJSONObject("activityNotice").getString("skipData");
                                noticeId = "" + data.getJSONObject("activityNotice").getInt("id");

                                RequestOptions requestOptions = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.bagpreload);
                                // The callback can arrive after onDetach has cleared activity, and
                                // Glide needs a live one on the main thread.
                                if(Util.isOnMainThread() && HomepageFragment.this.activity != null) {
                                    Glide.with(HomepageFragment.this.activity).load(noticeImage+"?x-oss-process=style/width_100").apply(requestOptions).into(floatbox_img);
                                }
                            }
                        } else {
                            // Hidden even after the user dismissed it, which matches the cleared
                            // flag.
                            floatbox_re.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 记录宣传点击
     */
    private void reportNoticeClick(String noticeId) {
        // Posts the notice id as a form parameter; the response is parsed but nothing is done with
        // either outcome, so the click is recorded on a best-effort basis.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/home/updateClick").addParams("noticeId",noticeId).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    // Both branches are empty, so a failed report changes nothing on screen.
                    if (reCode.equals("200")) {
                    } else {
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkAppUpdate() {
        // Sends the installed version and app type. The response decides whether to show the
        // update popup, and every branch that doesn't wait for a permission also triggers
        // loadHomeContent, because onAppReady held the first load back.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/common/getAppRelease").addParams("version","1.4.4").addParams("appType", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode = JsonUtils.getInt(jsonObject, "code") + "";
                    String reMessage = JsonUtils.getString(jsonObject, "message");

                    if (reCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                        // All these fields are read later by showVersionUpdate and the 101
                        // permission result, so they must be set before either runs.
                        marketUrl = data.getString("marketUrl");

                        // When true the home screen isn't loaded on the update path and the
                        // popup's close button is hidden.
                        forcedUpdate = data.getBoolean("forcedUpdate");
                        releaseNotes = data.getString("releaseNotes");
                        versionName = data.getString("version");
                        versionCode = data.getInt("versionCode");

                        //计算版本号的点数量
                        int dotCount = 0;

                        // Counts '.' characters one at a time; "2.0.1" gives 2, "1.5" gives 1.
                        for(int i = 0;i < versionName.length();i++) {
                            // Each one-character substring is checked for a dot.
                            if(versionName.substring(i,i + 1).indexOf(".") !=-1) {
                                dotCount++;
                            }
                        }

                        //只有一个点的版本
                        if (dotCount == 1) {
                            // One dot means major.minor with patch 0; "1.5" gives 1, 5, 0.
                            remoteMajorVersion = Integer.parseInt(versionName.substring(0, versionName.indexOf(".")));
                            remoteMinorVersion = Integer.parseInt(versionName.substring(versionName.indexOf(".") + 1, versionName.length()));
                            remotePatchVersion = 0;
                        } else  if (dotCount == 2) {
                            // Two dots split at the first and last dot; "2.0.1" gives 2, 0, 1.
                            remoteMajorVersion = Integer.parseInt(versionName.substring(0, versionName.indexOf(".")));
                            remoteMinorVersion = Integer.parseInt(versionName.substring(versionName.indexOf(".") + 1, versionName.lastIndexOf(".")));
                            remotePatchVersion = Integer.parseInt(versionName.substring(versionName.lastIndexOf(".") + 1, versionName.length()));
                        }

                        // Compares major, then minor, then patch, stopping at the first part that
                        // differs. Against local 1.4.4: remote 1.4.5 offers an update, while
                        // remote 1.3.9 loads the home screen without one.
                        if (localMajorVersion < remoteMajorVersion) {
                            // Below API 23 storage access needs no runtime grant, so the popup is
                            // shown right away.
                            if (Build.VERSION.SDK_INT < 23) {
                                // A non-forced update loads the home screen behind the popup; a
                                // forced one leaves it unloaded.
                                if(!forcedUpdate) {
                                    reloadOnResume = true;
                                    loadHomeContent();
                                }
                                showVersionUpdate("V" + versionName,releaseNotes);
                            } else {
                                // Runtime permission checks need an attached activity; while
                                // detached neither the popup nor the home load happens.
                                if(HomepageFragment.this.activity != null) {
                                    // Write access to external storage is required before the
                                    // popup is offered; when granted the flow is the same as below
                                    // API 23.
                                    if (ContextCompat.checkSelfPermission(HomepageFragment.this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//判断是否有此权限
                                        if(!forcedUpdate) {
                                            reloadOnResume = true;
                                            loadHomeContent();
                                        }
                                        showVersionUpdate("V" + versionName,releaseNotes);
                                    } else {//请求权限
                                        // Request code 101 resumes this flow in
                                        // onRequestPermissionsResult, which shows the popup or
                                        // just loads the screen depending on the answer.
                                        HomepageFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    }
                                }
                            }
                        } else if (localMajorVersion == remoteMajorVersion) {
                            // Same three-way handling as the major-version branch, reached when
                            // the majors are equal.
                            if (localMinorVersion < remoteMinorVersion) {
                                if (Build.VERSION.SDK_INT < 23) {
                                    if(!forcedUpdate) {
                                        reloadOnResume = true;
                                        loadHomeContent();
                                    }
                                    showVersionUpdate("V" + versionName,releaseNotes);
                                } else {
                                    if(HomepageFragment.this.activity != null) {
                                        if (ContextCompat.checkSelfPermission(HomepageFragment.this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//判断是否有此权限
                                            if(!forcedUpdate) {
                                                reloadOnResume = true;
                                                loadHomeContent();
                                            }
                                            showVersionUpdate("V" + versionName,releaseNotes);
                                        } else {//请求权限
                                            HomepageFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                        }
                                    }
                                }
                            } else if (localMinorVersion == remoteMinorVersion) {
                                // Only a strictly higher patch offers an update; an equal or lower
                                // patch loads the home screen.
                                if (localPatchVersion < remotePatchVersion) {
                                    if (Build.VERSION.SDK_INT < 23) {
                                        if(!forcedUpdate) {
                                            reloadOnResume = true;
                                            loadHomeContent();
                                        }
                                        showVersionUpdate("V" + versionName,releaseNotes);
                                    } else {
                                        if(HomepageFragment.this.activity != null) {
                                            if (ContextCompat.checkSelfPermission(HomepageFragment.this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//判断是否有此权限
                                                if(!forcedUpdate) {
                                                    reloadOnResume = true;
                                                    loadHomeContent();
                                                }
                                                showVersionUpdate("V" + versionName,releaseNotes);
                                            } else {//请求权限
                                                HomepageFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                            }
                                        }
                                    }
                                } else {
                                    // Local is the same or newer, so only the held-back home load
                                    // runs.
                                    reloadOnResume = true;
                                    loadHomeContent();
                                }
                            } else {
                                reloadOnResume = true;
                                loadHomeContent();
                            }
                        } else {
                            // Local major is higher than the server's, which also covers version
                            // strings whose dot count left the remote parts at 0.
                            reloadOnResume = true;
                            loadHomeContent();
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户签到
     */
    private void signIn() {
        // Called from loadHomeContent for users who are neither guests nor doctors, so each reload
        // posts again; a 200 response shows the sign-in popup.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/credit/addSign").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // Any other code shows no popup; for these users that also means the home
                    // guide, which starts when the popup's image is tapped, is not offered.
                    if (reCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");

                        // For example creditToday 5 gives "+5"; the tip combines the streak length
                        // with tomorrow's credits.
                        creditText = "+" + data.getInt("creditToday");
                        signInTip = "您已连续签到" + data.getInt("signCount") + "天，明天签到将获得" + data.getInt("creditTomorrow") + "个积分";
                        // Builds mainPopup from creditText and signInTip, which are set just
                        // above.
                        showSignInPopup();
                        // Shown after building because showSignInPopup only prepares the window.
                        mainPopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    //加载热门专区
    private void markPeriodicalRead() {
        // Loads the two hot-zone tiles and stores the periodical and topic ids their clicks use.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/home/hotZone").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    if (reCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                        // These three fields feed the zone click handler, so a click before this
                        // response sees 0 and false.
                        latestPeriodicalId = data.getInt("latestPeriodicalId");
                        periodicalNotice = data.getBoolean("periodicalNotice");
                        topicId = data.getInt("topicId");

                        // Cleared and refilled in place because zoneAdapter holds this list.
                        zoneList.clear();

                        // Tile 0 carries the periodical cover and its update flag as the string
                        // "true" or "false".
                        Map<String, Object> item_push = new HashMap<String, Object>();
                        item_push.put("img", data.getString("periodicalCover"));
                        item_push.put("update", data.getBoolean("periodicalNotice") + "");
                        zoneList.add(item_push);

                        // Tile 1 carries the idle cover and a fixed "false" update flag.
                        Map<String, Object> item_push1 = new HashMap<String, Object>();
                        item_push1.put("img", data.getString("idleCover"));
                        item_push1.put("update", "false");
                        zoneList.add(item_push1);

                        // Notified once both tiles are in the list.
                        zoneAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    //标记周刊已读并隐藏更新标记
    private void hidePeriodicalUpdate() {
        // Posts the periodical id as the read mark; when the response's data is true the adapter
        // is told to hide its update badge.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/notice/periodicalRead").addParams("markDataId",latestPeriodicalId + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // Only a true data value hides the badge; any other response leaves the badge
                    // showing.
                    if(Boolean.valueOf(JsonUtils.getBoolean(jsonObject,"data"))) {
                        // Sets the adapter's hide flag, then redraws so the tiles pick it up.
                        zoneAdapter.setHideUpdate(true);
                        zoneAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds mainPopup without showing it; signIn shows it afterwards.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showSignInPopup() {
        // Each call inflates a new view and replaces mainPopup, so a later build overwrites the
        // reference.
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.integral_signin_popuwindow, null);
        // Full-screen and focusable; the transparent background drawable lets outside touches
        // dismiss it.
        mainPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // Without a background drawable a PopupWindow on older platform versions does not dismiss
        // on outside touches.
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);

        TextView integral_tv = (TextView) view.findViewById(R.id.integral_tv);
        TextView integral_tip = (TextView) view.findViewById(R.id.integral_tip);
        TextView look_tv = (TextView) view.findViewById(R.id.look_tv);
        ImageView img = (ImageView) view.findViewById(R.id.img);

        integral_tv.setText(creditText);
        integral_tip.setText(signInTip);
        // Closing through the image also starts the home guide; dismissing by an outside touch
        // does not.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainPopup.dismiss();
                // This is the route by which users on the sign-in path reach showGuideIfNeeded,
                // since their branch in loadHomeContent doesn't call it directly.
                showGuideIfNeeded();
            }
        });

        // Opens the sign-in detail screen after sending an analytics event, without starting the
        // guide.
        look_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity,"10023");
                startActivity(new Intent(activity, IntegralSignInActivity.class));
                mainPopup.dismiss();
            }
        });
    }

    /**
     * Changes nothing when the view's layout params aren't MarginLayoutParams.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // The params object is modified in place, so requestLayout is needed for the new margins
        // to take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Builds the publish menu into mainPopup; the caller shows it. Each option applies the same
     * checks: guests go to login, and users who must be certified need authStatus 2.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showPublishPopup() {
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.edit_img_popuwindow, null);
        // Same full-screen, focusable, outside-dismissable setup as the sign-in popup.
        mainPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);

        RelativeLayout re1 = (RelativeLayout) view.findViewById(R.id.publish_re);
        RelativeLayout re2 = (RelativeLayout) view.findViewById(R.id.advisory_re);
        RelativeLayout re3 = (RelativeLayout) view.findViewById(R.id.video_re);
        RelativeLayout re4 = (RelativeLayout) view.findViewById(R.id.re);
        TextView topic_tv = (TextView) view.findViewById(R.id.topic_tv);

        // With no user yet both options keep their layout defaults.
        if(user != null) {
            // Doctors lose the consultation option and see a different publish label.
            if (user.getUserType() == 2) {//医护人员
                re2.setVisibility(View.GONE);
                topic_tv.setText("发布科普");
            } else { //普通用户和企业用户
                re2.setVisibility(View.VISIBLE);
                topic_tv.setText("发布话题");
            }
        }

        //关闭弹框
        re4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainPopup.dismiss();
            }
        });

        //发布话题
        re1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no user loaded the tap does nothing.
                if(user != null) {
                    // Guests are sent to login and the menu closes.
                    if (user.getUserType() == -1) { //游客
                        goToLogin();
                        mainPopup.dismiss();
                    }
                    else if (user.getUserType() == 2) { //医护人员
                        // Analytics event sent on every doctor tap before the certification check.
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("type","homedialog");
                        MobclickAgent.onEventValue(activity,"10016",map,1);

                        //跳转到话题发布页
                        if(authStatus == 2) {
                            // Hands the source label to the release screen through
                            // ReleaseTopicCache, then closes the menu.
                            List<ReleaseTopicSkipBean> items = ReleaseTopicCache.getInstance().getItems();
                            ReleaseTopicSkipBean bean = new ReleaseTopicSkipBean();
                            bean.setFrom("首页");
                            items.add(bean);
                            ReleaseTopicCache.getInstance().setItems(items);

                            startActivity(new Intent(activity, ReleaseToipcActivity.class));
                            mainPopup.dismiss();
                        }
                        else if (authStatus == -1 || authStatus == 3) { //未认证 认证失败
                            // -1 and 3 open the certification prompt, with the menu left open
                            // behind it.
                            showBusinessTip("医护");
                        }
                        else if (authStatus == 1){
                            // 1 only shows a toast; any other value, including the default 0, does
                            // nothing.
                            ToastUtil.getInstance(activity).show("审核期间无法操作");
                        }
                    }
                    else {
                        // The label compared here is the one loadUserProfile assigns to type-4
                        // users whose type is "1"; only those users pass through the certification
                        // check.
                        if(user.getUserInfoOne().equals("造口用品厂商")) {
                            // Same three-way authStatus handling as for doctors, but the prompt
                            // leads to the business info screen.
                            if(authStatus == 2) {
                                List<ReleaseTopicSkipBean> items = ReleaseTopicCache.getInstance().getItems();
                                ReleaseTopicSkipBean bean = new ReleaseTopicSkipBean();
                                bean.setFrom("首页");
                                items.add(bean);
                                ReleaseTopicCache.getInstance().setItems(items);

                                startActivity(new Intent(activity, ReleaseToipcActivity.class));
                                mainPopup.dismiss();
                            }
                            else if (authStatus == -1 || authStatus == 3) { //未认证 认证失败
                                showBusinessTip("厂商");
                            }
                            else if(authStatus == 1){
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            }
                        }
                        else {//跳转到话题发布页
                            // Every other non-guest, non-doctor user publishes without a
                            // certification check.
                            List<ReleaseTopicSkipBean> items = ReleaseTopicCache.getInstance().getItems();
                            ReleaseTopicSkipBean bean = new ReleaseTopicSkipBean();
                            bean.setFrom("首页");
                            items.add(bean);
                            ReleaseTopicCache.getInstance().setItems(items);

                            startActivity(new Intent(activity, ReleaseToipcActivity.class));
                            mainPopup.dismiss();
                        }
                    }
                }
            }
        });

        //在线咨询
        re2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consultation follows the same gate: guests log in, users with the fixed type-4
                // label need authStatus 2, and all others open the form at once.
                if(user != null) {
                    if (user.getUserType() == -1) { //游客
                        goToLogin();
                        mainPopup.dismiss();
                    }
                    else {
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("type","首页进入");
                        MobclickAgent.onEventValue(activity,"10018",map,1);

                        // Uses the same label test as the publish option.
                        if (user.getUserInfoOne().equals("造口用品厂商")) { //造口用品厂商
                            if (authStatus == 2) {
                                List<PublishAdvisorySkipBean> items = PublishAdvisoryCache.getInstance().getItems();
                                PublishAdvisorySkipBean bean = new PublishAdvisorySkipBean();
                                bean.setFrom("首页");
                                items.add(bean);
                                PublishAdvisoryCache.getInstance().setItems(items);

                                startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                                mainPopup.dismiss();
                            } else if (authStatus == -1 || authStatus == 3) { //未认证 认证失败
                                showBusinessTip("厂商");
                            } else if(authStatus == 1){ //审核中
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            }
                        } else {
                            // Passes the source label through PublishAdvisoryCache before opening
                            // the form.
                            List<PublishAdvisorySkipBean> items = PublishAdvisoryCache.getInstance().getItems();
                            PublishAdvisorySkipBean bean = new PublishAdvisorySkipBean();
                            bean.setFrom("首页");
                            items.add(bean);
                            PublishAdvisoryCache.getInstance().setItems(items);

                            startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                            mainPopup.dismiss();
                        }
                    }
                }
            }
        });

        //视频录制
        re3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the recorder permissions before reading the first-request flag, which
                // openVideoRecorder reads from the permissionFirst field.
                PermissionUtils.checkPermissionsGroup(HomepageFragment.this.getActivity(), permissions);
                // Must be read before openVideoRecorder runs, because that method decides between
                // a system request and a settings dialog from it.
                permissionFirst = permissionPrefs.getBoolean("isFirst", true);

                // Same gate as the publish option: guests log in, doctors and users with the fixed
                // type-4 label need authStatus 2, and others record at once.
                if (user != null) {
                    if (user.getUserType() == -1) { //游客
                        goToLogin();
                        mainPopup.dismiss();
                    }
                    else if (user.getUserType() == 2) { //医护人员
                        // Each branch that records goes through openVideoRecorder, so permissions
                        // are checked whichever path is taken.
                        if(authStatus == 2) {
                            openVideoRecorder();
                        }
                        else if (authStatus == -1 || authStatus == 3) { //未认证 认证失败
                            showBusinessTip("医护");
                        }
                        else if(authStatus == 1){ //审核中
                            ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                        }
                    }
                    else {
                        // Same label test as the other two options.
                        if(user.getUserInfoOne().equals("造口用品厂商")) { //造口用品厂商
                            if(authStatus == 2) {
                                openVideoRecorder();
                            }
                            else if (authStatus == -1 || authStatus == 3) { //未认证 认证失败
                                showBusinessTip("厂商");
                            }
                            else if(authStatus == 1){ //审核中
                                ToastUtil.getInstance(getActivity()).show("审核期间无法操作");
                            }
                        } else {
                            // All other users skip certification and go straight to the permission
                            // check.
                            openVideoRecorder();
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks each permission in turn and stops at the first denied one. On a first attempt it
     * requests them all under code 1000; on later attempts it either requests again or, when no
     * rationale is due, shows a settings dialog. The recorder starts here only when all are
     * already granted.
     */
    private void openVideoRecorder() {
        // Stays true only when the loop finds no denied permission.
        boolean hasPermission = true;
        // For example, with camera granted and audio denied on a first attempt, the loop stops at
        // audio, requests all four under code 1000 and clears the flag.
        for (String per : permissions) {
            // The first denied permission decides what happens next.
            if (ContextCompat.checkSelfPermission(activity, per) == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                // permissionFirst was read from storage by the record click just before this call.
                if(!permissionFirst) {
                    // After an earlier request, a false result here is taken to mean the user
                    // refused permanently, so only the settings screen can grant it.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                        // Both dialog buttons close the publish menu; the settings button first
                        // opens this app's details page.
                        new AlertDialog.Builder(activity).setTitle("权限申请")
                                .setMessage("使用该功能需要拍照、录音和存储权限，请前往系统设置开启权限。")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the app details page so the user can grant the
                                        // permissions by hand.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        mainPopup.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mainPopup.dismiss();
                                    }
                                }).show();
                    }
                    else {
                        // A rationale is still allowed, so the system dialog is shown again; its
                        // answer arrives under code 1000.
                        requestPermissions(permissions, 1000);
                    }
                    // Cleared on every denied path so the next attempt takes the repeat-request
                    // route.
                    permissionEditor.putBoolean("isFirst",false).apply();
                }
                else {
                    // First attempt: request every permission in the list, not just the denied
                    // one.
                    requestPermissions(permissions, 1000);
                    permissionEditor.putBoolean("isFirst",false).apply();
                }
                // Only the first denied permission is handled per click.
                break;
            }
        }
        // The menu closes only when recording starts here; on the permission paths it stays open
        // behind the system or settings dialog.
        if (hasPermission) {
            // Recording limits are 300 * 1000 = 300000 ms maximum and 3000 ms minimum at 25 fps.
            // This builder is repeated for request code 1000 in onRequestPermissionsResult, and
            // both copies must stay the same.
            AliyunSnapVideoParam progressConfigs = new AliyunSnapVideoParam.Builder()
                    .setResolutionMode(3)
                    .setRatioMode(2)
                    .setRecordMode(2)
                    .setFilterList(filterPaths)
                    .setBeautyLevel(80)
                    .setBeautyStatus(true)
                    .setCameraType(CameraType.FRONT)
                    .setFlashType(FlashType.ON)
                    .setNeedClip(true)
                    .setMaxDuration(300 * 1000)
                    .setMinDuration(3000)
                    .setVideoQuality(VideoQuality.HD)
                    .setGop(5)
                    .setVideoCodec(VideoCodecs.H264_HARDWARE)
                    .setFrameRate(25)
                    .setCropMode(VideoDisplayMode.FILL)
                    .setSortMode(0)
                    .build();
            // Result code 2001 returns through onActivityResult, which shows the recorded file
            // path.
            VideoRecorder.startForResult(activity,2001,progressConfigs);
            // Dismisses the publish menu once the recorder starts.
            mainPopup.dismiss();
        }
    }

    /**获取当前用户信息*/
    private void loadUserProfile() {
        // Fetches the full profile, maps its fields onto a new UserEntity according to userType,
        // and caches it under "userEntity" for later loadHomeContent calls; this call itself does
        // not refresh the screen.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/user/info").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // Any other code leaves the user field and cache as they were.
                    if (reCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

                        // A new entity replaces the field before it is filled, so readers see a
                        // partly filled user until this method returns.
                        user = new UserEntity();
                        // Type 2 maps title, hospital and clinic; types 1 and 3 map level and two
                        // other fields; type 4 maps its own fields; any other type, the guest
                        // included, sets only the name and an empty city.
                        if (data.getInt("userType") == 2) { //医护人员
                            userName = data.getString("trueName");
                            userLabel = data.getString("jobTitleName");
                            userInfoOne = data.getString("hospitalName");
                            userInfoTwo = data.getString("clinic");
                            userCity = data.getString("city");
                        }
                        else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                            // Level is stored as text in the label slot for both non-doctor
                            // mappings.
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoOne = data.getString("stomaTypeName");
                            userInfoTwo = data.getString("stomaTime");
                            userCity = data.getString("city");
                        }
                        else if (data.getInt("userType") == 4) {//企业
                            // For type 4, userInfoOne comes from the numeric type: "1", "2" and
                            // "3" map to fixed labels, and the "1" label is what the publish,
                            // consultation and record checks compare against.
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoTwo = data.getString("name");
                            userCity = data.getString("city");

                            // get().toString() accepts both a number and a string for type, so 1
                            // and "1" compare the same.
                            String type = data.get("type").toString();
                            // For a type outside "1" to "3", userInfoOne keeps the value from an
                            // earlier call of this method, "" at first.
                            if(type.equals("1")) {
                                userInfoOne = "造口用品厂商";
                            }
                            else if(type.equals("2")) {
                                userInfoOne = "造口服务志愿者";
                            }
                            else if (type.equals("3")) {
                                userInfoOne = "社会其他人士";
                            }
                        }
                        else {
                            // The label and info fields aren't reset here, so they keep any values
                            // an earlier call of this method set in them.
                            userName = data.getString("nickName");
                            userCity = "";
                        }

                        // Optional numeric fields default to 0 when absent instead of throwing.
                        if(data.has("cityCode")) {
                            cityCode = data.getInt("cityCode");
                        }
                        else {
                            cityCode = 0;
                        }

                        if(data.has("provinceCode")) {
                            provinceCode = data.getInt("provinceCode");
                        }
                        else {
                            provinceCode = 0;
                        }

                        if(data.has("sex")) {
                            sex = data.getInt("sex");
                        }
                        else {
                            sex = 0;
                        }

                        // userId and imId are required; if either is missing, getInt or getString
                        // throws, and nothing is cached.
                        user.setUserType(data.getInt("userType"));
                        user.setUserId(data.getInt("userId"));
                        user.setUserImg(data.getString("icon"));
                        user.setUserName(userName);
                        user.setUserLabel(userLabel);
                        user.setUserInfoOne(userInfoOne);
                        user.setUserInfoTwo(userInfoTwo);
                        user.setUserCity(userCity);

                        user.setCityCode(cityCode);
                        user.setProCode(provinceCode);
                        user.setSex(sex);
                        // Cached only after every setter has succeeded, so a partly filled entity
                        // is never stored.
                        user.setImid(data.getString("imId"));

                        //缓存用户信息
                        dataCache.put("userEntity",user);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }


    /**注册游客*/
    private void registerGuest() {
        // Posts a guest registration with source "4". A 200 response with data true, or the code
        // 40000, goes on to fetch the profile so a user gets cached.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/user/addGuest").addParams("source", "4").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // A 200 with data false fetches nothing, so the next loadHomeContent registers
                    // again.
                    if (reCode.equals("200")) {
                        // getBoolean throws when data is not a boolean, which the catch prints.
                        if(Boolean.valueOf(jsonObject.getBoolean("data"))) {
                            loadUserProfile();
                        }
                    } else if(reCode.equals("40000")){
                        // 40000 leads to the same profile fetch as a successful registration.
                        loadUserProfile();
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void updateUserTags() {
        // Reports app type "2" and version "1.4.4"; the response is parsed but its result isn't
        // used.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/user/updateUserTags").addParams("appType","2").addParams("appVersion","1.4.4").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    if (reCode.equals("200")) {
                        if(Boolean.valueOf(JsonUtils.getBoolean(jsonObject,"data"))) {
                            //标签更新成功
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    //加载认证状态
    private void loadInfoStatus() {
        // Fetches the certification state into authStatus. The publish menu checks for 2, 1, -1
        // and 3, and until the response arrives the field keeps its earlier value, 0 at first.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/common/getInfoStatus").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    if (reCode.equals("200")) {
                        // Any other code leaves authStatus unchanged.
                        authStatus = JsonUtils.getInt(jsonObject,"data");
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    //加载未读通知数量
    private void loadTipsCount() {
        // Posts the unread count to EventBus as a SummaryHolder string for whichever subscribers
        // are registered; nothing on this screen shows it directly.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/center/tipsCount").build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    if (reCode.equals("200")) {
                        // The count is the integer data field of the response.
                        int count = JsonUtils.getInt(jsonObject,"data");

                        // Both branches produce the same text for 0, so every count goes out as
                        // its decimal string.
                        if(count == 0) {
                            EventBus.getDefault().post(new SummaryHolder("0"));
                        } else {
                            EventBus.getDefault().post(new SummaryHolder(count + ""));
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a sticky CodeHolder "2" before starting LoginActivity; being sticky, the event is
     * still delivered to a subscriber that registers after the event is posted.
     */
    private void goToLogin() {
        // Must be posted before startActivity so the sticky event is already there when the login
        // screen registers.
        EventBus.getDefault().postSticky(new CodeHolder("2"));
        Intent intent = new Intent(activity,LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the certification prompt at once; the listeners attached afterwards are in place
     * before any tap. "医护" opens the personal info screen, any other value the business info
     * screen.
     */
    private void showBusinessTip(final String userType) {
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.business_state_tip, null);
        // Full-screen, focusable and outside-dismissable like the other popups; businessPopup is
        // replaced on each call.
        businessPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        businessPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        businessPopup.setOutsideTouchable(true);
        businessPopup.setFocusable(true);
        // Showing before the listeners are set is fine because taps can only reach them after this
        // call returns.
        businessPopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);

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

        // Both targets get an empty image list and fromtype "1"; only the personal info screen
        // also gets the second list.
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One empty list is shared by both extras, since they are copied into the intent.
                ArrayList<String> list = new ArrayList<String>();
                // The argument is the same literal that the doctor branches of the publish and
                // record handlers pass.
                if(userType.equals("医护")) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                }
                else {
                    // Any value other than "医护", such as "厂商", leads here.
                    Intent intent1 = new Intent(getActivity(), BrandsPersonalInfoActivity.class);
                    intent1.putStringArrayListExtra("workBackImg", list);
                    intent1.putExtra("fromtype", "1");

                    startActivity(intent1);
                }
                businessPopup.dismiss();
           }
        });
    }

    /**
     * Shows the release notes with a scrollable text view. With forcedUpdate the close button is
     * hidden and its handler checks the flag too; the update button opens marketUrl in a new task.
     */
    private void showVersionUpdate(String content,String release) {
        inflater = LayoutInflater.from(getActivity());
        View view1 = inflater.inflate(R.layout.version_update_popuwindow, null);
        updatePopup = new PopupWindow(view1, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        updatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updatePopup.setOutsideTouchable(true);
        updatePopup.setFocusable(true);
        // Anchored to search_tv only to get a window token; the popup fills the screen.
        updatePopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);

        ImageView close_img = view1.findViewById(R.id.close_img);
        TextView version_tv = view1.findViewById(R.id.version_tv);
        TextView content_tv = view1.findViewById(R.id.content_tv);
        TextView update_tv = view1.findViewById(R.id.update_tv);

        // Hidden for forced updates so the popup can't be closed with the button.
        if(forcedUpdate) {
            close_img.setVisibility(View.GONE);
        }
        else {
            close_img.setVisibility(View.VISIBLE);
        }

        version_tv.setText(content);
        content_tv.setText(release);
        content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Checks the flag again, so a visible button still can't close a forced update.
        close_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a non-forced update can be dismissed this way.
                if(!forcedUpdate) {
                    updatePopup.dismiss();
                }
            }
        });

        // A missing or empty marketUrl makes the button do nothing; exceptions from starting the
        // intent are swallowed.
        update_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Empty is tested after null so a null URL never reaches equals.
                    if(marketUrl != null && !marketUrl.equals("")) {
                        //跳转下载地址
                        Uri uri = Uri.parse(marketUrl);
                        // Opens the market URL with ACTION_VIEW so the system chooses the handling
                        // app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK starts the target in its own task, separate from this app's
                        // stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        updatePopup.dismiss();
                    }
                }
                catch (Exception e) {
                }
            }
        });
    }

    /**
     * Offered when system notifications are off and notificationflag is set; both buttons clear
     * the flag in storage so the tip doesn't return after the next onCreateView.
     */
    private void showNotificationTip() {
        inflater = LayoutInflater.from(getActivity());
        View view1 = inflater.inflate(R.layout.notification_permission_tip_popuwindow, null);
        notificationPopup = new PopupWindow(view1, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        notificationPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notificationPopup.setOutsideTouchable(true);
        notificationPopup.setFocusable(true);
        // Shown straight away; the listeners below are attached before any tap can arrive.
        notificationPopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);

        ImageView close_img = view1.findViewById(R.id.close_img);
        TextView open_tv = view1.findViewById(R.id.open_tv);

        // Closing clears the stored flag, but the notificationFirst field in this instance stays
        // true until onCreateView reads it again.
        close_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // apply() writes asynchronously; the field is read from storage only in
                // onCreateView.
                notificationEditor.putBoolean("isFirst",false).apply();
                notificationPopup.dismiss();
            }
        });

        // Opens this app's system details page, where notifications can be turned on; exceptions
        // from starting it are swallowed.
        open_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // 跳转应用详情页，去打开App通知权限
                    Uri uri = Uri.parse("package:com.example.administrator.weihu");
                    // The package name in the URI is written out literally, so it must match the
                    // app's application id.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    startActivity(intent);
                    // The flag is cleared only after startActivity returns, so a failed launch
                    // leaves the tip eligible again.
                    notificationEditor.putBoolean("isFirst",false).apply();
                    notificationPopup.dismiss();
                }
                catch (Exception e) {
                }
            }
        });
    }

    //权限请求
    SharedPreferences permissionPrefs;
    /**
     * Created in onCreateView; openVideoRecorder writes "isFirst" false through it after any
     * request or dialog.
     */
    SharedPreferences.Editor permissionEditor;

    /**
     * Read from storage on each record click just before openVideoRecorder uses it.
     */
    private boolean permissionFirst;
    /**
     * The four permissions the recorder needs; openVideoRecorder checks them in this order and
     * stops at the first denied one.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Continues the flows that asked for permissions: 101 for the update download, 102 for
     * location, 1000 for the recorder.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request codes must match the ones passed to requestPermissions elsewhere in this
        // class.
        switch (requestCode) {
            // Only the first result matters because a single permission was requested.
            case 101:
                // Granted: same as the granted path in checkAppUpdate, including the home load for
                // non-forced updates.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(!forcedUpdate) {
                        reloadOnResume = true;
                        loadHomeContent();
                    }
                    showVersionUpdate("V" + versionName,releaseNotes);
                } else {
                    // Denied: no popup, but a non-forced update still loads the home screen; a
                    // forced one leaves it unloaded.
                    if(!forcedUpdate) {
                        reloadOnResume = true;
                        loadHomeContent();
                    }
                }
                break;
            // Location was requested alone, so the first result decides.
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // locationClient was created by requestLocation before it asked, so it is set
                    // when this runs.
                    locationClient.startLocation();
                }
                break;
            // Every one of the four permissions must be granted; a single denial starts nothing
            // and leaves the publish menu open.
            case 1000: {
                // An empty result array, which the framework sends for a cancelled request, passes
                // this loop with hasPermission still true.
                boolean hasPermission = true;
                // Stops at the first result that isn't granted.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }
                // Starts the recorder with the same settings as openVideoRecorder.
                if(hasPermission) {
                    // Must stay the same as the builder in openVideoRecorder, including
                    // filterPaths from prepareFilters.
                    AliyunSnapVideoParam progressConfigs = new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(3)
                            .setRatioMode(2)
                            .setRecordMode(2)
                            .setFilterList(filterPaths)
                            .setBeautyLevel(80)
                            .setBeautyStatus(true)
                            .setCameraType(CameraType.FRONT)
                            .setFlashType(FlashType.ON)
                            .setNeedClip(true)
                            .setMaxDuration(300 * 1000)
                            .setMinDuration(3000)
                            .setVideoQuality(VideoQuality.HD)
                            .setGop(5)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .setFrameRate(25)
                            .setCropMode(VideoDisplayMode.FILL)
                            .setSortMode(0)
                            .build();
                    // Same result code 2001 as openVideoRecorder, so onActivityResult handles
                    // both.
                    VideoRecorder.startForResult(activity, 2001,progressConfigs);
                }
                break;
            }
            default:
                break;
        }
        // Passed to the superclass once the codes handled here are done.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //视频录制滤镜
    String[] filterPaths;

    /**
     * 2001 is the recorder's result and only shows the output path in a toast; 103 is the return
     * from location settings and starts a location fix whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same code is used by both recorder launch sites.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // 4001 carries a path and a duration, 4002 a path only; any other type,
                    // including the default 0, shows nothing.
                    int result_type = data.getIntExtra("result_type", 0);
                    if (result_type == 4001) {
                        String path = data.getStringExtra("crop_path");
                        long duration = data.getLongExtra("duration", 0);
                        ToastUtil.getInstance(activity).show("文件路径为 " + path + " 时长为 " + duration);
                    } else if (result_type == 4002) {
                        String path = data.getStringExtra("output_path");
                        ToastUtil.getInstance(activity).show("文件路径为 " + path);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled recording shows a toast and nothing else.
                ToastUtil.getInstance(activity).show( "用户取消录制");
            }
        }
        else if (requestCode == 103) {
            // locationClient was created by requestLocation before showGpsTip could offer this
            // route.
            locationClient.startLocation();
        }
    }

    //初始化滤镜
    private void prepareFilters(){
        // Builds the recorder's filter list from the files in a "filter" folder under the app
        // cache directory. filterPaths stays null, or keeps its previous value, when that folder
        // is missing or empty.
        String configDir = StorageUtils.getCacheDirectory(activity).getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;
        File file = new File(configDir);
        File hintFianl = new File(file, "filter");

        // list() returns null when the folder doesn't exist or can't be read.
        String[] names = hintFianl.list();

        // Only a non-empty folder replaces filterPaths.
        if (names != null && names.length != 0) {
            // One extra slot in front of the file entries.
            filterPaths = new String[names.length + 1];

            // Element 0 is null. For example, names a, b and c give [null, dir/a, dir/b, dir/c],
            // four entries.
            filterPaths[0] = null;

            for (int i = 0; i < names.length; i++) {
                // Each entry is the folder path joined with the file name by '/'.
                filterPaths[i + 1] = hintFianl.getPath() + "/" + names[i];
            }
        }
    }

    /**
     * Cancels tagged requests so no callback updates views after destroy, then unregisters from
     * EventBus and pauses this fragment's Glide requests.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request in this class was tagged with this fragment, so a single call cancels them
        // all.
        OkHttpUtils.getInstance().cancelTag(this);
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        // Glide.with(fragment) can't be called off the main thread, and anything it throws here is
        // swallowed.
        if(Util.isOnMainThread()) {
            try {
                // Stops image loads into views being destroyed.
                Glide.with(this).pauseRequests();
            }
            catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //上传城市
    private void updateUserCity(String province,String city) {
        // Uploads the province and city from the location fix; a data value of true clears
        // locationflag, so later loads stop asking for a location.
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/user/updateUserCity").addParams("province",province).addParams("city",city).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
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
                    String reCode= JsonUtils.getInt(jsonObject,"code") + "";
                    String reMessage=JsonUtils.getString(jsonObject,"message");

                    // Any other code, or false data, keeps the flag set, so the next load for a
                    // user with an empty city tries again.
                    if (reCode.equals("200")) {
                        // Only a true data value counts as success.
                        if(Boolean.valueOf(JsonUtils.getBoolean(jsonObject,"data"))) {
                            //城市更新成功
                            locationEditor.putBoolean("isFirst",false).apply();
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    //初始化定位并请求定位权限
    private void requestLocation() {
        // Each call creates a new client with the application context and sets the listener and
        // options. If coarse location isn't granted it requests it under code 102, whose result
        // starts the fix; otherwise the fix starts at once.
        locationClient = new AMapLocationClient(WHApplication.getAppContext());
        //初始化定位参数
        locationOption = buildLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

        // Check if the location permission is granted
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request the permission.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    102);
        } else {
            // Permission has already been granted
            locationClient.startLocation();
        }
    }

    /**
     * Requests a single high-accuracy fix with an address, so the listener gets province and city.
     * The HTTP timeout is 30000 ms and the interval 2000 ms.
     */
    private AMapLocationClientOption buildLocationOption() {
        // A new options object each call; only the protocol setting below is static and so shared
        // by all clients.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //选择高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Without GPS first, a fix from network sources can be returned before satellites are
        // found.
        option.setGpsFirst(false);

        // A location request that takes longer than 30000 ms times out.
        option.setHttpTimeOut(30000L);
        option.setInterval(2000L);
        option.setNeedAddress(true);
        // Single-fix mode: the client delivers one result, so the listener runs once per
        // startLocation.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        // No sensor data and cached locations allowed, with a Wi-Fi scan for network positioning.
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Shown by the location listener for its other handled code. Cancel clears locationflag so the
     * tip and lookup stop; the settings button opens system location settings under code 103,
     * which restarts the fix on return.
     */
    private void showGpsTip() {
        inflater = LayoutInflater.from(activity);
        View view1 = inflater.inflate(R.layout.to_set_gps, null);
        gpsPopup = new PopupWindow(view1, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        gpsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gpsPopup.setOutsideTouchable(true);
        gpsPopup.setFocusable(true);
        // Anchored to search_tv only for its window token and shown full-screen at once.
        gpsPopup.showAtLocation(search_tv, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) view1.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view1.findViewById(R.id.go_tv);

        // Clearing the flag stops both this tip and the city lookup for later loads.
        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //不再提示定位
                locationEditor.putBoolean("isFirst",false).apply();
                gpsPopup.dismiss();
            }
        });

        // The flag stays set on this path, so the tip can appear again if the next fix fails the
        // same way.
        go_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //系统的location服务
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Code 103 brings control back to onActivityResult, which starts locationClient
                // again.
                startActivityForResult(intent, 103);
                gpsPopup.dismiss();
            }
        });
    }
}
