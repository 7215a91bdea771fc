package com.example.administrator.weihu.view.activity.my;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one small video out of videoList, with its likes, collection, follow state and two
 * levels of replies. Network results come back through StringCallback overrides, and the
 * image-upload outcome goes through ActivityHandler.
 */
public class SmallVideoDetailsActivity extends Activity {


    @BindView(R.id.back_img)
    ImageView back_img;

    private PopupWindow tipPopup;



    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();
    /**
     * Index into videoList. It must point at a valid entry when an image upload completes, because
     * the reply is posted against videoList.get(currentIndex).
     */
    private int currentIndex = 0;

    private String replyContent;

    /**
     * replyToUserId and replyParentId name the target of a second-level reply. They must be set
     * before uploadMedia is called with level "二级", because the upload callback reads them only
     * after it finishes.
     */
    private int replyToUserId = 0, replyParentId = 0, position;
    /**
     * Guards against double submission. Both reply callbacks set it back to true on a network
     * error. submitChildReply also resets it after any parsed response, while submitParentReply
     * resets it only when the code is 200.
     */
    private boolean canSubmit = true;
    private boolean pendingReply = false;
    /**
     * Both reply callbacks and ActivityHandler case 1 set this flag back to true once a reply has
     * gone through.
     */
    private boolean replyDone = true;
    Handler handler;
    private boolean isCollected;
    /**
     * Counts collect and uncollect responses with code 200. It is incremented even when the server
     * answers data=false and the state does not change.
     */
    private int collectChangeCount;




    // primary reply list
    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryReplies;
    // secondary reply list
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryReplies;


    /**
     * Receives the image-upload outcome: what 1 carries the uploaded URL, and what 2 signals
     * failure.
     */
    ActivityHandler activityHandler;


    ShareGridAdapter commentAdapter;

    ArrayList<String> pathList;
    StringBuilder textBuilder;


    private String accessKeyId, accessKeySecret, securityToken, videoUrl;
    /**
     * Keeps its previous value when the request fails or the code is not 200.
     */
    private int infoStatus;


    private boolean isLiked;
    /**
     * likeChangeCount and followChangeCount only grow here. Each is incremented once per response
     * with code 200, and there is no decrement path in this class.
     */
    private int likeChangeCount;
    private boolean isFollowed;
    private int followChangeCount;





    private ArrayList<Map<String, Object>> secondaryReplyMaps, primaryReplyMaps;



