package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.GuideActivity;
import com.example.administrator.weihu.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;

/** Jobs 1 and 2: the first start and a returning start, through FirstActivity as the launcher starts it. */
@RunWith(AppTestRunner.class)
public class StartUpTest {

    @Test
    public void firstStartShowsTheGuideAndRegistersAGuest() throws Exception {
        AppHost host = new AppHost().launch();

        assertEquals(GuideActivity.class, host.current().getClass());
        UserEntity user = (UserEntity) DataCache.getInstance(host.app()).getAsObject("userEntity");
        assertNotNull(user);
        assertEquals(-1, user.getUserType());
        assertNotNull(BackendServer.store().user(user.getUserId()));
    }

    @Test
    public void returningStartGoesOnToTheMainScreenWithTheCachedUser() throws Exception {
        new AppHost().launch();

        AppHost again = new AppHost().launch();

        assertEquals(MainActivity.class, again.current().getClass());
    }
}
