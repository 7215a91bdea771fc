/*
 * Shows short videos one per screen in a horizontally snapping RecyclerView, loads them from the
 * server according to the last entry in SmallVideoDetailCache, and lets the user like, collect,
 * follow, share, message the author, and read or post two levels of replies. Every click listener
 * handed to SmallVideoDetailsAdapter shares videoList and currentIndex, while small counters such
 * as likeCount decide whether a click trusts the entity's server flag or the locally updated one;
 * the scroll listener resets them and may fetch the next batch. Replies flow from the first-level
 * popup to the second-level popup, and shareIfPermitted checks login, audit status and storage
 * permission before the input popup opens. Text passes a server text check and images pass an
 * object storage upload before submitParentReply or submitChildReply posts and reloads page 1.
 * Most server results show a short tip through showTipPopup, which reuses the commentPopup field.
 */
package com.example.administrator.weihu.view.activity.my;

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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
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
import android.view.Window;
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
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.adapter.CommentAdapter;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.InputPicsAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoCommentAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDetailsAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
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


public class SmallVideoDetailsActivity extends Activity {

    /**
     * 处理回复图片上传结果
     * */
    static class ActivityHandler extends Handler {
        /**
         * Weak reference, so a message still queued after the activity is gone does not keep it
         * reachable; handleMessage drops the message when get() returns null.
         */
        WeakReference<SmallVideoDetailsActivity> mActivity;

