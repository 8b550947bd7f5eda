/*
 * Endpoint names per server. A constant's name is the lookup key for its path, as in
 * getValue(LoginServiceApi.X.name).
 */
package com.bradaria.newsdkplay.services

enum class LoginServiceApi {
    Register,
    Login,
    RefreshToken,
    ChangePassword,
    SendVerifyCode,
    CheckVerifyCode,
    RebindPhone,
    BindGuestUser
}

enum class PayServiceApi {
    AlipayPay,
    WeChatPay,
    QQPay,
    QueryOrders,
    QueryPaid,
    PaymentRecord
}

enum class AntiAddictionServiceApi {
    RealNameAuth,
    RealNameAuthStatus,
    HolidayCheck
}
