/*
 * Level-named logging contract: each method takes a tag and a message, some also take a Throwable,
 * and each returns an int.
 */
package log;

public interface Logger {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable t);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable t);

    int wtf(String tag, String msg, Throwable t);

    int fatal(String tag, String msg, Throwable t);

    int critical(String tag, String msg, Throwable t);
}
