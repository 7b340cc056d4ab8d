package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonContainsKeyUdf extends UDF {
    public JsonContainsKeyUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    // The Boolean comes straight from JSONPath.contains; nothing here catches errors, so they reach the
    // caller.
    public Boolean evaluate(String jsonString, String key) throws Exception {
        Object jsonObject = JSON.parse(jsonString);
        return JSONPath.contains(jsonObject, key);
    }
}
