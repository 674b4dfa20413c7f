/*
 * Chooses which password interactor the password step gets. get() returns the migration interactor
 * while a migration is in progress or when AfwUtils.isNativeCicoEnabled() is true, and the
 * enrollment interactor otherwise. Both interactors are passed in and held, so each get() returns
 * one of the same two instances.
 */
package enrollment.ui.step.galrezo;

import ae.valnotra.AeMigrationManager;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.util.AfwUtils;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
        // The migration check runs first, and the second check is only reached when no migration
        // is in progress. Returning the migration interactor as a CreateGalreZoPasswordInteractor
        // requires it to be a subtype, so callers use either one through the same methods.
        if (getMigrationManager().isMigrationInProgress() || AfwUtils.isNativeCicoEnabled()) {
            Logger2.verbose("CreateGalreZoPasswordInteractorFactory", "Supplying AE Migration Gsuite Password Interactor.", null, 4, null);
            return getMigrationCreatePwdInteractor();
        }
        Logger2.verbose("CreateGalreZoPasswordInteractorFactory", "Supplying Enrollment Gsuite Password Interactor.", null, 4, null);
        return getEnrollmentCreatePwdInteractor();
    }
}
