package com.lanrilor.sdk.certificate;

import app.certificate.CertificateFetchResponse;
import app.certificate.PendingRetryDataModel;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Wrapper class for common fetch response
 * @hide
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0010\u0018\0 \u00192\u00020\u0001:\u0002\u0019\u001aB9\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\t\u0012\n\b\u0002\u0010\n\u001a\u0004\u0018\u00010\u000b\u00a2\u0006\u0002\u0010\fR\u0013\u0010\n\u001a\u0004\u0018\u00010\u000b\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0004\u001a\u0004\u0018\u00010\u00058\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014R\u0013\u0010\b\u001a\u0004\u0018\u00010\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0018\u00a8\u0006\u001b", d2 = {"Lcom/lanrilor/sdk/certificate/CertificateFetchResult;", "", "status", "Lcom/lanrilor/sdk/certificate/CertificateFetchResult$Status;", "jsonKeyStore", "Lorg/json/JSONObject;", "errorCode", "", "pendingRetryDataModel", "Lcom/lanrilor/sdk/certificate/PendingRetryDataModel;", "certificateFetchResponse", "Lcom/lanrilor/sdk/certificate/CertificateFetchResponse;", "(Lcom/lanrilor/sdk/certificate/CertificateFetchResult$Status;Lorg/json/JSONObject;ILcom/lanrilor/sdk/certificate/PendingRetryDataModel;Lcom/lanrilor/sdk/certificate/CertificateFetchResponse;)V", "getCertificateFetchResponse", "()Lcom/lanrilor/sdk/certificate/CertificateFetchResponse;", "getErrorCode", "()I", "jsonKeyStore$annotations", "()V", "getJsonKeyStore", "()Lorg/json/JSONObject;", "getPendingRetryDataModel", "()Lcom/lanrilor/sdk/certificate/PendingRetryDataModel;", "getStatus", "()Lcom/lanrilor/sdk/certificate/CertificateFetchResult$Status;", "Companion", "Status", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
public final class CertificateFetchResult {
    public final CertificateFetchResult.Status status;
    public final JSONObject jsonKeyStore;
    public final int errorCode;
    public final CertificateFetchResponse certificateFetchResponse;

    static {
        new CertificateFetchResult.Companion((DefaultConstructorMarker)null);
    }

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

    // The pending retry data model is accepted but not kept.
    public CertificateFetchResult(CertificateFetchResult.Status status, JSONObject jsonKeyStore, int errorCode, PendingRetryDataModel pendingRetryDataModel, CertificateFetchResponse certificateFetchResponse) {
        Intrinsics.d(status, "status");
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

    @Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006", d2 = {"Lcom/lanrilor/sdk/certificate/CertificateFetchResult$Status;", "", "(Ljava/lang/String;I)V", "SUCCESS", "FAILURE", "PENDING", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
    public static enum Status {
        SUCCESS,
        FAILURE,
        PENDING;
    }
}
