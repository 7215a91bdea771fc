/*
 * Builds the consultation home screen: one GET request fills five in-memory lists (experts,
 * answered cases, unanswered cases, doctor talk topics and thanks notes) that four adapters
 * display, and click handlers open the matching screens. onAttach must run before onCreateView,
 * because the host activity it stores is used to read the cached user and to build every adapter.
 * Navigation passes its parameters by appending a skip bean to a singleton cache's item list just
 * before startActivity. The lists are cleared and refilled in place on each response, so the
 * adapters holding them pick up new data on notifyDataSetChanged. Pull-down repeats the request;
 * pull-up only ends the refresh animation.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.AdvisoryProblemListCache;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.AdvisoryDoctorTalkListEntity;
import com.example.administrator.weihu.model.bean.AdvisoryHomepageEntity;
import com.example.administrator.weihu.model.bean.AdvisoryProblemListSkipBean;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.ExpertListAdapter;
import com.example.administrator.weihu.view.adapter.AdvisoryDoctorAdapter;
import com.example.administrator.weihu.view.adapter.UnfoldThanksNoteAdapter;
import com.example.administrator.weihu.view.adapter.AllAdvisoryListAdapter;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryDetailsActivity;
import com.example.administrator.weihu.view.activity.advisory.AdvisoryProblemListActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertListActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPointActivity;
import com.example.administrator.weihu.view.activity.advisory.PublishAdvisoryActivity;
import com.example.administrator.weihu.view.activity.advisory.ThanksNoteListActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询主页Fragment
 */
public class AdvisoryHomepageFragment extends Fragment {

    View rootView;
    /**
     * Set in onAttach and cleared in onDetach; the response callback checks it for null so a reply
     * that arrives after detach touches no views.
     */
    protected Activity hostActivity;

    /**
     * Data part of the most recent response whose code was 200; replaced on every such response
     * and never cleared otherwise.
     */
    AdvisoryHomepageEntity.DataBean homepageData;
    @BindView(R.id.solve_ll)
    LinearLayout solve_ll;
    @BindView(R.id.unsolve_ll)
    LinearLayout unsolve_ll;
    @BindView(R.id.solve)
    TextView solve;
    @BindView(R.id.solve_tv)
    TextView solve_tv;
    @BindView(R.id.unsolve)
    TextView unsolve;
    @BindView(R.id.unsolve_tv)
    TextView unsolve_tv;

    @BindView(R.id.recyclerview_expert)
    RecyclerView recyclerview_expert;

    /**
     * One map per recommended professor, keyed img, name, hospital, clinic, userId, itemId, intro,
     * jobTitleName and stomaCertifyName; userId is stored as a String, which the expert click
     * listener reads back with toString.
     */
    private ArrayList<Map<String, Object>> expertList = new ArrayList<>();
    private AllAdvisoryListAdapter problemAdapter;
    /**
     * Answered cases as maps with title, type and itemId; shown in listview_problem only after the
     * answered tab is tapped.
     */
    private ArrayList<Map<String, Object>> replyCaseList = new ArrayList<>();
    /**
     * Unanswered cases in the same map shape; this list backs the problem adapter first, matching
     * solvedSelected starting false.
     */
    private ArrayList<Map<String, Object>> nobodyCaseList = new ArrayList<>();
    @BindView(R.id.listview_problem)
    ListView listview_problem;
    @BindView(R.id.listview_note)
    ListView listview_note;
    /**
     * Thanks notes, one map per comment in the response; professorUserId is the key the note click
     * listener uses to open the professor's home page.
     */
    private ArrayList<Map<String, Object>> noteList = new ArrayList<>();

