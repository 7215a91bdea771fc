/*
 * Shows the points page: it requests the user's task data from the server, fills two list views
 * with newbie tasks and daily tasks, and shows the point total for some user types. onCreate binds
 * the views, and setUpViews then starts the request, attaches the adapters to the two backing
 * lists and installs a scroll listener that fades the title bar in. The network callback clears
 * and refills those same lists and then notifies the adapters. Tapping the question icon builds a
 * full-screen rule popup and shows it, while the back icon and the back key both close the
 * activity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.customview.MyScrollViews;
import com.example.administrator.weihu.view.adapter.TaskAdapter;
import com.example.administrator.weihu.view.adapter.DailyTaskAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分获取
 */

public class MyIntegralActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after the binding is cleared.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.problem_img)
    ImageView problem_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.newtask_lv)
    ListView newtask_lv;
    @BindView(R.id.dailytask_lv)
    ListView dailytask_lv;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.scrollView)
    MyScrollViews scrollView;

    //弹出规则提示框
    private PopupWindow rulePopup;
    /**
     * Reassigned each time showRulePopup runs and used only there.
     */
    private LayoutInflater inflater;

    /**
     * Backing lists shared with the two adapters. The response handler clears and refills these
     * same instances, so the adapters show the new rows after notifyDataSetChanged without being
     * recreated. Each row maps taskId, score, count and finnishCount to strings, and name as
     * given.
     */
    private ArrayList<Map<String, Object>> newTaskData = new ArrayList<>();
    private ArrayList<Map<String, Object>> dailyTaskData = new ArrayList<>();
    private TaskAdapter newTaskAdapter;
    private DailyTaskAdapter dailyTaskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        // Binding must follow setContentView so the views exist, and must come before setUpViews,
        // which uses title_tv and both list views.
        ButterKnife.bind(this);
        setUpViews();
    }

    private void setUpViews() {
        title_tv.setText("积分获取");

        //获取加载用户的积分数据
        loadIntegralData();

        // onResponse calls notifyDataSetChanged on these adapters, so they must exist by the time
        // the response arrives.
        newTaskAdapter = new TaskAdapter(newTaskData, MyIntegralActivity.this);
        newtask_lv.setAdapter(newTaskAdapter);

        dailyTaskAdapter = new DailyTaskAdapter(dailyTaskData, MyIntegralActivity.this);
        dailytask_lv.setAdapter(dailyTaskAdapter);

        //根据滚动距离改变标题栏背景的透明度
        scrollView.setOnScrollListener(new MyScrollViews.OnScrollListener() {
            @Override
            public void onScroll(MyScrollViews scrollView, int l, int t, int oldl, int oldt) {
                // The scroll offset t is converted to pixels and back, which gives roughly t
                // again. For example, with density 2 and t = 75, h = 150 and i = 75.
                int h = dpToPx(MyIntegralActivity.this, t);
                int i = pxToDp(MyIntegralActivity.this, h);
                // Zero or a negative offset, at the top or when overscrolling, gives a fully
                // transparent bar.
                if (i <= 0) {
                    top_ll.setBackgroundColor(Color.argb(0, 72, 177, 251));
                } else if (i > 0 && i <= 150) {
                    // Alpha rises linearly over the first 150 units. For example, i = 75 gives f =
                    // 0.5 and a = 127.5, which is cast down to alpha 127. Anything past 150 is
                    // fully opaque.
                    float f = (i / 150.0f);
                    float a = f * 255;
                    top_ll.setBackgroundColor(Color.argb((int) a, 72, 177, 251));
                } else {
                    top_ll.setBackgroundColor(Color.argb(255, 72, 177, 251));
                }
            }
        });
    }

    //dp  px 转换
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.0 gives 20.5, which becomes 20.
        return (int) (dpValue * scale + 0.5f);
    }

    //px  dp
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse. For example, 15 px at density 2.0 gives 7.5 + 0.5,
        // which becomes 8.
        return (int) (pxValue / scale + 0.5f);
    }

    @OnClick({R.id.back_img, R.id.problem_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.problem_img:
                // This must run before showAtLocation because it assigns rulePopup, and rulePopup
                // is still null on the first tap. Each tap builds a fresh popup.
                showRulePopup();
                // Gravity.CENTER with zero offsets places the popup in the middle of the window.
                // problem_img only supplies the window to attach to.
                rulePopup.showAtLocation(problem_img, Gravity.CENTER, 0, 0);
                break;
        }
    }

    private void showRulePopup() {
        inflater = LayoutInflater.from(MyIntegralActivity.this);
        View view = inflater.inflate(R.layout.check_integral_rule_popuwindow, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // MATCH_PARENT in both directions makes the popup cover the whole window. The last
        // argument makes it focusable.
        rulePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //设置透明背景
        rulePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //setOutsideTouchable：点击外部区域消失。
        rulePopup.setOutsideTouchable(true);
        //设置可以获取焦点
        rulePopup.setFocusable(true);

        //点击图片关闭窗口
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // Tapping the image inside the popup layout is a way to close the popup from within it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rulePopup.dismiss();
            }
        });
    }

    /**
     * 获取积分数据请求
     */
    private void loadIntegralData() {
        //加载用户的积分数据
        String url = "https://prod.m.example/app/center/scoreList";
        // The request is tagged with this activity, so it can be matched when requests are
        // cancelled by tag.
        OkHttpUtils.get().tag(this).url(url).build()
                .execute(new StringCallback() {
                    // A failed request changes nothing, so the lists and the point text keep their
                    // previous contents.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String loadIntegralData, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(loadIntegralData.toString());
                            // The numeric code is turned into a string and compared with "200".
                            // Any other code leaves the page untouched.
                            String resultCode = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (resultCode.equals("200")) {
                                // Both lists are cleared before refilling so that a repeated load
                                // replaces rows instead of appending duplicates.
                                newTaskData.clear();
                                dailyTaskData.clear();
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                                //新手任务
                                if (dataObject.getJSONArray("newbieList").length() > 0) {
                                    for (int j = 0; j < dataObject.getJSONArray("newbieList").length(); j++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // Numeric fields are stored as strings, and the adapters
                                        // read them back in that form.
                                        map.put("taskId", dataObject.getJSONArray("newbieList").getJSONObject(j).getInt("taskId") + "");
                                        map.put("score", dataObject.getJSONArray("newbieList").getJSONObject(j).getInt("score") + "");
                                        map.put("name", dataObject.getJSONArray("newbieList").getJSONObject(j).getString("name"));
                                        map.put("count", dataObject.getJSONArray("newbieList").getJSONObject(j).getInt("count") + "");
                                        map.put("finnishCount", dataObject.getJSONArray("newbieList").getJSONObject(j).getInt("finnishCount") + "");
                                        newTaskData.add(map);
                                    }
                                }
                                // The adapter is notified even when the array was empty, so a list
                                // that was just cleared shows no rows.
                                newTaskAdapter.notifyDataSetChanged();

                                //每日任务
                                if (dataObject.getJSONArray("dailyList").length() > 0) {
                                    for (int j = 0; j < dataObject.getJSONArray("dailyList").length(); j++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("taskId", dataObject.getJSONArray("dailyList").getJSONObject(j).getInt("taskId") + "");
                                        map.put("score", dataObject.getJSONArray("dailyList").getJSONObject(j).getInt("score") + "");
                                        map.put("name", dataObject.getJSONArray("dailyList").getJSONObject(j).getString("name"));
                                        map.put("count", dataObject.getJSONArray("dailyList").getJSONObject(j).getInt("count") + "");
                                        map.put("finnishCount", dataObject.getJSONArray("dailyList").getJSONObject(j).getInt("finnishCount") + "");
                                        dailyTaskData.add(map);
                                    }
                                }
                                dailyTaskAdapter.notifyDataSetChanged();

                                //只有用户类型为 1、3、4 时显示积分
                                if (dataObject.getJSONObject("user").getInt("userType") == 1 || dataObject.getJSONObject("user").getInt("userType") == 3
                                        || dataObject.getJSONObject("user").getInt("userType") == 4) {
                                    integral_tv.setText(dataObject.getInt("score") + "");
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * 按返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after finishing. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
