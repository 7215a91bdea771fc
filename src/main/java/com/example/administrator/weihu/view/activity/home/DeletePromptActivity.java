/*
 * Shows a prompt screen whose message comes from the "tip" string extra of the launching Intent.
 * The title text is blanked, and both the back image and the hardware back key just finish the
 * activity, returning to the caller without a result.
 */
package com.example.administrator.weihu.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.view.activity.BaseActivity;

/**
 * 删除提示页面
 */
public class DeletePromptActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.show_tv)
    TextView show_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_prompt);
        // Must run after setContentView so the bound views exist; showTip then reads the filled-in
        // fields.
        ButterKnife.bind(this);

        showTip();
    }

    private void showTip() {
        title_tv.setText("");

        Intent intent = getIntent();
        // A missing extra gives null, which TextView shows as empty text.
        String tip = intent.getStringExtra("tip");
        show_tv.setText(tip);
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上一页面
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after finish() consumes the key, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
