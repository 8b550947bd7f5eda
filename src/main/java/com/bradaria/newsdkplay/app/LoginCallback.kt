/*
 * Ends a login with success (code and UserResult), failure, or cancel.
 */
package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.UserResult

interface LoginCallback {
    fun success(code: String, userResult: UserResult)
    fun fail(code: String, msg: String)
    fun cancel()
}
