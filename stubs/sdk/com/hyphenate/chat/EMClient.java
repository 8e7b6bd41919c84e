// Stand-in for Hyphenate's com.hyphenate.chat.EMClient: a plain, in-memory chat service. Login and logout
// succeed at once; tests tell the connection listeners of a lost connection with notifyDisconnected.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static EMClient instance;

    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /**
     * No password check and an immediate onSuccess on the caller's thread; Hyphenate's login is
     * asynchronous and can fail.
     */
    public void login(String userName, String password, EMCallBack callback) {
        synchronized (this) {
            currentUser = userName;
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    /**
     * The logged-in user name, or null.
     */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Test hook: tells every connection listener that the connection was lost with the given EMError code
     * (e.g. EMError.USER_LOGIN_ANOTHER_DEVICE).
     */
    public void notifyDisconnected(int error) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onDisconnected(error);
        }
    }
}
