/*
 * UI tests for the app's "mine" section: the profile page counters, the user's own topics,
 * comments, small videos and collections, follows, the message centre, profile editing for
 * patient, doctor and manufacturer accounts, certificates and invitations. Each test seeds rows
 * straight into the shared backend store, logs a fresh user in by SMS through the app's own
 * screens, drives views by their id names through AppHost, and then checks on-screen text and the
 * store's records. The user maps built here are the same objects added to the "users" table, so
 * tests read the backend's changes from them after saving.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.my.PrivateChatActivity;
import com.example.administrator.weihu.view.activity.my.SmallVideoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** My page, my content, follows, messages, profiles, certification and invitations. */
@RunWith(AppTestRunner.class)
public class MineTest {

    /**
     * Every helper and assertion goes through this one store, so rows seeded before login and rows
     * the app writes later are in the same tables.
     */
    private static Store store() {
        return BackendServer.store();
    }

    /** A user of userType with a phone of its own, as registration leaves one. */
    private static Map<String, Object> user(int userType) {
        int id = store().newId();
        // The phone is derived from the new id so each user has its own number, for example id 42
        // gives "13900000042"; login() later looks up the SMS code by this number.
        String phone = String.format("139%08d", id);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", id);
        u.put("userType", userType);
        u.put("phone", phone);
        u.put("nickName", "用户" + id);
        u.put("icon", "");
        u.put("sex", 1);
        // The IM account name is "im" plus the id; the chat test logs a second user in under it
        // and addresses messages to it.
        u.put("imId", "im" + id);
        // The map itself goes into the table, so values the backend later writes to this user can
        // be read from the returned map.
        store().table("users").add(u);
        return u;
    }

    /** Starts the app, logs in by SMS from the "mine" tab and comes back to it. */
    private static AppHost login(Map<String, Object> user) throws Exception {
        String phone = (String) user.get("phone");
        AppHost host = new AppHost().launch();
        // Storage permissions are granted on the Robolectric application shadow before any screen
        // starts, so screens that check them find them granted.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no session yet, tapping the message row must lead to the SMS login screen, whose
        // fields the next two lines fill.
        host.start(MainActivity.class.getName()).tap("mine_re").tap("mymessage_re");
        host.type("phonenum_et", phone).tap("getcode_tv");
        // The code can only be read after getcode_tv has asked the backend to send one; reading it
        // first would find no code for this phone.
        host.type("code_et", store().lastSmsCode(phone)).tap("login_tv");
        // If a points tip is showing after login, one back press closes it so every caller starts
        // from the mine tab.
        if (host.texts().toString().contains("integral_tip")) {
            host.back();
        }
        return host;
    }

    @Test
    public void myPageShowsCountersAndUnreadBadge() throws Exception {
        Map<String, Object> me = user(1);
        // One other user follows me, which is what fansnum_tv counts.
        follow(user(1), me);

        AppHost host = login(me);

        assertEquals(me.get("nickName"), host.text("user_tv"));
        assertEquals("1", host.text("fansnum_tv"));
        assertEquals("2", host.text("myinfonum_tv"));
    }

    @Test
    public void myTopicsAreDeletedTogether() throws Exception {
        Map<String, Object> me = user(1);
        Object my = me.get("userId");
        topic(my, "第一个话题");
        topic(my, "第二个话题");
        AppHost host = login(me).tap("topic_re").tap("edit_tv");

        // Deleting with nothing selected must be refused with a toast and remove nothing; only the
        // select-all tap that follows lets both topics go at once.
        host.tap("delect_ll");
        assertEquals("删除内容不能为空", host.toast());
        host.tap("select_allimg").tap("delect_ll");

        assertTrue(mine("topics", my).isEmpty());
    }

    @Test
    public void myCommentsAreDeleted() throws Exception {
        Map<String, Object> me = user(1);
        Object my = me.get("userId");
        reply(my, user(1).get("userId"), topic(my, "话题"));
        AppHost host = login(me).tap("reply_re");
        assertEquals("我的评论", host.text("content_tv"));

        host.tap("edit_tv").tap("select_allimg").tap("delect_ll");

        assertTrue(mine("replies", my).isEmpty());
    }

