package com.sdsanmi.framework.net;

import android.content.Context;

import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.util.ToastUtil;

/**
 * Callbacks of one request, all on the main thread: onPreExecute, then onSuccess or onFailed, then
 * onPostExecute(NetWorker, NetTask), which by default forwards to
 * onPostExecute(RaldenoNetWorker, RaldenoNetTask).
 */
public abstract class RaldenoTaskExecuteListener {

    /** The server answered with success false. */
    public static final int FAILED_SERVER = 1;
    /** No answer: the connection or the HTTP exchange failed. */
    public static final int FAILED_NETWORK = 2;
    /** The answer could not be read as the expected JSON. */
    public static final int FAILED_DATA = 3;

    protected Context context;

    public RaldenoTaskExecuteListener(Context context) {
        this.context = context;
    }

    public void onPreExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
    }

    public abstract void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean);

    /** By default shows the failure message. */
    public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
        ToastUtil.showShortToast(context, baseBean.getMessage());
    }

    public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
    }

    public void onPostExecute(NetWorker netWorker, NetTask netTask) {
        onPostExecute((RaldenoNetWorker) netWorker, (RaldenoNetTask) netTask);
    }
}
