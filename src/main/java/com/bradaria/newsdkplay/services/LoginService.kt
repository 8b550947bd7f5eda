/*
 * Runs the SDK's account flows against a remote server: login, registration, guest binding, token
 * refresh, verification codes and phone rebinding. Each request builds a JSON body or query
 * string, posts it through OkHttpWrapper inside runBlocking, and splits the reply on "&&" into a
 * status part and a JSON body part. Results are written into the shared LoginServiceState, which
 * is then passed to SdkActivityManager.finishAllActivity. Outcomes reach the host app through the
 * LoginCallback stored in that state, or through toasts and the loading dialog.
 * loginState.loginCallback must be set, normally by loginWithUI, before login succeeds, because
 * loginSuccess reads it with !!.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.newsdkplay.app.LoginCallback
import com.bradaria.sdkplay.activity.BindGuestActivity
import com.bradaria.sdkplay.activity.LoginActivity
import com.bradaria.sdkplay.activity.ModifyBindEnsureActivity
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.net.Callback
import com.bradaria.sdkplay.view.LoadingDialog
import com.bradaria.sdkplay.view.SwitchAccountDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

/**
 * Keeps no session data of its own. Every property below reads through to loginState, so services
 * that share one state object see the same session.
 */
class LoginService(baseUrl: String, urls: Map<String, String>, internal val initService: InitService, internal val loginState: LoginServiceState, private val exceptionHandler: ExceptionHandler, private val activityManager: SdkActivityManager): RemoteService(baseUrl, urls) {

    /*
     * 显示登陆界面
     *
     * 未初始化时通过 fail 回调；有三方登录或账号缓存时自动登录，否则跳转到登录界面
     */
    fun loginWithUI(activity: Activity, loginCallback: LoginCallback) {

        // SDK 判断是否初始化
        if (!initService.isSDKInit()) {
            // Returns before touching loginState, so a previously registered callback stays in
            // place when the SDK is not initialised.
            loginCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }

        //  callback 回调
        loginState.loginCallback = loginCallback

        // 三方登录自动登录
        if (loginState.isThirdPartLogin) {
            // Third-party sessions send no password request. isAutoLogin is set so that
            // loginSuccess turns the loading dialog into a "switch account" prompt instead of
            // closing it.
            LoadingDialog.show(activity, "正在登录")
            loginState.isAutoLogin = true
            // The stored userId is reused as the openId. thirdPartLoginSuccess then refreshes the
            // token and reports success.
            thirdPartLoginSuccess(loginState.userId)
            return
        }

        // 获得登录缓存
        val userName = loginState.userName
        val userPassword = loginState.userPassword
        // Both cached values must be non-empty. A cached name with no password falls through to
        // the login screen.
        if (userName != ""  && userPassword != "") {
            LoadingDialog.show(activity, "正在登录")
            loginState.isAutoLogin = true
            // Network or JSON errors thrown by login go to the injected handler instead of
            // propagating to the caller.
            try {
                login(userName, userPassword)
            } catch (e: Exception) {
                exceptionHandler.handle(e)
            }
        } else {
            //  不满足三方登录，不满足缓存登录，则跳转到登录界面
            val intent = Intent(initService.activity, LoginActivity::class.java)
            // The login screen is started from initService.activity, not from the activity
            // argument.
            initService.activity!!.startActivity(intent)
        }
    }

    /**
     * 绑定游客账号
     */
    fun bindGuestUser(activity: Activity, bindGuestCallback: BindGuestCallback) {
        // Stored in shared state so the callback can be read back later through the
        // bindGuestCallback property.
        loginState.bindGuestCallback = bindGuestCallback
        val intent = Intent()
        intent.setClass(activity, BindGuestActivity::class.java)
        // The intent is built against the passed activity but started from initService.activity.
        initService.activity!!.startActivity(intent)
    }

