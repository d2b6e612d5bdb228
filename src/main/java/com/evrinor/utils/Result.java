package com.evrinor.utils;

/**
 * The string Alipay's PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", read
 * for its status code: "9000" paid, "8000" still being confirmed, anything else not paid.
 */
public class Result {

    /** The status code, or "" when the string has none. */
    public String resultStatus;

    public Result(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
    }

    /** The text between the braces of "key={...}" in the ";"-separated parts, or "". */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return "";
        }
        for (String part : raw.split(";")) {
            String item = part.trim();
            String prefix = key + "={";
            if (item.startsWith(prefix)) {
                int end = item.lastIndexOf('}');
                return end >= prefix.length() ? item.substring(prefix.length(), end) : item.substring(prefix.length());
            }
        }
        return "";
    }
}
