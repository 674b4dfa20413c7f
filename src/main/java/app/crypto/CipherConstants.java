package app.crypto;

import g.x.c.Intrinsics;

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
        Intrinsics.a((Object) simpleName, "AWCipher::class.java.simpleName");
        tag = simpleName;
    }
}
