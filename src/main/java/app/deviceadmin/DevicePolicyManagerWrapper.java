/*
 * Wraps the system DevicePolicyManager for DeviceAdminManager, covering passcode setters and
 * getters, camera toggles, password reset, wipe and ownership transfer. Some calls first defer to
 * the app client's WifiConfigurer, which can take over password resets and external-storage wipes.
 * A wipe runs through performWipe, which turns the command option into wipeData flags with
 * computeWipeFlags and decides whether external storage, internal data or both are erased. Before
 * KitKat, external storage is cleared by walking /mnt and deleting contents with wipeSdCards and
 * deleteRecursively.
 */
package app.deviceadmin;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.lang.AndroidVersionException;

import app.devicepolicy.PolicyFactory;
import app.util.AfwUtils;
import app.util.Utils;
import app.wifi.policy.WifiConfigurer;
import app.util2.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class DevicePolicyManagerWrapper {

    public final Context context;
    /**
     * Looked up once in the constructor and shared by every method.
     */
    public final DevicePolicyManager devicePolicyManager;

    public DevicePolicyManagerWrapper(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public DevicePolicyManager getDevicePolicyManager() {
        return devicePolicyManager;
    }

    /**
     * Takes one route. When isEapTls() is true, it retries through setPackageEnabledWithRetry.
     * When a password is required, it uses setPackageEnabled without the flags. Otherwise it calls
     * DevicePolicyManager.resetPassword with the flags, and enforceApi8 goes unused.
     */
    public boolean resetPasswordWithFlag(String credentials, int flags, boolean enforceApi8) {
        boolean result = true;
        WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        if (wifiConfigurer.isEapTls()) {
            result = wifiConfigurer.setPackageEnabledWithRetry(credentials, enforceApi8, flags);
        } else if (wifiConfigurer.isPasswordRequired()) {
            result = wifiConfigurer.setPackageEnabled(credentials, enforceApi8);
        } else {
            result = devicePolicyManager.resetPassword(credentials, flags);
        }
        return result;
    }

    /**
     * Reads the current state first and writes only when the camera is disabled.
     */
    public void enableCamera(ComponentName adminName) {
        Logger2.info("DeviceAgent", "----- Enter DevicePolicyManagerWrapper.enableCamera");
        boolean camera = devicePolicyManager.getCameraDisabled(adminName);
        if (!camera) {
            Logger2.verbose("DeviceAgent", "----- Camera already enabled - exiting without further attempt");
            return;
        }
        Logger2.info("DeviceAgent", "----- Enabling Camera");
        devicePolicyManager.setCameraDisabled(adminName, false);
    }

    @TargetApi(26)
    public boolean isResetPasswordTokenActive(ComponentName adminComponentName) {
        return devicePolicyManager.isResetPasswordTokenActive(adminComponentName);
    }

    @TargetApi(26)
    public boolean resetPasswordWithToken(ComponentName adminName, String password, byte[] token, int flags) {
        return devicePolicyManager.resetPasswordWithToken(adminName, password, token, flags);
    }

    public int getStorageEncryptionStatus() throws AndroidVersionException {
        return devicePolicyManager.getStorageEncryptionStatus();
    }

    /**
     * Returns a boxed Boolean, which callers unbox into a boolean.
     */
    public Boolean isAdminActive(final ComponentName adminComponentName) {
        boolean isAdminActive;
        isAdminActive = devicePolicyManager.isAdminActive(adminComponentName);
        return isAdminActive;
    }

    /**
     * A SecurityException counts as sufficient, and when Utils.isEnrollmentRestricted() is false
     * the answer is true whatever the policy manager said.
     */
    public Boolean isActivePasswordSufficient() {
        boolean activePasswordSufficient;
        try {
            activePasswordSufficient = devicePolicyManager.isActivePasswordSufficient();
        } catch (SecurityException e) {
            activePasswordSufficient = true;
            Logger2.error("Security Exception while getting isActivePasswordSufficient..So returning true");
        }
        return Utils.isEnrollmentRestricted() ? activePasswordSufficient : true;
    }

    public long getPasswordExpiration(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordExpiration(adminComponentName);
    }

    public long getPasswordExpirationTimeout(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordExpirationTimeout(adminComponentName);
    }

    public int getPasswordMinimumLength(ComponentName adminComponentName) {
        return devicePolicyManager.getPasswordMinimumLength(adminComponentName);
    }

    public int getPasswordMinimumLetters(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumLetters(adminComponentName);
    }

    public int getPasswordMinimumLowerCase(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumLowerCase(adminComponentName);
    }

    public int getPasswordMinimumNonLetter(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumNonLetter(adminComponentName);
    }

    public int getPasswordMinimumNumeric(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumNumeric(adminComponentName);
    }

    public int getPasswordMinimumSymbols(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumSymbols(adminComponentName);
    }

    public int getPasswordMinimumUpperCase(ComponentName adminComponentName) throws AndroidVersionException {
        return devicePolicyManager.getPasswordMinimumUpperCase(adminComponentName);
    }

    public int getPasswordQuality(ComponentName adminComponentName) {
        return devicePolicyManager.getPasswordQuality(adminComponentName);
    }

    public void disableCamera(final ComponentName adminComponentName) {
        Logger2.info("DeviceAgent", "----- Enter DevicePolicyManagerWrapper.disableCamera");
        boolean isCameraDisabled = devicePolicyManager.getCameraDisabled(adminComponentName);
        if (isCameraDisabled) {
            Logger2.debug("----- Camera already disabled - exiting without further attempt");
            return;
        }
        Logger2.info("----- Disabling Camera");
        devicePolicyManager.setCameraDisabled(adminComponentName, true);
    }

    public void wipeDevice(int wipeOption) {
        performWipe(wipeOption);
    }

    /**
     * The external-storage option only clears external storage and never calls wipeData. The
     * internal-storage option calls wipeData with the computed flags and leaves external storage
     * alone. Any other option clears external storage and then calls wipeData; for WIPE_ALL the
     * flags are 0x0001.
     */
    public final void performWipe(int wipeOption) {
        int wipeFlags = computeWipeFlags(wipeOption);
        if (wipeOption == CommandType.WIPE_EXTERNAL_STORAGE.value) {
            wipeExternalStorage(wipeOption);
            return;
        } else if (wipeOption == CommandType.WIPE_INTERNAL_STORAGE.value) {
            devicePolicyManager.wipeData(wipeFlags);
            return;
        } else {
            wipeExternalStorage(wipeOption);
            // With the enableEWPEnrollment feature in profile-owner mode, wipeData goes through
            // the parent profile instance obtained for PolicyFactory's admin component instead of
            // the plain manager.
            if (AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment") && AfwUtils.isProfileOwnerMode()) {
                Logger2.verbose("DeviceAgent", "Factory resetting the organization owned managed profile device");
                devicePolicyManager.getParentProfileInstance(PolicyFactory.getPolicy(AfwApp.getAppContext()).getAdminComponent()).wipeData(wipeFlags);
            } else {
                devicePolicyManager.wipeData(wipeFlags);
            }
        }
    }

    // Flag passed to DevicePolicyManager#wipeData(int) to also erase external storage.
    private static final int DEVICE_SD_STORAGE_WIPE = 0x0001;

    // Flag passed to DevicePolicyManager#wipeData(int) for the bypass-protection wipe command.
    private static final int DEVICE_SD_STORAGE_WIPE_BYPASS = 0x0002;

    /**
     * From KitKat on, the work is handed to WifiConfigurer.isEnabledState(wipeOption) and its
     * result is dropped; older releases walk /mnt through wipeSdCards.
     */
    public final void wipeExternalStorage(int wipeOption) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
            wifiConfigurer.isEnabledState(wipeOption);
            return;
        } else {
            wipeSdCards();
        }
    }

    /**
     * WIPE_ALL or WIPE_EXTERNAL_STORAGE sets 0x0001 and WIPE_BYPASS_PROTECTION sets 0x0002; an
     * option matching none of them gives 0.
     */
    public final int computeWipeFlags(int wipeOption) {
        int wipeFlags = 0;
        if (wipeOption == CommandType.WIPE_ALL.value || wipeOption == CommandType.WIPE_EXTERNAL_STORAGE.value) {
            wipeFlags |= DEVICE_SD_STORAGE_WIPE;
        }

        if (wipeOption == CommandType.WIPE_BYPASS_PROTECTION.value) {
            wipeFlags |= DEVICE_SD_STORAGE_WIPE_BYPASS;
        }
        return wipeFlags;
    }

    /**
     * Does nothing unless external storage reports MEDIA_MOUNTED. Each /mnt entry is matched by
     * name, ignoring case, against the three card names, and a matching directory has its contents
     * deleted while the directory itself stays.
     */
    public static void wipeSdCards() {
        String storageState = Environment.getExternalStorageState();
        String fileName;
        boolean isNotLegacyPath;
        int index;
        File mntDir;
        File[] files;
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {

            Logger2.debug("----- No mounted SD card could be found - exiting sd card wipe");
            return;
        }
        mntDir = new File("/mnt/");
        if (mntDir.isDirectory()) {
            files = mntDir.listFiles();
            if (files != null) {
                for (index = 0; index < files.length; index++) {
                    try {
                        fileName = files[index].getName();
                        if (fileName.equalsIgnoreCase("Sdcard")) {
                            // An entry named Sdcard is left alone when its canonical path is
                            // /storage/emulated/legacy. An IOException here is logged, and the
                            // loop still checks the other names for the same entry.
                            isNotLegacyPath = !files[index].getCanonicalPath().equals("/storage/emulated/legacy");
                            if (isNotLegacyPath) {
                                Logger2.info("----- proceeding with recursive delete on: /sdcard");
                                deleteRecursively(files[index]);
                            }
                        }
                    } catch (IOException e) {
                        Logger2.error("IO Exception during SdCard delete");
                    }

                    if (files[index].getName().equalsIgnoreCase("extSdCard")) {
                        Logger2.info("----- proceeding with recursive delete on: /extSdCard");
                        deleteRecursively(files[index]);
                    }

                    if (files[index].getName().equalsIgnoreCase("sdcard-ext")) {
                        Logger2.info("----- proceeding with recursive delete on: /sdcard-ext");
                        deleteRecursively(files[index]);
                    }
                }
            }
        }
    }

    /**
     * Deletes what lies under the directory but never the directory passed in; a non-directory or
     * a null listing leaves everything untouched.
     */
    public static void deleteRecursively(File directoryToDelete) {
        if (directoryToDelete.isDirectory()) {
            File[] folderContent = directoryToDelete.listFiles();
            if (!directoryToDelete.exists()) {
                Logger2.info("----- folder not found: " + directoryToDelete.getName());
                return;
            }
            if (folderContent != null) {
                for (int fileIndex = 0; fileIndex < folderContent.length; fileIndex++) {
                    if (folderContent[fileIndex].isDirectory()) {
                        Logger2.info("----- Treating folder: " + folderContent[fileIndex].getName());
                        deleteRecursively(folderContent[fileIndex]);
                    } else {
                        Logger2.info("----- deleting file: " + folderContent[fileIndex].getName());
                        folderContent[fileIndex].delete();
                    }
                    // clean up the directory by deleting the empty data folder
                    if (folderContent[fileIndex].isDirectory()) {
                        // After its contents are cleared, a subdirectory is removed unless its
                        // exact, case-sensitive name is sdcard, LOST.DIR, extSdCard or sdcard-ext.
                        // A file already deleted no longer reports isDirectory, so only folders
                        // reach this check.
                        if (folderContent[fileIndex].getName().equals("sdcard") || folderContent[fileIndex].getName().equals("LOST.DIR") || folderContent[fileIndex].getName().equals("extSdCard") || folderContent[fileIndex].getName().equals("sdcard-ext")) {
                            Logger2.info("----- Skipping delete of folder (folder contents been cleaned up): " + folderContent[fileIndex].getName());
                        } else {
                            Logger2.info("----- Deleting folder: " + folderContent[fileIndex].getName());
                            folderContent[fileIndex].delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as resetPasswordWithFlag with enforceApi8 false.
     */
    public boolean resetPassword(String password, int flags) {
        return resetPasswordWithFlag(password, flags, false);
    }

    /**
     * The setters pass values straight through, and AndroidVersionException is declared for
     * callers to handle.
     */
    public void setPasswordMinimumLowerCase(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumLowerCase(adminComponentName, passwordNumeric);
    }

    public void setPasswordMinimumLetters(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumLetters(adminComponentName, passwordNumeric);
    }

    public void setPasswordHistoryLength(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordHistoryLength(adminComponentName, passwordNumeric);
    }

    public void setPasswordExpirationTimeout(ComponentName adminComponentName, long expiration) throws AndroidVersionException {
        devicePolicyManager.setPasswordExpirationTimeout(adminComponentName, expiration);
    }

    /**
     * Takes minutes and converts them to milliseconds, so 60 becomes 3,600,000. Below Android O it
     * does nothing, and a SecurityException is logged instead of thrown.
     */
    public void setRequiredStrongAuthTimeout(ComponentName adminComponentName, long timeoutMinutes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                devicePolicyManager.setRequiredStrongAuthTimeout(adminComponentName, TimeUnit.MINUTES.toMillis(timeoutMinutes));
            } catch (SecurityException e) {
                Logger2.info("DeviceAgent", "Admin is not PO/DO to set strong auth timeout");
            }
        }
    }

    public void setPasswordMinimumNonLetter(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumNonLetter(adminComponentName, passwordNumeric);
    }

    public void setPasswordMinimumNumeric(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumNumeric(adminComponentName, passwordNumeric);
    }

    public void setPasswordMinimumSymbols(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumSymbols(adminComponentName, passwordNumeric);
    }

    public void setPasswordMinimumUpperCase(ComponentName adminComponentName, int passwordNumeric) throws AndroidVersionException {
        devicePolicyManager.setPasswordMinimumUpperCase(adminComponentName, passwordNumeric);
    }

    /**
     * SecurityException and IllegalArgumentException are logged and not rethrown, so the caller
     * cannot tell whether the transfer happened.
     */
    @RequiresApi(api = 28)
    public void transferOwnership(ComponentName requiredAdmin, ComponentName requiredTargetAdmin, @Nullable PersistableBundle bundle) {
        try {
            devicePolicyManager.transferOwnership(requiredAdmin, requiredTargetAdmin, bundle);
        } catch (SecurityException se) {
            Logger2.error("DeviceAgent", "Exception while transfer of dpc ownership", se);
        } catch (IllegalArgumentException iae) {
            Logger2.error("DeviceAgent", "Exception while transfer of dpc ownership", iae);
        }
    }

}
