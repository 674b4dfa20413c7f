package app.codec2;

public class TripleShiftCipher extends StringCipher {
    @Override
    public String transform(String str, char salt) {
        // Each character gives exactly one output value, so the input length is enough.
        int[] out = new int[str.length()];
        int outPtr = 0;
        CharCursor cursor = new CharCursor(str);

        // Shift each character value back by three times the salt plus the current index
        while(cursor.hasNext()) {
            int ch = cursor.nextChar();
            // Work in the index space of the character's code point range
            CodepointRange codepoint = CodepointRange.rangeFor(ch);
            int padded = codepoint.toIndex(ch);
            // With salt 2 at index 1 the index drops by 7; toCodepoint wraps the result.
            padded -= (salt + salt + salt + outPtr);
            // The output character stays in the input character's range.
            out[outPtr++] = codepoint.toCodepoint(padded);
        }
        return new String(out, 0, outPtr);
    }

}
