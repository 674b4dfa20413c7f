/*
 * Shifts each character of a string back within the index space of its CharCodec, by a salt plus
 * the character's position, and then maps the shifted index back to a character with getValidCode,
 * one output character per input character.
 */
package app.codec2;

public class KeyedShiftCipher extends CharRemover {
    @Override
    public String removeChar(String str, char salt) {
        // Every input char writes exactly one value, so the array is always filled to the input
        // length.
        int[] out = new int[str.length()];
        int outPtr = 0;
        CharScanner scanner = new CharScanner(str);

        // Shift each character value back by the salt plus the current index
        while(scanner.hasMore()) {
            int ch = scanner.nextChar();
            CharCodec codec = CharCodec.resolveFor(ch);
            int padded = codec.getIndexCode(ch);
            // outPtr matches the input position, so with salt 5 the character at position 2 moves
            // back by 7 index steps.
            padded -= (salt + outPtr);

            out[outPtr++] = codec.getValidCode(padded);

            // Opaque predicate that only updates the shared guard fields
            if(guardValue * (guardStep + guardValue) % guardModulus != guardState) {
                guardValue = getGuardReset();
                guardState = 72;
            }
        }

        // Built from the outPtr values written, which equals the input length.
        final String out2 = new String(out, 0, outPtr);

        if(guardValue * (guardStep + guardValue) % getGuardModulus() != 0) {
            guardValue = getGuardReset();
            guardState = 1;
        }

        return out2;
    }

    public static int getGuardModulus() {
        return 2;
    }

    public static int guardState;

    public static int guardModulus = 2;

    public static int guardValue = 2 * 11;

    public static int guardStep = 1;

    public static int getGuardReset() {
        return 2 * 11 + 1;
    }
}
