package app.solleno;

import androidx.annotation.RestrictTo;

import com.lanrilor.solleno.TrustSpecs;

import javax.net.ssl.TrustManager;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface SslPinningManager {
    void clear();

    Boolean fetchFromAD();

    Boolean fetchFromDS();

    String getConsoleHost();

    // May return null, meaning no custom trust manager applies for the host.
    TrustManager getTrustManager(String host, TrustSpecs trustSpecs);

    boolean isADSolleNoActive();

    boolean isConsolePinningConfigured();

    void setADSolleNoActive(boolean status);

    // The host that the auto-discovery pinned key request asks for.
    String getRequestParameter();

    // False once pinning against the console has failed.
    boolean isPublicKeyValid();
}
