/*
 * Reads and writes the privacy settings in their own SharedPreferences file, separate from
 * PrivacyPolicyManager's PRIVACYPREF store; every setter uses commit(), which writes synchronously
 * before returning.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;

import app.analytics.AgentAnalyticsManager;

public class PrivacyPreferences {
    public SharedPreferences preferences;

    public PrivacyPreferences(Context context) {
        // Unset values read as follows: display dialog true, analytics allowed false, policy link
        // "" and feature analytics level 2.
        preferences = context.getSharedPreferences("com.lanrilor.androidagent_privacy", Context.MODE_PRIVATE);
    }

    public void setDisplayPrivacyDialog(boolean displayPrivacyDialog) {
        preferences.edit().putBoolean("display_privacy_dialog", displayPrivacyDialog).commit();
    }

    public String getPrivacyPolicyLink() {
        return preferences.getString("customer_privacy_policy_link", "");
    }

    public boolean shouldDisplayPrivacyDialog() {
        return preferences.getBoolean("display_privacy_dialog", true);
    }

    public boolean isAnalyticsAllowed() {
        return preferences.getBoolean("user_allowed_analytics", false);
    }

    public void setPrivacyPolicyLink(String link) {
        preferences.edit().putString("customer_privacy_policy_link", link).commit();
    }

    public void setAnalyticsAllowed(boolean analyticsAllowed) {
        // The analytics manager is told first; the stored flag then records the same value for
        // isAnalyticsAllowed.
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).enableAnalytics(analyticsAllowed);

        preferences.edit().putBoolean("user_allowed_analytics", analyticsAllowed).commit();
    }

    public int getFeatureAnalyticsLevel() {
        return preferences.getInt("allow_feature_analytics", 2);
    }

    /**
     * Any int is stored; PrivacyPolicyManager treats 0 as off and every other value as on.
     */
    public void setFeatureAnalyticsLevel(int levelAllAll) {
        preferences.edit().putInt("allow_feature_analytics", levelAllAll).commit();
    }
}
