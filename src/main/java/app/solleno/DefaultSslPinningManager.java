/*
 * Implements SslPinningManager by delegating to a shared PinningState and an
 * SSLPinningTrustService. Trust managers come from SslTrustManagerFactory, the AD and DS fetches
 * go to the trust service, and the failed flag and console host live in the state. The console
 * host is read from the state's device service URI and feeds both the pinning-configured check and
 * the request parameter. Those calls need that URI to be set first or they throw.
 */
package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

import d.a.i.pinning.SSLPinningTrustService;
import d.a.i.store.CertPinRepository;
import d.a.i.net.ConsoleConnection;
import app.util2.Logger2;

import javax.net.ssl.TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class DefaultSslPinningManager implements SslPinningManager {
    public final PinningState state;
    public final SSLPinningTrustService trustService;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public DefaultSslPinningManager(PinningState state, SSLPinningTrustService trustService) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(trustService, "trustService");
        this.state = state;
        this.trustService = trustService;
    }

    @Override
    public TrustManager getTrustManager(String host, TrustSpecs trustSpecs) {
        Intrinsics.checkParameterIsNotNull(host, "host");
        Intrinsics.checkParameterIsNotNull(trustSpecs, "trustSpecs");
        return SslTrustManagerFactory.INSTANCE.createTrustManager(host, trustSpecs);
    }

    @Override
    public void setADSolleNoActive(boolean status) {
        // Stores status as the state's failed flag, which isADSolleNoActive reads back and
        // isPublicKeyValid negates.
        this.state.setSolleNoFailed(status);
    }

    @Override
    public boolean isConsolePinningConfigured() {
        // Gets the CertPinRepository from Koin and counts pinning as configured when at least one
        // record matches the console host; with no device service URI, getConsoleHost throws
        // before the lookup.
        return !((CertPinRepository) org.koin.java.KoinJavaComponent.get(CertPinRepository.class)).findRecordsByHosts(new String[]{getConsoleHost()}).isEmpty();
    }

    @Override
    public Boolean fetchFromAD() {
        // Passes null to the trust service and returns its Boolean unchanged.
        return this.trustService.fetchFromAD(null);
    }

    @Override
    public synchronized boolean isADSolleNoActive() {
        return this.state.isSolleNoFailed();
    }

    @Override
    public void clear() {
        this.state.reset();
    }

    @Override
    public String getConsoleHost() {
        Logger2.info("SolleNo", "getConsoleHost() called");
        ConsoleConnection consoleConnection = this.state.getDeviceServiceUri();
        // Without a device service URI the method throws a null pointer exception instead of
        // returning.
        if (consoleConnection != null) {
            String host = consoleConnection.getHost();
            Intrinsics.checkExpressionValueIsNotNull((Object) host, "consoleConnection.host");
            return host;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public Boolean fetchFromDS() {
        return this.trustService.fetchFromDS(null);
    }

    @Override
    public String getRequestParameter() {
        return getConsoleHost();
    }

    @Override
    public boolean isPublicKeyValid() {
        // Valid only while the failed flag is clear.
        return !isADSolleNoActive();
    }
}
