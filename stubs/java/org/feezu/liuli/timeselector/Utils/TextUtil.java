// Stand-in for the TimeSelector library's text helper (org.feezu.liuli:timeselector, not served).
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {
    private TextUtil() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
