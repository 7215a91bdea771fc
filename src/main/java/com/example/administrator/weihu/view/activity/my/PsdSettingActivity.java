/*
 * Lets a user add a password to the account. Non-empty text from the field is posted to the server
 * on its own, and a true result opens the system settings screen. The eye icon switches the field
 * between masked and plain text and keeps the cursor at the end. The back arrow and the back key
 * both open account security without closing this screen, so it stays on the back stack.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//添加密码
public class PsdSettingActivity extends BaseActivity {

    @BindView(R.id.add_tv)
    TextView add_tv;
    @BindView(R.id.psd_et)
    EditText psd_et;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.see_img)
    ImageView see_img;
    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * True while psd_et masks its text; each see_img press flips it together with the icon.
     */
    private boolean passwordHidden = true;
    /**
     * Holds the last submitted text, which is then passed to addPassword as its parameter.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psd_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("添加密码");
    }

    @OnClick({R.id.add_tv, R.id.back_img, R.id.see_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_tv:
                // Not trimmed, so text made only of spaces passes the empty check and is sent as
                // the password.
                password = psd_et.getText().toString();
                if (password.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("请输入密码");
                } else {
                    addPassword(password);
                }
                break;
            // No finish call here, so this activity stays below the one started.
            case R.id.back_img:
                startActivity(new Intent(PsdSettingActivity.this, AccountSecurityActivity.class));
                break;
            case R.id.see_img:
                if (passwordHidden) {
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
     * The only parameter sent is passWord. The request is tagged with this activity, and a loading
     * dialog is shown before it and dismissed after it.
     */
    private void addPassword(String password) {//添加密码
        OkHttpUtils.post().tag(this).url("https://api.example/app/user/addPwd").addParams("passWord", password).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.show(PsdSettingActivity.this, getResources().getString(R.string.loadingnow));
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
                    // The numeric code is turned into a string and compared with "200".
                    String code = JsonUtils.getInt(object, "code") + "";
                    String message = JsonUtils.getString(object, "message");
                    // On 200 the data flag decides: true opens SystemSettingActivity with a
                    // success toast, and false shows a failure toast. Neither case finishes this
                    // activity. Any other code shows the server's message.
                    if (code.equals("200")) {//请求成功
                        boolean isSuccess = JsonUtils.getBoolean(object, "data");
                        if (isSuccess) {
                            startActivity(new Intent(PsdSettingActivity.this, SystemSettingActivity.class));
                            ToastUtil.getInstance(getApplicationContext()).show("添加密码成功");
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("添加密码失败");
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so the default handling doesn't run; account security opens
        // while this screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PsdSettingActivity.this, AccountSecurityActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
