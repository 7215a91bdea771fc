/*
 * Shows and edits the profile of a brand-type user. loadPersonalInfo fills the views and the
 * shared fields (brandName, status, certifyStatus, iconUrl, cityId, provinceId) from the server,
 * and the pickers, popups and the city screen then change them. A new avatar goes camera or
 * gallery, then system crop, then OSS upload, and the resulting URL lands in iconUrl through the
 * Handler. Saving runs checkTextAntispam, then updateOtherInfo, then updateUserInfo, which
 * rewrites the cached UserEntity and returns to MainActivity. Save compares the form against
 * brandName and status, so loadPersonalInfo must have answered first.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.provider.Settings;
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
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.event.CityEvent;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.FilePathResolver;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * View fields are bound by ButterKnife.bind in onCreate, so none of them may be touched before
 * that call. The several popups share the popupWindow field, so at any moment it refers to
 * whichever popup was built last.
 */
public class BrandsPersonalInfoActivity extends BaseActivity {

  @BindView(R.id.back_img)
  ImageView back_img;
  @BindView(R.id.birthday_re)
  RelativeLayout birthday_re;
  @BindView(R.id.birthday_tv)
  TextView birthday_tv;
  @BindView(R.id.brands_et)
  EditText brands_et;
  @BindView(R.id.city_re)
  RelativeLayout city_re;
  @BindView(R.id.city_tv)
  TextView city_tv;
  @BindView(R.id.grade_re)
  RelativeLayout grade_re;
  @BindView(R.id.grade_tv)
  TextView grade_tv;
  @BindView(R.id.name_et)
  EditText name_et;
  @BindView(R.id.qualification_tv)
  TextView qualification_tv;
  @BindView(R.id.save_tv)
  TextView save_tv;
  @BindView(R.id.sex_re)
  RelativeLayout sex_re;
  @BindView(R.id.sex_tv)
  TextView sex_tv;
  @BindView(R.id.user_img)
  ImageView user_img;
  /**
   * Read once in onCreate to get the cached UserEntity, and written back under the same
   * "userEntity" key after a successful save.
   */
  private DataCache cacheHelper;

  /**
   * Taken from the cache in onCreate. updateUserInfo mutates this same instance before storing it
   * again, so the cache must already hold an entity when saving succeeds.
   */
  UserEntity userEntity;

  /**
   * Kept as strings because they go straight into request params and intent extras. They are set
   * either from the detail response or from a CityEvent, whichever wins according to cityInitFlag.
   */
  private String cityId;
  private String provinceId;

  //日期选择器
  private int pickedYear;
  private int pickedMonth;
  private int pickedDay;
  /**
   * Today's date, taken once in onCreate; the birthday confirm button rejects any picked date
   * after it. Month values are zero-based, as Calendar returns them.
   */
  private int currentYear;
  private int currentMonth;
  private int currentDay;

  //外部存储卡路径
  String storageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
  /**
   * The camera writes its full-size photo here under request 104, and this file is then handed to
   * the crop step.
   */
  File imageFile = new File(storageDir, "IMAGE_FILE_NAME.jpg");
  /**
   * Output of the crop step (request 102). It is the file that is uploaded and previewed, and both
   * camera and gallery paths end up writing it.
   */
  File photoFile = new File(storageDir, "PHOTO_FILE_NAME.jpg");
  /**
   * Passed as EXTRA_OUTPUT to the gallery picker on API 24 and above; the picked image itself
   * comes back through the result Intent's data URI.
   */
  File galleryFile = new File(storageDir, "IMAGE_GALLERY_NAME.jpg");

  /**
   * OSS object name for the current upload: a prefix from FileNameUtil joined to a fixed file
   * name, set in the request 102 branch.
   */
  private String imagePath = "";


  String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
  /**
   * These three credentials are filled from the getOssAssumeRole response just before each
   * OssUploader is built, so they are fetched again for every upload.
   */
  private String accessKeyId = "";
  private String accessKeySecret = "";
  private String securityToken = "";
  /**
   * Avatar URL sent as "icon" on save. It starts as the server value from loadPersonalInfo and is
   * replaced only when the Handler gets a what==1 message after a successful upload.
   */
  private String iconUrl = "";

  String packageName = "com.example.administrator.weihu";

  //列表弹窗
  private LayoutInflater inflater;
  /**
   * One field shared by the birthday, sex and certify-tip popups. Each show method overwrites it,
   * and their listeners dismiss whatever it points to at click time.
   */
  private PopupWindow popupWindow;

  //生日是否改变
  private boolean dateChanged = false;
  /**
   * Order matters: the sex confirm button uses index 1 as the value when the picker was never
   * scrolled.
   */
  private String[] sexOptions = {"男", "女"};
  private View pickerView;
  /**
   * Set by any scroll of the option picker and cleared on confirm; it tells confirm whether the
   * target text was already written by the scroll listener.
   */
  private boolean sexChanged = false;

  /**
   * Starts as "1" and becomes "2" once a CityEvent arrives. After that, a detail response can no
   * longer overwrite the city, province or city text the user picked.
   */
  private String cityInitFlag = "1";

  private String nickname = "";
  private String birthday = "";
  /**
   * Wire value for "sex": 0 unset, 1 for the first option, 2 for the second, mapped from sex_tv
   * text before each save or hand-off.
   */
  private int sexCode = 0;


