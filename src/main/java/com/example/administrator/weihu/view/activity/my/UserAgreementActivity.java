/*
 * Shows the user agreement in a WebView, choosing a bundled HTML asset by the type of the cached
 * user. The back icon and the hardware back key both start SystemSettingActivity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    private DataCache sessionStore;
    UserEntity userEntity;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // Binding must follow setContentView so that the annotated views exist in the layout.
        ButterKnife.bind(this);
        sessionStore = DataCache.getInstance(this);
        // This is null when nothing is cached under the key "userEntity"; the cast assumes that
        // any stored object is a UserEntity.
        userEntity = (UserEntity) sessionStore.getAsObject("userEntity");
        loadAgreement();
    }

    private void loadAgreement() {
        title_tv.setText(getResources().getString(R.string.useragreement));
        // With no cached user, only the title is set and the WebView stays blank.
        if (userEntity != null) {
            // User type 2 gets the doctor agreement; any other type gets the general one.
            if (userEntity.getUserType() == 2) {
                webview.loadUrl("file:///android_asset/doctorUserAgreement.html");
            } else
                webview.loadUrl("file:///android_asset/userAgreement.html");
        }
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_img:
                intent = new Intent(this, SystemSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling is skipped; all other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, SystemSettingActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
