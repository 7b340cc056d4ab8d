/*
 * Parses the text on each call, asks JSONPath.size for the element at the path, and casts that int
 * result to long for the Long return.
 */
package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.aliyun.odps.udf.UDF;

/**
 * Returns the size of the element found at the given path.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class JsonGetLongUdf extends UDF {
    public JsonGetLongUdf() {
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
    }

    public Long evaluate(String jsonString, String pathString) throws Exception {
        Object object = JSON.parse(jsonString);
        return (long) JSONPath.size(object, pathString);
    }
}