  /**
   * Baseline brand name from the server. On save, the field's text is compared to it to tell
   * whether the brand was renamed.
   */
  private String brandName = "";//品牌名称
  /**
   * Read from otherInfo.status. A value of 1 blocks the qualification screen, and a value of 2
   * makes a brand rename show the certificate tip first.
   */
  private int status = -1;//审核状态，1：审核中
  /**
   * Read from otherInfo.certifyStatus. A value of 1 blocks brand editing and the qualification
   * screen, and the value also picks the qualification label and colour.
   */
  private int certifyStatus = -1;//认证状态  	-1：未认证，1：审核中，2：已认证
  /**
   * Replaced in initViews by the "workBackImg" extra. When non-empty it is serialized with Gson
   * into the businessLicenses param; when empty, an empty string is sent instead.
   */
  private List<String> workBackImgs = new ArrayList<>();//营业执照

  //用户信息字段
  private String displayName = "";//展示名字
  /**
   * These display fields and the codes below are filled by updateUserInfo according to userType,
   * then copied into userEntity.
   */
  private String label = "";//标签
  private String infoOne = "";//信息1
  private String infoTwo = "";//信息2
  private String cityName = "";//城市
  private int cityCode = 0;
  private int provinceCode = 0;
  private int sex = 0;//0：未设置；1：男；2：女

