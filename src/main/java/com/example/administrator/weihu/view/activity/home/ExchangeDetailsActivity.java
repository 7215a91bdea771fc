/*
 * Shows one points-exchange product and runs the exchange flow for it. On creation it reads a
 * product id and a return-route type from the launching Intent and loads the product over HTTP.
 * The response fills the image pager, the detail-image list, the spec list and the price labels,
 * and during a promotion it starts a one-second countdown thread that posts ticks to a main-thread
 * Handler. The exchange button branches on the cached user's type: it may ask for login, show a
 * tip, check the business info status, or open the spec popup, whose confirm step checks credits
 * and then opens the order screen or submits an order directly. All popups share one PopupWindow
 * field, so each show method must run before showAtLocation, and dismiss handlers act on whichever
 * popup the field holds when they run. The back icon, the hardware back key and the success dialog
 * all leave through navigateByType with the Intent's type.
 */
package com.example.administrator.weihu.view.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.ResizableImageView;
import com.example.administrator.weihu.view.adapter.ExchangeImageAdapter;
import com.example.administrator.weihu.view.adapter.ExchangeTagAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.IMStateActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page state lives in plain fields shared by the network callbacks, the popup handlers and the
 * countdown. Most of them stay at their defaults until the detail response arrives.
 */
public class ExchangeDetailsActivity extends BaseActivity {

