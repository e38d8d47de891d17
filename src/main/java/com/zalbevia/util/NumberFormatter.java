package com.zalbevia.util;

import java.util.Locale;

public class NumberFormatter {

    /**
     * Counts from ten thousand on read as 1.2万.
     */
    public static String format(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.US, "%.1f万", number / 10000.0);
    }
}
