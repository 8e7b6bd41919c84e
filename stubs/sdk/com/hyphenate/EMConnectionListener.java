// Stand-in for Hyphenate's com.hyphenate.EMConnectionListener: told when the chat connection is made or lost.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /**
     * @param error an EMError code, e.g. EMError.USER_LOGIN_ANOTHER_DEVICE
     */
    void onDisconnected(int error);
}
