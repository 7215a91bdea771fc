// Stand-in for the Aliyun short-video SDK's VideoCodecs: the recorder's video codec.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
