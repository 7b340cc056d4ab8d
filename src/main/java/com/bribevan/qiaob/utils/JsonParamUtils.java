/*
 * Builds request parameters as a JSON object holding an "action" entry, and returns it as
 * pretty-printed JSON or as that JSON in Base64. Every ParamsBuilder writes into one static map.
 * Creating a builder clears the map, so a builder must be finished before the next one is created,
 * or its entries are lost.
 */
package com.bribevan.qiaob.utils;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class JsonParamUtils {
    /**
     * This map is shared by all builders. It is not used by encodeParams, whose parameter has the
     * same name.
     */
    private static Map<String, String> params = new HashMap<>();

    public static String encodeParams(Map<String, String> params) {
        String json = com.alibaba.fastjson.JSON.toJSONString(params, true);
        // Base64.DEFAULT breaks the output into lines and ends it with a newline, which receivers
        // have to accept.
        return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
    }

    public static class ParamsBuilder {
        public ParamsBuilder(String name) {
            // Clearing here is what separates one request from the next in the shared map.
            params.clear();
            params.put("action", name);
        }

        public ParamsBuilder put(String key, String value) {
            // Putting a key that already exists, including "action", replaces its earlier value.
            params.put(key, value);
            return this;
        }

        public String toBase64() {
            String json = com.alibaba.fastjson.JSON.toJSONString(params, true);
            return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        }

        /**
         * Produces the same output as toBase64.
         */
        public String toEncodedBase64() {
            String json = com.alibaba.fastjson.JSON.toJSONString(params, true);
            return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        }

        public String toJson() {
            return com.alibaba.fastjson.JSON.toJSONString(params, true);
        }
    }
}
