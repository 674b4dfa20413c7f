package afw.devicepolicy;

import android.provider.Settings;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.PolicyFactory;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Policy class for Android Work's Enabled Accessibility Services for Management.
 */

public class AccessibilityServicesRestrictionPolicy extends RestrictionPolicy2 {

    /**
     * Permits all accessibility services and cancels the related notification on success.
     *
     * @return true, if successfully applied else returns false
     */
    @Override
    public boolean allowAll() {
        // Passing null to checkWhitelist allows every service; unlike the other cases, failure
        // here sends no notification.
        boolean checkWhiteList = PolicyFactory.getPolicy(AfwApp.getAppContext()).checkWhitelist(null);
        if (checkWhiteList) {
            AfwApp.getAppContext().getClient().getNotificationHandler().onRestrictionApplied();
        }
        return checkWhiteList;
    }

    /**
     * Permits no accessibility services. On success the related notification is cancelled,
     * otherwise the user is notified with the currently enabled services.
     *
     * @return true if the empty list was successfully applied else returns false
     */
    @Override
    public boolean allowNone() {
        // An empty list allows none; on failure the user is shown every service currently enabled.
        boolean whiteList = PolicyFactory.getPolicy(AfwApp.getAppContext()).checkWhitelist(new ArrayList<String>());
        if (whiteList) {
            AfwApp.getAppContext().getClient().getNotificationHandler().onRestrictionApplied();
        } else {
            String message = AfwApp.getAppContext().getResources().getString(StringResources.android_work_permitted_accessibility_services_notification_desc2);
            List<String> list = new ArrayList<>();

            String payload = buildPayload("ALLOW_NONE", list, getEnabledAccessibilityServices());
            AfwApp.getAppContext().getClient().getNotificationHandler().onRestrictionFailed(message, payload);
        }

        return whiteList;
    }

    public List<String> getEnabledAccessibilityServices() {
        List<String> enabledApps = new ArrayList<>();

        try {
            String appsList = Settings.Secure.getString(AfwApp.getAppContext().getContentResolver(),
                    getAccessibilitySettingKey());

            if (appsList != null) {
                // The setting is a colon-separated list of package/service names, so only the
                // package part before '/' is kept; null or blank entries give nothing.
                for (String packageString : appsList.split(":")) {
                    if (!packageString.trim().isEmpty()) {
                        // first part of split string will always contain package name
                        enabledApps.add(packageString.split("/")[0]);
                    }
                }
            }
        } catch (PatternSyntaxException e) {
            Logger2.error("GalreZoAccessibilityServicesRestrictionPolicy.getEnabledAppsList", "Package names not according to google specified syntax.", e);
        }

        return enabledApps;
    }

    /**
     * Permits the given accessibility services. If that fails, the user is notified about
     * the enabled services that are not in the given list.
     *
     * @param controllableAccessibilityServicesPackageList : list of package names which needs to be set as accessible for user only when they are enabled.
     * @return true if the list was successfully applied else returns false
     */
    @Override
    public boolean allowFew(List<String> controllableAccessibilityServicesPackageList) {
        try {
            boolean whiteList = PolicyFactory.getPolicy(AfwApp.getAppContext()).checkWhitelist(controllableAccessibilityServicesPackageList);
            if (whiteList) {
                AfwApp.getAppContext().getClient().getNotificationHandler().onRestrictionApplied();
            } else {
                List<String> permittedApps = getEnabledAccessibilityServices();
                // Enabled services that are outside the allowed list are the ones named in the
                // notification.
                permittedApps.removeAll(controllableAccessibilityServicesPackageList);

                String message = AfwApp.getAppContext().getResources().getString(StringResources.android_work_permitted_accessibility_services_notification_desc1) + " " + TextUtils.join(", ", getAppLabels(permittedApps));
                String payload = buildPayload("ALLOW_FEW", controllableAccessibilityServicesPackageList, permittedApps);
                AfwApp.getAppContext().getClient().getNotificationHandler().onRestrictionFailed(message, payload);
            }
            return whiteList;
        } catch (NullPointerException e) {
            Logger2.error("GalreZoAccessibilityServicesRestrictionPolicy.enableAccessToPermittedApps", "Package list may be null.", e);
        } catch (UnsupportedOperationException e) {
            Logger2.error("GalreZoAccessibilityServicesRestrictionPolicy.enableAccessToPermittedApps", "Remove-all operation not supported.", e);
        } catch (ClassCastException e) {
            Logger2.error("GalreZoAccessibilityServicesRestrictionPolicy.enableAccessToPermittedApps", "Incompatible types while comparing", e);
        }
        return false;
    }

    public String getAccessibilitySettingKey() {
        return Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
    }
}
