package com.example.administrator.weihu.view.activity.my;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoCommentAdapter;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoDetailsActivity extends Activity {
    private SmallVideoCommentAdapter actionDialog;
    ShareGridAdapter shareAdapter;
    private int nextPage = 1;
    private int pageCount = 1;
    /**
     * These fields are scratch values for one child reply, rewritten on each loop pass before the
     * entity is built. A userType that matches no branch below leaves the values from the previous
     * reply in place.
     */
    private String replierName = "";
    private int replierUserType = -1;
    private String nickname = "";
    private String avatarUrl = "";
    private String phone = "";
    private String address = "";
    private String replierCity = "";
    private String coverUrl = "";
    private int replierId = 0;
    private int parentReplyId = 0;
    private int authorType = 0;
    private int authorId = 0;
    Handler handler;
    /**
     * Replies are only appended here, one entity per reply in server order. Loading a page never
     * clears the list.
     */
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryComments;
    StringBuilder replyBuilder;
    String replyContent;
    /**
     * Each map holds one reply's like state, in the same order as secondaryComments.
     */
    private ArrayList<Map<String, Object>> childReplyMaps;

    // Message 1 resets the picked reply images, message 2 reports a failed image reply.
    static class ActivityHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the activity. Once the activity
         * is collected, messages are dropped.
         */
        WeakReference<SmallVideoDetailsActivity> activityRef;

        ActivityHandler(SmallVideoDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                // Codes other than 1 and 2 are passed to the base handler without touching the
                // activity.
                if (msg.what != 1) {
                    if (msg.what == 2) {
                        // Re-enables replying so the user can try again after the failure.
                        activity.canReply = true;
                        ToastUtil.getInstance(activity).show("\u56de\u590d\u56fe\u7247\u5931\u8d25");
                    }
                    super.handleMessage(msg);
                    return;
                }
                activity.imageItems.clear();
                activity.imageAdapter.notifyDataSetChanged();
                activity.isReady = true;
            }
            super.handleMessage(msg);
        }
    }

    // Loads one page of child replies of a reply, shows the parent reply in itemView and adds the replies to the list.
    private void loadChildReplies(int parentId, final int page, int replyId, final View itemView) {
        String url = "http://prod.m.app-service.example/app/common/childRepList";
        String type = "5";
        // The method's parentId is sent as "targetId" and its replyId as "parentId", with "type"
        // always "5"; keep this mapping if the parameters are renamed.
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
                    // Appending "" makes the check a text comparison, so the code must read
                    // exactly "200".
                    String code = JsonUtils.getInt(jsonObject1, "code") + "";
                    JsonUtils.getString(jsonObject1, "message");
                    if (code.equals("200")) {
                        JSONObject object = JsonUtils.getJSONObject(jsonObject1, "data");
                        JSONArray public_signallist = object.getJSONArray("childRepList");
                        // Paging advances before any view is filled, so nextPage and pageCount
                        // keep the new values even if a later key is missing and the catch below
                        // runs. Example: loading page 2 sets nextPage to 3.
                        SmallVideoDetailsActivity.this.nextPage = page + 1;
                        SmallVideoDetailsActivity.this.pageCount = object.getInt("pageCount");
                        ((TextView) itemView.findViewById(com.example.administrator.weihu.R.id.comment_num)).setText(object.getInt("count") + "\u6761\u56de\u590d");
                        ImageView userimg = (ImageView) itemView.findViewById(com.example.administrator.weihu.R.id.user_img);
                        ImageView coverimg = (ImageView) itemView.findViewById(com.example.administrator.weihu.R.id.content_img);
                        RequestOptions options = new RequestOptions().placeholder(com.example.administrator.weihu.R.mipmap.userimgpreloadsix);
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
                        // The parent reply's author feeds the header, and authorId is handed to
                        // every child entity built below.
                        JSONObject object2 = object.getJSONObject("parentRep");
                        JSONObject object3 = object2.getJSONObject("user");
                        SmallVideoDetailsActivity.this.authorType = object3.getInt("userType");
                        SmallVideoDetailsActivity.this.authorId = object3.getInt("userId");
                        // Each user-type branch sets the header views the way it needs them. A
                        // userType outside 0, 1, 2, 3, 4, 6 and 7 changes none of these views, so
                        // they keep what an earlier bind left.
                        if (object3.getInt("userType") == 2) {
                            if (object3.getString("icon").equals("")) {
                                userimg.setImageResource(com.example.administrator.weihu.R.mipmap.toux);
                            } else {
                                // Loads started with the activity are tied to its lifecycle in
                                // Glide, while the branches that use the application context are
                                // not.
                                Glide.with(SmallVideoDetailsActivity.this).load(object3.getString("icon")).apply(options2).into(userimg);
                            }
                            // setText runs through the view's filters, so a name longer than 6
                            // characters is cut to 6. Other user types set a 15-character filter;
                            // each branch must set its own because itemView is shared.
                            nametv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                            nametv.setText(object3.getString("trueName"));
                            leveltv.setVisibility(View.GONE);
                            stoma_ll.setVisibility(View.VISIBLE);
                            typetv.setText(object3.getString("jobTitleName"));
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
                            if (object3.getString("clinic").equals("")) {
                                // Divider v1 appears only when there is a clinic value to
                                // separate.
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
                            // Only type 1 shows divider v1. All other types hide it.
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
                            // itemView can be bound again for another user type, so this branch
                            // clears the text left by the others.
                            datetv.setText("");
                            nametv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.lightred));
                            stomatv.setTextColor(SmallVideoDetailsActivity.this.getResources().getColor(com.example.administrator.weihu.R.color.lightred));
                        }
                        // This reads the same "user" object as authorId, so replierId always
                        // equals authorId after a successful parse.
                        SmallVideoDetailsActivity.this.replierId = object2.getJSONObject("user").getInt("userId");
                        SmallVideoDetailsActivity.this.parentReplyId = object2.getInt("replyId");
                        timetv.setText(object2.getString("replyTime"));
                        commenttv.setText(object2.getInt("replyCount") + "");
                        liketv.setText(object2.getInt("likeCount") + "");
                        // contentType 1 holds text in "content" and 3 holds an image URL. Any
                        // other value leaves both views as they were.
                        if (object2.getInt("contentType") == 1) {
                            coverimg.setVisibility(View.GONE);
                            contenttv.setVisibility(View.VISIBLE);
                            contenttv.setText(object2.getString("content"));
                        } else if (object2.getInt("contentType") == 3) {
                            coverimg.setVisibility(View.VISIBLE);
                            contenttv.setVisibility(View.GONE);
                            Glide.with(SmallVideoDetailsActivity.this).load(object2.getString("content")).apply(new RequestOptions().placeholder(com.example.administrator.weihu.R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL)).into(coverimg);
                        }
                        // An empty page shows the no-data view and leaves the adapter untouched.
                        if (public_signallist.length() > 0) {
                            nodata_re.setVisibility(View.GONE);
                            for (int i = 0; i < public_signallist.length(); i++) {
                                // "state" holds the reply's like flag and "num" its like count.
                                // The adapter reads these per row.
                                Map<String, Object> linkedHashMap = new HashMap<>();
                                linkedHashMap.put("state", public_signallist.getJSONObject(i).getBoolean("like"));
                                linkedHashMap.put("num", public_signallist.getJSONObject(i).getInt("likeCount"));
                                // Each reply adds exactly one map here and one entity below, so
                                // index i in childReplyMaps matches index i in secondaryComments;
                                // add or remove entries in both together.
                                SmallVideoDetailsActivity.this.childReplyMaps.add(linkedHashMap);
                                SmallVideoDetailsActivity.this.replierUserType = public_signallist.getJSONObject(i).getJSONObject("user").getInt("userType");
                                if (SmallVideoDetailsActivity.this.replierUserType == 2) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("trueName");
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getString("jobTitleName");
                                    SmallVideoDetailsActivity.this.avatarUrl = public_signallist.getJSONObject(i).getJSONObject("user").getString("hospitalName");
                                    SmallVideoDetailsActivity.this.phone = public_signallist.getJSONObject(i).getJSONObject("user").getString("clinic");
                                    SmallVideoDetailsActivity.this.address = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaCertifyName");
                                    SmallVideoDetailsActivity.this.replierCity = public_signallist.getJSONObject(i).getJSONObject("user").getString("city");
                                    // For this type the followed user's real name is used. The
                                    // other types use the followed user's nickName.
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("trueName");
                                } else if (SmallVideoDetailsActivity.this.replierUserType == 1 || SmallVideoDetailsActivity.this.replierUserType == 3) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    // Level is stored as text because the entity takes it in a
                                    // String slot.
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                    SmallVideoDetailsActivity.this.avatarUrl = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaTypeName");
                                    SmallVideoDetailsActivity.this.phone = public_signallist.getJSONObject(i).getJSONObject("user").getString("stomaTime");
                                    SmallVideoDetailsActivity.this.address = "";
                                    SmallVideoDetailsActivity.this.replierCity = public_signallist.getJSONObject(i).getJSONObject("user").getString("city");
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("nickName");
                                } else if (SmallVideoDetailsActivity.this.replierUserType == 4) {
                                    SmallVideoDetailsActivity.this.replierName = public_signallist.getJSONObject(i).getJSONObject("user").getString("nickName");
                                    SmallVideoDetailsActivity.this.nickname = public_signallist.getJSONObject(i).getJSONObject("user").getInt("level") + "";
                                    // Type 1 and 2 each map to a fixed label, and any other type
                                    // gets the third label, matching the header logic above.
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
                                    // Official accounts carry no profile details, so every slot is
                                    // cleared to keep values from the previous reply out.
                                    SmallVideoDetailsActivity.this.nickname = "";
                                    SmallVideoDetailsActivity.this.avatarUrl = "";
                                    SmallVideoDetailsActivity.this.phone = "";
                                    SmallVideoDetailsActivity.this.address = "";
                                    SmallVideoDetailsActivity.this.replierCity = "";
                                    SmallVideoDetailsActivity.this.coverUrl = public_signallist.getJSONObject(i).getJSONObject("followUser").getString("nickName");
                                }
                                // Arguments are positional and must follow the entity constructor:
                                // userId, userType, icon, the six scratch values, reply time,
                                // content, like count, reply id, content type, like flag, followed
                                // user's id and the parent author's id.
                                SmallVideoDetailsActivity.this.secondaryComments.add(new SmallVideoDetailsSecondaryListEntity(public_signallist.getJSONObject(i).getJSONObject("user").getInt("userId"), public_signallist.getJSONObject(i).getJSONObject("user").getInt("userType"),
                                        public_signallist.getJSONObject(i).getJSONObject("user").getString("icon"), SmallVideoDetailsActivity.this.replierName, SmallVideoDetailsActivity.this.nickname, SmallVideoDetailsActivity.this.avatarUrl, SmallVideoDetailsActivity.this.phone, public_signallist.getJSONObject(i)
                                                .getString("replyTime"), public_signallist.getJSONObject(i).getString("content"), public_signallist.getJSONObject(i).getInt("likeCount"), public_signallist.getJSONObject(i).getInt("replyId"), public_signallist.getJSONObject(i)
                                        .getInt("contentType"),
                                        public_signallist.getJSONObject(i).getBoolean("like"),
                                        SmallVideoDetailsActivity.this.address, SmallVideoDetailsActivity.this.replierCity, SmallVideoDetailsActivity.this.coverUrl,
                                        public_signallist.getJSONObject(i).getJSONObject("followUser").getInt("userId"),
                                        SmallVideoDetailsActivity.this.authorId));
                            }
                            // The adapter gets the whole accumulated list, so every page loaded so
                            // far is shown, not only this one.
                            SmallVideoDetailsActivity.this.actionDialog.setData(SmallVideoDetailsActivity.this.childReplyMaps);
                            SmallVideoDetailsActivity.this.actionDialog.notifyDataSetChanged();
                            // Only the first page scrolls to the top, so loading later pages keeps
                            // the reader's position.
                            if (page == 1) {
                                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                            }
                        } else {
                            nodata_re.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the exception is only logged. Views set before the failing
                    // key keep their new values.
                    e.printStackTrace();
                }
            }
        });
    }
}
