package app.codec2;

public class OffsetBackwardCipher extends ThreeKeyDecoder {
    @Override
    public String decodeWithKeys(String str, char salt, char salt2) {
        CharCursor cursor = new CharCursor(str);
        int[] out = new int[str.length()];
        int outPtr = 0;

        // Shift each character value back by both salts plus the current index
        while(cursor.hasNext()) {
            int ch = cursor.nextChar();
            // Work in the index space of the character's code point range
            CodepointRange codepoint = CodepointRange.rangeFor(ch);
            int padded = codepoint.toIndex(ch);
            // With salt 3, salt2 4 and index 1 the index drops by 8 before wrapping.
            padded -= (salt + outPtr) + salt2;
            // toCodepoint folds negative values back into the range, so no character leaves its
            // range.
            out[outPtr++] = codepoint.toCodepoint(padded);
        }
        return new String(out, 0, outPtr);
    }
}
