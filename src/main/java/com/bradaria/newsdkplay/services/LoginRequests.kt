/*
 * Suspending helpers that take a LoginService and read its base URL and path map. Three of them
 * post JSON through OkHttpWrapper, split the "status&&body" reply and route it to setErrorMessage,
 * a follow-up login, a UI-thread runnable or a callback. The fourth waits out the auto-login
 * window before reporting a login. Paths are looked up by the LoginServiceApi constant's name.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.sdkplay.net.Callback
import com.bradaria.sdkplay.view.LoadingDialog
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.IOException

/**
 * Requests of LoginService whose replies are handled outside the service's own methods.
 */

// How long the player may tap "点击切换" before an automatic login is reported.
private const val AUTO_LOGIN_WINDOW_MILLIS = 3000L

/**
 * The decision rests on the body alone, not the status. A "code" field means failure: {"code":"x"}
 * reports x with the default message. With no code, the helper logs in with the name and password
 * just registered. A body that is not a JSON object makes JSONObject throw JSONException to the
 * caller.
 */
suspend fun guestRegisterRequest(service: LoginService, requestParams: String, userName: String, password: String) {
    // getValue throws NoSuchElementException when the path map has no entry for this name.
    val url = service.baseUrl + service.urls.getValue(LoginServiceApi.Register.name)
    val statusAndData = OkHttpWrapper().exchange(url, "POST", requestParams, null).split("&&")
    val respObj = JSONObject(statusAndData[1])
    if (respObj.has("code")) {
        service.setErrorMessage(respObj.getString("code"), respObj.optString("message", "游客注册失败"))
    } else {
        service.login(userName, password)
    }
}

suspend fun loginSuccessRequest(service: LoginService, userResult: UserResult) {
    // After the wait, the helper reports only if isAutoLogin is still set. Clearing the flag first
    // means this login is reported once, and a flag cleared during the wait means nothing is
    // reported.
    delay(AUTO_LOGIN_WINDOW_MILLIS)
    if (service.loginState.isAutoLogin) {
        service.loginState.isAutoLogin = false
        // With no activity, the flag stays cleared and nothing is reported.
        val activity = service.initService.activity ?: return
        // This is posted before the success runnable, so the loading dialog closes first.
        activity.runOnUiThread { LoadingDialog.close() }
        activity.runOnUiThread(LoginSuccessCallbackRunnable(service, userResult))
    }
}

suspend fun changePasswordRequest(service: LoginService, phoneNumber: String, verifyCode: String, newPassword: String) {
    val requestParams = jacksonObjectMapper().writeValueAsString(
        mapOf("source" to "Simba", "platformId" to phoneNumber, "password" to newPassword, "payload" to verifyCode, "appId" to service.initService.clientId)
    )
    val url = service.baseUrl + service.urls.getValue(LoginServiceApi.ChangePassword.name)
    val statusAndData = OkHttpWrapper().exchange(url, "POST", requestParams, null).split("&&")
    // Only an exact "200" counts as success. Any other status parses the body for a code: 10001
    // and 10003 get fixed messages, and other codes get the server's message or a default.
    if (statusAndData[0] == "200") {
        service.initService.activity?.runOnUiThread(ChangePasswordSuccessToast(service))
    } else {
        val respObj = JSONObject(statusAndData[1])
        when (val code = respObj.optString("code")) {
            "10001" -> service.setErrorMessage(code, "用户不存在")
            "10003" -> service.setErrorMessage(code, "验证码错误或失效")
            else -> service.setErrorMessage(code, respObj.optString("message", "修改密码失败"))
        }
    }
}

suspend fun sendVerifyCodeRequest(service: LoginService, phoneNumber: String, callback: Callback<Any>) {
    val requestParams = jacksonObjectMapper().writeValueAsString(
        mapOf("phoneNumber" to phoneNumber, "appId" to service.initService.clientId)
    )
    val url = service.baseUrl + service.urls.getValue(LoginServiceApi.SendVerifyCode.name)
    // Only IOException is caught and reported as a disconnect. Other exceptions propagate to the
    // caller.
    val statusAndData = try {
        OkHttpWrapper().exchange(url, "POST", requestParams, null).split("&&")
    } catch (e: IOException) {
        callback.onNetworkDisconnect()
        return
    }
    // A blank body becomes an empty object so the defaults apply. For example, status 500 with no
    // body gives onFailed("500", "").
    val respObj = if (statusAndData[1].isBlank()) JSONObject() else JSONObject(statusAndData[1])
    if (statusAndData[0] == "200") {
        callback.onSucc(respObj)
    } else {
        callback.onFailed(respObj.optString("code", statusAndData[0]), respObj.optString("message"))
    }
}
