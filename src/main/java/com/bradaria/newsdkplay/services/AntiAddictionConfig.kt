/*
 * Mutable holder for the forced flag and the RealNameAuthCallback that AntiAddictionService reads
 * and rewrites.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.RealNameAuthCallback

data class AntiAddictionConfig(
    var forced: Boolean, var authCallback: RealNameAuthCallback?
)
