// Stand-in for the Aliyun short-video SDK's RecordCallback: a clip ended, the recording was written, or it failed.
package com.aliyun.recorder.supply;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onError(int errorCode);
}
