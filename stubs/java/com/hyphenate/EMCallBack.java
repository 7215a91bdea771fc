// Stand-in for Hyphenate IM's EMCallBack: the outcome of a call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
