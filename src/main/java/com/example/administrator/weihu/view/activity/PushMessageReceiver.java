/*
 * Turns push callbacks from the push SDK's MessageReceiver into notifications, launcher badge
 * counts, in-app events and screen launches. Each arriving notification raises a shared counter,
 * which feeds either a locally posted notification or the badge. Opening or removing a
 * notification resets the counter and the badge. While no activity is counted as open, custom
 * messages become custom-layout notifications; otherwise they are decoded and posted on the
 * EventBus. Taps parse the extra JSON and route on action and skipType, writing target ids into
 * shared caches before starting the screen; the remaining helpers probe the system title color to
 * pick a layout shade.
 */
package com.example.administrator.weihu.view.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.BadgeHelper;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NotificationExtras;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.SlideShowViewHome;
import com.example.administrator.weihu.model.event.AddressHolder;
import com.example.administrator.weihu.model.event.TextHolder;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends MessageReceiver {
    /**
     * Static, so the count survives across receiver instances; it grows with each arriving
     * notification and returns to zero only when a notification is opened or removed.
     */
    private static int notificationCount = 0;
    /**
     * Assigned only while routing a tap with action 4, where it supplies the cached userEntity.
     */
    private DataCache dataStore;
    UserEntity userEntity;
    /**
     * Reassigned and started within the same action-4 branch, so it carries nothing between calls.
     */
    Intent advisoryIntent;
    /**
     * Target of the store-link branch; it is set and used within one tap, so no value is meant to
     * persist.
     */
    private Uri uri;

    // 通知展示
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("weihu--receiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap+"  ActivityCount:"+ WHApplication.getInstance().getActivityCount());
        // extraMap must carry a numeric "action" value: a missing or non-numeric one makes
        // parseInt throw before the counter is touched.
        int action = Integer.parseInt(extraMap.get("action"));
        notificationCount++;//接收消息后+1
        // On devices whose manufacturer string matches the one checked here, the count goes into a
        // locally posted notification; elsewhere it is written as the launcher badge number.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
           showNotification(context,title,summary);
        } else {
            // Passes the running total, so three arrivals with no open or removal in between show
            // a badge of 3.
            BadgeHelper.getInstance(context).setBadgeCount(notificationCount);
            Log.e("weihu--receiver","设置桌面角标成功");
        }
    }

    // 自定义消息
    @Override
    public void onMessage(Context context, CPushMessage message) {
        Gson gson = new Gson();
        JsonUtils.parseObject(message.getContent());
        Log.e("weihu--receiver", "onMessage, messageId: " + message.getMessageId() + ", title: " + message.getTitle() + ", content:" + message.getContent());

        // An activity count of zero means no screen of the app is counted as active, so the
        // message is shown as a notification rather than delivered in-app.
        if (WHApplication.getInstance().getActivityCount() == 0) {//后台模式
            showCustomNotification(context, message);
            Log.e("weihu--receiver", "后台模式" + WHApplication.getInstance().getActivityCount());
        } else {//前台模式
            // In the foreground only two exact titles are handled, compared with String equality;
            // any other title is only logged.
            if (message.getTitle().equals("聊天室私聊未读消息数")) {
                try {
                    JSONObject object = JsonUtils.parseObject(message.getContent());
                    // Only action 1 carries the unread count; for it, the messageCount string of
                    // the nested ext object is posted to subscribers as an AddressHolder.
                    int action = Integer.parseInt(object.get("action").toString());
                    if (action == 1) {
                        JSONObject ext = JsonUtils.parseObject(object.get("ext").toString());
                        String count = ext.getString("messageCount");
                        Log.e("weihu--receiver", "聊天室私聊未读消息数" + count);
                        EventBus.getDefault().post(new AddressHolder(count));
                    }
                } catch (Exception e) {}
            } else if (message.getTitle().equals("聊天室直播结束")) {
                try {
                    JSONObject object = JsonUtils.parseObject(message.getContent());
                    // The payload must hold ext.chatRoomId; a missing field throws into the empty
                    // catch, so nothing is posted.
                    JSONObject ext = JsonUtils.parseObject(object.get("ext").toString());
                    String chatRoomId = ext.getString("chatRoomId");
                    Log.e("weihu--receiver", "聊天室ID" + chatRoomId);
                    // Posted sticky so a subscriber that registers after this point still receives
                    // the last room id.
                    EventBus.getDefault().postSticky(new TextHolder(chatRoomId));
                } catch (Exception e) {}
            }
            Log.e("weihu--receiver", "前台模式" + WHApplication.getInstance().getActivityCount());
        }
    }

    // 通知点击回调
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("weihu--receiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        try {
            // Here extraMap arrives as a JSON string, not a map; it needs an integer "action", and
            // action 1 also needs an ext object with skipData and skipType.
            JSONObject object = JsonUtils.parseObject(extraMap);
            int action = Integer.parseInt(object.get("action").toString());
            // Opening any notification clears the running count, matching the badge reset done
            // after routing.
            notificationCount = 0;
            Log.e("weihu--receiver", "action:" + action);
            if (action == 1) {
                JSONObject ext = JsonUtils.parseObject(object.get("ext").toString());
                String skipData = ext.getString("skipData");
                int skipType = ext.getInt("skipType");
                Log.e("weihu--receiver", "skipData:" + skipData+"  skipType:"+skipType);
                // skipType picks the destination: 1 health info, 2 video, 3 external link, 4
                // topic, 5 integral store, 6 exchange details, 7 weekly; any other value opens
                // nothing but still clears the badge.
                if (skipType == 1) {
                    // The detail screen is started with no id extra, so the id reaches it only
                    // through this cache entry; the entry has to be appended and written back
                    // before startActivity.
                    List<HealthInfoDetailSkipBean> mine = HealthInfoDetailSkipCache.getInstance().getItems();
                    HealthInfoDetailSkipBean bean = new HealthInfoDetailSkipBean();
                    bean.setFrom("首页");
                    bean.setId(skipData);
                    bean.setForId("");
                    mine.add(bean);
                    HealthInfoDetailSkipCache.getInstance().setItems(mine);
                    Intent intent = new Intent(context, HealthInfoDetailsActivity.class);
                    // A receiver context is not an activity, so NEW_TASK is required for
                    // startActivity to work from here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (skipType == 2) {
                    // Same cache-then-start sequence as skipType 1, using the video store.
                    List<VideoDetailSkipBean> mine = VideoDetailSkipStore.getInstance().getItems();
                    VideoDetailSkipBean bean = new VideoDetailSkipBean();
                    bean.setFrom("首页");
                    bean.setId(skipData);
                    bean.setForId("");
                    mine.add(bean);
                    VideoDetailSkipStore.getInstance().setItems(mine);
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (skipType == 3) {
                    // An empty skipData opens nothing.
                    if (!skipData.equals("")) {
                        if (skipData.contains("tmall://")) {
                            //天猫
                            if (SlideShowViewHome.isAppInstalled(context, "com.tmall.wireless")) {
                                uri = Uri.parse(skipData);
                            } else {
                                uri = Uri.parse(skipData.replace("tmall://", "https://"));
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (skipData.contains("taobao://")) {
                            //淘宝
                            if (SlideShowViewHome.isAppInstalled(context, "com.taobao.taobao")) {
                                uri = Uri.parse(skipData);
                            } else {
                                uri = Uri.parse(skipData.replace("taobao://", "https://"));
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (skipData.contains("openapp.jdmoble://")) {
                            //京东
                            if (SlideShowViewHome.isAppInstalled(context, "com.jingdong.app.mall")) {
                                uri = Uri.parse(skipData);
                            } else {
                                uri = Uri.parse(skipData.replace("openapp.jdmoble://", "https://"));
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // 其他链接在内置网页中打开
                            try {
                                // Any other link goes to the in-app web page as the url extra; a
                                // failure to start it is swallowed.
                                Intent intent = new Intent(context, LocalH5Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", skipData);
                                context.startActivity(intent);
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else if(skipType==4){
                    // Same cache-then-start sequence, using the topic cache.
                    List<TopicDetailSkipBean> mine = TopicDetailCache.getInstance().getItems();
                    TopicDetailSkipBean bean = new TopicDetailSkipBean();
                    bean.setFrom("首页");
                    bean.setId(skipData);
                    bean.setForId("");
                    mine.add(bean);
                    TopicDetailCache.getInstance().setItems(mine);
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if(skipType==5){
                    // The store and exchange screens take string extras instead of cache entries;
                    // both pass type "3", and the exchange screen also gets skipData as its id.
                    Intent intent = new Intent(context, IntegralStoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", "3");
                    context.startActivity(intent);
                }else if(skipType==6){
                    Intent intent = new Intent(context, ExchangeDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", "3");
                    intent.putExtra("id",skipData);
                    context.startActivity(intent);
                }else if(skipType==7){
                    // Weekly entries carry only origin and id; unlike the other caches, no forId
                    // is set.
                    List<WeihuWeeklySkipBean> mine = WeihuWeeklyCache.getInstance().getItems();
                    WeihuWeeklySkipBean bean = new WeihuWeeklySkipBean();
                    bean.setFrom("首页");
                    bean.setId(skipData);
                    mine.add(bean);
                    WeihuWeeklyCache.getInstance().setItems(mine);
                    Intent intent = new Intent(context, WeihuWeeklyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (action == 2) {
                // Actions 2 and 3 open fixed screens and ignore ext.
                Intent intent = new Intent(context, ReplyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (action == 3) {
                Intent intent = new Intent(context, MyInformationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (action == 4) {
                dataStore = DataCache.getInstance(context);
                // Without a cached userEntity nothing is started; userType 2 selects the
                // doctor-side advisory screen and every other type opens the user-side one.
                if(dataStore.getAsObject("userEntity")!=null){
                userEntity = (UserEntity) dataStore.getAsObject("userEntity");
                if (userEntity.getUserType() == 2) {
                    advisoryIntent = new Intent(context, DoctorsAdvisoryActivity.class);
                } else {
                    advisoryIntent = new Intent(context, MyAdvisoryActivity.class);
                }
                advisoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(advisoryIntent);}
            }
            // After any parsed action the badge is cleared, except on the manufacturer checked
            // here, where the count lives in the posted notification.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            } else {
                BadgeHelper.getInstance(context).setBadgeCount(0);
                Log.e("weihu--receiver","清除桌面角标成功");
            }
        } catch (JSONException e) {
            // Only JSONException is handled here; a non-numeric action makes parseInt throw past
            // this handler.
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 无动作通知点击回调
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Only logs; clicks without an action trigger no routing.
        Log.e("weihu--receiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    // 通知在应用内收到
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Only logs; the SDK's openType, openActivity and openUrl are not acted on.
        Log.e("weihu--receiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    // 通知删除回调
    @Override
    protected void onNotificationRemoved(Context context, String s) {
        Log.e("weihu--receiver", "onNotificationRemoved");
        // Resetting here means the next arrival counts from 1 again.
        notificationCount = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
        } else {
            BadgeHelper.getInstance(context).setBadgeCount(0);
        }
    }

    /**
     * 通知消息
     */
    private void showNotification(Context context, String title, String summary) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a plain notification with the pushed title and summary under the app's own icon.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title) // 设置下拉列表中的标题
                .setContentText(summary)  //设置上下文内容
                .setTicker("")
                .setAutoCancel(true)
                .build();
        NotificationExtras.setMessageCount(notification,notificationCount++);
        // Every call uses the fixed id 1000, so each call replaces the previous one and at most
        // one such notification is visible.
        manager.notify(1000, notification);
    }

    /**
     * 自定义消息通知处理
     */

    public void showCustomNotification(Context context, CPushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The content must be JSON with a body field, which fills the custom content line; any
            // parse or build failure drops the message silently through the catch below.
            JSONObject object = JsonUtils.parseObject(message.getContent());
            String body = object.get("body").toString();
            int api_version = android.os.Build.VERSION.SDK_INT;
            RemoteViews remoteView;
            // Above API 21 one custom layout is used; at 21 and below, the dark or light variant
            // is chosen by probing the system title color.
            if (api_version > 21) {
                remoteView = new RemoteViews(AmsGlobalHolder.getPackageName(), R.layout.message_push_notification_custom);
            } else {
                if (isDarkBackground(WHApplication.getAppContext())) {
                    remoteView = new RemoteViews(AmsGlobalHolder.getPackageName(), R.layout.message_push_notification_custom_black_lollipop);
                } else {
                    remoteView = new RemoteViews(AmsGlobalHolder.getPackageName(), R.layout.message_push_notification_custom_lollipop);
                }
            }
            remoteView.setImageViewResource(R.id.custom_icon, R.mipmap.ic_launcher);
            remoteView.setTextViewText(R.id.tv_custom_title, message.getTitle());
            remoteView.setTextViewText(R.id.tv_custom_content, body);
            // Shows the arrival time as hours and minutes, e.g. 14:05, in the device's default
            // time zone.
            remoteView.setTextViewText(R.id.tv_custom_time, new SimpleDateFormat("HH:mm").format(new Date()));

            Notification notification = null;
            // From API 26 a notification needs a channel; creating channel "1" on every call is
            // harmless, because re-creating an existing id keeps the user's settings and only
            // updates its name and description.
            if (Build.VERSION.SDK_INT >= 26) {
                //android8.0以上需要特殊处理
                NotificationChannel mChannel = new NotificationChannel("1", "微护网", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(mChannel);
                // setContent replaces the standard layout with the RemoteViews; title and text are
                // still set, here with the raw content rather than the body.
                notification = new Notification.Builder(context)
                        .setChannelId("1")
                        .setContent(remoteView)
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getContent())
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .build();
            } else {
                NotificationCompat.Builder cBuilder = new NotificationCompat.Builder(context)
                        .setContent(remoteView)
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getContent())
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true);
                notification = cBuilder.build();
            }
            // 点击通知跳转的Intent
            notification.contentIntent = buildOpenIntent(context, message);
            // 点击通知删除的Intent
            notification.deleteIntent = buildDeleteIntent(context, message);
            // Using the message hash as the id lets distinct messages stack, while a message with
            // an equal hash replaces the earlier one.
            manager.notify(message.hashCode(), notification);
        } catch (Exception ex) {
        }
    }

    /**
     * 点击通知跳转的intent。
     * 通过intent携带message, 由启动的service处理点击操作
     *
     * @param context   应用的上下文
     * @param cPushMessage 消息内容
     */
    public PendingIntent buildOpenIntent(Context context, CPushMessage cPushMessage) {
        Intent pushIntent = new Intent(context, NotificationService.class);
        // The action string is what keeps open and delete apart, since both PendingIntents for one
        // message share the same request code.
        pushIntent.setAction("com.example.administrator.weihu.open");
        pushIntent.putExtra("openmsg", cPushMessage);
        // PendingIntents are matched by action and request code, not by extras. The request code
        // comes from the message's hashCode, so each message keeps its own open intent.
        return PendingIntent.getService(context, cPushMessage.hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 点击通知删除的intent。
     * 通过intent携带message, 由启动的service处理删除操作
     *
     * @param context   应用的上下文
     * @param cPushMessage 消息内容
     */

    public PendingIntent buildDeleteIntent(Context context, CPushMessage cPushMessage) {
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets the new extras, so it
        // always holds the message passed last.
        Intent pushIntent = new Intent(context, NotificationService.class);
        pushIntent.setAction("com.example.administrator.weihu.delete");
        pushIntent.putExtra("deletemsg", cPushMessage);
        // Same matching rule as the open intent: each message keeps its own delete intent.
        return PendingIntent.getService(context, cPushMessage.hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean isDarkBackground(Context context) {
        // 标题颜色与黑色不相近时视为深色背景
        int titleColor = getTitleColor(context);
        // A white title lies about 441.7 from black, not under 180, so the background counts as
        // dark; a grey of 0x424242 lies about 114.3 away and counts as light.
        return !isColorSimilar(Color.BLACK, titleColor);
    }

    private int getTitleColor(Context context) {
        int titleColor;
        // An activity context lets the layout be inflated directly; any other context applies the
        // built notification's RemoteViews instead.
        if (context instanceof AppCompatActivity) {
            titleColor = getTitleColorFromLayout(context);
        } else {
            titleColor = getTitleColorFromNotification(context);
        }
        return titleColor;
    }

    public static boolean isColorSimilar(int colorA, int colorB) {
        int simi = 180;
        // ORing each channel with 0xff000000 puts the same high bits on both sides, which cancel
        // in the subtractions, so the result is the plain RGB Euclidean distance with alpha
        // ignored.
        int aRed = Color.red(colorA) | 0xff000000;
        int aGreen = Color.green(colorA) | 0xff000000;
        int aBlue = Color.blue(colorA) | 0xff000000;
        int bRed = Color.red(colorB) | 0xff000000;
        int bGreen = Color.green(colorB) | 0xff000000;
        int bBlue = Color.blue(colorB) | 0xff000000;

        double result = Math.sqrt((aRed - bRed) * (aRed - bRed) + (aGreen - bGreen) * (aGreen - bGreen) + (aBlue - bBlue) * (aBlue - bBlue));
        // Distances run from 0 to about 441.7; anything under 180 counts as similar.
        return result < simi;
    }

    /**
     * This placeholder lets the tree walk recognise the title view by its text when the view lacks
     * the standard id.
     */
    private String defaultTitle = "DUMMY_TITLE";
    /**
     * Written from inside the anonymous visitor, which cannot assign a local; if no view matches,
     * the value left by an earlier call, initially 0, is returned.
     */
    private int titleColor;

    private int getTitleColorFromNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(defaultTitle);
        // A notification built with only the placeholder title yields the system's default content
        // view.
        Notification notification = builder.build();
        RemoteViews remoteViews = notification.contentView;
        // apply inflates the RemoteViews into real views under a throwaway FrameLayout parent, so
        // colors can be read without showing anything.
        ViewGroup localView = (ViewGroup) remoteViews.apply(context, new FrameLayout(context));
        TextView textView = localView.findViewById(android.R.id.title);
        if (textView == null) {
            // If several TextViews show the placeholder, the last one visited sets the color.
            visitViews(localView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        if (defaultTitle.equals(tv.getText().toString())) {
                            titleColor = tv.getCurrentTextColor();
                        }
                    }
                }
            });
            return titleColor;
        } else {
            return textView.getCurrentTextColor();
        }
    }

    /**
     * Callback for visitViews, invoked once per view.
     */
    public interface ViewVisitor {
        void visit(View view);
    }

    /**
     * Pre-order depth-first walk: the visitor sees each parent before its children, in child index
     * order; a null view or visitor ends that branch.
     */
    private void visitViews(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                visitViews(child, visitor);
            }
        }
    }

    @SuppressLint("ResourceType")
    private int getTitleColorFromLayout(Context context) {
        int titleColor;
        // No title is set here, and the layout is inflated from its resource id, so the fallback
        // below cannot match on text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        RemoteViews remoteViews = notification.contentView;
        int layoutId = remoteViews.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root layout params are dropped; only colors and text
        // sizes are read.
        ViewGroup localView = (ViewGroup) inflater.inflate(layoutId, null);
        TextView textView = localView.findViewById(android.R.id.title);
        if (textView == null) {
            //在一些定制的系统上，上面的方法可能失效，此时尝试找字号最大的TextView
            final List<TextView> textViews = new ArrayList<>();
            visitViews(localView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        textViews.add((TextView) view);
                    }
                }
            });
            // Picks the TextView with the largest text size; the strict comparison keeps the first
            // one in walk order on ties, so sizes 14, 18, 18 choose index 1.
            float size = Integer.MIN_VALUE;
            int maxIndex = 0;
            for (int i = 0, textViewsSize = textViews.size(); i < textViewsSize; i++) {
                TextView tv = textViews.get(i);
                float s = tv.getTextSize();
                if (s > size) {
                    size = s;
                    maxIndex = i;
                }
            }
            // Needs at least one TextView in the layout, since index 0 is read even when the list
            // is empty.
            titleColor = textViews.get(maxIndex).getCurrentTextColor();
        } else {
            titleColor = textView.getCurrentTextColor();
        }
        return titleColor;
    }
}
