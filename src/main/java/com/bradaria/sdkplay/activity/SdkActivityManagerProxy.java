/*
 * Saves the state map through LocalStorageService, then closes the SDK screens through
 * ActivityManagerImpl.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.newsdkplay.services.LocalStorageService;

import java.util.Map;

public class SdkActivityManagerProxy implements SdkActivityManager {

    private final LocalStorageService localStorageService;

    public SdkActivityManagerProxy(LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    @Override
    public void finishAllActivity(Map<String, Object> map) {
        // The state is stored before any screen is closed.
        localStorageService.saveStateMap(map);
        ActivityManagerImpl.finishAllActivity();
    }
}
