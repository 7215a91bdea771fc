// Stand-in for Aliyun VOD's VodHttpClientConfig: the upload's timeouts, in milliseconds (the retry count is taken and not used).
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    private int connectionTimeout;
    private int socketTimeout;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int maxRetryCount) {
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            config.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            config.socketTimeout = socketTimeout;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}
