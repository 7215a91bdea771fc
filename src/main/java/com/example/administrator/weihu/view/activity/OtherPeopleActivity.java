/*
 * Lets a user pick one of three categories and submit it, then refreshes the cached user profile.
 * Tapping an icon sets `selectedType`. The next button opens the brand screen for category 1; for
 * the others it posts the category to the server. When the server returns a true result, the
 * profile is fetched and mapped by `userType` into a `UserEntity` cached under "userEntity". Push
 * tags and the push account are then bound, and install-channel data decides whether to report the
 * channel or open the invite-code screen directly. `canSubmit` stops the next button from starting
 * a second submission while one is pending.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.my.BrandsActivity;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the back button and the hardware back key open the card-type selection screen instead of
 * simply closing this one.
 */
public class OtherPeopleActivity extends BaseActivity {

    @BindView(R.id.imgone)
    ImageView imgone;
    @BindView(R.id.imgtwo)
    ImageView imgtwo;
    @BindView(R.id.imgthree)
    ImageView imgthree;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.brand_et)
    EditText brand_et;
    @BindView(R.id.brand_re)
    RelativeLayout brand_re;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.next_tv)
    TextView next_tv;
    /**
     * Holds the "type" intent extra, which is null when the launching intent did not supply it.
     */
    private String type = "";
    /**
     * Starts at "1" to match the first icon, so pressing next without tapping any icon follows the
     * brand-screen path; `brandName` is filled from the text field only when next is pressed.
     */
    private String selectedType = "1",brandName = "";
    UserEntity userEntity = new UserEntity();
    /**
     * Profile fields start empty; a branch that does not assign one (for example `infoOne` for a
     * `userType` 4 with an unmatched "type") leaves its previous value.
     */
    private String displayName="",userLabel="",infoOne="",infoTwo="",city="";
    /**
     * Default to 0 and are reset to 0 whenever the profile response lacks the matching key.
     */
    private int sex,cityCode,provinceCode;
    private DataCache dataCache;
    /**
     * Cleared when next is pressed and set again only on the category-1 path, a network error, or
     * a parsed submit response.
     */
    private boolean canSubmit = true;
    /**
     * Both are filled from the install data inside `loadUserInfo` and then passed to
     * `reportChannel`.
     */
    private String channelCode = "";
    private String bindData = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_people);
        // Binding must happen before `initData`, which writes to the bound `title_tv`.
        ButterKnife.bind(this);
        dataCache = DataCache.getInstance(this);
        initData();
    }

    private void initData() {
        title_tv.setText("");
        type = getIntent().getStringExtra("type");
    }

    /**
     * The three icons act as a single-choice group; each icon case records its category as the
     * string "1", "2" or "3".
     */
    @OnClick({R.id.imgone, R.id.imgtwo, R.id.imgthree,R.id.back_img,R.id.next_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgone:
                // Greys all three icons first so that only the tapped one shows the selected
                // image.
                resetTypeSelection();
                imgone.setImageResource(R.mipmap.blue_select);
                selectedType = "1" ;
                break;
            case R.id.imgtwo:
                resetTypeSelection();
                imgtwo.setImageResource(R.mipmap.blue_select);
                selectedType = "2" ;
                break;
            case R.id.imgthree:
                resetTypeSelection();
                imgthree.setImageResource(R.mipmap.blue_select);
                selectedType = "3" ;
                break;
            case R.id.back_img:
                startActivity(new Intent(OtherPeopleActivity.this,SelectCardTypeActivity.class));
                break;
            case R.id.next_tv:
                if (canSubmit) {
                    // Cleared before any work so repeated taps are ignored until the flag is
                    // restored.
                    canSubmit = false;
                    brandName = brand_et.getText().toString();
                    MobclickAgent.onEvent(this, "00006");
                    if (selectedType.equals("1")){
                        // Category 1 sends no request, so the flag is restored right away.
                        startActivity(new Intent(OtherPeopleActivity.this, BrandsActivity.class));
                        canSubmit = true;
                    }else {
                        submitOtherInfo();
                    }
                }
                break;
        }
    }
    /**
     * Posts only `selectedType`; the brand text read in `onClick` is not sent.
     */
    private void submitOtherInfo() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://app-server.example/app/user/createOtherInfo")
                .addParams("type", selectedType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request re-enables the next button so the user can retry.
                        canSubmit = true;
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
                            JSONObject obj = new JSONObject(response.toString());
                            // The integer code is turned into a string by concatenation, so a code
                            // of 200 becomes "200" for the comparison below.
                            String code = "" + JsonUtils.getInt(obj, "code");
                            String msg = JsonUtils.getString(obj, "message");

                            if (code.equals("200")) {
                                // The "data" field carries the server's boolean verdict on the
                                // submission.
                                Boolean result = Boolean.valueOf(JsonUtils.getBoolean(obj, "data"));
                                if (result){
                                    // A true result triggers the profile refresh; a false one
                                    // shows a fixed failure toast.
                                    loadUserInfo();
                                }else {
                                    ToastUtil.getInstance(getApplicationContext()).show("提交失败");
                                }
                                // The activity finishes on every 200 response, whether the result
                                // was true or false.
                                finish();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                            // Reached only when parsing succeeds; a `JSONException` leaves
                            // `canSubmit` false.
                            canSubmit = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Fetches the current user's profile, with no parameters, and drives the cache, push binding
     * and install-channel steps.
     */
    private void loadUserInfo() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://app-server.example/app/user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {}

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
                            JSONObject obj = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(obj, "code");
                            String msg = JsonUtils.getString(obj, "message");

                            if (code.equals("200")) {
                                JSONObject dataObj = JsonUtils.getJSONObject(obj, "data");
                                // Maps fields by `userType`: 2 uses real name, job title, hospital
                                // and clinic; 1 and 3 use nickname, level and two stoma fields; 4
                                // uses nickname, level, "name" and a label chosen from "type". Any
                                // other value assigns none of these.
                                if (dataObj.getInt("userType") == 2) {
                                    displayName = dataObj.getString("trueName");
                                    userLabel = dataObj.getString("jobTitleName");
                                    infoOne = dataObj.getString("hospitalName");
                                    infoTwo = dataObj.getString("clinic");
                                } else if (dataObj.getInt("userType") == 1 || dataObj.getInt("userType") == 3) {
                                    displayName = dataObj.getString("nickName");
                                    // The numeric level becomes the label text, so a level of 3
                                    // gives "3".
                                    userLabel = dataObj.getInt("level")+"";
                                    infoOne = dataObj.getString("stomaTypeName");
                                    infoTwo = dataObj.getString("stomaTime");
                                }else if (dataObj.getInt("userType") == 4) {
                                    displayName = dataObj.getString("nickName");
                                    userLabel = dataObj.getInt("level")+"";
                                    infoTwo = dataObj.getString("name");
                                    // Reading through `get().toString()` lets both a numeric 2 and
                                    // the string "2" match the comparisons below.
                                    String dateString =  dataObj.get("type").toString();
                                    if (dateString.equals("1")){
                                        infoOne = "造口用品厂商";
                                    }else if (dateString.equals("2")){
                                        infoOne = "造口服务志愿者";
                                    }else if (dateString.equals("3")){
                                        infoOne = "社会其他人士";
                                    }
                                }
                                // These four keys are optional and fall back to 0 or an empty
                                // string when absent.
                                if (dataObj.has("cityCode")){
                                    cityCode = dataObj.getInt("cityCode");
                                }else {
                                    cityCode = 0;
                                }
                                if (dataObj.has("provinceCode")){
                                    provinceCode = dataObj.getInt("provinceCode");
                                }else {
                                    provinceCode = 0;
                                }
                                if (dataObj.has("sex")) {
                                    sex = dataObj.getInt("sex");
                                }else {
                                    sex = 0;
                                }
                                if (dataObj.has("city")) {
                                    city = dataObj.getString("city");
                                }else {
                                    city = "";
                                }
                                // `userType`, `userId` and `icon` are read with no presence check;
                                // a missing key throws `JSONException`, which skips caching, push
                                // binding and the install lookup.
                                userEntity.setUserType(dataObj.getInt("userType"));
                                userEntity.setUserId(dataObj.getInt("userId"));
                                userEntity.setUserImg(dataObj.getString("icon"));
                                userEntity.setUserName(displayName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(infoOne);
                                userEntity.setUserInfoTwo(infoTwo);
                                userEntity.setUserCity(city);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                // `imId` is only set when present, so the entity keeps whatever
                                // value it had otherwise.
                                if (dataObj.has("imId")){
                                    userEntity.setImid(dataObj.getString("imId"));
                                }
                                // Stores the filled entity so other screens can read the profile
                                // from the cache under this key.
                                dataCache.put("userEntity", userEntity);
                                // Builds the push tags from the profile. For example, `userType` 4
                                // with `sex` 1 gives "userType_4", "sex_1", "android" and a fixed
                                // version string.
                                List<String> tags = new ArrayList<>();
                                tags.add("userType_"+dataObj.getInt("userType"));
                                tags.add("sex_"+sex);
                                tags.add("android");
                                tags.add("1.4.4");
                                // Both push callbacks ignore their outcome, so a binding failure
                                // does not change the flow.
                                PushServiceFactory.getCloudPushService().bindTag(1, tags.toArray(new String[0]), "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {}
                                    @Override
                                    public void onFailed(String s, String s1) {}
                                });
                                // The push account is the numeric user id converted to a string.
                                PushServiceFactory.getCloudPushService().bindAccount(dataObj.getInt("userId")+"", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {}
                                    @Override
                                    public void onFailed(String s, String s1) {}
                                });

                                // An empty channel sends the user straight to the invite-code
                                // screen. Otherwise the channel is reported and a registration is
                                // recorded, and the invite screen opens only if the report returns
                                // 200.
                                OpenInstall.getInstall(new AppInstallAdapter() {
                                    @Override
                                    public void onInstall(AppData appData) {
                                        channelCode = appData.getChannel();
                                        bindData = appData.getData();
                                        Log.e("weihu--other","channelCode:"+channelCode+"  bindData:"+bindData);
                                        if (channelCode.equals("")){
                                            startActivity(new Intent(OtherPeopleActivity.this,WriteInviteCodeActivity.class));
                                        }else {
                                            reportChannel(channelCode,bindData);
                                            OpenInstall.reportRegister(); //上报注册
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.getInstance(OtherPeopleActivity.this).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Posts the install channel and its attached data string, and moves on to the invite-code
     * screen when the server accepts them.
     */
    private void reportChannel(String channelCode,String dataJson) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://app-server.example/app/common/downloadReport")
                .addParams("channelCode",channelCode)
                .addParams("dataJson" , dataJson)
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            // Logs the raw server reply before it is checked.
                            Log.e("weihu--qita",response.toString());
                            String code = "" + JsonUtils.getInt(obj, "code");
                            // The message is read but not used; any non-200 code, or a parse
                            // failure, leaves the user on the current screen with no feedback.
                            JsonUtils.getString(obj, "message");
                            if (code.equals("200")) {
                                startActivity(new Intent(OtherPeopleActivity.this,WriteInviteCodeActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Puts all three category icons back to the grey unselected image; `onClick` calls it before
     * marking the new choice.
     */
    public void resetTypeSelection(){
        imgone.setImageResource(R.mipmap.greycircle);
        imgtwo.setImageResource(R.mipmap.greycircle);
        imgthree.setImageResource(R.mipmap.greycircle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling that would close the
        // activity does not run; the selection screen opens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(OtherPeopleActivity.this,SelectCardTypeActivity.class));
            return true;
        }
        // Other keys keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
