// Stand-in for the backend's API: the table of /app/... paths and what its answers share (envelope, paging, user views, credits).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

final class Api {
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] STOMA_TYPES = {"未造口", "结肠造口", "回肠造口", "尿路造口", "儿童造口"};
    static final String[] JOB_TITLES = {"", "主任护师", "副主任护师", "主管护师", "护师", "护士"};

    interface Handler {
        Object run(Call c);
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Call {
        final Store store;
        final String path;
        final Map<String, String> params;
        final String session;
        String setSession;

        Call(Store store, String path, Map<String, String> params, String session) {
            this.store = store;
            this.path = path;
            this.params = params;
            this.session = session;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name) {
            return num(params.get(name));
        }

        /** The session's user (a guest too), or null. */
        Map<String, Object> me() {
            return store.sessionUser(session);
        }

        int myId() {
            Map<String, Object> me = me();
            return me == null ? 0 : num(me.get("userId"));
        }

        /** The session's user, or the answer -100 that sends the app to log in. */
        Map<String, Object> need() {
            Map<String, Object> me = me();
            if (me == null) {
                throw new Fail(-100, "登录已失效，请重新登录");
            }
            return me;
        }

        /** A logged-in account, not a guest. */
        Map<String, Object> user() {
            Map<String, Object> me = need();
            if (Boolean.TRUE.equals(me.get("guest"))) {
                throw new Fail(-100, "请先登录");
            }
            return me;
        }

        List<Map<String, Object>> t(String kind) {
            return store.table(kind);
        }
    }

    private static final Map<String, Handler> PATHS = new HashMap<>();

    static void on(String path, Handler handler) {
        PATHS.put("/app/" + path, handler);
    }

    static {
        Users.register();
        Posts.register();
        Cases.register();
        Credits.register();
    }

    static boolean handles(String path) {
        return PATHS.containsKey(path);
    }

    static String answer(Call c) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        synchronized (c.store) {
            try {
                Object data = PATHS.get(c.path).run(c);
                envelope.put("code", 200);
                envelope.put("message", "成功");
                envelope.put("data", data);
            } catch (Fail f) {
                envelope.put("code", f.code);
                envelope.put("message", f.getMessage());
                envelope.put("data", "");
            }
        }
        return GSON.toJson(envelope);
    }

    static Map<String, Object> rec(Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return r;
    }

    static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return "" + ((Double) o).longValue();
        }
        return o == null ? "" : o.toString();
    }

    static boolean bool(Object o) {
        return Boolean.TRUE.equals(o) || "true".equals(o) || num(o) != 0;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    /** A list kept in a record, or one sent as a JSON array string (gson.toJson(list)); never null. */
    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (o instanceof List) {
            return (List<Object>) o;
        }
        String s = str(o).trim();
        if (s.startsWith("[")) {
            List<Object> parsed = GSON.fromJson(s, new TypeToken<List<Object>>() {
            }.getType());
            List<Object> out = new ArrayList<>();
            for (Object item : parsed) {
                out.add(item instanceof Double ? (Object) num(item) : item);
            }
            return out;
        }
        List<Object> out = new ArrayList<>();
        if (!s.isEmpty()) {
            out.add(s);
        }
        return out;
    }

    static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        for (Object item : list(o)) {
            out.add(str(item));
        }
        return out;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> records, Object... keysAndValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            boolean match = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                match &= same(r.get((String) keysAndValues[i]), keysAndValues[i + 1]);
            }
            if (match) {
                out.add(r);
            }
        }
        return out;
    }

    static <T> List<T> newestFirst(List<T> records) {
        List<T> out = new ArrayList<>(records);
        Collections.reverse(out);
        return out;
    }

    static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** One page (the "page" parameter, from 1) of items under listKey, with the page count under pagesKey and the total under count. */
    static Map<String, Object> page(Call c, List<?> items, String listKey, String pagesKey) {
        int page = Math.max(1, c.i("page"));
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return rec(listKey, new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE))),
                pagesKey, pages(items.size()), "count", items.size());
    }

    /** A chat's or a case's page (the pages go newest first) with its own rows oldest to newest, as their screens append them. */
    static Map<String, Object> oldestFirst(Map<String, Object> page, String listKey) {
        Collections.reverse(list(page.get(listKey)));
        return page;
    }

    static String stomaTypeName(Object code) {
        int i = num(code);
        return str(code).isEmpty() || i < 0 || i >= STOMA_TYPES.length ? "" : STOMA_TYPES[i];
    }

    static String jobTitleName(Object code) {
        int i = num(code);
        return i < 0 || i >= JOB_TITLES.length ? "" : JOB_TITLES[i];
    }

    static int level(Map<String, Object> u) {
        return Math.min(10, 1 + num(u.get("earned")) / 100);
    }

    static String displayName(Map<String, Object> u) {
        return num(u.get("userType")) == 2 && !str(u.get("trueName")).isEmpty() ? str(u.get("trueName")) : str(u.get("nickName"));
    }

    /** A user as every list and detail shows one: the union of the keys that the app reads for each kind of user. */
    static Map<String, Object> uv(Store s, Object userId) {
        Map<String, Object> u = s.user(num(userId));
        if (u == null) {
            u = rec("userId", num(userId), "userType", -1);
        }
        boolean stomaCertified = num(u.get("stomaCertifyStatus")) == 2;
        return rec("userId", num(u.get("userId")), "id", num(u.get("userId")), "userType", num(u.get("userType")),
                "icon", str(u.get("icon")), "nickName", str(u.get("nickName")), "nickname", str(u.get("nickName")),
                "trueName", str(u.get("trueName")), "jobTitleName", jobTitleName(u.get("jobTitle")), "jobTitle", jobTitleName(u.get("jobTitle")),
                "hospitalName", str(u.get("hospitalName")), "hospital", str(u.get("hospitalName")), "clinic", str(u.get("clinic")),
                "stomaCertifyName", stomaCertified ? "造口治疗师" : "", "level", level(u),
                "stomaTypeName", stomaTypeName(u.get("stomaType")), "stomaTime", str(u.get("stomaTime")),
                "type", num(u.get("type")), "name", str(u.get("name")), "sex", num(u.get("sex")),
                "city", str(u.get("cityName")), "imId", str(u.get("imId")));
    }

    static boolean follows(Store s, int userId, Object followId) {
        return userId != 0 && !where(s.table("follows"), "userId", userId, "followId", followId).isEmpty();
    }

    /**
     * Credits for one action of a task in the data file's creditTasks ({taskId, action, score, count, daily}):
     * granted while the task's count is not used up (per day for daily tasks); the credits earned, or 0.
     */
    static int award(Call c, Map<String, Object> user, String action) {
        for (Map<String, Object> task : c.t("creditTasks")) {
            if (!action.equals(task.get("action"))) {
                continue;
            }
            int done = done(c.store, user, task);
            if (done >= num(task.get("count"))) {
                return 0;
            }
            return credit(c.store, user, num(task.get("score")), str(task.get("name")), num(task.get("taskId")));
        }
        return 0;
    }

    static int done(Store s, Map<String, Object> user, Map<String, Object> task) {
        int done = 0;
        for (Map<String, Object> r : where(s.table("creditRecords"), "userId", user.get("userId"), "taskId", task.get("taskId"))) {
            if (!bool(task.get("daily")) || str(r.get("posttime")).startsWith(Store.today())) {
                done++;
            }
        }
        return done;
    }

    /** Adds value (less than 0 to spend) to the user's credits and writes it in the ledger. */
    static int credit(Store s, Map<String, Object> user, int value, String desc, int taskId) {
        user.put("credit", num(user.get("credit")) + value);
        if (value > 0) {
            user.put("earned", num(user.get("earned")) + value);
        }
        s.table("creditRecords").add(rec("userId", user.get("userId"), "changeDesc", desc, "value", value,
                "posttime", Store.now(), "taskId", taskId));
        return value;
    }

    static Map<String, Object> score(int score) {
        return rec("score", score);
    }

    static Map<String, Object> found(Map<String, Object> record, String what) {
        if (record == null) {
            throw new Fail(40004, what + "不存在或已删除");
        }
        return record;
    }

    static boolean contains(Object text, String keyword) {
        return !keyword.isEmpty() && str(text).contains(keyword);
    }

    static Map<String, Object> copy(Map<String, Object> record) {
        return new LinkedHashMap<>(record);
    }
}
