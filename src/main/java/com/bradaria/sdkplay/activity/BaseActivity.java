package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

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

    // android:onClick of every layout's back and close
    public abstract void clickHandler(View view);
}
