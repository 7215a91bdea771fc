// Stand-in for the Aliyun short-video SDK's FlashType: the recorder's flash.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON
}
