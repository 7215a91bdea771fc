/*
 * Password login screen: it checks that both fields are filled in, posts the phone and password to
 * the login endpoint, asks the server to register an IM account, signs in to the EMClient chat SDK
 * when an imId comes back, and then routes the user. Each step starts from the previous request's
 * callback, in the order requestLogin, registerIm, loginEasemob (only for a non-empty imId), then
 * fetchUserInfo (only when infoSkipPlace is 0). infoSkipPlace and userEntity carry state between
 * these callbacks. The finished UserEntity is stored in DataCache under "userEntity" before
 * MainActivity is started.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so no view field may be used before bind has run.
 */
public class LoginByPsdActivity extends BaseActivity{

    public static int loginCount = 0;
    @BindView(R.id.title_include)LinearLayout title_include;
    @BindView(R.id.back_img)ImageView back_img;
    @BindView(R.id.title_tv)TextView title_tv;
    @BindView(R.id.phonenum_et)EditText phonenum_et;
    @BindView(R.id.psd_et)EditText psd_et;
    @BindView(R.id.see_img)ImageView see_img;
    @BindView(R.id.login_tv)TextView login_tv;
    @BindView(R.id.forgetpsd_tv) TextView forgetpsd_tv;

    /**
     * Records which state the see_img toggle last set. It starts true, so the first tap shows the
     * password in plain text.
     */
    private boolean passwordHidden = true;

    /**
     * Both are read from the inputs when the login button is tapped, and requestLogin sends these
     * values rather than reading the views again.
     */
    private String phone = "";
    private String password = "";

    /**
     * Replaced just before fetchUserInfo runs, either by the cached object or by a new one;
     * fetchUserInfo then fills it and writes it back to the cache.
     */
    UserEntity userEntity = new UserEntity();
    /**
     * Scratch values that fetchUserInfo fills depending on userType. They are instance fields, so
     * any value a given userType branch does not set keeps its previous content, which starts as
     * "".
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";
    /**
     * Set from the registerIM response. An empty value means the chat SDK login is skipped.
     */
    private String imId = "";
    /**
     * These default to 0 in fetchUserInfo when the response lacks the matching key.
     */
    private int provinceCode;
    private int cityCode;
    private int sex;
    private Boolean addInfo;
    /**
     * Comes from the login response and is read by every routing branch. Per the inline comments,
     * -1 to 4 pick a screen; any other value starts nothing.
     */
    private int infoSkipPlace;

