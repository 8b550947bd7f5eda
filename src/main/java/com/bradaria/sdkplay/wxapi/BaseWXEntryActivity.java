/*
 * Receives WeChat's callbacks. The WeChat API from InitService dispatches each delivered intent to
 * onReq or onResp. onResp turns a login authorization result into a LoginService login, a
 * LoginCallback cancel or a LoginCallback failure. The activity finishes after every response.
 */
package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：授权成功时以微信第三方账号登录
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKServicesManager.getInstance().initService().getWeChatApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that getIntent matches the intent WeChat just handled.
        setIntent(intent);
        SDKServicesManager.getInstance().initService().getWeChatApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            LoginService loginService = SDKServicesManager.getInstance().loginService();
            LoginCallback loginCallback = loginService.getLoginCallback();
            // Only the success branch goes ahead without a LoginCallback; with none registered, a
            // cancel or error is dropped.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                try {
                    loginService.setLoginSource("WeChat");
                    // The login source is set before the authorization code is handed to the login
                    // service. Anything the login throws goes to the SDK exception handler instead
                    // of the activity.
                    loginService.thirdPartLoginSuccess(((SendAuth.Resp) resp).code);
                } catch (Exception e) {
                    SDKServicesManager.getInstance().exceptionHandler().handle(e);
                }
            } else if (loginCallback != null && resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                loginCallback.cancel();
            } else if (loginCallback != null) {
                loginCallback.fail(String.valueOf(resp.errCode), "微信授权失败");
            }
        }
        finish();
    }
}
