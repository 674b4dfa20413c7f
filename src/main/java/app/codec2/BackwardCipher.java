package app.codec2;

public class BackwardCipher extends StringCipher {
    @Override
    public String transform(String str, char salt) {
        // Each character is shifted by salt plus its position, so undoing it needs the same salt.
        int outPtr = 0;
        CharCursor cursor = new CharCursor(str);
        int[] out = new int[str.length()];

        // Shift each character value back by the salt plus the current index

        while(cursor.hasNext()) {
            int ch = cursor.nextChar();
            // Work in the index space of the character's code point range
            CodepointRange codepoint = CodepointRange.rangeFor(ch);
            int padded = codepoint.toIndex(ch);
            // With salt 3 at index 2 the index drops by 5; toCodepoint wraps any negative result.
            padded -= (salt + outPtr);
            // The result stays in the range of the original character.
            out[outPtr++] = codepoint.toCodepoint(padded);
        }
        return new String(out, 0, outPtr);
    }
}
