// Stand-in for the Aliyun short-video SDK's AliyunRecorderCreator: hands out a recorder.
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

public class AliyunRecorderCreator {
    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunIRecorder();
    }
}
