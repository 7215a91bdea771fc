/*
 * Lets the user give a title to a trimmed video, upload it with a cover image through the VOD
 * upload client, and then register it with the app's server. onCreate reads the clip path from the
 * intent, starts looping playback, builds a paged emoji picker and requests temporary upload
 * credentials. Tapping publish checks the title length locally, then sends it to a server-side
 * text check. Only an approved title starts the upload, and a successful upload leads to
 * publishVideo. The credential fields, uploadProgress, stsExpired and published are shared between
 * these network callbacks and the UI. Upload progress reaches the views through progressHandler.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.FileUtils;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.wang.avi.AVLoadingIndicatorView;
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

public class PublishSmallVideoActivity extends Activity {

    /**
     * Created and initialised in onCreate, paused and resumed with the activity, and released in
     * onDestroy; every upload and credential refresh goes through this one instance.
     */
    VODSVideoUploadClient uploadClient;

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.edit_et)
    EditText edit_et;
    @BindView(R.id.emoj_img)
    ImageView emoj_img;
    @BindView(R.id.save_ll)
    LinearLayout save_ll;
    @BindView(R.id.publish_tv)
    TextView publish_tv;
    @BindView(R.id.progress_tv)
    TextView progress_tv;
    @BindView(R.id.select_img)
    ImageView select_img;
    @BindView(R.id.emoji_re)
    RelativeLayout emoji_re;
    @BindView(R.id.emoji_vp)
    ViewPager emoji_vp;
    @BindView(R.id.ll_dot)
    LinearLayout ll_dot;// 底部小圆点
    @BindView(R.id.progress_v)
    AVLoadingIndicatorView progress_v;
    @BindView(R.id.progress_re)
    RelativeLayout progress_re;

    /**
     * One single-entry map per emoji, keyed by its index as a string and holding the mipmap
     * resource id; built by loadEmojis and shared by every grid page adapter.
     */
    private List<Map<String, Object>> emojiData;//表情数据集合
    private LayoutInflater inflater;
    private List<View> pageViews;//ViewPager的数据源
    private ViewPagerAdapter emojiPagerAdapter;
    /**
     * Derived in initViews from emojiData.size() and pageSize; it sets how many grid pages and
     * indicator dots are created.
     */
    private int pageCount;// 总页数
    /**
     * Index of the page the ViewPager currently shows, kept up to date by onPageSelected; emoji
     * clicks use it to turn a grid position into an index into emojiCodes.
     */
    private int currentPage = 0;// 当前页码
    private PopupWindow backPopup, completePopup;

    // 表情unicode编码集合
    private String[] emojiCodes = new String[]{"1F601", "1F602", "1F603", "1F604", "1F605", "1F606", "1F609",
            "1F60A", "1F60B", "1F60C", "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616", "1F618",
            "1F61A", "1F61C", "1F61D", "1F61E", "1F620", "1F621", "1F622", "1F623", "1F624", "1F625",
            "1F628", "1F629", "1F62A", "1F62B", "1F62D", "1F630", "1F631", "1F632", "1F633", "1F635",
            "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C", "1F63D", "1F63E", "1F63F", "1F640",
            "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B", "1F64C", "1F64D", "1F64E",
            "1F64F"};
    /**
     * Emojis per grid page; the same value is passed to GridImageAdapter and used in the click
     * remapping, so changing it changes both together.
     */
    private int pageSize = 21;

    /**
     * Scratch buffer for building the new input text; it is emptied after every emoji click, so it
     * holds nothing between clicks.
     */
    StringBuilder emojiInputBuffer = new StringBuilder();

    /**
     * Path of the clip to publish, taken from the "crop_path" extra; it is used as the playback
     * URI, the upload video path and the fallback upload title.
     */
    private String cropPath;
    private long duration;
    private long startTime;
    /**
     * The four credential fields stay as empty strings until fetchUploadToken gets a 200 response;
     * checkTitle refuses to upload while any of the first three is still empty.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private String coverImagePath = "";
    private String expiration = "";
    /**
     * Set when the upload client reports expired credentials, so that the next successful
     * fetchUploadToken response is passed to refreshSTSToken and not only stored.
     */
    private boolean stsExpired = false;

    private String title = "";
    /**
     * Counts successful credential fetches, the first one included; expiry refetches are only
     * started while this is below 11.
     */
    private int stsRetryCount = 0;
    /**
     * Percent written by the upload callbacks and read by progressHandler; -1 marks a failed
     * upload.
     */
    private long uploadProgress;
    /**
     * Becomes true once the server accepts the video; after that the back key no longer offers the
     * discard dialog.
     */
    private boolean published = false;
    /**
     * Toggled by the save row together with its check icon; it starts checked.
     */
    private boolean saveChecked = true;


    /**
     * Created on the thread that builds the activity, so the upload callbacks reach the views
     * through it by sending empty messages after they set uploadProgress.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Values strictly between 0 and 100 are shown as text. 100 matches neither branch, so
            // the overlay stays up until publishVideo hides it. -1 hides the overlay and clears
            // the text.
            if(uploadProgress > 0 && uploadProgress < 100) {
                progress_tv.setText(String.valueOf(uploadProgress) + "%");
            } else if(uploadProgress == -1) {
                progress_re.setVisibility(View.GONE);
                progress_v.hide();
                progress_tv.setText("");
            }
        }
    };


    /**
     * Finds the bundled cover image off the main thread. coverImagePath keeps its empty default
     * until this task has run. An AsyncTask instance can execute only once, so this field is
     * started once in onCreate.
     */
    private AsyncTask coverTask = new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            // Uses FileUtils to get a File for the asset and keeps its path as the upload cover
            // image.
            File file = FileUtils.getAssetFile(PublishSmallVideoActivity.this, "upload_surface_plot.jpg");
            coverImagePath = file.getPath();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

        }
    };

    /**
     * Sets a full-screen, title-less window that keeps the screen on, binds the views, and then
     * starts the setup steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_publish_small_video);
        ButterKnife.bind(this);

        // The client has to be built and initialised here before onResume and onPause call resume
        // and pause on it.
        uploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        uploadClient.init();
        // The cover lookup runs in the background so it does not hold up the layout.
        coverTask.execute();
        initViews();
        // Credentials are requested at once so they are most likely ready by the time the user
        // taps publish.
        fetchUploadToken();
    }

    /**
     * Reads the intent extras, starts the player and builds the emoji pager: one GridView page per
     * pageSize emojis, plus one indicator dot per page.
     */
    private void initViews() {
        Intent intent = getIntent();
        cropPath = intent.getStringExtra("crop_path");
        // Both long extras fall back to 0 when the intent lacks them.
        duration = intent.getLongExtra("duration", 0);
        startTime = intent.getLongExtra("start_time", 0);

        setupVideoPlayer();

        // The field starts unfocusable so the soft keyboard does not open on entry; tapping it in
        // onClick makes it focusable again.
        edit_et.setFocusable(false);//防止软键盘一下显示

        // 加载表情数据
        loadEmojis();

        inflater = LayoutInflater.from(this);

        // 计算页数
        pageCount = (int) Math.ceil(emojiData.size() * 1.0 / pageSize);

        // With the 58 codes in emojiCodes and pageSize 21, pageCount is ceil(58 / 21.0) = 3,
        // giving pages of 21, 21 and 16 emojis.
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // 自定义gridview作为emoji展示
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, emoji_vp, false);
            // Each adapter gets the full list plus its page index and size, and works out its own
            // slice from them.
            gridView.setAdapter(new GridImageAdapter(this, emojiData, i, pageSize));
            pageViews.add(gridView);
            // 点击表情时追加到输入框
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions are relative to the page, so the page offset is added. For
                    // example, position 3 on page 1 becomes 1 * 21 + 3 = 24. The offset comes from
                    // currentPage, not from the loop index, so the clicked grid has to be the page
                    // on screen.
                    position = currentPage * pageSize + position;// 重新计算position
                    // The whole text is rebuilt as the current text plus one emoji, so the emoji
                    // always goes at the end and not at the cursor.
                    emojiInputBuffer.append(edit_et.getText().toString());// 先取出已经输入的字符
                    // Each code is parsed as hexadecimal. These code points lie above 0xFFFF, so
                    // Character.toChars returns a surrogate pair and each emoji adds two chars to
                    // the text.
                    emojiInputBuffer.append(new String(Character.toChars(Integer.valueOf(emojiCodes[position], 16))));
                    edit_et.setText(emojiInputBuffer.toString());// 输入到输入框中
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    edit_et.setSelection(edit_et.getText().length());// 设置光标显示在字符串的最后位置
                    // Clears the buffer so the next click does not append the old text a second
                    // time.
                    emojiInputBuffer.delete(0, emojiInputBuffer.length());// 删除以前的记录
                }
            });
        }

        // The adapter gets the full list of pages; the dots and the page listener below rely on
        // this page order.
        emojiPagerAdapter = new ViewPagerAdapter(pageViews);
        emoji_vp.setAdapter(emojiPagerAdapter);

        // Adds one dot per page; the first dot is then marked selected to match the initial page
        // 0, which needs at least one page.
        for (int i = 0; i < pageCount; i++) {
            // 小圆点指示器
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }

        ((View) ll_dot.getChildAt(0).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_selected);

        // 滚动监听
        emoji_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Unmarks the dot of the old page, marks the new one, and only then updates
            // currentPage, because the old value is needed to find which dot to reset.
            @Override
            public void onPageSelected(int index) {
                ((View) ll_dot.getChildAt(currentPage).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_normal);
                ((View) ll_dot.getChildAt(index).findViewById(R.id.v_dot)).setBackgroundResource(R.drawable.dot_selected);
                currentPage = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 加载表情图片资源,按序号存入List集合中
     */
    private void loadEmojis() {
        // Resource names are looked up by position: index i maps to the mipmap named "wh" plus (i
        // + 1). A name with no such resource gives id 0 from getIdentifier.
        emojiData = new ArrayList<>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int resourceId = getResources().getIdentifier("wh" + (i + 1), "mipmap", this.getPackageName());
            Map<String, Object> map = new HashMap<>();
            map.put(String.valueOf(i), resourceId);
            emojiData.add(map);
        }
    }

    /**
     * One handler for the five bound views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.back_img, R.id.edit_et, R.id.emoj_img, R.id.save_ll, R.id.publish_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // showBackPopup builds a new window each time and only configures it, so it has to
                // be shown here.
                showBackPopup();
                backPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.edit_et:
                // Undoes the unfocusable state set in initViews, opens the keyboard, and hides the
                // emoji panel so the two do not both take the bottom of the screen.
                edit_et.setFocusable(true);
                edit_et.setFocusableInTouchMode(true);
                edit_et.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_et, 0);
                if (emoji_re.getVisibility() == View.VISIBLE) {
                    emoji_re.setVisibility(View.GONE);
                }
                break;
            case R.id.emoj_img:
                // Toggles the emoji panel; opening it also closes the keyboard if one is detected.
                if (emoji_re.getVisibility() == View.GONE) {
                    emoji_re.setVisibility(View.VISIBLE);
                    if (isKeyboardShowing()) {
                        hideKeyboard();
                    }
                } else {
                    emoji_re.setVisibility(View.GONE);
                }
                break;
            case R.id.save_ll:
                // Each tap flips saveChecked and swaps the icon to match, so the flag and the
                // picture stay in step.
                if (saveChecked) {
                    saveChecked = false;
                    select_img.setImageResource(R.mipmap.greycircle);
                } else {
                    saveChecked = true;
                    select_img.setImageResource(R.mipmap.blue_select);
                }
                break;
            case R.id.publish_tv:
                //验证标题
                title = edit_et.getText().toString();
                // String length counts UTF-16 units, and each picker emoji adds two, so 12 emojis
                // (24 units) are already rejected.
                if (title.length() >= 24) {
                    ToastUtil.getInstance(PublishSmallVideoActivity.this).show("标题长度不超过23个字");
                } else {
                    // The title is stored in the field before the check so that the upload and
                    // publishVideo both send this same text.
                    checkTitle(title);
                }
                break;
        }

    }

    /**
     * Asks the server's text check about the title; only code 200 with data true goes on to start
     * the upload, and any other result shows the check tip toast.
     */
    private void checkTitle(final String content) {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.example/app/common/antispam")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {

                    // A network failure here does nothing: no toast is shown and no upload starts.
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
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            // The code is read as an int and turned into a string before
                            // comparing, so a missing code is only accepted if JsonUtils returns
                            // 200 for it.
                            if (code.equals("200")) {
                                boolean str = JsonUtils.getBoolean(jsonObject, "data");
                                if (str) {
                                    Log.e("app--pubsmall", "文本校验成功");
                                    // Blank credentials mean fetchUploadToken has not succeeded
                                    // yet; the upload is refused instead of being started without
                                    // credentials.
                                    if (accessKeyId.equals("") || accessKeySecret.equals("") || securityToken.equals("")) {
                                        ToastUtil.getInstance(PublishSmallVideoActivity.this).show("STS信息不能为空");
                                        return;
                                    }
                                    if (emoji_re.getVisibility() == View.VISIBLE) {
                                        emoji_re.setVisibility(View.GONE);
                                    }
                                    if (isKeyboardShowing()) {
                                        hideKeyboard();
                                    }
                                    // The overlay shown here is hidden by progressHandler on
                                    // failure, or by publishVideo once the server answers.
                                    progress_re.setVisibility(View.VISIBLE);
                                    progress_v.show();
                                    // Failed requests are retried up to 2 times, and both the
                                    // connect and socket timeouts are 15 * 1000 = 15000 ms.
                                    VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                                            .setMaxRetryCount(2) //请求失败的时候重试次数
                                            .setConnectionTimeout(15 * 1000) // 请求建立链接的超时时间
                                            .setSocketTimeout(15 * 1000) //请求的超时时间
                                            .build();
                                    SvideoInfo svideoInfo = new SvideoInfo();
                                    // An empty title is allowed past the checks; the upload then
                                    // uses the clip's file name as its title, while publishVideo
                                    // still sends the empty title.
                                    if (title.equals("")) {
                                        File file = new File(cropPath);
                                        svideoInfo.setTitle(file.getName());
                                    } else {
                                        svideoInfo.setTitle(title);
                                    }
                                    svideoInfo.setDesc("");
                                    svideoInfo.setCateId(1);
                                    // The part size 1048576 is 1024 * 1024 bytes, so the video is
                                    // sent in 1 MiB parts.
                                    VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                                            .setImagePath(coverImagePath)
                                            .setVideoPath(cropPath)
                                            .setAccessKeyId(accessKeyId)
                                            .setAccessKeySecret(accessKeySecret)
                                            .setSecurityToken(securityToken)
                                            .setIsTranscode(true)//设置视频是否需要转码。
                                            .setExpriedTime(expiration)
                                            .setSvideoInfo(svideoInfo)
                                            .setStorageLocation("video-storage.example")//存储区域
                                            .setPartSize(1048576) //分片大小1M
                                            .setVodHttpClientConfig(vodHttpClientConfig)
                                            .build();
                                    // Uploads the video and the cover in one session; every
                                    // callback only sets fields and sends messages, and the view
                                    // updates run in progressHandler.
                                    uploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
                                        @Override
                                        public void onUploadSucceed(String videoId, String imageUrl) {
                                            // Setting 100 keeps the overlay up, because
                                            // progressHandler ignores that value, while
                                            // publishVideo registers the returned video id.
                                            uploadProgress = 100;
                                            progressHandler.sendEmptyMessage(0);
                                            publishVideo(videoId);
                                        }

                                        @Override
                                        public void onUploadFailed(String s, String s1) {
                                            // -1 is the value that makes progressHandler hide the
                                            // overlay.
                                            uploadProgress = -1;
                                            progressHandler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onUploadProgress(long l, long l1) {
                                            // Integer arithmetic rounds down. For example, 524288
                                            // of 2097152 bytes gives 52428800 / 2097152 = 25.
                                            uploadProgress = l * 100 / l1;
                                            progressHandler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onSTSTokenExpried() {
                                            // Marks the expiry so the next token response is
                                            // passed to the client; if 11 fetches have already
                                            // succeeded, no refetch starts.
                                            stsExpired = true;
                                            if (stsRetryCount < 11) {
                                                fetchUploadToken();
                                            }
                                        }

                                        @Override
                                        public void onUploadRetry(String s, String s1) {

                                        }

                                        @Override
                                        public void onUploadRetryResume() {

                                        }
                                    });
                                } else {
                                    ToastUtil.getInstance(PublishSmallVideoActivity.this)
                                            .show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                ToastUtil.getInstance(PublishSmallVideoActivity.this)
                                        .show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Plays the clip in a loop: it starts when prepared and starts again from onCompletion each
     * time it ends.
     */
    private void setupVideoPlayer() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Scales the video to fill the view and crops whatever does not fit, instead of
                // letterboxing it.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener, which would start the clip
                // again.
                stopVideo();
                return true;
            }
        });

        try {
            // The path is parsed as a URI; a failure is only logged and leaves the view with no
            // video.
            Uri uri = Uri.parse(cropPath);
            mVideoView.setVideoURI(uri);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fetches temporary upload credentials into the shared fields; it runs once from onCreate and
     * again from the expiry callback.
     */
    private void fetchUploadToken() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.example/app/common/getOssAssumeRole")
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
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Counted only after a 200 response, so failed requests do not use
                                // up the refetch limit checked in onSTSTokenExpried.
                                stsRetryCount += 1;
                                accessKeyId = data.getString("accessKeyId");
                                accessKeySecret = data.getString("accessKeySecret");
                                securityToken = data.getString("securityToken");
                                expiration = data.getString("expiration");
                                // The first fetch only stores the values; a fetch started by
                                // expiry also hands them to the running upload, then clears the
                                // flag so later fetches do not refresh again.
                                if (stsExpired) {
                                    stsExpired = false;
                                    uploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Registers the uploaded video id with the title; success marks the activity as published and
     * shows the completion popup.
     */
    private void publishVideo(String aliVideoId) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://api.example/app/smallVideo/add")
                .addParams("title", title)
                .addParams("aliVideoId", aliVideoId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure hides the overlay left up by the 100 percent progress
                        // value, and asks the user to submit again.
                        if (progress_re.getVisibility() == View.VISIBLE) {
                            progress_re.setVisibility(View.GONE);
                            progress_v.hide();
                        }
                        ToastUtil.getInstance(PublishSmallVideoActivity.this)
                                .show("发布失败，请重新提交");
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
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                if (progress_re.getVisibility() == View.VISIBLE) {
                                    progress_re.setVisibility(View.GONE);
                                    progress_v.hide();
                                }
                                Boolean str = JsonUtils.getBoolean(jsonObject, "data");
                                if (str) {
                                    // The title is cleared and published is set before the popup
                                    // shows, so the back key has no discard dialog from then on.
                                    title = "";
                                    published = true;
                                    showCompletePopup();
                                    completePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    ToastUtil.getInstance(PublishSmallVideoActivity.this)
                                            .show("发布失败，请重新提交");
                                }
                            } else {
                                // A non-200 code only hides the overlay and gives no message.
                                if (progress_re.getVisibility() == View.VISIBLE) {
                                    progress_re.setVisibility(View.GONE);
                                    progress_v.hide();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * Stops the player and only logs any exception, so onError and onDestroy can call it at any
     * time.
     */
    private void stopVideo() {
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Resumes the video if it is not playing, and lets the upload client go on from where onPause
     * stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mVideoView.isPlaying()) {
            mVideoView.resume();
        }

        uploadClient.resume();
    }

    /**
     * Pauses the video when the player allows it, and pauses the upload client for as long as the
     * activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
        uploadClient.pause();
    }

    /**
     * Stops playback, releases the upload client, and removes queued progress messages so none
     * runs against the views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideo();
        uploadClient.release();
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Treats any gap left between the window's visible bottom and the decor height, after removing
     * the navigation bar, as a keyboard. For example, a height of 1920 with a visible bottom of
     * 1200 and no bar gives 720, which counts as showing. A visible bottom of 1794 with a 126 px
     * bar gives 0, which counts as hidden.
     */
    private boolean isKeyboardShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //输入法的高度
        int heightDifference = screenHeight - rect.bottom - getNavigationBarHeight();
        return !(heightDifference == 0);
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        // Hides the keyboard using the decor view's window token; any exception is silently
        // dropped.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 获取底部虚拟按键高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // getMetrics reports the usable height without the navigation bar, while getRealMetrics,
        // which needs API 17, reports the full height.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The difference is the bar height. For example, 1920 real minus 1794 usable gives 126.
        // Without a bar the two are equal and the result is 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Builds a full-screen, focusable discard dialog; the caller has to show it.
     */
    private void showBackPopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.back_popuwindow, null);
        backPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backPopup.setOutsideTouchable(true);
        backPopup.setFocusable(true);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        title_tv.setText("确认放弃发布视频吗？");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopup.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopup.dismiss();
                // Calls onBackPressed directly, which bypasses onKeyDown, so the dialog does not
                // open again and the default back action goes ahead.
                onBackPressed();
            }
        });
    }

    /**
     * Builds the full-screen completion dialog; its only way out is the confirm button, which
     * opens MainActivity.
     */
    private void showCompletePopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.complete_popuwindow, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        completePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        completePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        completePopup.setOutsideTouchable(false);
        // Outside touches are not handled by the popup, so tapping the dimmed area does not close
        // it.
        completePopup.setFocusable(false);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishSmallVideoActivity.this, MainActivity.class);
                // Passes id 4 to MainActivity before this popup is dismissed.
                intent.putExtra("id", 4);
                startActivity(intent);
               completePopup.dismiss();
            }
        });
        // Swallows the back key when the popup view receives it, so the dialog cannot be closed
        // with back.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles the back key here instead of finishing at once; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before publishing, back asks for confirmation through the discard popup.
            if (!published){
                showBackPopup();
                backPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
            }
            // Returning true in both cases means back never finishes the activity directly; after
            // publishing, it does nothing at all.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
