package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** Jobs 42–57: questions to doctors (cases), their answers, experts and thank-you notes. */
@RunWith(AppTestRunner.class)
public class AdvisoryTest {

    @Test
    public void advisoryHomeShowsOpenCasesAndExperts() throws Exception {
        Map<String, Object> k = newCase(newUser(1), "造口周围发红怎么办");
        AppHost host = new AppHost().launch().start(MainActivity.class.getName()).tap("advisory_re");

        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("title_tv: 造口周围发红怎么办"));
        assertTrue(texts.toString(), texts.contains("name_tv: 李护士"));
    }

    // ---- helpers ----

    private static Store store() {
        return BackendServer.store();
    }

    /** A user of the given type (2: a certified doctor) with a fresh phone, in the stand-in's records. */
    private static Map<String, Object> newUser(int userType) {
        Map<String, Object> u = new LinkedHashMap<>();
        int id = store().newId();
        u.put("userId", id);
        u.put("phone", "139" + String.format("%08d", id));
        u.put("userType", userType);
        u.put("nickName", "用户" + id);
        u.put("trueName", userType == 2 ? "王医生" + id : "");
        u.put("status", 2);
        u.put("stomaType", 1);
        u.put("province", 2);
        store().table("users").add(u);
        return u;
    }

    private static Map<String, Object> newCase(Map<String, Object> owner, String title) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("id", store().newId());
        k.put("userId", owner.get("userId"));
        k.put("title", title);
        k.put("detail", title + "，已经三天了");
        k.put("posttime", "2026-12-01 10:00:00");
        k.put("replyUserId", 0);
        k.put("caseStatus", 0);
        store().table("cases").add(k);
        return k;
    }

    /** Logs in by SMS code on LoginActivity, as a user does. */
    private static AppHost login(Map<String, Object> user) throws Exception {
        AppHost host = new AppHost().launch().start(LoginActivity.class.getName());
        String phone = (String) user.get("phone");
        host.type("phonenum_et", phone).tap("getcode_tv");
        host.type("code_et", store().lastSmsCode(phone)).tap("login_tv");
        return host;
    }
}
