package app.settings3;

import g.x.c.i_2;

public final class ChildrenSpecifierKt {
    /**
     * Returns true iff string identifies a children specifier
     *
     * @param specifier a children specifier string
     * @return true if a children specifier, false otherwise
     */
    public static final boolean isChildren(String specifier) {
        // Rejects a null specifier before the comparison.
        i_2.c(specifier, "specifier");
        // Exact, case-sensitive match, so "Children" or " children" returns false.
        return i_2.a((Object) specifier, (Object) "children");
    }
}
