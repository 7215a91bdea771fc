/*
 * Reads the platform status bar height in pixels from system resources, or 0 when the dimen is
 * absent.
 */
package com.example.administrator.weihu.controller;

import android.content.res.Resources;

public class StatusBarUtil {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
