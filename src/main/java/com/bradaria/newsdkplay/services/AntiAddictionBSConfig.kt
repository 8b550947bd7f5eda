/*
 * Bundles appId_BS, bizId_BS, secretKey_BS and an optional RealNameAuthBSCallback into one mutable
 * record.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.RealNameAuthBSCallback

data class AntiAddictionBSConfig(
    var appId_BS: String,
    var bizId_BS: String,
    var secretKey_BS: String,
    var realNameAuthBSCallback: RealNameAuthBSCallback?
)
