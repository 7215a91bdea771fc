/*
 * Tests app start-up against the in-memory backend. A fresh launch must land on GuideActivity with
 * a guest of userType -1 cached under "userEntity" and known to the backend store. A launch after
 * an earlier one must reach MainActivity. A session from a phone login must outlive backing out of
 * the app.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.GuideActivity;
import com.example.administrator.weihu.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;
import backend.Store;

/** The first start and a returning start, through FirstActivity as the launcher starts it. */
@RunWith(AppTestRunner.class)
public class StartUpTest {

    @Test
    public void firstStartShowsTheGuideAndRegistersAGuest() throws Exception {
        AppHost host = new AppHost().launch();

        assertEquals(GuideActivity.class, host.current().getClass());
        // The cached user is read back through DataCache under the same key the assertions rely
        // on, so a null here means the first start never cached a user.
        UserEntity user = (UserEntity) DataCache.getInstance(host.app()).getAsObject("userEntity");
        assertNotNull(user);
        assertEquals(-1, user.getUserType());
        assertNotNull(BackendServer.store().user(user.getUserId()));
    }

    @Test
    public void returningStartGoesOnToTheMainScreenWithTheCachedUser() throws Exception {
        // This first launch registers the guest and fills the cache, which makes the second launch
        // below a returning start.
        new AppHost().launch();

        AppHost again = new AppHost().launch();

        assertEquals(MainActivity.class, again.current().getClass());
    }

    @Test
    public void leavingTheAppKeepsTheSessionForTheNextStart() throws Exception {
        AppHost host = new AppHost().launch().pick("guide_vp", 2).tap("imagethree").tap("mine_re").tap("user_tv")
                .type("phonenum_et", "13800000002").tap("getcode_tv");
        // The code is read back from the store's lastSmsCode for the number typed above, so the
        // login goes through without a real SMS.
        host.type("code_et", BackendServer.store().lastSmsCode("13800000002")).tap("login_tv").back().back();
        // After the two back presses the host must be showing this toast text.
        assertEquals("再按一次退出程序", host.toast());

        AppHost again = new AppHost().launch().tap("mine_re");
        // The session is the Store.COOKIE value that the app kept in its "cookies" preferences
        // after relaunching.
        String session = again.app().getSharedPreferences("cookies", Context.MODE_PRIVATE).getString(Store.COOKIE, null);
        assertEquals(MainActivity.class, again.current().getClass());
        // The store must still map that session to userId 2, the id the test expects for the
        // number that logged in.
        assertEquals(2, ((Number) BackendServer.store().sessionUser(session).get("userId")).intValue());
    }
}
