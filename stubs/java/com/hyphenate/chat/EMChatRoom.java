// Stand-in for Hyphenate IM's EMChatRoom: a joined room.
package com.hyphenate.chat;

public class EMChatRoom {
    EMChatRoom() {
    }
}
