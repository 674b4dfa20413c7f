package app.wifi.strategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;

import app.profile.WifiConfig;
import app.util.WifiUtility;
import app.util2.Logger2;
import app.wifi.WifiConnector;

/**
 * Configuration strategy for WPA and WPA2 personal networks (pre-shared key).
 */
public class WpaPskWifiStrategy implements WifiConfigurationStrategy {

    @Override
    public int checkConfiguration(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        WifiConfiguration wc = connector.buildWifiConfiguration(config);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wc.preSharedKey = WifiUtility.quoteWifiString(config.password);
        WifiUtility.configureWifiProxy(wc, config);
        return wifiManager.addNetwork(wc);
    }

    @Override
    public PrecheckStatus precheck(WifiConnector connector, WifiConfig config, WifiManager wifiManager, String uuidConfig) {
        return precheckWithRetry(connector, config, wifiManager, uuidConfig, false);
    }

    /** A pre-shared key network can't be set up without its key. */
    @Override
    public PrecheckStatus precheckWithRetry(WifiConnector connector, WifiConfig config, WifiManager wifiManager,
                                            String uuidConfig, boolean shouldEnforceOnStart) {
        if (TextUtils.isEmpty(config.password)) {
            Logger2.error("WpaPskWifiStrategy", "no pre-shared key for " + config.ssid);
            return PrecheckStatus.FAILURE;
        }
        return PrecheckStatus.SUCCESS;
    }
}
