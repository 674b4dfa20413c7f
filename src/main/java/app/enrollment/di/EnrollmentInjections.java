package app.enrollment.di;

import app.enrollment.model.EnrollmentImpresario;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\0 \b2\u00020\u0001:\u0001\bJ\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0007H'\u00a8\u0006\t", d2 = {"Lcom/lanrilor/agent/enrollmentv2/di/EnrollmentInjections;",
        "Lcom/lanrilor/agent/enrollmentv2/di/EnrollmentStepInjections;", "inject", "", "injectable",
        "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentImpresario;", "providesEnrollmentProcessor",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public interface EnrollmentInjections extends EnrollmentStepInjections {
    // Loads the companion object together with the interface.
    boolean companionLoaded = loadCompanion();

    static boolean loadCompanion() {
        Companion companion = Companion.$$INSTANCE;
        return true;
    }

    void inject(EnrollmentImpresario injectable);

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();
    }
}
