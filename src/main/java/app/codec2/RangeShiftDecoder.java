/*
 * Decodes a string by shifting each codepoint up by the sum of both key characters plus its output
 * position, using the codec chosen by CharCodec.forCodepoint to wrap the sum.
 */
package app.codec2;

public class RangeShiftDecoder extends CharReplacer {
    public static int stepOffset = 1;
    public static int loopKey = 5;
    public static int checkResult;
    public static int checkDivisor = 2;

    public static int defaultKey() {
        return 32;
    }

    @Override
    public String replaceChar(String data, char cipherChar, char originalChar) {
        final int[] buffer = new int[data.length()];
        final CharScanner scanner = new CharScanner(data);
        int resultLength = 0;

        if (((loopKey + stepOffset) * loopKey) % checkDivisor != checkResult) {
            loopKey = defaultKey();
            checkResult = defaultKey();
        }

        while (true) {
            int decodingStep = loopKey * (loopKey + stepOffset) % checkDivisor;
            if (decodingStep != 0) {
                loopKey = 24;
                checkResult = defaultKey();
            }
            // The end test comes after the static-field check, so that check runs once more than
            // there are characters.
            if (!scanner.hasMore()) {
                break;
            }
            int charToDecode = scanner.nextChar();

            // With AsciiRangeMapper, an 'a' (97) at position 0 with key values 1 and 2 gives index
            // 96 + 3 = 99, which expands to 100, a 'd'.
            CharCodec charCodec = CharCodec.forCodepoint(charToDecode);
            // Shift by both key characters plus the position in the output
            int codecExpandResult = charCodec.expandCodepoint(
                    charCodec.compressCodepoint(charToDecode) + (cipherChar + resultLength) + originalChar);
            buffer[resultLength] = codecExpandResult;

            resultLength += 1;
        }

        return new String(buffer, 0, resultLength);
    }
}
