/*
 * Static helpers with no shared state. The proxy handler answers equals, hashCode and toString by
 * the proxy's identity, and every other method with its return type's default value. The
 * load-state switch leaves the footer untouched for a null state.
 */
package util;

import android.util.Log;

import com.bribevan.huaren.utils.LoadState;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;

/**
 * Small list and debugging helpers: a tagged debug log, a do-nothing proxy handler, and the
 * load-more footer set from a list's load state.
 */
public class GpsUtil {

    private static final String TAG = "GpsUtil";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * A handler for java.lang.reflect.Proxy whose interface methods do nothing; the Object methods
     * keep their usual identity meaning.
     */
    public static InvocationHandler noOpHandler() {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    // Equal only to the very same proxy instance; a call with no argument array
                    // gives false.
                    return args != null && args.length == 1 && proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "NoOpProxy@" + Integer.toHexString(System.identityHashCode(proxy));
                default:
                    Class<?> type = method.getReturnType();
                    // Returning null for a primitive return type would make the proxy throw
                    // NullPointerException when unboxing, so the element of a new one-element
                    // array supplies the default: 0 for int, false for boolean. void and object
                    // return types get null.
                    return type.isPrimitive() && type != void.class
                            ? Array.get(Array.newInstance(type, 1), 0)
                            : null;
            }
        };
    }

    /** END: no more pages; COMPLETED: the page loaded and more may follow; ERROR: the load failed. */
    public static void setLoadMoreState(BaseLoadMoreModule module, LoadState state) {
        // A null state does nothing, so the footer keeps its current state.
        if (state == null) {
            return;
        }
        switch (state) {
            case END:
                module.loadMoreEnd();
                break;
            case COMPLETED:
                module.loadMoreComplete();
                break;
            case ERROR:
                module.loadMoreFail();
                break;
            default:
                break;
        }
    }
}
