/*
 * Keeps client TLS private keys and certificate chains in a KeyStore, and keeps their renewal
 * policies as rows behind a content provider, keyed by host. storeKey writes the key entry under a
 * prefixed alias first, then inserts the policy row and caches the policy only if the insert
 * returned a positive row id. getPolicy answers from that cache or falls back to a provider query.
 * The companion lazily creates one shared instance backed by the loaded AndroidKeyStore, and
 * setInstance can replace it.
 */
package app.tls.keys;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.lanrilor.mutualtls.ClientTLSCertificateStorageException;

import app.util2.Logger2;

import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

public final class AndroidCertificateStorage implements CertificateStorage {
    
    /**
     * Policies keyed by bare host; only storeKey fills it, after a successful insert, and
     * getPolicy does not add query results to it.
     */
    public final ArrayMap<String, CertificateRenewalPolicy> policyCache;
    
    public final ContentResolver contentResolver;
    
    public final Uri clientTlsAuthUri;
    
    public final KeyStore keyStore;
    
    /**
     * Shared instance, null until Companion.getInstance or setInstance assigns it.
     */
    public static CertificateStorage instance;
    
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    
    public static final String TAG;

    @Override
    public CertificateRenewalPolicy getPolicy(String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        CertificateRenewalPolicy result;
        // A cache hit skips the provider query; a host with no cached policy and no matching row
        // yields null.
        if (this.policyCache.containsKey(host)) {
            result = this.policyCache.get(host);
        } else {
            // Selects by the bare host, not by the prefixed keystore alias from buildAlias.
            Cursor cursor = this.contentResolver.query(this.clientTlsAuthUri, null, CertificateSql.ALIAS_COLUMN + "=?", new String[]{host}, null);
            // A null cursor becomes a NullPointerException rather than being treated as an empty
            // result.
            if (cursor == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            CertificateRenewalPolicy policy = null;
            Throwable cause = null;

            try {
                // Only the first row is read; if there is none, policy stays null and null is
                // returned.
                if (cursor.moveToFirst()) {
                    CertificateRenewalPolicy.Builder builder = new CertificateRenewalPolicy.Builder();
                    builder.setRotateBeforeExpiryMillis(cursor.getLong(cursor.getColumnIndex(CertificateSql.ROTATE_BEFORE_EXPIRY_COLUMN)));
                    builder.setMinValidityPeriodMillis(cursor.getLong(cursor.getColumnIndex(CertificateSql.MIN_VALIDITY_COLUMN)));
                    builder.setRotatePercentage(cursor.getInt(cursor.getColumnIndex(CertificateSql.ROTATE_PERCENTAGE_COLUMN)));
                    policy = builder.build();
                }

                Unit unit = Unit.INSTANCE;
            } catch (Throwable t) {
                cause = t;
                throw t;
            } finally {
                // Closes the cursor on both paths; when the body threw, that throwable is passed
                // in so a failure while closing is attached to it instead of replacing it.
                CloseableKt.closeFinally(cursor, cause);
            }

            result = policy;
        }

        return result;
    }
    
    @Override
    public KeyStore getKeyStore() {
        return this.keyStore;
    }
    
    @Override
    public synchronized void storeKey(String host, PrivateKey privateKey, Certificate[] certificates, CertificateRenewalPolicy renewalPolicy) throws ClientTLSCertificateStorageException {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(privateKey, "privateKey");
        Intrinsics.checkNotNullParameter(certificates, "certificates");
        Logger2.log(TAG, "addEntry() called with: host = [" + host + ']', null, 4, null);

        try {

            // The key goes in under the prefixed alias with a null password before the policy row
            // is written, so an insert returning a non-positive id leaves the key stored but the
            // policy uncached.
            this.keyStore.setKeyEntry(this.buildAlias(host), privateKey, null, certificates);
            CertificateRenewalPolicy policy;
            // A null policy falls back to Builder defaults: rotate 90 days before expiry, at 67
            // percent, with 180 days minimum validity.
            if (renewalPolicy == null) {
                policy = (new CertificateRenewalPolicy.Builder()).build();
            } else {
                policy = renewalPolicy;
            }

            Intrinsics.checkNotNullExpressionValue(policy, "policy");
            // Caching only on a positive row id keeps the cache from holding a policy the provider
            // did not report as inserted.
            if (this.savePolicy(host, policy)) {
                this.policyCache.put(host, policy);
            }
        } catch (KeyStoreException e) {
            Logger2.error(TAG, "Unable to store key-entry", e);
            throw new ClientTLSCertificateStorageException("Unable to store key-entry", e);
        }

    }
    
    /**
     * Inserts one row holding the host and the policy's three values. The result is true when the
     * id parsed from the returned URI is above zero. In the ClientTLSAuthStorageSchema table from
     * CertificateSql, alias is UNIQUE ON CONFLICT REPLACE, so storing the same host again replaces
     * its earlier row there.
     */
    public final boolean savePolicy(String host, CertificateRenewalPolicy policy) {
        ContentValues values = new ContentValues();
        values.put(CertificateSql.ALIAS_COLUMN, host);
        values.put(CertificateSql.ROTATE_BEFORE_EXPIRY_COLUMN, policy.getRotateBeforeExpiryMillis());
        values.put(CertificateSql.MIN_VALIDITY_COLUMN, policy.getMinValidityPeriodMillis());
        values.put(CertificateSql.ROTATE_PERCENTAGE_COLUMN, policy.getRotatePercentage());
        return ContentUris.parseId(this.contentResolver.insert(this.clientTlsAuthUri, values)) > 0L;
    }
    
    @Override
    public String getEntryAlias(String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        String alias = this.buildAlias(host);

        try {
            // Returns the prefixed alias only when it exists and holds a private-key entry; a
            // certificate-only entry, an absent alias or a KeyStoreException all give null.
            return this.keyStore.containsAlias(alias) && this.keyStore.isKeyEntry(alias) ? alias : null;
        } catch (KeyStoreException e) {
            Logger2.warn(TAG, "getEntryAlias: Requested key does not exists", null, 4, null);
            return null;
        }
    }
    
    /**
     * Host example.com becomes ws1:mtl:c:example.com; the policy table instead stores the bare
     * host.
     */
    public final String buildAlias(String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        return "ws1:mtl:c:" + host;
    }
    
    public AndroidCertificateStorage(Context context, KeyStore keyStore) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(keyStore, "keyStore");
        this.keyStore = keyStore;
        ContentResolver resolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(resolver, "context.contentResolver");
        this.contentResolver = resolver;
        this.policyCache = new ArrayMap<>();
        // The authority is the app's own package name plus .securepreferences, so each app
        // addresses its own provider.
        String authority = context.getPackageName() + ".securepreferences";
        Uri uri = Uri.parse("content://" + authority).buildUpon().appendPath("ClientTLSAuthStorageSchema").build();
        Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(\"content://$au\u2026chema.TABLE_NAME).build()");
        this.clientTlsAuthUri = uri;
    }

