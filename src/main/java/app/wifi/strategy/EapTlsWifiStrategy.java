package app.wifi.strategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import app.profile.WifiConfig;
import app.util.WifiUtility;
import app.wifi.WifiConnector;

/**
 * EAP strategy for Glass devices, which take the network with its enterprise settings from the
 * framework (or their OEM installer when a certificate is needed) and need no user step first.
 */
public class EapTlsWifiStrategy extends EnterpriseConfigurationStrategy {

    @Override
    public int applyNetwork(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        WifiConfiguration wc = connector.buildWifiConfiguration(config);
        WifiUtility.configureEnterpriseSecurity(connector, wc, config);
        WifiUtility.configureWifiProxy(wc, config);
        return wifiManager.addNetwork(wc);
    }

    @Override
    public PrecheckStatus precheck(WifiConnector connector, WifiConfig config, WifiManager wifiManager, String uuidConfig) {
        return PrecheckStatus.SUCCESS;
    }

    @Override
    public PrecheckStatus precheckWithRetry(WifiConnector connector, WifiConfig config, WifiManager wifiManager,
                                            String uuidConfig, boolean shouldEnforceOnStart) {
        return PrecheckStatus.SUCCESS;
    }
}
