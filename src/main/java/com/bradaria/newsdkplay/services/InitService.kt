/*
 * Fills one shared SDKConfig from the activity's manifest meta-data and the caller's arguments,
 * creates the WeChat and QQ payment API handles, and then marks the SDK as initialised. The other
 * members only read or write that same SDKConfig. init must run first, because getQQPayApi,
 * getWeChatApi and isAntiAddictionEnable use !! and throw NullPointerException while their fields
 * are null. The string constants are result codes.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mobileqq.openpay.api.OpenApiFactory

class InitService(private val sdkConfig: SDKConfig, private val localStorageService: LocalStorageService) {
    /**
     * Codes below 3000 are general errors, and codes from 3000 up concern orders and payments.
     */
    val SUCCESS = "0"

    //未知错误
    val UNKNOWN_ERROR = "1"

    //SDK未初始化
    val SDK_NOT_INIT = "2"

    //用户未登陆
    val USER_NOT_LOGIN = "3"

    //JSON解析错误
    val JSON_EXCEPTION = "4"

    //服务器未知错误
    val UNKNOWN_HOST_EXCEPTION = "5"

    //用于返回的参数为空
    val USERRESULT_IS_NULL = "6"

    //订单号为空
    val ORDER_NUMBER_IS_NULL = "3000"

    //充值检查没有通过
    val PAY_CHECK_FAIL = "3001"

    //QQ支付参数错误
    val QQ_PAY_PARAMETERS_ERROR = "3010"

    //QQ返回值为空
    val QQ_RESPONSE_IS_NULL = "3011"

    //微信支付失败
    val WECHAT_PAY_FAILED = "3020"

    //微信回调返回失败，用户取消支付了
    val WECHAT_PAY_CANCEL = "3021"

    /**
     * A null activity throws before any field is written, so a failed call leaves the config
     * unchanged. Meta-data lookups return "" on failure, so a missing entry gives an empty ID
     * rather than an exception.
     */
    fun init(activity: Activity?, sdkLoginHost: String?, sdkPayHost: String?, antiAddictionEnable: Boolean?) {
        if (activity == null)
            throw IllegalArgumentException("Activity is null!")

        sdkConfig.activity = activity
        sdkConfig.channel = localStorageService.getMetaData(activity, "bradaria_channel")
        sdkConfig.clientId = localStorageService.getMetaData(activity, "client_id")
        sdkConfig.clientSecret = localStorageService.getMetaData(activity, "client_secret")
        // The QQ app ID is stored as an integer meta-data value. An absent key reads as "0".
        sdkConfig.QQAppId = localStorageService.getMetaDataAsString(activity, "qq_app_id")
        sdkConfig.weChatAppId = localStorageService.getMetaData(activity, "wechat_app_id")
        sdkConfig.sdkLoginHost = sdkLoginHost
        sdkConfig.sdkPayHost = sdkPayHost
        sdkConfig.antiAddictionEnable = antiAddictionEnable

        sdkConfig.weChatApi = WXAPIFactory.createWXAPI(activity, sdkConfig.weChatAppId, true)
        // The app must be registered on the handle right after it is created.
        sdkConfig.weChatApi!!.registerApp(sdkConfig.weChatAppId)
        sdkConfig.QQPayApi = OpenApiFactory.getInstance(activity, sdkConfig.QQAppId)
        // The flag is set last, so isSDKInit is true only when every step above finished without
        // throwing.
        sdkConfig.isSDKInit = true
    }

    val activity get() = sdkConfig.activity

    fun getChannel() = sdkConfig.channel

    val clientId get() = sdkConfig.clientId

    val clientSecret get() = sdkConfig.clientSecret

    fun getQQAppId() = sdkConfig.QQAppId

    fun getQQPayApi() = sdkConfig.QQPayApi!!

    fun getSDKLoginHost() = sdkConfig.sdkLoginHost

    fun getSDKPayHost() = sdkConfig.sdkPayHost

    fun getWeChatApi() = sdkConfig.weChatApi!!

    /**
     * Throws when init was given a null antiAddictionEnable.
     */
    fun isAntiAddictionEnable() = sdkConfig.antiAddictionEnable!!

    fun isBindGuest() = sdkConfig.isBindGuest!!

    fun isSDKInit() = sdkConfig.isSDKInit

    /**
     * Passing null makes a later isBindGuest call throw.
     */
    fun setIsBindGuest(isBindGuest: Boolean?) { sdkConfig.isBindGuest = isBindGuest }
}
