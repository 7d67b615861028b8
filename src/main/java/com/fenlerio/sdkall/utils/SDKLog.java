/*
 * Logs under the tag ExampleSdk, prefixing each message with the thread id and a caller name taken
 * from a fresh stack trace. Most methods log only when Constants' log flag is set. The plain
 * varargs e logs regardless of the flag. p always logs too, switching only between the decorated
 * form and a bare key=value.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

import java.util.Locale;

public class SDKLog {

    public static final String TAG = "ExampleSdk";

    /**
     * v
     *
     * @param msg
     * @param args
     */
    public static void v(String msg, Object... args) {
        if (Constants.getInstance().isLogFlag()) {
            Log.v(TAG, buildMessage(msg, args));
        }
    }

    /**
     * d
     *
     * @param msg 日志内容
     */
    public static void d(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    /**
     * e
     *
     * @param msg
     * @param args
     */
    public static void e(String msg, Object... args) {
        // Unlike the other methods, this overload ignores the log flag.
        Log.e(TAG, buildMessage(msg, args));
    }

    public static void e(Throwable tr, String msg, Object... args) {
        if (Constants.getInstance().isLogFlag()) {
            Log.e(TAG, buildMessage(msg, args), tr);
        }
    }

    /**
     * @param msg
     */
    public static void e(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void p(String key, String value) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d(TAG, buildMessage(key, value));
        } else {
            // With the flag off, p still logs a bare key=value, without the thread or caller
            // prefix.
            Log.d(TAG, key + "=" + value);
        }
    }

    private static void markLogin2File(String str){
        //write your own code to log login information to file.
    }

    private static String buildMessage(String msg, String value) {
        // Frame 0 is buildMessage and frame 1 is the public SDKLog method, so the scan starts at
        // 2. Because getClass() here is StackTraceElement's own class, the frame at index 2 is the
        // one used.
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        String callingClass = "<unknown>";
        for (int i = 2; i < stackTrace.length; i++) {
            if (!stackTrace[i].getClass().equals(SDKLog.class)) {
                callingClass = stackTrace[i].getClassName();
                // Keeps the simple class name and method: "com.a.Outer$Inner" in run becomes
                // "Inner.run".
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1) + "." + stackTrace[i].getMethodName();
                break;
            }
        }
        msg = "-------------->" + msg;
        // Used only by p. Key "k" with value "v" gives "[7] Inner.run: -------------->k=v".
        StringBuilder data = new StringBuilder(msg).append("=").append(value);
        String tid = String.valueOf(Thread.currentThread().getId());
        return String.format(Locale.US, "[%s] %s: %s", tid, callingClass, data.toString());
    }

    private static String buildMessage(String msg, Object... args) {
        if(msg == null) {
            msg = "null";
        }
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        String callingClass = "<unknown>";
        for (int i = 2; i < stackTrace.length; i++) {
            if (!stackTrace[i].getClass().equals(SDKLog.class)) {
                callingClass = stackTrace[i].getClassName();
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1) + "." + stackTrace[i].getMethodName();
                break;
            }
        }
        String tid = String.valueOf(Thread.currentThread().getId());

        // With no args, msg is left as written, so a literal % passes through unchanged. With
        // args, msg is a format string, and a pattern that does not match the args throws from
        // String.format.
        msg = "-------------> " + (args.length == 0 ? msg : String.format(Locale.US, msg, args));
        return String.format(Locale.US, "[%s] <%s>: %s", tid, callingClass, msg);
    }
}
