package com.example.administrator.weihu.view.activity.my;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.CommentAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoCommentAdapter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every click listener reads videoList.get(currentIndex), so videoList must hold at least one
 * video and currentIndex must be in range before any of them fire. Otherwise get throws
 * IndexOutOfBoundsException.
 */
public class SmallVideoDetailsActivity extends Activity {
    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();
    private int currentIndex = 0;
    private int replyUserId = 0;//回复对象的用户id
    private final long delayMillis = 500;
    Handler handler = new Handler();
    UserEntity currentUser;
    private boolean collected = false;
    /**
     * While this stays 1, each collect click reloads collected from the current video's
     * collectFlag. Once it moves off 1, the local collected value is used and the server flag is
     * no longer read.
     */
    private int collectActionCount = 1;
    private boolean canScrollRight = true;
    private String eventType = "";
    private ArrayList<Map<String, Object>> commentData = new ArrayList<>();


    private CommentAdapter menuPopupHolder;
    private View anchorView;
    private PopupWindow commentPopup;
    private PopupWindow commentPopup2;
    private PopupWindow sharePopup;
    private SmallVideoCommentAdapter actionDialog;
    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * Parallel to shareIcons: index i of both arrays describes the same share target, so the two
     * must keep the same length and order.
     */
    private String[] shareNames = {
            "微信",
            "朋友圈",
            "QQ好友",
            "QQ空间"
    };

    private int[] shareIcons = {
            R.mipmap.weixin,
            R.mipmap.pengyouquan,
            R.mipmap.qq,
            R.mipmap.qzon
    };

    //分享功能
    private String fromPage = "";
    private String shareImageUrl2 = "";
    private String shareTitle2 = "";
    private String shareContent2 = "";
    ShareGridAdapter commentAdapter;
    private int refreshCount = 0;
    private String jobTitle = "";
    private String certifyName = "";

    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryComments = new ArrayList<SmallVideoDetailsPrimaryListEntity>();
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryComments = new ArrayList<SmallVideoDetailsSecondaryListEntity>();

    private ArrayList<Map<String, Object>> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<String>();
    private ArrayList<Map<String, Object>> attachmentList = new ArrayList<Map<String, Object>>();
    private String draftText = "";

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


    /**
     * Matches the code that shareListener reports for Wechat.
     */
    private int defaultShareType = 21;
    private int currentPage = 0;
    StringBuilder textBuilder = new StringBuilder();
    String text = "http://oss-cn-beijing.aliyuncs.com";
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String imageFileName = "";

    String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    List<String> deniedPermissions = new ArrayList<>();
    private final int maxCommentLength = 100;

    private int auditStatus = 0;
    private boolean isLiked = false;
    /**
     * While this stays 1, each like click reloads isLiked from the current video's zanFlag instead
     * of using the local value.
     */
    private int likeCount = 1;

    private boolean isCollected = false;
    /**
     * While this stays 1, each follow click reloads isCollected from the current video's
     * attentionFlag. Despite its name, isCollected tracks the follow state.
     */
    private int followChangeCount = 1;

    private ArrayList<Map<String, Object>> childReplyMaps = new ArrayList<>();
    private ArrayList<Map<String, Object>> historyItems = new ArrayList<>();

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive. If the activity has already been collected, the message is dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<SmallVideoDetailsActivity> activityRef;

