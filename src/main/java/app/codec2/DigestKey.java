/*
 * Wraps a byte array as a key whose equality and hash follow the array contents, and whose order
 * puts shorter arrays first, then compares equal-length arrays byte by byte as signed values. The
 * constructor keeps the array reference it is given, so later writes to that array change equals,
 * hashCode and ordering.
 */
package app.codec2;

import java.util.Arrays;

public class DigestKey implements Comparable {
    // Counters updated as a side effect of the operations below; they never change a result.
    public static int stateSeed = 28;
    public static int stateFlagB = 1;
    public static int stateFlagA = 0;
    public static int stateModulus = 2;
    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantForty() {
        return 40;
    }

    public final byte[] data;

    public DigestKey(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != 0) {
            stateFlagA = constantForty();
            stateSeed = 5;
        }
        // Arrays.equals compares the lengths and each byte, and treats two null arrays as equal,
        // so the Arrays.hashCode result below stays consistent with it.
        if (o instanceof DigestKey && Arrays.equals(data, ((DigestKey) o).data)) {
            if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != 0) {
                stateFlagA = constantForty();
                stateSeed = 64;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if ((constantForty() * (constantForty() + constantOne())) % stateModulus != stateFlagA) {
            stateFlagA = 77;
            stateSeed = 53;
        }
        int result = Arrays.hashCode(data);
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != stateFlagA) {
            stateFlagA = constantForty();
            stateSeed = constantForty();
        }
        return result;
    }

    @Override
    public String toString() {
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != 0) {
            stateFlagA = constantForty();
            stateSeed = constantForty();
        }
        // Capacity assumes two characters per byte; each byte is formatted on its own with a
        // pattern decoded by StringDecoder2.
        StringBuilder sb = new StringBuilder(this.data.length * 2);
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != stateFlagA) {
            stateFlagA = constantForty();
            stateSeed = constantForty();
        }
        for (byte b : this.data) {
            sb.append(String.format(StringDecoder2.decodeInterned("", (char) 220, (char) 0), b));
        }
        return sb.toString();
    }

    /**
     * Length decides first, before any byte is read: [1,2,3] against [9] gives 1.
     */
    public int compareBytes(DigestKey digestKey) {
        int diff = this.data.length - digestKey.data.length;
        if (diff != 0) {
            return diff < 0 ? -1 : 1;
        }
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != stateFlagA) {
            stateFlagA = constantForty();
            stateSeed = constantForty();
        }
        for (int i = 0; i < this.data.length; i++) {
            // Bytes are signed, so the difference runs from -255 to 255 and 0x80 (-128) sorts
            // before 0x01; [1,2] against [1,5] returns -3.
            int diff2 = this.data[i] - digestKey.data[i];
            if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != 0) {
                stateFlagB = 35;
                stateSeed = 48;
            }
            if (diff2 != 0) {
                return diff2;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        if ((stateSeed * (stateSeed + stateFlagB)) % stateModulus != stateFlagA) {
            if ((stateSeed * (stateSeed + stateFlagB)) % constantTwo() != 0) {
                stateFlagA = 66;
                stateSeed = constantForty();
            }
            stateFlagA = 84;
            stateSeed = constantForty();
        }
        // The cast throws ClassCastException for any object that is not a DigestKey, and a null
        // argument fails inside compareBytes.
        return this.compareBytes((DigestKey) o);
    }
}
