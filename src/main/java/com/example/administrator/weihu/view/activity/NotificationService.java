/*
 * Handles the open and delete actions for push notifications delivered to this service. For an
 * open, it reports the click to the push SDK, parses the message content as JSON and routes on its
 * action field. Action 1 reads skipType and skipData from a nested ext object and opens a content
 * detail screen, a web link or a store page, while actions 2 to 4 open fixed personal screens. For
 * a delete, it reports the dismissal. Both paths, when they reach the end, reset the launcher
 * badge count to zero except on one manufacturer. The service does not support binding.
 */
package com.example.administrator.weihu.view.activity;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.administrator.weihu.controller.BadgeHelper;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.SlideShowViewHome;
import com.example.administrator.weihu.view.activity.home.ExchangeDetailsActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.DoctorsAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.MyAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.MyInformationActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
    private DataCache dataCache;
    UserEntity userEntity;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so nothing is routed.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if(action.equals("com.example.administrator.weihu.open")) {

            CPushMessage cPushMessage = intent.getParcelableExtra("openmsg");
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            // The open is reported to the push SDK before parsing, so the click is recorded even
            // if the content later fails to parse.
            pushService.clickMessage(cPushMessage);
            try {
                JSONObject json = JsonUtils.parseObject(cPushMessage.getContent());
                // The value is read through toString, so it works whether the JSON holds a number
                // or a string: "action":"4" and "action":4 both give 4.
                int action1 = Integer.parseInt(json.get("action").toString());
                // Zeroed before routing; nothing in this file ever increments it, so the later
                // setBadgeCount call always clears the badge.
                badgeCount = 0;
                if(action1 == 1){
                    // ext is parsed from its string form, so it may arrive either as a nested
                    // object or as a JSON-encoded string.
                    JSONObject ext = JsonUtils.parseObject(json.get("ext").toString());
                    String skipData = ext.getString("skipData");
                    int skipType = ext.getInt("skipType");
                    if(skipType == 1){
                        // The skipType 1, 2, 4 and 7 branches share one pattern. Each appends a
                        // bean carrying skipData as the id to the matching singleton store's list,
                        // writes the list back, then starts the detail activity without extras.
                        List<HealthInfoDetailSkipBean> list = HealthInfoDetailSkipCache.getInstance().getItems();
                        HealthInfoDetailSkipBean healthInfoSkipBean = new HealthInfoDetailSkipBean();
                        healthInfoSkipBean.setFrom("首页");
                        healthInfoSkipBean.setId(skipData);
                        healthInfoSkipBean.setForId("");
                        list.add(healthInfoSkipBean);
                        HealthInfoDetailSkipCache.getInstance().setItems(list);

                        Intent i = new Intent(NotificationService.this, HealthInfoDetailsActivity.class);
                        // A Service has no task of its own, so every activity started from here
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    }else if(skipType == 2){
                        List<VideoDetailSkipBean> list = VideoDetailSkipStore.getInstance().getItems();
                        VideoDetailSkipBean videoDetailSkipBean = new VideoDetailSkipBean();
                        videoDetailSkipBean.setFrom("首页");
                        videoDetailSkipBean.setId(skipData);
                        videoDetailSkipBean.setForId("");
                        list.add(videoDetailSkipBean);
                        VideoDetailSkipStore.getInstance().setItems(list);

                        Intent i = new Intent(NotificationService.this, VideoDetailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    }else if(skipType == 3){
                        // An empty skipData opens nothing for type 3.
                        if (!skipData.equals("")){
                            // The scheme checks use contains rather than startsWith and run in
                            // this order, so the first listed scheme found anywhere in the string
                            // wins.
                            if (skipData.contains("tmall://")){
                                if (SlideShowViewHome.isAppInstalled(NotificationService.this,"com.tmall.wireless")){
                                    skipUri = Uri.parse(skipData);
                                }else {
                                    skipUri = Uri.parse(skipData.replace("tmall://","https://"));
                                }
                                Intent i = new Intent(Intent.ACTION_VIEW,skipUri);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }else if (skipData.contains("taobao://")){
                                if (SlideShowViewHome.isAppInstalled(NotificationService.this,"com.taobao.taobao")){
                                    skipUri = Uri.parse(skipData);
                                }else {
                                    skipUri = Uri.parse(skipData.replace("taobao://","https://"));
                                }
                                Intent i = new Intent(Intent.ACTION_VIEW,skipUri);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }else if (skipData.contains("openapp.jdmoble://")){
                                if (SlideShowViewHome.isAppInstalled(NotificationService.this,"com.jingdong.app.mall")){
                                    skipUri = Uri.parse(skipData);
                                }else {
                                    skipUri = Uri.parse(skipData.replace("openapp.jdmoble://","https://"));
                                }
                                Intent i = new Intent(Intent.ACTION_VIEW,skipUri);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }else {
                                // Any other link opens in LocalH5Activity, with skipData passed as
                                // the url extra.
                                try {
                                    Intent i = new Intent(NotificationService.this, LocalH5Activity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("url", skipData);
                                    startActivity(i);
                                } catch (Exception e) {
                                }
                            }

                        }

                    }else if(skipType == 4){
                        List<TopicDetailSkipBean> list = TopicDetailCache.getInstance().getItems();
                        TopicDetailSkipBean topicDetailSkipBean = new TopicDetailSkipBean();
                        topicDetailSkipBean.setFrom("首页");
                        topicDetailSkipBean.setId(skipData);
                        topicDetailSkipBean.setForId("");
                        list.add(topicDetailSkipBean);
                        TopicDetailCache.getInstance().setItems(list);
                        Intent i = new Intent(NotificationService.this, TopicDetailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }else if(skipType == 5){
                        Intent i = new Intent(NotificationService.this, IntegralStoreActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Both store screens receive the literal type "3". ExchangeDetailsActivity
                        // also gets skipData as its id.
                        i.putExtra("type","3");
                        startActivity(i);
                    }else if(skipType == 6){
                        Intent i = new Intent(NotificationService.this, ExchangeDetailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("type","3");
                        i.putExtra("id",skipData);
                        startActivity(i);

                    }else if(skipType == 7){
                        // Unlike the other three stores, this bean is given no forId.
                        List<WeihuWeeklySkipBean> list = WeihuWeeklyCache.getInstance().getItems();
                        WeihuWeeklySkipBean weihuWeeklySkipBean = new WeihuWeeklySkipBean();
                        weihuWeeklySkipBean.setFrom("首页");
                        weihuWeeklySkipBean.setId(skipData);
                        list.add(weihuWeeklySkipBean);
                        WeihuWeeklyCache.getInstance().setItems(list);
                        Intent i = new Intent(NotificationService.this, WeihuWeeklyActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }else if(action1 == 2){
                    Intent intent_mycollect = new Intent(NotificationService.this,ReplyActivity.class);
                    intent_mycollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_mycollect);
                }else if(action1 == 3){
                    Intent intent_mycollect = new Intent(NotificationService.this,MyInformationActivity.class);
                    intent_mycollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_mycollect);
                }else if(action1 == 4){
                    // Action 4 depends on a cached user: with no userEntity in DataCache, no
                    // screen opens. userType 2 selects DoctorsAdvisoryActivity, and any other
                    // value selects MyAdvisoryActivity.
                    dataCache = DataCache.getInstance(this);
                    if(dataCache.getAsObject("userEntity") != null) {
                        userEntity = (UserEntity) dataCache.getAsObject("userEntity");
                        Intent advisoryIntent;
                        if (userEntity.getUserType() == 2) {
                            advisoryIntent = new Intent(NotificationService.this, DoctorsAdvisoryActivity.class);
                        } else {
                            advisoryIntent = new Intent(NotificationService.this, MyAdvisoryActivity.class);
                        }
                        advisoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(advisoryIntent);
                    }
                }
                // The manufacturer name is compared case-insensitively. A JSONException thrown
                // above jumps past this, so the badge is then left unchanged.
                if(!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
                    BadgeHelper.getInstance(this).setBadgeCount(badgeCount);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(action.equals("com.example.administrator.weihu.delete")){

            // The delete path reads its message from a different extra key and reports a dismissal
            // rather than a click.
            CPushMessage cPushMessage = intent.getParcelableExtra("deletemsg");
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            pushService.dismissMessage(cPushMessage);
            badgeCount = 0;
            if(!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
                BadgeHelper.getInstance(this).setBadgeCount(badgeCount);
            }

        }
        // Both branches, and intents with any other action, end with the base class's return
        // value.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * skipUri is written only in the type 3 branch and read immediately after, so it carries
     * nothing from one call to the next.
     */
    private Uri skipUri;
    private int badgeCount = 0;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
