/*
 * Turns profile settings into a control level per package and applies those levels to the device
 * through the ApplicationHub client. applyPolicies rebuilds the in-memory appPolicies map and
 * whitelistEnabled from ProfileGroup settings. persistPolicies writes both to ConfigurationManager
 * and the AppControlDbAdapter table, and refreshPolicies reads them back. syncAppPolicies and
 * reapplyPolicies walk the mapped packages plus installed or launcher apps, turn each level into
 * client calls, and batch the packages whose outcome is 3 or 1. enforcePolicy instead handles one
 * package from its stored level, and a sync or reapply acts only on what the map holds when it
 * runs.
 */
package app.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telecom.TelecomManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.google.common.base.Strings;

import app.config.ConfigurationManager;
import app.util.AdminPackageCheck;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util2.Logger2;
import app.imagedownloader.ApplicationHub;
import app.db2.AppControlDbAdapter;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppControlHandler {
    /**
     * Packages that never get a level: addAppsWithLevel skips them and removeExcludedApps drops
     * them. Entries are lower case because lookups lower-case the name first.
     */
    @VisibleForTesting(otherwise = 4)
    public static final String[] excludedSystemPackages = {"com.android.systemui", "com.android.vending", "com.android.settings", "com.samsung.networkui"};
    /**
     * Fixed package list that applyWhitelistAndBlacklist puts on the whitelist or blacklist when
     * the profile lists them, and whitelists anyway while the whitelist is on.
     */
    public static final String[] lanriLorPackages = {"com.lanrilor.lockdown.launcher", "com.lanrilor.browser", "com.lanrilor.admin.rm", "com.lanrilor.contentlocker", "com.lanrilor.androidvideo", "com.lanrilor.email", "com.lanrilor.vmworkspace", "com.boxer.email", "com.lanrilor.sampler", "com.lanrilor.tunnel", "com.socialcast", "com.lanrilor.sso"};
    /**
     * Every package state change made here goes through this client.
     */
    public final ApplicationHub clientConfig;
    public final AppControlDbAdapter appPolicyStore;
    public final ConfigurationManager deviceSettings;
    /**
     * Left true by applyPolicies only when the whitelist switch is on and a whitelist value was
     * seen; it also steers the default branch of enforceLevel.
     */
    public boolean whitelistEnabled = false;
    /**
     * Maps each package name to a level, and in addAppsWithLevel the higher number wins. A missing
     * package reads as level 0 through getLevel, and refreshPolicies replaces the whole map rather
     * than merging.
     */
    public Map<String, Integer> appPolicies = new HashMap<>();

    public AppControlHandler() {
        this.clientConfig = AfwApp.getAppContext().getClient().getApplicationHub();
        this.appPolicyStore = new AppControlDbAdapter(AfwApp.getAppContext());
        this.deviceSettings = ConfigurationManager.getInstance();
        // Seeds the switch from stored settings, so a new handler starts with the last persisted
        // value but an empty map.
        this.whitelistEnabled = this.deviceSettings.isAppControlWhitelistOn();
    }

    // FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP
    public static boolean isSystemApp(ApplicationInfo info) {
        // An updated preinstalled app also counts as a system app.
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0;
    }

    public static boolean isExcludedSystemApp(@NonNull String appPackage) {
        // A blank name counts as excluded, so it never enters the map, and it returns true without
        // logging.
        if (StringUtils2.isBlank((CharSequence) appPackage)) {
            return true;
        }

        // Lower-casing with a fixed locale makes the match independent of the device locale, so
        // "Com.Android.Settings" matches an entry.
        boolean isExcluded = Arrays.asList(excludedSystemPackages).contains(appPackage.toLowerCase(Locale.ENGLISH));

        if (isExcluded) {
            Logger2.warn("AppCtl:AppControlHandler", String.format("%s is not allowed for AppCompliance !", appPackage));
        }

        return isExcluded;
    }

    /**
     * Only level 0 can be removed. With the whitelist on, a non-system installed package returns
     * true, and so does a package the package manager cannot find. With the whitelist off the
     * answer is false without any lookup. Example: level 0, whitelist on, user-installed app gives
     * true; a system app gives false.
     */
    public static boolean shouldRemoveFromPolicy(String packageName, int newLevel) {
        if (newLevel != 0) {
            return false;
        } else {
            try {
                if (ConfigurationManager.getInstance().isAppControlWhitelistOn()) {
                    ApplicationInfo appInfo = AfwApp.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
                    if (!isSystemApp(appInfo)) {
                        return true;
                    }
                }
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.error("AppCtl:AppControlHandler", "PackageManager.NameNotFoundException: ", e);
                return true;
            }
        }
    }

    /**
     * Adds each installed non-system package to the given collection and returns that same
     * collection. The caller passes a HashSet, so names already taken from the map are not
     * repeated.
     */
    public static Collection<String> addInstalledPackages(Collection<String> apps) {
        List<ApplicationInfo> installedApps = AfwApp.getAppContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : installedApps) {
            if (!isSystemApp(appInfo)) {
                apps.add(appInfo.packageName);
            }
        }
        return apps;
    }

    /**
     * Like addInstalledPackages, but it only takes non-system apps that resolve a launcher
     * activity. An app with several such activities is added once per activity unless the
     * collection is a set.
     */
    public static Collection<String> addLauncherPackages(Collection<String> apps) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherApps = AfwApp.getAppContext().getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo appInfo : launcherApps) {
            ApplicationInfo app = appInfo.activityInfo.applicationInfo;
            if (!isSystemApp(app)) {
                apps.add(app.packageName);
            }
        }
        return apps;
    }

    // Keeps the highest level requested for each package
    public void addAppsWithLevel(int level, String... apps) {
        // An entry is written only when the new level is above the current one, so a package named
        // in several lists keeps the highest. Example: a required app (7) that is also whitelisted
        // (3) stays at 7. Admin packages and excluded system packages are never added.
        for (String app : apps) {
            if (!AdminPackageCheck.isAdminPackage(app) && level > getLevel(app) && !isExcludedSystemApp(app)) {
                appPolicies.put(app, level);
            }
        }
    }

    /**
     * Turns the whitelist off in memory and in stored settings and empties the stored level table;
     * the in-memory map is left as it is.
     */
    public void clearWhitelistState() {
        whitelistEnabled = false;
        ConfigurationManager.getInstance().setAppControlWhitelistOn(whitelistEnabled);
        appPolicyStore.clearAppControlTable();
    }

    /**
     * Resets memory only; stored settings and the table keep their values until persistPolicies
     * runs.
     */
    public final void clearPolicies() {
        appPolicies.clear();
        whitelistEnabled = false;
    }

    public void disableApps(String... apps) {
        clientConfig.whitelistPackages(false, apps);
    }

    public final void allowApps(String... apps) {
        clientConfig.whitelistPackages(true, apps);
    }

    public void suspendApps(String... apps) {
        clientConfig.blacklistPackages(false, apps);
    }

    public final void hideApps(String... apps) {
        clientConfig.blacklistPackages(true, apps);
    }

    public final void blockApp(String app) {
        clientConfig.requirePackage(app);
        clientConfig.setUninstallBlocked(true, app);
    }

    public final void grantApp(String app) {
        clientConfig.setPackagesEnabled(true, new String[]{app});
    }

    public final void hideApp(String app) {
        clientConfig.setPackageSuspended(true, app);
    }

    public final void restrictApp(String app) {
        clientConfig.setSystemAppEnabled(false, app);
    }

    public final void enableApp(String app) {
        clientConfig.setUninstallBlocked(false, app);
    }

    public final void unhideApp(String app) {
        clientConfig.setPackageSuspended(false, app);
    }

    public final void whitelistApp(String app) {
        clientConfig.setPackagesEnabled(true, new String[]{app});
    }

    public final void lockApp(String app) {
        clientConfig.setPackagesEnabled(false, new String[]{app});
    }

    public final void suspendApp(String app) {
        clientConfig.setSystemAppEnabled(true, app);
    }

    public final void doNothing() {
    }

    public final int getLevel(String app) {
        Integer appLevel = appPolicies.get(app);
        if (appLevel == null) {
            return 0;
        } else {
            return appLevel;
        }
    }

    /**
     * Reads the stored level, which can differ from the map until persistPolicies or
     * refreshPolicies runs.
     */
    public int getAppLevel(String app) {
        return appPolicyStore.getAppControlLevel(app);
    }

    public void refreshPolicies() {
        clearPolicies();
        whitelistEnabled = deviceSettings.isAppControlWhitelistOn();
        // Called after the switch is reloaded, so map and switch both come from storage.
        appPolicies = appPolicyStore.getAllAppControlLevels();
    }

    /**
     * Writes each map entry, but stored entries for packages no longer in the map are not removed
     * here.
     */
    public void persistPolicies() {
        deviceSettings.setAppControlWhitelistOn(whitelistEnabled);
        for (Map.Entry<String, Integer> entry : appPolicies.entrySet()) {
            String app = entry.getKey();
            int level = entry.getValue();
            appPolicyStore.setAppControlLevel(app, level);
        }
    }

    public void removeExcludedApps() {
        // Removing through the iterator lets entries be dropped while the map is walked without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Integer>> iter = appPolicies.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            if (isExcludedSystemApp(entry.getKey())) {
                iter.remove();
            }
        }
    }

    public void applyPolicies(Collection<ProfileGroup> profiles) {
        boolean preventUninstallOn = false;
        boolean systemAppsOn = false;
        boolean enableAppsOn = false;
        boolean suspendAppsOn = false;
        boolean disableAppsOn = false;
        boolean blacklistOn = false;
        // Empties the map and the switch so the result depends only on the profiles given.
        clearPolicies();
        // First pass: which policy switches are on
        for (ProfileGroup profile : profiles) {
            for (ProfileSetting setting : profile.getSettings()) {
                String settingName = setting.getName();
                String settingValue = setting.getValue();
                if ("PreventUninstallRequiredApps".equalsIgnoreCase(settingName)) {
                    // Switches are OR-ed, so one profile with true turns a switch on whatever the
                    // others say. Boolean.parseBoolean reads anything other than a
                    // case-insensitive "true" as false.
                    preventUninstallOn |= Boolean.parseBoolean(settingValue);
                } else if ("EnableSystemAppsInWorkProfile".equalsIgnoreCase(settingName)) {
                    systemAppsOn |= Boolean.parseBoolean(settingValue);
                } else if ("EnableSpecifiedApps".equalsIgnoreCase(settingName)) {
                    enableAppsOn |= Boolean.parseBoolean(settingValue);
                } else if ("SuspendApps".equalsIgnoreCase(settingName)) {
                    suspendAppsOn |= Boolean.parseBoolean(settingValue);
                } else if ("DisableSpecifiedApps".equalsIgnoreCase(settingName)) {
                    disableAppsOn |= Boolean.parseBoolean(settingValue);
                } else if ("AllowOnlyWhitelistedApps".equalsIgnoreCase(settingName)) {
                    whitelistEnabled |= Boolean.parseBoolean(settingValue);
                } else if ("PreventInstallBlacklistedApps".equalsIgnoreCase(settingName)) {
                    blacklistOn |= Boolean.parseBoolean(settingValue);
                }
            }
        }
        List<String> whitelistedApps = null;
        List<String> blacklistedApps = null;
        boolean containsWhiteList = false;
        // Second pass: package lists of the switches that are on
        for (ProfileGroup profile : profiles) {
            for (ProfileSetting setting : profile.getSettings()) {
                String settingName = setting.getName();
                String settingValue = setting.getValue();
                // A value of only spaces is skipped before any splitting.
                if (settingValue.trim().isEmpty()) {
                    continue;
                }
                // All whitespace is removed before splitting, so " a.b , c.d" yields the names a.b
                // and c.d.
                String apps = settingValue.replaceAll("\\s*", "");
                String appNames[] = apps.split(",");
                // A package list counts only when its switch came on in the first pass, so the
                // order of settings across profiles does not matter for the switches.
                if (preventUninstallOn && "RequiredApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(7, appNames);
                } else if (systemAppsOn && "EnabledSystemApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(8, appNames);
                } else if (enableAppsOn && "EnableApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(6, appNames);
                } else if (suspendAppsOn && "SuspendedApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(5, appNames);
                } else if (disableAppsOn && "DisableApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(4, appNames);
                } else if (whitelistEnabled && "WhitelistApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(3, appNames);
                    // Each later whitelist value replaces this list rather than extending it, so
                    // applyWhitelistAndBlacklist sees only the last one, while the map keeps the
                    // levels from all of them.
                    whitelistedApps = new ArrayList<>(Arrays.asList(appNames));
                    containsWhiteList = true;
                } else if (blacklistOn && "BlacklistApplicationId".equalsIgnoreCase(settingName)) {
                    addAppsWithLevel(1, appNames);
                    blacklistedApps = new ArrayList<>(Arrays.asList(appNames));
                }
            }
        }
        // The whitelist stays on only if at least one non-blank whitelist value was found; a
        // switch turned on with no list leaves it off.
        whitelistEnabled = whitelistEnabled && containsWhiteList;
        /* The agent, the dialer package and the client's packages are always whitelisted */
        addAppsWithLevel(3, "com.lanrilor.androidagent");
        final TelecomManager telecomManager = (TelecomManager) AfwApp.getAppContext().getSystemService(Context.TELECOM_SERVICE);
        // A null telecom manager or an empty dialer name simply skips the dialer step.
        final String dialerPackage = telecomManager != null ? telecomManager.getDefaultDialerPackage() : null;
        if (!Strings.isNullOrEmpty(dialerPackage)) {
            addAppsWithLevel(3, dialerPackage);
        }
        // These also go through addAppsWithLevel, so admin and excluded packages among them are
        // still skipped.
        addAppsWithLevel(3, clientConfig.getAlwaysAllowedPackages());
        // Runs last so the fixed package list sees the final whitelistEnabled.
        applyWhitelistAndBlacklist(whitelistedApps, blacklistedApps);
    }

    public void applyWhitelistAndBlacklist(List<String> whitelistedApps, List<String> blacklistedApps) {
        // Whitelist membership is checked before the blacklist. With neither, a package is
        // whitelisted only while whitelistEnabled is true. Because the higher level is kept, a
        // blacklist entry (1) cannot lower a package already at 3 or above.
        for (String packageName : lanriLorPackages) {
            if (whitelistedApps != null && whitelistedApps.contains(packageName)) {
                Logger2.info("AppCtl:AppControlHandler", "Adding " + packageName + " to whitelist");
                addAppsWithLevel(3, packageName);
            } else if (blacklistedApps != null && blacklistedApps.contains(packageName)) {
                Logger2.info("AppCtl:AppControlHandler", "Adding " + packageName + " to blacklist");
                addAppsWithLevel(1, packageName);
            } else if (whitelistEnabled) {
                Logger2.info("AppCtl:AppControlHandler", "Whitelist ON, adding " + packageName + " to whitelist");
                addAppsWithLevel(3, packageName);
            }
        }
    }

    public void syncAppPolicies() {
        // Excluded packages are dropped first so they are neither acted on nor batched.
        removeExcludedApps();

        // Copies the keys into a set, so adding installed packages neither changes the map nor
        // repeats names.
        Collection<String> launcherApps = new HashSet<>(appPolicies.keySet());
        List<String> removeApps = new ArrayList<>();
        List<String> grayApps = new ArrayList<>();

        addInstalledPackages(launcherApps);

        // An installed package without an entry gets level 0, which applyPolicyLevel returns with
        // no action.
        for (String app : launcherApps) {
            int appLevel = getLevel(app);
            int newLevel = applyPolicyLevel(app, appLevel);

            // Only outcomes 3 and 1 are batched; the levels that need their own call get it inside
            // applyPolicyLevel. Example: level 7 calls enableApp and then lands in removeApps.
            if (newLevel == 3) {
                removeApps.add(app);
            } else if (newLevel == 1) {
                grayApps.add(app);
            }
        }

        if (!removeApps.isEmpty()) {
            disableApps(removeApps.toArray(new String[]{}));
        }

        if (!grayApps.isEmpty()) {
            suspendApps(grayApps.toArray(new String[]{}));
        }
        // The client sync and report run even when both batches are empty.
        clientConfig.syncPackageStates();
        clientConfig.reportPackageStates();
        SamplerUtility.scheduleAppListUpdate();
    }

    /**
     * Maps a level to an outcome of 0, 1 or 3. Levels 4, 5, 7 and 8 also make one client call
     * each, level 2 gives 1 like level 1, and an unknown level gives 0.
     */
    public int applyPolicyLevel(String app, int policyLevel) {
        switch (policyLevel) {
            case 0:
                return policyLevel;
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                grantApp(app);
                return 0;
            case 5:
                unhideApp(app);
                return 0;
            case 6:
                doNothing();
                return 0;
            case 7:
                enableApp(app);
                return 3;
            case 8:
                restrictApp(app);
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Uses the stored level rather than the map and returns the level it acted on. Only case 0
     * writes: when shouldRemoveFromPolicy agrees it stores 2 and denies the package, so a later
     * call on the same package takes the case 2 path.
     */
    public int enforcePolicy(String app) {
        final int policyLevel = getAppLevel(app);
        switch (policyLevel) {
            case 0: {
                if (shouldRemoveFromPolicy(app, policyLevel)) {
                    appPolicyStore.setAppControlLevel(app, 2);
                    clientConfig.denyPackage(app);
                    return 2;
                }
                return policyLevel;
            }
            case 1:
            case 2: {
                clientConfig.denyPackage(app);
                return policyLevel;
            }
            case 3: {
                return policyLevel;
            }
            case 4: {
                lockApp(app);
                return policyLevel;
            }
            case 6: {
                clientConfig.setSystemAppEnabled(true, app);
                return policyLevel;
            }
            case 5: {
                return policyLevel;
            }
            case 7: {
                clientConfig.setUninstallBlocked(true, app);
                return policyLevel;
            }
            case 8: {
                clientConfig.setSystemAppEnabled(true, app);
                return policyLevel;
            }
            default: {
                return policyLevel;
            }
        }
    }

    /**
     * Used by reapplyPolicies; like applyPolicyLevel it returns 0, 1 or 3, but with its own client
     * call per level. Levels 6 and 7 return 3, so those packages join the batch of allowed apps.
     */
    public final int enforceLevel(String packageName, int level) {
        switch (level) {
            case 1:
            case 2: {
                return 1;
            }
            case 3: {
                return 3;
            }
            case 4: {
                lockApp(packageName);
                return 0;
            }
            case 5: {
                hideApp(packageName);
                return 0;
            }
            case 6: {
                whitelistApp(packageName);
                return 3;
            }
            case 7: {
                blockApp(packageName);
                return 3;
            }
            case 8: {
                suspendApp(packageName);
                return 0;
            }
            default: {
                // Apps without a level are stored as level 2 while the whitelist is on
                if (whitelistEnabled) {
                    // Example: whitelist on, a launcher app missing from the map has level 0, is
                    // stored as 2 and returns 1, so reapplyPolicies hides it.
                    appPolicyStore.setAppControlLevel(packageName, 2);
                    return 1;
                }
                return 0;
            }
        }

    }

    public void reapplyPolicies() {
        // Covers the map plus non-system launcher apps, so an app with no launcher entry and no
        // map entry is left untouched.
        Collection<String> launcherApps = new HashSet<>(appPolicies.keySet());
        List<String> unHideApps = new ArrayList<>();
        List<String> hideApps = new ArrayList<>();
        addLauncherPackages(launcherApps);
        for (String app : launcherApps) {
            int appLevel = getLevel(app);
            int newLevel = enforceLevel(app, appLevel);
            if (newLevel == 3) {
                unHideApps.add(app);
            } else if (newLevel == 1) {
                hideApps.add(app);
            }
        }
        // Allowed apps are pushed only while the whitelist is on, but hidden apps are pushed
        // either way.
        if (whitelistEnabled && !unHideApps.isEmpty()) {
            allowApps(unHideApps.toArray(new String[]{}));
        }

        if (!hideApps.isEmpty()) {
            hideApps(hideApps.toArray(new String[]{}));
        }
        SamplerUtility.scheduleAppListUpdate();
    }
}
