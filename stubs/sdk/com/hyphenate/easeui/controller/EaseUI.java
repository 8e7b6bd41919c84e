// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.controller.EaseUI: its init has nothing to set up here.
package com.hyphenate.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static EaseUI instance;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * @param options the SDK's EMOptions; the app passes null
     */
    public synchronized boolean init(Context context, Object options) {
        return true;
    }
}
