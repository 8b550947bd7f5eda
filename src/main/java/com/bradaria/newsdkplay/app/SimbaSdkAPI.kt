/*
 * Declares the SDK's public entry points: initialization, login and payment through dialogs, guest
 * binding, and anti-addiction calls, including the BS real-name and logout collection calls. init
 * is meant to run before the others. Callbacks are typed nullable here, yet SDKServicesManager
 * unwraps them with !!, so callers must pass non-null values.
 */
package com.bradaria.newsdkplay.app

import android.app.Activity
import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.sdkplay.open.info.PayInfo
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException

interface SimbaSdkAPI {
    //初始化sdk
    fun init(currentActivity: Activity, config: SimbaSdkConfig?)

    //弹出框登录
    fun login(currentActivity: Activity, callback: LoginCallback?)

    //弹出框支付
    fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?)

    //绑定游客账号
    fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?)

    //防沉迷节假日检查
    @Throws(InterruptedException::class)
    fun holidayCheck(callback: HolidayCheckCallback?)

    //获取实名认证
    fun realNameAuth(currentActivity: Activity, userId:String, callback: RealNameAuthCallback?)

    // 查询实名认证状态
    @Throws(InterruptedException::class, NoSuchAlgorithmException::class)
    fun realNameAuthStatusBS(currentActivity: Activity, userId:String, realNameAuthBSCallback: RealNameAuthBSCallback?)

    /**
     * Takes the user's name and ID number as well as userId, and reports the outcome through
     * RealNameAuthBSCallback.
     */
    fun realNameAuthBS(currentActivity: Activity, userId:String, name:String, idNum:String, realNameAuthBSCallback: RealNameAuthBSCallback?)

    @Throws(JsonProcessingException::class, InterruptedException::class, InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class)
    fun loginoutCollectionBS(loginoutCollectionBSCallBack: LoginoutCollectionBSCallBack?) // 登出数据收集
}
