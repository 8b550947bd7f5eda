/*
 * Posts a body with one shared OkHttp client and turns each outcome into a single Callback call on
 * the main thread. A transport failure becomes onNetworkDisconnect. Any HTTP reply is read on
 * OkHttp's thread, then parsed and sorted by deliver.
 */
package com.bradaria.sdkplay.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous JSON posts to the real-name server, whose replies are {"code", "msg", "obj"}.
 * Results are delivered on the main looper.
 */
public class OkHttpUtils {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, RequestBody body, final Callback<JSONObject> callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sMainHandler.post(callback::onNetworkDisconnect);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int status = response.code();
                // The body is read into a string before the response is closed, because deliver
                // runs later on the main thread; a missing body reads as empty text.
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                sMainHandler.post(() -> deliver(status, text, callback));
            }
        });
    }

    private static void deliver(int status, String text, Callback<JSONObject> callback) {
        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            // Text that isn't a JSON object fails with the HTTP status as the code and the raw
            // text as the content, e.g. onFailed("502", page) for an HTML error page.
            callback.onFailed(String.valueOf(status), text);
            return;
        }
        if (status != 200) {
            // Any status other than 200 fails with the reply's own code if it has one, otherwise
            // with the status.
            callback.onFailed(reply.optString("code", String.valueOf(status)), reply.optString("msg"));
            return;
        }
        Object obj = reply.opt("obj");
        try {
            // obj may be an object, a string holding one, or absent, which gives an empty object.
            // Any other value, such as a number, fails with the reply's code.
            callback.onSucc(obj instanceof JSONObject ? (JSONObject) obj
                    : new JSONObject(obj == null ? "{}" : obj.toString()));
        } catch (JSONException e) {
            callback.onFailed(reply.optString("code", String.valueOf(status)), e.toString());
        }
    }
}
