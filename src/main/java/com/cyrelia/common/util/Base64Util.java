/*
 * Encodes bytes with Android Base64 using NO_WRAP, so no newline is inserted.
 */
package com.cyrelia.common.util;

import android.util.Base64;

/**
 * Base64 编码, on one line.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
