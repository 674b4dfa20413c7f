/*
 * Bit-level helpers over int masks and byte arrays, plus a parser that turns colon-separated hex
 * MAC text into six bytes.
 */
package app.util2;

public class BitArrayUtils {

    /**
     * Example: pos 3 on bits 1 gives 1 | 8 = 9.
     */
    public static int withBitSet(int pos, int bits) {
        return bits | (1 << pos);
    }

    public static void clearBit(int offset, byte[] array) {
        array[byteIndex(offset)] &= ~(1 << bitOffset(offset));
    }

    public static void setBit(int offset, byte[] array) {
        array[byteIndex(offset)] |= 1 << bitOffset(offset);
    }


    public static boolean isBitSet(byte theByte, int bitPos) {
        return (theByte & (1 << bitPos)) != 0;
    }

    /**
     * Bit offsets run across the array eight per byte, lowest bit first, so offset 13 is byte 1,
     * bit 5.
     */
    public static int byteIndex(int offset) {
        return offset / 8;
    }

    public static int bitOffset(int offset) {
        return offset % 8;
    }

    public static void clearAll(byte[] array) {
        // Visits every bit of every byte, so the whole array ends up zero.
        for (int i = 0; i < array.length * 8; i++) {
            clearBit(i, array);
        }
    }

    public static byte[] parseMacAddress(String macAddress) {
        byte[] macBytes = new byte[6];

        // Null or any length other than 17 returns six zero bytes.
        if (macAddress == null) {
            return macBytes;
        }

        // expects the form XX:XX:XX:XX:XX:XX
        if (macAddress.length() == 17) {
            for (int i = 0; i < macBytes.length; i++) {
                // Each byte's two hex digits sit at 3*i and 3*i+1, skipping the separator, so "0A"
                // gives 0 << 4 + 10 = 10.
                macBytes[i] = (byte) ((Character.digit(macAddress.charAt(3 * i), 16) << 4)
                        + Character.digit(macAddress.charAt(3 * i + 1), 16));
            }
        }
        return macBytes;
    }
}
