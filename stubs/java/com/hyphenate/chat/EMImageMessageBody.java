// Stand-in for Hyphenate IM's EMImageMessageBody: an image file. There is no IM file server, so the
// remote address is the local file, which every screen of this process can read.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }
}
