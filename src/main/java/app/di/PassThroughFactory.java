/*
 * Supplies an EnrollmentCallback by fetching one from the wrapped provider on every get(). It
 * returns that same object after passing it to AppModule2.passThrough.
 */
package app.di;

import app.enrollment.callback.EnrollmentCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassThroughFactory implements Factory<EnrollmentCallback> {
    public final Provider<EnrollmentCallback> provider;
    public final AppModule2 module;

    public PassThroughFactory(AppModule2 module, Provider<EnrollmentCallback> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override // Provider
    public EnrollmentCallback get() {
        return passThrough(this.module, this.provider.get());
    }

    public static PassThroughFactory create(AppModule2 module, Provider<EnrollmentCallback> provider) {
        return new PassThroughFactory(module, provider);
    }

    public static EnrollmentCallback passThrough(AppModule2 module, EnrollmentCallback node) {
        // The module returns its argument unchanged, so its result is not used here, and the null
        // check runs on the provider's value directly.
        module.passThrough(node);
        return Preconditions.checkNotNull(node, "Cannot return null from a non-@Nullable @Provides method");
    }
}
