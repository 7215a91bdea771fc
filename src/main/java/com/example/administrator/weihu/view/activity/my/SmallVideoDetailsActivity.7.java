package com.example.administrator.weihu.view.activity.my;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.CommentAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoDetailsAdapter;
import com.example.administrator.weihu.view.adapter.SmallVideoCommentAdapter;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * Shows small-video details, with a full-screen popup for primary comments and another for the
 * replies to one of them. Each popup pages its list with pull-up.
 */
public class SmallVideoDetailsActivity extends Activity {
    /** 二级评论弹窗的根布局 */
    private View anchorView;
    private LayoutInflater mInflater;
    /** 点赞提示弹窗 */
    private PopupWindow commentPopup;
    /** 二级评论弹窗 */
    private PopupWindow secondaryPopup;
    /** 一级评论弹窗 */
    private PopupWindow commentPopup2;
    private CommentAdapter menuPopupHolder;
    private SmallVideoCommentAdapter actionDialog;
    ShareGridAdapter shareAdapter;
    @BindView(R.id.back_img)
    ImageView back_img;
    private SmallVideoDetailsAdapter adapter;
    /** 入口标识，返回时使用 */
    private String from;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int userSex;
    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();
    /** 视频作者名称 */
    private String userName = "";
    /** 当前滚动到视频列表哪个位置 */
    private int currentIndex = 0;
    /** 当前主评论区拉取到的页码 */
    private int primaryPage = 1;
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
    Handler handler;
    private String jobTitle;
    private String certifyName;
    private ArrayList<SmallVideoDetailsPrimaryListEntity> primaryComments;
    private ArrayList<SmallVideoDetailsSecondaryListEntity> secondaryComments;
    ArrayList<String> imagePaths;
    StringBuilder contentBuilder;
    String content;
    private ArrayList<Map<String, Object>> childReplyMaps;
    private ArrayList<Map<String, Object>> historyItems;
    private View.OnClickListener primaryClickListener;
    private View.OnClickListener secondaryClickListener;
    private View.OnClickListener dismissClickListener;

    /**
     * 使用静态内部类 + 弱引用持有 Activity 的消息处理器。
     */
    static class ActivityHandler extends Handler {
        /**
         * A weak reference lets a message still queued after the activity is gone run without
         * keeping that activity in memory.
         */
        WeakReference<SmallVideoDetailsActivity> activityRef;

