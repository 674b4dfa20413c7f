/*
 * Picks the trust manager for a host from the source in its TrustSpecs. SYSTEM yields null,
 * LOCAL_ASSET builds a LocalTrustManager and PIN builds a PinBasedTrustManager, each initialised
 * before it is returned.
 */
package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

import javax.net.ssl.TrustManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public final class SslTrustManagerFactory {
    public static final SslTrustManagerFactory INSTANCE = new SslTrustManagerFactory();

    public final TrustManager createTrustManager(String host, TrustSpecs trustSpecs) {
        Intrinsics.checkParameterIsNotNull(host, "host");
        Intrinsics.checkParameterIsNotNull(trustSpecs, "specs");
        switch(trustSpecs.getSource()) {
            case SYSTEM:
                // No custom trust manager: the system default applies.
                return null;
            case LOCAL_ASSET: {
                LocalTrustManager localTrustManager = new LocalTrustManager(host, trustSpecs);
                // Callers receive the manager only after init has run; if init throws, the
                // exception leaves createTrustManager.
                localTrustManager.init();
                return localTrustManager;
            }
            case PIN: {
                PinBasedTrustManager pinBasedTrustManager = new PinBasedTrustManager(host, trustSpecs);
                pinBasedTrustManager.init();
                return pinBasedTrustManager;
            }
            default:
                // Reached only for a source other than these three.
                throw new NoWhenBranchMatchedException();
        }
    }
}
