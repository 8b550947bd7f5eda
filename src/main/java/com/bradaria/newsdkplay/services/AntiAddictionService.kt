/*
 * Checks a player's real-name status with a remote endpoint and, based on the reply, reports to
 * the caller, starts an IceAntiAddictionTimer, or opens RealnameAuthActivity. It also queries a
 * HolidayCheck endpoint for an is_legal flag. realNameAuth first requires initService to report
 * the SDK as initialized and short-circuits in tourist mode. Otherwise it stores the callback in
 * the shared AntiAddictionConfig and calls realnameStatus, whose Callback drives the outcome. Both
 * requests run inside runBlocking, so the calling thread waits for the HTTP exchange.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.HolidayCheckCallback
import com.bradaria.newsdkplay.app.RealNameAuthCallback
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.open.callback.Callback
import com.bradaria.sdkplay.view.LoadingDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

class AntiAddictionService(
    baseUrl: String,
    urls: Map<String, String>,
    antiAddictionConfig: AntiAddictionConfig,
    private val initService: InitService,
    private val loginService: LoginService,
) : RemoteService(baseUrl, urls) {
    /**
     * This is the one shared config: realNameAuth writes forced and authCallback into it, and
     * isForced and authCallback read them back.
     */
    private val antiAddictionConfig: AntiAddictionConfig = antiAddictionConfig

    val authCallback: RealNameAuthCallback? get() = antiAddictionConfig.authCallback

    var isForced: Boolean
        get() = this.antiAddictionConfig.forced
        set(forced) {
            this.antiAddictionConfig.forced = forced
        }

    /**
     * The tourist branch and both the authed and unauthed reply branches dereference activity with
     * !!, so it must be non-null on those paths.
     */
    fun realNameAuth(activity: Activity?, userId: String, authCallback: RealNameAuthCallback) {
        if (!initService.isSDKInit()) {
            authCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }

        // Tourist players cannot authenticate. The caller gets success(false, 0), and if
        // anti-addiction is enabled, a timer with age 0 starts on the UI thread.
        if (loginService.isTouristMode) {
            Log.w("realnameAuth", "Now is TouristMode, player can't realname auth")
            authCallback.success(false, 0)
            activity!!.runOnUiThread {
                if (initService.isAntiAddictionEnable()) {
                    val timer =
                        IceAntiAddictionTimer(activity, userId, true, 0)
                    timer.start()
                }
            }
            return
        }

        // Stored before the request, so the authCallback getter returns the callback of the latest
        // attempt.
        antiAddictionConfig.authCallback = authCallback
        LoadingDialog.show(activity, "正在检测...")
        realnameStatus(userId, object : Callback {
            override fun succeed(jsonObject: JSONObject?) {
                LoadingDialog.close()
                try {
                    val authed = jsonObject!!.getBoolean("authed")
                    // forced is saved even when authed is false, so isForced always reflects the
                    // latest successful reply.
                    antiAddictionConfig.forced = jsonObject.getBoolean("forced")
                    val age = jsonObject.getInt("age")
                    // For example, {"authed":true,"forced":false,"age":16} gives success(false,
                    // 16) and a timer with age 16. An unauthed user is sent to
                    // RealnameAuthActivity with user_id, and no callback fires here.
                    if (authed) {
                        authCallback.success(antiAddictionConfig.forced, age)
                        activity!!.runOnUiThread {
                            if (initService.isAntiAddictionEnable()) {
                                val timer =
                                    IceAntiAddictionTimer(activity, userId, true, age)
                                timer.start()
                            }
                        }
                    } else {
                        val intent = Intent(activity, RealnameAuthActivity::class.java)
                        intent.putExtra("user_id", userId)
                        activity!!.startActivity(intent)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    authCallback.fail(initService.JSON_EXCEPTION, e.toString())
                }
            }

            override fun failed(code: String, msg: String) {
                LoadingDialog.close()
                authCallback.fail(code, msg)
            }
        })
    }

    /**
     * Posts game_id, game_secret and user_id as JSON. The URL key is the enum constant's name, so
     * getValue throws if urls lacks RealNameAuthStatus.
     */
    private fun realnameStatus(userId: String, callback: Callback) {
        val requestData = jacksonObjectMapper().writeValueAsString(
            mapOf(
                "game_id" to initService.clientId,
                "game_secret" to initService.clientSecret,
                "user_id" to userId
            )
        )
        // runBlocking makes the current thread wait for the exchange and the callback, so
        // realNameAuth returns only after one of them has run.
        runBlocking {
            val http = OkHttpWrapper()
            val ret = http.exchange(
                baseUrl + urls.getValue(AntiAddictionServiceApi.RealNameAuthStatus.name),
                "POST",
                requestData,
                null
            )

            // Response format: "<status code>&&<json body>"
            val retSplit = ret.split("&&")
            // Only a 200 reply's body is parsed; its obj is a JSON string. For example,
            // 200&&{"obj":"{\"authed\":true}"} gives obj parsed as its own JSON.
            when (retSplit[0]) {
                "200" -> {
                    val jsStr = JSONObject(retSplit[1]).getString("obj")
                    val obj = JSONObject(jsStr)
                    callback.succeed(obj)
                }
                else -> callback.failed(retSplit[0], "Get realnameStatus failed")
            }
        }
    }

    /**
     * Posts an empty JSON object and parses the same code&&{"obj":...} reply. is_legal is passed
     * on as a HolidayResult, and any non-200 code goes to fail with that code.
     */
    @Throws(InterruptedException::class)
    fun holidayCheck(callback: HolidayCheckCallback) {
        runBlocking {
            val http = OkHttpWrapper()
            val ret = http.exchange(
                baseUrl + urls.getValue(AntiAddictionServiceApi.HolidayCheck.name),
                "POST",
                "{}",
                null
            )

            val retSplit = ret.split("&&")
            when (retSplit[0]) {
                "200" -> {
                    val jsStr = JSONObject(retSplit[1]).getString("obj")
                    val obj = JSONObject(jsStr)
                    callback.success(HolidayResult(obj.getBoolean("is_legal")))
                }
                else -> callback.fail(retSplit[0], "HolidayCheck failed")
            }
        }
    }
}
