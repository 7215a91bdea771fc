// Stand-in for Hyphenate IM's EMVoiceMessageBody: a voice file and its length in seconds. There is no IM file
// server, so the remote address is the local file, which every screen of this process can read.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getRemoteUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
