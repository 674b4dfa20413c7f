package app.migration.parse;

import com.lanrilor.afw.lib.contract.IClient;

/**
 * What a server migration profile asks for, as ProfileGroupParserKt reads it from the profile's
 * settings: the new server, its entry point and HMAC, the two flags (1 = on) and the application
 * that is to take the migration (null when the profile names none). The key names the profile
 * group it came from.
 */
public final class MigrationModel {

    private final int advancedModeEnabled;
    private final String entryPoint;
    private final String hmac;
    private final String serverUrl;
    private final int useCredentialsForAuthEnabled;
    private final String key;
    private final IClient.ApplicationType targetApplication;

    /**
     * No value is checked, so nulls from the parser pass straight through to the getters.
     */
    public MigrationModel(int advancedModeEnabled, String entryPoint, String hmac, String serverUrl,
                          int useCredentialsForAuthEnabled, String key,
                          IClient.ApplicationType targetApplication) {
        this.advancedModeEnabled = advancedModeEnabled;
        this.entryPoint = entryPoint;
        this.hmac = hmac;
        this.serverUrl = serverUrl;
        this.useCredentialsForAuthEnabled = useCredentialsForAuthEnabled;
        this.key = key;
        this.targetApplication = targetApplication;
    }

    /**
     * An int, not a boolean: 1 means on, as in the profile.
     */
    public int getAdvancedModeEnabled() {
        return advancedModeEnabled;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public String getHmac() {
        return hmac;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getUseCredentialsForAuthEnabled() {
        return useCredentialsForAuthEnabled;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null when the profile names no application.
     */
    public IClient.ApplicationType getTargetApplication() {
        return targetApplication;
    }
}
