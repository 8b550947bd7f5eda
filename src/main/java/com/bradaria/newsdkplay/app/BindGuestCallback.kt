/*
 * Ends a guest binding with success and the user ID, or with cancel.
 */
package com.bradaria.newsdkplay.app

interface BindGuestCallback {
    fun success(userId: String)
    fun cancel()
}
