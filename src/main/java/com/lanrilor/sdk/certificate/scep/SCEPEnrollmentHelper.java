package com.lanrilor.sdk.certificate.scep;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;

import java.util.List;

/**
 * Helper class for adding SCEP Enrollment abilities.
 * <h1>Usage</h1>
 * <ul>
 * <li>To enroll, use {@link #enroll(SCEPEnrollmentDataModel, char[])}
 * <li>You will get the success/error/pending information inside of the {@link SCEPEnrollmentStatusListener} callbacks.
 * <li>To poll a pending certificate later, use {@link #poll(SCEPEnrollmentDataModel, char[], SCEPPendingInfo)}. The pending information is available in the {@link #onPending(List, String)} callback.
 * <li>You will retrieve any failure scenarios in the {@link #onFailure(int, String)} callback.
 * <li>On successful enrollment, a SCEP {@link java.security.KeyStore} is available after the {@link #onSuccess(SCEPKeyStore)} callback.
 * </ul>
 */
@SuppressWarnings("WeakerAccess")
public class SCEPEnrollmentHelper implements SCEPEnrollmentStatusListener {

    /**
     * The helper is its own status listener; the wrapper calls back into it, and the fields below
     * hold the last outcome.
     */
    public static final String TAG = "SCEPEnrollmentHelper";

    public SCEPEnrollmentStatus enrollmentStatus;
    public SCEPError scepError;
    public SCEPKeyStore scepKeyStore;
    public SCEPPendingInfo pendingInfo;

    public SCEPEnrollmentSWIGWrapper scepEnrollmentWrapper;

    public SCEPEnrollmentHelper() {
        SCEPLog.d(TAG, "SCEP Library version: 1.0.16.1-SNAPSHOT");
    }

    /**
     * Synchronously running call to perform SCEP Enrollment.
     *
     * @param scepEnrollmentData {@link SCEPEnrollmentDataModel}
     * @param pkcs12Password     password to apply to the returned store.
     */
    @WorkerThread
    public void enroll(SCEPEnrollmentDataModel scepEnrollmentData, char[] pkcs12Password) {
        // A new wrapper is made per call, so one helper can run enroll and poll more than once;
        // each run replaces the result of the one before.
        scepEnrollmentWrapper = new SCEPEnrollmentSWIGWrapper(scepEnrollmentData, this, pkcs12Password);
        scepEnrollmentWrapper.enroll();
    }

    /**
     * Returns SCEPEnrollmentStatus that contains all associated info returned by the SCEP API
     *
     * @return SCEPEnrollmentStatus
     */
    public SCEPEnrollmentStatus getEnrollmentStatus() {
        return enrollmentStatus;
    }

    /**
     * Returns a SCEPError if one occurred during enrollment.
     *
     * @return SCEPError
     */
    public SCEPError getSCEPError() {
        return scepError;
    }

    /**
     * Returns a {@link SCEPKeyStore} which contains the {@link java.security.KeyStore} and the password
     * that was set for the host application.
     *
     * @return SCEPKeyStore
     */
    public SCEPKeyStore getSCEPKeyStore() {
        return scepKeyStore;
    }

    /**
     * Returns a {@link SCEPPendingInfo} which contains the information from the call to {@link #onPending(List, String)}
     *
     * @return SCEPPendingInfo
     */
    @Nullable
    public SCEPPendingInfo getSCEPPendingInfo() {
        return pendingInfo;
    }

    @Override
    public void onFailure(int errorCode, String errorDescription) {
        SCEPLog.e(TAG, "Error retrieving SCEP certificate. Error Code: " + errorCode + ", Desc: " + errorDescription);
        // Stores the error and sets FAILURE; whatever key store or pending info an earlier run
        // left is kept.
        scepError = new SCEPError(errorCode, errorDescription);
        enrollmentStatus = SCEPEnrollmentStatus.FAILURE;
    }

    @Override
    public void onPending(List<String> certificateChain, String privateKey) {
        pendingInfo = new SCEPPendingInfo(certificateChain, privateKey);
        enrollmentStatus = SCEPEnrollmentStatus.PENDING;
    }

    @Override
    public void onSuccess(SCEPKeyStore scepKeyStore) {
        this.scepKeyStore = scepKeyStore;
        enrollmentStatus = SCEPEnrollmentStatus.SUCCESS;
    }

    /**
     * Synchronously running call to poll previously pending SCEP Enrollment.
     *
     * @param scepEnrollmentData {@link SCEPEnrollmentDataModel}
     * @param pkcs12Password     password to apply to the returned store.
     * @param pendingInfo        {@link SCEPPendingInfo} returned from a previous enrollment call to {@link #onPending(List, String)}
     */
    public void poll(SCEPEnrollmentDataModel scepEnrollmentData, char[] pkcs12Password, SCEPPendingInfo pendingInfo) {
        scepEnrollmentWrapper = new SCEPEnrollmentSWIGWrapper(scepEnrollmentData, this, pkcs12Password);
        scepEnrollmentWrapper.poll(pendingInfo);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setSCEPEnrollmentWrapper(SCEPEnrollmentSWIGWrapper scepEnrollmentWrapper) {
        this.scepEnrollmentWrapper = scepEnrollmentWrapper;
    }
}
