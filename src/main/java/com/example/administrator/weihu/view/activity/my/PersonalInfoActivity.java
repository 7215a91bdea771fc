/*
 * Loads a professional's profile from the server and lets the user edit it: text fields, job
 * title, a weekly visit-time grid, the avatar, and two certificate picture lists. Pictures come
 * from the camera, the system gallery or a picker activity. Each one is uploaded to OSS with
 * temporary credentials fetched for that upload, and the handler receives the result as a public
 * URL that joins a picture list or replaces iconUrl. Saving copies the fields into member strings,
 * encodes the grid into visitSchedule and runs a text check on the server. Then, depending on
 * certifyStatus, it posts the update, opens the certificate supplement screen, or asks whether to
 * re-certify. A successful update re-reads the user info into the cached UserEntity, posts an
 * EventBus label event and opens MainActivity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.FilePathResolver;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.adapter.DiagnoseGridAdapter2;
import com.example.administrator.weihu.view.adapter.JobTitleTypeAdapter;
import com.example.administrator.weihu.view.adapter.QualificationPicAdapter;
import com.example.administrator.weihu.view.adapter.WorkPicAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {


    /**
     * Used in two places: to build imageDir, the app-specific external folder for camera and crop
     * files, and to build the package URI that opens this app's system settings page from the
     * permission tip.
     */
    String packageName = "com.example.administrator.weihu";
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.save_tv)
    TextView save_tv;        //保存
    @BindView(R.id.title_tv)
    TextView title_tv;       //标题
    @BindView(R.id.name_et)
    EditText name_et;        //姓名
    @BindView(R.id.hospital_et)
    EditText hospital_et;    //医院
    @BindView(R.id.introduce_et)
    EditText introduce_et;   //医院简介
    @BindView(R.id.address_et)
    EditText address_et;     //医院地址
    @BindView(R.id.hospital_phone_et)
    EditText hospital_phone_et;//医院电话
    @BindView(R.id.clinic_et)
    EditText clinic_et;        //门诊

    private ArrayList<Map<String, Object>> jobTitleList = new ArrayList<>();
    /**
     * The order matters: a title's index plus one is the jobTitleCode sent to the server, so
     * "主任护师" is "1" and "护士" is "5". The popup list is built from this array, and its position 4
     * triggers the student-licence layout.
     */
    private String jobTitles[] = {"主任护师", "副主任护师", "主管护师", "护师", "护士"};//职位
    private PopupWindow jobTitlePopup;
    @BindView(R.id.jobtitle_tv)
    TextView jobtitle_tv;
    @BindView(R.id.job_img)
    ImageView job_img;
    private LayoutInflater inflater;
    private JobTitleTypeAdapter jobTitleAdapter;
    private int provinceCode;
    private int cityCode;
    /**
     * Sent as the jobTitle parameter. It stays empty until loadUserDetail maps a known title name
     * or the save handler maps the text shown in jobtitle_tv, and an empty value blocks submission
     * in the validation branches.
     */
    private String jobTitleCode = "";
    private DiagnoseGridAdapter2 photoAdapter;//日诊
    @BindView(R.id.gridview)
    GridView gridview;       //门诊时间展示
    @BindView(R.id.user_img)
    ImageView user_img;     //用户头像
    private PopupWindow avatarPopup;                                                            //修改头像popupwindow
    @BindView(R.id.qualification_tv)
    TextView qualification_tv;    //资质认证
    @BindView(R.id.select_img)
    ImageView select_img;        //是否上传证明
    @BindView(R.id.qualification_ll)
    LinearLayout qualification_ll;    //造口资质证明
    @BindView(R.id.recyclerview_work)
    RecyclerView work_recy;        //工牌图片
    private WorkPicAdapter workAdapter;
    @BindView(R.id.recyclerview_qualification)
    RecyclerView qualification_recy;     //资质证明图片
    @BindView(R.id.hospital)
    TextView hospital;      //单位
    @BindView(R.id.work_tip)
    TextView work_tip;       //上传工牌提示语
    @BindView(R.id.stoma_qua_tv)
    TextView stoma_qua_tv;   //造口资质认证
    @BindView(R.id.stomadoctor_re)
    RelativeLayout stomadoctor_re;  //造口资质布局
    private QualificationPicAdapter qualificationAdapter;
    /**
     * Works as an inverted toggle for the stoma qualification section. When it is true, the next
     * tap on select_img shows the section. When it is false, the next tap hides it. loadUserDetail
     * sets it to false when the server already holds stoma certificates.
     */
    private Boolean qualificationVisible = true;
    /**
     * Each entry is a map with the single key "img" holding a picture URL. The server's
     * employeeCertifies and the upload handler's case 1 both add to it, and WorkPicAdapter renders
     * it.
     */
    private ArrayList<Map<String, Object>> workImages = new ArrayList<>();         //工牌图片资源
    ArrayList<String> workPaths = new ArrayList<>();
    private ArrayList<Map<String, Object>> workResultImages = new ArrayList<>(); //上传痣牌返回选择的图片
    private ArrayList<Map<String, Object>> qualificationImages = new ArrayList<>(); //证件资质图片
    ArrayList<String> qualificationPaths = new ArrayList<>();
    private ArrayList<Map<String, Object>> qualificationResultImages = new ArrayList<>();
    /**
     * The backing list for the visit-time grid. Each entry is a map with key "state", and the raw
     * server value "0" marks a selected slot.
     */
    private ArrayList<Map<String, Object>> timeSlots = new ArrayList<>();
    /**
     * Holds the server's visitTimes reordered so that all even-indexed entries come first and all
     * odd-indexed entries follow. With fourteen entries, grid positions 0 to 6 come from server
     * indices 0, 2, …, 12, and positions 7 to 13 come from indices 1, 3, …, 13.
     */
    private List<String> visitTimes = new ArrayList<>();
    private List<String> evenVisitTimes = new ArrayList<>();//偶数时间
    private List<String> oddVisitTimes = new ArrayList<>(); //奇数时间

    private List<String> firstHalfSlots = new ArrayList<>();

    /**
     * The visit schedule rebuilt at save time in the server's interleaved order. It is serialized
     * with Gson for updateProfessorInfo and is also passed to the supplement screen from the
     * re-certify tip.
     */
    private List<String> visitSchedule = new ArrayList<>();      //医生个人信息门诊时间表
    private List<String>secondHalfSlots = new ArrayList<>(); //排列的个数 下午
    UserEntity userEntity;
    private int sex;
    /**
     * All three fixed files live in this folder. cameraFile receives camera captures, photoFile
     * receives the crop output, and galleryFile is handed to the gallery intent on Android 7.0 and
     * later.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files/";
    File cameraFile = new File(imageDir, "IMAGE_FILE_NAME.jpg");
    File photoFile = new File(imageDir, "PHOTO_FILE_NAME.jpg");
    File galleryFile = new File(imageDir, "IMAGE_GALLERY_NAME.jpg");
    private DataCache userStore;
    /**
     * Holds one flag per visit-grid cell, in the same order as timeSlots; true means the slot is
     * selected. loadUserDetail fills it, grid taps toggle it, and the save handler reads it.
     */
    private ArrayList<Boolean> slotChecked = new ArrayList<>();
    private Gson gson;
    /**
     * Collects the hospital phone numbers from the profile, appended with no separator between
     * them. For example, ["123", "456"] becomes "123456" in hospital_phone_et and hospitalPhone.
     */
    private StringBuilder phoneBuilder = new StringBuilder();
    /**
     * Comes from the launching intent's "workBackImg" extra. When it is non-empty,
     * updateProfessorInfo sends it as employeeCertify and qualificationBackImages as stomaCertify;
     * when it is empty, both are sent as "".
     */
    private ArrayList<String> workBackImages = new ArrayList<>();             //工牌返回的图片
    private ArrayList<String> qualificationBackImages = new ArrayList<>();    //资质认证返回的图片
    private List<String> phoneList = new ArrayList<>();
    /**
     * Starts as the server's icon and is replaced only when the handler receives an avatar upload
     * result (case 3). A save sent before that upload finishes therefore carries the previous URL.
     */
    private String iconUrl = "";
    /**
     * Records which target the shared picker popup serves: "1" for the avatar, "2" for work
     * pictures, "3" for qualification pictures. The popup's buttons and the permission callbacks
     * (15 and 16) read it to choose the request code.
     */
    private String pickType = "0";                                                   //1头像,2工牌,3资质认证
    /**
     * Guards against sending a second update while one is in flight. Each validated submit path
     * clears it, and updateProfessorInfo sets it back on a network error or a parsed response;
     * failed validation also sets it back.
     */
    private boolean canSubmit = true;

    /**
     * Starts at 0, a value that none of the routing branches in checkContent or the certificate
     * click handlers match. Saving and certifying therefore do nothing until loadUserDetail stores
     * the server status.
     */
    private int certifyStatus = 0;      //-1未验证  1审核中 2已验证 3不通过
    private int employeeCertifyStatus = -1;  //-1未认证 1审核中 2审核通过 3未通过
    private int stomaCertifyStatus = -1;     //   -1未认证 1审核中 2审核通过 3未通过
    private PopupWindow permissionTipPopup;
    /**
     * Holds the hospital name as loaded. The submit paths compare against it to decide whether to
     * send hospitalName as "" (unchanged) or as the new name, and the certificate screens receive
     * the result of this comparison as "change".
     */
    private String originalHospital = "";     //最初始的医院名称
    private String trueName = "";
    private String hospitalName = "";
    private String clinic = "";
    private String intro = "";
    private String hospitalAddress = "";
    private String hospitalPhone = "";
    private String fromType = "";
    private String displayName = "";
    private String userLabel = "";
    private String userInfoOne = "";
    private String userInfoTwo = "";
    private String city = "";
    private String fileName = "";
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three fields receive the temporary OSS credentials returned by getOssAssumeRole just
     * before each upload. They are overwritten on every call to uploadImage.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";//必须先申请securityToken, 然后构造callback;

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * Adapter changes and iconUrl updates therefore run on the main thread, whatever thread the
     * OSS upload listener reports from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message code comes from uploadImage's listener. Code 1 adds a work picture URL,
            // 2 adds a qualification picture URL, 3 replaces the avatar URL, and 4 reports a
            // failed upload.
            switch (msg.what) {
                case 1:
                    Map map;
                    map = new HashMap<>();
                    map.put("img", msg.obj.toString());
                    workImages.add(map);
                    workAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Map map1;
                    map1 = new HashMap<>();
                    map1.put("img", msg.obj.toString());
                    qualificationImages.add(map1);
                    qualificationAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    iconUrl = msg.obj.toString();
                    break;
                case 4:
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("上传图片失败");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding must come before initViews, because initViews and the network callbacks use the
        // bound views straight away.
        ButterKnife.bind(this);
        userStore = DataCache.getInstance(this);
        // The cached UserEntity is read once here. refreshUserInfo later writes new values into
        // this same object and stores it back under the same key.
        userEntity = (UserEntity) userStore.getAsObject("userEntity");
        gson = new Gson();
        initViews();
    }

    //初始化数据
    private void initViews() {
        title_tv.setText("个人信息");
        Intent intent = getIntent();
        // Either extra may be absent, and both are passed on unchanged to updateProfessorInfo
        // through the submit paths.
        workBackImages = intent.getStringArrayListExtra("workBackImg");
        qualificationBackImages = intent.getStringArrayListExtra("qulificationBackImg");
        fromType = intent.getStringExtra("fromtype");
        // A fromtype of "1" labels the button as a plain save; any other value labels it as a
        // certification submit. The click handling is the same in both cases.
        if (fromType.equals("1")) {
            save_tv.setText("保存");
        } else {
            save_tv.setText("提交认证");
        }
        // The text fields start non-focusable, so a tap reaches onClick. Each tap then checks the
        // review status and calls focusEditText to make the field editable.
        name_et.setFocusable(false);
        hospital_et.setFocusable(false);
        introduce_et.setFocusable(false);
        clinic_et.setFocusable(false);
        loadUserDetail();
        photoAdapter = new DiagnoseGridAdapter2(timeSlots, this);
        gridview.setAdapter(photoAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped slot's selection and passes the whole flag list to the adapter.
                // The change stays local until the save handler encodes slotChecked into
                // visitSchedule.
                if (slotChecked.get(position)) {
                    slotChecked.set(position, false);
                } else {
                    slotChecked.set(position, true);
                }
                photoAdapter.setSelectedStates(slotChecked);
                photoAdapter.notifyDataSetChanged();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        work_recy.setLayoutManager(layoutManager);
        workAdapter = new WorkPicAdapter(this, workImages);
        work_recy.setAdapter(workAdapter);
        workAdapter.setItemClickListener(new WorkPicAdapter.WorkPicClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Request code 5 is answered in onRequestPermissionsResult, which opens the
                // picture picker for request 1 directly instead of showing the popup.
                if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                } else {
                    // A position equal to the list size is the cell after the last picture.
                    // Tapping it, or any cell when the list is empty, opens the camera/gallery
                    // popup for work pictures; tapping a picture opens the large-image preview
                    // instead.
                    if (workImages.size() == 0 || pos == workImages.size()) {
                        pickType = "2";
                        showAvatarPopup();
                    } else {
                        Intent intent = new Intent();
                        // The preview receives the whole list and, when it returns with RESULT_OK
                        // under request 3, hands back a list that replaces workImages.
                        intent.putExtra("path", workImages);
                        intent.setClass(PersonalInfoActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 3);
                    }
                }
            }
        });
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        layoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        qualification_recy.setLayoutManager(layoutManager1);
        qualificationAdapter = new QualificationPicAdapter(this, qualificationImages);
        qualification_recy.setAdapter(qualificationAdapter);
        qualificationAdapter.setOnItemClickListener(new QualificationPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            6);
                } else {
                    // This works the same way as the work picture grid, with pickType "3",
                    // permission code 6 and preview request 7.
                    if (qualificationImages.size() == 0 || pos == qualificationImages.size()) {
                        pickType = "3";
                        showAvatarPopup();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("path", qualificationImages);
                        intent.setClass(PersonalInfoActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            }
        });
    }

    private void loadUserDetail() {
        // Fetches the profile once, when the screen is created. On code 200 it fills the views,
        // the member strings compared at submit time, the three status values and the picture and
        // visit-slot lists. Any other code shows the server message. A network error shows
        // nothing, and a JSON error is only printed.
        OkHttpUtils.get().tag(PersonalInfoActivity.this).url("https://prod.m.service.example/app/user/detailInfo").build().execute(new StringCallback() {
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
                    String resultCode = JsonUtils.getInt(jsonobject, "code") + "";
                    String message = JsonUtils.getString(jsonobject, "message");
                    if (resultCode.equals("200")) {
                        Log.e("app--personalinfo", response.toString());
                        JSONObject data = JsonUtils.getJSONObject(jsonobject, "data");
                        // Only timeSlots and slotChecked are cleared here. The picture lists and
                        // the visit-time lists are appended to.
                        timeSlots.clear();
                        slotChecked.clear();
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.userimgpreloadsix)
                                .transform(new CircleTransform(PersonalInfoActivity.this))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // An empty icon shows the bundled default picture. Otherwise Glide loads
                        // the avatar, but only while the activity is not finishing and only when
                        // this callback runs on the main thread.
                        if (data.getJSONObject("professorInfo").getString("icon").equals("")) {
                            user_img.setImageResource(R.mipmap.toux);
                        } else {
                            if (PersonalInfoActivity.this != null && !isFinishing()) {
                                if (Util.isOnMainThread()) {
                                    // Icons hosted on the WeChat or QQ avatar domains are loaded
                                    // unchanged. Every other icon gets an OSS image-processing
                                    // style query appended, so a server-stored avatar is fetched
                                    // through that style.
                                    if (data.getJSONObject("professorInfo").getString("icon").contains("http://thirdwx.qlogo.cn") || data.getJSONObject("professorInfo").getString("icon").contains("http://thirdqq.qlogo.cn")) {
                                        Glide.with(PersonalInfoActivity.this).load(data.getJSONObject("professorInfo").getString("icon")).apply(options).into(user_img);
                                    } else {
                                        Glide.with(PersonalInfoActivity.this).load(data.getJSONObject("professorInfo").getString("icon") + "?x-oss-process=style/width_100").apply(options).into(user_img);
                                    }
                                }
                            }
                        }
                        if (data.getJSONObject("professorInfo").getJSONArray("hospitalPhones").length() > 0) {
                            for (int i = 0; i < data.getJSONObject("professorInfo").getJSONArray("hospitalPhones").length(); i++) {
                                phoneBuilder.append(data.getJSONObject("professorInfo").getJSONArray("hospitalPhones").get(i));
                            }
                        }
                        hospital_phone_et.setText(phoneBuilder);
                        iconUrl = data.getJSONObject("professorInfo").getString("icon");
                        trueName = data.getJSONObject("professorInfo").getString("trueName");
                        hospitalName = data.getJSONObject("professorInfo").getString("hospitalName");
                        clinic = data.getJSONObject("professorInfo").getString("clinic");
                        // Maps the title name to code 1 to 5, which is its index in jobTitles plus
                        // one. An unknown name leaves jobTitleCode as it was, empty on first load.
                        if (data.getJSONObject("professorInfo").getString("jobTitleName").equals("主任护师")) {
                            jobTitleCode = "1";
                        } else if (data.getJSONObject("professorInfo").getString("jobTitleName").equals("副主任护师")) {
                            jobTitleCode = "2";
                        } else if (data.getJSONObject("professorInfo").getString("jobTitleName").equals("主管护师")) {
                            jobTitleCode = "3";
                        } else if (data.getJSONObject("professorInfo").getString("jobTitleName").equals("护师")) {
                            jobTitleCode = "4";
                        } else if (data.getJSONObject("professorInfo").getString("jobTitleName").equals("护士")) {
                            jobTitleCode = "5";
                        }
                        hospitalAddress = data.getJSONObject("professorInfo").getString("hospitalAddr");
                        // hospitalPhone takes the concatenated builder text, the same value shown
                        // in hospital_phone_et.
                        hospitalPhone = phoneBuilder.toString();
                        intro = data.getJSONObject("professorInfo").getString("intro");
                        jobtitle_tv.setText(data.getJSONObject("professorInfo").getString("jobTitleName"));
                        name_et.setText(data.getJSONObject("professorInfo").getString("trueName"));
                        originalHospital = data.getJSONObject("professorInfo").getString("hospitalName");
                        hospital_et.setText(data.getJSONObject("professorInfo").getString("hospitalName"));
                        clinic_et.setText(data.getJSONObject("professorInfo").getString("clinic"));
                        introduce_et.setText(data.getJSONObject("professorInfo").getString("intro"));
                        // These three values drive all later routing. certifyStatus picks the
                        // checkContent branch, employeeCertifyStatus equal to 1 locks the name,
                        // hospital, clinic, job title and avatar taps, and the stoma status steers
                        // stoma_qua_tv.
                        certifyStatus = data.getJSONObject("professorInfo").getInt("status");           //护师执照认证状态
                        employeeCertifyStatus = data.getJSONObject("professorInfo").getInt("employeeCertifyStatus");   //员工认定
                        stomaCertifyStatus = data.getJSONObject("professorInfo").getInt("stomaCertifyStatus");     //造口资质认定
                        // Statuses -1, 1 and 2 get text and colour here. Status 3 has no branch,
                        // so the label keeps whatever the layout set.
                        if (employeeCertifyStatus == -1) {
                            qualification_tv.setText("未认证");
                            qualification_tv.setTextColor(getResources().getColor(R.color.lightred));
                        } else if (employeeCertifyStatus == 1) {
                            qualification_tv.setText("审核中");
                            qualification_tv.setTextColor(getResources().getColor(R.color.greytext));
                        } else if (employeeCertifyStatus == 2) {
                            qualification_tv.setText("已认证");
                            qualification_tv.setTextColor(getResources().getColor(R.color.greytext));
                        }
                        if (stomaCertifyStatus == -1) {
                            stoma_qua_tv.setText("未认证");
                            stoma_qua_tv.setTextColor(getResources().getColor(R.color.lightred));
                        } else if (stomaCertifyStatus == 1) {
                            stoma_qua_tv.setText("审核中");
                            stoma_qua_tv.setTextColor(getResources().getColor(R.color.greytext));
                        } else if (stomaCertifyStatus == 2) {
                            stoma_qua_tv.setText("已认证");
                            stoma_qua_tv.setTextColor(getResources().getColor(R.color.greytext));
                        }
                        address_et.setText(data.getJSONObject("professorInfo").getString("hospitalAddr"));
                        // Each certificate URL becomes an {"img": url} map appended to workImages,
                        // the same shape the upload handler adds.
                        if (data.getJSONObject("professorInfo").getJSONArray("employeeCertifies").length() > 0) {
                            for (int i = 0; i < data.getJSONObject("professorInfo").getJSONArray("employeeCertifies").length(); i++) {
                                Map map = new HashMap<>();
                                map.put("img", data.getJSONObject("professorInfo").getJSONArray("employeeCertifies").get(i));
                                workImages.add(map);
                            }
                        }
                        workAdapter.notifyDataSetChanged();
                        // Existing stoma certificates fill qualificationImages, collapse
                        // qualification_ll and set the toggle to false. The next tap on select_img
                        // then switches the icon to unselect and keeps the section hidden.
                        if (data.getJSONObject("professorInfo").getJSONArray("stomaCertifies").length() > 0) {
                            select_img.setImageResource(R.mipmap.selectblack);
                            qualification_ll.setVisibility(View.GONE);
                            qualificationVisible = false;
                            for (int i = 0; i < data.getJSONObject("professorInfo").getJSONArray("stomaCertifies").length(); i++) {
                                Map map = new HashMap<>();
                                map.put("img", data.getJSONObject("professorInfo").getJSONArray("stomaCertifies").get(i));
                                qualificationImages.add(map);
                            }
                        }
                        qualificationAdapter.notifyDataSetChanged();
                        // When the server sends no visit times, this whole block is skipped and
                        // timeSlots and slotChecked stay empty.
                        if (data.getJSONObject("professorInfo").getJSONArray("visitTimes").length() > 0) {
                            for (int i = 0; i < data.getJSONObject("professorInfo").getJSONArray("visitTimes").length(); i++) {
                                if (i % 2 == 0) {
                                    evenVisitTimes.add(i / 2, data.getJSONObject("professorInfo").getJSONArray("visitTimes").get(i).toString());
                                } else {
                                    oddVisitTimes.add((i - 1) / 2, data.getJSONObject("professorInfo").getJSONArray("visitTimes").get(i).toString());
                                }
                            }
                            visitTimes.addAll(evenVisitTimes);
                            visitTimes.addAll(oddVisitTimes);
                            // A slot counts as selected when its value is "0"; any other value is
                            // the slot's unselected number. For example, the reordered list
                            // ["0","3","0",…] gives flags [true,false,true,…].
                            for (int i = 0; i < visitTimes.size(); i++) {
                                if (visitTimes.get(i).equals("0")) {
                                    slotChecked.add(i, true);
                                } else {
                                    slotChecked.add(i, false);
                                }
                            }
                            // fillVisitSlots copies the reordered values into timeSlots one to
                            // one, so grid cell i shows visitTimes[i].
                            if (visitTimes.size() > 0) {
                                fillVisitSlots(visitTimes);
                            } else {
                                fillDefaultSlots();
                            }

                        }
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Posts every profile field as form parameters. visitTimes, the certificate lists and
     * hospitalPhone arrive already serialized to JSON strings, while callers pass "" for
     * certificates or hospital to leave them unsent. On code 200 it continues with
     * refreshUserInfo; otherwise it shows the server message.
     */
    private void updateProfessorInfo(String trueName, String visitSchedule, String clinic, String jobtitleCode, String worktag, String qualificationtag, String hospitalName, String intro, String workplace, String hospitalphone, String icon) {
        OkHttpUtils.post().tag(PersonalInfoActivity.this).url("https://prod.m.service.example/app/user/updateProfessorInfo")
                .addParams("trueName", trueName)
                .addParams("visitTimes", visitSchedule)
                .addParams("clinic", clinic)
                .addParams("jobTitle", jobtitleCode)
                .addParams("employeeCertify", worktag)
                .addParams("stomaCertify", qualificationtag)
                .addParams("hospitalName", hospitalName)
                .addParams("intro", intro)
                .addParams("hospitalAddr", workplace)
                .addParams("hospitalPhone", hospitalphone)
                .addParams("icon", icon)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure re-enables submission without any message, so the user can
                // tap save again.
                canSubmit = true;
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
                    String resultCode = JsonUtils.getInt(jsonobject, "code") + "";
                    String message = JsonUtils.getString(jsonobject, "message");
                    if (resultCode.equals("200")) {
                        refreshUserInfo();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // This re-enables submission after any parsed response. A JSONException skips
                    // this line, and canSubmit then stays false.
                    canSubmit = true;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Sends the concatenated profile text to the antispam endpoint. Only a 200 code with data true
     * continues to a submit path, chosen by certifyStatus; any other answer shows the
     * text_check_tip string.
     */
    private void checkContent(String content) {
        OkHttpUtils.get().tag(PersonalInfoActivity.this).url("https://prod.m.service.example/app/common/antispam")
                .addParams("content", content)
                .build().execute(new StringCallback() {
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
                    String resultCode = JsonUtils.getInt(jsonobject, "code") + "";
                    String message = JsonUtils.getString(jsonobject, "message");
                    if (resultCode.equals("200")) {
                        if (JsonUtils.getBoolean(jsonobject, "data")) {
                            Log.e("app--doctorinfo", "文本校验成功");
                            // For statuses -1 and 3, the four required fields are checked before
                            // submitting. An unchanged hospital is sent as "" and a changed one as
                            // its new name. The certificate lists are sent only when
                            // workBackImages is non-empty.
                            if (certifyStatus == -1 || certifyStatus == 3) {
                                if (canSubmit) {
                                    canSubmit = false;
                                    // Name, clinic, job title code and hospital must all be
                                    // non-empty. jobTitleCode stays empty unless the save handler
                                    // or loadUserDetail has set it.
                                    if (!trueName.equals("") && !clinic.equals("") && !jobTitleCode.equals("") && !hospitalName.equals("")) {
                                        // hospitalName was read from hospital_et by the save
                                        // handler, so this compares the edited text with the name
                                        // loaded from the server.
                                        if (hospitalName.equals(originalHospital)) {
                                            if (workBackImages.size() > 0) {
                                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                            } else {
                                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                            }
                                        } else {
                                            if (workBackImages.size() > 0) {
                                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                            } else {
                                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                            }
                                        }
                                    } else {
                                        canSubmit = true;
                                        ToastUtil.getInstance(getApplicationContext()).show("姓名、职称、医院、门诊不能为空");
                                    }
                                }
                            } else if (certifyStatus == 1) {
                                // While certification is under review (status 1), the update goes
                                // out with empty certificates and an empty hospital. This branch
                                // skips both the canSubmit guard and the required-field check.
                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                            } else if (certifyStatus == 2) {
                                // For a verified profile (status 2), an unchanged hospital submits
                                // like the other paths. A changed hospital instead asks through
                                // the tip popup whether to upload new certificates.
                                if (originalHospital.equals(hospital_et.getText().toString())) {
                                    if (canSubmit) {
                                        canSubmit = false;
                                        if (!trueName.equals("") && !clinic.equals("") && !jobTitleCode.equals("") && !hospitalName.equals("")) {
                                            if (hospitalName.equals(originalHospital)) {
                                                if (workBackImages.size() > 0) {
                                                    updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                                } else {
                                                    updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                                }
                                            } else {
                                                if (workBackImages.size() > 0) {
                                                    updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                                } else {
                                                    updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                                                }
                                            }
                                        } else {
                                            canSubmit = true;
                                            ToastUtil.getInstance(getApplicationContext()).show("姓名、职称、医院、门诊不能为空");
                                        }
                                    }
                                } else {
                                    showCertifyTipPopup();
                                    // showCertifyTipPopup assigns its new window to jobTitlePopup,
                                    // so this line shows the re-certify tip and not the job title
                                    // list.
                                    jobTitlePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                }
                            }
                        } else {
                            // An antispam rejection and a non-200 code show the same tip, and the
                            // server's own message is not displayed.
                            ToastUtil.getInstance(PersonalInfoActivity.this).show(getResources().getString(R.string.text_check_tip));
                        }
                    } else {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show(getResources().getString(R.string.text_check_tip));
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    /**
     * The field must become focusable, including in touch mode, before requestFocus. Otherwise the
     * focus request fails and showSoftInput has no focused view to attach the keyboard to.
     */
    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @OnClick({R.id.back_img, R.id.user_img, R.id.job_img, R.id.stoma_qua_tv, R.id.save_tv, R.id.hospital_et, R.id.clinic_et, R.id.name_et, R.id.introduce_et, R.id.select_img, R.id.qualification_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            // While employee certification is under review (status 1), name, hospital, clinic, job
            // title and avatar edits are refused with a toast. The introduction field stays
            // editable.
            case R.id.name_et:
                if (employeeCertifyStatus == 1) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                } else {
                    focusEditText(name_et);
                }
                break;
            case R.id.hospital_et:
                if (employeeCertifyStatus == 1) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                } else {
                    focusEditText(hospital_et);
                }
                break;
            case R.id.introduce_et:
                focusEditText(introduce_et);
                break;
            case R.id.clinic_et:
                if (employeeCertifyStatus == 1) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                } else {
                    focusEditText(clinic_et);
                }
                break;
            case R.id.job_img:
                if (employeeCertifyStatus == 1) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                } else {
                    showJobTitlePopup();
                    jobTitlePopup.showAtLocation(job_img, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.user_img:
                // Any open keyboard is hidden first so it does not cover the picker popup at the
                // bottom of the screen.
                if (isKeyboardShown()) {
                    hideKeyboard();
                }
                if (employeeCertifyStatus == 1) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                } else {
                    pickType = "1";
                    showAvatarPopup();
                }
                break;
            case R.id.qualification_tv: {
                // Both certificate entries first refresh hospitalName and phoneList from the
                // fields, because openSupplementCertificate passes those members on. The other
                // members keep their last saved or loaded values.
                hospitalName = hospital_et.getText().toString();
                Boolean hospitalChanged = !hospitalName.equals(originalHospital);
                phoneList.clear();
                phoneList.add(hospital_phone_et.getText().toString());
                // The certificate type passed on depends on certifyStatus. An unverified profile
                // (-1) always gets "1". A verified one (2) gets "2" unless employee review is
                // pending. Status 3 gets "2" only while stoma review is pending. Status 1 opens
                // nothing.
                if (certifyStatus == -1) {
                    openSupplementCertificate("1", visitTimes, "1", hospitalChanged);
                } else if (certifyStatus == 1) {
                    if (employeeCertifyStatus == 1) {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                    }
                } else if (certifyStatus == 2) {
                    if (employeeCertifyStatus == 1) {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                    } else {
                        openSupplementCertificate("2", visitTimes, "1", hospitalChanged);
                    }
                } else if (certifyStatus == 3) {
                    if (stomaCertifyStatus == 1) {
                        openSupplementCertificate("2", visitTimes, "1", hospitalChanged);
                    } else {
                        openSupplementCertificate("1", visitTimes, "1", hospitalChanged);
                    }
                }
                break;
            }
            case R.id.stoma_qua_tv: {
                hospitalName = hospital_et.getText().toString();
                Boolean hospitalChanged = !hospitalName.equals(originalHospital);
                phoneList.clear();
                phoneList.add(hospital_phone_et.getText().toString());
                // The stoma entry opens type "3" when the basic status is 1 or 2 and stoma
                // certification is unsent, or, for status 2, already approved. A pending stoma
                // review shows the review toast. Statuses -1 and 3 fall back to type "1".
                if (certifyStatus == -1) {
                    openSupplementCertificate("1", visitTimes, "1", hospitalChanged);
                } else if (certifyStatus == 1) {
                    if (stomaCertifyStatus == -1) {
                        openSupplementCertificate("3", visitTimes, "1", hospitalChanged);
                    } else if (stomaCertifyStatus == 1) {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                    }
                } else if (certifyStatus == 2) {
                    if (stomaCertifyStatus == -1 || stomaCertifyStatus == 2) {
                        openSupplementCertificate("3", visitTimes, "1", hospitalChanged);
                    } else if (stomaCertifyStatus == 1) {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                    }
                } else if (certifyStatus == 3) {
                    if (stomaCertifyStatus == 1) {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("审核期间无法操作");
                    } else {
                        openSupplementCertificate("1", visitTimes, "1", hospitalChanged);
                    }
                }
                break;
            }
            case R.id.select_img:
                // A true flag shows the section and marks the checkbox, then clears the flag. A
                // false flag hides the section and sets the flag again.
                if (qualificationVisible) {
                    select_img.setImageResource(R.mipmap.selectblack);
                    qualification_ll.setVisibility(View.VISIBLE);
                    qualificationVisible = false;
                } else {
                    select_img.setImageResource(R.mipmap.unselect);
                    qualification_ll.setVisibility(View.GONE);
                    qualificationVisible = true;
                }
                break;
            case R.id.save_tv:
                //更新个人信息-护师
                //把ArrayList<Boolean>转成ArrayList<String>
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
                }
                trueName = name_et.getText().toString();
                hospitalName = hospital_et.getText().toString();
                clinic = clinic_et.getText().toString();
                intro = introduce_et.getText().toString();
                hospitalAddress = address_et.getText().toString();
                phoneList.clear();
                hospitalPhone = hospital_phone_et.getText().toString();
                phoneList.add(hospitalPhone);
                secondHalfSlots.clear();
                firstHalfSlots.clear();
                visitSchedule.clear();
                //选中记为"0"，否则前7个记奇数编号，其余记偶数编号
                for (int i = 0; i < slotChecked.size(); i++) {
                    // Each unselected slot is numbered by its position in the server order. The
                    // first seven cells map to odd numbers (i*2+1, so cell 0 becomes "1" and cell
                    // 6 becomes "13"). Cells 7 to 13 map to even numbers (i*2-12, so cell 7
                    // becomes "2" and cell 13 becomes "14").
                    if (i < 7) {
                        if (slotChecked.get(i)) {
                            firstHalfSlots.add("0");
                        } else {
                            firstHalfSlots.add((i * 2 + 1) + "");
                        }
                    } else {
                        if (slotChecked.get(i)) {
                            secondHalfSlots.add("0");
                        } else {
                            secondHalfSlots.add((i * 2 - 12) + "");
                        }
                    }
                }
                // Interleaving the two halves restores the server order. With nothing selected,
                // the schedule is ["1","2",…,"14"], and each selected cell puts "0" in its place.
                // Each half must hold seven entries, so fourteen flags are needed.
                for (int i = 0; i < 7; i++) {
                    visitSchedule.add(firstHalfSlots.get(i));
                    visitSchedule.add(secondHalfSlots.get(i));
                }
                // Only the name is checked here. The remaining required fields are checked inside
                // checkContent's submit paths, after the server text check.
                if (trueName.equals("")) {
                    ToastUtil.getInstance(PersonalInfoActivity.this).show("姓名不能为空");
                } else {
                    checkContent(trueName + hospitalName + clinic + hospitalAddress + intro);
                }
                break;
            default:
                break;
        }
    }


    //打开认证补充页面
    private void openSupplementCertificate(String type, List<String> visittime, String upload, boolean change) {
        // Passes the current member values, not the live field text, to the supplement screen. The
        // visit list goes as JSON, and the statuses and change flag go as strings such as "-1" or
        // "true". The screen is started without a result, so nothing here reacts when it closes.
        Intent intentpc = new Intent(PersonalInfoActivity.this, DoctorSupplementCertificateActivity.class);
        intentpc.putExtra("type", type);
        intentpc.putExtra("upload", upload);
        intentpc.putExtra("icon", iconUrl);
        intentpc.putExtra("name", trueName);
        intentpc.putExtra("hospitalname", hospitalName);
        intentpc.putExtra("clinic", clinic);
        intentpc.putExtra("jobtitle", jobTitleCode);
        intentpc.putExtra("address", hospitalAddress);
        // The cast relies on phoneList being an ArrayList, which is Serializable. The supplement
        // screen receives a copy of it.
        intentpc.putExtra("phonelist", (Serializable) phoneList);
        intentpc.putExtra("intro", intro);
        intentpc.putExtra("visittable", gson.toJson(visittime));
        intentpc.putExtra("employeeCertifyStatus", employeeCertifyStatus + "");//员工认证 -1 1 2
        intentpc.putExtra("change", change + "");
        startActivity(intentpc);
    }

    //刷新userinfo
    private void refreshUserInfo(){
        // Runs after a successful update. It re-reads the account, rebuilds the cached UserEntity,
        // notifies EventBus subscribers with LabelHolder("1"), and opens MainActivity with extra
        // id 5. This activity is not finished here.
        OkHttpUtils.get().tag(PersonalInfoActivity.this).url("https://prod.m.service.example/app/user/info").build().execute(new StringCallback() {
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
                    String resultCode = JsonUtils.getInt(jsonobject, "code") + "";
                    String message = JsonUtils.getString(jsonobject, "message");
                    if (resultCode.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(jsonobject, "data");
                        // The display fields depend on userType. Type 2 uses the professional
                        // fields. Types 1 and 3 use nickname, level and stoma fields. Type 4 maps
                        // "type" 1 to 3 onto a fixed label and leaves userInfoOne unchanged for
                        // any other value.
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
                            String type = data.get("type").toString();
                            if (type.equals("1")) {
                                userInfoOne = "造口用品厂商";
                            } else if (type.equals("2")) {
                                userInfoOne = "造口服务志愿者";
                            } else if (type.equals("3")) {
                                userInfoOne = "社会其他人士";
                            }
                        }
                        // These four fields are optional in the response. A missing key stores 0
                        // or "" instead of throwing from getInt or getString.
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
                        userEntity.setUserType(data.getInt("userType"));
                        userEntity.setUserId(data.getInt("userId"));
                        userEntity.setUserImg(data.getString("icon"));
                        userEntity.setUserName(displayName);
                        userEntity.setUserLabel(userLabel);
                        userEntity.setUserInfoOne(userInfoOne);
                        userEntity.setUserInfoTwo(userInfoTwo);
                        userEntity.setUserCity(city);
                        userEntity.setCityCode(cityCode);
                        userEntity.setProCode(provinceCode);
                        userEntity.setSex(sex);
                        userEntity.setImid(data.getString("imId"));
                        // The cache is written before the event is posted, so subscribers reading
                        // DataCache see the new values.
                        userStore.put("userEntity", userEntity);
                        EventBus.getDefault().post(new LabelHolder("1"));
                        Intent intent = new Intent();
                        intent.setClass(PersonalInfoActivity.this, MainActivity.class);
                        intent.putExtra("id", 5);
                        startActivity(intent);
                        ToastUtil.getInstance(PersonalInfoActivity.this).show("保存成功");
                    } else {
                        ToastUtil.getInstance(PersonalInfoActivity.this).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    //拍照或从相册选择图片的弹窗
    private void showAvatarPopup() {
        // Builds a new bottom popup on every call. Its camera and gallery buttons check their
        // permission, then pick a request code from pickType. Without the permission they request
        // code 15 or 16, and onRequestPermissionsResult repeats the same launch once the user
        // grants it.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_popupwindow, null);
        TextView camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        avatarPopup = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        avatarPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        avatarPopup.setOutsideTouchable(true);//popupwindow设置为点击外部返回
        // The popup is anchored to a freshly inflated, unattached copy of the layout. Only its
        // window token matters for showAtLocation.
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_personal_info, null);
        avatarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The window is dimmed while the popup is open, and the dismiss listener restores full
        // opacity, whichever button or outside tap closes it.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;//设置半透明
        getWindow().setAttributes(params);//将背景颜色变灰，半透明
        avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            15);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(PersonalInfoActivity.this,
                                        "com.example.administrator.weihu.fileprovider",
                                        cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {//7.0以下
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    // Request 104 crops the capture into an avatar. Requests 105 and 106 upload
                    // cameraFile directly as a work or qualification picture.
                    if (pickType.equals("1")) {
                        startActivityForResult(intent, 104);     //拍摄头像
                    } else if (pickType.equals("2")) {     //工牌
                        startActivityForResult(intent, 105);
                    } else if (pickType.equals("3")) {
                        startActivityForResult(intent, 106);
                    }
                    avatarPopup.dismiss();
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            16);
                } else {
                    // The avatar goes through the system gallery, using request 101 on Android 7.0
                    // and later and 100 before, and is cropped afterwards. Work and qualification
                    // pictures go through SelectTupianActivity instead, which can return several
                    // paths.
                    if (pickType.equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(PersonalInfoActivity.this,
                                            "com.example.administrator.weihu.fileprovider",
                                            galleryFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(intent, 101);
                        } else {
                            startActivityForResult(intent, 100);
                        }
                    } else if (pickType.equals("2")) {//工牌
                        Intent intent_workpic = new Intent(PersonalInfoActivity.this, SelectTupianActivity.class);
                        startActivityForResult(intent_workpic, 1);
                    } else if (pickType.equals("3")) {//资质
                        Intent intent_qualificationpic = new Intent(PersonalInfoActivity.this, SelectTupianActivity.class);
                        startActivityForResult(intent_qualificationpic, 2);
                    }
                    avatarPopup.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPopup.dismiss();
            }
        });
    }

    /**
     * Inflates a full-screen focusable list of the five titles and rebuilds its adapter on every
     * call. A tap sets jobtitle_tv and the hospital/tip labels and hides the stoma layout; the
     * save handler later turns the shown text into jobTitleCode.
     */
    private void showJobTitlePopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.jobtitle_type_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        jobTitlePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        jobTitlePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        jobTitlePopup.setOutsideTouchable(true);
        jobTitlePopup.setFocusable(true);
        jobTitlePopup.setAnimationStyle(R.style.anim_popup);
        ListView jobTitlelist = (ListView) view.findViewById(R.id.listview);
        // The list is cleared before filling, because fillJobTitleList appends; reopening the
        // popup would otherwise show the titles twice.
        jobTitleList.clear();
        fillJobTitleList();
        jobTitleAdapter = new JobTitleTypeAdapter(jobTitleList, this);
        jobTitlelist.setAdapter(jobTitleAdapter);
        jobTitlelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "护士" switches the hospital label and the upload tip to the school and
                // student-licence texts. It also collapses the qualification section and resets
                // its toggle. Other titles restore the hospital texts only.
                if (position == 4) {   //护士
                    jobTitleAdapter.setSelectedPosition(position);
                    jobTitleAdapter.notifyDataSetChanged();
                    jobtitle_tv.setText(jobTitles[position]);
                    hospital.setText(getResources().getString(R.string.yourschool));
                    work_tip.setText(getResources().getString(R.string.pleaseuploadyourstudentlicense));
                    stomadoctor_re.setVisibility(View.GONE);
                    if (!qualificationVisible) {
                        qualification_ll.setVisibility(View.GONE);
                    }
                    qualificationVisible = true;
                    select_img.setImageResource(R.mipmap.unselect);
                    jobTitlePopup.dismiss();
                } else {
                    jobTitleAdapter.setSelectedPosition(position);
                    jobTitleAdapter.notifyDataSetChanged();
                    jobtitle_tv.setText(jobTitles[position]);
                    hospital.setText(getResources().getString(R.string.yourhospital));
                    work_tip.setText(getResources().getString(R.string.pleaseuploadworkdocument));
                    stomadoctor_re.setVisibility(View.GONE);
                    jobTitlePopup.dismiss();
                }
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.re_bg);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobTitlePopup.dismiss();
            }
        });
    }

    /**
     * Appends one {"type": title} map per entry of jobTitles to the member list and returns that
     * same list.
     */
    private ArrayList<Map<String, Object>> fillJobTitleList() {
        for (int i = 0; i < jobTitles.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", jobTitles[i]);
            jobTitleList.add(map);
        }
        return jobTitleList;
    }

    /**
     * @param type 1 工牌 2 资质认证 3 头像
     */
    private void uploadImage(final String objectname, final String localpath, final String type) {
        // Fetches temporary credentials, builds an OssUploader for bucket "appbucket" and uploads
        // the file under "app/image/" plus the object name. The listener turns the outcome into a
        // handler message carrying the public URL. The final parameters let these callbacks use
        // the arguments after fileName is reused.
        OkHttpUtils.get().tag(PersonalInfoActivity.this)
                .url("https://prod.m.service.example/app/common/getOssAssumeRole").build().execute(new StringCallback() {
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
                    String resultCode = JsonUtils.getInt(jsonobject, "code") + "";
                    String message = JsonUtils.getString(jsonobject, "message");
                    if (resultCode.equals("200")) {
                        JSONObject object = JsonUtils.getJSONObject(jsonobject, "data");
                        accessKeyId = object.getString("accessKeyId");
                        accessKeySecret = object.getString("accessKeySecret");
                        securityToken = object.getString("securityToken");
                        // Initialization errors are swallowed, and the upload below is still
                        // attempted with the same uploader.
                        OssUploader ossUploader = new OssUploader(PersonalInfoActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "appbucket", securityToken);
                        try {
                            ossUploader.init();
                        } catch (Exception e) {
                        }
                        // If read permission is missing, the upload is not started. Code 71 only
                        // shows the permission tip on denial, so the picture must be chosen again
                        // after the user grants it.
                        if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PersonalInfoActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    71);
                        } else {
                            ossUploader.upload(PersonalInfoActivity.this, "app/image/" + objectname, localpath);
                        }
                        ossUploader.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double percent) {

                            }

                            @Override
                            public void onResult(Boolean success) {
                                // The public URL is built from the object name alone, so it
                                // matches the key given to upload above.
                                String imageUrl = "https://appbucket.oss.example/app/image/" + objectname;
                                if (success) {
                                    if (type.equals("1")) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = imageUrl;
                                        handler.sendMessage(msg);
                                    } else if (type.equals("2")) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = imageUrl;
                                        handler.sendMessage(msg);
                                    } else if (type.equals("3")) {
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = imageUrl;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 4;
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
     * Asks a verified user who changed hospitals whether to upload new certificates. The window is
     * stored in jobTitlePopup, replacing any job title popup.
     */
    private void showCertifyTipPopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.upload_certification_tip, null);
        jobTitlePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        jobTitlePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        jobTitlePopup.setOutsideTouchable(true);
        jobTitlePopup.setFocusable(true);
        TextView noupdate_tv = (TextView) view.findViewById(R.id.noupdate_tv);
        TextView update_tv = (TextView) view.findViewById(R.id.update_tv);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobTitlePopup.dismiss();
            }
        });
        // Choosing to update opens the supplement screen with upload "2" and change true, passing
        // the schedule already encoded by the save handler. It uses type "2" while stoma review is
        // pending and "1" otherwise.
        update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stomaCertifyStatus == 1) {
                    openSupplementCertificate("2", visitSchedule, "2", true);
                } else {
                    openSupplementCertificate("1", visitSchedule, "2", true);
                }
                jobTitlePopup.dismiss();
            }
        });
        // Declining submits the profile without new certificates, with the same canSubmit guard
        // and required-field check as checkContent's paths. The popup closes whether or not the
        // submit starts.
        noupdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    canSubmit = false;
                    if (!trueName.equals("") && !clinic.equals("") && !jobTitleCode.equals("") && !hospitalName.equals("")) {
                        if (hospitalName.equals(originalHospital)) {
                            if (workBackImages.size() > 0) {
                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                            } else {
                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", "", intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                            }
                        } else {
                            if (workBackImages.size() > 0) {
                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, gson.toJson(workBackImages), gson.toJson(qualificationBackImages), hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                            } else {
                                updateProfessorInfo(trueName, gson.toJson(visitSchedule), clinic, jobTitleCode, "", "", hospitalName, intro, hospitalAddress, gson.toJson(phoneList), iconUrl);
                            }
                        }
                    } else {
                        canSubmit = true;
                        ToastUtil.getInstance(getApplicationContext()).show("姓名、职称、医院、门诊不能为空");
                    }
                }
                jobTitlePopup.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1 and 2 carry the paths chosen in SelectTupianActivity. Each path starts its
        // own uploadImage call, so several uploads and credential requests can run at once, and
        // their URLs join the list in completion order.
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {     //工牌图片返回
                workPaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < workPaths.size(); i++) {
                    String path = workPaths.get(i);
                    // The object name is the last path segment behind a FileNameUtil prefix, so
                    // "/storage/emulated/0/DCIM/a.jpg" gives "<prefix>a.jpg", and two picks with
                    // the same file name get different object keys. uploadImage takes the name as
                    // a final parameter, so overwriting fileName on the next loop does not affect
                    // earlier uploads.
                    fileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadImage(fileName, path, "1");
                }
            }
        } else if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {     //资质认证图片返回
                qualificationPaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < qualificationPaths.size(); i++) {
                    String path = qualificationPaths.get(i);
                    fileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadImage(fileName, path, "2");
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            //工牌大图浏览后返回的图片
            workResultImages = (ArrayList) data.getSerializableExtra("msg");
            // The preview's returned list replaces the current pictures, which is how deletions
            // made there are kept. The extra is read without a null check on data.
            workImages.clear();
            workImages.addAll(workResultImages);
            workAdapter.notifyDataSetChanged();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            //资质大图浏览后返回的图片
            qualificationResultImages = (ArrayList) data.getSerializableExtra("msg");
            qualificationImages.clear();
            qualificationImages.addAll(qualificationResultImages);
            qualificationAdapter.notifyDataSetChanged();
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            /**
             * 相机拍摄头像返回后剪裁
             */
            if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
                // The camera wrote to cameraFile. On Android 7.0 and later the crop app gets a
                // FileProvider URI for it; earlier versions get the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                    cropImage(FileProvider.getUriForFile(this,
                            "com.example.administrator.weihu.fileprovider", cameraFile));
                } else {
                    cropImage(Uri.fromFile(cameraFile));
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                // On Android 7.0 and later, the gallery's URI is first resolved to a file path and
                // then wrapped in this app's FileProvider URI before cropping.
                cropImage(FileProvider.getUriForFile(this,
                        "com.example.administrator.weihu.fileprovider",
                        new File(FilePathResolver.getPath(this, data.getData()))));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                //剪裁后的头像
                //1.显示
                Uri avatarUri1 = FileProvider.getUriForFile(this,
                        "com.example.administrator.weihu.fileprovider", photoFile);
                //2.上传
                fileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(photoFile + "");
                FileUtils2.getFileSize(new File(photoFile + ""));
                // The crop output in photoFile is uploaded under the avatar object name. The
                // handler's case 3 then updates iconUrl when the upload finishes.
                uploadImage(fileName, photoFile.getPath(), "3");
                Bitmap bitmap1 = null;
                try {
                    // The preview decodes the cropped file through the content resolver. If
                    // decoding fails, the avatar view keeps its old picture, but the upload
                    // started above continues.
                    bitmap1 = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(avatarUri1));
                } catch (FileNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (bitmap1 == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Glide receives the bitmap as PNG bytes. PNG is lossless, so the quality value of
                // 100 has no effect.
                bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.userimgpreloadsix)
                        .transform(new CircleTransform(PersonalInfoActivity.this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (PersonalInfoActivity.this != null && !isFinishing()) {
                    if (Util.isOnMainThread()) {
                        Glide.with(PersonalInfoActivity.this)
                                .load(bytes).apply(options).into(user_img);
                    }
                }
            }
        } else if (requestCode == 105) {
            // Work and qualification captures are uploaded straight from cameraFile, without
            // cropping, under the fixed capture object name.
            if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {//拍摄的工牌图片
                fileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(cameraFile + "");
                FileUtils2.getFileSize(new File(cameraFile + ""));
                uploadImage(fileName, cameraFile.getPath(), "1");
            }
        } else if (requestCode == 106 && resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {//拍摄的资质认证图片
            fileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
            FileUtils2.readPictureDegree(cameraFile + "");
            FileUtils2.getFileSize(new File(cameraFile + ""));
            uploadImage(fileName, cameraFile.getPath(), "2");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 5 and 6 come from the picture grids. On grant they open the picker directly,
        // skipping the camera/gallery popup.
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, SelectTupianActivity.class);
                startActivityForResult(intent, 1);
            }
        } else {
            if (requestCode == 6) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SelectTupianActivity.class);
                    startActivityForResult(intent, 2);
                }
            } else if (requestCode == 15) {
                // Code 15 repeats the camera launch from the popup once permission is granted. A
                // denial shows the settings tip for the camera.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(this,
                                        "com.example.administrator.weihu.fileprovider",
                                        cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {//7.0以下
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    if (pickType.equals("1")) {
                        startActivityForResult(intent, 104);     //拍摄头像
                    } else if (pickType.equals("2")) {     //工牌
                        startActivityForResult(intent, 105);
                    } else if (pickType.equals("3")) {
                        startActivityForResult(intent, 106);
                    }
                    avatarPopup.dismiss();
                } else {
                    showPermissionTip("相机");
                }
            } else if (requestCode == 16) {
                // Code 16 repeats the gallery or picker launch chosen by pickType. A denial shows
                // the storage settings tip.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pickType.equals("1")) {     //头像
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(PersonalInfoActivity.this,
                                            "com.example.administrator.weihu.fileprovider",
                                            galleryFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(intent, 101);
                        } else {
                            startActivityForResult(intent, 100);
                        }
                    } else if (pickType.equals("2")) {     //工牌
                        Intent intent_workpic = new Intent(this, SelectTupianActivity.class);
                        startActivityForResult(intent_workpic, 1);
                    } else if (pickType.equals("3")) {
                        Intent intent_qualificationpic = new Intent(this, SelectTupianActivity.class);
                        startActivityForResult(intent_qualificationpic, 2);
                    }
                    avatarPopup.dismiss();
                } else {
                    showPermissionTip("存储");
                }
            } else if (requestCode == 71 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("存储");
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a full-screen tip naming the denied permission. Its settings button opens this app's
     * system details page through the package URI built from packageName.
     */
    private void showPermissionTip(String permission) {
        inflater = LayoutInflater.from(PersonalInfoActivity.this);
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) view.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + permission + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });

        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageUri = Uri.parse("package:"+packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageUri);
                PersonalInfoActivity.this.startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });

    }


    /**
     * 裁剪图片
     */
    public void cropImage(Uri inputUri) {
        // Builds a crop intent that writes its result to photoFile. The result returns as request
        // 102, which reads that file rather than intent data. A null URI is only logged.
        if (inputUri == null) {
            Log.e("error", "The uri is not exist.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri imageUri = null;
            // Both branches write the output through a file URI. Before 7.0 on KitKat and later,
            // the input URI is also resolved to a real file path, because the crop app is given a
            // file URI instead of a content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                imageUri = Uri.fromFile(photoFile);
                intent.setDataAndType(inputUri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {//7.0以下
                imageUri = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String realPath = FilePathResolver.getPath(PersonalInfoActivity.this, inputUri);
                    intent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
                } else {
                    intent.setDataAndType(inputUri, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            // The crop is fixed to a 1:1 square with 250 by 250 output and saved as JPEG.
            intent.putExtra("crop", "true");//可裁剪
            intent.putExtra("aspectX", 1);//X方向上的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 250);//裁剪区的宽
            intent.putExtra("outputY", 250);
            // With return-data false, the cropped image is not put into the result intent as a
            // bitmap and must be read from photoFile.
            intent.putExtra("return-data", false);//是否将数据保留在Bitmap中返回
            intent.putExtra("noFaceDetection", false);//设置为true，表示取消人脸识别
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 102);//设置裁剪参数显示图片至ImageVie
        }
    }


    //判断 Keyboard 是否处于显示状态
    private boolean isKeyboardShown() {
        // Treats the gap between the decor view's bottom and the visible frame's bottom, minus the
        // navigation bar, as keyboard height. For example, 1920 − 1200 − 0 = 720 counts as shown,
        // while 1920 − 1794 − 126 = 0 counts as hidden.
        final int softKeyboardHeight;
        int height = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = height - r.bottom;
        int navigationBarHeight = getNavigationBarHeight();
        softKeyboardHeight = heightDiff - navigationBarHeight;
        if (softKeyboardHeight != 0) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Any exception is ignored.
        try {
            // Hides the keyboard using the decor view's window token, so no particular field needs
            // to have focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }


    /**
     * Compares the usable display height with the real display height. For example, 1920 real and
     * 1794 usable give 126. A real height no larger than the usable one gives 0.
     */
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back finishes the activity and reports the key as handled. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Appends one {"state": value} map per visit time to timeSlots, without clearing it, and
     * returns that same list.
     */
    private ArrayList<Map<String, Object>> fillVisitSlots(List<String> visitTimes) {
        for (int i = 0; i < visitTimes.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("state", visitTimes.get(i));
            timeSlots.add(map);
        }
        return timeSlots;
    }

    /**
     * Appends fourteen slots whose state is "0". It does not add matching entries to slotChecked.
     */
    private ArrayList<Map<String, Object>> fillDefaultSlots() {
        for (int i = 0; i < 14; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("state", "0");
            timeSlots.add(map);
        }
        return timeSlots;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending upload messages are dropped, so a result that arrives after destruction does not
        // touch the adapters or iconUrl.
        handler.removeCallbacksAndMessages(null);
        if (Util.isOnMainThread()) {
            try {
                // Glide requests for this activity are paused only from the main thread, and any
                // exception from Glide is ignored.
                Glide.with(this).pauseRequests();
            } catch (Exception e) {

            }
        }
    }
}
