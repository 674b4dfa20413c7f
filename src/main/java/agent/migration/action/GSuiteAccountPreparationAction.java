/*
 * Migration step that either finishes at once or waits for the user to enter a password. process
 * reads a saved boolean preference. When it is set, process launches a password-creation activity
 * and returns without telling the listener, leaving completion to a later call of
 * onPreparationSuccess or onPreparationFailure. Otherwise it reports completion straight away. The
 * listener is optional, and every report is skipped when it is null.
 */
package agent.migration.action;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrationGSuitePasswordCreationActivity;
import app.config.ConfigurationManager;
import app.util2.Logger2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Action for G Suite account preparation.
 * <p>
 * If a new G Suite account has to be created, the user is asked for a password;
 * the result comes back through {@link GSuiteAccountPreparationCallback}.
 * Otherwise the action completes right away.
 **/
public final class GSuiteAccountPreparationAction implements MigrationAction, GSuiteAccountPreparationCallback {

    public final ConfigurationManager configurationManager;
    public final MigrationActionListener listener;
    public final Context context;
    private static final String TAG = "GSuiteAccountPreparation";

    static {
        new Companion(null);
    }

    public GSuiteAccountPreparationAction(final ConfigurationManager configurationManager, final MigrationActionListener listener, final Context context) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.configurationManager = configurationManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void process() {
        // The preference defaults to false, so a missing value takes the immediate-completion
        // path. The endpoint processing step writes this preference from its server response.
        if (configurationManager.getBooleanPref("MigrationNewGSuiteAccountCreation", false)) {
            Logger2.verbose(TAG, "G Suite account creation on the fly. Getting password from user...", null, 4, null);
            Intent intentToCreatGmailAccount = new Intent(context, AeMigrationGSuitePasswordCreationActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an activity.
            intentToCreatGmailAccount.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentToCreatGmailAccount);
        } else {
            if (listener != null) {
                listener.onComplete(getAction(), getActionDescription(), 0, "");
            }
        }
    }

    @Override
    public void onPreparationSuccess() {
        if (listener != null) {
            listener.onComplete(getAction(), getActionDescription(), 0, "");
        }
    }

    @Override
    public void onPreparationFailure(String reason) {
        // A null reason throws here, before the listener is reached; otherwise the reason is
        // passed on as the completion message with status 1.
        Intrinsics.checkParameterIsNotNull(reason, "reason");

        if (listener != null) {
            listener.onComplete(getAction(), getActionDescription(), 1, reason);
        }
    }

    @Override
    public int getAction() {
        return 11;
    }

    @Override
    public String getActionDescription() {
        return "G-Suite Account Preparation";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
