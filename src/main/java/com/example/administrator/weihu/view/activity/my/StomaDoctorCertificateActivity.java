/*
 * Runs a stoma-care practitioner certification screen: the user picks a job title from a popup,
 * attaches certificate photos in a three-column grid, sets an avatar, and submits. Certificate
 * photos from the multi-select picker or the camera go through uploadImage, which fetches
 * temporary storage credentials and hands the file to OssUploader; a successful upload posts a
 * message to handler, which appends the remote URL to picData. Submit serializes every "img" value
 * in picData to a JSON array and posts it. Avatar images go through startCrop and are only
 * displayed. The shared pickType field decides which request code the picker dialog uses.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.LoadingDialog;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.adapter.CertificatePicAdapter;
import com.example.administrator.weihu.view.adapter.JobTitleTypeAdapter2;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.FilePathResolver;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 造口师认证
 */
public class StomaDoctorCertificateActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.editor_img)
    ImageView editor_img;
    @BindView(R.id.user_img)
    ImageView user_img;
    /**
     * Prompt text that the job-title popup switches between a student-license prompt for the last
     * title and a work-document prompt for the others.
     */
    @BindView(R.id.work_tip)
    TextView work_tip;
    @BindView(R.id.job_img)
    ImageView job_img;
    /**
     * Label switched with work_tip, between a school prompt for the last title and a hospital
     * prompt for the others.
     */
    @BindView(R.id.hospital)
    TextView hospital;
    //职称弹出框
    private PopupWindow jobPopup;
    /**
     * Rebuilt on every popup opening; it holds the highlighted row only for that popup instance.
     */
    private JobTitleTypeAdapter2 jobTypeAdapter;
    private LayoutInflater inflater;
    @BindView(R.id.jobtitle_tv)
    TextView jobtitle_tv;//职称
    @BindView(R.id.submit_tv)
    TextView submit_tv;//提交
    @BindView(R.id.recyclerview)
    RecyclerView recy;
    private CertificatePicAdapter adapter;
    /**
     * Backing list of the certificate grid, shared by reference with the adapter. Each map holds
     * the remote image URL under "img", which submit reads. It grows by one entry per successful
     * upload and is replaced wholesale by the preview screen's result.
     */
    private ArrayList<Map<String,Object>> picData = new ArrayList<>();
    /**
     * Overwritten by the picker result on each return from SelectTupianActivity.
     */
    ArrayList<String> imagePaths = new ArrayList<>();//多选图片选择后的路径集合
    /**
     * Edited list returned by the big-picture preview; its contents are copied into picData.
     */
    private ArrayList<Map<String,Object>> selectedData = new ArrayList<>();//多选的图片集合
    /**
     * All three working files below sit in this directory under fixed names, so each new capture
     * or crop overwrites the previous file.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * Camera output for both avatar capture (request 104) and certificate capture (request 105).
     */
    File cameraFile = new File(imageDir,"IMAGE_FILE_NAME.jpg");//相机拍照照片
    /**
     * Crop output; request 102 decodes the avatar from this file.
     */
    File cropFile = new File(imageDir,"PHOTO_FILE_NAME.jpg");//剪切后图片
    File galleryFile = new File(imageDir,"IMAGE_GALLERY_NAME.jpg");//相册图片
    //职称数据
    private ArrayList<Map<String,Object>> jobTitleData = new ArrayList<>();
    /**
     * Popup row positions index into this array; position 4, the last entry, switches the prompts
     * to the school variant.
     */
    private String[] jobTitleNames = new String[]{"主任护师","副主任护师","主管护师","护师","护士"};
    /**
     * Rebuilt from picData on every submit, then serialized to JSON.
     */
    private List<String> uploadPaths = new ArrayList<>(); //已经选择照片的路径,上传
    /**
     * Set to "1" by the avatar tap and "2" by a grid tap before the picker dialog opens. Its
     * camera and gallery buttons read it to choose the request code, and so how the result is
     * handled.
     */
    private String pickType = "0";//点击的是头像还是其他
    private Gson gson;
    /**
     * Overwritten on every upload. The upload itself uses the name passed to uploadImage.
     */
    private String fileName = "";//存入上传阿里云的图片名字
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";//阿里云地址
    /**
     * This and the next two fields are overwritten from the credential response on each
     * uploadImage call.
     */
    private String accessKeyId = "";//accessKeyId
    private String accessKeySecret = "";//accessKeySecret
    private String securityToken = "";//阿里云返回的securityToken

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stoma_doctor_certificate);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this);
        gson = new Gson();
        initViews();
    }
    private void initViews(){
        title_tv.setText("造口师认证");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy.setLayoutManager(gridLayoutManager);

        // The adapter keeps the same picData list, so mutating picData and calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new CertificatePicAdapter(this,picData);
        recy.setAdapter(adapter);
        //相片点击事件
        adapter.setOnItemClickListener(new CertificatePicAdapter.OnItemClickListener() {
            // Taps on a photo open the preview. A tap at position == picData.size(), or any tap
            // while the list is empty, opens the picker. For example, with two photos, positions 0
            // and 1 open the preview and position 2 opens the picker. Without storage permission
            // nothing opens yet: request code 5 is sent, and on grant onRequestPermissionsResult
            // starts the multi-select picker directly.
            @Override
            public void onItemClick(View view, int position) {
                //检查权限（动态权限）
                if (ContextCompat.checkSelfPermission(StomaDoctorCertificateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //权限没有获取到
                    //申请权限
                    ActivityCompat.requestPermissions(StomaDoctorCertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                }else if(picData.size() != 0 && position != picData.size()){
                    Intent intent = new Intent();
                    // The whole list goes to the preview; the edited list returns through request
                    // code 3.
                    intent.putExtra("path",picData);
                    intent.setClass(StomaDoctorCertificateActivity.this,LocalSkimBigPicsActivity.class);
                    startActivityForResult(intent,3);
                }else{
                    pickType = "2";
                    showPickDialog();
                }
            }
        });
    }

    /**
     * Back, avatar, job title and submit taps all route through this single handler by view id.
     */
    @OnClick({R.id.back_img,R.id.user_img,R.id.job_img,R.id.submit_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_img://返回
                //跳到mainactivity
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id",5);
                startActivity(intent);
                break;
            case R.id.user_img://头像
                pickType = "1";
                showPickDialog();
                break;
            case R.id.job_img://职称
                // showJobTitlePopup must run first because it creates and assigns jobPopup, which
                // the next call shows.
                showJobTitlePopup();
                jobPopup.showAtLocation(jobtitle_tv, Gravity.CENTER,0,0);
                break;
            case R.id.submit_tv://提交
                // Only images whose upload has already finished are in picData, so uploads still
                // in flight are not submitted.
                if(picData.size() > 0){
                    uploadPaths.clear();
                    for(int i=0;i<picData.size();i++){
                        // For example, two uploaded photos give ["url1","url2"] after toJson, sent
                        // as one form field.
                        uploadPaths.add(picData.get(i).get("img").toString());//将阿里云路径添加到一个集合中
                    }
                    //去上传
                    uploadCertificate(gson.toJson(uploadPaths));
                }else{
                    ToastUtil.getInstance(getApplicationContext()).show("请先选择图片");
                }

                break;
        }
    }
    /**
     * 上传证书
     */
    private void uploadCertificate(String certificates){
        // Sends the JSON array as the form parameter stomaCertifies; tag(this) groups the request
        // under this activity.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.demoapp.example/app/user/stomaCertify")
                .addParams("stomaCertifies",certificates)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog opened here is closed in onAfter, which runs whatever
                        // the outcome.
                        LoadingDialog.show(StomaDoctorCertificateActivity.this,getResources().getString(R.string.loadingnow));
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // The code is read as an int and turned into text, so it is compared
                            // with "200" as a string.
                            String code = JsonUtils.getInt(object,"code") +"";
                            String message = JsonUtils.getString(object,"message");
                            if(code.equals("200")){
                                //上传成功跳转主界面
                                if(Boolean.valueOf(JsonUtils.getString(object,"data"))){
                                    ToastUtil.getInstance(getApplicationContext()).show("上传成功");
                                    Intent intent = new Intent();
                                    intent.setClass(StomaDoctorCertificateActivity.this, MainActivity.class);
                                    intent.putExtra("id",5);
                                    startActivity(intent);
                                }else{
                                    ToastUtil.getInstance(getApplicationContext()).show(message);
                                }
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 职称弹出框
     */
    private void showJobTitlePopup() {
        // Builds a fresh full-screen popup on every call, so state from an earlier opening is not
        // reused.
        inflater = LayoutInflater.from(this);
        View popupwindow_calendar = inflater.inflate(R.layout.stoma_doctor_jobtitle_type_popuwindow, null);
        //获取屏幕宽高
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        Rect outRect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The popup fills the screen and is focusable. The transparent background drawable lets
        // outside touches reach setOutsideTouchable.
        jobPopup = new PopupWindow(popupwindow_calendar,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        jobPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        jobPopup.setOutsideTouchable(true);
        jobPopup.setFocusable(true);
        ListView listView = (ListView) popupwindow_calendar.findViewById(R.id.listview);
        // initJobTitles appends to this same field and returns it. Clearing first keeps exactly
        // five rows; without it each opening would append another five duplicates.
        jobTitleData.clear();
        jobTitleData = initJobTitles();
        jobTypeAdapter = new JobTitleTypeAdapter2(jobTitleData,this);
        listView.setAdapter(jobTypeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches mark the row in the adapter, copy the title into jobtitle_tv and
                // close the popup. They differ only in which prompt strings they set.
                if(position == 4){
                    jobTypeAdapter.setSelectedPosition(position);
                    jobTypeAdapter.notifyDataSetChanged();
                    jobtitle_tv.setText(jobTitleNames[position]);
                    hospital.setText(getResources().getString(R.string.yourschool));
                    work_tip.setText(getResources().getString(R.string.pleaseuploadyourstudentlicense));

                    jobPopup.dismiss();
                }else{
                    jobTypeAdapter.setSelectedPosition(position);
                    jobTypeAdapter.notifyDataSetChanged();
                    jobtitle_tv.setText(jobTitleNames[position]);
                    hospital.setText(getResources().getString(R.string.yourhospital));
                    work_tip.setText(getResources().getString(R.string.pleaseuploadworkdocument));
                    jobPopup.dismiss();
                }
            }
        });
        // Tapping the popup's background layout closes it without changing the selection.
        RelativeLayout restypebg = (RelativeLayout)popupwindow_calendar.findViewById(R.id.re_bg);
        restypebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobPopup.dismiss();
            }
        });
    }

    /**
     * 初始化职称数据
     */
    private ArrayList<Map<String,Object>> initJobTitles(){
        // Appends one map per name to jobTitleData and returns that same list instance, not a
        // copy.
        for(int i=0 ; i<jobTitleNames.length; i++){
            Map<String,Object> map = new HashMap<>();
            map.put("type",jobTitleNames[i]);
            jobTitleData.add(map);
        }
        return jobTitleData;
    }
    /**
     * dialog选择图片
     */
    private void showPickDialog(){
        // Shows a bottom popup with camera, gallery and cancel, and dims the activity window to
        // half opacity while it is open.
        View contentview = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow,null);
        TextView btn_camera = (TextView) contentview.findViewById(R.id.btn_camera);//相机
        TextView btn_photo = (TextView) contentview.findViewById(R.id.btn_photo);//相册
        TextView btn_cancel = (TextView) contentview.findViewById(R.id.btn_cancel);//取消
        final PopupWindow window = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        View parent = LayoutInflater.from(StomaDoctorCertificateActivity.this).inflate(R.layout.activity_personal_info, null);
        window.showAtLocation(parent, Gravity.BOTTOM,0,0);
        // The same params object is changed here and in the dismiss listener. Any way of closing
        // the popup restores full opacity.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限检查授权
                if (ContextCompat.checkSelfPermission(StomaDoctorCertificateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //权限没有获取到
                    //申请权限
                    ActivityCompat.requestPermissions(StomaDoctorCertificateActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(StomaDoctorCertificateActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    // Avatar captures (104) go on to cropping. Certificate captures (105) are
                    // uploaded as taken.
                    if(pickType.equals("1")){//头像
                        startActivityForResult(intent, 104);
                    }else if(pickType.equals("2")){//多选图片
                        startActivityForResult(intent, 105);
                    }

                    window.dismiss();

                }
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar gallery pick. On N and later, request 101 turns the chosen URI into a
                // file path and then a FileProvider URI before cropping. Below N, request 100
                // crops the returned URI directly.
                if(pickType.equals("1")){//头像
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(StomaDoctorCertificateActivity.this, "com.example.administrator.weihu.fileprovider", galleryFile));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 101); //打开相册
                    } else {
                        startActivityForResult(intent, 100); //打开相册
                    }

                }else if(pickType.equals("2")){//多选图片
                    // Certificate photos use the in-app multi-select picker, whose list returns
                    // through request code 1.
                    Intent intent = new Intent(StomaDoctorCertificateActivity.this,SelectTupianActivity.class);
                    startActivityForResult(intent,1);

                }
                window.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
    /**图片上传阿里云*/
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://图片上传阿里云完成
                    //获取图片上传阿里云后的返回路径，将该路径返回给服务端 完整路劲（https://demoapp.oss.example/app/image/"+name）
                    String ossImgPath = msg.obj.toString();

                    Map<String,Object> pathmap = new HashMap<>();
                    pathmap.put("img",ossImgPath);//阿里云的图片路径

                    // Adds one entry per successful upload, so the grid order follows the order in
                    // which uploads finish, not the order of selection.
                    picData.add(pathmap);
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                //获取选择的照片路径
                imagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    // The remote name is the prefix plus the last path segment. For example
                    // "/storage/DCIM/a.jpg" gives prefix + "a.jpg".
                    String name = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());
                    fileName = name;
                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadImage(name,path);
                }
            }
        }else if(requestCode == 3 && resultCode == RESULT_OK){//大图浏览返回
            // Replacing picData wholesale makes removals made in the preview take effect in the
            // grid.
            selectedData = (ArrayList<Map<String,Object>>)data.getSerializableExtra("msg");
            picData.clear();
            picData.addAll(selectedData);
            adapter.notifyDataSetChanged();
        }else if (requestCode == 104 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Crops the captured avatar. On N and later the file is wrapped in a FileProvider
                // content URI, as when it was handed to the camera.
                Uri inputUri = FileProvider.getUriForFile(StomaDoctorCertificateActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile);//通过FileProvider创建一个content类型的Uri
                startCrop(inputUri);
            } else {
                startCrop(Uri.fromFile(cameraFile));
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            //选图路径 （选择图像的绝对路径）uri
            if (data != null) {
                startCrop(data.getData());
            }
        }else if (requestCode == 101 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            File file = new File(FilePathResolver.getPath(this, uri));
            Uri inputUri = FileProvider.getUriForFile(StomaDoctorCertificateActivity.this, "com.example.administrator.weihu.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            startCrop(inputUri);
        }else if (requestCode == 102 && resultCode == RESULT_OK) {
            // Reads the cropped file back through a content URI. If decoding fails it returns
            // silently and leaves the avatar unchanged.
            Uri imageUri = FileProvider.getUriForFile(StomaDoctorCertificateActivity.this, "com.example.administrator.weihu.fileprovider", cropFile);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The bitmap is re-encoded as PNG bytes so Glide can load it from memory and apply the
            // circular transform.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] bytes = os.toByteArray();
            RequestOptions myOptions =new RequestOptions()
                    .placeholder(R.mipmap.userimgpreloadsix)
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(bytes).apply(myOptions).into(user_img);
        }else if(requestCode == 105 && resultCode == RESULT_OK){//拍照获取照片后上传阿里云服务器
            // Every certificate capture is read from the same cameraFile, named prefix +
            // "IMAGE_FILE_NAME.jpg", so each new capture overwrites the local file.
            fileName = FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg";
            FileUtils2.readPictureDegree("" + cameraFile);
            FileUtils2.getFileSize(new File("" + cameraFile));
            uploadImage(fileName,cameraFile.getPath());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {//打开相册
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(StomaDoctorCertificateActivity.this,SelectTupianActivity.class);
                startActivityForResult(intent,1);
            } else {
                ToastUtil.getInstance(this).show("Permission Denied");
            }
        } else {
            if (requestCode == 15) {//拍照
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).show("Permission Denied");
                }
            } else if (requestCode == 71) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).show("Permission Denied");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    public void startCrop(Uri uri) {
        // A null URI is logged and no crop starts, which happens for example when getData returns
        // null.
        if (uri == null) {
            Log.e("error", "The uri is not exist.");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Output always goes to cropFile as a file URI. On N and later the input is the content
        // URI with grant flags. Below N, API 19 and later resolve the input to a file path first,
        // and older versions pass the URI unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outputUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= 19) {
                String imagePath = FilePathResolver.getPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        // Asks for a 1:1 crop scaled to 250 by 250. Because return-data is false, the result is
        // read from cropFile under request 102 rather than from the returned intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 102);
    }

    /**
     * 上传图片至阿里云服务器
     * @param name 图片名字
     * @param path 图片本地路径
     */
    private void uploadImage(final String name, final String path){
        // Works in two stages: fetch temporary storage credentials, then upload the local file
        // with a new OssUploader. Both happen for every image. Anything but code 200, or a failed
        // upload flag, adds nothing to the grid.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.demoapp.example/app/common/getOssAssumeRole")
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
                            JSONObject object = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(object,"code") +"";
                            JsonUtils.getString(object,"message");
                            if(code.equals("200")){
                                //获取到阿里云信息
                                JSONObject data = JsonUtils.getJSONObject(object,"data");
                                // Credentials are stored in fields that each later call
                                // overwrites. The uploader created below receives them directly.
                                accessKeyId = data.getString("accessKeyId");
                                accessKeySecret = data.getString("accessKeySecret");
                                securityToken = data.getString("securityToken");

                                final OssUploader ossUploader = new OssUploader(StomaDoctorCertificateActivity.this, accessKeyId, accessKeySecret, ossEndpoint, "demoapp", securityToken);
                                ossUploader.init();
                                // Without read-storage permission, code 71 is requested and this
                                // image is not uploaded.
                                if (ContextCompat.checkSelfPermission(StomaDoctorCertificateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    //权限没有获取到
                                    //申请权限
                                    ActivityCompat.requestPermissions(StomaDoctorCertificateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                                }else{
                                    // The object key is "app/image/" plus the name, the same name
                                    // used to build the public URL below.
                                    ossUploader.upload(StomaDoctorCertificateActivity.this,"app/image/"+name,path);
                                }
                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progress) {
                                    }

                                    @Override
                                    public void onResult(Boolean flag) {
                                        // The URL is built from the same name as the object key,
                                        // so the grid entry points at the uploaded object.
                                        String ossImgUrl = "https://demoapp.oss.example/app/image/" + name;

                                        if (flag) {
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = ossImgUrl;
                                            handler.sendMessage(msg);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sends the user to MainActivity with id 5, the same as the
        // back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id",5);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory cache, which holds the decoded avatar among other images.
        Glide.get(getApplicationContext()).clearMemory();//清除内存缓存
        // Removes queued upload messages so a late result does not change picData or the adapter
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