  private Gson gson;
  /**
   * From the "fromtype" extra: "1" labels the action button as save, and any other value labels it
   * as a certification submit. Both labels trigger the same save flow.
   */
  private String fromType = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before ButterKnife.bind so the @BindView ids can be found.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brands_personal_info);
    ButterKnife.bind(this);
    gson = new Gson();
    cacheHelper = DataCache.getInstance(this);
    // May hold whatever entity was last cached; updateUserInfo later writes onto this object, not
    // a copy it makes here.
    userEntity = (UserEntity) cacheHelper.getAsObject("userEntity");

    //获取当前年月日
    Calendar calendar = Calendar.getInstance();
    // Captured before initViews so the date limits exist before any birthday popup can open.
    currentYear = calendar.get(Calendar.YEAR);
    currentMonth = calendar.get(Calendar.MONTH);
    currentDay = calendar.get(Calendar.DAY_OF_MONTH);

    // Starts the asynchronous detail load; the views keep their layout defaults until that
    // response arrives.
    initViews();

    // Paired with the unregister in onDestroy, so city choices made on ProvinceSelectActivity
    // reach this screen while it is alive.
    EventBus.getDefault().register(this);

  }

  /**
   * Receives the city chosen on ProvinceSelectActivity on the main thread. Switching cityInitFlag
   * to "2" stops a detail response that arrives later from overwriting the user's choice.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CityEvent event) {
    cityInitFlag = "2";
    city_tv.setText(event.getCityName());
    cityId = event.getCityId();
    provinceId = event.getProvinceId();
  }

  /**
   * Reads the launch extras, sets the action button label and starts the profile load. Both extras
   * are expected to be present on the Intent.
   */
  private void initViews() {
    Intent intent = getIntent();
    workBackImgs = intent.getStringArrayListExtra("workBackImg");
    fromType = intent.getStringExtra("fromtype");
    if(fromType.equals("1")){
      save_tv.setText("保存");
    }else {
      save_tv.setText("提交认证");
    }
    // Both edit fields start unfocusable, so a tap arrives as a click in onClick.
    // focusAndShowKeyboard then enables focus on demand, which lets brand editing be refused while
    // certification is under review.
    name_et.setFocusable(false);
    brands_et.setFocusable(false);


    // Async; status, certifyStatus and brandName keep their defaults (-1, -1, "") until this
    // request answers.
    loadPersonalInfo();
  }


  /**
   * One handler for every bound clickable view, dispatched by view id.
   */
  @OnClick({R.id.back_img, R.id.user_img, R.id.sex_re, R.id.birthday_re, R.id.city_re, R.id.brands_et, R.id.save_tv, R.id.grade_re, R.id.name_et, R.id.qualification_tv})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_img:
        finish();
        break;
      case R.id.user_img:
        // isKeyboardShowing compares the visible frame with the window height. The keyboard is
        // closed only when that check reports something covering the bottom.
        if (isKeyboardShowing()) {
          hideKeyboard();
        }
        showAvatarPopup();
        break;
      case R.id.sex_re:
        showOptionPopup(sexOptions, sex_tv, view, "性别");
        break;
      case R.id.birthday_re:
        // showBirthdayPopup only builds the window and stores it in popupWindow; showing it is
        // done here, centred on the back button's window.
        showBirthdayPopup();
        popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        break;
      case R.id.city_re:
        Intent intent = new Intent(BrandsPersonalInfoActivity.this, ProvinceSelectActivity.class);
        intent.putExtra("area", city_tv.getText().toString());
        intent.putExtra("from", "厂商");
        // The chosen city comes back later through onMessageEvent, not through an activity result.
        startActivity(intent);
        break;
      case R.id.brands_et:
        // A certifyStatus of 1 means the review is pending: the brand field stays unfocusable and
        // a toast is shown instead.
        if(certifyStatus == 1){
          ToastUtil.getInstance(this).show("审核期间无法操作");
        }else {
          focusAndShowKeyboard(brands_et);
        }
        break;
      case R.id.save_tv:
        // Form values are copied into fields first because the network callbacks and the certify
        // popup read the fields, not the views.
        nickname = name_et.getText().toString();
        birthday = birthday_tv.getText().toString();
        // Maps the displayed option text back to the wire code; any other text, including empty,
        // becomes 0.
        if (sex_tv.getText().toString().equals("男")) {
          sexCode = 1;
        } else if (sex_tv.getText().toString().equals("女")) {
          sexCode = 2;
        } else {
          sexCode = 0;
        }

        // Nothing is saved here. The update request is sent only from the antispam callback and
        // only if the nickname passes.
        checkTextAntispam(nickname);
        break;
      case R.id.grade_re:
        Intent intent1 = new Intent(this, MyIntegralActivity.class);
        startActivity(intent1);
        break;
      case R.id.name_et:
        focusAndShowKeyboard(name_et);
        break;
      case R.id.qualification_tv:
        // Either review flag set to 1 blocks the hand-off. Otherwise the same field snapshot as
        // save is taken and passed on as string extras.
        if(status == 1){
          ToastUtil.getInstance(this).show("审核期间无法操作");
        }else if(certifyStatus == 1){
          ToastUtil.getInstance(this).show("审核期间无法操作");
        }else {
          nickname = name_et.getText().toString();
          birthday = birthday_tv.getText().toString();
          if (sex_tv.getText().toString().equals("男")) {
            sexCode = 1;
          } else if (sex_tv.getText().toString().equals("女")) {
            sexCode = 2;
          } else {
            sexCode = 0;
          }
          // brandName takes the edited text here, so a later save compares the field against this
          // value rather than the server's.
          brandName = brands_et.getText().toString();
          Intent intent2 = new Intent(BrandsPersonalInfoActivity.this, BrandsQualificationComplementActivity.class);
          // cityId is concatenated with an empty string, so the extra is always a string, matching
          // how updateOtherInfo sends it.
          intent2.putExtra("city", cityId + "");
          intent2.putExtra("icon", iconUrl);
          intent2.putExtra("nickname", nickname);
          intent2.putExtra("birthday", birthday);
          intent2.putExtra("sex", sexCode + "");
          intent2.putExtra("province", provinceId);
          intent2.putExtra("businessName", brandName);
          intent2.putExtra("status", status + "");
          startActivity(intent2);
        }
        break;
      default:
        break;
    }
  }

  //点击EditText，弹出键盘
  private void focusAndShowKeyboard(EditText targEditText) {
    // Undoes the setFocusable(false) from initViews; touch-mode focus is needed before
    // requestFocus can succeed on a tap.
    targEditText.setFocusable(true);
    targEditText.setFocusableInTouchMode(true);
    targEditText.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Flag 0 asks for the keyboard with no forced or implicit behaviour; it opens only if the
    // focus request above took effect.
    inputManager.showSoftInput(targEditText, 0);
  }

  /**
   * 文本校验
   */
  private void checkTextAntispam(String str) {
    // Sends the nickname to the antispam endpoint. Only code 200 with data true lets the save
    // continue; any other code or a false result shows the text-check tip string, and errors are
    // dropped.
    OkHttpUtils
            .get()
            .tag(this)
            .url("https://prod.api.example/app/common/antispam")
            .addParams("content", str)
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {

              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  JSONObject jsonObject = new JSONObject(response.toString());
                  // The code is read as an int and turned into a string, so the check is against
                  // the text "200".
                  String code = "" + JsonUtils.getInt(jsonObject,"code");
                  String message = JsonUtils.getString(jsonObject,"message");
                  if(code.equals("200")){
                    if(JsonUtils.getBoolean(jsonObject,"data")){
                      Log.e("app--brandsinfo", "文本校验成功");
                      // If the brand is unchanged, businessName is sent as an empty string, so
                      // only the licence list and profile fields are submitted.
                      if(brandName.equals(brands_et.getText().toString())){
                        if(workBackImgs.size() > 0){
                          String json = gson.toJson(workBackImgs);
                          updateOtherInfo(json,"");
                        }else {
                          updateOtherInfo("","");
                        }
                      }else {
                        // brandName is updated before branching, so the certify popup's buttons
                        // and the qualification hand-off use the new name. Example: server name
                        // "A", field "B", status 2 gives brandName "B" and the tip popup.
                        brandName = brands_et.getText().toString();
                        if(status == 2){
                          showCertifyTipPopup();
                          // The popup is built by showCertifyTipPopup and shown here, as with the
                          // birthday popup.
                          popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }else {
                          if(workBackImgs.size() > 0){
                            String json = gson.toJson(workBackImgs);
                            // A renamed brand with status other than 2 is submitted straight away,
                            // together with the licence list if one was passed in.
                            updateOtherInfo(json,brandName);
                          }else {
                            updateOtherInfo("",brandName);
                          }
                        }

                      }

                    }else {
                      // A clean request whose check failed (data false) shows the same tip as a
                      // non-200 code.
                      ToastUtil.getInstance(BrandsPersonalInfoActivity.this).show(getResources().getString(R.string.text_check_tip));
                    }
                  }else {
                    ToastUtil.getInstance(BrandsPersonalInfoActivity.this).show(getResources().getString(R.string.text_check_tip));
                  }
                } catch (JSONException e) {
                  // A body that is not valid JSON only logs the trace; no toast is shown and
                  // nothing is saved.
                  ThrowableExtension.printStackTrace(e);
                }
              }
            });
  }

  /**
   * 加载个人信息
   */
  private void loadPersonalInfo() {
    // Loads the profile detail. Both data.otherInfo and data.userInfo must be present, because any
    // missing key in them throws JSONException and stops the rest of the view filling.
    OkHttpUtils
            .get()
            .tag(this)
            .url("https://prod.api.example/app/user/detailInfo")
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {

              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  JSONObject jsonObject = new JSONObject(response.toString());
                  String code = "" + JsonUtils.getInt(jsonObject,"code");
                  String message = JsonUtils.getString(jsonObject,"message");
                  if(code.equals("200")){
                    JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                    // Sets the rename baseline and the field to the same server value, so an
                    // untouched brand counts as unchanged on save.
                    brandName = data.getJSONObject("otherInfo").getString("name");
                    brands_et.setText(data.getJSONObject("otherInfo").getString("name"));
                    nickname = data.getJSONObject("userInfo").getString("nickname");

                    status = data.getJSONObject("otherInfo").getInt("status");
                    certifyStatus = data.getJSONObject("otherInfo").getInt("certifyStatus");//认证状态  	-1：未认证，1：审核中，2：已认证
                    // Each known certifyStatus value sets its own label and colour. Values other
                    // than -1, 1 and 2 leave the layout's default text in place.
                    if(certifyStatus == -1){
                      qualification_tv.setText("未认证");
                      qualification_tv.setTextColor(getResources().getColor(R.color.lightred));
                    }else if(certifyStatus == 1){
                      qualification_tv.setText("审核中");
                      qualification_tv.setTextColor(getResources().getColor(R.color.greytext));
                    }else if(certifyStatus == 2){
                      qualification_tv.setText("已认证");
                      qualification_tv.setTextColor(getResources().getColor(R.color.greytext));
                    }

                    // The server nickname goes in as a hint, so name_et text stays empty until the
                    // user types.
                    name_et.setHint(nickname);
                    birthday = data.getJSONObject("userInfo").getString("birthday");
                    birthday_tv.setText(data.getJSONObject("userInfo").getString("birthday"));


                    //设置圆角 预加载占位图
                    RequestOptions options = ((RequestOptions) new RequestOptions()
                            .placeholder(R.mipmap.userimgsmallpreload))
                            .transform(new CircleTransform(BrandsPersonalInfoActivity.this));
                    // An empty icon string shows the bundled default image and does not call
                    // Glide.
                    if (data.getJSONObject("userInfo").getString("icon").equals("")) {
                      user_img.setImageResource(R.mipmap.nodoctoricon);
                    } else {
                      // URLs containing either of the two listed third-party hosts load unchanged.
                      // Any other URL gets the OSS image-processing style query appended, so a
                      // 100-pixel-wide version is fetched.
                      if (data.getJSONObject("userInfo").getString("icon").contains("http://thirdwx.qlogo.cn") || data.getJSONObject("userInfo").getString("icon").contains("http://thirdqq.qlogo.cn")) {
                        //微信、QQ头像，原图加载
                        Glide
                                .with(BrandsPersonalInfoActivity.this)
                                .load(data.getJSONObject("userInfo").getString("icon"))
                                .apply(options)
                                .into(user_img);
                      } else {
                        //其他头像，加缩放样式
                        Glide
                                .with(BrandsPersonalInfoActivity.this)
                                .load(data.getJSONObject("userInfo").getString("icon") + "?x-oss-process=style/width_100")
                                .apply(options)
                                .into(user_img);
                      }
                    }
                    // Baseline avatar URL, sent back unchanged on save unless an upload replaces
                    // it.
                    iconUrl = data.getJSONObject("userInfo").getString("icon");

                    sexCode = data.getJSONObject("userInfo").getInt("sex");
                    // 1 and 2 map to the two options; any other code clears the text, which save
                    // then maps back to 0.
                    if (data.getJSONObject("userInfo").getInt("sex") == 1) {
                      sex_tv.setText("男");
                    } else if (data.getJSONObject("userInfo").getInt("sex") == 2) {
                      sex_tv.setText("女");
                    } else {
                      sex_tv.setText("");
                    }

                    // City fields come from the server only while no CityEvent has arrived.
                    // Province and city ints become strings, e.g. 11 becomes "11".
                    if(cityInitFlag.equals("1")){
                      city_tv.setText(data.getJSONObject("userInfo").getString("cityName"));
                      provinceId = data.getJSONObject("userInfo").getInt("province") + "";
                      cityId = data.getJSONObject("userInfo").getInt("city") + "";
                    }

                    // Level is shown with an "Lv" prefix, e.g. level 3 shows "Lv3".
                    grade_tv.setText("Lv" + data.getJSONObject("userInfo").getInt("level"));
                  }else {
                    ToastUtil.getInstance(getApplicationContext()).show(message);
                  }
                } catch (JSONException e) {
                  ThrowableExtension.printStackTrace(e);
                }
              }
            });
  }

  /**
   * 修改其他信息
   */
  private void updateOtherInfo(String licenses,String name) {
    // Posts every profile field from the shared fields plus the given businessName and
    // businessLicenses. A 200 code leads on to updateUserInfo to refresh the cache; any other code
    // shows the server message.
    OkHttpUtils
            .post()
            .tag(this)
            .url("https://prod.api.example/app/user/updateOtherInfo")
            .addParams("city", cityId + "")
            .addParams("icon", iconUrl)
            .addParams("nickname", nickname)
            .addParams("birthday", birthday)
            .addParams("sex", sexCode + "")
            .addParams("province", provinceId + "")
            .addParams("businessName", name)
            .addParams("businessLicenses", licenses)
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {

              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  JSONObject jsonObject = new JSONObject(response.toString());
                  String code = "" + JsonUtils.getInt(jsonObject,"code");
                  String message = JsonUtils.getString(jsonObject,"message");
                  if(code.equals("200")){
                    JsonUtils.getJSONObject(jsonObject,"data");
                    // The save continues with a profile refresh, which also handles navigation and
                    // the success toast.
                    updateUserInfo();
                  }else {
                    ToastUtil.getInstance(getApplicationContext()).show(message);
                  }
                } catch (JSONException e) {
                  ThrowableExtension.printStackTrace(e);
                }
              }
            });
  }

  //阿里云上传头像
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Upload results arrive here as messages. This Handler is created during activity
      // construction, so it runs on that thread's looper. A what of 1 carries the public URL in
      // obj; a what of 2 means failure.
      switch (msg.what) {
        case 1:
          String value = msg.obj.toString();
          // The uploaded URL is stored only; it is sent to the server on the next save.
          iconUrl = value;
          break;
        case 2:
          ToastUtil.getInstance(BrandsPersonalInfoActivity.this).show("上传头像失败");
          break;
        default:
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Fetches temporary OSS credentials, then builds an OssUploader for the endpoint and bucket and
   * uploads filePath under "app/image/" plus fileName. The result is sent to the Handler. A
   * non-200 credential response ends the flow silently.
   */
  private void uploadAvatarToOss(final String fileName, final String filePath) {
    OkHttpUtils
            .get()
            .tag(this)
            .url("https://prod.api.example/app/common/getOssAssumeRole")
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {

              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  JSONObject jsonObject = new JSONObject(response.toString());
                  String code = "" + JsonUtils.getInt(jsonObject, "code");
                  String message = JsonUtils.getString(jsonObject, "message");
                  if(code.equals("200")){
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    accessKeyId = data.getString("accessKeyId");
                    accessKeySecret = data.getString("accessKeySecret");
                    securityToken = data.getString("securityToken");

                    // A new uploader per upload, built from the credentials just received; init
                    // failures are swallowed.
                    final OssUploader ossUploader = new OssUploader(BrandsPersonalInfoActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "app-bucket", securityToken);
                    try {
                      ossUploader.init();
                    } catch (Exception e2) {

                    }

                    // The upload starts only if storage read is already granted. Otherwise request
                    // code 71 is raised, and its handler only reacts to a denial.
                    if (ContextCompat.checkSelfPermission(BrandsPersonalInfoActivity.this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                      ActivityCompat.requestPermissions(BrandsPersonalInfoActivity.this,
                              new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                    } else {
                      ossUploader.upload(BrandsPersonalInfoActivity.this, "app/image/"+fileName, filePath);
                    }

                    // Result listener. It is registered after upload() has been called, so it
                    // relies on the uploader reporting the result after this line runs.
                    ossUploader.setUploadListener(new OssUploader.UploadListener() {
                      @Override
                      public void onProgress(double percentage) {

                      }

                      @Override
                      public void onResult(Boolean success) {
                        // The public URL is built from fileName alone, so it matches the object
                        // key "app/image/" plus fileName used in upload().
                        String s = "https://app-bucket.example/app/image/"+fileName;
                        if (success) {
                          Message msg = new Message();
                          msg.what = 1;
                          msg.obj = s;
                          handler.sendMessage(msg);
                        } else {
                          Message msg = new Message();
                          msg.what = 2;
                          msg.obj = "";
                          handler.sendMessage(msg);
                        }

                      }
                    });
                  }
                } catch (JSONException e) {
                  ThrowableExtension.printStackTrace(e);
                }

              }
            });
  }

  /**
   * 获取用户信息
   */
  private void updateUserInfo() {
    // Reloads the user summary after a save. It maps the fields by userType into display values,
    // writes them into userEntity, caches it, opens MainActivity with id 5, posts TokenHolder("1")
    // and shows the save toast.
    OkHttpUtils
            .get()
            .tag(this)
            .url("https://prod.api.example/app/user/info")
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {

              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  JSONObject jsonObject = new JSONObject(response.toString());
                  String code = "" + JsonUtils.getInt(jsonObject,"code");
                  String message = JsonUtils.getString(jsonObject,"message");
                  if (code.equals("200")) {
                    JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                    // Type 2 uses the name, title, hospital and clinic fields. Types 1 and 3 use
                    // nickname, level and stoma fields. Type 4 uses nickname, level and name, plus
                    // a category label.
                    if (data.getInt("userType") == 2) {
                      displayName = data.getString("trueName");
                      label = data.getString("jobTitleName");
                      infoOne = data.getString("hospitalName");
                      infoTwo = data.getString("clinic");
                    } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                      displayName = data.getString("nickName");
                      // Level is stored as text, e.g. 4 becomes "4", because the label field is a
                      // string.
                      label = data.getInt("level") + "";
                      infoOne = data.getString("stomaTypeName");
                      infoTwo = data.getString("stomaTime");
                    } else if (data.getInt("userType") == 4) {
                      displayName = data.getString("nickName");
                      label = data.getInt("level") + "";
                      infoTwo = data.getString("name");
                      // Read with get().toString(), so the comparisons below match whether the
                      // server sends the type as a number or a string. Other type values leave
                      // infoOne unchanged.
                      String type = data.get("type").toString();

                      if (type.equals("1")) {
                        infoOne = "造口用品厂商";
                      } else if (type.equals("2")) {
                        infoOne = "造口服务志愿者";
                      } else if (type.equals("3")) {
                        infoOne = "社会其他人士";
                      }
                    }

                    // has() checks make these four keys optional: a missing key gives 0 or an
                    // empty string instead of the JSONException that getInt or getString would
                    // throw.
                    if(data.has("cityCode")){
                      cityCode = data.getInt("cityCode");
                    }else {
                      cityCode = 0;
                    }
                    if(data.has("provinceCode")){
                      provinceCode = data.getInt("provinceCode");
                    }else {
                      provinceCode = 0;
                    }
                    if(data.has("sex")){
                      sex = data.getInt("sex");
                    }else {
                      sex = 0;
                    }
                    if(data.has("city")){
                      cityName = data.getString("city");
                    }else {
                      cityName = "";
                    }


                    // userType, userId, icon and imId are read without has() checks, so a missing
                    // one aborts the cache update.
                    userEntity.setUserType(data.getInt("userType"));
                    userEntity.setUserId(data.getInt("userId"));
                    userEntity.setUserImg(data.getString("icon"));
                    userEntity.setUserName(displayName);
                    userEntity.setUserLabel(label);
                    userEntity.setUserInfoOne(infoOne);
                    userEntity.setUserInfoTwo(infoTwo);

                    userEntity.setUserCity(cityName);
                    userEntity.setCityCode(cityCode);
                    userEntity.setProCode(provinceCode);
                    userEntity.setSex(sex);

                    userEntity.setImid(data.getString("imId"));
                    // Saving under the same key that onCreate reads means later screens see the
                    // updated profile.
                    cacheHelper.put("userEntity", userEntity);
                    Intent intent = new Intent();
                    intent.setClass(BrandsPersonalInfoActivity.this, MainActivity.class);
                    intent.putExtra("id", 5);
                    startActivity(intent);
                    // Posted after MainActivity is started; "1" is the only value this class
                    // sends.
                    EventBus.getDefault().post(new TokenHolder("1"));
                    ToastUtil.getInstance(BrandsPersonalInfoActivity.this).show("保存成功");
                  }else {
                    ToastUtil.getInstance(BrandsPersonalInfoActivity.this).show(message);
                  }
                } catch (JSONException e) {
                  ThrowableExtension.printStackTrace(e);
                }
              }
            });
  }


  /**
   * 是否更新营业执照
   */
  private void showCertifyTipPopup() {
    // Full-screen tip shown when a brand with status 2 is renamed. The update button hands the
    // current form snapshot to the qualification screen without saving. The no-update button saves
    // with the new name, and the close button just dismisses, saving nothing.
    inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.upload_certification_tip, null);
    // Focusable and MATCH_PARENT in both directions, so the popup covers the screen and receives
    // input.
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);

    TextView noupdate_tv = (TextView) view.findViewById(R.id.noupdate_tv);
    TextView update_tv = (TextView) view.findViewById(R.id.update_tv);
    TextView tv = (TextView) view.findViewById(R.id.tv);
    ImageView close_img = (ImageView) view.findViewById(R.id.close_img);

    update_tv.setText("更新营业执照");
    tv.setText("您更改了品牌名称，为确保信息准确，建议您也同步更新营业执照");

    close_img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    update_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The extras match the qualification hand-off in onClick, so that screen gets the same
        // fields either way.
        Intent intent = new Intent(BrandsPersonalInfoActivity.this, BrandsQualificationComplementActivity.class);
        intent.putExtra("city",cityId + "");
        intent.putExtra("icon",iconUrl);
        intent.putExtra("nickname",nickname);
        intent.putExtra("birthday",birthday);
        intent.putExtra("sex",sexCode + "");
        intent.putExtra("province",provinceId);
        intent.putExtra("businessName",brandName);
        intent.putExtra("status",status + "");

        startActivity(intent);
        popupWindow.dismiss();
      }
    });

    noupdate_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Saves with the already-updated brandName; the licence list is serialized only when
        // non-empty.
        if(workBackImgs.size() > 0){
          String json = gson.toJson(workBackImgs);
          updateOtherInfo(json,brandName);
        }else {
          updateOtherInfo("",brandName);
        }
        popupWindow.dismiss();
      }
    });
  }

  /**
   * 生日选择弹窗
   */
  private void showBirthdayPopup() {
    // Builds a full-screen birthday picker that opens at today's date. Tapping the background or
    // cancel clears birthday_tv. Confirm closes the picker only when the chosen date is not after
    // the date captured in onCreate.
    inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.patients_birthday_popuwindow, null);

    DisplayMetrics outMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

    Rect outRect = new Rect();
    this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);

    RelativeLayout bg_re = (RelativeLayout) view.findViewById(R.id.bg_re);
    TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
    TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
    DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);

    Calendar calendar = Calendar.getInstance();
    // The picked values start at today, so confirming without scrolling writes today's date.
    pickedYear = calendar.get(Calendar.YEAR);
    pickedMonth = calendar.get(Calendar.MONTH);
    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);

    bg_re.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing via the backdrop clears the birthday text, so a save afterwards sends an
        // empty birthday.
        birthday_tv.setText("");
        popupWindow.dismiss();
      }
    });
    cancel_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        birthday_tv.setText("");
        popupWindow.dismiss();
      }
    });
    confirm_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the picker was scrolled, the change listener has already written the text, so only
        // the flag is reset. Otherwise today's date is written here, with the month shown
        // one-based.
        if (dateChanged) {
          dateChanged = false;
        } else {
          birthday_tv.setText(pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay);
        }
        // Compares year, then month, then day. Example: same year and month with a picked day one
        // greater than currentDay shows the future-date toast and leaves the popup open.
        if (pickedYear < currentYear) {
          popupWindow.dismiss();
        } else if (pickedYear == currentYear) {
          if (pickedMonth == currentMonth) {
            if (pickedDay <= currentDay) {
              popupWindow.dismiss();
            } else {
              ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
            }
          } else if (pickedMonth < currentMonth) {
            popupWindow.dismiss();
          } else {
            ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
          }
        } else {
          ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
        }

      }
    });

    // The listener writes birthday_tv on every scroll, so the text changes live even before
    // confirm.
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateChanged = true;
        pickedYear = year;
        pickedMonth = monthOfYear;
        pickedDay = dayOfMonth;
        // Text format is year-month-day without zero padding; the month is shown one-based, so a
        // picked month of 0 appears as 1.
        birthday_tv.setText(pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay);
      }
    });

  }

  /**
   * 弹出选项
   */
  private void showOptionPopup(final String[] dataSource, final TextView target, View parent, String from) {
    // Shows a bottom popup with a NumberPicker over dataSource. Scrolling writes the chosen option
    // into target at once. For the sex title, confirming without any scroll writes dataSource[1].
    final String title = from;
    pickerView = LayoutInflater.from(BrandsPersonalInfoActivity.this)
            .inflate(R.layout.view_popupwindow_person_info, null);
    NumberPicker numberPicker = (NumberPicker) pickerView
            .findViewById(R.id.numpicker);
    numberPicker.setDisplayedValues(dataSource);
    numberPicker.setMinValue(0);
    // Indices run from 0 to length-1, so the picker's value is always a valid index into
    // dataSource for the change listener.
    numberPicker.setMaxValue(dataSource.length - 1);
    numberPicker.setValue(dataSource.length);
    numberPicker.setEnabled(true);
    numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        sexChanged = true;
        // newVal indexes dataSource directly because the displayed values are the array itself.
        target.setText(dataSource[newVal]);
      }
    });

    // Width fills the screen and height wraps the picker; focusable plus outside-touchable lets a
    // tap outside close it.
    popupWindow = new PopupWindow(pickerView);
    popupWindow.setContentView(pickerView);
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    popupWindow.setBackgroundDrawable(dw);

    TextView confirm_tv = (TextView) pickerView.findViewById(R.id.tv_confirm);
    TextView title_tv = (TextView) pickerView.findViewById(R.id.tv_title);

    NumberPicker picker = (NumberPicker) pickerView.findViewById(R.id.numpicker);
    setPickerDividerColor(picker);

    title_tv.setText(title);
    // Shown before the confirm listener is attached; attaching it after showing still takes effect
    // because clicks come later.
    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    confirm_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(title.equals("性别")){
          if(!sexChanged){
            // A confirm without any scroll counts as choosing index 1. After a scroll, the flag is
            // reset so the next opening starts fresh.
            target.setText(dataSource[1]);
          }else {
            sexChanged = false;
          }
        }
        popupWindow.dismiss();
      }
    });
  }

  /**
   * 改变分割线颜色
   */
  private void setPickerDividerColor(NumberPicker picker) {
    // Finds NumberPicker's private divider field by name through reflection and replaces it with a
    // light-blue ColorDrawable. If no field has that name, the loop ends with nothing changed.
    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (Field pf : pickerFields) {
      if (pf.getName().equals("mSelectionDivider")) {
        pf.setAccessible(true);
        try {
          ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.lightblue));

          pf.set(picker, colorDrawable);
        } catch (IllegalArgumentException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (Resources.NotFoundException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
          ThrowableExtension.printStackTrace(e);
        }
        // Stops after the first field with a matching name, whether or not setting it succeeded.
        break;
      }

    }
  }

  /**
   * 显示拍照popup
   */
  private PopupWindow avatarPopup;

  /**
   * Bottom popup offering camera, gallery or cancel. The window is dimmed to half alpha while it
   * is shown and restored on dismiss. Camera and gallery first check their permission and on
   * denial request codes 15 and 16, leaving the popup open.
   */
  private void showAvatarPopup() {
    View popView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
    TextView photo_btn = (TextView) popView.findViewById(R.id.btn_camera);
    TextView gallery_btn = (TextView) popView.findViewById(R.id.btn_photo);
    TextView cancel_btn = (TextView) popView.findViewById(R.id.btn_cancel);

    avatarPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    avatarPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
    avatarPopup.setOutsideTouchable(true);
    View rootview = LayoutInflater.from(this).inflate(R.layout.activity_brands_personal_info, null);

    avatarPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    //背景色半透明
    final WindowManager.LayoutParams params = getWindow().getAttributes();
    params.alpha = 0.5f;
    getWindow().setAttributes(params);
    //popupwindow消失时背景色恢复
    avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        params.alpha = 1f;
        getWindow().setAttributes(params);
      }
    });

    //照相
    photo_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(BrandsPersonalInfoActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(BrandsPersonalInfoActivity.this,
                  new String[]{Manifest.permission.CAMERA}, 15);
        } else {
          Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // 将拍摄的照片保存到指定Uri
          if (Build.VERSION.SDK_INT >= 24) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(BrandsPersonalInfoActivity.this, "com.example.administrator.weihu.fileprovider", imageFile));
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          } else {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
          }
          // Code 104 brings the result back to onActivityResult, which sends imageFile to crop.
          startActivityForResult(takePhotoIntent, 104);
          avatarPopup.dismiss();
        }
      }
    });

    //从相册选取
    gallery_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int permission = ContextCompat.checkSelfPermission(BrandsPersonalInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(BrandsPersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
        } else {
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          intent.setType("image/*");
          // The two versions use different request codes because their results need different URI
          // handling in onActivityResult (101 resolves a path first, 100 uses the URI directly).
          if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BrandsPersonalInfoActivity.this, "com.example.administrator.weihu.fileprovider", galleryFile));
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
    //取消
    cancel_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        avatarPopup.dismiss();
      }
    });
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles the avatar chain. Codes 100, 101 and 104 each produce a source URI for
    // cropAvatarImage, whose output returns as code 102 and is then uploaded and previewed.
    switch (requestCode) {
      case 100:
        // Gallery results are handled whenever data is non-null, without checking resultCode.
        if (data != null) {
          Uri uri = data.getData();
          cropAvatarImage(uri);
        }
        break;
      case 101:
        if (data != null) {
          // The picked content URI is resolved to a file path, then wrapped in this app's
          // FileProvider URI so the crop activity gets a granted content URI.
          File file = new File(FilePathResolver.getPath(this, data.getData()));
          Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", file);
          cropAvatarImage(uri);
        }
        break;
      case 102:
        // A cancelled or failed crop leaves the avatar and iconUrl unchanged.
        if (resultCode != Activity.RESULT_OK) {
          break;
        }
        Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", photoFile);

        // The object name combines a prefix from FileNameUtil with a fixed file name;
        // uploadAvatarToOss builds the public URL from it.
        imagePath = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
        FileUtils2.readPictureDegree(photoFile + "");
        File file = new File(photoFile + "");
        FileUtils2.getFileSize(file);
        // The upload starts before the preview decode; the two do not depend on each other.
        uploadAvatarToOss(imagePath, photoFile.getPath());
        Bitmap bitmap = null;
        try {
          // Reads the cropped file back through its FileProvider URI; a missing file leaves bitmap
          // null.
          bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
          ThrowableExtension.printStackTrace(e);
        }

        // 裁剪结果读取失败时不显示预览
        if (bitmap != null) {
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          // The bitmap is re-encoded as PNG bytes so Glide can load it with the circle transform
          // and the preview placeholder.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
          byte[] byteArray = outputStream.toByteArray();
          RequestOptions options = ((RequestOptions) new RequestOptions()
                  .placeholder(R.mipmap.userimgpreloadsix))
                  .transform(new CircleTransform(this))
                  .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
          Glide.with(this).load(byteArray).apply(options).into(user_img);
        }
        break;
      case 104:
        // Only RESULT_OK goes on to crop. The source URI type follows the same API 24 split used
        // when the camera was launched.
        if (resultCode != Activity.RESULT_CANCELED) {
          if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 24) {
              Uri uri1 = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile);
              cropAvatarImage(uri1);
            } else {
              cropAvatarImage(Uri.fromFile(imageFile));
            }
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    if (requestCode == 15) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍摄的照片保存到指定Uri
        if (Build.VERSION.SDK_INT >= 24) {
          takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                  FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile));
          takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
          takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        startActivityForResult(takePhotoIntent, 104);
        // avatarPopup exists here because codes 15 and 16 are requested only from its buttons.
        avatarPopup.dismiss();
      } else {
        showPermissionTipPopup("相机");
      }
    } else if (requestCode == 16) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Same version split and request codes as the gallery button, so the result follows the
        // same path in onActivityResult.
        if (Build.VERSION.SDK_INT >= 24) {
          intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", galleryFile));
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivityForResult(intent, 101);
        } else {
          startActivityForResult(intent, 100);
        }
        avatarPopup.dismiss();
      } else {
        showPermissionTipPopup("存储");
      }
    } else if (requestCode == 71) {
      // A grant for 71 does not restart the upload; only a denial is acted on.
      if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        showPermissionTipPopup("存储");
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * 打开应用设置
   */
  private PopupWindow permissionPopup;

  /**
   * Full-screen tip naming the denied permission. The settings button opens this app's details
   * page in system settings, built from a package URI, and both buttons dismiss the tip.
   */
  private void showPermissionTipPopup(String from) {
    inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
    permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    permissionPopup.setOutsideTouchable(true);
    permissionPopup.setFocusable(true);
    permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

    TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
    TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
    TextView set_tv = (TextView) view.findViewById(R.id.set_tv);

    content_tv.setText("使用该功能需要" + from + "权限，请前往系统设置开启权限。");

    cancel_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        permissionPopup.dismiss();
      }
    });
    set_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The URI is the fixed package name with a package scheme, which the settings action
        // expects as its data.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
        permissionPopup.dismiss();
      }
    });
  }


  /**
   * Launches the system crop action on the given image with a 1:1 aspect and a 250 by 250 output.
   * The cropped file is written to photoFile and the result returns as code 102. A null URI does
   * nothing.
   */
  public void cropAvatarImage(Uri uri) {
    if (uri != null) {
      Intent intent = new Intent("com.android.camera.action.CROP");
      Uri outputUri;
      // On API 24 and above the source URI is passed as is, with read and write grants. On 19 to
      // 23 the URI is first resolved to a file path and given as a file URI. Older versions pass
      // the original URI.
      if (Build.VERSION.SDK_INT >= 24) {
        // The crop output is a file URI to photoFile in every branch, so code 102 always reads the
        // same file.
        outputUri = Uri.fromFile(photoFile);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      } else {
        outputUri = Uri.fromFile(photoFile);
        if (Build.VERSION.SDK_INT >= 19) {
          String url = FilePathResolver.getPath(this, uri);
          File file = new File(url);
          intent.setDataAndType(Uri.fromFile(file), "image/*");
        } else {
          intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
      }
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 250);
      intent.putExtra("outputY", 250);
      // With return-data false, the result is read from photoFile instead of from a bitmap extra
      // in the Intent.
      intent.putExtra("return-data", false);
      intent.putExtra("noFaceDetection", false);//人脸识别
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      startActivityForResult(intent, 102);
    }
  }


  /**
   * 判断软键盘是否弹出
   */
  private boolean isKeyboardShowing() {
    // Returns true when the decor view height, minus the visible frame's bottom, minus the
    // navigation bar height, is non-zero. Example: height 1920, visible bottom 1200, bar 0 gives
    // 720, so true.
    int screenHeight = getWindow().getDecorView().getHeight();
    //获取View可见区域的bottom
    Rect rect = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    return screenHeight - rect.bottom - getNavigationBarHeight() != 0;
  }

  /**
   * Hides any soft keyboard on this window; HIDE_NOT_ALWAYS leaves a keyboard that was forced
   * open. Any exception is swallowed.
   */
  private void hideKeyboard() {
    //隐藏键盘
    InputMethodManager imm = null;

    try {
      imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Exception e) {

    }
  }

  /**
   * 获取底部导航栏高度
   */
  @TargetApi(17)
  private int getNavigationBarHeight() {
    // Returns the real display height minus the usable height, or 0 if it is not larger. Example:
    // 2000 real and 1880 usable gives 120. getRealMetrics needs API 17, hence the TargetApi
    // annotation.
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

  //物理返回键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back simply finishes, with no save or prompt; returning true consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    // Unregistering matches onCreate's register, and clearing the Handler drops upload results
    // still queued for this activity.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
  }
}
