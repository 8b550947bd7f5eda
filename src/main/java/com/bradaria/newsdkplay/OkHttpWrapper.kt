/*
 * Runs one request on the IO dispatcher and returns the status and body joined as
 * "<status>&&<body>", which callers split on "&&". For example, a 404 with body {} gives
 * "404&&{}". Error statuses come back as text, not exceptions.
 */
package com.bradaria.newsdkplay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One HTTP exchange off the calling thread. The reply comes back as "<http status>&&<body>";
 * a network failure throws IOException.
 */
class OkHttpWrapper {
    companion object {
        /**
         * One client is held in the companion, so every wrapper instance uses the same client and
         * its connection pool.
         */
        private val client = OkHttpClient()
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }

    suspend fun exchange(url: String, method: String, body: String, headers: Headers?): String = withContext(Dispatchers.IO) {
        val builder = Request.Builder().url(url)
        if (headers != null) builder.headers(headers)
        // GET sends no body. Any other method sends the body as UTF-8 JSON, even when it is an
        // empty string.
        if (method == "GET") builder.get() else builder.method(method, body.toRequestBody(JSON))
        // The use block closes the response after reading. A null body becomes an empty part, for
        // example "204&&".
        client.newCall(builder.build()).execute().use { response ->
            "${response.code}&&${response.body?.string() ?: ""}"
        }
    }
}
