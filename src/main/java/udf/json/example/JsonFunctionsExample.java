/*
 * Command-line driver for the udf.json functions. It parses the document once with fastjson to
 * choose paths, then gives each function the raw JSON text and those paths, printing each result
 * or failure on its own line. With no paths given it uses the top-level members, and falls back to
 * the root path $ for a document without any. The first path found to hold an array goes to the
 * array-aware functions, and the table function's rows are gathered through a collector.
 */
package udf.json.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.odps.udf.OdpsType;
import udf.json.JsonArraySetUdf;
import udf.json.JsonContainsKeyUdf;
import udf.json.JsonExpandUdtf;
import udf.json.JsonGetLongUdf;
import udf.json.JsonGetStringUdf;
import udf.json.JsonPutValueUdf;
import udf.json.JsonRoundTripUdf;
import udf.json.JsonSetValueUdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * Plays the engine's part for the udf.json functions: calls each one as SQL would, on the JSON
 * document in args[0] and the paths in the further args (by default each top-level member), and
 * prints what each returns.
 */
public class JsonFunctionsExample {
    public static void main(String[] args) throws Exception {
        // Running with no arguments is a usage error, with exit status 2.
        if (args.length == 0) {
            System.err.println("usage: JsonFunctionsExample '<json>' [path...]");
            System.exit(2);
        }
        String json = args[0];
        Object document = JSON.parse(json);
        TreeSet<String> documentPaths = new TreeSet<>(JSONPath.paths(document).keySet());
        List<String> paths = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
        if (paths.isEmpty()) {
            for (String p : documentPaths) {
                // Keeps only paths whose single slash is the leading one: /name is taken, while /
                // and /name/child are not.
                if (p.length() > 1 && p.lastIndexOf('/') == 0) {
                    paths.add(p);
                }
            }
        }
        if (paths.isEmpty()) {
            paths.add("$");
        }
        // The first array among the paths, else in the document, takes the array functions.
        String path = paths.get(0);
        String arrayPath = path;
        List<String> candidates = new ArrayList<>(paths);
        candidates.addAll(documentPaths);
        // Given paths are tried before document paths, and document paths in TreeSet's sorted
        // order. With no array anywhere, arrayPath stays the first path.
        for (String p : candidates) {
            if (JSONPath.eval(document, p) instanceof List) {
                arrayPath = p;
                break;
            }
        }
        // The lambdas need effectively final locals, and arrayPath is reassigned in the loop
        // above.
        String p0 = path;
        String pa = arrayPath;
        show("JsonGetStringUdf(json, '" + p0 + "')", () -> new JsonGetStringUdf().evaluate(json, p0));
        show("JsonGetLongUdf(json, '" + pa + "')", () -> new JsonGetLongUdf().evaluate(json, pa));
        show("JsonContainsKeyUdf(json, '" + p0 + "')", () -> new JsonContainsKeyUdf().evaluate(json, p0));
        show("JsonSetValueUdf(json, '" + p0 + "', 'x')", () -> new JsonSetValueUdf().evaluate(json, p0, "x"));
        show("JsonPutValueUdf(json, '" + p0 + "', 'x')", () -> new JsonPutValueUdf().evaluate(json, p0, "x"));
        show("JsonArraySetUdf(json, '" + pa + "', 'x', 'y')",
                () -> new JsonArraySetUdf().evaluate(json, pa, "x", "y"));
        show("JsonRoundTripUdf()", () -> new JsonRoundTripUdf().evaluate());
        show("JsonExpandUdtf(json, '" + String.join("', '", paths) + "')", () -> {
            JsonExpandUdtf udtf = new JsonExpandUdtf();
            List<String> rows = new ArrayList<>();
            // Each emitted row is stored as the string form of its array and printed after the
            // output types.
            udtf.setCollector(row -> rows.add(Arrays.toString(row)));
            // One STRING input type for the document plus one per path, matching the values passed
            // to process.
            OdpsType[] inputTypes = new OdpsType[paths.size() + 1];
            Arrays.fill(inputTypes, OdpsType.STRING);
            OdpsType[] outputTypes = udtf.resolve(inputTypes);
            List<Object> values = new ArrayList<>();
            values.add(json);
            values.addAll(paths);
            udtf.process(values.toArray());
            udtf.close();
            return Arrays.toString(outputTypes) + " " + String.join(" ", rows);
        });
    }

    private static void show(String call, Callable<Object> function) {
        // Any exception becomes a failed line, so one failing function does not stop the rest.
        try {
            System.out.println(call + " = " + function.call());
        } catch (Exception e) {
            System.out.println(call + " failed: " + e);
        }
    }
}
