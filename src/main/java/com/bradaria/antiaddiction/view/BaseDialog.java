/*
 * Common base for the SDK's message dialogs: it applies a theme and a window animation found by
 * resource name, centers the window, makes it non-cancelable and swallows multi-touch. It records
 * the screen orientation in show() and runs an orientation listener until dismiss() or detachment
 * from the window disables it. Both subclasses call super.onCreate before setting their own
 * content, so these window rules are already in place.
 */
package com.bradaria.antiaddiction.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import com.bradaria.antiaddiction.utils.CommonUtils;

public class BaseDialog extends Dialog {
    private Context mContext;
    //记录方向的变换
    private int mOrientation;
    //监听方向
    private OrientationEventListener mOrientationEventListener;

    private BaseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        mContext = context;
        // The listener is enabled in show() and disabled when the window goes, by dismiss or with
        // its activity.
        addOrientationEventListener(context);
    }

    /**
     * 实例化屏幕方向监听回调
     */
    private void addOrientationEventListener(final Context context) {
        //实例化监听监听回调
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings, such as when the device lies flat, are ignored, as are
                // readings taken while the configuration orientation still equals the one saved in
                // show().
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                //实时获取屏幕的方向
                int cur = context.getResources().getConfiguration().orientation;
                //如果与当前方向一致，则不进入操作
                if (mOrientation == cur) {
                    return;
                }
                isShowing();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // The orientation at display time becomes the baseline that the listener compares against.
        mOrientation = mContext.getResources().getConfiguration().orientation;
        mOrientationEventListener.enable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOrientationEventListener.disable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogRule();
        setAnimation();
    }

    private void setAnimation() {
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(CommonUtils.getResourceByStyle(mContext, "MyDialogAnimation"));
        }
    }

    private void setDialogRule() {
        // Not cancelable, so neither the back key nor a touch outside the window closes it; the
        // subclasses' buttons call dismiss() instead.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // A null background removes the theme's window background, leaving the layout to draw
            // its own.
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    BaseDialog(Context context) {
        // Subclasses use this constructor; the theme id comes from a style looked up by name and
        // is 0 if that style is absent.
        this(context, CommonUtils.getResourceByStyle(context, "BradariaAaActivityTheme"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with two or more pointers are consumed here, so only single-finger touches reach
        // the dialog's views.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
