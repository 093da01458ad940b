/*
 * Holds two shared Gson instances built once from one builder and picks between them for each
 * parse and print. Both disable HTML escaping, use the project's adapters for primitive int, float
 * and double, and get a collection factory built over the builder's own instance creators; only
 * the second also reads strings through an adapter that unescapes them. Every fromJson overload
 * without a flag uses that second instance, and all toJson calls use it too, where the string
 * adapter writes values unchanged.
 */
package com.ellalin.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ellalin.android.common.gson.DoubleTypeAdapter;
import com.ellalin.android.common.gson.FloatTypeAdapter;
import com.ellalin.android.common.gson.IntegerTypeAdapter;
import com.ellalin.utils.java.EncodeUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtils {

    private static Gson mGson;
    private static Gson mUnescapeGson;
    /**
     * A JSON null reads as null; any other token must be a string or number for nextString, and
     * its text is passed through EncodeUtils.unescape. An IOException is logged and the read
     * yields empty text.
     */
    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            try {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.value(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String read(JsonReader reader) {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                String unescapeUnicode = EncodeUtils.unescape(reader.nextString());
                return unescapeUnicode;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    };

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping()
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter());
        try {
            Field f;
            // The builder keeps its instance creators in a private field, read here by reflection
            // so the collection factory constructs collections with the same creators; if the
            // field is absent, the error is logged and that factory is not registered.
            f = gsonBuilder.getClass().getDeclaredField("instanceCreators");
            f.setAccessible(true);
            Map<Type, InstanceCreator<?>> val = (Map<Type, InstanceCreator<?>>) f.get(gsonBuilder);
            gsonBuilder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(val)));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Order matters: mGson is created before the string adapter is registered, and the same
        // builder then creates mUnescapeGson with everything above plus that adapter.
        mGson = gsonBuilder.create();
        gsonBuilder.registerTypeAdapter(String.class, STRING);
        mUnescapeGson = gsonBuilder.create();
    }

    /**
     * Defaults to unescaping; passing false keeps string values exactly as they appear in the
     * JSON.
     */
    public static <T> T fromJson(JsonElement json, Type typeOfT) {
        return fromJson(json, typeOfT, true);
    }

    public static <T> T fromJson(JsonElement json, Type typeOfT, boolean unescape) {
        T t = getGson(unescape).fromJson(json, typeOfT);
        return t;
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return fromJson(json, classOfT, true);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT, boolean unescape) {
        T t = getGson(unescape).fromJson(json, classOfT);
        return t;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return fromJson(json, typeOfT, true);
    }

    public static <T> T fromJson(String json, Type typeOfT, boolean unescape) {
        T t = getGson(unescape).fromJson(json, typeOfT);
        return t;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT, true);
    }

    public static <T> T fromJson(String json, Class<T> classOfT, boolean unescape) {
        T t = getGson(unescape).fromJson(json, classOfT);
        return t;
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return fromJson(reader, typeOfT, true);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT, boolean unescape) {
        T t = getGson(unescape).fromJson(reader, typeOfT);
        return t;
    }

    public static String toJson(Object src) {
        String jsonString = mUnescapeGson.toJson(src);
        return jsonString;
    }

    public static String toJson(Object src, Type typeOfSrc) {
        String jsonString = mUnescapeGson.toJson(src, typeOfSrc);
        return jsonString;
    }

    public static String toJson(JsonElement jsonElement) {
        String jsonString = mUnescapeGson.toJson(jsonElement);
        return jsonString;
    }

    /**
     * true selects the instance that unescapes string values; false selects the plain one.
     */
    private static Gson getGson(boolean unescape) {
        return unescape ? mUnescapeGson : mGson;
    }

}
