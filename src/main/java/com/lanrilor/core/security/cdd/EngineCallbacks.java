/*
 * Connects compromise-detection results, rule payloads and device details to the running SDK.
 * Rules come from the server as a JSON response, or from the SDK's default shared preferences,
 * where payload, signature and keyed verification payloads are kept as Base64 strings. Completion
 * and failure codes are mapped to ErrorCode values and passed on to the DetectionListener. The
 * mutable config, together with whether the SDK context is IDLE, decides whether each storage or
 * fetch method touches storage or the network; an IDLE context makes them return empty results or
 * failure codes.
 */
package com.lanrilor.core.security.cdd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import com.lanrilor.core.security.cdd.model.PlatformDetails;
import com.lanrilor.core.security.cdd.model.RulesFromServer;
import com.lanrilor.core.security.cdd.model.RulesFromStorage;
import com.lanrilor.core.security.cdd.model.ServerResponseModel;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;
import app.rootdetection.compliance.CompromiseDetectionManager;
import app.rootdetection.compliance.DetectionListener;
import app.util2.Base64Decoder;
import app.util2.ByteArrayUtils;
import app.credential.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.koin.java.KoinJavaComponent;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class EngineCallbacks {
    public final Gson gson;
    public final DetectionListener listener;
    /**
     * Not final: overwriteConfig can replace it, and every storage and fetch method reads it again
     * on each call, so a new config applies from the next call on.
     */
    public CompromiseDetectionManager.Config config;

    private final Context getContext() {
        Context context = this.getSdkContext().getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "sdkContext.context");
        return context;
    }

    private final SDKContext getSdkContext() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        return sdkContext;
    }

    /**
     * The SDK's default storage holds every preference key this class reads and writes.
     */
    private final SharedPreferences getSharedPreferences() {
        SharedPreferences preferences = this.getSdkContext().getDefaultStorage();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "sdkContext.sdkSecurePreferences");
        return preferences;
    }

    /**
     * Logs every check as a "name : result" line, then maps code to an ErrorCode. If no ErrorCode
     * matches, a NullPointerException is thrown and the listener is never told. A null Boolean
     * value in checksResult also throws, when booleanValue() unboxes it.
     */
    public final void compromisedDeviceDetectionCompleted(String rulesId, Map<String, Boolean> checksResult, int code) {
        Intrinsics.checkParameterIsNotNull(rulesId, "rulesId");
        Intrinsics.checkParameterIsNotNull(checksResult, "checksResult");
        Collection<String> results = new ArrayList<>(checksResult.size());

        for (Map.Entry<String, Boolean> entry : checksResult.entrySet()) {
            results.add(entry.getKey() + " : " + entry.getValue().booleanValue());
        }

        // Arguments are separator "\n", empty prefix and postfix, and limit -1, so nothing is cut
        // and "..." never appears. For example, {a=true, b=false} gives "a : true\nb : false", in
        // the map's iteration order.
        String joinedResults = CollectionsKt.joinToString(results, "\n", "", "", -1, "...", null);
        Logger.verbose("DynamicCDD", "Dynamic compromise detection is a success for rulesId: " + rulesId + '!');
        Logger.info("DynamicCDD", "Results: \n" + joinedResults);
        ErrorCode.CodeLookup companion = ErrorCode.Companion;
        DetectionListener detectionListener = this.listener;
        ErrorCode errorCode = companion.find(code);
        if (errorCode == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            detectionListener.onRulesChecked(rulesId, checksResult, errorCode);
        }
    }

    /**
     * Looks the code up twice: once for the log text and once for the listener. An unknown code
     * logs "null" as its name, then throws NullPointerException before onError runs.
     */
    public final void failedToCompleteCompromisedDeviceDetection(int code) {
        StringBuilder message = (new StringBuilder()).append("Failed to complete compromised detection. Error code: ");
        ErrorCode errorCode = ErrorCode.Companion.find(code);
        String codeName = null;
        if (errorCode != null) {
            codeName = errorCode.name();
        }

        Logger.error("DynamicCDD", message.append(codeName).toString());
        DetectionListener detectionListener = this.listener;
        ErrorCode failureCode = ErrorCode.Companion.find(code);
        if (failureCode == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            detectionListener.onError(failureCode);
        }
    }

    /**
     * Every failure path returns the same shape: a null payload, zero version and times, and
     * ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER. Only a fully parsed response carries SUCCESS.
     */
    public final RulesFromServer fetchRulesFromServer() throws MalformedURLException {
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        RulesFromServer rules;

        // The success and catch branches break out of this block, so the "fetch failed" fallback
        // further down only runs when the request did not succeed.
        resolved:
        {
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                Logger.info("DynamicCDD", "fetchRulesFromServer() called - SDK is IDLE");
                rules = new RulesFromServer(null, 0, 0L, 0L, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER.getCode());
            } else {
                // Built from the payload URL of the current config, so a config swapped in by
                // overwriteConfig changes where the next fetch goes.
                CddNetworkMessage message = new CddNetworkMessage(this.config.getPayloadUrl());
                message.send();
                if (message.isSuccessful()) {
                    try {
                        // Any null along the getData().getRules() chain, or a non-numeric payload
                        // version, throws inside this try and ends in the catch below.
                        ServerResponseModel serverResponse = this.gson.fromJson(message.getResponseBody(), ServerResponseModel.class);
                        String payload = serverResponse.getData().getRules().getPayload();
                        int payloadVersion = Integer.parseInt(serverResponse.getData().getRules().getPayloadVersion());
                        long createdAt = serverResponse.getData().getCreatedAt();
                        short millisPerSecond = 1000;
                        // Server times are divided down from milliseconds to seconds with integer
                        // division, so 1600000000999 becomes 1600000000.
                        rules = new RulesFromServer(payload, payloadVersion, createdAt / (long) millisPerSecond, serverResponse.getData().getModifiedAt() / (long) millisPerSecond, ErrorCode.SUCCESS.getCode());
                        break resolved;
                    } catch (Exception e) {
                        Logger.error("DynamicCDD", "Unable to parse received rules from server", e);
                        rules = new RulesFromServer(null, 0, 0L, 0L, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER.getCode());
                        break resolved;
                    }
                }
                Logger.error("DynamicCDD", "Rules fetch from server failed");
                rules = new RulesFromServer(null, 0, 0L, 0L, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER.getCode());
            }
        }

        return rules;
    }

    public final DetectionListener getListener() {
        return this.listener;
    }

    /**
     * The preference key is the prefix plus the caller's key, so "abc" reads
     * "DynCDDVerification-abc". Returns null when the SDK is IDLE, when trust caching is disabled
     * in config, or when nothing is stored under that key.
     */
    public final byte[] loadStoredRulesVerificationPayload(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        byte[] payload;
        if (sdkContext.getState() == SDKContext.State.IDLE || this.config.isTrustCachedDisabled()) {
            payload = null;
        } else {
            String encoded = this.getSharedPreferences().getString("DynCDDVerification-" + key, null);
            byte[] decoded = encoded != null ? Base64Decoder.decodeBase64(encoded) : null;
            payload = decoded;
        }

        return payload;
    }

    public final void overwriteConfig(CompromiseDetectionManager.Config config) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Logger.info("DynamicCDD", "overwriteConfig() calledwith [" + config + ']');
        this.config = config;
    }

    /**
     * Both branches report the platform as "Android", SDK_INT as a string (for example "28"), the
     * package name, the process id and the fixed SDK version string. Only the non-IDLE branch adds
     * group id and hostname.
     */
    public final PlatformDetails retrievePlatformDetails(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SDKDataModel dataModel = null;
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            String appPackage = context.getPackageName();
            Intrinsics.checkExpressionValueIsNotNull(appPackage, "context.packageName");
            String processId = String.valueOf(Process.myPid());
            String manufacturer = Build.MANUFACTURER;
            Intrinsics.checkExpressionValueIsNotNull(manufacturer, "Build.MANUFACTURER");
            String model = Build.MODEL;
            Intrinsics.checkExpressionValueIsNotNull(model, "Build.MODEL");
            return new PlatformDetails("Android", osVersion, appPackage, "20.10.3.37-SNAPSHOT", processId, manufacturer, model, "", "");
        } else {
            // SDKDataModel is resolved from Koin only outside the IDLE state. In the IDLE state,
            // group id and server URL are left as empty strings.
            dataModel = KoinJavaComponent.get(SDKDataModel.class);
            String sdkVersion = "20.10.3.37-SNAPSHOT";
            String os = String.valueOf(Build.VERSION.SDK_INT);
            String packageName = context.getPackageName();
            Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
            String pid = String.valueOf(Process.myPid());
            String deviceMake = Build.MANUFACTURER;
            Intrinsics.checkExpressionValueIsNotNull(deviceMake, "Build.MANUFACTURER");
            String deviceModel = Build.MODEL;
            Intrinsics.checkExpressionValueIsNotNull(deviceModel, "Build.MODEL");
            String groupId = dataModel.getGroupId();
            Intrinsics.checkExpressionValueIsNotNull(groupId, "dataModel.groupId");
            String awServerUrl = dataModel.getHostname();
            Intrinsics.checkExpressionValueIsNotNull(awServerUrl, "dataModel.awSrvUrl");
            return new PlatformDetails("Android", os, packageName, sdkVersion, pid, deviceMake, deviceModel, groupId, awServerUrl);
        }
    }

    /**
     * Reads the same two keys that storeRulesPayload writes. When caching is allowed and the SDK
     * is not IDLE, code 0 is returned even if nothing was stored, leaving a null payload and
     * signature.
     */
    public final RulesFromStorage retrieveRulesFromStorage() {
        if (!this.config.isCacheDisabled()) {
            SDKContext sdkContext = SdkContextHolder.getContext();
            Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
            if (sdkContext.getState() != SDKContext.State.IDLE) {
                String encodedPayload = this.getSharedPreferences().getString("DynamicCDDPayload", (String) null);
                byte[] payload = encodedPayload != null ? Base64Decoder.decodeBase64(encodedPayload) : null;
                return new RulesFromStorage(payload, this.getSharedPreferences().getString("DynamicCDDPayloadSignature", null), 0);
            }
        }

        return new RulesFromStorage(null, (String) null, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_IN_STORAGE.getCode());
    }

    /**
     * Payload and signature are written through one editor, so both keys are updated together.
     * apply() persists in the background, so true means the write was queued, not that it reached
     * disk.
     */
    public final boolean storeRulesPayload(byte[] payload, String payloadSignature) {
        Intrinsics.checkParameterIsNotNull(payload, "payload");
        Intrinsics.checkParameterIsNotNull(payloadSignature, "payloadSignature");
        if (!this.config.isCacheDisabled()) {
            SDKContext sdkContext = SdkContextHolder.getContext();
            Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
            if (sdkContext.getState() != SDKContext.State.IDLE) {
                String encodedPayload = ByteArrayUtils.encodeBase64(payload);
                this.getSharedPreferences().edit().putString("DynamicCDDPayload", encodedPayload).putString("DynamicCDDPayloadSignature", payloadSignature).apply();
                return true;
            }
        }

        return false;
    }

    /**
     * Refuses under the same conditions that make loadStoredRulesVerificationPayload return null:
     * an IDLE SDK or trust caching disabled. Returns the int code of
     * ERROR_VERIFICATION_PAYLOAD_STORE or SUCCESS.
     */
    public final int storeRulesVerificationPayload(String key, byte[] payload) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(payload, "payload");
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        ErrorCode result;
        if (sdkContext.getState() == SDKContext.State.IDLE || this.config.isTrustCachedDisabled()) {
            result = ErrorCode.ERROR_VERIFICATION_PAYLOAD_STORE;
        } else {
            String encodedPayload = ByteArrayUtils.encodeBase64(payload);
            this.getSharedPreferences().edit().putString("DynCDDVerification-" + key, encodedPayload).apply();
            result = ErrorCode.SUCCESS;
        }

        return result.getCode();
    }

    /**
     * Config and listener must be non-null. The Gson instance uses default settings and is used
     * only for parsing server responses.
     */
    public EngineCallbacks(CompromiseDetectionManager.Config config, DetectionListener listener) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.config = config;
        this.listener = listener;
        Gson builtGson = (new GsonBuilder()).create();
        this.gson = builtGson;
    }
}
