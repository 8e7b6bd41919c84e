// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, with a billing stand-in behind it:
// a payment request is answered "not paid" (errCode -2, cancelled) unless a test has set the next errCode;
// any other request (a share) is answered done (errCode 0) unless a test has set it.
// The answer reaches <app package>.wxapi.WXPayEntryActivity (payments) or .wxapi.WXEntryActivity (the rest) as
// WeChat does it: that activity is started with an intent whose extras handleIntent turns back into a BaseResp
// for the IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    /** Intent extra: command type of the answered request (int). */
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    /** Intent extra: BaseResp.errCode (int). */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static Integer nextErrCode;
    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here; the WeChat SDK binds the handle to it.
        return new WXApi(context);
    }

    /**
     * Test hook: the errCode of the answer to the next payment (0 = paid) or share; used once, then payments
     * answer cancelled and shares done again.
     */
    public static synchronized void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    /**
     * Test hook: the last request given to sendReq (a PayReq for payments).
     */
    public static synchronized BaseReq getLastReq() {
        return lastReq;
    }

    private static synchronized int takeErrCode(int otherwise) {
        int code = nextErrCode != null ? nextErrCode : otherwise;
        nextErrCode = null;
        return code;
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                lastReq = req;
            }
            boolean pay = req.getType() == 5;
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
            intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, takeErrCode(pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Always true here, even where the WeChat SDK's sendReq would return false, as with
            // WeChat not installed.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
