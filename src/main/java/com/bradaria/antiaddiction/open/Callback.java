/*
 * Reports a check's outcome: onPass, or onFail with code and message.
 */
package com.bradaria.antiaddiction.open;

public interface Callback {
    void onPass();

    void onFail(String code, String msg);
}
