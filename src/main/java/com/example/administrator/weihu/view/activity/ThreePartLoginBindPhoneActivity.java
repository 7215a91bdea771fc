/*
 * Binds a phone number to an account reached through third-party login. The user enters a number
 * and requests a verification code, which also starts a 60-second countdown on a background thread
 * that updates the button through a Handler. Confirming posts the union id, login type, number and
 * code to the server. Depending on the reply, the screen shows a tip, moves on to
 * SelectCardTypeActivity, or fetches the user profile, caches it as userEntity, registers push
 * tags and the push account, and finishes with result code 10. Both the back image and the back
 * key open LoginActivity.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.PhoneUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network replies are handled in StringCallback methods that touch views and fields directly,
 * and fetchUserInfo is reached only after bindPhone reports an existing profile.
 */
public class ThreePartLoginBindPhoneActivity extends BaseActivity {

    @BindView(R.id.phonenum_et)
    EditText phonenum_et;

    @BindView(R.id.code_et)
    EditText code_et;

    @BindView(R.id.getcode_tv)
    TextView getcode_tv;

    @BindView(R.id.confirm_tv)
    TextView confirm_tv;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.tip_tv)
    TextView tip_tv;

    @BindView(R.id.back_img)
    ImageView back_img;


    /**
     * Loaded from DataCache in onCreate or created empty; fetchUserInfo fills it and writes it
     * back under the same "userEntity" key.
     */
    UserEntity userEntity;
    private DataCache cacheManager;

    /**
     * Set only in sendVerifyCode from the trimmed field, so confirm sends the number used for the
     * last code request. It stays empty until a code has been requested, which makes confirm show
     * the empty-input toast.
     */
    private String phoneNum = "";
    private String code = "";

    /**
     * Overwritten in initViews with the intent extras "unionid", "type" and "loginoutflag";
     * bindPhone sends the first two, and the flag decides whether old push tags are unbound.
     */
    private String unionId = "";
    private String loginType = "";
    private String loginOutFlag = "";

    /**
     * countdown is written by the click handler, decremented by CountdownThread and read by
     * countdownHandler on the main thread. isCounting records whether a countdown was started and
     * is cleared when the handler sees zero.
     */
    private Handler countdownHandler;
    private boolean isCounting = false;
    private int countdown = 0;

    /**
     * Staging values that fetchUserInfo fills per user type before copying them into userEntity;
     * cityCode, provinceCode and sex fall back to 0, and city to empty, when the reply lacks them.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private int cityCode;
    private int provinceCode;
    private int sex;
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_part_login_bind_phone);

        // Binding must happen before initViews, which dereferences the bound views.
        ButterKnife.bind(this);

        cacheManager = DataCache.getInstance(this);
        // Reuses a cached profile if one exists, so fetchUserInfo updates it instead of starting
        // over; otherwise starts from an empty UserEntity.
        if (cacheManager.getAsObject("userEntity") == null) {
            userEntity = new UserEntity();
        } else {
            userEntity = (UserEntity) cacheManager.getAsObject("userEntity");
        }

        initViews();
    }

    private void initViews() {
        title_tv.setText("绑定手机号");


        Intent intent = getIntent();
        unionId = intent.getStringExtra("unionid");
        loginType = intent.getStringExtra("type");
        loginOutFlag = intent.getStringExtra("loginoutflag");

        // Created on the main thread, so CountdownThread changes the button text through
        // sendEmptyMessage without touching views itself. The text uses countdown as it is when
        // the message is handled, not when it was sent.
        countdownHandler = new Handler() {
            public void handleMessage(Message msg) {
                getcode_tv.setText(countdown + getResources().getString(R.string.secondaftertryagain));

                // At zero the countdown label is replaced by the retry text and the button accepts
                // clicks again. Starting from 60, this happens on the 61st message, after which
                // the thread decrements to -1 and exits.
                if (countdown <= 0) {
                    getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                    getcode_tv.setClickable(true);
                    isCounting = false;
                }
            }
        };

        phonenum_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the number hides the tip that bindPhone shows when the server reports
                // binding, so the tip only ever refers to the number just submitted.
                if (tip_tv.getVisibility() == View.VISIBLE) {
                    tip_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends one message per second while countdown is non-negative, then decrements it. Setting
     * countdown to 0 from outside makes it send one last message and stop after the next
     * decrement. An interrupt only cuts a sleep short; the loop carries on.
     */
    class CountdownThread extends Thread {
        public void run() {
            while (countdown >= 0) {
                countdownHandler.sendEmptyMessage(1);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdown = countdown - 1;
            }
        }
    }

    @OnClick({R.id.back_img, R.id.getcode_tv, R.id.confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Opens LoginActivity without finishing this one, so this screen stays on the back
                // stack.
                Intent intent = new Intent(ThreePartLoginBindPhoneActivity.this, LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.getcode_tv:
                //点击发送验证码
                sendVerifyCode();
                break;

            case R.id.confirm_tv:
                //点击确认提交，手机号沿用获取验证码时输入的号码
                code = code_et.getText().toString();

                // Both the stored number and the typed code must be non-empty. When unionId or
                // loginType is empty, the click does nothing and shows no message.
                if (!phoneNum.equals("") && !code.equals("")) {
                    if (!unionId.equals("") && !loginType.equals("")) {
                        bindPhone();
                    }
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("输入内容不能为空");
                }
                break;

            default:
                break;
        }
    }

    private void sendVerifyCode() {
        // Captures the number here; this value, not the field's later contents, is what bindPhone
        // sends.
        phoneNum = phonenum_et.getText().toString().trim();

        if (phoneNum.equals("")) {
            ToastUtil.getInstance(getApplicationContext()).show("手机号不能为空");
        } else {
            // PhoneUtils.isMobileNumber decides the format. A rejected number shows the
            // phoneformatwrong string and sends no request.
            if (PhoneUtils.isMobileNumber(phoneNum)) {
                //开始倒计时，倒计时中再次触发则结束倒计时
                if (!isCounting) {
                    // Disables the button for the countdown; the handler re-enables it when the
                    // count reaches zero.
                    getcode_tv.setClickable(false);
                    countdown = 60;
                    new CountdownThread().start();
                    isCounting = true;
                } else {
                    // Setting zero lets CountdownThread finish on its next pass, and the handler
                    // then restores the retry text.
                    countdown = 0;
                    isCounting = false;
                }

                // The code request is sent for every accepted number, whether the countdown was
                // just started or just stopped.
                OkHttpUtils
                        .get()
                        .url("https://prod.m.server.example/app/user/verificationCode")
                        .addParams("phone", phoneNum)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    JSONObject json = new JSONObject(response.toString());
                                    // The numeric status is turned into a string, so success is
                                    // tested as "200".
                                    String code = "" + JsonUtils.getInt(json, "code");
                                    String message = JsonUtils.getString(json, "message");

                                    if (code.equals("200")) {
                                        JSONObject data = JsonUtils.getJSONObject(json, "data");
                                        // Only a data.code equal to an empty string triggers the
                                        // failure toast; a status other than 200 shows the
                                        // server's message instead.
                                        Object datatoused = data.get("code");
                                        if (datatoused.equals("")) {
                                            ToastUtil.getInstance(getApplicationContext()).show("获取验证码失败");
                                        }
                                    } else {
                                        ToastUtil.getInstance(getApplicationContext()).show(message);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            } else {
                ToastUtil.getInstance(this).show(getResources().getString(R.string.phoneformatwrong));
            }
        }
    }

    /**
     * Posts unionId, phoneNum, code and loginType. On status 200 it clears both fields and
     * branches on the reply's binding and existUserInfo flags; on any other status it shows the
     * server's message, and on a network error a generic failure toast.
     */
    private void bindPhone() {
        OkHttpUtils
                .post()
                .url("https://prod.m.server.example/app/user/syncUserInfo")
                .addParams("unionId", unionId)
                .addParams("phone", phoneNum)
                .addParams("code", code)
                .addParams("type", loginType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.getInstance(getApplicationContext()).show("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            final JSONObject json = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(json, "code");
                            String message = JsonUtils.getString(json, "message");

                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(json, "data");
                                // getBoolean throws JSONException if either flag is missing, which
                                // lands in the catch and leaves the screen and fields unchanged.
                                Boolean existUserInfo = data.getBoolean("existUserInfo");
                                Boolean binding = data.getBoolean("binding");

                                code_et.setText("");
                                phonenum_et.setText("");

                                // binding true takes precedence: the tip is shown and
                                // existUserInfo is not consulted.
                                if (binding) {
                                    tip_tv.setVisibility(View.VISIBLE);
                                } else {
                                    //登录或者下一步
                                    tip_tv.setVisibility(View.GONE);
                                    if (existUserInfo) {
                                        fetchUserInfo();
                                    } else {
                                        // Without an existing profile the user continues to
                                        // SelectCardTypeActivity, and this screen closes.
                                        Intent intent = new Intent(ThreePartLoginBindPhoneActivity.this, SelectCardTypeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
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
     * Requests the current user's profile, tagged with this activity. On status 200 it maps the
     * reply into userEntity, caches it, updates push tags and the push account, then returns
     * result code 10 and finishes.
     */
    private void fetchUserInfo() {
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.server.example/app/user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.getInstance(getApplicationContext()).show("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            final JSONObject json = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(json, "code");
                            String message = JsonUtils.getString(json, "message");

                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(json, "data");

                                // userType picks the fields. Type 2 reads trueName, jobTitleName,
                                // hospitalName and clinic. Types 1 and 3 read nickName, level,
                                // stomaTypeName and stomaTime. Type 4 reads nickName, level and
                                // name, and takes userInfoOne from type. Any other value leaves
                                // the staging strings as they were.
                                if (data.getInt("userType") == 2) {
                                    userName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    userInfoOne = data.getString("hospitalName");
                                    userInfoTwo = data.getString("clinic");
                                } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    userInfoOne = data.getString("stomaTypeName");
                                    userInfoTwo = data.getString("stomaTime");
                                } else if (data.getInt("userType") == 4) {
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    userInfoTwo = data.getString("name");

                                    // type is read as a string so numeric and text values compare
                                    // alike; for example 2 becomes "2" and selects the second
                                    // label. A type outside "1" to "3" leaves userInfoOne
                                    // unchanged.
                                    String othertype = "" + data.get("type");
                                    if (othertype.equals("1")) {
                                        userInfoOne = "造口用品厂商";
                                    } else if (othertype.equals("2")) {
                                        userInfoOne = "造口服务志愿者";
                                    } else if (othertype.equals("3")) {
                                        userInfoOne = "社会其他人士";
                                    }
                                }

                                if (data.has("cityCode")) {
                                    cityCode = data.getInt("cityCode");
                                } else {
                                    cityCode = 0;
                                }

                                if (data.has("provinceCode")) {
                                    provinceCode = data.getInt("provinceCode");
                                } else {
                                    provinceCode = 0;
                                }

                                if (data.has("sex")) {
                                    sex = data.getInt("sex");
                                } else {
                                    sex = 0;
                                }

                                if (data.has("city")) {
                                    city = data.getString("city");
                                } else {
                                    city = "";
                                }

                                // has() guards only the four optional keys above. userType, userId
                                // and icon are read with getInt and getString, and a missing one
                                // aborts the whole update through the JSONException before
                                // anything is cached.
                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(city);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                // imId is optional; without it a cached entity keeps any imid it
                                // already had.
                                if (data.has("imId")) {
                                    userEntity.setImid(data.getString("imId"));
                                }
                                // The profile is cached before push registration and before the
                                // result is set.
                                cacheManager.put("userEntity", userEntity);

                                // Tags combine user type, sex, platform and a fixed version
                                // string; for userType 2 and sex 1 the list is userType_2, sex_1,
                                // android and the version.
                                ArrayList<String> tags = new ArrayList<>();
                                tags.add("userType_" + data.getInt("userType"));
                                tags.add("sex_" + sex);

                                tags.add("android");
                                tags.add("1.4.4");

                                // userInfoOne equals the manufacturer label only when type was
                                // "1", so only that subtype also gets an otherType_ tag.
                                if (data.getInt("userType") == 4 && userInfoOne.equals("造口用品厂商")) {
                                    tags.add("otherType_" + data.get("type"));
                                }

                                // Unless loginoutflag is "1", the userType_-1 tag set with
                                // platform and version is removed before the real tags are bound.
                                if (!loginOutFlag.equals("1")) {
                                    CommonCallback callback = new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {
                                        }
                                    };

                                    String[] strings = new String[3];
                                    strings[0] = "userType_-1";
                                    strings[1] = "android";
                                    strings[2] = "1.4.4";
                                    // unbindTag and bindTag both get target 1 and an empty alias;
                                    // their callbacks do nothing with the outcome, so a push
                                    // failure does not stop the login flow.
                                    PushServiceFactory.getCloudPushService().unbindTag(1, strings, "", callback);
                                }

                                CommonCallback bindTagCallback = new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                    }
                                };

                                PushServiceFactory.getCloudPushService().bindTag(1, tags.toArray(new String[0]), "", bindTagCallback);

                                CommonCallback bindaccountCallback = new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                    }
                                };

                                // The push account is the numeric userId as a string, the same id
                                // stored in userEntity.
                                PushServiceFactory.getCloudPushService().bindAccount(""+data.getInt("userId"), bindaccountCallback);

                                Intent intent = new Intent();
                                // Result code 10 with an empty intent is this screen's success
                                // signal to whoever started it for a result.
                                setResult(10, intent);
                                finish();
                            } else {
                                ToastUtil.getInstance(ThreePartLoginBindPhoneActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and opens LoginActivity instead of the default behaviour, so back
        // does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ThreePartLoginBindPhoneActivity.this, LoginActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
