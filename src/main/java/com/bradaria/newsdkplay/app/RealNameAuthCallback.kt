/*
 * Ends real-name authentication with success (forced, age), failure, or cancel.
 */
package com.bradaria.newsdkplay.app

interface RealNameAuthCallback {
    fun success(forced: Boolean, age: Int)
    fun fail(code: String, msg: String)
    fun cancel()
}