    @Test
    public void mySmallVideosAreDeleted() throws Exception {
        Map<String, Object> me = user(1);
        Object my = me.get("userId");
        // A hot value of 3 is what the list renders as "3次播放".
        store().table("smallVideos").add(rec("id", store().newId(), "userId", my, "title", "小视频", "url", "", "image", "",
                "posttime", "2026-12-03 10:00:00", "auditStatus", 2, "hot", 3));
        AppHost host = login(me).tap("myvideo_re");
        assertEquals("3次播放", host.text("num_tv"));

        host.tap("edit_tv").tap("select_allimg").tap("delect_ll");

        assertTrue(mine("smallVideos", my).isEmpty());
    }

    @Test
    public void myCollectionsAreDeleted() throws Exception {
        Map<String, Object> me = user(1);
        Object my = me.get("userId");
        // Three collections are seeded in this order: a type 4 small video with an empty image, a
        // type 1 topic, and a type 4 small video with a cover image.
        int bare = store().newId(); // one without a cover image
        store().table("smallVideos").add(rec("id", bare, "userId", my, "title", "无封面的小视频", "url", "", "image", "",
                "posttime", "2026-12-03 10:00:00", "auditStatus", 2, "hot", 0));
        store().table("collections").add(rec("id", store().newId(), "userId", my, "type", 4, "targetId", bare));
        store().table("collections").add(rec("id", store().newId(), "userId", my, "type", 1, "targetId", topic(my, "收藏的话题")));
        int video = store().newId(); // a small video collected on its page, which sends addCollection type 4
        store().table("smallVideos").add(rec("id", video, "userId", my, "title", "收藏的小视频", "url", "", "image", "http://video.mediahost.example/vod/c.jpg",
                "posttime", "2026-12-03 10:00:00", "auditStatus", 2, "hot", 0));
        store().table("collections").add(rec("id", store().newId(), "userId", my, "type", 4, "targetId", video));
        AppHost host = login(me).tap("mystore_re");
        assertEquals("收藏的话题", host.text("title_tv"));
        assertEquals("收藏的小视频", host.text("small_video_title"));
        // The test expects the list to follow insertion order, so positions 0 and 2 are the two
        // small videos, with and without a cover, and both must open the video page.
        assertEquals(SmallVideoDetailsActivity.class, host.pick("listview", 0).current().getClass());
        // Back returns to the collection list before the next row is picked.
        host.back();
        assertEquals(SmallVideoDetailsActivity.class, host.pick("listview", 2).current().getClass());
        host.back();

        host.tap("edit_tv").tap("select_allimg").tap("delect_ll");

        assertTrue(mine("collections", my).isEmpty());
    }

    @Test
    public void unfollowFromWhoIFollow() throws Exception {
        Map<String, Object> me = user(1);
        Map<String, Object> star = user(1);
        follow(me, star);
        AppHost host = login(me).tap("attention_re");
        assertEquals(star.get("nickName"), host.text("user_tv"));

        host.tap("attention_tv");

        assertTrue(mine("follows", me.get("userId")).isEmpty());
    }

    @Test
    public void followBackAFan() throws Exception {
        Map<String, Object> me = user(1);
        Map<String, Object> fan = user(1);
        follow(fan, me);
        AppHost host = login(me).tap("fans_re");
        assertEquals(fan.get("nickName"), host.text("user_tv"));

        host.tap("attention_tv");

        assertEquals(1, mine("follows", me.get("userId")).size());
    }

