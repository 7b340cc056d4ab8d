package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

/**
 * Returns the value found at the given path, serialized as JSON text.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class JsonGetStringUdf extends UDF {
    public JsonGetStringUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    public String evaluate(String jsonString, String pathString) throws Exception {
        Object object = JSON.parse(jsonString);
        // The output is JSON text, so a string result comes back quoted: abc becomes "abc", while
        // 5 stays 5.
        return JSON.toJSONString(JSONPath.eval(object, pathString));
    }
}
