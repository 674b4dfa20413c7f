/*
 * Turns on SNI for an SSL socket by calling setHostname on the OpenSSLSocketImpl class found in
 * the socket's class hierarchy, and logs rather than throws when that fails.
 */
package d.a.i.net;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;

import javax.net.ssl.SSLSocket;

public class TlsUtils {
    /**
     * Walks up the socket's class hierarchy to OpenSSLSocketImpl and sets the host name on it by reflection.
     */
    public static void enableSni(final SSLSocket sslSocket) {
        Class<?> socketClass = sslSocket.getClass();
        do {
            // Matched by simple name, ignoring case, so a class of that name from any package
            // qualifies.
            if (socketClass.getSimpleName().equalsIgnoreCase("OpenSSLSocketImpl")) {
                try {
                    // The host name comes from the socket's connected address, so the socket must
                    // already be connected.
                    socketClass.getDeclaredMethod("setHostname", String.class).invoke(sslSocket, sslSocket.getInetAddress().getHostName());
                }
                catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
                    Logger2.info("SniEnablerUtil", "enabling SNI using reflection failed.", ex);
                }
                return;
            }
            socketClass = socketClass.getSuperclass();
        } while (socketClass != null);
        Logger2.error("SniEnablerUtil", "Unable to find " + "OpenSSLSocketImpl" + " to enable SNI");
    }
}
