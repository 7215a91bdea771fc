// Stand-in for OpenInstall install attribution: the install's channel and data come from the settings
// weihu.openinstall.channel and weihu.openinstall.data (none set: an install with no channel).
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void getInstall(final AppInstallAdapter adapter) {
        final AppData appData = new AppData(System.getProperty("weihu.openinstall.channel", ""),
                System.getProperty("weihu.openinstall.data", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(appData);
            }
        });
    }

    /**
     * Only logs in this stub; OpenInstall itself reports the registration to its servers.
     */
    public static void reportRegister() {
        Log.i("OpenInstall", "register reported");
    }
}
