package com.ellalin.android.componentlib.common.factory;

import com.ellalin.android.componentlib.BaseApplication;

import java.io.File;

/**
 * Path builder under the app's own folder: new FileDirBuilder().root().temp().file("a").build()
 * gives "<files>/Temp/a". Segments are joined with separators, with none at the end.
 */
public class FileDirBuilder {

    private final StringBuilder mPath = new StringBuilder();

    /**
     * The app's external files folder (see filepath.FileDirBuilder), or its internal one when no
     * external storage is mounted.
     */
    public FileDirBuilder root() {
        String root = com.ellalin.android.componentlib.common.filepath.FileDirBuilder.create().fileDir().build();
        if (root.isEmpty()) {
            root = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
        }
        while (root.endsWith(File.separator)) {
            root = root.substring(0, root.length() - 1);
        }
        mPath.setLength(0);
        mPath.append(root);
        return this;
    }

    public FileDirBuilder temp() {
        return file("Temp");
    }

    public FileDirBuilder images() {
        return file("Images");
    }

    public FileDirBuilder log() {
        return file("Logs");
    }

    public FileDirBuilder ReportLib() {
        return file("ReportLib");
    }

    public FileDirBuilder file(String name) {
        if (mPath.length() > 0) {
            mPath.append(File.separator);
        }
        mPath.append(name);
        return this;
    }

    /**
     * Appended to the last segment as it is, e.g. ".zip".
     */
    public FileDirBuilder suffix(String suffix) {
        mPath.append(suffix);
        return this;
    }

    public String build() {
        return mPath.toString();
    }
}
