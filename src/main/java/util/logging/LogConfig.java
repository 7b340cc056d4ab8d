package util.logging;

import com.loc.p_2;

public class LogConfig {
    /**
     * Logging starts enabled; logger stays null until setLogger is called.
     */
    private static boolean enabled = true;
    private static KeyValueResolver logger;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }

    public static KeyValueResolver getLogger() {
        return logger;
    }

    public static void setLogger(KeyValueResolver logger) {
        LogConfig.logger = logger;
    }

    /**
     * Forwards to p_2.a only; enabled is left unchanged.
     */
    public static void setDebug(boolean isDebug) {
        p_2.a(isDebug);
    }
}
