/*
 * Serializes objects to JSON with a Gson whose String handling is replaced by a custom adapter.
 * The factory returns that adapter for String and no adapter for any other type, so Gson's
 * defaults handle the rest. When reading, a JSON null becomes ""; toJson only writes, and it
 * writes null strings as null, which Gson's default settings leave out of the output.
 */
package com.bribevik.bribevikBaoXiao.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class JsonUtils {

    public static String toJson(Object source) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringTypeAdapterFactory()).create();
        return gson.toJson(source);
    }

    /**
     * 读取时把 null 字符串转成空字符串
     */
    static class StringTypeAdapter extends TypeAdapter<String> {

        public String read(JsonReader reader) throws IOException {
            // A JSON null is consumed and read as "", e.g. {"a":null} gives a = "".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    static class StringTypeAdapterFactory<T> implements TypeAdapterFactory {

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null tells Gson to use its other factories for non-String types.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringTypeAdapter();
        }
    }
}
