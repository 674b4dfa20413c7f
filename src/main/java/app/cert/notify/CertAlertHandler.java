/*
 * Turns notifier callbacks into queued credential notifications. Each dialog request builds a
 * CredentialNotification of a fixed type and hands it to a lazily created CertNotifier, which
 * stores it and posts the status-bar notice. showNotification does something different: it cancels
 * the system notification whose id it is given.
 */
package app.cert.notify;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.wificerts.AFWNotificationType;

import android.app.NotificationManager;
import android.content.Context;

import app.client.impl.NullNotifier;
import app.notification3.CredentialNotification;
import app.profile.WifiConfig;
import app.profile2.ProfileGroup;

public class CertAlertHandler extends NullNotifier
{
    public CertNotifier notifier;

    @Override
    public void showMessageDialog(String profileName, String profileType) {
        // Install requests carry only the profile name and type, so the message and profile text
        // stay empty.
        String message = "";
        String profile = "";
        CredentialNotification credentialNotification = new CredentialNotification(message,profile,profileName,profileType, AFWNotificationType.WIFI_CERT_INSTALL);
        getNotifier().enqueue(credentialNotification);
    }

    @Override
    public void showErrorDialog(String message, String profile) {
        // Password errors keep the message and profile but leave the name and type empty.
        CredentialNotification credentialNotification = new CredentialNotification(message,profile,"","", AFWNotificationType.ENTERPRISE_EAP_PASSWORD);
        getNotifier().enqueue(credentialNotification);
    }

    @Override
    public void cancelNotifications()
    {
        CredentialNotification credentialNotification = new CredentialNotification(AFWNotificationType.CRED_STORE);
        getNotifier().enqueue(credentialNotification);
    }

    @Override
    public void showNotification(int message) {
        NotificationManager notificationManager = (NotificationManager) AfwApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // An id of zero is skipped, so only a nonzero id reaches cancel.
        if ((notificationManager != null) && (message != 0)) {
            notificationManager.cancel(message);
        }
    }

    @Override
    public void reportCertificateEvent(ProfileGroup profileGroup, WifiConfig wifiConfig) {

    }

    public final CertNotifier getNotifier()
    {
        if(notifier != null)
        {
            return notifier;
        }
        // The notifier is built on first use and then reused, so every enqueue from this handler
        // goes through one CertNotifier and its store.
        return notifier = new CertNotifier(AfwApp.getAppContext());
    }
}
