/*
 * Turns a WifiConfig into a saved and optionally active Wi-Fi network. The constructor resolves
 * certificate profiles into names and writes them back into the passed config, so the caller sees
 * the change. configureNetwork then asks the strategy for a network id, enables and saves it
 * through WifiManager, and applies fusion radio settings. Strategies call back into this object
 * for certificate lookups, for building the base WifiConfiguration and for capability flags such
 * as isPeapEnabled and isSilentInstallLimited.
 */
package app.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.db2.ProfileDbAdapter;
import app.wifi.policy.WifiConfigurer;
import app.profile.WifiConfig;
import app.migration.CertificateProfileGroup;
import app.util.Utils;
import app.util.WifiUtility;
import app.util2.Logger2;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.List;

/**
 * Public interface exposed from our codebase which will perform WiFi configuration.
 */
public class WifiConnector {

    public WifiManager wifiManager;
    /* Config data */
    public WifiConfig config;
    /* Strategy pattern used for different types of algorithms */
    public WifiConfigurationStrategy strategy;
    public CertificateDefinitionAnchorApp caCertDefinition;
    public CertificateDefinitionAnchorApp clientCertDefinition;
    /**
     * Set only before Android N, when the client certificate chain holds more than one
     * certificate; isSilentInstallLimited reads it.
     */
    public boolean hasMultipleCerts = false;

    public WifiConnector(WifiConfigurationStrategy strategy, WifiConfig config, WifiManager manager) {

        // With a null config, every field except hasMultipleCerts stays null.
        if (config != null) {
            this.strategy = strategy;
            this.config = config;

            wifiManager = manager;

              /*Extract certificate definitions if defined
              */
            CertificateProfileGroup bizLibCertDefinition = null;

            // A null or whitespace-only UUID counts as no certificate.
            if (this.config.caCertificateUuid != null && !"".equals(this.config.caCertificateUuid.trim())) {
                bizLibCertDefinition = getCertDefinition(this.config.caCertificateUuid);
                caCertDefinition = new CertificateDefinitionAnchorApp(bizLibCertDefinition);
                this.config.enterpriseCaCert = caCertDefinition.getName();
            }

            if (this.config.certificateUuid != null && !"".equals(this.config.certificateUuid.trim())) {
                bizLibCertDefinition = getCertDefinition(this.config.certificateUuid);
                clientCertDefinition = new CertificateDefinitionAnchorApp(bizLibCertDefinition);
                this.config.enterpriseClientCert = clientCertDefinition.getName();
            }

            // Fills in a missing EAP phase 2 value; getDefaultSecurity returns "None" for any EAP
            // type in this class.
            if (this.config.enterprisePhase2 == null || "".equals(this.config.enterprisePhase2.trim())) {
                this.config.enterprisePhase2 = getDefaultSecurity(this.config.enterpriseEap);
            }

            if (this.caCertDefinition != null) {
                this.config.enterpriseCaCert = this.caCertDefinition.getName();

                if (!Utils.isReleaseVersionAtLeast("4.4.2")) {
                    this.config.enterpriseCaCert = "keystore://CACERT_" + this.config.enterpriseCaCert;
                }
            }

            if (this.clientCertDefinition != null) {
                this.config.enterpriseClientCert = this.clientCertDefinition.getName();
                if (!Utils.isReleaseVersionAtLeast("4.4.2")) {
                    this.config.enterpriseClientCert = "keystore://USRCERT_" + this.config.enterpriseClientCert;

                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                /* compute the certificate chain length to determine whether we can install
                 * the cert silently and know whether or not we should ask the user to
                 * continue with installation.
                 */
                if (clientCertDefinition != null) {
                    // On a parse error hasMultipleCerts stays false, so isSilentInstallLimited
                    // reports false.
                    try {
                        int chainLength = clientCertDefinition.getChainLength();
                        hasMultipleCerts = chainLength > 1;

                    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException e) {
                        Logger2.error("Unable to parse certificate definition, claiming to not be able to install silently", e);
                    }
                }
            }
        }
    }

    /**
     * A null or empty UUID returns null without touching the database; otherwise the stored
     * profile is cast to a certificate profile group.
     */
    @Nullable
    public CertificateProfileGroup getCertDefinition(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return (CertificateProfileGroup) ProfileDbAdapter.getInstance().getProfile(uuid);
    }

    /**
     * Returns false for a negative id, when the radio cannot be switched on, or when canEnable
     * fails. Otherwise it returns the result of saving the configuration, combined with the final
     * enableNetwork call when config.makeActive is set.
     */
    public boolean connectNetwork(int netId) {
        boolean res = false,
                radioEnabled = false;
        if (netId >= 0) {
            if (!wifiManager.isWifiEnabled()) {
                res = wifiManager.setWifiEnabled(true);
                if (!res) {
                    Logger2.error("Could not turn WiFi radio on.");
                } else {
                    radioEnabled = true;
                    Logger2.verbose("WiFi radio enabled.");
                }
            } else {
                radioEnabled = true;
            }

            if (radioEnabled) {
                // Reset so the outcome from here on depends on canEnable, saving and enabling, not
                // on switching the radio on.
                res = false;
                if (canEnable(netId)) {
                    res = wifiManager.saveConfiguration();

                    if (config.makeActive) {
                        // On products whose name contains glass_2, EAP networks return true right
                        // after saving, even if saving failed, and are not enabled.
                        if (Build.PRODUCT.contains("glass_2") && "EAP".equals(config.encryption)) {
                            return true;
                        }

                        List<WifiConfiguration> confNets = wifiManager.getConfiguredNetworks();
                        if (confNets != null) {
                            // Every other configured network is enabled without a connection
                            // attempt before the target is enabled with attemptConnect true.
                            for (WifiConfiguration netConf : confNets) {
                                if (netId != netConf.networkId) {
                                    wifiManager.enableNetwork(netConf.networkId, false);
                                }
                            }
                        }

                        // Uses &= so a failed save still gives false even when enabling succeeds.
                        res &= wifiManager.enableNetwork(netId, true);
                    }
                } else {
                    Logger2.error("Could not set enable network.");
                }
            }
        }
        return res;
    }

    public WifiConfigurationStrategy.PrecheckStatus checkPrerequisites(String dialogTitle) {
        return strategy.precheck(this, config, wifiManager, dialogTitle);
    }

    public boolean isOemEnabled() {
        return AfwApp.getAppContext().getClient().getWifiConfigurer().isEnabled();
    }

    /**
     * True only below Android N with a client chain of more than one certificate.
     */
    public boolean isSilentInstallLimited() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N && hasMultipleCerts;
    }

