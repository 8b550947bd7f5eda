/*
 * Registration form that checks the phone, verification code and password, then hands them to
 * submit. By default submit registers through the login service, and subclasses override it.
 * Subclasses also change the layout through layoutName and the control ids through idPrefix. Both
 * are called inside onCreate, so overrides must not depend on fields the subclass sets after
 * super.onCreate. Exceptions thrown by submit go to the shared exception handler.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

/**
 * 手机号注册
 */
public class PhoneRegisterActivity extends BaseActivity {

    private EditText mPhoneNumberEt;
    private EditText mVerifyCodeEt;
    private EditText mPasEt;
    private VerifyCodeSender mVerifyCodeSender;
    /**
     * These are protected so subclasses can use the service and handler in their own submit and
     * clickHandler.
     */
    protected LoginService loginService;
    protected ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), layoutName()));

        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();

        mPhoneNumberEt = (EditText) findView("uet_phone_account");
        // The code field is "uet_phone_password" and the password field is
        // "uet_phone_password_ensure", both looked up under idPrefix.
        mVerifyCodeEt = (EditText) findView("uet_phone_password");
        mPasEt = (EditText) findView("uet_phone_password_ensure");
        TextView verifyCodeTv = (TextView) findView("tv_verification_code_timer");

        mVerifyCodeSender = new VerifyCodeSender(this, verifyCodeTv);
        verifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent to whatever is typed; the phone is validated only on submit.
                mVerifyCodeSender.send(mPhoneNumberEt.getText().toString());
            }
        });

        findView("btn_phone_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mPhoneNumberEt.getText().toString();
                String password = mPasEt.getText().toString();
                String verifyCode = mVerifyCodeEt.getText().toString();
                if (!isInputAllow(phoneNumber, password, verifyCode)) {
                    return;
                }
                try {
                    submit(phoneNumber, password, verifyCode);
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });
    }

    protected String layoutName() {
        return "bradaria_phone_register_act";
    }

    // 界面控件 id 的前缀
    protected String idPrefix() {
        return "";
    }

    protected void submit(String phoneNumber, String password, String verifyCode) {
        loginService.register(phoneNumber, password, verifyCode);
    }

    private View findView(String name) {
        // The id is the prefix plus the name. For example, prefix "guest_" with
        // "uet_phone_account" looks up "guest_uet_phone_account".
        return findViewById(CommonUtils.getResourceById(getApplicationContext(), idPrefix() + name));
    }

    // 检测输入是否合法，不合法时提示原因
    private boolean isInputAllow(String phoneNumber, String password, String verifyCode) {
        // The rules are checked in order and only the first failure is shown: empty phone, illegal
        // phone, empty code, empty password, then length. Passwords of 7 to 19 characters pass, so
        // 6 or 20 characters get the password-error prompt.
        String prompt = null;
        if (phoneNumber.equals("")) {
            prompt = "bradaria_prompt_phone_null";
        } else if (!VerifyCodeSender.isChinaPhoneLegal(phoneNumber)) {
            prompt = "bradaria_prompt_phone_illegal";
        } else if (verifyCode.equals("")) {
            prompt = "bradaria_prompt_verifycode_null";
        } else if (password.equals("")) {
            prompt = "bradaria_prompt_password_null";
        } else if (password.length() < 7 || password.length() > 19) {
            prompt = "bradaria_prompt_password_error";
        }
        if (prompt != null) {
            UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), prompt));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVerifyCodeSender.cancel();
    }

    @Override
    public void clickHandler(View view) {
        // Close also cancels the pending login before super finishes every SDK screen. Back only
        // finishes this one.
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close") && loginService.getLoginCallback() != null) {
            loginService.getLoginCallback().cancel();
        }
        super.clickHandler(view);
    }
}
