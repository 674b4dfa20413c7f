/*
 * Fallback client info whose id is the device UID, used for packages that have no dedicated
 * factory.
 */
package app.device.easclient;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;

import app.wifi.policy.WifiConfigurer;

public class GenericEasClientInfo extends EasClientInfo {

    public static class Factory implements EasClientInfoRegistry.Factory {
        @NonNull
        @Override
        public EasClientInfo create(@NonNull final Context context,
                                    @NonNull final String packageName,
                                    @NonNull final WifiConfigurer wifiConfigurer) {
            // Ignores packageName and wifiConfigurer, so every result has the package name
            // GENERIC.
            return new GenericEasClientInfo(context);
        }
    }

    public GenericEasClientInfo(@NonNull Context context) {
        super(context, "GENERIC");
    }

    @Nullable
    @Override
    public String getClientId() {
        // Reads the UID through the app context, not through the context stored in this instance.
        return LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
    }
}
