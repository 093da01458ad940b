/*
 * Gson adapter that reads a float from null, boolean, string or number tokens, turning null and
 * empty strings into 0.
 */
package com.ellalin.android.common.gson;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 处理gson解析float类型的数据解析异常
 *
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value == null ? Float.valueOf(0.0F) : value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        float value = 0;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else if (in.peek() == JsonToken.BOOLEAN) {
            boolean b = in.nextBoolean();
            // true maps to 1 and false to 0.
            value = b ? 1 : 0;
        } else if (in.peek() == JsonToken.STRING) {
            String v = in.nextString();
            if (!TextUtils.isEmpty(v)) {
                value = Float.parseFloat(v);
            }
        } else {
            // For a number token nextString returns its text, which Float.valueOf then parses, so
            // 2.5 gives 2.5f.
            value = Float.valueOf(in.nextString());
        }
        return value;
    }
}
