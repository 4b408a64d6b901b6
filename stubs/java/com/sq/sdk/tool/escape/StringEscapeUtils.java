// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.escape;

public class StringEscapeUtils {

    /**
     * Undoes Java string escapes: backslash-u and four hex digits (the u may repeat), octal
     * backslash-0 to backslash-377, and b t n f r after a backslash; a backslash before any other
     * character is dropped, so backslash-quote gives a quote and backslash-slash a slash.
     * null gives null.
     */
    public static String unescapeJava(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int n = text.length();
        int i = 0;
        while (i < n) {
            char c = text.charAt(i++);
            if (c != '\\' || i == n) {
                if (c != '\\') {
                    out.append(c);
                }
                continue;
            }
            char e = text.charAt(i++);
            switch (e) {
                case 'u': {
                    while (i < n && text.charAt(i) == 'u') {
                        i++;
                    }
                    if (i + 4 > n) {
                        throw new IllegalArgumentException("Less than 4 hex digits in unicode value: " + text.substring(i));
                    }
                    out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
                    i += 4;
                    break;
                }
                case 'b': out.append('\b'); break;
                case 't': out.append('\t'); break;
                case 'n': out.append('\n'); break;
                case 'f': out.append('\f'); break;
                case 'r': out.append('\r'); break;
                default:
                    if (e >= '0' && e <= '7') {
                        int end = i;
                        int max = e <= '3' ? 2 : 1;
                        while (end < n && end - i < max && text.charAt(end) >= '0' && text.charAt(end) <= '7') {
                            end++;
                        }
                        out.append((char) Integer.parseInt(text.substring(i - 1, end), 8));
                        i = end;
                    } else {
                        out.append(e);
                    }
            }
        }
        return out.toString();
    }
}
