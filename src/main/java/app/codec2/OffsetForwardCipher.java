package app.codec2;

public class OffsetForwardCipher extends ThreeKeyDecoder {
    @Override
    public String decodeWithKeys(String str, char saltKey1, char saltKey2) {
        CharCursor cursor = new CharCursor(str);
        int[] out = new int[str.length()];
        int outPtr = 0;

        // Shift each character value back by the first salt plus the current index, forward by the second salt
        while(cursor.hasNext()) {
            int ch = cursor.nextChar();
            // Work in the index space of the character's code point range
            CodepointRange codepoint = CodepointRange.rangeFor(ch);
            int padded = codepoint.toIndex(ch);
            // With saltKey1 5, saltKey2 2 and index 0 the index drops by 3; a negative difference
            // shifts it forward.
            padded -= (saltKey1 + outPtr) - saltKey2;
            // Wrapping happens within the range of the input character.
            out[outPtr++] = codepoint.toCodepoint(padded);
        }
        return new String(out, 0, outPtr);
    }
}