        ActivityHandler(SmallVideoDetailsActivity activity) {
            activityRef = new WeakReference<SmallVideoDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Clears the picked images, refreshes their grid and marks the page ready
                    // again.
                    case 1:
                        activity.imageItems.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.isReady = true;
                        break;
                    // Re-enables replying and shows a failure toast.
                    case 2:
                        activity.canReply = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                }
            }
            // Runs for every message, whether or not the activity is still alive.
            super.handleMessage(message);
        }
    }

    ActivityHandler messageHandler = new ActivityHandler(this);

    //点赞的监听事件
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (likeCount == 1) {
                isLiked = videoList.get(currentIndex).isZanFlag();
            }
            // Gate shared by the listeners below. For user types 2 and 4, volunteers and "other"
            // users skip the audit check, and everyone else needs auditStatus 2. Status -1 or 3
            // shows the business tip, labelled by type, and status 1 shows the under-review toast.
            // Any other status does nothing. Type -1 is sent to log in, and every remaining type
            // acts directly.
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者点赞，不需要审核
                    if (isLiked) {
                        ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("您已点过赞了");
                    } else {
                        likeSmallVideo(videoList.get(currentIndex).getId(), v);
                    }
                } else {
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
                navigateToLogin();
            } else {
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
            // Same audit gate as the like listener, but there is no type -1 branch. Logged-out and
            // all other user types go straight to the popup.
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

    //私信视频作者
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no IM id on the video, only logged-out users get a response, which is the login
            // screen. Everyone else gets no feedback.
            if (videoList.get(currentIndex).getImId().equals("")) {
                if (currentUser.getUserType() == -1) {
                    navigateToLogin();
                }
            } else {
                if (currentUser.getUserType() == -1) {
                    navigateToLogin();
                } else if (currentUser.getUserType() == 2) {
                    // Medical staff may only message other medical-staff authors, never
                    // themselves, and only once approved (auditStatus 2).
                    if (videoList.get(currentIndex).getUserType() == 2 && videoList.get(currentIndex).getUserId() != currentUser.getUserId()) {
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
                            showBusinessTip("医护");
                        } else if (auditStatus == 1) {
                            ToastUtil.getInstance(SmallVideoDetailsActivity.this).show("审核期间无法操作");
                        }

                    }
                } else {
                    // Non-medical users may only message authors who are not medical staff, and
                    // not themselves. Of these, only supply manufacturers need the audit check.
                    if (videoList.get(currentIndex).getUserType() != 2 && videoList.get(currentIndex).getUserId() != currentUser.getUserId()) {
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
            if (collectActionCount == 1) {
                collected = videoList.get(currentIndex).isCollectFlag();
            }
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者不需要审核
                    if (collected) {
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
            // Only videos with audit 1 can be shared.
            if (videoList.get(currentIndex).getAudit() == 1) {
                shareImageUrl2 = videoList.get(currentIndex).getVideoSurfacePlot();
                // The shared link carries the current video's id.
                fromPage = "http://prod.m.stomacare.example/#/shotVideoDetail?smallVideoId=" + videoList.get(currentIndex).getId();
                // An empty title falls back to a line built from the viewing user's name, not the
                // author's.
                if (videoList.get(currentIndex).getTitle().equals("")) {
                    shareTitle2 = "来看看@" + currentUser.getUserName() + "分享的小视频";
                } else {
                    shareTitle2 = videoList.get(currentIndex).getTitle();
                }
                shareContent2 = "示例网-专业造口服务平台";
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
            // Follow and unfollow act on the video author's user id, not on the video id.
            if (followChangeCount == 1) {
                isCollected = videoList.get(currentIndex).isAttentionFlag();
            }
            if (currentUser.getUserType() == 2 || currentUser.getUserType() == 4) {

                if (currentUser.getUserInfoOne().equals("造口服务志愿者") || currentUser.getUserInfoOne().equals("社会其他人士")) {
                    //志愿者不需要审核
                    if (isCollected) {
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
            // The view tag holds the row position as a string. A non-numeric tag makes parseInt
            // throw NumberFormatException.
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                // historyItems and primaryComments are indexed by the same position, so the two
                // lists must stay aligned row for row.
                if (Boolean.valueOf(historyItems.get(adapterPosition).get("state").toString())) {
                    showTipPopup("你已经赞过了哦");
                    commentPopup2.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    // The row's map is replaced by a new map holding only state and num. For
                    // example, num 4 becomes num 5 with state true, and any other keys in the old
                    // map are lost.
                    int praiseNum = Integer.parseInt(historyItems.get(adapterPosition).get("num").toString());

                    historyItems.remove(adapterPosition);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("state", true);
                    map1.put("num", praiseNum + 1);
                    historyItems.add(adapterPosition, map1);
                    // The adapter shows the new count before likeReply is sent, and nothing shown
                    // here rolls it back if the request fails.
                    menuPopupHolder.setData(historyItems);
                    menuPopupHolder.notifyDataSetChanged();
                    likeReply(primaryComments.get(adapterPosition).getItemId() + "");
                }

            }

        }
    };

    //二级评论的点赞
    private View.OnClickListener secondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same tag rule as the first-level handler. childReplyMaps and secondaryComments must
            // stay aligned by position.
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            if (currentUser.getUserType() == -1) {
                navigateToLogin();
            } else {
                if (Boolean.valueOf(childReplyMaps.get(adapterPosition).get("state").toString())) {
                    showTipPopup("你已经赞过了哦");
                    // The "already liked" tip for a second-level reply is shown through
                    // commentPopup, not commentPopup2.
                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    // Same replacement as the first-level handler: a row with num 2 becomes num 3,
                    // state true, and no other keys survive.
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
            int adapterPosition = Integer.parseInt(view.getTag().toString());
            // The reply target must be set before the input opens, because replyUserId keeps its
            // value until the next assignment.
            replyUserId = secondaryComments.get(adapterPosition).getUserId();
            shareIfPermitted("文本", anchorView, "二级");
        }
    };

    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (platform.getName().equals("QQ")) {
                requestShare(videoList.get(currentIndex).getId() + "", "23");
            } else if (platform.getName().equals("QZone")) {
                requestShare(videoList.get(currentIndex).getId() + "", "24");
            } else if (platform.getName().equals("Wechat")) {
                requestShare(videoList.get(currentIndex).getId() + "", "21");
            } else if (platform.getName().equals("WechatMoments")) {
                requestShare(videoList.get(currentIndex).getId() + "", "22");
            }
            // The share popup is dismissed on completion, error and cancel alike.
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

}
