/*
 * Shows a points-store screen with a grid of brand tabs and a two-column grid of goods for the
 * chosen brand, paged through a pull-to-refresh scroll view. loadBrands fetches the brands,
 * selects the first one and loads goods page 1. Tapping a tab, pulling down or pulling up each
 * goes through loadGoods, which appends to goodsList and advances page and pageCount. The
 * refreshing flag ties a pull gesture to the popup shown once data arrives, and a shared handler
 * delays the end of each refresh. A TitleHolder subscription updates the login tip, and back
 * navigation depends on the "type" extra.
 */
package com.example.administrator.weihu.view.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.SlideShowViewIntegralStore;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.view.adapter.IntegralStoreTabAdapter;
import com.example.administrator.weihu.view.adapter.MineIntegralAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralStoreActivity extends BaseActivity
{

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.login_tv)
    TextView login_tv;

    @BindView(R.id.recy_tab)
    RecyclerView recy_tab;

    @BindView(R.id.record_tv)
    TextView record_tv;

    private IntegralStoreTabAdapter tabAdapter;
    /**
     * Each tab map holds name, englishName and id, where id is the brand id as a string.
     * loadBrands fills it and the tab click listener reads it.
     */
    private ArrayList<Map<String,Object>> tabList=new ArrayList<>();
    /**
     * Sent as the brandId query parameter. It stays "0" until the brand list arrives, then becomes
     * the selected tab's id.
     */
    private String brandId="0";

    @BindView(R.id.recy)
    RecyclerView recy;
    private MineIntegralAdapter goodsAdapter;
    /**
     * Each map holds string values under id, img, name, price, expendCount, activity and
     * discountprice, all built by loadGoods.
     */
    private ArrayList<Map<String,Object>> goodsList=new ArrayList<>();

    /**
     * Total pages reported by the last successful goods response. It starts at 1 so page 1 can be
     * requested before any response.
     */
    private int pageCount=1;
    /**
     * Set to the loaded page plus one after each successful load, so a value of 2 means page 1 has
     * just loaded.
     */
    private int page=1; //浏览的页码数
    /**
     * Taken from the "type" intent extra; navigateByType uses it to choose where back goes.
     */
    private String type="";

    /**
     * True only while a pull gesture's load is outstanding, and only then does a successful load
     * show the completion popup.
     */
    private boolean refreshing=false;

    private final long delayMillis=500;  //post延迟时间

    /**
     * Runs the delayed refresh-complete and popup-dismiss tasks; onDestroy removes all of them.
     */
    Handler handler=new Handler();  //post延迟

    private LayoutInflater inflater;
    private PopupWindow popupWindow; //上拉加载更多、下拉刷新弹窗

    NavigationBarUtil layoutUtil;

    /**
     * Set only by a TitleHolder event titled "1". Back navigation with type "3" forwards a
     * LabelHolder when it holds "1".
     */
    private String lastEventType="";

    private DataCache cacheHelper;
    UserEntity user;

    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    @BindView(R.id.nodata_re)
    RelativeLayout nodata_re;

    @BindView(R.id.tip_re)
    RelativeLayout tip_re;

    /**
     * Container that receives the slide show view created in initViews.
     */
    @BindView(R.id.slider_re)
    RelativeLayout re;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_store);
        // Binding must happen before initViews, which reads bound views such as tip_re, recy and
        // scrollView.
        ButterKnife.bind(this);
        ScreenUtil.init(this); //适配
        layoutUtil=new NavigationBarUtil();

        cacheHelper=DataCache.getInstance(this);
        // The cached user may be null; initViews guards with a null check inside a try block.
        user= (UserEntity) cacheHelper.getAsObject("userEntity");

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        initViews();
    }

    /**
     * Runs on the main thread. Only a title of "1" is handled: it re-reads the cached user and
     * shows the tip when userType is -1, otherwise hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event)
    {
        if(event.getTitle().equals("1"))
        {
            lastEventType=event.getTitle();
            // cacheHelper is normally set in onCreate and is re-fetched here only if it is null.
            if(cacheHelper==null)
            {
                cacheHelper=DataCache.getInstance(IntegralStoreActivity.this);
            }
            user= (UserEntity) cacheHelper.getAsObject("userEntity");
            if(user.getUserType()==-1)
            {
                tip_re.setVisibility(View.VISIBLE);
            }
            else
            {
                tip_re.setVisibility(View.GONE);
            }
        }
    }

    private void initViews()
    {
        // May be null when the extra is absent; navigateByType compares it with equals.
        type=getIntent().getStringExtra("type");

        // Any exception while reading the user is swallowed so the rest of the screen still gets
        // set up.
        try
        {
            if(user!=null)
            {
                if (user.getUserType() == -1)
                {
                    tip_re.setVisibility(View.VISIBLE);
                }
                else
                {
                    tip_re.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
        }

        //处理tab选择列表样式
        GridLayoutManager mgr1=new GridLayoutManager(this,3);
        mgr1.setOrientation(GridLayoutManager.VERTICAL);
        recy_tab.setLayoutManager(mgr1);
        // Cleared before loadBrands so its response starts from an empty tab list.
        tabList.clear();
        // The response callback runs after this method returns, and by then tabAdapter below has
        // been assigned for it to notify.
        loadBrands();

        tabAdapter=new IntegralStoreTabAdapter(this,tabList);
        recy_tab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new IntegralStoreTabAdapter.OnStoreItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // A tab switch resets paging to page 1 and replaces the goods with the new
                // brand's. refreshing is not set, so no completion popup appears.
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();

                goodsList.clear();
                // The tab's id is the brandId string that loadBrands stored.
                brandId=tabList.get(position).get("id").toString();
                pageCount=1;
                page=1;
                loadGoods(1);
            }
        });

        //处理商品内容列表样式
        GridLayoutManager mgr = new GridLayoutManager(this,2)
        {
            // Vertical scrolling is turned off in the goods grid so the outer pull-to-refresh
            // scroll view does all the scrolling.
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        recy.setLayoutManager(mgr);
        goodsAdapter=new MineIntegralAdapter(this,goodsList);
        recy.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MineIntegralAdapter.OnIntegralItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Map<String,String> map=new HashMap<>();
                map.put("type","积分商城商品列表");
                // Logs an analytics event with value 1 before opening the item.
                MobclickAgent.onEventValue(IntegralStoreActivity.this, "80002",map,1);

                try
                {
                    // Guards against a position past the current list, for example after goodsList
                    // was cleared for a new load.
                    if(position<goodsList.size())
                    {
                        Intent intent=new Intent(IntegralStoreActivity.this,ExchangeDetailsActivity.class);
                        intent.putExtra("id",goodsList.get(position).get("id").toString());
                        intent.putExtra("type","6");
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });


        initPullToRefresh();


        // The slide show is added in code. Its height keeps a 75:31 width-to-height ratio based on
        // the screen width minus 60dp.
        SlideShowViewIntegralStore slideShowView=new SlideShowViewIntegralStore(this);
        re.addView(slideShowView);
        ViewGroup.LayoutParams params=slideShowView.getLayoutParams();
        // The view was added without params, so it has the parent RelativeLayout's default params
        // and the cast holds.
        RelativeLayout.LayoutParams paramsRe=(RelativeLayout.LayoutParams) params;
        paramsRe.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        // Example: a screen 1080px wide at density 3 gives (1080 - 180) * 31 / 75 = 372px.
        paramsRe.height= (int) ((ScreenUtil.getScreenWidth()-60.0F*ScreenUtil.getDensity())*31.0F/75.0F);
        slideShowView.setLayoutParams(paramsRe);
    }

    //初始化下拉刷新
    private void initPullToRefresh()
    {
        // BOTH enables a pull-down header at the top and a pull-up footer at the bottom.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        ScrollView scrollView1 = scrollView.getRefreshableView();
        scrollView1.smoothScrollTo(0, 0);

        // Passing (true, false) sets only the header labels; the (false, true) call below sets
        // only the footer labels.
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");

        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");



        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-down clears the list and reloads page 1. On success page becomes 2, which
                // showRefreshResult reads as a refresh.
                refreshing=true;
                goodsList.clear();
                loadGoods(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Example: with pageCount 3, pulls load pages 2 and 3 and leave page at 4. The
                // next pull fails this check and only shows the no-more-data toast.
                if(page<=pageCount)
                {
                    refreshing=true;
                    loadGoods(page);
                }
                else
                {
                    ToastUtil.getInstance(IntegralStoreActivity.this).show(getResources().getString(R.string.not_more_datas));
                    // The refresh is still ended after the delay so the footer does not stay in
                    // its loading state.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            scrollView.onRefreshComplete();
                        }
                    },delayMillis);
                }
            }
        });
    }

    //加载结束，显示加载结果
    public void showRefreshResult()
    {
        // Called only after a successful load during a pull. After delayMillis it ends the
        // refresh, clears refreshing and picks the popup from page. A page of 2 means page 1 was
        // just reloaded; higher means a later page was appended.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.onRefreshComplete();
                refreshing=false;
                if(page==2) //下拉刷新
                {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // showRefreshPopup creates a new popupWindow and schedules its dismissal, so
                    // it must run before showAtLocation; back_img only supplies the window to
                    // attach to.
                    popupWindow.showAtLocation(back_img, Gravity.CENTER,0,0);
                }
                else if(page>2) //上拉加载更多
                {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER,0,0);
                }
            }
        },delayMillis);
    }

    @OnClick({R.id.back_img,R.id.login_tv,R.id.record_tv})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_img:
            {
                navigateByType(type);
                break;
            }
            case R.id.login_tv:
            {
                openLogin();
                break;
            }
            case R.id.record_tv:
            {
                // Records open only for a known user whose userType is not -1; otherwise the login
                // screen is shown.
                if(user==null || user.getUserType()==-1)
                {
                    openLogin();
                }
                else
                {
                    Map<String,String> map=new HashMap<>();
                    map.put("type","积分商城");
                    MobclickAgent.onEventValue(IntegralStoreActivity.this, "80000",map,1);

                    Intent intent=new Intent(this,ExchangeRecordActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    private void openLogin()
    {
        // Posted sticky so LoginActivity can still receive code "7" after it subscribes, even
        // though this post happens first.
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        Intent intent=new Intent(IntegralStoreActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    private void loadBrands()
    {
        // On code 200 each brand is appended to tabList, and if any exist the first brand is
        // selected and its page 1 loaded. Other codes toast the server message; parse errors are
        // only logged and network errors ignored.
        OkHttpUtils
                .get()//
                .tag(IntegralStoreActivity.this)
                .url("https://prod.m.shop.example/app/credit/listBrand")
                .build()//
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The integer code is turned into a string and compared with "200".
                            String code = JsonUtils.getInt(jsonObject,"code") + "";
                            String message = JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200"))
                            {
                                JSONArray brandsArray=jsonObject.getJSONArray("data");
                                int length=brandsArray.length();
                                if(length>0)
                                {
                                    for(int i=0;i<length;i++)
                                    {
                                        Map<String,Object> map=new HashMap<>();
                                        map.put("name",brandsArray.getJSONObject(i).getString("name"));
                                        map.put("englishName",brandsArray.getJSONObject(i).getString("englishName"));
                                        map.put("id",brandsArray.getJSONObject(i).getInt("brandId")+"");
                                        tabList.add(map);
                                    }
                                }
                                tabAdapter.notifyDataSetChanged();

                                if(tabList.size()>0)
                                {
                                    // brandId must be set before loadGoods, which reads the field
                                    // for its query.
                                    brandId=tabList.get(0).get("id").toString();
                                    goodsList.clear();
                                    loadGoods(1);
                                }
                            }
                            else
                            {
                                ToastUtil.getInstance(IntegralStoreActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadGoods(final int pageCount)
    {
        // The parameter pageCount is the page to request and shadows the field, so the field is
        // written through IntegralStoreActivity.this below.
        OkHttpUtils
                .get()//
                .tag(IntegralStoreActivity.this)
                .url("https://prod.m.shop.example/app/credit/listCreditGoods")
                .addParams("page",pageCount+"")
                .addParams("brandId",brandId+"")
                .build()//
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On a network error the pull state is reset and no popup is shown.
                        refreshing=false;
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject,"code") + "";
                            JsonUtils.getString(jsonObject,"message");
                            if (code.equals("200"))
                            {
                                JSONObject json=JsonUtils.getJSONObject(jsonObject,"data");
                                // Example: loading page 2 while the server reports pageCount 3
                                // leaves page 3 and pageCount 3, so one more pull-up is allowed.
                                page = pageCount + 1;
                                IntegralStoreActivity.this.pageCount = json.getInt("pageCount");

                                // Items are appended, never replaced; each caller clears goodsList
                                // before a page-1 load.
                                if(json.getJSONArray("creditGoods").length()>0)
                                {
                                    nodata_re.setVisibility(View.GONE);
                                    for (int i = 0; i < json.getJSONArray("creditGoods").length(); i++)
                                    {
                                        Map<String, Object> integralAdd = new HashMap<>();
                                        integralAdd.put("id", json.getJSONArray("creditGoods").getJSONObject(i).getInt("id")+"");
                                        integralAdd.put("img", json.getJSONArray("creditGoods").getJSONObject(i).getString("image"));
                                        integralAdd.put("name", json.getJSONArray("creditGoods").getJSONObject(i).getString("name"));
                                        integralAdd.put("price", json.getJSONArray("creditGoods").getJSONObject(i).getInt("price")+"");
                                        integralAdd.put("expendCount",json.getJSONArray("creditGoods").getJSONObject(i).getInt("expendCount")+"");
                                        integralAdd.put("activity",json.getJSONArray("creditGoods").getJSONObject(i).getBoolean("activity")+"");
                                        integralAdd.put("discountprice",json.getJSONArray("creditGoods").getJSONObject(i).getInt("discountPrice")+"");

                                        goodsList.add(integralAdd);
                                    }
                                }
                                else
                                {
                                    // The empty view appears only when page 1 is empty; an empty
                                    // later page leaves the goods already shown.
                                    if(pageCount==1)
                                    {
                                        nodata_re.setVisibility(View.VISIBLE);
                                    }
                                }

                                goodsAdapter.notifyDataSetChanged();

                                // refreshing is true only for pull gestures, so tab switches and
                                // the first load end without a popup.
                                if(IntegralStoreActivity.this.refreshing)
                                {
                                    showRefreshResult();
                                }
                            }
                            else
                            {
                                // A non-200 code ends the refresh without a popup.
                                refreshing=false;
                                scrollView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and routed like back_img. Super is not called for it, so this
        // method does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            navigateByType(type);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void navigateByType(String type)
    {
        // Starts the screen matching type: "1" the sign-in screen, "2" the points screen, "3" the
        // main screen. Any other value does nothing.
        if(type.equals("1")) //每日签到
        {
            Intent intent=new Intent(this,IntegralSignInActivity.class);
            startActivity(intent);
        }
        else if(type.equals("2")) //我的积分
        {
            Intent intent=new Intent(this,MineIntegralActivity.class);
            startActivity(intent);
        }
        else  if(type.equals("3"))
        {
            // If a TitleHolder "1" arrived earlier, a LabelHolder "1" is posted before opening the
            // main screen.
            if(lastEventType.equals("1"))
            {
                EventBus.getDefault().post(new LabelHolder("1"));
            }
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
    }

    //创建显示上拉刷新加载更多弹窗
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String type)
    {
        // Builds a full-screen transparent popup. It shows tv1 near the top for the
        // refresh-complete text, or tv2 above the navigation bar for any other text. The caller
        // shows it, and it is dismissed after delayMillis.
        inflater = LayoutInflater.from(IntegralStoreActivity.this);
        View mView = inflater.inflate(R.layout.refresh_and_load_popuwindow,null);
        popupWindow=new PopupWindow(mView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        float status_bar_height= StatusBarUtil.getStatusBarHeight();
        // Example: a 72px status bar at density 3 gives a top margin of 72 + 150 = 222px.
        int margin_top=(int) (status_bar_height+50* ScreenUtil.getDensity());
        int margin_bottom= NavigationBarUtil.getNavigationBarHeight(this);

        TextView tv1= (TextView) mView.findViewById(R.id.tv1);
        TextView tv2= (TextView) mView.findViewById(R.id.tv2);
        // Matched by text content, so any string other than the refresh-complete one shows the
        // bottom label.
        if(type.equals(getResources().getString(R.string.refresh_accomplish)))
        {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);

            setViewMargins(tv1,0,margin_top,0,0);  //设置文本view的margin
        }
        else
        {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);

            setViewMargins(tv2,0,0,0,margin_bottom);  //设置文本view的margin
        }

        // Scheduled at creation, so the popup stays on screen for about delayMillis after the
        // caller shows it.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                popupWindow.dismiss();
            }
        },delayMillis);
    }

    //设置指定view的margin
    public static void setViewMargins(View v, int l, int t, int r, int b)
    {
        // Only views whose params support margins are changed; requestLayout then applies the new
        // margins.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing every callback keeps pending refresh-complete and popup tasks from touching
        // views after destroy.
        handler.removeCallbacksAndMessages(null);

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);

        // Glide.with expects the main thread and can throw for a destroyed activity, so failures
        // while pausing image requests are swallowed.
        if (Util.isOnMainThread())
        {
            try
            {
                com.bumptech.glide.Glide.with(this).pauseRequests();
            } catch (Exception e)
            {
            }
        }
    }
}