    public WifiConfigurationStrategy.PrecheckStatus checkPrerequisitesSilently(String dialogTitle, boolean useFrameworkInstall) {
        return strategy.precheckWithRetry(this, config, wifiManager, dialogTitle, useFrameworkInstall);
    }

    /**
     * These four methods return fixed values in this class. The strategies branch on them, so with
     * this class the OEM hidden-network path and the OEM certificate-required path are skipped,
     * and silent PEAP certificate install is not attempted.
     */
    public boolean isHiddenNetwork() {
        return false;
    }

    public boolean isPeapEnabled() {
        return false;
    }

    public boolean isCertInstallAllowed() {
        return true;
    }

    public boolean requiresCertificate() {
        return false;
    }

    /**
     * Sets only SSID, the hidden flag and priority; strategies add the security settings. Priority
     * is one above the current highest, so a maximum of 7 gives 8 and the new network ranks above
     * the existing ones.
     */
    public WifiConfiguration buildWifiConfiguration(WifiConfig wifiConfig) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = wifiConfig.ssid;
        wc.hiddenSSID = wifiConfig.ssidHidden;
        wc.priority = WifiUtility.getMaxPriority(wifiManager) + 1;
        return wc;
    }

    public String getWifiPackageName() {
        return "com.lanrilor.android.wifi";
    }

    /**
     * Returns false when there is no strategy. A network id of -1 skips connecting, but
     * installCertificates still runs, and the &= keeps the result false.
     */
    public boolean configureNetwork() {
        boolean result = false;

        if (strategy != null) {
            int netId = strategy.checkConfiguration(this, config, wifiManager);
            if (netId != -1) {
                result = connectNetwork(netId);
            }
            result &= installCertificates();
        }

        return result;
    }

    @VisibleForTesting
    public boolean canEnable(int netId) {
        // From Android O on, this returns true without calling enableNetwork. Earlier versions
        // call it, passing config.disableOthers as the second argument.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || wifiManager.enableNetwork(netId, config.disableOthers);
    }

    /**
     * Only pushes the fusion radio settings to the WifiConfigurer when config.fusionSettings is
     * set; otherwise it reports success.
     */
    public final boolean installCertificates() {
        if (config.fusionSettings) {
            WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
            return wifiConfigurer.applyFusionSettings(config.fusion80211dSet, config.fusion80211dEnable, config.fusionCountryCodeSet, config.fusionCountryCode, config.fusionRfBandSet, config.fusion24RfBandSet, config.fusion24RfBandEnable, config.fusion24RfBandChannel, config.fusion5RfBandSet, config.fusion5RfBandEnable, config.fusion5RfBandChannel);
        }
        return true;
    }

    public String getDefaultSecurity(String eapType) {
        return "None";
    }
}
