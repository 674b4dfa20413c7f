package app.dnd;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONObject;

/**
 * Asks the console for the device's launcher login ("do not disturb") status and keeps it in the
 * configuration: the status the console gives, or -1 when the console cannot be asked.
 */
public final class DndStatusSender {

    private DndStatusSender() {
    }

    public static void sendDndStatus() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        StatusMessage message = new StatusMessage(config);
        // Stays -1 on any failure: an exception, a status other than 200, bad JSON or a missing
        // "Status".
        int status = -1;
        try {
            message.send();
            if (message.getResponseStatusCode() == 200) {
                JSONObject answer = new JSONObject(new String(message.getServerResponse()));
                // getInt throws when "Status" is missing, so the validity timestamp is then left
                // alone and -1 is stored.
                status = answer.getInt("Status");
                // A missing "ValidUntil" stores "".
                config.setDndValidityTimestamp(answer.optString("ValidUntil", ""));
            }
        } catch (Exception e) {
            Logger2.error("DndStatusSender", "launcher login status not fetched", e);
        }
        // Always written, so a failed fetch replaces the last known status with -1.
        config.setDndSetStatus(status);
    }

    public static class StatusMessage extends HttpGetMessage {
        public final ConfigurationManager config;

        public StatusMessage(ConfigurationManager config) {
            super(AfwApp.getAppContext().getPackageName());
            this.config = config;
        }

        @Override
        public ServerAddress getServerAddress() {
            ServerAddress address = config.getPendingToken();
            // The path is the status endpoint followed by the device UID.
            address.setPath("/deviceservices/launcher/dnd/status/" + LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
            return address;
        }
    }
}
