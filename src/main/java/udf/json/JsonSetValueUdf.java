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
        SerializeConfig.getGlobalInstance().j(false);
    }

    // Only the Boolean from JSONPath.i is returned; object is local, so any change made to it is
    // not handed back.
    public Boolean setBooleanValue(String jsonString, String pathString, Boolean value) throws Exception {
        Object object = JSON.k(jsonString);
        return JSONPath.i(object, pathString, value);
    }

    public Boolean setDoubleValue(String jsonString, String pathString, Double value) throws Exception {
        Object object = JSON.k(jsonString);
        return JSONPath.i(object, pathString, value);
    }

    public Boolean setLongValue(String jsonString, String pathString, Long value) throws Exception {
        Object object = JSON.k(jsonString);
        return JSONPath.i(object, pathString, value);
    }

    public Boolean setStringValue(String jsonString, String pathString, String value) throws Exception {
        Object object = JSON.k(jsonString);
        return JSONPath.i(object, pathString, value);
    }
}