    private DataCache cache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_psd);

        // Binding must come before initTitle, because title_tv is null until ButterKnife injects
        // it.
        ButterKnife.bind(this);
        cache = DataCache.getInstance(this);

        initTitle();
    }
    /**
     * 初始化标题
     */
    private void initTitle()
    {
        title_tv.setText(getResources().getString(R.string.login_with_psd));
    }
    /**
     * One handler for all four clickable views, dispatched by view id.
     */
    @OnClick({R.id.back_img,R.id.forgetpsd_tv,R.id.see_img,R.id.login_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                startActivity(new Intent(LoginByPsdActivity.this, LoginActivity.class));
                break;

            case R.id.see_img:   // 查看密码
                // The transformation is swapped on each tap. Setting the selection to the text
                // length afterwards puts the cursor back after the last character. Example: "abc"
                // gives selection 3.
                if (passwordHidden)
                {
                    see_img.setImageResource(R.mipmap.openeyes);
                    passwordHidden = false;
                    psd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    psd_et.setSelection(psd_et.getText().toString().length());
                }
                else
                {
                    see_img.setImageResource(R.mipmap.closeeyes);
                    passwordHidden = true;
                    psd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    psd_et.setSelection(psd_et.getText().toString().length());
                }
                break;

            case R.id.login_tv:   // 登陆
                phone = phonenum_et.getText().toString();
                password = psd_et.getText().toString();
                // Only exactly empty input is rejected. No trimming happens, so a phone of " "
                // still reaches requestLogin.
                if (phone.equals("") || password.equals("")) {
                    ToastUtil.getInstance(this).show("手机号或密码不能为空");
                } else {
                    requestLogin();
                }
                break;

            case R.id.forgetpsd_tv:
                // The analytics event is logged before the reset-password screen opens.
                MobclickAgent.onEvent(LoginByPsdActivity.this, "00001");
                startActivity(new Intent(LoginByPsdActivity.this, ForgetPsdActivity.class));
                break;
        }
    }

    /**
     * Posts phone and passWord as form parameters. The request is tagged with this activity, so it
     * can be handled by tag together with the other two requests.
     */
    private void requestLogin(){
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/user/pwdLogin")
                .addParams("phone",phone)
                .addParams("passWord",password)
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
                            // The code is turned into a string and compared as text. For example,
                            // a code of 200 becomes "200" and takes the success branch.
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                JSONObject json = object.getJSONObject("data");
                                // getBoolean and getInt throw JSONException when a key is missing.
                                // The catch below then only prints the trace, so registerIm is
                                // never called and the screen stays as it is.
                                addInfo = json.getBoolean("isAddInfo");
                                infoSkipPlace = json.getInt("infoSkipPlace");
                                // infoSkipPlace must be stored before this call, because every
                                // later routing branch reads it.
                                registerIm();

                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Routing depends on this response. A 200 with an imId leads to the chat login, a 200 without
     * one routes at once, and any other code also routes at once.
     */
    private void registerIm(){
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/user/registerIM")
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
                            String code = JsonUtils.getInt(object, "code") + "";
                            // The message is read but not shown. A failed IM registration is
                            // silent to the user.
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                JSONObject jsonobj = object.getJSONObject("data");
                                imId = jsonobj.getString("imId");

                                // An empty imId skips the EMClient login and routes straight from
                                // infoSkipPlace.
                                if (imId.equals("")){
                                    // Case -1 also clears both inputs, so returning to this screen
                                    // shows empty fields.
                                    if(infoSkipPlace == -1){  //-1=未认证 0=未添加资料,进入首页 1=新式患者完善资料 2=已认证医生完善资料 3=游客式完善资料 4=其他社会人证填写信息
                                        startActivity(new Intent(LoginByPsdActivity.this,SelectCardTypeActivity.class));
                                        phonenum_et.setText("");
                                        psd_et.setText("");
                                    } else if(infoSkipPlace == 0){
                                        // Starting from the cached entity means that any field
                                        // fetchUserInfo does not overwrite, such as imId when the
                                        // response omits it, keeps its cached value.
                                        if (cache.getAsObject("userEntity") == null){
                                            userEntity = new UserEntity();
                                        }else {
                                            userEntity = (UserEntity) cache.getAsObject("userEntity");
                                        }
                                        fetchUserInfo();
                                    } else if(infoSkipPlace == 1){
                                        startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "0"));
                                    } else if(infoSkipPlace == 2){
                                        startActivity(new Intent(LoginByPsdActivity.this,CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                                    } else if(infoSkipPlace == 3){
                                        startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "1"));
                                    } else if(infoSkipPlace == 4){
                                        startActivity(new Intent(LoginByPsdActivity.this,OtherPeopleActivity.class));
                                    }
                                }else {
                                    // The server's imId is used as the chat user name, and a fixed
                                    // string literal is used as the password.
                                    loginEasemob(imId,"IM_PASSWORD");
                                }

                            } else {
                                // A non-200 IM registration still routes using the infoSkipPlace
                                // value from the login response. Registration failure therefore
                                // does not stop navigation.
                                if(infoSkipPlace == -1){  //-1=未认证 0=未添加资料,进入首页 1=新式患者完善资料 2=已认证医生完善资料 3=游客式完善资料 4=其他社会人证填写信息
                                    startActivity(new Intent(LoginByPsdActivity.this,SelectCardTypeActivity.class));
                                    phonenum_et.setText("");
                                    psd_et.setText("");
                                } else if(infoSkipPlace == 0){
                                    if (cache.getAsObject("userEntity") == null){
                                        userEntity = new UserEntity();
                                    }else {
                                        userEntity = (UserEntity) cache.getAsObject("userEntity");
                                    }
                                    fetchUserInfo();
                                } else if(infoSkipPlace == 1){
                                    startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "0"));
                                } else if(infoSkipPlace == 2){
                                    startActivity(new Intent(LoginByPsdActivity.this,CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                                } else if(infoSkipPlace == 3){
                                    startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "1"));
                                } else if(infoSkipPlace == 4){
                                    startActivity(new Intent(LoginByPsdActivity.this,OtherPeopleActivity.class));
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
    }

    /**
     * Loads the profile for the logged-in user, maps it into userEntity by userType, caches it and
     * opens MainActivity. Any JSONException from a missing required key stops before the cache
     * write, so nothing is stored and no screen opens.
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
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object,"code")+"";
                            String message = JsonUtils.getString(object,"message");
                            if (code.equals("200")){

                                // JsonUtils.getJSONObject is used here, unlike the direct
                                // getJSONObject call in requestLogin.
                                JSONObject json = JsonUtils.getJSONObject(object,"data");
                                // The userType mapping for each branch is as follows. Type 2 uses
                                // trueName, jobTitleName, hospitalName and clinic. Types 1 and 3
                                // use nickName, level, stomaTypeName, stomaTime and city. Type 4
                                // uses nickName, level, name and a type label. Any other type sets
                                // only the name.
                                if(json.getInt("userType") == 2){  //用户类型：1新⻢患者 2医⽣ 3游客式患者 4其他社会⼈⼠
                                    userName = json.getString("trueName");
                                    userLabel = json.getString("jobTitleName");
                                    userInfoOne = json.getString("hospitalName");
                                    userInfoTwo = json.getString("clinic");
                                }else if(json.getInt("userType") == 1 || json.getInt("userType") == 3){
                                    userName = json.getString("nickName");
                                    // level is an int and is stored as text. For example, 3
                                    // becomes "3".
                                    userLabel = json.getInt("level") + "";
                                    userInfoOne = json.getString("stomaTypeName");
                                    userInfoTwo = json.getString("stomaTime");
                                    userCity = json.getString("city");
                                }  else if(json.getInt("userType") == 4){
                                    userName = json.getString("nickName");
                                    userLabel = json.getInt("level") + "";
                                    userInfoTwo = json.getString("name");
                                    // get(...).toString() handles both a numeric and a string
                                    // "type". For example, 2 or "2" both give "2". Values other
                                    // than 1 to 3 leave userInfoOne as it was before.
                                    String type = json.get("type").toString();
                                    if(type.equals("1")){
                                        userInfoOne = "造口用品厂商"  ;
                                    }else if(type.equals("2")){
                                        userInfoOne = "造口服务志愿者" ;
                                    }else if(type.equals("3")){
                                        userInfoOne = "社会其他人士";
                                    }
                                    userCity = json.getString("city");
                                }else {
                                    userName = json.getString("nickName");
                                }

                                // The optional keys are checked with has, so a missing cityCode,
                                // provinceCode or sex becomes 0 instead of throwing.
                                if (json.has("cityCode")){
                                    cityCode = json.getInt("cityCode");
                                }else {
                                    cityCode = 0;
                                }

                                if (json.has("provinceCode")){
                                    provinceCode = json.getInt("provinceCode");
                                }else {
                                    provinceCode = 0;
                                }

                                if(json.has("sex")){
                                    sex = json.getInt("sex");
                                }else {
                                    sex = 0;
                                }

                                // userType, userId and icon are required. If any is missing, the
                                // exception skips the cache write and the MainActivity start.
                                userEntity.setUserType(json.getInt("userType"));
                                userEntity.setUserId(json.getInt("userId"));
                                userEntity.setUserImg(json.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                // imId is written only when present. Otherwise the entity keeps
                                // any imId it had from the cache.
                                if(json.has("imId")){
                                    userEntity.setImid(json.getString("imId"));
                                }

                                // The cache is written before MainActivity starts, so the entity
                                // is already stored when the next screen opens.
                                cache.put("userEntity",userEntity);
                                Intent it_login = new Intent(LoginByPsdActivity.this, MainActivity.class);
                                it_login.putExtra("id",7);
                                startActivity(it_login);
                                // Both events are posted right after startActivity, each carrying
                                // "1". Only subscribers registered at that moment receive them.
                                EventBus.getDefault().post(new LabelHolder("1"));
                                EventBus.getDefault().post(new UrlHolder("1"));
                            }else {
                                ToastUtil.getInstance(LoginByPsdActivity.this).show(message);
                            }

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * 环信登录
     */
    private void loginEasemob(final String phoneNumber,final String Userpassword)
    {
        // Signs in to the EMClient chat SDK. Success and failure run the same routing on the UI
        // thread, so a failed chat login does not block the user.
        EMClient.getInstance().login(phoneNumber, Userpassword, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into the SDK before any screen is opened.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // startActivity and setText on the inputs are posted to the main thread, because
                // this routing runs from the SDK callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(infoSkipPlace == -1){  //-1=未认证 0=未添加资料,进入首页 1=新式患者完善资料 2=已认证医生完善资料 3=游客式完善资料 4=其他社会人证填写信息
                            startActivity(new Intent(LoginByPsdActivity.this,SelectCardTypeActivity.class));
                            phonenum_et.setText("");
                            psd_et.setText("");
                        } else if(infoSkipPlace == 0){
                            if (cache.getAsObject("userEntity") == null){
                                userEntity = new UserEntity();
                            }else {
                                userEntity = (UserEntity) cache.getAsObject("userEntity");
                            }
                            fetchUserInfo();
                        } else if(infoSkipPlace == 1){
                            startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "0"));
                        } else if(infoSkipPlace == 2){
                            startActivity(new Intent(LoginByPsdActivity.this,CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                        } else if(infoSkipPlace == 3){
                            startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "1"));
                        } else if(infoSkipPlace == 4){
                            startActivity(new Intent(LoginByPsdActivity.this,OtherPeopleActivity.class));
                        }
                    }
                });


            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The error code and message are not shown. Routing continues exactly as in
                // onSuccess.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(infoSkipPlace == -1){  //-1=未认证 0=未添加资料,进入首页 1=新式患者完善资料 2=已认证医生完善资料 3=游客式完善资料 4=其他社会人证填写信息
                            startActivity(new Intent(LoginByPsdActivity.this,SelectCardTypeActivity.class));
                            phonenum_et.setText("");
                            psd_et.setText("");
                        } else if(infoSkipPlace == 0){
                            if (cache.getAsObject("userEntity") == null){
                                userEntity = new UserEntity();
                            }else {
                                userEntity = (UserEntity) cache.getAsObject("userEntity");
                            }
                            fetchUserInfo();
                        } else if(infoSkipPlace == 1){
                            startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "0"));
                        } else if(infoSkipPlace == 2){
                            startActivity(new Intent(LoginByPsdActivity.this,CompleteDoctorsInfoActivity.class).putExtra("type", "0"));
                        } else if(infoSkipPlace == 3){
                            startActivity(new Intent(LoginByPsdActivity.this,CompletePatientInfoActivity.class).putExtra("type", "1"));
                        } else if(infoSkipPlace == 4){
                            startActivity(new Intent(LoginByPsdActivity.this,OtherPeopleActivity.class));
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens LoginActivity and returns true, which consumes the event so the
        // default back handling is skipped. Other keys fall through to the superclass.
        boolean rlt;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This matches the back_img click. It starts LoginActivity without finishing this
                // activity.
                startActivity(new Intent(LoginByPsdActivity.this, LoginActivity.class));
                rlt = true;
                break;
            default:
                rlt = super.onKeyDown(keyCode, event);
                break;
        }
        return rlt;
    }
}
