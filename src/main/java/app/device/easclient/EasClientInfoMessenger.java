/*
 * Sends one client's package name and id as a single message and maps the HTTP outcome to a small
 * integer code.
 */
package app.device.easclient;

import com.lanrilor.agent.easclientinfo.EASClientInfoMessage;
import com.lanrilor.net.BaseMessage;

import app.util2.Logger2;

import java.net.HttpURLConnection;

public class EasClientInfoMessenger {

    /**
     * Returns -2 for missing input, -1 for a non-200 response or a failed send, and 1 otherwise.
     */
    public static int send(final EasClientInfo clientInfo) {
        final String packageName = clientInfo.getPackageName();
        final String easId = clientInfo.getClientId();

        // getClientId may return null, so both values are checked before any message is built or
        // logged.
        if (packageName == null || packageName.length() == 0 || easId == null || easId.length() == 0) {
            return -2;
        }

        try {
            Logger2.info("Sending EAS client id " + easId + " for " + packageName);

            final BaseMessage message = new EASClientInfoMessage(packageName, easId);
            message.send();
            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // yields -1.
            if (message.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            Logger2.error("An unexpected exception occurred sending EAS client id.", e);
        }

        // Reached only after an exception.
        return -1;
    }
}
