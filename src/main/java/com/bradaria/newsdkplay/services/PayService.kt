/*
 * Guards an in-game purchase and then tracks its order: payWithUI checks that the SDK is
 * initialised and the user is logged in, copies the purchase into the shared PayConfig, converts
 * the price to fen and runs an age-based spending check before opening PayActivity. createOrder,
 * queryOrder and the getters all read that same PayConfig, so payWithUI must run first; otherwise
 * the `!!` reads of payCallback and productPrice throw. Server replies arrive as one string,
 * "status&&body", which each method splits on "&&". Every network call is wrapped in runBlocking,
 * so callers wait for the response on their own thread.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.Callback
import com.bradaria.antiaddiction.open.IceAntiAddictionPayment
import com.bradaria.antiaddiction.view.GuestMessageDialog
import com.bradaria.antiaddiction.view.MessageDialog
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.activity.PayActivity
import com.bradaria.sdkplay.open.info.PayInfo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.io.IOException

class PayService(baseUrl: String, urls: Map<String, String>,
                 private val payConfig: PayConfig,
                 private val initService: InitService,
                 private val loginService: LoginService): RemoteService(baseUrl, urls) {
    /**
     * Each failure path reports through payCallback and returns, so no PayConfig state is written
     * until both checks pass.
     */
    fun payWithUI(activity: Activity, payInfo: PayInfo, payCallback: PayCallback) {
        if (!initService.isSDKInit()) {
            payCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
            return
        }

        if (!loginService.isLogined) {
            payCallback.fail(initService.USER_NOT_LOGIN, "用户未登录")
            return
        }

        // These writes replace any earlier purchase; PayActivity and later order calls read the
        // product data back through the getters below.
        payConfig.payInfo = payInfo
        payConfig.payCallback = payCallback

        payConfig.productId = payInfo.product_id
        payConfig.productName = payInfo.productName
        payConfig.productPrice = payInfo.productPrice
        payConfig.payload = payInfo.payload

        // The price string becomes whole fen with rounding, e.g. "12.5" gives 1250; a non-numeric
        // price throws NumberFormatException here.
        val payFen = Math.round(payConfig.productPrice!!.toFloat() * 100)

        paymentDetecting(
            activity,
            initService.isAntiAddictionEnable(),
            initService.clientId,
            initService.clientSecret,
            loginService.userId,
            payFen,
            object : Callback {
                // The purchase continues only on pass, by starting PayActivity from the caller's
                // activity.
                override fun onPass() {
                    Log.w("paymentDetecting", "onPass")
                    val intent = Intent(activity, PayActivity::class.java)
                    activity.startActivity(intent)
                }

                // `!!` requires that the check never reports a null code or message; both branches
                // of paymentDetecting send non-null strings.
                override fun onFail(code: String?, msg: String?) {
                    payCallback.fail(code!!, msg!!)
                    Log.w("paymentDetecting", "onFail, ErrorCode:" + code + "||ErrorMsg:" + msg)
                }
            }
        )
    }

    /**
     * 支付检测
     * @param useInterface 是否调用认证接口
     * @param gameId al账号id
     * @param gameSecret al账号凭证
     * @param al_UserId al用户id
     * @param payFen 支付金额（单位分）
     */
    private fun paymentDetecting(activity: Activity, useInterface: Boolean, gameId: String?, gameSecret: String?,
                                 al_UserId: String?, payFen: Int, callback: Callback) {
        // When the switch from initService is off, the purchase passes with no server request.
        if (useInterface) {
            // A negative amount passes at once with no server request.
            if (payFen < 0) {
                callback.onPass()
                return
            }
            val json = jacksonObjectMapper()

            val js: MutableMap<String, String?> = mutableMapOf(
                "game_id" to gameId,
                "game_secret" to gameSecret,
                "user_id" to al_UserId
            )
            val jsStr = json.writeValueAsString(js)

            runBlocking {
                try {
                    // The PaymentRecord entry holds a complete URL, so it is used without the
                    // baseUrl prefix; the request body carries the game id, secret and user id as
                    // JSON.
                    val res = OkHttpWrapper().exchange(urls.getValue(PayServiceApi.PaymentRecord.name), "POST", jsStr, null)
                    // The status part before "&&" is not checked here; the body must hold an "obj"
                    // field that is itself a JSON string with "age" and "paid_fen".
                    val msgSplit = res.split("&&")
                    val jsonObj = JSONObject(msgSplit[1])
                    val objJson = JSONObject(jsonObj.getString("obj"))
                    val age = objJson.getInt("age")
                    val paidFen = objJson.getInt("paid_fen")

                    var errorCode = ""
                    // Bands are checked in order; an age of 18 or above matches no branch and
                    // leaves errorCode empty, which means pass. Example: age 12, paid_fen 18000,
                    // payFen 3000 gives 3000 ≤ 5000, then 21000 > 20000, so code "112054".
                    if (age <= 0) {
                        //游客登陆
                        errorCode = "112051"
                    } else if (age < 8) {
                        //8岁以下，不可充值
                        errorCode = "112052"
                    } else if (age in 8..15) {
                        //是否超过200元
                        //单次充值不能超过50元
                        if (payFen > 5000) {
                            //单次充值不能超过50元
                            errorCode = "112053"
                        } else {
                            //单月累计充值不能超过200元
                            if (paidFen + payFen > 20000) {
                                //单月累计充值不能超过200元
                                errorCode = "112054"
                            }
                        }
                    } else if (age in 16..17) {
                        //是否超过400元
                        //单次充值不能超过100元
                        if (payFen > 10000) {
                            //单次充值不能超过100元
                            errorCode = "112055"
                        } else {
                            //单月累计充值不能超过400元
                            if (paidFen + payFen > 40000) {
                                //单月累计充值不能超过400元
                                errorCode = "112056"
                            }
                        }
                    }

                    // getMsg returns an empty string for an empty code, so msg is only shown when
                    // a limit was hit.
                    val msg = getMsg(errorCode)
                    if (errorCode == "") callback.onPass()
                    else {
                        // Guest users (age ≤ 0) get a different dialog from the other refusals;
                        // both still call onFail with the same code and message.
                        if (errorCode == "112051") {
                            GuestMessageDialog.InitDialog(activity, msg, false).show()
                            callback.onFail(errorCode, msg)
                        } else {
                            MessageDialog.InitDialog(activity, msg, false).show()
                            callback.onFail(errorCode, msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any error during the request or parsing, including a missing field or a
                    // reply without "&&", is reported as code "-10000" with the exception text.
                    callback.onFail("-10000", e.toString())
                }
            }
        } else {
            callback.onPass()
        }
    }

    /**
     * Maps each refusal code set above to its user-facing policy message; unknown codes yield an
     * empty string.
     */
    private fun getMsg(errorCode: String): String {
        return when (errorCode) {
            "112051" -> {
                "您目前状态为<游客登陆>，根据国家政策要求，无法进行充值，请尽快进行实名认证操作。"
            }
            "112052" -> {
                "您目前年龄小于[8]岁，根据国家政策要求，无法进行充值。"
            }
            "112053" -> {
                "您目前年龄在[8-16)岁之间，根据国家政策要求，单笔充值不能超过50元。"
            }
            "112054" -> {
                "您目前年龄在[8-16)岁之间，根据国家政策要求，单月累计充值不能超过200元。"
            }
            "112055" -> {
                "您目前年龄在[16-18)岁之间，根据国家政策要求，单笔充值不能超过100元。"
            }
            "112056" -> {
                "您目前年龄在[16-18)岁之间，根据国家政策要求，单月累计充值不能超过400元。"
            }
            else -> {
                ""
            }
        }
    }


    /**
     * 在渠道地址创建订单，返回渠道需要的订单信息；服务器拒绝时返回 null
     */
    fun createOrder(api: PayServiceApi): JSONObject? {
        // The body is built from the current client, user and the product fields stored by
        // payWithUI; null fields are serialised as JSON null.
        val requestObj = mapOf(
            "client_id" to initService.clientId,
            "user_id" to loginService.userId,
            "product_id" to payConfig.productId,
            "product_name" to payConfig.productName,
            "price" to payConfig.productPrice,
            "payload" to payConfig.payload
        )
        val requestParams = jacksonObjectMapper().writeValueAsString(requestObj)
        return runBlocking {
            val resultString = OkHttpWrapper().exchange(baseUrl + urls.getValue(api.name), "POST", requestParams, null)
            val statusAndData = resultString.split("&&")
            // Only status "200" counts as success; the returned order_id is saved so
            // getProductOrderId reflects the newest order.
            if (statusAndData[0] == "200") {
                val respObj = JSONObject(statusAndData[1])
                payConfig.productOrderId = respObj.getString("order_id")
                respObj
            } else {
                null
            }
        }
    }

    /**
     * 查询订单：已支付时上报防沉迷金额并回调 success，否则回调 fail
     */
    fun queryOrder(orderId: String) {
        // Read before the request, so a missing callback throws before any network call.
        val payCallback = getPayCallBack()
        val requestParams = jacksonObjectMapper().writeValueAsString(mapOf("order_id" to orderId))
        runBlocking {
            try {
                val resultString = OkHttpWrapper().exchange(baseUrl + urls.getValue(PayServiceApi.QueryOrders.name), "POST", requestParams, null)
                val statusAndData = resultString.split("&&")
                // Success needs both a "200" status and a true "paid" flag; a missing "paid" field
                // counts as unpaid.
                if (statusAndData[0] == "200" && JSONObject(statusAndData[1]).optBoolean("paid")) {
                    // Truncates rather than rounds, unlike payWithUI, then reports the amount for
                    // the user's running total before signalling success.
                    val payFen = (getProductPrice().toFloat() * 100).toInt()
                    IceAntiAddictionPayment.paymentReporting(initService.clientId, initService.clientSecret, loginService.userId, payFen)
                    payCallback.success(initService.SUCCESS, orderId)
                } else {
                    payCallback.fail(initService.PAY_CHECK_FAIL, "订单未支付")
                }
            } catch (e: IOException) {
                // Only IOException is turned into a fail callback here.
                payCallback.fail(initService.UNKNOWN_HOST_EXCEPTION, e.toString())
            }
        }
    }

    fun getPayCallBack(): PayCallback {
        return payConfig.payCallback!!
    }

    fun getPayInfo(): PayInfo? {
        return payConfig.payInfo
    }

    fun getProductId(): String? {
        return payConfig.productId
    }

    fun getProductName(): String? {
        return payConfig.productName
    }

    /**
     * Non-null return: throws if payWithUI has not stored a price.
     */
    fun getProductPrice(): String {
        return payConfig.productPrice!!
    }

    fun getPayload(): String? {
        return payConfig.payload
    }

    fun getProductOrderId(): String? {
        return payConfig.productOrderId
    }

    /**
     * Overwrites the id saved by createOrder.
     */
    fun setProductOrderId(orderId: String) {
        payConfig.productOrderId = orderId
    }

}