    @Test
    public void messageCentreShowsUnreadTotalAndOpensAChat() throws Exception {
        Map<String, Object> me = user(1);
        Map<String, Object> friend = user(1);
        follow(friend, me);
        // The friend is logged in to the IM client with an empty password and no-op callbacks, so
        // the message below is sent from the friend's account.
        EMClient.getInstance().login((String) friend.get("imId"), "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMMessage hello = EMMessage.createTxtSendMessage("你好", (String) me.get("imId"));
        // The sender's name and picture travel as message attributes; chat_tv is expected to show
        // the name taken from "fromname" followed by the text.
        hello.setAttribute("fromname", (String) friend.get("nickName"));
        hello.setAttribute("fromimg", "");
        EMClient.getInstance().chatManager().sendMessage(hello);

        // Login happens only after the message was sent, so the message centre must show it as
        // already waiting.
        AppHost host = login(me).tap("mymessage_re");
        assertEquals("2条未读消息", host.text("unread_tv"));
        assertEquals(friend.get("nickName") + "：你好", host.text("chat_tv"));

        host.tap("chat_tv");
        assertEquals(PrivateChatActivity.class, host.current().getClass());
        assertEquals(friend.get("nickName"), host.text("title_tv"));
    }

    @Test
    public void replyToMeOpensItsTopic() throws Exception {
        Map<String, Object> me = user(1);
        Map<String, Object> other = user(1);
        // Another user comments on my topic, so the reply appears among replies to me rather than
        // my own comments.
        reply(other.get("userId"), me.get("userId"), topic(me.get("userId"), "我的话题"));
        AppHost host = login(me).tap("mymessage_re").tap("reply_re");
        assertEquals("评论了你的内容", host.text("state_tv"));

        // Picking the first row is expected to open the topic the reply was made on.
        host.pick("listview", 0);

        assertEquals(TopicDetailsActivity.class, host.current().getClass());
        assertEquals("我的话题", host.text("title_tv"));
    }

    @Test
    public void followBackANewFan() throws Exception {
        Map<String, Object> me = user(1);
        follow(user(1), me);
        AppHost host = login(me).tap("mymessage_re").tap("fans_re");

        // Following back from the message centre's new-fans list must also change the button text.
        host.tap("attention_tv");

        assertEquals("已关注", host.text("attention_tv"));
        assertEquals(1, mine("follows", me.get("userId")).size());
    }

    @Test
    public void systemMessageLinksToTheStore() throws Exception {
        Map<String, Object> me = user(1);
        // A system message with type 27 and skip 0; its action button is expected to open the
        // points store.
        store().table("messages").add(rec("id", store().newId(), "userId", me.get("userId"), "type", 27, "content", "积分商城上新了",
                "skip", 0, "posttime", "2026-12-04 10:00:00"));
        AppHost host = login(me).tap("mymessage_re").tap("system_re");
        assertEquals("积分商城上新了", host.text("content_tv"));

        host.tap("write_tv");

        assertEquals(IntegralStoreActivity.class, host.current().getClass());
    }

    @Test
    public void patientEditsNameAndCity() throws Exception {
        Map<String, Object> me = user(1);
        // Stoma fields are set before login so the patient profile form has them to show.
        me.put("stomaType", 1);
        me.put("stomaTime", "2020-01-01");
        AppHost host = login(me).tap("personal_re").type("nike_et", "新昵称");
        // Choosing a photo here must end with an icon path ending in IMAGE_FILE_NAME.jpg.
        host.tap("user_img").tap("btn_photo");

        // The second province and its second city give 深圳市 on screen and city code 202 in the
        // record.
        host.tap("city_re").pick("listview", 1).pick("listview", 1);
        assertEquals("深圳市", host.text("city_tv"));
        host.tap("save_tv");

        assertEquals("新昵称", host.text("user_tv"));
        assertEquals("新昵称", me.get("nickName"));
        assertEquals(202, me.get("city"));
        assertTrue(me.get("icon").toString().endsWith("IMAGE_FILE_NAME.jpg"));
    }

    @Test
    public void aStomaTypeConfirmedUnmovedAfterTheSexWheelTurnedIsTheOneShown() throws Exception {
        Map<String, Object> me = user(1);
        me.put("stomaType", 2);
        me.put("stomaTime", "2020-01-01");
        // Seeded stomaType is 2, yet after the sex wheel is turned up once and confirmed,
        // confirming the stoma type picker unmoved must store 1, while sex stays 1.
        AppHost host = login(me).tap("personal_re").tap("sex_re").turnUp("numpicker").tap("tv_confirm");
        host.tap("stomatype_re").tap("tv_confirm").tap("save_tv");

        assertEquals(1, me.get("sex"));
        assertEquals(1, me.get("stomaType"));
    }

    @Test
    public void doctorEditsProfile() throws Exception {
        Map<String, Object> me = doctor();
        AppHost host = login(me).tap("personal_re");
        // The doctor's trueName, not the nickname, fills name_et.
        assertEquals("王医生", host.text("name_et"));

        host.type("introduce_et", "擅长造口护理").tap("save_tv");

        assertEquals("保存成功", host.toast());
        assertEquals("擅长造口护理", me.get("intro"));
        // Saving only the introduction must leave the seeded hospital name in place.
        assertEquals("市医院", me.get("hospitalName"));
    }

    @Test
    public void doctorResubmitsCertificate() throws Exception {
        Map<String, Object> me = doctor();
        AppHost host = login(me).tap("personal_re").tap("qualification_tv");
        // Although the doctor already has a certificate URL on record, submitting before picking a
        // new picture is refused.
        host.tap("submit_tv").tap("noupdate_tv");
        assertEquals("请提交您的医师执业资格证", host.toast());

        host.tap("doc_ll").tap("btn_photo");
        choose(host, "cert.jpg");
        host.tap("submit_tv").tap("noupdate_tv");

        // After a valid submit the app returns to the main screen and the status in the record
        // becomes 1.
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, me.get("employeeCertifyStatus"));
        assertTrue(me.get("employeeCertifies").toString().contains("cert.jpg"));
    }

