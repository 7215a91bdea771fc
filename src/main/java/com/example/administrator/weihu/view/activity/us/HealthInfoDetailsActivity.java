/*
 * Shows one article with its reply thread, and lets a signed-in user like, collect, share and
 * reply to it. The article id comes from the newest entry in HealthInfoDetailSkipCache.
 * loadNewsDetail fills the WebView, counters and labels, then calls loadParentReplies(1), which
 * pages replies and calls loadRelatedNews once the last page arrives and the article has tags.
 * Replies pass through checkTypeThenOpen and checkPermissionsThenShow into showCommentPopup. Text
 * goes through checkTextAntispam, while images and voice go through uploadOssFile; both end in
 * addParentReply. Most popups share the mainPopup field, so each builder must run before
 * mainPopup.showAtLocation.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.CommentDetailCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.LabelSkipStore;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.bean.HealthInfoRelateEntity;
import com.example.administrator.weihu.model.bean.LabelSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.CommentListAdapter;
import com.example.administrator.weihu.view.adapter.HealthArticleAdapter;
import com.example.administrator.weihu.view.adapter.ReleaseTopicAdapter;
import com.example.administrator.weihu.view.adapter.HealthLabelAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorReplyActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.MyCollectionActivity;
import com.example.administrator.weihu.view.activity.my.MyReplyActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.google.gson.Gson;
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
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Screen state lives in fields rather than locals because the network callbacks read and update it
 * after their requests return: newsId, auditState, the paging counters, the like and collect
 * flags, and the reply lists.
 */
