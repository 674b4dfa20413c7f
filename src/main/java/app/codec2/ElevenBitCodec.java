package app.codec2;

/**
 * Maps the code point 0 and the code points OFFSET + 1 .. MAX_CODE - 1
 * to and from a compact index range of RANGE values.
 */
public final class ElevenBitCodec extends CodepointRange {

    public static final int OFFSET = 127;

    public static final int RANGE = 1921;

    public static final int MAX_CODE = 2048;

    /**
     * Expands a padded value into code point value
     * @param padded A padded value to map to a code point value
     * @return A code point value mapped from {@code padded}
     */
    @Override
    public final int toCodepoint(final int padded) {
        // Java remainder keeps the sign of the dividend, so a negative padded value gives a
        // negative remainder here.
        final int remainder = padded % RANGE;
        // Any multiple of RANGE maps back to code point 0, which is why index 0 stands for code
        // point 0.
        if (remainder == 0) {
            return 0;
        }

        // Folds a negative remainder into 1 .. RANGE - 1, e.g. -5 becomes 1916.
        int in = remainder < 0
                ? remainder + RANGE
                : remainder;

        in += OFFSET;

        // For a nonzero remainder the result lies in 128 .. 2047, e.g. index 1 gives 128 and index
        // 1920 gives 2047.
        assert in >= OFFSET: "An expanded 11-bit code point should be greater than " + OFFSET;
        return in;
    }

    @Override
    public final int rangeSize() {
        return RANGE;
    }

    /**
     * Tests if the specified {@code codepoint} value is in range for this object<br>
     * Values of 0 and those in range of (OFFSET ... MAX_CODE) are valid members
     * @param codepoint A code point value to test in for possible membership
     * @return true if {@code codepoint} is 0 or lies in range of (OFFSET ... MAX_CODE)
     */
    @Override
    public boolean contains(final int codepoint) {
        // Accepts 0 or 128 .. 2047; the values 1 .. 127 are excluded.
        return codepoint >= 0
                && (codepoint <= 0 || codepoint > OFFSET)
                && codepoint < MAX_CODE;
    }

    /**
     * Maps the specified {@code codepoint} to a padded value
     * @param codepoint A code point value to map into a padded value
     * @return A padded value that maps with, or is equivalent to {@code codepoint}
     */
    @Override
    public final int toIndex(final int codepoint) {
        if (codepoint == 0) {
            return 0;
        }

        // For codepoint 128 this gives 1; index 0 is kept for code point 0 alone.
        final int index = codepoint - 127;
        assert index > 0: "A compacted codepoint is always expected to be > 0";

        return index;
    }

}
