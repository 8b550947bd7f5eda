/*
 * Second step of changing the bound phone. It sends a code to the typed new number. Once the
 * number passes isChinaPhoneLegal and a code is typed, it asks the service to rebind with its
 * stored old code, the new code and the new number. Exceptions thrown by the rebind call go to the
 * shared handler.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.databinding.BradariaModifyBindNewphoneBinding;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

/**
 * 换绑手机号第二步：新手机号及其验证码
 */
public class ModifyBindEnsureActivity extends BaseActivity {

    private BradariaModifyBindNewphoneBinding binding;
    private VerifyCodeSender mVerifyCodeSender;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BradariaModifyBindNewphoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();

        mVerifyCodeSender = new VerifyCodeSender(this, binding.tvVerificationCodeTimer);
        binding.tvVerificationCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send tap passes whatever is typed, with no phone check on this screen; only
                // the confirm button validates the number.
                mVerifyCodeSender.send(binding.uetPhoneAccount.getText().toString());
            }
        });

        binding.btnModifyEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = binding.uetPhoneAccount.getText().toString();
                String verifyCode = binding.uetPhonePassword.getText().toString();
                // The number is checked before the code, so an illegal number is reported even
                // when the code is also empty.
                if (!VerifyCodeSender.isChinaPhoneLegal(newPhone)) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_prompt_phone_illegal"));
                    return;
                }
                if (verifyCode.equals("")) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_prompt_verifycode_null"));
                    return;
                }
                try {
                    // The old code comes from the service through getOldCode, not from this
                    // screen's input. The argument order is old code, new code, new phone.
                    loginService.rebindPhoneNumber(loginService.getOldCode(), verifyCode, newPhone);
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVerifyCodeSender.cancel();
    }
}
