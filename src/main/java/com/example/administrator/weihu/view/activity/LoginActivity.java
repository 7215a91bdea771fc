/*
 * Runs the login screen, which offers a phone number plus SMS code login and QQ or WeChat
 * authorization, all ending in one chain of server calls. A code login posts to the code-login
 * endpoint. registerIm then asks for an IM id, loginIm signs in to the chat client when that id is
 * non-empty, and fetchUserInfo loads the profile, caches it as a UserEntity, binds push tags and
 * the push account, and navigates. Third-party logins pass through the ShareSDK callbacks and
 * handleMessage on the UI thread to loginWechat or loginQq, which either send first-time users to
 * phone binding or join the same chain with flag "1". Shared fields carry state between these
 * asynchronous callbacks: loginFlag (set by a sticky CodeHolder event), infoSkipPlace, userEntity
 * and canRequestLogin.
 */
package com.example.administrator.weihu.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.PhoneUtils;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Implements Handler.Callback so that UIHandler can hand ShareSDK results back to handleMessage on
 * the main thread, and PlatformActionListener so that the QQ and WeChat Platform objects report
 * authorization outcomes to this activity.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    /**
     * The annotated views are filled in by ButterKnife.bind in onCreate, so they are null until
     * after setContentView and bind have run.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.phonenum_et)
    EditText phonenum_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.login_by_psd)
    TextView login_by_psd;
    @BindView(R.id.getcode_tv)
    TextView getcode_tv;
    @BindView(R.id.login_tv)
    TextView login_tv;
    @BindView(R.id.accept_tv)
    TextView accept_tv;

    /**
     * Image buttons that start QQ or WeChat authorization; both are routed through onClick.
     */
    @BindView(R.id.qq)
    ImageView qq;
    @BindView(R.id.wechat)
    ImageView wechat;

    /**
     * Key-value cache that stores the logged-in user under the key "userEntity"; it is read back
     * before building a UserEntity and written at the end of fetchUserInfo.
     */
    private DataCache dataCache;
    private String code = "";
    private String phone = "";
    /**
     * Sent unchanged as the "source" parameter of the code-login request.
     */
    private String source="4";
    /**
     * True while a code request's countdown is in progress; requestVerificationCode flips it, and
     * the countdown handler resets it to false when the count reaches zero.
     */
    private boolean codeSending = false;//判断是否发送验证码
    /**
     * Chooses the server endpoint in handleMessage: 1 means WeChat (loginWechat), 2 means QQ
     * (loginQq), and 0 means neither, so no third-party request is made.
     */
    private int loginType = 0;//非第三方登录
    /**
     * Seconds left before a new code may be requested; the CountdownThread decrements it and
     * countdownHandler reads it, so both threads share this value.
     */
    private int countdown = 0;
    private String imId = "";//环信imId
    private String userName = "";//用户姓名
    private String userLabel = "";//用户标签
    private String userInfoOne = "";//用户信息1
    private String userInfoTwo = "";//用户信息2
    private String city = "";//城市
    /**
     * Holds the value from the last CodeHolder event. "1" to "6" pick a MainActivity tab after
     * login, "1" also clears the session when leaving without logging in, and any other value
     * posts TitleHolder and finishes.
     */
    private String loginFlag ="";
    /**
     * Gate against duplicate code-login requests: onClick clears it before loginByCode, and it is
     * set back to true on a network error, a non-200 login reply, or either outcome of registerIm.
     */
    private boolean canRequestLogin = true;
    /**
     * Must be assigned before fetchUserInfo gets its response, because that response writes every
     * field into this object; each caller shown sets it from the cache or as a new instance first.
     */
    UserEntity userEntity;
    /**
     * cityCode, provinceCode and sex default to 0 in fetchUserInfo when the profile omits them.
     */
    private int cityCode;
    private int provinceCode;
    private int sex;

    private ProgressDialog progressDialog;

    /**
     * Order matters here: the layout must be set before ButterKnife binds views, and initView uses
     * the bound getcode_tv and accept_tv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        dataCache = DataCache.getInstance(this);
        initView();
        // The isRegistered check keeps a repeated onCreate path from registering twice; register
        // is also what delivers any sticky CodeHolder posted before this screen opened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sticky delivery means the most recent CodeHolder reaches this screen even if it was posted
     * before registration. It runs on the main thread, so loginFlag is written on the same thread
     * that reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(CodeHolder CodeHolder) {
        loginFlag = CodeHolder.getCode();
    }

    /**
     * Creates the countdown handler on the main thread, so its handleMessage can touch getcode_tv,
     * and highlights part of the agreement text.
     */
    private void initView() {
        countdownHandler = new Handler() {//更新倒计时文字的Handler
            @Override
            public void handleMessage(Message msg) {
                // Reads countdown when the message is handled rather than when it is sent, so the
                // text shows the current value. For example, after a fresh request it shows 60,
                // then 59, and so on down to 0.
                getcode_tv.setText(countdown + getResources().getString(R.string.secondaftertryagain));
                // At zero the button text is restored and the button made clickable again, and
                // codeSending is cleared so the next tap starts a new countdown.
                if (countdown <= 0) {
                    getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                    getcode_tv.setClickable(true);
                    codeSending = false;
                }
            }
        };
        //设置部分文字颜色
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.accept_by_login));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.lightblue));
        // Colors the characters at indexes 8 through 11 of the agreement string; the end index 12
        // is exclusive, so exactly four characters change color.
        spannableString.setSpan(colorSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accept_tv.setText(spannableString);
    }

    /**
     * One ButterKnife click handler for every tappable view, dispatched on the view id.
     */
    @OnClick({R.id.back_img, R.id.login_by_psd, R.id.getcode_tv, R.id.login_tv, R.id.accept_tv, R.id.qq, R.id.wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // When the screen was opened with flag "1", leaving it without logging in clears
                // the stored session, matching the back-key handling in onKeyDown.
                if (loginFlag.equals("1")){
                    SessionManager.clear();
                }
                finish();
                break;
            case R.id.login_by_psd:
                MobclickAgent.onEvent(this,"00000");
                Intent intent = new Intent(LoginActivity.this, LoginByPsdActivity.class);
                startActivity(intent);
                break;
            case R.id.getcode_tv:
                // The number is trimmed and checked twice, first for emptiness and then with
                // PhoneUtils.isMobileNumber; requestVerificationCode uses the phone field set
                // here.
                phone = phonenum_et.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("手机号不能为空");
                    return;
                }
                if(!PhoneUtils.isMobileNumber(phone)){
                    ToastUtil.getInstance(LoginActivity.this).show(getResources().getString(R.string.phoneformatwrong));
                    return;
                }
                requestVerificationCode();
                break;
            case R.id.login_tv:
                code = code_et.getText().toString().trim();
                phone = phonenum_et.getText().toString().trim();
                if (phone.equals("") || code.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("手机号或验证码不能为空");
                    return;
                }
                // Only one login request may be in flight; a second tap while canRequestLogin is
                // false is ignored without a message.
                if (canRequestLogin) {
                    canRequestLogin = false;
                    loginByCode();
                }

                break;
            case R.id.accept_tv:
                Map<String, String> map1 = new HashMap<>();
                map1.put("type", "登录界面");
                MobclickAgent.onEventValue(this, "50002", map1, 1);
                Intent agrementIntent = new Intent(LoginActivity.this, AgreementActivity.class);
                startActivity(agrementIntent);
                break;
            // The listener must be set before authorizePlatform, because the authorization results
            // arrive through onComplete, onError or onCancel on this object.
            case R.id.qq:
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(this);
                qqPlatform.SSOSetting(false);  //true表示不使用SSO授权方式
                authorizePlatform(qqPlatform, 2);
                // loginType is recorded so that handleMessage later chooses the QQ endpoint; the
                // WeChat branch below sets 1 in the same way.
                loginType = 2;
                break;
            case R.id.wechat:
                Platform weichatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                weichatPlatform.setPlatformActionListener(this);
                weichatPlatform.SSOSetting(false);  //true表示不使用SSO授权方式
                authorizePlatform(weichatPlatform, 1);
                loginType = 1;
                break;
        }
    }

    /**
     * Posts phone, code and source to the code-login endpoint. On a 200 reply it stores isAddInfo
     * and infoSkipPlace and continues with registerIm("0"); any other reply shows the server
     * message and re-enables login.
     */
    private void loginByCode() {
        OkHttpUtils
                .post()
                .tag(LoginActivity.this)
                .url("https://prod.m.example/app/user/codeLogin")
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("source",source)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        canRequestLogin = true;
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
                            // The numeric "code" is turned into a string so it can be compared
                            // with "200"; the same pattern is used in each response handler here.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String loginCount = dataObject.getInt("flag") + "";
                                isAddInfo = dataObject.getBoolean("isAddInfo");
                                // infoSkipPlace decides the next screen once registerIm (and
                                // loginIm, if needed) completes: -1, 0, 1, 2, 3 or 4 each have a
                                // branch, and any other value leads nowhere.
                                infoSkipPlace = dataObject.getInt("infoSkipPlace");
                                registerIm("0");
                            } else {
                                canRequestLogin = true;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private  Boolean isAddInfo;
    private int infoSkipPlace;

    /**
     *
     * @param flag 0 验证码登录，1 第三方登录
     **/
    private void registerIm(final String flag) {
        OkHttpUtils
                .get()
                .tag(LoginActivity.this)
                .url("https://prod.m.example/app/user/registerIM")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        canRequestLogin = true;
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
                                // Login is re-enabled on a 200 reply before any navigation, so
                                // returning to this screen allows another attempt.
                                canRequestLogin = true;
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                imId = dataObject.getString("imId");
                                if (imId.equals("")) {//IM后台未返回ImId
                                    if (flag.equals("0")) {
                                        // Routing by infoSkipPlace: -1 opens
                                        // SelectCardTypeActivity and clears both inputs; 0
                                        // prepares userEntity and loads the profile; 1 and 3 open
                                        // CompletePatientInfoActivity with type "0" and "1"; 2
                                        // opens CompleteDoctorsInfoActivity; 4 opens
                                        // OtherPeopleActivity.
                                        if (infoSkipPlace==-1){
                                            startActivity(new Intent(LoginActivity.this, SelectCardTypeActivity.class));
                                            phonenum_et.setText("");
                                            code_et.setText("");
                                        }else if (infoSkipPlace==0){
                                            // userEntity is taken from the cache when present, so
                                            // fields that the profile does not set keep their
                                            // cached values; otherwise a fresh object is created.
                                            if (dataCache.getAsObject("userEntity") == null) {
                                                userEntity = new UserEntity();
                                            } else {
                                                userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                                            }
                                            fetchUserInfo();
                                        }else if (infoSkipPlace==1){
                                            startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "0"));
                                        }else if (infoSkipPlace==2){
                                            startActivity(new Intent(LoginActivity.this, CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                                        }else if (infoSkipPlace==3){
                                            startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "1"));
                                        }else if (infoSkipPlace==4){
                                            startActivity(new Intent(LoginActivity.this, OtherPeopleActivity.class));
                                        }

                                    } else {
                                        // For third-party logins userEntity was already prepared
                                        // in loginWechat or loginQq, so the profile is loaded
                                        // without routing by infoSkipPlace.
                                        fetchUserInfo();
                                    }

                                } else {
                                    loginIm(imId, "IM_PASSWORD_PLACEHOLDER", flag);
                                }
                            } else {
                                // A failed IM registration does not block login: the same
                                // infoSkipPlace routing runs as for an empty IM id.
                                if (flag.equals("0")) {
                                    canRequestLogin = true;
                                    if (infoSkipPlace==-1){
                                        startActivity(new Intent(LoginActivity.this, SelectCardTypeActivity.class));
                                        phonenum_et.setText("");
                                        code_et.setText("");
                                    }else if (infoSkipPlace==0){
                                        if (dataCache.getAsObject("userEntity") == null) {
                                            userEntity = new UserEntity();
                                        } else {
                                            userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                                        }
                                        fetchUserInfo();
                                    }else if (infoSkipPlace==1){
                                        startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "0"));
                                    }else if (infoSkipPlace==2){
                                        startActivity(new Intent(LoginActivity.this, CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                                    }else if (infoSkipPlace==3){
                                        startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "1"));
                                    }else if (infoSkipPlace==4){
                                        startActivity(new Intent(LoginActivity.this, OtherPeopleActivity.class));
                                    }

                                } else {
                                    fetchUserInfo();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the user profile, fills userEntity and saves it to dataCache, binds push tags and the
     * push account by userId, then navigates according to loginFlag. A non-200 reply only shows
     * the server message.
     */
    private void fetchUserInfo() {
        OkHttpUtils
                .get()
                .tag(LoginActivity.this)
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
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // The user type decides where the display fields come from: type 2
                                // uses trueName, jobTitleName, hospitalName and clinic; types 1
                                // and 3 use nickName, level, stomaTypeName and stomaTime; type 4
                                // uses nickName, level and name. Any other type leaves the
                                // previous values in place.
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
                                } else if(dataObject.getInt("userType")==4){
                                    userName=dataObject.getString("nickName");
                                    userLabel=dataObject.getInt("level")+"";
                                    userInfoTwo=dataObject.getString("name");
                                    // The "type" value is read with get and concatenation, so it
                                    // matches whether the server sends a number or a string.
                                    // Values 1 to 3 choose a fixed label, and other values leave
                                    // userInfoOne unchanged.
                                    String type=dataObject.get("type")+"";
                                    if (type.equals("1")){
                                        userInfoOne="造口用品厂商";
                                    }else if (type.equals("2")){
                                        userInfoOne="造口服务志愿者";
                                    }else if (type.equals("3")){
                                        userInfoOne="社会其他人士";
                                    }
                                }
                                // Optional fields fall back to 0 or "" when absent, so no stale
                                // value from an earlier login survives in these fields.
                                if (dataObject.has("cityCode")) {
                                    cityCode = dataObject.getInt("cityCode");
                                } else {
                                    cityCode = 0;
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
                                if (dataObject.has("city")){
                                    city = dataObject.getString("city");
                                }else {
                                    city = "";
                                }

                                userEntity.setUserType(dataObject.getInt("userType"));
                                userEntity.setUserId(dataObject.getInt("userId"));
                                userEntity.setUserImg(dataObject.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(city);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                // imId is copied only when present, so a cached entity keeps its
                                // previous IM id when the profile omits one.
                                if (dataObject.has("imId")) {
                                    userEntity.setImid(dataObject.getString("imId"));
                                }
                                // The entity is cached before navigation, so the screens opened
                                // below can read the logged-in user from dataCache.
                                dataCache.put("userEntity", userEntity);

                                //标签设置
                                List<String> list = new ArrayList<String>();
                                // Builds the push tag set. For example, userType 2 and sex 1 give
                                // "userType_2", "sex_1", "android" and "1.4.4"; a type-4 user
                                // labelled as the first "type" category also gets "otherType_"
                                // plus that type.
                                list.add("userType_" + dataObject.getInt("userType"));
                                list.add("sex_" + sex);
                                list.add("android");
                                list.add("1.4.4");
                                if (dataObject.getInt("userType")==4&& userInfoOne.equals("造口用品厂商")){
                                    list.add("otherType_"+dataObject.get("type"));
                                }
                                // Unless loginFlag is "1", the three tags for a not-logged-in
                                // device (userType_-1, android, 1.4.4) are unbound before the
                                // user's own tags are bound. Both push calls are asynchronous and
                                // their results are ignored.
                                if (!loginFlag.equals("1")){
                                    String[] clearTag = {"userType_-1", "android", "1.4.4"};
                                    PushServiceFactory.getCloudPushService().unbindTag(1, clearTag, "", new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }
                                        @Override
                                        public void onFailed(String s, String s1) {
                                        }
                                    });
                                }
                                PushServiceFactory.getCloudPushService().bindTag(1, list.toArray(new String[0]), "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }
                                    @Override
                                    public void onFailed(String s, String s1) {
                                    }
                                });

                                //账号绑定
                                PushServiceFactory.getCloudPushService().bindAccount(dataObject.getInt("userId")+"", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }
                                    @Override
                                    public void onFailed(String s, String s1) {
                                    }
                                });
                                // Flags "1" to "6" post LabelHolder "1" and a UrlHolder, then open
                                // MainActivity with a tab id: "1" and "2" give tab 7 with
                                // UrlHolder "1", "3" gives tab 2, "4" gives tab 3, "5" gives tab 4
                                // and "6" gives tab 5. Any other flag posts TitleHolder "1" and
                                // just closes this screen. onActivityResult repeats the same
                                // mapping.
                                if (loginFlag.equals("1")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("1"));//EventBus 传输登录成功消息
                                    Intent intentForMine = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForMine.putExtra("id",7);
                                    startActivity(intentForMine);
                                }else if (loginFlag.equals("2")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("1"));//EventBus 传输登录成功消息
                                    Intent intentForMine = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForMine.putExtra("id",7);
                                    startActivity(intentForMine);
                                }else if (loginFlag.equals("3")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("2"));//EventBus 传输登录成功消息
                                    Intent intentForFind = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForFind.putExtra("id",2);
                                    startActivity(intentForFind);
                                }else if (loginFlag.equals("4")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("3"));//EventBus 传输登录成功消息
                                    Intent intentForMessage = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForMessage.putExtra("id",3);
                                    startActivity(intentForMessage);
                                }else if (loginFlag.equals("5")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("4"));//EventBus 传输登录成功消息
                                    Intent intentForShares = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForShares.putExtra("id",4);
                                    startActivity(intentForShares);
                                }else if (loginFlag.equals("6")){
                                    EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                                    EventBus.getDefault().post(new UrlHolder("5"));//EventBus 传输登录成功消息
                                    Intent intentForMore = new Intent(LoginActivity.this, MainActivity.class);
                                    intentForMore.putExtra("id",5);
                                    startActivity(intentForMore);
                                } else {
                                    EventBus.getDefault().post(new TitleHolder("1"));//EventBus 传输登录成功消息
                                    finish();
                                }

                            } else {
                                ToastUtil.getInstance(LoginActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * i selects the progress text (1 for WeChat, 2 for QQ; other values show none). An existing
     * valid authorization is removed first so that the platform asks again, and showUser(null)
     * then requests the authorizing user's own profile, whose outcome comes back through
     * onComplete, onError or onCancel.
     */
    private void authorizePlatform(Platform platform, int i) {
        switch (i) {
            case 1:
                showProgress(getString(R.string.opening_wechat));//打开微信...
                break;
            case 2:
                showProgress(getString(R.string.opening_qq));//打开QQ...
                break;
        }

        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.showUser(null);//获取用户信息
    }

    /**
     * ShareSDK callbacks may not run on the main thread, so each of the three callbacks only wraps
     * the platform in a Message and lets UIHandler call handleMessage. arg1 encodes the outcome: 1
     * success, 2 failure, 3 cancel.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {//登陆授权成功的回调
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1; //成功
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {//登陆授权失败的回调
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 2; //失败
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {//登陆授权取消的回调
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 3; //取消
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Always dismisses the progress dialog first, whatever the outcome. On success it reads the
     * profile from the platform database and calls the endpoint chosen by loginType; failure and
     * cancel only show a toast. Returning false leaves the message unmarked as handled.
     */
    @Override
    public boolean handleMessage(Message message) {//更新UI线程
        dismissProgress();
        switch (message.arg1) {
            case 1: {
                Platform platform = (Platform) message.obj;
                platform.getDb().getToken();//获取accessToken
                // WeChat logins send the "unionid" value as unionId, while QQ logins send the
                // platform user id in that parameter instead.
                String unionId = platform.getDb().get("unionid");//获取 unionId
                String openId = platform.getDb().get("openid");//获取authId
                String userId = platform.getDb().getUserId();//获取用户id
                String nickName = platform.getDb().getUserName();//获取昵称
                String headIcon = platform.getDb().getUserIcon();//获取用户头像url
                String sex = "";
                // A missing gender is sent as an empty string rather than null, so the request
                // parameter always has a value.
                if (platform.getDb().getUserGender() == null) {
                    sex = "";
                } else {
                    sex = platform.getDb().getUserGender();
                }

                if (loginType == 1) {//1.微信
                    loginWechat(unionId, nickName, headIcon, sex);
                } else if (loginType == 2) {//2.QQ
                    loginQq(userId, nickName, headIcon, sex);
                }
            }
            break;
            case 2: {
                Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    /**
     * A new dialog is created on each call and the field keeps only the latest, so dismissProgress
     * closes only the most recent one. The dialog can be cancelled by the user.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 微信登录接口
     *
     * @param unionId 唯一标识
     * @param nickName  昵称
     * @param icon  头像
     * @param sex 性别
     */
    private void loginWechat(final String unionId, String nickName, String icon, String sex) {
        OkHttpUtils
                .post()
                .tag(LoginActivity.this)
                .url("https://prod.m.example/app/user/wechatLogin")
                .addParams("unionId", unionId)
                .addParams("nickName", nickName)
                .addParams("icon", icon)
                .addParams("sex", sex)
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
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Boolean firstLoginFlag = dataObject.getBoolean("firstLogin");

                                if (firstLoginFlag) {//首次登录，跳转绑定手机号界面
                                    Intent intentForBindPhone = new Intent(LoginActivity.this, ThreePartLoginBindPhoneActivity.class);
                                    intentForBindPhone.putExtra("unionid", unionId);
                                    intentForBindPhone.putExtra("loginoutflag", loginFlag);
                                    intentForBindPhone.putExtra("type", "wechat");
                                    startActivityForResult(intentForBindPhone, 99);
                                } else {//非首次登录，正常登录流程
                                    if (dataCache.getAsObject("userEntity") == null) {
                                        userEntity = new UserEntity();
                                    } else {
                                        userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                                    }
                                    registerIm("1");
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * QQ登录接口
     *
     * @param unionId 唯一标识
     * @param nickName  昵称
     * @param icon 头像
     * @param sex 性别
     */
    private void loginQq(final String unionId, String nickName, String icon, String sex) {
        OkHttpUtils
                .post()
                .tag(LoginActivity.this)
                .url("https://prod.m.example/app/user/qqLogin")
                .addParams("unionId", unionId)
                .addParams("nickName", nickName)
                .addParams("icon", icon)
                .addParams("sex", sex)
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
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Boolean firstLoginFlag = dataObject.getBoolean("firstLogin");

                                if (firstLoginFlag) {//首次登录，跳转绑定手机号界面
                                    Intent intentForBindPhone = new Intent(LoginActivity.this, ThreePartLoginBindPhoneActivity.class);
                                    intentForBindPhone.putExtra("unionid", unionId);
                                    intentForBindPhone.putExtra("loginoutflag", loginFlag);
                                    intentForBindPhone.putExtra("type", "qq");
                                    startActivityForResult(intentForBindPhone, 99);
                                } else {//非首次登录，正常登录流程
                                    if (dataCache.getAsObject("userEntity") == null) {
                                        userEntity = new UserEntity();
                                    } else {
                                        userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                                    }
                                    registerIm("1");
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Starts or stops the countdown and sends the SMS code request either way. From idle it
     * disables the button, sets 60 seconds, starts a CountdownThread and sets codeSending. If a
     * countdown is already running, setting countdown to 0 ends the thread's loop after its next
     * pass, and codeSending is cleared.
     */
    private void requestVerificationCode() {
        if (!codeSending) {
            getcode_tv.setClickable(false);
            countdown = 60;
            new CountdownThread().start();//开始倒计时
            codeSending = codeSending ? false : true;
        } else {
            countdown = 0;
            codeSending = codeSending ? false : true;
        }
        // The request has no tag, unlike the login calls, and only a non-200 reply shows a
        // message; a network error is silent.
        OkHttpUtils
                .get()
                .url("https://prod.m.example/app/user/verificationCode")
                .addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (!code.equals("200")) {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ticks once per second while countdown is at least 0, so a start value of 60 sends 61 updates
     * (60 down to 0) before the loop exits at -1. UI changes are left to countdownHandler because
     * this thread must not touch views.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            while (countdown >= 0) {
                countdownHandler.sendEmptyMessage(1);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdown--;
            }
        }
    }

    private Handler countdownHandler;

    /**
     * Signs in to the chat client with the IM id and routes the user on the UI thread, because the
     * routing starts activities and edits views. On success it first loads the saved groups and
     * conversations. The third argument is the login-kind flag from registerIm: "0" routes by
     * infoSkipPlace, and anything else calls fetchUserInfo.
     */
    private void loginIm(String imId, String password, final String s) {
        EMClient.getInstance().login(imId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (s.equals("0")) {
                            if (infoSkipPlace==-1){
                                startActivity(new Intent(LoginActivity.this, SelectCardTypeActivity.class));
                                phonenum_et.setText("");
                                code_et.setText("");
                            }else if (infoSkipPlace==0){
                                if (dataCache.getAsObject("userEntity") == null) {
                                    userEntity = new UserEntity();
                                } else {
                                    userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                                }
                                fetchUserInfo();
                            }else if (infoSkipPlace==1){
                                startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "0"));
                            }else if (infoSkipPlace==2){
                                startActivity(new Intent(LoginActivity.this, CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                            }else if (infoSkipPlace==3){
                                startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "1"));
                            }else if (infoSkipPlace==4){
                                startActivity(new Intent(LoginActivity.this, OtherPeopleActivity.class));
                            }

                        }else {
                            fetchUserInfo();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (infoSkipPlace==-1){
                            startActivity(new Intent(LoginActivity.this, SelectCardTypeActivity.class));
                            phonenum_et.setText("");
                            code_et.setText("");
                        }else if (infoSkipPlace==0){
                            if (dataCache.getAsObject("userEntity") == null) {
                                userEntity = new UserEntity();
                            } else {
                                userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                            }
                            fetchUserInfo();
                        }else if (infoSkipPlace==1){
                            startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "0"));
                        }else if (infoSkipPlace==2){
                            startActivity(new Intent(LoginActivity.this, CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                        }else if (infoSkipPlace==3){
                            startActivity(new Intent(LoginActivity.this, CompletePatientInfoActivity.class).putExtra("type", "1"));
                        }else if (infoSkipPlace==4){
                            startActivity(new Intent(LoginActivity.this, OtherPeopleActivity.class));
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }
    /**
     * Shows msg.obj as a toast for what values 1 to 11, all handled the same way; other values
     * show nothing. A message with what in that range must carry a non-null obj.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 2:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 3:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 5:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 6:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 7:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 8:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 9:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 10:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
                case 11:
                    ToastUtil.getInstance(LoginActivity.this).show(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 99) && ((resultCode == 10))) {
            if (loginFlag.equals("1")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("1"));//EventBus 传输登录成功消息
                Intent intentForMine = new Intent(LoginActivity.this, MainActivity.class);
                intentForMine.putExtra("id",7);
                startActivity(intentForMine);
            }else if (loginFlag.equals("2")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("1"));//EventBus 传输登录成功消息
                Intent intentForMine = new Intent(LoginActivity.this, MainActivity.class);
                intentForMine.putExtra("id",7);
                startActivity(intentForMine);
            }else if (loginFlag.equals("3")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("2"));//EventBus 传输登录成功消息
                Intent intentForFind = new Intent(LoginActivity.this, MainActivity.class);
                intentForFind.putExtra("id",2);
                startActivity(intentForFind);
            }else if (loginFlag.equals("4")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("3"));//EventBus 传输登录成功消息
                Intent intentForMessage = new Intent(LoginActivity.this, MainActivity.class);
                intentForMessage.putExtra("id",3);
                startActivity(intentForMessage);
            }else if (loginFlag.equals("5")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("4"));//EventBus 传输登录成功消息
                Intent intentForShares = new Intent(LoginActivity.this, MainActivity.class);
                intentForShares.putExtra("id",4);
                startActivity(intentForShares);
            }else if (loginFlag.equals("6")){
                EventBus.getDefault().post(new LabelHolder("1"));//EventBus 传输登录成功消息
                EventBus.getDefault().post(new UrlHolder("5"));//EventBus 传输登录成功消息
                Intent intentForMore = new Intent(LoginActivity.this, MainActivity.class);
                intentForMore.putExtra("id",5);
                startActivity(intentForMore);
            } else {
                EventBus.getDefault().post(new TitleHolder("1"));//EventBus 传输登录成功消息
                finish();

            }
        }
    }

    /**
     * Unregisters from EventBus and drops queued handler messages, so countdown updates or toasts
     * are not delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countdownHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginFlag.equals("1")){
                SessionManager.clear();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
