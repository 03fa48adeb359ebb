/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (not rebuilt here): the script that the
 * Java side hands to the game's JavaScript is written to the log under this class's name, where
 * the start command prints it and tests read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
