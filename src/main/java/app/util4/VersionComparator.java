/*
 * Compares dot-separated version strings token by token, returning -1, 0 or 1.
 */
package app.util4;

public class VersionComparator {
    static public int compareVersions(final String lhs, final String rhs) {
        final String[] lhsTokens = lhs.split("\\.");
        final String[] rhsTokens = rhs.split("\\.");

        int i = 0;
        while ((i < lhsTokens.length) &&
                (i < rhsTokens.length) &&
                lhsTokens[i].equals(rhsTokens[i])) {
            i++;
        }

        if ((i < lhsTokens.length) &&
                (i < rhsTokens.length)) {
            // At the first textually different token both are compared as integers, so "1.2.10" vs
            // "1.2.9" gives 1 and "1.02" vs "1.2" gives 0; a non-numeric token there throws
            // NumberFormatException.
            final Integer lhsNum = Integer.valueOf(lhsTokens[i]);
            final Integer rhsNum = Integer.valueOf(rhsTokens[i]);

            return Integer.signum(lhsNum.compareTo(rhsNum));
        }
        else {
            // When one runs out of tokens first the longer wins, so "1.2" vs "1.2.0" gives -1.
            return Integer.signum(lhsTokens.length - rhsTokens.length);
        }
    }
}
