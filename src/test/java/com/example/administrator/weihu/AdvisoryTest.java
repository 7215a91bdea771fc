/*
 * Drives the app's advisory screens end to end under AppTestRunner. Each test seeds rows in the
 * backend store, then walks the screens with AppHost using view-id taps, typing, list picks and
 * holds. It then checks the store's rows or the texts and toasts on screen. The helpers at the
 * bottom create users, cases, answers, notes and topics directly in the store. Others log in
 * through the SMS-code screen, or hand the foreground activity a result the way a picker would.
 * Tests read and change the same row maps the app's requests act on, so a row edited in the store
 * mid-test is what the next tap sees.
 */
package com.example.administrator.weihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;

import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryProblemListActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorAnswerActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorPointActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorReplyActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertListActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPointActivity;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.SolveAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.ThanksNoteListActivity;
import com.example.administrator.weihu.view.activity.advisory.UnsolveAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.WriteThanksNoteActivity;
import com.example.administrator.weihu.view.activity.my.DoctorsAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.MyAdvisoryActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Store;

/** Questions to doctors (cases), their answers, experts and thank-you notes. */
@RunWith(AppTestRunner.class)
public class AdvisoryTest {

    @Test
    public void advisoryHomeShowsOpenCasesAndExperts() throws Exception {
        // The doctor is created before launch so the home screen's expert list can include them.
        Map<String, Object> doctor = newUser(2);
        newCase(newUser(1), "造口周围发红怎么办");
        AppHost host = new AppHost().launch().start(MainActivity.class.getName()).tap("advisory_re");

        List<String> texts = host.texts();
        // Each texts() entry reads as "viewIdName: text", so each assert also names the view that
        // must show the text.
        assertTrue(texts.toString(), texts.contains("title_tv: 造口周围发红怎么办"));
        assertTrue(texts.toString(), texts.contains("name_tv: " + doctor.get("trueName")));
    }

    @Test
    public void patientAsksAQuestionWithAnImage() throws Exception {
        Map<String, Object> patient = newUser(1);
        // Logging in first matters: want_tv sends a guest to LoginActivity, as
        // aGuestWhoWantsToAskIsSentToLogIn checks.
        AppHost host = login(patient).start(MainActivity.class.getName()).tap("advisory_re").tap("want_tv");
        assertEquals(PublishAdvisoryActivity.class, host.current().getClass());

        File photo = File.createTempFile("stoma", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The gallery is not opened. Storage permission is granted, and the activity gets a result
        // with request code 1 and result code 200 carrying the photo path under "list".
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        deliver(host, 1, 200, new Intent().putStringArrayListExtra("list", picked));
        host.type("help_et", "怎样防止渗漏").type("content_et", "造口袋总是渗漏").tap("submit_tv");

        assertEquals(AdvisoryDetailsActivity.class, host.current().getClass());
        // The case is looked up by its title; its userId must be the logged-in patient's.
        Map<String, Object> k = store().find("cases", "title", "怎样防止渗漏");
        assertEquals(patient.get("userId"), k.get("userId"));
        // the gallery pick's name gets a unique prefix, so two pictures of one name don't share an object
        String images = k.get("images").toString();
        // images holds the list's string form, so the pattern expects brackets around a single URL
        // ending in digits followed by the temp file's name.
        assertTrue(images, images.matches("\\[https://media\\.clinic\\.example/app/image/\\d+" + Pattern.quote(photo.getName()) + "]"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        AppHost host = login(newUser(1)).start(PublishAdvisoryActivity.class.getName());
        // Only content_et is typed, leaving help_et empty, and that is the field the toast names.
        host.type("content_et", "造口袋总是渗漏").tap("submit_tv");

        assertEquals("请填写希望获得的帮助", host.toast());
        assertEquals(PublishAdvisoryActivity.class, host.current().getClass());
    }

    @Test
    public void aSecondTapWhileTheQuestionIsPostedPostsItOnce() throws Exception {
        AppHost host = login(newUser(1)).start(PublishAdvisoryActivity.class.getName());
        host.type("help_et", "夜里渗漏怎么办").type("content_et", "每晚都渗漏");
        View submit = host.find("submit_tv");
        submit.performClick();
        // The second click comes after runUntilSent reports the add request as sent but before its
        // answer is handled; a count of one shows that this click adds nothing.
        host.runUntilSent("/app/case/add");
        submit.performClick();
        host.settle();

        assertEquals(1, store().table("cases").stream().filter(k -> "夜里渗漏怎么办".equals(k.get("title"))).count());
    }

    @Test
    public void patientFollowsAnAnsweredCaseAndReplies() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "换袋后皮肤痒");
        answer(k, 2, "先停用粘胶，涂护肤粉。");
        // A patient's myadvisory_re opens MyAdvisoryActivity; a doctor's opens
        // DoctorsAdvisoryActivity, as doctorReviewsTheCasesAnswered checks.
        AppHost host = login(patient).start(MainActivity.class.getName()).tap("mine_re").tap("myadvisory_re");
        assertEquals(MyAdvisoryActivity.class, host.current().getClass());

        // The answered case sits under the solve tab, in row 0.
        host.tap("solve_re").pick("listview", 0);
        assertEquals(AdvisoryDetailsActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("先停用粘胶，涂护肤粉。"));
        host.tap("talktv").type("edit_et", "好的，谢谢").tap("send_tv");

        Map<String, Object> reply = store().find("caseReplies", "content", "好的，谢谢");
        assertEquals(patient.get("userId"), reply.get("userId"));
        assertEquals(k.get("id"), reply.get("caseId"));
        String shown = host.texts().toString();
        // lastIndexOf on the joined texts checks that the patient's reply is shown after the
        // doctor's answer.
        assertTrue(shown, shown.lastIndexOf("先停用粘胶，涂护肤粉。") < shown.lastIndexOf("好的，谢谢"));
    }

    @Test
    public void patientRepliesWithAnImageAndAVoice() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "造口颜色发暗");
        AppHost host = openOwnCaseWithMediaAllowed(patient);

