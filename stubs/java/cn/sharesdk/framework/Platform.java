// Stand-in for ShareSDK's Platform: showUser answers with the user that the setting
// weihu.share.<name in lower case>.user names, as JSON, e.g. -Dweihu.share.wechat.user=
// {"userId":"o1","userName":"Ann","userIcon":"http://…/a.png","userGender":"f","token":"t1","unionid":"u1","openid":"o1"};
// with no setting it answers onError. A share completes at once. Listeners are called on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * SSOSetting does nothing in this stub; in ShareSDK, passing true makes authorization go
     * through a web page instead of the platform's client app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * The removeCookie flag is ignored here, and only the stored user fields are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * The account argument is ignored, so this stub always answers with the configured user;
     * ShareSDK uses it to choose whose profile to fetch.
     */
    public void showUser(String account) {
        final String setting = System.getProperty("weihu.share." + name.toLowerCase(Locale.ROOT) + ".user");
        final HashMap<String, Object> user = new HashMap<>();
        Throwable failure = null;
        if (setting == null) {
            failure = new IllegalStateException("no " + name + " user is set");
        } else {
            try {
                JSONObject json = new JSONObject(setting);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    user.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                failure = e;
            }
        }
        final Throwable error = failure;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, error);
                    return;
                }
                for (String key : user.keySet()) {
                    db.put(key, (String) user.get(key));
                }
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void share(final ShareParams params) {
        Log.i("ShareSDK", name + " share " + params.values);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
