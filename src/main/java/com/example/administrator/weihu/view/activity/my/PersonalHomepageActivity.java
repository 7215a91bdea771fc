/*
 * Shows a user profile page for the user on top of PatientHomeSkipStore, which may be the viewer's
 * own page. The top store entry supplies the target userId and an origin label. initContent uses
 * them to fire independent HTTP requests for the profile, display name, the viewer's audit status,
 * and page 1 of both the trends list and the short-video grid. Each response writes straight into
 * the bound views. The two tabs share one pull-to-refresh scroll view and one pair of paging
 * fields, so tab switches and refreshes reset that shared state. Follow and chat taps are gated by
 * the cached viewer's user type and auditStatus. Back navigation pops the store entry and routes
 * by the origin label.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.PersonalHomepageNewEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.PersonalHomepageAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDynamicAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.us.TalentListActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：非医护端个人主页
 *
 */

public class PersonalHomepageActivity extends BaseActivity {

    @BindView(R.id.location_img)
    ImageView location_img;

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.attention_ll)
    LinearLayout attention_ll;

    @BindView(R.id.user_img)
    ImageView user_img;

    @BindView(R.id.sex_img)
    ImageView sex_img;

    @BindView(R.id.name_tv)
    TextView name_tv;

    /**
     * Chat entry. initContent hides it for viewers of type 2.
     */
    @BindView(R.id.private_ll)
    LinearLayout private_ll;

    @BindView(R.id.fans_tv)
    TextView fans_tv;

    @BindView(R.id.city_tv)
    TextView city_tv;

    @BindView(R.id.stoma_type)
    TextView stoma_type;

    /**
     * Row holding the location icon, stoma_type and city_tv. loadUserInfo shows it for profile
     * types 1, 3 and 4 and hides it for 0, 6 and 7.
     */
    @BindView(R.id.info_ll)
    LinearLayout info_ll;

    @BindView(R.id.attention_tv)
    TextView attention_tv;

    @BindView(R.id.type_tv)
    TextView type_tv;

    /**
     * Label that loadUserInfo sets to "已关注" or "关注" from the server's watchUser flag, alongside
     * needFollow.
     */
    @BindView(R.id.attention_flag)
    TextView attention_flag;

    @BindView(R.id.topicnum_tv)
    TextView topicnum_tv;

    @BindView(R.id.readnum_tv)
    TextView readnum_tv;

    @BindView(R.id.agreenum_tv)
    TextView agreenum_tv;

    @BindView(R.id.replynum_tv)
    TextView replynum_tv;

    /**
     * Handles five click targets. Back delegates to goBack. Chat and follow are gated on the
     * cached viewer. The two tab buttons restyle themselves, reset the shared paging state and
     * reload page 1 of the chosen tab. The user field must be non-null for the chat and follow
     * branches, because getUserType is called on it directly.
     */
    @OnClick({R.id.back_img, R.id.private_ll, R.id.attention_ll, R.id.dynamic_tv, R.id.video_tv})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_img:
                goBack(lastFrom);
                break;
            case R.id.private_ll:
                // A viewer type of -1 is treated as not logged in and is sent to the login flow
                // instead of acting.
                if (user.getUserType() == -1) {
                    gotoLogin();
                }else {
                    // A type-4 viewer whose userInfoOne is "造口用品厂商" can chat only when auditStatus
                    // is 2. Statuses -1 and 3 show the "厂商" info-completion tip, and 1 shows a
                    // toast. The default 0, held until loadInfoStatus answers, matches no branch
                    // and does nothing. Other type-4 viewers chat directly.
                    if (user.getUserType() == 4) {
                        if(user.getUserInfoOne().equals("造口用品厂商")){
                            if (auditStatus == 2)  openChat();
                            else if(auditStatus == -1 || auditStatus == 3) showBusinessTip("厂商");
                            else if(auditStatus == 1)  ToastUtil.getInstance(PersonalHomepageActivity.this).show("审核期间无法操作");
                        }else {
                            openChat();
                        }
                    }else {
                        // Type-2 viewers get no action here. This matches initContent hiding
                        // private_ll for them.
                        if(user.getUserType() == 2){

                        }else {
                            openChat();
                        }
                    }

                }

                break;
            case R.id.attention_ll:
                if (user.getUserType() == -1) {
                    gotoLogin();
                }else {
                    // The analytics event with value 1 is recorded before any type or audit check,
                    // so it counts taps even when the follow is refused below.
                    Map<String, String> map=new HashMap<>();
                    map.put("type","非医护个人主页");
                    MobclickAgent.onEventValue(PersonalHomepageActivity.this,"20008",map,1);
                    // For viewer types 2 and 4, "造口服务志愿者" and "社会其他人士" may toggle follow freely.
                    // Any other userInfoOne follows the same auditStatus gate as chat, and the tip
                    // kind depends on the viewer type: 2 gives "医护" and 4 gives "厂商".
                    if (user.getUserType() == 2 || user.getUserType() == 4) {
                        if (user.getUserInfoOne().equals("造口服务志愿者") || user.getUserInfoOne().equals("社会其他人士")) {
                            // needFollow comes from the last loadUserInfo response. True sends
                            // follow, false sends cancelFollow, and either success reloads the
                            // profile, which flips it.
                            if (needFollow) follow();
                            else cancelFollow();
                        } else {
                            if(auditStatus == 2) {
                                if (needFollow) follow();
                                else cancelFollow();
                            }
                            else if (auditStatus == -1 || auditStatus == 3) {
                                if (user.getUserType() == 2) {
                                    showBusinessTip("医护");
                                } else {
                                    showBusinessTip("厂商");
                                }
                            }
                            else if (auditStatus == 1) {
                                ToastUtil.getInstance(PersonalHomepageActivity.this).show("审核期间无法操作");
                            }
                        }
                    } else {
                        // Viewer types other than 2 and 4 (and not -1) toggle follow with no audit
                        // check.
                        if (needFollow)
                            follow();
                        else
                            cancelFollow();
                    }
                }

                break;
            case R.id.dynamic_tv:
                // The selected tab gets the blue pill background and 16sp white text. The other
                // tab gets the white bordered background and 15sp black text.
                dynamic_tv.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                video_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                dynamic_tv.setTextSize(16);
                video_tv.setTextSize(15);
                dynamic_tv.setTextColor(getResources().getColor(R.color.white));
                video_tv.setTextColor(getResources().getColor(R.color.textblack));
                dynamic_re.setVisibility(View.VISIBLE);
                video_re.setVisibility(View.GONE);
                // Paging is reset to page 1 and this tab's list is cleared before the request, so
                // the response appends to an empty list and a later pull-up asks for page 2. The
                // other tab's list is left untouched until it is selected again.
                tabType = "1";
                pageCount = 1;
                currentPage = 1;
                trendsList.clear();
                loadTrends(1);
                break;
            case R.id.video_tv:
                video_tv.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                dynamic_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                video_tv.setTextSize(16);
                dynamic_tv.setTextSize(15);
                video_tv.setTextColor(getResources().getColor(R.color.white));
                dynamic_tv.setTextColor(getResources().getColor(R.color.textblack));
                dynamic_re.setVisibility(View.GONE);
                video_re.setVisibility(View.VISIBLE);
                // tabType "2" lets loadVideos take over currentPage and pageCount, and routes
                // pull-to-refresh to the video list.
                tabType = "2";
                pageCount = 1;
                currentPage = 1;
                videoList.clear();
                loadVideos(1);
                break;
        }
    }


    /**
     * The CodeHolder("7") event is posted as sticky, so LoginActivity still receives it when it
     * registers with EventBus after starting.
     */
    private void gotoLogin() {
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Sends both identities to IMStateActivity: the viewer's name, image and IM id from the cached
     * user, and the target's name, image and chat id. userImg and chatId are filled by
     * loadUserInfo and userName by loadUserName, so a tap before those responses arrive sends
     * empty strings.
     */
    private void openChat() {
        Intent intent1 = new Intent(this, IMStateActivity.class);
        intent1.putExtra("from", "非医护个人主页");
        intent1.putExtra("fromname", user.getUserName());
        intent1.putExtra("fromimg", user.getUserImg());
        intent1.putExtra("toname", userName);
        intent1.putExtra("toimg", userImg);
        intent1.putExtra("tochatid", chatId);
        intent1.putExtra("mechatid", user.getImid());
        intent1.putExtra("unreadnum", "");
        startActivity(intent1);
    }

    /**
     * Fetches the target's display name and writes it to both the title bar and the name label.
     * Network errors and non-200 codes are ignored silently, so the fields keep their previous
     * values.
     */
    private void loadUserName() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.backend.example/app/user/getName")
                .addParams("userId", userId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            JSONObject jsonObject=new JSONObject(response.toString());
                            // Prefixing "" turns the integer code into a String for the "200"
                            // comparison. The same pattern appears in every callback here.
                            String ret=""+ JsonUtils.getInt(jsonObject,"code");
                            String msg=JsonUtils.getString(jsonObject,"message");
                            if (ret.equals("200")){
                                userName=JsonUtils.getString(jsonObject,"data");
                                title_tv.setText(userName);
                                name_tv.setText(userName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the profile summary and fills the counters, level badge, follow state, profile line
     * and avatar. It runs from initContent, after each follow or unfollow, and on every pull-down.
     * Each run overwrites view state and appends nothing, so repeated calls are harmless.
     */
    private void loadUserInfo() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.backend.example/app/center/otherCenter")
                .addParams("userId", userId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            JSONObject jsonObject=new JSONObject(response.toString());
                            String ret=""+ JsonUtils.getInt(jsonObject,"code");
                            String msg=JsonUtils.getString(jsonObject,"message");
                            if (ret.equals("200")){
                                JSONObject data=JsonUtils.getJSONObject(jsonObject,"data");
                                // Counters are rendered as a label plus " · " plus the number. For
                                // example, fansCount 12 shows "粉丝 · 12".
                                fans_tv.setText("粉丝 · "+data.getInt("fansCount"));
                                attention_tv.setText("关注 · "+data.getInt("followCount"));
                                // Profile types 7, 6 and 0 hide the level badge. Any other type
                                // shows "LV " plus level, so level 3 shows "LV 3".
                                if(data.getJSONObject("user").getInt("userType")==7||data.getJSONObject("user").getInt("userType")==6||data.getJSONObject("user").getInt("userType")==0){
                                    type_tv.setVisibility(View.GONE);
                                }
                                else {
                                    type_tv.setVisibility(View.VISIBLE);
                                    type_tv.setText("LV "+data.getJSONObject("user").getInt("level"));
                                }
                                // chatEnabled and userType keep the server's values for this
                                // profile. They are overwritten on each reload.
                                chatEnabled =data.getBoolean("chat");
                                userType=data.getJSONObject("user").getInt("userType");
                                topicnum_tv.setText(""+data.getInt("topicCount"));
                                readnum_tv.setText(""+data.getInt("topicsHot"));
                                agreenum_tv.setText(""+data.getInt("topicsLike"));
                                replynum_tv.setText(""+data.getInt("replyCount"));

                                // watchUser true means the viewer already follows this user. The
                                // label becomes "已关注" and the next tap on attention_ll unfollows.
                                // False shows "关注" and the next tap follows.
                                if (data.getBoolean("watchUser")) {
                                    attention_flag.setText("已关注");
                                    needFollow = false;
                                } else {
                                    attention_flag.setText("关注");
                                    needFollow = true;
                                }

                                // A type-4 profile shows the info row. sex 1 shows the male icon,
                                // sex 2 the female icon, and any other value hides the icon. The
                                // inner "type" field then picks the label prefix: 1, 2 or anything
                                // else.
                                if (data.getJSONObject("user").getInt("userType")==4) {
                                    info_ll.setVisibility(View.VISIBLE);
                                    sex_img.setVisibility(View.VISIBLE);
                                    if(data.getJSONObject("user").getInt("sex")==1){
                                        sex_img.setVisibility(View.VISIBLE);
                                        sex_img.setImageResource(R.mipmap.mansex);
                                    }else if(data.getJSONObject("user").getInt("sex")==2){
                                        sex_img.setVisibility(View.VISIBLE);
                                        sex_img.setImageResource(R.mipmap.womansex);
                                    }else {
                                        sex_img.setVisibility(View.GONE);
                                    }

                                    // The profile line is the prefix plus optional parts. With
                                    // name "N" and a non-empty city, stoma_type becomes "造口用品厂商  |
                                    // N  |  ". city_tv then shows the city after the visible
                                    // location icon. With both empty, only the prefix shows and
                                    // the icon is hidden. The trailing separator appears only when
                                    // a city follows.
                                    if (data.getJSONObject("user").getInt("type")==1) {
                                        if (data.getJSONObject("user").getString("name").equals("")) {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("造口用品厂商");
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("造口用品厂商  |  ");
                                            }
                                        } else {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("造口用品厂商  |  " + data.getJSONObject("user").getString("name"));
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("造口用品厂商  |  " + data.getJSONObject("user").getString("name") + "  |  ");
                                            }
                                        }
                                    }else if(data.getJSONObject("user").getInt("type")==2){
                                        if (data.getJSONObject("user").getString("name").equals("")) {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("造口服务志愿者");
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("造口服务志愿者  |  ");
                                            }
                                        } else {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("造口服务志愿者  |  " + data.getJSONObject("user").getString("name"));
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("造口服务志愿者  |  " + data.getJSONObject("user").getString("name") + "  |  ");
                                            }
                                        }
                                    }else {
                                        if (data.getJSONObject("user").getString("name").equals("")) {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("社会其他人士");
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("社会其他人士  |  ");
                                            }
                                        } else {
                                            if (data.getJSONObject("user").getString("city").equals("")) {
                                                location_img.setVisibility(View.GONE);
                                                stoma_type.setText("社会其他人士  |  " + data.getJSONObject("user").getString("name"));
                                            } else {
                                                location_img.setVisibility(View.VISIBLE);
                                                stoma_type.setText("社会其他人士  |  " + data.getJSONObject("user").getString("name") + "  |  ");
                                            }
                                        }
                                    }

                                    // city_tv is set even when empty. The branches above have
                                    // already hidden the location icon in that case.
                                    city_tv.setText(data.getJSONObject("user").getString("city"));
                                } else if(data.getJSONObject("user").getInt("userType")==1||data.getJSONObject("user").getInt("userType")==3){
                                    info_ll.setVisibility(View.VISIBLE);
                                    sex_img.setVisibility(View.VISIBLE);
                                    if(data.getJSONObject("user").getInt("sex")==1){
                                        sex_img.setVisibility(View.VISIBLE);
                                        sex_img.setImageResource(R.mipmap.mansex);
                                    }else if(data.getJSONObject("user").getInt("sex")==2){
                                        sex_img.setVisibility(View.VISIBLE);
                                        sex_img.setImageResource(R.mipmap.womansex);
                                    }else {
                                        sex_img.setVisibility(View.GONE);
                                    }
                                    if (data.getJSONObject("user").getString("stomaTime").equals("")) {
                                        if (data.getJSONObject("user").getString("city").equals("")) {
                                            location_img.setVisibility(View.GONE);
                                            stoma_type.setText(data.getJSONObject("user").getString("stomaTypeName"));
                                        } else {
                                            location_img.setVisibility(View.VISIBLE);
                                            stoma_type.setText(data.getJSONObject("user").getString("stomaTypeName") + "  |  ");
                                        }
                                    } else {
                                        if (data.getJSONObject("user").getString("city").equals("")) {
                                            location_img.setVisibility(View.GONE);
                                            stoma_type.setText(data.getJSONObject("user").getString("stomaTypeName") + "  |  " + data.getJSONObject("user").getString("stomaTime"));
                                        } else {
                                            location_img.setVisibility(View.VISIBLE);
                                            stoma_type.setText(data.getJSONObject("user").getString("stomaTypeName") + "  |  " + data.getJSONObject("user").getString("stomaTime") + "  |  ");
                                        }
                                    }
                                    city_tv.setText(data.getJSONObject("user").getString("city"));
                                }else if(data.getJSONObject("user").getInt("userType")==0||data.getJSONObject("user").getInt("userType")==6||data.getJSONObject("user").getInt("userType")==7){
                                    info_ll.setVisibility(View.GONE);
                                    sex_img.setVisibility(View.GONE);

                                }

                                // The icon URL and IM id are kept in fields so openChat can pass
                                // them later.
                                userImg=data.getJSONObject("user").getString("icon");
                                chatId=data.getJSONObject("user").getString("imId");

                                // Every avatar load uses the placeholder image, a circular crop
                                // and full disk caching.
                                com.bumptech.glide.request.RequestOptions options=((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgpreloadsix))
                                        .transform(new CircleTransform(PersonalHomepageActivity.this)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                // An empty icon falls back to a bundled image. Types 0, 6 and 7
                                // get the service image and all others get the default person
                                // image.
                                if(userImg.equals("")){
                                    if(data.getJSONObject("user").getInt("userType")==0||data.getJSONObject("user").getInt("userType")==6||data.getJSONObject("user").getInt("userType")==7) user_img.setImageResource(R.mipmap.service);
                                    else user_img.setImageResource(R.mipmap.nodoctoricon);
                                }else {
                                    // The Glide load starts only while the activity is not
                                    // finishing and the code is on the main thread. A late
                                    // response after the user has left therefore does not start a
                                    // load against a closing activity.
                                    if (PersonalHomepageActivity.this != null && !PersonalHomepageActivity.this.isFinishing() && Util.isOnMainThread()) {
                                        // URLs containing either of the two listed prefixes load
                                        // unchanged. All other URLs get
                                        // "?x-oss-process=style/width_100" appended before
                                        // loading.
                                        if(userImg.contains("http://thirdqq.qlogo.cn") || userImg.contains("http://thirdwx.qlogo.cn")){
                                            com.bumptech.glide.Glide.with(PersonalHomepageActivity.this).load(userImg).apply(options).into(user_img);
                                        }else {
                                            com.bumptech.glide.Glide.with(PersonalHomepageActivity.this).load(userImg+"?x-oss-process=style/width_100").apply(options).into(user_img);
                                        }
                                    }
                                }
                            }else {
                                // A non-200 code shows the server's message in a toast. The views
                                // keep whatever they showed before.
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Container for the trends tab. It is shown or hidden together with video_re on tab switches.
     */
    @BindView(R.id.dynamic_re)
    RelativeLayout dynamic_re;

    /**
     * Empty-state view for the trends tab. It is shown when a loadTrends page returns no entries.
     */
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;

    /**
     * Trends list, backed by trendsAdapter over trendsList.
     */
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Three-column video grid, backed by videoAdapter over videoList.
     */
    @BindView(R.id.recy_video)
    RecyclerView recy_video;

    @BindView(R.id.video_re)
    RelativeLayout video_re;

    @BindView(R.id.videonodata_ll)
    RelativeLayout videonodata_ll;

    @BindView(R.id.dynamic_tv)
    TextView dynamic_tv;

    @BindView(R.id.video_tv)
    TextView video_tv;

    /**
     * trendsAdapter wraps this same trendsList instance. Any clear or add is invisible until
     * notifyDataSetChanged runs, which loadTrends does after appending.
     */
    private PersonalHomepageAdapter trendsAdapter;
    private List<PersonalHomepageNewEntity> trendsList =new ArrayList<>();
    /**
     * currentYear is the year heading for the entry being built, and "" means no heading. lastYear
     * is the year of the last entry on the previously loaded page, which lets a heading be skipped
     * across the page boundary.
     */
    private String currentYear="",lastYear="";

    /**
     * Shared by both tabs. currentPage is the next page to request and pageCount is the server's
     * total for the active tab. Tab switches and pull-down reset them by reloading page 1.
     */
    private int pageCount=1,currentPage=1;
    /**
     * "1" means the trends tab and "2" means the videos tab. It decides which list pull-to-refresh
     * reloads and whether loadVideos may update paging.
     */
    private String tabType="1";
    /**
     * True when the viewer does not yet follow this user, so a tap on attention_ll should follow.
     * It is set only from loadUserInfo.
     */
    private boolean needFollow =false;

    /**
     * Card hidden on the viewer's own page. It is also the highlight target of the newbie guide.
     */
    @BindView(R.id.cv)
    CardView cv;

    /**
     * Requests one page of the target's trends and appends it to trendsList. Page 1 callers clear
     * the list first. Any successful response sets currentPage to page + 1 and pageCount from the
     * server, whichever tab is active.
     */
    private void loadTrends(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.backend.example/app/center/moreOtherTrends")
                .addParams("userId", userId)
                .addParams("page", page+"")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, the loading flag is cleared and the spinner stopped so the
                        // user can pull again. Paging state is unchanged, so a retry asks for the
                        // same page.
                        isLoading =false;
                        scrollView.onRefreshComplete();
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
                            JSONObject jsonObject=new JSONObject(response.toString());
                            String ret=""+ JsonUtils.getInt(jsonObject,"code");
                            String msg=JsonUtils.getString(jsonObject,"message");
                            if (ret.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Example: with pageCount 3, a page-1 response sets currentPage to
                                // 2. Pull-up then loads 2, then 3, and after page 3 currentPage is
                                // 4. That exceeds pageCount, so onPullUpToRefresh shows "没有更多了".
                                currentPage = page + 1;
                                pageCount = data.getInt("pageCount");
                                // The trends tab title shows the server's total count, for example
                                // "动态 · 8".
                                dynamic_tv.setText("动态 · "+data.getInt("count"));
                                JSONArray jsonArray = data.getJSONArray("trends");

                                if (jsonArray.length() > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {


                                        List<String> imglist=new ArrayList<>();
                                        // Only trendsType 2 and 4 carry an images array. Their
                                        // URLs are copied in order, and every other type gets an
                                        // empty image list.
                                        if(jsonArray.getJSONObject(i).getInt("trendsType")==2||jsonArray.getJSONObject(i).getInt("trendsType")==4){
                                            int len=jsonArray.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").length();
                                            if(len>0){
                                                for(int j=0;j<len;j++){
                                                    imglist.add(j,jsonArray.getJSONObject(i).getJSONObject("trendsContent").getJSONArray("images").get(j).toString());
                                                }
                                            }
                                        }

                                        // A year heading is shown only where the year changes.
                                        // With page-1 years Y1, Y1, Y2, the entries get headings
                                        // Y1, "", Y2. On a later page the first entry is compared
                                        // with lastYear instead. If the previous page ended in Y2
                                        // and this page starts with Y2, that entry gets "".
                                        if(page==1){
                                            if(i==0){
                                                currentYear=jsonArray.getJSONObject(i).getString("year");
                                            }else {
                                                if(jsonArray.getJSONObject(i).getString("year").equals(jsonArray.getJSONObject(i-1).getString("year"))) currentYear="";
                                                else currentYear=jsonArray.getJSONObject(i).getString("year");
                                            }
                                        }else {
                                            if(i==0){
                                                if(jsonArray.getJSONObject(0).getString("year").equals(lastYear)) currentYear="";
                                                else currentYear=jsonArray.getJSONObject(0).getString("year");
                                            }else {
                                                if(jsonArray.getJSONObject(i).getString("year").equals(jsonArray.getJSONObject(i-1).getString("year"))) currentYear="";
                                                else currentYear=jsonArray.getJSONObject(i).getString("year");
                                            }
                                        }

                                        // Reassigned on every iteration but always to the page's
                                        // final entry. After the loop it holds this page's last
                                        // year, which the next page's first-entry check needs.
                                        lastYear=jsonArray.getJSONObject(jsonArray.length()-1).getString("year");
                                        // Each entry is built from the trend's type, post time,
                                        // title, content, images, hot and reply counts, targetId,
                                        // the computed year heading, month and day. The click
                                        // listener later uses targetId through getDetailsId.
                                        trendsList.add(new PersonalHomepageNewEntity(jsonArray.getJSONObject(i).getInt("trendsType"),jsonArray.getJSONObject(i).getString("posttime"),jsonArray.getJSONObject(i).getJSONObject("trendsContent").getString("title"),jsonArray.getJSONObject(i).getJSONObject("trendsContent").getString("content"),imglist,jsonArray.getJSONObject(i).getJSONObject("trendsContent").getInt("hot"),jsonArray.getJSONObject(i).getJSONObject("trendsContent").getInt("replyCount"),jsonArray.getJSONObject(i).getJSONObject("trendsContent").getInt("targetId"),currentYear,jsonArray.getJSONObject(i).getString("month"),jsonArray.getJSONObject(i).getString("day")));
                                    }
                                    trendsAdapter.notifyDataSetChanged();

                                    // The result popup appears only for user-driven pulls. Initial
                                    // and tab-switch loads leave isLoading false and just stop the
                                    // spinner.
                                    if (isLoading) showRefreshResult();

                                    // After a page-1 load the scroll view is returned to the top,
                                    // so a refreshed list starts visible from its first entry.
                                    if (page==1) ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);

                                } else {
                                    // An empty page still notifies the adapter, so a list cleared
                                    // for a page-1 reload redraws as empty. It then shows the
                                    // no-data view and stops the spinner after delayMillis.
                                    trendsAdapter.notifyDataSetChanged();
                                    nodata_ll.setVisibility(View.VISIBLE);
                                    isLoading =false;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.onRefreshComplete();
                                        }
                                    }, delayMillis);
                                }
                            }else {
                                // A non-200 code stops the spinner immediately and shows the
                                // server's message. The list is left as it was.
                                scrollView.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each map has the keys "id", "img", "hot" and "zan", all String values, which
     * SmallVideoDynamicAdapter reads. "id" is parsed back to an int by the grid click listener.
     */
    private List<Map<String, Object>> videoList = new ArrayList<>();
    private SmallVideoDynamicAdapter videoAdapter;

    /**
     * Requests one page of the target's short videos and appends it to videoList. Page 1 callers
     * clear the list first.
     */
    private void loadVideos(final int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.backend.example/app/smallVideo/otherSmallVideoList")
                .addParams("userId", userId)
                .addParams("page", page+"")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading =false;
                        scrollView.onRefreshComplete();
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
                            String ret = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (ret.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                JSONArray jsonArray = data.getJSONArray("list");
                                // Paging is taken over only while the video tab is active.
                                // initContent fires page 1 of both lists together, and on the
                                // trends tab this keeps the video response from overwriting the
                                // trends paging.
                                if (tabType.equals("2")) {
                                    currentPage = page + 1;
                                    pageCount = data.getInt("pageCount");
                                }
                                // The video tab title shows the total count whichever tab is
                                // active, so both titles are filled on first load.
                                video_tv.setText("分享视频 · "+data.getInt("count"));

                                if (jsonArray.length() > 0) {
                                    videonodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The video id is stored as a String although the server
                                        // sends an int. The grid click listener parses it back.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("id", "" + jsonArray.getJSONObject(i).getInt("smallVideoId"));
                                        map.put("img", jsonArray.getJSONObject(i).getString("image"));
                                        map.put("hot",jsonArray.getJSONObject(i).getString("hot"));
                                        map.put("zan",jsonArray.getJSONObject(i).getString("like"));
                                        videoList.add(map);
                                    }
                                    videoAdapter.notifyDataSetChanged();

                                    // As with trends, the refresh or load popup appears only when
                                    // a pull started this request.
                                    if (isLoading) showRefreshResult();

                                } else {
                                    // An empty page shows the video empty state and stops the
                                    // spinner after delayMillis. No adapter notification is made
                                    // on this path.
                                    videonodata_ll.setVisibility(View.VISIBLE);
                                    isLoading =false;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.onRefreshComplete();
                                        }
                                    }, delayMillis);
                                }
                            }else {
                                scrollView.onRefreshComplete();
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Unfollows the profile owner. On success, loadUserInfo is re-run so the button label and
     * needFollow flip to the server's new state. The tip is then shown. Failures are ignored, and
     * non-200 codes toast the server message.
     */
    private void cancelFollow() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.backend.example/app/user/cancelFollow")
                .addParams("followId", userId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String ret = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (ret.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

                                // showTip only builds the popup and schedules its dismissal. The
                                // explicit showAtLocation that follows is what displays it, so the
                                // two calls must stay in this order.
                                loadUserInfo();
                                showTip("已取消关注");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Follows the profile owner. On success the profile is reloaded as in cancelFollow, and a tip
     * popup confirms the result, including any points awarded.
     */
    private void follow() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.backend.example/app/user/follow")
                .addParams("followId", userId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String ret = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (ret.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

                                loadUserInfo();
                                // A positive score is appended to the message. A score of 5 gives
                                // "关注成功,+5积分", while 0 or less gives the plain "关注成功".
                                if(data.getInt("score")>0){
                                    showTip("关注成功,+"+data.getInt("score")+"积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }else {
                                    showTip("关注成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches an integer status with no parameters and stores it in auditStatus, which gates chat
     * and follow in onClick. Until this answers, auditStatus stays 0, which matches none of those
     * gates. Errors and non-200 codes leave it unchanged.
     */
    private void loadInfoStatus() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.backend.example/app/common/getInfoStatus")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            JSONObject jsonObject=new JSONObject(response.toString());
                            String ret=""+ JsonUtils.getInt(jsonObject,"code");
                            String msg=JsonUtils.getString(jsonObject,"message");
                            if (ret.equals("200")){
                                auditStatus= JsonUtils.getInt(jsonObject,"data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Shows a full-screen, transparent-background popup immediately. The close and cancel buttons
     * only dismiss it. The go button opens PersonalInfoActivity for "医护" and
     * BrandsPersonalInfoActivity for any other systemtype, then dismisses. The new popup replaces
     * the shared popupWindow field.
     */
    private void showBusinessTip(String systemtype) {
        inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside touchability, so touches outside the
        // content and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) dialogView.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) dialogView.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list is passed for the image extras, so the opened screen always
                // receives a list rather than a missing extra. PersonalInfoActivity gets two lists
                // and the brands screen gets one.
                ArrayList<String> lists=new ArrayList<>();
                if(systemtype.equals("医护")){
                    Intent intent1 = new Intent(PersonalHomepageActivity.this, PersonalInfoActivity.class);
                    intent1.putStringArrayListExtra("workBackImg", lists);
                    intent1.putStringArrayListExtra("qulificationBackImg", lists);
                    intent1.putExtra("fromtype", "1");
                    startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(PersonalHomepageActivity.this, BrandsPersonalInfoActivity.class);
                    intent1.putStringArrayListExtra("workBackImg", lists);
                    intent1.putExtra("fromtype", "1");
                    startActivity(intent1);
                }
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Single pull-to-refresh scroll view wrapping both tabs. Its listener branches on tabType.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    /**
     * True only between a user pull and its completion. showRefreshResult and the error or empty
     * paths reset it to false.
     */
    private boolean isLoading =false;

    /**
     * Configures the scroll view for pull-down refresh and pull-up load-more, with separate labels
     * for the header and footer. The listener reloads or pages whichever tab tabType selects.
     */
    private void initPullRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0); //顶部
        // getLoadingLayoutProxy(true, false) addresses only the top header labels. The (false,
        // true) call below addresses only the bottom footer labels.
        com.handmark.pulltorefresh.library.ILoadingLayout startLab = scrollView.getLoadingLayoutProxy(true, false);
        startLab.setPullLabel("下拉刷新");
        startLab.setRefreshingLabel("正在刷新");
        startLab.setReleaseLabel("松开刷新");

        com.handmark.pulltorefresh.library.ILoadingLayout endLab = scrollView.getLoadingLayoutProxy(false,true);
        endLab.setPullLabel("上拉加载");
        endLab.setRefreshingLabel("正在载入...");
        endLab.setReleaseLabel("松开加载更多");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the active tab's list and reloads its page 1. It also refreshes
                // the profile, so counters and the follow state are current too.
                isLoading =true;
                if(tabType.equals("1")){
                    trendsList.clear();
                    loadTrends(1);
                }else if(tabType.equals("2")){
                    videoList.clear();
                    loadVideos(1);
                }
                loadUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // More pages remain while currentPage is at most pageCount. Example: with
                // pageCount 2 and currentPage 3, the toast is shown instead of a request.
                if (currentPage<=pageCount) {

                    isLoading =true;
                    if(tabType.equals("1")) loadTrends(currentPage);
                    else if(tabType.equals("2")) loadVideos(currentPage);
                } else {
                    // Even with nothing to load, the spinner started by the pull must be stopped.
                    // It is completed after delayMillis like the other paths.
                    ToastUtil.getInstance(getApplicationContext()).show("没有更多了");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /**
     * After delayMillis this stops the spinner, clears isLoading, and shows a popup chosen from
     * currentPage. Because currentPage is already page + 1, a value of 2 means page 1 was just
     * reloaded and shows the refresh-done text. Any larger value means a later page was appended
     * and shows the load-done text.
     */
    public void showRefreshResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                isLoading =false;
                if (currentPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (currentPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);
    }


    /**
     * Main-thread handler for every delayed step: spinner completion and popup dismissal.
     * onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * All delayed UI steps use 500 milliseconds.
     */
    private final long delayMillis = 500;
    NavigationBarUtil deviceUtils;

    /**
     * 响应返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed and routed through goBack, so the system's default back
        // handling never runs here. Other keys go to the superclass.
        boolean dealt = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            goBack(lastFrom);

            dealt = true;

        }

        if (!dealt) {

            return super.onKeyDown(keyCode, event);

        }

        return true;

    }

    /**
     * First pops the top PatientHomeSkipStore entry, the one initContent read, so earlier pages in
     * the stack see their own entry again. Then, if a TitleHolder refresh happened, it posts
     * LabelHolder("1"). Finally it routes by lastFrom: some origins reopen a specific screen
     * before finishing, others just finish.
     */
    private void goBack(String lastFrom) {
        List<PatientHomeSkipBean> patientHomeSkipBeans = PatientHomeSkipStore.getInstance().getItems();
        if (patientHomeSkipBeans.size()>0){
            patientHomeSkipBeans.remove(patientHomeSkipBeans.size()-1);
            PatientHomeSkipStore.getInstance().setItems(patientHomeSkipBeans);
        }

        // With an empty lastFrom the entry is still popped, but nothing is navigated or finished
        // and the page stays open.
        if(lastFrom.equals("")){

        }else {
            if(needRefresh.equals("1")) EventBus.getDefault().post(new LabelHolder("1"));

            if(lastFrom.equals("话题详情")||lastFrom.equals("文章详情")||lastFrom.equals("视频详情"))  finish();
            else if(lastFrom.equals("我的")) {

                // "我的" reopens MainActivity with extra id 5 and "首页" with id 1, presumably
                // selecting a tab there. Each then finishes this page.
                Intent intent = new Intent();
                intent.setClass(PersonalHomepageActivity.this, MainActivity.class)
                        .putExtra("id",5);
                startActivity(intent);
                finish();
            }
            else if(lastFrom.equals("新粉丝")) {
                startActivity(new Intent(this, NewFansActivity.class));
                finish();
            }
            else if(lastFrom.equals("二级回复")) {

                finish();
            }else if(lastFrom.equals("我的关注")) {
                startActivity(new Intent(this, MyAttentionActivity.class));
                finish();
            }else if(lastFrom.equals("我的粉丝")) {
                startActivity(new Intent(this, MyFansActivity.class));
                finish();
            }else if(lastFrom.equals("达人榜")) {
                startActivity(new Intent(this, TalentListActivity.class));
                finish();
            }
            else if(lastFrom.equals("首页")) {
                Intent intent = new Intent();
                intent.setClass(PersonalHomepageActivity.this, MainActivity.class)
                        .putExtra("id",1);
                startActivity(intent);
                finish();
            }
            else if(lastFrom.equals("微护周刊")){

                finish();
            }
            else if(lastFrom.equals("排行榜")){

                finish();
            }
            else if(lastFrom.equals("小视频详情")){

                finish();
            }else if(lastFrom.equals("聊天室")){

                finish();
            }else {
                finish();
            }
        }
    }

    /**
     * Preferences file "personguideflag". Its "isFirst" flag records whether the newbie guide
     * still needs showing.
     */
    SharedPreferences guidePrefs;
    private boolean isFirstGuide;
    SharedPreferences.Editor guideEditor;

    /**
     * Shows a one-page guide highlighting cv. alwaysShow(true) stops the library from limiting how
     * often it appears. Repetition is controlled only by the "isFirst" preference, which is set to
     * false when the guide is removed.
     */
    private void showGuide() {
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("patient1")
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(cv).setLayoutRes(R.layout.patient_bottom_guide))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {

                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {

                        guideEditor.putBoolean("isFirst", false).apply();
                    }
                })
                .show();
    }

    /**
     * The logged-in viewer, read from DataCache under "userEntity" in onCreate and again on
     * TitleHolder refresh. A user type of -1 is handled as not logged in.
     */
    UserEntity user;

    private DataCache userCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);
        // Views must be bound before initContent, which touches them and creates the adapters.
        ButterKnife.bind(this);
        deviceUtils = new NavigationBarUtil();
        userCache = DataCache.getInstance(this);
        // The viewer is loaded before initContent because initContent compares its id with the
        // target userId.
        user = (UserEntity) userCache.getAsObject("userEntity");

        // The registration check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initContent();
    }

    /**
     * Set to "1" by a TitleHolder refresh. goBack then posts LabelHolder("1") on the way out.
     */
    private String needRefresh = "";

    /**
     * A TitleHolder titled "1" rebuilds the whole page with a freshly read viewer: profile, lists,
     * adapters and listeners. It also marks needRefresh so leaving the page notifies listeners.
     * Other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder titleHolder) {
        if (titleHolder.getTitle().equals("1")) {
            needRefresh=titleHolder.getTitle();
            if (userCache == null)
                userCache = DataCache.getInstance(this);
            user = (UserEntity) userCache.getAsObject("userEntity");
            initContent();
        }
    }

    /**
     * Target user id, origin label and entry id, read from the top skip-store entry. They stay ""
     * if the store is empty on the first call.
     */
    private String userId = "";
    private String lastFrom="";

    /**
     * Server-reported type of the profile owner, stored from loadUserInfo. It stays -1 until that
     * response arrives.
     */
    private int userType=-1;
    private String lastId="";

    /**
     * Reads the target from the top skip-store entry and decides own-page versus other-page UI. It
     * starts all loads, then builds both adapters and their click listeners and sets up
     * pull-to-refresh. It runs from onCreate and again on each TitleHolder refresh, and each run
     * replaces the adapters and listeners with new ones.
     */
    private void initContent() {

        List<PatientHomeSkipBean> patientHomeSkipBeans = PatientHomeSkipStore.getInstance().getItems();
        if (patientHomeSkipBeans.size()>0){
            lastFrom=patientHomeSkipBeans.get(patientHomeSkipBeans.size()-1).getFrom();
            userId=patientHomeSkipBeans.get(patientHomeSkipBeans.size()-1).getUserId();
            lastId=patientHomeSkipBeans.get(patientHomeSkipBeans.size()-1).getId();
        }

        if(user!=null){
            // The viewer's numeric id is compared as a String with the target. On the viewer's own
            // page, cv is hidden and neither the guide nor the chat visibility is set.
            if(userId.equals(user.getUserId()+"")) cv.setVisibility(View.GONE);
            else {
                cv.setVisibility(View.VISIBLE);

                guidePrefs = getSharedPreferences("personguideflag", Context.MODE_PRIVATE);
                isFirstGuide = guidePrefs.getBoolean("isFirst", true);
                guideEditor = guidePrefs.edit();
                // The guide shows only for viewers not of type 2 while "isFirst" is still true.
                if (user.getUserType()==2||isFirstGuide == false) {

                } else {
                    showGuide();
                }

                if(user.getUserType()==2){
                    private_ll.setVisibility(View.GONE);
                }else {
                    private_ll.setVisibility(View.VISIBLE);
                }
            }
        }

        // With no target id, no request is made. Requests start before the adapters below exist,
        // which works because the responses arrive asynchronously after this method returns.
        if(!userId.equals("")){
            loadUserInfo();
            // Lists are cleared before each page-1 load, so a re-run from onMessageEvent does not
            // duplicate entries.
            trendsList.clear();
            loadTrends(1);
            videoList.clear();
            loadVideos(1);
            loadUserName();
            loadInfoStatus();
        }

        trendsAdapter =new PersonalHomepageAdapter(trendsList,this);
        listview.setAdapter(trendsAdapter);
        // A non-focusable list keeps the list from taking focus when its data loads. This stops
        // the enclosing scroll view from jumping to it.
        listview.setFocusable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // publishType 2 opens topic details and 4 opens short-video details. Any other
                // type does nothing. In both cases a skip bean is pushed onto its cache's list,
                // and the list is written back before the activity starts.
                if(trendsList.get(position).getPublishType()==2){
                    List<TopicDetailSkipBean> topicDetailSkipBeans = TopicDetailCache.getInstance().getItems();
                    TopicDetailSkipBean topicDetailSkipBean=new TopicDetailSkipBean();
                    topicDetailSkipBean.setFrom("患者主页");
                    topicDetailSkipBean.setId(""+trendsList.get(position).getDetailsId());
                    topicDetailSkipBean.setForId(userId);
                    topicDetailSkipBeans.add(topicDetailSkipBean);
                    TopicDetailCache.getInstance().setItems(topicDetailSkipBeans);
                    startActivity(new Intent(PersonalHomepageActivity.this,TopicDetailsActivity.class));
                }else  if(trendsList.get(position).getPublishType()==4){
                    List<SmallVideoDetailSkipBean> smallVideoDetailSkipBeans = SmallVideoDetailCache.getInstance().getItems();
                    SmallVideoDetailSkipBean smallVideoDetailSkipBean=new SmallVideoDetailSkipBean();
                    smallVideoDetailSkipBean.setFrom("患者主页");
                    smallVideoDetailSkipBean.setPage(1);
                    smallVideoDetailSkipBean.setColumn("-1");
                    smallVideoDetailSkipBean.setIndex(0);
                    // Videos opened from the trends list pass userId 0 and column "-1". The grid
                    // listener below passes the target's id and column "".
                    smallVideoDetailSkipBean.setUserId(0);
                    smallVideoDetailSkipBean.setVideoId(trendsList.get(position).getDetailsId());
                    smallVideoDetailSkipBeans.add(smallVideoDetailSkipBean);
                    SmallVideoDetailCache.getInstance().setItems(smallVideoDetailSkipBeans);
                    startActivity(new Intent(PersonalHomepageActivity.this,SmallVideoDetailsActivity.class));
                }
            }
        });

        // Three columns with vertical scrolling disabled in the layout manager. Scrolling is left
        // to the enclosing pull-to-refresh scroll view, and pull-up paging still works.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_video.setLayoutManager(linearLayoutManager);
        videoAdapter=new SmallVideoDynamicAdapter(this,videoList);
        recy_video.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new SmallVideoDynamicAdapter.DynamicItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position) {
                List<SmallVideoDetailSkipBean> smallVideoDetailSkipBeans = SmallVideoDetailCache.getInstance().getItems();
                SmallVideoDetailSkipBean smallVideoDetailSkipBean = new SmallVideoDetailSkipBean();
                smallVideoDetailSkipBean.setFrom("非医护主页");
                smallVideoDetailSkipBean.setPage(1);
                smallVideoDetailSkipBean.setColumn("");
                smallVideoDetailSkipBean.setIndex(0);
                // Integer.parseInt throws NumberFormatException if userId or the stored video id
                // is not numeric.
                smallVideoDetailSkipBean.setUserId(Integer.parseInt(userId));
                smallVideoDetailSkipBean.setVideoId(Integer.parseInt(videoList.get(position).get("id").toString()));
                smallVideoDetailSkipBeans.add(smallVideoDetailSkipBean);
                SmallVideoDetailCache.getInstance().setItems(smallVideoDetailSkipBeans);
                startActivity(new Intent(PersonalHomepageActivity.this, SmallVideoDetailsActivity.class));
            }
        });

        // Called on every initContent run. Each call sets a new refresh listener that replaces the
        // previous one.
        initPullRefresh();
    }

    /**
     * Target identity for openChat. userName comes from loadUserName, and userImg and chatId come
     * from loadUserInfo.
     */
    private String userName="",userImg="",chatId="";

    @BindView(R.id.title_tv)
    TextView title_tv;

    private boolean chatEnabled =false;
    /**
     * Filled by loadInfoStatus. onClick treats 2 as allowed, 1 as under review, and -1 or 3 as
     * needing the info tip. The default 0 matches none of these, so taps before the response do
     * nothing.
     */
    private int auditStatus = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only on the main thread. Any exception from Glide here is
        // logged and does not stop teardown.
        if (Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passing null removes every pending runnable on this handler, so no delayed spinner
        // completion or popup dismissal runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private LayoutInflater inflater;
    /**
     * Shared by showTip, showBusinessTip and showRefreshPopup. Each call replaces it, and a
     * delayed dismiss reads the field when it runs, so it dismisses whichever popup is current at
     * that moment.
     */
    private PopupWindow popupWindow;

    /**
     * Builds a full-screen tip popup with the given text and schedules its dismissal after
     * delayMillis, but does not show it. Callers must call showAtLocation on popupWindow right
     * after this.
     */
    private void showTip(String tip) {
        inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);

        TextView tv = (TextView) dialogView.findViewById(R.id.tv);
        tv.setText(tip);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Builds the refresh or load-more result popup and schedules its dismissal. Like showTip, it
     * does not show the popup, and showRefreshResult displays it. Clipping is disabled so the text
     * can be placed near the screen's top or bottom edge.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String status) {
        inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        // This converts 50dp to pixels. For example, density 3.0 gives 150 px, and with a 72 px
        // status bar the refresh text gets a top margin of 222 px.
        float naviheigh_inch = ScreenUtil.getDensity() * 50;
        float statusbarheight = StatusBarUtil.getStatusBarHeight();
        int navBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) dialogView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) dialogView.findViewById(R.id.tv2);

        // Refresh-done text is placed below the title and status bars. Any other status shows the
        // load-done text, lifted above the navigation bar by a bottom margin equal to its height.
        if (status.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setMargins5(tv1, 0, (int) (naviheigh_inch + statusbarheight), 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setMargins5(tv2, 0, 0, 0, navBarHeight);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Sets margins only when the view's layout params support them, and otherwise does nothing.
     * requestLayout is needed for the new margins to take effect.
     */
    public static void setMargins5 (View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

}
