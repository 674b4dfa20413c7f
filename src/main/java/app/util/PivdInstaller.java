package app.util;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.notification.NotificationType;

import app.profile2.ProfileGroup;
import app.util2.Logger2;

/**
 * A derived credential (certificate source "DerivedCredentials") comes from the PIV-D app, not
 * from the console: a certificate group without its data asks the user, through the derived
 * credentials notification, to fetch it there.
 */
public final class PivdInstaller {

    private static final String TAG = "PivdInstaller";

    private PivdInstaller() {
    }

    /** Asks for the derived credential of the given certificate group. */
    public static void installPivdProfiles(ProfileGroup certificateGroup) {
        Logger2.info(TAG, "derived credential needed for " + certificateGroup.getGroupUuid());
        // Only shows the notification, tagged with the group's UUID. Nothing is installed here.
        AfwApp.getAppContext().getClient().getNotificationHandler()
                .showTypedNotificationMessage(NotificationType.DERIVED_CREDENTIALS_NOTIFICATION, certificateGroup.getGroupUuid());
    }

    /** A certificate that a Wi-Fi profile needs and that has no data yet: the same request. */
    public static void installCertificate(ProfileGroup certificateGroup) {
        // No separate install path: a Wi-Fi certificate without data is requested like a derived
        // credential.
        installPivdProfiles(certificateGroup);
    }
}
