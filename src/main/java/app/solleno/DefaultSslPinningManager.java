package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

import d.a.i.pinning.SSLPinningTrustService;
import d.a.i.store.CertPinRepository;
import d.a.i.net.ConsoleConnection;
import app.util2.Logger2;

import javax.net.ssl.TrustManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0010\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u000f\u0010\t\u001a\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0002\u0010\u000bJ\u000f\u0010\f\u001a\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0002\u0010\u000bJ\b\u0010\r\u001a\u00020\u000eH\u0016J\u001a\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\nH\u0016J\b\u0010\u0015\u001a\u00020\nH\u0016J\u0010\u0010\u0016\u001a\u00020\b2\u0006\u0010\u0002\u001a\u00020\nH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/lanrilor/solleno/DefaultSSLPinningManager;",
        "Lcom/lanrilor/solleno/SSLPinningManager;", "state", "Lcom/lanrilor/solleno/PinningState;",
        "trustService", "Lcom/lanrilor/solleno/service/SSLPinningTrustService;",
        "(Lcom/lanrilor/solleno/PinningState;Lcom/lanrilor/solleno/service/SSLPinningTrustService;)V", "clear",
        "", "fetchFromAD", "", "()Ljava/lang/Boolean;", "fetchFromDS", "getConsoleHost", "", "getTrustManager",
        "Ljavax/net/ssl/TrustManager;", "host", "trustSpecs", "Lcom/lanrilor/solleno/TrustSpecs;",
        "isADSolleNoActive", "isConsolePinningConfigured", "setADSolleNoActive", "Companion",
        "AWFramework_release"}, k = 1, mv = {1, 1, 16})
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
        this.state.setSolleNoFailed(status);
    }

    @Override
    public boolean isConsolePinningConfigured() {
        return !((CertPinRepository) org.koin.java.KoinJavaComponent.get(CertPinRepository.class)).findRecordsByHosts(new String[]{getConsoleHost2()}).isEmpty();
    }

    @Override
    public Boolean fetchFromAD() {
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
    public String getConsoleHost2() {
        Logger2.info("SolleNo", "getConsoleHost() called");
        ConsoleConnection consoleConnection = this.state.getDeviceServiceUri();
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
}
