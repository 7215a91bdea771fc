// Stand-in for Alibaba cloud push's MessageReceiver: turns the push broadcasts into its callbacks.
// RECEIVE with a CPushMessage extra "message" is a custom message, else a notification (extras
// "title", "summary", "extraMap" as a JSON object); NOTIFICATION_OPENED carries the same extras;
// NOTIFICATION_REMOVED carries "messageId".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        // This stub never calls onNotificationClickedWithNoAction or onNotificationReceivedInApp;
        // Alibaba's receiver calls them for clicks on notifications that have no open action and
        // for notifications received while the app is in front.
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            CPushMessage message = intent.getParcelableExtra("message");
            if (message != null) {
                onMessage(context, message);
            } else {
                onNotification(context, title, summary, toMap(extraMap));
            }
        } else if (ACTION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, summary, extraMap);
        } else if (ACTION_REMOVED.equals(intent.getAction())) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
