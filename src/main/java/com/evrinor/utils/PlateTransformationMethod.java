package com.evrinor.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a licence plate in capitals while the user types them in lower case; the
 * text itself is left as typed.
 */
public class PlateTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
