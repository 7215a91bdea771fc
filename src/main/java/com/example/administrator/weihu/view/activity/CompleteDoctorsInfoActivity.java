/*
 * Collects a nurse's name, job title, hospital and department, plus an optional avatar, and passes
 * them on to the certificate upload page. The avatar path runs from the photo popup to the camera
 * (request 104) or the gallery (100 or 101), then to the system crop tool (102). From there the
 * cropped file goes to uploadImage, which fetches temporary storage credentials, uploads the file
 * and posts the resulting URL to uploadHandler. The handler stores that URL in iconUrl, and
 * next_tv later sends it as the "icon" extra. When a permission is missing, the request is made
 * first, and onRequestPermissionsResult repeats the same camera or gallery launch once it is
 * granted. The back button and the back key both choose their target from the "type" extra.
 */
package com.example.administrator.weihu.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.adapter.JobTitleTypeAdapter3;
import com.example.administrator.weihu.view.activity.my.DoctorRegisterUploadCertificateActivity;
import com.example.administrator.weihu.view.activity.my.InformationActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/*
    完善医生信息页面
 */
public class CompleteDoctorsInfoActivity extends BaseActivity {

    /**
     * Besides going back, this view is the anchor for the permission tip popup.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    /**
     * Tapping it opens the photo popup. Glide shows the chosen or cropped picture here as a
     * circle.
     */
    @BindView(R.id.user_img)
    ImageView user_img;
    //职称
    @BindView(R.id.jobtitle_tv)
    TextView jobtitle_tv;
    //职称下拉箭头
    @BindView(R.id.job_img)
    ImageView job_img;
    /**
     * The job title row. Tapping it builds and shows a new job title popup.
     */
    @BindView(R.id.job_re)
    RelativeLayout job_re;
    //医院
    @BindView(R.id.hospital)
    TextView hospital;
    /**
     * The header text, set in initView.
     */
    @BindView(R.id.title_tv)
    TextView title_tv;
    /**
     * The three edit texts start out unfocusable (see initView) and become editable only once
     * tapped, through focusEditText.
     */
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.hospital_et)
    EditText hospital_et;
    @BindView(R.id.clinic_et)
    EditText clinic_et;
    //下一步
    @BindView(R.id.next_tv)
    TextView next_tv;
    /**
     * A new popup is built on each avatar tap. The permission callbacks dismiss it, so they rely
     * on it having been shown first.
     */
    private PopupWindow photoPopup;
    /**
     * A new popup is built each time showPermissionTip runs.
     */
    private PopupWindow permissionTipPopup;
    /**
     * A new adapter is built over jobTitleData each time the job title popup opens.
     */
    private JobTitleTypeAdapter3 jobTitleAdapter;
    /**
     * Cleared and refilled before every popup, so it always holds exactly one entry per job title.
     */
    private ArrayList<Map<String, Object>> jobTitleData = new ArrayList<>();
    //职称popwindow
    private PopupWindow jobTitlePopup;
    /**
     * Reassigned by both popup builders.
     */
    private LayoutInflater layoutInflater;
    /**
     * Order matters. A list position indexes this array, index 4 switches the hospital label, and
     * next_tv maps these texts to the codes "1" to "5" in this same order.
     */
    private String[] jobTitles = {"主任护师", "副主任护师", "主管护师", "护师", "护士"};
    private Boolean initialized = true;

    //拍照后照片输出到本地的外部私有目录
    String storageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * The camera writes its full-size shot here (request 104), and that file is then cropped.
     */
    File imageFile = new File(storageDir, "IMAGE_FILE_NAME.jpg");
    /**
     * The crop tool writes its output here. Request 102 reads this file back, previews it and
     * uploads it.
     */
    File photoFile = new File(storageDir, "PHOTO_FILE_NAME.jpg");
    /**
     * Passed as the output target of the gallery pick on API 24 and above.
     */
    File galleryFile = new File(storageDir, "IMAGE_GALLERY_NAME.jpg");
    /**
     * All three must be granted before the camera starts. A refusal of any one is handled under
     * request code 1000.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //上一个页面传来的字段
    private String type = "";
    //请求数据参数
    private String userName = "";
    /**
     * This field and the two after it are read again from the views on every tap of next_tv.
     */
    private String hospitalName = "";
    private String clinicName = "";
    private String jobTitleCode = "";
    /**
     * Stays empty until an upload with fileType "3" succeeds and the handler stores its URL.
     */
    private String iconUrl = "";
    //提示哪个数据没填
    private StringBuilder missingFields = new StringBuilder();
    /**
     * Set to "1" on an avatar tap. Every camera or gallery launch below checks that it equals "1".
     */
    private String selectMode = "1";
    //是否提交请求
    private boolean canSubmit = true;
    //是否有选择的职称
    private int selectedJobIndex = -1;
    /**
     * The storage object name for the cropped photo, built in the request 102 branch.
     */
    private String imagePath = "";
    /**
     * The storage endpoint handed to OssUploader.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * This credential and the two after it are filled from the credential response in uploadImage,
     * fresh for each upload.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";

    /**
     * Created while the activity is being constructed, so it runs on the main thread. Upload
     * results are posted here so that iconUrl and the toast are touched on the UI thread. For
     * "what", 1 and 2 are ignored, 3 stores the URL and 4 reports a failure.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // This is the only place iconUrl is set. next_tv reads it when building the
                    // next page's intent.
                    CompleteDoctorsInfoActivity.this.iconUrl = message.obj.toString();
                    break;
                case 4:
                    // Case 4 falls through into the empty default, so the toast is the only
                    // effect.
                    ToastUtil.getInstance(CompleteDoctorsInfoActivity.this).show("上传图片失败");
                default:
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_doctors_info);
        // Binding must come after setContentView and before initView, because initView uses the
        // bound views.
        ButterKnife.bind(this);
        initView();
    }

    //初始化，接收上一个activity传过来的数据type，重新赋值
    private void initView() {
        title_tv.setText("完善信息");
        // Keeping the fields unfocusable stops the soft keyboard from opening on entry.
        // focusEditText turns focus back on when a field is tapped.
        name_et.setFocusable(false);
        hospital_et.setFocusable(false);
        clinic_et.setFocusable(false);
        // "1" sends both back paths to InformationActivity. Any other value sends them to
        // SelectCardTypeActivity.
        type = getIntent().getStringExtra("type");
    }

    @OnClick({R.id.user_img, R.id.job_re, R.id.next_tv, R.id.back_img, R.id.name_et, R.id.hospital_et, R.id.clinic_et})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_img:
                // Opens the previous page as a new activity instead of finishing this one.
                // onKeyDown does the same for the back key.
                if(type.equals("1")) {
                    intent = new Intent(this, InformationActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this, SelectCardTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.name_et:
                focusEditText(name_et);
                break;
            case R.id.hospital_et:
                focusEditText(hospital_et);
                break;
            case R.id.clinic_et:
                focusEditText(clinic_et);
                break;
            case R.id.user_img:
                selectMode = "1";
                showPhotoPopup();
                break;
            //职称
            case R.id.job_re:
                // Clears the choice, so pressing confirm without tapping a row shows the prompt.
                selectedJobIndex = -1;
                showJobTitlePopup();
                // A fresh popup is built and then shown centred over the job row.
                jobTitlePopup.showAtLocation(job_re, Gravity.CENTER, 0, 0);
                break;
            case R.id.next_tv:
                if (canSubmit) {
                    // canSubmit is cleared before anything else so a quick double tap cannot start
                    // the next page twice. It is set back when validation fails, and in onResume
                    // when the user returns to this page.
                    canSubmit = false;
                    // Empties the list left by an earlier failed attempt, so field names do not
                    // pile up across taps.
                    missingFields.delete(0, missingFields.length());
                    userName = name_et.getText().toString();
                    // Maps the shown title to its code, e.g. "护师" gives "4". Any other text, such
                    // as the unset label, gives "" and counts as missing.
                    if (jobtitle_tv.getText().toString().equals("主任护师")) {
                        jobTitleCode = "1";
                    } else if (jobtitle_tv.getText().toString().equals("副主任护师")) {
                        jobTitleCode = "2";
                    } else if (jobtitle_tv.getText().toString().equals("主管护师")) {
                        jobTitleCode = "3";
                    } else if (jobtitle_tv.getText().toString().equals("护师")) {
                        jobTitleCode = "4";
                    } else if (jobtitle_tv.getText().toString().equals("护士")) {
                        jobTitleCode = "5";
                    } else {
                        jobTitleCode = "";
                    }
                    hospitalName = hospital_et.getText().toString();
                    clinicName = clinic_et.getText().toString();

                    // Example: with the name and department empty, missingFields becomes " 姓名 科室"
                    // and the toast reads " 姓名 科室不能为空".
                    if (userName.equals("") || jobTitleCode.equals("") || hospitalName.equals("") || clinicName.equals("")) {
                        if (userName.equals("")) {
                            missingFields.append(" 姓名");
                        }
                        if (jobTitleCode.equals("")) {
                            missingFields.append(" 职称");
                        }
                        if (hospitalName.equals("")) {
                            missingFields.append(" 医院");
                        }
                        if (clinicName.equals("")) {
                            missingFields.append(" 科室");
                        }
                        // Turns submission back on so the user can fix the fields and try again.
                        canSubmit = true;
                        ToastUtil.getInstance(this.getApplicationContext()).show(missingFields + "不能为空");
                    } else {
                        // Records an analytics event before moving on.
                        MobclickAgent.onEvent(this, "00005");
                        intent = new Intent(this, DoctorRegisterUploadCertificateActivity.class);
                        // Sends whatever iconUrl holds right now, which is empty if no avatar
                        // upload has finished yet.
                        intent.putExtra("icon", iconUrl);
                        intent.putExtra("name", userName);
                        intent.putExtra("hospital", hospitalName);
                        intent.putExtra("clinic", clinicName);
                        intent.putExtra("jobtitle", jobTitleCode);
                        // canSubmit stays false until onResume runs when this page comes back.
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    //点击editText获取焦点并打开软键盘
    private void focusEditText(EditText editText) {
        // Focus has to be turned back on because initView disabled it. requestFocus comes before
        // showSoftInput because the keyboard attaches to the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void showPhotoPopup() {
        // A new popup view is inflated on each tap, along with new button listeners.
        View contentView = LayoutInflater.from(CompleteDoctorsInfoActivity.this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);

        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        photoPopup.setOutsideTouchable(true);
        View rootView = LayoutInflater.from(CompleteDoctorsInfoActivity.this).inflate(R.layout.activity_complete_doctors_info, null);
        photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        //影响背景透明度，有个过渡特性
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        //透明度
        params.alpha = 0.5f;
        // Dims the whole window while the popup is open. The dismiss listener below changes the
        // same params object back to full opacity.
        getWindow().setAttributes(params);
        //popupWindow消失的时候恢复成原来的透明度
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three permissions is missing, all three are requested. The camera
                // then starts from onRequestPermissionsResult, not here.
                if (!PermissionUtils.checkPermissionsGroup(CompleteDoctorsInfoActivity.this, permissions)) {
                    PermissionUtils.requestPermissions(CompleteDoctorsInfoActivity.this, permissions, 1000);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri uri = FileProvider.getUriForFile(CompleteDoctorsInfoActivity.this, "com.example.administrator.weihu.fileprovider", imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        Uri uri = Uri.fromFile(imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    if (selectMode.equals("1")) {
                        // The photo comes back in onActivityResult under 104, which sends it on to
                        // cropImage.
                        startActivityForResult(intent, 104);
                    }
                    // Only the launched path dismisses here. On the permission path the popup
                    // stays open until the callback.
                    photoPopup.dismiss();
                }
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery needs only read access. The request uses code 16, and
                // the pick is repeated from the permission callback.
                if (ContextCompat.checkSelfPermission(CompleteDoctorsInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CompleteDoctorsInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
                } else {
                    if (selectMode.equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        // API 24 and above uses request 101 and older versions use 100. The two
                        // result branches turn the returned URI into a crop source in different
                        // ways.
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri uri = FileProvider.getUriForFile(CompleteDoctorsInfoActivity.this, "com.example.administrator.weihu.fileprovider", galleryFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(intent, 101);
                        } else {
                            startActivityForResult(intent, 100);
                        }

                    }
                    photoPopup.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    private void showJobTitlePopup() {
        layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.jobtitle_type_popuwindow, null);

        // The popup fills the screen and takes focus, so outside touches and the back key can
        // dismiss it.
        jobTitlePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        jobTitlePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        jobTitlePopup.setOutsideTouchable(true);
        jobTitlePopup.setFocusable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        TextView confirm_tv = (TextView) contentView.findViewById(R.id.confirm_tv);

        // Clearing before filling keeps repeated openings from adding duplicate rows.
        jobTitleData.clear();
        fillJobTitleData();
        jobTitleAdapter = new JobTitleTypeAdapter3(jobTitleData, this);
        listView.setAdapter(jobTitleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A list position equals an index into jobTitles, because fillJobTitleData adds
                // the titles in array order.
                selectedJobIndex = i;
                jobTitleAdapter.setSelectedPosition(i);
                jobTitleAdapter.notifyDataSetChanged();
            }
        });
        // Tapping the dimmed background closes the popup and leaves the shown title unchanged.
        RelativeLayout re_bg = (RelativeLayout) contentView.findViewById(R.id.re_bg);
        re_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jobTitlePopup.dismiss();
            }
        });
        //确定点击
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row has been tapped since the popup was opened.
                if (selectedJobIndex == -1) {
                    ToastUtil.getInstance(CompleteDoctorsInfoActivity.this).show("请选择类型");
                } else {
                    jobtitle_tv.setText(jobTitles[selectedJobIndex]);
                    // Index 4, the last title, switches the hospital label to the school text.
                    // Every other index uses the hospital text.
                    if (selectedJobIndex == 4) {
                        hospital.setText(getResources().getString(R.string.yourschool));
                    } else {
                        hospital.setText(getResources().getString(R.string.yourhospital));
                    }
                    jobTitlePopup.dismiss();
                }
            }
        });
    }

    /**
     * 填充职称数据
     */
    private ArrayList<Map<String, Object>> fillJobTitleData() {
        // Adds one map per title, keyed "type", to the shared list that the adapter is built over.
        for (int i = 0; i < jobTitles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", jobTitles[i]);
            jobTitleData.add(map);
        }
        // Returns the same shared list. The caller does not use the return value.
        return jobTitleData;
    }

    /**
     * Works in two stages: it fetches temporary credentials, then uploads the file at filePath
     * under "app/image/" + fileName. fileType picks which handler message reports success, and
     * only "3" updates iconUrl.
     */
    private void uploadImage(final String fileName, final String filePath,final String fileType) {
        // Tagging the request with this activity lets OkHttpUtils group its calls under that tag.
        OkHttpUtils.get().tag(CompleteDoctorsInfoActivity.this).
                url("https://prod.m.healthapp.example/app/common/getOssAssumeRole").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onBefore(Request request, int i) {
                super.onBefore(request,i);
            }

            @Override
            public void onAfter(int inProgress) {
                super.onAfter(inProgress);
            }

            @Override
            public void onResponse(final String response, int id) {
                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    // The numeric code is turned into a string before the check. Any code other
                    // than 200 skips the upload without a message.
                    String codes = "" + JsonUtils.getInt(responseJson, "code");
                    JsonUtils.getString(responseJson, "message");
                    if (codes.equals("200")) {
                        JSONObject json2 = JsonUtils.getJSONObject(responseJson, "data");
                        accessKeyId = json2.getString("accessKeyId");
                        accessKeySecret = json2.getString("accessKeySecret");
                        securityToken = json2.getString("securityToken");
                        // A new uploader is built from this response's credentials on every call.
                        OssUploader uploader = new OssUploader(CompleteDoctorsInfoActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "healthapp", securityToken);
                        try {
                            // An exception from init is caught here, and the code still goes on to
                            // the permission check and the upload.
                            uploader.init();
                        } catch (Exception e) {
                        }

                        // The local file can only be read with storage permission. Without it a
                        // request is made and this call does not start an upload.
                        if (ContextCompat.checkSelfPermission(CompleteDoctorsInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CompleteDoctorsInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},71);

                        } else {
                            uploader.upload(CompleteDoctorsInfoActivity.this,"app/image/" + fileName,filePath);
                        }

                        uploader.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onResult(Boolean result) {
                                // Built from the same fileName used as the object key, so it
                                // points at the object just uploaded.
                                String url = "https://healthapp.oss.example/app/image/"+ fileName;
                                if (result) {
                                    // The crop result branch passes "3", which becomes message 3,
                                    // the case that stores the URL.
                                    if(fileType.equals("1")){
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = url;
                                        uploadHandler.sendMessage(message);
                                    }else if(fileType.equals("2")){
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = url;
                                        uploadHandler.sendMessage(message);
                                    }else if(fileType.equals("3")){
                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = url;
                                        uploadHandler.sendMessage(message);
                                    }
                                } else {
                                    // Any failed upload becomes message 4, which shows the failure
                                    // toast.
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = "";
                                    uploadHandler.sendMessage(message);
                                }
                            }
                            @Override
                            public void onProgress(double v) {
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
     * Shows a full-screen popup naming the refused permission, with a button that opens this app's
     * system settings page.
     */
    private void showPermissionTip(String permissiontype){
        layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.unify_permission_tip_popuwindow, null);

        permissionTipPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView content_tv =(TextView)contentView.findViewById(R.id.content_tv);

        TextView cancel_tv = (TextView) contentView.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) contentView.findViewById(R.id.set_tv);
        // For example, "相机" produces a message asking the user to turn on camera permission in
        // settings.
        content_tv.setText("使用该功能需要"+permissiontype+"权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionTipPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "package:" URI opens the app details screen for this package, where
                // permissions can be changed.
                Uri uri = Uri.parse("package:" + "com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }

    /**
     * Routes each result by request code. 104 (camera) crops the captured file. 100 and 101
     * (gallery) crop the picked image, and 101 also previews it first. 102 (crop) uploads and
     * previews the cropped file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相机
        if (requestCode == 104) {
            // A cancelled capture is ignored. Only RESULT_OK goes on to the crop step.
            if (resultCode != RESULT_CANCELED) {
                switch (resultCode) {
                    case RESULT_OK:
                        //裁剪图片
                        Uri uri;
                        // Builds the URI of the file the camera wrote, in the same form used when
                        // launching it.
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile);
                            cropImage(uri);
                        } else {
                            uri = Uri.fromFile(imageFile);
                            cropImage(uri);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // A null result intent from the older gallery path is ignored.
                if (data != null) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
            }
        } else if(requestCode == 101){
            if (resultCode == RESULT_OK) {
                // The picked content URI is resolved to a file path, then shared again through the
                // FileProvider as the crop source.
                Uri uri = FileProvider.getUriForFile(this,"com.example.administrator.weihu.fileprovider",
                        new File(FilePathResolver.getPath(this,data.getData())));
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix)
                        .transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL);
                // Shows the picked image straight away, before cropping finishes.
                Glide.with(this).load(uri).apply(options).into(user_img);
                cropImage(uri);
            }
        }else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Uri uri = FileProvider.getUriForFile(this,"com.example.administrator.weihu.fileprovider",
                        photoFile);
                // The object name is FileNameUtil's prefix followed by the fixed file name.
                imagePath = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(""+photoFile);
                File file = new File(""+ photoFile);
                FileUtils2.getFileSize(file);
                //直接上传用户照片
                uploadImage(imagePath, photoFile.getPath(),"3");
                // The upload above and this preview are independent. Decoding goes through the
                // content resolver using the FileProvider URI of photoFile.
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If decoding fails, no preview appears, but the upload has already started.
                if (bitmap == null) {
                    return;
                }

                ByteArrayOutputStream steam = new ByteArrayOutputStream();
                // Re-encoded as PNG bytes so Glide can load them. PNG is lossless, so the quality
                // argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, steam);
                byte[] bytes = steam.toByteArray();

                RequestOptions options = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix).transform(new CircleTransform(CompleteDoctorsInfoActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(CompleteDoctorsInfoActivity.this).load(bytes).apply(options).into(user_img);
            }
        }
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // A null source only writes a log line, and no crop starts.
        if (uri == null) {
            Log.e("error", "The uri is not exist.");
        } else {
            // Uses the system crop action. Its result returns under request 102.
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri imageUri;
            // On API 24 and above the source URI is passed as given, with grant flags. The output
            // target is still a file URI for photoFile.
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = Uri.fromFile(photoFile);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(photoFile);
                // On API 19 to 23 a picked document URI is first resolved to a real path and
                // passed as a file URI.
                if (Build.VERSION.SDK_INT >= 19) {
                    String path = FilePathResolver.getPath(this, uri);
                    Uri uri1 = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri1, "image/*");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            intent.putExtra("crop", "true");  // 发送裁剪信号
            intent.putExtra("aspectX", 1);   // X方向上的比例
            intent.putExtra("aspectY", 1);   // Y方向上的比例
            intent.putExtra("outputX", 250);    // 裁剪区的宽
            intent.putExtra("outputY", 250);  // 裁剪区的高
            // With no bitmap returned in the intent, the 102 branch reads the result from
            // photoFile instead.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("outputFormat", "JPEG");
            startActivityForResult(intent, 102);
        }
    }


    //权限回调接口
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Used only by the 1000 branch, where every result must be granted.
        boolean permissionAllGranted = true;

        // A grant under 15 repeats the camera launch used elsewhere, with the same output file and
        // request 104.
        if (requestCode == 15) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (selectMode.equals("1")) {
                        startActivityForResult(intent, 104);
                    }
                } else {
                    Uri uri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    if (selectMode.equals("1")) {
                        startActivityForResult(intent, 104);
                    }
                }
                photoPopup.dismiss();
            }
        } else if (requestCode == 16) {
            // A grant under 16 repeats the gallery pick with the same request 101 or 100 choice as
            // the popup button. A refusal shows the storage tip.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (selectMode.equals("1")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", galleryFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 101);
                    } else {
                        startActivityForResult(intent, 100);
                    }
                }
                photoPopup.dismiss();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 1000) {

            // Stops at the first refusal. A single refused permission out of the three is enough
            // to show the camera tip.
            for (int gr : grantResults) {
                // Check if request is granted or not
                if (gr != PackageManager.PERMISSION_GRANTED) {
                    permissionAllGranted = false;
                    break;
                }
            }
            if (permissionAllGranted) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    Uri uri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                //获取相机
                if (selectMode.equals("1")) {
                    startActivityForResult(intent, 104);
                }
                // Closes the photo popup that started this request, once the camera is launched.
                photoPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        }
        // Passed on to the superclass after this activity's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same route as back_img. Returning true consumes the event, so the
        // default back handling that would finish this activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent;
            if(type.equals("1")) {
                intent = new Intent(this, InformationActivity.class);
                startActivity(intent);
            }else{
                intent = new Intent(this, SelectCardTypeActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Turns next_tv back on when returning, for example from the certificate page, which had
        // left canSubmit false.
        canSubmit = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**清除图片**/
        Glide glide = Glide.get(getApplicationContext());
        // Glide's memory cache has to be cleared on the main thread, which is where onDestroy
        // runs.
        glide.clearMemory();
        // Drops any upload result still in the queue, so none is handled after the activity is
        // destroyed.
        uploadHandler.removeCallbacksAndMessages(null);
    }
}
