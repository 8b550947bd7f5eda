package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * Every SDK screen: registered while alive so that the SDK can close them all at once.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerImpl.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerImpl.removeActivity(this);
        super.onDestroy();
    }

    // android:onClick of every layout's back and close: back closes this screen, close every SDK screen
    public void clickHandler(View view) {
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {
            finish();
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            ActivityManagerImpl.finishAllActivity();
        }
    }

    // The control whose tap the Back key stands for; null leaves Back to the system
    protected String backKeyControl() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyControl() != null) {
            clickHandler(findViewById(CommonUtils.getResourceById(getApplicationContext(), backKeyControl())));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
