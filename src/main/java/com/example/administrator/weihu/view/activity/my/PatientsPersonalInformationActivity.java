/*
 * Shows the signed-in user's profile, lets the user edit it, and saves it back to the server.
 * onCreate reads the cached UserEntity. initViews picks which rows to show by user type, and
 * loadUserDetail fills the views from the server. Edits happen in popups (wheel lists, two date
 * pickers), in a city screen that reports back through an EventBus CityEvent, and in an avatar
 * flow of camera or gallery, then crop, then upload, with uiHandler storing the resulting URL. The
 * on-screen texts hold the edited values: on save they are read back, the nickname passes a text
 * check, and the texts are mapped to codes and posted to one of two update endpoints. A successful
 * save ends in reloadUserInfo, which rewrites the cached UserEntity and returns to MainActivity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.event.CityEvent;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.FilePathResolver;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
个人信息
 */
public class PatientsPersonalInformationActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.nike_et)
    EditText nike_et;
    /**
     * The identity label shown here is read back on save and matched by exact text against
     * identityOptions to choose identity code 1, 2 or 3.
     */
    @BindView(R.id.mytype_tv)
    TextView mytype_tv;//我是造口用品厂商  造口服务志愿者  社会其他人士
    /**
     * Shown only for user type 4; initViews hides it for every other type.
     */
    @BindView(R.id.myid_re)
    RelativeLayout myid_re;//身份选择
    @BindView(R.id.grade_img)
    ImageView grade_img;
    /**
     * Filled by loadUserDetail as "Lv" followed by the server level, for example level 3 gives
     * "Lv3".
     */
    @BindView(R.id.grade_tv)
    TextView grade_tv;//等级
    @BindView(R.id.grade_re)
    RelativeLayout grade_re;
    @BindView(R.id.date_img)
    ImageView date_img;
    /**
     * Its text is sent as stomaTime on save. While the stoma date popup is open it shows the live
     * wheel value, and dismissing without confirming puts back stomaDateValue.
     */
    @BindView(R.id.date_tv)
    TextView date_tv;//造口时间
    /**
     * Hidden for user type 4, and also hidden when the stoma type list is confirmed on its fifth
     * entry.
     */
    @BindView(R.id.stomatime_re)
    RelativeLayout stomatime_re;//造口时间
    @BindView(R.id.type_img)
    ImageView type_img;
    /**
     * Read back on save and matched by exact text against stomaTypeOptions, so any label written
     * here must equal one of those strings to produce a stomaType code.
     */
    @BindView(R.id.type_tv)
    TextView type_tv;//手术类型
    @BindView(R.id.stomatype_re)
    RelativeLayout stomatype_re;//手术类型
    @BindView(R.id.sex_img)
    ImageView sex_img;
    /**
     * Read back on save: the first gender label gives code "1", the second gives "2", and any
     * other text gives an empty code.
     */
    @BindView(R.id.sex_tv)
    TextView sex_tv;//性别
    @BindView(R.id.sex_re)
    RelativeLayout sex_re;//性别
    @BindView(R.id.birthday_img)
    ImageView birthday_img;
    /**
     * Sent unchanged as the birthday parameter; the birthday popup writes its result directly into
     * this view.
     */
    @BindView(R.id.birthday_tv)
    TextView birthday_tv;//生日
    @BindView(R.id.birthday_re)
    RelativeLayout birthday_re;//生日
    @BindView(R.id.city_img)
    ImageView city_img;
    /**
     * Holds only the displayed city name; the ids actually submitted live in selectedProvinceId
     * and selectedCityId.
     */
    @BindView(R.id.city_tv)
    TextView city_tv;//地区选择
    @BindView(R.id.city_re)
    RelativeLayout city_re;//地区选择
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.save_tv)
    TextView save_tv;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    /**
     * Cached user object loaded from DataCache in onCreate; reloadUserInfo updates it in place
     * after a successful save and writes it back to the cache.
     */
    UserEntity userEntity;
    String appPackageName = "com.example.administrator.weihu";
    private DataCache userPreferences;
    /**
     * Today's year, month and day are captured once in onCreate and act as the upper bound that
     * both date pickers check a chosen date against; the month is 0-based, as Calendar returns it.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * cityCode, provinceCode and sex are filled only by reloadUserInfo, each falling back to 0
     * when its key is missing from the response, and then copied into userEntity.
     */
    private int cityCode;
    private int provinceCode;
    private int sex;
    /**
     * Province and city ids sent on save; they come from the server in loadUserDetail or from a
     * CityEvent, whichever wrote last.
     */
    private String selectedProvinceId;
    private String selectedCityId;
    private LayoutInflater layoutInflater;
    /**
     * One popup reference shared by the stoma date picker, the birthday picker and the option
     * list; each show method replaces it, so only the most recent popup can be dismissed through
     * this field.
     */
    private PopupWindow datePopup;
    private PopupWindow permissionTipPopup;
    private int popupWidth;
    private int popupHeight;
    private ColorDrawable transparentBackground;
    private View pickerView;
    /**
     * Read in initViews from the visible display frame's top; both date popups are sized to the
     * screen height minus this value.
     */
    private int statusBarTop;//状态栏的高度
    /**
     * Wheel position of the stoma date popup, reset to today each time the popup is built and
     * overwritten by the date-changed listener.
     */
    private int pickedStomaYear;//当前的具体时间
    private int pickedStomaMonth;//当前的具体时间
    private int pickedStomaDay;//当前的具体时间
    /**
     * Becomes true once the stoma wheel is moved. Confirm uses it to choose between validating the
     * picked date and writing today's date.
     */
    private boolean stomaDatePicked = false;//造口时间是否修改过
    /**
     * Set only by a valid confirm. The dismiss listener restores the previous date text whenever
     * this is still false.
     */
    private boolean stomaDateConfirmed = false;
    /**
     * Wheel position of the birthday popup, reset to today each time the popup is built.
     */
    private int pickedBirthYear;//当前的具体时间
    private int pickedBirthMonth;//当前的具体时间
    private int pickedBirthDay;//当前的具体时间
    /**
     * True after the birthday wheel moves; confirm clears it, and when it is false confirm writes
     * today's date into the birthday text.
     */
    private boolean birthDatePicked = false;//生日是否修改过
    /**
     * One flag per kind of option list. A wheel scroll sets the flag for the list that is open,
     * and confirm uses it to decide whether to write a default entry.
     */
    private boolean typeChanged = false;
    private boolean genderChanged = false;
    private boolean otherChanged = false;
    /**
     * Option order matters: on a confirm without any scroll, the gender list defaults to its
     * second entry and the stoma type list to its first.
     */
    private String[] genderOptions = new String[]{"男", "女"};
    /**
     * Index 4 of this list has special handling: confirming on it hides the stoma time row, and
     * save maps its label to stomaType "0", which needs no stoma time.
     */
    private String[] stomaTypeOptions = new String[]{"结肠造口", "回肠造口", "尿路造口", "儿童造口", "未造口"};
    /**
     * The first label here maps to identity code "1", which also requires a non-empty brandName
     * before submitting.
     */
    private String[] identityOptions = new String[]{"造口用品厂商", "造口服务志愿者", "社会其他人士"};
    /**
     * Working directory for avatar images under the app's folder on external storage; the three
     * files below are fixed names inside it.
     */
    String avatarDirectory = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * The camera writes its photo here (request 104); the file is then handed to the cropper.
     */
    File cameraImageFile = new File(avatarDirectory, "IMAGE_FILE_NAME.jpg");//拍照的原图文件
    /**
     * The cropper writes its 250 by 250 JPEG here; this file is uploaded and shown as the new
     * avatar.
     */
    File cropImageFile = new File(avatarDirectory, "PHOTO_FILE_NAME.jpg");//拍照+裁减好的图片文件
    /**
     * Passed as EXTRA_OUTPUT to the gallery picker on API 24 and above.
     */
    File galleryImageFile = new File(avatarDirectory, "IMAGE_GALLERY_NAME.jpg");//从图库获取的图片
    private String unusedText = "";
    /**
     * Last confirmed stoma date, first loaded from the server; the stoma date popup restores
     * date_tv to this text when it is closed without a valid confirm.
     */
    private String stomaDateValue = "";
    /**
     * Sent as the icon parameter on save. It starts as the server's icon value and is replaced by
     * the uploaded image URL when uiHandler gets message 1.
     */
    private String avatarUrl = "";
    /**
     * Set true whenever the first entry of any option list is scrolled to, and cleared when the
     * third entry is applied by default.
     */
    private boolean isNoneType = false;
    /**
     * "1" means the city has not been picked in this screen, so server data may fill the city; a
     * CityEvent switches it to "2" and stops loadUserDetail from overwriting the user's choice.
     */
    private String cityPickSource = "1";
    /**
     * Wheel index of the last option-list scroll, or -1 after the stoma type list is opened. The
     * stoma type confirm compares it with 4 to decide whether the stoma time row stays visible.
     */
    private int stomaTypeIndex = -1;
    /**
     * Server nickname, shown only as the hint of the nickname field and sent on save when the
     * field is left empty.
     */
    private String originalNickname = "";
    /**
     * displayName, userLabel, userInfoOne, userInfoTwo and cityName are scratch values that
     * reloadUserInfo fills from the response before copying them into userEntity.
     */
    private String displayName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String cityName = "";
    /**
     * True when no save is in progress. A save tap clears it, and the request callbacks set it
     * back so that another tap can start a new save.
     */
    private boolean submitting = true;
    /**
     * identityCode, brandName, nicknameInput, genderCode and birthdayInput hold the values
     * gathered by the save tap and read later in the text-check callback.
     */
    String identityCode = "";
    String brandName = "";
    String nicknameInput = "";
    String genderCode;
    String birthdayInput = "";
    /**
     * Object key suffix for the uploaded avatar, built from FileNameUtil's prefix and a fixed file
     * name.
     */
    private String avatarFilePath = "";
    private PopupWindow avatarPopup;
    /**
     * Storage endpoint passed to OssUploader; the three credential fields below are filled from
     * the temporary-credential response in uploadAvatar.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * runs on the main thread. The upload listener reports through it so that avatarUrl and the
     * failure toast are handled there.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries the full public image URL built in uploadAvatar's result
                    // callback.
                    avatarUrl = msg.obj.toString();
                    break;
                case 2:
                    ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show("上传头像失败");
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * The order of steps matters: views must be bound before use, userEntity must be loaded before
     * initViews reads it, and today's date must be set before any picker compares against it.
     * EventBus registration comes last and is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_personal_information);
        ButterKnife.bind(this);
        userPreferences = DataCache.getInstance(this);
        userEntity = (UserEntity) userPreferences.getAsObject("userEntity");
        Calendar ca = Calendar.getInstance();//获取与日期相关的对象
        todayYear = ca.get(Calendar.YEAR);
        todayMonth = ca.get(Calendar.MONTH);
        todayDay = ca.get(Calendar.DAY_OF_MONTH);
        initViews();
        // Registration lets onMessageEvent receive the CityEvent that the city screen sends.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread (ThreadMode.MAIN), so it can update city_tv directly; it stores
     * the picked ids and marks the city as chosen so that server data no longer replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEvent cityEvent) {
        cityPickSource = "2";
        city_tv.setText(cityEvent.getCityName());
        selectedCityId = cityEvent.getCityId();
        selectedProvinceId = cityEvent.getProvinceId();
    }

    /**
     * Switches the row layout by user type: type 4 gets the identity row, every other type gets
     * the stoma time and stoma type rows, and a null userEntity leaves the layout defaults. It
     * then starts the detail request and records the status bar height used by the date popups.
     */
    private void initViews() {
        title_tv.setText("个人信息");
        if (userEntity != null) {
            if (userEntity.getUserType() == 4) {
                stomatime_re.setVisibility(View.GONE);
                stomatype_re.setVisibility(View.GONE);
                myid_re.setVisibility(View.VISIBLE);
            } else {
                stomatime_re.setVisibility(View.VISIBLE);
                stomatype_re.setVisibility(View.VISIBLE);
                myid_re.setVisibility(View.GONE);
            }
        }
        loadUserDetail();
        // The top of the visible display frame is taken as the status bar height, the amount
        // subtracted from screen height when sizing date popups.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarTop = frame.top;
    }

    /**
     * Fetches the profile detail and fills the views when the response code is 200; any other code
     * shows the server message. Type 4 users read otherInfo, all others read stomaInfo, and every
     * user reads userInfo for the nickname, birthday, icon, sex, city and level.
     */
    private void loadUserDetail() {
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.api-server.example/app/user/detailInfo").build()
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
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The integer code is turned into a string before comparing it with
                            // "200", so a numeric 200 in the JSON passes.
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                if (userEntity.getUserType() == 4) {
                                    // otherInfo.type 1 and 2 pick the first two identity labels;
                                    // every other value, including 3, shows the third label.
                                    if (data.getJSONObject("otherInfo").getInt("type") == 1) {
                                        mytype_tv.setText("造口用品厂商");
                                    } else if (data.getJSONObject("otherInfo").getInt("type") == 2) {
                                        mytype_tv.setText("造口服务志愿者");
                                    } else {
                                        mytype_tv.setText("社会其他人士");
                                    }
                                } else {
                                    // stomaType 0 shows the last label and 1 to 4 show the first
                                    // four; any other value leaves type_tv unchanged.
                                    if (data.getJSONObject("stomaInfo").getInt("stomaType") == 0) {
                                        type_tv.setText("未造口");
                                    } else if (data.getJSONObject("stomaInfo").getInt("stomaType") == 1) {
                                        type_tv.setText("结肠造口");
                                    } else if (data.getJSONObject("stomaInfo").getInt("stomaType") == 2) {
                                        type_tv.setText("回肠造口");
                                    } else if (data.getJSONObject("stomaInfo").getInt("stomaType") == 3) {
                                        type_tv.setText("尿路造口");
                                    } else if (data.getJSONObject("stomaInfo").getInt("stomaType") == 4) {
                                        type_tv.setText("儿童造口");
                                    }
                                    // Kept as the last confirmed stoma date, so cancelling the
                                    // date popup restores this server value.
                                    stomaDateValue = data.getJSONObject("stomaInfo").getString("stomaTime");
                                    date_tv.setText(stomaDateValue);
                                }
                                originalNickname = data.getJSONObject("userInfo").getString("nickname");
                                // Shown only as a hint, so the text stays empty until the user
                                // types; the save handler then falls back to originalNickname.
                                nike_et.setHint(originalNickname);
                                birthday_tv.setText(data.getJSONObject("userInfo").getString("birthday"));
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.mipmap.userimgsmallpreload)
                                        .transform(new CircleTransform(PatientsPersonalInformationActivity.this));
                                // An empty icon shows a local placeholder. URLs from the two
                                // external avatar hosts are loaded as given, and any other URL
                                // gets an image-processing style query appended before loading.
                                if (data.getJSONObject("userInfo").getString("icon").equals("")) {
                                    user_img.setImageResource(R.mipmap.nodoctoricon);
                                } else {
                                    if (data.getJSONObject("userInfo").getString("icon").contains("http://thirdqq.qlogo.cn") || data.getJSONObject("userInfo").getString("icon").contains("http://thirdwx.qlogo.cn")) {
                                        Glide.with(PatientsPersonalInformationActivity.this).load(data.getJSONObject("userInfo").getString("icon")).apply(requestOptions).into(user_img);
                                    } else {
                                        Glide.with(PatientsPersonalInformationActivity.this).load(data.getJSONObject("userInfo").getString("icon") + "?x-oss-process=style/width_100").apply(requestOptions).into(user_img);
                                    }
                                }
                                // Stores the raw icon without the style suffix, so a save with an
                                // unchanged avatar resends exactly what the server returned.
                                avatarUrl = data.getJSONObject("userInfo").getString("icon");
                                // Server sex 1 and 2 select the two gender labels; any other value
                                // blanks the text, and save then turns that into an empty code.
                                if (data.getJSONObject("userInfo").getInt("sex") == 1) {
                                    sex_tv.setText("男");
                                } else if (data.getJSONObject("userInfo").getInt("sex") == 2) {
                                    sex_tv.setText("女");
                                } else {
                                    sex_tv.setText("");
                                }
                                // Server city data is applied only while cityPickSource is still
                                // "1". If a CityEvent arrives before this response, the user's
                                // choice wins.
                                if (cityPickSource.equals("1")) {
                                    city_tv.setText(data.getJSONObject("userInfo").getString("cityName"));
                                    selectedProvinceId = "" + data.getJSONObject("userInfo").getInt("province");
                                    selectedCityId = "" + data.getJSONObject("userInfo").getInt("city");
                                }
                                grade_tv.setText("Lv" + data.getJSONObject("userInfo").getInt("level"));
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Posts the stoma profile for non-type-4 users. A 200 response chains into reloadUserInfo, any
     * other code shows the server message, and both error and parsed responses set submitting back
     * to true.
     */
    private void submitStomaInfo(String stomaType, String stomaTime, String nickname, String birthday, String sex, String province, String city, String icon) {
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.api-server.example/app/user/updateStomaInfo")
                .addParams("stomaType", stomaType)
                .addParams("stomaTime", stomaTime)
                .addParams("nickname", nickname)
                .addParams("birthday", birthday)
                .addParams("sex", sex)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("icon", icon)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                submitting = true;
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        reloadUserInfo();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                    }
                    submitting = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the identity profile for type-4 users with brandName as the name parameter. It handles
     * results the same way as submitStomaInfo, refreshing through reloadUserInfo on 200.
     */
    private void submitOtherInfo(String type, String name, String nickname, String birthday, String sex, String province, String city, String icon) {
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.api-server.example/app/user/updateOtherInfo")
                .addParams("type", type)
                .addParams("name", name)
                .addParams("nickname", nickname)
                .addParams("birthday", birthday)
                .addParams("sex", sex)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("icon", icon)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                submitting = true;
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        reloadUserInfo();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                    }
                    submitting = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交昵称校验
    private void checkTextAndSubmit(String text) {
        // Sends the nickname to the text-check endpoint. Only a 200 response whose data is true
        // goes on to map the on-screen labels to codes and call one of the two update methods; a
        // false data value or any other code shows the text-check tip string.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.api-server.example/app/common/antispam")
                .addParams("content", text).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        submitting = true;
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
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // submitting is released as soon as the check answers, before the
                                // chosen update request starts.
                                submitting = true;
                                boolean isAviable = JsonUtils.getBoolean(jsonObject, "data");
                                if (isAviable) {
                                    Log.e("weihu--patientinfo", "文本校验成功");
                                    // identityCode is a field and is only overwritten when the
                                    // label matches, so if mytype_tv holds none of the three
                                    // labels it keeps its earlier value, which starts as "" and
                                    // triggers the empty-content toast.
                                    if (userEntity.getUserType() == 4) {
                                        if (mytype_tv.getText().toString().equals("造口用品厂商")) {
                                            identityCode = "1";
                                        } else if (mytype_tv.getText().toString().equals("造口服务志愿者")) {
                                            identityCode = "2";
                                        } else if (mytype_tv.getText().toString().equals("社会其他人士")) {
                                            identityCode = "3";
                                        }
                                        if (identityCode.equals("") || nicknameInput.equals("")) {
                                            ToastUtil.getInstance(getApplicationContext()).show("上传内容都不能为空");
                                        } else {
                                            // Identity code "1" needs a brand name; codes "2" and
                                            // "3" are submitted without that check.
                                            if (identityCode.equals("1")) {
                                                if (brandName.equals("")) {
                                                    ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show("品牌名不能为空");
                                                } else {
                                                    submitOtherInfo(identityCode, brandName, nicknameInput, birthdayInput, genderCode, selectedProvinceId, selectedCityId, avatarUrl);
                                                }
                                            } else {//选择志愿者或者其他人士即可提交
                                                submitOtherInfo(identityCode, brandName, nicknameInput, birthdayInput, genderCode, selectedProvinceId, selectedCityId, avatarUrl);
                                            }
                                        }

                                    } else {
                                        // Maps the label back by its position in stomaTypeOptions:
                                        // index 0 gives "1", index 3 gives "4", and index 4 gives
                                        // "0". A label matching none leaves stomaType empty and
                                        // stops the save with a toast.
                                        String stomaType = "";
                                        if (type_tv.getText().toString().equals("未造口")) {
                                            stomaType = "0";
                                        } else if (type_tv.getText().toString().equals("结肠造口")) {
                                            stomaType = "1";
                                        } else if (type_tv.getText().toString().equals("回肠造口")) {
                                            stomaType = "2";
                                        } else if (type_tv.getText().toString().equals("尿路造口")) {
                                            stomaType = "3";
                                        } else if (type_tv.getText().toString().equals("儿童造口")) {
                                            stomaType = "4";
                                        }
                                        String stomaTime = date_tv.getText().toString();
                                        if (stomaType.equals("") || nicknameInput.equals("")) {
                                            ToastUtil.getInstance(getApplicationContext()).show("上传内容都不能为空");
                                        } else {
                                            // Code "0" is submitted even with an empty stoma time,
                                            // while every other code needs date_tv to hold a date.
                                            if (stomaType.equals("0")) {
                                                submitStomaInfo(stomaType, stomaTime, nicknameInput, birthdayInput, genderCode, selectedProvinceId, selectedCityId, avatarUrl);
                                            } else {
                                                if (stomaTime.equals("")) {
                                                    ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show("造口时间不能为空");
                                                } else {
                                                    submitStomaInfo(stomaType, stomaTime, nicknameInput, birthdayInput, genderCode, selectedProvinceId, selectedCityId, avatarUrl);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                submitting = true;
                                ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Click dispatcher that ButterKnife wires to the listed ids. Save gathers the nickname,
     * birthday and gender code and starts the text check only when no save is in flight. The
     * picker rows open popups, the city row opens ProvinceSelectActivity, and back opens
     * MainActivity with the same extra as onKeyDown.
     */
    @OnClick({R.id.save_tv, R.id.grade_re, R.id.back_img, R.id.user_img, R.id.stomatype_re, R.id.sex_re, R.id.birthday_re, R.id.stomatime_re, R.id.city_re})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img://返回键
                Intent in = new Intent();
                in.setClass(PatientsPersonalInformationActivity.this, MainActivity.class);
                in.putExtra("id", 5);
                startActivity(in);
                break;
            case R.id.user_img://头像
                //收起软键盘
                if (isKeyboardShown()) {
                    hideKeyboard();
                }
                showAvatarPicker();
                break;
            case R.id.grade_re://积分等级
                startActivity(new Intent(this, MyIntegralActivity.class));
                break;
            case R.id.stomatype_re://造口类型，修改造口时间
                // Resetting to -1 means a confirm without any scroll does not reuse an index left
                // over from an earlier list.
                stomaTypeIndex = -1;
                showOptionPicker(stomaTypeOptions, type_tv, v, "造口类型");
                break;
            case R.id.sex_re://性别
                showOptionPicker(genderOptions, sex_tv, v, "性别");
                break;
            case R.id.birthday_re://生日
                showBirthdayPicker();
                // showBirthdayPicker assigns a new datePopup, so it must run before this line
                // shows it.
                datePopup.showAtLocation(birthday_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.city_re://地区
                Intent intent = new Intent(this, ProvinceSelectActivity.class);
                intent.putExtra("area", city_tv.getText().toString());
                intent.putExtra("from", "非医护");
                startActivity(intent);
                break;
            case R.id.stomatime_re://选择造口时间
                // Clearing the flag means a confirm without moving the wheel takes the today
                // branch instead of validating a stale pick; the dismiss listener restores the old
                // text unless confirm succeeds.
                if (stomaDatePicked) {
                    stomaDatePicked = false;
                }
                stomaDateConfirmed = false;
                showStomaDatePicker();
                datePopup.showAtLocation(type_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.save_tv:
                // An empty field means the nickname is unchanged: with a hint of "Tom" and nothing
                // typed, "Tom" is resent.
                if (nike_et.getText().toString().equals("")) {
                    nicknameInput = originalNickname;
                } else {
                    nicknameInput = nike_et.getText().toString();
                }
                birthdayInput = birthday_tv.getText().toString();
                if (sex_tv.getText().toString().equals("男")) {
                    genderCode = "1";
                } else if (sex_tv.getText().toString().equals("女")) {
                    genderCode = "2";
                } else {
                    genderCode = "";
                }
                //判断昵称是否符合规范
                if (submitting) {
                    submitting = false;
                    checkTextAndSubmit(nicknameInput);
                }
                break;
        }
    }

    /**
     * Re-reads the user summary after a successful update and rebuilds userEntity from it. Fields
     * are chosen by userType: 2, then 1 or 3, then 4. After writing the cache it opens
     * MainActivity, posts a TokenHolder event and shows the success toast.
     */
    private void reloadUserInfo() {
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.api-server.example/app/user/info").build().execute(new StringCallback() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String msg = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                        // userType 2 takes the name, title, hospital and clinic keys; a type
                        // outside 1 to 4 leaves the scratch fields at their previous values.
                        if (data.getInt("userType") == 2) {
                            displayName = data.getString("trueName");
                            userLabel = data.getString("jobTitleName");
                            userInfoOne = data.getString("hospitalName");
                            userInfoTwo = data.getString("clinic");
                        } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                            displayName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoOne = data.getString("stomaTypeName");
                            userInfoTwo = data.getString("stomaTime");
                        } else if (data.getInt("userType") == 4) {
                            displayName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoTwo = data.getString("name");
                            // Reading through get().toString() lets both a numeric 1 and a string
                            // "1" match the same label.
                            String type = data.get("type").toString();
                            if (type.equals("1")) {
                                userInfoOne = "造口用品厂商";
                            } else if (type.equals("2")) {
                                userInfoOne = "造口服务志愿者";
                            } else if (type.equals("3")) {
                                userInfoOne = "社会其他人士";
                            }
                        }
                        // These four keys are optional; a missing key gives 0 or an empty name
                        // instead of throwing.
                        if (data.has("cityCode")) {
                            cityCode = data.getInt("cityCode");
                        } else {
                            cityCode = 0;
                        }
                        if (data.has("provinceCode")) {
                            provinceCode = data.getInt("provinceCode");
                        } else {
                            provinceCode = 0;
                        }
                        if (data.has("sex")) {
                            sex = data.getInt("sex");
                        } else {
                            sex = 0;
                        }
                        if (data.has("city")) {
                            cityName = data.getString("city");
                        } else {
                            cityName = "";
                        }
                        // userEntity is changed in place and then stored under the same cache key
                        // that onCreate reads.
                        userEntity.setUserType(data.getInt("userType"));
                        userEntity.setUserId(data.getInt("userId"));
                        userEntity.setUserImg(data.getString("icon"));
                        userEntity.setUserName(displayName);
                        userEntity.setUserLabel(userLabel);
                        userEntity.setUserInfoOne(userInfoOne);
                        userEntity.setUserInfoTwo(userInfoTwo);
                        userEntity.setUserCity(cityName);
                        userEntity.setCityCode(cityCode);
                        userEntity.setProCode(provinceCode);
                        userEntity.setSex(sex);
                        userEntity.setImid(data.getString("imId"));
                        userPreferences.put("userEntity", userEntity);
                        Intent in = new Intent();
                        in.setClass(PatientsPersonalInformationActivity.this, MainActivity.class);
                        in.putExtra("id", 5);
                        startActivity(in);
                        // The TokenHolder event with "1" goes to any subscribers elsewhere after
                        // the cache has been updated.
                        EventBus.getDefault().post(new TokenHolder("1"));
                        ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show("保存成功");
                    } else {
                        ToastUtil.getInstance(PatientsPersonalInformationActivity.this).show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches temporary storage credentials, builds an OssUploader with them, and uploads filePath
     * under "app/image/" plus avatarPath. The read-storage permission is checked first, and
     * request code 71 is used when it is missing. On the result, uiHandler gets message 1 with the
     * public URL or message 2 on failure.
     */
    private void uploadAvatar(String avatarPath, String filePath) {
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.api-server.example/app/common/getOssAssumeRole").build()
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
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String msg = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                accessKeyId = data.getString("accessKeyId");
                                accessKeySecret = data.getString("accessKeySecret");
                                securityToken = data.getString("securityToken");
                                OssUploader ossUploader = new OssUploader(PatientsPersonalInformationActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "weihuwang", securityToken);
                                try {
                                    // Any exception from init is dropped, and the permission check
                                    // and upload call still run.
                                    ossUploader.init();
                                } catch (Exception e) {
                                }
                                // If the permission is missing, the upload call is skipped and a
                                // permission request is made instead; onRequestPermissionsResult
                                // shows a tip if it is denied.
                                if (ContextCompat.checkSelfPermission(PatientsPersonalInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有读取存储的权限
                                    ActivityCompat.requestPermissions(PatientsPersonalInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                                } else {
                                    ossUploader.upload(PatientsPersonalInformationActivity.this, "app/image/" + avatarPath, filePath);
                                }
                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progress) {

                                    }

                                    @Override
                                    public void onResult(Boolean isSuccess) {
                                        // The public URL is a fixed host prefix plus the same
                                        // avatarPath key given to upload, for example key
                                        // prefix+"IMAGE_FILE_NAME.jpg" under app/image/.
                                        String imgPath = "https://media.oss-storage.example/app/image/" + avatarPath;
                                        if (isSuccess) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = imgPath;
                                            uiHandler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = "";
                                            uiHandler.sendMessage(message);
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a bottom sheet with camera, gallery and cancel buttons and dims the activity window to
     * half opacity until the sheet is dismissed. Camera and gallery each check their permission
     * first and, once granted, start the matching picker with a request code that onActivityResult
     * handles.
     */
    private void showAvatarPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        avatarPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avatarPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        avatarPopup.setOutsideTouchable(true);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_patients_personal_information, null);
        avatarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The dismiss listener captures the same attributes object and sets alpha back to 1 on any
        // dismissal, whether by outside touch, cancel or a launched picker.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 设置按钮监听
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this asks for it with code 15, and
                // onRequestPermissionsResult repeats this launch after a grant.
                if (ContextCompat.checkSelfPermission(PatientsPersonalInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//没有相机权限
                    ActivityCompat.requestPermissions(PatientsPersonalInformationActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From API 24 a FileProvider content URI with read and write grants is passed
                    // to the camera; older versions get a plain file URI. Both point at
                    // cameraImageFile.
                    if (Build.VERSION.SDK_INT >= 24) {//安卓7.0开始
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PatientsPersonalInformationActivity.this, "com.example.administrator.weihu.fileprovider", cameraImageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    }
                    startActivityForResult(intent, 104);
                    avatarPopup.dismiss();
                }
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission this asks for it with code 16. With permission, API
                // 24 and above use request 101 and older versions use 100, so onActivityResult
                // knows whether the returned URI needs path resolution.
                if (ContextCompat.checkSelfPermission(PatientsPersonalInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有读取存储的权限
                    ActivityCompat.requestPermissions(PatientsPersonalInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PatientsPersonalInformationActivity.this, "com.example.administrator.weihu.fileprovider", galleryImageFile));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 101);
                    } else {
                        startActivityForResult(intent, 100);
                    }
                    avatarPopup.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPopup.dismiss();
            }
        });
    }

    /**
     * Runs the image pipeline: gallery results (100, 101) and a successful camera result (104) go
     * to cropImage, which comes back as request 102. Request 102 uploads the crop file and shows
     * it as a round preview. Requests 100 and 101 test only for returned data, not the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                //7.0以下取得裁剪图库图片
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case 101://7.0以上取得裁剪图库图片
                if (data != null) {
                    // On API 24 and above the returned URI is turned into a file path and wrapped
                    // in a FileProvider URI so the cropper receives a content URI.
                    File tmpFile = new File(FilePathResolver.getPath(this, data.getData()));
                    Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", tmpFile);
                    cropImage(uri);
                }
                break;
            case 102:
                // A cancelled or failed crop stops here, with no upload and no preview change.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Uri realUri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", cropImageFile);
                //=====================上传照片=============
                avatarFilePath = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree("" + cropImageFile);
                FileUtils2.getFileSize(new File("" + cropImageFile));
                // The upload starts before the preview is decoded, so a failed decode still leaves
                // the upload running.
                uploadAvatar(avatarFilePath, cropImageFile.getPath());
                Bitmap bitmap = null;
                try {
                    // Decodes the cropped file through a FileProvider URI; a null bitmap ends the
                    // case without changing the avatar view.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(realUri));
                    if (bitmap == null) {
                        break;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Re-encodes as PNG (the quality value has no effect on PNG) and hands the
                    // bytes to Glide with the circle transform.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] ref = bos.toByteArray();
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.userimgpreloadsix)
                            .transform(new CircleTransform(this))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    Glide.with(this).load(ref).apply(requestOptions).into(user_img);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                // A cancelled camera does nothing; only RESULT_OK goes on to cropping, with a URI
                // type that matches the API level.
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri cUri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", cameraImageFile);
                        cropImage(cUri);
                    } else {
                        Uri cameraUri = Uri.fromFile(cameraImageFile);
                        cropImage(cameraUri);
                    }
                }
                break;
        }
    }

    /**
     * Continues the flows that asked for permissions: 15 relaunches the camera and 16 the gallery,
     * exactly as the popup buttons do, and a denial shows the settings tip. For 71, only a denial
     * is handled here, by the storage tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 15) {
            // An empty grantResults array, which Android gives when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PatientsPersonalInformationActivity.this, "com.example.administrator.weihu.fileprovider", cameraImageFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                }
                startActivityForResult(intent, 104);
                avatarPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        } else if (requestCode == 16) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PatientsPersonalInformationActivity.this, "com.example.administrator.weihu.fileprovider", galleryImageFile));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, 101);
                } else {
                    startActivityForResult(intent, 100);
                }
                avatarPopup.dismiss();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 71 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showPermissionTip("存储");
        }
        // The superclass is called after every case so BaseActivity and fragments still see the
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a full-screen, focusable tip naming the missing permission. Cancel closes it, and the
     * settings button opens this app's system details page before closing it.
     */
    private void showPermissionTip(String permissionType) {
        layoutInflater = LayoutInflater.from(this);
        View permissionTipView = layoutInflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(permissionTipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView contentText = (TextView) permissionTipView.findViewById(R.id.content_tv);
        TextView cancelText = (TextView) permissionTipView.findViewById(R.id.cancel_tv);
        TextView setText = (TextView) permissionTipView.findViewById(R.id.set_tv);
        contentText.setText("使用该功能需要" + permissionType + "权限，请前往系统设置开启权限。");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });
        setText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI opens the system details page for this app, where permissions
                // can be turned on.
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }

    /**
     * Starts the system crop activity for the image, producing a square 250 by 250 JPEG in
     * cropImageFile; the result comes back as request 102. A null URI is ignored. How the input is
     * passed depends on the API level, and the output is always a file URI for cropImageFile.
     */
    public void cropImage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // On API 24 and above the content URI is passed as given, together with read and write
            // grant flags.
            if (Build.VERSION.SDK_INT >= 24) {//安卓7.0
                Uri cropU = Uri.fromFile(cropImageFile);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropU);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                Uri cropU = Uri.fromFile(cropImageFile);
                // Below API 19 the URI is passed as given; from 19 to 23 it is resolved to a file
                // path and passed as a file URI.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setDataAndType(uri, "image/*");
                } else {
                    final String path = FilePathResolver.getPath(this, uri);
                    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropU);
            }
            // These extras are read by the crop activity: a 1:1 aspect ratio, 250 by 250 output,
            // and return-data false so the result is written to EXTRA_OUTPUT instead of returned
            // in the intent.
            intent.putExtra("crop", "true");
            //设置宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //设置输出图片的分辨率
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
            //不是以返回值the bitmap
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            //以JPEG格式保存图片
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 102);
        }
    }

    /**
     * Builds a new stoma date popup each time it is called; the caller shows it. The wheel starts
     * at today and writes the live date into date_tv. Confirm accepts a moved wheel only when the
     * date is not after today, accepts an unmoved wheel as today, and saves the accepted text as
     * stomaDateValue.
     */
    private void showStomaDatePicker() {

        layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.patients_stomadate_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The height is the full screen height minus the status bar, for example 1920 minus 72
        // gives 1848 pixels.
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels - statusBarTop, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePopup.setOutsideTouchable(true);
        datePopup.setFocusable(true);
        RelativeLayout bg_re = (RelativeLayout) view.findViewById(R.id.bg_re);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        DatePicker stomaday_datepicker = (DatePicker) view.findViewById(R.id.datepicker);
        Calendar ca = Calendar.getInstance();//获取与日期相关的对象
        pickedStomaYear = ca.get(Calendar.YEAR);
        pickedStomaMonth = ca.get(Calendar.MONTH);
        pickedStomaDay = ca.get(Calendar.DAY_OF_MONTH);
        // Any way of closing the popup without a valid confirm, including a back press or outside
        // touch, puts back the last confirmed stoma date.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!stomaDateConfirmed) {
                    date_tv.setText(stomaDateValue);
                }
            }
        });
        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An outside tap or cancel leaves stomaDateConfirmed false, so the dismiss
                // listener restores the previous text.
                stomaDateConfirmed = false;
                datePopup.dismiss();
            }
        });

        //取消选择时间
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stomaDateConfirmed = false;
                datePopup.dismiss();
            }
        });

        //选择完时间
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stomaDatePicked) {
                    // Compares year, then month, then day with the values captured in onCreate.
                    // For example, picked month 5 with today's month 5 and picked day 20 against
                    // today's day 12 is rejected with a toast, and the popup stays open.
                    if (pickedStomaYear < todayYear) {//选择的年小于当前的年
                        stomaDateConfirmed = true;
                        stomaDateValue = date_tv.getText().toString();
                        datePopup.dismiss();
                    } else if (pickedStomaYear == todayYear) {
                        if (pickedStomaMonth == todayMonth) {
                            if (pickedStomaDay <= todayDay) {
                                stomaDateConfirmed = true;
                                stomaDateValue = date_tv.getText().toString();
                                datePopup.dismiss();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                            }
                        } else if (pickedStomaMonth < todayMonth) {//选择的月小于当前的月
                            stomaDateConfirmed = true;
                            stomaDateValue = date_tv.getText().toString();
                            datePopup.dismiss();
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                    }
                } else {
                    // The wheel was not moved, so today's date is written; months are 0-based, so
                    // month index 0 prints as 1.
                    stomaDateConfirmed = true;
                    date_tv.setText(pickedStomaYear + "-" + (pickedStomaMonth + 1) + "-" + pickedStomaDay);
                    stomaDateValue = date_tv.getText().toString();
                    datePopup.dismiss();
                }
            }
        });
        // The listener fires only on changes, which is why stomaDatePicked is needed to tell an
        // untouched wheel from a moved one.
        stomaday_datepicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                        stomaDatePicked = true;
                        pickedStomaYear = pickedYear;
                        pickedStomaMonth = pickedMonth;
                        pickedStomaDay = pickedDay;
                        date_tv.setText(pickedStomaYear + "-" + (pickedStomaMonth + 1) + "-" + pickedStomaDay);
                    }
                });
    }

    /**
     * Builds a new birthday popup each time it is called; the caller shows it. An outside tap or
     * cancel clears birthday_tv. Confirm keeps the text written by the wheel, or writes today's
     * date if the wheel was not moved, and closes only when the date is not after today.
     */
    private void showBirthdayPicker() {

        layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.patients_birthday_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels - statusBarTop, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePopup.setOutsideTouchable(true);
        datePopup.setFocusable(true);
        RelativeLayout bg_re = (RelativeLayout) view.findViewById(R.id.bg_re);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        DatePicker datepicker = (DatePicker) view.findViewById(R.id.datepicker);
        Calendar ca = Calendar.getInstance();//获取与日期相关的对象
        pickedBirthYear = ca.get(Calendar.YEAR);
        pickedBirthMonth = ca.get(Calendar.MONTH);
        pickedBirthDay = ca.get(Calendar.DAY_OF_MONTH);
        bg_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthday_tv.setText("");
                datePopup.dismiss();
            }
        });

        //取消选择时间
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthday_tv.setText("");
                datePopup.dismiss();
            }
        });

        //选择完时间
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared on every confirm, so the next confirm without movement
                // writes today's date.
                if (birthDatePicked) {
                    birthDatePicked = false;
                } else {
                    birthday_tv.setText(pickedBirthYear + "-" + (pickedBirthMonth + 1) + "-" + pickedBirthDay);
                }
                // Applies the same year, month and day comparison as the stoma picker, using the
                // birthday wheel values.
                if (pickedBirthYear < todayYear) {//选择的年小于当前的年
                    datePopup.dismiss();
                } else if (pickedBirthYear == todayYear) {
                    if (pickedBirthMonth == todayMonth) {
                        if (pickedBirthDay <= todayDay) {
                            datePopup.dismiss();
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                        }
                    } else if (pickedBirthMonth < todayMonth) {//选择的月小于当前的月
                        datePopup.dismiss();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                    }
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
                }
            }
        });
        // Starts the wheel at today; each change writes the live date into birthday_tv, so the
        // text updates before confirm.
        datepicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                        birthDatePicked = true;
                        pickedBirthYear = pickedYear;
                        pickedBirthMonth = pickedMonth;
                        pickedBirthDay = pickedDay;
                        birthday_tv.setText(pickedBirthYear + "-" + (pickedBirthMonth + 1) + "-" + pickedBirthDay);
                    }
                });
    }

    /**
     * Shows a bottom wheel of the given options and writes each scrolled entry into target
     * straight away. The type string selects a change flag and, on confirm, a default entry
     * written when nothing was scrolled: the first for stoma type, the second for gender.
     * Confirming the stoma type list also sets the stoma time row's visibility from
     * stomaTypeIndex.
     */
    private void showOptionPicker(final String[] options, final TextView target, View view, final String type) {
        pickerView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_person_info, null);
        NumberPicker numberPicker = (NumberPicker) pickerView.findViewById(R.id.numpicker);
        numberPicker.setDisplayedValues(options);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(options.length - 1);
        numberPicker.setValue(options.length);
        numberPicker.setEnabled(true);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A scroll sets the flag of the list that is open. Each flag is cleared only when
                // a picker of its own kind is confirmed.
                if (type.equals("造口类型")) {
                    typeChanged = true;
                } else if (type.equals("性别")) {
                    genderChanged = true;
                } else {
                    otherChanged = true;
                }
                // Each scroll writes its label at once, so the text changes even if the popup is
                // then closed without confirming.
                target.setText(options[newVal]);
                if (newVal == 0) {
                    isNoneType = true;
                } else {
                    isNoneType = false;
                }
                // This is set for every list, gender included, although only the stoma type
                // confirm reads it.
                stomaTypeIndex = newVal;
            }
        });
        // Stored in the shared datePopup field, so the confirm listener dismisses the popup
        // created in this call.
        datePopup = new PopupWindow(pickerView);
        popupWidth = this.getResources().getDisplayMetrics().widthPixels;
        popupHeight = this.getResources().getDisplayMetrics().heightPixels;
        datePopup.setContentView(pickerView);
        datePopup.setWidth(popupWidth);
        datePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
        transparentBackground = new ColorDrawable(0x0000000);
        datePopup.setBackgroundDrawable(transparentBackground);
        TextView confirmTextView = (TextView) pickerView.findViewById(R.id.tv_confirm);
        TextView titleTextView = (TextView) pickerView.findViewById(R.id.tv_title);
        NumberPicker numberPickerD = (NumberPicker) pickerView.findViewById(R.id.numpicker);
        // The same wheel is looked up again to tint its divider; tintPickerDivider does this
        // through reflection.
        tintPickerDivider(numberPickerD);
        titleTextView.setText(type);
        datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("造口类型")) {
                    if (!typeChanged) {
                        target.setText(options[0]);
                    } else {
                        typeChanged = false;
                    }
                    // Index 4 is the last stoma type option, and confirming it hides the stoma
                    // time row. An unscrolled confirm leaves the index at -1, which keeps the row
                    // visible while the text is set to the first option.
                    if (stomaTypeIndex == 4) {
                        stomatime_re.setVisibility(View.GONE);
                    } else {
                        stomatime_re.setVisibility(View.VISIBLE);
                    }
                } else if (type.equals("性别")) {
                    // With no scroll, the second gender option is written.
                    if (!genderChanged) {
                        target.setText(options[1]);
                    } else {
                        genderChanged = false;
                    }
                } else {
                    if (!otherChanged) {
                        target.setText(options[2]);
                        isNoneType = false;
                    } else {
                        otherChanged = false;
                    }
                }
                datePopup.dismiss();
            }
        });
    }

    /**
     * Looks through NumberPicker's declared fields for mSelectionDivider and, if found, makes it
     * accessible and replaces it with a light blue ColorDrawable. If the field does not exist
     * nothing changes, and any exception from the write is printed and ignored.
     */
    private void tintPickerDivider(NumberPicker picker) {
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, new ColorDrawable(getResources().getColor(R.color.lightblue)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match, since only one field has that name.
                break;
            }
        }
    }

    /**
     * 判断键盘是否显示
     */
    private boolean isKeyboardShown() {
        // Whatever lies below the visible frame, apart from the navigation bar, is treated as the
        // keyboard. For example, decor height 1920 with visible bottom 1100 and no navigation bar
        // gives 820, which is not zero, so the keyboard counts as shown.
        int decorHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return decorHeight - rect.bottom - getNavigationBarHeight() != 0;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard using the decor view's window token; any exception is ignored.
        try {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * The back key opens MainActivity with the same extra as the back button and reports the event
     * as handled, so the default back behaviour does not run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent();
            in.setClass(PatientsPersonalInformationActivity.this, MainActivity.class);
            in.putExtra("id", 5);
            startActivity(in);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Unregisters from EventBus and removes pending uiHandler messages, so an upload result that
     * arrives late is not handled after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
    }
}
