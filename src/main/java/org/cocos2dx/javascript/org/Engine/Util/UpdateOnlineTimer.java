/*
 * Drives a tick counter from the main looper: once initTimer runs, run reposts itself every STEP
 * millisecond indefinitely, adding one per tick while both resumed and running, and wrapping to
 * zero at TIME_INTERVAL ticks. onPause, onResume and setRun gate counting; setRun(false) also
 * zeroes the count.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.os.Handler;
import android.os.Looper;

public class UpdateOnlineTimer implements Runnable
{
    private int _tickNum = 0;

    private static Handler _handler; //handler

    private static Runnable _runnable; //runnable

    private static int TIME_INTERVAL = 300000;//5min

    private static int STEP = 1;

    private static boolean _isResume = false;

    private static boolean _isRun = false;

    private static AppActivity _appInstance;

    public void initTimer(AppActivity activity)
    {
        _appInstance = activity;
        // The handler is static, so only the first initTimer call across all instances starts the
        // loop.
        if(_handler == null){
            _isResume = true;
            _handler = new Handler(Looper.getMainLooper());
            _handler.postDelayed(this, STEP);
        }
    }

    public void onPause()
    {
        _isResume = false;
    }

    public void onResume()
    {
        _isResume = true;
    }

    public void setRun(boolean run)
    {
        _isRun = run;
        if( !_isRun){
            _tickNum = 0;
        }
    }

    @Override
    public void run()
    {
        if (_isResume && _isRun)
        {
            _tickNum++;

            if (_tickNum >= TIME_INTERVAL)
            {
                _tickNum = 0;
            }
        }
        _handler.postDelayed(this, STEP);
    }

}
