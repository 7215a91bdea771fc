package com.example.administrator.weihu.view.activity.my;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.CommentAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDetailsAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a small video. It loads more videos into videoList and pages of top-level
 * replies into primaryComments, and refreshes their adapters from the network callbacks.
 */
public class SmallVideoDetailsActivity extends Activity {
    private CommentAdapter menuPopupHolder;

    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();
    private SmallVideoDetailsAdapter adapter;

    private String jobTitle, certifyName;
    private String userName = "";
    private int userSex;
    private int userId = 0;
    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryComments;
    private int primaryPage = 1, pageCount3 = 1;

    private String replyContent = "", commentText = "", shareTitle = "", shareContent = "", shareImageUrl = "";
    private String shareLink = "";
    private int replyLimit = -1;
    private int status = 0;

    private ArrayList<Map<String, Object>> historyItems;

    ShareGridAdapter shareGridAdapter;
    Handler handler;

    ArrayList<String> imagePaths;
    StringBuilder stringBuilder;
    String resultText;

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive. If the activity has already been collected, the message is dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<SmallVideoDetailsActivity> activityRef;

        MessageHandler(SmallVideoDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                // 1 清空图片列表，2 回复图片失败
                switch (message.what) {
                    // Empties the image list, refreshes its adapter and records that the images
                    // were cleared.
                    case 1:
                        activity.imageItems.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.imagesCleared = true;
                        break;
                    // Records the failure before showing the toast, so the flag is set even if the
                    // toast is never seen.
                    case 2:
                        activity.replyImageFailed = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Appends the returned videos to videoList and never clears it, so each call adds to what is
     * already listed. The videoUrl argument is sent as the "times" parameter. Errors are ignored,
     * so nothing changes on failure.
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
                            // Prefixing with "" turns the code into text, so a numeric 200 and the
                            // string "200" both pass. A null value becomes "null" and fails the
                            // check.
                            String codeValue = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (codeValue.equals("200")) {
                                JSONObject dataobject = JsonUtils.getJSONObject(jsonObject, "data");
                                // A missing "list" key throws JSONException. The catch below
                                // swallows it, and nothing is added.
                                JSONArray listArray = dataobject.getJSONArray("list");
                                if (listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {
                                        // userType 0, 6 or 7 gets a fixed display name with an
                                        // empty title and certification. Type 2 gets its real name
                                        // fields, and types 1, 3 and 4 get the nickname. For any
                                        // other type, userName, jobTitle and certifyName keep the
                                        // values set for the previous item.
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
                                        // "sex" is optional and defaults to 0. Every other key
                                        // read below is required.
                                        if(listArray.getJSONObject(i).getJSONObject("user").has("sex")){
                                            userSex=listArray.getJSONObject(i).getJSONObject("user").getInt("sex");
                                        }else{
                                            userSex=0;
                                        }
                                        // If a required key is missing partway through, the items
                                        // already added stay in videoList. notifyDataSetChanged is
                                        // then skipped for them.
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
                                    // Runs only when at least one item arrived.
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
     * Requests one page of top-level replies for the given target with type "5". The results are
     * appended to historyItems and primaryComments, and neither list is cleared here, so reloading
     * page 1 means clearing both first.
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
                                // Set before the list is parsed, so primaryPage moves to page + 1
                                // even if a later item fails to parse. For example, page 2 leaves
                                // primaryPage at 3. pageCount3 takes the server's total page
                                // count.
                                primaryPage = page + 1;
                                pageCount3 = dataobject.getInt("pageCount");

                                ((TextView) view.findViewById(R.id.comment_num)).setText(dataobject.getInt("replyCount") + "条评论");


                                RelativeLayout nodata_Re = (RelativeLayout) view.findViewById(R.id.nodata_primary_re);
                                PullToRefreshScrollView scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
                                if (ParentRepListArray.length() > 0) {
                                    nodata_Re.setVisibility(View.GONE);
                                    for (int i = 0; i < ParentRepListArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("state", ParentRepListArray.getJSONObject(i).getBoolean("like"));
                                        map.put("num", ParentRepListArray.getJSONObject(i).getInt("likeCount"));
                                        // historyItems and primaryComments must stay
                                        // index-aligned, since like states are matched by
                                        // position. This entry is added before the user fields are
                                        // read. If one of those reads throws, historyItems ends up
                                        // one entry longer than primaryComments.
                                        historyItems.add(map);

                                        // replyLimit holds the user's type for this item. The
                                        // fields below carry profile data by type, under the names
                                        // as they stand. Any type not matched keeps the previous
                                        // item's values.
                                        replyLimit = ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("userType");
                                        // Type 2 uses trueName, jobTitleName, hospitalName,
                                        // clinic, stomaCertifyName and city.
                                        if (replyLimit == 2) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("trueName");
                                            commentText = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                            shareTitle = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("hospitalName");
                                            shareContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("clinic");
                                            shareImageUrl = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                            shareLink = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("city");
                                        } else if (replyLimit == 1 || replyLimit == 3) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            // The numeric level is stored as text.
                                            commentText = "" + ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("level");
                                            shareTitle = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaTypeName");
                                            shareContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("stomaTime");
                                            shareImageUrl = "";
                                            shareLink = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("city");


                                        } else if (replyLimit == 4) {
                                            replyContent = ParentRepListArray.getJSONObject(i).getJSONObject("user").getString("nickName");
                                            commentText = "" + ParentRepListArray.getJSONObject(i).getJSONObject("user").getInt("level");

                                            // The user's "type" picks one of three fixed labels,
                                            // with any value other than 1 or 2 falling to the last
                                            // one.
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


                                        // userType is read again from the JSON here and matches
                                        // replyLimit for the same item.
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
                                    // The adapter gets the like-state list before it refreshes, so
                                    // rows and their states line up.
                                    menuPopupHolder.setLikeStates(historyItems);
                                    menuPopupHolder.notifyDataSetChanged();
                                    // Only the first page scrolls back to the top. Later pages
                                    // keep the current position.
                                    if (page == 1) {
                                        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                                    }
                                } else {
                                    // An empty page shows the no-data view, even on a page after 1
                                    // when earlier replies are already listed.
                                    nodata_Re.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException jEx) {
                            ThrowableExtension.printStackTrace(jEx);
                        }
                    }
                });
    }





}
