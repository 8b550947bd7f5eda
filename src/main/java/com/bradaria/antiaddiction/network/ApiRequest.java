/*
 * Posts a caller-built request body to one of three anti-addiction endpoints. Each method takes
 * its URL from ApiUrls and passes the URL, body and callback to OkHttpUtils.post, so results come
 * back only through the JSONObject callback.
 */
package com.bradaria.antiaddiction.network;

import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.sdkplay.net.OkHttpUtils;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApiRequest {
    public static void holidayCheck(RequestBody body, Callback<JSONObject> callback) {
        String url = ApiUrls.getHolidayCheckUrl();
        OkHttpUtils.post(url, body, callback);
    }

    public static void paymentRecord(RequestBody body, Callback<JSONObject> callback) {
        String url = ApiUrls.getPaymentRecordUrl();
        OkHttpUtils.post(url, body, callback);
    }

    public static void paymentReporting(RequestBody body, Callback<JSONObject> callback) {
        String url = ApiUrls.getPaymentReportingUrl();
        OkHttpUtils.post(url, body, callback);
    }
}
