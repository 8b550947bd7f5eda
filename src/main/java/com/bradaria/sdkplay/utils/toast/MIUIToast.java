package com.bradaria.sdkplay.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;

import com.bradaria.sdkplay.databinding.BradariaCustomToastBinding;

/**
 * A toast with the SDK's own view, for ROMs whose system toast is unreliable.
 */
public class MIUIToast extends SystemToast {

    private final BradariaCustomToastBinding mBinding;

    public MIUIToast(Context context) {
        super(context);
        mBinding = BradariaCustomToastBinding.inflate(LayoutInflater.from(context));
        setView(mBinding.getRoot());
    }

    @Override
    public IToast setText(String text) {
        mBinding.bradariaToast.setText(text);
        return this;
    }
}
