/*
 * Shows one first-level reply together with its paged child replies, and lets the user like rows,
 * reply with text, one image or a voice clip, and play voice replies. initContent reads the target
 * id, parent reply id and origin page from the last CommentDetailCache entry, and fromPage picks
 * the numeric type sent with every list and post request. loadChildReplies fills the header from
 * the parent reply and appends rows to commentList and like maps to likeStates, which the adapter
 * reads by the same position. Text goes through checkTextContent, and media through
 * uploadAndPostMedia, before postChildReply; canSend blocks double submission, and a successful
 * post reloads page 1. Several popup builders share the popupWindow field, so each builder must
 * run right before its showAtLocation call.
 */
package com.example.administrator.weihu.view.activity.us;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.customview.ResizableImageView;
import com.example.administrator.weihu.view.adapter.CommentDetailsAdapter;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.TopicImageAdapter3;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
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
 * onCreate binds the views, reads the cached user and starts the first load. onDestroy undoes that
 * setup: it releases the player, clears both handlers and unregisters from EventBus. Anything
 * added to one of these methods needs a matching step in the other.
 */
public class CommentDetailsActivity extends BaseActivity {

    /**
     * Child-reply list. Its layout manager refuses vertical scrolling, so the outer
     * PullToRefreshScrollView owns all scrolling, and paging is driven by its pull gestures rather
     * than by list scroll events.
     */
    @BindView(R.id.recy_comment)
    RecyclerView recy_comment;
    /**
     * Runs in BOTH mode: pulling down reloads page 1 and pulling up requests nextPage. Every path
     * that starts a pull must end it with onRefreshComplete, or the loading header stays visible.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    /**
     * Empty-state layout. It is toggled only after a first-page load, when nextPage has just
     * become 2, so later pages never hide or show it.
     */
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    /**
     * The toolbar avatar and name copy the parent reply's author. They are shown only while a drag
     * has scrolled more than 150 pixels, and hidden again below that.
     */
    @BindView(R.id.title_img)
    ImageView title_img;
    @BindView(R.id.title_name)
    TextView title_name;
    /**
     * Header avatar of the parent reply's author. Tapping it opens a home page keyed by
     * parentUserId from the cache entry, not by posterUserId from the response.
     */
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_tv)
    TextView user_tv;
    @BindView(R.id.level_tv)
    TextView level_tv;
    @BindView(R.id.sex_img)
    ImageView sex_img;
    @BindView(R.id.stoma_ll)
    LinearLayout stoma_ll;
    @BindView(R.id.stoma_type)
    TextView stoma_type;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.stomatype_tv)
    TextView stomatype_tv;
    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.location_ll)
    LinearLayout location_ll;
    @BindView(R.id.location_tv)
    TextView location_tv;
    /**
     * Voice bubble shown when the parent reply's contentType is 4. Its width grows with the clip
     * length in seconds, and tapping it plays voiceUrl through the shared mediaPlayer.
     */
    @BindView(R.id.voice_re)
    RelativeLayout voice_re;
    /**
     * Animation view inside the header voice bubble. It swaps to the play_anim drawable while
     * playing and back to the static voice icon on completion.
     */
    @BindView(R.id.id_recoder_anim)
    View voice_view;
    @BindView(R.id.duration_tv)
    TextView duration_tv;
    @BindView(R.id.content_img)
    ResizableImageView content_img;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.comment_tv)
    TextView comment_tv;
    @BindView(R.id.like_tv)
    TextView like_tv;
    @BindView(R.id.like_img)
    ImageView like_img;
    @BindView(R.id.comment_img)
    ImageView comment_img;
    /**
     * The four input-bar controls below each open the comment popup in a different mode: image
     * panel, emoji panel, voice recorder, or plain text.
     */
    @BindView(R.id.imgadd)
    ImageView imgadd;
    @BindView(R.id.imgemoj)
    ImageView imgemoj;
    @BindView(R.id.imgvoice)
    ImageView imgvoice;
    @BindView(R.id.talktv)
    TextView talktv;
    /**
     * Spinner shown while a recorded clip uploads. Handler message 4 stops it and hides
     * voice_progress_re once the credential request fails or the voice upload reports a result.
     */
    @BindView(R.id.voice_progress_v)
    AVLoadingIndicatorView voice_progress_v;
    @BindView(R.id.back_img)
    ImageView back_img;
    /**
     * Shows the server's total "count" of child replies, not the number of rows loaded so far.
     */
    @BindView(R.id.replyTotalnum)
    TextView replyTotalnum;

    /**
     * Reassigned by every popup builder before inflating; it holds no state between calls.
     */
    private LayoutInflater inflater;
    /**
     * Replaced by the comment input, the short tips, the business-state tip, the big-image view
     * and the refresh tip. A delayed dismiss posted by a tip acts on whichever window this field
     * holds when the delay runs.
     */
    private PopupWindow popupWindow;
    private PopupWindow permissionPopupWindow;//权限弹框
    private CommentDetailsAdapter commentAdapter;
    private ViewPagerAdapter emojiPagerAdapter;
    private TopicImageAdapter3 imageAdapter;
    /**
     * Copied from the "isFirst" preference on every openCommentInput call. It decides whether a
     * denied permission is requested straight away or goes through the rationale check first.
     */
    private boolean isFirstLaunch;
    /**
     * True while the popup shows the record button instead of the edit field. The send button uses
     * it to choose between the "tap record" toast and the "enter content" toast when the text is
     * empty.
     */
    private boolean voiceMode = false;//是否是语音模式
    /**
     * True while the image or emoji panel is open. An empty-text send uploads an image only in
     * that state, and a successful post clears it.
     */
    private boolean functionPanelOpen = false;//是否打开面板
    /**
     * Chooses the bottom margin of the load-complete tip in showRefreshTip: 60 dp when true and
     * 200 dp when false, plus the navigation bar height in both cases.
     */
    private boolean compactTip = true;

    /**
     * Each entry maps "img" to a local path and "type" to "图库" (gallery) or "拍照" (camera).
     * TopicImageAdapter3 renders this same list, and only the first entry is ever uploaded.
     */
    private ArrayList<Map<String, Object>> selectedImages = new ArrayList<>();//已选图片数据
    private List<View> pageViews;//表情布局
    private List<Map<String, Object>> emojiItems;//表情数据
    /**
     * Paths handed back by SelectTupianActivity under the "list" extra for request code 2.
     */
    ArrayList<String> pickedImagePaths = new ArrayList<>();
    /**
     * The list handed back by LocalSkimBigPicsActivity under "msg". It replaces selectedImages
     * wholesale, so removals made in the preview take effect here.
     */
    private ArrayList<Map<String, Object>> returnedImages = new ArrayList<>();
    /**
     * Camera output file. It is created before the capture intent and read back for request code
     * 105, so it must not be reassigned while the camera is open.
     */
    File cameraFile;
    /**
     * Folder the camera writes into. On API 24 and above it is shared through FileProvider, so the
     * provider's paths must include it.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";

    /**
     * Preferences holding only the "isFirst" flag used by the permission flow; the editor below
     * writes it with apply.
     */
    SharedPreferences voicePrefs;
    SharedPreferences.Editor voicePrefsEditor;

    int maxLength = 400;
    AlertDialog settingsDialog;
    /**
     * Process cache that holds the logged-in user under the key "userEntity".
     */
    private DataCache dataStore;
    private SharedPreferences appPrefs;
    /**
     * Label of the page that opened this screen, read from the cache entry. It maps to the request
     * type: "话题详情" (topic) to "1", "视频详情" (video) to "2", "文章详情" (article) to "3", "微护周刊" (weekly)
     * to "4". Any other value sends no list or post request.
     */
    private String fromPage = "";
    /**
     * Id of the topic, article, video or weekly issue, sent as "targetId".
     */
    private String detailId = "";
    /**
     * When it equals "1", navigateBack starts the matching detail activity again before finishing.
     */
    private String dynamicFlag = "";
    /**
     * Id of the first-level reply, sent as "parentId" when listing and posting child replies.
     */
    private String firstCommentId = "";
    /**
     * Rows for the adapter. Click listeners find their row through the integer tag on the tapped
     * view, so tags must match positions here.
     */
    List<CommentDetailsListEntity> commentList = new ArrayList<>();
    /**
     * Per-row like flag handed to the row entity: 1 when the child reply is liked, 2 when not. It
     * is overwritten on every loop iteration.
     */
    private int likeState = -1;
    /**
     * Display name of the user a child reply answers: trueName when that user's type is 2,
     * nickName otherwise. It is overwritten per row.
     */
    private String followName = "";
    /**
     * Label built for type-4 row authors from their "type" field before the row entity is created.
     */
    private String userTypeLabel = "";
    private String extraText = "";
    private boolean pendingReload = true;
    /**
     * Like state of the parent reply. Once true, the header like button only shows the "already
     * liked" toast.
     */
    private boolean liked = false;
    /**
     * Id of the parent reply, taken from the response and sent by the header like button.
     */
    private String replyId = "";
    /**
     * Text typed by the user, or the public URL of an uploaded image or clip. postChildReply sends
     * it as "content".
     */
    private String replyContent = "";
    /**
     * Recipient of the next post. The reply buttons set it, and a successful post resets it to
     * parentUserId.
     */
    private String toUserId = "";
    /**
     * While true, a text that passes the check is addressed to posterUserId. A row reply sets it
     * false so the row author stays the recipient.
     */
    private boolean replyToPoster = true;
    /**
     * The next three fields come from the parent reply's "user" object. The scroll listener reuses
     * them to fill the toolbar avatar and name.
     */
    private String userIconUrl = "";
    private String userTypeCode = "";
    private String userDisplayName = "";
    /**
     * pageCount from the last response. A pull-up loads more only while nextPage is not greater
     * than this value.
     */
    private int totalPages = 1;
    /**
     * One past the last page parsed. It is 2 right after a first-page load, which both the
     * empty-state check and the refresh tip rely on.
     */
    private int nextPage = 1;
    private int followUserId = 0;
    private boolean canLoadMore = true;
    /**
     * userId of the parent reply's author from the response. It is the recipient for the header
     * comment buttons and for text replies while replyToPoster is true.
     */
    private int posterUserId = 0;
    /**
     * userId from the cache entry. It is the default recipient after a post or a voice tap, and
     * the id opened by the header avatar.
     */
    private String parentUserId;

    /**
     * Status from getInfoStatus, fetched only for user types 2 and 4. 2 allows the gated like and
     * reply actions, -1 or 3 opens the business tip, and 1 shows a toast. The initial 0 matches
     * none of these branches.
     */
    private int businessState = 0;
    /**
     * Hexadecimal code points, 58 in all. Index i is paired with the mipmap "wh" + (i + 1) in
     * loadEmojis and is turned back into characters when its grid cell is tapped.
     */
    private String[] emojiCodes = new String[]{"1F601", "1F602", "1F603", "1F604", "1F605"
            , "1F606", "1F609", "1F60A", "1F60B", "1F60C", "1F60D"
            , "1F60F", "1F612", "1F613", "1F614", "1F616", "1F618"
            , "1F61A", "1F61C", "1F61D", "1F61E", "1F620", "1F621"
            , "1F622", "1F623", "1F624", "1F625", "1F628", "1F629"
            , "1F62A", "1F62B", "1F62D", "1F630", "1F631", "1F632"
            , "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A"
            , "1F63B", "1F63C", "1F63D", "1F63E", "1F63F", "1F640"
            , "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B"
            , "1F64C", "1F64D", "1F64E", "1F64F"
    };//表情编码
    /**
     * ceil(58 / 21) = 3 pages, holding 21, 21 and 16 emojis.
     */
    private int emojiPageCount;//表情页数
    private int emojiPerPage = 21;//每页表情数
    /**
     * Offset used to turn a grid cell position into an index into emojiCodes. It is reset to 0
     * each time the popup is built and updated on every page change.
     */
    private int currentEmojiPage = 0;//当前表情页面
    /**
     * Mirrors the edit text while emojis are picked. Each emoji tap appends to it and overwrites
     * the field with its whole content, and opening the emoji panel reloads it from the current
     * text first.
     */
    StringBuilder emojiBuffer = new StringBuilder();

    /**
     * Storage endpoint passed, together with the credentials below, to each new OssUploader.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three values are overwritten by every getOssAssumeRole response and used only to build
     * the uploader for that one upload.
     */
    private String ossAccessKeyId = "";
    private String ossAccessKeySecret = "";
    private String ossSecurityToken = "";
    /**
     * URL of the parent reply's image, opened full size when content_img is tapped.
     */
    private String contentUrl = "";

    private final int defaultLimit = 100;
    /**
     * The user type -1 marks a visitor who is not logged in. A TitleHolder event carrying "1"
     * reloads this field from the cache.
     */
    UserEntity currentUser;
    /**
     * One map per child reply with "state" (liked) and "num" (like count). The like listener swaps
     * the map at the tapped position and hands the whole list back to the adapter.
     */
    private ArrayList<Map<String, Object>> likeStates = new ArrayList<>();

    /**
     * All three must be granted before the comment popup opens, whichever input mode was asked
     * for.
     */
    String[] recordPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Shared by header and row playback and created lazily. Completion releases it and sets it to
     * null so the next tap starts from a fresh player; onDestroy does the same.
     */
    MediaPlayer mediaPlayer;//媒体播放器
    /**
     * Row animation view that is currently playing. The next row tap restores its static icon
     * before starting another clip.
     */
    private View playingAnimView;//正在播放的语音动画view
    List<String> pendingPermissions = new ArrayList<String>();
    /**
     * Package name used to build the app-details settings URI in showPermissionDialog.
     */
    String appPackage = "com.example.administrator.weihu";
    private boolean enabled = true;
    /**
     * Whole seconds sent as "seconds" with a voice post. The recorder's float is truncated and
     * then 1 is added, so 3.0 and 3.4 both become 4.
     */
    private int recordSeconds = 0;//录音时长
    private String recordFileName;
    private String recordPath;
    private String voiceUrl = "";

    private boolean canSend = true;//是否允许发送，防止重复提交
    private boolean isRefreshing = false;
    private final long delayMs = 500;
    /**
     * Main-thread handler for every delayed pull end and popup dismiss. onDestroy clears it so no
     * delayed action runs after the screen is gone.
     */
    Handler delayHandler = new Handler();

    NavigationBarUtil screenHelper;
    /**
     * Display density from ScreenUtil, used to turn dp values into pixels. For example, 100 dp at
     * a density of 3.0 gives 300 px.
     */
    private float screenScale = 1;

    @BindView(R.id.voice_progress_re)
    RelativeLayout voice_progress_re;
    /**
     * Upload key and URL tail for the selected image, built in the send handler.
     */
    private String imageFileName = "";

    /**
     * Receives upload results from the OssUploader callback and applies them to this screen's
     * views.
     */
    CommentDetailsHandler uiHandler = new CommentDetailsHandler(this);

    /**
     * Order matters here. ButterKnife must bind before initContent touches the views, and
     * currentUser must be loaded first because initContent reads its type to decide whether to
     * fetch businessState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHelper = new NavigationBarUtil();
        setContentView(R.layout.activity_comment_details);
        ButterKnife.bind(this);
        dataStore = DataCache.getInstance(this);
        currentUser = (UserEntity) dataStore.getAsObject("userEntity");

        appPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The same preferences file is read for "isFirst" on every openCommentInput call and
        // written by the permission check.
        voicePrefs = getSharedPreferences("voicesflag", MODE_PRIVATE);
        voicePrefsEditor = voicePrefs.edit();
        initContent();


    }

    /**
     * Runs on the main thread. A title of "1" reloads the cached user, so later like and reply
     * checks see its current type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder titleHolder) {
        if (titleHolder.getTitle().equals("1")) {
            if (dataStore == null) {
                dataStore = DataCache.getInstance(this);
            }
            currentUser = (UserEntity) dataStore.getAsObject("userEntity");
        }
    }

    /**
     * Sets up the screen once per launch. It reads the cache entry, fetches the business state for
     * types 2 and 4, requests page 1, attaches the adapter and the refresh handlers, and installs
     * the toolbar scroll listener.
     */
    @TargetApi(17)
    private void initContent() {
        ScreenUtil.init(this);
        screenScale = ScreenUtil.getDensity();
        // The last cache entry belongs to this screen, and navigateBack removes it. With an empty
        // list every id stays "", and no list request is sent because fromPage matches no label.
        List<CommentDetailSkipBean> list = CommentDetailCache.getInstance().getItems();
        if (list.size() > 0) {
            detailId = list.get(list.size() - 1).getDetailId();
            parentUserId = list.get(list.size() - 1).getUserId();
            firstCommentId = list.get(list.size() - 1).getFirstCommentId();
            fromPage = list.get(list.size() - 1).getFrom();
            dynamicFlag = list.get(list.size() - 1).getDynamic();
        }

        // Only user types 2 and 4 need businessState; the like and reply gates read it for those
        // types alone.
        if (currentUser != null) {
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                loadInfoStatus();

            }
        }
        // Both lists are cleared before page 1 is requested, because loadChildReplies only appends
        // and never replaces.
        commentList.clear();
        likeStates.clear();
        if (fromPage.equals("话题详情")) {
            loadChildReplies("1", 1);
        } else if (fromPage.equals("文章详情")) {
            loadChildReplies("3", 1);
        } else if (fromPage.equals("视频详情")) {
            loadChildReplies("2", 1);
        } else if (fromPage.equals("微护周刊")) {
            loadChildReplies("4", 1);
        }
        // Vertical scrolling is disabled so the list lays out all its rows inside the outer scroll
        // view, which handles scrolling and pull gestures.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滚动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_comment.setLayoutManager(manager);
        // Each of the five listeners reads the row index from the tapped view's tag. The adapter
        // is created over commentList itself, so clearing and appending to that list followed by
        // notifyDataSetChanged refreshes the rows.
        commentAdapter = new CommentDetailsAdapter(commentList, this, replyListener, likeListener, userClickListener, imageClickListener, voicePlayListener);
        recy_comment.setAdapter(commentAdapter);

        setupRefresh();

        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            // On each move event the scroll offset decides the toolbar: 150 or less hides the
            // avatar and name, and above 150 shows them. For example, an offset of 120 hides them
            // and 200 shows them. Returning false leaves the touch for the scroll view, so
            // scrolling itself is not affected.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获得垂直坐标系滚动条的位置
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ScrollView scrollView_top = (ScrollView) scrollView.getRefreshableView();
                    int scroll_y = scrollView_top.getScrollY();
                    if (scroll_y <= 0) {
                        title_img.setVisibility(View.GONE);
                        title_name.setVisibility(View.GONE);
                    } else if (scroll_y > 0 && scroll_y <= 150) {
                        title_img.setVisibility(View.GONE);
                        title_name.setVisibility(View.GONE);
                    } else {
                        // The avatar is reloaded only while it is hidden, so a long drag above the
                        // threshold does not start a Glide request on every move event.
                        if (title_img.getVisibility() == View.GONE) {
                            com.bumptech.glide.request.RequestOptions imgOptions = new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(R.mipmap.userimgpreloadsix)
                                    .transform(new CircleTransform(CommentDetailsActivity.this))
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                            // With no icon URL, a bundled image is picked by author type: "2" gets
                            // one image, "1", "3" and "4" share another, and every other type gets
                            // a third.
                            if (userIconUrl.equals("")) {
                                if (userTypeCode.equals("2")) {
                                    if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                        com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(Integer.valueOf(R.mipmap.toux)).apply(imgOptions).into(title_img);
                                    }
                                } else if (userTypeCode.equals("1") || userTypeCode.equals("3") || userTypeCode.equals("4")) {
                                    if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                        com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(Integer.valueOf(R.mipmap.nodoctoricon)).apply(imgOptions).into(title_img);
                                    }
                                } else {
                                    if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                        com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(Integer.valueOf(R.mipmap.service)).apply(imgOptions).into(title_img);
                                    }
                                }
                            } else {
                                if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                    com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(userIconUrl).apply(imgOptions).into(title_img);
                                }
                            }

                        }
                        title_name.setText(userDisplayName);
                        if (title_img.getVisibility() == View.GONE) {
                            title_img.setVisibility(View.VISIBLE);
                        }
                        if (title_name.getVisibility() == View.GONE) {
                            title_name.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });

    }

    //上拉下拉刷新
    private void setupRefresh() {

        //设置双向刷新
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //滚动到顶部
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);

        //设置下拉刷新的提示文字
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        // The start proxy labels the pull-down header and the end proxy labels the pull-up footer.
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        //设置上拉加载的提示文字
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");
        // Both callbacks leave isRefreshing true until a parsed response calls onRefreshComplete,
        // which ends the pull after delayMs.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The lists are cleared before page 1 is re-requested, because the parser appends
                // to them.
                isRefreshing = true;
                commentList.clear();
                likeStates.clear();
                if (fromPage.equals("话题详情")) {
                    loadChildReplies("1", 1);
                } else if (fromPage.equals("文章详情")) {
                    loadChildReplies("3", 1);
                } else if (fromPage.equals("视频详情")) {
                    loadChildReplies("2", 1);
                } else if (fromPage.equals("微护周刊")) {
                    loadChildReplies("4", 1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // canLoadMore is cleared before the request and set back to true when the request
                // ends, by any parsed reply or by an error. A pull-up in between only ends the pull
                // after delayMs and sends no second request.
                if (canLoadMore) {
                    canLoadMore = false;
                    // Example: after page 2 of 2 is parsed, nextPage is 3 and totalPages is 2, so
                    // the pull only shows the no-more-data toast and ends after delayMs.
                    // canLoadMore stays false on this path.
                    if (nextPage <= totalPages) {
                        isRefreshing = true;
                        if (fromPage.equals("话题详情")) {
                            loadChildReplies("1", nextPage);
                        } else if (fromPage.equals("文章详情")) {
                            loadChildReplies("3", nextPage);
                        } else if (fromPage.equals("视频详情")) {
                            loadChildReplies("2", nextPage);
                        } else if (fromPage.equals("微护周刊")) {
                            loadChildReplies("4", nextPage);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, delayMs);
                    }
                } else {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMs);
                }
            }

        });


    }

    /**
     * Called only when a parsed page arrives while isRefreshing is true. After delayMs it ends the
     * pull, then shows the refresh-done tip when nextPage is 2 (page 1 just loaded) or the
     * load-done tip when a later page loaded.
     */
    public void onRefreshComplete() {
        delayHandler.postDelayed(new Runnable() {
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
        }, delayMs);
    }

    /**
     * Replies to a child-reply row. The recipient becomes that row's author, and clearing
     * replyToPoster stops checkTextContent from redirecting the reply to the parent author. The
     * author's name goes into the input hint.
     */
    private View.OnClickListener replyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            toUserId = commentList.get(position).getUserId() + "";
            String userName = commentList.get(position).getUserName();
            replyToPoster = false;
            openCommentInput("文本", userName);
        }
    };

    /**
     * Likes a child-reply row optimistically. Visitors (type -1) go to login. Types 2 and 4 like
     * freely when userInfoOne is "造口服务志愿者" (volunteer) or "社会其他人士" (other); otherwise they need
     * businessState 2. Every other type likes freely. A row already liked only shows a tip.
     */
    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            if (currentUser.getUserType() == -1) {//未登录
                goToLogin();
            } else {
                if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                    if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                        if (Boolean.valueOf(likeStates.get(position).get("state").toString())) {
                            showTipPopup("你已经赞过了哦");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            // The map at this position is replaced, not edited. For example, state
                            // false with num 5 becomes state true with num 6, and the adapter
                            // redraws before the request is sent.
                            int num = Integer.parseInt(likeStates.get(position).get("num").toString());
                            likeStates.remove(position);
                            Map<String, Object> map = new HashMap<>();
                            map.put("state", true);
                            map.put("num", num + 1);
                            likeStates.add(position, map);
                            commentAdapter.setLikeInfoList(likeStates);
                            commentAdapter.notifyDataSetChanged();
                            likeComment(commentList.get(position).getItemId() + "");
                        }
                    } else {
                        if (businessState == 2) {
                            if (Boolean.valueOf(likeStates.get(position).get("state").toString())) {
                                showTipPopup("你已经赞过了哦");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                int num = Integer.parseInt(likeStates.get(position).get("num").toString());
                                likeStates.remove(position);
                                Map<String, Object> map = new HashMap<>();
                                map.put("state", true);
                                map.put("num", num + 1);
                                likeStates.add(position, map);
                                commentAdapter.setLikeInfoList(likeStates);
                                commentAdapter.notifyDataSetChanged();
                                likeComment(commentList.get(position).getItemId() + "");
                            }
                        } else if (businessState == -1 || businessState == 3) {
                            if (currentUser.getUserType() == 2) {
                                showBusinessTip("医护");
                            } else {
                                showBusinessTip("厂商");
                            }
                        } else if (businessState == 1) {//正在审核
                            ToastUtil.getInstance(CommentDetailsActivity.this).show("审核期间无法操作");
                        }
                    }
                } else {
                    if (Boolean.valueOf(likeStates.get(position).get("state").toString())) {
                        showTipPopup("你已经赞过了哦");
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        int num = Integer.parseInt(likeStates.get(position).get("num").toString());
                        likeStates.remove(position);
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", true);
                        map.put("num", num + 1);
                        likeStates.add(position, map);
                        commentAdapter.setLikeInfoList(likeStates);
                        commentAdapter.notifyDataSetChanged();
                        likeComment(commentList.get(position).getItemId() + "");
                    }
                }
            }

        }
    };

    /**
     * Opens the tapped row author's home page. Type-2 authors go to the expert page and everyone
     * else to the personal page, after an analytics event. A skip bean with from "二级回复"
     * (second-level reply) and the row's userId is appended to the shared list first.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            if (commentList.get(position).getUserType() == 2) {//跳转到专家个人主页

                List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                bean.setFrom("二级回复");
                bean.setId("");
                bean.setUserId(commentList.get(position).getUserId() + "");
                // The bean is appended to the singleton's list, and that list is stored back
                // before the activity starts.
                list.add(bean);
                ExpertHomeCache.getInstance().setItems(list);
                Intent intent = new Intent(CommentDetailsActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            } else {//跳转到患者个人主页
                Map<String, String> map = new HashMap<>();
                map.put("type", "二级评论");
                MobclickAgent.onEventValue(CommentDetailsActivity.this, "20012", map, 1);
                List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean bean = new PatientHomeSkipBean();
                bean.setFrom("二级回复");
                bean.setId("");
                bean.setUserId(commentList.get(position).getUserId() + "");
                list.add(bean);
                PatientHomeSkipStore.getInstance().setItems(list);
                Intent intent = new Intent(CommentDetailsActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
            }

        }
    };

    /**
     * Only image rows (contentType 3) react; for them commentContent holds the image URL shown in
     * the big-image popup.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            if (commentList.get(position).getContentType() == 3) {
                showBigImage(commentList.get(position).getCommentContent());
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }

        }
    };

    /**
     * Plays a row's voice reply. The previous row animation is restored, this row's animation view
     * is swapped in, and the shared player is stopped and reset if it is busy. The row's URL is
     * then prepared asynchronously; playback starts on prepare, the animation starts when
     * buffering reaches 100 percent, and completion releases the player.
     */
    private View.OnClickListener voicePlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.parseInt(v.getTag().toString());
            if (playingAnimView != null) { //停止前一个语音的播放
                playingAnimView.setBackgroundResource(R.mipmap.voice);
                playingAnimView = null;
            }
            // The lookup searches inside the tapped view only, so it finds that row's own
            // animation view.
            playingAnimView = v.findViewById(R.id.id_recoder_anim);
            playingAnimView.setBackgroundResource(R.drawable.play_anim); //添加播放动画
            final AnimationDrawable animation = (AnimationDrawable) playingAnimView.getBackground();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // MediaPlayer accepts setDataSource only in its idle state, so a playing player is
            // stopped and reset first.
            if (mediaPlayer.isPlaying()) {
                voice_view.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop(); //如果当前音乐播放器正在播放，那么停止
                mediaPlayer.reset(); //重置播放器
            }
            try {
                mediaPlayer.setDataSource(commentList.get(position).getCommentContent());
                mediaPlayer.prepareAsync(); //底层缓冲播放，准备播放
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) { // 当底层缓冲准备好，开始播放语音
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (percent == 100) {
                        animation.start(); //开始播放语音图标的动画
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) { //当播放语音完毕，重置为静态的语音图标，并释放播放器
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playingAnimView.setBackgroundResource(R.mipmap.voice);
                }
            });
        }
    };

    /**
     * Sends one like for a reply id; both like buttons call it after updating the screen. On code
     * 200 it shows a success tip, adding the points from data.score when that is positive. Any
     * other code shows the server message, and network errors are ignored. The local like state
     * stays as already set in every case.
     */
    private void likeComment(String replyId) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.app.example/app/common/addRepLike")
                .addParams("replyId", replyId)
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
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject sonObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // For example, a score of 2 shows "点赞成功,+2积分" (like succeeded, +2
                                // points); a score of 0 or less shows only "点赞成功".
                                if (sonObject.getInt("score") > 0) {
                                    showTipPopup("点赞成功,+" + sonObject.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("点赞成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(CommentDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches one page of child replies and appends them. Every successful response also redraws
     * the whole header from the parent reply, and the type, targetId and parentId parameters must
     * match the values used when posting.
     */
    private void loadChildReplies(String type, int page) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.app.example/app/common/childRepList")
                .addParams("type", type)
                .addParams("targetId", detailId)
                .addParams("parentId", firstCommentId)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends the pull at once and reopens paging, so the next
                        // pull-up can retry.
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        canLoadMore = true;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // Example: page 1 parsed sets nextPage to 2, so the next pull-up
                                // asks for page 2.
                                nextPage = page + 1;
                                JSONObject sonObject = JsonUtils.getJSONObject(jsonObject, "data");
                                totalPages = sonObject.getInt("pageCount");
                                int count = sonObject.getInt("count");

                                replyTotalnum.setText(count + "");
                                JSONObject replyObject = sonObject.getJSONObject("parentRep");
                                // The type is stored as a string, for example 2 becomes "2"; the
                                // header and toolbar branches compare it that way.
                                userTypeCode = replyObject.getJSONObject("user").getInt("userType") + "";
                                userIconUrl = replyObject.getJSONObject("user").getString("icon");
                                posterUserId = replyObject.getJSONObject("user").getInt("userId");
                                com.bumptech.glide.request.RequestOptions imgOptions = new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.mipmap.userimgpreloadsix)
                                        .transform(new CircleTransform(CommentDetailsActivity.this))
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                if (userIconUrl.equals("")) {
                                    if (userTypeCode.equals("2")) {
                                        user_img.setImageResource(R.mipmap.toux);
                                    } else if (userTypeCode.equals("1") || userTypeCode.equals("3") || userTypeCode.equals("4")) {
                                        user_img.setImageResource(R.mipmap.nodoctoricon);
                                    } else {
                                        user_img.setImageResource(R.mipmap.service);
                                    }
                                } else {
                                    if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                        // Icons from the two third-party avatar hosts checked here
                                        // load unchanged. All other icons get a width-100
                                        // processing style appended as a query string.
                                        if (userIconUrl.contains("http://thirdqq.qlogo.cn") || userIconUrl.contains("http://thirdwx.qlogo.cn")) {
                                            com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(userIconUrl).apply(imgOptions).into(user_img);
                                        } else {
                                            com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(userIconUrl + "?x-oss-process=style/width_100").apply(imgOptions).into(user_img);
                                        }
                                    }
                                }
                                // Limits the author name view: 6 characters for type "2" and 15
                                // for all other types.
                                if (userTypeCode.equals("2")) {
                                    user_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                } else {
                                    user_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                                }
                                // Each branch sets a different header layout. "2" shows title,
                                // hospital, clinic and certification. "4" shows level, a label
                                // from "type" and the "name" field. "1" and "3" show level, stoma
                                // type and stoma time. "0", "6" and "7" are styled in red as an
                                // official account. Any other type leaves the views and
                                // userDisplayName as they were.
                                if (userTypeCode.equals("2")) {
                                    level_tv.setVisibility(View.GONE);
                                    stoma_ll.setVisibility(View.VISIBLE);
                                    sex_img.setVisibility(View.GONE);

                                    type_tv.setText(replyObject.getJSONObject("user").getString("jobTitleName"));
                                    userDisplayName = replyObject.getJSONObject("user").getString("trueName");
                                    stoma_type.setText(replyObject.getJSONObject("user").getString("hospitalName"));
                                    if (replyObject.getJSONObject("user").getString("clinic").equals("")) {
                                        v1.setVisibility(View.GONE);
                                        date_tv.setVisibility(View.GONE);
                                    } else {
                                        v1.setVisibility(View.VISIBLE);
                                        date_tv.setVisibility(View.VISIBLE);
                                        date_tv.setText(replyObject.getJSONObject("user").getString("clinic"));
                                    }
                                    if (replyObject.getJSONObject("user").getString("stomaCertifyName").equals("")) {
                                        stomatype_tv.setVisibility(View.GONE);
                                    } else {
                                        stomatype_tv.setVisibility(View.VISIBLE);
                                        stomatype_tv.setText(replyObject.getJSONObject("user").getString("stomaCertifyName"));
                                    }
                                    user_tv.setTextColor(getResources().getColor(R.color.textblack));
                                    stoma_type.setTextColor(getResources().getColor(R.color.textgrey));
                                } else if (userTypeCode.equals("4")) {
                                    level_tv.setVisibility(View.VISIBLE);
                                    stoma_ll.setVisibility(View.GONE);
                                    sex_img.setVisibility(View.VISIBLE);
                                    level_tv.setText("LV " + replyObject.getJSONObject("user").getInt("level"));
                                    userDisplayName = replyObject.getJSONObject("user").getString("nickName");
                                    // type 1 is labelled "造口用品厂商" (manufacturer) and keeps the
                                    // divider v1; type 2 "造口服务志愿者" (volunteer) and any other value
                                    // "社会其他人士" (other) hide it.
                                    if (replyObject.getJSONObject("user").getInt("type") == 1) {
                                        stoma_type.setText("造口用品厂商");
                                        v1.setVisibility(View.VISIBLE);
                                    } else if (replyObject.getJSONObject("user").getInt("type") == 2) {
                                        stoma_type.setText("造口服务志愿者");
                                        v1.setVisibility(View.GONE);
                                    } else {
                                        stoma_type.setText("社会其他人士");
                                        v1.setVisibility(View.GONE);
                                    }
                                    date_tv.setText(replyObject.getJSONObject("user").getString("name"));
                                    user_tv.setTextColor(getResources().getColor(R.color.textblack));
                                    stoma_type.setTextColor(getResources().getColor(R.color.textgrey));
                                    // sex 1 shows the male icon and 2 the female icon; any other
                                    // value hides the icon.
                                    if (replyObject.getJSONObject("user").getInt("sex") == 1) {
                                        sex_img.setImageResource(R.mipmap.mansex);
                                    } else if (replyObject.getJSONObject("user").getInt("sex") == 2) {
                                        sex_img.setImageResource(R.mipmap.womansex);
                                    } else {
                                        sex_img.setVisibility(View.GONE);
                                    }
                                } else if (userTypeCode.equals("1") || userTypeCode.equals("3")) {
                                    level_tv.setVisibility(View.VISIBLE);
                                    stoma_ll.setVisibility(View.GONE);
                                    sex_img.setVisibility(View.VISIBLE);
                                    level_tv.setText("LV " + replyObject.getJSONObject("user").getInt("level"));
                                    userDisplayName = replyObject.getJSONObject("user").getString("nickName");
                                    stoma_type.setText(replyObject.getJSONObject("user").getString("stomaTypeName"));
                                    if (replyObject.getJSONObject("user").getString("stomaTime").equals("")) {
                                        v1.setVisibility(View.GONE);
                                        date_tv.setVisibility(View.GONE);
                                    } else {
                                        v1.setVisibility(View.VISIBLE);
                                        date_tv.setVisibility(View.VISIBLE);
                                        date_tv.setText(replyObject.getJSONObject("user").getString("stomaTime"));
                                    }
                                    user_tv.setTextColor(getResources().getColor(R.color.textblack));
                                    stoma_type.setTextColor(getResources().getColor(R.color.textgrey));
                                    if (replyObject.getJSONObject("user").getInt("sex") == 1) {
                                        sex_img.setImageResource(R.mipmap.mansex);
                                    } else if (replyObject.getJSONObject("user").getInt("sex") == 2) {
                                        sex_img.setImageResource(R.mipmap.womansex);
                                    } else {
                                        sex_img.setVisibility(View.GONE);
                                    }
                                } else if (userTypeCode.equals("0") || userTypeCode.equals("6") || userTypeCode.equals("7")) {
                                    level_tv.setVisibility(View.GONE);
                                    stoma_ll.setVisibility(View.GONE);
                                    date_tv.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                    sex_img.setVisibility(View.GONE);
                                    userDisplayName = replyObject.getJSONObject("user").getString("nickName");
                                    stoma_type.setText("官方账号");
                                    user_tv.setTextColor(getResources().getColor(R.color.lightred));
                                    stoma_type.setTextColor(getResources().getColor(R.color.lightred));
                                }
                                user_tv.setText(userDisplayName);
                                time_tv.setText(replyObject.getString("replyTime"));
                                // Official accounts never show a location. For everyone else an
                                // empty city hides the location row and its divider.
                                if (userTypeCode.equals("0") || userTypeCode.equals("6") || userTypeCode.equals("7")) {
                                    location_ll.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                } else {
                                    if (replyObject.getJSONObject("user").getString("city").equals("")) {
                                        location_ll.setVisibility(View.GONE);
                                        v2.setVisibility(View.GONE);
                                    } else {
                                        location_ll.setVisibility(View.VISIBLE);
                                        v2.setVisibility(View.VISIBLE);
                                    }
                                    location_tv.setText(replyObject.getJSONObject("user").getString("city"));
                                }

                                // contentType 1 is text, 3 an image URL and 4 a voice URL. Any
                                // other value leaves the content views as they were.
                                if (replyObject.getInt("contentType") == 1) {//文本
                                    content_img.setVisibility(View.GONE);
                                    voice_re.setVisibility(View.GONE);
                                    content_tv.setVisibility(View.VISIBLE);
                                    content_tv.setText(replyObject.getString("content"));
                                } else if (replyObject.getInt("contentType") == 3) {//图片
                                    content_img.setVisibility(View.VISIBLE);
                                    content_tv.setVisibility(View.GONE);
                                    voice_re.setVisibility(View.GONE);
                                    contentUrl = replyObject.getString("content");
                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                                            .placeholder(R.mipmap.healthinfopreload)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                    if (replyObject.getString("content").equals("")) {
                                        content_img.setImageResource(R.mipmap.place_holder290_130);
                                    } else {
                                        if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
                                            com.bumptech.glide.Glide.with(CommentDetailsActivity.this).load(replyObject.getString("content") + "?x-oss-process=style/width_750")
                                                    .apply(options).into(content_img);
                                        }
                                    }

                                } else if (replyObject.getInt("contentType") == 4) {//语音
                                    content_img.setVisibility(View.GONE);
                                    content_tv.setVisibility(View.GONE);
                                    voice_re.setVisibility(View.VISIBLE);
                                    voiceUrl = replyObject.getString("content");
                                    LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) voice_re.getLayoutParams();
                                    // Bubble width in dp by clip length: 5 s or less gives 100, 6
                                    // to 59 s gives 100 + 0.6 × seconds, and 60 s or more gives
                                    // 133. For example, 30 s gives 118 dp, which is 354 px at a
                                    // density of 3.0.
                                    if (replyObject.getInt("seconds") <= 5) {
                                        pl.width = (int) (100.0F * screenScale);
                                    } else if (replyObject.getInt("seconds") > 5 && replyObject.getInt("seconds") < 60) {
                                        pl.width = (int) ((100.0 + 0.6 * replyObject.getInt("seconds")) * screenScale);
                                    } else {
                                        pl.width = (int) (133.0F * screenScale);
                                    }
                                    voice_re.setLayoutParams(pl);
                                    // A length of 0 shows no label; 12 seconds shows 12".
                                    if (replyObject.getInt("seconds") == 0) {
                                        duration_tv.setText("");
                                    } else {
                                        duration_tv.setText(replyObject.getInt("seconds") + "\"");
                                    }
                                }

                                comment_tv.setText(replyObject.getInt("replyCount") + "");
                                like_tv.setText(replyObject.getInt("likeCount") + "");
                                replyId = replyObject.getInt("replyId") + "";
                                if (replyObject.getBoolean("like")) {
                                    like_img.setImageResource(R.mipmap.blue_like_nocircle);
                                    liked = true;
                                } else {
                                    like_img.setImageResource(R.mipmap.black_like_nocircle);
                                    liked = false;
                                }

                                // For each child reply the loop reads the author, the followed
                                // user and the like data. It adds one like map to likeStates and,
                                // for the author types handled below, one row to commentList.
                                JSONArray childArray = sonObject.getJSONArray("childRepList");
                                int length = childArray.length();
                                for (int a = 0; a < length; a++) {
                                    JSONObject userObject = childArray.getJSONObject(a).getJSONObject("user");
                                    JSONObject followUserObject = childArray.getJSONObject(a).getJSONObject("followUser");
                                    followUserId = followUserObject.getInt("userId");
                                    if (followUserObject.getInt("userType") == 2) {
                                        followName = followUserObject.getString("trueName");
                                    } else {
                                        followName = followUserObject.getString("nickName");
                                    }
                                    int userType = userObject.getInt("userType");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("state", childArray.getJSONObject(a).getBoolean("like"));
                                    map.put("num", childArray.getJSONObject(a).getInt("likeCount"));
                                    likeStates.add(map);
                                    if (childArray.getJSONObject(a).getBoolean("like")) {
                                        likeState = 1;
                                    } else {
                                        likeState = 2;
                                    }
                                    // The row constructor's slots hold different fields per author
                                    // type. Types 1 and 3 pass stoma type and stoma time. Type 4
                                    // passes the label and "name". Type 2 passes jobTitleName in
                                    // the level slot, hospital, clinic and certification. Official
                                    // types pass "官方账号" (official account). Types 2 and the
                                    // official types pass sex 0.
                                    if (userType == 1 || userType == 3) {
                                        commentList.add(new CommentDetailsListEntity(userObject.getInt("userId"), userObject.getInt("userType"), userObject.getString("icon"), userObject.getString("nickName")
                                                , userObject.getInt("level") + "", userObject.getString("stomaTypeName"), userObject.getString("stomaTime"), childArray.getJSONObject(a).getString("replyTime"),
                                                childArray.getJSONObject(a).getString("content"), childArray.getJSONObject(a).getInt("likeCount"), childArray.getJSONObject(a).getInt("replyId"),
                                                childArray.getJSONObject(a).getInt("contentType"), likeState, followName, followUserId, posterUserId, "",
                                                childArray.getJSONObject(a).getInt("seconds"), userObject.getString("city"), userObject.getInt("sex")));
                                    } else if (userType == 4) {
                                        if (userObject.getInt("type") == 1) {
                                            userTypeLabel = "造口用品厂商";
                                        } else if (userObject.getInt("type") == 2) {
                                            userTypeLabel = "造口服务志愿者";
                                        } else {
                                            userTypeLabel = "社会其他人士";
                                        }
                                        commentList.add(new CommentDetailsListEntity(userObject.getInt("userId"), userObject.getInt("userType"), userObject.getString("icon"), userObject.getString("nickName")
                                                , userObject.getInt("level") + "", userTypeLabel, userObject.getString("name"), childArray.getJSONObject(a).getString("replyTime"),
                                                childArray.getJSONObject(a).getString("content"), childArray.getJSONObject(a).getInt("likeCount"), childArray.getJSONObject(a).getInt("replyId"),
                                                childArray.getJSONObject(a).getInt("contentType"), likeState, followName, followUserId, posterUserId, "",
                                                childArray.getJSONObject(a).getInt("seconds"), userObject.getString("city"), userObject.getInt("sex")));
                                    } else if (userType == 2) {
                                        commentList.add(new CommentDetailsListEntity(userObject.getInt("userId"), userObject.getInt("userType"), userObject.getString("icon"), userObject.getString("trueName")
                                                , userObject.getString("jobTitleName"), userObject.getString("hospitalName"), userObject.getString("clinic"), childArray.getJSONObject(a).getString("replyTime"),
                                                childArray.getJSONObject(a).getString("content"), childArray.getJSONObject(a).getInt("likeCount"), childArray.getJSONObject(a).getInt("replyId"),
                                                childArray.getJSONObject(a).getInt("contentType"), likeState, followName, followUserId, posterUserId, userObject.getString("stomaCertifyName"),
                                                childArray.getJSONObject(a).getInt("seconds"), userObject.getString("city"), 0));
                                    } else if (userType == 0 || userType == 6 || userType == 7) {
                                        commentList.add(new CommentDetailsListEntity(userObject.getInt("userId"), userObject.getInt("userType"), userObject.getString("icon"), userObject.getString("nickName")
                                                , "", "官方账号", "", childArray.getJSONObject(a).getString("replyTime"),
                                                childArray.getJSONObject(a).getString("content"), childArray.getJSONObject(a).getInt("likeCount"), childArray.getJSONObject(a).getInt("replyId"),
                                                childArray.getJSONObject(a).getInt("contentType"), likeState, followName, followUserId, posterUserId, "",
                                                childArray.getJSONObject(a).getInt("seconds"), "", 0));
                                    }
                                }
                                // The empty state is decided only for page 1; later pages that add
                                // nothing leave it alone.
                                if (nextPage == 2) {
                                    if (commentList.size() > 0) {
                                        nodata_ll.setVisibility(View.GONE);
                                    } else {
                                        nodata_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The whole like list is handed over again each time, so the
                                // adapter always holds the current list.
                                commentAdapter.setLikeInfoList(likeStates);
                                commentAdapter.notifyDataSetChanged();
                                if (isRefreshing) {
                                    onRefreshComplete();
                                }
                                // Paging is reopened only after the rows are in place, which keeps
                                // a fast second pull-up from requesting the same page.
                                canLoadMore = true;
                            } else {
                                isRefreshing = false;
                                ToastUtil.getInstance(CommentDetailsActivity.this.getApplicationContext()).show(message);
                                canLoadMore = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Stores the integer "data" of a 200 response in businessState. Errors and other codes leave
     * the previous value, which starts at 0 and so blocks the gated actions.
     */
    private void loadInfoStatus() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.app.example/app/common/getInfoStatus")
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
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                businessState = JsonUtils.getInt(jsonObject, "data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * ButterKnife sends all the listed views here. The input-bar views open the popup in their own
     * mode. The comment views reply to the parent author, the content and voice views show or play
     * the parent's media, and the like and avatar views act on the parent reply.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.back_img, R.id.talktv, R.id.imgadd, R.id.imgemoj, R.id.imgvoice, R.id.content_img, R.id.comment_img, R.id.comment_tv,
            R.id.like_img, R.id.voice_re, R.id.user_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                navigateBack(fromPage);
                break;
            case R.id.talktv:
                openCommentInput("文本", "");
                break;
            case R.id.imgadd:
                openCommentInput("图片", "");
                break;
            case R.id.imgemoj:
                openCommentInput("表情", "");
                break;
            // A voice reply is addressed to parentUserId, the id from the cache entry.
            case R.id.imgvoice:
                toUserId = parentUserId;
                openCommentInput("语音", "");
                break;

            case R.id.content_img:
                showBigImage(contentUrl);
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            // Both comment views address the reply to the parent author and put that author's name
            // in the hint.
            case R.id.comment_img:
                toUserId = posterUserId + "";
                openCommentInput("文本", userDisplayName);
                break;
            case R.id.comment_tv:
                toUserId = posterUserId + "";
                openCommentInput("文本", userDisplayName);
                break;
            // Likes the parent reply using the same access rules as likeListener. After the
            // request is sent, the icon turns blue and the counter text goes up by one, for
            // example "7" becomes "8".
            case R.id.like_img:
                if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                    if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                        if (liked) {
                            ToastUtil.getInstance(this).show("你已经赞过了哦");
                        } else {
                            liked = true;
                            likeComment(replyId);
                            like_img.setImageResource(R.mipmap.blue_like_nocircle);
                            // An empty counter is left untouched, since parseInt would throw on
                            // "".
                            if (!like_tv.getText().toString().equals("")) {
                                like_tv.setText((Integer.parseInt(like_tv.getText().toString()) + 1) + "");
                            }
                        }
                    } else {
                        if (businessState == 2) {
                            if (liked) {
                                ToastUtil.getInstance(this).show("你已经赞过了哦");
                            } else {
                                liked = true;
                                likeComment(replyId);
                                like_img.setImageResource(R.mipmap.blue_like_nocircle);
                                if (!like_tv.getText().toString().equals("")) {
                                    like_tv.setText((Integer.parseInt(like_tv.getText().toString()) + 1) + "");
                                }
                            }
                        } else if (businessState == -1 || businessState == 3) {
                            if (currentUser.getUserType() == 2) {
                                showBusinessTip("医护");
                            } else {
                                showBusinessTip("厂商");
                            }
                        } else if (businessState == 1) {//正在审核
                            ToastUtil.getInstance(this).show("审核期间无法操作");
                        }
                    }
                } else if (currentUser.getUserType() == -1) {//未登录
                    goToLogin();
                } else {
                    if (liked) {
                        ToastUtil.getInstance(CommentDetailsActivity.this).show("你已经赞过了哦");
                    } else {
                        liked = true;
                        likeComment(replyId);
                        like_img.setImageResource(R.mipmap.blue_like_nocircle);
                        if (!like_tv.getText().toString().equals("")) {
                            like_tv.setText((Integer.parseInt(like_tv.getText().toString()) + 1) + "");
                        }
                    }
                }
                break;
            // Opens the parent author's page, expert for type "2" and personal otherwise, by
            // appending a skip bean with parentUserId to the shared list before starting the
            // activity.
            case R.id.user_img:
                if (userTypeCode.equals("2")) {//跳转到专家个人主页
                    List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                    bean.setFrom("二级回复");
                    bean.setId("");
                    bean.setUserId(parentUserId);
                    list.add(bean);
                    ExpertHomeCache.getInstance().setItems(list);
                    Intent intent = new Intent(CommentDetailsActivity.this, ExpertPersonalHomePageActivity.class);
                    startActivity(intent);
                } else {//跳转到患者个人主页
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "二级回复");
                    MobclickAgent.onEventValue(CommentDetailsActivity.this, "20012", map, 1);
                    List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean bean = new PatientHomeSkipBean();
                    bean.setFrom("二级回复");
                    bean.setId("");
                    bean.setUserId(parentUserId);
                    list.add(bean);
                    PatientHomeSkipStore.getInstance().setItems(list);
                    Intent intent = new Intent(CommentDetailsActivity.this, PersonalHomepageActivity.class);
                    startActivity(intent);
                }
                break;
            // Plays the parent reply's clip through the same shared player the rows use, first
            // restoring a row animation that may still be showing.
            case R.id.voice_re:
                voice_view.setBackgroundResource(R.drawable.play_anim);
                final AnimationDrawable animation = (AnimationDrawable) voice_view.getBackground();
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (mediaPlayer.isPlaying()) {
                    if (playingAnimView != null) {
                        playingAnimView.setBackgroundResource(R.mipmap.voice);
                    }
                    mediaPlayer.stop(); //如果当前音乐播放器正在播放，那么停止
                    mediaPlayer.reset(); //重置播放器
                }

                try {
                    mediaPlayer.setDataSource(voiceUrl);
                    mediaPlayer.prepareAsync(); //底层缓冲播放，准备播放
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) { // 当底层缓冲准备好，开始播放语音
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (percent == 100) {
                            animation.start(); //开始播放语音图标的动画
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) { //当播放语音完毕，重置为静态的语音图标，并释放播放器
                        mediaPlayer.release();
                        mediaPlayer = null;
                        voice_view.setBackgroundResource(R.mipmap.voice);
                    }
                });
                break;
        }
    }

    /**
     * For each code index i it looks up the mipmap "wh" + (i + 1), so for example index 0 uses
     * "wh1". It stores a map from the index as a string to the resource id, and getIdentifier
     * returns 0 when no such resource exists. The list is rebuilt each time the popup is built.
     */
    private void loadEmojis() {
        //处理表情:按表情编码的序号取mipmap中对应的表情图片资源，存放在列表中
        emojiItems = new ArrayList<>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int id = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            Map<String, Object> map = new HashMap<>();
            map.put(i + "", id);
            emojiItems.add(map);
        }
    }

    /**
     * Posts one child reply. contentType is "1" for text, "3" for image or "4" for voice; type
     * comes from fromPage, and second is "0" except for voice. On code 200 it reloads page 1,
     * resets the input state and recipient, and shows a success tip with any points earned.
     * canSend is restored on every response and on network errors.
     */
    private void postChildReply(String contentType, String type, String second) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.app.example/app/common/addChildReply")
                .addParams("toUserId", toUserId)
                .addParams("parentId", firstCommentId)
                .addParams("type", type)
                .addParams("targetId", detailId)
                .addParams("contentType", contentType)
                .addParams("content", replyContent)
                .addParams("seconds", second)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        canSend = true;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject sonObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // Page 1 is reloaded from scratch. isRefreshing is not set here,
                                // so this reload shows no refresh tip unless a pull is already
                                // running.
                                commentList.clear();
                                likeStates.clear();
                                if (fromPage.equals("话题详情")) {
                                    loadChildReplies("1", 1);
                                } else if (fromPage.equals("文章详情")) {
                                    loadChildReplies("3", 1);
                                } else if (fromPage.equals("视频详情")) {
                                    loadChildReplies("2", 1);
                                } else if (fromPage.equals("微护周刊")) {
                                    loadChildReplies("4", 1);
                                }
                                compactTip = true;
                                if (functionPanelOpen) {
                                    functionPanelOpen = false;
                                }
                                emojiBuffer.delete(0, emojiBuffer.length());
                                // Later posts default to parentUserId again until a reply button
                                // chooses another recipient.
                                toUserId = parentUserId;
                                if (sonObject.getInt("score") > 0) {
                                    showTipPopup("评论成功,+" + sonObject.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("评论成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                                }
                            } else {
                                ToastUtil.getInstance(CommentDetailsActivity.this.getApplicationContext()).show(message);
                            }
                            canSend = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uploads one local file and then posts it. It first fetches temporary credentials and builds
     * an uploader from them. If read access to storage is missing, it requests it with code 16 and
     * starts no upload. type "1" sends a voice clip under app/voice/, and type "2" sends an image
     * under app/image/. The upload result decides whether postChildReply runs.
     */
    private void uploadAndPostMedia(final String fileName, final String filePath, final String type) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.app.example/app/common/getOssAssumeRole")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed credential request re-enables sending and posts message 4 to
                        // hide the voice spinner.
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
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject sonObject = JsonUtils.getJSONObject(jsonObject, "data");
                                ossAccessKeyId = sonObject.getString("accessKeyId");
                                ossAccessKeySecret = sonObject.getString("accessKeySecret");
                                ossSecurityToken = sonObject.getString("securityToken");
                                OssUploader mOssUploader = new OssUploader(CommentDetailsActivity.this, ossAccessKeyId, ossAccessKeySecret, ossEndpoint, "example-bucket", ossSecurityToken);
                                try {
                                    // An exception thrown by init is swallowed, and the upload
                                    // below is still attempted.
                                    mOssUploader.init();
                                } catch (Exception e) {

                                }
                                if (ContextCompat.checkSelfPermission(CommentDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(CommentDetailsActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            16);
                                } else {
                                    if (type.equals("1")) {
                                        mOssUploader.upload(CommentDetailsActivity.this, "app/voice/" + fileName, filePath);
                                    } else if (type.equals("2")) {
                                        mOssUploader.upload(CommentDetailsActivity.this, "app/image/" + fileName, filePath);
                                    }
                                }

                                mOssUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        if (type.equals("1")) {
                                            // The public URL is built from the same file name used
                                            // as the upload key, so the two must match. The voice
                                            // spinner is hidden whatever the result, and only a
                                            // successful upload posts the clip with recordSeconds.
                                            final String path = "https://media.app.example/app/voice/" + fileName;
                                            Message message = new Message();
                                            message.what = 4;
                                            message.obj = "";
                                            uiHandler.sendMessage(message);
                                            if (result) {
                                                replyContent = path;
                                                if (fromPage.equals("话题详情")) {
                                                    postChildReply("4", "1", recordSeconds + "");
                                                } else if (fromPage.equals("文章详情")) {
                                                    postChildReply("4", "3", recordSeconds + "");
                                                } else if (fromPage.equals("视频详情")) {
                                                    postChildReply("4", "2", recordSeconds + "");
                                                } else if (fromPage.equals("微护周刊")) {
                                                    postChildReply("4", "4", recordSeconds + "");
                                                }
                                            }
                                        } else if (type.equals("2")) {
                                            // A successful image upload posts the URL and then
                                            // sends message 1 to clear the selection. A failed one
                                            // sends message 2, which re-enables sending and shows
                                            // a failure toast.
                                            final String path = "https://media.app.example/app/image/" + fileName;
                                            if (result) {
                                                replyContent = path;
                                                if (fromPage.equals("话题详情")) {
                                                    postChildReply("3", "1", "0");
                                                } else if (fromPage.equals("文章详情")) {
                                                    postChildReply("3", "3", "0");
                                                } else if (fromPage.equals("视频详情")) {
                                                    postChildReply("3", "2", "0");
                                                } else if (fromPage.equals("微护周刊")) {
                                                    postChildReply("3", "4", "0");
                                                }
                                                Message message = new Message();
                                                message.what = 1;
                                                message.obj = path;
                                                uiHandler.sendMessage(message);
                                            } else {
                                                Message message = new Message();
                                                message.what = 2;
                                                message.obj = "";
                                                uiHandler.sendMessage(message);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onProgress(double percent) {

                                    }
                                });
                            } else {
                                canSend = true;
                                Message message1 = new Message();
                                message1.what = 4;
                                message1.obj = "";
                                uiHandler.sendMessage(message1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Asks the server to check the text before posting it. Only a 200 response whose "data" is
     * true posts the reply and closes the popup. A rejected text keeps the popup open and shows
     * the check-failed toast. canSend is restored as soon as any response arrives.
     */
    private void checkTextContent(String content) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.app.example/app/common/antispam")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        canSend = true;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                canSend = true;
                                if (JsonUtils.getBoolean(jsonObject, "data")) {
                                    Log.e("app--comment", "文本校验成功");
                                    // Comment-button and input-bar replies go to the parent
                                    // author; row replies keep the recipient chosen by
                                    // replyListener.
                                    if (replyToPoster) {
                                        toUserId = posterUserId + "";
                                    }
                                    if (fromPage.equals("话题详情")) {
                                        postChildReply("1", "1", "0");
                                    } else if (fromPage.equals("文章详情")) {
                                        postChildReply("1", "3", "0");
                                    } else if (fromPage.equals("视频详情")) {
                                        postChildReply("1", "2", "0");
                                    } else if (fromPage.equals("微护周刊")) {
                                        postChildReply("1", "4", "0");
                                    }
                                    popupWindow.dismiss();
                                } else {
                                    ToastUtil.getInstance(CommentDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }

                            } else {
                                canSend = true;
                                ToastUtil.getInstance(CommentDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts CodeHolder "7" on EventBus before opening the login screen.
     */
    private void goToLogin() {//去登录
        EventBus.getDefault().post(new CodeHolder("7"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Checks access before any input opens. Visitors go to login. Type-2 users, and users whose
     * userInfoOne is "造口用品厂商" (manufacturer), need businessState 2: -1 or 3 opens the business tip
     * and 1 shows a toast. Everyone else goes straight to the permission check.
     */
    private void openCommentInput(String type, String name) {
        if (currentUser.getUserType() == -1) {//未登录
            goToLogin();
        } else {

            isFirstLaunch = voicePrefs.getBoolean("isFirst", true);
            if (currentUser.getUserType() == 2) {
                if (businessState == 2) {
                    checkPermissionsAndShowInput(type, name);
                } else if (businessState == -1 || businessState == 3) {
                    showBusinessTip("医护");
                } else if (businessState == 1) {//正在审核
                    ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                }

            } else {
                if (currentUser.getUserInfoOne().equals("造口用品厂商")) {
                    if (businessState == 2) {
                        checkPermissionsAndShowInput(type, name);
                    } else if (businessState == -1 || businessState == 3) {
                        showBusinessTip("厂商");
                    } else if (businessState == 1) {//正在审核
                        ToastUtil.getInstance(this).show("审核期间无法操作");
                    }
                } else {
                    checkPermissionsAndShowInput(type, name);
                }
            }

        }

    }

    //录音和存储权限都已授予时才弹出评论输入框
    private void checkPermissionsAndShowInput(String type, String name) {
        // The first denied permission stops the loop. On the first launch all three are requested
        // with code 1000. On later launches a permission that may still show its rationale is
        // requested again; one that may not opens the custom tip. Either way "isFirst" becomes
        // false and the popup stays closed.
        for (String permission : recordPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_DENIED) {
                if (!isFirstLaunch) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionUtils.requestPermissions(CommentDetailsActivity.this, recordPermissions, 1000);
                    } else {
                        //弹出自定义权限提示框
                        showPermissionTip("录音和存储");
                    }
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    return;
                } else {
                    PermissionUtils.requestPermissions(CommentDetailsActivity.this, recordPermissions, 1000);
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    return;
                }
            }
        }
        showCommentPopup(type, name);
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds a new comment popup on every call and stores it in popupWindow; the caller shows it.
     * The type argument picks the starting mode: "文本" text, "语音" voice, "图片" image or "表情" emoji.
     * name only sets the reply hint.
     */
    private void showCommentPopup(final String type, String name) {
        inflater = LayoutInflater.from(this);
        final View commentView = inflater.inflate(R.layout.comment_popuwindow, null);
        // The popup is created focusable so the edit field inside it can receive keyboard input.
        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //使其聚集,下面三个属性要添加上，否则会出现无法输入
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText editText = (EditText) commentView.findViewById(R.id.edit_et);
        TextView sendtv = (TextView) commentView.findViewById(R.id.send_tv);
        ImageView imgvoice = (ImageView) commentView.findViewById(R.id.voice_img);
        ImageView imgadd = (ImageView) commentView.findViewById(R.id.add_img);
        ImageView imgemoj = (ImageView) commentView.findViewById(R.id.emoj_img);
        RelativeLayout re_out = (RelativeLayout) commentView.findViewById(R.id.re_out);
        AudioRecorderButton voiceButton = (AudioRecorderButton) commentView.findViewById(R.id.recorder_button);//录音控件
        View voiceView = commentView.findViewById(R.id.edit_v);
        RelativeLayout plusRe = (RelativeLayout) commentView.findViewById(R.id.function_re);
        RelativeLayout emojiRe = (RelativeLayout) commentView.findViewById(R.id.emoji_re);
        LinearLayout includeLL = (LinearLayout) commentView.findViewById(R.id.ll);
        LinearLayout llDot = (LinearLayout) commentView.findViewById(R.id.ll_dot);
        RecyclerView recyInclude = (RecyclerView) commentView.findViewById(R.id.recy_include);
        ViewPager voteViewPager = (ViewPager) commentView.findViewById(R.id.emoji_vp);

        //设置添加图片
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The horizontal image strip shares selectedImages with this screen, so changes made by
        // onActivityResult appear here after notifyDataSetChanged.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyInclude.setLayoutManager(manager);
        imageAdapter = new TopicImageAdapter3(this, selectedImages);
        recyInclude.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new TopicImageAdapter3.TopicItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without write access, storage permission is requested with code 5, whose result
                // handler opens the picker once access is granted.
                if (ContextCompat.checkSelfPermission(CommentDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CommentDetailsActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                    return;
                }
                // A position below selectedImages.size() opens the preview, whose result comes
                // back as code 20. Any other position opens the picker only while nothing is
                // selected, because a reply carries at most one image.
                if (selectedImages.size() != 0 && position != selectedImages.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("path", selectedImages);
                    intent.setClass(CommentDetailsActivity.this, LocalSkimBigPicsActivity.class);
                    startActivityForResult(intent, 20);
                } else {
                    if (selectedImages.size() > 0) {
                        ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                    } else {
                        showPhotoPicker();
                    }
                }
            }

        });

        loadEmojis();//加载表情
        //显示表情，使用viewpager横向滑动
        //在布局中，用LinearLayout来包含viewpager及另外一个LinearLayout，当作viewpager圆点的导航条
        inflater = LayoutInflater.from(this);
        //对表情页面进行分页,determine number of pages
        emojiPageCount = (int) Math.ceil(emojiItems.size() * 1.0 / emojiPerPage);
        // Example: 58 emojis at 21 per page give 3 pages. The adapter for page i is given i and
        // the page size to pick its own slice.
        pageViews = new ArrayList<View>();
        currentEmojiPage = 0;
        for (int i = 0; i < emojiPageCount; i++) {
            final GridView view = (GridView) inflater.inflate(R.layout.gridview, voteViewPager, false);
            view.setAdapter(new GridImageAdapter(this, emojiItems, i, emojiPerPage));
            pageViews.add(view);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the cell position on the current page into an index into emojiCodes.
                    // For example, cell 4 on page 1 (the second page) becomes 4 + 21 = 25.
                    position += currentEmojiPage * emojiPerPage;
                    // The hexadecimal code is parsed to a code point, converted to chars and
                    // appended to the buffer. The whole field is then replaced by the buffer and
                    // the cursor moved to its end.
                    emojiBuffer.append(new String(Character.toChars(Integer.valueOf(emojiCodes[position], 16))));
                    editText.setText(emojiBuffer.toString());
                    editText.setSelection(editText.getText().length());
                }
            });
        }
        //PagerAdapter
        emojiPagerAdapter = new ViewPagerAdapter(pageViews);
        voteViewPager.setAdapter(emojiPagerAdapter);
        //底部小圆点ViewGroup(存放导航点),对应于每一页的表情
        for (int i = 0; i < emojiPageCount; i++) {
            // One dot per page is inflated into the row; the listener below highlights the dot
            // matching the current page.
            llDot.addView(inflater.inflate(R.layout.dot, null));
        }
        llDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        //ViewPager滚动侦听对各个表情页设置小圆点
        voteViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Moves the highlight from the old dot to the new one and records the page that emoji
            // taps are offset by.
            @Override
            public void onPageSelected(int position) {
                //切换到另一页，设置对应页的底部导航图片为选中状态
                llDot.getChildAt(currentEmojiPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                llDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentEmojiPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // In text mode the keyboard is requested 100 ms later from the decor view, after the
        // caller has shown the popup. The hint names the reply target when one is given.
        if (type.equals("文本")) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);
                    }
                }
            }, 100L);
            if (name.equals("")) {
                editText.setHint("说说你的看法");
            } else {
                editText.setHint("回复 " + name + " :");
            }

        } else if (type.equals("语音")) {
            voiceButton.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            imgvoice.setImageResource(R.mipmap.keyboardswitch);
            voiceMode = true;
        } else if (type.equals("图片")) {
            sendtv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            functionPanelOpen = true;
            plusRe.setVisibility(View.VISIBLE);
            includeLL.setVisibility(View.VISIBLE);
            emojiRe.setVisibility(View.GONE);
            if (isKeyboardVisible()) {
                hideKeyboard(CommentDetailsActivity.this, commentView);
            }
            editText.setFocusable(false);
            editText.setText("");
        } else if (type.equals("表情")) {
            functionPanelOpen = true;
            plusRe.setVisibility(View.VISIBLE);
            emojiRe.setVisibility(View.VISIBLE);
            includeLL.setVisibility(View.GONE);
            if (isKeyboardVisible()) {
                hideKeyboard(CommentDetailsActivity.this, commentView);
            }
        }
        //录音完毕后的回调，会返回时长和文件路径
        voiceButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            // Receives a finished recording. It shows the upload spinner, rounds the length, and
            // takes the file name after the last "/" (for example "/a/b/clip1" gives "clip1"). The
            // clip is then uploaded as type "1" and the popup closes.
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                if (voice_progress_re.getVisibility() == View.GONE) {
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                recordSeconds = (int) seconds + 1;
                recordPath = filePath;
                recordFileName = recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.length());
                uploadAndPostMedia(recordFileName, recordPath, "1");
                popupWindow.dismiss();
            }

        });
