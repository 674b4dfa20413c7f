/*
 * Base for restriction policies. applyPolicy splits a comma-separated package string and calls
 * allowAll when the policy is off, allowNone when the list is empty, or allowFew otherwise.
 * Subclasses use getAppLabels for readable names and buildPayload for a JSON report of permitted
 * and disabled packages.
 */
package afw.devicepolicy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanrilor.afw.lib.AfwApp;

import app.util.Utils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RestrictionPolicy2 {

    public boolean applyPolicy(boolean includePolicy, String applicationPackages) {
        final List<String> packages = Utils.splitCommaSeparated(applicationPackages);

        if (includePolicy) {
            if (isEmptyList(packages)) {
                return allowNone();
            } else {
                return allowFew(packages);
            }
        } else {
            return allowAll();
        }
    }

    public abstract boolean allowAll();

    public abstract boolean allowNone();


    public abstract boolean allowFew(List<String> packages);

    public List<String> getAppLabels(List<String> rawPackages) {
        List<String> labels = new ArrayList<>();
        PackageManager pm = AfwApp.getAppContext().getPackageManager();
        ApplicationInfo applicationInfo;
        String appName;

        for (String packageName: rawPackages) {
            appName = packageName;
            try {
                // The package name is kept when the lookup throws NameNotFoundException or returns
                // null.
                applicationInfo = pm.getApplicationInfo(packageName, 0);

                if (applicationInfo != null) {
                    appName = pm.getApplicationLabel(applicationInfo).toString();
                }
            } catch (PackageManager.NameNotFoundException nNFE) {
                appName = packageName;
            }

            labels.add(appName);
        }

        return labels;
    }

    public boolean isEmptyList(List<String> packages) {
        // A list holding one empty string, as splitting an empty input may yield, counts as empty
        // and goes to allowNone.
        return packages.size() == 0 || (packages.size() == 1 && packages.get(0).isEmpty());
    }

    /**
     * For example, ("ALLOW_FEW", [b], [a]) gives
     * {"PERMISSION_TYPE":"ALLOW_FEW","PERMITTED":["b"],"DISABLE":["a"]}; a JSONException gives an
     * empty string instead of throwing.
     */
    public String buildPayload(String permissionType, List<String> permittedPackages, List<String> disabledPackages) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("PERMISSION_TYPE", permissionType);
            payload.put("PERMITTED", new JSONArray(permittedPackages));
            payload.put("DISABLE", new JSONArray(disabledPackages));

            return payload.toString();
        } catch (JSONException jsonException) {
            Logger2.error("CrossProfileAppsRestrictionPolicy.generateJsonPayload", "Improper JSON construction.", jsonException);
            return "";
        }
    }
}
