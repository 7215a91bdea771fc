// Stand-in for the backend's account paths: /app/user/... (sessions, logins, profiles, follows, chats) and /app/center/... (my pages).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

final class Users {
    static void register() {
        on("user/addGuest", c -> {
            if (c.me() != null) {
                throw new Fail(40000, "已有账号");
            }
            Map<String, Object> guest = newUser(c, "");
            guest.put("guest", true);
            guest.put("nickName", "游客" + guest.get("userId"));
            login(c, guest);
            return true;
        });
        on("user/verificationCode", c -> {
            if (!c.p("phone").matches("1[0-9]{10}")) {
                throw new Fail(40002, "手机号格式不正确");
            }
            c.store.drawSmsCode(c.p("phone"));
            return rec("code", "SMS" + c.store.newId());
        });
        on("user/codeLogin", c -> {
            checkCode(c, c.p("phone"));
            Map<String, Object> u = c.store.userByPhone(c.p("phone"));
            boolean created = u == null;
            if (created) {
                u = newUser(c, c.p("phone"));
            }
            login(c, u);
            return rec("flag", created ? 1 : 0, "isAddInfo", num(u.get("userType")) > 0, "infoSkipPlace", skipPlace(u));
        });
        on("user/pwdLogin", c -> {
            Map<String, Object> u = c.store.userByPhone(c.p("phone"));
            if (u == null || str(u.get("passWord")).isEmpty() || !str(u.get("passWord")).equals(c.p("passWord"))) {
                throw new Fail(40002, "手机号或密码错误");
            }
            login(c, u);
            return rec("isAddInfo", num(u.get("userType")) > 0, "infoSkipPlace", skipPlace(u));
        });
        on("user/wechatLogin", c -> thirdLogin(c, "wechat"));
        on("user/qqLogin", c -> thirdLogin(c, "qq"));
        on("user/syncUserInfo", c -> {
            checkCode(c, c.p("phone"));
            String type = c.p("type");
            Map<String, Object> u = c.store.userByPhone(c.p("phone"));
            if (u != null && !str(u.get(type)).isEmpty() && !str(u.get(type)).equals(c.p("unionId"))) {
                return rec("existUserInfo", true, "binding", true);
            }
            Map<String, Object> pending = c.store.find("thirdParty", "unionId", c.p("unionId"));
            if (u == null) {
                u = newUser(c, c.p("phone"));
                if (pending != null) {
                    u.put("nickName", pending.get("nickName"));
                    u.put("icon", pending.get("icon"));
                    u.put("sex", num(pending.get("sex")));
                }
            }
            u.put(type, c.p("unionId"));
            u.put(type + "Name", pending == null ? u.get("nickName") : pending.get("nickName"));
            login(c, u);
            return rec("existUserInfo", num(u.get("userType")) > 0, "binding", false);
        });
        on("user/loginOut", c -> {
            c.need();
            c.store.sessions.remove(c.session);
            return true;
        });
        on("user/registerIM", c -> {
            Map<String, Object> me = c.need();
            if (str(me.get("imId")).isEmpty()) {
                me.put("imId", "im" + me.get("userId"));
            }
            return rec("imId", me.get("imId"));
        });
        on("user/info", c -> info(c, c.need()));
        on("user/detailInfo", c -> {
            Map<String, Object> u = c.user();
            return rec("userInfo", rec("nickname", str(u.get("nickName")), "birthday", str(u.get("birthday")), "icon", str(u.get("icon")),
                            "sex", num(u.get("sex")), "cityName", str(u.get("cityName")), "province", num(u.get("province")),
                            "city", num(u.get("city")), "level", level(u)),
                    "stomaInfo", rec("stomaType", num(u.get("stomaType")), "stomaTime", str(u.get("stomaTime"))),
                    "otherInfo", rec("type", num(u.get("type")), "name", str(u.get("name")), "status", status(u, "certifyStatus"),
                            "certifyStatus", status(u, "certifyStatus")),
                    "professorInfo", professorInfo(u));
        });
        on("user/getName", c -> displayName(found(c.store.user(c.i("userId")), "用户")));
        on("user/createStomaInfo", c -> {
            Map<String, Object> u = c.user();
            u.put("userType", c.i("userType") == 3 ? 3 : 1);
            u.put("stomaType", c.i("stomaType"));
            u.put("stomaTime", c.p("stomaTime"));
            award(c, u, "profile");
            return true;
        });
        on("user/createProfessorInfo", c -> {
            Map<String, Object> u = c.user();
            u.put("userType", 2);
            for (String key : new String[]{"icon", "trueName", "hospitalName", "clinic"}) {
                u.put(key, c.p(key));
            }
            u.put("jobTitle", c.i("jobTitle"));
            u.put("status", -1);
            award(c, u, "profile");
            return true;
        });
        on("user/createOtherInfo", c -> {
            Map<String, Object> u = c.user();
            u.put("userType", 4);
            u.put("type", c.i("type"));
            u.put("certifyStatus", c.i("type") == 1 ? -1 : 2);
            award(c, u, "profile");
            return true;
        });
        on("user/updateProfessorAptitude", c -> {
            Map<String, Object> u = c.user();
            certificates(c, u, "employeeCertifies", "employeeCertifies");
            certificates(c, u, "stomaCertifies", "stomaCertifies");
            return true;
        });
        on("user/stomaCertify", c -> {
            certificates(c, c.user(), "stomaCertifies", "stomaCertifies");
            return "true";
        });
        on("user/updateProfessorInfo", c -> {
            Map<String, Object> u = c.user();
            for (String key : new String[]{"trueName", "clinic", "hospitalName", "intro", "hospitalAddr", "icon"}) {
                if (!key.equals("hospitalName") || !c.p(key).isEmpty()) { // the app sends an unchanged hospital as ""
                    u.put(key, c.p(key));
                }
            }
            u.put("jobTitle", c.i("jobTitle"));
            u.put("visitTimes", strings(c.p("visitTimes")));
            u.put("hospitalPhones", strings(c.p("hospitalPhone")));
            certificates(c, u, "employeeCertify", "employeeCertifies");
            certificates(c, u, "stomaCertify", "stomaCertifies");
            return true;
        });
        on("user/updateStomaInfo", c -> {
            Map<String, Object> u = c.user();
            profile(c, u);
            u.put("stomaType", c.i("stomaType"));
            u.put("stomaTime", c.p("stomaTime"));
            return true;
        });
        on("user/updateOtherInfo", c -> {
            Map<String, Object> u = c.user();
            profile(c, u);
            if (c.params.containsKey("type")) {
                u.put("type", c.i("type"));
            }
            if (c.params.containsKey("name")) {
                u.put("name", c.p("name"));
            }
            if (!c.p("businessName").isEmpty()) { // the app sends an unchanged brand as ""
                u.put("name", c.p("businessName"));
            }
            business(c, u);
            return rec("userId", u.get("userId"));
        });
        on("user/updateBusinessAptitude", c -> {
            Map<String, Object> u = c.user();
            u.put("name", c.p("businessName"));
            business(c, u);
            return true;
        });
        on("user/updateUserCity", c -> {
            Map<String, Object> u = c.need();
            for (Map<String, Object> p : c.t("provinces")) {
                if (contains(c.p("province"), str(p.get("name")))) {
                    u.put("province", p.get("id"));
                    for (Object city : list(p.get("cities"))) {
                        if (contains(c.p("city"), str(((Map<?, ?>) city).get("name")))) {
                            u.put("city", ((Map<?, ?>) city).get("id"));
                        }
                    }
                }
            }
            u.put("cityName", c.p("city"));
            return true;
        });
        on("user/updateUserTags", c -> {
            Map<String, Object> u = c.need();
            u.put("appType", c.p("appType"));
            u.put("appVersion", c.p("appVersion"));
            return true;
        });
        on("user/addPwd", c -> {
            if (c.p("passWord").isEmpty()) {
                throw new Fail(40002, "密码不能为空");
            }
            c.user().put("passWord", c.p("passWord"));
            return true;
        });
        on("user/updatePwd", c -> {
            Map<String, Object> u = c.store.userByPhone(c.p("phone"));
            if (u == null) {
                throw new Fail(40001, "该手机号未注册");
            }
            checkCode(c, c.p("phone"));
            if (c.p("passWord").isEmpty()) {
                throw new Fail(40002, "密码不能为空");
            }
            u.put("passWord", c.p("passWord"));
            return true;
        });
        on("user/bindPhone", c -> {
            Map<String, Object> u = c.user();
            checkCode(c, c.p("phone"));
            Map<String, Object> other = c.store.userByPhone(c.p("phone"));
            if (other != null && other != u) {
                throw new Fail(40002, "该手机号已被其他账号绑定");
            }
            u.put("phone", c.p("phone"));
            return true;
        });
        on("user/bindStatus", c -> {
            Map<String, Object> u = c.user();
            return rec("wechat", str(u.get("wechatName")), "qq", str(u.get("qqName")));
        });
        on("user/thirdBind", c -> {
            Map<String, Object> u = c.user();
            String type = c.p("type");
            Map<String, Object> other = c.store.find("users", type, c.p("unionId"));
            if (other != null && other != u) {
                throw new Fail(40002, "该账号已绑定其他用户");
            }
            u.put(type, c.p("unionId"));
            u.put(type + "Name", c.p("nickname"));
            return true;
        });
        on("user/thirdUnBind", c -> {
            Map<String, Object> u = c.user();
            u.remove(c.p("type"));
            u.remove(c.p("type") + "Name");
            return true;
        });
        on("user/invitation", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> inviter = null;
            for (Map<String, Object> x : c.t("users")) {
                inviter = inviteCode(x).equalsIgnoreCase(c.p("code")) ? x : inviter;
            }
            if (inviter == null || inviter == u) {
                throw new Fail(40002, "邀请码不存在");
            }
            if (num(u.get("inviter")) != 0) {
                throw new Fail(40002, "您已接受过邀请");
            }
            u.put("inviter", inviter.get("userId"));
            u.put("invitationTime", Store.now());
            award(c, inviter, "invite");
            return true;
        });
        on("user/invitationList", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> invited = invited(c, u);
            Map<String, Object> inviter = c.store.user(num(u.get("inviter")));
            return rec("name", inviter == null ? "" : displayName(inviter), "count", invited.size(), "inviteCode", inviteCode(u),
                    "invitationList", invited.subList(0, Math.min(5, invited.size())));
        });
        on("user/moreInvitationList", c -> {
            List<Map<String, Object>> invited = invited(c, c.user());
            return rec("invitationList", invited.subList(Math.min(5, invited.size()), invited.size()));
        });
        on("user/follow", c -> {
            Map<String, Object> me = c.user();
            found(c.store.user(c.i("followId")), "用户");
            if (c.i("followId") == c.myId()) {
                throw new Fail(40002, "不能关注自己");
            }
            if (follows(c.store, c.myId(), c.i("followId"))) {
                return score(0);
            }
            c.t("follows").add(rec("userId", c.myId(), "followId", c.i("followId"), "posttime", Store.now(), "read", false));
            return score(award(c, me, "follow"));
        });
        on("user/cancelFollow", c -> {
            c.user();
            c.t("follows").removeAll(where(c.t("follows"), "userId", c.myId(), "followId", c.i("followId")));
            return rec("followId", c.i("followId"));
        });
        on("user/followList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(where(c.t("follows"), "userId", c.user().get("userId")))) {
                items.add(rec("user", uv(c.store, f.get("followId"))));
            }
            return page(c, items, "followList", "pageCount");
        });
        on("user/fansList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(where(c.t("follows"), "followId", c.user().get("userId")))) {
                items.add(rec("user", uv(c.store, f.get("userId")), "status", follows(c.store, c.myId(), f.get("userId")) ? 1 : 2));
            }
            return page(c, items, "fansList", "pageCount");
        });
        on("user/addChatRecord", c -> {
            c.need();
            Map<String, Object> r = rec("read", false);
            for (String key : new String[]{"fromUserIm", "toUserIm", "msg", "chatTime", "msgId"}) {
                r.put(key, c.p(key));
            }
            r.put("type", c.i("type"));
            r.put("seconds", c.i("seconds"));
            c.t("chats").add(r);
            return true;
        });
        on("user/chatRecordList", c -> {
            String mine = str(c.need().get("imId"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(c.t("chats"))) {
                if (mine.equals(r.get("fromUserIm")) && c.p("chatUserImId").equals(r.get("toUserIm"))
                        || mine.equals(r.get("toUserIm")) && c.p("chatUserImId").equals(r.get("fromUserIm"))) {
                    items.add(r);
                }
            }
            return oldestFirst(page(c, items, "chatRecordList", "pageCount"), "chatRecordList");
        });
        on("user/updateChatRecordStatus", c -> {
            for (Map<String, Object> r : where(c.t("chats"), "toUserIm", c.need().get("imId"), "fromUserIm", c.p("chatUserImId"))) {
                r.put("read", true);
            }
            return true;
        });
        on("user/shopService", c -> {
            Map<String, Object> service = found(c.store.user(num(c.store.setting("shopServiceUserId"))), "客服");
            if (str(service.get("imId")).isEmpty()) {
                service.put("imId", "im" + service.get("userId"));
            }
            return rec("imId", service.get("imId"), "nickName", str(service.get("nickName")), "icon", str(service.get("icon")));
        });

        on("center/myCenter", c -> {
            Map<String, Object> u = c.need();
            Object id = u.get("userId");
            return rec("user", uv(c.store, id), "topicCount", where(c.t("topics"), "userId", id).size(),
                    "replyCount", where(c.t("replies"), "userId", id).size(), "followCount", where(c.t("follows"), "userId", id).size(),
                    "fansCount", where(c.t("follows"), "followId", id).size(), "messageCount", unread(c, u),
                    "caseReplyCount", Cases.unreadCaseReplies(c, u), "score", num(u.get("credit")));
        });
        on("center/otherCenter", c -> {
            Map<String, Object> u = found(c.store.user(c.i("userId")), "用户");
            Object id = u.get("userId");
            int hot = 0;
            int likes = 0;
            for (Map<String, Object> t : Posts.visibleTopics(c, id)) {
                hot += num(t.get("hot"));
                likes += Posts.likeCount(c, "topic", t.get("id"));
            }
            List<Map<String, Object>> cases = new ArrayList<>();
            for (Map<String, Object> k : Cases.answeredBy(c, id)) {
                cases.add(Cases.caseItem(c, k));
            }
            List<Map<String, Object>> notes = where(c.t("notes"), "docUserId", id);
            return rec("user", uv(c.store, id), "fansCount", where(c.t("follows"), "followId", id).size(),
                    "followCount", where(c.t("follows"), "userId", id).size(), "chat", !str(u.get("imId")).isEmpty(),
                    "topicCount", Posts.visibleTopics(c, id).size(), "topicsHot", hot, "topicsLike", likes,
                    "replyCount", where(c.t("replies"), "userId", id).size(), "watchUser", follows(c.store, c.myId(), id),
                    "caseCount", cases.size(), "cases", cases.subList(0, Math.min(3, cases.size())), "commentCount", notes.size(),
                    "professorInfo", professorInfo(u));
        });
        on("center/settings", c -> {
            Map<String, Object> u = c.user();
            return rec("phone", str(u.get("phone")), "hasPassword", !str(u.get("passWord")).isEmpty(), "androidRelease", release(c));
        });
        on("center/tipsCount", c -> unread(c, c.need()));
        on("center/scoreList", c -> {
            Map<String, Object> u = c.need();
            List<Map<String, Object>> newbie = new ArrayList<>();
            List<Map<String, Object>> daily = new ArrayList<>();
            for (Map<String, Object> task : c.t("creditTasks")) {
                (bool(task.get("daily")) ? daily : newbie).add(task(c, u, task));
            }
            return rec("newbieList", newbie, "dailyList", daily, "user", rec("userType", num(u.get("userType"))), "score", num(u.get("credit")));
        });
        on("center/feedBack", c -> {
            Map<String, Object> u = c.need();
            if (c.p("content").isEmpty()) {
                throw new Fail(40002, "反馈内容不能为空");
            }
            c.t("feedback").add(rec("userId", u.get("userId"), "content", c.p("content"), "images", strings(c.p("images")), "posttime", Store.now()));
            return true;
        });
        on("center/listMsgOfSys", c -> {
            Map<String, Object> u = c.need();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> m : newestFirst(messages(c, u))) {
                items.add(rec("content", str(m.get("content")), "posttime", str(m.get("posttime")), "skip", bool(m.get("skip")),
                        "type", num(m.get("type"))));
                markRead(c, u, "message", m.get("id"));
            }
            return page(c, items, "msg", "pageCount");
        });
        on("center/moreMineNoticeOfFans", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(where(c.t("follows"), "followId", u.get("userId")))) {
                items.add(rec("user", uv(c.store, f.get("userId")), "watch", follows(c.store, c.myId(), f.get("userId")), "read", bool(f.get("read"))));
            }
            Map<String, Object> page = page(c, items, "noticeOfFans", "pageCount");
            for (Map<String, Object> f : where(c.t("follows"), "followId", u.get("userId"))) {
                f.put("read", true);
            }
            return page;
        });
        on("center/moreMineNoticeOfReply", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(where(c.t("replies"), "toUserId", u.get("userId")))) {
                if (same(r.get("userId"), u.get("userId"))) {
                    continue;
                }
                boolean child = num(r.get("parentId")) != 0;
                items.add(rec("read", bool(r.get("read")), "user", uv(c.store, r.get("userId")), "target", Posts.target(c, r),
                        "replyContent", rec("replyId", r.get("id"), "content", r.get("content"), "contentType", r.get("contentType"),
                                "parentReplyId", child ? r.get("parentId") : r.get("id")),
                        "action", child ? "回复了你的评论" : "评论了你的内容", "posttime", r.get("posttime"), "skipPlace", child ? 2 : 1));
                r.put("read", true);
            }
            return page(c, items, "noticeOfReply", "pageCount");
        });
        on("center/moreMineReplies", c -> page(c, replies(c, c.user().get("userId")), "replies", "pageCount"));
        on("center/moreOtherReplies", c -> page(c, replies(c, c.i("userId")), "replies", "pageCount"));
        on("center/moreMineTopics", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : newestFirst(where(c.t("topics"), "userId", u.get("userId")))) {
                Map<String, Object> item = Posts.topicTrend(c, t);
                item.put("status", num(t.get("status")));
                items.add(item);
            }
            return page(c, items, "trends", "pageCount");
        });
        on("center/moreOtherTopics", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> t : newestFirst(Posts.visibleTopics(c, c.i("userId")))) {
                items.add(Posts.topicTrend(c, t));
            }
            return page(c, items, "trends", "pageCount");
        });
        on("center/moreOtherTrends", c -> page(c, Posts.trends(c, c.i("userId")), "trends", "pageCount"));
        on("center/moreOtherCaseOfDoc", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> k : Cases.answeredBy(c, c.i("userId"))) {
                items.add(Cases.caseItem(c, k));
            }
            return page(c, items, "cases", "pageCount");
        });
        on("center/collectionList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> k : newestFirst(where(c.t("collections"), "userId", c.user().get("userId")))) {
                Map<String, Object> target = Posts.target(c, rec("type", Posts.commentType(num(k.get("type"))), "targetId", k.get("targetId")));
                items.add(rec("id", k.get("id"), "tatgetType", Posts.commentType(num(k.get("type"))), "targetId", k.get("targetId"), "title", target.get("title"),
                        "content", target.get("content"), "images", target.get("images"), "hot", target.get("hot"),
                        "replyCount", target.get("replyCount"), "source", target.get("source")));
            }
            return page(c, items, "collectionList", "pageCount");
        });
        on("center/delCollection", c -> {
            c.user();
            for (Object id : list(c.p("ids"))) {
                c.t("collections").removeAll(where(c.t("collections"), "id", id, "userId", c.myId()));
            }
            return true;
        });
        on("center/delReplies", c -> {
            c.user();
            for (Object id : list(c.p("replyIds"))) {
                for (Map<String, Object> r : where(c.t("replies"), "id", id, "userId", c.myId())) {
                    c.t("replies").removeAll(where(c.t("replies"), "parentId", r.get("id")));
                    c.t("replies").remove(r);
                }
            }
            return true;
        });
        on("center/delTopics", c -> {
            c.user();
            for (Object id : list(c.p("topicIds"))) {
                c.t("topics").removeAll(where(c.t("topics"), "id", id, "userId", c.myId()));
            }
            return rec("topicIds", list(c.p("topicIds")));
        });
    }

    static Map<String, Object> newUser(Api.Call c, String phone) {
        int id = c.store.newId();
        Map<String, Object> u = rec("userId", id, "userType", -1, "phone", phone, "nickName", phone.isEmpty() ? "" : "用户" + phone.substring(7),
                "icon", "", "sex", 0, "credit", 0, "earned", 0, "registerTime", Store.now());
        c.t("users").add(u);
        return u;
    }

    static void login(Api.Call c, Map<String, Object> u) {
        if (c.session != null) {
            c.store.sessions.remove(c.session);
        }
        c.setSession = c.store.openSession(num(u.get("userId")));
    }

    static void checkCode(Api.Call c, String phone) {
        String code = c.store.smsCodes.get(phone);
        if (code == null || !code.equals(c.p("code"))) {
            throw new Fail(40002, "验证码错误");
        }
        c.store.smsCodes.remove(phone);
    }

    static int skipPlace(Map<String, Object> u) {
        return num(u.get("userType")) > 0 ? 0 : -1;
    }

    static Object thirdLogin(Api.Call c, String type) {
        Map<String, Object> u = c.store.find("users", type, c.p("unionId"));
        if (u == null) {
            c.t("thirdParty").removeAll(where(c.t("thirdParty"), "unionId", c.p("unionId")));
            c.t("thirdParty").add(rec("unionId", c.p("unionId"), "type", type, "nickName", c.p("nickName"), "icon", c.p("icon"), "sex", c.i("sex")));
            return rec("firstLogin", true);
        }
        login(c, u);
        return rec("firstLogin", false);
    }

    static Map<String, Object> info(Api.Call c, Map<String, Object> u) {
        Map<String, Object> info = uv(c.store, u.get("userId"));
        info.put("cityCode", num(u.get("city")));
        info.put("provinceCode", num(u.get("province")));
        return info;
    }

    static int status(Map<String, Object> u, String key) {
        return u.get(key) == null ? -1 : num(u.get(key));
    }

    static Map<String, Object> professorInfo(Map<String, Object> u) {
        return rec("icon", str(u.get("icon")), "trueName", str(u.get("trueName")), "hospitalName", str(u.get("hospitalName")),
                "clinic", str(u.get("clinic")), "jobTitleName", jobTitleName(u.get("jobTitle")), "hospitalAddr", str(u.get("hospitalAddr")),
                "hospitalPhones", strings(u.get("hospitalPhones")), "intro", str(u.get("intro")), "visitTimes", visitTimes(u),
                "status", status(u, "status"), "employeeCertifyStatus", status(u, "employeeCertifyStatus"),
                "stomaCertifyStatus", status(u, "stomaCertifyStatus"), "employeeCertifies", strings(u.get("employeeCertifies")),
                "stomaCertifies", strings(u.get("stomaCertifies")));
    }

    /** The 14 half-day visit slots in the answer's interleaved order: "0" for a visiting slot, else its number from 1 (none yet: all numbers). */
    static List<String> visitTimes(Map<String, Object> u) {
        List<String> times = strings(u.get("visitTimes"));
        for (int i = times.size(); i < 14; i++) {
            times.add("" + (i + 1));
        }
        return times;
    }

    /** New certificates (a JSON array parameter) go to review, and so does the doctor's profile. */
    static void certificates(Api.Call c, Map<String, Object> u, String param, String key) {
        List<String> images = strings(c.p(param));
        if (!images.isEmpty() && !images.equals(strings(u.get(key)))) {
            u.put(key, images);
            u.put(key.replace("Certifies", "CertifyStatus"), 1);
            u.put("status", 1);
        }
    }

    static void business(Api.Call c, Map<String, Object> u) {
        List<String> licenses = strings(c.p("businessLicenses"));
        if (!licenses.isEmpty() && !licenses.equals(strings(u.get("businessLicenses")))) {
            u.put("businessLicenses", licenses);
            u.put("certifyStatus", 1);
        }
    }

    static void profile(Api.Call c, Map<String, Object> u) {
        if (!c.p("nickname").isEmpty()) { // an untouched nickname field is sent as ""
            u.put("nickName", c.p("nickname"));
        }
        u.put("birthday", c.p("birthday"));
        u.put("sex", c.i("sex"));
        u.put("icon", c.p("icon"));
        u.put("province", c.i("province"));
        u.put("city", c.i("city"));
        u.put("cityName", "");
        for (Map<String, Object> p : where(c.t("provinces"), "id", c.i("province"))) {
            for (Object city : list(p.get("cities"))) {
                if (same(((Map<?, ?>) city).get("id"), c.i("city"))) {
                    u.put("cityName", ((Map<?, ?>) city).get("name"));
                }
            }
        }
    }

    static String inviteCode(Map<String, Object> u) {
        if (u.get("inviteCode") == null) {
            u.put("inviteCode", Integer.toString(num(u.get("userId")) * 7 + 100000, 36).toUpperCase());
        }
        return str(u.get("inviteCode"));
    }

    static List<Map<String, Object>> invited(Api.Call c, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : newestFirst(where(c.t("users"), "inviter", u.get("userId")))) {
            String phone = str(i.get("phone"));
            out.add(rec("id", i.get("userId"), "phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                    "invitationTime", str(i.get("invitationTime"))));
        }
        return out;
    }

    static Map<String, Object> release(Api.Call c) {
        Map<String, Object> r = copy(found((Map<String, Object>) c.store.setting("appRelease"), "版本"));
        return rec("version", str(r.get("version")), "versionCode", num(r.get("versionCode")), "marketUrl", str(r.get("marketUrl")),
                "releaseNotes", str(r.get("releaseNotes")), "forcedUpdate", bool(r.get("forcedUpdate")));
    }

    static Map<String, Object> task(Api.Call c, Map<String, Object> u, Map<String, Object> task) {
        return rec("taskId", num(task.get("taskId")), "score", num(task.get("score")), "name", str(task.get("name")),
                "count", num(task.get("count")), "finnishCount", done(c.store, u, task), "desc", str(task.get("desc")),
                "button", str(task.get("button")), "skip", str(task.get("skip")));
    }

    /** System messages (userId 0 is everyone) for u. */
    static List<Map<String, Object>> messages(Api.Call c, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>(where(c.t("messages"), "userId", 0));
        out.addAll(where(c.t("messages"), "userId", u.get("userId")));
        return out;
    }

    static void markRead(Api.Call c, Map<String, Object> u, String kind, Object id) {
        if (where(c.t("reads"), "userId", u.get("userId"), "kind", kind, "dataId", id).isEmpty()) {
            c.t("reads").add(rec("userId", u.get("userId"), "kind", kind, "dataId", id));
        }
    }

    static boolean isRead(Api.Call c, Map<String, Object> u, String kind, Object id) {
        return !where(c.t("reads"), "userId", u.get("userId"), "kind", kind, "dataId", id).isEmpty();
    }

    /** Unread notices: replies to me, new fans, system messages and chat messages. */
    static int unread(Api.Call c, Map<String, Object> u) {
        Object id = u.get("userId");
        int n = where(c.t("follows"), "followId", id, "read", false).size();
        for (Map<String, Object> r : where(c.t("replies"), "toUserId", id, "read", false)) {
            n += same(r.get("userId"), id) ? 0 : 1;
        }
        for (Map<String, Object> m : messages(c, u)) {
            n += isRead(c, u, "message", m.get("id")) ? 0 : 1;
        }
        return n + where(c.t("chats"), "toUserIm", str(u.get("imId")), "read", false).size();
    }

    /** The replies userId wrote, as "my replies" shows them. */
    static List<Map<String, Object>> replies(Api.Call c, Object userId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(where(c.t("replies"), "userId", userId))) {
            Map<String, Object> parent = c.store.find("replies", "id", r.get("parentId"));
            Map<String, Object> target = Posts.target(c, r);
            Map<String, Object> to = parent == null
                    ? rec("replyId", 0, "content", target.get("title"), "contentType", 1, "nickname", "")
                    : rec("replyId", parent.get("id"), "content", parent.get("content"), "contentType", parent.get("contentType"),
                    "nickname", displayName(c.store.user(num(parent.get("userId"))) == null ? rec() : c.store.user(num(parent.get("userId")))));
            items.add(rec("posttime", r.get("posttime"), "fromContent", rec("content", r.get("content"), "replyId", r.get("id"), "contentType", r.get("contentType")),
                    "target", target, "skipPlace", parent == null ? 1 : 2, "toContent", to, "user", uv(c.store, userId),
                    "action", parent == null ? "评论了" : "回复了"));
        }
        return items;
    }

}
