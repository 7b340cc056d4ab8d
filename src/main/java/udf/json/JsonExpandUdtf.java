/*
 * initialize declares one STRING output per argument after the first, and process fills them in
 * that order: it parses the document once, evaluates each path against it, serializes each result,
 * then forwards one row.
 */
package udf.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.odps.udf.OdpsType;
import com.aliyun.odps.udf.UDFException;
import com.aliyun.odps.udf.UDTF;

import java.util.Arrays;

/**
 * Takes a JSON string followed by one or more paths and emits one string column per path.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class JsonExpandUdtf extends UDTF {
    public OdpsType[] initialize(OdpsType[] inputTypes) throws Exception {
        // Minus one drops the JSON argument, so two paths give two output columns.
        OdpsType[] outputTypes = new OdpsType[inputTypes.length - 1];
        Arrays.fill(outputTypes, OdpsType.STRING);
        return outputTypes;
    }

    public void process(Object[] values) throws UDFException {
        String jsonString = (String) values[0];
        Object object = JSON.parse(jsonString);
        Object result[] = new Object[values.length - 1];
        for (int i = 1; i < values.length; i++) {
            String pathString = (String) values[i];
            result[i - 1] = JSON.toJSONString(JSONPath.eval(object, pathString));
        }
        forward(result);
    }
}
