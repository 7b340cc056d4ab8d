/*
 * ODPS UDF that parses a JSON string, sets the value at a JSONPath expression with JSONPath.set,
 * and returns the serialized document. The four evaluate overloads cover Boolean, Double, Long and
 * String values with identical steps.
 */
package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonPutValueUdf extends UDF {
    // Disables ASM in fastjson's global serializer and parser configs; because these are global,
    // the change reaches every fastjson user in the JVM, not only this UDF.
    public JsonPutValueUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
        ParserConfig.getGlobalInstance().setAsmEnable(false);
    }

    // The whole document is serialized after JSONPath.set runs on it, so the caller gets JSON text,
    // not a flag.
    public String evaluate(String jsonString, String key, Boolean value) throws Exception {
        // Each call parses afresh, so no state carries over between rows.
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, key, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String key, Double value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, key, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String key, Long value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, key, value);
        return JSON.toJSONString(object);
    }

    public String evaluate(String jsonString, String key, String value) throws Exception {
        Object object = JSON.parse(jsonString);
        JSONPath.set(object, key, value);
        return JSON.toJSONString(object);
    }
}
