/*
 * Robolectric tests of the app's community screens, each driving the UI through AppHost and then
 * checking what shows and what the BackendServer store holds. Helpers seed users, topics and small
 * videos straight into store tables. They also log a phone in by reading the SMS code the store
 * recorded and open a community sub-tab. Several fragments reuse the same view ids, so inCommunity
 * and in walk the fragment tree to reach a view inside a given fragment class. List contents are
 * read by forcing a measure and layout pass in shown, then matching the host's "id: text" lines
 * with has or above.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.administrator.weihu.model.bean.TalentListEntity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.bbs.PublishSmallVideoActivity;
import com.example.administrator.weihu.view.activity.bbs.RankingActivity;
import com.example.administrator.weihu.view.activity.bbs.VideoRecorder;
import com.example.administrator.weihu.view.activity.fragment.Attentionfragment;
import com.example.administrator.weihu.view.activity.fragment.BbsHomeFragment;
import com.example.administrator.weihu.view.activity.home.ReleaseToipcActivity;
import com.example.administrator.weihu.view.activity.my.ChatRoomsActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PrivateChatActivity;
import com.example.administrator.weihu.view.activity.my.SmallVideoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.us.UploadVideoActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;

/** The community (feeds, topics, small videos, ranking, homepages, private chat, lecture rooms). */
@RunWith(AppTestRunner.class)
public class CommunityTest {

    /** A patient who completed their profile, as the backend keeps one. */
    private static int user(String phone) {
        // Looks the user up by phone first, so calling user twice with one phone returns the same
        // id instead of adding a second row; tests call it again later just to get a logged-in
        // user's id.
        Map<String, Object> user = BackendServer.store().userByPhone(phone);
        if (user == null) {
            user = new HashMap<>();
            user.put("userId", BackendServer.store().newId());
            user.put("userType", 1);
            user.put("phone", phone);
            // The nickname is 用户 plus everything from index 7 on: "13800000112".substring(7) is
            // "0112", giving 用户0112, the name the ranking test looks for; a phone shorter than 7
            // characters would throw StringIndexOutOfBoundsException.
            user.put("nickName", "用户" + phone.substring(7));
            user.put("stomaType", 1);
            user.put("stomaTime", "2018-01");
            BackendServer.store().table("users").add(user);
        }
        // The id is read through Number.intValue rather than a cast to Integer, so any numeric
        // type stored under userId works.
        return ((Number) user.get("userId")).intValue();
    }

    /** Logs in by SMS code (camera, microphone and storage granted) and comes back to the main screen. */
    private static AppHost login(String phone) throws Exception {
        // Makes sure the store has a profile for this phone before the app asks for a code.
        user(phone);
        new AppHost().launch();
        AppHost host = new AppHost().launch();
        // Permissions are granted on the application before any screen starts, ahead of the
        // recorder and chat screens the tests reach later.
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.start(LoginActivity.class.getName());
        host.type("phonenum_et", phone).tap("getcode_tv");
        // The code is read from the store only after getcode_tv was tapped, the step that requests
        // it, so these two lines must stay in this order.
        host.type("code_et", BackendServer.store().lastSmsCode(phone)).tap("login_tv");
        return host;
    }

    /** The main screen's community tab, then one of its own tabs (their ids repeat those of the main tabs). */
    private static AppHost community(AppHost host, int tabId) {
        // video_re is tapped on the main screen first; the same kind of id is then looked up again
        // inside BbsHomeFragment, where it names one of the community's own tabs.
        host.tap("video_re");
        inCommunity(host, tabId).performClick();
        return host.settle();
    }

    /** A view of the community page (the other pages beside it hold views of the same ids). */
    private static View inCommunity(AppHost host, int id) {
        // Starts from the current activity's top-level fragments; the cast assumes the current
        // screen is a FragmentActivity.
        return in(((FragmentActivity) host.current()).getSupportFragmentManager().getFragments(), BbsHomeFragment.class, id);
    }

    private static View in(List<Fragment> fragments, Class<?> page, int id) {
        for (Fragment f : fragments) {
            // A fragment of the wanted class is searched within its own view only; any other
            // fragment is skipped, but its child fragments are searched recursively, so a nested
            // BbsHomeFragment is still found.
            View found = page.isInstance(f) ? f.getView().findViewById(id) : in(f.getChildFragmentManager().getFragments(), page, id);
            if (found != null) {
                return found;
            }
        }
        // null when no fragment of that class holds the id, including when the list of fragments
        // is empty.
        return null;
    }

