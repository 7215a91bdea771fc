/*
 * Shows one consultation case with its reply thread and lets the viewer answer with text, emoji,
 * one image or a recorded voice clip. The case id and the page to return to come from the top
 * entry of AdvisoryDetailCache. loadCaseDetail fetches the case, decides which panels and input
 * bars the current user sees, and then starts loadReplies or loadMoreReplies depending on whether
 * that user is the case creator or its replier. Replies go out through sendReply: text first
 * passes checkTextAntispam, and media first goes through uploadFile. Several popups share the
 * actionPopup field, and upload callbacks reach the UI through messageHandler.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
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
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.AdvisoryDetailsReplyListEntity;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.view.adapter.AdvisoryDetailsAdapter;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.PicShowAdapter;
import com.example.administrator.weihu.view.adapter.ReleaseImageAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.my.DoctorsAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.MyAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 咨询详情页
 */

public class AdvisoryDetailsActivity extends BaseActivity {
    /**
     * Besides acting as the back button, this view is the anchor that every popup in this class
     * passes to showAtLocation.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.help_tv)
    TextView help_tv;
    /**
     * Pull-to-refresh wrapper around the page's ScrollView. Pulling either end runs the handlers
     * installed by setupPullToRefresh, and getRefreshableView gives the inner ScrollView used to
     * check scroll position and to scroll to the bottom.
     */
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.describe_tv)
    TextView describe_tv;
    /**
     * Case image list fed from caseImages. initViews gives it a layout manager that refuses
     * vertical scrolling, so the outer scroll view handles all scrolling.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recy;
    /**
     * Reply thread fed from replyList, also with vertical scrolling turned off so it grows inside
     * the outer scroll view.
     */
    @BindView(R.id.recy_comment)
    RecyclerView recy_comment;
    /**
     * Shown in place of the image list to users who may not see the case images, and only when the
     * case has images. Tapping it opens the placeholder image.
     */
    @BindView(R.id.auth_img)
    ImageView auth_img;
    @BindView(R.id.recy_re)
    RelativeLayout recy_re;
    @BindView(R.id.supple_re)
    RelativeLayout supple_re;
    @BindView(R.id.imgadd)
    ImageView imgadd;
    @BindView(R.id.imgemoj)
    ImageView imgemoj;
    @BindView(R.id.imgvoice)
    ImageView imgvoice;
    @BindView(R.id.talktv)
    TextView talktv;
    @BindView(R.id.docCard_re)
    RelativeLayout docCard_re;
    @BindView(R.id.docCard_img)
    ImageView docCard_img;
    @BindView(R.id.docCard_name)
    TextView docCard_name;
    @BindView(R.id.docCard_type)
    TextView docCard_type;
    @BindView(R.id.stomaCard_type)
    TextView stomaCard_type;
    @BindView(R.id.docCard_hospital)
    TextView docCard_hospital;
    @BindView(R.id.docCard_clinic)
    TextView docCard_clinic;
    @BindView(R.id.assistant_img)
    ImageView assistant_img;
    @BindView(R.id.certification_ll)
    LinearLayout certification_ll;
    @BindView(R.id.certification_tv)
    TextView certification_tv;
    @BindView(R.id.look_tv)
    TextView look_tv;
    @BindView(R.id.complete)
    TextView complete;
    @BindView(R.id.complete_re)
    RelativeLayout complete_re;
    @BindView(R.id.clickcomplete_re)
    RelativeLayout clickcomplete_re;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.age_tv)
    TextView age_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    /**
     * loadCaseDetail and lockCase change this bar and inputfield_re together, either showing one
     * and hiding the other or hiding both.
     */
    @BindView(R.id.lock_problem_re)
    RelativeLayout lock_problem_re;
    @BindView(R.id.inputfield_re)
    RelativeLayout inputfield_re;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    /**
     * Progress overlay shown when a voice recording finishes and hidden again by message 4 in
     * messageHandler, whether the upload worked or not.
     */
    @BindView(R.id.voice_progress_re)
    RelativeLayout voice_progress_re;
    @BindView(R.id.voice_progress_v)
    AVLoadingIndicatorView voice_progress_v;

    /**
     * Output file for a camera capture. It is assigned just before the camera intent starts and
     * read back when result 105 arrives, so both steps must refer to the same object.
     */
    File cameraImageFile;
    /**
     * Rebuilt by every showCommentPopup call, so it always refers to the latest comment popup.
     */
    private PopupWindow commentPopup;
    private List<View> emojiPageViews;
    private int pageCount;
    private LayoutInflater inflater;
    private PicShowAdapter caseImageAdapter;
    /**
     * One map per case image, each holding the image URL under the key "img". loadCaseDetail
     * refills it.
     */
    private ArrayList<Map<String, Object>> caseImages = new ArrayList<>();
    private AdvisoryDetailsAdapter replyAdapter;
    private ViewPagerAdapter emojiPagerAdapter;
    private ReleaseImageAdapter selectedImageAdapter;
    /**
     * Images picked for a reply. Each map holds a file path under "img" and its source under
     * "type" ("图库" or "拍照"). The list outlives each comment popup, and only its first entry is
     * ever uploaded.
     */
    private ArrayList<Map<String, Object>> selectedImages = new ArrayList<>();
    ArrayList<String> pickedImagePaths = new ArrayList<>();
    MediaPlayer mediaPlayer;
    /**
     * The permissions checked before opening the image or voice input. They are requested together
     * under storageRequestCode, which is why onRequestPermissionsResult treats any single denial
     * as a failure.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Rebuilt from scratch before each check, so it only lists permissions denied at the time of
     * that check.
     */
    List<String> deniedPermissions = new ArrayList<>();
    private final int storageRequestCode = 100;
    String packageName = "com.example.administrator.weihu";
    /**
     * Folder inside the app-specific area of external storage where camera captures are written.
     */
    String fileDirectory = Environment.getExternalStorageDirectory() + "/Android/data/"
            + packageName + "/files/";
    private ArrayList<Map<String, Object>> pickedImages = new ArrayList<>();
    /**
     * Each string is a hexadecimal code point. An entry's index also selects its icon resource
     * "wh" plus index+1, so this array and the resource set must stay in the same order. There are
     * 58 entries.
     */
    private String[] emojiCodes = {"1F601", "1F602", "1F603", "1F604", "1F605", "1F606", "1F609",
            "1F60A", "1F60B", "1F60C", "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616",
            "1F618", "1F61A", "1F61C", "1F61D", "1F61E", "1F620", "1F621", "1F622", "1F623",
            "1F624", "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D", "1F630", "1F631",
            "1F632", "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C",
            "1F63D", "1F63E", "1F63F", "1F640", "1F645", "1F646", "1F647", "1F648", "1F649",
            "1F64A", "1F64B", "1F64C", "1F64D", "1F64E", "1F64F"};
    /**
     * With 58 codes and 21 per page, the emoji pager gets ceil(58 / 21) = 3 pages, and the last
     * page holds 16 icons.
     */
    private int emojiPerPage = 21;
    private List<Map<String, Object>> emojiResources;
    /**
     * Page currently shown in the emoji pager. It is used both to turn a grid position into an
     * emoji index and to know which dot to deselect.
     */
    private int currentEmojiPage = 0;
    /**
     * Draft text that survives between comment popups. The dismiss listener saves typed text into
     * it, text mode restores it, emoji taps append to it, and a successful reply empties it.
     */
    StringBuilder commentText = new StringBuilder();
    /**
     * True while the hold-to-record button replaces the text field.
     */
    private boolean voiceMode = false;
    /**
     * True while the image panel or the emoji panel is open. The send button reads it to decide
     * whether an empty text field means "send the selected image".
     */
    private boolean imageMode = false;
    private boolean listNeedsRefresh = true;
    private boolean replyNeedsRefresh = true;
    /**
     * Recording length in whole seconds, sent as the "seconds" parameter of a voice reply.
     */
    private int voiceSeconds = 0;
    /**
     * Local path of the last recording.
     */
    private String voicePath;
    /**
     * File name of the last recording. uploadFile builds the public voice URL from this field
     * rather than from its own argument.
     */
    private String voiceFileName;
    /**
     * Indicator view of the voice reply now playing. It is reset to the static icon when another
     * clip starts or playback completes.
     */
    private View playingVoiceView;
    /**
     * Set after a successful reply so the next loadReplies pass scrolls the thread to the bottom.
     */
    private boolean scrollToBottom = false;
    /**
     * True when the current user is the case creator or its replier. This chooses between the two
     * reply loaders and flips the meaning of the two pull directions.
     */
    private boolean isOwnerView = false;
    /**
     * Only while this is true does a detail load for the two "my consultations" entry pages post
     * the list-refresh event. Pull refreshes and info submission set it to false first.
     */
    private boolean needRefreshDetail = true;

    private PopupWindow personInfoPopup;
    private View personInfoView;
    private PopupWindow birthdayPopup;
    private PopupWindow permissionTipPopup;
    /**
     * These three flags record whether the user moved a wheel since the picker opened. A confirm
     * with the flag still false writes a default value instead.
     */
    private boolean birthdayChanged = false;
    private boolean stomaTypePickerChanged = false;
    private boolean sexPickerChanged = false;
    /**
     * Labels for the sex picker. submitCompleteInfo sends "男" as "1" and "女" as "2".
     */
    private String[] sexOptions = new String[]{"男", "女"};
    /**
     * Labels for the stoma type picker. Their order differs from the codes sent to the server:
     * "结肠造口" is index 0 but is sent as "1", and "未造口" is index 4 but is sent as "0".
     */
    private String[] stomaTypeOptions = new String[]{"结肠造口", "回肠造口", "尿路造口", "儿童造口", "未造口"};
    /**
     * Shared by showBigImage, showCompleteUserInfoPopup and showRefreshPopup, each of which
     * replaces it. Callers build the popup first and then show actionPopup, so it always refers to
     * the last one built.
     */
    private PopupWindow actionPopup;
    private int screenWidth;
    private int screenHeight;
    private ColorDrawable transparentBackground;
    /**
     * Case being shown. It stays "" when AdvisoryDetailCache is empty, and lockCase and the info
     * form refuse to run in that state.
     */
    private String caseId = "";
    private String fullName;
    private String sexCode;
    private String age;
    private String stomaTime;
    private String stomaType;
    /**
     * Backing list of replyAdapter. Loaders append or insert into it, and loadCaseDetail and
     * sendReply empty it before reloading page one.
     */
    List<AdvisoryDetailsReplyListEntity> replyList = new ArrayList<>();
    /**
     * Content of the next reply: typed text, or the public URL of an uploaded image or voice file.
     */
    private String commentContent = "";
    NavigationBarUtil navigationUtils;
    private String caseTitle = "";
    private String expertUserId = "";
    /**
     * Page count last reported by the server.
     */
    private int totalPages = 1;
    /**
     * Page the next load should fetch. Loaders set it to the loaded page plus one.
     */
    private int nextPage = 1;
    /**
     * Guards against overlapping page loads. A pull clears it, and the load's response or error
     * sets it again.
     */
    private boolean canLoadPage = true;
    private String fromPage = "";
    private String forId = "";
    /**
     * These three case-level values are copied into every reply entity so the adapter and
     * replyClickListener can decide who may see reply images.
     */
    private boolean caseReplied = true;
    private int replyUserId = 0;
    private int creatorId = 0;
    /**
     * Allows only one send at a time. It is cleared when a send starts and set again by the
     * response, error or failure paths of antispam, upload and reply.
     */
    private boolean canSubmit = true;
    /**
     * True while a pull-triggered load runs. When it is still true at the end of a page load,
     * showRefreshResult runs.
     */
    private boolean isRefreshing = false;
    /**
     * Delay used to close the pull indicator and the refresh toast popup.
     */
    private final long DELAY_MILLIS = 500;
    /**
     * Runs the delayed runnables. onDestroy removes them so they cannot touch views after the
     * activity is gone.
     */
    Handler uiHandler = new Handler();
    private String imageFileName = "";
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three fields are filled from the credentials endpoint on each uploadFile call and
     * passed to a new OssUploader.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private DataCache dataCache;
    /**
     * Logged-in user, read from DataCache in onCreate. Visibility rules compare its id and type
     * against the case and its replies.
     */
    UserEntity currentUser;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper. Upload callbacks send messages here to change views.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 means an image reply was sent, 2 means an image upload failed, and
            // 4 hides the voice upload progress.
            switch (msg.what) {
                case 1:
                    // An image reply went out, so the picked image is cleared from the list the
                    // comment popup's adapter shows.
                    selectedImages.clear();
                    selectedImageAdapter.notifyDataSetChanged();
                    listNeedsRefresh = true;
                    replyNeedsRefresh = true;
                    break;
                case 2:
                    // A failed image upload makes sending possible again and tells the user.
                    canSubmit = true;
                    ToastUtil.getInstance(getApplicationContext()).show("回复图片失败");
                    break;
                case 4:
                    // The visibility check means an extra message 4, for example one sent for an
                    // image, leaves the indicator alone when it is not visible.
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

    /**
     * Binding must happen before initViews because initViews uses the bound views and starts the
     * first network load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_details);
        ButterKnife.bind(this);
        navigationUtils = new NavigationBarUtil();
        dataCache = DataCache.getInstance(this);
        // currentUser must be non-null before the detail response arrives, since the response
        // compares its id and type.
        currentUser = (UserEntity) dataCache.getAsObject("userEntity");
        ScreenUtil.init(this);
        initViews();
    }

    /**
     * Reads the case id, target id and source page from the navigation stack, starts the detail
     * request, and sets up the two lists and the title-on-scroll behaviour.
     */
    private void initViews() {
        // AdvisoryDetailCache works as a stack, and its last entry describes the case being
        // opened. With an empty stack caseId stays "" and the detail request is still sent.
        List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
        if (items.size() > 0) {
            caseId = items.get(items.size() - 1).getId();
            forId = items.get(items.size() - 1).getForId();
            fromPage = items.get(items.size() - 1).getFrom();
        }
        // The request starts before the adapters below exist. Its response calls
        // notifyDataSetChanged on them, so they must be set up before it is handled.
        loadCaseDetail();

        // Turning vertical scrolling off lets the RecyclerView lay out every row inside the outer
        // scroll view instead of scrolling on its own.
        LinearLayoutManager layout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(layout);
        caseImageAdapter = new PicShowAdapter(this, caseImages);
        recy.setAdapter(caseImageAdapter);
        caseImageAdapter.setOnItemClickListener(new PicShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showBigImage assigns a new actionPopup, so it must run before actionPopup is
                // shown.
                showBigImage(caseImages.get(position).get("img").toString());
                actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        });

        LinearLayoutManager layout1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layout1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_comment.setLayoutManager(layout1);
        // The adapter receives the two click listeners below. Each reads the clicked row's
        // position from the view tag.
        replyAdapter = new AdvisoryDetailsAdapter(replyList, this, replyClickListener, voiceClickListener);
        recy_comment.setAdapter(replyAdapter);
        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    // Past 150 pixels of scroll the toolbar shows caseTitle; at 150 or less it is
                    // cleared. The check only runs on ACTION_MOVE, so a fling that ends past the
                    // mark without another move event leaves the old text.
                    if(((ScrollView) scrollView.getRefreshableView()).getScrollY() > 150){
                        title_tv.setText(caseTitle);
                    }else{
                        title_tv.setText("");
                    }
                }
                // Returning false lets the ScrollView handle the touch as usual.
                return false;
            }
        });
    }

    /**
     * Called after every successful detail load, because the labels and the meaning of each pull
     * direction depend on isOwnerView, which is only known then.
     */
    private void setupPullToRefresh() {
        // BOTH lets the user pull from the top and from the bottom.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header labels follow isOwnerView: owners load older replies from the top, while
        // others refresh there.
        com.handmark.pulltorefresh.library.ILoadingLayout proxy1 = scrollView.getLoadingLayoutProxy(true, false);
        if (isOwnerView == true) {
            proxy1.setPullLabel("下拉加载");
            proxy1.setRefreshingLabel("正在载入...");
            proxy1.setReleaseLabel("松开加载更多");
        } else {
            proxy1.setPullLabel("下拉刷新");
            proxy1.setRefreshingLabel("正在刷新");
            proxy1.setReleaseLabel("松开刷新");
        }
        // The footer labels are the reverse: owners refresh from the bottom, while others load
        // more there.
        com.handmark.pulltorefresh.library.ILoadingLayout proxy = scrollView.getLoadingLayoutProxy(false, true);
        if (isOwnerView == true) {
            proxy.setPullLabel("上拉刷新");
            proxy.setRefreshingLabel("正在刷新");
            proxy.setReleaseLabel("松开刷新");
        } else {
            proxy.setPullLabel("上拉加载");
            proxy.setRefreshingLabel("正在载入...");
            proxy.setReleaseLabel("松开加载更多");
        }

        // Owners read the thread newest-last with older pages added above, so for them the top
        // edge pages and the bottom edge reloads. For everyone else it is the other way round.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Owner pulling down fetches the next older page through loadReplies, which
                // inserts it above the rows already shown.
                if (isOwnerView == true) {
                    if (canLoadPage) {
                        canLoadPage = false;
                        // Example: after page 1 of a three-page thread nextPage is 2, so pages 2
                        // and 3 load on later pulls. Once page 3 is in, nextPage is 4 and the pull
                        // only shows the no-more-data toast.
                        if (nextPage <= totalPages) {
                            isRefreshing = true;
                            loadReplies(nextPage);
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                            // Closing the indicator after a delay gives the pull animation time to
                            // settle before it closes.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.onRefreshComplete();
                                }
                            }, DELAY_MILLIS);
                        }
                    } else {
                        // A page load is still running, so this pull just closes its indicator
                        // without starting another request.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, DELAY_MILLIS);
                    }
                } else {
                    // Non-owner pulling down reloads the whole case. needRefreshDetail is cleared
                    // so that reload does not post the list-refresh event again.
                    isRefreshing = true;
                    needRefreshDetail = false;
                    loadCaseDetail();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For owners the bottom edge reloads the case, and with it page one of the
                // replies.
                if (isOwnerView == true) {
                    isRefreshing = true;
                    needRefreshDetail = false;
                    loadCaseDetail();
                } else {
                    // Non-owners pulling up append the next page through loadMoreReplies, with the
                    // same end-of-data check as the owner's top pull.
                    if (canLoadPage) {
                        canLoadPage = false;
                        if (nextPage <= totalPages) {
                            isRefreshing = true;
                            loadMoreReplies(nextPage);
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.onRefreshComplete();
                                }
                            }, DELAY_MILLIS);
                        }
                    } else {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        }, DELAY_MILLIS);
                    }
                }
            }
        });
    }

    /**
     * Run at the end of a pull-triggered page load. After DELAY_MILLIS it clears isRefreshing,
     * closes the pull indicator and shows a short popup whose text depends on which page was just
     * loaded.
     */
    public void showRefreshResult() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
                scrollView.onRefreshComplete();
                // nextPage is always the loaded page plus one. A value of 2 means page one was
                // reloaded, so "refresh done" is shown; 3 or more means an extra page came in, so
                // "load done" is shown.
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * Opens image replies (content type "3") full size when the viewer is allowed to see them, and
     * otherwise opens the placeholder image.
     */
    View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter stores the row position in the view tag, so the tag must be a decimal
            // integer.
            final int position = Integer.parseInt(view.getTag().toString());
            if (replyList.get(position).getContentType().equals("3")) {
                // When the case's reply flag is set, the reply's creator and users of type 0, 2, 6
                // or 7 may view the image.
                if (replyList.get(position).isReplyFlag()) {
                    if (currentUser.getUserId() == replyList.get(position).getCreatorId() || currentUser.getUserType() == 0
                            || currentUser.getUserType() == 2 || currentUser.getUserType() == 6 || currentUser.getUserType() == 7) {
                        showBigImage(replyList.get(position).getContent());
                    } else {
                        // "1" makes showBigImage show the local placeholder instead of loading a
                        // URL.
                        showBigImage("1");
                    }
                } else {
                    // Without the reply flag, only the case creator and the case's replier see the
                    // image.
                    if (currentUser.getUserId() == replyList.get(position).getCreatorId() || currentUser.getUserId() == replyList.get(position).getReplyUserId()) {
                        showBigImage(replyList.get(position).getContent());
                    } else {
                        showBigImage("1");
                    }
                }
                // showBigImage has just replaced actionPopup, so this shows the popup built for
                // this image.
                actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Plays a voice reply (content type "4") from its URL and animates the row's indicator while
     * it plays. Starting another clip stops the first one and resets its icon.
     */
    View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = Integer.parseInt(view.getTag().toString());
            if (replyList.get(position).getContentType().equals("4")) {
                // Only one indicator animates at a time, so the previous one returns to the static
                // icon before a new one is chosen.
                if (playingVoiceView != null) {
                    playingVoiceView.setBackgroundResource(R.mipmap.voice);
                    playingVoiceView = null;
                }
                playingVoiceView = view.findViewById(R.id.id_recoder_anim_doc);
                playingVoiceView.setBackgroundResource(R.drawable.play_anim);
                // play_anim is an animation-list drawable, so setBackgroundResource produces an
                // AnimationDrawable that can be started later.
                final AnimationDrawable animation = (AnimationDrawable) playingVoiceView.getBackground();

                // The player is created lazily and set to null after each completed clip, so a
                // clip that finishes causes a new player for the next tap.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Stop and reset return the player to its idle state so setDataSource below can be
                // called again while a clip is playing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                try {
                    // prepareAsync returns at once. Any exception from setting the source or
                    // preparing is only logged, and then nothing plays.
                    mediaPlayer.setDataSource(replyList.get(position).getContent());
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (java.lang.IllegalStateException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (java.lang.IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (java.lang.SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // The listeners are attached after prepareAsync. They take effect because
                // preparation finishes later through the player's callback.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The indicator starts animating only once buffering reports 100 percent,
                        // not when playback starts.
                        if (percent == 100) {
                            animation.start();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion frees the native player. Setting the field to
                        // null makes the next tap create a new one.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingVoiceView.setBackgroundResource(R.mipmap.voice);
                    }
                });
            }
        }
    };

    /**
     * Builds one map per emoji index, holding the drawable id of the icon named "wh" plus index+1.
     * For index 0 that is key "0" with the id of "wh1". getIdentifier returns 0 for a missing
     * name.
     */
    private void loadEmojiData() {
        emojiResources = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int emoId = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            Map<String, Object> item = new HashMap<String, Object>();
            item.put(i + "", emoId);
            emojiResources.add(item);
        }
    }

    /**
     * Dispatches the bound clicks. The four input triggers open the comment popup in different
     * modes through checkPermissionAndShowComment.
     */
    @OnClick({R.id.back_img, R.id.docCard_re, R.id.auth_img, R.id.complete_re, R.id.imgadd, R.id.talktv, R.id.imgvoice, R.id.imgemoj, R.id.lock_problem_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                navigateBack(fromPage);
                break;
            case R.id.docCard_re:
                Map<String, String> uidLogSkim = new HashMap<>();
                uidLogSkim.put("type", "咨询详情（查看）");
                // Logs an analytics event before leaving for the expert's home page.
                MobclickAgent.onEventValue(this, "30009", uidLogSkim, 1);
                // The expert page reads its target from the top of ExpertHomeCache, so an entry
                // with expertUserId is pushed before starting it. Without a replier the tap does
                // nothing beyond the event.
                if (!expertUserId.equals("")) {
                    List<ExpertHomeSkipBean> homeItems = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                    expertHomeSkipBean.setFrom("咨询详情");
                    expertHomeSkipBean.setId("");
                    expertHomeSkipBean.setUserId(expertUserId);
                    homeItems.add(expertHomeSkipBean);
                    ExpertHomeCache.getInstance().setItems(homeItems);
                    Intent intent = new Intent(this, ExpertPersonalHomePageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.auth_img:
                // auth_img is only shown to users who may not see the case images, so it always
                // opens the placeholder.
                showBigImage("1");
                actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.complete_re:
                // The form popup is built first and then shown through the shared actionPopup
                // field.
                showCompleteUserInfoPopup();
                actionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.imgadd:
                // Each input trigger passes a mode string: "图片" image, "文本" text, "语音" voice, "表情"
                // emoji.
                checkPermissionAndShowComment("图片");
                break;
            case R.id.talktv:
                checkPermissionAndShowComment("文本");
                break;
            case R.id.imgvoice:
                checkPermissionAndShowComment("语音");
                break;
            case R.id.imgemoj:
                checkPermissionAndShowComment("表情");
                break;
            case R.id.lock_problem_re:
                // A lock needs a known case, so nothing is sent while caseId is "".
                if (!caseId.equals("")) {
                    lockCase(caseId);
                }
                break;
        }
    }

    /**
     * Asks the server to lock the case for the current user. On code 200 the lock bar gives way to
     * the input bar and a long toast says the answer window lasts 60 minutes. A network error is
     * ignored.
     */
    private void lockCase(final String caseId) {
        OkHttpUtils.post().url("https://prod.m.carehub.example/app/case/lock").addParams("caseId", caseId).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    // Every endpoint here returns a JSON envelope with an integer "code", a
                    // "message" and a "data" field. Only code 200 counts as success.
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    JsonUtils.getJSONObject(jsonO, "data");
                    if (code.equals("200")) {
                        lock_problem_re.setVisibility(View.GONE);
                        inputfield_re.setVisibility(View.VISIBLE);
                        Toast.makeText(AdvisoryDetailsActivity.this, "您将有60分钟来解答该咨询", Toast.LENGTH_LONG).show();
                    } else {
                        // On any other code the server's message is shown and the views stay as
                        // they were.
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Posts one reply. type is "1" for text, "3" for an image URL or "4" for a voice URL, and
     * seconds carries the clip length for voice and 0 otherwise. The body comes from
     * commentContent, so callers set that first.
     */
    private void sendReply(String type, String seconds) {
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/case/reply").addParams("caseId", caseId)
                .addParams("content", commentContent).addParams("contentType", type)
                .addParams("seconds", seconds).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                canSubmit = true;
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        // data is a boolean telling whether the reply was stored. A false value
                        // with code 200 leaves the thread unchanged.
                        boolean result = Boolean.valueOf(JsonUtils.getBoolean(jsonO, "data"));
                        if (result) {
                            // 刷新回复列表：立即刷新
                            replyList.clear();
                            scrollToBottom = true;
                            if (isOwnerView == true) {
                                loadReplies(1);
                            } else {
                                loadMoreReplies(1);
                            }
                            // The draft is emptied only after the server accepted the reply, so a
                            // failed send keeps the text for the next popup.
                            commentText.delete(0, commentText.length());
                            if (listNeedsRefresh == false) {
                                listNeedsRefresh = true;
                            }
                            if (imageMode == true) {
                                imageMode = false;
                            }
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // Sending is allowed again after any parsed response, successful or not.
                    canSubmit = true;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fetches temporary storage credentials, uploads one local file under a folder chosen by
     * fileType ("1" voice, "2" image), and on success sends the matching reply. The final steps
     * run from the uploader's result callback.
     */
    private void uploadFile(final String fileName, final String filePath, final String fileType) {
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/common/getOssAssumeRole")
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed credentials request makes sending possible again and hides the voice
                // progress overlay through message 4.
                canSubmit = true;
                Message message = new Message();
                message.what = 4;
                message.obj = "";
                messageHandler.sendMessage(message);
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        JSONObject object = JsonUtils.getJSONObject(jsonO, "data");
                        // data must contain all three credential strings. A missing one throws
                        // JSONException and ends this response with no upload.
                        accessKeyId = object.getString("accessKeyId");
                        accessKeySecret = object.getString("accessKeySecret");
                        securityToken = object.getString("securityToken");
                        // A new uploader is built for each upload with the fresh credentials.
                        // Exceptions from init are swallowed, and the upload is still attempted.
                        OssUploader ossUploader = new OssUploader(AdvisoryDetailsActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "carehub", securityToken);
                        try {
                            ossUploader.init();
                        } catch (Exception e) {
                        }
                        // Without read access to storage the file cannot be read, so the
                        // permission is requested with code 71 and this attempt uploads nothing.
                        if (ContextCompat.checkSelfPermission(AdvisoryDetailsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AdvisoryDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                        } else {
                            // The object key is the folder for the file type followed by fileName.
                            // Image names come from FileNameUtil in the send handler, and voice
                            // names are the recording's own file name.
                            if (fileType.equals("1")) {
                                ossUploader.upload(AdvisoryDetailsActivity.this, "app/voice/" + fileName, filePath);
                            } else if (fileType.equals("2")) {
                                ossUploader.upload(AdvisoryDetailsActivity.this, "app/image/" + fileName, filePath);
                            }
                        }
                        // The listener is attached after upload has been called on the uploader,
                        // and all follow-up work happens in onResult.
                        ossUploader.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double progress) {

                            }

                            @Override
                            public void onResult(Boolean obj) {
                                // For voice the progress overlay is hidden whatever the result. A
                                // successful upload then sends a type "4" reply whose content is
                                // the public URL.
                                if (fileType.equals("1")) {
                                    // Built from the voiceFileName field, which onRecordFinished
                                    // set to the same value it passed as fileName.
                                    String fullVoiceUrl = "https://carehub.oss.example/app/voice/" + voiceFileName;
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = "";
                                    messageHandler.sendMessage(msg);
                                    if (obj) {
                                        commentContent = fullVoiceUrl;
                                        sendReply("4", voiceSeconds + "");
                                    }
                                } else if (fileType.equals("2")) {
                                    // For an image the public URL uses the fileName argument.
                                    // Success sends a type "3" reply and then message 1 to clear
                                    // the picked image; failure sends message 2.
                                    String fullImageUrl = "https://carehub.oss.example/app/image/" + fileName;
                                    if (obj) {
                                        commentContent = fullImageUrl;
                                        sendReply("3", 0 + "");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = fullImageUrl;
                                        messageHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = "";
                                        messageHandler.sendMessage(msg);
                                    }
                                }
                            }
                        });
                    } else {
                        // A non-200 credentials response also hides the voice progress overlay.
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "";
                        messageHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 加载更多回复列表
     */
    private void loadMoreReplies(final int i) {
        // Appends one page of replies to the end of replyList. Non-owners use it for page one and
        // for every pull-up.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/case/moreReplyOfCase")
                .addParams("caseId", caseId).addParams("page", i + "")
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error the pull state and the page guard are both reset, so another
                // pull can try again.
                isRefreshing = false;
                canLoadPage = true;
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        // nextPage moves only on success, so a failed page is requested again by
                        // the next pull.
                        nextPage = i + 1;
                        JSONObject object = JsonUtils.getJSONObject(jsonO, "data");
                        // The page count is refreshed from every response, so the end-of-data
                        // check follows the latest server value.
                        totalPages = object.getInt("pageCount");
                        JSONArray array = object.getJSONArray("caseReplies");
                        // An empty page shows the no-data view. This test is made per page, not
                        // against the whole list.
                        if (array.length() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            for (int index = 0; index < array.length(); index++) {
                                // Each row mixes reply fields and nested "user" fields with the
                                // three case-level values read by the last detail load. A missing
                                // key throws JSONException and drops the rest of the page.
                                replyList.add(new AdvisoryDetailsReplyListEntity(array.getJSONObject(index).getJSONObject("user").getInt("id"),
                                        array.getJSONObject(index).getJSONObject("user").getInt("type"),
                                        array.getJSONObject(index).getJSONObject("user").getString("icon"),
                                        array.getJSONObject(index).getJSONObject("user").getString("nickName"),
                                        array.getJSONObject(index).getJSONObject("user").getString("jobTitle"),
                                        array.getJSONObject(index).getJSONObject("user").getString("hospital"),
                                        array.getJSONObject(index).getJSONObject("user").getString("clinic"),
                                        array.getJSONObject(index).getString("posttime"),
                                        array.getJSONObject(index).getString("content"),
                                        array.getJSONObject(index).getInt("contentType") + "",
                                        caseReplied,
                                        replyUserId,
                                        creatorId,
                                        array.getJSONObject(index).getJSONObject("user").getString("stomaCertifyName"),
                                        array.getJSONObject(index).getInt("seconds")
                                ));
                            }
                            replyAdapter.notifyDataSetChanged();
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        // Only pull-triggered loads show the completion popup. The first load
                        // after a detail request leaves isRefreshing false.
                        if (isRefreshing) {
                            showRefreshResult();
                        }
                        canLoadPage = true;
                    } else {
                        isRefreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                        canLoadPage = true;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 加载回复列表，非第一页的回复插入到列表前面
     */
    private void loadReplies(final int i) {
        // Loads one page of replies for owners: page one is appended in order, and later pages go
        // in front as older history. Afterwards it scrolls to the bottom after page one or after
        // the viewer's own reply.
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/case/listCaseReply")
                .addParams("caseId", caseId).addParams("page", i + "")
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isRefreshing = false;
                canLoadPage = true;
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        // As in loadMoreReplies, nextPage only moves when the server answered with
                        // code 200.
                        nextPage = i + 1;
                        JSONObject object = JsonUtils.getJSONObject(jsonO, "data");
                        totalPages = object.getInt("pageCount");
                        JSONArray array = object.getJSONArray("caseReplies");
                        if (array.length() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                            // Page one comes after loadCaseDetail or sendReply has emptied
                            // replyList, so plain appending keeps the server's order.
                            if (i == 1) {
                                for (int index = 0; index < array.length(); index++) {
                                    replyList.add(new AdvisoryDetailsReplyListEntity(array.getJSONObject(index).getJSONObject("user").getInt("id"),
                                            array.getJSONObject(index).getJSONObject("user").getInt("type"),
                                            array.getJSONObject(index).getJSONObject("user").getString("icon"),
                                            array.getJSONObject(index).getJSONObject("user").getString("nickName"),
                                            array.getJSONObject(index).getJSONObject("user").getString("jobTitle"),
                                            array.getJSONObject(index).getJSONObject("user").getString("hospital"),
                                            array.getJSONObject(index).getJSONObject("user").getString("clinic"),
                                            array.getJSONObject(index).getString("posttime"),
                                            array.getJSONObject(index).getString("content"),
                                            array.getJSONObject(index).getInt("contentType") + "",
                                            caseReplied,
                                            replyUserId,
                                            creatorId,
                                            array.getJSONObject(index).getJSONObject("user").getString("stomaCertifyName"),
                                            array.getJSONObject(index).getInt("seconds")
                                    ));
                                }
                            } else {
                                // Pages after the first are older replies and go in front of the
                                // list. Each row is inserted at its own index, so a page [a, b, c]
                                // keeps its order ahead of the rows already shown.
                                for (int index = 0; index < array.length(); index++) {
                                    replyList.add(index, new AdvisoryDetailsReplyListEntity(array.getJSONObject(index).getJSONObject("user").getInt("id"),
                                            array.getJSONObject(index).getJSONObject("user").getInt("type"),
                                            array.getJSONObject(index).getJSONObject("user").getString("icon"),
                                            array.getJSONObject(index).getJSONObject("user").getString("nickName"),
                                            array.getJSONObject(index).getJSONObject("user").getString("jobTitle"),
                                            array.getJSONObject(index).getJSONObject("user").getString("hospital"),
                                            array.getJSONObject(index).getJSONObject("user").getString("clinic"),
                                            array.getJSONObject(index).getString("posttime"),
                                            array.getJSONObject(index).getString("content"),
                                            array.getJSONObject(index).getInt("contentType") + "",
                                            caseReplied,
                                            replyUserId,
                                            creatorId,
                                            array.getJSONObject(index).getJSONObject("user").getString("stomaCertifyName"),
                                            array.getJSONObject(index).getInt("seconds")
                                    ));
                                }
                            }
                            replyAdapter.notifyDataSetChanged();
                            // After the viewer posts a reply the thread jumps to the bottom,
                            // whichever page was loaded.
                            if (scrollToBottom) {
                                // scroll to bottom
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ScrollView) scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            } else {
                                // Without a pending own reply, only a page-one load scrolls down.
                                // Loading older pages keeps the position, so the reader stays
                                // where they were.
                                if (i == 1 && replyList.size() > 0) {
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ScrollView) scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }
                            }
                        } else {
                            // An empty page shows the no-data view even when earlier pages are
                            // still listed.
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        if (isRefreshing) {
                            showRefreshResult();
                        }
                        canLoadPage = true;
                    } else {
                        isRefreshing = false;
                        canLoadPage = true;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fetches the case and rebuilds the header: description, title, reply rights, the lock or
     * input bar, the replier card, the patient info block and the case images. It then decides
     * isOwnerView, loads page one of the replies and reinstalls the pull handlers. Every reload
     * therefore replaces the thread from page one.
     */
    private void loadCaseDetail() {
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/case/detail")
                .addParams("caseId", caseId).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isRefreshing = false;
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    // Logs the raw response body on the error log channel.
                    Log.e("weihu--adv", arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        // Returning to one of the two "my consultations" pages means their lists
                        // may be stale, so an event with "1" is posted on the default EventBus.
                        // This happens only while needRefreshDetail is true, which in practice is
                        // the first load.
                        if (fromPage.equals("患者我的咨询") || fromPage.equals("医护我的咨询")) {
                            if (needRefreshDetail == true) {
                                // 咨询详情更新病例列表
                                EventBus.getDefault().post(new TokenHolder("1"));
                            }
                        }
                        // Both lists are emptied before filling, so repeated loads never duplicate
                        // images or replies.
                        caseImages.clear();
                        replyList.clear();
                        JSONObject dataObject = jsonO.getJSONObject("data");
                        describe_tv.setText(dataObject.getJSONObject("case").getString("content"));
                        caseTitle = dataObject.getJSONObject("case").getString("title");
                        help_tv.setText(caseTitle);
                        // These three values feed the reply entities built by the loaders and the
                        // ownership test at the end of this method.
                        caseReplied = dataObject.getJSONObject("case").getBoolean("reply");
                        replyUserId = dataObject.getJSONObject("case").getInt("replyUserId");
                        creatorId = dataObject.getJSONObject("case").getInt("creatorId");
                        // When the case's reply flag is set, the creator always gets the input
                        // bar. Other users see the lock bar while caseStatus is 0 and the input
                        // bar when it is 1 or 2. Any other status leaves both bars as they were.
                        if (dataObject.getJSONObject("case").getBoolean("reply")) {
                            if (dataObject.getJSONObject("case").getInt("creatorId") == currentUser.getUserId()) {
                                inputfield_re.setVisibility(View.VISIBLE);
                                lock_problem_re.setVisibility(View.GONE);
                            } else {
                                if (dataObject.getJSONObject("case").getInt("caseStatus") == 0) {
                                    lock_problem_re.setVisibility(View.VISIBLE);
                                    inputfield_re.setVisibility(View.GONE);
                                } else if (dataObject.getJSONObject("case").getInt("caseStatus") == 1
                                        || dataObject.getJSONObject("case").getInt("caseStatus") == 2) {
                                    inputfield_re.setVisibility(View.VISIBLE);
                                    lock_problem_re.setVisibility(View.GONE);
                                }
                            }
                            // With the reply flag set, neither the replier card nor the
                            // certification banner is shown.
                            docCard_re.setVisibility(View.GONE);
                            certification_ll.setVisibility(View.GONE);
                        } else {
                            // Without the reply flag nobody can type here. A case with replyUserId
                            // 0 shows the certification banner instead of a replier card.
                            inputfield_re.setVisibility(View.GONE);
                            lock_problem_re.setVisibility(View.GONE);
                            if (dataObject.getJSONObject("case").getInt("replyUserId") == 0) {
                                docCard_re.setVisibility(View.GONE);
                                certification_ll.setVisibility(View.VISIBLE);
                            } else {
                                docCard_re.setVisibility(View.VISIBLE);
                                certification_ll.setVisibility(View.GONE);
                                // Circular-cropped replier avatar with a placeholder, cached on
                                // disk in both original and transformed form.
                                RequestOptions myOptions = ((RequestOptions) new RequestOptions()
                                        .placeholder(R.mipmap.userimgpreloadsix))
                                        .transform(new CircleTransform(AdvisoryDetailsActivity.this))
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                // An empty icon string shows the default avatar. Glide is only
                                // called while the activity is not finishing and the code is on
                                // the main thread.
                                if (dataObject.getJSONObject("replyUser").getString("icon").equals("")) {
                                    docCard_img.setImageResource(R.mipmap.toux);
                                } else if (AdvisoryDetailsActivity.this != null
                                        && !AdvisoryDetailsActivity.this.isFinishing() && Util.isOnMainThread()) {
                                    com.bumptech.glide.Glide.with(AdvisoryDetailsActivity.this).load(dataObject.getJSONObject("replyUser").getString("icon")).apply(myOptions).into(docCard_img);
                                }
                                docCard_name.setText(dataObject.getJSONObject("replyUser").getString("trueName"));
                                docCard_type.setText(dataObject.getJSONObject("replyUser").getString("jobTitleName"));
                                stomaCard_type.setText(dataObject.getJSONObject("replyUser").getString("stomaCertifyName"));
                                docCard_hospital.setText(dataObject.getJSONObject("replyUser").getString("hospitalName"));
                                docCard_clinic.setText(dataObject.getJSONObject("replyUser").getString("clinic"));
                                // Stored as a string so the card click can push it into
                                // ExpertHomeCache. It stays "" when no replier card was filled.
                                expertUserId = dataObject.getJSONObject("replyUser").getInt("userId") + "";
                            }
                        }
                        assistant_img.setImageResource(R.mipmap.service);
                        // A completed case shows the patient details block, and the form entry
                        // points are hidden from everyone.
                        if (dataObject.getJSONObject("case").getBoolean("complete")) {
                            supple_re.setVisibility(View.VISIBLE);
                            complete_re.setVisibility(View.GONE);
                            complete.setVisibility(View.GONE);
                            name_tv.setText("姓名:" + dataObject.getJSONObject("case").getString("fullName"));
                            sex_tv.setText("性别:" + dataObject.getJSONObject("case").getString("sex"));
                            age_tv.setText("年龄:" + dataObject.getJSONObject("case").getInt("age"));
                            time_tv.setText("造口时间:" + dataObject.getJSONObject("case").getString("stomaTime"));
                            type_tv.setText("造口类型:" + dataObject.getJSONObject("case").getString("stomaTypeName"));
                        } else {
                            supple_re.setVisibility(View.GONE);
                            // An incomplete case lets only its creator open the info form.
                            // Everyone else sees neither the button nor the prompt.
                            if (dataObject.getJSONObject("case").getInt("creatorId") == currentUser.getUserId()) {
                                complete_re.setVisibility(View.VISIBLE);
                                complete.setVisibility(View.VISIBLE);
                                clickcomplete_re.setVisibility(View.VISIBLE);
                            } else {
                                complete_re.setVisibility(View.GONE);
                                complete.setVisibility(View.GONE);
                                clickcomplete_re.setVisibility(View.GONE);
                            }
                        }
                        // Each entry of the case's "images" array becomes one caseImages map under
                        // "img".
                        if (dataObject.getJSONObject("case").getJSONArray("images").length() > 0) {
                            for (int index = 0; index < dataObject.getJSONObject("case").getJSONArray("images").length(); index++) {
                                Map<String, Object> item = new HashMap<>();
                                item.put("img", dataObject.getJSONObject("case").getJSONArray("images").get(index));
                                caseImages.add(item);
                            }
                        }
                        // With a replier assigned, only the creator and that replier see the
                        // images. Others see auth_img, and only if there is at least one image.
                        if (dataObject.getJSONObject("case").getInt("replyUserId") > 0) {
                            if (currentUser.getUserId() == dataObject.getJSONObject("case").getInt("creatorId")
                                    || currentUser.getUserId() == dataObject.getJSONObject("case").getInt("replyUserId")) {
                                recy_re.setVisibility(View.VISIBLE);
                                auth_img.setVisibility(View.GONE);
                            } else {
                                recy_re.setVisibility(View.GONE);
                                if (caseImages.size() > 0) {
                                    auth_img.setVisibility(View.VISIBLE);
                                } else {
                                    auth_img.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Without a replier, the creator and users of type 0, 2, 6 or 7 see
                            // the images. Everyone else gets the same auth_img rule.
                            if (currentUser.getUserId() == dataObject.getJSONObject("case").getInt("creatorId")
                                    || currentUser.getUserType() == 2 || currentUser.getUserType() == 0
                                    || currentUser.getUserType() == 6 || currentUser.getUserType() == 7) {
                                recy_re.setVisibility(View.VISIBLE);
                                auth_img.setVisibility(View.GONE);
                            } else {
                                recy_re.setVisibility(View.GONE);
                                if (caseImages.size() > 0) {
                                    auth_img.setVisibility(View.VISIBLE);
                                } else {
                                    auth_img.setVisibility(View.GONE);
                                }
                            }
                        }
                        caseImageAdapter.notifyDataSetChanged();
                        // Owners load through loadReplies, with older pages added at the top.
                        // Everyone else loads through loadMoreReplies, with pages added at the
                        // bottom. Both start from page one because the list was just emptied.
                        if (currentUser.getUserId() == replyUserId || currentUser.getUserId() == creatorId) {
                            isOwnerView = true;
                            loadReplies(1);
                        } else {
                            isOwnerView = false;
                            loadMoreReplies(1);
                        }

                        // Runs after isOwnerView is set, so the labels and pull directions match
                        // the viewer.
                        setupPullToRefresh();
                    } else {
                        isRefreshing = false;
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Posts the patient information collected by the form. On success it reloads the case without
     * posting the list-refresh event. All six values must be set by the form's submit handler
     * first.
     */
    private void submitCompleteInfo() {
        OkHttpUtils.post().tag(this).url("https://prod.m.carehub.example/app/case/complete")
                .addParams("caseId", caseId).addParams("fullName", fullName).addParams("sex", sexCode).addParams("age", age)
                .addParams("stomaTime", stomaTime).addParams("stomaType", stomaType).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    String message = JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        boolean status = JsonUtils.getBoolean(jsonO, "data");
                        // On code 200 the form closes whether or not the server accepted the data.
                        // A false data value only adds a failure toast.
                        actionPopup.dismiss();
                        if (status) {
                            needRefreshDetail = false;
                            loadCaseDetail();
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("提交失败");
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

    /**
     * Sends the typed text to the content check. Only a positive verdict sends it as a type "1"
     * reply, clears the field and closes the popup. A negative verdict or a non-200 code shows the
     * same warning and keeps the text.
     */
    private void checkTextAntispam(String content, final EditText mEdit) {
        OkHttpUtils.get().tag(this).url("https://prod.m.carehub.example/app/common/antispam")
                .addParams("content", content).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                canSubmit = true;
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JSONObject jsonO = null;
                try {
                    jsonO = new JSONObject(arg0.toString());
                    String code = "" + JsonUtils.getInt(jsonO, "code");
                    JsonUtils.getString(jsonO, "message");
                    if (code.equals("200")) {
                        // Sending is allowed again before the verdict is used, so the next tap can
                        // submit even while the reply request below is still running.
                        canSubmit = true;
                        boolean status = JsonUtils.getBoolean(jsonO, "data");
                        if (status == true) {
                            // 校验成功
                            Log.e("weihu--adv", "文本校验成功");
                            sendReply("1", 0 + "");
                            // The field is emptied before the popup closes, so the dismiss
                            // listener finds nothing new to save into the draft.
                            mEdit.setText("");
                            commentPopup.dismiss();
                        } else {
                            // 校验失败
                            ToastUtil.getInstance(AdvisoryDetailsActivity.this).show(getResources()
                                    .getString(R.string.text_check_tip));
                        }
                    } else {
                        canSubmit = true;
                        ToastUtil.getInstance(AdvisoryDetailsActivity.this).show(getResources()
                                .getString(R.string.text_check_tip));
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Opens the comment popup in the given mode. On Android 6.0 and later, image and voice modes
     * first need all three permissions in permissions. Text and emoji modes never check.
     */
    private void checkPermissionAndShowComment(String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermissions.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // When anything is missing the popup stays closed and the three permissions are
            // requested together under code 100. The user must tap the trigger again after
            // granting them.
            if (type.equals("图片") || type.equals("语音")) {
                if (deniedPermissions.size() > 0) {
                    ActivityCompat.requestPermissions(AdvisoryDetailsActivity.this, permissions, storageRequestCode);
                } else {
                    showCommentPopup(type);
                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            } else {
                showCommentPopup(type);
                commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        } else {
            showCommentPopup(type);
            commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Builds a fresh comment popup: text field, send button, voice recorder, image strip and a
     * paged emoji grid. It then puts it in the mode named by type. The popup's views talk to
     * shared fields (commentText, selectedImages, imageMode, voiceMode), so state carries over
     * between popups.
     */
    private void showCommentPopup(final String type) {
        inflater = LayoutInflater.from(this);
        final View cView = inflater.inflate(R.layout.comment_popuwindow, null);
        // A full-screen focusable popup, so it takes key and touch input while open.
        commentPopup = new PopupWindow(cView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        commentPopup.setBackgroundDrawable(null);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        // The popup may take the soft keyboard and resizes to make room for it.
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText editText = (EditText) cView.findViewById(R.id.edit_et);
        final TextView sendText = (TextView) cView.findViewById(R.id.send_tv);
        final ImageView voiceImg = (ImageView) cView.findViewById(R.id.voice_img);
        final ImageView picImg = (ImageView) cView.findViewById(R.id.add_img);
        final ImageView emojiImg = (ImageView) cView.findViewById(R.id.emoj_img);
        RelativeLayout reOut = (RelativeLayout) cView.findViewById(R.id.re_out);
        final AudioRecorderButton audioRecorderButton = (AudioRecorderButton) cView.findViewById(R.id.recorder_button);
        final View edit_v = (View) cView.findViewById(R.id.edit_v);
        // 功能区域
        final RelativeLayout functionRe = (RelativeLayout) cView.findViewById(R.id.function_re);
        final RelativeLayout emojiRe = (RelativeLayout) cView.findViewById(R.id.emoji_re);
        final LinearLayout commonLinear = (LinearLayout) cView.findViewById(R.id.ll);
        final LinearLayout dotLinear = (LinearLayout) cView.findViewById(R.id.ll_dot);
        final RecyclerView includeRecy = (RecyclerView) cView.findViewById(R.id.recy_include);
        final ViewPager emojiVp = (ViewPager) cView.findViewById(R.id.emoji_vp);

        editText.setHint("留言");

        // On close, typed text is kept as the draft only when no draft exists yet, so an existing
        // draft is never overwritten here.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!editText.getText().toString().equals("") && commentText.toString().equals("")) {
                    commentText.append(editText.getText().toString());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        includeRecy.setLayoutManager(layoutManager);
        // A new adapter is built over the shared selectedImages list, so images picked earlier
        // show up in the new popup. The message handler and onActivityResult notify whichever
        // adapter was built last.
        selectedImageAdapter = new ReleaseImageAdapter(this, selectedImages);
        includeRecy.setAdapter(selectedImageAdapter);
        selectedImageAdapter.setItemClickListener(new ReleaseImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap on the image strip first needs write access to storage. When it is
                // granted, request code 5 opens the gallery picker at once.
                if (ContextCompat.checkSelfPermission(AdvisoryDetailsActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdvisoryDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    // The slot after the last image is the add button. With no image it opens the
                    // source chooser; with one image already picked it only warns, since a single
                    // image per reply is allowed.
                    if (selectedImages.size() == 0 || position == selectedImages.size()) {
                        if (selectedImages.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        } else {
                            showImageSourcePopup();
                        }
                    } else {
                        // Tapping a picked image opens the preview with the current list. Result
                        // 20 may return a changed list.
                        Intent intent = new Intent();
                        intent.putExtra("path", selectedImages);
                        intent.setClass(AdvisoryDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 20);
                    }
                }
            }
        });
        loadEmojiData();
        inflater = LayoutInflater.from(this);
        // Example: 58 icons / 21 per page gives 2.76, which rounds up to 3 pages.
        double pageSize = emojiResources.size() * 1.0 / emojiPerPage;
        pageCount = (int) Math.ceil(pageSize);
        emojiPageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView appPage = (GridView) inflater.inflate(R.layout.gridview, emojiVp, false);
            GridImageAdapter adapter = new GridImageAdapter(this, emojiResources, i, emojiPerPage);
            appPage.setAdapter(adapter);
            emojiPageViews.add(appPage);
            // Every page's grid shares one handler. It turns the tapped cell into a global index
            // through currentEmojiPage, so that field must track the visible page.
            appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: cell 5 on page 2 gives 2 * 21 + 5 = 47, which is valid. Cell 20 on
                    // page 2 would give 62, which is past the 58 codes and is ignored.
                    int resId = currentEmojiPage * emojiPerPage + position;
                    if (resId < emojiCodes.length) {
                        // The hex string is parsed in base 16 and converted with
                        // Character.toChars. Code points above 0xFFFF, like these, become a
                        // surrogate pair of two chars.
                        commentText.append(new String(Character.toChars((Integer.valueOf(emojiCodes[resId], 16)))));
                        // The field is rebuilt from the draft, which is why opening the emoji
                        // panel first copies the typed text into commentText.
                        editText.setText(commentText.toString());
                        // 光标移到文末
                        editText.setSelection(editText.getText().length());
                    }
                }
            });
        }
        emojiPagerAdapter = new ViewPagerAdapter(emojiPageViews);
        emojiVp.setAdapter(emojiPagerAdapter);
        // A new pager starts on page 0, so the shared page index is reset to match.
        currentEmojiPage = 0;

        // One dot per page, and the first starts selected. The page listener moves the selection
        // using the old currentEmojiPage before updating it.
        for (int i = 0; i < pageCount; i++) {
            dotLinear.addView(inflater.inflate(R.layout.dot, null));
        }
        ((View) dotLinear.getChildAt(0).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_selected);
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ((View) dotLinear.getChildAt(currentEmojiPage).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_normal);
                ((View) dotLinear.getChildAt(i).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_selected);
                currentEmojiPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Text mode shows the keyboard after 100 ms, so the popup window exists before focus is
        // requested, and then restores the draft into an empty field.
        if (type.equals("文本")) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) AdvisoryDetailsActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        editText.requestFocus();
                        inputMethodManager.showSoftInput(editText, 0);
                        Log.e("weihu--adv", "执行文本填充");
                        if (!commentText.toString().equals("") && editText.getText().toString().equals("")) {
                            editText.setText(commentText.toString());
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
            }, 100);
        } else if (type.equals("语音")) {
            // Voice mode swaps the text field for the hold-to-record button and changes the toggle
            // icon to the keyboard.
            audioRecorderButton.setVisibility(View.VISIBLE);
            edit_v.setVisibility(View.GONE);
            voiceImg.setImageResource(R.mipmap.keyboardswitch);
            voiceMode = true;
        } else if (type.equals("图片")) {
            // Image mode opens the image strip, colours the send button as active and hides the
            // keyboard. The text field is emptied and made unfocusable, because an empty field is
            // what makes the send button upload the image.
            imageMode = true;
            sendText.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
            functionRe.setVisibility(View.VISIBLE);
            commonLinear.setVisibility(View.VISIBLE);
            emojiRe.setVisibility(View.GONE);
            if (isKeyboardShown()) {
                hideKeyboard(this, cView);
            }
            editText.setFocusable(false);
            editText.setText("");
        } else if (type.equals("表情")) {
            // Emoji mode reuses imageMode as its open-panel flag but shows the emoji pager instead
            // of the image strip. The text field stays editable.
            imageMode = true;
            functionRe.setVisibility(View.VISIBLE);
            emojiRe.setVisibility(View.VISIBLE);
            commonLinear.setVisibility(View.GONE);
            if (isKeyboardShown()) {
                hideKeyboard(this, cView);
            }
        }

        // Called when a recording ends. It shows the progress overlay, works out the clip length
        // and file name, starts the upload and closes the popup. The reply itself is sent later
        // from the upload result.
        audioRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float v, String filePath) {
                if (voice_progress_re.getVisibility() == View.GONE) {
                    voice_progress_re.setVisibility(View.VISIBLE);
                    voice_progress_v.show();
                }
                // The float length is truncated and then 1 is added, so 3.4 s becomes 4 and 0.2 s
                // becomes 1.
                voiceSeconds = (int) v + 1;
                voicePath = filePath;
                // Takes the text after the last "/": "/a/b/rec.amr" gives "rec.amr". A path
                // without "/" keeps the whole string.
                voiceFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                uploadFile(voiceFileName, voicePath, "1");
                commentPopup.dismiss();
            }
        });

        // Switches between voice and text input. On Android 6.0 and later all three permissions
        // are checked first, as when the popup opens. Switching also closes an open image or emoji
        // panel and drops any picked image.
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deniedPermissions.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        if (ContextCompat.checkSelfPermission(AdvisoryDetailsActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(AdvisoryDetailsActivity.this, permissions, storageRequestCode);
                    } else {
                        if (isKeyboardShown()) {
                            hideKeyboard(AdvisoryDetailsActivity.this, cView);
                        }
                        // The same toggle runs in the pre-6.0 branch below without the permission
                        // check.
                        if (voiceMode) {
                            // 切换到输入模式
                            audioRecorderButton.setVisibility(View.GONE);
                            edit_v.setVisibility(View.VISIBLE);
                            voiceImg.setImageResource(R.mipmap.voicetube);
                            voiceMode = false;
                        } else {
                            // 切换到语音模式
                            audioRecorderButton.setVisibility(View.VISIBLE);
                            edit_v.setVisibility(View.GONE);
                            voiceImg.setImageResource(R.mipmap.keyboardswitch);
                            voiceMode = true;
                        }
                        // Leaving the panels is done through imageMode, so the picked image is
                        // discarded and the send button goes back to inactive.
                        if (imageMode == true) {
                            sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                            functionRe.setVisibility(View.GONE);
                            if (selectedImages.size() > 0) {
                                selectedImages.clear();
                                selectedImageAdapter.notifyDataSetChanged();
                            }
                            imageMode = false;
                        }
                    }
                } else {
                    if (isKeyboardShown()) {
                        hideKeyboard(AdvisoryDetailsActivity.this, cView);
                    }
                    if (voiceMode) {
                        // 切换到输入模式
                        audioRecorderButton.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    } else {
                        // 切换到语音模式
                        audioRecorderButton.setVisibility(View.VISIBLE);
                        edit_v.setVisibility(View.GONE);
                        voiceImg.setImageResource(R.mipmap.keyboardswitch);
                        voiceMode = true;
                    }
                    if (imageMode == true) {
                        sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                        functionRe.setVisibility(View.GONE);
                        if (selectedImages.size() > 0) {
                            selectedImages.clear();
                            selectedImageAdapter.notifyDataSetChanged();
                        }
                        imageMode = false;
                    }
                }
            }
        });

        // Toggles the image strip. Opening it leaves voice mode, empties both the field and the
        // draft, and marks sending as image sending. Closing it drops any picked image.
        picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageMode == true) {
                    sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRe.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        selectedImageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    commentText.delete(0, commentText.length());
                    imageMode = false;
                } else {
                    // The draft is cleared too, so closing and reopening the popup does not bring
                    // the text back while an image is being sent.
                    functionRe.setVisibility(View.VISIBLE);
                    commonLinear.setVisibility(View.VISIBLE);
                    emojiRe.setVisibility(View.GONE);
                    editText.setFocusable(false);
                    editText.setText("");
                    if (isKeyboardShown()) {
                        Log.e("weihu--adv", "关闭软键盘");
                        hideKeyboard(AdvisoryDetailsActivity.this, cView);
                    }
                    commentText.delete(0, commentText.length());
                    if (voiceMode) {
                        // 切换到输入模式
                        audioRecorderButton.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    sendText.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    imageMode = true;
                }
            }
        });

        // Toggles the emoji pager. Opening it leaves voice mode and copies the typed text into the
        // draft, because each emoji tap rebuilds the field from the draft.
        emojiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageMode == true) {
                    sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRe.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        selectedImageAdapter.notifyDataSetChanged();
                    }
                    imageMode = false;
                } else {
                    if (isKeyboardShown()) {
                        hideKeyboard(AdvisoryDetailsActivity.this, cView);
                    }
                    functionRe.setVisibility(View.VISIBLE);
                    commonLinear.setVisibility(View.GONE);
                    emojiRe.setVisibility(View.VISIBLE);
                    if (voiceMode) {
                        // 切换到输入模式
                        audioRecorderButton.setVisibility(View.GONE);
                        edit_v.setVisibility(View.VISIBLE);
                        voiceImg.setImageResource(R.mipmap.voicetube);
                        voiceMode = false;
                    }
                    // The copy only happens when the field has text, so an existing draft is kept
                    // when the field is empty.
                    if (editText.getText().length() > 0) {
                        commentText.replace(0, commentText.length(), editText.getText().toString());
                    }
                    imageMode = true;
                }
            }
        });

        // A tap on the field goes back to typing. It makes the field focusable again, since image
        // mode turned that off, shows the keyboard after 100 ms, closes any panel and drops any
        // picked image.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) AdvisoryDetailsActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            imm.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
                // Closing a panel through the field also leaves imageMode, so the next send is
                // treated as text.
                if (functionRe.getVisibility() == View.VISIBLE) {
                    sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRe.setVisibility(View.GONE);
                    imageMode = false;
                }
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                    selectedImageAdapter.notifyDataSetChanged();
                }
            }
        });

        // Chooses what to send. Text goes through the content check. An empty field in image mode
        // uploads the first picked image. Anything else only shows a hint. canSubmit blocks a
        // second send until the current one reports back.
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read before the guard, so commentContent always holds the latest
                // text even when the tap is ignored.
                commentContent = editText.getText().toString();
                if (canSubmit == true) {
                    canSubmit = false;
                    if (commentContent.equals("")) {
                        if (imageMode == true) {
                            if (selectedImages.size() > 0) {
                                String path = selectedImages.get(0).get("img").toString();
                                // Only the first selected image is sent. Gallery picks keep their
                                // own file name behind a FileNameUtil prefix. Camera shots get a
                                // generated name built from FileNameUtil plus a fixed suffix.
                                if (selectedImages.get(0).get("type").toString().equals("图库")) {
                                    // 选中图片
                                    imageFileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                                } else {
                                    // 刚拍完照片，还未选中
                                    imageFileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                                }
                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));
                                // The popup closes at once. canSubmit stays false until the upload
                                // result, the reply response or an error path sets it again.
                                uploadFile(imageFileName, path, "2");
                                commentPopup.dismiss();
                            } else {
                                // Every path that does not start a request sets canSubmit back at
                                // once, so the user can try again.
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
                        // 文本审核后评论
                        checkTextAntispam(commentContent, editText);
                    }
                }
            }
        });

        // Colours the send button as active while the field has text and as inactive when it is
        // empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    sendText.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    sendText.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });

        // Tapping the dimmed area closes the popup and clears both mode flags, so the next popup
        // starts from text input.
        reOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
                imageMode = false;
                voiceMode = false;
            }
        });
    }

    /**
     * Bottom popup that offers the camera or the gallery for the reply image. Each result comes
     * back through onActivityResult with code 105 or 2.
     */
    private void showImageSourcePopup() {
        View root = LayoutInflater.from(this).inflate(R.layout.select_comment_img_popupwindow, null);
        TextView btnCamera = (TextView) root.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) root.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) root.findViewById(R.id.btn_cancel);
        RelativeLayout mRe = (RelativeLayout) root.findViewById(R.id.bg_re);
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.datebackground));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        popup.showAtLocation(back_img, Gravity.BOTTOM, 0, 0);
        mRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {//在线拍摄
            public void onClick(View v) {
                // Without camera permission the request uses code 15, and
                // onRequestPermissionsResult starts the same capture once it is granted.
                if (ContextCompat.checkSelfPermission(AdvisoryDetailsActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdvisoryDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Camera shots are written into fileDirectory under a FileNameUtil prefix and
                    // a fixed name. onActivityResult reads the path from cameraImageFile.
                    cameraImageFile = new File(fileDirectory, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AdvisoryDetailsActivity.this, "com.example.administrator.weihu.fileprovider", cameraImageFile));

                        // 给目标应用一个临时授权
                        intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    }
                    startActivityForResult(intent1, 105);
                    popup.dismiss();
                }
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {//选择照片
            public void onClick(View v) {
                // Opens the app's own image picker, which returns its selection under the result
                // code SelectTupianActivity.RESULT_SELECTED with request code 2.
                Intent intent2 = new Intent(AdvisoryDetailsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent2, 2);
                popup.dismiss();
            }
        });
        //取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {//销毁弹出框
                popup.dismiss();
            }
        });
    }

    /**
     * Builds the patient information form into actionPopup. Sex and stoma type come from wheel
     * pickers and the stoma date from a date picker. Submit converts the labels to codes and
     * checks that every field is set. The caller shows the popup.
     */
    private void showCompleteUserInfoPopup() {
        TextView submit_tv;
        RelativeLayout re_bg;

        inflater = LayoutInflater.from(this);
        final View root = inflater.inflate(R.layout.advisory_details_complete_user_part_info, null);
        // Full screen and focusable, so typing in the name and age fields works inside the popup.
        actionPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        actionPopup.setOutsideTouchable(true);
        actionPopup.setFocusable(true);

        final EditText nameEt = (EditText) root.findViewById(R.id.name_et);
        final EditText ageEt = (EditText) root.findViewById(R.id.age_et);
        RelativeLayout sexLinear = (RelativeLayout) root.findViewById(R.id.sex_re);
        final TextView sexText = (TextView) root.findViewById(R.id.sex_tv);
        RelativeLayout timeLinear = (RelativeLayout) root.findViewById(R.id.time_re);
        final TextView timeText = (TextView) root.findViewById(R.id.time_tv);
        RelativeLayout typeLinear = (RelativeLayout) root.findViewById(R.id.type_re);
        final TextView stomaText = (TextView) root.findViewById(R.id.type_tv);
        submit_tv = (TextView) root.findViewById(R.id.submit_tv);
        re_bg = (RelativeLayout) root.findViewById(R.id.re_bg);

        // The keyboard is hidden before the wheel opens, so the wheel is not covered by it.
        sexLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("weihu--sex", isKeyboardShown() + "");
                if (isKeyboardShown()) {
                    hideKeyboard(AdvisoryDetailsActivity.this, root);
                }
                showSelectPopup(sexOptions, sexText, back_img, "性别");
            }
        });

        timeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("weihu--time", isKeyboardShown() + "");
                if (isKeyboardShown()) {
                    hideKeyboard(AdvisoryDetailsActivity.this, root);
                }
                // The date popup must be built before it is shown, because showBirthdayPicker
                // assigns birthdayPopup.
                showBirthdayPicker(timeText);
                birthdayPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        });

        typeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("weihu--type", isKeyboardShown() + "");
                if (isKeyboardShown()) {
                    hideKeyboard(AdvisoryDetailsActivity.this, root);
                }
                showSelectPopup(stomaTypeOptions, stomaText, back_img, "造口类型");
            }
        });

        // Reads all six fields and maps the picker labels to server codes. The form is only
        // submitted when caseId and every value are non-empty; otherwise a single "cannot be
        // empty" toast appears.
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullName = nameEt.getText().toString();
                // "男" is 1 and "女" is 2; an unpicked field gives "" and blocks submission.
                if (sexText.getText().toString().equals("男")) {
                    sexCode = "1";
                } else if (sexText.getText().toString().equals("女")) {
                    sexCode = "2";
                } else {
                    sexCode = "";
                }
                age = ageEt.getText().toString();
                stomaTime = timeText.getText().toString();
                // Example: "尿路造口" maps to "3". Text that matches no label, such as an untouched
                // field, gives "" and blocks submission.
                if (stomaText.getText().toString().equals("未造口")) {
                    stomaType = "0";
                } else if (stomaText.getText().toString().equals("结肠造口")) {
                    stomaType = "1";
                } else if (stomaText.getText().toString().equals("回肠造口")) {
                    stomaType = "2";
                } else if (stomaText.getText().toString().equals("尿路造口")) {
                    stomaType = "3";
                } else if (stomaText.getText().toString().equals("儿童造口")) {
                    stomaType = "4";
                } else {
                    stomaType = "";
                }
                // Age is only checked for being non-empty here; its digits are not checked.
                if (!caseId.equals("") && !fullName.equals("") && !sexCode.equals("") && !age.equals("") && !stomaTime.equals("") && !stomaType.equals("")) {
                    submitCompleteInfo();
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("填写内容不能为空");
                }
            }
        });

        // Tapping outside the form card closes the form without saving.
        re_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPopup.dismiss();
            }
        });
    }

    /**
     * Shows a one-wheel picker for options at the bottom of the screen. Moving the wheel writes
     * the chosen label into target at once. Confirm then either keeps that label or, if the wheel
     * was never moved, writes a default. title selects which change flag is used.
     */
    private void showSelectPopup(final String[] options, final TextView target, View position, final String title) {
        personInfoView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_person_info, null);
        NumberPicker picker = (NumberPicker) personInfoView.findViewById(R.id.numpicker);
        // The picker shows the strings in place of numbers, so its range must be 0 to
        // options.length - 1.
        picker.setDisplayedValues(options);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setValue(options.length);
        picker.setEnabled(true);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A wheel move sets the change flag of the picker that is open. Confirm then
                // treats the value already in target as chosen.
                if (title.equals("性别")) {
                    sexPickerChanged = true;
                } else {
                    stomaTypePickerChanged = true;
                }
                target.setText(options[newVal]);
            }
        });
        // The popup is as wide as the screen and as tall as its content, with a transparent
        // background so only the picker card is drawn.
        personInfoPopup = new PopupWindow(personInfoView);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        personInfoPopup.setContentView(personInfoView);
        personInfoPopup.setWidth(screenWidth);
        personInfoPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        personInfoPopup.setFocusable(true);
        actionPopup.setOutsideTouchable(true);
        personInfoPopup.update();
        transparentBackground = new ColorDrawable(Color.TRANSPARENT);
        personInfoPopup.setBackgroundDrawable(transparentBackground);

        TextView confirmText = (TextView) personInfoView.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) personInfoView.findViewById(R.id.tv_title);
        NumberPicker ampmNumberPicker = (NumberPicker) personInfoView.findViewById(R.id.numpicker);
        // Recolours the wheel's selection lines; see setDividerColor.
        setDividerColor(ampmNumberPicker);
        tvTitle.setText(title);
        personInfoPopup.showAtLocation(position, Gravity.BOTTOM, 0, 0);
        // Confirm without moving the wheel writes "女" (options[1]) for the sex picker and "结肠造口"
        // for the stoma type picker. After a move it only clears the flag, because the label is
        // already in target.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("性别")) {
                    if (sexPickerChanged == false) {
                        target.setText(options[1]);
                    } else {
                        sexPickerChanged = false;
                    }
                } else {
                    if (stomaTypePickerChanged == false) {
                        target.setText("结肠造口");
                    } else {
                        stomaTypePickerChanged = false;
                    }
                }
                personInfoPopup.dismiss();
            }
        });
    }

    /**
     * Sets NumberPicker's private selection-divider drawable by reflection. It stops at the first
     * field named "mSelectionDivider"; if no such field exists the picker keeps its own divider.
     * Errors while setting it are only logged.
     */
    private void setDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.lightblue)));
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            }
        }
    }

    /**
     * Shows a date picker that writes "year-month-day" into tv whenever the date changes. The form
     * uses it for the stoma date. The caller shows birthdayPopup afterwards.
     */
    private void showBirthdayPicker(final TextView tv) {
        RelativeLayout re_bg;
        TextView confirm_tv;
        TextView cancel_tv;

        inflater = LayoutInflater.from(this);
        final View root = inflater.inflate(R.layout.patients_birthday_popuwindow, null);
        birthdayPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        birthdayPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        birthdayPopup.setOutsideTouchable(true);
        birthdayPopup.setFocusable(true);

        re_bg = (RelativeLayout) root.findViewById(R.id.bg_re);
        confirm_tv = (TextView) root.findViewById(R.id.confirm_tv);
        cancel_tv = (TextView) root.findViewById(R.id.cancel_tv);
        DatePicker datePicker = (DatePicker) root.findViewById(R.id.datepicker);

        // Dates are limited to the range from 1 January 1970 to now, and the picker opens on the
        // lower bound.
        final Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, 1970);
        ca.set(Calendar.MONTH, 0);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        datePicker.setMinDate(ca.getTimeInMillis());
        datePicker.setMaxDate(Calendar.getInstance().getTime().getTime());

        re_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayPopup.dismiss();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayPopup.dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm without a change writes the start date, "1970-1-1". Neither month nor
                // day is zero-padded, and a changed date has already been written by the listener.
                if (birthdayChanged == false) {
                    tv.setText(ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH));
                } else {
                    birthdayChanged = false;
                }
                birthdayPopup.dismiss();
            }
        });

        // DatePicker months are zero-based like Calendar's, so the listener adds 1: month index 0
        // is written as 1.
        datePicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        birthdayChanged = true;
                        tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
    }

    /**
     * Builds a full-screen image popup into actionPopup and loads url into it, or the local
     * placeholder when url is "1". The caller must show it, and tapping the image closes it.
     */
    private void showBigImage(String url) {
        ImageView imageView;

        inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        actionPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        actionPopup.setOutsideTouchable(true);
        actionPopup.setFocusable(true);

        imageView = (ImageView) root.findViewById(R.id.img);
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.todaypreload)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // "1" is the marker used by the click handlers for viewers who may not see the real image.
        if (url.equals("1")) {
            imageView.setImageResource(R.mipmap.tipimg);
        } else if (AdvisoryDetailsActivity.this != null
                && !AdvisoryDetailsActivity.this.isFinishing() && Util.isOnMainThread()) {
            com.bumptech.glide.Glide.with(AdvisoryDetailsActivity.this).load(url).apply(myOptions).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPopup.dismiss();
            }
        });
    }

    /**
     * Back is handled by navigateBack and consumed. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean falg = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack(fromPage);
            falg = true;
        } else {
            //继续执行父类其他点击事件
            falg = super.onKeyDown(keyCode, event);
        }

        return falg;
    }

    /**
     * Pops this case from the navigation stack and opens the page named by fromPage, then
     * finishes. The labels must match the ones written by the opening pages. With an empty
     * fromPage the entry is still popped, but nothing is started or finished.
     */
    private void navigateBack(final String fromPage) {
        List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
        if (items.size() > 0) {
            // Removing the top entry keeps AdvisoryDetailCache in step with the open detail pages,
            // so a detail page further down reads its own case again.
            items.remove(items.size() - 1);
            AdvisoryDetailCache.getInstance().setItems(items);
        }
        if (!fromPage.equals("")) {
            if (fromPage.equals("首页")) {
                Intent intent = new Intent();
                intent.setClass(AdvisoryDetailsActivity.this, MainActivity.class);
                // The MainActivity labels reopen it with tab extra "id": 1 for "首页", 3 for "咨询", 4
                // for "社区".
                intent.putExtra("id", 1);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("咨询")) {
                Intent intent = new Intent();
                intent.setClass(AdvisoryDetailsActivity.this, MainActivity.class);
                intent.putExtra("id", 3);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("咨询问题列表")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, AdvisoryProblemListActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("患者我的咨询")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, MyAdvisoryActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("医护我的咨询")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, DoctorsAdvisoryActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("专家已解答列表")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, DoctorAnswerActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("医护主页")) {
                // Coming from a staff home page only finishes, which returns to that page without
                // starting it again.
                finish();
            } else if (fromPage.equals("搜索全部") || fromPage.equals("搜索咨询")) {
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("发布咨询")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, PublishAdvisoryActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("患者主页")) {
                Intent intent = new Intent(AdvisoryDetailsActivity.this, PersonalHomepageActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("社区")) {
                Intent intent = new Intent();
                intent.setClass(AdvisoryDetailsActivity.this, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("已解答")) {
                Intent intent = new Intent(this, SolveAdvisoryActivity.class);
                startActivity(intent);
                finish();
            } else if (fromPage.equals("待解答")) {
                Intent intent = new Intent(this, UnsolveAdvisoryActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Unknown labels just finish.
                finish();
            }
        }
    }

    /**
     * Handles the three image results: code 2 appends gallery picks, 105 replaces the selection
     * with the camera shot, and 20 replaces it with the list returned by the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery picks are appended without a limit here. The strip's add slot and the upload of
        // only the first image decide what is actually sent.
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                pickedImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < pickedImagePaths.size(); i++) {
                    String path = pickedImagePaths.get(i);
                    Map<String, Object> item = new HashMap<>();
                    item.put("img", path);
                    item.put("type", "图库");
                    selectedImages.add(item);
                }
                selectedImageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 105) {
            // Camera code 105: only RESULT_OK replaces the selection with the new photo.
            if (resultCode != RESULT_CANCELED) {
                if (RESULT_OK == resultCode) {
                    selectedImages.clear();
                    Map<String, Object> hashMap = new HashMap<>();
                    // The path comes from cameraImageFile. A camera result only arrives after a
                    // capture was started in this activity, which is where that field is set.
                    hashMap.put("img", cameraImageFile.getPath());
                    hashMap.put("type", "拍照");
                    selectedImages.add(hashMap);
                    selectedImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 20) {
            if (RESULT_OK == resultCode) {
                // The preview returns the whole edited list under "msg". data is read without a
                // null check, so a RESULT_OK without extras would throw here.
                pickedImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
                selectedImages.clear();
                selectedImages.addAll(pickedImages);
                selectedImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Code 5 opens the gallery, code 100 only reports denials, and code 15 starts the camera. A
     * denial shows a tip that links to the app's system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // Code 5 asks for one permission, so only the first result is read.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
            } else {
                showPermissionTip("存储");
            }
        } else {
            // Code 100 asked for storage and microphone together. Any single denial shows one
            // combined tip. Granting everything just returns, and the user taps the input again.
            if (storageRequestCode == requestCode) {
                boolean permissionState = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionState = true;
                    }
                }
                if (permissionState) {
                    showPermissionTip("麦克风和存储");
                }
            } else if (requestCode == 15) {
                // A granted camera permission starts the same capture as the source popup,
                // including the FileProvider URI on Android 7.0 and later.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageFile = new File(fileDirectory, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", cameraImageFile));

                        // 给目标应用一个临时授权
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    }
                    startActivityForResult(intent, 105);
                } else {
                    showPermissionTip("相机");
                }
            }
            // The superclass is only told about codes other than 5.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Full-screen popup explaining that content (a permission name) must be enabled, with a button
     * to the app's system settings page.
     */
    private void showPermissionTip(String content) {
        TextView content_tv;
        TextView cancel_tv;
        TextView set_tv;

        inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        content_tv = (TextView) root.findViewById(R.id.content_tv);
        cancel_tv = (TextView) root.findViewById(R.id.cancel_tv);
        set_tv = (TextView) root.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + content + "权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });

        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings page is addressed with a "package:" URI built from packageName, so
                // that field must match the app's real package.
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }

    /**
     * Shows a short toast-like popup with the text for a finished refresh or load. It is placed
     * under the title bar or above the bottom bar and closes itself after DELAY_MILLIS.
     */
    @TargetApi(17)
    private void showRefreshPopup(String flage) {
        inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        actionPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Clipping is turned off so the popup can be positioned over the status and navigation bar
        // areas.
        actionPopup.setClippingEnabled(false);
        actionPopup.setOutsideTouchable(true);
        actionPopup.setFocusable(true);
        actionPopup.setAnimationStyle(R.style.refresh_and_load_popu);

        float density = ScreenUtil.getDensity();
        // The top text sits 50 dp plus the status bar height down. For example, at density 3 with
        // a 72 px status bar that is 150 + 72 = 222 px.
        int topMargin = (int) (density * 50 + StatusBarUtil.getStatusBarHeight());
        int bottomOtherMargin = (int) (density * 50);
        int bottomMargin = 0;

        // The bottom offset is 70 dp when the replier card or certification banner is visible,
        // otherwise 50 dp, plus the navigation bar height. At density 2 with a 96 px bar: 140 + 96
        // = 236 px, or 100 + 96 = 196 px.
        if (docCard_re.getVisibility() == View.VISIBLE || certification_ll.getVisibility() == View.VISIBLE) {
            bottomMargin = (int) (density * 70 + navigationUtils.getNavigationBarHeight(AdvisoryDetailsActivity.this));
        } else {
            bottomMargin = (int) (density * 50 + navigationUtils.getNavigationBarHeight(AdvisoryDetailsActivity.this));
        }

        TextView tvup = (TextView) root.findViewById(R.id.tv1);
        TextView tvdown = (TextView) root.findViewById(R.id.tv2);

        // The refresh text goes at the top and any other text at the bottom, matching the edge
        // that was pulled for each kind of load.
        if (flage.equals(getResources().getString(R.string.refresh_accomplish))) {
            tvup.setVisibility(View.VISIBLE);
            tvdown.setVisibility(View.GONE);
            setViewMargins(tvup, 0, topMargin, 0, 0);
        } else {
            tvup.setVisibility(View.GONE);
            tvdown.setVisibility(View.VISIBLE);
            setViewMargins(tvdown, 0, 0, 0, bottomMargin);
        }
        // The popup closes itself through the shared actionPopup field, so it closes whichever
        // popup that field refers to when the delay runs out.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionPopup.dismiss();
            }
        }, DELAY_MILLIS);
    }

    /**
     * Sets all four margins of v and asks for a new layout. Views whose layout params have no
     * margins are left unchanged.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Guesses keyboard visibility from how far the visible frame stops above the bottom of the
     * decor view, after subtracting the navigation bar. Any non-zero gap counts as a keyboard.
     */
    private boolean isKeyboardShown() {
        int rootViewHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        int navigationBarHeight = getNavigationBarHeight();
        // Example: a 1920 px decor view, a visible bottom at 1200 and no navigation bar give 720,
        // so the keyboard counts as shown. A visible bottom at 1920 gives 0, so it counts as
        // hidden.
        int heightDiff = rootViewHeight - visibleBottom - navigationBarHeight;
        return !(heightDiff == 0);
    }

    /**
     * Asks the input method to drop the keyboard for the window that contains evnetView. Any
     * exception is swallowed, so failing to hide it is silent.
     */
    private void hideKeyboard(Activity act, View evnetView) {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(evnetView, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(evnetView.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        // The navigation bar height is the real screen height minus the usable height reported by
        // getMetrics. getRealMetrics needs API 17, hence the annotation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Example: a real height of 2160 and a usable height of 2040 give 120. Equal heights, or a
        // usable height that is larger, give 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Releases what this activity holds: Glide requests for this context, the voice player, and
     * pending runnables and messages on both handlers, so delayed closes and upload messages
     * cannot reach destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.with needs the main thread, so the pause only runs there, and any exception from
        // it is logged.
        if (Util.isOnMainThread()) {
            try {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes every pending callback and message on that handler, including the
        // delayed indicator and popup closes.
        uiHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
    }
}
