/*
 * Lets a user compose a consultation from a short help title, a symptom description and pictures,
 * then posts it to the server. Pictures come from a gallery picker or a camera capture and arrive
 * through onActivityResult. Each picture is uploaded to object storage with short-lived
 * credentials fetched from the server, and on success uiHandler appends its public URL to
 * imageItems, the list the grid adapter displays. Submitting first sends the combined text to an
 * antispam check, and only a passing verdict leads to submitAdvisory, which posts the text plus a
 * JSON list of image URLs and opens the detail page. sourceTab is read from the last
 * PublishAdvisoryCache entry and picks which main tab leaving returns to; that entry is popped on
 * the way out.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.AdvisoryDetailCache;
import com.example.administrator.weihu.model.store.PublishAdvisoryCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;
import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;
import com.example.administrator.weihu.view.adapter.ReleaseTopicPicAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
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
 * 发布咨询页面
 */
public class PublishAdvisoryActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.back_img)
    ImageView           back_img;
    @BindView(R.id.title_tv)
    TextView            title_tv;
    @BindView(R.id.submit_tv)
    TextView            submit_tv;
    @BindView(R.id.help_et)
    EditText            help_et;
    @BindView(R.id.content_et)
    EditText            content_et;
    @BindView(R.id.recyclerview)
    RecyclerView        recy;
    private Gson                       gson;
    private ReleaseTopicPicAdapter     imageAdapter;
    /**
     * Each map holds one key, "img", whose value is an uploaded picture's public URL. The adapter
     * is built on this same list, so every change here must be followed by notifyDataSetChanged.
     * The list is also sent whole to the big-picture viewer and replaced by what it returns.
     */
    private ArrayList<Map<String, Object>> imageItems         = new ArrayList<Map<String, Object>>();
    /**
     * Replaced wholesale by the path list the gallery picker returns under "list".
     */
    ArrayList<String>                      selectedPaths      = new ArrayList<String>();
    /**
     * Builds the "package:" URI that showPermissionTip uses to open this app's system settings
     * page.
     */
    String                                 packageName        = "com.example.administrator.weihu";
    /**
     * Holds the list the big-picture viewer returns under "msg"; it is copied into imageItems
     * right away.
     */
    private ArrayList<Map<String, Object>> returnedImages     = new ArrayList<Map<String, Object>>();
    private LayoutInflater                 inflater;
    /**
     * Rebuilt by each showExitConfirm call. That method does not show it, so the caller must call
     * showAtLocation afterwards.
     */
    private PopupWindow                    exitPopup;

    /**
     * helpText and contentText are read from the fields at submit time, and submitAdvisory posts
     * these values. Edits made while the antispam request is pending are therefore not sent.
     */
    private String  helpText;
    private String  contentText;
    private PopupWindow pickerPopup;
    private PopupWindow                   permissionPopup;
    /**
     * Cleared on each submit and filled from imageItems only after the text passes the antispam
     * check.
     */
    private List<String>                  imageUrls      = new ArrayList<String>();
    /**
     * Holds a tab label such as "首页" or "社区" taken from the navigation cache. If it stays ""
     * because the cache was empty, navigateToTab starts no activity.
     */
    private String                        sourceTab      = "";
    private boolean submitIdle = true;
    /**
     * Set just before each camera launch and read back when the result arrives with request code
     * 105.
     */
    File                         photoFile;
    /**
     * The directory the camera writes into; it must be covered by the FileProvider whose authority
     * is used below.
     */
    String photoDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * Both flags are set only by the text watchers. The submit handler checks the field text
     * directly.
     */
    private boolean helpTextValid = false;
    private boolean contentFilled = false;

    /**
     * Holds the last upload key that was built. It is passed by value to uploadImageToOss, so each
     * upload callback keeps its own name even when several images are queued.
     */
    private String  uploadedFileName               = "";
    /**
     * Passed to OssUploader together with the credentials fetched for each upload.
     */
    String                   ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * These three are overwritten from every credential reply before an uploader is built with
     * them.
     */
    private String accessKeyId          = "";
    private String secretKey            = "";
    private String secretToken            = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initViews, which uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_advisory);
        ButterKnife.bind(this);
        gson = new Gson();
        initViews();
    }

    private void initViews() {
        title_tv.setText("发布咨询");
        // The inputs start unfocusable so the keyboard does not open with the page. Tapping one
        // makes it focusable in onClick.
        help_et.setFocusable(false);
        content_et.setFocusable(false);

        // The last cache entry describes where this screen was opened from. navigateToTab later
        // removes that same entry.
        List<PublishAdvisorySkipBean> items = PublishAdvisoryCache.getInstance().getItems();
        if (items.size() > 0) {
            sourceTab = items.get(items.size() - 1).getFrom();
        }

        // 图片列表
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // A three-column vertical grid, so six pictures fill two rows.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recy.setLayoutManager(manager);
        // The adapter shares imageItems, not a copy, so later edits to the list show after a
        // notify.
        imageAdapter = new ReleaseTopicPicAdapter(this, imageItems);
        recy.setAdapter(imageAdapter);

        // A position equal to imageItems.size() is treated as the add action; any lower position
        // opens the viewer. With two pictures, positions 0 and 1 open the viewer and position 2
        // opens the picker.
        imageAdapter.setItemClickListener(new ReleaseTopicPicAdapter.ReleaseTopicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The keyboard is closed first so it does not cover the popup or the viewer.
                if (isKeyboardShown()) {
                    hideKeyboard();
                }
                // Request code 5. If the user grants it, onRequestPermissionsResult opens the
                // picker straight away, whatever position was tapped.
                if (ContextCompat.checkSelfPermission(PublishAdvisoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PublishAdvisoryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    if (imageItems.size() != 0 && position != imageItems.size()) {
                        Intent intent = new Intent();
                        // The viewer gets the whole list and returns the edited list under "msg"
                        // for request code 3.
                        intent.putExtra("path", imageItems);
                        intent.setClass(PublishAdvisoryActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 3);
                    } else {
                        // More than five items means six are already shown, so the picker is
                        // refused. Example: with 6 items the toast shows, and with 5 the picker
                        // opens.
                        if (imageItems.size() > 5) {
                            ToastUtil.getInstance(PublishAdvisoryActivity.this).show("最多不能超过六张");
                        } else {
                            showPhotoPicker();
                        }
                    }
                }
            }
        });

        // 帮助输入
        help_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than two characters marks the help text valid. At 23 or more characters the
                // limit toast shows again after every change, for example once when the 23rd
                // character is typed and again on each later edit.
                if (s.length() > 2) {
                    helpTextValid = true;
                    if (s.length() >= 23) {
                        ToastUtil.getInstance(PublishAdvisoryActivity.this).show("字数已达上限");
                    }
                } else {
                    helpTextValid = false;
                }
            }
        });

        // 详细症状输入
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty description sets the flag, and clearing the field unsets it.
                if (s.length() > 0) {
                    contentFilled = true;
                } else {
                    contentFilled = false;
                }
            }
        });
    }

    //获取图片路径 响应startActivityForResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择图片
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {

            // A null result intent is skipped. Each returned path gets its own credential request
            // and upload, so the order in which uploads finish decides the order in the grid.
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    // The upload key is a unique prefix plus the text after the last '/'. For
                    // "/sdcard/DCIM/a.jpg" that text is "a.jpg". A path with no '/' is used whole,
                    // since lastIndexOf returns −1.
                    uploadedFileName = FileNameUtil.getFileNamePrefix() + path.substring(path.lastIndexOf("/") + 1, path.length());

                    FileUtils2.readPictureDegree(path);
                    FileUtils2.getFileSize(new File(path));
                    uploadImageToOss(uploadedFileName, path);
                }

            }
        }

        //查看图片
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The viewer's list replaces imageItems completely, so pictures removed there
            // disappear here too.
            returnedImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            imageItems.clear();
            imageItems.addAll(returnedImages);
            imageAdapter.notifyDataSetChanged();
        }

        // 拍照
        if (requestCode == 105 && resultCode != RESULT_CANCELED) {
            // The camera has already written the picture to photoFile through EXTRA_OUTPUT. Only
            // RESULT_OK leads to an upload.
            if (resultCode == RESULT_OK) {
                // A fresh prefix is generated here, so the upload key need not match the local
                // file name built at launch.
                uploadedFileName = FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(photoFile + "");
                FileUtils2.getFileSize(new File(photoFile + ""));
                uploadImageToOss(uploadedFileName, photoFile.getPath());
            }
        }
    }

    /**
     * Builds a bottom popup with camera, gallery and cancel actions. While it is open the activity
     * window is dimmed to half opacity.
     */
    private void showPhotoPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);

        TextView camera      = (TextView) view.findViewById(R.id.btn_camera);
        TextView photo       = (TextView) view.findViewById(R.id.btn_photo);
        TextView cancel      = (TextView) view.findViewById(R.id.btn_cancel);
        pickerPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pickerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pickerPopup.setOutsideTouchable(true);
        View             parentView = LayoutInflater.from(this).inflate(R.layout.activity_publish_advisory, null);
        pickerPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        // The same params object is captured by the dismiss listener, so any way of closing the
        // popup restores full opacity.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 15. If the user grants it, onRequestPermissionsResult repeats this
                // same camera launch.
                if (ContextCompat.checkSelfPermission(PublishAdvisoryActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PublishAdvisoryActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is a fresh prefix plus a fixed suffix, so each capture gets a
                    // new file.
                    photoFile = new File(photoDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PublishAdvisoryActivity.this, "com.example.administrator.weihu.fileprovider", photoFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // Request code 105 routes the result to the camera branch of onActivityResult.
                    startActivityForResult(intent, 105);
                    pickerPopup.dismiss();
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. The picker answers with RESULT_SELECTED and a "list" of paths.
                Intent intent = new Intent(PublishAdvisoryActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 1);
                pickerPopup.dismiss();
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
     * One handler serves the back button, submit and both text fields.
     */
    @OnClick({R.id.back_img, R.id.submit_tv, R.id.help_et, R.id.content_et})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Leaving is immediate only when both fields are empty and no picture was added.
                // Otherwise the confirm dialog is built and then shown. onKeyDown applies the same
                // rule.
                if (help_et.getText().toString().length() <= 0 && content_et.getText().toString().length() <= 0 && imageItems.size() <= 0) {
                    navigateToTab(sourceTab);
                } else {
                    showExitConfirm();
                    exitPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.submit_tv:
                // Both texts are read here and reused by submitAdvisory after the antispam reply.
                helpText = help_et.getText().toString();
                contentText = content_et.getText().toString();

                // Both fields are required. Example: help "" with content "x" shows the first tip,
                // and both empty shows the combined tip.
                if (!helpText.equals("") && !contentText.equals("")) {
                    // Sends an analytics event before any request is made.
                    MobclickAgent.onEvent(PublishAdvisoryActivity.this, "10019");
                    // URLs from an earlier attempt are dropped, so a resubmit does not send them
                    // twice.
                    imageUrls.clear();
                    // submitIdle blocks a second submit while requests are pending. It is set back
                    // to true on network error, on each reply that ends the submit and on a failed
                    // upload.
                    if (submitIdle) {
                        submitIdle = false;
                        checkContentAntispam(helpText + contentText);
                    }
                } else if (helpText.equals("") && !contentText.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("请填写希望获得的帮助");
                } else if (!helpText.equals("") && contentText.equals("")) {
                    ToastUtil.getInstance(getApplicationContext()).show("请填写症状描述");
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show("请填写症状描述和希望获得的帮助");
                }
                break;

            case R.id.help_et:
                // The field becomes focusable only on tap, then takes focus and asks the input
                // method to show the keyboard.
                help_et.setFocusable(true);
                help_et.setFocusableInTouchMode(true);
                help_et.requestFocus();
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.showSoftInput(help_et, 0);
                break;

            case R.id.content_et:
                content_et.setFocusable(true);
                content_et.setFocusableInTouchMode(true);
                content_et.requestFocus();
                InputMethodManager inputManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager2.showSoftInput(content_et, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the title, the detail and images, where images is a JSON array of URL strings or ""
     * when there are none. On code 200 the returned case id is pushed for the detail screen, which
     * is then opened.
     */
    private void submitAdvisory(String images) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://api.clinic.example/app/case/add")
                .addParams("title", helpText)
                .addParams("detail", contentText)
                .addParams("images", images)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure frees submit so the user can try again.
                        submitIdle = true;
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
                    public void onResponse(String obj, int id) {
                        try {
                            // The code is read as an int and turned into a string before it is
                            // compared with "200".
                            JSONObject jsonObject   = new JSONObject(obj.toString());
                            String     responseCode = "" + JsonUtils.getInt(jsonObject, "code");
                            String     message      = JsonUtils.getString(jsonObject, "message");

                            if (responseCode.equals("200")) {
                                // "data" holds the new case id. It is queued in
                                // AdvisoryDetailCache together with sourceTab and an empty forId,
                                // and the detail screen reads it from there.
                                String dataId = "" + JsonUtils.getInt(jsonObject, "data");

                                List<AdvisoryDetailSkipBean> items = AdvisoryDetailCache.getInstance().getItems();
                                AdvisoryDetailSkipBean       bean  = new AdvisoryDetailSkipBean();
                                bean.setFrom(sourceTab);
                                bean.setId(dataId);
                                bean.setForId("");
                                items.add(bean);
                                AdvisoryDetailCache.getInstance().setItems(items);

                                // This activity is not finished here, so it stays on the back
                                // stack under the detail page.
                                startActivity(new Intent(PublishAdvisoryActivity.this, AdvisoryDetailsActivity.class));
                            } else {
                                // A non-200 reply shows the server's message, and submit is freed
                                // just below.
                                ToastUtil.getInstance(getApplicationContext()).show(message);
                            }
                            submitIdle = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches temporary storage credentials, builds an uploader with them and uploads the file at
     * path under the key "app/image/" plus filename. A successful upload hands the public URL to
     * uiHandler. filename and path are captured per call, so concurrent uploads do not share them.
     */
    private void uploadImageToOss(String filename, String path) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.clinic.example/app/common/getOssAssumeRole")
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
                    public void onResponse(String obj, int id) {
                        try {
                            JSONObject jsonObject   = new JSONObject(obj.toString());
                            String     responseCode = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");

                            if (responseCode.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // The three credential values are read from the reply's "data"
                                // object. A missing key throws JSONException, which is caught
                                // below.
                                accessKeyId = data.getString("accessKeyId");
                                secretKey = data.getString("accessKeySecret");
                                secretToken = data.getString("securityToken");

                                OssUploader ossUploader = new OssUploader(PublishAdvisoryActivity.this, accessKeyId, secretKey, ossEndpoint, "weihuwang", secretToken);
                                // Any exception from init is swallowed, and the code goes on to
                                // the permission check.
                                try {
                                    ossUploader.init();
                                } catch (Exception e) {
                                }

                                // Request code 71. Its result handler only shows a tip when the
                                // permission is denied.
                                if (ContextCompat.checkSelfPermission(PublishAdvisoryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(PublishAdvisoryActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                                } else {
                                    ossUploader.upload(PublishAdvisoryActivity.this, "app/image/" + filename, path);
                                }

                                ossUploader.setUploadListener(new OssUploader.UploadListener() {
                                    @Override
                                    public void onProgress(double progress) {
                                        // Progress below 100 posts what 2 and completion posts
                                        // what 3. uiHandler acts only on what 1, so both fall to
                                        // its default branch.
                                        if (progress < 100.0) {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = "";
                                            uiHandler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = 3;
                                            message.obj = "";
                                            uiHandler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void onResult(Boolean aBoolean) {
                                        // 返回结果是图片服务器的地址
                                        String imgUrl = "https://media.clinic.example" + "/app/image/" + filename;
                                        // The public URL is the media host plus "/app/image/" plus
                                        // filename, which matches the upload key. On success it
                                        // goes to uiHandler so the list is changed on the
                                        // handler's thread.
                                        if (aBoolean) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = imgUrl;
                                            uiHandler.sendMessage(message);
                                        } else {
                                            // A failed upload frees submit.
                                            submitIdle = true;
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
     * Sends the help text and the description joined with no separator. Example: "头痛" and "三天" are
     * checked as "头痛三天".
     */
    private void checkContentAntispam(String content) {
        OkHttpUtils.get()
                .tag(this)
                .url("https://api.clinic.example/app/common/antispam")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        submitIdle = true;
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
                            JSONObject jsonObject     = new JSONObject(response.toString());
                            String     serverCode     = "" + JsonUtils.getInt(jsonObject, "code");
                            JsonUtils.getString(jsonObject, "message");
                            if (serverCode.equals("200")) {
                                // Here "data" is the verdict. True means the text passed and the
                                // case is posted, whose reply frees submit. False shows the
                                // rejection tip.
                                if (JsonUtils.getBoolean(jsonObject, "data")) {
                                    Log.e("weihu--publishAdv", "文本校验成功");
                                    // Collects the "img" URL of every picture in grid order.
                                    if (imageItems.size() > 0) {
                                        for (int i = 0; i < imageItems.size(); i++) {
                                            imageUrls.add(imageItems.get(i).get("img").toString());
                                        }
                                    }

                                    // With no pictures the images parameter is "" rather than an
                                    // empty JSON array.
                                    if (imageUrls.size() > 0) {
                                        submitAdvisory(gson.toJson(imageUrls));
                                    } else {
                                        submitAdvisory("");
                                    }
                                } else {
                                    submitIdle = true;
                                    ToastUtil.getInstance(PublishAdvisoryActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                // A non-200 code gets the same rejection tip as a failed verdict.
                                submitIdle = true;
                                ToastUtil.getInstance(PublishAdvisoryActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a full-screen, focusable popup with a transparent background. Cancel only closes it,
     * and confirm closes it and leaves through navigateToTab.
     */
    private void showExitConfirm() {
        inflater = LayoutInflater.from(this);
        View                       conView;
        ColorDrawable              cd;
        conView = inflater.inflate(R.layout.publish_back_popuwindow, null);
        exitPopup = new PopupWindow(conView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cd = new ColorDrawable(0x0);
        exitPopup.setBackgroundDrawable(cd);
        exitPopup.setOutsideTouchable(true);
        exitPopup.setFocusable(true);

        TextView titleTv   = (TextView) conView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) conView.findViewById(R.id.content_tv);
        TextView cancelTv  = (TextView) conView.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) conView.findViewById(R.id.confirm_tv);

        titleTv.setText("确认退出？");
        // Warns that leaving discards what was entered; nothing on this page is saved.
        contentTv.setText("退出后，将不会保存之前的记录");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
                navigateToTab(sourceTab);
            }
        });
    }

    /**
     * Shows a centered popup naming the denied permission. Its settings action opens this app's
     * details page in system settings.
     */
    private void showPermissionTip(String message) {
        inflater = LayoutInflater.from(this);
        View                       conView;
        ColorDrawable              cd;
        conView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(conView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cd = new ColorDrawable(0x0);
        permissionPopup.setBackgroundDrawable(cd);
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView contentTv = (TextView) conView.findViewById(R.id.content_tv);
        TextView cancelTv  = (TextView) conView.findViewById(R.id.cancel_tv);
        TextView setTv     = (TextView) conView.findViewById(R.id.set_tv);

        // Example: message "相机" gives "使用该功能需要相机权限，请前往系统设置开启权限。".
        contentTv.setText("使用该功能需要" + message + "权限，请前往系统设置开启权限。");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPopup.dismiss();
            }
        });

        setTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("package:" + packageName);
                // APPLICATION_DETAILS_SETTINGS with a "package:" URI opens the settings page for
                // that package.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 comes from tapping the grid, 15 from the camera button and 71 from the upload
        // path. Only 5 and 15 go on to act when permission is granted.
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted from the grid opens the picker directly, without checking
                // which item was tapped.
                showPhotoPicker();
            } else {
                showPermissionTip("存储");
            }
        } else if (requestCode == 15) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoFile = new File(photoDir, FileNameUtil.getFileNamePrefix() + "IMAGE_FILE_NAME.jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PublishAdvisoryActivity.this, "com.example.administrator.weihu.fileprovider", photoFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(intent, 105);
                // Code 15 is only requested from inside the picker popup, so pickerPopup is set by
                // the time this runs.
                pickerPopup.dismiss();
            } else {
                showPermissionTip("相机");
            }
        } else if (requestCode == 71) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("存储");
            }
        }
        // Passes the result on to the base class once this activity has handled its own codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pops the last PublishAdvisoryCache entry, the one initViews read, then opens MainActivity
     * with a tab id. The mapping is "首页" to 1, "知识库" to 2, "咨询" to 3 and "社区" to 4; any other
     * value, including "", starts nothing. This activity is not finished here.
     */
    private void navigateToTab(String tab) {
        List<PublishAdvisorySkipBean> items = PublishAdvisoryCache.getInstance().getItems();
        if (items.size() > 0) {
            items.remove(items.size() - 1);
            PublishAdvisoryCache.getInstance().setItems(items);
        }

        if (tab.equals("首页")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        } else if (tab.equals("咨询")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 3);
            startActivity(intent);
        } else if (tab.equals("知识库")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 2);
            startActivity(intent);
        } else if (tab.equals("社区")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("id", 4);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs. Leaving happens
        // only through navigateToTab.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (help_et.getText().toString().length() <= 0 && content_et.getText().toString().length() <= 0 && imageItems.size() <= 0) {
                navigateToTab(sourceTab);
            } else {
                showExitConfirm();
                exitPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Takes the decor view height minus the visible frame's bottom edge plus the navigation bar
     * height; any difference means the keyboard is up. Example: decor 2000, bottom 1880 and bar
     * 120 give 0, so false. With an 800-pixel keyboard the bottom is 1080, and 2000 − (1080 + 120)
     * = 800, so true.
     */
    private boolean isKeyboardShown() {
        // 判断键盘是否弹出
        int screenHeight       = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        // 取屏幕显示区域
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom + getNavigationBarHeight();
        int diffHeight = screenHeight - bottom;
        return diffHeight != 0;
    }

    private void hideKeyboard() {
        // Hides whatever input method is attached to this window's token, and any exception is
        // ignored.
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * getRealMetrics needs API 17, hence the annotation. The bar height is the real display height
     * minus the usable height, for example 2160 − 2040 = 120, and 0 when they are equal.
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

    /**
     * The no-argument Handler binds to the looper of the thread that runs the activity's field
     * initializers. For what 1 it wraps the URL in an "img" map, appends it to the grid list and
     * refreshes the grid.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("img", message.obj.toString());
                    imageItems.add(hashMap);
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending upload messages are dropped so none of them adds to the list or touches the
        // adapter after the activity is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
