package d.a.i.net;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Determines the {@link Proxy} object to use for an HTTP request.
 */
public class ProxyDeterminer {

    /**
     * Cached system proxy.
     */
    public static Proxy cachedProxy;

    /**
     * If {@code true}, use the system proxy (if there is one), otherwise returns null.
     */
    public static boolean proxyEnabled;

    /**
     * If {@code true}, no proxy is ever selected.
     */
    public static boolean proxyDisabled;

    /**
     * Compute the proxy to use.
     *
     * @param defaultProxy the default proxy that should be used if system settings indicate one should be.
     * @return a {@link Proxy} to use, or null if there is no proxy, or the given defaultProxy should
     * be used.
     */
    public static Proxy selectProxy(Proxy defaultProxy){
        // proxyDisabled takes precedence over proxyEnabled.
        if (proxyDisabled) {
            return null;
        }

        if (!proxyEnabled) {
            return null;
        } else if (cachedProxy == null) {
            if (defaultProxy == null) {
                return null;
            }
            // The caller offered a proxy but no system proxy is cached, so NO_PROXY forces a
            // direct connection.
            return Proxy.NO_PROXY;
        } else {
            // When the cached proxy has the same address as the default, null tells the caller to
            // keep its default.
            if (defaultProxy != null && defaultProxy.address().equals(cachedProxy.address())) {
                return null;
            }
            else
            {
                return cachedProxy;
            }
        }
    }

    public static Proxy readSystemProxy() {
        String system_host = System.getProperty("http.proxyHost");
        if (system_host == null) {
            return null;
        }

        String system_port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(system_port)) {
            return null;
        }

        try {
            int port = Integer.parseInt(system_port);
            // Only ports 1 through 65535 are accepted.
            if (port <= 0 || port > 0xffff) {
                return null;
            }

            // The address is left unresolved, so no DNS lookup happens here.
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(system_host, port));
        } catch (NumberFormatException e) {
            Log.e("ProxyDeterminer", "Error reading system proxy: " + e.getMessage());
            return null;
        }
    }
}
