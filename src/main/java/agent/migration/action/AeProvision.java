/*
 * Runs the Android Enterprise provisioning step of a migration in two halves. process logs the
 * current enrollment target and provisioning mode, switches the target and picks a mode from the
 * migration type, then starts provisioning through the orchestrator singleton. When
 * onProvisioningComplete is invoked, it clears the in-progress flag, restores the target, resets
 * the mode to 0, marks the post-enroll wizard completed and reports to the listener. The
 * configuration changed in process is what the callback undoes, so process has to run first for
 * the reset to be meaningful.
 */
package agent.migration.action;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.ui.enroll.wizard.WizardStage;

import app.config.ConfigurationManager;
import app.credential.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AeProvision implements MigrationAction,
 AeProvisionCompleteCallback {

    @Override
    public int getAction() {
        return 4;
    }

    @Override
    public String getActionDescription() {
        return "Android Enterprise Provision";
    }

    @Override
    public void process() {
        // Logs the values that are about to be overwritten, so the previous target and mode stay
        // visible in the logs.
        Logger.verbose(TAG, "Old Enrollment Target: " + configurationManager.getEnrollmentTarget()
                + " Old afw Provisioning mode: " + configurationManager.getAfwProvisioningMode(),
                (Throwable) null, 4, (Object) null);
        configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
        // Migration type 2 selects provisioning mode 102; every other type, including 0, gets 101.
        if (2 == this.migrationType) {
            configurationManager.setAfwProvisioningMode(102);
        } else {
            configurationManager.setAfwProvisioningMode(101);
        }

        // Provisioning starts only after the target and mode are set, so the orchestrator sees the
        // new configuration.
        AfwEnrollmentOrchestrator afwEnrollmentOrchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
        afwEnrollmentOrchestrator.startProvisioning();
    }

    @Override
    public void onProvisioningComplete(boolean result) {
        Logger.verbose(TAG, "On Provisioning Complete callback " + result, (Throwable) null, 4, (Object) null);

        // Resets every configuration value that process or provisioning changed before the
        // listener hears of the outcome.
        configurationManager.setAfwManagedProfileProvisioningInProgress(false);
        configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.LanriLor);
        configurationManager.setAfwProvisioningMode(0);
        configurationManager.setPostEnrollWizardState(WizardStage.Completed);


        MigrationActionListener actionListener = listener;
        if (actionListener != null) {
            // A true result is reported as status 0 and false as 1, with an empty message; with a
            // null listener nothing is reported.
            actionListener.onActionComplete(getAction(),
                    getActionDescription(), result?0:1, "");
        }

    }

    private static final String TAG = "AeProvision Action";

    public AeProvision(MigrationActionListener listener, ConfigurationManager configurationManager, int migrationType) {
        // Construction throws if configurationManager is null; listener may be null.
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.listener = listener;
        this.configurationManager = configurationManager;
        this.migrationType = migrationType;
    }

    public final MigrationActionListener listener;
    public final ConfigurationManager configurationManager;
    public final int migrationType;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
