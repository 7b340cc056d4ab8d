package udf.json;

import com.alibaba.fastjson.JSON;
import com.aliyun.odps.udf.UDF;

/**
 * The result of JSON.parseObject is discarded; "ok" comes back whenever both calls finish, and any exception
 * from either call propagates.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class JsonRoundTripUdf extends UDF {
    // toJSONString reads the public getters, so ser carries both number and text.
    public static class Payload {
        private int number;
        private String text;

        public int getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public String evaluate() throws Exception {
        Payload payload = new Payload();
        payload.setNumber(123);
        payload.setText("xxx");
        String ser = JSON.toJSONString(payload);
        JSON.parseObject(ser, Payload.class);
        return "ok";
    }
}
