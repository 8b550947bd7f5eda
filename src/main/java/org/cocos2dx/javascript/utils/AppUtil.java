package org.cocos2dx.javascript.utils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppUtil {

    /**
     * Hands the result of a WeChat share to the game's script.
     */
    public static void uShareCallback(boolean success) {
        Cocos2dxJavascriptJavaBridge.evalString("window.uShareCallback(" + success + ");");
    }
}
