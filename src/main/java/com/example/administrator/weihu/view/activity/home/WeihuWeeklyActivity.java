/*
 * Shows one issue of a periodical, chosen by the last entry in WeihuWeeklyCache. It loads the
 * issue detail (vote state, text, videos and news) and then its paged reply list, and lets the
 * user vote, like replies, share, and reply with text, emoji, one image or a recorded voice clip.
 * OkHttpUtils callbacks write shared fields such as voteType, infoStatus, pageCount and nextPage,
 * and the click handlers read them to decide what is allowed. Image and voice replies take three
 * steps: a temporary OSS credential request, the upload, then addReply. Several builders replace
 * the one popupWindow field, so the most recent builder decides what a later showAtLocation shows.
 */
package com.example.administrator.weihu.view.activity.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.bean.WeihuWeeklyExperienceEntity;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.ReleaseTopicAdapter3;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.TopicCommentAdapter2;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.adapter.WeeklyArticleAdapter;
import com.example.administrator.weihu.view.adapter.WeeklyExperienceAdapter;
import com.example.administrator.weihu.view.adapter.WeeklyPopupAdapter;
import com.example.administrator.weihu.view.adapter.WeeklyVideoAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorReplyActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.MyReplyActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventBus registration happens in onCreate and is undone in onDestroy. Every request is tagged
 * with this activity, and its callbacks update the views directly on return.
 */
public class WeihuWeeklyActivity extends BaseActivity {
    private WeeklyArticleAdapter articleAdapter;
    private WeeklyExperienceAdapter experienceAdapter;
    private TopicCommentAdapter2 commentAdapter;
    private LayoutInflater inflater;
    /**
     * Shared by the comment, vote, tip, refresh-tip and completion-tip popups, and each builder
     * assigns a new instance. showTip and showRefreshTip queue a dismiss one second later on this
     * field, so that dismiss closes whichever popup the field holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Built anew by showSharePopup on every share tap. It is dismissed by each
     * PlatformActionListener callback and, when still showing, by the delayed check in onRestart.
     */
    private PopupWindow sharePopupWindow;
    private PopupWindow permissionPopupWindow;
    /**
     * Set when a share target is tapped and cleared in onRestart and onResume. onRestart uses it
     * to recognise a return from the sharing app.
     */
    private boolean isSharing;
    /**
     * True between onResume and onPause. The delayed share check in onRestart reads it after 200
     * ms.
     */
    private boolean isForeground;
    /**
     * Created again for each comment popup over the same selectedImages list. The uiHandler
     * image-sent case and onActivityResult notify it, so it must exist before either runs.
     */
    private ReleaseTopicAdapter3 imageAdapter;
    private List<View> emojiPageViews;
    private List<Map<String, Object>> emojiList;
    /**
     * Number of emoji pages, computed as ceil(emojiList.size() / emojiPageSize). With 58 codes and
     * 21 per page this gives 3 pages of 21, 21 and 16.
     */
    private int emojiPageCount;
    private ViewPagerAdapter emojiPagerAdapter;
    /**
     * Resting translationY of the input bar, captured once in initView. showInput and hideInput
     * animate between this value and this value plus 100 px.
     */
    private float inputTranslationY;
    private DataCache dataCache;
    /**
     * Read from the "isFirst" preference on each handleInput call. It starts true and becomes
     * false after checkPermissions has asked once, which changes how the next missing permission
     * is handled.
     */
    private boolean isFirstRequest;
    private WeeklyPopupAdapter reasonAdapter;
    private String voicePath;
    /**
     * File name part of the last recorded voice path. The upload listener builds the public voice
     * URL from this field, not from the name passed to uploadToOss, so it must be set before the
     * upload starts.
     */
    private String voiceFileName;
    @BindView(R.id.back_img)
    ImageView back_img;
    ShareGridAdapter shareAdapter;
    @BindView(R.id.comment_tv)
    TextView comment_tv;
    UserEntity userEntity;
    NavigationBarUtil navigationBarUtil;
    @BindView(R.id.float_re)
    RelativeLayout float_re;
    /**
     * Decoded from the launcher icon in onCreate, passed to every ShareUtil call, and recycled in
     * onDestroy.
     */
    Bitmap launcherBitmap;
    @BindView(R.id.img_top)
    ImageView img_top;
    @BindView(R.id.imgadd)
    ImageView imgadd;
    @BindView(R.id.imgemoj)
    ImageView imgemoj;
    @BindView(R.id.imgvoice)
    ImageView imgvoice;
    @BindView(R.id.input_re)
    RelativeLayout input_re;
    /**
     * Preference file "voicesflag". Only the "isFirst" key is read and written here, through
     * editor.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    AlertDialog permissionDialog;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.recy_article)
    RecyclerView recy_article;
    @BindView(R.id.recy_comment)
    RecyclerView recy_comment;
    @BindView(R.id.recy_experience)
    RecyclerView recy_experience;
    @BindView(R.id.recy_video)
    RecyclerView recy_video;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.share_img)
    ImageView share_img;
    File cameraFile;
    @BindView(R.id.talktv)
    TextView talktv;
    @BindView(R.id.tweet_img)
    ImageView tweet_img;
    @BindView(R.id.tweet_ll)
    LinearLayout tweet_ll;
    @BindView(R.id.tweet_num)
    TextView tweet_num;
    @BindView(R.id.voice_progress_re)
    RelativeLayout voice_progress_re;
    @BindView(R.id.voice_progress_v)
    AVLoadingIndicatorView voice_progress_v;
    @BindView(R.id.week_content)
    TextView week_content;
    @BindView(R.id.weekly_before)
    TextView weekly_before;
    @BindView(R.id.weekly_num)
    TextView weekly_num;
    @BindView(R.id.weekly_title)
    TextView weekly_title;
    private WeeklyVideoAdapter videoAdapter;
    @BindView(R.id.zan_img)
    ImageView zan_img;
    @BindView(R.id.zan_ll)
    LinearLayout zan_ll;
    @BindView(R.id.zan_num)
    TextView zan_num;
    /**
     * True while the comment popup shows the recorder button instead of the text field. The send
     * button uses it to choose which hint toast to show when the text is empty.
     */
    private boolean isVoiceMode = false;
    /**
     * True while the image or emoji panel of the comment popup is open. Send treats empty text as
     * an image reply only while this is set.
     */
    private boolean isPanelShown = false;
    private ArrayList<Map<String, Object>> videoList = new ArrayList<>();
    private ArrayList<Map<String, Object>> articleList = new ArrayList<>();
    private List<WeihuWeeklyExperienceEntity> experienceList = new ArrayList<>();
    /**
     * Indexed in step with likeList. Entry i of each list describes the same reply, so both lists
     * are cleared together before page 1 is loaded again, and both are appended to in the same
     * parse loop.
     */
    private List<CommentDetailsListEntity> commentList = new ArrayList<>();
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<>();
    /**
     * Display names for the share grid. Index i pairs with shareIcons[i] and with the grid
     * position that showSharePopup maps to a share call.
     */
    private String[] shareNames = {"\u5fae\u4fe1", "\u670b\u53cb\u5708", "QQ\u597d\u53cb", "QQ\u7a7a\u95f4"};
    private int[] shareIcons = {R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.qzon};
    /**
     * Grid position of the last share tap: 0 to 3 in the order of shareNames. onRestart maps it to
     * a share-type code the same way onComplete maps platform names.
     */
    private int shareIndex = 0;
    private String shareUrl = "";
    private String shareImageUrl = "";
    private String brief = "";
    private String title = "";
    private String periodicalId = "";
    private String from = "";
    /**
     * Total pages reported by the last successful comment load. Pull-up loads page nextPage only
     * while nextPage <= pageCount. For example, with pageCount 3 after page 3 has loaded, nextPage
     * is 4 and the "no more" toast shows instead.
     */
    private int pageCount = 1;
    /**
     * Page that the next pull-up requests. loadComments sets it to page + 1 on success only, so a
     * failed load retries the same page.
     */
    private int nextPage = 1;
    /**
     * Row chosen in the vote popup, or -1 for none. showVotePopup resets it to -1 each time, and
     * submit refuses to vote while it is still -1.
     */
    private int selectedReason = -1;
    /**
     * On-screen height of the top banner: bitmap height scaled by screenWidth / bitmap width. It
     * positions float_re.
     */
    private float topImageHeight = 0.0F;
    /**
     * Like flag passed into each CommentDetailsListEntity: 1 when the reply's "like" field is
     * true, 2 otherwise. It is overwritten for every parsed reply.
     */
    private int likeState = -1;
    /**
     * Per-reply like state as maps with "state" (Boolean) and "num" (like count). It is handed to
     * commentAdapter.setData and replaced entry by entry when the user likes a reply.
     */
    private ArrayList<Map<String, Object>> likeList = new ArrayList<>();
    private String userTypeName = "";
    /**
     * Set by the pull gestures. When it is set, a successful comment load calls onLoadComplete to
     * close the indicator and show the finished tip. Error and failure paths clear it directly.
     */
    private boolean isRefreshing = false;
    private final long refreshDelay;
    private final long animationDuration;
    /**
     * Posts the delayed input-bar toggles, popup dismissals and refresh completions. onDestroy
     * clears it so that none of them touch views after the activity is gone.
     */
    Handler handler;
    /**
     * Guard that blocks a second pull-up load while one is running. It is cleared before the
     * request and set again on every loadComments outcome except a JSON parse error.
     */
    private boolean canLoadMore;
    /**
     * Chooses the bottom margin of the "load finished" tip in showRefreshTip: 60 dp above the
     * navigation bar when true, 200 dp when false.
     */
    private boolean defaultTipMargin;
    /**
     * Vote already cast on this issue, as returned by the detail request. A value of 1 or 2 blocks
     * the vote popup with an "already voted" toast and selects which of the two buttons is
     * highlighted. Any other value leaves both grey.
     */
    private int voteType;
    /**
     * Screen density and width, left at 1.0 until onCreate reads them from ScreenUtil. The banner
     * layout and the tip margins multiply by them.
     */
    float density;
    float screenWidth;
    /**
     * Becomes "1" when a LabelHolder event with label "1" arrives. goBack then posts
     * CodeHolder("1") before returning to MainActivity.
     */
    private String loginEventCode;
    private ArrayList<Map<String, Object>> reasonList;
    /**
     * Reason texts for an up vote. The row picked in the vote popup indexes this array directly,
     * and the text is sent as attitudeContent.
     */
    private String[] likeReasons;
    /**
     * Reason texts for a down vote, indexed the same way as likeReasons.
     */
    private String[] dislikeReasons;
    private boolean detailAvailable;
    /**
     * Permissions checked together in checkPermissions before the comment popup opens. All three
     * are requested at once with request code 1000.
     */
    String[] permissions;
    List<String> permissionList;
    private final int permissionRequestCode;
    String appPackageName;
    /**
     * Length of the last recording in whole seconds, sent as the "seconds" parameter of a voice
     * reply.
     */
    private int voiceSeconds;
    String ossEndpoint;
    /**
     * Temporary OSS credentials copied from each successful getOssAssumeRole response and passed
     * to a new OssUploader.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Body of the next reply. Send sets it to the typed text, and a successful upload replaces it
     * with the uploaded file URL before addReply posts it.
     */
    private String replyContent;
    /**
     * Mirrors the edit field while emoji are picked. An emoji tap appends the character and writes
     * this whole buffer back into the field, so the buffer must match the field's text beforehand.
     */
    StringBuilder emojiText;
    private String imageName;
    /**
     * Send guard that stops double submissions. It is cleared when send starts work and set again
     * on each server outcome of the text check, reply or upload, and on local validation failures.
     */
    private boolean canSend;
    private boolean imageUploadDone;
    /**
     * Review state for user types 2 and 4, fetched by loadInfoStatus and 0 until that returns. The
     * gates treat 2 as allowed, 1 as a "under review" toast, -1 or 3 as a prompt to complete the
     * profile, and any other value as a silent refusal.
     */
    private int infoStatus;
    /**
     * True when the last comment page parsed had no rows. The scroll and settle logic then leaves
     * the input bar alone.
     */
    private boolean noComments;
    /**
     * Scroll offset from the previous poll in uiHandler case 3. Two equal readings in a row mean
     * scrolling has stopped.
     */
    private int lastScrollY;
    /**
     * Decides the input bar visibility after page 1 has comments: hidden when true, shown when
     * false. A pull-down sets it true, and a successful reply sets it false so the bar stays up.
     */
    private boolean hideInputOnLoad;
    /**
     * Images chosen for a reply, each a map with "img" (file path) and "type" (a tag for picker or
     * camera). Only index 0 is uploaded.
     */
    private ArrayList<Map<String, Object>> selectedImages;
    ArrayList<String> pickedPaths;
    private ArrayList<Map<String, Object>> previewImages;
    /**
     * Directory for camera photos. Each shot gets a prefixed file name there, and the resulting
     * File is kept in cameraFile for onActivityResult.
     */
    String imageDir;
    /**
     * Hex code points for the emoji picker. Entry i pairs with the drawable "wh" + (i + 1), and a
     * tap parses the entry in base 16 and appends that character.
     */
    private String[] emojiCodes;
    /**
     * Emoji cells per grid page. It must match the page size given to GridImageAdapter so that
     * page * 21 + position finds the tapped code.
     */
    private int emojiPageSize;
    /**
     * Page shown in the emoji ViewPager. It is kept by onPageSelected, and all grid listeners use
     * it instead of their own page index.
     */
    private int currentEmojiPage;
    Handler uiHandler;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener avatarClickListener;
    PlatformActionListener platformActionListener;

