/*
 * Delivers a HolidayResult, or a failure code and message.
 */
package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.HolidayResult

interface HolidayCheckCallback {
    fun success(result: HolidayResult)
    fun fail(code: String, msg: String)
}
