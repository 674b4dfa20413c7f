/*
 * Immutable result of a certificate fetch, holding a status, an optional JSON key store, an error
 * code and an optional fetch response, all exposed through getters. Callers build it with the
 * four-argument or five-argument constructor. The constructor that takes a defaults mask replaces
 * omitted optional arguments with null before delegating.
 */
package com.lanrilor.sdk.certificate;

import app.certificate.CertificateFetchResponse;
import app.certificate.PendingRetryDataModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Wrapper class for common fetch response
 * @hide
 */
public final class CertificateFetchResult {
    public final CertificateFetchResult.Status status;
    public final JSONObject jsonKeyStore;
    public final int errorCode;
    public final CertificateFetchResponse certificateFetchResponse;

    static {
        // The static initializer creates a Companion instance and keeps no reference to it.
        new CertificateFetchResult.Companion((DefaultConstructorMarker)null);
    }

    /**
     * Mask bits choose which arguments become null: 2 for jsonKeyStore, 8 for
     * pendingRetryDataModel and 16 for certificateFetchResponse. For example, a mask of 18 (2 +
     * 16) keeps the passed status, error code and pending model but nulls the key store and the
     * response. The marker argument is not read.
     */
    public CertificateFetchResult(CertificateFetchResult.Status status, JSONObject jsonKeyStore, int errorCode, PendingRetryDataModel pendingRetryDataModel, CertificateFetchResponse certificateFetchResponse, int defaultsMask, DefaultConstructorMarker marker) {
        this(status, (defaultsMask & 2) != 0 ? null : jsonKeyStore, errorCode, (defaultsMask & 8) != 0 ? null : pendingRetryDataModel, (defaultsMask & 16) != 0 ? null : certificateFetchResponse);
    }

    public final CertificateFetchResult.Status getStatus() {
        return this.status;
    }

    public final JSONObject getJsonKeyStore() {
        return this.jsonKeyStore;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final CertificateFetchResponse getCertificateFetchResponse() {
        return this.certificateFetchResponse;
    }

    public CertificateFetchResult(CertificateFetchResult.Status status, JSONObject jsonKeyStore, int errorCode, PendingRetryDataModel pendingRetryDataModel) {
        // Delegates with a null fetch response.
        this(status, jsonKeyStore, errorCode, pendingRetryDataModel, null);
    }

    // The pending retry data model is accepted but not kept.
    public CertificateFetchResult(CertificateFetchResult.Status status, JSONObject jsonKeyStore, int errorCode, PendingRetryDataModel pendingRetryDataModel, CertificateFetchResponse certificateFetchResponse) {
        // Only status is checked, and a null status throws here. The key store and the fetch
        // response may be null.
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
        this.jsonKeyStore = jsonKeyStore;
        this.errorCode = errorCode;
        this.certificateFetchResponse = certificateFetchResponse;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static enum Status {
        SUCCESS,
        FAILURE,
        PENDING;
    }
}
