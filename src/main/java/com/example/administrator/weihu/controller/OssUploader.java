/*
 * Wraps an OSS client built from the STS values handed to the constructor. init must run before
 * upload, because upload uses the client that init creates. upload sends one file asynchronously,
 * and its progress and final result are both posted through one main-thread Handler. The listener
 * field is read only when a post runs, so replacing the listener also redirects events that are
 * still queued.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads a local file to an OSS bucket with the STS credentials from /app/common/getOssAssumeRole.
 * The listener hears on the main thread, so it may be set after upload is called.
 */
public class OssUploader {
    private final Context context;
    /**
     * The credentials reach the client only in init, so new credentials mean a new instance and
     * another init.
     */
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucket;
    private final String securityToken;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whatever thread the
     * SDK calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs.
     */
    private OSS oss;
    private UploadListener listener;

    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String endpoint,
                       String bucket, String securityToken) {
        this.context = context.getApplicationContext();
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.securityToken = securityToken;
    }

    /**
     * Each call builds a fresh client, which later uploads use.
     */
    public void init() {
        oss = new OSSClient(context, endpoint,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken));
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts an independent request, so several uploads can run at once and report to
     * the same listener.
     */
    public void upload(Context context, String objectKey, String localPath) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // For example, 512 of 2048 bytes gives 25.0; a total of 0 or less gives 0 instead
                // of dividing by zero.
                final double percent = totalSize > 0 ? currentSize * 100.0 / totalSize : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(percent);
                        }
                    }
                });
            }
        });
        // asyncPutObject returns at once, and its callbacks may come on a background thread, which
        // is why they only post.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                postResult(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Client and service errors both end as false, and the exceptions are not passed
                // on.
                postResult(false);
            }
        });
    }

    /**
     * Posting through the same Handler keeps onResult on the main thread, behind any progress
     * posts already queued.
     */
    private void postResult(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface UploadListener {
        /** Percent sent, 0 to 100. */
        void onProgress(double progress);

        /**
         * postResult always passes true or false here, never null.
         */
        void onResult(Boolean success);
    }
}