        File photo = File.createTempFile("stoma", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        host.tap("imgadd");
        // The image result is delivered with request code 2, not the 1 used on the publish screen,
        // and send_tv then sends it as a reply.
        deliver(host, 2, 200, new Intent().putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        host.tap("send_tv");
        List<Map<String, Object>> sent = store().table("caseReplies");
        Map<String, Object> image = sent.get(sent.size() - 1);
        assertTrue(String.valueOf(image.get("content")).matches("https://carehub\\.oss\\.example/app/image/\\d+" + Pattern.quote(photo.getName())));
        // An image reply stores the uploaded URL as its content with contentType 3; the voice
        // reply below must have contentType 4.
        assertEquals(3, image.get("contentType"));

        // A 1.5-second hold records a voice reply; seconds is only asserted to be at least 1, not
        // an exact value.
        host.tap("imgvoice").hold("recorder_button", 1.5);
        List<Map<String, Object>> replies = store().table("caseReplies");
        Map<String, Object> voice = replies.get(replies.size() - 1);
        assertEquals(k.get("id"), voice.get("caseId"));
        assertEquals(4, voice.get("contentType"));
        assertTrue(voice.toString(), (Integer) voice.get("seconds") >= 1);
    }

    @Test
    public void aRecorderButtonStillRecordsAfterAnotherScreenMadeOne() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "造口回缩");
        AppHost host = openOwnCaseWithMediaAllowed(patient);
        host.tap("imgvoice");
        // A second AudioRecorderButton is built on the same activity before the hold; the case
        // screen's own button must still record and send.
        new AudioRecorderButton(host.current());
        host.hold("recorder_button", 1.5);

