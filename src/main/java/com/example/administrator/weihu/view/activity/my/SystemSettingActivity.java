/*
 * Shows the system-settings screen and keeps it in step with the cached user and with account
 * settings fetched from the server. On creation, and whenever a TitleHolder event with title "1"
 * arrives, initView reloads the cached UserEntity, sets the quit label and starts fetchSettings.
 * The settings response fills in the phone and password hints, compares the remote Android release
 * version with the installed versionName, and stores isLatestVersion, marketUrl, releaseNotes and
 * forcedUpdate for later clicks to read. onClick sends taps to other screens, to the logout chain
 * (requestLogout, then performLogout once the server confirms), or to the update popup, which may
 * first need a storage permission handled in onRequestPermissionsResult.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.NewsNotificationActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy. The plain fields below are
 * written by the settings response and read by click handlers, so a tap before that response
 * arrives sees their initial values.
 */
public class SystemSettingActivity extends BaseActivity {

    @BindView(R.id.set_img)
    ImageView set_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.bindphone_re)
    RelativeLayout bindphone_re;
    @BindView(R.id.phone_tip)
    TextView phone_tip;
    @BindView(R.id.bind_img)
    ImageView bind_img;

    @BindView(R.id.psw_re)
    RelativeLayout psw_re;
    @BindView(R.id.psd_tip)
    TextView psd_tip;

    @BindView(R.id.newsinfo_re)
    RelativeLayout newsinfo_re;
    @BindView(R.id.system_switch)
    Switch system_switch;
    @BindView(R.id.msg_switch)
    Switch msg_switch;
    @BindView(R.id.reply_switch)
    Switch reply_switch;

    @BindView(R.id.account_re)
    RelativeLayout account_re;

    @BindView(R.id.about_re)
    RelativeLayout about_re;
    @BindView(R.id.about_img)
    ImageView about_img;

    @BindView(R.id.agreement_re)
    RelativeLayout agreement_re;
    @BindView(R.id.agreement_img)
    ImageView agreement_img;

    @BindView(R.id.version_re)
    RelativeLayout version_re;
    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.version_img)
    ImageView version_img;

    @BindView(R.id.quit_tv)
    TextView quit_tv;

    /**
     * Cached user read from DataCache under the key "userEntity". While it is null, initView
     * leaves quit_tv's text as it is and a tap on quit_tv does nothing.
     */
    UserEntity user;
    @BindView(R.id.dot_tv)
    TextView dot_tv;

    /**
     * Set from the settings response and passed to BindPhoneActivity as the string "true" or
     * "false" in the extra "type".
     */
    private boolean hasPhone = false;
    /**
     * Chooses between PsdResetActivity (true) and PsdSettingActivity (false) when the password row
     * is tapped.
     */
    private boolean hasPassword = false;

    /**
     * Starts as true, so until the settings response arrives, tapping the version row only shows
     * the already-latest toast.
     */
    private boolean isLatestVersion = true;

    /**
     * marketUrl stays empty until the response sets it, and the version row opens the update popup
     * only when it is non-empty.
     */
    private String marketUrl = "", remoteVersionName = "";
    private String releaseNotes = "";
    private int remoteVersionCode = 1;

    /**
     * A new popup is built on each showUpdatePopup call; the listeners dismiss whichever popup
     * this field holds at the time they fire.
     */
    private PopupWindow updatePopup;

    /**
     * Set to "1" by onMessageEvent; backToMain posts LabelHolder("1") only while it holds that
     * value.
     */
    private String loginState = "";

    private LayoutInflater inflater;

    /**
     * When true, the popup hides its close icon and the close handler ignores taps.
     */
    private boolean forcedUpdate = false;

    private DataCache userStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        ButterKnife.bind(this);

        // The user is loaded before initView so that the quit label reflects the cached user type
        // on first display.
        userStorage = DataCache.getInstance(this);
        user = (UserEntity) userStorage.getAsObject("userEntity");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder code) {
        if (code.getTitle().equals("1")) {
            loginState = code.getTitle();
            // Recreates the cache handle if it is missing before the stored user is read.
            if (userStorage == null) {
                userStorage = DataCache.getInstance(this);
            }
            user = (UserEntity) userStorage.getAsObject("userEntity");
            initView();
        }
    }

    /**
     * A userType of -1 selects the login/register label, and any other type selects the log-out
     * label; onClick uses the same test to decide what a tap on quit_tv does.
     */
    private void initView() {
        title_tv.setText("系统设置");
        if (user != null) {
            if (user.getUserType() == -1) {
                quit_tv.setText("登录/注册");
            }else{
                quit_tv.setText("退出账号");
            }
        }
        // The request is asynchronous, so the version and phone rows keep their layout text until
        // the response is handled.
        fetchSettings();
        system_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        msg_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        reply_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    /**
     * Sends a GET tagged with this activity; the response handler parses the JSON on the main
     * thread and writes both views and fields.
     */
    private void fetchSettings() {
        OkHttpUtils.get()
                .tag(SystemSettingActivity.this)
                .url("https://prod.m.service.example/app/center/settings")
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
                    public void onResponse(String info, int id) {
                        JSONObject jObject;
                        String code = "", message = "";
                        try {
                            jObject = new JSONObject(info.toString());
                            // The numeric code is turned into a string so it can be compared with
                            // "200".
                            code = JsonUtils.getInt(jObject, "code") + "";
                            message = JsonUtils.getString(jObject, "message");
                            if (code.equals("200")) {
                                JSONObject job2 = JsonUtils.getJSONObject(jObject, "data");
                                // getString throws JSONException when a key is missing, and the
                                // catch at the end then skips every step after the failing read.
                                // An empty phone shows the binding hint; otherwise the number
                                // itself is shown.
                                if (job2.getString("phone").equals("")) {
                                    hasPhone = false;
                                    phone_tip.setText("绑定手机号即可使用手机号登录");
                                } else {
                                    hasPhone = true;
                                    phone_tip.setText(job2.getString("phone"));
                                }
                                // A true hasPassword hides psd_tip; false shows it.
                                if (job2.getBoolean("hasPassword")) {
                                    hasPassword = true;
                                    psd_tip.setVisibility(View.GONE);
                                } else {
                                    hasPassword = false;
                                    psd_tip.setVisibility(View.VISIBLE);
                                }
                                remoteVersionName = job2.getJSONObject("androidRelease").getString("version");

                                // Counts the dots in the remote version; for example "2.10.3"
                                // gives dot1 = 2 and "2.10" gives dot1 = 1.
                                int dot1 = 0;
                                for(int i = 0;i<remoteVersionName.length();i++){
                                    if(remoteVersionName.substring(i,i+1).indexOf(".")!=-1){
                                        dot1++;
                                    }
                                }
                                // With one dot, "2.10" becomes major 2, minor 10, patch 0. With
                                // two dots, "2.10.3" becomes 2, 10, 3. Any other dot count leaves
                                // the remote parts at their previous values, which start at 0.
                                if(dot1==1){
                                    remoteMajor = Integer.parseInt(remoteVersionName.substring(0,remoteVersionName.indexOf(".")));
                                    remoteMinor = Integer.parseInt(remoteVersionName.substring(remoteVersionName.indexOf(".")+1,remoteVersionName.length()));
                                    remotePatch = 0;
                                }else if(dot1==2){
                                    remoteMajor = Integer.parseInt(remoteVersionName.substring(0,remoteVersionName.indexOf(".")));
                                    remoteMinor = Integer.parseInt(remoteVersionName.substring(remoteVersionName.indexOf(".")+1,remoteVersionName.lastIndexOf(".")));
                                    remotePatch = Integer.parseInt(remoteVersionName.substring(remoteVersionName.lastIndexOf(".")+1,remoteVersionName.length()));
                                }
                                // The installed versionName is split the same way into localMajor,
                                // localMinor and localPatch.
                                String softVersion = getVersionName(SystemSettingActivity.this);
                                int dot2 = 0;
                                for(int i = 0;i<softVersion.length();i++){
                                    if(softVersion.substring(i,i+1).indexOf(".")!=-1){
                                        dot2++;
                                    }
                                }
                                if(dot2==1){
                                    localMajor = Integer.parseInt(softVersion.substring(0,softVersion.indexOf(".")));
                                    localMinor = Integer.parseInt(softVersion.substring(softVersion.indexOf(".")+1,softVersion.length()));
                                    localPatch = 0;
                                }else if(dot2==2){
                                    localMajor = Integer.parseInt(softVersion.substring(0,softVersion.indexOf(".")));
                                    localMinor = Integer.parseInt(softVersion.substring(softVersion.indexOf(".")+1,softVersion.lastIndexOf(".")));
                                    localPatch = Integer.parseInt(softVersion.substring(softVersion.lastIndexOf(".")+1,softVersion.length()));
                                }

                                // Compares major, then minor, then patch, and the first difference
                                // decides. Local 2.3.1 against remote 2.4 finds 3 < 4 and flags an
                                // update. Local 2.4.1 against remote 2.4 (patch 0) counts as
                                // latest, as do equal versions or a newer local major.
                                if(localMajor<remoteMajor){
                                    isLatestVersion = false;
                                    version_tv.setText("版本更新了，请前往下载！");
                                    dot_tv.setVisibility(View.VISIBLE);
                                }else if(localMajor == remoteMajor){
                                    if(localMinor<remoteMinor){
                                        isLatestVersion = false;
                                        version_tv.setText("版本更新了，请前往下载！");
                                        dot_tv.setVisibility(View.VISIBLE);
                                    }else if(localMinor == remoteMinor){
                                        if(localPatch < remotePatch){
                                            isLatestVersion = false;
                                            version_tv.setText("版本更新了，请前往下载！");
                                            dot_tv.setVisibility(View.VISIBLE);
                                        }else{
                                            isLatestVersion = true;
                                            version_tv.setText("当前版本v"+getVersionName(SystemSettingActivity.this));
                                            dot_tv.setVisibility(View.GONE);
                                        }
                                    }else{
                                        isLatestVersion = true;
                                        version_tv.setText("当前版本v"+getVersionName(SystemSettingActivity.this));
                                        dot_tv.setVisibility(View.GONE);
                                    }
                                }else{
                                    isLatestVersion = true;
                                    version_tv.setText("当前版本v"+getVersionName(SystemSettingActivity.this));
                                    dot_tv.setVisibility(View.GONE);
                                }
                                // These fields are read after the comparison, so if one of the
                                // keys is missing, the version row has already been updated but
                                // marketUrl and the later fields keep their old values.
                                marketUrl = job2.getJSONObject("androidRelease").getString("marketUrl");
                                releaseNotes = job2.getJSONObject("androidRelease").getString("releaseNotes");
                                remoteVersionCode = job2.getJSONObject("androidRelease").getInt("versionCode");
                                forcedUpdate = job2.getJSONObject("androidRelease").getBoolean("forcedUpdate");
                            } else {
                                // Any code other than 200 shows the server's message as a toast.
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the installed package's versionName, or null if the package lookup throws
     * NameNotFoundException, which is only printed.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String verisonName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            verisonName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verisonName;
    }

    /**
     * One handler serves every bound row and dispatches on the view id.
     */
    @OnClick({R.id.back_img, R.id.bindphone_re, R.id.newsinfo_re, R.id.about_re, R.id.agreement_re, R.id.quit_tv, R.id.version_re, R.id.psw_re, R.id.account_re})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                backToMain();
                break;
            case R.id.bindphone_re:
                Intent intent1 = new Intent(SystemSettingActivity.this, BindPhoneActivity.class);
                // Concatenation with "" turns the boolean into "true" or "false".
                intent1.putExtra("type", hasPhone + "");
                startActivity(intent1);
                break;
            case R.id.newsinfo_re:
                startActivity(new Intent(SystemSettingActivity.this, NewsNotificationActivity.class));
                break;
            case R.id.about_re:
                // Records an analytics event before opening the about screen.
                MobclickAgent.onEvent(SystemSettingActivity.this, "50001");
                startActivity(new Intent(SystemSettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.agreement_re:
                // The agreement event carries a "type" attribute and the value 1.
                Map<String, String> pram = new HashMap<>();
                pram.put("type", "系统设置");
                MobclickAgent.onEventValue(SystemSettingActivity.this, "50002", pram, 1);
                startActivity(new Intent(SystemSettingActivity.this, UserAgreementActivity.class));
                break;
            case R.id.quit_tv:
                // A null user makes this tap do nothing. For userType -1, a sticky CodeHolder("7")
                // is posted first so that LoginActivity can still receive it after it subscribes.
                if (user != null) {
                    if (user.getUserType() == -1) {
                        EventBus.getDefault().postSticky(new CodeHolder("7"));
                        startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
                    } else {
                        requestLogout();
                    }
                }
                break;
            case R.id.version_re:
                // Uses the result of the last settings response; nothing happens when marketUrl is
                // empty.
                if (isLatestVersion) {
                    ToastUtil.getInstance(SystemSettingActivity.this).show("已是最新版本了");
                } else {
                    MobclickAgent.onEvent(SystemSettingActivity.this, "50003");
                    if (!marketUrl.equals("")) {
                        // Below API 23, the permission comes with the install and the popup shows
                        // at once. From API 23 on, the permission is requested with code 1, and
                        // onRequestPermissionsResult shows the popup once it is granted.
                        if (Build.VERSION.SDK_INT < 23) {
                            showUpdatePopup("V" + remoteVersionName, releaseNotes);
                        } else {
                            if (ContextCompat.checkSelfPermission(SystemSettingActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SystemSettingActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                showUpdatePopup("V" + remoteVersionName, releaseNotes);
                            }
                        }
                    }
                }
                break;
            // Opens reset when a password exists and first-time setup otherwise.
            case R.id.psw_re:
                if (hasPassword) {
                    startActivity(new Intent(SystemSettingActivity.this, PsdResetActivity.class));
                } else {
                    startActivity(new Intent(SystemSettingActivity.this, PsdSettingActivity.class));
                }
                break;
            case R.id.account_re:
                startActivity(new Intent(SystemSettingActivity.this, AccountSecurityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the logout request. On code 200, the boolean "data" decides: true runs performLogout,
     * and false shows the server message. A non-boolean "data" throws JSONException, which is
     * caught and only printed.
     */
    private void requestLogout() {
        OkHttpUtils.post()
                .tag(SystemSettingActivity.this)
                .url("https://prod.m.service.example/app/user/loginOut")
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
                    public void onResponse(String info, int id) {
                        JSONObject jObject;
                        String code = "", message = "";
                        try {
                            jObject = new JSONObject(info.toString());
                            code = JsonUtils.getInt(jObject, "code") + "";
                            message = JsonUtils.getString(jObject, "message");
                            if (code.equals("200")) {
                                Boolean isLogout = jObject.getBoolean("data");
                                if (isLogout) {
                                    performLogout(); //执行注销操作
                                } else {
                                    ToastUtil.getInstance(SystemSettingActivity.this).show(message);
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
     * Opened during logout to reset the "isFirst" flag in two preference files.
     */
    SharedPreferences floatboxPrefs,locationPrefs;

    /**
     * Logs out of the chat client first, and all local cleanup runs only in its success callback.
     * If that logout fails, the empty onError leaves session, cache and push bindings as they
     * were.
     */
    private void performLogout() {
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The rest runs on the main thread because it edits the screen's state and starts
                // LoginActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both "isFirst" flags are set back to true; apply writes them in the
                        // background.
                        floatboxPrefs = getSharedPreferences("floatboxflag", MODE_PRIVATE);
                        floatboxPrefs.edit().putBoolean("isFirst", true).apply();
                        locationPrefs = getSharedPreferences("locationflag", MODE_PRIVATE);
                        locationPrefs.edit().putBoolean("isFirst", true).apply();
                        // Clears the session before the cached user entry is removed.
                        SessionManager.clear();
                        // The stored copy is removed, but the field user is still read below to
                        // build the tags. It is non-null here because quit_tv only calls requestLogout
                        // when user != null.
                        userStorage.remove("userEntity");
                        // Builds the push tags from the user. For example, userType 2 and sex 1
                        // give "userType_2", "sex_1", "android" and the fixed literal. An extra
                        // "otherType_1" tag is added only for type 4 with a matching userInfoOne.
                        List<String> list = new ArrayList<String>();
                        list.add("userType_" + user.getUserType());
                        list.add("sex_"+user.getSex());
                        list.add("android");
                        list.add("1.4.4");
                        if(user.getUserType()==4&&user.getUserInfoOne().equals("造口用品厂商")){
                            list.add("otherType_1");
                        }
                        // The list is turned into the array form that unbindTag takes.
                        String[] tags = list.toArray(new String[0]);
                        // Unbinds the tags and then the account from the push service; both
                        // callbacks ignore the result.
                        PushServiceFactory.getCloudPushService().unbindTag(1, tags, "", new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                        // A sticky CodeHolder("1") is posted before LoginActivity starts, so that
                        // screen can read it after it subscribes.
                        EventBus.getDefault().postSticky(new CodeHolder("1"));
                        startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
                    }
                });
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Builds and shows the update popup with the given version label and release notes. The
     * install link comes from marketUrl, and the close behaviour from forcedUpdate.
     */
    private void showUpdatePopup(String version, String content) {
        inflater = LayoutInflater.from(SystemSettingActivity.this);
        View contentView = inflater.inflate(R.layout.version_update_popuwindow, null);

        // The popup fills the screen, and the final true makes it focusable.
        updatePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景
        updatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击弹窗外隐藏自身
        updatePopup.setOutsideTouchable(true);
        // 设置点击返回键隐藏自身
        updatePopup.setFocusable(true);

        // back_img only supplies the window to attach to; the popup is centered with no offset.
        updatePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        ImageView close_img = (ImageView) contentView.findViewById(R.id.close_img);
        TextView version_tv = (TextView) contentView.findViewById(R.id.version_tv);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView update_tv = (TextView) contentView.findViewById(R.id.update_tv);

        if (forcedUpdate) {
            close_img.setVisibility(View.GONE);
        } else {
            close_img.setVisibility(View.VISIBLE);
        }
        version_tv.setText(version);
        content_tv.setText(content);
        // A scrolling movement method lets long release notes scroll inside content_tv.
        content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forcedUpdate) {
                    updatePopup.dismiss();
                }
            }
        });

        // Opens marketUrl with ACTION_VIEW in a new task, then dismisses the popup.
        update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(marketUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                updatePopup.dismiss();
            }
        });
    }

    /**
     * Request code 1 matches the storage request in onClick. An empty grantResults, as when the
     * request is cancelled, or a denial shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showUpdatePopup("V" + remoteVersionName, releaseNotes);
                }
                break;
        }
    }

    /**
     * Starts MainActivity with the extra "id" set to 5 and does not finish this screen.
     * LabelHolder("1") is posted only after a TitleHolder "1" event has set loginState.
     */
    private void backToMain(){
        if (loginState.equals("1")) {
            EventBus.getDefault().post(new LabelHolder("1"));
        }
        Intent intentTwo = new Intent();
        intentTwo.setClass(SystemSettingActivity.this, MainActivity.class);
        intentTwo.putExtra("id", 5);
        startActivity(intentTwo);
    }

    /**
     * Returning true consumes the back key, so the default finish does not run and backToMain
     * handles navigation instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Version parts filled by the settings response; they start at 0 until a version with one or
     * two dots is parsed.
     */
    private int remoteMajor,remoteMinor,remotePatch,localMajor,localMinor,localPatch;

    /**
     * Unregistering here pairs with the registration in onCreate so EventBus no longer delivers
     * events to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
