/*
 * Two-way result of a real-name request: the reply's data object, or a code and message.
 */
package com.bradaria.sdkplay.open.callback;

import org.json.JSONObject;

public interface Callback {
    void succeed(JSONObject jsonObject);

    void failed(String code, String message);
}
