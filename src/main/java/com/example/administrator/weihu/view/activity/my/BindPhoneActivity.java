/*
 * Screen where the user binds or changes a phone number. It checks the entered number, requests an
 * SMS verification code while a 60-second countdown runs on the button, and then posts the number
 * and the typed code to the bind endpoint. onCreate binds the views and calls initData, which
 * picks the title from the "type" extra and creates the UI-thread Handler. CountdownThread drives
 * that Handler once a second through the shared countdownSeconds field. Confirm sends the phone
 * captured at the last get-code tap. On success it either clears the session and opens login or
 * opens system settings, depending on the title text.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.administrator.weihu.controller.PhoneUtils;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these view fields, so nothing may read them before that
     * call.
     */
    @BindView(R.id.phonenum_et)
    EditText phonenum_et;
    @BindView(R.id.psd_et)
    EditText psd_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.getcode_tv)
    TextView getcode_tv;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.see_img)
    ImageView see_img;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_include)
    LinearLayout title_include;
    /**
     * Obtained in onCreate; bindPhone removes its "userEntity" entry when it clears the session.
     */
    private DataCache userCache;
    /**
     * Starts true; while it is true, the next tap on see_img shows the password text and flips
     * this to false, and the tap after that masks the text again.
     */
    private boolean passwordVisible = true;
    /**
     * Captured and format-checked on the get-code tap; confirm sends this value rather than the
     * current text of phonenum_et, and refuses while it is still empty.
     */
    private String phone = "";
    /**
     * True while a countdown runs; sendVerificationCode sets it and the handler resets it when the
     * count reaches zero.
     */
    private boolean countingDown = false;
    /**
     * Remaining seconds; CountdownThread and sendVerificationCode write it and the handler reads
     * it on the UI thread.
     */
    private int countdownSeconds = 0;
    /**
     * Created in initData on the UI thread, so messages sent from CountdownThread run their view
     * updates there.
     */
    private Handler handler;
    /**
     * The "type" intent extra: the value "true" selects the update-phone title, and any other
     * value selects the binding title.
     */
    private String type;
    /**
     * Verification code read from code_et at confirm time.
     */
    private String code = "";

    /**
     * Sends one message per second while countdownSeconds is at least zero, then decrements it.
     * Starting from 60 it sends 61 messages showing 60 down to 0, about a minute in all. The
     * thread never touches views itself and leaves that to handler.
     */
    class CountdownThread extends Thread{
        @Override
        public void run() {
            while(countdownSeconds >= 0){
                handler.sendEmptyMessage(1);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The decrement comes after the sleep, so if the value is set to 0 elsewhere
                // during the sleep, it becomes -1 and the loop ends without sending another
                // message.
                countdownSeconds--;
            }
        }
    }

    /**
     * Must run after ButterKnife.bind because it writes title_tv, and before any get-code tap
     * because the countdown thread needs handler.
     */
    private void initData() {
        type = getIntent().getStringExtra("type");
        if(type.equals("true")){
            title_tv.setText(getResources().getString(R.string.updatephone));
        }else{
            title_tv.setText(getResources().getString(R.string.bindingphone));
        }

        // The message content is ignored; each message repaints the button from countdownSeconds.
        // At 42 the button reads 42 followed by the secondaftertryagain text. At 0 that text is
        // replaced by the get-again text, the button becomes clickable again and countingDown
        // returns to false.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                getcode_tv.setText(countdownSeconds + getResources().getString(R.string.secondaftertryagain));
                if(countdownSeconds <= 0){
                    getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                    getcode_tv.setClickable(true);
                    countingDown = false;
                }
            }
        };
    }

    /**
     * The order matters: the layout must be set before binding, and the bindings and the cache
     * must exist before initData uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        userCache = DataCache.getInstance(this);
        initData();
    }

    /**
     * Single handler for the four clickable views, wired up through the binding class.
     */
    @OnClick({R.id.back_img, R.id.see_img, R.id.getcode_tv, R.id.confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Opens the account security screen instead of finishing, the same as the hardware
                // back key in onKeyDown.
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.see_img:
                if (passwordVisible) {
                    see_img.setImageResource(R.mipmap.openeyes);
                    passwordVisible = false;
                    psd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // changes.
                    psd_et.setSelection(psd_et.getText().toString().length());
                } else {
                    see_img.setImageResource(R.mipmap.closeeyes);
                    passwordVisible = true;
                    psd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psd_et.setSelection(psd_et.getText().toString().length());
                }
                break;
            case R.id.getcode_tv:
                // Trimmed before the format check, so surrounding spaces do not make
                // PhoneUtils.isMobileNumber reject the number.
                phone = phonenum_et.getText().toString().trim();

                if(!PhoneUtils.isMobileNumber(phone)){
                    ToastUtil.getInstance(this).show(getResources().getString(R.string.phoneformatwrong));
                }else{
                    sendVerificationCode();
                }
                break;
            case R.id.confirm_tv:
                //确认绑定手机或更换手机
                code = code_et.getText().toString();
                // Only emptiness is checked here, and the code is sent untrimmed; phone stays
                // empty until a get-code tap has accepted a valid number.
                if(phone.equals("")  || code.equals("")){
                    ToastUtil.getInstance(getApplicationContext()).show("手机号或验证码不能为空");
                }else{
                    bindPhone();
                }
                break;
        }
    }

    /**
     * Posts phone and code, with the request tagged with this activity. A response whose integer
     * "code" is 200 leads to navigation and a success toast; any other code shows the failure
     * toast.
     */
    private void bindPhone() {
        OkHttpUtils.post().tag(this)
                .url("https://api.app.example/app/user/bindPhone")
                .addParams("phone", phone)
                .addParams("code", code)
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
                            // The integer code is turned into a string and compared with "200";
                            // this local variable shadows the code field.
                            String code = JsonUtils.getInt(object, "code") + "";
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                //修改成功
                                if(title_tv.getText().toString().equals("更换手机号")){
                                    //更换手机号，需要退出登录
                                    SessionManager.clear();
                                    // The session and the cached user entry are removed before
                                    // LoginActivity opens, so the login screen starts without
                                    // them.
                                    userCache.remove("userEntity");
                                    startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class));
                                }else{
                                    startActivity(new Intent(BindPhoneActivity.this, SystemSettingActivity.class));
                                }
                                ToastUtil.getInstance(getApplicationContext()).show("修改成功");
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * When no countdown is running, disables the button, sets 60 seconds and starts a
     * CountdownThread; otherwise it zeroes the counter. In both cases it then requests a code for
     * phone by GET. Only a non-200 response is reported, by showing the server's message.
     */
    private void sendVerificationCode() {
        if(!countingDown){
            //不在倒计时，重新发送验证码，并开始倒计时
            getcode_tv.setClickable(false);
            countdownSeconds = 60;
            new CountdownThread().start();
            // Flipping the flag marks the countdown as running; the handler clears it again at
            // zero.
            countingDown = !countingDown;
        }else{
            // Zeroing the counter makes the running thread leave its loop once its current sleep
            // ends.
            countdownSeconds = 0;
            countingDown = !countingDown;
        }
        OkHttpUtils.get().url("https://api.app.example/app/user/verificationCode").addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            JsonUtils.getJSONObject(object, "data");
                            if (!code.equals("200")) {
                                //获取失败
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returning true consumes the back key, so default handling does not finish the activity and
     * account security opens instead; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, AccountSecurityActivity.class));
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
