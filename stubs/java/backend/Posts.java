// Stand-in for the backend's content paths: topics, articles, videos, small videos, comments, likes, collections, search, home and weekly.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

final class Posts {
    static void register() {
        // topics
        on("topic/add", c -> {
            Map<String, Object> u = c.user();
            if (c.p("title").isEmpty() || c.p("content").isEmpty()) {
                throw new Fail(40002, "标题和内容不能为空");
            }
            c.t("topics").add(rec("id", c.store.newId(), "userId", u.get("userId"), "title", c.p("title"), "content", c.p("content"),
                    "images", strings(c.p("images")), "nym", c.p("nym").equals("1"), "column", c.i("column"), "tags", new ArrayList<>(),
                    "posttime", Store.now(), "hot", 0, "top", 0, "point", 0, "status", 0));
            return rec("score", award(c, u, "topic"), "tips", false);
        });
        on("topic/detailOfTopic", c -> {
            Map<String, Object> t = found(c.store.find("topics", "id", c.i("topicId")), "话题");
            t.put("hot", num(t.get("hot")) + 1);
            Map<String, Object> d = topicItem(c, t);
            d.put("tags", strings(t.get("tags")));
            d.put("posttime", t.get("posttime"));
            d.put("likeCount", likeCount(c, "topic", t.get("id")));
            d.put("like", liked(c, "topic", t.get("id")));
            d.put("collection", collected(c, 1, t.get("id")));
            return d;
        });
        on("topic/addLikeOfTopic", c -> score(like(c, "topic", found(c.store.find("topics", "id", c.i("topicId")), "话题").get("id"))));
        on("topic/addLikeOfNews", c -> score(like(c, "news", found(c.store.find("news", "id", c.i("newsId")), "文章").get("id"))));
        on("topic/columnList", c -> rec("columnList", columns(c)));
        on("topic/columns", c -> rec("columns", columns(c)));
        on("topic/hybridList", c -> {
            c.need();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : visibleTopics(c, null)) {
                items.add(topicItem(c, t));
            }
            for (Map<String, Object> v : visibleVideos(c)) {
                items.add(rec("id", v.get("id"), "user", uv(c.store, v.get("userId")), "images", strings(v.get("image")),
                        "watchUser", follows(c.store, c.myId(), v.get("userId")), "nym", false, "title", str(v.get("title")), "content", "",
                        "replyCount", replyCount(c, 5, v.get("id")), "hot", num(v.get("hot")), "point", 0, "top", 0, "type", 2));
            }
            return page(c, byIdDescending(items), "list", "pageCount");
        });
        on("topic/communityList", c -> {
            c.need();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : visibleTopics(c, null)) {
                if (c.i("columnId") <= 0 || same(t.get("column"), c.i("columnId"))) {
                    items.add(topicItem(c, t));
                }
            }
            return page(c, items, "list", "pageCount");
        });
        on("topic/stickList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : visibleTopics(c, null)) {
                if (num(t.get("top")) > 0) {
                    items.add(rec("id", t.get("id"), "title", t.get("title"), "hot", num(t.get("hot")), "point", num(t.get("point")), "top", num(t.get("top"))));
                }
            }
            return rec("stickList", items);
        });
        on("topic/listOfDoc", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : visibleTopics(c, null)) {
                Map<String, Object> author = c.store.user(num(t.get("userId")));
                if (author != null && num(author.get("userType")) == 2) {
                    items.add(topicItem(c, t));
                }
            }
            return page(c, items, "topics", "pageCount");
        });
        on("topic/moreOfTopic", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            Map<String, Object> of = found(c.store.find("topics", "id", c.i("relationTopicId")), "话题");
            for (Map<String, Object> t : visibleTopics(c, null)) {
                if (t != of && related(t, of, c.p("tags"), "column") && items.size() < 5) {
                    items.add(topicItem(c, t));
                }
            }
            return items;
        });
        on("topic/fensList", c -> talents(c, "fensList", "fensCount"));
        on("topic/readList", c -> talents(c, "readList", "readCount"));
        on("topic/stomaTimeList", c -> talents(c, "stomaTimeList", "stomaTime"));

        // articles and the knowledge base
        on("common/tabList", c -> c.t("tabs"));
        on("topic/newsClassList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> k : where(c.t("newsClasses"), "parentId", c.i("parentId"))) {
                items.add(rec("classId", num(k.get("classId")), "title", str(k.get("title")), "skip", bool(k.get("skip")), "newsId", num(k.get("newsId"))));
            }
            return rec("newsClassList", items);
        });
        on("topic/listOfNews", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> n : newestFirst(where(c.t("news"), "classId", c.i("classId")))) {
                items.add(newsItem(c, n));
            }
            return page(c, items, "news", "pageCount");
        });
        on("topic/detailOfNews", c -> {
            Map<String, Object> n = found(c.store.find("news", "id", c.i("newsId")), "文章");
            n.put("hot", num(n.get("hot")) + 1);
            return rec("title", str(n.get("title")), "content", str(n.get("content")), "posttime", str(n.get("posttime")), "hot", num(n.get("hot")),
                    "image", str(n.get("image")), "likeCount", likeCount(c, "news", n.get("id")), "like", liked(c, "news", n.get("id")),
                    "collection", collected(c, 3, n.get("id")), "paper", bool(n.get("paper")), "replyCount", replyCount(c, 3, n.get("id")),
                    "tags", strings(n.get("tags")));
        });
        on("topic/moreOfNews", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            Map<String, Object> of = found(c.store.find("news", "id", c.i("relationNewsId")), "文章");
            for (Map<String, Object> n : newestFirst(c.t("news"))) {
                if (n != of && related(n, of, c.p("tags"), "classId") && items.size() < 5) {
                    items.add(newsItem(c, n));
                }
            }
            return items;
        });

        // videos
        on("video/setList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> s : where(c.t("videoSets"), "tabId", c.i("tabId"))) {
                items.add(rec("classId", num(s.get("classId")), "title", str(s.get("title")), "image", str(s.get("image")),
                        "count", where(c.t("videos"), "classId", s.get("classId")).size()));
            }
            return rec("videoSetList", items);
        });
        on("video/detail", c -> {
            Map<String, Object> v = video(c, c.i("videoId"));
            return rec("title", str(v.get("title")), "content", str(v.get("content")), "hot", num(v.get("hot")), "publishTime", str(v.get("publishTime")),
                    "url", str(v.get("url")), "image", str(v.get("image")), "classId", num(v.get("classId")), "tags", strings(v.get("tags")),
                    "like", liked(c, "video", v.get("videoId")), "likeCount", likeCount(c, "video", v.get("videoId")),
                    "collection", collected(c, 2, v.get("videoId")));
        });
        on("video/addHot", c -> {
            Map<String, Object> v = video(c, c.i("videoId"));
            v.put("hot", num(v.get("hot")) + 1);
            return true;
        });
        on("video/addLike", c -> score(like(c, "video", video(c, c.i("videoId")).get("videoId"))));
        on("video/topicVideo", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            // The app may ask before it has the video's class: the class of videoId then.
            Object classId = c.p("classId").isEmpty() ? video(c, c.i("videoId")).get("classId") : c.i("classId");
            for (Map<String, Object> v : where(c.t("videos"), "classId", classId)) {
                if (!same(v.get("videoId"), c.i("videoId"))) {
                    items.add(videoItem(c, v));
                }
            }
            return rec("videoList", items);
        });
        on("video/listOfHot", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> v : sorted(c.t("videos"), "hot")) {
                if (items.size() < 4) {
                    items.add(videoItem(c, v));
                }
            }
            return items;
        });
        on("video/leLivingListByPublish", c -> page(c, shared(c, null), "videoList", "pageCount"));
        on("video/leLivingListByHot", c -> page(c, shared(c, "hot"), "videoList", "pageCount"));
        on("video/leLivingListByReply", c -> page(c, shared(c, "replyCount"), "videoList", "pageCount"));

        // small videos
        on("smallVideo/add", c -> {
            Map<String, Object> u = c.user();
            String id = c.p("aliVideoId");
            if (c.store.object("/vod/" + id + ".mp4") == null) {
                throw new Fail(40004, "视频不存在");
            }
            c.t("smallVideos").add(rec("id", c.store.newId(), "userId", u.get("userId"), "title", c.p("title"), "aliVideoId", id,
                    "url", VIDEO_HOST + "/vod/" + id + ".mp4", "image", c.store.object("/vod/" + id + ".jpg") == null ? "" : VIDEO_HOST + "/vod/" + id + ".jpg",
                    "posttime", Store.now(), "auditStatus", 1, "hot", 0));
            award(c, u, "smallVideo");
            return true;
        });
        on("smallVideo/list", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> v : column(c, c.p("column"))) {
                Map<String, Object> user = uv(c.store, v.get("userId"));
                items.add(rec("id", v.get("id"), "title", str(v.get("title")), "image", str(v.get("image")), "hot", str(v.get("hot")),
                        "like", "" + likeCount(c, "smallVideo", v.get("id")), "watch", follows(c.store, c.myId(), v.get("userId")), "user", user));
            }
            return page(c, items, "list", "pageCount");
        });
        on("smallVideo/detail", c -> swipe(c, column(c, c.p("column"))));
        on("smallVideo/mySmallVideoDetail", c -> swipe(c, newestFirst(where(c.t("smallVideos"), "userId", c.user().get("userId")))));
        on("smallVideo/otherSmallVideoDetail", c -> swipe(c, newestFirst(where(visibleVideos(c), "userId", c.i("userId")))));
        on("smallVideo/commonDetail", c -> rec("smallVideoDetail", smallVideo(c, found(c.store.find("smallVideos", "id", c.i("smallVideoId")), "视频"))));
        on("smallVideo/mySmallVideoList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> v : newestFirst(where(c.t("smallVideos"), "userId", c.user().get("userId")))) {
                items.add(rec("id", v.get("id"), "auditStatus", num(v.get("auditStatus")), "hot", str(v.get("hot")), "image", str(v.get("image")),
                        "url", str(v.get("url")), "like", "" + likeCount(c, "smallVideo", v.get("id"))));
            }
            return page(c, items, "list", "pageCount");
        });
        on("smallVideo/otherSmallVideoList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> v : newestFirst(where(visibleVideos(c), "userId", c.i("userId")))) {
                items.add(rec("smallVideoId", v.get("id"), "image", str(v.get("image")), "hot", str(v.get("hot")),
                        "like", "" + likeCount(c, "smallVideo", v.get("id"))));
            }
            return page(c, items, "list", "pageCount");
        });
        on("smallVideo/delSmallVideos", c -> {
            c.user();
            for (Object id : list(c.p("ids"))) {
                c.t("smallVideos").removeAll(where(c.t("smallVideos"), "id", id, "userId", c.myId()));
            }
            return rec("ids", list(c.p("ids")));
        });
        on("smallVideo/addHot", c -> {
            Map<String, Object> v = found(c.store.find("smallVideos", "id", c.i("smallVideoId")), "视频");
            v.put("hot", num(v.get("hot")) + 1);
            return true;
        });
        on("smallVideo/addLike", c -> score(like(c, "smallVideo", found(c.store.find("smallVideos", "id", c.i("smallVideoId")), "视频").get("id"))));
        on("smallVideo/share", c -> score(share(c, 5, c.i("smallVideoId"))));

        // comments, likes, collections, shares
        on("common/addParentReply", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> target = target(c, rec("type", c.i("type"), "targetId", c.i("targetId")));
            if (target.get("owner") == null) {
                throw new Fail(40004, "内容不存在或已删除");
            }
            reply(c, u, 0, num(target.get("owner")));
            return score(award(c, u, "reply"));
        });
        on("common/addChildReply", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> parent = found(c.store.find("replies", "id", c.i("parentId")), "评论");
            reply(c, u, num(parent.get("id")), c.i("toUserId") == 0 ? num(parent.get("userId")) : c.i("toUserId"));
            return score(award(c, u, "reply"));
        });
        on("common/parentRepList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            List<Map<String, Object>> all = where(c.t("replies"), "type", c.i("type"), "targetId", c.i("targetId"));
            for (Map<String, Object> r : newestFirst(where(all, "parentId", 0))) {
                Map<String, Object> item = replyItem(c, r);
                item.put("replyCount", where(c.t("replies"), "parentId", r.get("id")).size());
                items.add(item);
            }
            Map<String, Object> page = page(c, items, "parentRepList", "pageCount");
            page.put("replyCount", all.size());
            return page;
        });
        on("common/childRepList", c -> {
            Map<String, Object> parent = found(c.store.find("replies", "id", c.i("parentId")), "评论");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : where(c.t("replies"), "parentId", parent.get("id"))) {
                Map<String, Object> item = replyItem(c, r);
                Map<String, Object> to = uv(c.store, r.get("toUserId"));
                item.put("followUser", rec("userId", to.get("userId"), "userType", to.get("userType"), "trueName", to.get("trueName"), "nickName", to.get("nickName")));
                items.add(item);
            }
            Map<String, Object> page = page(c, items, "childRepList", "pageCount");
            Map<String, Object> p = replyItem(c, parent);
            p.put("replyCount", items.size());
            page.put("parentRep", p);
            return page;
        });
        on("common/addRepLike", c -> score(like(c, "reply", found(c.store.find("replies", "id", c.i("replyId")), "评论").get("id"))));
        on("common/checkReplyExist", c -> c.store.find("replies", "id", c.i("replyId")) != null);
        on("common/addCollection", c -> {
            Map<String, Object> u = c.user();
            if (target(c, rec("type", commentType(c.i("type")), "targetId", c.i("targetId"))).get("owner") == null) {
                throw new Fail(40004, "内容不存在或已删除");
            }
            if (!collected(c, c.i("type"), c.i("targetId"))) {
                c.t("collections").add(rec("id", c.store.newId(), "userId", u.get("userId"), "type", c.i("type"), "targetId", c.i("targetId"), "posttime", Store.now()));
                award(c, u, "collect");
            }
            return true;
        });
        on("common/cancelCollection", c -> {
            c.user();
            c.t("collections").removeAll(where(c.t("collections"), "userId", c.myId(), "type", c.i("type"), "targetId", c.i("targetId")));
            return true;
        });
        on("common/share", c -> score(share(c, c.i("contentType"), c.i("contentId"))));
        on("common/inviteShare", c -> share(c, 0, c.myId()) >= 0);
        on("common/antispam", c -> {
            for (String word : strings(c.store.setting("bannedWords"))) {
                if (contains(c.p("content"), word)) {
                    return false;
                }
            }
            return true;
        });

        // search
        on("common/listSearchKeyword", c -> c.store.setting("searchKeywords") == null ? new ArrayList<>() : c.store.setting("searchKeywords"));
        on("common/countOfSearch", c -> {
            int topics = searchTopics(c).size();
            int videos = searchVideos(c).size();
            int news = searchNews(c).size();
            int cases = searchCases(c).size();
            return rec("count", topics + videos + news + cases, "topicCount", topics, "videoCount", videos, "newsCount", news, "caseCount", cases);
        });
        on("common/search", c -> rec("topics", first(searchTopics(c)), "videos", first(searchVideos(c)), "news", first(searchNews(c)), "cases", first(searchCases(c))));
        on("common/searchMoreTopic", c -> page(c, searchTopics(c), "topics", "pageCount"));
        on("common/searchMoreVideo", c -> page(c, searchVideos(c), "videos", "pageCount"));
        on("common/searchMoreNews", c -> page(c, searchNews(c), "news", "pageCount"));
        on("common/searchMoreCase", c -> page(c, searchCases(c), "cases", "pageCount"));

        // rankings
        on("common/replyListByDay", c -> ranking(c, "replies", 1));
        on("common/replyListByWeek", c -> ranking(c, "replies", 7));
        on("common/replyListByMonth", c -> ranking(c, "replies", 30));
        on("common/likeListByDay", c -> ranking(c, "likes", 1));
        on("common/likeListByWeek", c -> ranking(c, "likes", 7));
        on("common/likeListByMonth", c -> ranking(c, "likes", 30));
        on("common/rankingList", c -> {
            List<Map<String, Object>> day = ranking(c, "replies", 1);
            List<Map<String, Object>> week = ranking(c, "replies", 7);
            List<Map<String, Object>> month = ranking(c, "replies", 30);
            List<Map<String, Object>> shown = !day.isEmpty() ? day : !week.isEmpty() ? week : month;
            return rec("type", !day.isEmpty() ? "day" : !week.isEmpty() ? "week" : !month.isEmpty() ? "month" : "day",
                    "dayData", !day.isEmpty(), "weekData", !week.isEmpty(), "monthData", !month.isEmpty(), "list", shown.subList(0, Math.min(3, shown.size())));
        });

        // home, weekly and notices
        on("home/banner", c -> c.t("banners"));
        on("home/userInfo", c -> {
            Map<String, Object> u = c.need();
            int viewed = 0;
            for (Map<String, Object> t : where(c.t("topics"), "userId", u.get("userId"))) {
                viewed += num(t.get("hot"));
            }
            return rec("userType", num(u.get("userType")), "viewedCount", viewed, "solveCount", Cases.answeredBy(c, u.get("userId")).size(),
                    "trueName", str(u.get("trueName")), "nickname", str(u.get("nickName")), "icon", str(u.get("icon")), "credit", num(u.get("credit")));
        });
        on("home/hotZone", c -> {
            Map<String, Object> zone = c.store.setting("hotZone") == null ? rec() : (Map<String, Object>) c.store.setting("hotZone");
            List<Map<String, Object>> periodicals = c.t("periodicals");
            Map<String, Object> latest = periodicals.isEmpty() ? rec() : periodicals.get(periodicals.size() - 1);
            List<Map<String, Object>> hottest = sorted(visibleTopics(c, null), "hot");
            Map<String, Object> me = c.me();
            return rec("latestPeriodicalId", num(latest.get("periodicalId")), "periodicalCover", str(latest.get("image")),
                    "periodicalNotice", me != null && latest.get("periodicalId") != null && !Users.isRead(c, me, "periodical", latest.get("periodicalId")),
                    "topicId", zone.get("topicId") != null ? num(zone.get("topicId")) : hottest.isEmpty() ? 0 : num(hottest.get(0).get("id")),
                    "idleCover", str(zone.get("idleCover")));
        });
        on("home/activityNotice", c -> {
            List<Map<String, Object>> notices = c.t("activityNotices");
            Map<String, Object> n = notices.isEmpty() ? rec() : notices.get(notices.size() - 1);
            Map<String, Object> me = c.me();
            return rec("notice", me != null && n.get("id") != null && !Users.isRead(c, me, "activityNotice", n.get("id")),
                    "activityNotice", rec("id", num(n.get("id")), "image", str(n.get("image")), "skipType", num(n.get("skipType")), "skipData", str(n.get("skipData"))));
        });
        on("home/updateClick", c -> {
            Users.markRead(c, c.need(), "activityNotice", c.i("noticeId"));
            return true;
        });
        on("notice/periodicalRead", c -> {
            Users.markRead(c, c.need(), "periodical", c.i("markDataId"));
            return true;
        });
        on("periodical/list", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> p : newestFirst(c.t("periodicals"))) {
                items.add(rec("periodicalId", num(p.get("periodicalId")), "title", str(p.get("title")), "brief", str(p.get("brief")), "image", str(p.get("image"))));
            }
            return page(c, items, "periodicals", "pageCount");
        });
        on("periodical/detail", c -> {
            Map<String, Object> p = found(c.store.find("periodicals", "periodicalId", c.i("periodicalId")), "周刊");
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Object id : list(p.get("videoIds"))) {
                videos.add(videoItem(c, video(c, num(id))));
            }
            List<Map<String, Object>> news = new ArrayList<>();
            for (Object id : list(p.get("newsIds"))) {
                news.add(newsItem(c, found(c.store.find("news", "id", id), "文章")));
            }
            List<Map<String, Object>> votes = where(c.t("votes"), "periodicalId", p.get("periodicalId"));
            List<Map<String, Object>> mine = where(votes, "userId", c.myId());
            return rec("title", str(p.get("title")), "brief", str(p.get("brief")), "image", str(p.get("image")), "content", str(p.get("content")),
                    "voteType", mine.isEmpty() ? 0 : num(mine.get(0).get("attitudeType")), "voteUpCount", "" + where(votes, "attitudeType", 1).size(),
                    "voteDownCount", "" + where(votes, "attitudeType", 2).size(), "videos", videos, "news", news);
        });
        on("periodical/vote", c -> {
            Map<String, Object> u = c.user();
            found(c.store.find("periodicals", "periodicalId", c.i("periodicalId")), "周刊");
            if (!where(c.t("votes"), "periodicalId", c.i("periodicalId"), "userId", u.get("userId")).isEmpty()) {
                throw new Fail(40002, "每人每期只能投一次");
            }
            c.t("votes").add(rec("periodicalId", c.i("periodicalId"), "userId", u.get("userId"), "attitudeType", c.i("attitudeType"),
                    "attitudeContent", c.p("attitudeContent"), "posttime", Store.now()));
            return true;
        });
        on("trends/list", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> f : where(c.t("follows"), "userId", u.get("userId"))) {
                for (Map<String, Object> t : trends(c, f.get("followId"))) {
                    t.put("user", uv(c.store, f.get("followId")));
                    items.add(t);
                }
            }
            Collections.sort(items, (a, b) -> num(b.get("trendsPushId")) - num(a.get("trendsPushId")));
            return page(c, items, "trends", "pageCount");
        });
        on("notice/trendsPush", c -> {
            Map<String, Object> u = c.need();
            for (Map<String, Object> f : where(c.t("follows"), "userId", u.get("userId"))) {
                for (Map<String, Object> t : trends(c, f.get("followId"))) {
                    if (num(t.get("trendsPushId")) > num(u.get("trendsRead"))) {
                        return true;
                    }
                }
            }
            return false;
        });
        on("notice/trendsPushRead", c -> {
            Map<String, Object> u = c.need();
            u.put("trendsRead", Math.max(num(u.get("trendsRead")), c.i("markDataId")));
            return true;
        });
    }

    static final String VIDEO_HOST = "http://video.media-host.example";

    static List<Map<String, Object>> columns(Api.Call c) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> k : c.t("columns")) {
            items.add(rec("id", num(k.get("id")), "name", str(k.get("name"))));
        }
        return items;
    }

    /** Published topics, newest first, of userId or of everyone (null). */
    static List<Map<String, Object>> visibleTopics(Api.Call c, Object userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(c.t("topics"))) {
            if (num(t.get("status")) == 0 && (userId == null || same(t.get("userId"), userId))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Small videos that passed review, newest first. */
    static List<Map<String, Object>> visibleVideos(Api.Call c) {
        return newestFirst(where(c.t("smallVideos"), "auditStatus", 1));
    }

    static List<Map<String, Object>> column(Api.Call c, String column) {
        List<Map<String, Object>> videos = visibleVideos(c);
        if (column.equals("1")) {
            Collections.sort(videos, Comparator.comparingInt(v -> -(likeCount(c, "smallVideo", v.get("id")) + num(v.get("hot")))));
        } else if (column.equals("0")) {
            Collections.sort(videos, Comparator.comparingInt(v -> -where(c.t("shares"), "contentType", 5, "contentId", v.get("id")).size()));
        }
        return videos;
    }

    /** The swipe feed: from smallVideoId on ("times" 1) or after it (later times), ten at a time. */
    static Map<String, Object> swipe(Api.Call c, List<Map<String, Object>> videos) {
        int start = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (same(videos.get(i).get("id"), c.i("smallVideoId"))) {
                start = c.p("times").equals("1") ? i : i + 1;
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> v : videos.subList(Math.min(start, videos.size()), Math.min(start + PAGE_SIZE, videos.size()))) {
            items.add(smallVideo(c, v));
        }
        return rec("list", items);
    }

    static Map<String, Object> smallVideo(Api.Call c, Map<String, Object> v) {
        return rec("id", v.get("id"), "user", uv(c.store, v.get("userId")), "followStatus", follows(c.store, c.myId(), v.get("userId")),
                "title", str(v.get("title")), "url", str(v.get("url")), "image", str(v.get("image")), "like", likeCount(c, "smallVideo", v.get("id")),
                "replyCount", replyCount(c, 5, v.get("id")), "likeStatus", liked(c, "smallVideo", v.get("id")),
                "collectionStatus", collected(c, 4, v.get("id")), "auditStatus", num(v.get("auditStatus")));
    }

    static Map<String, Object> topicItem(Api.Call c, Map<String, Object> t) {
        return rec("id", t.get("id"), "user", uv(c.store, t.get("userId")), "images", strings(t.get("images")),
                "watchUser", follows(c.store, c.myId(), t.get("userId")), "nym", bool(t.get("nym")), "title", str(t.get("title")),
                "content", str(t.get("content")), "replyCount", replyCount(c, 1, t.get("id")), "hot", num(t.get("hot")),
                "point", num(t.get("point")), "top", num(t.get("top")), "type", 1,
                "from", bool(t.get("nym")) ? "匿名" : displayName(c.store.user(num(t.get("userId"))) == null ? rec() : c.store.user(num(t.get("userId")))));
    }

    static Map<String, Object> topicTrend(Api.Call c, Map<String, Object> t) {
        return rec("posttime", t.get("posttime"), "user", uv(c.store, t.get("userId")),
                "trendsContent", rec("content", str(t.get("content")), "title", str(t.get("title")), "images", strings(t.get("images")),
                        "hot", num(t.get("hot")), "likeCount", likeCount(c, "topic", t.get("id")), "replyCount", replyCount(c, 1, t.get("id")),
                        "targetId", t.get("id")));
    }

    static Map<String, Object> newsItem(Api.Call c, Map<String, Object> n) {
        return rec("id", num(n.get("id")), "title", str(n.get("title")), "brief", str(n.get("brief")), "image", str(n.get("image")),
                "hot", num(n.get("hot")), "replyCount", replyCount(c, 3, n.get("id")), "from", str(n.get("source")), "source", str(n.get("source")));
    }

    static Map<String, Object> videoItem(Api.Call c, Map<String, Object> v) {
        return rec("videoId", num(v.get("videoId")), "id", num(v.get("videoId")), "title", str(v.get("title")), "content", str(v.get("content")),
                "image", str(v.get("image")), "url", str(v.get("url")), "hot", num(v.get("hot")), "replyCount", replyCount(c, 2, v.get("videoId")));
    }

    static Map<String, Object> video(Api.Call c, int videoId) {
        return found(c.store.find("videos", "videoId", videoId), "视频");
    }

    static List<Map<String, Object>> shared(Api.Call c, String order) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> v : newestFirst(c.t("videos"))) {
            if (bool(v.get("leLiving"))) {
                items.add(videoItem(c, v));
            }
        }
        return order == null ? items : sorted(items, order);
    }

    /** Records ordered by a number key, largest first. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> records, String key) {
        List<Map<String, Object>> out = new ArrayList<>(records);
        Collections.sort(out, Comparator.comparingInt(r -> -num(r.get(key))));
        return out;
    }

    static List<Map<String, Object>> byIdDescending(List<Map<String, Object>> records) {
        return sorted(records, "id");
    }

    /** Related by a shared tag, or without tags by the same column or class. */
    static boolean related(Map<String, Object> record, Map<String, Object> of, String tags, String group) {
        return strings(tags).isEmpty() ? same(record.get(group), of.get(group)) : tagged(record, strings(tags));
    }

    static boolean tagged(Map<String, Object> record, List<String> tags) {
        for (String tag : strings(record.get("tags"))) {
            if (tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /** Comment target: type 1 topic, 2 video, 3 article, 4 weekly, 5 small video; owner is null when it does not exist. */
    static Map<String, Object> target(Api.Call c, Map<String, Object> r) {
        int type = num(r.get("type"));
        Object id = r.get("targetId");
        Map<String, Object> t = type == 1 ? c.store.find("topics", "id", id) : type == 2 ? c.store.find("videos", "videoId", id)
                : type == 3 ? c.store.find("news", "id", id) : type == 4 ? c.store.find("periodicals", "periodicalId", id)
                : type == 5 ? c.store.find("smallVideos", "id", id) : null;
        Map<String, Object> out = rec("targetId", num(id), "targetType", type, "title", "", "images", new ArrayList<>(), "content", "",
                "hot", 0, "replyCount", replyCount(c, type, id), "source", "");
        if (t != null) {
            out.put("title", str(t.get("title")));
            out.put("images", t.get("images") != null ? strings(t.get("images")) : strings(t.get("image")));
            out.put("content", str(t.get(type == 3 ? "brief" : "content")));
            out.put("hot", num(t.get("hot")));
            out.put("source", str(t.get("source")));
            out.put("owner", t.get("userId") == null ? 0 : t.get("userId"));
        }
        return out;
    }

    /** Collections number small videos 4; comments, and the collection list that the app reads, number them 5. */
    static int commentType(int collectionType) {
        return collectionType == 4 ? 5 : collectionType;
    }

    static int replyCount(Api.Call c, int type, Object targetId) {
        return where(c.t("replies"), "type", type, "targetId", targetId).size();
    }

    static void reply(Api.Call c, Map<String, Object> u, int parentId, int toUserId) {
        if (c.p("content").isEmpty()) {
            throw new Fail(40002, "内容不能为空");
        }
        c.t("replies").add(rec("id", c.store.newId(), "userId", u.get("userId"), "type", c.i("type"), "targetId", c.i("targetId"),
                "parentId", parentId, "toUserId", toUserId, "contentType", c.p("contentType").isEmpty() ? 1 : c.i("contentType"),
                "content", c.p("content"), "seconds", c.i("seconds"), "posttime", Store.now(), "read", false));
    }

    static Map<String, Object> replyItem(Api.Call c, Map<String, Object> r) {
        return rec("replyId", r.get("id"), "user", uv(c.store, r.get("userId")), "replyTime", r.get("posttime"), "content", r.get("content"),
                "contentType", r.get("contentType"), "seconds", r.get("seconds"), "like", liked(c, "reply", r.get("id")),
                "likeCount", likeCount(c, "reply", r.get("id")));
    }

    static boolean liked(Api.Call c, String kind, Object id) {
        return !where(c.t("likes"), "kind", kind, "targetId", id, "userId", c.myId()).isEmpty();
    }

    static int likeCount(Api.Call c, String kind, Object id) {
        return where(c.t("likes"), "kind", kind, "targetId", id).size();
    }

    /** Likes once per user; the credits earned. */
    static int like(Api.Call c, String kind, Object id) {
        Map<String, Object> u = c.user();
        if (liked(c, kind, id)) {
            return 0;
        }
        c.t("likes").add(rec("kind", kind, "targetId", id, "userId", u.get("userId"), "posttime", Store.now()));
        return award(c, u, "like");
    }

    static boolean collected(Api.Call c, int type, Object id) {
        return !where(c.t("collections"), "userId", c.myId(), "type", type, "targetId", id).isEmpty();
    }

    static int share(Api.Call c, int contentType, int contentId) {
        Map<String, Object> u = c.user();
        c.t("shares").add(rec("userId", u.get("userId"), "contentType", contentType, "contentId", contentId,
                "shareType", c.p("shareType"), "posttime", Store.now()));
        return award(c, u, contentType == 0 ? "inviteShare" : "share");
    }

    static Map<String, Object> talents(Api.Call c, String listKey, String measure) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> u : c.t("users")) {
            int type = num(u.get("userType"));
            if (type <= 0 || measure.equals("stomaTime") && (type == 2 || str(u.get("stomaTime")).isEmpty())) {
                continue;
            }
            Map<String, Object> item = rec("user", uv(c.store, u.get("userId")), "watch", follows(c.store, c.myId(), u.get("userId")));
            if (measure.equals("fensCount")) {
                item.put(measure, where(c.t("follows"), "followId", u.get("userId")).size());
            } else if (measure.equals("readCount")) {
                int reads = 0;
                for (Map<String, Object> t : visibleTopics(c, u.get("userId"))) {
                    reads += num(t.get("hot"));
                }
                item.put(measure, reads);
            } else {
                String digits = str(u.get("stomaTime")).replaceAll("[^0-9]", "") + "00000000";
                item.put("order", -num(digits.substring(0, 8)));
            }
            items.add(item);
        }
        items = sorted(items, measure.equals("stomaTime") ? "order" : measure);
        for (Map<String, Object> item : items) {
            item.remove("order");
        }
        return page(c, items, listKey, "pageCount");
    }

    /** Users ranked by the replies they wrote, or the likes their topics and replies got, in the last days. */
    static List<Map<String, Object>> ranking(Api.Call c, String kind, int days) {
        String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - (days - 1) * 86400000L));
        Map<Object, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> r : c.t(kind)) {
            if (str(r.get("posttime")).compareTo(since) < 0) {
                continue;
            }
            Object userId = r.get("userId");
            if (kind.equals("likes")) {
                Map<String, Object> liked = r.get("kind").equals("reply") ? c.store.find("replies", "id", r.get("targetId"))
                        : r.get("kind").equals("topic") ? c.store.find("topics", "id", r.get("targetId"))
                        : r.get("kind").equals("smallVideo") ? c.store.find("smallVideos", "id", r.get("targetId")) : null;
                userId = liked == null ? null : liked.get("userId");
            }
            if (userId != null) {
                counts.put(num(userId), (counts.containsKey(num(userId)) ? counts.get(num(userId)) : 0) + 1);
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<Object, Integer> e : counts.entrySet()) {
            items.add(rec("user", uv(c.store, e.getKey()), "count", e.getValue()));
        }
        items = sorted(items, "count");
        return items.subList(0, Math.min(20, items.size()));
    }

    static boolean matches(Api.Call c, Map<String, Object> r, String... fields) {
        List<String> tags = strings(c.p("tags"));
        if (!tags.isEmpty()) {
            return tagged(r, tags);
        }
        for (String f : fields) {
            if (contains(r.get(f), c.p("keyword"))) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, Object>> searchTopics(Api.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : visibleTopics(c, null)) {
            if (matches(c, t, "title", "content")) {
                out.add(topicItem(c, t));
            }
        }
        return out;
    }

    static List<Map<String, Object>> searchVideos(Api.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : newestFirst(c.t("videos"))) {
            if (matches(c, v, "title", "content")) {
                out.add(videoItem(c, v));
            }
        }
        return out;
    }

    static List<Map<String, Object>> searchNews(Api.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(c.t("news"))) {
            if (matches(c, n, "title", "brief", "content")) {
                out.add(newsItem(c, n));
            }
        }
        return out;
    }

    static List<Map<String, Object>> searchCases(Api.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : newestFirst(c.t("cases"))) {
            if (matches(c, k, "title", "detail")) {
                out.add(Cases.caseItem(c, k));
            }
        }
        return out;
    }

    static List<Map<String, Object>> first(List<Map<String, Object>> items) {
        return items.subList(0, Math.min(3, items.size()));
    }

    /** What userId posted: topics (2), cases (3) and small videos (4), newest first. */
    static List<Map<String, Object>> trends(Api.Call c, Object userId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : visibleTopics(c, userId)) {
            items.add(trend(2, t, t.get("title"), t.get("content"), strings(t.get("images")), t.get("hot"), replyCount(c, 1, t.get("id"))));
        }
        for (Map<String, Object> k : where(c.t("cases"), "userId", userId)) {
            items.add(trend(3, k, k.get("title"), k.get("detail"), strings(k.get("images")), 0, where(c.t("caseReplies"), "caseId", k.get("id")).size()));
        }
        for (Map<String, Object> v : where(visibleVideos(c), "userId", userId)) {
            items.add(trend(4, v, v.get("title"), "", strings(v.get("image")), v.get("hot"), replyCount(c, 5, v.get("id"))));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : sorted(items, "trendsPushId")) {
            out.add(t);
        }
        return out;
    }

    static Map<String, Object> trend(int type, Map<String, Object> r, Object title, Object content, List<String> images, Object hot, int replies) {
        String time = str(r.get("posttime"));
        return rec("trendsType", type, "trendsPushId", r.get("id"), "id", r.get("id"), "posttime", time,
                "year", time.length() >= 10 ? time.substring(0, 4) : "", "month", time.length() >= 10 ? time.substring(5, 7) : "",
                "day", time.length() >= 10 ? time.substring(8, 10) : "",
                "trendsContent", rec("title", str(title), "content", str(content), "images", images, "hot", num(hot), "replyCount", replies,
                        "targetId", r.get("id"), "dataId", r.get("id")));
    }
}
