package app.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class CipherConstants {
    public static final byte[] header = {};
    public static final String tag;
    /** AES-256: the key size that CryptoStore makes and wraps. */
    public static final int KEY_LENGTH = 32;

    private final byte[] key;

    /** Wraps key bytes that CryptoStore loaded or derived, to check their format. */
    public CipherConstants(byte[] key) {
        this.key = key;
    }

    /** True if the bytes are a key of the current format (a whole AES-256 key). */
    public boolean isCurrentFormat() {
        return key != null && key.length == KEY_LENGTH;
    }

    public static final byte[] getHeader() {
        return header;
    }

    public static final String getTag() {
        return tag;
    }

    static {
        String simpleName = GcmCipher.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "AWCipher::class.java.simpleName");
        tag = simpleName;
    }
}
