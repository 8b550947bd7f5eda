/*
 * Optional init settings; null hosts reach InitService unchanged.
 */
package com.bradaria.newsdkplay.app

data class SimbaSdkConfig(
    val sdkLoginHost: String?,
    val sdkPayHost: String?,
    val antiAddictionEnable: Boolean
)
