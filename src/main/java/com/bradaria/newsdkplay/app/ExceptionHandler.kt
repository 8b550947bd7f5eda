/*
 * Receives exceptions that the screens catch around service calls.
 */
package com.bradaria.newsdkplay.app

interface ExceptionHandler {
    fun handle(e: Exception)
}
