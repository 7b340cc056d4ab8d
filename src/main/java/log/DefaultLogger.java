/*
 * Forwards each Logger level to the android.util.Log call of the same name and returns that call's
 * result, the number of bytes written.
 */
package log;

import android.util.Log;

/**
 * The Logger LogFacade starts with: each level goes to android.util.Log. fatal and critical have no
 * level there of their own, so fatal is written at ASSERT and critical at ERROR.
 */
public class DefaultLogger implements Logger {
    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable t) {
        return Log.d(tag, msg, t);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int e(String tag, String msg, Throwable t) {
        return Log.e(tag, msg, t);
    }

    @Override
    public int wtf(String tag, String msg, Throwable t) {
        return Log.wtf(tag, msg, t);
    }

    @Override
    public int fatal(String tag, String msg, Throwable t) {
        // Log.println takes no Throwable, so the stack trace is appended after a newline to make
        // one ASSERT entry, the highest priority, above ERROR.
        return Log.println(Log.ASSERT, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    @Override
    public int critical(String tag, String msg, Throwable t) {
        // Critical is written exactly as e with a Throwable, so the two cannot be told apart in
        // logcat by level.
        return Log.e(tag, msg, t);
    }
}
