/*
 * Implements SimbaSdkAPI as one shared instance that builds and fronts the SDK's services. init
 * creates local storage and the init service from the given activity. initServices then reads the
 * stored login, pay and anti-addiction configurations and has RemoteServiceBuilder construct the
 * login, pay and both anti-addiction services. The other API methods hand their work to one of
 * those services, so init must run first, because every service field is lateinit and throws if
 * read earlier. The interface allows null callbacks, but they are unwrapped with !!, so passing
 * null throws NullPointerException.
 */
package com.bradaria.newsdkplay.app

import android.app.Activity
import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.newsdkplay.services.AntiAddictionService
import com.bradaria.newsdkplay.services.AntiAddictionServiceBS
import com.bradaria.newsdkplay.services.InitService
import com.bradaria.newsdkplay.services.LocalStorageService
import com.bradaria.newsdkplay.services.LoginService
import com.bradaria.newsdkplay.services.PayService
import com.bradaria.newsdkplay.services.RemoteServiceBuilder
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.activity.SdkActivityManagerProxy
import com.bradaria.sdkplay.open.info.PayInfo
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException

class SDKServicesManager: SimbaSdkAPI {

    companion object {
        @JvmStatic
        val instance = SDKServicesManager()
    }

    /**
     * Each service is assigned only inside init or initServices; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initService: InitService
    private lateinit var loginService: LoginService
    private lateinit var payService: PayService
    private lateinit var antiAddictionService: AntiAddictionService
    private lateinit var antiAddictionServiceBS: AntiAddictionServiceBS
    private lateinit var exceptionHandler: ExceptionHandler
    private lateinit var localStorageService: LocalStorageService
    private lateinit var activityManager: SdkActivityManager
    private lateinit var remoteServiceBuilder: RemoteServiceBuilder

    /**
     * These accessors give other SDK code the built services and throw the same lateinit exception
     * if called before init.
     */
    fun initService(): InitService = initService

    fun loginService(): LoginService = loginService

    fun payService(): PayService = payService

    fun antiAddictionService(): AntiAddictionService = antiAddictionService

    fun antiAddictionServiceBS(): AntiAddictionServiceBS = antiAddictionServiceBS

    fun exceptionHandler(): ExceptionHandler = exceptionHandler

    /**
     * Order matters here: local storage comes first because the stored SDK config and initServices
     * both read it, and initService must exist before initServices passes it to every builder.
     */
    override fun init(currentActivity: Activity, config: SimbaSdkConfig?) {
        localStorageService = LocalStorageService(currentActivity)
        val sdkConfig = localStorageService.getSDKConfig()
        initService = InitService(sdkConfig, localStorageService)
        // When config is null, both hosts and the anti-addiction flag arrive at InitService as
        // null rather than as defaults.
        initService.init(currentActivity, config?.sdkLoginHost, config?.sdkPayHost, config?.antiAddictionEnable)
        instance.initServices()

    }

    /**
     * The exception handler is created before the login service because its builder takes the
     * handler, and the login service is built before the pay and anti-addiction services because
     * each of those builders takes it.
     */
    private fun initServices() {

        activityManager = SdkActivityManagerProxy(localStorageService)
        val loginServiceState = localStorageService.getLoginServiceState()
        remoteServiceBuilder = RemoteServiceBuilder()
        exceptionHandler = InitServicesExceptionHandler(this, loginServiceState)
        loginService = remoteServiceBuilder.buildLoginService(initService, loginServiceState, exceptionHandler(), activityManager)

        val payConfig = localStorageService.getPayConfig()
        payService = remoteServiceBuilder.buildPayService(payConfig, initService, loginService)

        val antiAddictionConfig = localStorageService.getAntiAddictionConfig()
        antiAddictionService = remoteServiceBuilder.buildAntiAddictionService(antiAddictionConfig, initService, loginService)

        val antiAddictionBSConfig = localStorageService.getAntiAddictionBSConfig()
        antiAddictionServiceBS = remoteServiceBuilder.buildAntiAddictionServiceBS(antiAddictionBSConfig, initService, loginService)

    }

    override fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?) {
        loginService().bindGuestUser(currentActivity, callback!!)
    }

    @Throws(InterruptedException::class)
    override fun holidayCheck(callback: HolidayCheckCallback?) {
        antiAddictionService.holidayCheck(callback!!)
    }

    override fun login(currentActivity: Activity, callback: LoginCallback?) {
        loginService().loginWithUI(currentActivity, callback!!)
    }

    @Throws(JsonProcessingException::class, InterruptedException::class, InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class)
    override fun loginoutCollectionBS(loginoutCollectionBSCallBack: LoginoutCollectionBSCallBack?) {
        antiAddictionServiceBS.loginoutCollectionBS(loginoutCollectionBSCallBack!!)
    }

    override fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?) {
        payService.payWithUI(currentActivity, payInfo, callback!!)
    }

    override fun realNameAuth(currentActivity: Activity, userId: String, callback: RealNameAuthCallback?) {
        antiAddictionService.realNameAuth(currentActivity, userId, callback!!)
    }

    override fun realNameAuthBS(currentActivity: Activity, userId: String, name: String, idNum: String, realNameAuthBSCallback: RealNameAuthBSCallback?) {
        antiAddictionServiceBS.realNameAuthBS(currentActivity, userId, name, idNum, realNameAuthBSCallback!!)
    }

    @Throws(InterruptedException::class, NoSuchAlgorithmException::class)
    override fun realNameAuthStatusBS(currentActivity: Activity, userId: String, realNameAuthBSCallback: RealNameAuthBSCallback?) {
        antiAddictionServiceBS.realnameAuthStatusBS(currentActivity, userId, realNameAuthBSCallback!!)
    }
}