    /**
     * 手机号注册并且绑定当前游客账号
     * 当游客账号绑定手机号时，使用当前方法
     * @param phoneNumber 手机号
     * @param password 密码
     * @param verifyCode 验证码
     */
    fun guestBindRegister(phoneNumber: String, password: String, verifyCode: String) {
        // Sends the stored deviceId with the phone number and password, and carries the
        // verification code in the payload field.
        val requestObj = mapOf("deviceId" to loginState.deviceId, "source" to "Simba", "platformId" to phoneNumber, "password" to password, "appId" to initService.clientId, "payload" to verifyCode)
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        // Authenticates with the current guest session's access token as a Bearer header.
        val headerObj = mapOf("Authorization" to "Bearer " + loginState.sdkAccessToken)
        val headers = headerObj.toHeaders()
        runBlocking {
            val url = baseUrl + urls.getValue(LoginServiceApi.BindGuestUser.name)
            val httpClient = OkHttpWrapper()
            val resultString = httpClient.exchange(url, "POST", requestParams, headers)
            // The wrapper's reply has the form "status&&body": index 0 is the status as text and
            // index 1 is the JSON body.
            val statusAndData = resultString.split("&&")
            val status = statusAndData[0]
            // Only an exact "200" counts as success. The new phone credentials are then used
            // immediately for an ordinary password login.
            if (status == "200") {
                // 绑定成功，返回账号密码，登陆
                loginState.loginSource = "Simba"
                LoadingDialog.show(initService.activity, "正在登录")
                login(phoneNumber, password)
            } else {
                // 绑定失败，返回错误信息
                val data = statusAndData[1]
                // Failures here are shown only as toasts and never reach the login callback. Codes
                // 10001 and 10004 show the same already-registered message, and any other code
                // shows no text.
                val respObj = JSONObject(data)
                if (respObj.has("code")) {
                    val code = respObj.getString("code")
                    if (code == "10004") {
                        initService.activity!!.runOnUiThread {
                            Toast.makeText(initService.activity, "该手机号已经被注册", Toast.LENGTH_LONG).show()
                        }
                    } else if (code == "10003") {
                        initService.activity!!.runOnUiThread {
                            Toast.makeText(initService.activity, "验证码错误或失效", Toast.LENGTH_LONG).show()
                        }
                    } else if (code == "10005") {
                        initService.activity!!.runOnUiThread {
                            Toast.makeText(initService.activity, "该设备已被其他账号绑定，无法继续绑定新账号", Toast.LENGTH_LONG).show()
                        }
                    } else if (code == "10001") {
                        initService.activity!!.runOnUiThread {
                            Toast.makeText(initService.activity, "该手机号已经被注册", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // The dialog is closed only on the failure path. On success, login's own handling
                // decides when it closes.
                LoadingDialog.close()
            }
        }
    }

    // 第三方登录成功
    fun thirdPartLoginSuccess(openId: String) {
        // State is written first so that the finishAllActivity call below receives the updated
        // login flags.
        loginState.isLogined = true
        loginState.userId = openId
        loginState.isThirdPartLogin = true
        // 更新service state
        activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
        // getNewRefreshToken already stores the new token in loginState, so this assignment writes
        // the same value again.
        loginState.sdkRefreshToken = this.getNewRefreshToken(loginState.sdkRefreshToken)
        // Built after the refresh so that the result carries the new refresh token.
        val userResult = createUserResult()
        loginSuccess(userResult)
    }

    /*
     * 手机号邮箱等注册
     *
     * phoneNumber 手机号
     * password 密码
     * verifyCode 验证码
     */

    fun register(phoneNumber: String, password: String, verifyCode: String) {
        // Unlike guestBindRegister, this sends no deviceId and no Authorization header.
        val requestObj = mapOf("source" to "Simba", "platformId" to phoneNumber, "password" to password, "payload" to verifyCode, "appId" to initService.clientId)
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        runBlocking {
            val url = baseUrl + urls.getValue(LoginServiceApi.Register.name)
            val httpClient = OkHttpWrapper()
            // Success is decided by the absence of a code field in the body; the status part is
            // not checked here.
            val resultString = httpClient.exchange(url, "POST", requestParams, null)
            val statusAndData = resultString.split("&&")
            val data = statusAndData[1]
            val respObj = JSONObject(data)
            if (respObj.has("code")) {
                val code = respObj.getString("code")
                // Only codes 10001 and 10003 are passed to setErrorMessage.
                if (code == "10001") {
                    // 手机号已被使用
                    setErrorMessage(code, "手机号已被使用")
                } else if (code == "10003") {
                    // 验证码错误或失效
                    setErrorMessage(code, "验证码错误或失效")
                }
            } else {
                // 注册成功，返回账号密码，登陆
                loginState.loginSource = "Simba"
                LoadingDialog.show(initService.activity, "正在登录")
                login(phoneNumber, password)
            }
        }
    }

    /**
     * 游客注册
     *
     * userName 用户名
     * password 密码
     */
    fun guestRegister(userName: String, password: String) {
        // The source comes from loginState rather than a fixed value, so it reflects the last
        // setLoginSource call or the last flow that set it.
        val requestObj = mapOf("source" to loginState.loginSource, "platformId" to userName, "password" to password, "appId" to initService.clientId)
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        runBlocking {
            // Request and result handling are done in guestRegisterRequest, which receives this
            // service to reach its state and helpers.
            guestRegisterRequest(this@LoginService, requestParams, userName, password)
        }
    }

    /*
     * 用户名、密码登录
     *
     * userName 用户名
     * password 密码
     */
    fun login(userName: String, password: String) {
        // Tourist mode is inferred from the name alone. A name containing "guest", such as
        // "guest_123" or "myguest", sets it; every other name clears it, and this happens before
        // the request is sent.
        if (userName.contains("guest")) {
            setTouristMode(true)
        } else {
            setTouristMode(false)
        }
        // source is read from loginState, which is why guestBindRegister and register set
        // loginSource before calling here.
        val requestObj = mapOf("source" to loginState.loginSource, "platformId" to userName, "password" to password, "appId" to initService.clientId)
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        runBlocking {
            val url = baseUrl + urls.getValue(LoginServiceApi.Login.name)
            val httpClient = OkHttpWrapper()
            val resultString = httpClient.exchange(url, "POST", requestParams, null)
            val statusAndData = resultString.split("&&")
            val data = statusAndData[1]
            val respObj = JSONObject(data)
            // A code field in the body marks failure regardless of the status part.
            if (respObj.has("code")) {
                val errorCode = respObj.getString("code")
                // On a password mismatch the login screen is opened again. This also covers stale
                // cached credentials sent by loginWithUI's automatic login.
                if (errorCode == "10002") {
                    setErrorMessage(errorCode, "账号密码不匹配")
                    // 登录信息失效还是重新要流转到登陆界面
                    val intent = Intent(initService.activity, LoginActivity::class.java)
                    initService.activity!!.startActivity(intent)
                } else {
                    // Any other code shows the server's message, or the default "login failed"
                    // text when the body has no message field.
                    setErrorMessage(errorCode, respObj.optString("message", "登录失败"))
                }
            } else {
                // 请求登录成功，在appServer取得 AccessToken 和 RefreshToken ，触发登录回调
                val subject = respObj.getString("subject")
                val refreshToken = respObj.getString("refreshToken")
                val accessToken = respObj.getString("accessToken")
                // payload is a JSON string nested inside the body, so it is parsed a second time.
                // getString throws if subject, refreshToken, accessToken or payload is missing.
                val payload = respObj.getString("payload")
                val payloadObj = JSONObject(payload)
                // deviceId is optional; when it is absent, the previously stored id is kept.
                if (payloadObj.has("deviceId")) {
                    val deviceId = payloadObj.getString("deviceId")
                    loginState.deviceId = deviceId
                }

                // userId is the segment after the first underscore of subject. For example,
                // "abc_12345_x" gives "12345", and a subject with no underscore makes this index
                // throw.
                loginState.userId = subject.split("_")[1]
                loginState.subject = subject
                loginState.sdkRefreshToken = refreshToken
                loginState.sdkAccessToken = accessToken
                // The plain credentials are cached here, and loginWithUI reads them back for
                // automatic login on its next call.
                loginState.userName = userName
                loginState.userPassword = password
                // oldPhone starts equal to the login name and is replaced later by
                // rebindPhoneNumber.
                loginState.oldPhone = userName
                loginState.isThirdPartLogin = false
                loginState.isLogined = true

                // 更新service state
                activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                // createUserResult reads the fields written just above, so it must come after
                // them.
                loginSuccess(createUserResult())
            }
        }
    }

    // 刷新Token，并且返回RefreshToken
    private fun getNewRefreshToken(refreshToken: String): String {
        // Exchanges the given refresh token for a new one. No access token is read from the reply.
        val requestObj = mapOf("refreshToken" to refreshToken, "appId" to initService.clientId)
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        runBlocking {
            val url = baseUrl + urls.getValue(LoginServiceApi.RefreshToken.name)
            val httpClient = OkHttpWrapper()
            val resultString = httpClient.exchange(url, "POST", requestParams, null)
            val statusAndData = resultString.split("&&")
            val data = statusAndData[1]
            val respObj = JSONObject(data)
            // If the reply has no refreshToken field, getString throws and loginState keeps the
            // old token.
            val newRefreshToken = respObj.getString("refreshToken")

            loginState.sdkRefreshToken = newRefreshToken
            // 更新service state
            activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
        }
        // Returns the stored value; after runBlocking completes, this equals newRefreshToken.
        return loginState.sdkRefreshToken
    }

    // 登陆成功的回调，触发外部callback，回传 UserResult
    // 自动登录时可点击切换账号
    private fun loginSuccess(userResult: UserResult?) {
        if (userResult === null) {
            loginState.loginCallback!!.fail(initService.USERRESULT_IS_NULL, "返回用户信息为空")
            return
        }
        // For automatic login, success is reported asynchronously by loginSuccessRequest on
        // GlobalScope. Meanwhile the loading dialog stays up as a tappable "switch account"
        // prompt.
        if (loginState.isAutoLogin) {
            GlobalScope.launch {
                loginSuccessRequest(this@LoginService, userResult)
            }
            LoadingDialog.setText("点击切换")
            // 添加 close 操作
            LoadingDialog.getView()?.setOnClickListener {
                loginState.isAutoLogin = false // isAuto 自动开关
                LoadingDialog.close()
                val switchAccountDialog = SwitchAccountDialog.InitDialog(initService.activity!!)
                switchAccountDialog.show()
            }
        } else {
            // 不是自动登录等待停止 loading，直接触发 success 事件
            LoadingDialog.close()
            // Success is posted to the UI thread. If initService.activity is null, the callback is
            // not invoked.
            initService.activity?.runOnUiThread {
                loginState.loginCallback!!.success(initService.SUCCESS, userResult)
            }
        }
    }

    /**
     * Stores tokens and a source obtained elsewhere, without setting isLogined, finishing
     * activities or notifying the callback.
     */
    fun onLoginSuccess(subject: String, accessToken: String, refreshToken: String, source: String) {
        loginState.subject = subject
        loginState.sdkAccessToken = accessToken
        loginState.sdkRefreshToken = refreshToken
        loginState.loginSource = source
    }

    private fun createUserResult(): UserResult {
        // Takes a snapshot of userId, subject, loginSource and the refresh token; the access token
        // is not included.
        return UserResult(loginState.userId, loginState.subject, loginState.loginSource, loginState.sdkRefreshToken)
    }

    /**
     * Reports a failure three ways on the UI thread: through the login callback when one is
     * registered, with a short toast, and by closing the loading dialog. Nothing happens when
     * initService.activity is null.
     */
    internal fun setErrorMessage(errorCode: String, errorMessage: String) {
        initService.activity?.runOnUiThread {
            val loginCallback = loginState.loginCallback
            if (loginCallback !== null) {
                loginCallback.fail(errorCode, errorMessage)
            }
            Toast.makeText(initService.activity, errorMessage, Toast.LENGTH_SHORT).show()
            LoadingDialog.close() // 停止 Loading
        }
    }

    fun changePassword(phoneNumber: String, newPassword: String, verifyCode: String) {
        runBlocking {
            // verifyCode is passed before newPassword, the reverse of this method's own parameter
            // order.
            changePasswordRequest(this@LoginService, phoneNumber, verifyCode, newPassword)
        }
    }

    // 校验游客绑定手机号验证码
    fun checkVerifyCode(phoneNumber: String, verifyCode: String, activity: Activity) {
        runBlocking {
            val url = baseUrl + urls.getValue(LoginServiceApi.CheckVerifyCode.name)
            // The configured URL must parse, or !! throws. addQueryParameter URL-encodes the phone
            // number and code.
            val httpUrl = url.toHttpUrlOrNull()!!
            val httpUrlBuilder = httpUrl.newBuilder()
            httpUrlBuilder.addQueryParameter("phoneNumber", phoneNumber)
            httpUrlBuilder.addQueryParameter("verifyCode", verifyCode)
            val headerObj = mapOf("Authorization" to "Bearer " + loginState.sdkAccessToken)
            val headers = headerObj.toHeaders()
            val httpClient = OkHttpWrapper()
            // The values travel in the query string, and the body is an empty JSON object.
            val resultString = httpClient.exchange(httpUrlBuilder.build().toString(), "POST", "{}", headers)
            val statusAndData = resultString.split("&&")
            val status = statusAndData[0]
            if (status == "200") {
                // The verified code is kept as oldCode and isClickVer is reset before the
                // confirmation screen opens.
                loginState.oldCode = verifyCode
                loginState.isClickVer = false
                val intent = Intent(activity, ModifyBindEnsureActivity::class.java)
                // Started from the activity argument, not from initService.activity.
                activity.startActivity(intent)
            } else {
                // 校验失败，返回错误信息
                val data = statusAndData[1]
                val respObj = JSONObject(data)
                if (respObj.has("code")) {
                    val code = respObj.getString("code")
                    // Codes other than these three, and bodies without a code, produce no message.
                    when (code) {
                        "10001" -> {
                            setErrorMessage(code, "校验失败：用户不存在")
                        }
                        "10002" -> {
                            setErrorMessage(code, "校验失败：手机号已被使用")
                        }
                        "10003" -> {
                            setErrorMessage(code, "校验失败：验证码错误或失效，请重新获取")
                        }
                    }
                }
            }
        }
    }

    // 游客绑定流程的回调
    val bindGuestCallback: BindGuestCallback?
        get() {
            // This property and the ones below read straight through to loginState, so they always
            // return the latest value written by any flow.
            return loginState.bindGuestCallback
        }

    /**
     * 获取设备id
     *
     * return 设备id
     */
    val deviceId: String
        get() {
            return loginState.deviceId
        }

    val loginCallback: LoginCallback?
        get() {
            return loginState.loginCallback
        }

    /**
     * 获取登录渠道
     *
     * return 登录渠道字符串
     */
    val loginSource: String
        get() {
            return loginState.loginSource
        }

    val oldCode: String
        get() {
            return loginState.oldCode
        }

    val oldPhone: String
        get() {
            return loginState.oldPhone
        }

    val SDKAccessToken: String
        get() {
            return loginState.sdkAccessToken
        }

    val userId: String
        get() {
            return loginState.userId
        }

    val isClickVer: Boolean
        get() {
            return loginState.isClickVer
        }

    val isLogined: Boolean
        get() {
            return loginState.isLogined
        }

    val isThirdPartLogin: Boolean
        get() {
            return loginState.isThirdPartLogin
        }

    val isTouristMode: Boolean
        get() {
            return loginState.isTouristMode
        }

    // 换绑手机号
    fun rebindPhoneNumber(oldVerifyCode: String, newVerifyCode: String, newPhoneNumber: String) {
        runBlocking {
            // Replaces {platformId} in the configured path with the current userId. For example,
            // "/users/{platformId}/phone" with userId "42" becomes "/users/42/phone"; a path
            // without the placeholder is left unchanged.
            val path = urls.getValue(LoginServiceApi.RebindPhone.name).replace("{platformId}", loginState.userId)
            val urlBase = baseUrl + path
            val httpUrl = urlBase.toHttpUrlOrNull()!!
            val httpUrlBuilder = httpUrl.newBuilder()
            httpUrlBuilder.addQueryParameter("oldVerifyCode", oldVerifyCode)
            httpUrlBuilder.addQueryParameter("newVerifyCode", newVerifyCode)
            httpUrlBuilder.addQueryParameter("newPhoneNumber", newPhoneNumber)
            val headerObj = mapOf("Authorization" to "Bearer " + loginState.sdkAccessToken)
            val headers = headerObj.toHeaders()
            val httpClient = OkHttpWrapper()
            val resultString = httpClient.exchange(httpUrlBuilder.build().toString(), "POST", "{}", headers)
            val statusAndData = resultString.split("&&")
            val status = statusAndData[0]
            if (status == "200") {
                // The new number becomes both oldPhone and the cached userName, so the next
                // automatic login sends it with the stored password. oldCode is cleared.
                loginState.oldPhone = newPhoneNumber
                loginState.oldCode = ""
                loginState.userName = newPhoneNumber
                Toast.makeText(initService.activity, "换绑成功", Toast.LENGTH_SHORT).show()
                // 关闭 Activity
                activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
            } else {
                // 校验失败，返回错误信息
                val data = statusAndData[1]
                val respObj = JSONObject(data)
                if (respObj.has("code")) {
                    val code = respObj.getString("code")
                    // Uses the same error mapping as checkVerifyCode: only 10001, 10002 and 10003
                    // produce a message.
                    when (code) {
                        "10001" -> {
                            setErrorMessage(code, "校验失败：用户不存在")
                        }
                        "10002" -> {
                            setErrorMessage(code, "校验失败：手机号已被使用")
                        }
                        "10003" -> {
                            setErrorMessage(code, "校验失败：验证码错误或失效，请重新获取")
                        }
                    }
                }
            }
        }
    }

    // 发送手机验证码请求
    fun sendVerifyCode(phoneNumber: String, callback: Callback<Any>) {
        runBlocking {
            // The request, and reporting its outcome through callback, are handled by
            // sendVerifyCodeRequest.
            sendVerifyCodeRequest(this@LoginService, phoneNumber, callback)
        }
    }

    fun setClickVer(isClickVer: Boolean) {
        loginState.isClickVer = isClickVer
    }

    /**
     * 设置登录渠道
     *
     * source 登录渠道字符串
     */
    fun setLoginSource(source: String) {
        // Read by login and guestRegister as the request's source field.
        loginState.loginSource = source
    }

    fun setTouristMode(isTouristMode: Boolean) {
        // login also sets this from the user name, so a value set here is overwritten on the next
        // login.
        loginState.isTouristMode = isTouristMode
    }
}
