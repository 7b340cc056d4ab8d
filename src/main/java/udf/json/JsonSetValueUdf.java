package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonSetValueUdf extends UDF {
    // Changes the process-wide global serialize config, which also reaches other classes in this
    // JVM.
    public JsonSetValueUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    // Only the Boolean from JSONPath.containsValue is returned; object is local, so any change made to it is
    // not handed back.
    public Boolean evaluate(String jsonString, String pathString, Boolean value) throws Exception {
        Object object = JSON.parse(jsonString);
        return JSONPath.containsValue(object, pathString, value);
    }

    public Boolean evaluate(String jsonString, String pathString, Double value) throws Exception {
        Object object = JSON.parse(jsonString);
        return JSONPath.containsValue(object, pathString, value);
    }

    public Boolean evaluate(String jsonString, String pathString, Long value) throws Exception {
        Object object = JSON.parse(jsonString);
        return JSONPath.containsValue(object, pathString, value);
    }

    public Boolean evaluate(String jsonString, String pathString, String value) throws Exception {
        Object object = JSON.parse(jsonString);
        return JSONPath.containsValue(object, pathString, value);
    }
}
