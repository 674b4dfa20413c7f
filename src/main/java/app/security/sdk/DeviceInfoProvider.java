/*
 * Supplies ProfileSettings values from local storage: the server config and credentials records in
 * the GreenboxClient database, and the registration state from GarnetPrefs. Each getter builds a
 * new SQL store over the database and loads it on every call, so nothing is cached here.
 */
package app.security.sdk;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.migration.request.ProfileSettings;
import app.server.config2.ServerConfig;
import app.server.config2.SqlServerConfigStore;
import app.credentials.CredentialsStore;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.GarnetPrefs;

public class DeviceInfoProvider implements ProfileSettings {

    private GarnetPrefs registrationStore;
    private GreenboxClient greenboxClient;

    public DeviceInfoProvider(Context context) {
        registrationStore = new GarnetPrefs(context);
        greenboxClient = GreenboxClient.instance(context);
    }

    @Override
    public boolean isEnabled() {
        // Reports only whether the GreenboxClient database is available.
        return greenboxClient.getDatabase().isAvailable();
    }

    @Override
    public String getPrimaryServer() {
        // Returns the app server as a string, or an empty string when either the config or its app
        // server is missing, whereas getDomain returns null in that case.
        SqlServerConfigStore configStore = new SqlServerConfigStore(greenboxClient.getDatabase());
        ServerConfig deviceConfig = configStore.load();
        if (deviceConfig == null) {
            return "";
        }
        if (deviceConfig.getAppServer() != null) {
            return deviceConfig.getAppServer().toString();
        }
        return "";
    }

    @Override
    public String getSecondaryServer() {
        CredentialsStore credentialsStore = new SqlCredentialsStore(greenboxClient.getDatabase());
        // The value returned is the refresh token of the stored credentials record.
        return credentialsStore.load().getRefreshToken();
    }

    @java.lang.Override
    public String getDomain() {
        SqlServerConfigStore configStore = new SqlServerConfigStore(greenboxClient.getDatabase());
        ServerConfig deviceConfig = configStore.load();
        if (deviceConfig != null && deviceConfig.getGreenboxServer() != null) {
            return deviceConfig.getGreenboxServer().toString();
        }
        return null;
    }

    @Override
    public String getEapIdentity() {
        CredentialsStore credentialsStore = new SqlCredentialsStore(greenboxClient.getDatabase());
        // The value returned is the access token of the stored credentials record.
        return credentialsStore.load().getAccessToken();
    }

    @Override
    public String getPassword() {
        // Stays "unknown" for any state without a case, such as Unknown; e.g. Container gives
        // "register" and CatalogOnly gives "catalog_only".
        String password = "unknown";
        RegistrationState registrationState = registrationStore.getRegistrationState();
        switch (registrationState) {
            case LanriLor:
                password = "managed";
                break;
            case Container:
                password = "register";
                break;
            case CatalogOnly:
                password = "catalog_only";
                break;
        }
        return password;
    }
}
