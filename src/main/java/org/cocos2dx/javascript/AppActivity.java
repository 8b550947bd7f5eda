/*
 * Starts the game activity and stores it for static lookup. It then initializes the SDK and begins
 * a login whose callback only logs success, failure or cancel.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.app.SimbaSdkConfig;
import com.bradaria.newsdkplay.services.UserResult;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start: inits the SDK and logs in.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set on every onCreate and never cleared, so getContext returns null before the first
     * creation and the latest instance afterwards.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Login is started only after init has been called with this same activity.
        SimbaSDK.getSimbaSdkAPI().init(this, new SimbaSdkConfig(null, null, true));
        SimbaSDK.getSimbaSdkAPI().login(this, new LoginCallback() {
            @Override
            public void success(String code, UserResult userResult) {
                Log.i("AppActivity", "login success: " + userResult);
            }

            @Override
            public void fail(String code, String msg) {
                Log.i("AppActivity", "login fail: " + code + " " + msg);
            }

            @Override
            public void cancel() {
                Log.i("AppActivity", "login cancel");
            }
        });
    }
}
