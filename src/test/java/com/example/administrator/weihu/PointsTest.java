/*
 * UI tests for points, the sign-in page, the points store and its orders, account settings,
 * feedback and log out. Each test calls login(), which writes a patient straight into the store,
 * keeps it in the field me, and signs in by SMS through the app, ending on the home tab; tests
 * then press back once, as the daily sign-in popup is expected there. Assertions compare screen
 * text and the store's rows, reading backend changes from the same map that was added to the users
 * table, and myOrders() relies on me having been set by login().
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.LoginByPsdActivity;
import com.example.administrator.weihu.view.activity.home.ExchangeRecordActivity;
import com.example.administrator.weihu.view.activity.home.IntegralDetailsActivity;
import com.example.administrator.weihu.view.activity.home.IntegralSignInActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.home.MineIntegralActivity;
import com.example.administrator.weihu.view.activity.my.AboutUsActivity;
import com.example.administrator.weihu.view.activity.my.MyIntegralActivity;
import com.example.administrator.weihu.view.activity.my.PrivateChatActivity;
import com.example.administrator.weihu.view.activity.my.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** Points, the points store, settings and log out, through the app's own screens. */
@RunWith(AppTestRunner.class)
public class PointsTest {

    /**
     * JUnit makes a new instance for each test, so me always belongs to the current test while the
     * store is shared.
     */
    private Store store = BackendServer.store();
    private Map<String, Object> me;

    /** A patient account with these credits (and password, if any), logged in with an SMS code, on the home tab with the day's sign-in popup. */
    private AppHost login(int credit, String password) throws Exception {
        // The phone comes from one new id and the userId from a second, so the two differ; the
        // nickname uses the last four digits, for example "13900000042" gives "患者0042".
        String phone = "139" + String.format("%08d", store.newId());
        List<Map<String, Object>> users = store.table("users");
        me = new java.util.LinkedHashMap<>();
        me.put("userId", store.newId());
        me.put("userType", 1);
        me.put("phone", phone);
        me.put("nickName", "患者" + phone.substring(7));
        me.put("stomaType", 1);
        me.put("credit", credit);
        // Earned points start equal to the balance.
        me.put("earned", credit);
        if (password != null) {
            me.put("passWord", password);
        }
        // The user is added under the store's lock, so the add doesn't interleave with other code
        // that locks the same store.
        synchronized (store) {
            users.add(me);
        }
        new AppHost().launch();
        AppHost host = new AppHost().launch();
        // The code is read only after getcode_tv asked for one; the final tap lands on the home
        // tab.
        host.tap("mine_re").tap("user_tv").type("phonenum_et", phone).tap("getcode_tv")
                .type("code_et", store.lastSmsCode(phone)).tap("login_tv").tap("homepage_re");
        return host;
    }

