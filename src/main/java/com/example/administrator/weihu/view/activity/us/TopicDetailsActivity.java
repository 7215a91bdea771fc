/*
 * Shows the details screen for one forum topic. It fetches the topic, its paged top-level comments
 * and, once the last comment page is reached, related topics. It lets the user like, collect,
 * follow the author, share, and post text, emoji, image or voice comments. The topic id comes from
 * the last entry of the shared TopicDetailCache list: setupViews reads it, loadTopicDetail renders
 * the topic and then calls loadComments(1), and loadComments calls loadRelatedTopics when the
 * paging is done. Write actions are gated on the current user's type and on adminState, which
 * loadInfoStatus fills in for user types 2 and 4. One popupWindow field is reused by tips, the
 * image viewer, the comment box and the certification prompt, so each builder call must come right
 * before its showAtLocation; image and voice comments go through uploadMedia, which fetches
 * temporary OSS credentials, uploads, posts the comment and reports back through uploadHandler.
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
import android.os.PersistableBundle;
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
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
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
import com.example.administrator.weihu.model.store.LabelSkipStore;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.LabelSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.bean.TopicDetailsEntity;
import com.example.administrator.weihu.model.bean.TopicDetailsRelateEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.CommentListAdapter2;
import com.example.administrator.weihu.view.adapter.TopicImageAdapter2;
import com.example.administrator.weihu.view.adapter.ReleaseImageAdapter2;
import com.example.administrator.weihu.view.adapter.VideoLabelAdapter;
import com.example.administrator.weihu.view.adapter.RelatedTopicAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorPointActivity;
import com.example.administrator.weihu.view.activity.advisory.DoctorReplyActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPointActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.MyCollectionActivity;
import com.example.administrator.weihu.view.activity.my.MyReplyActivity;
import com.example.administrator.weihu.view.activity.my.MyTopicActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.ReplyActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handlers, network callbacks and popups all read and write the fields below directly. A
 * reload overwrites only the fields its response touches, so values from a topic shown earlier in
 * the same instance can stay in fields the new response skips.
 */
public class TopicDetailsActivity extends BaseActivity {

    /**
     * Badge views. loadTopicDetail shows each one from the topic's top and point values and adds
     * one to titleIndentLevel for every badge shown, which then decides how many spaces pad the
     * start of the title text.
     */
    @BindView(R.id.stick_tv)
    TextView stick_tv;
    @BindView(R.id.essence_tv)
    TextView essence_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    /**
     * Follow button. loadTopicDetail hides it for anonymous topics and for the current user's own
     * topics. It sets its text, colour and background from the watchUser flag, and keeps
     * notFollowed in step with it.
     */
    @BindView(R.id.attention_tv)
    TextView attention_tv;

    /**
     * Read once in onCreate from the "topicguideflag" preferences under "isFirst". It stays true
     * until the guide overlay has been removed once, when onRemoved stores false for later visits.
     */
    private boolean isTopicFirst;
    SharedPreferences topicPrefs;
    SharedPreferences.Editor topicPrefsEditor;
    /**
     * Cleared when the guide is removed. isTopicFirst is read only once in onCreate, so this flag
     * is what stops later successful reloads in the same instance from showing the guide again.
     */
    private boolean showGuide = true;

