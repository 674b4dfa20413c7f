/*
 * Keeps a per-package table of on/off restriction flags, ORs them into one merged map and applies
 * each merged flag to the device, falling back to captured device defaults when no package is
 * left. Adding or removing a package's mappings always ends in reapplyMergedRestrictions, which
 * rebuilds the merged map from scratch. captureDeviceDefaults must run before the last package is
 * removed, or restoreDefaults has nothing to restore, and restoreDefaults uses those defaults only
 * once. Camera handling and default restoring both need a device admin from the policy object.
 */
package com.lanrilor.agent.appwrapper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.Toast;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper.AppWrapperPreferences;
import app.appwrapper.AppWrapperUtility;
import app.devicepolicy.PolicyFactory;
import app.res.strings.StringResources;
import app.util2.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class AppWrapperManager {
    public static final String logTag = AppWrapperManager.class.getName();
    /**
     * Shared instance returned by getInstance, so every caller works on the same tables.
     */
    public static AppWrapperManager INSTANCE = new AppWrapperManager();

    /**
     * Mappings keyed by package name; an empty table makes reapplyMergedRestrictions restore
     * defaults instead of applying anything.
     */
    public Hashtable<String, RestrictionMappings> packageRestrictions = new Hashtable();

    /**
     * OR of all package mappings, rebuilt on each reapply and read by isRestricted.
     */
    public RestrictionMappings mergedRestrictions = new RestrictionMappings();

    /**
     * Device state filled by captureDeviceDefaults and emptied by restoreDefaults after use.
     */
    public RestrictionMappings defaultRestrictions = new RestrictionMappings();

    /**
     * Per-package preferences, dropped whenever a package leaves packageRestrictions.
     */
    public AppWrapperPreferences restrictionStore = new AppWrapperPreferences();

    public static AppWrapperManager getInstance() {
        return INSTANCE;
    }

    // Merges the restrictions of all packages and applies them, or restores the defaults when none are left
    public final synchronized void reapplyMergedRestrictions(String packageName) {
        // Clearing first stops a type set only by a removed package from surviving into the new
        // merge.
        mergedRestrictions.clear();
        if (packageRestrictions.isEmpty()) {
            restoreDefaults();
        } else {
            for (RestrictionMappings restrictions : packageRestrictions.values()) {
                // Types are ORed: package A with CAMERA=false and package B with CAMERA=true merge
                // to CAMERA=true.
                mergedRestrictions.mergeFrom(restrictions);
            }
            // Only VPN_ONDEMAND handling uses packageName; the null from reapplyAllRestrictions is
            // passed through unchanged.
            applyMappings(packageName, mergedRestrictions);
        }
    }

    public final void reapplyAllRestrictions() {
        reapplyMergedRestrictions(null);
    }

    public void setPackageRestrictions(String packageName, RestrictionMappings restrictions) {
        packageRestrictions.put(packageName, restrictions);
        // Each call triggers a full re-merge, so the new mappings take effect at once together
        // with every other package's.
        reapplyMergedRestrictions(packageName);
    }

    public void removePackageRestrictions(String packageName) {
        packageRestrictions.remove(packageName);
        restrictionStore.removePreference(packageName);
        // Reapplies with a null package; if this was the last package, defaults are restored
        // instead.
        reapplyAllRestrictions();
    }

    public boolean hasPackageRestrictions(String packageName) {
        return packageRestrictions.containsKey(packageName);
    }

    public boolean isRestricted(RestrictionType type) {
        // A type that no package set reads as false, because RestrictionMappings.get returns false
        // for missing keys.
        return mergedRestrictions.get(type);
    }

    public synchronized void removeOtherPackages(String packageBeingWrapped) {
        // Iterates over a copy of the keys because removePackageRestrictions changes the table
        // inside the loop.
        Iterator iterator = new ArrayList<String>(packageRestrictions.keySet()).iterator();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            // The match ignores case, so "Com.App" keeps "com.app"; each other package removed
            // causes its own full reapply.
            if (!packageName.equalsIgnoreCase(packageBeingWrapped)) {
                removePackageRestrictions(packageName);
            }
        }
    }

    public void clearAllRestrictions() {
        for (Object packName : packageRestrictions.keySet()) {
            restrictionStore.removePreference((String) packName);
        }
        packageRestrictions.clear();
        // The table is now empty, so this ends in restoreDefaults.
        reapplyAllRestrictions();
    }

    public void captureDeviceDefaults() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            // Bluetooth is recorded only when an adapter exists; otherwise restoreDefaults has no
            // Bluetooth entry to act on.
            defaultRestrictions.put(RestrictionType.BLUETOOTH, defaultAdapter.isEnabled());
        }
        defaultRestrictions.put(RestrictionType.CAMERA, AppWrapperUtility.hasWifiNetwork());
    }

    public void applyMappings(String packageName, RestrictionMappings restrictions) {
        for (RestrictionType type : restrictions.keySet()) {
            // booleanValue cannot hit a null here because RestrictionMappings.get never returns
            // one.
            applyRestriction(packageName, type, restrictions.get(type).booleanValue());
        }
    }

    public void restoreDefaults() {
        // Returning before the clear keeps the captured defaults for a later call.
        if (!isDeviceAdmin()) {
            Reporter.error(logTag, "Failed to revert to default restrictions. Not a device admin");
            return;
        }

        for (RestrictionType restrictionType : defaultRestrictions.keySet()) {
            switch (restrictionType) {

                case BLUETOOTH: {
                    // Only a true default causes an action; a false default leaves the current
                    // state as it is.
                    if (defaultRestrictions.get(RestrictionType.BLUETOOTH)) {
                        AppWrapperUtility.enableBluetooth();
                    }
                    break;

                }

                case CAMERA: {
                    if (defaultRestrictions.get(RestrictionType.CAMERA)) {
                        AppWrapperUtility.setClientFlag();
                    }
                    break;
                }

                default:
                    // No Default Restriction Action
            }

        }
        // A later restore does nothing unless captureDeviceDefaults runs again.
        defaultRestrictions.clear();
    }

    public void applyRestriction(String packageName, RestrictionType restrictionType, boolean enabled) {
        switch (restrictionType) {

            case VPN_ONDEMAND: {
                // Acts on the package name whatever the enabled flag is.
                AppWrapperUtility.clearProfileCache(packageName);
                break;
            }

            case CAMERA: {
                // CAMERA does nothing unless hasWifiNetwork reports true.
                if (AppWrapperUtility.hasWifiNetwork()) {
                    if (!isDeviceAdmin()) {
                        Reporter.error(logTag, "Failed to apply camera restriction. Not a device admin");
                        Toast.makeText(AfwApp.getAppContext(), StringResources.camera_restriction_fail_no_device_admin, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // enabled true resets the client flag, false sets it.
                    if (enabled) {
                        AppWrapperUtility.resetClientFlag();
                        break;
                    }
                    AppWrapperUtility.setClientFlag();
                }
            }

            default:
                // No Default Restriction Action
        }

    }

    public void applyStoredRestrictions(Context context, String packageName) {
        RestrictionMappings mappings = AppWrapperUtility.getRestrictionMappings(context, packageName);
        setPackageRestrictions(packageName, mappings);
    }

    public boolean hasNoRestrictions() {
        return packageRestrictions.isEmpty();
    }

    public final boolean isDeviceAdmin() {
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).getDeviceAdmin() != null;
    }

    /**
     * HashMap whose get never yields null, so callers can unbox and OR the values directly.
     */
    public static class RestrictionMappings extends HashMap<RestrictionType, Boolean> {
        @Override
        public Boolean get(Object key) {
            // A missing key and a key mapped to null both read as false.
            if (super.get(key) == null) {
                return false;
            } else {
                return super.get(key);
            }
        }

        public void mergeFrom(RestrictionMappings classRestrictions) {
            // Walks every enum value so that a type present in only one of the two maps is
            // included, while a type present in neither stays absent.
            for (RestrictionType restrictionType : RestrictionType.values()) {
                if ((containsKey(restrictionType)) || (classRestrictions.containsKey(restrictionType)))
                    put(restrictionType, get(restrictionType) | classRestrictions.get(restrictionType));
            }
        }
    }

    /**
     * Of these, applyRestriction acts only on VPN_ONDEMAND and CAMERA, and restoreDefaults only on
     * BLUETOOTH and CAMERA.
     */
    public static enum RestrictionType {
        AUTHENTICATION, BLUETOOTH, WIFI, CAMERA, CLIPBOARD, VPN_ONDEMAND,
        ALLOW_OFFLINE, ROOT
    }
}
