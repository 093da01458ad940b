package com.ellalin.utils.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers. Paths may be given as String or File; failures are reported as false or null,
 * not thrown.
 */
public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return filePath != null && isFileExists(new File(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes a file; true when it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Deletes a folder with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDir(String dirPath) {
        return dirPath != null && deleteDir(new File(dirPath));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteDir(file) : !file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Makes the file (and its folders) unless it exists; false when it cannot be made or a folder
     * is in its place.
     */
    public static boolean createOrExistsFile(String filePath) {
        return filePath != null && createOrExistsFile(new File(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Name after the last separator, e.g. "a/b/c.zip" gives "c.zip".
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        int sep = filePath.lastIndexOf(File.separatorChar);
        return sep == -1 ? filePath : filePath.substring(sep + 1);
    }

    /**
     * Extension without the dot, e.g. "a/b.tar.gz" gives "gz"; "" when there is none.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        int dot = filePath.lastIndexOf('.');
        int sep = filePath.lastIndexOf(File.separatorChar);
        return dot == -1 || sep >= dot ? "" : filePath.substring(dot + 1);
    }

    /**
     * Files (not folders) directly in the folder, or in its whole tree when recursive; null when
     * the folder does not exist.
     */
    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        File dir = dirPath == null ? null : new File(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                } else if (isRecursive) {
                    List<File> sub = listFilesInDir(file.getPath(), true);
                    if (sub != null) {
                        list.addAll(sub);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static boolean writeFileFromIS(String filePath, InputStream is, boolean append) {
        if (is == null) {
            return false;
        }
        if (!createOrExistsFile(filePath)) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        try (InputStream in = is; OutputStream os = new FileOutputStream(filePath, append)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        return filePath != null && writeFileFromString(new File(filePath), content, append);
    }

    /**
     * Writes the text as UTF-8.
     */
    public static boolean writeFileFromString(File file, String content, boolean append) {
        if (content == null || !createOrExistsFile(file)) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file, append)) {
            os.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static byte[] readFile2Bytes(String filePath) {
        return filePath == null ? null : readFile2Bytes(new File(filePath));
    }

    public static byte[] readFile2Bytes(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        try (InputStream is = new FileInputStream(file)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile2String(File file, String charsetName) {
        byte[] bytes = readFile2Bytes(file);
        return bytes == null ? null : new String(bytes, Charset.forName(charsetName));
    }
}
