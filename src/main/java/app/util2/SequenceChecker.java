/*
 * Flags weak character sequences such as PINs or passcodes. An array is flagged when three
 * adjacent chars step up or down by one, or when two adjacent chars are equal. Empty input counts
 * as simple.
 */
package app.util2;

public final class SequenceChecker {

    public static boolean hasAscendingRun(char[] chars) {
        if (chars == null || chars.length < 3) {
            return false;
        }
        for (int i = 2; i < chars.length; i++) {
            char c = chars[i];
            int prev = i - 1;
            // For "123", at i=2 '3' equals '2'+1 and '2' equals '1'+1; the additions are done in
            // int, so they never wrap at the char limit.
            if (c == chars[prev] + 1 && chars[prev] == chars[i - 2] + 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDescendingRun(char[] chars) {
        if (chars == null || chars.length < 3) {
            return false;
        }
        for (int i = 2; i < chars.length; i++) {
            char c = chars[i];
            int prev = i - 1;
            // For "cba", at i=2 'a' equals 'b'-1 and 'b' equals 'c'-1.
            if (c == chars[prev] - 1 && chars[prev] == chars[i - 2] - 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRepeatedChar(char[] chars) {
        // A repeat needs only two chars, so the threshold is 2, unlike 3 for runs.
        if (chars == null || chars.length < 2) {
            return false;
        }
        for (int i = 1; i < chars.length; i++) {
            if (chars[i] == chars[i - 1]) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSimplePattern(char[] chars) {
        if (ArrayUtils2.isEmpty(chars)) {
            // Empty counts as simple, while "ab" does not, because it is too short for a run and
            // has no repeat.
            return true;
        }
        return hasSequence(chars) || hasRepeatedChar(chars);
    }

    public static boolean hasSequence(char[] chars) {
        return hasAscendingRun(chars) || hasDescendingRun(chars);
    }
}
