/*
 * Adapts the platform Toast to the IToast interface. One Toast is made in the constructor with
 * empty text and short length, each setter forwards to it and returns this so calls can be
 * chained, and show and cancel act on that same Toast.
 */
package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements IToast {

    private Toast mToast;
    private Context mContext;
    public SystemToast(Context context) {
        mContext = context;
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    @Override
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Builds a toast, then applies the text and the duration in one chain; the duration goes
     * through setDuration below.
     */
    public static IToast makeText(Context context, String text, long duration) {
        return new SystemToast(context).setText(text).setDuration(duration);
    }

    @Override
    public IToast setDuration(long duration) {
        // Toast takes an int, so the long is narrowed; a value outside int range wraps instead of
        // failing.
        mToast.setDuration((int)duration);
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        mToast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }

    @Override
    public IToast setText(String text) {
        mToast.setText(text);
        return this;
    }

    @Override
    public IToast setView(View view) {
        mToast.setView(view);
        return this;
    }

}
