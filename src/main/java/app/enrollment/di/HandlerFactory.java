/*
 * Supplies an android Handler from EnrollmentModelModule.providesMainHandler, with no other
 * inputs. Both get() and the static provideHandler go through the same null check, so a null from
 * the module surfaces as NullPointerException.
 */
package app.enrollment.di;

import android.os.Handler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
    public final EnrollmentModelModule module;

    public HandlerFactory(EnrollmentModelModule module) {
        this.module = module;
    }

    public static HandlerFactory create(EnrollmentModelModule module) {
        return new HandlerFactory(module);
    }

    public static Handler provideHandler(EnrollmentModelModule instance) {
        return Preconditions
                .checkNotNull(instance.providesMainHandler(),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Handler get() {
        return provideHandler(module);
    }
}
