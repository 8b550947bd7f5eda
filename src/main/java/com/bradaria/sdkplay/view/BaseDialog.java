/*
 * Base for the full-window dialogs here. It applies a named style, drops any touch event with more
 * than one pointer, and in onCreate makes the dialog non-cancelable, centered, backgroundless and
 * animated. show records the configuration orientation and enables a sensor listener that compares
 * later readings with it. dismiss and onDetachedFromWindow both disable that listener.
 */
package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 说明：Dialog基类。
 */
public class BaseDialog extends Dialog {
	private OrientationEventListener mOrientationEventListener;
	private Context mContext;
	private int mOrientation;

	/**
	 * 重写dispatchTouchEvent，禁止多指操作
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events with two or more pointers are consumed by returning true and never reach the
		// views; single-pointer events go on as usual.
		if (ev.getPointerCount() > 1) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	/**
	 * The theme id comes from a lookup by resource name, so every subclass gets the same style.
	 */
	BaseDialog(Context context) {
		this(context, CommonUtils.getResourceByStyle(context,
				"MyDialogStyle"));
	}

	private BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;

		/** 给窗口增加方向监听事件 **/
		addOrientationEventListener(context);
	}

	/** 给窗口增加方向监听事件  **/
	private void addOrientationEventListener(final Context context) {
		// The listener is enabled in show() and disabled when the window goes, by dismiss or with
		// its activity.
		mOrientationEventListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int orientation) {
				// No usable sensor reading, for example when the device lies flat, so there is
				// nothing to compare.
				if (orientation == ORIENTATION_UNKNOWN) {
					return;
				}

				// Compares the configuration orientation, not the sensor angle passed in.
				// mOrientation is only set in show, so after a rotation every later event takes
				// the path below.
				int tmpOrientation = context.getResources().getConfiguration().orientation;
				// 通过判断朝向相同的话，就说明方向没有更新，直接返回。
				if (mOrientation == tmpOrientation) {
					return;
				}

				// 方向变化时仅查询显示状态，不关闭Dialog
				isShowing();
			}
		};
	}

	@Override
	public void show() {
		super.show();
		// Read after super.show, so the baseline is the orientation at the moment the dialog
		// appears.
		mOrientation = mContext.getResources().getConfiguration().orientation;
		mOrientationEventListener.enable();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Disabling here also stops sensor callbacks when the window goes away without dismiss
		// being called.
		mOrientationEventListener.disable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses call super.onCreate before setContentView, so these window rules are in place
		// first.
		super.onCreate(savedInstanceState);

		/** 设置弹框规则 **/
		setDialogRule();
		
		/** 设定弹框动画 **/
		setAnimation();
	}

	/** 设置过渡动画 **/
	private void setAnimation() {
		if (null != getWindow()) {
			getWindow().setWindowAnimations(CommonUtils.getResourceByStyle(mContext, "MyDialogAnimation"));
		}
	}

	/** 设置弹框规则  **/
	private void setDialogRule() {
		// 设置弹框不可手动取消
		setCancelable(false);
		Window window = getWindow();
		if (null != window) {
			window.setGravity(Gravity.CENTER);
			// 去掉背景
			window.setBackgroundDrawable(null);
			window.setAttributes(window.getAttributes());
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}

}
