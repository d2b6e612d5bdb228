package com.evrinor.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled chat text.
 */
public class SpanUtils {

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in the given colour;
     * the range is cut to the text's length.
     */
    public static SpannableStringBuilder colorRange(String text, int start, int end, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        int from = Math.max(0, Math.min(start, sb.length()));
        int to = Math.max(from, Math.min(end, sb.length()));
        if (to > from) {
            sb.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
