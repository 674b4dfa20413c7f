/*
 * Returns the device manufacturer name, taken from Android's Build.MANUFACTURER field.
 */
package app.util2;

import android.os.Build;

public final class DeviceInfo {
    
    public final java.lang.String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }
}
