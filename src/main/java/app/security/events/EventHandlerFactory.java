/*
 * Maps an EventType to an EventHandler. Wipe and rooted events each get an AfwWipeEventHandler
 * carrying their own type, after debug logging.
 */
package app.security.events;

import android.content.Context;

import com.lanrilor.afw.lib.events.EventType;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.greenclient.GreenboxClient;

import app.sdkinfo.WsLog;

public class EventHandlerFactory {
    private static final String TAG = "AFWEventHandlerFactory";

    private Context context;

    public EventHandlerFactory(Context context) {
        this.context = context;
    }

    public EventHandler createHandler(EventType eventType) {

        EventHandler eventHandler = null;

        // Event types without a case leave eventHandler null, and null is returned.
        switch (eventType) {
            case AFW_WIPE_EVENT:
                String reason = "AFW_WIPE_EVENT";
                WsLog.logDebug(TAG, TAG + " Start: wipe, reason: " + reason);
                // Only wipe events are also sent as a log over the network; rooted events instead
                // trigger the device status extra log.
                GreenboxClient.sendLogViaNetwork(context, TAG, TAG + " Start: wipe, reason: " + reason);
                eventHandler = new AfwWipeEventHandler(context, EventType.AFW_WIPE_EVENT);
                break;

            case DEVICE_ROOTED_EVENT:
                // reason was declared in the previous case; all cases share one switch scope, so
                // it is assigned here, not redeclared.
                reason = "AFW_ROOTED_EVENT";
                WsLog.logDebug(TAG, TAG + " Start: wipe, reason: " + reason);
                LanriLorDevice.getDeviceStatusCodesExtraLog();
                eventHandler = new AfwWipeEventHandler(context, EventType.DEVICE_ROOTED_EVENT);
                break;
        }

        return eventHandler;
    }
}
