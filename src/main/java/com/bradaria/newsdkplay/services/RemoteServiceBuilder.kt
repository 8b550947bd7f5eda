/*
 * Builds the login, pay and two anti-addiction services, giving each a base URL plus a map from
 * API enum name to path. The services look up paths by `enum.name`, so each key here must match
 * the constant they request. Login and pay hosts come from InitService with built-in fallbacks,
 * while both anti-addiction services use fixed hosts.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.sdkplay.activity.SdkActivityManager

class RemoteServiceBuilder {
    fun buildLoginService(initService: InitService, loginState: LoginServiceState,  exceptionHandler: ExceptionHandler,
                          activityManager: SdkActivityManager): LoginService {
        // When InitService has no configured login host, the built-in default host and port are
        // used.
        val baseUrl = initService.getSDKLoginHost() ?: "https://sdk-host.example:7402"
        val urls = mapOf(
            LoginServiceApi.Register.name to "/simba-sdk/api/v1/register",
            LoginServiceApi.Login.name to "/simba-sdk/api/v1/login",
            LoginServiceApi.RefreshToken.name to "/simba-sdk/api/v1/refresh-tokens",
            LoginServiceApi.ChangePassword.name to "/simba-sdk/api/v1/change-password",
            LoginServiceApi.SendVerifyCode.name to "/simba-sdk/api/v1/send-verify-code",
            LoginServiceApi.CheckVerifyCode.name to "/simba-sdk/api/v1/check-verify-code",
            LoginServiceApi.RebindPhone.name to "/simba-sdk/api/v1/users/{platformId}/rebind-phone",
            LoginServiceApi.BindGuestUser.name to "/simba-sdk/api/v1/bind-guest-user",
        )

        return LoginService(baseUrl, urls, initService, loginState, exceptionHandler, activityManager)
    }

    fun buildPayService(payConfig: PayConfig, initService: InitService, loginService: LoginService): PayService {
        // Same fallback rule as the login host, with the pay default.
        val baseUrl = initService.getSDKPayHost() ?: "https://sdk-host.example:19823"
        // PaymentRecord is stored as a full URL on the auth host, not a path, because PayService
        // uses that entry directly without prefixing baseUrl; the other entries are joined to
        // baseUrl.
        val urls = mapOf(
            PayServiceApi.AlipayPay.name to "/iceapi/v1/pay/alipay",
            PayServiceApi.WeChatPay.name to "/iceapi/v1/pay/wechat",
            PayServiceApi.QQPay.name to "/iceapi/v1/pay/qpay",

            PayServiceApi.QueryOrders.name to "/iceapi/v1/search/order",
            PayServiceApi.QueryPaid.name to "/iceapi/v1/search/order_paied",

            PayServiceApi.PaymentRecord.name to "https://auth-host.example/maple/notoken/realname/payment/record",

        )

        return PayService(baseUrl, urls, payConfig, initService, loginService)
    }

    fun buildAntiAddictionService(antiAddictionConfig: AntiAddictionConfig, initService: InitService,
                                  loginService: LoginService): AntiAddictionService {
        // Fixed host with no configurable override, unlike the login and pay services.
        val baseUrl = "https://auth-host.example"
        val urls = mapOf(
            AntiAddictionServiceApi.RealNameAuth.name to "/maple/notoken/realname/auth",
            AntiAddictionServiceApi.RealNameAuthStatus.name to "/maple/notoken/realname/auth/status",
            AntiAddictionServiceApi.HolidayCheck.name to "/maple/notoken/realname/holiday/check",
        )
        return AntiAddictionService(baseUrl, urls, antiAddictionConfig, initService, loginService)
    }
    fun buildAntiAddictionServiceBS(antiAddictionBSConfig: AntiAddictionBSConfig, initService: InitService,
                                  loginService: LoginService): AntiAddictionServiceBS {
        // Fixed base URL that includes a "/test" segment; the three paths below are appended to
        // it.
        val baseUrl = "https://wlc.nppa.gov.cn/test"
        val urls = mapOf(
            AntiAddictionServiceBSApi.RealNameAuthBS.name to "/authentication/check",
            AntiAddictionServiceBSApi.RealNameAuthStatusBS.name to "/authentication/query",
            AntiAddictionServiceBSApi.LoginOutBS.name to "/collection/loginout",
        )
        return AntiAddictionServiceBS(baseUrl, urls, antiAddictionBSConfig, initService, loginService)
    }
}
