/*
 * Runs the knowledge-base screen: a left ListView of tabs fetched from the server, and a
 * two-column grid of second-level entries that depends on the selected tab. Loading the tab list
 * also loads the first tab's news classes or video sets, and each tab click reloads the grid. Both
 * loaders clear and refill lists that the adapters hold by reference. Grid clicks, the search bar
 * and the ask button navigate by appending a bean to a singleton skip cache and then starting an
 * activity with no extras. A chained newbie guide runs on the first visible entry with a cached
 * user, and a LabelHolder event with label "1" rereads the user and rebuilds the screen.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.core.Controller;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.HealthInfoListSkipCache;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.store.SearchSkipCache;
import com.example.administrator.weihu.model.store.VideoListCache;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.HealthInfoListSkipBean;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.model.bean.RepositorySencondaryListEntity;
import com.example.administrator.weihu.model.bean.RepositoryTabListEntity;
import com.example.administrator.weihu.model.bean.SearchSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoListSkipBean;
import com.example.administrator.weihu.view.adapter.RepositorySecondaryAdapter;
import com.example.administrator.weihu.view.adapter.RepositoryTabAdapter;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.SearchActivity;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoListActivity;
import com.example.administrator.weihu.view.activity.video.VideoListActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库
 */
public class RepositoryFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView. These views are also the highlight targets of the
     * guide pages, so a guide must not run before binding.
     */
    @BindView(R.id.parent_lv)
    ListView parent_lv;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.ask_re)
    RelativeLayout ask_re;
    @BindView(R.id.search_re)
    RelativeLayout search_re;

    View rootView;
    /**
     * Set in onAttach and cleared in onDetach. Adapters, toasts, analytics calls and intents in
     * the click handlers and network callbacks all use it as their context.
     */
    protected Activity activity;
    /**
     * Writes the guide flag into the private preferences file "repositoryguideflag" under the key
     * "isFirst". It is written only when the last guide page of either chain is removed.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    RepositoryTabAdapter tabAdapter;
    private Gson gson;
    private DataCache userCache;
    /**
     * Read from DataCache under "userEntity" and may be null. Every branch that reads the user
     * type checks it first.
     */
    UserEntity user;
    private RepositorySecondaryAdapter secondaryAdapter;

    /**
     * Set to true once the views are bound and never reset. onVisibilityChanged uses it to ignore
     * calls that arrive before preferences and views exist.
     */
    private boolean viewCreated;//控件是否初始化

    private LayoutInflater inflater;
    private PopupWindow popupWindow;

    /**
     * Backs the tab adapter and is read by the tab click listener. It is cleared and refilled in
     * place so the adapter keeps the same list reference.
     */
    private List<RepositoryTabListEntity.DataBean> tabList = new ArrayList<>();
    /**
     * Filled by both loadNewsClassList and loadVideoSetList, so whichever response arrives last
     * decides what the grid shows.
     */
    List<RepositorySencondaryListEntity> secondaryList = new ArrayList<>();

    private boolean isFirstVisit = false;

    /**
     * Stays 0 until a loadInfoStatus response succeeds. onClick handles only the values 1, 2, -1
     * and 3.
     */
    private int infoStatus = 0;  //认证信息审核状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.repository_fragment, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        gson = new Gson();
        // The user is read once here; onMessageEvent rereads it when the label event arrives.
        userCache = DataCache.getInstance(activity);
        user = ((UserEntity) userCache.getAsObject("userEntity"));
        // onCreateView can run again on the same fragment instance when its view is recreated, and
        // EventBus throws if an already registered subscriber registers again. Unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = activity.getSharedPreferences("repositoryguideflag", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Runs after preferences are set up, and fires both requests before the adapters exist.
        setupViews();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabelHolder event) {
        // Only label "1" triggers work; any other label is ignored. Rereading the user before
        // setupViews makes the ask button visibility follow the new user type, and both lists are
        // fetched again.
        if (event.getLabel().equals("1")) {
            if (userCache == null) {
                userCache = DataCache.getInstance(activity);
            }
            user = ((UserEntity) userCache.getAsObject("userEntity"));
            setupViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; this cast throws ClassCastException otherwise.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
    /**
     * 首次进入且已有用户时显示引导
     */
    public void onVisibilityChanged(Boolean getVisible) {
        // The parameter is ignored. The flag is read on every call and defaults to true when it
        // was never written, so the guide is shown again on each call until a final guide page is
        // removed.
        if (viewCreated) {
            isFirstVisit = preferences.getBoolean("isFirst", true);
            if (isFirstVisit) {
                if (user != null) {
                    showRepositoryGuide();
                }
            }
        }
    }

    /**
     * The first page highlights the tab list. When it is removed, user type 2 goes to the doctor
     * page, and any other type goes to the child page and then the professor page. Both chains end
     * by writing isFirst as false. If the user has become null by then, the chain stops and the
     * flag stays true.
     */
    private void showRepositoryGuide() {
        NewbieGuide.with(getActivity())
                .setLabel("repository1")
                .alwaysShow(true)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLight(parent_lv,
                                        com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 100,
                                        10, (RelativeGuide) null)
                                .setLayoutRes(R.layout.repository_parent_guide)).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                if (user != null) {
                    if (user.getUserType() == 2) {
                        showDoctorGuide();
                    } else {
                        showChildGuide();
                    }
                }
            }
        }).show();
    }
    /**
     * Highlights the grid and then hands over to the professor page, which highlights the ask
     * button. That button is visible only for users whose type is not 2, which matches the branch
     * that leads here.
     */
    private void showChildGuide() {
        NewbieGuide.with(getActivity())
                .setLabel("repository2")
                .alwaysShow(true)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLight(recy,
                                        com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 40,
                                        20, (RelativeGuide) null)
                                .setLayoutRes(R.layout.repository_child_guide)).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                showProfessorGuide();
            }
        }).show();
    }
    /**
     * Last page of the non-doctor chain; it uses a circular highlight around the ask button.
     */
    private void showProfessorGuide() {
        NewbieGuide.with(getActivity())
                .setLabel("repository3")
                .alwaysShow(true)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLight(ask_re,
                                        com.app.hubert.guide.model.HighLight.Shape.CIRCLE, 20)
                                .setLayoutRes(R.layout.repository_professor_guide)).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                // Applied asynchronously. From then on onVisibilityChanged reads false and shows
                // no guide.
                editor.putBoolean("isFirst", false).apply();
            }
        }).show();
    }
    /**
     * Last and only extra page for user type 2. It highlights the grid with its own layout and
     * ends the chain the same way the professor page does.
     */
    private void showDoctorGuide() {
        NewbieGuide.with(getActivity())
                .setLabel("repository4")
                .alwaysShow(true)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLight(recy,
                                        com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 40,
                                        20, (RelativeGuide) null)
                                .setLayoutRes(R.layout.repository_child_guide_doc)).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                editor.putBoolean("isFirst", false).apply();
            }
        }).show();
    }

    /**
     * Both requests are asynchronous, so their callbacks run after this method has returned and
     * find tabAdapter and secondaryAdapter already assigned. Each call creates new adapters and
     * listeners over the same two lists.
     */
    private void setupViews() {
        //获取标签列表和认证状态
        loadTabList();
        loadInfoStatus();

        // INVISIBLE keeps the button's layout space, so the layout does not shift for type 2
        // users.
        if (user != null && user.getUserType() == 2) {
            ask_re.setVisibility(View.INVISIBLE);
        } else {
            ask_re.setVisibility(View.VISIBLE);
        }

        tabAdapter = new RepositoryTabAdapter(tabList, activity);
        parent_lv.setAdapter(tabAdapter);
        parent_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, final int position,
                    long id) {
                // A tab with skip 1 loads news classes and skip 2 loads video sets, both keyed by
                // the tab id as decimal text. Any other skip value leaves the grid unchanged but
                // still marks the tab as selected.
                if (tabList.get(position).getSkip() == 1) {
                    loadNewsClassList("" + tabList.get(position).getTabId());
                } else if (tabList.get(position).getSkip() == 2) {
                    loadVideoSetList("" + tabList.get(position).getTabId());

                }
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();
                // Sends one analytics event per position for the first six tabs only; positions 6
                // and above send none.
                if (position == 0) {
                    MobclickAgent.onEvent(activity, "70001");
                } else if (position == 1) {
                    MobclickAgent.onEvent(activity, "70002");
                } else if (position == 2) {
                    MobclickAgent.onEvent(activity, "70003");
                } else if (position == 3) {
                    MobclickAgent.onEvent(activity, "70004");
                } else if (position == 4) {
                    MobclickAgent.onEvent(activity, "70005");
                } else if (position == 5) {
                    MobclickAgent.onEvent(activity, "70006");
                }

            }
        });

        // Two columns laid out vertically. Items fill row by row, so five entries take three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(gridLayoutManager);
        secondaryAdapter = new RepositorySecondaryAdapter(activity, secondaryList);

        recy.setAdapter(secondaryAdapter);
        secondaryAdapter.setOnItemClickListener(new RepositorySecondaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Rows of type "1" come from the news loader and rows of type "2" from the video
                // loader; any other type does nothing on click.
                if (secondaryList.get(position).getType().equals("1")) {
                    //跳转新闻详情
                    if (secondaryList.get(position).getSkip()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "知识库");
                        MobclickAgent.onEventValue(activity, "20009", map, 1);
                        // Reads the cached list, appends to it and writes it back. The intent
                        // carries no extras, so the appended bean is the only data handed on from
                        // here.
                        List<HealthInfoDetailSkipBean> beanList2 = HealthInfoDetailSkipCache
                                .getInstance().getItems();
                        HealthInfoDetailSkipBean bean2 = new HealthInfoDetailSkipBean();
                        bean2.setFrom("知识库");
                        bean2.setId("" + secondaryList.get(position).getNewsId());
                        bean2.setForId("");
                        beanList2.add(bean2);
                        HealthInfoDetailSkipCache.getInstance().setItems(beanList2);
                        startActivity(new Intent(activity, HealthInfoDetailsActivity.class));
                    } else { //跳转新闻二级列表
                        List<HealthInfoListSkipBean> beanList = HealthInfoListSkipCache
                                .getInstance().getItems();
                        HealthInfoListSkipBean bean = new HealthInfoListSkipBean();
                        bean.setFrom("知识库");
                        bean.setId("" + secondaryList.get(position).getClassId());
                        bean.setForId("");
                        bean.setTitle(secondaryList.get(position).getTitle());
                        beanList.add(bean);
                        HealthInfoListSkipCache.getInstance().setItems(beanList);
                        startActivity(new Intent(activity, HealthInfoListActivity.class));
                    }

                } else if (secondaryList.get(position).getType().equals("2")) {
                    // Video sets always open the video list screen, keyed by the row's video id
                    // and title and using the same read, append and write-back pattern.
                    List<VideoListSkipBean> videobeanList = VideoListCache
                            .getInstance().getItems();
                    VideoListSkipBean videobean = new VideoListSkipBean();
                    videobean.setFrom("知识库");
                    videobean.setId("" + secondaryList.get(position).getVideoId());
                    videobean.setForId("");
                    videobean.setTitle(secondaryList.get(position).getTitle());
                    videobeanList.add(videobean);
                    VideoListCache.getInstance().setItems(videobeanList);
                    startActivity(new Intent(activity, VideoListActivity.class));
                }
            }
        });
    }

    /**
     * Both bound views share this handler, which dispatches on the clicked view id.
     */
    @OnClick({R.id.search_re, R.id.ask_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_re:
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "repository");
                MobclickAgent.onEventValue(activity, "10020", map, 1);
                // The search bean carries only its origin label; no query is passed.
                List<SearchSkipBean> beanList2 = SearchSkipCache
                        .getInstance().getItems();
                SearchSkipBean bean2 = new SearchSkipBean();
                bean2.setFrom("知识库");
                beanList2.add(bean2);
                SearchSkipCache.getInstance().setItems(beanList2);
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.ask_re:
                if (user != null) {
                    // User types 1, 3 and 4 may publish and type -1 is sent to login. Type 2, any
                    // other type, or a null user does nothing.
                    if (user.getUserType() == 1 || user.getUserType() == 3 || user.getUserType() == 4) {
                        Map<String, String> map3 = new HashMap<String, String>();
                        map3.put("type", "知识库进入");
                        MobclickAgent.onEventValue(activity, "10018", map3, 1);
                        // Users whose first info field equals the fixed supplier label are gated
                        // by infoStatus; all other allowed users go straight to publishing.
                        if (user.getUserInfoOne().equals("造口用品厂商")) {
                            // A status of 2 allows publishing, -1 or 3 opens the prompt popup, and
                            // 1 shows a toast. A status of 0, which is the value before the status
                            // response arrives, or any other value, does nothing.
                            if (infoStatus == 2) {
                                List<PublishAdvisorySkipBean> beanList3 = PublishAdvisoryCache
                                        .getInstance().getItems();
                                PublishAdvisorySkipBean bean3 = new PublishAdvisorySkipBean();
                                bean3.setFrom("知识库");
                                beanList3.add(bean3);
                                PublishAdvisoryCache.getInstance().setItems(beanList3);
                                startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                            } else if (infoStatus == -1 || infoStatus == 3) {
                                showBusinessStateTip("厂商");
                            } else if (infoStatus == 1) {
                                ToastUtil.getInstance(activity).show("审核期间无法操作");
                            }

                        } else {
                            List<PublishAdvisorySkipBean> beanList3 = PublishAdvisoryCache
                                    .getInstance().getItems();
                            PublishAdvisorySkipBean bean3 = new PublishAdvisorySkipBean();
                            bean3.setFrom("知识库");
                            beanList3.add(bean3);
                            PublishAdvisoryCache.getInstance().setItems(beanList3);
                            startActivity(new Intent(activity, PublishAdvisoryActivity.class));
                        }


                    } else if (user.getUserType() == -1) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        // Posted as a sticky event, so a subscriber that registers after this call
                        // still receives it.
                        EventBus.getDefault().postSticky(new CodeHolder("3"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取左侧标题列表的数据
     */
    private void loadTabList() {


        // tag(this) groups the request under this fragment so OkHttpUtils can look it up by tag.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/tabList")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // The numeric code is turned into text and compared with "200". The
                            // message is read but not used on this path.
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // The list is cleared only on success. onError is empty, so a
                                // failed request or a non-200 code leaves the old tabs in place.
                                tabList.clear();
                                RepositoryTabListEntity listEntity = gson.fromJson(object.toString(), RepositoryTabListEntity.class);
                                tabList.addAll(listEntity.getData());
                                tabAdapter.notifyDataSetChanged();
                                // Loads the first tab's children so the grid fills without a
                                // click. An empty tab list loads nothing, and the selected
                                // position is not changed here.
                                if (!tabList.isEmpty() && tabList.get(0).getSkip() == 1) {
                                    loadNewsClassList("" + tabList.get(0).getTabId());
                                } else if (!tabList.isEmpty() && tabList.get(0).getSkip() == 2) {
                                    loadVideoSetList("" + tabList.get(0).getTabId());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取新闻二级列表数据
     */
    private void loadNewsClassList(String parentId) {
        // parentId is the tab id as decimal text, appended to the query string.
        String url = "https://prod.m.service.example/app/topic/newsClassList?parentId=" + parentId;
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // Cleared before parsing, so the grid shows only this response's
                                // entries.
                                secondaryList.clear();
                                JSONObject dateOjebct = object.getJSONObject("data");
                                int length = dateOjebct.getJSONArray("newsClassList").length();
                                if (length > 0) {
                                    for (int i = 0; i < length; i++) {
                                        // Each news row is built from title, skip, classId and
                                        // newsId. The fifth argument is 0, the image is empty, the
                                        // type is "1" and the count is 0.
                                        secondaryList.add(new RepositorySencondaryListEntity(dateOjebct.getJSONArray("newsClassList").getJSONObject(i).getString("title"), dateOjebct.getJSONArray("newsClassList").getJSONObject(i).getBoolean("skip"), dateOjebct.getJSONArray("newsClassList").getJSONObject(i).getInt("classId"), dateOjebct.getJSONArray("newsClassList").getJSONObject(i).getInt("newsId"), 0, "", "1",0));
                                    }
                                }
                                secondaryAdapter.notifyDataSetChanged();
                            } else {
                                // A non-200 response shows the server's message as a toast and
                                // leaves the list as it was.
                                ToastUtil.getInstance(activity).show(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取视频二级列表的数据
     */
    private void loadVideoSetList(String tabId) {
        String url = "https://prod.m.service.example/app/video/setList?tabId=" + tabId;
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                secondaryList.clear();
                                JSONObject dateOjebct = object.getJSONObject("data");
                                int length = dateOjebct.getJSONArray("videoSetList").length();
                                if (length > 0) {
                                    for (int i = 0; i < length; i++) {
                                        // Each video row has skip true and zeros in the two news
                                        // id positions. The set's classId goes in the fifth
                                        // argument, followed by the image, type "2" and the set's
                                        // count.
                                        secondaryList.add(new RepositorySencondaryListEntity(dateOjebct.getJSONArray("videoSetList").getJSONObject(i).getString("title"), true, 0, 0, dateOjebct.getJSONArray("videoSetList").getJSONObject(i).getInt("classId"), dateOjebct.getJSONArray("videoSetList").getJSONObject(i).getString("image"), "2",dateOjebct.getJSONArray("videoSetList").getJSONObject(i).getInt("count")));
                                    }
                                }
                                secondaryAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(activity).show(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取认证信息审核状态
     */
    private void loadInfoStatus() {


        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/getInfoStatus")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object, "code") + "";
                            String message = JsonUtils.getString(object, "message");
                            if (code.equals("200")) {
                                // The data field is read as an int. Non-200 or failed responses
                                // keep the previous value.
                                infoStatus = JsonUtils.getInt(object, "data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 业务状态提示
     */
    private void showBusinessStateTip(String type) {
        // Opens a full-screen, focusable popup with a transparent background, centred over the ask
        // button, so outside touches dismiss it.
        inflater = LayoutInflater.from(getActivity());
        View promptView = inflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(ask_re, Gravity.CENTER, 0, 0);
        TextView cancelText = (TextView) promptView.findViewById(R.id.cancel_tv);
        TextView goText = (TextView) promptView.findViewById(R.id.go_tv);
        ImageView closeImg = (ImageView) promptView.findViewById(R.id.close_img);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The type argument picks the target screen: "医护" opens the personal info screen, and
        // anything else opens the brand info screen. The only caller passes "厂商", so the brand
        // branch is taken. Empty image lists and a fromtype of "1" go with the intent.
        goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                if (type.equals("医护")) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putStringArrayListExtra("qulificationBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", list);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }

                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView. Unregistering here rather than on view
        // destruction keeps label events arriving while the fragment is alive.
        EventBus.getDefault().unregister(this);
    }
}
