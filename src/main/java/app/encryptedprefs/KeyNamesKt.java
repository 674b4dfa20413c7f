package app.encryptedprefs;

import com.vmware.xsw.settings.providers.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class KeyNamesKt {
    /**
     * Gets the name of this key relative to the schema.
     *
     * For example, if this key was "com.vmware.xsw.settings.attributes.ro.platform.name" and
     * the schema was "com.vmware.xsw.settings.attributes", this would return "ro.platform.name".
     * The key path is returned unchanged when the schema is empty or equal to it, and an
     * empty string is returned when the key path does not start with the schema.
     *
     * @return the name of this Keypath relative the schema.
     */
    public static final String getRelativeKey(Context context) {
        // Rejects a null context.
        Intrinsics.checkNotNullParameter(context, "$this$keyName");
        String base = context.getBaseSchema();
        String keyPath = context.getKeypath();
        // An empty schema, or a schema equal to the key path, returns the key path unchanged.
        if (Objects.equals(base, "") || Objects.equals(base, keyPath)) {
            Intrinsics.checkNotNullExpressionValue(keyPath, "keyPath");
        } else {
            Intrinsics.checkNotNullExpressionValue(keyPath, "keyPath");
            Intrinsics.checkNotNullExpressionValue(base, "base");
            // Plain prefix test, so schema "a.b" also matches "a.bc.d", and one character is still
            // skipped.
            if (StringsKt.startsWith(keyPath, base, false)) {
                // Skip the schema and the dot that follows it
                int startIndex = base.length() + 1;

                // Example: base "x.y" (length 3) and path "x.y.z" give start index 4, so the
                // result is "z".
                keyPath = keyPath.substring(startIndex);
                Intrinsics.checkNotNullExpressionValue(keyPath, "(this as java.lang.String).substring(startIndex)");
            } else {
                // A key outside the schema maps to "", which callers then treat as an unsupported
                // key.
                keyPath = "";
            }
        }

        return keyPath;
    }
}
