package app.wifi.strategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.agent.utility.WEPKeyType;

import app.profile.WifiConfig;
import app.util.WifiUtility;
import app.util2.Logger2;
import app.wifi.WifiConnector;

/**
 * Configuration strategy for WEP networks: an ASCII key stays quoted, a hex key is given bare.
 */
public class WepWifiStrategy implements WifiConfigurationStrategy {

    @Override
    public int checkConfiguration(WifiConnector connector, WifiConfig config, WifiManager wifiManager) {
        WifiConfiguration wc = connector.buildWifiConfiguration(config);
        String quotedKey = WifiUtility.quoteWifiString(config.password);
        WEPKeyType keyType = WifiUtility.parseWepKeyType(quotedKey);
        wc.wepKeys[0] = WifiUtility.unquoteWepKey(quotedKey, keyType);
        wc.wepTxKeyIndex = 0;
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        WifiUtility.configureWifiProxy(wc, config);
        return wifiManager.addNetwork(wc);
    }

    @Override
    public PrecheckStatus precheck(WifiConnector connector, WifiConfig config, WifiManager wifiManager, String uuidConfig) {
        return precheckWithRetry(connector, config, wifiManager, uuidConfig, false);
    }

    /** A WEP network can't be set up without its key. */
    @Override
    public PrecheckStatus precheckWithRetry(WifiConnector connector, WifiConfig config, WifiManager wifiManager,
                                            String uuidConfig, boolean shouldEnforceOnStart) {
        if (TextUtils.isEmpty(config.password)) {
            Logger2.error("WepWifiStrategy", "no WEP key for " + config.ssid);
            return PrecheckStatus.FAILURE;
        }
        return PrecheckStatus.SUCCESS;
    }
}
