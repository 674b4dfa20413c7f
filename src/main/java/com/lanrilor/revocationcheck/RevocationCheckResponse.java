package com.lanrilor.revocationcheck;

import android.database.Cursor;

import app.revocation.CertificateUsagePolicy;

import d.a.pinning.schema.RevocationTableSchema;

import java.util.concurrent.TimeUnit;

/**
 * The outcome of a revocation check of a certificate: the OCSP result (status 0 good, 1 revoked,
 * 2 unknown), when it must be checked again, and whether the certificate may be used.
 */
public class RevocationCheckResponse {

    /**
     * Static holder for fromCursor, reached as
     * RevocationCheckResponse.Companion.fromCursor(cursor).
     */
    public static final Companion Companion = new Companion();

    /**
     * What the OCSP check of one certificate found; the checker fills it in.
     */
    public static class Envelope {
        public String certSubject;
        /**
         * Starts as 2 (unknown), so an envelope the checker never fills in reports unknown, not
         * good.
         */
        public int status = 2;
        public boolean nonceVerified;
        public boolean verified;

        public Envelope(String certSubject) {
            this.certSubject = certSubject;
        }

        public String getCertSubject() {
            return certSubject;
        }

        public int getStatus() {
            return status;
        }

        public boolean getNonceVerified() {
            return nonceVerified;
        }

        public boolean getVerified() {
            return verified;
        }
    }

    public final String subject;
    public final long nextUpdate;
    public final int revocationStatus;
    public final boolean nonceVerified;
    public final boolean responseVerified;
    public final int ttl;
    public final CertificateUsagePolicy usagePolicy;
    public final Envelope envelope;

    public RevocationCheckResponse(String subject, long nextUpdate, int revocationStatus, boolean nonceVerified,
                                   boolean responseVerified, int ttl, CertificateUsagePolicy usagePolicy) {
        this.subject = subject;
        this.nextUpdate = nextUpdate;
        this.revocationStatus = revocationStatus;
        this.nonceVerified = nonceVerified;
        this.responseVerified = responseVerified;
        this.ttl = ttl;
        this.usagePolicy = usagePolicy;
        // The envelope is built here and set to mirror the given status and verification flags.
        this.envelope = new Envelope(subject);
        envelope.status = revocationStatus;
        envelope.nonceVerified = nonceVerified;
        envelope.verified = responseVerified;
    }

    /** A response from the envelope of a check, valid for {@code expiryNoOfDays} days from now. */
    public RevocationCheckResponse(Envelope envelope, CertificateUsagePolicy usagePolicy, int expiryNoOfDays) {
        this.subject = envelope.certSubject;
        // nextUpdate is milliseconds since the epoch; e.g. 7 days adds 604,800,000 ms to now.
        this.nextUpdate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(expiryNoOfDays);
        this.revocationStatus = envelope.status;
        this.nonceVerified = envelope.nonceVerified;
        this.responseVerified = envelope.verified;
        // ttl holds the day count, not milliseconds.
        this.ttl = expiryNoOfDays;
        this.usagePolicy = usagePolicy;
        // The passed envelope is kept as is, so later changes to it show through getEnvelope() but
        // not in the fields copied above.
        this.envelope = envelope;
    }

    public String getSubject() {
        return subject;
    }

    public long getNextUpdate() {
        return nextUpdate;
    }

    public int getRevocationStatus() {
        return revocationStatus;
    }

    public boolean isNonceVerified() {
        return nonceVerified;
    }

    public boolean isResponseVerified() {
        return responseVerified;
    }

    public int getTtl() {
        return ttl;
    }

    public CertificateUsagePolicy getUsagePolicy() {
        return usagePolicy;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    /** The verdict of the check: whether the certificate may be used under the usage policy. */
    public CertificateUsagePolicy getStatus() {
        // Returns the same object as getUsagePolicy().
        return usagePolicy;
    }

    public static final class Companion {

        /** The response stored in a row of the RevocationStatus table. */
        public RevocationCheckResponse fromCursor(Cursor cursor) {
            // Each getColumnIndexOrThrow throws IllegalArgumentException when the row lacks that
            // column.
            int errors = cursor.getInt(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnUsagePolicyErrors));
            // Flags are stored as integers and only 1 reads as true. ttl isn't read from the row
            // and comes back 0. Zero usage-policy errors means the certificate is usable.
            return new RevocationCheckResponse(
                    cursor.getString(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnSubject)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnNextUpdate)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnRevocationStatus)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnNonceVerified)) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow(RevocationTableSchema.columnResponseVerification)) == 1,
                    0,
                    new CertificateUsagePolicy(errors == 0, errors));
        }
    }
}
