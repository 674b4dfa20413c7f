/*
 * Inspects device networking through ConnectivityManager, WifiManager and
 * java.net.NetworkInterface. It classifies the connection as a type code (1 Wi-Fi, 2 mobile, 3
 * roaming, 4 none) and resolves the device's current IP address. getCurrentIpAddress filters
 * active non-loopback interfaces, then prefers the one whose IPv4 address matches Wi-Fi's.
 * notifyNetworkChange compares the current type with the stored lastNetworkType and calls the
 * registered listeners. Listeners, the last type and the test-build connection flag are shared
 * static state.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.debug.AppDebugFlags;
import app.init.NetworkInterfaceInfo;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NetworkUtility {

    /**
     * Read under the NetworkUtility class lock in notifyNetworkChange.
     */
    public static Set<NetworkChangeListener> networkListeners = new HashSet<>();
    /**
     * Returned by isNetworkConnected in test builds instead of querying the system.
     */
    public static boolean alwaysConnected = true;
    /**
     * 0 is the initial state before any notification; afterwards it holds a code from
     * getNetworkType.
     */
    public static int lastNetworkType = 0;

    public interface NetworkChangeListener {
        @MainThread
        void onConnectivityChanged(boolean connected);

        @MainThread
        void onNetworkTypeChanged(int networkType);
    }

    public static String getCurrentIpAddress(Context context) {
        List<NetworkInterfaceInfo> activeNetworkInterfacesInfo = new ArrayList<>();
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Interfaces that are down or carry a loopback address are already excluded here.
        List<NetworkInterface> activeNetworkInterfaces = getActiveNetworkInterfaces();

        if (activeNetworkInterfaces.isEmpty()) {
            Logger2.verbose("No network interfaces are active - refraining from formulating network sample");
            return null;
        }

        List<InetAddress> activeIpAddresses = null;
        String activeIpAddress = null;
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            Logger2.verbose("No network interfaces are active - refraining from formulating network sample");
            return null;
        }
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_WIFI: {
                NetworkInterface activeWifiInterface =
                        getActiveWifiInterface(context, activeNetworkInterfaces);
                Logger2.info("NetworkUtility", "getCurrentIpAddress() networktype Wifi");
                if (activeWifiInterface == null) {
                    Logger2.info("NetworkUtility", "getCurrentIpAddress() getting from getSuitableActiveNetworkInterface()");
                    // The fallback picks the first interface with an IPv4 address, or else the
                    // first active interface, which exists because the list was checked non-empty.
                    activeWifiInterface = getSuitableActiveNetworkInterface(activeNetworkInterfaces);
                }
                // The entry is tagged TYPE_WIMAX for both Wi-Fi and WiMAX.
                activeNetworkInterfacesInfo.add(new NetworkInterfaceInfo(activeWifiInterface, ConnectivityManager.TYPE_WIMAX));
            }
            break;
        }

        for (NetworkInterfaceInfo interfaceInfo : activeNetworkInterfacesInfo) {
            if (interfaceInfo.getNetworkInterface() != null) {
                activeIpAddresses = Collections.list(interfaceInfo.getNetworkInterface().getInetAddresses());
            }

            InetAddress ipAddress = null;
            if (activeNetworkInterfacesInfo.size() > 0) {
                ipAddress = pickIpv4Address(activeIpAddresses);
            }

            activeIpAddress = ipAddress != null ? ipAddress.getHostAddress() : null;
        }

        return activeIpAddress == null ? "0.0.0.0" : activeIpAddress;
    }

    public static InetAddress pickIpv4Address(List<InetAddress> inetAddressList) {
        if (inetAddressList == null || inetAddressList.isEmpty()) {
            return null;
        }

        //always use Ipv4 if one is available
        for (InetAddress inetAddress : inetAddressList) {
            if (inetAddress instanceof Inet4Address) {
                return inetAddress;
            }
        }

        // No IPv4 address exists, so the first address, typically IPv6, is used.
        return inetAddressList.get(0);
    }

    public static NetworkInterface getActiveWifiInterface(Context context, List<NetworkInterface> activeNetworkInterfaces) {
        byte[] wifiAddr = getWifiIpAddress(context);
        if (wifiAddr == null) {
            Logger2.info("NetworkUtility", "getActiveWifiNetworkInterfaceWithAddress() couldn't fetch Wifi IP address.");
            return null;
        }
        List<InetAddress> activeIpAddresses;
        for (NetworkInterface ni : activeNetworkInterfaces) {
            activeIpAddresses = Collections.list(ni.getInetAddresses());
            if (activeIpAddresses == null || activeIpAddresses.size() == 0) {
                continue;
            }
            for (InetAddress address : activeIpAddresses) {
                Logger2.info("NetworkUtility", "getActiveWifiNetworkInterfaceWithAddress() ");
                // Only IPv4 addresses are compared, byte by byte, against the four bytes from
                // getWifiIpAddress.
                if (address instanceof Inet4Address && Arrays.equals(address.getAddress(), wifiAddr)) {
                    Logger2.info("NetworkUtility", "getActiveWifiNetworkInterfaceWithAddress() Match with wifi address");
                    return ni;
                }
            }
        }
        return null;
    }

    public static NetworkInterface getSuitableActiveNetworkInterface(List<NetworkInterface> activeNetworkInterfaces) {
        for (NetworkInterface ni : activeNetworkInterfaces) {
            List<InetAddress> activeIpAddresses = Collections.list(ni.getInetAddresses());

            if (activeIpAddresses.size() == 0)
                continue;

            for (InetAddress activeIpAddress : activeIpAddresses) {
                if (activeIpAddress instanceof Inet4Address) {
                    return ni;
                }
            }
        }
        return activeNetworkInterfaces.get(0);
    }

    @Nullable
    public static byte[] getWifiIpAddress(Context context) {
        try {
            Logger2.info("NetworkUtility", "getWifiIpAddress() ");
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // 0 means Wi-Fi has no assigned address.
            if (ipAddress == 0) {
                Logger2.info("NetworkUtility", "getWifiIpAddress() wifi ip address is 0, so returning null ");
                return null;
            }

            if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
                Logger2.info("NetworkUtility", "getWifiIpAddress() converting ENDIAN");
                ipAddress = Integer.reverseBytes(ipAddress);
            }

            // For 0xC0A80105 toByteArray yields {192, 168, 1, 5}, matching
            // Inet4Address.getAddress() order.
            return BigInteger.valueOf(ipAddress).toByteArray();
        } catch (Exception ex) {
            // Any failure, such as a missing service or connection info, is logged and treated as
            // no address.
            Logger2.error("NetworkUtility", "getWifiIpAddress() Failed ", ex);
            return null;
        }
    }

    public static List<NetworkInterface> getActiveNetworkInterfaces() {
        Logger2.traceEntry("NetworkUtility.getActiveNetworkInterfaces");
        List<NetworkInterface> activeNetworkInterfaces = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                // One loopback address is enough to exclude an interface; the interface must also
                // be up.
                if (!isLoopbackInterface(nif) && nif.isUp()) {
                    activeNetworkInterfaces.add(nif);
                }
            }
        } catch (Exception ex) {
            // An exception ends enumeration, and the interfaces collected so far are still
            // returned.
            Logger2.error("Exception while collecting active networks", ex);
        } finally {
            Logger2.traceExit("NetworkUtility.getActiveNetworkInterfaces");
        }
        return activeNetworkInterfaces;
    }

    public static boolean isLoopbackInterface(NetworkInterface nif) {
        Enumeration<InetAddress> ipaddresses = nif.getInetAddresses();
        while (ipaddresses.hasMoreElements()) {
            if (ipaddresses.nextElement().isLoopbackAddress()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (AppDebugFlags.getTestBuild()) {
            // Return the fixed connected status instead of querying the system.
            return alwaysConnected;
        } else {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts as disconnected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }

    /**
     * Reports any network changes to listeners
     */
    public static void notifyNetworkChange(Context context) {
        Set<NetworkChangeListener> listeners;
        // Copying under the class lock lets listeners register or leave while the callbacks run
        // outside it.
        synchronized (NetworkUtility.class) {
            // Copy the listeners so they are notified outside the lock.
            listeners = new HashSet<>(networkListeners);
        }

        int currentNetworkType = getNetworkType(context);
        if (lastNetworkType != currentNetworkType) {
            // Connectivity callbacks fire only on entering or leaving state 4, or on the first
            // report from 0; e.g. 4→1 sends connected=true, 1→4 sends false, and 1→2 sends only
            // the type callback.
            if (lastNetworkType == 4 /* coming online indicator */
                    || lastNetworkType == 0 /* initial state */
                    || currentNetworkType == 4 /* going offline indicator */) {
                for (NetworkChangeListener listener : listeners) {
                    listener.onConnectivityChanged(currentNetworkType != 4);
                }
            }

            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkTypeChanged(currentNetworkType);
            }
            // Updated after the callbacks, so an unchanged type on the next call notifies no one.
            lastNetworkType = currentNetworkType;
        }
    }

    /**
     * Returns 1 for Wi-Fi, 2 for mobile without roaming, 3 for roaming
     * and 4 for no network.
     */
    public static int getNetworkType(Context context) {
        int resultCode;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Wi-Fi is checked first, so it wins when Wi-Fi and mobile are both connected.
        if (wifi != null && wifi.isConnected()) {
            resultCode = 1;
        } else if (mobile != null && mobile.isConnected()) {
            // Roaming is read from the active network, not the mobile info; a null active network
            // counts as not roaming.
            if (activeNetwork != null && activeNetwork.isRoaming()) {
                resultCode = 3;
            } else {
                resultCode = 2;
            }
        } else {
            resultCode = 4;
        }

        Logger2.info("NetworkUtility" + resultCode);
        return resultCode;
    }

}
