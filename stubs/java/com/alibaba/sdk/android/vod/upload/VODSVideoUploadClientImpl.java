// Stand-in for Aliyun VOD's short-video upload: POSTs the video file's bytes to the VOD stand-in at
// http://vod.stand-in.example/vod/upload, which answers {"videoId":"…"}, then PUTs the cover image (if any) to
// /vod/<videoId>.jpg; callbacks run on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    static final String UPLOAD_URL = "http://vod.stand-in.example/vod/upload";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private Call call;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
        client = new OkHttpClient();
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        OkHttpClient uploadClient = client.newBuilder()
                .connectTimeout(info.getVodHttpClientConfig().getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(info.getVodHttpClientConfig().getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL)
                .post(RequestBody.create(MediaType.parse("video/mp4"), new File(info.getVideoPath())))
                .build();
        call = uploadClient.newCall(request);
        // Only success or failure is ever reported here; unlike the Aliyun client, this stub never
        // calls onUploadProgress, onUploadRetry or onSTSTokenExpried.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "UploadFailed", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, String.valueOf(response.code()), body);
                    return;
                }
                try {
                    final String videoId = new JSONObject(body).getString("videoId");
                    // The cover goes beside the video, under the same id.
                    File image = info.getImagePath() == null ? null : new File(info.getImagePath());
                    final String imageUrl = image != null && image.isFile() ? UPLOAD_URL.replace("upload", videoId + ".jpg") : "";
                    if (!imageUrl.isEmpty()) {
                        client.newCall(new Request.Builder().url(imageUrl)
                                .put(RequestBody.create(MediaType.parse("image/jpeg"), image)).build()).execute().close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadSucceed(videoId, imageUrl);
                        }
                    });
                } catch (JSONException e) {
                    fail(callback, "InvalidResponse", body);
                }
            }
        });
    }

    private void fail(final VODSVideoUploadCallback callback, final String code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed(code, message);
            }
        });
    }

    /**
     * Ignored in this stub, whose upload sends no credentials; the Aliyun client uses these to
     * replace expired STS credentials.
     */
    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiredTime) {
    }

    /**
     * Empty in this stub, so an upload keeps running; the Aliyun client pauses it here and resumes
     * it later.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
        if (call != null) {
            call.cancel();
        }
    }
}
