package com.bradaria.sdkplay.net;

/**
 * Result of a request: the reply's data, the server's refusal, or no network.
 */
public interface Callback<T> {
    void onSucc(T data);

    void onFailed(String code, String content);

    void onNetworkDisconnect();
}