    @Test
    public void doctorAppliesForStomaCertification() throws Exception {
        Map<String, Object> me = doctor();
        // A type 5 system message with skip 1; its action button is expected to lead to the stoma
        // certification page.
        store().table("messages").add(rec("id", store().newId(), "userId", me.get("userId"), "type", 5, "content", "邀请您认证造口治疗师",
                "skip", 1, "posttime", "2026-12-04 10:00:00"));
        AppHost host = login(me).tap("mymessage_re").tap("system_re").tap("write_tv");

        // The first slot of the upload grid opens the photo chooser.
        host.pick("recyclerview", 0).tap("btn_photo");
        choose(host, "stoma.jpg");
        host.tap("submit_tv");

        assertEquals("上传成功", host.toast());
        assertEquals(1, me.get("stomaCertifyStatus"));
        assertTrue(me.get("stomaCertifies").toString().contains("stoma.jpg"));
    }

    @Test
    public void manufacturerEditsNameAndCity() throws Exception {
        Map<String, Object> me = maker();
        AppHost host = login(me).tap("personal_re");

        host.tap("city_re").pick("listview", 1).pick("listview", 0);
        assertEquals("广州市", host.text("city_tv"));
        // Leaving with back_img discards the unsaved city, so reopening the profile must not show
        // 广州市.
        host.tap("back_img").tap("personal_re");
        assertFalse("广州市".equals(host.text("city_tv")));
        host.tap("city_re").pick("listview", 1).pick("listview", 0);
        // name_et edits the nickname; the brand name stays as seeded.
        host.type("name_et", "新厂商").tap("save_tv");

        assertEquals("保存成功", host.toast());
        assertEquals("新厂商", host.text("user_tv"));
        assertEquals("新厂商", me.get("nickName"));
        assertEquals("广州市", me.get("cityName"));
        assertEquals("造口品牌", me.get("name"));
    }

    @Test
    public void manufacturerSubmitsBusinessLicence() throws Exception {
        Map<String, Object> me = maker();
        // An empty brand name must not stop the licence from being submitted.
        me.put("name", ""); // no brand: the licence goes with an empty businessName
        AppHost host = login(me).tap("personal_re").tap("qualification_tv");

        host.tap("license_ll").tap("btn_photo");
        choose(host, "licence.jpg");
        host.tap("submit_tv").tap("noupdate_tv");

        assertEquals(1, me.get("certifyStatus"));
        assertTrue(me.get("businessLicenses").toString().contains("licence.jpg"));
        // Reopening the profile must show the pending review state on the qualification row.
        assertEquals("审核中", host.tap("personal_re").text("qualification_tv"));
    }

