/*
 * Robolectric tests that drive the app from launch through AppHost and check the main screen, its
 * home tab, banner, float box, daily sign-in, release prompts, location request, notification
 * settings, the weekly and push messages. The helpers build on one another: home() launches twice,
 * loggingIn() adds a patient row to the backend store when the phone is new and signs in by SMS
 * code, loggedIn() also closes a popup left showing, and weekly() grants media permissions and
 * opens the first hot-zone item. Backend data is read and changed through BackendServer.store(),
 * and tests that edit the shared "appRelease" setting put its values back in finally blocks so
 * later tests still see 1.4.4. Checks look at the current activity class, view texts, toasts,
 * popups, and Robolectric shadows of notifications, broadcasts and started intents.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.administrator.weihu.view.activity.LocalH5Activity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.NewsNotificationActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.home.WeeklyListActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.MyAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** The main screen, the home tab, the weekly, notifications and push. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /** A returning start: the main screen on the home tab, as a guest. */
    private AppHost home() throws Exception {
        // The first host is thrown away; only the second launch is returned and used by the tests.
        new AppHost().launch();
        return new AppHost().launch();
    }

    /** Logs in from the home card by phone and SMS code, as a patient whose profile is complete, and closes the sign-in popup. */
    private AppHost loggedIn(String phone) throws Exception {
        // A non-empty city is always passed here; userWithoutACityIsAskedForLocation shows that an
        // empty city leads to a location permission request instead.
        AppHost host = loggingIn(phone, "北京市");
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        // Robolectric returns null when no popup has ever been shown, and a popup already closed
        // is left alone; back dismisses one still showing so later taps reach the main screen.
        if (popup != null && popup.isShowing()) {
            host.back();
        }
        return host;
    }

    private AppHost loggingIn(String phone, String city) throws Exception {
        Store store = BackendServer.store();
        // Only a phone not yet in the store gets a new row, so repeat calls with the same phone
        // reuse the first user and its state.
        if (store.userByPhone(phone) == null) {
            Map<String, Object> patient = new HashMap<>();
            patient.put("userId", store.newId());
            patient.put("userType", 1);
            patient.put("phone", phone);
            // The nickname is 患者 followed by the phone from index 7 on, so 13900001601 gives
            // 患者1601, which the home card then shows after "Hi ,"; a phone shorter than 7
            // characters would make substring throw.
            patient.put("nickName", "患者" + phone.substring(7));
            patient.put("stomaType", 1);
            patient.put("cityName", city);
            store.table("users").add(patient);
        }
        AppHost host = home();
        host.tap("namep_tv");
        host.type("phonenum_et", phone);
        host.tap("getcode_tv");
        // The code is read from the store only after getcode_tv was tapped, because that tap is
        // what makes the backend issue it.
        host.type("code_et", store.lastSmsCode(phone));
        host.tap("login_tv");
        return host;
    }

    private AppHost weekly(String phone) throws Exception {
        // Granted on the application before any screen opens, so the app finds these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = loggedIn(phone);
        // The first hot-zone item is the one that opens the weekly screen.
        host.pick("recy_zone", 0);
        return host;
    }

    private static int page(AppHost host) {
        // The main pager's index tells which tab is showing: 1 for repository, 2 for online
        // advisory, 3 for the forum, as shortcutsSwitchTabs asserts.
        return ((ViewPager) host.find("vp")).getCurrentItem();
    }

    /** A tap as a finger gives it: down and up on the view. */
    private static void touch(View view) {
        // Both events share the same down time; the up is stamped 50 ms later at the same point
        // (10, 10), so the view gets a whole gesture through its touch handling rather than a bare
        // performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static View laidOut(View view) {
        // Measured at exactly 1080 px wide and at most 4000 px high, then laid out at the measured
        // size, so a RecyclerView creates and binds its item views before a test reads or taps
        // them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    // ---- the home feed; the shortcuts; one's own homepage ----

    @Test
    public void guestSeesTheHomeFeed() throws Exception {
        AppHost host = home();

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("点击登录/注册", host.text("namep_tv"));
        assertEquals("造口袋的更换", host.text("video_first_title"));
        // As a guest the hot zone holds two items and the banner pager one page.
        assertEquals(2, ((RecyclerView) host.find("recy_zone")).getAdapter().getItemCount());
        ViewPager banner = (ViewPager) host.find("viewPager");
        assertEquals(1, banner.getAdapter().getCount());
    }

    @Test
    public void shortcutsSwitchTabs() throws Exception {
        AppHost host = home();

        host.tap("advisory_online_re");
        // Each shortcut sits on the home tab, so homepage_re is tapped before the next shortcut to
        // bring them back into view.
        assertEquals(2, page(host));
        host.tap("homepage_re");
        host.tap("patient_bbs_re");
        assertEquals(3, page(host));
        host.tap("homepage_re");
        host.tap("repository_re");
        assertEquals(1, page(host));
    }

    @Test
    public void homeCardOpensOwnHomepageOrLogin() throws Exception {
        AppHost guest = home();
        // Tapping the avatar as a guest leads to login instead of the homepage.
        guest.tap("user_imgp");
        assertEquals(LoginActivity.class, guest.current().getClass());

        AppHost host = loggedIn("13900001601");
        assertEquals("Hi ,患者1601", host.text("namep_tv"));
        host.tap("user_imgp");
        assertEquals(PersonalHomepageActivity.class, host.current().getClass());
    }

    // ---- a banner ----

    @Test
    public void bannerOpensItsArticle() throws Exception {
        AppHost host = loggedIn("13900001701");
        ViewGroup slider = (ViewGroup) host.find("slider_re");
        // The banner pager is looked up inside the last child of slider_re, and the touch is sent
        // to that pager.
        View banner = slider.getChildAt(slider.getChildCount() - 1).findViewById(R.id.viewPager);

        touch(banner);
        // settle() lets the work started by the touch run before the current activity is checked.
        host.settle();

        assertEquals(HealthInfoDetailsActivity.class, host.current().getClass());
    }

    // ---- the float box ----

    @Test
    public void floatBoxOpensItsCampaignOnce() throws Exception {
        AppHost host = loggedIn("13900001801");
        assertEquals(View.VISIBLE, host.find("floatbox_re").getVisibility());

        host.tap("floatbox_img");
        assertEquals(IntegralStoreActivity.class, host.current().getClass());

        // A fresh launch after the tap shows the float box gone, so the campaign is offered only
        // once.
        AppHost again = new AppHost().launch();
        assertEquals(View.GONE, again.current().findViewById(R.id.floatbox_re).getVisibility());
    }

    // ---- the daily sign-in ----

    @Test
    public void dailySignInIsOfferedOnceADay() throws Exception {
        // loggingIn() is used instead of loggedIn() so the sign-in popup stays open and its texts
        // can be read.
        AppHost host = loggingIn("13900001901", "北京市");
        assertEquals("+5", host.text("integral_tv"));
        assertEquals("您已连续签到1天，明天签到将获得5个积分", host.text("integral_tip"));
        // The store keeps the 5 points the sign-in awarded; the value is read through Number so
        // any numeric type works.
        assertEquals(5, ((Number) BackendServer.store().userByPhone("13900001901").get("credit")).intValue());

        host.back();
        // After back closes the popup, a relaunch keeps the login and does not show the sign-in
        // popup again the same day.
        AppHost again = new AppHost().launch();
        assertEquals("Hi ,患者1901", again.text("namep_tv"));
        assertFalse(shadowOf(again.app()).getLatestPopupWindow().isShowing());
    }

    // ---- the update ----

    @Test
    public void versionRowSaysNewestOrOffersTheUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        @SuppressWarnings("unchecked")
        Map<String, Object> release = (Map<String, Object>) BackendServer.store().setting("appRelease");
        AppHost host = loggedIn("13900002001");
        host.tap("mine_re");
        host.tap("systemsetting_re");
        host.tap("version_re");
        // With the stored version at 1.4.4 the check reports the app as up to date.
        assertEquals("已是最新版本了", host.toast());

        release.put("version", "1.5.0");
        release.put("marketUrl", "https://market.example/weihu");
        try {
            host.back();
            // The settings screen is opened again so the version check runs a second time, now
            // against 1.5.0, and shows the update dialog instead of a toast.
            host.tap("systemsetting_re");
            host.tap("version_re");
            assertEquals("V1.5.0", host.text("version_tv"));
            assertEquals("修复已知问题", host.text("content_tv"));
        } finally {
            release.put("version", "1.4.4");
            release.put("marketUrl", "");
        }
    }

    @Test
    public void newerReleaseIsOfferedOnStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        @SuppressWarnings("unchecked")
        Map<String, Object> release = (Map<String, Object>) BackendServer.store().setting("appRelease");
        // Set before home() so the check made at start already sees a newer release; closing the
        // dialog leaves the guest main screen.
        release.put("version", "1.5.0");
        try {
            AppHost host = home();
            assertEquals("V1.5.0", host.text("version_tv"));
            host.tap("close_img");
            assertEquals("点击登录/注册", host.text("namep_tv"));
        } finally {
            release.put("version", "1.4.4");
        }
    }

    // ---- location ----

    @Test
    public void userWithoutACityIsAskedForLocation() throws Exception {
        AppHost host = loggingIn("13900002101", "");
        ShadowActivity.PermissionsRequest request = shadowOf(host.current()).getLastRequestedPermission();
        // The first permission asked for is coarse location, because this user's city is empty.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);

        // AMap can't locate here: no fix arrives, so no city is saved and no GPS prompt shows.
        assertEquals("", BackendServer.store().userByPhone("13900002101").get("cityName"));
        // texts() entries have the form "id: text", so this line means no go_tv prompt was shown.
        assertFalse(host.texts().contains("go_tv: go"));
    }

    // ---- notifications ----

    @Test
    public void notificationsTurnOnThroughSystemSettings() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off before login so the notification screen shows its
        // system-settings bar.
        shadowOf(manager).setNotificationsEnabled(false);
        AppHost host = loggedIn("13900002201");
        host.tap("mine_re");
        host.tap("systemsetting_re");
        host.tap("newsinfo_re");
        assertEquals(NewsNotificationActivity.class, host.current().getClass());
        assertEquals(View.VISIBLE, host.find("sys_set").getVisibility());

        host.tap("app_switch");
        host.tap("open_tv");
        // open_tv starts the system screen for a result; its intent is taken from the shadow to
        // hand back below.
        Intent settings = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        shadowOf(manager).setNotificationsEnabled(true);
        // Notifications are turned on before the result arrives, so the screen checks again on
        // return and hides sys_set.
        shadowOf(host.current()).receiveResult(settings, Activity.RESULT_OK, null);

        assertEquals(View.GONE, host.current().findViewById(R.id.sys_set).getVisibility());
    }

    @Test
    public void homeTipSendsToNotificationSettingsAfterTheGuide() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        AppHost host = home();
        dismissGuide(host);
        // Two guide layers cover the screen, and each call removes the top one before the tip's
        // open_tv is reached.
        dismissGuide(host);

        host.tap("open_tv");
        Intent settings = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        // From the home tip the app opens the app-details settings, not the notification settings
        // used by the settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The "isFirst" flag in "notificationflag" is now false; with true as the default, the
        // assertion proves the app wrote it.
        assertFalse(host.app().getSharedPreferences("notificationflag", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    /** Taps the guide page shown over the screen. */
    private static void dismissGuide(AppHost host) {
        ViewGroup decor = (ViewGroup) host.current().getWindow().getDecorView();
        // The guide is taken to be the last child of the decor view, which is drawn on top.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        host.settle();
    }

    // ---- the weekly ----

    @Test
    public void latestWeeklyOpensFromTheHotZone() throws Exception {
        AppHost host = weekly("13900002501");

        assertEquals(WeihuWeeklyActivity.class, host.current().getClass());
        assertEquals("微护周刊 第1期", host.text("weekly_num"));
        assertEquals("本期介绍术后饮食。", host.text("week_content"));
    }

    @Test
    public void aWeeklyTakesOneVote() throws Exception {
        AppHost host = weekly("13900002601");

        // A vote opens a list of choices; the first is picked and submitted, which raises zan_num
        // to 1.
        host.tap("zan_ll");
        host.pick("listview", 0);
        host.tap("submit_tv");
        assertEquals("1", host.text("zan_num"));

        host.tap("tweet_ll");
        // A second vote, on the other counter, is refused with this toast and tweet_num stays 0.
        assertEquals("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86", host.toast());
        assertEquals("0", host.text("tweet_num"));
    }

    @Test
    public void commentOnAWeeklyAndLikeIt() throws Exception {
        AppHost host = weekly("13900002701");
        // The count is read by stripping a fixed prefix from comment_tv, so the assertion below
        // needs the same prefix and format.
        int count = Integer.parseInt(host.text("comment_tv").replace("\u8bc4\u8bba \u00b7 ", ""));

        host.tap("talktv");
        host.type("edit_et", "很有用");
        host.tap("send_tv");
        assertEquals("\u8bc4\u8bba \u00b7 " + (count + 1), host.text("comment_tv"));

        // The comment list is laid out so the like button of its first item exists before the tap.
        laidOut(host.find("recy_comment"));
        host.tap("like_img");
        // Laid out again so the rebound item shows the new like count.
        laidOut(host.find("recy_comment"));
        assertEquals("1", host.text("like_tv"));
    }

    @Test
    public void pastWeekliesOpenFromTheList() throws Exception {
        AppHost host = weekly("13900002801");

        host.tap("weekly_before");
        assertEquals(WeeklyListActivity.class, host.current().getClass());
        host.pick("listview", 0);
        assertEquals(WeihuWeeklyActivity.class, host.current().getClass());
        assertEquals("微护周刊 第1期", host.text("weekly_num"));
    }

    @Test
    public void guestIsSentToLoginToVoteOrBrowse() throws Exception {
        AppHost host = home();
        // The weekly opens for a guest too; only voting and the back-issue list require login.
        host.pick("recy_zone", 0);

        host.tap("zan_ll");
        assertEquals(LoginActivity.class, host.current().getClass());
        // Back returns from login to the weekly so the second check starts from it.
        host.back();
        host.tap("weekly_before");
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void emptyOrRefusedCommentIsNotPosted() throws Exception {
        AppHost host = weekly("13900002702");
        // The text is captured first so the count can be compared after both refused sends.
        String count = host.text("comment_tv");

        host.tap("talktv");
        host.tap("send_tv");
        // An empty box is refused on the client with a toast, while the banned-word text below is
        // refused with a different toast.
        assertEquals("请输入评论内容", host.toast());
        host.type("edit_et", "违禁内容");
        host.tap("send_tv");
        assertEquals("请检查填写的内容", host.toast());
        assertEquals(count, host.text("comment_tv"));
    }

    // ---- push ----

    private static CPushMessage message(String content) {
        // The id is "m" plus the content's hash, so equal contents give equal ids; the title is
        // always 微护网.
        return new CPushMessage("m" + content.hashCode(), "微护网", content);
    }

    @Test
    public void pushedWeeklyOpensFromItsNotification() throws Exception {
        // The host is not launched: the broadcast goes straight to the app's package with the JSON
        // as the message extra.
        AppHost host = new AppHost();
        Context app = host.app();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("message", message("{\"action\":1,\"body\":\"新一期周刊\",\"ext\":{\"skipType\":7,\"skipData\":\"1\"}}")));
        host.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());

        shown.get(0).contentIntent.send();
        // After the content intent is fired, startServices() is run before the weekly screen is
        // checked.
        host.startServices();

        assertEquals(WeihuWeeklyActivity.class, host.current().getClass());
        assertEquals("微护周刊 第1期", host.text("weekly_num"));
        List<Intent> broadcasts = shadowOf(host.app()).getBroadcastIntents();
        // The last broadcast sent resets the badge count to 0, with -1 as the default so a missing
        // extra fails.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void customMessageInTheForegroundPostsNoNotification() throws Exception {
        AppHost host = home();
        // The app is in the foreground after home(), and an action 2 message then posts no
        // notification.
        host.app().sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(host.app().getPackageName())
                .putExtra("message", message("{\"action\":2,\"body\":\"有人回复了你\"}")));
        host.settle();

        NotificationManager manager = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void openedNotificationsOpenTheirScreens() throws Exception {
        AppHost host = loggedIn("13900008201");
        // A LinkedHashMap keeps the payloads in the listed order, so the screens are opened one
        // after another on the same host.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("{\"action\":2}", ReplyActivity.class);
        screens.put("{\"action\":4}", MyAdvisoryActivity.class);
        screens.put("{\"action\":1,\"ext\":{\"skipType\":1,\"skipData\":\"1\"}}", HealthInfoDetailsActivity.class);
        // skipType 3 carries a URL in skipData and opens the H5 screen.
        screens.put("{\"action\":1,\"ext\":{\"skipType\":3,\"skipData\":\"https://weekly.example/h5\"}}", LocalH5Activity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            host.app().sendBroadcast(new Intent(MessageReceiver.ACTION_OPENED).setPackage(host.app().getPackageName())
                    .putExtra("title", "微护网").putExtra("summary", "新消息").putExtra("extraMap", screen.getKey()));
            host.settle();
            // The payload is the failure message, so a failing case names its JSON.
            assertEquals(screen.getKey(), screen.getValue(), host.current().getClass());
        }
    }
}
