/*
 * Collects a brand name and a business-license photo, uploads the photo to OSS, submits the
 * profile and then refreshes the cached user before moving on to MainActivity. Taps on license_ll
 * or the tip popup open a camera/gallery picker. Camera results return on request code 105 and
 * gallery results on 1, and both feed uploadLicenseImage, which fetches temporary OSS credentials
 * and reports the outcome through handler. handler keeps the latest uploaded URL in licenseImages,
 * which the submit button needs before createOtherInfo runs. When its response carries a true data
 * flag, createOtherInfo chains to updateBusinessAptitude (submit) or straight to loadUserInfo
 * (skip), and loadUserInfo caches the user, binds push data and checks the OpenInstall channel
 * before navigating.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.UrlHolder;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.OtherPeopleActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌名称与营业执照提交
 */
public class BrandsActivity extends BaseActivity {
    /**
     * The bound views below are injected by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have both run.
     */
    @BindView(R.id.skip_tv)
    TextView skip_tv;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.brand_et)
    EditText brand_et;
    @BindView(R.id.license_ll)
    LinearLayout license_ll;
    @BindView(R.id.license_img)
    ImageView license_img;
    @BindView(R.id.license_tv)
    TextView license_tv;
    /**
     * Created in onCreate. It is used here only to turn licenseImages into a JSON array string for
     * the businessLicenses request parameter.
     */
    private Gson gson;

    /**
     * Holds the picker popup from the most recent showPhotoPicker call. The camera and gallery
     * permission results dismiss it, so those paths expect a picker to have been shown first.
     */
    private PopupWindow photoPopup;
    private LayoutInflater layoutInflater;
    /**
     * Rebuilt on every showLicenseTip call. onClick shows it right after building it, because
     * showLicenseTip itself never displays it.
     */
    private PopupWindow licenseTipPopup;
    /**
     * This is the app-specific directory under external storage where the camera intent is told to
     * write its picture.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * This is the single fixed capture target, so every camera shot overwrites the same file.
     * onActivityResult then uploads it under a freshly prefixed name.
     */
    File imageFile = new File(imageDir, "IMAGE_FILE_NAME.jpg");
    private PopupWindow permissionTipPopup;
    /**
     * The camera is launched only when all three permissions are granted. A missing one triggers a
     * request for the whole group with code 1000, and onRequestPermissionsResult answers it.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Replaced by the "list" extra that SelectTupianActivity returns under request code 1.
     */
    ArrayList<String> selectedImages = new ArrayList<>();

    //营业执照路径
    private List<String> licenseImages = new ArrayList<>();
    /**
     * Stores the last upload key built in onActivityResult. uploadLicenseImage gets it as a final
     * parameter, so a later change does not alter an upload already in progress.
     */
    private String imageName = "";

    //OSS相关参数
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three are filled from the credentials response on each upload. They stay empty until
     * the first 200 response arrives.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";

    /**
     * One entity is reused for the life of the activity. loadUserInfo overwrites its fields and
     * stores it in userCache under "userEntity".
     */
    UserEntity userEntity = new UserEntity();
    /**
     * These display fields are set per userType in loadUserInfo. Any field a branch does not
     * assign keeps its earlier value, starting from "".
     */
    private String displayName = "";
    private String userLabel = "";
    private String infoOne = "";
    private String infoTwo = "";
    /**
     * When the user response lacks cityCode, provinceCode or sex, these fall back to 0.
     */
    private int cityCode;
    private int provinceCode;
    private int sex;
    private String city = "";
    /**
     * The skip button sets this to false and the submit button sets it to true, both just before
     * createOtherInfo. Its response reads the flag to pick the next request.
     */
    private boolean submitWithBrand = false;
    /**
     * Stores the brand text exactly as typed. Only the empty string is rejected, so whitespace
     * passes.
     */
    private String brandName = "";

    /**
     * Filled from OpenInstall in loadUserInfo. A non-empty channelCode routes navigation through
     * downloadReport.
     */
    private String channelCode = "";
    private String channelData = "";

    /**
     * The DataCache instance that receives the finished userEntity.
     */
    private DataCache userCache;

    /**
     * setContentView must come before ButterKnife.bind so the bound ids resolve, and userCache and
     * gson are ready before any click handler can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands);
        ButterKnife.bind(this);
        userCache = DataCache.getInstance(this);
        gson=new Gson();
        init();
    }

    private void init() {

    }

    /**
     * A single ButterKnife handler serves the five clickable views, switching on the clicked id.
     */
    @OnClick({R.id.back_img, R.id.submit_tv, R.id.skip_tv, R.id.license_img, R.id.license_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts OtherPeopleActivity without finishing this one, the same as the back key in
            // onKeyDown.
            case R.id.back_img:
                startActivity(new Intent(this, OtherPeopleActivity.class));
                break;
            // Skipping does no brand or license checks; it sends the profile request and then goes
            // straight to loadUserInfo.
            case R.id.skip_tv:
                //以后再说
                submitWithBrand = false;
                createOtherInfo();
                break;
            // Submitting needs a non-empty brand name and at least one uploaded license URL. For
            // example, a brand of "ABC" with nothing uploaded only shows the upload-license toast
            // and sends nothing.
            case R.id.submit_tv:
                //提交
                submitWithBrand = true;
                brandName = brand_et.getText().toString();
                if (!brandName.equals("")) {
                    if (licenseImages.size()>0) {
                        createOtherInfo();
                    } else {
                        ToastUtil.getInstance(this).show("请上传营业执照");
                    }
                } else {
                    ToastUtil.getInstance(this).show("品牌名称不能为空");
                }
                break;
            case R.id.license_ll:
                showPhotoPicker();
                break;
            // The image opens the requirements tip only while no license has been uploaded. After
            // a successful upload, tapping it does nothing, and a new photo comes through
            // license_ll.
            case R.id.license_img:
                if (licenseImages.size() == 0) {
                    showLicenseTip();
                    licenseTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a fresh full-screen, focusable tip popup with a transparent background, so a touch
     * outside or the back key closes it. tip_re, which holds the photo button, is hidden once a
     * license URL exists. onClick calls this only while the list is empty, so from there tip_re is
     * always visible.
     */
    private void showLicenseTip() {
        layoutInflater = LayoutInflater.from(this);
        final View v = layoutInflater.inflate(R.layout.example_tip_popuwindow, null);
        licenseTipPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        licenseTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        licenseTipPopup.setOutsideTouchable(true);
        licenseTipPopup.setFocusable(true);
        TextView tv_one = v.findViewById(R.id.tv_one);
        TextView tv_two = v.findViewById(R.id.tv_two);
        TextView photo_tv = v.findViewById(R.id.photo_tv);
        ImageView img = v.findViewById(R.id.img);
        ImageView close_img = v.findViewById(R.id.close_img);
        RelativeLayout tip_re = v.findViewById(R.id.tip_re);

        tv_one.setText("营业执照要求");
        tv_two.setText("*上传营业执照有助于更快通过认证");
        img.setImageResource(R.mipmap.business_license);

        if (licenseImages.size() > 0) {
            tip_re.setVisibility(View.GONE);
        } else {
            tip_re.setVisibility(View.VISIBLE);
        }

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                licenseTipPopup.dismiss();
            }
        });

        // Opens the picker first and then closes the tip, so the two popups are not on screen
        // together.
        photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
                licenseTipPopup.dismiss();
            }
        });
    }

    /**
     * Builds a new bottom-anchored picker on every call and dims the window to half alpha while it
     * is shown. The dismiss listener restores full alpha on the same params object, whichever
     * button or outside touch closes it.
     */
    private void showPhotoPicker() {
        View mPopView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = mPopView.findViewById(R.id.btn_camera);
        TextView btn_photo = mPopView.findViewById(R.id.btn_photo);
        TextView btn_cancel = mPopView.findViewById(R.id.btn_cancel);

        photoPopup = new PopupWindow(mPopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        photoPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        photoPopup.setOutsideTouchable(true);
        View layout_main = LayoutInflater.from(this).inflate(R.layout.activity_complete_doctors_info, null);
        photoPopup.showAtLocation(layout_main, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        // Camera button: without every permission in requiredPermissions it only requests them
        // (code 1000), and the camera is launched later from onRequestPermissionsResult.
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.checkPermissionsGroup(BrandsActivity.this, requiredPermissions)) {
                    PermissionUtils.requestPermissions(BrandsActivity.this, requiredPermissions, 1000);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BrandsActivity.this, "com.example.administrator.weihu.fileprovider", imageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    }
                    // Request code 105 is the one onActivityResult checks for camera results.
                    startActivityForResult(intent, 105);
                    photoPopup.dismiss();
                }
            }
        });
        // Gallery button: it needs only READ_EXTERNAL_STORAGE. Code 16 resumes the gallery launch
        // in onRequestPermissionsResult once the permission is granted.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(BrandsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BrandsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
                } else {

                    Intent intent = new Intent(BrandsActivity.this, SelectTupianActivity.class);
                    // Request code 1 pairs with the RESULT_SELECTED check in onActivityResult.
                    startActivityForResult(intent, 1);
                    photoPopup.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    //完善个人信息
    private void createOtherInfo() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.example/app/user/createOtherInfo")
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    // A transport failure lands in this empty handler, so the screen stays as it
                    // is with no message.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // The numeric code is turned into a string for the comparison, so a
                            // code of 200 becomes "200".
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                if (Boolean.valueOf(JsonUtils.getBoolean(jsonObject, "data"))) {
                                    if (submitWithBrand) {
                                        updateBusinessAptitude(brandName);
                                    } else {
                                        loadUserInfo();
                                    }
                                } else {
                                    ToastUtil.getInstance(getApplicationContext()).show("提交失败");
                                }
                                // finish runs right after the follow-up request is queued, so that
                                // request's callback completes while this screen is already
                                // closing.
                                finish();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }
                });
    }

    /**
     * Sends the brand name plus licenseImages as a JSON array string. For example, one uploaded
     * URL u gives businessLicenses = ["u"]. Its response handling matches createOtherInfo: a true
     * flag leads to loadUserInfo, and any 200 finishes the activity.
     */
    private void updateBusinessAptitude(String name) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.example/app/user/updateBusinessAptitude")
                .addParams("businessName", name)
                .addParams("businessLicenses", gson.toJson(licenseImages))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                if (Boolean.valueOf(JsonUtils.getBoolean(jsonObject, "data"))) {
                                    loadUserInfo();
                                } else {
                                    ToastUtil.getInstance(getApplicationContext()).show("提交失败");
                                }
                                finish();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }
                });
    }

    /**
     * Each call first fetches fresh temporary OSS credentials. It then builds an OssUploader for
     * the "weihuwang" bucket and uploads the local file to the key "app/image/" + imageName. The
     * result arrives in the upload listener and is posted to handler as what 1 with the public
     * URL, or what 4 on failure. A non-200 credentials response ends the method with no upload and
     * no message.
     */
    private void uploadLicenseImage(final String imageName, final String imagePath) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.example/app/common/getOssAssumeRole")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                accessKeyId = data.getString("accessKeyId");
                                accessKeySecret = data.getString("accessKeySecret");
                                securityToken = data.getString("securityToken");
                                // The credentials are stored in the fields and also passed
                                // straight to this uploader instance.
                                final OssUploader uploader = new OssUploader(BrandsActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "weihuwang", securityToken);
                                try {
                                    uploader.init();
                                } catch (Exception e) {

                                }

                                // The upload starts only if storage read access is already
                                // granted. Otherwise this only requests it, with code 71.
                                if (ContextCompat.checkSelfPermission(BrandsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED) {
                                    //申请READ_EXTERNAL_STORAGE权限
                                    ActivityCompat.requestPermissions(BrandsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);//自定义的code
                                } else {
                                    //权限已申请
                                    uploader.upload(BrandsActivity.this, "app/image/" + imageName, imagePath);
                                }
                                uploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onResult(Boolean success) {
                                        // The public URL is built from the same key used for the
                                        // upload, so it points to the object just written.
                                        String imgPath = "https://files.example/app/image/" + imageName;
                                        if (success) {
                                            // Sending through handler runs the UI work on the main
                                            // thread, whichever thread the listener is called on.
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = imgPath;
                                            handler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = 4;
                                            message.obj = "";
                                            handler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void onProgress(double percent) {

                                    }

                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }
                });
    }

    /**
     * Loads the current user and fills userEntity from fields that depend on userType. The entity
     * is cached, the user is bound to push tags and an account, and OpenInstall then decides
     * whether navigation waits for downloadReport. getString and getInt throw JSONException when a
     * key is absent. Any missing required field therefore ends in the catch block, so nothing is
     * cached, bound or opened.
     */
    private void loadUserInfo() {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.example/app/user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Each userType branch reads different keys. A type outside 1 to 4
                                // assigns no display fields, so they keep their previous values.
                                if (data.getInt("userType") == 2) {
                                    displayName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    infoOne = data.getString("hospitalName");
                                    infoTwo = data.getString("clinic");
                                } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                                    displayName = data.getString("nickName");
                                    // The numeric level is stored as text; for example, a level of
                                    // 3 becomes "3".
                                    userLabel = data.getInt("level") + "";
                                    infoOne = data.getString("stomaTypeName");
                                    infoTwo = data.getString("stomaTime");
                                } else if (data.getInt("userType") == 4) {
                                    displayName = data.getString("nickName");
                                    userLabel = data.getInt("level") + "";
                                    infoTwo = data.getString("name");
                                    // The value is read through get().toString(), so a JSON number
                                    // 1 and a JSON string "1" both match "1". Values other than 1,
                                    // 2 and 3 leave infoOne unchanged.
                                    String type = data.get("type").toString();
                                    if (type.equals("1")) {
                                        infoOne = "造口用品厂商";
                                    } else if (type.equals("2")) {
                                        infoOne = "造口服务志愿者";
                                    } else if (type.equals("3")) {
                                        infoOne = "社会其他人士";
                                    }
                                }
                                // cityCode, provinceCode, sex and city are optional; absent ones
                                // fall back to 0 or "".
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
                                    city = data.getString("city");
                                } else {
                                    city = "";
                                }
                                // userType, userId and icon are required, and a missing one throws
                                // before the cache write.
                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(displayName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(infoOne);
                                userEntity.setUserInfoTwo(infoTwo);
                                userEntity.setUserCity(city);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                // imId is optional; when it is absent, the entity keeps any imid
                                // it already held.
                                if (data.has("imId")) {
                                    userEntity.setImid(data.getString("imId"));
                                }
                                // The cache is written before the push and install calls, so it is
                                // stored even if none of those callbacks ever fires.
                                userCache.put("userEntity", userEntity);
                                // The tags combine the user type and sex with fixed labels. For
                                // example, userType 2 and sex 1 give "userType_2", "sex_1",
                                // "android", a fixed version string and "otherType_1".
                                ArrayList<String> tags1=new ArrayList<String>();
                                tags1.add("userType_"+data.getInt("userType"));
                                tags1.add("sex_"+sex);
                                tags1.add("android");
                                tags1.add("1.4.4");
                                tags1.add("otherType_1");
                                // The first argument to bindTag is 1 and the alias is empty. Both
                                // callbacks are empty, so a failed binding has no visible effect.
                                PushServiceFactory.getCloudPushService().bindTag(1,tags1.toArray(new String[0]), "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                                // The push account is the numeric userId as a string; for example,
                                // 42 becomes "42".
                                PushServiceFactory.getCloudPushService().bindAccount(data.getInt("userId") + "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });
                                //激活安装
                                OpenInstall.getInstall(new AppInstallAdapter() {
                                    @Override
                                    public void onInstall(AppData appData) {
                                        channelCode = appData.getChannel(); //获取渠道编号
                                        channelData = appData.getData(); //获取渠道参数
                                        if(!channelCode.equals("")) {
                                            downloadReport(channelCode,channelData);
                                            OpenInstall.reportRegister();
                                        }else {
                                            Intent intent = new Intent(BrandsActivity.this, MainActivity.class);
                                            intent.putExtra("id", 7);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new UrlHolder("1"));
                                            EventBus.getDefault().post(new LabelHolder("1"));
                                        }
                                    }
                                });

                            } else {
                                ToastUtil.getInstance(BrandsActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }
                });
    }

    /**
     * Posts the OpenInstall channel code and its raw data as dataJson. Only a 200 response opens
     * MainActivity with id 7 and posts UrlHolder and LabelHolder events. Other codes, parse errors
     * and transport failures leave the user on this screen.
     */
    private void downloadReport(final String channelCode, final String channelData){
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.example/app/common/downloadReport")
                .addParams("channelCode",channelCode)
                .addParams("dataJson",channelData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try{
                            JSONObject jsonObject=new JSONObject(s.toString());
                            String code=""+ JsonUtils.getInt(jsonObject,"code");
                            String message= JsonUtils.getString(jsonObject,"message");
                            if(code.equals("200")){
                                Intent intent = new Intent(BrandsActivity.this, MainActivity.class);
                                intent.putExtra("id", 7);
                                startActivity(intent);
                                EventBus.getDefault().post(new UrlHolder("1"));
                                EventBus.getDefault().post(new LabelHolder("1"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }
                });
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there. Code 1 clears
     * licenseImages before adding, so the list never holds more than one URL. With two gallery
     * images selected, both upload, and the URL whose result arrives last is the one kept and
     * shown. Code 4 only shows the upload-failed toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Results arriving after the activity is destroyed are dropped, so Glide is never
            // handed a destroyed activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    licenseImages.clear();
                    licenseImages.add(msg.obj.toString());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.place_holder290_130)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Glide shows the placeholder until the uploaded image loads from its public
                    // URL. The label then switches to its retake wording.
                    Glide.with(BrandsActivity.this)
                            .load(msg.obj.toString())
                            .apply(options)
                            .into(license_img);
                    license_tv.setText("重新拍摄");
                    break;
                case 4:
                    ToastUtil.getInstance(BrandsActivity.this).show("上传图片失败");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows a full-screen focusable popup whose message names the missing permission from value.
     * The settings button opens this app's details page so the user can grant the permission by
     * hand.
     */
    private void showPermissionTip(String value) {
        layoutInflater = LayoutInflater.from(this);
        final View v = layoutInflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = v.findViewById(R.id.content_tv);
        TextView cancel_tv = v.findViewById(R.id.cancel_tv);
        TextView set_tv = v.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + value + "权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageUri = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }

    /**
     * Gallery results (code 1 with RESULT_SELECTED) upload every returned path separately, each
     * under its own prefixed name. Camera results (code 105) upload the fixed imageFile only on
     * RESULT_OK. Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                selectedImages = data.getStringArrayListExtra("list");
                for (int i = 0; i < selectedImages.size(); i++) {
                    String imagePath = selectedImages.get(i);
                    // Keeps the text after the last '/', behind a unique prefix. For
                    // "/sdcard/DCIM/a.jpg" it gives the prefix + "a.jpg". A path with no '/' gives
                    // lastIndexOf -1, so the whole path is used.
                    imageName = FileNameUtil.getFileNamePrefix() + imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
                    FileUtils2.readPictureDegree(imagePath);
                    FileUtils2.getFileSize(new File(imagePath));
                    uploadLicenseImage(imageName, imagePath);
                }
            }
        } else if (requestCode == 105) {
            // A cancelled capture does nothing and
            // leaves any earlier license in place.
            if (resultCode == RESULT_CANCELED) {

            } else if (resultCode == RESULT_OK) {
                // The camera always writes to the same local file. Prefixing the fixed name with
                // FileNameUtil.getFileNamePrefix() gives each capture its own key under "app/image/".
                imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree("" + imageFile);
                FileUtils2.getFileSize(new File("" + imageFile));
                uploadLicenseImage(imageName, imageFile.getPath());
            }
        }
    }

    /**
     * Codes 16 and 1000 resume the gallery or camera launch that was waiting on permission, and
     * show the settings tip on denial. Code 15 makes no change. Every code except 5 falls through
     * to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BrandsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 1);
            }
            // this request code is not passed on to the base class
            return;
        } else if (requestCode == 15) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        } else if (requestCode == 16) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BrandsActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 1);
                photoPopup.dismiss();
            } else {
                showPermissionTip("存储");
            }

        } else if (requestCode == 1000) {
            // The camera needs every requested permission. For example, CAMERA granted but
            // WRITE_EXTERNAL_STORAGE denied sets the flag to false and shows the camera settings
            // tip.
            boolean openPermission = true;
            for (int status : grantResults) {
                if (status != PackageManager.PERMISSION_GRANTED) {
                    openPermission = false;
                    break;
                }
            }
            if (openPermission) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                }
                startActivityForResult(intent, 105);
                photoPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back starts OtherPeopleActivity and returns true, which skips the default finish. Other keys
     * go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(BrandsActivity.this, OtherPeopleActivity.class));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any upload result still queued; handleMessage ignores later ones, so a late message
        // does not load into license_img after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
