/* Stand-in for the TimeSelector library's text helper (org.feezu.liuli:timeselector, not served). */
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    /** True when any of the strings is null or has no characters. */
    public static boolean isEmpty(String... strs) {
        for (String s : strs) {
            if (s == null || s.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