    private static List<String> shown(AppHost host, String listId) {
        // Resolves the list by its id name through the host, then lays it out like the overload
        // below.
        return shown(host, host.find(listId));
    }

    /** Lays out a list as a screen would, so that its rows exist and show. */
    private static List<String> shown(AppHost host, View list) {
        // Width exactly 1080 px and height at most 4000 px give the list a finite, screen-like
        // size; without a measure and layout pass a RecyclerView or ListView has no row views, and
        // their texts would be absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // Returns the texts of the whole current screen, not only the list's; laying the list out
        // is what puts its rows among them.
        return host.texts();
    }

    private static int seedTopic(int userId, int column, String title) {
        // Each topic takes a fresh store id, returned so tests can compare it with a share row's
        // contentId.
        int id = BackendServer.store().newId();
        Map<String, Object> t = new HashMap<>();
        t.put("id", id);
        t.put("userId", userId);
        t.put("title", title);
        t.put("content", "正文：" + title);
        // Seeded topics have nym false; publishTopicFromCommunity expects a topic published
        // through the app to be stored with nym TRUE.
        t.put("nym", false);
        // The feed test seeds one topic in column 1 and one in column 2 and expects the tab at
        // position 1 to keep only the column 2 topic.
        t.put("column", column);
        t.put("posttime", "2026-12-01 10:00:00");
        BackendServer.store().table("topics").add(t);
        return id;
    }

    /** A small video of user 2 (the nurse), as /app/smallVideo/add leaves it. */
    private static int seedVideo(String title) {
        int id = BackendServer.store().newId();
        Map<String, Object> v = new HashMap<>();
        v.put("id", id);
        // The owner is fixed to user 2, not a user made by user(); the like, follow and collect
        // checks look up rows by the viewer's id only.
        v.put("userId", 2);
        v.put("title", title);
        v.put("url", "http://video.media-host.example/vod/x.mp4");
        v.put("image", "http://video.media-host.example/vod/x.jpg");
        v.put("auditStatus", 1);
        v.put("hot", 0);
        v.put("posttime", "2026-12-01 10:00:00");
        BackendServer.store().table("smallVideos").add(v);
        return id;
    }

