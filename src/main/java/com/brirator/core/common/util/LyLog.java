/*
 * Writes debug output under the tag LyLog, each line prefixed with the thread id and the calling
 * class, method and source line read from the stack. Every public log method does nothing unless
 * DebugUtils reports logging enabled, so the stack walk is skipped then too.
 */
package com.brirator.core.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LyLog {
    public static final String TAG = "LyLog";

    public static String buildLogMessage(String message) {
        StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(message)) {
            message = "null";
        }
        String callerInfoStr = "<unknown>";
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        // Index 0 is this method and index 1 the LyLog method that called it, so when reached
        // through d, e, p or v, index 2 is the caller's frame.
        for (int i = 2; i < stackTrace.length; i++) {
            if (stackTrace[i].getClass().equals(LyLog.class)) {
                continue;
            }
            String className = stackTrace[i].getClassName();
            String[] classNames = className.split("[.]");
            className = classNames[classNames.length - 1];
            // Package and outer-class parts are cut: com.a.Foo$Bar becomes Bar.
            className = className.substring(className.lastIndexOf('$') + 1);
            callerInfoStr = className + "." + stackTrace[i].getMethodName() + ":" + stackTrace[i].getLineNumber();
            break;
        }
        try {
            String threadId = String.valueOf(Thread.currentThread().getId());
            // Example output: [2] <Bar.run:40>: ---> started.
            return String.format(Locale.US, "[%s] <%s>: %s", threadId, callerInfoStr, buffer.append("---> ").append(message).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        return "";
    }

    public static void d(String message) {
        if (DebugUtils.getInstance().isEnableLog()) {
            Log.d(TAG, buildLogMessage(message));
        }
    }

    public static void e(String message) {
        if (DebugUtils.getInstance().isEnableLog()) {
            Log.e(TAG, buildLogMessage(message));
        }
    }

    public static void p(String key, String value) {
        if (DebugUtils.getInstance().isEnableLog()) {
            Log.d(TAG, "" + buildLogMessage(key + "=" + value));
        }
    }

    public static void v(String message) {
        if (DebugUtils.getInstance().isEnableLog()) {
            Log.v(TAG, buildLogMessage(message));
        }
    }

    public static void e(Throwable e, String message) {
        if (DebugUtils.getInstance().isEnableLog()) {
            Log.e(TAG, buildLogMessage(message), e);
        }
    }
}
