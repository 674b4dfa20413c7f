package enrollment.ui.step.galrezo;

import ae.valnotra.AeMigrationManager;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.util.AfwUtils;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\b\u0017\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u001f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u000f\u001a\u00020\u0005H\u0016R\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0014\u0010\u0002\u001a\u00020\u0003X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0011"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractorFactory;", "", "migrationManager", "Lcom/lanrilor/agent/delegate/afw/migration/AeMigrationManager;", "enrollmentCreatePwdInteractor", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractor;", "migrationCreatePwdInteractor", "Lcom/lanrilor/agent/delegate/afw/migration/ui/AeMigrCreateGalreZoPasswordInteractor;", "(Lcom/lanrilor/agent/delegate/afw/migration/AeMigrationManager;Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractor;Lcom/lanrilor/agent/delegate/afw/migration/ui/AeMigrCreateGalreZoPasswordInteractor;)V", "getEnrollmentCreatePwdInteractor", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractor;", "getMigrationCreatePwdInteractor", "()Lcom/lanrilor/agent/delegate/afw/migration/ui/AeMigrCreateGalreZoPasswordInteractor;", "getMigrationManager", "()Lcom/lanrilor/agent/delegate/afw/migration/AeMigrationManager;", "get", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class CreateGalreZoPasswordInteractorFactory {
    static {
        new Companion(null);
    }

    public final CreateGalreZoPasswordInteractor enrollmentCreatePwdInteractor;
    public final AeMigrCreateGalreZoPasswordInteractor migrationCreatePwdInteractor;
    public final AeMigrationManager migrationManager;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CreateGalreZoPasswordInteractorFactory(AeMigrationManager aeMigrationManager, CreateGalreZoPasswordInteractor createGalreZoPasswordInteractor, AeMigrCreateGalreZoPasswordInteractor migrationPasswordInteractor) {
        this.migrationManager = aeMigrationManager;
        this.enrollmentCreatePwdInteractor = createGalreZoPasswordInteractor;
        this.migrationCreatePwdInteractor = migrationPasswordInteractor;
    }

    public CreateGalreZoPasswordInteractor getEnrollmentCreatePwdInteractor() {
        return this.enrollmentCreatePwdInteractor;
    }

    public AeMigrCreateGalreZoPasswordInteractor getMigrationCreatePwdInteractor() {
        return this.migrationCreatePwdInteractor;
    }

    public AeMigrationManager getMigrationManager() {
        return this.migrationManager;
    }

    public CreateGalreZoPasswordInteractor get() {
        if (getMigrationManager().isMigrationInProgress() || AfwUtils.isNativeCicoEnabled()) {
            Logger2.verbose("CreateGalreZoPasswordInteractorFactory", "Supplying AE Migration Gsuite Password Interactor.", null, 4, null);
            return getMigrationCreatePwdInteractor();
        }
        Logger2.verbose("CreateGalreZoPasswordInteractorFactory", "Supplying Enrollment Gsuite Password Interactor.", null, 4, null);
        return getEnrollmentCreatePwdInteractor();
    }
}
