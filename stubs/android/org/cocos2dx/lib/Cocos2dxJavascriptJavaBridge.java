// Stand-in for the Cocos2d-x engine's Java-to-script bridge (the engine is not rebuilt here): it
// logs the script it is given and keeps the last one, where the engine would run it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static String lastScript;

    public static int evalString(String script) {
        lastScript = script;
        Log.i("Cocos2dxJsBridge", script);
        return 0;
    }
}
