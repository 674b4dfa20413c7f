/*
 * Receives SDK events, logs each event's type, asks EventHandlerFactory for the handler matching
 * that type and runs it at once.
 */
package app.security.events;

import app.events.model.Event;
import app.sdkinfo.WsLog;

public class AfwEventListener implements app.events.handler.EventHandler {

    private static final String TAG = "d.a.x.h.d.c";

    EventHandlerFactory handlerFactory;

    public AfwEventListener(EventHandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }

    @Override
    public void handle(Event event) {
        WsLog.logVerbose(TAG, "Event received - " + event.getEventType());
        handlerFactory.createHandler(event.getEventType()).handle();
    }
}
