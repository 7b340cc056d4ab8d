/*
 * Holds one swappable, process-wide Logger that starts as DefaultLogger and is reached through
 * static get and set.
 */
package log;

/**
 * 代理输出类，便于开发者自行实现 Log 功能
 */
public final class LogFacade {
    private static Logger logger = new DefaultLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(final Logger logger) {
        LogFacade.logger = logger;
    }
}
