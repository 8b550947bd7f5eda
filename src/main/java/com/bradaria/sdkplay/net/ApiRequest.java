package com.bradaria.sdkplay.net;

import com.bradaria.newsdkplay.app.SDKServicesManager;

import org.json.JSONObject;

public class ApiRequest {
    /**
     * Asks the login server to send a verification code to the phone; the same request as
     * LoginService.sendVerifyCode.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getVerifyCode(String phoneNumber, Callback<JSONObject> callback) {
        SDKServicesManager.getInstance().loginService().sendVerifyCode(phoneNumber, (Callback) callback);
    }
}
