/*
 * Checks that LogFacade's default logger writes to Android's log, which Robolectric's ShadowLog
 * records per tag, and that setLogger replaces the Logger that every later getLogger call returns.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogFacadeTest {

    @Test
    public void defaultLoggerWritesToLogcatUntilAnotherIsSet() {
        Logger original = LogFacade.getLogger();
        RuntimeException boom = new RuntimeException("boom");
        // e hands the throwable itself to the log entry, while fatal logs at ASSERT level with the
        // stack trace appended to the message text after a newline.
        LogFacade.getLogger().e("Facade", "failed", boom);
        LogFacade.getLogger().fatal("Facade", "down", boom);

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Facade");
        assertEquals(2, items.size());
        assertEquals(Log.ERROR, items.get(0).type);
        assertEquals("failed", items.get(0).msg);
        assertSame(boom, items.get(0).throwable);
        assertEquals(Log.ASSERT, items.get(1).type);
        assertTrue(items.get(1).msg.startsWith("down\njava.lang.RuntimeException: boom"));

        final List<String> seen = new ArrayList<>();
        // The anonymous DefaultLogger overrides only w, so the test expects the warning to reach
        // the list and nothing to be written under the tag Swapped.
        LogFacade.setLogger(new DefaultLogger() {
            @Override
            public int w(String tag, String msg) {
                seen.add(tag + ":" + msg);
                return 0;
            }
        });
        try {
            LogFacade.getLogger().w("Swapped", "careful");
            assertEquals(List.of("Swapped:careful"), seen);
            assertTrue(ShadowLog.getLogsForTag("Swapped").isEmpty());
        } finally {
            // The logger is static state shared by every caller, so it is restored in finally; a
            // failed assertion would otherwise leave the replacement in place for later tests.
            LogFacade.setLogger(original);
        }
    }
}
