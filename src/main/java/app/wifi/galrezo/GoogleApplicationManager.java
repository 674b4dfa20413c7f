/*
 * Manages apps through the device policy and tracks package changes. getInstance builds one shared
 * instance on its first call. That instance registers a LauncherApps callback on the main thread,
 * so each package addition or removal schedules an app-list sample. The other methods hide, block,
 * enable, check or uninstall packages by forwarding to the DevicePolicy that PolicyFactory
 * returns, fetched fresh on each call.
 */
package app.wifi.galrezo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.lanrilor.afw.lib.AfwApp;

import afw.devicepolicy.ApplicationInstallController;
import app.db2.ApplicationDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.packages.PackageInfoHelper;
import app.util.AdminPackageCheck;
import app.util.SamplerUtility;
import app.util2.Logger2;
import app.widget.WidgetBase;

/**
 * LauncherApps and its callback need API level 21.
 */
@TargetApi(21)
public class GoogleApplicationManager extends WidgetBase {

    /**
     * Because the callback is posted to a Handler on the main looper, its methods run on the main
     * thread, whichever thread built the instance.
     */
    public final Handler mainHandler;
    public final LauncherApps launcherApps;
    /**
     * Only additions and removals trigger a sample. Changes and multi-package availability events
     * are ignored.
     */
    public final LauncherApps.Callback appsCallback = new LauncherApps.Callback() {
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            Logger2.info("GoogleApplicationManager", "package " + packageName + " removed... sending app sample");
            SamplerUtility.scheduleAppListUpdate();
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            Logger2.info("GoogleApplicationManager", "package " + packageName + " added... sending app sample");
            SamplerUtility.scheduleAppListUpdate();
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        }
    };
    /**
     * getInstance reuses this instance, so only one callback gets registered through it.
     */
    public static GoogleApplicationManager instance;

    public GoogleApplicationManager() {
        super(AfwApp.getAppContext(), new ApplicationDbAdapter(AfwApp.getAppContext()));
        launcherApps = (LauncherApps) AfwApp.getAppContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
        // Registration happens in the constructor and is not undone in this class, so the callback
        // lasts as long as the instance.
        launcherApps.registerCallback(appsCallback, mainHandler);
    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot each build an
     * instance and register two callbacks.
     */
    public static synchronized GoogleApplicationManager getInstance() {
        if (instance == null) {
            instance = new GoogleApplicationManager();
        }
        return instance;
    }

    @Override
    public void setBlacklistedApps(boolean blockApps, String... packageNames) {
        // A null array is logged and ignored; null entries inside the array are passed on as they
        // are.
        if (packageNames == null) {
            Logger2.info("GoogleApplicationManager", "blacklisted application id array is null");
            return;
        }
        DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        for (String packageName : packageNames) {
            // Blocking writes false for each package and unblocking writes true. For example,
            // blockApps=true for {a, b} writes false for both a and b.
            if (blockApps) {
                devicePolicy.setBooleanSetting(packageName, false);
            } else {
                devicePolicy.setBooleanSetting(packageName, true);
            }
        }
    }

    @Override
    public boolean enableApplication(String app) {
        // A null id is logged and returns false without touching the policy.
        if (app == null) {
            Logger2.info("GoogleApplicationManager", "enable Application method , application id  is null");
            return false;
        }

        // Returns whatever setBooleanSetting reports.
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).setBooleanSetting(app, true);
    }

    @Override
    public boolean setRequiredApps(boolean hideApps, String... packageNames) {
        // A null array returns false. Otherwise the method returns true once every package has
        // been passed to setAppHidden, whatever that call did.
        if (packageNames == null) {
            Logger2.info("GoogleApplicationManager", "setRequiredApps packageNames is null");
            return false;
        }

        DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        for (String packageName : packageNames) {
            devicePolicy.setAppHidden(packageName, hideApps);
        }

        return true;
    }

    @Override
    public void setHiddenApps(boolean hideApps, String... packageNames) {
        // Below Android 7.0 (N), nothing happens and nothing is logged. The array goes to
        // setAppsHidden without a null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
            devicePolicy.setAppsHidden(packageNames, hideApps);
        }
    }

    @Override
    public boolean isAppsEnabled(boolean installType, String... packageNames) {
        DevicePolicy devicePolicy;
        // Starts as true, so an empty array, or one whose packages are all skipped, gives true.
        // Each checked package ANDs its result into this value.
        boolean condition = true;
        boolean isEnabled;
        devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());

        for (String package1 : packageNames) {
            // with installType set, only packages in install state 1 are checked
            if (installType && PackageInfoHelper.getInstallState(package1, AfwApp.getAppContext().getPackageManager()) == 1) {
                // In this branch, enabled means the policy reports the package as installed.
                isEnabled = devicePolicy.isPackageInstalled(package1);
            } else if (!installType) {
                // Without installType, a package counts as enabled when it is not suspended.
                isEnabled = !devicePolicy.isPackageSuspended(package1);
            } else {
                // In install-type mode, packages not in install state 1 are skipped and leave the
                // result unchanged.
                continue;
            }

            // The loop does not stop early. For example, installType=false for {a, b} with b
            // suspended gives true, then true & false, so the result is false.
            condition &= isEnabled;
        }

        return condition;
    }

    @Override
    public boolean uninstallApplication(String packageName) {
        // An admin package is first unhidden through setRequiredApps(false, ...) before the
        // uninstall request is made.
        if (AdminPackageCheck.isAdminPackage(packageName)) {
            setRequiredApps(false, packageName);
        }
        ApplicationInstallController applicationInstallController = new ApplicationInstallController();
        // The result is the controller's answer for this package.
        return applicationInstallController.uninstallApp(AfwApp.getAppContext(), packageName);
    }

    @Override
    public void blacklistApplication(String packageName) {
        // Wraps the single name in an array, so a null name becomes {null} and gets past the
        // null-array check.
        String[] packageNames = new String[]{packageName};
        setBlacklistedApps(true, packageNames);
    }

}
