/*
 * Sends analytics events to Mixpanel only while both the user setting and the server setting allow
 * it. Each public action first calls isTrackingAllowed, which creates the shared static
 * MixpanelAPI when allowed and drops it when not, so each later use of mixpanel depends on that
 * check having just passed. trackEvent builds an empty UsageProps and passes it to logEvent, which
 * adds taxonomy levels, the type name and a timestamp before tracking. Server permission comes
 * from a stored feature setting, with a settings bundle as fallback.
 */
package app.analytics3;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.privacy.SDKCustomSettingsRetriever;

import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.sdk.settings.SettingsProvider;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;

public class UsageTracker {
    /**
     * Static, so shared by every UsageTracker; null whenever the last permission check failed.
     */
    public static MixpanelAPI mixpanel;
    public String token;
    public String TAG = "UsageTracker";
    public Context context;
    public SettingsProvider settingsProvider;
    /**
     * Names for positional taxonomy arguments: the first value is stored under "Kingdom", the
     * second under "Phylum", and so on.
     */
    public static final String[] TAXONOMY_LEVELS = { "Kingdom", "Phylum", "Order", "Genus" };
    public GarnetPrefs userSettings;

    public UsageTracker(Context context, boolean isProd) {
        this.context = context;
        // isProd selects which of two project tokens the Mixpanel instance is created with.
        if(isProd) {
            token = "YOUR_MIXPANEL_TOKEN_1";
        }
        else {
            token = "YOUR_MIXPANEL_TOKEN_2";
        }
        settingsProvider = SdkContextWrapper.getInstance().getPreferencesProvider();
        this.userSettings = new GarnetPrefs(context);
    }

    public void logEvent(Analytics.Type type, UsageProps usageProps, String event, String... taxonomy) {
        if (!isTrackingAllowed()) {
            return;
        }

        try {
            // taxonomy may hold at most four values, since a fifth indexes past TAXONOMY_LEVELS;
            // trackEvent(Event, "App Background", "App") adds "Kingdom":"App".
            for (int i = 0; i < taxonomy.length; i++) {
                usageProps.put(TAXONOMY_LEVELS[i], taxonomy[i]);
            }


            // Written after the taxonomy, so these keys overwrite any caller-supplied "Type" or
            // "Timestamp".
            usageProps.put("Type", type.name());
            usageProps.put("Timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new UnrecoverableException("unknown event", e);
        }

        mixpanel.track(event, usageProps);
    }

    /**
     * Helper method to both check server settings and user settings
     * whether analytics are enabled or not.
     *
     * @return true if both user and server allow analytics
     */
    public final boolean isTrackingAllowed() {
        // Both settings are read on every call, so a change by the user or the server takes effect
        // at the next event.
        boolean userAllowedAnalytics = userSettings.isUserAllowedAnalytics();
        boolean isServerAnalyticsEnabled = isServerAnalyticsEnabled();

        WsLog.logVerbose(TAG, "userAllowedAnalytics: "+ userAllowedAnalytics + ", Server Analytics enabled: " + isServerAnalyticsEnabled);

        if (userAllowedAnalytics && isServerAnalyticsEnabled) {
            if (mixpanel == null) {
                mixpanel = MixpanelAPI.getInstance(context, token);
            }
            WsLog.logVerbose(TAG, "Mixpanel analytics active");
            return true;
        } else {
            if (mixpanel != null) {
                // Clearing the reference means the next allowed call builds a fresh instance
                // through MixpanelAPI.getInstance.
                mixpanel = null;
            }
            WsLog.logVerbose(TAG, "Mixpanel analytics inactive");
            return false;
        }
    }

    public final boolean isServerAnalyticsEnabled() {
        // The stored value is compared with AnalyticsSettingsState ordinals: ENABLED gives true,
        // NOT_DEFINED defers to the bundle, and any other value gives false.
        int allowFeatureAnalytics = userSettings.getAllowFeatureAnalytics();
        boolean analyticsEnabled = false;
        //If analytics setting is neither specifically enabled nor disabled, then fall back to the analytics settings bundle
        if(allowFeatureAnalytics == SDKCustomSettingsRetriever.AnalyticsSettingsState.NOT_DEFINED.ordinal()) {
            Bundle appSettings = settingsProvider == null ? null : this.settingsProvider.getBundle("AnalyticsSettingsV2");
            if (appSettings != null && !appSettings.isEmpty()) {
                // A missing key becomes "false", and Boolean.parseBoolean yields true only for
                // "true" in any letter case, so "yes" or "1" count as disabled; a null provider or
                // an absent or empty bundle also leaves the result false.
                final String allowAnalyticsValue = appSettings.getString("EnableAnalytics") != null ? appSettings.getString("EnableAnalytics") : "false";
                analyticsEnabled = Boolean.parseBoolean(allowAnalyticsValue);
            }
        }
        else {
            if (allowFeatureAnalytics  == SDKCustomSettingsRetriever.AnalyticsSettingsState.ENABLED.ordinal()) {
                analyticsEnabled = true;
            }
        }

        return analyticsEnabled;
    }

    public void trackEvent(Analytics.Type type, String event, String... taxonomy) {
        if (!isTrackingAllowed()) {
            return;
        }
        // Called with no arguments, create returns an empty object that logEvent then fills.
        UsageProps usageProps = UsageProps.create();
        logEvent(type, usageProps, event, taxonomy);
    }

    public void identify(String distinctId) {
        if (!isTrackingAllowed()) {
            return;
        }

        mixpanel.identify(distinctId);
    }

    /** Starts timing the event; the tracked event then carries the time since this call. */
    public void timeEvent(String event) {
        if (!isTrackingAllowed()) {
            return;
        }

        mixpanel.timeEvent(event);
    }

    public void flush() {
        if (!isTrackingAllowed()) {
            return;
        }

        // Sends events queued by the Mixpanel library now instead of waiting for its own schedule.
        mixpanel.flush();
    }

}
