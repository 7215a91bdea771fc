/*
 * Drives the app from its first start through AppHost, tapping and typing into views by their id
 * names, while BackendServer.store() holds the backend records that tests seed beforehand and
 * inspect afterwards. atLogin walks a guest to LoginActivity, loggedIn adds an SMS login using the
 * code the store recorded, and cachedUser reads the UserEntity the app saved in DataCache. WeChat
 * and QQ sign-ins take their user JSON from system properties, which clearSignIn removes after
 * every test so no later test starts with a third-party account signed in. Each test ends by
 * checking the foreground activity, the last toast, or the stored user record.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.AgreementActivity;
import com.example.administrator.weihu.view.activity.CompleteDoctorsInfoActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.LoginByPsdActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.RegisterCompleteActivity;
import com.example.administrator.weihu.view.activity.SelectCardTypeActivity;
import com.example.administrator.weihu.view.activity.WriteInviteCodeActivity;
import com.example.administrator.weihu.view.activity.my.DoctorRegisterUploadCertificateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;

/** Logging in, passwords, and registering by identity, from the app's first start. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test, passing or failing; it clears only the two sign-in properties, and
     * changes made to the store are not undone here.
     */
    @After
    public void clearSignIn() {
        System.clearProperty("weihu.share.wechat.user");
        System.clearProperty("weihu.share.qq.user");
    }

    /** A guest's way to the login screen: through the guide, to "mine", and its login line. */
    private static AppHost atLogin() throws Exception {
        // Index 2 is the guide's third page, whose imagethree leaves the guide; the "mine" tab's
        // user_tv line is where a guest reaches login.
        AppHost host = new AppHost().launch().pick("guide_vp", 2).tap("imagethree").tap("mine_re").tap("user_tv");
        assertEquals(LoginActivity.class, host.current().getClass());
        return host;
    }

    private static AppHost loggedIn(String phone) throws Exception {
        // The code can only be read after getcode_tv has been tapped, because that tap is what
        // makes the store record an SMS code for the phone.
        AppHost host = atLogin().type("phonenum_et", phone).tap("getcode_tv");
        // Returns the host as login leaves it: MainActivity for a known phone, or the identity
        // choice for a phone with no user yet.
        return host.type("code_et", BackendServer.store().lastSmsCode(phone)).tap("login_tv");
    }

    private static UserEntity cachedUser(AppHost host) {
        // The cast assumes a UserEntity is cached under "userEntity", which a successful login
        // writes.
        return (UserEntity) DataCache.getInstance(host.app()).getAsObject("userEntity");
    }

    @Test
    public void smsLoginOfARegisteredUser() throws Exception {
        // This phone belongs to the seeded user 2, so login goes straight to MainActivity, and the
        // cached entity carries user 2's imId from the store.
        AppHost host = loggedIn("13800000002");

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(2, cachedUser(host).getUserId());
        assertEquals(BackendServer.store().user(2).get("imId"), cachedUser(host).getImid());
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefused() throws Exception {
        // A seven-digit number fails the format check before any code is sent, so the store has no
        // SMS code for it.
        AppHost host = atLogin().type("phonenum_et", "1381111").tap("getcode_tv");
        assertEquals("手机号格式不正确", host.toast());
        assertNull(BackendServer.store().lastSmsCode("1381111"));

        // After a valid phone gets a code, "x" can never match it: login is refused and the screen
        // stays.
        host.type("phonenum_et", "13811110004").tap("getcode_tv").type("code_et", "x").tap("login_tv");
        assertEquals("验证码错误", host.toast());
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void passwordLogin() throws Exception {
        // User 2's password is set directly in the store, so the wrong first attempt and the right
        // second one are judged against it.
        BackendServer.store().user(2).put("passWord", "nurse-pw");
        AppHost host = atLogin().tap("login_by_psd").type("phonenum_et", "13800000002").type("psd_et", "wrong").tap("login_tv");
        assertEquals("手机号或密码错误", host.toast());
        // the password starts hidden; see_img shows it and hides it again
        TextView password = (TextView) host.find("psd_et");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.tap("see_img");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.tap("see_img");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        host.type("psd_et", "nurse-pw").tap("login_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(2, cachedUser(host).getUserId());
    }

    @Test
    public void forgottenPasswordIsResetAndPasswordLoginFollows() throws Exception {
        // Reset runs through the password screen's forgetpsd_tv; the code is read from the store
        // only after getcode_tv has sent it.
        AppHost host = atLogin().tap("login_by_psd").tap("forgetpsd_tv").type("phonenum_et", "13800000002").tap("getcode_tv");
        host.type("code_et", BackendServer.store().lastSmsCode("13800000002")).type("psd_et", "new-pw").tap("confirm_tv");

        assertEquals("修改密码成功", host.toast());
        // A successful reset returns to the password login screen, and the new password is written
        // into user 2's record.
        assertEquals(LoginByPsdActivity.class, host.current().getClass());
        assertEquals("new-pw", BackendServer.store().user(2).get("passWord"));
    }

    @Test
    public void weChatLoginOfABoundAccount() throws Exception {
        // The store binds unionNurse to user 2 and the property JSON carries the same unionid, so
        // WeChat login matches the account without asking for a phone.
        BackendServer.store().user(2).put("wechat", "unionNurse");
        System.setProperty("weihu.share.wechat.user", "{\"userId\":\"wx2\",\"userName\":\"李\",\"userIcon\":\"\",\"unionid\":\"unionNurse\"}");

        AppHost host = atLogin().tap("wechat");

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(2, cachedUser(host).getUserId());
    }

    @Test
    public void firstQqLoginBindsAnExistingPhoneAndLogsIn() throws Exception {
        // This QQ JSON has an empty unionid and no user is bound to qq2, so the app asks for a
        // phone; that phone is user 2's, so QQ id qq2 is saved into user 2.
        System.setProperty("weihu.share.qq.user", "{\"userId\":\"qq2\",\"userName\":\"李\",\"userIcon\":\"\",\"unionid\":\"\"}");
        AppHost host = atLogin().tap("qq").type("phonenum_et", "13800000002").tap("getcode_tv");

        host.type("code_et", BackendServer.store().lastSmsCode("13800000002")).tap("confirm_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(2, cachedUser(host).getUserId());
        assertEquals("qq2", BackendServer.store().user(2).get("qq"));
    }

    @Test
    public void firstWeChatLoginBindsANewPhoneAndOpensTheChoiceOfIdentity() throws Exception {
        // No user has this unionid or this phone, so a new user is made carrying the WeChat
        // unionid and nickname, and, with no identity chosen yet, the app opens
        // SelectCardTypeActivity.
        System.setProperty("weihu.share.wechat.user", "{\"userId\":\"wx5\",\"userName\":\"小王\",\"userIcon\":\"\",\"unionid\":\"unionWang\"}");
        AppHost host = atLogin().tap("wechat").type("phonenum_et", "13811110005").tap("getcode_tv");

        host.type("code_et", BackendServer.store().lastSmsCode("13811110005")).tap("confirm_tv");

        assertEquals(SelectCardTypeActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110005");
        assertEquals("unionWang", user.get("wechat"));
        assertEquals("小王", user.get("nickName"));
    }

    @Test
    public void userAgreementFromLogin() throws Exception {
        AppHost host = atLogin().tap("accept_tv");

        assertEquals(AgreementActivity.class, host.current().getClass());
        // The WebView's last loaded URL names the asset; the file name after the last slash is
        // opened from the app's assets and read whole.
        String url = shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
        assertEquals("file:///android_asset/userAgreement.html", url);
        try (Scanner in = new Scanner(host.app().getAssets().open(url.substring(url.lastIndexOf('/') + 1)), "UTF-8")) {
            // The \A delimiter makes next() return the entire stream as one token.
            assertTrue(in.useDelimiter("\\A").next().contains("用户协议"));
        }
        assertEquals(LoginActivity.class, host.tap("back_img").current().getClass());
    }

    @Test
    public void patientRegistration() throws Exception {
        // A phone with no user goes to the identity choice after login; list index 0 of the stoma
        // types is stored as stomaType 1, and the date picker is confirmed unmoved.
        AppHost host = loggedIn("13811110006").tap("patient_re").tap("type_tv").pick("listview", 0).tap("confirm_tv");
        host.tap("date_tv").tap("confirm_tv").tap("complete_tv");

        // Completing the patient form leads on to the invite code screen, with userType 1 saved.
        assertEquals(WriteInviteCodeActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110006");
        assertEquals(1, ((Number) user.get("userType")).intValue());
        assertEquals(1, ((Number) user.get("stomaType")).intValue());
    }

    @Test
    public void patientNeedsStomaTypeAndDate() throws Exception {
        // Completing with neither type nor date gives one toast; confirming the type picker
        // without choosing gives another.
        AppHost host = loggedIn("13811110007").tap("patient_re").tap("complete_tv");
        assertEquals("造口类型和时间不能为空", host.toast());

        host.tap("type_tv").tap("confirm_tv");
        assertEquals("请选择类型", host.toast());
    }

    @Test
    public void familyRegistrationWithAnInvitersCode() throws Exception {
        // Gives user 2 an invite code, so a matching code typed later names user 2 as the inviter.
        BackendServer.store().user(2).put("inviteCode", "NURSE2");
        // family_re picks the family identity, and list index 4 chooses the stoma type.
        AppHost host = loggedIn("13811110008").tap("family_re").tap("type_tv").pick("listview", 4).tap("confirm_tv").tap("complete_tv");
        // An unknown code is refused and the screen stays, so the right code can be typed on the
        // same screen.
        host.type("invite_et", "NOSUCH").tap("confirm_tv");
        assertEquals("邀请码不存在", host.toast());

        host.type("invite_et", "NURSE2").tap("confirm_tv");

        assertEquals(RegisterCompleteActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110008");
        // The family identity is userType 3, and inviter holds user 2's id.
        assertEquals(3, ((Number) user.get("userType")).intValue());
        assertEquals(2, ((Number) user.get("inviter")).intValue());
        host.tap("complete_tv");
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(3, cachedUser(host).getUserType());
        // The main screen's location request, made behind this screen, was answered to it: the recorder's permissions are asked and granted.
        host.tap("video_re").tap("publish_img").tap("video_re");
        assertEquals(com.example.administrator.weihu.view.activity.bbs.VideoRecorder.class, host.current().getClass());
        // The recorder opening is not enough by itself; RECORD_AUDIO must actually have been
        // granted.
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED, host.app().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void medicalStaffRegistrationWithoutCertificates() throws Exception {
        // Fills all three required fields and a job from the picker at index 0 before next_tv.
        AppHost host = loggedIn("13811110009").tap("doctor_re").type("name_et", "王医生").type("hospital_et", "市一院");
        host.type("clinic_et", "造口门诊").tap("job_re").pick("listview", 0).tap("confirm_tv").tap("next_tv");
        assertEquals(DoctorRegisterUploadCertificateActivity.class, host.current().getClass());
        // Going back and pressing next again shows the form still passes its checks, so the
        // entries survived the round trip.
        host.tap("back_img");
        assertEquals(CompleteDoctorsInfoActivity.class, host.current().getClass());
        host.tap("next_tv");
        assertEquals(DoctorRegisterUploadCertificateActivity.class, host.current().getClass());

        // Skipping the certificate still finishes registration, saving userType 2 and the typed
        // real name.
        host.tap("skip_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110009");
        assertEquals(2, ((Number) user.get("userType")).intValue());
        assertEquals("王医生", user.get("trueName"));
    }

    @Test
    public void medicalStaffRegistrationWithACertificate() throws Exception {
        AppHost host = loggedIn("13811110013").tap("doctor_re").type("name_et", "赵护士").type("hospital_et", "市二院");
        // Submitting with no certificate attached is refused; job index 4 is chosen here.
        host.type("clinic_et", "外科").tap("job_re").pick("listview", 4).tap("confirm_tv").tap("next_tv").tap("submit_tv");
        assertEquals("请提交您的医师执业资格证", host.toast());

        // The photo path: doc_ll opens the chooser, btn_photo the gallery, id_item_image picks an
        // image, and ok_tv returns it.
        host.tap("doc_ll").tap("btn_photo").tap("id_item_image").tap("ok_tv").tap("submit_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110013");
        // The first certificate URL is taken; its path from "/app/" on is the key under which the
        // store holds the uploaded object.
        String certificate = ((List<?>) user.get("employeeCertifies")).get(0).toString();
        // status 1 is the value saved for a staff user who sent a certificate.
        assertEquals(1, ((Number) user.get("status")).intValue());
        assertTrue(BackendServer.store().object(certificate.substring(certificate.indexOf("/app/"))) != null);
    }

    @Test
    public void medicalStaffNeedsNameHospitalAndClinic() throws Exception {
        // With only a name typed, next_tv is refused with a toast ending in "不能为空" (cannot be
        // empty); the toast is also the failure message.
        AppHost host = loggedIn("13811110010").tap("doctor_re").type("name_et", "王医生").tap("next_tv");

        assertTrue(host.toast(), host.toast().endsWith("不能为空"));
        assertEquals(CompleteDoctorsInfoActivity.class, host.current().getClass());
    }

    @Test
    public void manufacturerRegistrationWithLicenceLater() throws Exception {
        // imgone chooses the manufacturer kind among the other identities; submitting a brand with
        // no licence is refused.
        AppHost host = loggedIn("13811110011").tap("other_re").tap("imgone").tap("next_tv");
        host.type("brand_et", "康乐").tap("submit_tv");
        assertEquals("请上传营业执照", host.toast());

        // Skipping saves the user as userType 4 with type 1, without a licence.
        host.tap("skip_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110011");
        assertEquals(4, ((Number) user.get("userType")).intValue());
        assertEquals(1, ((Number) user.get("type")).intValue());
    }

    @Test
    public void manufacturerRegistrationWithABusinessLicence() throws Exception {
        AppHost host = loggedIn("13811110014").tap("other_re").tap("imgone").tap("next_tv");

        // Attaching a licence through license_ll before submit saves the brand as name,
        // certifyStatus 1 and one business licence.
        host.tap("license_ll").tap("btn_photo").tap("id_item_image").tap("ok_tv").type("brand_et", "康乐").tap("submit_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        Map<String, Object> user = BackendServer.store().userByPhone("13811110014");
        assertEquals("康乐", user.get("name"));
        assertEquals(1, ((Number) user.get("certifyStatus")).intValue());
        assertEquals(1, ((List<?>) user.get("businessLicenses")).size());
    }

    @Test
    public void volunteerRegistration() throws Exception {
        // imgtwo chooses the volunteer kind, which goes to the invite code screen first; skip and
        // then complete reach MainActivity with type 2.
        AppHost host = loggedIn("13811110012").tap("other_re").tap("imgtwo").tap("next_tv");
        assertEquals(WriteInviteCodeActivity.class, host.current().getClass());

        host.tap("skip_tv").tap("complete_tv");

        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(2, ((Number) BackendServer.store().userByPhone("13811110012").get("type")).intValue());
    }
}
