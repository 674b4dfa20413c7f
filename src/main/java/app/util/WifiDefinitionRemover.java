/*
 * Deletes saved Wi-Fi networks by id, even while Wi-Fi is off. When the radio is disabled or
 * disabling, requestRemoval queues the id in the single shared RemovalReceiver, registers it for
 * scan-result and supplicant broadcasts, switches Wi-Fi on and starts a scan. The first qualifying
 * broadcast makes removeWifiConfig delete every queued id, unregister and clear the receiver, and
 * switch Wi-Fi back off. In any other state the network is removed at once and the configuration
 * saved.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class WifiDefinitionRemover {

    /**
     * Shared between requestRemoval, which creates it or adds to it, and
     * unregisterRemovalReceiver, which sets it back to null; it holds every id still waiting for
     * removal.
     */
    public static RemovalReceiver removalReceiver;

    public static void removeWifiConfigs(final List<Integer> networkIds) {

        removeWifiConfig(networkIds);

    }


    /**
     * Collects network ids and removes all of them on the first scan-results or supplicant
     * connected broadcast it receives.
     */
    public static class RemovalReceiver extends BroadcastReceiver {
        /**
         * Ids queued for this receiver; each later requestRemoval call appends here instead of
         * making a new receiver.
         */
        public List<Integer> networkIds = new ArrayList<>();

        public RemovalReceiver(int networkId) {
            networkIds.add(networkId);
        }

        public void addNetworkId(int newId) {
            this.networkIds.add(newId);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A supplicant change that reports a disconnect is ignored, so only scan results or a
            // connected supplicant trigger the removal.
            if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction())
                    && !intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
                return;
            }

            Logger2.verbose("WifiDefinitionRemover", " WifiRemoverBroadcastReceiver called to remove network ");
            WifiDefinitionRemover.removeWifiConfigs(networkIds);

        }
    };


    /**
     *  Removes the configuration correspondings to the network ID given.
     * @param networkId
     */
    public static void removeWifiDefinition(int networkId) {

        WifiManager wifiManager = (WifiManager) AfwApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager!=null && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING)) {

            Logger2.info("WifiDefinitionRemover", String.format("removeWifiDefinition for network, current state %s, network id %d", wifiManager.getWifiState(), networkId));

            requestRemoval(wifiManager, networkId);

        }
        else {

            // saveConfiguration runs only after a successful removal; a failed removal is just
            // logged.
            if (wifiManager.removeNetwork(networkId)) {
                wifiManager.saveConfiguration();
            }
            else {
                Logger2.error("Failed to removed network id : " + networkId);
            }

        }


    }

    /*
     * Enables Wi-Fi and defers the removal of the network until a scan
     * result or supplicant connection broadcast is received.
     */
    public synchronized static void requestRemoval(WifiManager wifiManager, int networkId) {
        if (wifiManager == null) {
            return;
        }

        Logger2.info("WifiDefinitionRemover", String.format("requestRemoval for network, id %d", networkId));

        IntentFilter filter = new IntentFilter (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

        // Repeated requests before a broadcast share one receiver, so a single broadcast removes
        // all their ids.
        if (removalReceiver == null)
            removalReceiver = new RemovalReceiver(networkId);
        else
            removalReceiver.addNetworkId(networkId);

        AfwApp.getAppContext().registerReceiver(removalReceiver, filter);
        wifiManager.setWifiEnabled(true);
        wifiManager.startScan();
    }

    public synchronized static void removeWifiConfig(final List<Integer> networkIds) {

        WifiManager wifiManager = (WifiManager) AfwApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // Ids that fail to remove are skipped without logging; the configuration is saved after
        // each success.
        for (int i : networkIds) {
            if (wifiManager.removeNetwork(i)) {
                Logger2.info("WifiDefinitionRemover", "Wifi network removed, network id " + i);
                wifiManager.saveConfiguration();
            }
        }
        unregisterRemovalReceiver();
        wifiManager.setWifiEnabled(false);

        Logger2.info("WifiDefinitionRemover", "removeWifiConfig ends::");
    }


    public static void unregisterRemovalReceiver() {
        try {
            AfwApp.getAppContext().unregisterReceiver( removalReceiver );
            // Reached only when unregistering succeeds; if it throws, the exception is logged and
            // the field keeps its receiver.
            removalReceiver = null;
        }
        catch (Exception e) {
            Logger2.error("Error while unregistering mWifiStateChangedReceiver", e);
        }

    }

}
