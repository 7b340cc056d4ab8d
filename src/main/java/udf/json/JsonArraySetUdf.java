/*
 * ODPS UDF that parses a JSON string, appends values to the array found at a JSONPath expression,
 * and returns the whole modified document as JSON text. The four evaluate overloads take Boolean,
 * Double, Long or String values and run identical steps.
 */
package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonArraySetUdf extends UDF {
    // Turns off ASM code generation in fastjson's global serializer and parser configs; both are
    // process-wide, so the change reaches every fastjson user in the same JVM.
    public JsonArraySetUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
        ParserConfig.getGlobalInstance().setAsmEnable(false);
    }

    public String evaluate(String jsonString, String key, Boolean... values) throws Exception {
        Object jsonObject = JSON.parse(jsonString);
        JSONPath.arrayAdd(jsonObject, key, values);
        return JSON.toJSONString(jsonObject);
    }

    public String evaluate(String jsonString, String key, Double... values) throws Exception {
        Object jsonObject = JSON.parse(jsonString);
        JSONPath.arrayAdd(jsonObject, key, values);
        return JSON.toJSONString(jsonObject);
    }

    public String evaluate(String jsonString, String key, Long... values) throws Exception {
        Object jsonObject = JSON.parse(jsonString);
        JSONPath.arrayAdd(jsonObject, key, values);
        return JSON.toJSONString(jsonObject);
    }

    public String evaluate(String jsonString, String key, String... values) throws Exception {
        Object jsonObject = JSON.parse(jsonString);
        JSONPath.arrayAdd(jsonObject, key, values);
        return JSON.toJSONString(jsonObject);
    }
}
