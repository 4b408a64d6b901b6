/*
 * Parses text into an int or a float, printing the stack trace and returning the caller's default
 * whenever parsing throws.
 */
package com.cyrelia.common.util;

public class TypeUtil {

    /**
     * 解析数字并转换成int
     */
    public static int safeParseInteger(String value, int defaultValue) {
        try {
            // Null, blank, decimal or out-of-range text such as "2147483648" throws here and
            // yields defaultValue.
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 解析数字并转换成Float
     */
    public static float safeParseFloat(String value, float defaultValue) {
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
