/*
 * Converts Retrofit bodies to and from JSON with Gson. Requests are serialised as UTF-8 JSON.
 * Responses are read fully as text; ones that look like plain JSON are parsed directly, and the
 * rest are Base64-decoded before parsing. Both converters take their TypeAdapter from the same
 * Gson when Retrofit asks for a converter for a given type.
 */
package com.bribevan.qiaob.RetrofitRxJava;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
  public static JsonConverterFactory createDefault() {
    // The default Gson registers NullStripTypeAdapterFactory, which is given its own separate
    // plain Gson instance.
    return create(new GsonBuilder().registerTypeAdapterFactory(new NullStripTypeAdapterFactory(new Gson())).create());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON and decoding from JSON
   * (when no charset is specified by a header) will use UTF-8.
   */
  public static JsonConverterFactory create(Gson gson) {
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    return new JsonConverterFactory(gson);
  }

  private final Gson gson;

  private JsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new JsonRequestConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new JsonResponseConverter<>(gson, adapter);
  }

  /**
   * Request 请求序列化
   */
  private class JsonRequestConverter<T> implements Converter<T, RequestBody> {

    private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
    }

    /**
     * JSON is written into an in-memory okio Buffer. Closing the JsonWriter flushes the
     * OutputStreamWriter, so every byte is in the buffer before readByteString drains it.
     */
    @Override public RequestBody convert(T value) throws IOException {
      Buffer buffer = new Buffer();
      Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      JsonWriter jsonWriter = gson.newJsonWriter(writer);
      adapter.write(jsonWriter, value);
      jsonWriter.close();
      return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
  }

  /**
   * Response 响应反序列化
   */
  private class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> converter;

    JsonResponseConverter(Gson gson, TypeAdapter<T> converter) {
      this.gson = gson;
      this.converter = converter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
      //返回的对象json信息
      String response = value.string().trim();

      // The body is treated as plain JSON if it contains any of the quoted keys "data", "message"
      // or "msg", or the word android. A body such as {"data":...} is parsed as is; a body with
      // none of these markers is Base64-decoded first.
      if (!response.contains("\"data\"") && !response.contains("\"message\"") && !response.contains("\"msg\"") &&
              !response.contains("android")) {

        byte[] decode = Base64.decode(response.getBytes(), Base64.DEFAULT);
        // Uses the platform default charset, which is UTF-8 on Android.
        String realResult = new String(decode);
        return this.converter.fromJson(realResult);
      }

      return this.converter.fromJson(response);
    }
  }

}
