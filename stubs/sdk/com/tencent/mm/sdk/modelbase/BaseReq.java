// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /**
     * Command type, e.g. 5 for a payment.
     */
    public abstract int getType();
}
