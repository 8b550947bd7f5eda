/*
 * Picks a toast implementation once per instance and forwards every IToast call to it. The
 * constructor first reads two flags stored in the shared config. If neither is set, it falls back
 * to an OS check and stores the outcome, so later instances take a flag branch and skip OS
 * detection. The platform toast is used by default; the custom toast is used on the listed
 * systems, placed near the bottom.
 */
package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bradaria.sdkplay.utils.ConfigUtils;
import com.bradaria.sdkplay.utils.DeviceUtils;

public class ToastCompat implements IToast {

    private IToast mIToast;

    /**
     * Branches are tried in order and the first match wins, so if both stored flags are true the
     * platform toast is used.
     */
    ToastCompat(Context context, String text, int duration) {
        if (isUseSystemToast(context)) {
            mIToast = new SystemToast(context).setText(text).setDuration(duration);
        } else if (isNoUseSystemToast(context)) {
            // Bottom gravity lifted by 64 dp, converted to pixels for the current screen density.
            mIToast = new MIUIToast(context).setText(text).setDuration(duration).
                    setGravity(Gravity.BOTTOM, 0, DeviceUtils.dp2px(context, 64.0F));

        } else if (OSHelper.isMIUI() || OSHelper.isEMUI() || OSHelper.isFlyme()) {
            setNoSystemToast(context, true);
            mIToast = new MIUIToast(context).setText(text).setDuration(duration).
                    setGravity(Gravity.BOTTOM, 0, DeviceUtils.dp2px(context, 64.0F));

        } else {
            setUseSystemToast(context, true);
            mIToast = new SystemToast(context).setText(text).setDuration(duration);
        }
    }

    public ToastCompat(Context context) {
        // Null text and a duration of -1 are passed straight to the chosen toast's setters.
        this(context,null,-1);
    }

    public static IToast makeText(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    @Override
    public void cancel() {
        mIToast.cancel();
    }

    @Override
    public IToast setDuration(long duration) {
        // Setters return whatever the inner toast returns. For SystemToast that is the inner
        // object, so a chain continues on it rather than on this wrapper.
        return mIToast.setDuration(duration);
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        return mIToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        return mIToast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public IToast setText(String text) {
        return mIToast.setText(text);
    }

    @Override
    public IToast setView(View view) {
        return mIToast.setView(view);
    }

    @Override
    public void show() {
        mIToast.show();
    }

    private static boolean isUseSystemToast(Context context) {
        // Missing key reads as false; the context argument plays no part in the lookup.
        return ConfigUtils.getConfig().getPropertyAsBool("bradaria_toast_use_system", false);
    }

    private static void setUseSystemToast(Context context, boolean useSystem) {
        ConfigUtils.getConfig().setProperty("bradaria_toast_use_system", useSystem);
    }

    private static boolean isNoUseSystemToast(Context context) {
        return ConfigUtils.getConfig().getPropertyAsBool("bradaria_toast_nouse_system", false);
    }

    private static void setNoSystemToast(Context context, boolean noUseSystem) {
        ConfigUtils.getConfig().setProperty("bradaria_toast_nouse_system", noUseSystem);
    }

}
