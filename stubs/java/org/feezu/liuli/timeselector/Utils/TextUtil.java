/* Stand-in for liuli's TimeSelector text helper (org.feezu.liuli:timeselector, not served). */
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {
    /** True for null, empty or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
