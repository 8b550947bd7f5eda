/*
 * String helpers for cleaning phone numbers and whitespace, converting money between fen and yuan,
 * and checking for integers or empty values. Every yuan result goes through yuanFormat, which
 * prints two decimals.
 */
package com.bradaria.antiaddiction.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.FROYO)
public class StringUtils {

    public static String replaceSpace(String src) {
        String dest = "";
        if (src != null) {
            // Everything up to and including the first +86 is dropped, then whitespace, '|' and
            // hyphens are stripped, so "+86 123-4567" becomes "1234567".
            if (src.contains("+86")) {
                src = src.substring(src.indexOf("+86") + 3, src.length());
            }

            Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
            Matcher m = p.matcher(src);
            dest = m.replaceAll("");
            dest = dest.replace("-", "");

        }
        return dest;
    }

    public static String replace(String src) {
        String dest = "";
        if (src != null) {
            Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
            Matcher m = p.matcher(src);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 将money单位从分转换为元
     */
    public static String convertToYuan(String money) {
        double cent = 0;
        try {
            cent = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Log.e("StringUtils", "parseDouble(money) exception!");
            // An unparsable amount falls back to a formatted zero rather than throwing.
            return "0.00";
        }

        return convertToYuan(cent);
    }

    /**
     * 将money单位从元转换为分
     */
    public static String convertToFen(String money) {
        double yuan = 0;
        try {
            yuan = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Log.e("StringUtils", "parseDouble(money) exception!");
            return "0";
        }

        return convertToFen(yuan);
    }

    private static String convertToFen(double yuan) {
        // Adding 0.5 before the truncating cast rounds to the nearest fen and absorbs binary
        // error: 4.35 yuan gives 434.99999999999994 + 0.5, which truncates to 435.
        int fenValue = (int) (100 * yuan + 0.5);
        return String.valueOf(fenValue);
    }

    public static String convertToYuan(double cent) {
        // Fen to yuan, so 12345 fen becomes "123.45".
        return yuanFormat(cent * 0.01);
    }

    public static boolean isInteger(String s) {
        boolean r = false;
        try {
            // parseInt rejects null, blanks, decimals and values outside the int range with
            // NumberFormatException, and all of those yield false.
            Integer.parseInt(s);
            r = true;
        } catch (NumberFormatException e) {
            // nothing to do.
        }
        return r;
    }

    public static boolean isNullOrEmpty(String s) {
        // The literal text "null" also counts as empty.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    public static String yuanFormat(double yuan) {
        // Uses the device locale, so the decimal separator can be a comma in some locales.
        return String.format(Locale.getDefault(), "%.2f", yuan);
    }

}
