/*
 * Runs the user-feedback screen, where the user types feedback, attaches pictures from the gallery
 * or camera, and submits both. Each picked or captured picture goes through onActivityResult to
 * uploadImage, which fetches temporary credentials, uploads with OssUploader, and posts the
 * outcome to messageHandler; that handler adds the image address to selectedImages and refreshes
 * the grid. Submitting passes the submitEnabled guard in onClick, then checkContent sends the text
 * to a screening endpoint, and only on a pass are the "img" values copied into imageUrls and sent
 * by submitFeedback. A successful submit shows a tip popup and, after delayMillis, returns to
 * MainActivity with id 5. Permission requests use codes 5 (storage for the picker), 15 (camera)
 * and 71 (reading storage for upload), and onRequestPermissionsResult resolves them.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.adapter.ReleaseTopicAdapter2;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by UserFeedbackActivity_ViewBinding through ButterKnife.bind; the bound
 * fields stay package-visible so that class can assign them.
 */
public class UserFeedbackActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.feedback_et)
    EditText feedback_et;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.recyclerview)
    RecyclerView recy;
    @BindView(R.id.gridview)
    GridView gridview;
    private PopupWindow tipPopup;
    private LayoutInflater inflater;
    /**
     * Milliseconds the success tip stays up before showTipPopup's delayed task dismisses it and
     * opens MainActivity.
     */
    private final long delayMillis = 500;
    /**
     * Used only for the delayed task in showTipPopup; onDestroy clears it so that task cannot
     * start MainActivity after this screen is gone.
     */
    Handler handler = new Handler();
    private PopupWindow photoPopup;
    private ReleaseTopicAdapter2 photoAdapter;
    /**
     * Backing list of photoAdapter, one map per uploaded picture with its address under "img". The
     * same instance is handed to the adapter, and the code changes it in place (add, clear,
     * addAll) and then calls notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> selectedImages = new ArrayList<>();
    private Gson gson;
    /**
     * Replaced by the gallery result for request code 1; each path in it is uploaded on its own.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Camera output folder; photoFile is created inside it right before the capture intent is
     * sent.
     */
    String photoDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * Set each time the camera is launched and read again when request 105 returns, so the upload
     * uses the file the camera wrote.
     */
    File photoFile;
    /**
     * List returned by the preview screen (request 3) under "msg"; its entries replace the
     * contents of selectedImages.
     */
    private ArrayList<Map<String, Object>> pickedImages = new ArrayList<>();
    /**
     * Filled in checkContent from selectedImages and sent by submitFeedback as a JSON array;
     * entries are appended and the list is not cleared in this class.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Text captured at the moment submit is tapped; submitFeedback reads this field rather than
     * the EditText.
     */
    private String content = "";
    /**
     * Blocks repeat submits while a request is in flight: onClick sets it false, and it is set
     * back to true on empty input, on a failed or rejected check, on network errors, and after the
     * feedback response is parsed.
     */
    private boolean submitEnabled = true;
    private PopupWindow permissionPopup;
    /****OSS上传 start****/
    String packageName="com.example.administrator.weihu";
    /**
     * Object name for the current upload, built as FileNameUtil's prefix plus a file name;
     * overwritten for every picture.
     */
    private String fileName = "";
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * This and the next two are overwritten from the credential response before each upload.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken ="";
    /****OSS上传 end****/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        // Must run before initViews, which uses the bound views title_tv, recy and feedback_et.
        ButterKnife.bind(this);
        gson = new Gson();
        initViews();
    }

    private void initViews(){
        title_tv.setText("用户反馈");

        // Three columns per row for the attached pictures.
        GridLayoutManager mFlowLayoutManager = new GridLayoutManager(this, 3);
        mFlowLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recy.setLayoutManager(mFlowLayoutManager);
        // The adapter receives selectedImages itself, so later changes to that list appear after
        // notifyDataSetChanged.
        photoAdapter = new ReleaseTopicAdapter2(this, selectedImages);
        recy.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new ReleaseTopicAdapter2.ReleaseTopicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hides the soft keyboard so it does not cover the popup or preview that follows.
                if(isKeyboardShown()){
                    hideKeyboard();
                }
                // Without storage permission nothing opens yet; request code 5 makes
                // onRequestPermissionsResult open the picker popup once the user grants it.
                if (ContextCompat.checkSelfPermission(UserFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserFeedbackActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                } else {
                    // A position other than selectedImages.size() is an existing picture, which
                    // opens the preview; a position equal to the size, including 0 when the list
                    // is empty, opens the picker. Example: with 2 pictures, positions 0 and 1
                    // preview and position 2 picks.
                    if (selectedImages.size() != 0 && position != selectedImages.size()) {
                        Intent localSkimBigPicsIntent = new Intent();
                        // The preview gets the whole list and returns the edited list with request
                        // code 3.
                        localSkimBigPicsIntent.putExtra("path", selectedImages);
                        localSkimBigPicsIntent.setClass(UserFeedbackActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(localSkimBigPicsIntent, 3);
                        return;
                    }
                    //弹出选择图片界面
                    showPhotoPopup();
                }
            }
        });
        /**
         * 设置edittext文字变化监听事件
         */
        feedback_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes; onClick still rejects an empty text on its own.
                if(s.length()>0){
                    /**确定按钮高亮**/
                    submit_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                }else{
                    /**确定按钮置灰**/
                    submit_tv.setBackground(getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_15));
                }
            }
        });
    }

    /**
     * 弹出按钮框
     */
    private void showPhotoPopup(){
        View photoView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView camera = photoView.findViewById(R.id.btn_camera);
        TextView photo = photoView.findViewById(R.id.btn_photo);
        TextView cancel = photoView.findViewById(R.id.btn_cancel);

        // Full width and sized to its content; it is shown at the bottom of the screen.
        photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        photoPopup.setOutsideTouchable(true);
        // A separate layout is inflated only to have a view for showAtLocation; it is not attached
        // to this window.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_personal_info, null);
        photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // sets alpha back to 1 on every way the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //相机
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 15 makes onRequestPermissionsResult repeat this same camera launch
                // once permission is granted.
                if (ContextCompat.checkSelfPermission(UserFeedbackActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserFeedbackActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            15);
                } else {
                    //开启照相机返回图片 android7.0
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes here; onActivityResult reads photoFile again for request
                    // 105.
                    photoFile = new File(photoDir, FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg");
                    //判断版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(UserFeedbackActivity.this, "com.example.administrator.weihu.fileprovider", photoFile);//通过FileProvider创建一个content类型的Uri
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    startActivityForResult(intent, 105);
                    photoPopup.dismiss();
                }
            }
        });
        //相册
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserFeedbackActivity.this, SelectTupianActivity.class);
                // The gallery screen returns its chosen paths under "list" with request code 1.
                startActivityForResult(intent, 1);
                photoPopup.dismiss();
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * 用户反馈接口调用
     */
    private void submitFeedback(){
        // Posts the feedback text and the image addresses serialized by Gson as a JSON array; for
        // example, imageUrls ["a","b"] is sent as images=["a","b"].
        OkHttpUtils.post().tag(this)
                .url("https://prod.m.appserver.example/app/center/feedBack")
                .addParams("content",content)
                .addParams("images",gson.toJson(imageUrls))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            // The numeric code is turned into a string so it can be compared with
                            // "200".
                            String code = ""+JsonUtils.getInt(responseObj, "code");
                            JsonUtils.getString(responseObj,"message");
                            if(code.equals("200")){
                                /**弹窗提示**/
                                showTipPopup("您的反馈已提交，我们将尽快回复");
                                // showTipPopup only builds the popup and schedules its dismissal,
                                // so it must be shown here before that delay runs out.
                                tipPopup.showAtLocation(back_img,Gravity.CENTER,0,0);
                            }else{
                                ToastUtil.getInstance(getApplicationContext()).show("提交反馈失败");
                            }
                            // Re-enables submitting after any parsed response, success or not.
                            submitEnabled = true;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures re-enable submitting without showing a message.
                        submitEnabled = true;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }


    @OnClick({R.id.back_img,R.id.submit_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Back does not finish this activity; it starts MainActivity with id 5, the same
                // as the hardware back key in onKeyDown.
                Intent intent = new Intent();
                intent.setClass(this,MainActivity.class);
                intent.putExtra("id",5);
                startActivity(intent);
                break;
            case R.id.submit_tv:
                content = feedback_et.getText().toString();
                // The flag is cleared before the asynchronous check starts, so taps during the
                // request are ignored.
                if(submitEnabled){
                    submitEnabled = false;
                    // Only the exact empty string is refused; whitespace such as "  " is not equal
                    // to "" and goes on to the check.
                    if(!content.equals("")){
                        /**调用相关检查接口**/
                        checkContent(content);
                    }else{
                        submitEnabled = true;
                        ToastUtil.getInstance(getApplicationContext()).show("请填写反馈");
                    }
                }
                break;
        }
    }

    /**
     * 发送请求检查文本
     * @param content：输入框的文本
     */
    private void checkContent(String content){
        // Sends the text as a query parameter; only a 200 response whose data is true leads on to
        // submitFeedback.
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.appserver.example/app/common/antispam")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(responseObj, "code");
                            JsonUtils.getString(responseObj, "message");
                            if (code.equals("200")) {//成功
                                // data is a boolean: true means the text passed the check.
                                boolean contentStatus = JsonUtils.getBoolean(responseObj, "data");
                                if(contentStatus){//文本校验通过
                                    Log.e("app--feedback","文本校验成功");
                                    /**收集已上传图片地址**/
                                    if(selectedImages.size()>0){
                                        for(int i=0;i<selectedImages.size();i++){
                                            imageUrls.add(selectedImages.get(i).get("img").toString());
                                        }
                                    }
                                    /**调用提交反馈接口**/
                                    submitFeedback();
                                }else{//文本不合法提示文字
                                    // A rejected text and a non-200 response both show the same
                                    // text_check_tip message and allow another try.
                                    submitEnabled = true;
                                    ToastUtil.getInstance(UserFeedbackActivity.this).show(UserFeedbackActivity.this.getResources().getString(R.string.text_check_tip));
                                }
                            } else {//失败
                                submitEnabled = true;
                                ToastUtil.getInstance(UserFeedbackActivity.this).show(UserFeedbackActivity.this.getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        submitEnabled = true;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }
                });
    }

    /**
     * 上传图片到阿里云服务器
     * @param path：图片路径
     * @param imageLink：图片名称
     */
    private void uploadImage(String path, String imageLink) {
        /**获取阿里云密钥**/
        OkHttpUtils.get().tag(this)
                .url("https://prod.m.appserver.example/app/common/getOssAssumeRole")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            String code = "" + JsonUtils.getInt(responseObj, "code");
                            JsonUtils.getString(responseObj, "message");
                            // Any other code skips the upload without telling the user.
                            if (code.equals("200")) {
                                JSONObject userObj = JsonUtils.getJSONObject(responseObj, "data");
                                accessKeyId = userObj.getString("accessKeyId");
                                accessKeySecret = userObj.getString("accessKeySecret");
                                securityToken = userObj.getString("securityToken");

                                /**获取上传管理对象**/
                                OssUploader ossUploader = new OssUploader(UserFeedbackActivity.this,accessKeyId,accessKeySecret, ossEndpoint,"appbucket",securityToken);
                                ossUploader.init();
                                // If reading storage is not granted, this picture is not uploaded;
                                // request code 71 only shows a tip on denial and does not resume
                                // the upload.
                                if (ContextCompat.checkSelfPermission(UserFeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(UserFeedbackActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            71);
                                } else {
                                    // The object key is "app/image/" followed by imageLink, which
                                    // is the same suffix used to build the address in onResult.
                                    ossUploader.upload(UserFeedbackActivity.this, "app/image/" + imageLink, path);
                                }

                                /**上传结果回调*/
                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progress) {
                                    }

                                    @Override
                                    public void onResult(Boolean bool) {
                                        // This local path shadows the method parameter; it is the
                                        // public address of the uploaded object, built from the
                                        // same imageLink.
                                        String path = "https://appbucket.oss.example/app/image/" + imageLink;
                                        if (bool) {
                                            // The outcome is sent to messageHandler so the list
                                            // and adapter are changed on the thread that owns that
                                            // handler, not inside the upload callback.
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = path;
                                            messageHandler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            msg.obj = "";
                                            messageHandler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    /**
     * what 1 carries an uploaded address, which is wrapped as {"img": address}, appended to
     * selectedImages and shown; what 2 shows a failure toast. onDestroy removes any pending
     * messages.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", msg.obj.toString());
                    selectedImages.add(map);
                    photoAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ToastUtil.getInstance(UserFeedbackActivity.this).show("上传图片失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 弹出提示框
     * @param content:弹出框中提示内容
     */
    private void showTipPopup(String content){
        inflater= LayoutInflater.from(this);
        View view  = inflater.inflate(R.layout.tip_popuwindow, null);
        // Full-screen and focusable with a transparent background, so the text in tip_popuwindow
        // shows over the screen and takes input focus.
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setAnimationStyle(R.style.tip_popu);
        TextView content_tv = (TextView)view.findViewById(R.id.tv);
        content_tv.setText(content);
        // Runs once, delayMillis after the popup is built: it dismisses the popup and opens
        // MainActivity with id 5.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
                Intent intent = new Intent();
                intent.setClass(UserFeedbackActivity.this,MainActivity.class);
                intent.putExtra("id",5);
                startActivity(intent);
            }
        }, delayMillis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                // The gallery screen reports a choice with its own result code, not RESULT_OK.
                if (resultCode == SelectTupianActivity.RESULT_SELECTED) {
                    if (data != null) {
                        selectedPaths = data.getStringArrayListExtra("list");

                        for (int k = 0; k < selectedPaths.size(); k++) {
                            String path = selectedPaths.get(k);
                            //获取图片名称
                            fileName = FileNameUtil.getFileNamePrefix()+path.substring(path.lastIndexOf("/") + 1, path.length());
                            //获取照片方向
                            FileUtils2.readPictureDegree(path);
                            //获得图片大小
                            File photo = new File(path);
                            FileUtils2.getFileSize(photo);
                            // Uploads start one per path and finish asynchronously; each call
                            // receives its own fileName value, even though the field is
                            // overwritten on the next pass.
                            uploadImage(path, fileName);
                        }
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // The preview returns the edited list under "msg"; clearing and refilling
                    // keeps the same list instance that the adapter holds.
                    pickedImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");

                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 105:
                // Only RESULT_OK uploads; a cancelled or other result does nothing.
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        //拍照发布图片
                        fileName = FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg";
                        FileUtils2.readPictureDegree("" + photoFile);
                        //获得图片大小
                        File photo = new File("" + photoFile);
                        FileUtils2.getFileSize(photo);
                        uploadImage(photoFile.getPath(),fileName);
                        break;
                    }

                }
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // Only the first result is read, because each request here asks for a single
            // permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("存储");
            }else{
                showPhotoPopup();
            }
        } else {
            // Grant repeats the camera launch from showPhotoPopup, including its FileProvider
            // handling on Android 7.0 and later.
            if (requestCode == 15) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //开启照相机返回图片 android7.0
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoFile = new File(photoDir, FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg");
                    //判断版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(UserFeedbackActivity.this, "com.example.administrator.weihu.fileprovider", photoFile);//通过FileProvider创建一个content类型的Uri
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    startActivityForResult(intent, 105);
                    photoPopup.dismiss();
                } else {
                    showPermissionTip("相机");
                }
            } else if (requestCode == 71) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionTip("存储");
                }
            }
            // Reached for every code except 5.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 缺少权限时，弹出提示
     * @param permName 权限名称
     */
    private void showPermissionTip(String permName){
        inflater= LayoutInflater.from(this);
        View view  = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        // Full-screen and focusable; cancel only closes it, and settings opens this app's system
        // detail page and then closes it.
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img, Gravity.CENTER,0,0);
        TextView content_tv = (TextView)view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView)view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView)view.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要"+permName+"权限，请前往系统设置开启权限。");
        /**取消**/
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPopup.dismiss();
            }
        });
        /**设置**/
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system details screen needs a "package:" URI naming this app.
                Uri uri = Uri.parse("package:"+packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
                UserFeedbackActivity.this.startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    //判断软键盘是否弹出（扣除虚拟按键栏高度）
    private boolean isKeyboardShown(){
        // Keyboard height is the decor height minus the bottom of the visible frame minus the
        // navigation bar; any non-zero result counts as shown. Example: a decor of 1920, a visible
        // bottom of 1080 and a bar of 0 give 840, so true; with no keyboard, 1920 - 1920 - 0 gives
        // 0.
        View decropView = getWindow().getDecorView();
        int decropViewHeight = decropView.getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom;
        int navigationBarHeight = getNavigationBarHeight();
        int keyboardHeight = decropViewHeight - visibleHeight - navigationBarHeight;
        if(keyboardHeight != 0){
            return  true;
        }
        return false;
    }

    private void hideKeyboard(){
        // Any failure while hiding the keyboard is ignored.
        try {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * getRealMetrics needs API 17, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight(){
        // The bar height is the real display height minus the usable height, or 0 when the real
        // height is not larger. Example: 2160 real and 2040 usable give 120.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;

        int navigationBarHeight =  0;
        if(realHeight > screenHeight){
            navigationBarHeight = realHeight - screenHeight;
        }

        return navigationBarHeight;

    }

    //用户点击安实体键返回键进行的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and goes to MainActivity with id 5 rather than finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            intent.putExtra("id",5);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**清除handler**/
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }
}
