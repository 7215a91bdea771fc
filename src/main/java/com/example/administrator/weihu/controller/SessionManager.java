package com.example.administrator.weihu.controller;

import android.content.Context;

import com.example.administrator.weihu.view.activity.WHApplication;

/**
 * Ends the session with the backend: drops the session cookies that WHApplication's cookie jar
 * keeps, so that the next request goes out without them.
 */
public class SessionManager {

    public static void clear() {
        WHApplication.getAppContext().getSharedPreferences("cookies", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
