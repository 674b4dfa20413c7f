/*
 * Picks at most one active network interface per sampling pass and records it, with a numeric
 * adapter type code, in the adapters list that NetworkAdapterSerializer turns into records.
 * sample() branches on the active network type from ConnectivityManager. For Wi-Fi or WiMAX it
 * records the Wi-Fi interface, falling back to the first interface with an IPv4 address. For
 * mobile types it records an IPv4 interface other than the Wi-Fi one. Any other type, or no active
 * network, leaves the list empty.
 */
package app.sampler.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.init.NetworkInterfaceInfo;
import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util2.Logger2;
import app.util2.NetworkUtility;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * An valvazo sampler for network adapter. It keeps a record of the
 * active network interfaces and their information.
 */
public class NetworkAdapterSampler extends Sampler {
    /**
     * Cleared and refilled under its own lock in sample(), so it holds zero or one entry after
     * each pass.
     */
    public final List<NetworkInterfaceInfo> adapters;

    public NetworkAdapterSampler() {
        super(SamplerType.NETWORK_ADAPTER);
        adapters = new ArrayList<>();
    }

    @Override
    public Serializer createSerializer() {
        return new NetworkAdapterSerializer(this);
    }

    @VisibleForTesting
    @Nullable
    public NetworkInterface findIpv4Interface(List<NetworkInterface> netInterfaces) {
        // Scans in list order and returns the first interface whose name does not contain "dummy"
        // and that has at least one Inet4Address; interfaces with a null or empty address
        // enumeration are skipped, and null means none qualified.
        for (NetworkInterface ni : netInterfaces) {
            String deviceName = ni.getName();
            if (deviceName.contains("dummy")) {
                Logger2.verbose("NetworkAdapterSampler", "skipping " + deviceName + " interface...");
                continue;
            }
            Enumeration<InetAddress> addressEnum = ni.getInetAddresses();
            if (addressEnum == null) {
                continue;
            }
            List<InetAddress> addresses = Collections.list(addressEnum);
            if (addresses.isEmpty()) {
                continue;
            }
            for (InetAddress add : addresses) {
                if (add instanceof Inet4Address)
                    return ni;
            }
        }
        return null;
    }

    @Override
    public void sample() {
        synchronized (adapters) {
            adapters.clear();
            Context context = AfwApp.getAppContext();
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final List<NetworkInterface> activeNetworkInterface = NetworkUtility.getActiveNetworkInterfaces();//using ni to get InetAdress which we care about
            if (activeNetworkInterface.isEmpty()) {
                Logger2.verbose("NetworkAdapterSampler", "No network interfaces are active - refraining from formulating network sample");
                return;
            }

            NetworkInfo network = conMgr.getActiveNetworkInfo();
            if (network == null) {
                return;
            }
            int networkType = network.getType();
            NetworkInterface inf = NetworkUtility.getActiveWifiInterface(context, activeNetworkInterface);
            // Computed before the branch so the Wi-Fi case can fall back to it when no Wi-Fi
            // interface is found.
            NetworkInterface netInterface = findIpv4Interface(activeNetworkInterface);

            if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_WIMAX) {//Handle wifi
                Logger2.info("NetworkAdapterSampler", "sampleData() network type wi-fi");
                if (inf == null) {
                    Logger2.info("NetworkAdapterSampler", "sampleData() network type with getSuitableActiveNetworkInterface");
                    inf = netInterface;
                }
                if (inf != null) {
                    adapters.add(new NetworkInterfaceInfo(inf, 6)); // adapter type code sent for Wi-Fi
                } else {
                    Logger2.verbose("NetworkAdapterSampler", "No network interfaces are found  for wifi - refraining from formulating network sample");
                }
                // The Wi-Fi branch returns even when nothing was added, so the mobile logic below
                // never runs for a Wi-Fi network.
                return;
            }
            if (inf != null) {
                Logger2.info("NetworkAdapterSampler", "sampleData() removing wifi network interface from activenetworkInterface");
                // Removing the Wi-Fi interface and searching again keeps a mobile record from
                // naming the Wi-Fi adapter when both have IPv4 addresses.
                activeNetworkInterface.remove(inf);
                netInterface = findIpv4Interface(activeNetworkInterface);
            }
            // The emptiness check uses the list after removal, and netInterface is chosen from
            // that same list.
            if (!activeNetworkInterface.isEmpty() && isMobileType(networkType) && netInterface != null) {
                Logger2.info("NetworkAdapterSampler", "sampleData() mobile data sampling ");
                adapters.add(new NetworkInterfaceInfo(netInterface, 23)); // adapter type code sent for mobile data
            }
        }
    }

    /**
     * Returns the first IPv4 address, else the first address of any kind; the list must not be
     * empty, as primaryAddressBytes ensures, because get(0) throws on an empty list.
     */
    public InetAddress pickPreferredAddress(List<InetAddress> adds) {
        for (InetAddress add : adds) {
            if (add instanceof Inet4Address)
                return add;
        }
        return adds.get(0);
    }

    /**
     * True only for the five mobile ConnectivityManager types; this is the only way sample() adds
     * a non-Wi-Fi adapter.
     */
    public final boolean isMobileType(int networkType) {
        return (networkType == ConnectivityManager.TYPE_MOBILE) || (networkType == ConnectivityManager.TYPE_MOBILE_DUN) ||
                (networkType == ConnectivityManager.TYPE_MOBILE_HIPRI) || (networkType == ConnectivityManager.TYPE_MOBILE_MMS) ||
                (networkType == ConnectivityManager.TYPE_MOBILE_SUPL);
    }
}
