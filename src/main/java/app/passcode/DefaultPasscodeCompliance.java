/*
 * Tracks whether the device passcode meets the admin policy and stores the result as a boolean
 * preference, acting when that result changes. onPasswordChanged works out current compliance from
 * the device admin's sufficiency check and the Wi-Fi configurer's expiry flag, compares it with
 * the stored flag, and calls setPasscodeCompliant when the two differ or a check is forced. A
 * false result posts up to two notifications that open the system set-password screens. A true
 * result calls takeAction, which reads compliance again and then either clears those notifications
 * and reapplies all agent profiles, or reloads them. The stored flag defaults to true, so a device
 * with nothing saved counts as compliant until a check records otherwise.
 */
package app.passcode;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdmin;
import app.deviceadmin.DeviceAdminFactory;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.notification.NotificationHelper;
import app.playstore.util.HtmlFormatter;
import app.profile.AgentProfileManager;
import app.res.strings.DrawableIds;
import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util.ProfileUtils;
import app.util.Utils;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;

public class DefaultPasscodeCompliance implements PasscodeCompliance {
    /**
     * Each ID is used both as the notification ID and as the PendingIntent request code, so the
     * two notifications and their intents stay distinct and can be cancelled separately.
     */
    private static final int NOTIFICATION_ID_DEVICE_PASSWORD = 133764868;
    private static final int NOTIFICATION_ID_WORK_APP_PASSWORD = 133764989;
    public final ConfigurationManager config = ConfigurationManager.getInstance();
    public static final int notificationIcon = DrawableIds.ic_notification_grey;

    @Override
    public boolean onPasswordChanged(boolean forceCheck) {
        WifiConfigurer configurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        DeviceAdmin adminReceiver = DeviceAdminFactory.getAdmin();
        // Skips the check only when the device admin is disabled and HTML formatting is also off;
        // if either one is on, compliance is evaluated.
        if (!adminReceiver.isEnabled() && !HtmlFormatter.isHtmlEnabled()) {
            return true;
        }
        boolean hasPasswordExpired = configurer.isPasswordExpired();
        Logger2.info("DefaultPasscodeCompliance", "hasPasswordExpired "+hasPasswordExpired );
        // Compliant means the active password meets the policy and has not expired, for example
        // sufficient but expired gives false.
        boolean currentCompliance = adminReceiver.isActivePasswordSufficient() && !hasPasswordExpired;
        boolean passcodeCompliant = this.config.getBooleanPref("PASSCODE_COMPLAINT_FLAG", true);
        // Comparing with the stored value means notifications and profile actions fire only on a
        // transition, unless forceCheck asks for them anyway.
        boolean complianceAltered = passcodeCompliant != currentCompliance;
        Logger2.info("DefaultPasscodeCompliance", "Receiver password change, complianceAltered=" + complianceAltered +" currentCompliance "+ currentCompliance + " passcodeCompliant "+ passcodeCompliant);
        if (complianceAltered || forceCheck) {
            setPasscodeCompliant(currentCompliance);
        }
        // The return value comes from isCompliant after any update, not from currentCompliance
        // directly.
        return isCompliant(configurer);
    }

    @Override
    public boolean isCompliant(WifiConfigurer configurer) {
        DeviceAdmin admin = DeviceAdminFactory.getAdmin();
        if (!admin.isEnabled()) {
            return true;
        }
        // The configurer is fetched again from the app client here instead of using the argument,
        // and password profile presence becomes the flag parameter.
        return isComplianceBlocked(AfwApp.getAppContext().getClient().getWifiConfigurer(), admin, ProfileUtils.isPasswordProfilePresent());
    }

    // Returns true when the device counts as compliant: admin disabled, no password profile, or stored flag compliant.
    public boolean isComplianceBlocked(WifiConfigurer configurer, DeviceAdmin adminReceiver,boolean flag) {
        if (!adminReceiver.isEnabled()) {
            return true;
        }
        // With no password profile installed there is nothing to enforce, so the device passes
        // regardless of the stored flag.
        if(!flag){
            return true;
        }
        if (isFlagCompliant(configurer)) {
            return true;
        }
        return false;
    }

    public final boolean isFlagCompliant(WifiConfigurer configurer) {
        // Expiry is read again here, so a password that expired after the flag was last saved as
        // true still fails.
        return this.config.getBooleanPref("PASSCODE_COMPLAINT_FLAG", true) && !configurer.isPasswordExpired();
    }

