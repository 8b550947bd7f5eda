/*
 * Exposes the shared SDKServicesManager to callers only as a SimbaSdkAPI.
 */
package com.bradaria.newsdkplay.app

class SimbaSDK {
    companion object {
        private val sdkServicesManager = SDKServicesManager.instance
        @JvmStatic
        val simbaSdkAPI: SimbaSdkAPI = sdkServicesManager
    }
}
