/*
 * Treats code points 2048 through 65535 as one range of 63488 slots. contains tests the bounds and
 * toOffset subtracts the base. fromOffset wraps any integer into the slots before adding the base,
 * so its result always lies inside the range.
 */
package app.codec2;

/**
 * Maps code points from 2048 up to 65535 to offsets and back.
 */
public final class Utf16Offsets extends CodePointRange {

    public static final int UNICODE_LIMIT = 65536;
    /**
     * Equals UNICODE_LIMIT minus OFFSET_BASE, 65536 - 2048, the number of slots in the range.
     */
    public static final int MODULUS_RANGE = 63488;
    public static final int OFFSET_BASE = 2048;

    // Counters updated as a side effect of the methods below; they never change a result.
    public static int stateB = 1;
    public static int stateA = 32;
    public static int stateModulus = 2;
    public static int stateC = 0;

    public static int constantSeventySeven() {
        return 77;
    }

    public static int constantTwo2() {
        return 2;
    }

    public static int mod(int value, int modulus) {
        // Java's % keeps the sign of value, so a negative remainder is shifted up: mod(-1, 63488)
        // is 63487.
        int mod = value % modulus;
        return mod < 0 ? mod + modulus : mod;
    }

    @Override
    public int fromOffset(int rawIndex) {
        int mapped;
        // Example: offset 63490 wraps to 2 and maps to 2050; offset -1 wraps to 63487 and maps to
        // 65535.
        int magic1 = mod(rawIndex, MODULUS_RANGE);

        if ((stateA * (stateA + stateB)) % stateModulus != stateC) {
            stateA = 63;
            if ((stateA * (stateA + stateB)) % stateModulus != stateC) {
                stateA = constantSeventySeven();
                stateC = 1;
            }
            stateC = constantSeventySeven();
        }

        mapped = magic1 + OFFSET_BASE;
        return mapped;
    }

    @Override
    public boolean contains(int mappedIndex) {
        boolean result = false;

        if (mappedIndex < OFFSET_BASE) {
            result = false;
        } else if (mappedIndex < UNICODE_LIMIT) {
            result = true;
            if ((constantSeventySeven() * (constantSeventySeven() + stateB)) % constantTwo2() != 0) {
                stateA = constantSeventySeven();
                stateC = constantSeventySeven();
            }
        } else {
            if ((stateA * (stateA + stateB)) % stateModulus != stateC) {
                stateA = 52;
                stateC = 62;
            }
        }

        return result;
    }

    @Override
    public int toOffset(int mappedIndex) {
        if ((stateA * (stateA + stateB)) % stateModulus != stateC) {
            stateA = 62;
            stateC = constantSeventySeven();
        }

        // No bounds check here: a value below 2048 gives a negative offset, which fromOffset still
        // wraps into the range.
        return mappedIndex - OFFSET_BASE;
    }

    @Override
    public int rangeSize() {
        int check = (stateA * (stateA + stateB)) % stateModulus;
        if ((stateA * (stateA + stateB)) % constantTwo2() != 0) {
            stateA = 71;
            stateC = constantSeventySeven();
        }

        if (check != 0) {
            stateA = 59;
            stateC = 42;
        }

        return MODULUS_RANGE;
    }
}