        List<Map<String, Object>> replies = store().table("caseReplies");
        Map<String, Object> voice = replies.get(replies.size() - 1);
        assertEquals(k.get("id"), voice.get("caseId"));
        assertEquals(4, voice.get("contentType"));
    }

    /** The patient, who allowed storage and the microphone, opens their unanswered case. */
    private static AppHost openOwnCaseWithMediaAllowed(Map<String, Object> patient) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return openOwnCase(patient);
    }

    /** The patient opens their unanswered case from My questions. */
    private static AppHost openOwnCase(Map<String, Object> patient) throws Exception {
        // Path: the mine tab, then My questions, then the unanswered tab, then row 0 of its list.
        return login(patient).start(MainActivity.class.getName()).tap("mine_re").tap("myadvisory_re").tap("unsolve_re").pick("listview", 0);
    }

    @Test
    public void patientCompletesTheCaseData() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "术后一周的饮食");
        AppHost host = openOwnCase(patient);
        host.tap("complete_re");
        // Each picker closes over the form, which is in reach again; a picker confirmed unmoved gives its default.
        host.type("name_et", "张三").type("age_et", "56").tap("sex_re").tap("tv_confirm").tap("time_re").tap("confirm_tv")
                .tap("type_re").tap("tv_confirm").tap("submit_tv");

        // The asserts read k directly, relying on the submit to update the very map that was added
        // to the cases table.
        assertEquals("张三", k.get("fullName"));
        assertEquals(1, k.get("stomaType"));
        assertEquals("1970-1-1", k.get("stomaTime"));
        assertEquals(true, k.get("complete"));
        // The sex picker was confirmed without moving, and its default shows in the label.
        assertEquals("性别:女", host.text("sex_tv"));
    }

    @Test
    public void caseDataWithoutASexIsNotSent() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "造口周围发红");
        AppHost host = openOwnCase(patient);
        // sex_re is never tapped, so the sex is empty; the submit is refused and complete stays
        // unset.
        host.tap("complete_re").type("name_et", "李四").type("age_et", "60").tap("time_re").tap("confirm_tv")
                .tap("type_re").tap("tv_confirm").tap("submit_tv");

        assertEquals("填写内容不能为空", host.toast());
        assertEquals(null, k.get("complete"));
    }

    @Test
    public void aTypeConfirmedUnmovedAfterTheSexWheelTurnedGivesItsDefault() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> k = newCase(patient, "造口周围发痒");
        AppHost host = openOwnCase(patient);
        // turnUp moves the sex wheel before it is confirmed, while the later type picker is
        // confirmed unmoved and must still give its default.
        host.tap("complete_re").type("name_et", "李四").type("age_et", "60").tap("sex_re").turnUp("numpicker");
        host.tap("tv_confirm").tap("time_re").tap("confirm_tv").tap("type_re").tap("tv_confirm").tap("submit_tv");

        // Sex is stored as a string, so the moved wheel is checked as "1", not 1.
        assertEquals("1", k.get("sex"));
        assertEquals(true, k.get("complete"));
    }

    @Test
    public void doctorClaimsAnOpenCaseAndAnswersIt() throws Exception {
        Map<String, Object> doctor = newUser(2);
        Map<String, Object> k = newCase(newUser(1), "造口回缩了");
        AppHost host = login(doctor).start(MainActivity.class.getName()).tap("advisory_re").tap("want_tv");
        assertEquals(UnsolveAdvisoryActivity.class, host.current().getClass());

        // Row 0 of the unanswered list is the case just made; locking it must set replyUserId to
        // this doctor.
        host.pick("recy", 0).tap("lock_problem_re");
        assertEquals("您将有60分钟来解答该咨询", host.toast());
        assertEquals(doctor.get("userId"), k.get("replyUserId"));
        host.tap("talktv").type("edit_et", "请来门诊看看").tap("send_tv");

        // caseStatus reaches 2 only after the doctor's reply is sent.
        assertEquals(2, k.get("caseStatus"));
        assertEquals(doctor.get("userId"), store().find("caseReplies", "content", "请来门诊看看").get("userId"));
    }

    @Test
    public void aCaseLockedByAnotherDoctorCannotBeClaimed() throws Exception {
        Map<String, Object> k = newCase(newUser(1), "造口出血");
        AppHost host = login(newUser(2)).start(UnsolveAdvisoryActivity.class.getName()).pick("recy", 0);
        // The detail screen opened while the case was free; the lock is now written straight into
        // the store, with the current time as lockTime, so the tap meets a lock the screen hasn't
        // shown.
        k.put("caseStatus", 1);
        k.put("replyUserId", 2);
        k.put("lockTime", System.currentTimeMillis());
        host.tap("lock_problem_re");

        assertEquals("该咨询已被其他医护解答", host.toast());
        // The refused claim must leave the other doctor's replyUserId in place.
        assertEquals(2, k.get("replyUserId"));
        // Reopening the case from the list must show it locked, with no lock row and no input
        // field.
        host.back().pick("recy", 0);
        assertEquals(View.GONE, host.current().findViewById(R.id.lock_problem_re).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(R.id.inputfield_re).getVisibility());
    }

    @Test
    public void doctorReviewsTheCasesAnswered() throws Exception {
        Map<String, Object> doctor = newUser(2);
        // The cast is needed because the id was stored from store().newId() into a map of Objects.
        answer(newCase(newUser(1), "晚上渗漏"), (Integer) doctor.get("userId"), "睡前排空造口袋");
        AppHost host = login(doctor).start(MainActivity.class.getName()).tap("mine_re").tap("myadvisory_re");
        assertEquals(DoctorsAdvisoryActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("晚上渗漏"));

        host.pick("listview", 0);
        assertEquals(AdvisoryDetailsActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("睡前排空造口袋"));
    }

    @Test
    public void solvedAndUnansweredCasesAreListed() throws Exception {
        Map<String, Object> solved = newCase(newUser(1), "可以游泳吗");
        answer(solved, 2, "可以，用防水造口袋");
        newCase(newUser(1), "能吃辣吗");
        // These lists need no login, so a fresh host is enough.
        AppHost host = new AppHost().launch().start(MainActivity.class.getName()).tap("advisory_re").tap("more_advisory");
        assertEquals(SolveAdvisoryActivity.class, host.current().getClass());
        host.pick("recy", 0);
        assertTrue(host.texts().toString(), host.texts().toString().contains("可以，用防水造口袋"));

        // The same host goes back to MainActivity by starting it again.
        host.start(MainActivity.class.getName()).tap("advisory_re").tap("more_unsolve");
        assertEquals(UnsolveAdvisoryActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("能吃辣吗"));
    }

    @Test
    public void expertsAreFoundByProvince() throws Exception {
        Map<String, Object> doctor = newUser(2);
        AppHost host = new AppHost().launch().start(MainActivity.class.getName()).tap("advisory_re").tap("more_angel");
        assertEquals(ExpertListActivity.class, host.current().getClass());

        // The GPS prompt is closed first, then a province is chosen by hand from row 1 of the
        // location list.
        gpsPromptClosed(host).tap("location_ll").pick("listview", 1);

        assertEquals("广东省", host.text("area_tv"));
        String shown = host.texts().toString();
        assertTrue(shown, shown.contains((String) doctor.get("trueName")));
        assertTrue(shown, !shown.contains("李护士"));
    }

    @Test
    public void aPullThatFailsOnTheExpertListCanBePulledAgain() throws Exception {
        AppHost host = gpsPromptClosed(new AppHost().launch().start(ExpertListActivity.class.getName()));
        // The first pull fails with the network off. The doctor is created before the second pull,
        // so the assert shows that the list could refresh again and fetched new data.
        host.network(false).refresh("listview").network(true);
        Map<String, Object> doctor = newUser(2);
        host.refresh("listview");

        assertTrue(host.texts().toString(), host.texts().toString().contains((String) doctor.get("trueName")));
    }

    /** The user allowed location, and AMap finds no fix here: the GPS prompt that follows is closed. */
    private static AppHost gpsPromptClosed(AppHost host) throws InterruptedException {
        // Two seconds of real time give the location attempt time to report no fix before the
        // looper is settled and the prompt it shows is cancelled.
        Thread.sleep(2000);
        return host.settle().tap("cancel_tv");
    }

    @Test
    public void whenAMapCannotLocateTheExpertListOffersTheLocationSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost host = new AppHost().launch().start(ExpertListActivity.class.getName());
        Thread.sleep(2000);
        // go_tv is the prompt's other button; it must start the location settings for a result
        // while the area stays at 全国.
        host.settle().tap("go_tv");

        assertEquals("全国", host.text("area_tv"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.current()).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void expertProfileShowsThanksNotesAndAnsweredCases() throws Exception {
        Map<String, Object> doctor = newUser(2);
        answer(newCase(newUser(1), "造口旁疝"), (Integer) doctor.get("userId"), "戴腹带");
        noteFor(doctor, "耐心细致");
        noteFor(doctor, "回复很快");
        AppHost host = new AppHost().launch().start(ExpertListActivity.class.getName());
        // Row 1 chooses the province and row 0 of the experts that follow opens the doctor's
        // profile.
        gpsPromptClosed(host).tap("location_ll").pick("listview", 1).pick("listview", 0);

        assertEquals(ExpertPersonalHomePageActivity.class, host.current().getClass());
        String shown = host.texts().toString();
        assertTrue(shown, shown.contains((String) doctor.get("trueName")));
        assertTrue(shown, shown.contains("耐心细致") && shown.contains("回复很快"));
        assertTrue(shown, shown.contains("造口旁疝"));

        // Unfolding one review, then another, leaves the second unfolded too.
        android.widget.ListView notes = (android.widget.ListView) host.find("listview");
        // The list is measured and laid out by hand, 1080 wide and at most 4000 tall, so that its
        // rows exist as children.
        notes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        notes.layout(0, 0, notes.getMeasuredWidth(), notes.getMeasuredHeight());
        // Child indices skip the header views, so these are the first two note rows.
        View first = notes.getChildAt(notes.getHeaderViewsCount()), second = notes.getChildAt(notes.getHeaderViewsCount() + 1);
        first.findViewById(R.id.unfold_ll).performClick();
        second.findViewById(R.id.unfold_ll).performClick();
        // Twenty max lines is the unfolded state; the assert catches a second unfold that folds
        // the row it just opened.
        assertEquals(20, ((android.widget.TextView) second.findViewById(R.id.experience_tv)).getMaxLines());
    }

    @Test
    public void patientFollowsAndUnfollowsAnExpert() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> doctor = newUser(2);
        AppHost host = openFeaturedExpert(login(patient));

        host.tap("attention_tv");
        // follows counts the matching rows, so 1 after the first tap and 0 after the second show
        // that a single row is added and then removed.
        assertEquals(1, follows(patient, doctor));
        assertEquals("已关注", host.text("attention_tv"));
        host.tap("attention_tv");
        assertEquals(0, follows(patient, doctor));
        assertEquals("关注", host.text("attention_tv"));
    }

    @Test
    public void aDoctorUnderReviewCannotFollow() throws Exception {
        Map<String, Object> pending = newUser(2);
        // status 1 replaces the 2 that newUser sets, putting this doctor under review.
        pending.put("status", 1);
        Map<String, Object> doctor = newUser(2);
        AppHost host = openFeaturedExpert(login(pending)).tap("attention_tv");
        assertEquals("审核期间无法操作", host.toast());
        assertEquals(0, follows(pending, doctor));
    }

    @Test
    public void aGuestWhoWantsToAskIsSentToLogIn() throws Exception {
        AppHost guest = new AppHost().launch().start(MainActivity.class.getName()).tap("advisory_re").tap("want_tv");
        assertEquals(LoginActivity.class, guest.current().getClass());
    }

    @Test
    public void patientWritesAThankYouNote() throws Exception {
        Map<String, Object> patient = newUser(1);
        Map<String, Object> doctor = newUser(2);
        AppHost host = openFeaturedExpert(login(patient)).tap("writenote_ll");
        assertEquals(WriteThanksNoteActivity.class, host.current().getClass());

        ((RatingBar) host.find("ratingbar_effect")).setRating(5);
        ((RatingBar) host.find("ratingbar_attitude")).setRating(4);
        // unknow_tv is tapped instead of typing a cost, and the stored note must then show as
        // 还不知道.
        host.type("disease_et", "造口旁疝").type("comment_et", "解答及时").tap("unknow_tv").tap("submit_tv");

        assertEquals("提交成功", host.toast());
        assertEquals(ExpertPersonalHomePageActivity.class, host.current().getClass());
        Map<String, Object> note = store().find("notes", "remark", "解答及时");
        assertEquals(doctor.get("userId"), note.get("docUserId"));
        assertEquals(patient.get("userId"), note.get("userId"));
        assertTrue(host.texts().toString(), host.texts().toString().contains("解答及时"));
        assertTrue(host.texts().toString(), host.texts().toString().contains("还不知道"));
    }

    @Test
    public void aThankYouNoteWithoutWordsIsNotSent() throws Exception {
        newUser(2);
        AppHost host = openFeaturedExpert(login(newUser(1))).tap("writenote_ll");
        ((RatingBar) host.find("ratingbar_effect")).setRating(5);
        ((RatingBar) host.find("ratingbar_attitude")).setRating(4);
        // A cost is typed but no comment, so the toast must ask for the comment and the screen
        // must stay.
        host.type("disease_et", "造口旁疝").type("cost_et", "300").tap("submit_tv");

        assertEquals("请填写评语", host.toast());
        assertEquals(WriteThanksNoteActivity.class, host.current().getClass());
    }

    @Test
    public void doctorsViewpointsOpenTheTopic() throws Exception {
        Map<String, Object> doctor = newUser(2);
        topicOf(doctor, "夏天如何护理造口");
        AppHost host = openFeaturedExpert(new AppHost().launch()).tap("point_ll");
        assertEquals(DoctorPointActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("夏天如何护理造口"));

        host.pick("listview", 0);
        assertEquals(TopicDetailsActivity.class, host.current().getClass());
    }

    @Test
    public void doctorsRepliesAreListed() throws Exception {
        Map<String, Object> doctor = newUser(2);
        Map<String, Object> topic = topicOf(newUser(1), "洗澡要注意什么");
        // The reply row is built by hand: the doctor answers the patient's topic and addresses the
        // reply to the topic's owner, so the doctor's reply list can show both the reply and the
        // topic title.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", store().newId());
        r.put("userId", doctor.get("userId"));
        r.put("type", 1);
        r.put("targetId", topic.get("id"));
        r.put("parentId", 0);
        r.put("toUserId", topic.get("userId"));
        r.put("contentType", 1);
        r.put("content", "可以淋浴，不要泡澡");
        r.put("posttime", "2026-12-03 08:00:00");
        store().table("replies").add(r);
        AppHost host = openFeaturedExpert(new AppHost().launch()).tap("reply_ll");

        assertEquals(DoctorReplyActivity.class, host.current().getClass());
        String shown = host.texts().toString();
        assertTrue(shown, shown.contains("可以淋浴，不要泡澡"));
        assertTrue(shown, shown.contains("洗澡要注意什么"));
        host.pick("listview", 0);
        assertEquals(TopicDetailsActivity.class, host.current().getClass());
    }

    @Test
    public void doctorsAnsweredCasesOpenTheCase() throws Exception {
        Map<String, Object> doctor = newUser(2);
        answer(newCase(newUser(1), "造口水肿"), (Integer) doctor.get("userId"), "术后水肿会慢慢消退");
        AppHost host = openFeaturedExpert(new AppHost().launch()).tap("answer_ll");
        assertEquals(DoctorAnswerActivity.class, host.current().getClass());

        host.pick("listview", 0);
        assertEquals(AdvisoryDetailsActivity.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("术后水肿会慢慢消退"));
    }

    @Test
    public void doctorWithoutAnsweredCasesOpensNoList() throws Exception {
        newUser(2);
        // With no answered cases, the tap must leave the profile open instead of opening an empty
        // list.
        AppHost host = openFeaturedExpert(new AppHost().launch()).tap("answer_ll");

        assertEquals(ExpertPersonalHomePageActivity.class, host.current().getClass());
    }

    @Test
    public void oldAdvisoryHomeListsShowTopicsNotesAndCases() throws Exception {
        Map<String, Object> doctor = newUser(2);
        topicOf(doctor, "造口用品怎么选");
        noteFor(doctor, "回复很详细");
        Map<String, Object> solved = newCase(newUser(1), "袋子鼓气");
        answer(solved, (Integer) doctor.get("userId"), "用带碳片的造口袋");
        // These older screens are started directly by class name instead of being reached from the
        // home screen.
        AppHost host = new AppHost().launch().start(ExpertPointActivity.class.getName());
        assertTrue(host.texts().toString(), host.texts().toString().contains("造口用品怎么选"));

        host.start(ThanksNoteListActivity.class.getName());
        assertTrue(host.texts().toString(), host.texts().toString().contains("回复很详细"));

        // solve_tv switches to the solved tab, where the answered case is listed.
        host.start(AdvisoryProblemListActivity.class.getName()).tap("solve_tv");
        assertTrue(host.texts().toString(), host.texts().toString().contains("袋子鼓气"));
    }

    // ---- helpers ----

    private static Store store() {
        return BackendServer.store();
    }

    /** Opens the profile of the first featured expert (the newest doctor) from the advisory home. */
    private static AppHost openFeaturedExpert(AppHost host) {
        host.start(MainActivity.class.getName()).tap("advisory_re").pick("recy_angel", 0);
        assertEquals(ExpertPersonalHomePageActivity.class, host.current().getClass());
        return host;
    }

    private static int follows(Map<String, Object> user, Map<String, Object> followed) {
        int n = 0;
        for (Map<String, Object> f : store().table("follows")) {
            // followId is compared as text on both sides, so an id stored as a number or as a
            // string still matches.
            n += f.get("userId").equals(user.get("userId")) && String.valueOf(f.get("followId")).equals(String.valueOf(followed.get("userId"))) ? 1 : 0;
        }
        return n;
    }

    /** A user of the given type (2: a certified doctor) with a fresh phone, in the stand-in's records. */
    private static Map<String, Object> newUser(int userType) {
        Map<String, Object> u = new LinkedHashMap<>();
        int id = store().newId();
        u.put("userId", id);
        // The phone is derived from the id padded to eight digits: id 42 gives 13900000042, so
        // every user gets a distinct number to log in with.
        u.put("phone", "139" + String.format("%08d", id));
        u.put("userType", userType);
        u.put("nickName", "用户" + id);
        // Only doctors get a trueName, for example 王医生42; other users get an empty one.
        u.put("trueName", userType == 2 ? "王医生" + id : "");
        u.put("status", 2);
        u.put("stomaType", 1);
        u.put("province", 2);
        // Inserted at index 0, so the newest user comes first in the table.
        store().table("users").add(0, u);
        return u;
    }

    private static void noteFor(Map<String, Object> doctor, String remark) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("id", store().newId());
        note.put("userId", 2);
        note.put("docUserId", doctor.get("userId"));
        note.put("illnessName", "造口旁疝");
        note.put("remark", remark);
        note.put("expend", "200");
        note.put("effect", 5);
        note.put("manner", 5);
        note.put("posttime", "2026-12-02 09:00:00");
        store().table("notes").add(note);
    }

    private static Map<String, Object> topicOf(Map<String, Object> owner, String title) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", store().newId());
        t.put("userId", owner.get("userId"));
        t.put("title", title);
        t.put("content", title + "？");
        t.put("images", new ArrayList<>());
        t.put("tags", new ArrayList<>());
        t.put("posttime", "2026-12-01 09:00:00");
        t.put("status", 0);
        store().table("topics").add(t);
        return t;
    }

    private static Map<String, Object> newCase(Map<String, Object> owner, String title) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("id", store().newId());
        k.put("userId", owner.get("userId"));
        k.put("title", title);
        k.put("detail", title + "，已经三天了");
        k.put("posttime", "2026-12-01 10:00:00");
        // Starts with no replying doctor and caseStatus 0; answer later moves it to 2.
        k.put("replyUserId", 0);
        k.put("caseStatus", 0);
        store().table("cases").add(k);
        return k;
    }

    /** A doctor's answer to the case, as the doctor's lock and reply leave it. */
    private static void answer(Map<String, Object> k, int doctorId, String text) {
        // Writes directly the fields that a lock followed by a reply leaves, without going through
        // the screens.
        k.put("replyUserId", doctorId);
        k.put("caseStatus", 2);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", store().newId());
        r.put("caseId", k.get("id"));
        r.put("userId", doctorId);
        r.put("content", text);
        r.put("contentType", 1);
        r.put("seconds", 0);
        r.put("posttime", "2026-12-01 11:00:00");
        r.put("read", false);
        store().table("caseReplies").add(r);
    }

    /** Hands the foreground activity a result, as the system does when a picker it started finishes. */
    private static void deliver(AppHost host, int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is protected on Activity, so it is called by reflection; settle then
        // runs whatever the result posted.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(host.current(), requestCode, resultCode, data);
        host.settle();
    }

    /** Logs in by SMS code on LoginActivity, as a user does. */
    private static AppHost login(Map<String, Object> user) throws Exception {
        AppHost host = new AppHost().launch().start(LoginActivity.class.getName());
        String phone = (String) user.get("phone");
        host.type("phonenum_et", phone).tap("getcode_tv");
        // lastSmsCode must be read after getcode_tv has asked for a code for this phone, so the
        // type, tap, then read order matters.
        host.type("code_et", store().lastSmsCode(phone)).tap("login_tv");
        return host;
    }
}
