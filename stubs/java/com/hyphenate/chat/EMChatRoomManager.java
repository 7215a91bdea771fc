// Stand-in for Hyphenate IM's EMChatRoomManager: joining a room succeeds at once and is told to the room listeners.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    /**
     * Answers at once on the caller's thread, whereas the SDK answers later, once the server
     * replies.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMemberJoined(roomId, EMClient.getInstance().getCurrentUser());
        }
        callback.onSuccess(new EMChatRoom());
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
