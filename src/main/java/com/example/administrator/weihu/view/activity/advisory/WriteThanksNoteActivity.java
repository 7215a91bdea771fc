/*
 * Lets the user write a thanks note about a doctor: two star ratings, a disease name, a comment,
 * and a treatment cost that can be marked unknown. The user and doctor ids, the doctor name and
 * the source page come from the newest entry in WriteThanksNoteCache when the view is set up. On
 * submit, the inputs are checked locally. The disease name and comment are then sent to a
 * text-check endpoint, and only a passing check leads to the post that saves the note and opens
 * the expert home page. The canSubmit flag, shared by the click handler and both network
 * callbacks, blocks repeated submits while a request is running.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.WriteThanksNoteCache;
import com.example.administrator.weihu.model.bean.WriteThanksNoteSkipBean;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去感谢信病例页
 */

public class WriteThanksNoteActivity extends BaseActivity {

    /**
     * ButterKnife fills these views in onCreate, after setContentView; they are null before that.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.effect_tv)
    TextView effect_tv;
    @BindView(R.id.attitude_tv)
    TextView attitude_tv;
    @BindView(R.id.unknow_tv)
    TextView unknow_tv;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.cost_v)
    View cost_v;

    @BindView(R.id.disease_et)
    EditText disease_et;
    @BindView(R.id.comment_et)
    EditText comment_et;
    @BindView(R.id.cost_et)
    EditText cost_et;

    @BindView(R.id.ratingbar_effect)
    RatingBar ratingbar_effect;
    @BindView(R.id.ratingbar_attitude)
    RatingBar ratingbar_attitude;

    /**
     * Copied from the last cache entry in initViews; they stay null if the cache is empty.
     */
    private String userId;
    private String doctorId;
    private String doctorName;
    private String fromPage;

    /**
     * True while the cost field is in use; false after the unknown-cost toggle, which makes submit
     * send "-1" as expend.
     */
    private boolean costEnabled = true;
    /**
     * Kept as strings because they are sent as form parameters; they start at "5" and the rating
     * listeners overwrite them with the truncated star count.
     */
    private String effectScore = "5";
    private String attitudeScore = "5";
    private String illnessName;
    private String remark;
    private String expend;

    /**
     * Cleared when a submit starts and set back after a failed local check, a network error or a
     * parsed response, so one tap sends at most one check request.
     */
    private boolean canSubmit = true;

    /**
     * Updated by the text watchers, the rating listeners and the unknown-cost toggle to record
     * whether each input has been set or filled.
     */
    private boolean effectRated=false;
    private boolean attitudeRated=false;
    private boolean diseaseFilled=false;
    private boolean commentFilled=false;
    private boolean costFilled=false;

