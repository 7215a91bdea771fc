/*
 * Collects a patient's name, age, sex, stoma type and stoma date, turns the sex and type labels
 * into codes, and posts them with a case id to the server. On creation it reads the newest entry
 * from CompleteUserPartInfoCache to get the case id and the source page. That source page decides
 * whether the back key, the four l-layouts and a successful submit open AdvisoryDetailsActivity.
 * Sex and type come from a bottom NumberPicker popup and the date from a DatePicker popup; both
 * write straight into the text views. Submit reads only those text views, so they are the state
 * the pickers and the submit step share.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.CompleteUserPartInfoCache;
import com.example.administrator.weihu.model.bean.CompleteUserPartInfoSkipBean;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteUserPartInfoActivity extends BaseActivity {

    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.age_et)
    EditText age_et;

    @BindView(R.id.sex_img)
    ImageView sex_img;
    @BindView(R.id.type_img)
    ImageView type_img;
    @BindView(R.id.time_img)
    ImageView time_img;


    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;

    @BindView(R.id.submit_tv)
    TextView submit_tv;

    @BindView(R.id.l1)
    LinearLayout l1;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.l3)
    LinearLayout l3;
    @BindView(R.id.l4)
    LinearLayout l4;

    @BindView(R.id.sex_re)
    RelativeLayout sex_re;
    @BindView(R.id.time_re)
    RelativeLayout time_re;
    @BindView(R.id.type_re)
    RelativeLayout type_re;


    /**
     * Set by the date listener and read and cleared by the date popup's confirm; false at confirm
     * means confirm writes today's date.
     */
    private boolean dateChanged=false;//判断用户是否调动日期
    /**
     * Set on any wheel move in the type picker and read and cleared by that picker's confirm; the
     * sex flag below works the same way for the sex picker.
     */
    private boolean stomaTypeChanged=false;//判断用户是否调动造口类型
    private boolean sexChanged=false;//判断用户是否调动性别类型

    /**
     * Holds whichever popup was built last; each picker open replaces it with a new instance.
     */
    private PopupWindow popupWindow;
    /**
     * Taken as the top of the visible frame in loadLastSkipRecord and subtracted from the screen
     * height for the date popup, e.g. 1920 px screen and 72 px top give a 1848 px popup.
     */
    private int statusBarHeight;
    private LayoutInflater inflater;

    /**
     * Order matters: confirm on an untouched sex picker writes index 1, and submit maps "男" to 1
     * and "女" to 2.
     */
    private String[] sexOptions = {"男", "女"};//性别选项
    /**
     * These labels must match the strings compared in submit, or stomaTypeCode keeps its previous
     * value.
     */
    private String[] stomaTypeOptions = {"结肠造口", "回肠造口", "尿路造口", "儿童造口", "未造口"};//造口选项

    private View popupView;
    private int screenWidth;
    private int screenHeight;
    private ColorDrawable dw;


    /**
     * Stays empty when the cache has no entry, and then submit always stops at the empty-field
     * check.
     */
    private String caseId="";//病例id
    /**
     * Compared with "咨询详情" to decide every jump to AdvisoryDetailsActivity.
     */
    private String fromPage="";//进入该页面的来源页面

    private String remark="";
    private String note="";


    private String fullName;//用户名
    /**
     * Keeps the last code set by a submit; the initial "" fails the empty check until a known
     * label is shown.
     */
    private String sexCode="";//性别对应的code码
    private String age;//年龄
    private String stomaTime;//造口时间
    private String stomaTypeCode="";//造口类型对应的code码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_part_info);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        loadLastSkipRecord();
    }

    /**
     * Takes the last list entry, i.e. the most recent jump record; an empty list leaves caseId and
     * fromPage as "", so navigation never happens and submit is refused.
     */
    private void loadLastSkipRecord() {

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        //跳转过来的数据
        List<CompleteUserPartInfoSkipBean> skipItems = CompleteUserPartInfoCache.getInstance().getItems();

        //总list大小大于0，说明一定是由其他的界面跳转到该页面的，则获取该跳转记录中的caseId
        if(skipItems.size()>0){
            caseId=skipItems.get(skipItems.size()-1).getId();
            fromPage=skipItems.get(skipItems.size()-1).getFrom();
        }
    }



    @OnClick({R.id.l1,R.id.l2,R.id.l3,R.id.l4,R.id.sex_re,R.id.time_re,R.id.type_re,R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // l1 to l4 behave the same: they open the details screen only when the source is 咨询详情,
            // and otherwise do nothing; this activity is not finished, so it stays on the back
            // stack.
            case R.id.l1:
                if(fromPage.equals("咨询详情")){
                    Intent intent2=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.l2:
                if(fromPage.equals("咨询详情")){
                    Intent intent2=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.l3:
                if(fromPage.equals("咨询详情")){
                    Intent intent2=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.l4:
                if(fromPage.equals("咨询详情")){
                    Intent intent2=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.time_re:
                // showBirthdayPicker assigns a new popupWindow, so it must run before
                // showAtLocation; otherwise the previous popup, or null on first use, would be
                // shown.
                showBirthdayPicker();
                popupWindow.showAtLocation(time_img, Gravity.CENTER, 0, 0);//弹窗位置
                break;
            case R.id.type_re:
                // The clicked row is passed as the anchor; showOptionPicker shows the popup
                // itself.
                showOptionPicker(stomaTypeOptions, type_tv, view, "造口类型");
                break;
            case R.id.sex_re:
                showOptionPicker(sexOptions, sex_tv, view, "性别");
                break;
            case R.id.submit_tv:

                // Every value is read from the on-screen widgets, so whatever a picker last wrote
                // is what is sent.
                fullName=name_et.getText().toString();
                //获取性别的code码，1代表男，2代表女
                if(sex_tv.getText().toString().equals("男")){
                    sexCode="1";
                }
                else if(sex_tv.getText().toString().equals("女")){
                    sexCode="2";
                }

                age= age_et.getText().toString();
                stomaTime=time_tv.getText().toString();

                //获取造口类型的code码，0代表未造口，1代表结肠，2代表回肠，3代表尿路，4代表儿童
                if(type_tv.getText().toString().equals("未造口")){
                    stomaTypeCode="0";
                }
                else if(type_tv.getText().toString().equals("结肠造口")){
                    stomaTypeCode="1";
                }
                else if(type_tv.getText().toString().equals("回肠造口")){
                    stomaTypeCode="2";
                }
                else if(type_tv.getText().toString().equals("尿路造口")){
                    stomaTypeCode="3";
                }
                else if(type_tv.getText().toString().equals("儿童造口")){
                    stomaTypeCode="4";
                }

                // All six values must be non-empty; age is only checked for emptiness, not for
                // being a number.
                if(caseId.equals("")||fullName.equals("")
                        ||sexCode.equals("")||age.equals("")||stomaTime.equals("")||stomaTypeCode.equals("")){
                    ToastUtil.getInstance(getApplicationContext()).show("填写内容不能为空");
                }
                else{
                    submitInfo();
                }
                break;
        }
    }

    /**
     * Posts the six values as form parameters, tagged with this activity. In onResponse, a code of
     * 200 with data true opens the details screen when the source is 咨询详情, data false shows a
     * failure toast, any other code shows the server's message, and malformed JSON is only
     * printed.
     */
    private void submitInfo() {
        OkHttpUtils
                .post()
                .tag(CompleteUserPartInfoActivity.this)
                .url("https://prod.m.stoma-app.example/app/case/complete")
                .addParams("caseId", caseId)
                .addParams("fullName",fullName)
                .addParams("sex",sexCode)
                .addParams("age",age)
                .addParams("stomaTime",stomaTime)
                .addParams("stomaType",stomaTypeCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.toString());
                            // The integer code is turned into a string for comparison, e.g. 200
                            // becomes "200".
                            String code=""+JsonUtils.getInt(jsonObject,"code");
                            String message= JsonUtils.getString(jsonObject,"message");

                            if(code.equals("200")){

                                Boolean isSuccess=JsonUtils.getBoolean(jsonObject,"data");

                                if(isSuccess){
                                    //从咨询详情界面跳转过来的，提交成功后跳转到咨询详情界面
                                    if(fromPage.equals("咨询详情")){
                                        Intent intent2=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                                        startActivity(intent2);
                                    }
                                }
                                else{
                                    ToastUtil.getInstance(CompleteUserPartInfoActivity.this.getApplicationContext()).show("提交失败");
                                }


                            }
                            else{
                                ToastUtil.getInstance(CompleteUserPartInfoActivity.this.getApplicationContext()).show(message);
                            }

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * 造口时间选择弹窗
     */
    private void showBirthdayPicker() {
        // Builds a fresh layout and popup on every call, so no picker state carries over between
        // openings.
        inflater = LayoutInflater.from(this);
        View pickerView = inflater.inflate(R.layout.patients_birthday_popuwindow, null);//加载弹出框的布局

        //屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The popup is full width, and its height is the screen height minus the status bar; the
        // last argument makes it focusable.
        popupWindow = new PopupWindow(pickerView, WindowManager.LayoutParams.MATCH_PARENT, dm.heightPixels - statusBarHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        final RelativeLayout bg_re = (RelativeLayout) pickerView.findViewById(R.id.bg_re);
        TextView confirm_tv = (TextView) pickerView.findViewById(R.id.confirm_tv);
        TextView cancel_tv = (TextView) pickerView.findViewById(R.id.cancel_tv);
        DatePicker datepicker = (DatePicker) pickerView.findViewById(R.id.datepicker);
        // Captured once when the popup is built; confirm reuses it for today's date if the wheel
        // was never moved.
        final Calendar calendar = Calendar.getInstance();//获取系统的日期，返回一个实例
        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the date was moved, the listener has already written time_tv, so confirm
                // only resets the flag. Otherwise it writes today's date, adding 1 because
                // Calendar.MONTH counts from 0, with no zero padding: month index 2 and day 5 give
                // "-3-5".
                if(dateChanged){
                    dateChanged=false;
                }
                else{
                    time_tv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                }
                popupWindow.dismiss();
            }
        });
        // The picker starts at today. The listener writes time_tv on every change, so a moved date
        // stays even when the popup is closed by cancel or by tapping the background.
        datepicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //记录日期已被改变
                        dateChanged=true;
                        time_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
    }

    /**
     * 底部选项弹窗，选中的值显示在tvOptions上
     */
    private void showOptionPicker(final String[] options, final TextView tvOptions, View view, final String title) {

        LayoutInflater inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.view_popupwindow_person_info, null);

        NumberPicker marriagePicker = (NumberPicker) popupView.findViewById(R.id.numpicker);
        marriagePicker.setDisplayedValues(options);
        marriagePicker.setMinValue(0);
        // The range 0..length-1 lets newVal index options directly, e.g. 0..4 for the five stoma
        // types.
        marriagePicker.setMaxValue(options.length - 1);
        marriagePicker.setValue(options.length);
        marriagePicker.setEnabled(true);
        marriagePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the open picker's flag is set. Each confirm clears only its own flag.
                if(title.equals("性别")){
                    sexChanged=true;
                }
                else{
                    stomaTypeChanged=true;
                }
                String selectGoodLove = options[newVal];
                tvOptions.setText(selectGoodLove);
            }
        });
        // Replaces the shared popupWindow field, which the confirm listener below dismisses.
        popupWindow=new PopupWindow(popupView);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        popupWindow.setContentView(popupView); //设置包含这个布局
        popupWindow.setWidth(screenWidth); //设置宽
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置高
        popupWindow.setFocusable(true); //获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Alpha 0 makes the popup background fully transparent.
        dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw); //设置背景颜色
        TextView tv_confirm = (TextView) popupView
                .findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) popupView
                .findViewById(R.id.tv_title);
        // Same id as marriagePicker, so this is the same NumberPicker instance that receives the
        // divider color.
        NumberPicker picker  = (NumberPicker) popupView
                .findViewById(R.id.numpicker);
        setDividerColor(picker);
        tv_title.setText(title);
        // Shown at the bottom of the window that holds the clicked row.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断点击的是哪种弹窗
                if(title.equals("性别")){
                    //若没有改变之前默认为选中女,也就是第二个选项
                    if(!sexChanged){
                        tvOptions.setText(options[1]);
                    }
                    else{
                        sexChanged=false;
                    }

                }
                else{
                    //若没有改变之前默认为选中左边的值，也就是第一个选项
                    if(!stomaTypeChanged){
                        tvOptions.setText("结肠造口");
                    }
                    else{
                        stomaTypeChanged=false;
                    }

                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 通过反射修改NumberPicker分割线的颜色
     */
    private void setDividerColor(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.midpink));
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            }
        }
    }

    /**
     * 物理返回键监听
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent msg) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {

            if(fromPage.equals("咨询详情")){
                Intent intent=new Intent(CompleteUserPartInfoActivity.this,AdvisoryDetailsActivity.class);
                startActivity(intent);
            }

        } else {
            return super.onKeyDown(KeyCode, msg);
        }
        return true;
    }
}