    private static boolean has(List<String> texts, String text) {
        for (String line : texts) {
            // Matches only a suffix after ": ", as in the "zan_tv: 1" lines that texts returns, so
            // a text in the middle of a longer line does not count, whatever view id comes before
            // it.
            if (line.endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void communityFeedShowsAllColumnsThenOneColumn() throws Exception {
        // The author is a separate user from the viewer who logs in below.
        int author = user("13800000101");
        seedTopic(author, 1, "经验帖58");
        seedTopic(author, 2, "求助帖58");
        AppHost host = community(login("13800000102"), R.id.bbs_re);

        // The feed opens on all columns, so both seeded topics are expected before any column tab
        // is picked.
        List<String> all = shown(host, inCommunity(host, R.id.recylist));
        assertTrue(has(all, "经验帖58") && has(all, "求助帖58"));

        RecyclerView tabs = (RecyclerView) inCommunity(host, R.id.recy_tab);
        shown(host, tabs);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // tab strip is scrolled to position 1 and laid out again first.
        tabs.scrollToPosition(1);
        shown(host, tabs);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        List<String> help = shown(host, inCommunity(host, R.id.recylist));
        assertTrue(has(help, "求助帖58"));
        assertFalse(has(help, "经验帖58"));
    }

    @Test
    public void smallVideoOpensAndTakesLikeCollectFollowAndComment() throws Exception {
        // The seeded id is kept to compare with the share row's contentId below.
        int video = seedVideo("护理小视频64");
        AppHost host = community(login("13800000103"), R.id.video_re);
        RecyclerView videos = (RecyclerView) inCommunity(host, R.id.recy_video);
        assertTrue(has(shown(host, videos), "护理小视频64"));

        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertEquals(SmallVideoDetailsActivity.class, host.current().getClass());
        shown(host, "recy");
        // Like, collect and follow in turn; each is expected to leave a row keyed by the viewer's
        // userId, checked below.
        host.tap("zan_ll").tap("store_img").tap("attention_tv");
        assertTrue(host.texts().contains("zan_tv: 1"));
        // user() finds the existing row for this phone, so this is the logged-in viewer's id, not
        // a new user.
        int me = user("13800000103");
        assertNotNull(BackendServer.store().find("likes", "userId", me));
        assertNotNull(BackendServer.store().find("follows", "userId", me));
        assertNotNull(BackendServer.store().find("collections", "userId", me));
        // Sharing picks the first target in the share grid; the share row must point at the seeded
        // video's id.
        host.tap("share_img").pick("gridview", 0);
        assertEquals(video, ((Number) BackendServer.store().find("shares", "userId", me).get("contentId")).intValue());

        // comment_ll opens the comment area and talktv the input; edit_et and send_tv then post
        // the comment.
        host.tap("comment_ll").tap("talktv");
        host.type("edit_et", "拍得好").tap("send_tv");
        assertEquals("拍得好", BackendServer.store().find("replies", "userId", me).get("content"));

        // a reply to that comment: its popup shows the comment above its thread, and the reply goes out under it
        host.tap("comment_ll").pick("recy", 0);
        assertEquals("拍得好", host.text("content_tv"));
        host.tap("talktv").type("edit_et", "同感").tap("send_tv");
        // The reply's parentId is expected to equal the first comment's id, which ties it into
        // that comment's thread.
        assertEquals(BackendServer.store().find("replies", "content", "拍得好").get("id"), BackendServer.store().find("replies", "content", "同感").get("parentId"));
        host.tap("comment_ll").pick("recy", 0);
        // Reopening the first comment is expected to show the reply in its thread list.
        assertTrue(has(shown(host, "recy"), "同感"));
    }

    @Test
    public void followingFeedShowsWhatFollowedUsersPost() throws Exception {
        int followed = user("13800000104");
        seedTopic(followed, 1, "关注的人发的60");
        int me = user("13800000105");
        // The follow row is written straight into the store before the viewer logs in; userId is
        // the follower and followId the followed user.
        Map<String, Object> follow = new HashMap<>();
        follow.put("userId", me);
        follow.put("followId", followed);
        BackendServer.store().table("follows").add(follow);

        AppHost host = community(login("13800000105"), R.id.attention_re);

        // The following feed lives in Attentionfragment, which also holds a view named recy, so
        // the search is scoped to that fragment class.
        View list = in(((FragmentActivity) host.current()).getSupportFragmentManager().getFragments(), Attentionfragment.class, R.id.recy);
        assertTrue(has(shown(host, list), "关注的人发的60"));
    }

    @Test
    public void publishTopicFromCommunity() throws Exception {
        AppHost host = login("13800000106");
        // publish_img opens the publish choices and publish_re picks a text topic.
        community(host, R.id.bbs_re).tap("publish_img").tap("publish_re");
        assertEquals(ReleaseToipcActivity.class, host.current().getClass());

        host.type("title_et", "换袋的经验61").type("content_et", "每三天换一次。").tap("publish_tv");

        Map<String, Object> topic = BackendServer.store().find("topics", "title", "换袋的经验61");
        // user() returns the existing id, so this checks that the topic is stored under the
        // logged-in publisher.
        assertEquals(user("13800000106"), ((Number) topic.get("userId")).intValue());
        assertEquals(Boolean.TRUE, topic.get("nym"));
        // After publishing, the app is expected to be back on the main screen.
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void publishTopicWithoutTitleIsRefused() throws Exception {
        AppHost host = login("13800000107");
        // Starts the publish screen directly, skipping the community tab.
        host.start(ReleaseToipcActivity.class.getName());

        host.type("content_et", "只有正文61").tap("publish_tv");

        assertEquals("请输入标题", host.toast());
        // The refused topic must not reach the store; it is looked up by its unique content.
        assertNull(BackendServer.store().find("topics", "content", "只有正文61"));
    }

    @Test
    public void publishTopicWithShortTitleIsRefused() throws Exception {
        AppHost host = login("13800000120");
        host.start(ReleaseToipcActivity.class.getName());

        // A two-character title is expected to be refused with the minimum-length toast.
        host.type("title_et", "短题").type("content_et", "短标题的正文61").tap("publish_tv");

        assertEquals("标题不能少于3个字", host.toast());
        assertNull(BackendServer.store().find("topics", "content", "短标题的正文61"));
    }

    @Test
    public void guestWhoPublishesIsSentToLogIn() throws Exception {
        // Launches without logging in, so publishing is expected to send the guest to the login
        // screen.
        new AppHost().launch();
        AppHost host = new AppHost().launch();

        community(host, R.id.bbs_re).tap("publish_img").tap("publish_re");

        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void readTopicThenLikeCollectAndComment() throws Exception {
        // The returned topic id is compared with the share row's contentId below.
        int topic = seedTopic(user("13800000108"), 1, "可读的话题62");
        AppHost host = community(login("13800000109"), R.id.bbs_re);
        shown(host, inCommunity(host, R.id.recylist));
        // bg_ll is tapped only after the feed has been laid out, since its rows exist only after
        // shown.
        host.tap("bg_ll");
        assertEquals(TopicDetailsActivity.class, host.current().getClass());
        assertEquals("可读的话题62", host.text("title_tv"));
        assertEquals(View.GONE, host.current().findViewById(R.id.relate_ll).getVisibility());

        // Like, collect, then open the comment input, in that order.
        host.tap("like_ll").tap("store_ll").tap("talktv");
        host.type("edit_et", "说得好").tap("send_tv");
        host.tap("share_img").pick("gridview", 0);

        // The details screen's counters are expected to read 1 after one like and one comment.
        assertEquals("1", host.text("praise_tv"));
        assertEquals("1", host.text("commentNum_tv"));
        int me = user("13800000109");
        assertNotNull(BackendServer.store().find("collections", "userId", me));
        assertEquals("说得好", BackendServer.store().find("replies", "userId", me).get("content"));
        assertEquals(topic, ((Number) BackendServer.store().find("shares", "userId", me).get("contentId")).intValue());
    }

    @Test
    public void recordAndPublishSmallVideo() throws Exception {
        AppHost host = login("13800000110");
        community(host, R.id.bbs_re).tap("publish_img").tap("video_re");
        assertEquals(VideoRecorder.class, host.current().getClass());

        host.tap("record_tv").tap("record_tv");
        assertEquals(PublishSmallVideoActivity.class, host.current().getClass());
        host.type("edit_et", "我的小视频63").tap("publish_tv").tap("confirm_tv");

        Map<String, Object> video = BackendServer.store().find("smallVideos", "title", "我的小视频63");
        assertEquals(user("13800000110"), ((Number) video.get("userId")).intValue());
        assertTrue(video.get("image").toString().endsWith(".jpg"));
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void rankingListsTodaysRepliers() throws Exception {
        seedTopic(user("13800000111"), 1, "排行用话题65");
        AppHost host = community(login("13800000112"), R.id.bbs_re);
        shown(host, inCommunity(host, R.id.recylist));
        // The viewer likes the seeded topic and replies to it, the activity the ranking is
        // expected to count.
        host.tap("bg_ll").tap("like_ll").tap("talktv");
        host.type("edit_et", "回复65").tap("send_tv");
        host.back().back();
        // After backing out twice, the ranking is opened from a newly launched host's community
        // tab.
        host = community(new AppHost().launch(), R.id.bbs_re).tap("more_tv");

        assertEquals(RankingActivity.class, host.current().getClass());
        // The default ranking is expected to list the replier, 用户0112; after the zan_tv tab is
        // tapped, the topic's author 用户0111 is expected.
        assertTrue(has(shown(host, "recy"), "用户0112"));
        host.tap("zan_tv");
        assertTrue(has(shown(host, "recy"), "用户0111"));
    }

    @Test
    public void talentListShowsMembers() throws Exception {
        AppHost host = login("13800000113");
        // The member's stoma date is set after login, directly in the store row.
        BackendServer.store().userByPhone("13800000113").put("stomaTime", "2001-01");
        Map<String, Object> official = new HashMap<>();
        official.put("userId", BackendServer.store().newId());
        // An extra account of userType 6, unlike the type 1 rows that user() makes, so that the
        // list holds a row of another kind.
        official.put("userType", 6);
        official.put("nickName", "官方66");
        official.put("stomaTime", "2000-01");
        BackendServer.store().table("users").add(official);
        host.start("com.example.administrator.weihu.view.activity.us.TalentListActivity");

        assertTrue(has(shown(host, "listview"), "用户0113"));
        // a member's row that the list reuses after an official account's row shows the stoma date again
        ListView list = ((PullToRefreshListView) host.find("listview")).getRefreshableView();
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Both indexes stay -1 unless a row with that name is found; if a name repeats, the last
        // match wins.
        int officialRow = -1, memberRow = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = ((TalentListEntity) adapter.getItem(i)).getUserName();
            officialRow = name.equals("官方66") ? i : officialRow;
            memberRow = name.equals("用户0113") ? i : memberRow;
        }
        // The official row's view is passed as convertView for the member's row, the way a
        // ListView recycles views; date_tv must be visible again for the member.
        View row = adapter.getView(memberRow, adapter.getView(officialRow, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.date_tv).getVisibility());
    }

    @Test
    public void aFailedPullOnTheTalentListCanBeRepeatedAndBackLeavesIt() throws Exception {
        AppHost host = login("13800000131");
        BackendServer.store().userByPhone("13800000131").put("stomaTime", "2002-02");
        host.start("com.example.administrator.weihu.view.activity.us.TalentListActivity");
        // The first refresh runs with the network off and the second with it on; the member is
        // expected to show after the second.
        host.network(false).refresh("listview").network(true).refresh("listview");
        assertTrue(has(shown(host, "listview"), "用户0131"));

        host.back();
        // Back from the list is expected to return to the main screen.
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void memberHomepageThenPrivateMessage() throws Exception {
        AppHost host = homepageFromTopic("13800000114", "主页话题67", "13800000115");
        host.report("homepage");
        assertEquals(PersonalHomepageActivity.class, host.current().getClass());
        // The homepage opened is the member's, named 用户0114 by user().
        assertEquals("用户0114", host.text("name_tv"));

        host.tap("private_ll");
        assertEquals(PrivateChatActivity.class, host.current().getClass());
        host.type("edit_et", "你好68").tap("send_tv");

        // The message is expected in the chats table.
        assertNotNull(BackendServer.store().find("chats", "msg", "你好68"));
        // the chat read again, oldest first, by both sides
        host.type("edit_et", "在吗68").tap("send_tv").back().tap("private_ll");
        assertTrue(above(shown(host, "listview"), "你好68", "在吗68"));
        // login makes a new host for the member, who reaches the same chat through mine_re,
        // mymessage_re and chat_tv.
        host = login("13800000114").tap("mine_re").tap("mymessage_re").tap("chat_tv");
        assertTrue(above(shown(host, "listview"), "你好68", "在吗68"));
    }

    @Test
    public void aChatAccountThatCannotBeRegisteredOffersARetry() throws Exception {
        AppHost host = homepageFromTopic("13800000132", "主页话题69", "13800000133");
        // The network is off only while private_ll is tapped; it is back on before the retry.
        host.network(false).tap("private_ll").network(true);
        assertEquals("网络错误", host.text("show_tv"));

        // With the network back, tapping connection_tv is expected to open the chat screen.
        host.tap("connection_tv");
        assertEquals(PrivateChatActivity.class, host.current().getClass());
    }

    /** The viewer opens the member's homepage from the member's newest topic in the community feed. */
    private static AppHost homepageFromTopic(String member, String topic, String viewer) throws Exception {
        // Logging the member in creates their row first; seedTopic then writes the topic under the
        // member's id.
        login(member);
        seedTopic(user(member), 1, topic);
        AppHost host = community(login(viewer), R.id.bbs_re);
        shown(host, inCommunity(host, R.id.recylist));
        // bg_ll opens the topic and user_img its author's homepage.
        return host.tap("bg_ll").tap("user_img");
    }

    /** Both texts show, the first above the other. */
    private static boolean above(List<String> texts, String first, String then) {
        // The texts are joined into one string and compared by the first index of each.
        String all = texts.toString();
        // If the second text is missing, indexOf returns -1 and the check fails; if a text appears
        // more than once, only its first occurrence counts.
        return all.contains(first) && all.indexOf(first) < all.indexOf(then);
    }

    @Test
    public void lectureRoomThenAskTheAssistant() throws Exception {
        // the room's lecturer (user 2 of the data file) gets the input bar
        AppHost host = login("13800000002");
        host.start("com.example.administrator.weihu.view.activity.my.ChatRoomListActivity");
        // The room list is expected to show a free room.
        assertTrue(has(shown(host, "recy"), "免费"));

        host.pick("recy", 0);
        assertEquals(ChatRoomsActivity.class, host.current().getClass());
        host.type("edit_et", "老师好69").tap("send_tv");
        assertNotNull(BackendServer.store().find("roomChats", "msg", "老师好69"));
        // The list is laid out before the second send, so the second message must show in a list
        // whose rows already exist.
        shown(host, "listview");
        host.type("edit_et", "再问69").tap("send_tv");
        assertTrue(has(shown(host, "listview"), "再问69"));

        // a listener asks the assistant instead
        host = login("13800000116");
        host.start("com.example.administrator.weihu.view.activity.my.ChatRoomListActivity");
        host.pick("recy", 0);
        assertTrue(above(shown(host, "listview"), "老师好69", "再问69"));
        // problem_ll is expected to open a private chat, so the question lands in chats, not
        // roomChats.
        host.tap("problem_ll");
        assertEquals(PrivateChatActivity.class, host.current().getClass());
        host.type("edit_et", "请问70").tap("send_tv");
        assertNotNull(BackendServer.store().find("chats", "msg", "请问70"));
    }

    @Test
    public void paidRoomIsMarkedAndGuestIsSentToLogIn() throws Exception {
        // The first room in the store is copied into a new HashMap, so the edits below make a new
        // room and leave the template row as it was.
        Map<String, Object> room = new HashMap<>(BackendServer.store().table("rooms").get(0));
        room.put("id", BackendServer.store().newId());
        room.put("roomId", "room69");
        // free 0 is expected to show as 收费 beside the free room.
        room.put("free", 0);
        // not started yet, due in 2 days, 3 hours and 30 minutes
        room.put("status", 0);
        // ((2*24+3)*60+30) is 3090 minutes; times 60_000 this is 185,400,000 ms ahead of now, and
        // the L suffix makes the product a long.
        room.put("startTime", System.currentTimeMillis() + ((2 * 24 + 3) * 60 + 30) * 60_000L);
        BackendServer.store().table("rooms").add(room);
        new AppHost().launch();
        AppHost host = new AppHost().launch();
        host.start("com.example.administrator.weihu.view.activity.my.ChatRoomListActivity");

        List<String> texts = shown(host, "recy");
        assertTrue(has(texts, "收费") && has(texts, "免费"));
        // The countdown is expected as day_tv 2 and a zero-padded hour_tv 03; texts.toString() is
        // the failure message.
        assertTrue(texts.toString(), texts.contains("day_tv: 2") && texts.contains("hour_tv: 03"));
        host.pick("recy", 0);
        // A guest opening the first room is expected to be sent to log in.
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    // the screens that nothing in the code starts, started as the system would
    private static final String SCREENS = "com.example.administrator.weihu.view.activity.";

    @Test
    public void smallVideoScreenRecordsAndShowsTheClip() throws Exception {
        AppHost host = login("13800000117");
        // record_tv on SmallVideoActivity opens the recorder; the next two taps on the recorder's
        // own record_tv record a clip.
        host.start(SCREENS + "bbs.SmallVideoActivity").tap("record_tv");
        assertEquals(VideoRecorder.class, host.current().getClass());

        host.tap("record_tv").tap("record_tv");

        // Only the toast's prefix is checked; the path after it is not.
        assertTrue(host.toast().startsWith("文件路径为 "));
    }

    @Test
    public void happyToShareListsVideosAndOpensOne() throws Exception {
        AppHost host = login("13800000118");
        host.start(SCREENS + "home.HappyToShareActivity");
        // host.texts is read here without a layout pass.
        assertTrue(has(host.texts(), "造口袋的更换"));

        host.pick("listview", 0);

        assertEquals(VideoDetailsActivity.class, host.current().getClass());
    }

    @Test
    public void demoScreensSwitchTabsSheetsAndCursor() throws Exception {
        AppHost host = login("13800000119");
        // On WuliActivity, tapping video_re is expected to show video_v and hide bbs_v.
        host.start(SCREENS + "us.WuliActivity").tap("video_re");
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.video_v).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(R.id.bbs_v).getVisibility());

        host.start(SCREENS + "video.TestBootSheetActivity").tap("tv");
        View sheet = host.current().findViewById(R.id.bottom_ll);
        // BottomSheetBehavior.from reads the behavior attached to bottom_ll; tapping tv is
        // expected to leave it expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());

        host.start(SCREENS + "bbs.RichTextEditActivity").type("richEditText", "富文本").tap("change_tv");
        // After change_tv the cursor is expected at the start of the text.
        assertEquals(0, ((EditText) host.find("richEditText")).getSelectionStart());

        host.start(SCREENS + "us.UploadVideoActivity").tap("upload_tv");
        // Tapping upload_tv is expected to leave the app on the same screen.
        assertEquals(UploadVideoActivity.class, host.current().getClass());
    }
}
