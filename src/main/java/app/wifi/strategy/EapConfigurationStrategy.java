/*
 * Handles EAP enterprise networks in two steps. precheckWithRetry uses the EAP type, the
 * certificate UUIDs and the connector's capability flags. It then returns a waiting or suspended
 * status after prompting for a password or certificate install, installs certificates through the
 * WifiConfigurer, or lets configuration go ahead. checkConfiguration either installs a hidden
 * network through the OEM API and looks up its id by SSID, or builds a WifiConfiguration with
 * enterprise security and proxy settings and adds it through WifiManager. Notification and OEM
 * calls go through the app client reached via AfwApp.
 */
package app.wifi.strategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.agent.notification.NotificationType;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorEnum;

import app.wifi.policy.WifiConfigurer;
import app.wifi.WifiConnector;
import app.profile.WifiConfig;
import app.migration.CertificateProfileGroup;
import app.util.WifiUtility;
import app.util2.Logger2;

/**
 * Configuration strategy for EAP Enterprise Security Networks.
 */
public class EapConfigurationStrategy implements WifiConfigurationStrategy {
    private static final String TAG = "EAPConfigurationStrategy";

    public static void postNotification(String title, String message) {
        AfwApp.getAppContext().getClient().getNotificationHandler().showMessageDialog(title, message);
    }

    @Override
    public int checkConfiguration(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        // The OEM route is tried only when the connector reports a hidden network; if the OEM
        // install fails, the framework route below runs.
        if (connector.isHiddenNetwork() && installEapNetworkViaOem(connector, config)) {
            return WifiUtility.findNetworkIdBySsid(wifiManager, config.ssid);
        }

        WifiConfiguration wc = connector.buildWifiConfiguration(config);
        /* configure enterprise security */
        WifiUtility.configureEnterpriseSecurity(connector, wc, config);
        WifiUtility.configureWifiProxy(wc, config);

        // addNetwork returns -1 on failure, and WifiConnector.configureNetwork then skips
        // connecting.
        return wifiManager.addNetwork(wc);
    }

    @Override
    public WifiConfigurationStrategy.PrecheckStatus precheck(WifiConnector connector, WifiConfig config, WifiManager wifiManager, String dialogText) {
        // The plain precheck never forces framework configuration.
        return precheckWithRetry(connector, config, wifiManager, dialogText, false);
    }

    @Override
    public WifiConfigurationStrategy.PrecheckStatus precheckWithRetry(WifiConnector connector, WifiConfig config, WifiManager wifiManager, String dialogText, boolean forceFrameworkConfig) {
        WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();

        // PEAP without a usable password stops before any certificate handling and prompts the
        // user with dialogText.
        if ("PEAP".equalsIgnoreCase(config.enterpriseEap)) {
            if (config.enterprisePassword == null || "".equals(config.enterprisePassword.trim())) {
                Logger2.verbose(TAG, "Peap : Wifi password is empty. Queueing notification for user to enter password");
                postNotification("Wifi Configuration Password", dialogText);
                return PrecheckStatus.FAILURE_USER_ACTION_WAIT;
            }
        }

        // forceFrameworkConfig skips all certificate handling and falls through to SUCCESS; so
        // does a config with neither certificate UUID.
        if (!forceFrameworkConfig && (!TextUtils.isEmpty(config.certificateUuid) || !TextUtils.isEmpty(config.caCertificateUuid))) {

            // On this path notifications are cleared, not posted.
            if(!connector.isOemEnabled()) {
                Logger2.verbose(TAG, "Credential Store is locked. Queueing notification for user to enter password and unlock credstore.");
                clearNotifications();
                return WifiConfigurationStrategy.PrecheckStatus.FAILURE_SUSPENDED;
            }

            // Either condition leads into the OEM install flow; otherwise the framework API
            // handles the certificates and SUCCESS is returned.
            if(connector.isSilentInstallLimited() || wifiConfigurer.isOemCertInstallAvailable())
            {
                // getCertDefinition returns null for an empty UUID, so an anchor may wrap a null
                // definition; hasCertificate then decides by the anchor's name.
                CertificateDefinitionAnchorApp caCertAnchor = new CertificateDefinitionAnchorApp(connector.getCertDefinition(config.caCertificateUuid));
                CertificateDefinitionAnchorApp clientCertAnchor = new CertificateDefinitionAnchorApp(connector.getCertDefinition(config.certificateUuid));
                String certUrl = buildCertificateName(config);

                if(connector.isPeapEnabled()) {

                    // A certificate that is absent or not allowed keeps installSuccess, so only
                    // attempted installs can fail.
                    Enum caInstall = LanriLorEnum.InstallStatus.installSuccess;
                    Enum clientInstall = LanriLorEnum.InstallStatus.installSuccess;

                    if (hasCertificate(caCertAnchor) && connector.isCertInstallAllowed()) {
                        caInstall = wifiConfigurer.installCertificate(caCertAnchor);
                        Logger2.verbose(TAG, "CA certificate intall status: " + caInstall.toString());
                    }

                    if (hasCertificate(clientCertAnchor) && connector.isCertInstallAllowed()) {
                        clientInstall = wifiConfigurer.installCertificate(clientCertAnchor);
                        Logger2.verbose(TAG, "Client certificate install status: " + clientInstall.toString());
                    }

                    // Shown whatever the install outcome, before the status checks.
                    AfwApp.getAppContext().getClient().getNotificationHandler().showTypedNotificationMessage(NotificationType.INSTALL_WIFI_CERTIFICATE, certUrl);

                    // Failure is checked before NotDefined, so one failed and one undefined
                    // install gives FAILURE. When neither applies, control falls through to
                    // SUCCESS.
                    if(caInstall == LanriLorEnum.InstallStatus.installFail || clientInstall == LanriLorEnum.InstallStatus.installFail)
                    {
                        Logger2.warn(TAG, "Ca and/or Client Cert installation failed.");
                        return PrecheckStatus.FAILURE;
                    }

                    if(caInstall == LanriLorEnum.InstallStatus.NotDefined || clientInstall == LanriLorEnum.InstallStatus.NotDefined)
                    {
                        Logger2.verbose(TAG, "Certificate Installation procedure is not defined. Queueing notification for user to install certs.");
                        queueUserAction(config.ssid, certUrl);
                        return PrecheckStatus.FAILURE_SUSPENDED;
                    }


                } else {
                    // With isPeapEnabled false, as in the base WifiConnector, certificates are
                    // never installed silently and the user is prompted instead.
                    Logger2.verbose(TAG, "Not able to install certificates silently. Queueing notification for user to install certs.");
                    queueUserAction(config.ssid, certUrl);
                    return WifiConfigurationStrategy.PrecheckStatus.FAILURE_SUSPENDED;
                }
            } else {
                Logger2.verbose(TAG, "not using OEM API to install cert, falling back to framework API to configure wifi with cert");
                return WifiConfigurationStrategy.PrecheckStatus.SUCCESS;
            }

        }

        return WifiConfigurationStrategy.PrecheckStatus.SUCCESS;
    }

