/*
 * Checks whether a class can be loaded by name, or loads it, turning a ClassNotFoundException into
 * false or null instead of letting it propagate.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

public final class ClassLookup {

    public final boolean isClassPresent(String className) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        try {
            Class<?> cls = Class.forName(className);
            Intrinsics.checkExpressionValueIsNotNull(cls, "Class.forName(className)");
            // Class.forName either returns a class or throws, so reaching here means true; errors
            // other than ClassNotFoundException are not caught.
            return cls != null;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public final Class<?> loadClass(String className) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        try {
            Class<?> cls = Class.forName(className);
            return cls;
        } catch (ClassNotFoundException unused) {
            // A missing class is logged and returned as null, so callers must null-check the
            // result.
            Logger2.info("Class not found: '" + className + '\'');
            return null;
        }
    }
}
