package app.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class CipherConstants {
    public static final byte[] header = {};
    public static final String tag;

    public static final byte[] getHeader() {
        return header;
    }

    public static final String getTag() {
        return tag;
    }

    static {
        String simpleName = GcmCipher.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "AWCipher::class.java.simpleName");
        tag = simpleName;
    }
}
