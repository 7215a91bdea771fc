/*
 * Shows the user's credit balance and a two-column grid of recommended credit goods, loaded from
 * one GET request. onCreate binds the views and calls setupViews. setupViews starts the request,
 * attaches the adapter and its item click, and fades the header in as the page scrolls. The
 * response fills the goods list and the balance text, then refreshes the adapter. Taps on the grid
 * and the header actions open other screens, and some of them first log a Umeng event. Both the
 * back button and the back key open MainActivity with id 5 instead of simply closing.
 */
package com.example.administrator.weihu.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.customview.MyScrollViews;
import com.example.administrator.weihu.view.adapter.IntegralAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.my.MyIntegralActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIntegralActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.record_tv)
    TextView record_tv;
    @BindView(R.id.get_tv)
    TextView get_tv;
    @BindView(R.id.go_tv)
    TextView go_tv;
    @BindView(R.id.details_tv)
    TextView details_tv;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.record_ll)
    LinearLayout record_ll;
    @BindView(R.id.get_ll)
    LinearLayout get_ll;

    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.scrollView)
    MyScrollViews scrollView;
    /**
     * Each map holds one good, with every value stored as a String, including numbers and the
     * activity flag. Item clicks read the id from here by position, so this list has to match what
     * the adapter shows.
     */
    private ArrayList<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
    private IntegralAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_integral);
        // Binding has to come before setupViews, because setupViews uses recy, scrollView and
        // top_ll straight away.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The grid refuses to scroll vertically, so the outer scroll view does all the scrolling
        // and the grid shows its full height inside it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };//注意：禁止recycleview自身滚动，此处的2为分2列
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置垂直方向
        recy.setLayoutManager(gridLayoutManager);

        // The request is started before the adapter exists. The response is handled in a callback
        // after this method has finished, and by then the adapter has been set.
        loadIntegralData();
        adapter = new IntegralAdapter(this, goods);
        recy.setAdapter(adapter);
        adapter.setItemClickListener(new IntegralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //友盟统计
                Map<String, String> map = new HashMap<>();
                map.put("type", "我的积分");
                MobclickAgent.onEventValue(MineIntegralActivity.this, "80002", map, 1);
                Intent intent = new Intent(MineIntegralActivity.this, ExchangeDetailsActivity.class);
                // The id is stored as a String, so the extra is passed as a String. A position
                // outside the list would throw here.
                intent.putExtra("id", goods.get(postion).get("id").toString());
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });

        scrollView.setOnScrollListener(new MyScrollViews.OnScrollListener() {
            @Override
            public void onScroll(MyScrollViews invoker, int x, int y, int oldx, int oldy) {
                // y goes to px and straight back to dp, so scrollDp comes out close to y. For
                // example, at density 2, y of 75 gives 150.5, truncated to 150 px, which gives
                // 75.5, truncated to 75 dp.
                int scollY = dpToPx(MineIntegralActivity.this, y);
                int scrollDp = pxToDp(MineIntegralActivity.this, scollY);
                // The alpha grows linearly over the first 150 dp and then stays fully opaque. At
                // 75 dp the scale is 0.5 and the alpha is 127.5, which is truncated to 127. The
                // RGB value stays fixed throughout.
                if (scrollDp <= 0) {
                    top_ll.setBackgroundColor(Color.argb((int) 0, 72, 177, 251));

                } else if (scrollDp > 0 && scrollDp <= 150) {
                    float scale = (float) scrollDp / 150;
                    float alpha = (255 * scale);
                    top_ll.setBackgroundColor(Color.argb((int) alpha, 72, 177, 251));
                } else {
                    top_ll.setBackgroundColor(Color.argb((int) 255, 72, 177, 251));
                }

            }
        });
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest whole value for non-negative input.
        // A negative result is truncated toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.go_tv, R.id.back_img, R.id.record_ll, R.id.get_ll, R.id.details_tv})
    public void onClick(View v) {
        // The ids here match the ids in the @OnClick list. A view outside both falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.back_img:
                // This opens MainActivity with extra id 5 instead of finishing, the same as the
                // back-key handling in onKeyDown.
                Intent intent6 = new Intent(this, MainActivity.class);
                intent6.putExtra("id", 5);
                startActivity(intent6);
                break;
            case R.id.details_tv:
                Intent intent5 = new Intent(this, IntegralDetailsActivity.class);
                startActivity(intent5);
                break;
            case R.id.get_ll:
                Intent intent4 = new Intent(this, MyIntegralActivity.class);
                startActivity(intent4);
                break;
            case R.id.record_ll:
                //友盟统计
                Map<String, String> map = new HashMap<>();
                map.put("type", "我的积分");
                MobclickAgent.onEventValue(this, "80000", map, 1);
                Intent intent2 = new Intent(this, ExchangeRecordActivity.class);
                startActivity(intent2);
                break;
            case R.id.go_tv:
                //友盟统计
                Map<String, String> map1 = new HashMap<>();
                map1.put("type", "我的积分");
                MobclickAgent.onEventValue(this, "80001", map1, 1);
                Intent intent = new Intent(this, IntegralStoreActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }


    /**
     * 加载积分兑换商品数据
     */
    private void loadIntegralData() {
        OkHttpUtils.get().tag(this).url("https://api.app.example/app/credit/mineCredit").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonobject = new JSONObject(s.toString());

                    // The code is turned into a String and compared with 200. Any other value
                    // shows the server message as a toast and leaves the list unchanged.
                    String stateCode = "" + JsonUtils.getInt(jsonobject, "code");
                    String msg = JsonUtils.getString(jsonobject, "message");

                    if (stateCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonobject, "data");

                        // The list is cleared before the balance and goods are read. If a JSON
                        // read below throws, the list stays empty or partly filled, and
                        // notifyDataSetChanged is never reached.
                        goods.clear();

                        integral_tv.setText(data.getString("credit"));

                        // Every good must have all seven keys with the right types. One missing or
                        // mistyped key throws a JSONException and stops the whole fill.
                        if (data.getJSONArray("recommendCreditGoods").length() > 0) {
                            for (int i = 0; i < data.getJSONArray("recommendCreditGoods").length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("expendCount", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getInt("expendCount") + "");
                                map.put("id", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getInt("id") + "");
                                map.put("img", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getString("image"));
                                map.put("name", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getString("name"));
                                map.put("price", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getInt("price") + "");
                                map.put("activity", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getBoolean("activity") + "");
                                map.put("discountprice", data.getJSONArray("recommendCreditGoods").getJSONObject(i).getInt("discountPrice") + "");
                                goods.add(map);
                            }
                        }

                        adapter.notifyDataSetChanged();

                    } else {

                        ToastUtil.getInstance(MineIntegralActivity.this.getApplicationContext()).show(msg);
                    }

                } catch (JSONException e) {
                    // Parse failures are only printed. onError is empty too, so a failed request
                    // leaves the screen as it was.
                    ThrowableExtension.printStackTrace(e);
                }

            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity with extra id 5 and consumes the event, so the activity
        // is not finished here. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent6 = new Intent(this, MainActivity.class);
            intent6.putExtra("id", 5);
            startActivity(intent6);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.with is only called on the main thread, and any exception from pausing is ignored
        // so that destruction still completes.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {
            }
        }
    }

}
