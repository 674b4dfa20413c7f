/*
 * Builds WifiConnector objects. createStrategy maps the config's encryption string to a strategy,
 * and the app client's WifiConfigurer creates the connector from that strategy, the config and the
 * WifiManager. The default variants ask it for a connector with all three arguments null. The
 * overloads without a context fill in the application context and the ConfigurationManager
 * singleton before delegating.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;

import app.config.ConfigurationManager;
import app.wifi.strategy.EapConfigurationStrategy;
import app.wifi.strategy.EapTlsWifiStrategy;
import app.wifi.strategy.OpenWifiStrategy;
import app.wifi.strategy.WepWifiStrategy;
import app.wifi.strategy.WpaPskWifiStrategy;
import app.profile.WifiConfig;
import app.util2.Logger2;

public class WifiConnectorFactory {

    public static WifiConnector createConnector(WifiConfig wifiConfig, WifiManager wifiController) {
        Context context = AfwApp.getAppContext();
        ConfigurationManager manager = ConfigurationManager.getInstance();
        return createConnectorWithContext(context, wifiConfig, wifiController, manager);
    }


    public static WifiConnector createConnectorWithContext(Context context, WifiConfig wifiConfig,
                                                           WifiManager wifiController, ConfigurationManager manager)
    {
        WifiConfigurationStrategy strategy = createStrategy(wifiConfig);
        // A null strategy, from a null or unsupported config, is passed on unchanged.
        return AfwApp.getAppContext().getClient().getWifiConfigurer().newConnector(strategy, wifiConfig, wifiController);
    }

    public static WifiConnector createDefaultConnector(){
        Context context = AfwApp.getAppContext();
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        return createDefaultConnectorWithContext(context,configurationManager);
    }

    public static WifiConnector createDefaultConnectorWithContext(Context context, ConfigurationManager configurationManager){
        return AfwApp.getAppContext().getClient().getWifiConfigurer().newConnector(null, null, null);
    }


    /**
     * Matching is exact and case-sensitive, so values like eap or wpa2 reach the error branch; a
     * null config returns null without logging.
     */
    public static WifiConfigurationStrategy createStrategy(WifiConfig wifiConfig) {
        if (wifiConfig != null) {
            // Checked before the plain EAP case, so products whose name contains glass_2 get
            // EapTlsWifiStrategy instead of EapConfigurationStrategy.
            if (Build.PRODUCT.contains("glass_2") && "EAP".equals(wifiConfig.encryption)) {
                return new EapTlsWifiStrategy();
            } else if ("EAP".equals(wifiConfig.encryption)) {
                return new EapConfigurationStrategy();
            } else if ("WEP".equals(wifiConfig.encryption)) {
                return new WepWifiStrategy();
            } else if ("None".equals(wifiConfig.encryption) || "Any".equals(wifiConfig.encryption)) {
                return new OpenWifiStrategy();
            } else if ("WPA".equals(wifiConfig.encryption) || "WPA2".equals(wifiConfig.encryption)) {
                return new WpaPskWifiStrategy();
            } else {
                Logger2.error("Unable to configure network with unsupported Encryption scheme: " + wifiConfig.encryption);
            }
        }
        return null;
    }
}
