package app.codec2;

/**
 * Maps the code points MIN_CODE .. MAX_CODE - 1 to and from
 * a compact index range of RANGE values.
 */
public final class SevenBitCodec extends CodepointRange {

    /**
     * Minimum supported code point
     */
    public static final int MIN_CODE = 1;

    /**
     * Number of supported code points
     */
    public static final int RANGE = 127;

    /**
     * Maximum code point + 1
     */
    public static final int MAX_CODE = 128;

    /**
     * Expands a padded value into code point value
     * @param padded A padded value to map to a code point value
     * @return A code point value mapped from {@code padded}
     *
     */
    @Override
    public final int toCodepoint(final int padded) {
        // A negative padded value leaves a negative remainder in Java, which is handled below.
        final int remainder = padded % RANGE;
        // Brings the remainder into 0 .. 126, e.g. -1 becomes 126.
        int in = remainder < 0
                ? remainder + RANGE
                : remainder;

        // Turns index 0 .. 126 back into code point 1 .. 127, so code point 0 is never produced.
        in++;
        assert in > 0: "An expanded codepoint is always expected to be > 0";

        return in;
    }

    @Override
    public final int rangeSize() {
        return RANGE;
    }

    /**
     * Tests if the specified {@code codepoint} value is in range for this object<br>
     * Values in range of MIN_CODE ... MAX_CODE - 1 are valid members
     * @param codepoint A code point value to test in for possible membership
     * @return true if {@code codepoint} lies in range of MIN_CODE ... MAX_CODE - 1
     */
    @Override
    public final boolean contains(final int codepoint) {
        // Code point 0 falls outside this range.
        return codepoint >= MIN_CODE && codepoint < MAX_CODE;
    }

    /**
     * Maps the specified {@code codepoint} to a padded value
     * @param codepoint A code point value to map into a padded value
     * @return A padded value that maps with, or is equivalent to {@code codepoint}
     */
    @Override
    public final int toIndex(final int codepoint) {
        // Code point 1 maps to index 0 and 127 maps to 126, the inverse of toCodepoint.
        return codepoint - MIN_CODE;
    }
}
