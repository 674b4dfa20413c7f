package app.settings3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ChildrenSpecifierKt {
    /**
     * Returns true iff string identifies a children specifier
     *
     * @param specifier a children specifier string
     * @return true if a children specifier, false otherwise
     */
    public static final boolean isChildren(String specifier) {
        // Rejects a null specifier before the comparison.
        Intrinsics.checkNotNullParameter(specifier, "specifier");
        // Exact, case-sensitive match, so "Children" or " children" returns false.
        return Objects.equals(specifier, "children");
    }
}