    /**
     * Locks on this class, then delegates to the companion, which also locks on itself before the
     * null check.
     */
    public static final synchronized CertificateStorage getInstance(Context context) throws IllegalStateException {
        return companion.getInstance(context);
    }

    /**
     * Replaces the shared instance without checks; the next getInstance returns it when it is
     * non-null.
     */
    public static final void setInstance(CertificateStorage storage) {
        AndroidCertificateStorage.instance = storage;
    }

    public static final CertificateStorage currentInstance() {
        return instance;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final class Companion {
        public final CertificateStorage getInstance(Context context) throws IllegalStateException {

            // Makes check-then-create atomic for companion callers, so two threads cannot both
            // load the keystore and build separate instances.
            synchronized(this) {
                Intrinsics.checkNotNullParameter(context, "context");
                if (AndroidCertificateStorage.currentInstance() == null) {
                    try {
                        KeyStore loaded = KeyStore.getInstance("AndroidKeyStore");
                        // load(null) initializes the Android keystore, which takes no stream or
                        // password; without it, entry operations throw KeyStoreException.
                        loaded.load(null);
                        KeyStore keyStore = loaded;
                        Intrinsics.checkNotNullExpressionValue(keyStore, "keyStore");
                        AndroidCertificateStorage.setInstance(new AndroidCertificateStorage(context, keyStore));
                    } catch (Exception e) {
                        Logger2.error(AndroidCertificateStorage.getTag(), "getKeyStore: Error loading Keystore", e);
                        String message = e.getMessage();
                        if (message == null) {
                            message = "Error loading Keystore";
                        }

                        // sneakyThrow lets this checked exception escape a method that declares
                        // only IllegalStateException.
                        throw sneakyThrow(new ClientTLSCertificateStorageException(message));
                    }
                }

                // Re-read after creation; a null here raises a NullPointerException instead of
                // returning null.
                CertificateStorage storage = AndroidCertificateStorage.currentInstance();
                if (storage == null) {
                    Intrinsics.throwNpe();
                }

                return storage;
            }
        }

        /** Rethrows a checked exception without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable propagates unchanged and the
            // declared RuntimeException is never actually returned.
            throw (T) thrown;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    static {
        // The tag is the simple class name, used by every Logger2 call in this class.
        String simpleName = AndroidCertificateStorage.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "DefaultClientTLSAuthStorage::class.java.simpleName");
        TAG = simpleName;
    }
}
