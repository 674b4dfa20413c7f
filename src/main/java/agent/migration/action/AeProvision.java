package agent.migration.action;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.ui.enroll.wizard.WizardStage;

import app.config.ConfigurationManager;
import app.credential.logging.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\0 \u00182\u00020\u00012\u00020\u0002:\u0002\u0018\u0019B!\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0010\u001a\u00020\bH\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0014H\u0016R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001a", d2 = {"Lcom/lanrilor/agent/delegate/afw/migration/action/AeProvision;",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/Action;",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/AeProvisionCompleteCallback;", "listener",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;", "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;", "migrationType", "",
        "(Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;Lcom/lanrilor/agent/ConfigurationManager;I)V",
        "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "getListener",
        "()Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;", "getMigrationType", "()I",
        "getAction", "getActionDescription", "", "onProvisioningComplete", "", "result", "", "process", "Companion",
        "ProvisioningMode", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
        Logger.verbose(TAG, "Old Enrollment Target: " + configurationManager.getEnrollmentTarget()
                + " Old afw Provisioning mode: " + configurationManager.getAfwProvisioningMode(),
                (Throwable) null, 4, (Object) null);
        configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
        if (2 == this.migrationType) {
            configurationManager.setAfwProvisioningMode(102);
        } else {
            configurationManager.setAfwProvisioningMode(101);
        }

        AfwEnrollmentOrchestrator afwEnrollmentOrchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
        afwEnrollmentOrchestrator.startProvisioning();
    }

    @Override
    public void onProvisioningComplete(boolean result) {
        Logger.verbose(TAG, "On Provisioning Complete callback " + result, (Throwable) null, 4, (Object) null);

        configurationManager.setAfwManagedProfileProvisioningInProgress(false);
        configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.LanriLor);
        configurationManager.setAfwProvisioningMode(0);
        configurationManager.setPostEnrollWizardState(WizardStage.Completed);


        MigrationActionListener actionListener = listener;
        if (actionListener != null) {
            actionListener.onActionComplete(getAction(),
                    getActionDescription(), result?0:1, "");
        }

    }

    private static final String TAG = "AeProvision Action";

    public AeProvision(MigrationActionListener listener, ConfigurationManager configurationManager, int migrationType) {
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
