/*
 * Static Android helpers used by the anti-addiction code: text checks for user names and
 * Chinese-only input, an MD5 hex digest, network, keyboard and foreground queries, a debounce for
 * taps, yyyy-MM-dd date comparisons, and resource lookup by name. The methods are independent of
 * one another, and the only mutable state is the last-tap time that isFastClick reads and
 * overwrites. The getResourceBy* wrappers all funnel into getResourceByType, which the dialog
 * classes use to find their layouts, views and styles in the host package by string name.
 */
package com.bradaria.antiaddiction.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Minimum gap in milliseconds between two taps for the second one not to count as fast.
     */
    private static final long MIN_CLICK_SPACE = 500;
    /**
     * Time of the last isFastClick call, shared by every caller in the process; it starts at class
     * load, so a call within 500 ms of loading already counts as fast.
     */
    private static long clickTime = System.currentTimeMillis();

    /**
     * 是否包含英文字符如果包含，则他不是身份证号码
     */
    public static boolean isUserName(String userName) {
        // Returns on the first letter found; an empty name yields false, and a null name throws
        // because length() is called unguarded.
        for (int i = 0; i < userName.length(); i++) {
            char tempCh = userName.charAt(i);
            if (Character.isLetter(tempCh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 实时监测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context reports no connection instead of throwing.
        if (context == null) {
            return false;
        }

        //获得当前网络状态
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected; otherwise the network's
        // availability decides.
        return info != null && info.isAvailable();
    }

    /**
     * 生成md5
     */
    public static String MD5(String string) {
        byte[] hash;

        try {
            // The text is hashed as UTF-8 bytes; both checked exceptions are rethrown unchecked
            // because every Java platform must provide MD5 and UTF-8.
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
        // string.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and prints as ff;
            // values below 0x10 get a leading zero, so 0x0A prints as 0a rather than a and every
            // byte stays two characters wide.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 验证是否全部为中文字符
     */
    public static boolean isChineseText(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Anchored at both ends, so find() succeeds only when every character lies in the CJK
            // range of the pattern: "中文" matches, "中a" does not.
            String regex = "^[\u4e00-\u9fa5]+$";
            Pattern pat = Pattern.compile(regex);
            Matcher mat = pat.matcher(str);
            return mat.find();
        }
        return false;
    }

    /**
     * 用于手机弹出软键盘的关闭功能，包括软键盘和手机键盘同时的隐藏功能
     */
    public static boolean closeInputboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs both an active input method and a focused view whose window token
        // identifies the keyboard's target; true is returned only when a hide request was actually
        // sent.
        if ((imm != null) && imm.isActive()) {
            View view = act.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                return true;
            }
        }
        return false;
    }

    /**
     * 判断APP是否处于前台
     *
     * @param context 上下文
     * @return 如果处于前台，返回 true，否则，返回 false
     */
    public static boolean appIsForeground(Context context) {
        // Asks for just the top task and compares its base activity's package, ignoring case, with
        // this app's package; a missing ActivityManager yields false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
        if (am != null) {
            runningTaskInfos = am.getRunningTasks(1);
        }
        if (runningTaskInfos != null) {
            return (context.getPackageName().equalsIgnoreCase(runningTaskInfos.get(0).baseActivity
                    .getPackageName()));
        } else {
            return false;
        }
    }

    public static boolean isFastClick() {
        // Every call overwrites clickTime, so the gap is measured from the previous call, not from
        // the last accepted tap: with clickTime at T, calls at T+1000, T+1300 and T+1900 answer
        // false, true (300 ms gap), false (600 ms gap).
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < MIN_CLICK_SPACE) {
            clickTime = currentTime;
            return true;
        } else {
            clickTime = currentTime;
            return false;
        }
    }


    /**
     * 判断日期dateThen是否晚于dateNow，相等时返回false
     */
    public static boolean isDateOneBigger(String dateThen, String dateNow) {
        boolean oneNowBigger = false;
        // Both strings go through the same yyyy-MM-dd format, so the time of day is always
        // midnight and only the date counts; an unparsable string makes the result false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date thenDate = null;
        Date nowDate = null;

        try {
            thenDate = sdf.parse(dateThen);
            nowDate = sdf.parse(dateNow);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(thenDate);
        c2.setTime(nowDate);

        // Equal dates match neither branch and keep the initial false, so the same day on both
        // sides gives false.
        if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
            oneNowBigger = true;
        } else if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
            oneNowBigger = false;
        }
        return oneNowBigger;
    }

    /**
     * 判断日期date1是否不晚于date2
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        // Starts true so that equal dates count as not later; a parse failure still returns false,
        // the opposite of the equal case.
        boolean flag = true;

        SimpleDateFormat factory = new SimpleDateFormat("yyyy-MM-dd");
        Date date_1 = null;
        Date date_2 = null;

        try {
            date_1 = factory.parse(date1);
            date_2 = factory.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date_1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date_2);

        // Only a strictly later date1 sets false; the same day or an earlier one keeps true.
        if (c1.getTimeInMillis() <= c2.getTimeInMillis()) {
            if (c1.getTimeInMillis() <= c2.getTimeInMillis()) {
                flag = true;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public static int getResourceByColor(Context context, String name) {
        return getResourceByType(context, name, "color");
    }

    public static int getResourceByDrawable(Context context, String name) {
        return getResourceByType(context, name, "drawable");
    }

    public static int getResourceById(Context context, String name) {
        return getResourceByType(context, name, "id");
    }

    public static int getResourceByLayout(Context context, String name) {
        return getResourceByType(context, name, "layout");
    }

    public static int getResourceByString(Context context, String name) {
        return getResourceByType(context, name, "string");
    }

    public static int getResourceByStyle(Context context, String name) {
        return getResourceByType(context, name, "style");
    }

    /**
     * Resolves name against the context's own package; Resources.getIdentifier returns 0 when no
     * resource of that name and type exists, and every wrapper above passes that 0 through
     * unchanged.
     */
    public static int getResourceByType(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
