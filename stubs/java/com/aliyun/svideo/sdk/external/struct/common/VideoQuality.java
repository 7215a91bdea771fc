// Stand-in for the Aliyun short-video SDK's VideoQuality: the recorder's video quality.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    HD
}
