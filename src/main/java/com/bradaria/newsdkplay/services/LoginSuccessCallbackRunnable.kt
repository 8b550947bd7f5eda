/*
 * A Runnable that reports login success with its UserResult to the callback registered in the
 * service's login state.
 */
package com.bradaria.newsdkplay.services

internal class LoginSuccessCallbackRunnable(private val service: LoginService, val userResult: UserResult): Runnable {
    override fun run() {
        service.loginState.loginCallback!!.success(service.initService.SUCCESS, userResult)
    }
}