public class HealthInfoDetailsActivity extends BaseActivity{
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.articletitle_tv)
    TextView articletitle_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.heat_tv)
    TextView heat_tv;
    @BindView(R.id.praise_tv)
    TextView praise_tv;
    @BindView(R.id.total_tv)
    TextView total_tv;
    @BindView(R.id.like_img)
    ImageView like_img;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.store_img)
    ImageView store_img;
    @BindView(R.id.store_ll)
    LinearLayout store_ll;
    @BindView(R.id.talktv)
    TextView talktv;
    @BindView(R.id.imgvoice)
    ImageView imgvoice;
    @BindView(R.id.imgadd)
    ImageView imgadd;
    @BindView(R.id.imgemoj)
    ImageView imgemoj;
    /**
     * Reply list; its layout manager refuses vertical scrolling so drags reach the enclosing
     * pull-to-refresh ScrollView instead of being taken by the list.
     */
    @BindView(R.id.recy_comment)
    RecyclerView recy_comment;
    /**
     * Pull-to-refresh container for the whole page: pulling down reloads the article, pulling up
     * appends the next reply page.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    /**
     * Renders the article HTML passed in by loadNewsDetail; HealthWebViewClient restyles its
     * images after each load.
     */
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.recyclerview_label)
    RecyclerView label_recy;
    @BindView(R.id.topic_re)
    RelativeLayout topic_re;
    @BindView(R.id.topic_v)
    View topic_v;
    @BindView(R.id.video_v)
    View video_v;
    @BindView(R.id.video_re)
    RelativeLayout video_re;
    @BindView(R.id.video_grid)
    GridView video_grid;
    /**
     * Shown by loadParentReplies when the returned reply page has no rows, hidden as soon as a
     * page with rows arrives.
     */
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    /**
     * Loading indicator shown while a recorded voice file is uploading; uploadHandler message 4
     * stops and hides it.
     */
    @BindView(R.id.voice_progress_v)
    AVLoadingIndicatorView voice_progress_v; //语音进度
    @BindView(R.id.voice_progress_re)
    RelativeLayout voice_progress_re;
    @BindView(R.id.listview_comment)
    ListView listview_comment;
    /**
     * Related-articles list backed by relateList through HealthArticleAdapter; tapping a row
     * reloads this same screen with that article.
     */
    @BindView(R.id.health_ls)
    ListView health_ls;
    /**
     * Container of the related section; loadParentReplies makes it visible only on the last reply
     * page, and a related-row tap hides it again.
     */
    @BindView(R.id.relate_ll)
    LinearLayout relate_ll;
    @BindView(R.id.listview_related)
    ListView listview_related;
    @BindView(R.id.recy_include)
    RecyclerView recy_include;

    /**
     * Source of the cached signed-in user, read under the key "userEntity" in onCreate and again
     * after a login event.
     */
    private DataCache cacheManager;
    private Gson gson;
    /**
     * May be null when nothing is cached; initView checks for null before loading the audit state.
     * A user type of -1 is treated throughout as signed out and sends the user to login.
     */
    UserEntity currentUser;
    /**
     * Copied from the "isFirst" preference in checkTypeThenOpen; checkPermissionsThenShow uses it
     * to tell a first-ever request apart from a repeat request after a denial.
     */
    private boolean isFirstRequest;
    private LayoutInflater inflater;
    /**
     * Shared by the comment panel, the short tips, the certification prompt, the large-image view
     * and the refresh tip. Each builder assigns a new PopupWindow here, so a later builder
     * replaces the reference to the earlier one.
     */
    private PopupWindow mainPopup;  //主面板管理类
    private PopupWindow sharePopup;  //分享管理类
    private PopupWindow permissionPopup;  //权限弹框

    /**
     * True while the comment panel shows the hold-to-record button instead of the text box;
     * send_tv uses it to choose which empty-input toast to show.
     */
    private boolean isVoiceMode = false;
    /**
     * True while the function area below the text box is open, for either the image picker or the
     * emoji grid. With an empty text box, send_tv treats this as an image reply.
     */
    private boolean isImageMode = false;
    /**
     * Chooses the bottom margin used in showRefreshTip (60dp when true, 200dp when false); it is
     * set back to true after each successful reply.
     */
    private boolean isFirstPage = true;
    /**
     * One map per article tag under the key "label"; it backs the horizontal label strip and is
     * rebuilt by loadNewsDetail.
     */
    private ArrayList<Map<String, Object>> labelList = new ArrayList<Map<String, Object>>();
    /**
     * Images picked for a reply, each map holding "img" (local path) and "type" ("图库" for gallery,
     * "拍照" for camera). send_tv uploads only entry 0, and the picker cell refuses a second image.
     */
    private ArrayList<Map<String, Object>> selectedImages = new ArrayList<Map<String, Object>>();  //已经选择的图片
    /**
     * List returned from the preview screen (request 20); its contents replace selectedImages.
     */
    private ArrayList<Map<String, Object>> previewImages = new ArrayList<Map<String, Object>>();  //查看大图图片
    private List<View> emojiPages;
    private ViewPagerAdapter emojiPagerAdapter;
    /**
     * Number of emoji pages, ceil(icons / emojiPageSize); with 58 codes and 21 per page this is 3.
     */
    private int emojiPageCount;
    File cameraImageFile;
    /**
     * Directory for camera captures; showImagePickPopup creates the output file here and
     * onActivityResult reads its path back.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/" + "com.example.administrator.weihu" + "/files/";
    /**
     * Share link for the current article; it is rebuilt from newsId whenever newsId changes.
     */
    private String shareUrl = "";
    /**
     * Share image, title and description, all filled from the article detail response; shareTitle
     * also feeds the toolbar title after scrolling.
     */
    private String shareImageUrl = "";
    private String shareTitle = "";
    private String shareDesc = "";
    /**
     * Share grid rows; buildShareItems appends one map per entry of shareNames and shareIcons,
     * which must stay the same length.
     */
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
    private String[] shareNames = new String[]{"微信","朋友圈","QQ好友","QQ空间"};
    private int[] shareIcons = new int[]{R.mipmap.weixin,R.mipmap.pengyouquan,R.mipmap.qq,R.mipmap.qzon};
    /**
     * Grid position of the last tapped share target (0 to 3); onRestart maps it to the shareType
     * reported to the server.
     */
    private int shareIndex = 0;
    private HealthArticleAdapter relateAdapter;
    private ArrayList<Map<String, Object>> relateList = new ArrayList<Map<String, Object>>();
    AlertDialog settingsDialog;  //提示没权限弹框
    private String newsId = "";
    /**
     * Cleared while addLikeOfNews is in flight so a second tap cannot send another article like;
     * both response paths set it back.
     */
    private Boolean canLike = true;
    /**
     * Whether the current user has liked the article; set from the detail response and set
     * optimistically on tap.
     */
    private Boolean isLiked = false;
    private Boolean isCollected = false;
    /**
     * Set to "1" by a TitleHolder login event; navigateBack then posts LabelHolder("1") before
     * leaving.
     */
    private String loginState = "";
    private int pageIndex = 1;
    /**
     * Reply entities for the visible thread; index i here pairs with index i in commentLikeList,
     * and row view tags are parsed as this index.
     */
    List<CommentDetailsListEntity> list = new ArrayList<CommentDetailsListEntity>();
    private CommentListAdapter commentAdapter;
    /**
     * Scratch value reused for each reply row while parsing: 1 when the current user liked that
     * reply, 2 when not.
     */
    private int likeState = -1; //点赞状态，1，已点赞，2，未点赞
    private String doctorType = "";
    ShareGridAdapter shareAdapter;
    private String commentText = "";
    private ReleaseTopicAdapter imageAdapter;
    private boolean canRefreshList = true;
    /**
     * Page count from the last reply response; pull-up loads only while nextPage does not exceed
     * it.
     */
    private int totalPages = 1;
    /**
     * Next reply page to request, set to page + 1 after each successful load; onPullRefreshDone
     * reads 2 as a fresh first page and larger values as an appended page.
     */
    private int nextPage = 1;
    /**
     * Stops overlapping pull-up requests: it is cleared when a pull-up starts and set again by the
     * reply callbacks.
     */
    private boolean canLoadMore = true;
    /**
     * Origin screen name from the skip cache; navigateBack uses it to decide where to go back to.
     */
    private String fromPage = "";
    private String sourceId = "";
    /**
     * Certification state from loadAuditStatus: 2 allows gated actions, -1 or 3 opens the
     * certification prompt, and 1 shows a toast. The initial 0 matches none of these branches, so
     * gated actions do nothing until the status arrives.
     */
    private int auditState = 0; //认证状态
    private HealthLabelAdapter labelAdapter;
    /**
     * Plain tag strings for the article, sent as a JSON array by loadRelatedNews; an empty list
     * stops the related section from being shown.
     */
    private List<String> tags = new ArrayList<String>();
    private List<HealthInfoRelateEntity.DataBean> relatedNews = new ArrayList<HealthInfoRelateEntity.DataBean>();
    /**
     * Hexadecimal Unicode code points, one per emoji cell; index i pairs with the drawable named
     * "wh" + (i + 1) in loadEmojiIcons. There are 58 entries.
     */
    private String[] emojiCodes = new String[]{
            "1F601","1F602","1F603","1F604","1F605","1F606","1F609","1F60A","1F60B","1F60C","1F60D","1F60F",
            "1F612","1F613","1F614","1F616","1F618","1F61A","1F61C","1F61D","1F61E","1F620","1F621","1F622",
            "1F623","1F624","1F625","1F628","1F629","1F62A","1F62B","1F62D","1F630","1F631","1F632","1F633",
            "1F635","1F637","1F638","1F639","1F63A","1F63B","1F63C","1F63D","1F63E","1F63F","1F640","1F645",
            "1F646","1F647","1F648","1F649","1F64A","1F64B","1F64C","1F64D","1F64E","1F64F"};
    /**
     * With 21 cells per page, 58 codes fill pages of 21, 21 and 16.
     */
    private int emojiPageSize = 21; //单页显示多少个表情
    /**
     * Zero-based page currently shown by the emoji pager; it is used to turn a cell position into
     * an index into emojiCodes.
     */
    private int emojiPageIndex = 0; //当前表情页面标记
    /**
     * Text the emoji grid writes into the box. Each emoji tap appends to it and replaces the
     * EditText content with it, so typed text survives only if it was copied in when the emoji
     * panel opened.
     */
    StringBuilder emojiBuffer = new StringBuilder();

    /**
     * Guard against sending a reply twice: send_tv clears it, and the antispam, upload and reply
     * callbacks set it back.
     */
    private boolean isSubmitReady = true;  //回复防多次点击
    /**
     * Set when a pull gesture starts a load; when it is set, a successful reply load calls
     * onPullRefreshDone to end the indicator and show the tip.
     */
    private boolean isRefreshing = false;
    /**
     * Delay in milliseconds before the pull indicator is completed and the refresh tip is shown.
     */
    private final long delayMillis = 500;
    /**
     * Preference file "voicesflag"; its only key used here is "isFirst", which records whether the
     * permissions have been requested before.
     */
    SharedPreferences prefs;  //数据存储
    SharedPreferences.Editor prefsEditor;

    private boolean isCommentOpen = true;
    /**
     * Length of the last recording in whole seconds, the recorder value truncated and then plus
     * one, sent as "seconds" with a voice reply.
     */
    private int voiceSeconds = 0;  //录音时长
    /**
     * File-name part of the last recording path; the voice upload result builds the object URL
     * from it.
     */
    private String voiceFileName;  //录音文件名
    private String voiceLocalPath;   //录音本地路径
    /**
     * Created when a voice reply is tapped; released and set to null on completion and in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;  //播放录音

    /**
     * OSS endpoint handed to OssUploader together with the temporary credentials fetched by
     * uploadOssFile.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary OSS credentials, overwritten on each upload from the server's role response.
     */
    private String ossAccessKeyId = "";
    private String ossAccessKeySecret = "";
    private String ossSecurityToken = "";
    /**
     * Object name for an image reply: a FileNameUtil prefix plus the gallery file name, or plus a
     * fixed name for camera shots.
     */
    private String imageFileName = "";  //上传图片文件名
    /**
     * Per-reply like data as {"state": Boolean, "num": Integer}, aligned by index with list; it is
     * handed to the adapter through setData and updated optimistically on a like tap.
     */
    private ArrayList<Map<String, Object>> commentLikeList = new ArrayList<Map<String, Object>>();  //评论点赞列表

    private final int requestCodeBase = 100;
    /**
     * The three permissions the comment panel needs; checkPermissionsThenShow requests them
     * together under request code 1000.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};  //需要权限
    List<String> pendingList = new ArrayList<>();
    String appPackageName = "com.example.administrator.weihu";
    /**
     * Launcher icon decoded once in onCreate and passed to every ShareUtil call; it is recycled in
     * onDestroy.
     */
    Bitmap appIcon;
    NavigationBarUtil viewSizeHelper;
    /**
     * Posts the delayed popup dismissals and refresh completions; its pending work is removed in
     * onDestroy.
     */
    Handler uiHandler = new Handler();
    /**
     * Set when a share target is tapped and cleared in onResume; onRestart uses it to report a
     * share after returning from the sharing app.
     */
    private boolean shareOpened;  //是否打开分享，处于打开分享时会有onRestart回调
    /**
     * True between onResume and onPause; onRestart's delayed check reads it.
     */
    private boolean isResumed;

    /**
     * Views must be bound by ButterKnife before initView configures them. prefs is assigned after
     * initView because only later click handlers read it.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_info_details);
        ButterKnife.bind(this);
        // Decoded once here and reused for every share call.
        appIcon= BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        viewSizeHelper = new NavigationBarUtil();
        cacheManager = DataCache.getInstance(this);
        gson = new Gson();
        // The cast requires that whatever is cached under "userEntity" is a UserEntity.
        currentUser = (UserEntity)cacheManager.getAsObject("userEntity");
        // EventBus rejects a second registration of the same subscriber, hence the check before
        // register.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        prefs = getSharedPreferences("voicesflag", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Runs on the main thread when a TitleHolder is posted. Title "1" records the login, reloads
     * the cached user and reruns initView, which fetches the article again so the like and collect
     * state match the newly signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder titleHolder){
        if(titleHolder.getTitle().equals("1")){
            loginState = titleHolder.getTitle();
            // cacheManager is assigned in onCreate; this covers an event delivered before that
            // assignment.
            if(cacheManager == null){
                cacheManager = DataCache.getInstance(this);
            }
            currentUser = (UserEntity)cacheManager.getAsObject("userEntity");
            initView();
        }
    }

    /**
     * Reads the target article from the skip cache, starts loading it, and wires the label strip,
     * reply list, related list, WebView and scroll listener. It runs from onCreate and again after
     * a login event, so the adapters and listeners are created fresh each time.
     */
    private void initView(){
        List<HealthInfoDetailSkipBean> infoDetailSkipBeanList = HealthInfoDetailSkipCache.getInstance().getItems();
        // The newest entry is the article this screen was opened for. With an empty cache, newsId,
        // sourceId and fromPage keep their previous values, which are empty strings on the first
        // run.
        if(infoDetailSkipBeanList.size() > 0){
            newsId = infoDetailSkipBeanList.get(infoDetailSkipBeanList.size() - 1).getId();
            sourceId = infoDetailSkipBeanList.get(infoDetailSkipBeanList.size() - 1).getForId();
            fromPage = infoDetailSkipBeanList.get(infoDetailSkipBeanList.size() - 1).getFrom();
        }
        shareUrl = "http://prod.m.app.example/#/newsDetail?newsId=" + newsId;
        loadNewsDetail();
        if(currentUser != null){
            // Only user types 2 and 4 need the certification state; for other users auditState
            // stays 0.
            if(currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                loadAuditStatus();
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        label_recy.setLayoutManager(layoutManager);
        labelAdapter = new HealthLabelAdapter(this, labelList);
        label_recy.setAdapter(labelAdapter);
        // A label tap logs an analytics event, appends a LabelSkipBean with origin "文章详情" and the
        // label text as its id to LabelSkipStore, then opens LabelActivity.
        labelAdapter.setOnItemClickListener(new HealthLabelAdapter.OnLabelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> value = new HashMap<String, String>();
                value.put("type", "文章详情");
                MobclickAgent.onEventValue(HealthInfoDetailsActivity.this, "30010", value, 1);
                List<LabelSkipBean> labelSkipBeanList = LabelSkipStore.getInstance().getItems();
                LabelSkipBean labelSkipBean = new LabelSkipBean();
                labelSkipBean.setFrom("文章详情");
                labelSkipBean.setId(labelList.get(position).get("label").toString());
                labelSkipBeanList.add(labelSkipBean);
                LabelSkipStore.getInstance().setItems(labelSkipBeanList);
                startActivity(new Intent(HealthInfoDetailsActivity.this, LabelActivity.class));
            }
        });
        // Vertical scrolling is disabled so the reply list does not compete with the outer
        // pull-to-refresh ScrollView for drags.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁掉RecycleView滚动
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_comment.setLayoutManager(manager);
        // The adapter receives the reply entities plus the like and avatar listeners; like data is
        // supplied separately through setData after each load.
        commentAdapter = new CommentListAdapter(list, HealthInfoDetailsActivity.this, likeClickListener, avaterClickListener);
        recy_comment.setAdapter(commentAdapter);
        // A reply tap appends a CommentDetailSkipBean carrying this article id, the replier's user
        // id and the reply id, with dynamic "0", then opens CommentDetailsActivity.
        commentAdapter.setOnItemClickListener(new CommentListAdapter.OnCommentItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CommentDetailSkipBean> commentDetailSkipBeanList = CommentDetailCache.getInstance().getItems();
                CommentDetailSkipBean commentDetailSkipBean = new CommentDetailSkipBean();
                commentDetailSkipBean.setFrom("文章详情");
                commentDetailSkipBean.setDetailId(newsId);
                commentDetailSkipBean.setUserId(list.get(position).getUserId() + "");
                commentDetailSkipBean.setFirstCommentId(list.get(position).getItemId() + "");  //评论id
                commentDetailSkipBean.setDynamic("0");
                commentDetailSkipBeanList.add(commentDetailSkipBean);
                CommentDetailCache.getInstance().setItems(commentDetailSkipBeanList);
                startActivity(new Intent(HealthInfoDetailsActivity.this, CommentDetailsActivity.class));
            }
        });
        initPullToRefresh();
        relateAdapter = new HealthArticleAdapter(relateList, HealthInfoDetailsActivity.this);
        health_ls.setAdapter(relateAdapter);
        // A related-article tap swaps the newest skip-cache entry for one with the new id, keeping
        // fromPage and sourceId, instead of pushing a new entry. Back navigation from the new
        // article therefore still returns to the original origin.
        health_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                newsId = relateList.get(position).get("id").toString();
                List<HealthInfoDetailSkipBean> infoDetailSkipBeanList = HealthInfoDetailSkipCache.getInstance().getItems();
                if(infoDetailSkipBeanList.size() > 0){
                    infoDetailSkipBeanList.remove(infoDetailSkipBeanList.size() - 1);
                    HealthInfoDetailSkipBean infoDetailSkipBean = new HealthInfoDetailSkipBean();
                    infoDetailSkipBean.setFrom(fromPage);
                    infoDetailSkipBean.setId(newsId);
                    infoDetailSkipBean.setForId(sourceId);
                    infoDetailSkipBeanList.add(infoDetailSkipBean);
                    HealthInfoDetailSkipCache.getInstance().setItems(infoDetailSkipBeanList);
                }
                shareUrl = "http://prod.m.app.example/#/newsDetail?newsId=" + newsId;
                Map<String, String> value = new HashMap<String, String>();
                value.put("type", "相关推荐");
                MobclickAgent.onEventValue(HealthInfoDetailsActivity.this, "20009", value, 1);
                // Reloads this screen in place; the title is cleared and the related section
                // hidden until the new reply pages decide its visibility again.
                loadNewsDetail();
                title_tv.setText("");
                relate_ll.setVisibility(View.GONE);
            }
        });
        //WebView加载web资源
        WebSettings webSettings = webview.getSettings();
        //获得webview的设置项
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lets the page scale to the screen width, together
        // with the viewport meta tag added in loadNewsDetail.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The WebView gets no file: access; the article HTML is supplied as a string, not loaded
        // from a file.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript is enabled above because this client's onPageFinished runs injectImageStyle,
        // which is a javascript: URL.
        webview.setWebViewClient(new HealthWebViewClient());
        //滑动监听
        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the article title in the toolbar only after the page has scrolled past 150
                // px. For example, scrollY 120 leaves it blank and scrollY 200 shows shareTitle.
                // The title is updated only on ACTION_MOVE.
                int scrollY = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //手指按下

                        break;
                    case MotionEvent.ACTION_UP: //手指离开后触发

                        break;
                    case MotionEvent.ACTION_MOVE:  //手指滑动
                        scrollY = ((ScrollView) scrollView.getRefreshableView()).getScrollY();
                        if (scrollY <= 0) {
                            title_tv.setText("");
                        } else if (scrollY > 0 && scrollY <= 150) {
                            title_tv.setText("");
                        } else {
                            title_tv.setText(shareTitle);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling and
                // pull-to-refresh keep working.
                return false;
            }
        });
    }

    /**给scrollview设置刷新*/
    private void initPullToRefresh() {
        // BOTH enables pulling down (reload article and first reply page) and pulling up (next
        // reply page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView)scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        //PullToRefresh标题的初始化
        ILoadingLayout start = scrollView.getLoadingLayoutProxy(true, false);
        // Labels for the top pull header; the next block sets the bottom load footer.
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新");
        start.setReleaseLabel("松开刷新");
        //PullToRefresh标题的初始化
        ILoadingLayout end = scrollView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载");
        end.setRefreshingLabel("正在载入...");
        end.setReleaseLabel("松开加载更多");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down reloads the whole article; loadNewsDetail clears the reply lists and
            // requests page 1, and the certification state is refetched for types 2 and 4.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载最新数据
                isRefreshing = true;
                // isRefreshing, set just before, makes the page-1 response call onPullRefreshDone.
                loadNewsDetail();
                if(currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                    loadAuditStatus();
                }
            }
            // Pull-up requests nextPage while it does not exceed totalPages. For example, with
            // pageCount 3, page 1 sets nextPage to 2, page 2 sets 3, page 3 sets 4, and the next
            // pull shows the no-more toast.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载更多数据
                if(canLoadMore){
                    // Cleared before the request so a second pull cannot start another page; the
                    // loadParentReplies callbacks set it back.
                    canLoadMore = false;
                    if(nextPage <= totalPages){
                        isRefreshing = true;
                        loadParentReplies(nextPage);
                    }else{
                        ToastUtil.getInstance(HealthInfoDetailsActivity.this).show(getResources().getString(R.string.not_more_datas));
                        // Completion is posted after delayMillis rather than called inside the
                        // refresh callback.
                        uiHandler.postDelayed(new Runnable() {
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, delayMillis);
                    }
                }else{
                    // Pull-up while a page is still loading only completes the indicator.
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /**加载完数据后调用这个方法回复原来的状态*/
    public void onPullRefreshDone(){
        // After 500 ms, ends the pull indicator and shows a tip chosen by nextPage. A value of 2
        // means page 1 was just loaded (a refresh); larger values mean an appended page.
        // showRefreshTip builds mainPopup and this code then shows it.
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                scrollView.onRefreshComplete();
                isRefreshing = false;
                if(nextPage == 2){
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else if(nextPage > 2){
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, delayMillis);

    }

    /**加载表情图标*/
    private void loadEmojiIcons(){
        // Builds one map per emoji code, keyed by its index as a string and holding the drawable
        // id found by name ("wh1", "wh2" and so on). getIdentifier returns 0 when no such drawable
        // exists. The list is rebuilt on each call, so its size always equals emojiCodes.length.
        emojiIcons = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int imageId = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName()); //通过名称获取到图片的id
            Map<String, Object> item = new HashMap<String, Object>();
            item.put(i + "", imageId);
            emojiIcons.add(item);
        }
    }

    /**webview加载图片适应宽高*/
    private void injectImageStyle() {
        // Runs a javascript: URL that caps every img at 100% of the page width with automatic
        // height, keeping the aspect ratio. It depends on JavaScript being enabled in initView and
        // runs after each page finishes loading.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Restyles images once the article HTML finishes loading, and keeps link taps inside this
     * WebView.
     */
    private class HealthWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageStyle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links are reloaded in this WebView; any other scheme is dropped,
            // because true is returned in every case.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true; //返回false去加载url（url是指超链接），返回true时不会去加载url，此时就需要我们自己手动去加载
        }
    }

    /**获取相关推荐*/
    private void loadRelatedNews(){
        // Fetches articles related to the current tags, sent as a Gson JSON array such as
        // ["a","b"], with relationNewsId set to this article. On code 200 it rebuilds relateList
        // as flat maps for HealthArticleAdapter; network errors leave the list unchanged.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/topic/moreOfNews")
                .addParams("tags", gson.toJson(tags))
                .addParams("relationNewsId", newsId)
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The numeric code is turned into a string and compared with "200"; every
                    // request callback here uses this same pattern.
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Both lists are cleared before refilling, so repeated calls, one per
                        // last-page reply load, do not duplicate rows.
                        relateList.clear();
                        relatedNews.clear();
                        HealthInfoRelateEntity relatePojo = gson.fromJson(jsonObject.toString(), HealthInfoRelateEntity.class);
                        relatedNews.addAll(relatePojo.getData());
                        if(relatedNews.size() > 0){
                            for(int i = 0; i < relatedNews.size(); i++){
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("title", relatedNews.get(i).getTitle());
                                // Counts are stored as strings.
                                item.put("comment", relatedNews.get(i).getReplyCount() + "");
                                item.put("heat", relatedNews.get(i).getHot() + "");
                                item.put("img", relatedNews.get(i).getImage());
                                item.put("from", relatedNews.get(i).getFrom());
                                item.put("id", relatedNews.get(i).getId() + "");
                                item.put("source", relatedNews.get(i).getSource());
                                item.put("brief", relatedNews.get(i).getBrief());
                                relateList.add(item);
                            }
                        }
                        // Notified even when the response is empty, so rows from a previous
                        // article disappear.
                        relateAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

    }

    /**点赞*/
    private void likeReply(String replyId){
        // Sends a like for one reply. likeClickListener has already updated the row
        // optimistically, so a network error changes nothing on screen. On code 200 it shows a tip
        // that includes any score; for example, score 2 gives "点赞成功,+2积分".
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/common/addRepLike")
                .addParams("replyId", replyId)
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        // getInt throws JSONException when "score" is missing, which the catch
                        // below logs; no tip is shown then.
                        if(dataObject.getInt("score") > 0){
                            showTip("点赞成功,+" + dataObject.getInt("score") + "积分");
                            // showTip only builds mainPopup and schedules its dismissal after 500
                            // ms; this call makes it visible.
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else{
                            showTip("点赞成功");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**获取文章详情*/
    private void loadNewsDetail(){
        // Loads the article by newsId and fills the page. On code 200 it also resets the reply
        // state and requests page 1 of the replies, so every detail load, including pull-down
        // refreshes and related-article taps, rebuilds the thread.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/topic/detailOfNews")
                .addParams("newsId", newsId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only the pull indicator is ended; the page keeps whatever
                // it showed before.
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
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Cleared before the tags are parsed below, so a reload does not append
                        // duplicate labels.
                        labelList.clear();
                        tags.clear();
                        // The content gets a viewport meta head so it renders at device width
                        // without user zoom. A null base URL makes relative links resolve against
                        // about:blank.
                        webview.loadDataWithBaseURL(null, "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\"></head>" + dataObject.getString("content"),"text/html","UTF-8",null);
                        time_tv.setText(dataObject.getString("posttime"));
                        heat_tv.setText(dataObject.getInt("hot") + "");
                        praise_tv.setText(dataObject.getInt("likeCount") + "");
                        shareImageUrl = dataObject.getString("image");
                        shareTitle = dataObject.getString("title");
                        articletitle_tv.setText(shareTitle);
                        // The share description is the first 60 characters of the content after
                        // HTML is stripped and "&nbsp;" removed. A 200-character text gives
                        // characters 0 to 59; a 40-character text is used whole.
                        String removeTagsHtml = stripHtml(dataObject.getString("content")).replace("&nbsp;","");
                        shareDesc = removeTagsHtml.substring(0, Math.min(60, removeTagsHtml.length()));
                        // The server's like and collection flags set both the icons and isLiked
                        // and isCollected; canLike is left as it is.
                        if(dataObject.getBoolean("like")){  //有点赞
                            like_img.setImageResource(R.mipmap.blue_like);
                            isLiked = true;
                        }else{
                            like_img.setImageResource(R.mipmap.black_like);
                            isLiked = false;
                        }
                        if(dataObject.getBoolean("collection")){  //有收藏
                            store_img.setImageResource(R.mipmap.selectcollection);
                            isCollected = true;
                        }else{
                            store_img.setImageResource(R.mipmap.black_collection);
                            isCollected = false;
                        }
                        // "paper" is optional. When true the share button is hidden but keeps its
                        // layout space (INVISIBLE); when the key is absent the button keeps its
                        // visibility from the previous article.
                        if(dataObject.has("paper")){
                            if(dataObject.getBoolean("paper")){
                                share_img.setVisibility(View.INVISIBLE);
                            }else{
                                share_img.setVisibility(View.VISIBLE);
                            }
                        }
                        // This raw count is replaced by loadParentReplies with the "（n条）" form
                        // once the replies arrive.
                        total_tv.setText(dataObject.getInt("replyCount") + "");
                        // Each tag feeds both the label strip (labelList) and the plain list
                        // (tags) used by loadRelatedNews.
                        for(int i = 0; i < dataObject.getJSONArray("tags").length(); i++){
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("label", dataObject.getJSONArray("tags").get(i).toString());
                            labelList.add(item);
                            tags.add(dataObject.getJSONArray("tags").get(i).toString());
                        }
                        labelAdapter.notifyDataSetChanged();
                        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                        // The view is scrolled to the top first, because this may be a new
                        // article. Both reply lists are cleared before page 1 is requested, since
                        // loadParentReplies only appends rows.
                        list.clear();
                        commentLikeList.clear();
                        loadParentReplies(1); //回复的列表
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**获取认证信息*/
    private void loadAuditStatus(){
        // Stores the integer in "data" as auditState. Network errors and other codes keep the
        // previous value, which is 0 before the first answer.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/common/getInfoStatus")
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        auditState = JsonUtils.getInt(jsonObject, "data");
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * ButterKnife routes taps on these eight views here. The four reply entry points differ only
     * in the type string passed to checkTypeThenOpen.
     */
    @OnClick({R.id.back_img, R.id.like_ll, R.id.store_ll, R.id.share_img,
            R.id.talktv, R.id.imgvoice, R.id.imgadd, R.id.imgemoj})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_img:
                //结束当前界面
                navigateBack(fromPage);
                break;
            case R.id.talktv: //说点什么
                checkTypeThenOpen("文本");
                break;
            case R.id.imgvoice:  //语音
                checkTypeThenOpen("语音");
                break;
            case R.id.imgadd:  //添加图片
                checkTypeThenOpen("图片");
                break;
            case R.id.imgemoj:  //表情
                checkTypeThenOpen("表情");
                break;
            case R.id.like_ll:  //点赞
                // A user type of -1 is handled as signed out and sent to login before any like
                // logic runs.
                if(currentUser.getUserType() == -1){
                    goToLogin();
                }else{
                    // Types 2 and 4 must be certified (auditState 2) to like, unless their
                    // userInfoOne is "造口服务志愿者" or "社会其他人士". Every other type likes without the
                    // certification check.
                    if(currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                        //医护专家和厂商先验证认证和分类
                        if (!currentUser.getUserInfoOne().equals("造口服务志愿者") && !currentUser.getUserInfoOne().equals("社会其他人士")) {
                            if (auditState == 2) {
                                // The like is applied optimistically: icon and count change before
                                // the request, and canLike stays false until addLikeOfNews
                                // answers. For example, "12" becomes "13", and a network error
                                // turns it back to "12".
                                if (canLike) {
                                    if (isLiked) {
                                        showTip("你已经赞过了哦");
                                        mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    } else {
                                        like_img.setImageResource(R.mipmap.blue_like);
                                        // parseInt on the displayed text requires praise_tv to
                                        // hold a plain integer, which loadNewsDetail sets from
                                        // "likeCount".
                                        praise_tv.setText(Integer.parseInt(praise_tv.getText().toString()) + 1 + "");
                                        addLikeOfNews();
                                        isLiked = true;
                                        canLike = false;
                                    }
                                }
                            } else if (auditState == -1 || auditState == 3) {
                                if (currentUser.getUserType() == 2) {
                                    showBusinessStateTip("医护");

                                } else {
                                    showBusinessStateTip("厂商");

                                }
                            } else if (auditState == 1) {
                                ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                            }
                        } else { //只对志愿者和社会人士
                            if (canLike) {
                                if (isLiked) {
                                    showTip("你已经赞过了哦");
                                    mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    like_img.setImageResource(R.mipmap.blue_like);
                                    praise_tv.setText(Integer.parseInt(praise_tv.getText().toString()) + 1 + "");
                                    addLikeOfNews();
                                    isLiked = true;
                                    canLike = false;
                                }
                            }
                        }
                    }else {
                        if (canLike) {
                            if (isLiked) {
                                showTip("你已经赞过了哦");
                                mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                like_img.setImageResource(R.mipmap.blue_like);
                                praise_tv.setText(Integer.parseInt(praise_tv.getText().toString()) + 1 + "");
                                addLikeOfNews();
                                isLiked = true;
                                canLike = false;
                            }
                        }
                    }
                }
                break;
            // Logs the share event, builds a fresh share popup, then shows it centred.
            case R.id.share_img:  //分享
                Map<String, String> value = new HashMap<String, String>();
                value.put("type", "文章详情");
                MobclickAgent.onEventValue(this, "60000", value, 1);
                showSharePopup();
                sharePopup.showAtLocation(share_img, Gravity.CENTER, 0,0);
                break;
            case R.id.store_ll:  //收藏
                // Collection rules: type 2 needs auditState 2; -1 goes to login; other types log
                // the event and need auditState 2 only when userInfoOne is "造口用品厂商". The icon and
                // isCollected flip at once, and the server calls afterwards only show a tip or a
                // toast.
                if(currentUser.getUserType() == 2){      //医护专家用户标识2
                    if(auditState == 2){
                        Map<String, String> map4 = new HashMap<String, String>();
                        map4.put("type", "文章详情");
                        MobclickAgent.onEventValue(this, "20010", map4, 1);
                        if(isCollected){
                            cancelCollection();
                            store_img.setImageResource(R.mipmap.black_collection);
                            isCollected = false;
                        }else{
                            addCollection();
                            store_img.setImageResource(R.mipmap.selectcollection);
                            isCollected = true;
                        }
                    }else if(auditState == -1 || auditState == 3){
                        showBusinessStateTip("医护");
                    }else if(auditState == 1){
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                }else if(currentUser.getUserType() == -1){
                    goToLogin();
                }else{
                    Map<String, String> map4 = new HashMap<String, String>();
                    map4.put("type", "文章详情");
                    MobclickAgent.onEventValue(this, "20010", map4, 1);
                    if(currentUser.getUserInfoOne().equals("造口用品厂商")){
                        if(auditState == 2){
                            if(isCollected){
                                cancelCollection();
                                store_img.setImageResource(R.mipmap.black_collection);
                                isCollected = false;
                            }else{
                                addCollection();
                                store_img.setImageResource(R.mipmap.selectcollection);
                                isCollected = true;
                            }
                        }else if(auditState == -1 || auditState == 3){
                            showBusinessStateTip("厂商");
                        }else if(auditState == 1){
                            ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                        }
                    }else{
                        if(isCollected){
                            cancelCollection();
                            store_img.setImageResource(R.mipmap.black_collection);
                            isCollected = false;
                        }else{
                            addCollection();
                            store_img.setImageResource(R.mipmap.selectcollection);
                            isCollected = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**需要登录操作跳转到登录界面*/
    private void goToLogin(){
        // Posted sticky so a subscriber that registers after this call, such as the login screen
        // once started, still receives the code "7".
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**判断类型是否展开*/
    private void checkTypeThenOpen(String type){
        // Applies the same login and certification gates as the collect button before opening the
        // reply panel. Type 2 needs auditState 2; other types need it only when userInfoOne is
        // "造口用品厂商". The "isFirst" flag is read here because checkPermissionsThenShow depends on
        // it.
        if(currentUser.getUserType() == -1){
            goToLogin();
        }else{
            isFirstRequest = prefs.getBoolean("isFirst", true);
            if(currentUser.getUserType() == 2){
                if(auditState == 2){
                    checkPermissionsThenShow(type);
                }else if(auditState == -1 || auditState == 3){
                    showBusinessStateTip("医护");
                }else if(auditState == 1){
                    ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                }
            }else{
                if(currentUser.getUserInfoOne().equals("造口用品厂商")){
                    if(auditState == 2){
                        checkPermissionsThenShow(type);
                    }else if(auditState == -1 || auditState == 3){
                        showBusinessStateTip("厂商");
                    }else if(auditState == 1){
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                }else{
                    checkPermissionsThenShow(type);
                }
            }
        }
    }

    /**检查权限后展示*/
    private void checkPermissionsThenShow(String type){
        // Stops at the first permission that is not granted. On the first-ever request it requests
        // all three (code 1000). Later, if the system reports no rationale to show, it shows the
        // settings tip instead; otherwise it requests again. The panel opens only when all three
        // are already granted, so after granting the user taps again.
        boolean hasPermission = true;
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(HealthInfoDetailsActivity.this,
                    p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                if(!isFirstRequest){ //不是第一次请求
                    // After a request has been made, a false rationale flag points to "don't ask
                    // again", where a system request would not appear. The stored "isFirst" flag
                    // tells this apart from a first request, which also returns false.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            HealthInfoDetailsActivity.this, p)) {
                        showPermissionTip("录音和存储");

                    } else {
                        PermissionUtils.requestPermissions(HealthInfoDetailsActivity.this,
                                permissions, 1000);
                    }
                    // Recorded in both branches, so the next check skips the first-request path.
                    prefsEditor.putBoolean("isFirst", false).apply();  //存储一个值为false
                }else{
                    PermissionUtils.requestPermissions(HealthInfoDetailsActivity.this,
                            permissions, 1000);
                    prefsEditor.putBoolean("isFirst", false).apply();  //存储一个值为false
                }
                break;
            }
        }
        if(hasPermission){
            showCommentPopup(type);
            // showCommentPopup builds mainPopup with the chosen input mode; this call displays it.
            mainPopup.showAtLocation(share_img, Gravity.CENTER, 0,0);
        }
    }

    /**上传阿里云*/
    private void uploadOssFile(final String fileName, final String localPath, final String fileType){
        // Fetches temporary OSS credentials, uploads the local file to "app/voice/<name>"
        // (fileType "1") or "app/image/<name>" (fileType "2") in bucket "appbucket", and on a
        // successful result posts a reply whose content is the object URL. Voice replies use
        // contentType "4" with voiceSeconds; image replies use contentType "3" with seconds "0".
        OkHttpUtils.get().tag(HealthInfoDetailsActivity.this)
                .url("https://prod.m.app.example/app/common/getOssAssumeRole")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed credentials request hides the voice progress overlay and re-enables
                // sending.
                isSubmitReady = true;
                Message msg = new Message();
                msg.what = 4;   //隐藏进度条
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        ossAccessKeyId = dataObject.getString("accessKeyId");
                        ossAccessKeySecret = dataObject.getString("accessKeySecret");
                        ossSecurityToken = dataObject.getString("securityToken");
                        final OssUploader instance = new OssUploader(HealthInfoDetailsActivity.this, ossAccessKeyId, ossAccessKeySecret, ossEndpoint, "appbucket", ossSecurityToken);
                        // An exception from init is ignored and the upload is still attempted.
                        try{
                            instance.init();
                        }catch (Exception e){

                        }
                        // Without storage read permission, code 71 is requested and no upload
                        // starts for this file.
                        if (ContextCompat.checkSelfPermission(HealthInfoDetailsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {  //没有权限

                            ActivityCompat.requestPermissions(HealthInfoDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);

                        } else {
                            if(fileType.equals("1")){
                                instance.upload(HealthInfoDetailsActivity.this, "app/voice/" + fileName, localPath);
                            }else if(fileType.equals("2")){
                                instance.upload(HealthInfoDetailsActivity.this, "app/image/" + fileName, localPath);
                            }
                        }
                        // Results arrive through this listener; UI changes go through
                        // uploadHandler messages.
                        instance.setUploadListener(new OssUploader.UploadListener() {

                            /**可以获取上传进度*/
                            @Override
                            public void onProgress(double persent) {

                            }

                            /**成功与否回调此函数*/
                            @Override
                            public void onResult(Boolean success) {
                                // For voice, the overlay is hidden whatever the outcome; the URL
                                // is built from the voiceFileName field, which the recorder
                                // callback sets to the same name it passed here.
                                if(fileType.equals("1")){
                                    String url = "https://appbucket.oss.example/app/voice/" + voiceFileName;
                                    Message msg = new Message();
                                    msg.what = 4;   //隐藏进度条
                                    msg.obj = "";
                                    uploadHandler.sendMessage(msg);
                                    if(success){
                                        // commentText must hold the URL before addParentReply
                                        // runs, because that method reads the field.
                                        commentText = url;
                                        addParentReply("4", voiceSeconds + "");
                                    }
                                }else if(fileType.equals("2")){
                                    // For images, success posts the reply and sends message 1 to
                                    // clear the picked image; failure sends message 2.
                                    String url = "https://appbucket.oss.example/app/image/" + fileName;
                                    if(success){
                                        commentText = url;
                                        addParentReply("3", "0");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = url;
                                        uploadHandler.sendMessage(msg);
                                    }else{
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = "";
                                        uploadHandler.sendMessage(msg);
                                    }
                                }
                            }
                        });
                    } else {
                        // A non-200 credentials answer re-enables sending and hides the overlay,
                        // as on a network error.
                        isSubmitReady = true;
                        Message msg = new Message();
                        msg.what = 4;   //隐藏进度条
                        msg.obj = "";
                        uploadHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages run on the main looper.
     * Upload callbacks post here to touch views: 1 clears the picked image after an image reply, 2
     * reports an image failure and re-enables sending, 4 hides the voice progress overlay.
     */
    Handler uploadHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:  //上传图片完成
                    selectedImages.clear();
                    imageAdapter.notifyDataSetChanged();
                    isFirstPage = true;
                    canRefreshList = true;
                    break;
                case 2:  //回复失败
                    isSubmitReady = true;
                    ToastUtil.getInstance(getApplicationContext()).show("回复图片失败");
                    break;
                case 4:
                    // Stops and hides the indicator only when it is showing, since message 4 is
                    // also sent on paths where it never appeared.
                    if(voice_progress_re.getVisibility() == View.VISIBLE){
                        voice_progress_re.setVisibility(View.GONE);
                        voice_progress_v.getIndicator().stop();
                        voice_progress_v.invalidate();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**添加回复*/
    private void addParentReply(String contentType, final String seconds){
        // Posts a reply to this article (type "3", targetId newsId). contentType "1" is text, "3"
        // an image URL and "4" a voice URL, as passed by the callers. The body uses the
        // commentText field as it is at call time, so callers set it first.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/common/addParentReply")
                .addParams("type", "3")
                .addParams("targetId", newsId)
                .addParams("contentType", contentType)
                .addParams("content", commentText) //评论的内容
                .addParams("seconds", seconds) //语音消息时长（秒）
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isSubmitReady = true;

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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        // After a successful reply the thread is reloaded from page 1 so the new
                        // reply appears; the lists are cleared first because loadParentReplies
                        // appends.
                        list.clear();
                        commentLikeList.clear();
                        loadParentReplies(1);
                        emojiBuffer.delete(0, emojiBuffer.length());
                        if(!isFirstPage){
                            isFirstPage = true;
                        }
                        if(isImageMode){
                            isImageMode = false;
                        }
                        // The tip includes any points awarded; for example, score 5 gives
                        // "评论成功,+5积分".
                        if(dataObject.getInt("score") > 0){
                            showTip("评论成功,+" + dataObject.getInt("score") + "积分");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else{
                            showTip("评论成功");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // Re-enabled after any parsed response, success or not; a JSONException skips
                    // this line.
                    isSubmitReady = true;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**增加对文章点赞*/
    private void addLikeOfNews(){
        // Sends the article like that onClick already applied optimistically. A network error
        // undoes it, for example "13" back to "12" with the black icon and both flags reset. A
        // non-200 answer shows the server message and keeps the incremented count.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/topic/addLikeOfNews")
                .addParams("newsId", newsId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                like_img.setImageResource(R.mipmap.black_like);
                praise_tv.setText(Integer.parseInt(praise_tv.getText().toString()) - 1 + "");
                isLiked = false;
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        if(dataObject.getInt("score") > 0){
                            showTip("点赞成功,+" + dataObject.getInt("score") + "积分");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else{
                            showTip("点赞成功");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // Re-allows liking after any parsed answer; isLiked still blocks a repeat
                    // like.
                    canLike = true;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**添加收藏*/
    private void addCollection(){
        // Adds this article (type "3") to the user's collection. The icon has already changed in
        // onClick; a true "data" shows a tip, a non-200 code shows the message, and network errors
        // are ignored.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/common/addCollection")
                .addParams("type", "3")
                .addParams("targetId", newsId)
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        Boolean dataSary  = JsonUtils.getBoolean(jsonObject, "data");
                        if(dataSary){
                            showTip("收藏成功");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**取消收藏*/
    private void cancelCollection(){
        // Removes this article from the collection, mirroring addCollection; only the tip text
        // differs.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/common/cancelCollection")
                .addParams("type", "3")
                .addParams("targetId", newsId)
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        Boolean dataSary  = JsonUtils.getBoolean(jsonObject, "data");
                        if(dataSary){
                            showTip("已取消收藏");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**获取评论列表*/
    private void loadParentReplies(final int page){
        // Loads one page of top-level replies and appends its rows to list and commentLikeList;
        // callers clear both lists before requesting page 1. Each success advances nextPage,
        // refreshes totalPages and the reply count, and decides whether the related section is
        // shown.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/common/parentRepList")
                .addParams("type", "3")
                .addParams("targetId", newsId)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            // A failure ends the pull indicator and re-enables pull-up, so the same page can be
            // requested again.
            @Override
            public void onError(Call call, Exception e, int id) {
                isRefreshing = false;
                scrollView.onRefreshComplete();
                canLoadMore = true;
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // For example, a successful page 1 sets nextPage to 2, which
                        // onPullRefreshDone reads as a completed refresh.
                        nextPage = page + 1;
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        totalPages = dataObject.getInt("pageCount");
                        // The related section is shown and fetched only when the article has tags
                        // and this is the last page (or pageCount is 0 or 1). With pageCount 3,
                        // pages 1 and 2 hide it and page 3 shows it.
                        if(tags.size() > 0){
                            if(totalPages == 1 || totalPages == 0 || page == totalPages){
                                relate_ll.setVisibility(View.VISIBLE);
                                loadRelatedNews();
                            }else{
                                relate_ll.setVisibility(View.GONE);
                            }
                        }
                        // The count is wrapped in full-width brackets, for example "（12条）",
                        // replacing the raw number set by loadNewsDetail.
                        total_tv.setText("（" + dataObject.getInt("count") + "条）");
                        JSONArray array = dataObject.getJSONArray("parentRepList");
                        if(array.length() > 0){
                            nodata_ll.setVisibility(View.GONE);
                            for(int i = 0; i < array.length(); i++){
                                int replierObjectUserType = 0;
                                JSONObject replierObject = array.getJSONObject(i).getJSONObject("user");
                                replierObjectUserType = replierObject.getInt("userType");
                                // The like flag and count are stored per row in commentLikeList,
                                // which the adapter reads through setData and likeClickListener
                                // updates in place.
                                Map<String, Object> state = new HashMap<String, Object>();
                                state.put("state", array.getJSONObject(i).getBoolean("like"));
                                state.put("num", array.getJSONObject(i).getInt("likeCount"));
                                commentLikeList.add(state);
                                if(array.getJSONObject(i).getBoolean("like")){
                                    likeState = 1;
                                }else{ //点赞状态，1，已点赞，2，未点赞
                                    likeState = 2;
                                }
                                    // Each user type maps to different entity fields: types 1 and
                                    // 3 use nickname, level and stoma details; type 2 uses real
                                    // name, job title, hospital, clinic and certification name
                                    // with sex 0; type 4 uses nickname, level and a category
                                    // label; types 0, 6 and 7 keep only the nickname.
                                    if(replierObjectUserType == 1 || replierObjectUserType == 3){
                                        list.add(new CommentDetailsListEntity(replierObject.getInt("userId"), replierObject.getInt("userType"), replierObject.getString("icon"),
                                                replierObject.getString("nickName"), replierObject.getInt("level") + "", replierObject.getString("stomaTypeName"),
                                                replierObject.getString("stomaTime"), array.getJSONObject(i).getString("replyTime"), array.getJSONObject(i).getString("content"),
                                                array.getJSONObject(i).getInt("likeCount"), array.getJSONObject(i).getInt("replyCount"), array.getJSONObject(i).getInt("replyId"),
                                                array.getJSONObject(i).getInt("contentType"), likeState, "", array.getJSONObject(i).getInt("seconds"), replierObject.getString("city"),
                                                replierObject.getInt("sex")));
                                    }else if(replierObjectUserType == 2){
                                        list.add(new CommentDetailsListEntity(replierObject.getInt("userId"), replierObject.getInt("userType"),
                                                replierObject.getString("icon"), replierObject.getString("trueName"), replierObject.getString("jobTitleName"),
                                                replierObject.getString("hospitalName"), replierObject.getString("clinic"), array.getJSONObject(i).getString("replyTime"),
                                                array.getJSONObject(i).getString("content"), array.getJSONObject(i).getInt("likeCount"), array.getJSONObject(i).getInt("replyCount"),
                                                array.getJSONObject(i).getInt("replyId"), array.getJSONObject(i).getInt("contentType"), likeState, replierObject.getString("stomaCertifyName"),
                                                array.getJSONObject(i).getInt("seconds"), replierObject.getString("city"), 0));
                                    }else if(replierObjectUserType == 4){
                                        // For type 4 the "type" field selects the label: 1 gives
                                        // "造口用品厂商", 2 gives "造口服务志愿者", and any other value gives
                                        // "社会其他人士".
                                        if(replierObject.getInt("type") == 1){
                                            doctorType = "造口用品厂商";
                                        }else if(replierObject.getInt("type") == 2) {
                                            doctorType = "造口服务志愿者";
                                        }else{
                                            doctorType = "社会其他人士";
                                        }
                                        list.add(new CommentDetailsListEntity(replierObject.getInt("userId"), replierObject.getInt("userType"),
                                                replierObject.getString("icon"), replierObject.getString("nickName"), replierObject.getInt("level") + "",
                                                doctorType, replierObject.getString("name"), array.getJSONObject(i).getString("replyTime"),
                                                array.getJSONObject(i).getString("content"), array.getJSONObject(i).getInt("likeCount"), array.getJSONObject(i).getInt("replyCount"),
                                                array.getJSONObject(i).getInt("replyId"), array.getJSONObject(i).getInt("contentType"), likeState, "",
                                                array.getJSONObject(i).getInt("seconds"), replierObject.getString("city"), replierObject.getInt("sex")));
                                    }else if(replierObjectUserType == 0 || replierObjectUserType == 6 || replierObjectUserType == 7){
                                        list.add(new CommentDetailsListEntity(replierObject.getInt("userId"), replierObject.getInt("userType"), replierObject.getString("icon"),
                                                replierObject.getString("nickName"), "", "", "", array.getJSONObject(i).getString("replyTime"), array.getJSONObject(i).getString("content"),
                                                array.getJSONObject(i).getInt("likeCount"), array.getJSONObject(i).getInt("replyCount"), array.getJSONObject(i).getInt("replyId"),
                                                array.getJSONObject(i).getInt("contentType"), likeState, "", array.getJSONObject(i).getInt("seconds"), "", 0));
                                    }
                            }
                        }else{
                            // Shown when the returned page has no rows, whichever page was
                            // requested.
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        // Like data is set separately from the entity list, which the adapter
                        // already holds.
                        commentAdapter.setData(commentLikeList);
                        commentAdapter.notifyDataSetChanged();
                        // Only pull gestures set isRefreshing, so the initial load and the reload
                        // after posting a reply show no refresh tip.
                        if(isRefreshing){
                            onPullRefreshDone();
                        }
                        canLoadMore = true;
                    } else {
                        // A non-200 answer clears isRefreshing, shows the message and re-enables
                        // pull-up.
                        isRefreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                        canLoadMore = true;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**点赞监听*/
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view's tag is parsed as the row index into both list and commentLikeList.
            final int position = Integer.parseInt(v.getTag().toString());
            if(currentUser.getUserType() == -1){
                goToLogin();
            }else{
                // Applies the same login and certification gates as the article like button, then
                // likes the reply optimistically.
                if(currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                    //医护专家和厂商先验证认证和分类
                    if (!currentUser.getUserInfoOne().equals("造口服务志愿者") && !currentUser.getUserInfoOne().equals("社会其他人士")) {
                        if (auditState == 2) {
                            if (Boolean.valueOf(commentLikeList.get(position).get("state").toString())) {
                                showTip("你已经赞过了哦");
                                mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                // The row entry is replaced at the same index with state true and
                                // num + 1, for example 4 becomes 5; the adapter is refreshed
                                // before likeReply sends the request.
                                final int num = Integer.parseInt(commentLikeList.get(position).get("num").toString());
                                commentLikeList.remove(position);
                                Map<String, Object> state = new HashMap<String, Object>();
                                state.put("state", true);
                                state.put("num", num + 1);
                                commentLikeList.add(position, state);
                                commentAdapter.setData(commentLikeList);
                                commentAdapter.notifyDataSetChanged();
                                likeReply(list.get(position).getItemId() + "");
                            }
                        } else if (auditState == -1 || auditState == 3) {
                            if (currentUser.getUserType() == 2) {
                                showBusinessStateTip("医护");
                            } else {
                                showBusinessStateTip("厂商");

                            }
                        } else if (auditState == 1) {
                            ToastUtil.getInstance(HealthInfoDetailsActivity.this).show("审核期间无法操作");
                        }
                    } else {
                        if (Boolean.valueOf(commentLikeList.get(position).get("state").toString())) {
                            showTip("你已经赞过了哦");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            int num = Integer.parseInt(commentLikeList.get(position).get("num").toString());
                            commentLikeList.remove(position);
                            Map<String, Object> state = new HashMap<String, Object>();
                            state.put("state", true);
                            state.put("num", num + 1);
                            commentLikeList.add(position, state);
                            commentAdapter.setData(commentLikeList);
                            commentAdapter.notifyDataSetChanged();
                            likeReply(list.get(position).getItemId() + "");
                        }
                    }
                }else {
                    if (Boolean.valueOf(commentLikeList.get(position).get("state").toString())) {
                        showTip("你已经赞过了哦");
                        mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        int num = Integer.parseInt(commentLikeList.get(position).get("num").toString());
                        commentLikeList.remove(position);
                        Map<String, Object> state = new HashMap<String, Object>();
                        state.put("state", true);
                        state.put("num", num + 1);
                        commentLikeList.add(position, state);
                        commentAdapter.setData(commentLikeList);
                        commentAdapter.notifyDataSetChanged();
                        likeReply(list.get(position).getItemId() + "");
                    }
                }
            }
        }
    };

    /**头像监听*/
    private View.OnClickListener avaterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 2 repliers open the expert page through ExpertHomeCache; all others open the
            // personal page through PatientHomeSkipStore. Both beans carry this article id and the
            // replier's user id, and each branch logs its own analytics event.
            int position = Integer.parseInt(v.getTag().toString());
            if(list.get(position).getUserType() == 2){ //专家主页
                Map<String, String> map4 = new HashMap<String, String>();
                map4.put("type", "文章详情");
                MobclickAgent.onEventValue(HealthInfoDetailsActivity.this, "30009", map4, 1);
                List<ExpertHomeSkipBean> expertHomeSkipBeanList = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                expertHomeSkipBean.setFrom("文章详情");
                expertHomeSkipBean.setId(newsId);
                expertHomeSkipBean.setUserId(list.get(position).getUserId() + "");
                expertHomeSkipBeanList.add(expertHomeSkipBean);
                ExpertHomeCache.getInstance().setItems(expertHomeSkipBeanList);
                startActivity(new Intent(HealthInfoDetailsActivity.this, ExpertPersonalHomePageActivity.class));
            }else{ //患者主页
                Map<String, String> map4 = new HashMap<String, String>();
                map4.put("type", "文章详情");
                MobclickAgent.onEventValue(HealthInfoDetailsActivity.this, "20012", map4, 1);
                List<PatientHomeSkipBean> patientHomeSkipBeanList = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                patientHomeSkipBean.setFrom("文章详情");
                patientHomeSkipBean.setId(newsId);
                patientHomeSkipBean.setUserId(list.get(position).getUserId() + "");
                patientHomeSkipBeanList.add(patientHomeSkipBean);
                PatientHomeSkipStore.getInstance().setItems(patientHomeSkipBeanList);
                startActivity(new Intent(HealthInfoDetailsActivity.this, PersonalHomepageActivity.class));
            }
        }
    };

    /**查看评论图片监听*/
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // contentType 3 marks an image reply, whose content is the uploaded image URL, as
            // posted by uploadOssFile.
            int position = Integer.parseInt(v.getTag().toString());
            if(list.get(position).getContentType() == 3){
                showBigImage(list.get(position).getCommentContent());
                mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**根据评论内容类型进行的操作和播放录音的部分*/
    private View playingVoiceView;   //正在播放录音的控件
    /**
     * Plays a voice reply from the URL in its content. The icon of any previously playing row is
     * reset, and the tapped row's icon switches to the frame animation, which starts once
     * buffering reports 100%.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.parseInt(v.getTag().toString());
            if(playingVoiceView != null){
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                playingVoiceView = null;
            }
            // Looks up the animation view inside the tapped view.
            playingVoiceView = v.findViewById(R.id.id_recoder_anim);
            playingVoiceView.setBackgroundResource(R.drawable.play_anim);
            final AnimationDrawable animation = (AnimationDrawable) playingVoiceView.getBackground();

            // The player is created lazily and set to null on completion, so each finished clip
            // gets a fresh instance on the next tap.
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            // A clip still playing is stopped and reset, which returns the player to the idle
            // state that setDataSource requires.
            if(mediaPlayer.isPlaying()){
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try{
                mediaPlayer.setDataSource(list.get(position).getCommentContent());
                // Preparation is asynchronous; playback starts in onPrepared below.
                mediaPlayer.prepareAsync();
            }catch (IOException e){
                ThrowableExtension.printStackTrace(e);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    if(percent == 100){
                        animation.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Released on completion and the icon restored; the null makes the next tap
                    // build a new player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playingVoiceView.setBackgroundResource(R.mipmap.voice);
                }
            });

        }
    };

    /**检测用语*/
    private void checkTextAntispam(String userInput){
        // Sends the typed text to the server check before posting. A true "data" posts it as a
        // text reply (contentType "1") and closes the panel. A false result or non-200 code shows
        // a toast and leaves the panel open so the text can be edited.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/common/antispam")
                .addParams("content", userInput)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isSubmitReady = true;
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Re-enabled before addParentReply is called; addParentReply sets it again
                        // when its own response is parsed.
                        isSubmitReady = true;
                        Boolean dataSary  = JsonUtils.getBoolean(jsonObject, "data");
                        if(dataSary){
                            //检验成功
                            Log.e("weihu--health", "文本校验成功");
                            addParentReply("1", "0");
                            mainPopup.dismiss();
                        }else{
                            ToastUtil.getInstance(HealthInfoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                        }
                    } else {
                        isSubmitReady = true;
                        ToastUtil.getInstance(HealthInfoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 显示用户提示权限弹框
     */
    private void showPermissionTip(String permissionName) {
        // Full-screen transparent popup naming the missing permission; its settings button opens
        // this app's system details page, and either button dismisses it.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView)view.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + permissionName + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               permissionPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri packageURI = Uri.parse("package:" + "com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }


    /**
     * Filled by loadEmojiIcons each time showCommentPopup runs; the grid adapters page through it.
     */
    private List<Map<String, Object>> emojiIcons;

    /**
     * 评论弹框
     */
    private void showCommentPopup(String commentType){
        // Builds a new reply panel on each call, with the starting mode from commentType ("文本",
        // "语音", "图片" or "表情"). Its buttons switch among text, recording, image picker and emoji
        // grid by toggling isVoiceMode and isImageMode and the matching views. The caller must
        // show mainPopup afterwards.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.comment_popuwindow, null);
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        // The panel needs the input method and resizes with it so the text box stays above the
        // keyboard.
        mainPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText)view.findViewById(R.id.edit_et);
        final TextView send_tv = (TextView)view.findViewById(R.id.send_tv);
        final ImageView imgvoice = (ImageView)view.findViewById(R.id.voice_img);
        final ImageView imgadd = (ImageView)view.findViewById(R.id.add_img);
        final ImageView imemoj = (ImageView)view.findViewById(R.id.emoj_img);
        RelativeLayout re_out = (RelativeLayout) view.findViewById(R.id.re_out);
        final AudioRecorderButton recorder_button = (AudioRecorderButton)view.findViewById(R.id.recorder_button);
        final View edit_v = view.findViewById(R.id.edit_v);
        final RelativeLayout function_re = (RelativeLayout) view.findViewById(R.id.function_re);
        final RelativeLayout emooji_re = (RelativeLayout) view.findViewById(R.id.emoji_re);
        final LinearLayout picture_ll = (LinearLayout)view.findViewById(R.id.ll);
        final LinearLayout dot_ll = (LinearLayout)view.findViewById(R.id.ll_dot);
        final RecyclerView recy_include = (RecyclerView)view.findViewById(R.id.recy_include);
        ViewPager emojiPager = (ViewPager)view.findViewById(R.id.emoji_vp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_include.setLayoutManager(layoutManager);
        // A new adapter is created over the same selectedImages list, so an image picked earlier
        // stays listed until something clears it.
        imageAdapter = new ReleaseTopicAdapter(this, selectedImages);
        recy_include.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ReleaseTopicAdapter.OnTopicItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is treated as the add cell. With one image
                // picked, tapping position 0 opens the preview (request 20), and tapping position
                // 1 shows the one-image toast.
                if (ContextCompat.checkSelfPermission(HealthInfoDetailsActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 5: onRequestPermissionsResult opens the image chooser once the
                    // permission is granted.
                    ActivityCompat.requestPermissions(HealthInfoDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    if (selectedImages.size() != 0 && position != selectedImages.size()){
                        Intent intent = new Intent();
                        intent.putExtra("path", selectedImages);
                        intent.setClass(HealthInfoDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 20);
                    } else {
                        if(selectedImages.size() > 0){
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        }else{
                            showImagePickPopup();
                        }
                    }
                }
            }
        });
        loadEmojiIcons();
        inflater = LayoutInflater.from(this); //布局填充器
        // For example, 58 icons at 21 per page give ceil(2.76) = 3 pages.
        emojiPageCount = (int) Math.ceil(emojiIcons.size() * 1.0 / emojiPageSize);
        emojiPages = new ArrayList<>();
        for (int i = 0; i < emojiPageCount; i++) {
            GridView item = (GridView) inflater.inflate(R.layout.gridview, emojiPager, false);
            // Each page is a GridView whose adapter is given the page index and page size so it
            // shows its own slice of emojiIcons.
            item.setAdapter(new GridImageAdapter(HealthInfoDetailsActivity.this, emojiIcons, i, emojiPageSize));
            emojiPages.add(item);
            item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // For example, page index 1 and cell 4 give 1 × 21 + 4 = 25. The bound check
                    // skips cells beyond the last code on the final page, which holds indices 42
                    // to 57.
                    int index = emojiPageIndex * emojiPageSize + i; //每页表情索引加上位置索引等于总索引
                    if(index < emojiCodes.length){
                        // The hexadecimal string is parsed as a code point; values above 0xFFFF
                        // become a surrogate pair, so one emoji adds two chars to the buffer.
                        emojiBuffer.append(new String(Character.toChars(Integer.valueOf(emojiCodes[index],16))));
                        editText.setText(emojiBuffer.toString());//显示出来
                        // The cursor is moved to the end after the text is replaced.
                        editText.setSelection(editText.getText().length());
                    }
                }
            });
        }
        // The new pager starts on page 0, so the index kept from a previous panel is reset before
        // the dots are laid out.
        emojiPageIndex = 0;
        emojiAdapterInit(emojiPager);
        emojiLayoutDots(dot_ll, emojiPager);
        if(commentType.equals("文本")){ //用户选择文本输入
            // Delayed by 100 ms because the popup is shown only after this method returns; the
            // EditText must be in a showing window before it can take focus and the keyboard.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**开启软键盘*/
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (m != null) {
                        editText.requestFocus();
                        m.showSoftInput(editText, 0);
                    }
                }
            }, 100);
        }else if(commentType.equals("语音")){
            // Voice mode starts with the record button in place of the text box and the keyboard
            // icon on the toggle.
            recorder_button.setVisibility(View.VISIBLE);
            edit_v.setVisibility(View.GONE);
            imgvoice.setImageResource(R.mipmap.keyboardswitch);
            isVoiceMode = true;
        }else if(commentType.equals("图片")){
            // Image mode opens the function area on the picker; the text box is made unfocusable
            // and emptied, so send_tv sees empty text and uploads the picked image.
            isImageMode = true;
            send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            function_re.setVisibility(View.VISIBLE);
            picture_ll.setVisibility(View.VISIBLE);
            emooji_re.setVisibility(View.GONE);
            if(isKeyboardVisible()){ //软键盘展开
                flashSoftInput(HealthInfoDetailsActivity.this, view);
            }
            editText.setFocusable(false);
            editText.setText("");
        }else if(commentType.equals("表情")){
            // Emoji mode also sets isImageMode, so with an empty text box send_tv asks for an
            // image.
            isImageMode = true;
            function_re.setVisibility(View.VISIBLE);
            emooji_re.setVisibility(View.VISIBLE);
            picture_ll.setVisibility(View.GONE);
            if(isKeyboardVisible()){ //软键盘展开
                flashSoftInput(HealthInfoDetailsActivity.this, view);
            }
        }
        recorder_button.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                // Shows the upload overlay, which uploadHandler message 4 hides later.
                if (voice_progress_re.getVisibility() == View.GONE) {
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                // For example, a recording of 3.4 s becomes (int) 3.4 + 1 = 4 seconds.
                voiceSeconds = (int) seconds + 1;  //秒存进去
                voiceLocalPath = filePath;
                // The file name is the part after the last "/", used as the OSS object name under
                // "app/voice/".
                voiceFileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                        filePath.length());
                uploadOssFile(voiceFileName, voiceLocalPath, "1");
                mainPopup.dismiss();
            }
        });
        // Toggles between the record button and the text box; in both directions it also closes
        // any open image or emoji area and drops the picked image.
        imgvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isKeyboardVisible()){ //软键盘展开
                    flashSoftInput(HealthInfoDetailsActivity.this, view);
                }
                if(isVoiceMode){
                    recorder_button.setVisibility(View.GONE);
                    edit_v.setVisibility(View.VISIBLE);
                    imgvoice.setImageResource(R.mipmap.voicetube);
                    isVoiceMode = false;
                }else{
                    recorder_button.setVisibility(View.VISIBLE);
                    edit_v.setVisibility(View.GONE);
                    imgvoice.setImageResource(R.mipmap.keyboardswitch);
                    isVoiceMode = true;
                }
                if(isImageMode){ //已经展开
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if(selectedImages.size() > 0){
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isImageMode = false;
                }
            }
        });
        // Toggles the image picker area. Opening it leaves voice mode, empties the text and emoji
        // buffer, and highlights the send button; closing it drops the picked image and returns
        // the send button to grey.
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isImageMode){ //已经展开
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if(selectedImages.size() > 0){
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    emojiBuffer.delete(0, emojiBuffer.length()); //清空表情
                    isImageMode = false;
                }else{
                    if(isKeyboardVisible()){ //软键盘展开
                        flashSoftInput(HealthInfoDetailsActivity.this, view);
                    }
                    function_re.setVisibility(View.VISIBLE);
                    picture_ll.setVisibility(View.VISIBLE);
                    emooji_re.setVisibility(View.GONE);
                    editText.setFocusable(false);
                    editText.setText("");
                    emojiBuffer.delete(0, emojiBuffer.length()); //清空表情
                    if(isVoiceMode){
                        recorder_button.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        imgvoice.setImageResource(R.mipmap.voicetube);
                        isVoiceMode = false;
                    }
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    isImageMode = true;
                }

            }
        });
        // Toggles the emoji grid. Opening it copies the current text into emojiBuffer, so later
        // emoji taps append to what was typed instead of replacing it.
        imemoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isImageMode){ //已经展开
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if(selectedImages.size() > 0){
                        selectedImages.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isImageMode = false;
                }else{
                    if(isKeyboardVisible()){ //软键盘展开
                        flashSoftInput(HealthInfoDetailsActivity.this, view);
                    }
                    function_re.setVisibility(View.VISIBLE);
                    picture_ll.setVisibility(View.GONE);
                    emooji_re.setVisibility(View.VISIBLE);
                    if(isVoiceMode){
                        recorder_button.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        imgvoice.setImageResource(R.mipmap.voicetube);
                        isVoiceMode = false;
                    }
                    emojiBuffer.delete(0, emojiBuffer.length());
                    emojiBuffer.append(editText.getText().toString());
                    isImageMode = true;
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusability is restored here because the image mode turned it off; the 100 ms
                // delay lets the focus change apply before the keyboard is requested.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    /**开启软键盘*/
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (m != null) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        m.showSoftInput(editText, 0);
                    }
                    }
                }, 100);
                // Tapping the text box closes any open function area and drops a picked image, so
                // the next send is treated as text.
                if(function_re.getVisibility() == View.VISIBLE){
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    isImageMode = false;
                }
                if(selectedImages.size() > 0){
                    selectedImages.clear();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send flow: text goes to the server check; empty text with the function area
                // open uploads the first picked image; other empty sends only show a toast. Each
                // path that does not start a request sets isSubmitReady back itself.
                commentText = editText.getText().toString();
                if(isSubmitReady){
                    isSubmitReady = false;
                    if(commentText.equals("")){
                        if(isImageMode){ //图片回复
                            if(selectedImages.size() > 0){
                                String path = selectedImages.get(0).get("img").toString();
                                if(selectedImages.get(0).get("type").toString().equals("图库")){
                                    // Gallery images keep their own file name after a FileNameUtil
                                    // prefix; camera shots get the prefix plus a fixed name.
                                    imageFileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1,
                                            path.length());
                                }else{
                                    imageFileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));
                                uploadOssFile(imageFileName, path, "2");
                                mainPopup.dismiss();
                            }else{
                                isSubmitReady = true;
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        }else{
                            isSubmitReady = true;
                            if(isVoiceMode){
                                ToastUtil.getInstance(getApplicationContext()).show("请点击录音按钮");
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show("请输入评论内容");
                            }
                        }
                    }else{
                        checkTextAntispam(commentText);
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is blue while there is text and grey when the box is empty.
                if(editable.length() > 0){
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                }else{
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });
        re_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the panel closes it and resets both modes and the emoji buffer;
                // selectedImages is kept.
                mainPopup.dismiss();
                isImageMode = false;
                isVoiceMode = false;
                emojiBuffer.delete(0, emojiBuffer.length());
            }
        });
    }

    /**emoj面板初始化*/
    private void emojiAdapterInit(ViewPager emojiPager){
        // Wraps the GridView pages built in showCommentPopup.
        emojiPagerAdapter = new ViewPagerAdapter(emojiPages);
        emojiPager.setAdapter(emojiPagerAdapter);
    }

    /**emoj面板小圆点*/
    private void emojiLayoutDots(final LinearLayout dotLayout, ViewPager emojiPager) {
        //开始加载dot
        for (int i = 0; i < emojiPageCount; i++) {
            // One dot per emoji page, with the first highlighted; onPageSelected un-highlights the
            // dot at emojiPageIndex before storing the new page, so emojiPageIndex must always
            // match the shown page.
            dotLayout.addView(inflater.inflate(R.layout.dot, null));
        }
        dotLayout.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int position) {
                //取消圆点选中
                dotLayout.getChildAt(emojiPageIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                //圆点选中
                dotLayout.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                emojiPageIndex = position;
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 图片选择的popup
     */
    private void showImagePickPopup() {
        // Bottom sheet offering camera, gallery or cancel. Tapping the background also closes it.
        View view3 = LayoutInflater.from(HealthInfoDetailsActivity.this).inflate(R.layout.select_comment_img_popupwindow, null);
        TextView tv_camera = (TextView)view3.findViewById(R.id.btn_camera);
        TextView tv_photo = (TextView) view3.findViewById(R.id.btn_photo);
        TextView tv_cancel = (TextView) view3.findViewById(R.id.btn_cancel);
        RelativeLayout bg_re = (RelativeLayout) view3.findViewById(R.id.bg_re);
        final PopupWindow popupWindow1 = new PopupWindow(view3, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.showAtLocation(back_img, Gravity.BOTTOM, 0,0);

        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission, code 15 is requested and the sheet stays open; a
                // grant does not start the camera, so the user taps again.
                if (ContextCompat.checkSelfPermission(HealthInfoDetailsActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HealthInfoDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageFile = new File(imageDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    // From API 24 a file: URI passed to another app throws, so the output file is
                    // shared through the app's FileProvider with read and write grants.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        Uri uri = FileProvider.getUriForFile(HealthInfoDetailsActivity.this, "com.example.administrator.weihu.fileprovider", cameraImageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        Uri uri = Uri.fromFile(cameraImageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    // Request 105: onActivityResult reads cameraImageFile's path back when the
                    // result is OK.
                    startActivityForResult(intent, 105);
                    popupWindow1.dismiss();
                }
            }
        });
        //选择照片
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 2: the gallery screen answers with RESULT_SELECTED and a "list" of
                // paths.
                Intent intent = new Intent(HealthInfoDetailsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
                popupWindow1.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Paths returned by the gallery screen; each is copied into selectedImages as a "图库" entry.
     */
    ArrayList<String> pickedImagePaths = new ArrayList<>();  //选择的图片地址
    /**
     * Gallery results (2) are appended to selectedImages; preview results (20) replace the list
     * with what the preview returned; camera results (105) replace it with the single captured
     * file. A cancelled camera result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                pickedImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < pickedImagePaths.size(); i++) {
                    String path = pickedImagePaths.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("img", path);
                    item.put("type", "图库");
                    selectedImages.add(item);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 20 && resultCode == Activity.RESULT_OK){
            previewImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            selectedImages.clear();
            selectedImages.addAll(previewImages);
            imageAdapter.notifyDataSetChanged();
        }else if(requestCode == 105){ //相机
            if(resultCode == RESULT_CANCELED){
                //点击返回按钮，RESULT_CANCELED
            }else if(resultCode == Activity.RESULT_OK){
                selectedImages.clear();
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("img", cameraImageFile.getPath());
                item.put("type", "拍照");
                selectedImages.add(item);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Handles the request codes used here: 5 storage for the picker, 71 storage for an upload, 15
     * camera, 1000 the three reply permissions, plus 70 and 100. Only the branch for code 5 skips
     * the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // Granting storage for the picker opens the image chooser at once; a denial shows the
            // storage tip.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //用户打开了权限
                showImagePickPopup();
            } else {
                showPermissionTip("存储");
            }
        }else{
            if(requestCode == 70){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }else if(requestCode == 71){
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    showPermissionTip("存储");
                }
            }else if(100 == requestCode){
                boolean isAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                    }
                }
                if (!isAllGranted) {
                    showSettingsDialog();
                }
            }else if(requestCode == 15){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionTip("相机");
                }
            }else if(requestCode == 1000){
                // Any entry not granted counts as a denial and shows the combined recording and
                // storage tip; granting all does not open the panel.
                boolean isAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {  //有未授权的权限
                        isAllGranted = false;
                        break;
                    }
                }
                if(!isAllGranted){
                    showPermissionTip("录音和存储");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 提示没有权限
     */
    private void showSettingsDialog() {
        // Built once and reused; both buttons cancel it, and "设置" also opens this app's system
        // settings page.
        if (settingsDialog == null) {
            settingsDialog = new AlertDialog.Builder(this).setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissSettingsDialog();
                            Uri packageURI = Uri.parse("package:" + appPackageName);
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissSettingsDialog();
                        }
                    }).create();
        }
        settingsDialog.show();
    }
    private void dismissSettingsDialog() {
        settingsDialog.cancel();
    }

    /**
     * 分享弹框
     */
    private void showSharePopup(){
        // Rebuilds the share sheet each time. shareItems is cleared before buildShareItems
        // appends, otherwise rows would repeat on every opening.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.share_popuwindow, null);
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        GridView gridview_share = (GridView) view.findViewById(R.id.gridview);
        shareItems.clear();
        buildShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, this);
        gridview_share.setAdapter(shareAdapter);
        //关闭弹窗
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        gridview_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks that a share app is being opened, so onRestart can report the share when
                // the user returns.
                shareOpened = true;
                shareIndex = i;
                // Positions follow shareNames: 0 WeChat, 1 Moments, 2 QQ, 3 QZone; each passes the
                // same title, link, description and image.
                if(i == 0){

                    ShareUtil.shareWechat(shareTitle, shareUrl, shareDesc, shareImageUrl, appIcon, shareListener);
                }else if(i == 1){

                    ShareUtil.shareWechatMoments(shareTitle, shareUrl, shareDesc, shareImageUrl, appIcon, shareListener);
                }else if(i == 2){

                    ShareUtil.shareQQ(shareTitle, shareUrl, shareDesc, shareImageUrl, "", appIcon, shareListener);
                }else if(i == 3){

                    ShareUtil.shareQZone(shareTitle, shareUrl, shareDesc, shareImageUrl, "", "", appIcon, shareListener);
                }
            }
        });
    }

    /**
     * 显示提示弹窗
     */
    private void showTip(String tip) {
        // Builds a small tip as mainPopup and schedules its dismissal after 500 ms, but does not
        // show it; callers call showAtLocation right after.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.tip_popuwindow, null);
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        mainPopup.setAnimationStyle(R.style.tip_popu);  //设置动画
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(tip);
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                mainPopup.dismiss();
            }
        }, 500);
    }

    /**
     * 显示需要认证弹框
     */
    private void showBusinessStateTip(final String state) {
        // Shows the certification prompt immediately. "医护" opens PersonalInfoActivity with empty
        // image lists and fromtype "1"; any other value opens BrandsPersonalInfoActivity.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.business_state_tip, null);
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainPopup.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainPopup.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<String>();
                if(state.equals("医护")){  //跳到个人认证信息
                    Intent intent = new Intent(HealthInfoDetailsActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", urls);
                    intent.putStringArrayListExtra("qulificationBackImg", urls);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }else{  //跳转到品牌主企业认证
                    Intent intent = new Intent(HealthInfoDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", urls);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                mainPopup.dismiss();
            }
        });
    }

    /**
     * 显示大图
     */
    private void showBigImage(String url) {
        // Full-screen view of one image URL. Glide loads it only on the main thread while the
        // activity is not finishing; tapping the image closes the popup.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        ImageView img_view = (ImageView) view.findViewById(R.id.img);
        com.bumptech.glide.request.RequestOptions options =
                new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.todaypreload)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            if (HealthInfoDetailsActivity.this != null && !HealthInfoDetailsActivity.this.isFinishing()) {
                com.bumptech.glide.Glide.with(HealthInfoDetailsActivity.this)
                        .load(url)
                        .apply(options)
                        .into(img_view);
            }
        }
        img_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainPopup.dismiss();
            }
        });
    }

    /**
     * 刷新或加载的提示
     */
     @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshTip(String tip) {
        // Builds the refresh or load tip as mainPopup and dismisses it after 500 ms. The refresh
        // text sits below the status bar; the load text sits above the navigation bar, raised
        // further when isFirstPage is false.
        inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setClippingEnabled(false);
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        mainPopup.setAnimationStyle(R.style.refresh_and_load_popu);  //设置动画
        int tv1MarginTop = 0;
        int tv2MarginBottom = 0;
        ScreenUtil.init(this);
        float density = ScreenUtil.getDensity();
        // For example, with density 3 and a 72 px status bar, the top margin is 50 × 3 + 72 = 222
        // px.
        tv1MarginTop = (int)(50 * density + StatusBarUtil.getStatusBarHeight());
        if(isFirstPage){
            // For example, with density 3 and no navigation bar, the bottom margin is 180 px, or
            // 600 px when isFirstPage is false.
            tv2MarginBottom = (int)(60 * density + viewSizeHelper.getNavigationBarHeight(this));
        }else{
            tv2MarginBottom = (int)(200 * density + viewSizeHelper.getNavigationBarHeight(this));
        }
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if(tip.equals(getResources().getString(R.string.refresh_accomplish))){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargin(tv1, 0, tv1MarginTop, 0, 0);
        }else{
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargin(tv2, 0, 0, 0, tv2MarginBottom);
        }
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                mainPopup.dismiss();
            }
        }, 500);
    }

    /**
     * 设置class为ViewGroup.MarginLayoutParams及其子类控件的margins
     */
    public static void setViewMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin){
        // Margins are changed only for views whose layout params support them; others are left
        // untouched.
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * PlatformActionListener的回调
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        // Maps the platform name of a finished share to a shareType: "Wechat" 21, "WechatMoments"
        // 22, "QQ" 23, "QZone" 24. Errors and cancels only close the share sheet.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if(platform.getName().equals("QQ")){

                shareNews(newsId, "3", "23");
            }else if(platform.getName().equals("QZone")){

                shareNews(newsId, "3", "24");
            }else if(platform.getName().equals("Wechat")){

                shareNews(newsId, "3", "21");
            }else if(platform.getName().equals("WechatMoments")){

                shareNews(newsId, "3", "22");
            }
            sharePopup.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if(platform.getName().equals("QQ")){

            }else if(platform.getName().equals("QZone")){

            }
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if(platform.getName().equals("QQ")){

            }else if(platform.getName().equals("QZone")){

            }
            sharePopup.dismiss();
        }
    };

    /**分享完成后通知服务器*/
    private void shareNews(String contentId, String contentType, String shareType){
        // Reports a completed share (contentType "3") and shows a tip with any points awarded;
        // failures and non-200 answers are ignored.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/common/share")
                .addParams("contentId", contentId)
                .addParams("contentType", contentType)
                .addParams("shareType", shareType)
                .build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        if(dataObject.getInt("score") > 0){
                            showTip("分享成功,+" + dataObject.getInt("score") + "积分");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else{
                            showTip("分享成功");
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 构建分享菜单项
     */
    private ArrayList<Map<String, Object>> buildShareItems(){
        // Appends to the existing shareItems list and returns it, so the caller must clear it
        // first.
        for(int i = 0; i < shareNames.length; i++){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("name", shareNames[i]);
            map.put("img", shareIcons[i]);
            shareItems.add(map);
        }
        return shareItems;
    }

    /**创建系统返回键事件回调*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled by navigateBack, so the default finish does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //结束当前界面
            navigateBack(fromPage);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**返回操作，按照跳转时存储的标记进行返回*/
    private void navigateBack(String from){
        // Pops the newest skip-cache entry, then opens the screen named by from and finishes. For
        // example, "知识库" starts MainActivity with id 2. An empty from only pops the entry and
        // leaves this screen open; "微护周刊" and unmatched names only finish.
        List<HealthInfoDetailSkipBean> infoDetailSkipBeanList = HealthInfoDetailSkipCache.getInstance().getItems();
        if(infoDetailSkipBeanList.size() > 0){
            infoDetailSkipBeanList.remove(infoDetailSkipBeanList.size() - 1);
            HealthInfoDetailSkipCache.getInstance().setItems(infoDetailSkipBeanList);
        }
        if(from.equals("")){
            //不做任何处理
        }else{
            if(loginState.equals("1")){
                EventBus.getDefault().post(new LabelHolder("1"));
            }
            if(from.equals("首页")){
                Intent intent = new Intent();
                intent.setClass(HealthInfoDetailsActivity.this, MainActivity.class);
                intent.putExtra("id",1);
                startActivity(intent);
            }else if(from.equals("知识库")){
                Intent intent = new Intent();
                intent.setClass(HealthInfoDetailsActivity.this, MainActivity.class);
                intent.putExtra("id",2);
                startActivity(intent);
            }else if(from.equals("文章列表")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, HealthInfoListActivity.class);
                startActivity(intent);
            }else if(from.equals("患者主页")){
                startActivity(new Intent(HealthInfoDetailsActivity.this, PersonalHomepageActivity.class));
            }else if(from.equals("我的回复")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, MyReplyActivity.class);
                startActivity(intent);
            }else if(from.equals("我的收藏")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, MyCollectionActivity.class);
                startActivity(intent);
            }else if(from.equals("TA的回复")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, DoctorReplyActivity.class);
                startActivity(intent);
            }else if(from.equals("搜索全部") || from.equals("搜索文章")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, SearchActivity.class);
                startActivity(intent);
            }else if(from.equals("标签全部") || from.equals("标签文章")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, LabelActivity.class);
                startActivity(intent);
            }else if(from.equals("微护周刊")){

            }else if(from.equals("回复")){
                Intent intent = new Intent(HealthInfoDetailsActivity.this, ReplyActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * The navigation bar height is the real display height minus the usable height, for example
     * 2340 − 2214 = 126 px, or 0 when there is no bar.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * 将html字符串转换为字符串形式输出
     */
    public static String stripHtml(String content) {
        // 去掉脚本
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        // Strips script and style blocks together with their content, then every tag, then
        // whitespace, to produce the plain text for shareDesc.
        content = p_script.matcher(content).replaceAll("");
        // 去掉样式
        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        content = p_style.matcher(content).replaceAll("");
        // 去掉HTML 标记
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        content = p_html.matcher(content).replaceAll("");

        // This pattern removes every whitespace run, so words lose their spaces; for example
        // "<p>Hello world</p>" becomes "Helloworld".
        Pattern p_next = Pattern.compile("\\s*|\t|\r|\n", Pattern.CASE_INSENSITIVE);
        content = p_next.matcher(content).replaceAll("");
        return content.trim(); //去掉前后空白和回车，然后输出
    }

    /**判断是否展开键盘*/
    private boolean isKeyboardVisible() {
        // Keyboard height is the decor height minus the bottom of the visible frame and the
        // navigation bar. For example, 2340 − 2214 − 126 = 0 means hidden, while a visible bottom
        // of 1300 gives 914, read as shown.
        int heightDiff = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = heightDiff - rect.bottom - getNavigationBarHeight();
        if (keyboardHeight == 0) {  //键盘没有弹出
            return false;
        } else {  //键盘弹出
            return true;
        }
    }

    /**强制关闭键盘*/
    private void flashSoftInput(Activity context, final View view) {
        // Forces the keyboard shown, then hides it through the view's window token; any exception
        // is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);  //强制显示键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destroys the WebView, releases the player, drops pending handler work, unregisters from
     * EventBus, pauses Glide on the main thread and recycles the share icon.
     */
    protected void onDestroy(){
        super.onDestroy();
        webview.removeAllViews();
        webview.destroy();
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        uploadHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if(com.bumptech.glide.util.Util.isOnMainThread()){
            try{
                com.bumptech.glide.Glide.with(this).pauseRequests();
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (appIcon != null && !appIcon.isRecycled()) {
            appIcon.recycle();
            appIcon = null;
        }
    }

    /**
     * After returning from a share app, waits 200 ms. If onResume has not run by then, it closes
     * the share sheet and reports the share for the last tapped target: 0 → 21, 2 → 23, 3 → 24.
     */
    protected void onRestart(){
        super.onRestart();
        if(shareOpened){
            shareOpened = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isResumed){
                        try{
                            if(sharePopup != null && sharePopup.isShowing()){
                                sharePopup.dismiss();
                            }
                        }catch (Exception e){}
                        if(shareIndex == 2){
                            shareNews(newsId, "3", "23");
                        }else if(shareIndex == 3){
                            shareNews(newsId, "3", "24");
                        }else if(shareIndex == 0){
                            shareNews(newsId, "3", "21");
                        }else if(shareIndex == 1){
                        }
                    }
                }
            }, 200);
        }
    }

    protected void onStart(){
        super.onStart();
    }

    /**
     * Clears shareOpened and marks the screen resumed, which the delayed onRestart check reads.
     */
    protected void onResume(){
        super.onResume();
        shareOpened = false;
        isResumed = true;
    }

    /**
     * Marks the screen as not resumed.
     */
    protected void onPause(){
        super.onPause();
        isResumed = false;
    }

    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
