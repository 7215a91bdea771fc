// Stand-in for the Aliyun short-video SDK's CameraType: the recorder's camera.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    FRONT
}
