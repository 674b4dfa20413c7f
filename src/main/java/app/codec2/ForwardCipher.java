package app.codec2;

public class ForwardCipher extends StringCipher {
    @Override
    public String transform(String str, char salt) {
        // The shift uses the output position, so the same character encodes differently at each
        // index.
        CharCursor cursor = new CharCursor(str);
        int[] out = new int[str.length()];
        int outPtr = 0;

        // Shift each character value by twice the salt plus the current index
        while(cursor.hasNext()) {
            int ch = cursor.nextChar();
            // Work in the index space of the character's code point range
            CodepointRange codepoint = CodepointRange.rangeFor(ch);
            int padded = codepoint.toIndex(ch);
            // With salt 3 at index 2 the index grows by 8 before it wraps within the range.
            padded += (salt + salt + outPtr);
            // The result stays in the same range the input came from, so the output length matches
            // the input length.
            out[outPtr++] = codepoint.toCodepoint(padded);
        }
        return new String(out, 0, outPtr);
    }
}
