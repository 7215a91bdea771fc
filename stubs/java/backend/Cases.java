// Stand-in for the backend's advisory paths (/app/case/...: cases, their replies, thank-you notes, experts) and lecture rooms (/app/room/...).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

final class Cases {
    static final String[] RATINGS = {"", "不满意", "还不知道", "一般", "满意", "很满意"};
    static final long LOCK_MILLIS = 60 * 60 * 1000L;

    static void register() {
        on("case/add", c -> {
            Map<String, Object> u = c.user();
            if (c.p("title").isEmpty()) {
                throw new Fail(40002, "标题不能为空");
            }
            int id = c.store.newId();
            c.t("cases").add(rec("id", id, "userId", u.get("userId"), "title", c.p("title"), "detail", c.p("detail"), "images", strings(c.p("images")),
                    "posttime", Store.now(), "replyUserId", 0, "caseStatus", 0, "complete", false));
            return id;
        });
        on("case/detail", c -> {
            Map<String, Object> k = theCase(c);
            int me = c.myId();
            int doctor = num(k.get("replyUserId"));
            boolean mine = same(k.get("userId"), me);
            boolean reply = mine || certifiedDoctor(c.me()) && (num(k.get("caseStatus")) == 0 || doctor == me);
            Map<String, Object> replyUser = uv(c.store, doctor);
            return rec("case", rec("title", k.get("title"), "content", str(k.get("detail")), "images", strings(k.get("images")), "reply", reply,
                    "replyUserId", doctor, "creatorId", num(k.get("userId")), "caseStatus", num(k.get("caseStatus")), "complete", bool(k.get("complete")),
                    "fullName", str(k.get("fullName")), "sex", same(k.get("sex"), 1) ? "男" : same(k.get("sex"), 2) ? "女" : "", "age", num(k.get("age")), "stomaTime", str(k.get("stomaTime")),
                    "stomaTypeName", stomaTypeName(k.get("stomaType"))), "replyUser", replyUser);
        });
        on("case/lock", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> k = theCase(c);
            if (!certifiedDoctor(u)) {
                throw new Fail(40002, "只有认证医护可以解答");
            }
            if (num(k.get("caseStatus")) != 0 && !same(k.get("replyUserId"), u.get("userId"))) {
                throw new Fail(40002, "该咨询已被其他医护解答");
            }
            if (num(k.get("caseStatus")) == 0) {
                k.put("caseStatus", 1);
                k.put("replyUserId", u.get("userId"));
                k.put("lockTime", System.currentTimeMillis());
            }
            return rec("caseId", k.get("id"), "lockTime", k.get("lockTime"));
        });
        on("case/reply", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> k = theCase(c);
            boolean doctor = same(k.get("replyUserId"), u.get("userId"));
            if (!doctor && !same(k.get("userId"), u.get("userId"))) {
                throw new Fail(40002, "无法回复该咨询");
            }
            if (c.p("content").isEmpty()) {
                throw new Fail(40002, "内容不能为空");
            }
            if (doctor) {
                k.put("caseStatus", 2);
            }
            c.t("caseReplies").add(rec("id", c.store.newId(), "caseId", k.get("id"), "userId", u.get("userId"), "content", c.p("content"),
                    "contentType", c.p("contentType").isEmpty() ? 1 : c.i("contentType"), "seconds", c.i("seconds"), "posttime", Store.now(), "read", false));
            return true;
        });
        on("case/complete", c -> {
            Map<String, Object> k = theCase(c);
            if (!same(k.get("userId"), c.user().get("userId"))) {
                throw new Fail(40002, "只有提问者可以补充资料");
            }
            for (String key : new String[]{"fullName", "sex", "stomaTime"}) {
                k.put(key, c.p(key));
            }
            k.put("age", c.i("age"));
            k.put("stomaType", c.i("stomaType"));
            k.put("complete", true);
            return true;
        });
        on("case/listCaseReply", c -> replies(c, true));
        on("case/moreReplyOfCase", c -> replies(c, false));
        on("case/homePage", c -> {
            List<Map<String, Object>> nobody = new ArrayList<>();
            for (Map<String, Object> k : open(c)) {
                if (nobody.size() < 5) {
                    nobody.add(caseItem(c, k));
                }
            }
            List<Map<String, Object>> professors = professors(c, "0");
            return rec("professors", professors.subList(0, Math.min(3, professors.size())), "nobodyCases", nobody);
        });
        on("case/randomCases", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> k : answered(c)) {
                items.add(caseItem(c, k));
            }
            Collections.shuffle(items);
            return rec("replyCases", items.subList(0, Math.min(3, items.size())));
        });
        on("case/index", c -> {
            Map<String, Object> u = c.need();
            List<Map<String, Object>> nobody = new ArrayList<>();
            for (Map<String, Object> k : open(c)) {
                nobody.add(caseItem(c, k));
            }
            List<Map<String, Object>> replied = new ArrayList<>();
            for (Map<String, Object> k : answered(c)) {
                replied.add(caseItem(c, k));
            }
            List<Map<String, Object>> comments = notes(c, c.t("notes"));
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : Posts.visibleTopics(c, null)) {
                if (certifiedDoctor(c.store.user(num(t.get("userId")))) && topics.size() < 3) {
                    topics.add(Posts.topicItem(c, t));
                }
            }
            List<Map<String, Object>> professors = professors(c, "0");
            return rec("professors", professors.subList(0, Math.min(3, professors.size())), "nobodyCases", nobody.subList(0, Math.min(3, nobody.size())),
                    "nobodyCount", nobody.size(), "replyCases", replied.subList(0, Math.min(3, replied.size())), "replyCount", replied.size(),
                    "comments", comments.subList(0, Math.min(3, comments.size())), "commentsCount", comments.size(), "topics", topics,
                    "isProfessor", certifiedDoctor(u));
        });
        on("case/moreAllCasesOfNobody", c -> lists(c, open(c), "nobodyPageCount"));
        on("case/moreAllCasesOfReply", c -> lists(c, answered(c), "replyPageCount"));
        on("case/moreMineCasesOfNobody", c -> {
            Object me = c.user().get("userId");
            List<Map<String, Object>> mine = new ArrayList<>(where(open(c), "userId", me));
            return lists(c, mine, "nobodyPageCount", where(answered(c), "userId", me).size());
        });
        on("case/moreMineCasesOfReply", c -> {
            Object me = c.user().get("userId");
            return lists(c, where(answered(c), "userId", me), "replyPageCount", where(open(c), "userId", me).size());
        });
        on("case/moreMineCasesOfDoc", c -> {
            Object me = c.user().get("userId");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> k : newestFirst(c.t("cases"))) {
                if (same(state(k).get("replyUserId"), me)) {
                    mine.add(k);
                }
            }
            return lists(c, mine, "pageCount");
        });
        on("case/moreProfessor", c -> page(c, professors(c, c.p("province")), "professorInfos", "pageCount"));
        on("case/addContent", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> doctor = found(c.store.user(c.i("userId")), "医护");
            if (num(doctor.get("userType")) != 2) {
                throw new Fail(40002, "只能给医护写感谢信");
            }
            c.t("notes").add(rec("id", c.store.newId(), "userId", u.get("userId"), "docUserId", doctor.get("userId"), "effect", c.i("effect"),
                    "manner", c.i("manner"), "illnessName", c.p("illnessName"), "expend", c.p("expend"), "remark", c.p("remark"), "posttime", Store.now()));
            return true;
        });
        on("case/moreAllComment", c -> page(c, notes(c, c.t("notes")), "comments", "pageCount"));
        on("case/moreCommentOfDoc", c -> page(c, notes(c, where(c.t("notes"), "docUserId", c.i("userId"))), "comments", "pageCount"));

        on("room/roomList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : c.t("rooms")) {
                items.add(rec("id", num(r.get("id")), "roomId", str(r.get("roomId")), "title", str(r.get("title")), "image", str(r.get("image")),
                        "free", num(r.get("free")), "status", num(r.get("status")), "lecturer", displayName(user(c, r.get("lecturerId"))),
                        "jobTitle", num(user(c, r.get("lecturerId")).get("jobTitle")), "hospital", str(user(c, r.get("lecturerId")).get("hospitalName")),
                        "clinic", str(user(c, r.get("lecturerId")).get("clinic")), "numbers", num(r.get("numbers")),
                        "lectureTime", str(r.get("lectureTime")), "startTime", r.get("startTime") == null ? 0 : r.get("startTime")));
            }
            return page(c, items, "roomList", "pageCount");
        });
        on("common/checkRoomExist", c -> c.store.find("rooms", "roomId", c.p("roomId")) != null);
        on("room/addView", c -> {
            Map<String, Object> r = room(c);
            r.put("numbers", num(r.get("numbers")) + 1);
            return true;
        });
        on("room/addRoomChatRecord", c -> {
            Map<String, Object> u = c.need();
            room(c);
            Map<String, Object> r = rec("roomId", c.p("roomId"), "fromUserId", u.get("userId"), "type", c.i("type"), "seconds", c.i("seconds"));
            for (String key : new String[]{"fromUserIm", "msg", "chatTime", "msgId"}) {
                r.put(key, c.p(key));
            }
            c.t("roomChats").add(r);
            return true;
        });
        on("room/roomChatRecordList", c -> {
            Map<String, Object> r = room(c);
            Map<String, Object> lecturer = user(c, r.get("lecturerId"));
            Map<String, Object> assistant = user(c, r.get("assistantId"));
            List<Map<String, Object>> messages = where(c.t("roomChats"), "roomId", c.p("roomId"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> m : newestFirst(messages)) {
                items.add(rec("chatTime", m.get("chatTime"), "fromUserIm", m.get("fromUserIm"), "fromUserId", m.get("fromUserId"),
                        "fromUserIcon", str(user(c, m.get("fromUserId")).get("icon")), "type", m.get("type"), "msg", m.get("msg"), "seconds", m.get("seconds")));
            }
            Map<String, Object> page = oldestFirst(page(c, items, "list", "pageCount"), "list");
            page.put("roomDetail", rec("title", str(r.get("title")), "status", num(r.get("status")), "jobTitle", num(lecturer.get("jobTitle")),
                    "lecturer", displayName(lecturer), "lecturerId", num(r.get("lecturerId")), "hospital", str(lecturer.get("hospitalName")),
                    "clinic", str(lecturer.get("clinic")), "assistantId", num(r.get("assistantId")), "assistantName", displayName(assistant),
                    "assistantIcon", str(assistant.get("icon")), "assistantImId", str(assistant.get("imId")), "helperImId", str(r.get("helperImId")),
                    "numbers", num(r.get("numbers")), "messageCount", messages.size(), "startTime", r.get("startTime") == null ? 0 : r.get("startTime")));
            return page;
        });
    }

    static Map<String, Object> theCase(Api.Call c) {
        return state(found(c.store.find("cases", "id", c.i("caseId")), "咨询"));
    }

    /** A lock that ran out without an answer sets the case free again. */
    static Map<String, Object> state(Map<String, Object> k) {
        if (num(k.get("caseStatus")) == 1 && k.get("lockTime") instanceof Long && System.currentTimeMillis() - (Long) k.get("lockTime") > LOCK_MILLIS) {
            k.put("caseStatus", 0);
            k.put("replyUserId", 0);
        }
        return k;
    }

    static boolean certifiedDoctor(Map<String, Object> u) {
        return u != null && num(u.get("userType")) == 2 && num(u.get("status")) == 2;
    }

    static Map<String, Object> user(Api.Call c, Object userId) {
        Map<String, Object> u = c.store.user(num(userId));
        return u == null ? rec() : u;
    }

    static Map<String, Object> room(Api.Call c) {
        Map<String, Object> r = c.store.find("rooms", "roomId", c.p("roomId"));
        if (r == null) {
            throw new Fail(40004, "暂无数据");
        }
        return r;
    }

    /** Cases no doctor has answered yet, newest first. */
    static List<Map<String, Object>> open(Api.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : newestFirst(c.t("cases"))) {
            if (num(state(k).get("caseStatus")) != 2) {
                out.add(k);
            }
        }
        return out;
    }

    static List<Map<String, Object>> answered(Api.Call c) {
        return newestFirst(where(c.t("cases"), "caseStatus", 2));
    }

    static List<Map<String, Object>> answeredBy(Api.Call c, Object doctorId) {
        return where(answered(c), "replyUserId", doctorId);
    }

    static Map<String, Object> caseItem(Api.Call c, Map<String, Object> k) {
        Map<String, Object> author = user(c, k.get("userId"));
        return rec("id", k.get("id"), "title", k.get("title"), "content", str(k.get("detail")), "posttime", k.get("posttime"),
                "existImage", !strings(k.get("images")).isEmpty(), "user", uv(c.store, k.get("replyUserId")), "from", displayName(author),
                "msgCount", unread(c, k, c.myId()));
    }

    static Map<String, Object> lists(Api.Call c, List<Map<String, Object>> cases, String pagesKey) {
        return lists(c, cases, pagesKey, -1);
    }

    /** A page of cases with the counts of open and answered ones (mine when other is given, else everyone's). */
    static Map<String, Object> lists(Api.Call c, List<Map<String, Object>> cases, String pagesKey, int other) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> k : cases) {
            items.add(caseItem(c, k));
        }
        Map<String, Object> page = page(c, items, "cases", pagesKey);
        boolean openList = pagesKey.equals("nobodyPageCount");
        page.put("nobodyCount", other < 0 ? open(c).size() : openList ? cases.size() : other);
        page.put("replyCount", other < 0 ? answered(c).size() : openList ? other : cases.size());
        return page;
    }

    static int unread(Api.Call c, Map<String, Object> k, int viewer) {
        if (!same(k.get("userId"), viewer) && !same(k.get("replyUserId"), viewer)) {
            return 0;
        }
        int n = 0;
        for (Map<String, Object> r : where(c.t("caseReplies"), "caseId", k.get("id"), "read", false)) {
            n += same(r.get("userId"), viewer) ? 0 : 1;
        }
        return n;
    }

    static int unreadCaseReplies(Api.Call c, Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> k : c.t("cases")) {
            n += unread(c, k, num(u.get("userId")));
        }
        return n;
    }

    /** The replies of a case, newest first for its two parties (who read them so), oldest first for everyone else. */
    static Map<String, Object> replies(Api.Call c, boolean newestFirst) {
        Map<String, Object> k = theCase(c);
        int me = c.myId();
        List<Map<String, Object>> all = where(c.t("caseReplies"), "caseId", k.get("id"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : newestFirst ? newestFirst(all) : all) {
            Map<String, Object> user = uv(c.store, r.get("userId"));
            user.put("type", user.get("userType"));
            items.add(rec("user", user, "posttime", r.get("posttime"), "content", r.get("content"), "contentType", r.get("contentType"),
                    "seconds", r.get("seconds"), "replyId", r.get("id")));
        }
        if (same(k.get("userId"), me) || same(k.get("replyUserId"), me)) {
            for (Map<String, Object> r : all) {
                if (!same(r.get("userId"), me)) {
                    r.put("read", true);
                }
            }
        }
        Map<String, Object> page = page(c, items, "caseReplies", "pageCount");
        return newestFirst ? oldestFirst(page, "caseReplies") : page;
    }

    /** Certified doctors, in province (a code or a name; "0" or "" for all). */
    static List<Map<String, Object>> professors(Api.Call c, String province) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : c.t("users")) {
            if (!certifiedDoctor(u)) {
                continue;
            }
            Map<String, Object> p = c.store.find("provinces", "id", u.get("province"));
            if (province.isEmpty() || province.equals("0") || same(u.get("province"), province)
                    || p != null && (contains(province, str(p.get("name"))) || contains(p.get("name"), province))) {
                Map<String, Object> v = uv(c.store, u.get("userId"));
                v.put("intro", str(u.get("intro")));
                out.add(v);
            }
        }
        return out;
    }

    static List<Map<String, Object>> notes(Api.Call c, List<Map<String, Object>> notes) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(notes)) {
            Map<String, Object> doctor = uv(c.store, n.get("docUserId"));
            items.add(rec("id", n.get("id"), "docUserId", n.get("docUserId"), "illnessName", n.get("illnessName"),
                    "effectName", RATINGS[Math.max(0, Math.min(5, num(n.get("effect"))))], "mannerName", RATINGS[Math.max(0, Math.min(5, num(n.get("manner"))))],
                    "remark", n.get("remark"), "expend", same(n.get("expend"), -1) ? "还不知道" : n.get("expend"), "nickName", displayName(user(c, n.get("userId"))), "posttime", n.get("posttime"),
                    "professorInfo", rec("id", doctor.get("userId"), "userId", doctor.get("userId"), "trueName", doctor.get("trueName"),
                            "hospitalName", doctor.get("hospitalName"))));
        }
        return items;
    }
}
