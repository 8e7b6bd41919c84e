package com.sdsanmi.framework.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "please wait" dialog. It is shown only on a live Activity (a dialog needs a window);
 * other contexts are ignored.
 */
public class WaitingDialogControll {

    private static ProgressDialog dialog;

    public static void showWaitingDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissWaitingDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.show();
    }

    public static void dismissWaitingDialog() {
        if (dialog != null) {
            // A dialog whose screen is already destroyed went with its window.
            Activity owner = dialog.getOwnerActivity();
            if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
