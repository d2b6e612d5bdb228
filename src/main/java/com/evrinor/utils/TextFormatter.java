package com.evrinor.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Prepares chat message text for a message row: a null content shows as empty, the placeholder
 * characters that image emoji leave in sent text are dropped, and emoji characters are drawn at
 * the row's text size.
 */
public class TextFormatter {

    /** Stands where the input panel showed an image emoji; the sent text keeps only this mark. */
    private static final char OBJECT_REPLACEMENT = '\uFFFC';

    /**
     * @param content  the message text, may be null
     * @param textSize the text size in pixels of the view that shows it
     */
    public static CharSequence format(String content, float textSize) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (content == null) {
            return sb;
        }
        int size = Math.round(textSize);
        int i = 0;
        while (i < content.length()) {
            int codePoint = content.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            if (codePoint != OBJECT_REPLACEMENT) {
                int start = sb.length();
                sb.append(content, i, next);
                if (size > 0 && isEmoji(codePoint)) {
                    sb.setSpan(new AbsoluteSizeSpan(size), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i = next;
        }
        return sb;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 && codePoint <= 0x1FAFF
                || codePoint >= 0x2600 && codePoint <= 0x27BF;
    }
}
