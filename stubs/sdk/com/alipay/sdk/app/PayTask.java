// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: a billing stand-in that answers "not paid"
// (resultStatus 6001, user cancelled) unless a test has asked for another status for the next payment.
// A payment answered paid ("9000") is first notified to the order's notify_url, as Alipay notifies the merchant.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static String nextResultStatus;
    private static String lastOrderInfo;

    /**
     * The activity is ignored; the real PayTask uses it to open Alipay's payment screen.
     */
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
        if ("9000".equals(status)) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }

    /** Posts out_trade_no to the order string's notify_url. */
    private static void notifyPaid(String orderInfo) {
        try {
            Map<String, String> fields = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Matcher tradeNo = Pattern.compile("\"out_trade_no\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(fields.get("biz_content")));
            if (fields.get("notify_url") == null || !tradeNo.find()) {
                return;
            }
            HttpURLConnection http = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            OutputStream out = http.getOutputStream();
            out.write(("out_trade_no=" + URLEncoder.encode(tradeNo.group(1), "UTF-8")).getBytes("UTF-8"));
            out.close();
            http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
