/*
 * Collects a business-license photo for a brand account, uploads it to object storage, and submits
 * it together with profile fields that arrive in the launching Intent. A tap on the license row
 * opens a camera/gallery popup, and the chosen picture comes back in onActivityResult. That calls
 * uploadImage, which fetches temporary storage credentials and starts the upload; the result is
 * posted to the handler, which puts the public URL in licenseImages and shows the image.
 * Submitting posts the profile fields plus licenseImages; on success, fetchUserInfo reloads the
 * user, rewrites the cached UserEntity and opens MainActivity. Permission prompts resume the
 * camera or gallery path in onRequestPermissionsResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商 资质补全
 */

public class BrandsQualificationComplementActivity extends BaseActivity {

    /**
     * Cache from which the logged-in UserEntity is read in onCreate, and into which the refreshed
     * entity is written back after a successful submit.
     */
    private DataCache cacheManager;
    /**
     * Bottom camera/gallery sheet. It is kept in a field because the permission callbacks dismiss
     * it after they launch the camera or the gallery.
     */
    private PopupWindow photoPopup;
    /**
     * 用于加载弹窗布局
     */
    private LayoutInflater inflater;
    /**
     * Shared by the example tip and the update tip. Each builder creates a new window and
     * overwrites this reference, and the caller then shows whichever was built last.
     */
    private PopupWindow tipPopup;
    /**
     * Window explaining a denied permission, with a button that leads to the app's system settings
     * page.
     */
    private PopupWindow permissionPopup;

