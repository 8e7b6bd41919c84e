package com.raldeno.miceaide.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared short toast: a new message replaces the one on screen.
 */
public class ToastUtility {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        // Cancelling first keeps toasts from queuing behind each other.
        cancelToast();
        // The application context keeps the static toast from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
