package app.certificate;

/**
 * Provides access to the default CertificateFetcher via dependency lookup
 */
public class CertificateFetcherProvider {

    public static CertificateFetcherProvider getInstance() {
        return org.koin.java.KoinJavaComponent.get(CertificateFetcherProvider.class);
    }

    public CertificateFetcher getFetcher() {
        // Both the provider and the fetcher come from the same lookup, so each call may return a
        // shared fetcher.
        return org.koin.java.KoinJavaComponent.get(DefaultSCEPCertificateFetcher.class);
    }
}
