/*
 * Keeps one process-wide registrar, created by the first getInstance call, that registers an
 * AfwEventListener with the ComplianceManager.
 */
package app.security.events;

import android.content.Context;

import app.security.sdk.ComplianceManager;

public class EventListenerRegistrar {

    private ComplianceManager complianceManager;
    private Context context;
    private static EventListenerRegistrar instance;
    private AfwEventListener listener;

    public EventListenerRegistrar(ComplianceManager complianceManager, Context context) {
        this.complianceManager = complianceManager;
        this.context = context;
    }

    public static EventListenerRegistrar getInstance(ComplianceManager complianceManager, Context context) {
        // Arguments passed after the first call are ignored; the first call's manager and context
        // stay.
        if (instance == null) {
            instance = new EventListenerRegistrar(complianceManager, context);
        }
        return instance;
    }

    public void register() {
        // The listener is built once and reused, so repeated register calls hand the same object
        // to registerEventListener.
        listener = listener == null ? new AfwEventListener(new EventHandlerFactory(context)) : listener;
        complianceManager.registerEventListener(listener);
    }
}
