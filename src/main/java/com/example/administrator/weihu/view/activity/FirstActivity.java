/*
 * Launch screen that decides where the app goes next. On the first run it clears the FIRST
 * preference flag and opens the guide screen after a one-second delay. On later runs it opens the
 * main screen if a user entity is cached. Without one, it registers a guest, fetches the profile,
 * fills and caches a new entity, binds push tags and the account, and then opens the main screen.
 * Network errors and non-success codes also lead to the main screen. Both delayed navigations go
 * through one Handler, which onDestroy clears.
 */
package com.example.administrator.weihu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {
    /**
     * Holds the FIRST flag that onCreate reads and clears to choose between the guide and the
     * cached-user path.
     */
    SharedPreferences prefs;
    /**
     * A separate preference file whose isFirst key onCreate sets to true on every launch, in both
     * branches.
     */
    SharedPreferences flagPrefs;
    /**
     * Display strings filled by fetchUserInfo according to userType; a branch that doesn't set one
     * leaves the empty default, which is then copied into the entity.
     */
    private String userName="";
    private String userLabel="";
    private String userInfoOne="";
    private String userInfoTwo="";
    /*推送绑定的标签*/
    private String[] tags=new String[]{"userType_-1","android","1.4.4"};

    /**
     * Defaults to true when FIRST was never written, so a fresh install takes the guide path.
     */
    private boolean isFirst;
    /**
     * Object cache holding the user entity under the key userEntity; onCreate reads it and
     * fetchUserInfo writes it.
     */
    private DataCache cache;
    /**
     * Must be non-null before fetchUserInfo's response arrives, since that handler calls setters
     * on it; onCreate assigns it before starting registration.
     */
    UserEntity user;
    private int cityCode;
    private int provinceCode;
    private int sex;
    private final long timeout=300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        cache=DataCache.getInstance(this);
        ButterKnife.bind(this);

        prefs = getSharedPreferences(
                "com.example.administrator.weihu.view.activity", MODE_PRIVATE);
        isFirst = prefs.getBoolean("FIRST", true);

        flagPrefs=getSharedPreferences("floatboxflag",MODE_PRIVATE);
        flagPrefs.edit().putBoolean("isFirst",true).apply();

        if (isFirst) {// 第一次运行

            // The flag is cleared before navigating so the next launch takes the else branch;
            // apply writes asynchronously without blocking the UI thread.
            prefs.edit().putBoolean("FIRST", false).apply();
            navigateToGuide();

        } else {// 不是第一次运行

            try{
                // The local variable shadows the field; when the cache is empty the field gets a
                // fresh entity for fetchUserInfo to fill, otherwise the entity is read again into
                // the field before opening the main screen.
                UserEntity user= (UserEntity) cache.getAsObject("userEntity");
                if (null==user){
                    this.user= new UserEntity();
                    registerGuest();
                }else {
                    this.user= (UserEntity) cache.getAsObject("userEntity");
                    navigateToMain();
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads chat conversations and groups on a new background thread each time the screen
        // starts, alongside the delayed navigation rather than on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
            }
        }).start();
    }

    /**
     * Created on the UI thread with the activity, so posted runnables run there; onDestroy removes
     * them so a pending navigation cannot fire after the activity is gone.
     */
    Handler handler=new Handler();
    /**
     * Opens the guide 1000 ms after the call and finishes this activity so back does not return
     * here.
     */
    public void navigateToGuide() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(FirstActivity.this,
                        GuideActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * Same delayed pattern as navigateToGuide, passing an id extra of 6 to the main screen.
     */
    private void navigateToMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(FirstActivity.this,
                        MainActivity.class);
                intent.putExtra("id", 6);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * Posts a guest registration with source 4. Code 200 with data true, or code 40000, continues
     * to fetchUserInfo; 200 with data false, any other code and network errors go straight to the
     * main screen.
     */
    private void registerGuest(){
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.service.example/app/user/addGuest")
                .addParams("source", "4")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        navigateToMain();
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
                        try{
                            JSONObject jsonObject= new JSONObject(response.toString());
                            String code=""+JsonUtils.getInt(jsonObject,"code");
                            JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200")){
                                // getBoolean throws JSONException if data is missing or not a
                                // boolean, and the catch below only prints the trace without
                                // navigating.
                                if (jsonObject.getBoolean("data")){
                                    fetchUserInfo();
                                }else {
                                    navigateToMain();
                                }
                            }else if (code.equals("40000")){
                                fetchUserInfo();
                            }else {
                                navigateToMain();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the current profile; only code 200 fills and caches the entity and binds push before
     * navigating, while other codes and errors navigate at once.
     */
    private void fetchUserInfo() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        navigateToMain();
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
                        try{
                            JSONObject jsonObject= new JSONObject(response.toString());
                            String code=""+JsonUtils.getInt(jsonObject,"code");
                            JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200")){
                                JSONObject data=JsonUtils.getJSONObject(jsonObject,"data");
                                // userType picks the fields behind the four display strings: 2
                                // takes real name, job title, hospital and clinic; 1 and 3 take
                                // nickname, level, stoma type and stoma time; 4 takes nickname,
                                // level, name and a label chosen by type; any other sets only the
                                // name. For example, userType 3 with level 5 gives userLabel "5".
                                if (data.getInt("userType")==2){
                                    userName=data.getString("trueName");
                                    userLabel=data.getString("jobTitleName");
                                    userInfoOne=data.getString("hospitalName");
                                    userInfoTwo=data.getString("clinic");
                                }else if (data.getInt("userType")==1||data.getInt("userType")==3){
                                    userName=data.getString("nickName");
                                    userLabel=""+data.getInt("level");
                                    userInfoOne=data.getString("stomaTypeName");
                                    userInfoTwo=data.getString("stomaTime");
                                }else if (data.getInt("userType")==4){
                                    userName=data.getString("nickName");
                                    userLabel=""+data.getInt("level");
                                    userInfoTwo =data.getString("name");
                                    // type is read through get and toString so a numeric 1 and a
                                    // string "1" both match; a type outside 1 to 3 leaves
                                    // userInfoOne unchanged.
                                    if (data.get("type").toString().equals("1")){
                                        userInfoOne="造口用品厂商";
                                    }else if (data.get("type").toString().equals("2")){
                                        userInfoOne="造口服务志愿者";
                                    }else if (data.get("type").toString().equals("3")){
                                        userInfoOne="社会其他人士";
                                    }
                                }else {
                                    userName=data.getString("nickName");
                                }
                                // Optional fields fall back to 0, while a missing userType, userId
                                // or icon throws JSONException and skips caching and navigation.
                                if (data.has("cityCode")){
                                    cityCode=data.getInt("cityCode");
                                }else{
                                    cityCode=0;
                                }
                                if (data.has("provinceCode")){
                                    provinceCode=data.getInt("provinceCode");
                                }else{
                                    provinceCode=0;
                                }
                                if (data.has("sex")){
                                    sex=data.getInt("sex");
                                }else {
                                    sex=0;
                                }
                                user.setUserType(data.getInt("userType"));
                                user.setUserId(data.getInt("userId"));
                                user.setUserImg(data.getString("icon"));
                                user.setUserName(userName);
                                user.setUserLabel(userLabel);
                                user.setUserInfoOne(userInfoOne);
                                user.setUserInfoTwo(userInfoTwo);
                                user.setUserCity("");
                                user.setCityCode(cityCode);
                                user.setProCode(provinceCode);
                                user.setSex(sex);
                                // imId is copied only when present; otherwise the entity keeps
                                // whatever value it already held.
                                if (data.has("imId")){
                                    user.setImid(data.getString("imId"));
                                }
                                // Stored under the key onCreate reads, so the next launch goes
                                // straight to the main screen.
                                cache.put("userEntity",user);
                                // Both callbacks are empty, so the binding result is ignored and
                                // navigation does not wait for it.
                                PushServiceFactory.getCloudPushService().bindTag(1, tags, "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                                // The userId becomes the push account name in decimal, e.g. 1024
                                // becomes "1024".
                                final String useridCode=data.getInt("userId")+"";
                                PushServiceFactory.getCloudPushService().bindAccount(useridCode, new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                                /*数据存好后就跳转到主页面*/
                                navigateToMain();

                            }else {
                                navigateToMain();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, cancelling any scheduled
        // navigation.
        handler.removeCallbacksAndMessages(null);
    }
}
