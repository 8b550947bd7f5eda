/*
 * Reuses the phone-registration form with the guest layout and "guest_" control ids, and submits
 * through guestBindRegister. Right after that call returns, it reports success with the service's
 * user ID only if a bind callback exists, the service is not in tourist mode, and the old phone
 * equals the typed number. Back and close cancel the bind callback. When the screen was opened
 * with isExit true, they end the process instead of closing screens.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.BindGuestCallback;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 游客绑定手机号：绑定后以手机号账号登录
 */
public class BindGuestActivity extends PhoneRegisterActivity {

    // 由防沉迷弹窗打开时，关闭即退出游戏
    private boolean mExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read after super.onCreate and is used only by clickHandler, which handles
        // taps after onCreate has finished.
        mExit = getIntent().getBooleanExtra("isExit", false);
    }

    @Override
    protected String layoutName() {
        return "bradaria_phone_register_guest_act";
    }

    @Override
    protected String idPrefix() {
        return "guest_";
    }

    @Override
    protected void submit(String phoneNumber, String password, String verifyCode) {
        loginService.guestBindRegister(phoneNumber, password, verifyCode);
        // 已用手机号账号登录，绑定完成
        BindGuestCallback callback = loginService.getBindGuestCallback();
        if (callback != null && !loginService.isTouristMode() && phoneNumber.equals(loginService.getOldPhone())) {
            callback.success(loginService.getUserId());
        }
    }

    @Override
    protected String backKeyControl() {
        return "back";
    }

    @Override
    public void clickHandler(View view) {
        // There is no super call, so the login callback is not cancelled here. System.exit ends
        // the process before either finish runs.
        boolean isBack = view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back");
        if (!isBack && view.getId() != CommonUtils.getResourceById(getApplicationContext(), "close")) {
            return;
        }
        if (loginService.getBindGuestCallback() != null) {
            loginService.getBindGuestCallback().cancel();
        }
        if (mExit) {
            System.exit(0);
        }
        if (isBack) {
            finish();
        } else {
            ActivityManagerImpl.finishAllActivity();
        }
    }
}
