/*
 * Final step of registration: a tap on the completion text fetches the signed-in user's profile
 * from the server and maps it into a UserEntity according to userType. It stores that entity in
 * DataCache under "userEntity", opens MainActivity with id 7, and posts two EventBus events. The
 * reply arrives in an OkHttpUtils StringCallback. That callback first fills the activity's own
 * string and int fields, then copies them into the shared entity. Pressing the back key also opens
 * MainActivity with id 7, rather than returning to the previous screen.
 */
package com.example.administrator.weihu.view.activity;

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
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCompleteActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.complete_tv)
    TextView complete_tv;

    private DataCache userStorage;
    /**
     * One entity instance is reused. A second successful response updates this same object before
     * it is put into the cache again.
     */
    UserEntity userEntity = new UserEntity();

    /**
     * cityCode, provinceCode and sex fall back to 0 when the response omits them.
     */
    private int cityCode, provinceCode, sex;
    /**
     * The four profile strings start empty. A userType outside 1 to 4 assigns none of them, so
     * they keep whatever they held before, which on the first reply is the empty string.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        ButterKnife.bind(this);
        // The cache must exist before any reply arrives, because onResponse writes the entity into
        // it.
        userStorage = DataCache.getInstance(this);
        // The title is cleared and the back arrow removed, so backing out goes through onKeyDown
        // below.
        title_tv.setText("");
        back_img.setVisibility(View.GONE);
    }

    @OnClick({R.id.complete_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_tv:
                // Each tap issues its own request; the navigation happens only from the response.
                requestUserInfo();
                break;
        }
    }

    /**
     * Calls the user info endpoint, tagged with this activity. On a 200 code it builds and caches
     * the UserEntity, then navigates; any other code shows the server message in a toast. A
     * JSONException is printed and the user stays on this screen.
     */
    private void requestUserInfo() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.stomacare.example/app/user/info")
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
                            JSONObject jObject = new JSONObject(response.toString());
                            // Appending "" turns whatever getInt returns into text, so the
                            // numeric 200 and the string "200" both pass. A missing code gives 0
                            // and fails the check.
                            String code = JsonUtils.getInt(jObject, "code") + "";
                            // The message is read before the code check so that the failure branch
                            // can show it.
                            String msg = JsonUtils.getString(jObject, "message");

                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jObject, "data");

                                // userType picks the keys feeding the four display fields. Type 2
                                // uses "trueName", "jobTitleName", "hospitalName" and "clinic".
                                // Types 1 and 3 use "nickName", "level", "stomaTypeName" and
                                // "stomaTime". Type 4 uses "nickName", "level", "name" and a label
                                // chosen from "type".
                                if (data.getInt("userType") == 2) {
                                    userName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    userInfoOne = data.getString("hospitalName");
                                    userInfoTwo = data.getString("clinic");
                                } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                                    userName = data.getString("nickName");
                                    // level is an int turned into text; for example, level 3
                                    // becomes "3".
                                    userLabel = data.getInt("level") + "";
                                    userInfoOne = data.getString("stomaTypeName");
                                    userInfoTwo = data.getString("stomaTime");
                                } else if (data.getInt("userType") == 4) {
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    userInfoTwo = data.getString("name");

                                    // type is read with get().toString(), so a numeric 1 and the
                                    // string "1" both match. Any value other than 1, 2 or 3 leaves
                                    // userInfoOne unchanged.
                                    String type = data.get("type").toString();
                                    if (type.equals("1")) {
                                        userInfoOne = "造口用品厂商";
                                    } else if (type.equals("2")) {
                                        userInfoOne = "造口服务志愿者";
                                    } else if (type.equals("3")) {
                                        userInfoOne = "社会其他人士";
                                    }
                                }

                                // A missing optional key gives 0. A present but non-numeric value
                                // throws, which aborts the whole save before anything is cached.
                                if (data.has("cityCode")) {
                                    cityCode = data.getInt("cityCode");
                                } else {
                                    cityCode = 0;
                                }
                                if (data.has("provinceCode")) {
                                    provinceCode = data.getInt("provinceCode");
                                } else {
                                    provinceCode = 0;
                                }
                                if (data.has("sex")) {
                                    sex = data.getInt("sex");
                                } else {
                                    sex = 0;
                                }

                                // userType, userId and icon are required. getInt and getString
                                // throw if any of them is absent, so no entity is stored and there
                                // is no navigation.
                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);

                                // imId is applied only when present. Otherwise the reused entity
                                // keeps whatever Imid value it already had.
                                if (data.has("imId")) {
                                    userEntity.setImid(data.getString("imId"));
                                }
                                // The entity is stored before startActivity and the events, so the
                                // cache already holds it when they follow.
                                userStorage.put("userEntity", userEntity);
                                navigated = true;
                                Intent userintent = new Intent(RegisterCompleteActivity.this, MainActivity.class);
                                userintent.putExtra("id", 7);
                                startActivity(userintent);
                                // Both events carry "1". They are posted after startActivity with
                                // plain post, so only subscribers registered at that moment
                                // receive them.
                                EventBus.getDefault().post(new UrlHolder("1"));
                                EventBus.getDefault().post(new LabelHolder("1"));
                            } else {
                                ToastUtil.getInstance(RegisterCompleteActivity.this).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // The back key opens MainActivity with id 7 and returns true, consuming the key so the
            // default back handling does not run. This activity is not finished here. Every other
            // key goes to the superclass.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(RegisterCompleteActivity.this, MainActivity.class);
                intent.putExtra("id", 7);
                startActivity(intent);
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

}
