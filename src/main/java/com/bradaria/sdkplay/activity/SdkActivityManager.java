package com.bradaria.sdkplay.activity;

import java.util.Map;

public interface SdkActivityManager {
    /**
     * Saves the given state and closes every SDK screen.
     */
    void finishAllActivity(Map<String, Object> map);
}
