/*
 * Wraps the is_legal flag that holidayCheck parses from the server reply.
 */
package com.bradaria.newsdkplay.services

data class HolidayResult(var isLegal: Boolean)
