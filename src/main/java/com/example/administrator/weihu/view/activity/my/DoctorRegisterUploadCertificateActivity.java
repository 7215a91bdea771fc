/*
 * Collects photos of up to two kinds of certificate after registration, uploads them to object
 * storage, then submits the profile and moves on to the main screen. Tapping a row stores the kind
 * in certType and opens a camera-or-gallery popup. Results come back to onActivityResult under
 * codes 1 and 2 (gallery) or 105 and 106 (camera), and every chosen file goes through
 * uploadCertificate, which fetches temporary storage credentials before uploading. Upload results
 * are posted to uploadHandler, which keeps the latest URL per kind in employeeCertifies or
 * stomaCertifies and shows the image. Submit or skip runs submitProfessorInfo: submit then chains
 * submitAptitude and loadUserInfo, while skip goes straight to loadUserInfo, which caches the
 * user, binds push tags and hands over to MainActivity through the OpenInstall callback.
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
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//注册后认证页
public class DoctorRegisterUploadCertificateActivity extends BaseActivity {

    /**
     * ButterKnife binds these views in onCreate. The doc_ views belong to the practicing
     * certificate and the stoma ones to the stoma certificate. The two labels switch to their
     * retake text once uploadHandler shows an uploaded image.
     */
    @BindView(R.id.doc_tv)
    TextView doc_tv;
    @BindView(R.id.stoma_tv)
    TextView stoma_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.doc_ll)
    LinearLayout doc_ll;
    @BindView(R.id.stomadoc_ll)
    LinearLayout stomadoc_ll;
    @BindView(R.id.doc_cer_img)
    ImageView doc_cer_img;
    @BindView(R.id.stomadoc_cer_img)
    ImageView stomadoc_cer_img;
    @BindView(R.id.skip_tv)
    TextView skip_tv;
    @BindView(R.id.submit_tv)
    TextView submit_tv;

    /**
     * Several places share this value: the row clicks, the tip popup, the picker buttons and the
     * permission results 16 and 1000. All of them read it to pick a request code: "2" leads to 1
     * (gallery) or 105 (camera), and "3" leads to 2 or 106. While it holds any other value, the
     * picker buttons and those permission results launch nothing.
     */
    private String certType = "0";//0、未选择  2、执业资格证  3、造口执业资格证

    /**
     * Rebuilt on every showPickerPopup call, so the dismiss calls in onRequestPermissionsResult
     * close whichever picker was built last. It is null until the first picker is shown.
     */
    private PopupWindow pickerPopup;

    /**
     * App-specific folder under the external storage root; imageFile below is resolved against it
     * when the activity instance is constructed.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";

    /**
     * One fixed capture target for every camera shot, so each new photo overwrites the previous
     * one. It is handed to the camera as EXTRA_OUTPUT and read back by path after RESULT_OK for
     * codes 105 and 106.
     */
    File imageFile = new File(imageDir, "IMAGE_FILE_NAME.jpg");

    /**
     * These are replaced, not appended to, with the list the gallery screen returns under "list".
     * onActivityResult uploads every entry, so choosing three images starts three uploads of the
     * same kind.
     */
    ArrayList<String> employeeImages = new ArrayList<>();//多张执业资格证照
    ArrayList<String> stomaImages = new ArrayList<>();//多张造口执业资格证照

    /**
     * Rebuilt for each file just before uploadCertificate is called. The call receives it as a
     * final parameter, so a later overwrite does not change the object name of an upload already
     * in flight.
     */
    private String imageName = "";
    /**
     * Combined with a bucket name and the temporary credentials below to build a new OssUploader
     * on every upload.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Filled from the data object of the credential response on each uploadCertificate call, and
     * empty until the first successful response. Each upload fetches a fresh set rather than
     * reusing these.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";

    /**
     * Settings tip for a denied permission, rebuilt and shown on each showPermissionTip call.
     */
    private PopupWindow permissionPopup;

    /**
     * The camera button requires all three permissions together. When any is missing, the whole
     * group is requested with code 1000, and onRequestPermissionsResult launches the camera only
     * if every one is granted.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * One entity reused by loadUserInfo, which sets eleven of its fields every time and imId only
     * when the response has that key, then stores it in DataCache under "userEntity".
     */
    UserEntity userEntity = new UserEntity();
    private DataCache dataCache;

    /**
     * Scratch values for loadUserInfo. Which response keys fill the name, label and two info
     * strings depends on userType; they keep their previous content when userType matches none of
     * 1 to 4.
     */
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";
    private int provinceCode;//所在省code
    private int cityCode;//所在市code
    private int sex;

    /**
     * Becomes true only after loadUserInfo has stored the entity in DataCache.
     */
    private boolean infoLoaded = false;//信息是否加载完毕

    private LayoutInflater inflater;
    /**
     * Created by showExampleTip but shown by the caller in onClick. showExampleTip must therefore
     * run first, or showAtLocation would act on an older popup or on null.
     */
    private PopupWindow tipPopup;

    /**
     * Serializes the certificate URL lists into JSON array strings for submitAptitude.
     */
    private Gson gson;
    /**
     * Each list holds at most one URL, because uploadHandler clears the list before adding. Submit
     * needs employeeCertifies to be non-empty, while stomaCertifies may stay empty and is then
     * sent as "[]".
     */
    private List<String> employeeCertifies = new ArrayList<>();
    private List<String> stomaCertifies = new ArrayList<>();

    /**
     * Profile values from the launching Intent, forwarded unchanged as parameters of
     * submitProfessorInfo. getStringExtra leaves a field null when its extra is absent.
     */
    private String avatarUrl = "";//头像
    private String trueName = "";//真实姓名
    private String hospitalName = "";//所在医院
    private String clinicName = "";//所在科室
    private String jobTitle = "";//职称

    /**
     * Channel and custom data from the OpenInstall callback; a non-empty channelCode routes
     * navigation through reportDownload.
     */
    private String channelCode = "";
    private String channelData = "";

    /**
     * Set by onClick just before submitProfessorInfo starts, and read in its response callback to
     * choose the next request.
     */
    private boolean isSubmit = false;//true代表提交并完成，false代表跳过

    /**
     * Binding happens before any click can fire. gson and dataCache are created here because the
     * later network callbacks use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_register_upload_certificate);
        ButterKnife.bind(this);

        gson = new Gson();
        dataCache = DataCache.getInstance(this);

        readIntentExtras();
    }

    /**
     * Reads the five profile extras that submitProfessorInfo later posts.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        avatarUrl = intent.getStringExtra("icon");
        trueName = intent.getStringExtra("name");
        hospitalName = intent.getStringExtra("hospital");
        clinicName = intent.getStringExtra("clinic");
        jobTitle = intent.getStringExtra("jobtitle");
    }

    /**
     * Routes every bound click. Tapping an image shows the requirement tip only while that kind
     * has no uploaded URL; once one exists the tap does nothing, and a new photo comes from the
     * row instead. Skip submits the profile with whatever is present, while submit first insists
     * on at least one practicing certificate URL.
     */
    @OnClick({R.id.doc_ll, R.id.stomadoc_ll, R.id.back_img, R.id.skip_tv, R.id.submit_tv, R.id.doc_cer_img, R.id.stomadoc_cer_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.doc_cer_img:
                if (employeeCertifies.size() == 0) {
                    // The tip must be built before it is shown, hence showExampleTip comes before
                    // showAtLocation; back_img only supplies the window to anchor in.
                    showExampleTip("1");
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);//弹出框显示的位置
                }
                break;
            case R.id.stomadoc_cer_img:
                if (stomaCertifies.size() == 0) {
                    showExampleTip("2");
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);//弹出框显示的位置
                }
                break;
            case R.id.doc_ll:
                // certType must be set before the picker opens, because its buttons read it only
                // when tapped.
                certType = "2";//执业资格证
                showPickerPopup();
                break;
            case R.id.stomadoc_ll:
                certType = "3";//造口执业资格证
                showPickerPopup();
                break;
            case R.id.skip_tv:
                // The flag is set before the request starts, so the response callback sees the
                // choice made by this click.
                isSubmit = false;
                submitProfessorInfo();
                break;
            case R.id.submit_tv:
                isSubmit = true;
                if (employeeCertifies.size() > 0) {
                    submitProfessorInfo();
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("请提交您的医师执业资格证");
                }
                break;
        }
    }

    //弹出拍照或从相册选择
    private void showPickerPopup() {
        // Each call inflates and shows a fresh bottom popup. Its camera and gallery buttons either
        // launch capture or the gallery for the current certType, or request the missing
        // permissions and leave the popup open for onRequestPermissionsResult to dismiss.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        pickerPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it, and the dismiss listener below then restores the window alpha.
        pickerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pickerPopup.setOutsideTouchable(true);

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_complete_doctors_info, null);
        pickerPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置

        //设置背景半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity. The listener runs on every dismissal,
        // whether by a button, a permission result or an outside touch, so the dim is undone each
        // time.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popWindow消失时设置颜色为不透明
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否有相机权限
                // 判断集合
                if (!PermissionUtils.checkPermissionsGroup(DoctorRegisterUploadCertificateActivity.this, permissions)) {
                    // 申请权限
                    PermissionUtils.requestPermissions(DoctorRegisterUploadCertificateActivity.this, permissions, 1000);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(DoctorRegisterUploadCertificateActivity.this,
                                        "com.example.administrator.weihu.fileprovider", imageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    } else {
                        // Older releases accept a plain file Uri for the capture output.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    }
                    // The request code is the only thing that tells onActivityResult which
                    // certificate the shot belongs to: 105 is the practicing certificate and 106
                    // the stoma one.
                    if (certType.equals("2")) {
                        startActivityForResult(intent, 105);
                    } else if (certType.equals("3")) {
                        startActivityForResult(intent, 106);
                    }
                    pickerPopup.dismiss();
                }

            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery needs only read access. A missing grant is requested with code 16,
                // whose result handler repeats the certType branching below.
                if (ContextCompat.checkSelfPermission(DoctorRegisterUploadCertificateActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DoctorRegisterUploadCertificateActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
                } else {
                    // Gallery request codes 1 and 2 mirror camera codes 105 and 106 for the two
                    // certificate kinds.
                    if (certType.equals("2")) {
                        Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                                SelectTupianActivity.class);
                        startActivityForResult(intent, 1);
                    } else if (certType.equals("3")) {
                        Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                                SelectTupianActivity.class);
                        startActivityForResult(intent, 2);
                    }
                    pickerPopup.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerPopup.dismiss();
            }
        });

    }

    private void submitProfessorInfo() {
        // Posts the five profile values. Only a response with code 200 and a true data flag
        // continues the chain; a false flag shows a generic failure toast, and any other code
        // shows the server message. Tagging the request with the activity lets it be cancelled by
        // tag.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.sample.example/app/user/createProfessorInfo")
                .addParams("icon", avatarUrl)
                .addParams("trueName", trueName)
                .addParams("hospitalName", hospitalName)
                .addParams("clinic", clinicName)
                .addParams("jobTitle", jobTitle)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The numeric code is turned into text before the comparison, so 200
                            // becomes "200" and matches.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                Boolean data = JsonUtils.getBoolean(jsonObject,"data");
                                if (data){
                                    // Submit continues with submitAptitude, which itself calls
                                    // loadUserInfo on success. Skip goes to loadUserInfo at once,
                                    // so the certificate lists are not sent when skipping.
                                    if (isSubmit) {
                                        submitAptitude();
                                    } else {
                                        loadUserInfo();
                                    }
                                }else{
                                    ToastUtil.getInstance(getApplicationContext()).show("提交失败");
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    //提交资质证照
    private void submitAptitude() {
        // Sends both lists as JSON array strings: one uploaded practicing URL and no stoma URL
        // give a one-element array and "[]". Success moves on to loadUserInfo; a false data flag
        // or a non-200 code stops the chain with a toast.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.sample.example/app/user/updateProfessorAptitude")
                .addParams("employeeCertifies", gson.toJson(employeeCertifies))
                .addParams("stomaCertifies", gson.toJson(stomaCertifies))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                Boolean data = JsonUtils.getBoolean(jsonObject,"data");
                                if (data){
                                    loadUserInfo();
                                }else{
                                    ToastUtil.getInstance(getApplicationContext()).show("证件照提交失败");
                                }
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    //上传证件照
    private void uploadCertificate(final String str, final String path, final String type) {
        // str is the object name, path the local file, and type "1" or "2" the certificate kind.
        // Every call first fetches temporary credentials, then builds and initializes a new
        // uploader, uploads to "app/image/" plus str, and reports the outcome through
        // uploadHandler.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.sample.example/app/common/getOssAssumeRole")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject jsonObject2 = JsonUtils.getJSONObject(jsonObject, "data");
                                accessKeyId = jsonObject2.getString("accessKeyId");
                                accessKeySecret = jsonObject2.getString("accessKeySecret");
                                securityToken = jsonObject2.getString("securityToken");

                                OssUploader uploader = new OssUploader(DoctorRegisterUploadCertificateActivity.this,
                                        accessKeyId, accessKeySecret, ossEndpoint, "sample-bucket", securityToken);
                                try {
                                    uploader.init();
                                } catch (Exception e) {
                                }

                                // Upload proceeds only with read access. Otherwise read storage is
                                // requested with code 71, whose grant branch starts nothing and
                                // whose denial shows the settings tip.
                                if (ContextCompat.checkSelfPermission(DoctorRegisterUploadCertificateActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(DoctorRegisterUploadCertificateActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            71);
                                } else {
                                    uploader.upload(DoctorRegisterUploadCertificateActivity.this, "app/image/" + str, path);
                                }

                                uploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onResult(Boolean success) {
                                        // The public URL is built from the same key, so the stored
                                        // URL names the object just uploaded. Type "1" sends it as
                                        // message 1, type "2" as message 2, and any failure sends
                                        // message 4 with an empty payload.
                                        String ossImgUrl = "https://images.sample.example/app/image/" + str;
                                        if (success) {
                                            // Results go through uploadHandler, which is created
                                            // on the main thread together with the activity. The
                                            // list and image changes therefore happen there,
                                            // whatever thread the listener runs on.
                                            if (type.equals("1")) {//职业资格证
                                                Message message = new Message();
                                                message.what = 1;
                                                message.obj = ossImgUrl;
                                                uploadHandler.sendMessage(message);
                                            } else if (type.equals("2")) {//造口执业资格证
                                                Message message2 = new Message();
                                                message2.what = 2;
                                                message2.obj = ossImgUrl;
                                                uploadHandler.sendMessage(message2);
                                            }
                                        } else {
                                            Message message3 = new Message();
                                            message3.what = 4;
                                            message3.obj = "";
                                            uploadHandler.sendMessage(message3);
                                        }

                                    }

                                    @Override
                                    public void onProgress(double progress) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    //加载用户信息
    private void loadUserInfo() {
        // Fetches the current user, copies role-specific fields into the scratch values, stores a
        // UserEntity in DataCache, and binds push tags and the account. It then asks OpenInstall
        // where to go next. A non-200 code shows the server message, and nothing is cached or
        // opened.
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.sample.example/app/user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject jsonObject2 = JsonUtils.getJSONObject(jsonObject, "data");
                                // userType 2 takes name, job title, hospital and clinic. Types 1
                                // and 3 take nickname, level and stoma data, and type 4 takes
                                // nickname, level, a name and a type label. getString and getInt
                                // throw JSONException on a missing key, which ends this callback
                                // in the catch below.
                                if (jsonObject2.getInt("userType") == 2) {
                                    userName = jsonObject2.getString("trueName");
                                    userLabel = jsonObject2.getString("jobTitleName");
                                    userInfoOne = jsonObject2.getString("hospitalName");
                                    userInfoTwo = jsonObject2.getString("clinic");
                                } else if (jsonObject2.getInt("userType") == 1
                                        || jsonObject2.getInt("userType") == 3) {
                                    userName = jsonObject2.getString("nickName");
                                    // The integer level becomes text, so 3 becomes "3".
                                    userLabel = jsonObject2.getInt("level") + "";
                                    userInfoOne = jsonObject2.getString("stomaTypeName");
                                    userInfoTwo = jsonObject2.getString("stomaTime");
                                } else if (jsonObject2.getInt("userType") == 4) {
                                    userName = jsonObject2.getString("nickName");
                                    userLabel = jsonObject2.getInt("level") + "";
                                    userInfoTwo = jsonObject2.getString("name");
                                    // 1、造口用品厂商   2、造口服务志愿者   3、社会其他人士
                                    Object type = jsonObject2.get("type");
                                    if (type.toString().equals("1")) {
                                        userInfoOne = "造口用品厂商";
                                    } else if (type.toString().equals("2")) {
                                        userInfoOne = "造口服务志愿者";
                                    } else if (type.toString().equals("3")) {
                                        userInfoOne = "社会其他人士";
                                    }
                                }

                                // Optional keys fall back to 0 or an empty string, so values from
                                // an earlier call in this activity do not carry over.
                                if (jsonObject2.has("cityCode")) {
                                    cityCode = jsonObject2.getInt("cityCode");
                                } else {
                                    cityCode = 0;
                                }
                                if (jsonObject2.has("provinceCode")) {
                                    provinceCode = jsonObject2.getInt("provinceCode");
                                } else {
                                    provinceCode = 0;
                                }
                                if (jsonObject2.has("sex")) {
                                    sex = jsonObject2.getInt("sex");
                                } else {
                                    sex = 0;
                                }
                                if (jsonObject2.has("city")) {
                                    userCity = jsonObject2.getString("city");
                                } else {
                                    userCity = "";
                                }
                                userEntity.setUserType(jsonObject2.getInt("userType"));
                                userEntity.setUserId(jsonObject2.getInt("userId"));
                                userEntity.setUserImg(jsonObject2.getString("icon"));
                                userEntity.setUserName(userName);
                                userEntity.setUserLabel(userLabel);
                                userEntity.setUserInfoOne(userInfoOne);
                                userEntity.setUserInfoTwo(userInfoTwo);
                                userEntity.setUserCity(userCity);
                                userEntity.setCityCode(cityCode);
                                userEntity.setProCode(provinceCode);
                                userEntity.setSex(sex);
                                if (jsonObject2.has("imId")) {
                                    userEntity.setImid(jsonObject2.getString("imId"));
                                }
                                // Stored before the push bindings and navigation below start.
                                dataCache.put("userEntity", userEntity);
                                infoLoaded = true;

                                /*区别角色推送功能*/
                                List<String> tags = new ArrayList<>();
                                // For userType 2 and sex 1 the tags are "userType_2", "sex_1",
                                // "android" and "1.4.4".
                                tags.add("userType_" + jsonObject2.getInt("userType"));
                                tags.add("sex_" + sex);
                                tags.add("android");
                                tags.add("1.4.4");
                                PushServiceFactory.getCloudPushService().bindTag(1, tags.toArray(new String[0]), "",
                                        new CommonCallback() {
                                            @Override
                                            public void onSuccess(String s) {

                                            }

                                            @Override
                                            public void onFailed(String s, String s1) {

                                            }
                                        });
                                /*区别账号推送功能*/
                                PushServiceFactory.getCloudPushService().bindAccount(jsonObject2.getInt("userId") + "", new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                    }
                                });

                                // Navigation depends on the attribution data. A non-empty channel
                                // reports the download and the registration, and MainActivity
                                // opens only once downloadReport answers 200. An empty channel
                                // opens MainActivity with id 7 and posts the same two events
                                // directly.
                                OpenInstall.getInstall(new AppInstallAdapter() {
                                    @Override
                                    public void onInstall(AppData appData) {
                                        //获取渠道数据
                                        channelCode = appData.getChannel();
                                        //获取自定义数据
                                        channelData = appData.getData();
                                        if (!channelCode.equals("")) {
                                            reportDownload(channelCode, channelData);
                                            OpenInstall.reportRegister();
                                        } else {
                                            Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                                                    MainActivity.class);
                                            intent.putExtra("id", 7);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new UrlHolder("1"));
                                            EventBus.getDefault().post(new LabelHolder("1"));
                                        }
                                    }
                                });

                            } else {
                                ToastUtil.getInstance(DoctorRegisterUploadCertificateActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    private void reportDownload(String str, String str2) {
        // Sends the channel code and custom data. On code 200 it opens MainActivity with the same
        // extra and events as the empty-channel path in loadUserInfo; on any other code the screen
        // stays where it is.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.sample.example/app/common/downloadReport")
                .addParams("channelCode", str)
                .addParams("dataJson", str2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                                        MainActivity.class);
                                intent.putExtra("id", 7);
                                startActivity(intent);
                                EventBus.getDefault().post(new UrlHolder("1"));
                                EventBus.getDefault().post(new LabelHolder("1"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    private void showExampleTip(String str) {
        //设置contentView
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.example_tip_popuwindow, null);
        tipPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);

        TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
        TextView photo_tv = (TextView) contentView.findViewById(R.id.photo_tv);
        ImageView img = (ImageView) contentView.findViewById(R.id.img);
        ImageView close_img = (ImageView) contentView.findViewById(R.id.close_img);
        RelativeLayout tip_re = (RelativeLayout) contentView.findViewById(R.id.tip_re);

        if (str.equals("1")) {
            tv_one.setText("执业证要求");
            tv_two.setText("*上传执业证有助于更快通过认证");
            img.setImageResource(R.mipmap.doctor_certification);
            if (employeeCertifies.size() > 0) {
                tip_re.setVisibility(View.GONE);
            } else {
                tip_re.setVisibility(View.VISIBLE);
            }
        } else if (str.equals("2")) {
            tv_one.setText("造口师执业资格证要求");
            tv_two.setText("*上传造口师执业资格证有助于认证为国际造口师");
            img.setImageResource(R.mipmap.stoma_certification);
            if (stomaCertifies.size() > 0) {
                tip_re.setVisibility(View.GONE);
            } else {
                tip_re.setVisibility(View.VISIBLE);
            }
        }
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipPopup.dismiss();
            }
        });
        photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // str is captured from the enclosing call, so the button keeps the kind the tip
                // was built for.
                if (str.equals("1")) {
                    certType = "2";//执业资格证
                    showPickerPopup();
                } else if (str.equals("2")) {
                    certType = "3";//造口执业资格证
                    showPickerPopup();
                }
                tipPopup.dismiss();
            }
        });
    }

    private void showPermissionTip(String context) {
        // Full-screen tip that names the denied permission inside its message text. The settings
        // button opens this app's details page in system settings so the user can grant the
        // permission there, and both buttons close the tip.
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);

        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);//弹出框显示的位置

        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) contentView.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) contentView.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + context + "权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPopup.dismiss();
            }
        });

        set_tv.setOnClickListener(new View.OnClickListener() {//跳转到系统设置
            @Override
            public void onClick(View view) {
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery codes 1 and 2 need the picker's RESULT_SELECTED and upload every returned path,
        // while camera codes 105 and 106 upload the fixed capture file after RESULT_OK. All
        // uploads of one kind write into the same single-entry list, so the URL kept is the one
        // whose result reaches uploadHandler last.
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                employeeImages = data.getStringArrayListExtra("list");
                for (int i = 0; i < employeeImages.size(); i++) {
                    String path = employeeImages.get(i);
                    // The name is a unique prefix plus the text after the last "/". For example,
                    // "/sdcard/DCIM/a.jpg" gives the prefix + "a.jpg". A path with no "/" gives
                    // lastIndexOf -1, so the start index is 0 and the whole path is used.
                    imageName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());//得到照片名称
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadCertificate(imageName, path, "1");
                }
            }
        } else if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                stomaImages = data.getStringArrayListExtra("list");
                for (int i = 0; i < stomaImages.size(); i++) {
                    String path = stomaImages.get(i);
                    imageName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());//得到照片名称
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadCertificate(imageName, path, "2");
                }
            }
        } else if (requestCode == 105) {//拍照 1、职业资格证
            // Any other code is ignored.
            if (resultCode == RESULT_CANCELED) {//取消拍照
            } else if (resultCode == RESULT_OK) {
                // Only the prefix differs between shots, because the captured file always has the
                // same name.
                imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";// 照片现在的命名方式
                try {
                    FileUtils2.readPictureDegree(imageFile + "");
                    FileUtils2.getFileSize(new File(imageFile + ""));
                    uploadCertificate(imageName, imageFile.getPath(), "1");
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 106) {//拍照 2、造口执业资格证
            if (resultCode == RESULT_CANCELED) {//取消拍照
            } else if (resultCode == RESULT_OK) {
                imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";// 照片现在的命名方式
                try {
                    FileUtils2.readPictureDegree(imageFile + "");
                    FileUtils2.getFileSize(new File(imageFile + ""));
                    uploadCertificate(imageName, imageFile.getPath(), "2");
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Resumes whatever was waiting on a permission: 16 reopens the gallery for certType and
        // 1000 reopens the camera. Denials of 16, 71 and 1000 show the settings tip. Only code 5
        // returns before calling super; every other code reaches the super call at the end.
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 1);
            }
            return;
        } else if (requestCode == 15) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        } else if (requestCode == 6) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
            }
        } else if (requestCode == 71) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 16) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same certType branching as the gallery button, followed by closing the picker
                // that button left open.
                if (certType.equals("2")) {
                    Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                            SelectTupianActivity.class);
                    startActivityForResult(intent, 1);
                } else if (certType.equals("3")) {
                    Intent intent = new Intent(DoctorRegisterUploadCertificateActivity.this,
                            SelectTupianActivity.class);
                    startActivityForResult(intent, 2);
                }
                pickerPopup.dismiss();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 1000) {
            // 判断申请权限是否都被同意
            boolean pass = true;
            // A single denial among the three permissions is enough to block the camera and show
            // the tip.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                    break;
                }
            }

            if (pass) {
                // 允许访问相机，进入相机页面
                Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(DoctorRegisterUploadCertificateActivity.this,
                                    "com.example.administrator.weihu.fileprovider", imageFile));
                    intentToTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentToTakePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                } else {
                    intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                }

                if (certType.equals("2")) {
                    startActivityForResult(intentToTakePhoto, 105);
                } else if (certType.equals("3")) {
                    startActivityForResult(intentToTakePhoto, 106);
                }
                pickerPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Set in onDestroy so that messages handled after destruction leave the views alone.
     */
    private boolean viewsReleased = false;

    /**
     * Runs on the main thread. Messages 1 and 2 replace the single URL of their kind, load it into
     * the matching image with a placeholder while it loads, and relabel the row. Message 4 shows
     * an upload failure toast, and other values fall through to the default handling.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewsReleased) {
                return;
            }
            switch (msg.what) {
                case 1://职业资格证
                    // Clearing first keeps one URL per kind, so a retaken photo replaces the
                    // earlier one in what submitAptitude sends.
                    employeeCertifies.clear();
                    employeeCertifies.add(msg.obj.toString());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.place_holder290_130)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(DoctorRegisterUploadCertificateActivity.this).load(msg.obj.toString())
                            .apply(options)
                            .into(doc_cer_img);
                    doc_tv.setText("重新拍摄");
                    break;
                case 2://造口执业资格证
                    stomaCertifies.clear();
                    stomaCertifies.add(msg.obj.toString());
                    RequestOptions options2 = new RequestOptions()
                            .placeholder(R.mipmap.place_holder290_130)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(DoctorRegisterUploadCertificateActivity.this).load(msg.obj.toString())
                            .apply(options2)
                            .into(stomadoc_cer_img);
                    stoma_tv.setText("重新拍摄");
                    break;
                case 4:
                    ToastUtil.getInstance(DoctorRegisterUploadCertificateActivity.this).show("上传图片失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is raised and pending messages are removed, so an upload that finishes after
        // the screen closes does not touch its views. Glide's memory cache is cleared here as
        // well.
        viewsReleased = true;
        Glide.get(getApplicationContext()).clearMemory();
        uploadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key; every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
