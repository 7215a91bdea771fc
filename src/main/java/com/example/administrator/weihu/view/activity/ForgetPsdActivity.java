/*
 * Password reset screen. The phone number must be non-empty and pass a format check before a
 * verification code is requested. Each request starts a 60-second countdown on a background
 * thread, which messages the UI-thread Handler once a second to relabel the code button.
 * Confirming sends the phone captured at the code request, together with the typed code and the
 * new password; success opens the password login screen. The countdown fields are shared between
 * the click handler, the thread and the Handler.
 */
package com.example.administrator.weihu.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.PhoneUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/*忘记密码*/
public class ForgetPsdActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_include)
    LinearLayout title_include;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.see_img)
    ImageView see_img;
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

    /**
     * True while the password field masks its text; the eye icon flips it together with the
     * transformation method.
     */
    private boolean passwordHidden=true;

    /**
     * Set only when the code button is tapped, so confirm submits the number used for the code
     * request rather than whatever the field holds later; if no code was requested it stays empty
     * and confirm refuses.
     */
    private String phone="";
    private String code="";
    private String password="";
    /**
     * counting stays true from the start of a countdown until the Handler sees countdownSeconds
     * reach 0; both fields are read and written by the UI thread and the countdown thread.
     */
    private boolean counting=false;
    private int countdownSeconds=0;

    @OnClick({R.id.back_img,R.id.confirm_tv,R.id.see_img,R.id.getcode_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_img:
                // Opens the login screen without finishing this one.
                startActivity(new Intent(ForgetPsdActivity.this,LoginByPsdActivity.class));
                break;
            case R.id.see_img:
                if (passwordHidden){
                    see_img.setImageResource(R.mipmap.openeyes);
                    passwordHidden=false;
                    psd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标位置到末尾
                    psd_et.setSelection(psd_et.getText().toString().length());
                }else {
                    see_img.setImageResource(R.mipmap.closeeyes);
                    passwordHidden=true;
                    psd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标位置到末尾
                    psd_et.setSelection(psd_et.getText().toString().length());
                }

                break;
            case R.id.getcode_tv:
                phone=phonenum_et.getText().toString().trim();
                if (phone.equals("")){
                    ToastUtil.getInstance(getApplicationContext()).show("手机号不能为空");
                }else {
                    /*手机号码的格式*/
                    if (!PhoneUtils.isMobileNumber(phone)){
                        ToastUtil.getInstance(ForgetPsdActivity.this).show(getResources().getString(R.string.phoneformatwrong));
                    }else{
                        sendVerificationCode();
                    }
                }
                break;
            case R.id.confirm_tv:
                code=code_et.getText().toString();
                password=psd_et.getText().toString();
                // All three must be non-empty, and phone is the value stored at the last code
                // request.
                if (phone.equals("")||code.equals("")||password.equals("")){
                    ToastUtil.getInstance(getApplicationContext()).show("输入内容不能为空");
                }else{
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Posts phone, code and new password, showing a loading dialog in onBefore and dismissing it
     * in onAfter. On code 200 the boolean data picks the success or failure toast; only success
     * opens the login screen, and the screen finishes either way. Code 40001 opens a dialog whose
     * positive button goes to the login screen, and any other code shows the server message.
     */
    private void resetPassword() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.service.example/app/user/updatePwd")
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("passWord",password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.show(ForgetPsdActivity.this,ForgetPsdActivity.this.getResources().getString(R.string.loadingnow));
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            JSONObject jsonObject= new JSONObject(response.toString());
                            Log.e("app--",response.toString());
                            String code=""+JsonUtils.getInt(jsonObject,"code");
                            String message=JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200")){
                                if (Boolean.valueOf(JsonUtils.getBoolean(jsonObject,"data"))){
                                    startActivity(new Intent(ForgetPsdActivity.this,LoginByPsdActivity.class));
                                    ToastUtil.getInstance(getApplicationContext()).show("修改密码成功");
                                }else {
                                    ToastUtil.getInstance(getApplicationContext()).show("修改密码失败");
                                }
                                finish();
                            }else if (code.equals("40001")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPsdActivity.this);
                                builder.setTitle("账号不存在");
                                builder.setMessage("是否立即注册？");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ForgetPsdActivity.this,LoginByPsdActivity.class));
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            }else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void sendVerificationCode() {
        // The first tap disables the button, sets 60 seconds and starts a new countdown thread.
        // The else branch zeroes the counter so a running thread stops after its next pass. The
        // code is requested in both branches.
        if (!counting){
            getcode_tv.setClickable(false);
            countdownSeconds=60;
            CountdownThread countdownThread=new CountdownThread();
            countdownThread.start();
            counting=!counting;
        }else{
            countdownSeconds=0;
            counting=!counting;
        }
        OkHttpUtils
                .get()
                .url("https://prod.m.service.example/app/user/verificationCode")
                .addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            JSONObject jsonObject= new JSONObject(response.toString());
                            String code=""+JsonUtils.getInt(jsonObject,"code");
                            String message=JsonUtils.getString(jsonObject,"message");
                            JsonUtils.getJSONObject(jsonObject,"data");
                            // Only a non-200 code is reported; a 200 response shows nothing.
                            if (!code.equals("200")){
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*每秒通知一次界面刷新倒计时*/
    class CountdownThread extends Thread{
        /**
         * Sends one message, sleeps a second and then decrements while the counter is at least 0.
         * Starting from 60 that is 61 messages showing 60 down to 0; the one at 0 makes the
         * Handler restore the button, and the loop exits once the counter reaches -1.
         */
        @Override
        public void run() {
            while (countdownSeconds>=0){
                handler.sendEmptyMessage(1);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdownSeconds--;
            }
        }
    }

    /**
     * Created in setupViews on the UI thread, so handleMessage can update views. It must exist
     * before any countdown starts, which onCreate ensures before clicks are possible.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psd);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        title_tv.setText(getResources().getString(R.string.psdreset));
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Reads the counter when the message is handled, so 42 shows as 42 followed by the
                // seconds-suffix string.
                getcode_tv.setText(countdownSeconds+getResources().getString(R.string.secondaftertryagain));
                // At 0 the label, clickability and counting flag are reset, allowing a new code
                // request.
                if(countdownSeconds<=0){
                    getcode_tv.setText(getResources().getString(R.string.getcodeagain));
                    getcode_tv.setClickable(true);
                    counting=false;
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the login screen and consumes the key, so the back key does not finish this
        // activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,LoginByPsdActivity.class));
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
