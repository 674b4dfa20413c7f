/*
 * Resolves the device category from the qualifier-selected string resource device_type, and falls
 * back to screen size when that string names no known type.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.res.Configuration;

import app.init.ResourceIds;

public class DeviceUtil {

    /**
     * Device Type enum representing phone, tablet_9, tablet_7 and phablet
     */
    public enum DeviceType {
        PHONE("phone"),
        TABLET9("tablet_9"),
        TABLET7("tablet_7"),
        PHABLET("phablet");

        public String deviceType;

        DeviceType(String device) {
            deviceType = device;
        }

        @Override
        public String toString() {
            // Returns the resource value that getDeviceType compares against.
            return deviceType;
        }
    }

    /**
     * Resource "device_type" is resolved with qualifiers.
     * It defines the device type of the current device.
     * Valid types [phone, tablet_7, tablet_9, phablet]
     */
    public static DeviceType getDeviceType(Context context) {
        String deviceType = context.getString(ResourceIds.device_type);
        // Matching ignores case, so a value such as "Tablet_9" still yields TABLET9.
        if (DeviceType.PHONE.toString().equalsIgnoreCase(deviceType)) {
            return DeviceType.PHONE;
        } else if (DeviceType.PHABLET.toString().equalsIgnoreCase(deviceType)) {
            return DeviceType.PHABLET;
        } else if (DeviceType.TABLET7.toString().equalsIgnoreCase(deviceType)) {
            return DeviceType.TABLET7;
        } else if (DeviceType.TABLET9.toString().equalsIgnoreCase(deviceType)) {
            return DeviceType.TABLET9;
        } else {
            // Fallback: only screen sizes of XLARGE or above count as tablets and give TABLET7;
            // LARGE, NORMAL, SMALL and undefined give PHONE, so this branch never returns TABLET9
            // or PHABLET.
            int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            boolean isTablet = (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
            return isTablet ? DeviceType.TABLET7 : DeviceType.PHONE;
        }
    }
}