    private Gson gson;
    /**
     * Profile values are copied from the launching Intent in loadIntentExtras and posted unchanged
     * by updateOtherInfo. The "" defaults are replaced by whatever the Intent holds, which is null
     * for a missing extra.
     */
    private String icon = "";
    private String city = "";
    private String province = "";
    private String nickname = "";
    private String birthday = "";
    private String sex = "";
    private String businessName = "";
    /**
     * Compared with "2" on submit; that value sends the user through the update tip instead of
     * posting directly.
     */
    private String status = "";
    /**
     * The camera always writes to this one fixed location, so each new photo overwrites the same
     * IMAGE_FILE_NAME.jpg file.
     */
    String storageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    File imageFile = new File(storageDir, "IMAGE_FILE_NAME" + ".jpg");
    /**
     * Paths returned by the gallery picker; each gallery result replaces the whole list rather
     * than appending to it.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * License URLs sent on submit. The handler clears the list before adding, so it holds at most
     * one URL: the most recent successful upload.
     */
    private ArrayList<String> licenseImages = new ArrayList<>();
    /**
     * Object name of the latest upload. It is overwritten for each file in the gallery loop, so
     * each uploadImage call captures its own value as a final parameter.
     */
    private String imageName = "";
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary storage credentials, filled from the getOssAssumeRole response before each upload.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Display fields derived from the info response in fetchUserInfo; what each one holds depends
     * on userType.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.license_img)
    ImageView license_img;
    @BindView(R.id.license_ll)
    LinearLayout license_ll;
    @BindView(R.id.license_tv)
    TextView license_tv;

    @BindView(R.id.submit_tv)
    TextView submit_tv;

    /**
     * Numeric codes taken from the info response; each is 0 when its key is absent.
     */
    private int cityCode;
    private int provinceCode;
    private int sexCode;

    /**
     * Cached user read in onCreate. fetchUserInfo mutates this same object and saves it again.
     */
    UserEntity userEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_qualification_complement);
        ButterKnife.bind(this);
        gson = new Gson();
        cacheManager = DataCache.getInstance(this);
        userEntity = (UserEntity) cacheManager.getAsObject("userEntity");
        loadIntentExtras();
    }

    /**
     * Copies the profile fields the previous screen passed in. They are never edited on this
     * screen and are resent as they are, alongside the license.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        icon = intent.getStringExtra("icon");
        city = intent.getStringExtra("city");
        province = intent.getStringExtra("province");
        nickname = intent.getStringExtra("nickname");
        birthday = intent.getStringExtra("birthday");
        sex = intent.getStringExtra("sex");
        businessName = intent.getStringExtra("businessName");
        status = intent.getStringExtra("status");
    }

    /**
     * Routes taps from the four bound views. The license image opens the example tip only while no
     * license has been uploaded, so after an upload tapping the image does nothing; the row below
     * it always opens the picker.
     */
    @OnClick({ R.id.back_img,R.id.license_img, R.id.license_ll, R.id.submit_tv })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.license_img://营业执照
                if (licenseImages.size() == 0) {
                    showExampleTipPopup();
                    // showExampleTipPopup only builds the window, so it is shown here, centered
                    // and anchored on back_img as an attached view.
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.license_ll://营业执照
                showPhotoPickerPopup();
                break;
            case R.id.submit_tv:
                // A status of "2" first asks whether to also update personal info. Otherwise
                // submitting needs at least one license URL; without one, a toast asks the user to
                // add it.
                if (status.equals("2")) {
                    showUpdateTipPopup();
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else {
                    if (licenseImages.size() > 0) {
                        updateOtherInfo();
                    } else {
                        ToastUtil.getInstance(this).show("请添加营业执照");
                    }
                }
                break;
        }
    }


    /**
     * 更新品牌商信息
     */
    private void updateOtherInfo() {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://prod.m.app-service.example/app/user/updateOtherInfo")
                .addParams("city", city)
                .addParams("icon", icon)
                .addParams("nickname", nickname)
                .addParams("birthday", birthday)
                .addParams("sex", sex)
                .addParams("province", province)
                .addParams("businessName", businessName)
                .addParams("businessLicenses", gson.toJson(licenseImages))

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
                    public void onResponse(String response, int id) {
                        try {
                            // A body that is not JSON throws JSONException, which the catch below
                            // prints, and the screen stays unchanged.
                            JSONObject jsonobject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonobject, "code");
                            String message = JsonUtils.getString(jsonobject, "message");
                            // Prefixing "" turns whatever getInt returns into text, so a numeric
                            // 200 and a string "200" both match.
                            if (code.equals("200")) {
                                fetchUserInfo();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void fetchUserInfo() {
        // Reloads the user after a submit so the cache matches the server. Display fields are
        // chosen by userType. Type 2 uses real name, job title, hospital and clinic. Types 1 and 3
        // use nickname, level, stoma type and stoma time. Type 4 uses nickname, level, a label
        // derived from "type", and "name". Any other type leaves the previous field values. The
        // fields are then copied into userEntity, the entity is cached again, and MainActivity is
        // started.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-service.example/app/user/info")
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonobject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonobject, "code");
                            String message = JsonUtils.getString(jsonobject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonobject, "data");
                                // getInt throws JSONException when userType is missing, so the
                                // whole response is then dropped before anything is cached.
                                if (data.getInt("userType")== 2){
                                    userName = data.getString("trueName");
                                    userLabel = data.getString("jobTitleName");
                                    userInfoOne = data.getString("hospitalName");
                                    userInfoTwo = data.getString("clinic");
                                }else if (data.getInt("userType")== 1 || data.getInt("userType") == 3){
                                    userName = data.getString("nickName");
                                    // The integer level becomes text by appending "", e.g. 3
                                    // becomes "3".
                                    userLabel = data.getInt("level")+"";
                                    userInfoOne = data.getString("stomaTypeName");
                                    userInfoTwo = data.getString("stomaTime");

                                }else if (data.getInt("userType") == 4){
                                    userName = data.getString("nickName");
                                    userLabel = data.getInt("level")+"";
                                    userInfoTwo = data.getString("name");
                                    // "type" is read as any JSON value and turned into text, so a
                                    // numeric 1 and a string "1" both pick the first label. Any
                                    // value other than 1, 2 or 3 leaves userInfoOne unchanged.
                                    String type = data.get("type").toString();
                                    if (type.equals("1")){
                                        userInfoOne = "造口用品厂商";
                                    }else if (type.equals("2")){
                                        userInfoOne = "造口服务志愿者";
                                    }else if (type.equals("3")){
                                        userInfoOne = "社会其他人士";
                                    }
                                }
                                // Optional keys fall back to 0 or "", so a missing location or sex
                                // does not throw the way a bare getInt or getString would.
                                if (data.has("cityCode")){
                                    cityCode = data.getInt("cityCode");
                                }else {
                                    cityCode = 0;
                                }
                                if (data.has("provinceCode")){
                                    provinceCode = data.getInt("provinceCode");
                                }else {
                                    provinceCode = 0;
                                }
                                if (data.has("sex")){
                                    sexCode = data.getInt("sex");
                                }else {
                                    sexCode = 0;
                                }
                                if (data.has("city")){
                                    userCity = data.getString("city");
                                }else {
                                    userCity = "";
                                }
                                // userId, icon and imId are read with throwing getters. If one of
                                // them is missing, the setters already run have changed the
                                // in-memory entity, but the cache put below is skipped.
                                userEntity.setUserType(data.getInt("userType"));
                                userEntity.setUserId(data.getInt("userId"));
                                userEntity.setUserImg(data.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sexCode);
                                userEntity.setImid(data.getString("imId"));
                                // Writes the updated object back under the same key read in
                                // onCreate, so later reads of "userEntity" see the new values.
                                cacheManager.put("userEntity", userEntity);
                                Intent intent = new Intent();
                                intent.setClass(BrandsQualificationComplementActivity.this, MainActivity.class);
                                intent.putExtra("id", 5);
                                startActivity(intent);

                                ToastUtil.getInstance(BrandsQualificationComplementActivity.this).show("提交成功");
                            } else {
                                ToastUtil.getInstance(BrandsQualificationComplementActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取oss连接数据
     */
    private void uploadImage(final String avtarName, final String filepath) {
        // Requests short-lived storage credentials, builds an OssUploader with them, and uploads
        // filepath under the key "app/image/" + avtarName. The result arrives through the
        // uploader's listener, which posts message 1 with the public URL, or message 4 on failure,
        // to handler. The view update therefore runs on the main thread.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://prod.m.app-service.example/app/common/getOssAssumeRole")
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonobject = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(jsonobject, "code");
                            JsonUtils.getString(jsonobject, "message");
                            if (code.equals("200")) {
                                JSONObject jsonObject = JsonUtils.getJSONObject(jsonobject, "data");
                                accessKeyId = jsonObject.getString("accessKeyId");
                                accessKeySecret = jsonObject.getString("accessKeySecret");
                                securityToken = jsonObject.getString("securityToken");
                                OssUploader uploader = new OssUploader(BrandsQualificationComplementActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "app-bucket", securityToken);
                                uploader.init();
                                // Without read permission, this asks for it with request code 71
                                // and skips the upload. Once access is granted, the image has to
                                // be chosen again.
                                if (ContextCompat.checkSelfPermission(BrandsQualificationComplementActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(BrandsQualificationComplementActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            71);
                                } else {
                                    uploader.upload(BrandsQualificationComplementActivity.this, "app/image/" + avtarName, filepath);
                                }
                                //设置上传进度回调
                                uploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progress) {
                                    }

                                    @Override
                                    public void onResult(Boolean flag) {
                                        // Built from the bucket host plus the same key used for
                                        // the upload; for example, avtarName "k.jpg" gives
                                        // …/app/image/k.jpg.
                                        String returnurl = "https://app-bucket.oss-storage.example/app/image/" + avtarName;
                                        if (flag) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = returnurl;
                                            handler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = 4;
                                            message.obj = "";
                                            handler.sendMessage(message);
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
     * Created on the main thread, so messages from the upload listener are handled there. It
     * returns early once the activity is destroyed, because Glide.with rejects a destroyed
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1://图片上传成功
                    // Clearing first keeps exactly one license. With several gallery files, each
                    // successful upload replaces the previous URL, so the upload that finishes
                    // last is the one kept.
                    licenseImages.clear();
                    licenseImages.add(msg.obj.toString());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.place_holder290_130) //图片未加载成功前显示
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(BrandsQualificationComplementActivity.this).load(msg.obj.toString()).apply(options).into(license_img);
                    // Relabels the row as a retake prompt once an image is in place.
                    license_tv.setText("重新拍摄");
                    break;

                case 4://图片上传失败
                    ToastUtil.getInstance(BrandsQualificationComplementActivity.this).show("上传图片失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 展示 更新个人信息  TIP
     */
    private void showUpdateTipPopup() {
        // Builds, but does not show, the tip offered when status is "2". "Update" opens
        // BrandsPersonalInfoActivity with the license URLs as "workBackImg" and fromtype "2", and
        // only does so when a license exists. "No update" submits through updateOtherInfo or shows
        // a toast asking for a license. Both buttons and the close icon dismiss the window.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_person_info_tip, null);

        // Full-screen and focusable, so the Back key and touches reach this window. A background
        // drawable is set so outside touches can dismiss it.
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        TextView noUpdateText = view.findViewById(R.id.noupdate_tv);
        TextView updateText = view.findViewById(R.id.update_tv);
        TextView tipText = view.findViewById(R.id.tv);
        ImageView close_img = view.findViewById(R.id.close_img);
        tipText.setText("您更改了营业执照，为确保信息准确，建议您也同步更新个人信息");
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipPopup.dismiss();
            }
        });

        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (licenseImages.size()>0){
                    Intent intent = new Intent(BrandsQualificationComplementActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", licenseImages);
                    intent.putExtra("fromtype","2");
                    startActivity(intent);
                }
                tipPopup.dismiss();
            }
        });
        noUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (licenseImages.size()>0){
                    updateOtherInfo();
                }else {
                    ToastUtil.getInstance(BrandsQualificationComplementActivity.this).show("请添加营业执照");
                }
                tipPopup.dismiss();
            }
        });

    }

    /**
     * 展示营业执照范例
     */
    private void showExampleTipPopup() {
        // Builds the sample-license window for the caller to show. Its photo button opens the
        // picker and then closes this tip. tip_re is hidden once a license already exists.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.example_tip_popuwindow, null);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        TextView tv_one = view.findViewById(R.id.tv_one);
        TextView tv_two = view.findViewById(R.id.tv_two);
        TextView photoTv = view.findViewById(R.id.photo_tv);
        ImageView img = view.findViewById(R.id.img);
        ImageView close_img = view.findViewById(R.id.close_img);
        RelativeLayout tip_re = view.findViewById(R.id.tip_re);
        tv_one.setText("营业执照要求");
        tv_two.setText("*上传营业执照有助于更快通过认证");
        img.setImageResource(R.mipmap.business_license);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                tipPopup.dismiss();
            }
        });
        if (licenseImages.size()>0){
            tip_re.setVisibility(View.GONE);
        }else {
            tip_re.setVisibility(View.VISIBLE);
        }
        photoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                showPhotoPickerPopup();
                tipPopup.dismiss();
            }
        });
    }

    /**
     * 展示   相机相册选择  弹窗
     */
    private void showPhotoPickerPopup() {
        // Shows a bottom sheet with camera, gallery and cancel. While it is open, the activity
        // window is dimmed to alpha 0.5. The dismiss listener restores alpha 1, so every way of
        // closing the sheet, including an outside tap, restores the brightness.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        photoPopup.setOutsideTouchable(true);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_complete_doctors_info, null);
        photoPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this requests it with code 15, and
                // onRequestPermissionsResult launches the camera once access is granted. Otherwise
                // the camera starts directly.
                if (ContextCompat.checkSelfPermission(BrandsQualificationComplementActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BrandsQualificationComplementActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            15);
                } else {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BrandsQualificationComplementActivity.this, "com.example.administrator.weihu.fileprovider", imageFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    }
                    // Request code 105 is matched in onActivityResult, which uploads imageFile.
                    startActivityForResult(takePictureIntent, 105);
                    photoPopup.dismiss();
                }
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission this requests it with code 16, resumed in
                // onRequestPermissionsResult. Request code 1 starts the picker, whose chosen paths
                // come back under "list".
                if (ContextCompat.checkSelfPermission(BrandsQualificationComplementActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BrandsQualificationComplementActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            16);
                } else {
                    Intent intent = new Intent(BrandsQualificationComplementActivity.this, SelectTupianActivity.class);
                    startActivityForResult(intent, 1);
                    photoPopup.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * 权限弹窗
     */
    private void showPermissionTipPopup(String str) {
        // Unlike the tip builders, this shows its window immediately. The message embeds str, the
        // permission name. The settings button opens this app's details page through a "package:"
        // URI, then closes the window.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView content_tv = view.findViewById(R.id.content_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        TextView set_tv = view.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + str + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("package:" + "com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * A gallery result is accepted only with SelectTupianActivity.RESULT_SELECTED and non-null
     * data; each returned path is uploaded separately. A camera result uploads the fixed
     * imageFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {//选择本地图库
            if (data != null) {
                selectedImages = data.getStringArrayListExtra("list");
                for (int i = 0; i < selectedImages.size(); i++) {
                    String path = selectedImages.get(i);
                    // Takes the text after the last "/", e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
                    // Without a slash, lastIndexOf returns -1, so the whole path is used. A unique
                    // prefix goes in front, so two files with the same name get their own keys.
                    imageName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadImage(imageName, path);
                }
            }
        } else if (requestCode == 105) {//调用相机
            // Only RESULT_OK reaches the upload; canceled and any other result codes are ignored.
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    // The camera always writes the same fixed file, so every camera upload reuses
                    // one object key built from FileNameUtil.getFileNamePrefix() and the fixed name.
                    imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                    FileUtils2.readPictureDegree(imageFile + "");
                    FileUtils2.getFileSize(new File(imageFile + ""));
                    uploadImage(imageName, imageFile.getPath());
                }
            }
        }
    }

    /**
     * Resumes whatever action asked for permission. Code 15 launches the camera exactly as the
     * button does, code 16 opens the gallery picker, and code 5 reopens the picker sheet. A denial
     * shows the settings tip naming the missing permission. grantResults[0] is read because each
     * request here asks for a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//获取存储权限 允许
                showPhotoPickerPopup();
            } else {//禁止
                showPermissionTipPopup("存储");
            }
        } else {
            if (requestCode == 15) {//相机权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    }
                    startActivityForResult(takePictureIntent, 105);

                    // The button handler skipped its dismiss when it asked for permission, so the
                    // sheet is closed here instead.
                    photoPopup.dismiss();
                } else {
                    //  禁止
                    showPermissionTipPopup("相机");
                }
            } else if (requestCode == 16) {//存储权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许
                    Intent intent = new Intent(this, SelectTupianActivity.class);
                    startActivityForResult(intent, 1);

                    // Closed here for the same reason as in the camera branch above.
                    photoPopup.dismiss();
                } else {
                    //  禁止
                    showPermissionTipPopup("存储");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back finishes this activity directly and consumes the event; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
