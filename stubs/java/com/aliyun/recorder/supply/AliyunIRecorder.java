// Stand-in for the Aliyun short-video SDK's recorder: there is no camera, so a recording is timed only, and
// finishing it writes an MP4 file that holds just its file-type box to the output path.
package com.aliyun.recorder.supply;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

public class AliyunIRecorder {
    private static final byte[] MP4_FILE_TYPE = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    private String outputPath;
    private RecordCallback callback;
    private long startTime;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void startRecording() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stopRecording() {
        callback.onComplete(true, SystemClock.elapsedRealtime() - startTime);
    }

    public void finishRecording() {
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            out.write(MP4_FILE_TYPE);
        } catch (IOException e) {
            callback.onError(-1);
            return;
        }
        callback.onFinish(outputPath);
    }

    public void destroy() {
        callback = null;
        outputPath = null;
    }
}
