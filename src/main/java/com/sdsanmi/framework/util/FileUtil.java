package com.sdsanmi.framework.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's working folders: the temp folder (cropped pictures; its size is what the settings
 * screen shows and clears) and the cache folder.
 */
public class FileUtil {

    /** The temp folder, created when missing. */
    public static File getFileDir(Context context) {
        File dir = new File(context.getFilesDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** Deletes everything inside the temp folder. */
    public static void deleteTempFile(Context context) {
        File[] children = getFileDir(context).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** Size of a file or folder tree as text, e.g. "0B", "12.50KB", "3.20MB". */
    public static String getAutoFileOrFilesSize(File file) {
        double size = sizeOf(file);
        if (size < 1024) {
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024 * 1024 * 1024));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
