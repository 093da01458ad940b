/*
 * Picks the log files in a directory whose names start with a date inside an inclusive range, and
 * deletes a given list of files. getLogFiles parses both bounds with the pattern yyyy-MM-dd. It
 * then lists the directory, keys the files by name, and turns each name into a date string. Files
 * whose date falls between the bounds are kept. The result follows HashMap iteration order, not
 * date order. A file name that is shorter than ten characters, or does not start with a parseable
 * date, makes the call throw.
 */
package com.ellalin.desktop.utils

import com.ellalin.utils.java.FileUtils
import java.io.File

class LogFileUtils {
    companion object {
        fun getLogFiles(logFilesPath: String, startDate: String, endDate: String): List<File?> {
            // Both bounds and each file date are parsed to midnight of their day, so a file dated
            // on endDate has exactly eTime and is kept.
            val format = java.text.SimpleDateFormat("yyyy-MM-dd")
            val start = format.parse(startDate)
            val end = format.parse(endDate)
            val sTime = start.time
            val eTime = end.time
            val filesList: MutableList<File?> = java.util.ArrayList()
            val fileMap = getModifiedTimeOfFile(logFilesPath)
            if (fileMap != null && fileMap.isNotEmpty()) {
                for ((name, file) in fileMap) {
                    val coverName = coverFileName(name)
                    val fileDate = format.parse(coverName)
                    val fileTime = fileDate.time
                    // Both ends are inclusive. A file dated the day before startDate has a smaller
                    // time and is skipped.
                    if (sTime <= fileTime && eTime >= fileTime) {
                        filesList.add(file)
                    }
                }
            }
            return filesList
        }

        /**
         * 得到目录下每个文件的文件名与文件
         *
         * @param filePath 文件夹路径
         * @return 当前目录下，文件的文件名以及对应的文件
         */
        private fun getModifiedTimeOfFile(filePath: String): Map<String, File?> {
            // Keys are file names, which are unique within one directory, so no file overwrites
            // another.
            val fileMap = java.util.HashMap<String, File?>()
            val files = getAllLogFile(filePath)
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    // The !! throws a NullPointerException if the listing contains a null entry.
                    val name = file!!.name
                    fileMap[name] = file
                }
            }
            return fileMap
        }

        /**
         * 得到文件夹中所有的文件
         *
         * @param dirPath 文件夹的路径
         * @return 得到文件夹中所有文件
         */
        private fun getAllLogFile(dirPath: String): List<File?> {
            return FileUtils.listFilesInDir(dirPath, false)
        }

        /**
         * 去日志文件名的后缀,只保留日期部分
         *
         * @param fileName 文件名称
         * @return 核心的日期
         */
        private fun coverFileName(fileName: String): String {
            // All underscores become hyphens before the cut. For example, a name of the form
            // year_month_day.log becomes year-month-day, which the yyyy-MM-dd pattern can parse.
            val temp = fileName.replace("_", "-")
            return temp.substring(0, 10)
        }

        fun deleteFile(files: List<File>?) {
            // A null or empty list does nothing.
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    FileUtils.deleteFile(file)
                }
            }
        }
    }
}
