/*
 * Bundles one payment request: the PayInfo, a result callback, and product and order details.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.open.info.PayInfo

/**
 * Every field is nullable and has no default, so callers pass null explicitly.
 */
data class PayConfig(
    /**
     * 支付信息
     */
    var payInfo: PayInfo?,
    /**
     * 支付回传
     */
    var payCallback: PayCallback?,
    var productId: String?,
    var productName: String?,
    var productPrice: String?,
    var productDescribe: String?,
    var productOrderId: String?,
    var payload: String?
)
