package app.dnd;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the console the launcher's login status (1 logged in, 0 logged out); once the console takes
 * it, the configuration keeps it as the current status.
 */
public final class DndUpdateSender {

    private DndUpdateSender() {
    }

    public static void sendDndUpdate(int status) {
        ConfigurationManager config = ConfigurationManager.getInstance();
        UpdateMessage message = new UpdateMessage(config, status);
        try {
            message.send();
            // Only a 200 answer updates the stored status.
            if (message.getResponseStatusCode() == 200) {
                // Any other answer or an exception leaves the previous status in place, whereas
                // DndStatusSender stores -1 on failure.
                config.setDndSetStatus(status);
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller gets no signal.
            Logger2.error("DndUpdateSender", "launcher login status not sent", e);
        }
    }

    public static class UpdateMessage extends HttpPostMessage {
        public final ConfigurationManager config;
        public final int status;

        public UpdateMessage(ConfigurationManager config, int status) {
            super(AfwApp.getAppContext().getPackageName());
            this.config = config;
            this.status = status;
        }

        @Override
        public byte[] getPostData() {
            try {
                // The body for status 1 is {"Status":1}, encoded with the platform default
                // charset.
                return new JSONObject().put("Status", status).toString().getBytes();
            } catch (JSONException e) {
                // On a JSON error the request goes out with an empty body.
                return new byte[0];
            }
        }

        @Override
        public String getContentType() {
            // Matches the JSON body built in getPostData.
            return "application/json";
        }

        @Override
        public ServerAddress getServerAddress() {
            ServerAddress address = config.getPendingToken();
            // The path is the update endpoint followed by the device UID.
            address.setPath("/deviceservices/launcher/dnd/update/" + LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
            return address;
        }
    }
}
