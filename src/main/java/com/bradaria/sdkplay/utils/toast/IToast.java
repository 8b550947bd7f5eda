/*
 * Fluent toast contract: each setter returns the toast, so settings can be chained before show or
 * cancel.
 */
package com.bradaria.sdkplay.utils.toast;

import android.view.View;

public interface IToast {
    void show();

    void cancel();

    IToast setDuration(long duration);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setMargin(float horizontalMargin, float verticalMargin);

    IToast setText(String text);

    IToast setView(View view);
}
