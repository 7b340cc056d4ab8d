/*
 * Tests the udf.json functions by calling their evaluate, resolve, process and close methods
 * directly, as the engine would. Each test uses one small JSON document and JSONPath strings, then
 * checks the returned JSON text, numbers, booleans, emitted rows or thrown exceptions.
 */
package udf.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONException;
import com.aliyun.odps.udf.OdpsType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The udf.json functions, called as the engine calls them. */
public class JsonFunctionsTest {
    /**
     * The shared document is an object with "a" holding the array b = [1,2] and the string s =
     * "x"; Java strings are immutable, so every test starts from this same text.
     */
    private static final String DOC = "{\"a\":{\"b\":[1,2]},\"s\":\"x\"}";

    @Test
    public void readsTheValueAsJsonTextAndTheSizeAtAPath() throws Exception {
        // Values come back serialized as JSON, so the string keeps its quotes and the array reads
        // "[1,2]".
        assertEquals("\"x\"", new JsonGetStringUdf().evaluate(DOC, "$.s"));
        assertEquals("[1,2]", new JsonGetStringUdf().evaluate(DOC, "$.a.b"));
        // At an array, the Long getter yields its element count: two here.
        assertEquals(Long.valueOf(2), new JsonGetLongUdf().evaluate(DOC, "$.a.b"));
        // The truncated input "{\"s\"" makes parsing throw JSONException instead of returning
        // null.
        assertThrows(JSONException.class, () -> new JsonGetStringUdf().evaluate("{\"s\"", "$.s"));
    }

    @Test
    public void testsWhetherAPathExists() throws Exception {
        assertTrue(new JsonContainsKeyUdf().evaluate(DOC, "$.a.b"));
        assertFalse(new JsonContainsKeyUdf().evaluate(DOC, "$.zz"));
    }

    @Test
    public void putsAValueAndReturnsTheWholeDocument() throws Exception {
        // The whole document is re-serialized with keys still ordered a, then s.
        assertEquals("{\"a\":{\"b\":[1,2]},\"s\":7}", new JsonPutValueUdf().evaluate(DOC, "$.s", 7L));
        assertEquals("{\"a\":{\"b\":[1,2]},\"s\":\"y\"}", new JsonSetValueUdf().evaluate(DOC, "$.s", "y"));
        // A path to an absent key adds it after the existing key b.
        assertEquals("{\"a\":{\"b\":[1,2],\"c\":true},\"s\":\"x\"}",
                new JsonPutValueUdf().evaluate(DOC, "$.a.c", true));
    }

    @Test
    public void appendsToTheArrayAtAPathAndRejectsAnyOtherValue() throws Exception {
        // Values after the path are appended in argument order.
        assertEquals("{\"a\":{\"b\":[1,2,\"c\",\"d\"]},\"s\":\"x\"}",
                new JsonArraySetUdf().evaluate(DOC, "$.a.b", "c", "d"));
        // $.s holds a string, not an array, so the append throws.
        assertThrows(JSONException.class, () -> new JsonArraySetUdf().evaluate(DOC, "$.s", 1.5));
    }

    @Test
    public void expandsOneStringColumnPerPath() throws Exception {
        JsonExpandUdtf udtf = new JsonExpandUdtf();
        List<Object[]> rows = new ArrayList<>();
        udtf.setCollector(rows::add);
        OdpsType[] inputs = {OdpsType.STRING, OdpsType.STRING, OdpsType.STRING};
        // One STRING column per path: three inputs minus the document give two.
        assertArrayEquals(new OdpsType[] {OdpsType.STRING, OdpsType.STRING}, udtf.resolve(inputs));
        udtf.process(new Object[] {DOC, "$.s", "$.a.b"});
        udtf.close();
        assertEquals(1, rows.size());
        assertArrayEquals(new Object[] {"\"x\"", "[1,2]"}, rows.get(0));
        // The path argument 1L is not a String, so the cast fails.
        assertThrows(ClassCastException.class, () -> udtf.process(new Object[] {DOC, 1L}));
    }

    @Test
    public void roundTripsItsPayload() throws Exception {
        assertEquals("ok", new JsonRoundTripUdf().evaluate());
    }
}
