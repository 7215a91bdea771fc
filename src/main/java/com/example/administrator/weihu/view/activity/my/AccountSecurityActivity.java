/*
 * Shows the account-security screen: whether a phone number, a password, a WeChat account and a QQ
 * account are linked, and lets the user change each one. On creation it reads the cached user and
 * hides the phone and password rows for one user type. It then fetches settings and third-party
 * bind status from the server, which set four boolean flags and the tip labels. Row taps branch on
 * those flags: a bound WeChat or QQ row opens an unbind confirmation popup, and an unbound one
 * starts ShareSDK authorization. ShareSDK results come back as messages through UIHandler, and
 * handleMessage uses pendingLoginType to pick which account to bind; every successful bind or
 * unbind reloads the bind status.
 */
package com.example.administrator.weihu.view.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener to receive ShareSDK authorization outcomes, and
 * Handler.Callback so those outcomes can be reposted through UIHandler and processed in
 * handleMessage.
 */
public class AccountSecurityActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.set_img)
    ImageView set_img;

    @BindView(R.id.bind_img)
    ImageView bind_img;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.phone_tip)
    TextView phone_tip;

    @BindView(R.id.psd_tip)
    TextView psd_tip;

    @BindView(R.id.wechat_tip)
    TextView wechat_tip;

    @BindView(R.id.qq_tip)
    TextView qq_tip;

    @BindView(R.id.bindphone_re)
    RelativeLayout bindphone_re;

    @BindView(R.id.psw_re)
    RelativeLayout psw_re;

    @BindView(R.id.wechat_re)
    RelativeLayout wechat_re;

    @BindView(R.id.qq_re)
    RelativeLayout qq_re;

    /**
     * Set from the settings response: true when the server returns a non-empty phone. Passed to
     * BindPhoneActivity as a string extra.
     */
    private boolean phoneBound = false;

    /**
     * Chooses which screen the password row opens: PsdResetActivity when true, PsdSettingActivity
     * when false.
     */
    private boolean hasPassword = false;

    /**
     * Set by loadBindStatus. These flags start false, so a tap before the response arrives takes
     * the authorization path rather than the unbind path.
     */
    private boolean wechatBound = false;

    private boolean qqBound = false;

    private LayoutInflater layoutInflater;
    /**
     * Holds the most recently shown unbind popup so its button listeners can dismiss it.
     */
    private PopupWindow popupWindow;

    private DataCache cache;

    /**
     * Read from the cache under "userEntity". When it is null, the phone and password rows keep
     * whatever visibility the layout gives them.
     */
    UserEntity userEntity;

    /**
     * Replaced on every showProgress call, so dismissProgress only dismisses the latest dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * 0 until a row is tapped, then 1 for WeChat or 2 for QQ. handleMessage reads it later to
     * decide which bindThird call to make.
     */
    private int pendingLoginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        cache = DataCache.getInstance(this);
        // The cast assumes that whatever is stored under this key is a UserEntity. A null result
        // is handled in initView.
        userEntity = (UserEntity) cache.getAsObject("userEntity");
        initView();
    }

    private void initView() {
        title_tv.setText("账号安全");
        if (userEntity != null) {
            // A user type of -1 hides both the bind-phone and password rows. Any other type shows
            // them.
            if (userEntity.getUserType() == -1) {
                bindphone_re.setVisibility(View.GONE);
                psw_re.setVisibility(View.GONE);
            } else {
                bindphone_re.setVisibility(View.VISIBLE);
                psw_re.setVisibility(View.VISIBLE);
            }
        }
        // Both requests are sent at once and may finish in either order. Each callback only
        // touches its own flags and labels, so the order does not matter.
        loadSettings();
        loadBindStatus();
    }

    @OnClick({R.id.back_img, R.id.bindphone_re, R.id.psw_re, R.id.wechat_re, R.id.qq_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Explicitly opens SystemSettingActivity and then finishes this screen, rather
                // than relying on the back stack. onKeyDown does the same.
                startActivity(new Intent(AccountSecurityActivity.this, SystemSettingActivity.class));
                finish();
                break;
            case R.id.bindphone_re:
                Intent bindphoneintent = new Intent(AccountSecurityActivity.this, BindPhoneActivity.class);
                // Concatenating with "" produces the string "true" or "false" under the extra key
                // "type".
                bindphoneintent.putExtra("type", phoneBound + "");
                startActivity(bindphoneintent);
                break;
            case R.id.psw_re:
                if (hasPassword) {
                    startActivity(new Intent(AccountSecurityActivity.this, PsdResetActivity.class));
                } else {
                    startActivity(new Intent(AccountSecurityActivity.this, PsdSettingActivity.class));
                }
                break;

            case R.id.wechat_re:
                if (wechatBound) {
                    showUnbindPopup("微信");
                } else {
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    // Registers this activity so onComplete, onError or onCancel receives the
                    // authorization result.
                    plat.setPlatformActionListener(this);
                    plat.SSOSetting(false);
                    authorizePlatform(plat, 1);
                    // Assigned after authorizePlatform returns. handleMessage reads it when the
                    // posted result message is processed.
                    pendingLoginType = 1;
                }
                break;

            case R.id.qq_re:
                if (qqBound) {
                    showUnbindPopup("QQ");
                } else {
                    Platform plat = ShareSDK.getPlatform(QQ.NAME);
                    plat.setPlatformActionListener(this);
                    plat.SSOSetting(false);
                    authorizePlatform(plat, 2);
                    pendingLoginType = 2;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The type only selects the progress message: 1 for WeChat and 2 for QQ. Any other value shows
     * no dialog but still starts authorization.
     */
    private void authorizePlatform(Platform authPlatform, int type) {
        switch (type) {
            case 1:
                showProgress(getString(R.string.opening_wechat));
                break;
            case 2:
                showProgress(getString(R.string.opening_qq));
                break;
        }
        // Drops an existing valid authorization first, so that showUser authorizes again and the
        // result reflects the account the user picks now.
        if (authPlatform.isAuthValid()) {
            authPlatform.removeAccount(true);
        }
        // Requests the authorized user's information. The outcome arrives through the listener
        // registered in onClick.
        authPlatform.showUser(null);
    }

    public void showProgress(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        // A cancelable dialog can be dismissed with Back, which leaves authorization running in
        // the background.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        // The null check covers the case where no dialog has been created yet, because
        // handleMessage calls this method for every result.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void loadSettings() {
        // A GET request tagged with this activity. Network failures land in the empty onError,
        // which leaves the flags and labels unchanged.
        OkHttpUtils.get()
                .tag(this)
                .url("https://service.example/app/center/settings")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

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
                            // The integer code is turned into a string and compared with "200".
                            // Any other code shows the server's message as a toast.
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject result = JsonUtils.getJSONObject(jsonObject, "data");
                                // An empty phone string means no phone is bound. A missing key
                                // throws JSONException and stops processing at this point, so
                                // earlier updates stay and later ones are skipped.
                                if (result.getString("phone").equals("")) {
                                    phoneBound = false;
                                    phone_tip.setText("绑定手机号即可使用手机号登录");
                                } else {
                                    phoneBound = true;
                                    phone_tip.setText(result.getString("phone"));
                                }
                                // When a password exists, the hint label is hidden. When it does
                                // not, the label is shown and the row leads to the
                                // password-setting screen.
                                if (result.getBoolean("hasPassword")) {
                                    hasPassword = true;
                                    psd_tip.setVisibility(View.GONE);
                                } else {
                                    hasPassword = false;
                                    psd_tip.setVisibility(View.VISIBLE);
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
     * The argument is sent as the "type" parameter, and the popup passes "wechat" or "qq". A 200
     * response reloads the bind status so the flags and labels follow the server.
     */
    private void unbindThird(String openId) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://service.example/app/user/thirdUnBind")
                .addParams("type", openId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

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
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                loadBindStatus();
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
     * Sends the platform name as "type" along with the id and nickname taken from ShareSDK. On
     * success it refreshes the bind status, which is what flips wechatBound or qqBound to true.
     */
    private void bindThird(String openId, String unionId, String nickName) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://service.example/app/user/thirdBind")
                .addParams("type", openId)
                .addParams("unionId", unionId)
                .addParams("nickname", nickName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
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
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                loadBindStatus();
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
     * An empty string for "wechat" or "qq" means that account is unbound and the label shows a
     * not-bound text. Otherwise the returned value itself is shown as the label.
     */
    private void loadBindStatus() {
        OkHttpUtils.get()
                .tag(this)
                .url("https://service.example/app/user/bindStatus")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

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
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject result = JsonUtils.getJSONObject(jsonObject, "data");
                                if (result.getString("wechat").equals("")) {
                                    wechatBound = false;
                                    wechat_tip.setText("未绑定");
                                } else {
                                    wechatBound = true;
                                    wechat_tip.setText(result.getString("wechat"));
                                }
                                if (result.getString("qq").equals("")) {
                                    qqBound = false;
                                    qq_tip.setText("未绑定");
                                } else {
                                    qqBound = true;
                                    qq_tip.setText(result.getString("qq"));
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
     * Builds a new popup on each call. The type is the display label ("微信" or "QQ"), and the
     * confirm button maps it back to the request value.
     */
    private void showUnbindPopup(final String type) {
        layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.unbind_three_part_popuwindow, null);
        // 创建一个PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击外部PopupWindow可以消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 居中显示
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        //获取到控件
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        //设置值
        content_tv.setText("解绑" + type + "账号后，将无法继续使用它登录示例平台账号");
        //设置取消监听
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //设置确认监听
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than the two known ones just dismisses the popup without sending
                // a request.
                if (type.equals("微信")) {
                    unbindThird("wechat");
                } else if (type.equals("QQ")) {
                    unbindThird("qq");
                }
                // The popup closes right after the request is sent. The refreshed labels appear
                // when loadBindStatus completes.
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Returning true consumes Back. SystemSettingActivity is opened and this screen closed, the
     * same as back_img.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(AccountSecurityActivity.this, SystemSettingActivity.class));
                finish();
                return true;
        }
        // Keys other than Back fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed first for success, failure and cancel alike, so the progress dialog never
        // outlives the authorization attempt.
        dismissProgress();
        // arg1 carries the outcome set by the listener methods below: 1 for onComplete, 2 for
        // onError, 3 for onCancel. Other values do nothing besides dismissing the dialog.
        switch (msg.arg1) {
            case 1: {   // 成功
                // Only the success path casts msg.obj, which onComplete sets to the platform that
                // completed.
                Platform platform = (Platform) msg.obj;
                String token = platform.getDb().getToken();
                String unionId = platform.getDb().get("unionid");
                String openId = platform.getDb().get("openid");
                String userId = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                String userIcon = platform.getDb().getUserIcon();
                String userGender = platform.getDb().getUserGender();
                // WeChat sends the unionid value and QQ sends the user id. Concatenating with ""
                // turns a null value into the text "null" instead of throwing.
                if(pendingLoginType == 1){
                    bindThird("wechat", unionId + "", userName);
                }else if(pendingLoginType == 2){
                    bindThird("qq", userId + "", userName);
                }
            }
            break;
            case 2: {   // 失败
                Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {   // 取消
                Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, final HashMap<String, Object> res) {
        // Only the platform is forwarded; the res map is not. Posting through UIHandler keeps the
        // dialog, toast and request work in handleMessage off this callback's own call stack.
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;//登录完成
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 0;
        // Marks the result as a failure. handleMessage shows an authorization-failed toast for it.
        msg.arg1 = 2;//登录错误
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        // Marks the result as cancelled. handleMessage shows a cancellation toast for it.
        msg.arg1 = 3;//登录取消
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }
}
