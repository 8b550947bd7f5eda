/*
 * Entry screen for account logins. It validates the typed account and starts a password login,
 * registers a random guest account, opens the register and reset screens, shows the stored
 * account, and starts WeChat authorisation. The services and the shared exception handler come
 * from SDKServicesManager in onCreate, before any listener is set. The login and guest taps set
 * the login source and show the loading dialog before calling the service, and any exception
 * thrown goes to the handler. Close cancels the login callback and then finishes every SDK screen.
 */
package com.bradaria.sdkplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LocalStorageService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.LoginServiceState;
import com.bradaria.sdkplay.databinding.BradariaLoginActBinding;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.AccountListDialog;
import com.bradaria.sdkplay.view.AgreementDialog;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.bradaria.sdkplay.view.PrivacyPolicyDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 账号密码登录、游客登录、注册、找回密码与第三方登录入口
 */
public class LoginActivity extends BaseActivity {

    private BradariaLoginActBinding binding;
    private InitService initService;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BradariaLoginActBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // These are assigned before initListener runs, so the listeners only read them after they
        // are set.
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();

        initListener();
    }

    private void initListener() {
        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = binding.loginName.getText().toString().trim();
                String password = binding.loginPassword.getText().toString();
                // The agreement checkbox is checked before the fields, so an unchecked box hides
                // the empty-field prompt. The name is trimmed but the password is taken as typed,
                // so spaces count in it.
                if (!binding.privacyPolicyAgreementCheckbox.isChecked()) {
                    UiUtil.showToast(LoginActivity.this, "请先阅读并同意用户协议和隐私政策");
                    return;
                }
                if (name.equals("") || password.equals("")) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_null_name_password"));
                    return;
                }
                // The source follows the name's length alone: an 11-character name is sent as
                // Simba, any other length as Guest. For example, a generated guest name ("guest"
                // plus 10 characters, 15 in all) goes as Guest.
                loginService.setLoginSource(name.length() == 11 ? "Simba" : "Guest");
                // The dialog opens on the init service's activity, not on this screen.
                LoadingDialog.show(initService.getActivity(), "正在登录");
                try {
                    loginService.login(name, password);
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });

        binding.touristLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A random UUID without dashes has 32 hex characters. The first 10 extend the name
                // to 15 characters. Indices 10 to 25 give a 16-character password, and the last 6
                // are unused.
                String suffix = UUID.randomUUID().toString().replace("-", "");
                loginService.setLoginSource("Guest");
                LoadingDialog.show(initService.getActivity(), "正在登录");
                try {
                    loginService.guestRegister("guest" + suffix.substring(0, 10), suffix.substring(10, 26));
                } catch (Exception e) {
                    exceptionHandler.handle(e);
                }
            }
        });

        // One listener serves both register controls, and each opens PhoneRegisterActivity.
        View.OnClickListener register = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PhoneRegisterActivity.class));
            }
        };
        binding.phoneRegister.setOnClickListener(register);
        binding.fastRegister.setOnClickListener(register);

        binding.forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });

        binding.ivAccountCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved login state is read again on each tap. The list holds at most that one
                // account, added only when both its name and password are non-empty. The dialog
                // opens even when the list is empty.
                LoginServiceState state = new LocalStorageService(initService.getActivity()).getLoginServiceState();
                List<User> users = new ArrayList<>();
                if (!state.getUserName().equals("") && !state.getUserPassword().equals("")) {
                    User user = new User();
                    user.setUserName(state.getUserName());
                    user.setPas(state.getUserPassword());
                    users.add(user);
                }
                AccountListDialog.show(LoginActivity.this, users);
            }
        });

        binding.privacyPolicyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.InitDialog(LoginActivity.this).show();
            }
        });

        findViewById(CommonUtils.getResourceById(getApplicationContext(), "agreement")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog.InitDialog(LoginActivity.this).show();
            }
        });

        binding.btnWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WeChat is absent, nothing is sent and the login source is left unchanged.
                // Otherwise the source is set to WeChat before the auth request, and WeChat
                // returns the state value with its response.
                IWXAPI weChatApi = initService.getWeChatApi();
                if (!weChatApi.isWXAppInstalled()) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_prompt_no_wechat_app"));
                    return;
                }
                loginService.setLoginSource("WeChat");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "bradaria_login";
                weChatApi.sendReq(req);
            }
        });

        binding.btnQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!initService.getQQPayApi().isMobileQQInstalled()) {
                    UiUtil.showToast(CommonUtils.getResourceByString(getApplicationContext(), "bradaria_prompt_no_qq_app"));
                }
            }
        });
    }

    /**
     * Back acts as a tap on close, so it cancels the login and closes every SDK screen.
     */
    @Override
    protected String backKeyControl() {
        return "close";
    }

    @Override
    public void clickHandler(View view) {
        // The cancel runs before super.clickHandler finishes all SDK screens. With no login
        // callback, close only finishes them.
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close") && loginService.getLoginCallback() != null) {
            loginService.getLoginCallback().cancel();
        }
        super.clickHandler(view);
    }
}