    /**
     * Builds the name of the cert as [caCertUuid]//[certUuid]<br/>
     * The first uuid is the uuid of the CA Certificate.<br/>
     * The second uuid is the uuid of the client certificate.<br/>
     * If only one of them is set, the name is //[uuid].
     */
    @NonNull
    public static String buildCertificateName(WifiConfig config) {
        // Empty strings count as unset, and with neither UUID set the name stays empty. For
        // example, CA a1 and client c2 give a1//c2.
        String certName = "";

        if(config.caCertificateUuid != null && !config.caCertificateUuid.isEmpty() && config.certificateUuid != null && !config.certificateUuid.isEmpty()) {
            certName = config.caCertificateUuid.concat("//").concat(config.certificateUuid);
        } else if (config.certificateUuid != null && !config.certificateUuid.isEmpty()) {
            certName = "//".concat(config.certificateUuid);
        }
        else if (config.caCertificateUuid != null && !config.caCertificateUuid.isEmpty()) {
            certName = "//".concat(config.caCertificateUuid);
        }

        return certName;
    }

    public void clearNotifications() {
        AfwApp.getAppContext().getClient().getNotificationHandler().clearNotifications();
    }

    /**
     * Helper method which adds a user action using the client NotificationManager Service.
     */
    public final void queueUserAction(String netName, String certName) {
        AfwApp.getAppContext().getClient().getNotificationHandler().showPromptDialog(netName, certName);
    }

    /**
     * Installs the EAP certificates and network via the OEM installEAPNetwork API.
     */
    public final boolean installEapNetworkViaOem(WifiConnector connector, WifiConfig config) {
        if (config == null) {

            return false;
        }

        // Case-insensitive, so eap also passes here, unlike the exact match in
        // WifiConnectorFactory.
        if (!config.encryption.equalsIgnoreCase("EAP")) {

            return false;
        }

        WifiConfigurer wifiConfigurator = AfwApp.getAppContext().getClient().getWifiConfigurer();

        CertificateProfileGroup bizLibCertDefinition = null;
        CertificateProfileGroup caCertDefinition = null;

        // A null UUID skips the lookup and an empty one gets null from getCertDefinition, so
        // either anchor may wrap a null definition.
        if (config.certificateUuid != null) {
            bizLibCertDefinition = connector.getCertDefinition(config.certificateUuid);
        }

        if (config.caCertificateUuid != null) {
            caCertDefinition = connector.getCertDefinition(config.caCertificateUuid);
        }

        CertificateDefinitionAnchorApp clientCertificate = new CertificateDefinitionAnchorApp(bizLibCertDefinition);
        CertificateDefinitionAnchorApp caCertificate = new CertificateDefinitionAnchorApp(caCertDefinition);


        boolean ret = wifiConfigurator.installEapNetwork(clientCertificate, caCertificate, config);
        Logger2.info("WIFI EAP install return " + ret);

        // The profile is submitted only after the OEM reports success.
        if (ret) {
            WifiUtility.submitWifiProfile(config);
        }
        return ret;
    }

    /**
     * A certificate counts as present only when its name is non-empty.
     */
    public final boolean hasCertificate(CertificateDefinitionAnchorApp certAnchor) {
        return !certAnchor.getName().isEmpty();
    }
}
