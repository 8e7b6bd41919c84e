/*
 * Shows a shared waiting dialog before a network task runs, but only if that task asks for one.
 * The dialog is dismissed once the task finishes.
 */
package com.raldeno.miceaide.net;

import android.content.Context;

import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.net.RaldenoTaskExecuteListener;
import com.sdsanmi.framework.view.WaitingDialogControll;

/**
 * 网络请求过程接口事件类
 */
public abstract class MiceNetTaskExecuteListener extends
		RaldenoTaskExecuteListener {
	private Context context;
	public MiceNetTaskExecuteListener(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onPreExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
		// Tasks whose isShow is false run without the waiting dialog.
		if (netTask.isShow()){
			WaitingDialogControll.showWaitingDialog(context);
		}
	}

	@Override
	public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
		// Dismissal runs for every task, whether or not that task showed a dialog.
		WaitingDialogControll.dismissWaitingDialog();
	}
}
