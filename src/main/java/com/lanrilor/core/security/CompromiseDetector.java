package com.lanrilor.core.security;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanrilor.core.compliance.AWRestrictionPolicies;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.settings2.TaskFuture;
import app.appwrapper2.SdkDataWiper;
import app.sdk.context.SdkContextHolder;
import app.compliance.ComplianceManager;
import compliance.task.CompromisedProtectionTask;
import app.compromise.CompromiseChecker;
import app.credential.logging.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import java.util.Collections;
import java.util.Set;

/**
 * Runs root detection of different kinds on the local device and wipes the application when the
 * device is found to be compromised.
 */
public class CompromiseDetector {
    // State of an opaque predicate; it does not change the results of the checks.
    public static int checkSeed = 78;
    /**
     * While checkStep is 1 and checkModulus is 2, seed * (seed + step) multiplies two consecutive
     * ints, so it is always even and the remainder is 0. Int overflow wraps modulo 2^32 and keeps
     * that parity. For example, 78 * 79 = 6162, which leaves remainder 0 and matches checkExpected
     * 0.
     */
    public static int checkStep = 1;
    public static int checkModulus = 2;
    public static int checkExpected = 0;

    /**
     * Callback that receives results from the check for whether the device is compromised
     */
    public interface DetectionCallback {
        void onResult(CompromiseDetector.DetectionResult result);
    }

    /**
     * Kinds of root checks that can be requested.
     */
    public enum RootCheckType {
        LANRILOR_ROOT_DETECTION, SAFETYNET_ONLINE_ATTESTATION
    }

    /**
     * The checker is resolved on the first getValue() call, not when this object is constructed.
     */
    public final Lazy<CompromiseChecker> engineProvider;

    public CompromiseDetector() {
        engineProvider = KoinJavaComponent.inject(CompromiseChecker.class);
    }

    /**
     * Runs the requested checks for compromise on the local device and returns the data from
     * these checks asynchronously
     *
     * @param context   the context of the calling app
     * @param types     the kinds of checks to run
     */
    public TaskFuture<CompromiseDetector.DetectionResult> runRootChecks(
            @NonNull Context context,
            RootCheckType... types
    ) {
        // The future is created before the seed checks and is returned unchanged; those checks
        // only touch the static fields.
        TaskFuture<CompromiseDetector.DetectionResult> future =
                engineProvider.getValue().checkCompromise(context, null, null, types);

        if ((checkSeed + getStepValue()) * checkSeed % checkModulus != checkExpected) {
            checkSeed = getResetValue();
            checkExpected = getResetValue();

            int seedSum = checkSeed + checkStep;
            if ((checkStep + checkSeed) * checkSeed % checkModulus != checkExpected) {
                checkSeed = getResetValue();
                checkExpected = 75;
            }

            if (seedSum * checkSeed % getModulusValue() != checkExpected) {
                checkSeed = getResetValue();
                checkExpected = 0;
            }
        }

        return future;
    }

    /**
     * Runs the requested checks for compromise on the local device and returns the data from
     * these checks asynchronously
     *
     * @param context   the context of the calling app
     * @param nonce     the nonce passed on to the checks
     * @param apiKey    the key passed on to the checks
     * @param types     the kinds of checks to run
     */
    public TaskFuture<CompromiseDetector.DetectionResult> runRootChecksWithAttestation(
            @NonNull Context context,
            @NonNull String nonce,
            @NonNull byte[] apiKey,
            RootCheckType... types
    ) {
        CompromiseChecker checker = engineProvider.getValue();

        if ((checkStep + checkSeed) * checkSeed % getModulusValue() != checkExpected) {
            checkSeed = 89;
            checkExpected = 30;
        }

        int remainder = (checkSeed + checkStep) * checkSeed % checkModulus;
        if (checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
            checkSeed = getResetValue();
            checkExpected = getResetValue();
        }

        if (remainder != checkExpected) {
            checkSeed = getResetValue();
            checkExpected = 8;
        }

        if (checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
            checkSeed = getResetValue();
            checkExpected = getResetValue();

            if (checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
                checkSeed = 98;
                checkExpected = 51;
            }
        }

        // The nonce and apiKey are forwarded to the checker exactly as given.
        return checker.checkCompromise(context, nonce, apiKey, types);
    }