    /**
     * Toolbar avatar and name. The scroll touch listener shows them only after the content has
     * scrolled more than 150 px, and hides them again above that.
     */
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_img)
    ImageView title_img;
    /**
     * Pull-to-refresh wrapper, set to both directions by setupRefresh. Pulling down reloads the
     * whole topic, and pulling up requests the next comment page.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_tv)
    TextView user_tv;
    @BindView(R.id.sex_img)
    ImageView sex_img;
    @BindView(R.id.level_tv)
    TextView level_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.stomatype_tv)
    TextView stomatype_tv;
    @BindView(R.id.stoma_ll)
    LinearLayout stoma_ll;
    /**
     * Identity line under the author's name. loadTopicDetail builds it from authorTag and
     * authorClinic, and adds a trailing separator when a city is present, because the location row
     * then follows it.
     */
    @BindView(R.id.stoma_type)
    TextView stoma_type;
    @BindView(R.id.location_ll)
    LinearLayout location_ll;
    @BindView(R.id.location_tv)
    TextView location_tv;
    /**
     * Shown with a fixed label only for anonymous topics, when the author identity views are
     * hidden.
     */
    @BindView(R.id.nym_tv)
    TextView nym_tv;
    @BindView(R.id.recyclerview_label)
    RecyclerView label_recy;
    @BindView(R.id.recyimg)
    RecyclerView recyimg;
    @BindView(R.id.heat_tv)
    TextView heat_tv;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;
    /**
     * Like count. The like handler parses this text as an int and adds one, so it must hold the
     * plain number that loadTopicDetail writes from likeCount.
     */
    @BindView(R.id.praise_tv)
    TextView praise_tv;
    @BindView(R.id.like_img)
    ImageView like_img;
    @BindView(R.id.store_ll)
    LinearLayout store_ll;
    @BindView(R.id.store_img)
    ImageView store_img;
    @BindView(R.id.share_img)
    ImageView share_img;
    /**
     * Shown by loadComments whenever a returned page holds no comments.
     */
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.talktv)
    TextView talktv;
    @BindView(R.id.commentNum_tv)
    TextView commentNum_tv;
    @BindView(R.id.recy_comment)
    RecyclerView recy_comment;
    @BindView(R.id.recy_include)
    RecyclerView recy_include;
    @BindView(R.id.imgadd)
    ImageView imgadd;
    @BindView(R.id.imgemoj)
    ImageView imgemoj;
    @BindView(R.id.imgvoice)
    ImageView imgvoice;
    /**
     * Overlay shown while a recorded voice comment uploads. uploadHandler message 4 hides it and
     * stops its indicator when the credentials request fails or the voice upload reports a result.
     */
    @BindView(R.id.voice_progress_re)
    RelativeLayout voice_progress_re;
    @BindView(R.id.voice_progress_v)
    AVLoadingIndicatorView voice_progress_v;

    @BindView(R.id.maskback_img)
    ImageView maskback_img;
    @BindView(R.id.maskrefresh_tv)
    TextView maskrefresh_tv;
    @BindView(R.id.maskdelete_img)
    ImageView maskdelete_img;
    /**
     * Full-screen mask with three states. Loading shows the progress view and a text. A network
     * error shows the delete icon and the retry text maskrefresh_tv. A deleted topic shows the
     * delete icon and a message with no retry.
     */
    @BindView(R.id.mask_re)
    RelativeLayout mask_re;
    @BindView(R.id.maskshow_tv)
    TextView maskshow_tv;
    @BindView(R.id.progress_v)
    AVLoadingIndicatorView progress_v;
    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * Related-topics section. loadComments shows it only when the topic has tags and the last
     * comment page has been reached. Picking a related topic hides it until that check runs again
     * for the new topic.
     */
    @BindView(R.id.relate_ll)
    LinearLayout relate_ll;
    @BindView(R.id.listview_related)
    ListView listview_related;

    /**
     * Set when a share target is tapped. onRestart uses it to notice the return from the sharing
     * app, and onResume clears it.
     */
    private boolean sharing;
    /**
     * True between onResume and onPause. The delayed check in onRestart reads it to decide whether
     * to report a share.
     */
    private boolean resumed;

    private TopicImageAdapter2 imageAdapter;// 话题图片适配器
    private ReleaseImageAdapter2 selectedPictureAdapter;// 已选话题图片适配器
    private VideoLabelAdapter labelAdapter;// 标签适配器
    private CommentListAdapter2 commentAdapter;// 评论适配器
    private RelatedTopicAdapter relatedAdapter;// 推荐适配器

    private LayoutInflater inflater;// 寻找布局
    /**
     * Shared by showTip, showBigImage, showCommentPopup, showBusinessTip and showRefreshTip. Each
     * builder replaces it, so the showAtLocation call right after a builder shows the newest
     * popup. The delayed dismiss runnables close whatever popup this field holds when they run.
     */
    private PopupWindow popupWindow;// 气泡

    /**
     * Emoji pager state, rebuilt on every showCommentPopup. It holds one GridView page per
     * emojiPageSize icons, plus the page count that decides how many page dots are added.
     */
    private List<View> emojiPages;
    private List<Map<String, Object>> emojiIcons;
    private int emojiPageCount;
    private ViewPagerAdapter emojiPagerAdapter;

    /**
     * Created lazily by voicePlayListener on the first voice tap. It is released and set to null
     * when playback completes and in onDestroy, so the next tap creates a fresh player.
     */
    MediaPlayer mediaPlayer;
    private String voicePath;
    private String voiceFileName;
    /**
     * Animated icon of the voice comment last tapped. It is reset to the static icon when another
     * voice comment is tapped or when playback completes.
     */
    private View playingVoiceView;

    /**
     * Guards against a double submit. The send button clears it. The credentials failure paths,
     * the antispam callbacks, the image-failure message and the postComment callbacks set it back.
     */
    private boolean canSubmit = true;
    /**
     * True while the recorder button replaces the text field in the comment popup.
     */
    private boolean voiceMode = false;
    /**
     * True while the picture or emoji panel below the input is open. When the typed text is empty,
     * the send button treats an open panel as a request to send the chosen picture.
     */
    private boolean panelShowing = false;
    /**
     * Chooses the bottom margin of the "load done" tip in showRefreshTip: 50 dp when true, 200 dp
     * when false, each plus the navigation bar height.
     */
    private boolean isFirstPage = true;
    /**
     * Marks that a pull gesture started the current load. It tells loadComments to call
     * finishRefresh, which closes the indicator and shows the refresh or load tip; finishRefresh
     * clears it again.
     */
    private boolean isRefreshing = false;

    // 存放话题图片
    private ArrayList<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();

    // 标签list
    private ArrayList<Map<String, Object>> labelList = new ArrayList<Map<String, Object>>();
    /**
     * Plain tag strings collected alongside labelList. loadRelatedTopics sends them as a JSON
     * array, and loadComments skips the related section entirely when this list is empty.
     */
    private List<String> tagList = new ArrayList<String>();
    /**
     * Related topic rows with the keys title, comment, heat, type, content, img and id. The list
     * click reads "id" from the tapped row to switch topics.
     */
    private ArrayList<Map<String, Object>> relatedList = new ArrayList<Map<String, Object>>();

    // 存放选择图片
    private ArrayList<Map<String, Object>> pictureList = new ArrayList<Map<String, Object>>();
    /**
     * Paths returned by SelectTupianActivity under "list". Each one is appended to pictureList and
     * tagged as a gallery pick, so its original file name is kept for the upload.
     */
    ArrayList<String> pickedImagePaths = new ArrayList<String>();// 返回list
    /**
     * List returned by the preview screen under "msg" for request 20. It replaces pictureList as a
     * whole.
     */
    private ArrayList<Map<String, Object>> pictureResult = new ArrayList<Map<String, Object>>();
    /**
     * Target file handed to the camera. onActivityResult reads its path back for request 105, so
     * it must still point at the same file when the camera returns.
     */
    File cameraFile;
    /**
     * Directory for camera output, built from the external storage root plus the app's
     * package-specific files path. On API 24 and above the file is exposed through the
     * FileProvider authority, which must cover this path.
     */
    String storageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";

    // 分享
    ShareGridAdapter shareAdapter;
    /**
     * Rows for the share grid. showSharePopup clears it before loadShareItems appends to it, so it
     * holds one row per entry of shareNames.
     */
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
    /**
     * The order matters. The grid position of each name is the index that the share click and
     * onRestart use to pick the platform and its share-type code.
     */
    private String[] shareNames = {"微信", "朋友圈", "QQ好友", "QQ空间"};
    /**
     * Icons parallel to shareNames, index for index.
     */
    private int[] shareIcons = {R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.qzon};
    private String shareUrl = "";
    private String shareImageUrl = "";
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Grid position of the last chosen share target. onRestart maps positions 0, 2 and 3 to
     * share-type codes 21, 23 and 24.
     */
    private int shareIndex = 0;
    /**
     * Follow state from the last detail load. The follow button calls followUser when true and
     * unfollowUser when false. The reload after either request sets the new state.
     */
    private Boolean notFollowed = true;
    private String topicId = "";
    List<TopicDetailsEntity> topicEntities = new ArrayList<>();
    /**
     * Author fields filled by type in loadTopicDetail: the name, then a job title or level, then a
     * tag (hospital, stoma type or account kind), then a clinic slot (department, stoma time or
     * organisation name). The identity line is composed from tag and clinic.
     */
    private String authorName = "";
    private String authorJobTitle = "";
    private String authorTag = "";
    private String authorClinic = "";
    private String authorIcon = "";
    /**
     * Set per comment inside loadComments and passed into each comment entity. It is empty for
     * user types 0, 6 and 7, and when the user object has no city key.
     */
    private String authorCity = "";
    /**
     * Author user type from the detail response, -3 until the first load. The avatar fallback
     * treats -3 like any type outside 1 to 4.
     */
    private int authorUserType = -3;
    /**
     * Whether the current user has liked the topic. It is set from each detail response, and set
     * optimistically by the like button before the server answers.
     */
    private Boolean isLiked = false;
    /**
     * Blocks a second like request while addTopicLike is pending. Its network-failure callback and
     * its response callback set it back to true.
     */
    private Boolean canLike = true;
    /**
     * Flipped immediately by the collect button, before the server answers, and reset from the
     * response on each detail load.
     */
    private Boolean isCollected = false;

    /**
     * Set to "1" by a TitleHolder event. navigateBack then posts a LabelHolder("1") when the
     * screen is left.
     */
    private String fromTag = "";

    List<CommentDetailsListEntity> commentList = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Account-kind label for a type 4 commenter. It is derived from the user's numeric type while
     * the comment entities are built.
     */
    private String commentTag = "";
    /**
     * 1 when the current user has liked the comment row, 2 when not. It is recomputed for each
     * comment and passed into that comment's entity.
     */
    private int commentLikeState = -1;
    /**
     * The content postComment sends: the typed text, or the public URL of an uploaded image or
     * voice file. It must be set before postComment runs, because the request reads the field and
     * takes no content argument.
     */
    private String commentContent = "";
    private boolean firstLoad = true;

    /**
     * Author user id as a string. It is used for the follow requests and the author home-page
     * jump, and it is not updated for anonymous topics.
     */
    private String authorId = "";

    private String authorNickname = "";
    /**
     * Author user type as a string. The avatar click opens the expert page for "2" and the
     * personal page for "0", "1", "3", "4", "6" or "7". Any other value, including the initial
     * empty string, does nothing.
     */
    private String authorType = "";

    /**
     * Fallback thumbnail passed to every share call. It is decoded from the launcher icon in
     * onCreate and recycled in onDestroy.
     */
    Bitmap shareBitmap;

    /**
     * Comment paging. pageCount comes from the server, nextPage is the page after the last loaded
     * one, and canLoadMore locks pull-up while a page request is in flight.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    private boolean canLoadMore = true;
    /**
     * Name of the source screen, taken from the cache entry. navigateBack uses it to pick the
     * screen to reopen; when it is empty, back only pops the cache entry.
     */
    private String fromPage = "";
    /**
     * Kept so that switching to a related topic can rebuild the cache entry with the same forId as
     * the original.
     */
    private String forId = "";
    /**
     * Number of badges (top, essence) shown before the title. 0 leaves the title as it is, 1 pads
     * it with 8 spaces, and 2 pads it with 13.
     */
    private int titleIndentLevel = 0;

    /**
     * Certification status from loadInfoStatus. 2 allows write actions, 1 shows an "under review"
     * toast, and -1 and 3 open the certification prompt. The initial 0 matches none of these, so
     * gated actions do nothing until the status arrives.
     */
    private int adminState = 0;

    /**
     * Parsed related-topic data. It is cleared and refilled on each successful loadRelatedTopics
     * response, before relatedList is rebuilt from it.
     */
    private List<TopicDetailsRelateEntity.DataBean> relateData = new ArrayList<>();

    // 表情码点
    private String[] emojiCodes = {"1F601", "1F602", "1F603", "1F604", "1F605", "1F606", "1F609", "1F60A", "1F60B", "1F60C",
            "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616", "1F618", "1F61A", "1F61C", "1F61D", "1F61E", "1F620",
            "1F621", "1F622", "1F623", "1F624", "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D", "1F630", "1F631",
            "1F632", "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C", "1F63D", "1F63E", "1F63F",
            "1F640", "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B", "1F64C", "1F64D", "1F64E", "1F64F"};
    /**
     * emojiCodes above holds 58 hex code points, and icon i shows mipmap "wh"+(i+1). At 21 per
     * page that gives ceil(58/21) = 3 pages of 21, 21 and 16 icons.
     */
    private int emojiPageSize = 21;
    /**
     * Page currently shown in the emoji pager. The grid click uses this field, not the page index
     * its adapter was built with, to find the tapped code.
     */
    private int emojiPageIndex = 0;
    /**
     * Mirror of the comment field used for emoji insertion. Each emoji is appended here and the
     * whole field is overwritten from it. The emoji button syncs it from the field when opening
     * the panel, and posting or closing clears it.
     */
    StringBuilder commentBuilder = new StringBuilder();

    /**
     * 阿里云OSS身份验证
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary OSS credentials, filled from the server response by uploadMedia just before each
     * upload.
     */
    private String ossAccessKeyId = "";
    private String ossAccessKeySecret = "";
    private String ossSecurityToken = "";
    /**
     * Object name for an image upload: a FileNameUtil prefix plus the gallery file name, or the
     * prefix plus a fixed name for camera shots.
     */
    private String imageFileName = "";

    // 存放点赞状态和点赞数
    private ArrayList<Map<String, Object>> likeStates = new ArrayList<Map<String, Object>>();

    /**
     * 权限请求
     */
    // 录音及写入存储
    String[] recordPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    // 权限数组
    List<String> unusedList = new ArrayList<>();
    // 权限请求码
    private final int requestCodeBase = 100;
    // 包名
    String packageName = "com.example.administrator.weihu";
    // 分享弹窗
    private PopupWindow sharePopup;
    // 设置弹窗
    AlertDialog settingsDialog;
    // 权限提示弹窗
    private PopupWindow permissionTipPopup;

    /**
     * Preferences "voicesflag", key "isFirst". It is true until the first recording-permission
     * check, and it changes how checkPermissionsAndShow reacts to a denied permission.
     */
    SharedPreferences voicePrefs;
    SharedPreferences.Editor voicePrefsEditor;

    /**
     * Snapshot of that flag, taken by openCommentInput before each permission check.
     */
    private boolean voiceFlagFirst;

    private boolean playingFlagUnused = true;
    /**
     * Length of the last recording in whole seconds, sent with a voice comment. It is rounded up
     * by adding one to the truncated value, so 3.4 s becomes 4 and 3.0 s also becomes 4.
     */
    private int voiceSeconds = 0;

    /**
     * Logged-in user from DataCache "userEntity". User type -1 sends write actions to the login
     * screen, and types 2 and 4 go through the certification checks.
     */
    UserEntity currentUser;
    private Gson gson;

    // 手机DataCache存储
    private DataCache userCache;

    /**
     * Delay in milliseconds before a pull gesture is finished and before tips dismiss themselves.
     */
    private final long refreshDelay = 500;// 延时刷新
    /**
     * Handler for delayed UI work. onDestroy removes its pending runnables.
     */
    Handler mainHandler = new Handler();

    // 界面销毁前保存
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both save overloads store topicId under "id". Android calls the two-argument form only
        // for activities declared to persist across reboots.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id",topicId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id",topicId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart. By then onCreate's setupViews has already read the id
        // from the cache and sent the first detail request, so the restored id affects only later
        // requests.
        topicId = savedInstanceState.getString("id");
    }

    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        ButterKnife.bind(this);// Bind ButterKnife
        // Decoded once here as the default share thumbnail; onDestroy recycles it.
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        navigationBarUtil = new NavigationBarUtil();// 获取导航栏
        userCache = DataCache.getInstance(this);
        // Null when nothing is cached under "userEntity". setupViews checks for null before
        // reading the user type, but the click handlers read it directly.
        currentUser = (UserEntity) userCache.getAsObject("userEntity");
        gson = new Gson();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts the first detail load before the preferences below are read. The detail response
        // that reads isTopicFirst and topicPrefsEditor only arrives after the network round trip,
        // when both are set.
        setupViews();

        topicPrefs = getSharedPreferences("topicguideflag", MODE_PRIVATE);
        isTopicFirst = topicPrefs.getBoolean("isFirst", true);
        topicPrefsEditor = topicPrefs.edit();

        voicePrefs = getSharedPreferences("voicesflag", MODE_PRIVATE);
        voicePrefsEditor = voicePrefs.edit();
    }

    // EventBus接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder titleHolder) {
        // Acts only on the title "1". It records fromTag so navigateBack can post a LabelHolder,
        // then re-reads the cached user and rebuilds the screen with it.
        if (titleHolder.getTitle().equals("1")) {
            fromTag = titleHolder.getTitle();
            if (userCache == null) {
                userCache = DataCache.getInstance(this);
            }
            currentUser = (UserEntity) userCache.getAsObject("userEntity");
            setupViews();
        }
    }

    // Intent接收
    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the top cache entry and rebuilds the screen. Each setupViews call creates new
        // adapters and listeners and starts a new detail load.
        super.onNewIntent(intent);
        setupViews();
    }

    private void showTopicGuide() {

        // Highlights user_img in a circle with padding 20 over the guide layout. alwaysShow(true)
        // leaves the once-only decision to isTopicFirst and showGuide rather than to the library's
        // label.
        NewbieGuide.with(this)
                .setLabel("bbs1")
                .alwaysShow(true)
                // 是否总是显示引导
                .addGuidePage(

                        com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(user_img, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 20).setLayoutRes(R.layout.topic_details_icon_guide, new int[0])
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller1) {
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller1) {
                        // Persists that the guide has been seen, so later visits with fresh
                        // instances skip it.
                        showGuide = false;
                        topicPrefsEditor.putBoolean("isFirst", false).apply();
                    }
                })
                .show();
    }

    // 控件
    private void setupViews() {
        // The cache list works as a stack of opened topic screens, and the last entry is the one
        // to show. With an empty list, topicId, forId and fromPage keep their current values,
        // which may be empty or restored ones.
        List<TopicDetailSkipBean> l = TopicDetailCache.getInstance().getItems();// 获取话题列表
        if (l.size() > 0) {
            topicId = l.get(l.size() - 1).getId();
            forId = l.get(l.size() - 1).getForId();
            fromPage = l.get(l.size() - 1).getFrom();// 获取来源
        }
        // The share link carries the topic id, so it is rebuilt here and again whenever a related
        // topic replaces the current one.
        shareUrl = "http://prod.m.app.example/#/topicDetail?topicId=" + topicId;

        loadTopicDetail();// 加载详情

        // Only user types 2 and 4 fetch the certification status, since adminState is consulted
        // for them. Other types go through the write paths without it.
        if (currentUser != null) {
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                loadInfoStatus();// 获取是否有医护/厂商条件
            }
        }

        // 上下拉刷新监听
        setupRefresh();

        // Tags are laid out horizontally in one row.
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        label_recy.setLayoutManager(ms);
        labelAdapter = new VideoLabelAdapter(TopicDetailsActivity.this, labelList);
        label_recy.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new VideoLabelAdapter.LabelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Analytics event with this screen as its "type" attribute and a count of 1.
                Map<String, String> map = new HashMap<>();
                map.put("type", "话题详情");
                MobclickAgent.onEventValue(TopicDetailsActivity.this, "30010", map, 1);

                // Appends an entry with this screen as its source and the tapped tag as its id to
                // the shared label list, then starts LabelActivity.
                List<LabelSkipBean> l = LabelSkipStore.getInstance().getItems();
                LabelSkipBean lb = new LabelSkipBean();
                lb.setFrom("话题详情");
                lb.setId(labelList.get(position).get("label").toString());
                l.add(lb);
                LabelSkipStore.getInstance().setItems(l);// 跳转标签全部
                Intent in = new Intent(TopicDetailsActivity.this, LabelActivity.class);
                startActivity(in);
            }
        });

        // Vertical scrolling is disabled so the list lays out in full inside the outer
        // pull-to-refresh scroll view, and only that view scrolls.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyimg.setLayoutManager(manager);
        imageAdapter = new TopicImageAdapter2(TopicDetailsActivity.this, imageList);
        recyimg.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new TopicImageAdapter2.ImageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showBigImage only builds the popup and stores it in popupWindow; the next line
                // shows it.
                showBigImage(imageList.get(position).get("img").toString());
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recy_comment.setLayoutManager(lm);
        // The adapter receives the comment like and avatar handlers. Each handler finds its row
        // through the integer stored in the tapped view's tag.
        commentAdapter = new CommentListAdapter2(commentList, TopicDetailsActivity.this, likeClickListener, avatarClickListener);
        recy_comment.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener(new CommentListAdapter2.CommentItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pushes an entry naming this screen, the topic, the comment author and the
                // comment's item id onto the shared comment-detail list, then opens
                // CommentDetailsActivity.
                List<CommentDetailSkipBean> list = CommentDetailCache.getInstance().getItems();
                CommentDetailSkipBean bean = new CommentDetailSkipBean();
                bean.setFrom("话题详情");
                bean.setDetailId(topicId);
                bean.setUserId(commentList.get(position).getUserId() + "");
                bean.setFirstCommentId(commentList.get(position).getItemId() + "");
                bean.setDynamic("0");
                list.add(bean);
                CommentDetailCache.getInstance().setItems(list);// 添加cacheBean

                Intent intent = new Intent(TopicDetailsActivity.this, CommentDetailsActivity.class);
                startActivity(intent);// 跳转评论详情
            }
        });

        // 相关推荐
        relatedAdapter = new RelatedTopicAdapter(relatedList, TopicDetailsActivity.this);
        listview_related.setAdapter(relatedAdapter);
        // 跳转到相关话题
        listview_related.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches in place: the last cache entry is replaced, not stacked, so the new
                // topic inherits fromPage and forId and back still returns to the original source.
                // With an empty cache only topicId changes.
                topicId = relatedList.get(position).get("id").toString();
                List<TopicDetailSkipBean> l = TopicDetailCache.getInstance().getItems();
                if (l.size() > 0) {
                    l.remove(l.size() - 1);
                    TopicDetailSkipBean bean = new TopicDetailSkipBean();
                    bean.setFrom(fromPage);
                    bean.setId(topicId);
                    bean.setForId(forId);
                    l.add(bean);
                    TopicDetailCache.getInstance().setItems(l);
                }

                shareUrl = "http://prod.m.app.example/#/topicDetail?topicId=" + topicId;

                Map<String, String> map = new HashMap<>();
                map.put("type", "相关推荐");
                MobclickAgent.onEventValue(TopicDetailsActivity.this, "20007", map, 1);

                // Reloading the detail also reloads comments from page 1 and decides again whether
                // to show related topics for the new topic.
                loadTopicDetail();// 加载详情
                // Hides the related section and the toolbar header until the new content and the
                // next scroll decide them again.
                relate_ll.setVisibility(View.GONE);
                title_img.setVisibility(View.GONE);
                title_name.setVisibility(View.GONE);
            }
        });

        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events adjust the header. Returning false below lets the ScrollView
                // still process every touch normally.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int y = ((ScrollView) scrollView.getRefreshableView()).getScrollY();
                    // Up to 150 px of scroll keeps the header hidden, and both of these branches
                    // do the same. For example, scrollY 150 hides the avatar and name and scrollY
                    // 151 shows them.
                    if (y <= 0) {
                        title_img.setVisibility(View.GONE);
                        title_name.setVisibility(View.GONE);
                    } else if (y > 0 && y <= 150) {
                        title_img.setVisibility(View.GONE);
                        title_name.setVisibility(View.GONE);
                    } else {
                        // The avatar is loaded only while it is hidden, so it is not requested
                        // again on every move event once it is visible.
                        if (title_img.getVisibility() == View.GONE) {
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).transform(new CircleTransform(TopicDetailsActivity.this));
                            // Without an icon URL the avatar falls back by author type. Type 2
                            // gets one default image and types 1, 3 and 4 another. Any other
                            // value, including the initial -3 and the official types, gets a
                            // third.
                            if (authorIcon.equals("")) {
                                if (authorUserType == 2) {
                                    title_img.setImageResource(R.mipmap.toux);
                                } else if (authorUserType == 1 || authorUserType == 3 || authorUserType == 4) {
                                    title_img.setImageResource(R.mipmap.nodoctoricon);
                                } else {
                                    title_img.setImageResource(R.mipmap.service);
                                }
                            } else if (TopicDetailsActivity.this != null && !isFinishing() && com.bumptech.glide.util.Util.isOnMainThread()) {
                                //判断不为空，能否加载
                                com.bumptech.glide.Glide.with(TopicDetailsActivity.this).load(authorIcon).apply(options).into(title_img);// 加载用户头像
                            }
                        }
                        title_name.setText(authorName);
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

    private void setupRefresh() {
        // BOTH enables pull-down and pull-up on the same view. The listener below tells them apart
        // by callback.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);// 双向刷新
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);// 滚动到顶部

        // Labels for the top (pull-down) indicator. The second proxy, fetched with the flags
        // reversed, configures the bottom one.
        ILoadingLayout startLabels1 = scrollView.getLoadingLayoutProxy(true, false);// 初始化下拉载入文字
        startLabels1.setPullLabel("下拉刷新");
        startLabels1.setRefreshingLabel("正在刷新");
        startLabels1.setReleaseLabel("松开刷新");
        ILoadingLayout startLabels2 = scrollView.getLoadingLayoutProxy(false, true);// 初始化上拉载入文字
        startLabels2.setPullLabel("上拉加载");
        startLabels2.setRefreshingLabel("正在载入...");
        startLabels2.setReleaseLabel("松开加载更多");

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView1) {
                // Pull-down is a full reload. The detail request clears the comments and fetches
                // page 1 on success, and types 2 and 4 also get a fresh certification status.
                isRefreshing = true;
                loadTopicDetail();// 加载详情
                if (currentUser != null) {
                    if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                        loadInfoStatus();// 获取是否有医护/厂商条件
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView1) {
                // canLoadMore locks pull-up while a page is in flight, and loadComments sets it
                // back to true in its callbacks. In the "no more" branch it stays false, so later
                // pull-ups only end the gesture until a reload's page-1 response sets it true.
                if (canLoadMore) {
                    canLoadMore = false;
                    // nextPage is one past the last loaded page. With pageCount 3 and pages 1 to 3
                    // loaded, nextPage is 4, so the toast appears instead of a request.
                    if (nextPage <= pageCount) {
                        isRefreshing = true;
                        loadComments(nextPage);
                    } else {
                        ToastUtil.getInstance(TopicDetailsActivity.this).show(getResources().getString(R.string.not_more_datas));
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The gesture is ended after refreshDelay instead of immediately.
                                scrollView.onRefreshComplete();
                            }
                        }, refreshDelay);
                    }
                } else {
                    // A pull-up while a page is still loading, or after paging ran out, just ends
                    // the gesture.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, refreshDelay);
                }
            }
        });
    }

    public void finishRefresh() {
        // Runs after refreshDelay and also clears isRefreshing. nextPage 2 means page 1 was just
        // loaded (a pull-down refresh), and anything above 2 means a later page (a pull-up load).
        // showRefreshTip builds popupWindow before it is shown.
        mainHandler.postDelayed(new Runnable() {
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
        }, refreshDelay);
    }

    // 跳转登陆页
    private void goLogin() {
        // Posted as a sticky event so EventBus still delivers it to a subscriber that registers
        // after this call, such as the login screen started next.
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        Intent intent = new Intent(TopicDetailsActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    // 加载表情图标
    private void loadEmojis() {
        // Builds one map per code, keyed by the code's index as a string and holding the resource
        // id of mipmap "wh"+(i+1). getIdentifier returns 0 when no such resource exists. The list
        // is rebuilt every time the comment popup opens.
        emojiIcons = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int identifier = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("" + i, identifier);
            emojiIcons.add(map);
        }
    }

    // 点击事件
    @OnClick({R.id.back_img, R.id.store_ll, R.id.talktv, R.id.like_ll, R.id.maskrefresh_tv, R.id.maskback_img, R.id.user_img, R.id.share_img, R.id.attention_tv, R.id.imgemoj, R.id.imgadd, R.id.imgvoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Both the back arrow and the mask's back icon leave through navigateBack, so the
                // cache entry is popped either way.
                navigateBack(fromPage);
                break;
            case R.id.share_img:
                Map<String, String> map = new HashMap<>();
                map.put("type", "话题详情");
                MobclickAgent.onEventValue(TopicDetailsActivity.this, "60000", map, 1);

                // sharePopup is built fresh each time, with a new grid and adapter, and then shown
                // centred.
                showSharePopup();
                sharePopup.showAtLocation(share_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.user_img:
                // The author avatar pushes an entry with this topic and the author id onto the
                // expert or personal home-page list, then opens that page. The author type from
                // the last detail load decides which.
                if (authorType.equals("2")) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("type", "话题详情");
                    MobclickAgent.onEventValue(TopicDetailsActivity.this, "30009", map1, 1);

                    List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                    bean.setFrom("话题详情");
                    bean.setId(topicId);
                    bean.setUserId(authorId);
                    list.add(bean);
                    ExpertHomeCache.getInstance().setItems(list);// 添加cacheBean

                    Intent intent1 = new Intent(TopicDetailsActivity.this, ExpertPersonalHomePageActivity.class);
                    startActivity(intent1);
                } else if (authorType.equals("1") || authorType.equals("3") || authorType.equals("4") || authorType.equals("0") || authorType.equals("6") || authorType.equals("7")) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("type", "话题详情");
                    MobclickAgent.onEventValue(TopicDetailsActivity.this, "20012", map1, 1);

                    List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean bean = new PatientHomeSkipBean();
                    bean.setFrom("话题详情");
                    bean.setId(topicId);
                    bean.setUserId(authorId);
                    list.add(bean);
                    PatientHomeSkipStore.getInstance().setItems(list);// 添加cacheBean

                    Intent intent1 = new Intent(TopicDetailsActivity.this, PersonalHomepageActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.like_ll:
                // Three paths lead to the same optimistic like. Types other than 2 and 4 like
                // directly. Types 2 and 4 whose userInfoOne names a volunteer or other member of
                // the public also like directly. The rest need adminState 2. Type -1 goes to
                // login.
                if (currentUser.getUserType() == -1) {
                    goLogin();
                } else {
                    if (currentUser.getUserType() != 2&&currentUser.getUserType() != 4) {
                        if (canLike) {
                            if (isLiked) {
                                showTip("你已经赞过了哦");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                // Optimistic update: the icon and count change at once, so "12"
                                // becomes "13". canLike stays false until addTopicLike answers,
                                // and its network-failure callback restores the icon, count and
                                // flags.
                                like_img.setImageResource(R.mipmap.blue_like);
                                int n = Integer.parseInt(praise_tv.getText().toString());
                                praise_tv.setText("" + (n + 1));
                                isLiked = true;
                                canLike = false;
                                addTopicLike();
                            }
                        }
                    } else {
                        if(currentUser.getUserInfoOne().equals("造口服务志愿者")||currentUser.getUserInfoOne().equals("社会其他人士")){
                            if (canLike) {
                                if (isLiked) {
                                    showTip("你已经赞过了哦");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    like_img.setImageResource(R.mipmap.blue_like);
                                    int n = Integer.parseInt(praise_tv.getText().toString());
                                    praise_tv.setText("" + (n + 1));
                                    isLiked = true;
                                    canLike = false;
                                    addTopicLike();
                                }
                            }
                        }else{
                            if (adminState == -1 || adminState == 3) {
                                if(currentUser.getUserType() == 2) {
                                    showBusinessTip("医护");
                                }else{
                                    showBusinessTip("厂商");
                                }
                            } else if (adminState == 1) {
                                ToastUtil.getInstance(TopicDetailsActivity.this).show("审核期间无法操作");
                            } else if (adminState == 2) {
                                if (canLike) {
                                    if (isLiked) {
                                        showTip("你已经赞过了哦");
                                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    } else {
                                        like_img.setImageResource(R.mipmap.blue_like);
                                        int n = Integer.parseInt(praise_tv.getText().toString());
                                        praise_tv.setText("" + (n + 1));
                                        isLiked = true;
                                        canLike = false;
                                        addTopicLike();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.attention_tv:
                // Follow gating: type 2 needs adminState 2, and type -1 goes to login. Other types
                // go straight through, except users whose userInfoOne marks a manufacturer, who
                // also need adminState 2. After a follow or unfollow, the detail reload refreshes
                // the button and notFollowed.
                if (currentUser.getUserType() == 2) {
                    if (adminState == 2) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("type", "话题详情");
                        // For type 2 the analytics event is logged only once approved. For other
                        // types it is logged before the manufacturer check, so it also counts taps
                        // that end in a prompt or toast.
                        MobclickAgent.onEventValue(TopicDetailsActivity.this, "20008", map1, 1);

                        if (notFollowed) {
                            followUser();
                        } else {
                            unfollowUser();
                        }
                    } else if (adminState == -1 || adminState == 3) {
                        showBusinessTip("医护");
                    } else if (adminState == 1) {
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                } else if (currentUser.getUserType() == -1) {
                    goLogin();
                } else {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("type", "话题详情");
                    MobclickAgent.onEventValue(TopicDetailsActivity.this, "20008", map1, 1);

                    if (currentUser.getUserInfoOne().equals("造口用品厂商")) {
                        if (adminState == -1 || adminState == 3) {
                            showBusinessTip("厂商");
                        } else if (adminState == 1) {
                            ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                        } else if (adminState == 2) {
                            if (notFollowed) {
                                followUser();
                            } else {
                                unfollowUser();
                            }
                        }
                    } else {
                        if (notFollowed) {
                            followUser();
                        } else {
                            unfollowUser();
                        }
                    }
                }
                break;
            case R.id.store_ll:
                // Collect uses the same gating as follow. The icon and isCollected flip
                // immediately, and the add or cancel request's answer only decides whether a tip
                // appears.
                if (currentUser.getUserType() == 2) {
                    if (adminState == 2) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("type", "话题详情");
                        MobclickAgent.onEventValue(TopicDetailsActivity.this, "20010", map1, 1);

                        if (isCollected) {
                            cancelCollection();
                            store_img.setImageResource(R.mipmap.black_collection);
                            isCollected = false;
                        } else {
                            addCollection();
                            store_img.setImageResource(R.mipmap.selectcollection);
                            isCollected = true;
                        }
                    } else if (adminState == -1 || adminState == 3) {
                        showBusinessTip("医护");
                    } else if (adminState == 1) {
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                } else if (currentUser.getUserType() == -1) {
                    goLogin();
                } else {

                    Map<String, String> map1 = new HashMap<>();
                    map1.put("type", "话题详情");
                    MobclickAgent.onEventValue(TopicDetailsActivity.this, "20010", map1, 1);

                    if (currentUser.getUserInfoOne().equals("造口用品厂商")) {
                        if (adminState == -1 || adminState == 3) {
                            showBusinessTip("厂商");
                        } else if (adminState == 1) {
                            ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                        } else if (adminState == 2) {
                            if (isCollected) {
                                cancelCollection();
                                store_img.setImageResource(R.mipmap.black_collection);
                                isCollected = false;
                            } else {
                                addCollection();
                                store_img.setImageResource(R.mipmap.selectcollection);
                                isCollected = true;
                            }
                        }
                    } else {
                        if (isCollected) {
                            cancelCollection();
                            store_img.setImageResource(R.mipmap.black_collection);
                            isCollected = false;
                        } else {
                            addCollection();
                            store_img.setImageResource(R.mipmap.selectcollection);
                            isCollected = true;
                        }
                    }
                }
                break;
            case R.id.maskrefresh_tv:
                // Retry from the error mask; it repeats the detail request with the current
                // topicId.
                loadTopicDetail();
                break;
            case R.id.maskback_img:
                navigateBack(fromPage);
                break;
            case R.id.imgemoj:
                // Each input button opens the comment popup in a mode named by a string that
                // showCommentPopup compares against.
                openCommentInput("表情");
                break;
            case R.id.imgadd:
                openCommentInput("图片");
                break;
            case R.id.imgvoice:
                openCommentInput("语音");
                break;
            case R.id.talktv:
                openCommentInput("文本");
                break;
            default:
                break;
        }
    }

    private void openCommentInput(String type) {
        // Users who are not logged in go to login. Type 2 needs adminState 2. Among the other
        // types, manufacturers need adminState 2 and everyone else goes on to the permission
        // check. The first-time flag is re-read here because checkPermissionsAndShow changes it.
        if (currentUser.getUserType() == -1) {
            goLogin();
        } else {
            voiceFlagFirst = voicePrefs.getBoolean("isFirst", true);
            if (currentUser.getUserType() == 2) {
                if (adminState == 2) {
                    checkPermissionsAndShow(type);
                } else if (adminState == -1 || adminState == 3) {
                    showBusinessTip("医护");
                } else if (adminState == 1) {
                    ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                }
            } else {
                if(currentUser.getUserInfoOne().equals("造口用品厂商")){
                    if (adminState == -1 || adminState == 3) {
                        showBusinessTip("厂商");
                    } else if (adminState == 1) {
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    } else if (adminState == 2) {
                        checkPermissionsAndShow(type);
                    }
                }else{
                    checkPermissionsAndShow(type);
                }

            }
        }
    }

    private void checkPermissionsAndShow(String type) {
        // Every comment mode, plain text included, goes through the recording and storage
        // permission check. At the first denied permission it stops and either requests all three
        // or shows the settings tip. The popup opens only when none is denied, so after granting
        // the user taps the button again.
        boolean granted = true;
        for (String permission : recordPermissions) {
            if (ContextCompat.checkSelfPermission(TopicDetailsActivity.this, permission) == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after "don't ask again". The stored first-time flag tells these apart, so
                // the first attempt always requests outright.
                if (!voiceFlagFirst) {
                    granted = false;
                    // After the first attempt, false means the system will not show the dialog
                    // again, so the user is pointed to the system settings instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(TopicDetailsActivity.this, permission)) {
                        showPermissionTip("录音和存储");
                    } else {
                        PermissionUtils.requestPermissions(TopicDetailsActivity.this, recordPermissions, 1000);
                        //需要进行权限申请
                    }
                    // Recorded so that later checks take the branch above.
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    break;
                } else {
                    granted = false;
                    PermissionUtils.requestPermissions(TopicDetailsActivity.this, recordPermissions, 1000);
                    //需要进行权限申请
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    break;
                }
            }
        }
        // The order matters: showCommentPopup replaces popupWindow, and only then is the new popup
        // shown centred.
        if (granted) {
            showCommentPopup(type);// 显示评论气泡
            popupWindow.showAtLocation(share_img, Gravity.CENTER, 0, 0);
        }
    }

    // 上传语音或图片到OSS
    private void uploadMedia(String filename, String path, String type) {
        // Step one asks the server for temporary OSS credentials, and the file is uploaded only
        // after they arrive. Type "1" is a voice file and "2" an image. The object key is the
        // matching folder plus filename, and the public URL is built later from a fixed prefix and
        // the same key.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/getOssAssumeRole")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // The credentials request failed: re-enable sending and hide the voice
                        // overlay through message 4.
                        canSubmit = true;
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "";
                        uploadHandler.sendMessage(msg);
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            // Only code 200 carries the credentials in data.
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                ossAccessKeyId = data.getString("accessKeyId");
                                ossAccessKeySecret = data.getString("accessKeySecret");
                                ossSecurityToken = data.getString("securityToken");

                                OssUploader ossUploader = new OssUploader(
                                        TopicDetailsActivity.this,
                                        ossAccessKeyId,
                                        ossAccessKeySecret,
                                        ossEndpoint,
                                        "app-bucket",
                                        ossSecurityToken);
                                // Initialisation errors are ignored and the upload still proceeds.
                                try {
                                    ossUploader.init();
                                } catch (Exception e) {

                                }
                                // 检查读SD卡权限
                                if (ContextCompat.checkSelfPermission(TopicDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(TopicDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                                } else {
                                    if (type.equals("1")) {//语音
                                        ossUploader.upload(TopicDetailsActivity.this, "app/voice/" + filename, path);
                                    } else if (type.equals("2")) {//图片
                                        ossUploader.upload(TopicDetailsActivity.this, "app/image/" + filename, path);
                                    }
                                }
                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progressRate) {
                                    }

                                    @Override
                                    public void onResult(Boolean result) {
                                        // Voice: the overlay is hidden whatever the result. On
                                        // success the voice URL, built from the fixed prefix and
                                        // voiceFileName, becomes commentContent and is posted as
                                        // content type "4" with voiceSeconds.
                                        if (type.equals("1")) {//语音
                                            String voice_url = "https://oss.app.example/app/voice/" + voiceFileName;
                                            Message msg = new Message();
                                            msg.what = 4;
                                            msg.obj = "";
                                            uploadHandler.sendMessage(msg);
                                            if (result) {
                                                commentContent = voice_url;
                                                postComment("4", "" + voiceSeconds);
                                            }
                                        } else if (type.equals("2")) {//图片
                                            // Image: on success the URL is posted as content type
                                            // "3" with 0 seconds, and message 1 clears the picture
                                            // list. On failure, message 2 re-enables sending and
                                            // shows a toast.
                                            String url = "https://oss.app.example/app/image/" + filename;
                                            if (result) {
                                                commentContent = url;
                                                postComment("3", "0");
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = url;
                                                uploadHandler.sendMessage(msg);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = "";
                                                uploadHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                });

                            } else {
                                // A non-200 code gets the same cleanup as a network error.
                                canSubmit = true;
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

    // 评论框气泡
    private void showCommentPopup(String type) {
        // Builds a new full-screen, focusable popup on each call and replaces popupWindow; the
        // caller shows it. INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard resize the
        // popup so the input bar stays above the keyboard.
        inflater = LayoutInflater.from(this);
        View commentMenuView = inflater.inflate(R.layout.comment_popuwindow, null);
        popupWindow = new PopupWindow(commentMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText edit_et = (EditText) commentMenuView.findViewById(R.id.edit_et);
        TextView send_tv = (TextView) commentMenuView.findViewById(R.id.send_tv);
        ImageView voice_img = (ImageView) commentMenuView.findViewById(R.id.voice_img);
        ImageView add_img = (ImageView) commentMenuView.findViewById(R.id.add_img);
        ImageView emoj_img = (ImageView) commentMenuView.findViewById(R.id.emoj_img);
        RelativeLayout re_out = (RelativeLayout) commentMenuView.findViewById(R.id.re_out);
        AudioRecorderButton recorderButton = (AudioRecorderButton) commentMenuView.findViewById(R.id.recorder_button);
        View edit_v = (View) commentMenuView.findViewById(R.id.edit_v);
        RelativeLayout function_re = (RelativeLayout) commentMenuView.findViewById(R.id.function_re);
        RelativeLayout emoji_re = (RelativeLayout) commentMenuView.findViewById(R.id.emoji_re);
        LinearLayout ll = (LinearLayout) commentMenuView.findViewById(R.id.ll);
        LinearLayout ll_dot = (LinearLayout) commentMenuView.findViewById(R.id.ll_dot);
        RecyclerView recy_include = (RecyclerView) commentMenuView.findViewById(R.id.recy_include);
        final ViewPager vp = (ViewPager) commentMenuView.findViewById(R.id.emoji_vp);

        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_include.setLayoutManager(l);
        // Bound to the shared pictureList, so a picture chosen earlier is still listed in a new
        // popup until something clears the list.
        selectedPictureAdapter = new ReleaseImageAdapter2(TopicDetailsActivity.this, pictureList);
        recy_include.setAdapter(selectedPictureAdapter);
        selectedPictureAdapter.setOnItemClickListener(new ReleaseImageAdapter2.ReleaseItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Asks for write permission with code 5. The result handler opens the photo picker
                // once it is granted.
                if (ContextCompat.checkSelfPermission(TopicDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TopicDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);

                } else {

                    // A position equal to the list size lies past the last picture and is treated
                    // as the add slot. Only one picture is allowed: with one already chosen, the
                    // add slot shows a toast instead of the picker.
                    if (pictureList.size() == 0 || position == pictureList.size()) {
                        if(pictureList.size() > 0){
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        }else{
                            showPhotoPicker();
                        }
                    } else {
                        // Tapping a chosen picture opens the preview with the whole list, and
                        // request 20 brings back the edited list.
                        Intent intent = new Intent();
                        intent.putExtra("path", pictureList);
                        intent.setClass(TopicDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 20);
                    }
                }
            }
        });

        loadEmojis();
        emojiPageIndex = 0;

        inflater = LayoutInflater.from(this);
        // The page count rounds up, so 58 icons at 21 per page give 3 pages.
        this.emojiPageCount = (int) Math.ceil(emojiIcons.size() * 1.0 / emojiPageSize);
        emojiPages = new ArrayList<View>();
        for (int i = 0; i < this.emojiPageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, vp, false);
            // Each page's adapter gets the full icon list together with its page index and the
            // page size.
            gridView.setAdapter(new GridImageAdapter(this, emojiIcons, i, emojiPageSize));
            emojiPages.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped code's index is page * 21 + position, so position 3 on page 2
                    // gives index 45.
                    int page = emojiPageIndex;
                    int index = page * emojiPageSize + position;
                    // The hex string is parsed in base 16, and Character.toChars yields its UTF-16
                    // chars: two chars for code points above U+FFFF, as these five-digit values
                    // are.
                    int codePoint = Integer.valueOf(emojiCodes[index], 16);
                    char[] chars = Character.toChars(codePoint);
                    commentBuilder.append(new String(chars));
                    // The field is replaced by the builder's content and the cursor moves to the
                    // end. Text in the field that is not in the builder is overwritten.
                    edit_et.setText(commentBuilder.toString());
                    edit_et.setSelection(edit_et.getText().length());
                }
            });
        }

        emojiPagerAdapter = new ViewPagerAdapter(emojiPages);
        vp.setAdapter(emojiPagerAdapter);

        // One dot per page, with the first selected. onPageSelected moves the highlight from the
        // old index to the new one and records the new index.
        for (int i = 0; i < emojiPageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        //表情滚动事件监听
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                ll_dot.getChildAt(emojiPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                emojiPageIndex = arg0;
            }
        });

        // Text mode: focus and the keyboard are requested 100 ms later, after the caller has shown
        // the popup.
        if (type.equals("文本")) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        edit_et.requestFocus();
                        inputManager.showSoftInput(edit_et, 0);
                    }
                }
            }, 100);
        } else if (type.equals("语音")) {
            // Voice mode starts with the recorder in place of the text field.
            recorderButton.setVisibility(View.VISIBLE);
            edit_v.setVisibility(View.GONE);
            voice_img.setImageResource(R.mipmap.keyboardswitch);
            voiceMode = true;
        } else if (type.equals("图片")) {
            // Picture mode opens the panel with the picture row and hides the keyboard if it is
            // up. It also clears and locks the text field, so an empty send means sending the
            // picture.
            panelShowing = true;
            send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            function_re.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            emoji_re.setVisibility(View.GONE);
            if (isKeyboardShown()) {
                hideKeyboard(TopicDetailsActivity.this, commentMenuView);
            }
            edit_et.setFocusable(false);
            edit_et.setText("");
        } else if (type.equals("表情")) {
            // Emoji mode opens the panel with the emoji pager instead of the picture row, leaving
            // the text field usable.
            panelShowing = true;
            function_re.setVisibility(View.VISIBLE);
            emoji_re.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            if (isKeyboardShown()) {
                hideKeyboard(TopicDetailsActivity.this, commentMenuView);
            }
        }

        // 录音完成后上传
        recorderButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                // Shows the upload overlay, then derives the duration and file name: 3.4 s becomes
                // 4, and a path ending in "/rec/a.amr" gives "a.amr". The popup closes right after
                // the upload starts.
                if (voice_progress_re.getVisibility() == View.GONE) {
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                voiceSeconds = (int) seconds + 1;
                voicePath = filePath;
                voiceFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                uploadMedia(voiceFileName, voicePath, "1");
                popupWindow.dismiss();
            }
        });

        // 语音点击事件
        voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the recorder and the text field. Either way, an open picture or
                // emoji panel is closed and any chosen picture is dropped.
                if (isKeyboardShown()) {
                    hideKeyboard(TopicDetailsActivity.this, commentMenuView);
                }
                if (voiceMode) {
                    recorderButton.setVisibility(View.GONE);
                    edit_v.setVisibility(View.VISIBLE);
                    voice_img.setImageResource(R.mipmap.voicetube);
                    voiceMode = false;
                } else {
                    recorderButton.setVisibility(View.VISIBLE);
                    edit_v.setVisibility(View.GONE);
                    voice_img.setImageResource(R.mipmap.keyboardswitch);
                    voiceMode = true;
                }
                if (panelShowing) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if (pictureList.size() > 0) {
                        pictureList.clear();
                        selectedPictureAdapter.notifyDataSetChanged();
                    }
                    panelShowing = false;
                }
            }
        });
        // +号点击事件
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the picture panel. Both directions clear the text field and the builder.
                // Opening also leaves voice mode so the text row is visible under the panel.
                if (panelShowing) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if (pictureList.size() > 0) {
                        pictureList.clear();
                        selectedPictureAdapter.notifyDataSetChanged();
                    }
                    edit_et.setFocusable(false);
                    edit_et.setText("");
                    commentBuilder.delete(0, commentBuilder.length());
                    panelShowing = false;
                } else {
                    if (isKeyboardShown()) {
                        hideKeyboard(TopicDetailsActivity.this, commentMenuView);
                    }

                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.GONE);
                    edit_et.setFocusable(false);
                    edit_et.setText("");
                    commentBuilder.delete(0, commentBuilder.length());
                    if (voiceMode) {
                        recorderButton.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voice_img.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    panelShowing = true;
                }
            }
        });

        //表情点击事件
        emoj_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the emoji panel. On opening, the builder is reset to the current field
                // text so that appended emoji keep what was typed.
                if (panelShowing) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    if (pictureList.size() > 0) {
                        pictureList.clear();
                        selectedPictureAdapter.notifyDataSetChanged();
                    }
                    panelShowing = false;
                } else {
                    if (isKeyboardShown()) {
                        hideKeyboard(TopicDetailsActivity.this, commentMenuView);
                    }

                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    emoji_re.setVisibility(View.VISIBLE);
                    if (voiceMode) {
                        recorderButton.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voice_img.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    commentBuilder.delete(0, commentBuilder.length());
                    commentBuilder.append(edit_et.getText().toString());
                    panelShowing = true;
                }
            }
        });

        //输入框点击事件
        edit_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables focus, which picture mode had turned off, and shows the keyboard 100
                // ms later. Any open panel is closed and chosen pictures are dropped.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            edit_et.setFocusable(true);
                            edit_et.setFocusableInTouchMode(true);
                            edit_et.requestFocus();
                            inputManager.showSoftInput(edit_et, 0);
                        }
                    }
                }, 100);
                if (function_re.getVisibility() == View.VISIBLE) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    function_re.setVisibility(View.GONE);
                    panelShowing = false;
                }
                if (pictureList.size() > 0) {
                    pictureList.clear();
                    selectedPictureAdapter.notifyDataSetChanged();
                }
            }
        });

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-empty text goes to the antispam check and is sent as text, even when a
                // picture is chosen. Empty text with the panel open uploads the first chosen
                // picture. Otherwise a toast asks for a recording or for text. canSubmit blocks
                // repeat taps until a callback resets it.
                commentContent = edit_et.getText().toString();
                if (canSubmit) {
                    canSubmit = false;

                    if (commentContent.equals("")) {
                        if (panelShowing) {// 图片
                            if (pictureList.size() > 0) {
                                String path = pictureList.get(0).get("img").toString();// 加载已选图片
                                if(pictureList.get(0).get("type").toString().equals("图库")){
                                    // Gallery picks keep their file name after the prefix; camera
                                    // shots use a fixed name after the prefix.
                                    imageFileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                                }else{
                                    imageFileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));
                                uploadMedia(imageFileName, path, "2");
                                popupWindow.dismiss();
                            } else {
                                canSubmit = true;
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        } else {
                            canSubmit = true;
                            if (voiceMode) {
                                ToastUtil.getInstance(getApplicationContext()).show("请点击录音按钮");
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("请输入评论内容");
                            }
                        }
                    } else {
                        checkTextAntiSpam(commentContent);
                    }
                }
            }
        });

        edit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button looks active whenever the field has text, and inactive when it
                // is empty.
                if (s.length() > 0) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });

        // Tapping the outer area closes the popup and resets the modes and the builder.
        // pictureList is not cleared here, so a chosen picture reappears in the next popup.
        re_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                panelShowing = false;
                voiceMode = false;
                commentBuilder.delete(0, commentBuilder.length());
            }
        });
    }

    private void showPhotoPicker() {
        // Bottom sheet offering camera, gallery and cancel. It is held in a local variable, not in
        // popupWindow, so the comment popup stays stored and open behind it.
        View picMenuView = LayoutInflater.from(this).inflate(R.layout.select_comment_img_popupwindow, null);
        TextView btn_camera = (TextView) picMenuView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) picMenuView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) picMenuView.findViewById(R.id.btn_cancel);
        RelativeLayout bg_re = (RelativeLayout) picMenuView.findViewById(R.id.bg_re);
        final PopupWindow picPopup = new PopupWindow(picMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        picPopup.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        picPopup.setOutsideTouchable(true);
        picPopup.setFocusable(true);
        picPopup.showAtLocation(back_img, Gravity.BOTTOM, 0, 0);

        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopup.dismiss();
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Camera permission is requested with code 15. The result handler only reacts to a
                // denial, so the user taps again after granting.
                if (ContextCompat.checkSelfPermission(TopicDetailsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TopicDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 通过意图启动相机，并通过回调返回拍摄的图片
                    cameraFile = new File(storageDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    // From API 24 a file URI cannot be passed to another app, so a FileProvider
                    // content URI with read and write grants is used. Older versions pass the
                    // plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //大于等于版本24（7.0）的场合
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(TopicDetailsActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile));
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        //小于版本24（7.0）的场合
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    // Request 105 tells onActivityResult to read cameraFile.
                    startActivityForResult(imageCaptureIntent, 105);
                    picPopup.dismiss();
                }


            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 2 brings back the chosen gallery paths.
                Intent intent = new Intent(TopicDetailsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);// 选择图片
                picPopup.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopup.dismiss();
            }
        });
    }

    /**
     * Replaces popupWindow with a full-screen viewer for one URL. The caller shows it, and a tap
     * on the image closes it.
     */
    private void showBigImage(String url) {
        inflater = LayoutInflater.from(this);
        View imageMenuView = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        popupWindow = new PopupWindow(imageMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ImageView img = (ImageView) imageMenuView.findViewById(R.id.img);// 大图识别
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.todaypreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);// 初始化
        // Glide is used only while the activity is not finishing and the call is on the main
        // thread.
        if (TopicDetailsActivity.this != null && !isFinishing() && com.bumptech.glide.util.Util.isOnMainThread()) {
            com.bumptech.glide.Glide.with(TopicDetailsActivity.this)
                    .load(url)
                    .apply(options)
                    .into(img);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void checkTextAntiSpam(String content) {

        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/antispam")
                .addParams("content", content)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // A network failure only re-enables sending.
                        canSubmit = true;
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                //success

                                canSubmit = true;


                                // canSubmit was reset just above, before postComment runs.
                                boolean res = JsonUtils.getBoolean(object, "data");
                                if (res) {
                                    Log.e("weihu--topic", "文本校验成功");
                                    postComment("1", "0");
                                    popupWindow.dismiss();
                                } else {
                                    ToastUtil.getInstance(TopicDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                canSubmit = true;
                                ToastUtil.getInstance(TopicDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadRelatedTopics() {
        // Requests topics related by the current tags, sent as a JSON array string, together with
        // this topic's id. Each result becomes a map row for the list, and its images are turned
        // into a list of strings.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/topic/moreOfTopic")
                .addParams("tags", gson.toJson(tagList))
                .addParams("relationTopicId", topicId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                //success
                                relatedList.clear();
                                // Both lists are cleared only on a 200 response, so a failed
                                // request leaves the earlier rows in place.
                                relateData.clear();
                                TopicDetailsRelateEntity entity = gson.fromJson(object.toString(), TopicDetailsRelateEntity.class);
                                relateData.addAll(entity.getData());

                                if (relateData.size() > 0) {
                                    for (int i = 0; i < relateData.size(); i++) {
                                        List<String> imgList = new ArrayList<>();
                                        int num = relateData.get(i).getImages().size();
                                        if (num > 0) {
                                            for (int j = 0; j < num; j++) {
                                                imgList.add(j, relateData.get(i).getImages().get(j).toString());
                                            }
                                        }

                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("title", relateData.get(i).getTitle());
                                        map.put("comment", "" + relateData.get(i).getReplyCount());
                                        map.put("heat", "" + relateData.get(i).getHot());
                                        map.put("type", relateData.get(i).getFrom());
                                        map.put("content", relateData.get(i).getContent());
                                        map.put("img", imgList);
                                        map.put("id", "" + relateData.get(i).getId());
                                        relatedList.add(map);
                                    }
                                }

                                relatedAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadTopicDetail() {
        // Loads the topic. On 200 it rebuilds every topic view, then clears the comments and loads
        // page 1. Code 40004 shows the deleted-topic mask. Any other code hides the mask and
        // toasts the server message.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/topic/detailOfTopic")
                .addParams("topicId", topicId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // Network failure: end the pull gesture and, if the mask is hidden, show
                        // it in its error state with retry.
                        isRefreshing = false;
                        scrollView.onRefreshComplete();
                        if (mask_re.getVisibility() == View.GONE) {
                            mask_re.setVisibility(View.VISIBLE);
                            maskdelete_img.setVisibility(View.VISIBLE);
                            maskrefresh_tv.setVisibility(View.VISIBLE);
                            progress_v.setVisibility(View.GONE);
                            progress_v.hide();
                            maskshow_tv.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    // Whenever the library reports progress, the mask is shown in its loading
                    // state.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        mask_re.setVisibility(View.VISIBLE);
                        maskdelete_img.setVisibility(View.GONE);
                        progress_v.setVisibility(View.VISIBLE);
                        maskrefresh_tv.setVisibility(View.GONE);
                        maskshow_tv.setVisibility(View.VISIBLE);
                        maskshow_tv.setText("正在加载中...");
                        progress_v.show();
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // The guide is shown only while the stored first-time flag and the
                                // per-instance flag are both still true.
                                if(isTopicFirst&&showGuide){
                                    showTopicGuide();
                                }
                                //success
                                mask_re.setVisibility(View.GONE);
                                progress_v.hide();
                                // Lists and the badge count are reset before refilling, since the
                                // same instance can load several topics in turn.
                                imageList.clear();
                                labelList.clear();
                                tagList.clear();
                                titleIndentLevel = 0;
                                JSONObject data = JsonUtils.getJSONObject(object, "data");

                                // Anonymous topics show the placeholder avatar and hide the name,
                                // level, type, identity line and follow button. The author fields
                                // keep their previous values.
                                if (data.getBoolean("nym")) {
                                    nym_tv.setVisibility(View.VISIBLE);
                                    nym_tv.setText("匿名");
                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                    if (TopicDetailsActivity.this != null && !isFinishing() && com.bumptech.glide.util.Util.isOnMainThread()) {
                                        com.bumptech.glide.Glide.with(TopicDetailsActivity.this)
                                                .load(Integer.valueOf(R.mipmap.userimgpreloadsix))
                                                .apply(options)
                                                .into(user_img);
                                    }
                                    user_tv.setVisibility(View.GONE);
                                    level_tv.setVisibility(View.GONE);
                                    type_tv.setVisibility(View.GONE);
                                    stoma_type.setVisibility(View.GONE);
                                    attention_tv.setVisibility(View.GONE);
                                } else {//显示用户身份
                                    nym_tv.setVisibility(View.GONE);
                                    attention_tv.setVisibility(View.VISIBLE);
                                    JSONObject jsonObject = data.getJSONObject("user");
                                    // No follow button on the current user's own topic.
                                    if (currentUser!=null) {
                                        if (jsonObject.getInt("userId") == currentUser.getUserId()) {
                                            attention_tv.setVisibility(View.GONE);
                                        } else {
                                            attention_tv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    authorId = "" + jsonObject.getInt("userId");
                                    authorType = "" + jsonObject.getInt("userType");
                                    // Type 2 authors show job title and, if present, stoma
                                    // certification. There is no level or sex icon. The tag is the
                                    // hospital and the clinic slot holds the department.
                                    if (jsonObject.getInt("userType") == 2) {
                                        authorName = jsonObject.getString("trueName");
                                        authorJobTitle = jsonObject.getString("jobTitleName");
                                        authorTag = jsonObject.getString("hospitalName");
                                        authorClinic = jsonObject.getString("clinic");

                                        level_tv.setVisibility(View.GONE);
                                        stoma_ll.setVisibility(View.VISIBLE);
                                        sex_img.setVisibility(View.GONE);
                                        type_tv.setText(jsonObject.getString("jobTitleName"));
                                        if (jsonObject.getString("stomaCertifyName").equals("")) {
                                            stomatype_tv.setVisibility(View.GONE);
                                        } else {
                                            stomatype_tv.setVisibility(View.VISIBLE);
                                            stomatype_tv.setText(jsonObject.getString("stomaCertifyName"));
                                        }

                                    } else if (jsonObject.getInt("userType") == 1 || jsonObject.getInt("userType") == 3) {
                                        // Types 1 and 3 show a level and a sex icon (1 and 2 each
                                        // get an icon, anything else none). The tag is the stoma
                                        // type, and the clinic slot holds the stoma time.
                                        authorName = jsonObject.getString("nickName");
                                        authorJobTitle = jsonObject.getInt("level") + "";
                                        authorTag = jsonObject.getString("stomaTypeName");
                                        authorClinic = jsonObject.getString("stomaTime");

                                        level_tv.setVisibility(View.VISIBLE);
                                        stoma_ll.setVisibility(View.GONE);
                                        level_tv.setText("LV " + jsonObject.getInt("level"));
                                        if (jsonObject.getInt("sex") == 1) {
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.mansex);
                                        } else if (jsonObject.getInt("sex") == 2) {
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.womansex);
                                        } else {
                                            sex_img.setVisibility(View.GONE);
                                        }
                                    } else if (jsonObject.getInt("userType") == 4) {

                                        // Type 4 puts the organisation name in the clinic slot.
                                        // Its numeric type 1, 2 or 3 picks one of three fixed
                                        // tags, and any other value keeps the previous tag.
                                        authorName = jsonObject.getString("nickName");
                                        authorJobTitle = jsonObject.getInt("level") + "";
                                        authorClinic = jsonObject.getString("name");

                                        level_tv.setVisibility(View.VISIBLE);
                                        type_tv.setVisibility(View.GONE);
                                        level_tv.setText("LV " + jsonObject.getInt("level"));
                                        if (jsonObject.getInt("sex") == 1) {
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.mansex);
                                        } else if (jsonObject.getInt("sex") == 2) {
                                            sex_img.setVisibility(View.VISIBLE);
                                            sex_img.setImageResource(R.mipmap.womansex);
                                        } else {
                                            sex_img.setVisibility(View.GONE);
                                        }

                                        String typeStr = "" + jsonObject.getInt("type");
                                        if (typeStr.equals("1")) {
                                            authorTag = "造口用品厂商";
                                        } else if (typeStr.equals("2")) {
                                            authorTag = "造口服务志愿者";
                                        } else if (typeStr.equals("3")) {
                                            authorTag = "社会其他人士";
                                        }
                                    } else if (jsonObject.getInt("userType") == 0 || jsonObject.getInt("userType") == 7 || jsonObject.getInt("userType") == 6) {
                                        // Types 0, 6 and 7 get only the nickname. Later steps
                                        // colour it red and label the account as official.
                                        level_tv.setVisibility(View.GONE);
                                        stoma_ll.setVisibility(View.GONE);
                                        sex_img.setVisibility(View.GONE);
                                        authorName = jsonObject.getString("nickName");

                                    }

                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).transform(new CircleTransform(TopicDetailsActivity.this));
                                    // The fallbacks below choose by authorUserType, which is also
                                    // kept for the toolbar avatar.
                                    authorIcon = jsonObject.getString("icon").toString();
                                    authorUserType = jsonObject.getInt("userType");
                                    if (authorIcon.equals("")) {
                                        if (authorUserType == 2) {
                                            user_img.setImageResource(R.mipmap.toux);
                                        } else if (authorUserType == 1 || authorUserType == 3 || authorUserType == 4) {
                                            user_img.setImageResource(R.mipmap.nodoctoricon);
                                        } else {
                                            user_img.setImageResource(R.mipmap.service);
                                        }
                                    } else if (TopicDetailsActivity.this != null && !isFinishing() && com.bumptech.glide.util.Util.isOnMainThread()) {
                                        // 加载用户头像
                                        if(authorIcon.contains("http://thirdwx.qlogo.cn")||authorIcon.contains("http://thirdqq.qlogo.cn")){
                                            com.bumptech.glide.Glide.with(TopicDetailsActivity.this)
                                                    .load(authorIcon)
                                                    .apply(options)
                                                    .into(user_img);
                                        }else{
                                            com.bumptech.glide.Glide.with(TopicDetailsActivity.this)
                                                    .load(authorIcon + "?x-oss-process=style/width_100")
                                                    .apply(options)
                                                    .into(user_img);
                                        }
                                    }

                                    // An empty name shows a placeholder. Otherwise the colour and
                                    // the length limit depend on the author type.
                                    if (authorName.equals("")) {
                                        user_tv.setText("昵称");
                                    } else {
                                        if (jsonObject.getInt("userType") == 0 || jsonObject.getInt("userType") == 7||jsonObject.getInt("userType") == 6) {
                                            user_tv.setTextColor(getResources().getColor(R.color.red));
                                            stoma_type.setTextColor(getResources().getColor(R.color.red));
                                        } else {
                                            user_tv.setTextColor(getResources().getColor(R.color.textblack));
                                            stoma_type.setTextColor(getResources().getColor(R.color.textgrey));
                                        }
                                        if (jsonObject.getInt("userType") == 2) {
                                            // TextView applies InputFilters to setText too, so an
                                            // 8-character type 2 name is shown as its first 6
                                            // characters; other names stop at 15.
                                            user_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                        } else {
                                            user_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                                        }
                                        user_tv.setText(authorName);
                                    }
                                    // Official types get a fixed label and no location. For the
                                    // others, the three listed tags skip the clinic, and a
                                    // non-empty city adds a separator with the city in the
                                    // location row. For example, tag T, clinic C and city X give
                                    // "T  |  C  |  " and then X.
                                    if (jsonObject.getInt("userType") == 0 || jsonObject.getInt("userType") == 7||jsonObject.getInt("userType") == 6) {
                                        location_ll.setVisibility(View.GONE);
                                        stoma_type.setText("官方账号");
                                    } else {
                                        if (authorTag.equals("未造口") || authorTag.equals("造口服务志愿者") || authorTag.equals("其他社会人士")) {
                                            if (jsonObject.has("city")) {
                                                if (jsonObject.getString("city").equals("")) {
                                                    location_ll.setVisibility(View.GONE);
                                                    stoma_type.setText(authorTag);
                                                } else {
                                                    location_ll.setVisibility(View.VISIBLE);
                                                    stoma_type.setText(authorTag + "  |  ");
                                                }
                                                location_tv.setText(jsonObject.getString("city"));
                                            } else {
                                                location_ll.setVisibility(View.GONE);
                                                stoma_type.setText(authorTag);
                                            }

                                        } else {
                                            if (authorClinic.equals("")) {
                                                if (jsonObject.has("city")) {
                                                    if (jsonObject.getString("city").equals("")) {
                                                        location_ll.setVisibility(View.GONE);
                                                        stoma_type.setText(authorTag);
                                                    } else {
                                                        location_ll.setVisibility(View.VISIBLE);
                                                        stoma_type.setText(authorTag + "  |  ");
                                                    }
                                                    location_tv.setText(jsonObject.getString("city"));
                                                } else {
                                                    location_ll.setVisibility(View.GONE);
                                                    stoma_type.setText(authorTag);
                                                }

                                            } else {
                                                if (jsonObject.has("city")) {
                                                    if (jsonObject.getString("city").equals("")) {
                                                        location_ll.setVisibility(View.GONE);
                                                        stoma_type.setText(authorTag + "  |  " + authorClinic);
                                                    } else {
                                                        location_ll.setVisibility(View.VISIBLE);
                                                        stoma_type.setText(authorTag + "  |  " + authorClinic + "  |  ");
                                                    }
                                                    location_tv.setText(jsonObject.getString("city"));
                                                } else {
                                                    location_ll.setVisibility(View.GONE);
                                                    stoma_type.setText(authorTag + "  |  " + authorClinic);
                                                }
                                            }

                                        }
                                    }

                                    // 置顶
                                    if (data.getInt("top") == 0) {
                                        stick_tv.setVisibility(View.GONE);
                                    } else {
                                        stick_tv.setVisibility(View.VISIBLE);
                                        titleIndentLevel = titleIndentLevel + 1;
                                    }

                                    // 精华
                                    if (data.getInt("point") == 0) {
                                        essence_tv.setVisibility(View.GONE);
                                    } else {
                                        essence_tv.setVisibility(View.VISIBLE);
                                        titleIndentLevel = titleIndentLevel + 1;
                                    }

                                    // 关注
                                    if (data.getBoolean("watchUser")) {
                                        attention_tv.setText("已关注");
                                        attention_tv.setTextColor(getResources().getColor(R.color.textgrey));
                                        attention_tv.setBackground(getResources().getDrawable(R.drawable.white_lightgrey_attention_bg_20));
                                        notFollowed = false;
                                    } else {
                                        attention_tv.setText("关注");
                                        attention_tv.setTextColor(getResources().getColor(R.color.lightblue));
                                        attention_tv.setBackground(getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
                                        notFollowed = true;
                                    }
                                }

                                // Image URLs, one map per image. The first one becomes the share
                                // image, and a topic with no images clears it.
                                JSONArray img = data.getJSONArray("images");
                                for (int i = 0; i < img.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("img", data.getJSONArray("images").get(i).toString());
                                    imageList.add(map);
                                }

                                if (imageList.size() > 0) {
                                    shareImageUrl = imageList.get(0).get("img").toString();
                                } else {
                                    shareImageUrl = "";
                                }

                                // Each tag goes both to labelList for display and to tagList for
                                // the related-topic query.
                                JSONArray label = data.getJSONArray("tags");
                                for (int i = 0; i < label.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("label", data.getJSONArray("tags").get(i).toString());
                                    labelList.add(map);
                                    tagList.add(data.getJSONArray("tags").get(i).toString());
                                }

                                // With both badges shown the level is 2, so the title gets 13
                                // leading spaces; with one badge it gets 8.
                                if (titleIndentLevel == 0) {
                                    title_tv.setText(data.getString("title"));
                                } else if (titleIndentLevel == 1) {
                                    title_tv.setText("        " + data.getString("title"));
                                } else {
                                    title_tv.setText("             " + data.getString("title"));
                                }
                                shareTitle = data.getString("title");
                                content_tv.setText(data.getString("content"));
                                shareContent = data.getString("content");

                                time_tv.setText(data.getString("posttime"));
                                heat_tv.setText("" + data.getInt("hot"));
                                // Written as a plain number, because the like button parses this
                                // text.
                                praise_tv.setText("" + data.getInt("likeCount"));

                                // 点赞
                                if (data.getBoolean("like")) {
                                    like_img.setImageResource(R.mipmap.blue_like);
                                    isLiked = true;
                                } else {
                                    like_img.setImageResource(R.mipmap.black_like);
                                    isLiked = false;
                                }

                                //收藏
                                if (data.getBoolean("collection")) {
                                    store_img.setImageResource(R.mipmap.selectcollection);
                                    isCollected = true;
                                } else {
                                    store_img.setImageResource(R.mipmap.black_collection);
                                    isCollected = false;
                                }


                                labelAdapter.notifyDataSetChanged();
                                imageAdapter.notifyDataSetChanged();
                                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                                // commentList and likeStates are index-parallel, so both are
                                // cleared together before page 1 is loaded.
                                commentList.clear();
                                likeStates.clear();
                                loadComments(1);// 加载评论

                            } else if (code.equals("40004")) {
                                mask_re.setVisibility(View.VISIBLE);
                                maskdelete_img.setVisibility(View.VISIBLE);
                                maskshow_tv.setVisibility(View.VISIBLE);
                                progress_v.setVisibility(View.GONE);
                                progress_v.hide();
                                maskrefresh_tv.setVisibility(View.GONE);
                                maskshow_tv.setText("该话题已被删除");
                            } else {
                                mask_re.setVisibility(View.GONE);
                                progress_v.hide();
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadComments(int page) {
        // Fetches one page of top-level comments for this topic (type "1") and appends them to the
        // lists. Callers that start over clear both lists first.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/parentRepList")
                .addParams("type", "1")
                .addParams("targetId", topicId)
                .addParams("page", page + "")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // Failure unlocks pull-up and ends the gesture; the lists stay as they
                        // were.
                        isRefreshing = false;
                        canLoadMore = true;
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                // The next page to ask for is one past this one, so page 1 gives
                                // 2.
                                nextPage = page + 1;
                                JSONObject data = JsonUtils.getJSONObject(object, "data");

                                pageCount = data.getInt("pageCount");

                                if (tagList.size() > 0) {
                                    // Related topics load when the topic has tags and this is the
                                    // last page, or when there are 0 or 1 pages. With pageCount 3,
                                    // they load with page 3 and are hidden after pages 1 and 2.
                                    if (pageCount == 1 || pageCount == 0 || (page == pageCount)) {
                                        relate_ll.setVisibility(View.VISIBLE);
                                        loadRelatedTopics();
                                    } else {
                                        relate_ll.setVisibility(View.GONE);
                                    }
                                }

                                commentNum_tv.setText("" + data.getInt("replyCount"));
                                JSONArray replist = data.getJSONArray("parentRepList");
                                int num = replist.length();
                                if (num > 0) {
                                    nodata_ll.setVisibility(View.GONE);
                                    for (int i = 0; i < num; i++) {
                                        JSONObject userObject = replist.getJSONObject(i).getJSONObject("user");
                                        int userType = userObject.getInt("userType");
                                        // Official accounts never carry a city; other users get
                                        // one only when the key is present.
                                        if (userType == 0 || userType == 6 || userType == 7) {
                                            authorCity = "";
                                        } else {
                                            if (userObject.has("city")) {
                                                authorCity = userObject.getString("city");
                                            } else {
                                                authorCity = "";
                                            }
                                        }
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // One like-state entry per comment, in the same order as
                                        // commentList. likeClickListener and the adapter look it
                                        // up with the same index.
                                        map.put("state", replist.getJSONObject(i).getBoolean("like"));
                                        map.put("num", replist.getJSONObject(i).getInt("likeCount"));
                                        likeStates.add(map);

                                        if (replist.getJSONObject(i).getBoolean("like")) {
                                            commentLikeState = 1;
                                        } else {
                                            commentLikeState = 2;
                                        }
                                        // The entity's fields hold different data per type. Type 2
                                        // passes true name, job title, hospital, clinic and
                                        // certification. Types 1 and 3 pass nickname, level, stoma
                                        // type, stoma time and sex. Type 4 passes nickname, level,
                                        // account label, organisation and sex. Types 0, 6 and 7
                                        // pass only the nickname.
                                        if (userType == 2) {
                                            commentList.add(new CommentDetailsListEntity(
                                                    userObject.getInt("userId"),
                                                    userObject.getInt("userType"),
                                                    userObject.getString("icon"),
                                                    userObject.getString("trueName"),
                                                    userObject.getString("jobTitleName"),
                                                    userObject.getString("hospitalName"),
                                                    userObject.getString("clinic"),
                                                    replist.getJSONObject(i).getString("replyTime"),
                                                    replist.getJSONObject(i).getString("content"),
                                                    replist.getJSONObject(i).getInt("likeCount"),
                                                    replist.getJSONObject(i).getInt("replyCount"),
                                                    replist.getJSONObject(i).getInt("replyId"),
                                                    replist.getJSONObject(i).getInt("contentType"),
                                                    commentLikeState,
                                                    userObject.getString("stomaCertifyName"),
                                                    replist.getJSONObject(i).getInt("seconds"),
                                                    authorCity, 0
                                            ));
                                        } else if (userType == 1 || userType == 3) {
                                            commentList.add(new CommentDetailsListEntity(
                                                    userObject.getInt("userId"),
                                                    userObject.getInt("userType"),
                                                    userObject.getString("icon"),
                                                    userObject.getString("nickName"),
                                                    userObject.getInt("level") + "",
                                                    userObject.getString("stomaTypeName"),
                                                    userObject.getString("stomaTime"),
                                                    replist.getJSONObject(i).getString("replyTime"),
                                                    replist.getJSONObject(i).getString("content"),
                                                    replist.getJSONObject(i).getInt("likeCount"),
                                                    replist.getJSONObject(i).getInt("replyCount"),
                                                    replist.getJSONObject(i).getInt("replyId"),
                                                    replist.getJSONObject(i).getInt("contentType"),
                                                    commentLikeState,
                                                    "",
                                                    replist.getJSONObject(i).getInt("seconds"),
                                                    authorCity, userObject.getInt("sex")
                                            ));
                                        } else if (userType == 4) {

                                            // Numeric type 1 and 2 pick their own labels; any
                                            // other value gets the third.
                                            if (userObject.getInt("type") == 1) {
                                                commentTag = "造口用品厂商";
                                            } else if (userObject.getInt("type") == 2) {
                                                commentTag = "造口服务志愿者";
                                            } else {
                                                commentTag = "社会其他人士";
                                            }

                                            commentList.add(new CommentDetailsListEntity(
                                                    userObject.getInt("userId"),
                                                    userObject.getInt("userType"),
                                                    userObject.getString("icon"),
                                                    userObject.getString("nickName"),
                                                    userObject.getInt("level") + "",
                                                    commentTag,
                                                    userObject.getString("name"),
                                                    replist.getJSONObject(i).getString("replyTime"),
                                                    replist.getJSONObject(i).getString("content"),
                                                    replist.getJSONObject(i).getInt("likeCount"),
                                                    replist.getJSONObject(i).getInt("replyCount"),
                                                    replist.getJSONObject(i).getInt("replyId"),
                                                    replist.getJSONObject(i).getInt("contentType"),
                                                    commentLikeState,
                                                    "",
                                                    replist.getJSONObject(i).getInt("seconds"),
                                                    authorCity, userObject.getInt("sex")
                                            ));
                                        } else if (userType == 0 || userType == 6 || userType == 7) {
                                            commentList.add(new CommentDetailsListEntity(
                                                    userObject.getInt("userId"),
                                                    userObject.getInt("userType"),
                                                    userObject.getString("icon"),
                                                    userObject.getString("nickName"),
                                                    "",
                                                    "",
                                                    "",
                                                    replist.getJSONObject(i).getString("replyTime"),
                                                    replist.getJSONObject(i).getString("content"),
                                                    replist.getJSONObject(i).getInt("likeCount"),
                                                    replist.getJSONObject(i).getInt("replyCount"),
                                                    replist.getJSONObject(i).getInt("replyId"),
                                                    replist.getJSONObject(i).getInt("contentType"),
                                                    commentLikeState,
                                                    "",
                                                    replist.getJSONObject(i).getInt("seconds"),
                                                    authorCity, 0
                                            ));
                                        }
                                    }
                                } else {
                                    // Any page with no comments shows the no-data view, including
                                    // a later page.
                                    nodata_ll.setVisibility(View.VISIBLE);
                                }
                                // The adapter gets the updated like states with each page so its
                                // rows match the entries by index.
                                commentAdapter.setLikeStates(likeStates);
                                commentAdapter.notifyDataSetChanged();

                                // Only loads started by a pull gesture show the finish tip.
                                if (isRefreshing) {
                                    finishRefresh();
                                }
                                // Unlocks pull-up once the page has been appended.
                                canLoadMore = true;
                            } else {
                                isRefreshing = false;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                                canLoadMore = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the author's id to cancel the follow. On 200 it reloads the whole topic, which
     * refreshes the button and notFollowed from watchUser, and shows a tip. Network failures are
     * silent.
     */
    private void unfollowUser() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/user/cancelFollow")
                .addParams("followId", authorId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                JsonUtils.getJSONObject(object, "data");
                                loadTopicDetail();
                                showTip("已取消关注");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Like unfollowUser, but the tip mentions any points awarded: score 5 gives "关注成功,+5积分", and
     * score 0 gives the plain message.
     */
    private void followUser() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/user/follow")
                .addParams("followId", authorId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                loadTopicDetail();

                                if (data.getInt("score") > 0) {
                                    showTip("关注成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("关注成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a comment like. The row was already updated before the request, and neither a failure
     * nor a non-200 code reverts it.
     */
    private void likeReply(String replyId) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/common/addRepLike")
                .addParams("replyId", replyId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {

                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                //success
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                if (data.getInt("score") > 0) {
                                    showTip("点赞成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("点赞成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The icon and isCollected were flipped before this request. A 200 response whose data is true
     * only adds a tip, and other codes toast the server message.
     */
    private void addCollection() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/common/addCollection")
                .addParams("type", "1")
                .addParams("targetId", topicId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                if (Boolean.valueOf(JsonUtils.getBoolean(object, "data"))) {
                                    showTip("收藏成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 取消收藏
    private void cancelCollection() {
        // Mirrors addCollection for removal. The icon has already been reset, and the response
        // only decides the tip.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/common/cancelCollection")
                .addParams("type", "1")
                .addParams("targetId", topicId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                if (Boolean.valueOf(JsonUtils.getBoolean(object, "data"))) {
                                    showTip("已取消收藏");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On network failure the optimistic like is undone: icon, count minus one ("13" back to "12"),
     * isLiked and canLike. A non-200 response keeps the liked state and only toasts. canLike is
     * reset after either response.
     */
    private void addTopicLike() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/topic/addLikeOfTopic")
                .addParams("topicId", topicId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        like_img.setImageResource(R.mipmap.black_like);
                        praise_tv.setText("" + (Integer.parseInt(praise_tv.getText().toString()) - 1));
                        isLiked = false;
                        canLike = true;
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                //success
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                if (data.getInt("score") > 0) {
                                    showTip("点赞成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("点赞成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                            canLike = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts commentContent with the given content type ("1" text, "3" image, "4" voice) and
     * seconds. On 200 it reloads comments from page 1, clears the builder and the panel flag, and
     * shows a tip with any points awarded.
     */
    private void postComment(String contentType, String seconds) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app.example/app/common/addParentReply")
                .addParams("type", "1")
                .addParams("targetId", topicId)
                .addParams("contentType", contentType)
                .addParams("content", commentContent)
                .addParams("seconds", seconds)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        canSubmit = true;
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                commentList.clear();
                                likeStates.clear();
                                loadComments(1);
                                commentBuilder.delete(0, commentBuilder.length());
                                if (!isFirstPage) {
                                    isFirstPage = true;
                                }
                                if (panelShowing) {
                                    panelShowing = false;
                                }
                                if (data.getInt("score") > 0) {
                                    showTip("评论成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("评论成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(TopicDetailsActivity.this.getApplicationContext()).show(message);
                            }
                            canSubmit = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills adminState from data on 200. A failed request or another code leaves the old value, so
     * gated actions keep their previous status.
     */
    private void loadInfoStatus() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/getInfoStatus")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                adminState = JsonUtils.getInt(object, "data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reports a completed share with the content id, content type "2" and a share-type code chosen
     * by the caller, then shows a tip with any points awarded.
     */
    private void shareContent(String id, String contentType, String shareType) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app.example/app/common/share")
                .addParams("contentId", id)
                .addParams("contentType", contentType)
                .addParams("shareType", shareType)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }

                    @Override
                    public void onBefore(Request arg0, int arg1) {
                        super.onBefore(arg0, arg1);
                    }

                    @Override
                    public void onAfter(int arg0) {
                        super.onAfter(arg0);
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(object, "code");
                            JsonUtils.getString(object, "message");
                            if (code.equals("200")) {//success
                                JSONObject data = JsonUtils.getJSONObject(object, "data");
                                if (data.getInt("score") > 0) {
                                    showTip("分享成功,+" + data.getInt("score") + "积分");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTip("分享成功");
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 提示手动授权
    private void showPermissionTip(String function) {
        // Uses its own popup field rather than popupWindow and is shown immediately. "Settings"
        // opens this app's system details page and closes the tip.
        inflater = LayoutInflater.from(this);
        View permissionMenuView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(permissionMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView content_tv = (TextView) permissionMenuView.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) permissionMenuView.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) permissionMenuView.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + function + "权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });

        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result (2) appends the picks tagged as gallery. A preview result (20) replaces
        // the list. A camera result (105) replaces the list with the photo tagged as camera. A
        // cancelled camera result is ignored.
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {

            // 选择了本地图片
            if (data != null) {
                // The picker's list replaces pickedImagePaths, and each path is appended to
                // pictureList, not to a cleared list.
                pickedImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < pickedImagePaths.size(); i++) {
                    String path = pickedImagePaths.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", path);
                    map.put("type","图库");
                    pictureList.add(map);
                }
                selectedPictureAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 20 && resultCode == RESULT_OK) {

            // 更新已选图片
            pictureResult = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            pictureList.clear();
            pictureList.addAll(pictureResult);
            selectedPictureAdapter.notifyDataSetChanged();
        } else if (requestCode == 105 && resultCode != RESULT_CANCELED) {
            // 拍照返回
            if (resultCode == RESULT_OK) {
                // A camera shot replaces any earlier picture, keeping to the one-picture limit.
                pictureList.clear();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("img", cameraFile.getPath());
                map1.put("type","拍照");
                pictureList.add(map1);
                selectedPictureAdapter.notifyDataSetChanged();
            }
        }
    }

    // 权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes: 5 is storage for the picker and opens it when granted. 71 (storage for
        // uploads) and 15 (camera) show a tip when denied. 100 opens the settings dialog on any
        // denial. 1000 (recording and storage) shows a tip unless all are granted. 70 and 72 do
        // nothing.
        if (requestCode == 5) {
            // 判断是否允许了权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPicker();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 70) {
            // 判断是否允许了权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        } else if (requestCode == 71) {
            // 判断是否允许了权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("存储");
            }
        } else if (requestCode == 72) {
            // 判断是否允许了权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        } else if (100 == requestCode) {
            // Set when any of the requested permissions came back denied.
            boolean user = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    user = true;
                }
            }
            if (user) {
                showPermissionDialog();
            }
        } else if (requestCode == 15) {
            // 判断是否允许了权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("相机");
            }
        } else if (requestCode == 1000) {

            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                showPermissionTip("录音和存储");
            }
        }
        // Every code except 5 is also passed up to the superclass.
        if (requestCode != 5) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 禁用权限，弹窗显示
    private void showPermissionDialog() {
        // Built once and reused on later calls. "Settings" cancels it and opens this app's details
        // page, and "Cancel" only cancels it.
        if (settingsDialog == null) {
            settingsDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    })
                    .create();
        }
        settingsDialog.show();
    }

    // 禁用权限，弹窗取消
    private void dismissPermissionDialog() {
        settingsDialog.cancel();
    }

    // 提示信息
    private void showTip(String content) {
        // Builds a tip in popupWindow and schedules its dismissal after refreshDelay; the caller
        // shows it. The runnable reads the field when it runs, so it closes whatever popup the
        // field holds by then.
        inflater = LayoutInflater.from(this);
        View popularMenuView = inflater.inflate(R.layout.tip_popuwindow, null);
        popupWindow = new PopupWindow(popularMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.tip_popu);

        TextView tip_tv = (TextView) popularMenuView.findViewById(R.id.tv);
        tip_tv.setText(content);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);
    }

    // 分享弹窗
    private void showSharePopup() {
        inflater = LayoutInflater.from(this);
        View permissionMenuView = inflater.inflate(R.layout.share_popuwindow, null);
        sharePopup = new PopupWindow(permissionMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        GridView gv = (GridView) permissionMenuView.findViewById(R.id.gridview);
        // Clearing before loadShareItems appends keeps the grid at four rows instead of growing on
        // each open.
        shareItems.clear();
        shareItems = loadShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, TopicDetailsActivity.this);
        gv.setAdapter(shareAdapter);
        TextView cancel_tv = (TextView) permissionMenuView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        // The grid position picks the platform: 0 and 1 are the two Wechat targets, 2 is QQ and 3
        // is QZone. sharing and shareIndex are recorded first so that onRestart can report the
        // share.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sharing = true;
                shareIndex = position;
                if (position == 0) {
                    ShareUtil.shareWechat(shareTitle, shareUrl, shareContent, shareImageUrl, shareBitmap, shareListener);
                } else if (position == 1) {
                    ShareUtil.shareWechatMoments(shareTitle, shareUrl, shareContent, shareImageUrl, shareBitmap, shareListener);
                } else if (position == 2) {
                    ShareUtil.shareQQ(shareTitle, shareUrl, shareContent, shareImageUrl, "", shareBitmap, shareListener);
                } else if (position == 3) {
                    ShareUtil.shareQZone(shareTitle, shareUrl, shareContent, shareImageUrl, "", "", shareBitmap, shareListener);
                }
            }
        });
    }

    // 认证状态提示
    private void showBusinessTip(String type) {
        // Certification prompt, held in popupWindow and shown immediately. "Go" opens
        // PersonalInfoActivity for "医护" and BrandsPersonalInfoActivity otherwise, passing empty
        // image lists and fromtype "1", then closes the prompt.
        inflater = LayoutInflater.from(this);
        View permissionMenuView = inflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(permissionMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) permissionMenuView.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) permissionMenuView.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) permissionMenuView.findViewById(R.id.close_img);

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
                ArrayList<String> workImgList = new ArrayList<String>();
                if (type.equals("医护")) {
                    Intent in = new Intent(TopicDetailsActivity.this, PersonalInfoActivity.class);
                    in.putStringArrayListExtra("workBackImg", workImgList);
                    in.putStringArrayListExtra("qulificationBackImg", workImgList);
                    in.putExtra("fromtype", "1");
                    startActivity(in);
                } else {
                    Intent intent = new Intent(TopicDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workImgList);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
    }

    // 点击返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and always handled by navigateBack.
            navigateBack(fromPage);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void navigateBack(String fromTag) {
        // Pops this screen's cache entry first. With an empty source the screen stays open. "患者主页"
        // only finishes. The listed names open their screen, including MainActivity with id 4, 1
        // or 3, and then finish. Any other non-empty name just finishes.
        List<TopicDetailSkipBean> l = TopicDetailCache.getInstance().getItems();
        if (l.size() > 0) {
            l.remove(l.size() - 1);
            TopicDetailCache.getInstance().setItems(l);
        }
        if (!fromTag.equals("")) {
            // The field fromTag, set by the TitleHolder event, is checked here, not the parameter
            // of the same name.
            if (this.fromTag.equals("1")) {
                EventBus.getDefault().post(new LabelHolder("1"));
            }
            if (fromTag.equals("患者主页")) {

            } else if (fromTag.equals("社区")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
            } else if (fromTag.equals("首页")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else if (fromTag.equals("我的话题")) {
                Intent intent = new Intent(TopicDetailsActivity.this, MyTopicActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("我的回复")) {
                Intent intent = new Intent(TopicDetailsActivity.this, MyReplyActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("回复")) {
                Intent intent = new Intent(this, ReplyActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("我的收藏")) {
                Intent intent = new Intent(TopicDetailsActivity.this, MyCollectionActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("TA的回复")) {
                Intent intent = new Intent(this, DoctorReplyActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("TA的观点")) {
                Intent intent = new Intent(this, DoctorPointActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("咨询")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 3);
                startActivity(intent);
            } else if (fromTag.equals("专家观点")) {
                Intent intent = new Intent(this, ExpertPointActivity.class);
                startActivity(intent);
            } else if (fromTag.equals("搜索全部") || fromTag.equals("搜索话题")) {
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
            }else if (fromTag.equals("标签全部")||fromTag.equals("标签话题")) {
                Intent intent = new Intent(this, LabelActivity.class);
                startActivity(intent);
            }else if (fromTag.equals("微护周刊")) {
                Intent intent = new Intent(this, WeihuWeeklyActivity.class);
                startActivity(intent);
            }
            finish();// 结束当前activity
        }
    }

    // 导航栏工具
    NavigationBarUtil navigationBarUtil;

    // 获取底部导航栏高度
    @TargetApi(17)
    private int getNavBarHeight() {
        // Height taken by the navigation bar: the real display height minus the usable height. For
        // example, 2340 real and 2214 usable give 126, and equal heights give 0. getRealMetrics
        // needs API 17.
        int navigationBarHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕显示区域尺寸和真实尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        if (dm.heightPixels > heightPixels) {
            navigationBarHeight = dm.heightPixels - heightPixels;
        }
        return navigationBarHeight;
    }

    // 判断键盘是否弹出
    private boolean isKeyboardShown() {
        // Anything hidden below the visible frame beyond the navigation bar counts as the
        // keyboard. For example, decor height 2340, frame bottom 1400 and navigation bar 0 give
        // 940, so the keyboard counts as shown. Any non-zero difference counts.
        final int screenHeight = getWindow().getDecorView().getHeight();
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int heightDiff = screenHeight - rect.bottom - getNavBarHeight();
        return heightDiff != 0;
    }

    // 隐藏键盘
    private void hideKeyboard(Activity activity, View view) {
        // Calls showSoftInput and then hides the keyboard using the given view's window token;
        // exceptions are swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }

    // 获取分享items
    private ArrayList<Map<String, Object>> loadShareItems() {
        // Appends name and icon pairs to the shareItems field and returns that same list, so
        // callers must clear it first or the rows repeat.
        for (int i = 0; i < shareNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", shareNames[i]);
            map.put("img", shareIcons[i]);
            shareItems.add(map);
        }
        return shareItems;
    }

    @Override
    protected void onDestroy() {
        // Releases the player and removes the pending runnables and messages of both handlers, so
        // delayed dismissals and upload results do not touch a destroyed screen. Then it
        // unregisters from EventBus, pauses Glide requests and recycles the share bitmap.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        uploadHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);

        if (com.bumptech.glide.util.Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    // 分享回调接口
    PlatformActionListener shareListener = new PlatformActionListener() {

        // Maps the platform name to a share-type code (QQ 23, QZone 24, Wechat 21, WechatMoments
        // 22), reports the share, then closes the share popup.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // 分享成功
            if (platform.getName().equals("QQ")) {
                shareContent(topicId, "2", "23");
            } else if (platform.getName().equals("QZone")) {
                shareContent(topicId, "2", "24");
            } else if (platform.getName().equals("Wechat")) {
                shareContent(topicId, "2", "21");
            } else if (platform.getName().equals("WechatMoments")) {
                shareContent(topicId, "2", "22");
            }
            sharePopup.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 分享失败
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            // Errors and cancels only close the share popup.
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // 分享取消
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }
    };

    // 上传结果处理
    Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 means an image comment was posted, so the picture list is cleared. 2 means
            // the image upload failed. 4 hides the voice upload overlay.
            switch (msg.what) {
                case 1:
                    pictureList.clear();
                    selectedPictureAdapter.notifyDataSetChanged();
                    isFirstPage = true;
                    firstLoad = true;
                    break;
                case 2:
                    canSubmit = true;
                    ToastUtil.getInstance(getApplicationContext()).show("回复图片失败");
                    break;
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
            super.handleMessage(msg);
        }
    };

    // 播放评论语音
    private View.OnClickListener voicePlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag holds the comment index, and the comment content is the voice URL.
            // The previous icon is reset, the player is created if needed and stopped if playing,
            // then the new source is prepared asynchronously and started when ready. The animation
            // starts at 100% buffered, and completion releases the player.
            int index = Integer.parseInt(v.getTag().toString());
            if (playingVoiceView != null) {
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                playingVoiceView = null;
            }
            playingVoiceView = v.findViewById(R.id.id_recoder_anim);
            playingVoiceView.setBackgroundResource(R.drawable.play_anim);
            final AnimationDrawable animation = (AnimationDrawable) playingVoiceView.getBackground();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                playingVoiceView.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(commentList.get(index).getCommentContent());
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
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (percent == 100) {
                        animation.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playingVoiceView.setBackgroundResource(R.mipmap.voice);
                }
            });
        }
    };

    // 用户点击图像
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the comment index. Type 2 commenters open the expert page and any
            // other type the personal page. Both push an entry with this topic and the commenter's
            // id first.
            int index = Integer.parseInt(v.getTag().toString());
            if (commentList.get(index).getUserType() == 2) {

                Map<String,String> map = new HashMap<>();
                map.put("type","话题详情-评论");
                MobclickAgent.onEventValue(TopicDetailsActivity.this, "30009", map, 1);

                List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                bean.setFrom("话题详情");
                bean.setId(topicId);
                bean.setUserId(commentList.get(index).getUserId() + "");
                list.add(bean);
                ExpertHomeCache.getInstance().setItems(list);// 添加cacheBean

                Intent intent = new Intent(TopicDetailsActivity.this, ExpertPersonalHomePageActivity.class);
                startActivity(intent);
            } else {

                Map<String,String> map = new HashMap<>();
                map.put("type","话题详情-评论");
                MobclickAgent.onEventValue(TopicDetailsActivity.this, "20012", map, 1);

                List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                PatientHomeSkipBean bean = new PatientHomeSkipBean();
                bean.setFrom("话题详情");
                bean.setId(topicId);
                bean.setUserId(commentList.get(index).getUserId() + "");
                list.add(bean);
                PatientHomeSkipStore.getInstance().setItems(list);// 添加cacheBean

                Intent intent = new Intent(TopicDetailsActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
            }
        }
    };

    // 大图浏览
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only content type 3 rows, which are image comments, open the viewer, with the
            // comment content used as the image URL.
            int index = Integer.parseInt(v.getTag().toString());
            if (commentList.get(index).getContentType() == 3) {
                showBigImage(commentList.get(index).getCommentContent());
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        }
    };

    // 点赞
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Same gating as the topic like. An already-liked row shows a tip. Otherwise its entry
            // is replaced with state true and num plus one (4 becomes 5), the adapter is
            // refreshed, and likeReply sends the comment's item id.
            int index2 = Integer.parseInt(v.getTag().toString());

            if (currentUser.getUserType() == -1) {
                goLogin();
            } else {
                if (currentUser.getUserType() != 2&&currentUser.getUserType() != 4) {

                    if (Boolean.valueOf(likeStates.get(index2).get("state").toString())) {
                        showTip("你已经赞过了哦");
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else {
                        int n = Integer.parseInt(likeStates.get(index2).get("num").toString());
                        likeStates.remove(index2);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("state", true);
                        map.put("num", n + 1);
                        likeStates.add(index2, map);
                        commentAdapter.setLikeStates(likeStates);
                        commentAdapter.notifyDataSetChanged();
                        likeReply(commentList.get(index2).getItemId() + "");
                    }
                } else {
                    if(currentUser.getUserInfoOne().equals("造口服务志愿者")||currentUser.getUserInfoOne().equals("社会其他人士")){
                        if (Boolean.valueOf(likeStates.get(index2).get("state").toString())) {
                            showTip("你已经赞过了哦");
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            int n = Integer.parseInt(likeStates.get(index2).get("num").toString());
                            likeStates.remove(index2);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("state", true);
                            map.put("num", n + 1);
                            likeStates.add(index2, map);
                            commentAdapter.setLikeStates(likeStates);
                            commentAdapter.notifyDataSetChanged();
                            likeReply(commentList.get(index2).getItemId() + "");
                        }
                    }else{
                        if (adminState == -1 || adminState == 3) {
                            if(currentUser.getUserType() == 2) {
                                showBusinessTip("医护");
                            }else{
                                showBusinessTip("厂商");
                            }
                        } else if (adminState == 1) {
                            ToastUtil.getInstance(TopicDetailsActivity.this).show("审核期间无法操作");
                        } else if (adminState == 2) {
                            if (Boolean.valueOf(likeStates.get(index2).get("state").toString())) {
                                showTip("你已经赞过了哦");
                                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                int n = Integer.parseInt(likeStates.get(index2).get("num").toString());
                                likeStates.remove(index2);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("state", true);
                                map.put("num", n + 1);
                                likeStates.add(index2, map);
                                commentAdapter.setLikeStates(likeStates);
                                commentAdapter.notifyDataSetChanged();
                                likeReply(commentList.get(index2).getItemId() + "");
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRestart runs before onStart and onResume, so it reads sharing before this line clears
        // it.
        sharing = false;
        this.resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 分享重启完成执行
    @Override
    protected void onRestart() {
        // After returning from a share app, checks again 200 ms later and reports the share only
        // if resumed is false at that moment, meaning the activity paused again in between. Index
        // 1 reports nothing here, while shareListener.onComplete reports all four targets.
        super.onRestart();
        if (sharing) {
            sharing = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!resumed) {// 最新一次的值为false，分享成功
                        try {
                            if (sharePopup != null && sharePopup.isShowing()) {
                                sharePopup.dismiss();
                            }
                        } catch (Exception e) {

                        }

                        if (shareIndex == 2) {
                            shareContent(topicId, "2", "23");
                        } else if (shareIndex == 3) {
                            shareContent(topicId, "2", "24");
                        } else if (shareIndex == 0) {
                            shareContent(topicId, "2", "21");
                        } else if (shareIndex == 1) {
                        }
                    }
                }
            }, 200);
        }
    }

    @TargetApi(17)
    private void showRefreshTip(String content) {
        // Full-screen tip whose text is placed by margins. The refresh tip sits 50 dp plus the
        // status bar from the top; with density 3 and a 72 px status bar that is 222 px. The load
        // tip sits 50 or 200 dp (set by isFirstPage) plus the navigation bar from the bottom.
        inflater = LayoutInflater.from(this);
        View popularMenuView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(popularMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clipping is disabled so the popup window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        float density = ScreenUtil.getDensity();
        int statusBarHeight = (int) (density * 50.0F + StatusBarUtil.getStatusBarHeight());
        int navigationBarHeight1;
        if (isFirstPage) {
            navigationBarHeight1 = (int) (density * 50.0F + NavigationBarUtil.getNavigationBarHeight(this));
        } else {
            navigationBarHeight1 = (int) (density * 200.0F + NavigationBarUtil.getNavigationBarHeight(this));
        }
        TextView tip_tv1 = (TextView) popularMenuView.findViewById(R.id.tv1);
        TextView tip_tv2 = (TextView) popularMenuView.findViewById(R.id.tv2);

        if (content.equals(getResources().getString(R.string.refresh_accomplish))) {
            tip_tv1.setVisibility(View.VISIBLE);
            tip_tv2.setVisibility(View.GONE);
            setViewMargins(tip_tv1, 0, statusBarHeight, 0, 0);
        } else {
            tip_tv1.setVisibility(View.GONE);
            tip_tv2.setVisibility(View.VISIBLE);
            setViewMargins(tip_tv2, 0, 0, 0, navigationBarHeight1);
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelay);
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise it does nothing.
     * requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
