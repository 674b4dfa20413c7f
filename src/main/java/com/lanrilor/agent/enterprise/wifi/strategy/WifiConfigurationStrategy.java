/*
 * Contract for Wi-Fi configuration strategies: each call takes the connector, the profile's Wi-Fi
 * config and the platform WifiManager; checkConfiguration returns an int, and both prechecks take
 * a config uuid and return a PrecheckStatus.
 */
package com.lanrilor.agent.enterprise.wifi.strategy;

import android.net.wifi.WifiManager;

import app.wifi.WifiConnector;
import app.profile.WifiConfig;

public interface WifiConfigurationStrategy {

    enum PrecheckStatus {
        SUCCESS, FAILURE, FAILURE_USER_ACTION_WAIT, FAILURE_SUSPENDED
    }

    int checkConfiguration(WifiConnector wifiConnector, WifiConfig wifiConfig, WifiManager wifiManager);

    PrecheckStatus precheck(WifiConnector wifiConnector, WifiConfig wifiConfig, WifiManager wifiManager, String uuidConfig);

    PrecheckStatus precheckWithRetry(WifiConnector wifiConnector, WifiConfig wifiConfig, WifiManager wifiManager, String uuidConfig, boolean shouldEnforceOnStart);
}
