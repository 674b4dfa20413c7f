/*
 * Decodes a string by shifting each codepoint up by the key character plus its output index, with
 * the per-codepoint codec from CharCodec.forCodepoint doing the compress and wrap. The cycle
 * fields are static and are only rewritten by the checks in the loop; the shift never reads them.
 */
package app.codec2;

public class IndexedStringDecoder2 extends CharRemover {
    public static int cycleKey = 31;
    public static int cycleDivisor = 2;
    public static int cycleStep = 1;

    public static int divisorValue() {
        return 2;

    }

    public static int altDivisorValue() {
        return Integer.parseInt("00002");
    }

    @Override
    public String removeChar(String data, char cipherChar) {
        int[] codes = new int[data.length()];
        CharScanner scanner = new CharScanner(data);
        int outIndex = 0;

        while (scanner.hasMore()) {
            if ((cycleKey * (cycleStep + cycleKey)) % cycleDivisor != 0) {
                cycleKey = 11;
                cycleStep = 12;
            }

            int raw = scanner.nextChar();
            CharCodec codec = CharCodec.forCodepoint(raw);

            int temp = cycleKey;
            int sum = cycleStep + cycleKey;
            int product = temp * sum;
            int checkMod = divisorValue();
            int mod = product % checkMod;

            if (mod != 0) {
                cycleKey = 56;
                cycleStep = altDivisorValue();
            }

            int compressed = codec.compressCodepoint(raw);
            int shift = cipherChar + outIndex;
            // With AsciiRangeMapper, an 'a' (97) at index 2 with key value 3 gives index 96 + 5 =
            // 101, which expands to 102, an 'f'.
            int transformed = compressed + shift;

            int decodedChar = codec.expandCodepoint(transformed);
            codes[outIndex] = decodedChar;

            outIndex++;
        }

        return new String(codes, 0, outIndex);
    }
}
