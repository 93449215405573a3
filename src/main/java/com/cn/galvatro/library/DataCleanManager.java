package com.cn.galvatro.library;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folder (settings screen).
 */
public class DataCleanManager {

    /**
     * Total size of the file or folder, e.g. "0.0Byte", "12.5KB", "1.2MB"; a missing one counts
     * as empty.
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * Deletes everything inside the folder at path, and the folder itself when deleteThisPath is
     * true (a plain file at path is deleted only then too). True when all of it was deleted.
     */
    public static boolean deleteFolderFile1(String path, boolean deleteThisPath) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteFile(new File(path), deleteThisPath);
    }

    private static boolean deleteFile(File file, boolean deleteThis) {
        boolean success = true;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                success &= deleteFile(child, true);
            }
        }
        if (deleteThis) {
            success &= file.delete();
        }
        return success;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
