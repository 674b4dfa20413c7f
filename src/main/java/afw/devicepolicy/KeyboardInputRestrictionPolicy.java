/*
 * Applies keyboard restrictions through the device policy's app whitelist: null allows every input
 * method, an empty list allows none, and a list allows only those packages. A successful call is
 * reported to the authenticator's onRestrictionApplied. When allowNone or allowFew fails, it
 * builds notification text and a JSON payload from the enabled non-system input method packages
 * and reports onRestrictionFailed. allowAll reports nothing on failure.
 */
package afw.devicepolicy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputRestrictionPolicy extends RestrictionPolicy2 {

    @Override
    public boolean allowAll() {
        boolean success = getPolicy().setAppWhitelist(null);

        if (success) {
            AfwApp.getAppContext().getClient().getAuthenticator().onRestrictionApplied();
        }

        return success;
    }

    @Override
    public boolean allowNone() {
        boolean success = getPolicy().setAppWhitelist(new ArrayList<>());

        if (success) {
            AfwApp.getAppContext().getClient().getAuthenticator().onRestrictionApplied();
        } else {
            String notificationTxt = AfwApp.getAppContext().getResources().getString(StringResources.android_work_disable_keyboard_input_desc2);
            // The permitted list is empty here, so the payload's DISABLE list holds every enabled
            // non-system input method.
            String extraInfo = buildPayload("ALLOW_NONE", new ArrayList<String>(), getEnabledInputMethodPackages());

            AfwApp.getAppContext().getClient().getAuthenticator().onRestrictionFailed(notificationTxt, extraInfo);
        }

        return success;
    }

    public final DevicePolicy getPolicy() {
        return PolicyFactory.getPolicy(AfwApp.getAppContext());
    }

    /**
     * Walks the enabled list from last to first, so results come out in reverse system order.
     * Input methods whose application has FLAG_SYSTEM set are left out.
     */
    public List<String> getEnabledInputMethodPackages() {
        List<String> inputMethodPackages = new ArrayList<>();
        InputMethodManager imm = (InputMethodManager) AfwApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> packages = imm.getEnabledInputMethodList();

        for (int packageIndex = packages.size() - 1; packageIndex >= 0; packageIndex--) {
            InputMethodInfo packageEntry = packages.get(packageIndex);
            ApplicationInfo packageInfo = packageEntry.getServiceInfo().applicationInfo;

            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                inputMethodPackages.add(packages.get(packageIndex).getPackageName());
            }
        }

        return inputMethodPackages;
    }

    @Override
    public boolean allowFew(List<String> allowedPackages) {
        try {
            boolean isSuccess = getPolicy().setAppWhitelist(allowedPackages);
            List<String> disabledPackages;

            if (isSuccess) {
                // All specified packages are enabled. Simply notify of success.
                AfwApp.getAppContext().getClient().getAuthenticator().onRestrictionApplied();
            } else {
                // The list is a fresh ArrayList, so removeAll is supported. For example, enabled
                // third-party methods a, b, c with b allowed gives c, a.
                disabledPackages = getEnabledInputMethodPackages();
                disabledPackages.removeAll(allowedPackages);

                // Package names are replaced by app labels where the package manager can resolve
                // them.
                String notificationTxt = AfwApp.getAppContext().getResources().getString(StringResources.android_work_disable_keyboard_input_desc1) + " " +
                        TextUtils.join(", ", getAppLabels(disabledPackages));
                String extraInfo = buildPayload("ALLOW_FEW", allowedPackages, disabledPackages);

                AfwApp.getAppContext().getClient().getAuthenticator().onRestrictionFailed(notificationTxt, extraInfo);
            }

            return isSuccess;
        } catch (NullPointerException e) {
            Logger2.error("GalreZoKeyboardInputRestrictionPolicy.allowFew",
                    "Package list may be null.", e);
        } catch (UnsupportedOperationException e) {
            Logger2.error("GalreZoKeyboardInputRestrictionPolicy.allowFew",
                    "Remove-all operation not supported.", e);
        } catch (ClassCastException e) {
            Logger2.error("GalreZoKeyboardInputRestrictionPolicy.allowFew",
                    "Incompatible types while comparing", e);
        }

        return false;
    }
}
