/*
 * Maps a manufacturer name string to a one-byte code through a static lookup table filled once at
 * class load; names not in the table get code 0.
 */
package d.a.c.i0.devicecapability;

import java.util.HashMap;
import java.util.Map;

public final class ManufacturerCodes {
    public static byte UNKNOWN = 0;
    public static byte SAMSUNG = 1;
    public static byte LG = 2;
    public static byte HTC = 3;
    public static byte LENOVO = 4;
    public static byte MOTOROLA = 5;
    public static byte PANASONIC = 6;
    public static byte AMAZON = 7;
    public static byte NOOK = 8;

    /**
     * Keys are lower case because getManufacturerCode lowercases its input before lookup; four
     * different keys share code 5.
     */
    public static Map<String, Byte> manufacturerCodes = new HashMap<>();

    static {
        manufacturerCodes.put("unknown", UNKNOWN);
        manufacturerCodes.put("samsung", SAMSUNG);
        manufacturerCodes.put("lge", LG);
        manufacturerCodes.put("htc", HTC);
        manufacturerCodes.put("lenovo", LENOVO);
        manufacturerCodes.put("motorola", MOTOROLA);
        manufacturerCodes.put("motorola solutions", MOTOROLA);
        manufacturerCodes.put("zebra technologies", MOTOROLA);
        manufacturerCodes.put("gigabyte", MOTOROLA);
        manufacturerCodes.put("panasonic",PANASONIC);
        manufacturerCodes.put("amazon",AMAZON);
        manufacturerCodes.put("nook",NOOK);
    }

    /**
     * get manufacturer code for a given manufacturer
     */
    public static byte getManufacturerCode(final String manufacturerName) {
        byte manufacturerCode = 0;
        // Null or empty names skip the lookup and return 0, the same code as the "unknown" key. A
        // name in any letter case matches its lower-case key, and a name absent from the map also
        // yields 0.
        if (manufacturerName != null && manufacturerName.length() != 0) {
            final String manufacturerNameLowerCase = manufacturerName.toLowerCase();
            if (manufacturerCodes.containsKey(manufacturerNameLowerCase)) {
                manufacturerCode = manufacturerCodes.get(manufacturerNameLowerCase);
            }
        }
        return manufacturerCode;
    }
}