    /**
     * Posts a first-level reply with type "5" and targetId smallVideoId. The content comes from
     * the replyContent field, so that field must hold the text or uploaded URL before this call.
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
                .addParams("content", replyContent)
                .addParams("seconds", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        canSubmit = true;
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
                            // The int code is turned into a string before comparing, so a code of
                            // 200 becomes "200".
                            if (status.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Both lists are emptied before reloading page 1. Otherwise the
                                // fresh first page would be appended to entries that are already
                                // shown.
                                primaryReplies.clear();
                                primaryReplyMaps.clear();
                                loadPrimaryReplies(smallVideoId, 1, parentReply);
                                if (!replyDone) {
                                    replyDone = true;
                                }
                                if (pendingReply) {
                                    pendingReply = false;
                                }
                                // A missing "score" makes getInt throw JSONException. That lands
                                // in the catch below, after the reload has already started and
                                // before canSubmit is reset.
                                if (data.getInt("score") > 0) {
                                    showTipPopup("评论成功,+" + data.getInt("score") + "积分");
                                    // showTipPopup must assign tipPopup before this line. back_img
                                    // serves only as the anchor window, and the popup is centred
                                    // on screen.
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                                } else {
                                    showTipPopup("评论成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                                canSubmit = true;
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
     * Same flow as submitParentReply, but toUserId and parentId commentId are also sent. On
     * success only the second-level list under commentId is reloaded into dialogView.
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
                .addParams("content", replyContent)
                .addParams("seconds", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        canSubmit = true;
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
                                // The child lists are cleared for the same reason as the parent
                                // lists: loading page 1 must not append to entries that are
                                // already shown.
                                secondaryReplies.clear();
                                secondaryReplyMaps.clear();
                                loadChildReplies(smallVideoId, 1, commentId, dialogView);
                                if (!replyDone) {
                                    replyDone = true;
                                }
                                if (pendingReply) {
                                    pendingReply = false;
                                }
                                if (data.getInt("score") > 0) {
                                    showTipPopup("评论成功,+" + data.getInt("score") + "积分");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

                                } else {
                                    showTipPopup("评论成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                            // This reset runs for both code 200 and other codes, but it is skipped
                            // if parsing throws.
                            canSubmit = true;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


    /**
     * The same type "4" and targetId pair is sent here and in addCollect. The two must match for a
     * cancel to pair with an add.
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
                                collectChangeCount++;
                                // data=false means the server did not cancel. The icon is left
                                // alone, and isCollected is forced back to true.
                                if (data) {
                                    showTipPopup("已取消收藏");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    isCollected = false;
                                    ImageView iv_store = relativeLayout.findViewById(R.id.store_img);
                                    iv_store.setImageResource(R.mipmap.white_collection);
                                } else {
                                    isCollected = true;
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
     * isCollected to false without touching the icon.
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
                                collectChangeCount++;
                                if (data) {
                                    showTipPopup("收藏成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                    isCollected = true;
                                    ImageView iv_store = relativeLayout.findViewById(R.id.store_img);
                                    iv_store.setImageResource(R.mipmap.blue_collection);
                                } else {
                                    isCollected = false;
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

        // There is no unlike request in this class. A successful like is applied on screen by
        // adding one to the shown count.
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
                                // zan_tv must hold a plain integer: "12" becomes "13". Any other
                                // text makes parseInt throw NumberFormatException, which the
                                // JSONException catch does not handle.
                                zan_tv.setText("" + (Integer.parseInt(zan_tv.getText().toString()) + 1));

                                likeChangeCount++;
                                isLiked = true;

                                if (data.getInt("score") > 0) {
                                    showTipPopup("点赞成功,+" + data.getInt("score") + "积分");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("点赞成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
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

        // The button switches to the grey "已关注" style only after the server answers 200. On error
        // nothing changes.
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

                                isFollowed = true;

                                followChangeCount++;

                                TextView attention_tv = relativeLayout.findViewById(R.id.attention_tv);

                                attention_tv.setBackground(getResources()
                                        .getDrawable(R.drawable.transparentground_greybordercircle_20));
                                attention_tv.setTextColor(getResources().getColor(R.color.textgrey));
                                attention_tv.setText("已关注");

                                if (data.getInt("score") > 0) {
                                    showTipPopup("关注成功,+" + data.getInt("score") + "积分");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("关注成功");
                                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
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

        // Restores the blue "关注" button. The data object is read but not used, and there is no
        // score tip on unfollow.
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

                                isFollowed = false;
                                followChangeCount++;
                                TextView attention_tv = relativeLayout.findViewById(R.id.attention_tv);

                                attention_tv.setBackground(getResources()
                                        .getDrawable(R.drawable.transparentground_bluebordercircle_20));
                                attention_tv.setTextColor(getResources().getColor(R.color.lightblue));
                                attention_tv.setText("关注");
                                showTipPopup("已取消关注");
                                tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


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
                                infoStatus = JsonUtils.getInt(jsonObject, "data");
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

        // New OSS credentials are fetched for every upload. accessKeyId, accessKeySecret and
        // securityToken are overwritten each time.
        OkHttpUtils.get().tag(this).url("https://api.demoapp.example/app/common/getOssAssumeRole").build().execute(new StringCallback() {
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

                        OssUploader oss_upload = new OssUploader(SmallVideoDetailsActivity.this, accessKeyId, accessKeySecret, videoUrl, "demobucket", securityToken);

                        oss_upload.init();
                        // When READ_EXTERNAL_STORAGE is not granted, only the permission request
                        // (code 16) is made. No upload starts in this call, so the reply is not
                        // posted and canSubmit stays false.
                        if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat
                                    .requestPermissions(SmallVideoDetailsActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            16);
                        } else {
                            // content_type "1" uploads under app/voice/ and "2" under app/image/.
                            // Any other value uploads nothing.
                            if (content_type.equals("1")) {
                                oss_upload.upload(SmallVideoDetailsActivity.this, "app/voice/" + resourceName, media_url);
                            } else if (content_type.equals("2")) {
                                oss_upload.upload(SmallVideoDetailsActivity.this, "app/image/" + resourceName, media_url);
                            }
                        }
                        // The listener is attached after upload() is called. onComplete reports
                        // the result of that upload.
                        oss_upload.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double percent) {

                            }

                            @Override
                            public void onResult(Boolean isSuccess) {
                                String result;
                                // A voice upload only builds its URL. Nothing is submitted on
                                // success or failure, and no message is sent.
                                if (content_type.equals("1")) {
                                    result = "https://demobucket.oss.example/app/voice/" + resourceName;
                                    if (isSuccess) {

                                    }
                                } else if (content_type.equals("2")) {
                                    result = "https://demobucket.oss.example/app/image/" + resourceName;
                                    if (isSuccess) {
                                        replyContent = result;
                                        // Only the exact strings "一级" and "二级" trigger a post. Any
                                        // other level uploads the image but posts no reply.
                                        if (level.equals("一级")) {
                                            submitParentReply("3", videoList.get(currentIndex).getId(), popupParent);
                                        } else if (level.equals("二级")) {
                                            submitChildReply("3", replyToUserId + "", replyParentId, videoList.get(currentIndex).getId(), popupParent);
                                        }
                                        // what 1 is sent right after the submit call starts, not
                                        // after the server answers. Case 1 therefore does not
                                        // reset canSubmit; the submit callbacks do that.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        activityHandler.sendMessage(msg);
                                    } else {
                                        // what 2 re-enables submitting in the handler, because no
                                        // reply request was made.
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = "";
                                        activityHandler.sendMessage(msg);
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    /**
     * Static, with a WeakReference to the activity, so a queued message does not keep a finished
     * activity reachable. Messages that arrive after the activity has been collected are ignored.
     */
    static class ActivityHandler extends Handler {
        WeakReference<SmallVideoDetailsActivity> mActivity;

        ActivityHandler(SmallVideoDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmallVideoDetailsActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    // Clears the picked images from the grid and marks the reply as done after a
                    // successful image reply.
                    case 1:
                        theActivity.imageItems.clear();
                        theActivity.imageAdapter.notifyDataSetChanged();
                        theActivity.replyDone = true;
                        break;
                    // Lets the user retry after a failed image upload and shows "回复图片失败".
                    case 2:
                        theActivity.canSubmit = true;
                        ToastUtil.getInstance(theActivity).show("回复图片失败");
                        break;
                    default:
                        break;
                }

            }
            super.handleMessage(msg);
        }
    }

}
