// Stand-in for Aliyun VOD's VodSessionCreateInfo: what one upload sends. The stand-in sends the video file and
// its cover with the given timeouts; the rest (video info, STS credentials, storage settings) is taken and not used.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
    private String videoPath;
    private String imagePath;
    private VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig();

    public String getVideoPath() {
        return videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public VodHttpClientConfig getVodHttpClientConfig() {
        return vodHttpClientConfig;
    }

    public static class Builder {
        private final VodSessionCreateInfo info = new VodSessionCreateInfo();

        public Builder setImagePath(String imagePath) {
            info.imagePath = imagePath;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            info.videoPath = videoPath;
            return this;
        }

        /**
         * The SDK's builder keeps these credentials on the session info for the upload's
         * authorization, but this stub drops them, so a session built here carries none.
         */
        public Builder setAccessKeyId(String accessKeyId) {
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            return this;
        }

        public Builder setSecurityToken(String securityToken) {
            return this;
        }

        public Builder setExpriedTime(String expriedTime) {
            return this;
        }

        public Builder setIsTranscode(boolean isTranscode) {
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo svideoInfo) {
            return this;
        }

        public Builder setStorageLocation(String storageLocation) {
            return this;
        }

        public Builder setPartSize(long partSize) {
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig vodHttpClientConfig) {
            info.vodHttpClientConfig = vodHttpClientConfig;
            return this;
        }

        public VodSessionCreateInfo build() {
            return info;
        }
    }
}
