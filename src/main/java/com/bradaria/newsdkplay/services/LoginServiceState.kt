/*
 * Holds one mutable snapshot of login state: credentials, SDK tokens, identity, the last-entered
 * phone and code, mode flags and two optional callbacks.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.LoginCallback

/**
 * Each of the seventeen properties is a var without a default, so every caller must supply them
 * all; the generated equals also compares both callback references.
 */
data class LoginServiceState(
    var userName: String,
    var userPassword: String,
    var sdkRefreshToken: String,//sdk使用的token
    var sdkAccessToken: String,
    var isThirdPartLogin: Boolean,
    var loginSource: String,
    var userId: String,
    var deviceId: String,
    var subject: String,//获取的状态
    var oldPhone: String,//最后一次输入的手机号
    var oldCode: String,//最后一次输入的验证码
    var isLogined: Boolean,//是否已经登录过
    var isTouristMode: Boolean,//是否是游客模式
    var isClickVer: Boolean,//短信验证是否可点击状态
    var isAutoLogin: Boolean,
    var loginCallback: LoginCallback?,
    var bindGuestCallback: BindGuestCallback?
)
