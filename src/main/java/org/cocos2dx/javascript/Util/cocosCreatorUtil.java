package org.cocos2dx.javascript.Util;

import android.util.Log;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The bridge to the Cocos Creator game's script: SDK results are handed to the listener function
 * the game registered.
 */
public class cocosCreatorUtil {

    private static cocosCreatorUtil instance;
    private String listenFunc;

    public static cocosCreatorUtil getInstance() {
        if (instance == null) {
            instance = new cocosCreatorUtil();
        }
        return instance;
    }

    public void resigterFunc(String listenFunctionName) {
        listenFunc = listenFunctionName;
    }

    /**
     * Runs <listener>("cmd","code","msg") on the activity's GL thread; with no listener registered it
     * only logs.
     */
    public void CmdResult(AppActivity activity, String cmd, String code, String msg) {
        if (listenFunc == null) {
            Log.d("debug", "no listener for cmd=" + cmd + " code=" + code + " msg=" + msg);
            return;
        }
        final String script = listenFunc + "(" + JSONObject.quote(cmd) + "," + JSONObject.quote(code) + ","
                + JSONObject.quote(msg) + ")";
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
