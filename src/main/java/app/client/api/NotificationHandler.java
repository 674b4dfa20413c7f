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
}
