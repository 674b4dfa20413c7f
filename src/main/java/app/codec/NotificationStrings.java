/*
 * Holds two fixed message texts as public static strings for other code to read.
 */
package app.codec;

public class NotificationStrings {
    public static String INSTALL_CERT_MESSAGE = "Launch activity to install certificates.";
    public static String FROM_NOTIFICATION_MESSAGE = "Intent from notification";
}
