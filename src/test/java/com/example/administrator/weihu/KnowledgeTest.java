/*
 * Robolectric tests of the knowledge tab, driven through AppHost calls that chain because tap,
 * pick, type and hold return the host. guest() launches twice; nurse() copies user 2 from the
 * store under a new id, phone and imId, signs in by SMS from the home card and grants media
 * permissions; article() walks from the tab to the first article of the first category. Results on
 * screen are checked against backend tables read with rows(), which filters a store table by
 * key/value pairs compared through norm(). Voice and image comments finish their upload off the
 * test thread, so uploaded() settles and looks again a bounded number of times.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoListActivity;
import com.example.administrator.weihu.view.activity.us.LabelActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import cn.jzvd.JzvdStd;

/** The knowledge tab, articles, videos, comments, tags and search, from the app's start. */
@RunWith(AppTestRunner.class)
public class KnowledgeTest {

    /** The app at its main screen as a guest (a returning start). */
    private AppHost guest() throws Exception {
        // Only the second launch is returned; the first host is discarded.
        new AppHost().launch();
        return new AppHost().launch();
    }

    /** A certified nurse of her own (a copy of the data file's nurse), logged in by SMS from the home screen. */
    private AppHost nurse() throws Exception {
        Store store = BackendServer.store();
        // A copy, so the stored user 2 keeps its own id, phone and imId while the new row shares
        // the rest of its fields.
        Map<String, Object> nurse = new LinkedHashMap<>(store.user(2));
        int id = store.newId();
        // The phone is 139 followed by the id zero-padded to eight digits, for example id 42 gives
        // 13900000042, so each nurse gets her own phone.
        String phone = "139" + String.format("%08d", id);
        nurse.put("userId", id);
        nurse.put("phone", phone);
        nurse.put("imId", "im" + id);
        store.table("users").add(nurse);
        AppHost host = guest().tap("namep_tv");
        host.type("phonenum_et", phone).tap("getcode_tv");
        host.type("code_et", store.lastSmsCode(phone)).tap("login_tv");
        // Granted after login, ahead of the voice and camera comment tests.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return host;
    }

    private static int userId(AppHost host) {
        // Reads the signed-in user from DataCache's "userEntity"; with nobody signed in the cast
        // gives null and getUserId throws, so it is only called after nurse().
        return ((com.example.administrator.weihu.model.bean.UserEntity) com.example.administrator.weihu.controller.DataCache
                .getInstance(host.app()).getAsObject("userEntity")).getUserId();
    }

    /** The article "如何更换造口袋" (category 日常护理), opened from the knowledge tab. */
    private AppHost article(AppHost host) {
        // Knowledge tab, then the first category, then the first article in its list.
        return host.tap("talk_re").pick("recy", 0).pick("listview", 0);
    }

