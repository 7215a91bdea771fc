/*
 * Shows a three-page swipeable intro screen and, at the same time, registers the device as a guest
 * and caches the returned user profile. onCreate binds the views and calls initPages, which starts
 * the guest request before it builds the pages. Only a guest response with code 200 and a data
 * value of true leads to fetchUserInfo. That method maps the profile into fields according to user
 * type, fills the shared userEntity, stores it in DataCache under "userEntity", and then binds
 * push tags and an account alias. Tapping the image on the third page opens MainActivity and
 * finishes, whether or not the network chain has completed.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 软件的启动向导：
 * <p/>
 * 1，游客请求；
 * 2，请求用户信息接口，获取用户的个人资料，并保存；
 * <p/>
 */

public class GuideActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through GuideActivity_ViewBinding, and null before
     * that.
     */
    @BindView(R.id.guide_vp)
    ViewPager guide_vp;

    private ImageView pageOneImage;
    private ImageView pageTwoImage;
    private ImageView pageThreeImage;

    /**
     * Obtained in onCreate; fetchUserInfo writes the finished profile into it under the key
     * "userEntity".
     */
    private DataCache userSession;

    /**
     * Backs the pager adapter: pager position n is element n of this list, so the order of the
     * adds decides the page order.
     */
    ArrayList<View> pageViews = new ArrayList<>();
    /**
     * One instance, filled setter by setter in fetchUserInfo and then stored; a second response
     * would overwrite the same object.
     */
    UserEntity userEntity = new UserEntity();

    /**
     * Parsed from the profile, set to 0 when the key is absent.
     */
    private int cityCode;
    private int provinceCode;
    private int sex;

    /**
     * These start empty, so a user type that matches no branch (or a type-4 "type" value outside 1
     * to 3 for userInfoOne) is stored as an empty string rather than null.
     */
    private String userName = "", userLabel = "", userInfoOne = "", userInfoTwo = "";

    /**
     * Passed unchanged to bindTag once the profile has been cached.
     */
    private String[] pushTags = {"userType_-1", "android", "1.4.4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        // Must follow setContentView so that guide_vp can be found; initPages then uses guide_vp.
        ButterKnife.bind(this);


        userSession = DataCache.getInstance(this);
        initPages();
    }

    private LayoutInflater layoutInflater;

    /**
     * Starts guest registration first, so the network call overlaps page setup. It then inflates
     * one layout per page and installs an adapter that serves these prebuilt views instead of
     * inflating on demand.
     */
    private void initPages() {
        registerGuest();

        layoutInflater = LayoutInflater.from(this);
        View pageOne = layoutInflater.inflate(R.layout.guidepageone, null);
        View pageTwo = layoutInflater.inflate(R.layout.guidepagetwo, null);
        View pageThree = layoutInflater.inflate(R.layout.guidepagethree, null);

        pageOneImage = (ImageView) pageOne.findViewById(R.id.imageone);
        pageTwoImage = (ImageView) pageTwo.findViewById(R.id.imagetwo);
        pageThreeImage = (ImageView) pageThree.findViewById(R.id.imagethree);

        // 进去适配
        pageOneImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pageTwoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pageThreeImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Only the last page acts as a button; finish() takes the guide off the back stack, so
        // Back from MainActivity does not return here.
        pageThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.putExtra("id", 7);
                startActivity(intent);

                finish();

            }
        });

        // Clearing first keeps the list at exactly three pages even if initPages runs again.
        pageViews.clear();
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            // Removes the view at the same list position; the list is fixed after setup, so a
            // position always maps to the same view.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }

        };
        guide_vp.setAdapter(pagerAdapter);
    }


    /**
     * Posts the form parameter source=4. The request is tagged with this activity. Only code 200
     * together with data true moves on to fetchUserInfo; a network error or any other code ends
     * the chain silently, and malformed JSON is printed.
     */
    private void registerGuest() {

        OkHttpUtils.post().tag(this).url("https://prod.m.service.example/app/user/addGuest")
                .addParams("source", "4").build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    // The int code is turned into text by concatenation, so 200 becomes "200" for
                    // the equals check.
                    String code = "" + JsonUtils.getInt(jobj, "code");
                    String message = JsonUtils.getString(jobj, "message");
                    if (code.equals("200")) {
                        // getBoolean throws JSONException when "data" is missing or not a boolean;
                        // the catch below then skips the profile fetch.
                        Boolean data = Boolean.valueOf(jobj.getBoolean("data"));
                        if (data) {
                            fetchUserInfo();
                        }
                    }
                } catch (JSONException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
        });

    }


    /**
     * Loads the current user's profile. When the code is 200 it maps the profile into the display
     * strings, caches the assembled entity, and then registers with the push service.
     */
    private void fetchUserInfo() {
        OkHttpUtils.get().tag(this).url("https://prod.m.service.example/app/user/info").build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jobj, "code");
                    String message = JsonUtils.getString(jobj, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jobj, "data");

                        // Type 2 fills the real name, job title, hospital and clinic. Types 1 and
                        // 3 use the nickname, the level as text, and the stoma type and time. Type
                        // 4 uses the nickname, the level, "name", and a label chosen from "type".
                        // Any other type leaves the four strings unchanged.
                        if (data.getInt("userType") == 2) {
                            userName = data.getString("trueName");
                            userLabel = data.getString("jobTitleName");
                            userInfoOne = data.getString("hospitalName");
                            userInfoTwo = data.getString("clinic");
                        } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoOne = data.getString("stomaTypeName");
                            userInfoTwo = data.getString("stomaTime");
                        } else if (data.getInt("userType") == 4) {
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoTwo = data.getString("name");
                            // "type" is read as an Object and compared through toString, so both
                            // the number 1 and the string "1" match the first branch.
                            Object object = data.get("type");
                            String o = object.toString();

                            if (o.equals("1")) {
                                //1-造口用品厂商；2-造口服务志愿者；3-社会其他人士',
                                userInfoOne = "造口用品厂商";
                            } else if (o.equals("2")) {
                                userInfoOne = "造口服务志愿者";
                            } else if (o.equals("3")) {
                                userInfoOne = "社会其他人士";
                            }
                        }
                        // Location and sex are optional keys and become 0 when absent. A key that
                        // is present but holds a non-int value throws JSONException, which aborts
                        // caching.
                        if (data.has("cityCode")) {
                            cityCode = data.getInt("cityCode");
                        } else {
                            cityCode = 0;
                        }
                        if (data.has("provinceCode")) {
                            provinceCode = data.getInt("provinceCode");
                        } else {
                            provinceCode = 0;  // 没有地址信息缓存为0
                        }
                        if (data.has("sex")) {
                            sex = data.getInt("sex");
                        } else {
                            sex = 0;
                        }

                        // userType, userId, icon and imId are required here: if any one is
                        // missing, getInt or getString throws, and nothing is cached or bound for
                        // push.
                        userEntity.setUserType(data.getInt("userType"));  // 用户类型
                        userEntity.setUserId(data.getInt("userId"));
                        userEntity.setUserImg(data.getString("icon"));
                        userEntity.setUserName(userName);
                        userEntity.setUserLabel(userLabel);
                        userEntity.setUserInfoOne(userInfoOne);
                        userEntity.setUserInfoTwo(userInfoTwo);
                        // Only the city and province codes are kept; the city name is stored
                        // empty.
                        userEntity.setUserCity("");
                        userEntity.setCityCode(cityCode);
                        userEntity.setProCode(provinceCode);
                        userEntity.setSex(sex);
                        userEntity.setImid(data.getString("imId"));
                        // The profile is cached before the push calls run, so it stays stored even
                        // if tag or alias binding fails. The alias bound next is userId as text.
                        userSession.put("userEntity", userEntity);

                        // 1 加标签
                        PushServiceFactory.getCloudPushService().bindTag(1, pushTags, "", new CommonCallback() {
                            // The tag-binding result is ignored in both callbacks, as is the alias
                            // result below.
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                        // 2 加别名
                        PushServiceFactory.getCloudPushService().bindAccount(data.getInt("userId") + "", new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                            }
                        });
                    }
                } catch (JSONException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
