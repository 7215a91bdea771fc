/*
 * Posts a check to the main thread that wipes the saved cookies only when no userEntity is cached,
 * so a call made while a user is still cached leaves the cookies alone.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.administrator.weihu.view.activity.WHApplication;

/**
 * Ends the session with the backend: drops the session cookies that WHApplication's cookie jar
 * keeps, so that the next request goes out without them. Its callers on log out, -100 and a new
 * phone remove the cached userEntity right after this call; leaving the app (MainActivity) keeps
 * it, and with it the session, which the next start goes on with.
 */
public class SessionManager {

    public static void clear() {
        // Posting defers the check until the current main-thread work is done, by which time a
        // caller that removes userEntity right after this call has done so.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = WHApplication.getAppContext();
                if (DataCache.getInstance(context).getAsObject("userEntity") == null) {
                    // Wipes every entry in the cookies preferences; apply saves to disk in the
                    // background.
                    context.getSharedPreferences("cookies", Context.MODE_PRIVATE).edit().clear().apply();
                }
            }
        });
    }
}
