/*
 * Shows a home-screen banner carousel whose pages come from an HTTP banner request started during
 * construction. When the response arrives with code 200, the banner entries and their image URLs
 * are stored, then one page image and one indicator dot per banner are built. HomeHandler drives
 * auto-advance by posting message 1 every 4000 ms; PageChangeListener reports selections and drags
 * back to it and keeps the dots in step. A touch listener on the pager treats a gesture with
 * little horizontal movement as a tap and routes it, by the current banner's skip type, to a
 * detail screen, store screen, web page or external app, or to login when the cached user type is
 * -1. The pager, dots and listeners exist only after that callback has run setupViews.
 */
package com.example.administrator.weihu.model.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.store.HealthInfoDetailSkipCache;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.model.store.WeihuWeeklyCache;
import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;
import com.example.administrator.weihu.model.bean.HomePicEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;
import com.example.administrator.weihu.view.adapter.BannerPagerAdapter;
import com.example.administrator.weihu.view.activity.LocalH5Activity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.home.ExchangeDetailsActivity;
import com.example.administrator.weihu.view.activity.home.IntegralStoreActivity;
import com.example.administrator.weihu.view.activity.home.WeihuWeeklyActivity;
import com.example.administrator.weihu.view.activity.us.HealthInfoDetailsActivity;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowViewHome extends FrameLayout
{
    /**
     * Assigned only by the single-argument constructor; setupViews uses it for Glide loading and
     * the rounded-corner transform.
     */
    private Context   context;
    private List<ImageView>  imageViews;
    private List<View> dotViews;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private int currentPage;
    /**
     * Holds the view through a WeakReference, and handleMessage does nothing once that reference
     * has been cleared.
     */
    private HomeHandler handler=new HomeHandler(new WeakReference<>(this));
    private DataCache cacheManager;
    /**
     * Read from DataCache under "userEntity" in the single-argument constructor; the tap handler
     * checks its user type before routing.
     */
    UserEntity user;
    /**
     * Last URI built for a skip type 3 banner that targets an external app or its https fallback.
     */
    private Uri skipUri;

    /**
     * Replaced in init by imageUrls, so both names refer to one list, which fills only when the
     * banner response arrives.
     */
    private ArrayList<String> picUrls=new ArrayList<>();
    /**
     * Indexed by pager position: the tap handler reads banners.get(currentItem), so page order
     * must match the order of entries here.
     */
    List<HomePicEntity.DataBean> banners=new ArrayList<>();
    ArrayList<String> imageUrls=new ArrayList<>();

    /**
     * The chained constructor has already queued the banner request in init before context,
     * cacheManager and user are set here.
     */
    public SlideShowViewHome(Context context) {
        this(context, null);
        this.context=context;
        cacheManager = DataCache.getInstance(context);
        user = (UserEntity) cacheManager.getAsObject("userEntity");
    }

    public SlideShowViewHome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation does not happen here; it waits for the banner response, which calls setupViews.
     */
    public SlideShowViewHome(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();

    }

    /**
     * getPics only queues the request, so picUrls is pointed at imageUrls to see the URLs the
     * callback adds later; the image and dot lists are created here so they exist before
     * setupViews runs.
     */
    private void init(){

        getPics();
        picUrls=imageUrls;
        imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
    }

    /**
     * Builds the carousel from picUrls: for each index i an image page and a dot, with dot 0
     * selected to match setCurrentItem(0), then configures the pager, schedules the first
     * auto-advance and installs the tap listener. It runs from the response callback each time a
     * response with code 200 arrives.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupViews(Context context) {                //初始化
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

        for (int i = 0; i < picUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bannerpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundedCornersTransform(this.context, 10));

            // Glide needs a non-null context; with the two- and three-argument constructors
            // this.context stays null, so no image or placeholder is loaded into the page.
            if (this.context!= null) {
                Glide.with(this.context)
                        .load(picUrls.get(i))
                        .apply(options)
                        .into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(Color.WHITE);
            imageViews.add(imageView);

            ImageView dotView = new ImageView(context);
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.dotshape);
            } else {
                dotView.setBackgroundResource(R.drawable.dotshape2);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);


            // The params read back are the ones addView attached, so the 20 by 20 size replaces
            // WRAP_CONTENT while the 10-pixel side margins are kept.
            LinearLayout.LayoutParams dotViewParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
            dotViewParams.width = 20;
            dotViewParams.height = 20;
            dotView.setLayoutParams(dotViewParams);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);



        viewPager.setFocusable(true);
        // 40-pixel gap between pages; an offscreen limit of 3 keeps up to three pages on each side
        // of the current one attached.
        viewPager.setPageMargin(40);
        viewPager.setOffscreenPageLimit(3);
        BannerPagerAdapter adapter=new BannerPagerAdapter(imageViews);

        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
        // Start the automatic scrolling of pictures
        handler.sendEmptyMessageDelayed(1, 4000);
        // Platform paging slop scaled for screen density; the listener uses it as the maximum
        // horizontal travel that still counts as a tap.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        viewPager.setOnTouchListener(new OnTouchListener() {
            float downX = 0;
            float downY = 0;
            // 0 means the gesture is still a tap candidate, -1 means it moved too far or too
            // vertically.
            int tapState = 0;

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        tapState = 0;
                        downX = arg1.getX();
                        downY = arg1.getY();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        float deltaX = Math.abs(arg1.getX() - downX);
                        float deltaY = Math.abs(arg1.getY() - downY);
                        // Deltas are measured from the down point on every move, so state can
                        // return to 0 if the finger comes back. Example with slop 16: dx 10, dy 4
                        // stays 0; dx 10, dy 12 or dx 20 sets -1.
                        if (deltaX < touchSlop && deltaX >= deltaY) {
                            tapState = 0;
                        } else {
                            tapState = -1;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        if (tapState == 0) {


                            // Only pages 0, 1 and 2 report their own analytics event; later pages
                            // report none here.
                            int type=viewPager.getCurrentItem();
                            if(type==0){
                                MobclickAgent.onEvent(context, "10013");
                            }else if(type==1){
                                MobclickAgent.onEvent(context, "10014");
                            }else if(type==2){
                                MobclickAgent.onEvent(context, "10015");
                            }



                            // A user type of -1 goes to login; the CodeHolder is posted sticky
                            // first so a subscriber registering on the login screen still receives
                            // it.
                            if(user.getUserType()==-1){
                                EventBus.getDefault().postSticky(new CodeHolder("2"));
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }else{

                                // Routes on the current banner's skip type: 1, 2, 4 and 7 append a
                                // bean to a shared singleton list and start an activity without
                                // extras; 3 opens a URL; 5 and 6 pass extras; 9 and any other
                                // value do nothing.
                                if(  banners.get(viewPager.getCurrentItem()).getSkipType()==1){
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type","首页-轮播");
                                    MobclickAgent.onEventValue(context,"20009",map,1);

                                    List<HealthInfoDetailSkipBean>items=HealthInfoDetailSkipCache.getInstance().getItems();
                                    HealthInfoDetailSkipBean bean=new HealthInfoDetailSkipBean();
                                    {
                                        bean.setFrom("首页");
                                        // The id is skipData concatenated to "", so a null skip
                                        // data becomes the text "null".
                                        bean.setId(""+banners.get(viewPager.getCurrentItem()).getSkipData());
                                        bean.setForId("");
                                        items.add(bean);
                                    }
                                    HealthInfoDetailSkipCache.getInstance().setItems(items);
                                    context.startActivity(new Intent(context,HealthInfoDetailsActivity.class));
                                }else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==2){//微视频
                                    Map<String, String> map = new HashMap<>();
                                     map.put("type","首页-轮播");
                                     MobclickAgent.onEventValue(context,"40003",map,1);

                                     List<VideoDetailSkipBean> items = VideoDetailSkipStore.getInstance().getItems();
                                     VideoDetailSkipBean bean = new VideoDetailSkipBean();
                                     {
                                          bean.setFrom("首页");
                                          bean.setId("" + banners.get(viewPager.getCurrentItem()).getSkipData());
                                          bean.setForId("");
                                          items.add(bean);
                                      }
                                     VideoDetailSkipStore.getInstance().setItems(items);
                                      context.startActivity(new Intent(context, VideoDetailsActivity.class));
                                  }else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==3){//比价
                                    String url=banners.get(viewPager.getCurrentItem()).getSkipData();
                                    if(!url.equals("")){
                                        if (url.contains("tmall://")){
                                             if (isAppInstalled(context, "com.tmall.wireless")){
                                                  skipUri = Uri.parse(url);
                                              }else{
                                                  skipUri = Uri.parse(url.replace("tmall://","https://"));
                                              }
                                              Intent skipIntent = new Intent("android.intent.action.VIEW", skipUri);
                                             context.startActivity(skipIntent);
                                          }else if (url.contains("taobao://")){
                                             if (isAppInstalled(context, "com.taobao.taobao")){
                                                  skipUri = Uri.parse(url);
                                              }else{
                                                  skipUri = Uri.parse(url.replace("taobao://","https://"));
                                             }
                                              Intent skipIntent = new Intent("android.intent.action.VIEW", skipUri);
                                              context.startActivity(skipIntent);
                                         }else if (url.contains("openapp.jdmoble://")){
                                             if (isAppInstalled(context, "com.jingdong.app.mall")){
                                                 skipUri = Uri.parse(url);
                                             }else{
                                                  skipUri = Uri.parse(url.replace("openapp.jdmoble://","https://"));
                                              }
                                              Intent skipIntent = new Intent("android.intent.action.VIEW", skipUri);
                                              context.startActivity(skipIntent);
                                          }else{
                                              // URLs with none of the three schemes open in
                                              // LocalH5Activity with the URL in the "url" extra;
                                              // any exception from starting it is swallowed.
                                              try{
                                                  Intent intent=new Intent(context,LocalH5Activity.class);
                                                  intent.putExtra("url",url);
                                                  context.startActivity(intent);

                                              }catch(Exception e){

                                              }
                                          }

                                    }
                                  }else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==4){//话题
                                     Map<String, String> map = new HashMap<>();
                                     map.put("type","首页-轮播");
                                     MobclickAgent.onEventValue(context,"20007",map,1);

                                     List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                                     TopicDetailSkipBean bean = new TopicDetailSkipBean();
                                     {
                                         bean.setFrom("首页");
                                         bean.setId("" + banners.get(viewPager.getCurrentItem()).getSkipData());
                                         bean.setForId("");
                                         items.add(bean);
                                     }
                                     TopicDetailCache.getInstance().setItems(items);
                                    context.startActivity(new Intent(context, TopicDetailsActivity.class));
                                   } else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==5){//积分商城
                                       Map<String, String> map = new HashMap<>();
                                      map.put("type","首页-轮播");
                                       MobclickAgent.onEventValue(context,"80001",map,1);

                                         // Skip types 5 and 6 both pass type "3"; type 6 also
                                         // passes skipData as the "id" extra.
                                         Intent mall = new Intent(context, IntegralStoreActivity.class);
                                         mall.putExtra("type", "3");
                                         context.startActivity(mall);
                                  }else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==6){
                                         Intent ExchangeDetails = new Intent(context, ExchangeDetailsActivity.class);
                                         ExchangeDetails.putExtra("type", "3");
                                         ExchangeDetails.putExtra("id", ""+banners.get(viewPager.getCurrentItem()).getSkipData());
                                       context.startActivity(ExchangeDetails);
                                  }else if(  banners.get(viewPager.getCurrentItem()).getSkipType()==7){//周刊
                                      // Unlike types 1, 2 and 4, the weekly bean gets no forId and
                                      // no analytics event is sent.
                                      List<WeihuWeeklySkipBean> items = WeihuWeeklyCache.getInstance().getItems();
                                       WeihuWeeklySkipBean weekly = new WeihuWeeklySkipBean();
                                      {
                                              weekly.setFrom("首页");
                                              weekly.setId("" + banners.get(viewPager.getCurrentItem()).getSkipData());
                                              items.add(weekly);
                                          }
                                        WeihuWeeklyCache.getInstance().setItems(items);
                                        context.startActivity(new Intent(context, WeihuWeeklyActivity.class));
                                   }else if( banners.get(viewPager.getCurrentItem()).getSkipType()==9){
                                   }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works while
                // taps are detected alongside it.
                return false;
            }
        });
    }
    /**
     * Drives auto-advance: message 1 moves one page and re-arms, 2 and 3 only re-arm, and 4
     * resynchronises pageIndex with the page actually selected.
     */
    private static class HomeHandler extends Handler{
        private WeakReference<SlideShowViewHome>  owner;
        private int pageIndex;
        protected HomeHandler(WeakReference<SlideShowViewHome> owner){
            pageIndex=0;
            this.owner=owner;
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SlideShowViewHome slideShowView = owner.get();
            if(slideShowView!=null) {
            // Clearing pending message 1 before handling any message makes each message restart
            // the 4000 ms timer. For example a drag posts 2, which drops the queued advance and
            // posts a new one 4000 ms later.
            if (slideShowView.handler.hasMessages(1)) {
                slideShowView.handler.removeMessages(1);

            }
            switch (msg.what) {
                case 1:
                    // pageIndex is not bounded here; the resulting page change fires
                    // onPageSelected, which posts message 4 to reset pageIndex to the real page.
                    pageIndex++;
                    slideShowView.viewPager.setCurrentItem(pageIndex);
                    slideShowView.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 2:
                    slideShowView.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 3:
                    slideShowView.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 4:
                    pageIndex = msg.arg1;
                    // Keeps the auto-scroll cycle over every page. For example, if the last page is
                    // selected, pageIndex becomes -1 and the next case 1 step moves to 0.
                    if(pageIndex==slideShowView.viewPager.getAdapter().getCount()-1){
                        pageIndex=-1;// the next auto-scroll step lands on page 0
                    }
                    break;
                }
            }
        }
    }

    /**
     * wrapBlocked is cleared by a drag and set by settling, so the idle wrap-around runs only when
     * a drag reaches idle without a settling phase in between.
     */
    private class PageChangeListener implements    ViewPager.OnPageChangeListener
    {
        boolean wrapBlocked = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // At idle the last page jumps to page 0 and page 0 jumps to the last page;
                    // setCurrentItem then reports its own state changes back here.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1&& !wrapBlocked) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0&& !wrapBlocked) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount()-1);
                    }
                    // Each idle re-arms auto-advance; a duplicate pending message 1 is removed the
                    // next time the handler processes a message.
                    handler.sendEmptyMessageDelayed(1, 4000);
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    wrapBlocked = false;
                    // Message 2 drops any queued advance and re-posts it 4000 ms out, so
                    // auto-advance waits while the user is dragging.
                    handler.sendEmptyMessage(2);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    wrapBlocked = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int arg0) {
            // Passing the selected index in arg1 lets case 4 keep pageIndex equal to the visible
            // page.
            handler.sendMessage(Message.obtain(handler, 4, arg0,0));

            currentPage=arg0;
            for (int i = 0; i < dotViews.size(); i++)
            {
                if (i == arg0)
                {
                    dotViews.get(arg0).setBackgroundResource(R.drawable.dotshape);

                }
                else
                {
                    dotViews.get(i).setBackgroundResource(R.drawable.dotshape2);

                }
            }
        }

    }

    private float touchSlop;

    /**
     * GETs the banner list; on error nothing happens, so the carousel stays empty. On code 200 the
     * data entries are appended to banners, their image URLs are inserted by index into imageUrls,
     * and setupViews builds the pages; only JSONException is caught.
     */
    private void getPics(){
        OkHttpUtils
                .get()
                .url("https://prod.m.example/app/home/banner")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            // The code is read as an int and turned into a string so it can be
                            // compared with "200".
                            String code =""+JsonUtils.getInt(json, "code");
                            JsonUtils.getString(json, "message");
                            Gson gson = new Gson();
                            if (code.equals("200")) {

                                HomePicEntity userEntity = gson.fromJson(json.toString(), HomePicEntity.class);
                                banners.addAll(userEntity.getData());
                                for(int m=0;m<banners.size();m++){
                                    imageUrls.add(m,banners.get(m).getImage());
                                }
                                setupViews(context);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * The argument is a package name; the result is true when the package manager returns info for
     * it, and false when it throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(uri, 0);
            installed = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

}
