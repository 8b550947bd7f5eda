/*
 * Saves the login state as one JSON string under the "loginServiceState" key in the app's private
 * SharedPreferences, and reads it back one property at a time. saveStateMap checks keys against
 * the companion set and sends each value to its saver. getConfig opens the preferences file once
 * and caches it for later reads and writes. Meta-data helpers and the config factories return ""
 * or built-in defaults instead of throwing on lookup errors.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import org.json.JSONObject
import java.util.Locale

/**
 * getConfig and getAntiAddictionBSConfig dereference activity with !!, so a null activity fails
 * there.
 */
class LocalStorageService(private val activity: Activity?) {
    private var sharedPreferences: SharedPreferences? = null
    /**
     * The cache key is the upper-cased package name, while the preferences file itself is named by
     * the package name as it is. Because the activity never changes, the cache holds at most one
     * entry.
     */
    private val localConfig = HashMap<String, SharedPreferences>()

    /**
     * To add a new state, add its key to this set and add a branch to the when in saveStateMap.
     */
    companion object {
        /**
         * 存放有效键值：loginServiceState
         *
         */
        val keys = setOf("loginServiceState")
    }

    /**
     * The first call opens the file and stores it in the cache. Later calls return the cached
     * instance.
     */
    private fun getConfig(): SharedPreferences {

        val packageName = activity!!.packageName.uppercase(Locale.ROOT)

        return if (localConfig.containsKey(packageName)) {
            localConfig[packageName]!!
        } else {
            sharedPreferences = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
            localConfig[packageName] = sharedPreferences!!

            localConfig[packageName]!!
        }
    }

    /**
     * 获取本地状态的属性
     */
    private fun getLocalStorageProperty(property: String): String {
        // A missing property (getString throws JSONException), malformed JSON, or a null activity
        // inside getConfig all end up as "".
        return try {
            val config = getConfig()
            val loginServiceStateValue =
                config.getString("loginServiceState", "") ?: ""

            // "" means no login state has been saved yet.
            if (loginServiceStateValue != "") {
                JSONObject(loginServiceStateValue).getString(property)
            } else { "" }
        } catch (error: Exception) {
            error.printStackTrace()
            ""
        }
    }

    fun saveStateMap(map: Map<String, Any>) {
        // Any unknown key throws before anything is saved. An empty map passes the check and saves
        // nothing.
        if (!map.keys.all(keys::contains))
            throw IllegalArgumentException("The state type is not set.")

        // A value that is not a LoginServiceState throws ClassCastException.
        map.forEach { (key, value) ->
            when (key) {
                "loginServiceState" -> saveLoginServiceState(key, value as LoginServiceState)
            }
        }
    }

    /**
     * 保存登录状态
     */
    private fun saveLoginServiceState(key: String, value: LoginServiceState) {
        // The JSON keys are the Kotlin property names, so they match the names
        // getLoginServiceState reads. Only these nine fields are saved.
        val stateJson = jacksonObjectMapper().writeValueAsString(
            mapOf(
                LoginServiceState::userName.name to value.userName,
                LoginServiceState::userPassword.name to value.userPassword,
                LoginServiceState::sdkRefreshToken.name to value.sdkRefreshToken,
                LoginServiceState::sdkAccessToken.name to value.sdkAccessToken,
                LoginServiceState::isThirdPartLogin.name to value.isThirdPartLogin,
                LoginServiceState::loginSource.name to value.loginSource,
                LoginServiceState::userId.name to value.userId,
                LoginServiceState::deviceId.name to value.deviceId,
                LoginServiceState::subject.name to value.subject
            )
        )

        val config = getConfig()
        // apply writes to disk in the background, but reads from the same SharedPreferences see
        // the new value at once.
        config.edit().putString(key, stateJson).apply()
    }

    /**
     *@return 本地保存的登录状态
     */
    fun getLoginServiceState(): LoginServiceState {
        // Each call below re-reads and re-parses the stored JSON, so a full load parses it nine
        // times.
        val userName = getLocalStorageProperty(LoginServiceState::userName.name)
        val userPassword = getLocalStorageProperty(LoginServiceState::userPassword.name)
        val sdkRefreshToken = getLocalStorageProperty(LoginServiceState::sdkRefreshToken.name)
        val sdkAccessToken = getLocalStorageProperty(LoginServiceState::sdkAccessToken.name)
        val thirdPartLogin = getLocalStorageProperty(LoginServiceState::isThirdPartLogin.name)
        // Anything other than exactly "true", including "" when the property is missing, gives
        // false.
        val isThirdPartLogin = thirdPartLogin == "true"
        val loginSource = getLocalStorageProperty(LoginServiceState::loginSource.name)
        val userId = getLocalStorageProperty(LoginServiceState::userId.name)
        val deviceId = getLocalStorageProperty(LoginServiceState::deviceId.name)
        val subject = getLocalStorageProperty(LoginServiceState::subject.name)

        // The trailing arguments fill the fields that are never saved with empty, false or null
        // values.
        return LoginServiceState(
            userName,
            userPassword,
            sdkRefreshToken,
            sdkAccessToken,
            isThirdPartLogin,
            loginSource,
            userId,
            deviceId,
            subject,
            "", "", false, false, false, false, null, null)
    }

    /**
     * Builds a fresh default config. Nothing is read from storage.
     */
    fun getSDKConfig(): SDKConfig {
        return SDKConfig(null, "", "", "", "", "", false, false, "", "", null, null, false)
    }

    /**
     * 获取配置
     * @param name 属性
     */
    fun getMetaData(activity: Activity, name: String): String {

        return try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // A null metaData bundle or a missing key throws NullPointerException. The catch turns
            // that into "".
            info.metaData.getString(name)!!

        } catch (error: Exception) {
            error.printStackTrace()
            ""
        }
    }

    /**
     * 获取配置
     * @param name 属性
     */
    fun getMetaDataAsString(activity: Activity, name: String): String {

        return try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // getInt returns 0 for an absent key, so a missing entry gives "0" rather than "". For
            // example, a value of 12345 gives "12345". Only a failed lookup or a null bundle gives
            // "".
            info.metaData.getInt(name).toString()

        } catch (error: Exception) {
            error.printStackTrace()
            ""
        }
    }

    fun getAntiAddictionBSConfig(): AntiAddictionBSConfig {
        // Outside any try, so a null activity throws here.
        val activity = activity!!
        // bizId_bs is read as an integer, while the other two values are read as strings.
        return AntiAddictionBSConfig(getMetaData(activity, "appId_bs"), getMetaDataAsString(activity, "bizId_bs"), getMetaData(activity, "secretKey_bs"), null)
    }

    fun getAntiAddictionConfig(): AntiAddictionConfig {
        return AntiAddictionConfig(false, null)
    }

    fun getPayConfig(): PayConfig {
        return PayConfig(null, null, "", "", "", "", "", "")
    }
}
