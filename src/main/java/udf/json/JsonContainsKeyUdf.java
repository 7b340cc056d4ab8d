package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonContainsKeyUdf extends UDF {
    public JsonContainsKeyUdf() {
        SerializeConfig.getGlobalInstance().j(false);
    }

    // The Boolean comes straight from JSONPath.g; nothing here catches errors, so they reach the
    // caller.
    public Boolean containsKey(String jsonString, String key) throws Exception {
        Object jsonObject = JSON.k(jsonString);
        return JSONPath.g(jsonObject, key);
    }
}