//左下角录音切换按钮（点击切换成录音及键盘）
        imgvoice.setOnClickListener(new View.OnClickListener() {
            // Switches between the record button and the edit field. It also closes any open image
            // or emoji panel and drops the selected image.
            @Override
            public void onClick(View v) {
                if (isKeyboardVisible()) {
                    hideKeyboard(CommentDetailsActivity.this, commentView);
                }
                if (voiceMode) {
                    voiceButton.setVisibility(View.GONE);
                    voiceView.setVisibility(View.VISIBLE);
                    imgvoice.setImageResource(R.mipmap.voicetube);
                    voiceMode = false;
                } else {
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceView.setVisibility(View.GONE);
                    imgvoice.setImageResource(R.mipmap.keyboardswitch);
                    voiceMode = true;
                }
                if (functionPanelOpen) {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    plusRe.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    functionPanelOpen = false;
                }

            }
        });
//右下方添加按钮
        imgadd.setOnClickListener(new View.OnClickListener() {
            // Closing the panel drops the selected image and clears the text and emoji buffer.
            // Opening it hides the keyboard, shows the image strip, leaves voice mode and clears
            // the text, so the next send uploads the image.
            @Override
            public void onClick(View v) {
                if (functionPanelOpen) {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    plusRe.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    emojiBuffer.delete(0, emojiBuffer.length());
                    functionPanelOpen = false;
                } else {
                    if (isKeyboardVisible()) {
                        hideKeyboard(CommentDetailsActivity.this, commentView);
                    }
                    plusRe.setVisibility(View.VISIBLE);
                    includeLL.setVisibility(View.VISIBLE);
                    emojiRe.setVisibility(View.GONE);

                    editText.setFocusable(false);
                    editText.setText("");
                    emojiBuffer.delete(0, emojiBuffer.length());
                    if (voiceMode) {
                        voiceButton.setVisibility(View.GONE);
                        voiceView.setVisibility(View.VISIBLE);
                        imgvoice.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    sendtv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    functionPanelOpen = true;
                }
            }
        });
//右下方表情按钮
        imgemoj.setOnClickListener(new View.OnClickListener() {
            // Closing the panel drops the selected image. Opening it shows the emoji pages, leaves
            // voice mode and reloads the buffer from the current text, so emojis are appended to
            // what was already typed.
            @Override
            public void onClick(View v) {
                if (functionPanelOpen) {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    plusRe.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    functionPanelOpen = false;
                } else {
                    if (isKeyboardVisible()) {
                        hideKeyboard(CommentDetailsActivity.this, commentView);
                    }
                    plusRe.setVisibility(View.VISIBLE);
                    includeLL.setVisibility(View.GONE);
                    emojiRe.setVisibility(View.VISIBLE);
                    if (voiceMode) {
                        voiceButton.setVisibility(View.GONE);
                        voiceView.setVisibility(View.VISIBLE);
                        imgvoice.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    emojiBuffer.delete(0, emojiBuffer.length());
                    emojiBuffer.append(editText.getText().toString());
                    functionPanelOpen = true;
                }
            }
        });
//点击输入框
        editText.setOnClickListener(new View.OnClickListener() {
            // Restores focus that the image mode removed and shows the keyboard after 100 ms. An
            // open panel is closed and any selected image is dropped, so a typed reply never
            // carries an image.
            @Override
            public void onClick(View v) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            imm.showSoftInput(editText, 0);
                        }
                    }
                }, 100L);
                if (plusRe.getVisibility() == View.VISIBLE) {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    plusRe.setVisibility(View.GONE);
                    functionPanelOpen = false;

                }
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
//发送文本、图片、语音
        sendtv.setOnClickListener(new View.OnClickListener() {
            // Reads the text, then blocks further sends until a handler restores canSend.
            // Non-empty text always goes to the text check, even if an image is selected. Empty
            // text uploads the first selected image when the panel is open, and otherwise shows a
            // hint toast and re-enables sending.
            @Override
            public void onClick(View v) {
                replyContent = editText.getText().toString();
                if (canSend) {
                    canSend = false;
                    if (replyContent.equals("")) {
                        if (functionPanelOpen) {
                            if (selectedImages.size() > 0) {
                                String path = selectedImages.get(0).get("img").toString();
                                // Gallery picks keep their own file name after FileNameUtil's
                                // prefix. Camera shots (type "拍照") are named with that prefix plus
                                // a fixed suffix. The name becomes both the upload key and the tail
                                // of the public URL.
                                if (selectedImages.get(0).get("type").toString().equals("图库")) {
                                    // Example: the gallery path "/x/y/p1.jpg" gives the prefix
                                    // followed by "p1.jpg".
                                    imageFileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                                } else {
                                    imageFileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));
                                // The popup closes as soon as the upload starts; results arrive
                                // later through uiHandler.
                                uploadAndPostMedia(imageFileName, path, "2");
                                popupWindow.dismiss();
                            } else {
                                canSend = true;
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        } else {
                            canSend = true;
                            if (voiceMode) {
                                ToastUtil.getInstance(getApplicationContext()).show("请点击录音按钮");
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("请输入评论内容");
                            }
                        }

                    } else {
                        checkTextContent(replyContent);
                    }
                }

            }
        });
