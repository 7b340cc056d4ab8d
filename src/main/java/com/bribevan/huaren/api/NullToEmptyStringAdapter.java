/*
 * Gson String adapter that reads JSON null and the text "null" as the empty string, and writes
 * strings back unchanged.
 */
package com.bribevan.huaren.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 将null和"null"解析为空字符串的String适配器
 */

public class NullToEmptyStringAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return "";
        }
        // nextString also accepts a JSON number and returns its text; a boolean or an object at
        // this position throws instead.
        String result = jsonReader.nextString();
        if (result.equals("null")) {
            result = "";
        }
        return result;

    }

    @Override
    public void write(JsonWriter jsonWriter, String o) throws IOException {
        // Writing is not the reverse of reading: null is written as JSON null and "" stays "", so
        // a value read from null is written back as "".
        if (o == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.value(o);
    }
}