        ActivityHandler(SmallVideoDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then dropped without
            // touching any state.
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // 清空回复图片列表
                        activity.imageItems.clear();
                        activity.menuAdapter.notifyDataSetChanged();
                        activity.isReady = true;
                        break;
                    case 2:
                        // 允许继续回复
                        activity.canReply = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /** 请求视频详情 */
    private void loadVideoDetail(int smallVideoId) {
        OkHttpUtils.get()
                .tag(this)
                .url("http://prod.m.shortvideo.example/app/smallVideo/commonDetail")
                .addParams("smallVideoId", smallVideoId + "")
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so videoList simply stays as it was.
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
                            // The integer code is turned into a string before comparing with
                            // "200". Any other code, like a failed request, leaves videoList
                            // unchanged with no message to the user.
                            String result = JsonUtils.getInt(jsonObject, "code") + "";
                            if (result.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                JSONObject userobject = dataObject.getJSONObject("smallVideoDetail").getJSONObject("user");
                                // userType 0, 6 and 7 get a fixed display name and empty job title
                                // and certification. Type 2 reads trueName, jobTitleName and
                                // stomaCertifyName. Types 1, 3 and 4 read nickName. For any other
                                // type, userName, jobTitle and certifyName keep their values from
                                // the previous response.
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
                                // "sex" is the only optional user field here and defaults to 0.
                                // Every other field is read with getX, which throws a
                                // JSONException when it is missing. That is caught below, so no
                                // entry is added.
                                if (userobject.has("sex")) {
                                    userSex = userobject.getInt("sex");
                                } else {

                                    userSex = 0;
                                }
                                // Each successful response appends one entry; earlier entries in
                                // videoList are kept, never replaced.
                                videoList.add(new SmallVideoDetailsEntity(dataObject.getJSONObject("smallVideoDetail").getInt("id"), userobject.getString("icon"), userobject.getInt("userId")
                                        , userName, dataObject.getJSONObject("smallVideoDetail").getBoolean("followStatus")
                                        , dataObject.getJSONObject("smallVideoDetail").getString("title"), dataObject.getJSONObject("smallVideoDetail").getString("url")
                                        , dataObject.getJSONObject("smallVideoDetail").getInt("like"), dataObject.getJSONObject("smallVideoDetail").getInt("replyCount")
                                        , dataObject.getJSONObject("smallVideoDetail").getBoolean("likeStatus"), dataObject.getJSONObject("smallVideoDetail").getBoolean("collectionStatus")
                                        , dataObject.getJSONObject("smallVideoDetail").getString("image"), userobject.getInt("userType"), jobTitle, certifyName,
                                        userobject.getString("imId"), 1, userSex));
                                adapter.notifyDataSetChanged();
                                // This scrolls to currentIndex, not to the entry just appended.
                                recy.smoothScrollToPosition(currentIndex);


                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }

    /**
     * Reports a view of the video. Neither success nor failure changes anything in this activity.
     */
    private void addVideoHot(int smallVideoId) {
        OkHttpUtils.post()
                .tag(this)
                .url("http://prod.m.shortvideo.example/app/smallVideo/addHot")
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
        switch (view.getId()) {
            case R.id.back_img:
                // Leaving is routed by the entry marker in from.
                navigateAfterSkip(from);
                break;
        }
    }

    /**
     * 显示 主评论（一级评论）弹窗。
     */
    private void showPrimaryPopup() {
        mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.test_video_on_demand_popuwindow, null);
        commentPopup2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 可点击业务窗体以外区域关闭PopupWindow
        commentPopup2.setBackgroundDrawable(new ColorDrawable());
        // 设置外部区域是否可触摸
        commentPopup2.setOutsideTouchable(true);
        // 设置 PopupWindow 可获得焦点
        commentPopup2.setFocusable(true);
        // The keyboard may open for the input field, and the window is panned rather than resized
        // so the input row stays visible.
        commentPopup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        TextView sendbtn = (TextView) view.findViewById(R.id.talktv);
        ImageView backIV = (ImageView) view.findViewById(R.id.close_img);
        ImageView imgadd = (ImageView) view.findViewById(R.id.imgadd);
        ImageView imgemj = (ImageView) view.findViewById(R.id.imgemoj);

        // 下拉刷新上拉加载更多
        final PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);

        // The adapters below are given these same list objects, so they are cleared in place
        // rather than reassigned. This way a reopened popup does not show the comments of the
        // previous video.
        primaryComments.clear();
        historyItems.clear();

        // currentIndex must be a valid position in videoList; with an empty list this throws
        // before the popup is built.
        final int video_id = videoList.get(currentIndex).getId();
        loadPrimaryReplies(video_id, 1, view);


        // Scrolling is turned off so the surrounding PullToRefreshScrollView owns the gesture. Its
        // pull from the end is what triggers loading the next page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滑动
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to primaryComments itself; replacing that field with a new
        // list would detach it from the adapter.
        menuPopupHolder = new CommentAdapter(this, primaryComments, primaryClickListener);//小视频悬浮层
        recyclerView.setAdapter(menuPopupHolder);

        menuPopupHolder.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // This builds a new secondaryPopup and must run before it is shown. The activity's
                // back_img only supplies the window to attach to; with MATCH_PARENT and CENTER the
                // popup covers the screen.
                showSecondaryPopup(postion);
                secondaryPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
        });


        // Only pull-up is enabled, so the empty pull-down handler is never reached.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置是否下拉或是上拉


        ScrollView refreshableView = pullToRefreshScrollView.getRefreshableView();
        // The view is freshly inflated, so the list starts at the top.
        refreshableView.smoothScrollTo(0, 0);
        ILoadingLayout loadingLayoutProxyhead = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
        // Empty labels hide the library's default header and footer texts.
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

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                if (primaryPage <= pageCount3)
                    loadPrimaryReplies(videoList.get(currentIndex).getId(), primaryPage, view);
                // handler must be set before the user can pull up here.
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
                // The popup root view is passed along with the content kind and the comment level
                // ("一级"). The secondary popup passes "二级" through the same call.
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
        // anchorView is a field and is overwritten each time a secondary popup opens. Listeners
        // below read the field, not a local copy.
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
        // This local back_img shadows the activity field. In this method it is the popup's close
        // button, while the activity's back_img is used only as the anchor in showPrimaryPopup.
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
        // position must index primaryComments. The first page uses the parent id read now; each
        // pull-up reads primaryComments.get(position) again.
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

                // authorId and authorType both 0 means no author is known, and the tap does
                // nothing. authorType 2 opens the expert page, and every other value opens the
                // patient page.
                if (authorId == 0 && authorType == 0) {

                } else {
                    if (authorType == 2) {

                        // The skip bean is added to the shared store's list and written back
                        // before startActivity, so it is in place when the next screen starts.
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
        OkHttpUtils.post()
                .tag(this)
                .url("http://prod.m.shortvideo.example/app/common/addRepLike")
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
                                // A positive score is shown in the tip; for example, score 5 gives
                                // "点赞成功,+5积分". A score of 0 or below shows only "点赞成功".
                                if (dataObject.getInt("score") > 0) {
                                    // showTipPopup must create commentPopup before showAtLocation
                                    // is called on it.
                                    showTipPopup("点赞成功,+" + dataObject.getInt("score") + "积分");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    showTipPopup("点赞成功");
                                    commentPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                // On a non-200 code the server's message is shown via the
                                // application context.
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this.getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }


}
