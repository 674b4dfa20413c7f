/*
 * Controls which widget provider packages the device policy allows, through one lazily created
 * shared instance. Allowing passes on only packages the policy does not already list; disallowing
 * queries the policy for every listed package except a fixed default pair. Each operation returns
 * true only when every per-package policy call returned true, and an empty list gives true.
 */
package app.widget;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.util.Utils;
import app.util2.Reporter;

import java.util.List;

public class WidgetManager
{

    private static final String DEFAULT_WIDGET_PACKAGES = "com.google.android.gm, com.boxer.email";
    private static final String TAG = "WidgetManager";
    public static WidgetManager instance = null;

    public static synchronized WidgetManager getInstance()
    {
        if (instance == null)
        {
            instance = new WidgetManager();
        }

        return instance;
    }

    public synchronized boolean updateWidgetWhitelist(boolean allowWidgets, String whitelistedWidgets)
    {
        boolean widgetsRemoved = true;
        DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());

        if(allowWidgets)
        {
            List<String> packagesToWhitelist = Utils.splitCommaSeparated(whitelistedWidgets);
            // For example, with a whitelist of "a, b" and b already listed by the policy, only a
            // is passed on.
            packagesToWhitelist.removeAll(policy.getPackageNames()); // throw away already whitelisted packages.

            widgetsRemoved = whitelistWidgets(packagesToWhitelist, policy);
        }
        else
        {
            List<String> widgetsBlackList = Utils.splitCommaSeparated(DEFAULT_WIDGET_PACKAGES);
            List<String> existingPackages = policy.getPackageNames();
            existingPackages.removeAll(widgetsBlackList);

            for (String packageId: existingPackages)
            {
                // The policy call comes before the running result, so it still runs for every
                // package after an earlier one returned false.
                widgetsRemoved = policy.isPackageEnabled(packageId) && widgetsRemoved;
            }
            Reporter.info(TAG, "Removing widget providers: " + TextUtils.join(",", existingPackages));
        }
        return widgetsRemoved;
    }

    public boolean whitelistDefaultWidgets()
    {
        DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        List<String> defaultWhitelist = Utils.splitCommaSeparated(DEFAULT_WIDGET_PACKAGES);
        return whitelistWidgets(defaultWhitelist, policy);
    }

    public final boolean whitelistWidgets(List<String> packagesToWhitelist, DevicePolicy policy)
    {
        boolean widgetsWhitelisted = true;
        for (String packageId: packagesToWhitelist) {
            // Same order as in the disallow branch: every package reaches the policy even after a
            // false result.
            widgetsWhitelisted = policy.isAppAllowed(packageId) && widgetsWhitelisted;
        }
        Reporter.verbose(TAG, "Whitelisting widget providers: " + TextUtils.join(",", packagesToWhitelist));

        return widgetsWhitelisted;
    }
}