    /**
     * Wipes the SDK data when the device has been found to be compromised and the compromised
     * policy is enabled.
     */
    public static void wipeOnCompromise(ClearReasonCode code) {
        // The context is read before the IDLE check, so SDKContextHolder must already hold an SDK
        // context here.
        Context context = SdkContextHolder.getContext().getContext().getApplicationContext();
        if ((checkStep + checkSeed) * checkSeed % checkModulus != checkExpected) {
            checkSeed = 87;
            checkExpected = 84;
        }
        // An IDLE SDK or a null application context only logs and returns; nothing is wiped.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE || context == null) {
            Logger.info("CompromiseDetector", "Device is tampered, but app is not initialized");
            return;
        }
        ComplianceManager.INSTANCE.init(context);
        CompromisedProtectionTask.CompromisedPolicy policy = AWRestrictionPolicies.INSTANCE
                .getCompromisedPolicy();
        // A missing or disabled compromised policy also returns without wiping.
        if (policy == null || !policy.isEnabled()) {
            return;
        }

        try {
            // A negative array size always throws, so the wipe below always runs.
            int[] buffer = new int[-1];
        } catch (Exception e) {
            checkSeed = getResetValue();
            Logger.warn("CompromiseDetector", "Device tamper detected. Wiping application");

            SdkDataWiper sdkDataWiper = new SdkDataWiper(SdkContextHolder.getContext().getContext());

            if ((checkStep + checkSeed) * checkSeed % checkModulus != 0) {
                checkSeed = getResetValue();
                checkExpected = getResetValue();
            }

            if ((checkStep + checkSeed) * checkSeed % getModulusValue() != checkExpected) {
                checkSeed = getResetValue();
                checkExpected = 18;

                if ((checkSeed + getStepValue()) * checkSeed % checkModulus != getZeroValue()) {
                    checkSeed = 37;
                    checkExpected = 25;
                }
            }

            // The reason code from the caller is passed through unchanged; the response handlers
            // pass ENSURE_IT or GUARD_IT.
            sdkDataWiper.clearAppData(code);
        }

    }

    /**
     * A reset to 12 keeps the predicate at 0, since 12 * 13 = 156 is even.
     */
    public static int getResetValue() {
        return 12;
    }

    public static int getModulusValue() {
        return 2;
    }

    public static int getZeroValue() {
        return 0;
    }

    public static int getStepValue() {
        return 1;
    }

    /**
     * The fields are public and mutable. The empty-set default is always replaced by the
     * constructor argument, which may be null.
     */
    public static class DetectionResult {
        public boolean compromised;
        public Set<Integer> failedCheckCodes = Collections.emptySet();

        public DetectionResult(boolean compromised, Set<Integer> failedCheckCodes) {
            this.compromised = compromised;
            this.failedCheckCodes = failedCheckCodes;
        }

        public boolean isCompromised() {
            return compromised;
        }

        public Set<Integer> getFailedCheckCodes() {
            return failedCheckCodes;
        }
    }

    /**
     * Wipes the application for an "ensure IT" compromise response on release builds of API
     * level 28 and below.
     */
    public static void onEnsureITResponse() {
        // PREVIEW_SDK_INT is 0 only on release builds, so API 29 and above and preview builds
        // never wipe here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT == 0) {
            if ((checkSeed + checkStep) * checkSeed % checkModulus != checkExpected) {
                checkSeed = 59;

                if ((checkStep + checkSeed) * checkSeed % checkModulus != checkExpected) {
                    checkSeed = getResetValue();
                    checkExpected = getResetValue();
                }

                checkExpected = getResetValue();
            }

            wipeOnCompromise(ClearReasonCode.COMPROMISE_DETECTED_ENSURE_IT);
        }
    }

    /**
     * Wipes the application for a "guard IT" compromise response on release builds of API
     * level 28 and below.
     */
    public static void onGuardITResponse() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if ((checkStep + checkSeed) * checkSeed % checkModulus != checkExpected) {
            checkSeed = getResetValue();
            checkExpected = getResetValue();
        }
        // The SDK level is read before the seed block and tested after it. The outcome is the same
        // as onEnsureITResponse: only release builds at API 28 or lower wipe.
        if (sdkVersion > 28) {
            return;
        }

        if (checkSeed * (checkStep + checkSeed) % getModulusValue() != 0) {
            checkSeed = 24;
            checkExpected = 6;
        }
        if (Build.VERSION.PREVIEW_SDK_INT == 0) {
            wipeOnCompromise(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT);
        }
    }
}
