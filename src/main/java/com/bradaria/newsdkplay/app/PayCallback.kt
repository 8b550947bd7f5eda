/*
 * Ends a payment with success and order ID, failure, or cancel.
 */
package com.bradaria.newsdkplay.app

interface PayCallback {
    fun success(code: String, orderId: String)
    fun fail(code: String, msg: String)
    fun cancel()
}
