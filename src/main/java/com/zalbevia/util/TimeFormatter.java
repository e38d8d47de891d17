/*
 * Formats durations as clock text and byte counts in binary units, both with Locale.US so the
 * decimal mark stays a dot.
 */
package com.zalbevia.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatTime(long millis) {
        // Sub-second remainders are dropped, so 59,999 ms shows as 0:59.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Example: 3,725,000 ms is 3725 s, which shows as 1:02:05.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes as B, KB, MB or GB.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at GB, so 2 TB reads as 2048.00GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
