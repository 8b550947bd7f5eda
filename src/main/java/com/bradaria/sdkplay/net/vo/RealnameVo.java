/*
 * Builds JSON bodies for real-name authentication and status queries and posts them through
 * OkHttpUtils to the URL that AntiAddictionService registers for each AntiAddictionServiceApi
 * constant. Every body carries the game's client id and secret from InitService plus the user id;
 * auth adds the name and ID number. post adapts the three-way net Callback to the two-way open
 * Callback.
 */
package com.bradaria.sdkplay.net.vo;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.AntiAddictionService;
import com.bradaria.newsdkplay.services.AntiAddictionServiceApi;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.open.callback.Callback;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name requests of RealnameAuthActivity, posted to the AntiAddictionService's server.
 */
public class RealnameVo {
    public static void auth(String name, String idNum, String userId, Callback callback) {
        JSONObject params = params(userId);
        try {
            params.put("name", name);
            // A null name or idNum leaves that key out of the body, because org.json's put removes
            // the key for a null value.
            params.put("id_num", idNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(AntiAddictionServiceApi.RealNameAuth, params, callback);
    }

    public static void status(String userId, Callback callback) {
        post(AntiAddictionServiceApi.RealNameAuthStatus, params(userId), callback);
    }

    private static JSONObject params(String userId) {
        InitService initService = SDKServicesManager.getInstance().initService();
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", initService.getClientId());
            params.put("game_secret", initService.getClientSecret());
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static void post(AntiAddictionServiceApi api, JSONObject params, final Callback callback) {
        AntiAddictionService service = SDKServicesManager.getInstance().antiAddictionService();
        // The URL is the service's base URL plus the path stored under the constant's name, e.g.
        // the path keyed "RealNameAuth".
        String url = service.getBaseUrl() + service.getUrls().get(api.name());
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, params.toString());
        OkHttpUtils.post(url, body, new com.bradaria.sdkplay.net.Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                callback.succeed(data);
            }

            @Override
            public void onFailed(String code, String content) {
                callback.failed(code, content);
            }

            @Override
            public void onNetworkDisconnect() {
                // The open Callback has no network case, so a lost connection is reported as a
                // failure with the fixed code -20000 and a fixed message.
                callback.failed("-20000", "网络连接失败，请稍后重试");
            }
        });
    }
}
