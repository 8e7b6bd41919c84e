// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: a billing stand-in that answers "not paid"
// (resultStatus 6001, user cancelled) unless a test has asked for another status for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static String nextResultStatus;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the resultStatus the next payV2 answers (e.g. "9000" for paid); used once, then
     * payments answer cancelled again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * Test hook: the order string handed to the last payV2.
     */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Returns the payment result as the SDK does: keys "resultStatus", "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            status = nextResultStatus != null ? nextResultStatus : CANCELLED;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
