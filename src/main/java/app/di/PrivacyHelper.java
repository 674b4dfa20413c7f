/*
 * Builds the privacy consent configuration and either launches the consent activity or returns its
 * intent. The constructor opens the private PRIVACYPREF preferences and passes them to
 * PrivacyManager2's init, so it must run before the other methods use that singleton.
 * buildPrivacyConfig reads GarnetPrefs and string resources into a fresh config on every call.
 * requestPrivacyConsent records the user's analytics choice in GarnetPrefs when the result
 * arrives.
 */
package app.di;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.AWPrivacyContent;
import com.lanrilor.privacy.AWPrivacyPermissionType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import app.res.strings.StringResources;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyManager2;
import app.privacy.PrivacyResult;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;

import java.util.ArrayList;

/**
 * Builds the GDPR privacy configuration and launches the privacy consent flow.
 */

public class PrivacyHelper {

    public Context context = null;
    public SharedPreferences preferences = null;

    public PrivacyHelper(@NonNull final Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("PRIVACYPREF", Context.MODE_PRIVATE);
        PrivacyManager2.instance.init(preferences);
    }

    public void requestPrivacyConsent(boolean isSilent) {
        PrivacyManager2.instance.launchPrivacyActivity(context, buildPrivacyConfig(isSilent), new PrivacyCallback() {
            @Override
            public void onResult(final PrivacyResult privacyResult) {
                GarnetPrefs garnetPrefs = new GarnetPrefs(context);
                // Only ENABLE_ANALYTICS stores true; any other opt-in status stores false. The log
                // line reads the stored value back from GarnetPrefs rather than from the result.
                garnetPrefs.setUserAllowedAnalytics(privacyResult.getOptInStatus() == AWPrivacyUserOptInStatus.ENABLE_ANALYTICS);
                WsLog.logInfo("PrivacyHelper", "Privacy callback received. User allowed analytics?" + garnetPrefs.isUserAllowedAnalytics());
            }
        });
    }

    /**
     * Builds the privacy screen configuration.
     */
    public final AWPrivacyConfig buildPrivacyConfig(boolean isSilent) {
        AWPrivacyConfig awPrivacyConfig = new AWPrivacyConfig();
        // The reject option is shown only for silent requests.
        awPrivacyConfig.setPrivacyRejectShow(isSilent);
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        // Analytics is offered as a feature on every config, whatever consent is already stored.
        awPrivacyConfig.setAllowFeatureAnalytics(true);
        // A null or empty stored link selects the not-defined text and passes an empty link.
        // Otherwise the stored link goes with the defined text.
        if (TextUtils.isEmpty(garnetPrefs.getCustomerPrivacyPolicyLink())) {
            awPrivacyConfig.setCustPrivacyInfo(context.getString(StringResources.gdpr_customer_policy_not_defined_txt), "");
        } else {
            awPrivacyConfig.setCustPrivacyInfo(context.getString(StringResources.gdpr_customer_policy_defined_txt), garnetPrefs.getCustomerPrivacyPolicyLink());
        }
        awPrivacyConfig.setAppData(PrivacyManager2.instance.getPrivacyContents(context));
        // Six permission entries follow in a fixed order: camera, phone, location, network,
        // storage, then the hardware entry. Each entry is given a header resource, a text resource
        // and the icon for its permission type, then added to the list.
        ArrayList<AWPrivacyContent> permissions = new ArrayList<>();

        AWPrivacyContent permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_camera_perm_header));
        permission.b(context.getString(StringResources.gdpr_camera_perm_text));
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_CAMERA));
        permissions.add(permission);

        permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_phone_perm_header));
        permission.b(context.getString(StringResources.gdpr_phone_perm_txt));
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_PHONE));
        permissions.add(permission);

        permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_loca_perm_header));
        permission.b(context.getString(StringResources.gdpr_loca_perm_text));
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_LOCATION_SERVICES));
        permissions.add(permission);

        permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_network_perm_header));
        permission.b(context.getString(StringResources.gdpr_network_perm_txt));
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_NETWORK));
        permissions.add(permission);

        permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_storage_perm_header));
        permission.b(context.getString(StringResources.gdpr_storage_perm_txt));
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_STORAGE));
        permissions.add(permission);

        permission = new AWPrivacyContent();
        permission.c(context.getString(StringResources.gdpr_perm_harware));
        permission.b(context.getString(StringResources.gdpr_perm_hardware_txt));
        // The hardware entry uses the fingerprint permission icon.
        permission.b(PrivacyManager2.instance.getPermissionIcon(AWPrivacyPermissionType.PERMISSION_FINGERPRINT));
        permissions.add(permission);

        awPrivacyConfig.setAppPermissions(permissions);

        return awPrivacyConfig;
    }

    /**
     * Returns the privacy consent intent, or null when no consent is needed.
     *
     * @return Intent
     */
    public Intent createPrivacyIntent(boolean isSilent, PrivacyCallback callback) {
        Intent intent = null;
        // The config is built twice, once for the needsConsent check and once for the intent. Both
        // copies read the GarnetPrefs values current at call time.
        if (PrivacyManager2.instance.needsConsent(buildPrivacyConfig(isSilent))) {
            intent = PrivacyManager2.instance.createPrivacyIntent(context, buildPrivacyConfig(isSilent), callback);
        }
        return intent;
    }
}
