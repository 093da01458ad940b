/*
 * Joins name, timestamp and UUID pieces in call order with no separator between them; build then
 * adds an optional extension with its dot.
 */
package com.ellalin.android.componentlib.common.filepath;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 文件名生成器
 */
public class FileNameBuilder {

    /**
     * The quoted T and Z are literal characters; the time uses the default time zone, and
     * milliseconds follow a colon.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss:SSS'Z'";

    private StringBuilder mNameBuilder;

    private FileNameBuilder() {
        mNameBuilder = new StringBuilder();
    }

    public static FileNameBuilder create() {
        return new FileNameBuilder();
    }

    public FileNameBuilder name(String name) {
        append(name);
        return this;
    }

    public FileNameBuilder time() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
        String time = dateFormat.format(new Date());
        append(time);
        return this;
    }

    public FileNameBuilder uuid() {
        append(UUID.randomUUID().toString());
        return this;
    }

    /**
     * A null or empty ext returns the pieces as they are, while "jpg" and ".jpg" both end the name
     * in ".jpg". The extension goes into the buffer, so a second build call appends it again.
     */
    public String build(String ext) {
        String res = null;
        if (TextUtils.isEmpty(ext)) {
            res = mNameBuilder.toString();
        } else {
            if (ext.startsWith(".")) {
                append(ext);
            } else {
                append("." + ext);
            }
            res = mNameBuilder.toString();
        }
        return res;
    }

    private void append(String str) {
        mNameBuilder.append(str);
    }
}
