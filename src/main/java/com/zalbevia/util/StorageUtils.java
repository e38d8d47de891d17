/*
 * Wraps private SharedPreferences files and recursive folder work. Each preference helper opens
 * the named file in MODE_PRIVATE on every call, reads with the caller's default (null for
 * strings), and writes with commit(), which blocks until the value is on disk. The folder helpers
 * walk subfolders by recursion and treat a folder that listFiles cannot read as empty.
 */
package com.zalbevia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Preferences and folders on the device.
 */
public class StorageUtils {

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        return preferences(context, name).getString(key, null);
    }

    public static void putString(Context context, String name, String key, String value) {
        // Because commit() returns only after the write finishes, a getString call right after it
        // sees the new value.
        preferences(context, name).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        return preferences(context, name).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        preferences(context, name).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return preferences(context, name).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        preferences(context, name).edit().putLong(key, value).commit();
    }

    public static void clearPreferences(Context context, String name) {
        preferences(context, name).edit().clear().commit();
    }

    /**
     * Bytes of every file below the folder; 0 for a missing one.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        // listFiles gives null for a missing path, a plain file or an unreadable folder, and each
        // of these adds 0.
        if (files != null) {
            for (File file : files) {
                // Example: a folder that holds a 100-byte file and a subfolder with a 50-byte file
                // sums to 150.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything below the folder, and the folder itself when deleteSelf is set.
     */
    public static void deleteFolder(String path, boolean deleteSelf) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A subfolder is emptied first and then removed, since File.delete fails on a
                    // folder that still has entries.
                    deleteFolder(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            folder.delete();
        }
    }
}
