package com.lanrilor.crypto.util;

import android.util.Base64;

/**
 * Text form of encrypted bytes: Base64 on one line, so that it fits a preference value or a line
 * of a report file.
 */
public final class Encoding {

    private Encoding() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
