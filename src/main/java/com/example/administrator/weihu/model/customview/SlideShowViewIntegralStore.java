/*
 * Shows a banner carousel whose pages are built only after an asynchronous GET returns the banner
 * list. Construction starts the request; its callback fills banners and imageUrls in the same
 * order, then initViews inflates the layout, creates one rounded image page and one indicator dot
 * per URL, and wires up the ViewPager. A SlideHandler message loop advances the page every 4000
 * ms, while the page-change listener keeps the handler's index, the dots and the wrap-around in
 * step. A tap that does not move past the touch slop looks up the banner at the current page and
 * may open an exchange details screen.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.model.bean.IntegralStorePicEntity;
import com.example.administrator.weihu.view.activity.home.ExchangeDetailsActivity;
import com.example.administrator.weihu.view.adapter.BannerPagerAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowViewIntegralStore extends FrameLayout {
    private Context context;
    private List<ImageView> pageViews;
    private LinearLayout dotLayout;
    private int currentPage;
    private List<View> dotViews;
    private float touchSlop;
    /**
     * Replaced in initialize() by a reference to imageUrls, so both names point to one list and
     * the URLs added by the network callback are the ones initViews iterates.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Parsed banners in server order; pager page n corresponds to banners.get(n) because imageUrls
     * is filled from this list in the same order.
     */
    List<IntegralStorePicEntity.DataBean> banners = new ArrayList<>();
    ArrayList<String> imageUrls =new ArrayList<>();
    public SlideShowViewIntegralStore(Context context) {
        this(context, null);
        // context is assigned only in this constructor, after the chained constructors have
        // returned; initViews and the tap handler read this field.
        this.context = context;
    }

    /**
     * Field initializers run right after super() in the three-argument constructor, so the handler
     * exists before initialize() starts the request.
     */
    private SlideHandler handler = new SlideHandler(new WeakReference<SlideShowViewIntegralStore>(this));

    public SlideShowViewIntegralStore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowViewIntegralStore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Starts the banner request first; pages are built in the request callback rather than here,
     * so the view stays empty until a 200 response arrives.
     */
    private void initialize() {
        getPics();
        picUrls = imageUrls;
        pageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initViews(Context context) {
        // Attaches layout_slideshow to this view; it must supply dotLayout and viewPager, which
        // are looked up afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

        // One page and one dot per URL; with an empty list the pager gets no pages and no dots.
        for (int i = 0, length = picUrls.size(); i < length; i++) {
            ImageView iv = new ImageView(context);

            // Shows a placeholder until the image loads, caches on disk with the ALL strategy, and
            // rounds the corners with radius 10 through the project's transform.
            com.bumptech.glide.request.RequestOptions ops = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.bannerpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundedCornersTransform(this.context, 10));
            // Image loading is skipped when the context field is null, which leaves the page with
            // only its white background.
            if (this.context != null) {

                com.bumptech.glide.Glide.with(this.context)
                        .load(picUrls.get(i))
                        .apply(ops)
                        .into(iv);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.white));

            pageViews.add(iv);

            ImageView dotView = new ImageView(context);
            if (0 == i) {//添加第一个dot的背景为自定义颜色
                dotView.setBackgroundResource(R.drawable.dotshape);
            } else {
                dotView.setBackgroundResource(R.drawable.dotshape2);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dots are sized in raw pixels, 20 by 20 with 10 on each side, and are not scaled by
            // density.
            params.setMargins(10, 0, 10, 0);
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);


            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) dotView.getLayoutParams();
            para.width = 20;
            para.height = 20;
            dotView.setLayoutParams(para);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        viewPager.setPageMargin(40);
        viewPager.setOffscreenPageLimit(3);
        // The adapter pages over pageViews, whose order matches banners; the tap handler relies on
        // that match.
        viewPager.setAdapter(new BannerPagerAdapter(pageViews));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
        // Schedules the first auto-advance tick; after that, SlideHandler re-posts it every 4000
        // ms.
        handler.sendEmptyMessageDelayed(1, 4000);
        // This is the platform's paging touch slop: the horizontal distance a finger must travel
        // before the gesture counts as a swipe rather than a tap.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        viewPager.setOnTouchListener(new OnTouchListener() {
            int dragState = 0;      // 0 没有移动（视为点击）, -1 发生了滑动
            float downX = 0, downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragState = 0;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = Math.abs(event.getX() - downX);
                        float y = Math.abs(event.getY() - downY);
                        // The gesture counts as a drag once horizontal travel reaches the slop or
                        // vertical travel exceeds horizontal travel. For example, with a slop of
                        // 16, a move of 5 across and 30 down is a drag, while 5 across and 2 down
                        // stays a tap.
                        if (x >= touchSlop || x < y) {
                            dragState = -1;
                        } else {
                            dragState = 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On a tap, each of the first three page indexes reports its own analytics
                        // event, and then the banner's skip type decides the action.
                        if (dragState == 0) {
                            int index = viewPager.getCurrentItem();
                            if (0 == index) {
                                MobclickAgent.onEvent(context,"10013");
                            } else if (1 == index) {
                                MobclickAgent.onEvent(context,"10014");
                            } else if (2 == index) {
                                MobclickAgent.onEvent(context,"10015");
                            }
                            // The banner is looked up by the pager's current index, so banners
                            // must hold at least as many entries as there are pages.
                            if(banners.get(index).getSkipType()==1){

                            }

                            else if(banners.get(index).getSkipType()==2){

                            }

                            else if(banners.get(index).getSkipType()==3){

                            }else if(banners.get(index).getSkipType()==4){

                            }else  if (banners.get(index).getSkipType()==5){

                            }else if(banners.get(index).getSkipType()==6){
                                // Skip type 6 logs a valued analytics event, then opens
                                // ExchangeDetailsActivity with type 2 and the banner's skip data
                                // as the id.
                                Map<String,String> map = new HashMap<>();
                                map.put("type","积分商城轮播图");
                                MobclickAgent.onEventValue(context,"80002",map,1);
                                Intent intent = new Intent(context, ExchangeDetailsActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("id", "" + banners.get(index).getSkipData());
                                context.startActivity(intent);
                            }

                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still scrolls on
                // drags.
                return false;
            }
        });
    }

    /**
     * 页面滑动监听 pageview 监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set when the pager enters any state other than idle or dragging, and cleared only when a
         * new drag starts; the idle wrap-around below runs only while it is false.
         */
        boolean settling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: // 页面切换结束后, 重新设置循环
                    // From the last page it jumps back to page 0, and from page 0 it jumps to the
                    // last page. For example, with 3 pages, coming to rest on page 2 moves the
                    // pager to page 0.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settling) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !settling) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }

                    // Every idle state re-arms the 4000 ms tick; the handler drops any tick
                    // already pending, so only one stays queued.
                    handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    settling = false;
                    // Message 2 clears the pending tick and reschedules it, so a drag pushes the
                    // next auto-advance back by a full 4000 ms.
                    handler.sendEmptyMessage(2);
                    break;

                default:
                    settling = true;
                    break;

            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        //页面选中
        @Override
        public void onPageSelected(int position) {
            // Message 4 syncs the handler's own index with the selected page, so the next tick
            // continues from the page the user left the pager on.
            handler.sendMessage(Message.obtain(handler, 4, position, 0));
            currentPage = position;
            // Only the selected page's dot uses dotshape; every other dot is reset to dotshape2.
            for (int i = 0, length = dotViews.size(); i < length; i++) {
                if (i == position) {//还有这个目的就是切换时，背景的切换
                    dotViews.get(position).setBackgroundResource(R.drawable.dotshape);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.dotshape2);
                }
            }
        }

    }

    /**
     * 利用handler 刷新界面
     */
    private static class SlideHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep the view reachable; once the
         * view is collected, messages are ignored.
         */
        private WeakReference<SlideShowViewIntegralStore> activityRef;
        /**
         * The page the next tick will move to once incremented; the value -1 means that tick lands
         * on page 0.
         */
        private int currentIndex = 0;

        protected SlideHandler(WeakReference<SlideShowViewIntegralStore> activity) {
            this.activityRef = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SlideShowViewIntegralStore slideShowViewIntegralStore = activityRef.get();
            if (null == slideShowViewIntegralStore) {
                return;
            }
            // Each incoming message cancels the pending tick first, and the cases that want
            // auto-advance re-post it, so at most one tick is queued at a time.
            if (slideShowViewIntegralStore.handler.hasMessages(1)) {
                slideShowViewIntegralStore.handler.removeMessages(1);
            }

            switch (msg.what) {
                case 1:
                    // For example, with 3 pages and currentIndex 1, the tick moves the pager to
                    // page 2; onPageSelected then sends message 4, which turns 2 into -1.
                    currentIndex++;
                    slideShowViewIntegralStore.viewPager.setCurrentItem(currentIndex);
                    slideShowViewIntegralStore.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 2:

                    slideShowViewIntegralStore.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 3:
                    slideShowViewIntegralStore.handler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 4:
                    // arg1 carries the position that onPageSelected passed in.
                    currentIndex = msg.arg1;
                    // The last page maps to -1, so the next tick's increment lands on page 0.
                    if (currentIndex == slideShowViewIntegralStore.viewPager.getAdapter().getCount() - 1) {
                        currentIndex = -1;
                    }
                    break;
            }
        }
    }

    /**
     * Requests the banner list asynchronously; the pager is built only inside the success
     * callback, and nothing happens when the request fails.
     */
    private void getPics() {
        OkHttpUtils.get()
                .url("https://prod.m.shop.example/app/credit/banners")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onResponse(String response, int useless) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The code is read as an int and compared as text, so only a code of
                            // exactly 200 builds the carousel.
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                IntegralStorePicEntity integralStorePicEntity = new Gson().fromJson(jsonObject.toString(), IntegralStorePicEntity.class);
                                // Banners are appended rather than replaced, and imageUrls gets
                                // each banner's image at the same index.
                                banners.addAll(integralStorePicEntity.getData());
                                for (int i = 0; i < banners.size(); i++) {
                                    imageUrls.add(i,banners.get(i).getImage());
                                }
                                // Builds the pages now that picUrls, being the same list as
                                // imageUrls, holds the URLs.
                                initViews(context);
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace, and the carousel stays
                            // empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int useless) {

                    }
                });
    }
}
