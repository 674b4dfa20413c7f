package app.comm.binding;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.util2.Logger2;

/**
 * Sends a bundle to the communicator of one request type on the other side of the cross-profile
 * channel (the CommunicationManager that every BaseCommunicator posts through).
 */
public final class ComponentRouter {

    private static final String TAG = "ComponentRouter";

    public final Context context;
    public final String type;

    private ComponentRouter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /** The route to the other side's communicator of the given type. */
    public static ComponentRouter route(Context context, String type) {
        // A new router on every call; nothing is cached per type.
        return new ComponentRouter(context, type);
    }

    /**
     * Posts the bundle and returns the other side's answer; null when the channel can't be bound
     * or the call fails.
     */
    public Bundle send(Bundle data) {
        // connect comes before post on every send. Only ServiceException is caught; other
        // exceptions reach the caller.
        CommunicationManager communicationManager = CommunicationManager.Companion.getInstance();
        try {
            communicationManager.connect(context);
            return communicationManager.post(type, data);
        } catch (CommunicationManager.ServiceException e) {
            Logger2.error(TAG, "unable to send " + type, e);
            return null;
        }
    }
}
