package com.bradaria.antiaddiction.network.callback;

/**
 * The real-name requests' callback; the same members as the SDK's request callback.
 */
public interface Callback<T> extends com.bradaria.sdkplay.net.Callback<T> {
}
