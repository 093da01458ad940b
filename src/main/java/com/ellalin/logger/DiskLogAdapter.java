package com.ellalin.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every record as one line ("yyyy-MM-dd HH:mm:ss.SSS,level,tag,message") to a file of its
 * day in a folder: "yyyy_MM_dd.log", the name whose first ten characters give the day, as the log
 * collection reads it.
 */
public class DiskLogAdapter implements LogAdapter {

    private static final String LEVELS = "??VDIWEA";

    private final File mFolder;

    public DiskLogAdapter(String folderPath) {
        mFolder = new File(folderPath);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        Date now = new Date();
        File file = new File(mFolder, new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(now) + ".log");
        if (!mFolder.isDirectory() && !mFolder.mkdirs()) {
            return;
        }
        String level = priority >= 0 && priority < LEVELS.length() ? String.valueOf(LEVELS.charAt(priority)) : "?";
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "," + level + ","
                    + tag + "," + message + "\n");
        } catch (IOException e) {
            Log.w("DiskLogAdapter", "log file not written: " + e);
        }
    }
}
