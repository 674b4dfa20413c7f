package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanrilor.afw.lib.AfwApp;

import app.permission.PermissionedServiceLocator;
import app.util2.Logger2;

/**
 * The device's own phone number, as the beacon and the cell sample report it.
 */
public final class PhoneNumberUtils {

    private static final String TAG = "PhoneNumberUtils";

    private PhoneNumberUtils() {
    }

    /**
     * The line 1 number from the telephony service; "" when the service is not permitted or has no
     * number, or the phone-number permission is missing.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) PermissionedServiceLocator
                .getPermittedService(AfwApp.getAppContext(), Context.TELEPHONY_SERVICE);
        // A null service means it is not permitted here.
        if (telephonyManager == null) {
            return "";
        }
        try {
            // Null when the line has no number. Without the phone-number permission this throws
            // SecurityException, which is caught below.
            String number = telephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            Logger2.error(TAG, "no permission to read the phone number", e);
            return "";
        }
    }
}