    /**
     * The varargs alternate key and value; every pair must match, no pairs match every row, and an
     * odd count throws on the missing value.
     */
    private static List<Map<String, Object>> rows(String kind, Object... keysAndValues) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : BackendServer.store().table(kind)) {
            boolean match = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Both sides go through norm, so 3 and 3.0 compare equal as "3".
                match &= norm(keysAndValues[i + 1]).equals(norm(r.get((String) keysAndValues[i])));
            }
            if (match) {
                out.add(r);
            }
        }
        return out;
    }

    private static String norm(Object o) {
        // Whole-valued numbers become their long digits; fractions and non-numbers use
        // String.valueOf, so null becomes "null".
        return o instanceof Number && ((Number) o).doubleValue() == Math.rint(((Number) o).doubleValue())
                ? "" + ((Number) o).longValue() : String.valueOf(o);
    }

    /** The user's comments of a content type, once the OSS upload (on the SDK's own threads) has led to one. */
    private static List<Map<String, Object>> uploaded(AppHost host, int contentType) {
        List<Map<String, Object>> found = rows("replies", "contentType", contentType, "userId", userId(host));
        // At most ten more settles follow the first look; if nothing appears the list stays empty
        // and the caller's size assertion fails.
        for (int i = 0; i < 10 && found.isEmpty(); i++) {
            host.settle();
            found = rows("replies", "contentType", contentType, "userId", userId(host));
        }
        return found;
    }

    private static String popupTip(AppHost host) {
        // Reads the tv text of the latest popup; with no popup shown this throws.
        return ((TextView) shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void knowledgeTabShowsTabsArticleCategoriesAndVideoSets() throws Exception {
        AppHost host = guest().tap("talk_re");

        // The tab list holds two tabs; the first shows two article categories and the second one
        // video set.
        assertEquals(2, ((ListView) host.find("parent_lv")).getAdapter().getCount());
        RecyclerView categories = (RecyclerView) host.find("recy");
        assertEquals(2, categories.getAdapter().getItemCount());
        host.pick("parent_lv", 1);
        assertEquals(1, categories.getAdapter().getItemCount());
        host.pick("parent_lv", 0);
        // Back on the first tab the video set's name must not appear, so the list really switched
        // back.
        assertFalse(host.texts().toString(), host.texts().toString().contains("造口护理入门"));
    }

    @Test
    public void articleCategoryListsItsArticles() throws Exception {
        AppHost host = guest().tap("talk_re").pick("recy", 0);

        assertEquals(HealthInfoListActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("title_tv: 日常护理"));
        assertTrue(host.texts().contains("title_tv: 如何更换造口袋"));
    }

    @Test
    public void articleShowsItsDetailRelatedArticlesAndComments() throws Exception {
        AppHost host = article(guest());

        assertEquals(HealthInfoDetailsActivity.class, host.current().getClass());
        assertEquals("如何更换造口袋", host.text("articletitle_tv"));
        assertEquals("2019-01-02 10:00:00", host.text("time_tv"));
        // The expected count is taken from the store: top-level replies (parentId 0) of type 3 on
        // target 2, so comments left by other tests are counted too.
        assertEquals("（" + rows("replies", "type", 3, "targetId", 2, "parentId", 0).size() + "条）", host.text("total_tv"));
        assertEquals(1, ((android.widget.AdapterView<?>) host.find("health_ls")).getAdapter().getCount());
    }

    @Test
    public void videoSetListsItsVideos() throws Exception {
        AppHost host = guest().tap("talk_re").pick("parent_lv", 1).pick("recy", 0);

        assertEquals(VideoListActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("title_tv: 造口护理入门"));
        ListView videos = ((PullToRefreshListView) host.find("listview")).getRefreshableView();
        // The pull-to-refresh list's adapter counts its header views, so they are subtracted to
        // get the videos alone.
        assertEquals(2, videos.getAdapter().getCount() - videos.getHeaderViewsCount());
        assertTrue(host.texts().contains("title: 造口袋的更换"));
    }

    @Test
    public void videoDetailSetsUpThePlayerAndListsTheRestOfItsSet() throws Exception {
        // bottom_re opens the first video of the set.
        AppHost host = guest().tap("talk_re").pick("parent_lv", 1).pick("recy", 0).tap("bottom_re");

        assertEquals(VideoDetailsActivity.class, host.current().getClass());
        assertEquals("造口袋的更换", host.text("title_tv"));
        JzvdStd player = (JzvdStd) host.find("videoplayer");
        assertEquals("http://video.media-host.example/vod/demo1.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(1, ((ListView) host.find("listview_related")).getAdapter().getCount());
    }

    @Test
    public void likingAnArticleCountsOnce() throws Exception {
        AppHost host = article(nurse());

        host.tap("like_ll");
        // The second tap must not add a like: the count stays 1 and the store holds one row.
        host.tap("like_ll");

        assertEquals("1", host.text("praise_tv"));
        assertEquals(1, rows("likes", "kind", "news", "targetId", 2, "userId", userId(host)).size());
    }

    @Test
    public void aGuestWhoLikesIsSentToLogIn() throws Exception {
        AppHost host = article(guest());

        host.tap("like_ll");

        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void collectingAndUncollectingAnArticle() throws Exception {
        AppHost host = article(nurse());

        host.tap("store_ll");
        assertEquals(1, rows("collections", "type", 3, "targetId", 2, "userId", userId(host)).size());
        // A second tap removes the collection row the first tap added.
        host.tap("store_ll");
        assertEquals(0, rows("collections", "type", 3, "targetId", 2, "userId", userId(host)).size());
    }

    @Test
    public void sharingAnArticleEarnsPoints() throws Exception {
        AppHost host = article(nurse());

        // The first share target in the grid is chosen; the points tip is read from the popup.
        host.tap("share_img").pick("gridview", 0);

        assertEquals("分享成功,+3积分", popupTip(host));
        assertEquals(1, rows("shares", "contentType", 3, "contentId", 2, "userId", userId(host)).size());
    }

    @Test
    public void aTextCommentAppearsUnderTheArticle() throws Exception {
        AppHost host = article(nurse());
        // The top-level count before posting, so the new total can be computed.
        int before = rows("replies", "type", 3, "targetId", 2, "parentId", 0).size();

        host.tap("talktv").type("edit_et", "写得很清楚").tap("send_tv");

        assertEquals("（" + (before + 1) + "条）", host.text("total_tv"));
        assertEquals("评论成功,+2积分", popupTip(host));
        assertEquals(1, rows("replies", "content", "写得很清楚", "userId", userId(host)).size());
    }

    @Test
    public void aCommentWithABannedWordIsRefused() throws Exception {
        AppHost host = article(nurse());

        host.tap("talktv").type("edit_et", "违禁内容").tap("send_tv");

        assertEquals("请检查填写的内容", host.toast());
        assertEquals(0, rows("replies", "userId", userId(host)).size());
    }

    @Test
    public void replyingInACommentThread() throws Exception {
        AppHost host = article(nurse());
        host.tap("talktv").type("edit_et", "第一条").tap("send_tv");

        host.pick("recy_comment", 0);
        assertEquals(CommentDetailsActivity.class, host.current().getClass());
        assertEquals("第一条", host.text("content_tv"));
        // The reply is sent from the comment's detail screen, and replyTotalnum counts it.
        host.tap("comment_tv").type("edit_et", "回复一下").tap("send_tv");

        assertEquals("1", host.text("replyTotalnum"));
        Map<String, Object> parent = rows("replies", "content", "第一条", "userId", userId(host)).get(0);
        // The reply is stored with the parent comment's id as its parentId.
        assertEquals(1, rows("replies", "content", "回复一下", "parentId", parent.get("id")).size());
    }

    @Test
    public void likingACommentCountsIt() throws Exception {
        AppHost host = article(nurse());
        host.tap("talktv").type("edit_et", "点赞我").tap("send_tv");
        host.pick("recy_comment", 0);

        host.tap("like_img");

        assertEquals("1", host.text("like_tv"));
        Map<String, Object> reply = rows("replies", "content", "点赞我", "userId", userId(host)).get(0);
        // The like is stored with kind "reply" against the comment's id.
        assertEquals(1, rows("likes", "kind", "reply", "targetId", reply.get("id")).size());
    }

    @Test
    public void aTagOpensWhatCarriesIt() throws Exception {
        AppHost host = article(guest());

        // The first tag on the article opens the screen listing what carries it.
        host.pick("recyclerview_label", 0);

        assertEquals(LabelActivity.class, host.current().getClass());
        assertEquals("造口袋", host.text("title_tv"));
        assertTrue(host.texts().contains("tv: 全部 . 2"));
    }

    @Test
    public void searchCountsResultsAndRefusesAnEmptyKeyword() throws Exception {
        AppHost host = guest().tap("talk_re").tap("search_re");

        // An empty keyword is refused with a toast before any search runs.
        host.tap("search_tv");
        assertEquals("请输入搜索内容", host.toast());
        host.type("search_et", "造口袋").tap("search_tv");

        RecyclerView.Adapter tabs = ((RecyclerView) host.find("recy_tab")).getAdapter();
        List<String> counts = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getItemCount(); i++) {
            // Each tab's holder is created and bound by hand, so every tab's text is read whether
            // or not it is laid out on screen.
            RecyclerView.ViewHolder tab = tabs.createViewHolder((RecyclerView) host.find("recy_tab"), tabs.getItemViewType(i));
            tabs.bindViewHolder(tab, i);
            counts.add(((TextView) tab.itemView.findViewById(R.id.tv)).getText().toString());
        }
        // The tabs come in a fixed order, each with its result count: all, topics, videos,
        // articles, advisory.
        assertEquals(java.util.Arrays.asList("全部·2", "话题·0", "视频·1", "文章·1", "咨询·0"), counts);
        List<String> texts = host.texts();
        assertTrue(texts.contains("title: 造口袋的更换"));
        assertTrue(texts.contains("title_tv: 如何更换造口袋"));
    }

    @Test
    public void aVoiceCommentIsUploadedAndPosted() throws Exception {
        AppHost host = article(nurse());
        host.tap("imgvoice").hold("recorder_button", 1.5);
        // The recording's path comes from the AudioRecorder singleton; the stored content must end
        // with that file's name.
        String path = com.example.administrator.weihu.model.customview.AudioRecorder.getInstance("").getFilePath();

        // Content type 4 holds voice comments and 3 image comments in these tests.
        List<Map<String, Object>> voices = uploaded(host, 4);
        assertEquals(1, voices.size());
        assertTrue(String.valueOf(voices.get(0).get("content")).endsWith(new java.io.File(path).getName()));
    }

    @Test
    public void anImageCommentFromTheCameraIsUploadedAndPosted() throws Exception {
        AppHost host = article(nurse());
        // The image-source popup closes over the comment box, which is in reach again.
        host.tap("imgadd").pick("recy_include", 0).tap("btn_camera").tap("send_tv");

        List<Map<String, Object>> images = uploaded(host, 3);
        assertEquals(1, images.size());
        // An uploaded image is stored with a content path containing /app/image/.
        assertTrue(String.valueOf(images.get(0).get("content")).contains("/app/image/"));
    }
}
