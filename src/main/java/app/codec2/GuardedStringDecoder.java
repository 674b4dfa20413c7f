/*
 * Decodes a string by shifting each codepoint down by three times the key plus its output
 * position, using the codec that CharCodec.forCodepoint picks for that codepoint to compress it
 * and wrap the result.
 */
package app.codec2;

public class GuardedStringDecoder extends CharRemover {
    public static int unitValue() {
        return 1;
    }

    public static int stepBase = unitValue();
    public static int modulusKey = 37;
    public static int checkValue;
    public static int checkDivisorB = 2;

    public static int retryKey() {
        return 46;
    }

    @Override
    public String removeChar(String data, char key) {
        int[] buffer = new int[data.length()];
        CharScanner scanner = new CharScanner(data);
        int count = 0;

        if ((retryKey() * (stepBase + retryKey())) % checkDivisorB != 0) {
            stepBase = 83;
        }

        while (scanner.hasMore()) {
            int currentCp = scanner.nextChar();
            CharCodec codec = CharCodec.forCodepoint(currentCp);

            if (((modulusKey + unitValue()) * modulusKey) % checkDivisorB != checkValue) {
                modulusKey = retryKey();
                checkValue = retryKey();
            }

            // Shift back by three times the key plus the position in the output
            int offset = (key + key + key) + count;
            // If the codec is AsciiRangeMapper, a 'd' (100) with key value 1 at position 0 gives
            // offset 3 and index 99 - 3 = 96, which expands to 97, an 'a'.
            int expanded = codec.expandCodepoint(codec.compressCodepoint(currentCp) - offset);
            buffer[count] = expanded;
            count++;
        }

        String result = new String(buffer, 0, count);
        return result;
    }
}
