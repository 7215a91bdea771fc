// Stand-in for the Aliyun short-video SDK's VideoDisplayMode: the recorder's display mode.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL
}
