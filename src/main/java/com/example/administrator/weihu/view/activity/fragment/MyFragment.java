/*
 * Shows the user's personal center page and sends taps on its rows to the matching screens. When
 * the view is created it reads a cached UserEntity. With none cached, it registers a guest, loads
 * the user's profile into the cache, then loads the center data. With one cached, it starts the
 * expert-status check (types 2 and 4), the center data load, the tips count and the version check
 * without waiting for one another. Every request is tagged with this fragment so onDetach can
 * cancel it, and each response writes into the bound views or posts an EventBus event; TokenHolder
 * or LabelHolder events carrying "1" rerun the whole refresh.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.SummaryHolder;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.home.IntegralSignInActivity;
import com.example.administrator.weihu.view.activity.home.MineIntegralActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.DoctorsAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.InviteCodeActivity;
import com.example.administrator.weihu.view.activity.my.MyAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.MyAttentionActivity;
import com.example.administrator.weihu.view.activity.my.MyCollectionActivity;
import com.example.administrator.weihu.view.activity.my.MyFansActivity;
import com.example.administrator.weihu.view.activity.my.MyInformationActivity;
import com.example.administrator.weihu.view.activity.my.MyReplyActivity;
import com.example.administrator.weihu.view.activity.my.MySmallVideoActivity;
import com.example.administrator.weihu.view.activity.my.MyTopicActivity;
import com.example.administrator.weihu.view.activity.my.PatientsPersonalInformationActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.SystemSettingActivity;
import com.example.administrator.weihu.view.activity.my.UserFeedbackActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment{
    /**
     * Layout root inflated in onCreateView; every bound view below is looked up inside it.
     */
    View rootView;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_tv)
    TextView user_tv;
    @BindView(R.id.level_tv)
    TextView level_tv;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.sex_img)
    ImageView sex_img;
    @BindView(R.id.location_img)
    ImageView location_img;
    @BindView(R.id.stoma_type)
    TextView stoma_type;
    @BindView(R.id.id_ll)
    LinearLayout id_ll;
    @BindView(R.id.personal_re)
    RelativeLayout personal_re;
    @BindView(R.id.mymessage_re)
    RelativeLayout mymessage_re;
    @BindView(R.id.myintegral_img)
    ImageView myintegral_img;
    @BindView(R.id.mystore_img)
    ImageView mystore_img;
    @BindView(R.id.mystore_re)
    RelativeLayout mystore_re;
    @BindView(R.id.myscore_re)
    RelativeLayout myscore_re;
    @BindView(R.id.invitecode_re)
    RelativeLayout invitecode_re;
    @BindView(R.id.learnknowledge_img)
    ImageView learnknowledge_img;
    @BindView(R.id.learnknowledge_re)
    RelativeLayout learnknowledge_re;
    @BindView(R.id.userfeedback_img)
    ImageView userfeedback_img;
    @BindView(R.id.userfeedback_re)
    RelativeLayout userfeedback_re;
    @BindView(R.id.systemsetting_img)
    ImageView systemsetting_img;
    @BindView(R.id.systemsetting_re)
    RelativeLayout systemsetting_re;
    @BindView(R.id.myinfonum_tv)
    TextView myinfonum_tv;
    @BindView(R.id.myadvisory_re)
    RelativeLayout myadvisory_re;
    @BindView(R.id.myadvisorynum_tv)
    TextView myadvisorynum_tv;
    @BindView(R.id.topicnum_tv)
    TextView topicnum_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.myvideo_re)
    RelativeLayout myvideo_re;
    @BindView(R.id.topic_re)
    RelativeLayout topic_re;
    @BindView(R.id.reply_re)
    RelativeLayout reply_re;
    @BindView(R.id.replynum_tv)
    TextView replynum_tv;
    @BindView(R.id.attention_re)
    RelativeLayout attention_re;
    @BindView(R.id.attentionnum_tv)
    TextView attentionnum_tv;
    @BindView(R.id.fansnum_tv)
    TextView fansnum_tv;
    @BindView(R.id.fans_re)
    RelativeLayout fans_re;
    @BindView(R.id.rewards_ll)
    LinearLayout rewards_ll;
    @BindView(R.id.integral_v)
    View integral_v;
    @BindView(R.id.sys_dot)
    TextView sys_dot;
    /**
     * Current user, set either from the cache in refreshUserView or built in fetchUserInfo;
     * onClick ignores most taps while it is still null, so those rows open nothing until one of
     * those paths has run.
     */
    UserEntity userEntity;
    /**
     * Holds the UserEntity under the key "userEntity"; it must be assigned before refreshUserView
     * runs, since that method reads from it without a null check.
     */
    private DataCache userCache;
    //用户属性
    private String userName="";//用户姓名/昵称
    /**
     * These properties are working storage for fetchUserInfo and are copied into each new
     * UserEntity; they keep their values between calls, so a branch that does not set one reuses
     * what an earlier call left (the empty default on first use).
     */
    private String userLabel="";//用户标签
    private String userInfoOne="";//用户信息一
    private String userInfoTwo="";//用户信息二
    /**
     * cityCode, provinceCode and userSex fall back to 0 in fetchUserInfo when the response omits
     * the key.
     */
    private int cityCode;//地级市编码
    private int provinceCode;//省编码
    private int userSex;//用户性别
    private String userCity="";//用户城市
    /**
     * Set to true by checkProfessorStatus only when the status request answers code 200 with data
     * 2; any other data under code 200 sets false, and other codes leave it unchanged.
     */
    private boolean isProfessor = false;

    /**
     * Host activity captured in onAttach and cleared in onDetach; intents, Glide loads, toasts and
     * analytics calls all use it, and fetchMyCenter skips the avatar load when it is null.
     */
    protected Activity activity= null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root element's XML layout parameters are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.my_fragment,null);
        // Binding must come before refreshUserView, which touches rewards_ll at once when a user
        // is cached.
        ButterKnife.bind(this,rootView);
        // onAttach runs before onCreateView in the fragment lifecycle, so activity is already set
        // here; the cache must exist before refreshUserView reads from it.
        userCache = DataCache.getInstance(activity);
        refreshUserView();
        // onCreateView can run again on the same fragment instance when its view is recreated, and
        // EventBus rejects registering a subscriber twice, so this check keeps a single
        // registration; onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Delivered on the main thread, so refreshUserView can update views directly; any token value
     * other than "1" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder holder) {
        if(holder.getToken().equals("1")){
            refreshUserView();
        }
    }

    /**
     * Same refresh as the TokenHolder handler, but it recreates userCache first if it is missing;
     * only the label "1" triggers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder holder) {
        if(holder.getLabel().equals("1")){
            if(userCache==null){
                userCache = DataCache.getInstance(activity);
            }
            refreshUserView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        OkHttpUtils.getInstance().cancelTag(this);
        activity = null;
    }

    /**
     * Chooses the guest path or the logged-in path from the cache. With nothing cached,
     * registerGuest, fetchUserInfo and fetchMyCenter run as a chain, each started by the previous
     * response. With a cached type-2 entity, four requests go out at once and the rewards row is
     * hidden.
     */
    private void refreshUserView(){
        // The local only tests whether an entry exists; the field is then assigned from a second
        // cache read.
        UserEntity userEntity = (UserEntity) userCache.getAsObject("userEntity");
        if(userEntity==null){
            //注册游客
            registerGuest();
        }else{
            //获取用户信息
            this.userEntity = (UserEntity) userCache.getAsObject("userEntity");
            // Only types 2 and 4 send the expert-status request, and its result only reaches
            // isProfessor.
            if(this.userEntity.getUserType()==2||this.userEntity.getUserType()==4){
                checkProfessorStatus();
            }
            fetchMyCenter();
            fetchTipsCount();
            checkAppVersion();
            // The rewards entry is hidden only for type 2 and shown for every other type,
            // including -1.
            if(this.userEntity.getUserType()==2){
                rewards_ll.setVisibility(View.GONE);
            }else{
                rewards_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Raw version string from the release response; the three fields below hold its parsed parts
     * and keep their previous values when the string has neither one nor two dots.
     */
    private String appVersion;//最新版本号
    private int latestMajor;//最新主版本号
    private int latestMinor;//最新次版本号
    private int latestPatch;//最新补丁版本号
    /**
     * These parts must agree with the "1.4.4" sent as the version parameter in checkAppVersion;
     * changing one without the other makes the dot comparison disagree with what the server was
     * told.
     */
    private int currentMajor = 1;//当前主版本号
    private int currentMinor = 4;//当前次版本号
    private int currentPatch = 4;//当前补丁版本号

    /**
     * Fetches the latest release version and shows sys_dot only when that version is newer than
     * the built-in 1.4.4. It compares major first, then minor, then patch, and sends the built-in
     * version and a fixed app type as query parameters.
     */
    private void checkAppVersion(){
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.example/app/common/getAppRelease")
                .addParams("version", "1.4.4")
                .addParams("appType", "2")
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, leaving sys_dot as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {}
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
                            // A body that is not valid JSON lands in the JSONException handler
                            // below with no view change.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The integer code is turned into text and compared with "200"; any
                            // other code leaves sys_dot untouched.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                appVersion = data.getString("version");
                                // Counts dot characters one at a time to tell "major.minor" from
                                // "major.minor.patch".
                                int num = 0;
                                for(int i=0;i<appVersion.length();i++){
                                    if(appVersion.substring(i,i+1).indexOf(".")!=-1){
                                        num++;
                                    }
                                }
                                // Two-part version: for "1.5", major is 1, minor is 5 and patch
                                // defaults to 0.
                                if(num==1){
                                    latestMajor = Integer.parseInt(appVersion.substring(0,appVersion.indexOf(".")));
                                    latestMinor = Integer.parseInt(appVersion.substring(appVersion.indexOf(".")+1,appVersion.length()));
                                    latestPatch = 0;
                                }else if(num==2){
                                    latestMajor = Integer.parseInt(appVersion.substring(0,appVersion.indexOf(".")));
                                    latestMinor = Integer.parseInt(appVersion.substring(appVersion.indexOf(".")+1,appVersion.lastIndexOf(".")));
                                    latestPatch = Integer.parseInt(appVersion.substring(appVersion.lastIndexOf(".")+1,appVersion.length()));
                                }
                                //比较当前与最新版本号，决定是否在我的页面显示出红色间隙
                                if(currentMajor<latestMajor){
                                    sys_dot.setVisibility(View.VISIBLE);
                                }else{
                                    if(currentMajor==latestMajor){
                                        if(currentMinor<latestMinor){
                                            sys_dot.setVisibility(View.VISIBLE);
                                        }else{
                                            if(currentMinor==latestMinor){
                                                if(currentPatch<latestPatch){
                                                    sys_dot.setVisibility(View.VISIBLE);
                                                }else{
                                                    sys_dot.setVisibility(View.GONE);
                                                }
                                            }else{
                                                sys_dot.setVisibility(View.GONE);
                                            }
                                        }
                                    }else{
                                        sys_dot.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取摘要
    private void fetchTipsCount(){
        // Asks the server for one count and rebroadcasts it as a SummaryHolder event instead of
        // updating a view here, so subscribers elsewhere display it.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.example/app/center/tipsCount")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Same code check as the other requests: the integer code is turned
                            // into text and compared with "200".
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // data is read as an int and both branches post its decimal text,
                                // e.g. 0 gives "0" and 12 gives "12"; failed requests and other
                                // codes post nothing, so subscribers keep their last value.
                                int result = JsonUtils.getInt(jsonObject,"data");
                                if(result==0){
                                    EventBus.getDefault().post(new SummaryHolder("0"));
                                }else{
                                    EventBus.getDefault().post(new SummaryHolder(result+""));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //判断是否是专家
    private void checkProfessorStatus(){
        // Asks whether the current user is an expert; the response only writes isProfessor and
        // touches no view.
        OkHttpUtils.get().tag(this).url("https://prod.m.example/app/common/getStatusOfProfessor").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // data is compared as text with "2": data 2 sets true, while data 1 or 0
                        // sets false.
                        if ((JsonUtils.getInt(jsonObject,"data") + "").equals("2")) {
                            isProfessor = true;
                        } else {
                            isProfessor = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取我的中心页
    private void fetchMyCenter(){
        // Loads the center page data and fills every count, the avatar and the profile header from
        // it; it is the last step of both refresh paths and also the check that detects an expired
        // session.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/center/myCenter")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Three outcomes by code: "200" fills the page, "-100" clears the
                            // session and opens login, and anything else shows the server message
                            // as a toast.
                            String code = JsonUtils.getInt(jsonObject, "code")+"";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                                // getJSONObject and getInt throw when a key is missing, so a
                                // response lacking any of these fields stops filling the page at
                                // that point and ends in the catch below, leaving later views as
                                // they were.
                                JSONObject user = data.getJSONObject("user");
                                // The four activity counts are shown as plain integers with no
                                // cap; only the two badges below cap at 99+.
                                topicnum_tv.setText(data.getInt("topicCount")+"");
                                replynum_tv.setText(data.getInt("replyCount")+"");
                                attentionnum_tv.setText(data.getInt("followCount")+"");
                                fansnum_tv.setText(data.getInt("fansCount")+"");
                                // Badge rule: 0 hides the badge, 1 to 99 shows the number, and
                                // anything above 99 shows "99+"; for example 7 shows "7" and 150
                                // shows "99+".
                                if(data.getInt("messageCount")==0){
                                    myinfonum_tv.setVisibility(View.GONE);
                                }else{
                                    myinfonum_tv.setVisibility(View.VISIBLE);
                                    if(data.getInt("messageCount")>99){
                                        myinfonum_tv.setText("99+");
                                    }else{
                                        myinfonum_tv.setText(data.getInt("messageCount")+"");
                                    }
                                }
                                // Advisory replies use the same badge rule as messages.
                                if(data.getInt("caseReplyCount")==0){
                                    myadvisorynum_tv.setVisibility(View.GONE);
                                }else{
                                    myadvisorynum_tv.setVisibility(View.VISIBLE);
                                    if(data.getInt("caseReplyCount")>99){
                                        myadvisorynum_tv.setText("99+");
                                    }else{
                                        myadvisorynum_tv.setText(data.getInt("caseReplyCount")+"");
                                    }
                                }
                                // The score text is the integer followed by a fixed suffix
                                // character, e.g. 120 plus the suffix.
                                integral_tv.setText(data.getInt("score")+"分");
                                // The avatar is loaded only while attached, since Glide.with needs
                                // the activity and onDetach sets it to null.
                                if(activity!=null){
                                    // Circle-crops the avatar and asks Glide to keep both the
                                    // original and the transformed image in its disk cache
                                    // (DiskCacheStrategy.ALL).
                                    MultiTransformation mBitmapTransformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
                                    RequestOptions placeholderOptions = new RequestOptions().placeholder(R.mipmap.userimgpreloadten);
                                    RequestOptions myOptions = RequestOptions.bitmapTransform(mBitmapTransformation)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    // An empty icon falls back to a bundled image chosen by
                                    // userType: type 2 gets one drawable and every other type gets
                                    // the other.
                                    if(user.getString("icon").equals("")){
                                        if(user.getInt("userType")==2){
                                            user_img.setImageResource(R.mipmap.toux);
                                        }else{
                                            user_img.setImageResource(R.mipmap.nodoctoricon);
                                        }
                                    }else{
                                        // Glide loads are started only from the main thread; on
                                        // any other thread the avatar is left unchanged.
                                        if(Util.isOnMainThread()){
                                            // Icons from the two hosts named in this condition are
                                            // loaded exactly as given; any other icon URL gets an
                                            // image-processing style parameter appended before
                                            // loading.
                                            if(user.getString("icon").contains("http://thirdwx.qlogo.cn")||user.getString("icon").contains("http://thirdqq.qlogo.cn")){
                                                Glide.with(activity)
                                                        .load(user.getString("icon"))
                                                        .apply(myOptions)
                                                        .into(user_img);
                                            }else{
                                                Glide.with(activity)
                                                        .load(user.getString("icon")+"?x-oss-process=style/width_100")
                                                        .apply(myOptions)
                                                        .into(user_img);
                                            }
                                        }
                                    }
                                }
                                // From here the header depends on user.userType: 2, then 1 or 3,
                                // then 4, then -1, then any other value, each with its own mix of
                                // visible rows and header text.
                                if(user.getInt("userType")==2){
                                    //专家隐藏积分
                                    myscore_re.setVisibility(View.GONE);
                                    myvideo_re.setVisibility(View.VISIBLE);
                                    invitecode_re.setVisibility(View.GONE);//邀请码
                                    learnknowledge_re.setVisibility(View.GONE);//学习专属知识
                                    type_tv.setVisibility(View.VISIBLE);
                                    level_tv.setVisibility(View.GONE);
                                    city_tv.setVisibility(View.GONE);
                                    location_img.setVisibility(View.GONE);
                                    sex_img.setVisibility(View.GONE);
                                    // JSONObject.get throws for a missing key, and a JSON null
                                    // value turns into the text "null" through toString.
                                    user_tv.setText(user.get("trueName").toString());
                                    type_tv.setText(user.get("jobTitleName").toString());
                                    // An empty clinic shows the hospital name alone; otherwise
                                    // both are joined with the "  |  " separator.
                                    if(user.get("clinic").toString().equals("")){
                                        stoma_type.setText(user.get("hospitalName").toString());
                                    }else{
                                        stoma_type.setText(user.get("hospitalName").toString()+"  |  "+user.get("clinic").toString());
                                    }
                                }else{
                                    myscore_re.setVisibility(View.VISIBLE);
                                    myvideo_re.setVisibility(View.VISIBLE);
                                    invitecode_re.setVisibility(View.VISIBLE);
                                    learnknowledge_re.setVisibility(View.GONE);
                                    type_tv.setVisibility(View.GONE);
                                    level_tv.setVisibility(View.VISIBLE);
                                    // Types 1 and 3 share one header: nickname, "LV " plus level,
                                    // city, stoma text and sex icon.
                                    if(user.getInt("userType")==1||user.getInt("userType")==3){
                                        user_tv.setText(user.get("nickName").toString());
                                        level_tv.setText("LV "+user.getInt("level"));
                                        // The location icon shows only for a non-empty city, while
                                        // city_tv is set either way.
                                        if(user.getString("city").equals("")){
                                            location_img.setVisibility(View.GONE);
                                        }else{
                                            location_img.setVisibility(View.VISIBLE);
                                        }
                                        city_tv.setText(user.getString("city"));
                                        // When stomaTypeName matches this fixed label, stomaTime
                                        // is left out. In every case the text ends with a trailing
                                        // separator when a city is present, and that city is shown
                                        // separately in city_tv. Example: type "A", time "T" and a
                                        // non-empty city give "A  |  T  |  ".
                                        if(user.get("stomaTypeName").toString().equals("未造口")){
                                            if(user.getString("city").equals("")){
                                                stoma_type.setText(user.get("stomaTypeName").toString());
                                            }else{
                                                stoma_type.setText(user.get("stomaTypeName").toString()+"  |  ");
                                            }
                                        }else{
                                            if(user.get("stomaTime").toString().equals("")){
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText(user.get("stomaTypeName").toString());
                                                }else{
                                                    stoma_type.setText(user.get("stomaTypeName").toString()+"  |  ");
                                                }
                                            }else{
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText(user.get("stomaTypeName").toString()+"  |  "+user.get("stomaTime").toString());
                                                }else{
                                                    stoma_type.setText(user.get("stomaTypeName").toString()+"  |  "+user.get("stomaTime").toString()+"  |  ");
                                                }
                                            }
                                        }
                                        // sex 1 and 2 choose the two bundled sex icons; any other
                                        // value hides the icon.
                                        if(user.getInt("sex")==1){
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.mansex);
                                        }else if(user.getInt("sex")==2){
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.womansex);
                                        }else{
                                            sex_img.setVisibility(View.GONE);
                                        }
                                    }else if(user.getInt("userType")==4){
                                        //品牌商
                                        user_tv.setText(user.get("nickName").toString());
                                        level_tv.setText("LV "+user.getInt("level"));
                                        if(user.getString("city").equals("")){
                                            location_img.setVisibility(View.GONE);
                                        }else{
                                            location_img.setVisibility(View.VISIBLE);
                                        }
                                        city_tv.setText(user.getString("city"));
                                        // Brand types "1", "2" and "3" each start the line with a
                                        // fixed label, add name when it is non-empty, and add a
                                        // trailing separator when a city is present. Example: type
                                        // "2", name "N" and an empty city give the type-2 label
                                        // plus "  |  N". Any other type leaves stoma_type with its
                                        // earlier text.
                                        String brandstype = user.get("type").toString();
                                        if(brandstype.equals("1")){
                                            if(user.get("name").toString().equals("")){
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("造口用品厂商");
                                                }else{
                                                    stoma_type.setText("造口用品厂商"+"  |  ");
                                                }
                                            }else{
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("造口用品厂商"+"  |  "+user.get("name").toString());
                                                }else{
                                                    stoma_type.setText("造口用品厂商"+"  |  "+user.get("name").toString()+"  |  ");
                                                }
                                            }
                                        }else if(brandstype.equals("2")){
                                            if(user.get("name").toString().equals("")){
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("造口服务志愿者");
                                                }else{
                                                    stoma_type.setText("造口服务志愿者"+"  |  ");
                                                }
                                            }else{
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("造口服务志愿者"+"  |  "+user.get("name").toString());
                                                }else{
                                                    stoma_type.setText("造口服务志愿者"+"  |  "+user.get("name").toString()+"  |  ");
                                                }
                                            }
                                        }else if(brandstype.equals("3")){
                                            if(user.get("name").toString().equals("")){
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("社会其他人士");
                                                }else{
                                                    stoma_type.setText("社会其他人士"+"  |  ");
                                                }
                                            }else{
                                                if(user.getString("city").equals("")){
                                                    stoma_type.setText("社会其他人士"+"  |  "+user.get("name").toString());
                                                }else{
                                                    stoma_type.setText("社会其他人士"+"  |  "+user.get("name").toString()+"  |  ");
                                                }
                                            }
                                        }
                                        // Same sex-icon rule as types 1 and 3: values 1 and 2 show
                                        // an icon, and anything else hides it.
                                        if(user.getInt("sex")==1){
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.mansex);
                                        }else if(user.getInt("sex")==2){
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.womansex);
                                        }else{
                                            sex_img.setVisibility(View.GONE);
                                        }
                                    }else if(user.getInt("userType")==-1){
                                        level_tv.setVisibility(View.GONE);
                                        myscore_re.setVisibility(View.GONE);
                                        myvideo_re.setVisibility(View.VISIBLE);
                                        city_tv.setVisibility(View.GONE);
                                        location_img.setVisibility(View.GONE);
                                        sex_img.setVisibility(View.GONE);
                                        user_tv.setText("点击登录/注册");
                                        stoma_type.setText("登录以后更精彩");
                                    }else{
                                        user_tv.setText(user.get("nickName").toString());
                                        myscore_re.setVisibility(View.GONE);
                                        myvideo_re.setVisibility(View.GONE);
                                        learnknowledge_re.setVisibility(View.GONE);//学习专属知识
                                        type_tv.setVisibility(View.GONE);
                                        level_tv.setVisibility(View.GONE);
                                        city_tv.setVisibility(View.GONE);
                                        location_img.setVisibility(View.GONE);
                                        sex_img.setVisibility(View.GONE);
                                        // getResources needs the fragment to be attached at this
                                        // point.
                                        stoma_type.setTextColor(getResources().getColor(R.color.red));
                                        if(user.getInt("userType")==7){
                                            stoma_type.setText("客服小微");
                                        }else{
                                            stoma_type.setText("超级管理员");
                                        }

                                    }
                                }
                            }else if(code.equals("-100")){
                                // Code -100 drops the session and the cached user so the next
                                // refreshUserView takes the guest path, then opens the login
                                // screen.
                                SessionManager.clear();
                                userCache.remove("userEntity");
                                goToLogin();
                            }else{
                                // The toast uses the message from this same response and needs
                                // activity for its context.
                                ToastUtil.getInstance(activity).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //游客登录
    private void registerGuest(){
        // Posts a guest registration and, on success, continues with fetchUserInfo; this is the
        // first step of the chain guest registration, then user info, then center data.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.example/app/user/addGuest")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // Code 200 continues only when data is true, and code 40000
                                // continues as well; any other code, or data false, ends the chain
                                // with the page left unfilled.
                                if(jsonObject.getBoolean("data")){
                                    fetchUserInfo();
                                }
                            }else if(code.equals("40000")){
                                fetchUserInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the user profile, turns it into a UserEntity stored in both the field and the cache,
     * then calls fetchMyCenter. The tips count, version check, expert check and rewards visibility
     * are not part of this path; they run only from refreshUserView when a user is already cached.
     */
    private void fetchUserInfo(){
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/user/info")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code")+"";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                                // This assigns the field, not a local, so onClick sees the new
                                // user once this response is handled.
                                userEntity = new UserEntity();
                                // The source of the name, label and two info strings depends on
                                // userType. Type 2 uses the expert fields; types 1 and 3 use
                                // nickname, level and stoma fields; type 4 uses nickname, level, a
                                // brand label and name.
                                if(data.getInt("userType")==2){
                                    //专家
                                    userName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    userInfoOne = data.getString("hospitalName");
                                    userInfoTwo = data.getString("clinic");
                                }else if(data.getInt("userType")==1||data.getInt("userType")==3){
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level")+"";
                                    userInfoOne = data.getString("stomaTypeName");
                                    userInfoTwo = data.getString("stomaTime");
                                }else if(data.getInt("userType")==4){
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level")+"";
                                    userInfoTwo = data.getString("name");
                                    String brandstype = data.get("type").toString();
                                    // The type-4 info string holds the same fixed labels that
                                    // onClick later compares when choosing the profile screen for
                                    // personal_re; a brand type outside "1" to "3" leaves
                                    // userInfoOne at its earlier value.
                                    if(brandstype.equals("1")){
                                        userInfoOne = "造口用品厂商";
                                    }else if(brandstype.equals("2")){
                                        userInfoOne = "造口服务志愿者";
                                    }else if(brandstype.equals("3")){
                                        userInfoOne = "社会其他人士";
                                    }
                                }else{
                                    // Other types set only userName; the label and both info
                                    // strings keep whatever an earlier call stored, which is empty
                                    // on first use.
                                    userName = data.getString("nickName");
                                }
                                // Optional keys fall back to 0 or the empty string, unlike the
                                // required keys read below.
                                if(data.has("cityCode")){
                                    cityCode = data.getInt("cityCode");
                                }else{
                                    cityCode = 0;
                                }
                                if(data.has("provinceCode")){
                                    provinceCode = data.getInt("provinceCode");
                                }else{
                                    provinceCode = 0;
                                }
                                if(data.has("sex")){
                                    userSex = data.getInt("sex");
                                }else{
                                    userSex = 0;
                                }
                                if(data.has("city")){
                                    userCity = data.getString("city");
                                }else{
                                    userCity = "";
                                }
                                // userType, userId and icon are read without a has check, so a
                                // missing one throws and nothing is cached or fetched afterwards.
                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(userSex);
                                // imId is copied only when present; otherwise the entity keeps
                                // whatever UserEntity starts with.
                                if(data.has("imId")){
                                    userEntity.setImid(data.getString("imId"));
                                }
                                // The entity is cached before the center fetch, so a later
                                // refreshUserView finds it and skips guest registration.
                                userCache.put("userEntity",userEntity);
                                fetchMyCenter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the login screen, then posts a sticky CodeHolder with "6". Being sticky, the event is
     * kept by EventBus and delivered to subscribers that register after the post.
     */
    private void goToLogin(){
        //打开登录界面
        startActivity(new Intent(activity, LoginActivity.class));
        EventBus.getDefault().postSticky(new CodeHolder("6"));
    }

    /**
     * One handler serves every listed view id, and the tapped view's id selects the branch.
     */
    @OnClick({R.id.myscore_re,R.id.myadvisory_re,R.id.reply_re, R.id.learnknowledge_re, R.id.invitecode_re,R.id.myvideo_re,R.id.attention_re,R.id.fans_re,R.id.personal_re,R.id.user_img,R.id.user_tv,R.id.mymessage_re,R.id.topic_re,R.id.mystore_re,R.id.rewards_ll,R.id.userfeedback_re,R.id.systemsetting_re})
    public void onClick(View v) {
        // Common pattern: nothing happens while userEntity is null, type -1 goes to goToLogin, and
        // other types open the row's screen. The settings and feedback rows skip both checks and
        // always open.
        switch (v.getId()) {
            case R.id.myadvisory_re:
                //我的咨询
                if(userEntity!=null){
                    // Type 2 and the other logged-in types open different advisory screens; -1 is
                    // sent to login.
                    if(userEntity.getUserType()==2){
                        //专家
                        startActivity(new Intent(activity, DoctorsAdvisoryActivity.class));
                    }else if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity, MyAdvisoryActivity.class));
                    }
                }
                break;
            case R.id.topic_re:
                //我的话题
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity,MyTopicActivity.class));
                    }
                }
                break;
            case R.id.reply_re:
                //我的回复
                if(userEntity!=null) {
                    if (userEntity.getUserType() == -1) {
                        goToLogin();
                    } else {
                        startActivity(new Intent(activity, MyReplyActivity.class));
                    }
                }
                break;
            case R.id.invitecode_re:
                //邀请码
                if(userEntity!=null) {
                    if (userEntity.getUserType() == -1) {
                        goToLogin();
                    } else {
                        startActivity(new Intent(activity, InviteCodeActivity.class));
                    }
                }
                break;
            case R.id.learnknowledge_re:
                //学习专属知识
                if(userEntity!=null){
                    // This row only sends type -1 to login; for every other type the tap does
                    // nothing.
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }
                }
                break;
            case R.id.myscore_re:
                //我的积分
                MobclickAgent.onEvent(activity,"50009");
                // The analytics event above is sent before the null and login checks, so it is
                // recorded even when nothing opens; personal_re and rewards_ll work the same way,
                // while mymessage_re and mystore_re record only after passing the check.
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity,MineIntegralActivity.class));
                    }
                }
                break;
            case R.id.myvideo_re:
                //我的视频
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity,MySmallVideoActivity.class));
                    }
                }
                break;
            case R.id.attention_re:
                //我的关注
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity, MyAttentionActivity.class));
                    }
                }
                break;
            case R.id.fans_re:
                //我的粉丝
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity, MyFansActivity.class));
                    }
                }
                break;
            case R.id.personal_re:
                //我的信息
                MobclickAgent.onEvent(activity,"50004");
                // The info screen depends on type. Type 2 opens PersonalInfoActivity with two
                // empty image lists and fromtype "1"; types 1 and 3 open the patient info screen;
                // type 4 depends on userInfoOne.
                if(userEntity!=null){
                    if(userEntity.getUserType()==2){
                        ArrayList<String> list = new ArrayList<>();
                        Intent intent = new Intent(activity, PersonalInfoActivity.class);
                        intent.putStringArrayListExtra("workBackImg",list);
                        intent.putStringArrayListExtra("qulificationBackImg",list);
                        intent.putExtra("fromtype","1");//从我的->专家->个人信息能进入到认证信息
                        startActivity(intent);
                    }else if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else if(userEntity.getUserType()==1||userEntity.getUserType()==3){
                        //普通病友或社区其他人员
                        startActivity(new Intent(activity, PatientsPersonalInformationActivity.class));
                    }else if(userEntity.getUserType()==4){
                        // userInfoOne is compared with the labels fetchUserInfo writes for brand
                        // types "2" and "3", which open the patient info screen. Type "1" or any
                        // other value opens the brand info screen with an empty image list.
                        // userInfoOne must not be null here, since equals is called on it.
                        if(userEntity.getUserInfoOne().equals("造口服务志愿者")||userEntity.getUserInfoOne().equals("社会其他人士")){
                            startActivity(new Intent(activity, PatientsPersonalInformationActivity.class));
                        }else{
                            ArrayList<String> list = new ArrayList<>();
                            Intent intent = new Intent(activity, BrandsPersonalInfoActivity.class);
                            intent.putStringArrayListExtra("workBackImg",list);
                            intent.putExtra("fromtype","1");//从我的->专家->品牌商信息能进入到认证信息
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.user_img:
                //头像
                if(userEntity!=null){
                    // Type 2 adds a navigation record to the list held by ExpertHomeCache, writes
                    // the list back, then opens the expert homepage. Other logged-in types first
                    // log an analytics value event, then do the same with PatientHomeSkipStore and
                    // the personal homepage.
                    if(userEntity.getUserType()==2){
                        //专家
                        List<ExpertHomeSkipBean> skipBeans = ExpertHomeCache.getInstance().getItems();
                        // The record carries "我的" as its source, an empty id and the user's own id
                        // as text.
                        ExpertHomeSkipBean skipBean = new ExpertHomeSkipBean();
                        skipBean.setFrom("我的");
                        skipBean.setId("");
                        skipBean.setUserId(userEntity.getUserId()+"");
                        // The list is appended to rather than replaced, so each tap adds one more
                        // record.
                        skipBeans.add(skipBean);
                        ExpertHomeCache.getInstance().setItems(skipBeans);
                        startActivity(new Intent(activity,ExpertPersonalHomePageActivity.class));
                    }else if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        Map<String,String> map =new HashMap<String,String>();
                        map.put("type","我的-头像");
                        // The map attaches a source label to the analytics value event, counted
                        // with value 1.
                        MobclickAgent.onEventValue(activity,"20012",map,1);
                        List<PatientHomeSkipBean> skipBeans = PatientHomeSkipStore.getInstance().getItems();
                        PatientHomeSkipBean skipBean = new PatientHomeSkipBean();
                        skipBean.setFrom("我的");
                        skipBean.setId("");
                        skipBean.setUserId(userEntity.getUserId()+"");
                        skipBeans.add(skipBean);
                        PatientHomeSkipStore.getInstance().setItems(skipBeans);
                        startActivity(new Intent(activity,PersonalHomepageActivity.class));
                    }
                }
                break;
            case R.id.user_tv:
                //用户名称
                if(userEntity!=null){
                    // The name acts only as a login entry for type -1; other types get no action.
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }
                }
                break;
            case R.id.mymessage_re:
                //我的消息
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        MobclickAgent.onEvent(activity,"50005");
                        startActivity(new Intent(activity, MyInformationActivity.class));
                    }
                }
                break;
            case R.id.mystore_re:
                //我的收藏
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        MobclickAgent.onEvent(activity,"50006");
                        startActivity(new Intent(activity, MyCollectionActivity.class));
                    }
                }
                break;
            case R.id.rewards_ll:
                //积分有礼
                MobclickAgent.onEvent(activity,"50010");
                if(userEntity!=null){
                    if(userEntity.getUserType()==-1){
                        goToLogin();
                    }else{
                        startActivity(new Intent(activity, IntegralSignInActivity.class));
                    }
                }
                break;
            case R.id.systemsetting_re:
                //系统设置
                MobclickAgent.onEvent(activity,"50008");
                // Settings opens in any state, including while userEntity is still null; feedback
                // below does the same.
                startActivity(new Intent(activity, SystemSettingActivity.class));
                break;
            case R.id.userfeedback_re:
                //用户反馈
                MobclickAgent.onEvent(activity,"50007");
                startActivity(new Intent(activity, UserFeedbackActivity.class));
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription across view
        // recreation, which is why onCreateView checks isRegistered before registering.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
