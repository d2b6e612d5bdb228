/* Stand-in for cn.tairan.tools (not served): string checks. */
package cn.tairan.tools;

public class StringUtils {
    /** True when s has a character other than whitespace. */
    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isBlank(String s) {
        return !isNotBlank(s);
    }
}