//输入内容发生变化
        editText.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged acts: the send button turns blue when the field holds text and
            // grey when it is empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    sendtv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });
//点击外部关闭popuwindow
        re_out.setOnClickListener(new View.OnClickListener() {
            // Tapping the outer area closes the popup and resets the panel flag, voice mode and
            // emoji buffer.
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                functionPanelOpen = false;
                voiceMode = false;
                emojiBuffer.delete(0, emojiBuffer.length());
            }
        });
    }

    /**
     * Bottom sheet kept in a local popup, so it does not replace popupWindow. The camera needs
     * permission code 15 and returns with code 105; the gallery returns with code 2. Every button
     * and the mask dismiss the sheet.
     */
    private void showPhotoPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_comment_img_popupwindow, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);// 拍摄
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);// 图库选取
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);// 取消
        RelativeLayout bgRe = (RelativeLayout) view.findViewById(R.id.bg_re);// 半透明遮罩层
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景，使点击返回键也能关闭弹窗
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popup.setFocusable(true);
        popup.showAtLocation(back_img, Gravity.BOTTOM, 0, 0);
        bgRe.setOnClickListener(new View.OnClickListener() { // 遮罩层
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() { // 拍摄
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(CommentDetailsActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CommentDetailsActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            15);
                    return;
                }
                //设置action
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //定义存放图片的File对象，第一个参数是存放图片的路径，第二个参数是图片的名称
                cameraFile = new File(imageDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri imageUri = FileProvider.getUriForFile(CommentDetailsActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    Uri imageUri = Uri.fromFile(cameraFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                startActivityForResult(intent, 105);
                popup.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() { // 选择本地照片
            public void onClick(View v) {
                Intent intent = new Intent(CommentDetailsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
                popup.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消按钮
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    //短暂显示的提示弹框
    private void showTipPopup(String title) {
        // Builds a short tip in popupWindow without showing it; the caller must call
        // showAtLocation. The tip is dismissed 500 ms later through the shared field.
        inflater = LayoutInflater.from(this);
        final View tipView = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //使其聚集
        popupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);
        TextView tv = (TextView) tipView.findViewById(R.id.tv);
        tv.setText(title);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500L);
    }

    //认证状态提示弹框，可前往完善资料
    private void showBusinessTip(String type) {
        // Builds the business-state tip in popupWindow and shows it at once. Close and cancel only
        // dismiss it. Go opens the medical profile screen for "医护" (medical staff) and the brand
        // profile screen for any other type, passing empty image lists and fromtype "1".
        inflater = LayoutInflater.from(this);
        final View tipView = inflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView cancel_tv = (TextView) tipView.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) tipView.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) tipView.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                if (type.equals("医护")) {
                    Intent intent = new Intent(CommentDetailsActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommentDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result appends every returned path, tagged "图库" (gallery), to the current
        // selection.
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                pickedImagePaths = data.getStringArrayListExtra("list");
                for (int a = 0; a < pickedImagePaths.size(); a++) {
                    String path = pickedImagePaths.get(a);
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", path);
                    map.put("type", "图库");
                    selectedImages.add(map);
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {//查看大图后回传的图片
            returnedImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            selectedImages.clear();
            selectedImages.addAll(returnedImages);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 105 && resultCode != RESULT_CANCELED) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                selectedImages.clear();
                Map<String, Object> map = new HashMap<>();
                map.put("img", cameraFile.getPath());
                map.put("type", "拍照");
                selectedImages.add(map);
                imageAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Handles results by request code: 5 storage for the picker (granted reopens it), 16 storage
     * for an upload, 15 camera and 1000 the recording set. 100 opens the settings dialog when any
     * permission is denied. Denials for codes 5, 15, 16 and 1000 show the matching permission tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPicker();
            } else {
                showPermissionTip("存储");
            }
        } else {
            if (requestCode == 70) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            } else if (requestCode == 16) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionTip("存储");
                }
            } else if (100 == requestCode) {
                boolean isHasPermission = false;
                for (int a = 0; a < grantResults.length; a++) {
                    if (grantResults[a] == PackageManager.PERMISSION_DENIED) {
                        isHasPermission = true;
                    }
                }
                if (isHasPermission) {
                    showPermissionDialog();
                }
            } else if (requestCode == 15) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionTip("相机");
                }
            } else if (requestCode == 1000) {
                // All results must be granted; the first one that is not stops the check and opens
                // the recording-and-storage tip.
                boolean isHasPermission = true;
                for (int a = 0; a < grantResults.length; a++) {
                    if (grantResults[a] != PackageManager.PERMISSION_GRANTED) {
                        isHasPermission = false;
                        break;
                    }
                }
                if (!isHasPermission) {
                    showPermissionTip("录音和存储");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The dialog is built once and reused. Its positive button opens the system app-details
     * settings for appPackage.
     */
    private void showPermissionDialog() {
        if (settingsDialog == null) {
            settingsDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + appPackage);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    }).create();
        }
        settingsDialog.show();
    }

    private void dismissPermissionDialog() {
        settingsDialog.cancel();
    }

    /**
     * Uses its own permissionPopupWindow field, so it never replaces popupWindow, and it is shown
     * immediately. The message names the missing permission, and the settings button opens the
     * app-details page.
     */
    private void showPermissionTip(String permission) {
        inflater = LayoutInflater.from(this);
        final View permissionView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopupWindow = new PopupWindow(permissionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //使其聚集
        permissionPopupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        permissionPopupWindow.setFocusable(true);
        permissionPopupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = (TextView) permissionView.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) permissionView.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) permissionView.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + permission + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPopupWindow.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopupWindow.dismiss();
            }
        });
    }

    //查看大图popwindow
    private void showBigImage(String path) {
        // Builds the full-size image view in popupWindow without showing it; the caller shows it.
        // Tapping the image dismisses it.
        inflater = LayoutInflater.from(this);
        final View lookView = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        popupWindow = new PopupWindow(lookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ImageView mphoto_view = (ImageView) lookView.findViewById(R.id.img);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.todaypreload)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        if (CommentDetailsActivity.this!=null&&!CommentDetailsActivity.this.isFinishing()&&Util.isOnMainThread()) {
            com.bumptech.glide.Glide.with(this).load(path).apply(options).into(mphoto_view);
        }
        mphoto_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {// 点击图片关闭
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Back is consumed and routed through navigateBack, so the cache entry is popped exactly as
     * with the toolbar button; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                navigateBack(fromPage);
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Pops this screen's cache entry. For a known origin label it restarts the matching detail
     * activity when dynamicFlag is "1", then finishes.
     */
    private void navigateBack(String type) {//返回
        List<CommentDetailSkipBean> list = CommentDetailCache.getInstance().getItems();
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            CommentDetailCache.getInstance().setItems(list);
        }
        if (type.equals("")) {
        } else {
            if (type.equals("话题详情")) {
                if (dynamicFlag.equals("1")) {
                    Intent intent = new Intent(CommentDetailsActivity.this, TopicDetailsActivity.class);
                    startActivity(intent);
                }
            } else if (type.equals("文章详情")) {
                if (dynamicFlag.equals("1")) {
                    //到文章详情
                    Intent intent = new Intent(CommentDetailsActivity.this, HealthInfoDetailsActivity.class);
                    startActivity(intent);
                }
            } else if (type.equals("视频详情")) {
                if (dynamicFlag.equals("1")) {
                    //到视频详情
                    Intent intent = new Intent(CommentDetailsActivity.this, VideoDetailsActivity.class);
                    startActivity(intent);
                }
            } else if (type.equals("微护周刊")) {
                if (dynamicFlag.equals("1")) {
                    //到周刊
                    Intent intent = new Intent(CommentDetailsActivity.this, WeihuWeeklyActivity.class);
                    startActivity(intent);
                }
            }
            finish();
        }
    }

    //获取虚拟导航栏高度：真实屏幕高度与可用高度之差
    @TargetApi(17)
    private int getNavigationBarHeight() {
        // Navigation bar height as the difference between the real display height and the usable
        // height. For example, 2340 real and 2214 usable give 126; a difference that is not
        // positive gives 0. getRealMetrics needs API 17.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeightPixels = dm.heightPixels;
        return realHeightPixels > heightPixels ? realHeightPixels - heightPixels : 0;
    }

    //判断虚拟键盘是否弹出
    private boolean isKeyboardVisible() {
        // Decor height minus the visible frame's bottom minus the navigation bar; any non-zero
        // result counts as a visible keyboard. For example, 2340 − 1400 − 0 = 940 gives true.
        int keyHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int dis = keyHeight - r.bottom - getNavigationBarHeight();

        if (dis == 0) {
            return false;
        } else {
            return true;
        }
    }

    //隐藏虚拟键盘
    private void hideKeyboard(Activity activity, View view) {
        // Any exception from the input method calls is swallowed, so a failed hide leaves the
        // keyboard as it was.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases the player and drops every pending delayed task and upload message, so none of them
     * touch views after destruction. Glide requests tied to this activity are then paused on the
     * main thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        delayHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if(Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Static handler that holds the activity through a WeakReference, so queued upload messages do
     * not keep a destroyed screen alive. Message 1 clears the sent image, 2 re-enables sending
     * after a failed image upload, and 4 hides the voice upload spinner.
     */
    static class CommentDetailsHandler extends Handler {
        WeakReference<CommentDetailsActivity> mActivityReference;

        CommentDetailsHandler(CommentDetailsActivity activity) {
            mActivityReference = new WeakReference<CommentDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CommentDetailsActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.selectedImages.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.compactTip = true;
                        activity.pendingReload = true;
                        break;
                    case 2:
                        activity.canSend = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                    case 4:
                        if (activity.voice_progress_re.getVisibility() == View.VISIBLE) {
                            activity.voice_progress_re.setVisibility(View.GONE);
                            activity.voice_progress_v.getIndicator().stop();
                            activity.voice_progress_v.invalidate();
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Builds the refresh or load-complete tip without showing it. The refresh text is placed below
     * the status bar plus 50 dp. The load text sits above the navigation bar plus 60 or 200 dp,
     * chosen by compactTip. For example, a 72 px status bar at density 3.0 gives a top margin of
     * 222 px. The tip is dismissed after 500 ms.
     */
    @TargetApi(17)
    private void showRefreshTip(String type) {
        inflater = LayoutInflater.from(this);
        final View tipView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);
        int marginTop = (int) (StatusBarUtil.getStatusBarHeight() + 50 * screenScale);
        int marginBottom = 0;
        marginBottom = compactTip ? (int) (60 * screenScale + NavigationBarUtil.getNavigationBarHeight(this)) : (int) (200 * screenScale + NavigationBarUtil.getNavigationBarHeight(this));
        TextView tv1 = (TextView) tipView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) tipView.findViewById(R.id.tv2);
        if (type.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, marginTop, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, marginBottom);
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 500L);
    }

    //设置view的margin
    public static void setViewMargins(View v, int start, int start1, int end, int end1) {
        // The four ints go to setMargins as left, top, right, bottom, in that order. Nothing
        // happens when the view's layout params carry no margins.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(start, start1, end, end1);
            v.requestLayout();
        }
    }


}
