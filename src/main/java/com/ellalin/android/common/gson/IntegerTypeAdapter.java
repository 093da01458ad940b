/*
 * Gson adapter that reads an int from null, boolean, string or number tokens, with null and empty
 * strings giving 0 and a null value written back as 0.
 */
package com.ellalin.android.common.gson;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value == null ? Integer.valueOf(0) : value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {

        int value = 0;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        }  else if (in.peek() == JsonToken.BOOLEAN) {
            boolean b = in.nextBoolean();
            value = b ? 1 : 0;
        } else if (in.peek() == JsonToken.STRING) {
            String v = in.nextString();
            if (!TextUtils.isEmpty(v)) {
                // Integer.parseInt accepts only whole numbers, so "12" gives 12 while "1.5" throws
                // NumberFormatException.
                value = Integer.parseInt(v);
            }
        } else {
            value = in.nextInt();
        }
        return value;
    }
}