    /**
     * Fields marked BindView are assigned by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title)
    TextView titles;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.re_vp)
    RelativeLayout re_vp;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.current_num)
    TextView current_num;
    /**
     * Assigned in initViews and used by the detail response to inflate one pager page per image.
     */
    LayoutInflater inflater;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.countdown_re)
    RelativeLayout countdown_re;
    @BindView(R.id.hour_tv)
    TextView hour_tv;
    @BindView(R.id.minute_tv)
    TextView minute_tv;
    @BindView(R.id.second_tv)
    TextView second_tv;
    @BindView(R.id.count_down_ll)
    LinearLayout count_down_ll;
    @BindView(R.id.original_tv)
    TextView original_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.exchange_tv)
    TextView exchange_tv;
    @BindView(R.id.service_ll)
    LinearLayout service_ll;
    @BindView(R.id.exchange_num)
    TextView exchange_num;
    @BindView(R.id.details_tv)
    TextView details_tv;
    @BindView(R.id.notice_tv)
    TextView notice_tv;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.lv_re)
    RelativeLayout lv_re;
    @BindView(R.id.recy)
    RecyclerView recy;//商品详情列表
    /**
     * Adapter over detailImages. The detail response refills that same list object in place and
     * then notifies, so the list must not be replaced with a new one.
     */
    private ExchangeImageAdapter detailImageAdapter;
    @BindView(R.id.notice_re)
    RelativeLayout notice_re;
    @BindView(R.id.content_tv)
    TextView content_tv;//商品描述展示
    @BindView(R.id.consultation_content)
    TextView consultation_content;
    @BindView(R.id.refund_content)
    TextView refund_content;
    @BindView(R.id.shipment_content)
    TextView shipment_content;
    /**
     * Built from the first pager image plus a width suffix, or empty when there are no images. It
     * is read by the spec popup, the order screen extras and every share call.
     */
    private String thumbUrl;// 缩略图
    private String productName;
    private String price;
    ShareGridAdapter shareAdapter;
    private LayoutInflater popupInflater;
    /**
     * Single popup slot reused by every popup here. Each show method overwrites it with a new
     * window, so it always refers to the most recently built popup.
     */
    private PopupWindow popupWindow;
    private String goodId;
    private String discountPrice;
    /**
     * Source of the cached UserEntity under the key userEntity. The login event re-reads it from
     * here.
     */
    private DataCache dataCache;
    UserEntity user;

    /**
     * Recreated each time the spec popup is built, over the current specifics list.
     */
    private ExchangeTagAdapter specAdapter;

    /**
     * Pager image entries, each a map whose img key holds the URL.
     */
    private ArrayList<Map<String, Object>> images = new ArrayList<>();
    /**
     * One inflated view per pager image, served to the pager by pageAdapter in this order.
     */
    ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Detail image entries for the vertical list, each a map with key img.
     */
    private ArrayList<Map<String, Object>> detailImages = new ArrayList<>();

    private int goodsType = -1;// -1默认值，1实物商品，2 电子券

    /**
     * shareTitles and shareIcons are parallel arrays. Index i of each becomes share grid item i,
     * and the grid click handler maps positions 0 to 3 to the four share calls in this same order.
     */
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
    private String[] shareTitles = new String[]{"微信", "朋友圈", "QQ好友", "QQ空间"};
    private int[] shareIcons = new int[]{R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.qzon};

    /**
     * Number of pager images, used as the denominator of the page counter. It stays 0 until images
     * load.
     */
    private int imageCount = 0;

    /**
     * One map per spec from the detail response, with string values for discountPrice, price,
     * stock, tag and state. State is 1 when stock is above zero and 2 when it is zero.
     */
    private ArrayList<Map<String, Object>> specifics = new ArrayList<>();
    /**
     * Whether a promotion runs. Everywhere it chooses discountPrice over price. It is set only
     * from the detail response, so it stays null until that response arrives.
     */
    private Boolean activity;
    /**
     * Promotion end time in epoch milliseconds, compared with System.currentTimeMillis. It is 0
     * when the response has no deadline or a JSON null one.
     */
    private long deadline = 0;
    /**
     * Remaining countdown parts, set from deadline by the detail response and decremented once per
     * tick by tickCountdown.
     */
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;

    private String blankText = "";
    /**
     * Raw frankCredit string from the detail response, passed unchanged to the order screen.
     */
    private String frankCredit1 = "";

    /**
     * Reset to 1 when the spec popup opens, when its close icon is tapped and after a failed
     * credit check. The plus handler never raises it past stock.
     */
    private int quantity = 1;// 兑换商品数量
    /**
     * Stock of the spec currently shown in the popup, parsed from its map. It caps quantity.
     */
    private int stock = 0;
    /**
     * Index into specifics used for the unit price, the tag in the order extras and the tag sent
     * with submitOrder.
     */
    private int selectedSpec = 0;
    /**
     * Unit price captured by checkCredits and passed to the order screen as text.
     */
    private int integralPrice = 0;
    /**
     * Index of the first spec with state 1, found when the spec popup opens. Confirm refuses to
     * continue while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * Per-user exchange limit from the detail response. Only a value above 0 fetches
     * exchangeSurplus and makes the popup compare quantity against it; 0 or below skips those
     * checks.
     */
    private int exchangeLimit = -1;
    /**
     * Exchanges the user has left for this product, fetched by loadExchangeSurplus. It stays -1
     * until that response arrives.
     */
    private int exchangeSurplus = -1;
    /**
     * Route type from the launching Intent. navigateByType maps it to the screen to return to.
     */
    private String backType;

    /**
     * Loop condition of the countdown thread. onDestroy clears it, so the thread exits after its
     * current one-second sleep.
     */
    private boolean running_flag = true;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so it is bound to the main looper and may update views. The countdown thread
     * only ever sends messages whose what is 1.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {// 如果原线程将数据写入
                // The value is decremented before it is displayed, so the first tick shows one
                // second less than the values set by the detail response.
                tickCountdown();
                hour_tv.setText(hours + "");
                // Minutes and seconds are padded to two digits, e.g. 7 shows as 07. Hours are
                // shown without padding.
                if (minutes >= 0 && minutes < 10) {
                    minute_tv.setText("0" + minutes);
                } else {
                    minute_tv.setText(minutes + "");
                }

                if (seconds >= 0 && seconds < 10) {
                    second_tv.setText("0" + seconds);
                } else {
                    second_tv.setText(seconds + "");
                }
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    // 活动结束
                }
            }
        }
    };

    /**
     * Binding has to happen before initViews because initViews uses the bound views. The cached
     * user may be null when nobody is logged in, and the click handlers treat that the same as
     * user type -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_details);
        ButterKnife.bind(this);
        dataCache = DataCache.getInstance(this);
        user = (UserEntity) dataCache.getAsObject("userEntity");
        // The check matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * Delivered on the main thread. A TitleHolder whose title is 1 reloads the user from the
     * cache, so a login finished on another screen is picked up here without recreating the
     * activity. Other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder titleHolder) {
        if (titleHolder.getTitle().equals("1")) {
            if (dataCache == null) {
                dataCache = DataCache.getInstance(this);
            }
            user = (UserEntity) dataCache.getAsObject("userEntity");
        }
    }

    /**
     * Reads the Intent extras first because the detail request sends goodId.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {
        Intent intent = getIntent();
        goodId = intent.getStringExtra("id");
        backType = intent.getStringExtra("type");
        // The request is started before inflater and detailImageAdapter are assigned below. Its
        // response handler uses both, so they must be set by the time the response is handled.
        loadGoodsDetail();

        inflater = LayoutInflater.from(this);

        // Vertical scrolling is turned off so the detail image list does not scroll on its own
        // inside the pull-to-refresh scroll view; the outer view scrolls the whole page.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }// 禁止滑动
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        recy.setLayoutManager(manager);
        detailImageAdapter = new ExchangeImageAdapter(this, detailImages);
        recy.setAdapter(detailImageAdapter);

        setupPullToRefresh();

        // Pulling down does not reload the product. It only ends the refresh indicator after a
        // delay. Pull-up has an empty handler, and the mode set in setupPullToRefresh only allows
        // pulling from the start anyway.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                finishRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });


        // Each pager page is made as tall as the screen. ScreenUtil is initialised with this
        // activity before the height is read.
        ScreenUtil.init(ExchangeDetailsActivity.this);
        int scrheight = ScreenUtil.getScreenHeight();
        android.view.ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        layoutParams.height = scrheight;
        vp.setLayoutParams(layoutParams);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based, so with four images page 0 shows 1/4 and page 3 shows 4/4.
                current_num.setText((arg0 + 1) + "/" + imageCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        ((ScrollView) scrollView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events change the title, so it updates while the finger drags.
                // Returning false leaves the event to the scroll view. Up to 150 pixels of scroll
                // the title stays empty, and beyond that it shows the product name, e.g. scrollY
                // 200 shows the name.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int scrollY = ((ScrollView) scrollView.getRefreshableView()).getScrollY();
                    if (scrollY <= 0) {
                        titles.setText("");
                    } else if (scrollY > 0 && scrollY <= 150) {
                        titles.setText("");
                    } else {
                        titles.setText(productName);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Pull-from-start mode means only the start labels ever appear; the end labels are set but
     * only take effect if the mode later allows pulling from the end.
     */
    private void setupPullToRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Posts onRefreshComplete 1000 ms later on a new Handler for the calling thread, so the
     * refreshing indicator stays visible for about a second.
     */
    public void finishRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * One ButterKnife click handler for six views, dispatched by view id.
     */
    @OnClick({R.id.back_img, R.id.share_img, R.id.exchange_tv, R.id.service_ll, R.id.details_tv, R.id.notice_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                navigateByType(backType);
                break;
            case R.id.share_img:
                // showSharePopup only builds the window. It is shown here, centred, with back_img
                // supplying the window token.
                showSharePopup();
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            // details_tv and notice_tv act as a two-tab switch. The selected tab gets bold white
            // 16sp text on the blue background and shows its panel; the other gets normal black
            // 14sp text on the white background and its panel is hidden.
            case R.id.details_tv:
                details_tv.setTextColor(getResources().getColor(R.color.white));
                notice_tv.setTextColor(getResources().getColor(R.color.textblack));
                details_tv.setTextSize(16);
                notice_tv.setTextSize(14);
                details_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_20));
                notice_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                details_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                notice_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                lv_re.setVisibility(View.VISIBLE);
                notice_re.setVisibility(View.GONE);
                break;
            case R.id.notice_tv:
                details_tv.setTextColor(getResources().getColor(R.color.textblack));
                notice_tv.setTextColor(getResources().getColor(R.color.white));
                notice_tv.setTextSize(16);
                details_tv.setTextSize(14);
                notice_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_20));
                details_tv.setBackground(getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
                notice_tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                details_tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                lv_re.setVisibility(View.GONE);
                notice_re.setVisibility(View.VISIBLE);
                break;
            // A null user or user type -1 counts as logged out. Type 2 gets a tip that offers
            // customer service. Type 4 users whose first info field equals a fixed string have
            // their info status checked first. Every other logged-in user records the analytics
            // event and opens the spec popup directly.
            case R.id.exchange_tv:
                if (user == null || user.getUserType() == -1) {
                    goLogin();
                } else {
                    if (user.getUserType() == 2) {
                        showDocExchangeTip();
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    } else if (user.getUserType() == 4) {
                        if (user.getUserInfoOne().equals("造口用品厂商")) {
                            loadInfoStatus();
                        } else {
                            // Same analytics event id as the general branch, so both direct routes
                            // into the spec popup are counted alike.
                            MobclickAgent.onEvent(ExchangeDetailsActivity.this, "80003");
                            showSpecPopup();
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        MobclickAgent.onEvent(ExchangeDetailsActivity.this, "80003");
                        showSpecPopup();
                        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.service_ll:
                // Customer service needs the user's name, image and chat id, so it is only opened
                // for a logged-in user.
                if (user == null || user.getUserType() == -1) {
                    goLogin();
                } else {
                    openCustomerService();
                }
                break;
        }
    }

    /**
     * The CodeHolder is posted as a sticky event before the login screen starts. That screen
     * therefore still receives it when it registers, even though it subscribes after the post.
     */
    private void goLogin() {
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        startActivity(new Intent(ExchangeDetailsActivity.this, LoginActivity.class));
    }

    /**
     * Borrows from minutes and then from hours as each field underflows. Example: 1:00:00 becomes
     * 0:59:59. At 0:00:00 hours would fall to -1, so all three fields are clamped to zero and
     * every later tick keeps showing 0:00:00.
     */
    private void tickCountdown() {
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 0;
                    minutes = 0;
                    seconds = 0;
                }
            }
        }
    }

    /**
     * Starts a background thread that sends one tick message per second while running_flag is
     * true. The thread touches no views itself; all display work happens in timerHandler on the
     * main thread. The only caller is the detail response, and only when the deadline is still
     * ahead.
     */
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running_flag) {
                    try {
                        Thread.sleep(1000);
                        Message m = Message.obtain();
                        m.what = 1;
                        timerHandler.sendMessage(m);
                    } catch (Exception e) {
                        // An interrupted sleep or other exception is printed and the loop goes on
                        // while running_flag stays true.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //提交订单
    private void submitOrder() {
        // Places an order directly. checkCredits calls it only for goods type 2 once the balance
        // covers the total. The address fields are sent empty, the count is quantity, and the spec
        // tag comes from the spec at selectedSpec.
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.app.example/app/credit/addOrder")
                .addParams("creditGoodsId", goodId)
                .addParams("creditGoodsCount", quantity + "")
                .addParams("phone", "")
                .addParams("consignee", "")
                .addParams("province", "")
                .addParams("city", "")
                .addParams("address", "")
                .addParams("zipCode", "")
                .addParams("specificTag", specifics.get(selectedSpec).get("tag").toString())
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
                    public void onResponse(String t, int id) {

                        try {
                            JSONObject obj = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(obj, "code");
                            String message = JsonUtils.getString(obj, "message");
                            // The code is compared as text, so only 200 counts as success; the
                            // boolean data field then says whether the order went through. Any
                            // other code except 40003 shows the server message, and 40003 shows
                            // nothing.
                            if (("" + code).equals("200")) {
                                boolean success = Boolean.valueOf(JsonUtils.getBoolean(obj, "data"));
                                if (success) {
                                    // The success popup is built first and then shown.
                                    showEcouponPopup();
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("提交订单失败");
                                }
                            } else if (!("" + code).equals("40003")) {
                                ToastUtil.getInstance(ExchangeDetailsActivity.this).show(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                });
    }

    //电子券兑换成功弹框
    private void showEcouponPopup() {
        // Builds the success dialog into popupWindow without showing it. The close icon only
        // dismisses it, while confirm also leaves through navigateByType with the original back
        // type.
        popupInflater = LayoutInflater.from(this);
        View v = popupInflater.inflate(R.layout.exchange_ecoupon_popuwindow, null);
        // MATCH_PARENT on both sides with a transparent background lets the layout cover the whole
        // screen. The focusable flag lets the popup take touches and the back key.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tv_one = (TextView) v.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) v.findViewById(R.id.tv_two);
        TextView confirm_tv = (TextView) v.findViewById(R.id.confirm_tv);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                navigateByType(backType);
            }
        });
    }

    //兑换弹出框
    private void showSpecPopup() {
        // Builds the spec and quantity popup without showing it. It resets quantity to 1,
        // preselects the first spec with state 1, shows its price, stock and tag, and wires the
        // spec grid, plus, minus, confirm and close controls. All of these write the shared
        // quantity, stock and selectedSpec fields.
        popupInflater = LayoutInflater.from(this);
        View v = popupInflater.inflate(R.layout.get_goods_size_num_popuwindow, null);
        quantity = 1;
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        ImageView img = (ImageView) v.findViewById(R.id.img);
        ImageView delete_img = (ImageView) v.findViewById(R.id.delete_img);
        // These locals shadow the activity's integral_tv and recy fields, so the popup's price
        // text never changes the page's own price label.
        final TextView integral_tv = (TextView) v.findViewById(R.id.integral_tv);
        final TextView store_tv = (TextView) v.findViewById(R.id.store_tv);
        final TextView standard_tv = (TextView) v.findViewById(R.id.standard_tv);
        TextView subtract_tv = (TextView) v.findViewById(R.id.subtract_tv);
        final TextView num_tv = (TextView) v.findViewById(R.id.num_tv);
        TextView add_tv = (TextView) v.findViewById(R.id.add_tv);
        final TextView confirm_tv = (TextView) v.findViewById(R.id.confirm_tv);
        RecyclerView recy = (RecyclerView) v.findViewById(R.id.recy);
        // Three spec tags per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recy.setLayoutManager(manager);
        specAdapter = new ExchangeTagAdapter(this, specifics);
        recy.setAdapter(specAdapter);

        // The loop stops at the first spec with state 1. Example: states 2, 1, 1 select index 1.
        // When no spec has state 1, the first spec is shown with a grey button labelled out of
        // stock, and the loop leaves selectedIndex unchanged.
        if (specifics.size() > 0) {
            for (int i = 0; i < specifics.size(); i++) {
                String state = specifics.get(i).get("state").toString();
                if (state.equals("1")) {// 容量标签可选
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex != -1) {
                if (activity) {
                    integral_tv.setText(specifics.get(selectedIndex).get("discountPrice") + "积分");
                } else {
                    integral_tv.setText(specifics.get(selectedIndex).get("price") + "积分");
                }
                store_tv.setText("库存：" + specifics.get(selectedIndex).get("stock"));
                standard_tv.setText("已选：" + specifics.get(selectedIndex).get("tag"));
                stock = Integer.parseInt(specifics.get(selectedIndex).get("stock").toString());
                selectedSpec = selectedIndex;
                // With a limit in force the confirm button turns grey once no exchanges remain.
                // Without a limit it keeps the background from its layout.
                if (exchangeLimit>0){
                    if (exchangeSurplus>0){
                        confirm_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_20));
                    }else {
                        confirm_tv.setBackground(getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_20));
                    }
                }
                confirm_tv.setTextColor(getResources().getColor(R.color.white));
                confirm_tv.setText("立即兑换");
                // The adapter highlights the given position, and notifyDataSetChanged redraws the
                // grid with that highlight.
                specAdapter.setSelectedPosition(selectedIndex);
                specAdapter.notifyDataSetChanged();
            } else {
                if (activity) {
                    integral_tv.setText(specifics.get(0).get("discountPrice") + "积分");
                } else {
                    integral_tv.setText(specifics.get(0).get("price") + "积分");
                }
                store_tv.setText("库存：" + specifics.get(0).get("stock"));
                standard_tv.setText("已选：" + specifics.get(0).get("tag"));
                stock = Integer.parseInt(specifics.get(0).get("stock").toString());
                confirm_tv.setBackground(getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_20));
                confirm_tv.setTextColor(getResources().getColor(R.color.textblack));
                confirm_tv.setText("库存不足");
                specAdapter.setSelectedPosition(0);
                specAdapter.notifyDataSetChanged();
            }

        }
        // The thumbnail is loaded only when images exist, and Glide is called only while the
        // activity is not finishing and only on the main thread.
        if (images.size() > 0) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop();
            if (ExchangeDetailsActivity.this != null && !ExchangeDetailsActivity.this.isFinishing()) {
                if (Util.isOnMainThread()) {
                    Glide.with(ExchangeDetailsActivity.this).load(thumbUrl).apply(options).into(img);
                }
            }
        }
        specAdapter.setItemClickListener(new ExchangeTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Specs with state 2, which have zero stock, can't be chosen and only show a
                // toast. Choosing another spec changes stock and selectedSpec but keeps the
                // current quantity, and the label shows that spec's unit price, not unit price
                // times quantity.
                String state = specifics.get(position).get("state").toString();
                if (state.equals("2")) {
                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("库存为零");
                } else {
                    if (activity) {
                        integral_tv.setText(specifics.get(position).get("discountPrice") + "积分");
                    } else {
                        integral_tv.setText(specifics.get(position).get("price") + "积分");
                    }
                    store_tv.setText("库存：" + specifics.get(position).get("stock"));
                    standard_tv.setText("已选：" + specifics.get(position).get("tag"));
                    stock = Integer.parseInt(specifics.get(position).get("stock").toString());
                    selectedSpec = position;
                    specAdapter.setSelectedPosition(position);
                    specAdapter.notifyDataSetChanged();
                }
            }
        });

        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quantity may only rise while it is below stock, e.g. stock 3 allows 1, 2 and 3.
                // The label shows unit price times quantity, e.g. 50 points times 3 shows 150.
                if (quantity < stock) {
                    quantity = quantity + 1;
                    // With a limit in force the button turns blue while quantity fits within
                    // exchangeSurplus and grey once it exceeds it. Only the colour changes here;
                    // the real check happens on confirm.
                    if (exchangeLimit>0){
                        if (quantity<=exchangeSurplus){
                            confirm_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_20));
                        }else {
                            confirm_tv.setBackground(getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_20));
                        }
                    }
                    num_tv.setText(quantity + "");
                    int unit = 0;
                    if (activity) {
                        unit = Integer.parseInt(specifics.get(selectedSpec).get("discountPrice").toString());
                    } else {
                        unit = Integer.parseInt(specifics.get(selectedSpec).get("price").toString());
                    }
                    integral_tv.setText((unit * quantity) + "积分");
                } else {
                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("选择数量不能超过库存");
                }
            }
        });

        subtract_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quantity never drops below 1; at 1 a tap on minus does nothing.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    if (exchangeLimit>0){
                        if (quantity<=exchangeSurplus){
                            confirm_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_20));
                        }else {
                            confirm_tv.setBackground(getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_20));
                        }
                    }
                    num_tv.setText(quantity + "");
                    int unit = 0;
                    if (activity) {
                        unit = Integer.parseInt(specifics.get(selectedSpec).get("discountPrice").toString());
                    } else {
                        unit = Integer.parseInt(specifics.get(selectedSpec).get("price").toString());
                    }
                    integral_tv.setText((unit * quantity) + "积分");
                }
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a spec with stock. With a limit in force, quantity must not exceed
                // the exchanges left, e.g. with 2 left and quantity 3 the toast names 2. Past the
                // first check the popup closes in either case, and checkCredits then continues
                // asynchronously.
                if (selectedIndex == -1) {
                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("库存不足");
                } else {
                    if (exchangeLimit<1){
                        checkCredits();
                    }else {
                        if (quantity<=exchangeSurplus){
                            checkCredits();
                        }else {
                            ToastUtil.getInstance(ExchangeDetailsActivity.this).show("兑换次数不足，你还可以兑换" + exchangeSurplus + "次");
                        }
                    }
                    popupWindow.dismiss();
                }
            }
        });

        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup discards the chosen quantity so the next opening starts at 1.
                quantity = 1;
                popupWindow.dismiss();
            }
        });

    }

    //判断用户积分是否足够兑换
    private void checkCredits() {
        // Fetches the user's credit balance and compares it with unit price times quantity for the
        // spec at selectedSpec. Example: balance 120, unit 50, quantity 3 needs 150, so the toast
        // shows and quantity goes back to 1; with quantity 2 it passes. On success goods type 1
        // opens IntegralExchangeActivity with the product, spec and quantity, type 2 calls
        // submitOrder, and other types do nothing.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/credit/getCredits")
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
                    public void onResponse(String t, int id) {

                        try {
                            JSONObject obj = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(obj, "code");
                            String message = JsonUtils.getString(obj, "message");
                            if (("" + code).equals("200")) {
                                int data = JsonUtils.getInt(obj, "data");
                                // Despite its name this local holds the unit price in points, not
                                // stock, and it shadows the stock field.
                                int stock;
                                if (activity) {
                                    stock = Integer.parseInt(specifics.get(selectedSpec).get("discountPrice").toString());
                                } else {
                                    stock = Integer.parseInt(specifics.get(selectedSpec).get("price").toString());
                                }
                                integralPrice = stock;
                                if (data < stock * quantity) {
                                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("积分不足");
                                    quantity = 1;
                                } else {
                                    if (goodsType == 1) {// 兑换类型判断
                                        Intent intent = new Intent(ExchangeDetailsActivity.this, IntegralExchangeActivity.class);
                                        intent.putExtra("img", thumbUrl);
                                        intent.putExtra("title", productName);
                                        intent.putExtra("integral", integralPrice + "");
                                        intent.putExtra("units", specifics.get(selectedSpec).get("tag").toString());
                                        intent.putExtra("nums", quantity + "");
                                        intent.putExtra("id", goodId);
                                        intent.putExtra("frankCredit", frankCredit1);
                                        intent.putExtra("backtype", backType);
                                        startActivity(intent);
                                    } else if (goodsType == 2) {
                                        submitOrder();
                                    }
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                });
    }

    //查询用户兑换资格
    private void loadInfoStatus() {
        // Used for type 4 users whose first info field matches the fixed string. The data value
        // decides the next step: 2 opens the spec popup, -1 or 3 opens the tip that leads to
        // BrandsPersonalInfoActivity, 1 shows a toast, and any other value does nothing.
        OkHttpUtils.get().tag(ExchangeDetailsActivity.this)
                .url("https://prod.m.app.example/app/common/getInfoStatus")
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
                    public void onResponse(String t, int id) {

                        try {
                            JSONObject obj = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(obj, "code");
                            String message = JsonUtils.getString(obj, "message");
                            if (("" + code).equals("200")) {
                                // data is read as an int and turned into text for the string
                                // comparisons below.
                                String data = JsonUtils.getInt(obj, "data") + "";
                                if (data.equals("2")) {
                                    showSpecPopup();
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else if (data.equals("-1") || data.equals("3")) {
                                    showBusinessStateTip();
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else if (data.equals("1")) {// 审核期间
                                    ToastUtil.getInstance(ExchangeDetailsActivity.this.getApplicationContext()).show("审核期间无法操作");
                                }
                            } else {
                                ToastUtil.getInstance(ExchangeDetailsActivity.this.getApplicationContext()).show(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                });
    }

    //联系客服
    private void openCustomerService() {
        // Fetches the service account's chat id, nickname and icon and opens IMStateActivity with
        // details for both sides. An empty imId shows a toast instead. Codes other than 200 are
        // ignored without a message.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/user/shopService")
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
                    public void onResponse(String t, int id) {
                        try {
                            JSONObject object = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(object, "code");
                            if (("" + code).equals("200")) {
                                JSONObject object2 = JsonUtils.getJSONObject(object, "data");
                                if (object2.getString("imId").equals("")) {
                                    ToastUtil.getInstance(ExchangeDetailsActivity.this).show("咨询功能暂时无法使用！");
                                } else {
                                    Intent intent = new Intent(ExchangeDetailsActivity.this, IMStateActivity.class);
                                    // The chat screen receives the caller's name, image and chat
                                    // id from the cached user, and the unread count starts at 0.
                                    intent.putExtra("from", "兑换详情");
                                    intent.putExtra("fromname", user.getUserName());
                                    intent.putExtra("fromimg", user.getUserImg());
                                    intent.putExtra("toname", object2.getString("nickName"));
                                    intent.putExtra("toimg", object2.getString("icon"));
                                    intent.putExtra("tochatid", object2.getString("imId"));
                                    intent.putExtra("mechatid", user.getImid());
                                    intent.putExtra("unreadnum", "0");
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    //获取商品详情
    private void loadGoodsDetail() {
        // Loads the product and fills all page state from the response. On code 200 the three
        // lists are cleared before they are refilled, so the same list objects and their adapters
        // are reused; other codes leave the page unchanged.
        OkHttpUtils.get().tag(ExchangeDetailsActivity.this)
                .url("https://prod.m.app.example/app/credit/detailOfCreditGoods")
                .addParams("creditGoodsId", goodId)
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
                    public void onResponse(String t, int id) {

                        try {
                            JSONObject obj = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(obj, "code");
                            String message = JsonUtils.getString(obj, "message");
                            if (("" + code).equals("200")) {
                                detailImages.clear();
                                images.clear();// 图片列表
                                specifics.clear();// 规格类型

                                JSONObject data = JsonUtils.getJSONObject(obj, "data");

                                // Each entry of detailImages and images is wrapped in a map under
                                // key img, which is the key the adapters and the pager code read.
                                if (data.getJSONArray("detailImages").length() > 0) {// 商品详情图片列表
                                    for (int i = 0; i < data.getJSONArray("detailImages").length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("img", data.getJSONArray("detailImages").get(i));
                                        detailImages.add(map);
                                    }
                                }
                                detailImageAdapter.notifyDataSetChanged();

                                if (data.getJSONArray("images").length() > 0) {// 图片列表
                                    for (int i = 0; i < data.getJSONArray("images").length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("img", data.getJSONArray("images").get(i));
                                        images.add(map);
                                    }
                                }

                                // Numbers are stored as strings, and later code parses them back
                                // with Integer.parseInt. State comes from stock, e.g. stock 0
                                // gives state 2 and stock 5 gives state 1.
                                if (data.getJSONArray("specifics").length() > 0) {// 规格列表
                                    for (int i = 0; i < data.getJSONArray("specifics").length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        String state = "1";
                                        int stock = data.getJSONArray("specifics").getJSONObject(i).getInt("stock");
                                        if (stock == 0) {
                                            state = "2";
                                        } else {
                                            state = "1";
                                        }
                                        map.put("discountPrice", data.getJSONArray("specifics").getJSONObject(i).getInt("discountPrice") + "");
                                        map.put("price", data.getJSONArray("specifics").getJSONObject(i).getInt("price") + "");
                                        map.put("stock", data.getJSONArray("specifics").getJSONObject(i).getInt("stock") + "");
                                        map.put("tag", data.getJSONArray("specifics").getJSONObject(i).getString("tag"));
                                        map.put("state", state);
                                        specifics.add(map);
                                    }
                                }

                                // Builds one pager page per image and appends a fixed width style
                                // suffix to each URL; the thumbnail below uses a different suffix
                                // on the first image.
                                for (int i = 0; i < images.size(); i++) {
                                    View view = inflater.inflate(R.layout.dynamically_add_pics_view, null);
                                    ResizableImageView img = (ResizableImageView) view.findViewById(R.id.img);
                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                    if (ExchangeDetailsActivity.this != null && !ExchangeDetailsActivity.this.isFinishing()) {
                                        if (Util.isOnMainThread()) {
                                            Glide.with(ExchangeDetailsActivity.this).load(images.get(i).get("img").toString() + "?x-oss-process=style/width_750").apply(options).into(img);
                                        }
                                    }
                                    pageViews.add(view);
                                }
                                // The adapter is set after pageViews is filled, so the pager reads
                                // the new page count.
                                vp.setAdapter(pageAdapter);
                                // With images, the counter starts at 1 of the total and the
                                // background turns white. Without images, the counter is hidden,
                                // the preload image fills the background and thumbUrl is empty.
                                if (images.size() > 0) {
                                    imageCount = images.size();
                                    thumbUrl = images.get(0).get("img").toString() + "?x-oss-process=style/width_250";
                                    current_num.setVisibility(View.VISIBLE);
                                    current_num.setText("1/"+images.size());
                                    re_vp.setBackgroundColor(getResources().getColor(R.color.white));
                                } else {
                                    thumbUrl = "";
                                    current_num.setVisibility(View.GONE);
                                    re_vp.setBackgroundResource(R.mipmap.healthinfopreload);
                                }

                                // Only a positive limit triggers the surplus request; otherwise
                                // exchangeSurplus keeps its current value.
                                exchangeLimit=data.getInt("exchangeLimit");
                                if (exchangeLimit>0){
                                    loadExchangeSurplus();
                                }
                                frankCredit1 = data.getString("frankCredit");
                                productName = data.getString("name");
                                price = data.getString("price");
                                goodsType = data.getInt("type");
                                activity = data.getBoolean("activity");
                                discountPrice = data.getString("discountPrice");
                                // Checking both has and isNull means a missing or JSON null
                                // deadline gives 0 instead of an exception.
                                if (data.has("deadline") && (!data.isNull("deadline"))) {
                                    deadline = data.getLong("deadline");
                                } else {
                                    deadline = 0;
                                }

                                // During a promotion the discount price is the main label, the
                                // regular price is shown struck through, and the countdown row is
                                // visible.
                                if (activity) {
                                    count_down_ll.setVisibility(View.VISIBLE);
                                    original_tv.setVisibility(View.VISIBLE);
                                    integral_tv.setText(discountPrice + "积分");
                                    integral_tv.setTextColor(getResources().getColor(R.color.white));
                                    exchange_num.setTextColor(getResources().getColor(R.color.white));
                                    countdown_re.setBackground(getResources().getDrawable(R.drawable.background_red_gradient));
                                    // When price holds a range such as 100-200, only the part
                                    // after the first dash is shown, here 200.
                                    if (price.contains("-")) {
                                        original_tv.setText(price.substring(price.indexOf("-") + 1, price.length()));
                                    } else {
                                        original_tv.setText(price);
                                    }
                                    original_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    // The remaining time is split into hours, minutes and seconds.
                                    // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5
                                    // seconds, and hours are not capped at 24. The thread starts
                                    // only when the deadline is still ahead; otherwise the
                                    // countdown fields keep their earlier values.
                                    long time = System.currentTimeMillis();
                                    if (time < deadline) {
                                        hours = (deadline - time) / (60 * 60 * 1000);
                                        minutes = (deadline - time) % (60 * 60 * 1000) / (60 * 1000);
                                        seconds = (deadline - time) % (60 * 60 * 1000) % (60 * 1000) / 1000;
                                        hour_tv.setText(hours + "");
                                        minute_tv.setText(minutes + "");
                                        second_tv.setText(seconds + "");
                                        startCountdown();
                                    }
                                } else {
                                    count_down_ll.setVisibility(View.GONE);
                                    original_tv.setVisibility(View.GONE);
                                    integral_tv.setText(price + "积分");
                                    countdown_re.setBackgroundColor(getResources().getColor(R.color.white));
                                    integral_tv.setTextColor(getResources().getColor(R.color.lightblue));
                                    exchange_num.setTextColor(getResources().getColor(R.color.greytext));
                                }
                                title_tv.setText(productName);
                                content_tv.setText(data.getString("desc"));
                                // The exchange count label shows the expendCount number followed
                                // by fixed text.
                                exchange_num.setText(data.getInt("expendCount") + "兑换");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Builds the tip shown for info status -1 or 3. go_tv opens BrandsPersonalInfoActivity with an
     * empty image list and fromtype 1; the other two controls only dismiss the tip.
     */
    private void showBusinessStateTip() {
        popupInflater = LayoutInflater.from(this);
        View v = popupInflater.inflate(R.layout.business_state_tip, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) v.findViewById(R.id.go_tv);
        ImageView close_img = (ImageView) v.findViewById(R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> localPicList = new ArrayList<>();
                Intent i = new Intent(ExchangeDetailsActivity.this, BrandsPersonalInfoActivity.class);
                i.putStringArrayListExtra("workBackImg", localPicList);
                i.putExtra("fromtype", "1");
                startActivity(i);
                popupWindow.dismiss();
            }
        });
    }

    //分享弹框
    private void showSharePopup() {
        // Rebuilds the share grid every time. shareItems is cleared before buildShareItems appends
        // to it, so the grid holds exactly four items.
        popupInflater = LayoutInflater.from(ExchangeDetailsActivity.this);
        View v = popupInflater.inflate(R.layout.share_popuwindow, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        GridView gView = (GridView) v.findViewById(R.id.gridview);
        TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        shareItems.clear();
        buildShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, ExchangeDetailsActivity.this);
        gView.setAdapter(shareAdapter);
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every share links to the web goods page for goodId, uses productName as both
                // title and text and thumbUrl as the image, and sends the launcher icon bitmap
                // along.
                String shareUrl = "http://prod.m.app.example/#/goodsDetail?goodsId=" + goodId;
                Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                if (position == 0) {
                    ShareUtil.shareWechat(productName, shareUrl, productName, thumbUrl, appIcon, shareListener);
                } else if (position == 1) {
                    ShareUtil.shareWechatMoments(productName, shareUrl, productName, thumbUrl, appIcon, shareListener);
                } else if (position == 2) {
                    ShareUtil.shareQQ(productName, shareUrl, productName, thumbUrl, "", appIcon, shareListener);
                } else if (position == 3) {
                    ShareUtil.shareQZone(productName, shareUrl, productName, thumbUrl, "", "", appIcon, shareListener);
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * All three outcomes close whatever popup popupWindow holds at that moment, which is the share
     * popup while sharing is under way.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            popupWindow.dismiss(); //关闭分享弹窗
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            popupWindow.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            popupWindow.dismiss();
        }
    };

    //向兑换用户展示信息框
    private void showDocExchangeTip() {
        // Tip for user type 2. Confirm opens customer service and closes the tip; cancel only
        // closes it.
        popupInflater = LayoutInflater.from(this);
        View v = popupInflater.inflate(R.layout.doc_exchange_tip, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) v.findViewById(R.id.confirm_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerService();
                popupWindow.dismiss();
            }
        });
    }

    //加载商品兑换次数
    private void loadExchangeSurplus() {
        // Fetches how many more times the user may exchange this product and stores it in
        // exchangeSurplus. Until it responds the value stays -1, so with a limit set the spec
        // popup treats the user as having none left.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.app.example/app/credit/getExchangeSurplus")
                .addParams("creditGoodsId", goodId)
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
                    public void onResponse(String t, int id) {

                        try {
                            JSONObject obj = new JSONObject(t.toString());
                            int code = JsonUtils.getInt(obj, "code");
                            String message = JsonUtils.getString(obj, "message");
                            if (("" + code).equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(obj, "data");
                                exchangeSurplus=data.getInt("exchangeSurplus");
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Pages come straight from pageViews. POSITION_NONE makes the pager drop and recreate every
     * page whenever the adapter's data set changes.
     */
    PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        // Removes the page view when the pager releases it; instantiateItem adds the same view
        // back from pageViews when the page is needed again.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Appends to shareItems and does not replace it, so the caller must clear the list first.
     */
    private ArrayList<Map<String, Object>> buildShareItems() {
        for (int i = 0; i < shareTitles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", shareTitles[i]);
            map.put("img", shareIcons[i]);
            shareItems.add(map);
        }
        return shareItems;
    }

    /**
     * Maps the back type to a destination: 4 and 5 open the points and sign-in screens, 3 returns
     * to MainActivity with id 1 and finishes this activity, and 6 opens the store with the type.
     * Only type 3 calls finish, and any other type starts nothing.
     */
    private void navigateByType(String type) {
        if (type.equals("4")) {
            startActivity(new Intent(ExchangeDetailsActivity.this, MineIntegralActivity.class));
        } else if (type.equals("5")) {
            startActivity(new Intent(ExchangeDetailsActivity.this, IntegralSignInActivity.class));
        } else if (type.equals("3")) {
            Intent intent1 = new Intent();
            intent1.setClass(ExchangeDetailsActivity.this, MainActivity.class);
            intent1.putExtra("id", 1);
            startActivity(intent1);
            finish();
        } else if (type.equals("6")) {
            Intent intent = new Intent(ExchangeDetailsActivity.this, IntegralStoreActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * The back key is consumed and routed through navigateByType, so this activity only finishes
     * on back when type 3 calls finish itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateByType(backType);
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the countdown loop and drops pending tick messages so handleMessage no longer runs for
     * this activity. It then unregisters from EventBus and pauses Glide requests on the main
     * thread, ignoring any exception from Glide.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running_flag = false;
        timerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(ExchangeDetailsActivity.this);
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {
            }
        }
    }

}
