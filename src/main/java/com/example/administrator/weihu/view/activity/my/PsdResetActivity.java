/*
 * Lets a user reset a forgotten password by phone. The user enters a number, requests a
 * verification code, then submits the code with a new password to the server. Requesting a code
 * starts a 60-second countdown on a background thread, which posts one message per second to a
 * main-thread Handler that rewrites the code button text and re-enables the button when the count
 * runs out. The thread, the Handler and the request callbacks share the state in secondsLeft and
 * isCounting. The reset request reuses the phone captured when the code was requested, and success
 * opens the password login screen.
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
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.PhoneUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginByPsdActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//密码重置
public class PsdResetActivity extends BaseActivity {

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
     * True while psd_et masks its text; each see_img press flips it together with the icon.
     */
    private boolean passwordHidden = true;
    /**
     * phone is filled only by the get-code button, so confirming uses the number from the last
     * code request; code and password are read at confirm time.
     */
    private String phone = "", code = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psd_reset);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("密码重置");
        // The Handler is created on the main thread in onCreate, so handleMessage runs there and
        // may touch views; it reads secondsLeft when each message is handled, not when it was
        // sent.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For example, the first message after a request shows 60 followed by the string
                // resource's text, and later messages count down from there.
                getcode_tv.setText(secondsLeft + getResources().getString(R.string.secondaftertryagain));
                // Once the count reaches zero or below, the countdown text is replaced by the
                // retry label and the button can be pressed again.
                if (secondsLeft <= 0) {
                    getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                    getcode_tv.setClickable(true);
                    isCounting = false;
                }
            }
        };
    }

    @OnClick({R.id.back_img, R.id.getcode_tv, R.id.confirm_tv, R.id.see_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                startActivity(new Intent(PsdResetActivity.this, AccountSecurityActivity.class));
                finish();
                break;
            case R.id.getcode_tv:
                // Trimmed, so a number made only of spaces counts as empty.
                phone = phonenum_et.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("手机号不能为空");
                } else if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtil.getInstance(PsdResetActivity.this).show(getResources().getString(R.string.phoneformatwrong));
                } else {
                    // A request is sent only for a non-empty number that passes
                    // PhoneUtils.isMobileNumber.
                    sendVerificationCode();
                }
                break;
            case R.id.confirm_tv:
                code = code_et.getText().toString();
                password = psd_et.getText().toString();
                // phone is not reread from phonenum_et here; if no code was ever requested it is
                // still empty and this toast is shown.
                if (phone.equals("") || code.equals("") || password.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("输入内容不能为空");
                } else {
                    resetPassword();
                }
                break;
            case R.id.see_img:
                if (passwordHidden) {
                    // Switches the field to show the password as plain text.
                    see_img.setImageResource(R.mipmap.openeyes);
                    passwordHidden = false;
                    psd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation change.
                    psd_et.setSelection(psd_et.getText().toString().length());
                } else {
                    see_img.setImageResource(R.mipmap.closeeyes);
                    passwordHidden = true;
                    psd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psd_et.setSelection(psd_et.getText().toString().length());
                }
                break;
        }
    }

    /**
     * Posts phone, code and the new password, tagging the request with this activity; a loading
     * dialog is shown in onBefore and dismissed in onAfter.
     */
    private void resetPassword() {
        OkHttpUtils.post().tag(this).url("https://api.example/app/user/updatePwd").addParams("phone", phone)
                .addParams("code", code)
                .addParams("passWord", password)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.show(PsdResetActivity.this, getResources().getString(R.string.loadingnow));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // The integer code is turned into a string and compared with "200"; this local
                    // shadows the code field, so the user's entry is left unchanged.
                    String code = JsonUtils.getInt(object, "code") + "";
                    String message = JsonUtils.getString(object, "message");
                    // On 200 the screen closes whether data is true or false, and only true opens
                    // the password login screen; any other code leaves the screen open and shows
                    // the server's message.
                    if (code.equals("200")) {//请求成功
                        boolean isSuccess = JsonUtils.getBoolean(object, "data");
                        if (isSuccess) {
                            startActivity(new Intent(PsdResetActivity.this, LoginByPsdActivity.class));
                            ToastUtil.getInstance(getApplicationContext()).show("重置密码成功");
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("重置密码失败");
                        }
                        finish();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.getInstance(getApplicationContext()).show("重置密码失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so super does not handle it; it opens
        // AccountSecurityActivity and closes this screen like back_img does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PsdResetActivity.this, AccountSecurityActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Assigned in initView, so sendVerificationCode must not run before onCreate.
     */
    private Handler countdownHandler;
    /**
     * True while a countdown is flagged as running; the Handler and the error callback reset it to
     * false.
     */
    private boolean isCounting = false;
    /**
     * Seconds remaining. It is written by the countdown thread, by sendVerificationCode and by its
     * error callback, and read by the Handler.
     */
    private int secondsLeft = 0;

    private void sendVerificationCode() {//获取验证码
        // The first press locks the button and starts a fresh count of 60. If a count is already
        // flagged, setting secondsLeft to 0 makes the thread's loop end after its current sleep,
        // and the flag is cleared. In either case the code request below is sent.
        if (!isCounting) {
            getcode_tv.setClickable(false);
            secondsLeft = 60;
            new CountdownThread().start();
            isCounting = !isCounting;
        } else {
            secondsLeft = 0;
            isCounting = !isCounting;
        }
        OkHttpUtils.get().url("https://api.example/app/user/verificationCode")
                .addParams("phone", phone)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = JsonUtils.getInt(object, "code") + "";
                    String message = JsonUtils.getString(object, "message");
                    // Only failure is reported; a 200 reply leaves the countdown running.
                    if (!code.equals("200")) {//获取验证码失败
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.getInstance(getApplicationContext()).show("获取验证码失败");
                // Ends the countdown thread after its current sleep and restores the button at
                // once, without waiting for the Handler.
                secondsLeft = 0;
                getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                getcode_tv.setClickable(true);
                isCounting = false;
            }
        });
    }

    /**
     * Sends a message, sleeps a second, then decrements, for as long as secondsLeft is at least 0.
     * Starting from 60 this gives 61 messages (60 down to 0) over about 61 seconds, and the loop
     * ends at -1.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            while (secondsLeft >= 0) {
                countdownHandler.sendEmptyMessage(1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short; the count still goes down by
                    // one.
                    e.printStackTrace();
                }
                secondsLeft--;
            }
        }
    }
}
