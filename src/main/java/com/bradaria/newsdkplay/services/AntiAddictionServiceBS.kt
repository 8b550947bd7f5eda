/*
 * Queries and submits real-name verification and reports logout behaviour to a remote
 * anti-addiction service, turning the replies into age, success or failure callbacks. Each public
 * call builds a request and signs it with SHA-256 over the configured secret key, app ID, business
 * ID and a millisecond timestamp. It sends the request through OkHttpWrapper inside runBlocking
 * and parses a "code&&json" reply. POST bodies are JSON whose data field holds AES-GCM ciphertext
 * of the real payload, keyed by the hex secret key in AntiAddictionBSConfig. For a verified user,
 * the first six characters of the returned pi are decoded from base 26 into a yyyyMMdd number, and
 * the age is computed from it.
 */
package com.bradaria.newsdkplay.services

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.LoginoutCollectionBSCallBack
import com.bradaria.newsdkplay.app.RealNameAuthBSCallback
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.view.LoadingDialog
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.toHeaders
import org.json.JSONObject

/**
 * Uses the shared config for the IDs, the secret key and the stored callback, and consults
 * InitService and LoginService before remote calls; urls must hold a path under each
 * AntiAddictionServiceBSApi name used, because getValue throws on a missing key.
 */
class AntiAddictionServiceBS(baseUrl:String
                           , urls: Map<String,String>
                           , private val antiAddictionBSConfig: AntiAddictionBSConfig
                            , private val initService: InitService
                            , private val  loginService: LoginService)
    : RemoteService(baseUrl,urls) {
    /**
     * Digit table for base 26: characters 0–9 and lowercase a–p stand for 0 to 25; any other
     * character, uppercase included, has no entry and contributes nothing in getCalculateBirthday.
     */
    private val str2Num= mapOf("0" to 0
        ,"1" to 1
        ,"2" to 2
        ,"3" to 3
        ,"4" to 4
        ,"5" to 5
        ,"6" to 6
        ,"7" to 7
        ,"8" to 8
        ,"9" to 9
        ,"a" to 10
        ,"b" to 11
        ,"c" to 12
        ,"d" to 13
        ,"e" to 14
        ,"f" to 15
        ,"g" to 16
        ,"h" to 17
        ,"i" to 18
        ,"j" to 19
        ,"k" to 20
        ,"l" to 21
        ,"m" to 22
        ,"n" to 23
        ,"o" to 24
        ,"p" to 25)

    /**
     * Returns the callback last stored by realnameAuthStatusBS, or null if none was stored yet;
     * the uninitialised and tourist-mode paths return before storing one.
     */
    fun getRealNameAuthBSCallback(): RealNameAuthBSCallback? {
        return this.antiAddictionBSConfig.realNameAuthBSCallback
    }



    /**
     * Checks the user's verification status. Order matters: SDK init is checked first, then
     * tourist mode, and only then is the callback stored and the request sent. On status 0 it
     * reports the age; otherwise it reports failure and opens RealnameAuthActivity. The calling
     * thread is blocked until the reply arrives or fails.
     */
    fun realnameAuthStatusBS(activity: Activity?, userId:String, realNameAuthBSCallback: RealNameAuthBSCallback){
        //检查SDK是否已经完成初始化
        if(!initService.isSDKInit()){
            realNameAuthBSCallback.fail(initService.SDK_NOT_INIT,"SDK没有完成初始化")
            return
        }

        // Tourist mode reports age 0 without any network call; activity must not be null here,
        // since the !! throws before the timer is posted to the UI thread.
        if (this.loginService.isTouristMode) {
            Log.w("realnameAuthStatusBS","Now is TouristMode, player can't realname auth")
            realNameAuthBSCallback.success(0)
            activity!!.runOnUiThread{
                if (initService.isAntiAddictionEnable()) {
                    val antiAddictionTimer = IceAntiAddictionTimer(activity, userId, true, 0)
                    antiAddictionTimer.start()
                }

            }
            return
        }

        //验证通过，给全局变量配置回调
        this.antiAddictionBSConfig.realNameAuthBSCallback = realNameAuthBSCallback

        // The callback has already been stored in the shared config at this point, so
        // getRealNameAuthBSCallback returns it even if this request later fails.
        LoadingDialog.show(activity,"正在检查...")

        // The user ID is sent as the ai query parameter and is also passed to getSign, so the
        // signed value is the same text as the one in the URL.
        val params = "ai="+userId

        // One timestamp string feeds both the header and the signature; reading the clock twice
        // could make them differ.
        val timestamps = System.currentTimeMillis().toString()
        val headers = mapOf(
                "Content-Type" to "application/json;charset=utf-8",
                "appId" to antiAddictionBSConfig.appId_BS,
                "bizId" to antiAddictionBSConfig.bizId_BS,
                "timestamps" to timestamps,
                "sign" to getSign(antiAddictionBSConfig.appId_BS,antiAddictionBSConfig.bizId_BS,timestamps,userId)
            ).toHeaders()

        // runBlocking holds the calling thread until exchange returns, so every callback below
        // runs on that thread before this method returns.
        runBlocking {
            try {
                val response = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(AntiAddictionServiceBSApi.RealNameAuthStatusBS.name)}?${params}",
                    "GET",
                    "{}",
                    headers
                )
                // The wrapper's reply is the HTTP status and the body joined by "&&"; index 1
                // keeps only the text up to any further "&&", and a reply with no "&&" throws
                // here, which the catch reports as JSON_EXCEPTION.
                val responseCode = response.split("&&")[0]
                val responseJson = JSONObject(response.split("&&")[1])
                // Closed only after the body parsed; if parsing throws, the catch block closes the
                // dialog instead.
                LoadingDialog.close()

                // Success needs three levels in turn: HTTP 200, then errcode "0", then result
                // status "0"; a different value at any level goes to fail with that level's own
                // code.
                if(responseCode == "200"){

                    val resultErrorCode = responseJson.getString("errcode")
                    val resultErrorMsg = responseJson.getString("errmsg")
                    if(resultErrorCode == "0"){
                        Log.w("realnameAuthStatusBS","RealnameAuthStatusBS resultErrorCode success.")
                        //当resultErrorCode为0时，表示实名认证查询流程无异常，该次返回内容有效


                        val resultData = JSONObject(responseJson.getString("data"))
                        val resultJson = JSONObject(resultData.getString("result"))
                        //需要在返回结果为0时再提取resultStatus作为后续判断依据
                        val resultStatus = resultJson.getString("status")

                        if(resultStatus == "0"){
                            Log.w("realnameAuthStatusBS","RealnameAuthStatusBS success, resultStatus: "+resultStatus)
                            // The first six characters of pi are decoded as base 26; calculateAge
                            // then reads the decimal form of that number as yyyyMMdd, so it needs
                            // at least eight digits or substring throws into the catch.
                            val userBirthday = getCalculateBirthday(resultJson.getString("pi").subSequence(0,6).toString())
                            val userAge = calculateAge(userBirthday.toString())
                            Log.w("realnameAuthStatusBS","RealnameAuthStatusBS success and user birthday is: "+userAge)
                            realNameAuthBSCallback.success(userAge)
                        }else{
                            // A non-zero status means the user is not verified: fail is reported
                            // first, then the verification screen is started with the user ID and
                            // the is_bs flag.
                            realNameAuthBSCallback.fail(resultStatus,"实名认证状态: ${resultStatus}")

                            //用户未实名认证，跳转到我们自己开发的实名认证界面完成实名认证
                            val intent = Intent(activity, RealnameAuthActivity::class.java)
                            intent.putExtra("user_id", userId)
                            intent.putExtra("is_bs", true)
                            // A null activity opens no screen; the failure is already reported.
                            activity?.startActivity(intent)
                        }
                    }else{
                        // Both the log and the fail message append the local text that
                        // getErrorMsgByCode gives for errcode.
                        Log.w("realnameAuthStatusBS","RealnameAuthStatusBS failed, resultErrorCode: ${resultErrorCode}||resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")

                        //当resultErrorCode为非0时，表示实名认证查询流程异常，当前次返回内容无效
                        realNameAuthBSCallback.fail(resultErrorCode,"ResultErrorCode: ${resultErrorCode}, resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")
                    }
                }else{
                    Log.w("realnameAuthStatusBS","RealnameAuthStatusBS failed, responseCode: ${responseCode}")
                    //当HTTP返回响应码非200时，本次失败没有具体的错误码返回，用HTTP响应码代替
                    realNameAuthBSCallback.fail(responseCode,"获取实名认证状态失败")
                }

            }catch (e: Exception) {
                Log.w("realnameAuthStatus","RealnameAuthStatus exception: ${e}")
                LoadingDialog.close()
                // Any exception, from the network or from parsing, is reported with the
                // JSON_EXCEPTION code and the exception text.
                realNameAuthBSCallback.fail(initService.JSON_EXCEPTION,"${e}")
            }

        }
    }

    /**
     * Submits a name and ID number for verification. Unlike realnameAuthStatusBS, it checks
     * neither SDK init nor tourist mode and stores no callback, and on a non-zero status it
     * reports failure without opening any screen.
     */
    fun realNameAuthBS(activity: Activity?, userId:String, name:String, idNum:String, realNameAuthBSCallback: RealNameAuthBSCallback){
        LoadingDialog.show(activity,"正在认证...")

        val om = jacksonObjectMapper()
        // The plain JSON of ai, name and idNum is AES-GCM encrypted and Base64 encoded, then
        // wrapped as a data field; if encryption fails, encryptStr returns "" and an empty data
        // field is sent.
        val postData = encryptStr(om.writeValueAsString(mapOf("ai" to userId,"name" to name,"idNum" to idNum)))
        val body = om.writeValueAsString(mapOf("data" to postData))

        val timestamps = System.currentTimeMillis().toString()
        // The signature covers this exact body string, so the body must be sent byte for byte as
        // built, with no re-serialising after this point.
        val headers = mapOf(
                "Content-Type" to "application/json;charset=utf-8",
                "appId" to antiAddictionBSConfig.appId_BS,
                "bizId" to antiAddictionBSConfig.bizId_BS,
                "timestamps" to timestamps,
                "sign" to postSign(antiAddictionBSConfig.appId_BS,antiAddictionBSConfig.bizId_BS,timestamps,body)
            ).toHeaders()


        runBlocking {
            try {
                val response = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(AntiAddictionServiceBSApi.RealNameAuthBS.name)}",
                    "POST",
                    body,
                    headers
                    )
                // Same "code&&json" split as the status query, with the same throw when "&&" is
                // absent.
                val responseCode = response.split("&&")[0]
                val responseJson = JSONObject(response.split("&&")[1])
                LoadingDialog.close()
                if(responseCode == "200"){
                    val resultErrorCode = responseJson.getString("errcode")
                    val resultErrorMsg = responseJson.getString("errmsg")
                    if(resultErrorCode == "0"){
                        Log.w("realNameAuthBS","RealNameAuthBS resultErrorCode success.")

                        val resultData = JSONObject(responseJson.getString("data"))
                        val resultJson = JSONObject(resultData.getString("result"))
                        //需要在返回结果为0时再提取resultStatus作为后续判断依据
                        val resultStatus = resultJson.getString("status")

                        if(resultStatus == "0"){
                            Log.w("realNameAuthBS","RealNameAuthBS success, resultStatus: "+resultStatus)
                            // Same birthday decoding and age calculation as realnameAuthStatusBS.
                            val userBirthday = getCalculateBirthday(resultJson.getString("pi").subSequence(0,6).toString())
                            val userAge = calculateAge(userBirthday.toString())
                            Log.w("realNameAuthBS","RealNameAuthBS success and user birthday is: "+userAge)
                            realNameAuthBSCallback.success(userAge)
                        }else{
                            realNameAuthBSCallback.fail(resultStatus,"ResultStatus: ${resultStatus}")
                            //用户认证失败后不跳转实名认证界面
                        }
                    }else{
                        Log.w("realNameAuthBS","RealNameAuthBS failed, resultErrorCode: ${resultErrorCode}||resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")
                        realNameAuthBSCallback.fail(resultErrorCode,"ResultErrorCode: ${resultErrorCode}, resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")
                    }
                }else{
                    Log.w("realNameAuthBS","RealNameAuthBS failed, responseCode: ${responseCode}")
                    realNameAuthBSCallback.fail(responseCode,"实名认证失败")
                }
            }catch (e: Exception) {
                Log.w("realNameAuthBS","RealNameAuthBS exception: ${e}")
                LoadingDialog.close()
                realNameAuthBSCallback.fail(initService.JSON_EXCEPTION,"${e}")
            }

        }
    }

    /**
     * Reports one logout behaviour record built from fixed values plus the current time; it shows
     * no loading dialog and makes no init check. Success needs HTTP 200 and errcode "0".
     */
    fun loginoutCollectionBS(loginoutCollectionBSCallBack:LoginoutCollectionBSCallBack){
        val om = jacksonObjectMapper()
        /**
         * 组装最基本的注销数据
         */
        val collection = HashMap<String,Any>()
        // Apart from ot, every field is a fixed literal, so each call sends the same record
        // identifiers.
        collection.put("no",1)
        collection.put("si","95edkzei5exh47pk0z2twm6zpielesrd")
        collection.put("bt",0)
        // ot is in whole seconds, unlike the millisecond timestamps header.
        collection.put("ot",System.currentTimeMillis()/1000)
        collection.put("ct",0)
        collection.put("di","ecvndx6r6xf123mufs3lbimcrfhsy4rt")
        collection.put("pi","1fffbjzos82bs9cnyj1dna7d6d29zg4esnh99u")
        val collections = mutableListOf<Any>()
        collections.add(collection)
        // The record is wrapped in a one-element list under collections before encryption.
        val postData = encryptStr(om.writeValueAsString(mapOf("collections" to collections)))
        val body = om.writeValueAsString(mapOf("data" to postData))

        val timestamps = System.currentTimeMillis().toString()
        val headers = mapOf(
                "Content-Type" to "application/json;charset=utf-8",
                "appId" to antiAddictionBSConfig.appId_BS,
                "bizId" to antiAddictionBSConfig.bizId_BS,
                "timestamps" to timestamps,
                "sign" to postSign(antiAddictionBSConfig.appId_BS,antiAddictionBSConfig.bizId_BS,timestamps,body)
            ).toHeaders()

        runBlocking {
            try {
                val response = OkHttpWrapper().exchange(
                    "${baseUrl}${urls.getValue(AntiAddictionServiceBSApi.LoginOutBS.name)}",
                    "POST",
                    body,
                    headers
                )

                val responseCode = response.split("&&")[0]
                val responseJson = JSONObject(response.split("&&")[1])
                if(responseCode == "200"){
                    val resultErrorCode = responseJson.getString("errcode")
                    val resultErrorMsg = responseJson.getString("errmsg")
                    if(resultErrorCode == "0"){
                        Log.w("loginOut","LoginOut success.")
                        loginoutCollectionBSCallBack.success()
                    }else{
                        Log.w("loginOut","LoginOut failed, resultErrorCode: ${resultErrorCode}||resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")
                        loginoutCollectionBSCallBack.fail(resultErrorCode,"ResultErrorCode: ${resultErrorCode}, resultErrorMsg: ${resultErrorMsg}--${getErrorMsgByCode(resultErrorCode)}")
                    }
                }else{
                    Log.w("loginOut","LoginOut failed, responseCode: ${responseCode}")
                    loginoutCollectionBSCallBack.fail(responseCode,"请求上报数据失败")
                }
            }catch (e: Exception) {
                Log.w("loginOut","LoginOut exception: ${e}")
                loginoutCollectionBSCallBack.fail(initService.JSON_EXCEPTION,"${e}")
            }
        }
    }

    /**
     * Reads the string as a base-26 number, most significant character first. Each recognised
     * character adds value × 26^power and lowers power by one; an unrecognised one adds nothing
     * and leaves power as it is, so the next recognised character takes its place value. Example:
     * "1a" gives 1×26 + 10 = 36. Six characters reach at most 26^6 − 1 = 308,915,775, which fits
     * in Int.
     */
    private fun getCalculateBirthday(birthdayString: String): Int {
        var birthdayStr = birthdayString
        var result = 0
        var power = birthdayString.length - 1
        birthdayString.forEach{
            // The whole map is scanned for each character; keys are distinct single characters, so
            // at most one matches.
            str2Num.forEach{ (key, value) ->
                if(key==it.toString()){
                    result += value*calPower(26,power)
                    birthdayStr = birthdayStr.substring(1)
                    power = birthdayStr.length-1
                }
            }

        }
        return result
    }

    /**
     * Integer power by recursion, e.g. calPower(26,2) = 26×26×1 = 676. powerValue must be zero or
     * more; getCalculateBirthday only passes such values.
     */
    private fun calPower(baseValue:Int,powerValue:Int):Int{
        if(powerValue==0){
            return 1
        }
        return baseValue*(calPower(baseValue,powerValue-1))
    }

    /**
     * Age in whole years from a yyyyMMdd string: the year difference, minus one if this year's
     * birthday has not come yet. E.g. birth month 5 day 10, today month 5 day 3: months equal and
     * today's day is smaller, so the year difference minus 1. Fewer than eight characters make
     * substring throw.
     */
    private fun calculateAge(birthDay: String): Int {
        val today: Calendar = Calendar.getInstance()
        val todayYear = today.get(Calendar.YEAR)
        //注意：java月份从0开始计算
        val todayMonth = today.get(Calendar.MONTH)+1
        val todayDate = today.get(Calendar.DAY_OF_MONTH)
        val age = todayYear - birthDay.substring(0,4).toInt()
        //先比较月份，再比较日
        if (todayMonth >= birthDay.substring(4,6).toInt()) {
            if (todayMonth == birthDay.substring(4,6).toInt()) {
                if (todayDate < birthDay.substring(6,8).toInt()) {
                    return age - 1
                }
            }
            return age
        } else {
            return age - 1
        }
    }



    /**
     * Maps a service errcode to a local description; unknown codes fall to the last branch. The
     * text only feeds logs and fail messages and never steers control flow.
     */
    private fun getErrorMsgByCode(errorCode:String):String{
        return when(errorCode){
            "0" -> "请求成功"
            "1001" -> "系统错误"
            "1002" -> "接口请求的资源不存在"
            "1003" -> "接口请求方式错误"
            "1004" -> "接口请求核心参数缺失"
            "1005" -> "接口请求IP地址非法"
            "1006" -> "接口请求超出流量限制"
            "1007" -> "接口请求过期"
            "1008" -> "接口请求方身份非法"
            "1009" -> "接口请求方权限未启用"
            "1010" -> "接口请求方无该接口权限"
            "1011" -> "接口请求方身份核验错误"
            "1012" -> "接口请求报文核验失败"
            "2001" -> "身份证号格式校验失败"
            "2002" -> "实名认证条目已达上限"
            "2003" -> "无该编码提交的实名认证记录"
            "2004" -> "编码已经被占用"
            "3001" -> "行为数据部分上报失败"
            "3002" -> "行为数据为空"
            "3003" -> "行为数据超出条目数量限制"
            "3004" -> "行为数据编码错误"
            "3005" -> "行为发生时间错误"
            "3006" -> "用户类型无效"
            "3007" -> "行为类型无效"
            "3008" -> "缺失PI(用户唯一标识)值"
            "3009" -> "缺失DI(设备标识)值"
            "3010" -> "PI(用户唯一标识)值无效"
            "4001" -> "测试系统错误"
            "4002" -> "测试任务不存在"
            "4003" -> "测试参数无效"
            else -> "其他未知错误"
        }
    }


    /**
     * Returns Base64 of IV plus ciphertext. It decrypts the result again only to log whether the
     * round trip matched, and that check never changes the return value; on encryption failure it
     * returns "".
     */
    private fun encryptStr(contentForEncrypt:String):String{
        // secretKey_BS is read as hex, two characters per byte; AES takes only 16, 24 or 32-byte
        // keys, so the hex text needs 32, 48 or 64 characters or cipher init throws
        // InvalidKeyException.
        val secretKey = hexStringToByte(antiAddictionBSConfig.secretKey_BS)

        val encryptStr = aesGcmEncrypt(contentForEncrypt,secretKey)
        val decryptStr = aesGcmDecrypt(encryptStr,secretKey)
        Log.w("encryptStr","EncryptStr is: "+encryptStr+", and decrypt check: "+(decryptStr == contentForEncrypt))
        return encryptStr
    }


    /**
     * POST signature: SHA-256 over the secret key, then appId, bizId and timestamps each preceded
     * by its literal name, then the body, returned as lowercase hex. Field order and the literal
     * names must match what the service computes.
     */
    @SuppressLint("NewApi")
    private fun postSign(appId:String,bizId:String,timestamps:String,body:String):String{
        val secretKey = antiAddictionBSConfig.secretKey_BS
        //使用sha256算法对secretKey、appId、bizId、timestamps、加密后的字符串JSON进行摘要
        //secretKey+appId+bizId+timestamps+body;
        val source = "${secretKey}appId${appId}bizId${bizId}timestamps${timestamps}${body}"

        val sha256 = MessageDigest.getInstance("SHA-256")
        sha256.update(source.toByteArray(StandardCharsets.UTF_8))
        val encryptSource = sha256.digest()
        //摘要结果转16进制
        return byteToHexString(encryptSource)
    }

    /**
     * Same scheme as postSign but for GET: ai and its value come right after the secret key, and
     * no body is included.
     */
    @SuppressLint("NewApi")
    private fun getSign(appId:String,bizId:String,timestamps:String,ai:String):String{
        val secretKey = antiAddictionBSConfig.secretKey_BS
        //使用sha256算法对secretKey、ai、appId、bizId、timestamps拼接后的字符串进行摘要
        //secretKey+ai+appId+bizId+timestamps;
        val source = "${secretKey}ai${ai}appId${appId}bizId${bizId}timestamps${timestamps}"

        val sha256 = MessageDigest.getInstance("SHA-256")
        sha256.update(source.toByteArray(StandardCharsets.UTF_8))
        val encryptSource = sha256.digest()
        //摘要结果转16进制
        return byteToHexString(encryptSource)
    }


    /**
     * Encrypts with an IV the provider picks at init, read back from the cipher, and returns
     * Base64 of that IV followed by the ciphertext and its GCM tag. Any caught exception is logged
     * and "" is returned. aesGcmDecrypt reads the first 12 bytes as the IV, so the two only match
     * when that IV is 12 bytes long.
     */
    @SuppressLint("NewApi")
    private fun aesGcmEncrypt(contentForEncrypt:String,secretKeyForBytes:ByteArray):String{
        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secretKeyForBytes,"AES"))
            val iv = cipher.iv
            val encryptData = cipher.doFinal(contentForEncrypt.toByteArray(StandardCharsets.UTF_8))
            //通过System arrayCopy方法将iv和encryptData合并写入到bytes数组中
            val bytes = ByteArray(iv.size+encryptData.size)
            // IV goes first, and the ciphertext is copied in at offset iv.size right after it.
            System.arraycopy(iv,0,bytes,0,iv.size)
            System.arraycopy(encryptData,0,bytes,iv.size,encryptData.size)
            //将合并后的数组转成Base64的字符串
            return Base64.getEncoder().encodeToString(bytes)
        }catch (e:NoSuchAlgorithmException){
            Log.w("aesGcmEncrypt","NoSuchAlgorithmException:"+e)
        }catch (e: NoSuchPaddingException){
            Log.w("aesGcmEncrypt","NoSuchPaddingException:"+e)
        }catch (e:InvalidKeyException){
            Log.w("aesGcmEncrypt","InvalidKeyException:"+e)
        }catch (e:IllegalBlockSizeException){
            Log.w("aesGcmEncrypt","IllegalBlockSizeException:"+e)
        }catch (e:BadPaddingException){
            Log.w("aesGcmEncrypt","BadPaddingException:"+e)
        }
        return ""
    }

    @SuppressLint("NewApi")
    private fun aesGcmDecrypt(contentForDecrypt:String,secretKeyForBytes:ByteArray):String {
        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            //读取密钥
            val key = SecretKeySpec(secretKeyForBytes,"AES")
            //base64解码
            val bytes = Base64.getDecoder().decode(contentForDecrypt)
            // A 128-bit tag length with the IV in bytes 0–11; everything from index 12 on is
            // ciphertext plus tag. Input shorter than 12 bytes throws IllegalArgumentException,
            // which is caught below.
            val iv = GCMParameterSpec(128,bytes,0,12)
            //init函数有种重载，为了方便这里使用指定的密钥和向量对象初始化cipher对象
            cipher.init(Cipher.DECRYPT_MODE,key,iv)
            //解密，注意base64加密解密时使用UTF-8字符编码
            val decrypt = cipher.doFinal(bytes,12,bytes.size-12)
            return String(decrypt,StandardCharsets.UTF_8)
        }catch (e:NoSuchAlgorithmException){
            Log.w("aesGcmDecrypt","NoSuchAlgorithmException:"+e)
        }catch (e: NoSuchPaddingException){
            Log.w("aesGcmDecrypt","NoSuchPaddingException:"+e)
        }catch (e:InvalidKeyException){
            Log.w("aesGcmDecrypt","InvalidKeyException:"+e)
        }catch (e:IllegalBlockSizeException){
            Log.w("aesGcmDecrypt","IllegalBlockSizeException:"+e)
        }catch (e:BadPaddingException){
            Log.w("aesGcmDecrypt","BadPaddingException:"+e)
        }catch (e:IllegalArgumentException){
            Log.w("aesGcmDecrypt","IllegalArgumentException:"+e)
        }
        return ""
    }

    /**
     * Hex-encodes each byte as two characters. Integer.toHexString on a negative byte gives eight
     * characters, e.g. -1 gives "ffffffff", so substring(6) keeps the last two "ff"; values 0–15
     * give one character and get a leading zero, e.g. 10 gives "0a".
     */
    private fun byteToHexString(bytes:ByteArray):String{
        val builder = StringBuilder()
        bytes.forEach{
            var tmp = Integer.toHexString(it.toInt())
            if(tmp.length>3){
                tmp=tmp.substring(6)
                builder.append(tmp)
            }else if(tmp.length<2){
                builder.append("0")
                builder.append(tmp)
            }else{
                builder.append(tmp)
            }

        }
        return builder.toString()
    }

    /**
     * Decodes hex two characters at a time, so an odd length drops the last character. A pair that
     * is not hex prints its stack trace and leaves that byte 0. E.g. "a1" gives 0xa1, stored as
     * byte −95.
     */
    private fun hexStringToByte(str:String):ByteArray{
        val baKeyword = ByteArray(str.length / 2)
        for (i in baKeyword.indices) {
            try {
                baKeyword[i] = (0xff and str.substring(i * 2, i * 2 + 2).toInt(16)).toByte()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return baKeyword
    }

}
