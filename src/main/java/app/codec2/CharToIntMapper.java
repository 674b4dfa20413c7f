/*
 * Rewrites a string by shifting each scanned value within its own code-point range: the value is
 * turned into an offset, moved by three times the key plus its position, and mapped back.
 */
package app.codec2;

public class CharToIntMapper extends CharRemover {
    // Counters updated as a side effect of removeChar; they never change a result.
    public static int stateC = 67;
    public static int stateD = 0;
    public static int stateA = 1;
    public static int stateB = 2;
    public static int constantOne3() {
        return 1;
    }

    public static int constantSixtyFour() {
        return 64;
    }

    @Override
    public String removeChar(String string, char key) {
        int j = 0;
        int[] chars = new int[string.length()];
        CharScanner scn = new CharScanner(string);
        while (scn.hasMore()) {
            int orig = scn.nextChar();
            CodePointRange charPred = CodePointRange.forCodePoint(orig);
            int adjustedOrig = charPred.toOffset(orig);
            if (((stateC * (stateC + stateA)) % stateB) != stateD) {
                stateD = 26;
                stateC = constantSixtyFour();
            }
            if (((constantSixtyFour() * (constantSixtyFour() + constantOne3())) % stateB) != stateD) {
                stateD = constantSixtyFour();
            }
            int newChar = charPred.fromOffset(adjustedOrig + key + key + key + j);
            chars[j++] = newChar;
        }
        return new String(chars, 0, j);
    }
}
