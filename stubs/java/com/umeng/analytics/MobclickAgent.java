// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events are written to the log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, ?> attributes, int value) {
        Log.i(TAG, "event " + eventId + " " + attributes + " value " + value);
    }
}
