/*
 * Wraps the adapter of every type that is not a JsonElement. On read, the wrapper buffers the
 * value as a tree, deletes null object members at every depth, then lets the normal adapter bind
 * the cleaned tree. Writing passes straight through. The JsonElement adapter used for buffering
 * comes from the Gson given to the constructor.
 */
package com.bribevan.qiaob.RetrofitRxJava;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Drops the null members of every JSON object before it is read into a class, so a field that the
 * response sends as null keeps the value its constructor gave it.
 */
public class NullStripTypeAdapterFactory implements TypeAdapterFactory {
    private final TypeAdapter<JsonElement> elementAdapter;

    public NullStripTypeAdapterFactory(Gson gson) {
        elementAdapter = gson.getAdapter(JsonElement.class);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null leaves JsonElement types to Gson's own adapter, so raw trees keep their
        // null members.
        if (JsonElement.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // Skips this factory, so the delegate is the adapter Gson would pick without it and the
        // wrapper never wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                // Example: {"a":null,"b":{"c":null,"d":1}} becomes {"b":{"d":1}} before binding.
                strip(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }

    private static void strip(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Iterates over a copy because members are removed from the object during the loop.
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(object.entrySet())) {
                if (entry.getValue().isJsonNull()) {
                    object.remove(entry.getKey());
                } else {
                    strip(entry.getValue());
                }
            }
        } else if (element.isJsonArray()) {
            // Array items are recursed into but never removed, so [null,{"x":null}] becomes
            // [null,{}].
            for (JsonElement item : element.getAsJsonArray()) {
                strip(item);
            }
        }
    }
}
