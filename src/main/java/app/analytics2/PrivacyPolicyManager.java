/*
 * Assembles the privacy consent configuration and, when consent is still needed, an Intent that
 * shows it. The constructor opens the PRIVACYPREF store and initialises PrivacyManager2 with it;
 * createPrivacyIntent then asks PrivacyManager2 whether the config from buildPrivacyConfig needs
 * consent. That config combines the customer policy link and feature analytics level from
 * PrivacyPreferences, default app data, a PrivacyContentList of permissions and, optionally, a
 * device-management URL that buildDynamicPrivacyUrl fills from ConfigurationManager.
 */
package app.analytics2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.AWPrivacyContent;

import app.config.ConfigurationManager;
import app.playstore.util.HtmlFormatter;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyManager2;
import app.res.strings.StringResources;

import java.util.ArrayList;

public class PrivacyPolicyManager {

    public Context context;
    public String policyUrlTemplate;
    public SharedPreferences preferences = null;

    public PrivacyPolicyManager(@NonNull Context context) {
        this.context = context;
        this.policyUrlTemplate = "{host}/DeviceManagement/Privacy?identifier={deviceUDID}&Ownership={ownership}&groupid={og}";
        preferences = context.getSharedPreferences("PRIVACYPREF", Context.MODE_PRIVATE);
        PrivacyManager2.instance.init(preferences);
    }

    public Intent createPrivacyIntent(boolean isFromEnroll, PrivacyCallback listener) {

        // Returns null when PrivacyManager2 reports that consent is not needed, so callers must
        // check for null before starting an activity.
        if(PrivacyManager2.instance.needsConsent(buildPrivacyConfig(isFromEnroll)))
            return PrivacyManager2.instance.createPrivacyIntent(context, buildPrivacyConfig(isFromEnroll), listener);

        return null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public AWPrivacyConfig buildPrivacyConfig(boolean isFromEnroll) {
        AWPrivacyConfig privacyConfig = new AWPrivacyConfig();

        privacyConfig.setPrivacyRejectShow(isFromEnroll);
        privacyConfig.setApplicationName(context.getString(StringResources.privacy_path));

        PrivacyPreferences privacyPreference = new PrivacyPreferences(context);

        // An unset link reads as "" and selects the not-defined text with an empty link; otherwise
        // the stored link is passed with the defined text.
        if (TextUtils.isEmpty(privacyPreference.getPrivacyPolicyLink())) {
            privacyConfig.setCustPrivacyInfo(context.getString(StringResources.gdpr_customer_policy_not_defined_txt), "");
        } else {
            privacyConfig.setCustPrivacyInfo(context.getString(StringResources.gdpr_customer_policy_defined_txt), privacyPreference.getPrivacyPolicyLink());
        }

        ArrayList<AWPrivacyContent> collectedDataInfoList = AWPrivacyConfig.getDefaultAppData(context);

        // Only entries whose d() equals the device type are changed: the device-info string is
        // passed to their b method, and the rest stay as returned.
        for(AWPrivacyContent privacyContent : collectedDataInfoList) {
            if(privacyContent.d() == AWPrivacyConfig.Companion.deviceType()) {
                privacyContent.b(context.getString(StringResources.gdpr_policy_device_info));
            }
        }

        privacyConfig.setAppData(collectedDataInfoList);

        // Rows appear in this fixed order: camera, phone, network, storage, fingerprint, then
        // location only when GPS use is enabled.
        PrivacyContentList collectedPermissionList = new PrivacyContentList(context)
                .addPermission(new CameraPrivacyPermission())
                .addPermission(new PhonePrivacyPermission())
                .addPermission(new NetworkPrivacyPermission())
                .addPermission(new StoragePrivacyPermission())
                .addPermission(new FingerprintPrivacyPermission())
        ;

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        if (configurationManager.isUseGps()) {
            collectedPermissionList.addPermission(new LocationPrivacyPermission());
        }

        privacyConfig.setAppPermissions(collectedPermissionList.getContents());

        // The link is set only when the enableDynamicPrivacy feature is on, isPlayStore() is false
        // and the URL is non-empty; DEFAULT ownership returns "" and so leaves the link unset.
        if (AfwApp.getAppContext().isFeatureEnabled("enableDynamicPrivacy") && !HtmlFormatter.isPlayStore()) {
            String privacyURL = buildDynamicPrivacyUrl(configurationManager);
            if(!TextUtils.isEmpty(privacyURL)) {
                privacyConfig.setDeviceManagementLink(privacyURL);
            }
        }

        // Any non-zero level allows feature analytics; when nothing is stored, the default of 2
        // allows it.
        privacyConfig.setAllowFeatureAnalytics(privacyPreference.getFeatureAnalyticsLevel() != 0);
        return privacyConfig;
    }

    /**
     * Each placeholder's index is looked up again after the previous replacement, because earlier
     * replacements shift later positions. Example: owner type 2 gives "ed" for {ownership}, with
     * the host, device UID and group code taken from ConfigurationManager and the device; owner
     * type 0 gives "none", so the method returns "".
     */
    public final String buildDynamicPrivacyUrl(ConfigurationManager configurationManager) {
        String ownershipTypeCode = OwnershipType.getOwnershipTypeCode(configurationManager.getDeviceOwnerType());
        if (!OwnershipType.DEFAULT.ownershipTypeCode.equals(ownershipTypeCode)) {
            StringBuilder urlBuilder = new StringBuilder(policyUrlTemplate);
            urlBuilder.replace(urlBuilder.indexOf("{host}"), urlBuilder.indexOf("{host}") + "{host}".length(), configurationManager.getEnrollUrlLink());
            urlBuilder.replace(urlBuilder.indexOf("{deviceUDID}"), urlBuilder.indexOf("{deviceUDID}") + "{deviceUDID}".length(), LanriLorDevice.getAwDeviceUid(context));
            urlBuilder.replace(urlBuilder.indexOf("{ownership}"), urlBuilder.indexOf("{ownership}") + "{ownership}".length(), ownershipTypeCode);
            urlBuilder.replace(urlBuilder.indexOf("{og}"), urlBuilder.indexOf("{og}") + "{og}".length(), configurationManager.getBeaconCustomerGroupCode());

            return urlBuilder.toString().trim();
        }

        return "";
    }

    public enum OwnershipType {
        DEFAULT("none"),
        CORPORATE_DEDICATED("cd"),
        EMPLOYEE_OWNED("ed"),
        CORPORATE_SHARED("cs");

        public String ownershipTypeCode;

        OwnershipType(String ownershipTypeCode) {
            this.ownershipTypeCode = ownershipTypeCode;
        }

        /**
         * Indexes values() by number: 0 gives none, 1 cd, 2 ed and 3 cs; any number above 3, such
         * as 7, falls back to none.
         */
        public static String getOwnershipTypeCode(int ownershipType) {
            if(ownershipType <= CORPORATE_SHARED.ordinal()) {
                return OwnershipType.values()[ownershipType].ownershipTypeCode;
            }

            return DEFAULT.ownershipTypeCode;
        }
    }

}
