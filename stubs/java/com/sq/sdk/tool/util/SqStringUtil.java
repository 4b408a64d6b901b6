// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

public class SqStringUtil {

    /** True for null, empty or blank text. */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