    public final void setPasscodeCompliant(boolean compliant) {
        Logger2.info("DefaultPasscodeCompliance"," setting passcode Compliant "+compliant);
        this.config.saveBooleanPref("PASSCODE_COMPLAINT_FLAG", compliant);
        if (!compliant) {
            DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
            DeviceAdmin adminReceiver = policy.getSettings();
            // The device password notification is shown only when a device password profile exists
            // and either the settings admin lacks passcode support or the policy runs as profile
            // owner.
            if (ProfileUtils.isDevicePasswordProfilePresent() && (!adminReceiver.isPasscodeSupported() || policy.isProfileOwner())) {
                showPasswordNotification();
            }
            // The work-app notification needs all three: an app password profile, the credential
            // store workaround, and either no work passcode support or a locked policy.
            if (ProfileUtils.isAppPasswordProfilePresent() && Utils.needsCredentialStoreWorkaround() && (!adminReceiver.isWorkPasscodeSupported() || policy.isLocked())) {
                showWorkProfilePasswordNotification();
            }
        } else {
            Logger2.info("DefaultPasscodeCompliance"," takeAction and setPasscodeGracePeriod ");
            // Saving true first matters: takeAction calls isCompliant, which reads the flag just
            // written, so only expiry or a missing profile can still make it fail.
            takeAction(false);
        }
    }

    public static void showPasswordNotification() {
        AfwApp context = AfwApp.getAppContext();
        Intent intent = createSetPasswordIntent();
        // new task, clearing any existing task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManager n = (NotificationManager) context.getSystemService("notification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.channelId);
        // The message is set both as short content text and as big-text style, so the full message
        // shows when the notification is expanded, and setOngoing(false) lets the user dismiss it.
        builder.setContentTitle(context.getString(StringResources.password_insufficient_title))
                .setOngoing(false)
                .setContentText(context.getString(StringResources.password_insufficient_msg))
                .setStyle(buildBigTextStyle(context.getString(StringResources.password_insufficient_msg)))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID_DEVICE_PASSWORD, intent, PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(notificationIcon)
                .build();
        n.notify(NOTIFICATION_ID_DEVICE_PASSWORD, builder.build());
    }

    public static void showWorkProfilePasswordNotification() {
        // Always opens the plain set-password screen, unlike the device notification, which may
        // pick the parent-profile action.
        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        // FLAG_ACTIVITY_NEW_TASK alone, so an existing task is not cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager n = (NotificationManager) AfwApp.getAppContext().getSystemService("notification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AfwApp.getAppContext(), NotificationHelper.channelId);
        builder.setContentTitle(AfwApp.getAppContext().getString(StringResources.work_app_password_insufficient_title))
                .setOngoing(false)
                .setContentText(AfwApp.getAppContext().getString(StringResources.work_app_password_insufficient_msg))
                .setStyle(buildBigTextStyle(AfwApp.getAppContext().getString(StringResources.work_app_password_insufficient_msg)))
                .setContentIntent(PendingIntent.getActivity(AfwApp.getAppContext(), NOTIFICATION_ID_WORK_APP_PASSWORD, intent, PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(notificationIcon)
                .build();
        n.notify(NOTIFICATION_ID_WORK_APP_PASSWORD, builder.build());
    }

    public static Intent createSetPasswordIntent() {
        // The parent-profile password action exists only from Android N onward, so older releases
        // fall back to the plain set-password action even for that target.
        if (AfwUtils.isGalreZoTarget() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new Intent("android.app.action.SET_NEW_PARENT_PROFILE_PASSWORD");
        }
        return new Intent("android.app.action.SET_NEW_PASSWORD");
    }

    public void takeAction(boolean gracePeriod) {
        // A device whose admin is disabled counts as compliant here, so it takes the reinstate
        // branch.
        if (isCompliant(AfwApp.getAppContext().getClient().getWifiConfigurer())) {
            Logger2.verbose("DefaultPasscodeCompliance", "Device now passcode compliant, will attempt to reinstate profiles");
            cancelNotifications();
            Logger2.info("DefaultPasscodeCompliance", "Device now compliant to all compliance policies , reinstating profiles and applications");
            // Notifications are cancelled before profiles are reapplied, so a compliant device
            // does not keep showing a stale warning.
            AgentProfileManager.getInstance().applyAll();
            return;
        }
        revokeProfiles();
    }

    public static void cancelNotifications() {
        NotificationManager n = (NotificationManager) AfwApp.getAppContext().getSystemService("notification");
        // Both IDs are cancelled together whichever of them was posted.
        n.cancel(NOTIFICATION_ID_DEVICE_PASSWORD);
        n.cancel(NOTIFICATION_ID_WORK_APP_PASSWORD);
    }

    public static NotificationCompat.BigTextStyle buildBigTextStyle(String body) {
        return new NotificationCompat.BigTextStyle().bigText(body);
    }

    public final void revokeProfiles() {
        Logger2.info("DefaultPasscodeCompliance", "Device no longer compliant! Revoking profiles");
        // Reloading all profiles is the non-compliant path, the counterpart of applyAll in
        // takeAction.
        AgentProfileManager.getInstance().reloadAll();
    }
}
