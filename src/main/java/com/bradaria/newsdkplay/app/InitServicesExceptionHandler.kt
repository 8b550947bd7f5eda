/*
 * Maps an exception to one of the init service's error codes. Then, on the UI thread, it closes
 * the loading dialog and fails the pending login with that code and the exception's text.
 */
package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.LoginServiceState
import com.bradaria.sdkplay.view.LoadingDialog
import org.json.JSONException
import java.io.IOException

/**
 * Closes the loading view and reports the failure to the login callback on the UI thread.
 */
class InitServicesExceptionHandler(private val manager: SDKServicesManager, private val loginState: LoginServiceState) : ExceptionHandler {
    override fun handle(e: Exception) {
        e.printStackTrace()
        val initService = manager.initService()
        // IOException also covers unknown-host and timeout failures. Anything that is neither
        // JSONException nor IOException becomes UNKNOWN_ERROR.
        val code = when (e) {
            is JSONException -> initService.JSON_EXCEPTION
            is IOException -> initService.UNKNOWN_HOST_EXCEPTION
            else -> initService.UNKNOWN_ERROR
        }
        // With no activity, the dialog stays open and the login callback is never called.
        initService.activity?.runOnUiThread {
            LoadingDialog.close()
            loginState.loginCallback?.fail(code, e.toString())
        }
    }
}
