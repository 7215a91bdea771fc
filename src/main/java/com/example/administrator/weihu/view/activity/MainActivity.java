/*
 * Hosts five pages in a swipe pager under a bottom tab bar and keeps the highlighted tab in step
 * with the visible page. The launching intent's "id" extra picks the starting page. A UrlHolder
 * event only records a pending tab, and the next onNewIntent applies it. SummaryHolder events
 * drive a count badge. Tab clicks and swipes both restyle the bar through selectTab. A second back
 * press within two seconds clears the session and closes the activity. The EventBus subscription
 * lasts from onCreate to onDestroy.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.SessionManager;
import com.example.administrator.weihu.model.customview.MyViewPager;
import com.example.administrator.weihu.model.event.SummaryHolder;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.example.administrator.weihu.view.adapter.FragmentListPagerAdapter;
import com.example.administrator.weihu.view.activity.fragment.AdvisoryFragment;
import com.example.administrator.weihu.view.activity.fragment.BbsHomeFragment;
import com.example.administrator.weihu.view.activity.fragment.HomepageFragment;
import com.example.administrator.weihu.view.activity.fragment.MyFragment;
import com.example.administrator.weihu.view.activity.fragment.RepositoryFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {


    @BindView(R.id.vp)
    MyViewPager vp;
    @BindView(R.id.homepage_re)
    RelativeLayout homepage_re;
    @BindView(R.id.talk_re)
    RelativeLayout talk_re;
    @BindView(R.id.video_re)
    RelativeLayout video_re;
    @BindView(R.id.mine_re)
    RelativeLayout mine_re;
    @BindView(R.id.advisory_re)
    RelativeLayout advisory_re;


    /**
     * Each label pairs with the indicator view of the same prefix; selectTab enlarges one label
     * and shows its indicator.
     */
    @BindView(R.id.homepage_tv)
    TextView homepage_tv;
    @BindView(R.id.talk_tv)
    TextView talk_tv;
    @BindView(R.id.video_tv)
    TextView video_tv;
    @BindView(R.id.mine_tv)
    TextView mine_tv;
    @BindView(R.id.advisory_tv)
    TextView advisory_tv;
    /**
     * Count badge, shown or hidden only by the SummaryHolder handler.
     */
    @BindView(R.id.num_tv)
    TextView num_tv;
    @BindView(R.id.homepage_v)
    View homepage_v;
    @BindView(R.id.talk_v)
    View talk_v;
    @BindView(R.id.video_v)
    View video_v;
    @BindView(R.id.advisory_v)
    View advisory_v;
    @BindView(R.id.mine_v)
    View mine_v;
    @BindView(R.id.homepage_img)
    ImageView homepage_img;
    @BindView(R.id.talk_img)
    ImageView talk_img;
    @BindView(R.id.video_img)
    ImageView video_img;
    @BindView(R.id.mine_img)
    ImageView mine_img;
    @BindView(R.id.advisory_img)
    ImageView advisory_img;


    private FragmentListPagerAdapter pagerAdapter;
    /**
     * List order fixes the page index: 0 homepage, 1 repository (talk tab), 2 advisory, 3 bbs
     * (video tab), 4 my (mine tab).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Written only by the page-change listener, so it tracks pages selected after that listener
     * was attached.
     */
    private int currentPage;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Empty means nothing pending; otherwise a tab code "1" to "5", set by the UrlHolder handler
     * and reset to empty once onNewIntent applies it.
     */
    private String pendingTab = "";

    /**
     * Binding must come before setupViewPager, which reads vp and the tab views. The isRegistered
     * guard matters because EventBus throws when the same subscriber registers twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupViewPager();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Tab code n selects page n - 1, e.g. "4" moves to page 3 and highlights the video tab. An
     * empty or unknown code leaves the page as it was. It works only if the UrlHolder event
     * arrived before this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (pendingTab.equals("2")) {
            vp.setCurrentItem(1);
            selectTab(talk_tv, homepage_tv, advisory_tv, video_tv, mine_tv, talk_v, advisory_v, video_v, mine_v, homepage_v);
            pendingTab = "";
        } else if (pendingTab.equals("4")) {
            vp.setCurrentItem(3);
            selectTab(video_tv, talk_tv, advisory_tv, homepage_tv, mine_tv, video_v, mine_v, homepage_v, talk_v, advisory_v);
            pendingTab = "";
        } else if (pendingTab.equals("5")) {
            vp.setCurrentItem(4);
            selectTab(mine_tv, talk_tv, advisory_tv, video_tv, homepage_tv, mine_v, homepage_v, talk_v, advisory_v, video_v);
            pendingTab = "";
        } else if (pendingTab.equals("1")) {
            vp.setCurrentItem(0);
            selectTab(homepage_tv, talk_tv, advisory_tv, video_tv, mine_tv, homepage_v, talk_v, advisory_v, video_v, mine_v);
            pendingTab = "";
        } else if (pendingTab.equals("3")) {
            vp.setCurrentItem(2);
            selectTab(advisory_tv, talk_tv, homepage_tv, video_tv, mine_tv, advisory_v, talk_v, homepage_v, video_v, mine_v);
            pendingTab = "";
        }
    }

    /**
     * Delivered on the main thread because it touches views. Apart from exactly "0", which hides
     * the badge, the summary must parse as an int: "150" shows "99+" and "42" shows "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SummaryHolder summaryHolder) {
        if (summaryHolder.getSummary().equals("0")) {
            num_tv.setVisibility(View.GONE);
        } else {
            num_tv.setVisibility(View.VISIBLE);
            if (Integer.parseInt(summaryHolder.getSummary()) > 99) {
                num_tv.setText("99+");
            } else {
                num_tv.setText(summaryHolder.getSummary());
            }
        }
    }

    /**
     * Only records the target tab; nothing moves until onNewIntent. A URL outside "1" to "5" keeps
     * whatever code was pending before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlHolder urlHolder) {
        if (urlHolder.getUrl().equals("4")) pendingTab = "4";
        else if (urlHolder.getUrl().equals("2")) pendingTab = "2";
        else if (urlHolder.getUrl().equals("5")) pendingTab = "5";
        else if (urlHolder.getUrl().equals("1")) pendingTab = "1";
        else if (urlHolder.getUrl().equals("3")) pendingTab = "3";
    }

    /**
     * Builds the five fragments and keeps local references so the listener below can call them
     * directly.
     */
    private void setupViewPager() {
        HomepageFragment homepageFragment = new HomepageFragment();
        AdvisoryFragment advisoryFragment = new AdvisoryFragment();
        MyFragment myFragment = new MyFragment();
        RepositoryFragment repositoryFragment = new RepositoryFragment();
        BbsHomeFragment bbsHomeFragment = new BbsHomeFragment();

        fragments.add(homepageFragment);
        fragments.add(repositoryFragment);
        fragments.add(advisoryFragment);
        fragments.add(bbsHomeFragment);
        fragments.add(myFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);

        // An absent extra yields -1 and falls to the homepage branch. Ids 2 to 5 open page id - 1.
        // Id 6 stays on page 0 and calls onAppReady without restyling the tab bar.
        int id = getIntent().getIntExtra("id", -1);
        if (id == 2) {
            vp.setCurrentItem(1);
            selectTab(talk_tv, homepage_tv, advisory_tv, video_tv, mine_tv, talk_v, advisory_v, video_v, mine_v, homepage_v);
        } else if (id == 3) {
            vp.setCurrentItem(2);
            selectTab(advisory_tv, talk_tv, homepage_tv, video_tv, mine_tv, advisory_v, video_v, mine_v, homepage_v, talk_v);
        } else if (id == 4) {
            vp.setCurrentItem(3);
            selectTab(video_tv, talk_tv, advisory_tv, homepage_tv, mine_tv, video_v, mine_v, homepage_v, talk_v, advisory_v);
        } else if (id == 5) {
            vp.setCurrentItem(4);
            selectTab(mine_tv, talk_tv, advisory_tv, video_tv, homepage_tv, mine_v, homepage_v, talk_v, advisory_v, video_v);
        } else if (id == 6) {
            homepageFragment.onAppReady(true);
        } else {
            vp.setCurrentItem(0);
            selectTab(homepage_tv, talk_tv, advisory_tv, video_tv, mine_tv, homepage_v, talk_v, advisory_v, video_v, mine_v);
        }

        // Attached after the initial setCurrentItem calls, so the starting page does not trigger
        // the fragment calls below; only later page changes do.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (currentPage == 0) {
                    selectTab(homepage_tv, talk_tv, advisory_tv, video_tv, mine_tv, homepage_v, talk_v, advisory_v, video_v, mine_v);
                    homepageFragment.refreshGuide(true);
                } else if (currentPage == 1) {
                    selectTab(talk_tv, homepage_tv, advisory_tv, video_tv, mine_tv, talk_v, advisory_v, video_v, mine_v, homepage_v);
                    repositoryFragment.onVisibilityChanged(true);
                } else if (currentPage == 2) {
                    selectTab(advisory_tv, talk_tv, homepage_tv, video_tv, mine_tv, advisory_v, video_v, mine_v, homepage_v, talk_v);
                    advisoryFragment.showFirstGuide(true);
                } else if (currentPage == 3) {
                    selectTab(video_tv, talk_tv, advisory_tv, homepage_tv, mine_tv, video_v, mine_v, homepage_v, talk_v, advisory_v);
                    bbsHomeFragment.checkGuide(true);
                } else if (currentPage == 4) {
                    selectTab(mine_tv, talk_tv, advisory_tv, video_tv, homepage_tv, mine_v, homepage_v, talk_v, advisory_v, video_v);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each tab restyles the bar, moves the pager to its page and logs its own analytics event id
     * through MobclickAgent. Video maps to page 3 and advisory to page 2, following the fragment
     * order rather than the bar order.
     */
    @OnClick({R.id.homepage_re, R.id.talk_re, R.id.video_re, R.id.mine_re, R.id.advisory_re})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_re:
                selectTab(homepage_tv, talk_tv, advisory_tv, video_tv, mine_tv, homepage_v, talk_v, advisory_v, video_v, mine_v);
                vp.setCurrentItem(0);
                MobclickAgent.onEvent(this, "10000");
                break;
            case R.id.talk_re:
                selectTab(talk_tv, homepage_tv, advisory_tv, video_tv, mine_tv, talk_v, advisory_v, video_v, mine_v, homepage_v);
                vp.setCurrentItem(1);
                MobclickAgent.onEvent(this, "70000");
                break;
            case R.id.video_re:
                selectTab(video_tv, talk_tv, advisory_tv, homepage_tv, mine_tv, video_v, mine_v, homepage_v, talk_v, advisory_v);
                vp.setCurrentItem(3);
                MobclickAgent.onEvent(this, "40000");
                break;
            case R.id.mine_re:
                selectTab(mine_tv, talk_tv, advisory_tv, video_tv, homepage_tv, mine_v, homepage_v, talk_v, advisory_v, video_v);
                vp.setCurrentItem(4);
                MobclickAgent.onEvent(this, "50000");
                break;
            case R.id.advisory_re:
                selectTab(advisory_tv, talk_tv, homepage_tv, video_tv, mine_tv, advisory_v, video_v, mine_v, homepage_v, talk_v);
                vp.setCurrentItem(2);
                MobclickAgent.onEvent(this, "30000");
                break;
            default:
                break;
        }
    }

    /**
     * Lets another object receive the pager once the activity calls notifyPagerReady.
     */
    public interface PagerListener {
        void onPagerAttached(ViewPager vp);
    }

    /**
     * A single slot; each setPagerListener call replaces the previous listener.
     */
    private PagerListener pagerListener;

    public void setPagerListener(PagerListener listener) {
        this.pagerListener = listener;
    }

    /**
     * Does nothing if no listener has been set.
     */
    public void notifyPagerReady() {
        if (pagerListener != null) {
            pagerListener.onPagerAttached(vp);
        }
    }

    /**
     * Back is always consumed with true, so the default handling never finishes the activity;
     * handleBackPress decides instead. Other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Example: a press at t = 10 000 ms shows the toast and records 10 000. Another at 11 500 is
     * only 1500 ms later, so the session is cleared and the activity finishes. One at 12 500
     * instead would show the toast again and restart the window.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.clickagaincanquit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SessionManager.clear();
            finish();
        }
    }

    /**
     * Only the first label and first view mark the selected tab: the label is set to 20 sp bold
     * and the view is made visible. The other four labels become 17 sp normal and their views
     * GONE. The order of arguments two to five therefore does not matter, which is why callers
     * list them differently.
     */
    public void selectTab(TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, View view1, View view2, View view3, View view4, View view5) {
        text1.setTextSize(20);
        text2.setTextSize(17);
        text3.setTextSize(17);
        text4.setTextSize(17);
        text5.setTextSize(17);
        text1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        text2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        text3.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        text4.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        text5.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
    }

    /**
     * Pairs with the registration in onCreate so events stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
