/*
 * Base class for enterprise strategies. checkConfiguration tries the OEM install when the
 * connector says a certificate is required, and otherwise hands the work to the subclass's
 * applyNetwork. The network id it returns goes to WifiConnector.configureNetwork, where -1 skips
 * connecting.
 */
package app.wifi.strategy;

import android.net.wifi.WifiManager;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;

import app.wifi.policy.WifiConfigurer;
import app.wifi.WifiConnector;
import app.profile.WifiConfig;
import app.util.WifiUtility;
import app.util2.Logger2;

/**
 *  Abstract base strategy for enterprise networks. Subclasses apply the network
 *  when it is not configured via the OEM.
 */
public abstract class EnterpriseConfigurationStrategy implements WifiConfigurationStrategy {
    static final String TAG = "EnterpriseConfigurationStrategy";

    @Override
    public int checkConfiguration(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        Logger2.verbose(TAG, "configureNetwork() called.");

        // requiresCertificate is false on the base WifiConnector, so such connectors always use
        // applyNetwork; a failed OEM install also falls back to it.
        if (connector.requiresCertificate() && configureViaOem(config)) {
            return WifiUtility.findNetworkIdBySsid(wifiManager, config.ssid);
        } else {
            return applyNetwork(connector, config, wifiManager);
        }
    }

    /**
     * Helper method which handles the installing the Wi-Fi configuration and settings via the OEM.
     */
    @VisibleForTesting
    public boolean configureViaOem(WifiConfig config) {
        Logger2.verbose(TAG, "configureWifiNetworkViaOEM() called.");

        if (config == null) {
            return false;
        }
        WifiConfigurer wifiConfigurator = AfwApp.getAppContext().getClient().getWifiConfigurer();

        Logger2.info(TAG, "configureWifiNetworkViaOEM() delegating to method installEAPNetwork().");
        // No certificate anchors are passed; only the config goes to the OEM.
        boolean ret = wifiConfigurator.installEapNetwork(null, null, config);
        Logger2.verbose(TAG, "em.installEAPNetwork() returned : " + ret);
        return ret;
    }

    /**
     * Its return value is used as the network id, and -1 makes configureNetwork skip connecting.
     */
    public abstract int applyNetwork(WifiConnector connector, WifiConfig config, WifiManager wifiManager);
}
