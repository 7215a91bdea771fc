// Stand-in for Alibaba cloud push (PushServiceFactory): a device push service that keeps its tags and account
// in memory; nothing is sent to a push server.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushServiceFactory {
    private static final CloudPushService service = new LocalPushService();

    public static void init(Context context) {
        // This stub's init only records the package name.
        AmsGlobalHolder.setPackageName(context.getPackageName());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private final Set<String> tags = new LinkedHashSet<>();
        private String account;

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            callback.onSuccess("registered");
        }

        @Override
        public synchronized void bindTag(int target, String[] newTags, String alias, CommonCallback callback) {
            // target and alias are ignored here, so every tag goes into one in-memory set;
            // Alibaba's service binds tags to the device, the account or the alias, as target
            // selects.
            tags.addAll(Arrays.asList(newTags));
            callback.onSuccess(TextUtils.join(",", tags));
        }

        @Override
        public synchronized void unbindTag(int target, String[] oldTags, String alias, CommonCallback callback) {
            tags.removeAll(Arrays.asList(oldTags));
            callback.onSuccess(TextUtils.join(",", tags));
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            callback.onSuccess("");
        }

        @Override
        public void clickMessage(CPushMessage message) {
            Log.i("CloudPush", "clicked " + message.getMessageId());
        }

        @Override
        public void dismissMessage(CPushMessage message) {
            Log.i("CloudPush", "dismissed " + message.getMessageId());
        }
    }
}
