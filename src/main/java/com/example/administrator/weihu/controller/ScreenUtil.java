/*
 * Display metrics held statically, taken from the system until init replaces them with a
 * context's.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static void init(Context context) {
        // After this call the getters report the metrics of the given context's resources instead
        // of the system's.
        metrics = context.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics.density;
    }

    public static int getScreenWidth() {
        // Pixels, read from whatever metrics object is current.
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }
}
