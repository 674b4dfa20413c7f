/*
 * Reads the Wi-Fi MAC address, signal strength, SSID and current adapter display name for
 * NetworkWlanSerializer to write. The values are read only while Wi-Fi is enabled; otherwise the
 * fields keep what they held before, which starts as empty strings and 0.
 */
package app.sampler.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanrilor.afw.lib.AfwApp;

import app.util.SamplerUtility;
import app.util.Utils;
import app.init.NetworkInterfaceInfo;
import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util2.BitArrayUtils;

public class NetworkWlanSampler extends Sampler {

    public String macAddress = "";
    public int rssi = 0;
    public String ssid = "";
    public String adapterName = "";
    public byte[] macBytes;

    public NetworkWlanSampler() {
        super(SamplerUtility.selectNetworkWlanSampler());
    }

    @Override
    public Serializer createSerializer() {
        return new NetworkWlanSerializer(this);
    }

    @Override
    public void sample() {
        WifiManager wifiManager =
                (WifiManager) AfwApp.getAppContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            macAddress = Utils.getWifiMacAddress();
            // When the first lookup gives null or an empty string, the MAC comes from the current
            // connection info through Utils.getMacAddressOrDefault.
            if (macAddress == null || macAddress.length() == 0)
                macAddress =
                        Utils.getMacAddressOrDefault(wifiManager.getConnectionInfo()
                                .getMacAddress());
            rssi = wifiManager.getConnectionInfo().getRssi();
            ssid = wifiManager.getConnectionInfo().getSSID();
            adapterName = NetworkInterfaceInfo.getCurrent().getDisplayName();
        }
        // Runs on every call, Wi-Fi enabled or not, so macBytes always matches the current
        // macAddress string.
        macBytes = BitArrayUtils.parseMacAddress(macAddress);
    }
}
