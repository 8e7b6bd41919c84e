package com.raldeno.miceaide.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Helpers for text fields, money and phone calls.
 */
public class Utility {

    /** The trimmed text of a TextView, EditText or CheckBox; "" when it has none. */
    public static String getContent(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    /** Money as "¥" with two decimals, e.g. 15 -> "¥15.00". */
    public static String formatMoney(BigDecimal money) {
        // HALF_UP: 2.345 gives ¥2.35; toPlainString avoids exponent form for large amounts.
        return "¥" + money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatMoney(double money) {
        // valueOf uses the double's string form, so 0.1 stays 0.1 rather than its binary
        // expansion.
        return formatMoney(BigDecimal.valueOf(money));
    }

    /** A phone number for a post: a mobile number or a landline such as 0531-88888888. */
    public static boolean isPhoneNO(String phone) {
        // Area code is 0 plus 2 or 3 digits, then an optional hyphen and 7 or 8 digits;
        // 053188888888 also passes.
        return phone != null && (CommonUtil.isPhoneNumber(phone) || phone.matches("0\\d{2,3}-?\\d{7,8}"));
    }

    /** Opens the dialer with the number filled in (ACTION_DIAL needs no permission). */
    public static void makePhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Lets the field take a positive decimal number only. */
    public static void setInputTypeDecimal(EditText editText) {
        // Without the signed flag, no minus sign can be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
