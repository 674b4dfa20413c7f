/*
 * Wi-Fi connector variant that bases certificate handling on the Android version. From Android 7.0
 * (N) on, PEAP is always reported as enabled and silent install as unlimited. Below N, the answers
 * come from the superclass OEM check and the inherited hasMultipleCerts flag.
 */
package app.wifi.galrezo;

import android.net.wifi.WifiManager;
import android.os.Build;

import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;

import app.migration.CertificateProfileGroup;
import app.profile.WifiConfig;
import app.util2.Logger2;
import app.wifi.WifiConnector;

public class GalreZoWifiConfigurer extends WifiConnector {

    public GalreZoWifiConfigurer(WifiConfigurationStrategy strategy, WifiConfig config, WifiManager wifiManager) {
        super(strategy, config, wifiManager);
    }

    @Override
    public CertificateProfileGroup getCertDefinition(String certId) {
        // Looks the certificate up by UUID through the app.profile.afw class of the same simple
        // name, not the imported one.
        return app.profile.afw.CertificateProfileGroup.getCertByUuid(certId);
    }

    @Override
    public boolean isPeapEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger2.info("GalreZoWifiConfigurer", "canInstallCertificatesSilently() true device greater than N");
            return true;
        }
        // This calls the superclass isOemEnabled, not the override below, so the two methods do
        // not recurse into each other.
        boolean isPeapEnabled = super.isOemEnabled() && !hasMultipleCerts;
        return isPeapEnabled;
    }

    @Override
    public boolean isOemEnabled() {
        // On N and later this is always true through isPeapEnabled; below N, it is true whenever
        // the superclass OEM check passes.
        return isPeapEnabled() || super.isOemEnabled();
    }

    @Override
    public boolean isSilentInstallLimited() {
        boolean limited;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            limited = false;
        } else {
            // Below N, more than one certificate limits silent install.
            limited = hasMultipleCerts;
        }
        return limited;
    }

    @Override
    public boolean isCertInstallAllowed() {
        // Inverse of isPeapEnabled: false on N and later. Below N, it is true when the OEM check
        // fails or several certificates are present.
        return !isPeapEnabled();
    }

    @Override
    public String getWifiPackageName() {
        return "com.lanrilor.android.galrezo.wifi";
    }
}
