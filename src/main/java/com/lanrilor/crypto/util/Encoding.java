package com.lanrilor.crypto.util;

import app.auth.token.TokenUtil;

/**
 * Text form of encrypted bytes: Base64 on one line, so that it fits a preference value or a line
 * of a report file (TokenUtil's no-wrap Base64; an empty value is "" and decodes to null).
 */
public final class Encoding {

    private Encoding() {
    }

    /**
     * Both directions go through TokenUtil, so encode and decode keep to the same Base64 variant.
     */
    public static String encode(byte[] data) {
        return TokenUtil.encodeBase64NoWrap(data);
    }

    public static byte[] decode(String text) {
        return TokenUtil.decodeBase64Nowrap(text);
    }
}
