/*
 * Migration step that hands off to the client's secure store when the store reports it is handled,
 * by calling its onComplete. Otherwise it reports completion itself with status 0. In the hand-off
 * case this class never calls the listener, so completion depends on the secure store. The class
 * also implements the marker interface, which lets callers tell it apart by type.
 */
package agent.migration.action;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import app.wifi.policy.PolicyCallback;
import kotlin.jvm.internal.Intrinsics;

public final class KnoxDeactivationAction implements MigrationAction, ActionMarker {

    public final MigrationActionListener listener;
    public final AfwApp context;

    public KnoxDeactivationAction(final MigrationActionListener listener, final AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void process() {
        IClient client = context.getClient();
        Intrinsics.checkExpressionValueIsNotNull(client, "context.client");
        PolicyCallback secureStore = client.getSecureStore();
        // Setting an unhandled store to null lets the single null check below choose between
        // reporting directly and handing off.
        if (!secureStore.isHandled()) {
            secureStore = null;
        }

        if (secureStore == null) {
            if (listener != null) {
                listener.onComplete(getAction(), getActionDescription(), 0, "");
            }
        } else {
            secureStore.onComplete();
        }
    }

    @Override
    public int getAction() {
        return 12;
    }

    @Override
    public String getActionDescription() {
        return "Knox Deactivation";
    }
}
