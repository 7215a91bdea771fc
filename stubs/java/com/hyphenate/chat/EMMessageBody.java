// Stand-in for Hyphenate IM's EMMessageBody: a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
