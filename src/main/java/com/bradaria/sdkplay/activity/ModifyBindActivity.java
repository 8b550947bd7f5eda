/*
 * First step of changing the bound phone. It shows the phone the login service holds as the old
 * one and sends a verification code to it. The typed code, that phone and this activity are then
 * passed to checkVerifyCode. The phone is read once in onCreate, so a later change in the service
 * does not reach this screen.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

/**
 * 换绑手机号第一步：校验原手机号的验证码
 */
public class ModifyBindActivity extends BaseActivity {

    private VerifyCodeSender mVerifyCodeSender;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_modify_bind_oldphone"));

        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        // The phone is captured as final, so both listeners send to and check the number shown on
        // screen.
        final String oldPhone = loginService.getOldPhone();

        TextView oldPhoneTv = findViewById(CommonUtils.getResourceById(getApplicationContext(), "oldphone"));
        final EditText verifyCodeEt = findViewById(CommonUtils.getResourceById(getApplicationContext(), "uet_phone_password"));
        TextView verifyCodeTv = findViewById(CommonUtils.getResourceById(getApplicationContext(), "tv_verification_code_timer"));
        Button nextBtn = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_next_step"));
        oldPhoneTv.setText(oldPhone);

        mVerifyCodeSender = new VerifyCodeSender(this, verifyCodeTv);
        verifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyCodeSender.send(oldPhone);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = verifyCodeEt.getText().toString();
                // Only an empty code is refused here. Any other text goes to the service, and
                // exceptions it throws go to the shared handler.
                if (verifyCode.equals("")) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_prompt_verifycode_null"));
                    return;
                }
                try {
                    loginService.checkVerifyCode(oldPhone, verifyCode, ModifyBindActivity.this);
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sender is built in onCreate and tied to the timer view, so it is cancelled together
        // with this screen.
        mVerifyCodeSender.cancel();
    }
}
