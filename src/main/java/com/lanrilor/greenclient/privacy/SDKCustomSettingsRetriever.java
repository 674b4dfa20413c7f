/*
 * Reads the SDK custom settings text as one handler in a chain and applies the privacy-related
 * values it holds. process wraps the work between begin and complete on the same data model.
 * loadCustomSettings fetches the raw string from the SDK preference bundle and hands it to
 * parseCustomSettings. Parsed values go to the GarnetPrefs store built in the constructor, except
 * crash reporting, which sets Crittercism's opt-out flag.
 */
package com.lanrilor.greenclient.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.crittercism.app.Crittercism;

import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.context.handlers.HandlerChain;
import app.sdk.settings.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To retrieve custom settings information from SDK settings and take appropriate actions for setting the properties
 * for the privacy policy settings.
 */

public class SDKCustomSettingsRetriever extends HandlerChain
{
    private static final String TAG = "SDKCustomSettingsRetriever";
    /**
     * Receives the parsed analytics flag, privacy policy link and key-destroy flag.
     */
    public GarnetPrefs settingsStore;

    public enum AnalyticsSettingsState
    {
        DISABLED,
        ENABLED,
        NOT_DEFINED
    }

    /**
     * Creates the retriever backed by the application's preference store.
     *
     * @param context Specifies the application's context
     */
    public SDKCustomSettingsRetriever(Context context)
    {
        super();
        settingsStore = new GarnetPrefs(context);
    }

    @Override
    public void process(SDKDataModel sdkDataModel)
    {
        // Loading runs after begin and before complete on the same model, so the preferences are
        // updated inside this handler's turn.
        begin(sdkDataModel);
        loadCustomSettings();
        complete(sdkDataModel);
    }

    /**
     * Reads the custom settings string from the SDK settings and parses it
     */
    public final void loadCustomSettings()
    {
        // getInstance() is not null-checked here, unlike in LanrilorOTATokenMessage. A missing
        // store, bundle or key all end up as null, which is handled as "not found".
        SettingsStore store = SdkContextWrapper.getInstance().getPreferencesProvider();
        Bundle customSettingsBundle = store == null ? null : store.getBundle("CustomSettingsV2");
        String customSettings = (customSettingsBundle == null) ? null : customSettingsBundle.getString("CustomSettings");
        parseCustomSettings(customSettings);
        WsLog.logVerbose(TAG, "SDKCustomSettings:" + customSettings);
    }

    public final void parseCustomSettings(String customSettings)
    {
        // TextUtils.isEmpty covers both null and "", so nothing is written and earlier stored
        // values stay.
        if (TextUtils.isEmpty(customSettings))
        {
            WsLog.logInfo(TAG, "SDKCustomSettings not found.");
        }
        else
        {
            // A missing outer brace is added at either end, so "PolicyAllowFeatureAnalytics":1
            // becomes {"PolicyAllowFeatureAnalytics":1}. Text that already has both braces is left
            // unchanged.
            if (!customSettings.startsWith("{"))
            {
                customSettings = "{" + customSettings;
            }

            if (!customSettings.endsWith("}"))
            {
                customSettings = customSettings + "}";
            }

            JSONObject customSettingsObj;
            try
            {
                customSettingsObj = new JSONObject(customSettings);
            }
            catch (JSONException e)
            {
                // Text that is still not valid JSON after wrapping stops here, before any key is
                // applied.
                WsLog.logWarning(TAG, "parseSDKCustomSettings : malformed JSON.", e);
                return;
            }

            // Each key has its own try block, so a missing or mistyped key skips only that key and
            // the others are still applied.
            try
            {
                // getInt throws when the key is absent or not numeric, and the stored analytics
                // value is then left unchanged.
                int policyAllowFeatureAnalyticsInt = customSettingsObj.getInt("PolicyAllowFeatureAnalytics");
                settingsStore.setAllowFeatureAnalytics(policyAllowFeatureAnalyticsInt);
            }
            catch (JSONException e)
            {
                WsLog.logWarning(TAG, "parseSDKCustomSettings : Custom settings parse error for " +
                                    "PolicyAllowFeatureAnalytics, not setting any value", e);
            }

            try
            {
                String useAlternateReceiverAddressString = customSettingsObj.
                                                                   getString("PolicyAllowCrashReporting");
                // Boolean.valueOf is true only for "true" in any letter case. So "TRUE" clears the
                // opt-out, while "yes" or "1" sets it and turns crash reporting off.
                Crittercism.setOptOutStatus(!Boolean.valueOf(useAlternateReceiverAddressString));
                WsLog.logVerbose(TAG, "SDK custom settings: policyAllowCrashReporting-"+Boolean.valueOf
                        (useAlternateReceiverAddressString));
            }
            catch (JSONException e)
            {
                WsLog.logWarning(TAG, "parseSDKCustomSettings : Custom settings parse error for " +
                        "PolicyAllowCrashReporting.", e);
            }

            try
            {
                String customerPrivacyPolicyLink = customSettingsObj.
                                                           getString("PrivacyPolicyLink");
                settingsStore.setCustomerPrivacyPolicyLink(customerPrivacyPolicyLink);
            }
            catch (JSONException e)
            {
                WsLog.logWarning(TAG, "parseSDKCustomSettings : Custom settings parse error for " +
                                    "PrivacyPolicyLink, setting it to empty", e);
                // Unlike the other keys, a missing or unreadable link clears the stored value
                // instead of keeping the old one.
                settingsStore.setCustomerPrivacyPolicyLink("");
            }

            try
            {
                // A non-boolean or absent value throws, and the stored flag keeps its previous
                // value.
                boolean enableSDKKeyDestroy = customSettingsObj.
                        getBoolean("EnableSDKKeyDestroy");
                settingsStore.setEnableSdkKeyDestroy(enableSDKKeyDestroy);
            }
            catch (JSONException e)
            {
                WsLog.logWarning(TAG, "parseSDKCustomSettings : Custom settings parse error for " +
                        "EnableSDKKeyDestroy, setting it to empty", e);
            }

        }
    }
}
