package app.client.api;

import android.content.Intent;

import com.lanrilor.agent.notification.NotificationType;

import app.profile.WifiConfig;
import app.profile2.ProfileGroup;

/**
 * Notification and dialog surface for the client. An implementation may make every call a no-op.
 */
public interface NotificationHandler {

    void dismissNotification();

    void clearNotifications();

    void cancelNotifications();

    void clearAlerts();

    void clearBadges();

    void clearProgress();

    void hideNotifications();

    void showNotification(int message);

    void showIntentNotification(int id, String title, Intent intent);

    void showRestartNotification();

    void showRemovalNotification();

    void showSetupNotification();

    void showUpdateNotification();

    void showInfoDialog(String title, String message);

    void showAlertDialog(String title, String message);

    void showErrorDialog(String title, String message);

    void showWarningDialog(String title, String message);

    void showPromptDialog(String title, String message);

    void showMessageDialog(String title, String message);

    void showProgressDialog(String title, String message);

    void showTypedNotification(NotificationType type);

    void showTypedNotificationMessage(NotificationType type, String msg);

    /**
     * Takes both the group and the wifi configuration tied to the certificate event.
     */
    void reportCertificateEvent(ProfileGroup group, WifiConfig config);

    String getNotificationTag();

    /** The same notification with the intent that its tap opens. */
    default void showNotification(int id, String message, Intent intent) {
        showIntentNotification(id, message, intent);
    }

    /** The device password falls short of the policy: the user is told to set one. */
    default void lockDevice() {
        showRestartNotification();
    }

    /** The work profile's password falls short of the policy: the user is told to set one. */
    default void lockWorkProfile() {
        hideNotifications();
    }

    default void removeProfile() {
    }

    default void removeWorkProfile() {
    }

    default void cancelNotification(int id) {
    }

    default void clearNotification(NotificationType type) {
    }

    default void clearNotification(ProfileGroup group, WifiConfig config) {
    }

    default void onRestrictionApplied() {
    }

    default void onRestrictionFailed(String notificationText, String extraInfo) {
    }

    /** Called after the user signed in again with user name and password. */
    default void refresh() {
    }

    /** Whether sign-in runs offline (no console reachable); the offline attempt count applies then. */
    default boolean isOfflineMode() {
        return false;
    }
}
