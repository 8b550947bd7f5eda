/*
 * Callback for the BS real-name calls: success carries an age, otherwise fail or cancel.
 */
package com.bradaria.newsdkplay.app

interface RealNameAuthBSCallback {
    fun success(age: Int)
    fun fail(code: String, msg: String)
    fun cancel()
}
