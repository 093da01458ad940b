/*
 * Packs files and folder trees into one zip archive, and extracts an archive into a folder. Both
 * directions move bytes through the shared 8 KB copy loop. zipFiles hands each source to the
 * recursive zipFile, which names entries by their path below that source's parent. unzipFile
 * resolves each entry's name against the target folder and checks the canonical result before
 * writing anything.
 */
package com.ellalin.utils.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files (folders with their contents) into one archive, each under its own name.
     *
     * @return false when a file cannot be read or the archive cannot be written
     */
    public static boolean zipFiles(Collection<File> srcFiles, String zipFilePath) {
        if (srcFiles == null || zipFilePath == null) {
            return false;
        }
        // Closing the stream writes the archive's directory. A close that throws after the return
        // value is computed still lands in the catch, so the method answers false.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            for (File file : srcFiles) {
                // The empty root path names each top-level source by its own name, so
                // "/a/b/photos" gives entries like "photos/x.jpg". Two sources with the same name
                // make a duplicate entry, which ZipOutputStream rejects with a ZipException,
                // giving false.
                zipFile(file, "", zos);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void zipFile(File file, String rootPath, ZipOutputStream zos) throws IOException {
        String name = rootPath + file.getName();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the folder cannot be listed. That case and an empty folder
            // both get an entry ending in "/", which marks a directory in a zip, so the empty
            // folder comes back on extraction.
            if (files == null || files.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
            } else {
                for (File child : files) {
                    // A non-empty folder gets no entry of its own. Its children carry its path,
                    // for example "photos/2024/a.jpg".
                    zipFile(child, name + "/", zos);
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream is = new FileInputStream(file)) {
            copy(is, zos);
        }
        zos.closeEntry();
    }

    /**
     * Unzips the archive into the folder, making it as needed. Entries that would land outside the
     * folder are refused.
     */
    public static boolean unzipFile(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        // The trailing separator stops a sibling such as "/data/out2" from passing the prefix test
        // for "/data/out".
        String destCanonical = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // The canonical path resolves ".." and symbolic links, so an entry like "../x" is
                // caught before any file is made.
                if (!file.getCanonicalPath().startsWith(destCanonical)) {
                    // This throws instead of returning false. Entries extracted before it stay on
                    // disk.
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = file.getParentFile();
                // The parent folders are made even when the archive has no directory entries for
                // them.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (OutputStream os = new FileOutputStream(file)) {
                    // ZipInputStream reports -1 at the end of the current entry, so copy stops per
                    // entry, not at the archive's end.
                    copy(zis, os);
                }
            }
        }
        return true;
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
