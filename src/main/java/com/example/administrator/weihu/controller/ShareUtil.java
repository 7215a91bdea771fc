/*
 * Four public entry points each pick a ShareSDK platform name and pass their arguments to one
 * private share method, which fills ShareParams, sets the listener and starts the share. The
 * WeChat targets get empty site fields, QQ gets a site name only, and QZone gets both the site
 * name and the site URL.
 */
package com.example.administrator.weihu.controller;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Shares a web page (title, link, text, picture) to one platform; the listener hears the outcome. */
public class ShareUtil {

    public static void shareWechat(String title, String url, String text, String imageUrl, Bitmap image,
                                   PlatformActionListener listener) {
        share("Wechat", title, url, text, imageUrl, "", "", image, listener);
    }

    public static void shareWechatMoments(String title, String url, String text, String imageUrl, Bitmap image,
                                          PlatformActionListener listener) {
        share("WechatMoments", title, url, text, imageUrl, "", "", image, listener);
    }

    public static void shareQQ(String title, String url, String text, String imageUrl, String site, Bitmap image,
                               PlatformActionListener listener) {
        share("QQ", title, url, text, imageUrl, site, "", image, listener);
    }

    public static void shareQZone(String title, String url, String text, String imageUrl, String site,
                                  String siteUrl, Bitmap image, PlatformActionListener listener) {
        share("QZone", title, url, text, imageUrl, site, siteUrl, image, listener);
    }

    private static void share(String name, String title, String url, String text, String imageUrl, String site,
                              String siteUrl, Bitmap image, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Every share goes out as a web-page card, whatever the platform.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        // The same link fills both titleUrl and url, so a platform that reads either field opens
        // the same page.
        params.setTitleUrl(url);
        params.setUrl(url);
        params.setText(text);
        params.setImageUrl(imageUrl);
        // Both an image URL and image data are set, and each platform picks what it supports.
        params.setImageData(image);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        Platform platform = ShareSDK.getPlatform(name);
        // The listener is set before share starts so that the outcome reaches it.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
