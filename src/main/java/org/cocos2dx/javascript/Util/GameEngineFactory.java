package org.cocos2dx.javascript.Util;

/**
 * The engine bridge in use: this is a Cocos Creator game.
 */
public class GameEngineFactory {

    public static cocosCreatorUtil getInstance() {
        return cocosCreatorUtil.getInstance();
    }
}
