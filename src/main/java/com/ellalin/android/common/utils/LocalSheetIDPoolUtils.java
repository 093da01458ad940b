/*
 * Stores text in one file per name under a folder on external storage. initFile must run first, as
 * it sets the path that writeFile and readFile use; deleteNotTodayFile then removes every other
 * listed file in the folder, keeping only the one named.
 */
package com.ellalin.android.common.utils;

import android.os.Environment;

import com.ellalin.utils.java.FileUtils;

import java.io.File;
import java.util.List;

//保存 request sheet id 内容
public class LocalSheetIDPoolUtils {
    private String path;

    public boolean initFile(String fileName) {
        path = Environment.getExternalStorageDirectory() + "/MyLocalSheetIDPool/" + fileName;
        return FileUtils.createOrExistsFile(path);
    }

    public void writeFile(String id, boolean isReplace) {
        FileUtils.writeFileFromString(path, id, isReplace);
    }

    public String readFile() {
        // A file that cannot be read gives empty text; bytes are decoded with the platform default
        // charset.
        byte[] bytes = FileUtils.readFile2Bytes(path);
        if (bytes != null) {
            return new String(bytes);
        } else {
            return "";
        }

    }

    public void deleteNotTodayFile(String todayFileName) {
        List<File> fileList = FileUtils.listFilesInDir(Environment.getExternalStorageDirectory() + "/MyLocalSheetIDPool", false);
        if (fileList != null && !fileList.isEmpty()) {
            for (File file : fileList) {
                String name = file.getName();
                if (!name.equals(todayFileName)) {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }
}
