package app.wifi.strategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;

import app.profile.WifiConfig;
import app.util.WifiUtility;
import app.wifi.WifiConnector;

/**
 * Configuration strategy for open networks (no encryption).
 */
public class OpenWifiStrategy implements WifiConfigurationStrategy {

    @Override
    public int checkConfiguration(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        WifiConfiguration wc = connector.buildWifiConfiguration(config);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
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
