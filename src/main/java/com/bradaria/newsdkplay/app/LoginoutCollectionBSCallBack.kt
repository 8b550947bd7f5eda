/*
 * Callback receiving the outcome of the BS logout collection call.
 */
package com.bradaria.newsdkplay.app

interface LoginoutCollectionBSCallBack {
    fun success()
    fun fail(code: String, msg: String)
}
