/*
 * Implements NotificationHandler mostly with empty methods, so dialogs and most notifications are
 * dropped silently. A few calls go to static helpers on DefaultPasscodeCompliance. Restart and
 * hide requests show passcode notifications, while update and clear-alerts requests cancel them.
 * The notification tag is the app's non-branded package name.
 */
package app.client.impl;

import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.notification.NotificationType;

import app.client.api.NotificationHandler;
import app.passcode.DefaultPasscodeCompliance;
import app.profile.WifiConfig;
import app.profile2.ProfileGroup;

public class NullNotifier implements NotificationHandler {
    @Override
    public void showNotification(int notificationId) {

    }

    @Override
    public void showIntentNotification(int notificationId, String message, Intent intent) {

    }

    @Override
    public void showTypedNotification(NotificationType notificationType) {

    }

    @Override
    public void showTypedNotificationMessage(NotificationType notificationType, String message) {

    }

    @Override
    public void showProgressDialog(String title, String message) {

    }

    @Override
    public void showInfoDialog(String title, String message) {

    }

    @Override
    public void showWarningDialog(String title, String message) {

    }

    @Override
    public void showRestartNotification() {
        // Shows the password notification in place of a restart notice.
        DefaultPasscodeCompliance.showPasswordNotification();
    }

    @Override
    public void showUpdateNotification() {
        // Cancels the passcode notifications instead of showing an update notice; clearAlerts does
        // the same.
        DefaultPasscodeCompliance.cancelNotifications();
    }

    @Override
    public void showRemovalNotification() {

    }

    @Override
    public void showSetupNotification() {

    }

    @Override
    public void showErrorDialog(String title, String message) {

    }

    @Override
    public void showAlertDialog(String title, String message) {

    }

    @Override
    public void showPromptDialog(String title, String message) {

    }

    @Override
    public void showMessageDialog(String title, String message) {

    }

    @Override
    public String getNotificationTag() {
        // Read from the app context on each call, not cached.
        return AfwApp.getAppContext().getNonBrandedAppPackageName();
    }

    @Override
    public void clearBadges() {

    }

    @Override
    public void clearAlerts() {
        DefaultPasscodeCompliance.cancelNotifications();
    }

    /**
     * Does nothing, unlike clearAlerts, which cancels the passcode notifications.
     */
    @Override
    public void cancelNotifications() {

    }

    @Override
    public void clearNotifications() {

    }

    @Override
    public void dismissNotification() {

    }

    @Override
    public void clearProgress() {

    }

    @Override
    public void hideNotifications() {
        // Shows the work-profile password notification; nothing is hidden.
        DefaultPasscodeCompliance.showWorkProfilePasswordNotification();
    }

    @Override
    public void reportCertificateEvent(ProfileGroup group, WifiConfig config) {

    }
}
