// Stand-in for Hyphenate IM's EMChatManager: conversations are kept in memory. A message sent while signed in is stored in
// the conversation of its receiver's id and, for a one-to-one chat, in that of its sender's id too, then its
// status callback and the message listeners are told on the main thread. Chat-room messages are not handed
// back to the listeners: the sender's own room screen is the only one here and would show them twice.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EMChatManager() {
    }

    /**
     * Does nothing because conversations live only in memory, whereas the SDK loads them from its
     * local database.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    /**
     * The type argument is ignored and conversations are keyed by id alone.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(final EMMessage message) {
        if (message.getFrom() == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (message.getMessageStatusCallback() != null) {
                        message.getMessageStatusCallback().onError(EMError.USER_NOT_LOGIN, "User is not logged in");
                    }
                }
            });
            return;
        }
        getConversation(message.getTo(), null, true).add(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            getConversation(message.getFrom(), null, true).add(message);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.getMessageStatusCallback() != null) {
                    message.getMessageStatusCallback().onSuccess();
                }
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    for (EMMessageListener listener : listeners) {
                        listener.onMessageReceived(Collections.singletonList(message));
                    }
                }
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
