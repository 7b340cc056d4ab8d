package util.logging;

public class LogConfig {
    /**
     * Logging starts enabled; logger stays null until setLogger is called.
     */
    private static boolean enabled = true;
    private static KeyValueResolver logger;
    private static boolean debug;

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
     * Kept here only: the AMap location jar offers no public debug switch. enabled is left
     * unchanged.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
