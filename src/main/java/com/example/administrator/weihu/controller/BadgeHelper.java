/*
 * Builds one badge-count broadcast and sends it. Each getInstance call makes a new helper bound to
 * the application context. setBadgeCount looks up the package's launch activity so that the
 * broadcast names both the package and the class the icon opens.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.content.Intent;

/** Sets the count on the app's launcher icon through the launchers' badge broadcast. */
public class BadgeHelper {
    private final Context context;

    private BadgeHelper(Context context) {
        // The application context outlives any activity, so the helper keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public static BadgeHelper getInstance(Context context) {
        return new BadgeHelper(context);
    }

    public void setBadgeCount(int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class name extra is left out when the package has no launch intent or the intent has
        // no component; the count and package still go out.
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
