package app.solleno;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.math.BigInteger;
import java.util.Arrays;

public final class HexUtils {
    public static final String bytesToHex(byte[] bytes) {
        Intrinsics.checkParameterIsNotNull(bytes, "$this$bytesToHex");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] formatArgs = new Object[]{new BigInteger(1, bytes)};
        // BigInteger with signum 1 treats the bytes as unsigned and drops leading zero bytes; a
        // width of two digits per byte pads them back with zeros.
        String hex = String.format("%0" + Math.max(1, bytes.length * 2) + "x", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(hex, "java.lang.String.format(format, *args)");
        return hex;
    }

}
