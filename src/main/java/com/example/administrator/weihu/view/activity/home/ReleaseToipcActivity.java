/*
 * Screen for composing and publishing a community topic made of a title, body text, up to six
 * uploaded images and a chosen column. Images come from the camera or an album picker. Each one is
 * uploaded to object storage with temporary credentials fetched from the server, and its public
 * URL is appended to imageItems, which backs the image grid. Publishing runs as a chain of
 * asynchronous steps: local field checks, a server text check, an authentication status check for
 * some user types, and then the add-topic request guarded by canSubmit. The page to return to
 * comes from the last entry of ReleaseTopicCache, and leaving through exitToPage pops that entry.
 */
package com.example.administrator.weihu.view.activity.home;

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
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.ReleaseTopicCache;
import com.example.administrator.weihu.model.bean.ReleaseTopicSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.TopicImageAdapter;
import com.example.administrator.weihu.view.adapter.TopicSelectTabAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.my.BrandsPersonalInfoActivity;
import com.example.administrator.weihu.view.activity.my.PersonalInfoActivity;
import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题
 */
public class ReleaseToipcActivity extends BaseActivity {
    /**
     * Delay in milliseconds between showing the success tip and navigating away in showTipPopup,
     * so 500 keeps the tip visible for half a second.
     */
    private final long tipDelayMillis = 500;
    /**
     * Created during activity construction, so it posts to the main thread. It runs the delayed
     * navigation from showTipPopup, and onDestroy clears its callbacks.
     */
    Handler delayHandler = new Handler();
    /**
     * Read only when building the "package:" URI that opens this app's system settings page from
     * the permission tip.
     */
    String appPackageName = "com.example.administrator.weihu";
    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.title_et)
    EditText title_et;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.publish_tv)
    TextView publish_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.recy_tab)
    RecyclerView recy_tab;
    @BindView(R.id.tab_re)
    RelativeLayout tab_re;
    @BindView(R.id.v_bottom)
    View v_bottom;

    /**
     * mainPopup is shared by the exit, check and tip dialogs. Each show method replaces it with a
     * new window without displaying it, so callers must call the builder first and then
     * mainPopup.showAtLocation.
     */
    private PopupWindow mainPopup, photoPopup, permissionPopup,businessStatePopup;
    private LayoutInflater inflater;
    /**
     * Taken as the top edge of the window's visible display frame when initView runs.
     */
    private int statusBarHeight;
    private Gson gson;
    /**
     * Per-user cache from which onCreate reads the logged-in user under the key "userEntity".
     */
    private DataCache userController;

    /**
     * title and content are snapshots taken when publish is tapped, and the later asynchronous
     * callbacks read them. anonymousFlag is "1" for anonymous and "2" otherwise.
     */
    private String title = "", content = "", anonymousFlag = "";
    /**
     * Sent as a JSON array in the "images" parameter. It is cleared and rebuilt from imageItems
     * right before each submit, so images removed in the preview are not sent.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Starts true, which makes the publish click send anonymousFlag "1".
     */
    private Boolean isAnonymous = true;//是否匿名
    /**
     * Submission latch. It is set false just before publishTopic and set back to true when the
     * publish request fails or gets a parsed response, or when an image upload fails.
     */
    private boolean canSubmit = true;
    /**
     * Page name read from the cache and compared with "首页", "积分签到" and "社区". Any other value,
     * including "", leads to no navigation in exitToPage and the popups.
     */
    private String fromPage = "";
    /**
     * Points reported by the publish response. A value above 0 is appended to the success tip.
     */
    private int score = 0;

    private TopicImageAdapter imageAdapter;
    /**
     * Each map holds one uploaded image's public URL under "img". The same list is shown by
     * TopicImageAdapter, sent to LocalSkimBigPicsActivity for preview, and replaced by the list
     * the preview returns.
     */
    private ArrayList<Map<String, Object>> imageItems = new ArrayList<>();

    private TopicSelectTabAdapter columnAdapter;
    /**
     * Each map holds a column's "name" and its "id" as a string. It is filled by loadColumns and
     * shown by TopicSelectTabAdapter.
     */
    private ArrayList<Map<String, Object>> columnItems = new ArrayList<>();
    /**
     * Set to the first column's id when the columns load and changed on each tab tap. While it is
     * "", the publish click refuses to submit.
     */
    private String columnId = "";//选择的分栏

    UserEntity user;
    /**
     * Directory where camera captures are written. imageFile is created inside it before each
     * capture.
     */
    String imageDirPath = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * Kept up to date by the text watchers. The publish click validates the text itself rather
     * than reading these flags.
     */
    private boolean titleValid = false;
    private boolean contentValid = false;
    /**
     * 发布图片相关
     */
    private String imageFileName ="";//图片名称
    /**
     * Storage endpoint handed to OssUploader together with the bucket name and the temporary
     * credentials.
     */
    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Temporary credentials are fetched again inside uploadImage before every upload and stored in
     * these three fields.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Assigned each time a capture starts and read when result code 105 arrives, so the captured
     * photo is found through this field.
     */
    File imageFile;//相机图片保存地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and bound before initView touches any view. The user is loaded
        // before initView because the hints and tab visibility depend on the user type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_toipc);
        ButterKnife.bind(this);
        userController =  DataCache.getInstance(ReleaseToipcActivity.this);
        user = (UserEntity) userController.getAsObject("userEntity");
        gson = new Gson();
        initView();
    }

    /**
     * Wires the image grid, the column tabs and the two text watchers, and starts the column
     * request. It reads fromPage from the cache without removing the entry; only exitToPage pops
     * it.
     */
    private void initView() {
        //缓存依次从ArrayList末尾读取，用完一条就移除一条
        List<ReleaseTopicSkipBean> list_cache = ReleaseTopicCache.getInstance().getItems();
        // The cache is treated as a stack whose top is its last element. For example, entries [A,
        // B] give fromPage from B. An empty cache leaves fromPage as "".
        if (list_cache.size()>0){
            fromPage = list_cache.get(list_cache.size()-1).getFrom();
        }

        title_tv.setText("发布话题");
        // With no cached user, tab visibility and hints stay as the layout defines them.
        if (user != null) {
            // userType 2 hides the column tabs. Posts from these users go through
            // showSubmitStatusCheck, which publishes with column "0" instead of the selected
            // column.
            if (user.getUserType() == 2) {//医护隐藏tab
                tab_re.setVisibility(View.GONE);
                v_bottom.setVisibility(View.GONE);

                title_et.setHint("请简要表达您分享的科普知识标题（3-23个字）");
                content_et.setHint("上传图片，可以更好地帮助表达您的科普");
            } else {
                tab_re.setVisibility(View.VISIBLE);
                v_bottom.setVisibility(View.VISIBLE);

                title_et.setHint("有吸引力的话题更容易获得大家青睐哦！（3-23个字）");
                content_et.setHint("上传图片，可以帮助更好地表达您的话题");
            }
        }

        Rect frame = new Rect();
        // The visible display frame excludes the status bar, so its top gives the status bar
        // height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        /**
         * 图片gridview适配器
         */
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Three images per row, so the six-image limit fills two rows.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        imageAdapter = new TopicImageAdapter(this, imageItems);
        recyclerview.setAdapter(imageAdapter);

        imageAdapter.setItemClickListener(new TopicImageAdapter.TopicImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The keyboard is hidden before any popup or preview opens, so it is not left over
                // them.
                if (isKeyboardShown()) {
                    hideKeyboard();// 隐藏键盘
                }
                //先判断是否已有存储权限
                if (ContextCompat.checkSelfPermission(ReleaseToipcActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 5. When the grant arrives, onRequestPermissionsResult opens the
                    // photo popup directly, so a first tap on an existing image ends in the popup
                    // rather than the preview.
                    ActivityCompat.requestPermissions(ReleaseToipcActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    // A tap while the list is empty, or at the position one past the last image,
                    // is treated as "add". With two images, positions 0 and 1 open the preview and
                    // position 2 adds.
                    if (imageItems.size() == 0 || position == imageItems.size()) {
                        // This caps the list at six images. With 6 items the toast shows; with 5
                        // the popup opens.
                        if (imageItems.size() > 5) {
                            ToastUtil.getInstance(ReleaseToipcActivity.this).show("最多不能超过六张");
                        } else {
                            showPhotoPopup();
                        }
                    } else {
                        Intent intent = new Intent();
                        // The whole list is passed to the preview, which returns the edited list
                        // under "msg" with request code 2.
                        intent.putExtra("path", imageItems);
                        intent.setClass(ReleaseToipcActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });

        /**
         * 发布话题——分栏栏目适配器
         */
        LinearLayoutManager tab_manager = new LinearLayoutManager(this);
        tab_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_tab.setLayoutManager(tab_manager);
        // loadColumns only starts the request. columnItems is filled in place and the adapter is
        // notified when the response arrives.
        columnItems.clear();
        loadColumns();
        columnAdapter = new TopicSelectTabAdapter(this, columnItems);
        recy_tab.setAdapter(columnAdapter);
        columnAdapter.setItemClickListener(new TopicSelectTabAdapter.TabClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The highlight is updated first, then the id string of the tapped column becomes
                // the one sent on publish.
                columnAdapter.setSelectedPosition(position);
                columnAdapter.notifyDataSetChanged();
                columnId = columnItems.get(position).get("id").toString();
            }
        });

        //标题不能少于三个字
        title_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // "ab" has length 2, so titleValid is false, while "abc" sets it true. The "limit
                // reached" toast fires on every edit while the length is 23 or more.
                if (s.length()>2){
                    titleValid = true;
                    if (s.length() >= 23) {
                        ToastUtil.getInstance(ReleaseToipcActivity.this).show("字数已达上限");
                    }
                }else {
                    titleValid = false;
                }
            }
        });

        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty body counts as valid.
                if (s.length()>0){
                    contentValid = true;
                }else {
                    contentValid = false;
                }
            }
        });
    }

    /**
     * Builds and shows the bottom sheet with camera, album and cancel buttons. It dims the window
     * while the sheet is open.
     */
    private void showPhotoPopup() {
        View photoPopupView = LayoutInflater.from(ReleaseToipcActivity.this).inflate(R.layout.layout_popupwindow, null);
        TextView btnPhoto, btnImage, btnCancel;
        btnPhoto = (TextView) photoPopupView.findViewById(R.id.btn_camera);
        btnImage = (TextView) photoPopupView.findViewById(R.id.btn_photo);
        btnCancel = (TextView) photoPopupView.findViewById(R.id.btn_cancel);
        photoPopup = new PopupWindow(photoPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable, so a tap outside the sheet
        // closes it.
        photoPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        photoPopup.setOutsideTouchable(true);
        View view = LayoutInflater.from(ReleaseToipcActivity.this).inflate(R.layout.activity_release_toipc, null);
        photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The window alpha drops to 0.5 while the sheet is up. The dismiss listener restores it to
        // 1, so every dismissal path, including outside taps, undims the screen.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = (float) 0.5;
        getWindow().setAttributes(lp);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = (float) 1;
                getWindow().setAttributes(lp);
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View view) {
                // Request code 15. When the grant arrives, onRequestPermissionsResult repeats this
                // same capture start.
                if (ContextCompat.checkSelfPermission(ReleaseToipcActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReleaseToipcActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // A unique prefix plus a fixed suffix. onActivityResult builds the upload key
                    // from a new prefix and the same suffix, and reads the photo from imageFile's
                    // path.
                    imageFile = new File(imageDirPath,FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg");
                    if(Build.VERSION.SDK_INT>=24){
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ReleaseToipcActivity.this,"com.example.administrator.weihu.fileprovider",imageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    }
                    // Result code 105 is handled in onActivityResult, which uploads the captured
                    // file.
                    startActivityForResult(intent, 105);
                    photoPopup.dismiss();
                }
            }
        });

        btnImage.setOnClickListener(new View.OnClickListener() {//跳转相册
            @Override
            public void onClick(View view) {
                // The album picker returns its chosen paths under "list" with
                // SelectTupianActivity.RESULT_SELECTED and request code 1.
                Intent i = new Intent(ReleaseToipcActivity.this, SelectTupianActivity.class);
                startActivityForResult(i, 1);
                photoPopup.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * 发布话题
     */
    private void publishTopic(String column) {
        // Sends title, content, the images JSON array (for example ["u1","u2"]), the anonymity
        // flag "nym" and the column as form parameters. A response is handled only when its code
        // reads as "200".
        OkHttpUtils.post().tag(ReleaseToipcActivity.this).url("https://prod.m.api.example/app/topic/add")
                .addParams("title", title).addParams("content", content).addParams("images", gson.toJson(imageUrls)).addParams("nym", anonymousFlag).addParams("column", column)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure releases the latch, so the user can tap publish again.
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
                    // The numeric code is turned into a string and compared with "200".
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String result = JsonUtils.getInt(jsonObject, "code") + "";
                    String message = JsonUtils.getString(jsonObject, "message");

                    if (result.equals("200")) {
                        JSONObject jsonObject3 = JsonUtils.getJSONObject(jsonObject, "data");
                        score = jsonObject3.getInt("score");
                        boolean tips = jsonObject3.getBoolean("tips");
                        // When the server sets tips, the check popup is shown. Otherwise the tip
                        // popup shows the earned points; for example, score 5 gives "话题发布成功,+5积分".
                        // Both builders replace mainPopup before it is shown here.
                        if (tips) {
                            showCheckPopup();
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            if (score > 0) {
                                showTipPopup("话题发布成功,+" + score + "积分");
                            } else {
                                showTipPopup("话题发布成功");
                            }
                            mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                        // Clears both text fields after a successful post. imageItems is left as
                        // it is.
                        title_et.setText("");
                        content_et.setText("");
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                    // Runs for both the success and the error code, releasing the latch. A JSON
                    // parse failure skips this line.
                    canSubmit = true;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 获取头部分栏栏目
     */
    private void loadColumns() {
        // Fetches the column list once, when initView runs.
        OkHttpUtils.get().tag(ReleaseToipcActivity.this).url("https://prod.m.api.example/app/topic/columns").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String result = JsonUtils.getInt(jsonObject, "code") + "";
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (result.equals("200")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        JSONArray array = jsonObject2.getJSONArray("columns");
                        int count = array.length();
                        // For example, columns [{id:7,name:"x"}] become the map
                        // {"name":"x","id":"7"}, and columnId starts as "7". Publishing therefore
                        // works without any tab tap.
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                Map<String, Object> itemMap = new HashMap<>();
                                itemMap.put("name", jsonObject2.getJSONArray("columns").getJSONObject(i).getString("name"));
                                itemMap.put("id", jsonObject2.getJSONArray("columns").getJSONObject(i).getInt("id") + "");
                                columnItems.add(itemMap);
                            }
                            columnId = columnItems.get(0).get("id").toString();
                        }
                        // Notifies the adapter even when the list is empty.
                        columnAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance(ReleaseToipcActivity.this).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @OnClick({R.id.back_img, R.id.publish_tv})
    public void onClick(View view) {
        // Handles the back arrow and the publish button.
        switch (view.getId()) {
            case R.id.back_img:
                // Any typed text or any image prompts before leaving. With nothing entered, it
                // navigates straight away.
                if (title_et.getText().toString().length() > 0||content_et.getText().toString().length()>0 ||imageItems.size()>0){
                    /**</p>如果已有内容就弹出退出编辑框*/
                    showExitPopup();
                    mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }else {//否则跳转到缓存集合中获取的页面
                    exitToPage(fromPage);
                }
                break;
            case R.id.publish_tv:
                // These snapshots are what the later asynchronous steps read. Edits made while the
                // checks run are not picked up.
                title = title_et.getText().toString();
                content = content_et.getText().toString();
                if (isAnonymous) {//是否匿名，1表示匿名，2表示不匿名
                    anonymousFlag = "1";
                } else {
                    anonymousFlag = "2";
                }
                // A specific toast appears only when exactly one of title, content or column is
                // missing. For example, an empty title together with empty content gives the
                // generic "发布的内容不能为空".
                if (title.equals("") || content.equals("") || columnId.equals("")) {
                    if (title.equals("") && !content.equals("") && !columnId.equals("")) {
                        ToastUtil.getInstance(getApplicationContext()).show("请输入标题");
                    } else if (!title.equals("") && content.equals("") && !columnId.equals("")) {
                        ToastUtil.getInstance(getApplicationContext()).show("请输入正文");
                    } else if (!title.equals("") && !content.equals("") && columnId.equals("")) {
                        ToastUtil.getInstance(getApplicationContext()).show("请选择栏目");
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show("发布的内容不能为空");
                    }
                    return;
                }else {
                    //标题不能少于三个字
                    if (title.length() < 3) {
                        ToastUtil.getInstance(ReleaseToipcActivity.this).show("标题不能少于3个字");
                        return;
                    }else {
                        /**</p>文本审核*/
                        checkContentSafety(title+content);
                    }
                }
                break;
        }
    }

    /**
     * 文本审核
     */
    private void checkContentSafety(String str) {
        // Asks the server whether the combined text passes its check. Publishing continues only
        // when the response data is true.
        OkHttpUtils.get().tag(ReleaseToipcActivity.this).url("https://prod.m.api.example/app/common/antispam").addParams("content", str).build()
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String result = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            // The data field is read as a boolean. A non-200 code shows the same
                            // tip as a failed check.
                            if (result.equals("200")) {//请求成功后在判断是否通过审核
                                boolean data = JsonUtils.getBoolean(jsonObject,"data");
                                if (data){//文本审核通过
                                    Log.e("app--releaseTopic","文本校验成功");
                                    // Medical users and brand users marked "造口用品厂商" are routed
                                    // through the authentication status check. Other brand users
                                    // and every other user, including a null user, publish
                                    // directly with the selected column.
                                    if (user != null && user.getUserType() == 2) {//医护
                                        showSubmitStatusCheck();
                                    } else if (user != null && user.getUserType() == 4) {//品牌
                                        if (user.getUserInfoOne().equals("造口用品厂商")) {//品牌商家
                                            showSubmitStatusCheck();
                                        } else {
                                            // Repeats the onClick checks against the snapshots.
                                            // str is title plus content, so it is empty only when
                                            // both are.
                                            if (title.equals("") || str.equals("")|| columnId.equals("")) {
                                                return;
                                            }
                                            //标题不能少于三个字
                                            if (title.length() < 3) {
                                                ToastUtil.getInstance(ReleaseToipcActivity.this).show("标题不能少于3个字");
                                                return;
                                            }
                                            // imageUrls is rebuilt from imageItems each time, so
                                            // it matches what the grid shows.
                                            imageUrls.clear();
                                            // The latch blocks a second submit while one is in
                                            // flight. It is set false before the request starts.
                                            if (canSubmit) {
                                                canSubmit = false;
                                                if (imageItems.size() > 0) {
                                                    for (int n = 0; n < imageItems.size(); n++) {
                                                        imageUrls.add(imageItems.get(n).get("img").toString());
                                                    }
                                                }
                                                publishTopic(columnId);
                                            }
                                        }
                                    } else {
                                        // Same direct publish path as for plain brand users, here
                                        // for every user type other than 2 and 4.
                                        if (title.equals("") || str.equals("")|| columnId.equals("")) {
                                            return;
                                        }
                                        //标题不能少于三个字
                                        if (title.length() < 3) {
                                            ToastUtil.getInstance(ReleaseToipcActivity.this).show("标题不能少于3个字");
                                            return;
                                        }
                                        imageUrls.clear();
                                        if (canSubmit) {
                                            canSubmit = false;
                                            if (imageItems.size() > 0) {
                                                for (int n = 0; n < imageItems.size(); n++) {
                                                    imageUrls.add(imageItems.get(n).get("img").toString());
                                                }
                                            }
                                            publishTopic(columnId);
                                        }
                                    }
                                }else {
                                    //文本审核不通过
                                    ToastUtil.getInstance(ReleaseToipcActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            }else {//请求错误
                                ToastUtil.getInstance(ReleaseToipcActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * 界面提交时对医护和品牌商家认证状态的检测
     */
    private void showSubmitStatusCheck() {
        // Reads the account's authentication status as an integer turned into a string. "2"
        // publishes with column "0", "-1" or "3" opens the authentication prompt, and any other
        // value shows the under-review toast.
        OkHttpUtils.get().tag(ReleaseToipcActivity.this).url("https://prod.m.api.example/app/common/getInfoStatus").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String result = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (result.equals("200")) {
                        String statustype = JsonUtils.getInt(jsonObject, "data") + "";
                        if (statustype.equals("2")) {
                            // Only title and content are checked here because the column is fixed
                            // to "0".
                            if (title.equals("") || content.equals("")) {
                                ToastUtil.getInstance(getApplicationContext()).show("标题和内容不能为空");
                                return;
                            } else {
                                //标题不能少于三个字
                                if (title.length() < 3) {
                                    ToastUtil.getInstance(ReleaseToipcActivity.this).show("标题不能少于3个字");
                                    return;
                                }

                                imageUrls.clear();
                                if (canSubmit) {
                                    canSubmit = false;
                                    if (imageItems.size() > 0) {
                                        for (int n = 0; n < imageItems.size(); n++) {
                                            imageUrls.add(imageItems.get(n).get("img").toString());
                                        }
                                    }
                                    publishTopic("0");
                                }
                            }
                        } else if (statustype.equals("-1")||statustype.equals("3")) {//未认证或认证失败
                            // user is non-null here, since this method is called only from
                            // branches that have already checked it.
                            if (user.getUserType() == 2) {
                                showBusinessStateTip("医护");
                            } else if (user.getUserType() == 4) {//品牌
                                showBusinessStateTip("厂商");
                            }
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 获取OSS临时凭证并上传图片
     */
    private void uploadImage(String fileName, String filePath) {
        // Fetches temporary storage credentials, then uploads one file under the key "app/image/"
        // plus fileName. On success, its public URL reaches imageItems through uploadHandler.
        OkHttpUtils.get().tag(ReleaseToipcActivity.this).url("https://prod.m.api.example/app/common/getOssAssumeRole").build().execute(new StringCallback() {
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
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String result = JsonUtils.getInt(jsonObject, "code") + "";
                    JsonUtils.getString(jsonObject, "message");
                    if (result.equals("200")) {
                        // The three credential fields are read from the data object and stored
                        // before the uploader is built with them.
                        JSONObject data = JsonUtils.getJSONObject(jsonObject,"data");
                        accessKeyId = data.getString("accessKeyId");
                        accessKeySecret = data.getString("accessKeySecret");
                        securityToken = data.getString("securityToken");

                        /**
                         * 上传图片到OSS
                         */
                        OssUploader manager = new OssUploader(ReleaseToipcActivity.this,accessKeyId,
                                accessKeySecret, ossEndpoint,"media-bucket",securityToken);
                        // Init errors are swallowed, so the permission check and upload attempt
                        // below still run.
                        try{
                            manager.init();
                        }catch (Exception e){

                        }
                        //先判断是否已有存储权限
                        if (ContextCompat.checkSelfPermission(ReleaseToipcActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReleaseToipcActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},71);
                        }else {
                            manager.upload(ReleaseToipcActivity.this,"app/image/" + fileName, filePath);
                        }
                        /**
                         * 上传结果监听
                         */
                        manager.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onResult(final Boolean success) {
                                // The public URL is derived from the same fileName used as the
                                // object key.
                                String head_img = "https://media-bucket.example/app/image/" + fileName;
                                if (success) {
                                    // The URL goes through uploadHandler, which was created on the
                                    // main thread, so imageItems and the adapter are updated
                                    // there.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = head_img;
                                    uploadHandler.sendMessage(msg);
                                } else {
                                    // A failed upload adds no image and releases the latch.
                                    canSubmit = true;
                                }
                            }

                            @Override
                            public void onProgress(double progress) {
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
     * Handles only what == 1, appending one {"img": url} map per finished upload. Images therefore
     * appear in the order their uploads complete.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map itemMap = new HashMap<>();
                    itemMap.put("img", msg.obj.toString());
                    imageItems.add(itemMap);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the exit confirmation into mainPopup without showing it. Both back paths call
     * showAtLocation right after.
     */
    private void showExitPopup() {
        inflater = LayoutInflater.from(ReleaseToipcActivity.this);
        View view = inflater.inflate(R.layout.publish_back_popuwindow, null);
        // Full screen and focusable, so touches and the back key go to the popup while it is open.
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);

        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);

        title_tv.setText("确认退出？");
        content_tv.setText("退出后，将不会保存之前的记录");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPopup.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPopup.dismiss();
                exitToPage(fromPage);
            }
        });
    }

    /**
     * Replaced by the picker's result list each time.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    private ArrayList<Map<String, Object>> returnedImageItems = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked path is uploaded separately, one credential request per image.
        if (requestCode == 1 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                selectedImagePaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    String imagePath = selectedImagePaths.get(i);
                    // The text after the last '/', for example "/sdcard/DCIM/a.jpg" gives "a.jpg",
                    // behind a unique prefix. A path with no '/' is used whole, since -1 + 1 = 0.
                    imageFileName= FileNameUtil.getFileNamePrefix()+ imagePath.substring(imagePath.lastIndexOf("/")+1,imagePath.length());
                    FileUtils2.readPictureDegree(imagePath);
                    FileUtils2.getFileSize(new File(imagePath));
                    uploadImage(imageFileName,imagePath);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The preview's edited list replaces imageItems wholesale, which is how deletions made
            // in the preview take effect.
            returnedImageItems = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            imageItems.clear();
            imageItems.addAll(returnedImageItems);
            imageAdapter.notifyDataSetChanged();
        }else if (requestCode == 105 && resultCode != RESULT_CANCELED) {
            if(resultCode == RESULT_OK){
                // Builds a fresh key with the same fixed suffix. The file itself is read from
                // imageFile's path.
                imageFileName = FileNameUtil.getFileNamePrefix()+ "IMAGE_FILE_NAME.jpg";
                FileUtils2.readPictureDegree(imageFile+"");
                FileUtils2.getFileSize(new File(imageFile+""));
                uploadImage(imageFileName,imageFile.getPath());
            }
        }
    }

    /**
     * 调用完permission弹框后点击授权执行程序
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes: 5 for storage from the grid, 15 for the camera, and 71 for reading
        // storage before an upload.
        if (requestCode == 5) {
            // Each request asks for a single permission, so only the first result is read.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPopup();
            } else {
                showPermissionTip("存储");
            }
            return;
        }else if(requestCode ==15){//相机
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts the capture the camera button would have started, since the original tap
                // was spent on the permission request.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                imageFile = new File(imageDirPath,FileNameUtil.getFileNamePrefix()+"IMAGE_FILE_NAME.jpg");
                 if(Build.VERSION.SDK_INT>=24){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ReleaseToipcActivity.this,"com.example.administrator.weihu.fileprovider",imageFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                }
                startActivityForResult(intent, 105);
                photoPopup.dismiss();
            } else {
                 showPermissionTip("相机");
            }
        }else if (requestCode == 71){
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip("存储");
            }
        }
        // Runs for codes 15 and 71 and any other code, but not for 5, which returns early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * context is the permission label placed into the message, such as "存储" or "相机". The popup is
     * shown immediately.
     */
    private void showPermissionTip(String context) {
        inflater = LayoutInflater.from(ReleaseToipcActivity.this);
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) view.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + context + "权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page, where the user can grant the permission
                // by hand.
                Uri uri = Uri.parse("package:" + appPackageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key mirrors the back arrow in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (title_et.getText().toString().length() > 0||content_et.getText().toString().length()>0 ||imageItems.size()>0){
                /**</p>如果已有内容就弹出退出编辑框*/
                showExitPopup();
                mainPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }else {//否则跳转到缓存集合中获取的页面
                exitToPage(fromPage);
            }
            // The back key is always consumed, so the activity is not closed by the default back
            // handling.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Pops the top cache entry, then starts the page named by fromPage. For example, entries [A,
     * B] become [A]. "首页" opens MainActivity with id 1, and "社区" opens it with id 4.
     */
    private void exitToPage(String fromPage) {
        List<ReleaseTopicSkipBean> list_cache = ReleaseTopicCache.getInstance().getItems();

        if (list_cache.size()>0){
            list_cache.remove(list_cache.size()-1);
            ReleaseTopicCache.getInstance().setItems(list_cache);
        }

        if (fromPage.equals("首页")) {
            Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        } else if (fromPage.equals("积分签到")) {
            startActivity(new Intent(ReleaseToipcActivity.this, IntegralSignInActivity.class));
        } else if (fromPage.equals("社区")) {
            Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
            intent.putExtra("id", 4);
            startActivity(intent);
        }
    }

    /**
     * 提示弹框
     */
    private void showCheckPopup() {
        // Builds the post-review notice into mainPopup; the caller shows it. Its confirm button
        // navigates without popping the cache entry.
        inflater = LayoutInflater.from(ReleaseToipcActivity.this);
        View view = inflater.inflate(R.layout.check_popu, null);// 提示框视图
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);// 提示框
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);//确定按钮
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here both "首页" and "社区" open MainActivity with id 4, unlike exitToPage, which
                // uses 1 for "首页".
                if (fromPage.equals("首页")) {
                    Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                } else if (fromPage.equals("积分签到")) {
                    startActivity(new Intent(ReleaseToipcActivity.this, IntegralSignInActivity.class));
                } else if (fromPage.equals("社区")) {
                    Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                }
                mainPopup.dismiss();
            }
        });
    }
    /**
     * 提示弹框
     */
    private void showTipPopup(String content) {
        // Builds the success tip into mainPopup; the caller shows it. Navigation then happens by
        // itself after tipDelayMillis without popping the cache entry.
        inflater = LayoutInflater.from(ReleaseToipcActivity.this);
        View view = inflater.inflate(R.layout.tip_popuwindow, null);// 提示框视图
        mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);// 提示框
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainPopup.setOutsideTouchable(true);
        mainPopup.setFocusable(true);
        mainPopup.setAnimationStyle(R.style.tip_popu);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(content);
        // The runnable is posted to delayHandler so that onDestroy can cancel it.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromPage.equals("首页")) {
                    Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                } else if (fromPage.equals("积分签到")) {
                    startActivity(new Intent(ReleaseToipcActivity.this, IntegralSignInActivity.class));
                } else if (fromPage.equals("社区")) {
                    Intent intent = new Intent(ReleaseToipcActivity.this, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                }
                mainPopup.dismiss();
            }
        }, tipDelayMillis);
    }

    /**
     * 提示未认证或者认证失败弹框
     */
    private void showBusinessStateTip(String context) {
        // Unlike the mainPopup builders, this shows its own popup right away. context is "医护" or
        // "厂商" and picks the authentication page that "go" opens.
        inflater = LayoutInflater.from(ReleaseToipcActivity.this);
        View view = inflater.inflate(R.layout.business_state_tip, null);// 认证提示框视图
        businessStatePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);// 提示框
        businessStatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        businessStatePopup.setOutsideTouchable(true);
        businessStatePopup.setFocusable(true);
        businessStatePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView go_tv = (TextView) view.findViewById(R.id.go_tv);
        ImageView fds_close_img = (ImageView) view.findViewById(R.id.close_img);
        fds_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessStatePopup.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessStatePopup.dismiss();
            }
        });
        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is passed as the certificate image extras to the target page.
                List<String> businessBackImg = new ArrayList<>();
                if (context.equals("医护")) {//注册医护身份
                    Intent intent = new Intent(ReleaseToipcActivity.this, PersonalInfoActivity.class);// 个人信息
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) businessBackImg);//工作证
                    intent.putStringArrayListExtra("qulificationBackImg", (ArrayList<String>) businessBackImg);//资格证
                    // fromtype "1" is sent to whichever info page opens.
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ReleaseToipcActivity.this, BrandsPersonalInfoActivity.class);// 商家信息
                    intent.putStringArrayListExtra("workBackImg", (ArrayList<String>) businessBackImg);//工作证
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
                businessStatePopup.dismiss();
            }
        });
    }
    /**
     * 判断软键盘是否弹出
     */
    private boolean isKeyboardShown() {
        // Compares the decor height with the bottom of the visible frame, after subtracting the
        // navigation bar. For example, 1920 minus 1200 minus 0 gives 720, which is non-zero, so
        // the keyboard counts as shown.
        View decorView = getWindow().getDecorView();
        int decorViewHeight = decorView.getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return decorViewHeight - rect.bottom - getNavigationBarHeight() != 0;
    }

    /**
     * Hides the keyboard from the decor view's window. Any exception is ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager= (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 获取底部虚拟按键的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // getRealMetrics needs API 17, hence the TargetApi annotation. It compares the full
        // display height with the usable height; for example, 2160 minus 2016 gives a 144-pixel
        // bar, and equal heights give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses image loads bound to this activity, only when running on the main thread.
        // Failures are logged and do not stop teardown.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(ReleaseToipcActivity.this).pauseRequests();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Drops pending upload results and the delayed navigation so neither runs after
        // destruction.
        uploadHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }
}
