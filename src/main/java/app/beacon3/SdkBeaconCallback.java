/*
 * Links beacon results to the SDK's default shared preferences: it stores the time and console
 * version after a successful beacon, clears the stored secure-channel URL and rechecks the channel
 * config when asked to attach, and builds the server address from a stored path and operation
 * name. Every write uses commit, so each call blocks until the value is stored.
 */
package app.beacon3;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;

import app.command.contract.BeaconCallback;
import d.a.i.net.ServerAddress;
import app.sdk.context.SdkContextHolder;
import app.util2.Reporter;
import app.util2.SecureChannelSettings;

public class SdkBeaconCallback implements BeaconCallback {

    @Override
    public void setTimeout(long timeout) {
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
        // The value is stored under beaconReceivedOn, and commit writes it synchronously.
        preferences.edit().putLong("beaconReceivedOn", timeout).commit();
    }

    @Override
    public void attach(Context context) {
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
        // Empties the stored URL before the channel config is read; a config that is still not
        // configured is only logged.
        preferences.edit().putString("secure_channel_url", "").commit();
        if (!new SecureChannelSettings().getSecureChannelConfig(context).isConfigured()) {
            Reporter.error("Error setting up secure channel");
        }
    }

    @Override
    public void onBeaconResponse(BeaconResponseStatusCode statusCode) {
        Reporter.info("SdkBeaconImpl", "Beacon response status code: " + statusCode.name());
    }

    @Override
    public void onBeaconMessage(String serverVersion) {
        //Save console version to sdk preferences
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
        preferences.edit().putString("console_version", serverVersion).commit();
    }

    @Override
    public ServerAddress getToken() {
        ServerAddress serverAddress = new SecureChannelSettings().getServerAddress();
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultStorage();
        // The defaults apply when the keys are absent, and both parts are trimmed, so "/a " and "
        // b" become the path "/a/b".
        String appPath = preferences.getString("beaconAppPath", "/DeviceServices/airwatchbeacon.svc").trim();
        String opName = preferences.getString("beaconOperationName", "checkin").trim();
        serverAddress.setPath(appPath + "/" + opName);
        return serverAddress;
    }
}
