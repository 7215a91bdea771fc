package com.example.administrator.weihu.view.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import cn.sharesdk.framework.PlatformActionListener;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.InputPicsAdapter;
import com.example.administrator.weihu.view.adapter.CommentAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDetailsAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoCommentAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallVideoDetailsActivity extends Activity {

    /**
     * 处理回复图片上传结果
     * */
    static class ActivityHandler extends Handler {
        /**
         * Only a weak reference is held, so a message still queued after the activity finishes
         * does not keep it in memory. Being a static nested class, the handler holds no hidden
         * reference to the outer activity either.
         */
        WeakReference<SmallVideoDetailsActivity> mActivity;

        ActivityHandler(SmallVideoDetailsActivity $Activity) {
            mActivity = new WeakReference<>($Activity);
        }
        @Override
        public void handleMessage(Message msg) { //此方法在ui线程运行
            SmallVideoDetailsActivity $Activity = mActivity.get();
            // The activity may already be collected when the message arrives, and then the message
            // is dropped without effect.
            if ($Activity != null) {
                switch (msg.what) {
                    case 1:
                        // The list is cleared and the adapter notified together, so the input area
                        // never shows items that are no longer in the list.
                        $Activity.imageItems.clear();
                        $Activity.imageAdapter.notifyDataSetChanged();
                        // Only message 1 sets isReady back to true; message 2 leaves it as it was.
                        $Activity.isReady=true;
                        break;
                    case 2:
                        // On failure, canReply is reset and imageItems are kept, unlike message 1,
                        // so the chosen pictures stay in the input area.
                        $Activity.canReply=true;
                        ToastUtil.getInstance($Activity).show("回复图片失败");
                        break;
                    // Any other message code is ignored.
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
    PopupWindow menuPopupHolder;
    PopupWindow sharePopup;
    private CommentAdapter commentAdapter;
    private SmallVideoCommentAdapter replyAdapter;
    ShareGridAdapter shareAdapter;
    @BindView(R.id.back_img)
    ImageView back_img;
    UserEntity currentUser;
    private LinearLayoutManager layoutManager;
    SharedPreferences guidePrefs;
    SharedPreferences.Editor guideEditor;
    private SmallVideoDetailsAdapter adapter;
    private String userId;
    private String token;
    private int currentPosition;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int totalCount;
    /**
     * This starts as an empty list rather than null, so it can be read before the first load.
     */
    private List<SmallVideoDetailsEntity> videoList=new ArrayList<>();
    private String shareImgUrl="";
    private int likeCount=0;
    private int commentCount=0;
    private int collectCount=0;
    /**
     * Page counters start at 1, so the first request asks for page 1.
     */
    private int videoPage=1;
    private int primaryPage=1;
    private int secondaryPage=1;
    private int replyPage=1;
    private int type=0;
    private String json="";
    /**
     * -1 is outside every valid list index, so it cannot be mistaken for a real selection.
     */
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
    private String replyUserId="";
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
    /**
     * This final field has no initializer, so every constructor must assign it exactly once.
     */
    private final long delayMillis;
    Handler handler;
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
    private ArrayList<Map<String, Object>> imageItems;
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
    String[] permissions;
    List<String> deniedPermissions;
    /**
     * This is also final without an initializer, so it too must be set in each constructor.
     */
    private final int requestCode;
    private int scrollPosition;
    private boolean isScrolling;
    private int lastVisibleItem;
    private boolean isLoading;
    private int loadedCount;
    private ArrayList<Map<String, Object>> primaryItems;
    private ArrayList<Map<String, Object>> secondaryItems;
    /**
     * This handler receives the reply image results described above.
     */
    ActivityHandler handler2;
    private View.OnClickListener onCollectClick;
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
}
