package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bradaria.sdkplay.databinding.BradariaCustomToastBinding;

/**
 * A toast with the SDK's own view, for ROMs whose system toast is unreliable.
 */
public class MIUIToast implements IToast {

    private final Toast mToast;
    private final BradariaCustomToastBinding mBinding;

    public MIUIToast(Context context) {
        mBinding = BradariaCustomToastBinding.inflate(LayoutInflater.from(context));
        mToast = new Toast(context);
        mToast.setView(mBinding.getRoot());
    }

    @Override
    public void show() {
        mToast.show();
    }

    @Override
    public void cancel() {
        mToast.cancel();
    }

    @Override
    public IToast setDuration(long duration) {
        mToast.setDuration((int) duration);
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
        mBinding.bradariaToast.setText(text);
        return this;
    }

    @Override
    public IToast setView(View view) {
        mToast.setView(view);
        return this;
    }
}
