/*
 * Starts the cloud command handler and reports success to the listener. When the device is a work
 * profile owner and the handler is not ready, it first saves an empty "FCMKey" value. That way the
 * stored key is empty when start runs.
 */
package agent.migration.action;

import app.config.ConfigurationManager;
import app.agent.command.CommandHandler;
import app.util.AfwUtils;
import app.credential.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterCloudMessaging implements MigrationAction {

    @Override
    public void process() {
        Logger.verbose(TAG, "Registering with cloud messaging", (Throwable)null, 4, (Object)null);
        // Both conditions are required; in other device modes, or when the handler is already
        // ready, the stored key is left as it is.
        if (AfwUtils.isWorkProfileOwner() && !this.cloudCommManager.isReady()) {
            Logger.verbose(TAG, "Setting fcm to empty during cope migration", (Throwable)null, 4, (Object)null);
            this.configurationManager.saveString("FCMKey", "");
        }

        this.cloudCommManager.start();

        MigrationActionListener actionListener = this.listener;
        if (actionListener != null) {
            // Status is always 0 here; nothing checks whether start succeeded.
            actionListener.onActionComplete(this.getAction(),
                    this.getActionDescription(), 0, "");
        }

    }

    @Override
    public String getActionDescription() {
        return "Registering cloud messaging service(s)";
    }

    @Override
    public int getAction() {
        return 24;
    }

    private static final String TAG = "RegisterCloudMessaging";

    public RegisterCloudMessaging(CommandHandler cloudCommMgr, MigrationActionListener listener, ConfigurationManager
            configMgr) {
        // The handler and the configuration manager are required; the listener may be null.
        Intrinsics.checkParameterIsNotNull(cloudCommMgr, "cloudCommMgr");
        Intrinsics.checkParameterIsNotNull(configMgr, "configMgr");
        this.cloudCommManager = cloudCommMgr;
        this.listener = listener;
        this.configurationManager = configMgr;
    }


    public final CommandHandler cloudCommManager;
    public final MigrationActionListener listener;
    public final ConfigurationManager configurationManager;
}
