package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * 实现自定义窗口工具类
 */
public class WindowUtils {
	/**
	 * Only one popup exists at a time. isShown is set once the view is added, so while it is
	 * true, further calls return at once until hidePopupWindow clears it.
	 */
	private static final String LOG_TAG = "WindowUtils";
	private static WindowManager mWindowManager;
	private static Context mContext;
	public static Boolean isShown = false;
	private static View mView;

	// 显示弹出窗口
	public static void showPopupWindow(Context context) {
		if (isShown) {
			return;
		}
		// 获取应用的Context
		mContext = context.getApplicationContext();
		// 获取WindowManager
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The view is inflated with the caller's context, while the window manager comes from the
		// application context.
		mView = setUpView(context);
		// This is a system alert strip across the full width at the top. Its height wraps its
		// content, and it never takes key focus.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 类型
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// 不能抢占聚焦点
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format =  PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		
		
		mWindowManager.addView(mView, params);
		isShown = true;
	}

	// 隐藏弹出窗口
	public static void hidePopupWindow() {
		// This does nothing when no popup is shown, so it can be called repeatedly.
		if (isShown && null != mView) {
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}

	private static View setUpView(final Context context) {
		View view = LayoutInflater.from(context).inflate(
				CommonUtils.getResourceByLayout(context,
						"bradaria_notice_bind"), null);
		return view;
	}
	
	
	
}
