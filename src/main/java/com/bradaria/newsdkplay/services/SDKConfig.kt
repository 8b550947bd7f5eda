package com.bradaria.newsdkplay.services

import android.app.Activity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mobileqq.openpay.api.IOpenApi

/*
  SDK初始化配置参数
 */
data class SDKConfig(
    var activity : Activity?,
    var channel:String,
    var clientId:String,
    var clientSecret:String,

    var sdkLoginHost:String?,
    var sdkPayHost:String?,
    var antiAddictionEnable:Boolean?,
    var isBindGuest:Boolean?,

    var QQAppId:String,
    var weChatAppId:String,
    var weChatApi: IWXAPI?,
    var QQPayApi: IOpenApi?,
    var isSDKInit : Boolean
)