    /**
     * initViews needs the bound views, so the layout must be set and bound before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_thanks_note);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The back key is always consumed, so the activity is not finished here. It only navigates
     * when fromPage equals "医护主页", and then opens the expert home page as a new activity on top.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(fromPage.equals("医护主页")) startActivity(new Intent(WriteThanksNoteActivity.this,ExpertPersonalHomePageActivity.class));
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * Reads the newest cache entry and wires the rating bars and text fields to the state fields
     * that submit uses.
     */
    private void initViews(){
        List<WriteThanksNoteSkipBean> listItem= WriteThanksNoteCache.getInstance().getItems();
        if(listItem.size()>0){
            userId =listItem.get(listItem.size()-1).getId();
            doctorId=listItem.get(listItem.size()-1).getForId();
            fromPage=listItem.get(listItem.size()-1).getFrom();
            doctorName=listItem.get(listItem.size()-1).getName();
        }

        title_tv.setText(doctorName+"医师");

        // Layer 2 of a RatingBar progress LayerDrawable is the filled-star layer, so only the
        // selected stars get the red tint; SRC_ATOP keeps the star shape.
        LayerDrawable stars_effect = (LayerDrawable) ratingbar_effect.getProgressDrawable();
        LayerDrawable stars_attitude = (LayerDrawable) ratingbar_attitude.getProgressDrawable();
        stars_effect.getDrawable(2).setColorFilter(getResources().getColor(R.color.lightred), PorterDuff.Mode.SRC_ATOP);
        stars_attitude.getDrawable(2).setColorFilter(getResources().getColor(R.color.lightred), PorterDuff.Mode.SRC_ATOP);

        ratingbar_effect.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // "1" selects the effect label. The int cast truncates, so 4.5 stars becomes "4".
                showRatingLabel(v,"1");
                effectScore=""+(int)v;
                effectRated=true;
            }
        });

        ratingbar_attitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // "2" selects the attitude label; the score is truncated in the same way as
                // effect.
                showRatingLabel(v,"2");
                attitudeScore=""+(int)v;
                attitudeRated=true;
            }
        });

        disease_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged sees the whole current text, so the flag follows the field
                // becoming empty or non-empty.
                if(editable.length()>0) {
                    diseaseFilled = true;
                }else {
                    diseaseFilled=false;
                }
            }
        });

        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same non-empty tracking as the disease field, applied to the comment.
                if(editable.length()>0) {
                    commentFilled = true;
                }else {
                    commentFilled=false;
                }
            }
        });

        cost_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same non-empty tracking for the cost field; the unknown-cost toggle also sets
                // this flag directly.
                if(editable.length()>0) {
                    costFilled = true;
                }else {
                    costFilled=false;
                }
            }
        });
    }

    /**
     * 提交感谢信内容
     */
    private void submitNote(){
        // Runs only after checkContent has passed the text. By then checkContent has already set
        // canSubmit back to true, so the gate is open during this post. expend is the typed cost
        // or "-1" when unknown.
        OkHttpUtils.post().tag(this)
                .url("https://api.example/app/case/addContent")
                .addParams("userId",userId)
                .addParams("effect",effectScore)
                .addParams("manner",attitudeScore)
                .addParams("illnessName",illnessName)
                .addParams("expend",expend)
                .addParams("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reopens submission without showing any message to the user.
                        canSubmit=true;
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
                            JSONObject json = new JSONObject(response.toString());
                            // The numeric code is turned into a string for the comparison, so 200
                            // becomes "200".
                            String code = "" + JsonUtils.getInt(json, "code");
                            String responseMsg = JsonUtils.getString(json, "message");
                            if (code.equals("200")) {
                                // Within code 200, the boolean "data" decides success. On success
                                // the expert home page is started and this activity stays in the
                                // back stack.
                                boolean flag = JsonUtils.getBoolean(json, "data");
                                if (flag) {
                                    ToastUtil.getInstance(getApplicationContext()).show("提交成功");
                                    startActivity(new Intent(WriteThanksNoteActivity.this,ExpertPersonalHomePageActivity.class));
                                } else {
                                    ToastUtil.getInstance(getApplicationContext()).show("提交失败");
                                }
                            }else {
                                // Any other code shows the server's own message.
                                ToastUtil.getInstance(getApplicationContext()).show(responseMsg);
                            }
                            canSubmit=true;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Handles the back arrow, the unknown-cost toggle, taps on the cost field and the submit
     * button.
     */
    @OnClick({R.id.back_img,R.id.unknow_tv,R.id.cost_et,R.id.submit_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img://返回
                // Same navigation as the back key: it only acts when the source page is "医护主页".
                if(fromPage.equals("医护主页")) startActivity(new Intent(WriteThanksNoteActivity.this,ExpertPersonalHomePageActivity.class));
                break;

            case R.id.unknow_tv://看病费用
                // Toggles cost-unknown mode. First tap: highlights the button, clears and hides
                // the field and its divider, and marks cost as given. Second tap: restores the
                // grey style and shows the field again.
                if(costEnabled) {
                    unknow_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_5));
                    unknow_tv.setTextColor(getResources().getColor(R.color.white));
                    // Once the field is not focusable, a later tap on it reaches the cost_et case
                    // below, which turns focus back on.
                    cost_et.setFocusable(false);
                    cost_et.setText("");
                    cost_et.setVisibility(View.GONE);
                    cost_v.setVisibility(View.GONE);
                    costFilled=true;
                    costEnabled = false;
                }else {
                    unknow_tv.setBackground(getResources().getDrawable(R.drawable.white_ground_grey_circle_5));
                    unknow_tv.setTextColor(getResources().getColor(R.color.textgrey));
                    cost_et.setVisibility(View.VISIBLE);
                    cost_v.setVisibility(View.VISIBLE);
                    costFilled=false;
                    costEnabled = true;
                }
                break;

            case R.id.cost_et:
                // Turns focus back on, which was cleared by the unknown toggle, then shows the
                // keyboard. The unknown button is reset to its unselected look so that the typed
                // cost is used.
                cost_et.setFocusable(true);
                cost_et.setFocusableInTouchMode(true);
                cost_et.requestFocus();
                InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm3.showSoftInput(cost_et,0);

                unknow_tv.setBackground(getResources().getDrawable(R.drawable.white_ground_grey_circle_5));
                unknow_tv.setTextColor(getResources().getColor(R.color.textgrey));
                costEnabled=true;
                break;

            case R.id.submit_tv://点击提交,调用接口,并返回医生个人主页
                // Read on every tap, even when a submit is already running, because submitNote
                // reads these fields later.
                illnessName=disease_et.getText().toString();
                remark=comment_et.getText().toString();
                if(canSubmit) {
                    canSubmit = false;
                    if (costEnabled) {
                        expend = cost_et.getText().toString();
                    } else {
                        expend = "-1";
                    }
                    //检查输入内容是否合法
                    if(!userId.equals("")&&!effectScore.equals("")&&!attitudeScore.equals("")&&!illnessName.equals("")&&!remark.equals("")&&!expend.equals("")){
                        // Joined with no separator before the check, so "cold" and "thanks" are
                        // sent as "coldthanks".
                        String content = illnessName + remark;
                        checkContent(content);
                    }else if(effectScore.equals("")&&!attitudeScore.equals("")&&!illnessName.equals("")&&!remark.equals("")&&!expend.equals("")){
                        ToastUtil.getInstance(getApplicationContext()).show("请选择治疗效果");
                        canSubmit = true;
                        return;
                    }else if(!effectScore.equals("")&&attitudeScore.equals("")&&!illnessName.equals("")&&!remark.equals("")&&!expend.equals("")){
                        ToastUtil.getInstance(getApplicationContext()).show("请选择服务态度");
                        canSubmit = true;
                        return;
                    }else if(!effectScore.equals("")&&!attitudeScore.equals("")&&illnessName.equals("")&&!remark.equals("")&&!expend.equals("")){
                        ToastUtil.getInstance(getApplicationContext()).show("请填写疾病类型");
                        canSubmit = true;
                        return;
                    }else if(!effectScore.equals("")&&!attitudeScore.equals("")&&!illnessName.equals("")&&remark.equals("")&&!expend.equals("")){
                        ToastUtil.getInstance(getApplicationContext()).show("请填写评语");
                        canSubmit = true;
                        return;
                    }else if(!effectScore.equals("")&&!attitudeScore.equals("")&&!illnessName.equals("")&&!remark.equals("")&&expend.equals("")){
                        ToastUtil.getInstance(getApplicationContext()).show("请填写看病费用");
                        canSubmit = true;
                        return;
                    }else{
                        // Reopens submission; the break that follows ends the handler, so no
                        // return is needed here.
                        canSubmit=true;
                        ToastUtil.getInstance(getApplicationContext()).show("请填写感谢信内容");
                    }
                }
                break;
        }
    }

    /**
     * Sends the text to the check endpoint as a GET parameter. A code of 200 with data true calls
     * submitNote; any other parsed result shows the text_check_tip string.
     */
    private void checkContent(String content) {
        OkHttpUtils.get().tag(this)
                .url("https://api.example/app/common/antispam")
                .addParams("content",content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure reopens submission silently, and no note is posted.
                        canSubmit=true;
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
                            JSONObject json = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(json, "code");
                            // The message is read but not shown; the fixed tip string is used
                            // instead.
                            JsonUtils.getString(json, "message");
                            if (code.equals("200")) {
                                // Reopened before submitNote is called, so the post that follows
                                // is not guarded by this flag.
                                canSubmit=true;
                                boolean flag = JsonUtils.getBoolean(json, "data");
                                if (flag) {
                                    //文本检验成功,调接口
                                    Log.e("app--thanksnote", "文本校验成功");
                                    submitNote();
                                }else {
                                    ToastUtil.getInstance(WriteThanksNoteActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            }else {
                                canSubmit=true;
                                ToastUtil.getInstance(WriteThanksNoteActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Sets a satisfaction label only for whole star counts from 1 to 5, comparing the unboxed
     * float. Any other value, such as 2.5 or 0, leaves the label unchanged. "1" targets effect_tv
     * and any other value targets attitude_tv.
     */
    public void showRatingLabel(Float v, String which) {
        if (v == 1) {//不满意
            if(which.equals("1")) {
                effect_tv.setText("不满意");
            }else{
                attitude_tv.setText("不满意");
            }
        } else if (v == 2) {//还不知道
            if(which.equals("1")) {
                effect_tv.setText("还不知道");
            }else{
                attitude_tv.setText("还不知道");
            }
        } else if (v == 3) {//一般
            if(which.equals("1")) {
                effect_tv.setText("一般");
            }else{
                attitude_tv.setText("一般");
            }
        } else if (v == 4) {//满意
            if(which.equals("1")) {
                effect_tv.setText("满意");
            }else{
                attitude_tv.setText("满意");
            }
        } else if (v == 5) {//很满意
            if(which.equals("1")) {
                effect_tv.setText("很满意");
            }else{
                attitude_tv.setText("很满意");
            }
        }
    }
}
