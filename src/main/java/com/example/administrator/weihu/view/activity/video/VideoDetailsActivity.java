/*
 * Shows one video's detail page: player, title, tags, like, collect and share buttons, a paged
 * list of top-level comments and, once the last comment page is loaded, related videos from the
 * same class. The video id comes from the last entry of the VideoDetailSkipStore route list, and
 * goBackTo pops that entry and reopens the page named in its from field. Server calls go through
 * OkHttpUtils, and their callbacks fill shared fields such as commentList, likeStates, labelList,
 * relatedList, liked and collected before notifying adapters. Comments are written in a popup that
 * switches between text, voice, emoji and image input; voice and image comments are first uploaded
 * to object storage with temporary credentials, and the resulting URL is then posted as the
 * comment content. Several popups share the tipPopup field, so whichever builder ran last decides
 * what a following tipPopup.showAtLocation displays.
 */
package com.example.administrator.weihu.view.activity.video;

import android.Manifest;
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
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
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
import android.view.MenuItem;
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

import cn.jzvd.JZUserAction;
import cn.jzvd.Jzvd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.example.administrator.weihu.model.event.NoteHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.LabelSkipStore;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.LabelSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.VideoSpecialAdapter;
import com.example.administrator.weihu.view.adapter.TopicCommentAdapter;
import com.example.administrator.weihu.view.adapter.ReleaseTopicImageAdapter;
import com.example.administrator.weihu.view.adapter.LabelAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorReplyActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.home.HappyToShareActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.MyCollectionActivity;
import com.example.administrator.weihu.view.activity.my.MyReplyActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.example.administrator.weihu.view.activity.us.CommentDetailsActivity;
import com.example.administrator.weihu.view.activity.us.LabelActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailsActivity extends BaseActivity {

    @BindView(R.id.back_img) ImageView back_img;
    @BindView(R.id.relate_ll) LinearLayout relate_ll;
    @BindView(R.id.specialvideo_re) RelativeLayout specialvideo_re;
    @BindView(R.id.listview_related) ListView listview_related;

    @BindView(R.id.title_tv) TextView title_tv;
    @BindView(R.id.content_tv) TextView content_tv;
    @BindView(R.id.heat_tv) TextView heat_tv;
    @BindView(R.id.time_tv) TextView time_tv;
    @BindView(R.id.title_ll) LinearLayout title_ll;

    /**
     * The cover image is loaded into its thumbImageView by loadVideoDetail, which also calls setUp
     * again each time a new video id is shown. Its height is set in initViews from the screen
     * width.
     */
    @BindView(R.id.videoplayer) JZVideoPlayerStandardShowShareAfterAutoComplete jcVideoPlayerStandard;

    @BindView(R.id.recyclerview_label) RecyclerView label_recy;
    @BindView(R.id.like_ll) LinearLayout like_ll;
    @BindView(R.id.like_img) ImageView like_img;
    @BindView(R.id.praise_tv) TextView praise_tv;
    @BindView(R.id.share_img) ImageView share_img;
    @BindView(R.id.store_ll) LinearLayout store_ll;
    @BindView(R.id.store_img) ImageView store_img;
    @BindView(R.id.nodata_ll) RelativeLayout nodata_ll;

    @BindView(R.id.talktv) TextView talktv;
    @BindView(R.id.imgvoice) ImageView imgvoice;
    @BindView(R.id.imgemoj) ImageView imgemoj;
    @BindView(R.id.imgadd) ImageView imgadd;

    @BindView(R.id.recy_comment) RecyclerView recy_comment;
    /**
     * setupRefresh puts this view in pull-from-end mode, so the gesture reaches only
     * onPullUpToRefresh; the loading indicator is ended by scrollView.onRefreshComplete from a
     * delayed runnable or from loadComments' error path.
     */
    @BindView(R.id.scrollView) PullToRefreshScrollView scrollView;//刷新
    @BindView(R.id.total_tv) TextView total_tv;
    /**
     * The upload spinner is made visible when a voice recording finishes. uploadHandler hides it
     * on message 4, which uploadMedia sends after a voice upload result and when fetching the
     * upload credentials fails.
     */
    @BindView(R.id.voice_progress_re) RelativeLayout voice_progress_re;
    @BindView(R.id.voice_progress_v) AVLoadingIndicatorView voice_progress_v;
    private LayoutInflater inflater;
    // 决定加载完成提示的位置
    private boolean firstPage = true;

    private TopicCommentAdapter commentAdapter;
    private LabelAdapter labelAdapter;
    private ShareGridAdapter shareAdapter;

    /**
     * One map per tag of the current video, keyed "label". loadVideoDetail rebuilds it, and the
     * tag click handler reads the tapped entry to build the LabelSkipBean id.
     */
    private ArrayList<Map<String,Object>> labelList = new ArrayList<Map<String,Object>>();
    /**
     * One map per related video with keys title, image, videoUrl and videoId; videoId is stored as
     * a String because the item click handler reads it back with toString.
     */
    private ArrayList<Map<String,Object>> relatedList = new ArrayList<Map<String,Object>>();
    private VideoSpecialAdapter relatedAdapter;
    /**
     * Image attachments for the next comment, each a map with "img" (a file path) and "type" (the
     * gallery or camera tag set in onActivityResult). The send handler uploads only index 0, and
     * the image adapter's click handler refuses a second pick once one image is present.
     */
    private ArrayList<Map<String,Object>> selectedImageList = new ArrayList<Map<String,Object>>();
    private ReleaseTopicImageAdapter emojiAdapter;
    /**
     * Replaced by the path list returned from SelectTupianActivity (request 2); each path is then
     * copied into selectedImageList as a gallery entry.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    // 存储已选图库图片的集合
    private ArrayList<Map<String,Object>> pickedImageList = new ArrayList<Map<String,Object>>();
    /**
     * Target file for the camera intent (request 105). onActivityResult reads its path when the
     * camera returns, so it must be assigned before the capture starts, which showImagePicker
     * does.
     */
    File capturedFile;
    /**
     * Directory for camera output under the app's external files folder; the capture file is
     * created here with a name from FileNameUtil's prefix.
     */
    String externalDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    // 分享用的应用图标
    Bitmap launcherBitmap;
    /**
     * Rebuilt whenever videoId changes (initViews and the related-video click) so the shared link
     * follows the displayed video.
     */
    private String shareUrl = "";
    /**
     * Cover image URL passed to ShareUtil; set from the detail response together with shareTitle
     * and shareContent.
     */
    private String shareImage = "";
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Supplies the navigation bar height used by showRefreshTip to place the bottom load-complete
     * tip.
     */
    NavigationBarUtil dimensionHelper;
    /**
     * Fetched and hidden by the NoteHolder event handler, which also makes its backgrounds
     * transparent.
     */
    ActionBar actionBar;

    /**
     * Rebuilt by showSharePopup on each share tap; dismissed by shareListener, the cancel text and
     * onRestart.
     */
    private PopupWindow sharePopup;
    /**
     * Reassigned by showCommentPopup, showTipPopup, showBigImage, showBusinessTip and
     * showRefreshTip. Callers build the popup and then call showAtLocation on this field, so the
     * two steps are kept next to each other.
     */
    private PopupWindow tipPopup;
    /**
     * Holds the settings-guidance popup built by showPermissionTip; its two buttons dismiss it.
     */
    private PopupWindow permissionPopup;
    /**
     * Grid items for the share sheet; showSharePopup clears it before buildShareItems appends,
     * because the builder only adds and repeated taps would otherwise duplicate the four entries.
     */
    private ArrayList<Map<String,Object>> shareItems = new ArrayList<Map<String,Object>>();
    /**
     * Parallel to shareIcons; index i here matches grid position i, and showSharePopup calls
     * shareWechat for 0, shareWechatMoments for 1, shareQQ for 2 and shareQZone for 3.
     */
    private String[] shareNames = new String[]{"微信","朋友圈","QQ好友","QQ空间"};
    private int[] shareIcons = new int[]{R.mipmap.weixin,R.mipmap.pengyouquan,R.mipmap.qq,R.mipmap.qzon};
    /**
     * Grid position of the last share tap; onRestart uses it to choose the share-type code sent to
     * shareVideo.
     */
    private int shareTarget = 0;


    /**
     * Current video id taken from the top route entry or from a tapped related video; every
     * detail, comment, like, collect and share request sends it.
     */
    private String videoId = "";
    /**
     * Cleared when a video like is sent and set again when likeVideo's request finishes or fails,
     * so repeated taps cannot start a second like request while one is in flight.
     */
    private Boolean canLike = true;
    private String videoUrl = "";
    private String imageUrl = "";
    private String classId = "";
    /**
     * Filled from the detail response's "like" flag; it is a Boolean object, so it stays null
     * until the first successful detail load and the like handler unboxes it.
     */
    private Boolean liked;
    /**
     * Filled from the detail response's "collection" flag; the collect handler reads it to choose
     * between collectVideo and cancelCollect.
     */
    private Boolean collected;
    /**
     * Top-level comments in display order, appended page by page by loadComments; callers clear it
     * together with likeStates before loading page 1 so the two stay index-aligned.
     */
    List<CommentDetailsListEntity> commentList = new ArrayList<CommentDetailsListEntity>();
    /**
     * Scratch value reused per reply in loadComments: 1 when the reply is already liked, 2
     * otherwise, passed into each CommentDetailsListEntity.
     */
    private int likeState = -1;
    /**
     * Scratch identity label for userType 4 replies, chosen from the user's "type" field inside
     * loadComments.
     */
    private String userIdentity = "";
    /**
     * Holds the typed text or, for voice and image comments, the uploaded file URL. submitComment
     * reads it when it builds the request, so it is set immediately before each call.
     */
    private String commentContent = "";
    /**
     * Page total from the last comment response. With pageCount 3 and nextPage 4, the next pull-up
     * shows the no-more-data toast instead of loading.
     */
    private int pageCount = 1;
    /**
     * Set to page + 1 after each successful comment load; finishRefreshDelayed reads it to tell a
     * reload (2) from an appended page (above 2).
     */
    private int nextPage = 1;
    /**
     * Guard against overlapping pull-ups: cleared at the start of one and set again when
     * loadComments answers; after the last page it stays false until the next comment response.
     */
    private boolean hasMore = true;
    // 记录是否第一次申请权限
    SharedPreferences prefs;
    /**
     * Edits key "isFirst" in the "voicesflag" preferences; checkRecordPermission writes false
     * after its first request so later denials can be told apart from the never-asked case.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from the preferences in openInputMode just before checkRecordPermission, which decides
     * between asking directly and showing the settings tip.
     */
    private Boolean isFirstLaunch;
    /**
     * Route source from the top VideoDetailSkipStore entry; goBackTo uses it to choose the page to
     * reopen, and the related-video click copies it into the replacement entry.
     */
    private String fromPage = "";
    /**
     * Copied unchanged from the top route entry into the replacement entry when a related video is
     * picked; this page reads it nowhere else.
     */
    private String forId = "";
    private DataCache userStore;
    /**
     * Review state from loadUserStatus, requested only for user types 2 and 4, otherwise left at
     * 0. Handlers allow the action on 2, open showBusinessTip on -1 or 3, show the under-review
     * toast on 1, and do nothing for other values.
     */
    private int userStatus = 0;
    /**
     * Set to "1" by the TitleHolder event; goBackTo then posts LabelHolder("1") before leaving.
     */
    private String loginState = "";
    /**
     * Cached user read from DataCache in onCreate and again after a TitleHolder("1") event; its
     * user type and userInfoOne drive the like, collect and comment gates.
     */
    UserEntity user;

    // emoj表情
    private final int maxCount = 100;
    /**
     * Hexadecimal Unicode code points, 58 entries; the emoji item click turns one into text with
     * Character.toChars, and loadEmojiData builds one icon per index so icon i matches entry i.
     */
    private String[] emojiCodes = new String[] { "1F601", "1F602", "1F603", "1F604", "1F605", "1F606", "1F609", "1F60A",
            "1F60B", "1F60C", "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616", "1F618", "1F61A", "1F61C", "1F61D",
            "1F61E", "1F620", "1F621", "1F622", "1F623", "1F624", "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D",
            "1F630", "1F631", "1F632", "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C", "1F63D",
            "1F63E", "1F63F", "1F640", "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B", "1F64C", "1F64D",
            "1F64E", "1F64F" };
    /**
     * One map per emoji built by loadEmojiData, holding the drawable id under its index as a
     * String key; each GridImageAdapter pages through it.
     */
    private ArrayList<Map<String,Object>> emojiList;
    // 分页
    private ViewPagerAdapter emojiPagerAdapter;
    /**
     * 7 × 3 = 21 emoji per grid page; the 58 codes give ceil(58 / 21) = 3 pages of 21, 21 and 16.
     */
    private int emojiPageSize = 7*3;
    /**
     * Computed in showCommentPopup from the emoji count and page size; also the number of
     * indicator dots.
     */
    private int emojiPageCount;
    /**
     * Grid views backing the emoji ViewPager, one per page, rebuilt each time the comment popup
     * opens.
     */
    private List<View> emojiPages;
    /**
     * Page currently shown in the emoji ViewPager, kept in step by onPageSelected and reset to 0
     * when the popup is built; item clicks use it to turn a grid position into an emojiCodes
     * index.
     */
    private int emojiPageIndex = 0;
    /**
     * Text that the emoji grid writes back into the comment box. It is cleared after a successful
     * comment, when the image panel is toggled and when the popup is closed by tapping outside.
     */
    StringBuilder emojiBuffer = new StringBuilder();

    /**
     * Main-thread handler for delayed popup dismissals and refresh completion; onDestroy removes
     * its pending callbacks.
     */
    Handler handler = new Handler();

    // oss上传相关
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary credentials filled from the role response inside uploadMedia right before each
     * upload; accessKeySecret and securityToken below are filled the same way.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Storage key part for a voice comment, the recording's file name after its last '/';
     * uploadMedia builds the public voice URL from this field.
     */
    private String voiceFileName;
    private String voiceFilePath;
    /**
     * Whole seconds sent with a voice comment: the recorder's float seconds truncated and plus
     * one, so 3.4 s is sent as 4.
     */
    private int voiceDuration;
    /**
     * Storage name for an image comment, built in the send handler from FileNameUtil's prefix and
     * either the gallery file name or a fixed camera suffix.
     */
    private String imageFileName = "";

    // 是否展开了图片或表情面板
    private boolean emojiMode;
    // 是否是语音模式
    private boolean voiceMode;
    // 分享返回时的判断
    private boolean resumed;
    /**
     * Set when a share target is tapped and cleared in onResume; onRestart checks it to record a
     * share made in another app.
     */
    private boolean sharePending;

    /**
     * Parallel to commentList: index i holds "state" (liked) and "num" (like count) for reply i,
     * appended in the same loop, and handed to the adapter with setStates.
     */
    private ArrayList<Map<String,Object>> likeStates = new ArrayList<Map<String,Object>>();
    /**
     * Requested together by checkRecordPermission, which opens the comment popup only when all
     * three are granted.
     */
    String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> pendingList = new ArrayList<String>();
    // 语音播放所需控件和资源
    private View playingVoiceView;
    /**
     * Created lazily by the voice play listener and released on completion and in onDestroy, so a
     * later click creates a fresh player.
     */
    MediaPlayer mediaPlayer;

    /**
     * Built on first use by showPermissionDialog and reused afterwards.
     */
    private AlertDialog permissionDialog;
    private boolean refreshing = true;
    /**
     * Package name used to open this app's system settings page from the permission dialog.
     */
    String packageName = "com.example.administrator.weihu";
    // 是否可以提交评论
    private boolean canSubmit = true;
    /**
     * Set before a pull-triggered comment load so loadComments ends the refresh animation and
     * shows the completion tip; loads from other paths leave it false and show no tip.
     */
    private boolean refreshingList = false;
    /**
     * Delay in milliseconds before the pull-to-refresh indicator is ended, used for both
     * completion and the no-more-data path.
     */
    private final long delayMillis = 500;

    public VideoDetailsActivity() {
    }

    /**
     * Order matters here: views are bound before initViews touches them, and the user entity is
     * read before initViews decides whether to request userStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);

        // Decoded once and passed as the fallback image to each ShareUtil call; recycled in
        // onDestroy.
        launcherBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        dimensionHelper = new NavigationBarUtil();

        // DataCache holds the UserEntity under key "userEntity"; the cast expects that object
        // type.
        userStore = DataCache.getInstance(this);
        user = (UserEntity) userStore.getAsObject("userEntity");

        // eventBus的注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber registers twice, so the isRegistered check
            // guards repeated creation paths.
            EventBus.getDefault().register(this);
        }

        // Loads the video, comments and status and installs all adapters and listeners for the
        // current route entry.
        initViews();

        // 记录是否第一次申请权限
        prefs = getSharedPreferences("voicesflag",MODE_PRIVATE);
        // One editor is kept for the activity; checkRecordPermission calls apply on it after each
        // request.
        prefsEditor = prefs.edit();

        // 播放器的用户操作监听
        Jzvd.setJzUserAction(new UserActionListener());
    }

    /**
     * Hides the action bar and clears its backgrounds to transparent whenever a NoteHolder event
     * arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoteHolder holder) {
        actionBar = getSupportActionBar();
        // 标题栏的颜色
        actionBar.hide();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder holder) {
        // Only title "1" is handled: it refreshes the cached user and reruns initViews, which
        // reloads the detail, status and first comment page and recreates the adapters and
        // listeners.
        if(holder.getTitle().equals("1")){
            // 登录
            loginState = holder.getTitle();
            // 得到用户实体
            if (userStore == null) {
                userStore = DataCache.getInstance(this);
            }

            user = (UserEntity) userStore.getAsObject("userEntity");

            initViews();
        }
    }

    /**
     * Reads its input from the top of VideoDetailSkipStore rather than intent extras; with an
     * empty list videoId keeps its previous value, which is empty on first run. The rest sets up
     * the player size, tag list, comment list, pull-to-refresh and related-video list.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews(){
        // 得到要显示的视频id
        List<VideoDetailSkipBean> listSkip = VideoDetailSkipStore.getInstance().getItems();
        if(listSkip.size()>0){
            // The last list entry is this page's own route record, pushed by whichever page opened
            // it.
            videoId = listSkip.get(listSkip.size()-1).getId();
            forId = listSkip.get(listSkip.size()-1).getForId();
            fromPage = listSkip.get(listSkip.size()-1).getFrom();
        }
        // 得到分享的地址
        shareUrl = "http://prod.m.example/#videoDetail?videoId="+videoId;
        // 视频详情
        loadVideoDetail();
        // 用户状态
        if(user != null) {
            // 医护或厂商
            if (user.getUserType() == 2 || user.getUserType() == 4) {
                // 得到用户的状态
                loadUserStatus();
            }
        }
        // 屏幕信息
        ScreenUtil.init(VideoDetailsActivity.this);
        // 播放器大小（像素）
        ViewGroup.LayoutParams layoutParams = jcVideoPlayerStandard.getLayoutParams();
        // 0.5625 is 9/16, giving a 16:9 player frame; on a 1080-pixel-wide screen the height
        // becomes 607 pixels.
        layoutParams.height = (int)(ScreenUtil.getScreenWidth() * 0.5625);
        jcVideoPlayerStandard.setLayoutParams(layoutParams);
        // 顶部标签的设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tags scroll horizontally in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        label_recy.setLayoutManager(layoutManager);
        labelAdapter = new LabelAdapter(VideoDetailsActivity.this,labelList);
        label_recy.setAdapter(labelAdapter);
        // Records an analytics event, pushes a LabelSkipBean whose id is the tapped tag text onto
        // LabelSkipStore and starts LabelActivity with no intent extras.
        labelAdapter.setOnItemClickListener(new LabelAdapter.LabelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "视频详情");
                // 友盟的用户行为统计
                MobclickAgent.onEventValue(VideoDetailsActivity.this, "30010", map, 1);
                // 记录路由栈
                List<LabelSkipBean> flagList = LabelSkipStore.getInstance().getItems();
                LabelSkipBean skipBean = new LabelSkipBean();
                skipBean.setFrom("视频详情");
                skipBean.setId(labelList.get(position).get("label").toString());
                flagList.add(skipBean);
                LabelSkipStore.getInstance().setItems(flagList);
                Intent intent = new Intent(VideoDetailsActivity.this, LabelActivity.class);
                startActivity(intent);
            }
        });
        // 评论列表初始化
        commentList.clear();
        // Clearing both lists together before loading page 1 keeps likeStates index-aligned with
        // commentList.
        likeStates.clear();
        loadComments(1);
        // 设置RecyclerView的布局样式
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this){
            // The comment list sits inside the pull-to-refresh ScrollView, so its own vertical
            // scrolling is turned off and the outer view scrolls the whole page.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recy_comment.setLayoutManager(layoutManager1);
        // The adapter receives the reply-like and avatar listeners; both read the item position
        // from the clicked view's tag.
        commentAdapter = new TopicCommentAdapter(commentList,VideoDetailsActivity.this,likeClickListener,avatarClickListener);
        recy_comment.setAdapter(commentAdapter);
        // Opening a comment pushes a CommentDetailSkipBean carrying this video id, the commenter's
        // user id and the reply id, with dynamic "0", then starts CommentDetailsActivity without
        // extras.
        commentAdapter.setOnItemClickListener(new TopicCommentAdapter.TopicCommentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 防止下标越界
                if(position < commentList.size()){
                    // 记录路由栈
                    List<CommentDetailSkipBean> datas = CommentDetailCache.getInstance().getItems();
                    CommentDetailSkipBean skipBean = new CommentDetailSkipBean();
                    skipBean.setFrom("视频详情");
                    skipBean.setDetailId(videoId);
                    skipBean.setUserId(commentList.get(position).getUserId() + "");
                    skipBean.setFirstCommentId(commentList.get(position).getItemId() + "");
                    skipBean.setDynamic("0");
                    datas.add(skipBean);
                    CommentDetailCache.getInstance().setItems(datas);
                    Intent commentIntent = new Intent(VideoDetailsActivity.this,CommentDetailsActivity.class);
                    startActivity(commentIntent);
                }
            }
        });

        // 下拉刷新
        setupRefresh();

        relatedAdapter = new VideoSpecialAdapter(relatedList,VideoDetailsActivity.this);
        listview_related.setAdapter(relatedAdapter);
        // Switches the page to the tapped related video in place: it replaces the top route entry
        // instead of pushing one, so back still returns to the original fromPage, then reloads the
        // detail and page 1 of comments. With an empty route list nothing is recorded, but the
        // page still switches.
        listview_related.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoId = relatedList.get(position).get("videoId").toString();
                // 记录应用当前路由栈的位置
                List<VideoDetailSkipBean> flagList = VideoDetailSkipStore.getInstance().getItems();
                if (flagList.size() > 0) {
                    // Removing the old top entry and adding the new one keeps the list length
                    // unchanged.
                    flagList.remove(flagList.size()-1);
                    VideoDetailSkipBean skipBean = new VideoDetailSkipBean();
                    skipBean.setFrom(fromPage);
                    skipBean.setId(videoId);
                    skipBean.setForId(forId);
                    flagList.add(skipBean);
                    VideoDetailSkipStore.getInstance().setItems(flagList);
                }

                // 分享的地址
                shareUrl = "http://prod.m.example/#videoDetail?videoId="+videoId;
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "视频详情-专题列表");
                // 友盟的用户行为统计
                MobclickAgent.onEventValue(VideoDetailsActivity.this, "40003", map, 1);
                // 视频的详情内容
                loadVideoDetail();
                // 评论清空
                commentList.clear();
                likeStates.clear();
                // Related videos are reloaded by loadComments once the comment page it loads is
                // the last one.
                loadComments(1);
            }
        });
    }

    // 下拉刷新
    private void setupRefresh(){
        // Configures the pull-to-refresh labels and listener. The pull-down handler reloads the
        // detail, status and page 1 of comments; the pull-up handler loads nextPage or, past the
        // last page, shows a toast and ends the indicator after delayMillis.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置只能上拉加载
        // 设置刷新和加载时显示的文字
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新"); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新"); // 刷新时
        startLabels.setReleaseLabel("松开刷新"); // 下来达到一定距离时，显示的提示

        // These labels belong to the pull-up (end) layout, the one this mode shows.
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载"); // 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入..."); // 加载时
        endLabels.setReleaseLabel("松开加载更多"); // 上拉达到一定距离时，显示的提示

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 标记刷新中
                refreshingList = true;
                // 详情刷新
                loadVideoDetail();
                // Status is requested again only for user types 2 and 4, matching initViews.
                if(user != null) {
                    // 医护或厂商
                    if (user.getUserType() == 2 || user.getUserType() == 4) {
                        // 得到用户的状态
                        loadUserStatus();
                    }
                }

                commentList.clear();
                likeStates.clear();
                loadComments(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 防止重复加载
                if(hasMore) {
                    // Cleared before the page check so a second pull during a load falls into the
                    // else branch and only ends the indicator.
                    hasMore = false;
                    // With pageCount 3, nextPage 2 or 3 loads that page; nextPage 4 shows the
                    // toast.
                    if (nextPage <= pageCount) {
                        // 标记刷新中
                        refreshingList = true;
                        loadComments(nextPage);
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(VideoDetailsActivity.this.getResources().getString(R.string.not_more_datas));
                        // The short delay lets the indicator finish its animation before being
                        // ended.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, delayMillis);
                    }
                }else{
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /**
     * 延时停止刷新
     */
    public void finishRefreshDelayed(){
        // Runs after a pull-triggered load succeeds. nextPage is already page + 1 here, so
        // nextPage 2 means page 1 was reloaded and the refresh tip is shown; above 2, for example
        // 4 after page 3, means a page was appended and the load tip is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();

                // Cleared here so a later non-pull load does not show a tip.
                refreshingList = false;

                if(nextPage == 2) {
                    // 刷新完成的提示
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshTip only builds tipPopup; this call displays it.
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if(nextPage > 2){
                    // 加载完成的提示
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        },delayMillis);
    }

    /**
     * Routes taps on the bound header and input-bar views. The four input-bar views open the
     * comment popup in text, voice, emoji or image mode after the login, review and permission
     * checks in openInputMode.
     */
    @OnClick({R.id.back_img, R.id.share_img, R.id.like_ll, R.id.store_ll, R.id.talktv, R.id.imgvoice, R.id.imgemoj, R.id.imgadd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                goBackTo(fromPage);
                break;
            case R.id.talktv:
                openInputMode("文本");
                break;
            case R.id.imgvoice:
                openInputMode("语音");
                break;
            case R.id.imgemoj:
                openInputMode("表情");
                break;
            case R.id.imgadd:
                openInputMode("图片");
                break;
            case R.id.share_img:
                Map<String, String> shareMap = new HashMap<String, String>();
                shareMap.put("type", "视频详情");
                // 友盟的用户行为统计
                MobclickAgent.onEventValue(VideoDetailsActivity.this, "60000", shareMap, 1);
                // showSharePopup builds a new sharePopup, which is then displayed here.
                showSharePopup();
                sharePopup.showAtLocation(share_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.like_ll:
                // With no cached user nothing happens. Type -1 is sent to login; types 2 and 4
                // like freely when userInfoOne is one of the two listed identities and otherwise
                // need userStatus 2; all other types like directly.
                if(user != null) {
                    if (user.getUserType() == -1) {
                        // 未登录
                        gotoLogin();
                    } else {
                        // 医护或厂商
                        if (user.getUserType() == 2 || user.getUserType() == 4) {
                            if (user.getUserInfoOne().equals("造口服务志愿者") || user.getUserInfoOne().equals("社会其他人士")) {
                                // 造口服务志愿者和社会其他人士点赞
                                if (canLike) {
                                    // An already-liked video only shows the tip; the count is not
                                    // changed.
                                    if(liked){
                                        // 已点赞过
                                        showTipPopup("你已经赞过了哦");
                                        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    }else{
                                        like_img.setImageResource(R.mipmap.blue_like);
                                        //点赞数加1
                                        praise_tv.setText(""+(Integer.parseInt(praise_tv.getText().toString())+1));
                                        // 网络点赞
                                        likeVideo();
                                        // Blocks another tap until likeVideo's callback sets
                                        // canLike again.
                                        canLike = false;
                                    }
                                }
                            } else {
                                // 需要审核通过才能点赞
                                if (userStatus == 2) {
                                    // 可以点赞
                                    if (canLike) {
                                        if(liked){
                                            // 已点赞过
                                            showTipPopup("你已经赞过了哦");
                                            tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                        }else{
                                            like_img.setImageResource(R.mipmap.blue_like);

                                            //点赞数加1
                                            praise_tv.setText(""+(Integer.parseInt(praise_tv.getText().toString())+1));

                                            // 网络点赞
                                            likeVideo();
                                            canLike = false;
                                        }
                                    }
                                } else if (userStatus == -1 || userStatus == 3) {
                                    // The tip text depends on user type: type 2 gets one label and
                                    // type 4 the other, which also chooses the profile page
                                    // showBusinessTip opens.
                                    if(user.getUserType() == 2) {
                                        showBusinessTip("医护");
                                    }else{
                                        showBusinessTip("厂商");
                                    }
                                } else if (userStatus == 1) {
                                    ToastUtil.getInstance(VideoDetailsActivity.this).show("审核期间无法操作");
                                }
                            }
                        } else {
                            // 其他用户直接点赞
                            if (canLike) {
                                if(liked){
                                    // 已点赞过
                                    showTipPopup("你已经赞过了哦");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }else{
                                    like_img.setImageResource(R.mipmap.blue_like);
                                    //点赞数加1
                                    praise_tv.setText(""+(Integer.parseInt(praise_tv.getText().toString())+1));
                                    // 网络点赞
                                    likeVideo();
                                    canLike = false;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.store_ll:
                // Collecting is gated differently from liking: type 2 always needs userStatus 2;
                // other logged-in users need it only when userInfoOne equals the listed
                // manufacturer identity, and the rest collect directly.
                if(user != null){
                    if (user.getUserType() == 2) {
                        if (userStatus == 2) {
                            Map<String, String> storeMap = new HashMap<String, String>();
                            storeMap.put("type", "视频详情");
                            // 友盟的用户行为统计
                            MobclickAgent.onEventValue(this, "20010", storeMap, 1);
                            // 收藏或取消收藏
                            if (collected) {
                                // The icon is switched at once while the request runs; a
                                // successful reply reloads the detail, which sets the icon again
                                // from the server's collection flag.
                                cancelCollect();
                                store_img.setImageResource(R.mipmap.black_collection);
                            } else {
                                collectVideo();
                                store_img.setImageResource(R.mipmap.selectcollection);
                            }
                        } else {
                            if (userStatus == -1 || userStatus == 3) {
                                showBusinessTip("医护");
                            } else if (userStatus == 1) {
                                ToastUtil.getInstance(VideoDetailsActivity.this).show("审核期间无法操作");
                            }
                        }
                    } else {
                        if (user.getUserType() == -1) {
                            // 未登录
                            gotoLogin();
                        } else {
                            if (user.getUserInfoOne().equals("造口用品厂商")) {
                                if (userStatus == 2) {
                                    // 收藏或取消收藏
                                    if (collected) {
                                        cancelCollect();
                                        store_img.setImageResource(R.mipmap.black_collection);
                                    } else {
                                        collectVideo();
                                        store_img.setImageResource(R.mipmap.selectcollection);
                                    }
                                } else if (userStatus == -1 || userStatus == 3) {
                                    showBusinessTip("厂商");
                                } else if (userStatus == 1) {
                                    ToastUtil.getInstance(VideoDetailsActivity.this).show("审核期间无法操作");
                                }
                            } else {
                                // 收藏或取消收藏
                                if (collected) {
                                    cancelCollect();
                                    store_img.setImageResource(R.mipmap.black_collection);
                                } else {
                                    collectVideo();
                                    store_img.setImageResource(R.mipmap.selectcollection);
                                }
                            }
                            // This analytics event is sent for every logged-in non-type-2 tap,
                            // whichever branch ran above.
                            Map<String, String> storeMap = new HashMap<String, String>();
                            storeMap.put("type", "视频详情");
                            // 友盟的用户行为统计
                            MobclickAgent.onEventValue(this, "20010", storeMap, 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts a sticky CodeHolder("7") before starting LoginActivity; being sticky, it is delivered
     * to a subscriber that registers after the post.
     */
    private void gotoLogin(){
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        Intent loginIntent = new Intent(VideoDetailsActivity.this,LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Gates the comment popup: type -1 goes to login; type 2, and other users whose userInfoOne is
     * the manufacturer identity, need userStatus 2; everyone else goes straight to the permission
     * check with the chosen input type.
     */
    private void openInputMode(String type){
        if (user.getUserType() == -1) {
            // 未登录
            gotoLogin();
        } else {
            // 是否是第一次申请权限
            isFirstLaunch = prefs.getBoolean("isFirst", true);
            // 医护
            if (user.getUserType() == 2) {
                if (userStatus == 2) {
                    // 权限检测
                    checkRecordPermission(type);
                } else {
                    if (userStatus == -1 || userStatus == 3) {
                        showBusinessTip("医护");
                    } else if (userStatus == 1) {
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                }
            } else {
                // 是否是造口用品厂商
                if (user.getUserInfoOne().equals("造口用品厂商")) {
                    if (userStatus == 2) {
                        // 权限检测
                        checkRecordPermission(type);
                    } else {
                        if (userStatus == -1 || userStatus == 3) {
                            showBusinessTip("厂商");
                        } else if (userStatus == 1) {
                            ToastUtil.getInstance(VideoDetailsActivity.this).show("审核期间无法操作");
                        }
                    }
                } else {
                    // 权限检测
                    checkRecordPermission(type);

                }
            }
        }
    }

    /**
     * Stops at the first missing permission. On the first-ever request it asks directly; later,
     * when the system reports no rationale should be shown (the user chose not to be asked again),
     * it shows the settings tip instead. Only when all three permissions are granted does it build
     * and show the comment popup.
     */
    private void checkRecordPermission(String type){
        // true 弹出框  false 不弹出框
        boolean perm = true;
        for (String permission:recordPermissions) {
            if(!(ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED)) {
                perm = false;
                if(!isFirstLaunch){
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(VideoDetailsActivity.this,permission)){
                        // 以前选择过不再询问，提示去设置中开启
                        showPermissionTip("录音和存储");
                    }else{
                        // 进入权限申请
                        PermissionUtils.requestPermissions(VideoDetailsActivity.this, recordPermissions,1000);
                    }
                    // The flag is written on both branches so every request after the first takes
                    // the rationale check.
                    prefsEditor.putBoolean("isFirst", false).apply();
                }else{
                    //  第一次申请 直接进入权限申请
                    PermissionUtils.requestPermissions(VideoDetailsActivity.this, recordPermissions,1000);
                    prefsEditor.putBoolean("isFirst", false).apply();
                }
                // One request covers all three permissions, so the loop ends at the first missing
                // one.
                break;
            }
        }
        if(perm){
            showCommentPopup(type);
            // showCommentPopup just assigned tipPopup, so this shows the comment popup, anchored
            // to share_img.
            tipPopup.showAtLocation(share_img, Gravity.CENTER, 0, 0);
        }
    }

    // 文件上传
    private void uploadMedia(final String fileName,final String filePath,final String mediaType){
        // Two stages: fetch temporary storage credentials, then upload the file under app/voice/
        // (mediaType "1") or app/image/ (mediaType "2"). The upload listener turns the result into
        // a comment: voice through submitComment("4", duration) and image through
        // submitComment("3", "0") plus message 1 to clear the picked image. Failures reach the UI
        // through uploadHandler messages.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/common/getOssAssumeRole")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message 4 only hides the upload spinner, so a failed credential request
                        // just ends the wait.
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "";
                        uploadHandler.sendMessage(msg);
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
                            JSONObject getJson = new JSONObject(response.toString());
                            // The code is compared as a String, so a reply without a numeric
                            // "code" never matches "200".
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                accessKeyId = objData.getString("accessKeyId");
                                accessKeySecret = objData.getString("accessKeySecret");
                                securityToken = objData.getString("securityToken");
                                // 上传文件
                                OssUploader ossUploader = new OssUploader(VideoDetailsActivity.this,accessKeyId,accessKeySecret,ossEndpoint,"media-bucket",securityToken);
                                ossUploader.init();
                                // Without read-storage permission this requests permission 71 and
                                // uploads nothing; the 71 result handler only reports a denial, so
                                // the comment is not sent and the user has to send again.
                                if (ContextCompat.checkSelfPermission(VideoDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(VideoDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                                } else {
                                    if(mediaType.equals("1")){
                                        ossUploader.upload(VideoDetailsActivity.this,"app/voice/"+fileName,filePath);
                                    }else if(mediaType.equals("2")){
                                        ossUploader.upload(VideoDetailsActivity.this,"app/image/"+fileName,filePath);
                                    }
                                }
                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onResult(Boolean success) {
                                        // The public URL is built from the same key the upload
                                        // used, so the comment points at the stored file.
                                        String data = "";
                                        if(mediaType.equals("1")){
                                            data = "https://media.example/app/voice/"+voiceFileName;
                                            // Sent before the success check so the spinner closes
                                            // whether or not the voice upload worked.
                                            Message msg = new Message();
                                            msg.what = 4;
                                            msg.obj = "";
                                            uploadHandler.sendMessage(msg);

                                            if(success){
                                                // 音频
                                                commentContent = data;
                                                // Voice comments carry their duration in the seconds
                                                // field.
                                                submitComment("4",voiceDuration+"");
                                            }else{
                                                ToastUtil.getInstance(VideoDetailsActivity.this).show("评论语音失败");
                                            }
                                        }else if(mediaType.equals("2")){
                                            data = "https://media.example/app/image/"+fileName;
                                            if(success){
                                                commentContent = data;
                                                // 图片
                                                submitComment("3","0");

                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = data;
                                                uploadHandler.sendMessage(msg);
                                            }else{
                                                // Message 2 reopens sending and shows the failure
                                                // toast.
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = "";
                                                uploadHandler.sendMessage(msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgress(double progress) {

                                    }
                                });
                            } else {
                                // A non-200 credential reply only hides the spinner.
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = "";
                                uploadHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created with no Looper argument during construction on the main thread, so its messages are
     * handled there; upload results are posted here before views are touched.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1: the image comment was sent, so the picked image is dropped from the
                // list and its adapter.
                case 1:
                    // 上传成功，清空已选图片
                    selectedImageList.clear();
                    emojiAdapter.notifyDataSetChanged();
                    firstPage = true;
                    break;
                // Message 2: the image upload failed; sending is reopened so the user can retry.
                case 2:
                    // 上传失败
                    canSubmit = true;
                    ToastUtil.getInstance(getApplicationContext()).show("回复图片失败");
                    break;
                // Message 4: hides the voice upload spinner if it is showing and stops its
                // indicator.
                case 4:
                    // 关闭进度条
                    if (voice_progress_re.getVisibility() == View.VISIBLE) {
                        voice_progress_re.setVisibility(View.GONE);
                        voice_progress_v.getIndicator().stop();
                        voice_progress_v.invalidate();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 评论点赞
    private void likeReply(String replyId){
        // Sends a reply like. likeClickListener has already updated likeStates before this call;
        // the response only drives the tip, which adds the awarded score when it is above zero, or
        // a toast with the server message.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/common/addRepLike")
                .addParams("replyId",replyId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                if(objData.getInt("score") > 0){
                                    showTipPopup("点赞成功,+"+objData.getInt("score")+"积分");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }else{
                                    showTipPopup("点赞成功");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 一级评论
    private void submitComment(String commentType,String second){
        // Posts a top-level comment on this video: type "2" with targetId videoId. Callers pass
        // contentType "1" for text, "3" for image and "4" for voice, and seconds carries the voice
        // duration or "0". commentContent must already hold the text or uploaded URL.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/common/addParentReply")
                .addParams("type","2")
                .addParams("targetId",videoId)
                .addParams("contentType",commentType)
                .addParams("content",commentContent)
                .addParams("seconds",second)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request reopens sending so the user can try again.
                        canSubmit = true;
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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                // 评论提交成功之后刷新评论列表
                                commentList.clear();
                                likeStates.clear();
                                loadComments(1);
                                // The emoji draft belongs to the comment just sent, so it is
                                // emptied.
                                emojiBuffer.delete(0, emojiBuffer.length());
                                if(!firstPage){
                                    firstPage = true;
                                }
                                if(emojiMode){
                                    emojiMode = false;
                                }

                                // The tip includes the awarded score when it is above zero, for
                                // example "+5".
                                if(objData.getInt("score") > 0){
                                    showTipPopup("评论成功,+"+objData.getInt("score")+"积分");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }else{
                                    showTipPopup("评论成功");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                                // 提交按钮可操作
                                canSubmit = true;
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 视频点赞
    private void likeVideo(){
        // Posts a video like. onClick has already shown the liked icon and the raised count, so
        // the error callback undoes both; a successful reply reloads the detail to take the
        // server's values.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/video/addLike")
                .addParams("videoId",videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        like_img.setImageResource(R.mipmap.black_like);
                        // Undoes the optimistic increment: 13 goes back to 12.
                        praise_tv.setText(""+(Integer.parseInt(praise_tv.getText().toString())-1));
                        canLike = true;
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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                // 刷新视频详情
                                loadVideoDetail();
                                // 提示语
                                if(objData.getInt("score") > 0){
                                    showTipPopup("点赞成功,+"+objData.getInt("score")+"积分");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }else{
                                    showTipPopup("点赞成功");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                            // Reached after both 200 and non-200 replies, re-enabling the like
                            // button.
                            canLike =true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 收藏视频
    private void collectVideo(){
        // Posts a collection for this video; when the reply's data flag is true the detail is
        // reloaded, which re-syncs the collect icon and collected flag, and a tip is shown.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/common/addCollection")
                .addParams("type","2")
                .addParams("targetId",videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                // The data field is the server's success flag; false shows
                                // nothing.
                                Boolean state = Boolean.valueOf(JsonUtils.getBoolean(getJson,"data"));
                                if(state){
                                    // 刷新视频详情
                                    loadVideoDetail();
                                    showTipPopup("收藏成功");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 取消收藏视频
    private void cancelCollect(){
        // Mirror of collectVideo that removes the collection; on a true data flag it reloads the
        // detail and shows the removal tip.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/common/cancelCollection")
                .addParams("type","2")
                .addParams("targetId",videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                Boolean state = Boolean.valueOf(JsonUtils.getBoolean(getJson,"data"));
                                if(state){
                                    // 刷新视频详情
                                    loadVideoDetail();
                                    showTipPopup("已取消收藏");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 视频详情
    private void loadVideoDetail(){
        // Single source for the header: like and collect flags and icons, counts, texts, player
        // source, cover image, classId and tags. It runs on entry, on refresh, on a related-video
        // switch and after a successful like or collect.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/video/detail")
                .addParams("videoId",videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                // Tags are rebuilt from scratch on each successful load so a
                                // switched video does not keep the previous tags.
                                labelList.clear();

                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                // Both flags and their icons come from the server here, overriding
                                // any optimistic icon change made by the click handlers.
                                if(objData.getBoolean("collection")){
                                    store_img.setImageResource(R.mipmap.selectcollection);
                                    collected = true;
                                }else{
                                    store_img.setImageResource(R.mipmap.black_collection);
                                    collected = false;
                                }

                                if(objData.getBoolean("like")){
                                    like_img.setImageResource(R.mipmap.blue_like);
                                    liked = true;
                                }else{
                                    like_img.setImageResource(R.mipmap.black_like);
                                    liked = false;
                                }

                                // Replaces the locally incremented count with the server's
                                // likeCount.
                                praise_tv.setText(""+objData.getInt("likeCount"));
                                title_tv.setText(objData.getString("title"));
                                shareTitle = objData.getString("title");
                                content_tv.setText(objData.getString("content"));
                                shareContent = objData.getString("content");
                                heat_tv.setText(objData.getInt("hot") + "");
                                time_tv.setText(objData.getString("publishTime"));
                                videoUrl = objData.getString("url");
                                // An empty URL leaves the player on its previous source.
                                if (!videoUrl.equals("")) {
                                    jcVideoPlayerStandard.setUp(videoUrl,"",0);
                                }

                                imageUrl = objData.getString("image");
                                // The share card uses the same cover image as the player.
                                shareImage = imageUrl;

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.place_holder341_140)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                                // Skips the Glide load while the activity is finishing or off the
                                // main thread, cases where Glide.with(Activity) may reject the
                                // request.
                                if (VideoDetailsActivity.this != null && !VideoDetailsActivity.this.isFinishing() && Util.isOnMainThread()) {
                                    Glide.with(VideoDetailsActivity.this).load(imageUrl).apply(options).into(jcVideoPlayerStandard.thumbImageView);
                                }

                                // Stored as a String for loadRelatedVideos, which sends it with
                                // the video id.
                                classId = objData.getInt("classId")+"";

                                // Each tag entry is stored as returned, under key "label"; zero
                                // tags leave the list empty.
                                if(objData.getJSONArray("tags").length() > 0){
                                    for (int i = 0; i < objData.getJSONArray("tags").length(); i++) {
                                        Map<String,Object> labelMap = new HashMap<String,Object>();
                                        labelMap.put("label",objData.getJSONArray("tags").get(i));
                                        labelList.add(labelMap);
                                    }
                                }

                                labelAdapter.notifyDataSetChanged();
                                // Scrolls the page back to the top so a newly loaded or switched
                                // video starts at its header.
                                scrollView.getRefreshableView().smoothScrollTo(0,0);
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 相关视频
    private void loadRelatedVideos(){
        // Loads videos of the same topic for videoId and classId, rebuilding relatedList; an empty
        // list hides the related section.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/video/topicVideo")
                .addParams("videoId",videoId)
                .addParams("classId",classId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                // Cleared on success before parsing so a reload replaces the
                                // previous set.
                                relatedList.clear();

                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                if(objData.getJSONArray("videoList").length() > 0){
                                    relate_ll.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < objData.getJSONArray("videoList").length(); i++) {
                                        Map<String,Object> relatedMap = new HashMap<String,Object>();
                                        relatedMap.put("title",objData.getJSONArray("videoList").getJSONObject(i).getString("title"));
                                        relatedMap.put("image",objData.getJSONArray("videoList").getJSONObject(i).getString("image"));
                                        relatedMap.put("videoUrl",objData.getJSONArray("videoList").getJSONObject(i).getString("url"));
                                        relatedMap.put("videoId",objData.getJSONArray("videoList").getJSONObject(i).getInt("videoId")+"");
                                        relatedList.add(relatedMap);
                                    }
                                }else{
                                    relate_ll.setVisibility(View.GONE);
                                }

                                relatedAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 一级评论列表
    private void loadComments(final int page){
        // Fetches one page of top-level replies and appends to commentList and likeStates; callers
        // clear both before page 1. On success it sets nextPage and pageCount, shows related
        // videos on the last page and ends a pull refresh.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/common/parentRepList")
                .addParams("type","2")
                .addParams("targetId",videoId)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the pull state is reset and the indicator ended so another pull
                        // can retry.
                        refreshingList = false;
                        hasMore = true;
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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            String info = JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                // For example, a successful load of page 2 sets nextPage to 3.
                                nextPage = page+1;

                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                pageCount = objData.getInt("pageCount");
                                // 最后一页时展示相关视频
                                if(pageCount == 1 || pageCount == 0){
                                    // With 0 or 1 pages everything is on the first page, so
                                    // related videos load at once; otherwise they appear only when
                                    // the loaded page equals pageCount, for example page 3 of 3,
                                    // and are hidden for earlier pages.
                                    relate_ll.setVisibility(View.VISIBLE);
                                    loadRelatedVideos();
                                }else {
                                    if (page == pageCount){
                                        relate_ll.setVisibility(View.VISIBLE);
                                        loadRelatedVideos();
                                    }else{
                                        relate_ll.setVisibility(View.GONE);
                                    }
                                }
                                // 评论的显示
                                total_tv.setText(""+objData.getInt("replyCount"));
                                // Replies are appended in server order after the ones already in
                                // the list.
                                JSONArray replyArray = objData.getJSONArray("parentRepList");
                                int len = replyArray.length();
                                // An empty page shows the no-data view; for page 1 that means the
                                // video has no comments.
                                if(len > 0) {
                                    nodata_ll.setVisibility(View.GONE);

                                    for (int i = 0; i < len; i++) {
                                        JSONObject userJson = replyArray.getJSONObject(i).getJSONObject("user");

                                        int userType = userJson.getInt("userType");

                                        // Added in the same loop as the comment so index i in
                                        // likeStates describes reply i.
                                        Map<String,Object> likes = new HashMap<String,Object>();
                                        likes.put("state",replyArray.getJSONObject(i).getBoolean("like"));
                                        likes.put("num",replyArray.getJSONObject(i).getInt("likeCount"));
                                        likeStates.add(likes);

                                        // 1为已点赞，2为未点赞
                                        if (replyArray.getJSONObject(i).getBoolean("like")) {
                                            likeState = 1;
                                        } else {
                                            likeState = 2;
                                        }

                                        if (userType == 1 || userType == 3) {
                                            // The entity's middle text slots hold different fields
                                            // per user type: level and stoma details for types 1
                                            // and 3, job title, hospital and clinic for type 2,
                                            // level, identity and name for type 4, and blanks for
                                            // types 0, 6 and 7.
                                            commentList.add(new CommentDetailsListEntity(userJson.getInt("userId"), userJson.getInt("userType"), userJson.getString("icon"), userJson.getString("nickName"), userJson.getInt("level") + "", userJson.getString("stomaTypeName"), userJson.getString("stomaTime"), replyArray.getJSONObject(i).getString("replyTime"), replyArray.getJSONObject(i).getString("content"), replyArray.getJSONObject(i).getInt("likeCount"), replyArray.getJSONObject(i).getInt("replyCount"), replyArray.getJSONObject(i).getInt("replyId"), replyArray.getJSONObject(i).getInt("contentType"),likeState,"",replyArray.getJSONObject(i).getInt("seconds"),userJson.getString("city") ,userJson.getInt("sex")));
                                        } else if (userType == 2) {
                                            // 专家
                                            commentList.add(new CommentDetailsListEntity(userJson.getInt("userId"), userJson.getInt("userType"), userJson.getString("icon"), userJson.getString("trueName"), userJson.getString("jobTitleName"), userJson.getString("hospitalName"), userJson.getString("clinic"), replyArray.getJSONObject(i).getString("replyTime"), replyArray.getJSONObject(i).getString("content"), replyArray.getJSONObject(i).getInt("likeCount"), replyArray.getJSONObject(i).getInt("replyCount"), replyArray.getJSONObject(i).getInt("replyId"), replyArray.getJSONObject(i).getInt("contentType"),likeState, userJson.getString("stomaCertifyName"),replyArray.getJSONObject(i).getInt("seconds"),userJson.getString("city") ,0));
                                        } else if (userType == 4) {
                                            // 厂商、志愿者和其他人士
                                            if (userJson.getInt("type") == 1) {
                                                // User type 4 maps its "type" field to one of three
                                                // identity labels: 1, 2, or any other value.
                                                userIdentity = "造口用品厂商";
                                            } else if (userJson.getInt("type") == 2) {
                                                userIdentity = "造口服务志愿者";
                                            } else {
                                                userIdentity = "社会其他人士";
                                            }
                                            commentList.add(new CommentDetailsListEntity(userJson.getInt("userId"), userJson.getInt("userType"), userJson.getString("icon"), userJson.getString("nickName"), userJson.getInt("level") + "", userIdentity, userJson.getString("name"), replyArray.getJSONObject(i).getString("replyTime"), replyArray.getJSONObject(i).getString("content"), replyArray.getJSONObject(i).getInt("likeCount"), replyArray.getJSONObject(i).getInt("replyCount"), replyArray.getJSONObject(i).getInt("replyId"), replyArray.getJSONObject(i).getInt("contentType"),likeState,"",replyArray.getJSONObject(i).getInt("seconds"),userJson.getString("city") ,userJson.getInt("sex")));
                                        } else if (userType == 0 || userType == 6 || userType == 7) {
                                            commentList.add(new CommentDetailsListEntity(userJson.getInt("userId"), userJson.getInt("userType"), userJson.getString("icon"), userJson.getString("nickName"), "", "", "", replyArray.getJSONObject(i).getString("replyTime"), replyArray.getJSONObject(i).getString("content"), replyArray.getJSONObject(i).getInt("likeCount"), replyArray.getJSONObject(i).getInt("replyCount"), replyArray.getJSONObject(i).getInt("replyId"), replyArray.getJSONObject(i).getInt("contentType"),likeState,"",replyArray.getJSONObject(i).getInt("seconds"),"" ,0));
                                        }
                                    }
                                }else{
                                    // 没有任何内容
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                // The adapter receives the like list every time, because it reads
                                // like state from this list.
                                commentAdapter.setStates(likeStates);
                                commentAdapter.notifyDataSetChanged();
                                // Only pull-triggered loads end the indicator and show the
                                // completion tip.
                                if(refreshingList){
                                    finishRefreshDelayed();
                                }
                                // Reopens pull-up loading after a successful load.
                                hasMore = true;
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(info);
                                // A non-200 reply also resets the pull flags, but the indicator is
                                // left as it is.
                                refreshingList = false;
                                hasMore = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts a heat increment for videoId; UserActionListener calls it on event 0, and the reply is
     * read but not used.
     */
    private void addHotCount(){
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.example/app/video/addHot")
                .addParams("videoId",videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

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
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JsonUtils.getBoolean(getJson,"data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 得到用户当前的状态（厂商和医护的审核状态）
    private void loadUserStatus(){
        // Stores the server's review state in userStatus; a failed or non-200 request keeps the
        // previous value.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/common/getInfoStatus")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                userStatus = JsonUtils.getInt(getJson,"data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Records a completed share with contentType "4" and a share-type code per platform; called
     * from shareListener.onComplete and from onRestart, and shows a tip with any awarded score.
     */
    private void shareVideo(String contentId,String type,String shareType){
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/common/share")
                .addParams("contentId",contentId)
                .addParams("contentType",type)
                .addParams("shareType",shareType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                JSONObject objData = JsonUtils.getJSONObject(getJson,"data");
                                if(objData.getInt("score") > 0){
                                    showTipPopup("分享成功,+"+objData.getInt("score")+"积分");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }else{
                                    showTipPopup("分享成功");
                                    tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Text comments pass a server content check first: data true submits the text as contentType
     * "1" and dismisses the comment popup, data false or a non-200 reply shows text_check_tip.
     * canSubmit is reopened on every reply path.
     */
    private void checkTextContent(String content){
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.example/app/common/antispam")
                .addParams("content",content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        canSubmit = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject getJson = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(getJson,"code")+"";
                            JsonUtils.getString(getJson,"message");
                            if (status.equals("200")) {
                                canSubmit = true;
                                if(JsonUtils.getBoolean(getJson,"data")){
                                    Log.e("app--video","文本校验成功");

                                    // commentContent still holds the text read by the send button,
                                    // which submitComment sends.
                                    submitComment("1","0");

                                    // tipPopup is the comment popup at this point unless another
                                    // popup was built since.
                                    tipPopup.dismiss();

                                }else{
                                    ToastUtil.getInstance(VideoDetailsActivity.this).show(VideoDetailsActivity.this.getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                canSubmit = true;
                                ToastUtil.getInstance(VideoDetailsActivity.this).show(VideoDetailsActivity.this.getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 权限被拒绝后的提示
    private void showPermissionTip(String type){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Full-screen popup explaining which permission the feature needs, with a cancel button
        // and a button that opens this app's system settings page.
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView)view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView)view.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要"+type+"权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPopup.dismiss();
            }
        });

        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI tells the settings screen which app's detail page to open.
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * ShareSDK callback: on completion the platform name picks a share-type code for shareVideo
     * (QQ 23, QZone 24, Wechat 21, WechatMoments 22) and the share sheet closes; error and cancel
     * only close it.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            if (platform.getName().equals("QQ")) {
                //分享的平台记录
                shareVideo(videoId,"4","23");
            } else if (platform.getName().equals("QZone")) {
                shareVideo(videoId,"4","24");
            } else if (platform.getName().equals("Wechat")) {
                shareVideo(videoId,"4","21");
            } else if (platform.getName().equals("WechatMoments")) {
                shareVideo(videoId,"4","22");
            }
            sharePopup.dismiss(); //关闭分享弹窗
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            }
            sharePopup.dismiss(); //关闭分享弹窗
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            }
            sharePopup.dismiss(); //关闭分享弹窗
        }
    };

    // 评论弹窗
    private void showCommentPopup(String type){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds the comment popup each time it opens: image strip, emoji pager with page dots,
        // the initial input mode and listeners for voice, image, emoji, text, send and outside
        // taps. It only assigns tipPopup; the caller shows it.
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.comment_popuwindow, null);
        // Focusable so the EditText can receive input; the input-method and resize settings let
        // the keyboard push the input bar up instead of covering it.
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        tipPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText editText = (EditText)view.findViewById(R.id.edit_et);
        final TextView send_tv = (TextView)view.findViewById(R.id.send_tv);
        final ImageView voiceImg = (ImageView)view.findViewById(R.id.voice_img);
        final ImageView addImg = (ImageView)view.findViewById(R.id.add_img);
        final ImageView emojImg = (ImageView)view.findViewById(R.id.emoj_img);
        final RelativeLayout re_out = (RelativeLayout)view.findViewById(R.id.re_out);
        // 录音
        final AudioRecorderButton recorder_button = (AudioRecorderButton)view.findViewById(R.id.recorder_button);
        final View edit_v = view.findViewById(R.id.edit_v);
        // 底部的图片和表情
        final RelativeLayout function_re = (RelativeLayout)view.findViewById(R.id.function_re);
        final RelativeLayout emoji_re = (RelativeLayout)view.findViewById(R.id.emoji_re);
        // 底部的图片
        final LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
        final LinearLayout ll_dot = (LinearLayout)view.findViewById(R.id.ll_dot);
        final ViewPager vp = (ViewPager)view.findViewById(R.id.emoji_vp);
        RecyclerView recy_include = (RecyclerView)view.findViewById(R.id.recy_include);

        // 设置RecyclerView的布局样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_include.setLayoutManager(layoutManager);
        // A new adapter over the shared selectedImageList, so a picked image survives closing and
        // reopening the popup unless something clears it.
        emojiAdapter = new ReleaseTopicImageAdapter(VideoDetailsActivity.this,selectedImageList);
        recy_include.setAdapter(emojiAdapter);
        // Position equal to the list size is the add tile after the images. With one image already
        // picked it only shows a toast, keeping the one-image limit; tapping a picked image opens
        // LocalSkimBigPicsActivity (request 20) to view or remove it.
        emojiAdapter.setOnItemClickListener(new ReleaseTopicImageAdapter.ReleaseTopicImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without write-storage permission, request 5 is made; its grant handler opens the
                // picker.
                if (ContextCompat.checkSelfPermission(VideoDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 申请用户授权
                    ActivityCompat.requestPermissions(VideoDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    if (selectedImageList.size() == 0 || position == selectedImageList.size()){
                        if(selectedImageList.size() > 0){
                            // 最多只能传一张图片
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        }else{
                            // 图片选择
                            showImagePicker();
                        }
                    }else{
                        // 进入对图片的操作页面（查看，移除）
                        Intent intent = new Intent();
                        intent.putExtra("path", selectedImageList);
                        intent.setClass(VideoDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 20);
                    }
                }
            }
        });

        //将emoji表情添加到列表中，实现分页
        loadEmojiData();
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        this.inflater = LayoutInflater.from(VideoDetailsActivity.this);
        //获取页数
        emojiPageIndex = 0;
        // ceil(58 / 21.0) = 3 pages.
        emojiPageCount = (int) Math.ceil(emojiList.size() * 1.0 / emojiPageSize);
        emojiPages = new ArrayList<View>();
        //构建gridView的每个页面
        for (int i = 0; i < emojiPageCount; i++) {
            GridView gridView = (GridView) this.inflater.inflate(R.layout.gridview, vp, false);
            // Each page adapter gets the full emoji list plus its page index and size, so it shows
            // its own slice.
            GridImageAdapter adapter = new GridImageAdapter(VideoDetailsActivity.this,emojiList, i, emojiPageSize);
            //每一页代表一个gridView，一个页面多个表情
            gridView.setAdapter(adapter);
            emojiPages.add(gridView);
            //为表情添加单击事件
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // index = current page × 21 + grid position; page 1 position 4 gives 25. All codes
                // are above U+FFFF, so Character.toChars returns a two-char surrogate pair. This
                // relies on emojiPageIndex matching the visible page, which onPageSelected keeps
                // up to date.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //获取emoji表情编码
                    int index = emojiPageIndex * emojiPageSize + position;
                    //表情添加到输入框里
                    emojiBuffer.append(new String(Character.toChars(Integer.valueOf(emojiCodes[index], 16))));
                    // The box is rewritten from emojiBuffer, so anything typed since the buffer
                    // was last filled is replaced. For that reason the emoji button copies the
                    // box text into the buffer before opening the panel.
                    editText.setText(emojiBuffer.toString());
                    // The cursor goes to the end, for example position 6 after three emoji of two
                    // chars each.
                    int selection = editText.getText().length();
                    //设置输入焦点位于最后一个字符
                    editText.setSelection(selection);
                }
            });
        }
        emojiPagerAdapter = new ViewPagerAdapter(emojiPages);
        vp.setAdapter(emojiPagerAdapter);
        //添加页面的点
        for (int i = 0; i < emojiPageCount; i++) {
            // One dot per page; the first is highlighted below, then onPageSelected moves the
            // highlight.
            ll_dot.addView(this.inflater.inflate(R.layout.dot, null));
        }
        //将第一个点设置为被选中的背景
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        // Moves the highlight from the previous page's dot to the new one and records the page for
        // emoji index lookups.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //将之前选中的点设为暗
                ll_dot.getChildAt(emojiPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                //设置dot被选中高亮显示
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                //改变索引指定当前选中页
                emojiPageIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // The popup is shown by the caller after this method returns, so the keyboard request is
        // posted 100 ms later, once the EditText is attached and can take focus.
        if(type.equals("文本")){
            // 打开键盘
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        editText.requestFocus();
                        inputManager.showSoftInput(editText, 0);
                    }
                }
            }, 100);
        }else if(type.equals("语音")){
            // 语音
            recorder_button.setVisibility(View.VISIBLE);
            // Voice mode swaps the text box for the record button and shows the keyboard icon for
            // switching back.
            edit_v.setVisibility(View.GONE);
            voiceImg.setImageResource(R.mipmap.keyboardswitch);
            voiceMode = true;
        }else if(type.equals("图片")){
            // 图片选择
            emojiMode = true;
            // Image mode opens the bottom panel on the image strip and turns the send button blue,
            // since a picked image can be sent with an empty box.
            send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            function_re.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            emoji_re.setVisibility(View.GONE);
            // 隐藏键盘
            if (isKeyboardVisible()) {
                // The popup's content view is passed because its window token identifies the
                // window to hide the keyboard from.
                hideSoftInput(this,view);
            }
            // 不让显示键盘
            editText.setFocusable(false);
            // 对编辑框的内容进行初始化
            editText.setText("");
        }else if(type.equals("表情")){
            // 表情
            emojiMode = true;
            // Emoji mode opens the bottom panel on the emoji pager instead of the image strip.
            function_re.setVisibility(View.VISIBLE);
            emoji_re.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            // 隐藏键盘
            if(isKeyboardVisible()){
                hideSoftInput(this,view);
            }
        }

        // 录音完成的回调
        recorder_button.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            // Duration sent is the truncated seconds plus one: 3.4 s becomes 4 and 0.2 s becomes
            // 1. The file name is the part after the last '/', used as the storage key under
            // app/voice/; the upload starts and the popup closes while the spinner stays up.
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                if(voice_progress_re.getVisibility() == View.GONE){
                    // 显示进度条
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                // 录音秒数取整后加1
                voiceDuration = (int)seconds + 1;
                voiceFilePath = filePath;
                // 得到录音文件名称
                voiceFileName = filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
                uploadMedia(voiceFileName,voiceFilePath,"1");
                tipPopup.dismiss();
            }
        });

        // 点击语音点击事件
        voiceImg.setOnClickListener(new View.OnClickListener() {
            // Toggles between voice and text input, hiding the keyboard first; leaving emoji mode
            // here also closes the panel and drops a picked image.
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                if (isKeyboardVisible()) {
                    hideSoftInput(VideoDetailsActivity.this,view);
                }

                // 语音模式切换
                if(voiceMode){
                    // 切换到文本模式
                    recorder_button.setVisibility(View.GONE);
                    edit_v.setVisibility(View.VISIBLE);
                    voiceImg.setImageResource(R.mipmap.voicetube);
                    voiceMode = false;
                }else{
                    // 切换到语音模式
                    recorder_button.setVisibility(View.VISIBLE);
                    edit_v.setVisibility(View.GONE);
                    voiceImg.setImageResource(R.mipmap.keyboardswitch);
                    voiceMode = true;
                }

                if(emojiMode){
                    // 发送按钮的颜色
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    // 隐藏图片和表情选择界面
                    function_re.setVisibility(View.GONE);
                    // 清空选择的图片
                    if(selectedImageList.size() > 0){
                        selectedImageList.clear();
                        emojiAdapter.notifyDataSetChanged();
                    }
                    emojiMode = false;
                }
            }
        });

        // 添加图片
        addImg.setOnClickListener(new View.OnClickListener() {
            // Toggles the image panel. Closing it drops a picked image and the draft text; opening
            // it hides the keyboard, empties the box and the emoji buffer, leaves voice mode and
            // turns the send button blue.
            @Override
            public void onClick(View v) {
                if(emojiMode){
                    // 发送按钮的颜色
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    // 隐藏图片和表情选择界面
                    function_re.setVisibility(View.GONE);
                    // 清空选择的图片
                    if(selectedImageList.size() > 0){
                        selectedImageList.clear();
                        emojiAdapter.notifyDataSetChanged();
                    }
                    // 不让显示键盘
                    editText.setFocusable(false);
                    // 对编辑框的内容进行初始化
                    editText.setText("");
                    // Emptied so later emoji picks do not bring back the discarded draft.
                    emojiBuffer.delete(0, emojiBuffer.length());
                    emojiMode = false;
                }else{
                    // 是否要隐藏键盘
                    if(isKeyboardVisible()){
                        hideSoftInput(VideoDetailsActivity.this,view);
                    }
                    // 展示图片选择界面
                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.GONE);

                    // 不让显示键盘
                    editText.setFocusable(false);
                    // 对编辑框的内容进行初始化
                    editText.setText("");
                    emojiBuffer.delete(0, emojiBuffer.length());

                    if(voiceMode){
                        // 退出语音模式
                        recorder_button.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    // 发送按钮的颜色
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    emojiMode = true;
                }
            }
        });

        // 表情点击事件
        emojImg.setOnClickListener(new View.OnClickListener() {
            // Toggles the emoji panel. Closing it drops a picked image; opening it hides the
            // keyboard, leaves voice mode and copies the current box text into emojiBuffer.
            @Override
            public void onClick(View v) {
                if(emojiMode){
                    // 发送按钮的颜色
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    // 隐藏图片和表情选择界面
                    function_re.setVisibility(View.GONE);
                    // 清空选择的图片
                    if(selectedImageList.size() > 0){
                        selectedImageList.clear();
                        emojiAdapter.notifyDataSetChanged();
                    }
                    emojiMode = false;
                }else{
                    // 是否要隐藏键盘
                    if(isKeyboardVisible()){
                        hideSoftInput(VideoDetailsActivity.this,view);
                    }
                    // 展示表情选择界面
                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    emoji_re.setVisibility(View.VISIBLE);

                    if(voiceMode){
                        // 退出语音模式
                        recorder_button.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }

                    // 保留编辑框已有的内容
                    emojiBuffer.delete(0, emojiBuffer.length());
                    // Without this copy, the next emoji pick would rewrite the box from a stale
                    // buffer and lose typed text.
                    emojiBuffer.append(editText.getText().toString());
                    emojiMode = true;
                }
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            // Tapping the box restores focusability that image mode turned off, opens the keyboard
            // after 100 ms, closes a visible bottom panel and drops a picked image.
            @Override
            public void onClick(View v) {
                // 打开键盘
                getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
                // 点击编辑框时收起图片和表情界面
                if(function_re.getVisibility() == View.VISIBLE){
                    // 发送按钮的颜色
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    // 隐藏图片和表情选择界面
                    function_re.setVisibility(View.GONE);
                    emojiMode = false;
                }
                // 清空选择的图片
                if(selectedImageList.size() > 0){
                    selectedImageList.clear();
                    emojiAdapter.notifyDataSetChanged();
                }
            }
        });

        // Empty text in emoji or image mode with a picked image uploads it as an image comment;
        // without an image, or outside that mode, a toast explains what is missing. Non-empty text
        // goes to checkTextContent, and a picked image is then not uploaded.
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论的内容
                commentContent = editText.getText().toString();
                // 防止重复提交
                if(canSubmit){
                    // Closed here and reopened by the check, upload or submit callbacks, or by the
                    // empty-input branches below.
                    canSubmit = false;
                    if(commentContent.equals("")){
                        if(emojiMode){
                            if(selectedImageList.size() > 0){
                                // 得到上传的图片的路径
                                String imgPwd = selectedImageList.get(0).get("img").toString();
                                // The "type" tag set in onActivityResult decides the upload name.
                                // Gallery images keep their own file name after FileNameUtil's
                                // prefix; camera images get that prefix plus a fixed suffix.
                                if(selectedImageList.get(0).get("type").toString().equals("图库")){
                                    // 图库图片使用前缀加原文件名
                                    imageFileName = FileNameUtil.getFileNamePrefix()+imgPwd.substring(imgPwd.lastIndexOf("/")+1,imgPwd.length());
                                }else{
                                    // 拍照图片
                                    imageFileName = FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(imgPwd);
                                File file = new File(imgPwd);
                                FileUtils2.getFileSize(file);

                                // The upload runs after the popup closes; uploadHandler and
                                // submitComment report the outcome.
                                uploadMedia(imageFileName,imgPwd,"2");

                                tipPopup.dismiss();
                            }else{
                                canSubmit = true;
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        }else{
                            canSubmit = true;
                            if(voiceMode){
                                ToastUtil.getInstance(getApplicationContext()).show("请点击录音按钮");
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show("请输入评论内容");
                            }
                        }
                    }else{
                        checkTextContent(commentContent);// 文本校验
                    }
                }
            }
        });

        // 编辑框文本监听器
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns blue as soon as the box has at least one character and
                // grey when it is empty.
                if(s.length() > 0){
                    // 评论可提交
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                }else{
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });

        re_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area outside the input bar closes the popup and resets the mode
                // flags and emoji draft, so the next open starts clean.
                tipPopup.dismiss();
                // 弹出框被点击退出的时候要重置模式
                emojiMode = false;
                voiceMode = false;

                // 对编辑框的内容进行初始化
                emojiBuffer.delete(0, emojiBuffer.length());
            }
        });
    }

    /**
     * Bottom sheet with camera, gallery and cancel. Camera writes to a new file in externalDir
     * (request 105); gallery starts SelectTupianActivity (request 2). Results are handled in
     * onActivityResult.
     */
    private void showImagePicker(){
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.select_comment_img_popupwindow, null);
        TextView btnCamera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        RelativeLayout bg_re = (RelativeLayout)contentView.findViewById(R.id.bg_re);
        final PopupWindow menuWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);//参数1为ContentView，参数2、3是窗口的宽高
        menuWindow.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        menuWindow.showAtLocation(back_img, Gravity.BOTTOM, 0, 0);

        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without camera permission it requests code 15; that result handler takes no
                // action on grant, so the capture starts on the next tap.
                if (ContextCompat.checkSelfPermission(VideoDetailsActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VideoDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Camera images always get FileNameUtil's prefix plus the fixed suffix; the
                    // send handler rebuilds the same name for the upload.
                    capturedFile = new File(externalDir, FileNameUtil.getFileNamePrefix()+ "IMAGE_FILE_NAME.jpg");
                    // 为拍摄的图片指定一个存储的路径
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(VideoDetailsActivity.this, "com.example.administrator.weihu.fileprovider", capturedFile));
                        // 对目标应用临时授权该Uri所代表的文件
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        // Older releases accept a plain file URI.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
                    }
                    startActivityForResult(captureIntent, 105);

                    menuWindow.dismiss();
                }
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 图片浏览
                Intent intent = new Intent(VideoDetailsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
                menuWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });

    }

    // 提示弹出框
    private void showTipPopup(String tip){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds a small tip popup without showing it; callers show it at once, and it dismisses
        // itself after 500 ms.
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.tip_popuwindow, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        // 窗口弹出的动画
        tipPopup.setAnimationStyle(R.style.tip_popu);
        TextView content_tv = (TextView)view.findViewById(R.id.tv);

        content_tv.setText(tip);

        // The runnable reads the tipPopup field when it runs 500 ms later.
        handler.postDelayed(new Runnable(){
            public void run() {
                tipPopup.dismiss();
            }
        },500);// 0.5s消失
    }

    // 分享弹出框
    private void showSharePopup(){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds the share sheet with the four targets; a tap records pending state and starts the
        // matching ShareUtil call with shareListener as callback.
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.share_popuwindow, null);
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // Cleared first because buildShareItems only appends.
        shareItems.clear();
        buildShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, this);
        gridView.setAdapter(shareAdapter);

        TextView cancelText = (TextView)view.findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the other app opens so onRestart can tell that a share was under
                // way and which target was chosen.
                sharePending = true;
                shareTarget = position;

                if(position == 0){
                    ShareUtil.shareWechat(shareTitle, shareUrl, shareContent, shareImage, launcherBitmap, shareListener);
                }else if(position == 1){
                    ShareUtil.shareWechatMoments(shareTitle, shareUrl, shareContent, shareImage, launcherBitmap, shareListener);
                }else if(position == 2){
                    ShareUtil.shareQQ(shareTitle, shareUrl, shareContent, shareImage, "", launcherBitmap, shareListener);
                }else if(position == 3){
                    ShareUtil.shareQZone(shareTitle, shareUrl, shareContent, shareImage, "", "", launcherBitmap, shareListener);
                }
            }
        });
    }

    // 查看大图
    private void showBigImage(String imgUrl){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds a popup showing the image URL through Glide; tapping the image closes it. The
        // caller shows the popup.
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        ImageView img = (ImageView)view.findViewById(R.id.img);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.todaypreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (VideoDetailsActivity.this != null && !VideoDetailsActivity.this.isFinishing() && Util.isOnMainThread()) {
            Glide.with(VideoDetailsActivity.this).load(imgUrl).apply(options).into(img);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipPopup.dismiss();
            }
        });
    }

    // 审核状态不对的提示
    private void showBusinessTip(final String type){
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // Shows a dialog for users whose review is not passed. "Go" opens PersonalInfoActivity for
        // type "医护" or BrandsPersonalInfoActivity otherwise, passing empty image lists and
        // fromtype "1".
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.business_state_tip, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView)view.findViewById(R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipPopup.dismiss();
            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same empty list is passed for both image extras.
                ArrayList<String> workBackList = new ArrayList<String>();

                Intent intent = null;

                if(type.equals("医护")){
                    intent = new Intent(VideoDetailsActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workBackList);
                    intent.putStringArrayListExtra("qulificationBackImg", workBackList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }else{
                    intent = new Intent(VideoDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workBackList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }

                tipPopup.dismiss();
            }
        });
    }

    /**
     * Request 2 (gallery, RESULT_SELECTED) appends each returned path as a gallery entry; 20
     * (image viewer, RESULT_OK) replaces the list with the viewer's result; 105 (camera,
     * RESULT_OK) replaces it with the captured file. Other codes and results leave the list
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                // A null intent skips the gallery result; the viewer branch reads data without
                // that check.
                selectedImagePaths = data.getStringArrayListExtra("list");

                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    String imgPwd = selectedImagePaths.get(i);
                    Map<String,Object> imgMap = new HashMap<String,Object>();
                    imgMap.put("img",imgPwd);
                    imgMap.put("type","图库");
                    selectedImageList.add(imgMap);
                }

                emojiAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // 设置已选图片的集合
            pickedImageList = (ArrayList<Map<String, Object>>)data.getSerializableExtra("msg");
            // The viewer returns the full remaining list, so clearing before addAll applies
            // removals.
            selectedImageList.clear();
            selectedImageList.addAll(pickedImageList);
            emojiAdapter.notifyDataSetChanged();
        }else if(requestCode == 105 && resultCode != RESULT_CANCELED){
            if(resultCode == RESULT_OK){
                selectedImageList.clear();
                Map<String,Object> imgMap = new HashMap<String,Object>();
                // capturedFile was set when the capture started, so its path is the photo just
                // taken.
                imgMap.put("img",capturedFile.getPath());
                imgMap.put("type","拍照");
                selectedImageList.add(imgMap);
                emojiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Codes: 5 storage for the image picker (grant opens it), 71 storage for upload, 15 camera,
     * 1000 the record-and-storage set, 100 a dialog-based path and 70, which does nothing. Denials
     * show the settings tip or dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               showImagePicker();
            }else {
                showPermissionTip("存储");
            }
            // Code 5 returns before the super call below.
            return;
        }else if(requestCode == 70){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

            }
        }else if(requestCode == 71){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

            } else {
                showPermissionTip("存储");
            }
        }
        else if(100 == requestCode){
            // Here dialog turns true when any result is denied, opening the settings dialog.
            boolean dialog = false;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    dialog = true;
                }
            }
            if(dialog){
                showPermissionDialog();
            }
        }else if(requestCode == 15){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

            }else{
                showPermissionTip("相机");
            }
        }else if (requestCode == 1000){
            // Here the flag means all granted; any other result clears it and shows the settings
            // tip.
            boolean dialog = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    dialog = false;
                    break;
                }
            }
            if (!dialog){
                showPermissionTip("录音和存储");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 权限被禁用时引导到设置
    private void showPermissionDialog(){
        // 判断是否创建dialog
        if (permissionDialog == null){
            // Created on first use and reused; "Settings" opens this app's detail page and
            // "Cancel" closes the dialog.
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    /**
     * Cancels the shared dialog; permissionDialog exists whenever its buttons can be clicked.
     */
    private void dismissPermissionDialog() {
        permissionDialog.cancel();
    }

    //将emoji存到list
    private void loadEmojiData(){
        // Builds one entry per emoji code, looking up mipmap "wh1", "wh2" and so on by index so
        // icon i pairs with emojiCodes[i]; getIdentifier returns 0 when no such resource exists.
        emojiList=new ArrayList<Map<String,Object>>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int id=getResources().getIdentifier("wh"+(i+1), "mipmap", getPackageName());
            Map<String,Object> map=new HashMap<String, Object>();
            map.put(i+"", id);
            emojiList.add(map);
        }
    }

    /**
     * Returns the navigation bar height as the gap between the real display height and the usable
     * height: real 2340 and usable 2214 give 126; equal heights give 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        return 0;
    }

    // 是否弹出了键盘
    private boolean isKeyboardVisible() {
        // Keyboard height is the decor view height minus the visible frame's bottom minus the
        // navigation bar. With decor 2340, visible bottom 1400 and bar 126 that is 814, so the
        // keyboard counts as shown; with no keyboard the bottom is 2214 and the result is 0.
        int windowHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        //获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = windowHeight;
        //计算虚拟键盘的高度
        int heightDifference = screenHeight - r.bottom - getNavigationBarHeight();
        if (heightDifference != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exceptions are caught and ignored so a detached view cannot crash a mode switch.
     */
    private void hideSoftInput(Activity activity, View v) {
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The back key is consumed here. The player takes it first to leave fullscreen; otherwise it
     * is routed through goBackTo. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true marks the back key as consumed whichever way it is handled.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回到来源页面
            if (!Jzvd.backPress()) {
                goBackTo(fromPage);
            }
        } else {
            flag = super.onKeyDown(keyCode,event);
        }
        return flag;
    }

    /**
     * Pops this page's route entry, then, when from is non-empty, posts LabelHolder("1") if a
     * login happened here, starts the page mapped to from and finishes. An unmatched from still
     * finishes without starting anything; an empty from only pops the entry and the activity stays
     * open.
     */
    private void goBackTo(String from){
        List<VideoDetailSkipBean> list = VideoDetailSkipStore.getInstance().getItems();
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            VideoDetailSkipStore.getInstance().setItems(list);
        }

        if(!from.equals("")){
            // Tells other subscribers that a login happened while this page was open.
            if (loginState.equals("1")) {
                //登录
                EventBus.getDefault().post(new LabelHolder("1"));
            }

            if(from.equals("首页")){
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id",1);
                startActivity(intent);
            }else if(from.equals("视频列表")){
                Intent intent = new Intent(VideoDetailsActivity.this,VideoListActivity.class);
                startActivity(intent);
            }else if(from.equals("患者主页")){
                Intent intent = new Intent(VideoDetailsActivity.this,PersonalHomepageActivity.class);
                startActivity(intent);
            }else if(from.equals("我的回复")){
                Intent intent = new Intent(VideoDetailsActivity.this,MyReplyActivity.class);
                startActivity(intent);
            }else if(from.equals("我的收藏")){
                Intent intent = new Intent(VideoDetailsActivity.this,MyCollectionActivity.class);
                startActivity(intent);
            }else if(from.equals("TA的回复")){
                Intent intent = new Intent(VideoDetailsActivity.this,DoctorReplyActivity.class);
                startActivity(intent);
            }else if(from.equals("搜索全部")||from.equals("搜索视频")){
                Intent intent = new Intent(VideoDetailsActivity.this,SearchActivity.class);
                startActivity(intent);
            }else if(from.equals("标签全部")||from.equals("标签视频")){
                Intent intent = new Intent(VideoDetailsActivity.this,LabelActivity.class);
                startActivity(intent);
            }else if(from.equals("知识库")){
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id",2);
                startActivity(intent);
            }else if(from.equals("乐分享列表")){
                Intent intent = new Intent(VideoDetailsActivity.this,HappyToShareActivity.class);
                startActivity(intent);
            }else if(from.equals("微护周刊")){
                Intent intent = new Intent(VideoDetailsActivity.this,WeihuWeeklyActivity.class);
                startActivity(intent);
            }else if(from.equals("回复")){
                Intent intent = new Intent(VideoDetailsActivity.this,ReplyActivity.class);
                startActivity(intent);
            }
            // Finishing after startActivity keeps this page off the back stack once it has routed
            // back.
            finish();
        }
    }

    /**
     * Appends one map per share target, with "name" and the icon under "img", to shareItems and
     * returns that same list.
     */
    private ArrayList<Map<String,Object>> buildShareItems(){
        for (int i = 0; i < shareNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", shareNames[i]);
            map.put("img",shareIcons[i]);
            shareItems.add(map);
        }

        return shareItems;
    }

    /**
     * Player action callback installed globally through Jzvd.setJzUserAction. Event 0, logged as
     * ON_CLICK_START_ICON, is the only one that calls the server (addHotCount); the rest are
     * logged.
     */
    class UserActionListener implements JZUserAction {

        @Override
        public void onEvent(int event, Object objects, int screenState, Object... objects1) {
            switch (event) {
                case 0:
                    // Heat is added when the user taps the start icon, not when playback
                    // completes.
                    addHotCount();
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 1:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 2:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 102:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 101:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 3:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 4:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 5:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;

                case 12:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 11:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;

                case 6:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;

                case 7:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;

                case 8:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 9:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;
                case 10:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + (objects1.length == 0 ? "" : objects1[0]) + " url is : " + objects + " screen is : " + screenState);
                    break;

                // Unlisted event codes are logged as unknown.
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    /**
     * Lets the player leave fullscreen first; only when it does not consume back does the normal
     * behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releasing all players stops playback when the page leaves the foreground; resumed is cleared
     * so onRestart's delayed check can tell whether onResume has run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Resuming clears a pending share flag and marks the page as resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharePending = false;
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * After returning from a share app, a 200 ms delayed check runs; if onResume has not set
     * resumed by then, it closes the share sheet and records the share for the chosen grid
     * position. Position 1 records nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (sharePending) {
            sharePending = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!resumed) {
                        try {
                            // 隐藏分享菜单
                            if (sharePopup != null && sharePopup.isShowing()) {
                                sharePopup.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        if (shareTarget == 2) {
                            //分享的平台记录
                            shareVideo(videoId, "4", "23");
                        } else if (shareTarget == 3) {
                            shareVideo(videoId, "4", "24");
                        } else if (shareTarget == 0) {
                            shareVideo(videoId, "4", "21");
                        } else if (shareTarget == 1) {
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the page directly without popping the route entry that goBackTo
        // removes.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 评论点赞回调
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        // Handles a reply like. The view tag holds the list position. The login and review gates
        // mirror the video like handler; an allowed like replaces likeStates[position] with state
        // true and num + 1 (7 becomes 8), refreshes the adapter and sends likeReply for the reply
        // id at the same index.
        @Override
        public void onClick(View v) {
            // The adapter stores each item's position in the clickable view's tag.
            final int position = Integer.parseInt(v.getTag().toString());

            // 判断是否登录 (未登录调到登录页)
            if(user.getUserType() == -1) {
                gotoLogin();
            } else {
                // 医护或厂商
                if (user.getUserType() == 2 || user.getUserType() == 4) {
                    if (user.getUserInfoOne().equals("造口服务志愿者") || user.getUserInfoOne().equals("社会其他人士")) {
                        // 造口服务志愿者和社会其他人士点赞
                        if(Boolean.valueOf(likeStates.get(position).get("state").toString())){
                            showTipPopup("你已经赞过了哦");
                            tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else{
                            int likeCount = Integer.parseInt(likeStates.get(position).get("num").toString());

                            // 更新点赞状态
                            likeStates.remove(position);
                            Map<String,Object> likes = new HashMap<String,Object>();
                            likes.put("state",true);
                            likes.put("num",likeCount+1);
                            // Removing and re-adding at the same index keeps likeStates aligned
                            // with commentList.
                            likeStates.add(position,likes);
                            commentAdapter.setStates(likeStates);
                            commentAdapter.notifyDataSetChanged();
                            // Uses commentList at the same index, relying on the two lists being
                            // built together.
                            likeReply(""+commentList.get(position).getItemId());
                        }
                    } else {
                        // 需要审核通过才能点赞
                        if (userStatus == 2) {
                            // 可以点赞
                            if(Boolean.valueOf(likeStates.get(position).get("state").toString())){
                                showTipPopup("你已经赞过了哦");
                                tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            }else{
                                // 网络请求
                                int likeCount = Integer.parseInt(likeStates.get(position).get("num").toString());

                                // 更新点赞状态
                                likeStates.remove(position);
                                Map<String,Object> likes = new HashMap<String,Object>();
                                likes.put("state",true);
                                likes.put("num",likeCount+1);
                                likeStates.add(position,likes);
                                commentAdapter.setStates(likeStates);
                                commentAdapter.notifyDataSetChanged();
                                likeReply(""+commentList.get(position).getItemId());
                            }
                        } else if (userStatus == -1 || userStatus == 3) {
                            if(user.getUserType() == 2) {
                                showBusinessTip("医护");
                            }else{
                                showBusinessTip("厂商");
                            }
                        } else if (userStatus == 1) {
                            ToastUtil.getInstance(VideoDetailsActivity.this).show("审核期间无法操作");
                        }
                    }
                } else {
                    // 其他用户直接点赞
                    if(Boolean.valueOf(likeStates.get(position).get("state").toString())){
                        showTipPopup("你已经赞过了哦");
                        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    }else{
                        // 网络请求
                        int likeCount = Integer.parseInt(likeStates.get(position).get("num").toString());

                        // 更新点赞状态
                        likeStates.remove(position);
                        Map<String,Object> likes = new HashMap<String,Object>();
                        likes.put("state",true);
                        likes.put("num",likeCount+1);
                        likeStates.add(position,likes);
                        commentAdapter.setStates(likeStates);
                        commentAdapter.notifyDataSetChanged();
                        likeReply(""+commentList.get(position).getItemId());
                    }
                }
            }
        }
    };

    // 语音播放点击操作
    private View.OnClickListener voicePlayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Plays a voice reply from the URL stored as the comment content. The previous
            // animation view is reset, a player is created if needed and a playing one is stopped
            // and reset, then the source is prepared asynchronously; playback starts when prepared
            // and the player is released on completion.
            final int position = Integer.parseInt(v.getTag().toString());
            // Only one voice animation runs at a time, so the previous one is set back to the
            // static icon.
            if (playingVoiceView != null) {// 存在正在播放的语音
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                playingVoiceView = null;
            }

            // 获得动画view
            playingVoiceView = v.findViewById(R.id.id_recoder_anim);
            playingVoiceView.setBackgroundResource(R.drawable.play_anim);
            // play_anim is used as an AnimationDrawable, hence the cast.
            final AnimationDrawable animation = (AnimationDrawable) playingVoiceView.getBackground();

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            // A playing player is stopped and reset to the idle state so setDataSource can be
            // called on it for the new clip.
            if (mediaPlayer.isPlaying()) {// 当前正在播放语音，停止，播放新语音
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            try {
                // 设置播放源
                mediaPlayer.setDataSource(commentList.get(position).getCommentContent());
                // prepareAsync异步准备，不会阻塞主线程
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            // 缓冲完成后开始动画
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                // The animation starts once buffering reaches 100 percent.
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (percent == 100) {
                        animation.start();
                    }
                }
            });

            // Releasing here means the next click creates a new player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;

                    // 还原动画
                    playingVoiceView.setBackgroundResource(R.mipmap.voice);

                }
            });
        }
    };

    // 头像点击操作
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the commenter's profile: user type 2 goes to the expert page through
            // ExpertHomeCache, every other type to the patient page through PatientHomeSkipStore;
            // both entries carry this page as source, videoId and the commenter's user id.
            int position = Integer.parseInt(v.getTag().toString());

            // 专家
            if(commentList.get(position).getUserType() == 2){
                Map<String, String> commentMap = new HashMap<String, String>();
                commentMap.put("type", "视频详情");
                // 友盟的用户行为统计
                MobclickAgent.onEventValue(VideoDetailsActivity.this, "30009", commentMap, 1);

                // 记录路由栈
                List<ExpertHomeSkipBean> datas = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean skipBean = new ExpertHomeSkipBean();
                skipBean.setFrom("视频详情");
                skipBean.setId(videoId);
                skipBean.setUserId(commentList.get(position).getUserId()+"");
                datas.add(skipBean);
                ExpertHomeCache.getInstance().setItems(datas);

                // 跳转
                Intent intent = new Intent(VideoDetailsActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            }else{
                Map<String, String> commentMap = new HashMap<String, String>();
                commentMap.put("type", "视频详情");
                // 友盟的用户行为统计
                MobclickAgent.onEventValue(VideoDetailsActivity.this, "20012", commentMap, 1);

                // 记录路由栈
                List<PatientHomeSkipBean> datas = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean skipBean = new PatientHomeSkipBean();
                skipBean.setFrom("视频详情");
                skipBean.setId(videoId);
                skipBean.setUserId(commentList.get(position).getUserId()+"");
                datas.add(skipBean);
                PatientHomeSkipStore.getInstance().setItems(datas);

                // 跳转
                Intent intent = new Intent(VideoDetailsActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
            }
        }
    };

    // 图片评论点击查看大图
    private View.OnClickListener replyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Content type 3 is an image comment, the type submitComment uses for images; its
            // content is the image URL, shown full-screen. Other types do nothing here.
            int position = Integer.parseInt(v.getTag().toString());

            if(commentList.get(position).getContentType() == 3){
                // 图片展示
                showBigImage(commentList.get(position).getCommentContent());
                tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Cleans up: unregisters from EventBus, releases the voice player, drops pending handler
     * callbacks so delayed dismissals and refresh endings cannot touch popups afterwards, pauses
     * Glide requests and recycles the share icon.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // eventBus的销毁
        EventBus.getDefault().unregister(this);

        // 语音播放
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        uploadHandler.removeCallbacksAndMessages(null);

        // 暂停glide的请求
        if (Util.isOnMainThread()) {
            try{
                // Glide.with can throw for a destroyed activity, so the call is guarded.
                Glide.with(this).pauseRequests();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // 图片的回收
        if (launcherBitmap != null && !launcherBitmap.isRecycled()) {
            // Recycled only when not already recycled; the field is then nulled.
            launcherBitmap.recycle();
            launcherBitmap = null;
        }
    }

    // 刷新和加载更多完成后的提示语
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String tip){
        // Builds the refresh or load tip. The refresh text uses the top view pushed down by the
        // status bar height; the load text uses the bottom view lifted by a margin. With density 3
        // and a 126 px navigation bar the margin is 50×3+126 = 276 px when firstPage is true and
        // 200×3+126 = 726 px otherwise.
        LayoutInflater inflater = LayoutInflater.from(this);
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setClippingEnabled(false);// 允许布局进入状态栏
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        // 窗口弹出的动画
        tipPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        // Density converts the 50 and 200 dp offsets to pixels.
        float pixelDensity = ScreenUtil.getDensity();

        int bar = StatusBarUtil.getStatusBarHeight();

        int topExpandRateMargin = 0;

        if(firstPage){
            topExpandRateMargin = (int)(50*pixelDensity + dimensionHelper.getNavigationBarHeight(VideoDetailsActivity.this));
        }else{
            topExpandRateMargin = (int)(200*pixelDensity + dimensionHelper.getNavigationBarHeight(VideoDetailsActivity.this));
        }

        // 提示信息的TextView
        TextView content_tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView content_tv2 = (TextView) view.findViewById(R.id.tv2);

        // 如果是下拉刷新就是在上
        if(tip.equals(getResources().getString(R.string.refresh_accomplish))){
            // The tip is chosen by comparing with the refresh text resource, so callers must pass
            // that exact string.
            content_tv1.setVisibility(View.VISIBLE);
            content_tv2.setVisibility(View.GONE);

            setViewMargins(content_tv1,0,bar,0,0);
        }else{
            content_tv1.setVisibility(View.GONE);
            content_tv2.setVisibility(View.VISIBLE);

            setViewMargins(content_tv2,0,0,0,topExpandRateMargin);
        }

        // The tip dismisses itself after 500 ms.
        handler.postDelayed(new Runnable(){
            public void run() {
                tipPopup.dismiss();
            }
        },500);// 0.5s消失
    }

    /**
     * Sets margins only when the view's layout params support them; other params leave the view
     * unchanged. requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
