/*
 * Builds a directory path string from one app-specific external storage root followed by any
 * number of named segments, each ending with the platform separator. init must receive the
 * Application before any root method runs, because the roots are read from the static sApp. create
 * starts an empty buffer. cacheDir, fileDir or mediaDir appends the root and returns an inner
 * Builder that writes into the same buffer, so segment calls and build see everything appended so
 * far.
 */
package com.ellalin.android.componentlib.common.filepath;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径生成器
 */
public class FileDirBuilder {

    /**
     * Set by init and shared by every builder instance; a root method called before init throws
     * NullPointerException.
     */
    private static Application sApp;

    private static final String SEPARATOR = File.separator;
    private StringBuilder mDirBuilder;

    private FileDirBuilder() {
        mDirBuilder = new StringBuilder();
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static FileDirBuilder create() {
        return new FileDirBuilder();
    }

    /**
     * The buffer is never reset, so calling root methods twice on one instance appends both roots.
     */
    public Builder cacheDir() {
        appendAbsolutePath(sApp.getExternalCacheDir());
        return new Builder();
    }

    public Builder fileDir() {
        appendAbsolutePath(sApp.getExternalFilesDir(null));
        return new Builder();
    }

    public Builder mediaDir() {
        appendAbsolutePath(sApp.getExternalMediaDirs());
        return new Builder();
    }

    /**
     * Only the first entry of getExternalMediaDirs is used; an empty array appends nothing.
     */
    private void appendAbsolutePath(File[] dirs) {
        if (dirs.length > 0) {
            appendAbsolutePath(dirs[0]);
        }
    }

    /**
     * A null root appends nothing, so later segments begin the string with no root in front.
     */
    private void appendAbsolutePath(File dir) {
        if (dir != null) {
            appendAbsolutePath(dir.getAbsolutePath());
        }
    }

    private void appendAbsolutePath(String absolutePath) {
        // Every piece ends with the separator, so cacheDir().pictures().build() gives the cache
        // path, then "Pictures", with the result ending in the separator.
        mDirBuilder.append(absolutePath).append(SEPARATOR);
    }

    public class Builder {

        private static final String DIRECTORY_VOICES = "Voices";
        private static final String DIRECTORY_MESSAGE = "Messages";
        private static final String DIRECTORY_REPORTS = "Reports";
        private static final String DIRECTORY_LOGS = "Logs";

        private Builder() {
        }

        public Builder pictures() {
            appendAbsolutePath(Environment.DIRECTORY_PICTURES);
            return this;
        }

        public Builder downloads() {
            appendAbsolutePath(Environment.DIRECTORY_DOWNLOADS);
            return this;
        }

        public Builder voices() {
            appendAbsolutePath(DIRECTORY_VOICES);
            return this;
        }

        public Builder messages() {
            appendAbsolutePath(DIRECTORY_MESSAGE);
            return this;
        }

        public Builder reports() {
            appendAbsolutePath(DIRECTORY_REPORTS);
            return this;
        }

        public Builder logs() {
            appendAbsolutePath(DIRECTORY_LOGS);
            return this;
        }

        public Builder dir(String dir) {
            appendAbsolutePath(dir);
            return this;
        }

        /**
         * @return the full path
         */
        public String build() {
            return mDirBuilder.toString();
        }
    }

}
