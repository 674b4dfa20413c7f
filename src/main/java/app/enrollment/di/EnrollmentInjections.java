/*
 * Declares how an EnrollmentImpresario receives its dependencies, and makes the interface's static
 * field initialize the nested Companion class on first use.
 */
package app.enrollment.di;

import app.enrollment.model.EnrollmentImpresario;

public interface EnrollmentInjections extends EnrollmentStepInjections {
    // Loads the companion object together with the interface.
    boolean companionLoaded = loadCompanion();

    static boolean loadCompanion() {
        // Reading $$INSTANCE forces Companion's class initialization; the local variable itself is
        // not used.
        Companion companion = Companion.$$INSTANCE;
        return true;
    }

    void inject(EnrollmentImpresario injectable);

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();
    }
}
