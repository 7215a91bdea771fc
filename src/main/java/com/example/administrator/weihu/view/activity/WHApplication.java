/*
 * Sets up process-wide services when the app starts and tracks whether any page is on screen.
 * onCreate stores the instance for static access, installs an OkHttp client with 10-second
 * timeouts and a SharedPreferences-backed cookie jar, starts and registers the push service, and
 * hooks activity lifecycle callbacks that maintain activityCount. SessionCookieJar saves cookies
 * by name from each response and sends all stored ones back on every request.
 */
package com.example.administrator.weihu.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.administrator.weihu.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class WHApplication extends Application {

    /**
     * Assigned in onCreate; getInstance and getAppContext depend on onCreate having run first.
     */
    private static WHApplication instance;
    /*前台可见的页面数，0 即后台模式*/
    private int activityCount;

    /*列表里的头像另有 setTag(position)：Glide 的请求记在自己的 tag id 上，进程里只设一次*/
    static {
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static WHApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both the connect and the read give up after 10000 ms, which is 10 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new SessionCookieJar(getSharedPreferences("cookies", MODE_PRIVATE)))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Requests made through OkHttpUtils then share this client and its cookie jar.
        OkHttpUtils.initClient(okHttpClient);
        // init must run before getCloudPushService is used; the register callbacks take no action
        // on either outcome.
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        // When moving from page A to page B, B starts before A stops, so the count goes 1, 2, 1
        // and reaches 0 only when no page is visible.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public int getActivityCount() {
        return activityCount;
    }

    public boolean isNotificationEnabled() {
        // Reports whether the user has notifications turned on for this app, not whether any push
        // has arrived.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /*服务端凭会话 cookie 认人：存下来，重启后仍带上*/
    static class SessionCookieJar implements CookieJar {
        private final SharedPreferences prefs;

        SessionCookieJar(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Cookies are keyed by name alone, so a new cookie with a stored name overwrites the
            // old value.
            SharedPreferences.Editor editor = prefs.edit();
            for (Cookie cookie : cookies) {
                // A cookie whose expiry has already passed deletes the stored entry, which is how
                // a server clears a cookie.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    editor.remove(cookie.name());
                } else {
                    editor.putString(cookie.name(), cookie.value());
                }
            }
            // apply writes to disk in the background, but the in-memory prefs update at once, so
            // the next request already sees the change.
            editor.apply();
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            // Every stored cookie goes with every request, with its domain set to the request's
            // host so Cookie.Builder accepts it.
            for (String name : prefs.getAll().keySet()) {
                cookies.add(new Cookie.Builder().name(name).value(prefs.getString(name, ""))
                        .domain(url.host()).build());
            }
            return cookies;
        }
    }
}
