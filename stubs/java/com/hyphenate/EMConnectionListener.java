// Stand-in for Hyphenate IM's EMConnectionListener: the connection to the IM service.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
