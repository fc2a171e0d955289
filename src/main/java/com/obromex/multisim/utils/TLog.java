/*
 * Static front for android.util.Log that stays silent until setIsDebugBuild(true) is called. After
 * that it writes each message under a tag built from the calling class name and line number.
 * Vararg variants join their messages with newlines into one entry, and the Throwable variants
 * pass the stack trace on to Log. dump formats an exception as text regardless of the debug flag.
 */
package com.obromex.multisim.utils;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {

    /**
     * Process-wide switch read by every log method; it starts false, so nothing is logged until it
     * is set.
     */
    private static boolean sIsDebugBuild = false;

    private TLog() {
        // Blocks instantiation, even through reflection.
        throw new AssertionError();
    }

    public static void setIsDebugBuild(boolean isDebug) {
        sIsDebugBuild = isDebug;
    }

    public static void d(String... messages) {
        if (!sIsDebugBuild) {
            return;
        }

        // For example, d("a", "b") logs "a\nb" as a single entry.
        Log.d(getTag(), TextUtils.join("\n", messages));
    }

    public static void v(String... messages) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.v(getTag(), TextUtils.join("\n", messages));
    }

    public static void v(String msg, Throwable tr) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.v(getTag(), msg, tr);
    }

    public static void w(String... messages) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.w(getTag(), TextUtils.join("\n", messages));
    }

    public static void w(String msg, Throwable tr) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.w(getTag(), msg, tr);
    }

    public static void e(String... messages) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.e(getTag(), TextUtils.join("\n", messages));
    }

    public static void e(String msg, Throwable tr) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.e(getTag(), msg, tr);
    }

    public static void i(String... messages) {
        if (!sIsDebugBuild) {
            return;
        }

        Log.i(getTag(), TextUtils.join("\n", messages));
    }

    // Tag is the calling class and line, taken from the stack trace
    private static String getTag() {
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Each public method calls getTag directly, so the logging caller sits at the same depth
        // in the trace for all of them.
        int index = 4;
        while (index > trace.length) {
            index--;
        }
        StackTraceElement curr = trace[index];
        // Gives a tag such as "a.b.Foo: 42".
        return curr.getClassName() + ": " + curr.getLineNumber();
    }

    public static String dump(Throwable t) {
        // Not gated by the debug flag, so it builds the string in release builds too.
        return "Exception: " + t.getMessage() + ", Stack: " + Log.getStackTraceString(t);
    }
}
