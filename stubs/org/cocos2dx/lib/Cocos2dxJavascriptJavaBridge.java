/*
 * Stand-in for the Cocos engine's script bridge (the engine is not here): it prints each script
 * the game would evaluate and keeps it in evaluated.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("evalString: " + script);
        evaluated.add(script);
    }
}
