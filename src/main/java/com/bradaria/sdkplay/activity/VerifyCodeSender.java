/*
 * Sends a verification code to a phone number and turns a label into a 60-second countdown. send
 * checks the number and claims the single mReady slot before asking ApiRequest for a code. Success
 * starts mTimer: each tick writes the remaining seconds, and the finish restores the label text
 * and frees the slot. A failure or a lost network frees the slot at once. cancel only stops the
 * timer, so a countdown cancelled midway leaves mReady false.
 */
package com.bradaria.sdkplay.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

import org.json.JSONObject;

/**
 * The "get code" label of the phone screens: sends a code to a legal phone number and counts 60
 * seconds down before the next one may be sent.
 */
class VerifyCodeSender {

    private final Context mContext;
    private final TextView mLabel;
    private boolean mReady = true;

    private final CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millis) {
            mLabel.setText(String.valueOf(millis / 1000));
        }

        @Override
        public void onFinish() {
            mLabel.setText(CommonUtils.getResourceByString(mContext, "bradaria_get_verify_code"));
            mReady = true;
        }
    };

    VerifyCodeSender(Context context, TextView label) {
        mContext = context;
        mLabel = label;
    }

    /**
     * Accepts 11 digits that start with 1 and have 3, 4, 5, 7, 8 or 9 as the second digit. For
     * example, 13812345678 passes, while 12812345678 and the ten-digit 1381234567 fail.
     */
    static boolean isChinaPhoneLegal(String phoneNumber) {
        return phoneNumber.matches("^1([3-5]|[7-9])\\d{9}$");
    }

    void send(String phoneNumber) {
        if (!isChinaPhoneLegal(phoneNumber)) {
            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_illegal"));
            return;
        }
        if (!mReady) {
            return;
        }
        // Cleared before the request goes out, so a second tap while it is in flight is ignored.
        mReady = false;
        ApiRequest.getVerifyCode(phoneNumber, new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                mLabel.setText("60");
                mTimer.start();
            }

            @Override
            public void onFailed(String code, String content) {
                mReady = true;
                UiUtil.showToUser(mContext, code);
            }

            @Override
            public void onNetworkDisconnect() {
                mReady = true;
                UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_network_unavailable"));
            }
        });
    }

    void cancel() {
        mTimer.cancel();
    }
}
