package app.codec2;

public class DualKeyCipher extends CharReplacer {
    @Override
    public String replaceChar(String str, char saltKey1, char saltKey2) {
        int[] out = new int[str.length()];
        int outPtr = 0;
        CharScanner scanner = new CharScanner(str);

        // Opaque predicate that only updates the shared state fields
        if(dualCheck * (dualStep + dualCheck) % dualModulus != 0) {
            if((dualStep + dualCheck) * dualCheck % dualModulus != dualState) {
                dualCheck = getDualReset();
                dualState = getDualReset();
            }
            dualCheck = getDualReset();
            dualStep = getDualReset();
        }

        // Shift each character value forward by the first salt plus the current index, back by the second salt
        while(scanner.hasMore()) {
            int ch = scanner.nextChar();
            CharCodec codec = CharCodec.resolveFor(ch);
            int padded = codec.getIndexCode(ch);
            // With saltKey1 5, saltKey2 2 and index 1 the index grows by 4; a negative net value
            // shifts it back.
            padded += (saltKey1 + outPtr) - saltKey2;

            // getValidCode gets the raw shifted index and is relied on to wrap it.
            out[outPtr++] = codec.getValidCode(padded);
        }

        // One output value is written per input character, so the length matches the input.
        return new String(out, 0, outPtr);
    }

    public static int getDualReset() {
        return 97;
    }

    public static int dualState;

    public static int dualStep = 1;

    public static int dualModulus = 2;

    public static int dualCheck = 95;
}
