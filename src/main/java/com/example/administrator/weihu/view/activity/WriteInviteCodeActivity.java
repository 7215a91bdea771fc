/*
 * Lets a just-registered user either send an invite code or skip it, and both paths end in goOn,
 * which opens RegisterCompleteActivity and finishes this screen. The confirm click trims the
 * input, stops an empty code with a toast and otherwise posts it. Only an answer with code 200 and
 * a true data field moves on; any other answer shows the server's message and leaves the user here
 * to try again. The back key is routed to goOn as well, so every exit leads forward.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.administrator.weihu.controller.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册后填写邀请人的邀请码（/app/user/invitation），提交成功或跳过后进入 RegisterCompleteActivity。
 */
public class WriteInviteCodeActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.invite_et)
    EditText invite_et;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.skip_tv)
    TextView skip_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_invite_code);
        ButterKnife.bind(this);
        title_tv.setText("填写邀请码");
        // Registration is done by now: there is no way back, only on.
        back_img.setVisibility(View.GONE);
    }

    @OnClick({R.id.confirm_tv, R.id.skip_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                // Trimming first means input made only of spaces counts as empty and is never
                // sent.
                String code = invite_et.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtil.getInstance(this).show("请输入邀请码");
                } else {
                    submitInviteCode(code);
                }
                break;
            case R.id.skip_tv:
                goOn();
                break;
        }
    }

    private void submitInviteCode(String code) {
        // The request is tagged with this activity, and the code goes out as a form parameter
        // named code.
        OkHttpUtils.post()
                .tag(this)
                .url("https://app.service.example/app/user/invitation")
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The numeric code is turned into text and compared with "200"; the
                            // message is read up front so the failure branch can show it.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            // Both conditions must hold: a 200 answer whose data is false still
                            // falls to the else branch and only shows the message.
                            if (code.equals("200") && JsonUtils.getBoolean(jsonObject, "data")) {
                                ToastUtil.getInstance(WriteInviteCodeActivity.this).show("填写成功");
                                goOn();
                            } else {
                                ToastUtil.getInstance(WriteInviteCodeActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and the screen stays as it
                            // is.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Starting the next screen and then finishing this one takes it off the back stack, so back
     * from RegisterCompleteActivity cannot return here.
     */
    private void goOn() {
        startActivity(new Intent(this, RegisterCompleteActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated the same as skip, so leaving this screen always goes
        // through goOn.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goOn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
