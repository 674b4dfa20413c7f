package app.notification2;

/**
 * Implemented by an application that wants the console's secure messages: SecureMessageHandler
 * hands each one to the application context when it implements this.
 */
public interface SdkEventListener {

    /**
     * Gets the text of one secure message per call.
     */
    void onSecureMessageReceived(String message);
}
