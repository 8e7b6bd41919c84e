package com.raldeno.miceaide.utils;

import android.text.TextUtils;

/**
 * Small string checks used by the login screens.
 */
public class CommonUtil {

    /** True for null, "" and "null". */
    public static boolean isNull(String str) {
        // Only the exact text "null" matches; "NULL" or " null" count as content.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
