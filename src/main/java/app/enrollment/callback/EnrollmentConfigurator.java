package app.enrollment.callback;

import app.config.ConfigurationManager;
import app.serverinfo.model.ServerInfo;

/**
 * Applies what the console said about its companion servers (the catalog portal and the identity
 * manager) to the server information of the enrollment and to the configuration.
 */
public final class EnrollmentConfigurator {
    private EnrollmentConfigurator() {
    }

    /**
     * A portal or identity-manager URL counts only when the console says the service is on; an
     * empty group id or a security type of 0 (uninitialised) leaves the stored value alone.
     */
    public static void applyEnrollmentParams(String greenBoxUrl, boolean greenBoxCatalogEnabled, String vidmServerUrl,
            boolean vidmConfigured, String groupId, String userName, int userSecurityType,
            ConfigurationManager configurationManager, ServerInfo serverInfo, String domain, boolean staging) {
        // A URL counts only while its service is on. A null or switched-off URL is stored as ""
        // and clears any earlier value.
        serverInfo.setGbUrl(greenBoxCatalogEnabled && greenBoxUrl != null ? greenBoxUrl : "");
        serverInfo.vidmUrl = vidmConfigured && vidmServerUrl != null ? vidmServerUrl : "";
        if (groupId != null && groupId.length() > 0) {
            // Null and "" keep the stored group id.
            serverInfo.setGroupId(groupId);
        }
        // The catalog flag is always stored, even when the URL was cleared.
        configurationManager.setGreenBoxCatalogEnabled(greenBoxCatalogEnabled);
        if (userSecurityType != 0) {
            // 0 means uninitialised and keeps the stored security type.
            configurationManager.setUserSecurityType(userSecurityType);
        }
    }
}
