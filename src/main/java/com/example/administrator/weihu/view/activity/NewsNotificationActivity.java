/*
 * Shows the notification settings screen with two switch icons: one mirrors whether the system
 * allows this app's notifications, and the other is an in-app toggle that can only be turned on
 * while that permission is on. The system state is read from WHApplication at creation, and again
 * whenever a settings screen launched with request code 1 returns. The visibility of sys_set
 * doubles as the stored form of that state, and the app switch consults it. Tapping the app switch
 * without the permission opens a full-screen popup that offers to open the system settings.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;

/**
 * 消息通知
 */
public class NewsNotificationActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.sys_set)
    LinearLayout sys_set;
    @BindView(R.id.app_set)
    RelativeLayout app_set;
    @BindView(R.id.sys_switch)
    ImageView sys_switch;
    @BindView(R.id.app_switch)
    ImageView app_switch;
    private boolean sysSwitchOn = false;
    private boolean appSwitchOn = false;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notification);
        ButterKnife.bind(this);
        refreshSwitchState();
    }
    /**
     * Sets the title and shows the sys_set prompt only when system notifications are off. It
     * updates sysSwitchOn but not the switch icon, which keeps whatever the layout declares.
     */
    private void refreshSwitchState() {
        title_tv.setText(getResources().getString(R.string.news_info));
        boolean isOpened = WHApplication.getInstance().isNotificationEnabled();
        if(isOpened){
            sys_set.setVisibility(View.GONE);
            sysSwitchOn = true;
        }else{
            sys_set.setVisibility(View.VISIBLE);
            sysSwitchOn = false;
        }
    }

    @OnClick({R.id.back_img,R.id.sys_switch,R.id.app_switch})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.sys_switch:
                // Turning the system switch off changes only the flag and icon here, not the
                // system setting. Turning it on defers to the settings screen, and
                // onActivityResult reads the real result back.
                if (sysSwitchOn) {
                    sysSwitchOn = false;
                    sys_switch.setImageResource(R.mipmap.switch_off);
                } else {
                    openNotificationSettings();
                }
                break;
            case R.id.app_switch:
                if (appSwitchOn) {
                    appSwitchOn = false;
                    app_switch.setImageResource(R.mipmap.switch_off);
                } else {
                    // sys_set is visible exactly when the last check found system notifications
                    // disabled, so the in-app switch shows the explanation popup instead of
                    // turning on.
                    if (sys_set.getVisibility() == View.VISIBLE){
                        showPermissionTip();
                    }else{
                        appSwitchOn = true;
                        app_switch.setImageResource(R.mipmap.switch_on);
                    }
                }
                break;
        }
    }

    private void showPermissionTip(){
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.notification_permission_tip_popuwindow,null);
        // MATCH_PARENT on both axes with a transparent background covers the whole screen.
        // Focusable true makes the popup take touch and key input, so outside touches and back
        // dismiss it.
        popupWindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // back_img serves only as the anchor whose window the popup attaches to; CENTER with zero
        // offsets places the popup in the middle.
        popupWindow.showAtLocation(back_img, Gravity.CENTER,0,0);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        TextView open_tv = (TextView) view.findViewById(R.id.open_tv);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        open_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    openNotificationSettings();
                    popupWindow.dismiss();
                }catch (Exception e){

                }

            }
        });
    }

    /**
     * 打开系统通知设置界面
     */
    private void openNotificationSettings(){
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // This is checked before the KITKAT case, so API 21 and up take this branch and API 19
            // gets the app details screen. API 20 and anything below 19 get the general settings
            // screen.
            if (Build.VERSION.SDK_INT >= 21){
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                //同时传入两套参数, 兼容不同系统版本
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                // Both the platform extra keys and the app_package/app_uid keys are sent, so
                // whichever set the device's settings app reads still identifies this app.
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                startActivityForResult(intent,1);
            }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                //API 19 打开应用详情界面
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + "com.example.administrator.weihu"));
                startActivityForResult(intent,1);
            }else {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS),1);
            }

        }catch (Exception e){
            // If a launch above throws, for example because no activity handles the action, the
            // general settings screen opens instead with the same request code.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS),1);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every launch in openNotificationSettings uses request code 1, so returning from any
        // settings screen rechecks the real state and updates the flag, icon and sys_set together.
        if (requestCode == 1){
            boolean isOpen = WHApplication.getInstance().isNotificationEnabled();
            if(!isOpen){
                sys_set.setVisibility(View.VISIBLE);
                sysSwitchOn = false;
                sys_switch.setImageResource(R.mipmap.switch_off);
            }else{
                sys_set.setVisibility(View.GONE);
                sysSwitchOn = true;
                sys_switch.setImageResource(R.mipmap.switch_on);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