    /**
     * Initialises all state in the constructor rather than in onCreate. Both Handlers are created
     * here, on the thread that builds the activity, and attach to that thread's Looper.
     */
    public WeihuWeeklyActivity() {
        refreshDelay = 1000L;
        animationDuration = 500L;
        handler = new Handler();
        canLoadMore = true;
        defaultTipMargin = true;
        voteType = -1;
        density = 1.0F;
        screenWidth = 1.0F;
        loginEventCode = "";
        reasonList = new ArrayList<>();
        likeReasons = new String[]{"\u662f\u6211\u60f3\u770b\u7684", "\u5f88\u5b9e\u7528\uff0c\u53ef\u4ee5\u7167\u7740\u505a",
                "\u901a\u4fd7\u6613\u61c2", "\u5185\u5bb9\u4e13\u4e1a\uff0c\u6709\u8bf4\u670d\u529b",
                "\u5176\u4ed6\u7406\u7531"};
        dislikeReasons = new String[]{"\u6ca1\u8bb2\u5168\uff0c\u770b\u4e0d\u5230\u6211\u60f3\u8981\u7684",
                "\u770b\u4e86\u4e5f\u4e0d\u77e5\u9053\u8be5\u600e\u4e48\u505a",
                "\u6587\u5b57\u4e0d\u76f4\u767d\uff0c\u770b\u4e0d\u4e0b\u53bb",
                "\u6ca1\u6709\u4e13\u5bb6\u7684\u89c2\u70b9\uff0c\u4e0d\u53ef\u9760", "\u5176\u4ed6\u7406\u7531"};
        detailAvailable = true;
        permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionList = new ArrayList<>();
        permissionRequestCode = 100;
        appPackageName = "com.example.administrator.weihu";
        voiceSeconds = 0;
        ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
        accessKeyId = "";
        accessKeySecret = "";
        securityToken = "";
        replyContent = "";
        emojiText = new StringBuilder();
        imageName = "";
        canSend = true;
        imageUploadDone = true;
        infoStatus = 0;
        noComments = true;
        lastScrollY = 0;
        hideInputOnLoad = true;
        selectedImages = new ArrayList<>();
        pickedPaths = new ArrayList<>();
        previewImages = new ArrayList<>();
        imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
        emojiCodes = new String[]{"1F601", "1F602", "1F603", "1F604", "1F605", "1F606", "1F609", "1F60A", "1F60B", "1F60C",
                "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616", "1F618", "1F61A", "1F61C", "1F61D", "1F61E",
                "1F620", "1F621", "1F622", "1F623", "1F624", "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D",
                "1F630", "1F631", "1F632", "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C",
                "1F63D", "1F63E", "1F63F", "1F640", "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B",
                "1F64C", "1F64D", "1F64E", "1F64F"};
        emojiPageSize = 21;
        currentEmojiPage = 0;
        // 1: image reply sent, 2: image upload failed, 3: wait for scrolling to stop, 4: voice upload finished
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        {
                            selectedImages.clear();
                            imageAdapter.notifyDataSetChanged();
                            defaultTipMargin = true;
                            imageUploadDone = true;
                            break;
                        }
                    case 2:
                        {
                            canSend = true;
                            ToastUtil.getInstance(getApplicationContext())
                                    .show("\u56de\u590d\u56fe\u7247\u5931\u8d25");
                            break;
                        }
                    case 3:
                        {
                            // Polls the scroll view every 5 ms after a finger lifts. If the offset
                            // changed, it stores the new value and posts itself again. For
                            // example, readings 400, then 420, then 420 stop on the third poll,
                            // and then the input bar is shown if any part of the comment list is
                            // visible, or hidden otherwise.
                            View scrolledView = (View) message.obj;
                            int scrollY = scrolledView.getScrollY();
                            if (lastScrollY == scrollY) {
                                if (!noComments) {
                                    // getLocalVisibleRect returns true when some part of
                                    // recy_comment lies inside the visible area. The rectangle
                                    // filled by getHitRect is overwritten by that call.
                                    Rect rect = new Rect();
                                    scrollView.getHitRect(rect);
                                    if (recy_comment.getLocalVisibleRect(rect)) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (input_re.getVisibility() == View.GONE) {
                                                    showInput(input_re);
                                                }
                                            }
                                        }, 500L);
                                        // Leaves the case early, so the hide runnable below is not
                                        // also posted.
                                        break;
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (input_re.getVisibility() == View.VISIBLE) {
                                                hideInput(input_re);
                                            }
                                        }
                                    }, 500L);
                                }
                                break;
                            }
                            lastScrollY = scrollY;
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3, scrolledView), 5L);
                            break;
                        }
                    case 4:
                        if (voice_progress_re.getVisibility() == View.VISIBLE) {
                            voice_progress_re.setVisibility(View.GONE);
                            voice_progress_v.getIndicator().stop();
                            voice_progress_v.invalidate();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };
        // Like handler for reply rows. The row's tag holds its position in commentList and
        // likeList. User type -1 goes to login. Types other than 2 and 4 like at once. Types 2 and
        // 4 also like at once when userInfoOne equals either listed string, and otherwise need
        // infoStatus 2. An already-liked row only shows a tip.
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        goLogin();
                    } else if (userEntity.getUserType() != 2 && userEntity.getUserType() != 4) {
                        if (Boolean.valueOf(likeList.get(position).get("state").toString())) {
                            showTip("\u4f60\u5df2\u7ecf\u8d5e\u8fc7\u4e86\u54e6");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            // Updates the row before the server replies. For example, a row with
                            // num 5 is replaced at the same index by {state: true, num: 6}, which
                            // keeps likeList aligned with commentList, and then addLike sends that
                            // reply's id.
                            int likeCount = Integer.parseInt(likeList.get(position).get("num").toString());
                            likeList.remove(position);
                            Map<String, Object> map = new HashMap<>();
                            map.put("state", true);
                            map.put("num", likeCount + 1);
                            likeList.add(position, map);
                            commentAdapter.setData(likeList);
                            commentAdapter.notifyDataSetChanged();
                            addLike("" + commentList.get(position).getItemId());
                        }
                    } else if (!userEntity.getUserInfoOne().equals("\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005")
                            && !userEntity.getUserInfoOne().equals("\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb")) {
                        // Approved profile: same like path as the other users.
                        if (infoStatus == 2) {
                            if (Boolean.valueOf(likeList.get(position).get("state").toString())) {
                                showTip("\u4f60\u5df2\u7ecf\u8d5e\u8fc7\u4e86\u54e6");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                int likeCount = Integer.parseInt(likeList.get(position).get("num").toString());
                                likeList.remove(position);
                                Map<String, Object> map = new HashMap<>();
                                map.put("state", true);
                                map.put("num", likeCount + 1);
                                likeList.add(position, map);
                                commentAdapter.setData(likeList);
                                commentAdapter.notifyDataSetChanged();
                                addLike("" + commentList.get(position).getItemId());
                            }
                        } else if (infoStatus != -1 && infoStatus != 3) {
                            if (infoStatus == 1) {
                                ToastUtil.getInstance(WeihuWeeklyActivity.this)
                                        .show("\u5ba1\u6838\u671f\u95f4\u65e0\u6cd5\u64cd\u4f5c");
                            }
                        } else if (userEntity.getUserType() == 2) {
                            showCompleteInfoTip("\u533b\u62a4");
                        } else {
                            showCompleteInfoTip("\u5382\u5546");
                        }
                    } else if (Boolean.valueOf(likeList.get(position).get("state").toString())) {
                        showTip("\u4f60\u5df2\u7ecf\u8d5e\u8fc7\u4e86\u54e6");
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        int likeCount = Integer.parseInt(likeList.get(position).get("num").toString());
                        likeList.remove(position);
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", true);
                        map.put("num", likeCount + 1);
                        likeList.add(position, map);
                        commentAdapter.setData(likeList);
                        commentAdapter.notifyDataSetChanged();
                        addLike("" + commentList.get(position).getItemId());
                    }
                }
            }
        };
        // Avatar handler. User type 2 opens ExpertPersonalHomePageActivity and any other type
        // opens PersonalHomepageActivity. Before starting, it appends a skip bean with this issue
        // id and the reply author's id to the matching store's list.
        avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                if (commentList.get(position).getUserType() == 2) {
                    List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                    bean.setFrom("\u5fae\u62a4\u5468\u520a");
                    bean.setId(periodicalId);
                    bean.setUserId("" + commentList.get(position).getUserId());
                    list.add(bean);
                    ExpertHomeCache.getInstance().setItems(list);
                    startActivity(new Intent(WeihuWeeklyActivity.this, ExpertPersonalHomePageActivity.class));
                } else {
                    List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean bean = new PatientHomeSkipBean();
                    bean.setFrom("\u5fae\u62a4\u5468\u520a");
                    bean.setId(periodicalId);
                    bean.setUserId("" + commentList.get(position).getUserId());
                    list.add(bean);
                    PatientHomeSkipStore.getInstance().setItems(list);
                    startActivity(new Intent(WeihuWeeklyActivity.this, PersonalHomepageActivity.class));
                }
            }
        };
        // Reports a finished share with content type "7" and a code chosen by platform name:
        // Wechat 21, WechatMoments 22, QQ 23, QZone 24. Every callback, including error and
        // cancel, dismisses the share popup.
        platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                if (platform.getName().equals("QQ")) {
                    reportShare(periodicalId, "7", "23");
                } else if (platform.getName().equals("QZone")) {
                    reportShare(periodicalId, "7", "24");
                } else if (platform.getName().equals("Wechat")) {
                    reportShare(periodicalId, "7", "21");
                } else if (platform.getName().equals("WechatMoments")) {
                    reportShare(periodicalId, "7", "22");
                }
                sharePopupWindow.dismiss();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (platform.getName().equals("QQ") || platform.getName().equals("QZone")
                        || platform.getName().equals("Wechat") || !platform.getName().equals("WechatMoments")) {}
                sharePopupWindow.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (platform.getName().equals("QQ") || platform.getName().equals("QZone")
                        || platform.getName().equals("Wechat") || !platform.getName().equals("WechatMoments")) {}
                sharePopupWindow.dismiss();
            }
        };
    }

    /**
     * The order matters here: views must be bound before initView reads input_re, and ScreenUtil
     * must be initialised before density and screenWidth are copied. The preferences are opened
     * after initView, which is in time because handleInput, their first reader, only runs on a
     * click.
     */
    @Override
    @TargetApi(17)
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_weihu_weekly);
        ButterKnife.bind(this);
        launcherBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        navigationBarUtil = new NavigationBarUtil();
        dataCache = DataCache.getInstance(this);
        // May be null. Every click gate checks for null and does nothing in that case.
        userEntity = (UserEntity) dataCache.getAsObject("userEntity");
        ScreenUtil.init(this);
        density = ScreenUtil.getDensity();
        screenWidth = ScreenUtil.getScreenWidth();
        // Registration is checked first so the activity is not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        preferences = getSharedPreferences("voicesflag", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Runs on the main thread. Only label "1" is acted on: the user is read again from DataCache
     * so the gates see the logged-in account, and the code is kept for goBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder event) {
        if (event.getLabel().equals("1")) {
            loginEventCode = event.getLabel();
            if (dataCache == null) {
                dataCache = DataCache.getInstance(this);
            }
            userEntity = (UserEntity) dataCache.getAsObject("userEntity");
        }
    }

    /**
     * Reads the target issue from the last WeihuWeeklyCache entry. With an empty list, from and
     * periodicalId keep their defaults. It starts the detail request, which chains the comment
     * request, and sets up the four lists with their click routes to other screens.
     */
    private void initView() {
        List<WeihuWeeklySkipBean> list = WeihuWeeklyCache.getInstance().getItems();
        if (list.size() > 0) {
            from = list.get(list.size() - 1).getFrom();
            periodicalId = list.get(list.size() - 1).getId();
        }
        // Must be read before showInput or hideInput first animates the bar, because both use it
        // as the resting position.
        inputTranslationY = input_re.getTranslationY();
        weekly_before.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loadDetail();
        // infoStatus is fetched only for user types 2 and 4, the only types whose gates read it.
        // For everyone else it stays 0.
        if (userEntity != null && (userEntity.getUserType() == 2 || userEntity.getUserType() == 4)) {
            loadInfoStatus();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_video.setLayoutManager(manager);
        videoAdapter = new WeeklyVideoAdapter(this, videoList);
        recy_video.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new WeeklyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Appends a skip bean naming this screen as the source and the tapped video's id,
                // then opens the video page.
                List<VideoDetailSkipBean> list = VideoDetailSkipStore.getInstance().getItems();
                VideoDetailSkipBean bean = new VideoDetailSkipBean();
                bean.setFrom("\u5fae\u62a4\u5468\u520a");
                bean.setId(videoList.get(position).get("videoid").toString());
                bean.setForId("");
                list.add(bean);
                VideoDetailSkipStore.getInstance().setItems(list);
                startActivity(new Intent(WeihuWeeklyActivity.this, VideoDetailsActivity.class));
            }
        });
        // Vertical scrolling is switched off so the nested lists do not scroll on their own. The
        // outer pull-to-refresh scroll view moves them and keeps receiving the gestures.
        LinearLayoutManager manager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_article.setLayoutManager(manager1);
        articleAdapter = new WeeklyArticleAdapter(this, articleList);
        recy_article.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener(new WeeklyArticleAdapter.ArticleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same pattern as the video route: the article's newsid goes into a
                // HealthInfoDetailSkipBean before the detail page opens.
                List<HealthInfoDetailSkipBean> list = HealthInfoDetailSkipCache.getInstance().getItems();
                HealthInfoDetailSkipBean bean = new HealthInfoDetailSkipBean();
                bean.setFrom("\u5fae\u62a4\u5468\u520a");
                bean.setId("" + articleList.get(position).get("newsid"));
                bean.setForId("");
                list.add(bean);
                HealthInfoDetailSkipCache.getInstance().setItems(list);
                startActivity(new Intent(WeihuWeeklyActivity.this, HealthInfoDetailsActivity.class));
            }
        });
        LinearLayoutManager manager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recy_experience.setLayoutManager(manager2);
        experienceAdapter = new WeeklyExperienceAdapter(this, experienceList);
        recy_experience.setAdapter(experienceAdapter);
        LinearLayoutManager manager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        recy_comment.setLayoutManager(manager3);
        // The adapter receives both row listeners. They find their row through the view tag, so
        // the adapter must set the tag to the row position.
        commentAdapter = new TopicCommentAdapter2(commentList, this, likeClickListener, avatarClickListener);
        recy_comment.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new TopicCommentAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the reply thread: the issue id, the reply author's id and the reply's
                // itemId travel in a CommentDetailSkipBean, with dynamic set to "0".
                List<CommentDetailSkipBean> list = CommentDetailCache.getInstance().getItems();
                CommentDetailSkipBean bean = new CommentDetailSkipBean();
                bean.setFrom("\u5fae\u62a4\u5468\u520a");
                bean.setDetailId("" + periodicalId);
                bean.setUserId("" + commentList.get(position).getUserId());
                bean.setFirstCommentId("" + commentList.get(position).getItemId());
                bean.setDynamic("0");
                list.add(bean);
                CommentDetailCache.getInstance().setItems(list);
                startActivity(new Intent(WeihuWeeklyActivity.this, CommentDetailsActivity.class));
            }
        });
        initScrollView();
    }

    /**
     * Builds one map per emoji code, keyed by the index as a string, with the drawable id looked
     * up by name. For example, index 0 maps "0" to the id of mipmap "wh1". Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    private void initEmojiList() {
        emojiList = new ArrayList<>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int identifier = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            Map<String, Object> map = new HashMap<>();
            map.put("" + i, identifier);
            emojiList.add(map);
        }
    }

    /**
     * Mode.BOTH enables pull-down, which reloads the whole issue, and pull-up, which loads the
     * next comment page. The header and footer get their own labels. The touch listener drives the
     * input bar.
     */
    @TargetApi(23)
    private void initScrollView() {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.getRefreshableView().smoothScrollTo(0, 0);
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0");
        startLabels.setRefreshingLabel("\u6b63\u5728\u5237\u65b0");
        startLabels.setReleaseLabel("\u677e\u5f00\u5237\u65b0");
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d");
        endLabels.setRefreshingLabel("\u6b63\u5728\u8f7d\u5165...");
        endLabels.setReleaseLabel("\u677e\u5f00\u52a0\u8f7d\u66f4\u591a");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads the detail. On success the detail callback clears the
                // comments and loads page 1 again, and hideInputOnLoad hides the bar after that
                // page arrives.
                isRefreshing = true;
                hideInputOnLoad = true;
                loadDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up while a load is running, or with no pages left, only closes the
                // indicator after one second. With pages left it requests nextPage and holds
                // canLoadMore false until the callback.
                if (canLoadMore) {
                    canLoadMore = false;
                    if (nextPage <= pageCount) {
                        isRefreshing = true;
                        loadComments(nextPage);
                    } else {
                        ToastUtil.getInstance(WeihuWeeklyActivity.this)
                                .show(getResources().getString(R.string.not_more_datas));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, 1000L);
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, 1000L);
                }
            }
        });
        scrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A move toggles the input bar directly; a
                // lift starts the settle polling in uiHandler. Returning false leaves the touch to
                // the scroll view so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // With no comments loaded, the bar keeps the visibility that loadComments gave
                    // it.
                    if (!noComments) {
                        Rect rect = new Rect();
                        scrollView.getHitRect(rect);
                        if (recy_comment.getLocalVisibleRect(rect)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (input_re.getVisibility() == View.GONE) {
                                        showInput(input_re);
                                    }
                                }
                            }, 500L);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (input_re.getVisibility() == View.VISIBLE) {
                                        hideInput(input_re);
                                    }
                                }
                            }, 500L);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3, view), 5L);
                }
                return false;
            }
        });
    }

    /**
     * Runs one second later so the indicator stays visible briefly. nextPage tells which load just
     * finished: 2 means page 1 (refresh tip at the top), and above 2 means a later page (load tip
     * near the bottom).
     */
    public void onLoadComplete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
                isRefreshing = false;
                if (nextPage == 2) {
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, 1000L);
    }

    /**
     * Sets GONE right away while the 500 ms slide down by 100 px and fade out run. The delayed
     * toggles test getVisibility, so repeated posts do not start a second hide.
     */
    private void hideInput(ViewGroup group) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(group, "translationY",
                new float[]{inputTranslationY, inputTranslationY + 100.0F});
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(group, "alpha", new float[]{1.0F, 0.0F});
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(animator1);
        set.setDuration(500L);
        set.start();
        group.setVisibility(View.GONE);
    }

    /**
     * Sets VISIBLE before starting so the slide up from 100 px below and the fade in are drawn.
     * Ends at inputTranslationY.
     */
    private void showInput(ViewGroup group) {
        group.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(group, "translationY",
                new float[]{inputTranslationY + 100.0F, inputTranslationY});
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(group, "alpha", new float[]{0.0F, 1.0F});
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(animator1);
        set.setDuration(500L);
        set.start();
    }

    @OnClick({R.id.back_img, R.id.share_img, R.id.weekly_before, R.id.zan_ll, R.id.tweet_ll, R.id.talktv,
            R.id.imgemoj, R.id.imgvoice, R.id.imgadd})
    public void onClick(View view) {
        // Each input icon passes its own type string to handleInput. showCommentPopup compares
        // against the same four strings to decide which panel opens first.
        switch (view.getId()) {
            case R.id.back_img:
                goBack(from);
                break;
            case R.id.imgadd:
                handleInput("\u56fe\u7247");
                break;
            case R.id.imgemoj:
                handleInput("\u8868\u60c5");
                break;
            case R.id.imgvoice:
                handleInput("\u8bed\u97f3");
                break;
            case R.id.share_img:
                // showSharePopup only builds the window, so it is shown here.
                showSharePopup();
                sharePopupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.talktv:
                handleInput("\u6587\u672c");
                break;
            // Down-vote button, gated like the like handler. Type -1 logs in. Types other than 2
            // and 4, and types 2 or 4 with userInfoOne equal to either listed string, vote
            // directly. Other type 2 or 4 users need infoStatus 2. In each allowed case voteType 1
            // or 2 shows "already voted" instead of the popup.
            case R.id.tweet_ll:
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        goLogin();
                        break;
                    }
                    if (userEntity.getUserType() != 2 && userEntity.getUserType() != 4) {
                        if (voteType != 1 && voteType != 2) {
                            showVotePopup(2);
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            break;
                        }
                        ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                        break;
                    }
                    if (!userEntity.getUserInfoOne().equals("\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005")
                            && !userEntity.getUserInfoOne().equals("\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb")) {
                        if (infoStatus == 2) {
                            if (voteType != 1 && voteType != 2) {
                                showVotePopup(2);
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                break;
                            }
                            ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                            break;
                        }
                        if (infoStatus != -1 && infoStatus != 3) {
                            if (infoStatus == 1) {
                                ToastUtil.getInstance(this).show("\u5ba1\u6838\u671f\u95f4\u65e0\u6cd5\u64cd\u4f5c");
                            }
                            break;
                        }
                        if (userEntity.getUserType() == 2) {
                            showCompleteInfoTip("\u533b\u62a4");
                            break;
                        }
                        showCompleteInfoTip("\u5382\u5546");
                        break;
                    }
                    if (voteType != 1 && voteType != 2) {
                        showVotePopup(2);
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        break;
                    }
                    ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                }
                break;
            // Opens the issue list for any logged-in user. A null user does nothing, and type -1
            // goes to login.
            case R.id.weekly_before:
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        goLogin();
                        break;
                    }
                    startActivity(new Intent(this, WeeklyListActivity.class));
                }
                break;
            // Up-vote button. It uses the same gates as the down-vote button but opens the vote
            // popup with type 1.
            case R.id.zan_ll:
                if (userEntity != null) {
                    if (userEntity.getUserType() == -1) {
                        goLogin();
                        break;
                    }
                    if (userEntity.getUserType() != 2 && userEntity.getUserType() != 4) {
                        if (voteType != 1 && voteType != 2) {
                            showVotePopup(1);
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            break;
                        }
                        ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                        break;
                    }
                    if (!userEntity.getUserInfoOne().equals("\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005")
                            && !userEntity.getUserInfoOne().equals("\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb")) {
                        if (infoStatus == 2) {
                            if (voteType != 1 && voteType != 2) {
                                showVotePopup(1);
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                break;
                            }
                            ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                            break;
                        }
                        if (infoStatus != -1 && infoStatus != 3) {
                            if (infoStatus == 1) {
                                ToastUtil.getInstance(this).show("\u5ba1\u6838\u671f\u95f4\u65e0\u6cd5\u64cd\u4f5c");
                            }
                            break;
                        }
                        if (userEntity.getUserType() == 2) {
                            showCompleteInfoTip("\u533b\u62a4");
                            break;
                        }
                        showCompleteInfoTip("\u5382\u5546");
                        break;
                    }
                    if (voteType != 1 && voteType != 2) {
                        showVotePopup(1);
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        break;
                    }
                    ToastUtil.getInstance(this).show("\u60a8\u5df2\u6295\u8fc7\u7968\u4e86");
                }
                break;
            default:
                break;
        }
    }

    // type "1" uploads a voice file, "2" an image
    private void uploadToOss(String fileName, String localPath, String type) {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/common/getOssAssumeRole").build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                // A failed credential request frees the send guard and hides the voice spinner.
                canSend = true;
                Message message = new Message();
                message.what = 4;
                message.obj = "";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        accessKeyId = data.getString("accessKeyId");
                        accessKeySecret = data.getString("accessKeySecret");
                        securityToken = data.getString("securityToken");
                        // A new uploader is built for every upload with the just-issued
                        // credentials, the endpoint and the bucket name.
                        OssUploader uploader = new OssUploader(WeihuWeeklyActivity.this,
                                accessKeyId, accessKeySecret, ossEndpoint,
                                "app-bucket", securityToken);
                        uploader.init();
                        // Without storage read permission it asks with request code 71 and starts
                        // no upload in this call.
                        if (ContextCompat.checkSelfPermission(WeihuWeeklyActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WeihuWeeklyActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                        } else if (type.equals("1")) {
                            uploader.upload(WeihuWeeklyActivity.this, "app/voice/" + fileName, localPath);
                        } else if (type.equals("2")) {
                            uploader.upload(WeihuWeeklyActivity.this, "app/image/" + fileName, localPath);
                        }
                        uploader.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double progress) {}

                            @Override
                            public void onResult(Boolean success) {
                                // Voice result: the spinner is hidden whether or not the upload
                                // worked. On success the URL built from voiceFileName becomes the
                                // reply with contentType "4" and the recorded seconds.
                                if (type.equals("1")) {
                                    String url = "https://app-bucket.example/app/voice/" + voiceFileName;
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = "";
                                    uiHandler.sendMessage(message);
                                    if (success) {
                                        replyContent = url;
                                        addReply("4", "" + voiceSeconds);
                                    }
                                } else if (type.equals("2")) {
                                    // Image result: on success the URL is posted as contentType
                                    // "3" and message 1 clears the picked image. On failure
                                    // message 2 frees the send guard and shows the error toast.
                                    String url = "https://app-bucket.example/app/image/" + fileName;
                                    if (success) {
                                        replyContent = url;
                                        addReply("3", "0");
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = url;
                                        uiHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = "";
                                        uiHandler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    } else {
                        // Any code other than 200 ends the attempt the same way as a network
                        // error.
                        canSend = true;
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "";
                        uiHandler.sendMessage(message);
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Posts a reply to this issue. type is always "4" here, and contentType comes from the caller:
     * "1" for checked text, "3" for an image and "4" for voice, with seconds used by voice. On
     * success the comments reload from page 1 and a tip shows any score earned.
     */
    private void addReply(String contentType, String seconds) {
        OkHttpUtils.post().tag(this).url("https://m.weekly-app.example/app/common/addParentReply")
                .addParams("type", "4").addParams("targetId", "" + periodicalId).addParams("contentType", contentType)
                .addParams("content", replyContent).addParams("seconds", seconds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                canSend = true;
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        // Both parallel lists are emptied before page 1 is fetched again, so the
                        // new reply appears without duplicating older rows. hideInputOnLoad false
                        // keeps the bar visible afterwards.
                        commentList.clear();
                        likeList.clear();
                        hideInputOnLoad = false;
                        loadComments(1);
                        emojiText.delete(0, emojiText.length());
                        if (!defaultTipMargin) {
                            defaultTipMargin = true;
                        }
                        if (isPanelShown) {
                            isPanelShown = false;
                        }
                        // A positive score adds the earned points to the success tip. Otherwise
                        // the plain success tip shows.
                        if (data.getInt("score") > 0) {
                            showTip("\u8bc4\u8bba\u6210\u529f,+" + data.getInt("score") + "\u79ef\u5206");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            showTip("\u8bc4\u8bba\u6210\u529f");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // Frees the send guard for both server outcomes.
                    canSend = true;
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Fetches the issue by periodicalId. A 200 response replaces the video, article and experience
     * data, styles the vote buttons, loads the banner and then starts the comment reload. Any
     * other code shows the server message and stops the refresh.
     */
    private void loadDetail() {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/periodical/detail")
                .addParams("periodicalId", periodicalId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                isRefreshing = false;
                scrollView.onRefreshComplete();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            @TargetApi(21)
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        videoList.clear();
                        articleList.clear();
                        experienceList.clear();
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        // Highlights the button matching the vote already cast: 1 turns the like
                        // side blue, 2 the other side, and any other value leaves both grey. The
                        // click handlers read the same field.
                        voteType = data.getInt("voteType");
                        if (voteType == 1) {
                            zan_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_blue_border_radius_17));
                            tweet_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                            zan_img.setImageResource(R.mipmap.blue_like_nocircle);
                            tweet_img.setImageResource(R.mipmap.tweet_grey);
                            zan_num.setTextColor(getResources().getColor(R.color.lightblue));
                            tweet_num.setTextColor(getResources().getColor(R.color.grey_a));
                        } else if (voteType == 2) {
                            zan_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                            tweet_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_blue_border_radius_17));
                            zan_img.setImageResource(R.mipmap.zan_grey);
                            tweet_img.setImageResource(R.mipmap.blue_tweet);
                            tweet_num.setTextColor(getResources().getColor(R.color.lightblue));
                            zan_num.setTextColor(getResources().getColor(R.color.grey_a));
                        } else {
                            zan_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                            tweet_ll.setBackground(getResources()
                                    .getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                            zan_img.setImageResource(R.mipmap.zan_grey);
                            tweet_img.setImageResource(R.mipmap.tweet_grey);
                            tweet_num.setTextColor(getResources().getColor(R.color.grey_a));
                            zan_num.setTextColor(getResources().getColor(R.color.grey_a));
                        }
                        // Title, brief and image are kept for the share calls as well as shown
                        // here.
                        shareImageUrl = data.getString("image");
                        title = data.getString("title");
                        brief = data.getString("brief");
                        weekly_title.setText(brief);
                        weekly_num.setText(title);
                        week_content.setText(data.getString("content"));
                        zan_num.setText(data.getString("voteUpCount"));
                        tweet_num.setText(data.getString("voteDownCount"));
                        int videoCount = data.getJSONArray("videos").length();
                        int newsCount = data.getJSONArray("news").length();
                        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.mipmap.bannerpreload_375)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                        // An empty image URL keeps the bundled placeholder. Otherwise Glide loads
                        // a Bitmap so its size can drive the layout below.
                        if (data.getString("image").equals("")) {
                            img_top.setImageResource(R.mipmap.bannerpreload_375);
                        } else {
                            com.bumptech.glide.Glide.with(WeihuWeeklyActivity.this).asBitmap().load(data.getString("image"))
                                    .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                    onBitmapReady((Bitmap) resource, transition);
                                }

                                // Places the floating bar across the lower edge of the scaled top image
                                public void onBitmapReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    img_top.setImageBitmap(bitmap);
                                    float height = bitmap.getHeight();
                                    float width = bitmap.getWidth();
                                    // For example, a 750 x 400 bitmap on a 1080 px wide screen
                                    // scales to 400 * 1080 / 750 = 576 px. With float_re 120 px
                                    // tall, its top margin becomes 576 - 60 = 516, so the bar
                                    // straddles the banner's bottom edge, with 18 dp side margins.
                                    topImageHeight = height * (screenWidth / width);
                                    try {
                                        int halfHeight = float_re.getHeight() / 2;
                                        WeihuWeeklyActivity.setMargins(float_re,
                                                (int) (density * 18.0F),
                                                (int) topImageHeight - halfHeight,
                                                (int) (density * 18.0F), 0);
                                    } catch (Exception exception) {}
                                }
                            });
                        }
                        // Each video becomes a map with keys tv, img, url and videoid. The item
                        // click reads videoid back as a string.
                        if (videoCount > 0) {
                            for (int i = 0; i < videoCount; i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("tv", data.getJSONArray("videos").getJSONObject(i).getString("title"));
                                map.put("img", data.getJSONArray("videos").getJSONObject(i).getString("image"));
                                map.put("url", data.getJSONArray("videos").getJSONObject(i).getString("url"));
                                map.put("videoid",
                                        "" + data.getJSONArray("videos").getJSONObject(i).getInt("videoId"));
                                videoList.add(map);
                            }
                        }
                        videoAdapter.notifyDataSetChanged();
                        // Each news entry becomes a map whose keys the article adapter and its
                        // click route read: newsid, hotnum and commentnum are stored as strings.
                        if (newsCount > 0) {
                            for (int i = 0; i < newsCount; i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", data.getJSONArray("news").getJSONObject(i).getString("title"));
                                map.put("content", data.getJSONArray("news").getJSONObject(i).getString("brief"));
                                map.put("img", data.getJSONArray("news").getJSONObject(i).getString("image"));
                                map.put("newsid", "" + data.getJSONArray("news").getJSONObject(i).getInt("id"));
                                map.put("hotnum", "" + data.getJSONArray("news").getJSONObject(i).getInt("hot"));
                                map.put("commentnum",
                                        "" + data.getJSONArray("news").getJSONObject(i).getInt("replyCount"));
                                articleList.add(map);
                            }
                        }
                        articleAdapter.notifyDataSetChanged();
                        // Comments are cleared and reloaded only after the detail has been parsed,
                        // so a pull-down refresh always brings page 1 back in step with the issue.
                        commentList.clear();
                        likeList.clear();
                        loadComments(1);
                    } else {
                        detailAvailable = false;
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Requests one page of replies. Page 1 also decides the empty-state view and the input bar
     * visibility. Every row appends one entry to likeList and, for the handled user types, one
     * CommentDetailsListEntity to commentList.
     */
    private void loadComments(int page) {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/common/parentRepList")
                .addParams("type", "4").addParams("targetId", "" + periodicalId).addParams("page", "" + page).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                isRefreshing = false;
                canLoadMore = true;
                scrollView.onRefreshComplete();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        // Advanced only on a 200 response, so a failed page is requested again on
                        // the next pull-up.
                        nextPage = page + 1;
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        pageCount = data.getInt("pageCount");
                        // The header shows the server's total reply count, not the number of rows
                        // loaded so far.
                        comment_tv.setText("\u8bc4\u8bba \u00b7 " + data.getInt("replyCount"));
                        JSONArray jsonArray = data.getJSONArray("parentRepList");
                        int length = jsonArray.length();
                        if (length > 0) {
                            noComments = false;
                            // Only the first page changes the empty view and the input bar. Later
                            // pages simply append.
                            if (page == 1) {
                                nodata_ll.setVisibility(View.GONE);
                                if (hideInputOnLoad) {
                                    input_re.setVisibility(View.GONE);
                                } else {
                                    input_re.setVisibility(View.VISIBLE);
                                }
                            }
                            for (int i = 0; i < length; i++) {
                                JSONObject user = jsonArray.getJSONObject(i).getJSONObject("user");
                                int userType = user.getInt("userType");
                                Map<String, Object> map = new HashMap<>();
                                map.put("state", jsonArray.getJSONObject(i).getBoolean("like"));
                                map.put("num", jsonArray.getJSONObject(i).getInt("likeCount"));
                                likeList.add(map);
                                if (jsonArray.getJSONObject(i).getBoolean("like")) {
                                    likeState = 1;
                                } else {
                                    likeState = 2;
                                }
                                // The author's userType picks the constructor fields. Type 2 takes
                                // professional fields and the certification name. Type 4 takes a
                                // level and a label chosen from its own type subfield. Types 0, 6
                                // and 7 take only the nickname. Types 1 and 3 take stoma details,
                                // city and sex.
                                if (userType != 1 && userType != 3) {
                                    if (userType == 2) {
                                        commentList.add(new CommentDetailsListEntity(user.getInt("userId"),
                                                user.getInt("userType"), user.getString("icon"),
                                                user.getString("trueName"), user.getString("jobTitleName"),
                                                user.getString("hospitalName"), user.getString("clinic"),
                                                jsonArray.getJSONObject(i).getString("replyTime"),
                                                jsonArray.getJSONObject(i).getString("content"),
                                                jsonArray.getJSONObject(i).getInt("likeCount"),
                                                jsonArray.getJSONObject(i).getInt("replyCount"),
                                                jsonArray.getJSONObject(i).getInt("replyId"),
                                                jsonArray.getJSONObject(i).getInt("contentType"),
                                                likeState, user.getString("stomaCertifyName"),
                                                jsonArray.getJSONObject(i).getInt("seconds"),
                                                user.getString("city"), 0));
                                    } else if (userType == 4) {
                                        // The type subfield picks the stored label: 1 gives the
                                        // first string, 2 the second, and any other value the
                                        // third.
                                        if (user.getInt("type") == 1) {
                                            userTypeName = "\u9020\u53e3\u7528\u54c1\u5382\u5546";
                                        } else if (user.getInt("type") == 2) {
                                            userTypeName = "\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005";
                                        } else {
                                            userTypeName = "\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb";
                                        }
                                        commentList.add(new CommentDetailsListEntity(user.getInt("userId"),
                                                user.getInt("userType"), user.getString("icon"),
                                                user.getString("nickName"), "" + user.getInt("level"),
                                                userTypeName, user.getString("name"),
                                                jsonArray.getJSONObject(i).getString("replyTime"),
                                                jsonArray.getJSONObject(i).getString("content"),
                                                jsonArray.getJSONObject(i).getInt("likeCount"),
                                                jsonArray.getJSONObject(i).getInt("replyCount"),
                                                jsonArray.getJSONObject(i).getInt("replyId"),
                                                jsonArray.getJSONObject(i).getInt("contentType"),
                                                likeState, "",
                                                jsonArray.getJSONObject(i).getInt("seconds"),
                                                user.getString("city"), user.getInt("sex")));
                                    } else if (userType == 0 || userType == 6 || userType == 7) {
                                        commentList.add(new CommentDetailsListEntity(user.getInt("userId"),
                                                user.getInt("userType"), user.getString("icon"),
                                                user.getString("nickName"), "", "", "",
                                                jsonArray.getJSONObject(i).getString("replyTime"),
                                                jsonArray.getJSONObject(i).getString("content"),
                                                jsonArray.getJSONObject(i).getInt("likeCount"),
                                                jsonArray.getJSONObject(i).getInt("replyCount"),
                                                jsonArray.getJSONObject(i).getInt("replyId"),
                                                jsonArray.getJSONObject(i).getInt("contentType"),
                                                likeState, "",
                                                jsonArray.getJSONObject(i).getInt("seconds"), "", 0));
                                    }
                                } else {
                                    commentList.add(new CommentDetailsListEntity(user.getInt("userId"),
                                            user.getInt("userType"), user.getString("icon"),
                                            user.getString("nickName"), "" + user.getInt("level"),
                                            user.getString("stomaTypeName"), user.getString("stomaTime"),
                                            jsonArray.getJSONObject(i).getString("replyTime"),
                                            jsonArray.getJSONObject(i).getString("content"),
                                            jsonArray.getJSONObject(i).getInt("likeCount"),
                                            jsonArray.getJSONObject(i).getInt("replyCount"),
                                            jsonArray.getJSONObject(i).getInt("replyId"),
                                            jsonArray.getJSONObject(i).getInt("contentType"),
                                            likeState, "",
                                            jsonArray.getJSONObject(i).getInt("seconds"), user.getString("city"),
                                            user.getInt("sex")));
                                }
                            }
                        } else {
                            // An empty page sets noComments. On page 1 it also shows the no-data
                            // view and keeps the input bar visible so the first reply can be
                            // written.
                            noComments = true;
                            if (page == 1) {
                                nodata_ll.setVisibility(View.VISIBLE);
                                input_re.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter gets the like list again after every page, since appending
                        // may not reach the adapter otherwise.
                        commentAdapter.setData(likeList);
                        commentAdapter.notifyDataSetChanged();
                        if (isRefreshing) {
                            onLoadComplete();
                        }
                        canLoadMore = true;
                    } else {
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                        canLoadMore = true;
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Sends the like for one reply id. The row has already been updated locally, so success only
     * shows a tip, with the score when it is positive. A non-200 response shows the server
     * message.
     */
    private void addLike(String replyId) {
        OkHttpUtils.post().tag(this).url("https://m.weekly-app.example/app/common/addRepLike")
                .addParams("replyId", replyId).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {}

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        if (data.getInt("score") > 0) {
                            showTip("\u70b9\u8d5e\u6210\u529f,+" + data.getInt("score") + "\u79ef\u5206");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            showTip("\u70b9\u8d5e\u6210\u529f");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Stores the integer "data" of a 200 response as infoStatus. Errors and other codes leave the
     * previous value, which starts at 0.
     */
    private void loadInfoStatus() {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/common/getInfoStatus").build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {}

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        infoStatus = JsonUtils.getInt(object, "data");
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Posts the vote with its reason text. When the server returns data true the detail reloads,
     * which refreshes the counts and voteType so the buttons switch to the voted style.
     */
    private void vote(String attitudeType, String attitudeContent) {
        OkHttpUtils.post().tag(this).url("https://m.weekly-app.example/app/periodical/vote")
                .addParams("periodicalId", "" + periodicalId).addParams("attitudeType", attitudeType)
                .addParams("attitudeContent", attitudeContent).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {}

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        if (Boolean.valueOf(JsonUtils.getBoolean(object, "data"))) {
                            loadDetail();
                        }
                    } else {
                        ToastUtil.getInstance(WeihuWeeklyActivity.this).show(message);
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Reports a share with content type "7" and the share code from the caller, then shows a tip
     * with any score earned. Failures are silent.
     */
    private void reportShare(String contentId, String contentType, String shareType) {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/common/share")
                .addParams("contentId", contentId).addParams("contentType", contentType)
                .addParams("shareType", shareType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {}

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(object, "data");
                        if (data.getInt("score") > 0) {
                            showTip("\u5206\u4eab\u6210\u529f,+" + data.getInt("score") + "\u79ef\u5206");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            showTip("\u5206\u4eab\u6210\u529f");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    // Checks the text on the server before it is posted as a reply
    private void checkText(String content) {
        OkHttpUtils.get().tag(this).url("https://m.weekly-app.example/app/common/antispam")
                .addParams("content", content).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                canSend = true;
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(object, "code");
                    JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        canSend = true;
                        if (JsonUtils.getBoolean(object, "data")) {
                            Log.e("weihu--weekly", "\u6587\u672c\u6821\u9a8c\u6210\u529f");
                            addReply("1", "0");
                            popupWindow.dismiss();
                        } else {
                            ToastUtil.getInstance(WeihuWeeklyActivity.this)
                                    .show(getResources().getString(R.string.text_check_tip));
                        }
                    } else {
                        canSend = true;
                        ToastUtil.getInstance(WeihuWeeklyActivity.this)
                                .show(getResources().getString(R.string.text_check_tip));
                    }
                } catch (JSONException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Posts a sticky TitleHolder before starting LoginActivity, so a subscriber registered later
     * still receives it.
     */
    private void goLogin() {
        EventBus.getDefault().postSticky(new TitleHolder("7"));
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Gates the comment popup. Type -1 goes to login. Type 2, and users whose userInfoOne equals
     * the listed string, need infoStatus 2; otherwise they get the review toast (status 1),
     * nothing (other statuses) or the completion prompt (-1 or 3). Everyone else goes straight to
     * the permission check.
     */
    private void handleInput(String type) {
        if (userEntity != null) {
            if (userEntity.getUserType() == -1) {
                goLogin();
            } else {
                isFirstRequest = preferences.getBoolean("isFirst", true);
                if (userEntity.getUserType() == 2) {
                    if (infoStatus == 2) {
                        checkPermissions(type);
                    } else if (infoStatus != -1 && infoStatus != 3) {
                        if (infoStatus == 1) {
                            ToastUtil.getInstance(getApplicationContext()).show("\u5ba1\u6838\u671f\u95f4\u65e0\u6cd5\u64cd\u4f5c");
                        }
                    } else {
                        showCompleteInfoTip("\u533b\u62a4");
                    }
                } else if (userEntity.getUserInfoOne().equals("\u9020\u53e3\u7528\u54c1\u5382\u5546")) {
                    if (infoStatus == 2) {
                        checkPermissions(type);
                    } else if (infoStatus != -1 && infoStatus != 3) {
                        if (infoStatus == 1) {
                            ToastUtil.getInstance(getApplicationContext()).show("\u5ba1\u6838\u671f\u95f4\u65e0\u6cd5\u64cd\u4f5c");
                        }
                    } else {
                        showCompleteInfoTip("\u5382\u5546");
                    }
                } else {
                    checkPermissions(type);
                }
            }
        }
    }

    private void checkPermissions(String type) {
        // Stops at the first permission that is not granted. The comment
        // popup opens only if the loop finds none missing.
        int allGranted = 1;
        String[] required = this.permissions;
        int length = required.length;
        int index = 0;
        while (index < length) {
            String permission = required[index];
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_DENIED) {
                index++;
                continue;
            }
            // After the first request, a false shouldShowRequestPermissionRationale is treated as
            // permanent refusal and opens the settings tip. A true result asks again with code
            // 1000.
            if (!isFirstRequest) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showPermissionTip("\u5f55\u97f3\u548c\u5b58\u50a8");
                } else {
                    PermissionUtils.requestPermissions(this, this.permissions, 1000);
                }
                editor.putBoolean("isFirst", false).apply();
                allGranted = 0;
            } else {
                PermissionUtils.requestPermissions(this, this.permissions, 1000);
                editor.putBoolean("isFirst", false).apply();
                allGranted = 0;
            }
            break;
        }
        if (allGranted != 0) {
            showCommentPopup(type);
            popupWindow.showAtLocation(share_img, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Full-screen tip naming the missing permissions. "Set" opens this app's system details page
     * through an explicit package Uri and closes the tip.
     */
    private void showPermissionTip(String permissionName) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopupWindow.setOutsideTouchable(true);
        permissionPopupWindow.setFocusable(true);
        permissionPopupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView setTv = (TextView) view.findViewById(R.id.set_tv);
        contentTv.setText("\u4f7f\u7528\u8be5\u529f\u80fd\u9700\u8981" + permissionName
                + "\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f\u6743\u9650\u3002");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPopupWindow.dismiss();
            }
        });
        setTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                startActivity(intent);
                permissionPopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the reply composer and opens it in the mode given by type: keyboard, voice recorder,
     * image panel or emoji panel. It wires the toggles between these modes and the send button
     * that starts a text check, an image upload or a hint. The caller shows the window after this
     * returns.
     */
    private void showCommentPopup(String type) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.comment_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The keyboard pushes the input row up.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editText = (EditText) view.findViewById(R.id.edit_et);
        TextView sendTv = (TextView) view.findViewById(R.id.send_tv);
        ImageView voiceImg = (ImageView) view.findViewById(R.id.voice_img);
        ImageView addImg = (ImageView) view.findViewById(R.id.add_img);
        ImageView emojiImg = (ImageView) view.findViewById(R.id.emoj_img);
        RelativeLayout outLayout = (RelativeLayout) view.findViewById(R.id.re_out);
        AudioRecorderButton recorderButton = (AudioRecorderButton) view.findViewById(R.id.recorder_button);
        View editView = view.findViewById(R.id.edit_v);
        RelativeLayout functionLayout = (RelativeLayout) view.findViewById(R.id.function_re);
        RelativeLayout emojiLayout = (RelativeLayout) view.findViewById(R.id.emoji_re);
        LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.ll);
        LinearLayout dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        RecyclerView imageRecycler = (RecyclerView) view.findViewById(R.id.recy_include);
        ViewPager emojiPager = (ViewPager) view.findViewById(R.id.emoji_vp);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(manager);
        // Tapping the image strip: without write permission it asks with code 5. A tap on an
        // existing image (position below the count) opens the preview with code 20. A tap past the
        // last image with one already chosen shows the one-image limit. With none chosen it opens
        // the camera or picker choice.
        imageAdapter = new ReleaseTopicAdapter3(this, selectedImages);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ReleaseTopicAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (ContextCompat.checkSelfPermission(WeihuWeeklyActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WeihuWeeklyActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else if (selectedImages.size() != 0 && position != selectedImages.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("path", selectedImages);
                    intent.setClass(WeihuWeeklyActivity.this, LocalSkimBigPicsActivity.class);
                    startActivityForResult(intent, 20);
                } else if (selectedImages.size() > 0) {
                    ToastUtil.getInstance(getApplicationContext())
                            .show("\u4ec5\u652f\u6301\u4e0a\u4f20\u4e00\u5f20\u56fe\u7247");
                } else {
                    showSelectImagePopup();
                }
            }
        });
        // The emoji list and pages are rebuilt for every popup, so the dot row and pager always
        // match emojiCodes.
        initEmojiList();
        inflater = LayoutInflater.from(this);
        // ceil(58 * 1.0 / 21) = 3 pages, the last holding 16 emoji.
        emojiPageCount = (int) Math.ceil(emojiList.size() * 1.0 / emojiPageSize);
        emojiPageViews = new ArrayList<>();
        for (int page = 0; page < emojiPageCount; page++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, emojiPager, false);
            gridView.setAdapter(new GridImageAdapter(this, emojiList, page, emojiPageSize));
            emojiPageViews.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    // The tapped code is found from the shown page, not the grid's own page. For
                    // example, position 4 on page 1 is index 1 * 21 + 4 = 25, and emojiCodes[25]
                    // is parsed as base 16 into one character that is appended to the buffer.
                    int emojiIndex = currentEmojiPage * emojiPageSize + position;
                    emojiText.append(new String(Character.toChars(Integer.valueOf(emojiCodes[emojiIndex],
                            16).intValue())));
                    // The whole buffer replaces the field, and the cursor moves to the end so
                    // typing continues after the emoji.
                    editText.setText(emojiText.toString());
                    editText.setSelection(editText.getText().length());
                }
            });
        }
        emojiPagerAdapter = new ViewPagerAdapter(emojiPageViews);
        emojiPager.setAdapter(emojiPagerAdapter);
        for (int page = 0; page < emojiPageCount; page++) {
            // One dot per page. The first is marked selected, which needs at least one page.
            dotLayout.addView(inflater.inflate(R.layout.dot, null));
        }
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        currentEmojiPage = 0;
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the dot of the page being left, marks the new one, and records it so
                // emoji taps use the right page offset.
                dotLayout.getChildAt(currentEmojiPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                dotLayout.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                currentEmojiPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // For the text type, the keyboard is requested 100 ms later, once the popup the caller is
        // about to show is attached and the field can take focus.
        if (type.equals("\u6587\u672c")) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
                    if (systemService != null) {
                        editText.requestFocus();
                        systemService.showSoftInput(editText, 0);
                    }
                }
            }, 100L);
        } else if (type.equals("\u8bed\u97f3")) {
            // The voice type opens straight in recording mode, hiding the text field and switching
            // the icon to the keyboard icon.
            recorderButton.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            voiceImg.setImageResource(R.mipmap.keyboardswitch);
            isVoiceMode = true;
        } else if (type.equals("\u56fe\u7247")) {
            // The image type opens the image panel, makes the send button active, and empties and
            // disables the text field, so send takes the image path.
            isPanelShown = true;
            sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            functionLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            emojiLayout.setVisibility(View.GONE);
            if (isSoftInputShown()) {
                hideSoftInput(this, view);
            }
            editText.setFocusable(false);
            editText.setText("");
        } else if (type.equals("\u8868\u60c5")) {
            // The emoji type opens the emoji panel and closes the keyboard if it is open.
            isPanelShown = true;
            functionLayout.setVisibility(View.VISIBLE);
            emojiLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            if (isSoftInputShown()) {
                hideSoftInput(this, view);
            }
        }
        recorderButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                if (voice_progress_re.getVisibility() == View.GONE) {
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                voiceSeconds = (int) seconds + 1;
                voicePath = filePath;
                voiceFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                uploadToOss(voiceFileName, voicePath, "1");
                popupWindow.dismiss();
            }
        });
        // Switches between recording and typing. Either way an open image or emoji panel closes,
        // and any picked image is dropped.
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (isSoftInputShown()) {
                    hideSoftInput(WeihuWeeklyActivity.this, view);
                }
                if (isVoiceMode) {
                    recorderButton.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                    voiceImg.setImageResource(R.mipmap.voicetube);
                    isVoiceMode = false;
                } else {
                    recorderButton.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.GONE);
                    voiceImg.setImageResource(R.mipmap.keyboardswitch);
                    isVoiceMode = true;
                }
                if (isPanelShown) {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionLayout.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isPanelShown = false;
                }
            }
        });
        // Toggles the image panel. Opening it clears the typed text and the emoji buffer, leaves
        // voice mode and makes the send button active. Closing it also drops any picked image.
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (isPanelShown) {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionLayout.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    emojiText.delete(0, emojiText.length());
                    isPanelShown = false;
                } else {
                    if (isSoftInputShown()) {
                        hideSoftInput(WeihuWeeklyActivity.this, view);
                    }
                    functionLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.VISIBLE);
                    emojiLayout.setVisibility(View.GONE);
                    editText.setFocusable(false);
                    editText.setText("");
                    emojiText.delete(0, emojiText.length());
                    if (isVoiceMode) {
                        recorderButton.setVisibility(View.GONE);
                        editView.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        isVoiceMode = false;
                    }
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    isPanelShown = true;
                }
            }
        });
        // Toggles the emoji panel. Opening it copies the current field text into emojiText, so
        // later emoji taps add to what was typed rather than replace it.
        emojiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (isPanelShown) {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionLayout.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isPanelShown = false;
                } else {
                    if (isSoftInputShown()) {
                        hideSoftInput(WeihuWeeklyActivity.this, view);
                    }
                    functionLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    emojiLayout.setVisibility(View.VISIBLE);
                    if (isVoiceMode) {
                        recorderButton.setVisibility(View.GONE);
                        editView.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        isVoiceMode = false;
                    }
                    emojiText.delete(0, emojiText.length());
                    emojiText.append(editText.getText().toString());
                    isPanelShown = true;
                }
            }
        });
        // Tapping the field makes it focusable again, since the image mode turns that off. It
        // raises the keyboard after 100 ms, closes any open panel and drops a picked image.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
                        if (systemService != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            systemService.showSoftInput(editText, 0);
                        }
                    }
                }, 100L);
                if (functionLayout.getVisibility() == View.VISIBLE) {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionLayout.setVisibility(View.GONE);
                    isPanelShown = false;
                }
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Send. With text, it runs the server check. With empty text and a panel open, it uploads
        // the first picked image or asks for one. Otherwise it hints to record or to type. canSend
        // blocks repeat taps until the chosen path reports back.
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                replyContent = editText.getText().toString();
                if (canSend) {
                    canSend = false;
                    if (replyContent.equals("")) {
                        if (isPanelShown) {
                            if (selectedImages.size() > 0) {
                                // Only the first picked image is sent.
                                String imagePath = selectedImages.get(0).get("img").toString();
                                // Gallery picks carry the type string set in onActivityResult and
                                // keep their own file name behind a unique prefix. Camera shots
                                // get a new time-based name.
                                if (selectedImages.get(0).get("type").toString().equals("\u56fe\u5e93")) {
                                    imageName = FileNameUtil.getFileNamePrefix() + imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
                                } else {
                                    imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(imagePath);
                                FileUtils2.getFileSize(new File(imagePath));
                                // The popup closes right away. The result comes back through
                                // uiHandler and the reply tip.
                                uploadToOss(imageName, imagePath, "2");
                                popupWindow.dismiss();
                            } else {
                                canSend = true;
                                ToastUtil.getInstance(getApplicationContext()).show("\u8bf7\u9009\u62e9\u56fe\u7247");
                            }
                        } else {
                            canSend = true;
                            if (isVoiceMode) {
                                ToastUtil.getInstance(getApplicationContext())
                                        .show("\u8bf7\u70b9\u51fb\u5f55\u97f3\u6309\u94ae");
                            } else {
                                ToastUtil.getInstance(getApplicationContext())
                                        .show("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                            }
                        }
                    } else {
                        checkText(replyContent);
                    }
                }
            }
        });
        // Turns the send button blue whenever the field holds text and grey when it is empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    sendTv.setBackground(getResources()
                            .getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });
        // Tapping outside the input row closes the composer and resets the panel flags, voice mode
        // and the emoji buffer.
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
                isPanelShown = false;
                isVoiceMode = false;
                emojiText.delete(0, emojiText.length());
            }
        });
    }

    /**
     * Bottom sheet offering camera, picker or cancel. It is a local window, so it does not replace
     * popupWindow and the comment popup under it stays open.
     */
    private void showSelectImagePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_comment_img_popupwindow, null);
        TextView cameraTv = (TextView) view.findViewById(R.id.btn_camera);
        TextView photoTv = (TextView) view.findViewById(R.id.btn_photo);
        TextView cancelTv = (TextView) view.findViewById(R.id.btn_cancel);
        RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.bg_re);
        PopupWindow selectPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopup.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        selectPopup.setOutsideTouchable(true);
        selectPopup.setFocusable(true);
        // The other popups use Gravity.CENTER.
        selectPopup.showAtLocation(back_img, Gravity.BOTTOM, 0, 0);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                selectPopup.dismiss();
            }
        });
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The camera needs its own runtime permission. Code 15 only reports a refusal, so
                // the user taps the camera option again once it is granted.
                if (ContextCompat.checkSelfPermission(WeihuWeeklyActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WeihuWeeklyActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraFile = new File(imageDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra("output",
                                FileProvider.getUriForFile(WeihuWeeklyActivity.this,
                                "com.example.administrator.weihu.fileprovider", cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra("output", Uri.fromFile(cameraFile));
                    }
                    // Result code 105 is handled in onActivityResult, which reads the path from
                    // cameraFile.
                    startActivityForResult(intent, 105);
                    selectPopup.dismiss();
                }
            }
        });
        photoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent intent = new Intent(WeihuWeeklyActivity.this, SelectTupianActivity.class);
                // Code 2 is matched in onActivityResult against the picker's own result code.
                startActivityForResult(intent, 2);
                selectPopup.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                selectPopup.dismiss();
            }
        });
    }

    // type 1 votes up with a like reason, any other value votes down
    private void showVotePopup(int type) {
        // Builds the reason list for an up vote (type 1) or a down vote (any other value). Submit
        // sends the reason at the chosen row, with attitudeType "1" or "2", and closes the popup.
        // The close icon and the background only dismiss it.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.weihu_weekly_select_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView submitTv = (TextView) view.findViewById(R.id.submit_tv);
        ImageView cancelImg = (ImageView) view.findViewById(R.id.cancel_img);
        // The list is cleared and the choice reset before rebuilding, since buildReasonList
        // appends and the same list is reused across popups.
        reasonList.clear();
        selectedReason = -1;
        buildReasonList(type);
        reasonAdapter = new WeeklyPopupAdapter(reasonList, this);
        listView.setAdapter(reasonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                reasonAdapter.setSelectedPosition(position);
                reasonAdapter.notifyDataSetChanged();
                selectedReason = position;
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (selectedReason == -1) {
                    ToastUtil.getInstance(WeihuWeeklyActivity.this).show("\u8bf7\u5148\u9009\u62e9\u7406\u7531");
                } else {
                    // selectedReason indexes the same array the rows were built from. For example,
                    // type 2 with row 2 chosen sends dislikeReasons[2].
                    if (type == 1) {
                        vote("1", likeReasons[selectedReason]);
                    } else {
                        vote("2", dislikeReasons[selectedReason]);
                    }
                    popupWindow.dismiss();
                }
            }
        });
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
            }
        });
        ((RelativeLayout) view.findViewById(R.id.re_bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the share sheet from shareNames and shareIcons. A tap builds the issue's web link,
     * marks the share as pending and calls the ShareUtil method for that grid position: 0 Wechat,
     * 1 Moments, 2 QQ, 3 QZone. All of them report back to platformActionListener.
     */
    private void showSharePopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.share_popuwindow, null);
        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // Cleared first because buildShareItems appends and this list is reused.
        shareItems.clear();
        buildShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, this);
        gridView.setAdapter(shareAdapter);
        ((TextView) view.findViewById(R.id.cancel_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                sharePopupWindow.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                shareUrl = "http://m.weekly-app.example/#/periodicalDetail?periodicalId=" + periodicalId;
                isSharing = true;
                shareIndex = position;
                if (position == 0) {
                    ShareUtil.shareWechat(brief, shareUrl, title, shareImageUrl, launcherBitmap,
                            platformActionListener);
                } else if (position == 1) {
                    ShareUtil.shareWechatMoments(brief, shareUrl, title, shareImageUrl, launcherBitmap,
                            platformActionListener);
                } else if (position == 2) {
                    ShareUtil.shareQQ(brief, shareUrl, title, shareImageUrl, "", launcherBitmap,
                            platformActionListener);
                } else if (position == 3) {
                    ShareUtil.shareQZone(brief, shareUrl, title, shareImageUrl, "", "", launcherBitmap,
                            platformActionListener);
                }
            }
        });
    }

    /**
     * Builds, but does not show, the refresh-finished or load-finished tip, and dismisses it one
     * second later. For example, with density 3 and a 72 px status bar, the refresh text sits 150
     * + 72 = 222 px from the top. With the default margin and a 126 px navigation bar, the load
     * text sits 180 + 126 = 306 px from the bottom.
     */
    @TargetApi(17)
    private void showRefreshTip(String text) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clipping is off so the margins can place the text near the screen edges, past the usual
        // window bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        int topMargin = (int) (density * 50.0F + StatusBarUtil.getStatusBarHeight());
        int bottomMargin;
        if (defaultTipMargin) {
            float offset = density * 60.0F;
            bottomMargin = (int) (offset + NavigationBarUtil.getNavigationBarHeight(this));
        } else {
            float offset = density * 200.0F;
            bottomMargin = (int) (offset + NavigationBarUtil.getNavigationBarHeight(this));
        }
        TextView refreshTv = (TextView) view.findViewById(R.id.tv1);
        TextView loadTv = (TextView) view.findViewById(R.id.tv2);
        // The text decides which TextView is used: the refresh string shows the top view, and any
        // other text shows the bottom one.
        if (text.equals(getResources().getString(R.string.refresh_accomplish))) {
            refreshTv.setVisibility(View.VISIBLE);
            loadTv.setVisibility(View.GONE);
            setMargins(refreshTv, 0, topMargin, 0, 0);
        } else {
            refreshTv.setVisibility(View.GONE);
            loadTv.setVisibility(View.VISIBLE);
            setMargins(loadTv, 0, 0, 0, bottomMargin);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 1000L);
    }

    /**
     * Changes margins only when the view's layout params support them. Other views are left as
     * they are. requestLayout applies the new margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Builds a one-line tip, which the caller shows right away, and dismisses popupWindow one
     * second later.
     */
    private void showTip(String text) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);
        ((TextView) view.findViewById(R.id.tv)).setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 1000L);
    }

    // The soft keyboard counts as shown when the visible frame ends above the virtual bar
    private boolean isSoftInputShown() {
        // For example, with a 2340 px decor view, a visible frame ending at 2214 and a 126 px
        // virtual bar, the result is 0 and the keyboard counts as hidden. A frame ending at 1400
        // leaves 814 and counts as shown.
        int height = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return height - rect.bottom - getVirtualBarHeight() != 0;
    }

    private void hideSoftInput(Activity activity, View view) {
        try {
            InputMethodManager systemService = (InputMethodManager) activity.getSystemService("input_method");
            if (systemService != null) {
                systemService.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception exception) {}
    }

    /**
     * The difference between the real display height and the usable height from getMetrics. For
     * example, 2340 real and 2214 usable give a 126 px bar. It never returns a negative value.
     */
    @TargetApi(17)
    private int getVirtualBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * Prompt to finish the profile. The role string chosen by the caller picks the target: the
     * first string opens PersonalInfoActivity with two empty image lists, and any other opens
     * BrandsPersonalInfoActivity with one. Both pass fromtype "1".
     */
    private void showCompleteInfoTip(String role) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView goTv = (TextView) view.findViewById(R.id.go_tv);
        ((ImageView) view.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ArrayList<String> list = new ArrayList<>();
                if (role.equals("\u533b\u62a4")) {
                    Intent intent = new Intent(WeihuWeeklyActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WeihuWeeklyActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 2 is the picker (result 200), 20 the preview and 105 the camera (both RESULT_OK).
        // Picker paths are appended, the preview's list replaces the selection, and a photo
        // replaces it with a single entry.
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (intent != null) {
                // The picker returns paths in the "list" extra. Each one is tagged with the
                // gallery type string that the send button checks when it names the upload.
                pickedPaths = intent.getStringArrayListExtra("list");
                for (int i = 0; i < pickedPaths.size(); i++) {
                    String path = pickedPaths.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", path);
                    map.put("type", "\u56fe\u5e93");
                    selectedImages.add(map);
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // The preview returns the complete edited selection as "msg", which replaces the
            // current list.
            previewImages = (ArrayList) intent.getSerializableExtra("msg");
            selectedImages.clear();
            selectedImages.addAll(previewImages);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 105 && resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
            selectedImages.clear();
            Map<String, Object> map = new HashMap<>();
            map.put("img", cameraFile.getPath());
            map.put("type", "\u62cd\u7167");
            selectedImages.add(map);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (100 == requestCode) {
            int denied = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = 1;
                }
            }
            if (denied != 0) {
                showPermissionDialog();
            }
        } else {
            if (requestCode == 5) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectImagePopup();
                    return;
                }
                showPermissionTip("\u5b58\u50a8");
                return;
            }
            if (requestCode == 15) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionTip("\u76f8\u673a");
                }
            } else if (requestCode == 1000) {
                int allGranted = 0;
                int length = grantResults.length;
                int index = 0;
                // Walks the results until one is not granted. Only reaching the end sets
                // allGranted. For example, results [granted, denied, granted] stop at index 1 and
                // show the tip.
                while (true) {
                    if (index < length) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            index++;
                            continue;
                        }
                    } else {
                        allGranted = 1;
                    }
                    if (allGranted == 0) {
                        showPermissionTip("\u5f55\u97f3\u548c\u5b58\u50a8");
                    }
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The dialog is built on first use and reused after that. Its positive button opens this app's
     * system settings page, and both buttons cancel it.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88")
                    .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                    Uri uri = Uri.parse("package:" + appPackageName);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    startActivity(intent);
                }
            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                }
            }).create();
        }
        permissionDialog.show();
    }

    private void cancelPermissionDialog() {
        permissionDialog.cancel();
    }

    /**
     * Clears pending runnables and messages so delayed dismissals, input toggles and scroll polls
     * cannot touch views after destruction. It also unregisters from EventBus, pauses Glide
     * requests when on the main thread, and recycles the launcher bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
        if (launcherBitmap != null && !launcherBitmap.isRecycled()) {
            launcherBitmap.recycle();
            launcherBitmap = null;
        }
    }

    /**
     * Runs when the user comes back after a share tap. After 200 ms, and only if the activity is
     * still not in the foreground, it closes the share sheet and reports the share using the same
     * codes as onComplete for positions 0, 2 and 3.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSharing) {
            isSharing = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isForeground) {
                        try {
                            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                                sharePopupWindow.dismiss();
                            }
                        } catch (Exception exception) {}
                        if (shareIndex == 2) {
                            reportShare(periodicalId, "7", "23");
                        } else if (shareIndex == 3) {
                            reportShare(periodicalId, "7", "24");
                        } else if (shareIndex == 0) {
                            reportShare(periodicalId, "7", "21");
                        } else if (shareIndex == 1) {}
                    }
                }
            }, 200L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground clears the pending-share flag and marks the activity visible
        // for the delayed check in onRestart.
        isSharing = false;
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back goes through goBack, the same as the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(from);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Pops this screen's entry from WeihuWeeklyCache, then routes by the source read in initView.
     * The home source starts MainActivity with id 1, posting CodeHolder("1") first if a login
     * happened here. The list source just finishes. Four other sources open their own screens. An
     * empty source pops the entry but does not finish.
     */
    private void goBack(String source) {
        List<WeihuWeeklySkipBean> list = WeihuWeeklyCache.getInstance().getItems();
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            WeihuWeeklyCache.getInstance().setItems(list);
        }
        if (!source.equals("")) {
            if (source.equals("\u9996\u9875")) {
                if (loginEventCode.equals("1")) {
                    EventBus.getDefault().post(new CodeHolder("1"));
                }
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else if (!source.equals("\u5468\u520a\u5217\u8868")) {
                if (source.equals("\u6211\u7684\u56de\u590d")) {
                    startActivity(new Intent(this, MyReplyActivity.class));
                } else if (source.equals("TA\u7684\u56de\u590d")) {
                    startActivity(new Intent(this, DoctorReplyActivity.class));
                } else if (source.equals("\u60a3\u8005\u4e3b\u9875")) {
                    startActivity(new Intent(this, PersonalHomepageActivity.class));
                } else if (source.equals("\u56de\u590d")) {
                    startActivity(new Intent(this, ReplyActivity.class));
                }
            }
            finish();
        }
    }

    /**
     * Appends one map per reason under the key "type", using likeReasons for type 1 and
     * dislikeReasons otherwise. It returns the shared reasonList, which the caller clears first.
     */
    private ArrayList<Map<String, Object>> buildReasonList(int type) {
        int i = 0;
        if (type == 1) {
            for (; i < likeReasons.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", likeReasons[i]);
                reasonList.add(map);
            }
        } else {
            for (; i < dislikeReasons.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", dislikeReasons[i]);
                reasonList.add(map);
            }
        }
        return reasonList;
    }

    /**
     * Appends one map per share target with "name" and "img", paired by index. The caller empties
     * shareItems before each call so the grid never shows duplicates.
     */
    private ArrayList<Map<String, Object>> buildShareItems() {
        for (int i = 0; i < shareNames.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", shareNames[i]);
            map.put("img", shareIcons[i]);
            shareItems.add(map);
        }
        return shareItems;
    }
}
