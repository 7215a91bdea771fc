/*
 * Shows five tappable rows under a fixed title and routes each tap: back closes the page, and each
 * other row opens its next page with a "type" string extra. ButterKnife fills the annotated fields
 * in onCreate and sends clicks on the listed ids to onClick.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;

/**
 * 首次登录后选择身份：患者、家属进入 CompletePatientInfoActivity（type "0" / "1"），医护人员进入
 * CompleteDoctorsInfoActivity，厂商、志愿者及其他进入 OtherPeopleActivity。
 */
public class SelectCardTypeActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.patient_re)
    RelativeLayout patient_re;
    @BindView(R.id.family_re)
    RelativeLayout family_re;
    @BindView(R.id.doctor_re)
    RelativeLayout doctor_re;
    @BindView(R.id.other_re)
    RelativeLayout other_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card_type);
        // bind needs the layout already set, and title_tv is null until bind runs, so setText must
        // come after it.
        ButterKnife.bind(this);
        title_tv.setText("选择身份");
    }

    @OnClick({R.id.back_img, R.id.patient_re, R.id.family_re, R.id.doctor_re, R.id.other_re})
    public void onClick(View view) {
        Intent intent;
        // Ids outside the listed ones match no case and do nothing.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.patient_re:
                intent = new Intent(this, CompletePatientInfoActivity.class);
                intent.putExtra("type", "0");
                // This page is not finished, so pressing back on the next page returns here.
                startActivity(intent);
                break;
            case R.id.family_re:
                intent = new Intent(this, CompletePatientInfoActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.doctor_re:
                // "1" means the doctor form was opened from a system message, so "0" here.
                intent = new Intent(this, CompleteDoctorsInfoActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.other_re:
                intent = new Intent(this, OtherPeopleActivity.class);
                // The other-people page also gets "0"; every type here is a String extra, so
                // receivers must read it with getStringExtra.
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
        }
    }
}
