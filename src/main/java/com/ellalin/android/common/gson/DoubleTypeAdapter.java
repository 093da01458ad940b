/*
 * Gson adapter that reads a double from null, boolean, string or number tokens and writes null
 * back as a number.
 */
package com.ellalin.android.common.gson;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Double> {
    // 处理double类型的数据解析异常：null、布尔值和字符串都转换为double，null和空字符串为0
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        // A null Double is written as 0.0, so the output always holds a number.
        out.value(value == null ? Double.valueOf(0.0) : value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {

        double value = 0;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else if (in.peek() == JsonToken.BOOLEAN) {
            boolean b = in.nextBoolean();
            value = b ? 1 : 0;
        } else if (in.peek() == JsonToken.STRING) {
            String v = in.nextString();
            if (!TextUtils.isEmpty(v)) {
                // Non-empty strings go through Double.parseDouble, so "3.5" gives 3.5 and a
                // non-numeric string throws NumberFormatException.
                value = Double.parseDouble(v);
            }
        } else {
            value = in.nextDouble();
        }
        return value;
    }
}
