/*
 * Stops the cloud command handler given at construction, then reports action 21 as succeeded to
 * the listener if there is one. The handler must not be null, but the listener may be.
 */
package agent.migration.action;

import app.agent.command.CommandHandler;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for unregister from cloud messaging.
 */
public final class UnregisterCloudMessaging implements MigrationAction {

    public final CommandHandler cloudCommunicationManager;
    public final MigrationActionListener listener;

    public UnregisterCloudMessaging(CommandHandler cloudCommMgr,
                                    MigrationActionListener listener) {
        Intrinsics.checkParameterIsNotNull(cloudCommMgr, "cloudCommMgr");
        this.cloudCommunicationManager = cloudCommMgr;
        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("UnregisterCloudMessaging", "unregistering from cloud messaging in DO instance", null, 4, null);

        // stop returns nothing here, so the reported status is 0 whatever stopping did. An
        // exception thrown from stop would skip the report.
        cloudCommunicationManager.stop();

        if (listener != null) {
            listener.onActionResult(getAction(), getActionDescription(), 0, "");
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 21;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Unregister from cloud messaging service(s)";
    }
}
