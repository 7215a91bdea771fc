/*
 * Reads the platform's navigation bar height in pixels, or 0 when the system has no such dimen.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.content.res.Resources;

public class NavigationBarUtil {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, hence the check.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
