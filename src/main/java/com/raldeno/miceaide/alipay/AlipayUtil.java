/*
 * Runs an Alipay payment on a background thread. The SDK's result map is posted back through the
 * caller's Handler as a Message whose what is 1, so the result arrives on that Handler's thread.
 */
package com.raldeno.miceaide.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayUtil {
    private Activity mActivity;
    private Handler mHandler;
    private String orderInfo;
    private static final int SDK_PAY_FLAG = 1;

    public AlipayUtil(Activity mActivity, String orderInfo, Handler mHandler) {
        this.mActivity = mActivity;
        this.orderInfo = orderInfo;
        this.mHandler = mHandler;
    }

    public void startRun(){
        // A Thread can be started only once, so calling startRun a second time on the same
        // instance throws IllegalThreadStateException.
        payThread.start();
    }

    /**
     * 支付宝支付业务
     *
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(mActivity);

            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            // The result map is sent as msg.obj, so the Handler must check what == 1 before
            // casting obj to Map<String, String>.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Field initializers run in declaration order, so payRunnable is already set when payThread is
     * built from it.
     */
    Thread payThread = new Thread(payRunnable);
}
