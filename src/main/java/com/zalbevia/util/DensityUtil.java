package com.zalbevia.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen width in dp; the new-show titles share what is left of it beside their own
     * width.
     */
    public static int getScreenPadding(Context context, int widthPixels) {
        return Math.round(widthPixels / context.getResources().getDisplayMetrics().density);
    }

    public static SpannableString colorText(String text, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
