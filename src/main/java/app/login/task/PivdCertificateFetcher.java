/*
 * Fetches a certificate key store through a derived-credentials security provider and wraps the
 * outcome in a CertificateFetchResult. The constructor registers the provider, and
 * fetchCertificate then checks that the provider is configured and has a password. It then calls
 * loadKeyStore, which picks the key store type from aliasFor(alias). Failures return code -12 when
 * the provider is unconfigured and -13 for every other case.
 */
package app.login.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.context.SDKContext;
import com.bradaria.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider;

import app.certificate.CertificateFetchResponse;
import app.util2.Reporter;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PivdCertificateFetcher {

    public final static String LOG_TAG = "c";

    public final String alias;

    public final Context context;

    public DerivedCredentialsKeyStoreProvider keyStoreProvider;

    /**
     * Inserting the provider at position 1 makes KeyStore.getInstance consult it before other
     * installed providers; if a provider with the same name is already installed, insertProviderAt
     * leaves the list unchanged.
     */
    public PivdCertificateFetcher(@NonNull SDKContext sdkContext, @NonNull String alias) throws IllegalArgumentException {
        this.context = sdkContext.getContext();
        this.keyStoreProvider = new DerivedCredentialsKeyStoreProvider();
        Security.insertProviderAt(keyStoreProvider, 1);
        this.alias = alias;
    }

    @NonNull
    public static String aliasFor(@NonNull String alias) {
        // Maps the caller's alias to a key store type name, for example "smimeSigningCertAlias"
        // yields the signature type, while any unrecognised alias falls through to the
        // authentication type.
        switch (alias) {
            case "smimeSigningCertAlias":
                return "BradaRiaDerivedCredentialSignature";
            case "smimeEncryptionCertAlias":
                return "BradaRiaDerivedCredentialEncryption";
            default:
                return "BradaRiaDerivedCredentialAuthentication";
        }
    }

    public CertificateFetchResult fetchCertificate() {
        // The context is handed to the provider through a static setter before any provider query
        // below.
        DerivedCredentialsKeyStoreProvider.setContext(context);
        if (!keyStoreProvider.isConfigured()) {
            return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE,
                    null,
                    -12,
                    null, null);
        }
        final String keyStorePassword = keyStoreProvider.getKeyStorePassword();
        // A null or empty password yields -13, the same code used for load failures.
        if (TextUtils.isEmpty(keyStorePassword)) {
            return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE,
                    null,
                    -13,
                    null, null);
        }
        try {
            final KeyStore keyStore = loadKeyStore(keyStorePassword);
            // An empty key store with no aliases counts as a failure (-13), not success.
            if (keyStore != null && keyStore.aliases() != null && keyStore.aliases().hasMoreElements()) {
                Reporter.verbose(LOG_TAG, "Successfully fetched Certificate " + alias + " from PIVD app");
                // The response carries the caller's alias, not the type name from aliasFor.
                final CertificateFetchResponse.KeyStoreResponse certResponse = new CertificateFetchResponse.KeyStoreResponse(alias, keyStore, keyStorePassword.toCharArray());
                return new CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, certResponse);
            } else {
                return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE,
                        null,
                        -13,
                        null, null);
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
            Reporter.error(LOG_TAG, "Exception in fetching p12 ", e);
            return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE,
                    null,
                    -13,
                    null, null);
        }
    }

    public KeyStore loadKeyStore(String keyStorePassword) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        final KeyStore keyStore = KeyStore.getInstance(aliasFor(alias));
        // Loading from a null stream leaves the store's contents to the provider implementation.
        keyStore.load(null, keyStorePassword.toCharArray());
        return keyStore;
    }
}
