/*
 * Lets a user attach a practising-certificate photo and a stoma-certificate photo, then submits
 * profile data that arrives in the launching intent. The intent extras decide which upload
 * sections are visible and how the submit button behaves. Each photo comes from the camera, which
 * writes to imageFile, or from SelectTupianActivity; uploadCertificateImage then fetches temporary
 * OSS credentials, uploads the file and posts the public URL to uiHandler, which stores it and
 * shows it. captureType carries which certificate is being captured across the popups, permission
 * callbacks and activity results. A successful submit calls loadUserInfo, which caches a refreshed
 * UserEntity and opens MainActivity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two certificates travel through parallel paths: the practising certificate uses captureType
 * "2", gallery request 1, camera request 105, upload type "1" and handler message 1; the stoma
 * certificate uses "3", 2, 106, "2" and 2.
 */
public class DoctorSupplementCertificateActivity extends BaseActivity {

    @BindView(R.id.doc_ll)
    LinearLayout doc_ll;
    @BindView(R.id.doc_tv)
    TextView doc_tv;
    @BindView(R.id.doc_cer_img)
    ImageView doc_cer_img;
    @BindView(R.id.stoma_tv)
    TextView stoma_tv;
    @BindView(R.id.stoma_upload)
    LinearLayout stoma_upload;
    @BindView(R.id.stomadoc_cer_img)
    ImageView stomadoc_cer_img;
    @BindView(R.id.stomadoc_ll)
    LinearLayout stomadoc_ll;
    @BindView(R.id.doctor_upload)
    LinearLayout doctor_upload;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    /**
     * Starts at "0" and is set to "2" (practising) or "3" (stoma) before the picker opens. The
     * camera and gallery launchers compare it against those two values only, so while it is still
     * "0" no activity starts and the picker is simply dismissed.
     */
    private String captureType = "0";
    /**
     * Every camera capture writes to this one fixed file, so each new capture overwrites the
     * previous one. The 105 and 106 results read it back from this same path.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    File imageFile = new File(imageDir, "IMAGE_FILE_NAME.jpg");
    private PopupWindow pickerPopup;
    /**
     * All three permissions must be granted before the camera opens. They are checked before
     * launch and checked again in the result for request 1000.
     */
    String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Replaced by the list that the picker returns for each result, not appended to. The stoma
     * list below works the same way.
     */
    ArrayList<String> doctorImagePaths = new ArrayList<>();
    ArrayList<String> stomaImagePaths = new ArrayList<>();
    /**
     * Overwritten for every image before the upload starts. It is passed to uploadCertificateImage
     * as a final parameter, so each upload's callback keeps its own name even after this field
     * changes.
     */
    private String imageName = "";
    //OSS Endpoint，传入时不用带bucket名。
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three keys only ever hold the credentials from the most recent role response. A fresh
     * set is fetched for every image.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private LayoutInflater inflater;
    /**
     * Shared by the example popup and the update tip. Dismiss calls reach whichever of the two was
     * built last.
     */
    private PopupWindow tipPopup;
    /**
     * Filled in loadUserInfo and stored in userCache under "userEntity". The fields from userName
     * through sex are scratch values used to build it.
     */
    UserEntity userEntity = new UserEntity();
    private String userName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String userCity = "";
    private int cityCode;
    private int provinceCode;
    private int sex;
    private DataCache userCache;
    private boolean pendingUpload = false;
    /**
     * Holds the server URLs of uploaded certificates, not local paths. Each successful upload
     * clears the list before adding, so it holds at most one URL. A non-empty list is what counts
     * as "certificate uploaded".
     */
    private ArrayList<String> workCertificateImages = new ArrayList<>();
    private ArrayList<String> stomaCertificateImages = new ArrayList<>();
    private Gson gson;
    /**
     * Intent value "1" shows both upload sections, "2" only the practising one, and "3" only the
     * stoma one. It also selects the submit rules in onClick.
     */
    private String certifyType = "";
    private String icon = "";
    private String trueName = "";
    private String hospitalName = "";
    private String clinic = "";
    private String jobTitle = "";
    private String hospitalAddress = "";
    private String spareText = "";
    private PopupWindow permissionPopup;
    private List<String> phoneList = new ArrayList<>();
    private String intro = "";
    private String visitTimes = "";
    /**
     * uploadFlag, employeeCertifyStatus and changeFlag only steer the submit branches. changeFlag
     * "true" means hospitalName is sent; any other value sends an empty hospital name.
     */
    private String uploadFlag = "";
    private String employeeCertifyStatus = "";
    private String changeFlag = "";
    /**
     * Set in onDestroy and checked first in handleMessage, so upload results that arrive late
     * never touch the views.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_supplement_certificate);
        ButterKnife.bind(this);
        gson = new Gson();
        userCache = DataCache.getInstance(this);
        // Must run after ButterKnife.bind, because it changes the visibility of the bound section
        // layouts.
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        certifyType = intent.getStringExtra("type");
        icon = intent.getStringExtra("icon");
        trueName = intent.getStringExtra("name");
        hospitalName = intent.getStringExtra("hospitalname");
        clinic = intent.getStringExtra("clinic");
        jobTitle = intent.getStringExtra("jobtitle");
        hospitalAddress = intent.getStringExtra("address");
        phoneList = intent.getStringArrayListExtra("phonelist");
        intro = intent.getStringExtra("intro");
        visitTimes = intent.getStringExtra("visittable");
        uploadFlag = intent.getStringExtra("upload");
        employeeCertifyStatus = intent.getStringExtra("employeeCertifyStatus");
        changeFlag = intent.getStringExtra("change");
        // The "type" extra must be present, because equals is called on it directly. Any value
        // other than "1", "2" or "3" leaves both sections at their layout-defined visibility.
        if (certifyType.equals("1")) {
            doctor_upload.setVisibility(View.VISIBLE);
            stoma_upload.setVisibility(View.VISIBLE);
        } else if (certifyType.equals("2")) {
            doctor_upload.setVisibility(View.VISIBLE);
            stoma_upload.setVisibility(View.GONE);
        } else if (certifyType.equals("3")) {
            doctor_upload.setVisibility(View.GONE);
            stoma_upload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_img, R.id.doc_cer_img, R.id.doc_ll, R.id.stomadoc_cer_img, R.id.stomadoc_ll, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.doc_cer_img:
                // The example popup only opens while no practising certificate is uploaded; after
                // an upload, tapping the image does nothing. showExamplePopup only builds
                // tipPopup, so the popup has to be shown here.
                if (workCertificateImages.size() == 0) {
                    showExamplePopup("1");
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.doc_ll:
                // Set before the picker opens so the camera, gallery and permission callbacks know
                // which certificate the next image belongs to.
                captureType = "2";
                showPickerPopup();
                break;
            case R.id.stomadoc_cer_img:
                if (stomaCertificateImages.size() == 0) {
                    showExamplePopup("2");
                    tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.stomadoc_ll:
                captureType = "3";
                showPickerPopup();
                break;
            case R.id.submit_tv:
                // For type "1", every path requires an uploaded practising certificate, and
                // otherwise a toast asks for it. The hospital name is sent only when uploadFlag is
                // not "1" and changeFlag is "true"; in every other case an empty string is sent.
                if (certifyType.equals("1")) {
                    if (uploadFlag.equals("1")) {
                        if (workCertificateImages.size() > 0) {
                            submitProfessorInfo("");
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("请提交您的医师执业资格证");
                        }
                    } else {
                        if (changeFlag.equals("true")) {
                            if (workCertificateImages.size() > 0) {
                                submitProfessorInfo(hospitalName);
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("请提交您的医师执业资格证");
                            }
                        } else {
                            if (workCertificateImages.size() > 0) {
                                submitProfessorInfo("");
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show("请提交您的医师执业资格证");
                            }
                        }
                    }
                } else if (certifyType.equals("2")) {
                    if (uploadFlag.equals("1")) {
                        if (employeeCertifyStatus.equals("2")) {
                            showUpdateTip();
                        } else {
                            if (changeFlag.equals("true")) {
                                submitProfessorInfo(hospitalName);
                            } else {
                                submitProfessorInfo("");
                            }
                        }
                    } else {
                        if (changeFlag.equals("true")) {
                            submitProfessorInfo(hospitalName);
                        } else {
                            submitProfessorInfo("");
                        }
                    }
                } else if (certifyType.equals("3")) {
                    if (changeFlag.equals("true")) {
                        submitProfessorInfo(hospitalName);
                    } else {
                        submitProfessorInfo("");
                    }
                }
                break;
        }
    }

    /**
     * Builds a new full-screen popup on every call and stores it in tipPopup, so the listeners
     * below dismiss this instance.
     */
    private void showUpdateTip() {
        inflater = LayoutInflater.from(this);
        //自定义的pop
        View layout = inflater.inflate(R.layout.update_person_info_tip, null);
        //进行实力化  并设置pop的属性
        tipPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);  //是否获取焦点
        tipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0); //位置
        TextView noupdate_tv = (TextView) layout.findViewById(R.id.noupdate_tv);
        TextView update_tv = (TextView) layout.findViewById(R.id.update_tv);
        ImageView close_img = (ImageView) layout.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Update" forwards both URL lists to PersonalInfoActivity with fromtype "2", but
                // only when a practising certificate exists. The tip is dismissed either way.
                if (workCertificateImages.size() > 0) {
                    Intent intent = new Intent(DoctorSupplementCertificateActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workCertificateImages);
                    intent.putStringArrayListExtra("qulificationBackImg", stomaCertificateImages);
                    intent.putExtra("fromtype", "2");
                    startActivity(intent);
                }
                tipPopup.dismiss();
            }
        });
        noupdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Don't update" applies the same rule as type "1": a practising certificate is
                // required, and changeFlag decides whether hospitalName is sent.
                if (workCertificateImages.size() > 0) {
                    if (changeFlag.equals("true")) {
                        submitProfessorInfo(hospitalName);
                    } else {
                        submitProfessorInfo("");
                    }
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("请提交您的医师执业资格证");
                }
                tipPopup.dismiss();
            }
        });
    }

    /**
     * Creates a new bottom sheet each time and stores it in pickerPopup. The permission-result
     * handlers need that field to dismiss the sheet after a deferred launch.
     */
    private void showPickerPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView camera = (TextView) popView.findViewById(R.id.btn_camera);
        TextView picture = (TextView) popView.findViewById(R.id.btn_photo);
        TextView cancel = (TextView) popView.findViewById(R.id.btn_cancel);
        //初始化popupWindow
        pickerPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击popupWindow外面后消失
        pickerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pickerPopup.setOutsideTouchable(true);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_complete_doctors_info, null);
        pickerPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity while the sheet is open. The dismiss listener
        // restores full opacity through the same params object.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                DoctorSupplementCertificateActivity.this.getWindow().setAttributes(params);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any camera permission is missing, request 1000 is made and the sheet stays
                // open. onRequestPermissionsResult then launches the camera and dismisses the
                // sheet.
                boolean hasPermission = PermissionUtils.checkPermissionsGroup(DoctorSupplementCertificateActivity.this, cameraPermissions);
                if (!hasPermission) {
                    PermissionUtils.requestPermissions(DoctorSupplementCertificateActivity.this, cameraPermissions, 1000);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //判断7.0android系统
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    } else {
                        Uri uriForFile = FileProvider.getUriForFile(DoctorSupplementCertificateActivity.this, "com.example.administrator.weihu.fileprovider", imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // The request code records which certificate the capture is for: 105 uploads
                    // imageFile as type "1" and 106 as type "2".
                    if (captureType.equals("2")) {//执业资格证
                        startActivityForResult(intent, 105);
                    } else if (captureType.equals("3")) {//造口特长证
                        startActivityForResult(intent, 106);
                    }
                    pickerPopup.dismiss();
                }
            }
        });

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs only read access. Request 16 resumes the launch once that
                // access is granted.
                if (ContextCompat.checkSelfPermission(DoctorSupplementCertificateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DoctorSupplementCertificateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
                } else {
                    // Request code 1 returns practising-certificate paths and 2 returns stoma
                    // paths. Both are read in onActivityResult.
                    if (captureType.equals("2")) {
                        Intent intent = new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class);
                        startActivityForResult(intent, 1);
                    } else if (captureType.equals("3")) {
                        Intent intent = new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class);
                        startActivityForResult(intent, 2);
                    }
                    pickerPopup.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerPopup.dismiss();
            }
        });
    }

    /**
     * The parameter is sent as hospitalName; every other value comes from the intent extras or the
     * uploaded URL lists. Certificate lists go as a JSON array, for example one URL gives
     * ["…/app/image/name.jpg"], or as "" when the list is empty. phoneList is always serialised,
     * so a missing extra is sent as Gson's "null".
     */
    private void submitProfessorInfo(String stomaHospital) {
        OkHttpUtils.post().tag(this).url("https://prod.m.healthapp.example/app/user/updateProfessorInfo")
                .addParams("trueName", trueName)
                .addParams("visitTimes", visitTimes)
                .addParams("clinic", clinic)
                .addParams("jobTitle", jobTitle)
                .addParams("employeeCertify", workCertificateImages.size() > 0 ? gson.toJson(workCertificateImages) : "")
                .addParams("stomaCertify", stomaCertificateImages.size() > 0 ? gson.toJson(stomaCertificateImages) : "")
                .addParams("hospitalName", stomaHospital)
                .addParams("intro", intro)
                .addParams("hospitalAddr", hospitalAddress)
                .addParams("hospitalPhone", gson.toJson(phoneList))
                .addParams("icon", icon)
                .build().execute(new StringCallback() {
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
                    JSONObject result = new JSONObject(response.toString());
                    // The numeric code is turned into a string before comparing with "200". The
                    // boolean "data" then decides between refreshing the user profile and showing
                    // a failure toast. A non-200 code shows the server's message, and unparsable
                    // JSON is only printed.
                    final String code = "" + JsonUtils.getInt(result, "code");
                    final String message = JsonUtils.getString(result, "message");
                    if (code.equals("200")) {
                        boolean data = Boolean.valueOf(JsonUtils.getBoolean(result, "data"));
                        if (data) {
                            loadUserInfo();
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("证件照提交失败");
                        }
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
     * 创建阿里oss，获取临时token
     */
    private void uploadCertificateImage(final String imageName, final String imagePath, final String imageType) {
        // Runs in two stages: fetch temporary credentials, then upload the local file under the
        // object key "app/image/" plus imageName. imageType "1" or "2" chooses the handler message
        // and so the certificate list that receives the URL.
        OkHttpUtils.get().tag(this).url("https://prod.m.healthapp.example/app/common/getOssAssumeRole")
                .build().execute(new StringCallback() {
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
                    JSONObject result = new JSONObject(response.toString());
                    final String code = "" + JsonUtils.getInt(result, "code");
                    JsonUtils.getString(result, "message");
                    // On a non-200 response nothing is uploaded and no message is shown.
                    if (code.equals("200")) {
                        JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                        accessKeyId = jsonObject.getString("accessKeyId");
                        accessKeySecret = jsonObject.getString("accessKeySecret");
                        securityToken = jsonObject.getString("securityToken");
                        //访问OSS
                        OssUploader osservice = new OssUploader(DoctorSupplementCertificateActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "app-bucket", securityToken);
                        osservice.init();
                        // The upload only starts when read permission is already granted.
                        // Otherwise request 71 is made, and its result handler only reacts to a
                        // denial.
                        if (ContextCompat.checkSelfPermission(DoctorSupplementCertificateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DoctorSupplementCertificateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                        } else {
                            osservice.upload(DoctorSupplementCertificateActivity.this, "app/image/" + imageName, imagePath);
                        }
                        osservice.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double v) {
                            }

                            @Override
                            public void onResult(Boolean value) {
                                // The public URL combines the bucket, the endpoint host and the
                                // same object key that was passed to upload. For example,
                                // imageName "p_a.jpg" ends in "/app/image/p_a.jpg".
                                final String imageUrl = "https://app-bucket.oss-cn-beijing.aliyuncs.com/app/image/" + imageName;

                                // Results are posted through uiHandler rather than applied here,
                                // so the list and view updates run on the thread that created the
                                // handler. Message 1 or 2 carries the URL; message 4 reports a
                                // failure for either type.
                                if (value) {
                                    if (imageType.equals("1")) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = imageUrl;
                                        uiHandler.sendMessage(message);
                                    } else if (imageType.equals("2")) {
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = imageUrl;
                                        uiHandler.sendMessage(message);
                                    }
                                } else {
                                    Message message = new Message();
                                    message.what = 4;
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
     * This handler is created as a field while the activity is being constructed, so it is bound
     * to that thread's looper. It is the only place where uploaded URLs enter the certificate
     * lists.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Clearing before adding keeps exactly one URL per certificate. A retake or a
                    // multi-image pick replaces the earlier value rather than adding to it.
                    workCertificateImages.clear();
                    workCertificateImages.add(msg.obj.toString());
                    // Shows a placeholder while the remote image loads and caches it on disk. The
                    // label then switches to the retake wording.
                    RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.place_holder290_130).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(DoctorSupplementCertificateActivity.this).load(msg.obj.toString()).apply(options1).into(doc_cer_img);
                    doc_tv.setText("重新拍摄");
                    break;
                case 2:
                    stomaCertificateImages.clear();
                    stomaCertificateImages.add(msg.obj.toString());
                    RequestOptions options2 = new RequestOptions().placeholder(R.mipmap.place_holder290_130).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(DoctorSupplementCertificateActivity.this).load(msg.obj.toString()).apply(options2).into(stomadoc_cer_img);
                    stoma_tv.setText("重新拍摄");
                    break;
                case 4:
                    ToastUtil.getInstance(DoctorSupplementCertificateActivity.this).show("上传图片失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the current profile and maps it into UserEntity according to userType. Type 2 uses
     * the doctor fields, types 1 and 3 use nickname, level, stoma type and stoma time, and type 4
     * uses nickname, level and name.
     */
    private void loadUserInfo() {
        OkHttpUtils.get().tag(this).url("https://prod.m.healthapp.example/app/user/info")
                .build().execute(new StringCallback() {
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
            public void onResponse(String response, final int id) {
                try {
                    JSONObject result = new JSONObject(response.toString());
                    final String code = "" + JsonUtils.getInt(result, "code");
                    final String message = JsonUtils.getString(result, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(result, "data");
                        if (data.getInt("userType") == 2) {
                            userName = data.getString("trueName");
                            userLabel = data.getString("jobTitleName");
                            userInfoOne = data.getString("hospitalName");
                            userInfoTwo = data.getString("clinic");
                        } else if (data.getInt("userType") == 1 || data.getInt("userType") == 3) {
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoOne = data.getString("stomaTypeName");
                            userInfoTwo = data.getString("stomaTime");
                        } else if (data.getInt("userType") == 4) {
                            userName = data.getString("nickName");
                            userLabel = data.getInt("level") + "";
                            userInfoTwo = data.getString("name");
                            // For type 4, only "type" values 1, 2 and 3 map to a fixed label. Any
                            // other value leaves userInfoOne at whatever it held before, which is
                            // "" on the first call.
                            String type = data.get("type").toString();
                            if (type.equals("1")) {
                                userInfoOne = "造口用品厂商";
                            } else if (type.equals("2")) {
                                userInfoOne = "造口服务志愿者";
                            } else if (type.equals("3")) {
                                userInfoOne = "社会其他人士";
                            }
                        }
                        // cityCode, provinceCode, sex and city are optional and default to 0 or
                        // "". userType, userId and icon are read unconditionally: if one is
                        // missing, a JSONException is caught below, so nothing is cached and no
                        // navigation happens.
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
                            userCity = data.getString("city");
                        } else {
                            userCity = "";
                        }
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
                        userEntity.setSex(sex);
                        // imId is only set when the server sends it; otherwise the entity keeps
                        // its previous value.
                        if (data.has("imId")) {
                            String imid = data.getString("imId");
                            userEntity.setImid(imid);
                        }
                        // The cache is written before MainActivity starts, with id 5, so the next
                        // screen can read the refreshed entity.
                        userCache.put("userEntity", userEntity);
                        Intent intent = new Intent(DoctorSupplementCertificateActivity.this, MainActivity.class);
                        intent.putExtra("id", 5);
                        startActivity(intent);
                    } else {
                        ToastUtil.getInstance(DoctorSupplementCertificateActivity.this).show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds tipPopup but does not show it; the caller shows it. type "1" gives the
     * practising-certificate example and "2" the stoma example.
     */
    private void showExamplePopup(final String type) {
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.example_tip_popuwindow, null);
        //进行实力化  并设置pop的属性
        tipPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);  //是否获取焦点
        TextView tv_one = (TextView) layout.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) layout.findViewById(R.id.tv_two);
        TextView photo_tv = (TextView) layout.findViewById(R.id.photo_tv);
        ImageView image = (ImageView) layout.findViewById(R.id.img);
        ImageView close_img = (ImageView) layout.findViewById(R.id.close_img);
        RelativeLayout tip_re = (RelativeLayout) layout.findViewById(R.id.tip_re);
        if (type.equals("1")) {
            tv_one.setText("执业证要求");
            tv_two.setText("*上传执业证有助于更快通过认证");
            image.setImageResource(R.mipmap.doctor_certification);
            // The tip row is hidden once the matching certificate is uploaded.
            if (workCertificateImages.size() > 0) {
                tip_re.setVisibility(View.GONE);
            } else {
                tip_re.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("2")) {
            tv_one.setText("造口师执业资格证要求");
            tv_two.setText("*上传造口师执业资格证有助于认证为国际造口师");
            image.setImageResource(R.mipmap.stoma_certification);
            if (stomaCertificateImages.size() > 0) {
                tip_re.setVisibility(View.GONE);
            } else {
                tip_re.setVisibility(View.VISIBLE);
            }
        }
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Take photo" maps the popup type onto captureType ("1" becomes "2", "2" becomes
                // "3"), opens the picker, then closes this tip.
                if (type.equals("1")) {
                    captureType = "2";//执业资格证
                    showPickerPopup();
                } else if (type.equals("2")) {
                    captureType = "3";//造口特长证
                    showPickerPopup();
                }
                tipPopup.dismiss();
            }
        });
    }

    /**
     * 权限提示
     */
    private void showPermissionTip(String permissionString) {
        // The message names the permission passed in. The settings button opens this app's system
        // details page so the user can grant the permission there.
        inflater = LayoutInflater.from(this);
        //自定义的pop
        View layout = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        //进行实力化  并设置pop的属性
        permissionPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);  //是否获取焦点
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0); //位置
        TextView content_tv = (TextView) layout.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) layout.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) layout.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + permissionString + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each selected path is uploaded separately as type "1". Because the handler clears the
        // list on each success, picking two images leaves only the URL of whichever upload
        // finished last.
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                doctorImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < doctorImagePaths.size(); i++) {
                    String imagePath = doctorImagePaths.get(i);
                    // The object key is a unique prefix plus the last path segment:
                    // "/storage/DCIM/x.jpg" gives the prefix + "x.jpg". With no "/", lastIndexOf
                    // gives -1, so the whole path is used.
                    imageName = FileNameUtil.getFileNamePrefix() + imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
                    // Both helper calls receive the same path that is then uploaded. Their return
                    // values are not used here.
                    FileUtils2.readPictureDegree(imagePath);
                    FileUtils2.getFileSize(new File(imagePath));
                    uploadCertificateImage(imageName, imagePath, "1");
                }
            }
        } else if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                stomaImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < stomaImagePaths.size(); i++) {
                    String imagePath = stomaImagePaths.get(i);
                    imageName = FileNameUtil.getFileNamePrefix() + imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
                    FileUtils2.readPictureDegree(imagePath);
                    FileUtils2.getFileSize(new File(imagePath));
                    uploadCertificateImage(imageName, imagePath, "2");
                }
            }
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_CANCELED) {
            } else if (resultCode == Activity.RESULT_OK) {
                imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(imageFile + "");
                FileUtils2.getFileSize(new File(imageFile + ""));
                uploadCertificateImage(imageName, imageFile.getPath(), "1");
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_CANCELED) {
            } else if (resultCode == Activity.RESULT_OK) {
                imageName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(imageFile + "");
                FileUtils2.getFileSize(new File(imageFile + ""));
                uploadCertificateImage(imageName, imageFile.getPath(), "2");
            }
        }
    }

    /**
     * Request codes issued in this screen: 1000 for the camera permissions, 16 for gallery read
     * access and 71 for read access before an upload. Each launch here repeats the matching picker
     * or camera branch and uses captureType to choose the target.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {//选择执业资格证的权限
            // Only the first entry is checked, which
            // covers these single-permission requests.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class), 1);
            }
            return;
        } else if (requestCode == 15) {//拍照的权限
            // Repeats the camera launch from the picker, including the same check on the API 24
            // URI.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //判断7.0android系统
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                } else {
                    Uri uriForFile = FileProvider.getUriForFile(DoctorSupplementCertificateActivity.this, "com.example.administrator.weihu.fileprovider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                if (captureType.equals("2")) {//执业资格证
                    startActivityForResult(intent, 105);
                } else if (captureType.equals("3")) {//造口特长证
                    startActivityForResult(intent, 106);
                }
                pickerPopup.dismiss();
            } else {
                ToastUtil.getInstance(DoctorSupplementCertificateActivity.this).show("Permission Denied");
            }
        } else if (requestCode == 6) {//选择造口特长证的权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class), 2);
            }
        } else if (requestCode == 16) {//选择图片的权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (captureType.equals("2")) {
                    startActivityForResult(new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class), 1);
                } else if (captureType.equals("3")) {
                    startActivityForResult(new Intent(DoctorSupplementCertificateActivity.this, SelectTupianActivity.class), 2);
                }
                pickerPopup.dismiss();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 71) {//上传图片的权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 1000) {//新拍照权限
            // The camera opens only when every entry in grantResults is granted. A single denial
            // shows the settings tip for the camera.
            boolean hasPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //判断7.0android系统
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                } else {
                    Uri uriForFile = FileProvider.getUriForFile(DoctorSupplementCertificateActivity.this, "com.example.administrator.weihu.fileprovider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                if (captureType.equals("2")) {//执业资格证
                    startActivityForResult(intent, 105);
                } else if (captureType.equals("3")) {//造口特长证
                    startActivityForResult(intent, 106);
                }
                pickerPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        }
        // The superclass is called after this activity's own handling, for every request code,
        // except code 5, which returns earlier.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除内存中缓存的图片
        Glide.get(getApplicationContext()).clearMemory();
        // Drops upload results still queued, and marks the screen destroyed so later results are
        // ignored and handleMessage cannot reach Glide or the views after destroy.
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the event. Every other key falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
