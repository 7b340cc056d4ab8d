/*
 * ODPS UDF that writes one value at a JSONPath expression in a JSON string and returns the
 * resulting document text. The overloads for Boolean, Double, Long and String run identical steps.
 */
package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonSetValueUdf extends UDF {
    // Only the global serializer has ASM turned off here; the parser config is left as is, unlike
    // the constructors that also change ParserConfig.
    public JsonSetValueUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    // JSONPath.set changes the parsed document in place; the whole document is then serialized and
    // returned.
    public String evaluate(String jsonString, String pathString, Boolean value) throws Exception {
        // Parsing per call keeps rows independent; a malformed jsonString throws from JSON.parse
        // before the path is applied.
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, pathString, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String pathString, Double value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, pathString, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String pathString, Long value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, pathString, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String pathString, String value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, pathString, value);
        return JSON.toJSONString(object);
    }
}
