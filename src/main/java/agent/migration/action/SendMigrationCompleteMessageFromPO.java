/*
 * Asks a Profile Owner activity to send the migration-complete message by starting an activity for
 * a fixed intent action. process first resolves the intent against the package manager and starts
 * the activity only when one matches; otherwise it logs an error. No listener is told in either
 * case.
 */
package agent.migration.action;

import android.content.ComponentName;
import android.content.Intent;

import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for sending message from Profile Owner after successful migration.
 */
public final class SendMigrationCompleteMessageFromPO implements MigrationAction {

    public final AfwApp context;

    public SendMigrationCompleteMessageFromPO(AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {
        Logger2.info("SendMigrationCompleteMessageFromPO", "Checking if Profile owner migration is good!", null, 4, null);
        Intent populatePayloadIntent = new Intent("com.lanrilor.agent.delegate.afw.migration.SEND_MESSAGE");
        // The activity is started from the AfwApp context rather than from an activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is set.
        populatePayloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means startActivity is called only when some activity handles the
        // action. This avoids ActivityNotFoundException when no Profile Owner activity is present.
        ComponentName componentName = populatePayloadIntent.resolveActivity(context.getPackageManager());

        if (componentName != null) {
            Logger2.info("SendMigrationCompleteMessageFromPO", "Delegating Complete Message to PO", null, 4, null);
            context.startActivity(populatePayloadIntent);
        } else {
            Logger2.error("SendMigrationCompleteMessageFromPO", "Profile Owner activity not resolved to send complete message", null, 4, null);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 9;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Send Migration Complete Message From Profile Owner Action";
    }
}
