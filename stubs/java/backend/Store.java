// Stand-in for the backend's database: every record kept in memory, the administrators' content read from a data file.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Store {
    /** The session cookie's name; its value names the session that addGuest and the logins open. */
    public static final String COOKIE = "SESSION";

    final Map<String, Object> data;
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Object[]> objects = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 1000;

    @SuppressWarnings("unchecked")
    Store(File dataFile) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = (Map<String, Object>) plain(new JsonParser().parse(in));
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof List) {
                tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            }
        }
        for (Map<String, Object> user : table("users")) {
            lastId = Math.max(lastId, Api.num(user.get("userId")));
        }
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                map.put(m.getKey(), plain(m.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        if (e.isJsonNull()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d != Math.rint(d) ? (Object) d : Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
        }
        return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
    }

    /** The live list of one kind of record ("users", "topics", "replies", "cases", "orders", ...), made empty on first use. */
    public synchronized List<Map<String, Object>> table(String kind) {
        List<Map<String, Object>> list = tables.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(kind, list);
        }
        return list;
    }

    /** One setting of the data file (hotZone, appRelease, signCredits, ...). */
    public synchronized Object setting(String key) {
        return data.get(key);
    }

    public synchronized int newId() {
        return ++lastId;
    }

    /** The code last drawn for phone by /app/user/verificationCode, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String drawSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized Map<String, Object> user(int userId) {
        return find("users", "userId", userId);
    }

    public synchronized Map<String, Object> userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    /** The user whose session cookie value is session, or null. */
    public synchronized Map<String, Object> sessionUser(String session) {
        Integer id = session == null ? null : sessions.get(session);
        return id == null ? null : user(id);
    }

    synchronized String openSession(int userId) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(session, userId);
        return session;
    }

    /** The first record of kind whose key equals value (numbers compared as numbers), or null. */
    public synchronized Map<String, Object> find(String kind, String key, Object value) {
        for (Map<String, Object> r : table(kind)) {
            if (Api.same(r.get(key), value)) {
                return r;
            }
        }
        return null;
    }

    synchronized void putObject(String path, byte[] bytes, String type) {
        objects.put(path, new Object[]{bytes, type});
    }

    /** {bytes, content type} of an uploaded object, or null. */
    public synchronized Object[] object(String path) {
        return objects.get(path);
    }

    /** Where a VOD upload is kept: a new video under a new id, or the cover of videoId. */
    synchronized String putVideo(String videoId) {
        return videoId == null || videoId.isEmpty() ? "/vod/v" + newId() + ".mp4" : "/vod/" + videoId + ".jpg";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
