/*
 * Static helpers for an SDK's UI and checks: name and text validation, an MD5 hex digest, network,
 * keyboard and foreground state, date-string comparison, and resource ids looked up by name.
 * isFastClick keeps one shared timestamp across all callers, so clicks on different views debounce
 * each other.
 */
package com.bradaria.sdkplay.utils;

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
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 两次点击的最小间隔（毫秒）
	 */
	private static final long MIN_CLICK_SPACE = 500;

	/**
	 * Set when the class loads, so a first isFastClick call within 500 ms of that moment also
	 * counts as fast.
	 */
	private static long clickTime = System.currentTimeMillis();

	/**
	 * True if any character is a letter: "a1" passes and "123" fails. Character.isLetter also
	 * accepts CJK characters, and a null name throws.
	 */
	public static boolean isUserName(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isLetter(c))
				return true;
		}
		return false;
	}
	
	
	/**
	 * 判断网络是否是链接的状态
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Reports whether the active network is available, not whether it has reached a
				// server.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

    /**
     * Returns the 32-character lowercase hex digest of the UTF-8 bytes, padding each byte below
     * 0x10 with a leading zero.
     */
    public static String MD5(String str){
    	 byte[] digest = null;
    	        try {
    	            MessageDigest md = MessageDigest.getInstance("md5");
    	            digest = md.digest(str.getBytes("utf-8"));
    	        }
    	        catch(NoSuchAlgorithmException e) {
    	                throw new RuntimeException("Huh, MD5 should be supported?", e);
    	        }
    	        catch(UnsupportedEncodingException e) {
    	            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    	        }

    	        StringBuilder hex = new StringBuilder(digest.length * 2);
    	        for(byte b : digest) {
    	            int i = b & 0xFF;
    	            if (i < 0x10)
    	                    hex.append('0');
    	        hex.append(Integer.toHexString(i));
    	        }
    	        return hex.toString();
    }
    
    
    public static boolean isChineseText(String chineseText) {
        boolean check = false;
        if (!TextUtils.isEmpty(chineseText)) {
            // The pattern is anchored at both ends, so find succeeds only when every character
            // lies in U+4E00 to U+9FA5; one Latin letter or space fails the whole string.
            Pattern pChinese = Pattern.compile("^[\u4e00-\u9fa5]+$");
            Matcher mChinese = pChinese.matcher(chineseText);
            check = mChinese.find();
        }
        return check;
    }
	
    /**
     * 关闭输入板
     * 
     * @param activity
     * @return boolean
     */
    public static boolean closeInputboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return false;
        }

        if (!imm.isActive()) {
            return false;
        }

        View view = activity.getCurrentFocus();

        if (view == null) {
            return false;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        return true;
    }
	
	public static boolean appIsForeground(Context context) {
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Only the top task is asked for, and the app counts as foreground when that task's base
		// activity belongs to this package, compared case-insensitively.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

		if (context.getPackageName().equalsIgnoreCase(
				tasksInfo.get(0).baseActivity.getPackageName())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true when less than 500 ms passed since the previous call, and records the current
	 * time either way. Calls at 1000, 1300 and 1900 ms return true, then false for the third,
	 * since 600 ms passed.
	 */
	public static boolean isFastClick() {

		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();// 更新点击时间

		if (currentClickTime - clickTime < MIN_CLICK_SPACE) {
			clickTime = currentClickTime;
			flag = true;
		} else {
			flag = false;
			clickTime = currentClickTime;
		}

		return flag;
	}
	
	/**
	 * 比较两个时间的先后 dateOne比dateTwo大
	 */
	public static boolean isDateOneBigger(String str1, String str2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return false;
		}
		if (dt1.getTime() > dt2.getTime()) {
			return true;
		} else if (dt1.getTime() < dt2.getTime()) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 比较两个时间的先后 dateTwo不小于dateOne
	 */
	public static boolean isDate2Bigger(String str1, String str2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return false;
		}
		if (dt1.getTime() > dt2.getTime()) {
			return false;
		} else if (dt1.getTime() < dt2.getTime()) {
			return true;
		} else {
			return true;
		}

	}
	
	
	public static int getResourceByColor(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "color");
	}

	public static int getResourceByDrawable(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "drawable");
	}

	public static int getResourceById(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "id");
	}

	public static int getResourceByLayout(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "layout");
	}

	public static int getResourceByString(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "string");
	}

	public static int getResourceByStyle(Context context, String resourceId) {
		return getResourceByType(context, resourceId, "style");
	}

	/**
	 * Looks the name up in the context's own package and returns 0 when no resource of that type
	 * and name exists.
	 */
	public static int getResourceByType(Context context, String resourceId, String resourceType) {
		return context.getResources().getIdentifier(resourceId, resourceType, context.getPackageName());
	}	
}