    /**
     * A manufacturer account, userType 4, with a brand name and certifyStatus 2 merged into the
     * normal user record.
     */
    private static Map<String, Object> maker() {
        Map<String, Object> me = user(4);
        me.putAll(rec("type", 1, "name", "造口品牌", "certifyStatus", 2));
        return me;
    }

    @Test
    public void inviteFriendsCopiesCodeSharesLinkAndListsInvitees() throws Exception {
        Map<String, Object> me = user(1);
        Map<String, Object> friend = user(1);
        // Setting inviter to my id is what makes this user count as one of my invitees.
        friend.put("inviter", me.get("userId"));
        AppHost host = login(me).tap("invitecode_re");
        assertEquals("我邀请的人（1）", host.text("total_tv"));
        assertEquals(1, ((ListView) host.find("listview")).getAdapter().getCount());

        host.tap("copy_tv");
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the invite code shown on screen into the clipboard.
        assertEquals(host.text("mycode_tv"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Picking the first share platform is expected to record one share row for me.
        host.tap("join_tv").pick("gridview", 0);

        assertEquals(1, mine("shares", me.get("userId")).size());
    }

    /** The user picks one new picture in the app's picture picker. */
    private static void choose(AppHost host, String name) throws Exception {
        // A small file is written in the cache dir so the path handed back to the app points at a
        // file that exists.
        File picture = new File(host.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Must be called while the picker is the current activity; its result replaces what a
        // user's choice would send.
        Activity picker = host.current();
        // Result code 200 with a "list" extra of paths is what the calling screen is expected to
        // read back.
        picker.setResult(200, new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(picture.getPath()))));
        picker.finish();
        // Settling lets the result reach the screen that opened the picker before the caller taps
        // on.
        host.settle();
    }

    private static Map<String, Object> doctor() {
        Map<String, Object> me = user(2);
        // A doctor account, userType 2, with hospital details and one certificate URL; the list is
        // mutable so the backend can add to it.
        me.putAll(rec("trueName", "王医生", "hospitalName", "市医院", "clinic", "造口门诊", "jobTitle", 3, "status", 2,
                "employeeCertifyStatus", 2, "stomaCertifyStatus", -1, "employeeCertifies", new ArrayList<>(Arrays.asList("https://oss.example/e1.jpg"))));
        return me;
    }

    private static void follow(Map<String, Object> fan, Map<String, Object> star) {
        // read is false, so the follow counts as a new fan for the followed user.
        store().table("follows").add(rec("userId", fan.get("userId"), "followId", star.get("userId"), "read", false));
    }

    /**
     * Returns the new topic's id so replies and collections can point at it.
     */
    private static int topic(Object userId, String title) {
        int id = store().newId();
        store().table("topics").add(rec("id", id, "userId", userId, "title", title, "content", title + "的内容",
                "images", new ArrayList<>(), "column", 1, "posttime", "2026-12-01 10:00:00", "status", 0));
        return id;
    }

    private static void reply(Object userId, Object toUserId, int topicId) {
        store().table("replies").add(rec("id", store().newId(), "userId", userId, "toUserId", toUserId, "type", 1, "targetId", topicId,
                "parentId", 0, "contentType", 1, "seconds", 0, "content", "我的评论", "posttime", "2026-12-03 10:00:00", "read", false));
    }

    private static List<Map<String, Object>> mine(String kind, Object userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store().table(kind)) {
            // Ids are compared as strings, so an Integer 7 and a String "7" match; a table with no
            // rows for this user gives an empty list.
            if (String.valueOf(userId).equals(String.valueOf(r.get("userId")))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Builds a record from key, value pairs in order; a later duplicate key overwrites an earlier
     * one, an odd count fails at kv[i + 1], and a key that is not a String fails the cast.
     */
    private static Map<String, Object> rec(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }
}
