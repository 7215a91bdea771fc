// Stand-in for Hyphenate IM's EMMessage: a message from the signed-in user, with its body and attributes.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final String from = EMClient.getInstance().getCurrentUser();
    private final String to;
    private final Type type;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private EMCallBack messageStatusCallback;

    private EMMessage(String to, Type type, EMMessageBody body) {
        this.to = to;
        this.type = type;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, Type.TXT, new EMTextMessageBody(content));
    }

    /**
     * sendOriginalImage is ignored and the body keeps only the path, whereas the SDK uses it to
     * choose whether to compress the image.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new EMMessage(to, Type.IMAGE, new EMImageMessageBody(imagePath));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return new EMMessage(to, Type.VOICE, new EMVoiceMessageBody(filePath, timeLength));
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        String value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return value;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + "}";
    }

    public enum ChatType {
        /**
         * Only Chat and ChatRoom here; the SDK also has GroupChat.
         */
        Chat, ChatRoom
    }

    public enum Type {
        /**
         * Only these three here; the SDK also has VIDEO, LOCATION, FILE and CMD messages.
         */
        TXT, IMAGE, VOICE
    }
}