        ActivityHandler(SmallVideoDetailsActivity $Activity) {
            mActivity = new WeakReference<>($Activity);
        }
        @Override
        public void handleMessage(Message msg) { //此方法在ui线程运行
            SmallVideoDetailsActivity $Activity = mActivity.get();
            if ($Activity != null) {
                switch (msg.what) {
                    // Clears the one picked image after a successful upload, so the shared
                    // imageItems list and the adapter showing it are empty for the next reply;
                    // canReply is left to the submit callbacks.
                    case 1:
                        $Activity.imageItems.clear();
                        $Activity.imageAdapter.notifyDataSetChanged();
                        $Activity.isReady=true;
                        break;
                    // Covers a failed credentials request, a non-200 credentials answer and a
                    // failed upload; re-enabling canReply lets the send button work again after
                    // the failure toast.
                    case 2:
                        $Activity.canReply=true;
                        ToastUtil.getInstance($Activity).show("回复图片失败");
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    private View contentView;
    private String videoId;
    private InputPicsAdapter imageAdapter;
    private List<View> facePageViews;
    private List<Map<String, Object>> faceItems;
    private int facePageIndex;
    private ViewPagerAdapter facePagerAdapter;
    private OssUploader ossUploader;
    private boolean isCollected;
    private boolean isShowing;
    private boolean isDialogShowing;
    LayoutInflater inflater;
    PopupWindow commentPopup;
    PopupWindow secondaryPopup;
    PopupWindow sharePopup;
    private SmallVideoCommentAdapter replyAdapter;
    ShareGridAdapter shareAdapter;
    @BindView(R.id.back_img)
    ImageView back_img;
    /**
     * Read from DataCache under "userEntity" in onCreate and again after a TitleHolder "1" event;
     * the listeners treat getUserType() -1 as logged out, and 2 and 4 as identities subject to
     * auditStatus.
     */
    UserEntity currentUser;
    /**
     * Horizontal manager for recy; the scroll listener gets the same instance back from the view
     * when it reads positions.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Preferences file holding the "isFirst" flag that limits the slide guide to one showing.
     */
    SharedPreferences guidePrefs;
    SharedPreferences.Editor guideEditor;
    /**
     * Built over videoList itself, so the loaders append to that list and then only call
     * notifyDataSetChanged.
     */
    private SmallVideoDetailsAdapter adapter;
    private String token;
    private int currentPosition;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int totalCount;
    /**
     * Backing list of the video pager. initVideoList clears it once and every loader appends, so a
     * "n" batch lands after the videos already shown and positions of earlier videos never shift.
     */
    private List<SmallVideoDetailsEntity> videoList=new ArrayList<>();
    private String shareImgUrl="";
    private int collectCount=0;
    private int videoPage=1;
    /**
     * Next first-level reply page to request; loadPrimaryReplies sets it to page + 1 after each
     * successful response, and the pull-up handler compares it with pageCount3 before asking for
     * more.
     */
    private int primaryPage=1;
    private int secondaryPage=1;
    private int replyPage=1;
    private int type=0;
    private String json="";
    private int shareIndex=-1;
    private String shareTitle="";
    private String shareContent="";
    private String shareImg="";
    private String shareWeb="";
    private String commentId="";
    private String replyId="";
    private int shareIndex2=-1;
    private String commentText="";
    private String replyText="";
    private String replyUserName="";
    private String primaryCommentId="";
    private String secondaryCommentId="";
    private int primaryPosition=0;
    private int secondaryPosition=0;
    private int deletePosition=0;
    private int likePosition=0;
    /**
     * 记录当前是否回复小视频回复成功
     * */
    private boolean canReply=true;
    private boolean isFaceShow=false;
    private boolean isReady=true;
    private boolean isOwn;
    private int selectedIndex;
    private boolean isOnCreate;
    private String imagePath;
    private ArrayList<Map<String, Object>> shareItems;
    //评论布局中要显示的图片
    private String[] imgStr;
    /**
     * 评论的表情
     * */
    private int[] face;
    private String photoPath;
    private String photoName;
    private String uploadPath;
    private String uploadUrl;
    private int replyType;
    private String commentUserId;
    private String commentUserName;
    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryList;
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryList;
    /**
     * 输入框里面要回复的图片
     * */
    private ArrayList<Map<String, Object>> imageItems = new ArrayList<>();
    ArrayList<String> imageUrls;
    private ArrayList<Map<String, Object>> uploadedImages;
    private String imageUrlsJoined;
    private String[] imageUrlArray;
    private int uploadIndex;
    private int uploadTotal;
    StringBuilder imageUrlBuilder;
    String sign;
    private String videoTitle;
    private String videoCover;
    private String videoUrl;
    private int requestCode;
    private int scrollPosition;
    private boolean isScrolling;
    private int lastVisibleItem;
    private boolean isLoading;
    private int loadedCount;
    private ArrayList<Map<String, Object>> primaryItems;
    private ArrayList<Map<String, Object>> secondaryItems;
    /**
     * Receives the upload outcome from uploadMedia; what 1 follows a started image reply and what
     * 2 any failure on the way there.
     */
    ActivityHandler handler2 = new ActivityHandler(this);
    private View.OnClickListener onShareClick;
    private View.OnClickListener onCommentClick;
    private View.OnClickListener onLikeClick;
    private View.OnClickListener onFollowClick;
    private View.OnClickListener onReplyClick;
    private View.OnClickListener onDeleteClick;
    private View.OnClickListener onFaceClick;
    private View.OnClickListener onPhotoClick;
    private View.OnClickListener onSendClick;
    /** 分享用到的listener */
    PlatformActionListener listener;

    /**
     * Adapter position of the video on screen. It starts from the skip bean in initVideoList and
     * follows the first visible item whenever scrolling stops; every action listener reads
     * videoList.get(currentIndex).
     */
    private int currentIndex = 0;
    /**
     * Set to the parent reply's author by loadChildReplies and to a tapped child reply's author by
     * dismissClickListener; submitChildReply sends it as toUserId.
     */
    private int replyUserId = 0;//回复对象的用户id
    private final long delayMillis = 500;
    /**
     * Handler used for delayed popup dismissals and pull-to-refresh completion; onDestroy removes
     * everything still queued on it.
     */
    Handler handler = new Handler();
    /**
     * Local collect state of the current video, trusted instead of isCollectFlag() once
     * collectActionCount is above 1.
     */
    private boolean collected = false;
    /**
     * Stays 1 until a collect or cancel succeeds after the pager last stopped; the collect
     * callbacks raise it and the scroll listener resets it to 1.
     */
    private int collectActionCount = 1;
    /**
     * Becomes false after an idle stop at the end of the list, so repeated stops there record only
     * one view through addVideoHot.
     */
    private boolean canScrollRight = true;
    /**
     * Remembers a TitleHolder "1" event; navigateAfterSkip then posts LabelHolder("1") before
     * leaving.
     */
    private String eventType = "";
    /**
     * Items of the share grid, one map per platform with "name" and "img"; showSharePopup clears
     * it before buildShareItems refills it, otherwise every opening would add four more entries.
     */
    private ArrayList<Map<String, Object>> commentData = new ArrayList<>();


    /**
     * Adapter of the first-level reply list; showPrimaryPopup replaces it on each call, and the
     * like listener and loadPrimaryReplies call setData on whichever instance is current.
     */
    private CommentAdapter menuPopupHolder;
    /**
     * Adapter of the second-level reply list, replaced by each showSecondaryPopup call.
     */
    private SmallVideoCommentAdapter actionDialog;

    /**
     * Share grid labels; their order fixes the positions handled in showSharePopup and onRestart,
     * and buildShareItems reads shareIcons with the same index, so both arrays must stay the same
     * length.
     */
    private String[] shareNames = {
            "微信",
            "朋友圈",
            "QQ好友",
            "QQ空间"
    };

    /**
     * Icons parallel to shareNames, one per grid position.
     */
    private int[] shareIcons = {
            R.mipmap.weixin,
            R.mipmap.pengyouquan,
            R.mipmap.qq,
            R.mipmap.qzon
    };

    //分享功能
    private String fromPage = "";
    /**
     * Image, title and body of the next share, filled by the share click listener right before
     * showSharePopup.
     */
    private String shareImageUrl2 = "";
    private String shareTitle2 = "";
    private String shareContent2 = "";
    /**
     * Adapter of the share grid, rebuilt on every showSharePopup.
     */
    ShareGridAdapter commentAdapter;
    private String jobTitle = "";
    private String certifyName = "";

    /**
     * First-level replies of the open popup, index-aligned with historyItems; both are cleared
     * together and appended together by loadPrimaryReplies.
     */
    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryComments = new ArrayList<SmallVideoDetailsPrimaryListEntity>();
    /**
     * Second-level replies, index-aligned with childReplyMaps in the same way.
     */
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryComments = new ArrayList<SmallVideoDetailsSecondaryListEntity>();

    /**
     * Paths returned by the picture selector under "list"; each becomes an {"img": path} entry of
     * imageItems.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * List returned by the big-picture preview under "msg", copied into imageItems to replace it.
     */
    private ArrayList<Map<String, Object>> attachmentList = new ArrayList<Map<String, Object>>();
    /**
     * File name part of the picked image path, used as the object key suffix in uploadMedia.
     */
    private String draftText = "";

    /**
     * Hex code points listed in the same order as the wh1, wh2, ... icons built by
     * loadIconResources, so one grid index picks both the icon and the inserted character; the
     * list has 58 entries.
     */
    private String[] emojiCodes = new String[]{
            "1F601", "1F602", "1F603", "1F604", "1F605", "1F606",
            "1F609", "1F60A", "1F60B", "1F60C", "1F60D", "1F60F",
            "1F612", "1F613", "1F614", "1F616", "1F618",
            "1F61A", "1F61C", "1F61D", "1F61E",
            "1F620", "1F621", "1F622", "1F623",
            "1F624", "1F625", "1F628", "1F629",
            "1F62A", "1F62B", "1F62D", "1F630",
            "1F631", "1F632", "1F633", "1F635",
            "1F637", "1F638", "1F639", "1F63A",
            "1F63B", "1F63C", "1F63D", "1F63E",
            "1F63F", "1F640", "1F645", "1F646",
            "1F647", "1F648", "1F649", "1F64A",
            "1F64B", "1F64C", "1F64D", "1F64E", "1F64F"
    };


    private int emojiPageSize = 21;// 每页表情数
    /**
     * Emoji page currently shown, updated in onPageSelected and used to turn a grid position into
     * an emojiCodes index.
     */
    private int currentPage = 0;
    /**
     * Text the emoji grid writes into the input box; each emoji tap appends here and then replaces
     * the whole EditText content with the builder.
     */
    StringBuilder textBuilder = new StringBuilder();
    /**
     * Object storage endpoint passed to OssUploader in uploadMedia.
     */
    String text = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary credentials from the getOssAssumeRole response; uploadMedia overwrites them before
     * building each uploader.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String imageFileName = "";

    /**
     * Requested together with code 100 by shareIfPermitted when either one is missing.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Rebuilt on each shareIfPermitted call; only its size matters, because the request itself
     * asks for the whole permissions array.
     */
    List<String> deniedPermissions = new ArrayList<>();
    private final int maxCommentLength = 100;

    /**
     * Like state of the current video; read from isZanFlag() while likeCount is 1 and set to true
     * by likeSmallVideo.
     */
    private boolean isLiked = false;
    /**
     * Starts at 1 and is raised by each successful like; any value above 1 makes the like listener
     * trust isLiked instead of the entity.
     */
    private int likeCount = 1;

    /**
     * Same role as likeCount for follow and unfollow, guarding isCollected.
     */
    private int followChangeCount = 1;

    /**
     * Like-state maps ("state" Boolean, "num" count) of second-level replies, one per entry of
     * secondaryComments.
     */
    private ArrayList<Map<String, Object>> childReplyMaps = new ArrayList<>();
    /**
     * Like-state maps of first-level replies, one per entry of primaryComments.
     */
    private ArrayList<Map<String, Object>> historyItems = new ArrayList<>();

    //点赞的监听事件
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First click since the pager stopped takes the server flag. After a like succeeds
            // likeCount is 2 and isLiked true, so a second tap on the same video shows the
            // already-liked toast without another request.
            if (likeCount == 1) {
                isLiked = videoList.get(currentIndex).isZanFlag();
            }
            // Types 2 and 4 pass the audit gate unless userInfoOne is one of the two values
            // exempted just below.
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者点赞，不需要审核
                    if (isLiked) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("您已点过赞了");
                    } else {
                        likeSmallVideo(videoList.get(currentIndex).getId(), v);
                    }
                } else {
                    // auditStatus 2 allows the action, -1 or 3 opens the business tip for the
                    // matching identity, 1 shows a toast; any other value, including the default 0
                    // before loadInfoStatus answers, does nothing.
                    if (auditStatus == 2) {
                        if (isLiked) {
                            ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("您已点过赞了");
                        } else {
                            likeSmallVideo(videoList.get(currentIndex).getId(), v);
                        }
                    } else if (auditStatus == -1||auditStatus == 3) {
                        if (currentUser.getUserType() == 2) {
                            showBusinessTip("医护");
                        } else {
                            showBusinessTip("厂商");
                        }
                    } else if (auditStatus == 1) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                    }
                }
            } else if (currentUser.getUserType() == -1) {
                // Type -1 is the logged-out user, sent to the login screen.
                navigateToLogin();
            } else {
                // Every other logged-in type likes without an audit gate.
                if (isLiked) {
                    ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("您已点过赞了");
                } else {
                    likeSmallVideo(videoList.get(currentIndex).getId(), v);
                }
            }
        }
    };

    //校验身份与审核状态后弹出窗口
    private View.OnClickListener likeClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same gate as the like listener, except that type -1 is not sent to login: it reaches
            // the popup, and posting from it then goes through shareIfPermitted, which does
            // redirect to login.
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    // showPrimaryPopup builds a new commentPopup2, so it has to run before
                    // showAtLocation; back_img only supplies the window token for the centred
                    // popup.
                    showPrimaryPopup();
                    commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    if (auditStatus == 2) {
                        showPrimaryPopup();
                        commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else if (auditStatus == -1||auditStatus == 3) {
                        if (currentUser.getUserType() == 2) {
                            showBusinessTip("医护");
                        } else {
                            showBusinessTip("厂商");
                        }
                    } else if (auditStatus == 1) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                    }
                }

            } else {
                showPrimaryPopup();
                commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        }
    };

    //私信视频作者
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without an IM id for the author, a logged-out user is sent to login and anyone else
            // gets no response.
            if (videoList.get(currentIndex).getImId().equals("")) {
                if (currentUser.getUserType() == -1) {
                    navigateToLogin();
                }
            } else {
                if (currentUser.getUserType() == -1) {
                    navigateToLogin();
                } else if (currentUser.getUserType() == 2) {
                    // A type-2 user may message only another type-2 author, never the author of
                    // their own video, and only with auditStatus 2; any other author type leaves
                    // the tap without effect.
                    if (videoList.get(currentIndex).getUserType() == 2 && videoList.get(currentIndex).getUserId() != currentUser.getUserId()) {
                        if (auditStatus == 2) {
                            // The extras give IMStateActivity both sides' names, avatars and IM
                            // ids; unreadnum is passed empty.
                            Intent intent = new Intent(SmallVideoDetailsActivity.this, IMStateActivity.class);
                            intent.putExtra("from", "小视频详情");
                            intent.putExtra("fromname", currentUser.getUserName());
                            intent.putExtra("fromimg", currentUser.getUserImg());
                            intent.putExtra("toname", videoList.get(currentIndex).getName());
                            intent.putExtra("toimg", videoList.get(currentIndex).getUserImg());
                            intent.putExtra("tochatid", videoList.get(currentIndex).getImId());
                            intent.putExtra("mechatid", currentUser.getImid());
                            intent.putExtra("unreadnum", "");
                            startActivity(intent);
                        } else if (auditStatus == -1 || auditStatus == 3) {
                            showBusinessTip("医护");
                        } else if (auditStatus == 1) {
                            ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                        }

                    }
                } else {
                    // Users of other types may message only authors who are not type 2, and not
                    // themselves.
                    if (videoList.get(currentIndex).getUserType() != 2 && videoList.get(currentIndex).getUserId() != currentUser.getUserId()) {
                        // Manufacturers pass the audit gate first; any other user reaching this
                        // branch, including type 4 with another userInfoOne, opens the chat
                        // directly.
                        if (currentUser.getUserType() == 4 && currentUser.getUserInfoOne().equals("造口用品厂商")) {
                            if (auditStatus == 2) {
                                Intent intent = new Intent(SmallVideoDetailsActivity.this, IMStateActivity.class);
                                intent.putExtra("from", "小视频详情");
                                intent.putExtra("fromname", currentUser.getUserName());
                                intent.putExtra("fromimg", currentUser.getUserImg());
                                intent.putExtra("toname", videoList.get(currentIndex).getName());
                                intent.putExtra("toimg", videoList.get(currentIndex).getUserImg());
                                intent.putExtra("tochatid", videoList.get(currentIndex).getImId());
                                intent.putExtra("mechatid", currentUser.getImid());
                                intent.putExtra("unreadnum", "");
                                startActivity(intent);
                            } else if (auditStatus == -1 || auditStatus == 3) {
                                showBusinessTip("厂商");
                            } else if (auditStatus == 1) {
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                            }
                        } else {
                            Intent intent = new Intent(SmallVideoDetailsActivity.this, IMStateActivity.class);
                            intent.putExtra("from", "小视频详情");
                            intent.putExtra("fromname", currentUser.getUserName());
                            intent.putExtra("fromimg", currentUser.getUserImg());
                            intent.putExtra("toname", videoList.get(currentIndex).getName());
                            intent.putExtra("toimg", videoList.get(currentIndex).getUserImg());
                            intent.putExtra("tochatid", videoList.get(currentIndex).getImId());
                            intent.putExtra("mechatid", currentUser.getImid());
                            intent.putExtra("unreadnum", "");
                            startActivity(intent);
                        }
                    }
                }

            }


        }
    };

    //校验身份与审核状态后弹出窗口
    private View.OnClickListener commentPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same identity and audit gate as likeClickListener2, opening the same first-level
            // reply popup.
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    showPrimaryPopup();
                    commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    if (auditStatus == 2) {
                        showPrimaryPopup();
                        commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else if (auditStatus == -1||auditStatus == 3) {
                        if (currentUser.getUserType() == 2) {
                            showBusinessTip("医护");
                        } else {
                            showBusinessTip("厂商");
                        }
                    } else if (auditStatus == 1) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                    }
                }

            } else {
                showPrimaryPopup();
                commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }

        }
    };

    //收藏的监听事件
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same first-click rule as likes: with collectActionCount 1 the entity's
            // isCollectFlag() is read, and later clicks trust collected as set by addCollect and
            // cancelCollect.
            if (collectActionCount == 1) {
                collected = videoList.get(currentIndex).isCollectFlag();
            }
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者不需要审核
                    if (collected) {
                        // The clicked item view is passed on so the callback can switch the
                        // store_img icon inside it.
                        cancelCollect(videoList.get(currentIndex).getId(), v);
                    } else {
                        addCollect(videoList.get(currentIndex).getId(), v);
                    }
                } else {
                    if (auditStatus == 2) {
                        if (collected) {
                            cancelCollect(videoList.get(currentIndex).getId(), v);
                        } else {
                            addCollect(videoList.get(currentIndex).getId(), v);
                        }
                    } else if (auditStatus == -1||auditStatus == 3) {
                        if (currentUser.getUserType() == 2) {
                            showBusinessTip("医护");
                        } else {
                            showBusinessTip("厂商");
                        }
                    } else if (auditStatus == 1) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                    }
                }
            } else if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                if (collected) {
                    cancelCollect(videoList.get(currentIndex).getId(), v);
                } else {
                    addCollect(videoList.get(currentIndex).getId(), v);
                }
            }
        }
    };

    //分享的监听事件
    private View.OnClickListener onCollectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an entity whose getAudit() returns 1 can be shared; anything else gets the
            // not-audited toast.
            if (videoList.get(currentIndex).getAudit() == 1) {
                shareImageUrl2 = videoList.get(currentIndex).getVideoSurfacePlot();
                // The share link ends in the current video's id, replacing the link initVideoList
                // built for the starting video.
                fromPage = "http://prod.m.stomacare.example/#/shotVideoDetail?smallVideoId=" + videoList.get(currentIndex).getId();
                // An empty title falls back to a text built from the current user's name, not the
                // author's.
                if (videoList.get(currentIndex).getTitle().equals("")) {
                    shareTitle2 = "来看看@" + currentUser.getUserName() + "分享的小视频";
                } else {
                    shareTitle2 = videoList.get(currentIndex).getTitle();
                }
                shareContent2 = "示例网-专业造口服务平台";
                // showSharePopup creates sharePopup, so it must run before showAtLocation.
                showSharePopup();
                sharePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            } else {
                ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("该视频暂未通过审核，无法分享");
            }
        }
    };

    //关注的监听事件
    private View.OnClickListener collectClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isCollected here is the follow state of the video's author, read from
            // isAttentionFlag() on the first click after the pager stops.
            if (followChangeCount == 1) {
                isCollected = videoList.get(currentIndex).isAttentionFlag();
            }
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者不需要审核
                    if (isCollected) {
                        // Follow calls take the author's user id, not the video id; the item view
                        // carries the attention_tv that the callback restyles.
                        unfollowUser(videoList.get(currentIndex).getUserId(), v);
                    } else {
                        followUser(videoList.get(currentIndex).getUserId(), v);
                    }
                } else {
                    if (auditStatus == 2) {
                        if (isCollected) {
                            unfollowUser(videoList.get(currentIndex).getUserId(), v);
                        } else {
                            followUser(videoList.get(currentIndex).getUserId(), v);
                        }
                    } else if (auditStatus == -1||auditStatus == 3) {
                        if (currentUser.getUserType() == 2) {
                            showBusinessTip("医护");
                        } else {
                            showBusinessTip("厂商");
                        }
                    } else if (auditStatus == 1) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                    }
                }
            } else if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                if (isCollected) {
                    unfollowUser(videoList.get(currentIndex).getUserId(), v);
                } else {
                    followUser(videoList.get(currentIndex).getUserId(), v);
                }
            }
        }
    };

    //一级评论的点赞
    private View.OnClickListener primaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter stores the item position in the view tag as text; it indexes both
            // historyItems and primaryComments, so the two lists must keep the same length and
            // order.
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                // "state" holds a Boolean, so toString followed by Boolean.valueOf recovers it.
                if (Boolean.valueOf(historyItems.get(adapterPosition).get("state").toString())) {
                    showTipPopup("你已经赞过了哦");
                    commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    // The entry is replaced before the server answers: num 4 becomes a map with
                    // state true and num 5. If likeReply gets a non-200 code it only shows a
                    // toast, so the raised count stays on screen.
                    int praiseNum = Integer.parseInt(historyItems.get(adapterPosition).get("num").toString());

                    historyItems.remove(adapterPosition);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("state", true);
                    map1.put("num", praiseNum + 1);
                    historyItems.add(adapterPosition, map1);
                    menuPopupHolder.setData(historyItems);
                    menuPopupHolder.notifyDataSetChanged();
                    // getItemId() supplies the reply id sent to addRepLike.
                    likeReply(primaryComments.get(adapterPosition).getItemId() + "");
                }

            }

        }
    };

    //二级评论的点赞
    private View.OnClickListener secondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same optimistic update as the first-level listener, on childReplyMaps and
            // secondaryComments.
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                if (Boolean.valueOf(childReplyMaps.get(adapterPosition).get("state").toString())) {
                    showTipPopup("你已经赞过了哦");
                    // showTipPopup has just assigned commentPopup, so this shows the tip.
                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    int praiseNum = Integer.parseInt(childReplyMaps.get(adapterPosition).get("num").toString());

                    childReplyMaps.remove(adapterPosition);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("state", true);
                    map1.put("num", praiseNum + 1);
                    childReplyMaps.add(adapterPosition, map1);
                    actionDialog.setData(childReplyMaps);
                    actionDialog.notifyDataSetChanged();
                    likeReply(secondaryComments.get(adapterPosition).getItemId() + "");
                }
            }

        }
    };

    //回复二级评论
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the tapped reply's position; its author becomes replyUserId while
            // parentReplyId keeps the parent loaded in the open popup, so the new reply is posted
            // under the same parent.
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            replyUserId = secondaryComments.get(adapterPosition).getUserId();
            // anchorView is the open second-level popup, so a successful post reloads that popup's
            // list.
            shareIfPermitted("文本", anchorView, "二级");
        }
    };

    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Platform names map to share codes: QQ 23, QZone 24, Wechat 21, WechatMoments 22;
            // requestShare reports the completed share with that code.
            if (platform.getName().equals("QQ")) {
                requestShare(videoList.get(currentIndex).getId() + "", "23");
            } else if (platform.getName().equals("QZone")) {
                requestShare(videoList.get(currentIndex).getId() + "", "24");
            } else if (platform.getName().equals("Wechat")) {
                requestShare(videoList.get(currentIndex).getId() + "", "21");
            } else if (platform.getName().equals("WechatMoments")) {
                requestShare(videoList.get(currentIndex).getId() + "", "22");
            }
            // The share popup closes after every outcome, whether the share completed, failed or
            // was cancelled.
            sharePopup.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }

    };


    /**
     * categoryId is sent as column by loadSmallVideoDetail; userName is scratch that each loader
     * fills per item before building the entity.
     */
    private String categoryId, userName = "";
    /**
     * userId is the owner sent by loadOtherVideos; commentCount holds the starting video id read
     * from the skip bean.
     */
    private int page, userId = 0, commentCount = 0, firstVisiblePosition = 0, lastReadIndex = 0;
    /**
     * Cache that holds the logged-in user under "userEntity".
     */
    private DataCache requestHelper;
    private int userSex;
    /**
     * True until the guide has been dismissed once.
     */
    private boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws; the
        // flags then make the window fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        setContentView(R.layout.activity_small_video_details);
        // Binding after setContentView lets ButterKnife find back_img and recy in the inflated
        // layout.
        ButterKnife.bind(this);
        requestHelper = DataCache.getInstance(this);
        // Can be null when no user is cached; the guide is then skipped.
        currentUser = (UserEntity) requestHelper.getAsObject("userEntity");
        // EventBus throws when the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        guidePrefs = getSharedPreferences("smallguideflag", Context.MODE_PRIVATE);//第一个参数为文件名，第二个为访问模式
        firstRun = guidePrefs.getBoolean("isFirst", true);//读取SharedPreferences中需要的数据
        guideEditor = guidePrefs.edit();//获取编辑器,准备写入数据
        if (firstRun && currentUser != null) {//是新用户，显示一次引导教程
            showGuide();
        }
        // Reads the skip bean, starts the first request and wires the pager.
        initVideoList();
    }

    /**
     * Delivered on the main thread. A "1" title refreshes currentUser from the cache and is
     * remembered in eventType for navigateAfterSkip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event) {
        if (event.getTitle().equals("1")) {
            eventType = event.getTitle();
            if (requestHelper == null) {
                requestHelper = DataCache.getInstance(this);
            }
            currentUser = (UserEntity) requestHelper.getAsObject("userEntity");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void showGuide() {
        // alwaysShow(true) lets the library show the guide whenever this runs, so the isFirst
        // preference is the only once-only gate; onRemoved clears it when the guide is dismissed.
        NewbieGuide.with(this)
                .setLabel("small1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.small_video_slide_guide, new int[0]))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        guideEditor.putBoolean("isFirst", false).apply();//存入数据，异步
                    }
                })
                .show();
    }

    private void initVideoList() {
        // The cache works as a stack of skip beans: the last entry describes this screen, and
        // navigateAfterSkip removes it on the way back.
        List<SmallVideoDetailSkipBean> item = SmallVideoDetailCache.getInstance().getItems();
        if (item.size() > 0) {
            page = item.get(item.size() - 1).getPage();
            categoryId = item.get(item.size() - 1).getColumn();
            from = item.get(item.size() - 1).getFrom();
            currentIndex = item.get(item.size() - 1).getIndex();
            userId = item.get(item.size() - 1).getUserId();
            commentCount = item.get(item.size() - 1).getVideoId();
        }
        // 0 means no starting video; otherwise one view is recorded for it and the share link is
        // prepared.
        if (commentCount != 0) {
            addVideoHot(commentCount);
            fromPage = "http://prod.m.sample.example/#/shotVideoDetail?smallVideoId=" + commentCount;
        }
        // Cleared once before the first request, because every loader appends.
        videoList.clear();
        // from picks the endpoint: three sources load a batch with times "1" starting at the given
        // video, the listed single-video sources load one detail, and any other value loads
        // nothing.
        if (from.equals("我的小视频")) {
            loadMySmallVideoDetail("1", commentCount);
        } else if (from.equals("小视频列表")) {
            loadSmallVideoDetail("1", commentCount);
        } else if (from.equals("非医护主页")) {
            loadOtherVideos("1", commentCount);
        } else if (from.equals("关注") || from.equals("我的回复") || from.equals("回复") || from.equals("我的收藏") || from.equals("社区") || from.equals("患者主页")) {
            loadVideoDetail(commentCount);
        }
        // Horizontal layout plus PagerSnapHelper makes each swipe settle on one full-screen video.
        layoutManager = new LinearLayoutManager(SmallVideoDetailsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(layoutManager);
        adapter = new SmallVideoDetailsAdapter(this, videoList, likeClickListener, commentPopupClickListener, collectClickListener, onCollectClick, collectClickListener2, likeClickListener2, commentClickListener);
        recy.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recy);
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest onScrolled call, used to load more only after a forward
            // swipe.
            boolean hasScrolledForward = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                // Work is done only when scrolling stops, so a whole fling counts as one move.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstVisibleItemPosition returns -1 when nothing is visible;
                    // currentIndex then keeps its old value.
                    if (layoutManager.findFirstVisibleItemPosition() > -1) {
                        currentIndex = layoutManager.findFirstVisibleItemPosition();
                    }
                    // Reset the first-click counters so the next action on the new video reads its
                    // server flags.
                    collectActionCount = 1;
                    likeCount = 1;
                    followChangeCount = 1;
                    // canScrollHorizontally(1) tells whether more items lie to the right. Away
                    // from the end each stop records a view; at the end only the first stop does,
                    // because canScrollRight stays false until a stop away from the end. Example:
                    // three stops on the last video record one view.
                    if (recy.canScrollHorizontally(1)) {//能够滚动,滚动停止了
                        if (!canScrollRight) {
                            canScrollRight = true;
                        }
                        if (videoList.size() > 0) {
                            addVideoHot(videoList.get(currentIndex).getId());//加热度
                        }
                    } else {//不能滚动,滚动停止了
                        if (canScrollRight) {
                            if (videoList.size() > 0) {
                                addVideoHot(videoList.get(currentIndex).getId());//加热度
                            }
                        }
                        canScrollRight = false;
                    }
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Load the next batch only when the last item is fully visible and the last
                    // movement was forward; the last video's id is the cursor and "n" the times
                    // value. The single-video sources have no next batch.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && hasScrolledForward) {
                        if (from.equals("我的小视频")) {
                            loadMySmallVideoDetail("n", videoList.get(videoList.size() - 1).getId());
                        } else if (from.equals("小视频列表")) {
                            loadSmallVideoDetail("n", videoList.get(videoList.size() - 1).getId());
                        } else if (from.equals("非医护主页")) {
                            loadOtherVideos("n", videoList.get(videoList.size() - 1).getId());
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx > 0 means the content moved toward later items; any other move, including dx
                // 0, clears the flag.
                if (dx > 0) {
                    hasScrolledForward = true;
                } else {
                    hasScrolledForward = false;
                }
            }
        });
        // Only types 2 and 4 fetch auditStatus; until the response arrives it stays 0, which no
        // audit branch handles.
        if (currentUser != null) {
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {
                loadInfoStatus();
            }
        }

    }


    /**
     * Loads a batch of videos of column categoryId around videoId; times is "1" for the first
     * batch and "n" for the following ones.
     */
    private void loadSmallVideoDetail(String times, int videoId) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.sample.example/app/smallVideo/detail")
                .addParams("column", categoryId)
                .addParams("smallVideoId", videoId + "")
                .addParams("times", times)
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
                            JSONObject reb = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(reb, "code");
                            JsonUtils.getString(reb, "message");
                            if (code.equals("200")) {
                                JSONObject object = JsonUtils.getJSONObject(reb, "data");
                                JSONArray array_list = object.getJSONArray("list");
                                // An empty list leaves videoList and the adapter unchanged.
                                if (array_list.length() > 0) {
                                    for (int i = 0; i < array_list.length(); i++) {
                                        // Types 0, 6 and 7 get a fixed name string, 2 shows
                                        // trueName with title and certificate, 1, 3 and 4 show
                                        // nickName. userName, jobTitle and certifyName are fields,
                                        // so a type outside these branches reuses the previous
                                        // item's values.
                                        if (!(array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 0 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 6 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 7)) {
                                            if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("trueName");
                                                jobTitle = array_list.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                                certifyName = array_list.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            } else if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 1 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 3 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 4) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("nickName");
                                                jobTitle = "";
                                                certifyName = "";
                                            }
                                        } else {//是官方客服
                                            userName = "官方客服";
                                            jobTitle = "";
                                            certifyName = "";
                                        }
                                        // sex is optional in the response and defaults to 0.
                                        if (array_list.getJSONObject(i).getJSONObject("user").has("sex")) {
                                            userSex = array_list.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        } else {
                                            userSex = 0;
                                        }
                                        // Items are appended in response order; this loader passes
                                        // a fixed 1 in the argument before userSex.
                                        videoList.add(new SmallVideoDetailsEntity(array_list.getJSONObject(i).getInt("id"), array_list.getJSONObject(i).getJSONObject("user").getString("icon"), array_list.getJSONObject(i).getJSONObject("user").getInt("userId"), userName, array_list.getJSONObject(i).getBoolean("followStatus"), array_list.getJSONObject(i).getString("title"), array_list.getJSONObject(i).getString("url"), array_list.getJSONObject(i).getInt("like"), array_list.getJSONObject(i).getInt("replyCount"), array_list.getJSONObject(i).getBoolean("likeStatus"), array_list.getJSONObject(i).getBoolean("collectionStatus"), array_list.getJSONObject(i).getString("image"), array_list.getJSONObject(i).getJSONObject("user").getInt("userType"), jobTitle, certifyName, array_list.getJSONObject(i).getJSONObject("user").getString("imId"), 1, userSex));
                                    }
                                    // One notify after the loop. A JSONException on any item ends
                                    // the loop, and items added before it stay in videoList
                                    // without this notify.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Same parsing as loadSmallVideoDetail for the user's own videos, without a column; the
     * argument before userSex comes from each item's auditStatus instead of a fixed 1.
     */
    private void loadMySmallVideoDetail(String times, int videoId) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.sample.example/app/smallVideo/mySmallVideoDetail")
                .addParams("smallVideoId", videoId + "")
                .addParams("times", times)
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
                            JSONObject reb = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(reb, "code");
                            JsonUtils.getString(reb, "message");
                            if (code.equals("200")) {
                                JSONObject object = JsonUtils.getJSONObject(reb, "data");
                                JSONArray array_list = object.getJSONArray("list");
                                if (array_list.length() > 0) {
                                    for (int i = 0; i < array_list.length(); i++) {
                                        if (!(array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 0 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 6 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 7)) {
                                            if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("trueName");
                                                jobTitle = array_list.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                                certifyName = array_list.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            } else if (array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 1 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 3 || array_list.getJSONObject(i).getJSONObject("user").getInt("userType") == 4) {
                                                userName = array_list.getJSONObject(i).getJSONObject("user").getString("nickName");
                                                jobTitle = "";
                                                certifyName = "";
                                            }
                                        } else {//是官方客服
                                            userName = "官方客服";
                                            jobTitle = "";
                                            certifyName = "";
                                        }
                                        if (array_list.getJSONObject(i).getJSONObject("user").has("sex")) {
                                            userSex = array_list.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        } else {
                                            userSex = 0;
                                        }
                                        videoList.add(new SmallVideoDetailsEntity(array_list.getJSONObject(i).getInt("id"), array_list.getJSONObject(i).getJSONObject("user").getString("icon"), array_list.getJSONObject(i).getJSONObject("user").getInt("userId"), userName, array_list.getJSONObject(i).getBoolean("followStatus"), array_list.getJSONObject(i).getString("title"), array_list.getJSONObject(i).getString("url"), array_list.getJSONObject(i).getInt("like"), array_list.getJSONObject(i).getInt("replyCount"), array_list.getJSONObject(i).getBoolean("likeStatus"), array_list.getJSONObject(i).getBoolean("collectionStatus"), array_list.getJSONObject(i).getString("image"), array_list.getJSONObject(i).getJSONObject("user").getInt("userType"), jobTitle, certifyName, array_list.getJSONObject(i).getJSONObject("user").getString("imId"), array_list.getJSONObject(i).getInt("auditStatus"), userSex));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }




    private String replyContent = "", shareImageUrl = "";
    private String shareLink = "";
    private int replyLimit = -1;
    private int status = 0;


    ShareGridAdapter shareGridAdapter;

    StringBuilder stringBuilder;
    String resultText;

    /**
     * Videos of the user given by userId; the first argument is sent as times.
     */
    private void loadOtherVideos(final String videoUrl, int videoId) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/smallVideo/otherSmallVideoDetail")
                .addParams("userId", "" + userId)
                .addParams("smallVideoId", "" + videoId)
                .addParams("times", videoUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id){
                    }
                    @Override
                    public void onBefore(Request request,int id){
                        super.onBefore(request,id);
                    }
                    @Override
                    public void onAfter(int id){
                        super.onAfter(id);
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String codeValue = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeValue.equals("200")) {
                                JSONObject dataobject = JsonUtils.getJSONObject(jsonObject, "data");
                                JSONArray listArray = dataobject.getJSONArray("list");
                                if (listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {
                                        // Same name mapping as the other loaders, checked in a
                                        // different order.
                                        if (listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 0 || listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 6 || listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 7) {
                                            userName = "官方客服";
                                            jobTitle="";
                                            certifyName="";
                                        } else if (listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 2) {
                                            userName = listArray.getJSONObject(i).getJSONObject("user").getString("trueName");
                                            jobTitle = listArray.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                            certifyName = listArray.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                        } else if (listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 1 || listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 3 || listArray.getJSONObject(i).getJSONObject("user").getInt("userType") == 4) {
                                            userName = listArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            jobTitle = "";
                                            certifyName = "";
                                        }
                                        if(listArray.getJSONObject(i).getJSONObject("user").has("sex")){
                                            userSex=listArray.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        }else{
                                            userSex=0;
                                        }
                                        videoList.add(new SmallVideoDetailsEntity(listArray.getJSONObject(i).getInt("id"),
                                                listArray.getJSONObject(i).getJSONObject("user").getString("icon"),
                                                listArray.getJSONObject(i).getJSONObject("user").getInt("userId"),
                                                userName,
                                                listArray.getJSONObject(i).getBoolean("followStatus"),
                                                listArray.getJSONObject(i).getString("title"),
                                                listArray.getJSONObject(i).getString("url"),
                                                listArray.getJSONObject(i).getInt("like"),
                                                listArray.getJSONObject(i).getInt("replyCount"),
                                                listArray.getJSONObject(i).getBoolean("likeStatus"),
                                                listArray.getJSONObject(i).getBoolean("collectionStatus"),
                                                listArray.getJSONObject(i).getString("image"),
                                                listArray.getJSONObject(i).getJSONObject("user").getInt("userType"),
                                                jobTitle,
                                                certifyName,
                                                listArray.getJSONObject(i).getJSONObject("user").getString("imId"),
                                                1,userSex));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException jEx) {
                            ThrowableExtension.printStackTrace(jEx);
                        }
                    }
                });
    }


    /**
     * Fetches one page of first-level replies (type 5, target the video) and renders them into the
     * popup rooted at view.
     */
    private void loadPrimaryReplies(final int smallVideoId, final int page, View view) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/parentRepList")
                .addParams("type", "5")
                .addParams("targetId", smallVideoId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id){
                    }
                    @Override
                    public void onBefore(Request request,int id){
                        super.onBefore(request,id);
                    }
                    @Override
                    public void onAfter(int id){
                        super.onAfter(id);
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String codeValue = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeValue.equals("200")) {
                                JSONObject dataobject = JsonUtils.getJSONObject(jsonObject, "data");
                                JSONArray ParentRepListArray = dataobject.getJSONArray("parentRepList");
                                // Set before the list is parsed, so the next pull-up asks for the
                                // following page even when this page is empty.
                                primaryPage = page + 1;
                                // Total pages, compared with primaryPage before each pull-up
                                // request.
                                pageCount3 = dataobject.getInt("pageCount");

                                ((TextView) view.findViewById(R.id.comment_num)).setText(dataobject.getInt("replyCount") + "条评论");


                                // Both are looked up in view, the popup this request was made for,
                                // so a reload after posting updates that popup.
                                RelativeLayout nodata_Re = (RelativeLayout) view.findViewById(R.id.nodata_primary_re);
                                PullToRefreshScrollView scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
                                if (ParentRepListArray.length() > 0) {
                                    nodata_Re.setVisibility(View.GONE);
                                    // Each reply adds one like-state map and one entity, keeping
                                    // historyItems and primaryComments aligned for
                                    // primaryClickListener.
                                    for (int i = 0; i < ParentRepListArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("state", ParentRepListArray.getJSONObject(i).getBoolean("like"));
                                        map.put("num", ParentRepListArray.getJSONObject(i).getInt("likeCount"));
                                        historyItems.add(map);

                                        // replyLimit and the following slot fields are scratch
                                        // values reused per reply, filled according to the
                                        // author's type; for type 2 they get trueName,
                                        // jobTitleName, hospitalName, clinic, stomaCertifyName and
                                        // city.
                                        replyLimit = ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("userType");
                                        if (replyLimit == 2) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("trueName");
                                            commentText = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                            shareTitle = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("hospitalName");
                                            shareContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("clinic");
                                            shareImageUrl = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            shareLink = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("city");
                                        } else if (replyLimit == 1 || replyLimit == 3) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            commentText = "" + ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("level");
                                            shareTitle = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaTypeName");
                                            shareContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaTime");
                                            shareImageUrl = "";
                                            shareLink = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("city");


                                        } else if (replyLimit == 4) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            commentText = "" + ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("level");

                                            // The type field picks one of three fixed labels; any
                                            // value other than 1 and 2 takes the last one.
                                            if(ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("type")==1){
                                                shareTitle = "造口用品厂商";
                                            }else if(ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("type")==2){
                                                shareTitle = "造口服务志愿者";
                                            }else{
                                                shareTitle = "社会其他人士";
                                            }


                                            shareContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("name");
                                            shareImageUrl = "";
                                            shareLink = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("city");

                                        } else if (replyLimit == 0 || replyLimit == 6 || replyLimit == 7) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            commentText = "";
                                            shareTitle = "";
                                            shareContent = "";
                                            shareImageUrl = "";
                                            shareLink = "";
                                        }


                                        // The entity keeps user id, type, avatar, the slots, time,
                                        // content, like and reply counts, reply id, content type
                                        // and like flag.
                                        primaryComments.add(new SmallVideoDetailsPrimaryListEntity(ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("userId"),
                                                ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("userType"),
                                                ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("icon"),
                                                replyContent,
                                                commentText,
                                                shareTitle,
                                                shareContent,
                                                ParentRepListArray.getJSONObject(i).getString("replyTime"),
                                                ParentRepListArray.getJSONObject(i).getString("content"),
                                                ParentRepListArray.getJSONObject(i).getInt("likeCount"),
                                                ParentRepListArray.getJSONObject(i).getInt("replyCount"),
                                                ParentRepListArray.getJSONObject(i).getInt("replyId"),
                                                ParentRepListArray.getJSONObject(i).getInt("contentType"),
                                                ParentRepListArray.getJSONObject(i).getBoolean("like"),
                                                shareImageUrl,
                                                shareLink));
                                    }
                                    // Only the like-state list goes through setData; the entities
                                    // reach the adapter through the primaryComments list given to
                                    // its constructor.
                                    menuPopupHolder.setData(historyItems);
                                    menuPopupHolder.notifyDataSetChanged();
                                    // The first page scrolls the list back to the top.
                                    if (page == 1) {
                                        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                                    }
                                } else {
                                    // The no-data view appears for any empty page, including a
                                    // later page after earlier replies loaded.
                                    nodata_Re.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException jEx) {
                            ThrowableExtension.printStackTrace(jEx);
                        }
                    }
                });
    }


    private String replierName = "";
    private int replierUserType = -1;
    private String nickname = "";
    private String avatarUrl = "";
    private String phone = "";
    private String address = "";
    private String replierCity = "";
    private String coverUrl = "";
    private int parentReplyId = 0;
    StringBuilder replyBuilder;

    // Loads one page of child replies of a reply, shows the parent reply in itemView and adds the replies to the list.
    private void loadChildReplies(int parentId, final int page, int replyId, final View itemView) {
        // targetId takes the first argument and parentId the third; showSecondaryPopup passes the
        // video id and the parent reply's id.
        String url = "https://prod.m.app-service.example/app/common/childRepList";
        String type = "5";
        OkHttpUtils.get().tag(this).url(url).addParams("type", type).addParams("targetId", parentId + "").addParams("parentId", replyId + "").addParams("page", page + "").build().execute(new StringCallback() {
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
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    String code = JsonUtils.getInt(jsonObject1, "code") + "";
                    JsonUtils.getString(jsonObject1, "message");
                    if (code.equals("200")) {
                        JSONObject object = JsonUtils.getJSONObject(jsonObject1, "data");
                        JSONArray public_signallist = object.getJSONArray("childRepList");
                        // Next child page and total pages, compared before each pull-up in the
                        // second-level popup.
                        SmallVideoDetailsActivity.this.nextPage = page + 1;
                        SmallVideoDetailsActivity.this.pageCount = object.getInt("pageCount");
                        ((TextView) itemView.findViewById(com.example.administrator.weihu.R.id.comment_num)).setText(object.getInt("count") + "\u6761\u56de\u590d");
                        ImageView userimg = (ImageView) itemView.findViewById(com.example.administrator.weihu.R.id.user_img);
                        ImageView coverimg = (ImageView) itemView.findViewById(com.example.administrator.weihu.R.id.content_img);
                        RequestOptions options = new RequestOptions().placeholder(com.example.administrator.weihu.R.mipmap.userimgpreloadsix);
                        // Avatars are circle-cropped and cached at every disk level.
                        RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
                        TextView nametv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.user_tv);
                        TextView leveltv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.level_tv);
                        TextView typetv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.type_tv);
                        TextView stomatypetv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.stomatype_tv);
                        TextView stomatv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.stoma_type);
                        final TextView timetv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.time_tv);
                        final TextView datetv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.date_tv);
                        final TextView locationtv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.location_tv);
                        TextView contenttv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.content_tv);
                        final TextView commenttv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.comment_tv);
                        TextView liketv = (TextView) itemView.findViewById(com.example.administrator.weihu.R.id.like_tv);
                        LinearLayout stoma_ll = (LinearLayout) itemView.findViewById(com.example.administrator.weihu.R.id.stoma_ll);
                        LinearLayout location_ll = (LinearLayout) itemView.findViewById(com.example.administrator.weihu.R.id.location_ll);
                        View v1 = itemView.findViewById(com.example.administrator.weihu.R.id.v1);
                        View v2 = itemView.findViewById(com.example.administrator.weihu.R.id.v2);
                        RelativeLayout nodata_re = (RelativeLayout) itemView.findViewById(com.example.administrator.weihu.R.id.nodata_re);
                        final PullToRefreshScrollView scrollView = (PullToRefreshScrollView) itemView.findViewById(com.example.administrator.weihu.R.id.scrollView);
                        // The parent reply fills the popup header on every page load, not only the
                        // first.
                        JSONObject object2 = object.getJSONObject("parentRep");
                        JSONObject object3 = object2.getJSONObject("user");
                        // authorType and authorId drive the header avatar click in
                        // showSecondaryPopup.
                        SmallVideoDetailsActivity.this.authorType = object3.getInt("userType");
                        SmallVideoDetailsActivity.this.authorId = object3.getInt("userId");
                        // The header layout follows the author's type: 2 shows title, certificate,
                        // hospital and clinic; 1 and 3 show level and stoma fields; 4 shows level
                        // and a fixed label; 0, 6 and 7 use the official style in lightred.
                        if (object3.getInt("userType") == 2) {
                            if (object3.getString("icon").equals("")) {
                                userimg.setImageResource(com.example.administrator.weihu.R.mipmap.toux);
                            } else {
                                Glide.with(SmallVideoDetailsActivity.this).load(object3.getString("icon")).apply(options2).into(userimg);
                            }
                            // setText runs through the TextView's filters, so a type-2 name is cut
                            // to 6 characters while the other types allow 15.
                            nametv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                            nametv.setText(object3.getString("trueName"));
                            leveltv.setVisibility(View.GONE);
                            stoma_ll.setVisibility(View.VISIBLE);
                            typetv.setText(object3.getString("jobTitleName"));
                            // An empty certificate name hides its label instead of showing a blank
                            // one.
                            if (object3.getString("stomaCertifyName").equals("")) {
                                stomatypetv.setVisibility(View.GONE);
                            } else {
                                stomatypetv.setVisibility(View.VISIBLE);
                                stomatypetv.setText(object3.getString("stomaCertifyName"));
                            }
                            stomatv.setText(object3.getString("hospitalName"));
                            datetv.setText(object3.getString("clinic"));
                            nametv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textblack));
                            stomatv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textgrey));
                            // v1 and v2 are separators, shown only when the text they separate is
                            // present.
                            if (object3.getString("clinic").equals("")) {
                                v1.setVisibility(View.GONE);
                            } else {
                                v1.setVisibility(View.VISIBLE);
                            }
                            if (object3.getString("city").equals("")) {
                                location_ll.setVisibility(View.GONE);
                                v2.setVisibility(View.GONE);
                            } else {
                                location_ll.setVisibility(View.VISIBLE);
                                v2.setVisibility(View.VISIBLE);
                                locationtv.setText(object3.getString("city"));
                            }
                        } else if (object3.getInt("userType") == 1 || object3.getInt("userType") == 3) {
                            if (object3.getString("icon").equals("")) {
                                userimg.setImageResource(com.example.administrator.weihu.R.mipmap.nodoctoricon);
                            } else {
                                // Glide is bound to the application context in this branch rather
                                // than to the activity.
                                Glide.with(WHApplication.getAppContext()).load(object3.getString("icon")).apply(options2).into(userimg);
                            }
                            nametv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            nametv.setText(object3.getString("nickName"));
                            leveltv.setVisibility(View.VISIBLE);
                            stoma_ll.setVisibility(View.GONE);
                            leveltv.setText("LV " + object3.getInt("level"));
                            stomatv.setText(object3.getString("stomaTypeName"));
                            datetv.setText(object3.getString("stomaTime"));
                            nametv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textblack));
                            stomatv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textgrey));
                            if (object3.getString("stomaTime").equals("")) {
                                v1.setVisibility(View.GONE);
                            } else {
                                v1.setVisibility(View.VISIBLE);
                            }
                            if (object3.getString("city").equals("")) {
                                location_ll.setVisibility(View.GONE);
                                v2.setVisibility(View.GONE);
                            } else {
                                location_ll.setVisibility(View.VISIBLE);
                                v2.setVisibility(View.VISIBLE);
                                locationtv.setText(object3.getString("city"));
                            }
                        } else if (object3.getInt("userType") == 4) {
                            if (object3.getString("icon").equals("")) {
                                userimg.setImageResource(com.example.administrator.weihu.R.mipmap.nodoctoricon);
                            } else {
                                Glide.with(WHApplication.getAppContext()).load(object3.getString("icon")).apply(options2).into(userimg);
                            }
                            nametv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            nametv.setText(object3.getString("nickName"));
                            leveltv.setVisibility(View.VISIBLE);
                            stoma_ll.setVisibility(View.GONE);
                            leveltv.setText("LV " + object3.getInt("level"));
                            // The type field picks one of three fixed labels; only type 1 keeps
                            // the v1 separator visible.
                            if (object3.getInt("type") == 1) {
                                stomatv.setText("\u9020\u53e3\u7528\u54c1\u5382\u5546");
                                v1.setVisibility(View.VISIBLE);
                            } else if (object3.getInt("type") == 2) {
                                stomatv.setText("\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005");
                                v1.setVisibility(View.GONE);
                            } else {
                                stomatv.setText("\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb");
                                v1.setVisibility(View.GONE);
                            }
                            datetv.setText(object3.getString("name"));
                            nametv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textblack));
                            stomatv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.textgrey));
                            if (object3.getString("city").equals("")) {
                                location_ll.setVisibility(View.GONE);
                                v2.setVisibility(View.GONE);
                            } else {
                                location_ll.setVisibility(View.VISIBLE);
                                v2.setVisibility(View.VISIBLE);
                                locationtv.setText(object3.getString("city"));
                            }
                        } else if (object3.getInt("userType") == 0 || object3.getInt("userType") == 6 || object3.getInt("userType") == 7) {
                            if (object3.getString("icon").equals("")) {
                                userimg.setImageResource(com.example.administrator.weihu.R.mipmap.service);
                            } else {
                                Glide.with(SmallVideoDetailsActivity.this).load(object3.getString("icon")).apply(options2).into(userimg);
                            }
                            nametv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            nametv.setText(object3.getString("nickName"));
                            leveltv.setVisibility(View.GONE);
                            stoma_ll.setVisibility(View.GONE);
                            location_ll.setVisibility(View.GONE);
                            v1.setVisibility(View.GONE);
                            v2.setVisibility(View.GONE);
                            stomatv.setText("\u5b98\u65b9\u8d26\u53f7");
                            datetv.setText("");
                            nametv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.lightred));
                            stomatv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.lightred));
                        }
                        // The parent reply's author is the reply target until a child reply is
                        // tapped; this reads the same "user" object as authorId.
                        SmallVideoDetailsActivity.this.replyUserId = object2.getJSONObject("user").getInt("userId");
                        // parentReplyId is the parentId that submitChildReply posts under.
                        SmallVideoDetailsActivity.this.parentReplyId = object2.getInt("replyId");
                        timetv.setText(object2.getString("replyTime"));
                        commenttv.setText(object2.getInt("replyCount") + "");
                        liketv.setText(object2.getInt("likeCount") + "");
                        // contentType 1 is text and 3 an image URL loaded with Glide; other values
                        // leave both views as inflated.
                        if (object2.getInt("contentType") == 1) {
                            coverimg.setVisibility(View.GONE);
                            contenttv.setVisibility(View.VISIBLE);
                            contenttv.setText(object2.getString("content"));
                        } else if (object2.getInt("contentType") == 3) {
                            coverimg.setVisibility(View.VISIBLE);
                            contenttv.setVisibility(View.GONE);
                            Glide.with(SmallVideoDetailsActivity.this).load(object2.getString("content")).apply(new RequestOptions().placeholder(com.example.administrator.weihu.R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL)).into(coverimg);
                        }
                        if (public_signallist.length() > 0) {
                            nodata_re.setVisibility(View.GONE);
                            for (int i = 0; i < public_signallist.length(); i++) {
                                // One map per child reply, index-aligned with secondaryComments
                                // for secondaryClickListener.
                                Map<String, Object> linkedHashMap = new HashMap<>();
                                linkedHashMap.put("state", public_signallist.getJSONObject(i).getBoolean("like"));
                                linkedHashMap.put("num", public_signallist.getJSONObject(i).getInt("likeCount"));
                                SmallVideoDetailsActivity.this.childReplyMaps.add(linkedHashMap);
                                // Scratch slots filled by the replier's type; coverUrl takes the
                                // replied-to user's name from followUser, trueName when the
                                // replier is type 2 and nickName otherwise.
                                SmallVideoDetailsActivity.this.replierUserType = public_signallist.getJSONObject(i).getJSONObject("user").getInt("userType");
                                if (SmallVideoDetailsActivity.this.replierUserType == 2) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("trueName");
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                    SmallVideoDetailsActivity.this.avatarUrl = public_signallist.getJSONObject(i).getJSONObject("user").getString("hospitalName");
                                    SmallVideoDetailsActivity.this.phone = public_signallist.getJSONObject(i).getJSONObject("user").getString("clinic");
                                    SmallVideoDetailsActivity.this.address = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                    SmallVideoDetailsActivity.this.replierCity = public_signallist.getJSONObject(i).getJSONObject("user").getString("city");
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("trueName");
                                } else if (SmallVideoDetailsActivity.this.replierUserType == 1 || SmallVideoDetailsActivity.this.replierUserType == 3) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                    SmallVideoDetailsActivity.this.avatarUrl = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaTypeName");
                                    SmallVideoDetailsActivity.this.phone = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaTime");
                                    SmallVideoDetailsActivity.this.address = "";
                                    SmallVideoDetailsActivity.this.replierCity = public_signallist.getJSONObject(i).getJSONObject("user").getString("city");
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("nickName");
                                } else if (SmallVideoDetailsActivity.this.replierUserType == 4) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                    if (public_signallist.getJSONObject(i).getJSONObject("user").getInt("type") == 1) {
                                        SmallVideoDetailsActivity.this.avatarUrl = "\u9020\u53e3\u7528\u54c1\u5382\u5546";
                                    } else if (public_signallist.getJSONObject(i).getJSONObject("user").getInt("type") == 2) {
                                        SmallVideoDetailsActivity.this.avatarUrl = "\u9020\u53e3\u670d\u52a1\u5fd7\u613f\u8005";
                                    } else {
                                        SmallVideoDetailsActivity.this.avatarUrl = "\u793e\u4f1a\u5176\u4ed6\u4eba\u58eb";
                                    }
                                    SmallVideoDetailsActivity.this.phone = public_signallist.getJSONObject(i).getJSONObject("user").getString("name");
                                    SmallVideoDetailsActivity.this.address = "";
                                    SmallVideoDetailsActivity.this.replierCity = public_signallist.getJSONObject(i).getJSONObject("user").getString("city");
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("nickName");
                                } else if (SmallVideoDetailsActivity.this.replierUserType == 0 || SmallVideoDetailsActivity.this.replierUserType == 6 || SmallVideoDetailsActivity.this.replierUserType == 7) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    SmallVideoDetailsActivity.this.nickname = "";
                                    SmallVideoDetailsActivity.this.avatarUrl = "";
                                    SmallVideoDetailsActivity.this.phone = "";
                                    SmallVideoDetailsActivity.this.address = "";
                                    SmallVideoDetailsActivity.this.replierCity = "";
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("nickName");
                                }
                                // Besides the slots, each entity keeps the replied-to user's id
                                // from followUser and the parent author's authorId.
                                SmallVideoDetailsActivity.this.secondaryComments.add(new SmallVideoDetailsSecondaryListEntity(public_signallist.getJSONObject(i).getJSONObject("user").getInt("userId"), public_signallist.getJSONObject(i).getJSONObject("user").getInt("userType"),
                                        public_signallist.getJSONObject(i).getJSONObject("user").getString("icon"), SmallVideoDetailsActivity.this.replierName, SmallVideoDetailsActivity.this.nickname, SmallVideoDetailsActivity.this.avatarUrl, SmallVideoDetailsActivity.this.phone, public_signallist.getJSONObject(i)
                                                .getString("replyTime"), public_signallist.getJSONObject(i).getString("content"), public_signallist.getJSONObject(i).getInt("likeCount"), public_signallist.getJSONObject(i).getInt("replyId"), public_signallist.getJSONObject(i)
                                        .getInt("contentType"),
                                        public_signallist.getJSONObject(i).getBoolean("like"),
                                        SmallVideoDetailsActivity.this.address, SmallVideoDetailsActivity.this.replierCity, SmallVideoDetailsActivity.this.coverUrl,
                                        public_signallist.getJSONObject(i).getJSONObject("followUser").getInt("userId"),
                                        SmallVideoDetailsActivity.this.authorId));
                            }
                            // setData receives only the like maps; the entities come through
                            // secondaryComments.
                            SmallVideoDetailsActivity.this.actionDialog.setData(SmallVideoDetailsActivity.this.childReplyMaps);
                            SmallVideoDetailsActivity.this.actionDialog.notifyDataSetChanged();
                            if (page == 1) {
                                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                            }
                        } else {
                            // Shown for any empty page of child replies.
                            nodata_re.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private int position;
    private boolean pendingReply = false;


    ArrayList<String> pathList;


    private String securityToken;


    /**
     * Posts a first-level reply with type "5" and targetId smallVideoId. The content comes from
     * the commentText2 field, so that field must hold the text or uploaded URL before this call.
     * On success the first page of replies is reloaded into parentReply.
     */
    private void submitParentReply(String content_type, final int smallVideoId, final View parentReply) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/common/addParentReply")
                .addParams("type", 5 + "")
                .addParams("targetId", smallVideoId + "")
                .addParams("contentType", content_type)
                .addParams("content", commentText2)
                .addParams("seconds", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only re-enables the send button; nothing is reloaded.
                        canReply = true;
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Both aligned lists are cleared before reloading page 1, since
                                // loadPrimaryReplies appends.
                                primaryComments.clear();
                                historyItems.clear();
                                loadPrimaryReplies(smallVideoId, 1, parentReply);
                                if (!isReady) {
                                    isReady = true;
                                }
                                if (pendingReply) {
                                    pendingReply = false;
                                }
                                // A missing "score" makes getInt throw JSONException. That lands
                                // in the catch below, after the reload has already started and
                                // before canReply is reset.
                                if (data.getInt("score") > 0) {
                                    showTipPopup("评论成功,+" + data.getInt("score") + "积分");
                                    // showTipPopup must assign commentPopup before this line. back_img
                                    // serves only as the anchor window, and the popup is centred
                                    // on screen.
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                                } else {
                                    showTipPopup("评论成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                                // canReply is reset on both code branches so the input can send
                                // again.
                                canReply = true;
                            } else {
                                canReply = true;
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }


    /**
     * Posts a reply under parent reply commentId, addressed to toUserId, with the content taken
     * from commentText2; on success page 1 of child replies is reloaded into dialogView.
     */
    private void submitChildReply(String content_type, String toUserId, final int commentId, final int smallVideoId, final View dialogView) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/common/addChildReply")
                .addParams("toUserId", toUserId)
                .addParams("parentId", commentId + "")
                .addParams("type", 5 + "")
                .addParams("targetId", smallVideoId + "")
                .addParams("contentType", content_type)
                .addParams("content", commentText2)
                .addParams("seconds", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        canReply = true;
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Cleared together before the page-1 reload, because
                                // loadChildReplies appends to both.
                                secondaryComments.clear();
                                childReplyMaps.clear();
                                loadChildReplies(smallVideoId, 1, commentId, dialogView);
                                if (!isReady) {
                                    isReady = true;
                                }
                                if (pendingReply) {
                                    pendingReply = false;
                                }
                                if (data.getInt("score") > 0) {
                                    showTipPopup("评论成功,+" + data.getInt("score") + "积分");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                                } else {
                                    showTipPopup("评论成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                            // Reset after either code branch; a JSONException while parsing skips
                            // it.
                            canReply = true;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


    /**
     * Cancels the collection (type 4) of the video and updates the icon inside the clicked item
     * view.
     */
    private void cancelCollect(final int smallVideoId, final View relativeLayout) {

        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/common/cancelCollection")
                .addParams("type", 4 + "")
                .addParams("targetId", smallVideoId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {


                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                boolean data = JsonUtils.getBoolean(jsonObject, "data");
                                // Raising the counter makes later clicks on this video trust
                                // collected instead of the entity flag.
                                collectActionCount++;
                                // data=false means the server did not cancel. The icon is left
                                // alone, and collected is forced back to true.
                                if (data) {
                                    showTipPopup("已取消收藏");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    collected = false;
                                    // store_img is found inside the view passed from the click, so
                                    // only that item's icon changes.
                                    ImageView iv_store = relativeLayout.findViewById(R.id.store_img);
                                    iv_store.setImageResource(R.mipmap.white_collection);
                                } else {
                                    collected = true;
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
     * Mirror of cancelCollect. data=true switches to the blue icon, and data=false forces
     * collected to false without touching the icon.
     */
    private void addCollect(final int smallVideoId, final View relativeLayout) {

        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/common/addCollection")
                .addParams("type", 4 + "")
                .addParams("targetId", smallVideoId + "")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");

                            if (status.equals("200")) {
                                boolean data = JsonUtils.getBoolean(jsonObject, "data");
                                // Same counter rule as cancelCollect.
                                collectActionCount++;
                                if (data) {
                                    showTipPopup("收藏成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    collected = true;
                                    ImageView iv_store = relativeLayout.findViewById(R.id.store_img);
                                    iv_store.setImageResource(R.mipmap.blue_collection);
                                } else {
                                    collected = false;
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
     * like the small video
     *
     * @param smallVideoId
     * @param relativeLayout
     */
    private void likeSmallVideo(final int smallVideoId, final View relativeLayout) {

        // Likes the video; on success the icon and count inside the clicked item view are updated
        // locally.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/smallVideo/addLike")
                .addParams("smallVideoId", smallVideoId + "")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

                                ImageView zan_img = relativeLayout.findViewById(R.id.zan_img);
                                TextView zan_tv = relativeLayout.findViewById(R.id.zan_tv);

                                zan_img.setImageResource(R.mipmap.blue_zan);
                                // Parses the shown count and adds one, so "12" becomes "13"; the
                                // text must hold an integer.
                                zan_tv.setText("" + (Integer.parseInt(zan_tv.getText().toString()) + 1));

                                // likeCount above 1 together with isLiked true makes the next tap
                                // show the already-liked toast.
                                likeCount++;
                                isLiked = true;

                                if (data.getInt("score") > 0) {
                                    showTipPopup("点赞成功,+" + data.getInt("score") + "积分");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("点赞成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


    /**
     * follow user A event
     *
     * @param followId
     * @param relativeLayout
     */
    private void followUser(final int followId, final View relativeLayout) {

        // Follows the user followId and restyles attention_tv inside the clicked item.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/user/follow")
                .addParams("followId", followId + "")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");

                                // isCollected and the raised followChangeCount tell the follow
                                // listener that the author is now followed.
                                isCollected = true;

                                followChangeCount++;

                                TextView attention_tv = relativeLayout.findViewById(R.id.attention_tv);

                                // Grey border and grey text mark the followed state; unfollowUser
                                // restores the blue style.
                                attention_tv.setBackground(getResources()
                                        .getDrawable(R.drawable.transparentground_greybordercircle_20));
                                attention_tv.setTextColor(getResources().getColor(R.color.textgrey));
                                attention_tv.setText("已关注");

                                if (data.getInt("score") > 0) {
                                    showTipPopup("关注成功,+" + data.getInt("score") + "积分");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("关注成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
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
     * unfollow user A event
     *
     * @param followId
     * @param relativeLayout
     */
    private void unfollowUser(final int followId, final View relativeLayout) {

        // Reverse of followUser, with a fixed tip and no score.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.demoapp.example/app/user/cancelFollow")
                .addParams("followId", followId + "")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                JsonUtils.getJSONObject(jsonObject, "data");

                                isCollected = false;
                                followChangeCount++;
                                TextView attention_tv = relativeLayout.findViewById(R.id.attention_tv);

                                attention_tv.setBackground(getResources()
                                        .getDrawable(R.drawable.transparentground_bluebordercircle_20));
                                attention_tv.setTextColor(getResources().getColor(R.color.lightblue));
                                attention_tv.setText("关注");
                                showTipPopup("已取消关注");
                                commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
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
     * Fetches the user's audit status into auditStatus; a failed request leaves the previous
     * value.
     */
    private void loadInfoStatus() {

        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.demoapp.example/app/common/getInfoStatus")
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (status.equals("200")) {
                                // data is the integer checked by every audit gate in this
                                // activity.
                                auditStatus = JsonUtils.getInt(jsonObject, "data");
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


    /**
     * upload media(image/voice) to oss
     */
    private void uploadMedia(final String resourceName, final String media_url, final String content_type, final View popupParent, final String level) {

        // Requests temporary storage credentials, then uploads the file and, for an image, posts
        // the reply whose content is the uploaded file's URL.
        OkHttpUtils.get().tag(this).url("https://api.demoapp.example/app/common/getOssAssumeRole").build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request goes through handler2 what 2, re-enabling the send button.
                handler2.sendEmptyMessage(2);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String status = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (status.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        accessKeyId = data.getString("accessKeyId");
                        accessKeySecret = data.getString("accessKeySecret");
                        securityToken = data.getString("securityToken");

                        // A new uploader is built for each upload with the fresh credentials, the
                        // endpoint field and the bucket name.
                        OssUploader oss_upload = new OssUploader(SmallVideoDetailsActivity.this, accessKeyId, accessKeySecret, text, "demobucket", securityToken);

                        oss_upload.init();
                        // When READ_EXTERNAL_STORAGE is not granted, only the permission request
                        // (code 16) is made. No upload starts in this call, so the reply is not
                        // posted and canReply stays false.
                        if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat
                                    .requestPermissions(SmallVideoDetailsActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            16);
                        } else {
                            // content_type picks the key prefix: "1" uses app/voice/ and "2"
                            // app/image/, followed by resourceName, so a.jpg is stored as
                            // app/image/a.jpg.
                            if (content_type.equals("1")) {
                                oss_upload.upload(SmallVideoDetailsActivity.this, "app/voice/" + resourceName, media_url);
                            } else if (content_type.equals("2")) {
                                oss_upload.upload(SmallVideoDetailsActivity.this, "app/image/" + resourceName, media_url);
                            }
                        }
                        // onResult decides what follows the upload; onProgress is ignored.
                        oss_upload.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double percent) {

                            }

                            @Override
                            public void onResult(Boolean isSuccess) {
                                String result;
                                if (content_type.equals("1")) {
                                    result = "https://demobucket.oss.example/app/voice/" + resourceName;
                                    if (isSuccess) {

                                    }
                                } else if (content_type.equals("2")) {
                                    // The URL is built from the same key as the upload, so the
                                    // posted reply points at the stored image.
                                    result = "https://demobucket.oss.example/app/image/" + resourceName;
                                    if (isSuccess) {
                                        // commentText2 must hold the URL before submitting, since
                                        // both submit methods read it as content; contentType "3"
                                        // marks an image reply.
                                        commentText2 = result;
                                        if (level.equals("一级")) {
                                            submitParentReply("3", videoList.get(currentIndex).getId(), popupParent);
                                        } else if (level.equals("二级")) {
                                            submitChildReply("3", replyUserId + "", parentReplyId, videoList.get(currentIndex).getId(), popupParent);
                                        }
                                        // what 1 is sent right after the submit call starts, not
                                        // after the server answers. Case 1 therefore does not
                                        // reset canReply; the submit callbacks do that.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        handler2.sendMessage(msg);
                                    } else {
                                        // An upload failure re-enables sending through what 2.
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = "";
                                        handler2.sendMessage(msg);
                                    }
                                }
                            }
                        });
                    } else {
                        // A non-200 credentials answer is handled like a failed request.
                        handler2.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    /** 二级评论弹窗的根布局 */
    private View anchorView;
    private LayoutInflater mInflater;
    /** 一级评论弹窗 */
    private PopupWindow commentPopup2;
    /** 入口标识，返回时使用 */
    private String from;
    /** 当前主评论区的总页数 */
    private int pageCount3 = 1;
    /** 当前追评区拉取到的页码 */
    private int nextPage = 1;
    /** 当前追评区的总页数 */
    private int pageCount = 1;
    private int pendingCount = 0;
    /** 用户身份（跳个人主页用）：2=专家、其他=患者 */
    private int authorType = 0;
    private int authorId = 0;
    StringBuilder contentBuilder;
    String content;

    /** 请求视频详情 */
    private void loadVideoDetail(int smallVideoId) {
        // Loads one video detail for the entry points that show a single video.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.shortvideo.example/app/smallVideo/commonDetail")
                .addParams("smallVideoId", smallVideoId + "")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String result = JsonUtils.getInt(jsonObject, "code") + "";
                            if (result.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                // Author fields come from smallVideoDetail.user and follow the
                                // same name mapping as the batch loaders.
                                JSONObject userobject = dataObject.getJSONObject("smallVideoDetail").getJSONObject("user");
                                if (userobject.getInt("userType") == 0 || userobject.getInt("userType") == 6 || userobject.getInt("userType") == 7) {
                                    userName = "官方客服";
                                    jobTitle = "";
                                    certifyName = "";
                                } else if (userobject.getInt("userType") == 2) {
                                    userName = userobject.getString("trueName");
                                    jobTitle = userobject.getString("jobTitleName");
                                    certifyName = userobject.getString("stomaCertifyName");

                                } else if (userobject.getInt("userType") == 1 || userobject.getInt("userType") == 3 || userobject.getInt("userType") == 4) {
                                    userName = userobject.getString("nickName");
                                    jobTitle = "";
                                    certifyName = "";
                                }
                                if (userobject.has("sex")) {
                                    userSex = userobject.getInt("sex");
                                } else {

                                    userSex = 0;
                                }
                                // The single item is appended with a fixed 1 in the argument
                                // before userSex.
                                videoList.add(new SmallVideoDetailsEntity(dataObject.getJSONObject("smallVideoDetail").getInt("id"), userobject.getString("icon"), userobject.getInt("userId")
                                        , userName, dataObject.getJSONObject("smallVideoDetail").getBoolean("followStatus")
                                        , dataObject.getJSONObject("smallVideoDetail").getString("title"), dataObject.getJSONObject("smallVideoDetail").getString("url")
                                        , dataObject.getJSONObject("smallVideoDetail").getInt("like"), dataObject.getJSONObject("smallVideoDetail").getInt("replyCount")
                                        , dataObject.getJSONObject("smallVideoDetail").getBoolean("likeStatus"), dataObject.getJSONObject("smallVideoDetail").getBoolean("collectionStatus")
                                        , dataObject.getJSONObject("smallVideoDetail").getString("image"), userobject.getInt("userType"), jobTitle, certifyName,
                                        userobject.getString("imId"), 1, userSex));
                                adapter.notifyDataSetChanged();
                                // Scrolls to the index restored from the skip bean.
                                recy.smoothScrollToPosition(currentIndex);


                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }

    /**
     * Records one view of the video; the response is parsed but not acted on.
     */
    private void addVideoHot(int smallVideoId) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.shortvideo.example/app/smallVideo/addHot")
                .addParams("smallVideoId", smallVideoId + "")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String result = JsonUtils.getInt(jsonObject, "code") + "";
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (result.equals("200")) {
                                boolean bl = Boolean.valueOf(JsonUtils.getBoolean(jsonObject, "data"));


                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }

    // 视频 小视频点击
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        // The back icon leaves through navigateAfterSkip, like the back key.
        switch (view.getId()) {
            case R.id.back_img:
                navigateAfterSkip(from);
                break;
        }
    }

    /**
     * 显示 主评论（一级评论）弹窗。
     */
    private void showPrimaryPopup() {
        // Builds a new first-level popup on each call; commentPopup2 and menuPopupHolder are
        // replaced.
        mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.test_video_on_demand_popuwindow, null);
        // Full-screen and focusable, so the popup takes touches and key events while shown.
        commentPopup2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 可点击业务窗体以外区域关闭PopupWindow
        commentPopup2.setBackgroundDrawable(new ColorDrawable());
        // 设置外部区域是否可触摸
        commentPopup2.setOutsideTouchable(true);
        // 设置 PopupWindow 可获得焦点
        commentPopup2.setFocusable(true);
        // INPUT_METHOD_NEEDED with ADJUST_PAN lets a keyboard appear over the popup by panning it.
        commentPopup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        TextView sendbtn = (TextView) view.findViewById(R.id.talktv);
        ImageView backIV = (ImageView) view.findViewById(R.id.close_img);
        ImageView imgadd = (ImageView) view.findViewById(R.id.imgadd);
        ImageView imgemj = (ImageView) view.findViewById(R.id.imgemoj);

        // 下拉刷新上拉加载更多
        final PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);

        // Cleared before page 1 is requested, because loadPrimaryReplies appends.
        primaryComments.clear();
        historyItems.clear();

        // The video id is captured now; the pull-up handler reads currentIndex again when it
        // fires.
        final int video_id = videoList.get(currentIndex).getId();
        loadPrimaryReplies(video_id, 1, view);


        // The list does not scroll by itself; the PullToRefreshScrollView around it scrolls and
        // triggers paging.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滑动
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads primaryComments directly and receives the like states through setData.
        menuPopupHolder = new CommentAdapter(this, primaryComments, primaryClickListener);//小视频悬浮层
        recyclerView.setAdapter(menuPopupHolder);

        // Tapping a reply opens the second-level popup for the same index in primaryComments.
        menuPopupHolder.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                showSecondaryPopup(postion);
                secondaryPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        });


        // Only pulling up from the end is enabled, which loads the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置是否下拉或是上拉


        ScrollView refreshableView = pullToRefreshScrollView.getRefreshableView();
        refreshableView.smoothScrollTo(0, 0);
        // Header and footer labels are blanked, so only the indicator shows.
        ILoadingLayout loadingLayoutProxyhead = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxyhead.setPullLabel("");
        loadingLayoutProxyhead.setRefreshingLabel("");
        loadingLayoutProxyhead.setReleaseLabel("");

        ILoadingLayout loadingLayoutProxyfooter = pullToRefreshScrollView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxyfooter.setPullLabel("");
        loadingLayoutProxyfooter.setRefreshingLabel("");
        loadingLayoutProxyfooter.setReleaseLabel("");


        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            // With pageCount3 3, once page 3 has loaded primaryPage is 4 and pull-ups stop
            // requesting; the indicator still closes.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                if (primaryPage <= pageCount3)
                    loadPrimaryReplies(videoList.get(currentIndex).getId(), primaryPage, view);
                // The indicator closes after 500 ms whether or not the request has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载完后调用此方法
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }, 500);
            }
        });

        RelativeLayout rebg = (RelativeLayout) view.findViewById(R.id.re_bg);
        // Tapping the background closes the popup after 500 ms through handler.
        rebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //延时500ms后dismiss
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        commentPopup2.dismiss();

                    }
                }, 500);
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commentPopup2.dismiss();
            }
        });

        /*输入框添加图片*/
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each input button passes this popup's root as holderView with level "一级", so a
                // successful post reloads this popup's list.
                shareIfPermitted("图片", view, "一级");

            }
        });
        imgemj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIfPermitted("表情", view, "一级");

            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIfPermitted("文本", view, "一级");

            }
        });
    }

    /**
     * 显示 二级评论（追评）弹窗，position 指的是对第几条主评论的追评。
     */
    private void showSecondaryPopup(final int position) {
        mInflater = LayoutInflater.from(this);
        // Stored in anchorView so dismissClickListener can open the input for this popup.
        anchorView = mInflater.inflate(R.layout.video_on_demand_secondary_comment_popuwindow, null);
        secondaryPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 可点击业务窗体以外区域关闭PopupWindow
        secondaryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部区域是否可触摸
        secondaryPopup.setOutsideTouchable(true);
        // 设置 PopupWindow 可获得焦点
        secondaryPopup.setFocusable(true);
        secondaryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        secondaryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final RecyclerView recyclerView = (RecyclerView) anchorView.findViewById(R.id.recy);
        // This back_img is the popup's own button and shadows the activity field inside this
        // method.
        ImageView back_img = (ImageView) anchorView.findViewById(R.id.back_img);
        final ImageView user_img = (ImageView) anchorView.findViewById(R.id.user_img);
        TextView sendbtn = (TextView) anchorView.findViewById(R.id.talktv);
        ImageView imgadd = (ImageView) anchorView.findViewById(R.id.imgadd);
        ImageView imgemj = (ImageView) anchorView.findViewById(R.id.imgemoj);
        // 下拉刷新上拉加载更多
        final PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) anchorView.findViewById(R.id.scrollView);

        secondaryComments.clear();
        childReplyMaps.clear();

        final int video_id = videoList.get(currentIndex).getId();
        // The parent reply id comes from the first-level entity at position.
        int parent_id = primaryComments.get(position).getItemId();
        loadChildReplies(video_id, 1, parent_id, anchorView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滑动
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Like taps go to secondaryClickListener and reply taps to dismissClickListener.
        actionDialog = new SmallVideoCommentAdapter(this, secondaryComments, secondaryClickListener, dismissClickListener);//小视频详情 二级评论
        recyclerView.setAdapter(actionDialog);
        actionDialog.setOnItemClickListener(new SmallVideoCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }
        });


        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        ScrollView refreshableView = pullToRefreshScrollView.getRefreshableView();
        refreshableView.smoothScrollTo(0, 0);
        ILoadingLayout loadingLayoutProxyhead = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxyhead.setPullLabel("");
        loadingLayoutProxyhead.setRefreshingLabel("");
        loadingLayoutProxyhead.setReleaseLabel("");

        ILoadingLayout loadingLayoutProxyfooter = pullToRefreshScrollView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxyfooter.setPullLabel("");
        loadingLayoutProxyfooter.setRefreshingLabel("");
        loadingLayoutProxyfooter.setReleaseLabel("");

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                if (nextPage <= pageCount)
                    loadChildReplies(videoList.get(currentIndex).getId(), nextPage, primaryComments.get(position).getItemId(), anchorView);
                // Closes the indicator after 500 ms, as in the first-level popup; the page request
                // above uses the same parent at position.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载完后调用此方法

                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }, 500);
            }
        });
        RelativeLayout rebg = (RelativeLayout) anchorView.findViewById(R.id.re_bg);
        rebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondaryPopup.dismiss();
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                secondaryPopup.dismiss();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both zero means the header has not loaded yet, so the tap does nothing.
                if (authorId == 0 && authorType == 0) {

                } else {
                    if (authorType == 2) {

                        // Pushes a skip bean onto the home-page cache before starting it; type 2
                        // opens the expert page, any other type the personal home page.
                        List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                        ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                        expertHomeSkipBean.setFrom("小视频详情");
                        expertHomeSkipBean.setId("");
                        expertHomeSkipBean.setUserId(authorId + "");
                        items.add(expertHomeSkipBean);
                        ExpertHomeCache.getInstance().setItems(items);
                        startActivity(new Intent(SmallVideoDetailsActivity.this, ExpertPersonalHomePageActivity.class));

                    } else {
                        List<PatientHomeSkipBean> items = PatientHomeSkipStore.getInstance().getItems();
                        PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                        patientHomeSkipBean.setFrom("小视频详情");
                        patientHomeSkipBean.setId("");
                        patientHomeSkipBean.setUserId(authorId + "");
                        items.add(patientHomeSkipBean);
                        PatientHomeSkipStore.getInstance().setItems(items);
                        startActivity(new Intent(SmallVideoDetailsActivity.this, PersonalHomepageActivity.class));
                    }
                }
            }
        });
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Level "二级" makes the post go to submitChildReply.
                shareIfPermitted("图片", anchorView, "二级");

            }
        });
        imgemj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareIfPermitted("表情", anchorView, "二级");

            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIfPermitted("文本", anchorView, "二级");
            }
        });
    }

    /** 点赞评论回复 */
    private void likeReply(String comid) {
        // Likes a reply by id; the local count was already raised before this call.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.shortvideo.example/app/common/addRepLike")
                .addParams("replyId", comid)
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String result = JsonUtils.getInt(jsonObject, "code") + "";
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (result.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                if (dataObject.getInt("score") > 0) {
                                    showTipPopup("点赞成功,+" + dataObject.getInt("score") + "积分");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("点赞成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this.getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }


    /**
     * 小视频详情页
     */


    private boolean isFollowing = false;


    // 表情集合
    private List<View> pageViews;
    private int pageCount2;

    private ViewPagerAdapter pagerAdapter;
    private List<Map<String, Object>> emojiData;

    String[] contentArray;

    private String commentText2;

    // 文本校验
    private void checkAndSendComment(String commentText, View holderView, View popuView, String isposted) {
        // Sends the text to the antispam check and posts it on approval; holderView is the reply
        // popup to reload and popuView the view whose keyboard is hidden.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.videoapp.example/app/common/antispam")
                .addParams("content", commentText)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure re-enables sending without posting.
                        canReply = true;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Appending "" turns the code into text, and a missing code gives 0, so the
                            // comparison below never sees a null reference.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                canReply = true;
                                if (JsonUtils.getBoolean(jsonObject, "data")) {
                                    Log.e("videoapp--small", "文本校验成功");
                                    // isposted picks the reply level. "一级" posts a top-level reply
                                    // and "二级" a reply under replyUserId and parentReplyId. Any
                                    // other value posts nothing, but the popup still closes.
                                    if (isposted.equals("一级")) {
                                         submitParentReply("1", videoList.get(currentIndex).getId(), holderView);
                                    } else if (isposted.equals("二级")) {
                                         submitChildReply("1", replyUserId + "", parentReplyId, videoList.get(currentIndex).getId(), holderView);
                                    }

                                    // 关闭软键盘
                                    if (isKeyboardVisible()) {
                                        // Hides the keyboard before the popup closes.
                                        refreshSoftInput(SmallVideoDetailsActivity.this, popuView);
                                    }
                                    commentPopup.dismiss();
                                } else {
                                    // data false means the text was rejected; canReply is already
                                    // true, so the user can edit and send again.
                                    ToastUtil.getInstance(SmallVideoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                canReply = true;
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(int id){
                        super.onAfter(id);
                    }
                });
    }


    /**
     * 弹出评论框
     * @param how 文本 图片 表情
     * @param holderView
     * @param isposted  被回复的类型 （一级回复或二级回复）
     */
    private void showCommentPopup (String how, View holderView, String isposted){
        // Builds a new input popup on each call and assigns it to commentPopup; callers show it
        // right after.
        inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.comment_popuwindow, null);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect rect = new Rect();
        //取得整个视图部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 创建PopupWindow对象，指定宽度和高度
        commentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景颜色
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置触摸外环境的时候popupWindow消失
        commentPopup.setOutsideTouchable(true);
        // ADJUST_RESIZE resizes the popup's content so the input row stays above the keyboard.
        commentPopup.setFocusable(true);
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText editText = (EditText) popupView.findViewById(R.id.edit_et);  // editText 输入内容控件
        final TextView sendTv = (TextView) popupView.findViewById(R.id.send_tv);  // textView 发送控件

        ImageView voiceImg = (ImageView) popupView.findViewById(R.id.voice_img); // 语音控件
        ImageView addImg = (ImageView) popupView.findViewById(R.id.add_img);   // 添加控件
        ImageView emojImg = (ImageView) popupView.findViewById(R.id.emoj_img);  // 表情控件
        final RelativeLayout outRela = (RelativeLayout) popupView.findViewById(R.id.re_out); // 点击消失空白部分

        AudioRecorderButton recordButton = (AudioRecorderButton) popupView.findViewById(R.id.recorder_button); // 语音按钮
        popupView.findViewById(R.id.edit_v);
        final RelativeLayout functionRela = (RelativeLayout) popupView.findViewById(R.id.function_re);  // 添加图片或表情父布局包裹
        RelativeLayout emojiRela = (RelativeLayout) popupView.findViewById(R.id.emoji_re);   // 表情父布局

        final LinearLayout includeLl = (LinearLayout) popupView.findViewById(R.id.ll);     // 功能父布局
        final LinearLayout dotll = (LinearLayout) popupView.findViewById(R.id.ll_dot);     // 表情分页圆点父布局

        RecyclerView includeRecy = (RecyclerView) popupView.findViewById(R.id.recy_include);  // 输入文字中添加照片的recyleview控件
        ViewPager emojiVp = (ViewPager) popupView.findViewById(R.id.emoji_vp);

        // 语音按钮默认不显示
        voiceImg.setVisibility(View.GONE);
        // Voice input stays hidden together with its icon.
        recordButton.setVisibility(View.GONE);

        // 设置横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        includeRecy.setLayoutManager(linearLayoutManager);
        // A new adapter over the shared imageItems; handler2 and onActivityResult notify whichever
        // adapter was created last.
        imageAdapter = new InputPicsAdapter(this, imageItems);
        includeRecy.setAdapter(imageAdapter);
        imageAdapter.setOnPicClickListener(new InputPicsAdapter.OnPicClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opening a picture needs write access to storage; without it only the permission
                // request with code 5 is made.
                if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SmallVideoDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    // A position equal to the list size acts as the add slot. With one picture,
                    // position 0 opens the preview (code 20) and position 1 shows the one-picture
                    // toast; with none, position 0 opens the picker (code 2).
                    if (imageItems.size() != 0 && position != imageItems.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("path", imageItems);
                        intent.setClass(SmallVideoDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        SmallVideoDetailsActivity.this.startActivityForResult(intent, 20);
                    } else {
                        if (imageItems.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        }else{
                            Intent intent = new Intent(SmallVideoDetailsActivity.this, SelectTupianActivity.class);
                            SmallVideoDetailsActivity.this.startActivityForResult(intent, 2);
                        }
                    }
                }
            }
        });

        // 获取输入表情
        loadIconResources();
        // pageCount2 below is ceil(entries / 21): 58 icons give 3 pages of 21, 21 and 16.
        inflater = LayoutInflater.from(this);
        // 表情分页
        pageCount2 = (int) Math.ceil(emojiData.size() * 1.0 / emojiPageSize);
        pageViews = new ArrayList<>();
        currentPage = 0;

        for (int i = 0; i < pageCount2; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, emojiVp, false);

            // GridImageAdapter receives the page index and page size to show its slice of
            // emojiData.
            gridView.setAdapter(new GridImageAdapter(this, emojiData, i, emojiPageSize));
            pageViews.add(gridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    // Page 1, position 3 gives index 1 * 21 + 3 = 24.
                    int index = currentPage * emojiPageSize + position;
                    // The code is parsed as hex, so 1F601 becomes 0x1F601; it lies above 0xFFFF,
                    // so toChars returns a surrogate pair of two chars.
                    String emoji = new String(Character.toChars(Integer.valueOf(emojiCodes[index], 16)));
                    textBuilder.append(emoji);
                    // The EditText is replaced with the builder's text, then the cursor moves to
                    // the end.
                    editText.setText(textBuilder.toString());
                    editText.setSelection(editText.getText().length());
                }
            });
        }
        pagerAdapter = new ViewPagerAdapter(pageViews);
        emojiVp.setAdapter(pagerAdapter);

        // One dot per emoji page; the first is marked selected, which needs at least one page.
        for(int i = 0; i < pageCount2; i++){
            dotll.addView(inflater.inflate(R.layout.dot, null));
        }

        dotll.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int pixels){

            }

            @Override
            public void onPageSelected(int position){
                // Unmarks the old page's dot before marking the new one, then records the page for
                // the emoji index math.
                dotll.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotll.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state){

            }
        });

        // how selects the starting panel: "文本" opens the keyboard, "图片" the picture row, "表情" the
        // emoji grid.
        if(how.equals("文本")) {
            // 延迟100ms
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //只有延时才能弹出软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);

                    }
                }
            }, 100);
        }else if(how.equals("图片")){
            // isFollowing marks that the function panel is open; the add, emoji, text box and send
            // handlers read it.
            isFollowing = true;

            // 设置发布状态
            sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));

            functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
            includeLl.setVisibility(View.VISIBLE);       // 显示添加图片父布局
            emojiRela.setVisibility(View.GONE);          // 隐藏表情RelativeLayout

            if (isKeyboardVisible()) { // 键盘是否弹出
                refreshSoftInput(this, popupView);
            }
            // Picture mode clears and unfocuses the text box, so a post carries either text or a
            // picture.
            editText.setFocusable(false);
            editText.setText("");
        }else if(how.equals("表情")){
            isFollowing = true;
            functionRela.setVisibility(View.VISIBLE);  // 显示输入文字中添加图片
            emojiRela.setVisibility(View.VISIBLE);     //显示表情RelativeLayout
            includeLl.setVisibility(View.GONE);        // 隐藏添加图片父布局
            if (isKeyboardVisible()) { // 键盘是否弹出
                refreshSoftInput(this, popupView);
            }
        }

        // 添加按钮
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the panel is open closes it and discards the picture, the
                // text and the emoji builder.
                if (isFollowing) {  // 所有功能都不显示
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);  // 隐藏输入文字中添加图片

                    if (imageItems.size() > 0) {
                        imageItems.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    textBuilder.delete(0,textBuilder.length());
                    isFollowing = false;

                } else { //只有图像
                    // Opening the picture panel hides the keyboard and clears the text.
                    if (isKeyboardVisible()) { // 键盘是否弹出
                        refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                    }
                    functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
                    includeLl.setVisibility(View.VISIBLE);       // 显示添加图片父布局
                    emojiRela.setVisibility(View.GONE);          // 隐藏表情RelativeLayout

                    editText.setFocusable(false);
                    editText.setText("");
                    textBuilder.delete(0,textBuilder.length());
                    // 设置发布状态
                    sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    isFollowing = true;
                }
            }
        });

        // 表情按钮
        emojImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the emoji panel keeps the text but drops any picture.
                if (isFollowing) {  // 所有功能都不显示
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);  // 隐藏输入文字中添加图片
                    if (imageItems.size() > 0) {
                        imageItems.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isFollowing = false;
                } else {  // 表情界面
                    if (isKeyboardVisible()) { // 键盘是否弹出
                        refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                    }
                    functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
                    includeLl.setVisibility(View.GONE);       // 隐藏添加图片父布局
                    emojiRela.setVisibility(View.VISIBLE);

                    // 添加文字到刚开始这样方便直接编辑
                    textBuilder.delete(0,textBuilder.length());
                    // Copies the typed text into the builder, so emoji taps append to it instead
                    // of replacing it.
                    textBuilder.append(editText.getText().toString());
                    isFollowing = true;
                }
            }
        });

        // 文本输入框
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 延迟100ms
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //只有延时才能弹出软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            imm.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
                // 点击editText显示键盘的时候
                if (functionRela.getVisibility()==View.VISIBLE){
                    // Tapping the text box closes the open panel, and the lines below drop any
                    // picture, keeping text and picture exclusive.
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);
                    isFollowing = false;
                }
                if(imageItems.size()>0){
                    imageItems.clear();
                    imageAdapter.notifyDataSetChanged();
                }

            }
        });

        // 点击发送
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the guard; the submit methods later read commentText2 as content.
                commentText2 = editText.getText().toString();
                if (canReply) { // 防止频繁点击发布
                    canReply = false;

                    if (!commentText2.equals("")) {   // 纯文本发布
                        checkAndSendComment(commentText2, holderView, popupView, isposted);
                    } else {
                        if (isFollowing) {  // 纯图片发布
                            if (imageItems.size() > 0){
                                // Only the first picture is used; the add slot allows one.
                                String path = imageItems.get(0).get("img").toString();

                                // 取文件名作为图片名称
                                draftText = path.substring(path.lastIndexOf("/")+1,path.length());

                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));

                                // draftText is the part after the last slash, so a path ending in
                                // /DCIM/a.jpg gives a.jpg, the key suffix; canReply stays false
                                // until handler2 or a submit callback resets it.
                                uploadMedia(draftText, path, "2", holderView, isposted);
                                if (isKeyboardVisible()) {
                                    refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                                }
                                commentPopup.dismiss();
                            }else{
                                // 没有选择图片
                                canReply = true;
                                // Also reached when the emoji panel is open with no picture, since
                                // isFollowing is true there as well.
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        } else {
                            // Nothing to send, so sending is unlocked again.
                            canReply = true;
                        }
                    }
                }
            }
        });

        // 输入框监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns blue when there is text and grey when the box is empty.
                if (s.length() > 0) {
                    sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));

                } else if (s.length() == 0) {
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));

                }
            }
        });

        // 空白部分
        outRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside closes the popup and clears the panel flag and the emoji
                // builder.
                commentPopup.dismiss();
                isFollowing = false;
                //清除缓存
                textBuilder.delete(0,textBuilder.length());
            }
        });
    }

    // 返回上一个页面之前的操作
    private void navigateAfterSkip(String entryPage) {

        // Removes the last skip bean, the one initVideoList read, so the previous screen's bean
        // becomes the last again.
        List<SmallVideoDetailSkipBean> items = SmallVideoDetailCache.getInstance().getItems();
        if (items.size() > 0) {
            // 移除最后一个
            items.remove(items.size() - 1);
            SmallVideoDetailCache.getInstance().setItems(items);
        }

        // An empty entry leaves the activity open; any other value finishes it after the optional
        // navigation.
        if (!entryPage.equals("")) {

            // Passes the TitleHolder "1" signal on as a LabelHolder.
            if (eventType.equals("1")) {
                EventBus.getDefault().post(new LabelHolder("1"));
            }

            // 回到相应的上一个页面
            if (entryPage.equals("我的小视频")) {
                // Two entries restart their screens with an "id" extra of 1 and 4; the others only
                // finish.
                Intent intent = new Intent();
                intent.setClass(this, MySmallVideoActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else if (entryPage.equals("小视频列表")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
            } else if (entryPage.equals("非医护主页")) {

            } else if (entryPage.equals("关注")) {

            } else if (entryPage.equals("我的回复")) {

            } else if (entryPage.equals("回复")) {

            } else if (entryPage.equals("我的收藏")) {

            } else if (entryPage.equals("社区")) {

            } else if (entryPage.equals("患者主页")) {

            }

            finish();
        }
    }


    private int pageIndex=0;

    private int refreshCount;//选中的分享平台位置

    StringBuilder iconString;
    private int auditStatus;//认证状态
    private boolean hasMore;//页面处于前台时为true
    /**
     * Builds the auto-dismissing tip popup without showing it; callers call showAtLocation right
     * after.
     */
    private void showTipPopup(String tip){
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.tip_popuwindow, null);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Overwrites commentPopup, so from here the field no longer refers to the input popup.
        commentPopup = new PopupWindow(ev, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setAnimationStyle(R.style.tip_popu);
        final TextView tv =  ev.findViewById(R.id.tv);
        tv.setText(tip);
        // The Runnable reads commentPopup when it runs 500 ms later and dismisses whatever popup
        // the field holds then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentPopup.dismiss();
            }
        }, 500);
    }
    /**
     * Builds the share popup; callers show it.
     */
    private void showSharePopup(){
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.share_popuwindow, null);
        sharePopup = new PopupWindow(ev, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        GridView shareGridView =  ev.findViewById(R.id.gridview);
        // Cleared first because buildShareItems appends.
        commentData.clear();
        buildShareItems();
        commentAdapter=new ShareGridAdapter(commentData,this);
        shareGridView.setAdapter(commentAdapter);
        TextView cancelTv = (TextView) ev.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launcher icon goes to every platform as the share bitmap.
                Bitmap logArgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
                // isLoading and refreshCount let onRestart report the share after returning from
                // the sharing app.
                isLoading=true;
                refreshCount=position;
                // Positions follow the order of shareNames and shareIcons: 0 WeChat, 1 Moments, 2
                // QQ, 3 QZone. Any other position still sets the flags but shares nothing.
                if (position==0){
                    ShareUtil.shareWechat(shareTitle2,fromPage, shareContent2, shareImageUrl2, logArgBitmap, shareListener);
                }else if (position==1){
                    ShareUtil.shareWechatMoments(shareTitle2,fromPage, shareContent2, shareImageUrl2, logArgBitmap, shareListener);
                }else if (position==2){
                    ShareUtil.shareQQ(shareTitle2,fromPage, shareContent2, shareImageUrl2, "", logArgBitmap, shareListener);
                }else if (position==3){
                    ShareUtil.shareQZone(shareTitle2,fromPage, shareContent2, shareImageUrl2, "","",logArgBitmap, shareListener);
                }
            }
        });
    }
    /**
     * 请求分享
     */
    private void requestShare(String smallVideoId,String shareType){
        // Reports a completed share with its platform code and shows the score tip.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/smallVideo/share")
                .addParams("smallVideoId",smallVideoId)
                .addParams("shareType",shareType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {

            }
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request,id);
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json=new JSONObject(response.toString());
                    String code=""+JsonUtils.getInt(json,"code");
                    String msg=JsonUtils.getString(json,"message");
                    if (code.equals("200")){
                        JSONObject data=JsonUtils.getJSONObject(json,"data");
                        if (data.getInt("score")>0){
                            showTipPopup("分享成功,+" + data.getInt("score")+"积分");
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }else {
                            showTipPopup("分享成功");
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    }else
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }
    /**
     * 创建分享的gridView子类
     *
     */
    private ArrayList<Map<String, Object>> buildShareItems(){
        // Adds one map per name with the icon at the same index, and returns the same commentData
        // list.
        for (int i=0;i<shareNames.length;i++){
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", shareNames[i]);
            item.put("img", shareIcons[i]);
            commentData.add(item);
        }
        return commentData;
    }
    private void loadIconResources(){
        emojiData=new ArrayList<>();
        for (int i=0;i<emojiCodes.length;i++){
            // Icons are looked up by name wh1, wh2, ... for indexes 0, 1, ...; getIdentifier
            // returns 0 when a name is missing.
            int x=getResources().getIdentifier("wh"+(i+1), "mipmap", getPackageName());
            Map<String,Object> item=new HashMap<>();
            // Each map uses its index as text for the key, so the first icon sits under "0".
            item.put(""+i, x);
            emojiData.add(item);
        }
    }
    private void navigateToLogin(){
        // Sticky, so a subscriber that registers after this post still receives it.
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        startActivity(new Intent(this, LoginActivity.class));
    }
    /**
     * 检查登录、认证状态和存储权限,验证通过后弹出评论框
     */
    private void shareIfPermitted(String smallVideoId, View view, String type){
        // The first argument is the popup mode and is passed on as how. Logged-out users go to
        // login.
        if (currentUser.getUserType()==-1){
            navigateToLogin();
        }else { //已经登录
            // Type 2 needs auditStatus 2; -1 or 3 shows the business tip, 1 a toast, any other
            // value nothing.
            if (currentUser.getUserType()==2){//用户身份是医护
                if (auditStatus==2){
                    // Runtime permissions exist from API 23; below it the popup opens without
                    // checks.
                    if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                        deniedPermissions.clear();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                    != PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(permissions[i]);
                            }
                        }
                        // If either storage permission is missing, both are requested with code
                        // 100 and the popup does not open; the user taps again after granting.
                        if (deniedPermissions.size() > 0) {
                            ActivityCompat.requestPermissions(
                                    SmallVideoDetailsActivity.this, permissions, 100);
                        } else {
                            // showCommentPopup assigns commentPopup, so showAtLocation must come
                            // after it.
                            showCommentPopup(smallVideoId,view,type);
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    } else {//不支持动态权限
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                }else {
                    if (auditStatus==-1||auditStatus==3){
                        showBusinessTip("医护");
                    }else if (auditStatus==1){
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                }
            } else if (currentUser.getUserInfoOne().equals("造口用品厂商")) {//用户身份是厂商
                // The manufacturer branch is chosen by userInfoOne, not by user type, and uses the
                // same audit gate.
                if (auditStatus==2){
                    if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                        deniedPermissions.clear();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                    != PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(permissions[i]);
                            }
                        }
                        if (deniedPermissions.size() > 0) {
                            ActivityCompat.requestPermissions(
                                    SmallVideoDetailsActivity.this, permissions, 100);
                        } else {
                            showCommentPopup(smallVideoId,view,type);
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    } else {//不支持动态权限
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                }else {
                    if (auditStatus==-1||auditStatus==3){
                        showBusinessTip("厂商");
                    }else if (auditStatus==1){
                        ToastUtil.getInstance(this).show("审核期间无法操作");
                    }
                }
            }else {//登录但不是医护或者厂商
                // All other logged-in users only need the storage permissions.
                if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                    deniedPermissions.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(
                                SmallVideoDetailsActivity.this, permissions, 100);
                    } else {
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                } else {//不支持动态权限
                    showCommentPopup(smallVideoId,view,type);
                    commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                }
            }
        }
    }
    @Override//接收评论区域的从图片浏览返回来的图片list
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result: every returned path is appended as an {"img": path} map.
        if (requestCode==2&&resultCode==SelectTupianActivity.RESULT_SELECTED){
            if (data!=null){
                imagePaths =data.getStringArrayListExtra("list");
                for (int i = 0; i<imagePaths.size(); i++){
                    String path=imagePaths.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("img", path);
                    imageItems.add(item);
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode==20&&resultCode== Activity.RESULT_OK){
            // Preview result: the returned list replaces imageItems, so removals made in the
            // preview apply.
            attachmentList=(ArrayList<Map<String, Object>>)data.getSerializableExtra("msg");
            imageItems.clear();
            imageItems.addAll(attachmentList);
            imageAdapter.notifyDataSetChanged();
        }
    }
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 5 and 16 only toast on denial; granting does not retry the original action.
        if (requestCode==5) {// If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ToastUtil.getInstance(this).show("Permission Denied");
            }
        } else {
            if (requestCode==16) {// If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.getInstance(this).show("Permission Denied");
                }
            }
            else if (requestCode==100){
                //获得权限成功后执行的方法
                boolean allPermissionGranted=true;
                // Any denied result opens a dialog leading to the app's system settings page.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {//一旦有权限没有通过就提示前往授权界面
                        allPermissionGranted=false;
                        break;
                    }
                }
                if (!allPermissionGranted){//权限未授予
                    new AlertDialog.Builder(this)
                            .setTitle("权限申请")
                            .setMessage("使用该功能需要存储权限，请前往系统设置开启权限。")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        } }).show();
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
	}
	private boolean isKeyboardVisible(){
		// Compares the decor height with the visible frame bottom plus the navigation bar. Height
		// 2340, bottom 2214, bar 126 gives 0, so no keyboard; with bottom 1400 the difference is
		// 814 and the result is true.
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int heightDifference = screenHeight - rect.bottom-getNavigationBarHeight();
		if (heightDifference==0){
			return false;
		}else {
			return true;
		}
	}
	private void refreshSoftInput(Activity activity,View editView){
		try {
			// Forcing the keyboard up and then hiding it by editView's window token leaves it
			// hidden; errors are ignored.
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
			if (manager != null){
				manager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
				manager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			}
		}catch (Exception e){
		}
	}
	/**
	 * getRealMetrics needs API 17.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNavigationBarHeight(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		// Real height above usable height is the bar, e.g. 2340 - 2214 = 126; otherwise 0.
		if (realHeight > usableHeight) {
			return realHeight - usableHeight;
		} else {
			return 0;
		}
	}
    private void showBusinessTip(final String identity){
        // Unlike the other popup builders, this one shows itself, and it also takes over
        // commentPopup.
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.business_state_tip, null);
        commentPopup = new PopupWindow(ev, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);

        final TextView cancelTv =  ev.findViewById(R.id.cancel_tv);
        final TextView goTv =  ev.findViewById(R.id.go_tv);
        final ImageView closeImg = (ImageView)ev.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> qualList = new ArrayList<String>();
                ArrayList<String> workList = new ArrayList<String>();
                Intent intent;
                // "医护" opens PersonalInfoActivity with empty image lists and fromtype "1"; any
                // other identity opens BrandsPersonalInfoActivity.
                if (identity.equals("医护")) {
                    intent=new Intent(SmallVideoDetailsActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workList);
                    intent.putStringArrayListExtra("qulificationBackImg", qualList);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                } else {
                    intent=new Intent(SmallVideoDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workList);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                }
                commentPopup.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through navigateAfterSkip and is consumed, so the system does not
        // finish the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateAfterSkip(from);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {//分享完成回来上报分享结果
        super.onRestart();
        // isLoading is set by a share grid tap, so this runs only when returning from a share
        // attempt.
        if (isLoading){
            isLoading=false;
            // Runs 200 ms later and reports only if hasMore is still false; onResume sets it to
            // true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasMore) {//页面不在前台时才上报
                        try {//关闭分享弹窗
                            if (sharePopup!=null&&sharePopup.isShowing()){
                                sharePopup.dismiss();
                            }
                        }catch (Exception e){

                        }
                        // Grid position maps to a report code: 0 (WeChat) reports "21", 2 (QQ)
                        // "23", 3 (QZone) "24". Position 1 (Moments) sends no report.
                        if (refreshCount==2){
                            requestShare(videoList.get(currentIndex).getId() + "", "23");
                        }else if (refreshCount==3){
                            requestShare(videoList.get(currentIndex).getId() + "", "24");
                        }else if (refreshCount==0){
                            requestShare(videoList.get(currentIndex).getId() + "", "21");
                        }else if (refreshCount==1){
                        }
                    }
                }
            }, 200);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pending share flag on every resume.
        isLoading=false;
        hasMore=true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // hasMore tracks foreground state for onRestart's delayed check.
        hasMore=false;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued dismissals and refresh completions so they do not run after destroy.
        handler.removeCallbacksAndMessages(null);
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);

        // Glide.with is called only on the main thread here, and any exception while pausing is
        // ignored.
        if (Util.isOnMainThread()){
            try {
                Glide.with(this).pauseRequests();
            }catch (Exception e){
            }
        }
    }
}
