/*
 * Lets the user pick one local video, shows its first frame in a horizontal list, and uploads it
 * with a cover image through the VODS upload client using temporary STS credentials. onCreate
 * starts the client, resolves the cover image path in the background and fetches credentials from
 * the server. Picking a video fills videoPath through onActivityResult and getPathFromUri. Tapping
 * upload checks that a path and the first three credentials are present before it builds the
 * session. Upload callbacks write the shared progress field and post to progressHandler, which
 * shows it, and an expiry callback fetches new credentials and hands them to the client.
 */
package com.example.administrator.weihu.view.activity.us;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.example.administrator.weihu.view.adapter.VideoInputPicsAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.upload_tv)
    TextView upload_tv;
    @BindView(R.id.progress_tv)
    TextView progress_tv;
    @BindView(R.id.recy)
    RecyclerView recy;

    private VideoInputPicsAdapter adapter;
    /**
     * Backing list for the adapter. Each entry is a map holding the picked video's first frame
     * under "img", and the item click logic keeps it to at most one entry.
     */
    private ArrayList<Map<String, Object>> videoList = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    private String videoPath = "";
    private String videoName = "";

    /**
     * Created and initialised in onCreate, then resumed, paused and released in step with the
     * activity lifecycle.
     */
    VODSVideoUploadClient uploadClient;
    /**
     * The four STS values stay empty until requestStsToken gets a code 200 response, and upload is
     * refused while any of the first three is empty.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Filled by thumbnailTask on a background thread, so it stays empty until that task has run.
     */
    private String coverImagePath = "";
    private String expiration = "";
    /**
     * Percentage written by the upload callbacks and read by progressHandler: 0 to 100 while
     * uploading, 100 on success and -1 on failure.
     */
    private long progress;

    /**
     * Set when the SDK reports an expired token, so the next successful credential response is
     * also pushed into uploadClient. It is cleared once that is done.
     */
    private boolean stsRefreshPending=false;


    /**
     * Created as a field during construction on the main thread, so it is bound to the main
     * looper. Its messages update progress_tv on the UI thread whichever thread the upload
     * callbacks run on.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the shared progress field when the message is handled, so it shows the latest
            // value rather than one carried in the message.
            progress_tv.setText("进度：" + String.valueOf(progress));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        // Uses the application context, so the client does not hold this activity.
        uploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        uploadClient.init();

        // An AsyncTask instance can be executed only once, and onCreate runs once per activity
        // instance, so this single field task is enough.
        thumbnailTask.execute();
        // Credentials are fetched up front so that they are usually ready before the user taps
        // upload.
        requestStsToken();

        initView();
    }

    private AsyncTask thumbnailTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
            // Resolves the bundled cover image to a File through FileUtils. Only its path is kept,
            // for setImagePath in the upload session.
            File dest = FileUtils.getAssetFile(UploadVideoActivity.this, "upload_surface_plot.jpg");
            coverImagePath = dest.getPath();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    };

    private void initView() {
        title_tv.setText("上传视频");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(linearLayoutManager);
        adapter = new VideoInputPicsAdapter(UploadVideoActivity.this, videoList);
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoInputPicsAdapter.VideoInputPicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without storage permission the tap only starts the request with code 1, which
                // onRequestPermissionsResult answers. The user must tap again after granting.
                if (ContextCompat.checkSelfPermission(UploadVideoActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UploadVideoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Acts only when the list is empty or the tapped position is one past the last
                    // entry, e.g. position 1 with one video. Taps on an existing thumbnail do
                    // nothing.
                    if (videoList.size() == 0 || position == videoList.size()) {
                        // With a video already in the list, only a toast saying that just one
                        // video can be uploaded is shown.
                        if (videoList.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一个视频");
                        } else {
                            // Clears the previous selection before opening the picker;
                            // getPathFromUri sets the new values.
                            videoPath = "";
                            videoName = "";
                            Intent getLocalIntent = new Intent(Intent.ACTION_PICK);
                            getLocalIntent.setType("video/*");
                            // Request code 2 is matched in onActivityResult.
                            startActivityForResult(getLocalIntent, 2);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.back_img, R.id.upload_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.upload_tv:
                // Both null and "" count as no selection, and getPathFromUri can leave videoPath
                // null when a content query finds no file path.
                if (videoPath == null || videoPath.equals("")) {
                    ToastUtil.getInstance(UploadVideoActivity.this).show("请先选择视频");
                } else if (accessKeyId.equals("") || accessKeySecret.equals("") || securityToken.equals("")) {
                    ToastUtil.getInstance(UploadVideoActivity.this).show("STS信息不能为空");
                } else {
                    // Sets two retries and 15-second connect and socket timeouts (15 * 1000 ms)
                    // for the upload's HTTP calls.
                    VodHttpClientConfig config = new VodHttpClientConfig.Builder()
                            .setMaxRetryCount(2)
                            .setConnectionTimeout(15 * 1000)
                            .setSocketTimeout(15 * 1000)
                            .build();

                    SvideoInfo svideoInfo = new SvideoInfo();
                    // The title is the file name, e.g. "clip.mp4" for a path ending in /clip.mp4.
                    svideoInfo.setTitle(new File(videoPath).getName());
                    svideoInfo.setDesc("");
                    svideoInfo.setCateId(1);


                    // Bundles the file paths, the STS credentials and the video info for one
                    // upload. The part size 1 * 1024 * 1024 is 1,048,576 bytes.
                    VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()

                            .setImagePath(coverImagePath)// 上传封面图路径
                            .setVideoPath(videoPath)// 上传视频的路径
                            .setAccessKeyId(accessKeyId)// STS临时账号
                            .setAccessKeySecret(accessKeySecret) // STS临时密钥
                            .setSecurityToken(securityToken)// STS临时token
                            .setIsTranscode(true) // 是否需要转码
                            .setExpriedTime(expiration)//设置sts token过期时间
                            .setSvideoInfo(svideoInfo) // 上传视频标题、描述、分类Id
                            .setStorageLocation("vod-storage.oss-cn-shanghai.example")
                            .setPartSize(1 * 1024 * 1024L)//单位是byte
                            .setVodHttpClientConfig(config)
                            .build();


                    // Each tap starts a new upload with the current field values, and the
                    // callbacks report only through progress and progressHandler.
                    uploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
                        @Override
                        public void onUploadSucceed(String videoId, String imgUrl) {
                            progress = 100;
                            progressHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onUploadFailed(String code, String message) {
                            // -1 marks failure in the same text field that shows percentages.
                            progress = -1;
                            progressHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onUploadProgress(long uploadedSize, long totalSize) {
                            // Multiplies before dividing so integer division keeps precision, e.g.
                            // 524288 of 2097152 bytes gives 52428800 / 2097152 = 25.
                            progress = uploadedSize * 100 / totalSize;
                            progressHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onSTSTokenExpried() {
                            // The flag is set before the request so that onResponse knows to pass
                            // the new values to uploadClient.
                            stsRefreshPending = true;  // 拿到新token后需要刷新给sdk

                            requestStsToken();
                        }

                        @Override
                        public void onUploadRetry(String code, String message) {
                        }

                        @Override
                        public void onUploadRetryResume() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches temporary credentials from the server and stores them in the four STS fields, tagged
     * with this activity. It runs at startup and again when the SDK reports expiry, and the values
     * are pushed into uploadClient only in the second case. Errors and non-200 codes leave the
     * fields as they were.
     */
    private void requestStsToken() {
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.videoapp.example/app/common/getOssAssumeRole")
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
                            // Appending "" turns whatever getInt returns into text, so the code
                            // is compared as a string.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");

                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");

                                // getString throws JSONException when a key is missing, which
                                // skips the remaining lines. Fields set before the missing key
                                // keep their new values.
                                accessKeyId = dataObject.getString("accessKeyId");
                                accessKeySecret = dataObject.getString("accessKeySecret");
                                securityToken = dataObject.getString("securityToken");
                                expiration = dataObject.getString("expiration");
                                if(stsRefreshPending){
                                    stsRefreshPending = false;
                                    // Hands the renewed credentials to the running upload so that
                                    // it can continue.
                                    uploadClient.refreshSTSToken(accessKeyId,accessKeySecret,securityToken,expiration);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the upload client in step with the activity: resumed here, paused in onPause and
     * released in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uploadClient.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadClient.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadClient.release();
    }

    /**
     * Handles the picker started with request code 2. It resolves the path, grabs a frame and adds
     * it to the list as the single entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (data != null) {
                // Sets videoPath and videoName as side effects; nothing is returned.
                getPathFromUri(UploadVideoActivity.this, data.getData());
                try {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // setDataSource throws IllegalArgumentException for an invalid path, including
                    // null. The catch below then prints the stack trace and adds nothing to the
                    // list.
                    media.setDataSource(videoPath);
                    Bitmap bitmap = media.getFrameAtTime();//获得视频帧的Bitmap对象
                    // The adapter receives the frame under the key "img".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("img", bitmap);
                    videoList.add(map);
                    adapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a picked Uri to a file path: the plain path for file or scheme-less Uris, the DATA
     * column for content Uris. It writes videoPath and, when that is non-null, videoName. Other
     * schemes or a failed query leave videoPath null.
     */
    public void getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the DATA column. moveToFirst returns false on an empty result, which
            // leaves data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        videoPath = data;
        if (videoPath != null) {
            // Takes the text after the last "/", e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4". With no
            // "/", lastIndexOf returns -1, so the whole path is kept.
            videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
        }
    }

    /**
     * Code 1 matches the request made in the item click listener, and only a denial produces
     * feedback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty results array, which Android delivers when the request is interrupted,
            // shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.getInstance(UploadVideoActivity.this).show("Permission Denied");
            }
        }
    }

    /**
     * The back key finishes the activity and reports the event as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