    private List<Map<String, Object>> myOrders() {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> o : store.table("orders")) {
            // Unlike MineTest's helper, this uses equals on the raw values, so an order's userId
            // must be the same type as the one login() stored.
            if (me.get("userId").equals(o.get("userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void signInPageShowsTheStreakAndTheDailyTasks() throws Exception {
        // Back closes the sign-in popup, which is what makes the day count as signed in.
        AppHost host = login(0, null).back();

        host.tap("mine_re").tap("rewards_ll");

        assertEquals(IntegralSignInActivity.class, host.current().getClass());
        assertEquals("1天", host.text("day_num"));
        assertTrue(host.texts().contains("date_tv: 今日"));
        assertEquals("发布话题", host.text("task_tv"));
    }

    @Test
    public void myPointsShowTheBalanceHowToEarnAndTheHistory() throws Exception {
        AppHost host = login(200, null).back();

        host.tap("mine_re").tap("myscore_re");
        assertEquals(MineIntegralActivity.class, host.current().getClass());
        // Balance is the 200 seeded plus the 5 earned by the login day's sign-in, which the
        // history shows as 签到 +5.
        assertEquals("205", host.text("integral_tv"));

        host.tap("get_ll");
        assertEquals(MyIntegralActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("task_tv: 完善资料"));

        host.back().tap("details_tv");
        assertEquals(IntegralDetailsActivity.class, host.current().getClass());
        assertEquals("签到", host.text("type_tv"));
        assertEquals("+5", host.text("integral_tv"));
    }

    @Test
    public void theStoreListsGoodsByBrand() throws Exception {
        AppHost host = login(0, null).back();

        // Picking the first brand tab lists that brand's goods.
        host.tap("superior_re").pick("recy_tab", 0);

        assertEquals(IntegralStoreActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("title_tv: 造口护肤粉"));
        assertTrue(host.texts().contains("title_tv: 商城优惠券"));
        // the selected brand's white name stands on the tab that the adapter colours, not on the white page
        View tab = ((RecyclerView) host.find("recy_tab")).findViewHolderForAdapterPosition(0).itemView;
        TextView brand = (TextView) tab.findViewById(R.id.tv);
        assertEquals(Color.WHITE, brand.getCurrentTextColor());
        assertSame(tab.findViewById(R.id.ll), brand.getParent());
    }

    @Test
    public void anECouponIsRedeemedWithEnoughCredits() throws Exception {
        // 100 seeded plus 5 for signing in gives 105; one coupon must take exactly 30 of it.
        AppHost host = login(100, null).back();

        // a count raised in a popup that was closed is not carried into the next one
        host.tap("superior_re").pick("recy", 1).tap("exchange_tv").tap("add_tv").tap("add_tv").back();
        // The new popup must start from a count of one.
        host.tap("exchange_tv").tap("confirm_tv");

        assertEquals("兑换成功", host.text("tv_one"));
        assertEquals(1, myOrders().size());
        assertEquals(105 - 30, me.get("credit"));
    }

    @Test
    public void tooFewCreditsRedeemNothing() throws Exception {
        AppHost host = login(0, null).back();

        // With no seeded credits, the coupon must be refused and no order written.
        host.tap("superior_re").pick("recy", 1).tap("exchange_tv").tap("confirm_tv");

        assertEquals("积分不足", host.toast());
        assertTrue(myOrders().isEmpty());
    }

    @Test
    public void goodsAreRedeemedWithADeliveryAddressAndListedInTheRecords() throws Exception {
        AppHost host = login(500, null).back();
        host.tap("superior_re").pick("recy", 0).tap("exchange_tv").tap("confirm_tv");
        host.type("consignee_et", "王先生").type("phone_et", "13800000009").type("address_et", "东城区1号").type("postcode_et", "100000");

        host.tap("exchange_tv");
        // Without a province and city the order is refused even with the other fields filled.
        assertEquals("请选择订单的城市和省份", host.toast());
        assertTrue(myOrders().isEmpty());

        // The first province and its first city give 北京市, which is stored in the order's address
        // map.
        host.tap("address_re").pick("listview", 0).pick("listview", 0).tap("exchange_tv").tap("confirm_tv");
        assertEquals("兑换成功", host.text("tv_one"));
        Map<?, ?> address = (Map<?, ?>) myOrders().get(0).get("address");
        assertEquals("东城区1号", address.get("address"));
        assertEquals("北京市", address.get("cityName"));

        // After success the records screen must list the redeemed goods.
        host.tap("confirm_tv").tap("record_tv");
        assertEquals(ExchangeRecordActivity.class, host.current().getClass());
        assertEquals("造口护肤粉", host.text("title_tv"));
    }

    @Test
    public void theStoresCustomerServiceOpensAPrivateChat() throws Exception {
        AppHost host = login(0, null).back();

        host.tap("superior_re").pick("recy", 0).tap("service_ll");

        assertEquals(PrivateChatActivity.class, host.current().getClass());
        assertEquals("微护客服", host.text("title_tv"));
    }

    @Test
    public void aGoodsItemOffersTheSharePlatforms() throws Exception {
        AppHost host = login(0, null).back();

        host.tap("superior_re").pick("recy", 0).tap("share_img");

        assertTrue(host.texts().contains("name_tv: 微信"));
        // Picking a platform must close the share popup and log a share whose link names the goods
        // detail page; the last ShareSDK log entry is read, so an empty log fails the test.
        host.pick("gridview", 0);
        assertFalse(shadowOf(host.app()).getLatestPopupWindow().isShowing());
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareSDK");
        assertTrue(shares.get(shares.size() - 1).msg.contains("#/goodsDetail?goodsId="));
    }

    @Test
    public void aNewPhoneIsBoundAndTheUserLogsInAgain() throws Exception {
        AppHost host = login(0, null).back();
        // The new number uses another prefix and a fresh id so it differs from the logged-in one.
        String phone = "137" + String.format("%08d", store.newId());

        host.tap("mine_re").tap("systemsetting_re").tap("bindphone_re")
                .type("phonenum_et", phone).tap("getcode_tv").type("code_et", store.lastSmsCode(phone)).tap("confirm_tv");

        // Changing the phone ends the session and returns to the login screen.
        assertEquals(LoginActivity.class, host.current().getClass());
        assertEquals(phone, me.get("phone"));
    }

    @Test
    public void thePasswordIsResetWithAnSmsCode() throws Exception {
        AppHost host = login(0, "old123").back();
        String phone = (String) me.get("phone");
        host.tap("mine_re").tap("systemsetting_re").tap("psw_re");

        // With a typed code other than the one read from the store, the reset must be refused and
        // the old password kept.
        host.type("phonenum_et", phone).tap("getcode_tv").type("code_et", "000000").type("psd_et", "new456").tap("confirm_tv");
        assertEquals("old123", me.get("passWord"));

        // With the real code the password changes and the app goes to password login.
        host.type("code_et", store.lastSmsCode(phone)).tap("confirm_tv");
        assertEquals(LoginByPsdActivity.class, host.current().getClass());
        assertEquals("new456", me.get("passWord"));
    }

    @Test
    public void aFirstPasswordIsSet() throws Exception {
        AppHost host = login(0, null).back();
        host.tap("mine_re").tap("systemsetting_re").tap("psw_re");

        host.tap("add_tv");
        // An empty password is refused before anything is saved.
        assertEquals("请输入密码", host.toast());

        host.type("psd_et", "abc789").tap("add_tv");
        assertEquals("abc789", me.get("passWord"));
    }

    @Test
    public void weChatIsBoundAndUnbound() throws Exception {
        AppHost host = login(0, null).back();
        host.tap("mine_re").tap("systemsetting_re").tap("account_re");

        host.tap("wechat_re");
        // Without the system property, authorisation is expected to fail.
        assertEquals("授权登陆失败", host.toast());

        // The property supplies the WeChat user the app reads; the unionid includes the user id so
        // it can be checked against the record.
        System.setProperty("weihu.share.wechat.user", "{\"userId\":\"wx1\",\"userName\":\"微信用户\",\"userIcon\":\"\",\"unionid\":\"union-" + me.get("userId") + "\"}");
        try {
            host.tap("wechat_re");
        } finally {
            // Cleared in finally so later taps and tests see no WeChat user.
            System.clearProperty("weihu.share.wechat.user");
        }
        assertEquals("微信用户", host.text("wechat_tip"));
        assertEquals("union-" + me.get("userId"), me.get("wechat"));

        // Unbinding needs a confirm and removes the wechat field altogether.
        host.tap("wechat_re").tap("confirm_tv");
        assertEquals("未绑定", host.text("wechat_tip"));
        assertNull(me.get("wechat"));

        // Back leaves the screen for the settings that it came from, and closes it.
        Activity accountSecurity = host.current();
        host.back();
        assertEquals(SystemSettingActivity.class, host.current().getClass());
        assertTrue(accountSecurity.isFinishing());
    }

    @Test
    public void theAgreementAndAboutUsAreShown() throws Exception {
        AppHost host = login(0, null).back();
        host.tap("mine_re").tap("systemsetting_re");

        host.tap("agreement_re");
        // The agreement is loaded from the app's assets, and the asset itself must hold the
        // agreement title.
        assertEquals("file:///android_asset/userAgreement.html", shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
        // The \A delimiter makes the Scanner read the whole file as one token.
        assertTrue(new java.util.Scanner(host.app().getAssets().open("userAgreement.html"), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));

        host.back().tap("about_re");
        assertEquals(AboutUsActivity.class, host.current().getClass());
        assertEquals("版本 1.4.4", host.text("version_tv"));
    }

    @Test
    public void feedbackIsSentWithAPhotoAndAnEmptyOneIsRefused() throws Exception {
        AppHost host = login(0, null).back();
        host.tap("mine_re").tap("userfeedback_re");

        // Submitting with no text must be refused.
        host.tap("submit_tv");
        assertEquals("请填写反馈", host.toast());

        // The first grid slot opens the photo chooser, where the first picture is selected before
        // ok_tv returns.
        host.pick("recyclerview", 0).tap("btn_photo");
        GridView grid = (GridView) host.find("id_gridView");
        host.pick("id_gridView", 0);
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        host.tap("ok_tv").type("feedback_et", "希望增加夜间模式").tap("submit_tv");
        Map<String, Object> sent = store.find("feedback", "userId", me.get("userId"));
        assertEquals("希望增加夜间模式", sent.get("content"));
        // Exactly one image URL is expected, an upload path of digits followed by photo0.png.
        assertTrue(sent.get("images").toString(), sent.get("images").toString().matches("\\[https://appbucket\\.oss\\.example/app/image/\\d+photo0\\.png]"));
    }

    @Test
    public void aSecondTapWhileFeedbackIsSentSendsItOnce() throws Exception {
        AppHost host = login(0, null).back();
        host.tap("mine_re").tap("userfeedback_re").type("feedback_et", "字体再大一些");
        View submit = host.find("submit_tv");
        submit.performClick();
        // The second tap comes only after the first request to the feedback endpoint has gone out,
        // so it must be ignored.
        host.runUntilSent("/app/center/feedBack");
        submit.performClick();
        host.settle();

        // Counting by content picks out this test's row, even if the table holds other feedback.
        assertEquals(1, store.table("feedback").stream().filter(f -> "字体再大一些".equals(f.get("content"))).count());
    }

    @Test
    public void logOutReturnsToLoginAndEndsTheSession() throws Exception {
        AppHost host = login(0, null).back();
        // The session value is read from the app's "cookies" preferences and must belong to this
        // user before log out.
        String session = host.app().getSharedPreferences("cookies", Context.MODE_PRIVATE).getString(Store.COOKIE, null);
        assertEquals(me, store.sessionUser(session));

        host.tap("mine_re").tap("systemsetting_re").tap("quit_tv");

        assertEquals(LoginActivity.class, host.current().getClass());
        // Log out must end the session on the backend and remove the stored cookie.
        assertNull(store.sessionUser(session));
        assertFalse(host.app().getSharedPreferences("cookies", Context.MODE_PRIVATE).contains(Store.COOKIE));
    }
}