    private Gson gson;
    /**
     * False until the answered tab is tapped; the problem click listener uses it to decide whether
     * a row position indexes replyCaseList or nobodyCaseList, so it must always match the list the
     * current problem adapter wraps.
     */
    private boolean solvedSelected;
    private ExpertListAdapter expertAdapter;
    @BindView(R.id.thanksNum_tv)
    TextView thanksNum_tv;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.nodata_ll)
    RelativeLayout nodata_ll;
    @BindView(R.id.advisory_re)
    RelativeLayout advisory_re;
    @BindView(R.id.more_tv)
    TextView more_tv;

    /**
     * Read once from the data cache in onCreateView; a user type of -1 is treated as not logged in
     * when the consult entry is tapped.
     */
    UserEntity currentUser;

    @BindView(R.id.recy_point)
    RecyclerView recy_point;
    List<AdvisoryDoctorTalkListEntity> doctorTalkList = new ArrayList<>(); //医友说列表
    private AdvisoryDoctorAdapter talkAdapter;

    @BindView(R.id.problem_more)
    TextView problem_more;
    @BindView(R.id.doclist_more)
    TextView doclist_more;

    @BindView(R.id.expert_more)
    TextView expert_more;

    @BindView(R.id.thankslist_more)
    TextView thankslist_more;

    @BindView(R.id.problem_re)
    RelativeLayout problem_re;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.advisory_homepage_fragment, null);
        ButterKnife.bind(this, rootView);
        // Depends on hostActivity already being set, which holds because onAttach runs before
        // onCreateView.
        userCache = DataCache.getInstance(hostActivity);
        currentUser = (UserEntity)userCache.getAsObject("userEntity");
        gson = new Gson();
        // Must come after ButterKnife.bind, since initContent configures the bound views directly.
        initContent();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is always hosted by an Activity; any other Context type
        // would throw here.
        hostActivity = (Activity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    //是否是专家
    private boolean isProfessor;
    /**
     * Also used when the server answers -100, to drop the cached userEntity before sending the
     * user to login.
     */
    private DataCache userCache;
    private UnfoldThanksNoteAdapter noteAdapter;

    private void initContent() {
        // The request is sent before the adapters below are created; this works because the
        // callback runs later, after initContent has built all four adapters that onResponse
        // notifies.
        requestHomepage();
        initRefresh();
        //获取推荐专家列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        // Horizontal layout so the recommended experts scroll sideways inside the vertical page.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_expert.setLayoutManager(linearLayoutManager);
        //添加适配器
        expertAdapter = new ExpertListAdapter(hostActivity, expertList);
        recyclerview_expert.setAdapter(expertAdapter);
        //设置item点击监听
        expertAdapter.setItemClickListener(new ExpertListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records an analytics event with a type label before navigating; the label is the
                // only value that distinguishes this entry point.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "咨询主页-专家");
                MobclickAgent.onEventValue(hostActivity, "30009", map, 1);
                // Parameters travel through the ExpertHomeCache singleton rather than Intent
                // extras: the current item list is fetched, one bean is appended and the list is
                // stored back before the activity starts.
                List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                expertHomeSkipBean.setFrom("咨询");
                expertHomeSkipBean.setId("");
                // Position comes straight from the RecyclerView and indexes expertList, the list
                // the expert adapter was built with.
                expertHomeSkipBean.setUserId(expertList.get(position).get("userId").toString());
                items.add(expertHomeSkipBean);
                ExpertHomeCache.getInstance().setItems(items);
                startActivity(new Intent(hostActivity, ExpertPersonalHomePageActivity.class));
            }
        });

        //获取专家说列表
       LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(hostActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recy_point.setLayoutManager(linearLayoutManager1);
        // Keeps up to three off-screen item views cached so they are not rebound on every scroll.
        recy_point.setItemViewCacheSize(3);
        //添加适配器
        talkAdapter = new AdvisoryDoctorAdapter(hostActivity, doctorTalkList);
        recy_point.setAdapter(talkAdapter);

        //问题列表
        problemAdapter = new AllAdvisoryListAdapter(nobodyCaseList, hostActivity);
        listview_problem.setAdapter(problemAdapter);
        listview_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch mirrors the tab state so position i is looked up in the same list the
                // adapter is showing; both paths push a detail skip bean carrying the case itemId
                // and differ only in the analytics label and source list.
                if (solvedSelected) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "咨询界面-已解答");
                    MobclickAgent.onEventValue(hostActivity, "30008", map, 1);
                    List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
                    AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                    advisoryDetailSkipBean.setFrom("咨询");
                    // itemId was stored as a String from the case id, so toString returns the id
                    // unchanged.
                    advisoryDetailSkipBean.setId(replyCaseList.get(i).get("itemId").toString());
                    advisoryDetailSkipBean.setForId("");
                    items.add(advisoryDetailSkipBean);
                    AdvisoryDetailCache.getInstance().setItems(items);
                    startActivity(new Intent(hostActivity, AdvisoryDetailsActivity.class));
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "咨询界面-待解答");
                    MobclickAgent.onEventValue(hostActivity, "30008", map, 1);
                    List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
                    AdvisoryDetailSkipBean advisoryDetailSkipBean = new AdvisoryDetailSkipBean();
                    advisoryDetailSkipBean.setFrom("咨询");
                    advisoryDetailSkipBean.setId(nobodyCaseList.get(i).get("itemId").toString());
                    advisoryDetailSkipBean.setForId("");
                    items.add(advisoryDetailSkipBean);
                    AdvisoryDetailCache.getInstance().setItems(items);
                    startActivity(new Intent(hostActivity, AdvisoryDetailsActivity.class));
                }
            }
        });

        //咨询感谢帖列表
        noteAdapter = new UnfoldThanksNoteAdapter(noteList, hostActivity);
        listview_note.setAdapter(noteAdapter);
        listview_note.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A thanks-note row opens the home page of the professor that note is about, using
                // the professorUserId captured from the response.
                List<ExpertHomeSkipBean> items = ExpertHomeCache.getInstance().getItems();
                ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                expertHomeSkipBean.setFrom("咨询");
                expertHomeSkipBean.setId("");
                expertHomeSkipBean.setUserId(noteList.get(position).get("professorUserId").toString());
                items.add(expertHomeSkipBean);
                ExpertHomeCache.getInstance().setItems(items);
                startActivity(new Intent(hostActivity, ExpertPersonalHomePageActivity.class));
            }
        });
    }

    private void initRefresh() {
        // Both pull directions are enabled, but only pulling down reloads data; pulling up just
        // triggers the completion timer.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);//设置模式，上下拉刷新
        ScrollView sv = scrollView.getRefreshableView();
        // Starts the inner ScrollView at the top.
        sv.smoothScrollTo(0, 0);

        //下拉刷新时的布局设置
        ILoadingLayout refreshingLabelLayout = scrollView.getLoadingLayoutProxy(true, false);
        refreshingLabelLayout.setPullLabel("下拉刷新");//刚下拉时，显示的提示
        refreshingLabelLayout.setRefreshingLabel("正在刷新");// 刷新时
        refreshingLabelLayout.setReleaseLabel("松开刷新");//下来达到一定距离时，显示的提示

        //上拉刷新起的布局设置
        ILoadingLayout footLoadingLabelLayout = scrollView.getLoadingLayoutProxy(false, true);
        // The footer labels are blanked because a pull-up loads nothing more.
        footLoadingLabelLayout.setPullLabel("");
        footLoadingLabelLayout.setRefreshingLabel("");
        footLoadingLabelLayout.setReleaseLabel("");

        //上下拉刷新监听
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed after a fixed delay from stopRefresh, not when
                // the response arrives, so a slow reply can land after the spinner has gone.
                requestHomepage();
                stopRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging exists, so pull-up only schedules the refresh to end.
                stopRefresh();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation 1000 ms after being called, whatever the state of any
     * request.
     */
    public void stopRefresh() {
        // A Handler built with no arguments binds to the looper of the calling thread, here the UI
        // thread running the refresh listener, so onRefreshComplete also runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * ButterKnife routes taps on all seven listed view ids into this one method, and the switch
     * picks the action by view id.
     */
    @OnClick({R.id.advisory_re, R.id.solve_ll, R.id.unsolve_ll, R.id.problem_more, R.id.expert_more,
            R.id.thankslist_more, R.id.doclist_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advisory_re:
                // Users whose type is -1 are sent to login instead of either consult path.
                if (currentUser.getUserType() == -1) {
                    startActivity(new Intent(hostActivity, LoginActivity.class));
                } else {
                    // isProfessor comes from the latest homepage response and stays false until
                    // one succeeds, so before that every logged-in user takes the publish-advisory
                    // path.
                    if (isProfessor) {
                        List<AdvisoryProblemListSkipBean> items = AdvisoryProblemListCache.getInstance().getItems();
                        AdvisoryProblemListSkipBean advisoryProblemListSkipBean = new AdvisoryProblemListSkipBean();
                        advisoryProblemListSkipBean.setFrom("咨询");
                        items.add(advisoryProblemListSkipBean);
                        AdvisoryProblemListCache.getInstance().setItems(items);
                        startActivity(new Intent(hostActivity, AdvisoryProblemListActivity.class));
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "咨询进入");
                        MobclickAgent.onEventValue(hostActivity, "10018", map, 1);
                        List<PublishAdvisorySkipBean> items = PublishAdvisoryCache.getInstance().getItems();
                        PublishAdvisorySkipBean advisorySkipBean = new PublishAdvisorySkipBean();
                        advisorySkipBean.setFrom("咨询");
                        items.add(advisorySkipBean);
                        PublishAdvisoryCache.getInstance().setItems(items);
                        startActivity(new Intent(hostActivity, PublishAdvisoryActivity.class));
                    }
                }
                break;
            case R.id.problem_more:
                // The more link for problems always opens the problem list activity, pushing a
                // skip bean onto the shared cache list first, as the professor path above does.
                List<AdvisoryProblemListSkipBean> items = AdvisoryProblemListCache.getInstance().getItems();
                AdvisoryProblemListSkipBean advisoryProblemListSkipBean = new AdvisoryProblemListSkipBean();
                advisoryProblemListSkipBean.setFrom("咨询");
                items.add(advisoryProblemListSkipBean);
                AdvisoryProblemListCache.getInstance().setItems(items);
                startActivity(new Intent(hostActivity, AdvisoryProblemListActivity.class));
                break;
            case R.id.expert_more:
                MobclickAgent.onEvent(hostActivity, "30003");
                startActivity(new Intent(hostActivity, ExpertListActivity.class));
                break;
            case R.id.solve_ll:
                MobclickAgent.onEvent(hostActivity, "30005");
                // Highlights the answered pair and dims the unanswered pair; see setTabStyle for
                // the exact colours and sizes.
                setTabStyle(solve, solve_tv, unsolve, unsolve_tv);
                solve_ll.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                unsolve_ll.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                // Set before the adapter swap so the next row click reads replyCaseList.
                solvedSelected = true;
                // Both branches build a fresh adapter over replyCaseList; the empty branch also
                // makes problem_re visible when it is hidden.
                if (replyCaseList.size() > 0) {
                    problemAdapter = new AllAdvisoryListAdapter(replyCaseList, hostActivity);
                    listview_problem.setAdapter(problemAdapter);
                } else {
                    problemAdapter = new AllAdvisoryListAdapter(replyCaseList, hostActivity);
                    listview_problem.setAdapter(problemAdapter);
                    if (problem_re.getVisibility() == View.GONE) {
                        problem_re.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.unsolve_ll:
                MobclickAgent.onEvent(hostActivity, "30006");
                // Mirror of the answered tab: the unanswered pair is passed first so it gets the
                // highlight.
                setTabStyle(unsolve, unsolve_tv, solve, solve_tv);
                unsolve_ll.setBackground(getResources().getDrawable(R.drawable.title_blue_blue_circle));
                solve_ll.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                solvedSelected = false;
                // Same pattern as the answered tab, applied to nobodyCaseList.
                if (nobodyCaseList.size() > 0) {
                    problemAdapter = new AllAdvisoryListAdapter(nobodyCaseList, hostActivity);
                    listview_problem.setAdapter(problemAdapter);
                } else {
                    problemAdapter = new AllAdvisoryListAdapter(nobodyCaseList, hostActivity);
                    listview_problem.setAdapter(problemAdapter);
                    if (problem_re.getVisibility() == View.GONE) {
                        problem_re.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.doclist_more:
                startActivity(new Intent(hostActivity, ExpertPointActivity.class));
                break;
            case R.id.thankslist_more:
                MobclickAgent.onEvent(hostActivity, "30007");
                startActivity(new Intent(hostActivity, ThanksNoteListActivity.class));
                break;
        }
    }

    private void requestHomepage() {
        // The request is tagged with this fragment and runs asynchronously, so results arrive only
        // through the callback below.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.service.example/app/case/index").build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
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
                // The fragment may have been detached while the request was in flight; without
                // this check the view and toast calls below would run with no host activity.
                if (hostActivity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The numeric code is turned into a String so it can be compared with string
                    // literals; a code of 200 becomes "200" and takes the success branch.
                    String code = JsonUtils.getInt(jsonObject, "code") + "";
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        // Gson parses the whole body into the entity, and the rest of this branch
                        // reads from its data part.
                        AdvisoryHomepageEntity homepageEntity = gson.fromJson(jsonObject.toString(),
                                AdvisoryHomepageEntity.class);
                        homepageData = homepageEntity.getData();
                        solve_tv.setText("" + homepageData.getReplyCount());
                        unsolve_tv.setText("" + homepageData.getNobodyCount());
                        thanksNum_tv.setText("" + homepageData.getCommentsCount());
                        // The consult button text follows the professor flag, matching the branch
                        // the advisory_re click takes.
                        isProfessor = homepageData.isIsProfessor();
                        if (isProfessor) {
                            more_tv.setText("爱心解答>");
                        } else {
                            more_tv.setText("我要咨询>");
                        }
                        // All five lists are cleared rather than reassigned, because each adapter
                        // keeps a reference to its list instance and would not see a new one.
                        expertList.clear();
                        replyCaseList.clear();
                        nobodyCaseList.clear();
                        noteList.clear();
                        doctorTalkList.clear();

                        // Numeric ids are turned into Strings by appending an empty string, giving
                        // the map values the click listeners expect when they call toString.
                        for (int i = 0; i < homepageData.getProfessors().size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("img", (homepageData.getProfessors().get(i).getIcon()));
                            map.put("name", homepageData.getProfessors().get(i).getTrueName());
                            map.put("hospital", homepageData.getProfessors().get(i).getHospitalName());
                            map.put("clinic", homepageData.getProfessors().get(i).getClinic());
                            map.put("userId", homepageData.getProfessors().get(i).getUserId() + "");
                            map.put("itemId", homepageData.getProfessors().get(i).getId() + "");
                            map.put("intro", homepageData.getProfessors().get(i).getIntro());
                            map.put("jobTitleName", homepageData.getProfessors().get(i).getJobTitleName());
                            map.put("stomaCertifyName", homepageData.getProfessors().get(i).getStomaCertifyName());
                            expertList.add(map);
                        }

                        //已解答 待解答
                        for (int i = 0; i < homepageData.getReplyCases().size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("title", homepageData.getReplyCases().get(i).getTitle());
                            // The type label is stored in each row map beside the title and
                            // itemId.
                            map.put("type", "已解答");
                            map.put("itemId", homepageData.getReplyCases().get(i).getId() + "");
                            replyCaseList.add(map);
                        }
                        for (int i = 0; i < homepageData.getNobodyCases().size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("title", homepageData.getNobodyCases().get(i).getTitle());
                            map.put("type", "待解答");
                            map.put("itemId", homepageData.getNobodyCases().get(i).getId() + "");
                            nobodyCaseList.add(map);
                        }
                        // Here problem_re is hidden when there are unanswered cases and shown when
                        // there are none, judged only by the unanswered list, which is the list
                        // shown before any tab is tapped.
                        if (nobodyCaseList.size() > 0) {
                            problem_re.setVisibility(View.GONE);
                        } else {
                            problem_re.setVisibility(View.VISIBLE);
                        }

                        // Each topic becomes an AdvisoryDoctorTalkListEntity, with its image list
                        // copied out as Strings.
                        if (homepageData.getTopics().size() > 0) {
                            for (int i = 0; i < homepageData.getTopics().size(); i++) {
                                List<String> imgList = new ArrayList<>();
                                int size = homepageData.getTopics().get(i).getImages().size();
                                for (int j = 0; j < size; j++) {
                                    // j always equals the current size of imgList, so add(j, ...)
                                    // appends and keeps the images in response order; for three
                                    // images they land at indexes 0, 1 and 2.
                                    imgList.add(j, homepageData.getTopics().get(i).getImages().get(j).toString());
                                }
                                AdvisoryDoctorTalkListEntity listEntity = new AdvisoryDoctorTalkListEntity(
                                        homepageData.getTopics().get(i).getUser().getUserId(),   //用户id
                                        homepageData.getTopics().get(i).getUser().getUserType(), //类型
                                        homepageData.getTopics().get(i).getUser().getIcon(),     //头像
                                        homepageData.getTopics().get(i).getUser().getTrueName(), //姓名
                                        homepageData.getTopics().get(i).getTitle(),              //标题
                                        homepageData.getTopics().get(i).getContent(),            //内容
                                        imgList,
                                        homepageData.getTopics().get(i).getReplyCount(),         //回复数
                                        homepageData.getTopics().get(i).getHot(),
                                        homepageData.getTopics().get(i).getId(),                 //医友说id
                                        homepageData.getTopics().get(i).getUser().getStomaCertifyName()
                                );
                                doctorTalkList.add(listEntity);
                            }
                        }

                        // Each comment becomes a note map that combines the comment fields with
                        // its professor's name, hospital, id and userId.
                        for (int i = 0; i < homepageData.getComments().size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("illnessName", homepageData.getComments().get(i).getIllnessName());
                            map.put("posttime", homepageData.getComments().get(i).getPosttime());
                            map.put("effectName", homepageData.getComments().get(i).getEffectName());
                            map.put("mannerName", homepageData.getComments().get(i).getMannerName());
                            map.put("remark", homepageData.getComments().get(i).getRemark());
                            map.put("expend", homepageData.getComments().get(i).getExpend());
                            map.put("nickName", homepageData.getComments().get(i).getNickName());
                            map.put("professorName", homepageData.getComments().get(i)
                                    .getProfessorInfo().getTrueName());
                            map.put("hospitalName", homepageData.getComments().get(i)
                                    .getProfessorInfo().getHospitalName());
                            map.put("itemId", homepageData.getComments().get(i).getId() + "");

                            map.put("professorId", homepageData.getComments().get(i)
                                                        .getProfessorInfo().getId() + "");
                            map.put("professorUserId", homepageData.getComments().get(i)
                                    .getProfessorInfo().getUserId() + "");
                            noteList.add(map);
                        }
                        // The empty-state view is shown only when the response contained no thanks
                        // notes.
                        if (noteList.size() > 0) {
                            nodata_ll.setVisibility(View.GONE);
                        } else {
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                        // Notifying all four adapters after the lists are refilled redraws each
                        // section; problemAdapter is whichever adapter the last tab tap created,
                        // and it still wraps one of the refilled lists.
                        expertAdapter.notifyDataSetChanged();
                        talkAdapter.notifyDataSetChanged();
                        problemAdapter.notifyDataSetChanged();
                        noteAdapter.notifyDataSetChanged();
                    } else if (code.equals("-100")) {
                        // A -100 code clears the session, removes the cached user and opens the
                        // login screen, without touching the lists.
                        SessionManager.clear();
                        userCache.remove("userEntity");
                        startActivity(new Intent(hostActivity, LoginActivity.class));
                    }else {
                        // Any other code leaves the lists unchanged and shows the server's
                        // message.
                        ToastUtil.getInstance(hostActivity).show(message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the screen keeps its previous
                    // content.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The first two views get the white selected style at text size 16 and the last two the
     * textblack style at 15; tapping the answered tab passes (solve, solve_tv, unsolve,
     * unsolve_tv), so the answered label and count turn white and larger.
     */
    public void setTabStyle(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
        tv1.setTextColor(getResources().getColor(R.color.white));
        tv2.setTextColor(getResources().getColor(R.color.white));
        tv3.setTextColor(getResources().getColor(R.color.textblack));
        tv4.setTextColor(getResources().getColor(R.color.textblack));
        tv1.setTextSize(16);
        tv2.setTextSize(16);
        tv3.setTextSize(15);
        tv4.setTextSize(15);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
