/*
 * Holds the certificate pinning state for the SDK. Persistent host and pin records live in the
 * CertPinRepository taken from the SSLPinningContext, a pinning-failure flag lives in SDK shared
 * preferences, and the trust service URL and active flag are kept only in memory. persist is the
 * main write path: for each host in a pin response it finds or creates the host record, calls
 * deleteById for that record's id, and inserts each pin, turning pins newer than V1 into a hex
 * public key first. The Companion reads refresh and strict settings from app meta-data and keeps a
 * per-thread strict-mode flag.
 */
package app.solleno;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import d.a.i.pinning.PinResponse;
import d.a.i.store.CertPinRepository;
import d.a.i.net.ServerAddress;
import d.a.pinning.CertificatePin;
import d.a.pinning.PinnedHost;
import app.appwrapper2.AppMetaData;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import com.lanrilor.solleno.SSLPinningContext;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.koin.java.KoinJavaComponent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class PinningState {
    public static final Companion companion;
    /**
     * Each thread has its own value; a thread that never called setStrictModeFlag reads null,
     * which isStrictModeFlagSet treats as false.
     */
    public static final ThreadLocal<Boolean> strictModeFlag;
    /**
     * Null until setTrustServiceUrl is called, and the empty string after reset.
     */
    public String trustServiceUrl;
    public boolean adSolleNoActive;
    /**
     * Taken once from the pinning context in the constructor; every host and pin read or write in
     * this class goes through it.
     */
    public final CertPinRepository repository;
    public final SSLPinningContext pinningContext;

    public final ServerAddress getDeviceServiceUri() {
        return this.pinningContext.getDeviceServiceUri();
    }

    /**
     * Returns the persisted record for the host of the supplied {@link PinnedHost}. If no record is present,
     * inserts the supplied record into the database and returns it with its new record id.
     *
     * @param hostRecord {@link PinnedHost}
     * @return {@link PinnedHost}
     */
    public final PinnedHost resolveHostRecord(PinnedHost hostRecord) {
        // Lookup is by host name only, so an existing record is returned as stored and keeps its
        // original source; the source on the passed record is used only for a new insert.
        PinnedHost existingRecord = this.repository.findByHostname(hostRecord.getHost());
        if (existingRecord != null) {
            hostRecord = existingRecord;
        } else {
            // On the insert path the passed object itself is changed and returned, so callers see
            // the new id on the instance they supplied.
            long recordId = this.repository.insertRecord(hostRecord);
            hostRecord.setRecordId(recordId);
        }

        return hostRecord;
    }

    /**
     * For pins newer than V1, decodes the Base64 DER encoded certificate and
     * returns the hex encoding of its public key. Returns the original pin
     * for V1 pins or when the pin could not be processed.
     *
     * @param pinnedHost host the pin belongs to
     * @param pin        Pin
     * @return String (pin with PublicKey)
     */
    public final String processPin(PinnedHost pinnedHost, String pin) {
        // V1 pins are stored exactly as received; every other version goes through certificate
        // parsing below.
        if (pinnedHost.getPinVersion() == PinVersion.V1) {
            return pin;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The pin must be a single-line Base64 DER certificate. Bad Base64 throws
            // IllegalArgumentException, which the catch below turns into the original-pin
            // fallback.
            byte[] certificateData = Base64.decode(pin, Base64.NO_WRAP);
            Intrinsics.checkExpressionValueIsNotNull(certificateData, "Base64.decode(pin, Base64.NO_WRAP)");
            InputStream certificateInputStream = new ByteArrayInputStream(certificateData);
            Certificate certificate = certificateFactory.generateCertificate(certificateInputStream);
            Intrinsics.checkExpressionValueIsNotNull(certificate, "certificate");
            PublicKey publicKey = certificate.getPublicKey();
            Intrinsics.checkExpressionValueIsNotNull(publicKey, "certificate.publicKey");
            byte[] encoded = publicKey.getEncoded();
            Intrinsics.checkExpressionValueIsNotNull(encoded, "certificate.publicKey.encoded");
            // Hex-encodes the public key's encoded form, two lowercase digits per byte with
            // leading zeros kept: key bytes 0x00 0xAB give "00ab".
            return HexUtils.bytesToHex(encoded);
        } catch (Exception e) {
            // Any failure, from decoding, parsing or key extraction, stores the raw pin instead of
            // failing the persist.
            Logger2.warn("PinningState", "Pin V2 could not be processed, returning original pin.", e);
            return pin;
        }
    }

    public PinningState(SSLPinningContext pinningContext) {
        Intrinsics.checkParameterIsNotNull(pinningContext, "pinningContext");
        this.pinningContext = pinningContext;
        CertPinRepository repository = this.pinningContext.getRepository();
        Intrinsics.checkExpressionValueIsNotNull(repository, "pinningContext.repository");
        this.repository = repository;
    }

    /**
     * Reads the app's meta-data on every call; the result is not cached.
     */
    public static final boolean isStrictPinningEnabled(Context context) {
        return companion.isStrictPinningEnabled(context);
    }

    public static final void setStrictModeFlag(boolean flag) {
        companion.setStrictModeFlag(flag);
    }

    public static final ThreadLocal getStrictModeFlagHolder() {
        return strictModeFlag;
    }

    public static final long getRefreshInterval() {
        return companion.getRefreshInterval();
    }

    /**
     * Deleting an unknown host does nothing, since the record is only removed when the lookup
     * finds one.
     */
    public final void clearHostData(String hostname) {
        Logger2.info("PinningState", "clearHostData() called with: hostname = [" + hostname + ']', null, 4, null);
        PinnedHost hostRecord = this.repository.findByHostname(hostname);
        if (hostRecord != null) {
            this.repository.deleteRecord(hostRecord);
        }

    }

    /**
     * Written with apply, so the flag is saved asynchronously and survives restarts, unlike the
     * in-memory fields.
     */
    public final void setSolleNoFailed(boolean state) {
        Logger2.verbose("SolleNo", "setting cert pinning state to " + state, null, 4, null);
        this.getPreferences().edit().putBoolean("solleNoFailed", state).apply();
    }

    public final boolean persist(String hostname, PinResponse response, PinSource source) {
        Intrinsics.checkParameterIsNotNull(hostname, "hostname");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Logger2.info("PinningState", "persist() called with: hostname = [" + hostname + "], response = [" + response + "], source = [" + source + ']', null, 4, null);
        // An empty response clears data for the requested hostname. The loop below then does
        // nothing, results stays empty, and persist returns true.
        if (response.getEntries().isEmpty()) {
            this.clearHostData(hostname);
        }
        Iterable entries = response.getEntries();
        Intrinsics.checkExpressionValueIsNotNull(entries, "response.hosts");
        Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        Iterator entryIterator = entries.iterator();

        while (entryIterator.hasNext()) {
            PinResponse.PinEntry host = (PinResponse.PinEntry) entryIterator.next();
            String hostName = host.host;
            Intrinsics.checkExpressionValueIsNotNull(hostName, "host.name");
            // A candidate record carrying the response's source; it is inserted only if no record
            // exists yet for this host.
            PinnedHost newHostRecord = new PinnedHost(hostName, source, null, 4, null);
            PinnedHost hostRecord = this.resolveHostRecord(newHostRecord);
            // A negative record id counts as failure. In that case no delete is done, pins are
            // still inserted under that id, and this host's result stays false whatever the
            // inserts return.
            boolean isSuccess = hostRecord.getRecordId() >= 0L;
            if (isSuccess) {
                // Runs before any of this response's pins are written under the record id.
                this.repository.deleteById(hostRecord.getRecordId());
            }

            for (String pin : host.pins) {
                Logger2.info("PinningState", "persisting ssl pin " + pin, null, 4, null);
                CertPinRepository pinRepository = this.repository;
                long recordId = hostRecord.getRecordId();
                Intrinsics.checkExpressionValueIsNotNull(pin, "pin");
                String processedPin = this.processPin(hostRecord, pin);
                CertificatePin certificatePin = new CertificatePin(recordId, processedPin, null);
                // Each failed insert (a negative id) makes the host's result false; it cannot
                // become true again, because &= only keeps or clears it.
                isSuccess &= pinRepository.insertPin(certificatePin) >= 0L;
            }

            results.add(isSuccess);
        }

        // true only if every host and all of its pins were persisted
        boolean allPersisted = true;
        // Stops at the first false result. For results [true, false, true] the loop returns false
        // after the second entry.
        if (!results.isEmpty()) {
            Iterator resultIterator = results.iterator();
            while (resultIterator.hasNext()) {
                if (!(Boolean) resultIterator.next()) {
                    allPersisted = false;
                    break;
                }
            }
        }

        return allPersisted;
    }

    /**
     * Looked up from Koin on every call, so it follows whatever SDKContext is registered at that
     * moment.
     */
    public final SharedPreferences getPreferences() {
        SharedPreferences preferences = ((SDKContext) KoinJavaComponent.get(SDKContext.class)).getDefaultStorage();

        Intrinsics.checkExpressionValueIsNotNull(preferences, "KoinJavaComponent.get(SD\u2026ava).sdkSecurePreferences");
        return preferences;
    }

    public final void setTrustServiceUrl(String url) {
        this.trustServiceUrl = url;
    }


    public final void setADSolleNoActive(boolean active) {
        this.adSolleNoActive = active;
    }

    public final String getTrustServiceUrl() {
        return this.trustServiceUrl;
    }


    public final boolean isSolleNoFailed() {
        boolean failed = this.getPreferences().getBoolean("solleNoFailed", false);
        Logger2.verbose("SolleNo", "returning cert pinning state equals " + failed, null, 4, null);
        return failed;
    }


    public final boolean isADSolleNoActive() {
        return this.adSolleNoActive;
    }

    /**
     * The repository and the in-memory fields are cleared, but the solleNoFailed preference is
     * left as it is.
     */
    public final void reset() {
        this.repository.clear();
        this.trustServiceUrl = "";
        this.adSolleNoActive = false;
    }

    static {
        companion = new PinningState.Companion((DefaultConstructorMarker) null);
        strictModeFlag = new ThreadLocal<>();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads the pin refresh interval from the application meta-data, defaulting to one day.
         *
         * @return the refresh interval in milliseconds
         */
        public final long getRefreshInterval() {
            // The unit must exactly match a TimeUnit constant name, or valueOf throws
            // IllegalArgumentException. Unit HOURS with interval 6 gives 21,600,000 ms; the
            // defaults give 86,400,000 ms.
            SDKContext sdkContext = SdkContextHolder.getContext();
            Bundle metaData = AppMetaData.getAppMetaData(sdkContext.getContext());
            String unit = metaData.getString("com.lanrilor.solleno.refresh.interval.unit", TimeUnit.DAYS.name());
            int interval = metaData.getInt("com.lanrilor.solleno.refresh.interval", 1);
            return TimeUnit.valueOf(unit).toMillis(interval);
        }

        /**
         * Only the calling thread's flag is set; other threads keep their own values.
         */
        public final void setStrictModeFlag(boolean flag) {
            PinningState.getStrictModeFlagHolder().set(flag);
        }

        /**
         * Strict pinning is off unless the app's meta-data sets the boolean key to true.
         */
        public final boolean isStrictPinningEnabled(Context context) {
            return AppMetaData.getAppMetaData(context).getBoolean("com.lanrilor.solleno.strict", false);
        }

        public final boolean isStrictModeFlagSet() {
            Boolean flag = (Boolean) PinningState.getStrictModeFlagHolder().get();
            return flag != null && flag;
        }
    }

}
