// Stand-in for Hyphenate's com.hyphenate.EMCallBack: outcome of an EMClient call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
